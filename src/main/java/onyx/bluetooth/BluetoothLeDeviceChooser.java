/*
 * Shows a popup form listing Bluetooth LE devices found by a scan, with one button per named
 * device, and hands the tapped device to a subclass. selectDevice clears the form, shows it with a
 * searching ticker and starts the scan. Each discovery is passed to the display thread via
 * callSerially, where it is added unless already listed. The ticker is removed when the last
 * result arrives. Tapping a button hides the popup before calling onDeviceSelected.
 */
package onyx.bluetooth;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.AlertManager;

import shared.onyx.bluetooth.IBluetoothDevice;
import shared.onyx.bluetooth.IBluetoothLeReceiver;
import shared.onyx.bluetooth.IBluetoothLeService;
import shared.onyx.bluetooth.PolymorphValue;
import fendelor.lang.StringTable;
import onyx.microedition.lcdui.SimpleButton;
import onyx.microedition.lcdui.VisualisationMode;
import shared.onyx.util.VectorNS;

public abstract class BluetoothLeDeviceChooser extends Form {
	
	private VectorNS<IBluetoothDevice> foundDevices = new VectorNS<IBluetoothDevice>();

	public BluetoothLeDeviceChooser() {
		super("Devices", VisualisationMode.DisplayAsPopup);
	}

	public void selectDevice(IBluetoothLeService blService) {
		try {
			deleteAll();
			showDisplayable(null);
			
			setTicker(new Ticker(StringTable.mHeartRateBtLe_SearchForDevices));
			
			blService.startScan(new IBluetoothLeReceiver() {
				@Override
				public void onServiceStateChanged(int state, String stateMessage) {
					// Only non-empty state messages raise an alert, and null or empty ones are
					// ignored.
					if (stateMessage!=null && stateMessage.length() > 0) {
						AlertManager.getInstance().showAlert("Fehler", stateMessage, null, null, null);
					}
				}
				@Override
				public void onSampleReceived(long timestamp, PolymorphValue sample) {
				}
				@Override
				public void onDeviceDiscovered(IBluetoothDevice result, boolean isLast) {
					addDeviceIfNew(result, isLast);
				}
			}, 5000L);
		} catch (Exception e) {
		}
	}

	private void addDeviceIfNewDirect(IBluetoothDevice result, boolean isLast) {
		if (result!=null && !foundDevices.contains(result)) {
			final IBluetoothDevice device = result;
			String deviceName = device.getName();
			// Devices without a name get no button and are not recorded, so a later report of the
			// same device is checked again.
			if (deviceName!=null && deviceName.length() > 0) {
				append(new SimpleButton(deviceName) {
					@Override
					protected void onClick() {
						BluetoothLeDeviceChooser.this.hideDisplayable();
						BluetoothLeDeviceChooser.this.onDeviceSelected(device);
					}
				});
				foundDevices.add(device);
			}
		}
		if (isLast) {
			setTicker(null);
		}
	}

	private void addDeviceIfNew(final IBluetoothDevice result, final boolean isLast) {
		// UI changes must run on the display thread
		Display.getDisplay(null).callSerially(new Runnable() {
			public void run() {
				addDeviceIfNewDirect(result, isLast);
			}
		});
	}

	protected abstract void onDeviceSelected(IBluetoothDevice device);
}
