/*
 * Connects the app's map interface to a native 3D terrain view held in mGLMap. Elevation tiles
 * from the default elevation model arrive through notifyTile, get nearby POIs attached as text,
 * and are handed to the native map, while the GLMap callbacks request texture tiles and convert
 * coordinates through a TextureMap built from the opened atlas. The lifecycle is init3D, which
 * creates the GLMap through createNewView, and then open, which waits for that view before
 * positioning it; hideDisplayable pauses and may schedule close, and showDisplayable resumes or
 * re-initialises. Almost every call into the native map first checks isOpen() on a local copy of
 * mGLMap, because close() can run on the cleanup timer thread and set the field to null. Location
 * fixes, touches, compass and accelerometer readings are forwarded to the native map, and a
 * ReticlePaneStateController keeps the reticle state, with callbacks that toggle the GuiLayer
 * position flags.
 */
package fendelor.map;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

import onyx.elevation.ElevationTile;
import onyx.elevation.Elevations;
import onyx.elevation.IElevationTileListener;
import onyx.location.BoundingBox;
import onyx.mapobject.GeoPoint;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.importer.OsmCategories;
import onyx.platform.Platform;

import fendelor.apps.common.Application;
import fendelor.apps.common.IGui;
import fendelor.apps.common.IMap;
import fendelor.apps.common.PermissionState;
import fendelor.apps.common.Permissions;
import fendelor.apps.common.SetLocationReason;
import fendelor.gui.AlertBox;
import fendelor.gui.CanvasLayer;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.LayerCanvas;
import fendelor.lang.StringTable;
import fendelor.license.ContentId;
import fendelor.license.ILicenseManager;
import fendelor.location.Compass;
import fendelor.location.Coordinate;
import fendelor.location.GpsTimer;
import fendelor.location.ILocation;
import fendelor.location.IMinimalMapProjection;
import fendelor.location.LocationProvider;
import fendelor.poi.IPoiProviderListener;
import fendelor.poi.PoiProvider;
import fendelor.track.ITrackDrawingSettingsHost;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.util.AccelerometerListener;
import fendelor.util.AccelerometerManager;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import shared.onyx.util.SensorEventListenerEx;
import onyx.util.SensorManagerEx;
import fendelor.util.StringHelper;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;
import fendelor.util.WaitEvent;

public class MapLayer3D extends CanvasLayer implements IMapLayer, IMap, AccelerometerListener, SensorEventListenerEx,IMinimalMapProjection,IElevationTileListener {
	/**
	 * Touch action codes passed as the last argument of nativeSetTouch by the pointer handlers:
	 * press is 0, release 1 and drag 2.
	 */
	private static final int ACTION_DOWN = 0;
	private static final int ACTION_MOVE = 2;
	private static final int ACTION_UP = 1;
	private static final float TOUCH_SCALE_FACTOR = 180.0f / 320;
	private boolean mAccelZNeg;
	/**
	 * Last altitude pushed to the GUI by the setAltitudeTxt callback, so repeated reports of the
	 * same value cause no GUI update.
	 */
	private int mAlt;
	/**
	 * Pending close scheduled by hideDisplayable; showDisplayable cancels it, and close cancels
	 * the timer and sets it to null so init3D creates a new one.
	 */
	private TimerTask mCleanUpTask;
	private Timer mCleanUpTimer;
	protected MapDescriptor mDesc;
	protected MapDescriptorBase mDescBase;
	protected Coordinate mFirstPoint;
	protected GLMap mGLMap;
	private boolean mHasReticle;
	public boolean mHasView;
	protected int mHeight;
	/**
	 * Set by multi-touch events and by reticle enabling so the next single-finger release does not
	 * switch the reticle off; pointerPressed resets it.
	 */
	private boolean mIngnorReleased;
	/**
	 * Provider state from the previous locationUpdated call; a value of 1 suppresses the
	 * net-position info text on the next fix.
	 */
	private int mLastProviderState;
	protected int mLocationX;
	protected int mLocationY;
	/**
	 * Compass orientation mode saved when a drag turns the reticle off;
	 * updateReticleDependentStates restores it on re-enable only when it was 1.
	 */
	private int mPreOrientationMode;
	private float mPreviousX;
	private float mPreviousY;
	private Timer mShowLoadingTimer;
	/**
	 * Texture tile source for the skin atlas, created or re-initialised in open; the GLMap
	 * callbacks address it at level mBestDescLevel plus the requested z.
	 */
	private TextureMap mTex;
	protected MapDescriptorBase mTexDescBase;
	protected Track mTrack;
	protected boolean mValidDataExists;
	protected int mWidth;
	protected int mYHeaderOffset;
	private int[] mLastReleasedLocation = new int[2];
	private IrrlichtEvent mLastEvent = new IrrlichtEvent();
	protected Coordinate mCurrentPoint = null;
	private SensorManagerEx mSensorManager=null;
	/**
	 * Holds only 0 or 1, as set through setMode(1, value), and is reported back by getMode(1).
	 */
	private int mAccelMode = 0;
	private boolean mCompassMode = false;
	private boolean mCompassModeFirst = true;
	private int[] mXYPos = new int[2];
	/**
	 * While true, notifyTile drops incoming tiles and closeAndHide does nothing; pause and
	 * closeAndHide set it, and resume and init3D clear it.
	 */
	private boolean mPaused = false;
	/**
	 * Back-off counters for getPois: consecutive POI lookup timeouts and the number of lookups
	 * skipped since the limit was reached.
	 */
	private int mBadPois = 0, mSkipBadPois = 0;
	private boolean mBadPoisLast = false;
	private VectorNS<Poi> mClickedPois = null;
	public float mAccelX = 0, mAccelY = 0, mAccelZ = 0;
	public int mAzimuth = 0;
	public float mRotation=0;
	/**
	 * Offset between native POI type numbers and Poi categories. sendClickedPoi adds it and
	 * getPois subtracts it, so native type 5 becomes category 10005 and back again.
	 */
	private final int TRANS_POI_IDS=10000;

	/**
	 * Categories requested from the PoiProvider for each elevation tile, filled once in the
	 * constructor.
	 */
	private VectorNS<Integer> mCategories=new VectorNS<Integer>();

	private MapLayer3D_Options mOptions = new MapLayer3D_Options(this);

	/**
	 * Track being recorded; setLocation draws it only while no other track is open in mTrack.
	 */
	private Track mCurrentlyRecordingTrack=null;
	/**
	 * Rotation from the previous GPS fix, fed back into Compass.getRotationAngle on the next one.
	 */
	private int mCurRotation=0;
	public IGui mGui;
	private LayerCanvas mCanvas;
	/**
	 * Reticle state management.
	 */
	protected ReticlePaneStateController mReticleController;

	/**
	 * Creates a new MapLayer3d.
	 */
	public MapLayer3D(IGui gui) {
		mGui = gui;
		mCanvas = GuiMaster.getInstance().mLayerCanvas;
		// The controller's callbacks read mHasReticle and call updateReticleDependentStates, so it
		// exists before any reticle or location call reaches this layer.
		mReticleController = createReticlePaneStateController();
		mCategories.addElement(OsmCategories.getInstance().NATURAL_PEAK.getCategory());
		mCategories.addElement(OsmCategories.getInstance().TOURISM_ALPINE_HUT.getCategory());
	}
	
