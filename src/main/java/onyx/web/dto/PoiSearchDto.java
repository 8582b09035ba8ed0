/*
 * Carries a POI search for the server: either a name, or a cluster level with a longitude/latitude
 * box and category ids. The box is kept as four coordinates. One constructor copies them from a
 * BoundingBox, and each getBoundingBox call rebuilds a new BoundingBox from them, which toString
 * also uses.
 */
package onyx.web.dto;

import onyx.location.BoundingBox;

import shared.onyx.util.VectorNS;

/**
 * A search for POI on the server.
 * 
 */
public class PoiSearchDto  {

    public int clusterlevel;
    public double lonStart;
    public double latStart;
    public double lonEnd;
    public double latEnd;
    public int[] categories;
    public String searchName;


	public int getClusterlevel() {
		return clusterlevel;
	}
	public void setClusterlevel(int mClusterlevel) {
		this.clusterlevel = mClusterlevel;
	}
	public double getLonStart() {
		return lonStart;
	}
	public void setLonStart(double lonStart) {
		this.lonStart = lonStart;
	}
	public double getLatStart() {
		return latStart;
	}
	public void setLatStart(double latStart) {
		this.latStart = latStart;
	}
	public double getLonEnd() {
		return lonEnd;
	}
	public void setLonEnd(double lonEnd) {
		this.lonEnd = lonEnd;
	}
	public double getLatEnd() {
		return latEnd;
	}
	public void setLatEnd(double latEnd) {
		this.latEnd = latEnd;
	}

	/**
	 * Name-only search: cluster level and coordinates stay 0 and categories stays null.
	 */
	public PoiSearchDto (String searchName) {
		this.setSearchName(searchName);
	}


	/**
	 * Copies the box corners and unboxes each category into a plain int array; a null element in
	 * categories fails on unboxing.
	 */
	public PoiSearchDto ( int clusterLevel, BoundingBox boundingBox, VectorNS<Integer> categories) {
		this.clusterlevel = clusterLevel;
		this.latStart=boundingBox.getLatStart();
		this.latEnd=boundingBox.getLatEnd();
		this.lonStart=boundingBox.getLonStart();
		this.lonEnd=boundingBox.getLonEnd();
		this.categories = new int[categories.size()];
		for (int i = 0; i < this.categories.length; i++) {
			this.categories[i] = categories.elementAt(i);
		}
		
	}

	public BoundingBox getBoundingBox() {
		return new BoundingBox(this.lonStart, this.latStart, this.lonEnd, this.latEnd);
	}
	
	public PoiSearchDto () {
	}


    @Override
    public String toString () {
     // Joins category ids with ", " only between entries, so {4, 9} gives "4, 9"; null categories
     // give an empty string.
     StringBuilder categoriesStr= new StringBuilder();
     if (categories!=null) {
    	 for (int cur: categories) {
    		 	if (categoriesStr.length()>0) 
    		 		categoriesStr.append(", ");
  
    		 	categoriesStr.append(cur);
		}
    	 
     }
      return this.clusterlevel + "/" + this.getBoundingBox() + " categories: \""+categoriesStr+"\"";

    }
	public int[] getCategories() {
		return categories;
	}
	public void setCategories(int[] categories) {
		this.categories = categories;
	}
	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String nameSearch) {
		this.searchName = nameSearch;
	}

}
