/*
 * Decides whether a position lies inside an area given as latitude/longitude pairs, working in map
 * tile indices for zooms 7 to 15. Both constructors flatten their input into a lat,lon array. init
 * converts that array to tiles per zoom, keeping a min/max tile box for every zoom and the full
 * vertex list for zooms 12 and up. contains checks the box first and, from zoom 12 on, runs a
 * ray-casting test against the vertices; zooms outside 7 to 15 yield false.
 */
package shared.onyx.location;

import onyx.location.BoundingBox;
import fendelor.location.Coordinate;
import shared.onyx.log.OnyxLogger;
import fendelor.track.Track;
import fendelor.track.TrackPoint;
import shared.onyx.util.VectorNS;

// class to calculate whether a point is within the map area
public class OsmBoundingPolygon {
    private static final int BOUNDING_MIN_ZOOM = 7;
    private static final int BOUNDING_MAX_ZOOM = 15;
    private static final int BOUNDING_POLY_ZOOM = 12;
    private static final int BOUNDING_MIN_IDX = 0;
    private static final int BOUNDING_MAX_IDX = BOUNDING_MIN_IDX + 1;

    /**
     * Indexed by zoom minus zoomStart; the min and max Points are separate objects mutated in
     * place as vertices arrive.
     */
    private Point[][] boundingPoints; // min and max point for each zoom level
    /**
     * Rows for zooms below 12 are allocated but stay filled with nulls.
     */
    private Point[][] polygonPoints; // for z=12 and greater,
    // points for tile outline
    private int zoomStart = 0;

    // create from a rectangle like "8.26,53.01,8.38,53.47,10,18"
    // other data is optional / ignored
    public OsmBoundingPolygon(String boxStr) {
        // All values are parsed and later taken pairwise as latitude then longitude; fewer than
        // four values are rejected.
        String[] values = boxStr.split(",");
        if (values.length < 4)
            throw new RuntimeException("BoundingBox: Invalid String \""
                    + boxStr + "\"!");

        double[] polygonData = new double[values.length];
        for (int i = 0; i < values.length; i++)
            polygonData[i] = Double.valueOf(values[i]);

        init(polygonData, BOUNDING_MIN_ZOOM, BOUNDING_MAX_ZOOM);
    }

    // create from a track
    public OsmBoundingPolygon(Track track) {
        VectorNS<TrackPoint> trackPoints = track.getTrackPoints();
        double[] polygonData = new double[2 * trackPoints.size()];

        int idx = 0;
        int size = trackPoints.size();
        for (int i = 0; i < size; i++) {
            Coordinate coord = trackPoints.get(i);
            polygonData[idx++] = coord.mLatitude;
            polygonData[idx++] = coord.mLongitude;
        }

        init(polygonData, BOUNDING_MIN_ZOOM, BOUNDING_MAX_ZOOM);
    }

    /**
     * Expects at least one lat,lon pair, because the final offset step reads the min/max Points
     * that only the first vertex creates.
     */
    private void init(double[] polygonData, int minZoom, int maxZoom) {
        // create data structures
        int numPoly = polygonData.length / 2;
        // With 7 and 15 this gives nine zoom rows, index 0 being zoom 7.
        int numZooms = maxZoom - minZoom + 1;
        zoomStart = minZoom;

        polygonPoints = new Point[numZooms][numPoly];
        boundingPoints = new Point[numZooms][2];

        // fill in bounding box data, overwrite for each zoom start at lowest,
        // but to highest last
        // -> highest points for each zoom level
        for (int zoom = zoomStart; zoom <= maxZoom; zoom++) {
            int idx2 = 0;
            int idx = 0;

            while (idx2 < polygonData.length) {
                // Arguments are swapped because the array holds latitude before longitude.
                Point p = toXyPoint(polygonData[idx2 + 1], polygonData[idx2],
                        zoom);
                updateBoundingBoxPoints(p, zoom);
                updateBoundingPolygonPoints(p, idx, zoom);
                idx2 += 2;
                idx += 1;
            }
        }

        // add a bit of offset to boundingPoints to be sure that all points are
        // covered
        addOffsetToBoundingBoxPoints(0, 1);
    }

    public boolean contains(Coordinate pos, int zoom) {
        Point p = toXyPoint(pos, zoom);

        return contains(p.x, p.y, zoom);
    }

