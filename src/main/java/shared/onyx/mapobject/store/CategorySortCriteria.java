/*
 * Holds the sort settings for one OSM category: its priority, a distance cutoff threshold and a
 * flag that turns on large score boosts for name matches. PoiSorter turns priority into (100 -
 * priority) * 100, so lower numbers rank higher. The shorter constructors default the threshold to
 * 0 and the boost to false.
 */
package shared.onyx.mapobject.store;

import onyx.mapobject.importer.OsmCategories;

public class CategorySortCriteria
{

	private OsmCategories.OsmCategory mCategory;
	private int mPriority;
	private double mDistanceCutoffThreshold;
	private boolean mPriorityBoost;

	public CategorySortCriteria(OsmCategories.OsmCategory aOgCategory, int aPriority)
	{
		this(aOgCategory, aPriority, 0);
	}

	public CategorySortCriteria(OsmCategories.OsmCategory aOgCategory, int aPriority, double aDistanceCutoffThreshhold)
	{
		this(aOgCategory, aPriority, aDistanceCutoffThreshhold, false);
	}

	public CategorySortCriteria(OsmCategories.OsmCategory aOgCategory, int aPriority, double aDistanceCutoffThreshhold, boolean aPriorityBoost)
	{
		mCategory = aOgCategory;
		mPriority = aPriority;
		mDistanceCutoffThreshold = aDistanceCutoffThreshhold;
		mPriorityBoost = aPriorityBoost;
	}

	public OsmCategories.OsmCategory getCategory()
	{
		return mCategory;
	}

	public int getPriority()
	{
		return mPriority;
	}

	public double getDistanceCutoffThreshold()
	{
		return mDistanceCutoffThreshold;
	}

	public boolean isPriorityBoost()
	{
		return mPriorityBoost;
	}

	@Override
	public String toString()
	{
		StringBuilder ret = new StringBuilder();
		// A null category, as used by the default criteria, prints as an empty name.
		ret.append( mCategory != null ? mCategory.getName() : "").append(" prio: ").append(mPriority).append(" boost:").append(mPriorityBoost);
		return ret.toString();
	}

}
