/*
 * Maps the discovery calls onto Android broadcasts. Each call registers its own receiver with the
 * MIDlet context before starting the adapter's work, so no result is missed. The receiver removes
 * itself after its last result. If Android refuses to start, the receiver is removed and an
 * IOException is thrown. searchServices numbers its transactions with mTransId, which only counts
 * upward within each agent.
 */
package javax.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Device inquiry and service search through Android's adapter. Both return at once; the
 * listener is called from the main thread when Android broadcasts the results.
 */
public class DiscoveryAgent {
	public static final int NOT_DISCOVERABLE = 0;
	public static final int LIAC = 0x9E8B00;
	public static final int GIAC = 0x9E8B33;

	/**
	 * Every service runs over L2CAP, so this protocol UUID matches all service records.
	 */
	private static final java.util.UUID L2CAP = new UUID(0x0100).toJavaUuid();

	private final LocalDevice mLocalDevice;
	private final BluetoothAdapter mAdapter;
	private int mTransId;

	DiscoveryAgent(LocalDevice localDevice, BluetoothAdapter adapter) {
		mLocalDevice = localDevice;
		mAdapter = adapter;
	}

	/**
	 * Reports each device found and then inquiryCompleted; the access code is left to Android.
	 */
	public boolean startInquiry(int accessCode, final DiscoveryListener listener) throws IOException {
		mLocalDevice.ensureEnabled();
		final Context context = MIDlet.getContext();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					BluetoothClass deviceClass = intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS);
					// A broadcast without a class extra gives a DeviceClass that holds null.
					listener.deviceDiscovered(new RemoteDevice(device), new DeviceClass(deviceClass));
				} else {
					// The filter has only two actions, so anything else is the discovery-finished
					// broadcast. The receiver removes itself and reports the inquiry as completed.
					context.unregisterReceiver(this);
					listener.inquiryCompleted(DiscoveryListener.INQUIRY_COMPLETED);
				}
			}
		};
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered before discovery starts, so the first device found cannot be missed.
		context.registerReceiver(receiver, filter);
		try {
			if (mAdapter.startDiscovery()) {
				return true;
			}
		} catch (SecurityException e) {
			// reported below
		}
		// Reached when startDiscovery returns false or throws a SecurityException. The receiver is
		// removed so it does not linger.
		context.unregisterReceiver(receiver);
		throw new IOException("Bluetooth inquiry could not be started");
	}

	/**
	 * Asks the device for its services (SDP) and reports those that carry every UUID of uuidSet.
	 * Returns the transaction id that the listener calls carry.
	 */
	public int searchServices(int[] attrSet, final UUID[] uuidSet, final RemoteDevice btDev, final DiscoveryListener listener) throws IOException {
		mLocalDevice.ensureEnabled();
		final Context context = MIDlet.getContext();
		// The pre-increment makes the first id 1, and an agent never hands out the same id twice
		// in a row.
		final int transId = ++mTransId;
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// UUID broadcasts for other devices, or without a device, are ignored, and the
				// receiver stays registered.
				if (device == null || !btDev.getBluetoothAddress().equals(device.getAddress())) {
					return;
				}
				context.unregisterReceiver(this);
				Vector<ServiceRecord> records = new Vector<ServiceRecord>();
				// A missing UUID array yields no records and SERVICE_SEARCH_NO_RECORDS.
				Parcelable[] uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
				for (int i = 0; uuids != null && i < uuids.length; i++) {
					java.util.UUID uuid = ((ParcelUuid) uuids[i]).getUuid();
					if (matches(uuid, uuidSet)) {
						records.addElement(new ServiceRecord(btDev, uuid));
					}
				}
				if (records.size() > 0) {
					// servicesDiscovered is called once with all the matches, and only when there
					// is at least one.
					listener.servicesDiscovered(transId, records.toArray(new ServiceRecord[0]));
				}
				listener.serviceSearchCompleted(transId, records.size() > 0 ? DiscoveryListener.SERVICE_SEARCH_COMPLETED : DiscoveryListener.SERVICE_SEARCH_NO_RECORDS);
			}
		};
		context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_UUID));
		try {
			if (btDev.getDevice().fetchUuidsWithSdp()) {
				return transId;
			}
		} catch (SecurityException e) {
			// reported below
		}
		context.unregisterReceiver(receiver);
		throw new IOException("Bluetooth service search could not be started");
	}

	private static boolean matches(java.util.UUID serviceUuid, UUID[] uuidSet) {
		for (UUID uuid : uuidSet) {
			// A service matches when every requested UUID either is L2CAP or equals the service's
			// own UUID. An empty set matches every service. {L2CAP, X} matches only X, and {X, Y}
			// with different X and Y matches none.
			if (!uuid.toJavaUuid().equals(L2CAP) && !uuid.toJavaUuid().equals(serviceUuid)) {
				return false;
			}
		}
		return true;
	}
}
