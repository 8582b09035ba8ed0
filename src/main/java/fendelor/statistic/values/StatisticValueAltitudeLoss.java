/*
 * Shows the altitude loss of the track being recorded, or of the spur track when nothing is
 * recording. The loss comes from the track's statistics, including their offset, and is refreshed
 * only while the altitude value is valid. It depends on the altitude value having a smaller key,
 * like the gain value.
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
 * FileName: StatisticValueAltitudeLoss Description: class for statistic Altitude Loss
 *************************************************************************************************/
public class StatisticValueAltitudeLoss extends AStatisticValue
{
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueLosAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueLosAltitude_Desc;

	private AStatisticValue mAltitudeValue = null;

	private int mAltitudeLoss = 0;

	public StatisticValueAltitudeLoss(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe_loss.svg", 3);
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
		fendelor.apps.common.IApplication app = Application.getInstance();
		ITrack it = app.getTrack();
		// mAltitudeValue is used directly here, with no lazy lookup as in the gain value, so it
		// must have been found in the constructor.
		if (mAltitudeValue.isValid())
		{
			Track t = it.getRecordingTrackApp();
			// Falls back to the spur track; if neither track exists, the previous loss stays.
			if(t == null)
			{
				t = it.getSpurTrackApp();
			}
			if (t != null)
			{
				mAltitudeLoss = (int) t.mTrackStatistic.getLossAltitudeWithOffset();
			}

			if (mAltitudeLoss != -3000000)
			{
				mUpdateValueInt = mAltitudeLoss;
			}
			else
			{
				mUpdateValueInt = 0;
			}
		}
		valueChanged();
	}

	@Override
	public void reset()
	{
		super.reset();
		mAltitudeLoss = 0;
	}

	@Override
	public int getInitDefaultPriority()
	{
		return 22;
	}
}
