/*
 * Shows the highest heart rate among the opened track's points. The points are scanned only while
 * the value holds the sentinel -3000000. mMaxHeartRate starts at 0, so negative readings cannot
 * lower it and a track without readings shows 0.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.track.Track;
import fendelor.track.TrackPoint;

public class StatisticValueHeartRateMaxOpenedTrack extends StatisticValueHeartRateBase {
    public static int KEY = -3000000;
    private int mMaxHeartRate;

    public StatisticValueHeartRateMaxOpenedTrack(final int _key) {
        super(_key, StringTable.mValueMaxHeartRate_Name, StringTable.mValueMaxHeartRate_Desc, "statistic_heartrate_max.svg", 4);
        KEY = _key;
        mMaxHeartRate = 0;
    }
    @Override
    public void update(ILocation _location, int state) {
        if(mUpdateValueInt == -3000000) {
            final Track t = Application.getInstance().getTrack().getOpenedTrackApp();

            if(t != null) {
                for(TrackPoint tp : t.getTrackPoints()) {
                    this.mMaxHeartRate = Math.max(tp.getHeartRate(), mMaxHeartRate);
                }

                // The result is at least 0, so it is never the sentinel and later updates do not
                // scan again.
                mUpdateValueInt = this.mMaxHeartRate;
            }
        }
        valueChanged();
    }

    @Override
    public int getInitDefaultPriority() {
        return 15;
    }

}
