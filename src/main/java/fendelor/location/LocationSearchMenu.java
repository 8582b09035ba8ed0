/*
 * Shows a popup list of search options: tour search, coordinate entry, and a form for choosing
 * which database source is searched. load fills the exclusive source choice, selects the first
 * entry, then restores the last saved choice from a property. The choice is saved again when the
 * source form is closed with Back. getCurrentDBEntry maps the selected row to the factory at the
 * same position, so mDBList rows and mDbEntries must keep the same order. Entered coordinates go
 * to the subclass's gotoLocation.
 */
package fendelor.location;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import onyx.microedition.lcdui.ItemPersistor;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.db.FileRecordEnumerationFactory;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.plugins.TrackSearch.TrackSearch;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/**
 * Suchmenu
 */
public abstract class LocationSearchMenu extends List implements CommandListener  {

    /**
     * Key of the property under which the source choice is saved and restored.
     */
    public static final String PROPERTY_LASTSEARCH_STATE = "prop_lastsearch_state";

    /**
     * Same order as the rows of mDBList; null until load runs.
     */
    private VectorNS<FileRecordEnumerationFactory> mDbEntries = null;

    /**
     * Row positions taken from append's return values in the constructor, used to tell the
     * selected entry apart.
     */
    private int IndexSource = -1;
    private int IndexTour = -1;
    private int IndexSearchCoordinates = -1;

    private ChoiceGroup mDBList = null;
    private Form mDbMenu;

    public LocationSearchMenu()  {
        super(StringTable.mCmdSearchOptions, VisualisationMode.DisplayAsPopup);
        IndexTour = append(new ListItem(StringTable.mChoiceTourSearch,
                Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "tsearch.svg"),
                StringTable.mChoiceTourSearchDetails, -1, false, true));
        IndexSearchCoordinates = append(new ListItem(StringTable.mSearchCoordinates,
                Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "lsearch.svg"),
                StringTable.mSearchCoordinatesDetails, -1, false, true));
        IndexSource = append(new ListItem(StringTable.mLocationData,
                Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, "download.svg"),
                StringTable.mLocationDataDetails, -1, false, true));
        addCommand(GuiMaster.BACK_CMD);
        mDBList = new ChoiceGroup(StringTable.mLocSearchDlg_Dir, ChoiceGroup.EXCLUSIVE);
        mDbMenu = new Form(StringTable.mCmdSearch, VisualisationMode.DisplayAsPopup);
        mDbMenu.addCommand(GuiMaster.BACK_CMD);
        // Closing the source form with Back saves the current choice.
        mDbMenu.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                if (c == GuiMaster.BACK_CMD) {
                    mDbMenu.hideDisplayable();
                    ItemPersistor.storeStateInProperty(PROPERTY_LASTSEARCH_STATE, getControlsForStoringState());
                }
            }
        });
        mDbMenu.append(mDBList);
        setCommandListener(this);
    }

    /**
     * Replaces all entries. The vector is built separately and assigned once the loop ends. Any
     * restored state is applied after the first entry is selected by default, so it replaces that
     * default.
     */
    public void load(VectorNS<FileRecordEnumerationFactory> dbentries) {
        mDBList.deleteAll();
        VectorNS<FileRecordEnumerationFactory> new_entries = new VectorNS<FileRecordEnumerationFactory>();
        for (FileRecordEnumerationFactory cur : dbentries) {
            mDBList.append(cur.getName(), null);
            new_entries.addElement(cur);
        }
        mDbEntries = new_entries;
        if (mDBList.size() > 0) {
            mDBList.setSelectedIndex(0, true);
        }
        ItemPersistor.loadStateFromProperty(PROPERTY_LASTSEARCH_STATE, getControlsForStoringState());
    }

    /**
     * Needs load to have run with at least one source, since the selected index is used directly.
     */
    public FileRecordEnumerationFactory getCurrentDBEntry() {
        return mDbEntries.elementAt(mDBList.getSelectedIndex());
    }

    public void commandAction(Command c, Displayable d) {
        try {
            // The menu is hidden before any action in every case.
            hideDisplayable();
            if (c == GuiMaster.BACK_CMD) {
                hideDisplayable();
            } else if (c == SELECT_COMMAND) {
                int i = getSelectedIndex();
                if (i == IndexSource) {
                    mDbMenu.showDisplayable(null);
                } else if (i == IndexTour) {
                    TrackSearch.showTrackSearchDialog();
                } else if (i == IndexSearchCoordinates) {
                    new CoordinateDialog(StringTable.mSearchCoordinates, null, 0) {
                        protected boolean onValueEntered(Coordinate coord) {
                            // A null name makes the dialog use the coordinate's text as the
                            // history name.
                            LocationSearchMenu.this.gotoLocation(null, coord);
                            return true;
                        }
                    }.showDisplayable(null);
                }
            }
        } catch (Exception e) {
            Log.logError("Operation fehlgeschlagen!", e);
        }
    }

    /**
     * The same control array is used for storing and loading, so both calls see the state in the
     * same layout.
     */
    private Object[] getControlsForStoringState() {
        return  new Object[] { mDBList };
    }

    public abstract void gotoLocation(final String name, final Coordinate coord);
}
