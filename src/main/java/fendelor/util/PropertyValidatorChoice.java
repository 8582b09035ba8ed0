/*
 * Accepts a property value that matches one of a fixed list of allowed strings, ignoring case, or
 * that is a numeric index into that list. value2idx maps a value to its list position in the same
 * way, falling back to the parsed number.
 */
package fendelor.util;

import fendelor.lang.StringTable;
import shared.onyx.util.PropertyValidator;

public class PropertyValidatorChoice extends PropertyValidator {
    private String[] mAllowedValues;
    
    public PropertyValidatorChoice() {
        mAllowedValues = null;
        }


    public PropertyValidatorChoice(String[] allowed_values) {
        mAllowedValues = allowed_values;
        }


    public String[] getAllowedValues() {
        return mAllowedValues;
        }


    /**
     * Example with allowed values {"off","on"}: "ON" gives 1, "7" gives 7 because the numeric
     * fallback is not range-checked, and "abc" gives 0 because the failed parse leaves val
     * unchanged.
     */
    public int value2idx(String value) {
        String values[] = getAllowedValues();
        for (int i = 0; i < values.length; i++) {
            if (value.equalsIgnoreCase(values[i])) {
                return i;
                }
            }
        int val = 0;
        try {
            val = Integer.parseInt(value);
            }
        catch (Exception ex) {        
            }
        return val;
        }


    @Override
    public boolean validateValue(String value_str) {
        boolean is_valid = true;
        String allowed_values[] = getAllowedValues();
        
        // With no list configured, every value is accepted.
        if (allowed_values != null) {
            for (int i = 0; i < allowed_values.length; i++) {
                if (value_str.equalsIgnoreCase(allowed_values[i])) {
                    return is_valid;
                    }
                }
             // A number counts as an index when 0 <= n < length, so with two choices "1" passes
             // and "2" fails.
             try {
                 int value = Integer.parseInt(value_str);
                 if (value >= 0 && value < allowed_values.length) {
                     return is_valid;
                     }
                 is_valid = false;
                }
            catch (Exception e) {
                is_valid = false;

                 setLastErrorInfo(StringHelper.replaceVariables(
                         StringTable.mPropVal_Choice_Error,
                         new String[] {value_str}));
                }


             
            }
        return is_valid;
        }
    }
