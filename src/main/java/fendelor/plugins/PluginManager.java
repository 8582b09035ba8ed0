/*
 * Starts the application's plugins through PluginInitializer objects whose constructors run each
 * plugin's init at once, unless the plugin is deactivated or lacks its license. init stores the
 * application in the static mApp, which the anonymous init bodies read, so mApp must be set before
 * any initializer is built. initStatic uninitialises five plugins with that same reference and
 * then clears it. Two plugins are gated by getPluginSupport bits and two are bound to a license
 * content.
 */
package fendelor.plugins;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.PhoneInfo;
import fendelor.license.ContentIdAndStatus;
import fendelor.license.ILicenseManager;
import fendelor.license.LicenseManager;
import fendelor.plugins.FileSyncFtp.FileSyncFtp;
import fendelor.plugins.HeartRate.HeartRate;
import fendelor.plugins.History.History;
import fendelor.plugins.KeyAssign.KeyAssign;
import fendelor.plugins.Overlay.Overlay;
import fendelor.plugins.StartNavigation.StartNavigation;
import fendelor.plugins.TrackSearch.TrackSearch;
import fendelor.plugins.Waypoints.Waypoints;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;

public class PluginManager
{
	static IApplication mApp;
	
	
	/**
	 * Bit flags matched against IApplication.getPluginSupport(). In this class only
	 * PLUGIN_TRACKSEARCH and PLUGIN_WAYPOINTS are tested.
	 */
	public static final int PLUGIN_KEYS =1,
							PLUGIN_LIFETRACKING =(1<<1),
	                        PLUGIN_TRACKSEARCH =(1<<2),
	                        PLUGIN_TRACKSTATISTIC = (1<<3),
	                        PLUGIN_WAYPOINTS = (1<<4),
	                        PLUGIN_FILESYNC = (1<<5);

	
	public static void initStatic()
	{
		KeyAssign.uninit(mApp);
		TrackSearch.uninit(mApp);
		Waypoints.uninit(mApp);		
		History.uninit(mApp);
		HeartRate.uninit(mApp);
		mApp = null;
	}
	
	/**
	 * Initialisiert alle Plugins.
	 */
	public static void init(IApplication app)
	{
		mApp = app;
		int plugins = app.getPluginSupport();
		// Every initializer here passes can_be_deactivated false. As a result, no property is
		// registered, the plugin is never deactivated, and the second argument does not affect
		// whether init runs.
		new PluginInitializer(KeyAssign.getPluginName(), true, false)
		{
			public void init() throws Exception
			{
				KeyAssign.init(mApp);
			}
		};
		if ((plugins&PLUGIN_TRACKSEARCH) != 0)
		{
			new PluginInitializer(TrackSearch.getPluginName(), Application.isTouchSrceen(), false)
			{
				public void init() throws Exception
				{
					TrackSearch.init(mApp);
				}
			};
		}
		if ((plugins&PLUGIN_WAYPOINTS) != 0)
		{
			new PluginInitializer(Waypoints.getPluginName(), true, false)
			{
				public void init()throws Exception 
				{
					Waypoints.init(mApp);
				}
			};
		}
		new PluginInitializer(FileSyncFtp.getPluginName(), PhoneInfo.isVendor(9), false)
		{
			public void init() throws Exception
			{
				FileSyncFtp.init(mApp);
			}
		}; 	
		new PluginInitializer(History.getPluginName(), true, false)
				{
			public void init() throws Exception
			{
				History.init(mApp);
			}
		};
		// Overlay and StartNavigation share the PluginOverlay license. Without that license, their
		// init waits for requestInitPlugin.
		new PluginInitializer(Overlay.getPluginName(), true, false, ILicenseManager.PluginOverlay)
		{
			public void init() throws Exception
			{
				Overlay.init(mApp);
			}
		};
		new PluginInitializer(StartNavigation.getPluginName(), PhoneInfo.isVendor(9), false, ILicenseManager.PluginOverlay)
		{
			public void init() throws Exception
			{
				StartNavigation.init(mApp);
			}
		};
	}
		
