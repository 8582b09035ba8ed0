package fendelor.location;

import fendelor.statistic.filter.WeightedAverageFilter;
import fendelor.statistic.helper.RingBufferFloat;

/**
 * Derives the speed from consecutive locations.
 * Speeds far above the average and sudden heading changes are filtered out.
 * 
 */

public class CoordinateSpeedAvgFilter {

    public class CoordSpeedAngle {
        public ILocation _coord;
        public float _speed;
        public float _angle;
        public CoordSpeedAngle(ILocation coord, float speed, float angle) {
            _coord = coord;
            _speed = speed;
            _angle = angle;
        }
    }
    
    /**
     * Raw speeds derived from consecutive locations.
     */
    private RingBufferFloat mDataCoordSpeed;
    
    /**
     * Averaging filter for accepted speeds.
     */
    private WeightedAverageFilter mDataCoordSpeedGood;
    
    /**
     * Coordinate container.
     * Ring buffer of win_size entries.
     */
    private CoordSpeedAngle[] mCoords;
    /**
     * mCoordsLen is the capacity, mCoordsIdx is the newest slot (-1 while empty), and mCoordsSize
     * is the filled count, capped at capacity.
     */
    private int mCoordsLen;
    private int mCoordsIdx;
    private int mCoordsSize;
    
    /**
     * A new angle is accepted, if it is "+- mAngleThresh" around the last angle.
     */
    private float mAngleThresh = 90;
    
    private float mGoodSpeedBefore = 0;

    /**
     * Filtered speed in km/h, negative if none is available.
     */
    private float mGoodSpeed = -1;
    
    /**
     * CoordinateSpeedAvgFilter
     * @param win_size
     * @param angle_threshold
     */
    public CoordinateSpeedAvgFilter(int win_size, float angle_threshold) {
        mAngleThresh = angle_threshold;

        mDataCoordSpeed      = new RingBufferFloat(win_size);
        mDataCoordSpeedGood  = new WeightedAverageFilter(win_size);
        mCoords = new CoordSpeedAngle[win_size];
        mCoordsLen = win_size;
        resetCoords();
   }
    
    private void resetCoords() {
        mCoordsIdx = -1;
        mCoordsSize = 0;
    }
    
    private void addValue(ILocation loc, float speed, float angle) {
        // Starting at -1 makes the first entry land in slot 0. Once full, the oldest slot is
        // overwritten.
        mCoordsIdx = (mCoordsIdx + 1) % mCoordsLen;
        mCoords[mCoordsIdx] = new CoordSpeedAngle(loc, speed, angle);
        mCoordsSize++;
        if (mCoordsSize > mCoordsLen) {
            mCoordsSize = mCoordsLen;
        }
    }
    
    private CoordSpeedAngle getLastValue() {
        return mCoords[mCoordsIdx];
    }

    private CoordSpeedAngle getBeforeLastValue() {
        // Wraps from slot 0 to the last slot. This is meaningful only with at least two entries,
        // which the size >= 3 check in filterValue ensures.
        int idx = (mCoordsIdx - 1 + mCoordsLen) % mCoordsLen;
        return mCoords[idx];
    }
    
    private void clearLastValue() {
        // Drops the newest entry by moving the index back. The slot is overwritten by the next
        // addValue.
        int idx = (mCoordsIdx - 1 + mCoordsLen) % mCoordsLen;
        mCoordsIdx = idx;
        mCoordsSize--;
        if (mCoordsSize < 0) {
            mCoordsSize = 0;
        }
    }

    
    /**
     * Speed in km/h.
     * If value is less then zero, no value shall be considered.
     * @return speed as float
     */
    public float getSpeed() {
        return mGoodSpeed;
    }
    
    private float diffAngle(float a0, float a1) {
        // Absolute difference folded into 0 to 180 for headings in 0 to 360, e.g. 350 and 10 give
        // 20.
        float diff = a0-a1;
        if (diff < 0) {
            diff = -diff;
        }
        if (diff > 180) {
            diff = (360 - diff);
        }
        return diff;
    }
    
    /**
     * Feeds a new location and updates the filtered speed.
     * @param current_loc
     */
    public void filterValue(ILocation current_loc) {
        boolean addCoords = false;
        // Reset on every call, so getSpeed() is non-negative only if this location produced a
        // speed.
        mGoodSpeed = -1;
        float current_speed = 0;                    //km/h
        float current_angle = 0;                    //degree
        Coordinate current_coord = current_loc.getLocation();

        long time0 = current_loc.getTimeStamp();

        // The first three locations are stored with speed 0 and angle 0. With win_size below 3 the
        // size never reaches 3, so no speed is ever produced.
        if (mCoordsSize >= 3) {
            //heading from the last to the current location
            CoordSpeedAngle last_csa = getLastValue();
            ILocation last_loc = last_csa._coord;
            Coordinate last_coord = last_loc.getLocation();
            current_angle = last_coord.azimuthTo(current_coord);
            
            // When hasDiv is false, nothing is computed and the location is not stored.
            if (current_coord.hasDiv(last_coord) && time0 != last_loc.getTimeStamp()) {
                float dist = (float) current_coord.distance(last_coord);        //meter
                long time1 = last_loc.getTimeStamp();
                float diff = (time0-time1)/1000F;                               //seconds.

                // Meters per second times 3.6 gives km/h, e.g. 100 m in 10 s = 36 km/h.
                current_speed = dist / diff * 3.6F;                             //km/h.
                // Inserted before the mean is taken, so the current speed is part of its own
                // threshold.
                mDataCoordSpeed.insertElement(current_speed);

                // Speed must be below 4 times the series average.
                float mean_speed = mDataCoordSpeed.calcMean();

                // Locations failing this test are not stored.
                if (current_speed < 4*mean_speed) {
                    @SuppressWarnings("unused")
                    float speed_deviation = mDataCoordSpeed.calcDeviation();
                    CoordSpeedAngle beforelast_csa = getBeforeLastValue();
                    float diff0 = diffAngle(current_angle, last_csa._angle);
                    float diff1 = diffAngle(current_angle, beforelast_csa._angle);

                    addCoords = true;
                    
                    if (diff0 < mAngleThresh) {
                        // The filter works on ints, so km/h is scaled by 1000, e.g. 36.5 becomes
                        // 36500.
                        int ispeed = mDataCoordSpeedGood.filterValue((int) (1000.f*current_speed), 100);
                        mGoodSpeed =  ispeed / 1000F;
                        mGoodSpeedBefore = mGoodSpeed;
                    } else if (diff1 < mAngleThresh) {
                        clearLastValue();
                        mGoodSpeed = mGoodSpeedBefore;
                    } else {
                        // Neither heading fits. The location is still stored, but a following
                        // outlier case reports -1.
                        mGoodSpeedBefore = -1;
                    }
                }
            }
        } else {
            addCoords = true;
        }
        
        if (addCoords) {
            addValue(current_loc, current_speed, current_angle);
        }
    }

}
