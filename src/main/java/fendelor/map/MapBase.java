/*
 * Draws a tiled map around a location pixel and moves that location by keys and pointer drags.
 * setMap creates or re-initialises a TiledMap whose square view is as large as the longer screen
 * side. draw asks that map for the visible TiledViews at the tile anchor, blits their images,
 * calls notify(2) or notify(3) when the loading flag changes, then draws the airway on top. Every
 * location change goes through setLocation, which calls notify(1) to ask for a repaint. The static
 * This points to the newest instance, so the static doMapBlockedCheck can check the licence when a
 * drag ends.
 */
package fendelor.map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import fendelor.apps.common.Application;
import fendelor.apps.common.PermissionState;
import fendelor.apps.common.Permissions;
import fendelor.gui.Component;
import fendelor.license.ContentId;
import fendelor.location.Coordinate;
import fendelor.util.Log;

/**
 * The tiled 2D map: keeps the location (map pixel in the screen centre) through the shared anchor
 * of MapComponentAdapter, draws the visible tiles of a TiledMap around it, pans by pointer and
 * keys, draws the airway to a target and the area beyond the map's edge. Tiles load in the
 * background; notify(int) reports repaint requests (1) and the start (2) and end (3) of loading.
 */
public abstract class MapBase extends MapComponentAdapter implements TileListener {

	/**
	 * Grey fill for the screen beyond the map, also the background of getTmpImage.
	 */
	private static final int BORDER_COLOR = 0xff909090;
	/**
	 * Red line and arrow head of the airway.
	 */
	private static final int AIRWAY_COLOR = 0xffff0000;

	/** the map last created, for doMapBlockedCheck */
	private static MapBase This;

	/** true while a new map is being opened: nothing is drawn */
	public boolean mOpenMapMode;
	/** true while a key scrolls the map */
	public boolean mScrollDirection;

	private TiledMap mTiledMap;
	/**
	 * Views from the last getViews call, passed back in so they can be reused; null before the
	 * first draw and after setMap or clear.
	 */
	private TiledView[] mViews;
	private MapAtlas mAtlas;
	/**
	 * Loading state seen at the previous draw, so notify(2) and notify(3) fire only when it
	 * changes.
	 */
	private boolean mLoading;

	/**
	 * Screen point of the press and the location pixel at that moment; every drag step is measured
	 * from these, so rounding does not add up over many moves.
	 */
	private int mPointerX, mPointerY, mPointerLocX, mPointerLocY;
	private boolean mPointerDown;

	/**
	 * Airway target in map pixels; (0, 0) means no airway.
	 */
	private int mAirwayX, mAirwayY;
	private boolean mAirwayAlways, mAirwayArrow;

	/**
	 * When set, getTxt shows this instead of the map centre.
	 */
	private Coordinate mPosition;

	public MapBase(IMapComponentHost mapComponentHost, MapDescriptor desc, Component defaultScreen) throws Exception {
		super(mapComponentHost, desc);
		// This is set before setMap runs, so doMapBlockedCheck already sees the new map.
		This = this;
		setMap(desc);
	}

	/**
	 * 1 asks for a repaint, 2 tells that tiles are loading, 3 that loading has ended.
	 */
	public void notify(int info) {
	}

	/**
	 * Callback of the TiledMap once tiles have arrived: asks for a repaint.
	 */
	public void notifyTiled() {
		notify(1);
	}

	// ---------------------------------------------------------------- map

	public void setMap(MapDescriptor desc) throws Exception {
		super.setMap(desc);
		init(0, 0, desc);
		// The square side is the longer screen side, so the tile view covers the screen in either
		// orientation.
		int size = Math.max(mWidth, mHeight);
		// the tile view is square: the anchor and location take mOffset off the longer side
		mQuatTiled = true;
		// An existing TiledMap is re-initialised rather than replaced; the listener is set again
		// below in both cases.
		if (mTiledMap == null)
			mTiledMap = new TiledMap(size, size, false, true, desc);
		else
			mTiledMap.initMap(false, true, desc);
		mTiledMap.setTiledListener(this);
		// Views of the old map must not be drawn; the next draw fetches new ones.
		mViews = null;
	}

	/**
	 * Changes the map; the location moves to the point when it lies inside the new map. The
	 * orientation (of the compass) needs no handling here: the layer rotates the drawing.
	 */
	public void setMap(MapDescriptor desc, int orientation, Coordinate point) throws Exception {
		setMap(desc);
		// A null point, or one outside the new map, leaves the location wherever setMap put it.
		if (point != null && desc.containsLocation(point))
			setLocation(point);
	}

	public void setMapAtlas(MapAtlas atlas) {
		mAtlas = atlas;
	}

