/*
 * Clusters POIs greedily: each incoming POI is matched against the nearest entry already in a
 * spatial grid within the cluster threshold. With no neighbour it stays alone; next to a cluster
 * created or prefilled in this run it joins that cluster; next to any other entry it forms a new
 * PoiCluster with it. startClusteringWith must run first because it creates the grids. Prefilled
 * entries come next via addPoiWithoutClusterCheck, then additions and removals. While tracking
 * changes, it records added or updated entries, entries absorbed into clusters, and children
 * removed from clusters. Categories that keep high-priority POIs unclustered are deferred until a
 * result getter drains them.
 */
package onyx.mapobject.clustering;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.store.PoiSorter;

import shared.onyx.util.VectorNS;

public class ClusterStrategyGreedy implements IClusterStrategy {
	
	/**
	 * Main grid holding the current result entries, single POIs and clusters alike, with cells
	 * spaced at the cluster threshold.
	 */
	PoiGrid mPoiGrid;
	/**
	 * Holds only plain POIs that passed the duplicate check, so similar POIs are found even after
	 * their twin was wrapped into a cluster in the main grid.
	 */
	PoiGrid mPoiGridForDuplicateCheck;
	double mClusterThreshold;
	boolean mClusterSameCategoryOnly;
	boolean mUpdateParentIds;
	boolean mIsTrackingChanges;
	boolean mDebugChanges = false;
	boolean mGenerateClusterNames = true;
	boolean mCheckForDuplicates = false;
	/**
	 * Keyed by UUID, so repeated updates to the same cluster collapse into one entry.
	 */
	HashMap<UUID, Poi> mAddedOrUpdatedPois = new HashMap<UUID, Poi>();
	/**
	 * Entries that were present before this run's additions, such as prefilled POIs or clusters,
	 * and have since been wrapped into a cluster or removed.
	 */
	HashMap<UUID, Poi> mMergedPois = new HashMap<UUID, Poi>();
	/**
	 * Entries from this run that ended up inside a cluster: new POIs that joined one, and
	 * earlier-added grid entries that a new cluster wrapped.
	 */
	HashMap<UUID, Poi> mMergedPoisWidthClusterCheck = new HashMap<UUID, Poi>();
	/**
	 * Together with mPrefilledClusters, this decides which neighbour clusters may be extended; any
	 * other neighbour gets wrapped in a new cluster instead.
	 */
	HashSet<UUID> mCreatedClusters = new HashSet<UUID>();
	HashSet<UUID> mPrefilledClusters = new HashSet<UUID>();
	/**
	 * Children taken out of clusters by removePoiFromClusters; this only grows while tracking
	 * changes.
	 */
	VectorNS<Poi> mRemovedPoisFromClusters = new VectorNS<>();
	/**
	 * Deferred POIs per numeric category, filled by addPoiWithClusterCheck and drained by
	 * processLazyPois.
	 */
	HashMap<Integer, VectorNS<Poi>> mLazyClusterCategories = new HashMap<>();

	public ClusterStrategyGreedy() {
		mDebugChanges = false;
		mIsTrackingChanges = true;
		mDebugChanges = false;
	}
	
	public boolean getCheckForDuplicates() {
		return mCheckForDuplicates;
	}

	public void setCheckForDuplicates(boolean checkForDuplicates) {
		this.mCheckForDuplicates = checkForDuplicates;
	}
	
	public boolean isTrackingChanges() {
		return mIsTrackingChanges;
	}
	
	/**
	 * Existing grids are emptied and respaced rather than replaced, so their cells always match
	 * the threshold. The duplicate check, name generation and tracking options keep their current
	 * values.
	 */
	public void startClusteringWith(double clusterThreshold) {
		if (mPoiGrid != null) {
			mPoiGrid.removeAllElements();
			mPoiGrid.setGridSpacing(clusterThreshold);
			mClusterThreshold = clusterThreshold;
		} else {
			mClusterThreshold = clusterThreshold;
			mPoiGrid = new PoiGrid(clusterThreshold);
		}
		if (mPoiGridForDuplicateCheck != null) {
			mPoiGridForDuplicateCheck.removeAllElements();
			mPoiGridForDuplicateCheck.setGridSpacing(clusterThreshold);
		} else {
			mPoiGridForDuplicateCheck = new PoiGrid(clusterThreshold);
		}
		mAddedOrUpdatedPois.clear();
		mMergedPois.clear();
		mMergedPoisWidthClusterCheck.clear();
		mCreatedClusters.clear();
		mPrefilledClusters.clear();
		mRemovedPoisFromClusters.removeAllElements();
	}
	
