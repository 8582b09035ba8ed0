/*
 * Computes an average pace from the average speed value and resolves that value lazily. The
 * constructor tries a lookup by StatisticValueSpeedAverage.KEY. update retries the lookup while it
 * is null, and if it is still missing it logs and returns without notifying. Otherwise update
 * derives 36000 / speed scaled by SCALE, and getFromatedValue shows the int as minutes and
 * seconds.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.util.Log;

public class StatisticValuePaceAverageOpenedTrack extends AStatisticValue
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
	public StatisticValuePaceAverageOpenedTrack(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   "statistic_speed_avg.svg", 
			   6 );
		
		KEY = _key;
		
		// Logs without UI when this key is below the average pace key. Construction continues
		// either way.
		if (KEY < StatisticValuePaceAverage.KEY)
		{
			Log.logErrorNoUi("ERROR: " +getClass().getName() + ", current Key is smaller than StatisticValuePace! " + KEY );
		}
		
		mPaceValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeedAverage.KEY);
	}
	
	
	@Override
	public void update(ILocation _location, int state)
	{	
		if (mPaceValue == null)
		{
			// The lookup is repeated here, so this value works even if the speed value was
			// registered after this constructor ran.
			mPaceValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeedAverage.KEY);
			
			if (mPaceValue == null)
			{
				Log.logErrorNoUi("ERROR: " +getClass().getName() + ", no StatisticValuePace instance!");
				return;
			}
		}
		
		// Example: a speed float of 10 gives 3600, stored as 360000. It formats as 360 and shows
		// as 6:00. An invalid or non-positive speed stores 0.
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
		// Whole units come from dividing by 1000. The seconds part below 10 gets a leading zero,
		// and non-positive results show the dashed placeholder.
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
