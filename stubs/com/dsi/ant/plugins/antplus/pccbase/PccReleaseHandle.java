/*
 * Stand-in for the ANT+ plugin library's handle of an access request (a device: the ANT+ radio).
 * Closing it cancels a pending request. This machine's requestAccess answers at once and grants
 * nothing, so no request is ever left pending.
 */
package com.dsi.ant.plugins.antplus.pccbase;

public class PccReleaseHandle<T extends AntPluginPcc> {

	public void close() {
	}
}
