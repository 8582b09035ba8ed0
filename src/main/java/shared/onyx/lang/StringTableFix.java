/*
 * Holds fixed texts, the strings true and false, and the German umlaut and sharp-s characters,
 * with isUmlaut testing a char against those seven.
 */
package shared.onyx.lang;

public class StringTableFix
{
	public static final String mApemapProName = "ape@map Pro";
	public static final String mApemapProNameShort = "ape@map Pro";

	public static final String mTrue = "true";
	public static final String mFalse = "false";


	/* UMLAUTE & Co  */

	public static final char mUe = 'Ü';
	public static final char mAe = 'Ä';
	public static final char mOe = 'Ö';
	public static final char mue = 'ü';
	public static final char mae = 'ä';
	public static final char moe = 'ö';
	public static final char mSs = 'ß';



	/**
	 * Case counts: both Ü and ü match, but plain U or u do not, and ß has no uppercase entry.
	 */
	public static boolean isUmlaut( char ch )
	{
		return(ch == mUe) ||
			(ch == mAe) ||
			(ch == mOe) ||
			(ch == mue) ||
			(ch == mae) ||
			(ch == moe) ||
			(ch == mSs);
	}
}
