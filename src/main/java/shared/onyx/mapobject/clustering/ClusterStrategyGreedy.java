package shared.onyx.mapobject.clustering;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.store.PoiSorter;
import shared.onyx.util.VectorNS;
import onyx.mapobject.clustering.IClusterStrategy;
import onyx.mapobject.clustering.PoiGrid;

/**
 * Greedy clustering: each poi joins the nearest poi or cluster within the threshold at the moment
 * it is added, so the result depends on the order in which pois arrive.
 */
public class ClusterStrategyGreedy implements IClusterStrategy {

    boolean mDebugChanges = false;
    PoiGrid mPoiGrid;
    PoiGrid mPoiGridForDuplicateCheck;
    boolean mClusterSameCategoryOnly;
    boolean mUpdateParentIds;
    boolean mGenerateClusterNames = true;
    boolean mCheckForDuplicates = false;

    HashMap<UUID, Poi> mAddedOrUpdatedPois = new HashMap<UUID, Poi>();
    HashMap<UUID, Poi> mMergedPois = new HashMap<UUID, Poi>();
    HashMap<UUID, Poi> mMergedPoisWidthClusterCheck = new HashMap<UUID, Poi>();
    HashSet<UUID> mCreatedClusters = new HashSet<UUID>();
    HashSet<UUID> mPrefilledClusters = new HashSet<UUID>();
    VectorNS<Poi> mRemovedPoisFromClusters = new VectorNS<Poi>();
    double mClusterThreshold;

    HashMap<Integer, VectorNS<Poi>> mLazyClusterCategories = new HashMap<>();

    boolean mIsTrackingChanges = false;

