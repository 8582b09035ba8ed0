/*
 * Callbacks for Bluetooth discovery. An inquiry reports each device it finds and then its end. A
 * service search reports its records and then its end, tagged with a transaction id.
 */
package javax.bluetooth;

/**
 * Told about the devices an inquiry finds and the services a service search finds.
 */
public interface DiscoveryListener {
	public static final int INQUIRY_COMPLETED = 0;
	public static final int SERVICE_SEARCH_COMPLETED = 1;
	public static final int SERVICE_SEARCH_NO_RECORDS = 4;

	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod);

	public void inquiryCompleted(int discType);

	public void servicesDiscovered(int transID, ServiceRecord[] servRecord);

	public void serviceSearchCompleted(int transID, int respCode);
}
