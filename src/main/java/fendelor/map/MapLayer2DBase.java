/*
 * Abstract 2D map layer that opens a single map or a multi-zoom atlas, shows it on a canvas, and
 * routes location updates, keys and pointer gestures to the map and its overlay panes (track
 * editor, recorded trace, POIs, reticle, selection rectangle). The map object and the panes are
 * created on the first successful openMap and reused afterwards, so most input and paint paths
 * assume an earlier open. mClosed, mDesc and mDescBase describe what is open. mThCounter and
 * mNoLocUpdate keep locationUpdated from overlapping close and track changes. lockOpen stops a
 * second open from starting while one runs. Painting applies rotation and scale to an IGraphicsEx
 * before drawing the map, then draws the overlays on top.
 */
package fendelor.map;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.IGraphicsEx;
import onyx.platform.Platform;
import onyx.util.MathUtil;

import fendelor.apps.common.Application;
import fendelor.apps.common.IGui;
import fendelor.apps.common.IMap;
import fendelor.apps.common.PhoneInfo;
import fendelor.apps.common.SetLocationReason;
import fendelor.gui.AlertBox;
import fendelor.gui.Animation;
import fendelor.gui.CanvasLayer;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.history.HistoryManager;
import fendelor.history.LastLocationEntry;
import fendelor.io.FileDB;
import fendelor.lang.StringTable;
import fendelor.location.Compass;
import fendelor.location.Coordinate;
import fendelor.location.GpsTimer;
import fendelor.location.ILocation;
import fendelor.location.LocationProvider;
import fendelor.poi.PoiProvider;
import fendelor.track.ITrackDrawingSettingsHost;
import fendelor.track.ITrackEditListener;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.track.TrackUtil;
import fendelor.util.AffineTransform;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;
import fendelor.util.ThreadLight;

/**
 * implementation of common MapLayer2D code
 */
public abstract class MapLayer2DBase extends CanvasLayer implements IMapLayer, IMap, IMapComponentHost
{
	/**
	 * GUI host that receives info-pane text, scale, rotation, satellite state and the current map
	 * from this layer.
	 */
	private IGui mGui;

	/**
	 * Limit for mUpdateCounter: locationUpdated stops counting once it passes this value in either
	 * direction, so the counter stays within -5..5.
	 */
	private static final int TRACK_ANGLE_OFFSET = 4;

	int mAg;

	/**
	 * Compass orientation mode saved when a tap turns the reticle off.
	 * updateReticleDependentStates restores geomagnetic mode only when this holds 1, then resets
	 * it to 0.
	 */
	private int mPreOrientationMode;

	/** additional drawing scale */
	private float mDrawingScale = 1.0F ;

	/**
	 * Last known coordinate. It is set by setLocation, by location updates that fall inside the
	 * map, and by getLocation while the reticle is off.
	 */
	protected Coordinate mCurrentPoint;

	/**
	 * Track passed to setTrackRecording. It is kept even when no map is open, so getRecordingTrack
	 * can return it.
	 */
	private Track mCurrentlyRecordingTrack;

	/**
	 * Starts true and becomes false only near the end of a successful openMap. Painting, input
	 * handling and location following all check it first.
	 */
	private boolean mClosed = true;

	/**
	 * One-shot request that the next onPaint consumes to draw north-up. The reticle branch takes
	 * priority over it.
	 */
	private boolean mSetNorth;

	/**
	 * Count of locationUpdated calls in progress, guarded by this object's monitor. A second call
	 * returns early while it is above zero, and close and setTrackInternal wait for it to drop to
	 * zero.
	 */
	private int mThCounter = 0;

	/**
	 * Outer reference that the anonymous Logo, Map and Animation subclasses use to reach this
	 * layer's setAnimation and onPaint.
	 */
	private MapLayer2DBase This = this;

	/**
	 * Reentrancy guard for immediatelyRepaint, so a repaint that this method forces cannot start
	 * another forced repaint.
	 */
	private boolean exit = false;

	/**
	 * Provider state seen by the previous update. A network-based fix is ignored while this is 1.
	 */
	private int mLastProviderState;

	/**
	 * Rotated screen position of the last single-finger release that reached the reticle or the
	 * map.
	 */
	private int[] mLastReleasedLocation = new int[2];

	/** auxiliary variable for getLocationPixel. stored to avoid always new instantiation */
	private int[] mXYPos = new int[2];

	/**
	 * True while openMap runs. It is changed only through lockOpen, and keyPressed ignores keys
	 * while it is set.
	 */
	protected boolean mDuringOpen = false;

	/**
	 * At most one key or gesture repeat task exists; the startKeyTask variants do nothing while
	 * this is non-null.
	 */
	protected KeyTask mKeyTask;

	protected Timer mKeyTimer;

	/**
	 * Zoom-level descriptor that is currently shown. close sets it to null, so isOpen needs it
	 * non-null and mClosed false.
	 */
	protected MapDescriptor mDesc;

	/**
	 * Opened map or atlas. For an atlas, mDesc is the descriptor at the atlas's current index.
	 */
	protected MapDescriptorBase mDescBase;

	/**
	 * Whether the out-of-map notice is shown, so setGpsOutOfMap changes info pane slot 1 only on a
	 * change of state.
	 */
	private boolean mGpsOutOfRangeSet;

	/**
	 * True while a pan or fling animation runs. It blocks new ones, and it is cleared by the
	 * animation's release or by the next pointer press.
	 */
	private boolean mInSetLocationAnimation;

	private boolean mRotateIsRunning;

	/**
	 * -1 means no rotation animation is running. Any other value is the angle, in 0..360 degrees,
	 * that onPaint applies to the graphics in place of mCurrentRotation.
	 */
	private float mAnimateRotation = -1;

	/**
	 * Map rotation in degrees. hasCurRotation treats both 0 and 360 as unrotated.
	 */
	private int mCurrentRotation;

	/**
	 * Angle for which both rotation transforms were last built. initRotationTrans rebuilds them
	 * only when mCurrentRotation differs from it.
	 */
	private int mTransRotation;

	/**
	 * Heading derived from the track pane for compass rotation. -1 means no track heading is
	 * available.
	 */
	private int mTrackAngle = -1;

	/**
	 * Direction counter for the track heading, moved by locationUpdated according to
	 * mTrackPane.mInvDirection. onPaint reads its sign.
	 */
	private int mUpdateCounter;

	/**
	 * Bitmap filtering state shared across frames. It is turned on while the map is scaled or
	 * rotated, and turned off on the graphics once neither holds.
	 */
	private boolean mFilterBitmap;

	/**
	 * Background logo shown while no map is drawn. It also carries the zoom snapshot animation and
	 * the map index picked by a pinch.
	 */
	protected Logo mMapBg;

	/**
	 * Set by setTrackInternal while it swaps tracks, so location updates return without touching
	 * the panes.
	 */
	private boolean mNoLocUpdate;

	/**
	 * Rotation about the screen centre, used to map pointer coordinates into the unrotated map
	 * space.
	 */
	private AffineTransform mRotationTrans = new AffineTransform();

	/**
	 * Same rotation about the origin, used to turn pan offsets, which are relative, into map
	 * offsets.
	 */
	private AffineTransform mRotationTrans0 = new AffineTransform();

	/**
	 * Cleared on every non-internal open.
	 */
	protected float[] mScales;

	protected Map mMap;

	protected TrackPane mTrackPane;

	protected PoiDrawingPane mPoiDisplay;

	protected TrackDrawingPane mTrackDisplay;

	private ITrackEditListener mTrackEditListener;

	protected ReticlePane mReticlePane;

	/**
	 * Marks that the next single-finger release ends a drag or follows a reticle change, not a
	 * tap. The release then skips the tap handling and may start a fling.
	 */
	private boolean mIngnorReleased;

	/**
	 * Set by any two-finger event so the following release does not turn the reticle off. It is
	 * cleared on the next single-finger press.
	 */
	private boolean mIngnorReleased2;

	/**
	 * Atlas pre-scale factor, 2 to the power of getPreScale, or 1 when the pre-scale is below 1;
	 * for example a pre-scale of 2 gives 4. setScale multiplies by it and getScaleBase divides it
	 * out.
	 */
	private int mMapScale = 1;

	/**
	 * True when the last location update lay inside the open map. A reopen of the same atlas name
	 * restores it.
	 */
	protected boolean mValidDataExists;

	/**
	 * Non-null only while the user selects a download or delete area.
	 */
	private MapRectangle mMapSelectionRectangle;

	private GestureDetector mGestureDetector = new GestureDetector(this);

	public boolean mPreventEnableReticleOnce = false;

	/**
	 * @param gui
	 *
	 * @throws Exception initialization of MapLayer2D failed.
	 */
	public MapLayer2DBase(final IGui gui) throws Exception {
		// The native painter is requested before any size is read or any component is created.
		requestAttachNativePainter();
		this.mGui = gui;
		this.mKeyTimer = new Timer();

		int h = getHeight();
		int w = getWidth();

		// Without full display, a size stored earlier in MapComponentAdapter replaces the canvas
		// size, provided it is positive.
		if(!GuiMaster.FULL_DISPLAY) {
			if(MapComponentAdapter.mHeight>0)
				h = MapComponentAdapter.mHeight;
			if(MapComponentAdapter.mWidth>0)
				w = MapComponentAdapter.mWidth;
		}

		MapComponentAdapter.init(w, h, null);
		MapSymbols.init(PhoneInfo.getPhone().getMapSymbolsSize(w, h));

		// Background logo sized to the map area. Animations it starts are passed on to this
		// layer's setAnimation.
		mMapBg = new Logo("l_logo.png", null, w, h)
		{
			@Override
			public void setAnimation(Animation a)
			{
				This.setAnimation(a);
			}
		};

		mReticlePane = new ReticlePane(this);
		// Created after mReticlePane because its callbacks read and change that pane.
		mReticleController = createReticlePaneStateController();

		// reset geomagnetic orientation
		Compass.setGeomagnetic(false);
	}

	/**
     * @return the settings host or null if no host is available
     */
    @Override
    public ITrackDrawingSettingsHost getTrackDrawingSettingsHost()
    {
        // Returns the edit listener only when it also implements the settings host interface.
        return mTrackEditListener instanceof ITrackDrawingSettingsHost ? (ITrackDrawingSettingsHost)mTrackEditListener : null;
    }

    @Override
	public void repaintMap()
	{
		repaint();
	}

    @Override
    public void setProgressTicker(final String text)
    {
        // The ticker is changed through GuiMaster.callSerially, not set directly. Null text
        // removes the ticker.
        GuiMaster.callSerially(new Runnable() {
            @Override
            public void run()
            {
                mCanvas.setTicker(text != null ? new Ticker(text) : null);
            }
        });
    }

    @Override
    public void setTrackEditListener(final ITrackEditListener listener, final Track track) {
		// A non-null listener opens the track for editing; a null one sets the same track
		// read-only.
		mTrackEditListener = listener;
		if (listener != null) {
			setTrackInternal(track, false, true);
		} else {
			setTrackInternal(track, false, false);
		}
	}

	@Override
	public ITrackEditListener getTrackEditListener()
	{
		return mTrackEditListener;
	}

	@Override
	public void setNorth()
	{
		mSetNorth = true;
		repaint();
	}