	public boolean isSingle() {
		return mTiledMap.isSingle();
	}

	public boolean isLoading() {
		return mTiledMap.isLoading();
	}

	public void initSize(int width, int height) {
		init(width, height, mDesc);
		int size = Math.max(width, height);
		// As in setMap, the tile view is square: a 240 × 320 screen gives a 320 × 320 view.
		mTiledMap.initSize(size, size, false);
	}

	/**
	 * Drops the loaded tiles, e.g. before the map is closed.
	 */
	public void clear() {
		mTiledMap.clear();
		mViews = null;
	}

	/**
	 * Loads the tiles again and repaints.
	 */
	public void refresh() {
		// Clearing the tiles makes the next getViews load them again, and notify(1) triggers that
		// draw; mViews is kept and passed back in.
		mTiledMap.clear();
		notify(1);
	}

	public boolean setDrawingScale(float scale) {
		// Always reports success.
		setDrawingScaleImpl(scale);
		return true;
	}

	// ---------------------------------------------------------------- location

	public boolean setLocation(int x, int y) throws Exception {
		// Moves through the three-argument setLocation, then asks for a repaint whatever that
		// returns.
		boolean ret = setLocation(x, y, true);
		notify(1);
		return ret;
	}

	public int[] setLocation(Coordinate point) throws Exception {
		// The pixel comes from the map projection and is returned, so the caller need not convert
		// it again.
		int[] xy = mDesc.toXyPoint(point);
		setLocation(xy[0], xy[1]);
		return xy;
	}

	public Coordinate getLocation() {
		// Converts the location pixel back through the projection; null while there is no map.
		return mDesc == null ? null : mDesc.toCoordinate(getXLocation(), getYLocation());
	}

	public int[] getLocationPixel() {
		return new int[] { getXLocation(), getYLocation() };
	}

	/**
	 * The position of the GPS, kept for the text of the map.
	 */
	public void setPosition(Coordinate position) {
		mPosition = position;
	}

	/**
	 * Moves to the pixel; with blocking the visible tiles are loaded before it returns.
	 */
	public void waitForLocation(int x, int y, boolean blocking) throws Exception {
		setLocation(x, y, true);
		if (blocking) {
			// The flag returned by setBlockingMode is negated and passed back in finally, so the
			// mode is reset even when getViews throws.
			boolean nonBlocking = mTiledMap.setBlockingMode(true);
			try {
				mViews = mTiledMap.getViews(getTileX(), getTileY(), mViews, false);
			} finally {
				mTiledMap.setBlockingMode(!nonBlocking);
			}
		}
		notify(1);
	}

	public String getTxt() {
		// The GPS position wins over the map centre; with neither, the text is empty.
		Coordinate c = mPosition != null ? mPosition : getLocation();
		return c == null ? "" : c.toString();
	}

	// ---------------------------------------------------------------- airway

	public void setAirway(int x, int y) {
		// Draws with an arrow, and only while the target is off the screen.
		setAirway(x, y, false, true);
	}

	public void setAirway(int x, int y, boolean always) {
		setAirway(x, y, always, true);
	}

	/**
	 * A line from the location to the target pixel; (0, 0) removes it. Unless always is set the
	 * line is drawn only while the target is off the screen.
	 */
	public void setAirway(int x, int y, boolean always, boolean useArrow) {
		// Takes effect at the next draw, which notify(1) asks for.
		mAirwayX = x;
		mAirwayY = y;
		mAirwayAlways = always;
		mAirwayArrow = useArrow;
		notify(1);
	}

	// ---------------------------------------------------------------- drawing

	/** the anchor of the square tile view, which reaches past the shorter screen side */
	private int getTileX() {
		// On a portrait screen (width < height) the square view is wider than the screen, so it
		// starts mOffset further left; in landscape it starts mOffset higher instead.
		return getXAnchor() - (mWidth < mHeight ? mOffset : 0);
	}

	private int getTileY() {
		return getYAnchor() - (mWidth < mHeight ? 0 : mOffset);
	}

	public boolean hasMapView() {
		// False while a map opens, before the first draw and after clear or setMap.
		return !mOpenMapMode && mViews != null;
	}

	public boolean draw(Graphics g) throws Exception {
		// Nothing is drawn while a map opens or while disabled, and the caller gets false.
		if (mOpenMapMode || !mEnabled)
			return false;
		// getViews runs on every frame: it may start background loads, and it reuses the previous
		// view array.
		mViews = mTiledMap.getViews(getTileX(), getTileY(), mViews, false);
		boolean drawn = drawViews(g, mViews);
		// Read after getViews so the state includes loads that this frame has just started.
		boolean loading = mTiledMap.isLoading();
		if (loading != mLoading) {
			mLoading = loading;
			notify(loading ? 2 : 3);
		}
		drawAirway(g);
		return drawn;
	}

