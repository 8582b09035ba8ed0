/*
 * Lists the entries kept by HistoryManager, one row for each location, tour or track entry that
 * has a usable name. Each row keeps its entry in mTag, so commands can map the selected row back
 * to it. Delete removes the selected entry and Delete-all removes every entry after a yes/no
 * prompt; both then rebuild the rows. Back only hides the list; any other command hides it and
 * replays the selected entry, and removes that entry from history if replay throws.
 */
package fendelor.plugins.History;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;

import fendelor.apps.common.Permissions;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.history.HistoryManager;
import fendelor.history.IHistoryEntry;
import fendelor.history.LocationEntry;
import fendelor.history.TourEntry;
import fendelor.history.TrackEntry;
import fendelor.lang.StringTable;
import fendelor.track.TrackDetailView;
import fendelor.track.tour.TrackDB;
import fendelor.track.tour.TrackItem;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class HistoryList extends RichList implements CommandListener {
	private final static Command CMD_DELETE = new Command(StringTable.mDelete,
			Command.ITEM, 1);

	private final static Command CMD_DELETEALL = new Command(
			StringTable.mCmdHistoryDelete, Command.ITEM, 2);

	boolean mLic = Permissions.getPERMISSION_MAP_LIC(0);

	public HistoryList() {
		super(StringTable.mCmdHistory, 3);
		init();
	}

	private void init() {
		fill();
		addCommand(GuiMaster.BACK_CMD);
		addCommand(CMD_DELETE);
		addCommand(CMD_DELETEALL);
		setCommandListener(this);
	}

	private void fill() {
		// Clears the rows first, because fill runs again after every deletion.
		deleteAll();

		for (IHistoryEntry entry : HistoryManager.mInstance.getEntries()) {
			// skip entries without a usable name
			if (entry.getName() != null && !entry.getName().equals("null")) {
				ListItem newItem = null;
				// The type checks are independent; an entry matching none of them leaves newItem
				// null and gets no row.
				if (entry instanceof LocationEntry) {
					newItem = createItem((LocationEntry) entry);
				}

				if (entry instanceof TourEntry) {
					newItem = createItem((TourEntry) entry);
				}

				if (entry instanceof TrackEntry) {
					newItem = createItem((TrackEntry) entry);
				}
				if(newItem != null) {
					// The tag is what commandAction casts back to IHistoryEntry for delete and
					// replay.
					newItem.mTag = entry;
					appendEx(newItem);
				}
			}
		}
	}

	private ListItem createItem(LocationEntry entry) {
			return new ListItem(entry.getName(), Icons.getDialogIcon("wp.svg"), " "
				+ entry.getLocation().toString(1),
				-1,true);
	}

	private ListItem createItem(TourEntry entry) {
		TrackItem trackitem = entry.getTrackItem();
		
		// The icon comes from row 1 of TrackDB.TYPE_EX, indexed by the tour's mTypeIdx, and falls
		// back to the waypoint icon when none is found.
		Image im = Icons.getIcon(Icons.mIconStyleSet.ListsStyle,
				IconState.Disabled, TrackDB.TYPE_EX[1][trackitem.mTypeIdx
						]);
		if (im == null) {
			im = Icons.getDialogIcon("wp.svg");
		}
		String distanceInfo = "";
		// The fourth argument is mExperience + 1, so experience 2 passes 3; location and track
		// rows pass -1 here.
		return new ListItem(trackitem.mName, im, trackitem.toString()
				+ distanceInfo, trackitem.mExperience+1,true);
	}

	private ListItem createItem(TrackEntry entry) {
		Image im = Icons.getDialogIcon("track.svg");
			if (im == null) {
				im = Icons.getDialogIcon("wp.svg");
			}
			
			
			// The row's title comes from the entry name and its detail text from the track file
			// name, both through TrackDetailView.
			TrackDetailView track_detail = new TrackDetailView();
			String displayName = track_detail.getName(entry.getName());
			
			String tackInfo = track_detail
			.getDetail(entry.getTrackFileName());
			
			return new ListItem(displayName, im, " " + tackInfo,-1,true);
	}

	public void commandAction(Command c, Displayable d) {
		try {
			if (c == GuiMaster.BACK_CMD) {
				hideAnimated();
			} else if (c == CMD_DELETE) {
				// Removes the entry tagged on the selected row, then rebuilds the list so rows and
				// history match again.
				HistoryManager.mInstance.remove((IHistoryEntry) getItem(getSelectedIndex()).mTag);
				fill();
			} else if (c == CMD_DELETEALL) {
				// The prompt returns at once; entries are removed and the list refilled only if
				// the user answers yes.
				AlertBox.showYesNo(StringTable.mQuestion,
						StringTable.mCmdHistoryDelete, new CommandListener() {

							public void commandAction(Command c, Displayable d) {
								if (c == AlertBox.YES) {
									HistoryManager.mInstance.removeAll();
									fill();
								}
							}
						});

			} else {
				hideAnimated();
				ListItem listItem = getItem(getSelectedIndex());
				if (listItem != null) {
					if (listItem.mTag != null
							&& listItem.mTag instanceof IHistoryEntry) {
						IHistoryEntry entry = (IHistoryEntry) listItem.mTag;
						try {
							entry.replay();
						} catch (Exception e) {
							// An entry whose replay throws is dropped from history; the list is
							// already hidden and is not refilled here.
							HistoryManager.mInstance.remove(entry);
						}

					}
				}
			}
		} catch (Exception e) {
		}
	}
}
