/*
 * Provides an INavDefaults whose navpoint show distance comes from two integer properties, one in
 * meters and one in seconds. The constructor registers both properties with the property manager,
 * using defaults 100 and 10. Both share one listener, which rebuilds the AlgorithmicDistance from
 * the current values whenever either property changes.
 */
package shared.onyx.nav;

import onyx.util.LibMain;

import fendelor.lang.StringTable;
import shared.onyx.log.OnyxLogger;
import onyx.mapobject.nav.impl.AlgorithmicDistance;
import shared.onyx.util.IPropertyListener;
import shared.onyx.util.PropertySubCategory;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorInteger;

public class NavDefaultsAndroid implements INavDefaults {

	public static String PROPERTY_WAYPOINT_NAV_DISTANCE_METERS = "wp.nav.distance_m";
	public static String PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS = "wp.nav.distance_s";

	/**
	 * Starts as 100 m and 10 s. Each property change replaces it with a new object rather than
	 * modifying it.
	 */
	private AlgorithmicDistance mShowNavpointDistance = new AlgorithmicDistance(100, 10);
	
	public NavDefaultsAndroid() {
		initProperties();
	}
	
	@Override
	public AlgorithmicDistance getShowNavPointDistance() {

		return mShowNavpointDistance;
	}

	@Override
	public void init() {
	}

	private void initProperties() {
		try {
			IPropertyListener listener = new IPropertyListener() {
				@Override
				public void propertyChanged(String keyName) throws Exception {
					// Reads both properties on every call, so a change to either key yields a
					// distance built from the latest meters and seconds values.
					mShowNavpointDistance = new AlgorithmicDistance(
							LibMain.getContext().getPropertyManager().getPropertyInt(PROPERTY_WAYPOINT_NAV_DISTANCE_METERS), 
							LibMain.getContext().getPropertyManager().getPropertyInt(PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS));
				}
			};
			LibMain.getContext().getPropertyManager().setPropertyTypeInfo(
				PROPERTY_WAYPOINT_NAV_DISTANCE_METERS, 
				"100", //Default
				new PropertyTypeInfo(
					PropertySubCategory.WAYPOINT_GENERAL, 
					3, 
					2, 
					StringTable.mTrackProp_NavPointDistanceM, 
					StringTable.mTrackProp_NavPointDistanceM_Desc, 
					PropertyValidatorInteger.range(5, 500, 5).setUnit("m"), 
					listener
				)
			);
			// Called directly so the field reflects the stored value at startup instead of waiting
			// for a change event.
			listener.propertyChanged(PROPERTY_WAYPOINT_NAV_DISTANCE_METERS); //init Distance

			LibMain.getContext().getPropertyManager().setPropertyTypeInfo(
				PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS, 
				"10", //Default
				new PropertyTypeInfo(
					PropertySubCategory.WAYPOINT_GENERAL, 
					3, 
					2, 
					StringTable.mTrackProp_NavPointDistanceS, 
					StringTable.mTrackProp_NavPointDistanceS_Desc, 
					PropertyValidatorInteger.range(5,500, 5).setUnit("s"), 
					listener
				)
			);
			// Called again once the seconds property is registered, so the field picks up both
			// stored values.
			listener.propertyChanged(PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS);

		} catch (Exception e) {
			// A failure in registration or in a listener call is only logged, which leaves
			// whatever distance was last built.
			OnyxLogger.error("initNavPointProperties failed " + e);
		}
	}
	

}
