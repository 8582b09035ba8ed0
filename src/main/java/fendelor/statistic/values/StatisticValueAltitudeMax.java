/*
 * Tracks the highest valid, non-negative altitude seen since the last reset. On each update it
 * fetches the altitude value from the provider by key and raises the maximum when the reading is
 * at least as high. It shows 0 until a first valid reading arrives.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.util.Log;

/*************************************************************************************************
 * FileName: StatisticValueAltitudeMax Description: class for statistic max altitude
 *************************************************************************************************/
public class StatisticValueAltitudeMax extends AStatisticValue
{
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueMaxAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueMaxAltitude_Desc;
	private IStatisticProvider mStatisticProvider = null;
	private int mKeyAltitude = -3000000;

	private int mMaxAltitude = -3000000;
	private int mCurrentAltitude = -3000000;

	public StatisticValueAltitudeMax(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe_max.svg", 3);
		KEY = _key;

		mKeyAltitude = StatisticValueAltitude.KEY;
		mStatisticProvider = StatisticProvider.getInstance();

		// The dependency on the altitude value requires it to have a smaller key; here a violation
		// is only logged, and update still looks the value up by key.
		if (KEY < mKeyAltitude)
		{
			Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + NAME);
		}
	}

	public void update(ILocation _location, int _state)
	{
		// The current altitude is read before the validity check, but it is only used when the
		// value is valid.
		mCurrentAltitude = mStatisticProvider.getStatistcValue(mKeyAltitude).getIntValue();

		if (mStatisticProvider.getStatistcValue(mKeyAltitude).isValid())
		{
			// Example: with a maximum of 250, a reading of 240 leaves it unchanged and a reading
			// of 260 replaces it. While the maximum is still the sentinel, any reading of 0 or
			// more is taken.
			if (((mMaxAltitude <= mCurrentAltitude) || (mMaxAltitude == -3000000)) && (mCurrentAltitude >= 0))
			{
				mMaxAltitude = mCurrentAltitude;
			}
		}

		if (mMaxAltitude != -3000000)
		{
			mUpdateValueInt = mMaxAltitude;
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
		// Setting the sentinel back makes the next valid reading the new maximum.
		mMaxAltitude = -3000000;
		mCurrentAltitude = -3000000;
	}

	@Override
	public int getInitDefaultPriority()
	{
		return 17;
	}
}