	public void addTPs(Vector<Coordinate> tps)
	{
	}

	@Override
	public void onEditTrackChanged(final TrackPoint tp, boolean finish) {
		// A finish call ends editing. Otherwise the given track point moves to the pixel at the
		// map centre. In both cases the track pane anchor is rebuilt before the repaint.
		if (finish)
			mTrackPane.finishTrackEditing();
		else if (tp != null) {
			int px = mMap.getXLocation();
			int py = mMap.getYLocation();
			tp.setPixelXYPos(px, py);
		}
                
                if (mTrackPane != null)
                    mTrackPane.initAnchor();
		repaintMap();
	}

	/**
	 * POIs are hidden while a rectangle is active, and their earlier enabled state is saved first.
	 * On clearing, POIs are enabled again only if that saved state was true. The rectangle takes
	 * the current drawing scale before start.
	 */
	private void setMapSelectionRectangle(MapRectangle mapRectangle) {
		if (mapRectangle!=null){
			mBeforeRectPoisState = PoiProvider.getInstance().getPoisEnabled();
			PoiProvider.getInstance().setPoisEnabled(false);
			mPoiDisplay.initAnchor();
			mapRectangle.setDrawingScale(mDrawingScale);
			mapRectangle.start();
		} else
			if(mBeforeRectPoisState){
				PoiProvider.getInstance().setPoisEnabled(mBeforeRectPoisState);
				mPoiDisplay.initAnchor();
			}
		mMapSelectionRectangle = mapRectangle;
	}
	private boolean mBeforeRectPoisState;

	/**
	 * The download flag decides whether the rectangle's confirm action runs doRectDownload or
	 * doRectDelete. Cancel clears the rectangle and restores the POIs.
	 */
	private void createSelectionRectange(boolean download) {
		setMapSelectionRectangle(new MapRectangle(this, download) {

			@Override
			public void setText(String t) {
				mGui.setInfoPaneText(t, -1, false);
			}

			@Override
			public void startDownload() {
				doRectDownload();
			}

			@Override
			public void startDelete() {
				doRectDelete();
			}

			@Override
			public void canceled() {
				setMapSelectionRectangle(null);
			}
		});
	}


	/**
	 * set drawing scale, that is additional scale to map zoom.
	 * @param scale
	 */
	public void setDrawingScale(float scale)
	{
		// Stores the scale and passes it to each part that exists. The panes may still be null
		// before the first open.
		mDrawingScale  = scale;
		if(mMap != null)
			mMap.setDrawingScale(scale);
		if(mTrackPane != null)
			mTrackPane.setDrawingScale(scale);
		if(mTrackDisplay != null)
			mTrackDisplay.setDrawingScale(scale);
		if(mPoiDisplay != null)
			mPoiDisplay.setDrawingScale(scale);
		if(mMapSelectionRectangle != null)
			mMapSelectionRectangle.setDrawingScale(scale);
	}

	@Override
	public boolean isOpen()
	{
		return mDesc != null && !mClosed;
	}

	@Override
	public boolean isClosed()
	{
		return !isOpen();
	}

	/**
	 * @return the mDescBase
	 */
	public MapDescriptorBase getMapDescriptor()
	{
		return mDescBase;
	}

	/**
	 * @return the currently opened maps
	 */
	@Override
	public MapDescriptorBase[] getOpenedMaps()
	{
		return new MapDescriptorBase[] { mDescBase };
	}

	@Override
	public void repaintApp()
	{
		repaint();
	}

	@Override
	public void refreshApp()
	{
	}


	/**
	 * Pixel position of the coordinate when the descriptor contains it. Null when the layer is
	 * closed or the coordinate is null.
	 */
	private int[] getValidPosition(Coordinate loc) {
		return !mClosed && loc != null ? mDesc.containsPosition(loc) : null;
	}

	/**
	 * Tries the pixel position first and falls back to positioning by coordinate when the map
	 * reports false.
	 */
	public void setLocation(int[] xy, Coordinate point) {
		if (!setLocation(xy)) {
			setLocation(point);
		}
	}

	@Override
	public void setLocationWithReason(SetLocationReason reason, Coordinate point)
	{
		// The reticle controller hears the reason before the move. The POI anchor is rebuilt only
		// for a non-null reason, and POIs are refreshed without network use.
		mReticleController.onSetLocationWithReason(reason);
		setLocationAnimated(point);
		if(reason != null && mPoiDisplay != null)
			mPoiDisplay.initAnchor();
		refreshPois(false);
		mGui.setInfoPaneLocation(point);
		repaint();
	}

	/**
	 * Hook that moves without animation here; subclasses may override it.
	 */
	protected void setLocationAnimated(Coordinate point)
	{
		setLocation(point);
	}

	@Override
	public int[] setLocation(Coordinate point) {
		// The coordinate is remembered even when no map exists yet, so a later open can centre on
		// it. Returns the map's result, or null when there is no map or the move fails; failures
		// are logged.
		try {
			mCurrentPoint = point;
			if (mMap != null) {
				return mMap.setLocation(point);
			}
		} catch (Exception ex) {
			Log.logError(StringTable.mError_0060, ex);
		}
		return null;
	}

	public boolean setLocation(int[] p) {
		// Expects a two-element pixel array. Returns false when the map refuses the move or
		// throws.
		boolean z=false;
		try {
			z = mMap.setLocation(p[0], p[1], false);
		} catch (Exception ex) {
			Log.logError(StringTable.mError_0060, ex);
		}
		return z;
	}

	@Override
	public Coordinate getLocation() {
		if (mMap != null) {
			Coordinate p = mMap.getLocation();
			if (!mReticleController.isReticleEnabled() && p != null && p.isValid())
				mCurrentPoint = p;
		}
		return mCurrentPoint;
	}

	public void doRectDelete(){
		// Deletion runs only at map scale 1. The preloader screen replaces the GUI until its hide
		// callback restores the GUI and shows the info alert.
		if (getScale() == 1) {
			enableRectDelete(false);
			mGui.disableHttpStandardProgresssListener(true);
			GuiMaster.getDefaultDisplay().setCurrent(
					new TileMapPreloader(getRectLocation(),
							(MapAtlas) getOpenedMap(), false) {
						@Override
						public void hide() {
							mGui.disableHttpStandardProgresssListener(false);
							GuiMaster.getDefaultDisplay().setCurrent(mGui);
							AlertBox.showInfo2(StringTable.mInformation,
									StringTable.mMapDeleteMapsErr);
						}

					});
			setMapSelectionRectangle(null);
		}
	}

	@Override
	public void enableRectDelete(boolean f){
		if (f){
			createSelectionRectange(false);
		}
		repaint();
	}

	@Override
	public void enableRectDownload(boolean f){
		if (f){
			createSelectionRectange(true);
		}
		repaint();
	}

	/**
	 * Hides the rectangle mode, then shows the preloader in download mode. On hide, the
	 * preloader's last error text, if any, is shown with the finished message.
	 */
	public void doRectDownload(){
		enableRectDownload(false);
		mGui.disableHttpStandardProgresssListener(true);
		GuiMaster.getDefaultDisplay().setCurrent(
				new TileMapPreloader(getRectLocation(), (MapAtlas) getOpenedMap(), true) {
					@Override
					public void hide() {
						mGui.disableHttpStandardProgresssListener(false);
						GuiMaster.getDefaultDisplay().setCurrent(mGui);
						// One-element array filled by lastDownloadError with the error text.
						String[] strerr = new String[1];
						boolean err = lastDownloadError(strerr);
						AlertBox.showInfoNoTimeout(err ? StringTable.mMapDownlFinishedError : StringTable.mMapDownlFinished,strerr[0]);
					}
				});
		setMapSelectionRectangle(null);
	}

	@Override
	public boolean hasRect() {
		return mMapSelectionRectangle != null;
	}

	@Override
	public Coordinate[] getRectLocation() {
		// Always returns two elements, both null when no rectangle is active.
		return mMapSelectionRectangle != null ? new Coordinate[] {
				mMapSelectionRectangle.getTopLeft(),
				mMapSelectionRectangle.getBootonRight() }
		: new Coordinate[] { null, null };
	}

	@Override
	public int[] getLocationPixel() {
		// Reuses one array for every call, so callers must copy the values before the next call.
		mXYPos[0] = mMap.getXLocation();
		mXYPos[1] = mMap.getYLocation();
		return mXYPos;
	}

	@Override
	public float getPixe2MeterFactor() {
		return getPxToMeter();
	}

	/**
	 * @return true if the last location update delivered a position inside the map. false otherwise
	 */
	@Override
	public boolean hasValidLocation() {
		return mValidDataExists;
	}

	public void setGpsOutOfMap(boolean f, final Coordinate c)
	{
		// Only a change of state touches info pane slot 1: the out-of-map text is set or cleared.
		if (mGpsOutOfRangeSet != f) {
			if (f)
				mGui.setInfoPaneText(StringTable.mMapGpsPosOutOfMap, 1);
			else
				mGui.setInfoPaneText(null, 1);
			mGpsOutOfRangeSet = f;
		}
	}

