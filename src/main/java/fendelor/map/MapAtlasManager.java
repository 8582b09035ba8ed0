/*
 * Holds atlas modifiers, one per concrete class keyed by class name. It applies all of them to an
 * atlas and tells listeners once when at least one reports a change. A failure in one modifier is
 * logged, and the remaining modifiers still run. Hashtable iteration means the modifiers run in no
 * fixed order.
 */
package fendelor.map;

import java.util.Hashtable;

import onyx.util.notification.INotificationManager;
import onyx.util.notification.MultiListener;

import fendelor.apps.common.IMapAtlasManager;
import fendelor.util.Log;

public class MapAtlasManager implements IMapAtlasManager {

    private Hashtable<String, MapAtlasModifierBase> modifiers = new Hashtable<String, MapAtlasModifierBase>();
    private MultiListener<MapAtlas> atlasChangeListener = new MultiListener<MapAtlas>();

    @Override
    public void addAtlasModifier(MapAtlasModifierBase modifier) {
        String key = modifier.getClass().getName();
        MapAtlasModifierBase existingModifier = modifiers.get(key);
        // A second modifier of the same class absorbs the stored one through merge, then replaces
        // it.
        if (existingModifier != null) {
            modifier.merge(existingModifier);
        }
        modifiers.put(key, modifier);
    }

    @Override
    public void removeAtlasModifier(Class modifierType) {
        // The key is the class name, so the concrete modifier class must be passed.
        modifiers.remove(modifierType.getName());
    }

    @Override
    public void applyModifiers(MapAtlas atlas) {
        try {
            int modifiedCount = 0;
            for (MapAtlasModifierBase modifier : modifiers.values()) {
                try {
                    if (modifier.modifyAtlas(atlas)) {
                        modifiedCount++;
                    }
                } catch (Exception ex) {
                    Log.logErrorNoUi("(1) Applying modifier to atlas \"" + atlas.mMapNickName + "\" failed!", ex);
                }
            }
                        
            // Listeners are notified only if some modifier returned true, and only once per call.
            if (modifiedCount > 0) {
                atlasChangeListener.notifyAllListeners(atlas);
            }
        } catch (Exception ex) {
            Log.logErrorNoUi("(2) Applying modifier to atlas \"" + atlas.mMapNickName + "\" failed!", ex);
        }
    }

    @Override
    public INotificationManager<MapAtlas> getAtlasChangeManager() {
        return atlasChangeListener;
    }
}
