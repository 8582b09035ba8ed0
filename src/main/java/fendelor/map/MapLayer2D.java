/*
 * A two-dimensional map layer that passes refresh and POI refresh requests on, and always asks for
 * the cross to be drawn.
 */
package fendelor.map;

import fendelor.apps.common.IGui;

public class MapLayer2D extends MapLayer2DBase {

    public MapLayer2D(IGui gui) throws Exception {
        super(gui);
    }

    public void refreshApp() {
        mMap.refresh();
    }

    /**
     * True only for an atlas whose current map index is 0 and whose scale is 4 or 2. Any other
     * descriptor, index or scale gives false.
     */
    public boolean isDetailScale() {
        if (mDescBase instanceof MapAtlas) {
            final MapAtlas atlas = (MapAtlas) mDescBase;
            final int curMapIdx = atlas.getCurrentMapIdx();
            if (curMapIdx == 0 &&
                    (getScale() == 4 || getScale() == 2)) {
                return true;
            }
        }
        return false;
    }


    /* (non-Javadoc)
     * @see fendelor.map.MapLayerBase#refreshPois(boolean)
     */
    public void refreshPois(final boolean allowNet) {
        if (mPoiDisplay != null) {
            mPoiDisplay.refreshPois(allowNet);
        }

    }

    /* (non-Javadoc)
     * @see fendelor.map.MapLayerBase#isCrossNeeded()
     */
    public boolean isCrossNeeded() {
        return true;
    }

}