	@Override
	public void locationUpdated(final LocationProvider provider, final ILocation gps_information)
	{
		// Updates without a provider are ignored completely.
		if (provider == null)
			return;

		provider.ShowLocationProviderStatusAltertsChecked();
		Coordinate point = null;
		int providerState = provider.getState();
		if(gps_information!=null){
			point = gps_information.getLocation();
		}

		// Null when closed, when there is no fix, or when the fix lies outside the open map.
		int[] xy = getValidPosition(point);
		boolean validData = xy != null;

		// A fix inside the map is stored and given to the map before the concurrency checks, so
		// the position marker follows even when the rest of this update is skipped.
		if(validData){
		    mCurrentPoint = point;
		    mMap.setPosition(mCurrentPoint);
		}

		// Entered when the layer is open or a track swap is in progress. The synchronized block
		// then returns early in the swap case, so only a closed layer with no swap reaches the
		// final branch.
		if (mNoLocUpdate || !mClosed)
		{
			// Only one update runs at a time. When Platform.Instance.isIphone() is false, the
			// counter is raised here and lowered in finally, so close and setTrackInternal can
			// wait for it.
			synchronized (this) {
				if (mThCounter > 0 || mMap == null || mClosed || mNoLocUpdate)
					return;
				if(!Platform.Instance.isIphone())
			     mThCounter++;
			}
			try
			{

				mReticleController.onLocationUpdated(providerState, validData, gps_information);

				// States 2 and 3 drop validity and the quality level; state 3 also resets compass
				// orientation and refreshes the map. States 1 and 4 process the fix, and other
				// states change nothing.
				switch (providerState) {
					case 2:
					{
						setGpsOutOfMap(false, null);
						mValidDataExists = false;
						mTrackPane.setLevel(-1);
						break;
					}
					case 3:
					{
						setGpsOutOfMap(false, null);
						mValidDataExists = false;
						mTrackPane.setLevel(-1);
						Compass.setOrientation(0);
						mMap.update();
						break;
					}
					case 1:
					case 4:
					{
						if (point != null)
						{
							mValidDataExists = validData;

							// The quality level reaches the track pane only while satellite
							// display is on. gps_information is non-null here because point came
							// from it.
							boolean sat_enabled = mGui.isSatelliteEnabled();
							if(sat_enabled)
								mTrackPane.setLevel(gps_information.getQualityLevel());

							if (!mValidDataExists)
								setGpsOutOfMap(true, point);
							else
								setGpsOutOfMap(false, point);

							// network based location method
							boolean net = gps_information.getLocationMethod() == 131072;

							if(mValidDataExists && sat_enabled){
								String[] info = mGui.getInfoPaneText(1);
								// The network notice shows only when the fix is valid and
								// satellite display is on. The text is cleared only when slot 1
								// still holds that same string object.
								if (net){
									// previous state was 1: skip the rest of this update
									if (mLastProviderState == 1)
										break;
									mGui.setInfoPaneText(StringTable.mMapCanvas_NetPos, 1);
								} else if (info!=null && info[0]==StringTable.mMapCanvas_NetPos)
									mGui.setInfoPaneText(null, 1);
							}

							if (!mValidDataExists) {
								Compass.setOrientation(0);
								mMap.update();
							}
							// The view follows the fix only while the reticle is on: the map
							// recentres and the POI anchor is rebuilt.
							if (xy != null) {
								if (mReticleController.isReticleEnabled()) {
									setLocation(xy, point);
									if(mPoiDisplay != null)
										mPoiDisplay.initAnchor();

									if(mTrackPane!=null) {
										if (mTrackPane.mInvDirection) {
											// Counts toward -5 while the track runs in inverse
											// direction and toward +5 otherwise. The sign is used
											// later by onPaint.
											if (mUpdateCounter >= -TRACK_ANGLE_OFFSET)
												mUpdateCounter--;
										} else if (mUpdateCounter <= TRACK_ANGLE_OFFSET)
											mUpdateCounter++;
									}
									// When neither GuiLayer position flag 2 nor 64 is set, flag 2
									// is set.
									boolean en = GuiLayer.mPos.getFlag(2);
									boolean en2 = GuiLayer.mPos.getFlag(64);
									if (!(en || en2)){
										GuiLayer.mPos.setFlag(2);
									}
								}
							}
						}
						break;
					}
					default:
					break;
				}
				mLastProviderState = providerState;
				// Repaints are skipped while the layer is paused.
				if (!mPaused)
					repaint();
			}
			catch (RuntimeException rte)
			{
				throw rte;
			}
			finally
			{
				// Lowers the counter and wakes a close or setTrackInternal waiting in wait(100).
				// It mirrors the raise, so it is skipped under the same platform check.
				if(!Platform.Instance.isIphone()) {
					synchronized (this)
					{
						mThCounter--;
						notify();
					}
				}
			}
		}
		else
		{
			// A closed layer only clears any out-of-map notice.
			setGpsOutOfMap(false, null);
		}
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public void setTrackEditable(boolean e) {
	}

	@Override
	public void setMode(int mode, int value) {
	}

	@Override
	public int getMode(int mode) {
		return 0;
	}

	@Override
	public void setDateTimeUTC(int year, int month, int day, int hour, int minute) {
	}

	public boolean open3D() {
		return false;
	}

	public boolean close3D() {
		return false;
	}

	@Override
	public void setAirway(TrackPoint tp, boolean always) {
		// A null point is sent as pixel 0,0.
		if (tp == null)
			setAirway(0, 0, always);
		else
			setAirway(tp.mPixelPosX, tp.mPixelPosY, always);
	}

	@Override
	public void setAirway(int x, int y, boolean always) {
		if (mMap != null) {
			mMap.setAirway(x, y, always);
		}
	}

	@Override
	public void setAirway(int x, int y, boolean always, boolean use_arrow) {
		if (mMap != null) {
			mMap.setAirway(x, y, always, use_arrow);
		}
	}

	@Override
	public boolean isReticleEnabled() {
		// Reports false until the controller exists.
		return mReticleController != null? mReticleController.isReticleEnabled() : false;
	}

	@Override
	public void setTrack(Track track) {
		setTrackInternal(track, false, false);
	}

	@Override
	public boolean isTrackEditable()
	{
		return mTrackPane != null && mTrackPane.isEditable();
	}

	@Override
	public int getCurrentMapIdx() {
		// A single map always reports index 0.
		return mDescBase instanceof MapAtlas ? ((MapAtlas) mDescBase).getCurrentMapIdx() : 0;
	}

	@Override
	public MapDescriptor getOpenedMapZoom() {
		return mDesc;
	}

	@Override
	public MapDescriptorBase getOpenedMap() {
		return mDescBase;
	}

	@Override
	public MapDescriptorBase getOpenedSkinMap() {
		return getOpenedMap();
	}

	protected void startKeyTask(int key, int delay)
	{
		// Repeats every 25 ms after the given delay, as a non-keyboard task.
		startKeyTask(key, delay, 25);
	}

	protected void startKeyTask(int key)
	{
		// Keyboard repeat task that starts at once with a 25 ms period. Only keyboard tasks scroll
		// the map.
		if (mKeyTask == null && mKeyTimer != null)
			mKeyTask = new KeyTask(key, 0, 25, true);
	}

	protected void startKeyTask(int key, int delay, int period)
	{
		if (mKeyTask == null && mKeyTimer != null)
			mKeyTask = new KeyTask(key, delay, period);
	}

	protected boolean stopKeyTask()
	{
		// Returns whether the task had run at least once; pointerReleased treats true as a
		// completed long press. Cancelling also ends map scroll mode.
		boolean mRun = false;
		if (mKeyTask != null && mKeyTimer != null)
		{
			mRun = mKeyTask.mRun;
			mKeyTask.cancel();
			if (mMap != null)
				mMap.mScrollDirection = false;
			mKeyTask = null;
			repaint();
		}
		return mRun;
	}

	/**
	 * Timer task for a key or gesture. A FIRE task runs once and turns on the reticle when the
	 * device has GPS. Any other key turns off an active reticle, and a keyboard task otherwise
	 * scrolls the map each period unless it is closed, loading or animating.
	 */
	private class KeyTask extends TimerTask
	{
		int mKey;
		boolean mRun;
		boolean mKeyboard;

		public KeyTask(int key, int delay, int period, boolean keyboard)
		{
			init(key, delay, period);
			this.mKeyboard = keyboard;
		}

		public KeyTask(int key, int delay, int period)
		{
			init(key, delay, period);
		}

		private void init(int key, int delay, int period)
		{
			this.mKey = key;
			// FIRE, or a period of 0, schedules a single run after the delay.
			if (key != Canvas.FIRE && period != 0)
				mKeyTimer.schedule(this, delay, period);
			else
				mKeyTimer.schedule(this, delay);
		}

		@Override
		public void run()
		{
			// Records that the delay passed, which stopKeyTask reports back to its caller.
			mRun = true;
			if (this.mKey == Canvas.FIRE)
			{
				if (!isReticleEnabled() && Application.getInstance().hasGPS())
					enableReticle(true);
			}
			else
			{
                if (mReticleController.isReticleEnabled())
                	enableReticle(false);
                else
                {
		            if (mKeyboard && !mClosed && !mMap.isLoading() && !isAnimationRunning())
		            {
		                mMap.keyAction(this.mKey, -1, 12);
		            }
                }
			}
		}
	}

	protected synchronized boolean lockOpen(boolean flag)
	{
		// Test-and-set: returns the previous flag, so openMap can detect an open already in
		// progress.
		boolean ret = mDuringOpen;
		mDuringOpen = flag;
		return ret;
	}

	public float[] getCurrentMapScales()
	{
		// Scales of the atlas levels relative to the current descriptor. Null for a single map or
		// when nothing is open.
		if (mDescBase instanceof MapAtlas && mDesc != null) {
			MapAtlas atlas = (MapAtlas) mDescBase;
			return atlas.getRelativeMapScales(mDesc);
		}
		return null;

	}

	public boolean open(final MapDescriptorBase descE) throws Exception {
		return open(descE, null);
	}

	@Override
	public boolean open(final MapDescriptorBase descE, final MapLayerState state) throws Exception {
		return open(descE, state, false);
	}

	public boolean open(final MapDescriptorBase descE, final MapLayerState state, boolean intern) throws Exception {
		// A saved state may change the atlas index and return a starting scale before the open.
		// canOpen failures are thrown with the message it filled in.
		int scale = 1;
		if(state!=null){
			scale = applyMapLayerState(state, descE);
		}
		Coordinate point = null;
		if(state!=null){
			point = state.mMapLocation;
		}
		{
			StringBuffer info = new StringBuffer();
			if (descE.canOpen(info) != 0)
				throw new Exception(info.toString());
		}
		return openMap(intern, descE, point, scale);
	}

	protected Map createMap(MapDescriptor desc) throws Exception
	{
		// Map whose notify callbacks are ignored while the background zoom animation runs. While
		// the layer is open, loading start shows the load text and paints at once, and loading end
		// clears the text.
		return new Map(this, desc, mMapBg)
        {
            @Override
            public void notify(int info) {
                if (!mMapBg.mHasAnimation)
                {
                    switch (info)
                    {
                        // repaint request
                        case 1:
                            repaint();
                            break;
                        // map loading started
                        case 2:
                            if (!mClosed)
                            {
                                mGui.setInfoPaneText(GuiLayer.LOAD_MAP_STR, 1);
                                immediatelyRepaint();
                            }
                            break;
                        // map loading finished
                        case 3:
                            if (!mClosed)
                            {
                                mGui.setInfoPaneText(null, 1);
                                repaint();
                            }
                            break;
                        default:
                        break;
                    }
                }
            }

            @Override
            public void setAnimation(Animation a)
            {
                This.setAnimation(a);
            }
        };
	}

	/**
	 * Opens a descriptor or atlas. internal is true for zoom changes within the same atlas: they
	 * keep the reticle, validity and satellite state and may animate the change of scale. Returns
	 * true only when a different descriptor was opened.
	 */
	private boolean openMap(final boolean internal, final MapDescriptorBase dc, Coordinate point, final int dscale) throws Exception
	{
		// Returns false while another open runs; that open keeps the lock and releases it itself.
		if(lockOpen(true)){
			// reopen. return false.
			return false;
		}
		try {
		mMapBg.setLogo(null, null);
		MapDescriptor desc = null;
		boolean setValidDataExists = false;
		boolean lastValidDataExists = mValidDataExists;
		MapDescriptorBase newDescBase = mDescBase;
		if(dc instanceof MapDescriptor)
		{
			desc = (MapDescriptor) dc;
		}
		else if (dc instanceof MapAtlas)
		{
			int preScale = dc.getPreScale();
			// For example, a pre-scale of 3 gives a factor of 8, and 0 or less gives 1.
			mMapScale = preScale>=1?1<<preScale: 1;

			// Reopening an atlas with the same name keeps the current validity flag; it is
			// restored once close has reset it.
			if(mDescBase!=null && dc.getName().equals(mDescBase.getName()))
				setValidDataExists = true;

			if (!dc.equals(mDescBase)) {
				newDescBase = dc;
				newDescBase=(MapAtlas) newDescBase;
			}
	        // The descriptor shown is the one at the atlas's current index.
	        desc = ((MapAtlas)newDescBase).getMapDescriptor();
		}
		mMapBg.setMapScale(mMapScale);

		// A TrackPoint destination gets its pixel position for the new descriptor before it is
		// used.
		if(point instanceof TrackPoint)
		{
			TrackPoint tp = (TrackPoint)point;
			TrackUtil.fillPixelPos(tp, desc, new int[2]);
		}

		// open map only if map is different.
		if (!desc.equals(mDesc))
		{
			Image mMapBgImg = null;
			// An external open resets the scales, validity and reticle state. An internal open
			// with a background animation prepares a zoom snapshot instead.
			if(!internal)
			{
				mScales=null;
				mValidDataExists = false;
				mReticleController.onOpenMap(internal);
			}
			else if(mMapBg.mAnimation!=null)
			{
				// Ratio between the current and the new descriptor. Only a jump beyond 1.3 or
				// below 0.7, for example a ratio of 2.0, gets a snapshot animation.
				float scale = (float)mDesc.getDiff(desc);

				if ((scale>1.3f || scale<0.7f) && !mMapBg.isEnabled() && !mMapBg.mHasAnimation)
				{
					Map map = mMap;

					int rotation = mCurrentRotation;
					// With the reticle on and the map rotated, the snapshot uses the compass angle
					// so it matches the screen.
					if (isReticleEnabled()&& hasCurRotation())
					{
						rotation = Compass.getRotationAngle(30, mCurrentRotation, mTrackAngle);
					}

					// Snapshot of the current map that the background scales during the switch.
					// When no image is returned, the map info is shown without animation.
					mMapBgImg = map.getTmpImage(1, rotation, false, mMapBg.mAnimation.mImg, false);

					if(mMapBgImg != null)
					{
						map.mOpenMapMode = true;
						mMapBg.mHasAnimation = true;
						mMapBg.setCallback(mBgDelay);
						mMapBg.setAnimation(mMapBgImg, 1.0f, scale);
						mMapBg.setEnabled(true);
					}
					else
					{
						mMapBg.setMapInfo(true);
						mMapBg.setEnabledAnimation(false);
						repaint();
					}
				}
			}

			// The old map is closed internally or externally. The track stays open only if its
			// current point lies inside the new descriptor.
			if (!mClosed)
			{
				// check if current track still fits into new map. Otherwise close
				// the track.
				if (mTrackPane != null)
				{
					TrackPoint tp = mTrackPane.getCurrentPoint();

					if (tp != null && desc.containsLocation(tp))
						close(internal, false);
					else
						close(internal, true);
				}
				else
					close(internal, true);
			}

			mDesc = desc;
			if(newDescBase != null)
				mDescBase = newDescBase;

			// Restores the validity saved before close reset it, for the same-atlas case.
			if(setValidDataExists)
				mValidDataExists = lastValidDataExists;

			MapDescriptor.Details detail = desc.getDetail();
			MapAtlas atlas = null;
			if (mDescBase instanceof MapAtlas)
			{
				atlas = (MapAtlas) mDescBase;

				// An atlas shows the map name followed by the current zoom map name.
				mMapBg.setLogo("map.svg", detail.mMapName + " " + atlas.getCurrentMapName());
			}
			else
			{
				mMapBg.setLogo("map.svg", detail.mMapName);
			}

			// Without a snapshot, the plain background is enabled and a repaint is scheduled.
			if (mMapBgImg == null)
			{
				// do not draw directly here; a repaint is invoked instead
				mMapBg.setEnabled(true);
				repaint();
			}

			Map m = mMap;
			// First open: creates the map and all three panes. Later opens reuse the map and load
			// the new descriptor, rotated to the compass only while the reticle is on.
			if (m == null)
			{
				m = createMap(desc);
				mMap = m;

				mTrackPane = new TrackPane(this, m, MapSymbols.TRACK_COLOR_REFERENCE){

					// Editing requests pass the map centre to the edit listener. Enabling editing
					// also marks the current location and informs the reticle controller.
					@Override
					public void editTrack() {
						getTrackEditListener().notifyEdit(mMap.getLocation());
					}
					@Override
					public void setEditable(boolean editable) {
						super.setEditable(editable);
						if(editable)
							setCurrentLocation(true);
						mReticleController.onTrackEditableChanged(editable);
					}
					@Override
					public void setText(String t) {
						mGui.setInfoPaneText(t, -1);
						}
					};

				mTrackDisplay = new TrackDrawingPane(this, m, MapSymbols.TRACE_COLOR_REFERENCE);
				// Needs mTrackDisplay, so it runs right after that pane is created.
				configureTrackDisplay();

				mPoiDisplay = new PoiDrawingPane(this);
			}
			else
			{
				if (isReticleEnabled())
					mMap.setMap(desc, Compass.getOrientation(), point);
				else
					mMap.setMap(desc, 0, point);
			}

			if(dc instanceof MapAtlas)
				m.setMapAtlas((MapAtlas) dc);

			if (!internal)
			{
				mMap.setEnabled(true);
				mGui.setSatelliteEnabled(true);
			}

			// A tiled map is positioned at the requested point, then at the stored point, and
			// otherwise at the descriptor centre. The background is hidden, the layer is marked
			// open, and the requested scale is applied.
			if (!m.isSingle())
			{
				int[] cp = desc.getCenterXY();// if map is not single, then move it to center

				if (point != null && desc.containsLocation(point))
				{
					int p[] = desc.toXyPoint(point);
					if(desc.containsXY(p[0], p[1]) )
					{
						boolean blocking = false;
						// The wait blocks only during an internal open that shows a scale
						// animation.
						if(mMapBg.hasScaleAnimation() && internal)
							blocking = true;
						waitForLocationPixelAndCoordinate(m, p[0], p[1], blocking, point);

						// show me my position
						mCurrentPoint = point;
					}
					else
						waitForLocationPixelAndCoordinate(m, cp[0], cp[1], false, null);
				}
				else if (mCurrentPoint != null && desc.containsLocation(mCurrentPoint))
				{
					int p[] = desc.toXyPoint(mCurrentPoint);
					if(desc.containsXY(p[0], p[1]))
						waitForLocationPixelAndCoordinate(m, p[0], p[1], false, mCurrentPoint);
					else
						waitForLocationPixelAndCoordinate(m, cp[0], cp[1], false, null);
				}
				else
					waitForLocationPixelAndCoordinate(m, cp[0], cp[1], false, null);

				mMapBg.setEnabledAnimation(false);
				mMapBg.setEnabled(false);
				// Set only after positioning, so location updates and painting resume on a placed
				// map.
				mClosed = false;
				setScale(dscale);
			}
			else //single map
			{
				// A single-image map is placed at pixel 0,0 and keeps its scale.
				mMapBg.setEnabledAnimation(false);
				mMapBg.setEnabled(false);
				waitForLocationPixelAndCoordinate(m, 0, 0, false, null);
				mClosed = false;
			}
			// Reapplies the track, trace and POI panes to the descriptor now shown.
			updateMapDescriptor(mDesc);

			m.mOpenMapMode = false;
			repaint();

			mNoLocUpdate = false;
			// The lock is released before the GUI is told of the new map.
			lockOpen(false);
			if(!internal){
				mMapBg.initAnimation();
				getCurrentMapScales();
			}
			// Only atlas-based opens report the map to the GUI.
			if (atlas != null)
				mGui.setMap(this, internal);

			MapBase.doMapBlockedCheck();
			return true;
		}

		// if map did not changed jump to new center.
		else if (point != null && desc.containsLocation(point))
		{
			if(mPoiDisplay != null)
				mPoiDisplay.initAnchor();
			mMap.setLocation(point);
		}
		mMapBg.setEnabled(false);
		mMapBg.setEnabledAnimation(false);
		lockOpen(false);
		MapBase.doMapBlockedCheck();
		return false;
		} catch (Exception e) {
			// Any failure releases the open lock before the exception is rethrown.
			lockOpen(false);
			throw e;
		}
	}

	/**
	 * Callback that the background runs when its animation ends: it hides the background and
	 * repaints the map.
	 */
	Runnable mBgDelay = new Runnable()
	{
		@Override
		public void run()
		{
			if (mMapBg.isEnabled())
				mMapBg.setEnabled(false);
			repaint();
		}
	};
	/**
	 * Shown by toString.
	 */
	public Object mObj = new Object();

	protected ReticlePaneStateController mReticleController;

	/**
	 * applies the given map descriptor to the map layer and its panes.
	 *
	 * @param md
	 */
	private void updateMapDescriptor(MapDescriptor md) {
		// Reapplies the track internally, so no GUI or POI reload happens. The pane's enabled
		// state is kept across the reset.
		this.mDesc = md;
		// re-apply the current track to the new map descriptor
		if (mTrackPane!=null && mTrackPane.getTrack() != null)
		{
			final boolean wasEnabled = mTrackPane.isEnabled();
			mTrackPane.setEnabled(false);
			setTrackInternal(mTrackPane.getTrack(), true, false);
			mTrackPane.setEnabled(wasEnabled);
		}
		if(mTrackDisplay != null)
			mTrackDisplay.updateMapDescriptor(md);
		if(mPoiDisplay != null)
			mPoiDisplay.updateMapDescriptor(md);
		// When the first waypoint lies in the map and is marked as the destination point, the
		// airway is drawn to it.
		if (mTrackPane!=null && mTrackPane.mTrack!=null){
			TrackPoint tp = mTrackPane.mTrack.getWayPoint(0);
			if(tp!=null && md.containsLocation(tp))
			{
		        String s = tp.getMetaInfoText();
		        if (s.equalsIgnoreCase(StringTable.mDestinationPoint))
		            setAirway(tp, true);
			}
		}
		if(mPoiDisplay != null)
			mPoiDisplay.initAnchor();
	}

	@Override
	public void close()
	{
		close(true);
	}

	@Override
	public void close(boolean closeTrackE)
	{
		// Full close, then the pending key task is cancelled and location updates are allowed
		// again.
		close(false, closeTrackE);
		if (mKeyTask != null)
		{
			mKeyTask.cancel();
			mKeyTask = null;
		}
		mNoLocUpdate = false;
	}

	/**
	 * Marks the layer closed first, so new updates stop. It then waits up to 40 times 100 ms for
	 * an update in progress, and wait releases the monitor so that update can finish. On timeout
	 * the counter is forced to 0 and an error is logged.
	 */
	public synchronized void close(boolean internal, boolean closeTrackE) {
		mClosed = true;
		int timeout = 40;
		if(!Platform.Instance.isIphone())
		while (mThCounter>0 && timeout-->0) {
			try
			{
				wait(100);
			}
			catch (InterruptedException e)
			{
			}
		}
		if (timeout<=0){
			mThCounter=0;
			Log.logErrorNoUi("MapCanvas sync. Error!");
		}
		if (mMap != null)
			mMap.clear();

		mDesc = null;
		mReticleController.onCloseMap(internal);
		// An internal close keeps the atlas, the validity flag and the map. An external close also
		// resets the background, disables the map, optionally the track pane, drops the atlas and
		// clears FileDB.
		if(!internal)
		{
			mValidDataExists = false;
			mMapBg.setLogo(null, null);
			mMapBg.setMapInfo(true);
			mMapBg.setEnabled(true);
			if(mMap != null)
				mMap.setEnabled(false);
			if(closeTrackE && mTrackPane!=null)
				mTrackPane.setEnabled(false);
			//reset map file
			mDescBase = null;
			FileDB.clear();
		}
	}

	/**
	 * Forces a paint now by calling serviceRepaints after repaint. The flag stops a nested call
	 * during that paint.
	 */
	private void immediatelyRepaint()
	{
		if (!exit)
		{
			exit = true;
			repaint();
			serviceRepaints();
			exit = false;
		}
	}

	/** enables the track display according to system setting	 */
	private void configureTrackDisplay()
	{
		boolean spur_enabled;
		try
		{
			// Property values: 0 turns the trace off and 2 turns it on. In mode 1 the trace stays
			// on unless a track is open in the track pane while no non-spur track is recording.
			// Unknown values or errors turn it on.
			final int spur_mode = PropertyManagerMe.getInstance().getPropertyInt("auto track mode");
			switch (spur_mode)
			{
			case 0:
				spur_enabled = false;
				break;
			case 1:
				final boolean isRecordingTrack = mTrackDisplay != null	&& mTrackDisplay.getTrack() != null && !mTrackDisplay.getTrack().isSpurTrack();
				final boolean isTrackOpened = mTrackPane != null && mTrackPane.getTrack() != null;
				spur_enabled = !(!isRecordingTrack && isTrackOpened);
				break;
			case 2:
				spur_enabled = true;
				break;
			default:
				spur_enabled = true;
			}
		}
		catch (Exception e)
		{
			// default is 'true'
			spur_enabled = true;
		}
		// if not enabled 'mTrackDisplay' will not paint anything
		mTrackDisplay.setEnabled(spur_enabled);
	}

	/**
	 * Does nothing without a map. When closed, it only clears the track pane for a null track.
	 * When open, location updates are paused, and an in-progress update is awaited, while the
	 * track is attached to the descriptor and given to the pane.
	 */
	protected void setTrackInternal(final Track track, final boolean internal, final boolean editable) {
		if(mMap == null)
			return;
		if (mClosed) {
			if(track ==null && mTrackPane!=null) {
				mTrackPane.setTrack(null);
				mTrackPane.setEnabled(false);
			}
		} else {
			if(!Platform.Instance.isIphone())
			{
				// Set before the wait so no new update starts while the track changes. It is
				// cleared again near the end of this branch.
				mNoLocUpdate = true;
				synchronized (this) {
					int timeout = 40;
					while (mThCounter > 0 && timeout-- > 0) {
						try {
							wait(100);
						} catch (InterruptedException e1) {
						}
					}
					if (timeout <= 0) {
						mThCounter = 0;
						Log.logErrorNoUi("MapCanvas sync. Error!");
					}
				}
			}
			if(mDesc !=null && track !=null) {
				track.setMinimizedAllowed(true);
				track.setMapDescriptor(mDesc);
			}

		    // When the pane reports false, an editable or selectable pane outside an internal
		    // change is disabled, the compass resets unless the reticle is on, and the edit state
		    // is applied.
		    if (!mTrackPane.setTrack(track))
		    {
		    	if (!internal && (mTrackPane.isEditable() || mTrackPane.isSelectable()))
		    	{
		    		mTrackPane.setEnabled(false);
					if(!isReticleEnabled())
						Compass.setOrientation(0);
		    	}
		    	mTrackPane.setEditable(editable);
		    }
			else if(mDesc !=null && track!=null && track.getTrackPointCount()>0 && mDesc.containsLocation((track.getTrackPoints().toType()))){
				// Activation runs through Executor only for a track with points that the
				// descriptor contains. An external change turns satellite display off, informs the
				// controller, and makes a single-point track with meta info selectable instead of
				// resetting the compass.
				Executor.exec(new Runnable() {
							@Override
							public void run() {
								if(!internal){
									mGui.setSatelliteEnabled(false);
									mReticleController.onTrackOpened();
									mTrackPane.setSelectable(false);
									final String info = track.getTrackPoint(0).getMetaInfoItem(0);
									if(!editable && track.isSinglePoint() && info!=null)
										mTrackPane.setSelectable(true);
									else if(!isReticleEnabled())
										Compass.setOrientation(0);
									mTrackPane.setEnabled(true);
								}
								if(editable){
									mTrackPane.setEditable(true);
								}
								mTrackPane.initAnchor();
								repaint();
							}
						});
			}
			// A single-point track makes its point the current POI navigation target.
			if(track!=null && track.isSinglePoint() && mPoiDisplay!=null)
				mPoiDisplay.mCurrentNaviPointIdx = 0;

			if(!internal)
			{
				// External changes force a POI reload and allow network use.
				Application.getInstance().getPois().enforceReloadPois();
				refreshPois(true);
			}
			mNoLocUpdate = false;

			configureTrackDisplay();
		}
	}

	public boolean hasErrDistance() {
		return mTrackPane != null ? mTrackPane.hasErrDistance() : false;
	}

	public int getId() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see fendelor.gui.CanvasLayer#initSize()
	 */
	@Override
	public void initSize() {
		super.initSize();
		int w = getWidth();
		int h = getHeight();
		// The background always takes the new size. An open map that rejects the size closes the
		// layer, shows the exit alert and rethrows. A closed layer only records the size in the
		// adapter.
		mMapBg.initSize(w, h);
		if (mMap != null && !mClosed) {
			try {
				mMap.initSize(w, h);
			}
			catch (IllegalArgumentException ex)
			{
				close();
				AlertBox.showInfoExit(StringTable.mMapCanvas_Display, StringTable.mMapBadDisplaySize);
				throw ex;
			}
		} else {
			MapComponentAdapter.init(w, h, null);

		}
		repaint();
	}

	/**
	 * Pans from the current centre toward the destination with a cosine progress curve, abandoned
	 * when the map changes or closes. The offset is divided by the scale; for example, from 100 to
	 * 300 at scale 2 the centre ends at 100 + 200/2 = 200.
	 */
	public void setLocationAnimated(final int dest_x, final int dest_y)
	{
		if (mInSetLocationAnimation)
			return;

		mInSetLocationAnimation = true;
		final int px = mMap.getXLocation();
		final int py = mMap.getYLocation();
		final int s = getScale();
		final Map m = mMap;
		final MapDescriptor desc = mDesc;

		Animation animation = new Animation(0, 0, 0, 0, 40, 600, 2, true){
				@Override
				public void draw(Graphics g)throws Exception{

					double prog = getProgressCos();
					int cur_x =  (int) (((dest_x-px)/s)*prog) +px;
					int cur_y =  (int) (((dest_y-py)/s)*prog)+ py;
					if (desc!=mDesc || mClosed){
						stopRendering();
					} else {
						m.setLocation(cur_x, cur_y);
					}
					This.onPaint(g);
				}

				// Clears the pan flag and rebuilds the POI anchor when the animation ends for any
				// reason.
				@Override
				public Runnable release(){
					Runnable r = super.release();
					mInSetLocationAnimation = false;
					mPoiDisplay.initAnchor();
					return r;
				}
			};
		setAnimation(animation);
	}

	/**
	 * Animates the rotation over 600 ms by the shortest angle from minRotAngle. It ends once the
	 * interpolator value falls, then stores endRotation. A negative result wraps, for example 10
	 * plus -30 gives 340.
	 */
	public void rotateAnimated(final float start, final float end, final int endRotation)
	{
		if (mRotateIsRunning)
			return;

		mRotateIsRunning = true;
		final long mStartTime  = Animation.time();
		final float min = Compass.minRotAngle((int)start, (int)end);

		Animation animation = new Animation(0, 0, 0, 0, 30, 600, 2, true){
			float v = -1;
				@Override
				public void draw(Graphics g)throws Exception{

					float i = getAccelerateDecelerateInterpolator((Animation.time()-mStartTime)/600f);
					if (v>i){
						mAnimateRotation = -1;
						mCurrentRotation = endRotation;
						stopRendering();
					} else {
						mAnimateRotation = start+min * i;
						if(mAnimateRotation<0)
							mAnimateRotation=360f+mAnimateRotation;
					}
					v=i;
					This.onPaint(g);
				}

				@Override
				public Runnable release(){
					// Runs also when the animation is stopped early, so the final rotation and the
					// running flag are always settled.
					mAnimateRotation = -1;
					mCurrentRotation = endRotation;
					mRotateIsRunning=false;
					return super.release();
				}
			};
		setAnimation(animation);
	}

	/**
	 * Fling after a drag, along the dominant axis of the drag vector dx, dy, with xs or ys as the
	 * release speed. The map moves opposite to the finger direction, turned into map orientation,
	 * from the starting centre.
	 */
	public void moveAnimated(final float dx, final float dy, final float xs, final float ys)
	{
		if (mInSetLocationAnimation)
			return;

		mInSetLocationAnimation = true;

		boolean horizontal = dx*dx>dy*dy;
		float speed;
		// Speeds are damped by 0.3 and capped at 2, then divided by the map scale. For example, a
		// speed of 10 gives 3, capped to 2, and a speed of 4 gives 1.2.
		if((horizontal?xs:ys)*0.3f>2)
			speed = 2.0f/mMap.getScale();
		else {
			if(horizontal)
				speed = 0.3f*xs/mMap.getScale();
			else
				speed = 0.3f*ys/mMap.getScale();
		}
		final float speedCopy = speed;
		final int px = mMap.getXLocation();
		final int py = mMap.getYLocation();
		// Distance budget: half the largest screen side when that side exceeds 600, otherwise the
		// whole side.
		final int pixDelta=GuiMaster.This.getMaxSize()>600?GuiMaster.This.getMaxSize()/2:GuiMaster.This.getMaxSize();
		final MapDescriptor desc = mDesc;
		final boolean horizontalCopy = horizontal;
		Animation animation = new Animation(0, 0, 0, 0, 20, 600, 2, true){
				float v;
				long pt = 0;
				long cor = 0;
				long mStartTime = 0;
				@Override
				public void draw(Graphics g)throws Exception{

					long tt = getTime();
				if(mStartTime==0)
					mStartTime = tt - 20;

				tt = tt - mStartTime;

				if(pt==0)
					pt = tt;
				long dd = tt-pt;
				pt = tt;
				float t = tt-cor;


				// Gaps between frames above 30 ms are shortened to 20 ms of progress; for example
				// a 50 ms gap removes 30 ms. A stalled frame therefore does not make the map jump.
				if(dd>30)
				{
					float c = dd - 20;
					cor += c;
					t -= c;
				}

					float delta;
					float interp = getAccelerationInterpolation(t/600);
					// A negative interpolation switches to constant deceleration from the start
					// speed.
					if(interp>=0f)
						delta  = speedCopy * pixDelta * interp;
					else
						delta  = speedCopy * t - 0.002f * (t*t / 2);



					// Stops once the distance stops growing, or when the map changed or closed.
					if(delta<v || (desc!=mDesc || mClosed)){
						stopRendering();
					} else {
						v = delta;
						int xl,yl;
						if (horizontalCopy) {
							float k = dy/dx;
							float x = delta;
							float y = x*k;
							if(dx>0){
								xl=(int) (-x);
								yl=(int) (-y);

							} else {
								xl=((int) (x));
								yl=((int) (y));
							}
						} else {
							float k = dx/dy;
							float y = delta;
							float x = y*k;
							if(dy>0) {
								xl=(int) (-x);
								yl=(int) (-y);
							} else {
								xl=((int) (x));
								yl=((int) (y));
							}
						}

						final float[] xy = rotateXY0(new float[]{xl,yl});

						int xn = ((int)xy[0])+px;
						int yn = ((int)xy[1])+py;

						mMap.setLocation(xn, yn, false);
					}
					This.onPaint(g);
				}

				@Override
				public Runnable release(Graphics g){
					// Updates the info pane to the final map centre.
					mGui.setInfoPaneLocation(getLocation());
					return super.release(g);
				}
				@Override
				public Runnable release(){
					Runnable r = super.release();
					mInSetLocationAnimation = false;
					mPoiDisplay.initAnchor();
					return r;
				}
			};
		setAnimation(animation);
	}

	@Override
	public boolean pointerGesture(int gesture)
	{
		// Only a plain open map turns gestures into a delayed key task, with a 750 ms delay;
		// editing or selecting a track disables this.
		if(!mClosed && !mTrackPane.isEditable() && !mTrackPane.isSelectable())
		{
			startKeyTask(gesture, 750);
			return true;
		}
		return false;
	}

	@Override
	public void pointerPressedGuiLayer(int x, int y){
		mReticleController.onPointerPressed(x, y);
	}

	/**
	 * Converts to map space and stops any running pan. Rectangle, POIs and map see the press in
	 * that order. The track editor gets it only when the map accepted the press and no POI took
	 * it.
	 */
	@Override
	public boolean pointerPressed(int x, int y)
	{
		if(!mClosed)
		{
			mGestureDetector.pointerPressed(x, y);

			float[] xy = rotateXY(new float[]{x,y});
			int rx = (int)xy[0];
			int ry = (int)xy[1];


			if(mInSetLocationAnimation){
				stopAnimation();
			}
			mIngnorReleased2 = false;
			mInSetLocationAnimation = false;
			mRotateIsRunning = false;

			boolean poiHandled=false;
			if(mMapSelectionRectangle != null)
				mMapSelectionRectangle.pointerPressed(rx, ry);
			poiHandled = mPoiDisplay != null ? mPoiDisplay.pointerPressed(rx, ry) : false;

			if (mMap.pointerPressed(rx, ry))
			{
				if(!poiHandled)
					if(mTrackPane.isEnabled() && mTrackPane.isEditable())
						mTrackPane.pointerPressed(rx, ry);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean pointerClicked(int x, int y){

		// Only POIs react to clicks, in rotated coordinates.
		float[] xy = rotateXY(new float[]{x,y});
		int dx = (int)xy[0];
		int dy = (int)xy[1];

		if (mPoiDisplay != null && mPoiDisplay.pointerClicked(dx, dy))
		{
			repaint();
			return true;
		}

		return false;
	}

	/**
	 * Release handlers run in order: rectangle, track editing, POIs. If none handled it, a drag or
	 * long press may become a fling, or the release is consumed by the distance check. Otherwise a
	 * tap turns off the reticle or reaches the map.
	 */
	@Override
	public boolean pointerReleased(int x, int y) {
		if(mClosed) {
			return false;
		}

		mGestureDetector.pointerReleased(x, y);

		int xa = x;
		int ya = y;

		float[] xy = rotateXY(new float[]{x,y});
		int rx = (int)xy[0];
		int ry = (int)xy[1];

		// The press location is rotated the same way so both points compare in map space.
		xy = rotateXY(new float[]{mCanvas.mLastPointerPressedLocationX,mCanvas.mLastPointerPressedLocationY});
		int lx = (int)xy[0];
		int ly = (int)xy[1];

		MapBase.doMapBlockedCheck();

		boolean handled = false;
		// True when a long-press task had already run.
		boolean stoped = stopKeyTask();

		if (mMapSelectionRectangle != null && mMapSelectionRectangle.pointerReleased(rx, ry)) {
			repaint();
			handled=true;
		}

		if (mTrackPane.isEnabled() && mTrackPane.isEditable())
		{
			mTrackPane.pointerReleased(rx, ry);
			if(mPoiDisplay !=null)
				mPoiDisplay.initAnchor();
			repaint();
			handled=true;
		}

		if (mPoiDisplay != null && mPoiDisplay.pointerReleased(rx, ry))
		{
			repaint();
			handled=true;
		}
		if(handled){
			mGui.setInfoPaneLocation(getLocation());
		}
		else {

			boolean executeMoveAnimated=false;
			boolean stopExecution = false;
			float xs = 0;
			float ys = 0;

				// With the reticle off, a finished long press or a flagged drag ends here. Only
				// the drag case with the map north-up and a speed above 0.1 starts a fling.
				if (!mReticleController.isReticleEnabled() )
				{
					if (stoped || mIngnorReleased)
					{
						mIngnorReleased = false;
						if (!stoped && mMap != null
								&& Compass.getOrientation() == 0) {
							xs = Math.abs(pointerXSpeed());
							ys = Math.abs(pointerYSpeed());
							if (xs > 0.1f || ys > 0.1f) {
								executeMoveAnimated = true;

							}
						}
						stopExecution = true;
					}
				}

			if (executeMoveAnimated)
			{
				float dx = xa - mCanvas.mLastPointerPressedLocationX;
				float dy = ya - mCanvas.mLastPointerPressedLocationY;
				moveAnimated(dx, dy, xs, ys);
			}
			else
			{
				if(mPoiDisplay !=null)
					mPoiDisplay.initAnchor();
				mGui.setInfoPaneLocation(getLocation());
			}

			if (stopExecution){
				return true;
			}


				// When MapUtil.checkPointerDistance is true for the press and release points with
				// 40, the release is consumed here.
				if (MapUtil.checkPointerDistance(lx, ly, rx, ry, 40))
				{
					int x1 = rx;
					int y1 = ry;
					// coordinates are already rotated by rotateXY
					switch (Compass.getOrientation())
					{
						case Graphics.TRANS_ROT180:
							x1 = MapComponentAdapter.mWidth - x1;
							y1 = MapComponentAdapter.mHeight - y1;
							break;
						case Graphics.TRANS_ROT90:
							x1 = x1;
							y1 = MapComponentAdapter.mHeight - y1;
							break;
						case Graphics.TRANS_ROT270:
							x1 = MapComponentAdapter.mWidth - y1;
							y1 = y1;
							break;
						default:
							break;
					}

					return true;
				}

				// no tracks affected pass touch-screen to reticle/map
				if (mReticleController.isReticleEnabled() && !mIngnorReleased2)
				{
					mPreOrientationMode=Compass.mOrientationMode;
					enableReticle(false);
				}
				else
				{
					mMap.pointerReleased(rx, ry);
				}

				// store last released locations
				mLastReleasedLocation[0] = rx;
				mLastReleasedLocation[1] = ry;
		}
		return handled;
	}

	@Override
	public boolean pointerPressed(int x1, int y1, int x2, int y2)
	{
		if (mClosed) {
			return false;
		}
		// Marks the gesture as two-finger so the later single release does not turn off the
		// reticle.
		mIngnorReleased2 = true;

		mGestureDetector.pointerPressed(x1, y1, x2, y2);

		boolean poiEnabled = mPoiDisplay != null ? mPoiDisplay.mEnabled : false;
		boolean trackPaneEnabled = mTrackPane.mEnabled;
		boolean trackDisplayEnabled = mTrackDisplay.mEnabled;

		if(mPoiDisplay != null)
			mPoiDisplay.mEnabled = false;
		mTrackPane.mEnabled = false;
		mTrackDisplay.mEnabled = false;

		if(mPoiDisplay != null)
			mPoiDisplay.mEnabled = poiEnabled;
		mTrackPane.mEnabled = trackPaneEnabled;
		mTrackDisplay.mEnabled = trackDisplayEnabled;

		return true;
	}

	@Override
	public boolean pointerReleased(int x1, int y1, int x2, int y2)
	{
		stopKeyTask();
		mIngnorReleased2 = true;
		mGestureDetector.pointerReleased(x1, y1, x2, y2);

		// When a pinch opened the background zoom view, the release finishes it and opens the
		// atlas zoom index chosen there.
		if(mMapBg.isEnabled()){
			mMapBg.pointerReleased(x1, y1, x2, y2);
			openZoom(mMapBg.mMapIdx);
		}
		return true;
	}

	@Override
	public boolean pointerDragged(int x1, int y1, int x2, int y2)
	{
		if(!mClosed)
		{
			mIngnorReleased2 = true;
			mGestureDetector.pointerDragged(x1, y1, x2, y2);

			// Rotation gestures change the map angle directly. Scale gestures start the background
			// zoom with a map snapshot once, then pass each drag to it.
			if(!mMapBg.isEnabled() && mGestureDetector.mDoRotation)
			{
				// Subtracts the gesture rotation reported by the detector from the current angle.
				mCurrentRotation -= ((int)mGestureDetector.mRotation);
				repaint();
			}
			else if(mGestureDetector.mDoScale)
			{
				if(mMapBg!=null && !mMapBg.isEnabled() && mMapBg.hasPointerDiv(x1, y1, x2, y2)){
					int rotation = mCurrentRotation;
					if (isReticleEnabled()&& hasCurRotation())
					{
						rotation = Compass.getRotationAngle(30, mCurrentRotation, mTrackAngle);
					}

					Image mMapBgImg = mMap.getTmpImage(1, rotation, false, mMapBg.mAnimation.mImg, false);

					if(mMapBg != null)
					{
						try
						{
							mMapBg.mHasAnimation = true;
							mMapBg.setCallback(mBgDelay);
							float[] sc = getCurrentMapScales();
							mMapBg.mPreScale = getScaleBase();
							mMapBg.mMapIdx = getCurrentMapIdx();
							mMapBg.setAnimation(mMapBgImg, sc);
							mMapBg.setEnabled(true);
							mMapBg.pointerPressed(x1, y1, x2, y2);
						}
						catch (Exception ex)
						{
							Log.logError("Fehler ", ex);
						}
					}
				}

				mMapBg.pointerDragged(x1, y1, x2, y2);
			}
			return true;
		}

		return false;
	}

	/**
	 * Transforms in place and returns the same array. Without rotation the values pass unchanged.
	 */
	private float[] rotateXY(float[] xy){
		if(hasCurRotation())
			mRotationTrans.transform(xy, 0, xy, 0, 1);
		return xy;
	}
	private float[] rotateXY0(float[] xy){
		if(hasCurRotation())
		mRotationTrans0.transform(xy, 0, xy, 0, 1);
		return xy;
	}

	@Override
	public boolean pointerDragged(int x, int y)
	{
		// Single drags pan only while the reticle is off and no rotation gesture runs. Without
		// track editing, moving beyond 2500 by MathUtil.calcDis from the press cancels the key
		// task and marks the drag.
		if(!mClosed && !mReticleController.isReticleEnabled() && !mGestureDetector.mDoRotation){
			float[] xy = rotateXY(new float[]{x,y});
			int rx = (int)xy[0];
			int ry = (int)xy[1];

			mMap.pointerDragged(rx, ry);
			if(this.mTrackPane.isEnabled() && mTrackPane.isEditable())
				mTrackPane.pointerDragged(rx, ry);
			else{
				if (2500 < MathUtil.calcDis(mCanvas.mLastPointerPressedLocationX, mCanvas.mLastPointerPressedLocationY, rx, ry))
				{
					if (mKeyTask != null)
					{
						stopKeyTask();
					}
					mIngnorReleased = true;
				}
			}
		}
		return false;
	}

	/**
	 * Bridges the reticle controller to this layer's panes, the compass, GPS timers and history.
	 */
	private ReticlePaneStateController createReticlePaneStateController()
	{
		return new ReticlePaneStateController()
		{
			@Override
			protected boolean externalIsReticleEnabled()
			{
				return mReticlePane.isEnabled();
			}

			@Override
			protected void externalSetReticleEnabled(boolean newState)
			{
				// The old state is read before the change, so updateReticleDependentStates sees
				// the transition.
				boolean previousState = externalIsReticleEnabled();
				mReticlePane.setEnabled(newState);
				updateReticleDependentStates(previousState, newState);
			}

			@Override
			protected void externalSetReticleScale(int scale)
			{
				mReticlePane.setScale(scale);
			}

			@Override
			protected void externalSetReticleNavStyle(boolean f)
			{
				mReticlePane.setNavStyle(f);
			}

			@Override
			protected boolean externalIsTrackEditing()
			{
				return isTrackEditable();
			}

			@Override
			protected void externalSignalGspAvailable()
			{
				GraphicsEx.click();
			}

			@Override
			protected boolean externalIsMapRotating()
			{
				return Compass.shouldRotateMap();
			}

			@Override
			protected void externalSetMapRotating(boolean f)
			{
				Compass.setShouldRotateMap(f);
				// Turning map rotation on swaps GuiLayer position flag 2 for flag 64.
				if (f)
				{
					GuiLayer.mPos.clearFlag(2);
					GuiLayer.mPos.setFlag(64);
				}
			}

			@Override
			protected void externalAddGpsTimer(GpsTimer timer)
			{
				Application.getInstance().getProvider().addGpsTimer(timer);
			}

			@Override
			protected void externalRemoveGpsTimer(GpsTimer timer)
			{
				Application.getInstance().getProvider().removeGpsTimer(timer);
			}

			@Override
			protected boolean externalHasValidLocation()
			{
				return hasValidLocation();
			}

			@Override
			protected boolean externalIsMapLayerVisible()
			{
				return isVisible();
			}

			@Override
			protected void externalAddCurrentPositionToHistory()
			{
				String strlabel = StringTable.mSearchLastScrollPosition;
				// The current map centre is stored as the last scroll position.
				Coordinate coord = Application.getInstance().getMap().getLocation();				if (coord != null)
				{
					HistoryManager.mInstance.add(new LastLocationEntry(strlabel, coord));
				}
			}
		};
	}

	/**
	 * Does nothing while closed. On-to-off clears flags 2 and 64, geomagnetic mode, satellite
	 * display and the track index. Off-to-on restores geomagnetic mode when the saved mode was 1,
	 * otherwise sets flag 2 if neither flag is set, then fires the last location.
	 */
	private void updateReticleDependentStates(boolean previousState, boolean newState)
	{
		if (!mClosed){
			if (previousState && !newState ) {
	            GuiLayer.mPos.clearFlag(2);
	            GuiLayer.mPos.clearFlag(64);
				Compass.setGeomagnetic(false);
				mGui.setSatelliteEnabled(false);
				mTrackPane.setCurrentIdx(0);
				Map m = mMap;
				m.initAnchor();
				mGui.repaint();
			}

			if (!previousState) {
				mGui.setSatelliteEnabled(newState);

				if (newState ) {
					boolean en = GuiLayer.mPos.getFlag(2);
					boolean en2 = GuiLayer.mPos.getFlag(64);

					if(mPreOrientationMode==1)
					{
						Compass.setGeomagnetic(true);
						Compass.mOrientationMode = mPreOrientationMode;
						mPreOrientationMode=0;
						GuiLayer.mPos.clearFlag(2);
						GuiLayer.mPos.setFlag(64);
					}
					else if (!(en || en2)){
						GuiLayer.mPos.setFlag(2);
					}

					LocationProvider.fireLocation();
					mGui.repaint();
				}

				// prevent set position while un-enable reticle
				if(!Platform.Instance.isIphone()) {
					// Marks the next release as a non-tap, so the release that follows this change
					// does not move the position.
					mIngnorReleased = true;
				}

			}
			mTrackPane.setSelectable(false);
		}
	}

	/**
	 * Meters per pixel at the current location, measured across one screen width; for example 1200
	 * m over 480 px gives 2.5. Returns 0 without a map, a location or an endpoint coordinate.
	 */
	private float getPxToMeter() {
		float distProPx = 0.0f;
		if (mDesc != null) {
			Coordinate p1 = getLocation();
			if (p1 != null) {
				int[] xy = mDesc.getDetail().mMapProjection.toXyPoint(p1);
				Coordinate p2 = mDesc.toCoordinate(xy[0] + getWidth(), xy[1]);
				if (p2 != null) {
					double dist = p1.distance(p2);
					distProPx = (float) dist / getWidth();
				}
			}
		}
		return distProPx;
	}

	@Override
	public void enableReticle(boolean f)
	{
		mReticleController.setEnabledAndUpdateExternalStates(f);
		// Any running rotation animation value is dropped so painting uses the new reticle
		// rotation.
		mAnimateRotation = -1;
	}

	@Override
	public void zoomIn()throws Exception
	{
		// Only atlases below base scale 4 zoom in. The next finer map opens at the same location,
		// and doubling the scale is used when no finer map exists; for example scale 2 becomes 4.
		// It runs on the calling thread through run.
		final int scale = getScaleBase();
		if(scale < 4 && mDescBase instanceof MapAtlas)
		{
			final MapAtlas atlas = (MapAtlas)mDescBase;
			ThreadLight cmd = new ThreadLight("Open Zoom Map"){

				@Override
				public void runProtected() throws Exception {
					{
						final Coordinate c = getLocation();
						boolean zoom_by_scale;
						zoom_by_scale = !atlas.incCurrentMapIndex(-1); //if no more higher resolution map exists, then zoom normally by scale
						final MapDescriptor newZoomMap = atlas.getMapDescriptor();
						openMap(true, newZoomMap, c, 1);
						if(zoom_by_scale)
						{
							setScale(scale * 2);
							repaint();
						}
					}
				}
			};
			cmd.run();
		}
	}

	@Override
	public void zoomOut() throws Exception
	{
		// Halves the base scale down to 1 first. Only at base scale 1 does an atlas move to the
		// next coarser map.
		final int scale = getScaleBase();
		if (scale > 1) // down to scale 1/1
		{
			setScale(scale / 2);
			repaint();
		}
		else if (mDescBase instanceof MapAtlas)
		{
			MapAtlas atlas = (MapAtlas) mDescBase;
			{
				atlas.incCurrentMapIndex(+1);
				openMap(true, atlas.getMapDescriptor(), getLocation(), 1);
			}
		}
	}

	@Override
	public void openZoom(final int idx)
	{
		// A negative index means map 0 with that magnitude as scale; for example -3 opens map 0 at
		// scale 3. Scales of 8 or more are ignored. It runs on its own thread, and a failed open
		// restores the previous atlas index.
		if (mDescBase instanceof MapAtlas)
		{
			ThreadLight cmd = new ThreadLight()
			{
				@Override
				public void runProtected() throws Exception
				{
					int scale = 1;
					int n = idx;

					if (n < 0)
					{
						scale = n * -1;
						n = 0;
					}

					if (scale < 8)
					{
						setScale(scale);

						if (mDescBase instanceof MapAtlas)
						{
							MapAtlas atlas = (MapAtlas) mDescBase;
							final int curMapIdx = atlas.getCurrentMapIdx();

							try
							{
								Coordinate c = getLocation();
								atlas.setCurrentMapIdx(n);
								MapDescriptor newZoomMap = atlas.getMapDescriptor();
								openMap(true, newZoomMap, c, scale);
							}
							catch (Exception e)
							{
								Log.logError(StringHelper.replaceVariables(StringTable.mError_0128, new String[] { "zoom_" + curMapIdx }), e);
								atlas.setCurrentMapIdx(curMapIdx);
							}
						}
					}
				}
			};
			cmd.start();
		}
	}

	@Override
	public Track getTrack()
	{
		return mTrackPane == null ? null : mTrackPane.mTrack;
	}

	@Override
	public void setTrackRecording(Track track)
	{
		// The track is always remembered, but it reaches the trace pane only while a descriptor is
		// open.
		mCurrentlyRecordingTrack = track;

		if(mDesc != null && mTrackDisplay != null)
		{
			if(track !=null)
				track.setMapDescriptor(mDesc);
			mTrackDisplay.setTrack(track);
			mTrackDisplay.initAnchor();
		}
}

	public Track getRecordingTrack() {
		return mCurrentlyRecordingTrack;
	}

	@Override
	public void paint(Graphics g)
	{
		// Paints directly only when the painter is not a view.
		if (!mPainter.isView())
			onPaint(g);
	}

	public void initRotationTrans()
	{
		// Rebuilds both transforms only when the angle changed, to avoid trigonometry on every
		// event.
		if(mTransRotation!=mCurrentRotation)
		{
			mTransRotation = mCurrentRotation;
			mRotationTrans.setToRotation((float)Math.toRadians(mTransRotation), getWidth()/2, getHeight()/2);
			mRotationTrans0.setToRotation((float)Math.toRadians(mTransRotation), 0, 0);
		}
	}

	public boolean hasCurRotation()
	{
		// True for any angle other than 0 and 360.
		return mCurrentRotation != 0 && mCurrentRotation != 360;
	}

	private void onRotationChanged(int newAngle)
	{
		mGui.setRotation(newAngle);
		if(mPoiDisplay != null)
			mPoiDisplay.setRotation(newAngle);
	}

	/**
	 * Draws the background when closed or animating. Otherwise it sets rotation and scale on an
	 * IGraphicsEx, draws the map, resets the scale to 1, then draws the track, trace, POIs,
	 * reticle, rectangle and border. Throwables are logged so a failing frame does not stop
	 * painting.
	 */
	@Override
	public void onPaint(Graphics g)
	{
		try
		{
			if(!mClosed && mMap != null && !mMapBg.mHasAnimation) {
			if(mMapBg.isEnabled()) {
				mMapBg.draw(g);
				mMapBg.setCallback(mBgDelay);
			} else {
				int ax = MapComponentAdapter.getXAnchor();
				int ay = MapComponentAdapter.getYAnchor();

				Map m = mMap;
				boolean reticleEnabled = mReticlePane.isEnabled();
				boolean trackPointer = false;
				boolean trackEnabled = mTrackPane.isEnabled();

					int scale = getScale();
					boolean curRotation = hasCurRotation();

					int rotation = mCurrentRotation;
					IGraphicsEx gex = (g instanceof IGraphicsEx) ? (IGraphicsEx) g : null;
					int oldRotation = 0;

					//Fadenkreuz
					if (reticleEnabled)
					{
						// With the reticle on, a manual rotation in orientation mode 0 is drawn
						// north-up. Otherwise the compass angle, possibly from the track heading,
						// is used.
						if(curRotation && Compass.mOrientationMode == 0)
							rotation = 0;
						else
							rotation = Compass.getRotationAngle(30, mCurrentRotation,	mTrackAngle);
					}
					else if(mSetNorth)
					{
						rotation = 0;
						mSetNorth = false;
					}

					initRotationTrans();

				if(gex!=null){
					// rotate map
					if (scale> 1 || (curRotation && mAnimateRotation==-1)){
						mFilterBitmap = true;
					} else if (mFilterBitmap){
						mFilterBitmap = false;
						gex.setFilterBitmap(mFilterBitmap);
					}

					if (Compass.mOrientationMode != 0 || curRotation) {
						// An animated angle is applied directly. Otherwise a change of target
						// starts rotateAnimated from the current angle, and the current angle is
						// drawn meanwhile.
						if(mAnimateRotation>-1) {
							gex.setRotationCentered(mAnimateRotation);
							onRotationChanged(360 - (int) mAnimateRotation);
						} else {
							if(mCurrentRotation!=rotation){
								//Rotation wird angepasst
								float old = 360f - mCurrentRotation;
								rotateAnimated(old, 360f - rotation, rotation);
							}
							oldRotation = mCurrentRotation;
							onRotationChanged(oldRotation);
							if(curRotation){
								gex.setFilterBitmap(mFilterBitmap);
								gex.setRotationCentered(360-oldRotation);
							}
						}
					}

					// scale map
					if (scale > 1) {
						gex.setFilterBitmap(mFilterBitmap);
						gex.setScaleCentered(scale);
					}

				}



				// The perspective view applies only at base scale 1.
				boolean showPers = GuiMaster.PERSPECTIVE_VIEW && getScaleBase() == 1;

				if (showPers) {
					GraphicsEx.drawPerspectiveOn(g);
				}

				if (!m.draw(g)) {
					if(mMapBg.mAnimation != null) {
						mMapBg.mAnimation.draw(g);
					}
					if (showPers) {
						GraphicsEx.drawPerspectiveOff(g);
					}
				}

				if (gex != null) {
					// scale map
					if (scale > 1) {
							// Resets the scale so the overlays are drawn at screen size.
							gex.setScaleCentered(1 / (float) scale);
					}
				}
					if(m.hasMapView())
					{

					if(trackEnabled)
						trackPointer = mTrackPane.draw(g, false, ax, ay);
					else
						mTrackAngle = -1;

					if (mTrackDisplay != null && mTrackDisplay.isEnabled())
						mTrackDisplay.draw(g, false, ax, ay);

					if (mPoiDisplay != null && mPoiDisplay.isEnabled())
						mPoiDisplay.draw(g, ax, ay);

					if(trackPointer)
					{
						if(reticleEnabled)
							mTrackPane.drawPosition(g);
						// The track heading is used only while the counter is not negative and the
						// direction is forward; for example a pane angle of 300 gives (300 + 90) %
						// 360 = 30.
						if(mUpdateCounter>=0){
							if(!mTrackPane.mInvDirection)
								mTrackAngle = (mTrackPane.mAngle+90)%360;
						} else {
							if(mTrackPane.mInvDirection)
									mTrackAngle = (mTrackPane.mAngle+90)%360;
							mTrackAngle = -1;
						}
						// The track pane can hide the reticle for this frame.
						if(mTrackPane.mHideReticle)
							reticleEnabled = false;
					}
					else
						mTrackAngle = -1;

					 if (reticleEnabled)
					    {
					        ReticlePane r = mReticlePane;
					        boolean drawTrackStyle = trackEnabled && trackPointer;

					        if (drawTrackStyle)
					            r.drawTrackView(g);
					        else
					            r.draw(g);
					    }

					if(mMapSelectionRectangle!=null)
							mMapSelectionRectangle.draw(g);

					m.drawBorder(g);

					if (showPers) {
						GraphicsEx.drawPerspectiveOff(g);
					}

					MapComponentAdapter.mIsShown = true;
				}
				else if (showPers) {
						GraphicsEx.drawPerspectiveOff(g);
					}
			}

			} else{
				mMapBg.draw(g);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			Log.logErrorNoUi(StringTable.mError_0061, e);
		}
	}

	@Override
	public boolean keyRepeated(int keyCode)
	{
		// Direction keys start the keyboard repeat task, which scrolls the map.
		int k = getGameAction(keyCode);
		switch (k)
		{
			case Canvas.DOWN:
			case Canvas.UP:
			case Canvas.LEFT:
			case Canvas.RIGHT:
				startKeyTask(k);
				break;
		}
		return true;
	}

	@Override
	public boolean keyReleased(int keyCode)
	{
		stopKeyTask();
		return true;
	}

	@Override
	public boolean keyPressed(int keyCode)
	{
		boolean z=true;
		if(mMap != null)
		{
			// Keys are ignored while the map loads or an open is running. FIRE edits the track or
			// shows a waypoint. Other keys go to the map, where an id above 0 refreshes the info
			// pane and -1 means unhandled.
			if(!mMap.isLoading() && !mDuringOpen ) //ignore key press when opening map
			{
		    	int k = getGameAction(keyCode);

		    	mReticleController.onKeyPressed(k, keyCode);

		        if (k == Canvas.FIRE)
		        {
		        	if(isTrackEditable())
		        		mTrackPane.keyAction(k, keyCode);
		        	else
		        		z=showWP();
		        }
		        else {
		        	int id = mMap.keyAction(k, keyCode);

					if (id>0)
						mGui.setInfoPaneLocation(getLocation());

			        if(id>-1){
			        	z=true;
			        } else
			        	z=false;
		        }
		    }
		} else
			z=false;
		return z;
	}

	@Override
	public boolean showWP() {
		return mPoiDisplay != null && mPoiDisplay.isEnabled() ? mPoiDisplay.requestShowWaypoint() : false;
	}

	@Override
	public MapLayerState getMapLayerState() {
		MapLayerState ret = new MapLayerState();
		if (mDesc!=null)
			ret.mCurrentPixel2MeterFactor =mDesc.getPixel2MeterFactor()/getScale();
		ret.mReticleEnabled = mReticleController.isReticleEnabled();
		ret.mMapIsRotating = Compass.shouldRotateMap();
		ret.mMapRotationDegrees = mCurrentRotation;
		ret.mMapLocation = this.getLocation();
		return ret;
	}

	@Override
	public void applyMapLayerState(MapLayerState state) {
		applyMapLayerState(state, null);
	}

	/**
	 *
	 * @param state
	 * @param mapDesc
	 * @return suggested zoom level of map layer
	 */
	private int applyMapLayerState(MapLayerState state, MapDescriptorBase mapDesc) {
		int scale = 1;
		if (state!=null){
		    mReticleController.setEnabledAndUpdateExternalStates(state.mReticleEnabled);
			Compass.setShouldRotateMap(state.mMapIsRotating);
			if(state.mMapRotationDegrees!=-1)
				setRotation(state.mMapRotationDegrees);

		    if (mapDesc != null && state.mCurrentPixel2MeterFactor!=-1 && mapDesc instanceof MapAtlas){
		        MapAtlas atlas = (MapAtlas)mapDesc;
		        int idx=atlas.getBestMatchingMapDescriptorIndex(state.mCurrentPixel2MeterFactor);
		        if (idx>=0){
		        	atlas.setCurrentMapIdx(idx);
		        	// additional scaling for the first map only
		        	if (idx==0) {
			            MapDescriptor currentMd = atlas.getMapDescriptor();
			            double curPixel2MeterFactor = currentMd.getPixel2MeterFactor() / mMapScale;
			            if (curPixel2MeterFactor > 0) {
			                int remainingFactor = (int) ((curPixel2MeterFactor / state.mCurrentPixel2MeterFactor) + 0.5);
			                if (remainingFactor >= 2 && remainingFactor < 8)
			                	scale = remainingFactor;
			            }
		        	}
		        }
		    }

		}
		return scale;
	}

	@Override
	public int getScale()
	{
		return mMap != null ? mMap.getScale() : 1;
	}

	@Override
	public int getScaleBase()
	{
		// For example, a map scale of 8 with mMapScale 4 gives 2.
		return mMap != null ? mMap.getScale() / mMapScale : 1;
	}

	@Override
	public void setScale(final int scale)
	{
		// The base scale times the atlas factor, for example 2 times 4 gives 8, goes to every
		// part. The map and both track panes must exist, so this needs a prior open.
		int i = scale * mMapScale;

		mGui.setScale(i);
		mMap.setScale(i);
		mTrackPane.setScale(i);
		mTrackDisplay.setScale(i);
		if(mPoiDisplay != null)
			mPoiDisplay.setScale(i);

		mReticleController.onSetScale(i);
		if(mMapSelectionRectangle!=null)
			mMapSelectionRectangle.setScale(i);
}

	public void setRotation(float angle)
	{
		// The fraction is dropped.
		mCurrentRotation = (int)angle;
	}

    @Override
    public int getCurrentTrackPointIdx()
    {
        return mTrackPane != null ? mTrackPane.getCurrentIdx() : -1;
    }

	@Override
	public void finalizes()
	{
		// if map is not closed try to do it.
		if(!mClosed)
		{
			mClosed = true;
			close();
			repaint();
		}
		if (mKeyTimer != null)
		{
			mKeyTimer.cancel();
			mKeyTask = null;
		}
	}


	@Override
	public int getLayerZPosition()
	{
		return 1;
	}

	@Override
	public String toString()
	{
		return "MapLayer2D " + mObj;
	}

	/**
	 * @see IMapLayer
	 */
	@Override
	public void setUpdateAutoPos(boolean updateAutoPos)
	{
		mReticleController.configure(updateAutoPos);
	}

	/* (non-Javadoc)
	 * @see fendelor.map.IMapLayer#getMapType()
	 */
	@Override
	public EMapType getMapType()
	{
		return EMapType.MAP_TYPE_2D;
	}

	/* (non-Javadoc)
	 * @see fendelor.map.IMapLayer#closeAndHide()
	 */
	@Override
	public void closeAndHide()
	{
		// Closes while keeping the track pane enabled, then hides the displayable.
		if(!isClosed())
			close(false);
		hideDisplayable();
	}

	private boolean mPaused;

	@Override
	public void pause()
	{
		// Refreshes the map, and the flag stops repaints from location updates until resume.
		if(mMap != null)
			mMap.refresh();
		mPaused = true;
	}

	@Override
	public abstract boolean isDetailScale();

	@Override
	public void resume()
	{
		mPaused = false;
	}

	/* (non-Javadoc)
	 * @see fendelor.map.IMapLayer#isMinimizeable()
	 */
	@Override
	public boolean isMinimizeable()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see fendelor.map.IMapLayer#getOptions()
	 */
	@Override
	public IMapLayerOptions getOptions()
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see fendelor.map.IMapLayer#refreshMaps()
	 */
	@Override
	public void refreshMaps()
	{
	}

	@Override
	public void refreshPois(boolean allowNet) {
		if(mPoiDisplay != null)
			mPoiDisplay.refreshPois(allowNet);
	}

	/* (non-Javadoc)
	 * @see fendelor.map.IMapLayer#isCrossNeeded()
	 */
	@Override
	public boolean isCrossNeeded()
	{
		return true;
	}

	/**
	 * When Platform.Instance.isIphone() is true, positioning goes by coordinate and only when one
	 * is given. Otherwise it goes by pixel and may block until the map reaches it.
	 */
	private static void waitForLocationPixelAndCoordinate(Map m, int x,int y, boolean blocking, Coordinate point) throws Exception
	{
		if(Platform.Instance.isIphone())
		{
			if(point!=null)
				m.setLocation(point);
		}
		else
			m.waitForLocation(x, y, blocking);
	}

}
