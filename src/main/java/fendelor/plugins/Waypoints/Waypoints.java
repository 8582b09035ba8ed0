/*
 * Runs the waypoint plugin. init builds one shared instance, adds "add" and "show list" entries to
 * the waypoint menu that call into it, and registers it for application events. The instance owns
 * a POI info view that lists only user POIs and refills itself on the UI thread whenever POIs or
 * the location change while it is visible. It also owns a navigation command pane wired to POI and
 * location updates. Adding a waypoint goes through the application's POI GUI with this instance as
 * the Runnable, whose run refreshes the map's POIs.
 */
package fendelor.plugins.Waypoints;

import onyx.collection.IEntryFilter;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.mapobject.nav.NavDefaults;
import onyx.mapobject.nav.gui.NavCommandInfoPaneDisplayer;
import onyx.util.notification.IChangedListener;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationEvent;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.IApplicationCallback;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.PoiInfoView;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;
import fendelor.map.MapDescriptorBase;
import fendelor.poi.IPoiProviderListener;
import fendelor.poi.PoiProvider;
import fendelor.util.ApemapAnalytics;
import fendelor.util.CollectionHelper;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class Waypoints implements IApplicationCallback, Runnable
{
	static IApplication mApp;
	
    /**
     * These are consecutive option indices starting at 0; the suffix names the setting each index
     * stands for.
     */
    public static final int mWaypoints_AutoCloseMode_Off = 0;
    public static final int mWaypoints_AutoCloseMode_5s  = 1;
    public static final int mWaypoints_AutoCloseMode_10s = 2;
    public static final int mWaypoints_AutoCloseMode_30s = 3;
    public static final int mWaypoints_AutoCloseMode_60s = 4;

    public static final int mWaypoints_AutoPopupDistance_10m = 0;
    public static final int mWaypoints_AutoPopupDistance_50m = 1;
    public static final int mWaypoints_AutoPopupDistance_100m = 2;
    public static final int mWaypoints_AutoPopupDistance_500m = 3;
    public static final int mWaypoints_AutoPopupDistance_1km = 4;

    public static final int mWaypoints_AutoPopupMode_Off = 0;
    public static final int mWaypoints_AutoPopupMode_NaviPoints = 1;
    public static final int mWaypoints_AutoPopupMode_Always = 2;
      
    static final String PROPERTY_AUTO_CLOSE_MODE = "waypoints.autoclosemode";
    static final String PROPERTY_AUTO_POPUP_DISTANCE = "waypoints.autopopupdistance";
    static final String PROPERTY_AUTO_POPUP_MODE = "waypoints.autopopupmode";  
	
	
	// PLUGIN STATIC DATA and METHODS
	private static Waypoints mInst;
	
	public static String getPluginName() 
	{
		return StringTable.mWaypoints;
	}
	
	/**
	 * The instance is created before the menu items are added. Their callbacks read mInst when
	 * selected rather than capturing it.
	 */
	public static void init(IApplication app) throws Exception
	{
		mApp = app;
		mInst = new Waypoints();
		mApp.getMenuManager().getWpMenu().addItem(new MenuItemDef(HelpInfo.HelpPois_Add, new IMenuCallback() { public void onMenuItemSelected(Object context) { mInst.doAddWaypoint(); } }));
		mApp.getMenuManager().getWpMenu().addItem(new MenuItemDef(HelpInfo.HelpPois_ShowList, new IMenuCallback() { public void onMenuItemSelected(Object context) { mInst.doShowWaypoints(); } }));
		
		Application.addApplicationListener(mInst);		
		NavDefaults.getInstance().init();
	}
	
	/**
	 * Only the two static references are cleared; nothing that init registered is removed here.
	 */
	public static void uninit(IApplication app)
	{
		mApp = null;
		mInst = null;
	}
	
	
	
	// INSTANCE DATA and METHODS
	private PoiInfoView mInfoView;
	private NavCommandInfoPaneDisplayer mNavCommandInfoPaneDisplayer;
	
	private Waypoints() throws Exception 
	{
		// A one-element array lets the anonymous classes below flip a flag, which a captured local
		// could not do because captured locals must be effectively final.
		final boolean[] ignoreNextPoiChange = new boolean[1];
		if (mInfoView == null)
		{
			// Init info view
			mInfoView = new PoiInfoView(null, true)
			{
	            // Jumping to a location sets the flag, so the next POI change notification is
	            // skipped instead of refilling the list.
	            protected void gotoLocation(Coordinate pos)
	            {
	            	ignoreNextPoiChange[0] = true;
	            	super.gotoLocation(pos);
	            }
	        };
	        
	        // A notification consumed by the flag clears it. Otherwise the list is refilled with
	        // user POIs, and only while the view is visible.
	        PoiProvider.getInstance().setPoiProviderListener(mInfoView.getClass().getName(), new IPoiProviderListener()
	        {
	            public void onPoisChanged(final PoiCollection pois)
	            {
	            	if (ignoreNextPoiChange[0])
	            		ignoreNextPoiChange[0] = false;
	            	else if (mInfoView.isVisible())
		                GuiMaster.callSerially(new Runnable() 
		                {
		                	public void run() { mInfoView.fill(getUserPois(pois.getPois())); }
		                });
	            }
			});			
	        
	        // Listen to location changed events
	        Application.getInstance().getLocationChangeNotifications().addListener(new IChangedListener<Coordinate>()
	        {
	            public void OnChanged(final Coordinate newValue)
	            {
	                if(mInfoView.isVisible())
	                {
	                    Log.println("Location changed: " + newValue);
	                    GuiMaster.callSerially(new Runnable() 
		                {
		                	public void run() { mInfoView.fill(newValue); }
		                });			       
	                }
	            }
	        });
		}
		
		// Init navigation info view
		if (mNavCommandInfoPaneDisplayer == null)
		{
			// The pane serves as both a POI provider listener and a location listener, registered
			// under its own class name.
			mNavCommandInfoPaneDisplayer = new NavCommandInfoPaneDisplayer();
			PoiProvider.getInstance().setPoiProviderListener(mNavCommandInfoPaneDisplayer.getClass().getName(), mNavCommandInfoPaneDisplayer);
			Application.getInstance().getProvider().addLocationListener(mNavCommandInfoPaneDisplayer);
		}		
	}
	
	/**
	 * Keeps only entries whose isUserPoi returns true; both POI-based fills of the list go through
	 * this filter.
	 */
	private static VectorNS<Poi> getUserPois(VectorNS<Poi> allPois)
	{
		return CollectionHelper.filter(allPois, new IEntryFilter<Poi>()
		{
			public boolean shouldTakeEntry(Poi entry) { return entry.isUserPoi(); }
	    });
	}

	public void onApplicationEvent(ApplicationEvent reason, Object context) {}
	/**
	 * This instance is the Runnable handed to addPoiGui in doAddWaypoint. run asks the map to
	 * refresh its POIs and does nothing while there is no map.
	 */
	public void run() { if (Application.getInstance().getMap() != null) Application.getInstance().getMap().refreshPois(true); }
	
	/**
	 * The list is refilled before every showing because the listeners only update it while it is
	 * visible. A failure is only logged, and the counter is still incremented.
	 */
	private void doShowWaypoints()
	{
		// Show list (must be updated every time)
		try
	    {
			mInfoView.fill(getUserPois(PoiProvider.getInstance().getPois().getPois())); 
			mInfoView.showTopAnimated(null, 0, null);
	    }
	    catch(Exception e)
	    {
	        Log.logErrorNoUi("Waypoints.onMenuItemSelected", e);
	    }
		ApemapAnalytics.values().mWayPointCount++;
	}
	
	/**
	 * On a 3D map only an info alert appears; otherwise the add-POI GUI starts. The counter counts
	 * both cases, but nothing happens without an application instance.
	 */
	private void doAddWaypoint()
	{
		if (Application.getInstance() != null)
		{
			final MapDescriptorBase map = Application.getInstance().getMap().getOpenedMap();
	        if (map != null && map.is3dMap())
	        {
	        	AlertBox.showInfoExit(StringTable.mInformation, StringTable.mFunctionNotAvailableForMap);
	        }
	        else
	        {
	            Application.getInstance().getPois().addPoiGui(this);
	        }
	        ApemapAnalytics.values().mWayPointCount++;
		}
	}
	
	public String toString() { return getPluginName(); }
	/**
	 * Equality and hash both use toString, the plugin name, so any object whose toString equals
	 * that name compares equal.
	 */
	public boolean equals(Object obj) { return obj != null ? toString().equals(obj.toString()) : false; }
	public int hashCode() { return (""+this).hashCode(); }	
}