    /**
     * The box test runs first; below zoom 12 no polygon is stored, so passing the box counts as
     * inside.
     */
    public boolean contains(int x, int y, int zoom) {
        if (containsBox(x, y, zoom)) {
            if (zoom >= BOUNDING_POLY_ZOOM) {
                return containsPoly(x, y, zoom);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean containsBox(int x, int y, int zoom) {
        try {
            // A zoom below 7 gives a negative index and one above 15 runs past the array; the
            // resulting exception is caught and treated as outside.
            int zoomIndex = zoom - zoomStart;
            Point minP = boundingPoints[zoomIndex][BOUNDING_MIN_IDX];
            Point maxP = boundingPoints[zoomIndex][BOUNDING_MAX_IDX];

            // Bounds are inclusive, and the max side already includes the extra tile added in
            // init.
            return ((maxP.x >= x) && (minP.x <= x) && (maxP.y >= y) && (minP.y <= y));
        } catch (Exception e) {
            OnyxLogger.error("containsBox(" + x + ", " + y + ") failed " + e.getMessage(), e);
            return false;
        }
    }

    private boolean containsPoly(float x, float y, int zoom) {
        // ray casting: toggle on every polygon edge crossed by a horizontal ray
        int zoomIndex = zoom - zoomStart;
        if (zoomIndex < 0) {
            OnyxLogger.error("Oje!");
        }
        int poly_count = polygonPoints[zoomIndex].length;
        int i, j;
        boolean oddNodes = false;

        // j starts at the last vertex, so the closing edge back to vertex 0 is tested first.
        j = poly_count - 1;
        for (i = 0; i < poly_count; i++) {
            // Edge i-j toggles the result when it straddles the horizontal line at y and its
            // crossing lies right of x. Straddling guarantees a non-zero denominator, and the
            // float operands keep the crossing point fractional.
            if ((((polygonPoints[zoomIndex][i].y > y) != (polygonPoints[zoomIndex][j].y > y)) && (x < (polygonPoints[zoomIndex][j].x - polygonPoints[zoomIndex][i].x)
                    * (y - polygonPoints[zoomIndex][i].y)
                    / (polygonPoints[zoomIndex][j].y - polygonPoints[zoomIndex][i].y)
                    + polygonPoints[zoomIndex][i].x))) {
                oddNodes = !oddNodes;
            }
            j = i;
        }

        return oddNodes;
    }

    private Point toXyPoint(Coordinate pos, int zoom) {
        return toXyPoint(pos.mLongitude, pos.mLatitude, zoom);
    }

    /**
     * Slippy-map tile numbering: at zoom 12, lon 0 and lat 0 give x = 0.5*4096 = 2048 and y =
     * (1-0)/2*4096 = 2048.
     */
    private Point toXyPoint(double lon, double lat, int zoom) {
        int xtile = (int) Math.floor((lon + 180) / 360 * (1 << zoom));
        int ytile = (int) Math.floor((1 - Math.log(Math.tan(Math.toRadians(lat))
                + 1 / Math.cos(Math.toRadians(lat)))
                / Math.PI)
                / 2 * (1 << zoom));
        // Results are clamped to 0..2^zoom-1, so lon 180 at zoom 12 (4096) becomes 4095 and
        // extreme latitudes stay on the grid.
        if (xtile < 0)
            xtile = 0;
        if (xtile >= (1 << zoom))
            xtile = ((1 << zoom) - 1);
        if (ytile < 0)
            ytile = 0;
        if (ytile >= (1 << zoom))
            ytile = ((1 << zoom) - 1);

        return new Point(xtile, ytile);
    }

    private void updateBoundingPolygonPoints(Point newP, int index, int zoom) {
        if (zoom >= BOUNDING_POLY_ZOOM) {
            polygonPoints[zoom - zoomStart][index] = newP;
        }
    }

    private void updateBoundingBoxPoints(Point newP, int zoom) {
        int zoomIndex = zoom - zoomStart;
        Point minP = boundingPoints[zoomIndex][BOUNDING_MIN_IDX];
        Point maxP = boundingPoints[zoomIndex][BOUNDING_MAX_IDX];

        // The first vertex creates two distinct Points; sharing one object would let later min and
        // max updates overwrite each other.
        if (minP == null) {
            boundingPoints[zoomIndex][BOUNDING_MIN_IDX] = new Point(newP.x, newP.y);
            boundingPoints[zoomIndex][BOUNDING_MAX_IDX] = new Point(newP.x, newP.y);
        } else {
            // else-if is enough because min never exceeds max once both start at the first vertex.
            if (newP.x > maxP.x) {
                maxP.x = newP.x;
            } else if (newP.x < minP.x) {
                minP.x = newP.x;
            }
            if (newP.y > maxP.y) {
                maxP.y = newP.y;
            } else if (newP.y < minP.y) {
                minP.y = newP.y;
            }
        }
    }

    /**
     * Called from init with (0, 1), so only the max corner grows, by one tile in x and y.
     */
    private void addOffsetToBoundingBoxPoints(int offsetMin, int offsetMax) {
        for (int zoom = 0; zoom < boundingPoints.length; zoom++) {
            Point minP = boundingPoints[zoom][BOUNDING_MIN_IDX];
            Point maxP = boundingPoints[zoom][BOUNDING_MAX_IDX];

            minP.x -= offsetMin;
            minP.y -= offsetMin;
            maxP.x += offsetMax;
            maxP.y += offsetMax;
        }
    }

    /**
     * Prints to stdout; below zoom 12 every entry prints as null.
     */
    void showPoints(int zoom) {
        int z = zoom - zoomStart;
        for (Point p : polygonPoints[z]) {
            System.out.println(p);
        }
    }

    /**
     * Returns the tile range including the max offset, with the same zoom limits as containsBox
     * but no exception handling.
     */
    BoundingBox getBoundingBox(int zoom) {
        int zoomIndex = zoom - zoomStart;
        Point minP = boundingPoints[zoomIndex][BOUNDING_MIN_IDX];
        Point maxP = boundingPoints[zoomIndex][BOUNDING_MAX_IDX];
        return new BoundingBox(minP.x, minP.y, maxP.x, maxP.y);
    }

    private static class Point {
        public int x;
        public int y;

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "x=" + x + " y=" + y;
        }
    }
}
