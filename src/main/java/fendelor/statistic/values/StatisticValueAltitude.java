/*
 * Produces the current altitude from each location fix and tracks the change since the last
 * accepted fix. In state 4 the raw altitude is shown directly. Otherwise each fix goes through an
 * altitude filter; rejected fixes mark the value invalid and clear the delta, while accepted fixes
 * update the stored altitude and the delta. Dependent values such as gain, loss, minimum and
 * maximum read this value through the provider using the static KEY.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticFilter;
import fendelor.statistic.filter.StatisticFilterAltitude;

/*************************************************************************************************
 * FileName: StatisticValueAltitude Description: class for statistic altitude
 *************************************************************************************************/
public class StatisticValueAltitude extends AStatisticValue
{
	/**
	 * -3000000 is used as the "not yet known" sentinel here and in the dependent altitude values.
	 */
	public static int KEY = -3000000;
	private static String NAME = StringTable.mValueCurAltitude_Name;
	private static String DESCRIPTION = StringTable.mValueCurAltitude_Desc;
	private IStatisticFilter mAltitudeFilter = null;
	private int mNewAltitude = -3000000;
	private int mOldAltitude = -3000000;
	private int mDeltaAltitude = -3000000;

	public StatisticValueAltitude(int _key)
	{
		super(_key, NAME, DESCRIPTION, "statistic_hoehe.svg", 3);
		KEY = _key;

		mAltitudeFilter = new StatisticFilterAltitude();
	}

	public void update(ILocation _location, int _state)
	{
		if (_location != null)
		{
			update(_location.getLocation(), _state);
		}
	}

	@Override
	public void update(Coordinate _location, int _state)
	{
		// The cast truncates the altitude toward zero, and negative altitudes are clamped to 0 in
		// both branches below.
		mNewAltitude = (int) _location.getAltitude();

		// in state 4 only the current value is taken, without filter and delta
		if (4 == _state)
		{
			// In this state mIsValid and the delta are left as they were.
			if (mNewAltitude < 0)
			{
				mNewAltitude = 0;
			}
			mUpdateValueInt = mNewAltitude;
		}
		else
		{
			if (mNewAltitude < 0)
			{
				mNewAltitude = 0;
			}
			// A true result from the filter is treated as a rejected fix: the previous altitude is
			// kept, mUpdateValueInt is left unchanged, and the delta is set back to the sentinel.
			if (mAltitudeFilter.checkLocation(_location))
			{
				mIsValid = false;
				mNewAltitude = mOldAltitude;
				mDeltaAltitude = -3000000;
			}
			else
			{
				// The first accepted fix only seeds mOldAltitude, so no delta exists yet and
				// mIsValid is not set. Example: old 100, new 112 gives a delta of 12.
				if(mOldAltitude != -3000000)
				{
					mDeltaAltitude = mNewAltitude - mOldAltitude;
					mIsValid = true;
				}
				mOldAltitude = mNewAltitude;
				if (mNewAltitude != -3000000)
				{
					mUpdateValueInt = mNewAltitude;
				}
				else
				{
					mUpdateValueInt = 0;
				}
			}
		}
		// Listeners are notified on every call, including for rejected fixes.
		valueChanged();
	}

	public int getDeltaAltitude()
	{
		return mDeltaAltitude;
	}

	@Override
	public int getInitDefaultPriority()
	{
		return 19;
	}
}
