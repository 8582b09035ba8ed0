package shared.onyx.util;

import javax.microedition.lcdui.Command;

import onyx.platform.Platform;
import fendelor.util.PropertyValidatorInteger;

/**
 * Information ueber einen Eintrag fuer das Konfigurationssystem.
 */
public class PropertyTypeInfo
{
    /** Parameter m_type ist ein Text */
    public static final int TYPE_STRING  = 1;

    /** Parameter m_type ist ein Wahr/Falsch Wert */
    public static final int TYPE_BOOLEAN = 2;

    /** Parameter m_type ist eine Ganzzahl */
    public static final int TYPE_INTEGER = 3;

    /** Parameter m_type ist eine Dateiname */
    public static final int TYPE_FILE    = 4;

    /** Parameter m_type ist eine Farbe */
    public static final int TYPE_COLOR   = 5;

    /** Parameter m_type ist ein Verzeichnisname */
    public static final int TYPE_DIRECTORY   = 6;

    /**
     * Keine zusaetzlichen Flags, um z.B. das Aussehen in den Optionen zu
     * steuern.
     */
    public static final int FLAG_NONE         = 0;

    /** Nicht in den Optionen zeigen. */
    public static final int FLAG_HIDDEN       = 1;

    /** Eintrag kann nicht geloescht werden. */
    public static final int FLAG_NO_DELETE    = 2;

    /** Eintrag kann nicht editiert werden. */
    public static final int FLAG_NO_EDIT      = 4;

    /** Eine Aenderung erfordert einen Neustart. */
    public static final int FLAG_REQUIRES_RESTART = 8;

    /** Trifft nur fuer onyxAndroid zu. */
    public static final int FLAG_ANDROID      = 1<<5;

    /** Trifft nur fuer iPhone zu */
    public static final int FLAG_IPHONE     = 1<<6;

    /** Trifft nur fuer J2ME zu (Nicht Android und nicht iPhone) */
    public static final int FLAG_J2ME      = 1<<7;

    /** Bitmaske ueber die unterstuetzten Plattformen. */
    public static final int FLAG_PLATFORMS = PropertyTypeInfo.FLAG_ANDROID|PropertyTypeInfo.FLAG_IPHONE|PropertyTypeInfo.FLAG_J2ME;

    /**
     * Der Reset-Knopf der Tracklist-Listenkonfig soll an der Konfiguration
     * hinterlegt werden.
     */
    public static final int FLAG_EXPLICIT_RESET = 20;

    /** Keine Eintragsgruppe */
    public static final int GRP_NO         = 0;

    /** Trackeintragsgruppe */
    public static final int GRP_TRACK      = 1 << 1;

    /** Wegpunkteintragsgruppe */
    public static final int GRP_WAYPOINT   = 1 << 2;

    /** Karteneintragsgruppe */
    public static final int GRP_MAP        = 1 << 4;

    /** Communicator Plugin */
    public static final int GRP_COM        = 1 << 5;

    /** General Plugin Group */
    public static final int GRP_PLUGIN     = 1 << 7;

    /** GPS */
    public static final int GRP_GPS        = 1 << 3;
    
    /** Standardeintragsgruppe */
    public static final int GRP_DEFAULT    = 1 << 6;

    /** GUI */
    public static final int GRP_GUI        = 1 << 8;

    /** Statistik */
    public static final int GRP_STATISTIC  = 1 << 9;
    
    /** Defines the license group. */
    public static final int GRP_LIC        = 1 << 10;

    /** Speicher */
    public static final int GRP_MEM        = 1 << 11;

    /** Defines the account group. */
    public static final int GRP_ACCOUNT  = 1 << 15;
	/** Defines all 3D related properties.*/
    public static final int GRP_MAP3D = 1 << 13;
	/** Defines all sound properties.*/
    public static final int GRP_SOUNDS = 1 << 12;
    
    /**
     * -1 has every bit set, so as a mask it contains every GRP_ bit.
     */
    public static final int GRP_ANY       = -1;

    /** No Validation required. */
    public static final PropertyValidator NoValidator = null;

    /** Eintrag Typ */
    public int             mType;

    /** Eintrag Flags */
    public int             mFlags;

    /** Eintraginfostring */
    public String          mInfo;

    /** Eintragstitel */
    public String          mTitle;

    /** Gruppenid */
    public PropertySubCategory          mGroupId;

    /** Validator-Object */
    public PropertyValidator      mValidator;

    /** Listener im event of a changed value. */
    public IPropertyListener mListener;

    /** In den Einstellungen speichern */
    public boolean mStoreInSettings;

    /** Defines the sort order */
    public int mPriority;

    /** Gemeinsamer Standard-Validator fuer Ganzzahl-Eintraege */
    private static PropertyValidatorInteger mIntegerValidator = new PropertyValidatorInteger();

