/*
 * Shows the minimum altitude of the opened track by copying the altitude of its stored lowest
 * point. The copy happens once, while the displayed value is the sentinel. On success it returns
 * without notifying listeners; other calls only notify.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.track.Track;
import fendelor.util.Log;

/*************************************************************************************************
 * FileName: StatisticValueAltitudeMinOpenedTrack Description: class for statistic min altitude
 *************************************************************************************************/
public class StatisticValueAltitudeMinOpenedTrack extends AStatisticValue
{
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueMinAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueMinAltitude_Desc;
	private IStatisticProvider mStatisticProvider = null;
	private int mKeyAltitude = -3000000;

	public StatisticValueAltitudeMinOpenedTrack(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe_min.svg", 4);
		KEY = _key;

		mKeyAltitude = StatisticValueAltitude.KEY;
		mStatisticProvider = StatisticProvider.getInstance();

		if (KEY < mKeyAltitude)
		{
			Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + NAME);
		}
	}

	public void update(ILocation _location, int _state)
	{
		if (mUpdateValueInt == -3000000)
		{
			Track t = Application.getInstance().getTrack().getOpenedTrackApp();
			// Both an opened track and its lowest point are required; otherwise the sentinel stays
			// and a later call tries again.
			if ((t != null) && (t.mMinAltTrackPoint != null))
			{
				// The altitude is truncated to an int.
				mUpdateValueInt = (int) t.mMinAltTrackPoint.getAltitude();
				return;
			}
		}
		valueChanged();
	}

	@Override
	public void reset()
	{
		super.reset();
	}

	@Override
	public int getInitDefaultPriority()
	{
		return 19;
	}
}
