/*
 * Holds a latitude/longitude rectangle as four doubles, with the start of each axis as its low
 * edge and the end as its high edge. Boxes are built from points, a margin, a stream or a string;
 * they are then tested for containment and overlap, merged, and written back out. A box from
 * createMinimalBox starts inverted, so repeated update calls grow it to the extent of the points
 * fed in. The binary form is four floats in lon-start, lat-start, lon-end, lat-end order, and the
 * string form stores thousandths of a degree as integers.
 */
package onyx.location;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import onyx.platform.Platform;
import onyx.util.MathUtil;

import fendelor.location.Coordinate;
import fendelor.util.StringHelper;

public class BoundingBox
{

    /**
     * This constant is null, so passing it to join yields the other box unchanged.
     */
    public static final BoundingBox NoBoundingBox = null;

    /////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Members //////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    private double mLonStart;
    private double mLatStart;
    private double mLonEnd;
    private double mLatEnd;

    /////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Constructors /////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    public static BoundingBox createMinimalBox()
    {
        // Start is the largest double and end the most negative, so the first update sets all four
        // edges to that point; until then containsLocation is false for every point.
        return new BoundingBox(Double.MAX_VALUE, Double.MAX_VALUE,
                -Double.MAX_VALUE, -Double.MAX_VALUE);
    }

    public void update(Coordinate p)
    {
        update(p.getLongitude(), p.getLatitude());
    }

    public void update(double lon, double lat)
    {
        // Each axis uses two separate ifs, not else-if, so one point can move both edges of an
        // inverted box. Example: after createMinimalBox, update(10, 50) gives lon 10..10 and lat
        // 50..50.
        if (lat > mLatEnd)
        {
            mLatEnd = lat;
        }
        if (lat < mLatStart)
        {
            mLatStart = lat;
        }

        if (lon > mLonEnd)
        {
            mLonEnd = lon;
        }
        if (lon < mLonStart)
        {
            mLonStart = lon;
        }
    }

    public static boolean intersects(BoundingBox b1, BoundingBox b2)
    {
        // The boxes overlap unless one lies wholly beyond the other on some axis; edges that only
        // touch still count because the comparisons are strict. Boxes whose start exceeds their
        // end are compared as plain numbers, not as wrapped ranges.
        return !(b1.getLatEnd() < b2.getLatStart() ||
                b1.getLonEnd() < b2.getLonStart() ||
                b2.getLonEnd() < b1.getLonStart() ||
                b2.getLatEnd() < b1.getLatStart());
                
    }

    public Coordinate getTopLeft()
    {
        // The north-west corner is the highest latitude with the lowest longitude; Coordinate
        // takes latitude first here.
        return new Coordinate(mLatEnd, mLonStart, 0.0F);
    }

    public Coordinate getBottomRight()
    {
        return new Coordinate(mLatStart, mLonEnd, 0.0F);
    }

    public Coordinate getCenter()
    {
        // The center is the plain mean of each axis: lat 10..20 with lon 30..50 gives (15, 40).
        return new Coordinate((mLatStart+mLatEnd)/2, (mLonStart+mLonEnd)/2, 0.0F);
    }
    
    public BoundingBox(String serializedString) throws Exception
    {
        serializeFromString(serializedString);
    }
    
    public BoundingBox(DataInputStream dis, boolean legacyMode) throws IOException
    {
        // The byte-swapped layout applies only when running on iPhone; on every other platform the
        // flag is forced off and plain floats are read.
        if (!Platform.Instance.isIphone()) {
            legacyMode = false;
        }
        
        // The read order must match toStream. Values pass through float in both modes, so
        // precision is that of a float.
        mLonStart = readFloatLegacy(dis, legacyMode);
        mLatStart = readFloatLegacy(dis, legacyMode);
        mLonEnd = readFloatLegacy(dis, legacyMode);
        mLatEnd = readFloatLegacy(dis, legacyMode);
    }

    public boolean containsLocation(Coordinate loc)
    {
        double lat = loc.getLatitude();
        double lon = loc.getLongitude();
        // All four edges are inclusive, and there is no wraparound handling.
        return lon >= mLonStart && lon <= mLonEnd && lat >= mLatStart && lat <= mLatEnd;
    }

