/*
 * Groups child POIs, including nested clusters, into one map object, keeping a UUID-keyed map of
 * loaded child objects next to the inherited set of direct child IDs and an overall descendant
 * count. Children arrive through addDirectChild or are fetched lazily from the source map object
 * store by loadChildren, which getChildPois and printTree run before walking the map. Adding
 * updates category and position, and adding and removing both adjust the overall count, track the
 * net change in mChildCountChange and mark the object dirty. A missing name is built from a few
 * child names, recursing into nested clusters, and cut to NAME_MAX_LENGTH.
 */
package shared.onyx.mapobject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import onyx.location.ClusterAddressCalculator;
import shared.onyx.log.OnyxLogger;
import shared.onyx.util.VectorNS;
import onyx.mapobject.Poi;

/**
 * Groups several POIs (and nested clusters) into a single map object.
 */
@SuppressWarnings("serial")
public class PoiCluster extends Poi
{
    /**
     * Length limit for built names; a longer name is cut and ends with "...".
     */
    public final static int NAME_MAX_LENGTH = 50;
    /**
     * Depth limit for getChildPoisInternal's descent into nested clusters; a cluster found at this
     * depth is skipped and an error is logged.
     */
    final int MAX_RECURSION_COUNT = 20;

    /**
     * Net sum of overall child counts added minus removed on this instance; a child already listed
     * in the direct child IDs adds nothing on re-add.
     */
    private int mChildCountChange;
    /**
     * Reset to null whenever a child is added or removed.
     */
    String mTemporaryNameCache;

    /**
     * Loaded child objects keyed by UUID; it can hold fewer entries than the direct child ID set
     * until loadChildren fills it.
     */
    private HashMap<UUID, Poi> mChildPois = new HashMap<UUID, Poi>();

    public PoiCluster()
    {
        setType(MetaType.POICLUSTER);
        setOverallChildCount(0);
    }

    /**
     * @param cluster
     *            copy constructor
     */
    public PoiCluster(final PoiCluster cluster)
    {
        super(cluster);
        // Reference assignment, so the copy and the source share one child map and a child added
        // through either shows in both.
        mChildPois = cluster.mChildPois;
    }

    public PoiCluster(
        final UUID uuid,
        final UUID parentId,
        final long[] clusterIndicesAllLevels,
        final MetaType type,
        final int category,
        final String name,
        final String uri,
        final int overallChildCount,
        final HashSet<UUID> childIds,
        final GeoPoint position)
    {
        // The source is fixed to DataSource.UNKNOWN, and the loaded-child map starts empty even
        // when childIds is not.
        super(
            uuid,
            parentId,
            clusterIndicesAllLevels,
            type,
            category,
            name,
            uri,
            overallChildCount,
            childIds,
            position,
            DataSource.UNKNOWN,
            null);
    }

    public Iterable<Poi> getDirectChilds()
    {
        return (mChildPois != null) ? mChildPois.values() : null;
    }

    @Override
    public HashSet<UUID> getDirectChildIds()
    {
        // The ID set is re-read from the store whenever it is null or empty, so a cluster with no
        // children queries the reader on every call; with no store the cached value, possibly
        // null, is returned.
        if ((mDirectChildIds == null || mDirectChildIds.size() == 0) && getSourceMapObjectStore() != null)
            mDirectChildIds =
                getSourceMapObjectStore()
                    .getMapObjectReader()
                    .getDirectChildIds(getUuid());

        return mDirectChildIds;
    }

    public int getChildCountChange()
    {
        return mChildCountChange;
    }

    public void addDirectChild(final Poi poi)
    {
        addDirectChild(poi, false);
    }

    public void addDirectChild(final Poi poi, boolean recalculateCluster)
    {
        if (poi == null)
            return;

        mTemporaryNameCache = null;

        // children already listed in the cluster are not counted again
        boolean isChildInCluster =
            (getDirectChildIds() != null && getDirectChildIds().contains(poi.getUuid()));
        mChildPois.put(poi.getUuid(), poi);
        addDirectChildId(poi.getUuid());

        // Until the overall count reaches 1 the cluster takes the child's category and position.
        // After that, any child whose category differs sets it to 0: categories 5, 5, 7 end as 0.
        if (getOverallChildCount() < 1)
        {
            setCategory(poi.getCategory());
            setPosition(poi.getPosition());
        }
        else
        {
            if (getCategory() != poi.getCategory())
                setCategory(0);
        }

        // Re-adding a child with overall count 4 replaces the stored object but leaves both counts
        // unchanged.
        if (!isChildInCluster)
        {
            mChildCountChange += poi.getOverallChildCount();
            addOverallChildCount(poi.getOverallChildCount());
        }

        // The flag only decides whether the child's parent ID is pointed at this cluster.
        if (recalculateCluster)
            poi.setParentId(getUuid());

        setIsDirty(true);
    }

