/*
 * Reads GPS text lines from a serial port opened through Connector as a CommConnection. Connecting
 * opens the connection, then an input stream wrapped in a line reader, then an output stream. If a
 * step fails, whatever was already opened is closed and the fields go back to null. When enabled,
 * a "$STA" line is sent after connecting and "$STO" before closing. The port URL is the stored
 * form: toString returns it and fromString reconnects from it.
 */
package fendelor.gps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.CommConnection;
import javax.microedition.io.Connector;

import fendelor.apps.common.Application;
import shared.onyx.io.BufferedReader2;
import fendelor.util.Log;

public class GpsReaderComm implements IGpsReader
{
	/**
	 * Counts consecutive null reads; any line read resets it to zero.
	 */
	int errCounter;
	CommConnection mConnection;
	String mConnectionUrl = null;
	InputStream mInputStream = null;
    OutputStream mOutputStream = null;
    BufferedReader2 mReader = null;
    boolean mSendStartStop = false;
	
	public GpsReaderComm()
	{
	}
	
	public GpsReaderComm( String connection_url, boolean send_start_stop ) throws Exception
	{
		mConnectionUrl = connection_url;
		mSendStartStop = send_start_stop;
		// connect only logs its failures, so construction can succeed while the streams stay null.
		// Start is sent only after a successful connect.
		if( connect() && mSendStartStop )
		{
		    sendStart();
		}
	}

	private boolean sendStart()
	{
	    boolean result;
	    // Commands end with CR LF and are encoded with the platform default charset.
	    String cmd = "$STA" + "\r\n";
        try
        {
            mOutputStream.write( cmd.getBytes() );
            mOutputStream.flush();
            result = true;
        }
        catch( Exception e )
        {
            Log.logErrorNoUi( "Unable to send start command" );
            result = false;
        }
	    return result;
	}

	private boolean sendStop()
	{
	    boolean result;
	    String cmd = "$STO" + "\r\n";
        try
        {
            mOutputStream.write( cmd.getBytes() );
            mOutputStream.flush();
            result = true;
        }
        catch( Exception e )
        {
            Log.logErrorNoUi( "Unable to send stop command" );
            result = false;
        }
        return result;
	}
	
    /**
     * A missing line returns null. Only the 20th consecutive null throws IOException: the first 19
     * return null, and so do any after the 21st.
     */
    public String readLine() throws IOException
    {
        String line = mReader.readLine();
        
        if ( line == null )
        {
            errCounter++;
            if ( errCounter == 20 )
            {
                throw new IOException( "Comm IO reached!" );
            }
        }
        else
        {
            errCounter = 0;
        }

        
        return line;
    }
    
	public boolean supportLines()
	{
		return true;
	}

	private boolean connect()
	{
		try
		{
			mConnection = (CommConnection) Connector.open( mConnectionUrl );
		}
		catch( Exception e )
		{
			mConnection = null;
			Log.logErrorNoUi( "Unable to open port \"" + mConnectionUrl + "\" " + e );
			return false;
		}
		
		try
		{
			mInputStream = mConnection.openInputStream();
			// Lines are buffered with a size of 160.
			mReader = new BufferedReader2( new InputStreamReader( mInputStream ), 160 );
		}
		catch( Exception e )
		{
			mInputStream = null;
			try
			{
				mConnection.close();
			}
			catch( Exception e1 ) {}
			finally
			{
				mConnection = null;
			}
			Log.logErrorNoUi( "Unable to open input stream" );
			return false;
		}
		
		try
		{
			mOutputStream = mConnection.openOutputStream();
		}
		catch( Exception e )
		{
			mOutputStream = null;
			try
			{
				mInputStream.close();
			}
			catch( Exception e1 ) {}
			finally
			{
				mInputStream = null;
			}
			try
			{
				mConnection.close();
			}
			catch( Exception e1 ) {}
			finally
			{
				mConnection = null;
			}
			Log.logErrorNoUi( "Unable to open output stream" );
			return false;
		}
		
		return true;
	}
	
    public void close() throws Exception
    {
        try
        {
            // Stop is sent only when a connection exists and start/stop is enabled. Every close
            // step ignores its own failure so the later steps still run.
            if ( mConnection != null && mSendStartStop )
            {
                sendStop();
            }
        }
        catch( Exception e ) {}

        try
        {
            if ( mInputStream != null )
            {
            	mInputStream.close();
            }
        }
        catch( Exception e ) {}
        
        try
        {
            if ( mOutputStream != null )
            {
                mOutputStream.close();
            }
        }
        catch( Exception e ) {}

        try
        {
            if ( mConnection != null )
            {
                mConnection.close();
            }
        }
        catch( Exception e ) {}
        
        mOutputStream = null;
        mInputStream = null;
        mConnection = null;

        Application.gc();
    }
    
    public InputStream getInputStream()
    {
        return mInputStream;
    }
    
    /**
     * Reopens the output stream on demand, under this object's lock, if it was cleared.
     */
    public OutputStream getOutputStream() throws Exception
    {
        synchronized( this )
        {
            if ( mOutputStream == null )
            {
                mOutputStream = mConnection.openOutputStream();
            }
            
            return mOutputStream;
        }
    }
    
    public String toString()
    {
    	return mConnectionUrl;
    }
    
    /**
     * Sends start whenever connect succeeds. mSendStartStop is not part of the stored string, so a
     * reader restored this way sends no stop on close.
     */
    public void fromString( String str ) throws Exception
    {
    	mConnectionUrl = str;
    	if( connect() )
    	{
    	    sendStart();
    	}
    }
}
