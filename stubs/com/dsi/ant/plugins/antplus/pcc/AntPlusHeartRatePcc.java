/*
 * Stand-in for the ANT+ plugin library's heart rate access (a device: an ANT+ radio with a heart
 * rate belt). This machine has no ANT+ radio, so requestAccess finds no belt and answers at once
 * that no ANT channel is available. Only the members that onyx.services.HeartRateServiceAntPlus
 * calls are here.
 */
package com.dsi.ant.plugins.antplus.pcc;

import android.app.Activity;
import android.content.Context;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.PccReleaseHandle;

import java.util.EnumSet;

public class AntPlusHeartRatePcc extends AntPluginPcc {

	/** The package of the ANT+ plugin app that serves the access. */
	private static final String PluginPackage = "com.dsi.ant.plugins.antplus";

	public interface IHeartRateDataReceiver {
		void onNewHeartRateData(long estTimestamp, EnumSet<EventFlag> eventFlags, int computedHeartRate, long heartBeatCounter);
	}

	private IHeartRateDataReceiver mHeartRateDataReceiver;

	private AntPlusHeartRatePcc() {
	}

	/**
	 * Asks for a belt. Without an ANT+ radio no channel can be opened, so the result receiver is
	 * told CHANNEL_NOT_AVAILABLE with no access object, and the device state is DEAD. The handle
	 * cancels the request.
	 */
	public static PccReleaseHandle<AntPlusHeartRatePcc> requestAccess(Activity userActivity, Context bindToContext,
			IPluginAccessResultReceiver<AntPlusHeartRatePcc> resultReceiver,
			IDeviceStateChangeReceiver stateReceiver) {
		// The receiver is called before requestAccess returns, on the caller's thread. In the
		// plugin library the answer comes later, once the plugin service replies.
		resultReceiver.onResultReceived(null, RequestAccessResult.CHANNEL_NOT_AVAILABLE, DeviceState.DEAD);
		return new PccReleaseHandle<AntPlusHeartRatePcc>();
	}

	public static String getMissingDependencyName() {
		return PluginPackage;
	}

	/** A null receiver stops the heart rate events. */
	public void subscribeHeartRateDataEvent(IHeartRateDataReceiver receiver) {
		mHeartRateDataReceiver = isReleased() ? null : receiver;
	}
}
