/*
 * Ordered list of POIs with an optional selected POI and an optional map descriptor, which
 * fillPixelPos uses to write pixel coordinates into POI positions. Factories and addCollection
 * fill the list; getPois with a type and splitPoisAndClusters copy entries into other collections
 * by MetaType.
 */
package shared.onyx.mapobject;

import fendelor.map.IMapDescriptor;
import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.VectorNS;
import onyx.mapobject.Poi;

public class PoiCollection
{
	private VectorNS<Poi> mPois;
	/**
	 * Scratch buffer reused by every fillPixelPos call to receive the x and y result.
	 */
	private int[] mPixel_pos = new int[2];
	private IMapDescriptor mMapDescriptor;
	private Poi selectedPoi;

	public PoiCollection()
	{
		mPois = new VectorNS<Poi>();
	}

	public PoiCollection(VectorNS<Poi> source)
	{
		// Keeps the caller's vector itself, so changes through either side show in both.
		mPois = source;
	}

	@SuppressWarnings("unchecked")
	public PoiCollection clonePoiCollection()
	{
		PoiCollection pc = new PoiCollection();

		// The descriptor is carried over but the selected POI is not.
		pc.mPois = (VectorNS<Poi>) mPois.clone();
		pc.mMapDescriptor = mMapDescriptor;

		return pc;
	}

	public static PoiCollection fromPoi(Poi source)
	{
		PoiCollection pc = new PoiCollection();
		if (source != null)
			pc.addPoi(source);
		return pc;
	}

	public static PoiCollection fromPois(IVectorNsRead<Poi> pois)
	{
		PoiCollection pc = new PoiCollection();
		if (pois == null)
			return pc;

		for (Poi poi : pois)
		{
			pc.addPoi(poi);
		}
		return pc;
	}

	public PoiCollection setSelectedPoi(Poi poi){
		selectedPoi = poi;
		return this;
	}

	public Poi getSelectedPoi() {
		return selectedPoi;
	}

	public VectorNS<Poi> getPois()
	{
		return mPois;
	}

	public void addPoi(Poi poi)
	{
		mPois.addElement(poi);
	}

	public boolean doesMapDescriptorMatch(IMapDescriptor mapDescriptor)
	{
		// True when either descriptor is still unknown or both are the same instance; equality is
		// by identity, not equals.
		return (mapDescriptor == null || mMapDescriptor == null || mapDescriptor == mMapDescriptor); // Indicates that we don't know the descriptor yet
	}

	public void addCollection(PoiCollection collection)
	{
		Object[] elements = collection.mPois.getAllElements();
		// Loops to size() rather than to the element array's length.
		int count = collection.mPois.size();
		for (int i = 0; i < count; i++)
		{
			addPoi((Poi) elements[i]);
		}
	}

	public void clear()
	{
		mPois.clear();
	}

	public void insertPoi(Poi poi, int index)
	{
		mPois.insertElementAt(poi, index);
	}

	public void removePoi(Poi poi){
		mPois.removeElement(poi);
	}

	public void getPois(PoiCollection ptcCollection, MapObject.MetaType matchingType)
	{
		Object[] elements = mPois.getAllElements();
		int count = mPois.size();
		for (int i = 0; i < count; i++)
		{
			Poi poi = (Poi) elements[i];
			if (poi.getType() == matchingType)
			{
				ptcCollection.addPoi(poi);
			}
		}
	}

	public void splitPoisAndClusters(PoiCollection pois, PoiCollection clusters)
	{
		Object[] elements = mPois.getAllElements();
		int count = mPois.size();
		for (int i = 0; i < count; i++)
		{
			Poi poi = (Poi) elements[i];

			if (poi.getType() == MapObject.MetaType.POICLUSTER)
			{
				clusters.addPoi(poi);
			}
			else
			{
				pois.addPoi(poi);
			}
		}
	}

	public boolean setMapDescriptor(IMapDescriptor mapDescriptor)
	{
		mMapDescriptor = mapDescriptor;
		// Always returns true.
		return true;
	}

	public IMapDescriptor getmMapDescriptor()
	{
		return mMapDescriptor;
	}

	public void fillPixelPos(Poi poi)
	{
		// Does nothing without a descriptor or POI; otherwise converts the POI's coordinate and
		// stores the result as its pixel x and y.
		if (mMapDescriptor != null && poi != null)
		{
			mMapDescriptor.toXyPoint(poi.getPosition().getCoordinate(), mPixel_pos);
			poi.getPosition().mPixelPosX = mPixel_pos[0];
			poi.getPosition().mPixelPosY = mPixel_pos[1];
		}
	}

	@Override
	public String toString()
	{
		Object[] elements = mPois.getAllElements();
		int count = mPois.size();

		int poiCount = 0;
		int poiClusterCount = 0;
		int trackCount = 0;
		int noneCount = 0;
		for (int i = 0; i < count; i++)
		{
			Poi poi = (Poi) elements[i];
			if (poi.getType() == MapObject.MetaType.POI)
			{
				poiCount++;
			}
			else if (poi.getType() == MapObject.MetaType.POICLUSTER)
			{
				poiClusterCount++;
			}
			else if (poi.getType() == MapObject.MetaType.TRACK)
			{
				trackCount++;
			}
			else
			{
				// Any type other than POI, POICLUSTER or TRACK is counted here.
				noneCount++;
			}
		}

		return "poiCount=" + poiCount + " poiClusterCount=" + poiClusterCount + " trackCount=" + trackCount + " noneCount=" + noneCount;
	}
}
