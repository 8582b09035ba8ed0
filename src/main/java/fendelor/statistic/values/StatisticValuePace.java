package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.filter.WeightedAverageFilter;
import fendelor.util.Log;

/**
 * take over a speed value and calculate the pace orientated on this speed.
 * this is an STatisticValue with dependence to StatisticValueSpeed.
 *
 */
public class StatisticValuePace extends AStatisticValue
{
	
	public static final int SCALE = 100;
	
	public static  int KEY = -3000000;
	
    
	private static String NAME = StringTable.mValueCurPace_Name; 
	private static String DESCRIPTION = StringTable.mValueCurPace_Desc;
	
	
	private AStatisticValue mSpeedValue = null;
	
	private float mCurrentGain = -3000000f;
	
	private WeightedAverageFilter mFilterTime = null;

    
	
	/**
	 * create a statistic value for pace. Possible dependence to speed value / is defined in constructor
	 * 
	 * @param _key - key, to extend core value and ui value array from ValueProviderFactory
	 */
	public StatisticValuePace(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   SCALE,
			   "statistic_speed.svg", 
			   6 );
		
		KEY = _key;
		
		if (KEY < KEY)
		{
			Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "+NAME );
		}
		else
		{	
			// The speed value is looked up here and again in update() while it is still null.
			mSpeedValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeed.KEY);
		}
		
		mFilterTime = new WeightedAverageFilter(3);		
	}
	
	
	/**
	 * formats the pace as "min:ss"
	 */
	@Override
	public String getFromatedValue() 
	{
		// Integer division drops the last three digits, so 305000 becomes 305 and shows as "5:05".
		// Zero or less shows the placeholder.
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
	public void update(ILocation _location, int state)
	{	
		// The lookup is retried because the speed value may not be registered yet. Until it is
		// found, nothing is updated or notified.
		if (mSpeedValue == null)
		{
			mSpeedValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeed.KEY);

			if (mSpeedValue == null)
			{
				return;
			}
		}
		
		if (mSpeedValue.isValid() && mSpeedValue.getFloatValue() > 0)
		{
			// Speed 12 gives 1/12*3600 = 300.
			mCurrentGain = 1/(mSpeedValue.getFloatValue())*3600;
		}
		else if (mSpeedValue.isValid() && mSpeedValue.getFloatValue() == 0)
		{
			// Zero speed gives zero pace, which shows as "--:--". An invalid speed keeps the
			// previous gain.
			mCurrentGain = 0;
		}

		// Scaled by SCALE 100, so 300 becomes 30000 before smoothing.
		int value = (int)(mCurrentGain * (float)SCALE); 
		
		mUpdateValueInt = mFilterTime.filterValue(value,1);

	    valueChanged();
	};
	

}
