package fendelor.track.graph;

import javax.microedition.lcdui.Graphics;

import fendelor.gui.GraphicsEx;
import fendelor.gui.Path;
import fendelor.lang.StringTable;
import fendelor.track.Track;

/**
 * Altitude curve built from the track's packed mGraph entries and scaled onto the XYAxis grid; the
 * axis range is the minimum and maximum altitude over the track length.
 */
public class AltitudeGraphValueSeries extends XYAxis {

    /**
     * Our associated track.
     */
    private Track mTrack;

    /**
     * The x/y screen coordinates of the graph.
     */
    private int[] mTrackXY;

    /**
     * The reused path object.
     */
    private Path mPath;

    /**
     * The altitude series.
     * 
     * @param atrack the track.
     */
    public AltitudeGraphValueSeries(Track atrack) {
        super(atrack.mMinAltTrackPoint.getAltitude(),
                atrack.mMaxAltTrackPoint.getAltitude(),
                atrack.mTrackStatistic.mTrackLength);
        mTrack = atrack;

        int size = mTrack.mGraph.size();
        // Two ints per graph entry: x, then y.
        mTrackXY = new int[size * 2];
        mLabel = StringTable.mValueCurAltitude_Name;
        mLabelingColor = 0x000000FF;
    }

    /**
     * Init the graph size.
     * 
     * @param width the width of the graph path.
     * @param height the height of the graph path.
     * @param yPadding the y annotation height.
     */
    @Override
    public void initSize(int width, int height, int yPadding) {
        int size = mTrack.mGraph.size();

        float min = mTrack.mMinAltTrackPoint.getAltitude();

        float mul_alt = (float) height / (float) (getDivider() * mGrid.mYStep);
        float mul_dis = (float) width / (float) (mGrid.mXStep * mGrid.mXDiv);

        // The grid starts at a multiple of the divider below the minimum, so the curve is lifted
        // by the remainder; min 437 with divider 100 lifts it by 37 * mul_alt.
        float offset = ((int) min % (int) getDivider()) * mul_alt;

        // Minimum rounded down to the divider, e.g. 437 with divider 100 gives 400.
        mOffset = (int) (((int) (min / getDivider())) * getDivider());
        for (int i = 0, j = 0; i < size; i++, j++) {
            // low 18 bits: distance / 4, upper bits: altitude
            final int val = ((Integer) mTrack.mGraph.elementAt(i)).intValue();

            // The low 18 bits hold distance / 4, so multiplying by 4 restores the distance; the
            // largest encodable value is 0x3FFFF * 4 = 1048572.
            mTrackXY[j++] = (int) ((val & 0x3FFFF) * 4 * mul_dis);
            mTrackXY[j] = height - (int) (((val >> 18) - min) * mul_alt)
                    - (int) offset + yPadding;
        }
    }

    /**
     * Get the offset.
     * 
     * @return int.
     */
    @Override
    public int getOffset() {
        // Zero means not yet computed, so a track whose rounded minimum really is 0 recomputes it
        // on each call, with the same result.
        if (mOffset == 0) {
            float min = mTrack.mMinAltTrackPoint.getAltitude();
            mOffset = (int) (((int) (min / getDivider())) * getDivider());
        }
        return mOffset;
    }

    /**
     * Draw us.
     * 
     * @param g graphics.
     */
    @Override
    public void draw(Graphics g) {
        g.setColor(mLabelingColor);

        if (mPath == null) {
            mPath = new Path();
        } else {
            mPath.clean();
        }

        // Expects at least one point: the path starts at the first x/y pair.
        mPath.initTo(mTrackXY[0], mTrackXY[1]);
        for (int i = 0; i < mTrackXY.length - 1; i += 2) {
            mPath.lineTo(mTrackXY[i], mTrackXY[i + 1]);
        }
        // Pen size is put back to 1 afterwards so later drawing is not thickened.
        GraphicsEx.setPenSize(g, 2);
        mPath.setEffect(1, g);
        mPath.draw(g);
        mPath.setEffect(0, g);
        GraphicsEx.setPenSize(g, 1);

    }

}
