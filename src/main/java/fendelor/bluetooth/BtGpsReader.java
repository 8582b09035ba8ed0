/*
 * Wraps a Bluetooth stream connection opened from a URL as a GPS reader that offers raw streams
 * only. The input stream is opened together with the connection, while the output stream is opened
 * on first request. close releases all three and resets them to null, so the object can be
 * reopened through fromString, which reruns init.
 */
package fendelor.bluetooth;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import fendelor.apps.common.Application;
import fendelor.gps.IGpsReader;
import fendelor.util.Log;

public class BtGpsReader implements IGpsReader
{
	StreamConnection mConnection;
	String mConnectionUrl;
	InputStream mInputStream = null;
	OutputStream mOutputStream = null;

	/**
	 * Leaves every field unset; fromString must be called before the streams are used.
	 */
	public BtGpsReader() {}
	
	public BtGpsReader(String bluetooth_connection_url) throws Exception
	{
		init(bluetooth_connection_url);
	}

	private void init(String bluetooth_connection_url) throws Exception
	{
		mConnectionUrl = bluetooth_connection_url;
		mConnection = null;
		
		try
		{
			mConnection = (StreamConnection) Connector.open(mConnectionUrl);
		}
		catch (Exception e)
		{
			Log.logErrorNoUi("BtGpsReader- open failed! Url:\"" + mConnectionUrl + "\"", e);
			throw e;
		}

		try
		{
			// If the input stream cannot be opened, the connection is closed before the exception
			// is rethrown, so no half-open connection is kept.
			mInputStream = mConnection.openInputStream();
		}
		catch (Exception e)
		{
			Log.logErrorNoUi("BtGpsReader- openInputStream() failed! (" + mConnectionUrl + ")", e);

			if (mConnection != null)
				mConnection.close();

			throw e;
		}
	}

	/**
	 * close --Closes the connection that was used to read the GPS module.
	 */
	public void close() throws Exception
	{
		try
		{
			if (mInputStream != null)
				mInputStream.close();
		}
		catch (Exception e) {}

		try
		{
			if (mOutputStream != null)
				mOutputStream.close();
		}
		catch (Exception e) {}

		try
		{
			if (mConnection != null)
				mConnection.close();
		}
		catch (Exception e) {}

		mOutputStream = null;
		mInputStream = null;
		mConnection = null;
		
		Application.gc();
	}

	public String readLine()
	{
		// not supported
		return null;
	}

	/**
	 * Matches readLine returning null; callers read bytes from getInputStream instead.
	 */
	public boolean supportLines()
	{
		return false;
	}

	public InputStream getInputStream()
	{
		return mInputStream;
	}

    public OutputStream getOutputStream() throws Exception
    {
    	// Synchronized so that concurrent first calls open only one output stream.
    	synchronized(this)
    	{
	    	if (mOutputStream == null)
	    		mOutputStream = mConnection.openOutputStream();
	    		
	    	return mOutputStream;
    	}
    }
	
	public String toString()
	{
		return mConnectionUrl;
	}
	
	public void fromString(String str) throws Exception
	{
		init(str);
	}
}
