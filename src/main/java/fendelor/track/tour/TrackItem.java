/*
 * Represents one tour and converts it to and from a compact file-name style string whose fields
 * are joined by '_' in a fixed order: name, type, difficulty, experience, altitude, length,
 * duration, location and flags. fromUrl strips any directory and extension, splits the rest and
 * fills the fields by position, while toUrl writes them back in the same order. The name is
 * escaped so that it contains no '_' or '.' that would break the split or the extension search.
 * The flags field is XOR-masked with the first two name characters, so the name has to be decoded
 * before the flags. compareTo orders search results by a chosen key, and equals and hashCode
 * compare by name only.
 */
package fendelor.track.tour;

import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.StringHelper;

public class TrackItem
{
	public String mName;
	public int mType;
	/**
	 * Bit position of mType, set only by fromUrl, and usable as the index for TrackDB.getTypeIcon
	 * and getTypeString.
	 */
	public int mTypeIdx;
	public int mDifficulty;
	public int mExperience;
	public int mAlt;
	public int mLength;
	public int mDuration;
	public Coordinate mLocation;
	public String mUrl;
	public String mFromUrl;
	public int mFlags;
	/**
	 * Ordering key from TrackDB.SORT_*, read by compareTo; searchOffline copies the search's sort
	 * choice into each matching item.
	 */
	public int mSort;
		
	protected TrackItem() { }
	
	public TrackItem(String url)
	{
		fromUrl(url);
	}
	
	/**
	 * fromUrl already stores url in mUrl; from_url is kept as given in mFromUrl.
	 */
	public TrackItem(String url,String from_url)
	{
		fromUrl(url);
		mUrl = url;
		mFromUrl = from_url;
	}
	
	
	/**
	 * Positions of the '_'-separated fields; toUrl writes them in the same order, and the location
	 * takes a single field with latitude and longitude run together.
	 */
	private static final int NAME = 0;
	private static final int TYPE = 1;
	private static final int DIFFICULTY = 2;
	private static final int EXPERIENCE = 3;
	private static final int ALT = 4;
	private static final int LENGTH = 5;
	private static final int DURATION = 6;
	private static final int LOCATION = 7;
	private static final int FLAGS = 8;
	public static final int FLAG_FREE_TOUR = 1;
	
	public void setFreeTour(boolean val)
	{
		if(val)
		{
			mFlags |= FLAG_FREE_TOUR;
		}
		else
		{
			// Clears only the free-tour bit and leaves the other flag bits intact.
			mFlags &= ~FLAG_FREE_TOUR;
		}
	}
	
	public boolean isFreeTour()
	{
		return (mFlags & FLAG_FREE_TOUR) != 0;
	}
	
	/**
	 * Needs a non-null mName and mLocation, and mType must be nonzero because int2bitpos throws
	 * for 0. Example: TYPE_RADFAHREN (4) is written as "3", which fromUrl turns back into 1 << 2.
	 */
	public String toUrl()
	{
		StringBuffer b = new StringBuffer();
		escapeString(b,mName);
		b.append('_');
		b.append(int2bitpos(mType) + 1);
		b.append('_');
		b.append(mDifficulty);
		b.append('_');
		b.append(mExperience);
		b.append('_');
		b.append(mAlt);
		b.append('_');
		b.append(mLength);
		b.append('_');
		b.append(mDuration);
		b.append('_');
		toDdmmss(b,mLocation.getLatitude());
		toDdmmss(b,mLocation.getLongitude());
		b.append('_');
		b.append(cryptFlags(mFlags));
		return b.toString();
	}
	
	/**
	 * XORs with the low bytes of the first two name characters, so applying it twice restores the
	 * input and the same method both encodes and decodes. Example: the name "Ab" gives 65 ^ 98 =
	 * 35, so flags 1 are written as 34, and 34 decodes back to 1. Names shorter than two
	 * characters leave the flags unchanged.
	 */
	private int cryptFlags(int flags)
	{
		if(mName.length() >= 2)
		{
			byte b1 = (byte)mName.charAt(0);
			byte b2 = (byte)mName.charAt(1);
			flags ^= b1;
			flags ^= b2;
		}
		return flags;
	}
	
