package fendelor.db;

import onyx.mapobject.Poi;

import fendelor.location.Coordinate;

/**
 * This is the interface for non binary records managed by
 * the FileRecorStore and FileRecordEnumeration interface.
 */
public interface FileRecord {
	/**
	 * returns the key/search word of this record.
	 * @return search word of this record, e.g. city name  
	 */
	public String getKey();
	
	/**
	 * returns the coordinate associated with this record
	 * which can be null if no coordinate is associated.
	 * @return coordinate
	 */
	public Coordinate getCoordinate();
	
	/**
	 * gets the type of the entity, e.g. hotel or car rental.
	 * @return the type as defined OsmCategories
	 */
	public int getCategory();
		
	/**
	 * returns the name of the image representing this record,
	 * e.g. an image used to map this record underneath map tiles.
	 * @return name of image
	 */
	public String getImageName();

	/**
	 * returns a Poi object based on the data from this record.
	 * This Poi object is not part of the map tiles and therfore
	 * not the same object. This is mainly used to display the
	 * data in the search result view.
	 * @return a Poi object representing this record
	 */
	public Poi getPoi();
}
