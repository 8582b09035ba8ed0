/*
 * Base for map projections that convert between geographic coordinates and pixel positions on a
 * map image. Subclasses supply ll2xy and xy2ll between latitude/longitude and a planar system.
 * This class maps that plane linearly onto the image, using reference points 0 and 2 of the active
 * section as top-left and bottom-right. The conversions rely on the planar corner values that init
 * caches. create picks the subclass from the first comma-separated parameter.
 */
package fendelor.location;

import fendelor.util.StringHelper;

public abstract class MapProjectionBase {

    /**
     * Planar coordinates of the two reference corners, cached by init; they stay 0 until init
     * runs.
     */
    private double mRefTopLeftX, mRefTopLeftY, mRefBottomRightX, mRefBottomRightY;

    /**
     * All reference sections; mRefsection is the one the conversions use, by default the first.
     */
    public ReferenceSection mRefsections[];
    public ReferenceSection mRefsection;

    public MapProjectionBase(ReferenceSection[] reference_sections) {
        mRefsections = reference_sections;
        // A null or empty array leaves mRefsection null.
        if (mRefsections != null && mRefsections.length > 0) {
            mRefsection = mRefsections[0];
        }
    }

    protected MapProjectionBase() {
    }

    /**
     * Requires an active section with at least three reference points; only points 0 and 2 are
     * used.
     */
    protected void init() {
        ReferencePoint tl = mRefsection.mRefPoints[0];
        ReferencePoint br = mRefsection.mRefPoints[2];

        double values[] = ll2xy(tl.mWorldCoordinate.getLatitude(),
                tl.mWorldCoordinate.getLongitude());
        mRefTopLeftX = values[0];
        mRefTopLeftY = values[1];

        values = ll2xy(br.mWorldCoordinate.getLatitude(),
                br.mWorldCoordinate.getLongitude());
        mRefBottomRightX = values[0];
        mRefBottomRightY = values[1];
    }

    /**
     * Truncates, then adds one if the fraction is at least 0.5: 2.5 gives 3, 2.49 gives 2.
     */
    public static int round(double val) {
        int ret = (int) val;
        if (val - ret >= 0.5) {
            ret++;
        }
        return ret;
    }

    public float[] toXyPointFloat(Coordinate point) {
        int[] xy = toXyPoint(point, null);
        return new float[]{xy[0], xy[1]};
    }

    public int[] toXyPoint(Coordinate point) {
        return toXyPoint(point, null);
    }

    /**
     * Linear interpolation between the corners. With image x from 0 to 1000 and planar x from
     * 500000 to 510000, a point at 502500 gives 0 + 2500 / 10000 * 1000 = 250. When a caller
     * passes an array, it is filled and returned, so repeated calls need no new array.
     */
    public int[] toXyPoint(Coordinate point, int[] xy) {

        double values[] = ll2xy(point.getLatitude(), point.getLongitude());
        double x_m = values[0];
        double y_m = values[1];

        ReferencePoint tl = mRefsection.mRefPoints[0];
        ReferencePoint br = mRefsection.mRefPoints[2];

        double ret_x = (tl.mImageX
                + ((x_m - mRefTopLeftX) / (mRefBottomRightX - mRefTopLeftX) * ((double) br.mImageX - tl.mImageX)));
        double ret_y = (tl.mImageY
                + ((y_m - mRefTopLeftY) / (mRefBottomRightY - mRefTopLeftY) * ((double) br.mImageY - tl.mImageY)));

        if (xy == null) {
            xy = new int[2];
            xy[0] = round(ret_x);
            xy[1] = round(ret_y);
        } else {
            xy[0] = round(ret_x);
            xy[1] = round(ret_y);

        }
        return xy;
    }

    public int[] toXyPoint(Coordinate point, int xy[], int div) {
        return toXyPoint(point, xy);
    }

    /**
     * Reverses toXyPoint, turning image position into planar values and then into
     * latitude/longitude through xy2ll: pixel 250 in the example above gives back planar 502500.
     * The result always has altitude 0.
     */
    public Coordinate toCoordinate(int x, int y) {

        ReferencePoint tl = mRefsection.mRefPoints[0];
        ReferencePoint br = mRefsection.mRefPoints[2];

        double x_m = mRefTopLeftX + ((x - tl.mImageX)
                / ((double) br.mImageX - tl.mImageX) * (mRefBottomRightX - mRefTopLeftX));
        double y_m = mRefTopLeftY + ((y - tl.mImageY)
                / ((double) br.mImageY - tl.mImageY) * (mRefBottomRightY - mRefTopLeftY));

        double values[] = xy2ll(x_m, y_m);

        return new Coordinate(values[0], values[1], 0.0F);
    }

    /**
     * A null or empty string gives a transverse Mercator projection with null parameters. Matching
     * the name ignores case, CH1903 and CH1904 pick the same class, and an unknown name throws
     * with the full string.
     */
    public static MapProjectionBase create(String parameters_str, ReferenceSection[] reference_sections) throws Exception {
        MapProjectionBase base = null;

        if (parameters_str == null || parameters_str.length() == 0) {
            base = new TransversalMercatorProjection(null, reference_sections);
        } else {

            String[] parameters = StringHelper.split(parameters_str, ',', 'c');
            if (parameters.length >= 1) {
                if (parameters[0].equalsIgnoreCase("UTM")) {

                    base = new TransversalMercatorProjection(parameters, reference_sections);
                } else if (parameters[0].equalsIgnoreCase("CH1903") || parameters[0].equalsIgnoreCase("CH1904")) {

                    base = new Ch1903Projection(parameters, reference_sections);
                } else if (parameters[0].equalsIgnoreCase("LEGACY")) {

                    base = new LegacyProjection(parameters, reference_sections);
                } else if (parameters[0].equalsIgnoreCase("POLY")) {

                    base = new PolynomProjection(parameters, reference_sections);
                } else if (parameters[0].equalsIgnoreCase("GEO")) {

                    base = new GeoProjection(parameters, reference_sections);
                } else if (parameters[0].equalsIgnoreCase("OSM")) {

                    base = new OsmProjection(parameters, reference_sections);
                } else {
                    throw new Exception("Projection not found: " + parameters_str);
                }
            } else {
                throw new Exception("Invalid Parameterstring detected: " + parameters_str);
            }
        }
        return base;
    }

    /**
     * Receives latitude as phi and longitude as lam; returns planar x in [0] and y in [1].
     */
    protected abstract double[] ll2xy(double phi, double lam);

    /**
     * Inverse of ll2xy; [0] and [1] become the first two Coordinate arguments in toCoordinate.
     */
    protected abstract double[] xy2ll(double x, double y);
}
