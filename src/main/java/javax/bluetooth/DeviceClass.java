/*
 * Wraps Android's BluetoothClass. Only code in this package can create it, from inquiry results.
 */
package javax.bluetooth;

import android.bluetooth.BluetoothClass;

/**
 * The class of device (major/minor class, services) that an inquiry reports; null when unknown.
 */
public class DeviceClass {
	private final BluetoothClass mBluetoothClass;

	DeviceClass(BluetoothClass bluetoothClass) {
		mBluetoothClass = bluetoothClass;
	}
}
