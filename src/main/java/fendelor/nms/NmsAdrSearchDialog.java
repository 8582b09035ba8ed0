/*
 * Shows the phone's PIM contacts as a multi-select list in pages of up to 1000 entries and gathers
 * the picked entries for the view that opened it. create reuses one shared instance and resets
 * paging and the selection. showDisplayable reloads the list through an Executor task, which jumps
 * to the first name starting with the search text, if one is set, before building the page. Every
 * command first copies the ticked rows of the current page into mSelAdrList, then searches, pages
 * or hides the previous view. mBegin and mEnd bound the shown page as a half-open range of list
 * indices.
 */
package fendelor.nms;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.Viewable;
import fendelor.lang.StringTable;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;

public class NmsAdrSearchDialog extends RichList implements CommandListener, Runnable {
	private static final int VIEW_SIZE = 1000;
	private static final Command mBackCommand = GuiMaster.BACK_CMD;
	private static final Command mSearchAddressCommand = new Command(StringTable.mNmsDlg_SearchAddress,
			Command.ITEM, 3);
	private static final Command CMD_NEXT = new Command(StringTable.mLocSearchDlg_Next, Command.SCREEN, 1);
	private static final Command CMD_PREVIOUS = new Command(StringTable.mLocSearchDlg_Prev, Command.SCREEN,
			1);
	private static final int RUN_APPEND_NEXT = 1;
	private static final int RUN_SEARCH_NEXT = 2;

	/**
	 * Shared instance used by create and by the inner search form; initStatic drops it so the next
	 * create builds a new one.
	 */
	private static NmsAdrSearchDialog This = null;
	private Viewable mPreView;
	private Vector mAdrList;
	private int mBegin;
	private int mEnd;
	/**
	 * Index of the search match, consumed and reset to 0 by appendNext; 0 also stands for no jump.
	 */
	private int mSearch;
	private String mSearchStr;
	private Vector mSelAdrList;
	/**
	 * Pending job for run(); only RUN_SEARCH_NEXT does anything there.
	 */
	private int mRun;
	private NMS.Adr[] mSelAdr;
	private long mDelay;

	public static void initStatic() {
		This = null;
	}

	public static NmsAdrSearchDialog create(Viewable prev) {
		if (This == null) {
			This = new NmsAdrSearchDialog();
		}
		This.mPreView = prev;
		This.mPreView.setOwner(This);
		// A fresh selection on each create, so picks from an earlier session are dropped.
		This.mSelAdrList = new Vector();
		This.mBegin = 0;
		This.mSearch = 0;
		return This;
	}

	private NmsAdrSearchDialog() {
		// 2: multiple selection list
		super(StringTable.mNmsDlg_Addresses, 2);
		setTicker(null);

		NmsAdrSearchDialog.This = this;
		addCommand(mBackCommand);
		addCommand(mSearchAddressCommand);
		setCommandListener(this);
	}

	public Vector getSelectedAdr() {
		return mSelAdrList;
	}

	@Override
	public void commandAction(Command c, Displayable d) {
		NMS.stopPIMLoading();
		if (NMS.hasPIMList() && mAdrList != null) {
			int size = mAdrList.size();
			int i = mBegin;
			int j = 0;
			// Row j of the list shows entry mBegin + j; the i < size test skips rows beyond the
			// current list, and contains stops an entry picked on an earlier visit to the same
			// page from being added twice.
			while (i < mEnd) {
				if (isSelected(j) && i < size) {
					Object e = mAdrList.elementAt(i);
					if (!mSelAdrList.contains(e)) {
						mSelAdrList.addElement(e);
					}
				}
				++i;
				++j;
			}
		}

		if (c == mSearchAddressCommand) {
			GuiMaster.getDefaultDisplay().setCurrent(new SearchInputDialog());
		} else if (c == CMD_NEXT) {
			appendNext();
		} else if (c == CMD_PREVIOUS) {
			appendPrevious();
		} else {
			// Back and any other command close the dialog by hiding the previous view.
			mPreView.hide();
		}
	}

	public void showDisplayable() {
		show(true, 0);
	}

	private void appendNext() {
		// Paging example with 2500 entries: the pages show 0–999, then 1000–1999, then 2000–2499
		// after capping. A search match at 800 shows 800–999, and a match at 1500 shows 1500–2499.
		int end = mAdrList.size();
		// Nothing lies past the last shown entry, so the display is left as it is.
		if (mEnd >= end) {
		} else {
			deleteAll();

			if (mSearch > 0) {
				mBegin = mSearch;
				if (mBegin <= VIEW_SIZE) {
					mEnd = VIEW_SIZE;
				} else {
					mEnd = mBegin + VIEW_SIZE;
				}
				mSearch = 0;
			} else {
				// A list of up to 1000 entries fits on one page; for example, 300 entries show
				// 0–299 after the cap below.
				if (end <= VIEW_SIZE) {
					mEnd = VIEW_SIZE;
				} else {
					mBegin = mEnd;
					mEnd += VIEW_SIZE;
				}
			}

			if (mEnd > end) {
				mEnd = end;
			}

			// Previous is offered only when entries lie before the page, and Next only when
			// entries remain after it.
			if (mBegin > 0) {
				addCommand(CMD_PREVIOUS);
			} else {
				removeCommand(CMD_PREVIOUS);
			}

			for (int i = mBegin; i < mEnd; ++i) {
				NMS.Adr adr = (NMS.Adr) mAdrList.elementAt(i);

				this.appendEx(new ListItem(adr.mName, Icons.getIcon("dot.png"), adr.mAdr));
			}

			if (mEnd < end) {
				addCommand(CMD_NEXT);
			} else {
				removeCommand(CMD_NEXT);
			}
			GuiMaster.getDefaultDisplay().setCurrent(this);
		}
	}

