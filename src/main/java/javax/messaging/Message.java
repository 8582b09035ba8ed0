/*
 * Base message that holds a destination address and a port flag. The two values round-trip through
 * an Android Bundle: getData writes them under the ADDRESS and PORT keys, and the Bundle
 * constructor reads them back, so subclasses add their own fields to the same Bundle.
 */
package javax.messaging;

import android.os.Bundle;

import java.util.Date;

public class Message
{
   public  boolean mUsePort;
   protected String  mAdr;

   // param serialization
   static final String ADDRESS = "getAddress";
   static final String PORT    = "mUsePort";

   public Message() {}

   public Message(Bundle bnd)
   {
      mAdr = (String) bnd.getCharSequence(ADDRESS);
      mUsePort = bnd.getBoolean(PORT);
   }

   //
   // Getter
   //

   public String  getAddress() { return mAdr; }

   public String getNumber()
   {
      int indexFirst = mAdr.indexOf('+');
      int indexLast = mAdr.lastIndexOf(':');

      // Not found
      if (indexFirst == -1)
      {
         indexFirst = mAdr.indexOf('0');
      }

      // Not found
      if (indexLast == -1)
      {
         indexLast = mAdr.length();
      }

      if (mAdr.charAt(indexLast - 1) < '0' || mAdr.charAt(indexLast - 1) > '9')
      {
         return mAdr;
      }
      else if (indexFirst == -1 || indexFirst > indexLast)
      {
         return mAdr;
      }
      else
      {
         return mAdr.substring(indexFirst, indexLast);
      }
   }

   public String getMessage()
   {
      return mAdr;
   }

   public Date  getTimestamp() { return new Date(); }

   //
   // Setter
   //

   public void setAddress(String value) { mAdr = value; }

   //
   // Serialization
   //

   public Bundle getData()
   {
      Bundle bnd = new Bundle();
     
      bnd.putCharSequence(ADDRESS, mAdr);
      bnd.putBoolean(PORT, mUsePort);

      return bnd; 
   }
}
