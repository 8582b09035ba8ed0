/*
 * Names a group of settings inside a category: it holds the parent category, an optional display
 * name (null for the general group) and a priority number. The static constants at the end are the
 * shared sub-categories for each category. They are built through the category's factory methods,
 * so their names and priorities follow those presets.
 */
package shared.onyx.util;

public final class PropertySubCategory
{
    private PropertyCategory category;
    private String name;
    private int priority;

    public PropertySubCategory(PropertyCategory category, String name, int priority)
    {
        this.category = category;
        this.name = name;
        this.priority = priority;
    }

    public PropertyCategory getCategory()
    {
        return category;
    }

    public String getName()
    {
        return name;
    }

    public int getPriority()
    {
        return priority;
    }

    /**
     * general(), colors() and advanced() create a new object on every call, so these constants are
     * the shared instances. For example, TRACK_COLORS has category TRACK, name "Farben" and
     * priority 10.
     */
    public static PropertySubCategory LICENSES_GENERAL  = PropertyCategory.LICENSES.general();
    public static PropertySubCategory ACCOUNT_GENERAL   = PropertyCategory.ACCOUNT.general();
    public static PropertySubCategory MAP_GENERAL       = PropertyCategory.MAP.general();
    public static PropertySubCategory TRACK_GENERAL     = PropertyCategory.TRACK.general();
    public static PropertySubCategory TRACK_COLORS      = PropertyCategory.TRACK.colors();
    public static PropertySubCategory TRACK_ADVANCED    = PropertyCategory.TRACK.advanced();
    public static PropertySubCategory WAYPOINT_GENERAL  = PropertyCategory.WAYPOINT.general();
    public static PropertySubCategory GPS_GENERAL       = PropertyCategory.GPS.general();
    public static PropertySubCategory GPS_ADVANCED      = PropertyCategory.GPS.advanced();
    public static PropertySubCategory G3D_GENERAL       = PropertyCategory.G3D.general();
    public static PropertySubCategory G3D_ADVANCED      = PropertyCategory.G3D.advanced();
    public static PropertySubCategory DISK_GENERAL      = PropertyCategory.DISK.general();
    public static PropertySubCategory NMS_GENERAL       = PropertyCategory.NMS.general();
    public static PropertySubCategory SOUNDS_GENERAL    = PropertyCategory.SOUNDS.general();
    public static PropertySubCategory GUI_GENERAL       = PropertyCategory.GUI.general();
    public static PropertySubCategory STATISTIC_GENERAL = PropertyCategory.STATISTIC.general();
}
