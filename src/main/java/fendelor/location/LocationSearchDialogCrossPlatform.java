/*
 * Provides an abstract search screen that is itself the result list. Typed text of more than two
 * characters schedules a background query against the source chosen in the options menu, and
 * matches are shown in pages of up to sixteen records, with Previous and Next rows for paging.
 * mResult holds the records of the current page, and mOffset counts the rows (0 or 1) before the
 * first record, so a selected row index minus mOffset gives its record. Choosing a record adds it
 * to the history, then either calls openMap directly or first lets the user pick a map in the
 * background. lockUI and the ticker block commands while that work runs.
 */
package fendelor.location;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.Ticker;

import onyx.mapobject.Poi;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;

import fendelor.apps.common.Application;
import fendelor.db.FileRecord;
import fendelor.db.FileRecordEnumeration;
import fendelor.db.FileRecordEnumerationFactory;
import fendelor.gui.GuiMaster;
import fendelor.history.HistoryManager;
import fendelor.history.LocationEntry;
import fendelor.lang.StringTable;
import fendelor.map.MapAtlas;
import fendelor.map.MapDescriptorBase;
import fendelor.map.MapList;
import fendelor.track.TrackManagementDialog;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

/**
 * Suchdialog
 */
public abstract class LocationSearchDialogCrossPlatform extends RichList implements CommandListener {

    public static final String PROPERTY_LASTSEARCH_STATE = "prop_lastsearch_state";

    /**
     * Page size: appendNext and appendPrevious stop reading after this many records.
     */
    private static final int MAXDISPLAY_RECORD_NUM = 16;
    /**
     * Bit values tested against mFlags with &, so both can be combined with | in the constructor
     * argument.
     */
    public static int FLAG_NO_MAP_SELECTION = 1;
    public static int FLAG_AUTO_CHOOSE_IF_ONE_ENTRY = 2;
    /**
     * Item command attached to every record row by createListItem; commandAction maps the selected
     * row to its record and opens that record's POI in the editor.
     */
    public static final Command CmdEditPoi = new Command(StringTable.mPoiDetails, Command.ITEM, 2);

    /**
     * Set only by the no-argument constructor and cleared by initStatic; getInstance and
     * getResultsList read it from static context.
     */
    private static LocationSearchDialogCrossPlatform Instance = null;

    /**
     * Points at this same object, so result rows are written into the dialog's own list.
     */
    private RichList mResultsList = this;
    /**
     * Records of the shown page in display order; record i sits in list row i + mOffset.
     */
    private final Vector<FileRecord> mResult = new Vector<>();
    /**
     * Self reference used by the anonymous menu, map list and task classes to reach this dialog.
     */
    private LocationSearchDialogCrossPlatform This = null;
    /**
     * While true, commandAction ignores every command except Back; set by showProgress, cleared
     * when a map task finishes or the dialog is shown again.
     */
    private boolean lockUI = false;

    private static final Command CMD_NEXT = new Command(StringTable.mLocSearchDlg_Next, Command.SCREEN, 1);
    private static final Command CMD_PREVIOUS = new Command(StringTable.mLocSearchDlg_Prev, Command.SCREEN, 1);
    private static final Command CMD_BACK = GuiMaster.BACK_CMD;

    /**
     * Newest scheduled search; a task's show only acts if it is still this one, so results of an
     * overtaken search are dropped.
     */
    private UITask mSearchTask;
    private LocationSearchMenu mMenu;
    private int mFlags;
    /**
     * Filled by the search task and then walked forward and backward by the paging methods.
     */
    private FileRecordEnumeration currentEnumeration;

    /**
     * Set by the first direct search; while it is non-null, Back from the result list hides the
     * dialog instead of reshowing it.
     */
    private String mSearchDirectString;
    /**
     * Reference point for distance labels; null means rows get no distance text.
     */
    private Coordinate mCurCoordinate;

    /**
     * 1 when a Previous row sits at the top of the list, otherwise 0.
     */
    private int mOffset = 0;

    /**
     * Konstruktor
     *
     * @param flags
     * @param result_list_titel
     */
    public LocationSearchDialogCrossPlatform(int flags, String result_list_titel) {
        super(StringTable.mCmdSearch, 369);
        setCommandListener(this);
        setFitPolicy(1);

        addCommand(CMD_BACK);
        mFlags = flags;

        This = this;
        // Placeholder row so the list is not empty before the first search; getResultsList treats
        // a single row as no results.
        mResultsList.append(StringTable.mLocSearchDlg_NoResults, null);
        // Coordinates chosen in the options menu, for example from coordinate entry, are passed on
        // to this dialog's gotoLocation.
        mMenu = new LocationSearchMenu() {

            public void gotoLocation(String name, Coordinate coord) {
                This.gotoLocation(name, coord);
            }
        };
    }

