/*
 * Connects to an ANT+ heart rate sensor through the ANT+ plugin library and forwards its readings
 * to an IHeartRateReceiver. startScan simply calls startReceive with no chosen device.
 * startReceive first tears down any earlier session, then builds two callback objects that capture
 * the receiver, then passes them to requestAccess. When access is granted, the result callback
 * keeps the plugin client, subscribes to heart-rate data and reports the new state. A DEAD device
 * state reports a disconnect and tears the session down. The fields mHeartRatePcc, mReleaseHandle
 * and mCurReceiver hold the session between these calls, and serializeChoice, deserializeChoice
 * and connectToDevice return null or false without doing anything.
 */
package onyx.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.util.EnumSet;

import javax.microedition.midlet.MIDlet;

import fendelor.lang.StringTable;
import fendelor.util.Log;

public class HeartRateServiceAntPlus 
   implements IHeartRateService {

  /**
   * The receiver that was last given an access result; stopReceive sends it STATE_DISCONNECTED and
   * clears it.
   */
  IHeartRateReceiver mCurReceiver;
  
  /**
   * Set only on a SUCCESS access result; while it is non-null a session is live, which is what
   * isActive reports.
   */
  private AntPlusHeartRatePcc mHeartRatePcc = null;
  
  /**
   * Returned by requestAccess; stopReceive closes and clears it whether or not access was ever
   * granted.
   */
  private PccReleaseHandle<AntPlusHeartRatePcc> mReleaseHandle = null;
  
  /**
   * The last computed bpm from the data event; it stays -1 until the first sample arrives and is
   * not reset by stopReceive.
   */
  private int mCurrentHeartRate = -1;
  
@Override
public void startScan(IHeartRateReceiver receiver, long timeout) throws Exception {
  // Scanning is the same as receiving with a null device choice; the timeout is not passed on.
  startReceive(receiver, null, timeout);
}

@Override
public void startReceive(final IHeartRateReceiver receiver, IHeartRateChoice heartRateDevice, long timeout) throws Exception {
  // Both callbacks capture this receiver and call it without a null check, so a null receiver is
  // rejected here.
  if (receiver == null) {
    throw new Exception("receiver must not be null!");
  }
  
  // Releases any earlier pcc and handle before the callback fields and mReleaseHandle are
  // overwritten, so an old session does not keep delivering to an old receiver.
  stopReceive();
  
  // Both callback fields must be filled before requestAccess reads them below; otherwise it would
  // get null or the previous session's callbacks.
  createDeviceStateChangeReceiver(receiver);
  createPluginAccessResultReceiver(receiver);
  
  // The handle is kept so stopReceive can close it; the outcome of the request arrives later in
  // base_IPluginAccessResultReceiver.
  mReleaseHandle = AntPlusHeartRatePcc.requestAccess((Activity)MIDlet.getContext(), MIDlet.getContext(),
      // needs a Activity for the context!!!
      base_IPluginAccessResultReceiver, base_IDeviceStateChangeReceiver);
}

@Override
public void stopReceive() throws Exception {
  if (mHeartRatePcc != null) {
    // A null receiver makes subscribeEvents unsubscribe the data event. Each teardown step has its
    // own try, so one failure still lets the remaining steps run.
    try { subscribeEvents(mHeartRatePcc, null); } catch (Exception ex) { Log.logErrorNoUi("unsubscribeEvents", ex); }
    try { mHeartRatePcc.releaseAccess(); } catch (Exception ex) { Log.logErrorNoUi("mHeartRatePcc.releaseAccess", ex); }
    mHeartRatePcc = null;
    
    // This is reached only while a pcc is held. Without one, stopReceive only cancels a pending
    // request and sends no callback.
    if (mCurReceiver != null) mCurReceiver.onHeartRateStateChanged(IHeartRateReceiver.STATE_DISCONNECTED, "stopped");
    mCurReceiver = null;
  }
  if (mReleaseHandle != null) {
    // Closed after the pcc is released. This also runs when no pcc was ever granted, for example
    // while a request is still waiting for a result.
    try { mReleaseHandle.close(); } catch (Exception ex) { Log.logErrorNoUi("mReleaseHandle.close", ex); }
    mReleaseHandle = null;
  }
}

@Override
public String serializeChoice(IHeartRateChoice choice) throws Exception {
  return null;
}

@Override
public IHeartRateChoice deserializeChoice(String choiceStr) throws Exception {
  return null;
}

@Override
public boolean connectToDevice(IHeartRateChoice choice, long timeout) throws Exception {
  return false;
}

@Override
public String getName() {
  return "ANT+";
}

   
   // I N T E R N A L S ======================================================

  protected AntPluginPcc.IDeviceStateChangeReceiver base_IDeviceStateChangeReceiver;
  protected AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc> base_IPluginAccessResultReceiver;
   
   /**
    * Builds a fresh state-change callback bound to this receiver. Only DeviceState.DEAD is acted
    * on; every other state is ignored.
    */
   private void createDeviceStateChangeReceiver(final IHeartRateReceiver receiver) {
      base_IDeviceStateChangeReceiver =
      new AntPluginPcc.IDeviceStateChangeReceiver() {
         @Override
         public void onDeviceStateChange(final DeviceState newDeviceState) {
            if (newDeviceState == DeviceState.DEAD) {
               try {
                 Log.logErrorNoUi("onDeviceStateChange: DeviceState.DEAD(1)");
                // The captured receiver is told first. stopReceive then releases the pcc and
                // closes the handle, so isActive turns false.
                receiver.onHeartRateStateChanged(IHeartRateReceiver.STATE_DISCONNECTED, "DeviceState.DEAD");
                
                stopReceive();
              } catch (Exception ex) {
                Log.logErrorNoUi("onDeviceStateChange: DeviceState.DEAD(2)", ex);
              }
            }
         }
      };
   }
   
  /**
   * Builds the access-result callback bound to this receiver. Because state starts as
   * STATE_DISCONNECTED, every result code except SUCCESS reports a disconnect together with a
   * message.
   */
  private void createPluginAccessResultReceiver(final onyx.services.IHeartRateReceiver receiver) {
      base_IPluginAccessResultReceiver =
      new AntPluginPcc.IPluginAccessResultReceiver<AntPlusHeartRatePcc>() {
        
        //Handle the result, connecting to events on success or reporting failure to user.
        @Override
        public void onResultReceived(AntPlusHeartRatePcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
          
          String errorInfo = null;
          int state = IHeartRateReceiver.STATE_DISCONNECTED;
           
          switch (resultCode) {
             case SUCCESS:
                // Stored before subscribing, so isActive becomes true and a later stopReceive can
                // unsubscribe and release it.
                mHeartRatePcc = result;
                state = IHeartRateReceiver.STATE_CONNECTED;
                subscribeEvents(result, receiver);
                break;
             case CHANNEL_NOT_AVAILABLE:
                errorInfo = StringTable.mHeartRateChannelNotAvailable;
                break;
             case OTHER_FAILURE:
                errorInfo = StringTable.mHeartRateOtherError;
                break;
             case DEPENDENCY_NOT_INSTALLED:
                // The message is the localized text followed by the missing package name in
                // quotes; missingDependency then also shows a dialog that offers to open its store
                // page.
                errorInfo = StringTable.mHeartRateDependencyNotInstalled + " \"" + AntPlusHeartRatePcc.getMissingDependencyName() + "\"";
                  missingDependency();
                break;
             case USER_CANCELLED:
                errorInfo = StringTable.mCanceledByUser;
                break;
             case UNRECOGNIZED:
                errorInfo = StringTable.mHeartRateUnrecognized;
                break;
             default:
                errorInfo = StringTable.mHeartRateUnkownError;
          }
          
          // Called for every result code. On SUCCESS, errorInfo stays null.
          receiver.onHeartRateStateChanged(state, errorInfo);
          // Stored on failures too, but stopReceive only notifies it while a pcc is held.
          mCurReceiver = receiver;
        }
      };
   }
      
  /**
   * A null receiver clears the data subscription. Otherwise a listener caches each computed bpm
   * and forwards it with the plugin's estimated timestamp.
   */
  private void subscribeEvents(AntPlusHeartRatePcc hrPcc, final IHeartRateReceiver receiver) {
    if (receiver == null) {
      hrPcc.subscribeHeartRateDataEvent(null);
    } else {
      hrPcc.subscribeHeartRateDataEvent(
         new AntPlusHeartRatePcc.IHeartRateDataReceiver() {
            @Override
            public void onNewHeartRateData(final long estTimestamp, EnumSet<EventFlag> eventFlags, final int computedHeartRate,
                final long heartBeatCounter) {
                
                // Cached before forwarding so getCurrentHeartRate returns the latest value.
                mCurrentHeartRate = computedHeartRate;
                receiver.onHeartRateSampleReceived(estTimestamp, computedHeartRate);
             }
         });
    }
    
  }
  
  /**
   * Shows a cancelable dialog about the missing plugin dependency. Yes opens its store listing and
   * Cancel dismisses the dialog.
   */
  private static void missingDependency() {
    
    AlertDialog.Builder adlgBldr = new AlertDialog.Builder(getActivity());
    final String missingDependency = AntPlusHeartRatePcc.getMissingDependencyName();
    adlgBldr.setTitle(StringTable.mHeartRateDependencyNotInstalled);
    adlgBldr.setMessage(StringTable.mHeartRateDependencyNotInstalledInfo1 + " (\"" + missingDependency + "\")\n" 
          + StringTable.mHeartRateDependencyNotInstalledInfo2 + "\n\n"
          + StringTable.mHeartRateDependencyNotInstalledInfo3);
    adlgBldr.setCancelable(true);
    
    adlgBldr.setPositiveButton(StringTable.mYes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent startStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + missingDependency));
        // Lets the store view start as a new task, separate from the calling activity's stack.
        startStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        getActivity().startActivity(startStore);
      }
    });
    
    adlgBldr.setNegativeButton(StringTable.mCancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog waitDialog = adlgBldr.create();
    waitDialog.show();
    
  }
  
  /**
   * Casts the MIDlet context, so it throws ClassCastException if that context is not an Activity.
   */
  private static Activity getActivity() {
    return (Activity)MIDlet.getContext();
  }
  
  @Override
  public boolean isActive() {
    return (mHeartRatePcc != null);
  }

  @Override
  public int getCurrentHeartRate() {
    // Returns the last value with no age check, and -1 before any sample has arrived.
    return mCurrentHeartRate;
  }
}
