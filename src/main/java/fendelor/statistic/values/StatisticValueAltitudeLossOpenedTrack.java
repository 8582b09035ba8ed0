/*
 * Shows the altitude loss of the opened track. It copies the loss from the track's statistics
 * once, while the displayed value is still the sentinel. It returns without notifying listeners
 * when the copy succeeds, and later calls only notify.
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
 * FileName: StatisticValueAltitudeLossOpenedTrack Description: class for statistic Altitude Loss
 *************************************************************************************************/
public class StatisticValueAltitudeLossOpenedTrack extends AStatisticValue
{
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueLosAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueLosAltitude_Desc;

	private AStatisticValue mAltitudeValue = null;

	private int mAltitudeLoss = 0;

	public StatisticValueAltitudeLossOpenedTrack(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe_loss.svg", 4);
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

		// The check on the sentinel makes this a one-time load; an opened track that appears later
		// is still picked up, because the value stays the sentinel until then.
		if (mUpdateValueInt == -3000000)
		{
			Track t = it.getOpenedTrackApp();
			if (t != null)
			{
				mUpdateValueInt = (int) t.mTrackStatistic.mAltitudeLoss;
				// No valueChanged on this path, so listeners see the loaded loss only on the next
				// call.
				return;
			}
		}

		valueChanged();
	}

	/** Reset loss */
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
