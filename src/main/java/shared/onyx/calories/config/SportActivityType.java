/*
 * Sport activity types, each with an index, a localized name and an icon file. ALL, with index
 * -99, is a pseudo-type that getAll includes only when called with true. fromIndex and getAllNames
 * always include it, and an unknown index maps to HIKING.
 */
package shared.onyx.calories.config;

import fendelor.lang.StringTable;
import fendelor.util.CollectionHelper;

public final class SportActivityType
{

    /**
     * Index -99 keeps ALL outside the 0-based range of the real sports, so in getAll(true) list
     * positions differ from indexes: position 0 is ALL and position 1 is HIKING with index 0.
     */
    public static SportActivityType ALL = new SportActivityType(-99, StringTable.mSportsAll, "up.svg");
    public static SportActivityType HIKING = new SportActivityType(0, StringTable.mSportsWandern, "wandern.svg");
    public static SportActivityType RUNNING = new SportActivityType(1, StringTable.mSportsRunning, "sschuh.svg");
    public static SportActivityType MOUNTAIN_BIKE = new SportActivityType(2, StringTable.mSportsMountainbiken, "mtb.svg");
    public static SportActivityType BICYCLE = new SportActivityType(3, StringTable.mSportsRadfahren, "rad.svg");


    private final int index;
    private final String name;
    private final String icon;


    private SportActivityType(int index, String name, String icon)
    {
        this.index = index;
        this.name = name;
        this.icon = icon;
    }


    @Override
    public String toString()
    {
        return name;
    }


    public int getIndex()
    {
        return index;
    }


    public String getName()
    {
        return name;
    }


    public String getIcon()
    {
        return icon;
    }


    /**
     * Searches the list that includes ALL, so fromIndex(-99) returns ALL; any other unmatched
     * value gives HIKING.
     */
    public static SportActivityType fromIndex(int index)
    {
        for (SportActivityType element : getAll(true))
        {
            if (element.index == index)
            {
                return element;
            }
        }
        return HIKING;
    }


    public static String[] getAllNames()
    {
        return CollectionHelper.toStringArray(getAll(true));
    }


    /**
     * true prepends ALL to the four real sports; false returns only the real sports. Each call
     * builds a new array.
     */
    public static SportActivityType[] getAll(boolean addXtreme)
    {
        if (addXtreme)
        {
            return new SportActivityType[]
            {ALL, HIKING, RUNNING, MOUNTAIN_BIKE, BICYCLE};
        }
        else
        {
            return new SportActivityType[]
            {HIKING, RUNNING, MOUNTAIN_BIKE, BICYCLE};
        }
    }
}
