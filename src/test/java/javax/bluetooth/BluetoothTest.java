/*
 * Drives the JSR-82 style discovery and connection code through Robolectric's Bluetooth adapter. A
 * fake receiver is discovered by broadcasting ACTION_FOUND and ACTION_DISCOVERY_FINISHED, and its
 * services are then found through an ACTION_UUID answer. The listener's callbacks are collected in
 * arrival order. The resulting btspp URL is finally opened through the Connector with the
 * Bluetooth protocol handler.
 */
package javax.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.Connector;
import javax.microedition.io.ProtocolHandlerBluetooth;
import javax.microedition.io.StreamConnection;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.io.J2meTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inquiry, service search and the btspp connection of a Bluetooth GPS, with Robolectric's adapter as the radio. */
@RunWith(J2meTestRunner.class)
public class BluetoothTest {

	/**
	 * The standard Serial Port Profile UUID, which is the 16-bit 0x1101 placed in the Bluetooth
	 * base UUID.
	 */
	private static final java.util.UUID SERIAL_PORT = java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final Context mContext = RuntimeEnvironment.getApplication();
	/**
	 * Events are stored in the order the callbacks arrive: devices, then inquiry and search codes
	 * as strings, then connection URLs. The test reads them by index.
	 */
	private final List<Object> mEvents = new ArrayList<Object>();
	private final DiscoveryListener mListener = new DiscoveryListener() {
		public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
			mEvents.add(btDevice);
		}

		public void inquiryCompleted(int discType) {
			mEvents.add("inquiry " + discType);
		}

		public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
			for (ServiceRecord record : servRecord) {
				mEvents.add(record.getConnectionURL(0, false));
			}
		}

		public void serviceSearchCompleted(int transID, int respCode) {
			mEvents.add("search " + respCode);
		}
	};

	@Before
	public void setUp() {
		MIDlet.mContext = mContext;
		// The shadow adapter is switched on so that inquiry and service search can run.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() {
		// Clears the static local device and the context so that no state carries into another
		// test.
		LocalDevice.This = null;
		MIDlet.mContext = null;
	}

	private void deliver(Intent intent) {
		mContext.sendBroadcast(intent);
		// Robolectric queues the broadcast on the main looper, and idling the looper runs the
		// receivers now, so the listener's events exist when deliver returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gpsReceiverIsFoundSearchedAndConnected() throws Exception {
		BluetoothDevice gps = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		// The shadow device reports that the SDP fetch started, so the search waits for an
		// ACTION_UUID broadcast.
		shadowOf(gps).setFetchUuidsWithSdpResult(true);
		DiscoveryAgent agent = LocalDevice.getLocalDevice().getDiscoveryAgent();

		agent.startInquiry(DiscoveryAgent.GIAC, mListener);
		deliver(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, gps));
		deliver(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		RemoteDevice found = (RemoteDevice) mEvents.get(0);
		assertEquals("00:11:22:33:44:55", found.getBluetoothAddress());
		assertEquals("inquiry " + DiscoveryListener.INQUIRY_COMPLETED, mEvents.get(1));

		// The SDP answer names a headset service, which the serial port search leaves out.
		agent.searchServices(null, new UUID[] { new UUID(0x1101) }, found, mListener);
		java.util.UUID headset = java.util.UUID.fromString("00001108-0000-1000-8000-00805F9B34FB");
		deliver(new Intent(BluetoothDevice.ACTION_UUID).putExtra(BluetoothDevice.EXTRA_DEVICE, gps)
				.putExtra(BluetoothDevice.EXTRA_UUID, new Parcelable[] { new ParcelUuid(headset), new ParcelUuid(SERIAL_PORT) }));
		String url = (String) mEvents.get(2);
		assertEquals("btspp://00:11:22:33:44:55;uuid=" + SERIAL_PORT, url);
		assertEquals("search " + DiscoveryListener.SERVICE_SEARCH_COMPLETED, mEvents.get(3));
		// Exactly four events: the headset UUID produced no record.
		assertEquals(4, mEvents.size());

		// Registers the handler that opens btspp URLs; without it the URL has no handler.
		Connector.addProtocolHandler(new ProtocolHandlerBluetooth());
		assertTrue(Connector.open(url) instanceof StreamConnection);
		// Without a uuid the handler opens nothing.
		assertNull(Connector.open("btspp://00:11:22:33:44:55:1"));
	}
}
