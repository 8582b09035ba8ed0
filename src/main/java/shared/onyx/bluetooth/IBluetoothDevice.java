package shared.onyx.bluetooth;

/**
 * Interface description of a bluetooth device.
 *
 * All Bluetooth services needs to return a instance of an object supporting this class.
 *
 */
public interface IBluetoothDevice {

	/**
	 * Returns the name of the device.
	 *
	 * @return device name
	 */
	public String getName();

}