	/**
	 * Null entries and views whose image has not loaded are skipped; the result is true when at
	 * least one tile was drawn.
	 */
	private static boolean drawViews(Graphics g, TiledView[] views) {
		boolean drawn = false;
		for (int i = 0; i < views.length; i++) {
			TiledView v = views[i];
			if (v != null && v.mImage != null) {
				g.drawImage(v.mImage, v.mXPosition, v.mYPosition, Graphics.TOP | Graphics.LEFT);
				drawn = true;
			}
		}
		return drawn;
	}

	private void drawAirway(Graphics g) {
		if (mAirwayX == 0 && mAirwayY == 0)
			return;
		// Subtracting the anchor turns map pixels into screen pixels: (x1, y1) is the location,
		// (x2, y2) the target.
		int ax = getXAnchor(), ay = getYAnchor();
		int x1 = getXLocation() - ax, y1 = getYLocation() - ay;
		int x2 = mAirwayX - ax, y2 = mAirwayY - ay;
		// The target is visible when it lies within 0..mWidth−1 and 0..mHeight−1.
		boolean visible = x2 >= 0 && y2 >= 0 && x2 < mWidth && y2 < mHeight;
		if (!mAirwayAlways && visible)
			return;
		g.setColor(AIRWAY_COLOR);
		g.drawLine(x1, y1, x2, y2, 3);
		if (mAirwayArrow) {
			// Squares are taken in double so large pixel differences cannot overflow int.
			double len = Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
			if (len > 0) {
				int size = mDIST * 3;
				// Unit vector from the location towards the target.
				double ux = (x2 - x1) / len, uy = (y2 - y1) / len;
				// the head sits on the target, or on the screen edge when the target is off it
				double d = visible ? len : Math.min(len, Math.min(mWidth, mHeight) / 2 - size);
				// Arrow tip. Example: on a 240 × 320 screen with size 12, an off-screen target
				// puts the tip 240 / 2 − 12 = 108 pixels from the location, or nearer if the
				// target is closer.
				int tx = (int) (x1 + ux * d), ty = (int) (y1 + uy * d);
				// The tip and two base corners lie 2 × size back along the line and size to either
				// side of it, along the perpendicular (−uy, ux).
				g.fillTriangle(tx, ty, (int) (tx - ux * size * 2 - uy * size), (int) (ty - uy * size * 2 + ux * size),
						(int) (tx - ux * size * 2 + uy * size), (int) (ty - uy * size * 2 - ux * size));
			}
		}
	}

	/**
	 * Greys the screen beyond the edges of the map, which is drawn enlarged by the scale about the
	 * middle of the screen.
	 */
	public void drawBorder(Graphics g) {
		// The screen centre shows map pixel anchor + (cx, cy), so map x 0 lands at −ax·s + cx.
		// Example: width 240, anchor x −100 and scale 2 give ax = 20 and left = −40 + 120 = 80,
		// which leaves an 80-pixel grey strip on the left.
		int s = getScale(), cx = mWidth / 2, cy = mHeight / 2;
		int ax = getXAnchor() + cx, ay = getYAnchor() + cy;
		int left = -ax * s + cx, top = -ay * s + cy;
		int right = (mDesc.mMapWidth - ax) * s + cx, bottom = (mDesc.mMapHeight - ay) * s + cy;
		g.setColor(BORDER_COLOR);
		// Each side is filled only when that map edge lies inside the screen; the corners may be
		// filled twice.
		if (left > 0)
			g.fillRect(0, 0, left, mHeight);
		if (right < mWidth)
			g.fillRect(right, 0, mWidth - right, mHeight);
		if (top > 0)
			g.fillRect(0, 0, mWidth, top);
		if (bottom < mHeight)
			g.fillRect(0, bottom, mWidth, mHeight - bottom);
	}

