/*
 * Collects the service records one remote device offers for a UUID set into the list itself. The
 * constructor starts the service search and waits on this object's monitor until
 * serviceSearchCompleted sets the flag and notifies, or until the timeout passes, in which case it
 * throws. Records may arrive over several servicesDiscovered calls and are appended without a
 * duplicate check; the flag is set whatever response code ends the search.
 */
package fendelor.bluetooth;

import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

import fendelor.lang.StringTable;
import fendelor.util.Log;
import shared.onyx.util.WmException;

public class BtServiceListMe extends Vector implements DiscoveryListener
{
	/**
	 * Default set used by the two-argument constructor: a single UUID built from 0x100.
	 */
	private static final UUID [] mUuidSet = { new UUID(0x100) };

    private DiscoveryAgent mDiscoveryAgent;
	private long mTimeoutMs;
	private boolean mResult;
	private RemoteDevice mDevice;

	public BtServiceListMe(RemoteDevice bluetooth_device, long timeout_ms, UUID [] uuidSet) throws Exception
	{
		mTimeoutMs = timeout_ms;  
		mResult = false;
		mDevice = bluetooth_device;
		
		fill(uuidSet);
	}

	public BtServiceListMe(RemoteDevice bluetooth_device, long timeout_ms) throws Exception
	{
		this(bluetooth_device, timeout_ms, mUuidSet);
	}
	
	private void fill(UUID [] uuidSet) throws Exception
	{
		mResult = false;
        LocalDevice localDevice = LocalDevice.getLocalDevice();
		mDiscoveryAgent = localDevice.getDiscoveryAgent();

		// A null attribute set asks only for the default attributes of each record.
		mDiscoveryAgent.searchServices(null, uuidSet, mDevice, this);

		synchronized(this)
		{
			// The flag is checked first, so a search that completed before this block is entered
			// does not wait out the full timeout.
			if (!mResult) wait(mTimeoutMs);
			
			if (!mResult)
				throw new WmException(StringTable.mError_0016, "" + mTimeoutMs);
		}
	}

	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {}
	
	public void servicesDiscovered(int transID, ServiceRecord[] servRecord)
	{
		if (servRecord != null && servRecord.length > 0)
		{
			for (int i = 0; i < servRecord.length; i ++)
			{
				addElement(servRecord[i]);
			}
		}
		else
		{
			Log.logInfo("servicesDiscovered(No)" + (servRecord == null ? 0 : servRecord.length), 10); 
		}
	}
	
	public void serviceSearchCompleted(int transID, int respCode)
	{
		Log.logInfo("serviceSearchCompleted-0", 30);
		
		synchronized(this)
		{
			Log.logInfo("serviceSearchCompleted-1", 30);
			
			mResult = true;
			notify();
			
			Log.logInfo("serviceSearchCompleted-2", 30);
		}
	}

	public void inquiryCompleted(int discType) {}
}
