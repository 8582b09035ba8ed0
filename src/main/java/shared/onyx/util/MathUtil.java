package shared.onyx.util;

/**
 * MathUtil Provides many helper functions for various usual math func.
 */
public final class MathUtil
{
    /**
     * Tolerance used by withinEpsilon below; both bounds there are inclusive.
     */
    public static final double EPSILON_DOUBLE = 1e-6;
    private static final int INSERTIONSORT_THRESHOLD = 7;

    /**
     * @param aLongVal
     * @return
     */
    public static long endianswap(final long aLongVal)
    {
        // Reverses byte order in three passes: swap the 32-bit halves, then the 16-bit pairs, then
        // the bytes. Example: 0x0102030405060708 becomes 0x0807060504030201.
        long result = aLongVal;
        result = swapblock(result, 0x00000000ffffffffL, 32);
        result = swapblock(result, 0x0000ffff0000ffffL, 16);
        return swapblock(result, 0x00ff00ff00ff00ffL, 8);
    }

    final static double PIO2 = Math.PI / 2.0d;
    final static double nan = 0.0 / 0.0;
    /**
     * coefficients for P(atan)
     */
    final static double p0 = 8.96785974036638700000e+02D;
    final static double p1 = 1.78040631643319700000e+03D;
    final static double p2 = 1.15302935154048500000e+03D;
    final static double p3 = 2.68425481955039740000e+02D;
    final static double p4 = 1.61536412982230200000e+01D;
    /**
     * coefficients for Q(atan)
     */
    final static double q0 = 8.96785974036638700000e+02D;
    final static double q1 = 2.07933497444541000000e+03D;
    final static double q2 = 1.66678381488163380000e+03D;
    final static double q3 = 5.36265374031215300000e+02D;
    final static double q4 = 5.89569705084446200000e+01D;

    /**
     * sqrt(2) - 1
     */
    final static double sq2m1 = 0.41421356237309503;
    /**
     * sqrt(2) + 1
     */
    final static double sq2p1 = 2.414213562373095;

    /**
     * Reduces the argument range (x >= 0) before evaluating the polynomial approximation.
     * 
     * @param x
     * @return arctan(x) in the range 0 to pi/2 radians
     */
    private static double msatan(final double x)
    {
        // Range reduction keeps the argument passed to mxatan within about ±0.414. Above sqrt(2)+1
        // this uses atan(x) = pi/2 - atan(1/x). In between it uses atan(x) = pi/4 +
        // atan((x-1)/(x+1)).
        if (x < sq2m1) { return mxatan(x); }
        if (x > sq2p1) { return PIO2 - mxatan(1.0 / x); }
        return (PIO2 / 2) + mxatan((x - 1.0) / (x + 1.0));
    }

    /**
     * This is a substitute for the <code>Math.atan()</code> function. Not all J2ME platforms support a floating point implementation of <code>atan</code>. For those
     * platforms that don't, <code>MathUtil.atan()</code> provides an acceptable substitute.
     * 
     * @param aDoubleVal
     * @return arctan(x) in the range -pi/2 to pi/2 radians
     */
    public static double atan(final double aDoubleVal)
    {
        // Only the non-negative branch is evaluated; negative input uses the odd symmetry atan(-x)
        // = -atan(x).
        if (aDoubleVal > 0.0) { return msatan(aDoubleVal); }
        return -msatan(-aDoubleVal);
    }

    /**
     * This is a substitute for the <code>Math.atan2()</code> function. Not all J2ME platforms support a floating point implementation of it.
     * 
     * @param y
     * @param x
     * @return value of atan(y/x)
     */
    public static double atan2(final double y, final double x)
    {
        double z;

        // True when x is zero or too small to change y. The result is then ±pi/2 by the sign of y,
        // and the y/x division below is avoided.
        if (y + x == y)
        {
            if (y >= 0.0)
            {
                return PIO2;
            }
            return -PIO2;
        }

        z = atan(y / x);

        // For x < 0 the result is shifted by pi into the second or third quadrant. Example: y = 1,
        // x = -1 gives z = -pi/4, so the result is 3pi/4.
        if (x < 0)
        {
            if (z <= 0.0)
                return z + Math.PI;
            return z - Math.PI;
        }

        return z;
    }

