/*
 * Tracks the lowest valid, non-negative altitude seen since the last reset. It uses the same
 * provider lookup as the maximum value, but both reads happen inside the validity check. It shows
 * 0 until a first valid reading arrives.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.util.Log;

/*************************************************************************************************
 * FileName: StatisticValueAltitudeMin Description: class for statistic min altitude
 *************************************************************************************************/
public class StatisticValueAltitudeMin extends AStatisticValue
{
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueMinAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueMinAltitude_Desc;
	private IStatisticProvider mStatisticProvider = null;
	private int mKeyAltitude = -3000000;

	private int mMinAltitude = -3000000;
	private int mCurrentAltitude = -3000000;

	public StatisticValueAltitudeMin(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe_min.svg", 3);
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
		if (mStatisticProvider.getStatistcValue(mKeyAltitude).isValid())
		{
			mCurrentAltitude = mStatisticProvider.getStatistcValue(mKeyAltitude).getIntValue();
			// Example: with a minimum of 120, a reading of 95 replaces it and a reading of 130
			// does not. Because the altitude value clamps negatives to 0, a reading of 0 can
			// become the minimum.
			if (((mMinAltitude >= mCurrentAltitude) || (mMinAltitude == -3000000)) && (mCurrentAltitude >= 0))
			{
				mMinAltitude = mCurrentAltitude;
			}
		}

		// A minimum of 0 is a real reading, not a placeholder; only the sentinel maps to 0 here.
		if (mMinAltitude != -3000000)
		{
			mUpdateValueInt = mMinAltitude;
		}
		else
		{
			mUpdateValueInt = 0;
		}

		valueChanged();
	}

	@Override
	public void reset()
	{
		super.reset();
		mCurrentAltitude = -3000000;
		// Both fields return to the sentinel, so the next valid reading starts a new minimum.
		mMinAltitude = -3000000;
	}

	@Override
	public int getInitDefaultPriority()
	{
		return 18;
	}
}
