package fendelor.color;

import fendelor.util.StringHelper;

/**
 * <p>
 * Represents a color.
 * </p>
 * <p>
 * A color is an ARGB value.
 * </p>
 */
public class ColorEntry {
    public int mColorValue;
    public String mColorName;
    public boolean mUserDefined;

    /**
     * Bit offsets of each channel within the ARGB int.
     */
    public static final int ChannelBlue = 0;
    public static final int ChannelGreen = 8;
    public static final int ChannelRed = 16;
    public static final int ChannelAlpha = 24;

    public ColorEntry(int colorValue, String colorName) {
        this(colorValue, colorName, true);
    }

    /**
     * Used with false for the built-in colors, which are neither persisted nor offered for
     * deletion.
     */
    ColorEntry(int colorValue, String colorName, boolean userDefined) {
        mColorValue = colorValue;
        mColorName = colorName;
        mUserDefined = userDefined;
    }

    /**
     * Appends "value,name", separated by ';' from earlier entries. The value is signed decimal, so
     * an alpha of 0x80 or more is written as a negative number, which Integer.parseInt reads back.
     */
    public void serialize(StringBuffer sb) {
        if (sb.length() > 0) {
            sb.append(";");
        }
        sb.append(String.valueOf(mColorValue));
        sb.append(",");
        sb.append(mColorName);
    }

    public String getColorHex() {
        return colorToHex(mColorValue);
    }

    /**
     * Same as shifting each channel into place. An alpha of 128 or more overflows into the sign
     * bit and still gives the intended bits: red 255 and alpha 255 give 0xffff0000. Channels are
     * not masked, so callers must pass 0..255.
     */
    public static int composeColor(int red, int green, int blue, int alpha) {
        int color = green * 256 + blue + red * 256 * 256 + alpha * 256 * 256 * 256;
        return color;
    }

    /**
     * Replaces a color channel (ARGB) with the given value.
     * 
     * @param origColor
     *            the original color.
     * @param channel
     *            the channel to replace (one of {@link #ChannelRed},
     *            {@link #ChannelGreen}, {@link #ChannelBlue},
     *            {@link #ChannelAlpha})
     * @param value
     *            the new channel value (only 8 Bit are taken into account,
     *            i.e. values from 0 to 255)
     * @return the new color
     */
    public static int setColorChannel(int origColor, int channel, int value) {
        // Example: channel 8 (green) gives the mask ~0xff00, which clears bits 8..15 before the
        // new value is added.
        int bitOffset = channel;
        int mask = ~(0xff << bitOffset);
        int newColor = (origColor & mask) + ((value & 0xff) << bitOffset);
        return newColor;
    }

    public int getRed() {
        return (mColorValue >> ChannelRed) & 0xff;
    }

    public int getGreen() {
        return (mColorValue >> ChannelGreen) & 0xff;
    }

    public int getBlue() {
        return (mColorValue >> ChannelBlue) & 0xff;
    }

    public int getAlpha() {
        return (mColorValue >> ChannelAlpha) & 0xff;
    }

    /**
     * Converts a color from the hex format of '#aarrggbb' to an int value.
     * 
     * @param hexColor
     *            a color in hex format.
     * @return an int representing this color (format is ARGB)
     */
    public static int hexColorToInt(String hexColor) {
        // Drops the leading '#'.
        return StringHelper.hex2int(hexColor.substring(1));
    }

    /**
     * Converts a color given as int to the hex format of '#aarrggbb'.
     * 
     * @param color
     *            the color as int (format is ARGB).
     * @return the color in hex format.
     */
    public static String colorToHex(int color) {
        int a = (color >> 24) & 0xff;
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = (color >> 0) & 0xff;
        // Bytes in the order a, r, g, b give '#aarrggbb'.
        return "#" + StringHelper.bytes2hex(new byte[] { (byte) a, (byte) r, (byte) g, (byte) b });
    }
}
