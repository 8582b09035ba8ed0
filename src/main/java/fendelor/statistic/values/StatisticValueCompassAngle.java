/*
 * Shows the compass heading in whole degrees. update stores Compass.getDirectCourse() multiplied
 * by SCALE, and getFromatedValue divides by 10 again for display. Negative values show a dashed
 * placeholder.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.Compass;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.util.Log;

/**
 * Wert für die Richtung
 */
public class StatisticValueCompassAngle extends AStatisticValue {

    /**
     * The stored value is in tenths of a degree, so 45 degrees is held as 450.
     */
    public static final int SCALE = 10;
    public static int KEY = -3000000;
    private static String NAME = StringTable.mValueCompAngle_Name;
    private static String DESCRIPTION = StringTable.mValueCompAngle_Desc;

    /**
     * Konstruktor
     *
     * @param _key
     */
    public StatisticValueCompassAngle(final int _key) {
        super(_key, NAME, DESCRIPTION, StatisticValueCompassAngle.SCALE, "statistic_speed.svg", 3);
        KEY = _key;
        // Only logs, without failing, when this key is lower than StatisticValuePace.KEY; the
        // message treats a lower key as a wrong position in the value vector.
        if (KEY < StatisticValuePace.KEY) {
            Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + NAME);
        }
    }

    /* (non-Javadoc)
    * @see fendelor.statistic.AStatisticValue#getFromatedValue()
    */
    @Override
    public String getFromatedValue() {
        int val = mUpdateValueInt / 10;
        String s;

        if (val > -1) {
            // One full turn is subtracted once, e.g. 3605 / 10 = 360, shown as 0°.
            if (val >= 360) {
                val -= 360;
            }
            s = String.valueOf(val) + (char) 0x00B0;
        } else {
            // Negative stored values at or below -10 give val -1 or less and fall through to this
            // placeholder.
            s = "   --:--   ";
        }
        return s;
    }

    /* (non-Javadoc)
    * @see fendelor.statistic.AStatisticValue#update(fendelor.location.ILocation, int)
    */
    @Override
    public void update(final ILocation _location, final int state) {
        final int orientation = Compass.getDirectCourse();
        final int value = orientation * SCALE;
        mUpdateValueInt = value;
        valueChanged();
    }

    @Override
    public int getInitDefaultPriority() {
        return 20;
    }
}
