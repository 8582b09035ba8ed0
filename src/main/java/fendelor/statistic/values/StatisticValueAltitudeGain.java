/*
 * Shows the altitude gain of the track being recorded. The gain is taken from the track's own
 * statistics, including their offset, and is refreshed only while the altitude value reports
 * valid. Between valid updates, or when nothing is being recorded, the last gain stays on display.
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
 * FileName: StatisticValueAltitudeGain Description: class for statistic Altitude gain
 *************************************************************************************************/
public class StatisticValueAltitudeGain extends AStatisticValue
{
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueGaiAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueGaiAltitude_Desc;

	private AStatisticValue mAltitudeValue = null;

	private int mAltitudeGain = 0;

	public StatisticValueAltitudeGain(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe_gain.svg", 3);
		KEY = _key;
		// Values are expected to be created in key order, so the altitude value this one depends
		// on must have a smaller key. If it does not, the constructor logs an error and leaves
		// mAltitudeValue null, and update retries the lookup.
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
		if (mAltitudeValue == null)
		{
			mAltitudeValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueAltitude.KEY);
			if (mAltitudeValue == null)
			{
				Log.logErrorNoUi("ERROR: " + getClass().getName() + ", no instance of StatisticValueAltitude!");
				// If the lookup fails, the method returns early and listeners are not notified.
				return;
			}
		}
		if (mAltitudeValue.isValid())
		{
			Track t = it.getRecordingTrackApp();
		
			// If no track is recording, mAltitudeGain keeps its previous value, which is 0 after a
			// reset.
			if (t != null)
			{
				mAltitudeGain = (int) t.mTrackStatistic.getGainAltitudeWithOffset();
			}
		
			if (mAltitudeGain != -3000000)
			{
				mUpdateValueInt = mAltitudeGain;
			}
			else
			{
				mUpdateValueInt = 0;
			}
		}
		// This runs even when the altitude is invalid, in which case the displayed value is
		// unchanged.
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
