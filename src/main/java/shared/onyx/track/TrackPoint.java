/*
 * Stores one track point: coordinate, altitude, a timestamp in seconds, heart rate and optional
 * meta info that can carry a title, a document link or a command. The point can be read from and
 * written to a text form "(lat,lon[,alt[,time[,hr]]]);meta;..." and a compact binary form. In the
 * binary form, the top bits of the latitude and longitude integers flag which optional blocks
 * follow. Command points (CMD_* texts) act as separators between segments or tracks. The negative
 * timestamp values AIRWAY and NOT_STOREABLE mark special points. Pixel fields cache the last
 * screen position for drawing.
 */
package shared.onyx.track;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import onyx.util.MathUtil;
import fendelor.util.StringHelper;
import fendelor.track.TrackPointMetaInfo;

public class TrackPoint extends Coordinate
{

   public TrackPoint()
   {
      super(0, 0, -1);
   }

   public static final String TrackStartText = "Track-Start";
   public static final String TrackEndText = "Track-Ende";
   /**
    * Fixed-point scale for the binary form, e.g. 48.2 degrees is stored as 241,000,000; 180
    * degrees gives 900,000,000, which fits below bit 30.
    */
   private final static int FIX_COMMA_DIVIDER = 5000000;
   private final static int MSB_MASK = 0x80000000;
   private final static int MSB_NOT_MASK = 0x7fffffff;
   public static final int UNDEF = -1;
   public static final int AIRWAY = -2;
   public static final int NOT_STOREABLE = -3;
   public long mTimeStamp = 0;
   /**
    * Static scratch buffer that the text constructor reuses for both of its splits; it has room
    * for five values.
    */
   private static String[] parts = new String[5];
   public TrackPointMetaInfo mMetaInfo = null;
   public int mHeartRate = 0;

   public static final int TOSTR_2PTS = 2;
   public static final int TOSTR_3PTS = 3;
   public static final int TOSTR_4PTS = 4;
   public int mTrackAltLength;

   public static final String CMD_CLIP = "#CMDClip";
   public static final String CMD_NEW_SEGMENT = "#CMDNewSegment";
   public static final String CMD_NEW_TRACK = "#CMDNewTrack";