    /**
     * Clears the static instance, so getInstance and getResultsList return null until the
     * no-argument constructor runs again.
     */
    public static void initStatic() {
        Instance = null;
    }

    public static LocationSearchDialogCrossPlatform getInstance() {
        return Instance;
    }

    /**
     * Returns the list only when it has more than one row, so the lone placeholder row counts as
     * no results; it also unlocks the UI.
     */
    public static ListLegacy getResultsList() {
        RichList ret = null;
        if (Instance != null && Instance.mResultsList != null && Instance.mResultsList.size() > 1) {
            Instance.lockUI = false;
            ret = Instance.mResultsList;
        }
        return ret;
    }

    /**
     * Passes the sources to the options menu, which fills its source choice; the search task reads
     * the selected source from there.
     */
    public void load(VectorNS<FileRecordEnumerationFactory> dbentries) {
        mMenu.load(dbentries);
    }

    public LocationSearchDialogCrossPlatform() {
        this(0, StringTable.mLocSearchDlg_List);
        // Only this constructor registers the static instance.
        Instance = this;
    }

    @Override
    public boolean onMenu() {
        mMenu.showDisplayable(null);
        return true;
    }

    @Override
    public void onSearchTxt(String query) {
        if (query != null) {
            searchDirect(query);
        }
    }

    /**
     * Remembers the text, which changes how Back behaves, then starts the search.
     */
    public void searchDirect(String search_text) {
        if (search_text != null) {
            mSearchDirectString = search_text;
            search(search_text);
        }
    }

    public void showDisplayable() {
        GuiMaster.getDefaultDisplay().setCurrent(this);
        lockUI = false;
        if (this.getWidget() != null) {
            getWidget().showKeyboard(true);
        }
    }

    public void hideDisplayable() {
        GuiMaster.requestHideWidget(this);
        if (this.getWidget() != null) {
            getWidget().showKeyboard(false);
        }
    }

    /**
     * @param c
     */
    public void setLocation(Coordinate c) {
        mCurCoordinate = c;
    }

    private void initResultsList() {
        if (mResultsList != null) {
            mResultsList.deleteAll();
        }
    }

    /**
     * The length test uses the untrimmed key while the query uses the trimmed k. Text of three or
     * more characters schedules a UITask; shorter text only clears the ticker.
     */
    private void search(String key) {
        boolean forceSearch = false;
        // Drops tasks queued on the default executor so only the newest text is searched.
        Executor.getAndCreateById(ExecutorId.Default).removeAll();

        String k;
        if (key != null) {
            k = key.trim();
        } else {
            k = "";
        }

        if (key.length() > 2) {
            forceSearch = true;
        }

        if (forceSearch) {
            // While a ticker is set, commandAction ignores every command, Back included.
            setTicker(new Ticker(StringTable.mLocSearchDlg_Search + "..."));
            final String s = k;

            mSearchTask = new UITask() {

                String path;

                public void init() throws Exception {
                    // Runs the query against the source that is selected in the options menu at
                    // the time the task runs.
                    FileRecordEnumerationFactory factory = mMenu.getCurrentDBEntry();
                    currentEnumeration = factory.getRecords(s);
                }

                public void show() {
                    if (mSearchTask == this) {
                        setTicker(null);
                        if (mErr == null && currentEnumeration != null) {
                            // No match: the list is rebuilt with a single row that names the
                            // query.
                            if (!currentEnumeration.hasNextElement()) {
                                mResultsList.deleteAll();
                                mResult.removeAllElements();
                                mResultsList.append(StringTable.mLocSearchDlg_NoResults + "'" + s + "'", null);
                                (GuiMaster.getDefaultDisplay()).setCurrent(mResultsList);
                            } else {
                                try {
                                    appendNext(true);
                                } catch (Exception ex) {
                                    mErr = ex;
                                }
                            }
                        }

                        if (mErr != null) {
                            if (path != null && path.indexOf("net") != -1) {
                                Log.logError("Netz/Verbindungsfehler:", mErr);
                            } else {
                                Log.logError(StringTable.mError_0176, mErr);
                            }
                        }
                    }
                }
            };
            // Scheduled with a delay argument of 1500, so a later keystroke can remove the task
            // through removeAll above before it runs.
            Executor.exec(mSearchTask, ExecutorId.Default, 1500);
        } else {
            setTicker(null);
        }

    }