	public void removePoisFromClusters(Iterable<Poi> poisToRemove) {
		if (poisToRemove != null) {
			for (Poi poiToRemove : poisToRemove) {
				removePoiFromClusters(poiToRemove);	
			}	
		}
	}
	
	/**
	 * Searches only entries within the threshold of the POI, so the POI's position must match
	 * where it was clustered. A plain entry with the same UUID leaves the grid and counts as
	 * merged. A cluster listing it as a direct child loses that child and is marked updated.
	 */
	private void removePoiFromClusters(Poi poiToRemove) {
		VectorNS<Poi> gridPois = mPoiGrid.getPoisWithinRange(poiToRemove, mClusterThreshold);
		boolean foundClusterToRemoveFrom = false;
		// At most one grid entry is changed per removed POI, because the loop stops at the first
		// match.
		for (Poi gridPoi : gridPois) {
			if (gridPoi.getType() == MapObject.MetaType.POI) {
				if (gridPoi.getUuid().equals(poiToRemove.getUuid())) {
					mPoiGrid.removePoi(gridPoi);
					foundClusterToRemoveFrom = true;
					if (mIsTrackingChanges) {
						mMergedPois.put(gridPoi.getUuid(), gridPoi);
						if (mDebugChanges) {
							System.out.println("> remove existing poi " + gridPoi + "\n  from poi grid");
							System.out.println("  because it matches poi to remove " + poiToRemove);
						}
					}
				}
			} else {
				// Every non-POI entry is treated as a PoiCluster, so the main grid must hold only
				// POIs and clusters.
				PoiCluster gridPoiCluster = (PoiCluster)gridPoi;
				if (gridPoiCluster.getDirectChildIds().contains(poiToRemove.getUuid())) {
					gridPoiCluster.removeDirectChild(poiToRemove);
					if (mIsTrackingChanges) {
						mAddedOrUpdatedPois.put(gridPoiCluster.getUuid(), gridPoiCluster);
						mRemovedPoisFromClusters.addElement(poiToRemove);
						if (mDebugChanges) {					
							System.out.println("> remove poi " + poiToRemove + "\n  from grid cluster " + gridPoiCluster);
							System.out.println("  - added grid cluster to changed pois");
						}
					}
					// Dissolving a cluster that is down to one child only happens while tracking
					// changes. The cluster leaves the grid as merged; the remaining child, if any,
					// takes its place, is reported as changed and detached from the cluster.
					if (gridPoiCluster.getDirectChildCount() <= 1) {
						if (mIsTrackingChanges) {
							gridPoiCluster.loadChildren(false);
							mPoiGrid.removePoi(gridPoiCluster);
							mAddedOrUpdatedPois.remove(gridPoiCluster.getUuid());
							mMergedPois.put(gridPoiCluster.getUuid(), gridPoiCluster);
							if (gridPoiCluster.getDirectChilds().iterator().hasNext()) {
								Poi singleChild = gridPoiCluster.getDirectChilds().iterator().next();
								mPoiGrid.addPoi(singleChild);
								mAddedOrUpdatedPois.put(singleChild.getUuid(), singleChild);
								if (mDebugChanges) {
									System.out.println("  - dissolved grid cluster, because there is only one child left");
									System.out.println("  - added single child " + singleChild + " to changed pois");
								}
								gridPoiCluster.removeDirectChild(singleChild);
							}
						}
					}
					foundClusterToRemoveFrom = true;
				}
			}	
			if (foundClusterToRemoveFrom) {
				break;
			}
		}
		
	}
	
	public void addPoiWithClusterCheck(Poi newPoi, boolean clusterSameCategoryOnly) {
		addPoiWithClusterCheck(newPoi, clusterSameCategoryOnly, false);
	}
	
