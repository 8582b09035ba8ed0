/*
 * Holds the semicolon-separated items of a track point's meta info. These are a document link,
 * title, category and JSON properties by index, or a single item for start/end markers and
 * commands, with flags derived from that item. toString escapes items with encodeString when
 * joining them, and the constructors unescape split parts with decodeString. toStream and
 * create(DataInputStream) carry the same joined string as one UTF record.
 */
package fendelor.track;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import onyx.mapobject.importer.OsmCategories;

import fendelor.util.StringHelper;

public class TrackPointMetaInfo
{
	public static final int DocIndex = 0;
	public static final int TitleIndex = 1;
	public static final int CategoryIndex = 2;
	public static final int PropertiesIndex = 3;	
	public static final int FlagTempMetaData = 1;
	public static final int FlagCommand = 2;

	public int mFlags = 0;
	public String mTrackPath; // can be null
	/**
	 * Decoded items; getItem returns null past the end, while setItem throws for any index outside
	 * the array.
	 */
	public String[] mParts = null;
	/**
	 * Cache filled by TrackPoi.convertTrackpoint2Poi.
	 */
	public TrackPoi mTrackPoi;

	/**
	 * Escapes ';' as \x and newline as \n so an item survives joining by ';' and splitting again,
	 * so "a;b" becomes "a\xb".
	 */
	private static final String encodeString( String str )
	{
		final StringBuffer ret = new StringBuffer();
		final int limit = str.length();

		for ( int i = 0; i < limit; i++ ) {
			final char ch = str.charAt( i );
			switch( ch ) {
				case ';': ret.append( "\\x" );  break;
				case '\n': ret.append( "\\n" ); break;
				default: ret.append( ch );      break;
			}
		}

		return ret.toString();
	}

	private static final String decodeString( String str )
	{
		final StringBuffer ret = new StringBuffer();
		// The loop stops one character early so that the look-ahead stays in range. The final
		// character is appended after the loop unless an escape pair already used it. An empty
		// string gives limit -1 and returns empty.
		final int limit = str.length() - 1;
		int i = 0;

		for ( ; i < limit; i++ )
		{
			final char ch0 = str.charAt( i );
			// A backslash before any other character is kept together with that character.
			if ( ch0 == '\\' ) {
				final char ch = str.charAt( i + 1 );
				switch( ch ) {
					case 'x': ret.append( ";" );  break;
					case 'n': ret.append( "\n" ); break;
					default:
						ret.append( '\\' );
						ret.append( ch );
					break;
				}
				i++;
			} else ret.append( ch0 );
		}

		if ( i == limit ) ret.append( str.charAt( limit ) );

		return ret.toString();
	}

	public int getItemCount()
	{
		return mParts.length;
	}

	public String getItem( final int nr )
	{
		return nr >= mParts.length ? null : mParts[ nr ];
	}

	private void setItem( final int nr, final String val )
	{
		if ( nr < 0 || nr >= mParts.length ) throw new RuntimeException(
			"Item Nr out of bounds " + nr + " length: " + mParts.length  );
		mParts[ nr ] = val;
	}

	public TrackPointMetaInfo( final String[] parts, final int part_offset )
	{
		this( parts, parts.length, part_offset );
	}

	public TrackPointMetaInfo( final String[] parts, final int length, final int part_offset )
	{
		// Only parts from part_offset up to length are kept, so an offset equal to length gives an
		// empty item list.
		mParts = new String[ length - part_offset ];

		for ( int i = part_offset; i < length; i++ ) {
			mParts[ i - part_offset ] = decodeString( parts[ i ] );
		}

		// Flags come only from a lone item: START or END marks temporary meta data, and a #CMD
		// prefix marks a command such as TrackPoint.CMD_NEW_SEGMENT.
		if ( mParts.length == 1 ) // Is this Command or TrackStart / End
		{
			if ( mParts[ 0 ].equals( "START" ) || mParts[ 0 ].equals( "END" ) )
			{
				mFlags |= FlagTempMetaData;
			}

			if ( mParts[ 0 ].startsWith( "#CMD" ) ) {
				mFlags |= FlagCommand;
			}
		}
	}

	public TrackPointMetaInfo( final String part )
	{
		this( new String[]{ part }, 0 );
	}


	public String getTitle()
	{
		// A lone item is its own title; otherwise the title sits at TitleIndex.
		return mParts.length == 1 ? getItem( 0 ) : getItem( TitleIndex );
	}


	public void setTitle( final String title )
	{
		setItem( mParts.length == 1 ? 0 : TitleIndex, title );
	}


	public int getCategory()
	{
		final String val = getItem( CategoryIndex );

		int intValue;
		try{
			// A missing or non-numeric category item falls back to the general waypoint category.
			intValue = Integer.valueOf(val);
		}
		catch(Exception e){
			intValue = OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory();
		}
		return intValue;   
	}


	public void setCategory( final int cat )
	{
		// Throws when fewer than three items exist, because setItem does not grow the array.
		setItem( CategoryIndex, String.valueOf(cat) );
	}
		
	public String getPropertiesAsJsonString()
	{
		return getItem( PropertiesIndex );
	}


	public void setPropertiesAsJsonString( final String jsonString )
	{
		setItem( PropertiesIndex, jsonString );
	}
	
	public static TrackPointMetaInfo createTempTrackPointMetaInfo( final String part ) {
		final TrackPointMetaInfo ret = new TrackPointMetaInfo( part );
		// Replaces the flags computed by the constructor, so even a #CMD item is marked only as
		// temporary.
		ret.mFlags = FlagTempMetaData;
		return ret;
	}

	public String toString()
	{
		final StringBuffer all_parts = new StringBuffer();
		final int limit = getItemCount();
		for ( int i = 0; i < limit; i++ )
		{
			if ( i != 0 ) all_parts.append( ";" ); // delemiter is used by split(), too
			all_parts.append( encodeString( getItem( i ) ) );
		}
		return all_parts.toString();
	}


	public void toStream( final DataOutputStream dout ) throws Exception
	{
		// The joined string, escapes included, is written with writeUTF, which limits it to 65535
		// encoded bytes.
		dout.writeUTF( toString() );
	}


	static final TrackPointMetaInfo create( final String[] parts, final int part_offset )
	{
		// Null when the offset lies past the end of the parts; an offset equal to the length
		// yields an empty meta info.
		return parts == null || ( parts.length - part_offset ) < 0 ? null :
		new TrackPointMetaInfo( parts, part_offset );
	}


	static final TrackPointMetaInfo create( final String[] parts, final int length,
		final int part_offset )
	{
		return parts == null || ( length - part_offset ) < 0 ? null :
		new TrackPointMetaInfo( parts, length, part_offset );
	}


	static final TrackPointMetaInfo create( final DataInputStream dis ) throws Exception
	{
		final String values = dis.readUTF();

		// An empty record gives no meta info.
		return values == null || values.length() <= 0 ? null :
		create( StringHelper.split( values, ';', -1 ), 0 );
	}


	public static TrackPointMetaInfo createCommandMetaInfo( final String command )
	{
		final TrackPointMetaInfo ret = new TrackPointMetaInfo( command );

		return ret;
	}
}
