/*
 * Three fitness levels, each with a localized name and a multiplier that rises as fitness falls
 * (1.00, 1.04, 1.08). Levels are looked up by index, and an unknown index falls back to the least
 * sporty level.
 */
package shared.onyx.calories.config;

import fendelor.lang.StringTable;
import fendelor.util.CollectionHelper;

public final class FitnessLevel
{

    /**
     * Indexes 0 to 2 are the values fromIndex matches against.
     */
    public static FitnessLevel VERY_SPORTY = new FitnessLevel(0, StringTable.mFitnessSehrSportlich, 1.00f);
    public static FitnessLevel AVERAGE_SPORTY = new FitnessLevel(1, StringTable.mFitnessSportlich, 1.04f);
    public static FitnessLevel UN_SPORTY = new FitnessLevel(2, StringTable.mFitnessUnsportlich, 1.08f);


    private int index;
    private String name;
    private float fitnessFactor;


    private FitnessLevel(int index, String name, float fitnessFactor)
    {
        this.index = index;
        this.name = name;
        this.fitnessFactor = fitnessFactor;
    }


    @Override
    public String toString()
    {
        return name;
    }


    /**
     * Any index other than 0, 1 or 2 returns UN_SPORTY, the level with the highest factor.
     */
    public static FitnessLevel fromIndex(int index)
    {
        for (FitnessLevel element : getAll())
        {
            if (element.index == index)
            {
                return element;
            }
        }
        return UN_SPORTY;
    }


    public static String[] getAllNames()
    {
        return CollectionHelper.toStringArray(getAll());
    }


    public float getFitnessFactor()
    {
        return fitnessFactor;
    }


    /**
     * Array positions equal each level's index, so a position in getAllNames can be passed
     * directly to fromIndex.
     */
    private static FitnessLevel[] getAll()
    {
        return new FitnessLevel[]
        {
          VERY_SPORTY, AVERAGE_SPORTY, UN_SPORTY
        };
    }

}
