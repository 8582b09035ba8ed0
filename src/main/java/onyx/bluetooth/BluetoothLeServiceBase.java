/*
 * Implements a Bluetooth Low Energy client that scans for devices, connects over GATT, enables
 * notifications on a configured service and characteristic, and passes each notified value,
 * decoded by a subclass's extractValue, to an IBluetoothLeReceiver. Scanning starts in startScan,
 * and onLeScan reports each new address. startReceive goes through connectToDevice and
 * connectDevice to the GATT callbacks, where onServicesDiscovered queues an MTU request and a
 * descriptor write for each match, and onCharacteristicChanged delivers the samples. Every state
 * transition goes through stateChanged, which notifies the receiver and, while a session is
 * started, reconnects after state 1 up to ten times. GATT requests are run one at a time from a
 * queue, and each request's callback starts the next one.
 */
package onyx.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import shared.onyx.bluetooth.IBluetoothDevice;
import shared.onyx.bluetooth.IBluetoothLeReceiver;
import shared.onyx.bluetooth.IBluetoothLeService;
import shared.onyx.bluetooth.PolymorphValue;
import fendelor.lang.StringTable;
import fendelor.util.StringHelper;

/**
 * Subclasses supply the service and characteristic UUIDs through the constructor and turn each
 * notified characteristic into a PolymorphValue.
 */
public abstract class BluetoothLeServiceBase implements IBluetoothLeService
{	
    private BluetoothManager mBtManager;
    private BluetoothAdapter mBtAdapter;
    private BluetoothGatt mBtGatt;
    /**
     * Keyed by device address, so onLeScan reports each address once and connectToDevice can reuse
     * a scanned device instead of asking the adapter for one.
     */
    private Hashtable<String,BluetoothDevice> mFoundDevicesHash = new Hashtable<String, BluetoothDevice>();
    private Vector<BluetoothDevice> mFoundDevices = new Vector<BluetoothDevice>();
    private IBluetoothLeReceiver mReceiver;
    private boolean mIsStarted;
    private long mStartScanTimestamp=0;
    private long mStartReceiveTimestamp=0;
    /**
     * Last state passed to stateChanged; it starts at 0, so the first transition to any of 1 to 4
     * is always reported.
     */
    private int mConnnectionState;
    private int mtuSize;
    /**
     * UUID of the standard Client Characteristic Configuration descriptor (0x2902), which a peer
     * reads to decide whether to send notifications.
     */
    private static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    private static final int MAX_DEVICE_SCAN_DURATION_SECONDS = 10 * 60;
    private PolymorphValue mCurrentValue;
    /**
     * Time of the last sample in milliseconds; getCurrentValue uses it to discard stale values.
     */
    private long mCurrentValueTimestamp=-1;
    /**
     * Reconnect attempts since the last time state 3 was reached; stateChanged resets it to 0 when
     * state 3 arrives.
     */
    private int reconnectCount=0;
    /**
     * At most one timer is live, because connectToDevice cancels the previous one and state 3
     * cancels the current one.
     */
    private Timer mConnectionTimeoutTimer;
	private long mTimeout;
	private IBluetoothDevice mBluetoothLeDevice;
    
	private String serviceUuid,measurementUuid;
	/**
	 * Pending GATT requests; mGattOpPending stays true from when a request is issued until its
	 * callback calls runNextGattOp.
	 */
	private final Vector<Runnable> mGattOps = new Vector<Runnable>();
	private boolean mGattOpPending;

	/**
	 * Runs the operation at once only when nothing is in flight; otherwise it waits for the
	 * running request's callback, so requests reach the stack one at a time.
	 */
	private synchronized void enqueueGattOp(Runnable op) {
		mGattOps.add(op);
		if (!mGattOpPending)
			runNextGattOp();
	}

	/**
	 * Example: enqueue MTU runs it (pending true), enqueue descriptor waits, onMtuChanged runs the
	 * descriptor write (pending still true), and onDescriptorWrite finds the queue empty (pending
	 * false). An operation whose request returns false calls this itself so the queue does not
	 * stall.
	 */
	private synchronized void runNextGattOp() {
		mGattOpPending = !mGattOps.isEmpty();
		if (mGattOpPending)
			mGattOps.remove(0).run();
	}
	
	
	/**
	 * A null UUID matches every service or characteristic in onServicesDiscovered; matching
	 * compares against UUID.toString(), which is lowercase, so given strings must use that form.
	 */
	protected BluetoothLeServiceBase(String serviceUuid, String measurementUuid) {
		this.serviceUuid = serviceUuid;
		this.measurementUuid = measurementUuid;
	}
	
