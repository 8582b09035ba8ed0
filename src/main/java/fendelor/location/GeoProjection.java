/*
 * Converts between latitude/longitude and pixel positions on a map whose pixels are a fixed step
 * in degrees, anchored at the first reference point of the reference section. The step comes from
 * the third constructor parameter. All toXyPoint variants use the same linear offset, the int
 * versions scaled by div and rounded, and toCoordinate reverses it.
 */
package fendelor.location;

public class GeoProjection extends MapProjectionBase {

    /**
     * Degrees per pixel on both axes.
     */
    public double mCelSize;

    public GeoProjection(String[] parameters, ReferenceSection[] reference_sections) throws Exception {

        super(reference_sections);

        // Exactly three parameters are required; only the third, the cell size, is read.
        if (parameters == null || parameters.length != 3) {
            throw new Exception("GeoProjection requires 3 parameters!");
        }
        mCelSize = Double.parseDouble(parameters[2]);
    }

    @Override
    public int[] toXyPoint(Coordinate point) {
        return toXyPoint(point, null, 1);
    }

    @Override
    public int[] toXyPoint(Coordinate point, int[] xy) {
        return toXyPoint(point, xy, 1);
    }

    @Override
    public float[] toXyPointFloat(Coordinate point) {

        final ReferencePoint tl = mRefsection.mRefPoints[0];
        final ReferencePoint point1 = mRefsection.mRefPoints[2];

        // Cell size is in degrees per pixel. Offsets are taken from reference point 0; x grows
        // eastward and y grows southward, so points west or north of it give negative values.
        final double x = (point.getLongitude() - tl.mWorldCoordinate.getLongitude()) / mCelSize;
        final double y = (tl.mWorldCoordinate.getLatitude() - point.getLatitude()) / mCelSize;

        return new float[] { (float) x, (float) y };
    }

    @Override
    public int[] toXyPoint(Coordinate point, int[] xy, int div) {

        final ReferencePoint tl = mRefsection.mRefPoints[0];
        final ReferencePoint point1 = mRefsection.mRefPoints[2];

        // Dividing the cell size by div multiplies the result: with reference longitude 8.0, point
        // 8.01 and cell size 0.001, x is 10 for div 1 and 20 for div 2.
        final double x = (point.getLongitude() - tl.mWorldCoordinate.getLongitude()) / (mCelSize / div);
        final double y = (tl.mWorldCoordinate.getLatitude() - point.getLatitude()) / (mCelSize / div);

        if (xy == null) {
            return new int[] { round(x), round(y) };
        } else {
            xy[0] = round(x);
            xy[1] = round(y);
            return xy;
        }
    }

    @Override
    public Coordinate toCoordinate(int x, int y) {

        final ReferencePoint tl = mRefsection.mRefPoints[0];
        final ReferencePoint point = mRefsection.mRefPoints[2];

        // Inverse of the offsets: with reference latitude 47.0, cell size 0.001 and y = 10, the
        // latitude is 46.99.
        return new Coordinate(tl.mWorldCoordinate.getLatitude() - y * mCelSize, tl.mWorldCoordinate.getLongitude() + x * mCelSize, 0.0f);
    }

    @Override
    protected double[] ll2xy(double lat, double lon) {
        return null;
    }

    @Override
    protected double[] xy2ll(double E, double N) {
        return null;
    }

}
