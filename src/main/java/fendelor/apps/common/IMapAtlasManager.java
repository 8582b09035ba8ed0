/*
 * Declares a holder of map atlas modifiers that applies them to an atlas, adds them, removes them
 * by class and notifies listeners of atlas changes.
 */
package fendelor.apps.common;

import onyx.util.notification.INotificationManager;

import fendelor.map.MapAtlas;
import fendelor.map.MapAtlasModifierBase;

public interface IMapAtlasManager {
	public void applyModifiers(MapAtlas mapAtlas);
	public void addAtlasModifier(MapAtlasModifierBase modifier);
	public void removeAtlasModifier(Class cls);
	public INotificationManager<MapAtlas> getAtlasChangeManager();
}
