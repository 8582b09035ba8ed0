/*
 * Buckets Pois into square lat/lon cells so that range and nearest-Poi queries only scan the cells
 * around a point. A Poi's cell is found by flooring its normalized coordinate divided by the
 * spacing. A query turns a centre and a range into an inclusive rectangle of cells, walks that
 * rectangle with GridRange, and filters the candidates by manhattenDistance in degrees. Cell
 * vectors and result vectors are taken from a pool that removeAllElements refills.
 */
package shared.onyx.mapobject.clustering;

import java.util.HashMap;
import java.util.Iterator;

import fendelor.location.Coordinate;
import shared.onyx.location.LocationUtils;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import shared.onyx.util.VectorNS;

public class PoiGrid
{
	/**
	 * Walks an inclusive rectangle of cells row by row: latRange rows of lonRange cells each,
	 * starting at upperLeft. Set the public fields before the first moveNext, and read
	 * getCurrentPosition only after moveNext returns true; the same GridPosition object is changed
	 * on every step.
	 */
	private class GridRange
	{
		public GridPosition upperLeft;
		public int latRange;
		public int lonRange;

		private GridPosition currentPosition;
		private int lonRangePosition = -1;
		private int latRangePosition = -1;

		/**
		 * The first call only sets the position to upperLeft. Later calls count lonRangePosition
		 * down and step one column east, and when the count reaches zero they wrap to the start of
		 * the next row. Example: lonRange 2 and latRange 1 return true, true, then false, so two
		 * cells are visited.
		 */
		public boolean moveNext()
		{
			boolean ret = true;

			if (lonRangePosition == -1)
			{
				lonRangePosition = lonRange;
				latRangePosition = latRange;
				currentPosition = new GridPosition(upperLeft.lat, upperLeft.lon);
			}
			else
			{
				--lonRangePosition;

				if (lonRangePosition > 0)
				{
					++currentPosition.lon;
				}
				else
				{
					lonRangePosition = lonRange;
					--latRangePosition;

					currentPosition.lon = upperLeft.lon;
					++currentPosition.lat;

					if (latRangePosition <= 0) ret = false;
				}
			}

			return ret;
		}

		public GridPosition getCurrentPosition()
		{
			return currentPosition;
		}
	}

	/**
	 * Value key for the cell table: positions with equal lat and lon hash alike, so a newly built
	 * position finds an existing cell.
	 */
	private static class GridPosition
	{
		public int lat;
		public int lon;

		public GridPosition()
		{
		}

		public GridPosition(int aLat, int aLon)
		{
			lat = aLat;
			lon = aLon;
		}

		@Override
		public int hashCode()
		{
			{
				return lat ^ lon;
			}
		}

		@Override
		public boolean equals(Object aObj)
		{
			boolean ret;

			{
				ret = (lat == ((GridPosition) aObj).lat) && (lon == ((GridPosition) aObj).lon);
			}

			return ret;
		}
	}

	/**
	 * Cell size in degrees, the same for latitude and longitude.
	 */
	double mGridSpacing;
	/**
	 * Occupied cells mapped to their Pois; a cell emptied by removePoi keeps its vector in the
	 * map.
	 */
	HashMap<GridPosition, VectorNS<Poi>> mPoiTable;
	VectorNS<VectorNS<Poi>> mReusablePoiVectors;

	{
		mReusablePoiVectors = new VectorNS<VectorNS<Poi>>();
	}

	PoiGrid(double aGridSpacing)
	{
		this(aGridSpacing, null);
	}

	PoiGrid(double aGridSpacing, VectorNS<Poi> aPois)
	{
		mGridSpacing = aGridSpacing;
		mPoiTable = new HashMap<GridPosition, VectorNS<Poi>>();

		if (aPois != null)
		{
			for (Poi p : aPois)
			{
				addPoi(p);
			}
		}
	}

	public double getGridSpacing()
	{
		return mGridSpacing;
	}

	/**
	 * Pois already stored keep the cells computed with the old spacing; only later adds and
	 * lookups use the new one.
	 */
	public void setGridSpacing(double aSpacing)
	{
		mGridSpacing = aSpacing;
	}

	/**
	 * Reuses the first pooled vector if there is one, otherwise allocates a new one.
	 */
	private VectorNS<Poi> getReusablePoiVector()
	{
		VectorNS<Poi> v;

		if (mReusablePoiVectors.size() > 0)
		{
			v = mReusablePoiVectors.elementAt(0);
			mReusablePoiVectors.removeElementAt(0);
		}
		else
		{
			v = new VectorNS<Poi>();
		}

		return v;
	}

