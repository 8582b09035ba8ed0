package shared.onyx.bluetooth;

/**
 * Generic Bluetooth Service States.
 *
 * In case of new services / states adjust this accordingly.
 *
 */
public final class BluetoothLeServiceStates {

	/**
	 * Only constants live here; the values run from 1 to 4, so 0 matches no state.
	 */
	private BluetoothLeServiceStates() {
		// this is a "pure" static class and not called using "new".
	}

	/**
	 * Service disconnected
	 */
	public static final int STATE_DISCONNECTED = 1;

	/**
	 * Service connecting
	 */
	public static final int STATE_CONNECTING = 2;

	/**
	 * Service connected
	 */
	public static final int STATE_CONNECTED = 3;

	/**
	 * Bluetooth disabled
	 */
	public static final int STATE_BT_DISABLED = 4;

}
