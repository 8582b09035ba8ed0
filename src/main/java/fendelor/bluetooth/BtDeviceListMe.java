/*
 * Collects the Bluetooth devices found by a general inquiry into the list itself. The constructor
 * starts the inquiry and blocks on this object's monitor until inquiryCompleted sets the flag and
 * notifies, or the timeout passes; if the flag is still unset, it throws. Devices arrive through
 * deviceDiscovered, and duplicates are skipped.
 */
package fendelor.bluetooth;

import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

import fendelor.lang.StringTable;
import fendelor.util.Log;
import shared.onyx.util.WmException;

public class BtDeviceListMe extends Vector implements DiscoveryListener
{
	private DiscoveryAgent mDiscoveryAgent;
	private long mTimeoutMs;
	private boolean mResult;

	public BtDeviceListMe(long timeout_ms) throws Exception
	{
		mTimeoutMs = timeout_ms;  
		mResult = false;
		
		fill();
	}
	
	private void fill() throws Exception
	{
		mResult = false;
        LocalDevice localDevice = LocalDevice.getLocalDevice();
        // Makes the local device discoverable in general inquiry mode before fetching its
        // discovery agent.
        localDevice.setDiscoverable(DiscoveryAgent.GIAC);
		mDiscoveryAgent = localDevice.getDiscoveryAgent();
		mDiscoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);

		synchronized(this)
		{
			// As with Object.wait, a timeout of 0 waits without limit.
			wait(mTimeoutMs);
			
			if (!mResult)
				throw new WmException(StringTable.mError_0013, "" + mTimeoutMs);
		}
	}

	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod)
	{
		try
		{
			Log.logInfo("BtDevice:" + btDevice.getBluetoothAddress(), 10); 
				
			if (!contains(btDevice))
				addElement(btDevice);
		}
		catch (Exception e)
		{
			Log.logError(StringTable.mError_0014, e);
		}
	}
	
	public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {}
	
	public void serviceSearchCompleted(int transID, int respCode) {}

	public void inquiryCompleted(int discType)
	{
		synchronized (this)
		{
			mResult = true;
			notify();
		}
	}
}
