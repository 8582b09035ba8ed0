/*
 * Shows the full length of the recording track, read from its statistics and truncated to int.
 * Without a recording track, the value becomes the sentinel -3000000 and is marked invalid.
 * valueChanged is called in both cases, so listeners also see the loss of the track.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.track.Track;

/**
 * <b>Berechnet die Gesamtdistance des Tracks</b>
 */
public class StatisticValueDistanceTotal extends AStatisticValue {

    /**
     * Display scale passed to the base class.
     */
    public static final int SCALE = 1000;
    public static int KEY = -3000000;
    private static String NAME = StringTable.mValueTargetTotal_Name;
    private static String DESCRIPTION = StringTable.mValueTargetTotal_Desc;

    /**
     * Konstruktor
     *
     * @param _key
     */
    public StatisticValueDistanceTotal(final int _key) {
        // Passes 3 as the last argument, as the recording-track values here do; the opened-track
        // values pass 4.
        super(_key, StatisticValueDistanceTotal.NAME, StatisticValueDistanceTotal.DESCRIPTION, StatisticValueDistanceTotal.SCALE, "statistic_distance.svg", 3);
        KEY = _key;
    }

    /* (non-Javadoc)
    * @see fendelor.statistic.AStatisticValue#update(fendelor.location.ILocation, int)
    */
    @Override
    public void update(final ILocation _location, final int state) {
        final Track currentTrack = Application.getInstance().getTrack().getRecordingTrackApp();
        if (currentTrack == null) {
            this.mIsValid = false;
            mUpdateValueInt = -3000000;
        } else {
            this.mIsValid = true;
            mUpdateValueInt = (int) currentTrack.mTrackStatistic.getTrackLength();
        }
        valueChanged();
    }
    
    @Override
    public int getInitDefaultPriority() {
    	// Same priority as the opened-track total.
    	return 24;
    }
    
}
