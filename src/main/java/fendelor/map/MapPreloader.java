/*
 * Shows a form with one checkbox row per map item, plus an optional warning line and a progress
 * gauge, and runs a load or delete job on a background executor. The constructor offers either the
 * load or the delete command, plus cancel. A subclass calls setlength and then setMapItem for each
 * index. commandAction hands run() to the executor and sets a ticker, which also marks the job as
 * busy; run() calls the abstract load(), then posts a UI callback that clears the ticker, hides
 * the form and calls completion() unless the user canceled. mCancel is shared between the UI
 * thread and the worker and is read through isCanceled.
 */
package fendelor.map;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.ICommandEx;
import onyx.platform.Platform;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.MemoryStatus;
import fendelor.lang.StringTable;
import fendelor.util.DirectoryManager;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;

// ------------------------------------------------------------------------ //

public abstract class MapPreloader extends FormLegacy implements
		CommandListener, ItemStateListener, Runnable {

	// Attributes
	// ---------------------------------------------------------------------- //

	protected boolean mDeleteMode = false;

	protected static final Command CMD_LOAD = new Command(StringTable.mCmdLoadMaps, Command.OK, 3);

	protected static final Command CMD_DELETE = new Command(StringTable.mCmdKarteLoeschenArea, Command.SCREEN, 3);

	protected static final Command CMD_CANCEL = new Command(StringTable.mCancel, Command.BACK, 2);
	
	/**
	 * Set by cancel() and cleared by showPreloader and commandAction; the UI callback in run()
	 * reads it to skip hide and completion.
	 */
	private boolean mCancel;

	/**
	 * True only while load() executes on the worker thread; it is cleared in finally even if
	 * load() throws.
	 */
	protected boolean mIsLoading;

	protected int mLength;

	/**
	 * mNumDownloads, mNumDownloadsOK and mNumExist feed lastDownloadError but are not updated in
	 * this class.
	 */
	protected int mNumDownloads;

	protected int mNumDownloadsOK;

	protected int mNumExist;

	/**
	 * Parallel arrays sized by setlength and indexed by item slot; the checkbox's mIndex holds the
	 * same slot.
	 */
	protected ChoiceGroup[] mZoomLevel;

	protected Gauge[] mProgress;

	protected Item[] mSizeTextItem;

	protected StringItem[] mErrorTextItem;
	
	/**
	 * Free space in decimal megabytes; it stays 0 if the memory query throws.
	 */
	protected long mAvailableMemorySizeMB;
	
	/**
	 * Screen that was current before showPreloader; hide() returns to it.
	 */
	protected Displayable mPrevious;

	// Construction
	// ---------------------------------------------------------------------- //
	protected MapPreloader(String text, boolean map_download_mode_load) {
		super(text);

		// A null ticker means idle, so commandAction will start a job.
		setTicker(null);
		setCancelable(false);

		addCommand(map_download_mode_load ? CMD_LOAD : CMD_DELETE);
		addCommand(CMD_CANCEL);

		setCommandListener(this);
		setItemStateListener(this);

		this.mDeleteMode = !map_download_mode_load;

		try {
			// Divides bytes by 1,000,000, so 2,500,000,000 bytes becomes 2500.
			this.mAvailableMemorySizeMB = MemoryStatus.getAvailableMemorySize(DirectoryManager.getInstance().getAppDirectory()) / 1000000L;
		} catch (Exception e) { }
	}

	/**
	 * Returns true when the background download is canceled.
	 * 
	 * @return true if canceled
	 */
	protected boolean isCanceled() {
		return this.mCancel;
	}
	
	// Operations
	// ---------------------------------------------------------------------- //
	protected void setlength(int length) {
		// Must run before setMapItem. It only replaces the arrays and does not touch items already
		// appended to the form.
		this.mLength = length;

		this.mZoomLevel = new ChoiceGroup[this.mLength];
		this.mProgress = new Gauge[this.mLength];
		this.mSizeTextItem = new Item[this.mLength];
		this.mErrorTextItem = new StringItem[this.mLength];
	}

	// ------------------------------------------------------------------------
	protected void setMapItem(int i, String label, String count, int item_width, boolean zoom_level_checked, boolean zoom_level_active, String error_msg) {

		// The gauge is created with a maximum of 100 and then set to item_width, so its scale is
		// whatever the caller passes.
		this.mProgress[i] = new Gauge(null, false, 100, 0);
		this.mZoomLevel[i] = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
		// Each group holds a single entry, so index 0 is used below for its checked state.
		this.mZoomLevel[i].append(label, count, null);

		this.mProgress[i].setMaxValue(item_width);

		append(this.mZoomLevel[i]);

		// The warning text, when present, sits between the checkbox and its gauge; mSizeTextItem
		// is not filled here.
		if (error_msg != null) {
			this.mErrorTextItem[i] = new StringItem(null, error_msg);
			this.mErrorTextItem[i].setItemTextColor(0xFFFF8000);
			append(this.mErrorTextItem[i]);
		}

		append(this.mProgress[i]);
		this.mZoomLevel[i].setSelectedIndex(0, zoom_level_checked);
		this.mZoomLevel[i].setEnabled(zoom_level_active);
		// Lets a listener map the changed item back to its array slot.
		this.mZoomLevel[i].mIndex = i;
		this.mZoomLevel[i].setItemStateListener(this);
	}

	/**
	 * Uses a decimal comma and truncates to one decimal: 2350 gives gigs 2, megs 350/100 = 3, so
	 * "2,3 GB"; 1050 gives "1,0 GB"; exactly 1000 stays "1000 MB".
	 */
	public String getSizeString(int mapSizeMB) {
		String downloadVolume;
		if(mapSizeMB > 1000) {
			int megs = mapSizeMB % 1000;
			megs /= 100;
			int gigs = mapSizeMB / 1000;
			downloadVolume = gigs +"," + megs + " GB";
		} else {
			downloadVolume = mapSizeMB + " MB";
		}
		return downloadVolume;
	}

	/**
	 * Shows the preloader.
	 */
	public void showPreloader() {
		// Clears any earlier cancel so it cannot suppress this run's completion.
		this.mCancel = false;
		
		// remember the current screen to return to it on hide
		this.mPrevious = GuiMaster.getDefaultDisplay().getCurrent();
		GuiMaster.getDefaultDisplay().setCurrent(this);
	}
	
	/**
	 * Hides the preloader.
	 */
	public void hide() {
		GuiMaster.getDefaultDisplay().setCurrent(this.mPrevious);
	}
	
	// Interface
	// ItemStateListener
	// ---------------------------------------------------------------------- //

	public void itemStateChanged(Item item) {
	}

	// ------------------------------------------------------------------------
	public boolean lastDownloadError(String as[]) {
		// The failure count is downloads minus successes; existing maps are reported separately.
		// For 10 downloads, 7 OK and 2 existing, the message lists 7 and 2 and adds 3 failures.
		// The method writes into as[0] and returns true only when failures exceed 0.
		boolean errors = false;
		int num_err = this.mNumDownloads - this.mNumDownloadsOK;
		String msg = this.mNumDownloadsOK + " " + StringTable.mMapDownlMapsOk
				+ this.mNumExist + " " + StringTable.mMapDownlMapsExisted;
		if (num_err > 0) {
			msg = msg + num_err + " " + StringTable.mMapDownlMapsErr;
		}
		as[0] = msg;
		return num_err > 0 ? true : errors;
	}

	// ThreadRunnable
	// ---------------------------------------------------------------------- //

	public void run() {

		Exception er = null;
		// Alias used by the posted callback to reach this form.
		final MapPreloader preloader = this;

		try {
			mIsLoading = true;
			load();
		} catch (Exception e) {
			er = e;
		} finally {
			mIsLoading = false;

			final Exception error = er;

			// UI changes are posted to the UI thread instead of running on the worker.
			GuiMaster.callSerially(new Runnable() {
				public void run() {
					// Clearing the ticker lets the load or delete command start a new job.
					setTicker(null);

					if (Platform.Instance.isIphone()) {
						GuiMaster.This.backLightDefault();
					}
					
					// After a cancel, cancel() has already hidden the form, so hide and completion
					// are skipped; onDownloadFinished still runs. Inside the branch mCancel is
					// false, so the argument reduces to error == null.
					if (!MapPreloader.this.mCancel) {
						preloader.hide();
						preloader.completion(!mCancel && error == null);
					}
					
					onDownloadFinished(error);
				}
			});
		}
	}

	/**
	 * Default handling shows an alert with the exception message only when load() threw.
	 */
	protected void onDownloadFinished(Exception e) {
		if (e != null) {
			AlertBox.showInfoNoTimeout(StringTable.mMapDownlFinishedError, e.getMessage());
		}
	}

	// Interface
	// CommandListener
	// ---------------------------------------------------------------------- //

	public void cancel() {
		// Only sets a flag and hides the form; the worker keeps running until load() checks
		// isCanceled.
		this.mCancel = true;
		this.hide();
	}
	
	
	/**
	 * Method called in commandAction CMD_LOAD. It should be overriden in
	 * subClasses which need a validation before running.
	 * 
	 * @return true if everything is ok
	 * 
	 */
	public boolean checkInput() {
		return true;
	}

	// ------------------------------------------------------------------------
	public void commandAction(Command c, Displayable d) {
		
		// Every command clears the flag first; the cancel branch sets it again.
		this.mCancel = false;

		// Pressing load or delete while the ticker is set skips these branches and reaches the
		// final else, which hides the form.
		if (c == CMD_LOAD && getTicker() == null) {
			if (checkInput()) {
				if (c instanceof ICommandEx) {
					((ICommandEx) c).setButtonDisabled(true);
				}

				// Queues run() on the network task queue; the ticker is set afterwards on the UI
				// thread.
				Executor.exec(this, ExecutorId.TASK_ID_NET);

				setTicker(new Ticker(StringTable.mCmdLoadMaps + "..."));

				// The backlight stays on during loading and is reset in run()'s callback.
				if (Platform.Instance.isIphone()) {
					GuiMaster.This.enableBackLight();
				}
			}
		} else if (c == CMD_DELETE && getTicker() == null) {
			if (c instanceof ICommandEx) {
				((ICommandEx) c).setButtonDisabled(true);
			}

			// Delete uses the same run() and load() path; only the ticker text differs.
			Executor.exec(this, ExecutorId.TASK_ID_NET);

			setTicker(new Ticker(StringTable.mDelete + "..."));
		} else if (c == CMD_CANCEL) {
			cancel();
		} else {
			hide();
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * Begins downloading of maps.
	 * 
	 * @throws Exception
	 */
	public abstract void load() throws Exception;


	/**
	 * Receives true when load() finished without an exception and the job was not canceled.
	 */
	public abstract void completion(boolean b);
}
