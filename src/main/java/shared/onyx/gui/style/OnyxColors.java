/*
 * Constant ARGB colours for the UI, each with an 0xff alpha byte. Control, table, icon and title
 * colours are partly aliases of the base palette values, so editing a base constant changes its
 * aliases too.
 */
package shared.onyx.gui.style;

public final class OnyxColors {
    public final static int CONTROL_TEXT = 0xff053868;
    public final static int CONTROL_TEXT_HINT = 0xffa8a8a8;
    public final static int CONTROL_TEXT_DISABLED = 0xffa8a8a8;
    public final static int CONTROL_BG = 0xffffffff;
    public final static int LIST_BG = 0xffffffff;

    /**
     * Table text and active page icons share the control text colour, and inactive icons use the
     * hint grey.
     */
    public final static int DYNAMIC_TABLE_TEXT = CONTROL_TEXT;
    public final static int ICON_PAGE_ACTIVE = CONTROL_TEXT;
    public final static int ICON_PAGE_INACTIVE = CONTROL_TEXT_HINT;

    public static final int COL_APEMAP_BLUE = 0xff053868;
    public static final int COL_APEMAP_LIGHT_GRAY = 0xfff3f3f3;
    public static final int COL_APEMAP_GRAY = 0xffa8a8a8;

    public static final int COL_DARK_GRAY = 0xff444444;
    public static final int COL_WHITE = 0xFFFFFFFF;
    public static final int COL_BLACK = 0xFF000000;

    /**
     * Title bars use the light grey background with dark grey text.
     */
    public static final int TITLE_BG = COL_APEMAP_LIGHT_GRAY;
    public static final int TITLE_TEXT = COL_DARK_GRAY;

    public static final int ColorAppleRed = 0xffff0800;

    public static final int ColorAppleGreen = 0xff5bc236;

    public static final int ColorAppleOrange = 0xffffcc00;
}
