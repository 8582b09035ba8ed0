/*
 * Embeds a vector-tile map from the VTM library in the app's layer canvas and implements the app's
 * map interfaces: opening a map state, following GPS locations, drawing tracks, recorded traces
 * and the airway marker, handling the reticle (follow-position) mode and touch input. Set-up posts
 * initMapView to the UI thread, which builds the view controller, map view, tile source and
 * overlay layers once; pause and resume hide and reshow that view and stop or start a one-second
 * refresh timer, and close removes it. Location updates come in through locationUpdated and
 * setLocation, which jump or animate the map depending on flags 2 and 64 of GuiLayer.mPos and on
 * the reticle state. Reticle changes made by the ReticlePaneStateController come back through
 * updateReticleDependentStates, and mHasView and mPaused guard most entry points.
 */
package fendelor.map;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.oscim.core.GeoPoint;
import org.oscim.core.MapPosition;
import org.oscim.core.Point;
import org.oscim.layers.CustomRenderLayer;
import org.oscim.layers.PathLayer;
import org.oscim.layers.tile.buildings.BuildingLayer;
import org.oscim.layers.tile.vector.VectorTileLayer;
import org.oscim.layers.tile.vector.labeling.LabelLayer;
import org.oscim.map.Layers;
import org.oscim.theme.VtmThemes;
import org.oscim.tiling.source.MultiTileSource;

import android.view.View;

import fendelor.apps.common.Application;
import fendelor.apps.common.IGui;
import fendelor.apps.common.IMap;
import fendelor.apps.common.PermissionState;
import fendelor.apps.common.SetLocationReason;
import fendelor.gui.AlertBox;
import fendelor.gui.CanvasLayer;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.LayerCanvas;
import fendelor.lang.StringTable;
import fendelor.license.ContentId;
import fendelor.license.LicenseManager;
import fendelor.location.Compass;
import fendelor.location.Coordinate;
import fendelor.location.GpsTimer;
import fendelor.location.IMinimalMapProjection;
import fendelor.location.LocationProvider;
import fendelor.track.ITrackDrawingSettingsHost;
import fendelor.track.ITrackEditListener;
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

/**
 * Most input and location methods check isCreated() and mPaused before they touch mMap, mMapView
 * or the overlay layers, because those objects exist only after initMapView has run on the UI
 * thread.
 */
