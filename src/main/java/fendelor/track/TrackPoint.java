/*
 * Models one recorded track point: a Coordinate plus a timestamp in seconds, an optional heart
 * rate, optional TrackPointMetaInfo and a screen pixel position. Points move through two forms.
 * One is a text line parsed by the String constructor and produced by toStringFormat. The other is
 * a compact binary record handled by fromStream and toStream, where flag bits in the latitude and
 * longitude words say which optional fields follow. The timestamp field also carries the AIRWAY
 * and NOT_STOREABLE markers, and createCommandItem makes points whose only meta info is a command
 * string such as CMD_NEW_SEGMENT.
 */
package fendelor.track;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import onyx.util.MathUtil;

import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.StringHelper;

public class TrackPoint extends Coordinate
{
	
	public static final String TrackStartText = "Track-Start";
	public static final String TrackEndText = "Track-Ende";
	public static final String CMD_CLIP = "#CMDClip";
	public static final String CMD_NEW_SEGMENT = "#CMDNewSegment";
	
	public static final int UNDEF = -1;
	
	public static final int AIRWAY = -2;
	public static final int NOT_STOREABLE = -3;
	public static final int TOSTR_2PTS = 2;
	public static final int TOSTR_3PTS = 3;
	public static final int TOSTR_4PTS = 4;
	/**
	 * Fixed-point scale for the binary form is 5,000,000 units per degree, so 48.5 degrees is
	 * stored as 242,500,000.
	 */
	private static final int FIX_COMMA_DIVIDER = 5000000;  
	/**
	 * In the stored latitude this bit says meta data follow; in the stored longitude it says
	 * altitude and time follow.
	 */
	private static final int MSB_MASK = 0x80000000;
	private static final int MSB_NOT_MASK = 0x7fFFffFF;
	/**
	 * Also holds the AIRWAY or NOT_STOREABLE markers in place of a time; getTimeStamp and
	 * setTimeStamp convert to and from milliseconds.
	 */
	public long     mTimeStamp = 0; // in seconds
	public TrackPointMetaInfo   mMetaInfo = null;

	public int      mTrackAltLength;
	public int		mHeartRate	=	0;

	/**
	 * Screen position set by setPixelXYPos and read by calcDis; UNDEF until set.
	 */
	public int		mPixelPosX	=	UNDEF;
	public int		mPixelPosY	=	UNDEF;

	/**
	 * Split buffer shared by all instances and filled twice by each call of the String
	 * constructor.
	 */
	private static String[] parts = new String[5];


	public TrackPoint()
	{
		super( 0.0D, 0.0D, UNDEF ); // Do'nt call transferValues( null ) here !
	}

	public TrackPoint( final DataInputStream dis ) throws Exception
	{
		super( 0, 0, UNDEF ); 
		fromStream( dis );
	}

	/**
	 * Create TrackPoint from metainfo_string data:
	 * '(' <latitude> ',' <longitude> [',' <altitude> [',' <time> [',' <heart_rate>]]] ')'
	 * [';' <meta_info> ... ]
	 */
	public TrackPoint( final String metainfo_string, final String track_path )
	{
		super( true ); // Do'nt call default constructor !

		if ( metainfo_string == null ) throw new IllegalArgumentException( StringTable.mError_0101 );

		// "(2.3, 5.3);XML_INFO_OBJ;Hallo_Welt"  ->  {"(2.3, 5.3)", "XML_INFO_OBJ", "Hallo_Welt"}
		int size = StringHelper.split( metainfo_string, ';', parts ) + 1;
		if ( parts.length < 1 ) {
			throw new IllegalArgumentException(
				StringHelper.replaceVariables( StringTable.mError_0102, new String[]{ metainfo_string } ) );
		}

		// "(2.3, 5.3, 1043494540)"  ->  "2.3, 5.3, 1043494540"
		String loc_part = StringHelper.removeBrackets( parts[ 0 ] );

		// Meta info is built from the semicolon parts before the coordinate split below overwrites
		// the shared parts array; create copies the decoded items, so "(2.3,5.3);START" keeps
		// START with the temporary flag.
		if ( size > 1 ) // Does we have some meta data ?
		{
			mMetaInfo = TrackPointMetaInfo.create( parts, size, 1 );

			if ( mMetaInfo != null ) {
				mMetaInfo.mTrackPath = track_path;
			}
		}

		// {2.3, 5.3, 1043494540}  ->  {"2.3", " 5.3", " 1043494540"}
		size = StringHelper.split( loc_part, ',', parts ) + 1;

		// Two to five values are accepted: latitude and longitude, then optional altitude, time in
		// seconds and heart rate; any other count throws.
		if ( size < 2 || size > 5 ) throw new IllegalArgumentException(
          		StringHelper.replaceVariables( StringTable.mError_0103, new String[]{ parts[ 0 ] } ) );

		setLatitude( MathUtil.parseDouble( parts[ 0 ] ) );
		setLongitude( MathUtil.parseDouble( parts[ 1 ] ) );
		setAltitude( UNDEF );

		if ( size > 2 ) {
			setAltitude( MathUtil.parseFloat( parts[ 2 ] ) );
		}

		if ( size > 3 ) {
			mTimeStamp =  Long.parseLong( parts[ 3 ] );
		}

		if ( size > 4 ) {
			mHeartRate = Integer.parseInt( parts[ 4 ] );
		}
	}


