/*
 * Builds the tour search form and runs the search. The form's choice groups save and restore their
 * selections under "TS." keys. A search turns them into a TrackSearchRequest stored in
 * TrackSearchRequest.mLastSearch, which runs online or offline inside an Executor task. The
 * results are paged into the RichList held by TrackSearch.mThis. Picking a result loads that
 * track, finds a map covering its first point, and opens both. State is shared through static
 * fields: mIsShown decides whether results take over the display, and the request's
 * mStartIdx/mEndIdx hold the current page. A location listener, registered only while the results
 * widget exists, reruns the search for each new SearchCoordinate.
 */
package fendelor.plugins.TrackSearch;

import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.ChoiceGroupUtility;
import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.WidgetStatus;
import onyx.platform.Platform;
import onyx.util.notification.IChangedListener;

import fendelor.apps.common.Application;
import fendelor.apps.common.OpenTrackReason;
import fendelor.apps.common.Permissions;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.ItemFactory;
import fendelor.gui.doc.Document;
import fendelor.io.InvalidFileVersionException;
import fendelor.lang.StringTable;
import fendelor.license.LicenseManager;
import fendelor.location.Coordinate;
import fendelor.location.SearchCoordinate;
import fendelor.map.IMapLayer;
import fendelor.map.MapAtlas;
import fendelor.map.MapDescriptor;
import fendelor.map.MapDescriptorBase;
import fendelor.map.MapLayerState;
import fendelor.map.MapLoader;
import fendelor.track.TrackUtil;
import fendelor.track.tour.TrackDB;
import fendelor.track.tour.TrackItem;
import fendelor.track.tour.TrackSearchRequest;
import fendelor.util.ApemapAnalytics;
import fendelor.util.Executor;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import fendelor.util.UITask;

/**
 * Serves as both the search form's command listener and the results list's command listener, so
 * commandAction tells the two apart by the Displayable it receives.
 */
public class TrackSearchDialog extends FormLegacy implements CommandListener,ItemStateListener, Runnable
{
	/**
	 * Reruns the search when the location changes, as long as the results widget is visible.
	 * Equality and hashCode use only the fixed name, so any two instances are equal.
	 */
	static class LocationChangedListener implements IChangedListener<Coordinate> {
		private TrackSearchDialog dlg;
		public LocationChangedListener(TrackSearchDialog dlg) {
			this.dlg = dlg;
		}
		public void OnChanged(final Coordinate newValue) {
			IWidget w = TrackSearch.mThis.mResultsList.getWidget();
			// Only SearchCoordinate values count, and only while the widget exists and reports a
			// visible mode above zero. Other location updates are ignored.
			if (newValue instanceof SearchCoordinate && w != null && w.getVisibleMode() > 0 ) {
				// Runs on the UI thread. Clearing mIsShown first keeps the finished search from
				// switching the display to the list, since showResult checks that flag.
				GuiMaster.callSerially(new Runnable() {
					public void run() {
						mIsShown = false;
						dlg.searchPosition(newValue);
					}
				});
			}
		}
		/**
		 * Compares only by toString, so any object whose string is the listener name counts as
		 * equal.
		 */
		public boolean equals(Object o) {
			return LocationListenerName.equals(o.toString());
		}
		public int hashCode() {
			return LocationListenerName.hashCode();
		}
		public String toString() {
			return LocationListenerName;
		}
	}
	private static final String LocationListenerName = "SearchLoc";

	private static final Command CMD_SEARCH = new Command(StringTable.mLocSearchDlg_Search, Command.OK, 2),
			CMD_NEW_SEARCH = new Command(StringTable.mLocSearchDlg_SearchNew, Command.SCREEN, 3);

	private static final Command CMD_BACK = GuiMaster.BACK_CMD;

	private static final Command CMD_NEXT = new Command(StringTable.mLocSearchDlg_Next, Command.SCREEN, 1),
			CMD_PREVIOUS = new Command(StringTable.mLocSearchDlg_Prev, Command.SCREEN, 1),
			CMD_INFO = new Command(StringTable.mChoiceTourInfo, Command.HELP, 6);