	private void fromUrl(String url)
	{
		mUrl = url;
		
		// Keeps the part between the last '/' and the last '.', e.g. "dir/Alm_1_..._0.pk" yields
		// "Alm_1_..._0"; when there is no '.', the whole string is used.
		int s = mUrl.lastIndexOf('/');
		int e = mUrl.lastIndexOf('.');
		
		String myUrl = url;
		if (s != -1 && e != -1)
		{
			myUrl = mUrl.substring(s+1,e);						
		}
		else if(s == -1 && e != -1)
		{
			myUrl = mUrl.substring(0,e);									
		}
		
		// Fields beyond FLAGS are ignored, and missing trailing fields keep their previous values;
		// a non-numeric value in a numeric field throws NumberFormatException.
		String items[] = StringHelper.split(myUrl, '_', 'c');

		for(int i = 0; i < items.length; i++) 
		{
			String item = items[i];
			switch(i)
			{
				case NAME:
					StringBuffer b = new StringBuffer();
					unescapeString(b,item);
					mName = b.toString();
					break;
					
				// The stored number is the bit position plus one, so "1" gives TYPE_WANDERN (1)
				// and "3" gives TYPE_RADFAHREN (4).
				case TYPE:
					mTypeIdx = Integer.parseInt(item) - 1;
					mType = 1 << mTypeIdx;
					break;
					
				case DIFFICULTY:
					mDifficulty = Integer.parseInt(item);
					break;
					
				case EXPERIENCE:
					mExperience = Integer.parseInt(item);
					break;
					
				case ALT:
					mAlt = Integer.parseInt(item);
					break;
					
				case LENGTH:
					mLength = Integer.parseInt(item);
					break;
					
				case DURATION:
					mDuration = Integer.parseInt(item);
					break;
				
				case LOCATION:
					// ddmmss latitude followed by ddmmss longitude, turned into "dd:mm:ss,dd:mm:ss"
					StringBuffer locStr = new StringBuffer(item);
					// Two-digit latitude degrees, two or three for the longitude, plus an optional
					// sign. Example: "473000111500" becomes "47:30:00,11:15:00".
					int p = locStr.charAt(0) == '-' ? 3 : 2;  
					locStr.insert(p,':');
					p += 3;
					locStr.insert(p,':');
					p += 3;
					locStr.insert(p,',');

					// p now points at the comma; skip the longitude sign, if any, and the first
					// two degree digits.
					p += locStr.charAt(p + 1) == '-' ? 4 : 3;
					// More than four characters remaining means a three-digit longitude degree, so
					// advance one more, e.g. "1233000" becomes "123:30:00".
					if (locStr.length() - p > 4) p++;
					locStr.insert(p,':');
					p += 3;
					locStr.insert(p,':');

					mLocation = new Coordinate(locStr.toString());
					break;
					
				case FLAGS:
					// This runs after the NAME case has set mName, which the mask depends on.
					mFlags = cryptFlags(Integer.parseInt(item));
					break;
			}
		}
	}
	
	/**
	 * Each non-alphanumeric character becomes '+' plus a code letter, and characters without a
	 * code of their own are written as "+b" and so decode as a space. Escaping '_' and '.' keeps
	 * the split and the extension lookup in fromUrl unambiguous.
	 */
	private static void escapeString(StringBuffer destStr,String srcStr)
	{
		int scrLen = srcStr.length();
		for (int i = 0; i < scrLen; i++)
		{
            char aChar = srcStr.charAt(i);
		    
        	if (aChar == 'Ä') { destStr.append('+'); destStr.append('A'); } 
        	else if (aChar == 'ä') { destStr.append('+'); destStr.append('a'); } 
        	
        	else if (aChar == 'Ö') { destStr.append('+'); destStr.append('O'); } 
        	else if (aChar == 'ö') { destStr.append('+'); destStr.append('o'); } 

        	else if (aChar == 'Ü') { destStr.append('+'); destStr.append('U'); } 
        	else if (aChar == 'ü') { destStr.append('+'); destStr.append('u'); } 

        	else if (aChar == 'ß') { destStr.append('+'); destStr.append('s'); } 
        	
        	
        	else if (aChar == ' ') { destStr.append('+'); destStr.append('b'); }
        	else if (aChar == '_') { destStr.append('+'); destStr.append('l'); }
        	else if (aChar == '+') { destStr.append('+'); destStr.append('p'); }
        	else if (aChar == '.') { destStr.append('+'); destStr.append('d'); }

        	else if ((('A' <= aChar) && (aChar <= 'Z')) 
		    || (('a' <= aChar) && (aChar <= 'z'))
		    || (('0' <= aChar) && (aChar <= '9'))) 
		    {
                destStr.append(aChar);
        	}
        	
        	else 
        	{
        		destStr.append('+'); destStr.append('b');
        	}
		}
	}

