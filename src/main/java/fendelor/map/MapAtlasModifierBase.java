/*
 * Contract for atlas changes: modifyAtlas reports any change, and merge absorbs a same-class
 * predecessor.
 */
package fendelor.map;

public abstract class MapAtlasModifierBase {
    public abstract boolean modifyAtlas(MapAtlas atlas);
    public abstract void merge(MapAtlasModifierBase existingModifier);
}
