/*
 * Shows the POIs of a PoiCollection as markers in a VTM MarkerLayer and turns taps on the map into
 * POI info requests. update asks the PoiProvider for POIs, and its listener hands the collection
 * to insertPois. insertPois stores the collection, marks the POI nearest the map centre and
 * repopulates the marker layer, whose anonymous size and createItem read that same collection back
 * by index. On a click, pointerClicked finds the POI nearest the tap in geo space, maps it back to
 * pixels and, if it lies within a 30 dp radius, opens its info and consumes the event. init must
 * run before insertPois or pointerClicked, because both dereference the map and marker layer that
 * init sets.
 */
package fendelor.map;

import java.util.HashMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCluster;
import onyx.mapobject.PoiCollection;

import org.oscim.android.canvas.AndroidBitmap;
import org.oscim.core.GeoPoint;
import org.oscim.core.MapPosition;
import org.oscim.layers.marker.MarkerItem;
import org.oscim.layers.marker.MarkerLayer;
import org.oscim.layers.marker.MarkerSymbol;
import org.oscim.map.Layers;

import fendelor.apps.common.Application;
import fendelor.location.Coordinate;
import fendelor.mainmenu.IMenuCallback;
import fendelor.poi.IPoiProviderListener;
import fendelor.poi.PoiProvider;
import fendelor.util.Icons;
import shared.onyx.util.VectorNS;

/**
 * class to display POIs in a MapLayerVTM
 */
public class MapLayerVTMPois extends MapComponentAdapter implements IMenuCallback
{
    private org.oscim.map.Map                mMap;
    private MapLayerVTM                      mParent;

    private PoiCollection                    mPoiCollection;             // the POIs to display
    private VectorNS<Poi>                    mViewPois;

    private MarkerLayer                      mMarkerLayer;
    /**
     * This is an index into the list returned by mPoiCollection.getPois(), the same list
     * createItem indexes, so that item i can be drawn with the highlighted icon; -1 means no POI
     * is marked.
     */
    private int                              mPoiNearest     = -1;       // the index of the poi nearest to pressed position
    private int                              mPressedX, mPressedY;

    /**
     * The threshold is squared so it can be compared directly with a squared pixel distance, with
     * no square root; if dpToPx(30) were 90, the threshold would be 8100.
     */
    private final int                        mClickRadiusSquareThreshold = MIDlet.dpToPx(30) * MIDlet.dpToPx(30);  // squared click radius in pixels

    private Image                            mTexIDPoiGrp;                           // texture of the POI group symbol
    /**
     * Each distinct icon Image maps to one MarkerSymbol, so repeated populate calls reuse symbols
     * instead of wrapping the same bitmap again for every item.
     */
    private HashMap<Image, MarkerSymbol>     mMarkerSymbolCache = new HashMap<>();

    
    private MarkerSymbol getSymbol(Image key)
    {
        return mMarkerSymbolCache.get(key);
    }
    
    private void addSymbol(Image key, MarkerSymbol symbol)
    {
        mMarkerSymbolCache.put(key, symbol);
    }
    
    /**
     * constructor
     * @param mapComponentHost
     */
    protected MapLayerVTMPois(MapLayerVTM mapComponentHost)
    {
        super(mapComponentHost);
        mParent = mapComponentHost;
        mTexIDPoiGrp = MapSymbols.POINT_BLUE;
    }

