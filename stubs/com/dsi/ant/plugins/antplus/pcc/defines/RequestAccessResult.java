/*
 * Stand-in for the ANT+ plugin library's access results (a device: see AntPlusHeartRatePcc).
 * Only the results that onyx.services.HeartRateServiceAntPlus tells apart are here.
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum RequestAccessResult {
	SUCCESS,
	USER_CANCELLED,
	CHANNEL_NOT_AVAILABLE,
	OTHER_FAILURE,
	DEPENDENCY_NOT_INSTALLED,
	UNRECOGNIZED
}
