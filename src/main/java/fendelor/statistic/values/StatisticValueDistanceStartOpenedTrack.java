/*
 * Shows the distance from the start. It prefers the opened track's length up to the current
 * position, then the recording track's (or else spur track's) length with offset, and otherwise
 * sums the distances between successive fixes. Each fix is measured against the previous accepted
 * one. Unless state is 4, the standstill and distance filters may reject the fix before any track
 * is read. The first fix after construction or reset only sets the reference and shows 0.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.apps.common.ITrack;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticFilter;
import fendelor.track.Track;
import fendelor.util.Log;

/**
 * <b>Berechnet die Entferung vom Start</b>
 */
public class StatisticValueDistanceStartOpenedTrack extends AStatisticValue {

    /**
     * Display scale passed to the base class.
     */
    public static final int SCALE = 1000;
    public static int KEY = -3000000;
    private static String NAME = StringTable.mValueDistance_Name;
    private static String DESCRIPTION = StringTable.mValueDistance_Desc;
    /**
     * Previous accepted fix; null means the next fix starts a new series.
     */
    private Coordinate mOldLocation = null;
    private Coordinate mNewLocation = null;
    /**
     * Distance between the last two fixes as returned by Coordinate.distance and truncated to int,
     * or -3000000 after the distance filter rejects a fix.
     */
    private int mDeltaDistance = -3000000;
    private Track mCurrentTrack = null;
    /**
     * Optional filters; while null, their checks are skipped.
     */
    private IStatisticFilter mFilterDistance = null;
    private IStatisticFilter mFilterStandstill = null;
    protected static final int THRESHOLD_STILLSTAND = 10;

    /**
     * Konstruktor
     *
     * @param _key
     */
    public StatisticValueDistanceStartOpenedTrack(final int _key) {
        super(_key, StatisticValueDistanceStartOpenedTrack.NAME, StatisticValueDistanceStartOpenedTrack.DESCRIPTION, StatisticValueDistanceStartOpenedTrack.SCALE, "statistic_distance_start.svg", 4);
        KEY = _key;
        // Only logs when this key is lower than StatisticValueAltitude.KEY, without showing it in
        // the UI.
        if (KEY < StatisticValueAltitude.KEY) {
            Log.logErrorNoUi("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + StatisticValueDistanceStartOpenedTrack.NAME);
        }
    }

    /* (non-Javadoc)
    * @see fendelor.statistic.AStatisticValue#update(fendelor.location.ILocation, int)
    */
    @Override
    public void update(final ILocation _location, final int state) {
        // A null location is ignored and the shown value stays as it was.
        if (_location != null) {
            update(_location.getLocation(), state);
        }
    }

    @Override
    public void update(final Coordinate _location, final int state) {
        this.mNewLocation = _location;
        if (this.mOldLocation == null) {
            this.mOldLocation = this.mNewLocation;
            mUpdateValueInt = 0;
        } else {
            this.mDeltaDistance = (int) this.mOldLocation.distance(this.mNewLocation);
            // State 4 bypasses both filters, so every fix is accepted.
            if (4 != state) {
                // A standstill fix counts as valid but returns before mOldLocation moves, so the
                // next delta is measured from the older reference.
                if (this.mFilterStandstill != null && this.mFilterStandstill.checkIntValue(this.mDeltaDistance)) {
                    this.mIsValid = true;
                    return;
                }
                // A rejected fix marks the value invalid and also keeps the old reference.
                if (this.mFilterDistance != null && this.mFilterDistance.checkIntValue(this.mDeltaDistance)) {
                    this.mDeltaDistance = -3000000;
                    this.mIsValid = false;
                    return;
                }
            }
            final ITrack it = Application.getInstance().getTrack();
            this.mCurrentTrack = it.getOpenedTrackApp();
            if (this.mCurrentTrack != null) {
                int tracklength = this.mCurrentTrack.mTrackStatistic.getTrackLength(_location);
                // While the value still holds the sentinel -3000000, 0 is shown first; the track
                // length appears from the next accepted fix on.
                if (mUpdateValueInt != -3000000) {
                    mUpdateValueInt = tracklength;
                } else {
                    mUpdateValueInt = 0;
                }
            } else {
                Track t = it.getRecordingTrackApp();
                if (t == null) {
                    t = it.getSpurTrackApp();
                }
                if (t != null) {
                    mUpdateValueInt = (int) t.mTrackStatistic.getLengthWithOffset();
                } else {
                    // Fallback with no track: deltas accumulate, e.g. 0, then a 12 step gives 12,
                    // then an 8 step gives 20.
                    if (mUpdateValueInt != -3000000) {
                        mUpdateValueInt += this.mDeltaDistance;
                    } else {
                        mUpdateValueInt = 0;
                    }
                }
            }
            // The reference advances only for fixes that reached this point.
            this.mOldLocation = this.mNewLocation;
            this.mIsValid = true;
            valueChanged();
        }
    }

    /**
     * Returns the last measured delta, or -3000000 if the distance filter rejected the latest fix.
     */
    public int getDeltaDistance() {
        return this.mDeltaDistance;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the reference makes the next fix restart at 0.
        this.mOldLocation = null;
        this.mNewLocation = null;

    }

    @Override
    public int getInitDefaultPriority() {
        return 21;
    }
}
