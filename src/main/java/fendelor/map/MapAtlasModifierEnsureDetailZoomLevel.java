/*
 * Adds virtual detail zoom levels until the atlas's first map descriptor reaches a maximum OSM
 * zoom level. When merged, the larger maximum wins.
 */
package fendelor.map;

public class MapAtlasModifierEnsureDetailZoomLevel extends MapAtlasModifierBase {

    private int mMaxOsmZoomLevel;

    public MapAtlasModifierEnsureDetailZoomLevel(int maxOsmZoomLevel) {
        mMaxOsmZoomLevel = maxOsmZoomLevel;
    }

    @Override
    public boolean modifyAtlas(MapAtlas atlas) {
        boolean changed = false;

        int detailedZoomLevel = atlas.getMapDescriptor(0).getOsmZoomLevel();
        // A negative zoom level leaves the atlas unchanged.
        if (detailedZoomLevel < 0)
            return false; // must be ignored

        if (detailedZoomLevel < mMaxOsmZoomLevel) {
            // Adds one level per missing step; for example, detail zoom 16 and maximum 18 give two
            // calls.
            for (int i = detailedZoomLevel + 1; i <= mMaxOsmZoomLevel; i++) {
                atlas.addVirtualOsmDetailZoom();
            }
            changed = true;
        }
        return changed;
    }

    @Override
    public void merge(MapAtlasModifierBase existingModifier) {
        // Assumes the predecessor has the same class, which the manager guarantees by keying on
        // class name.
        MapAtlasModifierEnsureDetailZoomLevel specificModifier = (MapAtlasModifierEnsureDetailZoomLevel)existingModifier;
        if (specificModifier.mMaxOsmZoomLevel > mMaxOsmZoomLevel)
            mMaxOsmZoomLevel = specificModifier.mMaxOsmZoomLevel;
    }

    public int getMaxOsmZoomLevel() {
        return mMaxOsmZoomLevel;
    }
}