    /**
     * initialize the POIs
     * @param map
     * @param layers
     */
    public void init(final org.oscim.map.Map map, final Layers layers)
    {
        mMap = map;

        // This symbol is the layer's default, used for any item that createItem returns without a
        // marker of its own.
        Image img = Icons.getPoiIcon(null, false);
        AndroidBitmap bmp = new AndroidBitmap(img.mBitmap);
        // The layer builds items on demand by index: populate asks size() for the count and then
        // calls createItem(i) for each index, so both must read the same POI list.
        mMarkerLayer = new MarkerLayer( map, new MarkerSymbol(bmp, MarkerSymbol.HotspotPlace.BOTTOM_CENTER) )
        {                                                          
            @Override
            public MarkerItem createItem(int i)
            {
                if(mPoiCollection != null)
                {
                    VectorNS<Poi> mViewPois;
                    mViewPois = mPoiCollection.getPois();
                    if(mViewPois != null)
                    {
                        // An index past the end or a null POI falls through to the final return
                        // null.
                        if (i < mViewPois.size()) 
                        {
                            final Poi p = mViewPois.elementAt(i);
                            if (p != null) 
                            {
                                MarkerItem item = null;
                                Image img = null;
                                Coordinate coord;
                                
                                String poiIconName = p.getIconName();
                                coord = p.getPosition().getCoordinate();
                                item = new MarkerItem("", "", new GeoPoint(coord.getLatitude(), coord.getLongitude())); 
                                int childs = p.getOverallChildCount();
                                // A plain POI with no children, no icon name and not marked
                                // nearest keeps the layer's default symbol.
                                if(childs <= 0 && mPoiNearest != i && poiIconName == null)
                                {
                                    return item;
                                }
                                // Clusters always use the group symbol; any other POI asks Icons
                                // for its named icon, in the highlighted form when it is the
                                // nearest one.
                                if(p instanceof PoiCluster)
                                {
                                    img = mTexIDPoiGrp;
                                }
                                else
                                {
                                    img = Icons.getPoiIcon(poiIconName, (mPoiNearest == i));
                                }

                                if(img != null)
                                {
                                    // A symbol is created and cached only on the first use of an
                                    // image; later items with the same image take it from the
                                    // cache.
                                    MarkerSymbol symbol = getSymbol(img);
                                    if(symbol == null)
                                    {
                                        AndroidBitmap bmp = new AndroidBitmap(img.mBitmap);
                                        symbol = new MarkerSymbol(bmp, MarkerSymbol.HotspotPlace.BOTTOM_CENTER);
                                        addSymbol(img, symbol);
                                    }
                                    
                                    if(symbol != null)
                                    {
                                        item.setMarker(symbol);
                                    }
                                    
                                }
                                return item;
                                
                            }
                        }
                    }
                }
                return null;
            }
            
            @Override
            public int size() 
            {
                if(mPoiCollection != null)
                {
                    // This also refreshes the field mViewPois, which searchNearest reads.
                    mViewPois = mPoiCollection.getPois();
                    if(mViewPois != null)
                    {
                        return mViewPois.size();   
                    }
                }
                return 0;
            }
        };
        layers.add(mMarkerLayer);
    }
    
    @Override
    public void update()
    {
        // The no-argument update allows the provider to use the network.
        update(true);
    }
    
    public void update(boolean allowNet)
    {        
        PoiProvider poiProvider = PoiProvider.getInstance();
        poiProvider.getPois(allowNet, new IPoiProviderListener() {
            
            @Override
            public void onPoisChanged(PoiCollection pois)
            {               
                    insertPois(pois);
            }
        });
        
        
    }
    
    /**
     * insert the POIs to display
     * @param pois
     */
    private void insertPois(PoiCollection pois)
    {
        // A null delivery is ignored, so the previously shown collection stays.
        if(pois == null)
            return;
        mPoiCollection = pois;
        mViewPois = mPoiCollection.getPois();

        // The nearest POI is found from the current map centre before populate, so createItem
        // already sees the new mPoiNearest when it rebuilds the items.
        MapPosition mappos = new MapPosition();
        mMap.getMapPosition(mappos);
        searchNearest(mappos.getLatitude(), mappos.getLongitude());
        mMarkerLayer.populate();
    }
    
