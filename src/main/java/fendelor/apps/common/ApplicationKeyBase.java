/*
 * Shared helpers for the key classes: they normalize byte arrays to KEY_LEN bytes, convert between
 * bytes and little-endian 32-bit words, fold a key into an int id by XOR, and turn a user id
 * string and a hex content id into a signature. Device ids come from an override field, a
 * platform-supplied id, a cached property or the Bluetooth address, in that order. Newly made ids
 * are cached as hex through PropertyManagerMe so later calls return the same bytes.
 */
package fendelor.apps.common;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.LocalDevice;

import onyx.platform.Platform;

import fendelor.lang.StringTable;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

public class ApplicationKeyBase
{
	public final static int AUTO_CONST_1 = -742480875;
	/**
	 * Keys are handled as KEY_LEN / 4 words, and int2byte(int) always builds exactly five words.
	 */
	public final static int KEY_LEN = 20;

	public static class KeyPair
	{
		public int KeyId;
		public byte[] Key;
	}


	/**
	 * Reads the first KEY_LEN bytes as little-endian words, so bytes {0x01,0x02,0x03,0x04} become
	 * 0x04030201; the input needs at least KEY_LEN bytes.
	 */
	public static int[] byte2int(byte[] input)
	{
		int[] ret = new int[KEY_LEN / 4];
		for (int i = 0; i < ret.length; i++)
		{
			ret[i] = 0;
			for (int z = 0; z < 4; z++)
			{
				// The & 0xff stops sign extension of negative bytes, so byte 0x80 adds 0x80 rather
				// than 0xFFFFFF80.
				int tmp = (((int) input[(i * 4) + z]) & 0xff);
				ret[i] ^= (tmp << (z * 8));
			}
		}

		return ret;
	}

	public static int byte2int(byte[] input, int offset)
	{
		int ret = 0;
		for (int z = 0; z < 4; z++)
		{
			int tmp = (((int) input[z]) & 0xff);
			ret ^= (tmp << (z * 8));
		}
		return ret;
	}


	public static byte[] int2byte(int[] input)
	{
		byte[] ret = new byte[input.length * 4];
		int i;
		for (i = 0; i < ret.length; i++)
			ret[i] = 0;
		for (i = 0; i < input.length; i++)
		{
			// Writes each word low byte first, mirroring byte2int(byte[]), so the two are inverses
			// for five words.
			ret[(i * 4) + 0] ^= (byte) (input[i] >>> 0);
			ret[(i * 4) + 1] ^= (byte) (input[i] >>> 8);
			ret[(i * 4) + 2] ^= (byte) (input[i] >>> 16);
			ret[(i * 4) + 3] ^= (byte) (input[i] >>> 24);
		}
		return ret;
	}

	/**
	 * Repeats the word five times to fill a KEY_LEN-byte array.
	 */
	public static byte[] int2byte(int input)
	{
		return int2byte(new int[] { input, input, input, input, input });
	}

	public static int key2id(byte[] key)
	{
		// XOR-folding ignores word order, so keys whose words XOR to the same value share an id.
		int[] parts = byte2int(ensureKeyLength(key));
		int ret = 0;
		for (int i = 0; i < parts.length; i++)
			ret ^= parts[i];
		return ret;
	}

	public static byte[] ensureKeyLength(byte[] input_)
	{
		// ensure correct key-len
		byte[] ret = input_;
		// Shorter input is repeated cyclically and longer input is cut, so 6 bytes yield bytes 0–5
		// three times and then bytes 0 and 1. An empty array throws ArithmeticException from the
		// modulus, and an array already KEY_LEN long is returned as the same instance.
		if (ret.length != KEY_LEN)
		{
			int lenE = input_.length;
			ret = new byte[KEY_LEN];
			for (int i = 0; i < ret.length; i++)
				ret[i] = input_[i % lenE];
		}
		return ret;
	}
	
	private static String padStringSpacy(String input, int exp_len)
	{
		// Null or blank input becomes the default text; shorter text is repeated up to exp_len and
		// longer text is returned whole.
		if (input == null || input.trim().length() == 0)
			input = "xxxxx";

		if (input.length() < exp_len)
		{
			StringBuffer ret = new StringBuffer();
			int str_len = input.length();
			for (int i = 0; i < exp_len; i++)
				ret.append(input.charAt(i % str_len));
			input = ret.toString();
		}
		return input;
	}

	// return key1 xor key2
	public static byte[] combineKeys(byte[] k1, byte[] k2)
	{
		// Both arrays must hold at least KEY_LEN bytes; bytes beyond that are ignored.
		byte[] ret = new byte[KEY_LEN];
		for (int i = 0; i < KEY_LEN; i++)
			ret[i] = (byte) (k1[i] ^ k2[i]);
		return ret;
	}

