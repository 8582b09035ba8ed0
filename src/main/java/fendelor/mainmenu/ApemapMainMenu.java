/*
 * Builds the application's pulldown menu on a supplied IMainMenu. The constructor adds top-level
 * sections for home, search, store, track and waypoint, plus NMS on supported non-iPhone
 * platforms, and fills each with item definitions whose callback is this object. Items added
 * through the adapter also get hot-button and online-help commands, and their app command is
 * registered once the app is ready. A selection enters onMenuItemSelected, which tries each
 * section handler in turn by reference identity. The NMS section starts empty and is filled by
 * initNmsMenu once templates load on a background executor.
 */
package fendelor.mainmenu;

import javax.microedition.lcdui.ListLegacy;

import onyx.platform.Platform;

import fendelor.apps.common.AppCommandView;
import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.common.IMenuManager;
import fendelor.apps.common.PhoneInfo;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.PropertyViewerMe;
import fendelor.gui.StartMenu;
import fendelor.lang.StringTable;
import fendelor.location.LocationSearchDialogCrossPlatform;
import fendelor.nms.NMS;
import fendelor.plugins.TrackSearch.TrackSearchDialog;
import fendelor.track.Track;
import fendelor.util.BuildInfo;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import fendelor.util.MultiInputTrigger;
import fendelor.util.UITask;

public class ApemapMainMenu implements IMenuManager, IMenuCallback {
	// top level items
    private MenuItemDef mHomeMenuItemDef          	= create("MENU", "home.svg");
    private MenuItemDef mSearchItemDef          	= create("SUCHE", "search.svg");
    private MenuItemDef mStoreMenuItemDef           = create("SPEICHERN", "download.svg");
    private MenuItemDef mTrackMenuItemDef			= create("TRACK", "track.svg");
	private MenuItemDef mWpMenuItemDef				= create("WP", "wp.svg");
	private MenuItemDef mNmsMenuItemDef          	= create("NMS", "nms.svg");
    
    
    // second level items
        // home
        private MenuItemDef CMD_GPS                	= create(HelpInfo.HelpDefault_Gps);
        private MenuItemDef CMD_MAPS               	= create(HelpInfo.HelpDefault_LayerSwitch);
        private MenuItemDef CMD_HELP               	= create(HelpInfo.HelpDefault_Help);
        private MenuItemDef CMD_PROPERTIES         	= create(HelpInfo.HelpDefault_Properties);
        private MenuItemDef CMD_EXIT               	= create(HelpInfo.HelpDefault_Exit);
        
        // search
        private MenuItemDef CMD_DB           		= create(HelpInfo.HelpSearch_Location);
        private MenuItemDef CMD_DB_RESULT     		= create(HelpInfo.HelpSearch_LastSearch);
        
        private MenuItemDef CMD_TRACK_OPEN     	= create(HelpInfo.HelpTrack_OpenTrack);
        private MenuItemDef CMD_TRACK_DRAW     	= create(HelpInfo.HelpTrack_DrawTrack);
        private MenuItemDef CMD_TRACK_RECORD 	 	= create(HelpInfo.HelpTrack_StartRecord);
        private MenuItemDef CMD_TRACK_CLOSE    	= create(HelpInfo.HelpTrack_CloseTrack);
        
        private MenuItemDef CMD_SET_DEST_PT    = create(HelpInfo.HelpPois_SetDestPt);
        private MenuItemDef CMD_CLEAR_DEST_PT   = create(HelpInfo.HelpPois_ClearDestPt);
        
        // store
        private MenuItemDef CMD_STORE_MAP_FULL 	= create(HelpInfo.HelpStoreOperations_StoreMapFull);
        private MenuItemDef CMD_STORE_MAP      	= create(HelpInfo.HelpStoreOperations_StoreMapArea);
        private MenuItemDef CMD_DELETE_MAP     	= create(HelpInfo.HelpStoreOperations_DeleteMapArea);
        private MenuItemDef CMD_STORE_TRACK    	= create(HelpInfo.HelpStoreOperations_StoreMapTrack);
        private MenuItemDef CMD_STORE_LOCATIONS	= create(HelpInfo.HelpStoreOperations_StoreLocations);
        
