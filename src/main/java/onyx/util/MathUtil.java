/*
 * Static numeric helpers that keep no mutable state. They cover byte-order reversal of a long and
 * an arctangent built from a rational approximation, which atan2, asin and acos reuse. They also
 * cover two rounding rules, absolute values, squared-distance checks, hand-written decimal
 * parsing, a stable merge sort that falls back to insertion sort on short runs, and series-based
 * log and exp. atan folds its argument into a small range through msatan before mxatan evaluates
 * the polynomial ratio. log and exp split their input so that their series only ever see small
 * arguments.
 */
package onyx.util;

import shared.onyx.util.IComparator;
import shared.onyx.util.VectorNS;

/**
 * Mathematische Hilfsroutinen
 */
public class MathUtil {
    /**
     * Half-width of the inclusive band around zero that withinEpsilon accepts.
     */
    public final static double EPSILON_DOUBLE = 0.000001;
    /**
     * Ranges shorter than this many elements are insertion-sorted instead of being split further.
     */
    private final static int INSERTIONSORT_THRESHOLD = 7;

    /**
     * Moves the bits selected by mask up by shift and the other bits down by shift. Masking after
     * the arithmetic right shift drops copied sign bits, so the two blocks simply trade places.
     */
    private static long swapblock(long a, long mask, int shift) 
    { 
        long b1 = a & mask; 
        long b2 = a ^ b1; 
        return (b1 << shift) | ((b2 >> shift) & mask); 
    } 
 
    /**
     * Reverses the byte order by swapping the 32-bit halves, then the 16-bit pairs, then adjacent
     * bytes. For example, 0x0102030405060708 becomes 0x0807060504030201.
     */
    public static long endianswap(long a) 
    { 
        a = swapblock(a, 0x00000000FFFFFFFFl, 32); 
        a = swapblock(a, 0x0000FFFF0000FFFFl, 16); 
        a = swapblock(a, 0x00FF00FF00FF00FFl, 8); 
        return a; 
    } 
    // Coefficients of the rational approximation used by mxatan
    static final double PIO2 = 1.57079632679489661923132169163975144; 
    static final double nan = Double.NaN;
    static final double p0 = 896.7859740366387; 
    static final double p1 = 1780.406316433197; 
    static final double p2 = 1153.029351540485; 
    static final double p3 = 268.42548195503974; 
    static final double p4 = 16.15364129822302; 
    static final double q0 = 896.7859740366387; 
    static final double q1 = 2079.33497444541; 
    static final double q2 = 1666.7838148816338; 
    static final double q3 = 536.2653740312153; 
    static final double q4 = 58.95697050844462; 
 
    // tan(PI/8) = sqrt(2) - 1
    static final double sq2m1 = 0.41421356237309503; 

    // tan(3PI/8) = sqrt(2) + 1
    static final double sq2p1 = 2.414213562373095; 

    /**
     * Evaluates arg·P(arg²)/Q(arg²) with Horner's scheme. msatan only passes arguments whose
     * magnitude is at most about 0.414.
     */
    private static double mxatan(double arg) 
    { 
        double argsq = arg*arg; 
        double value = ((((p4*argsq + p3)*argsq + p2)*argsq 
            + p1)*argsq + p0); 
        value = value/(((((argsq + q4)*argsq + q3)*argsq 
            + q2)*argsq + q1)*argsq + q0); 
        return value*arg; 
    } 
 
    /**
     * Reduces a non-negative argument with arctangent identities. Below tan(π/8) it is used
     * directly, above tan(3π/8) it becomes π/2 − atan(1/arg), and in between it becomes π/4 +
     * atan((arg−1)/(arg+1)). For example, arg = 1 gives π/4 + mxatan(0) = π/4.
     */
    private static double msatan(double arg) 
    { 
        return arg < sq2m1 ? mxatan(arg) 
            : ((arg > sq2p1) ? PIO2 - mxatan(1.0/arg) 
            : PIO2/2 + mxatan((arg - 1.0)/(arg + 1.0))); 
    } 

