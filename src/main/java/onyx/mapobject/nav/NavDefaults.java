/*
 * Holds the distance setting that decides when a navigation point is shown, kept in step with two
 * integer properties in meters and seconds. Construction registers both properties with defaults
 * "100" and "10" and one shared listener. The listener rebuilds the distance object from the
 * current values whenever either property changes. Any exception during setup is logged, not
 * thrown.
 */
package onyx.mapobject.nav;

import onyx.mapobject.nav.impl.AlgorithmicDistance;

import fendelor.lang.StringTable;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;

public class NavDefaults
{
	private static NavDefaults mInstance = null;
	public static String PROPERTY_WAYPOINT_NAV_DISTANCE_METERS= "wp.nav.distance_m"; 
	public static String PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS = "wp.nav.distance_s";
	
	private NavDefaults()
	{
		initProperties();
	}
	
	/**
	 * Field initializers run before the constructor body, so this 100 m / 10 s value stays in
	 * place if property setup fails.
	 */
	private AlgorithmicDistance mShowNavpointDistance = new AlgorithmicDistance(100, 10);
	
	public static NavDefaults getInstance()
	{
		if (mInstance == null)
			mInstance = new NavDefaults();
		
		return mInstance;
	}
	
	public AlgorithmicDistance getShowNavPointDistance()
	{
		return mShowNavpointDistance;
	}
		

	/**
	 * Has no body; all setup happens in the constructor, which getInstance triggers.
	 */
	public void init()
	{
		
	}

    private void initProperties()
    {
        try
        {
            IPropertyListener propertyChangeListener = new IPropertyListener()
            {
                @Override
                public void propertyChanged(String propertyUid) throws Exception
                {
                    // Replaces the object rather than changing it, so a caller still holding the
                    // old one from getShowNavPointDistance keeps the old values.
                    mShowNavpointDistance = new AlgorithmicDistance(
                    		PropertyManagerMe.getInstance().getPropertyInt(NavDefaults.PROPERTY_WAYPOINT_NAV_DISTANCE_METERS),
    						PropertyManagerMe.getInstance().getPropertyInt(NavDefaults.PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS)
                    		);
                }
            };

            PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_WAYPOINT_NAV_DISTANCE_METERS, "100", new PropertyTypeInfo(4, 3, 2,
                    StringTable.mTrackProp_NavPointDistanceM, StringTable.mTrackProp_NavPointDistanceM_Desc,
                    PropertyTypeInfo.NoValidator, propertyChangeListener));
            // Runs the listener at once so the field reflects the stored values. This call reads
            // the seconds property before it is registered; any exception jumps to the catch and
            // skips the second registration.
            propertyChangeListener.propertyChanged(PROPERTY_WAYPOINT_NAV_DISTANCE_METERS);
            
            PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS, "10", new PropertyTypeInfo(4, 3, 2,
                    StringTable.mTrackProp_NavPointDistanceS, StringTable.mTrackProp_NavPointDistanceS_Desc,
                    PropertyTypeInfo.NoValidator, propertyChangeListener));
            propertyChangeListener.propertyChanged(PROPERTY_WAYPOINT_NAV_DISTANCE_SECONDS);

        }
        catch (Exception e)
        {
            Log.logErrorNoUi("initNavPointProperties failed " + e);
        }
    }

}
