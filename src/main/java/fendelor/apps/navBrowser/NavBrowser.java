/*
 * Boots the application, restores its last session and owns the shared map, GPS and track state.
 * The constructor (or the platform on Android) calls createApp; the splash screen's postInvoke
 * then runs checkApp and tryFirstStart, and storage and memory dialogs re-enter initDir until
 * checkVersionAndVoting calls initApp, which calls init and restores the last map, GPS link and
 * recording track. At run time mMap points at one of the 2D, 3D or VTM layers, and every map and
 * track operation goes through it. Recording feeds location updates to the recording track, or to
 * an automatic "spur" track when no named track records. Shutdown runs exitApplication, then run
 * on an executor, then destroyApp, storeFinalData and initStatic(true), which clears the static
 * singletons and ThisNavBr.
 */
package fendelor.apps.navBrowser;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import onyx.elevation.Elevations;
import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;
import onyx.microedition.lcdui.DisplayOptions;
import onyx.platform.Platform;
import onyx.services.IScreenOnOffService;
import onyx.services.ServiceManager;
import onyx.util.LibMain;
import onyx.util.ObjectPersistorFile;
import onyx.util.notification.INotificationManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationState;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IAppCommandManager;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.IApplicationCallback;
import fendelor.apps.common.IGui;
import fendelor.apps.common.IMap;
import fendelor.apps.common.IMapAtlasManager;
import fendelor.apps.common.IMenuManager;
import fendelor.apps.common.INms;
import fendelor.apps.common.IPoi;
import fendelor.apps.common.IProvider;
import fendelor.apps.common.ITrack;
import fendelor.apps.common.IinfoPane;
import fendelor.apps.common.MenuItems;
import fendelor.apps.common.OpenTrackReason;
import fendelor.apps.common.Permissions;
import fendelor.apps.common.PhoneInfo;
import fendelor.apps.common.SetLocationReason;
import fendelor.apps.common.events.FirstStartAfterUpdateEvent;
import fendelor.db.FileRecordEnumerationFactory;
import fendelor.db.bptree.BpTreeEnumerationFactory;
import fendelor.db.bptree.FileRecordStore;
import fendelor.gps.GpsManagementDialog;
import fendelor.gps.GpsReceiver;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.LogoCanvas;
import fendelor.gui.ProgressDlg;
import fendelor.gui.PropertyViewerMe;
import fendelor.gui.StartMenu;
import fendelor.gui.Viewable;
import fendelor.gui.doc.Document;
import fendelor.history.HistoryManager;
import fendelor.history.LocationEntry;
import fendelor.history.TourEntry;
import fendelor.history.TrackEntry;
import fendelor.io.FileIo;
import fendelor.io.HttpConnectionEx;
import fendelor.io.MemoryStatus;
import fendelor.io.NetContentLoader;
import fendelor.lang.StringTable;
import fendelor.lang.StringTableManager;
import fendelor.license.ContentId;
import fendelor.license.ContentIdAndStatus;
import fendelor.license.ILicense;
import fendelor.license.LicenseManager;
import fendelor.license.paymentapp.AppPaymentManager;
import fendelor.license.product.WebLicenseInfoDialog;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import shared.onyx.location.ILocationListener;
import fendelor.location.LocationProvider;
import fendelor.location.LocationSearchDialogCrossPlatform;
import fendelor.mainmenu.WmImageItem;
import fendelor.map.GuiLayer;
import fendelor.map.IMapComponentHost;
import fendelor.map.IMapLayer;
import fendelor.map.IMapLayer.EMapType;
import fendelor.map.MapAtlas;
import fendelor.map.MapAtlasManager;
import fendelor.map.MapComponentAdapter;
import fendelor.map.MapDescriptorBase;
import fendelor.map.MapLayer2D;
import fendelor.map.MapLayer2DBase;
import fendelor.map.MapLayer3D;
import fendelor.map.MapLayerState;
import fendelor.map.MapList;
import fendelor.map.MapLoader;
import fendelor.map.MapManagementDialog;
import fendelor.map.MapSymbols;
import fendelor.map.MapUtil;
import fendelor.map.NetMapDescriptors;
import fendelor.map.PkMapPreloader;
import fendelor.map.TiledMapPostprocessorManager;
import fendelor.nms.NMS;
import fendelor.nms.NmsAdrSearchDialog;
import fendelor.nms.NmsManagementDialog;
import fendelor.nms.NmsManager;
import fendelor.nms.NmsSendDialog;
import fendelor.plugins.Download.DownloadDialog;
import fendelor.plugins.Download.LocationDbProvider;
import fendelor.plugins.PluginManager;
import fendelor.poi.LegacyPoiImporter;
import fendelor.poi.PoiProvider;
import fendelor.poi.PoiStorageBase;
import fendelor.sound.SoundManager;
import fendelor.statistic.StatisticProvider;
import fendelor.track.GraphLayer;
import fendelor.track.Track;
import fendelor.track.TrackBuilder;
import fendelor.track.TrackManagementDialog;
import fendelor.track.TrackPoint;
import fendelor.track.TrackUtil;
import fendelor.track.tour.TrackDB;
import fendelor.track.tour.TrackItem;
import fendelor.util.ApemapAnalytics;
import fendelor.util.DateHelper;
import fendelor.util.DirectoryManager;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.IAction1;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.MultiInputTrigger;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;
import fendelor.util.StringHelper;
import fendelor.util.ThreadLight;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;
import fendelor.util.Version;
import fendelor.util.Voting;

/**
 * Serves as the application facade through IApplication, handles track operations through ITrack
 * (getTrack returns this), and listens for the "sync PIM" property.
 */
public class NavBrowser extends MIDlet implements IApplication, ITrack, IPropertyListener
{
	private static final boolean ManagementDialog_DontReloadNetMaps = false; 
	/**
	 * Passed as the allowChangeView argument of createMapManagementDialog when the user confirms
	 * in reloadNetMapsGui.
	 */
	private static final boolean ManagementDialog_ReloadNetMaps = true; 
	/**
	 * Used by init when the "SMS-Port" application property is absent; a port of "-1" or "0" keeps
	 * the NMS manager from being created.
	 */
	private static final String NMS_DEFAULT_PORT = "7500";


	/**
	 * Static, unlike mMap2D, so storeFinalData and destroyApp can finalize them and set them to
	 * null; both are created in init only when the phone reports 3D support, and otherwise stay
	 * null.
	 */
	private static IMapLayer mMap3D;
	private static IMapLayer mMapVTM;
	private static boolean mPermissionOk;
	/**
	 * Startup checkpoint counter that the code sets step by step; checkApp and initApp put its
	 * last value into their error alerts, so a report shows how far startup got before failing.
	 */
	private static int mStartupPositionNr = 0;
	public final static String PROPERTY_GPS_DEACT_BACK = "gps deactivate background";
	public final static String PROPERTY_UPDATE_COUNT = "update";
	public final static String PROPERTY_UPDATE_VERSION = "version";
	public final static String PROPERTY_NMEA_LOG = "Nmea Log";
	public static final String PROPERTY_DISP_FORMAT = "disp.format";
	private static StringTableManager.LoadStrings stringLoader = new StringTableManager.LoadStrings();
	/**
	 * Startup readiness gate created with 2. appIsReady adds one input, and checkVersionAndVoting
	 * adds the other, either directly or through the map management dialog's close callback.
	 * executeWhenAppIsReady registers callbacks on it. The constructor resets it because the field
	 * is static and can hold state from an earlier instance.
	 */
	private static MultiInputTrigger mAppIsReadyTrigger = new MultiInputTrigger(2);
	/** 
	 * Stores the currently active NavBrowser instance or null if there is no
	 * active instance. 
	 */
	public static NavBrowser ThisNavBr = null;
	/**
	 * Updated by destroyApp from the active map's scale base just before the layers are finalized.
	 */
	private static int mLastScale = 1;
	/**
	 * Set in initDir; its application directory is the base for navlog.txt, nmea.txt and the
	 * .nomedia marker, and getDirectory resolves named folders through it.
	 */
	private NavBrowserDirectoryManager mDirectoryManager;
	private MenuItems mTrackManagementDialogMenuItems;
	private boolean mApiOk;
	private StringBuffer mApiOkInfo;	
	private IAppCommand mCmdAddPunkt,  mCmdSpurReset, mCmdSearchDB, mCmdGpsOnOff, mCmdMapOnOff;
	private Display mDisplay;
	/**
	 * True from createApp until the splash screen's postInvoke finishes; startApp skips its resume
	 * logic while it is set.
	 */
	private boolean mIsNew;
	private LogoCanvas mSplashScreen;
	/**
	 * createApp catches any Throwable into this field instead of letting it escape the
	 * constructor; checkApp then reports it together with mStartupPositionNr and stops startup.
	 */
	private Throwable mStartupException;
	private boolean mNmsSupport;
	private GuiLayer mGui;
	private LocationProvider mLocationProvider;
	private IMapLayer mMap;
	/**
	 * The 2D layer exists whenever init has run; closeMap falls back to it when a 3D or VTM layer
	 * is closed.
	 */
	private MapLayer2DBase mMap2D;
	/**
	 * Track shown on the map; openMapThrow closes it when the newly opened map does not contain
	 * it.
	 */
	private Track mCurrentlyOpenedTrack;
	/**
	 * Named track receiving location updates; stopRecordTrackAppInternal sets it back to null even
	 * while the spur track keeps recording.
	 */
	private Track mCurrentlyRecordingTrack;
	/**
	 * The track currently registered as a location listener; startRecordTrackApp assigns the track
	 * itself here. pauseRecordTrackApp keeps it so that startRecordTrackApp() can register it
	 * again.
	 */
	private ILocationListener mCurrentlyRecordingTrackAdapter;
	/**
	 * Automatic background track that stopRecordTrackAppInternal starts when named recording
	 * stops; startRecordTrackApp can move its points into a new named track.
	 */
	private Track mCurrentSpurTrack;
	private NmsManager mNmsManager;
	private ObjectPersistorFile mApplicationStatePersistor;
	private ApplicationState mApplicationState;
	private Vector mApplicationListeners;
	private MapManagementDialog mMapDlg;
	private TrackManagementDialog mTrackManagementDialog;
	/**
	 * True means the next tryFirstStart runs the full directory initialisation; initStatic sets it
	 * back to true on the instance it releases.
	 */
	private boolean mRunOnce = true;
	private Hashtable mComponents = new Hashtable();
	private MapDescriptorBase mLastTex2D = null;
	/**
	 * Set by pauseApp when it stops GPS in the background; startApp then restarts the provider,
	 * restores map rotation from mReconnectGpsMapIsRotating and clears this flag.
	 */
	private boolean mReconnectGpsDuringStartApp = false;
	private boolean mReconnectGpsMapIsRotating = false;
	/**
	 * Identifies the pending delayed GPS close. Only the task stored here may close GPS, so a
	 * newer closeGPSDelayed call or openGPS, which clears it, cancels an older one.
	 */
	private Runnable mTimerTask = null;
	private MapAtlasManager mMapAtlasManager = new MapAtlasManager();
	/**
	 * Runs the change on a ThreadLight so the caller is not blocked by opening the log file. A
	 * true value logs NMEA data to nmea.txt in the application directory and false stops it. It
	 * reads ThisNavBr.mDirectoryManager, so ThisNavBr and the directory manager must be set first;
	 * init does this before calling it.
	 */
	private IPropertyListener mNmeaLogChanged = new IPropertyListener()
	{
		public void propertyChanged(final String name) throws Exception
		{
			new ThreadLight()
			{
				public void runProtected() throws Exception
				{
					boolean f = PropertyManagerMe.getInstance().getPropertyBool(name);
					if (f)
						Log.setNmeaLogFile(ThisNavBr.mDirectoryManager.getAppDirectory() + "nmea.txt");
					else
						Log.setNmeaLogFile(null);
				}
			}.start();
		}
	};
	/**
	 * Guards initProperties so the property registrations run once per instance.
	 */
	private boolean mPropertiesInitialized = false; 
	/**
	 * Read by run(): destroyApp receives !mStoreFinal, so true leads to a graceful store of the
	 * session state.
	 */
	boolean mStoreFinal;
	private UITask mTask;
	/**
	 * Kept after checkVersionAndVoting creates it, so getWasStartedAfterUpdateEvent can still
	 * report the update after the event has been fired.
	 */
	private FirstStartAfterUpdateEvent mSentFirstStartAfterUpdateEvent;
	/**
	 * Non-null while a track is being edited; openTrackApp refuses to open another track
	 * meanwhile, and openMapThrow reattaches it to a newly opened map layer.
	 */
	private TrackBuilder mTrackBuilder;

	/**
	 * On Android the platform calls createApp later; on other platforms the instance registers
	 * itself and starts the splash flow at once.
	 */
	public NavBrowser()
	{
		mAppIsReadyTrigger.reset();

        if (!Platform.Instance.isAndroid())
        {
	    	Application.setInstance(this);
        	createApp();
        }
	}

	/**
	 * Returns the 2D, 3D and VTM layers in that order; entries are null when a layer was not
	 * created or has been finalized, and openMapThrow skips those.
	 */
	private IMapLayer [] getAllMapLayers()
	{
		return new IMapLayer [] { mMap2D, mMap3D, mMapVTM };
	}
	private void initMainMenu()
	{
		mTrackManagementDialogMenuItems = new MenuItems();

	}
	public int getMenuItemSize()
	{
		return -1;
	}


	/**
	 * Sets up the library, the display-orientation property and the display, then shows the splash
	 * screen whose postInvoke continues startup. Nothing is thrown: failures are stored in
	 * mStartupException for checkApp.
	 */
	protected void createApp()
	{
		try {
			LibMain.getInstance().init(new NavBrowserLibInitContext());
			final NavBrowser browser = this;

			// By default a change of display format asks for an exit; on iPhone the listener
			// applies the new orientation immediately instead.
			IPropertyListener displayFormatListener = PropertyManagerMe.EXIT_REQUESTED; 
			if ( Platform.Instance.isIphone()) {

				displayFormatListener = new IPropertyListener() {
					@Override
					public void propertyChanged(String name) throws Exception 
					{
						int currentMode = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_DISP_FORMAT);
							DisplayOptions.Instance.setRequestedOrientationMode(browser, currentMode);
		            }
				};
			}



			Platform.Instance.getCarrier();
            boolean useDisplayOrientation = Platform.Instance.useDisplayOrientation();
            if (useDisplayOrientation)
            {
				// Registers the orientation property with default "0" and then applies the stored
				// value at once, so the requested orientation is in effect before the splash
				// screen appears.
				PropertyManagerMe.getInstance().setPropertyTypeInfo(
						PROPERTY_DISP_FORMAT,
						"0",
						new PropertyTypeInfo(256,
								3, 
								2, 
								StringTable.mPropDisplayOrientation, 
								StringTable.mPropDisplayOrientationInfo, 
								new PropertyValidatorChoice(StringTable.mPropDisplayOrientationValues),
								displayFormatListener));
				int idx = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_DISP_FORMAT);
				DisplayOptions.Instance.setRequestedOrientationMode(this,  idx);
            }

