/*
 * Adds a search-menu entry that opens a form for reading heart-rate data from one of the services
 * ServiceManager reports. Start hands the chosen service a receiver whose callbacks run on the UI
 * thread through GuiMaster.callSerially: state changes and samples update a text field, and
 * offered devices go into a device list that is created on demand. Picking a device in that list
 * stores the choice and connects to it; any other command on the list stops receiving. The list
 * and its vector stay parallel, and the list is dropped after each command so the next search
 * builds a new one.
 */
package fendelor.plugins.HeartRate;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.ListLegacy;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.SimpleButton;
import onyx.services.IHeartRateChoice;
import onyx.services.IHeartRateReceiver;
import onyx.services.IHeartRateService;
import onyx.services.ServiceManager;

import fendelor.apps.common.IApplication;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.mainmenu.IMenuCallback;
import fendelor.mainmenu.MenuItemDef;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class HeartRate {
	/**
	 * Set by init and cleared by uninit; the menu callback reaches the instance only through
	 * mInst.
	 */
	private static IApplication mApp;
	private static HeartRate mInst;

	public static String getPluginName() {
		return "HeartRate";
	}

	public static void init(IApplication app) throws Exception {
		mApp = app;
		mInst = new HeartRate();
		mApp.getMenuManager().getSearchMenu().addItem(
				new MenuItemDef(StringTable.mHeartRatePlugin_Title,
						"history.svg", new IMenuCallback() {
							public void onMenuItemSelected(Object context) {
								mInst.startHeartRate();
							}
						}));
	}

	public static void uninit(IApplication app) {
		mApp = null;
		mInst = null;
	}

	/**
	 * Service picked by the Start button; the device list's commands and the Stop button both act
	 * on it.
	 */
	private IHeartRateService mCurrentService;
	/**
	 * Rows of this list and elements of mDeviceChoiceVector share indices, so row i shows element
	 * i's name.
	 */
	private ListLegacy mDeviceChoiceList;
	private VectorNS mDeviceChoiceVector;

	/**
	 * On the first call after a reset, this builds the list and its vector and at once makes the
	 * list the current screen, showing a search ticker until discovery ends.
	 */
	private ListLegacy getDeviceChoiceList() {
		if (mDeviceChoiceList == null) {
			mDeviceChoiceVector = new VectorNS();
			mDeviceChoiceList = new ListLegacy(StringTable.mHeartRateDevices,
					1);
			// Captured before the list replaces it, so the same screen can be restored after any
			// command on the list.
			final Displayable previousDisplayable = GuiMaster
					.getDefaultDisplay().getCurrent();
			GuiMaster.getDefaultDisplay().setCurrent(mDeviceChoiceList);
			mDeviceChoiceList.setTicker(new Ticker(
					StringTable.mHeartRateBtLe_SearchForDevices));
			mDeviceChoiceList.addCommand(GuiMaster.BACK_CMD);
			mDeviceChoiceList.setCommandListener(new CommandListener() {
				public void commandAction(Command c, Displayable d) {
					try {
						if (c == ListLegacy.SELECT_COMMAND) {
							int selectedDeviceIdx = mDeviceChoiceList
									.getSelectedIndex();
							// The selected row index is used straight as the vector index, which
							// relies on the two being filled together.
							IHeartRateChoice deviceChoice = (IHeartRateChoice) mDeviceChoiceVector
									.elementAt(selectedDeviceIdx);
							Log.println("deviceChoice: " + deviceChoice);
							// The choice is stored only when it is non-null, but connectToDevice
							// below is called either way.
							if (deviceChoice != null) {
								ServiceManager.me()
										.storeHeartRateServiceChoice(
												mCurrentService, deviceChoice);
							}
							mCurrentService.connectToDevice(deviceChoice, 0);
						} else {
							// Any command other than select, such as Back, ends reception instead
							// of connecting.
							mCurrentService.stopReceive();
						}
						GuiMaster.getDefaultDisplay().setCurrent(
								previousDisplayable);

						// the next device search builds a fresh list
						mDeviceChoiceList = null;
					} catch (Exception e) {
						Log.logError("#Chose Device failed!",e);
					}
				}
			});
		}
		return mDeviceChoiceList;
	}

	private void startHeartRate() {
		Log.println("HeartRate - onMenuItemSelected");
		// Final so the Start button's anonymous class can read it; a ChoiceGroup index maps
		// straight to services[idx] because serviceNames is filled in the same order.
		final IHeartRateService[] services = ServiceManager.me()
				.getHeartRateServices();
		Log.println("HearRateServices found: " + services.length);
		String[] serviceNames = new String[services.length];
		for (int i = 0; i < services.length; i++) {
			Log.println("[" + i + "] " + services[i].getName());
			serviceNames[i] = services[i].getName();
		}

		FormLegacy form = new FormLegacy(StringTable.mHeartRatePlugin_Title);
		
		final ChoiceGroup serviceChoice = new ChoiceGroup(
				StringTable.mHeartRatePlugin_Type, 4,
				serviceNames, null);
		form.append(serviceChoice);

		final StringItem currentValue = new StringItem(
				StringTable.mHeartRatePlugin_CurrentValue, "");
		form.append(currentValue);

		form.append(new SimpleButton(StringTable.mStart) {
			protected void onClick() {
				int idx = serviceChoice.getSelectedIndex();
				// The selected index is negative when the group has no entries, and then Start
				// does nothing.
				if (idx >= 0) {
					mCurrentService = services[idx];
					IHeartRateChoice restoredChoice = null;
					try {
						mCurrentService.startReceive(new IHeartRateReceiver() {
							public void onHeartRateStateChanged(final int state,
									final String errorInfo) {
								// Receiver callbacks may come from outside the UI thread, so each
								// one defers its UI work through callSerially.
								GuiMaster.callSerially(new Runnable() {
									public void run() {
										// For example, state 3 with errorInfo "ok" shows "Running
										// ok"; any other state shows "Not Running ok".
										currentValue.setText((state == 3 ? "Running"
												: "Not Running")
												+ " " + errorInfo);
									}
								});
							}

							public void onHeartRateSampleReceived(
									final long estTimestamp, final int heartRate) {
								GuiMaster.callSerially(new Runnable() {
									public void run() {
										currentValue.setText(heartRate
												+ " (time: " + estTimestamp
												+ ")");
									}
								});
							}

							public void onHeartRateAddingChoice(
									final IHeartRateChoice choice,
									final boolean isLast) {
								GuiMaster.callSerially(new Runnable() {
									public void run() {
										// The first offered choice creates the list and puts it on
										// screen, even if that choice is null.
										ListLegacy choiceList = getDeviceChoiceList();
										if (choice != null) {
											mDeviceChoiceVector
													.addElement(choice);
											choiceList.append(choice.getName(),
													null);
										}
										// A null choice with isLast set adds no row and only ends
										// the search ticker.
										if (isLast) {
											choiceList.setTicker(null);
										}
									}
								});
							}
						}, restoredChoice, 0);
					} catch (Exception e) {
						Log.logError("startReceive", e);
					}
				}
			}
					});
		form.append(new SimpleButton(StringTable.mStop) {
			protected void onClick() {
				// Before any Start there is no current service, so Stop does nothing.
				if (mCurrentService != null) {
					try {
						mCurrentService.stopReceive();
					} catch (Exception e) {
						Log.logError("Stop", e);
					}
				}
			}
					});

		GuiMaster.getDefaultDisplay().setCurrent(form);
	}

	public String toString() {
		return getPluginName();
	}
}
