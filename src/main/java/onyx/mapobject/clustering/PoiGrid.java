/*
 * Stores POIs in a hash table of square cells, each mGridSpacing degrees wide, keyed by the
 * floored normalized latitude and longitude divided by the spacing, with negative indices clamped
 * to zero. The range and nearest-neighbour queries build a GridRange covering the coordinate plus
 * or minus the distance, walk its cells with moveNext, and keep only POIs whose Manhattan distance
 * in degrees is within the limit. Cell vectors come from a pool that removeAllElements refills.
 * Removal finds a POI's cell from its current coordinate, so that coordinate must still match the
 * one used when it was added.
 */
package onyx.mapobject.clustering;

import java.util.HashMap;

import onyx.location.LocationUtils;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;

import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public class PoiGrid {
	
	/**
	 * Cell edge length in degrees; every cell key depends on it, so it may only change while the
	 * table is empty.
	 */
	double mGridSpacing;
	HashMap<GridPosition, VectorNS<Poi>> mPoiTable;
	
	PoiGrid(double gridSpacing) {
		this(gridSpacing, null);
	}
	
	PoiGrid(double gridSpacing, VectorNS<Poi> pois) {
		mGridSpacing = gridSpacing;
		mPoiTable = new HashMap<GridPosition, VectorNS<Poi>>();
		
		if (pois != null) {
			for (Poi poi : pois)
				addPoi(poi);
		}
	}
	
	public double getGridSpacing() {
		return mGridSpacing;
	}
	
	public void setGridSpacing(double gridSpacing) {
		// Entries already stored are keyed by the old spacing, so changing it on a filled grid
		// would make them unreachable; the check runs only with assertions enabled.
		assert(mPoiTable.size() == 0);
		mGridSpacing = gridSpacing;
	}
	
	/**
	 * Pool of emptied vectors, filled only by removeAllElements, so a cleared grid can be refilled
	 * without allocating new cell lists.
	 */
	VectorNS<VectorNS<Poi>> mReusablePoiVectors = new VectorNS<VectorNS<Poi>>();
	
	private VectorNS<Poi> getReusablePoiVector() {
		VectorNS<Poi> reusablePoiVector;
		// Takes from the front of the pool and removes it there, so one vector is never handed out
		// twice; falls back to a new vector when the pool is empty.
		if (mReusablePoiVectors.size() > 0) {
			reusablePoiVector = mReusablePoiVectors.elementAt(0);
			mReusablePoiVectors.removeElementAt(0);
		} else {
			reusablePoiVector = new VectorNS<Poi>();
		}
		return reusablePoiVector;
	}
	
	public void addPoi(Poi poi) {
		GridPosition gridPos = getGridPositionForLocation(poi.getPosition().getCoordinate().getLatitude(), poi.getPosition().getCoordinate().getLongitude());
		
		VectorNS<Poi> poiGridList = mPoiTable.get(gridPos);
		// The first POI in a cell creates that cell's list; empty lists left behind by removePoi
		// stay in the table.
		if (poiGridList == null) {
			poiGridList = getReusablePoiVector();
			mPoiTable.put(gridPos, poiGridList);
		}
		
		poiGridList.addElement(poi);
	}	
	
	public void addPois(VectorNS<Poi> pois) {
		if (pois != null) {
			for (Poi poi : pois)
				addPoi(poi);
		}
	}
	
	public void removePoi(Poi poi) {
		GridPosition gridPos = getGridPositionForLocation(poi.getPosition().getCoordinate().getLatitude(), poi.getPosition().getCoordinate().getLongitude());
			
		VectorNS<Poi> poiGridList = mPoiTable.get(gridPos);
		// A POI whose cell has no list is ignored, so removing an unknown POI does nothing.
		if (poiGridList != null)
			poiGridList.removeElement(poi);
	}
	
	public void removePois(VectorNS<Poi> pois) {
		if (pois != null) {
			for (Poi poi : pois)
				removePoi(poi);
		}
	}	
	
	/**
	 * Returns a pooled vector, empty when coord is null. The cells only supply candidates; the
	 * Manhattan distance in degrees, the unit of the cells, decides membership.
	 */
	VectorNS<Poi> getPoisWithinRange(Coordinate coord, double distance) {
		VectorNS<Poi> pois = getReusablePoiVector();
		
		if (coord != null) {
			GridRange gridRange = getGridRangeForLocation(coord, distance);
		
			while (gridRange.moveNext()) {
				VectorNS<Poi> gridPois = mPoiTable.get(gridRange.getCurrentPosition());
				if (gridPois != null) {		
					for (Poi poi : gridPois) {
						if (manhattenDistance(coord, poi.getPosition().getCoordinate()) <= distance) {
							pois.addElement(poi);
						}								
					}
				}
			}
		}
		
		return pois;
	}
	
	/**
	 * Sums absolute degree differences without wrapping, e.g. (10, 20) and (10.5, 19.75) give 0.5
	 * + 0.25 = 0.75.
	 */
	public static double manhattenDistance(Coordinate coord1, Coordinate coord2) {
		return Math.abs(coord1.getLatitude() - coord2.getLatitude()) + Math.abs(coord1.getLongitude() - coord2.getLongitude());
	}
	
	VectorNS<Poi> getPoisWithinRange(Poi poi, double distance) {
		VectorNS<Poi> pois = getReusablePoiVector();
		
		if (poi != null) {
			Coordinate coord = poi.getPosition().getCoordinate();
			
			GridRange gridRange = getGridRangeForLocation(coord, distance);
		
			while (gridRange.moveNext()) {
				VectorNS<Poi> gridPois = mPoiTable.get(gridRange.getCurrentPosition());
				if (gridPois != null) {		
					for (Poi vectorPoi : gridPois) {
						// The query POI is excluded by identity, so a distinct object at the same
						// position is still returned.
						if (PoiGrid.manhattenDistance(poi.getPosition().getCoordinate(), vectorPoi.getPosition().getCoordinate()) <= distance && poi != vectorPoi) {
							pois.addElement(vectorPoi);
						}								
					}
				}
			}
		}
		
		return pois;
	}
	
	MapObject getNearestPoiWithinRange(Poi poi, double distance)
	{
		return getNearestPoiWithinRange(poi, distance, false);
	}
		
	/**
	 * Ties keep the first POI met, because only a strictly smaller distance replaces the current
	 * best; the result is null when nothing lies within distance.
	 */
	Poi getNearestPoiWithinRange(Poi poi, double distance, boolean sameCategory) {
		Poi nearestPoi = null;
		double minDistance = Double.MAX_VALUE;
		
		if (poi != null) {
			Coordinate coord = poi.getPosition().getCoordinate();
			
			GridRange gridRange = getGridRangeForLocation(coord, distance);

			while (gridRange.moveNext()) {
				VectorNS<Poi> gridPois = mPoiTable.get(gridRange.getCurrentPosition());
				if (gridPois != null) {		
					for (Poi vectorPoi : gridPois) {
						if (poi != vectorPoi && 
						    (sameCategory == false || poi.getCategory() == vectorPoi.getCategory())) {
							double curDistance = manhattenDistance(coord, vectorPoi.getPosition().getCoordinate());

							if (curDistance < minDistance) {
								if (curDistance <= distance) {
									minDistance = curDistance;
									nearestPoi = vectorPoi;
								}
							}
						}
					}
				}
			}
		}
		
		return nearestPoi;
	}
	
	private GridPosition getGridPositionForLocation(double latitude, double longitude) {		
		GridPosition gridPosition = new GridPosition();
		
		latitude = LocationUtils.normalizeLatitude(latitude);
		longitude = LocationUtils.normalizeLongitude(longitude);

		// note - map everything to positive
		gridPosition.lat = (int) Math.floor(latitude / mGridSpacing);
		gridPosition.lon = (int) Math.floor(longitude / mGridSpacing);
		
		// Whatever the normalization returns, a negative quotient lands in row or column 0, so all
		// such positions share that edge cell.
		if (gridPosition.lat < 0)
			gridPosition.lat = 0;
		
		if (gridPosition.lon < 0)
			gridPosition.lon = 0;
	
		return gridPosition;
	}
	
	/**
	 * Iterates the cells of a rectangle of latRange rows by lonRange columns starting at
	 * upperLeft; the -1 positions mark an iteration that has not started.
	 */
	private class GridRange {
		public GridPosition upperLeft;
		public int latRange;
		public int lonRange;
		private int lonRangePosition = -1;
		private int latRangePosition = -1;
		
		private GridPosition currentPosition;
		
		/**
		 * The first call yields upperLeft, later calls step along the row, then wrap to the next
		 * row; with two rows and two columns it yields (r, c), (r, c+1), (r+1, c), (r+1, c+1) and
		 * then false. currentPosition is updated in place, so callers must not keep it between
		 * calls.
		 */
		public boolean moveNext() {
			boolean valid = true;

			if (lonRangePosition == -1) {
				lonRangePosition = lonRange;
				latRangePosition = latRange;
				
				currentPosition = new GridPosition(upperLeft.lat, upperLeft.lon);
			} else {
				lonRangePosition--;
				
				if (lonRangePosition > 0) {
					currentPosition.lon++;
				} else {
					
					lonRangePosition = lonRange;
					latRangePosition--;
					
					currentPosition.lon = upperLeft.lon;
					currentPosition.lat++;
					
					if (latRangePosition <= 0) 
						valid = false;
				}
			}
			
			return valid;
		}
		
		public GridPosition getCurrentPosition() {
			return currentPosition;
		}
	}
	
	/**
	 * upperLeft stays null when coord is null, so callers check coord before calling moveNext.
	 */
	private GridRange getGridRangeForLocation(Coordinate coord, double distance) {
		GridRange gridRange = new GridRange();
		
		if (coord != null) {
			double latMin, latMax, lonMin, lonMax;
			latMin = LocationUtils.normalizeLatitude(coord.getLatitude() - distance);
			latMax = LocationUtils.normalizeLatitude(coord.getLatitude() + distance);
			lonMin = LocationUtils.normalizeLongitude(coord.getLongitude() - distance);
			lonMax = LocationUtils.normalizeLongitude(coord.getLongitude() + distance);
	
			gridRange.upperLeft = getGridPositionForLocation(latMin, lonMin);
			// Widths are capped at the full longitude circle and full latitude span. With spacing
			// 1.0, latitude 3.75 and distance 0.75: latMin 3.0, latMax 4.5, floor(4.5) - floor(3.0) + 1
			// = 2 rows, cells 3 and 4.
			gridRange.lonRange = (int) Math.floor(Math.min(lonMax, lonMin + 360.0) / mGridSpacing) - (int) Math.floor(lonMin / mGridSpacing) + 1;
			gridRange.latRange = (int) Math.floor(Math.min(latMax, latMin + 180.0) / mGridSpacing) - (int) Math.floor(latMin / mGridSpacing) + 1;

			assert(gridRange.upperLeft.lat >= 0);
			assert(gridRange.upperLeft.lon >= 0);
		}
		
		return gridRange;
	}
	
	/**
	 * Cell key compared by both indices; hashCode XORs them, so cells such as (1, 2) and (2, 1)
	 * share a hash but stay distinct under equals.
	 */
	private static class GridPosition {
		public int lat;
		public int lon;
		
		public GridPosition() {}
		
		public GridPosition(int lat, int lon) {
			this.lat = lat;
			this.lon = lon;
		}
		
		@Override
		public int hashCode() {
			return lat ^ lon;
		}
		
		@Override
		public boolean equals(Object obj) {
			return lat == ((GridPosition) obj).lat && lon == ((GridPosition) obj).lon;
		}
	}
	

	/**
	 * Returns a pooled vector with every stored POI, in HashMap iteration order, which is
	 * unspecified.
	 */
	public VectorNS<Poi> getAllPois() {
		VectorNS<Poi> allPois = getReusablePoiVector();
		for (VectorNS<Poi> gridPois : mPoiTable.values())
		{
			for (Poi poi : gridPois) {
				allPois.addElement(poi);
			}
		}
		
		return allPois;
	}
	
	/**
	 * Returns the table's own cell vector, or null for a cell never filled, so changes to it alter
	 * the grid.
	 */
	public VectorNS<Poi> getGridPois(int lat, int lon) {
		GridPosition gridPos = new GridPosition();
		gridPos.lat = lat;
		gridPos.lon = lon;
		return mPoiTable.get(gridPos);
	}

	public void removeAllElements() {
		for (VectorNS<Poi> gridPois : mPoiTable.values())
		{
			if (gridPois != null) {
				gridPois.removeAllElements();
				// Each list is emptied before it is pooled, so getReusablePoiVector hands out
				// empty vectors.
				mReusablePoiVectors.addElement(gridPois);
			}
		}
		
		mPoiTable.clear();
	}	
	
	/**
	 * Scans any iterable without the grid, excluding the query POI by equal UUID rather than
	 * identity; as in the grid version, the first POI at the minimum distance wins.
	 */
	public static Poi getNearestPoi(Poi poi, Iterable<Poi> pois, double maxDistance, boolean sameCategory) {
		Poi nearestPoi = null;
		Double minDistance = Double.MAX_VALUE;
		
		if (poi != null && pois != null) {
			for (Poi vectorPoi : pois) {
				if (!poi.getUuid().equals(vectorPoi.getUuid()) && 
				    (sameCategory == false || poi.getCategory() == vectorPoi.getCategory())) {
					
					double curDistance = manhattenDistance(poi.getPosition().getCoordinate(), vectorPoi.getPosition().getCoordinate());

					if (curDistance < minDistance) {
						if (curDistance <= maxDistance) {
							minDistance = curDistance;
							nearestPoi = vectorPoi;
						}
					}
				}
			}
		}
		
		return nearestPoi;
	}
}
