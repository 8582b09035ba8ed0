/*
 * Shows the recording track's descent rate as altitude lost per hour: the loss with offset divided
 * by the duration in hours. The rate is only recomputed while the loss is positive and the
 * duration exceeds 600 seconds. Otherwise, or without a recording track, the previous value stays,
 * but valueChanged is still called.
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
 * <b>Berechnet die Hoehe per Stunde bergab</b>
 */
public class StatisticValueHighPerTimeLoss extends AStatisticValue {

    public static int KEY = -3000000;
    private static String NAME = StringTable.mValueHighPerTimeLoss_Name;
    private static String DESCRIPTION = StringTable.mValueHighPerTimeLoss_Desc;

    /**
     * Konstruktor
     *
     * @param _key
     */
    public StatisticValueHighPerTimeLoss(final int _key) {
        super(_key, StatisticValueHighPerTimeLoss.NAME, StatisticValueHighPerTimeLoss.DESCRIPTION, "statistic_hoehe_loss.svg", 3);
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
        final Track t = it.getRecordingTrackApp();
        if (t != null) {
            final float altitude = t.mTrackStatistic.getLossAltitudeWithOffset();
            final long time = t.mTrackStatistic.getTrackDurationSeconds();
            if ((altitude > 0) && time > 600) {
                // Example: a loss of 200 over 2400 s is about 0.667 h, giving 300 per hour; the
                // result is truncated to int.
                final double highPerHour = altitude / (time / 3600.0);
                this.mUpdateValueInt = (int) highPerHour;
            }
        }
        valueChanged();
    }
    
    public int getInitDefaultPriority() {
    	// Lowest of the altitude-rate priorities in this package.
    	return 12;
    }
}