	/**
	 * Joins two names into a cluster label separated by ", ". name2 is skipped when it equals
	 * name1, or when one starts with "{" and is contained in the other. Appending only happens
	 * while the current name is null or under 50 characters. For example, "Bakery" and "Cafe" give
	 * "Bakery, Cafe".
	 */
	private String createAggregateName(String name1, String name2) {
		String name = null;
		if (name1 != null && name1.length() > 0) {
			name = name1;
		}
		if (name1 != null && name1.equals(name2)) {
			// do nothing, skip adding name2
		} else if (name1 != null && name2 != null && name2.startsWith("{") && name1.indexOf(name2) >= 0) {
			// do nothing, skip adding name2
		} else if (name1 != null && name2 != null && name1.startsWith("{") && name2.indexOf(name1) >= 0) {
			// do nothing, skip adding name2
		} else { 
			if (name == null || name.length() < 50) {
				if (name2 != null && name2.length() > 0) {
					if (name != null && name.length() > 0) {
						name += ", " + name2;
					} else {
						name = name2;
					}
					// A result over 50 characters is cut to 47 characters plus "..." (50 in all).
					// If a "}" at or after index 47 closes before any "{o" starts, the cut falls
					// just after that "}" instead.
					if (name != null && name.length() > 50) {
						int padding = 47;
						int cut = padding;
						int start = name.indexOf("{o", padding);
						int end = name.indexOf("}", padding);
						if (start == -1 && end >= 0 || (start > -1) && (end < start)) {
							cut = end+1;
						}
						name = name.substring(0,cut) + "...";
					}
					
				}
			}
		}
		return name;
	}
	
	/**
	 * With a category minimum cluster level of 5 and clusterLevel 3, the POI goes straight into
	 * the grid and is marked added. In that case it skips duplicate checking, clustering and
	 * deferral.
	 */
	public void addPoiWithClusterCheck(Poi newPoi, boolean clusterSameCategoryOnly, boolean updateParentIds, int clusterLevel) {
		// categories whose minimum cluster level is above the current level are added without clustering
		OsmCategories.OsmCategory cat = OsmCategories.getInstance().getCategoryByNumeric(newPoi.getCategory());
		if (cat != null && clusterLevel < cat.getMinClusterLevel()) {
			mPoiGrid.addPoi(newPoi);
			if (mIsTrackingChanges ) {
				mAddedOrUpdatedPois.put(newPoi.getUuid(), newPoi);
				if (mDebugChanges) {				
					System.out.println("> add poi " + newPoi);
				}
			}
		} else {
			addPoiWithClusterCheck(newPoi, clusterSameCategoryOnly, updateParentIds);
		}
	}
	
	/**
	 * Passes true so that categories with a positive keep-unclustered factor are deferred.
	 */
	public void addPoiWithClusterCheck(Poi newPoi, boolean clusterSameCategoryOnly, boolean updateParentIds) {
		addPoiWithClusterCheck(newPoi, clusterSameCategoryOnly, updateParentIds, true);
	}
	
	/**
	 * A missing property string counts as length 0, so any non-empty one wins the comparison
	 * below.
	 */
	int lengthOfString(String str) {
		if (str == null) { return 0; } 
		return str.length();
	}
	
