/*
 * Supplies per-point speed values, computed by TrackStatistic, as an XYAxisValueSeries labelled
 * with the current speed name and drawn in black (0x000000).
 */
package fendelor.track.graph;

import fendelor.lang.StringTable;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.track.TrackStatistic;
import shared.onyx.util.VectorNS;

public class SpeedGraphValueSeries extends XYAxisValueSeries  {
    
    /**
     * The speed series.
     */
    public SpeedGraphValueSeries(Track atrack) {
        super(atrack, StringTable.mValueCurSpeed_Name);
        mLabelingColor = 0x00000000;
    }
    

    @Override
    public float[] getValues(VectorNS<TrackPoint> points) {
        return TrackStatistic.getTrackSpeedValues(points);
    }
    

}
