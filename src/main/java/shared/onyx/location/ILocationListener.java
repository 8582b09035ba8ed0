/*
 * Listener contract: implementations give a priority and receive locations together with the
 * LocationProvider that delivered them.
 */
package shared.onyx.location;
import fendelor.location.ILocation;
import fendelor.location.LocationProvider;

public interface ILocationListener {
	public static final float QUALITY_UNDEF   = 1000f;

	public int getPriority();
	public void locationUpdated(LocationProvider provider, ILocation location);
}