	public void addPoiWithClusterCheck(Poi newPoi, boolean clusterSameCategoryOnly, boolean updateParentIds, boolean respectCategoryKeepUnclusteredPois) {
		// Stored so that processLazyPois can cluster deferred POIs later with the same options.
		mClusterSameCategoryOnly = clusterSameCategoryOnly;
		mUpdateParentIds = updateParentIds;
		
		// pois of categories that keep high priority pois unclustered are collected and processed later
		if (respectCategoryKeepUnclusteredPois && newPoi.getType() != MapObject.MetaType.POICLUSTER) {
			OsmCategories.OsmCategory cat = OsmCategories.getInstance().getCategoryByNumeric(newPoi.getCategory());
			if (cat != null && cat.getKeepHighPriorityPoisUnclusteredThresholdFactor() > 0) {
				VectorNS<Poi> lazyPois = mLazyClusterCategories.get(newPoi.getCategory());
				if (lazyPois == null) {
					lazyPois = new VectorNS<Poi>();
					mLazyClusterCategories.put(newPoi.getCategory(), lazyPois);	
				}
				lazyPois.add(newPoi);	
				return;
			}
		}
	
		// Only plain POIs are checked, against the nearest earlier POI of any category. On a
		// match, the kept POI takes the longer property JSON, and a positive altitude if its own
		// is not positive. The new POI is deleted from its source store and is not clustered.
		if (getCheckForDuplicates()) {
			if (newPoi.getType() == MapObject.MetaType.POI) {
				Poi gridPoi = mPoiGridForDuplicateCheck.getNearestPoiWithinRange(newPoi, mClusterThreshold, false);
				boolean isDuplicate = false;
				if (gridPoi != null) {
					isDuplicate = gridPoi.isSimilarTo(newPoi);
					if (isDuplicate) {
						boolean changed = false;
						// keep the longer property description
						int tagCountNewPoi = lengthOfString(newPoi.getPropertiesAsJsonString());
						int tagCountGridPoi = lengthOfString(gridPoi.getPropertiesAsJsonString());
						if (tagCountNewPoi > tagCountGridPoi) {
							gridPoi.setPropertiesAsJsonString(newPoi.getPropertiesAsJsonString());
							changed = true;
						}
						
						if (gridPoi.getPosition().getCoordinate().getAltitude() <= 0 && 
							newPoi.getPosition().getCoordinate().getAltitude() > 0) {
							gridPoi.getPosition().getCoordinate().setAltitude(newPoi.getPosition().getCoordinate().getAltitude());
							changed = true;
						}
							
						if (changed) {
							if (!mAddedOrUpdatedPois.containsKey(gridPoi.getUuid())) {
								mAddedOrUpdatedPois.put(gridPoi.getUuid(), gridPoi);
							}
						}
						
						// Any exception from the delete is caught, and the method returns either
						// way, so the duplicate never reaches the main grid.
						try {
							newPoi.getSourceMapObjectStore().getMapObjectWriter().deleteMapObject(newPoi);
						} catch (Exception e) {
							
						}
						return;
					}
				}
				if (!isDuplicate) {
					mPoiGridForDuplicateCheck.addPoi(newPoi);
				}
			}
		}
		
		// When clusterSameCategoryOnly is set, only entries of the same category are considered
		// neighbours.
		Poi gridPoi = mPoiGrid.getNearestPoiWithinRange(newPoi, mClusterThreshold, clusterSameCategoryOnly);
		if (gridPoi == null) {
			mPoiGrid.addPoi(newPoi);
			if (mIsTrackingChanges ) {
				mAddedOrUpdatedPois.put(newPoi.getUuid(), newPoi);
				if (mDebugChanges) {				
					System.out.println("> add poi " + newPoi);
				}
			}
		} else {
			if (mCreatedClusters.contains(gridPoi.getUuid()) || mPrefilledClusters.contains(gridPoi.getUuid())) {
				// nearest poi is a cluster we already extended or one we filled at the beginning of clustering
				// => extend this cluster
				PoiCluster gridPoiCluster = (PoiCluster)gridPoi;
				if (gridPoiCluster.getDirectChildIds().contains(newPoi.getUuid())) {
					// already a direct child: only update the child count
					if (newPoi.getType() == MapObject.MetaType.POICLUSTER) {
						PoiCluster newPoiCluster = (PoiCluster)newPoi;
						gridPoiCluster.addOverallChildCount(newPoiCluster.getChildCountChange());
						if (mIsTrackingChanges) {
							if (!mAddedOrUpdatedPois.containsKey(gridPoiCluster.getUuid())) {
								mAddedOrUpdatedPois.put(gridPoiCluster.getUuid(), gridPoiCluster);
							}
							if (mDebugChanges) {					
								System.out.println("> update child count of existing grid cluster " + gridPoiCluster);
								System.out.println("  - added grid cluster to changed pois");
								gridPoiCluster.printTree();
								System.out.println();
							}
						}
					}
				} else {
					if (mGenerateClusterNames) {
						// Names are only regenerated while under 50 characters, so a truncated
						// label stays fixed.
						if (gridPoiCluster.getName() != null && gridPoiCluster.getName().length() < 50) {
							String name = createAggregateName(gridPoiCluster.getName(), newPoi.getName());
							gridPoiCluster.setName(name);
						}
					}
					gridPoiCluster.addDirectChild(newPoi, updateParentIds);
					if (mIsTrackingChanges) {						
						mAddedOrUpdatedPois.put(gridPoiCluster.getUuid(), gridPoiCluster);
						mMergedPoisWidthClusterCheck.put(newPoi.getUuid(), newPoi);
						if (mDebugChanges) {					
							System.out.println("> merge into existing cluster: new poi " + newPoi + "\n  into existing grid cluster " + gridPoiCluster);
							System.out.println("  - added grid cluster to changed pois");
							gridPoiCluster.printTree();
							System.out.println();
						}
					}
				}
			} else if (!newPoi.getUuid().equals(gridPoi.getUuid())){ // don't produce duplicates
				// Example: POI A is in the grid and B arrives within the threshold. The cluster
				// {A, B} then replaces A in the grid and is marked as created, so later neighbours
				// join it instead of wrapping it again.
				PoiCluster newPoiCluster = new PoiCluster();
				newPoiCluster.addDirectChild(gridPoi, updateParentIds);
				newPoiCluster.addDirectChild(newPoi, updateParentIds);
				mPoiGrid.removePoi(gridPoi);
				mPoiGrid.addPoi(newPoiCluster);
				if (mGenerateClusterNames) {
					String name = createAggregateName(gridPoi.getName(), newPoi.getName());
					newPoiCluster.setName(name);
				}
				mCreatedClusters.add(newPoiCluster.getUuid());
				if (mIsTrackingChanges) {					
					mAddedOrUpdatedPois.put(newPoiCluster.getUuid(), newPoiCluster);
					// A grid entry added in this run is dropped from the change set and listed
					// with the cluster-check merges. An entry that existed before the run is
					// listed in mMergedPois.
					boolean wasAdded = (mAddedOrUpdatedPois.remove(gridPoi.getUuid()) != null);
					if (!wasAdded) {
						mMergedPois.put(gridPoi.getUuid(), gridPoi);
					} else {
						mMergedPoisWidthClusterCheck.put(gridPoi.getUuid(), gridPoi);
					}
					mMergedPoisWidthClusterCheck.put(newPoi.getUuid(), newPoi);
					if (mDebugChanges) {					
						System.out.println("> create new poi cluster: new poi " + newPoi + "\n  with existing grid poi " + gridPoi);
						System.out.println("  - added poi cluster to changed pois");
						System.out.println("  - added grid poi to merged pois");
						newPoiCluster.printTree();
						System.out.println();
					}
				}
			}
		}
		
	}
	
