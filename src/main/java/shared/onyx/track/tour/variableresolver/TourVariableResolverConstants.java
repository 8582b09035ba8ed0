/*
 * Shared variable key names, including the API base URL key read by PseudoVariableResolver.
 */
package shared.onyx.track.tour.variableresolver;

public class TourVariableResolverConstants {
	public static final String TOUR_ACTIVATE_LABEL = "touractivate.label";
	public static final String TOUR_API_URL = "tourapi";
	public static final String TOUR_NO_LICENSE = "tour.nolicense";
}
