package fendelor.gui;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for layers painted on a LayerCanvas. Forwards canvas queries to the owning LayerCanvas
 * and repaint requests to its Paintable, unless an animation is running.
 */
public abstract class CanvasLayer implements ICanvasLayer {

    /**
     * Color of default screen background. If none of the derivations touches it, white should appear.
     */
    public int mBackGroundColor = 0xffffff;
    /**
     * Flag for screen background painting. If you're sure that the complete screen is filled with your points, you can reset it
     * to ensure faster repaintings.
     */
    public boolean mClearBackground;

    /**
     * mCanvas answers size, key and pointer queries and holds membership; mPainter receives
     * repaint and animation calls. setDisplayable swaps only mCanvas, so mPainter keeps pointing
     * at the previous painter.
     */
    protected LayerCanvas mCanvas;
    protected Paintable mPainter;
    private Paintable mNativePainter;
    private int mOffset;

    /**
     * Constructor
     */
    protected CanvasLayer() {
        // This constructor takes GuiMaster's canvas but does not add the layer to it;
        // showDisplayable or addThisLayer does that later.
        mCanvas = GuiMaster.getInstance().mLayerCanvas;
        mPainter = mCanvas;
    }

    /**
     * Constructor
     * Automatically adds the constructed instance to the layer canvas.
     *
     * @param lc instance of layer canvas
     */
    protected CanvasLayer(LayerCanvas lc) {
        // Only this constructor registers the layer, and only if the canvas does not already
        // contain it.
        mCanvas = lc;
        if (!mCanvas.contains(this)) {
            mCanvas.addLayer(this);
        }
        // Repaints go to the canvas itself until requestAttachNativePainter or setPainter replaces
        // it.
        mPainter = mCanvas;
    }

    public void setPainter(Paintable p) {
        mPainter = p;
    }

    /**
     * Tells whether CanvasLayer and all of its content is not needed any longer.
     *
     * @return always false
     */
    public boolean isClosed() {
        return false;
    }

    public void onPaint(Graphics g) {
        // Nothing is painted until requestAttachNativePainter has stored a painter; mNativePainter
        // is set nowhere else.
        if (!(getNativeLayer() == null)) paint(g);
    }

    /**
     * Attaches a native painter if it can be shown as a view.
     */
    protected void requestAttachNativePainter() {
        Painter p = new Painter(this);
        // A Painter that is not a view is dropped and the current painter stays in place.
        if (p.isView()) {
            mNativePainter = p;
            setPainter(p);
        }
    }

    /**
     * Tells whether the this CanvasLayer is currently showing on view -port.
     *
     * @return true if canvas is shown on screen currently
     */

    public boolean isVisible() {
        // Both conditions are needed: a contained layer is hidden while its canvas is off screen,
        // and a visible canvas may not hold this layer.
        return mCanvas.isVisible() && mCanvas.contains(this);
    }

