/*
 * Shows the average speed of the track being recorded. On each update it reads
 * getTrackSpeed(false) from that track's statistic and truncates it to int. Formatting, int access
 * and float access all treat -3000000 as the not-yet-set marker. Without a recording track the
 * previous value stays, and valueChanged still runs.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.apps.common.ITrack;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticProvider;
import fendelor.statistic.StatisticProvider;
import fendelor.track.Track;
import fendelor.util.Log;

/**
 * average speed value of recording track
 *
 */
public class StatisticValueSpeedAverage extends AStatisticValue
{
	private static final int SCALE = 10;
	
	private static final int WINDOWSIZE = 5*60*60;
		
	public static  int KEY = -3000000;
	
    
	private static String NAME = StringTable.mValueAvgSpeed_Name; 
	private static String DESCRIPTION = StringTable.mValueAvgSpeed_Desc;
	
	private int mKeySpeed = -3000000;
	
	private IStatisticProvider mStatisticProvider = null;
	
	
	public StatisticValueSpeedAverage(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   SCALE,
			   "statistic_speed_avg.svg",
			   3 );
		
		KEY = _key;
		
		mStatisticProvider = StatisticProvider.getInstance();
		mKeySpeed = StatisticValueSpeed.KEY;
		
		// Logs an ordering error when this key is below the current speed key. Construction
		// continues.
		if (KEY < mKeySpeed)
		{
			Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "+NAME );
		} 
	}


	@Override
	public void update(ILocation _location, int state)
	{
		StatisticProvider statisticProvider = (StatisticProvider) StatisticProvider.getInstance();
		ITrack trackApp = Application.getInstance().getTrack();
		
		Track recordingTrack = trackApp.getRecordingTrackApp();
		if (recordingTrack != null)
		{
			mUpdateValueInt = (int)recordingTrack.mTrackStatistic.getTrackSpeed(false); 
		}
		
		valueChanged();
	}	

	
	@Override
	public String getFromatedValue()
	{
		String ret = "0.0"; 
	
		// -3000000 shows the placeholder. Positive values are divided by SCALE, so 123 shows as
		// 12.3. Zero or negative values show 0.0.
		if(mUpdateValueInt == -3000000)
		{
			ret = "   --:--   ";
		}
		else
		{
			if (mUpdateValueInt > 0)
				ret = String.valueOf( (float)mUpdateValueInt / (float)SCALE );	
		}
				
		return ret;
	}
	
	
	@Override
	public int getIntValue()
	{
		// Returns 0 instead of the marker, so callers of getIntValue never receive -3000000.
		if(mUpdateValueInt != -3000000) 
			return super.getIntValue();
		else
			return 0;
	}
	
	
	@Override
	public float getFloatValue()
	{
		// The same marker rule as getIntValue. Set values go through the base class.
		if(mUpdateValueInt != -3000000) 
			return super.getFloatValue();
		else
			return 0;
	}
	
	
	@Override
	public void reset()
	{
		super.reset();
	}
	
	
	@Override
	public int getInitDefaultPriority()
	{
		return 16;
	}
}