    /**
     * search for POI nearest to given position in geo coordinates
     * @param clat
     * @param clon
     * @return Poi = nearest POI
     */
    private Poi searchNearest(double clat, double clon)
    {
        // search for POI nearest to click position
        double distMin = 1E09;

        // The distance is the squared difference in degrees, with longitude not scaled by
        // latitude, so it only ranks POIs. For example, with the centre at latitude 48.0 and a POI
        // at 48.1 on the same longitude, dist is 0.01. mPoiNearest is reset only when a list
        // exists.
        if (mViewPois != null) 
        {
            mPoiNearest = -1;
            double dlat, dlon, dist;
            for (int i = 0; i < mViewPois.size(); i++) 
            {
                Poi poi = mViewPois.elementAt(i);
                if(poi != null)
                {
                    // The scan stops at the first cluster, so it relies on the list holding plain
                    // POIs before clusters; no cluster can become the nearest.
                    if(poi.getType() == MapObject.MetaType.POICLUSTER)
                    {
                        // stop the loop as soon as we reach the clusters / after the pois
                        break;
                    }
                    dlat = clat - poi.getPosition().getCoordinate().getLatitude();
                    dlon = clon - poi.getPosition().getCoordinate().getLongitude();
                    dist = (dlat * dlat) + (dlon * dlon);
                    // The comparison is strict, so on equal distances the earlier index wins.
                    if (dist < distMin) 
                    {
                        mPoiNearest = i;
                        distMin = dist;
                    }
                }
            }
            return (mPoiNearest != -1) ? mViewPois.elementAt(mPoiNearest) : null;
        }
        return null;
    }
    
    @Override
    public void onMenuItemSelected(Object context)
    {   
    }

    @Override
    public boolean pointerPressed(int x, int y)
    {
        mPressedX = x;
        mPressedY = y;
        return(false);   // propagate pressed event to next layer
    }
    
    /**
     * inform the POIs that user clicked on the map
     * 
     * @param x
     * @param y
     * @return true if the event was consumed
     */
    public boolean pointerClicked(int x, int y) 
    {
        // The tap is converted to a geo point so that it can be compared with POI coordinates in
        // searchNearest.
        GeoPoint gp = mMap.viewport().fromScreenPoint(x, y);
        if(mPoiCollection != null)
        {
            // The list is re-read here so the search runs on the current collection, not on a
            // stale one.
            mViewPois = mPoiCollection.getPois();
        }

        double lat = gp.getLatitude();
        double lon = gp.getLongitude();
        Poi poi = searchNearest(lat, lon);
        if(poi != null)
        {
            // The result of toXyPoint is shifted by half the screen size, which treats it as
            // relative to the screen centre. For example, on a 480x800 screen an offset of (10,
            // -20) becomes pixel (250, 380).
            int[] screenPoint = mParent.toXyPoint(poi.getPosition().getCoordinate());
            screenPoint[0] += getScreenWidth() / 2;
            screenPoint[1] += getScreenHeight() / 2;
            int distToPoiSquare = 
                    (screenPoint[0] - x)*(screenPoint[0] - x) + 
                    (screenPoint[1] - y)*(screenPoint[1] - y);

            // Only a tap inside the radius opens the POI info; farther taps fall through to the
            // next layer even though a nearest POI was found.
            if(distToPoiSquare < mClickRadiusSquareThreshold)
            {
                //
                // iff the click goes to a POI
                // we do not propagate the event to 
                // the next layer
                //
    
                VectorNS<Poi> aPF = new VectorNS<Poi>();
                aPF.addElement(poi);
                Application.getInstance().getGui().showPoiInfo(aPF, false);
                // searchNearest changed mPoiNearest, so the layer is repopulated on both paths to
                // move the highlighted icon.
                mMarkerLayer.populate();
                return(true);   // stop propagation of pressed event
            }
        }
        mMarkerLayer.populate();
        return(false);      // propagate pressed event to next layer
    }

    @Override
    public int keyAction(int key, int key_code)
    {
        // the POIs layer doesn't consume the keyboard event
        return (0);
    }
    @Override
    public boolean draw(Graphics g) throws Exception
    {
        // we do not draw on the Graphics layer
        return false;
    }
    
    @Override
    public String getTxt()
    {
        return("");
    }
    
    @Override
    public boolean setDrawingScale(float scale)
    {
        return(true);
    }

}
