/*
 * Keeps the single list of known colors: fourteen built-in entries followed by user-defined ones,
 * which are persisted as one property string. The instance is created on first use, and its
 * constructor registers the built-ins and then appends the stored user colors. Changes go into the
 * mColors vector first and are then copied into the array that getColors returns, so each path
 * that changes the vector ends with updateColorArrays. Only entries flagged as user defined are
 * written back to the property.
 */
package fendelor.color;

import java.util.Vector;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

public class ColorManager {

    /**
     * Passed as the third constructor argument so the built-ins are never saved with the user
     * colors and never get the delete command in ColorSelectionView.
     */
    private static final boolean NotUserDefined = false;
    private static final String PropertyUserDefinedColors = "color.usercolors";

    private static ColorManager mInstance;

    public static final ColorEntry Magenta = new ColorEntry(0xa0f020f0,
            StringTable.mColorMagenta, NotUserDefined);
    public static final ColorEntry Red = new ColorEntry(0xa0f01f03,
            StringTable.mColorRed, NotUserDefined);
    public static final ColorEntry Blue = new ColorEntry(0xa00000f0,
            StringTable.mColorBlue, NotUserDefined);
    public static final ColorEntry Green = new ColorEntry(0xa04bff04,
            StringTable.mColorGreen, NotUserDefined);
    public static final ColorEntry Yellow = new ColorEntry(0xa0f9f003,
            StringTable.mColorYellow, NotUserDefined);
    public static final ColorEntry Orange = new ColorEntry(0xfffd7b1c,
            StringTable.mColorOrange, NotUserDefined);
    public static final ColorEntry Black = new ColorEntry(0xff000000,
            StringTable.mColorBlack, NotUserDefined);
    public static final ColorEntry White = new ColorEntry(0xffffffff,
            StringTable.mColorWhite, NotUserDefined);
    public static final ColorEntry Tuerkis = new ColorEntry(0xff00a2e8,
            StringTable.mColorTuerkis, NotUserDefined);
    public static final ColorEntry TuerkisLight = new ColorEntry(0xff99d9ea,
            StringTable.mColorTuerkisLight, NotUserDefined);
    public static final ColorEntry YellowGreen = new ColorEntry(0xffb5e61d,
            StringTable.mColorYellowGreen, NotUserDefined);
    public static final ColorEntry Lila = new ColorEntry(0xffa349a4,
            StringTable.mColorLila, NotUserDefined);
    public static final ColorEntry DarkBlue = new ColorEntry(0xa0053868,
            StringTable.mColorDarkBlue, NotUserDefined);
    /**
     * The OR sets the top byte to 0xff, so this entry is fully opaque whatever the top byte of
     * GuiMaster.MENU_COLOR holds.
     */
    public static final ColorEntry Menu = new ColorEntry(0xff000000
            | GuiMaster.MENU_COLOR, StringTable.mColorMenu, NotUserDefined);

    /**
     * ColorItem falls back to this entry when it is given null.
     */
    public static final ColorEntry Default = Magenta;

    /**
     * Snapshot of mColors rebuilt by updateColorArrays; arrays handed out earlier keep their old
     * contents.
     */
    private ColorEntry[] mColorEntries;
    private Vector mColors = new Vector();

    public static ColorManager getInstance() {
        if (mInstance == null) {
            mInstance = new ColorManager();
        }
        return mInstance;
    }

    /**
     * If loading fails the error is only logged; entries parsed before the failure are already in
     * mColors but show up in getColors only after the next updateColorArrays.
     */
    private ColorManager() {
        reset();

        try {
            String userDefinedColorsStr = PropertyManagerMe.getInstance()
                    .getProperty(PropertyUserDefinedColors);
            if (userDefinedColorsStr != null
                    && userDefinedColorsStr.length() > 0) {
                setUserColorsFromString(userDefinedColorsStr);
            }
        } catch (Exception e) {
            Log.logErrorNoUi("#getUserColors", e);
        }
    }