    /**
     * Builds a row from the record's key and image icon. Distance is truncated to whole
     * kilometres: 12750 gives 12750 / 1000.0 = 12.75, which becomes "[12km]".
     */
    private ListItem createListItem(FileRecord r) {
        IconStyle iconStyle = Icons.mIconStyleSet.ListsStyleNoBox;
        String distanceStr = "";

        if (mCurCoordinate != null) {
            int k = (int) (mCurCoordinate.distance(r.getCoordinate()) / 1000.0);
            distanceStr = "[" + k + "km]";
        }

        ListItem item = new ListItem(r.getKey(),
                Icons.getIcon(iconStyle, IconState.Default, r.getImageName()),
                distanceStr, -1, false, true);
        item.mCommands = new Command[]{CmdEditPoi};
        return item;
    }

    /**
     * Die naechsten Eintraege anhaengen.
     *
     * @param first true, wenn die erste Page angezeigt werden muss
     */
    private void appendNext(boolean first) {

        // Rebuilds the list as the page from the enumeration's current position. With 40 matches
        // the first page has records in rows 0–15 and Next in row 16. After Next, Previous is
        // inserted at row 0, records fill rows 1–16, mOffset is 1 and Next is at row 17.
        mOffset = 0;
        initResultsList();
        mResult.removeAllElements();

        // On the first page the check runs before reading, since afterwards the records just read
        // would make hasPreviousElement true.
        if (first && currentEnumeration.hasPreviousElement()) {
            mResultsList.addCommand(CMD_PREVIOUS);
            mResultsList.insert(0, CMD_PREVIOUS.getLabel(), null);
            mOffset = 1;
        }

        int i = 0;
        while (currentEnumeration.hasNextElement()) {
            FileRecord r = currentEnumeration.getNextRecord();
            mResultsList.append(createListItem(r));
            mResult.addElement(r);
            i++;
            if (i == MAXDISPLAY_RECORD_NUM) {
                break;
            }
        }

        // On later pages the records already passed make a Previous row needed.
        if (!first && currentEnumeration.hasPreviousElement()) {
            mResultsList.addCommand(CMD_PREVIOUS);
            mResultsList.insert(0, CMD_PREVIOUS.getLabel(), null);
            if (mOffset == 0) {
                mOffset = 1;
            }
        }

        if (currentEnumeration.hasNextElement()) {
            mResultsList.addCommand(CMD_NEXT);
            mResultsList.append(CMD_NEXT.getLabel(), null);
        }

        // With the flag set and exactly one record on the page, that record is opened at once
        // without showing the list.
        if (mResult.size() == 1 && (this.mFlags & FLAG_AUTO_CHOOSE_IF_ONE_ENTRY) > 0) {
            FileRecord r = mResult.elementAt(0);
            gotoLocation(r.getKey(), r.getCoordinate());
        } else {
            final int size = mResultsList.size();
            // Fonts and selection are set only when there is more than one row.
            if (size > 1) {
                for (i = 0; i < size; i++) {
                    mResultsList.setFont(i, GuiMaster.FONT_SMALL);
                }
                mResultsList.setSelectedIndex(0, true);
            }
            (GuiMaster.getDefaultDisplay()).setCurrent(mResultsList);
        }
    }

    /**
     * Reads up to sixteen records backward and inserts each at index 0, so mResult ends in forward
     * order: reading 9, 8, 7 gives [7, 8, 9]. The paging rows are then added as in appendNext.
     */
    private void appendPrevious() {
        int i;
        mOffset = 0;
        initResultsList();
        mResult.removeAllElements();

        i = 0;
        while (currentEnumeration.hasPreviousElement()) {
            FileRecord r = currentEnumeration.getPreviousRecord();
            mResult.insertElementAt(r, 0);
            i++;
            if (i == MAXDISPLAY_RECORD_NUM) {
                break;
            }
        }

        final int size = mResult.size();
        for (i = 0; i < size; i++) {
            FileRecord r = mResult.elementAt(i);
            mResultsList.append(createListItem(r));
        }

        // Earlier records remain, so a Previous row goes on top and shifts the records down one
        // row.
        if (currentEnumeration.hasPreviousElement()) {
            mResultsList.addCommand(CMD_PREVIOUS);
            mResultsList.insert(0, CMD_PREVIOUS.getLabel(), null);
            mOffset = 1;
        }

        if (currentEnumeration.hasNextElement()) {
            mResultsList.addCommand(CMD_NEXT);
            mResultsList.append(CMD_NEXT.getLabel(), null);
        }

        if (mResultsList.size() > 1) {
            mResultsList.setSelectedIndex(0, true);
        }
        (GuiMaster.getDefaultDisplay()).setCurrent(mResultsList);
    }