    /**
     * Compute arc sine of x by computing the arc tangent of (x/sqrt(1 - x*x)).
     * 
     * @param dVal
     * @return
     */
    public static double asin(double dVal)
    {
        double result;
        boolean negate = false;
        if (dVal < 0)
        {
            dVal = -dVal;
            negate = true;
        }
        if (dVal > 1) { return Double.NaN; }

        final double tmp = Math.sqrt(1 - (dVal * dVal));

        // Near 1, tmp is small and dVal/tmp grows large, so the complement pi/2 - atan(tmp/dVal)
        // is used instead. At dVal = 1 this yields exactly pi/2.
        if (dVal > 0.7)
        {
            result = (PIO2 - atan(tmp / dVal));
        }
        else
        {
            result = (atan(dVal / tmp));
        }

        return (negate ? -result : result);
    }

    /**
     * Compute arc cosine of x as pi/2 - asin(x).
     * 
     * @param dVal
     * @return
     */
    public static double acos(final double dVal)
    {
        if (dVal > 1 || dVal < -1) { return Double.NaN; }
        return (PIO2 - asin(dVal));
    }

    /**
     * round-off a given number to next int
     * 
     * @param value
     * @return
     */
    public static int round(final double value)
    {
        // Rounds halves away from zero, because the cast truncates toward zero: 2.5 gives 3 and
        // -2.5 gives -3.
        return (int) (value > 0 ? value + 0.5 : value - 0.5);
    }

    /**
     * to get int value out of double
     * 
     * @param aDblToCast
     * @return
     */
    public static int toInt(final double aDblToCast)
    {
        final double isGreater = Math.floor(aDblToCast);
        int result = 0;

        // Rounds halves upward, unlike round(): -2.5 gives -2 here but -3 there.
        if (aDblToCast - isGreater >= 0.5)
        {
            result = (int) Math.ceil(aDblToCast);
        }
        else
        {
            result = (int) isGreater;
        }
        return result;
    }

    public static boolean checkLowerDis(final int aXCoord, final int aYCoord, final int aXCoord2, final int aYCoord2, final int aCheckDis)
    {
        // Compares squared distances so no square root is needed. The result is true when the
        // distance is at most aCheckDis.
        return (aCheckDis * aCheckDis) >= calcDis(aXCoord, aYCoord, aXCoord2, aYCoord2);
    }

    /**
     * @param aSource
     * @param aTarget
     */
    public static void transferEntries(final VectorNS aSource, final VectorNS aTarget)
    {
        final int size = aSource.size();

        final Object[] allElements = aSource.getAllElements();

        // Appends only the first size entries of the source, in order; the source itself is not
        // modified here.
        for (int i = 0; i < size; i++)
        {
            aTarget.addElement(allElements[i]);
        }
    }

    public static final double parseDouble(final String aDoubleVal)
    {

        boolean negative = false;
        String doubleVal = aDoubleVal;
        // The sign is stripped first so that the integer and fraction parts parse as non-negative.
        // Exponent forms and a trailing point such as "3." make Integer.parseInt throw
        // NumberFormatException.
        if (doubleVal.length() > 0 && doubleVal.charAt(0) == '-')
        {
            doubleVal = doubleVal.substring(1);
            negative = true;
        }

        final int pos = doubleVal.indexOf('.');

        // If there was no . just return int
        if (pos < 0) { return negative ? -Integer.parseInt(doubleVal) : Integer.parseInt(doubleVal); }

        // Okay pos is at the . so calcuate how many we can process
        final int remaing = doubleVal.length() - pos;
        final double result = Integer.parseInt(doubleVal.substring(0, pos));
        String decimalPart = null;
        double divisor = 1;

        // If we have more then 9 digits past the . then trunc
        if (remaing > 9)
        {
            // At most nine fraction digits are kept so that Integer.parseInt cannot overflow;
            // further digits are dropped without rounding.
            decimalPart = doubleVal.substring(pos + 1, pos + 10);
            divisor = 1000000000;
        }
        else
        {
            decimalPart = doubleVal.substring(pos + 1);
            // remaing counts the point too, so divisor becomes 10^(number of fraction digits).
            // Example: "3.25" gives divisor 100 and trans 25, so the result is 3.25.
            for (int i = 1; i < remaing; i++)
            {
                divisor *= 10;
            }
        }

        final double trans = Integer.parseInt(decimalPart);

        // Now add the decmial part to our answer
        double answer = result + (trans / divisor);
        if (result < 0)
        {
            answer = result - (trans / divisor);
        }
        if (negative)
        {
            return -answer;
        }
        else
        {
            return answer;
        }
    }

