/*
 * Checks that a property value parses as an int and, when a real range is set, that it lies within
 * it. On failure it stores a localized message through setLastErrorInfo. The range applies only
 * when min is below max, so the no-argument constructor only tests that the value parses.
 */
package fendelor.util;

import fendelor.lang.StringTable;
import shared.onyx.util.PropertyValidator;

public class PropertyValidatorInteger extends PropertyValidator {
    private int mMinValue;
    private int mMaxValue;
    /**
     * When true, 0 is accepted even if it falls outside the range.
     */
    private boolean mZeroReset;

    public PropertyValidatorInteger() {
        mMinValue = 0;
        mMaxValue = 0;
        }


    public PropertyValidatorInteger(int min_value, int max_value) {
        mMinValue = min_value;
        mMaxValue = max_value;
        }


    public PropertyValidatorInteger(int min_value, int max_value, boolean zeroReset) {
        mMinValue = min_value;
        mMaxValue = max_value;
        mZeroReset = zeroReset;
        }



    @Override
    public boolean validateValue(String value_str) {
        boolean is_valid = true;

        try {
            int value = Integer.parseInt(value_str);
            // Example with min 10, max 100 and zero reset on: "0" passes, "5" fails as too small,
            // "150" fails as too big, and "abc" fails in the catch with the parse exception's
            // message.
            if (mMinValue < mMaxValue) {
                if (mZeroReset && value == 0) {
                    return true;
                    }
                if (value < mMinValue) {
                    is_valid = false;
                    setLastErrorInfo(StringHelper.replaceVariables(
                            StringTable.mPropVal_Integer_TooSmall,
                            new String[] {value_str, "" + mMinValue}));
                    }
                else if (value > mMaxValue) {
                    is_valid = false;
                    setLastErrorInfo(StringHelper.replaceVariables(
                            StringTable.mPropVal_Integer_TooBig,
                            new String[] {value_str, "" + mMaxValue}));
                    }
                }
            }
        catch (Exception e) {
            is_valid = false;
            setLastErrorInfo(StringHelper.replaceVariables(
                    StringTable.mPropVal_Integer_Unkown,
                    new String[] {value_str, e.getMessage()}));
            }

        return is_valid;
        }
    }