	/* IMapLayer */
	@Override
	public void refreshApp() {
	}	

	public void init3D() {
		// The timers are created in init(), and the view is built in show() only when init()
		// raised nothing (mErr is null). The timers are made only while mGLMap is null, which
		// holds after close() because close() cancels both timers and clears mGLMap.
		Executor.exec(new UITask() {	
			@Override
			public void init() throws Exception {	
				if(mGLMap==null){
					mCleanUpTimer = new Timer();
					mShowLoadingTimer = new Timer();
				}				
			}
			@Override
			public void show() {
				if (mErr == null) {
					try {
						createNewView(MapLayer3D.this.getWidth(), MapLayer3D.this.getHeight());
						addThisLayer();
						mPaused = false;
					} catch (Exception ex) {						
						Log.logErrorNoUi("createNewView", ex);
					}
				} else
					Log.logError("Error!", mErr);
			}
		},ExecutorId.INIT_3D);
	}	

	@Override
	public Object getNativeLayer() {
		// Null before init3D has built the view and again after close.
		return mGLMap;
	}
	
	public void cleanGL(){
		// Clears mHasView first so isOpen() turns false before the native map closes. Expects
		// mGLMap to be set.
		mHasView =false;		
		mGLMap.close();
	} 
	
	

	@Override
	public void setNorth() {
		// Sends mode 1003 with value 0 through setMode, which does nothing while no GLMap exists.
		setMode(1003, 0);
	}
	/* IDisplayable */
		
	@Override
	public void showDisplayable() {
		// An open view is resumed, and a layer that has no view yet gets one built. Cancelling the
		// cleanup task keeps a view that was hidden for less than ten minutes.
		if(isOpen()){
			resume();
		}else if(!mHasView){
			init3D();
		}	
		if (mCleanUpTask != null)
			mCleanUpTask.cancel();

		// Registers for elevation tiles so notifyTile receives them; hideDisplayable removes this
		// listener again.
		Elevations.getDefaultModel().addElevationTileListener(this);
	}

