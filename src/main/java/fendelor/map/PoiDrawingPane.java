/*
 * Draws the points of interest delivered by the POI provider onto the map, picks the one nearest
 * the view centre as the current waypoint, and turns taps into POI detail views. The provider
 * callback hands each new collection to the private initAnchor, which stores it in the static
 * fields shared by every instance, finds the nearest plain POI and updates the info pane. draw
 * then paints every POI, with the current one last. A bounding box of the rotated screen, rebuilt
 * on rotation, size and scale changes, decides which icons are skipped. pointerPressed records the
 * nearest tapped POI index and pointerClicked acts on that stored index.
 */
package fendelor.map;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.mapobject.GeoPoint;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi;
import onyx.mapobject.PoiCollection;
import onyx.platform.Platform;
import onyx.util.MathUtil;

import fendelor.apps.common.Application;
import fendelor.apps.common.IinfoPane;
import fendelor.gui.AlertBox;
import fendelor.gui.GraphicsEx;
import fendelor.gui.doc.Document;
import fendelor.lang.StringTable;
import fendelor.mainmenu.IMenuCallback;
import fendelor.poi.IPoiProviderListener;
import fendelor.poi.PoiProvider;
import fendelor.track.TrackClipping;
import fendelor.util.AffineTransform;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;
import shared.onyx.util.VectorNS;

public class PoiDrawingPane extends MapComponentAdapter implements IMenuCallback, IPropertyListener
{

    private static final String PROPERTY_POI_SIZE = "endpoint.size";

    public static final String PROPERTY_WAYPOINT_SHOW_DISCTANCE = "wpt.show_distance";

    /**
     * Holds the size property value plus one, set in propertyChanged.
     */
    public static int PoiSize;
    protected int[] mRange = new int[2];
    protected int mCurrentNaviPointIdx = -1;
    protected static PoiCollection mPoiTrack;
    /**
     * Scratch buffer passed to transform in drawPoi, reused for every POI so no array is allocated
     * per icon.
     */
    protected int[] mXY = new int[2];
    protected TrackClipping mTrackClipping = new TrackClipping();

    /**
     * Static, so all instances share it; initAnchor replaces it with the provider's list, or with
     * null when the collection has no list.
     */
    protected static VectorNS<Poi> mViewPoints = new VectorNS<Poi>();

    /**
     * A radius in pixels despite the name; getClickedPoiIndex divides it by the scale and squares
     * it before comparing.
     */
    private final int mClickRadiusSquareThreshold = MIDlet.dpToPx(30);
    private Image mPoiImage;
    private Image mPoiImageSelected;
    private int mPoiImageOffsetX;
    private int mPoiImageOffsetY;
    private boolean mEnabledInfoTxt;
    /**
     * Given a rotation only on the iPhone platform, and used only to compute the culling box.
     */
    private AffineTransform mRotateDrawBoxXY = new AffineTransform();
    private float[] tmpPoint = new float[2];
    /**
     * Extents of the culling box; updateClippingArea resets them to extreme values before the
     * screen corners widen them again.
     */
    private int mDrawBoxStartX;
    private int mDrawBoxStartY;
    private int mDrawBoxEndX;
    private int mDrawBoxEndY;
    private int mRotationAngle;
    /**
     * Stores the configured distance already squared; the default 300 becomes 90000, matching the
     * squared distances compared in isWaypointWithinReach.
     */
    private int mWaypointDistanceM;

    /**
     * Bridges the provider callback to the private initAnchor that rebuilds the waypoint state.
     */
    private IPoiProviderListener poisUpdated = new IPoiProviderListener()
    {
        @Override
		public void onPoisChanged(PoiCollection pois)
        {
            initAnchor(pois);
        }
    };

    /**
     * Remembers the clicked POI between pointerPressed and pointerClicked
     */
    private int mPoiIndexForPointerPressed;