	/**
	 * A value of 0 or less leaves out the MTU request in onServicesDiscovered.
	 */
	protected void setMtuSize(int length) {
		this.mtuSize = length;
		
	}
	/**
	 * Reads an unsigned value at offset 1, skipping the first byte. It is 16-bit if bit 0 of the
	 * first (flag) byte is set, otherwise 8-bit.
	 */
	protected int getIntValue(BluetoothGattCharacteristic characteristic) {

		  // Example: bytes 01 2C 01 give flag 0x01, so a little-endian uint16 from bytes 1 and 2
		  // gives 300; bytes 00 48 give 72.
		  int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
		    int format = -1;
		    if ((flag & 0x01) != 0) {
		        format = BluetoothGattCharacteristic.FORMAT_UINT16;
		    } else {
		        format = BluetoothGattCharacteristic.FORMAT_UINT8;
		    }
		    return characteristic.getIntValue(format, 1);
	}

	/**
	 * Lazy and idempotent: once both objects exist, later calls return immediately; a newly
	 * obtained manager forces the adapter to be fetched again, and a null from either lookup
	 * throws.
	 */
	private void initBtAdapter() throws Exception {
        if (mBtManager==null){
            mBtManager = (BluetoothManager) MIDlet.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
            mBtAdapter = null;
            if (mBtManager==null)	
                throw new Exception("getSystemService(Context.BLUETOOTH_SERVICE) failed!");
        }

        if (mBtAdapter == null) {
            mBtAdapter = mBtManager.getAdapter();
            if (mBtAdapter==null)
                throw new Exception("getAdapter() failed!");
        }
    }
    
    @Override
    public void startScan(IBluetoothLeReceiver receiver, long timeout) throws Exception {
    	// When the adapter is disabled, the receiver gets state 4 and no scan is started.
    	initBtAdapter();
        mIsStarted = true;
        mReceiver = receiver;
        mStartScanTimestamp = System.currentTimeMillis();
        mReceiver.onDeviceDiscovered(null,false); //start device discover
        
        if (mBtAdapter != null && mBtAdapter.isEnabled()){
        	mBtAdapter.startLeScan(mBtLeScannCallback);
        }
        else{
            stateChanged(4,"bluetooth disabled.");
        }
    }

    @Override
    public void startReceive(IBluetoothLeReceiver receiver, IBluetoothDevice device,long timeout) throws Exception {
    	initBtAdapter();
        mIsStarted = true;
        mReceiver = receiver;
        mBluetoothLeDevice = device;
        mTimeout = timeout;
        mStartReceiveTimestamp = System.currentTimeMillis();
    	
    	connectToDevice(device, timeout);
    }

    @Override
    public void stopReceive(){
        // Cleared first, so the state 1 reported at the end of this method does not start a
        // reconnect inside stateChanged.
        mIsStarted = false;
        mBluetoothLeDevice = null;
        mTimeout = 0;
        mStartReceiveTimestamp = 0;

        stopScan();
        if (mBtGatt != null) {
            mBtGatt.disconnect();
            mBtGatt.close();
            mBtGatt = null;
        }
        mFoundDevicesHash.clear();
        mFoundDevices.clear();
        stateChanged(1,"disconnected due to stopReceive()");
    }
    
