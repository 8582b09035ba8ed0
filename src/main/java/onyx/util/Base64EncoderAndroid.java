/*
 * Adapts android.util.Base64 to IBase64Encoder; NO_WRAP keeps encoded text on one line, and
 * decoding uses the default flags.
 */
package onyx.util;

import android.util.Base64;

import shared.onyx.util.IBase64Encoder;

public class Base64EncoderAndroid implements IBase64Encoder
{

	@Override
	public String convertToBase64String(byte[] bytes)
	{
		return new String(Base64.encode(bytes, Base64.NO_WRAP));
	}

	@Override
	public byte[] convertFromBase64String(String base64String)
	{
		return Base64.decode(base64String, Base64.DEFAULT);
	}
}
