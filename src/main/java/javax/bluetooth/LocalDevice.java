/*
 * Wraps the default Android Bluetooth adapter in one static instance that also owns the
 * DiscoveryAgent. ensureEnabled switches the adapter on when an inquiry or search needs it and
 * records in mEnabledHere whether it did. disable reads that flag, so it never switches off
 * Bluetooth that was already on.
 */
package javax.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * This device's Bluetooth adapter. The one instance is This. Bluetooth that an inquiry or service
 * search had to switch on is switched off again by disable().
 */
public class LocalDevice {
	/**
	 * Set by the constructor, so any new LocalDevice() replaces the instance getLocalDevice hands
	 * out.
	 */
	public static LocalDevice This;

	private final BluetoothAdapter mAdapter;
	private final DiscoveryAgent mDiscoveryAgent;
	/**
	 * True only when ensureEnabled's enable() call reported success; disable clears it after
	 * switching off.
	 */
	private boolean mEnabledHere;

	public LocalDevice() {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mDiscoveryAgent = new DiscoveryAgent(this, mAdapter);
		This = this;
	}

	/**
	 * The instance is kept even when there is no adapter, so every later call throws the same
	 * IOException. The lock stops two first calls from each building an instance.
	 */
	public static synchronized LocalDevice getLocalDevice() throws IOException {
		if (This == null) {
			new LocalDevice();
		}
		if (This.mAdapter == null) {
			throw new IOException("No Bluetooth adapter");
		}
		return This;
	}

	/**
	 * Switches Bluetooth on for an inquiry or a service search, waiting up to 5 s for it.
	 */
	void ensureEnabled() throws IOException {
		try {
			if (!mAdapter.isEnabled()) {
				// enable() only starts switching on and returns whether that started; the adapter
				// comes up asynchronously, hence the polling below.
				mEnabledHere = mAdapter.enable();
				// 50 checks 100 ms apart, so about 5 s at most; it stops early as soon as the
				// adapter reports enabled.
				for (int i = 0; i < 50 && !mAdapter.isEnabled(); i++) {
					Thread.sleep(100);
				}
			}
		} catch (SecurityException e) {
			throw new IOException("Bluetooth not permitted: " + e.getMessage());
		} catch (InterruptedException e) {
			throw new IOException("Interrupted while switching Bluetooth on");
		}
		// Catches both an enable() that failed and a wait that ran out.
		if (!mAdapter.isEnabled()) {
			throw new IOException("Bluetooth is off");
		}
	}

	/**
	 * The adapter's address in Android's form, "00:11:22:AA:BB:CC".
	 */
	public String getBluetoothAddress() {
		return mAdapter.getAddress();
	}

	public DiscoveryAgent getDiscoveryAgent() {
		return mDiscoveryAgent;
	}

	/**
	 * Android lets only the user make the device discoverable, so GIAC and LIAC ask for it
	 * unless it already is; NOT_DISCOVERABLE can't be set and gives false.
	 */
	public boolean setDiscoverable(int mode) {
		if (mode == DiscoveryAgent.NOT_DISCOVERABLE) {
			return false;
		}
		try {
			// GIAC and LIAC are handled alike. True means the user was asked, or the device was
			// already discoverable, not that the user agreed.
			if (mAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
				// The new-task flag lets the request activity start from a context that need not
				// be an Activity.
				MIDlet.getContext().startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * Stops a running inquiry and switches Bluetooth off if getLocalDevice switched it on.
	 */
	public void disable() {
		if (mAdapter == null) {
			return;
		}
		try {
			// Runs whether or not this code switched Bluetooth on, so an inquiry started elsewhere
			// is stopped too.
			mAdapter.cancelDiscovery();
			// mEnabledHere is set in ensureEnabled, so only an adapter that was switched on there
			// is switched off here.
			if (mEnabledHere) {
				mAdapter.disable();
				mEnabledHere = false;
			}
		} catch (SecurityException e) {
			// nothing to undo without the permission
		}
	}
}
