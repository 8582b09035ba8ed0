/*
 * Holds the sort settings of one OSM category for PoiSorter: a priority, a distance cutoff and a
 * boost flag. The shorter constructors default to no cutoff (0.0) and no boost.
 */
package onyx.mapobject.store;

import onyx.mapobject.importer.OsmCategories;

public class CategorySortCriteria
{
  private OsmCategories.OsmCategory mCategory;
  /**
   * Lower values rank higher, since PoiSorter adds 100 * (100 - priority).
   */
  private int mPriority;
  /**
   * PoiSorter multiplies this by 1000 to compare with meters; 0 or less disables the cutoff.
   */
  private double mDistanceCutoffThreshold;
  private boolean mPriorityBoost;
  
  public CategorySortCriteria(OsmCategories.OsmCategory category, int priority)
  {
    this(category, priority, 0.0d);
  }
  
  
  public CategorySortCriteria(OsmCategories.OsmCategory category, int priority, double distanceCutoffThreshold)
  {
    this(category, priority, distanceCutoffThreshold, false);
  }
  
  public CategorySortCriteria(OsmCategories.OsmCategory category, int priority, double distanceCutoffThreshold, boolean priorityBoost)
  {
    this.mCategory = category;
    this.mPriority = priority;
    this.mDistanceCutoffThreshold = distanceCutoffThreshold;
    this.mPriorityBoost = priorityBoost;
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
  
}
