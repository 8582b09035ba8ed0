/*
 * Shows the duration of the track opened in the application, using the same [h:]mm:ss formatting
 * as the recording-time value. The duration is loaded only while mTimeDifference is 0. A nonzero
 * value therefore stays fixed until reset clears it, and the next update then reloads it from
 * whichever track is open. valueChanged is called only when a load happens.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.track.Track;

public class StatisticValueTimeOpenedTrack
	extends AStatisticValue
{
	private static final long THRESHOLD_BREAK = 1000L*60L*5L; // 5 min
	protected static final int SECOND = 1000;
	protected static final int MINUTE = SECOND*60;
	protected static final int HOUR = MINUTE*60;
	public static int				KEY		= -3000000;
	private static String			NAME	= StringTable.mValueTime_Name;
	private static String			DESCRIPTION	= StringTable.mValueTime_Desc;
	private static int				mCategory = 4;

	private boolean mPause;
	private long mTimeStart = -3000000;
	private long mTimeNew = 0;
	private long mTimeDifference = 0;
	private long mTimeBreak = 0;
	private long mTimeBreakBuffer = -3000000;
	private long mTimeBreakDelta = -3000000;

	private int mThreshold_Standstill = -3000000;
	private int mDeltaDistance = -3000000;
	private AStatisticValue mDistanceValue = null;

	public StatisticValueTimeOpenedTrack(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hourglass.svg", 4);
		KEY = _key;
		mThreshold_Standstill = 10;
	}

	@Override
	public synchronized void update(ILocation _location, final int state)
	{
		StatisticProvider.getInstance();		

		// A track whose duration is 0 seconds leaves mTimeDifference at 0, so it is fetched again
		// on every update.
		if(mTimeDifference == 0)
		{
			Track t = Application.getInstance().getTrack().getOpenedTrackApp();
			if(t != null)
			{
				// Seconds become milliseconds, for example 90 s becomes 90000 ms. The int copy
				// below wraps above Integer.MAX_VALUE ms.
				mTimeDifference = 1000L*t.mTrackStatistic.getTrackDurationSeconds();
				mUpdateValueInt = (int)mTimeDifference;
				valueChanged();
			}
		}
	}

	@Override
	public String getFromatedValue()
	{
		String ret = "";
		if(mTimeDifference == 0)
		{
			ret = "   --:--   ";
		}
		else
		{
			// reset sets mTimeDifference to 0, so the rest of the method formats 0 ms as "00:00".
			if(mTimeDifference < 0)
			{
				reset();
			}

			String tmp = "";

			// Trace for 90000 ms: tmin is 1 and thor is 0, so no hour part is added. tsec is 90 %
			// 60 = 30, and the result is "01:30".
			long tmin = mTimeDifference/(MINUTE);
			long thor = tmin/60;
			if(thor > 0)
			{
				tmp += thor + ":";
				tmin -= 60*thor;
			}
			long tsec = (mTimeDifference/(SECOND))%60;
			String sec = String.valueOf(tsec);
			if(tsec < 10)
			{
				sec = "0" + sec;
			}

			String min = String.valueOf(tmin);
			if(tmin < 10)
			{
				tmp += "0" + min;
			}
			else
			{
				tmp += min;
			}

			ret = tmp + ":" + sec;
		}
		return ret;
	}

	public long getTimePeriod()
	{
		return mTimeDifference;
	}

	public long getBreak()
	{
		return mTimeBreak;
	}

	public int getIntValue()
	{
		return mUpdateValueInt;
	}

	/**
	 * Returns milliseconds as a float.
	 */
	public float getFloatValue()
	{
		return mTimeDifference;
	}

	/**
	 * Setting mTimeDifference to 0 makes the next update reload the duration. mUpdateValueInt is
	 * left as it is.
	 */
	public synchronized void reset()
	{
		mTimeStart = -3000000;
		mTimeDifference = 0;
		mTimeBreak = 0;
		mTimeBreakBuffer = -3000000;
		mTimeNew = 0;
	}
	public int getInitDefaultPriority()
	{
		return 25;
	}
}
