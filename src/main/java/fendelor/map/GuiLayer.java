/*
 * Draws and routes input for the controls that sit over a map view: info pane, menu button,
 * compass button, scale overlay, lock button, a hot menu bar, the main menu, and a shared set of
 * extra components such as the licence-blocked window and the dynamic hot buttons. The map layer
 * is supplied through setMap, which also picks the menu setup for 2D, 3D or vector maps and
 * decides whether HTTP download progress reaches onStatusChanged. GPS updates arrive in
 * locationUpdated, are shown in the info pane and then forwarded to the map layer, while
 * application events show and hide statistic, elevation and track recording widgets. Overlay lists
 * are shown and hidden by posting work through GuiMaster.callSerially, and one field tracks the
 * single current overlay. Pointer and key events are tested against the controls in a fixed
 * priority order, and subclasses supply the map management dialog that the layer switch dialog
 * needs.
 */
package fendelor.map;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.AnimationParameters;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Ticker;

import onyx.elevation.Elevations;
import onyx.elevation.IElevationModel;
import onyx.mapobject.Poi;
import onyx.mapobject.gui.PoiCategoriesView;
import onyx.microedition.lcdui.IOverlayDisplayable;
import onyx.microedition.lcdui.IWidgetSystemTouchListener;
import onyx.platform.Platform;
import onyx.util.MathUtil;
import onyx.util.notification.IChangedListener;
import onyx.util.notification.INotificationManager;
import onyx.util.notification.MultiListener;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandExecutionList;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationEvent;
import fendelor.apps.common.ApplicationState;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IAppCommandManager;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.IApplicationCallback;
import fendelor.apps.common.IGui;
import fendelor.apps.common.IMenuManager;
import fendelor.apps.common.PermissionState;
import fendelor.apps.common.PhoneInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.gui.AlertBox;
import fendelor.gui.Animation;
import fendelor.gui.CanvasLayer;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.IMenuBarItem;
import fendelor.gui.MenuBar;
import fendelor.gui.MenuBarButtonBase;
import fendelor.gui.MenuBarPushButton;
import fendelor.gui.MultiComponent;
import fendelor.gui.PoiInfoView;
import fendelor.gui.Viewable;
import fendelor.gui.widget.ElevationModel;
import fendelor.gui.widget.TrackRecording;
import fendelor.io.AdditionalProgressData;
import fendelor.io.HttpConnectionEx;
import fendelor.io.ProgressListener;
import fendelor.lang.StringTable;
import fendelor.license.ContentId;
import fendelor.license.LicenseManager;
import fendelor.location.Compass;
import fendelor.location.Coordinate;
import fendelor.location.GpsTimer;
import fendelor.location.ILocation;
import shared.onyx.location.ILocationListener;
import fendelor.location.IMinimalMapProjection;
import fendelor.location.LocationProvider;
import fendelor.mainmenu.ApemapMainMenu;
import fendelor.mainmenu.IMainMenu;
import fendelor.mainmenu.IMainMenuOwnerdraw;
import fendelor.mainmenu.MainMenuCrossPlatform;
import fendelor.mainmenu.MainMenuInitData;
import fendelor.mainmenu.MenuBarItem;
import fendelor.map.IMapLayer.EMapType;
import fendelor.nms.NmsSendDialog;
import fendelor.poi.PoiProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.gui.StatisticTable;
import fendelor.statistic.gui.StatisticTableOpenedTrack;
import fendelor.statistic.gui.StatisticTableRecordingTrack;
import fendelor.track.Track;
import fendelor.util.ApemapAnalytics;
import fendelor.util.BuildInfo;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.IAction1;
import shared.onyx.util.IPropertyListener;
import shared.onyx.util.IVectorNsRead;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.ThreadLight;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

/**
 * Abstract because getMapManagementDialogAsync has no body here. The constructor registers the
 * instance as an application listener; it becomes a location listener only when showDisplayable
 * runs.
 */
