/*
 * Tracks the highest speed seen so far by reading the speed value from the shared statistic
 * provider on each update. The maximum is kept as a float and as an int scaled by SCALE, and
 * valueChanged is called on every update. reset restores the -3000000 sentinel, so the next valid
 * reading becomes the new maximum.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.util.Log;

public class StatisticValueSpeedMax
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

	public StatisticValueSpeedMax(int _key)
	{
		super(_key, NAME, DESCRIPTION, SCALE, "statistic_speed_max.svg", 3);
		KEY = _key;
		mStatisticProvider = StatisticProvider.getInstance();	
		mKeySpeed = StatisticValueSpeed.KEY;
		// Logs an error if this value's key is below the speed value's key, because update reads
		// that value.
		if(KEY < mKeySpeed)
		{
			Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + NAME);
		}
	}

	@Override
	public void update(ILocation _location, final int state)
	{
		if(mStatisticProvider.getStatistcValue(mKeySpeed).isValid())
		{
			mCurrentSpeed = mStatisticProvider.getStatistcValue(mKeySpeed).getFloatValue();
			// The sentinel -3000000 means no maximum yet. For readings 12.5 then 10.0, the first
			// sets mMaxSpeed to 12.5 and mUpdateValueInt to 125, and the second leaves both
			// unchanged.
			if((mMaxSpeed <= mCurrentSpeed) || (mMaxSpeed == -3000000))
			{
				mMaxSpeed = mCurrentSpeed;
				mUpdateValueInt = (int)(mMaxSpeed*SCALE);
			}
		}
		
		// Called even when the speed value is invalid and nothing changed.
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
		return 15;
	}
}
