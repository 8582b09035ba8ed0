package fendelor.statistic.filter;

import fendelor.location.Coordinate;
import fendelor.statistic.AStatisticFilter;
import fendelor.statistic.IStatisticFilter;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.helper.IMovementType;
import fendelor.statistic.helper.RingBuffer;
import fendelor.util.Log;

/**
 * In this class the values from the barometer are
 * filtered in dependence to the mode of transport.
 *
 */

//TODO muss hier die letzte location gegeben werden?!


public class StatisticFilterAltitude extends AStatisticFilter implements IStatisticFilter {

    private static final int WINDOWSIZE = 10;

    private static final int THRESHOLD_WALKING = 12;
    private static final int THRESHOLD_BIKING = 14;
    private static final int THRESHOLD_DRIVING = 20;
    private static final int THRESHOLD_FILTERCOUNTER = 4;

    private Coordinate mOldCoordinate;

    /**
     * This value marks the mean as not yet set, and checkIntValue tests for it.
     */
    private int mMean = -333333333;
    private int mTimeDif = -333333333;
    private int mFilterCounter = 0;
    private int mThreshold = -333333333;
    private int mMovementType = -333333333;

    private int mWalking = -333333333;
    private int mBiking = -333333333;
    private int mDriving = -333333333;

    private long mNewTime = -333333333;
    private long mOldTime = -333333333;

    private IMovementType mMovementTypeInst = null;
    private RingBuffer mWindow = null;

    public StatisticFilterAltitude() {
        // history of WINDOWSIZE values, reset after THRESHOLD_FILTERCOUNTER failures
        mWindow = new RingBuffer(WINDOWSIZE);
        // movement type ids for walking, biking and driving
        mWalking = 1;
        mBiking = 2;
        mDriving = 3;
    }

    /**
     * Function is called from outside, to check if the coordinate is valid and:
     * - check the gradient
     * - check the altitude of the actual coordinate
     * if one of the checks fails, the coordinate is invalid. Otherwise the coordinate is
     * valid.
     *
     * @param _coordinate
     * @return Boolean
     */
    @Override
    public boolean checkLocation(Coordinate _coordinate) {
        int newAltitude = (int) _coordinate.getAltitude();
        // The first coordinate is compared with itself. Distance and gradient are then 0, so only
        // the altitude check decides.
        if (mOldCoordinate == null) {
            mOldCoordinate = _coordinate;
        }
        double distanceBetweenPoints = _coordinate.distanceWithoutAltitude(mOldCoordinate);
        double altitudeDifference = Math.abs(newAltitude - mOldCoordinate.getAltitude());
        boolean error = true;

        double gradient = 0.0;

        // avoid division by zero
        if (distanceBetweenPoints > 0) {
            gradient = altitudeDifference / distanceBetweenPoints;
        }

        // starting checks for accepting or dismissing a coordinate
        if (gradient < 1) {
            mOldCoordinate = _coordinate;
            error = checkIntValue(newAltitude);
        } else {
            mFilterCounter++;
        }

        // true means the coordinate is rejected.
        return error;
    }

    /**
     * This function is internal checking the altitude of the actual coordinate
     *
     * @param _value
     * @return Boolean
     */
    @Override
    public boolean checkIntValue(int _value) {
        mNewTime = System.currentTimeMillis();
        // A mean of 0 is treated like the unset marker: the value is taken as a fresh start.
        int mean = mWindow.calcMeanInt();
        boolean error;

        // check if window is no empty
        if (mMean != -333333333 && mean != 0) {
            mMean = mean;
            // Looked up once and cached. While no movement type instance exists, every value is
            // rejected.
            if (mMovementTypeInst == null) {
                mMovementTypeInst =
                        ((StatisticProvider) StatisticProvider.getInstance())
                                .getMovementTypeInstance();
                if (mMovementTypeInst == null) {
                    Log.println("ERROR: " + this.getClass().getName() +
                                " no instance of MovementType!");
                    // return error
                    return true;
                }
            }

            mMovementType = mMovementTypeInst.getMovementType();

            // check movement type
            if (mMovementType == mWalking) {
                mThreshold = THRESHOLD_WALKING;
            } else if (mMovementType == mBiking) {
                mThreshold = THRESHOLD_BIKING;
            } else if (mMovementType == mDriving) {
                mThreshold = THRESHOLD_DRIVING;
            } else // for any other movement type the threshold is walking
            {
                mThreshold = THRESHOLD_WALKING;
            }

            // check the value against the mean and threshold
            if ((mMean - mThreshold < _value) && (_value < mMean + mThreshold)) {
                mWindow.insertElement(_value);
                mFilterCounter = 0;
                error = false;
            } else {
                // Rejected values still enter the window. After four rejections in a row the
                // window is cleared first, so a lasting altitude jump becomes the new mean.
                mFilterCounter++;
                // delete the window when threshold of filter counter is reached
                if (mFilterCounter == THRESHOLD_FILTERCOUNTER) {
                    mWindow.deleteElements();
                    mFilterCounter = 0;
                }
                mWindow.insertElement(_value);
                error = true;
            }
        } else {
            mMean = _value;
            mOldTime = mNewTime;
            // -1 is not stored but still becomes mMean. A first value is always reported as an
            // anomaly.
            if (_value != -1) {
                mWindow.insertElement(_value);
            }
            // the value is declared as anomaly
            error = true;
        }

        return error;
    }

    // unused function from abstract class
    @Override
    public boolean checkFloatValue(float _value) {
        return true;
    }
}