    public static double atan(double arg) 
    {       
        // Uses odd symmetry: a non-positive argument is negated, reduced, and the result negated
        // back.
        return (arg > 0.0) ? msatan(arg) : -msatan(-arg); 
    }
	 
     /**
      * arg1 acts as y and arg2 as x, so the method computes atan(arg1/arg2) and then corrects the
      * quadrant.
      */
     public static double atan2(double arg1, double arg2) { 
     	 double arg11;
        // This is true when arg2 is zero or too small to change arg1, including (0, 0). The result
        // is then ±π/2 by the sign of arg1, and (0, 0) gives +π/2.
        if (arg1 + arg2 == arg1) { 
            arg11 = (arg1 >= 0.0) ? PIO2 : -PIO2; 
        } 
        else { 
            arg11 = atan(arg1/arg2); 

            // A negative arg2 puts the angle in the left half-plane, so the principal value moves
            // by π. For example, atan2(1, −1) = −π/4 + π = 3π/4 and atan2(−1, −1) = π/4 − π =
            // −3π/4.
            if (arg2 < 0.0) { 
                arg11 = (arg11 <= 0.0) ? arg11 + Math.PI : arg11 - Math.PI; 
            } 
        } 

        return arg11; 
    } 

    /**
     * Works on |arg| and restores the sign at the end, returning NaN beyond ±1. With temp1 =
     * √(1−arg²), the result is atan(arg/temp1).
     */
    public static double asin(double arg) {
    	double temp;
    	double temp1;
    	int sign = 0;
        if (arg < 0.0) {
            arg = -arg;
            sign++; 
        } 
        if (arg > 1.0) { 
            return nan;
        }
        temp1 = Math.sqrt(1.0 - arg*arg);
        
        // Near 1, temp1 approaches zero, so the complementary form divides by arg instead. arg = 1
        // gives π/2 − atan(0) = π/2.
        if (arg > 0.7) { 
        	temp = PIO2 - atan(temp1/arg);  
        } 
        else { 
        	temp = atan(arg/temp1);  
        } 
       
        return sign>0 ? -temp : temp;
 	}
 
    public static double acos(double arg) {
        // Uses acos = π/2 − asin and returns NaN outside [−1, 1].
        return ((arg > 1.0) || (arg < -1.0)) ? nan : PIO2 - asin(arg);
    }

    /**
     * Rundet auf die nächste ganze Zahl, ab .5 wird aufgerundet
     */
    public static int toInt(double v) {
        // Rounds halves toward positive infinity. 2.5 gives 3, and −2.5 gives −2 (floor −3,
        // fraction 0.5, ceil −2), which differs from round below.
        double i = Math.floor(v);
        int ret;
        if (v - i >= 0.5) { //Aufrunden
            ret = (int)Math.ceil(v);
        } else {
            ret = (int)i;
        }
        
        return ret;
    }
    
    /**
     * Absolut von Int
     */
    public static int absInt(int v) {
        // Integer.MIN_VALUE comes back negative, because its negation overflows to itself.
        if (v < 0) {
            return v * -1;
        } else {
            return v;
        }
    }
    
    public static double absDouble(double v) {
        if (v < 0) {
            return v * -1;
        } else {
            return v;
        }
    }
    
    /**
     * Returns the squared Euclidean distance without taking the root. Squares and sum are computed
     * in long and capped at 2,000,000,000 so the result fits an int; for example, (0,0) to (3,4)
     * gives 25.
     */
    public static int calcDis(int x1, int y1, int x2, int y2) {
        //Ohne Bildung der Wurzel errechnen            
        long xq = (x1) - x2;
        long yq = y1 - y2;
        long ret = xq * xq + yq * yq;

        if (ret > 2000000000L) {
            return 2000000000;
        }
        return (int)ret;
    }
    
