/*
 * Text message whose payload travels under the TXT key in the same Bundle as the base address
 * fields.
 */
package javax.messaging;

import android.os.Bundle;

public class TextMessage extends Message
{ 
	public final static String TXT  = "getTxt";

	private String mTxt;

	public TextMessage(String txt, String address)
	{
		mTxt  = txt;
		mAdr  = address;

		//an address with two ':' (host:port:params) uses a port
		if ((mAdr != null)
				&& (mAdr.indexOf(":") < mAdr.lastIndexOf(":"))) {
			mUsePort = true;
		}
	}

	/**
	 * Rebuilds a message from a Bundle made by getData; the port flag comes from the Bundle, not
	 * from parsing the address again.
	 */
	public TextMessage(Bundle bnd)
	{
		super(bnd);
		mTxt  = (String) bnd.getCharSequence(TXT);
	}

	//
	// Getter/Setter
	//

	public String getPayloadText() { return mTxt; }
	public void   setPayloadText(String txt) { mTxt = txt; }

	//
	// Serialization
	//
	public Bundle getData()
	{
		Bundle pb = super.getData();

		pb.putCharSequence(TXT, mTxt);

		return pb;
	}
}
