/*
 * Holds one position sample and can be built from a text line in the key=value format that
 * toString writes. The string constructor looks for the "LOC" marker and fills fields from the
 * pairs after it. toString emits the same keys, so its output can be parsed back once the marker
 * and a separator are put in front of it. mTotalDistance is neither parsed nor printed;
 * GPSPointPlayer fills it with the cumulative path length.
 */
package javax.microedition.location;

import fendelor.location.Coordinate;
import fendelor.util.Log;
import fendelor.util.StringTokenizer;

public class GPSPoint
{
    public Coordinate mCoord = new Coordinate(true);
    public int mSatellites;
    public int mState;
    public float mCourse;
    public float mSpeed;
    public float mAccuracy;
    public float mVerticalAccuracy;

    /**
     * Distance along the path from the first point, in the units Coordinate.distance returns; it
     * stays 0 unless a player sets it.
     */
    public double mTotalDistance;

    public GPSPoint()
    {
    }

    public GPSPoint(String sLine) 
    {
        int pos = sLine.indexOf("LOC");
        // A line without "LOC" leaves every field at its initial value.
        if (pos != -1) 
        {
            // parameters follow the "LOC" marker and a separator, as "key=value" pairs split by ';'
            StringTokenizer st = new StringTokenizer(sLine.substring(pos + 4), ";");
            // A malformed number stops parsing at that pair. Fields set before it keep their
            // values, the rest keep their defaults, and the error is only logged.
            try 
            {
                while (st.hasMoreTokens())
                {
                    String sParam = st.nextToken().trim();
                    int iPos = sParam.indexOf("=");
                    if (iPos != -1) 
                    {
                        String sValue = sParam.substring(iPos + 1);

                        // Keys are matched with startsWith, not equality, and every check runs on
                        // each pair. A pair is therefore taken by any key it begins with;
                        // "vertical_accuracy" does not begin with "accuracy", so the two stay
                        // separate.
                        String sSearch = "lat";
                        if (sParam.startsWith(sSearch))
                        {
                            mCoord.setLatitude(Double.parseDouble(sValue));
                        }

                        sSearch = "lon";
                        if (sParam.startsWith(sSearch))
                        {
                            mCoord.setLongitude(Double.parseDouble(sValue));
                        }

                        sSearch = "alt";
                        if (sParam.startsWith(sSearch))
                        {
                            mCoord.setAltitude(Float.parseFloat(sValue));
                        }

                        sSearch = "accuracy";
                        if (sParam.startsWith(sSearch)) 
                        {                        	
                            mAccuracy = Float.parseFloat(sValue);
                        }
                        sSearch = "course";
                        if (sParam.startsWith(sSearch)) 
                        {
                            mCourse = Float.parseFloat(sValue);
                        }
                        sSearch = "speed";
                        if (sParam.startsWith(sSearch)) 
                        {
                            mSpeed = Float.parseFloat(sValue);
                        }
                        sSearch = "satellites";
                        if (sParam.startsWith(sSearch)) 
                        {
                            mSatellites = Integer.parseInt(sValue);
                        }
                        sSearch = "state";
                        if (sParam.startsWith(sSearch)) 
                        {
                            mState = Integer.parseInt(sValue);
                        }
                        sSearch = "vertical_accuracy";
                        if (sParam.startsWith(sSearch)) 
                        {
                            mVerticalAccuracy = Float.parseFloat(sValue);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.logErrorNoUi("Location Read Error " + ex);
            }           
        }
    }
    
    /**
     * returns the distance to the GPSPoint gp
     * @param gp
     */
    public double distance(GPSPoint gp) 
    {
         return mCoord.distance(gp.mCoord);
    }

    @Override
    public String toString()
    {
        // Writes the keys in the spelling the parser expects, but without the "LOC" prefix.
        return "lat=" + mCoord.getLatitude() + ";lon=" + mCoord.getLongitude() + ";alt=" + mCoord.getAltitude() + ";accuracy=" + mAccuracy + ";course=" + mCourse + ";speed=" + mSpeed + ";satellites=" + mSatellites + ";state=" + mState
                + ";vertical_accuracy=" + mVerticalAccuracy;
    }
}
