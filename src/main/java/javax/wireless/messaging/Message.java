/*
 * Holds an SMS destination address and a port flag, and round-trips them through an Android
 * Bundle: getData writes both under fixed keys and the Bundle constructor reads them back.
 * getNumber pulls the numeric part out of the address.
 */
package javax.wireless.messaging;

import android.os.Bundle;

import java.util.Date;

/**
 * Short Message Service message.
 */
public class Message {

	static final String ADDRESS = "getAddress";
	static final String PORT = "mUsePort";
	public boolean mUsePort;
	protected String mAdr;

	public Message() {}
	public Message(final Bundle b) {
		mAdr = (String) b.getCharSequence(ADDRESS);
		mUsePort = b.getBoolean(PORT);
	}

	/**
	 * Get address of the client the message is sent to
	 *
	 * @return address of the client the message is sent to
	 */
	public String getAddress() {
		return mAdr;
	}
	public String getNumber() {
		int startIndex = mAdr.indexOf('+');
		int endIndex = mAdr.lastIndexOf(':');
		if (startIndex == -1) {
			startIndex = mAdr.indexOf('0');
		}
		if (endIndex == -1) {
			endIndex = mAdr.length();
		}
		if (mAdr.charAt(endIndex-1)<'0' ||mAdr.charAt(endIndex-1)>'9') {
			return mAdr;
		}
		if (startIndex == -1 || startIndex > endIndex) {
			return mAdr;
		}
		return mAdr.substring(startIndex,endIndex);
	}
	public String getMessage() {
		return mAdr;
	}
	public Date getTimestamp() {
		return new Date();
	}
	public void setAddress(final String adr) {
		mAdr = adr;
	}
	public Bundle getData() {
		final Bundle b = new Bundle();
		b.putCharSequence(ADDRESS, mAdr);
		b.putBoolean(PORT, mUsePort);
		return b;
	}
}