    /**
     * Zw. 2 Zahlen die größere zurückgeben
     */
    public static int max(int v1, int v2) {
        if (v1 > v2) {
            return v1;
        } else {
            return v2;
        }
    }
    
    /**
     * Zw. 3 Zahlen die größte zurückgeben
     */
    public static int max(int v1, int v2, int v3) {
        // On ties v1 wins, and when v2 equals v3 the last branch returns that same value.
        if (v1 >= v2 && v1 >= v3) {
            return v1;
        } else if (v2 > v1 && v2 > v3) {
            return v2;
        } else {
            return v3;
        }
    }
    
    /**
     * Prüfen ob die Distanz zw. 2 Punkten kleiner einer bestimmten Größe ist
     * Z.B. False, wenn sich die 2 Punkte weiter als 5 Pixel entfernt sind (checkLowerDis(x1, y1, x2, y2, 5))
     */
    public static boolean checkLowerDis(int x1, int y1, int x2, int y2, int maxDis) {
        // Compares squared values, so a distance exactly equal to maxDis counts. For example,
        // (0,0), (3,4) with 5 gives 25 >= 25, which is true.
        return maxDis * maxDis >= MathUtil.calcDis(x1, y1, x2, y2);
    }
    
    /**
     * Alle Elemente von einem Vector in einen anderen Speichern
     */
    public static void transferEntries(VectorNS src, VectorNS dst) {
        // Appends to dst without clearing it, copying only the first size() slots of the returned
        // array.
        int limit = src.size();
        Object[] o = src.getAllElements();
        
        for (int i = 0; i < limit; i++) {
            dst.addElement(o[i]);
        }
    }
   /**
    * Parses [-]digits[.digits] by hand, with no exponent support. Both parts go through
    * Integer.parseInt, so an empty part (as in ".5", "1." or "") or an integer part beyond int
    * range throws NumberFormatException. For example, "-3.25" gives sign −1, integer 3, fraction
    * 25/100, so 3.25 and then −3.25.
    */
   public static double parseDouble(String d) {
        int p;
        double d1,d2;
        String s;
        int sign = 1;
        int l,pw;
        if ((d.length()>0) && (d.charAt(0)=='-')) {
              sign = -1;
              d = d.substring(1);
        }
        p = d.indexOf('.');
        if (p<0) {
              d1 = Integer.parseInt(d) * sign;
            } else {
              // l counts the '.' as well, so l > 9 means more than 8 fraction digits. In that case
              // exactly 9 are kept, the most that always fits Integer.parseInt, and the rest are
              // ignored.
              l = d.length()-p;
              s = d.substring(0,p);
              d1 = Integer.parseInt(s);
              if (l>9) {
                s = d.substring(p+1,p+10);
                l = 9;
                } else {
                s = d.substring(p+1);
                l--;
                }
              d2 = Integer.parseInt(s);
              pw=1;
              // pw becomes 10^l, for example 100 for two fraction digits, and stays within int for
              // l ≤ 9.
              while (l>0) {pw*=10;l--;}
              d1 = d1 + (d1<0 ? -d2/pw : d2/pw);
              d1 *= sign;
            }
        return d1;
        }
   

