/*
 * Adds a bottom-right app command that opens a coordinate dialog and makes the entered coordinate
 * the track's destination. Creating the plugin instance in init also sets
 * MapAtlas.AllowExportedMaps to true for the whole application.
 */
package fendelor.plugins.StartNavigation;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.OpenTrackReason;
import fendelor.location.Coordinate;
import fendelor.location.CoordinateDialog;
import fendelor.map.MapAtlas;
import fendelor.util.Log;

public class StartNavigation
{
	private static IApplication mApp;
	private static StartNavigation mInst;
	
	public static String getPluginName() { return "Start-Navigation"; }
	
	public StartNavigation() 
	{
		// A global side effect of constructing the plugin; uninit does not reset it.
		MapAtlas.AllowExportedMaps = true;
	}
	
	public static void init(IApplication app)
		throws Exception
	{
		mApp = app;
		mInst = new StartNavigation();
		
		mApp.getAppCommandManager().registerAppCommand(new AppCommand(HelpInfo.HelpStartNavigation, AppCommandVisibility.BottomRight)
		{
			public Object execute(IAppCommand cmd) throws Exception
			{	
				mInst.setDestinationPointGui();				
				return null;
			}
		});
	}
	
	public static void uninit(IApplication app)
	{
		mApp = null;
		mInst = null;
	}
		
	private void setDestinationPointGui()
	{
		try
		{
			new CoordinateDialog("Zielpunkt", null)
			{
				protected boolean onValueEntered(Coordinate coord)
				{
					// The dialog is hidden before the destination is set, so the track update
					// happens with the dialog already closed.
					hideDisplayable();
					mApp.getTrack().setLocationAsDestination(coord, OpenTrackReason.ByUserDirectly);
					return false;
				}
				
			}.showDisplayable(null);
		}
		catch (Exception e)
		{
			Log.logError("#StartNavigation.onMenuItemSelected() failed!", e);
		}
	}
	
	public String toString() { return getPluginName(); }
}
