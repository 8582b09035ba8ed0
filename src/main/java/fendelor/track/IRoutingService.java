/*
 * Builds a route Track from waypoints, a profile and a mode, and gives the service's id.
 */
package fendelor.track;

import fendelor.location.Coordinate;

public interface IRoutingService
{
	public Track getRoute(Coordinate[] points, String prof, RoutingMode routingMode) throws Exception;
	public String getRoutingServiceId();
}
