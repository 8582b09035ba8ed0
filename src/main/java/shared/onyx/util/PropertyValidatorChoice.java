/*
 * Accepts a settings value that equals one of a fixed list of choices, ignoring case, or that is a
 * numeric index into that list. With no list, every value passes.
 */
package shared.onyx.util;

import fendelor.lang.StringTable;

public class PropertyValidatorChoice extends PropertyValidator
{
    private String[] mAllowedValues;

    public PropertyValidatorChoice()
    {
        mAllowedValues = null;
    }

    public PropertyValidatorChoice(final String[] allowedValues)
    {
        mAllowedValues = allowedValues;
    }

    @Override
    public String[] getAllowedValues()
    {
        return mAllowedValues;
    }

    @Override
    public boolean validateValue(final String value)
    {
        final String[] values = getAllowedValues();
        if(values == null) { return true; }

        // For the choices {"On","Off"}, "off" matches here, "1" passes the index check below and
        // "2" fails it.
        for(int i = 0; i < values.length; ++i)
        {
            if(value.equalsIgnoreCase(values[i])) { return true; }
        }

        try
        {
            final int index = Integer.parseInt(value);
            return index >= 0 && index < values.length;
        }
        catch(final Exception e)
        {
            // Only a non-numeric value that matches no choice records error text; an out-of-range
            // index returns false and leaves the error text unchanged.
            setLastErrorInfo(StringHelper.replaceVariables(StringTable.mPropVal_Choice_Error, new String[] { value }));
            return false;
        }
    }
}
