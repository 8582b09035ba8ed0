/*
 * Stand-in for the ANT+ plugin library's device states (a device: see AntPlusHeartRatePcc).
 * Only the state that onyx.services.HeartRateServiceAntPlus reads is here.
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum DeviceState {
	/** The device is gone; its access can't be used any more. */
	DEAD
}
