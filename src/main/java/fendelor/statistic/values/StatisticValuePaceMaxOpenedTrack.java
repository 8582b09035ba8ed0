/*
 * Computes the pace for the maximum speed value, found by StatisticValueSpeedMax.KEY. The lookup
 * happens at construction and is retried in update while null; if it still fails, update logs and
 * returns without notifying. Each successful update stores 3600 / speed times SCALE, and
 * getFromatedValue prints it as minutes and seconds.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.util.Log;

public class StatisticValuePaceMaxOpenedTrack  extends AStatisticValue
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
	public StatisticValuePaceMaxOpenedTrack(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   SCALE,
			   "statistic_speed_max.svg",
			   6 );
			
		KEY = _key;
			
		// Only logs when this key is below the current pace key. The object is still built.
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
		
		// Example: a speed float of 20 gives 180, stored as 18000, formatted as 18 and shown as
		// 0:18. Other cases store 0.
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
		// Integer division drops the remainder below 1000 before the minutes and seconds split.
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