    /**
     * @param aDoubleVal
     * @return
     */
    public static float parseFloat(final String aDoubleVal)
    {

        boolean negative = false;
        String doubleVal = aDoubleVal;
        // Same algorithm as parseDouble, computed in float precision.
        if (doubleVal.length() > 0 && doubleVal.charAt(0) == '-')
        {
            doubleVal = doubleVal.substring(1);
            negative = true;
        }

        final int pos = doubleVal.indexOf('.');

        // If there was no . just return int
        if (pos < 0) { return negative ? -Integer.parseInt(doubleVal) : Integer.parseInt(doubleVal); }

        // Okay pos is at the . so calcuate how many we can process
        final int remaing = doubleVal.length() - pos;
        final float result = Integer.parseInt(doubleVal.substring(0, pos));
        String decimalPart = null;
        float divisor = 1;

        // If we have more then 9 digits past the . then trunc
        if (remaing > 9)
        {
            decimalPart = doubleVal.substring(pos + 1, pos + 10);
            divisor = 1000000000;
        }
        else
        {
            decimalPart = doubleVal.substring(pos + 1);
            for (int i = 1; i < remaing; i++)
            {
                divisor *= 10;
            }
        }
        // Be sure that it is not a number like this 24015518196E25
        if ("0E25".equals(decimalPart)) { return 0.0f; }
        final float trans = Integer.parseInt(decimalPart);

        // Now add the decmial part to our answer
        float answer = result + (trans / divisor);
        if (result < 0)
        {
            answer = result - (trans / divisor);
        }
        if (negative)
        {
            return -answer;
        }
        else
        {
            return answer;
        }
    }

    /**
     * Sorts the specified array of objects into ascending order, according to the given comparator. This sort guarentees O(n*log(n)) performance.
     * 
     * @param src
     *            the array to be sorted.
     * @param dest
     *            the array receiving the sorted result.
     * @param comp
     */
    public static void mergeSort(final Object[] src, final Object[] dest, final IComparator comp)
    {
        // dest must be at least as long as src. src serves as scratch space during the merge, so
        // its contents are overwritten.
        System.arraycopy(src, 0, dest, 0, src.length);
        mergeSort(src, dest, 0, src.length, 0, comp);
    }

    /**
     * Sorts the elements of the specified array starting at index 'from' into ascending order, according to the given comparator. The elements before 'from' are
     * copied unchanged. This sort guarentees O(n*log(n)) performance.
     * 
     * @param src
     *            the array to be sorted.
     * @param dest
     *            the array receiving the sorted result.
     * @param from
     * @param comp
     */
    public static void mergeSort(final Object[] src, final Object[] dest, final int from, final IComparator comp)
    {
        System.arraycopy(src, 0, dest, 0, src.length);
        // from is clamped to the last index; elements before it are left in their original order.
        final int f = from >= src.length ? src.length - 1 : from;

        for (int i = 0; i < f; i++)
        {
            dest[i] = src[i];
        }

        mergeSort(src, dest, f, src.length, 0, comp);
    }

    /**
     * Src is the source array that starts at index 0 Dest is the (possibly larger) array destination with a possible offset low is the index in dest to start
     * sorting high is the end index in dest to end sorting off is the offset to generate corresponding low, high in src To be sorted in ascending order.
     * 
     * @param src
     * @param dest
     * @param low
     * @param high
     * @param off
     */
    private static void mergeSort(final Object src[], final Object dest[], final int low, final int high, final int off, final IComparator comp)
    {
        final int length = high - low;

        // Insertion sort on smallest arrays
        if (length < INSERTIONSORT_THRESHOLD)
        {
            for (int i = low; i < high; i++)
            {
                // In-place insertion sort on dest. Because it swaps only on compare > 0, equal
                // elements keep their order.
                for (int j = i; j > low && comp.compare(dest[j - 1], dest[j]) > 0; j--)
                {
                    MathUtil.swap(dest, j, j - 1);
                }
            }
            return;
        }

        // Recursively sort halves of dest into src
        final int destLow = low;
        final int destHigh = high;
        final int srcLow = low + off;
        final int srcHigh = high + off;
        // The unsigned shift keeps the midpoint correct even if srcLow + srcHigh overflows int.
        final int mid = (srcLow + srcHigh) >>> 1;

        // The halves are sorted with src and dest swapped and off negated, so each level writes
        // into the array the level above reads from. Both arrays must hold the same elements over
        // the range on entry.
        MathUtil.mergeSort(dest, src, srcLow, mid, -off, comp);
        MathUtil.mergeSort(dest, src, mid, srcHigh, -off, comp);

        // Merge sorted halves(now in src into dest
        for (int i = destLow, p = srcLow, q = mid; i < destHigh; i++)
        {
            // Taking from the left half on ties (<= 0) keeps the sort stable.
            if (q >= srcHigh || p < mid && comp.compare(src[p], src[q]) <= 0)
            {
                dest[i] = src[p++];
            }
            else
            {
                dest[i] = src[q++];
            }
        }
    }

