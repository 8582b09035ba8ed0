/*
 * Draws a path from the geographic point at the screen centre towards a target coordinate,
 * optionally ending in an arrowhead. draw rebuilds the path from scratch each time, treating
 * longitude and latitude as flat x and y. It adds no points while no target is set.
 */
package fendelor.map;

import org.oscim.core.GeoPoint;
import org.oscim.layers.PathLayer;

import fendelor.location.Coordinate;

public class MapLayerVTMAirway extends PathLayer {
    private Coordinate mTargetPoint;
    private boolean mAlways, mArrowMode;

    public MapLayerVTMAirway(final org.oscim.map.Map map, final int lineColor, final float pixelWidth) {
        super(map, lineColor, pixelWidth);
    }

    public void set(final Coordinate tp, final boolean always, final boolean use_arrow) {
        mTargetPoint = tp;
        mAlways = always;
        mArrowMode = use_arrow;
    }

    public Coordinate getTargetPoint() {
        return mTargetPoint;
    }

    public void draw() {
        this.clearPath();

        final float scale = (float) mMap.getMapPosition().scale;

        if (mTargetPoint != null) {
            GeoPoint gp0, gp1, gpl;
            gp0 = mMap.viewport().fromScreenPoint(mMap.getWidth() / 2,
                            mMap.getHeight() / 2);
            gpl = mMap.viewport().fromScreenPoint(0,
                            mMap.getHeight() / 2);
            gp1 = new GeoPoint(this.mTargetPoint.getLatitude(), this.mTargetPoint.getLongitude());

            float x0 = (float) gp0.getLongitude();
            float y0 = (float) gp0.getLatitude();
            float x1 = (float) gp1.getLongitude();
            float y1 = (float) gp1.getLatitude();
            float xl = (float) gpl.getLongitude();

            float vx = x1 - x0;
            float vy = y1 - y0;

            float len = (float) Math.sqrt(vx * vx + vy * vy);

            // The longitude distance from the centre to the left edge, about half the visible
            // width, which caps the arrow length in arrow mode.
            float len_vec = Math.abs(xl - x0);
            float len_factor, len_max, arrow_len;

            float std_len = 100.0f / scale;

            // Example in arrow mode: with len_vec 0.01 and len 0.03, len_max is 0.008 and
            // arrow_len is min(0.008, 0.02) = 0.008, so the arrow stops short of the target.
            // Without arrow mode, arrow_len is the full distance.
            if (mArrowMode) {
                len_factor = 0.2f;
                len_max = len_vec * (1.0f - len_factor);
                arrow_len = Math.min(len_max, 0.667f * len);
            } else {
                len_factor = 0.0f;
                len_max = len_vec * (1.0f - len_factor);
                arrow_len = len;
            }

            // In arrow mode, the arrow is drawn only when arrow_len exceeds 0.16 times len_vec, so
            // a target very near the centre shows nothing. Outside arrow mode, any non-zero length
            // is drawn.
            if (len > 0.0 && arrow_len > len_max * len_factor) {
                vx /= len;
                vy /= len;
                // v is now unit length
                x1 = x0 + arrow_len * vx;
                y1 = y0 + arrow_len * vy;

                // rotate by 90 degrees
                float nx = -vy;
                float ny =  vx;

                // In arrow mode the head size is 20/scale, so it shrinks as the scale grows.
                // Outside arrow mode VN is 0, and every head point collapses onto the tip.
                float VN = len_factor * std_len;
                float x2 = x1 - VN * vx;
                float y2 = y1 - VN * vy;

                float alx0 = x2 + VN * nx;
                float aly0 = y2 + VN * ny;
                float alx1 = x2 - VN * nx;
                float aly1 = y2 - VN * ny;

                GeoPoint gp11 = new GeoPoint(y1, x1);
                GeoPoint gp2 = new GeoPoint(y2, x2);
                GeoPoint gp3 = new GeoPoint(aly0, alx0);
                GeoPoint gp4 = new GeoPoint(aly1, alx1);

                // The points trace the shaft from the centre to the head base, then go from the
                // base to the left wing, the tip, the right wing and back to the base, closing the
                // head.
                this.addPoint(gp0);
                this.addPoint(gp2);
                this.addPoint(gp3);
                this.addPoint(gp11);
                this.addPoint(gp4);
                this.addPoint(gp2);
            }
        }
    }
}