	/**
	 * Reverses escapeString; an unknown code letter is copied as is, and a lone '+' at the end
	 * makes charAt throw StringIndexOutOfBoundsException.
	 */
	public static void unescapeString(StringBuffer destStr,String srcStr)
	{
	    int scrLen = srcStr.length();
	    for (int i = 0; i < scrLen; i++) 
	    {
	    	char aChar = srcStr.charAt(i);
		    if (aChar == '+') 
		    {
		    	i++;
		    	aChar = srcStr.charAt(i);
		    	
		    	switch(aChar)
		    	{
		    		case 'A': destStr.append('Ä'); break;

		    		case 'a': destStr.append('ä'); break;
		    		
		    		case 'O': destStr.append('Ö'); break;
		    		case 'o': destStr.append('ö'); break;

		    		case 'U': destStr.append('Ü'); break;
		    		case 'u': destStr.append('ü'); break;
		    		
		    		
		    		case 's': destStr.append('ß'); break;
		    		
		    		case 'b': destStr.append(' '); break;
		    		case 'l': destStr.append('_'); break;
		    		case 'p': destStr.append('+'); break;
		    		case 'd': destStr.append('.'); break;
		    		
		    		default: destStr.append(aChar); break;
		    	}
		    	
		    } 
		    else 
		    {
				destStr.append(aChar);
		    }
	    }
	}
	
	/**
	 * Returns the index of the highest set bit, e.g. 8 gives 3; 0 throws IllegalArgumentException
	 * and negative values give 0.
	 */
	private static int int2bitpos(int n)
	{
		if ((n >= 0))
		{
			int pos = 0;
			while (n != 1) 
			{
			    if (n == 0) throw new IllegalArgumentException("int2bytepos - Ungültiger Wert " + n);
			    n >>= 1;
			    pos++;
			}
			return pos;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Writes the sign, then degrees, minutes and seconds, each truncated and padded to at least
	 * two digits, with no separators: 47.5 gives "473000" and -11.25 gives "-111500".
	 */
	private static void toDdmmss(StringBuffer destStr, double p)
	{
		String sign = "";
		double val = p;
		if(p < 0)
		{
			sign = "-";
			val = val * -1;
		}
		int deg = (int)val;
		int min = (int)((val - deg) * 60.0);
		int sec = (int)(((val - deg) * 60.0 - min) * 60.0);
		
		destStr.append(sign);
		
		if(deg < 10) destStr.append('0');
		destStr.append(deg);
		
		if(min < 10) destStr.append('0');
		destStr.append(min);
		
		if(sec < 10) destStr.append('0');
		destStr.append(sec);
	}
	
	public String toString2()
	{
		return StringTable.mNmsAdrDlg_Name + " " + mName + " " + StringTable.mNmsAdrDlg_Type + " " + mType + " " + StringTable.mTrackStatistic_Duration + ": " 
			+ mDuration + " " + StringTable.mTrackStatistic_Height + ": " + mAlt + " " + StringTable.mDifficulty + ": " + mDifficulty + " " + StringTable.mSortErlebnis + ": " + mExperience + " " + StringTable.mPositionShort + ": " + mLocation
			+ " " + StringTable.mFlag + ": " + mFlags;
	}

	public String toString()
	{
		// Treats mDuration as minutes and splits it into hours and an unpadded remainder: 135
		// gives "2.15" and 125 gives "2.5".
		return (StringTable.mTrackStatistic_DurationHours + (mDuration / 60)) + "." + mDuration % 60 + " " + (StringTable.mTrackStatistic_HeightM + mAlt);
	}
	
	/**
	 * Uses the receiver's mSort: names sort ascending, while difficulty, altitude and experience
	 * sort descending because the argument's value comes first. For altitudes 500 against 800 the
	 * result is 300, so the 800 item sorts first. Unknown sort values compare as equal.
	 */
	public int compareTo(TrackItem t)
	{
		switch(mSort)
        {
            case TrackDB.SORT_NO:
            {
            	return 0;
            }
            
            case TrackDB.SORT_BY_NAME:
            {
            	return mName.compareTo(t.mName);
            }
            
            case TrackDB.SORT_BY_SCHWIERIGKEIT:
            {
            	return t.mDifficulty - mDifficulty;
            }
            
            case TrackDB.SORT_BY_HOEHENMETER:
            {
            	return t.mAlt - mAlt;
            }

            case TrackDB.SORT_BY_ERLEBNIS:
            {
            	return t.mExperience - mExperience;
            }	            
        }
		return 0;
	}
	
	/**
	 * Identity is the name alone; o is cast without a type check, and an item with a null name
	 * equals nothing.
	 */
	public boolean equals(Object o)
	{
		if(mName != null)
		{
			return mName.equals(((TrackItem)o).mName);
		}
		return false;
	}
	
	public int hashCode()
	{
		if(mName != null)
		{
			return mName.hashCode();
		}
		return 0;
	}
	
}