	public int getAltitude(Coordinate coord) {
		int z = 0;
		try {
			// If the elevation lookup throws, the method returns 0 rather than failing.
			z = Elevations.getDefaultModel().getElevation(coord);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return z;
	}

	public int[] getAltitudeAndHeightDiff(Coordinate c) {
		return null;
	}
	
	@Override
	public void hideDisplayable() {
		// On iPhone the view is closed at once. Elsewhere it is paused and closed after 10*60*1000
		// = 600000 ms (ten minutes), unless showDisplayable cancels first. No close is scheduled
		// when mCleanUpTimer is null.
		if(Platform.Instance.isIphone()){
			if(this.mHasView)
				this.close();
		}
		else{
			pause();
			mCleanUpTask = new TimerTask() {
				@Override
				public void run() {
					MapLayer3D.this.close();
				}
			};
			if (mCleanUpTimer != null)
				mCleanUpTimer.schedule(mCleanUpTask, 10 * 60 * 1000);
		}
		Elevations.getDefaultModel().removeElevationTileListener(this);
	}

	private int getZoom(){
		int zoom=1;
		try{
			// The stored value "1" gives level 1 and any other value gives 2, and the default is
			// "1". A read failure also leaves 1, so the result is always 1 or 2, which callers
			// turn into menu index 0 or 1.
			if( PropertyManagerMe.getInstance().getProperty("prop_3d_zoom", "1").equals("1")){
				zoom=1;
	
			}else{
				zoom=2;
			}

		}catch(Exception e){
			
			e.printStackTrace();
		}
		return zoom;
	}
	/**
	 * Has three outcomes: an existing open GLMap is resumed, a missing view is built as a new
	 * GLMap with callbacks, and when mHasView is set but the map is not yet open only the size is
	 * stored.
	 */
	public void createNewView(int w, int h) {
		mWidth=w;
		mHeight=h;
		if (mGLMap != null && isOpen()) {
				mGLMap.resume();
				int zoom=getZoom();
				mGui.setMenuZoomIdx(zoom-1);
		} else if (!mHasView) {
			int zoom=getZoom();
			mGui.setMenuZoomIdx(zoom-1);
			//==================================================================		
			final MapLayer3D layer=MapLayer3D.this;
			// Callbacks from the native map: elevation tiles come from the default elevation
			// model, texture tiles and coordinate conversions go through mTex, and altitude text,
			// icons, clicked POIs and the loading ticker are routed to the GUI.
			mGLMap = new GLMap(layer,zoom) {
				long mRequestData3DTime = 0;
				@Override
				public void breakTile(String fn) {
					layer.breakTile(fn);
				}
				@Override
				public String requestTile(int x, int y,long arg) {
					// The ticker goes on before the blocking elevation request, and
					// enableLoadingTicker turns it off again no sooner than 3000 ms later.
					enableLoadingTicker(true, false);
					String strTile = Elevations.getDefaultModel()
							.requestElevationTile(x, y);
										
					return strTile;
				}

				@Override
			    public void breakTexTile(int x,int y,int z) {	
					if(mTex!=null){	
						GLMap native_map = mGLMap;
						if (native_map != null && MapLayer3D.this.isOpen()){
							// The level is mBestDescLevel plus z, so with mBestDescLevel 12 and z
							// 1 the tile is broken at level 13.
							mTex.breakTile(x,y,native_map.mBestDescLevel + z);
						}
					}
				}
				@Override
				public void breakTexTileAll(){
					if(mTex!=null){
						mTex.breakAll();							
					}					
				}				
				@Override
			    public void requestTexTile(int x,int y,int z) {	
					if(mTex!=null){	
						GLMap native_map = mGLMap;
						if (native_map != null && MapLayer3D.this.isOpen()){
							mTex.requestTile(x,y,native_map.mBestDescLevel + z);
							// A non-immediate request to stop the ticker; it takes effect only
							// when more than 3000 ms have passed since the ticker started.
							this.enableLoadingTicker(false, false);
						}
					}
				}
				@Override
			    public TextureMap.MapTile removeLastTile() {	
			    	return mTex != null ? mTex.removeLastTile() : null;			    	
			    }
				@Override
				public float[] toCoordinate(int x,int y,int z){
					if(mTex!=null){
						try{
							GLMap native_map = mGLMap;
							if (native_map != null && MapLayer3D.this.isOpen()){							
								Coordinate c=mTex.toCoordinate(x,y,native_map.mBestDescLevel);
								if(c!=null)
									return new float[]{(float)c.getLatitude(),(float)c.getLongitude()};
							}
							else 
								return null;
						}catch(Exception x_e){
							
						}
					}
					return null;
				}
				@Override
				public int[] toPixel(float lat, float lon, int z) {
					if (mTex != null) {
						GLMap native_map = mGLMap;
						if (native_map != null && MapLayer3D.this.isOpen())
							return mTex.toPixel(lat, lon, native_map.mBestDescLevel);
						else
							return null;
					}

					return null;
				}
				@Override
				public boolean hL(int license_id,float lat, float lon) {
					// Always answers true to the native map, whatever the layer's hL returns; the
					// layer itself shows any blocking window.
					layer.hL(license_id, lat, lon);
					return true;
				}
				@Override
				public void setAltitudeTxt(int alt) {
					// refresh only when altitude changed
					if (mAlt != alt) {
						setAlt(alt);
						mAlt = alt;
					}
				}
				@Override
				public byte[] getIcon(String name) {
					byte[] ret=null;
					try {
						ret=Icons.getIconBytes(name, true);
					} catch (Exception e) {
						Log.logErrorNoUi("load byte icon faild",e);
					}
					return ret;
				}
				@Override
				public void sendClickedPoi(String name,float lat,float lon,int type) {
					VectorNS<Poi> pois = new VectorNS<Poi>();
					pois.add(new Poi(name,type+TRANS_POI_IDS,new GeoPoint(lat,lon,0)));
					GuiMaster.callSerially(new Runnable() {
						@Override
						public void run() {
							Application.getInstance().getGui().showPoiInfo(pois, false);
						}
					});
				}

				@Override
				public void dbgLog(String strlog) {
				}

				@Override
				public void enableLoadingTicker(boolean enable,boolean immediate) {
					if (enable) {
						if (mRequestData3DTime == 0) {
							mRequestData3DTime = System.currentTimeMillis();
							GuiMaster.startProgressAnimationTicker(true,StringTable.mLoading3DData);
						}
					} else {
						if (immediate
								|| (System.currentTimeMillis() > mRequestData3DTime + 3000)) {
							GuiMaster.startProgressAnimationTicker(false,StringTable.mLoading3DData);
							mRequestData3DTime = 0;
						}
					}
				}
			};
			//===============================================================================
			if(Platform.Instance.isIphone() && mSensorManager == null){
				mSensorManager = SensorManagerEx.create();				
			}
			// isOpen() also needs the GLMap's own mCreated flag, so the view is not usable yet.
			mHasView = true;
		}
	}

	@Override
	public void enableReticle(boolean enabled) {
		// When enabling with a known point, the compass is switched on and the map recentred,
		// passing the compass angle if an orientation mode is active. In every other case,
		// including enabling with no point yet, GuiLayer position flags 2 and 64 are cleared.
		mReticleController.setEnabledAndUpdateExternalStates(enabled);		
		if(enabled && mCurrentPoint != null){
			Compass.enableCompass(enabled);
			if(Compass.mOrientationMode!=0){
				int a = mGLMap!=null?mGLMap.mAngleCompass:0;
				setLocation(mCurrentPoint, a, 0);
			}
			else{
				setLocation(mCurrentPoint);
			}
		}
		else {
			GuiLayer.mPos.clearFlag(2);
			GuiLayer.mPos.clearFlag(64);
		}
	}
	@Override
	public boolean isReticleEnabled() {
		return mReticleController != null ? mReticleController.isReticleEnabled() : false;
	}
	
	public boolean hasValidLocation() {		
		return mValidDataExists;
	}
	public boolean hasRect() {
		return false;
	}
	
	public void enableRectDownload(boolean f) {
		AlertBox.showInfoExit(StringTable.mInformation,StringTable.mFunctionNotAvailableForMap);
	}
	public void enableRectDelete(boolean f) {
		AlertBox.showInfoExit(StringTable.mInformation,StringTable.mFunctionNotAvailableForMap);
	}
	
	public MapDescriptorBase[] getOpenedMaps() {
		return new MapDescriptorBase[] { mDesc,mTexDescBase };
	}
	public Coordinate[] getRectLocation() {
		return null;
	}
		
	public Coordinate getLocation() {
		Coordinate point=null;		
		// Prefers the centre reported by the native map when it is valid and falls back to
		// mCurrentPoint, which may be null.
		if (mDesc != null && mGLMap!=null){
			point=new Coordinate(mGLMap.nativeGetLocationLat(), mGLMap.nativeGetLocationLon(), 0);
			if( point!=null && point.isValid())
				return point;
		}

		return mCurrentPoint;
	}

	@Override
	public void setUpdateAutoPos(boolean updateAutoPos) {
	}
	
	@Override
	public void setLocationWithReason(SetLocationReason reason, Coordinate point) {
		mReticleController.onSetLocationWithReason(reason);
		// When a track is opened the given point is ignored and the view is centred on the track's
		// bounding box with latitude shifted by -0.02. A box from 47.0 to 47.2 centres at 47.1 and
		// moves to 47.08.
		if (reason == SetLocationReason.OpenTrack) {
			if (mTrack != null) {
				mCurrentPoint = getTrackCenterOffset(mTrack, -0.02, 0.0);
				setLocation(mCurrentPoint);
			}
		} else
			setLocation(point);
	}
	
	public int[] setLocation(Coordinate point) {
		// Uses the GLMap compass angle (0 without a map) and the compass course as the arrow
		// direction.
		int a = mGLMap!=null?mGLMap.mAngleCompass:0;
		int arrow = Compass.getDirectCourseNoOffset();
		return setLocation(point, a, arrow);
	}
	
	public int[] setLocation(Coordinate point, int alpha, int arrow) {
		try {
			if (point != null && point.isValid()){
				// Remembers the first valid point ever set; setTrack later overwrites it with the
				// current point.
				if( mFirstPoint==null)
					mFirstPoint=point;
				mCurrentPoint = point;
				GLMap native_map = mGLMap;
				if (native_map != null && isOpen()){
					boolean pos_centered=GuiLayer.mPos.getFlag(2);
					boolean pos_center_mode=GuiLayer.mPos.getFlag(64);
					// With either position flag set, the native map gets the angle, 30 and the
					// arrow; otherwise -1, -1 and 0 are sent in their place.
					if (pos_centered || pos_center_mode) {
						native_map.nativeSetLocationLatLon((float)point.getLatitude(),(float)point.getLongitude(), alpha,30,arrow,0);		
						// The recording track is flattened into latitude/longitude pairs, so 3
						// points give 6 floats. It is sent with no waypoints, mode 1 and the trace
						// colour.
						if(mCurrentlyRecordingTrack!=null&&mTrack==null){
							// draw recording track
							VectorNS<TrackPoint> tpts=mCurrentlyRecordingTrack.getTrackPoints();
							int len=tpts.size();
							float[] trackPoints=new float[len*2];
							for(int i=0,j=0;i<len;i++){
								TrackPoint tp=tpts.elementAt(i);
								trackPoints[j++]=(float)tp.getLatitude();
								trackPoints[j++]=(float)tp.getLongitude();
							}
							int num_wp=0;
							float[] wp=new float[num_wp];
							String[] wp_texts= new String[num_wp];
							native_map.nativeSetTrack(trackPoints,wp,wp_texts,1, MapSymbols.TRACE_COLOR_REFERENCE[0]);
						}
					}
					else
						native_map.nativeSetLocationLatLon((float)point.getLatitude(),(float)point.getLongitude(),-1,-1,0,0);
				}				

				// calc mLocationX/Y
				if (mDesc != null) {
					// The pixel position comes from the height map descriptor; it is stored in
					// mLocationX/Y and returned. Without mDesc the method returns null.
					int[] pt = mDesc.toXyPoint(point);
					mLocationX = pt[0];
					mLocationY = pt[1];
					return pt;
				}
			} else {
				// A null or invalid point falls back to getLocation(); the result of that inner
				// call is discarded, so this path returns null.
				Coordinate p = getLocation();
				if (p != null)
					this.setLocation(p);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	public boolean setLocation(int tx,int ty)throws Exception{
		return true;		
	}
	public int[] getLocationPixel() {
		// Fills and returns the shared mXYPos array, so a later call overwrites what an earlier
		// caller holds.
		mXYPos[0] = getXLocation();
		mXYPos[1] = getYLocation();
		return mXYPos;
	}
	public float getPixe2MeterFactor() {
		return MapComponentAdapter.mDistProPx;
	}
	public int getXLocation() {
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen())
			return native_map.nativeGetXLocation();
		else
			return 0;
	}
	public int getYLocation() {
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen())
			return native_map.nativeGetYLocation();
		else
			return 0;
	}
	public void setAirway(TrackPoint tp, boolean always) {
	}
	
	public MapLayerState getMapLayerState() {	
		// Only filled while the map is open; otherwise the default state is returned.
		MapLayerState ret=new MapLayerState();
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()) {				
			ret.mReticleEnabled = mReticleController.isReticleEnabled();
			ret.mMapIsRotating = Compass.shouldRotateMap();
			ret.mMapRotationDegrees = native_map.nativeGetCameraAngle();
			ret.mMapLocation=getLocation();				
		}
		return ret;
	}
	public void applyMapLayerState(MapLayerState s) {
	}
	public void setScale(int scale){
	}	
	public void setAlt(int scale){
		mGui.setScale(scale);
	}	
	public int getScale()
	{
		GLMap native_map = mGLMap;
		// Reports the native camera height, or 1 while the map is not open.
		return (native_map != null && isOpen()) ? native_map.nativeGetCameraHeight() : 1;
	}	

	public int getScaleBase()
	{
		return 1;
	}	
	
	// Options
	public IMapLayerOptions getOptions() {
		return mOptions;
	}
	public void setMode(int mode, int value)
	{		
		
		// Without a GLMap the call is dropped and not remembered. Mode 1 also updates mAccelMode
		// for values 0 and 1, turns compass sensors on for value 2, and shows the peak-finder info
		// once per instance. Mode 1000 with value 2 is followed by setShadowDist, which sends mode
		// 1001.
		if(mGLMap!=null){			
			if(mode==1)	{
				if(value==0 || value==1)
					mAccelMode=value;
				mCompassMode=(value==2);
				setCompass(mCompassMode);
				if(mCompassMode && mCompassModeFirst){
					AlertBox.showInfo2(StringTable.mPeakfinder, StringTable.mPeakfinderDetail);
					mCompassModeFirst=false;
				}
			}
			mGLMap.nativeSetMode(mode, value);
			if(mode==1000 && value == 2)
				setShadowDist();
		}
	}		
	public int getMode(int mode)
	{		
		// Only mode 1 is tracked here; every other mode returns -1.
		switch(mode)
		{
			case 1:
				return mAccelMode;			
		}
		
		return -1;
	}
	public void setDateTimeUTC(int year, int month, int day, int hour, int minute)
	{
		if(mGLMap!=null && mCanvas!=null){
			mGLMap.nativeSetDateTimeUTC(year, month, day, hour, minute);		
			mCanvas.setTicker(new Ticker(StringTable.mShadowCalc));
			// Polls the shadow progress every 500 ms until it reaches 100, with at most 40 polls
			// (about 20 s). It also stops if the map goes away or the sleep throws, and removes
			// the ticker in every case.
			Executor.exec(new Runnable() {
				@Override
				public void run() {
					int calc = 0;
					int i=0;
					while (i<40 && calc < 100) {
						try {
							Thread.sleep(500);
							if(mGLMap!=null)
								calc = mGLMap.nativeGetShadowPercent();
							else
								break;
							i++;							        
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					}
					mCanvas.setTicker(null);
				}
			});
		}
	}
	public void setTrackEditable(boolean e) {
	}
	public Track getTrack() {
		return mTrack;	
	}
	public boolean isTrackEditable() {	
		return false;
	}
	public int getCurrentTrackPointIdx() {
		return 1;
	}
	
	/**
	 * Requires the height map atlas and throws without it. A saved state restores the location and
	 * rotation. A new texture atlas either creates mTex or re-initialises it: pending texture and
	 * elevation requests are broken, modes 1 and 1000 are reset to 0, and the native atlas is
	 * reloaded at the stored zoom.
	 */
	public boolean open(MapDescriptorBase texDesc,MapLayerState state)throws Exception{
		Coordinate position = null;
		if (state != null) {
			position = state.mMapLocation;
			mRotation=state.mMapRotationDegrees;
		}
		MapDescriptorBase desc_base=MapAtlas.getHeightMap();
		if(desc_base==null)
			throw new Exception("#Heightmap not found!");
			
		mDescBase=desc_base;		
		MapDescriptor desc = mDescBase.getMapDescriptor();

		if (position != null)
			mCurrentPoint = position;

		if (mDesc != desc)
			mDesc = desc;

		//===================
		if(texDesc!=null && texDesc instanceof MapAtlas){
			if(mTexDescBase==null  && texDesc.equals(mTexDescBase)){
				if(Platform.Instance.isIphone()){
					if(mGLMap!=null){
						mGLMap.resume();
					}
				}
			}
			else {
				mTexDescBase=texDesc;
				final MapAtlas atlas = (MapAtlas)mTexDescBase;
				if( mTex==null)
					mTex=new TextureMap(atlas);
				else {
					mTex.breakAll();
					Elevations.getDefaultModel().breakAllRequestedElevationTiles(false);
					mTex.init(atlas);
					int zoom=getZoom();
					if (mGLMap != null) {
						setMode(1, 0);	
						setMode(1000, 0);
						mGLMap.initAtlas(atlas,zoom);
					}
				}
			}
	
		}
		//==================
	
		Executor.exec(new UITask() {
			@Override
			public void init() throws Exception{
				int i=0;
				// Waits up to 100 × 100 ms = 10 s for init3D/createNewView to produce a created
				// GLMap. On timeout the map is reopened as a 2D map and a warning is shown.
				while(i<100 && ( !mHasView || mGLMap==null || !mGLMap.mCreated) ){
					Thread.sleep(100);
					i++;
				}
				if(i>=100){
					Log.logErrorNoUi("Init 3D Timeout, reload 2D map!");
					Application.getInstance().openMap(mTexDescBase,getMapLayerState(),EMapType.MAP_TYPE_2D);
					AlertBox.showInfoOk(StringTable.mInformation,StringTable.mWarn3DMapNotInOS);
				}
			}

			@Override
			public void show() {
				if (mErr == null) {
					try {
						// Turns the ticker on and schedules an immediate switch-off 3000 ms later.
						// It then draws any track stored while closed and places the native view
						// at mCurrentPoint, sending mode 1002 with the compass angle.
						mGLMap.enableLoadingTicker(true, false);
						if (mShowLoadingTimer != null) {							
								mShowLoadingTimer.schedule(new TimerTask() {
									@Override
									public void run() {
											if(mGLMap!=null)
												mGLMap.enableLoadingTicker(false, true);
									}
							}, 3000);
						}
						Track track = getTrack();
						if(track!=null) 
							setTrack(track);
						if(mCurrentPoint!=null){
								mGLMap.nativeSetLocationLatLon(((float)mCurrentPoint.getLatitude()),(float)mCurrentPoint.getLongitude(),-1,-1,0,0);
								int a = mGLMap!=null?mGLMap.mAngleCompass:0;
								mGLMap.nativeSetMode(1002,a);								
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else
					mErr.printStackTrace();
			}
		});
		
		return true;
	}
	/**
	 * Blocks for up to 2000 ms waiting for the PoiProvider callback. Back-off: the first timeout
	 * only sets mBadPoisLast, and each further consecutive timeout adds 1 to mBadPois. Timeouts on
	 * calls 1–4 reach mBadPois 3, calls 5–15 are skipped, the 11th skip resets all counters, and
	 * call 16 requests again.
	 */
	private byte[] getPois(BoundingBox bbox,VectorNS<Integer>categories) {
		PoiProvider pp = PoiProvider.getInstance();
		final PoiCollection[] pDstWaypoints = new PoiCollection[1];
		final WaitEvent ev = new WaitEvent();							
		IPoiProviderListener poisUpdated = new IPoiProviderListener() {
			public void onPoisChanged(PoiCollection pois) {
					pDstWaypoints[0] = pois;
					ev.set();
				}
			};
		if(mBadPois<3){
			pp.getPois(bbox, mCategories, poisUpdated);
			if( ev.wait(2000)==false){
				if(mBadPoisLast)
					mBadPois++;
				else
					mBadPoisLast=true;
			}
			else {
				mBadPoisLast=false;
			}
		}
		else{
			mSkipBadPois++;
			if(mSkipBadPois>10){
				mBadPois=0;
				mSkipBadPois=0;
				mBadPoisLast=false;
			}
		}
		// Produces one line per POI in the form name,lat,lon,category, with the name cut to 32
		// characters and the category offset removed. With no POIs the result is an empty array,
		// and String.getBytes uses the platform default charset.
		StringBuilder sb = new StringBuilder("");
		PoiCollection loc = pDstWaypoints[0];
		if(loc!=null){
			for( Poi ppoi : loc.getPois()){
				GeoPoint gp = ppoi.getPosition();
				String strName = ppoi.getResolvedName();
				if(strName.length()>=32)
					strName = strName.substring(0, 32);
				int category = ppoi.getCategory()-TRANS_POI_IDS;
				sb.append(strName);
				sb.append(",");
				sb.append((float)gp.getCoordinate().getLatitude());
				sb.append(",");
				sb.append((float)gp.getCoordinate().getLongitude());
				sb.append(",");
				sb.append(category);
				sb.append("\n");
			}
		}
		return sb.toString().getBytes();
	}
	
	@Override
	public void notifyTile(ElevationTile tile) {
		
		try{
			// Tiles arriving while paused are dropped. The tile's corners come from grid cells
			// (col,row) and (col+1,row+1), and the box is passed as left longitude, bottom
			// latitude, right longitude, top latitude. This thread can block for up to 2 s in
			// getPois.
			if(tile !=null && !mPaused){
				int x = tile.mCol;
				int y = tile.mRow;
				Coordinate leftTop = Elevations.getDefaultModel().getCoord(x, y);
				Coordinate rightBottom = Elevations.getDefaultModel().getCoord(x + 1, y + 1);
				byte [] locationData = getPois(new BoundingBox(leftTop.getLongitude(), rightBottom.getLatitude(), rightBottom.getLongitude(), leftTop.getLatitude()),mCategories);
				GLMap native_map = mGLMap;
				if (native_map != null && isOpen())
					native_map.callNativeNotifyTileByteArray(tile.mElevationData, locationData, tile.mPath);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}	
	}
	
	private void notifyImageTile(Image img) {
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()) {
			native_map.notifyImageTile(img);
		}
	}
	
	public MapDescriptor getOpenedMapZoom() {
		return mDesc;
	}
	@Override
	public MapDescriptorBase getOpenedSkinMap() {
		return mTexDescBase;
	}
	@Override
	public MapDescriptorBase getOpenedMap() {
		return mDescBase;
	}
	public void close() {
		int cnt=0;		
		// mHasView is cleared first so isOpen() is false for every callback from here on; sensors,
		// pending tiles and timers are stopped before the native close.
		mHasView=false;
		setCompass(false);
		if (mTex != null)
			mTex.breakAll(true);
		Elevations.getDefaultModel().breakAllRequestedElevationTiles(true);
		if (mCleanUpTimer != null) {
			mCleanUpTimer.cancel();
			mCleanUpTimer = null;
		}
		if (mShowLoadingTimer != null) {
			mShowLoadingTimer.cancel();
			mShowLoadingTimer = null;
		}
		GLMap native_map = mGLMap;
		if (native_map != null){
			native_map.enableLoadingTicker(false, true);
			if (AccelerometerManager.isSupported())
				AccelerometerManager.stopListening();
			native_map.close();
			// Polls mDestroyed every 100 ms and gives up after 31 sleeps (about 3 s), then forces
			// the flag so isOpen() stays false either way.
			do{
				try {
					Thread.sleep(100);
					cnt++;
					if(cnt>30)
						break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}while(native_map.mDestroyed == false);
			native_map.mDestroyed=true;
		}
		if(mGLMap!=null){
			this.removeThisLayer();
		}
		mGLMap=null;
	}
	public void setCompass(boolean en) {
		// Both the sensor manager (iPhone only) and the accelerometer follow the flag, so
		// disabling also stops accelerometer input.
		if(en){
			if(mSensorManager != null)
				mSensorManager.registerListener(this);
			if(AccelerometerManager.isSupported())
				AccelerometerManager.startListening(this);
		}
		else {
			if(mSensorManager != null)
				mSensorManager.unregisterListener(this);
			if(AccelerometerManager.isSupported())
				AccelerometerManager.stopListening();
		}
	}
	public boolean isLoading() {
		return Elevations.getDefaultModel().hasRequestedElevationTile();
	}
	public void initSize(int width, int height) {
		mWidth = width;
		mHeight = height;		
	}
	public void zoomOut()throws Exception{
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()){
			// Camera height grows with nativeScale(1) and shrinks with -1; the new height is read
			// back after the change.
			native_map.nativeScale(1);
			setScale(native_map.nativeGetCameraHeight());
		}
	}
	public void zoomIn()throws Exception{
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()){
			native_map.nativeScale(-1);
			setScale(native_map.nativeGetCameraHeight());
		}
	}
	public int getCurrentMapIdx() {
		return 1;
	}
	public void close(boolean closeTrack){}
	public boolean isClosed() {
		return !isOpen();
	}
	public void finalizes() {
		// Closes only when a GLMap still exists, so repeated calls do nothing.
		if(mGLMap!=null)
			close();
	}
	public void openZoom(int idx){
		// Menu index 0 maps to level 1 and any other index to level 2, and nothing happens when
		// that level is already stored. The switch breaks pending requests, resets modes 1 and
		// 1000, reloads the atlas, saves the property, closes the track and recentres on the
		// previous location. It needs mTexDescBase to be a MapAtlas and both mTex and mGLMap to be
		// set.
		int zn=0;
		if(idx==0) zn=1; else zn=2;
		int zoom=getZoom();
		if(zoom != zn){
			Coordinate current_loc=getLocation();
			final MapAtlas atlas = (MapAtlas)mTexDescBase;
			mTex.breakAll();
			Elevations.getDefaultModel().breakAllRequestedElevationTiles(false);
			setMode(1, 0);
			setMode(1000, 0);
			mGLMap.initAtlas(atlas,zn);			
			try {
				PropertyManagerMe.getInstance().setProperty("prop_3d_zoom", zn==1?"1":"2");
			} catch (Exception e) {  }
			Track current_track=getTrack();
			if(current_track!=null)
				setTrack(null);		
			setLocation(current_loc);
		}
	}
	
	
	public void saveTrack(boolean b){}	
	public void editTrack(Track t){
		AlertBox.showInfoExit(StringTable.mInformation,StringTable.mFunctionNotAvailableForMap);
	}
	private TrackPoint getTrackCenterOffset(Track t, double offs_lat,double offs_lon) {
		// Centre of the bounding box plus the given offsets: corners 47.0/11.0 and 47.2/11.4 give
		// 47.1/11.2 before the offsets are added.
		TrackPoint tp_tl=t.getTopLeft();
		TrackPoint tp_br=t.getBottomRight();
		double center_lat=(tp_tl.getLatitude()+tp_br.getLatitude())*0.5;
		double center_lon=(tp_tl.getLongitude()+tp_br.getLongitude())*0.5;
		TrackPoint tp_center=new TrackPoint();
		tp_center.setLatitude(center_lat+offs_lat);
		tp_center.setLongitude(center_lon+offs_lon);
		return tp_center;
	}
	
	@Override
	public void setTrack(Track track) {		
		// The track is bound to the height map descriptor. When the map is closed the track is
		// only stored, and open() draws it once the view exists; null removes the drawn track from
		// the native map.
		if(track!=null){
			track.setMapDescriptor(mDesc);
			if (!isOpen()) {
				mTrack=track;			
			}						
			else {
				try {
					mTrack=track;
					openTrack(track);										
				} catch (Exception ex) {ex.printStackTrace();}
			}
			mFirstPoint=mCurrentPoint;
		}
		else {			
			GLMap native_map = mGLMap;
			if (native_map != null && isOpen()) {
				native_map.nativeCloseTrack();
			}
			mTrack=null;
		}
	}
	public boolean isOpen() {		
		// The single readiness test used before native calls: a view flag, a GLMap object, and the
		// GLMap's created and not-destroyed flags.
		return mHasView && mGLMap != null && mGLMap.mCreated && !mGLMap.mDestroyed;
	}
	public void setTrackRecording(Track track) {		
		mCurrentlyRecordingTrack=track;
		if(mDesc!=null && track!=null)
			track.setMapDescriptor(mDesc);
	}
	/**
	 * Flattens track points and waypoints into latitude/longitude pairs, with one text per
	 * waypoint. Two waypoints give 4 floats and 2 texts. Everything is sent with mode 0 and the
	 * track colour.
	 */
	protected void openTrack(Track track) {
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()) {
			if (track!=null) {				
				VectorNS<TrackPoint> tpts=track.getTrackPoints();
				int len=tpts.size();
				float[] trackPoints=new float[len*2];
				for(int i=0,j=0;i<len;i++){
					TrackPoint tp=tpts.elementAt(i);
					trackPoints[j++]=(float)tp.getLatitude();
					trackPoints[j++]=(float)tp.getLongitude();
				}
				
				tpts=track.getWayPoints();
				int num_wp=tpts.size();
				float[] wp=new float[num_wp*2];
				String[] wp_texts= new String[num_wp];
				for(int i=0,j=0;i<num_wp;i++){		
					TrackPoint tp=tpts.elementAt(i);
					wp[j++]=(float)tp.getLatitude();
					wp[j++]=(float)tp.getLongitude();	
					wp_texts[i]=tp.getMetaInfoText();					
				}								
				int mode=0;
				
				native_map.nativeSetTrack(trackPoints,wp,wp_texts,mode, MapSymbols.TRACK_COLOR_REFERENCE[0]);				
			}		
		}			
	}
	public void breakTile(String fn) {
		Elevations.getDefaultModel().breakRequestedElevationTile(fn);
	}

	/**
	 * Returns the texture atlas descriptor at the given zoom index; when the skin map is missing
	 * or not a MapAtlas it logs and returns null.
	 */
	private IMapDescriptor getZoomMapDescriptor(int zoomIdx) {
		if (mTexDescBase != null) {
			try{
				if (mTexDescBase instanceof MapAtlas) {
					MapAtlas atlas = (MapAtlas) mTexDescBase;
					return atlas.getMapDescriptor(zoomIdx);
				} else {
					Log.logErrorNoUi("hl() - mDesc kein MapAtlas \""+mDesc.getClass().getName());
				}
			} catch(Exception ex) {
				Log.logErrorNoUi("hl()",ex);
			}
		} else {
			Log.logErrorNoUi("hl() - mDescBase==null?");
		}
		return null;
	}
	
	
	/**
	 * Converts the point to a pixel in the texture atlas at mBestDescLevel and asks Permissions
	 * whether that anchor is blocked. Without a descriptor the result is Granted, and without the
	 * 3D permission it is always NotGranted. GuiLayer decides whether the blocking window is
	 * shown. Expects mGLMap to be set, as it is when reached through the GLMap callback.
	 */
	public boolean hL(int license_id,float lat,float lon) {
		int zoomIdx=mGLMap.mBestDescLevel;
		int xres = 0;
		int yres = 0;
		IMapDescriptor desc=null;
		try {
			desc = this.getZoomMapDescriptor(zoomIdx);
			if( desc!=null ){
				int[] res = desc.toXyPoint(new Coordinate(lat, lon,0), null);
				xres = res[0];
				yres = res[1];
			}
		} catch(Exception ex) {
			Log.logErrorNoUi("hl()",ex);
		}
		PermissionState blocked = desc==null ? PermissionState.Granted : Permissions.getPERMISSION_isMapAnchorBlocked(desc, zoomIdx, xres, yres);
		boolean per_map3d=Permissions.getPERMISSION_MAP_3D();
		if(!per_map3d)
			blocked=PermissionState.NotGranted;
		if(GuiLayer.updateMapBlockedWindowState(this, blocked)){
			ContentId contentId= desc!=null ? desc.getContentId() : null;
			mGui.displayMapBlockedWindow(new ContentId[] { !per_map3d ? ILicenseManager.ContentIdApemap : null, !blocked.getGranted() ? null : contentId },
			                                         StringHelper.concatStrings2(!per_map3d ? StringTable.m3D_ApemapProRequired : "",blocked.getGranted() ? StringTable.m3D_MapLicenseRequired : "","\n\n"),
			                                         blocked);
		}	
		return blocked.getGranted();
	}
	
	

	
	
	public void pause() {
		// Marks the layer paused so notifyTile drops tiles, then breaks pending texture and
		// elevation requests. Compass sensors are turned off even when no view exists.
		if (mHasView && mGLMap!=null){
			mGLMap.enableLoadingTicker(false, true);
			if (AccelerometerManager.isSupported())
				AccelerometerManager.stopListening();
			mPaused=true;
			mGLMap.pause();
			mTex.breakAll();
			Elevations.getDefaultModel().breakAllRequestedElevationTiles(false);
		}
		setCompass(false);
	}
	@Override
	public void closeAndHide() {
		// The mPaused guard makes repeated calls do nothing until resume or init3D clears the
		// flag.
		if(!mPaused){
			if(mGLMap!=null)
				mGLMap.enableLoadingTicker(false, true);
			hideDisplayable();
			mPaused=true;
		}
	}
	@Override
	public EMapType getMapType() {
		return EMapType.MAP_TYPE_3D;
	}
	public void resume() {
		// Compass sensors follow mCompassMode, while the accelerometer is restarted whenever a
		// view exists.
		setCompass(mCompassMode);
		if (mHasView && mGLMap!=null){			
			mGLMap.resume();
			int zoom=getZoom();
			mGui.setMenuZoomIdx(zoom-1);
			if (AccelerometerManager.isSupported())
				AccelerometerManager.startListening(this);
			mPaused=false;
		}
	}
	public int getPriority() {
		return 0;
	}
	
	public void locationUpdated(LocationProvider provider,ILocation gps_information) {
		// Fixes are ignored until the map is open. A point is kept in mCurrentPoint only when the
		// height map contains it, that is when containsPosition returns non-null.
		if(provider==null || !isOpen()) return;
		provider.ShowLocationProviderStatusAltertsChecked();
		
		Coordinate point =null;
		int provider_state=provider.getState();
		if(gps_information!=null) {
			point=gps_information.getLocation();
		}
		int xy[];
		if(mDesc!=null && point!=null)
			xy=mDesc.containsPosition(point);
		else
			xy=null;
		boolean successLocated=xy!=null;
		if(successLocated)
			mCurrentPoint=point;
		
		mReticleController.onLocationUpdated(provider_state, successLocated, gps_information);

		switch (provider_state) {
			case 1:		
			case 4:
				if(mCurrentPoint==null || gps_information==null) 
					break;				
				mValidDataExists=successLocated;
				boolean sat_enabled=mGui.isSatelliteEnabled();
				// A location method equal to 131072 shows the net-position info text, unless the
				// previous provider state was 1. Otherwise any net-position text still showing is
				// removed; the check compares by reference with the StringTable string.
				boolean net=gps_information.getLocationMethod()==131072;

				if (mValidDataExists && sat_enabled) {
					String[] info = mGui.getInfoPaneText(1);
					if (net) {
						if (mLastProviderState == 1) {
							break;
						}
						mGui.setInfoPaneText(StringTable.mMapCanvas_NetPos,1);
					} else if (info != null && info[0]==StringTable.mMapCanvas_NetPos) {
						mGui.setInfoPaneText(null,1);
					}
				}	

				if( !mValidDataExists )
					Compass.setOrientation(0);
				
				// If map doesn't contain actual coordinates, no sense to set it
				boolean drawReticle = this.isReticleEnabled();
				if (xy == null || !drawReticle)
					break;
				
				// The new rotation is computed from the previous one and stored for the next fix.
				// Setting flag 2 when neither position flag is set makes later setLocation calls
				// send angles to the native map.
				int tmp_rot=Compass.getRotationAngle(15,mCurRotation,-1);
	            int i = Compass.getDirectCourseNoOffset();
	            mCurRotation=tmp_rot;
			    if(Compass.mOrientationMode!=0)
			    	setLocation(mCurrentPoint, tmp_rot,i);
	            else
	            	setLocation(mCurrentPoint);
	            
	            boolean pos_centered=GuiLayer.mPos.getFlag(2);
	            boolean pos_center_mode=GuiLayer.mPos.getFlag(64);
	            if (!pos_centered && !pos_center_mode)
	            	GuiLayer.mPos.setFlag(2);
				break;
			case 2:
				mValidDataExists=false;
				Compass.setOrientation(0);
				break;
			case 3:
				mValidDataExists=false;
				Compass.setOrientation(0);
				break;
		}
		mLastProviderState = provider_state;
	}

	public void setAirway(int x, int y, boolean always) {
	}
	
	@Override
	public void setAirway(int x, int y, boolean always, boolean use_arrow) {
	}
	
	public void repaintApp() {}
	public boolean pointerPressed(int x, int y) {
		// A new single touch clears the release guard that multi-touch or reticle enabling set.
		mIngnorReleased = false;
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen())
			native_map.nativeSetTouch(x,y,-1,-1,pointerXSpeed(),pointerYSpeed(),ACTION_DOWN);
		return true;		
	}
	public boolean pointerReleased(int x,int y){
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()){
			// When MapUtil.checkPointerDistance accepts the press and release points with limit
			// 40, the release is sent as ACTION_UP. Otherwise no up event is sent, and unless
			// mIngnorReleased is set the drag saves the orientation mode, turns the reticle off
			// and recentres without angles. Position flag 2 is cleared in every case.
			mGui.setInfoPaneLocation(getLocation());
			if (MapUtil.checkPointerDistance(mCanvas.mLastPointerPressedLocationX,mCanvas.mLastPointerPressedLocationY, x, y, 40)) {
				native_map.nativeSetTouch(x,y,-1,-1,pointerXSpeed(),pointerYSpeed(),ACTION_UP);
				return true;
			}else{	
				if(isReticleEnabled()){
					if(mIngnorReleased == false){
						mPreOrientationMode = Compass.mOrientationMode;
						enableReticle(false);
						if (mCurrentPoint != null)
							native_map.nativeSetLocationLatLon((float)mCurrentPoint.getLatitude(),(float)mCurrentPoint.getLongitude(),-1,-1,0,0);
					}						
				}
			}
		}
		GuiLayer.mPos.clearFlag(2);
		return true;
	}
	public boolean pointerDragged(int x, int y) {
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen())
			native_map.nativeSetTouch(x,y,-1,-1,pointerXSpeed(),pointerYSpeed(),ACTION_MOVE);
		return true;
	}
	
