/*
 * Shows a list screen of NMS entries and turns its commands into actions on them. show(type, load,
 * d) fills the list in a UITask: init loads the entries and show builds one item per entry, picks
 * its icon and puts this screen on the display. commandAction opens, creates, sends or deletes
 * entries, or picks a map for an entry's location and opens it. The static This reference, set by
 * the constructor, lets the anonymous callbacks return to the dialog. lockUI blocks every command
 * but BACK while the progress item is shown, and subclasses provide hiding and map access.
 */
package fendelor.nms;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;

import fendelor.gui.GuiMaster;
import fendelor.gui.Viewable;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import shared.onyx.location.ILocationListener;
import fendelor.map.MapDescriptorBase;
import fendelor.map.MapList;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;

public abstract class NmsManagementDialog extends RichList
	implements CommandListener
{
	/**
	 * Kommandos.
	 */
	private static final Command mShowCommand = new Command(StringTable.mNmsDlg_ShowMap, Command.OK, 2);
	private static final Command mBackCommand = GuiMaster.BACK_CMD;
	private static final Command mSelCommand = new Command(StringTable.mOpen, Command.ITEM, Command.ITEM + 2);
	private static final Command mNewCommand = new Command(StringTable.mNmsDlg_New, Command.SCREEN, Command.ITEM + 3);
	private static final Command mDelCommand = new Command(StringTable.mDelete, Command.ITEM, Command.ITEM + 6);
	private static final Command mDelAllCommand = new Command(StringTable.mNmsDlg_DeleteAll, Command.SCREEN, Command.ITEM + 7);


	/**
	 * Points to the most recently constructed dialog; it is null before construction and after
	 * initStatic, so getInstance and the callbacks rely on a dialog already existing.
	 */
	private static NmsManagementDialog This = null;

	
	/**
	 * Konstruktor. Erzeugt die GUI-Objekte.
	 */
	public NmsManagementDialog()
		throws Exception
	{
		super(StringTable.mNmsDlg_Title, List.IMPLICIT);
		setTicker(null);
		This = this;
		setCommandListener(this);
		addCommand(mBackCommand);
		addCommand(mSelCommand);
		addCommand(mShowCommand);
		addCommand(mNewCommand);
		addCommand(mDelCommand);
		addCommand(mDelAllCommand);	
	}
	
	public static void initStatic()
	{
		This = null;
	}
	
	public static NmsManagementDialog getInstance() 
	{
		return This;	
	}
	
	/**
	 * Same as the three-argument form, with no send dialog preset for templates.
	 */
	public void show(int type, boolean load)
	{
		show(type, load, null);
	}
	
	/**
	 * zeigt den Dialog
	 */
	public void show(int type, boolean load, final NmsSendDialog d)
	{
		
		// A positive type clears and rebuilds the list; zero or below only displays the current
		// items and unlocks commands, as showProgress and single deletion need.
		if (type > 0) {
			deleteAll();
			mNmsSendDialog = d;
			Executor.exec(new UITask() {
				public void init() throws Exception
				{
					// With load false the previous mNmsList is reused, so a null or empty list
					// still ends up with the placeholder entry below.
					if (load) {
						mNmsList = NMS.load(type);
					}
					if (mNmsList == null || (mNmsList != null && mNmsList.length == 0)) {
						// Fake-NMS erzeugen, damit Benutzer weiß, was hier
						// zu erwarten ist!
						mNmsList = new NMS[1];
						mNmsList[0] = new NMS(257, "ape@map", "", "Meine erste NMS!", null);
					}
				}
				
				public void show() {
					Image image;
					String info;
					String s;
					
					if (mErr == null) {
						for (int i = 0; i < mNmsList.length; i++) {
							image = null;
							// Templates get a play icon, with an SOS variant for emergencies;
							// other entries get an open icon once viewed and a send icon before
							// that.
							if (mNmsList[i].isTemplate()) {
								if (mNmsList[i].isEmergency()) {
									image = Icons.getDialogIcon("nms_sos_play.svg");
								} else {
									image = Icons.getDialogIcon("nms_play.svg");
								}
							} else {
								if (mNmsList[i].isViewed()) {
									image = Icons.getDialogIcon("nms_open.svg");
								} else {
									image = Icons.getDialogIcon("nms_send.svg");
								}
							}
							info = mNmsList[i].getDate();
							// An empty date adds no suffix; otherwise the suffix is a space
							// followed by the reformatted date.
							if (info.length() > 0) {
								info = " " + formatInfoDat(info);
							}
							// The name is shown when set, otherwise the address.
							if (mNmsList[i].mName != null) {
								s = mNmsList[i].mName;
							} else {
								s = mNmsList[i].mAddress;
							}
							appendEx(new ListItem(s, image, info, -1, true));
						}
						// The first row is selected only when there is more than one row.
						if (size() > 1) setSelectedIndex(0, true);
						
						// wurden die PIM-Adressen schon geladen?
						if (!NMS.hasPIMList() && NMS.mNewPimNms) {			// NMS.mNewPimNms - es gibt neue NMS mit PIM Format
							// The flag is cleared before the load starts, so later calls to show
							// do not queue the same PIM load again.
							NMS.mNewPimNms = false;
							Executor.exec(new UITask() {
								boolean loaded = false;
								public void init() throws Exception
								{
									loaded = (NMS.loadPIMAdrList() != null);
								}
								public void show() {
									if (mErr == null) {
										// The reload happens only if the load returned a list and
										// this dialog is still on screen, so it never pulls the
										// user back from another screen.
										if (loaded && (GuiMaster.getDefaultDisplay().getCurrent() == NmsManagementDialog.This)) {
											// Liste muss wieder geladen werden, damit neue 
											// Datensätze mit korrekten bezeichnungen dargestellt werden :)
											NmsManagementDialog.This.show(36863, true);
										}
									}
									else {
										Log.logError(StringTable.mError_0077, mErr);
									}
								}
							}, ExecutorId.NMS);
						}

						// Both branches clear lockUI and show the screen, so commands work again
						// even after a failed load.
						lockUI = false;
						GuiMaster.getDefaultDisplay().setCurrent(This);
					} else {
						lockUI = false;
						GuiMaster.getDefaultDisplay().setCurrent(This);
						Log.logError(StringTable.mError_0077, mErr);
					}
				}
			});
		} else {
			GuiMaster.getDefaultDisplay().setCurrent(this);
			lockUI = false;
		}
	}
	
	/**
	 * Changes only the first four underscores: the first two become '.', the third stays '_', the
	 * fourth becomes ':', and any later ones are kept. Example: "a_b_c_d_e_f" gives "a.b.c_d:e_f".
	 */
	private String formatInfoDat(String info)
	{
		StringBuffer b = new StringBuffer(info);
		int p = 0;
		for (int i = 0; i < b.length(); i++) {
			if (b.charAt(i) == '_') {
				switch (p) {
				case 0: 
				{
					b.setCharAt(i, '.');
					break;
				}
				case 1: 
				{
					b.setCharAt(i, '.');
					break;
				}
				case 2: 
				{
					b.setCharAt(i, '_');
					break;
				}
				case 3: 
				{
					b.setCharAt(i, ':');
					break;
				}
				}
				p++;
			}
		}
		return b.toString();
	}
	
		
	/**
	 * lockUI is set after show(0, true), because that call clears it; in the other order commands
	 * would not be blocked.
	 */
	public void showProgress()
	{
		deleteAll();
		append(StringTable.mWaiting, Icons.getDialogIcon("hourglass.svg"));
		show(0, true);
		lockUI = true;
	}
	
	public void showDisplayable()
	{
		setTitle(StringTable.mNmsDlg_Title);
		show(36863, true);
	}
	
	public void commandAction(Command c, Displayable d)
	{
		int i = getSelectedIndex();
		int type = c.getCommandType();
		
		// BACK is handled even while locked; it drops the list and the stored point before hiding.
		if (type == Command.BACK) {
			mNmsList = null;
			mCurrentPoint = null;
			setTicker(null);
			hide();
		} else if (!lockUI) {
			if (mNmsList != null && i != -1 && c == mSelCommand) {
				mNmsList[i].setViewed(true);	// Viewed setzen, da die NMS schon in der Anzeige war!
				// The callback's showDisplayable reloads this list and then sends mShowCommand to
				// itself, which goes on to the map selection for the chosen row.
				final NmsSendDialog ds = NmsSendDialog.create(new Viewable() {
					public void hide() {NmsManagementDialog.This.showDisplayable();}
					public void showDisplayable() {
						NmsManagementDialog.This.showDisplayable();
						NmsManagementDialog.This.commandAction(mShowCommand, NmsManagementDialog.This);
					}
				});
				ds.setNMS(mNmsList[i]);
				ds.showDisplayable();
			} else if (c == mNewCommand) {
				final NmsSendDialog ds = NmsSendDialog.create(new Viewable() {
					public void hide() {NmsManagementDialog.This.showDisplayable();}
				});
				ds.showDisplayable();
			} else if (c == mDelAllCommand) {
				// Each stored entry is deleted and the list is then reloaded from storage.
				for (int j = 0; j < mNmsList.length; j++) {
					mNmsList[j].delete();
				}
				showDisplayable();
			} else if (mNmsList != null && i != -1 && (type == Command.OK || type == Command.SCREEN) && mNmsList[i].isTemplate()) {
				NmsSendDialog ds;
				// A send dialog passed to show is used once and then cleared; otherwise a new one
				// is created with the current point.
				if (mNmsSendDialog != null) ds = mNmsSendDialog;
				else ds = NmsSendDialog.create(new Viewable() {
					public void hide() {
						// With no point set, closing the send dialog returns to this list; with a
						// point, it hides this dialog too.
						if (mCurrentPoint == null) NmsManagementDialog.This.showDisplayable();
						else NmsManagementDialog.This.hide();
					}
					public void showDisplayable() {
						NmsManagementDialog.This.show(256, true);
						NmsManagementDialog.This.commandAction(mShowCommand, NmsManagementDialog.This);
					}
				}, mCurrentPoint);
				ds.setNMS(mNmsList[i]);
				ds.showDisplayable();
				mNmsSendDialog = null;
			} else if (type != Command.OK && type != Command.SCREEN) {
				// Removes the entry from storage and rebuilds the array without index i. With 3
				// entries and i = 1, the new array holds old entries 0 and 2.
				if (c == mDelCommand && mNmsList != null && i != -1 && mNmsList.length > i) {
					mNmsList[i].delete();
					mNmsList[i] = null;
					// Liste ohne den geloeschten Eintrag neu aufbauen
					NMS[] l = new NMS[mNmsList.length - 1];
					int n = 0;
					for (int j = 0; j < mNmsList.length; j++) {
						if (j != i) {
							l[n] = mNmsList[j];
							n++;
						}
					}
					mNmsList = l;
					delete(i);
					// Shows the list again without reloading, since the row was already removed.
					show(0, true);
				}
			} else {
				// Only OK or SCREEN commands on non-template entries reach this branch, and a map
				// list is built only for a valid location.
				if (mNmsList != null && i != -1 && mNmsList.length > i && mNmsList[i].getLocation() != null && mNmsList[i].getLocation().isValid()) {
					This.showProgress();
					final MapList list = new MapList() {
						public void selected(int idx, MapDescriptorBase map)
						{
							if (map != null) {
								NmsManagementDialog.This.showProgress();
								Executor.exec(new UITask() {
									public void init() throws Exception
									{
										// The entry is marked viewed only after openMap returns
										// without throwing.
										NmsManagementDialog.This.openMap(map, mNmsList[i]);
										mNmsList[i].setViewed(true);
									}
									public void show() {
										if (mErr == null) {
											NmsManagementDialog.This.hide();
										} else {
											Log.logError(StringTable.mError_0078, mErr);
										}
									}
								});
							} else {
								hide();
							}
						}
						public void hide()
						{
							NmsManagementDialog.This.showDisplayable();
						}
					};
					Executor.exec(new UITask() {
						public void init() throws Exception
						{
							int myi = i;
							// The map list is built from the entry's location and the map
							// currently open.
							list.initMaps(mNmsList[myi].getLocation(), NmsManagementDialog.this.getOpenedMap());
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
		}
	}
	
	/**
	 * The point is passed to new send dialogs for templates and decides where closing them returns
	 * to.
	 */
	public void setLocation(Coordinate point)
	{
		mCurrentPoint = point;
	}
	
	/**
	 * Liste mit allen NMS.
	 */
	private NMS[] mNmsList;
	
	private Coordinate mCurrentPoint;
	private NmsSendDialog mNmsSendDialog;
	
	protected ILocationListener mGpsInfoListener;
	
	/**
	 * Set by showProgress and cleared by show, so it is true only while the waiting item is
	 * displayed.
	 */
	private boolean lockUI = false;
	
	public abstract void hide();
	public abstract MapDescriptorBase getOpenedMap();
	public abstract boolean openMap(MapDescriptorBase map, NMS nms);
	public abstract void closeNMS();
}
