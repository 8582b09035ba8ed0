package javax.wireless.messaging;

import android.os.Bundle;

/**
 * Short Message Service Text message.
 * Used for sending text messages and for receiving them.
 */
public class TextMessage extends Message {

	public static final String TXT = "getTxt";
	private String mTxt;
	/**
	 * Adds the text to the parent's bundle so TextMessage(Bundle) can restore it.
	 */
	public Bundle getData() {
 		final Bundle b = super.getData();
 		b.putCharSequence(TXT, mTxt);
 		return b;
 	}
	/**
	 * @param txt the message text
	 * @param adr the address of the destination client
	 */
	public TextMessage(final String txt, final String adr) {
		mTxt = txt;
		mAdr = adr ;
		if (adr != null) {
			if (adr.indexOf(":")<adr.lastIndexOf(":")) {
				mUsePort = true;
			}
		}
	}
	public TextMessage(final Bundle b) {
		super (b);
		mTxt = (String) b.getCharSequence(TXT);
	}
	

	/**
	 * Get textual data from the message
	 * @return encoded text message _text_
	 */
	public String getPayloadText() {
		return mTxt;
	}

	/**
	 * Sets text payload of the message.
	 * @param data the text message text
	 */
	public void setPayloadText(final String data) {
		mTxt = data;
	}
}
