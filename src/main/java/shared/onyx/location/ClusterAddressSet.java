/*
 * Holds one start address per grid row plus their shared column span.
 */
package shared.onyx.location;

public class ClusterAddressSet {
	public int mAddressRange;
	public long[] mAddressStartValues;
}
