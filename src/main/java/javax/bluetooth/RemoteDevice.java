/*
 * Wraps an Android BluetoothDevice. Equality and hashing both come from its address string, so
 * RemoteDevices for one device match in sets and maps.
 */
package javax.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.io.IOException;

/**
 * A Bluetooth device seen by an inquiry. Two RemoteDevices with the same address are equal.
 */
public class RemoteDevice {
	private final BluetoothDevice mDevice;

	RemoteDevice(BluetoothDevice device) {
		mDevice = device;
	}

	BluetoothDevice getDevice() {
		return mDevice;
	}

	/**
	 * The address in Android's form, "00:11:22:AA:BB:CC".
	 */
	public String getBluetoothAddress() {
		return mDevice.getAddress();
	}

	/**
	 * The name Android got from the device; null when it has none.
	 */
	public String getFriendlyName(boolean alwaysAsk) throws IOException {
		try {
			// alwaysAsk is not used; the name is whatever BluetoothDevice.getName returns, and a
			// missing permission turns into IOException.
			return mDevice.getName();
		} catch (SecurityException e) {
			throw new IOException("Bluetooth not permitted: " + e.getMessage());
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Compares address strings, so two wrappers of separately obtained BluetoothDevice objects
		// are still equal.
		return obj instanceof RemoteDevice && ((RemoteDevice) obj).getBluetoothAddress().equals(getBluetoothAddress());
	}

	@Override
	public int hashCode() {
		return getBluetoothAddress().hashCode();
	}
}