	/**
	 * Static, so it is shared by every dialog instance. While false, showResult leaves the display
	 * alone and Back from the list hides everything instead of going back to the form. A finished
	 * search sets it back to true.
	 */
	public static boolean mIsShown = true;
	
	public int getPriority(){
		return 1;
	}

	private static String LastSearchMode = "LastSearchMode",
			LastSearchSort = "LastSearchSort", LastSearchDuration = "LastSearchDuration", LastSearchDifficulty = "LastSearchDifficulty",
			LastSearchDistance = "LastSearchDifficulty";

	/**
	 * searchInternal compares only against NET_MODE_ONLINE, so NOT_SET and OFFLINE both lead to an
	 * offline search.
	 */
	static final int NET_MODE_NOT_SET = 0, NET_MODE_ONLINE = 1, NET_MODE_OFFLINE = 2;

	private ChoiceGroup mTypeChoice, mSearchModeChoice, mSortChoice, mDurationChoice,
			mDifficultyChoice, mDistanceChoice, mOfflineChoice;

	private ChoiceGroup mExModeChoice;

	private TrackSearchContent mCurTrackContent;

	private StringItem mLocationSearchField;

	/**
	 * Attached to every result row, so the info command reaches commandAction with the results
	 * list as its Displayable.
	 */
	private Command mItemCommands[] = { CMD_INFO };

	private Coordinate mCoordinate;

	/**
	 * True while a selected track is loading. It blocks a second selection from starting another
	 * load.
	 */
	private boolean progressIsActive = false;

	/**
	 * One ticker is reused for every search. A non-null ticker on the form marks a search in
	 * progress, and search() refuses to start another while it is set.
	 */
	private Ticker mTicker = new Ticker("...");

	private int mOnlineMode;

	private TrackSearchDialog This = this;

	/**
	 * Is 1 when the list's first row is the "previous" entry and 0 otherwise. It is subtracted
	 * when turning a selected row back into a result index.
	 */
	private int mOffset = 0;

	public LocationChangedListener mChangedListener = new LocationChangedListener(this);
	
	/**
	 * Starts from the map's current location when there is one; without it, search() does nothing.
	 * setItems(false) must run before the extended-mode setting is loaded, because it creates
	 * mExModeChoice. If the saved setting is checked, the items are rebuilt in extended form.
	 */
	public TrackSearchDialog(int onlineMode) {
		super(StringTable.mChoiceTourSearch);
		setTicker(null);
		This = this;
		mOnlineMode = onlineMode;
		if (TrackSearch.mApp != null && TrackSearch.mApp.getMap() != null) {
			mCoordinate = TrackSearch.mApp.getMap().getLocation();
		}
		
		addCommand(CMD_SEARCH);
		addCommand(CMD_BACK);
		setCommandListener(this);
		setItemStateListener(this);
		setItems(false);

		ChoiceGroupUtility.loadPropertys(mExModeChoice, "TS.ExModeChoice");
		boolean extmode = mExModeChoice.isSelected(0);
		if (extmode)
			setItems(true);
	}

