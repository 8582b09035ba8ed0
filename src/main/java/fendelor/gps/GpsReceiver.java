/*
 * GPS receiver that supplies the NMEA 0183 protocol handler and picks the reader's source. The
 * source is a file name, a comm URL (names starting with "comm"), or a Bluetooth device the user
 * chooses from a list. createReader may reuse a reader serialized under the "gpsreader" property;
 * otherwise it builds a new one and stores its serialized form. While choosing a device, the
 * calling thread waits until commandAction records the chosen index and notifies it.
 */
package fendelor.gps;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ListLegacy;

import fendelor.bluetooth.BtGpsReaderMoniker;
import fendelor.gui.AlertBox;
import fendelor.lang.StringTable;
import fendelor.protocol.nmea0183.ProtocolHandler;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.MyObjectSerializer;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringHelper;

public class GpsReceiver extends GpsReceiverBase implements CommandListener  
{
	public static final int AUTO_CONST_5 = 442797852;
	
	static final String mPropertyGpsReader = "gpsreader";
	static boolean mPropertiesInitialized = false;
	
	String mFileName = null;
	String mCommUrl = null;
	boolean mSendStartStop = false;

	int mIdx = 0;

	public GpsReceiver() throws Exception 
	{
		;
	}

	
	public GpsReceiver( String name, boolean send_start_stop ) throws Exception
    {
	    mSendStartStop = send_start_stop;
		// A name such as "comm:..." becomes the comm URL; any other name is treated as a file
		// name.
		if( name.startsWith( "comm" ) )
		{
			mCommUrl = name;
		}
		else
		{
			mFileName = name;
		}
    }
	
    public static void initStatic()
    {
        mPropertiesInitialized = false;
    }

    /**
     * Only "filename" is accepted, and its value must be a String or null. A null value clears the
     * file name, so the reader comes from the comm URL or the device list instead.
     */
    public void dbgSetProperty( String property_name, Object property_value )
	{
		if( !property_name.equals( "filename" ) )
		{
			throw new IllegalArgumentException( StringHelper.replaceVariables( StringTable.mError_0023, new String[]{ property_name } ) );
		}
		if( property_value != null && !( property_value instanceof String ) )
		{
			throw new IllegalArgumentException( StringHelper.replaceVariables( StringTable.mError_0022, new String[]{ property_name } ) );
		}
		mFileName = (String) property_value;
	}

	protected IGpsProtocolHandler createProtocolHandler() throws Exception 
	{
		return new ProtocolHandler();
	}
	
	/**
	 * With a file name or mode 3, storage is skipped. Otherwise the stored reader is loaded, and
	 * mode 1 returns it if present. In every other case the stored property is cleared. Example:
	 * mode 2 with a stored reader returns that reader but leaves the property empty, because a new
	 * reader is built and stored only when none was loaded.
	 */
	protected IGpsReader createReader( int mode ) throws Exception
	{
		Log.logInfo( "createReader-0", 30 );
		IGpsReader ret = null;
		if( mFileName != null || mode == 3 )
		{
				;// do nothing here
		}
		else
		{
			ret = createReaderFromStorage();
			if( mode == 1 && ret != null )
			{
				return ret;
			}
			PropertyManagerMe.getInstance().setProperty( mPropertyGpsReader, "" );// clear old
		}
		
		if( ret == null )
		{
			Log.logInfo( "createReader - No reader created from storage", 30 );
			
			ret = createReaderNew();
			
			try
			{
				if ( ret != null )
				{
	                Log.logInfo( "createReader - Store the reader.", 30 );
				    PropertyManagerMe.getInstance().setProperty( mPropertyGpsReader, MyObjectSerializer.doObject2String( ret ) );
				}
				else
				{
				    // A null reader is only logged, and createReader then returns null.
				    Log.logError( StringTable.mError_0024 );
				}
			}
			catch( Exception e )
			{
				// If storing fails, the new reader is closed and the exception is rethrown.
				Log.logErrorNoUi( "createReader - ???: reader: " + ret, e );
				if( ret != null )
				{
					ret.close();
				}
				throw e;
			}
		}
		
		return ret;
	}

