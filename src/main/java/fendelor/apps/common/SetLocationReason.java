/*
 * Fixed set of reasons: the private constructor limits instances to these six constants, so
 * callers compare them by reference identity.
 */
package fendelor.apps.common;

public class SetLocationReason
{
	private SetLocationReason()
	{
	}
	public static final SetLocationReason PluginCall = new SetLocationReason();
	public static final SetLocationReason OpenMap = new SetLocationReason();
	public static final SetLocationReason OpenNms = new SetLocationReason();
	public static final SetLocationReason OpenTrack = new SetLocationReason();
	public static final SetLocationReason LocationSearch = new SetLocationReason();
	public static final SetLocationReason GotoWaypoint = new SetLocationReason();
}