    /**
     * Stops scanning, rejects anything that is not a DeviceChoice (including null) with an
     * exception, restarts the timeout timer, reports state 2, then resolves the address to a
     * BluetoothDevice and opens GATT.
     */
    public boolean connectToDevice(IBluetoothDevice choice,long timeout) throws Exception {
        stopScan();
        if (!(choice instanceof DeviceChoice))
            throw new Exception("#Invalid IHeartRateChoice! "+(choice==null?"null":choice.getClass().getName()));

        if(mConnectionTimeoutTimer!=null)
        	mConnectionTimeoutTimer.cancel();
        
        // Timeout in milliseconds; 0 or less means no timer, and when it fires, stopReceive ends
        // the whole session.
        if(timeout > 0) {
	        mConnectionTimeoutTimer = new Timer();
	        mConnectionTimeoutTimer.schedule(new TimerTask(){
				@Override
				public void run() {
					try {
						stopReceive();
						stateChanged(1,"connection timeout reached after "+timeout+"ms.");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	        }, timeout);
        }
        
        
        stateChanged(2,"connecting");

        DeviceChoice d = (DeviceChoice)choice;
        // A scanned device is preferred; otherwise, for example for a choice restored by
        // deserializeDevice without a scan, the adapter builds one from the address.
        BluetoothDevice device = mFoundDevicesHash.get(d.getAddress());

        if (device == null) {
            initBtAdapter();
            device = mBtAdapter.getRemoteDevice(d.getAddress());
        }
        if (device != null){
        	connectDevice(device);
        }
		return false;
    }

    @Override
    public String serializeDevice(IBluetoothDevice choice) {
        // Format is class name, address and name joined by '@'; choices of any other type give
        // null.
        String result=null;
        if (choice instanceof DeviceChoice){
            DeviceChoice d = (DeviceChoice)choice;
            result = getClass().getName()+ "@" + d.getAddress() + "@" + d.getName();
        }
        return result;
    }

    @Override
    public IBluetoothDevice deserializeDevice(String serialized){
        String [] token = StringHelper.split(serialized, '@', 3);
        if (token.length==3){
        	String populatorClass = token[0];
            String deviceAddress = token[1];
            String deviceName = token[2];
            // Only strings written by this same runtime class are accepted, so a string saved by
            // another subclass gives null.
            if (populatorClass.equals(getClass().getName())){
            	return new DeviceChoice(deviceName,deviceAddress);
            }
        }
        return null;
    }

    private synchronized void connectDevice(BluetoothDevice device){
    	// The queue of the old connection is dropped before it is closed, so the new connection's
    	// callbacks start with an empty queue and nothing pending.
    	mGattOps.clear();
    	mGattOpPending = false;
    	if ( mBtGatt != null ){
            mBtGatt.disconnect();
            mBtGatt.close();
            mBtGatt = null;
        }
        // autoConnect is true; a null result reports state 1, which starts a reconnect while the
        // session is started.
        mBtGatt = device.connectGatt(MIDlet.getContext(), true, mGattCallback);
        if (mBtGatt==null){
            stateChanged(1,StringTable.mHeartRateBtLe_ErrorConnectGatt);
        }
    }

    private void reconnectCurrentDevice() throws Exception {
        // The count grows even past the limit: the eleventh call since the last state 3 makes it
        // 11 and does not connect.
        reconnectCount++;
        if (reconnectCount<=10)
        	connectToDevice(mBluetoothLeDevice, mTimeout);

    }

    private void stateChanged(int newState,String info) {
        // Repeated states are ignored. The receiver is notified before the new state is stored,
        // and the state is stored before the reconnect, so the reconnect's stateChanged(2)
        // compares against 1 and fires.
        if (newState != mConnnectionState){
            if (newState==3)
                reconnectCount=0;

            if (newState==3) {
            	if(mConnectionTimeoutTimer!=null)
            	mConnectionTimeoutTimer.cancel();
            }

            // A local copy guards against mReceiver changing while callbacks arrive on other
            // threads.
            IBluetoothLeReceiver receiver = mReceiver;
            if (receiver!=null){
                receiver.onServiceStateChanged(newState, info);
            }

            mConnnectionState = newState;
            if (mConnnectionState==1 && mIsStarted){
                try{
                	reconnectCurrentDevice();
                }catch (Exception e){
                	System.out.println("Error reconnecting to "+mBluetoothLeDevice.getName()+": "+e);
                }
            }
        }
    }

    private void stopScan(){
    	// Does nothing before the adapter has been initialized.
    	if(mBtAdapter!=null)
    	mBtAdapter.stopLeScan(mBtLeScannCallback);
    }

    BluetoothAdapter.LeScanCallback mBtLeScannCallback =
            new BluetoothAdapter.LeScanCallback(){
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord){
                    // Each address is reported once per session, until stopReceive clears the map;
                    // a device without a name is reported with a null name.
                    final String address = device.getAddress();
                    
                    BluetoothDevice prevDevice = mFoundDevicesHash.get(address);
                    if (prevDevice == null){
                        mFoundDevicesHash.put(address, device);
                        final IBluetoothLeReceiver receiver = mReceiver;
                        if (receiver!=null){
                            receiver.onDeviceDiscovered(new DeviceChoice(device.getName(),device.getAddress()),false);
                        }
                    }
                }
            };

    private static BluetoothGattDescriptor getDescriptor(BluetoothGattCharacteristic characteristic) {
        // Falls back to the first descriptor when the standard one is missing; with no descriptors
        // it returns null and no descriptor write is queued.
        BluetoothGattDescriptor result = characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
        if (result!=null)
            return result;
        if (characteristic.getDescriptors().size() > 0)
            return characteristic.getDescriptors().get(0);
        return null;
    }

    protected abstract PolymorphValue extractValue(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {
            // Other states are ignored, and status is not checked here.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                stateChanged(1,StringTable.mHeartRateBtLe_Disconnected);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Each matching characteristic in each matching service gets its own serial job, so
            // with null UUIDs every characteristic is enabled; a failed discovery or no match
            // reports state 1 and so starts a reconnect.
            if (status == BluetoothGatt.GATT_SUCCESS){
                boolean heartRateServiceFound=false;
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services)
                    if (serviceUuid == null || serviceUuid.equals(service.getUuid().toString())) {
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for (final BluetoothGattCharacteristic characteristic : characteristics)
                            if (measurementUuid == null || measurementUuid.equals(characteristic.getUuid().toString())) {
                                heartRateServiceFound=true;
                                Display.getDisplay(null).callSerially(new Runnable(){
                                	
                                    @Override
                                    public void run() {
                                    	// requestMtu exists only from API 21; the MTU request is
                                    	// queued ahead of this characteristic's descriptor write,
                                    	// once per matching characteristic.
                                    	if (mtuSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            enqueueGattOp(new Runnable(){
                                                @Override
                                                public void run() {
                                                    if (!gatt.requestMtu(mtuSize))
                                                        runNextGattOp();
                                                }
                                            });
                                    	}
                                        // This only enables local delivery; the peer starts
                                        // sending after the descriptor is written with
                                        // ENABLE_NOTIFICATION_VALUE.
                                        gatt.setCharacteristicNotification(characteristic, true);
                                        final BluetoothGattDescriptor descriptor = getDescriptor(characteristic);
                                        if (descriptor!=null){
                                            enqueueGattOp(new Runnable(){
                                                @Override
                                                public void run() {
                                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                    if (!gatt.writeDescriptor(descriptor))
                                                        runNextGattOp();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                    }

                if (!heartRateServiceFound)
                    stateChanged(1, StringTable.mHeartRateBtLe_NoHeartrateServiceFound);
            }else{
                stateChanged(1, StringTable.mHeartRateBtLe_ErrorDiscoverServices);
            }
        }
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Advances the queue whatever the status.
            runNextGattOp();
        }
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Advances the queue whatever the status.
            runNextGattOp();
        }
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
            // The value is stored even when no receiver is set, so getCurrentValue works without
            // one.
            PolymorphValue value = extractValue(gatt, characteristic);
            mCurrentValue = value;
            mCurrentValueTimestamp = System.currentTimeMillis();
            IBluetoothLeReceiver receiver = mReceiver;
            if (receiver!=null){
                // The first sample after connecting moves to state 3, which cancels the timeout
                // and resets the reconnect count.
                if (mConnnectionState!=3)
                    stateChanged(3,null);
                receiver.onSampleReceived(System.currentTimeMillis(), value);
            }
        }

    };

    public boolean isActive() {
        return mIsStarted;
    }

    @Override
    public String getName(){
        return "Bluetooth 4.0 (Low Energy)";
    }

    public PolymorphValue getCurrentValue(){
        // Example: a sample stored at time t is returned up to t+4999 ms and gives null from
        // t+5000.
        if (mCurrentValue!=null&&System.currentTimeMillis()-mCurrentValueTimestamp<5000){
            return mCurrentValue;
        }
        return null;
    }

    /**
     * Equality uses only the address, so two choices with different names but the same address are
     * equal.
     */
    static class DeviceChoice implements IBluetoothDevice {
        private String mName, mAddress;
        public DeviceChoice(String name, String address) { mName=name; mAddress=address; }
        @Override
        public String getName(){ return mName; }
        public String getAddress(){ return mAddress; }
        @Override
        public boolean equals(Object other){
            boolean result=false;
            if (other!=null&&(other instanceof DeviceChoice)){
                DeviceChoice d = (DeviceChoice)other;
                result = mAddress!=null ? mAddress.equals(d.mAddress) : d.mAddress==null;
            }
            return result;
        }
    }
}
