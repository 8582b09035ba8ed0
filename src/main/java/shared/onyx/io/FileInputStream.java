package shared.onyx.io;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

import javax.microedition.io.file.FileConnection;

/** get a closeable stream to read from saved webmapper files<br/>
 */
public class FileInputStream extends InputStream{

	public boolean mNet;
	/** @serial stream is opened */
	protected boolean mOpen;
	/** @serial raw input-stream */
	protected InputStream mIs;
	/** @serial file-connection of the opened file */
	protected FileConnection mFc;
	/** @serial in-memory-buffer */
	protected byte[] mByteArray;
	/** @serial init when open is closeable (without pooling) */
	protected boolean mCloseable;
	/** @serial allowed read size */
	public int mLimit=Integer.MAX_VALUE;
	/** @serial absolute read-position */
	protected int mByteCount;
	/**
	 * Pool object shared by streams. It holds the single open slot that open(boolean) waits for.
	 */
	public interface Sem {void close();boolean isOpen();void setOpen(boolean open);}
	/** @serial sync pool-object*/
	public Sem mSem;
	/** @serial access to the data holder */
	protected DataInput mDi;
	/** @serial header meta info */
	public IHeaderMetaInfo mHeader;
	/** optional cache stream, set via setCacheStream.
	 * The stream is not closed for this outputStream.
	 */
	OutputStream mCacheOutputStream=null;

	/** must be call, before usage.
	 * @param closeable is held up to the end
	 */
	public final void open(boolean closeable) throws Exception{
		// Requires mSem. Waits at most five times 4 s (20 s) for another holder to release the
		// slot, then throws.
		if(!mOpen){
			synchronized (mSem){// wait for & close swap
				int i;
				for(i=5;mSem.isOpen() && i>0;i--)
					mSem.wait(4*1000);
				if(i==0)
					throw new IOException("#Stream timeout!");
				mSem.setOpen(true);
			}
			mOpen=true;
			mByteArray=null;
			mCloseable=closeable;
		}
	}

	/** synchronized close. */
	public final void close() throws IOException{
		// A repeated close does nothing. File and in-memory streams close their own stream and
		// connection. Pooled streams release the slot, wake one waiter, and close the pool object
		// when opened as closeable.
		if(mOpen){
			mOpen=false;
			if(mByteArray!=null || mFc!=null){
				try{ if(mIs!=null) mIs.close(); }catch(Exception e){}
				try{ 	if(mFc!=null) mFc.close(); }catch(Exception e){}
			}else {
				synchronized (mSem) {
					if(mCloseable)
						mSem.close();
					if(mSem.isOpen()){
						mSem.setOpen(false);
						mSem.notify();
					}
				}
			}
		}
	}

	/** Ueber Zugriff auf Filesystem-Files.<br>
	 * must be call, before usage. */
	public final void open(FileConnection fc) throws Exception{
		// If the file does not exist, the stream stays closed and fc is not taken over. The limit
		// is the file size cast to int.
		if(fc.exists()){
			mOpen=true;
			mCloseable=true;
			mFc=fc;
			mByteArray=null;
			init(fc.openDataInputStream(), (int)fc.fileSize());
		}
	}
	/** in-memory mode.<br>
	 * Is always closeable = true.
	 */
	public final void open(byte[] byteArray) throws Exception{
		mOpen=true;
		mCloseable=true;
		mFc=null;
		mByteArray=byteArray;
		init(new DataInputStream(new ByteArrayInputStream(byteArray)), byteArray.length);
	}

	/**
	 * The limit bounds reads from here on; mByteCount is not reset.
	 */
	public void init(InputStream is, int sizeLimit){
		mIs=is;
		if(is instanceof DataInput)
			mDi=(DataInput)is;
		else
			mDi=new DataInputStream(mIs);
		mLimit=sizeLimit;
	}
	
	/** @param size &lt;=0: no limit */
	public static InputStream addReadLimit(InputStream is, int size){
		// Example: size 100 lets 100 bytes through, after which read returns -1.
		if(size<=0)
			return is;
		FileInputStream fis=new FileInputStream();
		fis.init(is, size);
		return fis;
	}

	public void setCacheStream(OutputStream cache){
		mCacheOutputStream=cache;
	}

	/**
	 * A limit of -1 marks a stream without content.
	 */
	public boolean isEmpty(){
		return this.mIs==null || this.mLimit==-1;
	}
	/** @return false when there no byte-array present */
	public boolean hasByteArray(){return this.mByteArray!=null;}

