/*
 * Holds the inputs for a calorie calculation as public mutable fields: sport type, gender, weight,
 * fitness level and output unit. GLOBAL is a shared instance. withActivityType derives a variant
 * that differs only in sport type and leaves the receiver untouched. Equality and hashing compare
 * sport, gender, weight and fitness, but not the output unit.
 */
package shared.onyx.calories.config;

public class CalorieCalculatorConfiguration
{

    /**
     * Shared instance whose fields are public and assignable, so a change made through one holder
     * is seen by every other holder.
     */
    public static final CalorieCalculatorConfiguration GLOBAL = new CalorieCalculatorConfiguration();

    /**
     * Sportart der Veranstaltung. Wichtig zur Berechnung des Kalorienbedarfs.
     */
    public SportActivityType mSportType = SportActivityType.HIKING;

    public Gender mGender;
    public int mWeight;
    public FitnessLevel mFitness;
    public CalorieOutputDefinition mOutput = CalorieOutputDefinition.CALORIES;


    /**
     * Shallow field-by-field copy; a field added to the class but not here would be reset to its
     * default in results of withActivityType.
     */
    private CalorieCalculatorConfiguration cloneConfig()
    {
        CalorieCalculatorConfiguration c = new CalorieCalculatorConfiguration();
        c.mSportType = mSportType;
        c.mGender = mGender;
        c.mWeight = mWeight;
        c.mFitness = mFitness;
        c.mOutput = mOutput;
        return c;
    }


    /**
     * Returns the receiver itself when the argument is null or already the current type, so the
     * result may be the same object and mutating it would also change the original.
     */
    public CalorieCalculatorConfiguration withActivityType(SportActivityType activityType)
    {
        if (activityType == null)
        {
            return this;
        }

        if (activityType != mSportType)
        {
            CalorieCalculatorConfiguration cc = cloneConfig();
            cc.mSportType = activityType;
            return cc;
        }
        else
        {
            return this;
        }
    }


    @Override
    public int hashCode()
    {
        // Uses only the sport index and the weight, both of which equals also compares, so equal
        // objects get equal hashes; a null mSportType makes this throw.
        return mSportType.getIndex() ^ mWeight;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CalorieCalculatorConfiguration))
        {
            return false;
        }
        else
        {
            CalorieCalculatorConfiguration cc = (CalorieCalculatorConfiguration) obj;
            return areEqual(this, cc);
        }
    }


    /**
     * Compares the type fields by reference, which works because their instances come only from
     * their static constants; mOutput is not compared, so configurations differing only in output
     * unit are equal. Both arguments must be non-null.
     */
    public static boolean areEqual(CalorieCalculatorConfiguration cc1, CalorieCalculatorConfiguration cc2)
    {
        if (cc1.mSportType != cc2.mSportType)
        {
            return false;
        }

        if (cc1.mGender != cc2.mGender)
        {
            return false;
        }

        if (cc1.mWeight != cc2.mWeight)
        {
            return false;
        }

        if (cc1.mFitness != cc2.mFitness)
        {
            return false;
        }

        return true;
    }

}