	public static class PluginInitializer implements IPluginInitializer
	{
		private String mName;
		private boolean mInitialized, mDeactivated;
		
		public String getName()
		{
			return mName;
		}
		
		public PluginInitializer(String name, boolean is_active_when_standard, boolean can_be_deactivated)
		{
			this(name, is_active_when_standard, can_be_deactivated, null);
		}
		
		/**
		 * Erstellt einen Plugininitializer
		 * @param name Name des Plugins, daraus wird der Property-Name abgeleitet
		 * @param is_active_when_standard True wenn das Plugin standardmäßig aktiviert ist, sonst false
		 * @param can_be_deactivated True wenn das Plugin deaktivierbar ist, sonst false
		 * @param bound_to_licese Inhalt, an dessen Lizenz dieses Plugin gebunden ist, oder null
		 */
		public PluginInitializer(String name, boolean is_active_when_standard, boolean can_be_deactivated, 
				ContentIdAndStatus bound_to_licese)
		{
			// Property key for the on/off switch; for example, a plugin named "Foo" uses
			// "ext.Foo".
			String plugin_name = "ext." + name;
			try
			{
				mName = name;
				String prop_value = "";
				if (can_be_deactivated)
				{
					PropertyManagerMe.getInstance().setPropertyTypeInfo(plugin_name, is_active_when_standard ? "true" : "false",
						new PropertyTypeInfo(
							128, //Typ
							2,
							10,
							plugin_name, //Name der Gruppe
							"Plugin ein- ausschalten")); //Beschreibung des Items
					prop_value = PropertyManagerMe.getInstance().getProperty(plugin_name);
				}
				// Deactivated only when deactivation is allowed and the stored property is not
				// "true". When deactivation is disallowed, prop_value stays empty and is never
				// consulted.
				mDeactivated = can_be_deactivated && !prop_value.equals("true");
				boolean licenseAvailable = true;
				if (bound_to_licese != null)
				{
					bound_to_licese.addPluginInitilizer(this); //Bindet das Initialisieren des Plugins an das Abfragen der Lizenz
					licenseAvailable = LicenseManager.me().hasLicenseForContent(bound_to_licese);
				}
				// init runs inside the constructor, before any anonymous subclass fields are set,
				// so overrides may use only static state such as mApp.
				if (licenseAvailable && !mDeactivated)
				{
					init();					
					mInitialized = true;
				}//sonst: Initialisierung erst über requestInitPlugin()
			}
			catch (Exception e)
			{
				// A failure leaves mInitialized false and stores "false" under the key. That
				// stored value is read back only by plugins built with can_be_deactivated true.
				Log.logError("Fehler beim Initialisieren des Plugins \"" + name + "\"\nPlugin wurde deaktiviert!", e);
				//Wenn Fehler dann Deaktivieren, damit es beim nächsten mal nicht wieder passiert!!!
				try
				{
					PropertyManagerMe.getInstance().setProperty(plugin_name, "false");
				}
				catch (Exception e2)
				{					
				}
			}
		}
		
		/**
		 * Das Plugin wird mit diesem Aufruf initialisiert, sofern es nicht deaktiviert
		 * oder bereits initialisiert ist.
		 */
		public void requestInitPlugin()
		{
			// A deactivated or already started plugin only logs. A failing init is logged without
			// UI and leaves mInitialized false, so a later call tries again.
			try
			{
				if (mDeactivated)
					Log.logErrorNoUi("#Plugin " + mName + ": requestInitPlugin() - deactivated.");
				else if (mInitialized)
					Log.logErrorNoUi("#Plugin " + mName + ": requestInitPlugin() - already initialized.");
				else 
				{
					init();
					mInitialized = true;
				}
			}
			catch (Exception e)
			{
				Log.logErrorNoUi("#Plugin " + mName + ": requestInitPlugin()", e);
			}
		}
		
		/**
		 * Empty by default. Each anonymous subclass in PluginManager.init overrides it to start
		 * its plugin.
		 */
		public void init() throws Exception
		{
			
		}
	}
}