    /**
     * Swaps {@code x[a]} with {@code x[b]}.
     */
    private static void swap(final Object x[], final int a, final int b)
    {
        final Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }

    /**
     * @param aValue
     * @return
     */
    public static double log(final double aValue)
    {
        // Splits aValue into 2^exp * value with value in [1, 2), so log = log(value) + exp * ln 2;
        // the constant is ln 2 / 2. Example: 10 gives exp 3 and value 1.25.
        if (aValue == 0) { return Double.NEGATIVE_INFINITY; }
        if (aValue > 0 && aValue < 1) { return -log(1 / aValue); }
        final int exp = findBiggestBitSet((long) aValue);

        final double value = aValue / (1L << exp);
        final double result = (exp * 2) * 0.346573590279973;

        return logInt(value) + result;
    }

    /**
     * @param aValue
     * @return
     */
    private static double logInt(final double aValue)
    {
        final int n = 8;
        // Series ln(a) = 2 * sum of v^(2k+1)/(2k+1) with v = (a-1)/(a+1), using nine terms. It
        // converges fastest when a is near 1.
        final double v = (aValue - 1.0) / (aValue + 1.0);
        double result = 2.0 * v;

        double power = v;

        for (int i = 0; i < n; i++)
        {
            power *= v * v;
            result += 2.0 / (2.0 * (i + 1) + 1.0) * power;
        }
        return result;
    }

    /**
     * @param aValue
     * @return
     */
    public static double exp(final double aValue)
    {
        double value = aValue;
        boolean neg = false;
        if (value < 0)
        {
            neg = true;
            value *= -1;
        }

        // Larger arguments get more series terms (acc * 10, so 100 to 210 terms) for the
        // fractional part.
        int acc = 10;

        if (value > 1000)
        {
            acc = 21;
        }
        else if (value > 100)
        {
            acc = 18;
        }
        else if (value > 10)
        {
            acc = 15;
        }

        final int exp = (int) (value);

        double result = 1;

        // The integer part is raised by repeated multiplication by e and the fraction by the
        // series. Example: exp(2.5) = e * e * expInt(0.5, 10). Negative input is handled through
        // the reciprocal.
        for (int i = 0; i < exp; i++)
        {
            result *= (Math.E);
        }

        if (neg) { return 1.0 / (result * expInt(value - exp, acc)); }

        return result * expInt(value - exp, acc);
    }

    /**
     * @param aValue
     * @param anAccuracy
     * @return
     */
    public static double expInt(final double aValue, final int anAccuracy)
    {
        double result = 0.;
        double potence = 1.;
        double factorial = 1.;

        // Taylor series: the sum of x^n / n! for n below anAccuracy * 10.
        for (int n = 0; n < (anAccuracy * 10); n++)
        {
            if (n != 0)
            {
                factorial *= n;
            }
            result += potence / factorial;
            potence *= aValue;
        }
        return result;
    }

    /**
     * compute for a given 'val' the next greater Power of 10 to be used for capacity increments.
     * 
     * @param val
     * @return
     */
    public static int toNextPow10(final int val)
    {
        if (val == 0) { return 0; }

        final double decVal = val;
        // Picks a power of 10 and steps down one power when val is below half of it. Example: 700
        // gives 1000.
        final int next10 = (int) Math.pow(10, (long) (Math.log10(decVal) + 0.99));
        return decVal < 0.5 * next10 ? next10 / 10 : next10;
    }

    /**
     * Check whether a and b are equal: aPrec relative to the smaller of them.
     * 
     * @param a
     * @param b
     * @param aPrec
     * @return
     */
    public static boolean equalsRelative(final double a, final double b, final double aPrec)
    {
        final double min = Math.min(a, b);
        // The tolerance is the smaller value times aPrec. Example: 100 and 101 with 0.02 give a
        // tolerance of 2, so the result is true.
        return equals(a, b, absDouble(min) * aPrec);
    }

    /**
     * @param aAbsDouble
     * @return
     */
    public static double absDouble(final double aAbsDouble)
    {
        double result = aAbsDouble;

        if (aAbsDouble < 0)
        {
            result = aAbsDouble * -1;
        }
        return result;
    }

