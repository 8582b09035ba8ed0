/*
 * Pairs a remote device with a service UUID and builds from them the btspp URL that opens an
 * RFCOMM connection.
 */
package javax.bluetooth;

/**
 * A service that a service search found on a remote device.
 */
public class ServiceRecord {
	private final RemoteDevice mDevice;
	private final java.util.UUID mServiceUuid;

	ServiceRecord(RemoteDevice device, java.util.UUID serviceUuid) {
		mDevice = device;
		mServiceUuid = serviceUuid;
	}

	/**
	 * "btspp://<address>;uuid=<uuid>", as ProtocolHandlerBluetooth opens it. Android chooses
	 * security and role itself, so both arguments leave the URL as it is.
	 */
	public String getConnectionURL(int requiredSecurity, boolean mustBeMaster) {
		// The uuid appears in java.util.UUID's dashed form, which BtConnection.toUuid parses
		// directly through its '-' branch.
		return "btspp://" + mDevice.getBluetoothAddress() + ";uuid=" + mServiceUuid;
	}
}
