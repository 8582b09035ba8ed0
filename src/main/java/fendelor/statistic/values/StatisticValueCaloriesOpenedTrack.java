package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.apps.common.ITrack;
import fendelor.location.ILocation;
import fendelor.statistic.calories.CalorieCalculatorFactory;
import fendelor.statistic.gui.StatisticGeneralSettings;
import fendelor.track.Track;

/**
 * <b>Berechnet die Kalorienverbrauch</b>
 */
public class StatisticValueCaloriesOpenedTrack extends AStatisticValueCaloriesBase {

    public static int KEY = -3000000;


    /**
     * Konstruktor
     *
     * @param _key key des aktuellen wert
     */
    public StatisticValueCaloriesOpenedTrack(final int _key) {
        super(_key, 4);
        KEY = _key;
    }

    @Override
    public int getInitDefaultPriority() {
        return 15;
    }
    
    @Override
    public void update(final ILocation _location, final int state) {
        final StatisticGeneralSettings s = StatisticGeneralSettings.getInstance();
        final ITrack it = Application.getInstance().getTrack();
        // Computes only while mUpdateValueInt equals -3000000. Once a result is stored, later
        // calls do nothing.
        if (this.mUpdateValueInt == -3000000) {
            final Track track = it.getOpenedTrackApp();
            if (track != null) {
            	// The opened track is summed by a calculator of its own, so the shared one keeps
            	// the recording's total.
                final int tempv = calcCalorieOutput(track.mTrackStatistic.getTrackCalories(CalorieCalculatorFactory.makeCaloryCalculator(s.mCalorieCalculatorConfig)), s);
                // A negative output is stored as 0.
                if (tempv < 0) this.mUpdateValueInt = 0; else this.mUpdateValueInt = tempv;
                valueChanged();
            }
        }
    }
}
