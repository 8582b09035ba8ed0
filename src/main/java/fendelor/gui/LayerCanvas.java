/*
 * Keeps a stack of layers on a full-screen canvas and routes painting, key and pointer events
 * through them, or to a running animation instead. Layers sit in a Vector sorted by z position:
 * painting goes from the first element to the last, and input goes from the last element down
 * until a layer returns true. A pointer press records which layer accepted it, so later drags,
 * releases, clicks and gestures go straight to that layer. Each press is also mapped to a gesture
 * code by the screen third it lands in. An animation passed to setAnimation is queued with
 * callSerially and, once paint marks it rendering, holds back layer painting and key delivery
 * until paint sees it finish. Size changes are deferred: sizeChanged sets a flag and the next
 * paint runs initSize on every layer.
 */
package fendelor.gui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.CanvasEx;
import onyx.microedition.lcdui.ILayerPos;
import onyx.gui.TouchSpeedCalculator;
import onyx.platform.Platform;

import fendelor.lang.StringTable;
import fendelor.util.Log;

public final class LayerCanvas 
    extends Canvas 
    implements CommandListener, Runnable, ILayerPos, Paintable {
    
    /**
     * Longest press-to-release time, in milliseconds, that can still count as a click.
     */
    private static final int MaxClickDurationMs = 500;    
    /**
     * Converted with MIDlet.dpToPx; moving further than this on either axis stops the gesture from
     * counting as a click.
     */
    private static final int NotClickThreshold = 10; // 10 dp
    /**
     * Marks the press location as not recorded; pointerReleased resets it to this value.
     */
    private static final int NotSet = -1;     
    
    /**
     * Key code that commandAction passes to keyPressed for any command other than back.
     */
    public static final int SOFT_OK = -5;
    
    /**
     * Static, so every instance shares these commands; they are added only when
     * GuiMaster.FULL_DISPLAY is false.
     */
    private static Command mBackCommand = GuiMaster.BACK_CMD;
    
    private static Command mOkCommand = new Command(StringTable.mOk, Command.OK, 2);
    
    /**
     * Animation last given to setAnimation, whether or not it started; it receives key codes and
     * gestures while an animation is active.
     */
    private Animation mAnimationCurrent;
    
    protected boolean mAnimationExclusive;
    
    /**
     * Animation being rendered; set by tryStartAnimation and cleared in paint when the animation
     * runs out of frames or stops being alive.
     */
    public Animation mAnimationRunning;
    
    /**
     * Layer given with setAnimation; paintFgLayers repaints only the layers stored after it.
     */
    private ICanvasLayer mCurLayer;
    
    /**
     * Layer that accepted the current press; while non-null, gestures, drags, releases and clicks
     * skip the layer scan and go only to it.
     */
    private ICanvasLayer mCurPointerLayer;
    
    /**
     * True while paint is rendering animation frames; while it is set, layers are not painted in
     * paint and get no key events.
     */
    protected boolean mHasAnimation;
    
    /**
     * Set when a press comes too soon after the previous one, or when an animation consumes a
     * gesture; the next single-pointer release is then swallowed.
     */
    private boolean mIgnorePointer;    
    /**
     * Sticky for one press: once the pointer strays or is held too long, it stays true until the
     * next press resets it.
     */
    private boolean mIsNoValidPointerClickedAnymore;
    
    private long mLastTimeStamp;
    
    /**
     * True from a two-pointer press until its release; the single-pointer handlers skip their
     * normal dispatch meanwhile.
     */
    protected boolean mMultiPointer;
    
    /**
     * Set by sizeChanged and cleared by initSize; paint calls initSize whenever it is set.
     */
    protected boolean mNewScreenSize;
    
    /**
     * Makes the first sizeChanged call take effect even if the size is unchanged.
     */
    protected boolean mInitScreenSize = true;
    
    /**
     * Location of the press in progress, or NotSet after a release; the click test measures
     * movement from this point.
     */
    public int mLastPointerPressedLocationX = NotSet;    
    public int mLastPointerPressedLocationY = NotSet;    
    private long mLastPointerPressedTimestamp = NotSet;
    
    /**
     * Holds layers in ascending z order, as addLayer keeps it; index 0 is painted first and the
     * last element gets input first.
     */
    private Vector mLayers;
    
    protected int mScreenWidth;
    
    protected int mScreenHeight;    
    
    public TouchSpeedCalculator mTouchSpeedCalculator;
    
    /**
     * Bounds of the middle third on each axis; presses outside them become edge gestures in
     * pointerPressedCheck.
     */
    private int mXmin;
    
    private int mXmax;

    private int mYmin;

    private int mYmax;
    
    public LayerCanvas() {        
        if (this instanceof CanvasEx) {
            ((CanvasEx)this).setFrameLayout(true);
        }
        setFullScreenMode(GuiMaster.FULL_DISPLAY);
        
        mLayers = new Vector();
        
        // Falls back to the display's best image size when the canvas reports a width or height of
        // zero or less.
        mScreenWidth = getWidth() > 0 ? getWidth() : GuiMaster.getDefaultDisplay().getDisplay(). getBestImageWidth(0);
        mScreenHeight = getHeight() > 0 ? getHeight() : GuiMaster.getDefaultDisplay().getDisplay(). getBestImageHeight(0);
        
        mTouchSpeedCalculator = new TouchSpeedCalculator(LayerCanvas.this);        
        
        // For a 240x320 screen this gives x bounds 80 and 160 and y bounds 106 and 212.
        int w = mScreenWidth / 3;
        int h = mScreenHeight / 3;
        mXmin = w;
        mXmax = w*2;
        mYmin = h;
        mYmax = h*2;
        
        // Soft-key commands are needed only outside full-display mode; commandAction turns them
        // into keyPressed calls.
        if(!GuiMaster.FULL_DISPLAY) {
            setCommandListener(this);
            addCommand(mBackCommand);
            addCommand(mOkCommand);
        }
        
    }

    /**
     * Reports a background only when the bottom layer, index 0, has a native layer.
     */
    public boolean hasBg() {
        boolean hasBackground = false;
        if (mLayers != null && mLayers.size() > 0) {            
            Object obj = mLayers.firstElement();
            if(obj instanceof ICanvasLayer) {
                ICanvasLayer cl = (ICanvasLayer) obj;
                if(cl.getNativeLayer() != null)
                    hasBackground = true;
            }
        }
        return hasBackground;
    }

    private boolean areEventsSuppressedByAnimation() {
        return mHasAnimation ? mAnimationRunning.mSuppressKeyAndMouseEventsWhenRunning : false;
    }
    

    public void setAnimation(Object animation) {
        setAnimation((Animation)animation, false);
    }
    
    /**
     * Stores the layer first so paintFgLayers knows which layers to redraw above the animation.
     */
    public void setAnimation(Object animation, ICanvasLayer layer) {
        mCurLayer = layer;
        setAnimation((Animation)animation, false);
    }
    
    public boolean isView() {
        return false;
    }
    
    public boolean isClosed() {
        return false;
    }
    
    /**
     * Replaces the animation only if it differs from the one rendering and either none is
     * rendering or null is passed. A new animation passed during rendering is ignored, while null
     * clears the running one.
     */
    public void setAnimation(Animation animation, boolean exclusive) {
        if (mAnimationRunning != animation && (!mHasAnimation || animation == null)) {            
            mHasAnimation = false;
            mAnimationRunning = null;
            
            mAnimationCurrent = animation;
            mAnimationExclusive = exclusive;
            if (animation != null) {
                // Clears a stop request left by an earlier stopAnimation so this animation can
                // render again.
                mAnimationCurrent.mStopRendering = false;                
                tryStartAnimation(animation);
            }
        }
    }

    public Object getCurrentAnimation() {
        return mAnimationCurrent;
    }

    public boolean isAnimationRunning() {
        return  (mAnimationRunning != null);
    }

    public boolean isAnimationExclusive() {
        return mAnimationExclusive;
    }
    

    /**
     * Only asks the animations to stop rendering; mHasAnimation and mAnimationRunning are cleared
     * later by paint, once the animation reports it is no longer alive.
     */
    public void stopAnimation() {
        mAnimationExclusive = false;
        if (mAnimationCurrent != null) {
            mAnimationCurrent.stopRendering();
        }
        if (mAnimationRunning != null) {
            mAnimationRunning.stopRendering();
        }        
    }
    private void paintBgLayers(Animation animation, Graphics g) {
        int size = mLayers.size();
        for (int i = 0; i < size; i++) {
            Object item = mLayers.elementAt(i);
            if(item instanceof CanvasLayer) {
                CanvasLayer l = (CanvasLayer)item;                
                if(l == mCurLayer)  
                    return;
                l.paint(g);
            }
        }
    }
    /**
     * Starts just above mCurLayer; if mCurLayer is null or not in the list, indexOf gives -1 and
     * painting starts at index 0.
     */
    private void paintFgLayers(Animation animation, Graphics g) {
        int size = mLayers.size();
        for (int i = mLayers.indexOf(mCurLayer) + 1; i < size; i++) {
            Object item = mLayers.elementAt(i);
            if(item instanceof CanvasLayer) {
                CanvasLayer l = (CanvasLayer)item;                
                if(l == mCurLayer)  
                    return;
                l.paint(g);
            }
        }
    }
    
    /**
     * An animation without a frame is not started and mAnimationRunning stays unchanged. Otherwise
     * the layers are drawn into the graphics from initBg with the animation on top, and the
     * animation is queued; mHasAnimation is set only when paint renders its first frame.
     */
    private void tryStartAnimation(Animation animation) {
        if (animation != null && animation.hasFrame()) {
            animation.setCanvas(this);
            Graphics gr = animation.initBg();
            if (gr != null) {
                paint(gr);
                animation.paint(gr);
            }
            mAnimationRunning = animation;
            mAnimationRunning.mRepaintCounter=0;
            GuiMaster.callSerially(mAnimationRunning);
        }
    }

    /**
     * The back command maps to key code -7 and any other command to SOFT_OK, so soft keys reuse
     * the keyPressed path.
     */
    public void commandAction(Command command, Displayable displayable) {
        if(command == mBackCommand) {
            keyPressed(-7);
        }
        else {
            keyPressed(SOFT_OK);
        }       
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Recomputes the screen-third bounds and asks each layer to lay itself out again for the new
     * size.
     */
    public void initSize() {
        int w = mScreenWidth / 3;
        int h = mScreenHeight / 3;
        mXmin = w;
        mXmax = w*2;
        mYmin = h;
        mYmax = h*2;
        try {
            int i = 0;
            try{
                for (; i < mLayers.size(); i++) {
                    ((ICanvasLayer) mLayers.elementAt(i)).initSize();
                }
            }
            catch (IllegalArgumentException e){
                // Passes the failure on to paint, which skips that frame; the finally block still
                // clears mNewScreenSize, so the layout is not retried on every paint.
                throw e;
            }
        }
        finally{
            mNewScreenSize = false;
        }
    }

    /**
     * Lets repaintSerially queue a repaint through GuiMaster.callSerially.
     */
    public void run() {        
        repaint();  
    }
    
    public void repaintSerially() {
        GuiMaster.callSerially(this); 
    }

    
    /**
     * Walks from the top layer down and stops at the first layer that returns true. While an
     * animation is active the key goes to mAnimationCurrent as a game action instead. Any key
     * restarts the backlight full-level time. Errors are logged, not thrown.
     */
    protected void keyPressed(int keyCode) {
        try {
            if (!mHasAnimation && mLayers != null) {            
                for (int i = mLayers.size() -1; i >= 0; i-- ) {
                    ICanvasLayer l = (ICanvasLayer)mLayers.elementAt(i);
                    if (l != null && l.keyPressed(keyCode))
                        break;
                }
            }
            else if (mAnimationCurrent != null) {
                mAnimationCurrent.keyCodePressed(getGameAction(keyCode));            
            }        
            if(GuiMaster.This != null) {
                if(GuiMaster.This.mBackLight!=null && GuiMaster.This.mBackLight.getLevel()!=-1) 
                    GuiMaster.This.mBackLight.setFullLevelTime(2);
            }
        }
        catch(Throwable e) {
            Log.logErrorNoUi("key err", e);
        }
    }

    /**
     * Same top-down dispatch as keyPressed; repeats are dropped while an animation is active.
     */
    protected void keyRepeated(int keyCode) {
        if (!mHasAnimation && mLayers != null) {            
            for (int i = mLayers.size() -1; i >= 0; i-- ) {
                ICanvasLayer l = (ICanvasLayer)mLayers.elementAt(i);
                if(l.keyRepeated(keyCode))
                    break;
            }
        }
    }

    
    /**
     * Releases follow keyRepeated's rules and are dropped while an animation is active.
     */
    protected void keyReleased(int keyCode) {
        if (!mHasAnimation && mLayers != null) {            
            for (int i = mLayers.size() -1; i >= 0; i-- ) {
                ICanvasLayer l = (ICanvasLayer)mLayers.elementAt(i); 
                if(l.keyReleased(keyCode))
                    break;
            }
        }
    }

    
    /**
     * Ignored during a two-pointer gesture. If a layer owns the press, only that layer gets the
     * gesture. During an animation the code goes to mAnimationCurrent, and if it is consumed the
     * following release is swallowed.
     */
    protected void pointerGesture(int gesture) {
        if (!mMultiPointer) {
            if (!mHasAnimation && mLayers != null) {            
                if(mCurPointerLayer == null) {
                    for (int i = mLayers.size() -1; i >= 0; i-- ) {
                        ICanvasLayer l = (ICanvasLayer)mLayers.elementAt(i); 
                        if(l.pointerGesture(gesture))
                            break;
                    }
                }
                else 
                    mCurPointerLayer.pointerGesture(gesture);
            }
            else {
                if (mAnimationCurrent != null) {
                    if(mAnimationCurrent.keyCodePressed(gesture))
                        mIgnorePointer=true;
                }          
            }
        }
    }
   
    
    /**
     * Starts a two-pointer gesture and clears the owning layer. Layers get the press unless an
     * animation is rendering, in which case the animation gets it.
     */
    protected void pointerPressed(int x1, int y1, int x2, int y2) {              
        mMultiPointer = true;               
        mCurPointerLayer = null;
        if (mLayers != null) {
            if (!mHasAnimation) {            
                for (int i = mLayers.size() - 1; i >= 0; i-- ) {
                    ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                    if(l.pointerPressed(x1, y1, x2, y2)) {
                        mCurPointerLayer = l;
                        break;
                    }
                }
            }
            else {
                if(mAnimationRunning == null) {
                    for (int i = mLayers.size() - 1; i >= 0; i-- ) {
                        ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                        if(l.pointerPressed(x1, y1, x2, y2)) {
                            mCurPointerLayer = l;
                            break;
                        }
                    }
                }
                else 
                    mAnimationRunning.pointerPressed(x1, y1, x2, y2);
            }
        }        
    }
    
    /**
     * True as soon as any layer reports that it contains the point.
     */
    public boolean contains (int x, int y) {
        boolean contained = false;
        for (int i = mLayers.size() -1; i >= 0; i-- ) {
            ICanvasLayer l = (ICanvasLayer)mLayers.elementAt(i); 
            if(l.contains(x, y)) {
                contained = true;
                break;
            }
        }
        return contained;
    }
    
    public void pointerPressed(int x, int y) {
        try{
            pointerPressedCheck(x, y);        
        }
        catch(Exception e) {
            Log.logErrorNoUi("#pointerPressed1", e);
        }
   }
    
    
    
    /**
     * Updates the touch speed calculator and resets the click flag even for presses that are later
     * ignored or multi-pointer. Returns true when a layer accepts the press, but a corner press
     * returns false before any gesture is sent. Gesture mapping: x below mXmin gives 2, x above
     * mXmax gives 5, otherwise y below mYmin gives 1, y above mYmax gives 6, and the centre gives
     * 8. On 240x320, a press at (20,150) sends 2.
     */
    public boolean pointerPressedCheck(int x, int y) {
        boolean handled = false;        
        
        // reset if pointer pressed
        mIsNoValidPointerClickedAnymore = false;
        
        mTouchSpeedCalculator.pointerPressed(x, y);
        
        if (mMultiPointer)  
            return handled;
        
        // presses following each other within 250 ms are ignored
        long curTime = System.currentTimeMillis();
        mIgnorePointer = (curTime - mLastTimeStamp) < 250; 
        mLastTimeStamp = curTime;
        
        
        mCurPointerLayer = null;        
        if (mLayers != null) {
            // we let the layers to handle the event once the animation is finished
         
            mLastPointerPressedLocationX = x;
            mLastPointerPressedLocationY = y;
            mLastPointerPressedTimestamp = System.currentTimeMillis();
            
            if (!mIgnorePointer) {
                int gesture=0;
                if (!mHasAnimation) {            
                    for (int i = mLayers.size()-1; i >= 0; i-- ) {
                        ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                        if(l.pointerPressed(x, y)) {
                            mCurPointerLayer = l;
                            handled = true;
                            break;
                        }
                    }
                }   
                else if(mAnimationRunning!=null){
                    mAnimationRunning.pointerPressed(x, y);
                }
                
                if(GuiMaster.This != null) {
                    if (GuiMaster.This.mBackLight.getLevel() != -1) 
                        GuiMaster.This.mBackLight.setFullLevelTime(2);
                }
                
                {
                    // A press outside the middle band on both axes is a corner; it returns false
                    // with no gesture.
                    if( x < mXmin ) 
                        gesture=2;
                    else if( x > mXmax ) 
                        gesture=5;
                    if (gesture==0) {
                        if( y < mYmin ) 
                            gesture=1;
                        else if( y > mYmax ) 
                            gesture=6;
                    }
                    else if( y < mYmin || y > mYmax) return false;
                    if( gesture != 0)
                        pointerGesture(gesture);
                    else 
                        pointerGesture(8);
                }       
            }
        }
        
        return handled;
        
    }

    
    /**
     * Sends the release to the owning layer or scans down from the top, then also to a rendering
     * animation, and ends the two-pointer state.
     */
    protected void pointerReleased(int x1, int y1, int x2, int y2) {
        try {
            if(mCurPointerLayer == null)  {
                for (int i = mLayers.size()-1; i >= 0; i-- ) {
                    ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                    if(l.pointerReleased(x1, y1, x2, y2))
                            break;
                }
            }
            else 
                mCurPointerLayer.pointerReleased(x1, y1, x2, y2);
            
            
            if(mHasAnimation  && mAnimationRunning!=null) {
                mAnimationRunning.pointerReleased(x1, y1, x2, y2);
            }
            
            
            if (mMultiPointer) 
                mMultiPointer=false;
        }
        catch(Exception e) {
            Log.logErrorNoUi("#pointerReleased2", e);
        } 
    }

    
    /**
     * Order matters: multi-pointer releases are forwarded with NotSet for the second point, and
     * swallowed releases end early. Otherwise the layer, then any rendering animation, gets the
     * release, and pointerClicked follows only if movement and duration stayed within limits.
     */
    protected void pointerReleased(int x, int y) {
        try {
            mTouchSpeedCalculator.pointerReleased(x, y);
            if (mMultiPointer) {
                pointerReleased(x, y, NotSet, NotSet); 
                mMultiPointer=false;
                return;
            }
                        
            if (mIgnorePointer) {
                mIgnorePointer=false;
                return;
            }
            
            if(mCurPointerLayer == null) {
                for (int i = mLayers.size()-1; i >= 0; i-- ) {
                    ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                    if(l.pointerReleased(x, y))
                            break;
                }
            }
            else 
                mCurPointerLayer.pointerReleased(x, y);
            
            if(mHasAnimation && mAnimationRunning != null) {
                mAnimationRunning.pointerReleased(x, y);
            }

            if (!updateAndCheckIsNoValidPointerClicked(x, y)) {
                pointerClicked(x, y);
            }
            mIgnorePointer=false;
        }
        catch(Exception e) {
            Log.logErrorNoUi("#pointerReleased1", e);
        }
        finally {
            // Clears the press location even after an early return or an error, so no stale press
            // carries over.
            mLastPointerPressedLocationX = NotSet;
            mLastPointerPressedLocationY = NotSet;
        }        
    }

    
    /**
     * Sends the click to the owning layer, or from the top layer down until one accepts it.
     */
    protected void pointerClicked(int x, int y) {
        try {
            if(mCurPointerLayer == null) {
                for (int i = mLayers.size()-1; i >= 0; i-- ) {
                    ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                    if(l.pointerClicked(x, y))
                            break;
                }
            }
            else 
                mCurPointerLayer.pointerClicked(x, y);
        }
        catch(Exception e) {
            Log.logErrorNoUi("#pointerClicked1", e);
        }
    }

    
    /**
     * Two-pointer drags go to the owning layer or down the stack; a rendering animation does not
     * get them.
     */
    protected void pointerDragged(int x1, int y1, int x2, int y2) {
        try {
            if(mCurPointerLayer == null) {
                for (int i = mLayers.size()-1; i >= 0; i-- ) {
                    ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                    if(l.pointerDragged(x1, y1, x2, y2))
                            break;
                }
            }
            else 
                mCurPointerLayer.pointerDragged(x1, y1, x2, y2);
        }
        catch(Exception e) {
            Log.logErrorNoUi("#pointerDragged2", e);
        }    
    }
    
    
    /**
     * Returns true when the gesture cannot count as a click. Example: if dpToPx(10) gives 15, a
     * press at (100,100) released at (108,95) moves 8 and 5 pixels, so only the 500 ms limit
     * decides. A release at (120,100) moves 20 pixels and sets the sticky flag.
     */
    private boolean updateAndCheckIsNoValidPointerClicked(int x, int y) {
        boolean isNoValid = true;
        int deltaThresholdPx;
        if (!mIsNoValidPointerClickedAnymore) {
            // 1. on delta, 2. on duration
            int dX = mLastPointerPressedLocationX - x;
            int dY = mLastPointerPressedLocationY - y;
            
            dX = dX < 0 ? dX * (-1) : dX; 
            dY = dY < 0 ? dY * (-1) : dY; 
            
            deltaThresholdPx = MIDlet.dpToPx(NotClickThreshold);
            boolean ret = dX <= deltaThresholdPx && dY <= deltaThresholdPx ? false : true; 
            
            if (ret) {
                mIsNoValidPointerClickedAnymore = true;
            }
            else {
                if (System.currentTimeMillis() - mLastPointerPressedTimestamp > MaxClickDurationMs) {
                    mIsNoValidPointerClickedAnymore = true;
                }
            }
            isNoValid = mIsNoValidPointerClickedAnymore;
        }       
        
        return isNoValid;
    }
    
    protected void pointerDragged(int x, int y) {
        try {
            
            // Called on every move so that straying beyond the threshold disqualifies the click
            // even if the pointer returns before release.
            updateAndCheckIsNoValidPointerClicked(x, y);
            mTouchSpeedCalculator.pointerDragged(x, y);
            
            if (mMultiPointer)  
                return;    
            
            // The animation gets drags only while it is alive and asks for them; otherwise they
            // fall through to the layers.
            if (mHasAnimation && mAnimationRunning != null && mAnimationRunning.isAlive() && mAnimationRunning.needDragged()) {
                mAnimationRunning.pointerDragged(x, y);
            }
            else {
                if(mCurPointerLayer == null) {
                    for (int i = mLayers.size()-1; i >= 0; i-- ) {
                        ICanvasLayer l = ((ICanvasLayer)mLayers.elementAt(i));
                        if(l.pointerDragged(x, y))
                                break;
                    }
                }
                else 
                    mCurPointerLayer.pointerDragged(x, y);
            }
        }
        catch(Exception e) {
            Log.logErrorNoUi("#pointerDragged1", e);
        }        
    }

    /**
     * On iPhone every call is applied; elsewhere a call is applied only if the size really
     * changed, except for the first call. The layers are laid out later, in paint.
     */
    public void sizeChanged(int w, int h) {
        boolean sizeChangeFilter;
        if (Platform.Instance.isIphone()) {
            sizeChangeFilter = true;
        } else {
            if (mScreenWidth == w && mScreenHeight == h) {
                // ignore equal size
                sizeChangeFilter = false;
            } else {
                // otherwise do normal operation
                sizeChangeFilter = true;
            }
        }
        
        if (mInitScreenSize || sizeChangeFilter) {
            mInitScreenSize = false;
            mNewScreenSize = true;
            mScreenWidth = w;        
            mScreenHeight = h;
            repaint();           
        }
    }

    /**
     * On Android, repaint requests are dropped while an animation is rendering; repaintAnim skips
     * this filter for animation frames.
     */
    public final void repaint() {
        if (Platform.Instance.isAndroid()) {
            if (!mHasAnimation) {
                LayerCanvas.super.repaint();
            }
        }
        else {
            LayerCanvas.super.repaint();
        }
    }
    
    public final void repaintAnim() {
        super.repaint();
    }
    
    public void onPaint(Graphics g) {
        paint(g);
    }
       
    /**
     * Layers with a native layer are skipped here, since addLayer hands them to CanvasEx. While an
     * animation is rendering, its frame replaces layer painting. When it has no more frames it is
     * released and cleared; when it stops being alive, all layers are painted once before the
     * state resets. Any Runnable returned by render or release is queued.
     */
    protected void paint(Graphics g) {                
        if (mNewScreenSize)
            try {
                initSize();
            }
            catch(IllegalArgumentException e) {
                return;
            }
        if (!mHasAnimation)
            for (int i =0; i < mLayers.size(); i++) {
                Object l = mLayers.elementAt(i);
                if(l instanceof CanvasLayer) {
                    CanvasLayer cl = (CanvasLayer) l;
                    if(cl.getNativeLayer() == null)
                        cl.paint(g);
                }
            }        
            
        Animation animation = mAnimationRunning;        
        if (animation != null) {                    
            int clip_h = animation.getClipH();
            int clip_w = animation.getClipW();
            int clip_y = animation.getClipY();
            
            int clip_wg = g.getClipWidth();
            int clip_hg = g.getClipHeight();
            int clip_yg = g.getClipY();
            
            if (animation.mForceFullRepaint || clip_h <= 0 || clip_w <= 0 
                 || (clip_y == clip_yg && clip_h == clip_hg && clip_w == clip_wg)) {
                //that's OK, nothing special do
            }
            
            if (animation.isAlive()) {                
                Runnable r;
                if (animation.hasFrame()) {
                    mHasAnimation = true;
                    r = animation.render(g);                   
                    if (animation.mHasFg) 
                        paintFgLayers(animation, g);                
                }
                else {
                    mHasAnimation = false;
                    r = animation.release(g);
                    if (animation.mHasFg) 
                        paintFgLayers(animation, g);
                    mAnimationRunning = null;                                  
                }                
                if(r != null)            
                    GuiMaster.callSerially(r);
            }
            else {
                if (mHasAnimation) {
                    for(int i = 0; i <  mLayers.size(); i++) {
                        Object l = mLayers.elementAt(i);
                        if(l instanceof CanvasLayer)
                            ((CanvasLayer)l).paint(g);
                    }
                }
                mHasAnimation = false;
                mAnimationExclusive = false;
                mAnimationRunning = null;
            }
        }                      
    }
    
    public boolean contains (ICanvasLayer layer) {
        return mLayers != null ? mLayers.contains(layer)  : false;
    }
    
    /**
     * Inserts before the first layer with a strictly higher z, so a layer joins after others of
     * equal z. Example: z values 1,2,2,5 plus a new 2 puts it at index 3. The native layer is
     * registered with CanvasEx even when the layer was already listed.
     */
    public void addLayer(ICanvasLayer layer) {      
        if(!mLayers.contains(layer)) {
            boolean noFound = true;
            int zPosition = layer.getLayerZPosition();            
            int szLayers = mLayers.size();
            for(int i = 0; noFound && i < szLayers; i++ ) {
                ICanvasLayer l = (ICanvasLayer)mLayers.elementAt(i); 
                if(l.getLayerZPosition() > zPosition) {
                    mLayers.insertElementAt(layer, i);
                    noFound = false;
                }
            }
            if(noFound)
                mLayers.addElement(layer);
            if (layer instanceof CanvasLayer) {
                ((CanvasLayer)layer).setDisplayable(this);
            }
        }
        
        Object nativeLayer = layer.getNativeLayer();        
        if(nativeLayer != null && this instanceof CanvasEx) {
            ((CanvasEx)this).addLayer(nativeLayer);
        }
    }
    
    
    /**
     * Also detaches the layer's native layer from CanvasEx if there is one.
     */
    public void removeLayer(ICanvasLayer layer) {
        
        mLayers.removeElement(layer);
        
        Object nativeLayer = layer.getNativeLayer();        
        if(nativeLayer != null && this instanceof CanvasEx) {
            ((CanvasEx)this).removeLayer(nativeLayer);
        }
    }
    
    
    /**
     * The last element has the highest z position and is the first to receive input.
     */
    public ICanvasLayer getTopLayer() {
        return mLayers != null && !mLayers.isEmpty() ?                       
                    (ICanvasLayer)mLayers.lastElement() : null;
    }
    
    /**
     * Empties the layer list; finalize also calls it.
     */
    public void finalizes() {
        if(mLayers != null) {
            mLayers.removeAllElements();
        }
    }
    
    
    public boolean isVisible() {
        return GuiMaster.getDefaultDisplay().getCurrent() == this;
    }
    
    
    protected void finalize() throws Throwable {
        super.finalize();
        finalizes();
    }

    /**
     * Fixed z position of 2 for this canvas as an ILayerPos.
     */
    public int getLayerZPosition() {        
        return 2;
    }
}
