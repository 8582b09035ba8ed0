/*
 * Represents one Bluetooth device as a selectable GPS source and turns it into a reader on demand.
 * addAllBtGpsReaderMoniker runs a device inquiry of up to 40 s and adds one moniker per device,
 * named by the best name available. createReader searches the device's services for up to 30 s and
 * connects to the first record's URL. If that search or the connection fails, it falls back to
 * RFCOMM channel 1 at the device address.
 */
package fendelor.bluetooth;

import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

import fendelor.gps.GpsReaderMonikerList;
import fendelor.gps.IGpsReader;
import fendelor.gps.IGpsReaderMoniker;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import shared.onyx.util.WmException;

public class BtGpsReaderMoniker implements IGpsReaderMoniker
{
	private static final int mBtDeviceSearchTimeout = 40000;
	private static final int mBtServiceSearchTimeout = 30000;

	private String mDisplayname = null;
	private RemoteDevice mBtDevice = null;
	
	public BtGpsReaderMoniker(String displayname, RemoteDevice bt_device)
	{
		mDisplayname = displayname;
		mBtDevice = bt_device;
	}
	
	public String getDisplayName()
	{
		return mDisplayname;
	}

	public IGpsReader createReader() throws Exception
	{
		IGpsReader reader;

		try
		{
			BtServiceListMe service_list = new BtServiceListMe(mBtDevice, mBtServiceSearchTimeout);

			if (service_list.size() < 1)
				throw new WmException(StringTable.mError_0015);

			// Uses only the first service record; 0 requests no authentication or encryption, and
			// false does not require the master role.
			String connection_url = ((ServiceRecord) service_list.elementAt(0)).getConnectionURL(0, false);
			
			reader = new BtGpsReader(connection_url);
		}
		
		catch(Exception e)
		{
			Log.logErrorNoUi("Creating BtGpsReader for service failed! Try alternative method!", e);
			String bluetoot_address = mBtDevice.getBluetoothAddress();
			String alternative_connection_url = "btspp://" + bluetoot_address + ":1";
			reader = new BtGpsReader(alternative_connection_url);
		}		
		
		return reader;
	}
	
	public static void addAllBtGpsReaderMoniker(GpsReaderMonikerList ret_list) throws Exception
	{
		BtDeviceListMe device_list = new BtDeviceListMe(mBtDeviceSearchTimeout);
		
		for (int i = 0; i < device_list.size(); i ++)
		{
			RemoteDevice bt_device = (RemoteDevice) device_list.elementAt(i);
			ret_list.addElement(new BtGpsReaderMoniker(getBluetootDeviceName(bt_device), bt_device));
		}
	}
	
	/**
	 * Tries, in order, the cached friendly name, the name queried from the device, the Bluetooth
	 * address and finally the fixed text "Unkown"; each failing call is logged and skipped.
	 */
	private static String getBluetootDeviceName(RemoteDevice bt_device)
	{
		String friendly_name;
		
		if (bt_device == null)
		{
			friendly_name = "No Device";
		}
		else
		{
			friendly_name = null;
			
			try
			{
				friendly_name = bt_device.getFriendlyName(false);
			}
			catch (Exception ignored)
			{
				Log.logErrorNoUi("BtDevice: getFriendlyName(false) failed!");
			}
			
			if (friendly_name == null)
			{
				try
				{
					friendly_name = bt_device.getFriendlyName(true);			
				}
				catch (Exception ignored)
				{
					Log.logErrorNoUi("BtDevice: getFriendlyName(true) failed!");
				}
			}

			if (friendly_name == null)
			{
				try
				{
					friendly_name = bt_device.getBluetoothAddress();
				}
				catch (Exception ignored)
				{
					Log.logErrorNoUi("BtDevice: getBluetoothAddress() failed!");
				}
			}

			if (friendly_name == null)
			{
				friendly_name = "Unkown";
			}
		}
		
		return friendly_name;
	}
}