	/**
	 * The current view in an image of the screen size (the given one when it fits), turned by
	 * rotation degrees and enlarged by scale; null while nothing is shown. With blocking the
	 * missing tiles are loaded first.
	 */
	public Image getTmpImage(int scale, int rotation, boolean filterBitmap, Image img, boolean blocking) {
		// There is nothing to copy before the first draw, or without a screen size.
		if (mViews == null || mWidth <= 0 || mHeight <= 0)
			return null;
		if (blocking) {
			try {
				// Load errors are logged, and the image is built from whatever tiles are present.
				waitForLocation(getXLocation(), getYLocation(), true);
			} catch (Exception ex) {
				Log.logErrorNoUi("getTmpImage", ex);
			}
		}
		// The given image is reused only when it is mutable and exactly screen-sized; otherwise a
		// new one is created and returned instead.
		if (img == null || !img.isMutable() || img.getWidth() != mWidth || img.getHeight() != mHeight)
			img = Image.createImage(mWidth, mHeight);
		Graphics g = img.getGraphics();
		// The background shows where tiles are missing or where the turned view leaves corners
		// open.
		g.setColor(BORDER_COLOR);
		g.fillRect(0, 0, mWidth, mHeight);
		g.setFilterBitmap(filterBitmap);
		// Rotations of 0 and 360 skip the turn; any other value is passed as 360 − rotation.
		if (rotation != 0 && rotation != 360)
			g.setRotationCentered(360 - rotation);
		// A scale of 1 or less draws unscaled.
		if (scale > 1)
			g.setScaleCentered(scale);
		// Uses the views from the last draw or waitForLocation; the airway is not included.
		drawViews(g, mViews);
		return img;
	}

	// ---------------------------------------------------------------- input

	public int keyAction(int gameAction, int keyCode) {
		// The default step is an eighth of the longer side, e.g. 40 on a 240 × 320 screen.
		return keyAction(gameAction, keyCode, Math.max(mWidth, mHeight) / 8);
	}

	/**
	 * Scrolls by step pixels of the screen.
	 *
	 * @return 1 when moved, -1 for keys that don't move the map
	 */
	public int keyAction(int gameAction, int keyCode, int step) {
		int dx = 0, dy = 0;
		// Screen pixels become map pixels, at least 1: a step of 40 at scale 3 moves 13 map
		// pixels, and at scale 64 it still moves 1.
		step = Math.max(1, step / getScale());
		switch (gameAction) {
		case Canvas.UP:
			dy = -step;
			break;
		case Canvas.DOWN:
			dy = step;
			break;
		case Canvas.LEFT:
			dx = -step;
			break;
		case Canvas.RIGHT:
			dx = step;
			break;
		default:
			// Other keys leave both the location and mScrollDirection untouched.
			return -1;
		}
		mScrollDirection = true;
		try {
			setLocation(getXLocation() + dx, getYLocation() + dy);
		} catch (Exception ex) {
			Log.logErrorNoUi("keyAction", ex);
			// A failed move is logged and reported like a key that does not move.
			return -1;
		}
		return 1;
	}

	public boolean pointerPressed(int x, int y) {
		if (!mEnabled)
			return false;
		// Records the start of the drag; while disabled the press is not taken, so a drag or
		// release that follows it does nothing.
		mPointerDown = true;
		mPointerX = x;
		mPointerY = y;
		mPointerLocX = getXLocation();
		mPointerLocY = getYLocation();
		return true;
	}

	/**
	 * Drags the map with the pointer.
	 */
	public boolean pointerDragged(int x, int y) {
		if (!mPointerDown)
			return false;
		int s = getScale();
		try {
			// The move is the offset from the press divided by the scale, in the opposite
			// direction: dragging 30 screen pixels right at scale 2 moves the location 15 map
			// pixels left, so the map follows the finger.
			setLocation(mPointerLocX - (x - mPointerX) / s, mPointerLocY - (y - mPointerY) / s);
		} catch (Exception ex) {
			// A failed move is logged, and the drag still counts as handled.
			Log.logErrorNoUi("pointerDragged", ex);
		}
		return true;
	}

	public boolean pointerReleased(int x, int y) {
		if (!mPointerDown)
			return false;
		mPointerDown = false;
		// The licence check runs once per drag, on release, not on every move.
		doMapBlockedCheck();
		return true;
	}

	// ---------------------------------------------------------------- licence

	/**
	 * Shows or removes the window that blocks map areas and zoom levels the licence doesn't cover.
	 */
	public static void doMapBlockedCheck() {
		// Works without an instance through the static This and the shared mDesc; it does nothing
		// before a map exists.
		MapBase map = This;
		MapDescriptor desc = mDesc;
		if (map == null || desc == null)
			return;
		// When there is an atlas, its current index decides which zoom level is checked; otherwise
		// the map's own index does.
		int zoomIdx = map.mAtlas != null ? map.mAtlas.getCurrentMapIdx() : desc.mMapZoomIndex;
		PermissionState state = Permissions.getPERMISSION_isMapAnchorBlocked(desc, zoomIdx, map.getXLocation(), map.getYLocation());
		// The window is shown only when updateMapBlockedWindowState returns true for this state.
		if (GuiLayer.updateMapBlockedWindowState(desc, state)) {
			Application.getInstance().getGui().displayMapBlockedWindow(new ContentId[] { desc.getContentId() },
					Permissions.getPERMISSION_isMapAnchorBlocked_Info(), state);
		}
	}
}
