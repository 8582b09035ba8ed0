/*
 * Defines the sport types of a tour as single-bit values, so a set of types fits in one int. Each
 * constant registers itself in all in declaration order and records its position there as its
 * index. Helpers convert between type lists, bit masks, names and comma-separated text, and
 * getTypes splits the types by their ext flag.
 */
package shared.onyx.track.tour.searchtypes;

import fendelor.lang.StringTable;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

/**
 * Deklariert die verschiedenen Touren-Typen
 * 
 */
public class TourType {
	/**
	 * Filled by the constructor; it must come before the constants, since static fields initialize
	 * in textual order.
	 */
	private static VectorNS<TourType> all = new VectorNS<TourType>();

	/**
	 * Each value is a distinct bit, so types combine with '|' and are tested with '&'.
	 */
	final public static TourType TYPE_WANDERN = new TourType(0x1,
			StringTable.mSportsWandern, "wandern.svg", false);
	final public static TourType TYPE_BIKEN = new TourType(0x2,
			StringTable.mSportsMountainbiken, "mtb.svg", false);
	final public static TourType TYPE_RADFAHREN = new TourType(0x4,
			StringTable.mSportsRadfahren, "rad.svg", false);
	final public static TourType TYPE_SKITOUREN = new TourType(0x8,
			StringTable.mSportsSkitouren, "ski.svg", false);
	final public static TourType TYPE_NORDIC_WALKING = new TourType(0x10,
			StringTable.mSportsNordicWalking, "walking.svg", true);
	final public static TourType TYPE_REITEN = new TourType(0x20,
			StringTable.mSportsReiten, "reiten.svg", true);
	final public static TourType TYPE_RODELN = new TourType(0x40,
			StringTable.mSportsRodeln, "rodeln.svg", true);
	final public static TourType TYPE_SCHNEEESCHUH = new TourType(0x80,
			StringTable.mSportsSchneeschuh, "sschuh.svg", true);
	final public static TourType TYPE_SNOWBOARD = new TourType(0x100,
			StringTable.mSportsSnowboard, "board.svg", true);
	final public static TourType TYPE_KLETTERN = new TourType(0x200,
			StringTable.mSportsKlettern, "walking.svg", true);
	final public static TourType TYPE_KLETTERSTEIG = new TourType(0x400,
			StringTable.mSportsKlettersteig, "klettersteig.svg", true);

	private int index;
	private int value;
	private String name;
	private String icon;
	/**
	 * Set by the constructor's fourth argument; getTypes selects by it. The first four types have
	 * it false, and the rest have it true.
	 */
	private boolean ext;


	private TourType(int aValue, String aName, String aIcon, boolean aExternal) {
		// Taken before adding, so indexes run 0 to 10 and match fromIndex.
		index = all.size();
		value = aValue;
		name = aName;
		icon = aIcon;
		ext = aExternal;
		all.add(this);
	}

	public int getValue() {
		return value;
	}

	/**
	 * Out-of-range indexes give null.
	 */
	public static TourType fromIndex(int aIndex) {
		if (aIndex < 0 || aIndex >= all.size())
			return null;
		return all.get(aIndex);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * ORs the values, so hiking plus cycling gives 0x5; listing a type twice changes nothing.
	 */
	public static int toInt(VectorNS<TourType> someTypes) {
		int ret = 0;
		for (TourType tt : someTypes) {
			ret |= tt.getValue();
		}
		return ret;
	}

	/**
	 * Returns each type whose bit is set, in declaration order. Bits that belong to no type are
	 * ignored.
	 */
	public static VectorNS<TourType> fromInt(int aInt) {
		VectorNS<TourType> ret = new VectorNS<TourType>();
		for (TourType tt : all) {
			if ((tt.getValue() & aInt) != 0)
				ret.add(tt);
		}
		return ret;
	}

	public String getIcon() {
		return icon;
	}

	public String toString() {
		return name;
	}

/**
 * Returns the types whose ext flag equals the argument, in declaration order.
 */
public static TourType[] getTypes(boolean aExternal)
{
	VectorNS<TourType> types = new VectorNS<TourType>();
	for(TourType t : all)
	{
		if (t.ext == aExternal)
		{
			types.add(t);
		}
	}
	return types.toArray(new TourType[types.size()]);
}

/**
 * Matches the exact value, so a combined mask such as 0x3 gives null.
 */
public static TourType fromTypeInt(int aSportType) {
	for(TourType sportsType : all)
	{
	    if (sportsType.getValue() == aSportType)
	    {
	      return sportsType;
	    }
	} 	  
	return null; 
}
public static int combine(TourType aT0, TourType aT1)
{
	return aT0.getValue() | aT1.getValue();
}

public static int combine(TourType aT0, TourType aT1, TourType aT2)
{
	return aT0.getValue() | aT1.getValue() | aT2.getValue();
}

/**
 * Does a case-insensitive substring match against the display names after trimming. It throws if
 * no name or more than one name contains the text, and a blank token is contained in every name.
 */
public static TourType getByName(String aName)
{
	TourType r = null;
	aName=aName.trim().toLowerCase();
	for(TourType t : all)
	{
		if (t.name.toLowerCase().contains(aName))
		{
			if (r!=null)
			{
				throw new RuntimeException("Multiple matches for '"+aName+"' ("+t+","+r+")");
			}
			r=t;
		}
	}
	if (r== null)
	{
		throw new RuntimeException("No match for '"+aName+"'");
	}
	return r;
}

public static int parseMulti(String aTypes)
{
	String[] token = StringHelper.split(aTypes, ',', 99);
	int r=0;
	for(String t :token)
	{
		// Values are added, not ORed, so a type named twice adds its bit twice; for example,
		// 0x2+0x2 gives 0x4.
		r+=getByName(t).getValue();
	}
	return r;
}

public static String decodeMulti(int aTypes)
{
	StringBuilder r = new StringBuilder();
	
	for(TourType tt : all)
	{
		// Skips types whose bit is not fully in aTypes. A mask of 0 lists every type, and 0x5
		// lists the hiking and cycling names, comma-joined.
		if (aTypes!=0 && (tt.getValue()&aTypes)!=tt.getValue()) continue;
		if (r.length()>0) r.append(",");
		r.append(tt);
	}
	return r.toString();
}

}
