/*
 * Supplies per-point heart rate values, computed by TrackStatistic, as an XYAxisValueSeries
 * labelled with the current heart-rate name and drawn in red (0xFF0000).
 */
package fendelor.track.graph;

import fendelor.lang.StringTable;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import fendelor.track.TrackStatistic;
import shared.onyx.util.VectorNS;

public class HeartrateGraphValueSeries extends XYAxisValueSeries  {
    
    /**
     * The heartRate series.
     */
    public HeartrateGraphValueSeries(Track atrack) {
        super(atrack, StringTable.mValueCurHeartRate_Name);
        mLabelingColor = 0x00FF0000;
    }
    

    @Override
    public float[] getValues(VectorNS<TrackPoint> points) {
        return TrackStatistic.getTrackHeartrateValues(points);
    }

}
