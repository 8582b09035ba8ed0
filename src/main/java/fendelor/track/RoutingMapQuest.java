/*
 * Builds a route request from the first and last of the given positions, the language and the
 * routing mode, fetches the JSON response through FileIo, and fills a new Track from it. The
 * compressed route shape is decoded into track points first. Then maneuvers whose turn type maps
 * to a left or right command are added as navigation POIs. TurnType ties the service's numeric
 * turn codes to NavCommandType, and codes without a command produce no POI. With Debug set, the
 * raw response text is also kept in DebugResultString.
 */
package fendelor.track;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import onyx.json.JSONArray;
import onyx.json.JSONObject;
import onyx.json.JSONTokener;
import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.nav.NavCommandType;

import fendelor.io.FileIo;
import fendelor.location.Coordinate;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

/** Routing based on the MapQuest route response format. */
public class RoutingMapQuest implements IRoutingService
{
    /**
     * Closed set of numeric turn codes 0 to 18; each instance registers itself in All when
     * constructed, and fromInt looks codes up there.
     */
    public static class TurnType
    {
        /**
         * Turn types given this null command are skipped by loadNavPoints, so only the plain,
         * sharp and ramp left and right turns become nav points.
         */
        private static final NavCommandType NotUsed = null;
        /**
         * Must stay declared above the constants: static fields initialize in source order, and
         * each constructor call adds to this vector, which would otherwise still be null.
         */
        private static VectorNS<TurnType> All = new VectorNS<TurnType>();

        /**
         * Linear scan over All; a code outside 0 to 18 returns null, which loadNavPoints treats as
         * no nav point.
         */
        public static TurnType fromInt(int value)
        {
            for (TurnType lTI : All)
            {
                if (lTI.getValue() == value) { return lTI; }
            }
            return null;
        }

        public static final TurnType Straight = new TurnType(0, NotUsed);
        public static final TurnType SlightRight = new TurnType(1, NotUsed);
        public static final TurnType Right = new TurnType(2, NavCommandType.TurnRight);
        public static final TurnType SharpRight = new TurnType(3, NavCommandType.TurnRight);
        public static final TurnType Reverse = new TurnType(4, NotUsed);
        public static final TurnType SharpLeft = new TurnType(5, NavCommandType.TurnLeft);
        public static final TurnType Left = new TurnType(6, NavCommandType.TurnLeft);
        public static final TurnType SlightLeft = new TurnType(7, NotUsed);
        public static final TurnType RightUturn = new TurnType(8, NotUsed);
        public static final TurnType LeftUturn = new TurnType(9, NotUsed);
        public static final TurnType RightMerge = new TurnType(10, NotUsed);
        public static final TurnType LeftMerge = new TurnType(11, NotUsed);
        public static final TurnType RightOnRamp = new TurnType(12, NavCommandType.TurnRight);
        public static final TurnType LeftOnRamp = new TurnType(13, NavCommandType.TurnLeft);
        public static final TurnType RightOffRamp = new TurnType(14, NavCommandType.TurnRight);
        public static final TurnType LeftOffRamp = new TurnType(15, NavCommandType.TurnLeft);
        public static final TurnType RightFork = new TurnType(16, NotUsed);
        public static final TurnType LeftFork = new TurnType(17, NotUsed);
        public static final TurnType StraightFork = new TurnType(18, NotUsed);

        private int value;
        private NavCommandType navCommandType;

        public int getValue()
        {
            return value;
        }

        public NavCommandType getNavCommandType()
        {
            return navCommandType;
        }

        private TurnType(int value, NavCommandType navCommandType)
        {
            this.value = value;
            this.navCommandType = navCommandType;
            All.addElement(this);
        }

        public String toString()
        {
            return "Turntype: " + this.getValue();
        }
    }

