package shared.onyx.bluetooth;

/**
 * Interface description of the receiver of a bluetooth service.
 *
 */
public interface IBluetoothLeReceiver {

	/**
	 * New sample received from the bluetooth service
	 * 
	 * @param time
	 * @param val
	 */
	public void onSampleReceived(long time, PolymorphValue val);

	/**
	 * New scan result has arrived
	 * 
	 * @param dev
	 * @param added
	 */
	public void onDeviceDiscovered(IBluetoothDevice dev, boolean added);

	/**
	 * Receive service state change notification.
	 * 
	 * @param state
	 * @param txtState
	 */
	public void onServiceStateChanged(int state, String txtState);

}
