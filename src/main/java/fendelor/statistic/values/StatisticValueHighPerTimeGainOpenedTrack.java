/*
 * Shows the opened track's climb rate as altitude gained per hour: the gain with offset divided by
 * the duration in hours. The rate is only recomputed while the gain is positive and the duration
 * is above 600 seconds. Otherwise, or without an opened track, the previous value stays, but
 * valueChanged is still called.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.apps.common.ITrack;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.track.Track;

/**
 * <b>Berechnet die Hoehe per Stunde des Tracks</b>
 */
public class StatisticValueHighPerTimeGainOpenedTrack extends AStatisticValue {

    public static int KEY = -3000000;
    private static String NAME = StringTable.mValueHighPerTimeGain_Name;
    private static String DESCRIPTION = StringTable.mValueHighPerTimeGain_Desc;

    /**
     * Konstruktor
     *
     * @param _key
     */
    public StatisticValueHighPerTimeGainOpenedTrack(final int _key) {
        super(_key, StatisticValueHighPerTimeGainOpenedTrack.NAME, StatisticValueHighPerTimeGainOpenedTrack.DESCRIPTION, "statistic_hoehe_gain.svg", 4);
        KEY = _key;
    }

    /* (non-Javadoc)
    * @see fendelor.statistic.AStatisticValue#update(fendelor.location.ILocation, int)
    */
    @Override
    public void update(final ILocation _location, final int state) {
        // The returned instance is not used.
        StatisticProvider.getInstance();
        final ITrack it = Application.getInstance().getTrack();
        final Track t = it.getOpenedTrackApp();
        if (t != null) {
            final float altitude = t.mTrackStatistic.getGainAltitudeWithOffset();
            final long time = t.mTrackStatistic.getTrackDurationSeconds();
            if ((altitude > 0) && time > 600) {
                // Example: a gain of 450 over 5400 s is 1.5 h, giving 300 per hour; the result is
                // truncated to int.
                final double highPerHour = altitude / (time / 3600.0);
                this.mUpdateValueInt = (int) highPerHour;
            }
        }
        valueChanged();
    }

    @Override
    public int getInitDefaultPriority() {
        // One above the recording-track climb rate.
        return 14;
    }
}
