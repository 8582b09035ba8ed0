/*
 * Singleton lookup from OSM category id to its sort criteria, built once in the private
 * constructor from a fixed list. An id that is not in the list falls back to a default with
 * priority 99, zero cutoff and no boost, so get never returns null.
 */
package shared.onyx.mapobject.store;

import java.util.HashMap;

import onyx.mapobject.MapObject;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.store.CategorySortCriteria;

public class CategorySortCriterias
{

	/**
	 * Created eagerly at class load, so OsmCategories.getInstance() must already be usable at that
	 * point.
	 */
	public static CategorySortCriterias INSTANCE = new CategorySortCriterias();
	private HashMap<Integer, CategorySortCriteria> byOsmCategoryId;
	/**
	 * Priority 99 gives a category score of (100 - 99) * 100 = 100, below every listed category.
	 */
	private CategorySortCriteria defaultCriteria = new CategorySortCriteria(null, 99, 0.0, false);

	private CategorySortCriterias()
	{
		OsmCategories cat = OsmCategories.getInstance();
		// Lower numbers rank first; entries that share a number, such as all food amenities at 20,
		// tie on category and are split only by name match and distance.
		CategorySortCriteria[] criteriaList = new CategorySortCriteria[]
		{
		new CategorySortCriteria(cat.NATURAL_PEAK, 1, 0.0, true)
				, new CategorySortCriteria(cat.TOURISM_ALPINE_HUT, 2, 0.0, true)
				, new CategorySortCriteria(cat.PLACE_CAPITAL, 2, 0, true)
				, new CategorySortCriteria(cat.PLACE_CITY, 10, 1000, true)
				, new CategorySortCriteria(cat.GENERAL_CAMERA, 15, 0)
				, new CategorySortCriteria(cat.PLACE_TOWN, 18, 500, true)
				, new CategorySortCriteria(cat.PLACE_VILLAGE, 18, 100, true)

				// FOOD
				, new CategorySortCriteria(cat.AMENITY_BAR, 20, 50)
				, new CategorySortCriteria(cat.AMENITY_BIERGARTEN, 20, 50)
				, new CategorySortCriteria(cat.AMENITY_CAFE, 20, 50)
				, new CategorySortCriteria(cat.AMENITY_FAST_FOOD, 20, 50)
				, new CategorySortCriteria(cat.AMENITY_ICE_CREAM, 20, 50)
				, new CategorySortCriteria(cat.AMENITY_NIGHTCLUB, 20, 50)
				, new CategorySortCriteria(cat.AMENITY_PUB_BAR, 20, 50)
				, new CategorySortCriteria(cat.AMENITY_RESTAURANT, 20, 50)

				// CULTURE 
				, new CategorySortCriteria(cat.AMENITY_THEATER, 21, 50)
				, new CategorySortCriteria(cat.AMENITY_CINEMA, 21, 50)

				// MONEY
				, new CategorySortCriteria(cat.AMENITY_ATM, 22, 50)

				// TRAFFIC
				, new CategorySortCriteria(cat.AMENITY_BUS_STATION, 23, 50)
				, new CategorySortCriteria(cat.AMENITY_FUEL, 23, 50)
				, new CategorySortCriteria(cat.AMENITY_HOSPITAL, 23, 50)
				, new CategorySortCriteria(cat.AMENITY_TAXI, 23, 50)

				// OTHER
				, new CategorySortCriteria(cat.AMENITY_TOILETS, 24, 25)

		};
		byOsmCategoryId = new HashMap<Integer, CategorySortCriteria>();
		for (CategorySortCriteria criteria : criteriaList)
		{
			// Keyed by the category's numeric id; if two entries shared an id, the later one would
			// replace the earlier, and a null category constant would throw here.
			byOsmCategoryId.put(criteria.getCategory().getCategory(), criteria);
		}
	}

	public CategorySortCriteria get(int aOsmCategoryId)
	{
		CategorySortCriteria ret = byOsmCategoryId.get(aOsmCategoryId);
		if (ret == null)
		{
			ret = defaultCriteria;
		}
		return ret;
	}

	public CategorySortCriteria get(MapObject aMapObject)
	{
		// Looks up by the object's category id, with the same default fallback.
		return get(aMapObject.getCategory());
	}

}