   /**
    * Example: "(48.2,16.3,170,1000);doc=x;Title;5" gives n = 4. The meta info is built from parts
    * 1 to 3, and the coordinate has four values, so its altitude is 170 and its timestamp is 1000
    * seconds.
    */
   public TrackPoint(String text, String trackName)
   {
      super(true);
      if (text == null)
         throw new IllegalArgumentException(StringTable.mError_0101);
      int n = StringHelper.split(text, ';', parts) + 1;
      if (parts.length < 1)
         throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0102, new String[]
         {
            text
         }));
      String coordinateString = StringHelper.removeBrackets(parts[0]);
      if (n > 1)  // mehr als ein Teil -> es gibt Meta-Informationen
      {
         // The meta info must be built before the coordinate split below, because that split
         // overwrites the shared parts buffer.
         mMetaInfo = TrackPointMetaInfo.create(parts,n,1);
         if (mMetaInfo != null)
            mMetaInfo.mTrackPath = trackName;
      }

      int n2 = StringHelper.split(coordinateString, ',', parts) + 1;   // 2 bis 5 Werte

      if (n2 < 2 || n2 > 5)
         throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0103, new String[] { parts[0] }));
      setLatitude(MathUtil.parseDouble(parts[0]));
      setLongitude(MathUtil.parseDouble(parts[1]));
      // Altitude stays UNDEF (-1) when only latitude and longitude are given.
      setAltitude(UNDEF);
      if (n2 > 2)
         setAltitude(MathUtil.parseFloat(parts[2]));
      if (n2 > 3)
         mTimeStamp = Long.parseLong(parts[3]);
      if (n2 > 4)
         mHeartRate = Integer.parseInt(parts[4]);
   }

   public void setMetaInfoString(String metaInfoString)
   {
      if (metaInfoString != null)
      {
         String[] parts = StringHelper.split(metaInfoString, ';', -1);
         mMetaInfo = TrackPointMetaInfo.create(parts, 0);
      }
   }

   public static TrackPoint createCommandItem(String cmd)
   {
      TrackPoint result = new TrackPoint();
      result.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo(cmd);
      return result;
   }

   public static TrackPoint createCommandItem(TrackPoint pos, String cmd)
   {
      TrackPoint result = new TrackPoint(pos, null, null);
      result.mMetaInfo = TrackPointMetaInfo.createCommandMetaInfo(cmd);
      return result;
   }

   public TrackPoint(Coordinate pos, String metaInfoString, String trackPath, long timeStamp)
   {
      super(0, 0, UNDEF);
      transferValues(pos);
      mTimeStamp = timeStamp;
      setMetaInfoString(metaInfoString);
      if (mMetaInfo != null)
         mMetaInfo.mTrackPath = trackPath;
   }

   /**
    * The timestamp is first set to the current time in seconds. When the source is itself a
    * TrackPoint, its own timestamp replaces that value.
    */
   public TrackPoint(Coordinate pos, String metaInfoString, String trackPath)
   {
      this(pos, metaInfoString, trackPath, System.currentTimeMillis() / 1000);
      if (pos instanceof TrackPoint)
         mTimeStamp = ((TrackPoint)pos).mTimeStamp;
   }

   public TrackPoint(DataInputStream dataInputStream) throws Exception
   {
      super(0, 0, UNDEF);
      fromStream(dataInputStream);
   }

   /**
    * Reads the layout written by toStream. It reads the altitude-and-time block first and the meta
    * info second, so the order matches the writer. Points written without altitude keep timestamp
    * 0 and altitude UNDEF.
    */
   private void fromStream(DataInputStream dataInputStream) throws Exception
   {
      int lat = dataInputStream.readInt();
      int lon = dataInputStream.readInt();
      short alt = UNDEF;
      boolean hasAltitude = (lon & MSB_MASK) != 0;
      if (hasAltitude)
      {
         alt = dataInputStream.readShort();
         mTimeStamp = dataInputStream.readInt();
         lon &= MSB_NOT_MASK;
      }
      boolean hasMetaInfo = (lat & MSB_MASK) != 0;
      if (hasMetaInfo)
      {
         mMetaInfo = TrackPointMetaInfo.create(dataInputStream);
         lat &= MSB_NOT_MASK;
      }
      // The flag bit has been cleared, so the shift pair copies bit 30 back into bit 31 to restore
      // the sign. For example, -50,000,000 is written without bit 31 and reads back as
      // -50,000,000, since values up to 900,000,000 never use bit 30 for magnitude.
      setLatitude(((lat << 1) >> 1) / (double)FIX_COMMA_DIVIDER);
      setLongitude(((lon << 1) >> 1) / (double)FIX_COMMA_DIVIDER);
      setAltitude(alt);
   }

   /**
    * The MSB of the latitude flags meta info and the MSB of the longitude flags the
    * altitude-plus-timestamp block. Only an altitude of 0 or more is written, so an UNDEF or
    * negative altitude also drops the timestamp. The altitude is cast to short, and the timestamp
    * is written as int seconds.
    */
   public void toStream(DataOutputStream dataOutputStream) throws Exception
   {
      int lat = (int)(getLatitude() * FIX_COMMA_DIVIDER);
      int lon = (int)(getLongitude() * FIX_COMMA_DIVIDER);
      short alt = (short)getAltitude();
      lat &= MSB_NOT_MASK;
      lon &= MSB_NOT_MASK;
      boolean hasMetaInfo = mMetaInfo != null;
      boolean hasAltitude = (alt >= 0);
      if (hasMetaInfo)
         lat |= MSB_MASK;
      if (hasAltitude)
         lon |= MSB_MASK;
      dataOutputStream.writeInt(lat);
      dataOutputStream.writeInt(lon);
      if (hasAltitude)
      {
         dataOutputStream.writeShort(alt);
         dataOutputStream.writeInt((int)mTimeStamp);
      }
      if (hasMetaInfo)
         mMetaInfo.toStream(dataOutputStream);
   }

   /**
    * TOSTR_2PTS and TOSTR_3PTS cut off the later values; any other value, including TOSTR_4PTS,
    * writes altitude and timestamp. Heart rate is added only when it is above 0. The output
    * matches what the text constructor parses.
    */
   public String toStringFormat(int osmPointFormat)
   {
      StringBuffer result = new StringBuffer();
      switch (osmPointFormat)
      {
         case TOSTR_2PTS:
            result.append("(" + getLatitude() + "," + getLongitude() + ")");
            break;
         case TOSTR_3PTS:
            result.append("(" + getLatitude() + "," + getLongitude() + "," + getAltitude() + ")");
            break;
         default:
            result.append("(" + getLatitude() + "," + getLongitude() + "," + getAltitude() + "," + mTimeStamp + (mHeartRate > 0 ? ("," + Integer.toString(mHeartRate)) : "") + ")");
            break;
      }
      if (mMetaInfo != null)
      {
         result.append(";");
         result.append(mMetaInfo.toString());
      }
      return result.toString();
   }

   /**
    * mTimeStamp holds seconds, so the getter, the setter and getDate convert to and from
    * milliseconds; a setter value of 1500 ms stores 1 s.
    */
   public long getTimeStamp()
   {
      return mTimeStamp * 1000;
   }

   public void setTimeStamp(long timeStampMillis)
   {
      mTimeStamp = timeStampMillis / 1000;
   }

   public int getHeartRate()
   {
      return mHeartRate;
   }

   public Date getDate()
   {
      return new Date(mTimeStamp * 1000);
   }

   public TrackPointMetaInfo getMetaInfo()
   {
      return mMetaInfo;
   }

   public int getMetaInfoItemCount()
   {
      if (mMetaInfo == null)
         return 0;
      return mMetaInfo.getItemCount();
   }

   public String getMetaInfoItem(int nr)
   {
      if (mMetaInfo == null)
         return null;
      return mMetaInfo.getItem(nr);
   }

   public boolean hasMetaInfoDocumentUrl()
   {
      String item1 = getMetaInfoItem(0);
      if (item1 != null)
      {
         if (item1.startsWith("doc="))
         {
            return true;
         }
      }
      return false;
   }   
   
   /**
    * item1 is used without a null check, so callers should check hasMetaInfoDocumentUrl first. The
    * 4 skipped characters are the "doc=" prefix.
    */
   public String getMetaInfoDocumentUrl()
   {
      String item1 = getMetaInfoItem(0);
      if (item1.startsWith("doc="))
         return item1.substring(4);
      else
         return null;
   }
   
   /**
    * For a linked document, returns the second item or the default info text. Otherwise it returns
    * the meta title. With no meta info at all, item1 is null and so is the result.
    */
   public String getMetaInfoText()
   {
      String item1 = getMetaInfoItem(0);
      if (item1 != null && item1.startsWith("doc="))
      {
         String text = getMetaInfoItem(1);
         if (text != null)
            return text;
         else
            return StringTable.mTrack_InfoText;
      }
      if (mMetaInfo != null)
         return mMetaInfo.getTitle();
      return item1;
   }

   public boolean hasMetaInfo()
   {
      return mMetaInfo != null;
   }

   public boolean hasMetaInfoNotTemp()
   {
      return mMetaInfo != null && (mMetaInfo.mFlags & TrackPointMetaInfo.FlagTempMetaData) == 0;
   }

   public boolean hasMetaInfoNoCommand()
   {
      return mMetaInfo != null && (mMetaInfo.mFlags & TrackPointMetaInfo.FlagCommand) == 0;
   }

   /**
    * True when any bit of the given mask is set in the meta flags.
    */
   public boolean hasMetaInfo(int doesHaveFlag)
   {
      return mMetaInfo != null && (doesHaveFlag & mMetaInfo.mFlags) != 0;
   }

   public boolean isNewSegmentSeparator()
   {
      // The command flag guarantees a first item starting with "#CMD", so the item is not null and
      // startsWith picks out the specific command.
      if (hasMetaInfo(TrackPointMetaInfo.FlagCommand))
      {
         return getMetaInfoItem(0).startsWith(CMD_NEW_SEGMENT);
      }
      return false;
   }

   public boolean isNewTrackSeparator()
   {
      if (hasMetaInfo(TrackPointMetaInfo.FlagCommand))
      {
         return getMetaInfoItem(0).startsWith(CMD_NEW_TRACK);
      }
      return false;
   }

   public boolean hasCommand()
   {
      return hasMetaInfo(TrackPointMetaInfo.FlagCommand);
   }

   public void setCoordinatesAndTime(TrackPoint to)
   {
      transferValues(to);
      mTimeStamp = to.mTimeStamp;
   }

   /**
    * AIRWAY and NOT_STOREABLE are kept in mTimeStamp itself, so setting either one replaces the
    * real time. Passing false to the setters leaves the timestamp unchanged rather than clearing
    * the mark.
    */
   public boolean isAirWay()
   {
      return mTimeStamp == AIRWAY;
   }

   public void setAirway(boolean isAirway)
   {
      if (isAirway)
         mTimeStamp = AIRWAY;
   }

   public boolean isNotStoreable()
   {
      return mTimeStamp == NOT_STOREABLE;
   }

   public void setNotStoreable(boolean isNot)
   {
      if (isNot)
         mTimeStamp = NOT_STOREABLE;
   }

   public void setMetaInfo(TrackPointMetaInfo metaInf)
   {
      mMetaInfo = metaInf;
   }

   // TMP - Daten zur Ausgabe am Display

   public int mPixelPosX = UNDEF;
   public int mPixelPosY = UNDEF;

   /**
    * Screen position from the last layout, UNDEF until set; calcDis measures between these pixel
    * positions, not between the geographic coordinates.
    */
   public void setPixelXYPos(int x, int y)
   {
      mPixelPosX = x;
      mPixelPosY = y;
   }

   public int calcDis(TrackPoint b)
   {
      return MathUtil.calcDis(mPixelPosX, mPixelPosY, b.mPixelPosX, b.mPixelPosY);
   }

   @Override
   public String toString()
   {
      return super.toString() + " x= " + mPixelPosX + " y= " + mPixelPosY + (mMetaInfo != null ? (" m=" + mMetaInfo) : "");
   }
}
