/*
 * Holds a track point's meta info as an ordered list of string items, usually document link,
 * title, category and JSON properties. It also keeps flags for temporary and command items and a
 * cached Poi. Items are decoded when created and encoded again by toString, where ';' becomes "\x"
 * and newline becomes "\n". This lets the list be stored as one ';'-joined string in text or as a
 * UTF string in the binary stream. The static create methods return null instead of building from
 * a null array, a negative range or an empty stream string.
 */
package shared.onyx.track;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import onyx.mapobject.importer.OsmCategories;
import fendelor.util.StringHelper;
import fendelor.track.TrackPoi;

public class TrackPointMetaInfo
{
   public TrackPointMetaInfo(String text)
   {
      this(new String[] { text },0);
   }
   public static final int DocIndex = 0;
   public static final int TitleIndex = 1;
   public static final int CategoryIndex = 2;
   public static final int PropertiesIndex = 3;
   public static final int FlagTempMetaData = 1;
   public static final int FlagCommand = 2;

   public TrackPoi mTrackPoi;

   public static TrackPointMetaInfo createTempTrackPointMetaInfo(String title)
   {
      TrackPointMetaInfo trackPointMetaInfo = new TrackPointMetaInfo(title);
      trackPointMetaInfo.mFlags = FlagTempMetaData;
      return trackPointMetaInfo;
   }

   public String mTrackPath;
   public String[] mParts = null;
   public int mFlags = 0;

   public TrackPointMetaInfo(String[] oParts, int startIdx)
   {
      this(oParts, oParts.length, startIdx);
   }

   public TrackPointMetaInfo(String[] oParts)
   {
     this(oParts, 0);
   }

   
   /**
    * Reads mParts[0], so the range must hold at least one item. A single item "START" or "END"
    * marks the data as temporary, and a first item starting with "#CMD" marks a command.
    */
   public TrackPointMetaInfo(String[] oParts, int endIdx, int startIdx)
   {
      mParts = new String[endIdx - startIdx];
      for (int i = startIdx; i < endIdx; i++)
         mParts[i-startIdx] = decodeString(oParts[i]);
      if  ((mParts.length == 1) && (mParts[0].equals("START") || mParts[0].equals("END")))
         mFlags |= FlagTempMetaData;             
      if (mParts[0].startsWith("#CMD"))
         mFlags |= FlagCommand;
   }

   private static String notNull(String text)
   {
      return (text == null) ? "" : text;
   }
   
   /**
    * Produces items in DocIndex, TitleIndex and CategoryIndex order, with null text given as an
    * empty item; the texts are not escaped here.
    */
   public static String composeMetaInfo(String title, String docUrl, OsmCategories.OsmCategory category)
   {
      return notNull(docUrl) + ";" + notNull(title) + ";" + category.getCategory();
   }
   
   private static String encodeString(String text)
   {
      StringBuffer encText = new StringBuffer();
      for (int i = 0, n = text.length(); i < n; i++)
      {
         char c = text.charAt(i);

         switch (c)
         {
            case ';':
               encText.append("\\x");
               break;
            case '\n':
               encText.append("\\n");
               break;
            default:
               encText.append(c);
               break;
         }
      }
      return encText.toString();
   }

   /**
    * Example: the chars a, \, x, b give n = 3. 'a' is appended, then the escape at i = 1 reads 'x'
    * and appends ';' so i becomes 3, and the final 'b' is added after the loop, giving "a;b". An
    * empty string yields "". An unknown escape keeps both the backslash and the character.
    */
   private static String decodeString(String text)
   {
      StringBuffer encText = new StringBuffer();
      int i = 0;
      int n = text.length()-1;
      while (i < n)
      {
         char c = text.charAt(i);

         if (c == '\\')
         {
            c = text.charAt(++i);
            switch (c)
            {
               case 'x':
                  encText.append(";");
                  break;
               case 'n':
                  encText.append("\n");
                  break;
               default:
                  encText.append('\\');
                  encText.append(c);
                  break;
            }
         }
         else
            encText.append(c);
         i++;
      }

      // last character only if it was not consumed by an escape sequence
      if (i <= n)
         encText.append(text.charAt(i));
      return encText.toString();
   }

   public int getItemCount()
   {
      return mParts.length;
   }

   public String getItem(int nr)
   {
      if (nr >= mParts.length)
         return null;
      return mParts[nr];
   }

   /**
    * Unlike getItem, an index outside the array throws, so setTitle, setCategory and
    * setPropertiesAsJsonString need the meta info to already have that many items.
    */
   private void setItem(int nr, String value)
   {
      if (nr < 0 || nr >= mParts.length)
         throw new RuntimeException("Item Nr out of bounds " + nr + " length: " + mParts.length);
      mParts[nr] = value;
  }
   
   /**
    * A single item is the title itself, as for plain text or temp meta info; with more items,
    * index 0 holds the document link and the title is at index 1.
    */
   public String getTitle()
   {
      if (mParts.length == 1)
         return getItem(0);
      else
         return getItem(TitleIndex);
   }
   
   public void setTitle(String title)
   {
      if (mParts.length == 1)
         setItem(0, title);
      else
         setItem(TitleIndex, title);
   }
   
   /**
    * Returns GENERAL_WAYPOINT when the item is missing, empty or not a number.
    */
   public int getCategory()
   {  // third part is the category
      String s = getItem(CategoryIndex);
      if (s != null && s.length() > 0)
      {
         try
         {
            return Integer.valueOf(s);
         }
         catch (Exception e)
         {
            // corrupt value
         }   
      }
      return OsmCategories.getInstance().GENERAL_WAYPOINT.getCategory();
   }

   public void setCategory(int category)
   {
      setItem(CategoryIndex, String.valueOf(category));
   }

   public String getPropertiesAsJsonString()
   {
      return getItem(PropertiesIndex);
   }

   public void setPropertiesAsJsonString(String properties)
   {
      setItem(PropertiesIndex, properties);
   }
   
   @Override
   public String toString()
   {
      StringBuffer metaInfo = new StringBuffer();
      for (int i = 0, n = getItemCount(); i < n; i++)
      {
         if (i != 0)
            metaInfo.append(";");
         metaInfo.append(encodeString(getItem(i)));
      }
      return metaInfo.toString();
   }

   /**
    * Writes the encoded ';'-joined string that create(DataInputStream) splits and decodes again.
    */
   public void toStream(DataOutputStream dataOutputStream) throws Exception
   {
      dataOutputStream.writeUTF(toString());
   }

   static TrackPointMetaInfo create(String[] parts, int startIdx)
   {
      if (parts == null || (parts.length-startIdx) < 0)
         return null;
      else
         return new TrackPointMetaInfo(parts,startIdx);
   }

   static TrackPointMetaInfo create(String[] parts, int endIdx, int startIdx)
   {
      if (parts == null || (endIdx-startIdx) < 0)
         return null;
      else
         return new TrackPointMetaInfo(parts,endIdx, startIdx);
   }

   static TrackPointMetaInfo create(DataInputStream dataInputStream) throws Exception
   {
      String metaInfo = dataInputStream.readUTF();
      if (metaInfo != null && metaInfo.length() > 0)
      {
         String[] parts = StringHelper.split(metaInfo, ';', -1);
         return create(parts, 0);
      }
      else
         return null;
   }

   public static TrackPointMetaInfo createCommandMetaInfo(String cmd)
   {
      return new TrackPointMetaInfo(cmd);
   }
}
