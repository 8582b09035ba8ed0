/*
 * Two gender constants, each with an index and a fixed English name. fromIndex returns FEMALE only
 * for index 1 and MALE for every other value, including out-of-range ones.
 */
package shared.onyx.calories.config;

import fendelor.util.CollectionHelper;

public final class Gender
{

    public static Gender MALE = new Gender(0, "Male");
    public static Gender FEMALE = new Gender(1, "Female");


    private int index;
    private String name;


    private Gender(int index, String name)
    {
        this.index = index;
        this.name = name;
    }


    @Override
    public String toString()
    {
        return name;
    }


    public static Gender fromIndex(int index)
    {
        if (FEMALE.index == index)
        {
            return FEMALE;
        }
        return MALE;
    }


    public static String[] getAllNames()
    {
        return CollectionHelper.toStringArray(getAll());
    }


    /**
     * Order MALE then FEMALE matches indexes 0 and 1, so positions in getAllNames line up with
     * fromIndex.
     */
    private static Gender[] getAll()
    {
        return new Gender[]
        {
          MALE, FEMALE
        };
    }


    public int getIndex()
    {
        return index;
    }

}
