/*
 * Turns the average speed value into an average pace. update divides 36000 by that value's float
 * and scales the result by SCALE. getFromatedValue renders the stored int as minutes and
 * zero-padded seconds. The speed value is fetched once, in the constructor, by
 * StatisticValueSpeedAverage.KEY.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.util.Log;

public class StatisticValuePaceAverage extends AStatisticValue
{
	
	public static final int SCALE = 100;
	
	private static final int WINDOWSIZE = 5*60*60;
	
	public static  int KEY = -3000000;
	
    
	private static String NAME = StringTable.mValueAvgPace_Name; 
	private static String DESCRIPTION = StringTable.mValueAvgPace_Desc;
	
	private AStatisticValue mPaceValue = null;
	
	private float mCurrentGain = -3000000;
	
			
	/**
	 * create a statistic value for pace. Possible dependence to speed value / is defined in constructor
	 * 
	 * @param _key - key, to extend core value and ui value array from ValueProviderFactory
	 */
	public StatisticValuePaceAverage(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   "statistic_speed_avg.svg", 
			   3 );
		
		KEY = _key;
		
		if (KEY < KEY)
		{
			Log.logErrorNoUi("ERROR: " +getClass().getName() + ", current Key is smaller than StatisticValuePace! " + KEY );
		}
		
		mPaceValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeedAverage.KEY);
	}
	
	
	@Override
	public void update(ILocation _location, int state)
	{	
		// A valid positive speed is converted. Anything else stores 0, which formats as the dashed
		// placeholder. Example: a float value of 12 gives 36000 / 12 = 3000, stored as 300000.
		if (mPaceValue.isValid() && mPaceValue.getFloatValue() > 0)
		{
			mCurrentGain = 36000f/(mPaceValue.getFloatValue());
			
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
		// Integer division by 1000, then minutes and seconds. 300000 becomes 300 and shows as
		// 5:00. Stored values below 1000 give the placeholder.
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
	
	
	@Override
	public void reset()
	{
		
	}
	
	
	@Override
	public float getFloatValue()
	{
		return 0;
	}
	
	
	@Override
	public int getIntValue()
	{
		return 0;
	}
}
