/*
 * Holds a raw byte payload plus the inherited address, set in the constructor or later.
 */
package javax.messaging;

public class BinaryMessage extends Message
{
   private byte[] mData;

   public BinaryMessage(byte[] data, String address)
   {
      mData = data;
      mAdr  = address;
   }

   //
   // Getter/Setter
   //

   public byte[] getPayloadData() { return mData; }
   public void   setPayloadData(byte[] data) { mData = data; }

}
