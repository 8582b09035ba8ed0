/*
 * Shows the calories burned on the recording track. Each update passes the second-to-last track
 * point to the calorie calculator shared through StatisticGeneralSettings, at most once per point.
 * It then shows that calculator's running total after calcCalorieOutput, with negative results
 * shown as 0. While no recording track exists, nothing is changed.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.apps.common.ITrack;
import fendelor.location.ILocation;
import fendelor.statistic.gui.StatisticGeneralSettings;
import fendelor.track.Track;
import fendelor.track.TrackPoint;

/**
 * <b>Berechnet die Kalorienverbrauch</b>
 */
public class StatisticValueCalories extends AStatisticValueCaloriesBase {

    /**
     * Static, so the constructor overwrites it with the key of the most recently built instance.
     */
    public static int KEY = -3000000;
    /**
     * The point last passed to the calculator; it is compared by reference so that repeated
     * updates do not count the same point twice.
     */
    private TrackPoint lastPoint;

    /**
     * Konstruktor
     *
     * @param _key key des aktuellen wert
     */
    public StatisticValueCalories(final int _key) {
        super(_key, 3);
        KEY = _key;
    }

    @Override
    public int getInitDefaultPriority() {
        return 14;
    }
    

    @Override
    public void update(final ILocation _location, final int state) {
        final StatisticGeneralSettings s = StatisticGeneralSettings.getInstance();
        final ITrack it = Application.getInstance().getTrack();
        Track track2 = it.getRecordingTrackApp();
        if (track2 != null) {
        	
    		if (track2.getTrackPointCount() > 1){
    			// The second-to-last point, count - 2, is used; with 3 points that is index 1.
    			TrackPoint aktTrackPoint = track2.getTrackPoint(track2.getTrackPointCount() - 2);
    			if (lastPoint != aktTrackPoint){
    				s.getCalorieCalculator().updateCalories(aktTrackPoint.getTimeStamp(), aktTrackPoint);
    				lastPoint = aktTrackPoint;
    			}
    		}
    		final int tempy = calcCalorieOutput(s.getCalorieCalculator().getCurrentCalories(), s);
    		if (tempy < 0) {
                this.mUpdateValueInt = 0;
            } else {
                this.mUpdateValueInt = tempy;
            }
    		valueChanged();
        }
        
    }
}