    public void removeDirectChild(
        final MapObject poi)
    {
        removeDirectChild(poi, false);
    }

    public void removeDirectChild(final MapObject poi, final boolean recalculateCluster)
    {
        if (poi == null)
            return;

        mTemporaryNameCache = null;
        mChildPois.remove(poi.getUuid());
        removeDirectChildId(poi.getUuid());

        // Subtracted whether or not the child was present; category and position are not
        // recalculated.
        mChildCountChange -= poi.getOverallChildCount();
        addOverallChildCount(-poi.getOverallChildCount());

        if (recalculateCluster)
            poi.setParentId(null);

        setIsDirty(true);
    }

    /**
     * Counts loaded children only, not the IDs in getDirectChildIds.
     */
    public int getChildCount()
    {
        return mChildPois.size();
    }

    private void getChildPois(final int count, final VectorNS<Poi> pois)
    {
        getChildPoisInternal(this, count, pois, 0);
    }

    /**
     * Depth-first walk that collects leaf POIs in map iteration order, loading each cluster's
     * children from the store first. The limit is checked only before adding a leaf, so later
     * nested clusters are still loaded and walked once it is reached. With count 2 and leaves A,
     * B, C the result is A and B.
     */
    private void getChildPoisInternal(final PoiCluster origin, final int count, final VectorNS<Poi> pois,
        int recursionCount)
    {
        loadChildren(false);

        for (final Poi poi : getDirectChilds())
        {
            if (poi == null)
            {
                continue;
            }

            if (poi.getType() == MetaType.POICLUSTER)
            {
                // recursionCount is 0 at the cluster getChildPois is called on; origin is used
                // only in the log message.
                if (recursionCount >= MAX_RECURSION_COUNT)
                {
                    OnyxLogger.error("getChildPois MAX_RECURSION_COUNT reached, origin: " + origin.getUuid());
                    continue;
                }

                ((PoiCluster)poi).getChildPoisInternal(origin, count, pois, recursionCount + 1);
            }
            else
            {
                // break if desired number found
                if (pois.size() >= count)
                    break;

                pois.addElement(poi);
            }
        }
    }

    public VectorNS<Poi> getChildPois(final int count)
    {
        final VectorNS<Poi> pois = new VectorNS<Poi>();
        getChildPois(count, pois);
        return pois;
    }

    /**
     * @param recursive
     *            true: load childs (poiclusters only) recursively
     */
    public void loadChildren(final boolean recursive)
    {
        if (getSourceMapObjectStore() != null)
        {
            for (final UUID childId : getDirectChildIds())
            {
                Poi childPoi = mChildPois.get(childId);
                if (childPoi == null)
                {
                    childPoi =
                        (Poi)getSourceMapObjectStore().getMapObjectReader().getMapObject(
                            childId);

                    if (childPoi == null)
                    {
                        System.out.println("Failed to load POI with ID " + childId);
                    }
                    else
                    {
                        mChildPois.put(childId, childPoi);
                    }
                }

                if (recursive
                        && childPoi != null
                        && childPoi.getType() == MetaType.POICLUSTER)
                    ((PoiCluster)childPoi).loadChildren(recursive);
            }
        }
    }

    public boolean containsPoiId(final UUID uuid)
    {
        // Checks loaded children only, so a child that has not been loaded yet reports false.
        return mChildPois.containsKey(uuid);
    }

    public boolean containsPoi(final MapObject poi)
    {
        return poi != null ? containsPoiId(poi.getUuid()) : false;
    }

    /**
     * Delegates setting the position for all levels.
     */
    @Override
    public void setPosition(GeoPoint pos)
    {
        // Stores the position without calling the superclass, then recomputes the cluster index
        // for each level from 0 upward, stopping at the first level whose index is negative. A
        // null position skips the index update but is still marked dirty.
        mPosition = pos;

        if (mPosition != null)
        {
            // update the cluster index of every level the cluster is on
            for (int level = 0; level <= ClusterAddressCalculator.getMaxClusterLevel(); level += 1)
            {
                if (getClusterIndexForLevel(level) < 0)
                    break;

                updateClusterIndexForLevelWithPosition(level, mPosition.getCoordinate());
            }
        }

        mIsPositionDirty = true;
    }

