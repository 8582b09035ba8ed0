/*
 * Stand-in for the ANT+ plugin library's base access class (a device: the ANT+ radio and the
 * ANT+ plugin apps). This machine has no ANT+ radio, so no access is ever granted; only the
 * members that onyx.services.HeartRateServiceAntPlus calls are here.
 */
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

public abstract class AntPluginPcc {

	public interface IDeviceStateChangeReceiver {
		void onDeviceStateChange(DeviceState newDeviceState);
	}

	public interface IPluginAccessResultReceiver<T extends AntPluginPcc> {
		void onResultReceived(T result, RequestAccessResult resultCode, DeviceState initialDeviceState);
	}

	private boolean mReleased;

	/** Gives the device back; a released access delivers no more events. */
	public void releaseAccess() {
		// Only a flag is set here, whereas the library's releaseAccess also ends the connection to
		// the ANT+ plugin.
		mReleased = true;
	}

	protected boolean isReleased() {
		return mReleased;
	}
}
