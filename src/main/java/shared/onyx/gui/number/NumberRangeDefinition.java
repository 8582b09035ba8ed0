/*
 * Describes an integer range with a fixed increment and an optional unit, converting between step
 * indexes and values and formatting values with the unit as a suffix.
 */
package shared.onyx.gui.number;

import fendelor.util.StringHelper;

public class NumberRangeDefinition {
    private int startValue;
    private int endValue;
    private int increment;
    private String unit;

    public NumberRangeDefinition(int startValue, int endValue, int increment, String unit) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.increment = increment;
        this.unit = unit;
    }

    public int getSteps(){
        // Integer division truncates: start 0, end 10 and increment 3 give 3 steps. An increment
        // of zero throws ArithmeticException.
        return (endValue - startValue) / increment;
    }

    public int getStartValue(){
        return startValue;
    }

    public int getEndValue(){
        return endValue;
    }

    public int getIncrement(){
        return increment;
    }

    public String getUnit(){
        return unit;
    }

    public String getFormattedValue(int value){
        return value + getSuffix();
    }

    public int stepToValue(int step){
        return startValue + step * increment;
    }

    public int valueToStep(int value) {
        // Inverse of stepToValue, truncating: with start 5 and increment 10, value 27 maps to step
        // 2, which maps back to 25.
        return (value - startValue) / increment;
    }

    public String formatStep(int step){
        return getFormattedValue(stepToValue(step));
    }

    public String getSuffix(){
        // A null or empty unit adds nothing, while unit "km" turns value 12 into "12 km".
        return StringHelper.isNullOrEmpty(unit) ? "" : (" " + unit);
    }
}
