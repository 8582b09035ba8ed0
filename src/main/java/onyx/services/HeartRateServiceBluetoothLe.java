/*
 * Finds Bluetooth LE heart rate sensors and streams their heart rate measurements to an
 * IHeartRateReceiver. startScan starts an LE scan and reports each newly seen address once as a
 * DeviceChoice. startReceive and connectToDevice stop the scan, optionally arm a timeout timer,
 * then open a GATT connection. The device is looked up first among the scan results and otherwise
 * by its address. The GATT callback discovers services, enables notifications on the Heart Rate
 * Measurement characteristic and decodes each notification into bpm. Every state change goes
 * through stateChanged, which drops repeats, cancels the timeout once connected and, while the
 * service is started, reconnects after a disconnect.
 */
package onyx.services;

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

import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.StringHelper;

public class HeartRateServiceBluetoothLe 
   implements IHeartRateService {

  /**
   * These are the standard Bluetooth SIG UUIDs for the Heart Rate service, its Heart Rate
   * Measurement characteristic and the Client Characteristic Configuration descriptor; they are
   * compared as lowercase strings against UUID.toString().
   */
  private final static String HEART_RATE_UUID = "0000180d-0000-1000-8000-00805f9b34fb";
  private final static String HEART_RATE_MEASUREMENT_UUID = "00002a37-0000-1000-8000-00805f9b34fb";
  private final static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
 
  private final static int MAX_DEVICE_SCAN_DURATION_SECONDS = 60 * 10; // 10 minutes.
  
  private BluetoothManager mBtManager;
  private BluetoothAdapter mBtAdapter;
  private BluetoothGatt mBtGatt;
    
  /**
   * Deduplicates scan results, and connectToDevice looks devices up here first. stopReceive clears
   * it.
   */
  private Hashtable<String, BluetoothDevice> mFoundDevicesHash = new Hashtable<String, BluetoothDevice>(); // hashed by "hardware address" (string).
  private Vector<BluetoothDevice> mFoundDevices = new Vector<BluetoothDevice>();
  private IHeartRateReceiver mReceiver;
  /**
   * Kept so that reconnectCurrentDevice can rearm the same connection timeout.
   */
  private long mTimeout;
  private Timer mConnectionTimeoutTimer;
  /**
   * True from startScan or startReceive until stopReceive. It drives both isActive and the
   * automatic reconnect in stateChanged.
   */
  private boolean mIsStarted;
  /**
   * Starts at 0, which matches none of the STATE_ constants (1 to 4), so the first stateChanged
   * call always notifies the receiver.
   */
  private int mConnnectionState;
  private IHeartRateChoice mHeartRateDevice;
  
// --------------------------------------------------------------------
  
  private long mStartScanTimestamp = 0;
  private long mStartReceiveTimestamp = 0;
  
  private int mCurrentHeartRate = -1;
  /**
   * Arrival time of mCurrentHeartRate, used by getCurrentHeartRate to ignore stale values.
   */
  private long mCurrentHeartRateTimestamp = -1;
  
  /**
   * Only the first advertisement from each address is stored and reported; later ones from the
   * same address are ignored.
   */
  BluetoothAdapter.LeScanCallback mBtLeScannCallback = new BluetoothAdapter.LeScanCallback() {
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
      String devName = device.getAddress();
      
      if (mFoundDevicesHash.get(devName) == null) {
        mFoundDevicesHash.put(devName, device);
        
        // mReceiver is read once so that the null check and the call use the same object.
        IHeartRateReceiver receiver = mReceiver;
        if (receiver != null) {
          receiver.onHeartRateAddingChoice(new DeviceChoice(device.getName(), device.getAddress()), false);
        }
      }
    }
  };
  
