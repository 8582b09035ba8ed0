/*
 * Adds a property-menu item without an icon that opens an AppCommandView over every app command
 * from the application's command manager. init builds the single instance, which runs load first.
 * Equality and hashing use only the plugin name "AppCommands".
 */
package fendelor.plugins.KeyAssign;

import fendelor.apps.common.AppCommandView;
import fendelor.apps.common.IApplication;
import fendelor.lang.StringTable;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public class KeyAssign {
	private static IApplication mApp;
	private static KeyAssign mInst;

	public static String getPluginName() {
		return "AppCommands";
	}

	public static void init(IApplication app) throws Exception {
		mApp = app;
		mInst = new KeyAssign();
		mApp.getMenuManager().getPropertyMenu().addItem(
				new MenuItemDef(StringTable.mAppCmdsTitle,
						null,
						new IMenuCallback() {
							public void onMenuItemSelected(Object context) {
								mInst.showAppCommandView();
							}
				}));
	}

	public static void uninit(IApplication app) {
		mApp = null;
		mInst = null;
	}

	/**
	 * Exceptions thrown by load leave the constructor and reach the caller of init.
	 */
	private KeyAssign() throws Exception {
		load();
	}

	private static String getPluginDir() throws Exception {
		// Joins the application's "app" directory and the plugin name, adding a slash between them
		// only when the directory lacks one.
		return StringHelper.ensureSlashAtTheEnd(mApp.getDirectory("app")) + getPluginName();
	}

	private void save() {
	}

	private void load() throws Exception {
	}

	private void showAppCommandView() {
		try {
			new AppCommandView(mApp.getAppCommandManager().getAllAppCommands(),
					false).showDisplayable();
		} catch (Exception e) {
			// Errors are logged without showing a dialog and also printed, so a failure to open
			// the view leaves the current screen as it is.
			Log.logErrorNoUi("", e);
			e.printStackTrace();
		}
	}

	public String toString() {
		return getPluginName();
	}

	public boolean equals(Object obj) {
		// Compares by string form, so this object equals any non-null object whose toString is
		// "AppCommands".
		return obj != null ? toString().equals(obj.toString()) : false;
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
