/*
 * Holds the viewport state that every map layer shares in static fields: screen size and centre,
 * the anchor (map pixel at the view's top-left) and the offsets used when the view runs past the
 * map edge. Each instance registers itself in a static Vector. init(width, height, desc) stores
 * the sizes and calls initSize on each registered adapter, so it should run before setLocation,
 * which reads the map size. setLocation clamps a map point and derives the anchor. setAnchor then
 * stores that anchor, and anchorChanged copies it into every other enabled component that uses the
 * map anchor and calls its initAnchor.
 */
package fendelor.map;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import fendelor.gui.Animation;
import fendelor.gui.GuiMaster;
import fendelor.location.Compass;
import fendelor.location.Coordinate;
import fendelor.util.Log;

public abstract class MapComponentAdapter implements MapComponent {

	public static boolean mHasValidAnchor = true;
	public static boolean mXEnd;
	public static boolean mYEnd;
	public static int mWidth;
	public static int mHeight;
	public static int mXCenter;
	public static int mYCenter;
	/**
	 * Map pixel shown at the view's top-left corner, shared by all instances and written only by
	 * setAnchor.
	 */
	protected static int mXAnchor;
	protected static int mYAnchor;
	public static int mDIST = 6;
	/**
	 * Distance of the requested point from the view centre when the view is held at a map edge;
	 * zero when centred.
	 */
	protected static int mXOffset;
	protected static int mYOffset;	
	private int mLastOrientation;
	/**
	 * Per-instance copies of the shared anchor and offsets, compared by anchorChanged to decide
	 * whether this component must move.
	 */
	protected int mXOff;
	protected int mYOff;
	protected int mX;
	protected int mY;
	protected IMapComponentHost mMapComponentHost;

	/**
	 * List of all instances of MapComponentAdaptor
	 */
	protected static Vector mMapComponentAdapters;
	public static MapDescriptor mDesc;
	protected static int mMapWidth;
	protected static int mMapHeight;
	/**
	 * The CurrentLocationIDentifier
	 */
	public static int mCurLocId;
	public static boolean mColorSwitch = true;
	protected int mScale = 1;
	protected boolean mEnabled;
	/**
	 * Half the difference between screen width and height, e.g. 160 for 480x800.
	 */
	protected static int mOffset;
	static boolean mQuatTiled;
	static boolean mMuliQuatTiled;
	
	public static boolean mIsShown;
	public static int mNavYOffset;
	protected static float mDistProPx;
	
	/**
	 * The registry is created lazily, and the contains check keeps an instance from being listed
	 * twice.
	 */
	protected MapComponentAdapter(IMapComponentHost mapComponentHost) {
		mMapComponentHost = mapComponentHost;		
		if(mMapComponentAdapters==null){
			mMapComponentAdapters = new Vector();
		}
		if(!mMapComponentAdapters.contains(this)){
			mMapComponentAdapters.addElement(this);
		}
	}
	
	protected MapComponentAdapter (IMapComponentHost mapComponentHost, MapDescriptor desc) {
		mMapComponentHost = mapComponentHost;
		// Passing zero size keeps the current screen size and only takes the map size from desc;
		// this also creates the registry and resizes adapters registered earlier, before this one
		// is added.
		init(0, 0, desc);
		if(!mMapComponentAdapters.contains(this)){
			mMapComponentAdapters.addElement(this);
		}
}

	public boolean draw(Graphics g, boolean hasRotation) throws Exception {
		return false;
	}
	
	protected void setDrawingScaleImpl(float scale){
		
	}
	
	protected float getDrawingScaleImpl(){
		return 1;
	}
	
	protected Graphics getScaledGraphics(Graphics g){
		return g;
	}
	
	public abstract boolean draw(Graphics g) throws Exception;

	public abstract String getTxt();

	
	/**
	 * Checks whether map anchor is relevant for this component or if it should be given as a single point
	 */
	public boolean useMapAnchor(){
		return false; 
	}
	
	public void setMode(int mode, int value) {}
	public int getMode(int mode){ return -1;}
	
	public boolean hasOffset() {
		// True when either offset is non-zero.
		return mYOffset != 0 || mXOffset != 0;
	}

	public boolean isLoading() {
		return false;
	}

	public void initSize() { }
	
	public static void init(int w, int h) {
		mHeight = h;
		mWidth = w;
		// Marker distance grows with the smaller screen side but is at least 6, e.g. 480x800 gives
		// 9.
		mDIST = Math.max(6, Math.min(w, h) /50);
	}
	
	public void initSize(int width, int height) {
		init(width, height);	
	}
	
