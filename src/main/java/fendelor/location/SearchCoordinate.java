package fendelor.location;

/**
 * Coordinate which holds a search result.
 */
public class SearchCoordinate extends Coordinate {
	

	/**
	 * Copy Constructor which initialize it's internal coordinate values with given coordinate structure.
	 * @param coord: Coordinate which store informations which should be copy
	 */
	public SearchCoordinate(Coordinate coord) {
		// Starts from the base built by super(true), then takes its values from coord.
		super(true);
		transferValues(coord);
	}	
	
}
