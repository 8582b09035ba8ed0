/*
 * Parses "#"-prefixed hex colour strings into ints and forces a colour's alpha byte to 0xFF.
 */
package shared.onyx.util.icon;

public final class IconUtil {
    private IconUtil() {
    }

    public static int getHex(String fullHex) {
        // A missing "#" or text that parseInt rejects gives 0; "#FF8800" gives 0xFF8800.
        if (!fullHex.startsWith("#"))
            return 0;

        try {
            String rgb = fullHex.substring(1);
            return Integer.parseInt(rgb, 16);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    public static int fullAlpha(int rgb) {
        return (rgb & 0x00FFFFFF) | 0xFF000000;
    }
}