        // nms
        private MenuItemDef CMD_NMS_SEND 		= create(HelpInfo.HelpNmsOperations_Send);
        private MenuItemDef CMD_NMS_MSGS 		= create(HelpInfo.HelpNmsOperations_Manage);
        private MenuItemDef CMD_NMS_CREATE_SOS 	= create(HelpInfo.HelpNmsOperations_CreateSos);
        
        // all
        private MenuItemDef CommandShowHotButton = create(StringTable.mAppCmdsTitle, null);
        private MenuItemDef CommandShowOnlineHelp = create(StringTable.mOnlineHelp, null);
        
    // special stuff
        private NMS[] loadedNsm; // temporary storage
        

        private IMainMenu mMainMenu;
        private ISubMenu mHomeMenuItem;
        private ISubMenu mSearchItem;
        private ISubMenu mStoreMenuItem;
        private ISubMenu mTrackMenuItem;
    	private ISubMenu mWpMenuItem;
        private ISubMenu mNmsMenuItem;
        
	public ApemapMainMenu(IMainMenu menu) {
		mMainMenu = menu;
        
		// Hidden checkers are attached to the definitions before any item is added, so each
		// definition carries its checker when it reaches the menu.
		setupHiddenChecks();
        mHomeMenuItem = addItem(menu, mHomeMenuItemDef);
        	mHomeMenuItem.addItem(CMD_MAPS);
			mHomeMenuItem.addItem(CMD_GPS);
			mHomeMenuItem.addItem(CMD_PROPERTIES);
			mHomeMenuItem.addItem(CMD_HELP);
			
			// The exit item is added only when phone flag 1024 is not set.
			if (!PhoneInfo.getPhone().IsFlagSet(1024)) {
				mHomeMenuItem.addItem(CMD_EXIT);
			}
		mSearchItem = addItem(menu, mSearchItemDef);
			mSearchItem.addItem(CMD_DB);
			mSearchItem.addItem(CMD_DB_RESULT);
		mStoreMenuItem = addItem(menu, mStoreMenuItemDef);
			mStoreMenuItem.addItem(CMD_STORE_MAP_FULL);
			mStoreMenuItem.addItem(CMD_STORE_MAP);
			mStoreMenuItem.addItem(CMD_DELETE_MAP);
			mStoreMenuItem.addItem(CMD_STORE_TRACK);
			mStoreMenuItem.addItem(CMD_STORE_LOCATIONS);
		mTrackMenuItem = addItem(menu, mTrackMenuItemDef);
			mTrackMenuItem.addItem(CMD_TRACK_RECORD);
			mTrackMenuItem.addItem(CMD_TRACK_DRAW);
			mTrackMenuItem.addItem(CMD_TRACK_OPEN);
			mTrackMenuItem.addItem(CMD_TRACK_CLOSE);
		mWpMenuItem = addItem(menu, mWpMenuItemDef);
			mWpMenuItem.addItem(CMD_SET_DEST_PT);
			// Clear-destination starts hidden; afterwards its hidden checker decides visibility.
			mWpMenuItem.addItem(CMD_CLEAR_DEST_PT).setHidden(true);
		// When this condition fails, mNmsMenuItem stays null and the private initNmsMenu(NMS[])
		// does nothing.
		if (!Platform.Instance.isIphone() && 
				Application.getInstance().isNmsSupported()) {
			mNmsMenuItem = addItem(menu, mNmsMenuItemDef);
			// nms items are added later by initNmsMenu
		}
	}
	
	/**
	 * Only items added to the returned adapter are post-processed, not the top-level item itself.
	 * NMS items created later in initNmsMenu pass through it too, so they also get both commands
	 * and command registration.
	 */
	private ISubMenu addItem(IMainMenu mainMenu, final MenuItemDef item) {
		ISubMenu subMenu = mainMenu.addItem(item);
		return MainMenuUtil.createSubMenuAdapter(subMenu, new ISubMenuItemPostProcessor() {
			@Override
			public void onAfterItemAdded(MenuItemDef itemDef, ISubMenuItem subMenuItem) {
				subMenuItem.addCommand(CommandShowHotButton);
				subMenuItem.addCommand(CommandShowOnlineHelp);
				assignHelpInfoAndRegisterAppCommand(itemDef, itemDef.getHelpInfo());
			}
		});
	}
	
