/*
 * Reports how fast altitude is lost per hour on the track opened in the track app. On each update
 * it reads the opened track's statistic and stores the rate as a truncated int.
 */
package fendelor.statistic.values;

import fendelor.apps.common.Application;
import fendelor.apps.common.ITrack;
import fendelor.lang.StringTable;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.StatisticProvider;
import fendelor.track.Track;

public class StatisticValueHighPerTimeLossOpenedTrack extends AStatisticValue 
{
	public static  int KEY = -3000000;
	
    
	private static String NAME = StringTable.mValueHighPerTimeLoss_Name; 
	private static String DESCRIPTION = StringTable.mValueHighPerTimeLoss_Desc;
	
	
	public StatisticValueHighPerTimeLossOpenedTrack(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   "statistic_hoehe_loss.svg", 
			   4 );
		
		// Each new instance overwrites the shared static KEY, and other values look this one up by
		// it.
		KEY = _key;
	}
	
		
	@Override
	public int getInitDefaultPriority()
	{
		return 13;
	}
	
	
	@Override
	public void update(ILocation _location, int state)
	{
		StatisticProvider.getInstance();
		ITrack trackApp = Application.getInstance().getTrack();
		
		Track openedTrack = trackApp.getOpenedTrackApp();
		if (openedTrack != null)
		{
			float altitude = openedTrack.mTrackStatistic.getLossAltitudeWithOffset();
			long time = openedTrack.mTrackStatistic.getTrackDurationSeconds();
			
			// Only a loss above zero over more than 600 seconds is used. Otherwise the previous
			// value stays, though valueChanged still fires. Example: a loss of 300 over 1800 s
			// gives 300 / 0.5 = 600.
			if(altitude > 0 && time > 600)
			{
				double highPerHour =  altitude / ((double)time/3600.0);
				
				mUpdateValueInt = (int)highPerHour;
			}
		}
	    valueChanged();
	}
}
