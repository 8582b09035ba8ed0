/*
 * Implements IByteBuffer by streaming a file opened through the microedition file connection API.
 * The position is counted in this class from bytes read and skipped, and end of buffer compares it
 * with the file size. close shuts the stream before the connection.
 */
package shared.onyx.io;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import shared.onyx.log.OnyxLogger;
import fendelor.io.IByteBuffer;

/**
 * A ByteBuffer implementation which reads directly from the filesystem.
 */
public class ByteBufferFromFile implements IByteBuffer {

   private FileConnection mFc;
   private InputStream mIstr;
   private long mPosition;

   public ByteBufferFromFile(String filename) throws Exception {
      mFc = (FileConnection) Connector.open(filename);
      mIstr = mFc.openInputStream();
   }

   public long getLength() {
      return mFc.fileSize();
   }

   public int readBytes(byte[] buffer, int offset, int length) throws Exception {
      int read = mIstr.read(buffer, offset, length);
      if(read > 0){
         // Only positive reads advance the position, so -1 at end of file leaves it unchanged.
         mPosition += read;
      }
      return read;
   }

   public void skip(long count) throws Exception {
      mIstr.skip(count);
      mPosition += count;
   }

   public long getPosition() {
      return mPosition;
   }

   public boolean isEndOfBuffer() {
      // fileSize is queried from the connection on every call.
      return mPosition >= getLength();
   }

   public void close() {
      try {
         mIstr.close();
         mFc.close();
      } catch (Exception e) {
         // A failure while closing is logged, not thrown.
         OnyxLogger.error("Close failed!");
      }
   }

}