    /**
     * Extension group ids and their commands. initStatic replaces both with empty arrays.
     */
    public static int GRP_EX[] = new int[0];
    public static Command GRP_EX_CMD[] = new Command[0];

    private PropertyExernalReset mExternalReset;

    /**
     * Shared placeholder with no sub-category. It is a string type, not editable, with empty title
     * and info.
     */
    public static final PropertyTypeInfo NoGrp = new PropertyTypeInfo(null, TYPE_STRING, PropertyTypeInfo.FLAG_NO_EDIT, "", "");

    /**
     * Same as NoGrp but also stored in the settings. It is a separate instance, so the flag does
     * not reach NoGrp.
     */
    public static final PropertyTypeInfo NoGrpSettings = new PropertyTypeInfo(null, TYPE_STRING, PropertyTypeInfo.FLAG_NO_EDIT, "", "").enableStoreInSettings();

    /**
     * An entry that only carries a change listener. It has no group and no validator and cannot be
     * deleted.
     */
    public static PropertyTypeInfo ListenerOnly(int type, IPropertyListener l)
    {
        return new PropertyTypeInfo(null, type, FLAG_NO_DELETE, "", "", NoValidator, l);
    }

    /**
     * Setzt die statischen Erweiterungsgruppen zurueck.
     */
    public static void initStatic()
    {
        GRP_EX = new int[0];
        GRP_EX_CMD = new Command[0];
        
    }

    public PropertyTypeInfo(PropertySubCategory groupId, int type, int flags, String title, String info, PropertyValidator validator, IPropertyListener l)
    {
        this.mGroupId = groupId;
        mType = type;

        // Eintraege, die nicht fuer die aktuelle Plattform bestimmt sind, werden versteckt
        int pfFlags = 0;
        // Only entries with at least one platform bit can be hidden here. Entries without any
        // platform bit show on every platform.
        if ((flags & PropertyTypeInfo.FLAG_PLATFORMS) != 0)
        {
            // On Android or iPhone the entry is hidden unless its own platform bit is set. On any
            // other platform nothing is hidden here.
            if (Platform.Instance.isAndroid())
            {
                if ((flags & PropertyTypeInfo.FLAG_ANDROID) == 0) { pfFlags |= FLAG_HIDDEN; }
            }
            if (Platform.Instance.isIphone())
            {
                if ((flags & PropertyTypeInfo.FLAG_IPHONE) == 0) { pfFlags |= FLAG_HIDDEN; }
            }
        }
        // The hidden bit is added to the caller's flags, and no caller bit is cleared.
        mFlags = flags | pfFlags;
        mInfo = info;
        mTitle = title;
        mValidator = validator;

        // Integer entries without a validator share one static PropertyValidatorInteger with min
        // and max 0, which accepts any parsable integer. Calling setUnit on it would change every
        // such entry.
        if(validator == null && mType == TYPE_INTEGER)
        {
            mValidator = mIntegerValidator;
        }
        
        mListener = l;
    }

    public PropertyTypeInfo(PropertySubCategory groupId, int type, int flags, String title, String info, PropertyValidator validator)
    {
        this(groupId, type, flags, title, info, validator, null);
    }

    public PropertyTypeInfo(PropertySubCategory groupId, int type, int flags, String title, String info)
    {
        this(groupId, type, flags, title, info, null);
    }

    /**
     * Same defaults as NoGrp.
     */
    public PropertyTypeInfo()
    {
        this(null, TYPE_STRING, FLAG_NO_EDIT, "", "");
    }

    /**
     * Marks this entry to be stored in the settings.
     * @return this
     *
     */
    public PropertyTypeInfo enableStoreInSettings()
    {
        // Returns this for chaining in field initializers such as NoGrpSettings.
        this.mStoreInSettings = true;
        return this;
    }

    public String getTypeString()
    {
        switch(mType)
        {
            case TYPE_BOOLEAN:
                return "Boolean";
            case TYPE_FILE:
                return "Filename";
            case TYPE_COLOR:
                return "Color";
            case TYPE_STRING:
                return "String";
            case TYPE_INTEGER:
                return "Integer";
            default:
                // Types without a case here give "Unkown(" plus the number, e.g. 6 gives
                // "Unkown(6)".
                return "Unkown(" + mType + ")";
        }
    }

    public PropertyValidator getValidator()
    {
        return this.mValidator;
    }

    public boolean validate(String value)
    {
        // Without a validator every value, including null, is accepted.
        return mValidator == null || mValidator.validateValue(value);
    }

    /**
     * Returns this so the reset can be attached while the entry is being built.
     */
    public PropertyTypeInfo setExternalReset(PropertyExernalReset externalReset)
    {
        this.mExternalReset = externalReset;
        return this;
    }

    public PropertyExernalReset getExternalReset()
    {
        return this.mExternalReset;
    }
}