    /**
     * shapeFormat=cmp requests the compressed shape string that decompressMapquestShapeComp
     * parses.
     */
    private final static String FixOptions = "&outFormat=json&narrativeType=none&shapeFormat=cmp&generalize=0";
    private final static String UrlPart1 = "http://lic.routing.example/route?" + FixOptions;

    /**
     * When true, the response is buffered and its text stored in DebugResultString before parsing;
     * false by default, so the stream is parsed directly.
     */
    boolean Debug;
    String DebugResultString;

    @Override
    public Track getRoute(Coordinate[] positions, String langCode, RoutingMode routingMode) throws Exception
    {
        // placeholder path; the track is filled from the route response
        Track loadedTrack = new Track(false, "file://c:/dev/fendelor/web/sample/mk33.trk");
        loadedTrack.setFilter(false);

        StringBuffer sb = new StringBuffer();
        sb.append(UrlPart1);

        // 'de' is de_DE etc
        if (langCode != null)
        {
            // Only en, de and fr map to a locale; any other code, or null, sends the request
            // without one.
            String mapQuestLang = null;
            if (langCode.equals("en"))
            {
                mapQuestLang = "en_US";
            }
            else if (langCode.equals("de"))
            {
                mapQuestLang = "de_DE";
            }
            else if (langCode.equals("fr"))
            {
                mapQuestLang = "fr_FR";
            }
            if (mapQuestLang != null)
            {
                sb.append("&locale=").append(mapQuestLang);
            }
        }

        // Only the first and last positions go into the request; points between them are not sent.
        // The check comes after the locale step but before any network access.
        if (positions.length < 2) { throw new Exception("We need atleast 2 positions to generate a route."); }
        Coordinate startp = positions[0];
        Coordinate endp = positions[positions.length - 1];

        sb.append("&from=").append(String.valueOf(startp.getLatitude())).append(",").append(String.valueOf(startp.getLongitude()));
        sb.append("&to=").append(String.valueOf(endp.getLatitude())).append(",").append(String.valueOf(endp.getLongitude()));

        // A mode other than these three, including null, adds no routeType parameter.
        if (routingMode == RoutingMode.Foot)
        {
            sb.append("&routeType=pedestrian");
        }
        else if (routingMode == RoutingMode.Bike)
        {
            sb.append("&routeType=bicycle");
        }
        else if (routingMode == RoutingMode.Car)
        {
            sb.append("&routeType=fastest");
        }

        String urlStr = sb.toString();

        // process runs the request and hands the response stream to this override, which writes
        // into loadedTrack; getRoute returns that track afterwards.
        new FileIo(urlStr)
        {
            @Override
            protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception
            {
                JSONObject jobj;
                if (Debug)
                {
                    // The stream can be read only once, so it is copied to a byte array used both
                    // for the debug string (decoded with the platform default charset) and for
                    // parsing.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    copyStreamContent(istream, bos);
                    DebugResultString = new String(bos.toByteArray());
                    jobj = new JSONObject(new JSONTokener(new ByteArrayInputStream(bos.toByteArray())));
                }
                else
                {
                    jobj = new JSONObject(new JSONTokener(istream));
                }

                String shapeStr = jobj.getJSONObject("route").getJSONObject("shape").getString("shapePoints");

                // Five digits means each decoded integer unit is 0.00001 degrees.
                decompressMapquestShapeComp(shapeStr, 5, loadedTrack);

                // Shape points are added before nav points; nav-point failures are caught inside
                // loadNavPoints and do not stop the route from being returned.
                loadNavPoints(jobj, loadedTrack);
            }
        }.process();
        return loadedTrack;
    }