//------------------------- 
  
  BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
          // A connection only starts service discovery; the state becomes CONNECTED later, when
          // the first measurement arrives.
          if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
          } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Goes through stateChanged, which reconnects while mIsStarted is true.
            stateChanged(IHeartRateReceiver.STATE_DISCONNECTED, StringTable.mHeartRateBtLe_Disconnected);
          }
    }
    
    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
      
      if (status != BluetoothGatt.GATT_SUCCESS) {
        stateChanged(IHeartRateReceiver.STATE_DISCONNECTED, StringTable.mHeartRateBtLe_ErrorDiscoverServices);
        return;
      }
      
      boolean heartRateFound = false;
      final List<BluetoothGattService> services = gatt.getServices();
      // Notifications are enabled for every matching characteristic inside every Heart Rate
      // service found.
      for (final BluetoothGattService service : services) {
        if (HEART_RATE_UUID.equals(service.getUuid().toString())) {
          for (final BluetoothGattCharacteristic chara : service.getCharacteristics()) {
            if (HEART_RATE_MEASUREMENT_UUID.equals(chara.getUuid().toString())) {
              heartRateFound = true;
              
              final BluetoothGattCharacteristic finalCharacteristic = chara;
              // Enabling notifications is handed to GuiMaster.callSerially instead of being done
              // directly on the GATT callback thread.
              GuiMaster.callSerially(new Runnable() {
                @Override
                public void run() {
                  // setCharacteristicNotification only enables delivery on the phone. Writing
                  // ENABLE_NOTIFICATION_VALUE to the CCC descriptor is what makes the sensor start
                  // sending.
                  gatt.setCharacteristicNotification(finalCharacteristic, true);
                    
                  final BluetoothGattDescriptor descriptor = finalCharacteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
                  descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                  gatt.writeDescriptor(descriptor);
                }
              });
            }
          }
        }
      }
      
      if (!heartRateFound) {
        stateChanged(IHeartRateReceiver.STATE_DISCONNECTED, StringTable.mHeartRateBtLe_NoHeartrateServiceFound);
      }
    }
    
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic chara) {
      // Byte 0 holds the flags, and bit 0 chooses between a UINT8 and a little-endian UINT16 bpm
      // at offset 1. For example, flags 0x00 then 0x48 gives 72, and flags 0x01 then 0x48 0x00
      // also gives 72.
      final int flag = chara.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
      int format = -1;
      if ((flag & 0x01) != 0) {
          format = BluetoothGattCharacteristic.FORMAT_UINT16;
      } else {
          format = BluetoothGattCharacteristic.FORMAT_UINT8;
      }
      final int heartRate = chara.getIntValue(format, 1);
      
      IHeartRateReceiver receiver = mReceiver;
      if (receiver != null) {
        // The first decoded sample is what moves the state to CONNECTED, which also cancels the
        // connection timeout.
        if (mConnnectionState != IHeartRateReceiver.STATE_CONNECTED) {
          stateChanged(IHeartRateReceiver.STATE_CONNECTED, null);
        }
        
        mCurrentHeartRate = heartRate;
        mCurrentHeartRateTimestamp = System.currentTimeMillis();
        
        // The timestamp is the phone's clock when the sample arrives, not a time from the sensor.
        receiver.onHeartRateSampleReceived(System.currentTimeMillis(), heartRate);
      }
    }
  };
  
