/*
 * Holds one GPS fix and converts it to and from a semicolon-separated list of key=value pairs. The
 * fix is a coordinate plus accuracy, course, speed, vertical accuracy, satellite count and state.
 * The string constructor looks for the marker "LOC", skips it and one more character, and reads
 * the pairs after it. toString writes the same keys but no marker, so its output needs a prefix
 * such as "LOC:" before it can be parsed back.
 */
package fendelor.gps;

import fendelor.location.Coordinate;
import fendelor.util.Log;
import fendelor.util.StringTokenizer;

public class GPSPoint
{
	public Coordinate mCoord = new Coordinate( true );
	public float mAccuracy;
	public float mCourse;
	public float mSpeed;
	public float mVerticalAccuracy;
	public int mSatellites;//number of satellites in use
	public int mState;

	public GPSPoint()
	{
	}
	
	public GPSPoint( String str )
	{
		// Input without "LOC" leaves every field at its default: zero, and whatever
		// Coordinate(true) starts with.
		int idx = str.indexOf( "LOC" );
		if( idx != -1 )
		{
	    	StringTokenizer st = new StringTokenizer( str.substring( idx + 4 ), ";" );
            try
            {
                // Tokens without '=' and unknown keys are skipped, and keys are matched by prefix.
                // For example, "LOC:lat=48.1;lon=11.5;speed=3" sets latitude 48.1, longitude 11.5
                // and speed 3.0, and leaves the rest at their defaults.
                while( st.hasMoreTokens() )
                {
                    String e = st.nextToken().trim();
                    int p = e.indexOf( "=" );
                    if( p != -1 )
                    {
                    	String val = e.substring( p + 1 );
                        if( e.startsWith( "lat" ) )
                        {
                        	mCoord.setLatitude( Double.parseDouble( val ) );
                        }
                        else
                        if( e.startsWith( "lon" ) )
                        {
                        	mCoord.setLongitude( Double.parseDouble( val ) );
                        }
                        else
                        if ( e.startsWith( "alt" ) )
                        {
                            mCoord.setAltitude( Float.parseFloat( val ) );
                        }
                        else
                        if( e.startsWith( "accuracy" ) )
                        {
                        	mAccuracy = Float.parseFloat( val );
                        }
                        else 
                        if( e.startsWith( "course" ) )
                        {
                        	mCourse = Float.parseFloat( val );
                        }
                        else
                        if( e.startsWith( "speed" ) )
                        {
                        	mSpeed = Float.parseFloat( val );
                        }
                        else
                        if( e.startsWith( "satellites" ) )
                        {
                        	mSatellites = Integer.parseInt( val );
                        }
                        else
                        if( e.startsWith( "state" ) )
                        {
                        	mState = Integer.parseInt( val );
                        }
                        else
                        if( e.startsWith( "vertical_accuracy" ) )
                        {
                        	mVerticalAccuracy = Float.parseFloat( val );
                        }         
                    }
                }
            }
            catch( Exception ex )
            {
            	// A number that fails to parse ends the loop at that token. Fields read before it
            	// keep their values, later ones stay at their defaults, and the failure is only
            	// logged.
            	Log.logErrorNoUi( "Location Read Error " + ex );
            }
		}
	}

	public String toString()
	{
		// Writes exactly the keys the string constructor reads, in the same key=value;... form.
		String res = 
			"lat=" + mCoord.getLatitude() +
			";lon=" + mCoord.getLongitude() +
			";alt=" + mCoord.getAltitude() + 
			";accuracy=" + mAccuracy +
			";course=" + mCourse + 
			";speed=" + mSpeed +
			";satellites=" + mSatellites +
			";state=" + mState +
			";vertical_accuracy=" + mVerticalAccuracy;
		return res;
	}
}
