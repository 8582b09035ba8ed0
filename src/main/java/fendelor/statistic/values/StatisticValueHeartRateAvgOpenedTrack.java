/*
 * Shows the mean heart rate over the opened track's points. The points are scanned only while the
 * value holds the sentinel -3000000. Points with a positive heart rate are summed and counted.
 * Once a mean has been set, later updates only call valueChanged.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.track.Track;
import fendelor.track.TrackPoint;

public class StatisticValueHeartRateAvgOpenedTrack extends StatisticValueHeartRateBase {
    public static int KEY = -3000000;

    /**
     * Kept across updates and not cleared before a scan.
     */
    private long mSum;
    private long mCount;

    public StatisticValueHeartRateAvgOpenedTrack(final int _key) {
        super(_key, StringTable.mValueAvgHeartRate_Name, StringTable.mValueAvgHeartRate_Desc, "statistic_heartrate_avg.svg", 4);
        KEY = _key;
        mSum = 0;
        mCount = 0;
    }
    @Override
    public void update(ILocation _location, int state) {
        if(mUpdateValueInt == -3000000) {
            final Track t = Application.getInstance().getTrack().getOpenedTrackApp();

            if(t != null) {
                // Points with zero or negative heart rate are skipped.
                for(TrackPoint tp : t.getTrackPoints()) {
                    if(tp.getHeartRate() > 0) {
                        mSum += tp.getHeartRate();
                        mCount++;
                    }
                }

                if(mCount > 0) {
                    // Integer division, e.g. 290 / 2 = 145.
                    mUpdateValueInt = (int)(mSum / mCount);
                }
            }
        }
        valueChanged();
    }

    @Override
    public int getInitDefaultPriority() {
        return 15;
    }
}
