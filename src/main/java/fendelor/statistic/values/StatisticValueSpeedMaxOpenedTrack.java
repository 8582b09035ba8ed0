/*
 * Shows the track speed of the track opened in the application, loaded once and not tracked live.
 * While mUpdateValueInt still holds the -3000000 sentinel, update fetches the opened track and
 * stores its getTrackSpeed(true), truncated to an int. Later updates call valueChanged. mMaxSpeed
 * and mCurrentSpeed are written only by reset.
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

public class StatisticValueSpeedMaxOpenedTrack
	extends AStatisticValue
{
	public static int				KEY		= -3000000;
	private static String			NAME	= StringTable.mValueMaxSpeed_Name;
	private static String			DESCRIPTION	= StringTable.mValueMaxSpeed_Desc;

	private int						mKeySpeed = -3000000;
	private IStatisticProvider	mStatisticProvider = null;
	private float					mMaxSpeed        = -3000000;
	private float					mCurrentSpeed    = -3000000;

	public static final int SCALE = 10;

	public StatisticValueSpeedMaxOpenedTrack(int _key)
	{
		super(_key, NAME, DESCRIPTION, SCALE, "statistic_speed_max.svg", 4);
		KEY = _key;
		mStatisticProvider = StatisticProvider.getInstance();	
		mKeySpeed = StatisticValueSpeed.KEY;
		if(KEY < mKeySpeed)
		{
			Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + NAME);
		}
	}

	@Override
	public void update(ILocation _location, final int state)
	{
		StatisticProvider.getInstance();		

		// Loads only while the inherited int value still holds the sentinel. If no track is open,
		// update falls through to valueChanged and tries again on the next call.
		if(mUpdateValueInt == -3000000)
		{
			Track t = Application.getInstance().getTrack().getOpenedTrackApp();
			if(t != null)
			{
				mUpdateValueInt = (int)(t.mTrackStatistic.getTrackSpeed(true));
				// The loading call skips valueChanged, so the value is announced on the following
				// update.
				return;
			}
		}

		valueChanged();
	}

	@Override
	public void reset()
	{
		super.reset();

		mMaxSpeed = -3000000;
		mCurrentSpeed = -3000000;
	}
	public int getInitDefaultPriority()
	{
		return 16;
	}
}
