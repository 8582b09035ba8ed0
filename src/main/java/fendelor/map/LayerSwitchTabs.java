/*
 * Builds a three-tab controller whose pages are the map management dialog, the POI category view
 * and the command list. Each tab gets an icon sized to the tab's preferred image size.
 * refreshState pushes the current location, enabled categories and commands into the three pages.
 */
package fendelor.map;

import javax.microedition.lcdui.Image;

import onyx.mapobject.gui.PoiCategoriesView;
import onyx.microedition.lcdui.TabController;
import onyx.microedition.lcdui.TabPage;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandExecutionList;
import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.util.IconState;
import fendelor.util.Icons;
import shared.onyx.util.VectorNS;

public class LayerSwitchTabs extends TabController {
	
	private MapManagementDialog mMapManagementDialog;
	private PoiCategoriesView mPoiCategories;
	private AppCommandExecutionList mAppCommands;
	
	public LayerSwitchTabs(MapManagementDialog map, PoiCategoriesView poiCategories, AppCommandExecutionList appCommands) {
		mMapManagementDialog = map;
		mPoiCategories = poiCategories;
		mAppCommands = appCommands;
		// Tabs are added in this order: maps, POIs, view.
		this.addTab(new TabPage(StringTable.mLayerTabMaps, getIcon("map.svg"), map));
		this.addTab(new TabPage(StringTable.mLayerTabPois, getIcon("wp.svg"), poiCategories));
		this.addTab(new TabPage(StringTable.mLayerTabView, getIcon("file.svg"), appCommands));
		this.setBottomOffset(0);
		this.setHeaderText("ape@map SV 1.4.0");
	}
	
	/**
	 * Sizes the icon to the tab's preferred image dimensions and uses the inverse icon state.
	 */
	private Image getIcon(String iconName) {
		return Icons.getIcon(
			Icons.mIconStyleSet.ListsStyleNoBox.withSize(
				getPreferredTabImageWidth(), getPreferredTabImageHeight()),
				IconState.DefaultInverse, iconName);
	}
	
	public void refreshState(AppCommand[] appCommands, final IMapLayerOptions options, VectorNS<Integer> enabledCategories, boolean poisEnabled) {
		// The dialog location is set only when both the application and its map exist.
		if (Application.getInstance() != null && Application.getInstance().getMap() != null) {
			mMapManagementDialog.setLocation(Application.getInstance().getMap().getLocation());
		}

		// checkValidItems runs from the Runnable passed here, and when it runs is left to
		// initMapsAsync. The POI and command refreshes below follow without waiting for it.
		mMapManagementDialog.initMapsAsync(0, new Runnable() {
			public void run() {
				mMapManagementDialog.checkValidItems();			  
			}			
		});
		mPoiCategories.refreshState(enabledCategories, poisEnabled);
		mAppCommands.refreshState(appCommands, options);
	}
}
