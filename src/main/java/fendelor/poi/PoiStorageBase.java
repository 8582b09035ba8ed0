/*
 * Decides when a POI storage must be queried again and builds the query box from the map's scale.
 * getPois sizes a box around a center, remembers that center and an overlap distance, and hands
 * the box to the subclass's abstract getPois. requiresReload later reports true once the center
 * has moved at least that overlap distance, or once a subclass has marked the data changed.
 */
package fendelor.poi;

import javax.microedition.midlet.MIDlet;

import onyx.location.BoundingBox;
import onyx.mapobject.PoiCollection;
import onyx.util.MathUtil;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.IMap;
import fendelor.db.FileRecordEnumerationFactory;
import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public abstract class PoiStorageBase  extends FileRecordEnumerationFactory
{
    private Coordinate mCenterLocation;
	private double mLastPixel2MeterFactor;
	/**
	 * This is how far the center may move before a reload is due. It stays 2000 until the first
	 * getPois that reaches the map replaces it.
	 */
	private int mOverlapDistance = 2000;
	private boolean mChanged = false;

    protected PoiStorageBase(String displayName)
    {
        super(displayName);
    }

    public boolean requiresReload(Coordinate centerLocation)
    {
        return distanceCheck(centerLocation) || mChanged;
    }

    protected void setChanged(boolean changed)
    {
        mChanged = changed;
    }

	public double getLastPixel2MeterFactor()
	{
		return mLastPixel2MeterFactor;
	}

    public synchronized boolean getPois(boolean isDetail, Coordinate centerLocation, VectorNS<Integer> categories, PoiCollection wayPoints) throws Exception
    {
        setChanged(false);
        final double delta_grad_1km_lat = 0.009259259258;  // degrees of latitude per km
        // Longitude degrees per km grow as 1/cos(latitude), so the east-west span widens away from
        // the equator; at 60° the cosine is 0.5 and the delta doubles.
        final double delta_grad_1km_lon = delta_grad_1km_lat / Math.cos(Math.max(0.001, Math.abs((centerLocation.getLatitude() * Math.PI) / 180.0)));

        IApplication app = Application.getInstance();
        if (app != null)
        {
            IMap map = app.getMap();
            if (map != null)
            {
                float pixel2meterfactor = map.getPixe2MeterFactor();
                int clusterLevel = isDetail ? 0  : -1;
                int maxScreenDimension = MathUtil.max(MIDlet.getScreenWidth(), MIDlet.getScreenHeight());
                // The radius is the larger screen dimension in meters plus a quarter of that, with
                // a floor of 1000. For example, 800 px at 2 m per pixel gives 1600, an overlap of
                // 400 and a radius of 2000, so distDeltaLat is about 0.0185°.
                double distance = maxScreenDimension * 1 * pixel2meterfactor;
                mOverlapDistance = (int)distance / 4;
                distance += mOverlapDistance;
                if (distance < 1000.0)
                    distance = 1000.0;
                // The center is stored before the subclass query runs, while the scale is recorded
                // only after it returns.
                mCenterLocation = centerLocation;
                double distDeltaLat = (distance * delta_grad_1km_lat / 1000);
                double distDeltaLon = (distance * delta_grad_1km_lon / 1000);
                // Edges are clamped rather than wrapped, so a box reaching a pole or the ±180°
                // line is cut short.
                double lat_start = limitLat(centerLocation.getLatitude() - distDeltaLat);
                double lon_start = limitLon(centerLocation.getLongitude() - distDeltaLon);
                double lat_end = limitLat(centerLocation.getLatitude() + distDeltaLat);
                double lon_end = limitLon(centerLocation.getLongitude() + distDeltaLon);
                BoundingBox boundingBox = new BoundingBox(lon_start, lat_start, lon_end, lat_end);
                getPois(boundingBox, categories, clusterLevel, wayPoints);
                mLastPixel2MeterFactor = pixel2meterfactor;
                return true;
            }
        }
        // Without an application or map, nothing is queried and the stored center stays unchanged.
        return false;
    }

    public abstract void getPois(BoundingBox boundingBox, VectorNS<Integer> categories, int clusterLevel, PoiCollection wayPoints) throws Exception;

    public double limitLat(double lat)
    {
        if (lat < -89.9)
            lat = -89.9;
        else if (lat > 89.9)
            lat = 89.9;
        return lat;
    }

    public double limitLon(double lon)
    {
        if (lon < -179.9)
            lon = -179.9;
        else if (lon > 179.9)
            lon = 179.9;
        return lon;
    }

	private boolean distanceCheck(Coordinate centerLocation)
	{
        boolean ret = true;
        // With no stored center or a null argument the check asks for a reload; otherwise a reload
        // is due once the distance reaches mOverlapDistance.
        if (mCenterLocation != null && centerLocation != null)
		{
            int d = (int) centerLocation.distance(mCenterLocation);
			if (d < mOverlapDistance)
			{
				ret = false;
			}
		}
		return ret;
	}

}
