/*
 * Shows the average speed of the track opened in the track app. update reads the opened track only
 * while the value is still the -3000000 marker. The first successful read returns without calling
 * valueChanged. Later calls skip the read and only notify. The formatting and accessors treat the
 * marker as unset.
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
 * average speed value of opened track
 *
 */
public class StatisticValueSpeedAverageOpenedTrack extends AStatisticValue
{
	private static final int SCALE = 10;
	
	private static final int WINDOWSIZE = 5*60*60;
		
	public static  int KEY = -3000000;
	
    
	private static String NAME = StringTable.mValueAvgSpeed_Name; 
	private static String DESCRIPTION = StringTable.mValueAvgSpeed_Desc;
	
	private int mKeySpeed = -3000000;
	
	private IStatisticProvider mStatisticProvider = null;
	
	
	public StatisticValueSpeedAverageOpenedTrack(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   SCALE,
			   "statistic_speed_avg.svg",
			   4 );
		
		KEY = _key;
		
		mStatisticProvider = StatisticProvider.getInstance();
		mKeySpeed = StatisticValueSpeed.KEY;
		
		if (KEY < mKeySpeed)
		{
			Log.logError("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : "+NAME );
		} 
	}


	@Override
	public void update(ILocation _location, int state)
	{
		ITrack trackApp = Application.getInstance().getTrack();
		
		// Once set, the value is not read again until it becomes -3000000 again. If no track is
		// open, update just notifies.
		if (mUpdateValueInt == -3000000)
		{
			Track track = trackApp.getOpenedTrackApp();
			if (track != null)
			{
				mUpdateValueInt = (int)track.mTrackStatistic.getTrackSpeed(false); 
				return; 
			}
		}
	
		valueChanged();
	}	

	
	@Override
	public String getFromatedValue()
	{
		String ret = "0.0"; 
	
		// The marker prints the placeholder. Positive tenths print as a decimal, such as 85 as
		// 8.5, and anything else prints 0.0.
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
		// Maps the unset marker to 0 for callers. Real values come from the base class.
		if(mUpdateValueInt != -3000000) 
			return super.getIntValue();
		else
			return 0;
	}
	
	
	@Override
	public float getFloatValue()
	{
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
		return 17;
	}
}
