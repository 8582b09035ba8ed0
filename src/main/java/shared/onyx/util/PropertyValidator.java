package shared.onyx.util;

import shared.onyx.gui.number.NumberRangeDefinition;

/**
 * Base validator. Subclasses decide what is valid and may offer a list of allowed values or a
 * number range.
 */
abstract public class PropertyValidator
{
    private String mLastErrorInfo;

    protected String suffix = "";

    protected String unit = "";

    public String getLastErrorInfo()
    {
        return mLastErrorInfo;
    }

    protected void setLastErrorInfo(final String lastErrorInfo)
    {
        this.mLastErrorInfo = lastErrorInfo;
    }

    /**
     * Sets a Unit.
     * @param unit The Unit to set
     * @return this
     *
     */
    public PropertyValidator setUnit(final String unit)
    {
        this.unit = unit;
        // The suffix is a space plus the unit, e.g. unit "km" gives " km", which matches list
        // entries like "30 km".
        this.suffix = " " + unit;
        return this;
    }

    abstract public boolean validateValue(final String value);

    public boolean hasAllowedValues()
    {
        return getAllowedValues() != null && getAllowedValues().length > 0;
    }

    /**
     * Converts the idx (number) to its value.
     * @param idx the idx to the number
     * @return the value as String
     *
     */
    public String idx2value(final int idx)
    {
        return "" + idx;
    }

    /**
     * Converts the value At the Index. Base Implementation does a list.search
     * @param value the value
     * @return the idx for the value
     */
    public int value2idx(final String value)
    {
        String str = value;
        // Precondition: getAllowedValues must not return null here. The suffix is added to the
        // value before the case-insensitive list search.
        if (!str.endsWith(suffix)) { str += suffix; }

        final String[] values = getAllowedValues();
        for (int i = 0; i < values.length; ++i)
        {
            if (str.equalsIgnoreCase(values[i])) { return i; }
        }
        // If nothing matches, the suffixed text is parsed as an integer, and any failure gives
        // index 0.
        try
        {
            return Integer.parseInt(str);
        }
        catch(final Exception e)
        {
            return 0;
        }
    }

    public String[] getAllowedValues()
    {
        return null;
    }

    /**
     * The NumberRangeDefinition.
     * @return The range definition or null
     *
     */
    public NumberRangeDefinition getRangeDefinition()
    {
        return null;
    }

}
