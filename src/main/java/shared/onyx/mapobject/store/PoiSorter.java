/*
 * Ranks search results by a score that calcScore writes onto each map object itself. The score is
 * built from the object's category criteria, how its name matches the search text and its distance
 * from the user. Match levels are spaced by powers of ten so that a better match always dominates:
 * substring 10,000, prefix 100,000, full 1,000,000. A boosted category adds a thousand times each
 * of those. Objects other than Poi get score 0.
 */
package shared.onyx.mapobject.store;

import fendelor.location.Coordinate;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import shared.onyx.util.IComparator;
import shared.onyx.util.VectorNS;
import onyx.mapobject.store.CategorySortCriteria;

public class PoiSorter
{

	/**
	 * Returns a new vector, empty for null input; aText must be non-null whenever the vector holds
	 * a Poi.
	 */
	VectorNS<MapObject> sort(VectorNS<MapObject> aPoiVector, Coordinate aUserLocation, String aText)
	{
		VectorNS<MapObject> ret = new VectorNS<MapObject>();
		if (aPoiVector != null)
		{
			for (MapObject obj : aPoiVector)
			{
				calcScore(obj, aUserLocation, aText);
				// Objects with a negative score are dropped; non-Poi objects, at 0, are kept.
				if( obj.getScore() >= 0)
				{
					ret.add(obj);
				}
			}
			// Sorted in descending score order, so the best match comes first.
			ret.sort(new PoiScoreSorter());
		}
		return ret;
	}

	private void calcScore(MapObject aMapObject, Coordinate aUserLocation, String aText)
	{
		double lScore = 0.0;
		if (aMapObject instanceof Poi)
		{
			CategorySortCriteria criteria = CategorySortCriterias.INSTANCE.get(aMapObject);

			double lDistance = 0;
			// With no user location the distance stays 0, so the distance score takes its highest
			// value of 10.
			if ( aUserLocation != null)
			{
				Poi poi = (Poi) aMapObject;
				Coordinate poiLocation = poi.getPosition().getCoordinate();
				lDistance = poiLocation.distanceWithoutAltitude(aUserLocation);
			}

			lScore = calculateMatchingScore(aMapObject, aText, criteria, lDistance);
		}
		aMapObject.setScore(lScore);

	}

	public static class PoiScoreSorter implements IComparator
	{

		@Override
		public int compare(Object o1, Object o2)
		{
			MapObject a = (MapObject) o1;
			MapObject b = (MapObject) o2;
			// Arguments swapped to give descending order.
			return Double.compare(b.getScore(), a.getScore());
		}
	}

	private double calculateMatchingScore(MapObject aMapObject, String aText, CategorySortCriteria aCategorySortCriteria, double aDistanceInMetres)
	{
		// An empty search text is a prefix of every name, so every name counts as a prefix match,
		// while a full match needs an empty name.
		String text = aText.toLowerCase();
		String name = aMapObject.getName() != null ? aMapObject.getName().toLowerCase() : "";

		boolean matchFullBool = name.equals(text);
		boolean matchPlaceholderBool = matchFullBool || name.startsWith(text);
		boolean matchPlaceholderIncludingPostfixBool = matchPlaceholderBool || name.contains(text);

		double lCntWeight = 10;
		// Falls linearly from 10 at the user to 0 at 6,371 km, the earth radius; for example,
		// 637.1 km gives 10 - 0.1 * 10 = 9.
		double lDistanceScore = lCntWeight - (aDistanceInMetres / (6371 * 1000)) * lCntWeight;
		
		// Priority 1 gives 9,900 and 99 gives 100, always below the 10,000 of the weakest name
		// match. A boosted priority-1 peak named exactly like the text at distance 0 totals 10 +
		// 9,900 + 10,000 + 100,000 + 1,000,000 + 10,000,000 + 100,000,000 + 1,000,000,000 =
		// 1,111,119,910.
		double lCategoryPriorityScore = (100 - aCategorySortCriteria.getPriority()) * 100.0;
		double lScorePostfix = (matchPlaceholderIncludingPostfixBool ? 10000.0 : 0.0);
		double lScoreBoostPostfix = (matchPlaceholderIncludingPostfixBool && aCategorySortCriteria.isPriorityBoost() ? 10000000.0 : 0.0);
		double lScorePlaceholder = (matchPlaceholderBool ? 100000.0 : 0.0);
		double lScoreBoostPlaceholder = (matchPlaceholderBool && aCategorySortCriteria.isPriorityBoost() ? 100000000.0 : 0.0);
		double lScoreFull = (matchFullBool ? 1000000.0 : 0.0);
		double lScoreBoostFull = (matchFullBool && aCategorySortCriteria.isPriorityBoost() ? 1000000000.0 : 0.0);

		return lDistanceScore + lCategoryPriorityScore + lScorePostfix + lScoreBoostPostfix + lScorePlaceholder + lScoreBoostPlaceholder + lScoreFull + lScoreBoostFull;

	}
}
