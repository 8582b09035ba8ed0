/*
 * Shows the distance remaining on the opened track: the track's full length minus its length up to
 * the current position. Without an opened track, the value is 0 and marked invalid, and
 * valueChanged is not called.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.track.Track;

/**
 * <b>Berechnet die Entferung bis zum Ziel</b>
 */
public class StatisticValueDistanceTargetOpenedTrack extends AStatisticValue {

    public static final int SCALE = 1000;
    public static int KEY = -3000000;
    private static String NAME = StringTable.mValueTarget_Name;
    private static String DESCRIPTION = StringTable.mValueTarget_Desc;
    /**
     * Re-read from the application on each update.
     */
    private Track mCurrentTrack = null;

    /**
     * Konstruktor
     *
     * @param _key
     */
    public StatisticValueDistanceTargetOpenedTrack(final int _key) {
        super(_key, StatisticValueDistanceTargetOpenedTrack.NAME, StatisticValueDistanceTargetOpenedTrack.DESCRIPTION, StatisticValueDistanceTargetOpenedTrack.SCALE, "statistic_distance_end.svg", 4);
        KEY = _key;
    }

    /* (non-Javadoc)
    * @see fendelor.statistic.AStatisticValue#update(fendelor.location.ILocation, int)
    */
    @Override
    public void update(final ILocation _location, final int state) {
        // A null location is ignored and the value is left unchanged.
        if (_location != null) {
            update(_location.getLocation(), state);
        }
    }

    /**
     * Berechnes des Wertes<br>
     * .
     *
     * @param _location Location bezogen zur Root
     * @param state     Der aktuell Betriebszustand
     */
    @Override
    public void update(final Coordinate _location, final int state) {
        this.mCurrentTrack = Application.getInstance().getTrack().getOpenedTrackApp();
        if (this.mCurrentTrack == null) {
            this.mIsValid = false;
            mUpdateValueInt = 0;
        } else {
            // Example: a full length of 5000 and 1800 up to the location gives 3200; the full
            // length is truncated to int first.
            int tracklength = (int) this.mCurrentTrack.mTrackStatistic.getTrackLength();
            tracklength = tracklength - this.mCurrentTrack.mTrackStatistic.getTrackLength(_location);
            // While the value still holds the sentinel -3000000, 0 is shown; the remaining
            // distance appears from the next update on.
            if (mUpdateValueInt != -3000000) {
                mUpdateValueInt = tracklength;
            } else {
                mUpdateValueInt = 0;
            }
            this.mIsValid = true;
            valueChanged();
        }
    }

    @Override
    public void reset() {
        // Adds nothing beyond the base reset.
        super.reset();
    }

    @Override
    public int getInitDefaultPriority() {
        return 20;
    }
}
