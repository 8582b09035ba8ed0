/*
 * Shows the running mean of live heart-rate readings since construction. Each positive reading is
 * added to a long sum and count, and the shown value is their integer quotient.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;

public class StatisticValueHeartRateAvg extends StatisticValueHeartRateBase {
    public static int KEY = -3000000;

    /**
     * Example: readings 120, 130 and 131 give 381 / 3 = 127.
     */
    private long mSum;
    private long mCount;
    private int mKeyHeartRate;

    public StatisticValueHeartRateAvg(final int _key) {
        super(_key, StringTable.mValueAvgHeartRate_Name, StringTable.mValueAvgHeartRate_Desc, "statistic_heartrate_avg.svg", 3);
        KEY = _key;
        mKeyHeartRate = StatisticValueHeartRate.KEY;
        mSum = 0;
        mCount = 0;
    }
    @Override
    public void update(ILocation _location, int state) {
        int value = getCurrentHeartRate();

        // Zero and the -1 "no service" result are left out of the mean.
        if(value > 0) {
            mSum += value;
            mCount++;

            if(mCount > 0) {
                mUpdateValueInt = (int)(mSum / mCount);
            }
            valueChanged();
        }

    }

    @Override
    public int getInitDefaultPriority() {
        return 15;
    }
}
