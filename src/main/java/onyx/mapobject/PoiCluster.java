/*
 * Groups child POIs, which may themselves be clusters, in a map of loaded children, while the
 * direct child ids can come lazily from the source map object store. Adding and removing children
 * maintains the overall descendant count, the running change in that count, the category and the
 * position. loadChildren fills the map from the store. Child POI collection and the generated
 * name, built from a few child names capped at NAME_MAX_LENGTH, both rely on that map or read from
 * the store. printTree walks the loaded hierarchy depth first.
 */
package onyx.mapobject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import onyx.location.ClusterAddressCalculator;

import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class PoiCluster extends Poi
{	
	public static final int NAME_MAX_LENGTH = 50;

	/**
	 * Starts with no descendants, so the first child added sets category and position.
	 */
	public PoiCluster() {
		setType(MetaType.POICLUSTER);
		setOverallChildCount(0);
	}

	public PoiCluster(UUID uuid, UUID parentId, long[] clusterIndices, MetaType type, int category, 
			String name, String propertiesAsJsonString, int overallChildCount, 
			HashSet<UUID> childIds, GeoPoint position) { 
		// Data source is UNKNOWN and there is no data source id.
		super(uuid, parentId, clusterIndices, type, category, name, 
				propertiesAsJsonString, overallChildCount, childIds, position, DataSource.UNKNOWN, null);

	}
	
	public PoiCluster(PoiCluster poiCluster) {
		super(poiCluster);
		// The child map is shared with the source cluster, so loading or adding children through
		// either one shows in both.
		mChildPois = poiCluster.mChildPois;
	}

	/**
	 * Clusters never count as user POIs, whatever their read-only flag.
	 */
	public boolean isUserPoi() {
		return false;
	}
	
	/**
	 * Only children already in the loaded map; loadChildren fetches the rest from the store.
	 */
	public Iterable<Poi> getDirectChilds() {
		return  mChildPois != null ? mChildPois.values() : null;
	}

	public HashSet<UUID> getDirectChildIds() {
		// While a store is set, a null or empty id set is reloaded from the store's reader on
		// every call, so a cluster with no children queries the store each time.
		if ((mDirectChildIds == null || mDirectChildIds.size() == 0) && getSourceMapObjectStore() != null) {
			mDirectChildIds = getSourceMapObjectStore().getMapObjectReader().getDirectChildIds(getUuid());
		}
		return mDirectChildIds;
	}

	public int getChildCountChange() {
		return mChildCountChange;
	}

	public void addDirectChild(Poi poi) {
		addDirectChild(poi, false);
	}

	public void addDirectChild(Poi poi, boolean updateParentId) {
		if (poi != null) {
			mTemporaryNameCache = null;
			
			// Checked before the id is added, so adding the same POI again replaces the map entry
			// without counting it twice.
			boolean poiIsAlreadyChild = 
					(getDirectChildIds() != null && getDirectChildIds().contains(poi.getUuid()))? true : false;

			mChildPois.put(poi.getUuid(), poi);
			addDirectChildId(poi.getUuid());
			// The first child gives the cluster its category and position; any later child with a
			// different category resets it to 0, a mixed category.
			if (getOverallChildCount() < 1) {
				setCategory(poi.getCategory());
				setPosition(poi.getPosition());
			} else {
				if (getCategory() != poi.getCategory()) {
					setCategory(0);
				}
			}
			
			if (!poiIsAlreadyChild) {
				// Adds the child's whole subtree size. Example: adding a sub-cluster with overall
				// count 5 to a cluster at 3 gives 8 and raises the change by 5.
				mChildCountChange += poi.getOverallChildCount();
				addOverallChildCount(poi.getOverallChildCount());
			}
			
			if (updateParentId)
				poi.setParentId(getUuid());
			setIsDirty(true);
		}
	}
	
	public void removeDirectChild(MapObject poi) {
		removeDirectChild(poi, false);
	}

	public void removeDirectChild(MapObject poi, boolean updateParentId) {
		if (poi != null) {
			mTemporaryNameCache = null;  // force update of name
			mChildPois.remove(poi.getUuid());

			removeDirectChildId(poi.getUuid());

			// Every call lowers count and change by the child's overall count; category and
			// position stay as they are.
			mChildCountChange -= poi.getOverallChildCount();
			addOverallChildCount(-poi.getOverallChildCount());
			if (updateParentId) poi.setParentId(null);
			setIsDirty(true);
		}
	}
	
	public int getChildCount() {
		// Counts loaded children only, which can be fewer than the direct child ids.
		return mChildPois.size();
	}
	
	/**
	 * Nuisance/problem: Child clusters have to be processed recursively.
	 * Since the number of POIs to be retrieved is limited, it is very hard to decide which 
	 * type of child (clusters or POIs) are to be processed (and how many, only some or all).
	 * Example: 20 direct children: POI, Cluster, Cluster, Cluster, POI, POI, Cluster ...
	 * If we want to display 3 names, we have to descent into that cluster hierarchy until there 
	 * are enough proper POIs to be displayed.
	 * The price is to potentially need to recursively load all children down the hierarchy. 
	 */
	private void getChildPois(int maxNumberToLoad, VectorNS<Poi> childPois) {
		getChildPoisInternal(this, maxNumberToLoad, childPois, 0);
	}
	
	/**
	 * Depth limit below the starting cluster; clusters nested deeper are logged and skipped.
	 */
	final int MAX_RECURSION_COUNT = 20;
	private void getChildPoisInternal(PoiCluster origin, int maxNumberToLoad, VectorNS<Poi> childPois, int cnt) {
		// Makes sure this level's children are in the map before they are iterated.
		loadChildren(false);
		for(Poi child: getDirectChilds()) {
			if (child == null) {
				continue;
			}
			if (child.getType() == MetaType.POICLUSTER) {
				if (cnt < MAX_RECURSION_COUNT) {
					((PoiCluster)child).getChildPoisInternal(origin, maxNumberToLoad, childPois, cnt + 1);
				} else {
					Log.logErrorNoUi("getChildPois MAX_RECURSION_COUNT reached, origin: " + origin.getUuid());
				}
			} else {
				// Once the limit is reached, the current cluster's loop stops; enclosing clusters
				// keep iterating but add nothing more.
				if (childPois.size() < maxNumberToLoad) {
					childPois.addElement(child);
				} else {
					break;
				}
			}
		}
	}	

	public VectorNS<Poi> getChildPois(int maxNumberToLoad) {
		VectorNS<Poi> childPois = new VectorNS<Poi>();
		getChildPois(maxNumberToLoad, childPois);	
		return childPois;
	}

	public void loadChildren(boolean loadRecursively) {
		if (getSourceMapObjectStore() != null) {
			// Children already in the map are kept. Missing ones are read from the store, and any
			// the store cannot provide are reported and skipped.
			for(UUID uuid: getDirectChildIds()) {
				Poi poi = mChildPois.get(uuid);
				if (poi == null) {
					poi = (Poi)getSourceMapObjectStore().getMapObjectReader().getMapObject(uuid);
					if (poi == null) {
						System.out.println("Failed to load POI with ID " + uuid);
						continue;
					} 
					mChildPois.put(uuid, poi);
				}
				// With loadRecursively, child clusters load their own children too, down the whole
				// hierarchy.
				if (loadRecursively && poi != null && poi.getType() == MetaType.POICLUSTER) {
					((PoiCluster)poi).loadChildren(loadRecursively);
				}
			}
		}
	}

	public boolean containsPoiId(UUID uuid) {
		// Looks only at loaded children, not at the direct child id set.
		return mChildPois.containsKey(uuid);
	}

	public boolean containsPoi(MapObject poi) {
		boolean containsPoi = false;
		if (poi != null) {
			containsPoi = containsPoiId(poi.getUuid());
		}
		return containsPoi;
	}
	
	@Override
	public void setPosition(GeoPoint position) {
		mPosition = position;
		if (mPosition != null) {
			// Stops at the first level whose cluster index is negative, so only the levels the
			// cluster holds from level 0 upward are recomputed and the rest keep their value.
			for(int clusterLevel = 0 ; clusterLevel <= ClusterAddressCalculator.getMaxClusterLevel() && getClusterIndexForLevel(clusterLevel) >= 0L; clusterLevel++) {
				updateClusterIndexForLevelWithPosition(clusterLevel, mPosition.getCoordinate());
			}
		}
		mIsPositionDirty = true;
	}

	private void buildName(PoiCluster origin, StringBuilder name, int cnt) {
		if (name.length() < NAME_MAX_LENGTH) {
			int keepMax = 3;
			// Names are collected through a Hashtable, so their order is not fixed.
			Hashtable<UUID, Poi> pois = new Hashtable<UUID, Poi>();
			int count = 0;
	
			// Takes at most three already loaded children.
			for(Poi poi: getDirectChilds()) {
				pois.put(poi.getUuid(), poi);
				count++;
				if (count >= keepMax) break;
			}
			// Not enough loaded children: fetch the rest from the store
			if (count < keepMax && getSourceMapObjectStore() != null && getDirectChildIds() != null) {
				// Only with a store. The loop stops only once count exceeds 3, so up to four names can
				// be gathered here.
				for(UUID uuid: getDirectChildIds()) {
					if (pois.containsKey(uuid) == false) {
						Poi poi = (Poi)getSourceMapObjectStore().getMapObjectReader().getMapObject(uuid);
						if (poi == null) {
							continue;
						}
						pois.put(poi.getUuid(), poi);
						count++;
						if (count > keepMax) break;
					}
				}
			}
			
			Iterator<Poi> iterator = pois.values().iterator();
			while(iterator.hasNext()) {
	
				MapObject child = iterator.next();
				
				// A child cluster gets a name first, but only if it has none, since
				// updateName(false) does not rebuild an existing name.
				if (child.getType() == MetaType.POICLUSTER) {
					((PoiCluster)child).updateName(false);
				}
				
				if (name.length() > 0) {
					name.append(", ");
				}
				name.append(child.getName());
				
				// Cut to 46 characters and append the ellipsis, leaving 49; a 58-character name
				// keeps its first 46 plus ....
				if (name.length() > NAME_MAX_LENGTH) {
					name.delete(NAME_MAX_LENGTH - 4, name.length());
					name.append("..."); // Indicate continuation
					break;
				}
			}
		}
	}	
	
	String mTemporaryNameCache;
	
	public void updateName() {
		updateName(false);
	}
	
	public void updateName(boolean forceUpdate) {
		
		// An existing name is kept unless forceUpdate is set, so adding or removing children does
		// not rename the cluster by itself.
		if (forceUpdate || this.getName() == null) {
			StringBuilder name = new StringBuilder();
			buildName(this, name, 0);
		
			this.setName(name.toString());
		} 
	}

	/**
	 * Net sum of overall counts added minus overall counts removed through this object.
	 */
	private int mChildCountChange;
	/**
	 * Loaded children keyed by UUID; it may hold fewer entries than the direct child ids.
	 */
	private HashMap<UUID, Poi> mChildPois = new HashMap<UUID, Poi>();
	
	
	@Override
	public String toString() {
		// Reading the direct child ids can query the store; unlike the POI form, altitude is not
		// shown.
		return	"POICLUSTER [" +
				"name:" + getName() + ", " +
				"position:" + 
				mPosition.getCoordinate().getLatitude() + ", " +
				mPosition.getCoordinate().getLongitude() + ", " +
				"cluster level visibility: " +
				(getClusterIndexForLevel(0) >= 0 ? "0 " : "") +
				(getClusterIndexForLevel(1) >= 0 ? "1 " : "") +
				(getClusterIndexForLevel(2) >= 0 ? "2 " : "") +
				(getClusterIndexForLevel(3) >= 0 ? "3 " : "") +
				(getClusterIndexForLevel(4) >= 0 ? "4 " : "") +
				(getClusterIndexForLevel(5) >= 0 ? "5 " : "") + 
				(getClusterIndexForLevel(6) >= 0 ? "6 " : "") +
				(getClusterIndexForLevel(7) >= 0 ? "7 " : "") +
				(getClusterIndexForLevel(8) >= 0 ? "8 " : "") + 
				", direct children: " + getDirectChildIds().size() + 
				", overall children: " + getOverallChildCount() + 
				", UUID: " + getUuid() +
				", parentId: " + getParentId() + 
				"]";
	}

	@Override
	protected void printTree(int level) {
		super.printTree(level);
		// Loads missing children first; those the store cannot provide are left out of the
		// printout.
		loadChildren(false);		
		for (Map.Entry<UUID, Poi> entry: mChildPois.entrySet()) {
			Poi poi = entry.getValue();
			if (poi != null) {
				poi.printTree(level + 1);
			} else {
				System.out.println(indentedString("POI " + entry.getKey(), level + 1));
			}
		}
	}

}