    public boolean equalsBox(BoundingBox other, float epsilon)
    {
        // All four edges must match through MathUtil.equals with the same epsilon; other must not
        // be null.
        return MathUtil.equals(mLonStart, other.mLonStart, epsilon) &&
                MathUtil.equals(mLatStart, other.mLatStart, epsilon) &&
                MathUtil.equals(mLonEnd, other.mLonEnd, epsilon) &&
                MathUtil.equals(mLatEnd, other.mLatEnd, epsilon);
    }

    private float readFloatLegacy(DataInputStream dis, boolean legacyMode) throws IOException
    {
        float aFloat;
        if (legacyMode) {
            // iphone uses byte-swapped doubles, but only floats are wanted
            long mData_aBoundingBox_mLonStart_temp = MathUtil.endianswap(dis.readLong());
            // Legacy mode consumes eight bytes per value, reverses their order, reinterprets them
            // as a double, then narrows to float; normal mode consumes four bytes.
            double mData_aBoundingBox_mLonStart_db  = Double.longBitsToDouble(mData_aBoundingBox_mLonStart_temp);
            aFloat = (float) mData_aBoundingBox_mLonStart_db;
        } else {
            aFloat = dis.readFloat();
        }
        return aFloat;
    }

    public BoundingBox(Coordinate coordinate, double margin)
    {
        // The margin is in degrees on both axes, with no clamping: point lat 48, lon 16 with
        // margin 0.5 gives lon 15.5..16.5 and lat 47.5..48.5.
        mLonStart = coordinate.getLongitude() - margin;
        mLonEnd = coordinate.getLongitude() + margin;
        mLatStart = coordinate.getLatitude() - margin;
        mLatEnd = coordinate.getLatitude() + margin;
    }
    
    public BoundingBox(Coordinate p1, Coordinate p2)
    {
        // Taking min and max means the two corners may be passed in either order.
        mLonStart = Math.min(p1.getLongitude(), p2.getLongitude());
        mLonEnd = Math.max(p1.getLongitude(), p2.getLongitude());
        mLatStart = Math.min(p1.getLatitude(), p2.getLatitude());
        mLatEnd = Math.max(p1.getLatitude(), p2.getLatitude());
    }
    
    public BoundingBox(double lonStart, double latStart, double lonEnd, 
                       double latEnd)
    {
        // Values are stored as given without ordering checks, so start greater than end makes a
        // box that getLatRange and getLonRange treat as wrapped.
        mLonStart = lonStart;
        mLatStart = latStart;
        mLonEnd = lonEnd;
        mLatEnd = latEnd;
    }
        
    /////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Serialization ////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////
    