   /**
    * Works like parseDouble with the same limits, but the fraction is divided in float.
    */
   public static float parseFloat(String d) {
	        int p;
	        float d1,d2;
	        String s;
	        int sign = 1;
	        int l,pw;
	        if ((d.length()>0) && (d.charAt(0)=='-')) {
	              sign = -1;
	              d = d.substring(1);
	        }
	        p = d.indexOf('.');
	        if (p<0) {
	              d1 = Integer.parseInt(d) * sign;
	            } else {
	              l = d.length()-p;
	              s = d.substring(0,p);
	              d1 = Integer.parseInt(s);
	              if (l>9) {
	                s = d.substring(p+1,p+10);
	                l = 9;
	                } else {
	                s = d.substring(p+1);
	                l--;
	                }
	              d2 = Integer.parseInt(s);
	              pw=1;
	              while (l>0) {pw*=10;l--;}
	              d1 = d1 + (d1<0 ? -d2/pw : d2/pw);
	              d1 *= sign;
	            }
	        return d1;
	        }
   /**
    * Stable sort whose result ends up in dest, while src may be rearranged as scratch space. dest
    * must be at least as long as src, and the initial copy gives both arrays equal contents, which
    * the recursion relies on.
    */
   public static void mergeSort(Object[] src, Object[] dest, IComparator comparator) {
        System.arraycopy(src, 0, dest, 0, src.length);
        mergeSort(src, dest, 0, src.length, 0, comparator);
    }

    /**
     * Sorts only from index start onward, leaving the first start entries in their original order.
     * A start past the end is clamped to the last index, where nothing is left to sort.
     */
    public static void mergeSort(Object[] src, Object[] dest, int start, IComparator comparator) {
        System.arraycopy(src, 0, dest, 0, src.length);
        
        if (start >= src.length) {
            start = src.length - 1;
        }
        
        for (int i = 0; i < start; i++) {
            dest[i] = src[i];
        }
        
        mergeSort(src, dest, start, src.length , 0, comparator);
    }
    /**
	Src is the source array that starts at index 0
	Dest is the (possibly larger) array destination with a possible offset
	low is the index in dest to start sorting
	high is the end index in dest to end sorting
	off is the offset to generate corresponding low, high in src
	To use the sorting algorithm: mergeSort(src, dest, 0, src.length, 0, comparator);
	*/
    private static void mergeSort(Object[] src, Object[] dest, int low, int high, int off, IComparator comparator) {
        // Short ranges are insertion-sorted in place in dest. An element moves only while its left
        // neighbour is strictly greater, so equal elements keep their order.
        if (high - low < INSERTIONSORT_THRESHOLD) {
            for (int i = low; i < high; i++) {
                for (int j=i; j>low && (comparator.compare(dest[j-1], dest[j])) > 0; j--) {
                    swap(dest, j, (j - 1));
                }
            }
        return;
        }

        // Keeps the dest bounds, then shifts low and high into src coordinates. The recursive
        // calls swap the roles of src and dest and negate the offset.
        int destLow  = low;
        int destHigh = high;
        low += off;
        high += off;
        int mid = (low + high) >>> 1;
        // Each half is sorted into src with dest as the source, which works because both arrays
        // hold the same elements in this range.
        mergeSort(dest, src, low, mid, -off, comparator);
        mergeSort(dest, src, mid, high, -off, comparator);

        // Merge sorted halfs into dest
        for(int i = destLow, p = low, q = mid; i < destHigh; i++) {
            // Takes from the left half when the right half is exhausted or on ties (<= 0), which
            // keeps the merge stable.
            if (q>=high || p<mid && comparator.compare(src[p], src[q]) <= 0)
                dest[i] = src[p++];
            else
                dest[i] = src[q++];
        }
    }
    /**
    	Swaps the elements at index a and b of x
    */
    private static void swap(Object[] x, int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }

    /**
     * Sehr simple Implementation für Logarithmus
     */
    public static double log(double x) {
        // ln x = m*ln 2 + ln(x / 2^m), m being the highest set bit of (long)x; 2 * 0.3465... is ln
        // 2. Example: log(10) = 3*0.6931 + ln(1.25) ≈ 2.3026. For 0 < x < 1 it is -log(1/x).
        if (x == 0) return Double.NEGATIVE_INFINITY;
        if (x > 0 && x < 1) return -log(1 / x);
        int m = findBiggestBitSet((long)x);
        long pm = 1L << m;
        return m * 2 * 0.346573590279973 + logInt(x / pm);
    }

