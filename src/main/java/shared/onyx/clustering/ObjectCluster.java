/*
 * Spatial index that groups objects by grid cell. addObject turns each of an object's points into
 * a cell address with the injected calculator and records the object in that cell's ObjectSet, so
 * an object spanning several cells is stored in each of them. getObjectInRange asks the same
 * calculator for the row starts and column span covering a box, then collects the objects of every
 * cell it visits. An object that lies in several visited cells is therefore collected once per
 * cell. The same calculator serves both adding and querying, which keeps addresses consistent
 * between them.
 */
package shared.onyx.clustering;

import java.util.Hashtable;
import java.util.Map;

import onyx.clustering.Point2d;
import onyx.location.BoundingBox;
import onyx.location.ClusterAddressSet;
import shared.onyx.util.VectorNS;

public class ObjectCluster<T extends IObjectWithCoordinate>
{
    /**
     * Keyed by cell address; an entry is created on the first object for its cell, and nothing
     * here ever removes one.
     */
    private Hashtable<Long, ObjectSet<T>> mClusterHash = new Hashtable<Long, ObjectSet<T>>();
    private IClusterAddressCalculator mClusterAddressCalculator;


    public ObjectCluster(IClusterAddressCalculator clusterAddressCalculator)
    {
        mClusterAddressCalculator = clusterAddressCalculator;
    }


    /**
     * An object whose points are null throws instead of being skipped; an empty point array adds
     * nothing.
     */
    public void addObject(T objectWithCoordinate) throws Exception
    {
        Point2d[] points = objectWithCoordinate.getPoints();
        if (points != null)
        {
            calculateClusterAddressesForPoints(mClusterHash, objectWithCoordinate, points);
        }
        else
        {
            throw new Exception("No Points? " + objectWithCoordinate);
        }
    }


    /**
     * Stops at the first object that throws; objects added before it stay in the index.
     */
    public void addObjects(VectorNS<T> overlays) throws Exception
    {
        for (T ow : overlays)
        {
            addObject(ow);
        }
    }


    /**
     * Prints debug statistics to standard output: the largest object count in any cell, and the
     * minimum, maximum and average summed point counts of the objects in a cell. With no clusters
     * the minimum stays at Integer.MAX_VALUE and the average is 0 / 0.0, which is NaN.
     */
    public void dbgShowInfo()
    {
        System.out.println("Clustercount:" + mClusterHash.size());
        int countMax = 0;
        int userObjectAllMin = Integer.MAX_VALUE;
        int userObjectAllMax = 0;
        int userObjectAllPointsAvg = 0;

        for (Map.Entry<Long, ObjectSet<T>> entry : mClusterHash.entrySet())
        {
            int count = entry.getValue().getObjects().size();


            if (count > countMax)
            {
                countMax = count;
            }


            int edCt = 0;
            for (T r : entry.getValue().getObjects())
            {
                edCt += r.getPoints().length;
            }
            if (edCt < userObjectAllMin)
            {
                userObjectAllMin = edCt;
            }
            if (edCt > userObjectAllMax)
            {
                userObjectAllMax = edCt;
            }
            userObjectAllPointsAvg += edCt;
        }
        System.out.println("Max.Object in one cluster Count: " + countMax + " Max: " + userObjectAllMax + " Min: " + userObjectAllMin + " Avg: "
                + (userObjectAllPointsAvg / (double) mClusterHash.size()));
    }


    /**
     * Results from different cells are appended with no check across cells, so the same object can
     * appear more than once.
     */
    public VectorNS<T> getObjectInRange(double latStart, double latencEnd, double lonStart, double lonEnd)
    {
        VectorNS<T> set = new VectorNS<T>();
        ClusterAddressSet addressSet = new ClusterAddressSet();
        mClusterAddressCalculator.calculateClusterAddressesForRange(latStart, latencEnd, lonStart, lonEnd, addressSet);

        // Each start value is the first cell of one row; adding delta steps through adjacent
        // columns of that row.
        for (long alpa : addressSet.mAddressStartValues)
        {
            for (long delta = 0; delta <= addressSet.mAddressRange; delta++)
            {
                // Boxes the address as a Long so the lookup matches the hashtable's key type.
                ObjectSet<T> myset = mClusterHash.get(new Long(alpa + delta));
                if (myset != null && myset.getObjects() != null)
                {
                    set.addAll(myset.getObjects());
                }
            }
        }
        return set;
    }


    public VectorNS<T> getObjectInRange(BoundingBox bb)
    {
        return getObjectInRange(bb.getLatStart(), bb.getLatEnd(), bb.getLonStart(), bb.getLonEnd());
    }


    /**
     * Only a change of address between consecutive points triggers a cluster update, so a run of
     * points inside one cell costs one lookup. The -1 start value makes the first point always go
     * through.
     */
    private void calculateClusterAddressesForPoints(Hashtable<Long, ObjectSet<T>> diff2Container, T objectWithCoordinate, Point2d[] points)
    {
        long currentClusterAddress = -1;
        for (int i = 0; i < points.length; i++)
        {
            Point2d pt = points[i];
            long clusterAddress = mClusterAddressCalculator.calculateClusterAddress(pt.y, pt.x);
            if (clusterAddress != currentClusterAddress)
            {
                addOverlayToCluster(diff2Container, clusterAddress, objectWithCoordinate, i == 0);
                currentClusterAddress = clusterAddress;
            }
        }
    }


    /**
     * For the first point, hasToBeAdded skips the linear contains scan. For later points the scan
     * keeps an object from being listed twice in a cell its path revisits.
     */
    private void addOverlayToCluster(Hashtable<Long, ObjectSet<T>> diff2Container, long clusterAddress, T objectWithCoordinate, boolean hasToBeAdded)
    {
        ObjectSet<T> hset = diff2Container.get(new Long(clusterAddress));
        if (hset == null)
        {
            // first object for this cluster
            ObjectSet<T> newSet = new ObjectSet<T>();
            diff2Container.put(clusterAddress, newSet);
            newSet.getObjects().addElement(objectWithCoordinate);
        }
        else
        {
            if (hasToBeAdded || (!hset.getObjects().contains(objectWithCoordinate)))
            {
                hset.getObjects().addElement(objectWithCoordinate);
            }
        }
    }
}
