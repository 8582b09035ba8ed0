/*
 * Adds a search-menu item labelled with the history help text; each time it is selected, it builds
 * a new HistoryList and shows it animated through the application GUI, so the list always reflects
 * the current history.
 */
package fendelor.plugins.History;

import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IApplication;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;
import fendelor.util.MyHashtable;

public class History {
	private static IApplication mApp;
	private static History mInst;

	public static String getPluginName() {
		return "History";
	}

	public static void init(IApplication app) throws Exception {
		mApp = app;
		mInst = new History();
		mApp.getMenuManager().getSearchMenu().addItem(
				new MenuItemDef(HelpInfo.HelpSearch_History,
				
						new IMenuCallback() {
							public void onMenuItemSelected(Object context) {
								HistoryList history_list = new HistoryList();
								Application.getInstance().getGui()
										.showTopAnimated(history_list);
							}
						}));
	}

	public static void uninit(IApplication app) {
		mApp = null;
		mInst = null;
	}

	private MyHashtable mKeyCmdAssignments = new MyHashtable();

	public String toString() {
		return "History";
	}


}