    /***
     * constructor that enables change tracking
     */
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
        return this.mIsTrackingChanges;
    }

    /**
     * The threshold is also the cell spacing of both grids. The grids are reused when present and
     * emptied first.
     */
    public void startClusteringWith(double clusterThresholdInMeters) {
        if (mPoiGrid != null) {
            mPoiGrid.removeAllElements();
            mPoiGrid.setGridSpacing(clusterThresholdInMeters);
            mClusterThreshold = clusterThresholdInMeters;
        } else {
            mClusterThreshold = clusterThresholdInMeters;
            mPoiGrid = new PoiGrid(clusterThresholdInMeters);
        }
        if (mPoiGridForDuplicateCheck != null) {
            mPoiGridForDuplicateCheck.removeAllElements();
            mPoiGridForDuplicateCheck.setGridSpacing(clusterThresholdInMeters);
        } else {
            mPoiGridForDuplicateCheck = new PoiGrid(clusterThresholdInMeters);
        }

        // reset pois of last run
        mAddedOrUpdatedPois.clear();
        mMergedPois.clear();
        mMergedPoisWidthClusterCheck.clear();
        mCreatedClusters.clear();
        mPrefilledClusters.clear();
        mRemovedPoisFromClusters.removeAllElements();
   }

    /***
     * removes pois from the cluster grid
     *
     * @param poisToRemove list of pois to remove from the grid
     */
    public void removePoisFromClusters(Iterable<Poi> poisToRemove) {
        if (poisToRemove != null) {
            // Run through list of pois to remove
            for (Poi poiToRemove : poisToRemove) {
                // remove poi from cluster
                removePoiFromClusters(poiToRemove);
            }
        }
    }

    /***
     * removes one poi from the cluster grid
     *
     * @param poiToRemove the poi to remove from the grid
     */
    private void removePoiFromClusters(Poi poiToRemove) {
        // Only pois within the threshold are searched. The break at the end handles just the first
        // match, while continue skips pois that do not match.
        Iterable<Poi> poisFound = mPoiGrid.getPoisWithinRange(poiToRemove, mClusterThreshold);
        // Run through list of nearby pois in the cluster grid
        for (Poi poi : poisFound) {
            // if poi is single poi check for the id
            if (poi.getType() == MapObject.MetaType.POI) {
                // Is the poi we searched for ?
                if (poi.getUuid().equals(poiToRemove.getUuid())) {
                    // remove poi from grid
                    mPoiGrid.removePoi(poi);
                    if (mIsTrackingChanges) {
                        // remember the removed poi as merged
                        mMergedPois.put(poi.getUuid(), poi);
                        if (mDebugChanges) {
                            System.out.println("> remove existing poi " + poi +
                                    "\n  from poi grid");
                            System.out.println("  because it matches poi to remove " + poiToRemove);
                        }
                    }
                } else {
                    // the poi type is not interesting go to next
                    continue;
                }
            } else {
                // poi must be a cluster
                PoiCluster poiCluster = (PoiCluster) poi;
                // is this cluster containing this poi
                if (poiCluster.getDirectChildIds().contains(poiToRemove.getUuid())) {
                    // remove poi from cluster
                    poiCluster.removeDirectChild(poiToRemove);

                    if (mIsTrackingChanges) {

                        // add our cluster to the changed elements
                        mAddedOrUpdatedPois.put(poiCluster.getUuid(), poiCluster);

                        // notify that our poi is removed from the cluster
                        mRemovedPoisFromClusters.addElement(poiToRemove);

                        if (mDebugChanges) {
                            System.out.println("> remove poi " + poiToRemove +
                                    "\n  from grid cluster " + poiCluster);
                            System.out.println("  - added grid cluster to changed pois");
                        }
                    }
                    // when cluster has only one item, replace it with cluster child
                    if (poiCluster.getDirectChildCount() <= 1) {
                        if (mIsTrackingChanges) {
                            poiCluster.loadChildren(false);
                            mPoiGrid.removePoi(poiCluster);
                            mAddedOrUpdatedPois.remove(poiCluster.getUuid());
                            mMergedPois.put(poiCluster.getUuid(), poiCluster);
                            if (poiCluster.getDirectChilds().iterator().hasNext()) {
                                Poi onlyChild = poiCluster.getDirectChilds().iterator().next();
                                mPoiGrid.addPoi(onlyChild);
                                mAddedOrUpdatedPois.put(onlyChild.getUuid(), onlyChild);
                                if (mDebugChanges) {
                                    System.out.println(
                                            "  - dissolved grid cluster, because there is only one child left");
                                    System.out.println("  - added single child " + onlyChild + " to changed pois");
                                }
                                poiCluster.removeDirectChild(onlyChild);
                            }
                        }
                    }
                } else {
                    // the cluster does not contain our poi
                    continue;
                }
            }
            // Stop after the first poi or cluster that matched.
            break;
        }
    }

    /**
     * Delegates with updateParentIds false and lazy deferral allowed.
     */
    public void addPoiWithClusterCheck(Poi poi, boolean allowMergeOfSameCategory) {
        addPoiWithClusterCheck(poi, allowMergeOfSameCategory, false);
    }


    /**
     * Example: "Cafe A" and "Bakery B" give "Cafe A, Bakery B". If both are null or empty the
     * result is null. If the first is null, the second is returned as it is.
     */
    private String createAggregateName(String poi1Name, String poi2Name) {
        String result = null;

        // start with poi-a
        // if poi-a is set and not empty, set it as result
        if (poi1Name != null && poi1Name.length() > 0) {
            result = poi1Name;
        }

        // only append b when a and b are not equal and neither contains the other
        // as a translation name starting with '{'
        if (poi1Name == null ||
                !(
                        (poi1Name.equals(poi2Name)) ||
                                (
                                        poi2Name != null &&
                                                poi2Name.startsWith("{") &&
                                                poi1Name.indexOf(poi2Name) >= 0
                                ) ||
                                (
                                        poi2Name != null &&
                                                poi1Name.startsWith("{") &&
                                                poi2Name.indexOf(poi1Name) >= 0
                                )
                )
        ) {

            // if result is long enough we do not add the second poi to it
            if (result == null || result.length() < 50) {
                // now check if b is set
                if (poi2Name != null && poi2Name.length() > 0) {
                    // if there is something in result we join result and b
                    if (result != null && result.length() > 0) {
                        result = result + ", " + poi2Name;
                    } else {
                        // our result is totally empty, so we use b as it is
                        result = poi2Name;
                    }

                    // now check for a max length of name
                    if (result != null && result.length() > 50) {
                        //check if we can find a translation {o:de}
                        int posDe = result.indexOf("{o", 47);
                        int posPlus = result.indexOf("}", 47);

                        // Cut just after a '}' at or beyond index 47 when no "{o" starts before
                        // it, so a translation brace is not split. Example: 60 characters with '}'
                        // at 49 give the first 50 characters plus "...".
                        if ((posDe < 0 && posPlus >= 0) || (posDe > -1 && posPlus < posDe)) {
                            result = result.substring(0, (posPlus + 1)) + "...";
                        } else {
                            // Otherwise 47 characters plus "..." give exactly 50.
                            result = result.substring(0, 47) + "...";
                        }
                    }
                }
            }
        }

        return result;
    }

    /***
     * adds a poi to the cluster grid and merges it into an existing cluster or poi when present
     *
     * @param poi the point of interest to add to the cluster grid
     */
    public void addPoiWithClusterCheck(Poi poi, boolean allowMergeOfSameCategory, boolean keepParents, int zoomlvl) {

        // check minimum zoom level for the category
        OsmCategories.OsmCategory cat = OsmCategories.getInstance().getCategoryByNumeric(poi.getCategory());
        // Below the category's minimum cluster level the poi goes straight into the grid,
        // bypassing lazy deferral, the duplicate check and merging.
        if (cat != null && zoomlvl < cat.getMinClusterLevel()) {
            //poi should be inserted and cant be clustered yet
            mPoiGrid.addPoi(poi);
            if (mIsTrackingChanges) {
                mAddedOrUpdatedPois.put(poi.getUuid(), poi);
                if (mDebugChanges) {
                    System.out.println("> add poi " + poi);
                }
            }
        } else {
            // use the normal clustering
            addPoiWithClusterCheck(poi, allowMergeOfSameCategory, keepParents);
        }
    }

    /***
     * adds a poi to the cluster grid and merges it into an existing cluster or poi when present
     *
     * @param poi the point of interest to add to the cluster grid
     */
    public void addPoiWithClusterCheck(Poi poi, boolean clusterSameCategoryOnly, boolean updateParentIds) {
        addPoiWithClusterCheck(poi, clusterSameCategoryOnly, updateParentIds, true);
    }

    /**
     * Null counts as 0, so any properties string beats none.
     */
    int lengthOfString(String value) {
        if (value == null) {
            return 0;
        }
        return value.length();
    }

    public void addPoiWithClusterCheck(Poi poiToAdd, boolean allowMergeOfSameCategory, boolean updateParentIds, boolean allowLazy) {

        // Kept in fields so processLazyPois replays deferred pois with the flags of the latest
        // call.
        mClusterSameCategoryOnly = allowMergeOfSameCategory;
        mUpdateParentIds = updateParentIds;

        // Clusters are never deferred. Deferred pois stay out of the grid until a getter flushes
        // them with the flags stored above.
        if (allowLazy && poiToAdd.getType() != MapObject.MetaType.POICLUSTER) {
            OsmCategories.OsmCategory cat = OsmCategories.getInstance().getCategoryByNumeric(poiToAdd.getCategory());
            if (cat != null) {
                if (cat.getKeepHighPriorityPoisUnclusteredThresholdFactor() > 0) {
                    VectorNS<Poi> pois = mLazyClusterCategories.get(poiToAdd.getCategory());
                    if (pois == null) {
                        pois = new VectorNS<>();
                        mLazyClusterCategories.put(poiToAdd.getCategory(), pois);
                    }
                    pois.add(poiToAdd);
                    return;
                }
            }
        }

        boolean poiUpdated;
        // The duplicate grid only ever holds single pois. A poi similar to its nearest entry never
        // reaches the cluster grid.
        if (getCheckForDuplicates() && poiToAdd.getType() == MapObject.MetaType.POI) {
            poiUpdated = false;
            Poi dupe = mPoiGridForDuplicateCheck.getNearestPoiWithinRange(poiToAdd, mClusterThreshold, false);
            if (dupe != null) {
                if (dupe.isSimilarTo(poiToAdd)) {
                    //probably a duplicate or superfluous poi
                    if (lengthOfString(poiToAdd.getPropertiesAsJsonString()) > lengthOfString(dupe.getPropertiesAsJsonString())) {
                        dupe.setPropertiesAsJsonString(poiToAdd.getPropertiesAsJsonString());
                        poiUpdated = true;
                    }
                    // A positive altitude replaces one that is zero or below; never the reverse.
                    if (dupe.getPosition().getCoordinate().getAltitude() <= 0 && poiToAdd.getPosition().getCoordinate().getAltitude() > 0) {
                        dupe.getPosition().getCoordinate().setAltitude(poiToAdd.getPosition().getCoordinate().getAltitude());
                        poiUpdated = true;
                    }
                    // add the updated poi to the changed elements
                    if (poiUpdated && !mAddedOrUpdatedPois.containsKey(dupe.getUuid())) {
                        mAddedOrUpdatedPois.put(dupe.getUuid(), dupe);
                    }
                    // Failure to delete the dropped duplicate from its store is ignored, and the
                    // poi is still discarded.
                    try {
                        // delete the duplicate from its source store
                        poiToAdd.getSourceMapObjectStore().getMapObjectWriter().deleteMapObject(poiToAdd);
                    } catch (Exception ex) {
                    }
                    return;
                } else {
                    mPoiGridForDuplicateCheck.addPoi(poiToAdd);
                }
            } else {
                mPoiGridForDuplicateCheck.addPoi(poiToAdd);
            }
        }

        // Is a poi near enough to merge with current poi to add
        Poi poiToMergeWith = mPoiGrid.getNearestPoiWithinRange(poiToAdd, mClusterThreshold, mClusterSameCategoryOnly);

        // When no poi found we can add our current poi to the cluster grid
        if (poiToMergeWith == null) {
            mPoiGrid.addPoi(poiToAdd);
            if (mIsTrackingChanges) {
                mAddedOrUpdatedPois.put(poiToAdd.getUuid(), poiToAdd);
                if (mDebugChanges) {
                    System.out.println("> add poi " + poiToAdd);
                }
            }
        } else {
            // When we got a poi or a cluster to merge with
            if (mCreatedClusters.contains(poiToMergeWith.getUuid()) || mPrefilledClusters.contains(poiToMergeWith.getUuid())) {
                PoiCluster poiCluster = (PoiCluster) poiToMergeWith;
                // A poi already listed as a child is not added again. For a child cluster only its
                // child-count change is applied.
                if (poiCluster.getDirectChildIds().contains(poiToAdd.getUuid())) {
                    if (poiToAdd.getType() == MapObject.MetaType.POICLUSTER) {
                        //its an incremental change update
                        poiCluster.addOverallChildCount(((PoiCluster) poiToAdd).getChildCountChange());
                        if (mIsTrackingChanges) {
                            if (!mAddedOrUpdatedPois.containsKey(poiCluster.getUuid())) {
                                mAddedOrUpdatedPois.put(poiCluster.getUuid(), poiCluster);
                            }

                            if (mDebugChanges) {
                                System.out.println("> update child count of existing grid cluster " + poiCluster);
                                System.out.println("  - added grid cluster to changed pois");
                                poiCluster.printTree();
                                System.out.println();
                            }
                        }
                    }
                } else {
                    // add poi to cluster
                    if (mGenerateClusterNames && poiCluster.getName() != null && poiCluster.getName().length() < 50) {
                        // update the name of the cluster
                        poiCluster.setName(createAggregateName(poiCluster.getName(), poiToAdd.getName()));
                    }
                    poiCluster.addDirectChild(poiToAdd, mUpdateParentIds);
                    if (mIsTrackingChanges) {

                        // add our cluster to the changed elements
                        mAddedOrUpdatedPois.put(poiCluster.getUuid(), poiCluster);

                        // remember the poi as merged into a cluster
                        mMergedPoisWidthClusterCheck.put(poiToAdd.getUuid(), poiToAdd);

                        if (mDebugChanges) {
                            System.out.println("> merge into existing cluster: new poi " + poiToAdd +
                                    "\n  into existing grid cluster " + poiCluster);
                            System.out.println("  - added grid cluster to changed pois");
                            poiCluster.printTree();
                            System.out.println();
                        }
                    }
                }
            } else {
                // skip when the nearest poi is the poi itself,
                // otherwise create a poi cluster to wrap both pois together
                if (!poiToAdd.getUuid().equals(poiToMergeWith.getUuid())) {
                    PoiCluster poiCluster = new PoiCluster();
                    poiCluster.addDirectChild(poiToMergeWith, updateParentIds);
                    poiCluster.addDirectChild(poiToAdd, updateParentIds);

                    //remove existing poi from grid
                    mPoiGrid.removePoi(poiToMergeWith);

                    //add new cluster
                    mPoiGrid.addPoi(poiCluster);

                    if (mGenerateClusterNames) {
                        // update the name of the cluster
                        poiCluster.setName(createAggregateName(poiToMergeWith.getName(), poiToAdd.getName()));
                    }

                    // remember this cluster as created cluster
                    mCreatedClusters.add(poiCluster.getUuid());

                    if (mIsTrackingChanges) {

                        // add our cluster to the changed elements
                        mAddedOrUpdatedPois.put(poiCluster.getUuid(), poiCluster);

                        // if merge element has already been added in this change run
                        // some one below needs to be notified to clean up too
                        if (mAddedOrUpdatedPois.remove(poiToMergeWith.getUuid()) == null) {
                            mMergedPois.put(poiToMergeWith.getUuid(), poiToMergeWith);
                        } else {
                            mMergedPoisWidthClusterCheck.put(poiToMergeWith.getUuid(), poiToMergeWith);
                        }

                        mMergedPoisWidthClusterCheck.put(poiToAdd.getUuid(), poiToAdd);

                        if (mDebugChanges) {
                            System.out.println("> create new poi cluster: new poi " + poiToAdd +
                                    "\n  with existing grid poi " + poiToMergeWith);
                            System.out.println("  - added poi cluster to changed pois");
                            System.out.println("  - added grid poi to merged pois");
                            poiCluster.printTree();
                            System.out.println();
                        }
                    }
                }
            }
        }
    }

    public void addPoisWithClusterCheck(Iterable<Poi> poisToAdd, boolean allowMergeOfSameCategory) {
        addPoisWithClusterCheck(poisToAdd, allowMergeOfSameCategory, false);
    }

    public void addPoisWithClusterCheck(Iterable<Poi> poisToAdd, boolean allowMergeOfSameCategory, MapObject.MetaType onlyType) {
        if (poisToAdd != null) {
            for (Poi poiToAdd : poisToAdd) {

                // Only pois of exactly this type are added.
                if (poiToAdd.getType() == onlyType) {
                    addPoiWithClusterCheck(poiToAdd, allowMergeOfSameCategory, false);
                }
            }
        }
    }

    public void addPoisWithClusterCheck(Iterable<Poi> poisToAdd, boolean allowMergeOfSameCategory, boolean updateParentIds, int zoomlvl) {
        if (poisToAdd != null) {
            for (Poi poiToAdd : poisToAdd) {
                addPoiWithClusterCheck(poiToAdd, allowMergeOfSameCategory, updateParentIds, zoomlvl);
            }
        }
    }

    public void addPoisWithClusterCheck(Iterable<Poi> poisToAdd, boolean allowMergeOfSameCategory, boolean updateParentIds) {
        if (poisToAdd != null) {
            for (Poi poiToAdd : poisToAdd) {
                addPoiWithClusterCheck(poiToAdd, allowMergeOfSameCategory, updateParentIds);
            }
        }
    }

    public void addPoiWithoutClusterCheck(Poi poi) {
        mPoiGrid.addPoi(poi);
        // Prefilled clusters absorb later nearby pois instead of being wrapped in a new cluster.
        if (poi.getType() == MapObject.MetaType.POICLUSTER) {
            // remember that this cluster was prefilled, so later pois are merged into it
            mPrefilledClusters.add(poi.getUuid());
        }
        if (mDebugChanges) {
            System.out.println("> adding poi without cluster check: " + poi);
        }
    }

    public void addPoisWithoutClusterCheck(Iterable<Poi> poisToAdd) {
        if (poisToAdd != null) {
            for (Poi poiToAdd : poisToAdd) {
                addPoiWithoutClusterCheck(poiToAdd);
            }
        }
    }

    public VectorNS<Poi> getAllClusteredPois() {
        processLazyPois();
        // Null when clustering was never started.
        if (mPoiGrid != null) {
            return mPoiGrid.getAllPois();
        }
        return null;
    }

    /**
     * Clears the three change maps but not the created or prefilled clusters, nor the
     * removed-from-cluster list.
     */
    public void setTrackingChanges(boolean isTrackingChanges) {
        // reset pois of last run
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

    private void processLazyPois() {
        if (mLazyClusterCategories.size() > 0) {
            Iterator<VectorNS<Poi>> poiLists = mLazyClusterCategories.values().iterator();
            while (poiLists.hasNext()) {
                VectorNS<Poi> list = poiLists.next();
                if (list.size() > 0) {
                    // Every list is keyed by one category and filled only when that category
                    // resolved to non-null, so the last element's category stands for the whole
                    // list.
                    OsmCategories.OsmCategory category = OsmCategories.getInstance()
                            .getCategoryByNumeric(list.lastElement().getCategory());
                    // A fresh grid per category means high-priority pois only keep out others of
                    // the same category.
                    PoiGrid grid = new PoiGrid(mClusterThreshold);
                    //sort by score, using the priority as score
                    for (Poi poi : list) {
                        // The poi's score is overwritten with its priority so the score sorter can
                        // order them.
                        poi.setScore(poi.getPriority());
                    }
                    list.sort(new PoiSorter.PoiScoreSorter());
                    VectorNS<Poi> unclusteredList = new VectorNS<>();
                    for (Poi poi : list) {
                        // The loop stops at the first priority of 0 or less. Those pois are added
                        // to neither grid, and the early stop relies on the sorter putting them
                        // last.
                        if (poi.getPriority() <= 0) {
                            break;
                        }
                        // The search radius is the threshold times the category factor, e.g. 100 m
                        // × 3 = 300 m. Only pois kept unclustered earlier in this pass can be
                        // found, so the higher priorities win. Pois with a kept neighbour go
                        // through normal clustering with allowLazy false, so they are not queued
                        // again.
                        Poi nearest = (Poi) grid.getNearestPoiWithinRange(poi, mClusterThreshold * category.getKeepHighPriorityPoisUnclusteredThresholdFactor());
                        if (nearest == null) {
                            unclusteredList.add(poi);
                            mAddedOrUpdatedPois.put(poi.getUuid(), poi);
                            grid.addPoi(poi);
                        } else {
                            // add poi to cluster and merge into grid
                            addPoiWithClusterCheck(poi, mClusterSameCategoryOnly, mUpdateParentIds, false);
                        }
                    }
                    // the kept pois join the cluster grid once the category is done
                    for (Poi poi : unclusteredList) {
                        mPoiGrid.addPoi(poi);
                    }
                }
            }

            // Cleared after flushing, so the getters, which all call this first, never replay the
            // same pois twice.
            mLazyClusterCategories.clear();
        }
    }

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

    @Override
    public VectorNS<Poi> clusterPois(VectorNS<Poi> pois, double clusterThresholdInMeters, boolean clusterSamePoiCategoryOnly) {
        // Full reset, then clustering with updateParentIds false and lazy deferral allowed. The
        // returned grid contents include the flushed deferred pois.
        startClusteringWith(clusterThresholdInMeters);
        addPoisWithClusterCheck(pois, clusterSamePoiCategoryOnly, false);
        return getAllClusteredPois();
    }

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