    /**
     * Counter part to hideDisplayable method. It just adds itself to LayerCanvas and repaints it.
     */
    public void showDisplayable() {
        addThisLayer();
        // Shows GuiMaster's canvas, which is not necessarily mCanvas after the LayerCanvas
        // constructor or setDisplayable.
        GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);
        repaint();
    }

    /**
     * Removes this layer from its LayerCanvas, if contained, and repaints.
     */
    public void hideDisplayable() {
        if (mCanvas.contains(this)) {
            mCanvas.removeLayer(this);
            repaint();
        }
    }

    /**
     * Way to test, whether current layer has background available or if is transparent.
     *
     * @return true of background is set.
     */
    public boolean hasBg() {
        return mCanvas.hasBg();
    }

    /**
     * Checks if self is the top layer in LayerCanvas.
     *
     * @return true if top layer.
     */
    public boolean isTop() {
        return mCanvas.getTopLayer() == this;
    }

    public void remove() {
        // Like showDisplayable this acts on GuiMaster's canvas, while removeThisLayer acts on
        // mCanvas.
        GuiMaster.getInstance().mLayerCanvas.removeLayer(this);
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#keyPressed(int)
      */
    public boolean keyPressed(int keyCode) {
        // Base defaults: press and pointer handlers return false, while repeat and release return
        // true. Subclasses override the ones they handle.
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#keyRepeated(int)
      */

    public boolean keyRepeated(int keyCode) {
        return true;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#keyReleased(int)
      */

    public boolean keyReleased(int keyCode) {
        return true;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerGesture(int)
      */

    public boolean pointerGesture(int g) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerPressed(int, int)
      */

    public boolean pointerPressed(int x, int y) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerReleased(int, int)
      */

    public boolean pointerReleased(int x, int y) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerDragged(int, int)
      */

    public boolean pointerDragged(int x, int y) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerPressed(int, int, int, int)
      */

    public boolean pointerPressed(int x1, int y1, int x2, int y2) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerReleased(int, int, int, int)
      */

    public boolean pointerReleased(int x1, int y1, int x2, int y2) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerDragged(int, int, int, int)
      */

    public boolean pointerDragged(int x1, int y1, int x2, int y2) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerClicked(int, int)
      */
    public boolean pointerClicked(int x, int y) {
        return false;
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerXSpeed()
      */
    public float pointerXSpeed() {
        return mCanvas.mTouchSpeedCalculator.pointerXSpeed();
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#pointerYSpeed()
      */

    public float pointerYSpeed() {
        return mCanvas.mTouchSpeedCalculator.pointerYSpeed();
    }

    /**
     * Method of repaint if own paint() is needed by derivation.
     *
     * @param g graphic object to paint on.
     */
    public void paint(Graphics g) {
        // mClearBackground starts false, so by default this paints nothing and the layer shows
        // what lies beneath.
        if (mClearBackground) {
            g.setColor(mBackGroundColor);
            // Covers the full screen size reported by the canvas, not just a layer area.
            g.fillRect(0.0F, 0.0F, getWidth(), getHeight());
        }
    }

    /**
     * Way to check whether the given sublayer is member of or not.
     *
     * @param sub given sublayer.
     * @return true if is member of.
     */
    public boolean contains(CanvasLayer sub) {
        return mCanvas.contains(sub);
    }

    /**
     * Check whether passed coordinates are in or out of range.
     *
     * @param x actual position x.
     * @param y actual position y.
     * @return true if in range.
     */
    public boolean contains(int x, int y) {
        // The base layer has no hit area; subclasses that take pointer input override this.
        return false;
    }

    public final boolean hasPointerEvents() {
        return mCanvas.hasPointerEvents();
    }

    public final boolean hasPointerMotionEvents() {
        return mCanvas.hasPointerMotionEvents();
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#hasRepeatEvents()
      */

    public final boolean hasRepeatEvents() {
        return mCanvas.hasRepeatEvents();
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#getKeyCode(int)
      */
    public final int getKeyCode(int gameAction) {
        return mCanvas.getKeyCode(gameAction);
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#getKeyName(int)
      */
    public final String getKeyName(int keyCode) {
        return mCanvas.getKeyName(keyCode);
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#getGameAction(int)
      */
    public final int getGameAction(int keyCode) {
        return mCanvas.getGameAction(keyCode);
    }

    /* (non-Javadoc)
      * @see fendelor.gui.ICanvasLayer#initSize()
      */
    public void initSize() {
    }

    public boolean isNewScreenSize() {
        return mCanvas.mNewScreenSize;
    }

    public int getHeight() {
        return mCanvas.mScreenHeight;
    }

    public int getWidth() {
        return mCanvas.mScreenWidth;
    }

    /**
     * Repaint of canvas, if painter says no animation.
     *
     * @param nX0    pos x0.
     * @param nY0    pos y0.
     * @param nWidth pos width.
     * @param nHigh  pos height.
     */
    public void repaint(int nX0, int nY0, int nWidth, int nHigh) {
        // While an animation runs the request is dropped, not queued. mPainter must be non-null
        // here, unlike in the animation methods, which check for null.
        if (!mPainter.isAnimationRunning()) mPainter.repaint(nX0, nY0, nWidth, nHigh);
    }

    /**
     * Repaint of canvas, if painter says no animation.
     */
    public void repaint() {
        if (!mPainter.isAnimationRunning()) mPainter.repaint();
    }

    /**
     * Serial repaint of canvas, if painter says no animation.
     */
    public void repaintSerially() {
        if (!mPainter.isAnimationRunning()) mPainter.repaintSerially();
    }

    /**
     * Services pending repaints, if painter says no animation.
     */
    public void serviceRepaints() {
        if (!mPainter.isAnimationRunning()) mPainter.serviceRepaints();
    }

		/* (non-Javadoc)
	     * @see fendelor.gui.ICanvasLayer#setFullScreenMode(boolean)
		 */

    public void setFullScreenMode(boolean mode) {
        mCanvas.setFullScreenMode(mode);
    }

    public boolean isShown() {
        return mPainter.isShown();
    }

    public void setDisplayable(LayerCanvas ca) {
        mCanvas = ca;
    }

    public LayerCanvas getDisplayable() {
        return mCanvas;
    }

    public boolean isAnimationRunning() {
        return mPainter.isAnimationRunning();
    }

    /**
     * Set animation via the Paintable, if any.
     *
     * @param an animation object.
     * @see #getAnimation()
     * @see #stopAnimation()
     **/
    public void setAnimation(Object an) {
        if (mPainter != null) mPainter.setAnimation(an, this);
    }

    /**
     * Retrieve the current animation of the Paintable.
     *
     * @return animation object, null if there is no painter.
     * @see #setAnimation(Object am)
     * @see #stopAnimation()
     */
    public Object getAnimation() {
        return (mPainter == null) ? null : mPainter.getCurrentAnimation();
    }

    /**
     * Stop current animation of the Paintable, if any.
     *
     * @see #setAnimation(Object)
     * @see #getAnimation()
     */
    public void stopAnimation() {
        if (mPainter != null) mPainter.stopAnimation();
    }

    public void startAnimation() {
    }

    public Object getNativeLayer() {
        return mNativePainter;
    }

    /**
     * The Layercanvas offset or to say z index.
     *
     * @return offset of this layer.
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Change z-index.
     *
     * @param nOff int number to set for offset.
     */
    public void setOffset(int nOff) {
        mOffset = nOff;
    }

    public int getLayerZPosition() {
        // Fixed for all layers and independent of mOffset, which setOffset changes.
        return 2;
    }

    /**
     * Adds this layer to current layer canvas.
     *
     * @see #removeThisLayer()
     */
    public void addThisLayer() {
        mCanvas.addLayer(this);
    }

    /**
     * Removes this layer from current layer canvas.
     *
     * @see #addThisLayer()
     */
    public void removeThisLayer() {
        mCanvas.removeLayer(this);
    }

    public String toString() {
        return "CanvasLayer";
    }
}