	/**
	 * Create TrackPoint from a coordinate, an optional meta info string
	 * and a time stamp (in seconds).
	 */
	public TrackPoint( final Coordinate coordinate_pt, final String meta_info_str,
		final String track_path, final long time )
	{
		super( 0.0D, 0.0D, UNDEF ); // Do'nt call transferValues( null ) here !

		transferValues( coordinate_pt ); // TrackPoint OR Coordinate 
		mTimeStamp = time;
		setMetaInfoString( meta_info_str );
		if ( mMetaInfo != null ) mMetaInfo.mTrackPath = track_path;
	}


	public TrackPoint( final Coordinate coordinate_pt, final String meta_info_str,
		      final String track_path )
	{
		// The current time is taken in seconds; when the source is a TrackPoint its own timestamp
		// replaces it below.
		this( coordinate_pt, meta_info_str, track_path, System.currentTimeMillis() / 1000 );
		if( coordinate_pt instanceof TrackPoint ) {
			TrackPoint tp = (TrackPoint)coordinate_pt;
			mTimeStamp = tp.mTimeStamp;
		}
	}

	public void setMetaInfoString( final String meta_info_str )
	{
		if ( meta_info_str != null ) {
			mMetaInfo = TrackPointMetaInfo.create(
				StringHelper.split( meta_info_str, ';', -1 ), 0 );
		}
    }


	/**
	 * Create a Command TrackPoint.
	 */
	public static TrackPoint createCommandItem( String cmd )
	{
		TrackPoint tp = new TrackPoint();

		tp.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo( cmd );

		return tp;
	}

	public static TrackPoint createCommandItem( TrackPoint tp, String cmd )
	{
		// Builds a new point from the coordinates and timestamp of tp; the new point gets only the
		// command as meta info.
		tp = new TrackPoint( tp, null, null );
		tp.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo( cmd );

		return tp;
	}

	private void fromStream( final DataInputStream dis ) throws Exception
	{
		int lat = dis.readInt();
		int lon = dis.readInt();
		final int divider = FIX_COMMA_DIVIDER;
		int alt = UNDEF;

		// Altitude (a short, in meters) and time (an int, in seconds) follow only when this flag
		// is set; the flag is cleared before decoding.
		if ( ( lon & MSB_MASK ) != 0 ) // Are altitude and time stored ?
		{
			alt = dis.readShort();    			 // Meters
			mTimeStamp = dis.readInt();  		        // seconds
			lon &= MSB_NOT_MASK; // delete MSB
		}

		// Meta info comes after the altitude and time block, the same order toStream writes.
		if ( ( lat & MSB_MASK ) != 0 ) // Are Meta Data stored ?
		{
			mMetaInfo = TrackPointMetaInfo.create( dis );
			lat &= MSB_NOT_MASK; // delete MSB
		}

		// With the flag bit cleared, the shift pair copies bit 30 into bit 31, so values of either
		// sign return. For example, -10 degrees (-50,000,000) survives the round trip, and the
		// usable range is about plus or minus 214.7 degrees.
		lat = ( lat << 1 ) >> 1; // restore sign from bit 30
		lon = ( lon << 1 ) >> 1; // restore sign from bit 30

		setLatitude( lat / ( double ) divider );
		setLongitude( lon / ( double ) divider );
		setAltitude( alt );
	}


	public void toStream( final DataOutputStream dout ) throws Exception
	{
		int lat = (int)( getLatitude() * FIX_COMMA_DIVIDER );
		int lon = (int)( getLongitude() * FIX_COMMA_DIVIDER );
		// The cast keeps only the low 16 bits of the altitude, and the timestamp below is written
		// as 32 bits.
		short alt = (short)getAltitude();

		lat &= MSB_NOT_MASK; // delete MSB
		lon &= MSB_NOT_MASK; // delete MSB

		if ( mMetaInfo != null ) lat |= MSB_MASK; // Meta Data are stored -> set MSB
		// Altitude and time are written when altitude is at least 0 or a timestamp is set. A
		// negative altitude, including UNDEF, is then stored as is.
		if ( alt >= 0 || mTimeStamp != 0 ) lon |= MSB_MASK; // Altitude is stored -> set MSB

		dout.writeInt( lat );
		dout.writeInt( lon );

		if ( alt >= 0 || mTimeStamp != 0 )
		{
			dout.writeShort( alt );
			dout.writeInt( (int) mTimeStamp );
		}

		if ( mMetaInfo != null ) mMetaInfo.toStream( dout );
	}