	public static byte[] userid2key(String user_id_str)
	{
		user_id_str = padStringSpacy(user_id_str, KEY_LEN);
		byte[] user_id = new byte[KEY_LEN];
		for (int i = 0; i < KEY_LEN; i++)
			user_id[i] = (byte) user_id_str.charAt(i);
		return user_id;
	}

	public static int createContentSignature(String user_id_str, String content_id_str)
	{
		byte[] user_id = userid2key(user_id_str);
		// The hex content id must decode to at least KEY_LEN bytes for combineKeys.
		byte[] content_id = StringHelper.hex2bytes(content_id_str);
		
		return key2id(combineKeys(user_id, content_id));
	}

	public static DataOutputStream convert2dataoutputstream(OutputStream is)
	{
		// Returns the same stream when it already has the right type, so it is not wrapped twice.
		if (is instanceof DataOutputStream)
			return (DataOutputStream) is;
		return new DataOutputStream(is);
	}

	public static DataInputStream convert2datainputstream(InputStream is)
	{
		if (is instanceof DataInputStream)
			return (DataInputStream) is;
		return new DataInputStream(is);
	}

	/**
	 * When set, getDeviceId returns this array as is and skips the property store and platform.
	 */
	public static byte[] OverrideDeviceId = null;
	
	static final String PROPERTY_DEVICE_ID_BT = "PROP0001";
	static final String PROPERTY_DEVICE_ID = "PROP0002";

	private static String getBluetoothId() throws Exception
	{
		// A MIDlet property named DeviceID takes priority over the address from LocalDevice.
		String id = Application.getInstance().getMidletProperty("DeviceID");
		
		if (id == null)
			id = LocalDevice.getLocalDevice().getBluetoothAddress();
		
		return id;
	}

	public static byte[] getDeviceIdBluetooth() throws Exception
	{
		try
		{
			String prop = PropertyManagerMe.getInstance().getProperty(PROPERTY_DEVICE_ID_BT);
			
			// A cached hex value wins, so the Bluetooth lookup runs only until an id has been
			// saved once.
			if (prop != null)
				return StringHelper.hex2bytes(prop);
			
			byte[] bt = str2id(getBluetoothId());
			
			if (bt != null)
				PropertyManagerMe.getInstance().setProperty(PROPERTY_DEVICE_ID_BT,StringHelper.bytes2hex(bt)); //save it for later
				
			return bt;
		}
		catch(Exception e)
		{
			throw new Exception(StringTable.mError_0119+e);
		}
	}
	
	private static byte[] str2id(String address)
	{
		byte[] ret = null;
		
		if (address != null)
		{
			int len = address.length();

			// Doubles the text until it reaches KEY_LEN chars and then cuts it, so a 12-char
			// address becomes 24 chars and keeps the first 20; each char is then cast to its low
			// byte.
			while (len < KEY_LEN)
			{
				address = address + address;
				len = address.length();
			}

			if (len > KEY_LEN)
				len = KEY_LEN;

			ret = new byte[len];
			for (int i = 0; i < len; i++)
				ret[i] = (byte) address.charAt(i);

			ret = ensureKeyLength(ret);
		}
		
		return ret;
	}	

	public static String createDeviceId() throws Exception
	{
		String address = getBluetoothId();
		
		// An address shorter than 2 chars counts as missing.
		if (address != null && address.length() < 2)
			address = null;

		if (address == null)
			throw new Exception("no device id found!");

		byte[] ret = str2id(address);

		return StringHelper.bytes2hex(ret);
	}


	public static byte[] getDeviceId() throws Exception
	{
		try
		{
			if (OverrideDeviceId != null)
				return OverrideDeviceId;
			
			byte[] ret = null;
			
			if (true)
			{
				String prop = PropertyManagerMe.getInstance().getProperty(PROPERTY_DEVICE_ID);				
				// The platform receives the cached id and may return its own hex id, which then
				// takes priority over the cache.
				String requestedId = Platform.Instance.getDeviceId(prop);

				if (requestedId != null)
					ret = StringHelper.hex2bytes(requestedId);	
				else
				if (prop != null)
				{
					ret = StringHelper.hex2bytes(prop);
				}
				else
				{
					// An id is created and stored only when neither the platform nor the cache
					// supplies one.
					String newId = createDeviceId();
					PropertyManagerMe.getInstance().setProperty(PROPERTY_DEVICE_ID, newId); //cache it for later
					ret = StringHelper.hex2bytes(newId);
				}
			}
			
			return ret;
		}
		catch(Throwable e)
		{
			// Any failure, errors included, is rethrown as a plain Exception carrying the message
			// text and the cause.
			throw new Exception(StringTable.mError_0119+"*"+e);
		}
	}	
	
	
}
