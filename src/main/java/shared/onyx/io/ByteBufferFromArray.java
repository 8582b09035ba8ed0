package shared.onyx.io;
import fendelor.io.IByteBuffer;

/**
 * A ByteBuffer implementation which holds the data in a byte array
 */
public class ByteBufferFromArray implements IByteBuffer{

   private byte[] mData;
   /**
    * Index of the next byte to read; readBytes casts it to int.
    */
   private long mPos;

   /**
    * Construct an ByteBuffer that reads from the byte array specified.
    * 
    * @param data
    *                the array the bytes are stored in.
    */
   public ByteBufferFromArray(byte[] data) {
      mData = data;
   }

   /**
    * @see IByteBuffer#getLength()
    */
   public long getLength() {
      return mData.length;
   }

   /**
    * Reads are cut at the array end and return the count actually copied, which is 0 once the end
    * is reached.
    */
   public int readBytes(byte[] buffer, int offset, int length) {
      // we can only read till the end of the buffer
      if (length + mPos > mData.length) {
         // we already hit end of buffer, so we can't write the requested number
         // of bytes
         length = (int) (mData.length -mPos);
         System.out.println("***** LEN: " + length);
      }
      
      // copy as much as possible / necessary
      for (int i = 0; i < length; i++) {
         buffer[offset + i] = mData[(int) (mPos + i)];
      }

      // move reading pointer forward
      mPos += length;
      return length;
   }

   /**
    * Skipping past the end leaves the position on the last byte. Negative counts move backwards
    * but stop at 0, so an empty array ends at position 0.
    */
   public void skip(long count) {
      mPos +=count;
      if (mPos >mData.length){
         mPos = mData.length -1;
      }
      
      // don't go back in negativ values
      if (mPos < 0){
         mPos = 0;
      }
   }

   public boolean isEndOfBuffer() {
      return mPos >= mData.length;
   }

   public long getPosition() {
      return mPos;
   }

   public void close() {
      // nothing to do
   }

}