	/**
	 * The catch covers only failures while scheduling. Errors inside init() do not reach it, and
	 * show() rebuilds the menu only when loadedNsm is non-null.
	 */
	public void initNmsMenu() {
		try {
			Executor.exec(new UITask() {
				@Override
				public void init() throws Exception {
					loadedNsm              = NMS.load(NMS.TYPE_TEMPLATE);	
				}
				@Override
				public void show() {
					if (loadedNsm != null) {
						initNmsMenu(loadedNsm);
					}
				}
			}, ExecutorId.LOCATION_PROVIDER);
		} catch (Exception ex) {
			Log.logErrorNoUi("NMS not found!", ex);
		}
	}
	
	private void initNmsMenu(NMS[] nmsList) {
		if (mNmsMenuItem != null) {
			// Clearing first keeps repeated calls from duplicating entries.
			mNmsMenuItem.removeAll();
			
			HelpInfo.HelpNmsOperations_CreateSos.cloneReset();
			for(int i = 0;i < nmsList.length;i++) {
				final NMS curNms = nmsList[i];
				if (curNms.isTemplate() && curNms.isEmergency()) {
					// Each emergency template gets its own HelpInfo clone, built from the
					// template's name and message (an empty string when the message is null). Each
					// also gets its own callback that captures curNms, so selecting it opens the
					// send dialog with that template and never passes through onMenuItemSelected.
					final HelpInfo info = HelpInfo.HelpNmsOperations_CreateSos.clone(nmsList[i].getName(), nmsList[i].getMessage() != null ? nmsList[i].getMessage() : "");
					mNmsMenuItem.addItem(new MenuItemDef(info, new IMenuCallback() {
						
						@Override
						public void onMenuItemSelected(Object context) {
							Application.getInstance().showNmsSendDialog(curNms, true);
						}
						
					}));
				}
			}
			
			// The generic SOS item appears only when no emergency template was found. Send and
			// manage are always appended last. For example, two templates with one emergency give
			// three items: that template, send, manage.
			if (mNmsMenuItem.getItemCount() == 0) {			
				mNmsMenuItem.addItem(CMD_NMS_CREATE_SOS);
			}
			mNmsMenuItem.addItem(CMD_NMS_SEND);
			mNmsMenuItem.addItem(CMD_NMS_MSGS);
		}
	}
	
	/**
	 * Both create helpers bind this object as the callback, which is what routes selections into
	 * onMenuItemSelected.
	 */
	private MenuItemDef create(String name, String icon) {
		return new MenuItemDef(name, icon, this);
	}
	
	private MenuItemDef create(HelpInfo helpInfo) {
		return new MenuItemDef(helpInfo, this);
	}
	
	/**
	 * getAppCommand may return null, in which case nothing is registered. Registration is deferred
	 * until the app is ready and runs on the UI thread. Failures at either stage are only logged,
	 * so menu construction continues.
	 */
	private void assignHelpInfoAndRegisterAppCommand(MenuItemDef itemDef, HelpInfo helpInfo) {
		try {
			final IAppCommand cmd = itemDef.getAppCommand(helpInfo);
			
			if (cmd != null) {
				NavBrowser.executeWhenAppIsReady(new Runnable() {
					
					@Override
					public void run() {
						try {
							Application.getInstance().getAppCommandManager().registerAppCommand(cmd);
						} catch (Exception e) {
							Log.logErrorNoUi("#assignHelpInfoAndRegisterAppCommand-register", e);
						}
					}
				}, MultiInputTrigger.UI_THREAD);
			}
		} catch (Exception e) {
			Log.logErrorNoUi("#assignHelpInfoAndRegisterAppCommand", e);
		}
	}

	@Override
	public ISubMenu getHomeMenu() {
		return mHomeMenuItem;
	}
	
	@Override
	public ISubMenu getPropertyMenu() {
		// A new dialog is built on every call. If initialization fails, the error is logged but
		// the dialog is still returned.
		PropertyViewerMe dlg = new PropertyViewerMe();
		try {
			dlg.initPropertyManager();
		} catch (Exception e) {
			Log.logError(StringTable.mError_0045, e);
		}
		return dlg;
	}

	@Override
	public ISubMenu getSearchMenu() {
		return mSearchItem;
	}

	@Override
	public ISubMenu getTrackMenu() {
		return mTrackMenuItem;
	}
	
