package shared.onyx.bluetooth;

/**
 * Interface description of a bluetooth service.
 *
 * An bluetooth service is a specific interface to some other bluetooth device.
 *
 */
public interface IBluetoothLeService {

	/**
	 * Returns the name of the service.
	 *
	 * @return The name of the service
	 */
	public String getName();

	/**
	 * Deserializes a string to a specialized device the service is offering.
	 *
	 * @param deviceBase64 the base64 version of the devices serialized string
	 * @return an instance of BluetoothDevice related to the service
	 * @throws Exception
	 */
	public IBluetoothDevice deserializeDevice(String deviceBase64) throws Exception;

	/**
	 * Serializes a generic device to a string.
	 *
	 * @param device to serialize
	 * @return base64 string of serialized device
	 * @throws Exception in case of error
	 */
	public String serializeDevice(IBluetoothDevice device) throws Exception;

	/**
	 * Starts a generic device scan.
	 *
	 * The scan results are populated via a call of onDeviceDiscovered() in the receiver.
	 *
	 * @param recv
	 * @param scanTime
	 * @throws Exception
	 */
	public void startScan(IBluetoothLeReceiver recv, long scanTime) throws Exception;

	/**
	 * Starts receiving samples from the device.
	 *
	 * The service will call until the given time elapsed the receivers
	 * onSampleReceived() passing in each call the latest device sample.
	 *
	 *
	 * @param recv
	 * @param device
	 * @param receiveTime
	 * @throws Exception
	 */
	public void startReceive(IBluetoothLeReceiver recv, IBluetoothDevice device, long receiveTime) throws Exception;

	/**
	 * Ends the sample receiving.
	 *
	 * @throws Exception
	 */
	public void stopReceive() throws Exception;

}