//------------------------- 

  private void initBtAdapter() throws Exception {
    // Both objects are fetched lazily. The adapter is reset when a new manager is obtained, so it
    // is read from that manager.
    if (mBtManager == null) {
      mBtManager = (BluetoothManager)MIDlet.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
      mBtAdapter = null;
      if (mBtManager == null) {
        throw new Exception("getSystemService(Context.BLUETOOTH_SERVICE) failed!");
      }
    }
 
    if (mBtAdapter == null) {
      mBtAdapter = mBtManager.getAdapter();
      if (mBtAdapter == null) {
        throw new Exception("getAdapter() failed!");
      }
    }
  }
  
  @Override
  public void startScan(IHeartRateReceiver receiver, long timeout) throws Exception {
    // The receiver is called below without a null check, so it must be non-null. The timeout
    // parameter is not used.
    initBtAdapter();
  
    mIsStarted = true;
    mReceiver = receiver;
    
    mStartScanTimestamp = System.currentTimeMillis();
    
    mReceiver.onHeartRateAddingChoice(null, false); // signal start scanning    
    if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
      // No scan is started. STATE_BT_DISABLED is not STATE_DISCONNECTED, so this does not trigger
      // a reconnect.
      this.stateChanged(IHeartRateReceiver.STATE_BT_DISABLED, "bluetooth disabled.");
    } else {
        mBtAdapter.startLeScan(mBtLeScannCallback);
    }
  }

  @Override
  public void startReceive(IHeartRateReceiver receiver, IHeartRateChoice device, long timeout) throws Exception {
    initBtAdapter();
    
    mIsStarted = true;
    mReceiver = receiver;
    // The device and timeout are stored before connecting, so automatic reconnects repeat this
    // same call.
    mHeartRateDevice = device;
    mTimeout = timeout;
    
    mStartReceiveTimestamp = System.currentTimeMillis();
    
    connectToDevice(device, timeout);
  }

  @Override
  public void stopReceive() throws Exception {
    // Cleared first, so the STATE_DISCONNECTED sent below, and any GATT disconnect that follows,
    // does not trigger a reconnect.
    mIsStarted = false;
    mHeartRateDevice = null;
    mTimeout = 0;
    mStartReceiveTimestamp = 0;
    
    this.stopScan();
    // The GATT object is only disconnected here; connectDevice closes it before opening the next
    // one.
    if (mBtGatt != null) mBtGatt.disconnect();
    mFoundDevicesHash.clear();
    mFoundDevices.clear();
    
    // The receiver is notified only if the state was not already STATE_DISCONNECTED.
    this.stateChanged(IHeartRateReceiver.STATE_DISCONNECTED, "disconnected due to stopReceive()");
  }

  @Override
  public boolean connectToDevice(IHeartRateChoice choice, final long timeout) throws Exception {
    stopScan();
    
    // Only DeviceChoice is accepted. A null choice produces the message "#Invalid
    // IHeartRateChoice! null".
    if (!(choice instanceof DeviceChoice)) {
      throw new Exception("#Invalid IHeartRateChoice! " + (choice == null ? "null" : choice.getClass().getName()));
    }
    
    // The previous timer is cancelled, so only the latest attempt's timeout can fire.
    if (mConnectionTimeoutTimer != null) mConnectionTimeoutTimer.cancel();
    
    // The timeout is in milliseconds, and zero or a negative value means no timeout. When it
    // expires, stopReceive ends the session and with it any automatic reconnects.
    if (timeout > 0) {
      mConnectionTimeoutTimer = new Timer();
      mConnectionTimeoutTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          try {
            stopReceive();
            
            stateChanged(IHeartRateReceiver.STATE_DISCONNECTED, "connection timeout reached after " + timeout + "ms.");
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }, timeout);
    }
    
    stateChanged(IHeartRateReceiver.STATE_CONNECTING, "connecting");
    
    DeviceChoice devChoice = (DeviceChoice)choice;
    // If the address was not seen in a scan, the device is created from its address.
    // getRemoteDevice throws IllegalArgumentException if the address is malformed.
    BluetoothDevice device = this.mFoundDevicesHash.get(devChoice.getAddress());
    if (device == null ) {
        initBtAdapter();
        device = mBtAdapter.getRemoteDevice(devChoice.getAddress());
    }
    
    if (device != null) {
      connectDevice(device);
    }
      
    // Always returns false; the outcome of the connection arrives through stateChanged.
    return false;
  }
  
  @Override
  public String getName() {
    return "Bluetooth 4.0 (Low Energy)";
  }
  
  @Override
  public String serializeChoice(IHeartRateChoice choice) throws Exception {
    String ret = null;
    if (choice instanceof DeviceChoice) {
      DeviceChoice devChoise = (DeviceChoice)choice;
      // For address AA:BB and name Strap, the result is
      // "onyx.services.HeartRateServiceBluetoothLe@AA:BB@Strap". Any other choice type gives null.
      ret = this.getClass().getName() + "@" + devChoise.getAddress()+ "@" + devChoise.getName();
    }
    return ret;
  }
  
  @Override
  public IHeartRateChoice deserializeChoice(String serializedChoice) throws Exception {
    IHeartRateChoice ret = null;

    // The result is null unless there are exactly three parts and the first one is this class's
    // name, so strings written by another service are rejected.
    String[] splits = StringHelper.split(serializedChoice, '@', 3);
    if (splits.length == 3) {
      String serviceName = splits[0];
      String deviceAddress = splits[1];
      String deviceName = splits[2];
      if (serviceName.equals(this.getClass().getName()) ) {
      ret = new DeviceChoice(deviceName, deviceAddress);
    }
    }
    
    return ret;
  }
  
  //-------------------------
  
  private void connectDevice(BluetoothDevice device) {
    // The earlier GATT object is closed before a new one is opened. With autoConnect set to true,
    // Android connects whenever the device comes into range instead of failing at once.
    if (mBtGatt != null) mBtGatt.close();
    mBtGatt = device.connectGatt(MIDlet.getContext(), true, mGattCallback);
      if (mBtGatt == null) {
        this.stateChanged(IHeartRateReceiver.STATE_DISCONNECTED, StringTable.mHeartRateBtLe_ErrorConnectGatt);
      }
  }
  
  private void reconnectCurrentDevice() throws Exception {
    // Reuses the stored device and timeout, so the timeout timer is armed again.
    connectToDevice(mHeartRateDevice, mTimeout);
  }
  
  private void stateChanged(int state, String errorInfo) {
    
    // Repeated states are dropped. For example, two STATE_DISCONNECTED calls in a row notify the
    // receiver once and reconnect once.
    if (state != mConnnectionState) {
      if (state == IHeartRateReceiver.STATE_CONNECTED && mConnectionTimeoutTimer != null) {
        mConnectionTimeoutTimer.cancel();
      }
      
      IHeartRateReceiver receiver = mReceiver;
      if (receiver != null) {
        receiver.onHeartRateStateChanged(state, errorInfo);
      }
      
      // Stored after notifying but before reconnecting, so the STATE_CONNECTING sent by the
      // reconnect counts as a change.
      mConnnectionState = state;
      
      // Reconnects only while the service is started. The chain runs from DISCONNECTED through
      // connectToDevice to CONNECTING.
      if (state == IHeartRateReceiver.STATE_DISCONNECTED && mIsStarted) {
        // automatic reconnect
        try {
          reconnectCurrentDevice();
        } catch (Exception ex) {
          System.out.println("Error reconnecting to " + (mHeartRateDevice == null ? "null" : mHeartRateDevice.getName()) + ": " + ex);
        }
      }
    }
  }
  
  private void stopScan() {
    if (mBtAdapter != null) mBtAdapter.stopLeScan(mBtLeScannCallback);
  }
  
  