	public void addPoi(Poi aPoi)
	{
		GridPosition pos = getGridPositionForLocation(aPoi.getPosition().getCoordinate().getLatitude(), aPoi.getPosition().getCoordinate().getLongitude());
		VectorNS<Poi> pois = mPoiTable.get(pos);

		if (pois == null)
		{
			pois = getReusablePoiVector();
			mPoiTable.put(pos, pois);
		}

		// There is no duplicate check, so adding the same Poi twice stores it twice.
		pois.addElement(aPoi);
	}

	public void addPois(VectorNS<Poi> aPois)
	{
		if (aPois != null)
		{
			for (Poi p : aPois)
			{
				addPoi(p);
			}
		}
	}

	public void removePoi(Poi aPoi)
	{
		// The cell is recomputed from the Poi's current coordinate, so the Poi must still be where
		// it was when added.
		GridPosition pos = getGridPositionForLocation(aPoi.getPosition().getCoordinate().getLatitude(), aPoi.getPosition().getCoordinate().getLongitude());
		VectorNS<Poi> pois = mPoiTable.get(pos);

		if (pois != null)
		{
			pois.removeElement(aPoi);
		}
	}

	public void removePois(VectorNS<Poi> aPois)
	{
		if (aPois != null)
		{
			for (Poi p : aPois)
			{
				removePoi(p);
			}
		}
	}