	public void addPoisWithClusterCheck(Iterable<Poi> pois, boolean clusterSameCategoryOnly) {
		addPoisWithClusterCheck(pois, clusterSameCategoryOnly, false);
	}
	
	/**
	 * Entries of any other meta type are ignored, and parent ids are not updated.
	 */
	public void addPoisWithClusterCheck(Iterable<Poi> pois, boolean clusterSameCategoryOnly, MapObject.MetaType metaType) {
		if (pois != null) {
			for (Poi poi : pois) {
				if (poi.getType() == metaType) {
					addPoiWithClusterCheck(poi, clusterSameCategoryOnly, false);
				}
			}	
		}
	}
	
	public void addPoisWithClusterCheck(Iterable<Poi> pois, boolean clusterSameCategoryOnly, boolean updateParentIds, int clusterLevel) {
		if (pois != null) {
			for (Poi poi : pois) {
				addPoiWithClusterCheck(poi, clusterSameCategoryOnly, updateParentIds, clusterLevel);
			}	
		}
	}
	
	public void addPoisWithClusterCheck(Iterable<Poi> pois, boolean clusterSameCategoryOnly, boolean updateParentIds) {
		if (pois != null) {
			for (Poi poi : pois) {
				addPoiWithClusterCheck(poi, clusterSameCategoryOnly, updateParentIds);
			}	
		}
	}
	
	/**
	 * Entries added here are not recorded as changes. Clusters added here are marked prefilled so
	 * new POIs can extend them.
	 */
	public void addPoiWithoutClusterCheck(Poi poi) {
		// just add pois or prefilled clusters into private poi grid
		// these pois are used in the cluster check
		mPoiGrid.addPoi(poi);
		if (poi.getType() == MapObject.MetaType.POICLUSTER) {
			mPrefilledClusters.add(poi.getUuid());
		}
		if (mDebugChanges) {
			System.out.println("> adding poi without cluster check: " + poi);
		}
	}
	
	public void addPoisWithoutClusterCheck(Iterable<Poi> pois) {
		if (pois != null) {
			for (Poi poi : pois) {
				addPoiWithoutClusterCheck(poi);
			}
		}
	}
	
	/**
	 * Drains deferred POIs first so they appear in the result; returns null if startClusteringWith
	 * was never called.
	 */
	public VectorNS<Poi> getAllClusteredPois() {
		processLazyPois();
		
		VectorNS<Poi> clusteredPois = null; 
		if (mPoiGrid != null) {
			clusteredPois = mPoiGrid.getAllPois();
		}
		return clusteredPois;
	}
	