	public IMapComponentHost getMapComponentHost () {
		return mMapComponentHost;
	}
	
	public void setMap(MapDescriptor desc) throws Exception {mDesc = desc;} 
	
	public static void init(int width, int height, MapDescriptor desc) {
		if (mMapComponentAdapters==null){
			mMapComponentAdapters = new Vector();
		}
		if(width!=0 && height!=0){
			mWidth = width;
			mHeight = height;
			mXCenter = mWidth / 2;
			mYCenter = mHeight / 2;
			mOffset = mHeight > mWidth ? (mHeight - mWidth) / 2 : (mWidth - mHeight) / 2;
		}
		if(desc!=null){
			// The map is treated as at least as large as the screen, so setLocation's clamping
			// never works with a map smaller than the view.
			mMapHeight = desc.mMapHeight < mHeight ? mHeight : desc.mMapHeight;
			mMapWidth = desc.mMapWidth < mWidth ? mWidth : desc.mMapWidth;					
		}

		int len = mMapComponentAdapters.size();
		MapComponentAdapter mc;
		for (int i = 0; i < len; ++i) {
			mc = (MapComponentAdapter)mMapComponentAdapters.elementAt(i);
			
			if(mc!=null){
				mc.initSize();
			}
		}
	}
	
	/**
	 * Clears the registry and descriptor, after which initScale and hasScaleComponent throw
	 * NullPointerException until init or a constructor creates the registry again.
	 */
	public static void initStatic(){
		if(mMapComponentAdapters!=null){
			mMapComponentAdapters.removeAllElements();
			mMapComponentAdapters = null;
			mDesc = null;
		}
	}
	
	public static void initScale() {
		int len = mMapComponentAdapters.size();

		for (int i = 0; i < len; ++i) {
			MapComponentAdapter mc = (MapComponentAdapter)mMapComponentAdapters.elementAt(i);
			mc.setScale(1);
		}
	}
	
	public static boolean hasScaleComponent(){
		int len = mMapComponentAdapters.size();
		for (int i = 0; i < len; ++i) {
			MapComponentAdapter mc = (MapComponentAdapter)mMapComponentAdapters.elementAt(i);
			if(mc.hasScale()){return true;}
		}
		return false;
	}
	
	protected synchronized void anchorChanged() {
		int len = mMapComponentAdapters == null ? 0 : mMapComponentAdapters.size();
		
		if(len == 0){
			return;
		}

		// While an exclusive animation runs, the copy is skipped entirely, so other components
		// keep their old anchor until the next change.
		if(GuiMaster.This != null && GuiMaster.This.mLayerCanvas.isAnimationExclusive()){
			if(GuiMaster.This.mLayerCanvas.isAnimationRunning()){
				return;
			}
		}
		
		for (int i = 0; i < len; ++i) {
			MapComponentAdapter mc = (MapComponentAdapter)mMapComponentAdapters.elementAt(i);		
			
			// The caller is skipped because it set the anchor itself; each moved component calls
			// setAnchor again through initAnchor, and that nested pass only touches copies that
			// still differ, so it stops once every copy matches.
			if(mc != this && mc.isEnabled() && mc.useMapAnchor()) {
				boolean move = 
					mXAnchor != mc.mX ||
					mYAnchor != mc.mY ||
					mXOffset != mc.mXOff || 
					mYOffset != mc.mYOff;
	
				if(move){
					mc.mX = mXAnchor;
					mc.mY = mYAnchor;
					mc.mXOff = mXOffset;
					mc.mYOff = mYOffset;
					mc.initAnchor();
				}
			}
		}
	}

	public Coordinate getLocation() {return null;}
	
	public int[] getLocationPixel() { return null; }
	
	public int[] setLocation(Coordinate point) throws Exception { return null; }
	
