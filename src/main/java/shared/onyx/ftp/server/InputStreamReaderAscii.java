/*
 * Reader that turns each byte of an input stream into one char from 0 to 255, with no charset
 * decoding. All other operations pass straight through to the wrapped stream.
 */
package shared.onyx.ftp.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

class InputStreamReaderAscii extends Reader 
{
    private byte[] buffer = new byte[ 2048 ];
    private InputStream mIstr; 
    
    public InputStreamReaderAscii( InputStream istr )
    {
        super();
        mIstr = istr;
    }

    public int read() throws IOException
    {
        // Returns the raw byte value 0 to 255, or -1 at end of stream, with no conversion.
        return mIstr.read(); 
    }

    public int read( char[] cbuf ) throws IOException
    {
        return read( cbuf, 0, cbuf.length );
    }

    /**
     * This method turns the raw binary stream into ascii char.
     * 
     * TODO For now we will keep it 1 for 1.
     */
    public int read( char[] cbuf, int offset, int len )  throws IOException
    {
        // The byte buffer grows to the size of cbuf, so it is never smaller than the array being
        // filled.
        if ( buffer.length < cbuf.length )
            buffer = new byte[ cbuf.length ];
        int total = mIstr.read( buffer, 0, len );
        
        for ( int i=0; i < total; ++i )
            cbuf[ offset+i ] = (char) ( buffer[ i ] & 0xFF );
        
        // At end of stream total is -1, the loop does not run, and -1 is returned as Reader
        // requires.
        return total;
    }
    
    public long skip( long n ) throws IOException
    {
        return mIstr.skip( n );
    }
    
    public boolean ready()  throws IOException
    {
        // Ready only when bytes can be read without blocking, according to available().
        return mIstr.available() > 0;
    }

    public void close() throws IOException
    {
        mIstr.close();
    }
    
    public void mark( int readAheadLimit ) throws IOException
    {
        mIstr.mark( readAheadLimit );
    }
    
    public void reset() throws IOException
    {
        mIstr.reset();
    }
    
    public boolean markSupported()
    {
        return mIstr.markSupported();
    }

}
