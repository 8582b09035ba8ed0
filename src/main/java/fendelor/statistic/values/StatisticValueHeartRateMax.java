/*
 * Shows the highest live heart rate seen since construction. Each update reads the service, and a
 * non-negative reading at or above the stored maximum replaces it.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.track.TrackPoint;

public class StatisticValueHeartRateMax extends StatisticValueHeartRateBase {
    public static int KEY = -3000000;
    private TrackPoint lastPoint;
    private int mCurrentHeartRate;
    private int mKeyHeartRate;
    private int mMaxHeartRate;

    public StatisticValueHeartRateMax(final int _key) {
        super(_key, StringTable.mValueMaxHeartRate_Name, StringTable.mValueMaxHeartRate_Desc, "statistic_heartrate_max.svg", 3);
        KEY = _key;
        mKeyHeartRate = StatisticValueHeartRate.KEY;
    }
    @Override
    public void update(ILocation _location, int state) {
     	this.mCurrentHeartRate = getCurrentHeartRate();

     	// Example: with a maximum of 150, a reading of 148 keeps 150 and a reading of 152 replaces
     	// it; a -1 reading is always ignored.
     	if( (this.mMaxHeartRate <= this.mCurrentHeartRate || this.mMaxHeartRate == -3000000) && mCurrentHeartRate >= 0 ) {
            this.mMaxHeartRate = this.mCurrentHeartRate;
        }

     	// The sentinel is shown as 0.
     	if (this.mMaxHeartRate != -3000000) this.mUpdateValueInt = this.mMaxHeartRate;
     	else this.mUpdateValueInt = 0;
        valueChanged();
    }

    @Override
    public int getInitDefaultPriority() {
        return 15;
    }

}