    /**
     * Returns false when the same object is already registered; ColorEntry does not override
     * equals, so Vector.contains compares references and an equal value held by a new object is
     * added again.
     */
    public boolean registerColor(ColorEntry newEntry) {
        boolean ret = registerColorInternal(newEntry);
        updateColorArrays();

        try {
            String userDefinedColorsStr = getUserColorsAsString();
            // An empty string is not written here, so the stored value is left unchanged.
            if (userDefinedColorsStr.length() > 0) {
                PropertyManagerMe.getInstance().setProperty(
                        PropertyUserDefinedColors, userDefinedColorsStr);
            }
        } catch (Exception e) {
            Log.logErrorNoUi("#setUserColors", e);
        }
        return ret;
    }

    public boolean unregisterColor(ColorEntry color) {
        boolean ret = mColors.removeElement(color);
        updateColorArrays();
        try {
            // Unlike registerColor this also writes an empty string, which clears the stored list
            // once the last user color is removed.
            PropertyManagerMe.getInstance().setProperty(PropertyUserDefinedColors, getUserColorsAsString());
        } catch (Exception e) {
            Log.logErrorNoUi("#setUserColors", e);
        }
        return ret;
    }

    public ColorEntry[] getColors() {
        return mColorEntries;
    }

    /**
     * If the hex color is not known, a color entry is returned that is not
     * managed.
     * 
     * @param hexColor
     *            a color in the hex format '#aarrggbb'
     * @return the color item
     */
    public ColorEntry findByHexString(String hexColor) {
        // Strings without '#' are read as a decimal index into getColors, in the order set by
        // reset; an index past the end yields Default.
        if (hexColor.startsWith("#")) {
            int color = ColorEntry.hexColorToInt(hexColor);
            ColorEntry[] enries = getColors();
            for (int i = 0; i < enries.length; i++) {
                // The first match by value wins, so a built-in hides a later user color with the
                // same value.
                if (enries[i].mColorValue == color) {
                    return enries[i];
                }
            }
            // not known color
            return new ColorEntry(color, ColorEntry.colorToHex(color));
        } else {
            return getInstance().getColorByIdx(Integer.parseInt(hexColor));
        }
    }

    private ColorEntry getColorByIdx(int idx) {
        return (idx < mColorEntries.length) ? mColorEntries[idx] : Default;
    }

    /**
     * Clears everything, user colors included, and registers the built-ins in this order, which
     * fixes the indexes used by getColorByIdx (0 is Magenta).
     */
    private void reset() {
        mColors.removeAllElements();
        registerColors(new ColorEntry[] { Magenta, Red, Blue, Green, Yellow,
                Orange, Black, White, Tuerkis, TuerkisLight, YellowGreen, Lila,
                Menu, DarkBlue });
    }

    private boolean registerColorInternal(ColorEntry newEntry) {
        boolean added;
        if (mColors.contains(newEntry)) {
            added = false;
        } else {
            mColors.addElement(newEntry);
            added = true;
        }
        return added;
    }

    private void registerColors(ColorEntry[] color) {
        int limit = color.length;
        for (int i = 0; i < limit; i++) {
            registerColorInternal(color[i]);
        }
        updateColorArrays();
    }

    private void updateColorArrays() {
        int limit = mColors.size();
        String[] names = new String[limit];
        int[] values = new int[limit];
        ColorEntry[] colorEntries = new ColorEntry[limit];
        for (int i = 0; i < limit; i++) {
            ColorEntry color = (ColorEntry) mColors.elementAt(i);
            colorEntries[i] = color;
        }
        mColorEntries = colorEntries;
    }

    /**
     * Produces "value,name" pairs joined by ';' with the value as a signed decimal int, so a color
     * whose alpha byte is 0x80 or higher is written as a negative number.
     */
    private String getUserColorsAsString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mColorEntries.length; i++) {
            ColorEntry cur = mColorEntries[i];
            if (cur.mUserDefined) {
                cur.serialize(sb);
            }
        }
        return sb.toString();
    }

    /**
     * Resets first, so the stored string replaces all earlier user colors rather than adding to
     * them; each part is read back in the value-then-name form that getUserColorsAsString writes.
     */
    private void setUserColorsFromString(String str) {
        reset();
        String[] parts = StringHelper.split(str, ';', 9999);
        for (int i = 0; i < parts.length; i++) {
            String[] pair = StringHelper.split(parts[i], ',', 2);
            int color = Integer.parseInt(pair[0]);
            String colorName = pair[1];
            registerColorInternal(new ColorEntry(color, colorName));
        }
        updateColorArrays();
    }
}