    /**
     * Collects at most three loaded children. If fewer are loaded, it fetches more by ID from the
     * store until the count passes 3, so up to four names can appear. With two loaded children,
     * two more are fetched. Fetched POIs are not put into mChildPois, and Hashtable order decides
     * the order of the names.
     */
    private void buildName(
        final PoiCluster origin,
        final StringBuilder name,
        int recursionCount)
    {
        if (name.length() >= NAME_MAX_LENGTH)
            return;

        final Hashtable<UUID, Poi> childPois = new Hashtable<UUID, Poi>();

        int count = 0;
        Iterator<Poi> it = getDirectChilds().iterator();
        while (it.hasNext() && count < 3)
        {
            final Poi poi = it.next();
            childPois.put(poi.getUuid(), poi);
            count++;
        }
        if (count < 3)
        {
            for (final UUID childId : getDirectChildIds())
            {
                if (!childPois.containsKey(childId))
                {
                    final Poi poi =
                        (Poi)getSourceMapObjectStore()
                            .getMapObjectReader()
                            .getMapObject(
                                childId);
                    if (poi != null)
                    {
                        childPois.put(poi.getUuid(), poi);
                        count++;

                        if (count > 3)
                            break;
                    }
                }
            }
        }

        it = childPois.values().iterator();
        while (it.hasNext())
        {
            final MapObject poi = it.next();

            if (poi.getType() == MetaType.POICLUSTER)
                ((PoiCluster)poi).updateName();

            if (name.length() > 0)
                name.append(", ");

            name.append(poi.getName());

            // With a limit of 50, a 60-character result is cut to 46 characters plus "...", giving
            // 49.
            if (name.length() > NAME_MAX_LENGTH)
            {
                name.delete(NAME_MAX_LENGTH - 4, name.length());
                name.append("...");
                return;
            }
        }
    }

    public void updateName()
    {
        updateName(false);
    }

    /**
     * An existing name is kept unless recalculation is forced; a cluster with no resolvable
     * children gets an empty name.
     */
    public void updateName(boolean recalculateEvenIfSet)
    {
        if (recalculateEvenIfSet || getName() == null)
        {
            final StringBuilder name = new StringBuilder();
            buildName(this, name, 0);
            setName(name.toString());
        }
    }

    @Override
    public boolean isUserPoi()
    {
        return false;
    }

    @Override
    public String toString()
    {
        // Reports visibility for levels 0 to 8 by testing for a non-negative cluster index;
        // position and direct child IDs are dereferenced without null checks.
        return "POICLUSTER [" +
               "name:" + getName() +
               ", position:" + mPosition.getCoordinate().getLatitude() + ", " + mPosition.getCoordinate().getLongitude() +
               ", cluster level visibility: " + (getClusterIndexForLevel(0) >= 0 ? "0 " : "") + (getClusterIndexForLevel(1) >= 0 ? "1 " : "") +
               (getClusterIndexForLevel(2) >= 0 ? "2 " : "") + (getClusterIndexForLevel(3) >= 0 ? "3 " : "") +
               (getClusterIndexForLevel(4) >= 0 ? "4 " : "") + (getClusterIndexForLevel(5) >= 0 ? "5 " : "") +
               (getClusterIndexForLevel(6) >= 0 ? "6 " : "") + (getClusterIndexForLevel(7) >= 0 ? "7 " : "") +
               (getClusterIndexForLevel(8) >= 0 ? "8 " : "") +
               ", direct children: " + getDirectChildIds().size() +
               ", overall children: " + getOverallChildCount() +
               ", UUID: " + getUuid() +
               ", parentId: " + getParentId() +
               "]";
    }

    @Override
    protected void printTree(int componentIndendationCount)
    {
        super.printTree(componentIndendationCount);

        // Children are loaded from the store before printing, each one indented one level deeper
        // than this cluster; a null entry prints its ID instead.
        loadChildren(false);

        Iterator<Map.Entry<UUID, Poi>> it = mChildPois.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<UUID, Poi> entry = it.next();
            Poi t = entry.getValue();
            if (t != null) t.printTree(componentIndendationCount + 1);
            else System.out.println(Poi.indentedString("POI " + entry.getKey(), componentIndendationCount + 1));
        }
    }
}