	/**
	 * The result vector belongs to the caller and is empty when aCoordinate is null.
	 */
	VectorNS<Poi> getPoisWithinRange(Coordinate aCoordinate, double aRange)
	{
		VectorNS<Poi> result = getReusablePoiVector();

		if (aCoordinate != null)
		{
			{
				GridRange g = getGridRangeForLocation(aCoordinate, aRange);

				while (g.moveNext())
				{
					VectorNS<Poi> range = mPoiTable.get(g.getCurrentPosition());

					if (range != null)
					{
						for (Poi p : range)
						{
							// The cell window is built in degrees, and this filter measures
							// in degrees too.
							if (manhattenDistance(aCoordinate, p.getPosition().getCoordinate()) <= aRange)
							{
								result.addElement(p);
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Sum of the absolute differences in degrees: (10, 20) and (11, 18.5) give 1 + 1.5 = 2.5.
	 */
	public static double manhattenDistance(Coordinate c0, Coordinate c1)
	{
		double ret;
		double dLat = c0.getLatitude() - c1.getLatitude();
		double dLon = c0.getLongitude() - c1.getLongitude();

		if (dLat < 0) dLat = -dLat;
		if (dLon < 0) dLon = -dLon;

		ret = dLat + dLon;
		return ret;
	}

	/**
	 * Same as the coordinate variant, but centred on aPoi and leaving aPoi itself out, compared by
	 * identity.
	 */
	VectorNS<Poi> getPoisWithinRange(Poi aPoi, double aRange)
	{
		VectorNS<Poi> result = getReusablePoiVector();

		if (aPoi != null)
		{
			{
				GridRange g = getGridRangeForLocation(aPoi.getPosition().getCoordinate(), aRange);

				while (g.moveNext())
				{
					VectorNS<Poi> range = mPoiTable.get(g.getCurrentPosition());

					if (range != null)
					{
						for (Poi p : range)
						{
							if (manhattenDistance(aPoi.getPosition().getCoordinate(), p.getPosition().getCoordinate()) <= aRange)
							{
								if (aPoi != p) result.addElement(p);
							}
						}
					}
				}
			}
		}

		return result;
	}

	MapObject getNearestPoiWithinRange(Poi aPoi, double aRange)
	{
		return getNearestPoiWithinRange(aPoi, aRange, false);
	}

	/**
	 * The strict comparison keeps the first candidate found on ties, in row-major cell order and
	 * then insertion order within a cell. Returns null when nothing other than aPoi lies within
	 * aRange.
	 */
	Poi getNearestPoiWithinRange(Poi aPoi, double aRange, boolean aMatchCategory)
	{
		Poi result = null;

		if (aPoi != null)
		{
			{
				double dist = 0;
				double bestDist = Double.MAX_VALUE;
				Coordinate p = aPoi.getPosition().getCoordinate();
				GridRange g = getGridRangeForLocation(p, aRange);

				while (g.moveNext())
				{
					VectorNS<Poi> range = mPoiTable.get(g.getCurrentPosition());

					if (range != null)
					{
						for (Poi p0 : range)
						{
							if (aPoi != p0)
							{
								if (!aMatchCategory || (aPoi.getCategory() == p0.getCategory()))
								{
									dist = manhattenDistance(p, p0.getPosition().getCoordinate());

									if (dist < bestDist && dist <= aRange)
									{
										result = p0;

										bestDist = dist;
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Spacing 0.5 and latitude 10.7 give row floor(21.4) = 21.
	 */
	private GridPosition getGridPositionForLocation(double aLatitude, double aLongitude)
	{
		{
			GridPosition result = new GridPosition();

			aLatitude = LocationUtils.normalizeLatitude(aLatitude);
			aLongitude = LocationUtils.normalizeLongitude(aLongitude);

			result.lat = (int) Math.floor(aLatitude / mGridSpacing);
			result.lon = (int) Math.floor(aLongitude / mGridSpacing);

			//Clamp negative grid indices to zero
			if (result.lat < 0) result.lat = 0;
			if (result.lon < 0) result.lon = 0;

			return result;
		}
	}

	/**
	 * aRange is added directly to latitude and longitude. For example, spacing 1.0, lat 10.5 and
	 * range 0.25 give lat0 10.25 and lat1 10.75, both in cell 10, so 1 row. The spans are bounded
	 * by the full globe.
	 */
	private GridRange getGridRangeForLocation(Coordinate aCoordinate, double aRange)
	{
		GridRange g = new GridRange();

		// With a null coordinate upperLeft stays null, which is why the callers check for null
		// before iterating.
		if (aCoordinate != null)
		{
			{
				double lat0 = LocationUtils.normalizeLatitude(aCoordinate.getLatitude() - aRange);
				double lat1 = LocationUtils.normalizeLatitude(aCoordinate.getLatitude() + aRange);
				double lon0 = LocationUtils.normalizeLongitude(aCoordinate.getLongitude() - aRange);
				double lon1 = LocationUtils.normalizeLongitude(aCoordinate.getLongitude() + aRange);

				g.upperLeft = getGridPositionForLocation(lat0, lon0);
				GridPosition lowerRight = getGridPositionForLocation(lat1, lon1);
				// Counts are inclusive: spacing 1, longitude 20.9 and range 0.2 give lon0 20.7 in
				// column 20 and lon1 21.1 in column 21, so lonRange is 2.
				g.lonRange = lowerRight.lon - g.upperLeft.lon + 1;
				g.latRange = lowerRight.lat - g.upperLeft.lat + 1;
			}
		}

		return g;
	}

	/**
	 * Pois come out in HashMap order over the cells, so the order is not fixed.
	 */
	public VectorNS<Poi> getAllPois()
	{
		{
			VectorNS<Poi> allPois = getReusablePoiVector();

			for (VectorNS<Poi> pv : mPoiTable.values())
			{
				for (Poi p : pv)
				{
					allPois.addElement(p);
				}
			}

			return allPois;
		}
	}

	/**
	 * Row is the latitude index and column the longitude index. Returns the stored cell vector
	 * itself, or null for a cell that was never filled.
	 */
	public VectorNS<Poi> getGridPois(int row, int column)
	{
		GridPosition pos = new GridPosition();
		pos.lat = row;
		pos.lon = column;
		return mPoiTable.get(pos);
	}

	/**
	 * Empties every cell vector and moves it into the pool before the map is cleared, so later
	 * adds and queries reuse those vectors.
	 */
	public void removeAllElements()
	{
		Iterator<VectorNS<Poi>> it = mPoiTable.values().iterator();

		while (it.hasNext())
		{
			VectorNS<Poi> v = it.next();
			if (v != null)
			{
				v.removeAllElements();
				mReusablePoiVectors.addElement(v);
			}
		}

		mPoiTable.clear();
	}

	/**
	 * Scans the whole Iterable without using the grid. aPoi is skipped by UUID equality rather
	 * than identity, and ties keep the first match. Returns null for null inputs or when nothing
	 * lies within aMaxRange.
	 */
	public static Poi getNearestPoi(Poi aPoi, Iterable<Poi> aPoiIterable, double aMaxRange, boolean aMatchCategory)
	{
		Poi nearestPoi = null;
		Double bestDist = Double.MAX_VALUE;

		if (aPoi != null && aPoiIterable != null)
		{
			for (Poi poiToProbe : aPoiIterable)
			{
				if (!aPoi.getUuid().equals(poiToProbe.getUuid()))
				{
					if (!aMatchCategory || (aPoi.getCategory() == poiToProbe.getCategory()))
					{
						double dist = PoiGrid.manhattenDistance(aPoi.getPosition().getCoordinate(), poiToProbe.getPosition().getCoordinate());

						if (dist < bestDist && dist <= aMaxRange)
						{
							bestDist = dist;
							nearestPoi = poiToProbe;
						}
					}
				}
			}
		}

		return nearestPoi;
	}
}
