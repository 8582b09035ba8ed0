/*
 * Shows the live heart rate from the active heart-rate service.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.track.TrackPoint;

public class StatisticValueHeartRate extends StatisticValueHeartRateBase {
    public static int KEY = -3000000;
    private TrackPoint lastPoint;

    public StatisticValueHeartRate(final int _key) {
        super(_key, StringTable.mValueCurHeartRate_Name, StringTable.mValueCurHeartRate_Desc,  "statistic_heartrate.svg", 3);
        KEY = _key;
    }
    @Override
    public void update(ILocation _location, int state) {
        int currentHeartRate = getCurrentHeartRate();

        // getCurrentHeartRate returns -1 without a service, so the previous value stays shown and
        // valueChanged is skipped.
        if(currentHeartRate >= 0) {
            mUpdateValueInt = currentHeartRate;
            valueChanged();
        }
    }

    @Override
    public int getInitDefaultPriority() {
        return 15;
    }
}
