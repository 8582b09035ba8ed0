/*
 * Derives the pace that matches the maximum speed. update divides 3600 by the max speed value's
 * float, scales the result by SCALE (shared with StatisticValuePace) and stores the truncated int.
 * getFromatedValue shows that int as minutes and seconds. The max speed value is looked up by
 * StatisticValueSpeedMax.KEY in the constructor, and again in update while it is missing.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.util.Log;

/**
 * take over the max speed value and calculate the corresponding pace.
 *
 */

public class StatisticValuePaceMax extends AStatisticValue
{
			
	public static final int SCALE = StatisticValuePace.SCALE;
			
	public static  int KEY = -3000000;
	
    
	private static String NAME = StringTable.mValueMaxPace_Name; 
	private static String DESCRIPTION = StringTable.mValueMaxPace_Desc;
	
	private float mNewValue = -3000000;
	
	private float mOldValue = -3000000; 
	
	
	private AStatisticValue mPaceValue = null;
	
	private float mCurrentGain = -3000000;
    

	/**
	 * create a statistic value for max pace. Depends on the max speed value.
	 * 
	 * @param _key - key, to extend core value and ui value array from ValueProviderFactory
	 */
	public StatisticValuePaceMax(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   SCALE,
			   "statistic_speed_max.svg",
			   3 );
			
		KEY = _key;
			
		// Compares against the current pace key only to log an ordering error. Nothing is aborted.
		if (KEY < StatisticValuePace.KEY)
		{
			Log.logErrorNoUi( "EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "+NAME );
		}

		mPaceValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeedMax.KEY);
	}


	@Override
	public void update(ILocation _location, int state)
	{
		if (mPaceValue == null)
		{
			mPaceValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeedMax.KEY);
			
			if (mPaceValue == null)
			{
				Log.logErrorNoUi("ERROR: " +getClass().getName() + ", no StatisticValuePace instance!");
				return;
			}
		}
		
		// Example: a max speed float of 12 gives 3600 / 12 = 300, stored as 30000. The formatter
		// turns that into 30 and shows 0:30. An invalid or non-positive speed stores 0, shown as
		// the placeholder.
		if (mPaceValue.isValid() && mPaceValue.getFloatValue() > 0)
		{
			mCurrentGain = (60*60)/(mPaceValue.getFloatValue());
			
			mUpdateValueInt = (int)(mCurrentGain * (float)SCALE);
		}
		else
		{
			mUpdateValueInt = 0;
		}

		valueChanged();
	}
	
	
	/**
	 * formats the pace as "min:ss"
	 */
	@Override
	public String getFromatedValue() 
	{
		// Divides by 1000 and splits the result into minutes and padded seconds. Zero or less
		// yields the dashed placeholder.
		int time_ms = mUpdateValueInt / 1000;
		
		 
		String ret= "";
		
		if (time_ms>0) 
		{				
			int time_s =time_ms%60;
			String seconds = String.valueOf(time_s);
			
			if(time_s<10)
				seconds = "0"+seconds;
			
			ret = String.valueOf(time_ms/60)+":"+seconds;
		}
		else
			ret ="   --:--   ";
		
		return ret;
	}
	

}
