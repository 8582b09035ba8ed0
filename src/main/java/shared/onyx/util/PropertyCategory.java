/*
 * Defines a fixed set of top-level settings categories, each tied to a help entry, and hands out
 * sub-categories that group properties under a category with a display name and a priority number.
 * The constructor is private, so the static constants are the only instances, and doesMatch
 * compares categories by reference. Two of the constants are flagged as Android-only while they
 * are being initialized.
 */
package shared.onyx.util;

import fendelor.util.PropertyTypeInfo;
import fendelor.apps.common.HelpInfo;

public final class PropertyCategory
{
    public static final PropertyCategory LICENSES        = new PropertyCategory(HelpInfo.HelpPropertyOperations_Licenses);
    public static final PropertyCategory ACCOUNT         = new PropertyCategory(HelpInfo.HelpPropertyOperations_Account);
    public static final PropertyCategory MAP             = new PropertyCategory(HelpInfo.HelpPropertyOperations_Map);
    public static final PropertyCategory TRACK           = new PropertyCategory(HelpInfo.HelpPropertyOperations_Track);
    public static final PropertyCategory WAYPOINT        = new PropertyCategory(HelpInfo.HelpPropertyOperations_Waypoint);
    public static final PropertyCategory GPS             = new PropertyCategory(HelpInfo.HelpPropertyOperations_Gps);
    public static final PropertyCategory G3D             = new PropertyCategory(HelpInfo.HelpPropertyOperations_3d);
    /**
     * androidOnlyCategory sets the flag and returns the same instance, so it can be chained inside
     * the constant's initializer.
     */
    public static final PropertyCategory DISK            = new PropertyCategory(HelpInfo.HelpPropertyOperations_Disk).androidOnlyCategory();
    public static final PropertyCategory NMS             = new PropertyCategory(HelpInfo.HelpPropertyOperations_Nms).androidOnlyCategory();
    public static final PropertyCategory SOUNDS          = new PropertyCategory(HelpInfo.HelpPropertyOperations_Sounds);
    public static final PropertyCategory GUI             = new PropertyCategory(HelpInfo.HelpPropertyOperations_Gui);
    public static final PropertyCategory STATISTIC       = new PropertyCategory(HelpInfo.HelpPropertyOperations_Statistic); 

    private HelpInfo  helpInfo;
    private boolean androidOnly = false;

    private PropertyCategory(HelpInfo helpInfo)
    {
        this.helpInfo = helpInfo;
    }

    public HelpInfo getHelpInfo()
    {
        return this.helpInfo;
    }

    public boolean isAndroidOnly()
    {
        return androidOnly;
    }

    /**
     * Each call creates a new sub-category object; shared instances are kept as constants in
     * PropertySubCategory.
     */
    public PropertySubCategory sub(String name, int priority)
    {
        return new PropertySubCategory(this, name, priority);
    }

    /**
     * The general preset has no name and priority 1, below the colors (10) and advanced (50)
     * presets.
     */
    public PropertySubCategory general()
    {
        return new PropertySubCategory(this, null, 1);
    }

    public PropertySubCategory colors()
    {
        return new PropertySubCategory(this, "Farben", 10);
    }
    
    public PropertySubCategory advanced()
    {
        return new PropertySubCategory(this, "F\u00fcr Experten", 50);
    }
    
    /**
     * True only when the entry has a sub-category whose category is this exact instance; a null
     * entry or one without a group never matches.
     */
    public boolean doesMatch(PropertyTypeInfo info)
    {
    	return info != null && info.mGroupId != null && info.mGroupId.getCategory() == this;
    }
    
    private PropertyCategory androidOnlyCategory() 
    {
        this.androidOnly = true;
        return this;
    }
}
