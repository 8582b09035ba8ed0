/*
 * Gives one InputStream and DataInput view over either a RandomAccessFile or an in-memory byte
 * array, and adds seek plus position-based mark and reset. The constructor used decides the
 * source: every method delegates to mInF when it is set and to mInS otherwise. mark saves the
 * current position in mPos, and reset seeks back to it, so the mark never expires.
 */
package javax.microedition.io.file;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomAccessInputStream extends FilterInputStream implements DataInput {
    
    private RandomAccessFile mInF;
    private RandomAccessByteInputStream mInS;
    /**
     * Position saved by mark. It stays 0 until mark is called, so a reset without a prior mark
     * seeks to the start.
     */
    private long mPos;
    
    public RandomAccessInputStream(RandomAccessFile iFile) {
        // The filter's own wrapped stream stays null. No inherited read path may be used; every
        // method has to be overridden to dispatch to mInF or mInS.
        super((InputStream)null);
        mInF = iFile;
    }

    public RandomAccessInputStream(byte[] iReadbuf) {
        super((InputStream)null);
        mInS = new RandomAccessByteInputStream(iReadbuf);
    }

    /**
     * The length is narrowed to int, so counts above Integer.MAX_VALUE are truncated before
     * skipping.
     */
    public long skip(long iLen) throws IOException {
        if (mInF != null) {
            return mInF.skipBytes((int)iLen);
        } else {
            return mInS.skipBytes((int)iLen);
        }
    }

    /**
     * Returns the requested position, not the position actually reached. On the byte-array source,
     * seeking past the end leaves the stream at its end.
     */
    public long seek(long iLen) throws IOException {
        if (mInF != null) {
            mInF.seek(iLen);
        } else {
            mInS.seek(iLen);
        }
        return iLen;
    }

    public boolean markSupported() {
        return true;
    }
    
    /**
     * readlimit is ignored because the position can always be sought back to.
     */
    public void mark(int readlimit) {
        try {
            mPos = (mInF != null) ? mInF.getFilePointer() : mInS.getFilePointer();
        } catch (IOException e) {
            mPos = 0;
        }
    }

    public void reset() throws IOException {
        if (mInF != null) {
            mInF.seek(mPos);
        } else {
            mInS.seek(mPos);
        }
    }    
    
    public void close() throws IOException {
        if (mInF != null) {
            mInF.close();
        } else {
            mInS.close();
        }
    }

    /**
     * The remaining file length is narrowed to int.
     */
    public int available() throws IOException {
        return (mInF != null) ? (int)(mInF.length() - mInF.getFilePointer()) : mInS.available();
    }

    public int read() throws IOException {
        return (mInF != null) ? mInF.read() : mInS.read();
    }

    /**
     * Reads up to inBuffer.length bytes and stores them in inBuffer starting
     * at index 0. Returns the number of bytes actually read or -1 if the end
     * of the stream has been reached.
     * 
     * @param inBuffer
     *            buffer where read data bytes are stored
     * @return Count of readed bytes, -1 on end of stream
     * @throws IOException
     */
    public int read(byte[] inBuffer) throws IOException {
        return (mInF != null) ? mInF.read(inBuffer, 0, inBuffer.length) : mInS.read(inBuffer, 0, inBuffer.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return (mInF != null) ? mInF.read(b, off, len) : mInS.read(b, off, len);
    }

    public void readFully(byte[] b) throws IOException {
        if (mInF != null) {
            mInF.readFully(b);
        } else {
            mInS.readFully(b);
        }
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        if (mInF != null) {
            mInF.readFully(b, off, len);
        } else {
            mInS.readFully(b, off, len);
        }
    }

    public int skipBytes(int n) throws IOException {
        return (mInF != null) ? mInF.skipBytes(n) : mInS.skipBytes(n);
    }

    public boolean readBoolean() throws IOException {
        return (mInF != null) ? mInF.readBoolean() : mInS.readBoolean();
    }

    public byte readByte() throws IOException {
        return (mInF != null) ? mInF.readByte() : mInS.readByte();
    }

    public int readUnsignedByte() throws IOException {
        return (mInF != null) ? mInF.readUnsignedByte() : mInS.readUnsignedByte();
    }

    public short readShort() throws IOException {
        return (mInF != null) ? mInF.readShort() : mInS.readShort();
    }

    public int readUnsignedShort() throws IOException {
        return (mInF != null) ? mInF.readUnsignedShort() : mInS.readUnsignedShort();
    }

    public char readChar() throws IOException {
        return (mInF != null) ? mInF.readChar() : mInS.readChar();
    }

    public int readInt() throws IOException {
        return (mInF != null) ? mInF.readInt() : mInS.readInt();
    }

    public long readLong() throws IOException {
        return (mInF != null) ? mInF.readLong() : mInS.readLong();
    }

    public float readFloat() throws IOException {
        return (mInF != null) ? mInF.readFloat() : mInS.readFloat();
    }

    public double readDouble() throws IOException {
        return (mInF != null) ? mInF.readDouble() : mInS.readDouble();
    }

    public String readLine() throws IOException {
        return (mInF != null) ? mInF.readLine() : mInS.readLine();
    }

    public final String readUTF() throws IOException {
        return (mInF != null) ? mInF.readUTF() : mInS.readUTF();
    }

    static class RandomAccessByteInputStream extends DataInputStream {
        /**
         * Total array size. Together with available() it gives the current position.
         */
        int mLength;
    
        public RandomAccessByteInputStream(byte[] iB) {
            super(new ByteArrayInputStream(iB));
            mLength = iB.length;
        }
    
        /**
         * Seeking is a rewind followed by a forward skip. For example, seek(4) on a 10-byte array
         * moves to offset 4 whatever the current offset is.
         */
        public long seek(long iLen) throws IOException {
            // Without a mark, reset() returns to the start of the array
            reset();
            skip(iLen);
            return iLen;
        }
    
        /**
         * For example, with a 10-byte array after reading 3 bytes, available() is 7, so the
         * position is 10 - 7 = 3.
         */
        public long getFilePointer() throws IOException {
            return mLength - available();
        }
    
        public long length() {
            return mLength;
        }
        
    }


}
