/*
 * Defines a closed set of three routing modes, foot, bike and car, each carrying a display name
 * taken from StringTable that toString returns. The private constructor prevents any further
 * instances.
 */
package fendelor.track;

import fendelor.lang.StringTable;

public class RoutingMode
{
    public static final RoutingMode Foot = new RoutingMode(StringTable.mRoutingModeName_Foot);
    public static final RoutingMode Bike = new RoutingMode(StringTable.mRoutingModeName_Bike);
    public static final RoutingMode Car = new RoutingMode(StringTable.mRoutingModeName_Car);
    public static final RoutingMode[] AllRoutingModes =
    { Foot, Bike, Car };

    private String mName;

    private RoutingMode(String pName)
    {
        mName = pName;
    }

    public String getName()
    {
        return mName;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
