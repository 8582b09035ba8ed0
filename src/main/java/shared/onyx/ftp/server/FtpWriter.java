/*
 * Writer over a socket's output stream in which every write is flushed at once, so each reply
 * reaches the client as soon as it is written. Characters are encoded by an OutputStreamWriter
 * that uses the platform default encoding.
 */
package shared.onyx.ftp.server;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.microedition.io.SocketConnection;

public class FtpWriter extends Writer
{
    private OutputStreamWriter mOriginalWriter;
    private FtpConfig          mConfig;
    
    public FtpWriter( SocketConnection connection, FtpConfig config ) throws IOException
    {
        super();
        mOriginalWriter = new OutputStreamWriter( connection.openOutputStream() );
        mConfig = config;
    }

    public void write( char[] cbuf ) throws IOException
    {
        mOriginalWriter.write( cbuf );
        mOriginalWriter.flush();
    }

    public void write( char[] cbuf, int offset, int len ) throws IOException
    {
        mOriginalWriter.write( cbuf, offset, len );
        mOriginalWriter.flush();
    }
    
    public void write( int chr ) throws IOException
    {
        mOriginalWriter.write( chr );
        mOriginalWriter.flush();
    }
    
    public void write( String str ) throws IOException
    {
        mOriginalWriter.write( str );
        mOriginalWriter.flush();
    }
    
    public void write( String str, int offset, int len ) throws IOException
    {
        mOriginalWriter.write( str, offset, len );
        mOriginalWriter.flush();
    }

    /**
     * Closing the wrapper also closes the socket output stream it opened.
     */
    public void close() throws IOException
    {
        mOriginalWriter.close();
    }

    public void flush() throws IOException
    {
        mOriginalWriter.flush();
    }

}
