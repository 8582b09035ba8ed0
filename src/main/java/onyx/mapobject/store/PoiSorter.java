/*
 * Filters and ranks map objects for a search by scoring each from its category settings, its
 * distance to the search position and how its name matches the search terms. The results are then
 * sorted by score, highest first. The constructor registers a fixed table of criteria keyed by
 * numeric category id. Unknown categories fall back to priority 99, no cutoff and no boost. Scores
 * are written onto the objects themselves via setScore, so sort changes the objects it is given. A
 * score of -1 marks a Poi beyond its category's cutoff, and such Pois are left out of the result.
 */
package onyx.mapobject.store;

import java.util.HashMap;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.importer.OsmCategories;

import fendelor.location.Coordinate;
import shared.onyx.util.IComparator;
import shared.onyx.util.VectorNS;

public class PoiSorter
{
  CategorySortCriteria mDefaultCriteria = new CategorySortCriteria(null, 99, 0.0d, false);
  HashMap<Integer, CategorySortCriteria> mCategorySortCriteria = new HashMap<Integer, CategorySortCriteria>();
  
  public PoiSorter()
  {
    VectorNS<CategorySortCriteria> csc = new VectorNS<CategorySortCriteria>();
    // highest priority
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().NATURAL_PEAK,             1,  0.0d, true));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().TOURISM_ALPINE_HUT,       2,  0.0d, true));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().PLACE_CAPITAL,            2,  0.0d, true));

    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().PLACE_CITY,              10,  1000.0d, true));
    
    
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().GENERAL_CAMERA,          15,  0.0d, false));
    
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().PLACE_TOWN,              18,  500.0d, true));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().PLACE_VILLAGE,              18,  100.0d, true));


    // feinere kategorien...
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_BAR,             20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_BIERGARTEN,      	20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_CAFE,             20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_FAST_FOOD,        20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_ICE_CREAM,        20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_NIGHTCLUB,        20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_PUB_BAR,        	20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_RESTAURANT,       20,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_THEATER,          21,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_CINEMA,           21,  50.0d));
    

    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_ATM,             22,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_BUS_STATION,             23,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_FUEL,             23,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_HOSPITAL,             23,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_TAXI,             23,  50.0d));
    csc.addElement(new CategorySortCriteria(OsmCategories.getInstance().AMENITY_TOILETS,             24,  25.0d));
    
    this.setCategorySortCriterias(csc);
    //TODO wie auch immer die Kategorien zu sortieren sind 
  }
  
  public void setCategorySortCriterias(VectorNS<CategorySortCriteria> categorySortCriterias)
  {
    // Replaces all criteria; a later entry with the same category id overwrites an earlier one,
    // and every entry needs a non-null category.
    this.mCategorySortCriteria.clear();
    
    for(CategorySortCriteria criteria : categorySortCriterias)
    {
      this.mCategorySortCriteria.put(criteria.getCategory().getCategory(), criteria);
    }
  }

  
  /**
   * Returns a new vector, empty for null input; non-Poi objects score 0 and are kept.
   */
  public VectorNS<MapObject> sort(VectorNS<MapObject> pois, Coordinate searchPosition, String searchTerms)
  {
    VectorNS<MapObject> sortedPois = new VectorNS<MapObject>();
    if(pois != null)
    {
      for(MapObject poi : pois){
        this.calcScore(poi, searchPosition, searchTerms);
        if(poi.getScore() >= 0.0d){ // filter
          sortedPois.add(poi);
        }
      }
      sortedPois.sort(new PoiScoreSorter());
    }
    
    return sortedPois;
  }
  
  
  
  
  
  /**
   * Non-Poi map objects end with score 0 because only the reset runs for them.
   */
  private void calcScore(MapObject poi, Coordinate searchPosition, String searchTerms)
  {
    
    poi.setScore(0.0d);
    if(poi instanceof Poi)
    {
      final Poi p = (Poi)poi;
      CategorySortCriteria criteria = this.mCategorySortCriteria.get(p.getCategory());
      if(criteria == null){
        criteria = this.mDefaultCriteria;
      }
      
      
      double distance = 0.0d;
      if(searchPosition != null){
        // Without a search position the distance is 0, so every cutoff passes and the distance
        // term gives the full 10.
        distance = p.getPosition().getCoordinate().distanceWithoutAltitude(searchPosition);
      }
      
      // e.g. a village with cutoff 100 is kept up to 100000 m from the search position.
      if(criteria.getDistanceCutoffThreshold() <= 0.0d || (distance <= criteria.getDistanceCutoffThreshold()*1000d)){   // filter: entweder kein threshold (<= 0), oder entweder innerhalb des thresholds (>0)
        boolean exactMatch = false;
        boolean startsWithMatch = false;
        boolean containsMatch = false;
        
        
        if(p.getName() != null)
        {
          // Only the name is lowercased; searchTerms is compared as given and must not be null
          // here, and each weaker match flag includes the stronger ones.
          final String pi = p.getName().toLowerCase();
          exactMatch = pi.equals(searchTerms);
          startsWithMatch = exactMatch || pi.startsWith(searchTerms);
          containsMatch = startsWithMatch || pi.contains(searchTerms);
        }
        
        // Every 637100 m of distance lowers this 10-point base by 1.
        double score = 10d - (distance / 6371000 * 10);  // 0 - 10 (bzw. Erdumfang / 2)
                
        
        score += 100 * (100 - criteria.getPriority());  // 100 - 9900
        score += containsMatch     ? 10000 : 0;  // 10000
        // Boost bonuses dominate, so a boosted contains-match (10010000 plus) outranks any
        // unboosted exact match (1110000 plus at most 9910); a boosted peak named exactly as
        // searched at the search position scores 1111119910.
        score += containsMatch &&     criteria.isPriorityBoost() ? 10000000 : 0;  // Kategoriendefinition Ueberschreibt
        score += startsWithMatch   ? 100000 : 0;       // 100000
        score += startsWithMatch &&   criteria.isPriorityBoost() ? 100000000 : 0;
        score += exactMatch        ? 1000000 : 0;      // 1000000
        score += exactMatch && criteria.isPriorityBoost() ? 1000000000 : 0;
        
        
        poi.setScore(score);
        
        
      }else{
        // -1 falls below the >= 0 filter in sort, so the Poi is dropped.
        poi.setScore(-1.0d);
      }
    }
  }
  
  
  /**
   * Compares stored scores with p2 first to put the highest score first; both arguments must be
   * MapObjects.
   */
  public static class PoiScoreSorter implements IComparator
  {
    @Override
    public int compare(Object o1, Object o2)
    {
      final MapObject p1 = (MapObject)o1;
      final MapObject p2 = (MapObject)o2;
      
      return Double.compare(p2.getScore(), p1.getScore());  //  in diesem fall sortieren wir *absteigend*
    }
    
  }

}
