/*
 * Checks integer settings against an optional minimum and maximum. When a step is set, it also
 * offers the values between those bounds as a list of choices. getAllowedValues builds that list
 * once from the minimum, maximum, increment and unit suffix, then caches it; idx2value and
 * value2idx convert between a list position and the plain number. The no-argument form keeps both
 * bounds at 0, so it offers no list and accepts any integer.
 */
package shared.onyx.util;

import shared.onyx.gui.number.NumberRangeDefinition;
import fendelor.lang.StringTable;

public class PropertyValidatorInteger extends PropertyValidator
{
    /**
     * Filled on the first getAllowedValues call and never rebuilt, so setUnit must run before then
     * for the unit to appear in the entries.
     */
    private String[] cachedValues;
    private int mMinValue = 0;
    private int mMaxValue = 0;
    private int mIncrement = 10;
    private boolean mZeroReset = false;

    public PropertyValidatorInteger() {}

    /**
     * Uses an increment of 0, so neither a step list nor a range definition is offered.
     */
    public PropertyValidatorInteger(final int n, final int x, final boolean zeroReset)
    {
        this(n, x, 0, zeroReset);
    }

    /**
     * Constructor with minimum value and maximum value.
     * Note that this constructor uses an increment of 0, so no steps are offered.
     * @param n the minimum value.
     * @param x the maximum value.
     */
    public PropertyValidatorInteger(final int n, final int x)
    {
      this(n, x, 0, false);
    }

    /**
     * Sets up a PropertyValidatorInteger using increment as a setting.
     * @param n minimum value.
     * @param x maximum value.
     * @param increment the increment
     * @param zeroReset if set 0 is allowed as value else not
     */
    public PropertyValidatorInteger(final int n, final int x, final int increment, final boolean zeroReset)
    {
        mMinValue  = n;
        mMaxValue  = x;
        mIncrement = increment;
        mZeroReset = zeroReset;
    }

    /**
     * Assumes that the suffix is at the end.
     */
    @Override
    public String idx2value(final int idx)
    {
        // With suffix " m" and the entry "20 m", this returns "20". An index outside the list
        // falls back to the index itself as text.
        if(this.hasAllowedValues() && idx >= 0 && idx < this.getAllowedValues().length)
        {
            final String s = this.getAllowedValues()[idx];
            if(s.endsWith(suffix)) { return s.substring(0, s.length() - suffix.length()); }
        }
        return super.idx2value(idx);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NumberRangeDefinition getRangeDefinition()
    {
        // A range definition exists only with a nonzero step and a maximum strictly above the
        // minimum.
        return this.mIncrement != 0 && this.mMaxValue > this.mMinValue
                ? new NumberRangeDefinition(this.mMinValue, this.mMaxValue, this.mIncrement, this.unit) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getAllowedValues()
    {
        if(cachedValues == null) { cachedValues = calculateSteps(); }
        return cachedValues;
    }

    private String[] calculateSteps()
    {
        final int diff = this.mMaxValue - this.mMinValue;

        // A zero step or equal bounds give an empty list, so hasAllowedValues is false.
        if (this.mIncrement == 0) { return new String[0]; }

        // Example: min 0, max 25, step 10 gives diff 25 and 25/10+1 = 3 entries, "0", "10" and
        // "20" plus the suffix. The integer division drops the remainder.
        final int arraySize = diff / this.mIncrement + 1;
        // Lists longer than 250 entries are not built.
        if (arraySize > 250 || diff == 0) { return new String[0]; }

        int val = this.mMinValue;
        final String[] result = new String[arraySize];
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = val + suffix;
            val += this.mIncrement;
        }

        return result;
    }

    /**
     * Additional sugar function.
     */
    public static PropertyValidatorInteger range(final int min, final int max, final int step)
    {
      return new PropertyValidatorInteger(min, max, step, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validateValue(final String value)
    {
        try
        {
            final int val = Integer.parseInt(value);

            // Bounds apply only when the minimum is below the maximum; otherwise any parseable
            // integer passes.
            if(mMinValue < mMaxValue)
            {
                // With zeroReset, 0 is accepted even when it lies below the minimum.
                if(mZeroReset && val == 0) { return true; }

                if(val < mMinValue) { setLastErrorInfo(StringHelper.replaceVariables(StringTable.mPropVal_Integer_TooSmall, new String[] { value, "" + mMinValue })); return false; }
                if(val > mMaxValue) { setLastErrorInfo(StringHelper.replaceVariables(StringTable.mPropVal_Integer_TooBig, new String[] { value, "" + mMaxValue })); return false; }
            }
        }
        catch(final Exception e)
        {
            // A parse failure records the exception message in the error text.
            setLastErrorInfo(StringHelper.replaceVariables(StringTable.mPropVal_Integer_Unkown, new String[] { value, e.getMessage() }));
            return false;
        }

        return true;
    }

    @Override
    public int value2idx(final String value)
    {
        if(StringHelper.isNullOrEmpty(value)) { return 0; }
        if(this.mIncrement == 0) { return 0; }

        try
        {
            // The index is the distance from the minimum counted in steps: with min 0 and step 10,
            // "30" gives 3.
            final int integer = Integer.valueOf(value) - this.mMinValue;
            final int roundedValue = MathUtil.round(integer / (double)this.mIncrement);

            // Negative results are clamped to 0; there is no clamp at the upper end.
            return roundedValue < 0 ? 0 : roundedValue;
        }
        catch (final Exception e)
        {
            // Unparseable text is logged without a UI message and maps to index 0.
            Log.logErrorNoUi("Value could not be converted to Integer '" + value + "'!");
            return 0;
        }
    }
}
