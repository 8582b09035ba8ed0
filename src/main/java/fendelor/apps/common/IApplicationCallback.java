/*
 * Declares a callback for application events. It defines five shared track-lifecycle event
 * instances, which listeners can compare by identity, plus an optional reference object passed
 * with each event.
 */
package fendelor.apps.common;

public interface IApplicationCallback {
	public static final ApplicationEvent EVENT_TRACK_OPENED = new ApplicationEvent();
	public static final ApplicationEvent EVENT_TRACK_CLOSED = new ApplicationEvent();
	public static final ApplicationEvent EVENT_TRACK_START = new ApplicationEvent();
	public static final ApplicationEvent EVENT_TRACK_STOP = new ApplicationEvent();
	public static final ApplicationEvent EVENT_TRACK_PAUSE = new ApplicationEvent();

	public void onApplicationEvent(ApplicationEvent event, Object ref);
}