	/**
	 * Clears the form and rebuilds it. Every choice group except the type choice is created only
	 * once, so its selections survive a rebuild. The type choice is recreated each time because
	 * compact mode uses TYPE[0] and extended mode uses TYPE_EX[0]. Saved selections are loaded
	 * last and override the defaults.
	 */
	private void setItems(boolean extMode) {
		deleteAll();

		if (mCoordinate != null) {
			mLocationSearchField = new StringItem(StringTable.mAroundPoint, mCoordinate.toString());
		} else {
			mLocationSearchField = new StringItem(StringTable.mAroundPoint, StringTable.mNoAroundCircle);
		}

		if (mDistanceChoice == null) {
			mDistanceChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mAroundCircle, ChoiceGroup.POPUP, TrackDB.DISTANCE, null);
		}
		if (mDifficultyChoice == null) {
			mDifficultyChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mDifficulty, ChoiceGroup.POPUP, TrackDB.DIFFICULTY, null);
		}

		// Defaults the radius to index 3, but loadChoiceSettings below replaces it whenever a
		// saved value exists. DISTANCE needs at least four entries.
		mDistanceChoice.setSelectedIndex(3, true);

		if (mDurationChoice == null) {
			mDurationChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mTrackStatistic_Duration, ChoiceGroup.POPUP, TrackDB.DURATION, null);
		}
		if (mSortChoice == null) {
			mSortChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mSortAbout, ChoiceGroup.POPUP, TrackDB.SORT, null);
		}
		if (mExModeChoice == null) {
			mExModeChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mWmList_Options, ChoiceGroup.MULTIPLE, new String[] { StringTable.mCmdSucheErweitert }, null);
		}

		
		
		if (mOfflineChoice == null) {
			mOfflineChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mOffline, ChoiceGroup.MULTIPLE, new String[] { StringTable.mCmdSucheLokal }, null);
			// The initial offline tick comes from the constructor's mode, and only when the group
			// is first created.
			mOfflineChoice.setSelectedIndex(0, (mOnlineMode == NET_MODE_OFFLINE));
		}
		
		ItemFactory.append(this, mOfflineChoice);
		append(mLocationSearchField);
		
		// Extended mode shows radius, difficulty, duration and sort. Compact mode shows only the
		// type and the mode toggle, but the hidden groups keep their values for fillSearchRequest.
		if (extMode) {
			mTypeChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mSportsType, ChoiceGroup.MULTIPLE, TrackDB.TYPE_EX[0], null);

			
			ItemFactory.append(this, mDistanceChoice);
			ItemFactory.append(this, mDifficultyChoice);
			ItemFactory.append(this, mDurationChoice);
			ItemFactory.append(this, mSortChoice);
			ItemFactory.append(this, mTypeChoice);
			ItemFactory.append(this, mExModeChoice);
		} else {
			mTypeChoice = ItemFactory.createChoiceGroupWithLineBreak(StringTable.mSportsType, ChoiceGroup.MULTIPLE, TrackDB.TYPE[0], null);
			ItemFactory.append(this, mTypeChoice);
			ItemFactory.append(this, mExModeChoice);
		}

		loadChoiceSettings();
	}

	/**
	 * These keys must match the ones in storeChoiceSettings, or the saved selections will not come
	 * back.
	 */
	private void loadChoiceSettings() {
		ChoiceGroupUtility.loadPropertys(mDifficultyChoice, "TS.DifficultyChoice");
		ChoiceGroupUtility.loadPropertys(mDistanceChoice, "TS.DistanceChoice");
		ChoiceGroupUtility.loadPropertys(mDurationChoice, "TS.DurationChoice");
		ChoiceGroupUtility.loadPropertys(mSortChoice, "TS.SortChoice");
		ChoiceGroupUtility.loadPropertys(mOfflineChoice, "TS.OfflineChoice");
		ChoiceGroupUtility.loadPropertys(mTypeChoice, "TS.TypeChoice");
	}

	private void storeChoiceSettings() {
		ChoiceGroupUtility.storePropertys(mDifficultyChoice, "TS.DifficultyChoice");
		ChoiceGroupUtility.storePropertys(mDistanceChoice, "TS.DistanceChoice"); // Umkreis
		ChoiceGroupUtility.storePropertys(mDurationChoice, "TS.DurationChoice");	// Dauer
		ChoiceGroupUtility.storePropertys(mSortChoice, "TS.SortChoice");
		ChoiceGroupUtility.storePropertys(mOfflineChoice, "TS.OfflineChoice");
		ChoiceGroupUtility.storePropertys(mTypeChoice, "TS.TypeChoice");
	}

	/**
	 * True only when a request exists and holds at least one result.
	 */
	public static boolean hasLastSearchResult() {
		return (TrackSearchRequest.mLastSearch != null) && !TrackSearchRequest.mLastSearch.isEmpty();
	}


	/**
	 * Rebuilds the list at the current page without switching to it, because mIsShown is cleared
	 * first. Returns false and changes nothing when there is no previous result.
	 */
	public boolean fillLastSearchResult() {
		boolean ok = false;
		if (hasLastSearchResult()) {
			mIsShown = false;
			append(2); // current page
			ok = true;
		}
		return ok;
	}

	private static Object mResItem = null;

	/**
	 * Only the extended-mode toggle matters here. It rebuilds the form, saves the toggle at once,
	 * and sets the form as current again so the new layout is shown.
	 */
	public void itemStateChanged(Item item) {
		if (item == mExModeChoice) {
			setItems(mExModeChoice.isSelected(0));
			ChoiceGroupUtility.storePropertys(mExModeChoice, "TS.ExModeChoice");

			GuiMaster.getDefaultDisplay().setCurrent(this);
		}
	}

	public void run() {
		setTicker(null);
	}

	/**
	 * Clears any search ticker and returns to the map canvas.
	 */
	public void hide() {
		setTicker(null);
		GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);
	}

	/**
	 * Combines the application's "app" directory, which is given a trailing slash, with the plugin
	 * name.
	 */
	private String getPluginDir() throws Exception {
		return StringHelper.ensureSlashAtTheEnd(TrackSearch.mApp.getDirectory("app")) + TrackSearch.getPluginName();
	}


	/**
	 * Reuses the current list, clearing it, unless there is none or it uses the new layout. In
	 * those cases a new RichList is made that manages the location listener. Removing the listener
	 * before adding it keeps a second copy from being registered.
	 */
	private void initResultsList() {
		String title;
		if (TrackSearchRequest.mLastSearch.wasLastSearchOnline())
			title = StringTable.mSearchResult + " " + StringTable.mWithNetwork;
		else
			title = StringTable.mSearchResult + " " + StringTable.mWithoutNetwork;

		if (TrackSearch.mThis.mResultsList != null && !TrackSearch.mThis.mResultsList.isNewLayout()) {
			TrackSearch.mThis.mResultsList.deleteAll();
		} else {
			TrackSearch.mThis.mResultsList = new RichList(title, 241) {
				@Override
				public void onWidgetStatusChanged(WidgetStatus newStatus) {
					if (newStatus == WidgetStatus.Added && mChangedListener != null) {
						Application.getInstance().getLocationChangeNotifications().removeListener(mChangedListener);
						Application.getInstance().getLocationChangeNotifications().addListener(mChangedListener);
					}
					// When the widget goes away, the listener is dropped and the form is hidden as
					// well.
					if (newStatus == WidgetStatus.Removed && mChangedListener != null) {
						Application.getInstance().getLocationChangeNotifications().removeListener(mChangedListener);
						TrackSearchDialog.this.hide();
					}
				}
			};
		}

		TrackSearch.mThis.mResultsList.setCommandListener(this);
		TrackSearch.mThis.mResultsList.setFitPolicy(1);
		// Previous and next are removed here so that append adds them back only for pages that
		// need them.
		TrackSearch.mThis.mResultsList.removeCommand(CMD_PREVIOUS);
		TrackSearch.mThis.mResultsList.removeCommand(CMD_NEXT);

		TrackSearch.mThis.mResultsList.addCommand(CMD_BACK);
		TrackSearch.mThis.mResultsList.addCommand(CMD_NEW_SEARCH);

		// Forgetting the loaded track makes the next info request load it again instead of reusing
		// the old document.
		mCurTrackContent = null;
	}

	/**
	 * Mode 1 shows the previous page, 2 the current page and 3 the next page, which falls through
	 * into 2. Example with a page size of 10 and 25 results: next from 0..10 gives 10..20, and
	 * next again gives 20..30, cut to 20..25. Previous from there sets end to 20 and start to 10.
	 */
	private void append(int mode) {
		this.initResultsList();

		int size = TrackSearchRequest.mLastSearch.size();
		switch (mode) {
			case 1 : // previous page
				TrackSearchRequest.mLastSearch.mEndIdx = TrackSearchRequest.mLastSearch.mStartIdx;
				TrackSearchRequest.mLastSearch.mStartIdx -= TrackSearch.DISP_LIST_SIZE;
				// Clamps the start at zero. Going back from a start of 5 with a page size of 10
				// gives 0.
				if (TrackSearchRequest.mLastSearch.mStartIdx < 0) {
					TrackSearchRequest.mLastSearch.mStartIdx = 0;
				}
				if (TrackSearchRequest.mLastSearch.mStartIdx > 0) {
					TrackSearch.mThis.mResultsList.addCommand(CMD_PREVIOUS);
					Image im = Icons.getDialogIcon("move.svg");
					TrackSearch.mThis.mResultsList.appendEx(new ListItem(CMD_PREVIOUS.getLabel(), im));
					mOffset = 1;
				} else {
					mOffset = 0;
				}
				break;
			// Falls through on purpose: after moving the start forward, the end is worked out the
			// same way as for the current page.
			case 3 : // next page
				TrackSearchRequest.mLastSearch.mStartIdx = TrackSearchRequest.mLastSearch.mEndIdx;
			case 2 : // current page
				TrackSearchRequest.mLastSearch.mEndIdx = TrackSearchRequest.mLastSearch.mStartIdx + TrackSearch.DISP_LIST_SIZE;
				if (TrackSearchRequest.mLastSearch.mEndIdx > size) {
					TrackSearchRequest.mLastSearch.mEndIdx = size;
				}
				if (TrackSearchRequest.mLastSearch.mStartIdx > 0) {
					TrackSearch.mThis.mResultsList.addCommand(CMD_PREVIOUS);
					Image im = Icons.getDialogIcon("move.svg");
					TrackSearch.mThis.mResultsList.appendEx(new ListItem(CMD_PREVIOUS.getLabel(), im));
					mOffset = 1;
				} else {
					mOffset = 0;
				}
				break;
		}

		// Lizenzprüfung
		boolean lic = Permissions.getPERMISSION_MAP_LIC(0);

		// Menge der angezeigten Touren
		for (int i = TrackSearchRequest.mLastSearch.mStartIdx; i < TrackSearchRequest.mLastSearch.mEndIdx; i++) {
			TrackItem it = TrackSearchRequest.mLastSearch.getItem(i);
			if (it != null) {
				Image im;
				if (it.isFreeTour() || lic) {
					im = Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, TrackDB.TYPE_EX[1][it.mTypeIdx]);
				} else {
					im = Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Disabled, TrackDB.TYPE_EX[1][it.mTypeIdx]);
				}
				
				// Falls back to a generic waypoint icon when the type has no list icon.
				if (im == null) {
					im = Icons.getDialogIcon("wp.svg");
				}
				
				String distanceInfo = "";
				if ((mCoordinate != null) && it.mLocation != null) {
					// Divides the distance by 1000 and truncates it, so 12800 shows as 12 km.
					int k = (int) (mCoordinate.distance(it.mLocation)/1000.0);
					distanceInfo = "\n" + StringTable.mDistance + " " + k + "km";
				}
				// Experience and difficulty are zero-based in TrackItem and are passed shifted up
				// by one.
				ListItem item = new ListItem(it.mName, im, it.toString() + distanceInfo, it.mExperience + 1, it.mDifficulty + 1);
				item.mCommands = mItemCommands;
				TrackSearch.mThis.mResultsList.appendEx(item);
			}
		}
		// The "next" row is added only while results remain past this page.
		if (TrackSearchRequest.mLastSearch.mEndIdx < size) {
			TrackSearch.mThis.mResultsList.addCommand(CMD_NEXT);
			TrackSearch.mThis.mResultsList.appendEx(new ListItem(CMD_NEXT.getLabel(), Icons.getDialogIcon("move.svg")));
		}
		// Selects the first row only when the list has more than one.
		if (TrackSearch.mThis.mResultsList.size() > 1) {
			TrackSearch.mThis.mResultsList.setSelectedIndex(0, true);
		}
		showResult();
	}

	/**
	 * Does nothing while a search ticker is showing or without a coordinate. A ticked offline box
	 * forces offline mode, and unticking it does not switch back to online. The request must be
	 * filled before searchInternal runs, because that method reads mLastSearch.
	 */
	private void search() {
		if (getTicker() == null && mCoordinate != null) {
			mTicker.setString(StringTable.mSearchHasStarted);
			This.setTicker(mTicker);
			if (mOfflineChoice.isSelected(0)){
				mOnlineMode = NET_MODE_OFFLINE;
			}

			fillSearchRequest();
			storeChoiceSettings(); //Benutzereinstellungen speichern
			searchInternal();
		}
	}

	/**
	 * init runs the request and show updates the screen. An empty result gets a single "no
	 * results" row. Otherwise the page is built through the next-page path, and only then is
	 * mIsShown set, so a listener-triggered search does not take over the display.
	 */
	private void searchInternal() {
		if (This.getTicker() == null) {
			mTicker.setString(StringTable.mSearchHasStarted);
			This.setTicker(mTicker);
		}
		if (TrackSearch.mThis.mResultsList != null)
			TrackSearch.mThis.mResultsList.setTicker(mTicker);

		Executor.exec(new UITask() {
			public void init() throws Exception {
				if (TrackSearchDialog.this.mOnlineMode == NET_MODE_ONLINE)
					TrackSearchRequest.mLastSearch.searchOnline();
				else
					TrackSearchRequest.mLastSearch.searchOffline();

				TrackSearch.mApp.getMenuManager().getSearchMenu().updateHiddenChecks();
			}

			public void show() {
				TrackSearchDialog.this.setCommandListener(TrackSearchDialog.this.This);
				TrackSearchDialog.this.This.setTicker(null);

				if (TrackSearch.mThis.mResultsList != null)
					TrackSearch.mThis.mResultsList.setTicker(null);

				if (mErr == null) {
					if (TrackSearchRequest.mLastSearch.size() == 0) {
						TrackSearchDialog.this.initResultsList();
						TrackSearch.mThis.mResultsList.append(StringTable.mLocSearchDlg_NoResults, null);
						TrackSearchDialog.this.showResult();
					} else {
						TrackSearchDialog.this.This.append(3);
					}
					mIsShown = true;
				} else {
					// A file version error makes the application reload the net maps UI before the
					// error is logged.
					if (mErr instanceof InvalidFileVersionException) {
						Application.getInstance().reloadNetMapsGui(true);
					}

					mErr.printStackTrace();

					// The logged message depends on whether the failed search was online or
					// offline.
					if (TrackSearchDialog.this.mOnlineMode == NET_MODE_ONLINE) {
						Log.logError(StringTable.mError_0159, mErr);
					} else {
						Log.logError(StringTable.mError_0160, mErr);
					}
				}
			}
		});

	}

	private void showResult() {
		if (mIsShown) {
			GuiMaster.getDefaultDisplay().setCurrent(TrackSearch.mThis.mResultsList);
		}		
	}

	/**
	 * Turns each selected index into a value through the TrackDB tables. Checked sport types are
	 * ORed into one mask: ticking types 0 and 2 gives TYPE_VAL[0] | TYPE_VAL[2]. The new request
	 * replaces mLastSearch, so earlier results and paging are dropped.
	 */
	private void fillSearchRequest() {
		TrackSearchRequest request = new TrackSearchRequest();
		request.mSearchSort = mSortChoice.getSelectedIndex();
		request.mSearchDuration = TrackDB.DURATION_VAL[mDurationChoice.getSelectedIndex()];
		request.mSearchDifficulty = TrackDB.DIFFICULTY_VAL[mDifficultyChoice.getSelectedIndex()];
		request.mSearchDistance = TrackDB.DISTANCE_VAL[mDistanceChoice.getSelectedIndex()];
		// Needs mCoordinate to be set; search() checks for this before calling.
		request.mSearchLocation = mCoordinate.toString(3);
		request.mHasLicense = LicenseManager.me().isTourenserviceLicense();

		boolean flags[] = new boolean[mTypeChoice.size()];
		mTypeChoice.getSelectedFlags(flags);
		for (int i = 0; i < flags.length; i++) {
			if (flags[i])
				request.mSearchType |= TrackDB.TYPE_VAL[i];
		}

		TrackSearchRequest.mLastSearch = request;

		ChoiceGroupUtility.storePropertys(mTypeChoice, "TS.TypeChoice");
	}

	/**
	 * A null position is ignored and keeps the previous coordinate.
	 */
	public void searchPosition(Coordinate pos) {
		if (pos != null) {
			mCoordinate = pos;
			search();	
		}
	}

	/**
	 * Back from the list while mIsShown goes back to the form; otherwise it hides everything and
	 * drops the list. Next and previous come either from their commands or from picking rows with
	 * their labels. Any other row is converted to a result index: with start 10, offset 1 and row
	 * 3 selected, it gives item 12. Exceptions are only printed.
	 */
	public void commandAction(final Command c, Displayable d) {
		try {
			if (c == CMD_BACK) {
				if ((d == TrackSearch.mThis.mResultsList) && mIsShown) {
					GuiMaster.getDefaultDisplay().setCurrent(This);
				} else {
					hide();
					TrackSearch.mThis.mResultsList = null;
				}
				setTicker(null);
				storeChoiceSettings(); //gewaehlte Einstellungen speichern
			} else if (c == CMD_SEARCH) {
				searchPosition(mCoordinate);
			} else if (c == CMD_NEW_SEARCH) {
                TrackSearch.askOnOffline();
			} else if (c == CMD_NEXT) {
				append(3);
			} else if (c == CMD_PREVIOUS) {
				append(1);
			} else if (d == TrackSearch.mThis.mResultsList) {
				int i = TrackSearch.mThis.mResultsList.getSelectedIndex();
				if (TrackSearch.mThis.mResultsList.getString(i).equals(CMD_NEXT.getLabel())) {
					append(3);
				} else if (TrackSearch.mThis.mResultsList.getString(i).equals(CMD_PREVIOUS.getLabel())) {
					append(1);
				} else if (!progressIsActive) {
					int idx = TrackSearch.mThis.mResultsList.getSelectedIndex() - mOffset + TrackSearchRequest.mLastSearch.mStartIdx;
					final TrackItem it = TrackSearchRequest.mLastSearch.getItem(idx);
					if (it != null) {
						UITask task = new UITask() {
							// A non-null title marks a load as running. Phones with flag 512 show
							// a ticker on the Displayable; others use the global progress
							// animation.
							private void setProgress(Displayable disp, String title) {
								progressIsActive = title != null;
								boolean nocanvas = PhoneInfo.getPhone().IsFlagSet(512);
								if (nocanvas) {
									if (title != null)
										disp.setTicker(new Ticker(title));
									else
										disp.setTicker(null);
								} else {
									if (title != null)
										GuiMaster.startProgressAnimationTicker(true, title);
									else
										GuiMaster.startProgressAnimationTicker(false, null);
								}

							}

							public void create() {
								setProgress(TrackSearch.mThis.mResultsList, StringTable.mLoadTour);
							}

							public void init() throws Exception {
								TrackSearchContent trackContent = new TrackSearchContent(it);

								// show track details for the info command or outside the compact widget mode
								boolean info = c == CMD_INFO ||
										!(VisualisationMode.DisplayAsWidget.isEqual(TrackSearch.mThis.mResultsList.getVisualisationModeEx()) &&
												!TrackSearch.mThis.mResultsList.isWidgetModeFull());

								// If the same track is already loaded, info just shows its
								// document without loading again.
								if (info && mCurTrackContent != null && mCurTrackContent.mItem.equals(it)) {
									String main_doc_url_fullpath = TrackUtil.getFullPathDocumentUrl(mCurTrackContent.mTrack);

									Document.buildAndShowDocumentAsync(main_doc_url_fullpath, 0, TrackDB.getTypeIcon(mCurTrackContent.mTrack.mTypeIdx), TrackDB.getTypeString(mCurTrackContent.mTrack.mTypeIdx));

								} else if (trackContent.loadTrack()) {
									// The first track point is used to decide which map fits.
									Coordinate track_location = trackContent.mTrack.getTrackPoint(0);

									boolean foundMap = false;
									trackContent.mTrack.mTypeIdx = it.mTypeIdx;//restore the track type of the list entry
									// If the user cancelled the progress animation, nothing is
									// opened.
									if (!GuiMaster.isProgressAnimationCanceled()) {
										//search for a suited map for this new track
										MapDescriptorBase map = null;
										// Looks for a map in this order: the open map if it
										// contains the point, then a net atlas covering the track
										// bounds, then the first atlas map at the point. The first
										// case leaves map null, so the open map stays.
										MapDescriptor openedMap = TrackSearch.mApp.getMap().getOpenedMapZoom();
										if (openedMap != null && openedMap.containsLocation(track_location)) {
											foundMap = true;
										}

										//otherwise look up a map covering the track bounds
										if (!foundMap) {
											MapLoader.MapEntry mapname_and_file = MapLoader.findMap(trackContent.mTrack.getTopLeft(), trackContent.mTrack.getBottomRight());
											if (mapname_and_file != null) {
												map = MapLoader.getAtlasNet(mapname_and_file);
												if (map != null) {
													foundMap = true;
												}
											}
											//then try normal map search
											if (!foundMap) {
												MapDescriptorBase[] maps = MapAtlas.filterMaps(MapAtlas.getMaps(3), track_location);
												if (maps != null && maps.length > 0) {
													map = maps[0];
													if (map != null) {
														foundMap = true;
													}
												}
											}
										}
										if (!foundMap) //if map could not be found, we throw an error
										{
											// Ends init with the exception; show then logs it, and
											// only IOExceptions get the retry prompt.
											throw new Exception(StringTable.mNoMapFound);
										}
										// The current track is closed before the map and the new
										// track are opened.
										Application.getInstance().getTrack().closeTrackApp();

										//open suggested map if valid
										if (map != null) {
											Application.getInstance().openMap(map, MapLayerState.fromLocation(track_location), IMapLayer.EMapType.MAP_TYPE_2D);
										}
										try {
											Thread.sleep(50);
										} catch (Exception e) {
										}
										trackContent.mTrack.setPrintName(it.mName);
										TrackSearch.mApp.getTrack().openTrackApp(trackContent.mTrack, info, OpenTrackReason.ByUserDirectly);
										// Remembered so that a later info request for the same
										// item reuses it.
										mCurTrackContent = trackContent;

										GuiMaster.startProgressAnimationTicker(false, null);
										GuiMaster.This.mLayerCanvas.repaint();
									}
								}
							}

							public void show() {
								setProgress(TrackSearch.mThis.mResultsList, null);
								if (mErr != null) {
									Log.logErrorNoUi(StringTable.mError_0162, mErr);
									mErr.printStackTrace();
									// For an IOException the user may retry. Yes runs this same
									// task again, and either answer hides the form.
									if (mErr instanceof IOException) {
										final UITask o = this;
										AlertBox.showYesNo(StringTable.mChoiceConnectErr, StringTable.mChoiceConnectErrDetails, new CommandListener() {
											public void commandAction(Command c, Displayable d) {
												TrackSearchDialog.this.hide();
												if (c == AlertBox.YES) {
													Executor.exec(o);
												}
											}
										});
										return;
									}
								}
								// On iPhone the results are hidden once a selection has been
								// handled.
								if (Platform.Instance.isIphone()) //on iphone we hide the result list after selecting a track.
								{
									TrackSearchDialog.this.hide();
								}
							}
						};
						// Licensed users and free tours load at once. Other tours go through the
						// license dialog with the task. Each path bumps its own analytics counter.
						if (it.isFreeTour() || Permissions.getPERMISSION_MAP_LIC(0)) {
							Executor.exec(task);
							ApemapAnalytics.values().mOpenTourCount++;
						} else {
							TrackSearch.showTourLicenseDialog(task);
							ApemapAnalytics.values().mLicenseTourCount++;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
