/*
 * Shows the altitude gain of the opened track rather than the recording one. The gain is copied
 * from the track's statistics only while the displayed value still holds the sentinel, so once a
 * value has been copied, later updates only notify listeners. The mAltitudeGain field is touched
 * only by reset.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.apps.common.ITrack;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.track.Track;
import fendelor.util.Log;

/*************************************************************************************************
 * FileName: StatisticValueAltitudeGainOpenedTrack Description: class for statistic Altitude gain
 *************************************************************************************************/
public class StatisticValueAltitudeGainOpenedTrack extends AStatisticValue
{
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueGaiAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueGaiAltitude_Desc;

	private AStatisticValue mAltitudeValue = null;

	private int mAltitudeGain = 0;

	public StatisticValueAltitudeGainOpenedTrack(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe_gain.svg", 4);
		KEY = _key;
		if (KEY < StatisticValueAltitude.KEY)
		{
			Log.logErrorNoUi("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "
					+ NAME);
		}
		else
		{
			mAltitudeValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueAltitude.KEY);
		}
	}

	public void update(ILocation _location, int _state)
	{
		StatisticProvider.getInstance();
		fendelor.apps.common.IApplication app = Application.getInstance();
		ITrack it = app.getTrack();

		// The copy happens only while the value equals the sentinel; once set, it stays until
		// something puts the sentinel back.
		if (mUpdateValueInt == -3000000)
		{
			Track t = it.getOpenedTrackApp();
			if (t != null)
			{
				mUpdateValueInt = (int) t.mTrackStatistic.mAltitudeGain;
				// After a successful copy the method returns without calling valueChanged;
				// listeners hear of the new value only on a later call.
				return;
			}
		}

		valueChanged();
	}

	/** Reset gain */
	@Override
	public void reset()
	{
		super.reset();
		mAltitudeGain = 0;
	}

	@Override
	public int getInitDefaultPriority()
	{
		return 23;
	}
}