public abstract class GuiLayer extends CanvasLayer implements IGui, ProgressListener,
        ILocationListener, IApplicationCallback, IPropertyListener {

    public static final String APE_MAP_STR = "ape@map 1.4.0";

    /**
     * Static, so every constructed GuiLayer replaces the button of the previous one, and
     * getLockButton returns the button of the most recently built instance.
     */
    protected static LockButton mLockScreenButton;

    /**
     * Set when a press only opened a menu, so the matching release is swallowed; pointerReleased
     * clears it on that release.
     */
    protected boolean mIngnorReleased;

    /**
     * KeyTask schedules itself on this timer in its constructor, so the timer must be non-null
     * before any KeyTask is created; finalizes cancels it.
     */
    protected Timer mKeyTimer;

    /**
     * Current KeyTask; cleared by the task itself once it has toggled GPS, and by finalizes.
     */
    protected KeyTask mKeyTask;

    public static String LOAD_MAP_STR = StringTable.mMapCanvas_Loading;

    public static String DIS_CONN_STR = StringTable.mMapCanvas_Disconnected;

    public static String CONN_STR = StringTable.mMapCanvas_Connected;

    /**
     * Pseudo key value that KeyTask.run compares against; only a task created with this key
     * toggles GPS.
     */
    protected static final int GPS_ON_OFF = 1000;

    /**
     * Id of the statistics hot menu item, matched in the hot menu's onMenuItemSelected switch.
     */
    protected static final int HOT_STAT = 2;

    /**
     * Id of the position hot menu item, matched in the same switch.
     */
    protected static final int HOT_POS = 7;

    /**
     * Appended to the loading text when onStatusChanged gets 100 or more, so the pane reads 99%
     * until the delay thread clears it.
     */
    public static final String STR_99 = " (99%)";

    /** Menu: Anzeige Statistik  */
    public static MenuBarItem mHotStat = new MenuBarItem(HOT_STAT,
            "statsettings.svg", //$NON-NLS-1$
            "STATISTIK", //$NON-NLS-1$
            16,
            true);

    /** Menu GPS  */
    public static MenuBarItem mPos = new MenuBarItem(HOT_POS,
            "pos.svg", //$NON-NLS-1$
            "POS", //$NON-NLS-1$
            16,
            false);

    /**
     * Property key registered in initProperties with default "false"; its boolean value is pushed
     * into the map layer through propertyChanged.
     */
    private static final String PROPERTY_GPS_AUTOPOS_MODE = "auto position mode";

    /**
     * Refers to the layer itself and is used inside anonymous classes, where a plain this would
     * mean the anonymous instance.
     */
    protected GuiLayer This = this;

    /**
     * Kartenobjekt
     */
    protected IMapLayer mMap;

    /**
     * Infobereich fuer Position, Satellitendaten, Wegpunktdaten, Track-Aufzeichnung
     */
    public InfoPane mInfoPane;

    /**
     * Descriptor from the last setMap call that had one; compared by reference to skip redundant
     * setMap work.
     */
    private MapDescriptorBase mMapDescriptor;

    /**
     * Last rotation passed to setRotation; the compass is drawn at 360 minus this value.
     */
    private int mRotation;

    protected MenuButton mMenuButton;

    protected CompassButton mCompassButton;

    protected ScaleOverlay mScaleOverlay;

    /**
     * True while a partial download percentage is shown; the delay thread leaves the text in place
     * when it is set.
     */
    private boolean mShowInfo;

    /**
     * Set on each completion report; the delay thread keeps sleeping as long as it finds this set,
     * which lets later reports push the clearing back.
     */
    private boolean mCleanInfo;

    /**
     * The one delay thread that clears the progress text; non-null while it runs, so a second
     * completion report does not start another.
     */
    private Thread mInfoDelay;

    protected boolean mNmsSupport;

    protected NmsSendDialog mNmsDialog;

    /**
     * Created once in showDisplayable; every pointer press and key press restarts it, and when it
     * fires it closes the main menu and stops itself. keyPressed calls it without a null check, so
     * showDisplayable must have run first.
     */
    private GpsTimer mAutoHideMenuTimer;

    /**
     * Last GPS coordinate; set for provider states 1 and 4 and reset to null for any other state.
     */
    private Coordinate mCurrentGpsLocation;

    /**
     * Overlay currently shown at the top of the screen, or null; showTopAnimatedDirect hides the
     * previous one before storing a new one.
     */
    private IOverlayDisplayable mCurrentOverlayDisplayable;

    /**
     * Receives every coordinate passed to setInfoPaneLocation, before any other work in that
     * method.
     */
    private MultiListener<Coordinate> mLocationChangeNotifications = 
            new MultiListener<Coordinate>();

    /**
     * Cached tab dialog built on the first showLayerSwitchDialog call; resetLayerSwitchDialog sets
     * it to null so the next call builds it again.
     */
    private LayerSwitchTabs mLayerSwitchTabs;

    private MenuBarButtonBase mBtnSearch;

    boolean isDynamicHotButton = false;

    /**
     * Toggle button for the map options list: a press while that kind of list is showing hides it,
     * otherwise a new list is shown.
     */
    MenuBarPushButton mBtnShowMapOptions = new MenuBarPushButton(3,
            "sensor.svg",
            "sensor.svg",
            true,
            null,
            isDynamicHotButton) {

        public boolean onItemClicked() {
            // The instanceof test alone is false for null, so the null check only makes the rule
            // explicit; any other overlay type is replaced by the options list.
            if(mCurrentOverlayDisplayable != null
                    && (mCurrentOverlayDisplayable instanceof AppCommandExecutionList)) {
                hideLists();
            }
            else {
                // No switch commands are passed here, so this list holds only the options of the
                // current map layer.
                AppCommandExecutionList executionList = 
                        new AppCommandExecutionList(
                                StringTable.mAppCommandExecutionListTitle, 
                                null, 
                                mMap.getOptions());
                showTopAnimated(executionList);
            }
            return true;
        }
    };

    /**
     * Present in mComponents only while the last displayMapBlockedWindow call had a non-granted or
     * temporary permission.
     */
    private MapBlockedWindow mMapBlockedWindow;

    /**
     * Built on the shared component set and also serves as the app command manager, which is where
     * initLayerSwitch registers its command.
     */
    private DynamicHotButtons mDynamicHotButtons;

    /**
     * Drawn first in onPaint, so every other control paints over it; it gets the first try at a
     * press while the main menu is closed.
     */
    private MultiComponent mComponents = new MultiComponent();

    /**
     * Last state given to updateMapBlockedWindowState; shared by all instances because it is
     * static.
     */
    private static PermissionState mMapBlockedWindowState;

    /**
     * Caller that came with mMapBlockedWindowState; both are compared by reference.
     */
    private static Object mMapBlockedWindowsStateCaller;

    public LockButton getLockButton() {
        return mLockScreenButton;
    }

    /**
     * Sets up every control before any map is known, so mMap stays null until setMap runs. Order
     * matters: mMenu must exist before the menu wrapper, the wrapper before initNMSMenu, and
     * mDynamicHotButtons before initLayerSwitch registers its command.
     */
    public GuiLayer() throws Exception {
        int h = this.getHeight(); 
        int w = this.getWidth();
        // Outside full display mode, positive adapter sizes replace the canvas size one by one;
        // for example adapter height 480 and width 0 give h = 480 and keep the canvas width.
        if (!GuiMaster.FULL_DISPLAY) {
            if (MapComponentAdapter.mHeight > 0) {
                h = MapComponentAdapter.mHeight;
            }
            if (MapComponentAdapter.mWidth > 0) {
                w = MapComponentAdapter.mWidth;
            }
        }

        mInfoPane = new InfoPane(this);
        mMenuButton = new MenuButton(this);
        // The lock button draws over the map, so a repaint request redraws both the map layer and
        // this layer.
        mLockScreenButton = new LockButton(this) {
            @Override
            public void requestRepaint() {
                mMap.repaint();
                This.repaint();
            }
        };
        mScaleOverlay = new ScaleOverlay(this);
        try {
            // NMS support is on only for the exact value "true"; a failed lookup is logged and
            // leaves the flag false.
            mNmsSupport = "true".equals(PropertyManagerMe.getInstance().getProperty("use NMS")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        catch (Exception e) {
            Log.logError(StringTable.mError_0047, new String[] {"use NMS"}, e ); //$NON-NLS-1$
        }

        This = this;
        // mComponents is set at its declaration, which runs before this constructor body, so the
        // hot buttons get the shared instance.
        mDynamicHotButtons = new DynamicHotButtons(mComponents);
        mCompassButton = new CompassButton();

        // Search button, first in the hot menu, which opens the location search dialog.
        mBtnSearch = new MenuBarPushButton(0, "search_a.svg", null, false, null, false) {
            public boolean onItemClicked() {
                Application.getInstance().showLocationSearchDialog();
                return true;
            }
        };

        //2D-3D Anzeige Menu
        AppCommand CmdSwitchTo2D = new AppCommand(HelpInfo.HelpMapOperations_SwitchTo2d,
                AppCommandVisibility.Hidden) {
            @Override
            public Object execute(IAppCommand cmd) throws Exception {
                showMapView2D();
                return null;
            }

            @Override
            public boolean canExecute() {
                // Allowed only when a map is set and it is not already 2D, so the command list
                // offers just switches to another type.
                return (mMap != null) && (mMap.getMapType() != EMapType.MAP_TYPE_2D);
            }
        };

        AppCommand CmdSwitchTo3D = new AppCommand(HelpInfo.HelpMapOperations_SwitchTo3d,
                AppCommandVisibility.Hidden) {
            @Override
            public Object execute(IAppCommand cmd) throws Exception {
                showMapView3D();
                return null;
            }

            @Override
            public boolean canExecute() {
                // Same rule for 3D: hidden in effect when the current map already is 3D.
                return (mMap != null) && (mMap.getMapType() != EMapType.MAP_TYPE_3D);
            }
        };

        AppCommand CmdSwitchToVtm = new AppCommand(HelpInfo.HelpMapOperations_SwitchToVtm,
                AppCommandVisibility.Hidden) {
            @Override
            public Object execute(IAppCommand cmd) throws Exception {
                showMapViewVtm();
                return null;
            }

            @Override
            public boolean canExecute() {
                // Same rule for the vector map type.
                return (mMap != null) && (mMap.getMapType() != EMapType.MAP_TYPE_VECTOR);
            }
        };

        // The vector switch command is offered only on Android; other platforms get the 2D and 3D
        // commands.
        if (Platform.Instance.isAndroid()) {
            mMapLayerSwitchCommands = new AppCommand[] {
                    CmdSwitchTo2D,
                    CmdSwitchTo3D,
                    CmdSwitchToVtm,
            };
        }
        else {
        mMapLayerSwitchCommands = new AppCommand[] {
                CmdSwitchTo2D,
                CmdSwitchTo3D
        };
        }

        // Hot menu order from the first slot: search, statistics, position.
        IMenuBarItem[] hotMenuItems = new IMenuBarItem[] {
                mBtnSearch,
                mHotStat, mPos
        };

        mPos.setEnabled(true);
        // Hot menu bar aligned to the top; its selection handler drives the statistics and
        // position items.
        mHotMenu = new MenuBar(hotMenuItems, MenuBar.TopAligned)
        {
            @Override
            public boolean pointerPressed(int x,int y){
                boolean p= super.pointerPressed(x, y);
                if(p){
                    if(getCurItem() == mPos) {
                    } 
                }
                return p;
            }

            @Override
            public boolean contains(int x, int y) {
                // A point on the activation button counts as inside even when the bar itself does
                // not contain it, so a press there reaches the hot menu while it is collapsed.
                if(this.containsHotMenuActivationButton(x, y)){
                    return true;
                }
                return super.contains(x, y);
            };

            @Override
            public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
            }

            // Always returns 0; the work is done through item flags, GPS calls and the reticle.
            @Override
            public int onMenuItemSelected(IMenuBarItem itemE) {
                if (itemE instanceof MenuBarItem) {
                    MenuBarItem item = (MenuBarItem) itemE;
                    boolean en;
                    switch (item.getId()) {
                    case HOT_STAT:
                        // Selecting statistics only clears flag 2 on its item.
                        mHotStat.clearFlag(2);
                        break;
                    case HOT_POS:
                        // en holds flag 2 as it was before this press; each branch below decides
                        // the new flags and whether the reticle ends up on.
                        en = mPos.getFlag(2);
                        mPos.getFlag(64);
                        boolean hasGps = Application.getInstance().hasGPS();
                        boolean hasGpsPos = Application.getInstance().hasGPSPos();
                        // With a map open the branches are tried in order: valid location and
                        // reticle off turns the reticle on; no GPS opens GPS; reticle on with a
                        // GPS position switches to flag 64 with geomagnetic compass; otherwise an
                        // open GPS is closed and the reticle turned off.
                        if (!mMap.isClosed()) {
                            if(mMap.hasValidLocation() && !mMap.isReticleEnabled() && !en) {
                                mPos.setFlag(2);
                                mPos.clearFlag(64);
                                Compass.setGeomagnetic(false);
                                en = true;
                            }
                            else if(!hasGps && !en) {
                                mPos.setFlag(2);
                                mPos.clearFlag(64);
                                Application.getInstance().openGPS();
                                Compass.setGeomagnetic(false);
                            }
                            //Reticle mit GPS
                            else if(en && mMap.isReticleEnabled() && hasGpsPos) {
                                mPos.clearFlag(2);
                                mPos.setFlag(64);
                                Compass.setGeomagnetic(true);
                                en = true;
                            }
                            //abgeschaltet
                            else if(hasGps) {
                                mPos.clearFlag(2);
                                mPos.clearFlag(64);
                                // While a track is recording GPS stays open; otherwise it is
                                // closed, with the delayed close used when a position is already
                                // known.
                                if(!mInfoPane.isRecordingEnabled()){
                                    if(hasGpsPos){
                                        Application.getInstance().closeGPSDelayed();
                                    }
                                    else{
                                        Application.getInstance().closeGPS();
                                    }
                                }
                                Compass.setGeomagnetic(false);
                                en = false;
                            }
                            else if(mMap.isReticleEnabled()) {
                                en = false;
                            }
                            // The reticle follows en after the branches; if none matched, en keeps
                            // its value from flag 2.
                            if(en) {
                                enableReticle(true);
                            }
                            else {
                                enableReticle(false);
                            }
                        }
                        else {
                            // With no map open only the GPS connection is toggled, based on flag
                            // 2, and the compass is reset to orientation mode 0 without
                            // geomagnetic input.
                            Compass.setGeomagnetic(false);
                            Compass.setOrientationMode(0);
                            if(!hasGps && en) {
                                Application.getInstance().openGPS();
                            }
                            else if(hasGps && !en) {
                                Application.getInstance().closeGPS();
                            }

                        }
                        break;
                    }
                }
                return 0;
            }
        };

        // Main menu sized from w and h computed above; its animations are forwarded to this layer.
        mMenu = new MainMenuCrossPlatform(new MainMenuInitData(w, h, this)) {
            public void setAnimation(Animation animation) {
                This.setAnimation(animation);
            }

            @Override
            public void setEnabled(boolean enabled) {
                super.setEnabled(enabled);
                if(enabled) {
                    // The wrapper is created after this menu, so the null check covers any enable
                    // call made before that.
                    if(mApemapMainMenu != null) {
                        mApemapMainMenu.onBeforeShow();
                    }
                }
            }
        };

        // Wraps mMenu, so it must follow its creation; initNMSMenu and getMenuManager use it.
        mApemapMainMenu = new ApemapMainMenu(mMenu);
        initNMSMenu();

        // Registers for track open, close, start and stop events handled in onApplicationEvent.
        Application.addApplicationListener(this);

        mTrackRecording = new TrackRecording();

        // Registers the auto position property; the value reaches the map only once one is set.
        initProperties();
        initLayerSwitch();
    }

    /**
     * Subscribers receive each coordinate passed to setInfoPaneLocation.
     */
    public INotificationManager<Coordinate> getLocationChangeNotifications() {
        return mLocationChangeNotifications;
    }

    public IAppCommandManager getAppCommandManager() {
        return this.mDynamicHotButtons;
    }

    /**
     * Any existing window is removed first, so at most one is ever in mComponents. A new one is
     * added only when the permission is not granted or is temporary, and each one shown increments
     * the licence view counter; for example a granted, non-temporary state just removes the window
     * and repaints.
     */
    public void displayMapBlockedWindow(ContentId[] contentIds, String info, PermissionState state) {
        if(mMapBlockedWindow != null) {
            mComponents.removeComponent(mMapBlockedWindow);
            mMapBlockedWindow = null;
        }
        if(!state.getGranted() || state.isTemporary()) {
            mMapBlockedWindow = new MapBlockedWindow(LicenseManager
                    .me(), contentIds, info, state.getDemoRemainingDuration());
            mComponents.addComponent(mMapBlockedWindow); 
            ApemapAnalytics.values().mLicenseViewCount++;
        }
        repaint();
    }

    /**
     * Queues the work through GuiMaster.callSerially so the overlay is changed from the display's
     * serial queue rather than the calling thread.
     */
    public void showTopAnimated(final IOverlayDisplayable displayable) {
        GuiMaster.callSerially(new Runnable() {
            @Override
            public void run() {
                showTopAnimatedDirect(displayable);
            }
        });
    }

    private void showTopAnimatedDirect(
            final IOverlayDisplayable displayable) {
        // While an overlay is up, a press anywhere hides it; the press counts as consumed only if
        // an overlay existed before hiding.
        GuiMaster.getDefaultDisplay().getDisplay().setWidgetSystemTouchListener(new IWidgetSystemTouchListener() {
            @Override
            public boolean onPointerPressed(int x, int y) {
                boolean hadList = mCurrentOverlayDisplayable != null;
                hideLists();
                return hadList;
            }
        });

        // Hides the previous overlay synchronously so only one is tracked and animated at a time.
        hideListsDirect();

        mCurrentOverlayDisplayable = displayable;

        // The overlay slides in below the info pane, or below the hot menu when that is enabled;
        // for example hot menu height 60 gives an offset of 65 whatever the info pane height.
        int topOffset = mInfoPane.getHeight() + 5;
        if(mHotMenu.isEnabled()) {
            topOffset = mHotMenu.getHeight() + 5;
        }

        displayable.showTopAnimated(GuiMaster.getInstance().mLayerCanvas, 
                topOffset, 
                new AnimationParameters(AnimationParameters.AnimationType.ShiftFromTop));
    }

    /**
     * A null list is ignored; otherwise the current overlay is hidden and a POI info view is
     * queued through showTopAnimated, which posts again.
     */
    public void showPoiInfo(final IVectorNsRead<Poi> nearPois, final boolean asWidget) {
        if(nearPois != null) {
            GuiMaster.callSerially(new Runnable() {
                @Override
                public void run() {
                    hideListsDirect();

                    PoiInfoView infoView = new PoiInfoView(nearPois, asWidget);

                    GuiLayer.this.showTopAnimated(infoView);
                }
            });
        }
    }

    private boolean hasList() {
        return mCurrentOverlayDisplayable != null;
    }

    /**
     * Forces showLayerSwitchDialog to rebuild the tab dialog on its next call.
     */
    public void resetLayerSwitchDialog() {
        mLayerSwitchTabs = null;
    }

    /**
     * Asynchronous; the overlay is still set right after this returns, until the queued work runs.
     */
    public void hideLists() {
        GuiMaster.callSerially(new Runnable() {
            @Override
            public void run() {
                hideListsDirect();
            }
        });
    }

    /**
     * The field is cleared after starting the hide animation, so a second call does nothing.
     */
    private void hideListsDirect() {
        if(mCurrentOverlayDisplayable != null) {
            mCurrentOverlayDisplayable.hideAnimated();
            mCurrentOverlayDisplayable = null;
        }
    }

    /**
     * Records the last caller and state and returns true when either differs by reference; for
     * example the same caller with a new but equal state object still returns true.
     */
    public static boolean updateMapBlockedWindowState(Object caller, PermissionState state) {
        boolean changed;
        if(mMapBlockedWindowsStateCaller == caller && mMapBlockedWindowState == state) {
            changed = false;
        }
        else {
            mMapBlockedWindowState = state;
            mMapBlockedWindowsStateCaller = caller;
            changed = true;
        }
        return changed;
    }

    /**
     * One-shot form: a period of 0 is passed on.
     */
    protected void startKeyTask(int key, int delay){
        startKeyTask(key, delay, 0);
    }

    /**
     * Does nothing at this level; being protected, a subclass can supply the behaviour.
     */
    protected void startKeyTask(int key, int delay, int period){
    }

    /**
     * Returns false here, meaning no task was stopped.
     */
    protected boolean stopKeyTask(){
        return false;
    }

    /**
     * The layer claims a point only when the main menu or the hot menu contains it.
     */
    @Override
    public boolean contains(int x, int y){
        return (mMenu.contains(x, y) || mHotMenu.contains(x, y));
    }

    /**
     * Registers the auto position property with default "false" and this layer as listener, then
     * applies the current value; while mMap is null that apply does nothing.
     */
    private void initProperties() throws Exception {
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_GPS_AUTOPOS_MODE, "false",
                new PropertyTypeInfo(
                        16,
                        2,
                        2,
                        StringTable.mPropGpsAutoPosition,
                        StringTable.mPropGpsAutoPositionInfo,
                        PropertyTypeInfo.NoValidator, this));

        propertyChanged(PROPERTY_GPS_AUTOPOS_MODE);
    }

    /**
     * Registers a bottom-left command that opens the layer switch dialog.
     */
    private void initLayerSwitch() throws Exception {
        AppCommand cmd = new AppCommand(HelpInfo.HelpDefault_LayerSwitch, 
                AppCommandVisibility.BottomLeft) {
            @Override
            public Object execute(IAppCommand cmd) throws Exception {
                showLayerSwitchDialog();
                return null;
            }
        };
        getAppCommandManager().registerAppCommand(cmd);
    }

    /**
     * Two or three switch commands, depending on platform, set in the constructor.
     */
    private AppCommand[] mMapLayerSwitchCommands;
    private ApemapMainMenu mApemapMainMenu;

    /**
     * After a command runs, the list refreshes against the current map, so the canExecute results
     * follow the new map type.
     */
    private AppCommandExecutionList createAppCommandExecutionList(IMapLayerOptions mapOptions) {
        return new AppCommandExecutionList(
                StringTable.mAppCommandExecutionListTitle, 
                mMapLayerSwitchCommands, 
                mapOptions) {
            @Override
            protected void onCommandExecuted(IAppCommand cmd) {
                refreshState(mMapLayerSwitchCommands, mMap.getOptions());
            }
        };
    }

    /**
     * Selection or visibility changes are stored in the POI provider first, then the map reloads
     * its POIs.
     */
    private PoiCategoriesView createPoiCategoriesForm(
            VectorNS<Integer> enabledCategories,
            boolean poisEnabled) {
        PoiCategoriesView ret = new PoiCategoriesView(enabledCategories, poisEnabled){
            @Override
            protected void onSelectedPoiCategoriesChanged(
                    VectorNS<Integer> newCategories) {
                PoiProvider.getInstance().setCategories(newCategories);
                mMap.refreshPois(true);
            }

            @Override
            protected void onPoisVisibilityChanged(
                    boolean poisVisible) {
                PoiProvider.getInstance().setPoisEnabled(poisVisible);
                mMap.refreshPois(true);
            }
        };
        ret.setHintText(BuildInfo.getVersionsInfo());
        return ret;
    }

    /**
     * With a cached dialog the state is refreshed from the map and POI provider and shown again.
     * Otherwise a loading ticker is shown while the subclass delivers the map management dialog,
     * and the three tabs are built in its callback.
     */
    public void showLayerSwitchDialog() {
        if(mLayerSwitchTabs != null) {
            mLayerSwitchTabs.refreshState(
                    mMapLayerSwitchCommands, 
                    mMap.getOptions(),
                    PoiProvider.getInstance().getCategories(),
                    PoiProvider.getInstance().getPoisEnabled());
            showTopAnimated(mLayerSwitchTabs);
        }
        else {
            GuiMaster.getInstance().mLayerCanvas.setTicker(new Ticker(StringTable.mLoading));
            // The callback clears the ticker first, so the ticker stays up only while the dialog
            // is being fetched.
            getMapManagementDialogAsync(new IAction1<MapManagementDialog>() {
                @Override
                public void apply(MapManagementDialog mapDlg) {
                    GuiMaster.getInstance().mLayerCanvas.setTicker(null);

                    IMapLayerOptions mapLayerOptions = mMap.getOptions();

                    final AppCommandExecutionList executionList = createAppCommandExecutionList(mapLayerOptions);

                    // After a map is opened from the dialog, both the command list and the tabs
                    // are refreshed so the switch commands match the new map type.
                    mapDlg.setPostMapOpenHandler(new IAction1<MapDescriptorBase>() {
                        public void apply(MapDescriptorBase mapDesc) {
                            if(mMap != null) {
                                executionList.refreshState(mMapLayerSwitchCommands, mMap.getOptions());
                                mLayerSwitchTabs.refreshState(
                                        mMapLayerSwitchCommands, 
                                        mMap.getOptions(),
                                        PoiProvider.getInstance().getCategories(),
                                        PoiProvider.getInstance().getPoisEnabled()
                                        );
                            }
                        }
                    });

                    mapDlg.setHintText(BuildInfo.getVersionsInfo());
                    executionList.setHintText(BuildInfo.getVersionsInfo());

                    // Tabs in order: map management, POI categories, map options with switch
                    // commands; the result is cached for later calls.
                    mLayerSwitchTabs = 
                            new LayerSwitchTabs(mapDlg, 
                                    createPoiCategoriesForm(
                                            PoiProvider.getInstance().getCategories(),
                                            PoiProvider.getInstance().getPoisEnabled()),  
                                            executionList);
                    GuiLayer.this.showTopAnimated(mLayerSwitchTabs);
                }
            });
        }
    }

    /**
     * Reacts only to the auto position property, and only while a map is set.
     */
    public void propertyChanged(String name) throws Exception {
        if (name.equals(PROPERTY_GPS_AUTOPOS_MODE)) {
            if(mMap != null) {
                mMap.setUpdateAutoPos(PropertyManagerMe.getInstance().getPropertyBool(PROPERTY_GPS_AUTOPOS_MODE));
            }
        }
    }

    public void notifyCurrentRecordingTrackChanged(Track track) {
        if(mTrackRecording != null) {
            mTrackRecording.notifyCurrentRecordingTrackChangedExternally(track);
        }
    }


    /**
     * Passing true removes this layer as HTTP progress listener, so onStatusChanged stops getting
     * download percentages.
     */
    public void disableHttpStandardProgresssListener(boolean disable) {
        HttpConnectionEx.getInstance().setProgressListener(disable ? null : this);
    }

    public void enableReticle(boolean enable){
        mMap.enableReticle(enable);
    }

    /**
     * Syncs the position item with the reticle: reticle on sets flag 2 unless flag 64 is already
     * set, reticle off clears both. The auto position property is applied again, with failures
     * ignored.
     */
    private void initMenu2D(){
        mHotStat.setEnabled(false);
        mPos.setEnabled(true);
        mHotMenu.initSize();
        if(mMap.isReticleEnabled()){
            if(!mPos.getFlag(64)){
                mPos.setFlag(2);
            }
        }
        else{
            mPos.clearFlag(2);
            mPos.clearFlag(64);
        }

        try {
            propertyChanged(PROPERTY_GPS_AUTOPOS_MODE);
        }
        catch (Exception e) {
        }
    }

    /**
     * Vector maps get no info pane buttons and no satellite display; the auto position property is
     * applied again.
     */
    private void initMenuVTM() {
        mHotStat.setEnabled(false);
        mPos.setEnabled(true);
        mHotMenu.initSize();
        mInfoPane.removeAllButtons();
        mInfoPane.setSatelliteEnabled(false);

        try {
            propertyChanged(PROPERTY_GPS_AUTOPOS_MODE);
        }
        catch (Exception e) {
        }
    }

    /**
     * Like the vector setup, but the scale overlay is refreshed with scale 0 and the auto position
     * property is not applied again.
     */
    private void initMenu3D(){
        mHotStat.setEnabled(false);
        mPos.setEnabled(true);
        mHotMenu.initSize();
        mInfoPane.removeAllButtons();
        mInfoPane.setSatelliteEnabled(false);

        try {
            mScaleOverlay.requestUpdateScaleOverlay(getMinimalMapDescriptor(mMap, mMap.getOpenedMap()), 0,
                    mMap.getLocation());
        }
        catch (Exception e) {
            Log.logErrorNoUi("setScale", e); //$NON-NLS-1$
        }
    }

    /**
     * Pruefung auf Unterstuetzung von 3D Darstellung
     * 
     * @return true, wenn 3D Darstellung auf Geraet unterstuetzt wird.
     */
    private static boolean is3dPossibleForCurrentDevice() {
        try {
            boolean ok = true;
            // iPhone is always allowed. Elsewhere 3D is refused when the phone flag forbids it,
            // either display side is under 270 pixels, or the SdkVersion property is 7 or less;
            // for example a 320x240 display fails on its width. The "prop_3d_notsupported"
            // property overrides the refusal, and a missing or non-numeric SdkVersion ends in the
            // catch and returns false.
            if (!Platform.Instance.isIphone())
            {
                boolean no3D = (!PhoneInfo.getPhone().PropertyCanUse3D);
                boolean small_display = (GuiMaster.This.getHeight() < 270 || GuiMaster.This
                        .getWidth() < 270);
                boolean small_sdk = (Integer.parseInt(Application.getInstance().getMidletProperty("SdkVersion")) <= 7); //$NON-NLS-1$
                
                boolean no3dGlScreen = (no3D || small_display || small_sdk);
                if (PropertyManagerMe.getInstance().getPropertyBool("prop_3d_notsupported")) {
                    Log.logErrorNoUi("User has enabled 3D beta!");
                } else {
                    if (no3dGlScreen) {
                        ok = false;
                    }
                }
            }
            return ok;
        }
        catch (Exception e) {
            Log.logErrorNoUi("#is3dPossibleForCurrentDevice", e); //$NON-NLS-1$
            return false;
        }
    }

    /**
     * Vector maps come from a fixed nickname. Other types use the last map of that type stored in
     * the application state, fall back to the "OpenStreetMap" nickname for 2D and 3D, and switch
     * to that map when a required location lies outside the chosen one. Any exception, including a
     * failed cast, is logged and gives null.
     */
    private MapAtlas getMapDescriptorForMapType(EMapType mapLayerType, Coordinate requiredLocation) {
        MapDescriptorBase ret;
        try {
            if(mapLayerType == EMapType.MAP_TYPE_VECTOR) {
                ret = (MapAtlas) MapAtlas.getMapByNickName("Vektorkarte World");
            }
            else {
                //Karte aus der letzten Sitzung
                ret = null;
                ApplicationState.MapState mapState = 
                        Application.getInstance().getApplicationState().getLastOpenedMapByType(mapLayerType);
                if(mapState != null) {
                    ret = MapAtlas.getMapById(mapState.mMapId);
                }
                if(ret == null 
                        && ((mapLayerType == EMapType.MAP_TYPE_2D) 
                                || (mapLayerType == EMapType.MAP_TYPE_3D))) {
                    ret = MapAtlas.getMapByNickName("OpenStreetMap");
                }
                if(ret != null && requiredLocation != null) {
                    //Wenn die aktuelle Position vorhanden und ausserhalb der Karte ist, then suche nach der Alternativkarte 2D
                    if(!ret.containsLocation(requiredLocation)) {
                        ret = MapAtlas.getMapByNickName("OpenStreetMap");
                    }
                }
                ret = (MapAtlas) ret;
            }
        }
        catch(Exception ex) {
            Log.logErrorNoUi("#getMapDescriptorForMapType", ex);
            ret = null;
        }
        return (MapAtlas) ret;
    }

    /**
     * When the device cannot do 3D, only the perspective view is switched on for the current map
     * and true is returned. Otherwise the perspective view is turned off and, if the type differs,
     * a matching map is opened; a map that forbids 3D is refused unless the target is vector or
     * the map is an OSM map. Asking for the current type returns true with nothing opened.
     */
    public boolean open3D(EMapType maptype){
        boolean opened = true;
        if (!is3dPossibleForCurrentDevice()) {
            GuiMaster.PERSPECTIVE_VIEW = true;
            GuiMaster.getInstance().initPerspective();
            mMap.repaint();
        }
        else {
            GuiMaster.PERSPECTIVE_VIEW = false;

            if(maptype != mMap.getMapType()) {
                MapAtlas curMap = getMapDescriptorForMapType(maptype, null);
                opened = false;

                if (curMap != null) {
                    if(!curMap.is3dAllowed() && maptype != EMapType.MAP_TYPE_VECTOR
                            && !curMap.getMapDescriptor().isOsmMap()) {
                        AlertBox.showInfo2(StringTable.mChoiceMapOpen, StringTable.mWarn3DMapNotAvailable);
                    }
                    else {
                        opened = Application.getInstance().openMap(curMap, mMap.getMapLayerState(), maptype);
                    }
                }
                else {
                    AlertBox.showInfo2(StringTable.mChoiceMapOpen, StringTable.mChoiceMapOpenDetails);
                }
            }
        }
        return opened;
    }

    /**
     * With a map open, its option operations are reset and a 2D map containing the current
     * position is opened; a null descriptor or an exception closes the map instead. With no map
     * open only the perspective view is turned off. Returns true in every case.
     */
    public boolean open2D() {
        if (!mMap.isClosed()) {
            try {
                mMap.getOptions().resetOperations();
                Coordinate current_pos = mMap.getLocation();
                MapAtlas curMap = getMapDescriptorForMapType(EMapType.MAP_TYPE_2D, current_pos);

                if (curMap != null) {
                    Application.getInstance().openMap(curMap,
                            mMap.getMapLayerState(), EMapType.MAP_TYPE_2D);
                    return true;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            Application.getInstance().closeMap();
        }
        else {
            GuiMaster.PERSPECTIVE_VIEW = false;
            mMap.repaint();
        }

        return true;
    }

    /**
     * Slot numbers pick the info pane line; slot 1 is the line this class uses for loading and
     * position texts.
     */
    public void setInfoPaneText(String txt, int slotNr){
        mInfoPane.setText(txt, slotNr);
    }

    public void setInfoPaneText(String txt, int slotNr, boolean single){
        mInfoPane.setText(txt, slotNr, single);
    }

    public String[] getInfoPaneText(int slotNr){
        return mInfoPane.getText(slotNr);
    }

    /**
     * Setzt den angezeigten Locationstring
     * 
     * @param point - Koordinate
     */
    public void setInfoPaneLocation(final Coordinate point){
        // Listeners are told first, whether or not the pane shows position information.
        mLocationChangeNotifications.notifyAllListeners(point);
        if(mElevationModel != null){
            mElevationModel.setPos(point);
        }
        // The altitude lookup runs on the altitude executor and writes into the caller's
        // coordinate object, which is then passed to the statistics; the repaint below happens at
        // once, before the altitude arrives.
        if(mInfoPane.hasPosInfo()){
            mInfoPane.setLocation(point);
            Executor.exec(new Runnable(){
                public void run() {
                    try {
                        IElevationModel elev = Elevations.getDefaultModel();
                        point.setAltitude(elev.getElevation(point, false));
                        StatisticProvider.getInstance().update(point);
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }}, ExecutorId.ALTITUDE_LOADER_ID);
            this.repaint();
        }
    }

    @Override
    public void showDisplayable(){
        // Each time the layer is shown it adds itself as location listener, when a provider
        // exists.
        super.showDisplayable();
        if(LocationProvider.This != null) {
            LocationProvider.This.addLocationListener(This);
        }

        if(mAutoHideMenuTimer == null && mMenu != null) {
            // Created only once; when it fires it closes the main menu if open, repaints and stops
            // until the next press or key restarts it.
            mAutoHideMenuTimer = new GpsTimer(16) {
                public void timerFired() {
                    if(mMenu.isEnabled()) {
                        mMenu.setEnabled(false);
                        GuiLayer.this.repaint();
                    }
                    this.stop();
                }
                public String toString() {
                    return "autoHide - " + super.toString();
                };
            };
            if(LocationProvider.This != null) {
                LocationProvider.This.addGpsTimer(mAutoHideMenuTimer);
            }
        }

        // The track recording widget is added each time the layer is shown.
        if(mTrackRecording != null) {
            mTrackRecording.addWidget();
        }
    }

    public void setSatelliteEnabled(boolean enabled) {
        mInfoPane.setSatelliteEnabled(enabled);
    }

    public boolean isSatelliteEnabled() {
        return mInfoPane.isSatelliteEnabled();
    }

    protected void initHotMenu() {
    }

    /**
     * Hides overlay lists, resizes every control to the layer, closes the main menu and enables
     * the hot menu.
     */
    public void initSize() {
        int w = getWidth();
        int h = getHeight();
        hideLists();

        mMenuButton.initSize(w, h);
        mCompassButton.initSize(w, h);
        mLockScreenButton.initSize(w, h);
        mInfoPane.initSize(w, h);
        mScaleOverlay.initSize(w, h);
        mMenu.initSize(w, h);
        mMenu.setEnabled(false);
        mHotMenu.initSize(w, h);
        mHotMenu.setEnabled(true);
        mComponents.initSize(w, h);
    }

    /**
     * Hot menu height, the same value setMap passes to the map as its offset.
     */
    public int getOffset() {
        return mHotMenu.getHeight();
    }

    /**
     * Created on the first opened track that qualifies and reused for later tracks.
     */
    StatisticTable mStatisticTableOpenedTrack;

    /**
     * Created on the first recording start and reused afterwards.
     */
    StatisticTable mStatisticTableRecordingTrack;

    /**
     * Replaced with a new model for each opened track with an altitude range; also receives
     * position updates.
     */
    ElevationModel mElevationModel;

    private TrackRecording mTrackRecording;

    /**
     * Data work runs on the calling thread, while widget creation and hiding are queued through
     * GuiMaster.callSerially; every event, handled or not, ends with a repaint.
     */
    public void onApplicationEvent(ApplicationEvent reason, Object context) {
        if(reason == IApplicationCallback.EVENT_TRACK_OPENED) {
            if(context instanceof Track){
                final Track track = (Track) context;
                // Single-point tracks and tracks without an altitude range get no elevation or
                // statistic widgets.
                if(!track.isSinglePoint()){
                    if(track.hasAltRange()){
                        StatisticProvider.getInstance().initTrack();
                        GuiMaster.callSerially(new Runnable(){
                            public void run() {
                                mElevationModel = new ElevationModel(track);
                                if (mStatisticTableOpenedTrack == null) {
                                    mStatisticTableOpenedTrack = new StatisticTableOpenedTrack(
                                            StatisticProvider.getInstance());
                                }
                                mStatisticTableOpenedTrack.addAsCurrentWidget();
                                mElevationModel.addWidget();
                            }});
                    }
                }
            }
        } else if(reason == IApplicationCallback.EVENT_TRACK_CLOSED) {
            StatisticProvider.getInstance().initTrack();
            GuiMaster.callSerially(new Runnable(){
                public void run() {
                    if(mElevationModel != null) {
                        mElevationModel.hideWidget();
                    }
                    if(mStatisticTableOpenedTrack != null) {
                        mStatisticTableOpenedTrack.hideWidget();
                    }
                }});
        } else if(reason == IApplicationCallback.EVENT_TRACK_START){
            // Statistics start and the info pane recording state are set right away; the widgets
            // follow on the queued run.
            StatisticProvider.getInstance().start(context);
            mInfoPane.setRecordingEnabled(true);
            GuiMaster.callSerially(new Runnable(){
                public void run() {
                    if(mStatisticTableRecordingTrack == null){
                        mStatisticTableRecordingTrack = new StatisticTableRecordingTrack(
                                StatisticProvider.getInstance());
                    }
                    mStatisticTableRecordingTrack.addWidget();
                    showTrackRecordingWidget();
                }});
        } else if(reason == IApplicationCallback.EVENT_TRACK_STOP){
            StatisticProvider.getInstance().stop(context);
            mInfoPane.setRecordingEnabled(false);
            GuiMaster.callSerially(new Runnable(){
                public void run() {
                    if(mStatisticTableRecordingTrack != null){
                        mStatisticTableRecordingTrack.hideWidget();
                    }
                }});
        }
        repaint();
    }

    /**
     * 3D maps refuse track editing; without an opened track a new track is drawn, otherwise the
     * open one is edited.
     */
    public void requestEditOrDrawTrack() {
        if(Application.getInstance().getMap().getOpenedMap().is3dMap()){
            AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
        }
        else if(Application.getInstance().getTrack().getOpenedTrackApp() == null) {
            Application.getInstance().getTrack().drawTrackGuiApp();
        }
        else {
            Application.getInstance().getTrack().editTrackApp();
        }
    }

    public void showTrackRecordingWidget() {
        mTrackRecording.showWidget();
    }

    /**
     * Returns true when an overlay list or the main menu was closed, false when neither was
     * showing.
     */
    public boolean disableMenu() {
        boolean ret = false;
        if(hasList()) {
            hideLists();
            ret = true;
        }
        if(mMenu.isEnabled()) {
            mMenu.setEnabled(false);
            repaint();
            ret = true;
        }

        return ret;
    }

    /**
     * true switches the info pane's recording state off; false opens the internal GPS first and
     * switches it on. The track menu's hidden checks are updated either way.
     */
    public void updateStartStopTrackButton(boolean record) {
        if(record) {
            mInfoPane.setRecordingEnabled(false);
        }
        else {
            NavBrowser.ThisNavBr.openInternGPS();
            mInfoPane.setRecordingEnabled(true);
        }
        Application.getInstance().getMenuManager().getTrackMenu().updateHiddenChecks();
    }

    /**
     * Ignored unless a map is open. Values from 1 to 99 show the percentage; 0 and values of 100
     * or more start the delayed clearing, with 100 and above first showing 99%.
     */
    public void onStatusChanged(int percent, AdditionalProgressData additionalData) {
        if(mMap != null && mMap.isOpen()) {
            if (percent < 100 && percent != 0) {
                mShowInfo = true;
                mInfoPane.setText(StringTable.mLoadMapPart + "(" + percent + "%)", 1);
            }
            else {
                mCleanInfo = true;
                mShowInfo = false;
                if(percent >= 100) {
                    mInfoPane.setText(StringTable.mLoadMapPart + STR_99, 1);
                }
                if(mInfoDelay == null) {
                    // The loop sleeps 1.5 s at least once and again for each completion report
                    // that set mCleanInfo meanwhile; for example reports at 0 s and 1 s clear the
                    // text at about 3 s. A new partial percentage sets mShowInfo and keeps the
                    // text.
                    mInfoDelay  = new Thread() {
                        @Override
                        public void run() {
                            while (mCleanInfo) {
                                mCleanInfo = false;
                                try {
                                    Thread.sleep(1500);
                                } catch (Exception e) {
                                    //ignored
                                }
                            }
                            if(!mShowInfo) {
                                mInfoPane.setText(null, 1);
                            }
                            mInfoDelay = null;
                        }
                    };
                    mInfoDelay.start();
                }
            }
        }
    }

    public String getName() {
        return null;
    }

    public String getInfo() {
        return null;
    }

    public int getId() {
        return 0;
    }

    /**
     * The NMS entries are added only when the "use NMS" property was "true" at construction.
     */
    public void initNMSMenu() {
        if(mNmsSupport) {
            mApemapMainMenu.initNmsMenu();
        }
    }

    protected void showNms(Coordinate c){
        // Hiding the send dialog puts this layer back as the current displayable with its full
        // screen mode restored.
        NmsSendDialog d = NmsSendDialog.create(new Viewable(){
            @Override
            public void hide() {
               This.setFullScreenMode(GuiMaster.FULL_DISPLAY);
               GuiMaster.getDefaultDisplay().setCurrent(This);
            }
        }, c);
        d.showDisplayable();
    }

    public IMainMenuOwnerdraw getMainMenu(){
        return mMenu;
    }

    public void repaintApp() {
        repaint();
    }

    /**
     * Methode to set the map to work with
     * 
     * @param map - Map layer
     * @param intern - true if only changes concerning intern values
     * @throws Exception 
     */
    public void setMap(IMapLayer map, boolean intern) throws Exception {
        // The descriptor is read before the comparison so a new map in the same layer object still
        // counts as a change.
        MapDescriptorBase m = map.getOpenedMap();
        // Reporting 0 starts the delayed clearing of any progress text left by the previous map.
        onStatusChanged(0,null);
        // Nothing happens when the same layer and descriptor arrive again, unless intern forces an
        // update.
        if (mMap!=map || mMapDescriptor!=m || intern) {
            mMap = map;
            mMap.setOffset(mHotMenu.getHeight());
            // A layer without an opened map is stored, but mMapDescriptor keeps its old value and
            // no menu setup runs.
            if (m!=null) {
                MapAtlas atlas = null;
                mScaleOverlay.requestUpdateScaleOverlay(getMinimalMapDescriptor(map, m), getScale(),
                        mMap.getLocation());
                if (m instanceof MapAtlas) {
                    atlas = (MapAtlas) m;
                }
                // stoppe Progress Listener bei InterneKarten
                if (atlas != null && !intern) {
                    // Atlases with bit 4 or 0x10 in mType receive HTTP progress here; for others
                    // the listener is removed, but only when an HTTP connection instance already
                    // exists.
                    if ((atlas.mType & 4) != 0 || (atlas.mType & 0x10) != 0) {
                        HttpConnectionEx.getInstance().setProgressListener(this);
                    }
                    else {
                        if (HttpConnectionEx.mInstance != null)
                            HttpConnectionEx.getInstance().setProgressListener(null);
                    }
                }
                // The menu setup depends on the layer type and is skipped for intern updates.
                if (!intern) {
                    EMapType mapType = map.getMapType();

                    if (mapType == EMapType.MAP_TYPE_3D) {
                        initMenu3D();
                    }
                    else if(mapType == EMapType.MAP_TYPE_VECTOR) {
                        initMenuVTM();
                    }
                    else {
                        initMenu2D();
                    }
                }
                // Stored last so the next call compares against this descriptor.
                mMapDescriptor = m;
                this.repaint();
            }
        }
    }

    public Coordinate getGpsLocation() {
        return mCurrentGpsLocation;
    }

    /**
     * A null provider is ignored. The info pane is updated first and reports whether a repaint is
     * needed.
     */
    public void locationUpdated(LocationProvider provider, ILocation gps_information) {

        if(provider != null) {
            int providerState = provider.getState();
            boolean repaintRequired = mInfoPane.stateUpdated(provider, providerState,
                    gps_information);
            switch(providerState) {
                case 1:
                // States 1 and 4 keep the location; with the reticle on, statistics and the
                // elevation model also get it.
                case 4:
                if(gps_information != null){
                    mCurrentGpsLocation = gps_information.getLocation();
                }
                if(mMap.isReticleEnabled()){
                    StatisticProvider.getInstance().updateInitValues(gps_information);
                    if(mElevationModel != null){
                        mElevationModel.setPos(mCurrentGpsLocation);
                    }
                }
                // While the layer is hidden the map layer is not informed and no repaint happens
                // for these states.
                if(!isShown()) {
                    return;
                }
                break;
                default:
                    // Any other state clears the location but still forwards the update to the
                    // map.
                    mCurrentGpsLocation = null;
                    break;
            }
            mMap.locationUpdated(provider, gps_information);
            if(repaintRequired) {
                repaint();
            }
        }
    }

    public int getPriority() {
        return 0;
    }

    /**
     * True once any map layer was set, whether or not it currently has a map open.
     */
    public boolean hasOpenMap() {
        return mMap != null;
    }

    @Override
    public String toString() {
        return "GuiLayer " + mMap;
    }

    public void openZoom(int idx) {
        mMap.openZoom(idx);
    }

    public void zoomOut() throws Exception  {
        mMap.zoomOut();
    }

    public void zoomIn() throws Exception {
        mMap.zoomIn();
    }

    public void setMenuZoomIdx(int idx) {
    }

    /**
     * Widget buttons are hidden only while the main menu is open and asks for the navigation items
     * to be hidden, the same rule onPaint uses.
     */
    public void updateWidgetButtonVisibility() {
        GuiMaster.getDefaultDisplay().showWidgetButtons(!mMenu.isEnabled() || !mMenu.shouldHideNavItems());
    }

    /**
     * Verarbeitet das canvas pointerPressed
     * 
     * @param x - X Position des Ereignissen relativ zum layer
     * @param y - Y Position des Ereignisses relativ zum layer
     * 
     * @return result - Ereignis bearbeitet
     */
    public boolean pointerPressed(int x, int y) {
        boolean hasEvent = false;
        Track currentlyOpenedTrack = Application.getInstance().getTrack().getOpenedTrackApp();
        // Read before hideLists: a press that closes an overlay while the opened track is editable
        // is reported as handled.
        boolean hasOverlayMenu = hasList() && currentlyOpenedTrack != null && currentlyOpenedTrack.mEditable;

        // Queued, so the overlay is still set while the rest of this method runs.
        hideLists();

        // Without a shown layer and a map nothing is handled and false is returned.
        if (mAutoHideMenuTimer != null && mMap != null) {
            mAutoHideMenuTimer.start();
            // The map sees every press first, before the controls.
            mMap.pointerPressedGuiLayer(x, y);

            // Toggling the lock does not mark the press handled, so the other controls are still
            // tested.
            if(mLockScreenButton.isEnabled()&& mLockScreenButton.contains(x, y)) {
                GraphicsEx.click();
                mLockScreenButton.changeLock();
            }

            if(mCompassButton.contains(x, y)) {
                GraphicsEx.click();
                mMap.setNorth();
                hasEvent = true;
            }
            else {
                // With the main menu closed the order is: extra components, menu button, hot menu,
                // info pane, scale overlay.
                if (!mMenu.isEnabled()) { // Show only one Menu
                    if(mComponents.pointerPressed(x, y)) {
                        hasEvent = true;
                    }
                    else if(mMenuButton.contains(x, y)) {
                        GraphicsEx.click();
                        mHotMenu.setEnabled(true);
                        mMenu.setEnabled(true);
                        // The press only opened the menus, so its release must not select
                        // anything.
                        mIngnorReleased = true;
                        hasEvent = true;
                    }
                    else if(mHotMenu.contains(x, y)) {
                        // A press on a collapsed hot menu only expands it; on an expanded one it
                        // goes to the items.
                        if (!mHotMenu.isEnabled()) {
                            GraphicsEx.click();
                            mHotMenu.setEnabled(true);
                            mIngnorReleased = true;
                        }
                        else {
                            mHotMenu.pointerPressed(x, y);
                        }
                        hasEvent = true;
                    }
                    else if (mInfoPane.contains(x, y)) {
                        long time = System.currentTimeMillis();
                        // Two presses within 1500 ms turn the reticle on; the time is reset so a
                        // third press starts over.
                        if (time - mGPS_ON_OFF_Time < 1500) {
                            enableReticle(true);
                            mGPS_ON_OFF_Time = 0;
                        }
                        else {
                            GraphicsEx.click();
                            mGPS_ON_OFF_Time = time;
                            String sat = null;
                            Coordinate coor = null;
                            ILocation l = mInfoPane.getSatelliteLocation();
                            if(l != null) {
                                // A satellite count of 0 or more is shown; otherwise a precision
                                // of 0 or more is shown, in metres.
                                if(l.getSatelliteCount() >= 0) {
                                    sat = "\n" + StringTable.mSatellites + " " + l.getSatelliteCount();   //$NON-NLS-1$ //$NON-NLS-2$
                                }
                                else {
                                    if(l.getPrecision() >= 0){
                                        sat = "\n" + StringTable.mPraezision + " " + l.getPrecision() + " m"; //$NON-NLS-1$ //$NON-NLS-2$
                                    }
                                }
                            }
                            // The GPS coordinate is shown only when the reticle is on or no map is
                            // set.
                            if(l != null && (mMap == null || mMap.isReticleEnabled())) {
                                coor = l.getLocation();
                                if(coor != null){
                                    AlertBox.showInfo2(StringTable.mPositionInfos, coor.toTab() + (sat == null ? "" : sat));
                                }
                            }
                            if(mMap != null){
                                // Without a GPS coordinate, the map coordinate is shown with its
                                // altitude looked up on the altitude executor first; an altitude
                                // of 0 or less is not written to the coordinate.
                                if(coor == null){
                                    final Coordinate c = mMap.getLocation();
                                    final String s = (sat == null?"":sat);
                                    if(c != null){
                                        Executor.exec(new UITask(){
                                            int alt = 0;
                                            @Override
                                            public void init() throws Exception {
                                                alt = Elevations.getDefaultModel().getElevation(c);
                                                if(alt > 0){
                                                    c.setAltitude(alt);
                                                }
                                            }
                                            @Override
                                            public void show() {
                                                AlertBox.showInfo2(StringTable.mPositionInfos, c.toTab() + s);
                                                if(mErr == null && alt == 0){
                                                    Executor.exec(new Runnable(){
                                                        public void run() {
                                                            try {
                                                                alt = Elevations.getDefaultModel().getElevation(c);
                                                            }
                                                            catch(Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                        }}, ExecutorId.ALTITUDE_LOADER_ID);
                                                }
                                                // A lookup failure is only logged; the position
                                                // dialog has already been shown without the
                                                // altitude.
                                                if(mErr!=null){
                                                    Log.logErrorNoUi(StringTable.mError_0177, mErr);
                                                }
                                            }}, ExecutorId.ALTITUDE_LOADER_ID);
                                    }
                                }
                            }
                        }
                        hasEvent = true;
                    }
                    else {
                        // The scale overlay returns a negative value for zoom out, positive for
                        // zoom in and 0 for a miss; zooming runs on its own thread.
                        int zoom = mScaleOverlay.contains(x, y);
                        if(zoom != 0 && mMap != null && mMap.isOpen()) {
                            GraphicsEx.click();
                            new ThreadLight(StringTable.mKeyAssign_KeyAssign) {
                                public void runProtected() throws Exception {
                                    if(zoom < 0) {
                                        zoomOut();
                                    }
                                    else {
                                        zoomIn();
                                    }
                                }
                            }.start();
                            hasEvent = true;
                        }
                        else if(mHotMenu.isEnabled()){
                            hasEvent = false;
                        }
                    }
                }
                else { 
                    // With the main menu open every press is handled; a press on the expanded hot
                    // menu goes to it and closes the main menu.
                    if(mHotMenu.contains(x, y)) {
                        GraphicsEx.click();
                        if(mHotMenu.isEnabled()) {
                            mHotMenu.pointerPressed(x, y);
                            mMenu.setEnabled(false);
                        }
                        else {
                            mHotMenu.setEnabled(true);
                            mIngnorReleased = true;
                        }
                    } 
                    else if(mMenu.pointerPressed(x, y)) {
                    }
                    hasEvent = true;
                }
                // An unhandled press closes the main menu and lists and clears the slot 1 text.
                if(!hasEvent) {
                    mMenu.setEnabled(false);
                    hideLists();
                    if(mInfoPane.hasText(1)) {
                        mInfoPane.setText(null, 1);
                    }
                }
                updateWidgetButtonVisibility();
                repaint();
                hasEvent = hasEvent || hasOverlayMenu;
            }
        }
        return hasEvent;
    }

    /**
     * Needs a map, because the info pane location is updated from it on every release.
     */
    public boolean pointerReleased(int x, int y) {
        boolean ret = false;
        mInfoPane.setLocation(mMap.getLocation());
        // A release after a press that only opened a menu is swallowed and returns false.
        if (!mIngnorReleased) {
            if(mHotMenu.isEnabled()) {
                if(mHotMenu.pointerReleased(x, y)) {
                    mHotMenu.setEnabled(true);
                }
            }
            // Order: extra components, hot menu, then the main menu, which also checks the release
            // against the last press location.
            if(mComponents.pointerReleased(x, y)) {
                ret = true;
            }
            else if(mHotMenu.pointerReleased(x, y)) {
                ret = true;
            }
            else {
                ret = mMenu.pointerReleasedChecked(x, y, mCanvas.mLastPointerPressedLocationX,
                        mCanvas.mLastPointerPressedLocationY);
            }
            updateWidgetButtonVisibility();
            repaint();
        }
        else {
            mIngnorReleased = false;
        }
        return ret;
    }

    public boolean pointerDragged(int x, int y) {
        boolean result = false;
        // The distance from the last press must exceed 2500 as returned by MathUtil.calcDis before
        // the main menu gets the drag.
        boolean minDis = (2500 < MathUtil
                .calcDis(mCanvas.mLastPointerPressedLocationX, mCanvas.mLastPointerPressedLocationY, x, y));
        // true only over an enabled hot menu, when the drag is short or the main menu took it; for
        // example a distance of 100 over the expanded hot menu gives true.
        if((!minDis || mMenu.pointerDragged(x, y)) && mHotMenu.isEnabled() && mHotMenu.contains(x, y)) {
            result = true;
        }
        return result;
    }

    public void paint(Graphics g){
        onPaint(g);
    }

    /**
     * Paint order, bottom to top: extra components, scale overlay, compass, center cross, menu
     * button, info pane, hot menu, main menu, lock button. The scale overlay needs an opened zoom
     * level and visible navigation items.
     */
    public void onPaint(Graphics g) {
        boolean showNavItems = false;
        try {
            mComponents.draw(g);
            boolean menu_enabled = mMenu.isEnabled();
            if(!menu_enabled || !mMenu.shouldHideNavItems()) {
                showNavItems = true;
            }
            if(mMap != null && mMap.getOpenedMapZoom() != null && showNavItems) {
                mScaleOverlay.draw(g);
            }
            mCompassButton.draw(g);
            if(mMap != null && mMap.isCrossNeeded()) {
                MapSymbols.drawCross(g, getWidth() / 2, getHeight() / 2, 0, 1);
            }
            if(showNavItems) {
                mMenuButton.draw(g);
            }
            mInfoPane.draw(g);
            mHotMenu.draw(g);

            if(menu_enabled) {
                mMenu.draw(g);
            }
            if(mLockScreenButton.isEnabled()) {
                mLockScreenButton.draw(g);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.logErrorNoUi(StringTable.mError_0061, e);
        }
    }

    /**
     * Verarbeitet das canvas keyPressed
     *
     * @param keyCode - key die das event ausloesten
     */
    public boolean keyPressed(int keyCode) {
        // Relies on showDisplayable having created the timer.
        mAutoHideMenuTimer.start();
        boolean ret = false;
        int key = getGameAction(keyCode);
        // With the main menu open every key goes to it; a result of 0 or more closes the menu.
        if(mMenu.isEnabled()){
            int id = mMenu.keyAction(key, keyCode);
            if(id >= 0) {
                mMenu.setEnabled(false);
            }
            ret = true;
            mInfoPane.setText(null, 1);
        }
        else if(key == 8) {
            if(!mMap.showWP() && !mMap.isTrackEditable()) {
                if(PhoneInfo.isVendor(5)){
                    mMenu.setEnabled(true);
                }
                else if(mInfoPane.hasText(1)) {
                    mInfoPane.setText(null, 1);
                }
                else {
                    mInfoPane.setText(mMap.getLocation().toStringWithAlt(), 1);
                }
                mTime = 0;
                ret = true;
            }
        }
        else if (keyCode == -6 || keyCode == -7) {
            mMenu.setEnabled(true);
            mInfoPane.setText(null, 1);
            ret = true;
        }
        updateWidgetButtonVisibility();
        // Unhandled keys clear the slot 1 text; handled keys repaint.
        if(!ret) {
            mInfoPane.setText(null, 1);
        }
        else {
            repaint();
        }
        return ret;
    }

    /**
     * Time of the last single press on the info pane, used for the double press test.
     */
    private long mGPS_ON_OFF_Time;

    protected MenuBar mHotMenu;

    protected IMainMenu mMenu;

    private long mTime = 0;

    /**
     * Repeats are consumed only while the main menu is open.
     */
    public boolean keyRepeated(int keyCode) {
        return mMenu.isEnabled();
    }

    /**
     * Verarbeitet das canvas keyReleased
     *
     * @param keyCode - key die das event ausloesten
     */
    public boolean keyReleased(int keyCode) {
        // Refreshes the info pane location after each key; the key counts as consumed only while
        // the main menu is open.
        if (mMap != null) {
            mInfoPane.setLocation(mMap.getLocation());
        }
        return mMenu.isEnabled();
    }

    /**
     * Falls back to 1 when no map is set.
     */
    public int getScale() {
        return (mMap != null) ? mMap.getScale() : 1;
    }

    /**
     * Needs a map; any failure updating the overlay is logged and a repaint still follows.
     */
    public void setScale(float scale) {
        try {
            mScaleOverlay.requestUpdateScaleOverlay(getMinimalMapDescriptor(mMap, mMap.getOpenedMap()),
                    scale, mMap.getLocation());
        }
        catch (Exception e) {
            Log.logErrorNoUi("setScale", e); //$NON-NLS-1$
        }
        this.repaint();
    }

    /**
     * An unchanged rotation causes no repaint; a rotation of 90 draws the compass at 270.
     */
    public void setRotation(int rot) {
        if (mRotation != rot) {
            mRotation = rot;
            mCompassButton.setAngle(360-mRotation);
            this.repaint();
        }
    }

    /**
     * A map layer that is a projection itself is preferred over the descriptor of its opened map.
     */
    private static IMinimalMapProjection getMinimalMapDescriptor(IMapLayer mapLayer,
            MapDescriptorBase mapDescriptor) {
        return (mapLayer instanceof IMinimalMapProjection) 
                ? (IMinimalMapProjection)mapLayer : mapDescriptor;
    }

    /**
     * clean up
     */
    public void finalizes() {
        // Cancelling the timer drops all its scheduled tasks.
        if(mKeyTimer != null) {
            mKeyTimer.cancel();
            mKeyTask = null;
        }
    }

    public static void initStatic() {
    }

    @Override
    public int getLayerZPosition() {
        // Position of this layer in the canvas layer stack.
        return 2;
    }

    /**
     * The widget buttons leave 3D mode before the 2D map opens; nothing happens without a map.
     */
    private boolean showMapView2D(){
        boolean shown = false;
        if ((mMap != null)) {
            GuiMaster.getDefaultDisplay().getDisplay().showWidgetButtons3DModus(false);
            shown = this.open2D();
        }
        return shown;
    }

    /**
     * Widget buttons go into 3D mode before the 3D open, which may end up only in perspective
     * view.
     */
    private boolean showMapView3D(){
        boolean open3D = false;
        if ((mMap != null)) {
            GuiMaster.getDefaultDisplay().getDisplay().showWidgetButtons3DModus(true);
            open3D = this.open3D(EMapType.MAP_TYPE_3D);
        }
        return open3D;
    }

    /**
     * Vector maps open through open3D with the vector type, with widget buttons outside 3D mode.
     */
    private boolean showMapViewVtm() {
        boolean shown = false;
        if ((mMap != null)) {
            GuiMaster.getDefaultDisplay().getDisplay().showWidgetButtons3DModus(false);
            shown = this.open3D(EMapType.MAP_TYPE_VECTOR);
        }
        return shown;
    }

    /**
     * Schedules itself on mKeyTimer while being built: once after delay when period is 0,
     * otherwise repeatedly.
     */
    private class KeyTask extends TimerTask {
        int mKey;
        int mCounter;

        public KeyTask(int key, int delay, int period) {
            super();
            mKey = key;
            if(period == 0) {
                mKeyTimer.schedule(this, delay);
            }
            else {
                mKeyTimer.schedule(this, delay, period);
            }
        }

        public void run() {
            // Only the GPS toggle key does anything; the task cancels itself, clears the field and
            // toggles GPS with an info alert naming the new state.
            if(mKey == GPS_ON_OFF) {
                this.cancel();
                mKeyTask = null;
                IApplication app = Application.getInstance();
                if(app != null) {
                    if(app.hasGPS()) {
                        app.closeGPS();
                        AlertBox.showInfo2(StringTable.mGpsConnection, StringTable.mBooleanChoices[1]);
                    }
                    else {
                        app.openGPS();
                        AlertBox.showInfo2(StringTable.mGpsConnection, StringTable.mBooleanChoices[0]);
                    }
                }
            }
        }
    }

    public void setInfoPaneHeightListener(String context, IChangedListener<Integer> listener) {
        mInfoPane.setInfoPaneHeightListener(context, listener);
    }

    public IMenuManager getMenuManager() {
        return mApemapMainMenu;
    }

    /**
     * The subclass passes the dialog to the action; showLayerSwitchDialog clears its loading
     * ticker and builds the tabs inside that action.
     */
    public abstract void getMapManagementDialogAsync(IAction1<MapManagementDialog> action);
}
