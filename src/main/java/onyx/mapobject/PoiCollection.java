/*
 * Keeps an ordered list of Poi objects in a VectorNS, with ways to add, insert, remove and copy
 * them, and to sort them by meta type into other collections. An optional map descriptor lets
 * fillPixelPos compute a POI's pixel position through TrackUtil, reusing one two-int buffer.
 * toString gives counts per type.
 */
package onyx.mapobject;

import fendelor.map.MapDescriptor;
import fendelor.track.TrackUtil;
import shared.onyx.util.VectorNS;

public class PoiCollection {
	private VectorNS<Poi> mPois;
	
	private MapDescriptor mMapDescriptor;
	/**
	 * The same array is passed to every fillPixelPos call, so each call overwrites what the
	 * previous one wrote.
	 */
	private int[] mPixel_pos = new int[2];
	
	public PoiCollection() {
		mPois = new VectorNS<Poi>();
	}
	
	public PoiCollection(VectorNS<Poi> v) {
		// The given vector is stored as is, so later changes through this collection show up in
		// the caller's vector.
		mPois = v;
	}
	
	public PoiCollection clonePoiCollection() {
		PoiCollection pc = new PoiCollection();
		// The copy gets its own list via clone and its own pixel buffer, but shares the same map
		// descriptor object.
		pc.mPois = (VectorNS<Poi>) this.mPois.clone();
		pc.mMapDescriptor = this.mMapDescriptor;
		return pc;
	}
	
	public VectorNS<Poi> getPois() {
		return mPois;
	}
	
	public void addPoi(Poi p) {
		mPois.addElement(p);
	}
	
	/**
	 * Appends in the source's order without checking for duplicates, so a Poi already present is
	 * added a second time.
	 */
	public void addCollection(PoiCollection pois) {
		Object []tmp = pois.mPois.getAllElements();
		int size = pois.mPois.size();
		for (int i=0; i<size; i++) {
			Poi cur = (Poi)tmp[i];
			this.addPoi(cur);
		}
	}
	
	public void clear() {
		mPois.clear();
	}
	
	public void insertPoi(Poi p,int idx) {
		mPois.insertElementAt(p, idx);
	}
	
	public void removePoi(Poi p) {
		mPois.removeElement(p);
	}
	
	/**
	 * Compares types by identity and appends matches to dst, which is not cleared first, so
	 * repeated calls accumulate.
	 */
	public void getPois(PoiCollection dst,MapObject.MetaType typeOfPois) {
		Object []tmp = mPois.getAllElements();
		int size = mPois.size();
		for (int i=0; i<size; i++) {
			Poi cur = (Poi)tmp[i];
			if (cur.getType() == typeOfPois) {
				dst.addPoi(cur);
			}
		}
		
	}
	
	/**
	 * Each Poi goes to exactly one output: POICLUSTER entries to clusters and all other types to
	 * pois; neither output is cleared.
	 */
	public void splitPoisAndClusters(PoiCollection pois,
			PoiCollection clusters) {
		Object []tmp = mPois.getAllElements();
		int size = mPois.size();
		for (int i=0; i<size; i++) {
			Poi cur = (Poi)tmp[i];
			if (cur.getType() == MapObject.MetaType.POICLUSTER) {
				clusters.addPoi(cur);
			} else {
				pois.addPoi(cur);
			}
		}
	}
	
	/**
	 * Always returns true; passing null turns fillPixelPos into a no-op.
	 */
	public boolean setMapDescriptor(MapDescriptor md) {
		mMapDescriptor = md;
		return true;
	}
	
	public void fillPixelPos(Poi p) {
		if (mMapDescriptor != null) { 
			TrackUtil.fillPixelPos(p, mMapDescriptor, mPixel_pos);
		}
	}

	/**
	 * Types other than POI, POICLUSTER and TRACK count as noneCount; two POIs and one cluster give
	 * "poiCount=2 poiClusterCount=1 trackCount=0 noneCount=0".
	 */
	@Override
	public String toString() {
		Object []tmp = mPois.getAllElements();
		int size = mPois.size();
		int poiClusterCount = 0;
		int poiCount = 0;
		int trackCount = 0;
		int noneCount = 0;
		for (int i=0; i<size; i++) {
			Poi cur = (Poi)tmp[i];
			if (cur.getType() == MapObject.MetaType.POI) {
				poiCount++;
			} else if (cur.getType() == MapObject.MetaType.POICLUSTER) {
				poiClusterCount++;
			} else if (cur.getType() == MapObject.MetaType.TRACK) {
				trackCount++;
			} else {
				noneCount++;
			}
		}
		return "poiCount=" + poiCount + " poiClusterCount=" + poiClusterCount + " trackCount=" + trackCount + " noneCount=" + noneCount; 
	}
}
