/*
 * Adds a "Sync mit PC" entry to the home menu that opens a sync dialog when selected. init stores
 * the application and one instance in static fields, and the menu callback reaches the dialog
 * through that instance. For this reason init must run before the entry is chosen, and uninit
 * clears both fields.
 */
package fendelor.plugins.FileSync;

import fendelor.apps.common.IApplication;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;

public class FileSync
{
	static IApplication mApp;
	public boolean mBusy;
	
  
	/** Returns the name of this plugin. */
	public static String getPluginName()
	{
		return "FileSync";
	}
	
	private FileSync()
	{
	}
	
	public static FileSync mThis;
	public static void init(IApplication app) throws Exception
  {
		mApp = app;
		mThis = new FileSync();
		mApp.getMenuManager().getHomeMenu().addItem(
				new MenuItemDef("Sync mit PC","load.svg",new IMenuCallback() {
		
			public void onMenuItemSelected(Object clientParam) 
			{
				FileSync.mThis.showFileSyncDialog();
			}
		}
		).setDescription( "Daten mit PC Synchronisieren")
		);
  }	
	
	public static void uninit(IApplication app)
  {
		mApp = null;
		mThis = null;
	}

  
  private void showFileSyncDialog()
  {
  	try
  	{
  		FileSyncDialog dlg = new FileSyncDialog();
  		// Any exception while building or showing the dialog is only printed, so the menu callback
  		// never throws.
  		dlg.showDisplayable();
  	}
    catch(Exception e)
    {
    	e.printStackTrace();
    }
  }
 
}
