package fendelor.io;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

import javax.microedition.io.file.FileConnection;

/**
 * 
 * FileInputStream is a wrapper around any InputStreams that can contain limiting
 * the maximum available byte size by implementing the InputStream API.
 * This wrap deals as semaphore for synchronizing.
 * There is a timeout of 10 * 4 = 40 seconds. If the semaphore is still locked by then
 * the waiting thread gets an IOException.
 * Additionally readInt and readUTF are provided on top of the underlying DataInput.
 * This implementation is streaming friendly because it works directly
 * with the passed stream without internal buffering.
 * However thanks to Sem interface
 * it can be used as semaphore, the underlying
 * Stream does not necessarily have to exist.
 *
 */
public class FileInputStream extends InputStream {
	/** byte size limit of the stream */
	public int mLimit = Integer.MAX_VALUE;
	
	/** the underlying streams */
	protected InputStream mIs;
	/**
	 * mIs and mDi are always the same object, set by init. readInt and readUTF go through mDi, so
	 * they bypass the limit check in read.
	 */
	protected DataInput mDi;
	
	/** true: the semaphore gets closed when this stream is closed */
	protected boolean mCloseable; 

	/** contained count of the read bytes */
	protected int mByteCount;
	
	/** true: it is a live stream from the network */
	public boolean mNet;
	
	/** true: this stream is open */
	protected boolean mOpen;
	
	/** file connection or byte array this stream was opened from */
	protected FileConnection mFc;
	protected byte mByteArray[];
	
	/** Optional cache feeding */
	OutputStream mCacheOutputStream = null;
	
	/**
	 * Semaphore used for locking the stream.
	 */
	interface Sem {
		/**
		 * isOpen true means the lock is held. open(boolean) waits while it is true.
		 */
		void setOpen(boolean open);
		boolean isOpen();
		void close();
	}
	
	/**
	 * Used as the monitor in open(boolean) and close(). It must be set before either of them takes
	 * the semaphore path.
	 */
	public Sem mSem;
	
	public FileInputStream() {
	}
	

	/**
	 * Waits up to ten rounds of 4000 ms (about 40 s) for the lock, then marks it held. A stream
	 * that is already open returns at once.
	 */
	public final void open(boolean closeable) throws Exception {
		if (!mOpen) {
			synchronized(mSem) {
				int count = 10;
				while (mSem.isOpen() && count > 0) {
					// wait at most 4 seconds per round for the lock to be released
					mSem.wait(4000); 
					count--;
				}
				if (0 == count) {
					throw new IOException("#Stream timeout!");
				}
				mSem.setOpen(true);
			}
			mOpen = true;
			// close() takes the semaphore branch only when both mByteArray and mFc are null.
			mByteArray = null;
			mCloseable = closeable;
		}
	}

	public final void close() throws IOException {
		if (mOpen) {
			// Cleared first so that a second close() does nothing.
			mOpen = false; // must be closed

			if (mByteArray != null ||  mFc != null) {
				try {if (mIs != null) mIs.close();} catch (Exception t) {}
				try {if (mFc != null) mFc.close();} catch (Exception t) {}
			}
			else {
				synchronized(mSem) {
					// close the semaphore if requested
					if (mCloseable) {
						mSem.close();
					}
					// release the lock for others
					if (mSem.isOpen()) {
						mSem.setOpen(false);
						// notify wakes one waiter, which rechecks isOpen in its loop. Other
						// waiters sit out their current 4000 ms round.
						mSem.notify(); // wake up the others threads
					}
				}			
			}
		}
	}

	/**
	 * A missing file leaves the stream state unchanged. No semaphore is taken on this path.
	 */
	public final void open(FileConnection fc) throws Exception {
		if (fc.exists()) {
			mOpen = true;
			mCloseable = true; 
			mFc = fc; // file to close
			mByteArray = null;
			
			init(fc.openDataInputStream(), (int) fc.fileSize());
		}
	}

	
	public final void open(byte[] data) throws Exception {
		mOpen = true;
		mCloseable = true; 
		mFc = null; // file to close
		mByteArray = data;
		
		init(new DataInputStream(new ByteArrayInputStream(data)), data.length);
	}


	
	/**
	 * is must implement DataInput, otherwise the cast throws ClassCastException. mByteCount is not
	 * reset here.
	 */
	public void init(InputStream is, int limit) {
		mIs = is;
		mDi = (DataInput)is;
		mLimit = limit;
	}
	
	public void setCacheStream(OutputStream os) {
		mCacheOutputStream = os;
	}
	
	
	//===========================================
	//   public interface
	//===========================================
	
	public boolean isEmpty() {
		// An mLimit of -1 marks an empty stream.
		return mIs == null || mLimit == -1;  
	}

	public boolean hasByteArray() {
		return mByteArray != null;
	}

	public int read() throws IOException {
		if (mByteCount >= mLimit) {
			return -1;
		}
		else {
			int x = mIs.read();
			if (x != -1) mByteCount++;
			return x;			 
		}
	}
	

