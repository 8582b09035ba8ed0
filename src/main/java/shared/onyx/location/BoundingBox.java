/*
 * Holds a longitude/latitude rectangle as four mutable doubles, a start and an end per axis. It
 * can be built from corners, from a center and half-size, from a string or from a binary stream,
 * can grow point by point, and can test containment, overlap and near-equality. The setters,
 * update and move change the box in place, while normalize and growBoundingBox build new boxes and
 * join returns a new box or one of its arguments. A start above its end is read by getLatRange and
 * getLonRange as a wrapping range. Both the binary and the string form list lon start, lat start,
 * lon end, lat end.
 */
package shared.onyx.location;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import onyx.util.MathUtil;
import fendelor.util.StringHelper;

public class BoundingBox {
    public static final BoundingBox NoBoundingBox = null;
    private double mLatEnd;
    private double mLatStart;
    private double mLonEnd;
    private double mLonStart;
    
    /**
     * Takes longitude before latitude for each corner; withLatStartEndLonStartEnd offers the
     * latitude-first order for the same fields.
     */
    public BoundingBox(double lonStart, double latStart, double lonEnd, double latEnd) {
        mLonStart = lonStart;
        mLatStart = latStart;
        mLonEnd = lonEnd;
        mLatEnd = latEnd;
    }

    public static BoundingBox withLatStartEndLonStartEnd(double latStart,
                                                                double latEnd,
                                                                double lonStart,
                                                                double lonEnd) {
        return new BoundingBox(lonStart, latStart, lonEnd, latEnd);
    }