//------------------------- 
  
  static class DeviceChoice implements IHeartRateChoice {
    /**
     * The name is shown to the user, while equality depends on the address alone.
     */
    private String mName;
    private String mAddress;
    
    public DeviceChoice(String name, String hardwareAddress) {
      mName = name;
      mAddress = hardwareAddress;
    }
    
    @Override
    public String getName() {
      return mName;
    }
    
    public String getAddress() {
      return mAddress;
    }
    
    @Override
    public boolean equals(Object o) {
      boolean ret = false;
      if (o != null && o instanceof DeviceChoice) {
        DeviceChoice other = (DeviceChoice)o;
        // Two choices that both have a null address count as equal.
        if (mAddress != null) {
          ret = mAddress.equals(other.mAddress);
        } else {
          ret = (other.mAddress == null);
        }
      }
      
      return ret;
    }
  };

  @Override
  public boolean isActive() {
    return mIsStarted;
  }
  
  @Override
  public int getCurrentHeartRate() {
    // Returns 0, not -1, when there is no fresh value. For example, a sample read 4999 ms after it
    // arrived is returned, but one read at 5000 ms is not.
    int ret = 0;
    
    // below 5 seconds we return the data as current data, else we return 0.
    if (mCurrentHeartRate > 0 && mCurrentHeartRateTimestamp >= 0 && System.currentTimeMillis() - mCurrentHeartRateTimestamp < 1000 * 5) {
      ret = mCurrentHeartRate;
    }
    
    return ret;
  }
  
}