    /**
     * @param aAbsDouble
     * @return
     */
    public static int absInt(final int aAbsDouble)
    {
        int result = aAbsDouble;

        if (aAbsDouble < 0)
        {
            result = aAbsDouble * -1;
        }
        return result;
    }

    /**
     * @param aXCoord
     * @param aYCoord
     * @param aXCoord2
     * @param aYCoord2
     */
    public static final int calcDis(final int aXCoord, final int aYCoord, final int aXCoord2, final int aYCoord2)
    {
        final long xVal = (aXCoord - aXCoord2);
        final long yVal = (aYCoord - aYCoord2);

        // Squared distance, capped at 2,000,000,000 so the result fits in an int.
        final long val = (xVal * xVal) + (yVal * yVal);
        if (val > 2000000000L)
        {
            return 2000000000;
        }
        else
        {
            return (int) val;
        }
    }

    /**
     * @param aMinusVal
     * @param aNullVal
     * @return
     */
    public static int compare(final int aMinusVal, final int aNullVal)
    {
        if (aMinusVal < aNullVal) { return -1; }
        if (aMinusVal == aNullVal) { return 0; }
        return 1;
    }

    /**
     * @param aVal
     * @param aValue2
     * @param aDelta
     * @return
     */
    public static boolean equals(final double aVal, final double aValue2, final double aDelta)
    {
        final double diff = (aValue2 - aVal);
        // The comparison is strict, so a delta of zero never reports equality.
        return absDouble(diff) < aDelta;
    }

    /**
     * @param aVal
     * @return
     */
    private static int findBiggestBitSet(long aVal)
    {
        final int n = (aVal > 2000000000L) ? 64 : 32;

        for (int i = 0; i < n; i++)
        {
            // Returns the index of the highest set bit for positive input, for example 10 gives 3.
            // Input 0 or 1 gives 0.
            aVal = aVal >> 1;
            if (aVal == 0)
                return i;
        }

        return 1;
    }

    /**
     * @param aVAL1
     * @param aVal2
     * @return
     */
    public static int max(final int aVAL1, final int aVal2)
    {

        int result = 0;

        if (aVAL1 > aVal2)
        {
            result = aVAL1;
        }
        else
        {
            result = aVal2;
        }

        return result;
    }

    /**
     * @param aVAL1
     * @param aVal2
     * @param aVal3
     * @return
     */
    public static int max(final int aVAL1, final int aVal2, final int aVal3)
    {
        int result = 0;

        if ((aVAL1 >= aVal2) && (aVAL1 >= aVal3))
        {
            result = aVAL1;
        }
        else if ((aVal2 >= aVAL1) && (aVal2 >= aVal3))
        {
            result = aVal2;
        }
        else
        {
            result = aVal3;
        }

        return result;
    }

    /**
     * @param aVAL1
     * @param aVal2
     * @return
     */
    public static int min(final int aVAL1, final int aVal2)
    {
        if (aVAL1 < aVal2) { return aVAL1; }
        return aVal2;
    }

    /**
     * @param aPosVal
     * @return
     */
    private static double mxatan(final double aPosVal)
    {
        double xsq;

        xsq = aPosVal * aPosVal;
        // Rational approximation x * P(x²) / Q(x²) in Horner form. It is meant for the reduced
        // range that msatan supplies.
        return ((((((((p4 * xsq) + p3) * xsq) + p2) * xsq) + p1) * xsq) + p0)
                / ((((((((xsq + q4) * xsq) + q3) * xsq) + q2) * xsq) + q1) * xsq + q0) * aPosVal;
    }

    /**
     * @param aSwapLongVal
     * @param aSwapMask
     * @param aSwapStep
     * @return
     */
    private static long swapblock(final long aSwapLongVal, final long aSwapMask, final int aSwapStep)
    {
        final long mask = aSwapMask;
        final long dirtybits = aSwapLongVal & aSwapMask;
        final long cleanbits = (aSwapLongVal ^ dirtybits) >> aSwapStep;
        // The & mask discards bits that the arithmetic >> sign-extended in from the left. Blocks
        // selected by the mask move up by aSwapStep while the others move down.
        final long swappedbits = (cleanbits & mask) | (dirtybits << aSwapStep);
        return swappedbits;
    }

    /**
     * @param aBlabla
     * @return
     */
    public static boolean withinEpsilon(final double aBlabla)
    {
        return -1e-6 <= aBlabla && aBlabla <= 1e-6;
    }
}