    /**
     * Starts each bound at the opposite extreme so the first update sets all four bounds to that
     * point, e.g. update(10, 50) gives lon 10..10 and lat 50..50; until then containsLocation is
     * false for every finite point.
     */
    public static BoundingBox createMinimalBox() {
        return new BoundingBox(Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
    }

    /**
     * Each delta is a half-size applied on both sides, so the box is twice the delta across: a
     * center latitude of 48 with a latitude delta of 0.5 gives 47.5..48.5.
     */
    public static BoundingBox fromCenter(Coordinate c, double delta1000Latitude,
                                         double delta1000Longitude) {
        return new BoundingBox(c.getLongitude() - delta1000Longitude,
                        c.getLatitude() - delta1000Latitude, c.getLongitude()
                                        + delta1000Longitude,
                        c.getLatitude() + delta1000Latitude);
    }
    /**
     * Returns a copy with start and end swapped on any axis whose end is below its start; this box
     * is left unchanged.
     */
    public BoundingBox normalize()
    {
    	BoundingBox normalized = new BoundingBox(mLonStart, mLatStart, mLonEnd, mLatEnd);
    	
    	if(normalized.mLonEnd < mLonStart)
    	{
    		normalized.mLonEnd = mLonStart;
    		normalized.mLonStart = mLonEnd;
    	}
    	
    	if(normalized.mLatEnd < mLatStart)
    	{
    		normalized.mLatEnd = mLatStart;
    		normalized.mLatStart = mLatEnd;
    	}
    	
    	return normalized;
    }

    public void update(Coordinate coord) {
        update(coord.getLongitude(), coord.getLatitude());
    }

    /**
     * Only ever widens bounds, each one independently; a point already inside leaves the box
     * unchanged.
     */
    public void update(double longitude, double latitude) {
        if (latitude > mLatEnd)
            mLatEnd = latitude;
        if (latitude < mLatStart)
            mLatStart = latitude;

        if (longitude > mLonEnd)
            mLonEnd = longitude;
        if (longitude < mLonStart)
            mLonStart = longitude;
    }

    /**
     * Two boxes miss only if one lies wholly above, below, left or right of the other; the strict
     * comparisons make boxes that merely share an edge count as intersecting. Bounds are compared
     * as given, so this fits boxes whose starts do not exceed their ends.
     */
    public static boolean intersects(BoundingBox a, BoundingBox b)
    {
    	if(a.getLatEnd() < b.getLatStart())
    		return false;
    	
    	if(a.getLonEnd() < b.getLonStart())
    		return false;

    	if(b.getLonEnd() < a.getLonStart())
    		return false;
    	
    	if(b.getLatEnd() < a.getLatStart())
    		return false;
    	
    	return true;
    }
    
    
    /**
     * Pairs the latitude end with the longitude start, so with starts below ends this is the
     * north-west corner; latitude is passed first.
     */
    public Coordinate getTopLeft() {
        return new Coordinate(mLatEnd, mLonStart, 0);
    }

    /**
     * Right Bottom
     */
    public Coordinate getBottomRight() {
        return new Coordinate(mLatStart, mLonEnd, 0);

    }

    /**
     * Averages start and end on each axis: lat 40..50, lon 0..10 gives (45, 5).
     */
    public Coordinate getCenter() {
        return new Coordinate((mLatStart + mLatEnd) / 2.0, (mLonStart + mLonEnd) / 2.0, 0);
    }

    /**
     * Parsing is left to serializeFromString, which throws on fewer than four values.
     */
    public BoundingBox(String strBox) {
        serializeFromString(strBox);
    }

    /**
     * Reads the bounds in the order toStream writes them; both formats come back at float
     * precision because readFloatLegacy narrows its result.
     */
    public BoundingBox(DataInputStream dtin, boolean isLegacy) throws IOException {
        mLonStart = readFloatLegacy(dtin, isLegacy);
        mLatStart = readFloatLegacy(dtin, isLegacy);
        mLonEnd = readFloatLegacy(dtin, isLegacy);
        mLatEnd = readFloatLegacy(dtin, isLegacy);
    }

    /**
     * A null coordinate is never contained.
     */
    public boolean containsLocation(Coordinate coord) {
        if (coord == null)
            return false;

        return containsLocation(coord.getLongitude(), coord.getLatitude());
    }

    /**
     * Bounds are inclusive. When latitude start exceeds latitude end, the latitude test swaps
     * them, so start 50 and end 40 accept 45; longitude bounds are never swapped, so a box with
     * longitude start above end contains no point.
     */
    public boolean containsLocation(double longitude, double latitude) {
        if (mLatStart > mLatEnd)
            return mLonStart <= longitude
                            && longitude <= mLonEnd
                            && mLatEnd <= latitude
                            && latitude <= mLatStart;
        return mLonStart <= longitude
                        && longitude <= mLonEnd
                        && mLatStart <= latitude
                        && latitude <= mLatEnd;
    }

    /**
     * Each bound is compared separately with MathUtil.equals at the given tolerance; a null box is
     * never equal.
     */
    public boolean equalsBox(BoundingBox box, float tolerance) {
        if (box == null)
            return false;

        return MathUtil.equals(mLonStart, box.mLonStart, tolerance)
                        && MathUtil.equals(mLatStart, box.mLatStart, tolerance)
                        && MathUtil.equals(mLonEnd, box.mLonEnd, tolerance)
                        && MathUtil.equals(mLatEnd, box.mLatEnd, tolerance);
    }

    /**
     * The legacy form stores each value as an eight-byte double whose long bits pass through
     * MathUtil.endianswap before conversion; the other form is a four-byte float, as toStream
     * writes.
     */
    private float readFloatLegacy(DataInputStream is, boolean isLegacy)
                    throws IOException {
        if (isLegacy) {
            return (float) Double.longBitsToDouble(MathUtil.endianswap(is.readLong()));
        } else {
            return is.readFloat();
        }
    }

    /**
     * The same radius is applied on both axes, in the coordinate's own units.
     */
    public BoundingBox(Coordinate coordinate, double radius) {
        mLonStart = coordinate.getLongitude() - radius;
        mLonEnd = coordinate.getLongitude() + radius;
        mLatStart = coordinate.getLatitude() - radius;
        mLatEnd = coordinate.getLatitude() + radius;
    }

    /**
     * Orders each axis with min and max, so the corners may be given in any order and starts never
     * exceed ends.
     */
    public BoundingBox(Coordinate c1, Coordinate c2) {
        mLonStart = Math.min(c1.getLongitude(), c2.getLongitude());
        mLonEnd = Math.max(c1.getLongitude(), c2.getLongitude());
        mLatStart = Math.min(c1.getLatitude(), c2.getLatitude());
        mLatEnd = Math.max(c1.getLatitude(), c2.getLatitude());
    }

    /**
     * Writes only the non-legacy float form, so precision beyond float is lost; the stream
     * constructor with isLegacy false reads it back.
     */
    public void toStream(DataOutputStream stream) throws Exception {
        stream.writeFloat((float) mLonStart);
        stream.writeFloat((float) mLatStart);
        stream.writeFloat((float) mLonEnd);
        stream.writeFloat((float) mLatEnd);
    }

    private static double fromDegress1000(int number) {
        return ((double) number / 1000.0);
    }

    /**
     * Adds 0.5 then truncates: 12.3456 becomes 12346, while -12.3456 becomes -12345 because
     * truncation goes toward zero.
     */
    private static int toDegress1000(double value) {
        return (int) (value * 1000 + .5);
    }

    @Override
    public String toString() {
        return "" + mLonStart + ", " + mLatStart + ", " + mLonEnd
                        + ", " + mLatEnd;
    }

    /**
     * Width is measured along the latitude-end edge and height along the longitude-start edge. The
     * int cast binds before the division, so integer division drops the fraction: a distance of
     * 12345.6 gives 12.
     */
    public String getSizeKm() {
        Coordinate c1 = new Coordinate(mLatStart, mLonStart, 0);
        Coordinate c2 = new Coordinate(mLatEnd, mLonStart, 0);
        Coordinate c3 = new Coordinate(mLatEnd, mLonEnd, 0);
        int width = (int) c2.distance(c3) / 1000;

        int height = (int) c1.distance(c2) / 1000;

        return "" + width + "x" + height + "km";
    }

    /**
     * Whole thousandths of a degree with no decimal point, which sends serializeFromString down
     * its integer branch when read back.
     */
    public String serializeToString() {
        return new StringBuffer().append(toDegress1000(mLonStart))
                        .append(",").append(toDegress1000(mLatStart))
                        .append(",").append(toDegress1000(mLonEnd))
                        .append(",").append(toDegress1000(mLatEnd)).toString();
    }

    public void serializeFromString(String s) {
        String[] tokens = StringHelper.split(s, ',', 4);
        // Fewer than four comma-separated values is rejected with a RuntimeException.
        if (tokens.length < 4) {
            throw new RuntimeException(
                            "BoundingBox: Invalid String \"" + s + "\"!");
        }

        // Only the first value decides the format: with no '.' all four are read as thousandths of
        // a degree ("11500,48250,..." gives 11.5 and 48.25), otherwise all four as decimal
        // degrees; a later value containing '.' in integer mode makes Integer.valueOf throw
        // NumberFormatException.
        if (tokens[0].indexOf('.') == -1) {
            mLonStart = fromDegress1000(Integer.valueOf(tokens[0]).intValue());
            mLatStart = fromDegress1000(Integer.valueOf(tokens[1]).intValue());
            mLonEnd = fromDegress1000(Integer.valueOf(tokens[2]).intValue());
            mLatEnd = fromDegress1000(Integer.valueOf(tokens[3]).intValue());
        } else {
            mLonStart = Double.valueOf(tokens[0]).doubleValue();
            mLatStart = Double.valueOf(tokens[1]).doubleValue();
            mLonEnd = Double.valueOf(tokens[2]).doubleValue();
            mLatEnd = Double.valueOf(tokens[3]).doubleValue();
        }
    }

    public double getLatStart() {
        return mLatStart;
    }

    public void setLatStart(double latStart) {
        mLatStart = latStart;
    }

    public double getLatEnd() {
        return mLatEnd;
    }

    public void setLatEnd(double latEnd) {
        mLatEnd = latEnd;
    }

    public double getLonStart() {
        return mLonStart;
    }

    public void setLonStart(double lonStart) {
        mLonStart = lonStart;
    }

    public double getLonEnd() {
        return mLonEnd;
    }

    public void setLonEnd(double lonEnd) {
        mLonEnd = lonEnd;
    }

    /**
     * A negative difference is taken as wrapping and gets 180 added: start 80, end -80 gives 20.
     */
    public double getLatRange() {
        double dist = mLatEnd - mLatStart;

        if (dist < 0)
            return dist + 180;

        return dist;
    }

    /**
     * Same rule with 360: start 170, end -170 gives 20.
     */
    public double getLonRange() {
        double dist = mLonEnd - mLonStart;

        if (dist < 0)
            return dist + 360;

        return dist;
    }
    
    public void setBounds(double latStart, double latEnd, double lonStart, double lonEnd)
    {
    	mLatStart = latStart;
    	mLatEnd = latEnd;
    	mLonStart = lonStart;
    	mLonEnd = lonEnd;
    }

    /**
     * Shifts all four bounds with no wrapping or clamping, so a box can leave -90..90 or
     * -180..180.
     */
    public void move(double deltaLat, double deltaLon)
    {
    	mLatStart += deltaLat;
    	mLatEnd += deltaLat;
    	mLonStart += deltaLon;
    	mLonEnd += deltaLon;
    }
    
    /**
     * Pads every side by deltaDeg, so each axis grows by twice deltaDeg.
     */
    public static BoundingBox growBoundingBox(BoundingBox box, double deltaDeg)
    {
    	return new BoundingBox(box.getLonStart() - deltaDeg, box.getLatStart() - deltaDeg, box.getLonEnd() + deltaDeg, box.getLatEnd() + deltaDeg);
    }

	/**
	 * Returns the box covering both; when one argument is null the other is returned itself, not
	 * copied, and two nulls give null.
	 */
	public static BoundingBox join(BoundingBox upperLeft, BoundingBox bottomRight) {
		if(upperLeft == null)
		{
			upperLeft = bottomRight;
		}
		else if(bottomRight != null)
		{
			upperLeft = new BoundingBox(Math.min(upperLeft.getLonStart(), bottomRight.getLonStart())
					, Math.min(upperLeft.getLatStart(), bottomRight.getLatStart())
					, Math.max(upperLeft.getLonEnd(), bottomRight.getLonEnd())
					, Math.max(upperLeft.getLatEnd(), bottomRight.getLatEnd()));
		}
		return upperLeft;
	}

	public BoundingBox join(BoundingBox bb) {
		return join(this, bb);
	}
}
