/*
 * Holds one named color as a packed 32-bit ARGB int, with alpha in bits 24-31, red in 16-23, green
 * in 8-15 and blue in 0-7, as the channel constants give. Each entry appends itself to a shared
 * semicolon-separated list. Static helpers convert between the packed int, '#'-prefixed hex
 * strings and separate channel values.
 */
package shared.onyx.color;

import fendelor.util.StringHelper;

public class ColorEntry
{
	public int mColorValue;
	public String mColorName;
	
	public boolean mUserDefined;
	
	public ColorEntry(int colorValue, String colorName)
	{
		// Colors made without the flag count as user defined.
		this(colorValue, colorName, true);
	}
	
	public ColorEntry(int colorValue, String colorName, boolean userDefined)
	{
		mColorValue = colorValue;
		mColorName = colorName;
		mUserDefined = userDefined;
	}
	
	public void serialize(StringBuffer strBuffer)
	{
		// Writes "value,name" and puts ';' in front only when the buffer already holds an entry,
		// e.g. 255 named Blue after one entry adds ";255,Blue". The value is signed decimal, so
		// colors with alpha 0x80 or more come out negative.
		if (strBuffer.length() > 0)
			strBuffer.append(";");
		
		strBuffer.append(String.valueOf(mColorValue));
		strBuffer.append(",");
		strBuffer.append(mColorName);
	}
	
	public String getColorHex()
	{
		return colorToHex(mColorValue);
	}
	
	public int getRed()
	{
		return (mColorValue >> ChannelRed) & 0x000000ff;
	}

	public int getGreen()
	{
		return (mColorValue >> ChannelGreen) & 0x000000ff;
	}

	public int getBlue()
	{
		return (mColorValue >> ChannelBlue) & 0x000000ff;
	}

	public int getAlpha()
	{
		return (mColorValue >> ChannelAlpha) & 0x000000ff;
	}

	public static int hexColorToInt(String hexStr)
	{
		//Remove pound sign.
		return StringHelper.hex2int(hexStr.substring(1));
	}
	
	/**
	 * Bytes go out in A, R, G, B order, so opaque red 0xFFFF0000 becomes '#' followed by the hex
	 * of FF FF 00 00.
	 */
	public static String colorToHex(int color)
	{
		byte[] bytes = new byte[4];
		bytes[0] = (byte)((color >> ColorEntry.ChannelAlpha) & 0x000000ff);
		bytes[1] = (byte)((color >> ColorEntry.ChannelRed) & 0x000000ff);
		bytes[2] = (byte)((color >> ColorEntry.ChannelGreen) & 0x000000ff);
		bytes[3] = (byte)((color >> ColorEntry.ChannelBlue) & 0x000000ff);
		
		return "#" + StringHelper.bytes2hex(bytes);
	}
	
	public static int composeColor(int red, int green, int blue, int alpha)
	{
		// The sums act as shifts as long as each channel is 0-255. Alpha 255 wraps to the negative
		// int 0xFF000000, which is still the correct bit pattern.
		int color = blue + (green * 256) + (red * 256 * 256) + (alpha * 256 * 256 * 256);
		return color;
	}
	
	/**
	 * Sets the alpha channel of a color; the channel shift value is not used.
	 * 
	 * @param colorValue
	 * @param channelShiftValue
	 * @param newValue
	 * @return the color with the new alpha value
	 */
	public static int setColorChannel(int colorValue, int channelShiftValue, int newValue)
	{
		colorValue = (colorValue & 0x00FFFFFF) + ((newValue & 0x000000FF) << ChannelAlpha);
		return colorValue;
	}
	
	public static final int ChannelRed = 16;
	public static final int ChannelGreen = 8;
	public static final int ChannelBlue = 0;
	public static final int ChannelAlpha = 24;
}
