/*
 * Defines the fixed set of units in which a calorie total can be shown: plain calories, or an
 * equivalent amount of a drink or dish. Each instance carries an id, a localized name and
 * description, an icon file, the calories in one unit and a scale. convertCalories divides by the
 * calories per unit and multiplies by the scale. fromIndex and getAllNames both read the same
 * ordered list from getAll.
 */
package shared.onyx.calories.config;

import fendelor.lang.StringTable;
import fendelor.util.CollectionHelper;

public final class CalorieOutputDefinition
{

    /**
     * Calories in one serving of each item, used as divisors in convertCalories.
     */
    private static final int BierKalorien = 180;
    private static final int ApfelsaftKalorien = 230;
    private static final int SchnitzelKalorien = 322;
    private static final int FrankfurterKalorien = 270;

    /**
     * Factor 1 and scale 1 make convertCalories return its input unchanged.
     */
    public static final CalorieOutputDefinition CALORIES = new CalorieOutputDefinition(0, StringTable.mValueCalo_Name, StringTable.mValueCalo_Desc, "statistic_cal.svg",
            1, 1);
    /**
     * Scale 10 makes results ten times the number of servings, keeping one decimal's worth of
     * precision in an integer-sized value.
     */
    public static final CalorieOutputDefinition BEER = new CalorieOutputDefinition(1, StringTable.mValueBier_Name, StringTable.mValueBier_Desc, "ape.svg",
            BierKalorien, 10);
    public static final CalorieOutputDefinition APPLE_JUICE = new CalorieOutputDefinition(2, StringTable.mValueApfelsaft_Name, StringTable.mValueApfelsaft_Desc,
            "ape.svg", ApfelsaftKalorien, 10);
    public static final CalorieOutputDefinition SCHNITZEL = new CalorieOutputDefinition(3, StringTable.mValueSchnitzel_Name, StringTable.mValueSchnitzel_Desc,
            "ape.svg", SchnitzelKalorien, 10);
    public static final CalorieOutputDefinition FRANKFURTER = new CalorieOutputDefinition(4, StringTable.mValueFrankfurter_Name, StringTable.mvalueFrankfurter_Desc,
            "ape.svg", FrankfurterKalorien, 10);

    private int mTypeId;
    private String mName;
    private String mDescription;
    private String mImageName;
    private double mCalorieFactor;
    private int mScale;


    private CalorieOutputDefinition(int typeId, String name, String desc, String imageName, double calorieFactor, int scale)
    {
        super();
        mTypeId = typeId;
        mName = name;
        mDescription = desc;
        mImageName = imageName;
        mCalorieFactor = calorieFactor;
        mScale = scale;
    }


    public int getTypeId()
    {
        return mTypeId;
    }


    public String getName()
    {
        return mName;
    }


    public String getDescription()
    {
        return mDescription;
    }


    public String getImageName()
    {
        return mImageName;
    }


    public int getScale()
    {
        return mScale;
    }


    /**
     * Example: 900 calories shown as BEER gives 10 × 900 / 180 = 50, ten times the 5 servings; for
     * CALORIES it gives 1 × 900 / 1 = 900.
     */
    public double convertCalories(double caloriesBase)
    {
        return (double) getScale() * caloriesBase / mCalorieFactor;
    }


    public static String[] getAllNames()
    {
        return CollectionHelper.toStringArray(getAll());
    }


    /**
     * Linear search by id; an id that matches no instance falls back to CALORIES instead of
     * returning null.
     */
    public static CalorieOutputDefinition fromIndex(int typeId)
    {
        for (CalorieOutputDefinition definition : getAll())
        {
            if (definition.getTypeId() == typeId)
            {
                return definition;
            }
        }

        return CALORIES;
    }


    @Override
    public String toString()
    {
        return mName;
    }


    /**
     * A new array is built on each call, and its order fixes the order of getAllNames; a constant
     * left out of this list can never be returned by fromIndex.
     */
    private static CalorieOutputDefinition[] getAll()
    {
        return new CalorieOutputDefinition[]
        { CALORIES, BEER, APPLE_JUICE, SCHNITZEL, FRANKFURTER };
    }
}