    public void toStream(DataOutputStream dos) throws Exception
    {
        // Each edge is narrowed to float, so a stream round trip keeps only float precision.
        dos.writeFloat((float)mLonStart);
        dos.writeFloat((float)mLatStart);
        dos.writeFloat((float)mLonEnd);
        dos.writeFloat((float)mLatEnd);
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Internal Helper Methods //////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Helper method that converts a degree value to a 1000th degress integer value.
     * @param degress Degree value to convert.
     * @return Integer multiplied by 1000.
     */
    private static int toDegress1000(double degress)
    {
        // Adding 0.5 and then truncating toward zero rounds non-negative values to nearest:
        // 12.3456 becomes 12346. For a negative value, -12.3456 becomes -12345.1, which truncates
        // to -12345.
        return (int)((1000.0*degress) + 0.5);
    }
    
    /**
     * Helper method that reverts the conversion process from toDegress1000.
     * @param degress1000 1000th degree integer value.
     * @return Degree value.
     */
    private static double fromDegress1000(int degress1000)
    {
        // Dividing by 1000.0 restores the value: 12346 becomes 12.346, so a string round trip
        // keeps three decimals.
        return degress1000/1000.0;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// String Serialization /////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////
    
    public String toString()
    {
        return mLonStart + ", " + mLatStart + ", " + mLonEnd + ", " + mLatEnd;
    }

    public String serializeToString()
    {
        StringBuffer sb = new StringBuffer();
        // The output has four comma-separated integers in lon, lat, lon, lat order, the same order
        // serializeFromString expects.
        sb.append(toDegress1000(mLonStart)).append(",");
        sb.append(toDegress1000(mLatStart)).append(",");
        sb.append(toDegress1000(mLonEnd)).append(",");
        sb.append(toDegress1000(mLatEnd));
        return sb.toString();
    }
    
    private void serializeFromString(String str) throws Exception
    {   
        // Fewer than four parts throws. A part that is not a plain integer makes Integer.valueOf
        // throw NumberFormatException.
        String[] strSplitted = StringHelper.split(str, ',', 4);
        if (strSplitted.length < 4)
        {
            throw new Exception("BoundingBox: Invalid String \"" + str + "\"!");
        }

        mLonStart = fromDegress1000(Integer.valueOf(strSplitted[0]));
        mLatStart = fromDegress1000(Integer.valueOf(strSplitted[1]));
        mLonEnd = fromDegress1000(Integer.valueOf(strSplitted[2]));
        mLatEnd = fromDegress1000(Integer.valueOf(strSplitted[3]));
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Public Methods ///////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////
    
    public double getLatStart()
    {
        return mLatStart;
    }

    public void setLatStart(double latStart)
    {
        mLatStart = latStart;
    }

    public double getLatEnd()
    {
        return mLatEnd;
    }

    public void setLatEnd(double latEnd)
    {
        mLatEnd = latEnd;
    }

    public double getLonStart()
    {
        return mLonStart;
    }

    public void setLonStart(double lonStart)
    {
        mLonStart = lonStart;
    }

    public double getLonEnd()
    {
        return mLonEnd;
    }

    public void setLonEnd(double lonEnd)
    {
        mLonEnd = lonEnd;
    }

    public double getLatRange()
    {
        // An end below its start is read as a range that wraps: latitude adds 180 and longitude
        // adds 360. Example: lon 170..-170 gives -340 + 360 = 20.
        double ret = mLatEnd - mLatStart;
        if (ret < 0) {
            ret += 180;
        }
        return ret;
    }

    public double getLonRange()
    {
        double ret = mLonEnd - mLonStart;
        if (ret < 0) {
            ret += 360;
        }
        return ret;
    }
    
    /**
     * The argument order here is lat, lat, lon, lon, unlike the four-double constructor, which
     * takes lon, lat, lon, lat.
     */
    public void setBounds(double latStart, double latEnd, double lonStart, double lonEnd)
    {
        mLatStart = latStart;
        mLatEnd   = latEnd;
        mLonStart = lonStart;
        mLonEnd   = lonEnd;
    }

    /**
     * All four edges shift by the given degrees without wrapping or clamping.
     */
    public void move(double deltaLat, double deltaLon)
    {
        this.mLatStart += deltaLat;
        this.mLatEnd += deltaLat;
        this.mLonStart += deltaLon;
        this.mLonEnd += deltaLon;
    }
    
    public static BoundingBox growBoundingBox(BoundingBox boundingBox, double rad)
    {
        // The result is a new box with every edge pushed out by rad degrees, and the input box is
        // left unchanged.
        return new BoundingBox(
                boundingBox.getLonStart() - rad,
                boundingBox.getLatStart() - rad,
                boundingBox.getLonEnd() + rad,
                boundingBox.getLatEnd() + rad
        );
    }
    
    public static BoundingBox join(BoundingBox bb1, BoundingBox bb2)
    {
    	BoundingBox bb;
    	// If one argument is null, the other object itself is returned rather than a new box, and
    	// two nulls give null. Only two non-null boxes produce a new box, using plain min and max.
    	if (bb1 == null)
        {
            bb = bb2;
        }
    	else if (bb2 == null)
        {
            bb = bb1;
        }
    	else
    	{	
    		bb = new BoundingBox(
                    Math.min(bb1.getLonStart(), bb2.getLonStart()),
                    Math.min(bb1.getLatStart(), bb2.getLatStart()),
                    Math.max(bb1.getLonEnd(), bb2.getLonEnd()),
                    Math.max(bb1.getLatEnd(), bb2.getLatEnd())
    		);
    	}
    	return bb;
    }
    public BoundingBox join(BoundingBox bb)
    {
    	// Because this is never null, the result is never null; a null bb returns this same
    	// object.
    	return join(this, bb);
    }
    
    public static BoundingBox withLatStartEndLonStartEnd(double mLatStart, double mLatEnd, double mLonStart, 
                                                          double mLonEnd)
    {
        // The lat-first arguments are reordered into the constructor's lon-first order.
        return new BoundingBox(mLonStart, mLatStart, mLonEnd, mLatEnd);
    }
}
