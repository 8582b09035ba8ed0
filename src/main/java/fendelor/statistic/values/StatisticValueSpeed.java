/*
 * Estimates current speed by blending the speed carried by each location with the speed measured
 * between successive coordinates. For each non-null location, update first feeds the coordinate
 * filter. It then smooths both speeds with weighted average filters, working on values times 1000
 * so they fit the int filters. Next it applies a clamped ratio between the two longer averages to
 * the short GPS average and smooths the result again. Finally it forces 0 when the standstill
 * filter fires, and stores the outcome times SCALE.
 */
package fendelor.statistic.values;

import fendelor.lang.StringTable;
import fendelor.location.CoordinateSpeedAvgFilter;
import fendelor.location.ILocation;
import fendelor.statistic.AStatisticValue;
import fendelor.statistic.IStatisticFilter;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.filter.StatisticFilterSpeed;
import fendelor.statistic.filter.StatisticFilterStandstill;
import fendelor.statistic.filter.WeightedAverageFilter;

public class StatisticValueSpeed extends AStatisticValue
{
	/**
	 * Passed to StatisticFilterStandstill together with 2. That filter's check decides when speed
	 * is reported as 0.
	 */
	private static final float THRESHOLD_STILLSTAND = 1.5f;	
	
	private static final float KM_PER_H = 3.6f;
	
	public static final int SCALE = 10;
			
	public static  int KEY = -3000000;
	
    
	private static String NAME = StringTable.mValueCurSpeed_Name; 
	private static String DESCRIPTION = StringTable.mValueCurSpeed_Desc;
    

	private IStatisticFilter mFilterSpeed = null;
	private IStatisticFilter mFilterStandstill = null;
	
	private WeightedAverageFilter mFilterTrack = null;
	private WeightedAverageFilter mFilterTrackAvg = null;
	private WeightedAverageFilter mFilterGPS   = null;
	private WeightedAverageFilter mFilterGPSAvg   = null;
	
	private WeightedAverageFilter mFilterSpeedNew = null;
	
	private float mNewSpeed = -3000000;
	
	private float mOldSpeed = -3000000; 

	private int   mGPSSpeedDeprecated = 0;
	
	/**
	 * Correction ratio from average coordinate speed to average GPS speed. It starts at 1, so GPS
	 * speed is used unchanged until a ratio can be measured.
	 */
	private float mSpeedScaleAvgToGps = 1f;
	private float mAvgTrackSpeed = 0;
	
	private CoordinateSpeedAvgFilter mCoordinateSpeedAvgFilter = null;
	
	private AStatisticValue mSpeedValue = null;
	
	/**
	 * create a statistic value for speed, combined from gps speed and the speed between coordinates
	 * 
	 * @param _key - key, to extend core value and ui value array from ValueProviderFactory
	 */
	public StatisticValueSpeed(int _key) 
	{
		super( _key, 
			   NAME, 
			   DESCRIPTION,
			   SCALE,
			   "statistic_speed.svg",
			   3 );
			
		KEY = _key;
		
		mCoordinateSpeedAvgFilter = new CoordinateSpeedAvgFilter(4,90);
		
		mFilterStandstill = new StatisticFilterStandstill(THRESHOLD_STILLSTAND, 2);
		
		mFilterSpeed = new StatisticFilterSpeed();
		mFilterTrack = new WeightedAverageFilter(3);
		mFilterTrackAvg = new WeightedAverageFilter(6);
		mFilterGPS = new WeightedAverageFilter(3);
		mFilterGPSAvg = new WeightedAverageFilter(6);
		
		mFilterSpeedNew = new WeightedAverageFilter(3); 
	}


	@Override
	public void update(ILocation _location, int state)
	{
		if (_location != null)
		{
			if (mSpeedValue == null)
			{
				mSpeedValue = StatisticProvider.getInstance().getStatistcValue(StatisticValueSpeed.KEY);
			}
			
			mCoordinateSpeedAvgFilter.filterValue(_location);
			float track_speed = mCoordinateSpeedAvgFilter.getSpeed();
			
			if (track_speed > 0)
			{
				// Only positive coordinate speeds reach the short track filter. mAvgTrackSpeed
				// therefore keeps its last value while the coordinate filter yields none.
				mAvgTrackSpeed = mFilterTrack.filterValue((int)(track_speed*1000), 100)/1000f;
			}
			
			// The location's speed is multiplied by 3.6, then by 1000 as an int for the filters.
			float current_gps_speed = _location.getSpeed()*3.6f;
			int icurrentgps_speed = (int)(current_gps_speed*1000);
			mGPSSpeedDeprecated =(int)(current_gps_speed*10);
			
			int iavg_gps_speed = mFilterGPSAvg.filterValue(icurrentgps_speed, 100);
			float avg_gps_speed = iavg_gps_speed/1000f;
			
			int i_gps_speed = mFilterGPS.filterValue(icurrentgps_speed, 100);
			float gps_speed = i_gps_speed/1000f;
			
			// scale the gps speed towards the speed measured between coordinates
			if (track_speed > 0 && mAvgTrackSpeed >1 && avg_gps_speed >1)
			{
				// Example: an average track speed of 12 and an average GPS speed of 10 give 1.2.
				// The clamps below keep the ratio within 0.5 to 1.5.
				mSpeedScaleAvgToGps = mAvgTrackSpeed/avg_gps_speed;
				
				if (mSpeedScaleAvgToGps < 0.5)
					mSpeedScaleAvgToGps = 0.5f;
				
				if (mSpeedScaleAvgToGps > 1.5)
					mSpeedScaleAvgToGps = 1.5f;
			}
			else
			{
				// Without a usable ratio, it relaxes toward 1: 1.5 becomes 1.4, then 1.32, and so
				// on.
				mSpeedScaleAvgToGps = mSpeedScaleAvgToGps*0.8f + 0.2f;
			}
			
			mNewSpeed = mSpeedScaleAvgToGps * gps_speed;
			
			int i_new_speed = mFilterSpeedNew.filterValue((int)(mNewSpeed*1000), 100);
			mNewSpeed = i_new_speed/1000f;
			
			// When standstill is detected, the value is marked valid and set to 0, whatever the
			// filtered speed was.
			if(mFilterStandstill.checkFloatValue(mNewSpeed) == true)
			{
				mIsValid = true;
				mNewSpeed = 0;
			}
			
			// Stored in tenths, so 12.34 becomes 123. A null location skips all of this and does
			// not notify.
			mUpdateValueInt = (int)(mNewSpeed * (float)SCALE);
			
		    valueChanged();
		}
	};
	
	
	@Override
	public int getInitDefaultPriority()
	{
		return 24;
	}
}
