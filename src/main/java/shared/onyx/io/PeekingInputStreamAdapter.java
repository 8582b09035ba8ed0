package shared.onyx.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Inputstream, which allows to peek data from inputstream without affecting the real inputstream. I.e. data can be read 
 * multiple times
 */
public class PeekingInputStreamAdapter extends InputStream
{
	/** stream, in which peeked data is buffered. Is dropped once it has been read completely.
	 * 	If this stream is non-null data read operations will read first from this stream and then from mInputStream */
	private ByteArrayInputStream bufferedDataStream;
	
	/** stream to that all read operations are forwarded */
	protected InputStream mInputStream = null;


	public PeekingInputStreamAdapter(){		
	}

	public PeekingInputStreamAdapter(final InputStream pInputStream){		
		setForwardTo(pInputStream);
	}
	

	/**
	 * Sets inputstream to which all operations are forwarded
	 * @param pForwardTo
	 */
	public void setForwardTo( InputStream pForwardTo ) 
	{
		bufferedDataStream = null;
		if ( pForwardTo==null ) {
			throw new RuntimeException("#Inputstream must not be null!");
		}
		mInputStream = pForwardTo;
	}
		
	
	/**
	 * Reads <code>bytesToRead</code> data and returns read data as byte array stream. <b>Note:</b> Call to this function invalidates any pervious call to this function, i.e. any peeked data.
	 * @param bytesToRead
	 */
	public InputStream peekDataAsStream( final int bytesToRead ) throws Exception 
	{
		// When earlier peeked data is longer than the request, all of it is read again and
		// re-buffered so none of it is lost. Example: with 10 bytes buffered, peeking 4 rebuffers
		// 10 and returns 4.
		int neededData=bytesToRead;
		if ( bufferedDataStream!=null && bytesToRead<bufferedDataStream.available()) {	// use all peeked data
			neededData = bufferedDataStream.available();
		}

		final byte[] data = new byte[ neededData ];		
	
		// Reading through this.read consumes the old buffer first, so repeated peeks return the
		// same leading bytes.
		final int actuallyRead = Math.max(this.read(data), 0);
		
		bufferedDataStream = new ByteArrayInputStream(data,0,actuallyRead);
		
		// The returned stream holds at most bytesToRead bytes, while the buffer keeps everything
		// that was read.
		return new ByteArrayInputStream( data, 0, actuallyRead<=bytesToRead?actuallyRead:bytesToRead );
	}

	@Override
	public int read() throws IOException {
		if ( bufferedDataStream!=null ) {
			int value = bufferedDataStream.read();
			if ( value>=0 ) return value;
			bufferedDataStream = null;
		}
		return mInputStream.read();
	}
	
	@Override
	public void close() throws IOException {		
		mInputStream.close();
	}

	/**
	 * Peeked data is discarded because it no longer matches the reset position of the underlying
	 * stream.
	 */
	@Override
	public synchronized void reset() throws IOException {
		bufferedDataStream = null;
		mInputStream.reset();
	}

	@Override
	public int available() throws IOException {
		return (bufferedDataStream!=null?bufferedDataStream.available():0) + mInputStream.available();
	}

	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if ( bufferedDataStream!=null ) {
			int actlRead = bufferedDataStream.read(b, off, len);
			// The rest of the request is filled from the underlying stream. -1 is returned only
			// when neither source gives any bytes.
			if ( actlRead<len ) {
				if ( actlRead<0 ) actlRead=0;
				bufferedDataStream = null;
				int moreRead = mInputStream.read(b, off+actlRead,len-actlRead);
				if ( moreRead<0 ) return actlRead>0 ? actlRead : -1;
				return moreRead+actlRead;
			}
			return actlRead;
		}		
		return mInputStream.read(b,off,len);				
	}

	@Override
	public synchronized void mark(int p_limit) {
		throw new RuntimeException("Mark not supported!");
	}


	@Override
	public long skip(long n) throws IOException {
		if ( bufferedDataStream!=null ) {
			long actuallySkipped = bufferedDataStream.skip(n);
			if ( actuallySkipped<n ) {
				bufferedDataStream = null;
				// Skipping past the buffer continues in the underlying stream for the remaining
				// count.
				return mInputStream.skip(n-actuallySkipped)+actuallySkipped;
			}
			return actuallySkipped;
		}
		return mInputStream.skip(n);
	}

	@Override
	public boolean markSupported() {
		return false;
	}	
	
	
}
