/*
 * Stand-in for the ANT+ plugin library's event flags (a device: see AntPlusHeartRatePcc).
 * onyx.services.HeartRateServiceAntPlus receives a set of them and reads none, so none are here.
 */
package com.dsi.ant.plugins.antplus.pcc.defines;

public enum EventFlag {
}
