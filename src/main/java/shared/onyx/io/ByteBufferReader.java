package shared.onyx.io;
import fendelor.io.IByteBuffer;

/**
 * A ByteBufferReader can read different kind of values from its underlying IByteBuffer 
 * instance. 
 */
public class ByteBufferReader {
   /**
    * Scratch space for readNumeric, shared by all instances because it is static. Eight bytes
    * covers the widest value read.
    */
   private static byte[] bytes8 = new byte[8];
   private IByteBuffer mByteBuffer;

   /**
    * Pass these as the isBigEndian argument.
    */
   public static final boolean BigEndian = true;
   public static final boolean LittleEndian = false;

   public ByteBufferReader(IByteBuffer bb) {
      mByteBuffer = bb;
   }

   /**
    * Fails unless the buffer delivers all num bytes in a single call.
    */
   public byte[] readBytes(int num) throws Exception {
      byte[] buffer = new byte[num];
      int read = mByteBuffer.readBytes(buffer, 0, num);
      if(read != num){
         throw new RuntimeException("readBytes not enough bytes read, read:" + read + " expected: " + num);
      }
      return buffer;
   }

   /**
    * Read bytes from the underlying buffer.
    * 
    * @param dst
    *                -> where the data has to be written to
    * @param offset
    *                -> offset in the dst buffer to write to
    * @param count
    *                -> how many bytes we want to read
    * @return number of bytes which were read, as returned by the underlying buffer
    */
   public int readBytes(byte[] dst, int offset, int count) throws Exception {
      return mByteBuffer.readBytes(dst, offset, count);
   }

   /**
    * Get the current position of the reading head
    * 
    * @return position, hopefully > 0
    */
   public long getPosition() {
      return mByteBuffer.getPosition();
   }

   /**
    * Check if we reached the end of the underlying buffer
    * 
    * @return true = yes, false = otherwise
    */
   public boolean isEndOfBuffer() {
      return mByteBuffer.isEndOfBuffer();
   }

   /**
    * Read an int from the stream.
    * 
    * @param isLengthBigEndian
    *                if length is big endian or not
    * @return length value read
    * @throws Exception
    *                 when read failed
    */
   public int readInt(boolean isLengthBigEndian) throws Exception {
      // The cast keeps the low 32 bits, so bytes FF FF FF FF give -1.
      return (int) readNumeric(4, isLengthBigEndian);
   }

   /**
    * Read a byte from the input stream.
    * 
    * @return byte read
    * @throws Exception
    *                 when read failed
    */
   public byte readByte() throws Exception {
      // Byte order is irrelevant for a single byte.
      return (byte) readNumeric(1, LittleEndian);
   }

   /**
    * @return an unsigned value (0-255)
    */
   public int readUnsignedByte() throws Exception {
      // No cast to byte, so 0xFF gives 255 rather than -1.
      return (int) readNumeric(1, LittleEndian);
   }

   /**
    * Read a short from the stream.
    * 
    * @param isLengthBigEndian
    *                if length is big endian or not
    * @return length value read
    * @throws Exception
    *                 when read failed
    */
   public short readShort(boolean isLengthBigEndian) throws Exception {
      return (short) readNumeric(2, isLengthBigEndian);
   }

   /**
    * Read a long from the stream.
    * 
    * @param isLengthBigEndian
    *                if length is big endian or not
    * @return length value read
    * @throws Exception
    *                 when read failed
    */
   public long readLong(boolean isLengthBigEndian) throws Exception {
      return readNumeric(8, isLengthBigEndian);
   }

   /**
    * Read an IEEE 754 double.
    * 
    * @param isBigEndian
    *                if length is big endian or not
    * @return double value read
    * @throws Exception
    *                 when read failed
    */
   public double readDouble(boolean isBigEndian) throws Exception {
      return Double.longBitsToDouble(readLong(isBigEndian));
   }

   /**
    * Skip the amount of bytes passed
    * 
    * @param count
    *                the bytes to skip
    * @throws Exception
    *                 if buffer operation fails
    */
   public void skip(long count) throws Exception {
      mByteBuffer.skip(count);
   }

   /**
    * Read a numeric value or type <code>num</code> from the stream.
    * 
    * @param num
    *                size of value to read in bytes
    * @param isBigEndian
    *                if big endian is used
    * @return long interpretation of the fetched value
    * @throws Exception
    *                 when read failed
    */
   public long readNumeric(int num, boolean isBigEndian) throws Exception {
      // num must be 1 to 8 to fit bytes8, and a short read throws RuntimeException.
      int lenRead = mByteBuffer.readBytes(bytes8, 0, num);

      if(lenRead != num){
         throw new RuntimeException("readintNumeric(" + num + ") " +
         "failed, only \"" + lenRead + "\" bytes read!");
      }
      long ret = 0;

      // Builds the value byte by byte. Bytes 01 02 give 0x0201 little endian and 0x0102 big
      // endian.
      for (int a = 0; a < num; a++) {
         int idx;
         if (isBigEndian)
            idx = num - 1 - a;
         else
            idx = a;

         // convert the byte to unsigned and shift it num bytes
         ret = ret ^ ((long) ((bytes8[idx] & 0xff)) << (a * 8));
      }

      return ret;
   }
}
