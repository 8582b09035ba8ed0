/*
 * Describes one configurable property: its group bits, value type, behaviour flags, title and help
 * text, plus an optional validator and change listener. Every constructor funnels into the
 * seven-argument one. That constructor adds FLAG_HIDDEN when the property is limited to other
 * platforms, and gives integer properties without a validator a shared integer validator. validate
 * then delegates to whichever validator ended up stored. The static GRP_EX and GRP_EX_CMD arrays
 * are shared by all instances and are emptied again by initStatic.
 */
package fendelor.util;

import shared.onyx.util.IPropertyListener;
import shared.onyx.util.PropertyValidator;

import javax.microedition.lcdui.Command;

import onyx.platform.Platform;

public class PropertyTypeInfo {

    public static final int TYPE_STRING  = 1;
    public static final int TYPE_BOOLEAN = 2;
    public static final int TYPE_INTEGER = 3;
    public static final int TYPE_FILE    = 4;
    public static final int TYPE_COLOR   = 5;
    public static final int TYPE_DIRECTORY   = 6;



    /**
     * Flags are combined with bitwise OR into mFlags and tested with AND, as the constructor does
     * with the platform bits.
     */
    public static final int FLAG_NONE          = 0;
    public static final int FLAG_HIDDEN        = 1;
    public static final int FLAG_NO_DELETE     = 2;
    public static final int FLAG_NO_EDIT       = 4;
    public static final int FLAG_REQUIRES_RESTART = 8;

    // A property will be set to be hidden if platform flags are set,
    // but not for the current platform
    public static final int FLAG_ANDROID    = 0x00000020;
    public static final int FLAG_IPHONE     = 0x00000040;
    public static final int FLAG_J2ME       = 0x00000080;
    public static final int FLAG_PLATFORMS  = (FLAG_ANDROID | FLAG_IPHONE | FLAG_J2ME);

    
    // In special cases something like xxx.explicit.yyy and xxx.explicit can exist.
    // In that case, a set of FLAG_HIDDEN is not allowed for xxx.explicit.
    public static final int FLAG_EXPLICIT_EDIT = 20;


    /**
     * Group ids are bit values as well, so a property can be tested against a mask of several
     * groups; GRP_ANY is -1, which has every bit set.
     */
    public static final int GRP_NO        =     0;
    public static final int GRP_TRACK     =     2;
    public static final int GRP_WAYPOINT  =     4;
    public static final int GRP_GPS       =     8;
    public static final int GRP_MAP       =  0x10;
    public static final int GRP_COM       =  0x20;
    public static final int GRP_DEFAULT   =  0x40;
    public static final int GRP_PLUGIN    =  0x80;
    public static final int GRP_GUI       = 0x100;
    public static final int GRP_STATISTIC = 0x200;
    public static final int GRP_LIC       = 0x400;
    public static final int GRP_MEM       = 0x800;
    public static final int GRP_SOUNDS    = 0x1000;
    public static final int GRP_MAP3D     = 0x2000;
    public static final int GRP_EX_INC     = 0x4000;

    public static final PropertyValidator NoValidator = null;

    /**
     * Shared placeholder for properties without a group; as a string type with FLAG_NO_EDIT and no
     * platform bits, building it neither consults Platform nor reads mIntegerValidator.
     */
    public static final PropertyTypeInfo NoGrp = new PropertyTypeInfo(0, TYPE_STRING, FLAG_NO_EDIT, "", "");


    public static int[] GRP_EX = new int[0];
    public static Command[] GRP_EX_CMD = new Command[0];
    
    public static final int GRP_ANY   = (-1);


    public int mGroupId;
    public int mType;
    public int mFlags;
    public String mInfo;
    public String mTitle;
    PropertyValidator mValidator;
    IPropertyListener mListener;
    
    /**
     * Builds info that mainly carries a listener: group 0, empty title and info, FLAG_NO_DELETE
     * and no validator of its own, though a TYPE_INTEGER here still receives the shared integer
     * validator.
     */
    public static PropertyTypeInfo ListenerOnly(int type, IPropertyListener listener) {
        return new PropertyTypeInfo(0, type, FLAG_NO_DELETE, "", "", NoValidator, listener);
    }


    /**
     * Replaces both extra-group arrays with empty ones, dropping anything stored in them before.
     */
    public static void initStatic() {
        GRP_EX = new int[0];
        GRP_EX_CMD = new Command[0];
        }



    public PropertyTypeInfo(
    int group_id, int type, int flags, String title, String info,
    PropertyValidator property_validator, IPropertyListener listener) {
        mGroupId = group_id;
        mType = type;

        int hideOnPlattform = 0;
        
        // Only Android and iPhone are checked, and only when some platform bit is set; e.g.
        // FLAG_ANDROID|FLAG_NO_EDIT on an iPhone also gets FLAG_HIDDEN, while on Android it stays
        // unchanged.
        if ((flags & FLAG_PLATFORMS) != 0) {
            if (Platform.Instance.isAndroid() && (flags & FLAG_ANDROID) == 0) {            
                hideOnPlattform = FLAG_HIDDEN;
                }
            if (Platform.Instance.isIphone() && (flags & FLAG_IPHONE) == 0) {            
                hideOnPlattform = FLAG_HIDDEN;
                }
            }
            
        
        mFlags = flags | hideOnPlattform;
        mInfo = info;
        mTitle = title;
        mValidator = property_validator;
        // The shared validator has min and max 0, and it checks the range only when min < max, so
        // it accepts any parseable integer.
        if (mValidator == NoValidator && mType == TYPE_INTEGER) {
            mValidator = mIntegerValidator;
            }
        if (mType == TYPE_COLOR) {
            }
        mListener = listener;
    }


    public PropertyTypeInfo(int group_id, int type, int flags, String title, String info, PropertyValidator property_validator) {
        this(group_id, type, flags, title, info, property_validator, null);
    }


    public PropertyTypeInfo(int group_id, int type, int flags, String title, String info) {
        this(group_id, type, flags, title, info, PropertyTypeInfo.NoValidator);
    }


    public PropertyTypeInfo() {
        this(0, PropertyTypeInfo.TYPE_STRING, PropertyTypeInfo.FLAG_NO_EDIT, "", "");
    }



    /**
     * Returns a readable name for mType; any value without a case yields "Unkown(" followed by the
     * number, e.g. "Unkown(6)".
     */
    public String getTypeString() {
        String s;
        switch (mType) {
            case TYPE_STRING : s = "String"; break;
            case TYPE_BOOLEAN : s = "Boolean"; break;
            case TYPE_INTEGER : s = "Integer"; break;
            case TYPE_FILE : s = "Filename"; break;
            case TYPE_COLOR: s = "Color"; break;
            default : s = "Unkown(" + mType + ")";
            }
        return s;
    }


    public PropertyValidator getValidator() {
        return mValidator;
    }


    /**
     * With no validator every value passes; otherwise the validator decides and may record an
     * error text.
     */
    public boolean validate(String value) {
        return (mValidator == NoValidator) ? true : mValidator.validateValue(value);
    }



    public static final byte USED_GRP = 1;
    
    
    
    /**
     * Static fields initialise in textual order, so this is still null while NoGrp above is built;
     * NoGrp is not an integer type and never picks it up.
     */
    private static PropertyValidatorInteger mIntegerValidator = new PropertyValidatorInteger();
}
