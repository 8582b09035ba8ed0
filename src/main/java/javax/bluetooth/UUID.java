/*
 * Turns a short Bluetooth UUID value into a full java.util.UUID on the base.
 */
package javax.bluetooth;

/**
 * A Bluetooth UUID; a short one (e.g. 0x1101, serial port) lies on the Bluetooth base UUID
 * 0000xxxx-0000-1000-8000-00805F9B34FB.
 */
public class UUID {
	private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;

	private final java.util.UUID mUuid;

	public UUID(long uuidValue) {
		// For 0x1101 the high half is 0x0000110100001000, so the result is
		// 00001101-0000-1000-8000-00805F9B34FB.
		mUuid = new java.util.UUID((uuidValue << 32) | 0x1000L, BASE_UUID_LSB);
	}

	java.util.UUID toJavaUuid() {
		return mUuid;
	}
}