	/**
	 * 
	 * @param x
	 * @param y
	 * @param useId if true the id of the current location is updated so it can be tracked easily 
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean setLocation(int x, int y, boolean useId) throws Exception { 
		int mapX, mapY;

		// The point is clamped to the map, and mXEnd/mYEnd record whether it lay past the right or
		// bottom edge.
		if(x<0){
			x=0;
		}
		if(y<0){
			y=0;
		}
		
		mXEnd = x > mMapWidth;
		if(mXEnd) {
			x = mMapWidth;
		}
		mYEnd = y > mMapHeight;
		if(mYEnd) {
			y = mMapHeight;
		}

		// Anchor that would centre the point; einstieg_x/y is the matching right and bottom edge
		// of the view.
		mapX = x - mXCenter;
		mapY = y - mYCenter;		

		int einstieg_x = x+mXCenter;
		int einstieg_y = y+mYCenter;
		int mapWidth = mMapWidth;
		int mapHeight = mMapHeight;
		int _xOffset = 0;
		int _yOffset = 0;		
		int width = MapComponentAdapter.mWidth;
		int height = MapComponentAdapter.mHeight;
		
		// When this flag is set, the usable map loses mOffset along the axis that matches the
		// screen's longer side, and that amount is later subtracted from the offsets.
		if(mQuatTiled){
			if(MapComponentAdapter.mHeight > MapComponentAdapter.mWidth){
				mapWidth -= mOffset;
				_xOffset = mOffset;
			}else{
				mapHeight -= mOffset;
				_yOffset = mOffset;				
			}
		}
		
		if(mapX < 0 || mapY<0 || einstieg_x > mapWidth || einstieg_y > mapHeight){
			// Near the top or left edge the anchor is held at 0 and the offset keeps the point's
			// distance from centre; e.g. centre (240,400) and point (100,1000) give anchor (0,600)
			// and mXOffset -140.
			if(mapX < 0 && mapY < 0){
				mapX = 0;
				mapY = 0;
				mXOffset = x - mXCenter - _xOffset;
				mYOffset = y - mYCenter - _yOffset;				
			}else if(mapX < 0){
				mapX = 0;
				mapY = y-mYCenter;
				mXOffset = x - mXCenter - _xOffset;
				mYOffset = 0;
			}else if(mapY < 0){
				mapX = x-mXCenter;
				mapY = 0;
				mXOffset = 0;
				mYOffset = y - mYCenter - _yOffset;
			}else{
				mapX = x-mXCenter;
				mapY = y-mYCenter;
				mXOffset = 0;
				mYOffset = 0;
			}
		}else{
			// Inside the map, mNavYOffset shifts the view along the screen axis picked by the
			// compass orientation; orientations not listed get no shift.
			if(mNavYOffset != 0){
				switch(Compass.getOrientation()){
				case 0:
					mXOffset=0;
					mYOffset=-mNavYOffset;
					break;
				case 5:
					mXOffset=-mNavYOffset;
					mYOffset=0;
					break;
				case 3:
					mXOffset=0;
					mYOffset=mNavYOffset;
					break;
				case 6:
					mXOffset=mNavYOffset;
					mYOffset=0;
					break;
				default:
					mXOffset=0;
					mYOffset=0;					
				}
			}else{
				mXOffset=0;
				mYOffset=0;
			}
		}
		
		if(useId){
			// The id is the XOR of the anchor coordinates, e.g. (3,5) gives 6, so it changes
			// whenever the anchor does.
			mCurLocId = mapX ^ mapY;
		}
		
		return mapX != -1 && this.setAnchor(mapX, mapY);
	}
	
	public int getXLocation(){ 
		// Gives the map x of the view point: anchor plus centre plus any edge offset, with mOffset
		// added back for negative offsets on a portrait screen when the quad-tiled flag is set.
		return mXOffset == 0 ? mXAnchor + mXCenter : mXOffset < 0 ? (mHeight > mWidth && mQuatTiled ? mXAnchor + mXCenter + + mXOffset + mOffset : mXAnchor + mXCenter + + mXOffset) : mXAnchor + mXCenter + mXOffset;
	}
	
	public int getYLocation(){ 
		return mYOffset == 0 ? mYAnchor + mYCenter : mYOffset < 0 ? (mHeight < mWidth && mQuatTiled ? mYAnchor + mYCenter + mYOffset + mOffset : mYAnchor + mYCenter + mYOffset) : mYAnchor + mYCenter + mYOffset;
	}
	
	public int getXOffset() { return mXOff; }
	public int getYOffset() { return mYOff; }
	
	public synchronized void initAnchor() {
		try{
			this.setAnchor(mXAnchor, mYAnchor);
		}catch(Exception ex){
			// A failure is only logged, so a call from anchorChanged never stops the other
			// components from updating.
			Log.logErrorNoUi("setAnchor faild X:" + mXAnchor + ", Y:" + mYAnchor, ex);
		}
		
	}

	public synchronized boolean setAnchor(int x, int y) throws Exception { 
		mXAnchor = x;
		mYAnchor = y;
		anchorChanged();
		return true;
	}
	
	public void setAnimation(Animation a) {
		GuiMaster.getInstance().mLayerCanvas.setAnimation(a);
	}
	
	public static int getXAnchor() {
		// Anchor adjusted by the edge offset, adding mOffset for negative offsets on portrait
		// screens; the y version adds it on landscape screens instead.
		return mXOffset == 0 ? mXAnchor : mXOffset < 0 ? (mHeight > mWidth ? mXAnchor + + mXOffset + mOffset : mXAnchor + + mXOffset) : mXAnchor + mXOffset;
	}
	
	public static int getYAnchor() {
		return mYOffset == 0 ? mYAnchor : mYOffset < 0 ? (mHeight > mWidth ? mYAnchor + mYOffset : mYAnchor + mYOffset + mOffset) : mYAnchor + mYOffset;
	}		
	
	public final int getWidth() {
		return mMapWidth;
	}
	
	public final int getHeight() {
		return mMapHeight;
	}
	
	public int getScreenWidth(){
		float scale = getDrawingScaleImpl();
		// Screen size in drawing units; with the default scale of 1 this equals mWidth, and a
		// scale of 2 would halve it.
		return (int)(mWidth / scale);
	}
	

	public int getScreenHeight(){
		float scale = getDrawingScaleImpl();
		return (int)(mHeight / scale);
	}
	
	public boolean pointerPressed(int x, int y) { return false; }
	public boolean pointerReleased(int x, int y) { return false; }
	public boolean pointerDragged(int x, int y) { return false; }
	
	public void pointerPressed(int x1, int y1, int x2, int y2) { }
	public void pointerReleased(int x1, int y1, int x2, int y2) { }
	public void pointerDragged(int x1, int y1, int x2, int y2) { }
	
	public void setEnabled(boolean en) {
		mEnabled = en;
	}
	
	public boolean isEnabled() {
		return mEnabled;
	}
	
	public int getTxtSlotNr() {return 0;};
	/**
	 * Scales of 16 or more are ignored, and the previous value is kept.
	 */
	public void setScale(int scale) {if(scale < 16){mScale = scale;}}
	public int getScale() {return mScale;}
	
