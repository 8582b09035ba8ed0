/*
 * Names a map by type and name within an atlas and carries the resolved descriptor once setMap is
 * called. setMap passes the reference's current atlas on to the descriptor, so a later setAtlas
 * does not reach a descriptor that is already attached.
 */
package fendelor.map;

public class MapReference {

	public MapReference cloneMapReference() {
		MapReference ret = new MapReference();
		// Copies the fields one by one, so the clone points at the same descriptor and atlas
		// objects as this one.
		ret.transferValues(this);
		return ret;
	}

	private void transferValues(MapReference other) {
		mMapType = other.mMapType;
		mMapName = other.mMapName;
		mMap = other.mMap;
		mAtlas = other.mAtlas;
	}

	private MapDescriptor mMap;
	private MapAtlas mAtlas;

	public String mMapType;
	public String mMapName;

	public MapReference(MapAtlas atlas, String type, String name) {
		this();
		mAtlas = atlas;
		mMapType = type;
		mMapName = name;
	}

	private MapReference() {
	}

	/**
	 * @return the map type and map name of this reference
	 */
	@Override
	public String toString() {
		return "type=" + mMapType + ";name=" + mMapName;
	}

	public void setAtlas(MapAtlas atlas) {
		mAtlas = atlas;
	}

	/**
	 * @return returns the MapDescriptor for this mapreference.
	 */
	public MapDescriptor getMap() {
		return mMap;
	}

	public void setMap(MapDescriptor map) {
		mMap = map;
		if (mMap != null)
			mMap.setAtlas(mAtlas);
	}
}