	public int read() throws IOException{
		if(mByteCount>=mLimit)
			return -1;
		int b=mIs.read();
		if(b==-1)
			return b;
		mByteCount++;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException{
		// read limit
		int allowedLimit=mLimit-mByteCount;
		if(mByteCount>=mLimit)
			return -1;
		int size=len;
		if(len>allowedLimit)
			size=allowedLimit;
		int result=mIs.read(b, off, size);
		if(result<=0)
			return result;
		mByteCount+=result;
		return result;
	}

	public int read(byte[] b) throws IOException{
		return read(b, 0, b.length);
	}

	public byte[] readFully() throws IOException{
		// Array-Mode
		if(mByteArray!=null)
			return mByteArray;
		// Array mode above returns the backing array itself, whatever was read before; callers
		// must not modify it. Otherwise the remaining limit is read, and if the source ends early
		// the rest stays zero.
		int size=available();
		byte[] result=new byte[size];
		for(int i=0;i<size;){
			int ii=read(result, i, size-i);
			if(ii<0) // set (incomplete) end
				break;
			i+=ii;
		}
		return result;
	}

	public final void mark(int count){mIs.mark(count);}
	/**
	 * Resets the count to 0, so it is only correct when the mark is at the start.
	 */
	public final void reset() throws IOException{mByteCount=0; mIs.reset();}
	public final int available() throws IOException{return mLimit-mByteCount;}
	/** @return sum of available size */
	public final int size() throws IOException{return mLimit;}
	/** skips size. */
	public final long skip(long len) throws java.io.IOException{
		// Skipped bytes count toward the limit, but skip is not clipped to it.
		len=mIs.skip(len);
		mByteCount+=len;
		return len;
	}
	/** Should only used optional.
	 * @return false, always */
	public final boolean markSupported(){return false;}

	/** provides statistic-data.
	 */
	public String toString(){
		return "# net = "+mNet+" #size = "+mLimit+" Sem = "+mSem;
	}

	/* own impl. */

	public final int readInt() throws IOException{
		// Counted before the read, so a failed read still advances the count.
		mByteCount+=4;
		return mDi.readInt();
	}

	public final String readUTF() throws IOException{
		// Reads through mDi past the limit check; the count advances by the 2-byte length plus the
		// payload. Decodes the modified UTF-8 of DataInput.readUTF, and four-byte forms are
		// rejected.
		int utflen=this.mDi.readUnsignedShort();
		mByteCount+=2+utflen;
		byte[] bytearr = new byte[utflen];
		char[] chararr = new char[utflen];
		int c, char2, char3;
		int count = 0;
		int chararr_count=0;
		mDi.readFully(bytearr, 0, utflen);
		// ASCII fast path that runs until the first byte above 127.
		while (count < utflen) {
			c = (int) bytearr[count] & 0xff;
			if (c > 127) break;
			count++;
			chararr[chararr_count++]=(char)c;
		}
		while (count < utflen) {
			c = (int) bytearr[count] & 0xff;
			switch (c >> 4) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					/* 0xxxxxxx*/
					count++;
					chararr[chararr_count++]=(char)c;
					break;
				case 12:
				case 13:
					/* 110x xxxx   10xx xxxx*/
					count += 2;
					if (count > utflen)
					throw new UTFDataFormatException("malformed input: partial character at end");
					char2 = (int) bytearr[count-1];
					if ((char2 & 0xC0) != 0x80)
					throw new UTFDataFormatException("malformed input around byte " + count);
					chararr[chararr_count++]=(char)(((c & 0x1F) << 6) | (char2 & 0x3F));
					break;
				case 14:
					/* 1110 xxxx  10xx xxxx  10xx xxxx*/
					count += 3;
					if (count > utflen)
					throw new UTFDataFormatException("malformed input: partial character at end");
					char2 = (int) bytearr[count-2];
					char3 = (int) bytearr[count-1];
					if (((char2 & 0xC0) != 0x80) || ((char3 & 0xC0) != 0x80))
					throw new UTFDataFormatException("malformed input around byte " + (count-1));
					chararr[chararr_count++]=(char)(((c     & 0x0F) << 12) | ((char2 & 0x3F) << 6)  | ((char3 & 0x3F) << 0));
					break;
				default:
					/* 10xx xxxx,  1111 xxxx*/
					throw new UTFDataFormatException("malformed input around byte " + count);
			}
		}
		// The number of chars produced may be less than utflen
		return new String(chararr, 0, chararr_count);
	}
}