			mStartupPositionNr = 1;
			mDisplay = Display.getDisplay(this);
			mStartupPositionNr = 2;
			GuiMaster.setDefaultDisplay(mDisplay);
			mStartupPositionNr = 3;
	
			mIsNew = true;
			
			final NavBrowser browser2 = this;
			// The splash screen continues startup when its postInvoke runs.
			mSplashScreen = new LogoCanvas(null, "l_logo.png")
			{
				public void postInvoke() {
					// initStatic(false) runs synchronously and sets ThisNavBr to null, so the
					// instance is published only after it; reversing these lines would leave
					// ThisNavBr null.
					initStatic(false);
					ThisNavBr = browser2;
					Application.setInstance(browser2);
		
					// Startup goes on only when checkApp finds no startup exception and the API
					// check passes; otherwise checkApp has already shown an exit alert.
					if (checkApp())
					{
						try {Thread.sleep(50);}catch (Exception ex) { ex.printStackTrace();}
						tryFirstStart();
					}
					mIsNew = false;
				}
	
			};
	
			mStartupPositionNr = 4;
			// On iPhone postInvoke is called directly without showing the splash; elsewhere the
			// splash is made current and painted at once before startup continues.
			if ( Platform.Instance.isIphone())  {
				mSplashScreen.postInvoke();
			}else {
				mDisplay.setCurrent(mSplashScreen);
				mSplashScreen.repaint();
				mSplashScreen.serviceRepaints();
			}
			
		}catch (Throwable e) { 
			mStartupException = e;
		}
	}
	/**
	 * Resolves through the static ThisNavBr instead of this, so it throws until the splash flow
	 * has published the instance and initDir has created the directory manager.
	 */
	public String getDirectory(String directory_name) throws Exception
	{
		return ThisNavBr.mDirectoryManager.getDirectory(directory_name);
	}
	/**
	 * Cuts off as many leading characters as the application directory has, without checking the
	 * prefix. For app directory "/sd/navbr/" and path "/sd/navbr/maps/a.map" the result is
	 * "maps/a.map". The caller must pass a path under that directory; if the directory lookup
	 * throws, the path comes back unchanged.
	 */
	public String getPathNoRoot(String path)
	{
		try {
			String rootDir = getDirectory("app");
			path = path.substring(rootDir.length());
		} catch (Exception e) {
			// ignore -> return original path
		}
		
		return path;
	}
	/**
	 * Runs on the executor that exitApplication hands it to: tears the application down, then
	 * tells the MIDlet runtime it is destroyed.
	 */
	public void run()
	{
		destroyApp(!mStoreFinal);
		notifyDestroyed();
	}

	/**
	 * With graceful_shutdown true it records the opened and recording track, the GPS link, the
	 * widget state and the last map, then saves. With false it resets the stored state to
	 * defaults. Errors are swallowed so shutdown can continue.
	 */
	private void storeFinalDataStoreOnly(boolean graceful_shutdown, boolean disable_components)
	{
		if (graceful_shutdown)
		{
			try
			{
				// Computed before anything is stopped, so the saved flag reflects whether GPS was
				// on before shutdown and openGPSLast can reconnect on the next start.
				boolean gpsConnected = (this.mLocationProvider != null && this.mLocationProvider.getState() != 3); 
				getApplicationState().setCurrentlyOpenedTrack(mCurrentlyOpenedTrack);
				getApplicationState().setCurrentlyRecordingTrack(mCurrentlyRecordingTrack);
				getApplicationState().setGpsConnected(gpsConnected);
				// WidgetSystem-State
				getApplicationState().setWidgetSystemState(GuiMaster.getDefaultDisplay().getDisplay().getWidgetState());
	
				// Only storeFinalData passes true; pauseApp passes false so recording and GPS go
				// on in the background.
				if (disable_components)
				{
					// Wenn ein Track aufgenommen wird, dann muss er zuerst abgespeichert werden!
					if (this.mCurrentlyRecordingTrack != null)
						stopRecordTrackApp();
					
					if (gpsConnected)
						this.mLocationProvider.stop();
				}
				// A closed map clears the saved last map, so the next start opens none instead of
				// a stale one.
				if (mMap != null)
				{
					if (mMap.isClosed())
						getApplicationState().clearLastMap();
					else
						getApplicationState().setLastMap(mMap.getMapType(), null,  mMap.getMapLayerState());
				}
				
				saveApplicationState();
			}catch (Exception ex)
			{
				//ignore here!
			}
		}else
		{
			try
			{
				getApplicationState().reset().save();
			}catch (Exception ex)
			{
				//ignore here!
			}
		}
	}
	/**
	 * Runs only when a map layer exists. It saves the state while disabling the components, then
	 * finalizes every layer and drops the map and GUI references. Parameter s selects the graceful
	 * store.
	 */
	private synchronized void storeFinalData(boolean s)
	{
		// Services are disposed before any state is stored or any layer finalized.
		ServiceManager.me().disposeComponent();

		if (mMap != null)
		{
			storeFinalDataStoreOnly( s, true);

			if (mMap3D != null)
			{
				mMap3D.finalizes();
				mMap3D = null;
			}
			if (mMapVTM != null)
			{
				mMapVTM.finalizes();
				mMapVTM = null;
			}

			if (mMap2D != null)
			{
				mMap2D.finalizes();
				mMap2D = null;
			}
			mMap = null;
			mGui = null;
		}
	}
	/**
	 * The teardown is deferred to run() on the executor, so the calling command listener returns
	 * before the GUI it belongs to is destroyed.
	 */
	public void exitApplication(boolean storeFinal)
	{
		mStoreFinal = storeFinal;
		Executor.exec(this);
	}
	public MIDlet getMidlet()
	{
		return this;
	}

	/**
	 * Loads the state lazily from the persistor. If it is called before initApp creates the
	 * persistor, a new default state is created and cached, and later calls return that object
	 * instead of the file contents. Load errors are logged and also lead to a default state.
	 */
	public ApplicationState getApplicationState()
	{	
		ApplicationState state = null;
		try {
			if (mApplicationState == null && mApplicationStatePersistor != null)
			{
				state = (ApplicationState)mApplicationStatePersistor.Load(ApplicationState.class);
			}
		} catch (Exception e) {
			Log.logErrorNoUi("#getApplicationState", e);
		}
		if ( mApplicationState == null)
		{
			mApplicationState = state != null ? state : new ApplicationState(); 

			// Routes ApplicationState.save() back to saveApplicationState, which makes chained
			// calls such as setGpsConnected(false).save() write through the persistor.
			mApplicationState.setExternalSaver(new ApplicationState.IExternalSave() {
				
				@Override
				public void Save() {
					saveApplicationState();
				}
			});
		}
		
		return mApplicationState;
	}
	/**
	 * Does nothing if no state was created; a missing persistor or a failed save is logged, never
	 * thrown.
	 */
	public void saveApplicationState()
	{
		try {
			if (mApplicationState != null)
			{
				if (mApplicationStatePersistor == null)
					throw new Exception("this.mApplicationStatePersistor==null!");
				mApplicationStatePersistor.Save(mApplicationState, ApplicationState.class);
			}
		} catch (Exception e) {
			Log.logErrorNoUi("#saveApplicationState", e);
		}
	}
	/**
	 * Created on first access, so callers always receive a Vector.
	 */
	public Vector getApplicationListeners()
	{
		if (mApplicationListeners == null)
		{
			mApplicationListeners = new Vector();
		}
		return mApplicationListeners;
	}
	public INms getNms()
	{
		return this.mNmsManager;
	}
	public boolean isNmsSupported()
	{
		return mNmsSupport;
	}
	public IGui getGui()
	{
		return this.mGui;
	}
	/**
	 * Returns null until init has created the GUI; getMenuManager and
	 * getLocationChangeNotifications have no such guard and need mGui to be set.
	 */
	public IAppCommandManager getAppCommandManager()
	{
		return this.mGui != null ? this.mGui.getAppCommandManager() :  null; 
	}

	public FirstStartAfterUpdateEvent getWasStartedAfterUpdateEvent() {
		return mSentFirstStartAfterUpdateEvent;
	}
	public IMap getMap()
	{
		return (IMap)this.mMap;
	}
	public ITrack getTrack()
	{
		return this;
	}
	public IMenuManager getMenuManager()
	{
		return this.mGui.getMenuManager();
	}
	public IProvider getProvider()
	{
		return this.mLocationProvider;
	}
	public INotificationManager<Coordinate> getLocationChangeNotifications()
	{
		return this.mGui.getLocationChangeNotifications();
	}
	public IMapAtlasManager getMapAtlasManager()
	{
		return mMapAtlasManager;
	}
	public IPoi getPois()
	{
		return PoiProvider.getInstance();
	}
	public IinfoPane getInfoPane()
	{
		return this.mGui != null ? this.mGui.mInfoPane : null;
	}
	public void setInfoText(String txt)
	{
		if (mGui != null)
		{
			this.mGui.mInfoPane.setText(txt, 1);
		}
	}
	public String getMidletProperty(String prop_name)
	{
		return super.getAppProperty(prop_name);
	}
	
	/**
	 * Shows an info alert for licensed content when a 2D map opens. Any missing link in the chain
	 * returns silently: content id, license, content status or message. The message's variable is
	 * replaced with an empty string when the license end time is 0 or less, and otherwise with a
	 * newline and the end day. Errors are only logged.
	 */
	private void showMapStartupInfo( MapDescriptorBase descE, EMapType map_type) throws Exception 
	{
		try {

			if (map_type != EMapType.MAP_TYPE_2D)
				return;
			ContentId id = descE.getMapDescriptor().getContentId();
			if (id == null)
				return;
			ILicense lic = LicenseManager.me().findLicense(id.mContentId); 
			if (lic == null)
				return;
			ContentIdAndStatus contentId = LicenseManager.me().findContentIdAndStatusByContentId( lic.getContentId());
			if (contentId == null )
				return;
			if ( contentId.getMapStartupInfoMessage() != null) {
				long endTime = lic.getEndTime();
				String validUntil = "";
				if ( endTime > 0) {
					Date date = new Date(endTime);
					validUntil = "\n" + DateHelper.dateDay2string(date);
				}
				String info = StringHelper.replaceVariables( contentId.getMapStartupInfoMessage(), new String [] { validUntil });
				AlertBox.showInfo2(null, info, true);
			}
		}catch (Exception e) {
			Log.logErrorNoUi("showMapStartupInfo", e);			
		}
		
	}
	/**
	 * Switches to the layer for map_type, opens the map in it and carries over the opened,
	 * recording and spur tracks. It throws only if no layer of the type exists; errors while
	 * opening or restoring tracks are logged, and the map is still recorded as last map with true
	 * returned.
	 */
	private synchronized boolean openMapThrow(final MapDescriptorBase map, MapLayerState state, EMapType map_type)
			throws Exception
	{
		// Permissions are initialised with a flag that is true for map descriptors of version 7 or
		// lower.
		Application.initPermissions( map.mVersion <= 7);

		// MAP_TYPE_FROM_DESCRIPTOR resolves to the descriptor's own default layer type.
		if (map_type == EMapType.MAP_TYPE_FROM_DESCRIPTOR)
			map_type = map.getDefaultMapLayerType();

		// The GUI stops listening for locations while the layers switch and is registered again
		// once the new layer is shown.
		this.mLocationProvider.removeLocationListener(mGui);

		if (map instanceof MapAtlas)
			((MapAtlas)map).initRelatedMaps(MapAtlas.getMaps(1));
		
		// If no state is given, the current layer's position and zoom are kept for the new map.
		if (state == null && mMap != null)
			state = mMap.getMapLayerState();

		IMapLayer newMapLayer = null;
		// Keeps the layer whose type matches and closes and hides every other layer. Asking for 3D
		// when mMap3D is null leaves newMapLayer null, which throws below.
		for (IMapLayer curMapLayer : getAllMapLayers())
		{
			if (curMapLayer != null)
			{
				if (curMapLayer.getMapType() == map_type)
					newMapLayer = curMapLayer;
				else
					curMapLayer.closeAndHide();
			}
		}
		if (newMapLayer == null)
			throw new Exception("#MapNotFound " + map_type);
		// The 3D widget buttons are shown for layers that are not minimizeable.
		GuiMaster.getDefaultDisplay().getDisplay().showWidgetButtons3DModus(!newMapLayer.isMinimizeable());

		mMap = newMapLayer;
		mMap.initSize(); 
		mMap.showDisplayable();
		this.mLocationProvider.addLocationListener(mGui);

		try
		{
			if (mMap.open(map, state))
			{
				showMapStartupInfo( map, map_type);

				ApemapAnalytics.values().mOpenMapCount++;

				this.mGui.setMap(mMap, false);

				// The opened track stays only if it has more than one point and both its top-left
				// and bottom-right corners lie inside the new map; otherwise it is closed. A
				// licensed track is drawn only when it is a free tour or the map licence
				// permission is granted.
				if (mCurrentlyOpenedTrack != null)
				{
					if (mCurrentlyOpenedTrack.getTrackPointCount() > 1
							&& mMap.getOpenedMap().containsLocation(mCurrentlyOpenedTrack.getBottomRight())
							&& mMap.getOpenedMap().containsLocation(mCurrentlyOpenedTrack.getTopLeft()))
					{
						if (mCurrentlyOpenedTrack.isLicTrack()) {
							TrackItem it = new TrackItem(mCurrentlyOpenedTrack.getDirectory());
							if (it.isFreeTour() || Permissions.getPERMISSION_MAP_LIC(0)) {
								mMap.setTrack(mCurrentlyOpenedTrack);
							}
						}else {
							mMap.setTrack(mCurrentlyOpenedTrack);							
						}
					}
					else
						closeTrackApp();
				}
				// A recording named track takes precedence over the spur track for the recording
				// display.
				if (mCurrentlyRecordingTrack != null)
					mMap.setTrackRecording(mCurrentlyRecordingTrack);
				else if (mCurrentSpurTrack != null)
					mMap.setTrackRecording(mCurrentSpurTrack);
			}
		}catch (Exception ex)
		{
			Log.println("ERR " + ex);
			ex.printStackTrace();
		}
		// A track edit in progress is bound to the new layer so editing continues after the
		// switch.
		if ( mTrackBuilder != null && mMap instanceof IMapComponentHost) {
			((IMapComponentHost)mMap).setTrackEditListener(mTrackBuilder, mCurrentlyOpenedTrack);
		}
		
		// Stores the map id with the descriptor's default layer type and no layer state, and saves
		// at once.
		if (map != null)
			getApplicationState().setLastMap(map.getDefaultMapLayerType(), map.getMapId(), null).save();

		return true;
	}
	/**
	 * Wraps openMapThrow and logs failures, returning false.
	 */
	public boolean openMap(MapDescriptorBase map, MapLayerState state, EMapType map_type)
	{
		try
		{
			return openMapThrow(map, state, map_type);
		}catch (Exception ex)
		{
			Log.logErrorNoUi(StringTable.mError_0002 + " " + map, ex);
			return false;
		}
	}
	/**
	 * Looks up the map by content id and opens it in 2D; returns false when no map matches or
	 * opening fails.
	 */
	public boolean openMapByContentId(byte [] contentId)
	{
		try
		{
			MapAtlas map = MapAtlas.getMapByContentId(contentId);
			if (map != null)
				return openMapThrow(map, null,IMapLayer.EMapType.MAP_TYPE_2D);
		}catch (Exception ex)
		{
			Log.logErrorNoUi(StringTable.mError_0002, ex);
		}
		return false;
	}
	/**
	 * Requires mMap to be set. A 3D or VTM layer is closed, hidden and replaced by the 2D layer,
	 * which is resized and shown, so after this call mMap is the 2D layer.
	 */
	public void closeMap()
	{
		this.mMap.close();
		if (this.mMap.getMapType() != IMapLayer.EMapType.MAP_TYPE_2D)
		{
			this.mMap.hideDisplayable();
			this.mLocationProvider.removeLocationListener(mGui);

			this.mMap = mMap2D;
			this.mMap.initSize();
			this.mMap.showDisplayable();
		}
		this.mMap.repaint();		
		this.mGui.repaint();
	}
	/**
	 * Posts to the UI thread, closes the current map and then, after confirmation or at once,
	 * opens the map management dialog in mode 2.
	 */
	synchronized public void reloadNetMapsGui(final boolean askUser)
	{
		GuiMaster.callSerially(new Runnable()
		{
			public void run()
			{
				Application.getInstance().closeMap();
				CommandListener cl = new CommandListener()
				{
					public void commandAction(Command command, Displayable displayable)
					{
						// Any answer first restores the map canvas as the current display.
						GuiMaster.setLayerCanvasDisplay();
						if (command == AlertBox.YES)
						{
							createMapManagementDialog(2, null, ManagementDialog_ReloadNetMaps);
							
						}
					}
				};
				// Without asking, the listener is invoked directly with YES and a null
				// displayable.
				if (askUser)
					AlertBox.showYesNo(StringTable.mQuestion, StringTable.mWarnNewContentServer, cl);
				else
					cl.commandAction(AlertBox.YES, null);
			}
		});
	}
	/**
	 * Restores the last session in order: opened track, last map with its layer state, then the
	 * widget layout. A failure in the track part only clears the saved track. A failure later
	 * forces a reload of the map list and clears the saved last map, so a broken map is not
	 * retried at every start.
	 */
	private void openLastMap()
	{
		try
		{
			String last_track = getApplicationState().mCurrentlyOpenedTrack;
			if (last_track != null && last_track.length() > 0)
			{
				try 
				{ 
					// A track path containing ".pk" belongs to a tour package; the part up to and
					// including ".pk" names the TrackItem, so "a/t.pk/b" gives "a/t.pk". Without
					// the free-tour status or licence permission the track is dropped. A match at
					// index 0 is not treated as a package.
					int p = last_track.indexOf(".pk");
					if ( p > 0 ) {
						TrackItem it = new TrackItem(last_track.substring(0, p+3), "");
						if ( it.isFreeTour() || Permissions.getPERMISSION_MAP_LIC(0))
						{
							setCurrentlyOpenedTrack(new Track(false, last_track, true));
							mCurrentlyOpenedTrack.setPrintName(it.mName);
						}else {
							setCurrentlyOpenedTrack(null);
						}
					}else if (FileIo.exists(last_track)) {
						setCurrentlyOpenedTrack(new Track(false, last_track, true));
					}
				}catch (Exception ex) 
				{ 
					// hier werden Exception geschluckt um die folgenden Initialisierungen noch durchzufuehren!
					try
					{
						// The broken track reference is removed from the saved state so the next
						// start does not fail on it again.
						getApplicationState()
							.setCurrentlyOpenedTrack(null)
							.save();
					}catch (Exception ex2){}
				}
			}
			ApplicationState.MapState lastOpenedMap = Application.getInstance().getApplicationState().mLastOpenedMap;
			if (lastOpenedMap != null)
			{
				// A saved map id that no longer resolves opens no map and raises no error.
				MapDescriptorBase md = MapAtlas.getMapById(lastOpenedMap.mMapId);
				if ( md != null) {
					openMapThrow(md, lastOpenedMap.getMapLayerState(), EMapType.MAP_TYPE_FROM_DESCRIPTOR);
                	
                    // Listeners are told about the restored track only after the map is open, so
                    // they can use it.
                    if (mCurrentlyOpenedTrack != null)
                        Application.fireApplicationEvent(IApplicationCallback.EVENT_TRACK_OPENED, mCurrentlyOpenedTrack);
				}
			}
			
			GuiMaster.getDefaultDisplay().getDisplay().setWidgetState(getApplicationState().mWidgetSystemState);
		}catch (Exception ex)
		{
			MapManagementDialog.ForceReload = true;
			try
			{
				getApplicationState().clearLastMap().save();
			}catch (Exception ex2){}
			Log.logErrorNoUi("load last map failed!", ex);
		}
	}
	/**
	 * Touches the whistle detection service, then adds this method's input to the readiness
	 * trigger.
	 */
	private void appIsReady()
	{
		ServiceManager.me().getWhistleDetectionService();
		mAppIsReadyTrigger.addTrigger();
	}
	/**
	 * Runs on the location-provider executor. Clearing mTimerTask cancels any pending
	 * closeGPSDelayed task. If starting fails, the GPS link is stored as disconnected, so
	 * openGPSLast will not retry it on the next start, and an error alert is shown.
	 */
	public void openGPS()
	{
		Executor.exec(new Runnable()
		{
			public void run()
			{
				try
				{
					if (mTimerTask != null)
						mTimerTask = null;
					mLocationProvider.start(1);
					mGui.mInfoPane.setSatelliteEnabled(true);
					if (!GuiLayer.mPos.getFlag(64))
						GuiLayer.mPos.setFlag(2);
				} catch (Exception ex)
				{
					try {
						getApplicationState().setGpsConnected(false).save();
		        	}catch (Exception ex2){
		        		
		        	}
					AlertBox.showInfo2(StringTable.mError, StringTable.mGpsConnectFailed);
					 Log.logErrorNoUi("reconnect to GPS failed!", ex);
				}
			}
		}, ExecutorId.LOCATION_PROVIDER);
	}
	/**
	 * hasGPS counts every provider state except 3 as connected, while hasGPSPos accepts only
	 * states 1 and 4; both return false without a provider.
	 */
	public boolean hasGPS()
	{
		return this.mLocationProvider != null && 3 != this.mLocationProvider.getState();
	}
	public boolean hasGPSPos()
	{
		if (this.mLocationProvider == null)
			return false;
		int state = this.mLocationProvider.getState();
		return (1 == state || 4 == state);
	}
	/**
	 * Stops the provider, clears position flags 2 and 64 and stores the link as disconnected;
	 * exceptions from the flag and state updates are ignored.
	 */
	public void closeGPS()
	{
		this.mLocationProvider.stop();
		try
		{
			GuiLayer.mPos.clearFlag(2);
			GuiLayer.mPos.clearFlag(64);
			getApplicationState().setGpsConnected(false).save();
		}catch (Exception ex2){}
	}
	/**
	 * Schedules a GPS close 10000 ms later on the location-provider executor.
	 */
	public void closeGPSDelayed()
	{
		mTimerTask = new TimerTask()
		{
			public void run()
			{
				// Closes GPS only if both position liveness checks are false and this task is
				// still the current mTimerTask; a later closeGPSDelayed or openGPS turns earlier
				// tasks into no-ops.
				if (GuiLayer.mPos.isAlive() == false && GuiLayer.mPos.isAlive2() == false)
					if (this == mTimerTask)
						closeGPS();
			}
		};
		Executor.exec(mTimerTask, ExecutorId.LOCATION_PROVIDER, 10000);
	}
	/**
	 * Does nothing unless both the map and the provider exist. It always registers the GUI for
	 * locations, and reconnects when the saved state says GPS was on or the provider is already
	 * active.
	 */
	public void openGPSLast() throws Exception
	{
		if (this.mMap != null && this.mLocationProvider != null)
		{
			this.mLocationProvider.addLocationListener(mGui);
			if (getApplicationState().mGpsConnected || this.mLocationProvider.isActive())
				openGPS();
		}
	}
	/**
	 * Starts the provider only when the GUI exists, the provider type is 2 and its state is 3; a
	 * failure is handled as in openGPS.
	 */
	public void openInternGPS()
	{
		if (mGui != null && mLocationProvider != null && 2 == LocationProvider.getType()
				&&  3 == this.mLocationProvider.getState())
		{
			Executor.exec(new Runnable()
			{
				public void run()
				{
					try
					{
						mLocationProvider.start(1);
						mGui.mInfoPane.setSatelliteEnabled(true);
					} catch (Exception ex)
					{
						try {
							getApplicationState().setGpsConnected(false).save();
			        	}catch (Exception ex2){
			        		
			        	}
						AlertBox.showInfo2(StringTable.mError, StringTable.mGpsConnectFailed);
						 Log.logErrorNoUi("reconnect to GPS failed!", ex);
					}
				}
			}, ExecutorId.LOCATION_PROVIDER);
		}
	}
	/**
	 * Registers the application-directory property and then the track, GPS and licence properties;
	 * mPropertiesInitialized keeps this to once per instance.
	 */
	private void initProperties() throws Exception
	{
		mStartupPositionNr = 301;
		if (!mPropertiesInitialized)
		{
			int flags = 28;

			PropertyManagerMe.getInstance().setPropertyTypeInfo(
					"app",
					"",
					new PropertyTypeInfo(2048, 1, flags, 
							StringTable.mPropApplicationDir,
							StringTable.mPropApplicationDirInfo,
							PropertyTypeInfo.NoValidator, 
							new IPropertyListener() {
								
								@Override
								public void propertyChanged(String name) throws Exception {
								    // makes sure the application directory ends in "navbr/"
								    String value = PropertyManagerMe.getInstance().getProperty(name);
								    // Blank values are left as they are. If the last path element
								    // is not "navbr", "navbr/" is appended and the directory
								    // created, so "/sdcard" becomes a path ending in "navbr/". A
								    // value ending in "navbr" without a slash gets the slash
								    // added.
								    String directoryName = FileIo.getFileFromPath(value);
								    if (value.trim().length() >= 1)
									{
										if (!directoryName.equals("navbr"))
										{
											value = StringHelper.combinePath(value , "navbr/");
											FileIo.createDirectoryRecursive(value);
											PropertyManagerMe.getInstance().setProperty(name, value);
										}
										else if (!value.endsWith("/"))
										{
											value += "/";
											PropertyManagerMe.getInstance().setProperty(name, value);
										}
									}
								}
							}));
			mStartupPositionNr = 302;
			TrackManagementDialog.initProperties();
			mStartupPositionNr = 303;
			GpsReceiver.initProperties();
			mStartupPositionNr = 304;
			mStartupPositionNr = 305;
			LicenseManager.initProperties();
			mStartupPositionNr = 306;
			
			mPropertiesInitialized = true;
			mStartupPositionNr = 307;
		}
	}


	/**
	 * Builds the running application after the directories exist: properties, log files, location
	 * provider, GUI, the 2D layer and the optional 3D and VTM layers, then the NMS manager and its
	 * dialog. Errors in the NMS part only turn NMS off; other errors reach initApp.
	 */
	public void init() throws Exception
	{
		mStartupPositionNr = 100;
		PropertyManagerMe.getInstance().setPropertyTypeInfo("use NMS",
				PhoneInfo.getPhone().PropertyUseNmsDefault,
				new PropertyTypeInfo(32,
						2,
						2,
						StringTable.mPropUseNMS,
						StringTable.mPropUseNMSInfo, 
						PropertyTypeInfo.NoValidator, PropertyManagerMe.EXIT_REQUESTED));
		PropertyManagerMe.getInstance().setPropertyTypeInfo("use PIM", "true",
				new PropertyTypeInfo(32,
						2,
						2,
						StringTable.mPropUsePIM,
						StringTable.mPropUsePIMInfo, 
						PropertyTypeInfo.NoValidator, PropertyManagerMe.EXIT_REQUESTED));
		PropertyManagerMe.getInstance().setPropertyTypeInfo("sync PIM", "false",
				new PropertyTypeInfo(32,
						2,
						2,
						StringTable.mPropSyncPIM,
						StringTable.mPropSyncPIMInfo, 
						PropertyTypeInfo.NoValidator, ThisNavBr));

		// Background GPS deactivation defaults to on only for vendor 9.
		final String initVal;
		if (PhoneInfo.isVendor(9))
			initVal = "true";
		else
			initVal = "false";
		PropertyManagerMe.getInstance().setPropertyTypeInfo(
				NavBrowser.PROPERTY_GPS_DEACT_BACK,
				initVal,
				new PropertyTypeInfo(8,
						2,
						2,
						StringTable.mPropGpsDeactBack,
						StringTable.mPropGpsDeactBackInfo));
		mStartupPositionNr = 103;
		PropertyManagerMe.getInstance().setPropertyTypeInfo(
				NavBrowser.PROPERTY_NMEA_LOG,
				"",
				new PropertyTypeInfo(8, 
						2, 
						0, 
						StringTable.mPropNmeaLog, 
						StringTable.mPropNmeaLogInfo, 
						PropertyTypeInfo.NoValidator,
						this.mNmeaLogChanged));
		mStartupPositionNr = 104;

		// Read after the defaults are registered, so a fresh install gets the phone's default NMS
		// setting.
		this.mNmsSupport = "true".equals(PropertyManagerMe.getInstance().getProperty("use NMS"));
		final boolean nmsPIMSupport = "true".equals(PropertyManagerMe.getInstance().getProperty("use PIM"));
		
		this.mFinalDataStored = false;
		// Published here because mNmeaLogChanged, called just below, reads the directory through
		// ThisNavBr.
		ThisNavBr = this;

		mStartupPositionNr = 106;

		Log.setLogFile(this.mDirectoryManager.getAppDirectory() + "navlog.txt");

		mStartupPositionNr = 107;

		// The stored NMEA-log setting takes effect at startup, not only when the property changes.
		mNmeaLogChanged.propertyChanged(NavBrowser.PROPERTY_NMEA_LOG);

		mStartupPositionNr = 109;
		mLocationProvider = LocationProvider.getInstance();
		mStartupPositionNr = 110;
	
		mStartupPositionNr = 111;
		initProperties();
		mStartupPositionNr = 112;
		GuiMaster.getInstance().init();
		mStartupPositionNr = 113;

		// The GUI asks for the map management dialog with allowChangeView false.
		mGui = new GuiLayer()
		{
			public void getMapManagementDialogAsync(IAction1<MapManagementDialog> dialogCreatedAndFilled)
			{
				ThisNavBr.getMapManagementDialogAsync(dialogCreatedAndFilled, false);
			}
		};
		
		mStartupPositionNr = 213;
		// The 2D layer is always created and becomes the first active layer, so mMap is never null
		// after init.
		mMap2D = new MapLayer2D(mGui);
		mStartupPositionNr = 214;

		mMap = this.mMap2D;
		mStartupPositionNr = 215;
		mGui.setMap(mMap, false);
		mStartupPositionNr = 216;
		mGui.showDisplayable();
		mStartupPositionNr = 217;
		this.mMap.showDisplayable();
		mStartupPositionNr = 114;

		initMainMenu();

		// The 3D and VTM layers both route their close-track action to closeTrackApp, so closing a
		// track from any layer clears it everywhere.
		if (PhoneInfo.getPhone().PropertyCanUse3D)
		{
			mMap3D = new MapLayer3D(mGui)
			{
				public void closeTrack()
				{
					closeTrackApp();
				}
			};
			mMapVTM = NavBrowserFactory.createMapLayerVtm(mGui, new Runnable()
			{
				public void run()
				{
					closeTrackApp();
				}
			});
		}
		else
			Log.logErrorNoUi("3D not supported!");						
		mStartupPositionNr = 116;
		// Port "-1" clears mNmsSupport and stores "use NMS" as false. Port "0" stores false and
		// skips manager creation. Any other port creates the manager when NMS is enabled; with no
		// property the default port is used.
		String nmsPort = getAppProperty("SMS-Port");
		if (nmsPort == null)
			nmsPort = NMS_DEFAULT_PORT;
		final boolean hasNoSMS = nmsPort.equals("-1");
		if (hasNoSMS)
		{
			mNmsSupport = false;
			PropertyManagerMe.getInstance().setProperty("use NMS", "false");
		}

		mStartupPositionNr = 117;
		if (nmsPort.equals("0")) 
		{
			mStartupPositionNr = 118;
			PropertyManagerMe.getInstance().setProperty("use NMS", "false");
			mStartupPositionNr = 119;
		}
		else if (mNmsSupport)
		{
			mStartupPositionNr = 120;
			String nmsDir = Application.getInstance().getDirectory("nms");
			try
			{
				if (Platform.Instance.isNmsSupported())
				{
					setNmsRoot(nmsDir);

					this.mNmsManager = new NmsManager(nmsPort, this)
					{
						// Handles a received message on a background thread. The message is marked
						// unviewed and saved first, then cloned before processNmsReceivers runs,
						// so an automatic reply starts from the message as received. The reply
						// carries the last known location, or a (0, 0, -1) coordinate when none is
						// known, and is marked not responseable before sending.
						public boolean notifyMessage(final NMS n)
						{
							new ThreadLight(StringTable.mError_0005, true)
							{
								public void runProtected() throws Exception
								{
									n.setViewed(false);
									n.save();

									final NMS nms = (NMS)n.clone();
									final int processed_count = processNmsReceivers(n);
									if (nms.isResponseable())
									{
										SoundManager.me.NmsReceived.play();

										ILocation l = mLocationProvider.getLastKnownLocation();
										nms.setLocation(l == null ? new Coordinate(0.0, 0.0, -1.0F) : l.getLocation());
										nms.setResponseable(false);
										nms.send();
									}
									else
                                    {
                                        // The PIM address list is loaded once after a new PIM
                                        // message has been flagged, and the flag is cleared first.
                                        if (!NMS.hasPIMList() && NMS.mNewPimNms)
                                        {
                                            NMS.mNewPimNms = false;
                                            NMS.loadPIMAdrList();
                                        }

                                        SoundManager.me.NmsReceived.play();
										// The NMS dialog opens only when no receiver processed the
										// message.
										if (processed_count == 0)
											showNmsDialog();
									}
								}
							}.start();
							return true;
						}

						// Raw binary messages are not handled; false is returned for them.
						public boolean notifyMessage(byte [] data, String adr)
						{
							return false;
						}
					};
					
					mStartupPositionNr = 121;
					// the dialog is later obtained via NmsManagementDialog.getInstance()
					new NmsManagementDialog()
					{
						// Closing the dialog rebuilds the NMS menu and returns to the map GUI.
						public void hide()
						{
							mGui.initNMSMenu();
							GuiMaster.getDefaultDisplay().setCurrent(NavBrowser.this.mGui.getDisplayable());
						}
						public void closeNMS()
						{
							setCurrentlyOpenedTrack(null);
							mMap.setTrack(mCurrentlyOpenedTrack);
						}
						// Stores the message location as a waypoint POI and centres on it once the
						// POI is stored, if that map is still open. It returns false when the map
						// is already open, and otherwise opens the map in 2D at the message
						// location.
						public boolean openMap(final MapDescriptorBase map, NMS nms)
						{
							Coordinate point = nms.getLocation();
							if (point != null)
							{
								Poi poi = new Poi(nms.getMessage(), OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory(), point);

								final Coordinate p = poi.getPosition().getCoordinate();
								PoiProvider.getInstance().storePoi(poi, new Runnable()
								{
									public void run()
									{
										if (map == mMap.getOpenedMap())
										{
											mMap.setLocationWithReason(SetLocationReason.OpenNms, p);
										}
									}
								});
							}
							if (map == mMap.getOpenedMap())
								return false;

							return ThisNavBr.openMap(map, MapLayerState.fromLocation(point) , EMapType.MAP_TYPE_2D);

						}
						public MapDescriptorBase getOpenedMap()
						{
							return mMap.getOpenedMap();
						}
					};

					mStartupPositionNr = 122;
					NMS.setUsePIM(nmsPIMSupport);
				}
			} catch (Exception ex)
			{
				// Sofern ein NMS nicht initialisiert werden konnte, wird NMS-Support deaktiviert
				PropertyManagerMe.getInstance().setProperty("use NMS", "false");
				Log.logErrorNoUi("NMS Err", ex);
			}
		}
		mStartupPositionNr = 123;
	}

	/**
	 * Only a change of "sync PIM" to true does anything. The PIM address list is loaded off the UI
	 * thread, then the property is set back to false so it works as a one-shot action, and an open
	 * property viewer refreshes page 32. A failure in either step is reported through mErr.
	 */
	public void propertyChanged(String name) throws Exception 
	{
		if ( name.equals("sync PIM")) {
			boolean f = PropertyManagerMe.getInstance().getPropertyBool(name);
			if (f)
			{
				final String name2 = name; 
				Executor.exec(new UITask() {
					
					@Override
					public void init() throws Exception
					{
						NMS.loadPIMAdrList(true);
					}
					@Override
					public void show()
					{
						try
						{
							PropertyManagerMe.getInstance().setProperty(name2, "false");
						}catch (Exception ex)
		    			{
		    				mErr = ex;
		    			}
						if (mErr == null)
						{
			    			Displayable d = GuiMaster.getDefaultDisplay().getCurrent();
			    			if (d instanceof PropertyViewerMe)
				    			((PropertyViewerMe)d).show(32);
						}else
							Log.logError("PIM Error!", mErr);
					}
				});
			}
		}
	}
	/**
	 * The method is called by the system (JVM) when the instance switches to
	 * the active state.
	 */
	protected void startApp()
	{
		// The background GPS stop made by pauseApp is undone first. Then, unless the instance is
		// still starting up, the splash continuation runs on first resume, or later tryFirstStart,
		// the map resumes and whistle detection is stopped.
		if (mReconnectGpsDuringStartApp)
		{
			Executor.exec(new Runnable()
			{
				public void run()
				{
					try
					{
						// Restarts the provider, then reapplies the map rotation saved by
						// pauseApp; failures are ignored.
						mLocationProvider.start(2, 6);
						MapLayerState state = mMap.getMapLayerState();
						state.mMapIsRotating = mReconnectGpsMapIsRotating;
						mMap.applyMapLayerState(state);
					}catch (Exception ex)
					{
					}
				}
			},ExecutorId.LOCATION_PROVIDER);
			mReconnectGpsDuringStartApp = false;
		}
		if (!this.mIsNew)
		{
			// Before the first full start the splash continuation is triggered instead of
			// tryFirstStart; iPhone is skipped because createApp already called postInvoke there.
			if (this.mSplashScreen != null && !this.mSplashScreen.isShown() && mRunOnce)
			{
				if ( !Platform.Instance.isIphone())
					this.mSplashScreen.showPostInvoke();
			}
			else
				tryFirstStart();
			
			if (mMap != null)
				this.mMap.resume();

			if (ServiceManager.me().getWhistleDetectionService() != null)
			{
				if (ServiceManager.me().getWhistleDetectionService().isEnabled())
				{
					ServiceManager.me().getWhistleDetectionService().stop();
				}
			}
		}
	}
	/**
	 * Records the API and permission checks, then decides: a stored startup exception wins and
	 * exits with the checkpoint number, a failed API check exits with its own message, and only
	 * otherwise is true returned.
	 */
	protected boolean checkApp()
	{
		boolean result = false;
		mApiOkInfo = new StringBuffer();
		mApiOk = checkRequiredApi(mApiOkInfo);
	
		mStartupPositionNr = 6;
		mPermissionOk = checkPermissions();

		mStartupPositionNr = 7;
		if (mStartupException != null)
		{
			AlertBox.showInfoExit(StringTable.mError, StringTable.mError_0003 + " "
					+ mStartupPositionNr + " " + mStartupException, false);
		}
		else
		{	
			mStartupPositionNr = 124;
			if (!mApiOk)
			{
				AlertBox.showInfoExit(StringTable.mError, StringTable.mError_0122, false);
			}else{
				mStartupPositionNr = 125;
				result = true;
			}
		}
		return result; 
	}

	/**
	 * Makes sure a default display exists. The first call after a start runs initDir. Later calls,
	 * on resume, put the GUI back on screen if nothing is shown and reconnect GPS as saved.
	 */
	private void tryFirstStart()
	{
		if (GuiMaster.getDefaultDisplay() == null)
		{
			mDisplay = Display.getDisplay(this);
			GuiMaster.setDefaultDisplay(mDisplay);
		}
		
		if (this.mRunOnce)
		{
			this.mRunOnce = false;	
			initDir(false, false);
		}
		else
		{
			if (GuiMaster.getDefaultDisplay().getCurrent() == null && this.mGui != null)
				GuiMaster.getDefaultDisplay().setCurrent(this.mGui.getDisplayable());
			try
			{
				openGPSLast();
			}catch (Exception ex)
			{
				Log.logErrorNoUi(" GPSStart_err:", ex);
			}
		}
	}
	/**
	 * Offers to move the application directory from oldAppDir to newAppDir. Both options are
	 * preselected: option 0 copies everything, otherwise "maps" is passed to copyDirectory; option
	 * 1 deletes the old directory afterwards. Declining keeps the old directory. Both branches end
	 * in an exit prompt.
	 */
	private void changeRoot(final String oldAppDir, final String newAppDir)
	{
		final ChoiceGroup copyOptions = new ChoiceGroup(StringTable.mChoiceCopyOptions, ChoiceGroup.MULTIPLE);
		copyOptions.append(StringTable.mChoiceCopyOptionsValues[0], null);
		copyOptions.append(StringTable.mChoiceCopyOptionsValues[1], null);
		copyOptions.setSelectedIndex(0, true);
		copyOptions.setSelectedIndex(1, true);
		
		CommandListener cl = new CommandListener()
		{
			public void commandAction(Command command, Displayable displayable)
			{
				if (command == AlertBox.CONTINUING)
				{
					UITask tr = new UITask()
					{
						public void init()
						{
							try
							{
								// Any failure is only printed; because the directory manager is
								// switched after the copy, a failed copy leaves the old directory
								// in use.
								if (copyOptions.isSelected(0))
									FileIo.copyDirectory(oldAppDir, newAppDir, null, AlertBox.createProgressListener());
								else
									FileIo.copyDirectory(oldAppDir, newAppDir, "maps", AlertBox.createProgressListener());
								
								if (mDirectoryManager != null)
									mDirectoryManager.setAppDirectory(newAppDir);
								if (copyOptions.isSelected(1))
									FileIo.delete(oldAppDir, AlertBox.createProgressListener());
							}
							catch (Throwable ex)
							{
								ex.printStackTrace();
							}
						}
						public void show()
						{
							AlertBox.showOK(StringTable.mExit, StringTable.mPropertyExit, new CommandListener()
							{
								public void commandAction(Command command, Displayable displayable)
								{									
									Application.getInstance().exitApplication(false);
								}
							});
						}
					};
					Executor.exec(tr);
				}
				else
				{
					if (mDirectoryManager != null)
					{
						try
						{
							mDirectoryManager.setAppDirectory(oldAppDir);
						}catch (Throwable ex)
						{
							ex.printStackTrace();
						}
					}
					UITask tr = new UITask()
					{
						public void init(){};
						public void show()
						{
							AlertBox.showOK(StringTable.mExit, "Das alte Verzeichnis wird beibehalten!\n" +
									StringTable.mPropertyExit,
									new CommandListener()
							{
								public void commandAction(Command command, Displayable displayable)
								{
									Application.getInstance().exitApplication(false);
								}
							});
						}
					};
					Executor.exec(tr);
				}
			}
		};

		Item item1 = new StringItem(
				StringTable.mChoiceApemapDir[0],
				oldAppDir + " " + StringTable.mChoiceApemapDir[1] + " " + newAppDir + " " + StringTable.mChoiceApemapDir[2]);
		Item item2 = new StringItem(StringTable.mAttention, StringTable.mWarnCopyWillLastLong);
		Item [] items = new Item [] { item1, copyOptions, item2};
		AlertBox.showChoice(StringTable.mChoiceApemapDir[0] + " " + StringTable.mChoiceApemapDir[2], items, null, cl, null,
				new Command [] { AlertBox.CONTINUING });
	}
	/**
	 * Returns oldAppDir when it is set and there are at least two roots; otherwise the app path of
	 * the first root after index 0 that is longer than one character, or null.
	 */
	private String getOldRootPath(DirectoryManager.DirectoryItem [] roots, String oldAppDir)
	{
		// Wir suchen alle Roots nach einem APP-Verzeichnis ab
		for (int i=1; i<roots.length; i++)
		{
			if (oldAppDir != null)
				return oldAppDir;
			if (roots[i].mAppPath != null && roots[i].mAppPath.length() > 1)
			{
				oldAppDir = roots[i].mAppPath;
				return oldAppDir;
			}
		}
		return null;
	}
	/**
	 * Returns true when the application directory exists and is writable, or when only one
	 * file-system root exists. Otherwise it shows a root list and returns false, so initDir stops;
	 * the list's listener then continues with changeRoot or initDir.
	 */
	private boolean requestShowStorageDialogs()
	{	
		boolean result = true;
		try
		{			
			String appDir = mDirectoryManager.getAppDirectory();
			if (!DirectoryManager.doesWriteableDirExist(appDir))
			{
				final DirectoryManager.DirectoryItem [] roots = DirectoryManager.getFileSystemRoots();
	
				String previousAppDir = null;
				
				// An existing but unwritable old directory is kept as a copy source for a later
				// move.
				String oldAppDir = appDir;
				if (DirectoryManager.doesFileExist(oldAppDir))
					previousAppDir = oldAppDir;
				else
					oldAppDir = null;
					
				if (roots.length > 1)
				{
					String [] rootLabels = new String[roots.length];
					// Roots of at least 10^9 bytes get a size label using integer division, so
					// 64,000,000,000 bytes shows as "(64GB) path"; smaller roots show only their
					// path.
					long gigabyte = 1000000000L;
					for (int i=0; i<rootLabels.length; i++)
					{
						if (roots[i].mSize >= gigabyte)
							rootLabels[i] = "(" + (roots[i].mSize/gigabyte) + "GB) " + roots[i].mPath;
						else
							rootLabels[i] = roots[i].mPath;
					}
					
					{
						final String _oldAppDir = previousAppDir;
						AlertBox.showList(StringTable.mApemapDir, rootLabels, new CommandListener()
						{
							public void commandAction(Command command, Displayable displayable)
							{
								if (command == GuiMaster.BACK_CMD)
								{
									Application.getInstance().exitApplication(false);
								}
								else
								{
									// The selected root is swapped into index 0, which the
									// following code treats as the chosen root.
									int idx =((ListLegacy)displayable).getSelectedIndex(); 
									if (idx > -1 && idx < roots.length && idx != 0)
									{
										DirectoryManager.DirectoryItem it = roots[0];
										roots[0] = roots[idx];
										roots[idx] = it;
									}
									// If the chosen root has no application directory, an existing
									// one is searched: first the previous directory, then the
									// first other root with an app path. When found, moving it to
									// the chosen root's "navbr/" is offered; otherwise startup
									// continues with initDir.
									if (roots[0].mAppPath == null) {
										{
											String oldAppDir = null;
																					
											for(int i=1; i<roots.length; i++) {
												if (_oldAppDir != null) {
													oldAppDir = _oldAppDir;
													break;
												}
												if (roots[i].mAppPath!=null && roots[i].mAppPath.length()>1) {
													oldAppDir = roots[i].mAppPath;
													break;
												}
											}		
											if (oldAppDir  != null ) {
												String new_root = roots[0].mPath + "navbr/";
												changeRoot(oldAppDir, new_root);
												return;
											}
										}
									}
									initDir(false, false);
								}
							}
						}, Icons.getDialogIcon("directory.svg"));				
					}
					result = false;
				}
			}
		}catch (Exception ex)
		{
			AlertBox.showInfoExit(StringTable.mError, ex.getMessage());
		}
		return result;
	}
	/**
	 * Warns when the application directory has fewer than 32,000,000 bytes free and returns false,
	 * leaving the alert's listener to continue. Errors while measuring count as enough space, and
	 * ignorSizeWarning skips the check.
	 */
	private boolean requestShowMemoryWarning(boolean ignorSizeWarning, final boolean usePhoneMem)
	{
		boolean result = false;
		boolean memorySizeWarning = false;
				
		if (!ignorSizeWarning)
		{
			try
			{
				memorySizeWarning = MemoryStatus.getAvailableMemorySize(mDirectoryManager.getAppDirectory()) < 32000000; 
			}catch (Throwable ex) {}
		}
		if (memorySizeWarning)
		{
			Alert alert = new Alert(StringTable.mWarnLowMemory,
					StringTable.mWarnMaybeDeleteStuff,
					null, AlertType.CONFIRMATION);
			alert.addCommand(new Command(StringTable.mExit, Command.EXIT, 1));
			alert.addCommand(new Command(StringTable.mIgnore, Command.ITEM, 2));

			alert.setCommandListener(new CommandListener()
			{
				public void commandAction(Command command, Displayable displayable)
				{
					// "Ignore" continues only when phone memory is in use, re-running initDir with
					// the size warning suppressed; otherwise the app exits.
					if (command.getCommandType() == Command.EXIT)
						Application.getInstance().exitApplication(false);
					else
					{
						if (usePhoneMem)
							initDir(false, true);
						else
							Application.getInstance().exitApplication(false);
					}
				}
						
			});
			// The alert waits for a command.
			alert.setTimeout(Alert.FOREVER);
			GuiMaster.getDefaultDisplay().setCurrent(alert, GuiMaster.getDefaultDisplay().getCurrent());
		}else
			result = true;
		return result;
	}

	
	/**
	 * Compares the stored version with the build version "1.4.0" and counts updates. It then
	 * either starts with a map list reload or reopens the last session and may ask for a vote.
	 * Both paths add the second input to mAppIsReadyTrigger.
	 */
	private void checkVersionAndVoting() 
	{
		boolean hasUpdate = false;
		boolean hasMasterUpdate = false;

		try
		{
			Version ver_build = new Version("1.4.0"); 
			Version ver_prev = new Version(PropertyManagerMe.getInstance().getProperty(PROPERTY_UPDATE_VERSION));

			// On any version change the new version is stored, the update counter grows by one,
			// and an update event is prepared; it fires, with a licence import request, only once
			// the application is ready.
			if (ver_prev.hasUpdateChanged(ver_build))
			{
				hasUpdate = true;
				PropertyManagerMe.getInstance().setProperty(PROPERTY_UPDATE_VERSION, "1.4.0");
		        int update = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_UPDATE_COUNT) + 1;
				PropertyManagerMe.getInstance().setProperty(PROPERTY_UPDATE_COUNT, String.valueOf(update));

				if (ver_prev.hasMasterChanged(ver_build))
					hasMasterUpdate = true;

				mSentFirstStartAfterUpdateEvent = new FirstStartAfterUpdateEvent(ver_prev, ver_build);
				executeWhenAppIsReady( new Runnable() {
					public void run() {
						Application.fireApplicationEvent(mSentFirstStartAfterUpdateEvent, null);

						WebLicenseInfoDialog.requestImportLicensesForUser(
								ServiceManager.me().getUserInfoService(), 
								LicenseManager.me(),
								true);
					}
				}, MultiInputTrigger.UI_THREAD);
			}
		}catch (Exception ex) 
		{ 
			ex.printStackTrace();
		}
		// A change of the master version resets the permission time.
		if (hasMasterUpdate)
		{
			Permissions.resetPermissionTime();
		}
		
		int mapsHash = 0;
		try {
			mapsHash = PropertyManagerMe.getInstance().getPropertyInt("maps_hash");
		} catch (Exception e) {
			AlertBox.showInfoExit(StringTable.mError, e.getMessage());
		}

		boolean updateMapsIfVersionChanged = true;
		// A master update or a maps_hash of 0 starts without reopening the last session and shows
		// the map management dialog; closing that dialog supplies the readiness trigger's second
		// input.
		if ( (hasMasterUpdate && updateMapsIfVersionChanged ) 
				|| mapsHash == 0)
		{	
			initApp(false);
			createMapManagementDialog(2, mAppIsReadyTrigger, true, null, true);
		}
		else
		{
			// Reopens the last map and GPS, then adds the trigger input directly because no dialog
			// has to close first.
			initApp(true);
			mAppIsReadyTrigger.addTrigger();
			if (Application.hasNet())
			{
				try
				{
					int updates = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_UPDATE_COUNT);
					// The voting screen is enabled only if Voting.checkVoting agrees and more than
					// two updates were counted, so the third update is the first that can show it.
					boolean showVoting = Voting.checkVoting(hasUpdate) && updates > 2;
					if (hasUpdate || showVoting)
					{
						final boolean enable = showVoting;
						Executor.exec(new UITask()
						{
							public void show() 
							{
								GuiMaster.getDefaultDisplay().setCurrent(new Voting(enable));
							}
						});
					}
				}catch (Exception ex){}
			}
		}
	}

	/**
	 * Cancel exits; OK retries initDir using phone memory.
	 */
	private void showWarnNoExtMemoryCard()
	{		
		Alert alert = new Alert(StringTable.mMemoryCard,
				StringTable.mWarnNoExtMemoryCard,
				null, AlertType.CONFIRMATION);
		alert.addCommand(new Command(StringTable.mCancel, Command.EXIT, 1));
		alert.addCommand(new Command(StringTable.mOk, Command.ITEM, 2));
		alert.setCommandListener(new CommandListener()
		{
			public void commandAction(Command command, Displayable displayable)
			{
				if (command.getCommandType() == Command.EXIT)
					Application.getInstance().exitApplication(false);
				else
					initDir(true, false);
			}
		});
		alert.setTimeout(Alert.FOREVER);
		GuiMaster.getDefaultDisplay().setCurrent(alert, GuiMaster.getDefaultDisplay().getCurrent());			
	}
	/**
	 * Prepares storage, then continues the startup chain. The first call creates the directory
	 * manager and may stop for the storage dialog; dialog callbacks call this again with
	 * usePhoneMem or ignorSizeWarning set. Failing roots show the memory-card warning; enough free
	 * space leads on to checkVersionAndVoting.
	 */
	protected void initDir(boolean usePhoneMem, boolean ignorSizeWarning)
	{
		try
		{
			if (DirectoryManager.getInstance() == null)
			{
				mDirectoryManager = new NavBrowserDirectoryManager(); 
				if (!requestShowStorageDialogs())
					return;
			}
			else
				mDirectoryManager = (NavBrowserDirectoryManager)DirectoryManager.getInstance();

			if (this.mDirectoryManager.initRoots(usePhoneMem))
			{
				if (requestShowMemoryWarning(ignorSizeWarning, usePhoneMem))
					checkVersionAndVoting();
			}else {
				showWarnNoExtMemoryCard();
			}
		
		}catch (Throwable ex)
		{
			AlertBox.showInfoExit(StringTable.mError, ex.getMessage());
		}
	}
	/**
	 * On Android only, writes a ".nomedia" file into the application directory if none exists yet.
	 */
	public void initNoMediaDirs() throws Exception {
		if ( Platform.Instance.isAndroid()) {
			String app_dir_file = Application.getInstance().getDirectory("app") + ".nomedia";
			if (!DirectoryManager.doesFileExist(app_dir_file)) {
				new FileIo(app_dir_file, FileIo.MODE_WRITE) {
					protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception {
						OutputStreamWriter osw = new OutputStreamWriter(ostream);
						osw.write("nomedia");
						osw.flush();
					}					
				}.process();
			}
		}
	}
	/**
	 * Finishes startup after storage is ready: init, state persistor, licences and permissions,
	 * then with openLast the last map and GPS, then app readiness, plugins, NMS and the recording
	 * track. Any Throwable shows an exit alert with the current checkpoint number.
	 */
	protected void initApp(boolean openLast)
	{
		try
		{
			this.init();
			mStartupPositionNr = 127;

			String app_state_file = FileIo.combinePath(Application.getInstance().getDirectory("app"), "app.state"); 

			// Before this line getApplicationState cannot load the saved state.
			this.mApplicationStatePersistor = new ObjectPersistorFile(app_state_file);

			NavBrowserInfoPublisher.requestPublishInfo();
			mStartupPositionNr = 130;

			LicenseManager.me().requestImportApemapLicense();
			
			if ( PhoneInfo.getPhone().getLicensePhoneName() != null)
				LicenseManager.me().requestLicenseForAllContentPreinstalled(PhoneInfo.getPhone().getLicensePhoneName(),
						PhoneInfo.getPhone().getLicensePhoneFlags());
			
			Permissions.initPermissionTimer();
			Application.initPermissions(false);
			
			mStartupPositionNr = 152;
			if (openLast)
			{				
				this.openLastMap();
				openGPSLast();
			}

			// Readiness is signalled after the last map is reopened, so deferred callbacks see the
			// restored map.
			appIsReady();
			
			LegacyPoiImporter.requestImportOldPois();
			mStartupPositionNr = 153;
			PluginManager.init(this);

			GuiMaster.getDefaultDisplay().setCurrent(this.mGui.getDisplayable());
			
			try
			{
				if (this.mNmsManager != null)
					this.mNmsManager.start();
			}catch (Exception ex)
			{
				PropertyManagerMe.getInstance().setProperty("use NMS", "false");
			}
			// Restores recording of the last track. With "new track at start" a new track named by
			// TrackUtil.getTrackNameSequenzAtPeriod is started, or none when that returns null.
			// Otherwise the old track is reopened and a new segment begins when it already has
			// points; an empty old track is not resumed. Errors are ignored.
			boolean stopRecTrack = true;
			if (this.mCurrentlyRecordingTrack == null)
			{			
				String last_rtrack = this.getApplicationState().mCurrentlyRecordingTrack;
				if (last_rtrack != null && last_rtrack.length()>0)
				{
					try
					{
						boolean startWithNewTrack = PropertyManagerMe.getInstance().getPropertyBool("new track at start");
						Track t = null;
						if (startWithNewTrack)
						{
							String new_last_rtrack = TrackUtil.getTrackNameSequenzAtPeriod(last_rtrack);
							if (new_last_rtrack != null)
								t = new Track(true, new_last_rtrack);
						}
						else
							t = new Track(true, last_rtrack, false);
						if (t != null)
						{
							int count = t.getTrackPointCount();
							if (!startWithNewTrack && count > 0)
								t.startSegment(true);

							if ( startWithNewTrack || count > 0)
							{
								startRecordTrackApp( t, false);
								stopRecTrack = false;
								if (this.mGui != null)
									this.mGui.notifyCurrentRecordingTrackChanged(t);
							}
						}
					}catch (Exception ex)
					{

					}
				}
			}

			// When no track was resumed, this switches recording to the spur track.
			if (stopRecTrack)
				stopRecordTrackApp();

			this.initNoMediaDirs();
		} catch (Throwable ex)
		{
			AlertBox.showInfoExit(StringTable.mError,
					StringTable.mError_0004 + " " + ex.getMessage()
					+ " (errId:" + mStartupPositionNr + ")" + ex, false);
			Log.logErrorNoUi(StringTable.mError_0004 + " errId:" + mStartupPositionNr, ex);
			ex.printStackTrace();
			return;
		}
		// An NMS dialog opened during startup stays in front; otherwise the map GUI is shown.
		if (!(GuiMaster.getDefaultDisplay().getCurrent() instanceof NmsManagementDialog))
			GuiMaster.getDefaultDisplay().setCurrent(this.mGui.getDisplayable());
	}

	public int getPluginSupport()
	{
		return 31;
	}
	/**
	 * Clears the opened track and then fires the close event, so the event carries null. Each open
	 * layer drops the track, and the 2D and VTM layers also drop the airway.
	 */
	public synchronized void closeTrackApp()
	{
		setCurrentlyOpenedTrack(null);
		Application.fireApplicationEvent(IApplicationCallback.EVENT_TRACK_CLOSED, mCurrentlyOpenedTrack);
		if (mMap3D != null && mMap3D.isOpen())
			mMap3D.setTrack(null);
	
		if (mMapVTM != null && mMapVTM.isOpen())
		{
			mMapVTM.setTrack(null);
			mMapVTM.setAirway(null, false);
		}
		if (mMap2D != null && mMap2D.isOpen())
		{
			mMap2D.setTrack(null);
			mMap2D.setAirway(null, false);
		}
	}
	/**
	 * Each of these three methods delegates to the lazily created track management dialog and logs
	 * failures.
	 */
	public void openTrackGuiApp()
	{
		try
		{
			createTrackManagementDialog().simulateOpenTrack();
		}catch (Exception ex)
		{
			Log.logErrorNoUi("openTrackGuiApp", ex);
		}
	}
	public void drawTrackGuiApp()
	{
		try
		{
			createTrackManagementDialog().simulateDrawTrack();
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.logErrorNoUi("openTrackGuiApp", ex);
		}
	}
	public void reopenTrackGuiApp()
	{
		try
		{
			createTrackManagementDialog().simulateReOpenTrack();
		}catch (Exception ex)
		{
			Log.logErrorNoUi("reopenTrackGuiApp", ex);
		}
	}
	/**
	 * Static, so callers can queue work before an instance is fully started.
	 */
	public static void executeWhenAppIsReady(Runnable r, ExecutorId id)
	{
		mAppIsReadyTrigger.addCallback(r, id);
	}
	/**
	 * Refuses while a track is being edited. A null track clears the map. Otherwise it picks the
	 * start view point: the track's saved view point, else its first track point, else its first
	 * waypoint; the saved view point is consumed. It updates history, fires the opened event and
	 * increments the analytics counter.
	 */
	public void openTrackApp(final Track track, final boolean withInfo, final OpenTrackReason reason) throws Exception
	{
			if (this.mTrackBuilder != null && mTrackBuilder.isEditing()) {
				AlertBox.showInfo2( StringTable.mError, StringTable.mError_0181);
			}else {
				
				setCurrentlyOpenedTrack(track);
				if (track == null ) {
	        this.mMap.setTrack(null);
		  }else 
		  {
					TrackPoint tp = null;
	        		if (track.mCurrentViewTrackPoint != null)
	        			tp = track.mCurrentViewTrackPoint;
	        		else if (track.getTrackPointCount() > 0)
	        			tp = track.getTrackPoint(0);
	        		else if(track.getWayPointCount() > 0)
	        			tp = track.getWayPoint(0);
	        		
	        		track.mCurrentViewTrackPoint = null;
	        		String main_doc_url_fullpath = TrackUtil.getFullPathDocumentUrl(track);
	        		boolean openTrack = true;
					mGui.disableMenu();
	        		// A track with a document URL is a tour: it is drawn only when free or
	        		// licensed, otherwise only the map's zoom descriptor is stored on it, and the
	        		// document is shown on request. If building the TrackItem throws, openTrack
	        		// stays true and the track is drawn normally.
	        		if (main_doc_url_fullpath != null) {
						try {
	        			
		        			TrackItem it = new TrackItem(track.getDirectory());
							if (it.isFreeTour() || Permissions.getPERMISSION_MAP_LIC(0)) 
								mMap.setTrack(mCurrentlyOpenedTrack);
							else
								mCurrentlyOpenedTrack.setMapDescriptor(mMap.getOpenedMapZoom());

							HistoryManager.mInstance.add(new TourEntry( it.mUrl));

		        			openTrack = false;

							if (withInfo)
			        		{
				        		 Document.buildAndShowDocumentAsync(main_doc_url_fullpath, 0, TrackDB.getTypeIcon(track.mTypeIdx),
				        				 TrackDB.getTypeString(track.mTypeIdx));
			        		}
	        			}catch (Exception ex)
	        			{
	        				Log.logErrorNoUi(StringTable.mError_0149, ex);
	        			}
	        		}else if (track.getName() != null)
					HistoryManager.mInstance.add(new TrackEntry(track.getName()));

	        		if (openTrack)
	        			this.mMap.setTrack(mCurrentlyOpenedTrack);
	
				// The map moves to the chosen point only when the reason asks for it.
				if (reason != null && reason.shouldCallSetLocation())
					mMap.setLocationWithReason(SetLocationReason.OpenTrack, tp);

				Application.fireApplicationEvent(IApplicationCallback.EVENT_TRACK_OPENED, track);
	        		
					ApemapAnalytics.values().mOpenTrackCount++;
			 
		 }
		}
	}
	/**
	 * Shows the maps covering the track's points. Choosing one loads in the background: it starts
	 * from the map's matched position or the first track point, switches maps only if another one
	 * is open, and then opens the track; errors are logged once the progress animation stops.
	 */
	public void openTrackWithOptionalMapSelectionApp(final Track track, final boolean withInfo, final OpenTrackReason reason)
	{
		final NavBrowser self = this;
		MapList list = new MapList()
		{
			public void hide()
			{
					GuiMaster.setLayerCanvasDisplay();
			}
			public void selected(int idx, final MapDescriptorBase map)
			{
				try
				{
					if (map != null)
					{
						Executor.exec(new UITask()
						{
							public void init() throws Exception
							{
								GuiMaster.startProgressAnimationTicker(true, StringTable.mLoadTrack);
								Coordinate trackPoint;
								if (map.mMatchedPosition == null)
									trackPoint = track.getTrackPoint(0);
								else
									trackPoint = map.mMatchedPosition;
								
								// A matched TrackPoint becomes the track's view point, so
								// openTrackApp uses it as the start point.
								if (trackPoint instanceof TrackPoint)
									track.mCurrentViewTrackPoint = (TrackPoint)trackPoint;

								if (ThisNavBr.mMap.getOpenedSkinMap() != map)
									self.openMap(map, MapLayerState.fromLocation(trackPoint), EMapType.MAP_TYPE_2D);

								self.openTrackApp(track, withInfo, reason);
							}
							public void show()
							{
								GuiMaster.startProgressAnimationTicker(false, StringTable.mLoadTrack);
								if (mErr != null)
								{
									mErr.printStackTrace();
									Log.logError(StringTable.mError_0096, mErr);
								}
							}
						});
						
					}else
						hide();
				}catch (Exception ex)
				{
					Log.logError(StringTable.mError_0096, ex);
				}
			}
		};
		list.showDisplayableWithInitMaps(track.getTrackPoints().toType(), ThisNavBr.mMap.getOpenedSkinMap());
	}

	public Track getOpenedTrackApp()
	{
		return mCurrentlyOpenedTrack;
	}
	/**
	 * Every opened-track change refreshes the track and waypoint menus, so it needs the GUI's menu
	 * manager.
	 */
	private void setCurrentlyOpenedTrack(Track openedTrack)
	{
		mCurrentlyOpenedTrack = openedTrack;
		Application.getInstance().getMenuManager().getTrackMenu().updateHiddenChecks();
		Application.getInstance().getMenuManager().getWpMenu().updateHiddenChecks();
	}
	public int getOpenedTrackCurrentPositionApp()
	{
		return this.mMap != null ? this.mMap.getCurrentTrackPointIdx() : -1;
	}
	public Track getSpurTrackApp()
	{
		return mCurrentSpurTrack;
	}
	public Track getRecordingTrackApp()
	{
		return mCurrentlyRecordingTrack;
	}
	/**
	 * Without a registered recording listener it starts the dialog's new-track flow; after a pause
	 * it only registers the recording track for locations again.
	 */
	public void startRecordTrackApp()
	{
		if (mCurrentlyRecordingTrack == null || mCurrentlyRecordingTrackAdapter == null)
		{
			createTrackManagementDialog().startRecordTrack();
		}
		else
			mLocationProvider.addLocationListener(mCurrentlyRecordingTrackAdapter);
	}
	/**
	 * Makes track the recording target. With add_spur it first moves the spur track's points into
	 * it; the spur reference is dropped either way. Named tracks fire the start event and switch
	 * the button to stop; unnamed ones leave it on start.
	 */
	public void startRecordTrackApp(Track track, boolean add_spur) throws Exception
	{
		if (add_spur && mCurrentSpurTrack != null)
			TrackUtil.transferPoints( mCurrentSpurTrack, track);

		mCurrentSpurTrack = null;

		if (mCurrentlyRecordingTrack != track)
		{
			// A previous track is stopped without starting the spur, and only when the new track
			// has a name.
			if (mCurrentlyRecordingTrack != null && track != null && track.getName() != null)
				// false: ohne Spuraufnahme
				stopRecordTrackAppInternal(false, false);
			
			mCurrentlyRecordingTrack = track;
		}
			
		if (track != null)
		{
			mCurrentlyRecordingTrack.enabledAutoSave( true);
			
			// Sicherstellen, dass auf die neue Instanz benachrichtig wird!
			if (mCurrentlyRecordingTrackAdapter != null)
				mLocationProvider.removeLocationListener(mCurrentlyRecordingTrackAdapter);
			// The old listener is removed first, so only one track receives location updates.
			mCurrentlyRecordingTrackAdapter = track;
			mLocationProvider.addLocationListener(mCurrentlyRecordingTrackAdapter);
		}	
		this.mMap.setTrackRecording(track);

		if (mCurrentlyRecordingTrack != null)
			mCurrentlyRecordingTrack.notifyStartRecording();

		if (track != null && track.getName() != null)
		{
			Application.fireApplicationEvent(IApplicationCallback.EVENT_TRACK_START, track);
			this.mGui.updateStartStopTrackButton(false);
			ApemapAnalytics.values().mStartTackCount++;
		}
		else
			this.mGui.updateStartStopTrackButton(true);
	}
	/**
	 * Detaches the recording track from location updates but keeps mCurrentlyRecordingTrackAdapter
	 * for resuming; a named track appends its points to its file before the pause event.
	 */
	public void pauseRecordTrackApp()
	{
		if (mCurrentlyRecordingTrack != null && mCurrentlyRecordingTrackAdapter != null)
		{
			mLocationProvider.removeLocationListener(mCurrentlyRecordingTrackAdapter);

			if (mCurrentlyRecordingTrack.getName() != null)
			{
				mCurrentlyRecordingTrack.saveAppend();
			}
			mCurrentlyRecordingTrack.notifyPauseRecording();
			Application.fireApplicationEvent(IApplicationCallback.EVENT_TRACK_PAUSE, mCurrentlyRecordingTrack);
		}
	}
	/**
	 * Reads the field once into a local so both checks see the same track; returns 2 when paused,
	 * 3 when recording, and 1 otherwise.
	 */
	public int getRecordTrackStateApp()
	{
		Track currentRecordingTrack = mCurrentlyRecordingTrack;
		if (currentRecordingTrack != null)
		{
			if (currentRecordingTrack.isRecordingPaused())
				return 2;
			if (currentRecordingTrack.isRecordingTrack())
				return 3;
		}
		return 1;
	}
	public void stopRecordTrackApp() throws Exception
	{
		stopRecordTrackApp(false);
	}
	/**
	 * Sets the button to start, stops recording while switching to the spur track, then fires the
	 * stop event with no track.
	 */
	public void stopRecordTrackApp(final boolean showTrackSavedInfo) throws Exception
	{
		mGui.updateStartStopTrackButton(true);
		
		// true: mit Spuraufnahme
		stopRecordTrackAppInternal(true, showTrackSavedInfo);
		
		
		Application.fireApplicationEvent(IApplicationCallback.EVENT_TRACK_STOP, null);
	}
	/**
	 * Detaches the listener, finishes a named track that has enough points and notifies it of the
	 * stop. Then it starts the spur track or clears it.
	 */
	private void stopRecordTrackAppInternal(boolean enable_spur, final boolean showTrackSavedInfo) throws Exception
	{
		if (mCurrentlyRecordingTrackAdapter != null)
		{
			mLocationProvider.removeLocationListener(mCurrentlyRecordingTrackAdapter);
			mCurrentlyRecordingTrackAdapter = null;
		}
		final Track currentlyRecordingTrack = mCurrentlyRecordingTrack;
		if (currentlyRecordingTrack != null)
		{
			// mindestens 2 Punkte!!!
			{
				if (currentlyRecordingTrack.getName() != null 
						&& currentlyRecordingTrack.getPointCount() > 1)
					currentlyRecordingTrack.saveFinish(new Runnable() 
					{
						// After the asynchronous save finishes, an existing file is reopened as
						// the opened track, with an optional saved-info alert.
						public void run()
						{
							String fileName = currentlyRecordingTrack.getName();
							if (FileIo.exists(fileName))
							{
								if (showTrackSavedInfo)
									AlertBox.showInfo2(null, StringTable.mTrackSavedInfo + " \"" + FileIo.getFileFromPath(fileName) + "\".");
								
								try
								{
									Track track = new Track(false, currentlyRecordingTrack.getName());
									if ( track != null && Application.getInstance().getTrack() != null) {
										Application.getInstance().getTrack().openTrackApp(track, false,	OpenTrackReason.StopRecordTrack);
									}
								}catch (Exception ex)
								{
									ex.printStackTrace();
								}
							}
						}
					});
			}
			currentlyRecordingTrack.notifyStopRecording();
		}
		
		if (enable_spur)
		{
			Track spurTrack = Track.getAutoSpurTrack();
			startRecordTrackApp(spurTrack, false);
			mCurrentSpurTrack = spurTrack;
		}else
			mCurrentSpurTrack = null;
		
		// Cleared after the spur has started, so while the spur records through the listener this
		// field is null and the spur is held only in mCurrentSpurTrack.
		mCurrentlyRecordingTrack = null;
	}
	/**
	 * Works only with an opened track on a layer that hosts map components. Every edit change is
	 * passed to the map. On finish the listener is detached, the track reopened, the edit display
	 * hidden and mTrackBuilder cleared, which allows openTrackApp again.
	 */
	public void editTrackApp()
	{
		if (mCurrentlyOpenedTrack != null)
		{
			if (mMap instanceof IMapComponentHost) {
				mTrackBuilder = new TrackBuilder( mCurrentlyOpenedTrack) {
					public void onEditTrackChanged( TrackPoint tp, boolean finish) {
						if (finish) {
							try {
								((IMapComponentHost)mMap).setTrackEditListener(null, null);
								openTrackApp(mCurrentlyOpenedTrack, false, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
							showTrackEditing( false);
							mTrackBuilder = null;
						}
						((IMapComponentHost)mMap).onEditTrackChanged(tp, finish);
					}
				};
				((IMapComponentHost)mMap).setTrackEditListener(mTrackBuilder, mCurrentlyOpenedTrack);
				this.mTrackBuilder.showTrackEditing( true);
			}
		}
	}

	/**
	 * Built once per instance; the overrides connect the dialog's actions to this instance's track
	 * and map methods.
	 */
	TrackManagementDialog createTrackManagementDialog()
	{
		if (mTrackManagementDialog == null)
		{
			mTrackManagementDialog = new TrackManagementDialog(mTrackManagementDialogMenuItems, ThisNavBr)
			{
				public void startTrack(final String track_name, final Track t)
				{
					final Track track;
					if (t == null)
						track = new Track(true, track_name);
					else
						track = t;
					// A spur track with more than two points triggers the question whether to
					// append it, so a spur of three points asks and one of two does not.
					if (mCurrentSpurTrack != null && mCurrentSpurTrack.getTrackPointCount() > 2)
					{
						CommandListener cl = new CommandListener()
						{
							public void commandAction(Command command, Displayable displayable)
							{
								startTrack(track_name, track, command == AlertBox.YES);
								GuiMaster.getDefaultDisplay().setCurrent(mGui);
							}
						};
						AlertBox.showYesNo(StringTable.mQuestion, StringTable.mTrackDlg_AppendSpur, cl);
					}
					else
						startTrack(track_name, track, false);
				}
				// Recording starts on a background thread; the GUI is told about the new track
				// afterwards.
				public void startTrack(final String track_name, final Track t, final boolean add_spur)
				{
					new ThreadLight(StringTable.mError_0092)
					{
						public void runProtected() throws Exception
						{
							startRecordTrackApp(t, add_spur);
							if (mGui != null && t != null)
								mGui.notifyCurrentRecordingTrackChanged(t);
						}
					}.start();
				}
				public void stopTrack()
				{
					new ThreadLight(StringTable.mError_0093)
					{
						public void runProtected() throws Exception
						{
							stopRecordTrackApp();
						}
					}.start();
				}
				public void editTrack(String track_name)
				{
					if (mMap.isOpen())
					{
						// A name creates a new track; on the 2D layer it starts with the current
						// map location as its first point.
						if (track_name != null)
						{
							setCurrentlyOpenedTrack(new Track(true, track_name));
							if (mMap == mMap2D)
								mCurrentlyOpenedTrack.addTrackPoint(mMap.getLocation(), null);
						}

						editTrackApp();
					}
				}
				public void openTrack(Track track) throws Exception
				{
					openTrackApp(track, true, OpenTrackReason.ByUserDirectly);
				}
				public void setMapAltitude(Track track)
				{
					track.adjustAltitudeWithModel(onyx.elevation.Elevations.getDefaultModel());
				}
				public void closeTrack()
				{
					closeTrackApp();
				}
				public Track getRecordingTrack()
				{
					return mCurrentlyRecordingTrack;
				}
				public boolean isTrackOpened()
				{
					return mCurrentlyOpenedTrack != null;
				}
				public Coordinate getLocation()
				{
					return mMap.getLocation();
				}
				public boolean openMap(MapDescriptorBase map, Coordinate point)
				{
					return ThisNavBr.openMap(map, MapLayerState.fromLocation(point), EMapType.MAP_TYPE_2D);
				}
				public MapDescriptorBase getOpenedMap()
				{
					return ThisNavBr.mMap.getOpenedSkinMap();
				}
				public void hide()
				{
					GuiMaster.getDefaultDisplay().setCurrent(mGui.getDisplayable());
				}
			};
		}
		return mTrackManagementDialog;
	}
	private boolean mFinalDataStored;
	private void getMapManagementDialogAsync(IAction1<MapManagementDialog> dialogCreatedAndFilled, boolean allowChangeView)
	{
		createMapManagementDialog(0, null, false, dialogCreatedAndFilled, allowChangeView);
	}
	private void createMapManagementDialog(int mode, Runnable mapManagementDialogClosed, boolean allowChangeView)
	{
		createMapManagementDialog(mode, mapManagementDialogClosed, false, null, allowChangeView);
	}
	/**
	 * The start location is the GPS position, else the map location. The task's create step builds
	 * the dialog, init loads the map list, and show displays it or hands it to
	 * dialogCreatedAndFilled. The one-element array lets the inner class remember that the first
	 * show has passed, so a rerun does not rebuild the dialog or call back again.
	 */
	private void createMapManagementDialog(
			final int mode,
			final Runnable mapManagementDialogClosed,
			final boolean showDialog,
			final IAction1<MapManagementDialog> dialogCreatedAndFilled,
			final boolean allowChangeView)
	{
		Coordinate loc = null;
		if (mGui != null)
			loc = mGui.getGpsLocation();
		if (loc == null)
			loc = mMap != null ? mMap.getLocation() : null;
		final Coordinate finalLoc = loc;

		final boolean [] createNew = new boolean [] { true };
		mTask = new UITask()
		{
			public void create()
			{
				if (createNew[0])
				{
					UITask task = mTask;
				
					mMapDlg = new MapManagementDialog(ThisNavBr, finalLoc, allowChangeView)
					{
						public void openMap(MapDescriptorBase map) throws Exception
						{
							ThisNavBr.openMapThrow(map, null, IMapLayer.EMapType.MAP_TYPE_FROM_DESCRIPTOR); 
						}
						public MapDescriptorBase getOpenedMap()
						{
							return ThisNavBr.mMap == null ? null : ThisNavBr.mMap.getOpenedMap();
						}
						public boolean isClosed()
						{
							return ThisNavBr.mMap == null ? false : ThisNavBr.mMap.isClosed();
						}
						public void lastMap()
						{
							if (NavBrowser.this.mMap != null && !NavBrowser.this.mMap.isClosed())
								Application.getInstance().closeMap();
						}
						// Vorbereitung fuer das Loeschen der Karte auf der Map
						public void prepareDeleteMap(MapDescriptorBase map)
						{
							if (map == getOpenedMap() && !map.isNetMap())
								lastMap();
						}
						public void afterDeleteMap(MapDescriptorBase map)
						{
							if (mMapVTM != null)
								mMapVTM.refreshMaps();
						}
						public void hide()
						{
							GuiMaster.getDefaultDisplay().setCurrent(NavBrowser.this.mGui);
							if (mapManagementDialogClosed != null)
								mapManagementDialogClosed.run();
						}
						public void download()
						{
							hide();
							mMap.enableRectDownload(true);
						}
					};				
				}
			}
			// mTask is cleared here, while the dialog's map list loads off the UI thread.
			public void init() throws Exception
			{
				mTask = null;
				NetContentLoader.getInstance().requestUpdatePropertiesOffline();
				mMapDlg.initMaps(mode, null);
			}
			public void show()
			{
				if (mErr == null)
				{
					// Mode 0 or showDialog displays the dialog; with showDialog the method returns
					// before dialogCreatedAndFilled runs.
					if (mode == 0 || showDialog)
					{
						mMapDlg.showDisplayable(showDialog);
						mMapDlg.checkValidItems();
						if (showDialog)
							return; 
					}
					if (createNew[0] && dialogCreatedAndFilled != null)
						dialogCreatedAndFilled.apply(mMapDlg);
				}else
				{
					// Errors after a cancel are not reported.
					if (!mMapDlg.mCanceled)
					{
						Log.logError(StringTable.mError_0006, mErr);
						mErr.printStackTrace();
					}
				}
				createNew[0] = false;
			}
		};
		Executor.exec(mTask);
	}
	public void showDownloadLocationsDialog()
	{
		DownloadDialog dlg = new DownloadDialog(new LocationDbProvider(StringTable.mLocationData));
		dlg.showDisplayable(null);
	}
	/**
	 * On the 2D layer only, downloads the tiles along the current track once
	 * MapLoader.checkForDownload allows it.
	 */
	public void showStoreTrackDialog()
	{
		if (mMap != null)
		{
			if (mMap.getMapType() != IMapLayer.EMapType.MAP_TYPE_2D)
			{
				AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
				return;
			}

			if (MapLoader.checkForDownload(mMap.getOpenedMap(), false))
			{
				MapLoader.downloadTrackTiledsAsync((MapAtlas)mMap.getOpenedMap(), mMap.getCurrentMapIdx(), mMap.getTrack(), true, 100);
			}
		}
	}
	public void beginDeleteMap()
	{
		if (this.mMap != null)
			this.mMap.enableRectDelete(true);
	}
	/**
	 * Without network an info message is shown; otherwise rectangle selection for download starts
	 * if checkForDownload allows it for the open map.
	 */
	public void beginDownloadMap()
	{
		if( !Application.hasNet() ) {
			AlertBox.showInfo2(StringTable.mInformation, StringTable.mMapDownlErrNoNetwork, false);
			return;
		}
		
		if (this.mMap != null)
		{
			MapDescriptorBase map = mMap.getOpenedMap();
			
			if (MapLoader.checkForDownload(map, true))
				this.mMap.enableRectDownload(true);
		}
	}


	public void showDownloadMapsFullDialog()	
	{
		if( !Application.hasNet() ) {
			AlertBox.showInfo2(StringTable.mInformation, StringTable.mMapDownlErrNoNetwork, false);
			return;
		}
		
		GuiMaster.getDefaultDisplay().setCurrent(new PkMapPreloader() {
			boolean isCompleted = false;
			public void hide() 
			{
				GuiMaster.getDefaultDisplay().setCurrent(mGui);
			}
			public void completion(boolean ok)
			{
				super.completion(ok);
				if (ok)
				{
					isCompleted  = ok;
					// On Android, finishing a VT map download shows a restart message instead of
					// the usual completion notice.
					if( Platform.Instance.isAndroid() && mDownloadIsVtMap) {
						AlertBox.showInfoOk(StringTable.mInformation, StringTable.mMapDownlFinishedRestart);
					}else {
						AlertBox.showInfoOk(StringTable.mInformation, StringTable.mPreloaderSelectedMapsLoaded);
					}
				}
			}
		});
	}

	/**
	 * On the 3D layer it is refused; otherwise the current map location becomes the destination.
	 */
	public void showSetDestinationPointDialog()
	{
		if (mMap != null)
		{
			if (mMap.getMapType() == IMapLayer.EMapType.MAP_TYPE_3D)
				AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
			else
				setLocationAsDestination(null, OpenTrackReason.ByUserDirectly);
		}
	}
	public void showNmsDialog()
	{
		NmsManagementDialog dlg = NmsManagementDialog.getInstance();
		dlg.setLocation(null);
		dlg.showDisplayable();

	}
	/**
	 * A position is required only when addPosition is set; an invalid one shows a message, and
	 * without addPosition no position is passed to the dialog.
	 */
	public void showNmsSendDialog(NMS nms, boolean addPosition)
	{
		Coordinate pos = mMap.getLocation();
		if (addPosition &&  (pos == null || !pos.isValid()))
			AlertBox.showInfo("NMS", StringTable.mMapCanvas_NoValidPosition);
		else
		{
			Viewable viewable = new Viewable()
			{
				public void hide()
				{
					mGui.setFullScreenMode(GuiMaster.FULL_DISPLAY);
					GuiMaster.getDefaultDisplay().setCurrent(mGui);
					mGui.initNMSMenu();								
				}
				public void showDisplayable()
				{
					mGui.setFullScreenMode(GuiMaster.FULL_DISPLAY);
					GuiMaster.getDefaultDisplay().setCurrent(mGui);
				}
			};
			if (!addPosition)
				pos = null;
			
			NmsSendDialog ds = NmsSendDialog.create(viewable, pos);
			if (nms != null)
				ds.setNMS(nms);
			ds.showDisplayable();
		}
	}
	
	/**
	 * Reuses the existing GPS dialog when one exists. Disconnecting appends a named recording to
	 * its file, empties the spur track, stops the provider and stores GPS as off.
	 */
	public void showGpsDialog()
	{
		GpsManagementDialog dlg;
		dlg = GpsManagementDialog.getInstance();

		if (dlg == null)
		{
			dlg = new GpsManagementDialog(ThisNavBr)
			{
				public void GpsConnect() throws Exception
				{
					mLocationProvider.start(2);
					mGui.mInfoPane.setSatelliteEnabled(true);
					getApplicationState().setGpsConnected(true).save();
				}
				// The emulator option replaces the location provider instance; when none is
				// available the dialog just closes.
				public void GpsConnectEmu() throws Exception
				{
					mLocationProvider = LocationProvider.getInstance(3);
					if (mLocationProvider != null)
					{
						mLocationProvider.start(2);
						mGui.mInfoPane.setSatelliteEnabled(true);
					}
					else
						this.hide();
				}
				public void GpsDisconnect() throws Exception
				{
					if (mCurrentlyRecordingTrack != null && mCurrentlyRecordingTrack.getName() != null)
						mCurrentlyRecordingTrack.saveAppend();
					
					if (mCurrentSpurTrack != null)
						mCurrentSpurTrack.getTrackPoints().clear();
					
					try
					{
						mLocationProvider.stop();
						getApplicationState().setGpsConnected(false).save();

					}catch (Exception ex)
					{
						throw ex;
					}
				}
				public void GpsSearchDevices() throws Exception
				{
					if (mLocationProvider.getState() == 3)
						mLocationProvider.start(3);
				}
				public boolean isGpsConnected()
				{
					return mLocationProvider != null && 3 != mLocationProvider.getState();
				}

				public void addGpsInformationListener(ILocationListener listener)
				{
					if (mLocationProvider != null)
						mLocationProvider.addLocationListener(listener);
				}
				public void removeLocationListener(ILocationListener listener)
				{
					if (mLocationProvider != null)
						mLocationProvider.removeLocationListener(listener);
				}
				public void hide()
				{
					removeLocationListener(mGpsInfoListener);
					GuiMaster.getDefaultDisplay().setCurrent(mGui);
				}
			};
		}
		dlg.showDisplayable();
	}
	/**
	 * Shows the start menu; its map reload opens the map management dialog and resets the layer
	 * switch dialog. Failures are ignored.
	 */
	public void showHelpDialog()
	{
		try
		{
			GuiMaster.getDefaultDisplay().setCurrent(new StartMenu(false,false)
			{
				public void reloadMaps()
				{
					createMapManagementDialog(2, null, true,null, true);
					Application.getInstance().getGui().resetLayerSwitchDialog();					
				}
			});
		}catch (Exception ex)
		{ 
			
		}
		
	}
	/**
	 * Asks for confirmation while a track records; either way the exit stores the session
	 * gracefully.
	 */
	public void requestExitApplication()
	{
		if (getRecordingTrackApp() != null)
			AlertBox.showYesNo_AndExecuteIfYes(StringTable.mQuestion, StringTable.mExitDuringTrackRecording,
					new Runnable()
					{
						public void run()
						{
							exitApplication(true);
						}
					});
		else
			exitApplication(true);
	}
	/**
	 * The search dialog is chosen when the task is created. Init collects search sources: all POI
	 * storages and every entry in the "db" and "net/locationdb" directories except ".mf" files,
	 * with a trailing slash removed. The dialog loads them only when any exist. Show toggles the
	 * dialog.
	 */
	public void showLocationSearchDialog()
	{
		UITask r = new UITask()
		{
			LocationSearchDialogCrossPlatform dlg = LocationSearchDialogCrossPlatform.getInstance() == null ?
					new LocationSearchDialogCrossPlatform()
					{
						public void hide()
						{
							Application.getInstance().getMenuManager().getSearchMenu().updateHiddenChecks();
						}
						public boolean openMap(MapDescriptorBase map, Coordinate point)
						{
							boolean ret = false;
							if (map != mMap.getOpenedSkinMap())
								ret = ThisNavBr.openMap(map, MapLayerState.fromLocation(point),IMapLayer.EMapType.MAP_TYPE_2D);
							else 
								mMap.setLocationWithReason(SetLocationReason.LocationSearch, point);

							return ret;
						}
						public MapDescriptorBase getOpenedMap()
						{
							return mMap.getOpenedSkinMap();
						}
						
					} :
					LocationSearchDialogCrossPlatform.getInstance();
			
			public void init() throws Exception
			{
				VectorNS<String> files = new VectorNS<String>();
				FileIo.dir2Vector( mDirectoryManager.getDirectory("db"), files, "*");
				FileIo.dir2Vector( mDirectoryManager.getDirectory("net/locationdb"), files, "*");

				VectorNS<FileRecordEnumerationFactory> db_entries = new VectorNS<FileRecordEnumerationFactory>();

				PoiProvider.getInstance().reloadAdditionalPoiStorages();
				VectorNS<PoiStorageBase> poiStorages = PoiProvider.getInstance().getPoiStorages(); 
				for ( PoiStorageBase cur : poiStorages) 
					db_entries.addElement(cur);
				
				for (String curE : files)
				{
					String cur = curE;
					if (!cur.endsWith(".mf"))
					{
						if (cur.endsWith("/"))
							cur = cur.substring(0, cur.length() - 1);
						db_entries.addElement(new BpTreeEnumerationFactory(cur));
					}
				}
				if (db_entries != null && db_entries.size()> 0)
				{
					dlg.load(db_entries);
					if (mMap.isOpen())
						dlg.setLocation(mMap.getLocation());
				}
			}
			public void show()
			{
				if (mErr == null)
				{
					if (dlg.isShown())
						dlg.hideDisplayable();
					else
						dlg.showDisplayable();
				}else
					Log.logError("Open LocationSearchDialogCrossPlatform failed!", mErr);
			}
		};
		Executor.exec(r);
	}
	/**
	 * Ignored while the map is closed. A one-waypoint track at c, or at the map location when c is
	 * null, is opened, an airway to the waypoint set and the destination added to history.
	 */
	public void setLocationAsDestination(Coordinate c, OpenTrackReason reason)
	{
		try
		{
			if (!mMap.isClosed())
			{
				Track track = new Track(false, null);
				if (c == null)
					c = getMap().getLocation();

				track.addTrackPoint(c, StringTable.mDestinationPoint, false);
				TrackPoint tp = track.getWayPoint(0); 
				
				openTrackApp(track, true, reason);
				mMap.setAirway(tp, true);
		
				HistoryManager.mInstance.add(new LocationEntry(StringTable.mDestinationPoint, c));
			}
		}catch (Exception ex)
		{
			Log.logErrorNoUi("currentLocationAsDestination", ex);
		}
		
	}
	/**
	 * checkRequiredApi and checkPermissions always return true here, so checkApp can fail only on
	 * a startup exception.
	 */
	protected boolean checkRequiredApi(StringBuffer sb)
	{
		return true;
	}
	protected boolean checkPermissions()
	{
		return true;
	}
	/**
	 * Stops whistle detection, saves the scale, stores state, stops recording and GPS, finalizes
	 * the layers, closes NMS, closes the log and finally resets the statics on the UI thread.
	 */
	protected void destroyApp(boolean unconditional)
	{
		if (ServiceManager.me().getWhistleDetectionService() != null)
		{
			if (ServiceManager.me().getWhistleDetectionService().isEnabled())
			{		
				ServiceManager.me().getWhistleDetectionService().stop();
			}
		}
		
		if (this.mMap != null)
		{
    		mLastScale = mMap.getScaleBase();

			if (this.mLocationProvider != null)
				this.mLocationProvider.removeLocationListener(mGui);

			HttpConnectionEx.mBreak = true;
			// Called from run() with !mStoreFinal, so exitApplication(true) reaches here with
			// unconditional false and stores gracefully, and exitApplication(false) resets the
			// saved state.
			storeFinalData(!unconditional);
		}else if (this.mCurrentlyRecordingTrack != null)
		{
			try{stopRecordTrackApp();}catch (Exception ex) {};
		}
		
		Permissions.setCurrentPeriodTimeMillis();
		if (this.mLocationProvider != null && this.mLocationProvider.getState() != 3)		
			this.mLocationProvider.stop();
		
		// storeFinalData may already have finalized and cleared these layers; the null checks skip
		// them then.
		if (mMap3D != null)
		{
			mMap3D.finalizes();
			mMap3D = null;
		}
		
		if (mMapVTM != null)
		{
			mMapVTM.finalizes();
			mMapVTM = null;
		}
		
		if (this.mMap2D != null)
		{
			this.mMap2D.finalizes();
		
			this.mMap2D = null;
		}
			
		
		mMap = null;
		mGui = null;
		if (this.mNmsManager != null)
		{
			NmsManager.close();
			try
			{
				// The NMS registration is removed only when NMS is turned off in the properties.
				if ("false".equals(PropertyManagerMe.getInstance().getProperty("use NMS")))
					NmsManager.unregister();
			}catch (Exception ex){ Log.logErrorNoUi("NMS unregister failed", ex);}
		}
		mCurrentlyRecordingTrack = null;

		Log.close();
		initStatic(true);
	}
	/**
	 * Stores the session without stopping recording or GPS, then may stop GPS in the background.
	 * The GUI stops receiving locations when the 2D layer shows no track. Whistle detection stops
	 * after a home-button exit and is otherwise started. Errors are logged.
	 */
	protected synchronized void pauseApp()
	{
		try
		{
			if ( mMap2D != null ) 
				storeFinalDataStoreOnly(true, false);
			
			boolean currentTrackHasNavPois = false;
			if ( mCurrentlyOpenedTrack != null) {
					currentTrackHasNavPois = mCurrentlyOpenedTrack.hasNavPois();
			}
			if (this.mLocationProvider != null)
			{
				// GPS is stopped in the background only when all hold: statistics exist and are
				// not running, nothing records, the opened track has no navigation POIs, the
				// provider state is 1, and the deactivation property is set. startApp then
				// reconnects it.
				if (StatisticProvider.getInstance() != null
						&& !StatisticProvider.getInstance().isStarted())
					if (this.mCurrentlyRecordingTrack == null && !currentTrackHasNavPois )
						if (1 == this.mLocationProvider.getState())
						{
							try {
								
								if (PropertyManagerMe.getInstance()
										.getPropertyBool(NavBrowser.PROPERTY_GPS_DEACT_BACK))
								{
									this.mReconnectGpsMapIsRotating = mMap.getMapLayerState().mMapIsRotating;
									this.mReconnectGpsDuringStartApp = true;
									this.mLocationProvider.stop();
								}
							}catch (Exception ex){}
						}
						
				if (this.mMap2D != null)
					if (this.mMap2D.getTrack() == null) 
					{
						this.mLocationProvider.removeLocationListener(this.mGui);
					}
			}
			if (this.mMap != null)
				this.mMap.pause();
	
			if (ServiceManager.me() != null && ServiceManager.me().getWhistleDetectionService() != null)
			{
				if (ServiceManager.me().getWhistleDetectionService().isEnabled())
				{
					if ( this.hasUserLeaveWithHomeButton() )
					{
						ServiceManager.me().getWhistleDetectionService().stop();
					} else
					{
						ServiceManager.me().getWhistleDetectionService().start(ServiceManager.me().getAudioListenerService());
					}
				}
			}
		}catch (Exception ex)
		{
			Log.logErrorNoUi("Exception pauseApp: ", ex);
		}
	}	
		
	public void reactivateAppIfNotLeftWithHomeButton()
	{
		if (!hasUserLeaveWithHomeButton())
		{
			IScreenOnOffService service = ServiceManager.me().getScreenOnOffService();
			if (service != null)
				service.unlockScreen();
		}
	}
	/**
	 * Resets every static singleton so a new instance starts clean. The released instance gets
	 * mRunOnce set to true and ThisNavBr becomes null. With callSerially the reset runs on the UI
	 * thread, otherwise at once; exceptions are only printed.
	 */
	public static void initStatic(boolean callSerially)
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				try {
					if (ThisNavBr != null)
						ThisNavBr.mRunOnce = true;
					ThisNavBr = null;
				
					GuiMaster.initStatic();
					Executor.initStatic();
					MapComponentAdapter.initStatic();
					FileRecordStore.initStatic();
					GpsManagementDialog.initStatic();
					GpsReceiver.initStatic();
					ProgressDlg.initStatic();
					PropertyViewerMe.initStatic();
					LicenseManager.initStatic();
					LocationProvider.initStatic();
					LocationSearchDialogCrossPlatform.initStatic();
					NmsAdrSearchDialog.initStatic();
					NmsManagementDialog.initStatic();
					NmsManager.initStatic();
					NmsSendDialog.initStatic();
					TrackManagementDialog.initStatic();
					PropertyTypeInfo.initStatic();
					WmImageItem.initStatic();
					PoiProvider.initStatic();
					
					HttpConnectionEx.initStatic();
					NetContentLoader.initStatic();
					DirectoryManager.initStatic();
					NMS.initStatic();
			
					Permissions.initStatic();
					Application.initStatic();
		
					StatisticProvider.initStatic();
					
					MapSymbols.initStatic();
					
					Elevations.initStatic();
				
					MapUtil.initStatic();
					
					PluginManager.initStatic();
				
					GraphLayer.initStatic();
					
					StartMenu.initStatic();
				
					AppPaymentManager.initStatic();
				
					NetMapDescriptors.initStatic();
		
					ServiceManager.initStatic();
		
					TiledMapPostprocessorManager.initStatic();
					
					ThisNavBr = null;

					ApemapAnalytics.reset();

					System.gc();
				}catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		};
		if (callSerially)
			GuiMaster.callSerially(r);
		else
			r.run();
	}

	public String getName()
	{
		return null;
	}
	public String getInfo()
	{
		return null;
	}
	public int getId()
	{
		return 0;
	}
	/**
	 * Handling a received file waits until the application is ready and then runs on the
	 * LIFE_TRACKING executor.
	 */
	protected void fileReceivedApp(final String file) 
	{
		executeWhenAppIsReady(new Runnable() {
			public void run() {
				new FileReceivedHandler().fileReceived(file);
			}
		}, ExecutorId.LIFE_TRACKING);
	}
}