    protected static void loadNavPoints(JSONObject jobj, Track loadedTrack)
    {
        // include maneuvers whose turn type maps to a nav command type
        try
        {
            // Any missing key, wrong type or other exception ends the loops and is only logged, so
            // the track keeps its shape and any nav points added before the failure.
            JSONArray legs = jobj.getJSONObject("route").getJSONArray("legs");
            for (int i = 0; i < legs.length(); i++)
            {
                JSONArray manoevers = ((JSONObject) legs.get(i)).getJSONArray("maneuvers");
                for (int z = 0; z < manoevers.length(); z++)
                {
                    JSONObject man = (JSONObject) manoevers.get(z);
                    TurnType turnType = TurnType.fromInt(man.getInt("turnType"));
                    if (turnType != null && turnType.getNavCommandType() != null)
                    {
                        double lat = man.getJSONObject("startPoint").getDouble("lat");
                        double lon = man.getJSONObject("startPoint").getDouble("lng");

                        // Altitude is set to 0; the POI sits at the maneuver's start point.
                        Coordinate pos = new Coordinate(lat, lon, 0.0f);

                        System.out.println("turnType: " + turnType.getValue() + " / " + pos);

                        Poi poi = new Poi("", OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory(), pos);
                        poi.setNavCommandType(turnType.getNavCommandType());
                        loadedTrack.addOrUpdatePoi(poi);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.logErrorNoUi("loadNavPoint failed " + e.getMessage(), e);
        }
    }

    /**
     * @see fendelor.track.IRoutingService#getRoutingServiceId()
     */
    @Override
    public String getRoutingServiceId()
    {
        return "#MapQuest";
    }

    /** Decodes the compressed shape format (delta encoded lat/lng pairs) and adds the points to the track. */
    private static void decompressMapquestShapeComp(String encoded, int precisionDigits, Track track) throws Exception
    {
        // For 5 digits this is 0.00001, the factor that turns the accumulated integers into
        // degrees.
        double precision = Math.pow(10.0D, -precisionDigits);
        int shift = 0;
        int index = 0;
        // lat and lng are running sums: each encoded value is a delta from the previous point, so
        // the first point's deltas are absolute.
        double lat = 0.0D;
        double lng = 0.0D;
        int len = encoded.length();
        while (true)
        {
            if (index >= len) return;
            int result = 0;
            int b;
            do
            {
                char temp = encoded.charAt(index);
                index++;
                // Each character carries 5 data bits after subtracting '?' (63); a value of 32 or
                // more has the continuation bit set, meaning more chunks of the same number
                // follow, least significant first.
                b = (byte) (temp - '?');
                result |= (b & 0x1F) << shift;
                shift += 5;
                // Latitude is complete. A set low bit means negative: result >> 1 XOR all ones is
                // the bitwise NOT, so result 1 gives -1 and result 2 gives +1. Example: 'A' is 2,
                // a +1 delta, and '?' is 0, so "A?" at the start yields 0.00001, 0.
                if (b < 32)
                {
                    lat += ((result & 0x1) == 0 ? result >> 1 : (result >> 1 ^ 0xFFFFFFFF));
                    shift = 0;
                    result = 0;
                    // The longitude is read right after its latitude with no end-of-string check,
                    // so input ending mid-pair makes charAt throw out of this method.
                    do
                    {
                        b = (byte) (encoded.charAt(index) - '?');
                        result |= (b & 0x1F) << shift;
                        shift += 5;
                        index++;
                    } while (b >= 32);

                    lng += ((result & 0x1) == 0 ? result >> 1 : (result >> 1 ^ 0xFFFFFFFF));
                    double latitude = lat * precision;
                    double longitude = lng * precision;
                    Coordinate coordinate = new Coordinate(latitude, longitude, 0f);
                    TrackPoint trackPoint = new TrackPoint(coordinate, null, null, 0L);
                    track.addQualifiedPoint(trackPoint);
                    // One track point per lat/lng pair; break returns to the outer loop, which
                    // stops without error only when the string ends exactly after a pair.
                    break;
                }
            } while (true);
            // shift still holds the longitude's bit count; resetting it makes the next latitude
            // start at bit 0.
            shift = 0;
        }
    }
}
