/*
 * Supplies fixed string constants (a product name twice, and the words true and false) and seven
 * char constants given by code point, plus isUmlaut, which tests a char against seven specific
 * letters.
 */
package fendelor.lang;

public class StringTableFix {
    public static final String mApemapProName = "ape@map Pro";
    public static final String mApemapProNameShort = "ape@map Pro";
    public static final String mTrue = "true";
    public static final String mFalse = "false";
    public static final char mue = (char) 252;
    public static final char moe = (char) 246;
    public static final char mae = (char) 228;
    public static final char mSs = (char) 223;
    public static final char mUe = (char) 220;
    public static final char mOe = (char) 214;
    public static final char mAe = (char) 196;

    /**
     * Returns true only for the seven characters named in its cases; any other char, plain ASCII
     * letters included, gives false.
     */
    public static boolean isUmlaut(char ch) {
        switch (ch) {
            case 'Ä':
            case 'Ö':
            case 'Ü':
            case 'ß':
            case 'ä':
            case 'ö':
            case 'ü':
                return true;
            default:
                return false;
        }
    }
}