	public boolean hasScale() {return mScale > 1;}

	/**
	 * Scales the xy pair in place about the screen centre; the result is true only when degX
	 * differs from the orientation remembered from the previous call.
	 */
	public boolean transform(int[] xy) {
		int x = xy[0];
		int y = xy[1];
		int degX = 0;

		switch (degX) {
	    case 3:
	    	xy[0] = mWidth - x;
	    	xy[1] = mHeight - y;
	    	break;
	    case 5:
	    	if(mHeight > mWidth){
	    		xy[0] = mHeight - y - mOffset;
	    		xy[1] = mOffset + x;			    		
	    	}else{
	    		xy[0] = mHeight - y + mOffset;
	    		xy[1] = x - mOffset;			    		
	    	}
	    	break;
	    case 6:
	    	if(mHeight > mWidth){
	    		xy[0] = y - mOffset;
	    		xy[1] = mWidth - x + mOffset;			    		
	    	}else{
	    		xy[0] = y + mOffset;
	    		xy[1] = mWidth - x - mOffset;
	    	}
	    	break;
		}

		if(mScale > 1){
			xy[0] = transformXY(xy[0], mWidth);
			xy[1] = transformXY(xy[1], mHeight);
		}
		
		boolean TRANSFORMED;
		if(mLastOrientation != degX){
			TRANSFORMED = true;
			mLastOrientation = degX;		
		}else{
			TRANSFORMED = false;
		}
		
		return TRANSFORMED;
	}
	
	public int scaleX(int x) {
		return transformXY(x, mWidth);
	}
	
	public int scaleY(int y) {
		return transformXY(y, mHeight);
	}	
	
	/**
	 * Stretches a coordinate away from the middle of the axis, e.g. axis 480, scale 2 and x 300
	 * give (300-240)*2+240 = 360.
	 */
	private int transformXY(int xxyy, int max_width) {
		if(mScale > 1){
			int half_width = max_width / 2;
			int xxyy_transf = (xxyy - half_width) * mScale;
			xxyy = xxyy_transf + half_width;
		}
		
		return xxyy; 
	}

	public abstract int keyAction(int gameAction, int keyCode);

	public void setAirway(int x, int y, boolean always) {
	
		
	}
	
	/**
	 * Removes this instance from the registry and drops the shared descriptor once no adapter is
	 * left.
	 */
	public void finalizes() {
		if(mMapComponentAdapters!=null){
			mMapComponentAdapters.removeElement(this);
			
			if(mMapComponentAdapters.isEmpty()){
				mDesc = null;
			}
		}
	}

	public void finalize() throws Throwable {
		super.finalize();
		this.finalizes();
	}

	public void update(){};
	
	public boolean isBlockingMode(){
		return false;
	}

	public abstract boolean setDrawingScale(float scale);
}