	/**
	 * Clears only the three change maps; the created, prefilled and removed-child records stay as
	 * they are.
	 */
	public void setTrackingChanges(boolean isTrackingChanges) {
		mIsTrackingChanges = isTrackingChanges;
		mAddedOrUpdatedPois.clear();
		mMergedPois.clear();
		mMergedPoisWidthClusterCheck.clear();
	}
	

	public boolean isDebugChanges() {
		return mDebugChanges;
	}

	public void setDebugChanges(boolean debugChanges) {
		this.mDebugChanges = debugChanges;
	}
	
	/**
	 * Each list holds one category, so the last element gives the category. It cannot be null
	 * because only categories with a positive factor are deferred. Kept POIs go into the local
	 * grid and the change set, even when tracking is off, and into mPoiGrid once their category
	 * is done.
	 */
	private void processLazyPois() {
		if (mLazyClusterCategories.size() > 0) {
			for (VectorNS<Poi> pois : mLazyClusterCategories.values()) {
				if (pois.size() > 0) {
					OsmCategories.OsmCategory cat = OsmCategories.getInstance().getCategoryByNumeric(pois.lastElement().getCategory());
					PoiGrid grid = new PoiGrid(mClusterThreshold);
					for (Poi poi : pois) {
						// The sort uses scores, so copying each priority into the score makes it
						// order by priority.
						poi.setScore(poi.getPriority());
					}
					pois.sort(new PoiSorter.PoiScoreSorter());
					VectorNS<Poi> unclusteredPois = new VectorNS<Poi>();
					for (Poi poi : pois) {
						if (poi.getPriority() > 0) {
							// A positive-priority POI stays unclustered only if no POI already
							// kept in its category lies within threshold times factor. For
							// example, threshold 100 and factor 2 give a radius of 200.
							Poi nearUnclusteredPoi = (Poi)grid.getNearestPoiWithinRange(poi, mClusterThreshold * cat.getKeepHighPriorityPoisUnclusteredThresholdFactor());
							boolean keepPoiUnclustered = (nearUnclusteredPoi == null);
							if (keepPoiUnclustered) {
								unclusteredPois.add(poi);
								mAddedOrUpdatedPois.put(poi.getUuid(), poi);
								grid.addPoi(poi);	
							} else {
								// Passing false keeps the POI from being deferred again.
								addPoiWithClusterCheck(poi, mClusterSameCategoryOnly, mUpdateParentIds, false);
							}
						} else {
							// POIs whose priority is not positive are clustered normally.
							addPoiWithClusterCheck(poi, mClusterSameCategoryOnly, mUpdateParentIds, false);
						}
					}
					// Kept POIs enter the main grid only after their whole category is processed,
					// so other POIs of that category never cluster into them.
					for (Poi unclusteredPoi : unclusteredPois) {
						mPoiGrid.addPoi(unclusteredPoi);
					}
				}
			}
		}
		// Cleared so that later getter calls do not process the same POIs again.
		mLazyClusterCategories.clear();
	}

	/**
	 * Like the other result getters, this drains deferred POIs first. It returns the map's live
	 * values view.
	 */
	public Collection<Poi> getAddedOrUpdatedPois() {
		processLazyPois();
		return mAddedOrUpdatedPois.values();
	}

	public Collection<Poi> getMergedPois() {
		processLazyPois();
		return mMergedPois.values();
	}
	
	public Collection<Poi> getMergedPoisWithClusterCheck() {
		processLazyPois();
		return mMergedPoisWidthClusterCheck.values();
	}
	
	/**
	 * Runs a whole pass: resets state, clusters every POI without updating parent ids, and returns
	 * the grid's entries.
	 */
	@Override
	public VectorNS<Poi> clusterPois(VectorNS<Poi> pois, double clusterThreshold, boolean clusterSameCategoryOnly) {
		this.startClusteringWith(clusterThreshold);
		this.addPoisWithClusterCheck(pois, clusterSameCategoryOnly, false);
		return this.getAllClusteredPois();
	}

	/**
	 * Returns the field itself, which the next startClusteringWith empties.
	 */
	public Iterable<Poi> getRemovedPoisFromClusters() {
		processLazyPois();
		return mRemovedPoisFromClusters;
	}

	public boolean isGenerateClusterNames() {
		return mGenerateClusterNames;
	}

	public void setGenerateClusterNames(boolean mGenerateClusterNames) {
		this.mGenerateClusterNames = mGenerateClusterNames;
	}
	
}