    /**
     * Returns the index of the highest set bit by counting right shifts until the value reaches
     * zero. For example, 10 (binary 1010) gives 3, and 1 gives 0. Values up to 2,000,000,000 need
     * at most 32 shifts, and larger values allow 64.
     */
    private static int findBiggestBitSet(long x) {
        int i;
        int limit = 32;

        if (x > 2000000000L) {
            limit = 64;
        }

        for (i= 0; i < limit; i++) {
            x = x >> 1;
            if (x == 0) {
                return i;
            }
        }

        return 1;
    }
    
    /**
     * Computes ln x = 2·artanh(z) with z = (x−1)/(x+1), summing 2z^(2k+1)/(2k+1) for k = 0 to 8.
     * log passes x in [1, 2), so |z| < 1/3 and the terms shrink fast; for example, x = 1.25 gives
     * z = 1/9.
     */
    private static double logInt(double x) {
        double xq = ((x-1)/(1+x));
        double px = xq;
        double ret = xq *2;
        
        for (int k = 0; k < 8; k++) {
            px *= (xq * xq);
            ret += ((2.0 /(2.0*(k+1)+1.0))*px);
        }

        return ret;
    }
    
    /**
     * Splits |x| into a whole part n and a fraction f. e^n comes from n multiplications by e, e^f
     * comes from expInt, and a negative x returns the reciprocal. For example, exp(2.5) ≈ 7.389 ·
     * 1.6487 ≈ 12.18.
     */
    public static double exp(double x) {
        boolean invert = false;
        if (0 > x) {
            x = x * -1;
            invert = true;
        }
        
        int glieder_count =10;
        
        if (x > 1000) {
            glieder_count = 21;
        } else if (x > 100) {
            glieder_count = 18;
        } else if (x > 10) {
            glieder_count = 15;
        }
        
        double ret = 1;
        int exp = (int)x;
        for (int i = 0; i < exp; i++) {
            ret *= 2.718281828459045;
        }

        if (invert) {
            return 1.0 / (ret * expInt(x-exp, glieder_count));
        } else {
            return ret * expInt(x-exp, glieder_count);
        }
    }
    
    /**
     * Sums the Taylor series x^n/n! for n from 0 to glieder_count·10 − 1. nf holds n! and stays 1
     * at n = 0, so the first term is 1.
     */
    public static double expInt(double x, int glieder_count) {
         double px = 1;
         double ret = 0;
         double nf = 1;

         for (int n=0; n<glieder_count*10; n++) {
            if (n != 0) {
                nf *= n;
            }

            ret += px/nf;
            px *= x;
          }
         
          return ret;
    }
    

    
    public static int round(double value) {
    	// Rounds halves away from zero, so 2.5 gives 3 and −2.5 gives −3; the cast then truncates
    	// toward zero.
    	return (value > 0) ? (int)(value + 0.5) : (int)(value - 0.5);
    }
    
    public static boolean equalsRelative(double d1, double d2, double relativeEpsilon) {
    	// Tolerance is the smaller value times relativeEpsilon: 100 vs 100.5 with 0.01 gives
    	// tolerance 1, so true. A negative smaller value gives its magnitude as the base.
    	return equals(d1, d2, Math.abs(Math.min(d1, d2)) * relativeEpsilon);
    }

    public static boolean equals(double d1, double d2, double epsilon) {
		// The absolute difference must be strictly below epsilon, so an epsilon of 0 never
		// matches. For example, 1.0 and 1.05 with 0.1 give 0.05 < 0.1, which is true.
		double diff = d2 - d1;
		if (diff < 0.0) {
			diff *= -1.0;
		}
		return (diff < epsilon);
	}
    
	public static boolean withinEpsilon(double val) {
		// Both bounds are inclusive, so exactly ±EPSILON_DOUBLE counts as zero.
		return (-EPSILON_DOUBLE <= val) && (val <= EPSILON_DOUBLE); 
	}
}