	@Override
	public ISubMenu getWpMenu() {
		return mWpMenuItem;
	}

	@Override
	public ISubMenu getStartMenu() {
		return StartMenu.getAdditionalStartMenuItems();
	}
	
	
	////////////////////////////////////////////////////////////////////////
	
	private void setupHiddenChecks() {
		CMD_DB_RESULT.setHiddenCheck(new IHiddenChecker() {
			
			@Override
			public boolean isHidden() {
				// The result item is hidden only when there are neither location search results
				// nor a last track search result.
				return LocationSearchDialogCrossPlatform.getResultsList() == null
						&& !TrackSearchDialog.hasLastSearchResult();
			}
		});
		
		CMD_TRACK_CLOSE.setHiddenCheck(new IHiddenChecker() {
			
			@Override
			public boolean isHidden() {
				return Application.getInstance().getTrack().getOpenedTrackApp() == null;
			}
		});
		
		// Together with the next checker this makes set and clear exclusive. With no track open,
		// set is visible and clear is hidden. With a single-point track open, set is hidden and
		// clear is visible. With a multi-point track open, both are hidden.
		CMD_SET_DEST_PT.setHiddenCheck(new IHiddenChecker() {
			
			@Override
			public boolean isHidden() {
				Track openedTrack = Application.getInstance().getTrack().getOpenedTrackApp();
				return openedTrack != null; // track already opened?
			}
		});
		
		CMD_CLEAR_DEST_PT.setHiddenCheck(new IHiddenChecker() {
			
			@Override
			public boolean isHidden() {
				Track openedTrack = Application.getInstance().getTrack().getOpenedTrackApp();
				return openedTrack == null || !openedTrack.isSinglePoint(); // no track opened or not a gps point? -> hidden
			}
		});
	}
	
	private void showPropertyDialog(){
		// The dialog is created when the task is constructed, while initPropertyManager runs in
		// the executor. show() displays the dialog only when the task recorded no error in mErr;
		// otherwise it logs the error.
		Executor.exec(new UITask() {
			PropertyViewerMe dlg = new PropertyViewerMe();
			
			@Override
			public void init() throws Exception {
				dlg.initPropertyManager();
			}
			
			@Override
			public void show()  {
				if (mErr == null) {
					dlg.showDisplayable();
				} else {
					Log.logError(StringTable.mError_0045, mErr);
				}
			}
		});
		
	}
	
	////////////////////////////////////////////////////////////////////////

