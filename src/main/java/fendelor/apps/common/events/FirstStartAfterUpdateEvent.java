/*
 * Carries the version the application ran before an update and the version it runs now, both set
 * once in the constructor and read back through the getters.
 */
package fendelor.apps.common.events;

import fendelor.apps.common.ApplicationEvent;
import fendelor.util.Version;

public class FirstStartAfterUpdateEvent extends ApplicationEvent
{
	public FirstStartAfterUpdateEvent(Version oldVersion, Version newVersion)
	{
		mOldVersion = oldVersion;
		mNewVersion = newVersion;
	}

	public Version getNewVersion() { return mNewVersion; }
	public Version getOldVersion() { return mOldVersion; }
	
	private Version mOldVersion;
	private Version mNewVersion;
}
