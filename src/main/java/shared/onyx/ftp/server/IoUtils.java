/*
 * Static stream helpers for the FTP server: closing streams quietly, copying through a fixed-size
 * buffer, reading a whole stream into a String, and finding an unused file name. None of the copy
 * or read methods closes the streams it is given.
 */
package shared.onyx.ftp.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import shared.onyx.io.BufferedReader2;

public class IoUtils
{
	/**
	 * Seeded with the current time, so the suffixes from getUniqueFile differ between runs.
	 */
	private final static Random RANDOM_GEN = new Random( System.currentTimeMillis() );

    public static BufferedReader2 getBufferedReader2( Reader rdr )
    {
        return new BufferedReader2( rdr );
    }
    
    public static FileConnection getUniqueFile( FileConnection file ) throws IOException
    {
        FileConnection unique;
    	while ( true )
    	{
    	    // Appends "." and a random number to the file URL, for example "file.txt.4821", and
    	    // tries again until no file has that name.
    	    unique = (FileConnection) Connector.open( file.getURL() + "." + Math.abs( RANDOM_GEN.nextLong() ) );
    		if ( !unique.exists() )
    		{
    		    // The original connection is closed, and the caller takes ownership of the
    		    // returned open connection.
    		    file.close();
    		    return unique;
    		}
    		unique.close();
    	}
    }
    
    /**
     * Don't use the normal close() method since that throws
     * IOExceptions that we don't care about.
     */
    public static void close( InputStream stream )
    {
        if ( stream == null )
            return;
        
        try 
        {
            stream.close();
        } 
        catch ( Exception ignore ) {}
    }
    
    public static void close( OutputStream stream )
    {
        if ( stream == null )
            return;
        
        try
        {
            // Flushing first writes out buffered bytes, and since each step has its own try, a
            // failed flush still lets close run.
            stream.flush();
        } 
        catch ( Exception ignore ) {}
        
        try {   
            stream.close();
        } catch ( Exception ignore ) {}        
    }
    
    /**
     * Don't use the normal close() method since that throws
     * IOExceptions that we don't care about.
     */
    public static void close( Reader stream )
    {
        if ( stream == null )
            return;
        
        try 
        {
            stream.close();
        } 
        catch ( Exception ignore ) {}
    }
    
    public static void close( Writer stream )
    {
        if ( stream == null )
            return;
        
        try 
        {
            stream.close();
        } 
        catch ( Exception ignore ) {}
    }
    
    public static void copy( Reader reader, Writer writer, int length ) throws IOException
    {   
    	// length sets only the buffer size, not how much is copied; copying goes on until read
    	// returns -1.
    	char buffer[] = new char[ length ];
    	int len;
    	while ( true )
    	{
    		len = reader.read( buffer );
    		if ( len == -1 )
    			return;
    		writer.write( buffer, 0, len );
    	}
    }
        
    public static void copy( InputStream stream, OutputStream output, int length ) throws IOException
    {   
    	byte buffer[] = new byte[ length ];
    	int len;
    	while ( true )
    	{
    		len = stream.read( buffer );
    		if ( len == -1 )
    			return;
    		output.write( buffer, 0, len );
    	}
    }
    
    public static String readFully( Reader input ) throws IOException
    {
    	// Characters are encoded with the default encoding and decoded back with it, so the result
    	// matches the input text when the encoding can represent every character.
    	ByteArrayOutputStream ostr = new ByteArrayOutputStream();
    	OutputStreamWriter owriter = new OutputStreamWriter( ostr );
    	IoUtils.copy( input, owriter, 1024 );
    	owriter.flush();
    	return new String( ostr.toByteArray() );
    }
    
    public static String readFully( InputStream input ) throws IOException
    {
    	ByteArrayOutputStream ostr = new ByteArrayOutputStream();
    	OutputStreamWriter owriter = new OutputStreamWriter( ostr );
    	// The bytes are decoded with the platform default charset before being copied.
    	IoUtils.copy( new InputStreamReader( input ), owriter, 1024 );
    	owriter.flush();
    	return new String( ostr.toByteArray() );
    }
}
