/*
 * Loads point lists for playback and interpolates between points. load chooses a source from the
 * name. No name gives a stationary default list, a ".trk" name is read as a track, and any other
 * name is read line by line through GPSPoint's string constructor. toFullPath resolves names by
 * trying the name as given, then the application directory, then that directory's "tracks"
 * subfolder.
 */
package javax.microedition.location;

import java.io.InputStream;
import java.io.OutputStream;

import onyx.util.LibMain;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import fendelor.location.Coordinate;
import fendelor.track.Track;
import shared.onyx.track.TrackParameters;
import fendelor.track.TrackPoint;
import shared.onyx.util.VectorNS;

public final class GPSPointUtil
{
    private GPSPointUtil()
    {
    }

    /**
     * The extension test ignores case, so ".TRK" also selects the track loader.
     */
    public static VectorNS<GPSPoint> load(String gps) throws Exception
    {
        if (gps == null)
        {
            return loadDefault();
        }
        
        if (gps.toLowerCase().endsWith(".trk"))
        {
            return loadTrack(gps);
        }
        
        return loadNmea(gps);
    }
    
    /**
     * Only the position is interpolated. Satellites, course, speed and accuracy come from g1,
     * while state, vertical accuracy and total distance keep their defaults. Example: t = 0.25
     * between latitudes 47.0 and 48.0 gives 47.25.
     */
    public static GPSPoint interpolate(GPSPoint g1, GPSPoint g2, float t)
    {
        GPSPoint current = new GPSPoint();
        current.mCoord = interpolate(g1.mCoord, g2.mCoord, t);
        current.mSatellites = g1.mSatellites;
        current.mCourse = g1.mCourse;
        current.mSpeed = g1.mSpeed;
        current.mAccuracy = g1.mAccuracy;
        
        return current;
    }

    /**
     * Plain linear interpolation of each component, with no great-circle correction.
     */
    private static Coordinate interpolate(Coordinate c1, Coordinate c2, float t)
    {
        double lat = c1.getLatitude() + (c2.getLatitude() - c1.getLatitude()) * t;
        double lon = c1.getLongitude() + (c2.getLongitude() - c1.getLongitude()) * t;
        float alt = c1.getAltitude() + (c2.getAltitude() - c1.getAltitude()) * t;
        return new Coordinate(lat, lon, alt);
    }

    private static VectorNS<GPSPoint> loadDefault()
    {
        VectorNS<GPSPoint> points = new VectorNS<GPSPoint>();
        GPSPoint p = new GPSPoint();
        p.mCoord = new Coordinate(47.69, 13.1, 400);
        p.mSatellites = 5;
        p.mCourse = 0;
        p.mSpeed = 0;
        p.mAccuracy = 1;
        
        // The same GPSPoint instance is added every time, so changing one entry changes them all.
        for (int i = 0; i < 10000; i++)
        {
            points.add(p);
        }
        
        return points;
    }
    
    private static GPSPoint toGpsPoint(TrackPoint p)
    {
        GPSPoint result = new GPSPoint();
        // The track point itself becomes the coordinate, so the altitude change below also
        // modifies the track point. A speed of -1 tells GPSPointPlayer to substitute its playback
        // speed.
        result.mCoord = p;
        result.mSatellites = 5;
        result.mCourse = 0;
        result.mSpeed = -1;
        result.mAccuracy = 1;
        
        if (result.mCoord.getAltitude() == 0)
        {
            result.mCoord.mAltitude = 1;
        }
        
        return result;
    }

    private static VectorNS<GPSPoint> loadTrack(String name) throws Exception
    {
        Track track = Track.loadTrack(new TrackParameters(), toFullPath(name));

        VectorNS<GPSPoint> result = new VectorNS<GPSPoint>();
        for (int i = 0; i < track.getTrackPointCount(); i++)
        {
            result.add(toGpsPoint(track.getTrackPoint(i)));
        }
        
        return result;
    }

    private static VectorNS<GPSPoint> loadNmea(String name) throws Exception
    {
        final VectorNS<GPSPoint> points = new VectorNS<GPSPoint>();
        new FileIo(toFullPath(name))
        {
            @Override
            protected void process(InputStream is, OutputStream os, Object p) throws Exception
            {
                BufferedReader2 reader = new BufferedReader2(is);
                while (true)
                {
                    String line = reader.readLine();
                    if (line == null)
                    {
                        break;
                    }
                    
                    line = line.trim();
                    // Every line becomes a point, including lines without the "LOC" marker, which
                    // produce points with default values.
                    GPSPoint point = new GPSPoint(line);
                    points.add(point);
                }
            }
        }.process();

        return points;
    }

    /**
     * If none of the candidates exists, the name is returned unchanged and the loader deals with
     * the missing file.
     */
    private static String toFullPath(String name) throws Exception
    {
        if (FileIo.existsDirect(name))
        {
            return name;
        }
        
        String result = tryFolder(LibMain.getContext().getApplicationDir(), name);
        if (result != null)
        {
            return result;
        }
        
        result = tryFolder(LibMain.getContext().getApplicationDir(), FileIo.combinePath("tracks", name));
        if (result != null)
        {
            return result;
        }
        
        return name;
    }

    /**
     * Returns the combined path only if it exists, otherwise null, so the caller tries its next
     * candidate.
     */
    private static String tryFolder(String root, String name)
    {
        String result = FileIo.combinePath(root, name);
        return FileIo.existsDirect(result) ? result : null;
    }
}
