package shared.onyx.map.overlay;

import onyx.clustering.Point2d;
import shared.onyx.geometry.Polygon2d;
import fendelor.location.Coordinate;
import fendelor.map.overlay.OverlayCoordinate;
import shared.onyx.util.VectorNS;
import fendelor.map.overlay.PolygonOverlay;

/**
 * An <code>AOverlay</code> implementation representing a flight zone
 */
public class FlightZoneOverlay extends PolygonOverlay
{
    private String ac;
    private String description;
    private String low;
    private String high;
    private int altitudeLow;
    private int altitudeHigh;
    private Polygon2d polygon2d;

    public void setPolygon(Polygon2d polygon2d)
    {
        // Keeps the polygon for containsPoint and mirrors it into mPoints for clustering. Point2d
        // y is latitude, x is longitude, and altitude is 0.
        this.polygon2d = polygon2d;
        VectorNS<OverlayCoordinate> coordinates = new VectorNS<>();
        for (Point2d point2d : polygon2d.getPoints())
        {
            coordinates.add(new OverlayCoordinate(new Coordinate(point2d.y,point2d.x,0f)));
        }
        this.mPoints = coordinates.toArray(new OverlayCoordinate[coordinates.size()]);
    }

    /**
     * p must use x = longitude and y = latitude, as setPolygon assumes.
     */
    public boolean containsPoint(Point2d p)
    {
        return polygon2d.contains(p);
    }

    public String getLow()
    {
        return low;
    }

    public void setLow(String low)
    {
        // Parsed before storing, so a height that throws leaves both fields unchanged.
        this.altitudeLow = toHeight(low);
        this.low = low;
    }

    public String getHigh()
    {
        return high;
    }

    public void setHigh(String high)
    {
        // The text is stored before parsing; if toHeight throws, high is already replaced while
        // altitudeHigh keeps its old value.
        this.high = high;
        this.altitudeHigh = toHeight(high);
    }

    public String getAc()
    {
        return ac;
    }

    public void setAc(String ac)
    {
        this.ac = ac;
    }

    public String getDescription()
    {

        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }



    /**
     * Inclusive at both bounds, in the meters produced by toHeight.
     */
    public boolean doesMatchForAltitude(float altitude)
    {
        return this.altitudeLow <= altitude && altitude <= this.altitudeHigh;
    }

    /**
     * Get Lower Altitude of FlightZone (in meters)
     *
     * @return Lower Altitude of FlightZone
     */
    public int getAltitudeLow()
    {
        return this.altitudeLow;
    }

    /**
     * Get Upper Altitude of FlightZone (in meters)
     *
     * @return Upper Altitude of FlightZone
     */
    public int getAltitudeHigh()
    {
        return this.altitudeHigh;
    }


    /**
     * Converts a String defining a Height into a numeric value (in Meters)
     *
     * @param height
     *            String Defining Height
     * @return Height (in Meters)
     */
    static int toHeight(final String height)
    {
        // parse flight level
        if ((height.charAt(0) == 'F') && (height.charAt(1) == 'L'))
        {
            // substring(3) skips "FL" and one separator: "FL 095" gives 9500 ft, which is 2850 m.
            // Inputs shorter than two characters throw here.
            return toMeter(Integer.valueOf(height.substring(3)).intValue() * 100);
        }

        // Special case "msl"
        if (height.equalsIgnoreCase("msl"))
        {
            return 0;
        }

        // parse meter above mean sea level
        else if (height.endsWith("msl"))
        {
            // This suffix test is case-sensitive, unlike the "msl" test above. "5000 msl" gives
            // 5000 ft, which is 1500 m; a lowercase "fl" before the number is dropped.
            int idx = height.length() - 3;

            // trim trailing " "
            String substring = height.substring(0, idx).trim();

            // trim trailing "FL"
            if (substring.endsWith("fl"))
            {
                idx = substring.length() - 2;
                substring = substring.substring(0, idx);
            }

            try
            {
                return toMeter(Integer.valueOf(substring));
            }
            catch (final Exception ignore)
            {
            } // FL numbers not parseable
        }

        // parse meter above ground
        else if (height.endsWith("agl"))
        {
        }
        else if (!height.equals("UNLTD"))
        {
            throw new RuntimeException("Unknown Height '" + height + "'");
        }
        else
        {
            // "UNLTD" maps to 1000000 m, so any realistic altitude lies below it.
            return 1000000;
        }

        // Reached for "agl" heights and for msl values that fail to parse: both become 0.
        return 0;

    }

    public String getInfo()
    {
        return ac + " " + description+ " "+low+"/"+high;
    }


    @Override
    public int hashCode()
    {
        // Identity is the info text only, so zones with equal ac, description and limits are equal
        // whatever their polygon. Duplicate suppression in InMemoryOverlaySource drops such zones.
        return getInfo().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof FlightZoneOverlay)
        {
            return getInfo().equals(((FlightZoneOverlay)obj).getInfo());
        }

        return false;
    }


    /**
     * Converts an Integer Height in Feet to Height in Meters
     *
     * @param height_feet
     *            Height in Feet
     * @return Height in Metres
     */
    static int toMeter(final int height_feet)
    {
        // Integer arithmetic truncates: 1000 ft gives 300 m, and 95 ft gives 28 m.
        return height_feet * 3 / 10;
    }

    public String toString()
    {
        return getInfo();
    }
}