	/**
	 * Produces the text form that the String constructor parses. TOSTR_2PTS and TOSTR_3PTS drop
	 * the trailing values, and any other format gives the four-value form, with heart rate added
	 * as a fifth value only when above zero.
	 */
	public String toStringFormat( final int format )
	{
		StringBuffer ret = new StringBuffer();

		switch (format)
		{
			case TOSTR_2PTS:
				ret.append( "(" + getLatitude() + "," + getLongitude() +")" );
				break;
			case TOSTR_3PTS:
				ret.append( "(" + getLatitude() + "," + getLongitude() + "," + getAltitude() +")" );
				break;
			case TOSTR_4PTS:
			default:
				ret.append( "(" + getLatitude() + "," + getLongitude() + "," + getAltitude() 
						+ "," + mTimeStamp		
						+ (mHeartRate>0 ? "," + Integer.toString( mHeartRate) : "")
						+")" );
				break;
		}

		if ( mMetaInfo != null )
		{
			ret.append( ";" ); // delemiter is also used by split()
			ret.append( mMetaInfo.toString() );
		}

		return ret.toString();
	}

	public String toStringSuper( final int numOfElements ) {
		return super.toString( numOfElements );
	}

	public long getTimeStamp()
	{
		return mTimeStamp * 1000; // Date object needs milliseconds
	}


	/**
	 * time_stamp is given in milliseconds,
	 * it is stored in seconds
	 */
	public void setTimeStamp( final long time_stamp )
  {
		// Integer division drops the sub-second part, so 1500 ms is stored as 1 s.
		mTimeStamp = time_stamp / 1000;
  }
	
	public int getHeartRate() {
		return mHeartRate;
	}	
	
	public Date getDate() {
		return new Date( getTimeStamp() ); // sec --> ms
	}

	public TrackPointMetaInfo getMetaInfo()
	{
		return mMetaInfo;
	}

	public int getMetaInfoItemCount()
	{
		return mMetaInfo == null ? 0 : mMetaInfo.getItemCount();
	}

	public String getMetaInfoItem( final int nr )
	{
		return mMetaInfo == null ? null : mMetaInfo.getItem( nr );
	}

	public boolean hasMetaInfoDocumentUrl()
	{
		final String item0 = getMetaInfoItem( 0 );
		return ( item0 != null && item0.startsWith( "doc=" ) );
	}

	public String getMetaInfoDocumentUrl()
	{
		final String item0 = getMetaInfoItem( 0 );
		// Strips the doc= prefix, so "doc=guide.html" gives "guide.html"; a first item must exist.
		return item0.startsWith( "doc=" ) ? item0.substring( 4 ) : null;
	}

	public String getMetaInfoText()
	{
		String item0 = getMetaInfoItem( 0 );

		// When the first item is a document link, the text is the second item, falling back to the
		// default info text; otherwise the first item is returned, or null without meta info.
		if ( item0 != null && item0.startsWith( "doc=" ) ) {
			item0 = getMetaInfoItem( 1 );
			if ( item0 == null ) item0 = StringTable.mTrack_InfoText;
		}
		return item0;
	}

	public boolean hasMetaInfo()
	{
		return mMetaInfo != null;
	}

	public boolean hasMetaInfoNotTemp()
	{
		return mMetaInfo != null && ( mMetaInfo.mFlags & TrackPointMetaInfo.FlagTempMetaData ) == 0;
	}

	public boolean hasMetaInfoNoCommand()
	{
		return mMetaInfo != null && ( mMetaInfo.mFlags & TrackPointMetaInfo.FlagCommand ) == 0;
	}

	public boolean hasMetaInfo( final int meta_info_type_flags )
	{
		return mMetaInfo != null && ( mMetaInfo.mFlags & meta_info_type_flags ) != 0;
	}

	public boolean isNewSegmentSeparator()
	{
		return hasMetaInfo( TrackPointMetaInfo.FlagCommand );
	}

	public void setCoordinatesAndTime( final TrackPoint src )
	{
		transferValues( src );
		mTimeStamp = src.mTimeStamp;
	}

	public boolean isAirWay()
	{
		// Airway and not-storeable points are marked through mTimeStamp, so such a point has no
		// real time and getTimeStamp returns the marker times 1000.
		return mTimeStamp == AIRWAY;
	}

	public void setAirway( final boolean airway )
	{
		// Passing false leaves the timestamp unchanged and does not clear an existing marker.
		if ( airway ) {
			mTimeStamp = AIRWAY;
		}
	}

	public boolean isNotStoreable()
	{
		return mTimeStamp == NOT_STOREABLE;
	}

	public void setNotStoreable( final boolean notStoreable )
	{
		if ( notStoreable ) {
			mTimeStamp = NOT_STOREABLE;
		}
	}

	public void setMetaInfo( final TrackPointMetaInfo meta_info )
	{
		mMetaInfo = meta_info;
	}

	public void setPixelXYPos( final int x, final int y )
	{
		mPixelPosX = x;
		mPixelPosY = y;
	}

	public int calcDis( final TrackPoint tp_to )
	{
		// Works in screen pixels, so both points need positions set by setPixelXYPos.
		return MathUtil.calcDis( mPixelPosX, mPixelPosY, tp_to.mPixelPosX, tp_to.mPixelPosY );
	}

	public String toString()
	{
		return super.toString() + " x= " + mPixelPosX  + " y= " + mPixelPosY;
	}
};
