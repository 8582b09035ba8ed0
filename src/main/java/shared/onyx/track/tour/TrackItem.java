/*
 * Holds the summary of one tour and converts it to and from a compact string used as the info
 * file's name. The public constructors run fromUrl, which strips the path and extension, splits
 * the rest on '_' and fills the fields by position. toUrl writes the fields back in the same
 * order. The name is escaped so it holds no '_', the type is stored as a bit position plus one,
 * and the location is stored as packed degree-minute-second digits. The flags are XORed with the
 * name's first two characters. Equality and hashing use the name alone.
 */
package shared.onyx.track.tour;

import fendelor.location.Coordinate;
import fendelor.util.StringHelper;

public class TrackItem 
	{	
		
		/**
		 * Positions of the '_'-separated fields in the encoded string, in the order toUrl writes
		 * them.
		 */
		private static final int NAME=0;
		private static final int TYPE=1;					
		private static final int DIFFICULTY=2;					
		private static final int EXPERIENCE=3;					
		private static final int ALT=4;		
		private static final int LENGTH=5;			
		private static final int DURATION=6;					
		private static final int LOCATION=7;					
		private static final int FLAGS=8;					
		private static final int ID=9;					
		

    public static final int FLAG_FREE_TOUR=1;

    /*
     * Url der Info Datei
     */
		public String mUrl;	
		
    /*
     * Url, von der die Info Datei ermittelt wurde
     */
    public String mFromUrl;
    
		/*
		* Name
		*/
		public String mName;		

		
		/*
		* Bit getastet
		* Z.B 0x1= wandern, 0x2= biken
		*/
		public int mType;

		/*
		* mType als Bitposition
		*/
		public int mTypeIdx;
		
		public int mDifficulty;
		
		public int mExperience;
		
		
		/*
		* Hoehenmeter
		*/
		public int mAlt;
		
		public int mLength;
		
		/*
		* Minuten
		* 
		*/
		public int mDuration;
		
		
		/*
		* Location der Tour
		*/
		public Coordinate mLocation;
		
		/*
		* Entfernung von einem Punkt, gesetzt in updateDistanceFrom
		*/
		public double mDistance;
		
		/*
		* Bit codes, FLAG_FREE_TOUR - frei zugaenglich
		*/
		public int mFlags;
		
		public String mId;

    public Object mOwner;
		
		public boolean isFreeTour()
		{
		  return (mFlags&FLAG_FREE_TOUR)!=0;
		}
    /**
     * Sets/clear FlagFreeTour
     * @param aFree
     */		
    public void setFreeTour(boolean aFree)
    {
       if (aFree)   mFlags|=FLAG_FREE_TOUR;
       else         mFlags&=~FLAG_FREE_TOUR;
    }
			
		
		/**
     * Ctor
     * @param aUrl Url der Info Datei
     * @param aFromUrl Url, von der die Info Datei ermittelt wurde
     */
    public TrackItem(String aUrl,String aFromUrl)
		{
      // fromUrl already sets mUrl; mFromUrl is the only field added here.
      fromUrl(aUrl);			
			mUrl = aUrl;
      mFromUrl = aFromUrl;
    }
  /**
     * Ctor
     * @param aUrl Url der Info Datei
     */
    public TrackItem(String aUrl)
    {
      // mFromUrl stays null with this constructor.
      fromUrl(aUrl);      
    }
		
    /**
     * Leaves every field at its default for subclasses to fill in.
     */
    protected TrackItem()
    {
      
    }
    
		/**
		 * mName and mLocation must be set before calling this. mId is written only when it is
		 * non-null, and fromUrl then leaves it null.
		 */
		public String toUrl()
		{			
			StringBuffer sb = new StringBuffer();
			escapeString(sb,mName);
			sb.append('_');			
							
			// Writes the bit position plus one, so mType 0x4 becomes "3"; fromUrl subtracts one
			// and shifts back.
			sb.append(int2bitpos(mType)+1);
			
			sb.append('_');
			sb.append(mDifficulty);
			sb.append('_');
			sb.append(mExperience);
			sb.append('_');
			sb.append(mAlt);
			sb.append('_');
			sb.append(mLength);			
			
			sb.append('_');
			sb.append(mDuration);
			
			sb.append('_');					
			// Latitude and longitude are appended with no separator; fromUrl finds the boundary by
			// counting digits.
			toDdmmss(sb,mLocation.getLatitude());	
			toDdmmss(sb,mLocation.getLongitude());
      sb.append('_');
      // XOR undoes itself, so fromUrl recovers the flags by calling cryptFlags again with the same
      // name.
      sb.append(cryptFlags(mFlags));
			if (mId!=null)
			{				
				sb.append('_');
				sb.append(mId);
			}	
			return sb.toString();
		}
	
		
		/**
		 * XORs the flags with the low bytes of the name's first two chars. For the name "Ab" and
		 * flags 1: 1^65=64, then 64^98=34. Names shorter than two chars leave the flags unchanged.
		 */
		private int cryptFlags(int aFlags)
		{
	      int crypted=aFlags;
	      
	      if (mName.length()>=2)
	      {
	         byte b1 = (byte)mName.charAt(0);
	         byte b2 = (byte)mName.charAt(1);
	         crypted^=b1;
	         crypted^=b2;
	      }
	      return crypted;
		}
		
		private void fromUrl(String aUrl)
		{					
			mUrl = aUrl;				
			// Keeps only the part between the last '/' and the last '.'. For example,
			// "tours/Alm_1.txt" gives "Alm_1". Without a '.', the whole string is used.
			int p = mUrl.lastIndexOf('/');
			int p2 = mUrl.lastIndexOf('.');
			if (p!=-1 && p2!=-1)
			{				
			  aUrl=mUrl.substring(p+1,p2);
			}			
			else if (p==-1 && p2!=-1)
		  {
        aUrl=mUrl.substring(0,p2);
      }
			
			
			// Fields beyond ID are ignored, and missing trailing fields keep their defaults.
			String res[] = StringHelper.split(aUrl,(int)'_', (int)'c');			
			for(int k=0;k<res.length;k++)
			{					
				String ss = res[k];
				switch(k)
				{					
				case NAME:
					StringBuffer sb = new StringBuffer();					
					unescapeString(sb,ss);
					mName=sb.toString();
					break;					
				case TYPE:
					// "3" gives mTypeIdx 2 and mType 4.
					mTypeIdx=Integer.parseInt(ss)-1;
					mType=1<<mTypeIdx;
					break;					
				case DIFFICULTY:
					mDifficulty = Integer.parseInt(ss);
					break;					
				case EXPERIENCE:
					mExperience = Integer.parseInt(ss);
					break;					
				case ALT:
					mAlt = Integer.parseInt(ss);
					break;
				case LENGTH:
					mLength = Integer.parseInt(ss);
					break;										
				case DURATION:
					mDuration = Integer.parseInt(ss);
					break;					
				case LOCATION:										
					StringBuffer sb1 = new StringBuffer(ss);
          int ps=0;
					// Degrees take two digits (three for a longitude of 100 or more), one more with
					// '-'. Example: "471530110405" becomes "47:15:30,11:04:05".
					if (sb1.charAt(0)=='-') ps=3; else ps=2;
              
          sb1.insert(ps,':');
          sb1.insert(ps+3,':');					
					// pc lies past the latitude's degrees, both colons, minutes and seconds. In
					// the example above, inserting at 2, 5 and then ',' at 8 gives
					// "47:15:30,110405".
					int pc=ps+3+3;
          sb1.insert(pc,',');
          int po=pc+3;
          if (sb1.charAt(pc+1)=='-') po++;
          // More than four chars after po means the longitude has three degree digits. In the
          // example, 15-11=4, so the colons go at 11 and 14.
          if (sb1.length()-po>4) po++;
          sb1.insert(po,':');
          sb1.insert(po+3,':');  
          mLocation = new Coordinate(sb1.toString());
				
					break;					
        case FLAGS:  
          // Relies on mName already being set, which holds because NAME is field 0.
          mFlags=cryptFlags(Integer.parseInt(ss)); 
          break;
        case ID:
					mId = ss;
					break;						
				}
			}		
		}				
		/**
		 * Letters and digits are copied. Umlauts, ß, space, '_', '+' and '.' become '+' followed
		 * by a code letter, and any other char becomes "+b", which decodes as a space. This keeps
		 * '_' out of the name. For example, "Alm Hütte" becomes "Alm+bH+utte".
		 */
		private static void escapeString(StringBuffer aTarget, String aSource)
		{
			int len = aSource.length();
			for(int k=0;k<len;k++)
			{
				char c = aSource.charAt(k);				
				if (c=='Ä') {aTarget.append('+');aTarget.append('A');}
				else if (c=='ä'){aTarget.append('+');aTarget.append('a');}
				else if (c=='Ö'){aTarget.append('+');aTarget.append('O');
				}
				else if (c=='ö'){aTarget.append('+');aTarget.append('o');}
				else if (c=='Ü'){aTarget.append('+');aTarget.append('U');}
				else if (c=='ü'){aTarget.append('+');aTarget.append('u');}
				else if (c=='ß'){aTarget.append('+');aTarget.append('s');}				
				else if (c==' '){aTarget.append('+');aTarget.append('b');}
				else if (c=='_'){aTarget.append('+');aTarget.append('l');}
				else if (c=='+'){aTarget.append('+');aTarget.append('p');}
				else if (c=='.'){aTarget.append('+');aTarget.append('d');}
				else if (('A'<=c && c<='Z') || ('a'<=c && c<='z') || ('0'<=c && c<='9'))
				{
					aTarget.append(c);
				}
				else
				{
					aTarget.append('+');
					aTarget.append('b');
				}
			}
		}
		
		public static void unescapeString(StringBuffer aTarget, String aSource)
		{
			int len = aSource.length();
			for(int k=0;k<len;k++)
			{
				char c = aSource.charAt(k);
				if (c=='+')
				{					
					// Reads the code char after '+'; a '+' at the very end makes charAt throw
					// StringIndexOutOfBoundsException. Unknown codes are copied as they are.
					switch(aSource.charAt(++k))
					{					
					case 'a':aTarget.append('ä');break;
					case 'A':aTarget.append('Ä');break;
					case 'O':aTarget.append('Ö');break;
					case 'o':aTarget.append('ö');break;
					case 'U':aTarget.append('Ü');break;
					case 'u':aTarget.append('ü');break;
					case 's':aTarget.append('ß');break;
					case 'b':aTarget.append(' ');break;
					case 'l':aTarget.append('_');break;
					case 'p':aTarget.append('+');break;
					case 'd':aTarget.append('.');break;
					default:
						aTarget.append(aSource.charAt(k));
						break;
					}
				}
				else
				{
					aTarget.append(c);
				}
			}
		}

		/**
		 * Returns the position of the highest set bit: 4 gives 2, and 6 gives 2 as well. Negative
		 * input gives 0, and zero throws.
		 */
		private static int int2bitpos(int aInt)
		{
			if (aInt<0) return 0;
			int bi = 0;
			while(aInt != 1)
			{
				if (aInt ==0) throw new IllegalArgumentException("int2bytepos - Ungültiger Wert "+aInt);
				aInt >>= 1;
				++bi;
			}
			return bi;
		}

		/**
		 * Parts are truncated, not rounded, and each part is padded to at least two digits after
		 * an optional '-'. For example, 47.2583 gives 47 degrees, 15.498 minutes → 15, and 29.88
		 * seconds → 29, producing "471529".
		 */
		private static void toDdmmss(StringBuffer aSb,double aWert)
		{
      int grad,min,sec;
      double nom,denom;
      String sign="";
			if (aWert< 0) {aWert *= -1.; sign = "-";}
			
			grad = (int)aWert;
      nom = grad;
      nom = (aWert-nom)*60;
      min = (int)nom;
      denom = min;
      nom = (nom-denom)*60;
      sec = (int)nom;
			
			aSb.append(sign);
			
      if (grad<10) aSb.append('0');			
      aSb.append(grad);
      if (min<10) aSb.append('0');			
      aSb.append(min);
      if (sec<10) aSb.append('0');			
      aSb.append(sec);
		}
		
    public String toString()
    {
       // Shows difficulty plus one and splits minutes into hours and unpadded minutes, so 125
       // prints as "2.5".
       return "Schwierikeit:"+(mDifficulty+1)+" Dauer(h):"+mDuration/60+"."+mDuration%60+" Höhe(m):"+mAlt;
    } 
    
    
    public void updateDistanceFrom(Coordinate aFrom)
    {
      // Reset first so a missing point or location leaves 0 rather than an old distance.
      mDistance=0;
    	if (aFrom==null) return;
    	if (mLocation==null) return;
      mDistance=aFrom.distance(mLocation);    	
    }
    
    /**
     * Compares names only, matching hashCode.
     */
    public boolean equals(Object aCmp)
    {
    	if (mName==null) return false;
    	return mName.equals(((TrackItem)aCmp).mName);
    }
    
    public int hashCode()
    {
    	if (mName!=null) return mName.hashCode();
    	return 0;
    }
}