	public boolean pointerPressed(int x1,int y1,int x2,int y2){
		boolean ret=false;
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()) {
			native_map.nativeSetTouch(x1,y1,x2,y2,pointerXSpeed(),pointerYSpeed(),ACTION_DOWN);
			ret=true;
			// Flags the gesture as multi-touch so the following single-finger release does not
			// switch the reticle off.
			mIngnorReleased=true;
		}
		return ret;		
	}
	public boolean pointerReleased(int x1,int y1,int x2,int y2){
		boolean ret=true;
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()){
			native_map.nativeSetTouch(x1,y1,x2,y2,pointerXSpeed(),pointerYSpeed(),ACTION_UP);
			mIngnorReleased=true;
		}
		else 
			ret=false;
		return ret;
	}
	public boolean pointerDragged(int x1,int y1,int x2,int y2){
		boolean ret=false;
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()) {
			native_map.nativeSetTouch(x1,y1,x2,y2,pointerXSpeed(),pointerYSpeed(),ACTION_MOVE);
			mIngnorReleased=true;
			ret=true;
		}
		return ret;
	}
	

	public void onSensorChangedEx(float compassDirection) {
		// Adds the screen rotation in quarter turns, negated on iPhone, and wraps once into
		// 0..359. Compass 300 with rotation 90 gives 390, stored as 30; compass 10 with -90 gives
		// -80, stored as 280.
		int rot=0;
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()) {
			if( Platform.Instance.isIphone() )
				rot=-native_map.mRot*90;			
			else
				rot=AccelerometerManager.getRotation()*90;
			
			int az = (int)compassDirection+rot;
			if (az >= 360)
				az -= 360;
			if (az < 0)
				az += 360;		
			
			if (mHasView && mGLMap!=null) {
				mGLMap.mAzimuth = az;				
			}	
		}
	}
	
	@Override
	public void onAccelerationChanged(float x, float y, float z, float asum) {
		GLMap native_map = mGLMap;
		if (native_map != null && isOpen()) {
			// Forwards the raw axes and passes asum to the native map as its azimuth.
			native_map.setAcceleration(x, y, z);
			native_map.setAzimuth(asum);	
		}
	}
	
	@Override
	public void onShake(float force) {
	}
	
	/* CanvasLayer */
	public void paint(Graphics graphics) {
		// Draws a logo with "3D" beneath it while the map is not open; on iPhone this happens only
		// while a view exists. The text top sits 16 pixels plus half the logo height below the
		// centre.
		if (!isOpen() && (!Platform.Instance.isIphone() || mHasView)){
			int x=getWidth()/2,y=getHeight()/2;
			int text_y=16;
			int start_y=y+text_y;
			Font oldFont = graphics.getFont();

			Image img=Icons.getIcon("l_logo.png");
			graphics.drawImage(img, x,y,Graphics.VCENTER|Graphics.HCENTER);		
			start_y += img.getHeight()/2;
			graphics.setFont(GuiMaster.FONT_LARGE);
			graphics.setColor(0x64CA);
			graphics.drawString("3D",x,start_y,Graphics.HCENTER|Graphics.TOP);
			graphics.setFont(oldFont);
		}
	}	
	public boolean isShown() {
		GLMap native_map = mGLMap;
		if (mHasView && native_map != null )
			return native_map.isShown();
		else
			return false;
	}
	public boolean isCrossNeeded() {
		return false;
	}

	public String toString() {
		return "Map3D";
	}
	
	public boolean showWP(){
		return false;
	}
	
	@Override
	public void refreshPois(boolean allowNet) {}
		
	public int getLayerZPosition() {
		return 0;
	}
	public void pointerPressedGuiLayer(int x, int y){		
	}
	public void setShadowDist(){
		if(mGLMap!=null){
			boolean shadow_dist=true;
			try {
				// If the property cannot be read, shadow distance stays on; the choice is sent as
				// mode 1001 with value 1 or 0.
				shadow_dist=PropertyManagerMe.getInstance().getPropertyBool("prop_3d_shadow_dist");
			} catch (Exception e) {}
			setMode(1001, shadow_dist?1:0);
		}
	}
	
	public boolean isMinimizeable() {
		return false;
	}

	public void enableOffLineRoutingDemo(boolean b) {
	}
	
	/**
	 * Called before mHasReticle changes, so previousState is the old value. Does nothing while the
	 * map is not open, but the caller still stores the new state.
	 */
	private void updateReticleDependentStates(boolean previousState, boolean newState) {
		if (!isOpen())
			return;
		// Switching off clears both position flags, geomagnetic and satellite modes, and recentres
		// without angles.
		if (previousState && !newState) {
			GuiLayer.mPos.clearFlag(2);
			GuiLayer.mPos.clearFlag(64);
			Compass.setGeomagnetic(false);
			mGui.setSatelliteEnabled(false);
			if (mCurrentPoint != null) {
				mGLMap.nativeSetLocationLatLon((float)mCurrentPoint.getLatitude(),(float)mCurrentPoint.getLongitude(),-1,-1,0,0);
			}
			mGui.repaint();
		}
		if (!previousState) {
			mGui.setSatelliteEnabled(newState);
			if (newState) {
				boolean pos_centered = GuiLayer.mPos.getFlag(2);
				boolean pos_center_mode = GuiLayer.mPos.getFlag(64);
				// An orientation mode of 1 saved by a drag is restored with flag 64; otherwise
				// flag 2 is set if neither flag is. fireLocation then delivers a fix at once, and
				// mIngnorReleased keeps the release that enabled the reticle from disabling it
				// again.
				if (mPreOrientationMode == 1) {
					Compass.setGeomagnetic(true);
					Compass.mOrientationMode = mPreOrientationMode;
					mPreOrientationMode = 0;	
					GuiLayer.mPos.clearFlag(2);
					GuiLayer.mPos.setFlag(64);		
				} else if (!pos_centered && !pos_center_mode) {
					GuiLayer.mPos.setFlag(2);
				}
				
				LocationProvider.fireLocation();
				
				mGui.repaint();
			}
			mIngnorReleased = true;
		}
	}
	
	private ReticlePaneStateController createReticlePaneStateController() {
		// Adapter that connects the controller's external hooks to this layer: reticle state lives
		// in mHasReticle, and map rotation and GPS timers go to Compass and the application's
		// provider. Several hooks do nothing, and externalHasValidLocation always answers true.
		return new ReticlePaneStateController() {
			
			/* Implementation of external access */
			/*-----------------------------------*/
			
			@Override
			protected boolean externalIsReticleEnabled() {
				return mHasReticle;
			}
			
			@Override
			protected void externalSetReticleNavStyle(boolean isNavi) {
				// do nothing here
			}
			
			@Override
			protected void externalSetReticleScale(int scale) {
				// do nothing here
			}	
			
			@Override
			protected void externalAddCurrentPositionToHistory() {
				// do nothing here
			}
		
			@Override
			protected boolean externalIsTrackEditing() {
				return false;
			}
			
			@Override
			protected void externalSetReticleEnabled(boolean reticleEnabled) {
				
				// Save previous states
				boolean previousState = externalIsReticleEnabled();
				
				// Signal that reticle enabled has changed
				updateReticleDependentStates(previousState, reticleEnabled);
				
				// Update mHasReticle to newly set reticle enabled state
				mHasReticle = reticleEnabled;
			}
			
			@Override
			protected void externalSignalGspAvailable() {
				GraphicsEx.click();
			}
			
			@Override
			protected boolean externalIsMapRotating() {
				return Compass.shouldRotateMap();
			}
			
			@Override
			protected void externalSetMapRotating(boolean rotateMap) {
				Compass.setShouldRotateMap(rotateMap);
				if (rotateMap) {
					GuiLayer.mPos.clearFlag(2);
					GuiLayer.mPos.setFlag(64);
				}
			}
			
			@Override
			protected void externalAddGpsTimer(GpsTimer timer) {
				Application.getInstance().getProvider().addGpsTimer(timer);
			}		
			
			@Override
			protected void externalRemoveGpsTimer(GpsTimer timer) {
				Application.getInstance().getProvider().removeGpsTimer(timer);
			}
			
			@Override
			protected boolean externalHasValidLocation() {
				return true;
			}
			
			@Override
			protected boolean externalIsMapLayerVisible() {
				return MapLayer3D.this.isVisible();
			}
		};
	}

	@Override
	public int[] toXyPoint(Coordinate point) {
		// This layer offers no 2D projection, so these IMinimalMapProjection methods return null,
		// 0 or false.
		return null;
	}

	@Override
	public Coordinate toCoordinate(int x, int y) {
		return null;
	}
	
	@Override
	public int getPreScale() {
		return 0;
	}	
	@Override
	public Object getProjectionState(){
		return null;
	}
	@Override
	public boolean isDetailScale() {
		return false;
	}

	@Override
	public void refreshMaps() {
		
	}

	@Override
	public ITrackDrawingSettingsHost getTrackDrawingSettingsHost() {
		return null;
	}
}