	private void appendPrevious() {
		if (mBegin > 0) {
			deleteAll();
			// Moves the window back one page from its start: a page 1500–2499 becomes 500–1499,
			// and 800–999 becomes 0–799.
			mEnd = mBegin;
			mBegin -= VIEW_SIZE;
			if (mBegin < 0) {
				mBegin = 0;
			}

			if (mBegin > 0) {
				addCommand(CMD_PREVIOUS);
			} else {
				removeCommand(CMD_PREVIOUS);
			}

			for (int i = mBegin; i < mEnd; ++i) {
				NMS.Adr adr = (NMS.Adr) mAdrList.elementAt(i);

				this.appendEx(new ListItem(adr.mName, Icons.getIcon("dot.png"), adr.mAdr));
			}

			if (mEnd < mAdrList.size()) {
				addCommand(CMD_NEXT);
			} else {
				removeCommand(CMD_NEXT);
			}
			GuiMaster.getDefaultDisplay().setCurrent(this);
		}
	}

	@Override
	public void run() {
		// Cleared before dispatch so the same job does not run twice.
		int r = mRun;
		mRun = 0;
		switch (r) {
		case RUN_SEARCH_NEXT:
			runSearchNext();
			break;
		default:
			break;
		}
	}

	private void searchNext() {
		mRun = RUN_SEARCH_NEXT;
		// Called directly, so mRun stays set until run() is invoked.
		runSearchNext();
	}

	public void runSearchNext() {
		Executor.exec(new UITask() {
			@Override
			public void init() throws Exception {
				// Replaces the list on every search, so indices from the previous list no longer
				// apply.
				mAdrList = NMS.loadPIMAdrList();
			}

			@Override
			public void show() {
				if (mErr == null) {
					boolean first = false;
					mSearch = 0;
					mBegin = 0;
					if (mAdrList != null) {
						// Empty search text leaves mSearch at 0, so paging starts at index 0.
						if (mSearchStr != null && mSearchStr.length() != 0) {
							first = true;
						}
						if (first) {
							// mSearch ends at the index of the first matching name
							for (Enumeration en = mAdrList.elements(); en.hasMoreElements(); ++mSearch) {
								NMS.Adr adr = (NMS.Adr) en.nextElement();
								// Prefix test on the lower-cased name against the already
								// lower-cased search text, so "off" matches "Office"; entries
								// without a name never match.
								if (adr.mName == null || !adr.mName.toLowerCase().startsWith(mSearchStr))
									continue;
								break;
							}
							// Cleared so a later reload without new input pages from the start.
							mSearchStr = null;
						}
						// mSearch equals the list size when the loaded list is empty or no name
						// matches.
						if (mAdrList.size() == mSearch) {
							mSearch = 0;
							AlertBox.showInfo("Kontaktsuche", "Kein Kontakt gefunden!");
						} else {
							// Setting mEnd = mBegin = 0 lets appendNext pass its end check and
							// start at the match or at the first entry; a match at index 0 leaves
							// mSearch at 0 and takes the normal paging path.
							mEnd = mBegin;
							appendNext();
						}
					} else {
						This.setTicker(null);
						mPreView.hide();
					}
				} else {
					Log.logErrorNoUi("can't load PIM", mErr);
					This.setTicker(null);
					mPreView.hide();
				}
			}
		}, ExecutorId.NMS);
	}

	private void cleanUp() {
		deleteAll();
	}

	private void show(boolean update, int delay) {
		if (update) {
			searchNext();
		} else {
			GuiMaster.getDefaultDisplay().setCurrent(this);
		}
	}

	/**
	 * Text form whose only command, Back, still stores the trimmed, lower-cased input and reruns
	 * the search.
	 */
	class SearchInputDialog extends FormLegacy implements CommandListener {
		private TextField mAddressSearchField;

		public SearchInputDialog() {
			super(StringTable.mLocSearchDlg_Search);
			setTicker(null);

			addCommand(NmsAdrSearchDialog.mBackCommand);
			setCommandListener(this);

			// Input is capped at 32 characters.
			this.mAddressSearchField = new TextField(StringTable.mNmsAdrSearchDlg_Address, "", 32,
					1);
			append(this.mAddressSearchField);
		}

		@Override
		public void commandAction(Command c, Displayable d) {
			This.mSearchStr = mAddressSearchField.getString().trim().toLowerCase();
			This.show(true, 0);
		}
	}
}