public class MapLayerVTM extends CanvasLayer implements IMapLayer, IMap,
                                                                           IMinimalMapProjection,
                                                                           AccelerometerListener,
                                                                           SensorEventListenerEx, IMapComponentHost {

    /**
     * Folder appended to the application directory in initMapView to build the path handed to the
     * tile source.
     */
    private static final String MAP_PATH = "maps/";

    /**
     * Refresh timer. Each startUpdateTimer(true) creates a new one and startUpdateTimer(false)
     * cancels it.
     */
    private Timer mMapUpdateTimer;

    /**
     * Compass orientation mode saved in pointerReleased just before a pan turns the reticle off.
     * updateReticleDependentStates reads it to restore rotation (value 1) or reset to north (value
     * 0).
     */
    private int mPreOrientationMode;
    /**
     * True while a track edit listener is set. Short taps then call editTrack, POI presses are
     * skipped, and airway updates pass false as their last argument.
     */
    public boolean mIsEdit = false;

    private ITrackEditListener mTrackEditListener;

    static {
        // Runs when the class is initialised. If the native library cannot be found, class
        // initialisation fails with an UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("utils3d");
    }

    /**
     * close() task scheduled by hideDisplayable. showDisplayable cancels it when the layer is
     * shown again before it fires.
     */
    private TimerTask mCleanUpTask;
    private Timer mCleanUpTimer;
    /**
     * Backing value for the reticle controller's external state. externalSetReticleEnabled writes
     * it only after the transition has been handled.
     */
    private boolean mHasReticle;

    private SensorManagerEx mSensorManager;

    /**
     * Doubles as the created flag, because isCreated() and isShown() return it. createNewView sets
     * it; close and cleanGL clear it.
     */
    public boolean mHasView;

    /**
     * Set by every multi-touch handler and after the reticle is switched on, so that the following
     * single-pointer release does not turn the reticle off. Each single-pointer press clears it.
     */
    private boolean mIngnorReleased;
    /**
     * Last accepted position. getLocation falls back to it, and open, enableReticle and setTrack
     * re-centre on it.
     */
    protected Coordinate mCurrentPoint = null;
    protected int mCurrentAlpha = 0;
    protected int mCurrentArrow = 0;
    /**
     * Buffer reused by getLocationPixel on every call, so an array a caller has kept changes on
     * the next call.
     */
    private int[] mXYPos = new int[2];

    // Reference-Resolution
    protected int mWidth;
    protected int mHeight;
    protected int mYHeaderOffset;

    protected int mLocationX;
    protected int mLocationY;

    /**
     * Set by pause and closeAndHide. While true, input is ignored, refresh ticks do nothing, and
     * setLocation jumps the map instead of animating it.
     */
    private boolean mPaused = false;
    /**
     * Whether the last state-1 or state-4 location update fell inside mDesc. Provider states 2 and
     * 3 clear it.
     */
    protected boolean mValidDataExists;

    /**
     * Set when a pan turns the reticle off, so that later location updates no longer move the map.
     * It is cleared when the reticle is re-enabled with a known point, or when a plain release is
     * passed to the view.
     */
    private boolean mIgnoreLocationMove = false;

    public float mAccelX = 0;
    public float mAccelY = 0;
    public float mAccelZ = 0 ;

    /**
     * Screen rotation in degrees, kept as 360 minus the map rotation that afterUpdateMatrix
     * reports. setNorth animates it back to 0.
     */
    private float mRotation = 0;

    /**
     * Alternates between 0 and 1 on each location update made while flags 2 and 64 are both clear.
     * The position square is therefore drawn only on every other update.
     */
    public int mMapPointShow = 0;

    protected MapDescriptor mDesc;
    protected MapDescriptorBase mDescBase;
    // The descriptor with the map-pictures:
    protected MapDescriptorBase mTexDescBase;
    /**
     * First valid point passed to setLocation. setTrack overwrites it with the current point.
     */
    protected Coordinate mFirstPoint;

    private org.oscim.map.Map mMap = null;
    private MapViewVTM mMapView = null;
    public ViewControllerVTM mViewController;

    private MultiTileSource mTileSource;
    /**
     * Theme value from the last setMode call. initMapView applies it again through setMode(1000,
     * mTheme).
     */
    private int mTheme;
    private PathLayer mTrackLayer;
    private PathLayer mSpurLayer;
    private PathLayer mPointLayer;
    private MapLayerVTMAirway mAirwayLayer;
    private LabelLayer mLabelLayer;
    private VectorTileLayer mVectorTileLayer;
    private BuildingLayer mBuildingLayer;
    private MapLayerVTMRenderer mCrossRenderer;

    private MapLayerVTMPois mPois;

    /**
     * Provider state from the previous locationUpdated call. It is used to show the
     * network-position note only once in a row.
     */
    private int mLastProviderState;

    /**
     * Airway point from the last setAirway call. afterMoveMap applies it again after every map
     * move.
     */
    private TrackPoint mLastAirwayPt = null;

    private boolean mSpurUpdate = false;

    private float mLastDistProPx;

    private MapDescriptorBase mDescriptorWorldBase = null;
    private boolean mBlink = false;

    private boolean mBlinkUpdate = false;

    private Track mCurrentlyRecordingTrack = null;

    /**
     * Angle from the last reticle update. It is passed back to Compass.getRotationAngle as the
     * previous value.
     */
    private int mCurRotation = 0;

    private MapLayerVTM_Options mOptions = new MapLayerVTM_Options(this);

    protected Track mTrack;

    /**
     * Map scale seen by the previous afterSetMapPosition call, so that the GUI scale is reset only
     * when the scale really changes.
     */
    private double mLastScaleDuringSetMapPosition;

    private LayerCanvas mCanvas;

    private IGui mGui;

    protected ReticlePaneStateController mReticleController;

    /**
     * Takes the shared LayerCanvas from GuiMaster and creates the reticle controller. No map
     * objects exist until init3D or showDisplayable runs.
     */
    public MapLayerVTM(IGui gui) {
        super();
        mGui = gui;

        mCanvas = GuiMaster.getInstance().mLayerCanvas;

        mReticleController = createReticlePaneStateController();
        mReticleController.mAutoEnableReticleTimer.setName("VT");
    }

    @Override
    public void refreshApp() {

    }

    /**
     * Installs a process-wide uncaught-exception handler and then queues the map build. After this
     * call, every crash on a thread whose name starts with "GLThread" is logged instead of
     * reaching the previous handler.
     */
    public synchronized void init3D() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, final Throwable ex) {
                // Crashes on render threads are logged on the UI thread through callSerially.
                // Crashes on any other thread go to the handler that was installed before this
                // one.
                if (thread.getName().startsWith("GLThread")) {
                    GuiMaster.callSerially(new Runnable() {
                        @Override
                        public void run() {
                            Log.logError("Error: Vector-Map not supported on this device." + ex.getMessage());
                        }
                    });

                }else{
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });

        addLayer();
    }

    private void addLayer() {
        // Posted with callSerially so that the view is built on the UI thread. The order matters:
        // initMapView creates mMapView and mMap, createNewView then marks the view created, and
        // only after that is the view added to the canvas and input unpaused.
        Display.This.callSerially(new Runnable() {
            @Override
            public void run() {
                initMapView();
                createNewView(getWidth(), getHeight());
                startUpdateTimer(true);

                addThisLayer();

                mCanvas.addLayer(mMapView);
                mPaused = false;
            }
        });
    }

    private void closeMapView() {
    }

    private boolean initMapView() {
        mGui.displayMapBlockedWindow((ContentId[]) null, null, PermissionState.Granted);

        // The controller is created only once. Its callbacks keep the GUI scale, the GUI rotation
        // and the airway overlay in step with the map.
        if (mViewController == null) {
            mViewController = new ViewControllerVTM() {
                @Override
                protected
                void afterScaleMap(float scale, float pivotX, float pivotY) {
                    MapLayerVTM.this.mGui.setScale(1);
                    if (mAirwayLayer != null) {
                        mAirwayLayer.draw();
                    }

                }

                @Override
                public
                void afterSetMapPosition(MapPosition mapPosition) {
                    // Resets the GUI scale only when the scale differs from the previous call, so
                    // a pure pan leaves it untouched.
                    if (MapLayerVTM.this.mLastScaleDuringSetMapPosition != mapPosition.scale) {
                        MapLayerVTM.this.mGui.setScale(1);
                    }
                    MapLayerVTM.this.mLastScaleDuringSetMapPosition = mapPosition.scale;

                    if (mAirwayLayer != null) {
                        mAirwayLayer.draw();
                    }
                }

                @Override
                public void afterUpdateMatrix(float map_rotation) {
                    // For example, a map rotation of 30 gives mRotation 330, and 330 is passed on
                    // to the GUI.
                    mRotation = 360 - map_rotation;
                    mGui.setRotation((int) mRotation);
                }

                @Override
                public void afterMoveMap() {
                    if (mAirwayLayer != null) {
                        // Re-applies the last airway point after a move, so the marker and its
                        // kringle follow the map.
                        if (mLastAirwayPt != null) {
                            mAirwayLayer.set(mLastAirwayPt, true, !mIsEdit);
                            mCrossRenderer.setKringlePoint(new GeoPoint(mLastAirwayPt.getLatitude(),
                                    mLastAirwayPt.getLongitude()));
                        }
                        mAirwayLayer.draw();
                    }
                }
            };
        }

        // The map view and mMap are created once and kept through pause and resume. hasMapLayer
        // polls for mMap to become non-null.
        if (mMapView == null) {
            mMapView = new MapViewVTM(MIDlet.getContext(), mViewController);
            mMap = mMapView.map();
        }

        boolean ret = false;
        String map_file = "";
        // A failed directory lookup is only printed. The path is still built and passed to the
        // tile source.
        try {
            map_file = Application.getInstance().getDirectory("app");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map_file = StringHelper.combinePath(map_file, MAP_PATH);
        if (mTileSource == null) {
            // File filter for the tile source. When the license check passes, every maps file is
            // allowed; otherwise only the file the source marks as oldest is allowed.
            mTileSource = new MultiTileSource() {
                @Override
                protected boolean isMapsFileAllowed(String filename, boolean isOldest) {
                    if (LicenseManager.me().isApemapLicense()) {
                        return true;
                    }
                    return isOldest;
                }
            };
        }
        // Layers are built only when the tile source accepts the map folder. If it does not, the
        // method returns false and the layer fields keep whatever they held before.
        if (mTileSource.setMapFile(map_file, "")) {
            if (mVectorTileLayer == null) {
                mVectorTileLayer = mMap.setBaseMap(mTileSource);
            }
            // Apply the current render theme.
            setMode(1000, mTheme);

            // Every layer has a null check, so repeated initMapView calls from resume neither add
            // duplicates nor rebuild a layer.
            Layers layers = mMap.layers();
            if (mBuildingLayer == null) {
                mBuildingLayer = new BuildingLayer(mMap, mVectorTileLayer);
                layers.add(mBuildingLayer);
            }

            if (mLabelLayer == null) {
                mLabelLayer = new LabelLayer(mMap, mVectorTileLayer);
                layers.add(mLabelLayer);
            }
            if (mTrackLayer == null) {
                mTrackLayer = new PathLayer(mMap, MapSymbols.TRACK_COLOR_REFERENCE[0], 4);
                layers.add(mTrackLayer);
            }
            if (mSpurLayer == null) {
                mSpurLayer = new PathLayer(mMap, MapSymbols.TRACE_COLOR_REFERENCE[0], 4);
                layers.add(mSpurLayer);
            }
            if (mPointLayer == null) {
                mPointLayer = new PathLayer(mMap, 0xFF066D9D, 6);
                layers.add(mPointLayer);
            }

            if (mAirwayLayer == null) {
                mAirwayLayer = new MapLayerVTMAirway(mMap, MapSymbols.COLOR_BLUE, 6);
                layers.add(mAirwayLayer);
            }

            if (mCrossRenderer == null) {
                mCrossRenderer = new MapLayerVTMRenderer(mMap);
                layers.add(new CustomRenderLayer(mMap, mCrossRenderer));

            }
            // The position icon's rotation is reset to 0 on every call, including each resume.
            mCrossRenderer.setIconRotation(0);

            if (mPois == null) {
                mPois = new MapLayerVTMPois(this);
                mPois.init(mMap, layers);
            }

            ret = true;
        }
        return ret;
    }

    @Override
    public Object getNativeLayer() {
        return mMap;
    }

    public void cleanGL() {
        mHasView = false;
    }

    // set direction north
    @Override
    public void setNorth() {
        Executor.exec(new Runnable() {
            @Override
            public void run() {
                // Turns the view back to north in 20 steps about 20 ms apart, taking the shorter
                // way. For example, with mRotation 270, da is 4.5 and na runs 274.5, 279, … up to
                // 360, so the last setRotation call gets 0. With mRotation 90, da is −4.5 and na
                // falls to 0.
                float steps = 20;
                float da;
                if (mRotation > 180) {
                    da = (360 - mRotation) / steps;
                } else {
                    da = (-mRotation) / steps;
                }
                float na = mRotation + da;

                for (int i = 0; i < steps; i++) {
                    mViewController.setRotation(360 - na);
                    mMap.render();
                    na += da;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                    }
                }
                mRotation = 0;
            }
        }, ExecutorId.MAP_LOADER_TASK_ID);
    }

    @Override
    public void showDisplayable() {
        // A view that already exists is resumed. Otherwise it is built only when no view is marked
        // created.
        if (isCreated()) {
            resume();
        } else {
            if (!mHasView) {
                init3D();
            }
        }
        // Cancels a close() that hideDisplayable scheduled but that has not run yet.
        if (mCleanUpTask != null) {
            mCleanUpTask.cancel();
        }

        mGui.setScale(1);
    }

    public int getAltitude(Coordinate c) {
        return 0;
    }

    @Override
    public void setUpdateAutoPos(boolean updateAutoPos) {
        mReticleController.configure(updateAutoPos);
    }

    public int[] getAltitudeAndHeightDiff(Coordinate c) {
        return null;
    }

    @Override
    public void hideDisplayable() {
        pause();
        // Pauses now and closes the layer after 600000 ms, which is 10 minutes, unless
        // showDisplayable cancels the task first. The task is scheduled only when a clean-up timer
        // exists.
        mCleanUpTask = new TimerTask() {
            public void run() {
                close();
            }
        };
        if (mCleanUpTimer != null) {
            mCleanUpTimer.schedule(mCleanUpTask, 600000);
        }
    }

    // Zoom factor taken from the 3D zoom property.
    private int getZoom() {
        int zoom = 1;
        try {
            if (PropertyManagerMe.getInstance().getProperty("prop_3d_zoom", "1").equals("1")) {
                zoom = 1;
            } else {
                zoom = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return zoom;
    }

    public void createNewView(int w, int h) {
        mWidth = w;
        mHeight = h;

        // Runs only for the first view. It starts the accelerometer and creates the sensor manager
        // that setCompass registers with, then marks the view created.
        if (!isCreated() && !mHasView) {
            if (mSensorManager == null) {
                if (AccelerometerManager.isSupported()) {
                    AccelerometerManager.startListening(this);
                }
                mSensorManager = SensorManagerEx.create();
            }

            mHasView = true;
        }
    }

    @Override
    public void enableReticle(boolean f) {
        mReticleController.setEnabledAndUpdateExternalStates(f);
        Compass.enableCompass(f);

        // Re-centres on the known point. It uses the compass rotation angle only when an
        // orientation mode is active.
        if (f && mCurrentPoint != null) {
            mIgnoreLocationMove = false;
            if (Compass.mOrientationMode != 0) {
                setLocation(mCurrentPoint, mCurrentAlpha, mCurrentArrow);
            } else {
                setLocation(mCurrentPoint);
            }
        } else {
            if (mCurrentPoint != null) {
                // When the reticle is switched off, or no point is known, the map re-centres
                // without rotation and both follow flags are cleared.
                setLocation(mCurrentPoint);
            }
            GuiLayer.mPos.clearFlag(2);
            GuiLayer.mPos.clearFlag(64);
        }
    }

    @Override
    public boolean isReticleEnabled() {
        return mReticleController != null ? mReticleController.isReticleEnabled() : false;
    }

    @Override
    public boolean hasValidLocation() {
        return mValidDataExists;
    }

    @Override
    public boolean hasRect() {
        return false;
    }

    @Override
    public void enableRectDownload(boolean f) {
        AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
    }

    @Override
    public void enableRectDelete(boolean f) {
        AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
    }

    @Override
    public MapDescriptorBase[] getOpenedMaps() {
        return new MapDescriptorBase[]{mDesc, mTexDescBase};
    }

    @Override
    public Coordinate[] getRectLocation() {
        return null;
    }

    @Override
    public Coordinate getLocation() {
        // Prefers the current map centre if the map reports a valid position. Otherwise it returns
        // the last accepted point, which may be null.
        Coordinate p = null;

        if (mMap != null) {
            org.oscim.core.MapPosition pos = new org.oscim.core.MapPosition();
            if (mMap.getMapPosition(pos)) {
                p = new Coordinate(pos.getLatitude(), pos.getLongitude(), 0);

                if (p != null && p.isValid()) {
                    return p;
                }
            }
        }

        p = mCurrentPoint;

        return p;
    }

    @Override
    public void setLocationWithReason(SetLocationReason reason, fendelor.location.Coordinate point) {
        // The controller is told first so that its state is current before setLocation reads
        // isReticleEnabled. POIs are refreshed only when a reason is given.
        mReticleController.onSetLocationWithReason(reason);

        setLocation(point);
        if (reason != null) {
            mPois.update();
        }
    }

    @Override
    public int[] setLocation(Coordinate point) {
        // Delegates with rotation angle 0 and the compass course as the arrow direction.
        int arrow = Compass.getDirectCourseNoOffset();
        return setLocation(point, 0, arrow);
    }

    private boolean cannotSetMoveLocation() {
        // True when the map is paused, or when neither flag 2 nor flag 64 is set. In that case
        // setLocation jumps straight to the point instead of animating.
        return mPaused || !GuiLayer.mPos.getFlag(2)
                && !GuiLayer.mPos.getFlag(64);
    }

    /**
     * Converts the point with mDesc and returns its xy pair. If the view exists, it also sets the
     * navigation mode and icons and moves the map. It returns null when mDesc is missing, the
     * point is null or invalid, or any step throws.
     */
    public int[] setLocation(Coordinate point, int alpha, int arrow) {
        mCurrentAlpha = alpha;
        mCurrentArrow = arrow;

        try {
            if (mDesc != null && point != null && point.isValid()) {
                if (mFirstPoint == null) {
                    mFirstPoint = point;
                }

                mCurrentPoint = point;
                // xy is computed and stored in mLocationX and mLocationY even when the view is not
                // created yet.
                final int[] xy = mDesc.toXyPoint(point);

                if (isCreated()) {
                    mSpurUpdate = false;
                    boolean en = GuiLayer.mPos.getFlag(2);
                    boolean en2 =  GuiLayer.mPos.getFlag(64);
                    // With neither follow flag set, or with the reticle off, the view gets plain
                    // mode 1 with an unrotated icon. Otherwise it gets mode 4 and is rotated by
                    // alpha, except when only flag 2 is set, which forces the angle to 0.
                    if (!en && !en2 || !mReticleController.isReticleEnabled()) {
                        mViewController.setViewNaviMode(1);
                        mCrossRenderer.setIconRotation(0);
                        mCrossRenderer.enableIcons(true, false);
                    } else {
                        int arrow_type = 0;
                        if (en && !en2) {
                            arrow_type = 1;
                        }

                        mViewController.setViewNaviMode(4);
                        int i1 = arrow_type == 1 ? 0 : alpha;
                        mViewController.setViewNaviAngles(i1);

                        mCrossRenderer.setIconRotation(arrow);

                        // Compass mode is geomagnetic with no speed. The two middle icon flags are
                        // then swapped, so one of the two icon kinds is shown depending on compass
                        // mode.
                        boolean isCompassMode = Compass.mGeomagnetic &&
                                Compass.mHasSpeed == 0;
                        mCrossRenderer.enableIcons(
                                true,
                                !isCompassMode,
                                isCompassMode,
                                true);
                    }

                    MapPosition mapPosition = mMap.getMapPosition();
                    // A zoom scale of 1 or less is treated as unset, and the map is zoomed to
                    // scale 5000 before moving.
                    if (mapPosition.getZoomScale() <= 1) {
                        mapPosition.setScale(5000);
                        mGui.setScale(1);
                    }

                    if (cannotSetMoveLocation()) {
                        if (!mIgnoreLocationMove) {
                            mapPosition.setPosition(point.getLatitude(), point.getLongitude());
                            mMap.setMapPosition(mapPosition);
                            mMap.updateMap(true);
                            mGui.setScale(1);
                        }
                    } else {
                        // Animates from the current centre to the point in five steps 50 ms apart,
                        // each moving a quarter of the difference. For example, going from
                        // latitude 47.0 to 47.4 visits 47.0, 47.1, 47.2, 47.3 and 47.4. The loop
                        // stops early if the map is paused or both follow flags are cleared.
                        final double[] sCoord  = new double[]{mapPosition.getLatitude(), mapPosition.getLongitude()};
                        final double dLat = (point.getLatitude() - sCoord[0]) / 4;
                        final double dLon = (point.getLongitude() - sCoord[1]) / 4;

                        Executor.exec(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 5; i++) {
                                    if (!cannotSetMoveLocation()) {
                                        if (!mIgnoreLocationMove) {

                                            MapPosition mapPositionMove = mMap.getMapPosition();
                                            mapPositionMove.setPosition(sCoord[0], sCoord[1]);
                                            mMap.setMapPosition(mapPositionMove);

                                            mMap.updateMap(true);
                                        }
                                        sCoord[0] += dLat;
                                        sCoord[1] += dLon;
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                        }
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }, ExecutorId.MAP_LOADER_TASK_ID);
                    }
                }
                // The pixel position from mDesc is stored and returned whether or not the map was
                // moved.
                mLocationX = xy[0];
                mLocationY = xy[1];
                return xy;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public boolean setLocation(int x, int y) throws Exception {
        return true;
    }

    @Override
    public int[] getLocationPixel() {
        // getXLocation and getYLocation return 0, so this always fills the buffer with {0, 0}.
        mXYPos[0] = getXLocation();
        mXYPos[1] = getYLocation();
        return mXYPos;
    }

    @Override
    public float getPixe2MeterFactor() {
        // Pixels to meter factor.
        return getPxToMeter();
    }

    public int getXLocation() {
        return 0;
    }

    public int getYLocation() {
        return 0;
    }

    @Override
    public MapLayerState getMapLayerState() {
        // When mMap is null, a default MapLayerState is returned unfilled. The stored factor is
        // the current map scale run through the inverse conversion.
        MapLayerState ret = new MapLayerState();
        if (mMap != null) {
            ret.mCurrentPixel2MeterFactor = convertPixel2MeterToScale(mMap.getMapPosition().scale, true);
            ret.mReticleEnabled = mReticleController.isReticleEnabled();
            ret.mMapIsRotating = Compass.shouldRotateMap();
            ret.mMapRotationDegrees = mRotation;
            ret.mMapLocation = getLocation();
        }

        return ret;
    }

    @Override
    public void applyMapLayerState(MapLayerState state) {
        if (state != null) {
            // Expects mMap to exist. The saved value is converted back to a map scale, the
            // position and scale are set together, and the rotation is then restored as 360 minus
            // the saved degrees.
            org.oscim.core.MapPosition pos = mMap.getMapPosition();
            pos.setScale(convertPixel2MeterToScale(state.mCurrentPixel2MeterFactor, false));
            if (state.mMapLocation != null) {
                pos.setPosition(state.mMapLocation.getLatitude(), state.mMapLocation.getLongitude());
            }

            mReticleController.setEnabledAndUpdateExternalStates(state.mReticleEnabled);
            Compass.setShouldRotateMap(state.mMapIsRotating);

            mMap.setMapPosition(pos);
            mViewController.setRotation(360 - state.mMapRotationDegrees);
            mMap.updateMap(true);
        }
    }

    /**
     * Maps values between a pixel-to-meter factor and a VTM scale along a straight line through
     * (1.88, 0.00005) and (30.01, 0.0008). Forward: scale = 1 / (k·x + d), so 30.01 gives 1/0.0008
     * = 1250 and 1.88 gives 20000. With inverse true it returns 1/y/k − d. For input 1250 that
     * gives 0.0008/k, about 30.
     */
    private static double convertPixel2MeterToScale(double pixel2meter_or_scale, boolean inverse) {
        double px = 1.88;
        double py = 0.00005;

        double qx = 30.01;
        double qy = 0.0008;

        // (y-py)/(x-px) = (qy-py)/(qx-px)
        // y = k*x + d
        // k = (qy-py)/(qx-px)
        // d = py-k*px
        double k = (qy - py) / (qx - px);
        // k is about 2.666e-5 and d about −1.25e-7. Because d is tiny, forward results are very
        // close to 1/(k·x).
        double d = qy - k * qx;

        if (inverse) {
            double y_value = pixel2meter_or_scale;
            double x_zoomvalue = 1.0 / y_value / k - d;
            return x_zoomvalue;
        }

        double x_zoomvalue = pixel2meter_or_scale;
        double y_value = k * x_zoomvalue + d;

        y_value = 1.0 / y_value;

        return y_value;
    }


    @Override
    public void setScale(int scale) {
    }

    public void setAlt(int alt) {
        mGui.setScale(alt);
    }

    @Override
    public int getScale() {
        return 1;
    }

    @Override
    public int getScaleBase() {
        return 1;
    }

    // Mode 1000 selects the render theme.
    @Override
    public void setMode(int mode, int value) {
        // Only mode 1000 switches the theme: 1 selects OSMARENDER, 2 selects BIKER, and any other
        // value selects DEFAULT.
        if (mode == 1000) {
            switch (value) {
                case 1:
                    mMap.setTheme(VtmThemes.OSMARENDER);
                    break;
                case 2:
                    mMap.setTheme(VtmThemes.BIKER);
                    break;
                default:
                    mMap.setTheme(VtmThemes.DEFAULT);
                    break;
            }
        }

        // value is stored for every mode, not only 1000, and initMapView later applies it as a
        // theme.
        mTheme = value;
    }

    @Override
    public int getMode(int mode) {
        return -1;
    }

    @Override
    public void setDateTimeUTC(int year, int month, int day, int hour, int minute) {

    }

    @Override
    public void setTrackEditable(boolean e) {
    }

    @Override
    public Track getTrack() {
        return mTrack;
    }

    @Override
    public boolean isTrackEditable() {
        return false;
    }

    @Override
    public int getCurrentTrackPointIdx() {
        return 1;
    }

    @Override
    public boolean isOpen() {
        return isCreated();
    }

    private boolean hasMapLayer() {
        int counter = 0;
        // Off the UI thread, this waits up to 100 × 100 ms, which is 10 s, for mMap. On the UI
        // thread it does not wait, because blocking there could keep the posted initMapView from
        // running.
        if (!Display.This.isUIThread()) {
            while ((mMap == null) && counter < 100) {
                counter++;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }
        return mMap != null;
    }

    @Override
    public boolean open(MapDescriptorBase elevationDesc, MapLayerState state) throws Exception {
        // Returns false without changing anything when the map was never created.
        if (!hasMapLayer()) {
            return false;
        }

        applyMapLayerState(state);
        Coordinate point = null;
        if (state != null) {
            point = state.mMapLocation;
        }

        // The world vector descriptor is looked up by nick name only once. It becomes mDesc,
        // mDescBase, the skin map and MapBase's static descriptor, whatever map elevationDesc
        // names.
        if (mDescriptorWorldBase == null) {
            mDescriptorWorldBase = MapAtlas.getMapByNickName("Vektorkarte World");
        }

        // elevationDesc must not be null. Its descriptor is used only to check the saved location
        // and to supply a fallback centre.
        final MapDescriptor d = elevationDesc.getMapDescriptor();
        mDescBase = mDescriptorWorldBase;
        MapDescriptor desc_world = mDescBase.getMapDescriptor();
        MapBase.mDesc = desc_world;

        mTexDescBase = mDescBase;

        mCurrentPoint = null;
        // Keeps the saved location if that map contains it. Otherwise it uses the map's estimated
        // centre, or leaves no current point if there is none.
        if (point != null && d.containsLocation(point)) {
            mCurrentPoint = point;
        } else {
            final Coordinate center = d.getEstimatedCenterMercator();
            if (center != null) {
                mCurrentPoint = center;
            }
        }

        if (mDesc != desc_world) {
            mDesc = desc_world;
        }


        // Track, location and POIs are applied later in the UITask's show step, so open returns
        // true before the map has moved.
        Executor.exec(new UITask() {
            @Override
            public void init() throws Exception {
            }

            @Override
            public void show() {
                if (mErr == null) {
                    try {
                        if (getTrack() != null) {
                            setTrack(getTrack());
                        }

                        if (mCurrentPoint != null) {
                            setLocation(mCurrentPoint, mCurrentAlpha, mCurrentArrow);
                        }

                        mGui.disableMenu();
                        mPois.update();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    mErr.printStackTrace();
                }
            }
        });
        return true;
    }

    private void notifyImageTile(Image img) {
    }

    @Override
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

    @Override
    public void close() {
        // Unregisters the compass listener and stops the clean-up timer before the view is taken
        // out of the canvas. After this, isCreated() is false.
        setCompass(false);

        if (mCleanUpTimer != null) {
            mCleanUpTimer.cancel();
            mCleanUpTimer = null;
        }

        if (mMapView != null) {
            closeMapView();
            mCanvas.removeLayer(mMapView);
        }

        removeThisLayer();

        mHasView = false;
    }

    public void setCompass(final boolean en) {
        if (en) {
            if (mSensorManager != null) {
                mSensorManager.registerListener(this);
            }
        } else {

            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
        }
    }

    public boolean isLoading() {
        return false;
    }


    public void initSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void zoomOut() throws Exception {
        // Halving the VTM scale zooms out one level. The track path and POIs are rebuilt for the
        // new scale.
        MapPosition pos = mMap.getMapPosition();
        pos.setScale(pos.scale * 0.5);
        mMap.setMapPosition(pos);
        updateTrack();
        mPois.update();
    }

    @Override
    public void zoomIn() throws Exception {
        // Doubling the VTM scale zooms in one level.
        MapPosition pos = mMap.getMapPosition();
        pos.setScale(pos.scale * 2);
        mMap.setMapPosition(pos);
        updateTrack();
        mPois.update();
    }

    @Override
    public int getCurrentMapIdx() {
        return 1;
    }

    @Override
    public void close(boolean closeTrackE) {
    }

    @Override
    public boolean isClosed() {
        return !isCreated();
    }

    @Override
    public void finalizes() {
    }

    @Override
    public void openZoom(int idx) {
    }

    public void saveTrack(boolean save) {
    }

    public void editTrack(Track track) {
        AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
    }

    @Override
    public void setTrack(Track track) {
        if (track != null) {
            // Before the view exists, only the track's first point is remembered, so that open or
            // init can centre on it. The track itself is not stored.
            if (!isCreated()) {
                try {
                    mCurrentPoint = track.getTrackPoint(0);
                } catch (Exception e) {
                }

            } else {
                // An existing current point wins over the track start, and the map then re-centres
                // on whichever point was chosen.
                try {
                    if (mCurrentPoint == null) {
                        mCurrentPoint = track.getTrackPoint(0);
                    }
                    openTrack(track);

                    if (mCurrentPoint != null) {
                        setLocation(mCurrentPoint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // mFirstPoint follows the current point after every non-null track, and may end up
            // null.
            mFirstPoint = mCurrentPoint;
        } else {
            // A null track clears the path, hides the kringle and removes the airway marker, but
            // only when the view exists. mTrack is dropped in either case.
            if (isCreated()) {
                mTrackLayer.clearPath();

                mMap.updateMap(true);

                mCrossRenderer.enableKringel(false);
                mAirwayLayer.set(null, false, false);
                mAirwayLayer.draw();
            }

            mTrack = null;
        }
    }

    public boolean isCreated() {
        return mHasView;
    }

    @Override
    public void setTrackRecording(Track track) {
        // The recording track gets the current map descriptor when one is known. locationUpdated
        // draws it as a trace only while no other track is open.
        mCurrentlyRecordingTrack = track;
        if (mDesc != null) {
            if (track != null) {
                track.setMapDescriptor(mDesc);
            }
        }
    }

    public void updateTrack() {
        if (mTrack != null) {
            openTrack(mTrack);
        }
    }

    protected void openTrack(Track track) {
        if (isCreated()) {
            // Reopening the track already shown refreshes POIs first. The path is rebuilt below in
            // either case.
            if (track
                    == mTrack && !mTrackLayer.getPoints().isEmpty()) {
                mPois.update();
            }

            if (track != null) {
                track.setMinimizedAllowed(false);
                track.setMapDescriptor(mDesc);
                VectorNS<TrackPoint> points = track.getSmartTrackPoints();
                int size = points.size();

                // The path is rebuilt from the track's smart points, with one GeoPoint per point
                // in their original order.
                mTrackLayer.clearPath();

                for (int i = 0; i < size; i++) {
                    TrackPoint tp = points.elementAt(i);
                    GeoPoint pt = new GeoPoint(tp.getLatitude(), tp.getLongitude());
                    mTrackLayer.addPoint(pt);
                }
                mTrack = track;

                // Clears the recorded trace, because locationUpdated stops redrawing it once
                // mTrack is set.
                mSpurLayer.clearPath();

                mAirwayLayer.draw();

                mCrossRenderer.enableKringel(true);
            } else {
                mCrossRenderer.enableKringel(false);
            }
        }
    }

    public void breakTile(String fn) {
    }

    public String requestTile(int x, int y, long context) {
        return null;
    }

    private IMapDescriptor getZoomMapDescriptor(int zoomIdx) {
        final MapDescriptorBase mdBase = mTexDescBase;
        if (mdBase != null) {
            try {
                if (mdBase instanceof MapAtlas) {
                    final MapAtlas atlas = (MapAtlas) mdBase;
                    return atlas.getMapDescriptor(zoomIdx);
                } else {
                    Log.logErrorNoUi("hl() - mDesc kein MapAtlas \"" + mDesc.getClass().getName());
                }
            } catch (final Exception e) {
                Log.logErrorNoUi("hl()", e);
            }
        } else {
            Log.logErrorNoUi("hl() - mDescBase==null?");
        }
        return null;
    }

    public boolean hL(int license_id, float lat, float lon) {
        return true;
    }

    @Override
    public void pause() {
        // Does nothing when the map was never built. The view is hidden, cleared and paused on the
        // Android UI thread, while the timer stop and layer removal run on the calling thread.
        if (mMap != null) {
            mPaused = true;

            startUpdateTimer(false);

            closeMapView();
            ((MIDlet) MIDlet.mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMapView.setVisibility(View.INVISIBLE);
                    mMap.clearMap();
                    mMapView.onPause();
                }
            });

            removeThisLayer();
        }
    }

    @Override
    public void closeAndHide() {
        // Runs only once until the layer is unpaused, so a repeated call neither schedules a
        // second close nor stops the timer twice.
        if (!mPaused) {
            startUpdateTimer(false);
            hideDisplayable();
            mPaused = true;
        }
    }

    @Override
    public EMapType getMapType() {
        return EMapType.MAP_TYPE_VECTOR;
    }

    @Override
    public void resume() {
        // initMapView runs again on the UI thread so that the theme and any missing layers are
        // applied. addThisLayer and the timer start on the calling thread and may run before the
        // view becomes visible.
        if (mMap != null) {
            ((MIDlet) MIDlet.mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initMapView();
                    mMapView.setVisibility(View.VISIBLE);
                    mMapView.onResume();
                }
            });
            addThisLayer();

            startUpdateTimer(true);

            mPaused = false;
        }
    }

    private void startUpdateTimer(boolean enable) {
        if (enable) {
            // Refreshes the map every 1000 ms after a 1000 ms delay. The tick skips while paused
            // or while there is no map.
            mMapUpdateTimer = new Timer();
            mMapUpdateTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (!mPaused) {
                        if (mMap != null) {
                            mMap.updateMap(true);
                        }
                    }
                }
            }, 1000, 1000);

        } else {
            if (mMapUpdateTimer != null) {
                mMapUpdateTimer.cancel();
            }
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Handles a provider update only while the view exists. A point counts as valid when
     * mDesc.containsPosition returns an array; only a valid point replaces mCurrentPoint, and the
     * reticle controller is then told the state and validity.
     */
    @Override
    public void locationUpdated(LocationProvider provider, fendelor.location.ILocation gps_information) {
        if (provider != null && isCreated()) {
            provider.ShowLocationProviderStatusAltertsChecked();

            fendelor.location.Coordinate point = null;
            int[] xy = null;

            final int providerState = provider.getState();
            if (gps_information != null) {
                point = gps_information.getLocation();
            }

            if (mDesc != null && point != null) {
                xy = mDesc.containsPosition(point);
            }

            final boolean validData = xy != null;
            if (validData) {
                mCurrentPoint = point;
            }

            mReticleController.onLocationUpdated(providerState, validData, gps_information);

            boolean en = GuiLayer.mPos.getFlag(2);
            boolean en2 =  GuiLayer.mPos.getFlag(64);

            // States 1 and 4 update the overlays, states 2 and 3 only mark the data invalid, and
            // any other state changes nothing except mLastProviderState.
            switch (providerState) {
                case 1:
                case 4:
                    if (mCurrentPoint != null && gps_information != null) {
                        mValidDataExists = validData;

                        boolean sat_enabled = mGui.isSatelliteEnabled();
                        // The location method is compared with the constant 131072 to decide
                        // whether the fix should get the network-position note.
                        boolean net = gps_information.getLocationMethod() == 131072;
                        if (mValidDataExists && sat_enabled) {
                            String[] info = mGui.getInfoPaneText(1);
                            if (net) {
                                // Show the net-position note only once.
                                if (mLastProviderState == 1) {
                                    // not repeat
                                    break;
                                }

                                // Reached when the previous state was not 1. When it was 1, the
                                // break above leaves the whole case: the reticle, trace and square
                                // updates below are skipped, but mLastProviderState is still
                                // stored.
                                mGui.setInfoPaneText(StringTable.mMapCanvas_NetPos, 1);
                            } else {
                                // The note is cleared only when the pane still shows it. The ==
                                // check compares references, so it matches the same StringTable
                                // string object.
                                if (info != null && info[0] == StringTable.mMapCanvas_NetPos) {
                                    mGui.setInfoPaneText(null, 1); // reset the message, not the location there
                                }
                            }
                        }

                        if (!mValidDataExists) {

                        }

                        if (xy != null) {
                            if (mReticleController.isReticleEnabled()) {
                                // While the reticle is on, the map follows the fix with rotation
                                // angle 0 unless an orientation mode is active. When neither
                                // follow flag is set, flag 2 is raised.
                                final int alpha = Compass.getRotationAngle(15, mCurRotation, -1);
                                int arrow = Compass.getDirectCourseNoOffset();

                                mCurRotation = alpha;
                                if (Compass.mOrientationMode != 0) {
                                    setLocation(mCurrentPoint, alpha, arrow);
                                } else {
                                    setLocation(mCurrentPoint, 0, arrow);
                                }
                                mPois.update();

                                if (!en && !en2) {
                                    GuiLayer.mPos.setFlag(2);
                                }
                            }
                        }

                        // While recording with no track open, the trace is rebuilt from all
                        // recorded points on each update.
                        if (mCurrentlyRecordingTrack != null && mTrack == null) {
                            VectorNS<TrackPoint> points = mCurrentlyRecordingTrack.getTrackPoints();
                            int size = points.size();

                            mSpurUpdate = true;
                            mSpurLayer.clearPath();
                            for (int i = 0; i < size; i++) {
                                TrackPoint tp0 = points.elementAt(i);
                                GeoPoint pt0 = new GeoPoint(tp0.getLatitude(), tp0.getLongitude());
                                mSpurLayer.addPoint(pt0);
                            }
                        }

                        mPointLayer.clearPath();
                        if (!en && !en2) {
                            // The position square is cleared on every update and redrawn only on
                            // alternate ones, so it blinks while neither follow flag is set.
                            mMapPointShow = (mMapPointShow + 1) % 2;
                            if (mMapPointShow > 0) {
                                MapPosition mapPosition = mMap.getMapPosition();
                                double lat = point.getLatitude();
                                double lon = point.getLongitude();

                                // Half width of the square drawn around the position.
                                double d = 5;
                                // The half size is 5 divided by the map scale, in degrees. The
                                // latitude offset is that value times cos(latitude). At scale 5000
                                // and latitude 60, MDX is 0.001 and MDY is 0.0005.
                                double MDX = d / mapPosition.getScale();
                                double MDY = MDX * Math.cos(Math.PI * lat / 180.0);

                                GeoPoint pt = new GeoPoint(lat - MDY, lon - MDX);
                                mPointLayer.addPoint(pt);

                                GeoPoint pt1 = new GeoPoint(lat - MDY, lon + MDX);
                                mPointLayer.addPoint(pt1);

                                GeoPoint pt2 = new GeoPoint(lat + MDY, lon + MDX);
                                mPointLayer.addPoint(pt2);

                                GeoPoint pt3 = new GeoPoint(lat + MDY, lon - MDX);
                                mPointLayer.addPoint(pt3);

                                // The fifth point repeats the first, so the path is drawn as a
                                // closed square.
                                GeoPoint pt4 = new GeoPoint(lat - MDY, lon - MDX);
                                mPointLayer.addPoint(pt4);
                            }
                            mMap.updateMap(true);
                        }
                    }

                    break;

                case 2:
                    mValidDataExists = false;
                    break;

                case 3:
                    mValidDataExists = false;
                    break;
            }

            // Saved after every handled update, including the early break for repeated network
            // fixes.
            mLastProviderState = providerState;
        }
    }

    @Override
    public void setAirway(TrackPoint tp, boolean always) {
        // A null point is ignored, so the previous marker and mLastAirwayPt stay in place.
        if (mAirwayLayer != null) {
            if (tp != null) {
                mAirwayLayer.set(tp, always, !mIsEdit);

                mCrossRenderer.setKringlePoint(new GeoPoint(tp.getLatitude(), tp.getLongitude()));
                mLastAirwayPt = tp;
            }
        }
    }

    @Override
    public void setAirway(int x, int y, boolean always) {

    }

    @Override
    public void setAirway(int x, int y, boolean always, boolean use_arrow) {
    }

    @Override
    public void refreshMaps() {
        if (isOpen()) {
            Executor.exec(new Runnable() {
                @Override
                public void run() {
                    // The tile source refresh runs on the executor, off the calling thread.
                    if (mTileSource != null) {
                        mTileSource.refreshMaps();
                    }
                }
            });
        }
    }

    @Override
    public void repaintApp() {
        mPois.update();
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        // A new single-pointer gesture clears the multi-touch marker, so its release may turn the
        // reticle off.
        mIngnorReleased = false;

        if (isCreated() && !mPaused) {
            // The press position is kept on the canvas, so pointerReleased can compare it with the
            // release position.
            mCanvas.mLastPointerPressedLocationX = x;
            mCanvas.mLastPointerPressedLocationY = y;
            mMapView.pointerPressed(x, y);

            if (!mIsEdit) {
                mPois.pointerPressed(x, y);
            }

            mReticleController.onPointerPressed(x, y);
        }

        return true;
    }

    @Override
    public boolean pointerClicked(int x, int y) {
        return isCreated() && !mPaused
                && mPois.pointerClicked(x, y);
    }

    @Override
    public boolean pointerReleased(int x, int y) {
        if (isCreated() && !mPaused) {

            mGui.setInfoPaneLocation(getLocation());

            mPois.update();

            // When MapUtil.checkPointerDistance accepts the press and release points with limit
            // 40, the gesture is treated as a tap. Such a tap starts a track edit only in edit
            // mode.
            if (MapUtil.checkPointerDistance(
                    mCanvas.mLastPointerPressedLocationX,
                    mCanvas.mLastPointerPressedLocationY, x, y, 40)) {
                if (mIsEdit) {
                    editTrack();
                }

            } else {
                // The first pan while the reticle is on turns it off. The orientation mode is
                // saved for a later re-enable, and automatic re-centring is stopped.
                if (mReticleController.isReticleEnabled() && !mIngnorReleased) {
                    mPreOrientationMode = Compass.mOrientationMode;
                    enableReticle(false);
                    mIgnoreLocationMove = true;

                    mViewController.setViewNaviMode(1);
                    mCrossRenderer.enableIcons(true, false);
                } else {
                    mIgnoreLocationMove = false;
                    mMapView.pointerReleased(x, y);
                }
            }
        }

        return true;
    }

    @Override
    public boolean pointerDragged(int x, int y) {
        if (isCreated() && !mPaused) {
            // While the reticle is on, drags do not move the map.
            if (mReticleController.isReticleEnabled()) {
                // no effect here....
            } else {
                mMapView.pointerDragged(x, y);
                mPois.pointerDragged(x, y);

                if (mTrack != null && mTrack.getTrackPointCount() > 0) {
                    // After each drag, the airway marker snaps to the track point nearest the
                    // screen centre. In expand mode only the nearer of the two track ends is used.
                    GeoPoint gp0 = mMap.viewport().fromScreenPoint(getWidth() / 2, getHeight() / 2);
                    Coordinate center = new Coordinate(gp0.getLatitude(), gp0.getLongitude(), 0);

                    Coordinate cp;

                    if (mTrackEditListener != null && mTrackEditListener.hasExpandMode()) {
                        // Only track ends available
                        TrackPoint tp0 = mTrack.getFirstTrackPoint();
                        TrackPoint tp1 = mTrack.getLastTrackPoint();

                        if (tp0.distanceWithoutAltitude(center) < tp1.distanceWithoutAltitude(center)) {
                            cp = tp0;
                        } else {
                            cp = tp1;
                        }
                    } else {
                        cp = mTrack.getNearestPointInterpolated(center);
                    }

                    if (cp != null) {
                        TrackPoint tp_airway = new TrackPoint();
                        tp_airway.setLongitude(cp.getLongitude());
                        tp_airway.setLatitude(cp.getLatitude());
                        setAirway(tp_airway, false);
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean pointerPressed(int x1, int y1, int x2, int y2) {
        boolean z = false;
        if (isCreated() && !mPaused) {
            mMapView.pointerPressed(x1, y1, x2, y2);

            // Marks the gesture as multi-touch, so the single-pointer release that may follow
            // leaves the reticle alone.
            mIngnorReleased = true;
            z = true;

        }

        return z;
    }

    @Override
    public boolean pointerReleased(int x1, int y1, int x2, int y2) {
        boolean z = false;
        if (isCreated() && !mPaused) {

            mMapView.pointerReleased(x1, y1, x2, y2);

            mIngnorReleased = true;

            z = true;

            // After a pinch, the track path is rebuilt for the new scale and POIs are refreshed.
            updateTrack();

            mPois.update();

        }

        return z;
    }

    @Override
    public boolean pointerDragged(int x1, int y1, int x2, int y2) {
        boolean z = false;
        if (isCreated() && !mPaused) {

            mMapView.pointerDragged(x1, y1, x2, y2);

            mIngnorReleased = true;

            z = true;
        }

        return z;
    }


    @Override
    public void onSensorChangedEx(float compassDirection) {
        // Adds 90° per display rotation step and wraps once into 0..359. For example, a compass
        // value of 300 with rotation 1 gives 390, stored as 30.
        int rot = (int) compassDirection + AccelerometerManager.getRotation() * 90;
        if (rot >= 360) {
            rot -= 360;
        }

        if (rot < 0) {
            rot += 360;
        }

        if (isCreated() && !mPaused) {
            boolean en = GuiLayer.mPos.getFlag(2);
            boolean en2 =  GuiLayer.mPos.getFlag(64);
            // The heading is applied to the view only when flag 64 is set without flag 2.
            if (!en && en2) {
                mViewController.setViewNaviAngles(rot);
                mCrossRenderer.enableIcons(true, false);
            }
        }
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z, float azimuth) {

    }

    @Override
    public void onShake(float force) {

    }


    @Override
    public void paint(Graphics g) {
        // Until the view exists, the app logo is drawn centred with a "3D" label 16 px below it.
        if (!isCreated()) {
            int x = getWidth() / 2;
            int y = getHeight() / 2;

            final int space = 16;
            int i = y + space;

            Font f = g.getFont();

            Image i1 = Icons.getIcon("l_logo.png");
            g.drawImage(i1, x, y, Graphics.VCENTER | Graphics.HCENTER);

            int h = (i1.getHeight() / 2) + y + space;

            g.setFont(GuiMaster.FONT_LARGE);
            g.setColor(0x0064CA);
            g.drawString("3D", x, h, Graphics.TOP | Graphics.HCENTER);

            g.setFont(f);
        }
    }

    @Override
    public boolean isShown() {
        return mHasView;
    }

    @Override
    public String toString() {
        return "#MapVtm";
    }

    @Override
    public boolean showWP() {
        return false;
    }

    @Override
    public int getLayerZPosition() {
        return 0;
    }

    @Override
    public void pointerPressedGuiLayer(int x, int y) {
        mReticleController.onPointerPressed(x, y);
    }

    public void setShadowDist() {
    }

    @Override
    public boolean isMinimizeable() {
        return false;
    }

    @Override
    public IMapLayerOptions getOptions() {
        return mOptions;
    }

    public void enableOffLineRoutingDemo(boolean b) {
    }


    /**
     * Applies the side effects of a reticle transition, but only while the view exists and is not
     * paused. Otherwise it does nothing, and mHasReticle is still updated by the caller.
     */
    private void updateReticleDependentStates(boolean previousState, boolean newState) {
        if (isCreated() && !mPaused) {
            if (previousState && !newState) {
                // Previously enabled and now disabled
                GuiLayer.mPos.clearFlag(2);
                GuiLayer.mPos.clearFlag(64);
                Compass.setGeomagnetic(false);
                mGui.setSatelliteEnabled(false);

                mGui.repaint();

                // North is restored only if no orientation mode was active when the pan turned the
                // reticle off.
                if (mPreOrientationMode == 0) {
                    mViewController.resetToNorthAngle();
                    mCrossRenderer.setIconRotation(0);
                }

                mViewController.setViewNaviMode(1);
                mCrossRenderer.enableIcons(true, false);
            }

            // Runs on every call made while the reticle was off, including calls that keep it off.
            // Such calls set the satellite state to newState.
            if (!previousState) {
                // Previously disabled and now enabled
                mGui.setSatelliteEnabled(newState);

                if (newState) {
                    boolean en = GuiLayer.mPos.getFlag(2);
                    boolean en2 =  GuiLayer.mPos.getFlag(64);

                    mViewController.setViewNaviMode(4);
                    mCrossRenderer.enableIcons(true, false);

                    // If rotation was active before the pan, geomagnetic rotation and flag 64 are
                    // restored and the saved mode is consumed. Otherwise flag 2 is raised when no
                    // flag is set, or geomagnetic mode is turned on when only flag 64 is set.
                    if (mPreOrientationMode == 1) {
                        Compass.setGeomagnetic(true);
                        Compass.mOrientationMode = mPreOrientationMode;
                        mPreOrientationMode = 0;

                        GuiLayer.mPos.clearFlag(2);
                        GuiLayer.mPos.setFlag(64);

                        mCrossRenderer.enableIcons(true, true);
                    } else {
                        if (!en && !en2) {
                            GuiLayer.mPos.setFlag(2);
                            mCrossRenderer.enableIcons(true, true);
                        } else {
                            if (!en && en2) {
                                // on
                                Compass.setGeomagnetic(true);
                                mCrossRenderer.enableIcons(true, true);
                            }
                        }
                    }

                    // Asks the provider to fire a location, so the map re-centres at once instead
                    // of waiting for the next fix.
                    LocationProvider.fireLocation();

                    mGui.repaint();
                } else {
                    mViewController.setViewNaviMode(1);
                    mCrossRenderer.enableIcons(true, false);
                }

                // Keeps the release that ends the current gesture from switching the reticle
                // straight back off.
                mIngnorReleased = true;
            }
        }
    }

    private ReticlePaneStateController createReticlePaneStateController() {

        // Connects the generic reticle controller to this layer's fields, the Compass and the GPS
        // provider.
        return new ReticlePaneStateController() {

            @Override
            protected boolean externalIsReticleEnabled() {
                return mHasReticle;
            }

            @Override
            protected void externalSetReticleEnabled(boolean newState) {
                // The previous value is read before mHasReticle is written. Writing first would
                // make both arguments equal, and updateReticleDependentStates would then skip the
                // transition.
                boolean previousState = externalIsReticleEnabled();

                updateReticleDependentStates(previousState, newState);

                mHasReticle = newState;
            }

            @Override
            protected void externalSetReticleScale(int scale) {
            }

            @Override
            protected void externalSetReticleNavStyle(boolean f) {
            }

            @Override
            protected boolean externalIsTrackEditing() {
                return false;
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
            protected void externalSetMapRotating(boolean f) {
                Compass.setShouldRotateMap(f);

                // Turning rotation on switches the follow flags to 64 only. Turning it off leaves
                // the flags as they are.
                if (f) {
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
            protected void externalAddCurrentPositionToHistory() {
            }

            @Override
            protected boolean externalIsMapLayerVisible() {
                return MapLayerVTM.this.isVisible();
            }
        };
    }

    public Point toXyPoint(final GeoPoint geopoint) {
        final Point out = new Point();
        mViewController.toScreenPoint(geopoint, out);
        return out;
    }


    @Override
    public int[] toXyPoint(final fendelor.location.Coordinate point) {
        int[] ret = null;
        if (mViewController != null) {
            final GeoPoint geopoint = new GeoPoint(point.getLatitude(), point.getLongitude());
            final Point out = new Point();
            mViewController.toScreenPoint(geopoint, out);
            // Returns null when there is no view controller, or when the projection gives NaN.
            // Coordinates are truncated to int.
            if (Double.isNaN(out.x) || Double.isNaN(out.y)) {
                ret = null;
            } else {
                ret = new int[]{(int) out.x, (int) out.y};
            }
        }

        return ret;
    }

    @Override
    public fendelor.location.Coordinate toCoordinate(int x, int y) {
        final GeoPoint geopoint = mViewController.fromScreenPoint(x, y);
        return new fendelor.location.Coordinate(geopoint.getLatitude(), geopoint.getLongitude(), 0);
    }

    /**
     * Measures the ground distance across the top screen row and divides it by the width. For
     * example, 2500 m across 1000 px gives 2.5 m per pixel.
     */
    private float getPxToMeter() {
        float distProPx = 0;

        GeoPoint geopoint = mViewController.fromScreenPoint(0, 0);
        final Coordinate p1 = new Coordinate(geopoint.getLatitude(), geopoint.getLongitude(), 0);

        geopoint = mViewController.fromScreenPoint(getWidth(), 0);
        final Coordinate p2 = new Coordinate(geopoint.getLatitude(), geopoint.getLongitude(), 0);

        if (p1 != null && p2 != null) {
            final double dist = p1.distance(p2);
            distProPx = (float) dist / getWidth();
        }
        return distProPx;
    }

    @Override
    public int getPreScale() {
        return 1;
    }

    @Override
    public Object getProjectionState() {
        return this;
    }

    @Override
    public boolean isDetailScale() {
        return false;
    }

    @Override
    public void repaintMap() {

    }

    @Override
    public void setProgressTicker(String text) {

    }

    @Override
    public ITrackDrawingSettingsHost getTrackDrawingSettingsHost() {
        return (mTrackEditListener instanceof ITrackDrawingSettingsHost)?
                ((ITrackDrawingSettingsHost)mTrackEditListener) : null;
    }

    @Override
    public void setTrackEditListener(ITrackEditListener listener, Track track) {
        // A listener opens the given track and enters edit mode. A null listener clears the shown
        // track and leaves edit mode.
        mTrackEditListener = listener;

        if (listener != null) {
            openTrack(track);
        } else {
            setTrack(null);
        }

        setEditable(listener != null);
    }

    @Override
    public ITrackEditListener getTrackEditListener() {
        return mTrackEditListener;
    }

    @Override
    public void onEditTrackChanged(TrackPoint tp, boolean finish) {
        // The path is rebuilt on every change. A finishing change also leaves edit mode.
        updateTrack();
        if (finish) {
            setEditable(false);
        }
    }

    public void editTrack() {
        try {
            // The map centre is passed to the edit listener as the edited position, and the airway
            // marker is then cleared. Errors are logged rather than thrown.
            mMap.updateMap(true);

            GeoPoint gp = mMap.getMapPosition().getGeoPoint();
            Coordinate center = new Coordinate(gp.getLatitude(), gp.getLongitude(), 0);

            getTrackEditListener().notifyEdit(center);

            mAirwayLayer.set(null, true, false);
            mAirwayLayer.draw();
        } catch (Exception ex) {
            Log.println("Error editTrack(): " + ex);
        }
    }

    public void setEditable(boolean editable) {
        // Navigation mode 2 is set only on the change into edit mode. The controller, pen icon and
        // airway layer are updated on every call.
        if (editable && !mIsEdit) {
            mViewController.setViewNaviMode(2);
        }

        mReticleController.onTrackEditableChanged(editable);

        mIsEdit = editable;
        mCrossRenderer.enablePen(editable);

        mAirwayLayer.draw();
    }

    public void setText(String t) {
        mGui.setInfoPaneText(t, -1);
    }

    @Override
    public void refreshPois(boolean allowNet) {
        mPois.update();
    }

    @Override
    public boolean isCrossNeeded() {
        return true;
    }

}