    /**
     * Constructor.
     */
    public PoiDrawingPane(IMapComponentHost mapComponentHost)
    {
        super(mapComponentHost);
        try
        {
            // Each property is registered with a default and then read at once through
            // propertyChanged, so the fields hold values before any later change callback; a
            // failure is only logged and leaves the fields at zero.
            setEnabled(true);
            PropertyManagerMe.getInstance().setPropertyTypeInfo(
            PROPERTY_WAYPOINT_SHOW_DISCTANCE, "300", new PropertyTypeInfo(4, 3, 2, StringTable.mTrackProp_WaypointDistance, StringTable.mTrackProp_WaypointDistance_Desc,
            PropertyTypeInfo.NoValidator, this));
            propertyChanged(PROPERTY_WAYPOINT_SHOW_DISCTANCE);
            PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_POI_SIZE, "1", new PropertyTypeInfo(4, 3, 2, StringTable.mPropNavigationPoiSize, StringTable.mPropNavigationPoiSizeInfo, new PropertyValidatorChoice(StringTable.mPropPoiSizeOptions), this));
            propertyChanged(PROPERTY_POI_SIZE);
        }
        catch (Exception ex)
        {
            Log.logErrorNoUi("PoiDrawingPane creation failed " + ex);
        }
    }

    /**
     * Rotates one screen corner and widens the culling box to include it; calling it for all four
     * corners gives the axis-aligned box that encloses the rotated screen.
     */
    private void rotateAndApplyPoint(int x, int y)
    {
        tmpPoint[0] = x;
        tmpPoint[1] = y;
        mRotateDrawBoxXY.transform(tmpPoint, 0, tmpPoint, 0, 1);

        if (tmpPoint[0] < mDrawBoxStartX)
            mDrawBoxStartX = (int) tmpPoint[0];
        if (tmpPoint[0] > mDrawBoxEndX)
            mDrawBoxEndX = (int) tmpPoint[0];
        if (tmpPoint[1] < mDrawBoxStartY)
            mDrawBoxStartY = (int) tmpPoint[1];
        if (tmpPoint[1] > mDrawBoxEndY)
            mDrawBoxEndY = (int) tmpPoint[1];
    }

    /**
     * The angle is always kept for rotating icons in drawPoi, but the box transform changes only
     * on the iPhone platform; the box is rebuilt either way.
     */
    synchronized public void setRotation(int angle)
    {
        mRotationAngle = angle;
        if (Platform.Instance.isIphone())
            mRotateDrawBoxXY.setToRotation((float) Math.toRadians(angle), getScreenWidth() / 2, getScreenHeight() / 2);
        updateClippingArea();
    }

    private void updateClippingArea()
    {
        // Starting at the extreme values lets the first corner set both the minimum and maximum of
        // each axis.
        mDrawBoxStartX = Integer.MAX_VALUE;
        mDrawBoxStartY = Integer.MAX_VALUE;
        mDrawBoxEndX = Integer.MIN_VALUE;
        mDrawBoxEndY = Integer.MIN_VALUE;
        final int screenHeight = this.getScreenHeight();
        final int screenWidth = this.getScreenWidth();
        this.rotateAndApplyPoint(0, 0);
        this.rotateAndApplyPoint(screenWidth, 0);
        this.rotateAndApplyPoint(screenWidth, screenHeight);
        this.rotateAndApplyPoint(0, screenHeight);
    }

    @Override
    public void initSize()
    {
        super.initSize();
        updateClippingArea();
    }

    @Override
    public void propertyChanged(String name) throws Exception
    {
        if (name.equals(PROPERTY_WAYPOINT_SHOW_DISCTANCE))
        {
            mWaypointDistanceM = PropertyManagerMe.getInstance().getPropertyInt(name);
            // Squaring once here avoids a square root on every comparison; 300 m is stored as
            // 90000.
            mWaypointDistanceM *= mWaypointDistanceM; // comparing with squared values
        }
        else if (name.equals(PROPERTY_POI_SIZE))
        {
            // The stored choice starts at zero, so choice 1 gives PoiSize 2; Icons.reset drops
            // cached icons so they are rebuilt at the new scale factor.
            PoiSize = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_POI_SIZE) + 1;
            Platform.Instance.setIconScaleFactor(getPoiScale());
            Icons.reset();
        }
    }

    @Override
    public boolean setDrawingScale(float scale)
    {
        // A new drawing scale changes the visible area, so the culling box has to follow.
        setDrawingScaleImpl(scale);
        updateClippingArea();
        return true;
    }

    public void updateMapDescriptor(MapDescriptor mapdesc)
    {
    }

    private Poi getCurrentWaypoint()
    {
        // Returns null when no waypoint is selected or when the index points past a list that has
        // since shrunk.
        return (mCurrentNaviPointIdx >= 0 && mViewPoints.size() > mCurrentNaviPointIdx) ? mViewPoints.elementAt(mCurrentNaviPointIdx) : null;
    }

    @Override
    public void initAnchor()
    {
        // The result comes back through poisUpdated, which runs the private initAnchor with the
        // new collection.
        PoiProvider.getInstance().getPois(true, poisUpdated);
    }

    private boolean mDisplayCurrentPoiInInfoPane = true;

    public void setDisplayCurrentPoiInInfoPane(boolean f)
    {
        mDisplayCurrentPoiInInfoPane = f;
    }

    private void initAnchor(PoiCollection track)
    {
        try
        {
            // Reapplying the stored angle recomputes the culling box before the new list is used.
            setRotation(mRotationAngle);
            mPoiTrack = track;
            IinfoPane infoPane = Application.getInstance().getInfoPane();
            if (mPoiTrack.getPois() != null)
            {
                mViewPoints = mPoiTrack.getPois();

                int minDis = Integer.MAX_VALUE;
                int minPos = -1;
                Poi minPoi = null;
                final int limit = mViewPoints.size();
                int xcenterScreen = mXCenter;
                int ycenterScreen = mYCenter;

                // On the iPhone platform the screen centre is divided by the drawing scale to get
                // map pixels, e.g. a centre at 400 with scale 2 becomes 200 before the anchor is
                // added.
                if (Platform.Instance.isIphone())
                {
                    float scale = getDrawingScaleImpl();
                    xcenterScreen = (int) (xcenterScreen / scale);
                    ycenterScreen = (int) (ycenterScreen / scale);
                }
                final int xcenterWorld = getXAnchor() + xcenterScreen;
                final int ycenterWorld = getYAnchor() + ycenterScreen;
                // Linear scan for the POI nearest the world centre; calcDis values are used as
                // squared distances here and in isWaypointWithinReach.
                for (int i = 0; i < limit; i++)
                {
                    Poi poi = mViewPoints.elementAt(i);
                    if (poi == null)
                    {
                        continue;
                    }
                    // Only entries before the first cluster are considered; the scan stops there.
                    if (poi.getType() == MapObject.MetaType.POICLUSTER)
                        break;
                    final int distance = MathUtil.calcDis(xcenterWorld, ycenterWorld, poi.getPosition().mPixelPosX, poi.getPosition().mPixelPosY);
                    if (distance < minDis)
                    {
                        if (minPoi != null)
                        {
                            int p2pdistance = MathUtil.calcDis(minPoi.getPosition().mPixelPosX, minPoi.getPosition().mPixelPosY, poi.getPosition().mPixelPosX, poi.getPosition().mPixelPosY);
                            // A POI named END within a squared distance of 400 (20 px) of the
                            // current best does not replace it, so an end marker lying on top of
                            // another point is not picked.
                            if (p2pdistance < 400 && poi.getName() != null && poi.getName().equals("END"))
                                continue;
                        }
                        minDis = distance;
                        minPos = i;
                        minPoi = poi;
                    }
                }

                if (minPos >= 0)
                {
                    if (isWaypointWithinReach(minDis))
                    {
                        mCurrentNaviPointIdx = minPos;
                        Poi cpoi = getCurrentWaypoint();
                        // show distance from current position
                        int distanceM = (int) (Application.getInstance().getMap().getLocation().distance(cpoi.getPosition().getCoordinate()) / 10.0 + 0.5) * 10;
                        String distanceStr;
                        if (distanceM > 1000)
                            distanceStr = new StringBuilder().append(" (").append(distanceM / 1000.0).append("km)").toString();
                        else
                            distanceStr = new StringBuilder().append(" (").append(distanceM).append("m)").toString();
                        if (mDisplayCurrentPoiInInfoPane && infoPane != null)
                        {
                            String categoryName = cpoi.getCategoryName();
                            if (categoryName != null)
                                categoryName = new StringBuilder().append(" |").append(categoryName).append("| ").toString();
                            else
                                categoryName = "";
                            infoPane.setText(new StringBuilder().append(cpoi.getResolvedName()).append(categoryName).append(distanceStr).toString(), 1);
                            mEnabledInfoTxt = true;
                        }
                    }
                    else
                    {
                        mCurrentNaviPointIdx = -1;
                    }
                }
                else
                {
                    mCurrentNaviPointIdx = -1;
                }
            }
            else
            {
                mViewPoints = null;
                mCurrentNaviPointIdx = -1;
            }
            // The text is cleared only when this pane set it, so text from other sources stays;
            // the button is removed whenever there is no current waypoint.
            if (mCurrentNaviPointIdx < 0 && infoPane != null)
            {
                if (mEnabledInfoTxt)
                {
                    infoPane.setText(null, 1);
                    mEnabledInfoTxt = false;
                }
                infoPane.removeButton();
            }
            Application.getInstance().getMap().repaintApp();
        }
        catch (Exception e)
        {
            // Any exception is only logged, so fields set before the failure keep their new
            // values.
            Log.logErrorNoUi("PoiDrawingPane.iniAnchor", e);
        }
    }

    @Override
    public boolean draw(Graphics g)
    {
        return draw(g, -1, -1);
    }

    /**
     * An ax of -1 means "use the pane's own anchor"; ay is then taken from the anchor too,
     * whatever was passed.
     */
    public boolean draw(Graphics g, int ax, int ay)
    {
        if (Platform.Instance.isIphone())
            g = getScaledGraphics(g);
        if (ax == -1)
        {
            ax = this.getXAnchor();
            ay = this.getYAnchor();
        }
        if (mViewPoints != null)
        {
            try
            {
                final int limit = mViewPoints.size();
                if (limit == 0)
                    return false;
                // Drawing works on a local reference and its element array, so a new list stored
                // in the static field partway through does not change this pass.
                final VectorNS<Poi> pointsVec = mViewPoints;
                Object[] ps = pointsVec.getAllElements();
                GraphicsEx.setAntiAlias(g, true);
                g.setColor(0xffffffff);
                Poi cpoi = null;
                if (mCurrentNaviPointIdx >= 0 && mCurrentNaviPointIdx < limit)
                    cpoi = (Poi) ps[mCurrentNaviPointIdx];
                // Drawing from the end means earlier list entries land on top; the current
                // waypoint is skipped here and drawn last so it covers all others.
                for (int i = limit - 1; i >= 0; i--)
                {
                    Poi poi = (Poi) ps[i];
                    if (poi != cpoi)
                    {
                        this.drawPoi(g, false, poi.getOverallChildCount(), poi.getIconName(), poi.getPosition().mPixelPosX - ax, poi.getPosition().mPixelPosY - ay);
                    }
                }
                if (cpoi != null)
                    this.drawPoi(g, true, cpoi.getOverallChildCount(), cpoi.getIconName(), cpoi.getPosition().mPixelPosX - ax, cpoi.getPosition().mPixelPosY - ay);
            }
            catch (Exception e)
            {
            }
            finally
            {
                // Antialiasing is switched back off even if drawing throws.
                GraphicsEx.setAntiAlias(g, false);
            }
        }
        // Reports false whether or not anything was drawn.
        return false;
    }

    /**
     * Fills a 4 dp circle at the cluster position in a semi-transparent colour, then restores
     * white for the next drawing call.
     */
    private void drawPoiCluster(Graphics g, int px, int py, int count)
    {
        int startRadius;
        if (count > 100)
            startRadius = MIDlet.dpToPx(20);
        else
            startRadius = MIDlet.dpToPx(4);
        int endRadius = MIDlet.dpToPx(60);
        float rel = count / 6000.0f;
        if (rel > 1.0f)
            rel = 1.0f;
        int r = (int) (startRadius + (endRadius - startRadius) * rel);
        g.setColor(0x901E2E77);
        g.fillCircle(px, py, MIDlet.dpToPx(4));
        g.setColor(0xffffffff);
    }

    /**
     * Maps a POI point to screen coordinates, skips it if its icon rectangle misses the culling
     * box, and otherwise draws a cluster mark or its rotated icon; returns whether it drew.
     */
    private boolean drawPoi(Graphics g, boolean selected, int childCount, String poiIconName, int px, int py)
    {
        boolean poiDrawed = false;
        mXY[0] = px;
        mXY[1] = py;
        transform(mXY);
        final int i = mXY[0];
        final int i1 = mXY[1];
        int imgWidth = 0;
        int imgHeight = 0;
        // Before the first icon is loaded the width, height and offsets are zero, so the first
        // visibility test uses the bare point.
        if (mPoiImage != null)
        {
            imgWidth = mPoiImage.getWidth();
            imgHeight = mPoiImage.getHeight();
        }
        final int px0 = i - mPoiImageOffsetX;
        final int py0 = i1 - mPoiImageOffsetY;
        // The icon rectangle starts at the point minus the anchor offset; it is drawn if it
        // overlaps the box at all, and a selected POI is always drawn.
        if ((px0 + imgWidth > mDrawBoxStartX && py0 + imgHeight > mDrawBoxStartY && px0 < mDrawBoxEndX && py0 < mDrawBoxEndY) || selected)
        {

            // Loads the default icons lazily. Fallback map symbols are centred on the point, while
            // provider icons are anchored at 90 % of their height so their lower tip marks the
            // location.
            if (mPoiImage == null)
            {
                mPoiImage = Icons.getPoiIcon((String) null, false);
                mPoiImageSelected = Icons.getPoiIcon((String) null, true);
                if (mPoiImage == null)
                {
                    mPoiImage = MapSymbols.POINT_RED;
                    mPoiImageSelected = MapSymbols.POINT_BLUE;
                    mPoiImageOffsetX = mPoiImage.getWidth() / 2;
                    mPoiImageOffsetY = mPoiImage.getHeight() / 2;
                }
                else
                {
                    mPoiImageOffsetX = mPoiImage.getWidth() / 2;
                    mPoiImageOffsetY = (int) (mPoiImage.getHeight() * 0.9);
                }
            }

            if (childCount > 1)
                drawPoiCluster(g, i, i1, childCount);
            else
            {
                Image imageToDrawPoi = Icons.getPoiIcon(poiIconName, selected);
                // The scaling centre and rotation pivot are the POI's screen point, so the icon
                // scales and turns around its anchor.
                GraphicsEx.setScalingCenter(g, i, i1);
                g.drawImageRotated(imageToDrawPoi, px0, py0, i, i1, mRotationAngle);
            }
            poiDrawed = true;
        }
        // Cleared on every path, including when the POI was culled.
        GraphicsEx.clearScalingCenter(g);
        return poiDrawed;
    }

    @Override
    public String getTxt()
    {
        return "";
    }

    @Override
    public int keyAction(int key, int key_code)
    {
        return 0;
    }

    public void finish()
    {
    }

    public PoiCollection getTrack()
    {
        return mPoiTrack;
    }

    @Override
    public boolean useMapAnchor()
    {
        return false;
    }

    /**
     * Checks whether the nearest waypoint is close enough to be shown as current waypoint.
     * 
     * @return true if the squared distance is within the configured waypoint distance
     */
    private boolean isWaypointWithinReach(final int distance_square_px)
    {
        // While the navigation Y offset is non-zero, no waypoint is in reach and the current index
        // is reset.
        boolean z = true;
        if (MapComponentAdapter.mNavYOffset != 0)
        {
            mCurrentNaviPointIdx = -1;
            z = false;
        }
        else if (distance_square_px >= 1600)
        { // 40px on screen
            double pixel_factor = 1.0;
            if (mDesc != null)
                pixel_factor = mDesc.getDetail().mPixelMeterFactor; // convert pixel to meters
            int distance_square_m = (int) (distance_square_px * pixel_factor * pixel_factor);
            if (distance_square_m > mWaypointDistanceM)
                z = false;
        }
        return z;
    }

    /**
     * Opens the POI's document asynchronously if it has a URL and returns true; otherwise shows
     * its name and coordinate in an alert and returns false, as it does for a null POI or on
     * failure.
     */
    public static boolean requestShowWaypoint(Poi poi)
    {
        boolean z = true;
        if (poi != null)
        {
            try
            {
                String doc_url = poi.getDocumentUrl();
                if (doc_url != null)
                {
                    Document.buildAndShowDocumentAsync(doc_url, 1, null, "");
                    return z;
                }
                AlertBox.showInfo2(poi.getResolvedName(), poi.getPosition().getCoordinate().toTab());
            }
            catch (Exception e)
            {
                Log.logErrorNoUi(StringTable.mError_0150, e);
            }
        }
        return false;
    }

    public boolean requestShowWaypoint()
    {
        return requestShowWaypoint(getCurrentWaypoint());
    }

    @Override
    public void onMenuItemSelected(Object context)
    {
        requestShowWaypoint();
    }

    /**
     * Called from pointerPressed-handler.
     * 
     * @return true if any object was selected, otherwise false
     */
    @Override
    public boolean pointerPressed(int x, int y)
    {
        // Stores the index nearest to the press so pointerClicked can act on it; -1 means nothing
        // was hit.
        mPoiIndexForPointerPressed = getClickedPoiIndex(x, y);
        return mPoiIndexForPointerPressed >= 0;
    }

    /**
     * Called from pointerClicked-handler
     * 
     * @return true if any object was selected, otherwise false
     */
    public boolean pointerClicked(int x, int y)
    {
        // Uses the index stored by pointerPressed, not the click coordinates.
        int clickedPoiIdx = mPoiIndexForPointerPressed;
        boolean z = clickedPoiIdx >= 0;
        if (z)
        {
            mCurrentNaviPointIdx = clickedPoiIdx;
            // Marks the tapped POI as the current waypoint and shows it together with its close
            // neighbours.
            Application.getInstance().getGui().showPoiInfo(findNearPois(mViewPoints.elementAt(clickedPoiIdx)), false);
            mPoiIndexForPointerPressed = 0;
        }
        return z;
    }

    /**
     * find pois in the closest vicinity of a given poi
     * 
     * @param poi poi to search its neighbours for
     * @return a set of closest pois, or a null reference if a poi is null or has null reference to its location
     */
    private VectorNS<Poi> findNearPois(Poi poi)
    {
        // scale and screen anchors
        PoiCollection nearPois = new PoiCollection();
        // The anchor offsets are subtracted from both points, so they cancel out and only the
        // scale affects the distance test.
        int scale = getScale();
        int anchorX = getXAnchor();
        int anchorY = getYAnchor();
        // check the parameter
        if (poi != null)
        {
            GeoPoint p = poi.getPosition();
            if (p != null)
            {
                // get a reference poi position
                int refX = poi.getPosition().mPixelPosX - anchorX;
                int refY = poi.getPosition().mPixelPosY - anchorY;
                // set up a distance treshold
                int pixelTreshold = MIDlet.dpToPx(15);
                int pixelTresholdSquare = pixelTreshold * pixelTreshold;
                // find pois that are closest the the reference poi,
                // they must be closer than a distance treshold
                for (int i = 0; i < mViewPoints.size(); i++)
                {
                    Poi npoi = mViewPoints.elementAt(i);
                    if (npoi.getType() == MapObject.MetaType.POICLUSTER)
                        break;
                    int d = MathUtil.calcDis(refX, refY, npoi.getPosition().mPixelPosX - anchorX, npoi.getPosition().mPixelPosY - anchorY);
                    if (d * scale < pixelTresholdSquare)
                    {
                        nearPois.addPoi(npoi);
                    }
                }
                // return results (this can be a set of one - the reference poi)
                return nearPois.getPois();
            }
        }
        return null;
    }

    private int getClickedPoiIndex(int x, int y)
    {
        int clickedPOIIndex = -1;
        int minDistPoiClick = Integer.MAX_VALUE;
        int scale = getScale();
        int width = getScreenWidth() / 2;
        int height = getScreenHeight() / 2;
        // Undoes a zoom about the screen centre: with scale 2 and half-width 240, x = 300 maps to
        // (300 + 240) / 2 = 270.
        int xTransformed = (x - (1 - scale) * width) / scale;
        int yTransformed = (y - (1 - scale) * height) / scale;
        float drawingScale = 1.0f;
        if (Platform.Instance.isIphone())
            drawingScale = getDrawingScaleImpl();
        // the y position of the clicked point needs an y offset because of the image, because
        // the click area is in the lower middle where the cursor is
        int yShift = 0;
        // The shift is minus half the icon height divided by the scale, so the nearest-point test
        // aims at the icon body above its anchor rather than the anchor point.
        if (mPoiImage != null)
            yShift = mPoiImage.getHeight() * -1 / 2 / scale;
        for (int i = 0; mViewPoints != null && i < mViewPoints.size(); i++)
        {
            Poi poi = mViewPoints.elementAt(i);
            if (poi.getType() == MapObject.MetaType.POICLUSTER)
                break;
            int currentPoiX = (int) ((poi.getPosition().mPixelPosX - getXAnchor()) * drawingScale);
            int currentPoiY = (int) ((poi.getPosition().mPixelPosY - getYAnchor()) * drawingScale + yShift);
            int distanceClickPoi = MathUtil.calcDis(xTransformed, yTransformed, currentPoiX, currentPoiY);
            if (distanceClickPoi < minDistPoiClick)
            {
                minDistPoiClick = distanceClickPoi;
                clickedPOIIndex = i;
            }
        }
        // The click radius is divided by the scale and then squared; a nearest POI at or beyond
        // that squared distance counts as no hit.
        int a = mClickRadiusSquareThreshold / scale * (mClickRadiusSquareThreshold / scale);
        if (minDistPoiClick >= a)
            clickedPOIIndex = -1;
        return clickedPOIIndex;
    }

    /**
     * The argument is ignored; this reloads through the provider exactly as initAnchor does.
     */
    public void refreshPois(boolean allowNetwork)
    {
        initAnchor();
    }

    private static double getPoiScale()
    {
        double ret = 0f;
        try
        {
            int val = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_POI_SIZE);
            // Choices 0, 1 and 2 give icon scales 0.75, 1.0 and 1.25; any other value, or a
            // failure reading the property, gives 0.
            switch (val)
            {
                case 0:
                    ret = 0.75f;
                    break;
                case 1:
                    ret = 1.0f;
                    break;
                case 2:
                    ret = 1.25f;
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }
}
