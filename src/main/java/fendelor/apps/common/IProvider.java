/*
 * Lets maps and plugins subscribe to position updates through listeners, and attach or detach
 * GpsTimer objects on the application's location provider.
 */
package fendelor.apps.common;

import fendelor.location.GpsTimer;
import shared.onyx.location.ILocationListener;

/**
 * The application's location provider as seen by maps and plugins.
 */
public interface IProvider
{
	public void addLocationListener(ILocationListener listener);

	public void addGpsTimer(GpsTimer timer);

	public void removeGpsTimer(GpsTimer timer);
}
