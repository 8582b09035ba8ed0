/*
 * Shows the full length of the opened track, read from its statistics and truncated to int.
 * Without an opened track, the value becomes the sentinel -3000000 and is marked invalid.
 * valueChanged is called in both cases. Unlike the distance-from-start value, the length is
 * re-read on every update rather than held.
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
public class StatisticValueDistanceTotalOpenedTrack extends AStatisticValue {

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
    public StatisticValueDistanceTotalOpenedTrack(final int _key) {
        // Passes 4 as the last argument, as the other opened-track values here do, where
        // recording-track values pass 3.
        super(_key, StatisticValueDistanceTotalOpenedTrack.NAME, StatisticValueDistanceTotalOpenedTrack.DESCRIPTION, StatisticValueDistanceTotalOpenedTrack.SCALE, "statistic_distance.svg", 4);
        KEY = _key;
    }

    /* (non-Javadoc)
    * @see fendelor.statistic.AStatisticValue#update(fendelor.location.ILocation, int)
    */
    @Override
    public void update(final ILocation _location, final int state) {
        final Track mCurrentTrack = Application.getInstance().getTrack().getOpenedTrackApp();
        if (mCurrentTrack == null) {
            this.mIsValid = false;
            mUpdateValueInt = -3000000;
        } else {
            this.mIsValid = true;
            mUpdateValueInt = (int) mCurrentTrack.mTrackStatistic.getTrackLength();
        }
        valueChanged();
    }
    
    @Override
    public int getInitDefaultPriority() {
    	// Same priority as the recording-track total.
    	return 24;
    }
    
}