	private IGpsReader createReaderFromStorage() throws Exception
	{
		IGpsReader reader;
		try
		{
			// A missing or unreadable property gives null rather than an exception.
			reader = (IGpsReader) MyObjectSerializer.doString2Object( PropertyManagerMe.getInstance().getProperty( mPropertyGpsReader ) );
		}
		catch( Exception e )
		{
			Log.logInfo( "createReaderFromStorage() failed!: " + PropertyManagerMe.getInstance().getProperty( mPropertyGpsReader ) + "  " + e, 10 );
			reader = null;
		}
		
		return reader;
	}

	public IGpsReader createReaderNew() throws Exception
	{
		try
		{
			return createReaderNewNoProgress();
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	public void commandAction( Command c, Displayable d )
	{
		// Expects the list shown by AlertBox.showList; the notify wakes the thread waiting in
		// createReaderNewNoProgress.
		mIdx = ( (ListLegacy) d ).getSelectedIndex();
		synchronized( this )
		{
			notify();
		}
	}
	
	/**
	 * Synchronized so the wait below owns the monitor that commandAction notifies on.
	 */
	public synchronized IGpsReader createReaderNewNoProgress() throws Exception
	{
		Log.logInfo( "getReaderNew - 0", 30 );
		IGpsReader ret = null;
		if( mFileName != null )
		{
			ret = new GpsReaderFile( mFileName );
		}
		else if( mCommUrl != null )
		{
			ret = new GpsReaderComm( mCommUrl, mSendStartStop );
		}
		else
		{
			IGpsReaderMoniker gps_reader_moniker = null;
			GpsReaderMonikerList gps_receiver_moniker_list = new GpsReaderMonikerList();
			BtGpsReaderMoniker.addAllBtGpsReaderMoniker( gps_receiver_moniker_list );						
			Log.logInfo( "getReaderNew - filled GpsMoniker list, size: " + gps_receiver_moniker_list.size(), 30 );
					
			// An empty device list throws instead of showing an empty choice.
			if ( gps_receiver_moniker_list.size() <= 0 )
            {
			    throw new RuntimeException( StringTable.mNoGpsFound );
            }
					
			AlertBox.showList( StringTable.mGpsDeviceSelect, gps_receiver_moniker_list.getDeviceNames(), this, Icons.getIcon( "load.svg" ) );
			// wait for the user's selection, signalled by commandAction()
			wait( 100000 );
					
			// With exactly one device, index 0 is used whatever was selected.
			if ( gps_receiver_moniker_list.size() > 1 )
			{
				gps_reader_moniker = gps_receiver_moniker_list.elementAt( mIdx );
			}
			else
			{
				gps_reader_moniker = gps_receiver_moniker_list.elementAt( 0 );
			}
					
			// Null here only if the list holds a null element at the chosen index.
			if ( gps_reader_moniker  == null )
			{
				Log.logInfo( "getReaderNew - No Gps Reader selected", 10 );
				throw new RuntimeException( StringTable.mNoGpsSelected );
			}
					
			Log.logInfo( "getReaderNew - Before create actual reader (from moniker)", 30 );
			ret = gps_reader_moniker.createReader();
			Log.logInfo( "getReaderNew - After create actual reader (from moniker)", 30 );
					
		}
		return ret;
	}
	
    public static void initProperties()
    {
        // Registers the property type once. On failure the flag stays false, so the next call
        // tries again.
        if ( !mPropertiesInitialized )
        {
            try
            {
                PropertyManagerMe.getInstance().setPropertyTypeInfo( mPropertyGpsReader, null, PropertyTypeInfo.NoGrp );
                mPropertiesInitialized = true;
            }
            catch( Exception e )
            {
                Log.logError( StringTable.mError_0025, e );
            }
        }
    }
}