	public int read(byte b[], int off, int len) throws IOException {
		if (mByteCount >= mLimit) {
			return -1;
		}
		else {
			// Remaining allowance. E.g. mLimit 100, mByteCount 90 and len 50 read at most 10
			// bytes.
			int n = mLimit - mByteCount;
			int ret = mIs.read(b, off, len <= n ? len : n );
			if (ret > 0) {
			 mByteCount += ret;
			}
			return ret;			 
		}
	}	

	public int read(byte b[]) throws IOException {
		return read(b, 0, b.length);
	}
	
	
	/** limited array read */
	public byte[] readFully() throws IOException {
		// For byte-array input the whole array is returned, whatever has already been read.
		// Otherwise only the remaining available() bytes are read.
		if (null == mByteArray) {
			byte na[] = new byte[available()];
			int l = na.length;
			int n = 0;
			while (n < l) {
				int k = read(na, n, l - n);
				if (k < 0) {
					// On an early end of stream the array keeps its full length and the unread
					// tail stays zero.
					return na;
				}
				n += k;
			}
			return na;
		} else {
			return mByteArray;
		}
	}

	
	public final void mark(int limit) {
		mIs.mark(limit);
	}
	

	public final void reset() throws IOException {
		// The count restarts at 0, so the limit only holds if the mark was at the start of the
		// stream.
		mByteCount = 0;
		mIs.reset();
	}

	public final int available() throws IOException {
		return mLimit - mByteCount;
	}

	public final int size() throws IOException {
		return mLimit;
	}

	public final long skip(long n) throws IOException {
		long skip = mIs.skip(n);
		// Added as reported by the wrapped stream, without clamping to mLimit.
		mByteCount += skip;
		return skip;
	}
	
	public final boolean markSupported() {
		return false;
	}
	
// ======================================================
// DataInput style reading
// ======================================================
	public final int readInt() throws IOException {
		// Counted here because mDi reads past this class's read methods.
		mByteCount += 4;
		return mDi.readInt();
	}
	
	
    /**
     * See the general contract of the <code>readUTF</code>
     * method of <code>DataInput</code>.
     * @return     a Unicode string.
     * @see        java.io.DataInputStream#readUnsignedShort()
     */
    public final String readUTF() throws IOException {
        int utflen = mDi.readUnsignedShort();
        // Two length bytes plus the payload. The number of chars produced may be smaller than
        // utflen.
        mByteCount += (utflen+2);
    	byte[] bytearr = new byte[utflen];
        char[] chararr = new char[utflen];

        int c, char2, char3;
        int count = 0;
        int chararr_count=0;

        mDi.readFully(bytearr, 0, utflen);
        
        // Fast path for a leading run of ASCII bytes. It stops at the first byte above 127.
        while (count < utflen)
        {
           c = bytearr[count] & 0xff;
           if (c > 127) {
              break;
           }
           count++;
           chararr[chararr_count++]=(char)c;
        }
        while (count < utflen)
        {
           c = bytearr[count] & 0xff;
           switch (c >> 4)
           {
                case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7:
                /* 0xxxxxxx*/
                count++;
                chararr[chararr_count++]=(char)c;
                break;
                // E.g. C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
                case 12: case 13:
                    /* 110x xxxx   10xx xxxx*/
                    count += 2;
                    if (count > utflen)
                        throw new UTFDataFormatException(
                            "malformed input: partial character at end");
                    char2 = bytearr[count-1];
                    if ((char2 & 0xC0) != 0x80)
                        throw new UTFDataFormatException(
                            "malformed input around byte " + count);
                    chararr[chararr_count++]=(char)(((c & 0x1F) << 6) |
                                                    (char2 & 0x3F));
                    break;
                // E.g. E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
                case 14:
                    /* 1110 xxxx  10xx xxxx  10xx xxxx */
                    count += 3;
                    if (count > utflen)
                        throw new UTFDataFormatException(
                            "malformed input: partial character at end");
                    char2 = bytearr[count-2];
                    char3 = bytearr[count-1];
                    if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80))
                        throw new UTFDataFormatException(
                            "malformed input around byte " + (count-1));
                    chararr[chararr_count++]=(char)(((c     & 0x0F) << 12) |
                                                    ((char2 & 0x3F) << 6)  |
                                                    ((char3 & 0x3F) << 0));
                    break;
                // Lone continuation bytes and 1111 xxxx lead bytes are rejected. Only the one- to
                // three-byte forms are decoded.
                default:
                    /* 10xx xxxx,  1111 xxxx */
                    throw new UTFDataFormatException(
                        "malformed input around byte " + count);
            }
        }
        // The number of chars produced may be less than utflen
        return new String(chararr, 0, chararr_count);
    }


	
	//===========================================
	//  --- DEBUG & TEST zone ----
	//===========================================
	
	public String toString() {
		return "# net = " + mNet + 
		" #size = " + mLimit + " Sem = " + mSem;
	}
	
	public String toStringLock() {
		// Throws ClassCastException unless mSem is a Pk2FileRead.
		return "# net = " + mNet + 
				" #size = " + mLimit + " File = " + ((Pk2FileRead) mSem).mLock + " Sem = " + mSem;
	}

}