    /**
     * Sets a ticker so commandAction ignores all commands while a map is opened, and locks the UI.
     */
    public void showProgress() {
        mResultsList.setTicker(new Ticker(StringTable.mCmdSearch));
        lockUI = true;
        mOffset = 0;
    }

    /**
     * Ignores everything while a ticker is shown. Otherwise Back is always handled, and other
     * commands only when lockUI is false.
     */
    public void commandAction(Command c, Displayable d) {
        try {
            if (getTicker() == null) {
                if (c == CMD_BACK) {
                    if (d == mResultsList && mSearchDirectString == null) {
                        showDisplayable();
                    } else {
                        hide();
                    }
                } else if (lockUI == false) {
                    if (c == CMD_NEXT) {
                        appendNext(false);
                    } else if (c == CMD_PREVIOUS) {
                        appendPrevious();
                    } else if (c == CmdEditPoi) {
                        // Converts the row to a record index; the Previous row at the top gives -1
                        // and is ignored.
                        int index = mResultsList.getSelectedIndex();
                        if (index - mOffset >= 0) {
                            final Poi poi = mResult.elementAt(index - mOffset).getPoi();
                            if (poi != null) {
                                TrackManagementDialog.editTrackPoint(null, Application.getRepaintMapRunnable(), poi);
                            }
                        }
                    } else if (d == mResultsList) { // SelectionListener
                        // Previous and Next rows are plain text rows with no record, so they are
                        // recognised by comparing their label text.
                        int i = mResultsList.getSelectedIndex();
                        String location_name = mResultsList.getString(i);
                        if (location_name.equals(CMD_NEXT.getLabel())) {
                            appendNext(false);
                        } else if (location_name.equals(CMD_PREVIOUS.getLabel())) {
                            appendPrevious();
                        } else if (i - mOffset < 0 || i - mOffset >= mResult.size()) {
                        } else {
                            FileRecord r = mResult.elementAt(i - mOffset);
                            gotoLocation(location_name, r.getCoordinate());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.logError(StringTable.mError_0078, e);
        }
    }

    /**
     * Hides the keyboard and adds the location to the history, named by the given name or else by
     * the coordinate text. Then it either opens the location directly or shows a map list prepared
     * in a background task.
     */
    private void gotoLocation(final String name, final Coordinate coord) {
        if (this.getWidget() != null) {
            getWidget().showKeyboard(false);
        }
        String s;
        if (name == null) {
            s = coord.toString();
        } else {
            s = name;
        }

        HistoryManager.mInstance.add(new LocationEntry(s, coord));

        final SearchCoordinate scoord = new SearchCoordinate(coord);
        // With FLAG_NO_MAP_SELECTION the subclass opens the coordinate with no map chosen, and no
        // list is shown.
        if ((mFlags & FLAG_NO_MAP_SELECTION) != 0) {
            This.openMap(null, scoord);
        } else {
            final MapList list = new MapList() {

                public void selected(int idx, MapDescriptorBase map) {
                    if (map != null) {
                        // Locks the UI with a ticker until the task's show clears it.
                        This.showProgress();
                        Executor.exec(new UITask() {

                            public void init() throws Exception {
                                // An atlas gets the coordinate through setMapIndex before openMap
                                // runs.
                                if (map instanceof MapAtlas) {
                                    ((MapAtlas) map).setMapIndex(scoord);
                                }
                                This.openMap(map, scoord);
                            }

                            public void show() {
                                mResultsList.setTicker(null);
                                if (mErr == null) {
                                    This.hide();
                                } else {
                                    Log.logError("ERR:", mErr);
                                }
                                // Unlocked on success and on error alike.
                                lockUI = false;
                            }
                        });
                    } else {
                        // Unqualified hide here is the MapList's own hide below, which returns to
                        // the search dialog instead of closing it.
                        hide();
                    }
                }

                public void hide() {
                    This.showDisplayable();
                }
            };

            Executor.exec(new UITask() {

                public void init() throws Exception {
                    // The map list is prepared for the coordinate and the map that is open now.
                    list.initMaps(scoord, getOpenedMap());
                }

                public void show() {
                    if (mErr == null) {
                        list.showDisplayable();
                    } else {
                        Log.logError(StringTable.mError_0096, mErr);
                    }
                }
            });
        }
    }

    /**
     * Supplies the currently open map, passed to the map list during its setup.
     */
    public abstract MapDescriptorBase getOpenedMap();

    /**
     * Called inside a UITask's init, with map null when map selection is turned off.
     */
    public abstract boolean openMap(MapDescriptorBase map, Coordinate scoord);

    /**
     * Called after a map opened successfully, and for Back unless the result list was reached
     * before any direct search.
     */
    public abstract void hide();

}