	@Override
	public void onMenuItemSelected(Object item) {
		// Each handler returns true once it matches the item by reference, which stops the chain.
		// Only unmatched objects reach handleMenuItemActions, such as the tuples from the attached
		// commands.
		if (!handleHomeMenuActions(item)) {
			if (!handleSearchMenuActions(item)) {
				if (!handleStoreMenuActions(item)) {
					if (!handleTrackMenuActions(item)) {
						if (!handleWpMenuActions(item)) {
							if (!handleNmsActions(item)) {
								handleMenuItemActions(item);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * called just before the main menu dialog is shown; updates the border text with the version info.
	 */
	public void onBeforeShow() {
		if (mMainMenu != null) {
	    	mMainMenu.setBorderText(BuildInfo.getVersionsInfo());
		}
	}

	private boolean handleHomeMenuActions(Object item) {
		// These comparisons use identity, so they match only the exact definition instances stored
		// in the fields.
		if (item == CMD_MAPS) {
			Application.getInstance().getGui().showLayerSwitchDialog();
		} else if (item == CMD_GPS) {
			Application.getInstance().showGpsDialog();
		} else if (item == CMD_PROPERTIES) {
	    	showPropertyDialog();
	    } else if (item == CMD_HELP) {
	    	Application.getInstance().showHelpDialog();
	    } else if (item == CMD_EXIT) {
	    	Application.getInstance().requestExitApplication();
	    } else {
	    	return false;
	    }
		return true;
	}
	
	private boolean handleSearchMenuActions(Object item) {
		
		if (item == CMD_DB_RESULT) {
			ListLegacy list = LocationSearchDialogCrossPlatform.getResultsList();
		    // If the results list is gone, nothing is shown, but the item still counts as handled.
		    if (list != null) {
		    	GuiMaster.getDefaultDisplay().setCurrent(list);
		    }
		} else if (item == CMD_DB) {
			Application.getInstance().showLocationSearchDialog();	    	
	    } else {
	    	return false;
	    }
		return true;
	}
	
	private boolean handleStoreMenuActions(Object item) {
		if (item == CMD_STORE_MAP_FULL) {
			Application.getInstance().showDownloadMapsFullDialog();
	    } else if (item == CMD_STORE_MAP) {
	    	Application.getInstance().beginDownloadMap();
	    } else if (item == CMD_DELETE_MAP) {
	    	Application.getInstance().beginDeleteMap();
	    } else if (item == CMD_STORE_TRACK) {
	    	Application.getInstance().showStoreTrackDialog();
	    } else if (item == CMD_STORE_LOCATIONS) {
	    	Application.getInstance().showDownloadLocationsDialog();
	    } else {
	    	return false;
	    }
		return true;
	}
	
	private boolean handleTrackMenuActions(Object item) {
		if (item == CMD_TRACK_OPEN) {
			Application.getInstance().getTrack().openTrackGuiApp();
		} else if (item == CMD_TRACK_CLOSE) {
			Application.getInstance().getTrack().closeTrackApp();
		} else if (item == CMD_TRACK_RECORD) {
			Application.getInstance().getGui().showTrackRecordingWidget();
	    } else if (item == CMD_TRACK_DRAW) {
	    	Application.getInstance().getGui().requestEditOrDrawTrack();
	    } else {
	    	return false;
	    }
		return true;
	}
	
	private boolean handleWpMenuActions(Object item) {
		if (item == CMD_SET_DEST_PT) {
			Application.getInstance().showSetDestinationPointDialog();
	    } else if (item == CMD_CLEAR_DEST_PT) {
	    	// Clearing the destination closes the opened track, the same action as
	    	// CMD_TRACK_CLOSE.
	    	Application.getInstance().getTrack().closeTrackApp();
	    } else {
	    	return false;
	    }
		return true;
	}
	
	private boolean handleNmsActions(Object item) {
		boolean handled = false;
		
		if (item == CMD_NMS_MSGS) {
			Application.getInstance().showNmsDialog();
	    } else if (item == CMD_NMS_CREATE_SOS) {
	    	Application.getInstance().showNmsSendDialog(null, false);
	    } else if (item == CMD_NMS_SEND) {
	    	Application.getInstance().showNmsSendDialog(null, true);
	    } else {
	    	// handled is never changed, so an unmatched item returns false.
	    	return handled;
	    }
		return true;
	}
	
	/**
	 * Scans every registered app command and returns the first whose HelpInfo id equals the
	 * item's. It returns null when the item has no HelpInfo or nothing matches.
	 */
	private IAppCommand findAppCommand(MenuItemDef itemDef) {
		HelpInfo helpInfo = itemDef.getHelpInfo();
		
		if (helpInfo != null) {
			final IAppCommand[] cmds = Application.getInstance().getAppCommandManager().getAllAppCommands();
			// find the command with the same HelpInfo id
			for (IAppCommand command : cmds) {
				if (command.getHelpInfo().getId() == helpInfo.getId()) {
					return command;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Always returns false, and onMenuItemSelected ignores the result. The hot-button choice opens
	 * a view holding only the matched command. The help choice opens the item's info URL, or a
	 * fixed wiki page when the URL is null, and does nothing when there is no HelpInfo.
	 */
	private boolean handleMenuItemActions(Object item) {
		if (item instanceof MenuItemDefTuple) {
			MenuItemDefTuple tuple = (MenuItemDefTuple)item;
			
			if (tuple.getChild() == CommandShowHotButton) {
				try {
					IAppCommand cmd = findAppCommand(tuple.getParent());
					if (cmd != null) {
						new AppCommandView(new IAppCommand[] {cmd}, true).showDisplayable();
					}
				} catch (Exception e) {
					Log.logErrorNoUi("Launch AppCmd failed!", e);
				}
			} else if (tuple.getChild() == CommandShowOnlineHelp) {
				if (tuple.getParent().getHelpInfo() != null) {
					AlertBox.showIntent(tuple.getParent().getHelpInfo().getInfoUrl() != null ? tuple.getParent().getHelpInfo().getInfoUrl() : "http://help.example/wiki/index.php/Hauptseite");
				}
			}
		}
		return false;
	}
}
