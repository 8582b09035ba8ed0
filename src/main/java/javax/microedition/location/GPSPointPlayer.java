/*
 * Replays a list of points as if travelling along them at a constant speed, returning an
 * interpolated point for the current wall-clock time. The constructor stores the cumulative path
 * length in each point's mTotalDistance. getNext turns elapsed seconds times speed into a target
 * distance, finds the segment containing it and interpolates within it, and restarts the clock
 * once the end is passed. lastPointIdx lets each search resume where the last one stopped, which
 * relies on the target distance only growing between resets.
 */
package javax.microedition.location;

import shared.onyx.util.VectorNS;

public class GPSPointPlayer
{
    private double speedMs;
    private long startTime;
    private int lastPointIdx;
    private VectorNS<GPSPoint> points;

    /**
     * Writes mTotalDistance into the caller's points; the first point keeps its existing value.
     * Dividing by 3.6 turns km/h into m/s, so 36 km/h becomes 10 m/s.
     */
    public GPSPointPlayer(double speedKmh, VectorNS<GPSPoint> points)
    {
        speedMs = speedKmh / 3.6;
        this.points = points;

        double dist = 0;
        for (int i = 1; i < points.size(); i++)
        {
            dist += points.get(i).distance(points.get(i - 1));
            points.get(i).mTotalDistance = dist;
        }
    }

    public GPSPoint getNext()
    {
        // A startTime of 0 marks a player that has never been called, so the first call starts the
        // clock.
        if (startTime == 0)
        {
            reset();
        }

        GPSPoint result = getPoint();

        // A null result means the target distance lies beyond the last point, so playback loops
        // back to the start.
        if (result == null)
        {
            reset();
            result = getPoint();
        }

        return result;
    }

    private GPSPoint getPoint()
    {
        float progress = getProgress();
        if (progress < 0)
        {
            return null;
        }
        
        int index = (int)progress;
        GPSPoint result = GPSPointUtil.interpolate(points.get(index), points.get(index + 1), progress - index);
        
        return requestApplySpeed(result);
    }

    private GPSPoint requestApplySpeed(GPSPoint result)
    {
        // Points loaded from tracks carry a speed of -1, which is replaced here by the playback
        // speed in m/s.
        if (result.mSpeed < 0)
        {
            result.mSpeed = (float)speedMs;
        }
        
        return result;
    }
    
    /**
     * Example: 2500 ms elapsed at 10 m/s gives s = 2 through integer division, so expectedDist is
     * 20. With totals 0, 15 and 40, the first point above 20 is index 2, dist is 5 and max is 25.
     * The result is 1 + 5/25 = 1.2, meaning 20% of the way from point 1 to point 2.
     */
    private float getProgress()
    {
        // elapsed time in whole seconds
        double s = (System.currentTimeMillis() - startTime) / 1000;
        s *= speedMs;
        int expectedDist = (int)s;
        
        int nextIdx = getFirstPointAboveDistance(expectedDist);
        if (nextIdx < 0)
        {
            return -1;
        }

        lastPointIdx = nextIdx;
        
        double dist = expectedDist - points.get(nextIdx - 1).mTotalDistance;
        double max = points.get(nextIdx).mTotalDistance - points.get(nextIdx - 1).mTotalDistance;
        
        return nextIdx - 1 + (float)((int)dist / max);
    }

    private void reset()
    {
        lastPointIdx = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * Scans from lastPointIdx rather than 0 and returns -1 when no point lies beyond d.
     */
    private int getFirstPointAboveDistance(double d)
    {
        for (int i = lastPointIdx; i < points.size(); i++)
        {
            if (points.get(i).mTotalDistance > d)
            {
                return i;
            }
        }
        
        return -1;
    }
}
