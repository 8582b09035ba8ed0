/*
 * Implements IBase64Encoder with java.util.Base64's basic codec, which writes no line breaks and
 * throws IllegalArgumentException on input outside the Base64 alphabet.
 */
package onyx.util;

import java.util.Base64;

import shared.onyx.util.IBase64Encoder;

public class Base64EncoderJava implements IBase64Encoder
{

	@Override
	public String convertToBase64String(byte[] bytes)
	{
		return Base64.getEncoder().encodeToString(bytes);
	}

	@Override
	public byte[] convertFromBase64String(String base64String)
	{
		return Base64.getDecoder().decode(base64String);
	}
}
