/*
 * Opens an RFCOMM socket to a remote device while it is constructed. The constructor normalises
 * the address, turns the uuid string into a java.util.UUID, stops any inquiry and connects. A
 * BtConnection object is therefore always connected; its streams come straight from the socket,
 * and close closes it.
 */
package javax.microedition.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * An RFCOMM (serial port) connection to a remote Bluetooth device, made when it is constructed.
 * The address may be given with or without colons ("0011223344AA" or "00:11:22:33:44:AA"); the
 * uuid as a short hex UUID ("1101"), 32 hex digits or in the dashed form.
 */
public class BtConnection implements StreamConnection {

	/**
	 * The base of the Bluetooth short UUIDs: 0000xxxx-0000-1000-8000-00805F9B34FB.
	 */
	private static final String BASE_UUID_SUFFIX = "00001000800000805F9B34FB";

	/**
	 * Already connected by the constructor; all streams and close act on it.
	 */
	private final BluetoothSocket mSocket;

	public BtConnection(String address, String uuid) throws IOException {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			throw new IOException("No Bluetooth adapter");
		}
		// Android's getRemoteDevice accepts only upper-case hex digits in an address.
		String addr = address.toUpperCase();
		if (addr.indexOf(':') == -1 && addr.length() == 12) {
			// Puts a colon after every pair except the last: "0011223344AA" becomes
			// "00:11:22:33:44:AA". Other forms pass unchanged, and getRemoteDevice rejects invalid
			// ones with IllegalArgumentException.
			addr = addr.replaceAll("(..)(?!$)", "$1:");
		}
		try {
			mSocket = adapter.getRemoteDevice(addr).createRfcommSocketToServiceRecord(toUuid(uuid));
			// A running inquiry slows the connection down.
			adapter.cancelDiscovery();
			// Blocks until the link is up or throws IOException.
			mSocket.connect();
		} catch (SecurityException e) {
			throw new IOException("Bluetooth not permitted: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			// Also catches bad uuid strings: UUID.fromString throws IllegalArgumentException, and
			// Long.parseUnsignedLong throws NumberFormatException, which is a subclass of it.
			throw new IOException("Bad Bluetooth address or uuid: " + address + ";" + uuid);
		}
	}

	/**
	 * A dashed uuid is parsed as is. Up to 8 hex digits are padded on the left to 8 and put in
	 * front of the base suffix. Anything else is taken as 32 hex digits.
	 */
	static UUID toUuid(String uuid) {
		if (uuid.indexOf('-') != -1) {
			return UUID.fromString(uuid);
		}
		// The padding keeps the last 8 characters: "1101" gives "000000001101".substring(4) =
		// "00001101", followed by the 24-digit suffix.
		String hex = uuid.length() <= 8 ? ("00000000" + uuid).substring(uuid.length()) + BASE_UUID_SUFFIX : uuid;
		// Unsigned parsing is needed because a half such as 800000805F9B34FB does not fit a signed
		// long.
		return new UUID(Long.parseUnsignedLong(hex.substring(0, 16), 16), Long.parseUnsignedLong(hex.substring(16), 16));
	}

	@Override
	public InputStream openInputStream() throws IOException {
		return mSocket.getInputStream();
	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	@Override
	public OutputStream openOutputStream() throws IOException {
		return mSocket.getOutputStream();
	}

	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		return new DataOutputStream(openOutputStream());
	}

	@Override
	public void close() throws IOException {
		mSocket.close();
	}
}
