/*
 * Wraps an existing submenu so that a post-processing callback runs for each newly added item
 * before any rebuild; all other calls pass straight through to the wrapped submenu.
 */
package shared.onyx.mainmenu;

import shared.onyx.util.VectorNS;
import fendelor.mainmenu.ISubMenu;
import fendelor.mainmenu.ISubMenuItem;
import fendelor.mainmenu.ISubMenuItemPostProcessor;
import fendelor.mainmenu.MenuItemDef;

public class MainMenuUtil
{
    /**
     * The adaptee always adds with rebuild off, so the callback can adjust the new entry, for
     * example by attaching commands, before the view is built. A rebuild follows only if the
     * caller asked for one, and a null callback just skips its step.
     */
    public static ISubMenu createSubMenuAdapter(final ISubMenu aAdaptee, final ISubMenuItemPostProcessor aAfterItemAddedCallback) {
        return new ISubMenu() {
            @Override
            public ISubMenuItem addItem(MenuItemDef aItem, boolean aRebuild) {
                // Example: addItem(def, true) runs adaptee.addItem(def, false), then
                // onAfterItemAdded(def, entry), then adaptee.rebuild().
                ISubMenuItem result = aAdaptee.addItem(aItem, false);
                if ( aAfterItemAddedCallback != null )
                    aAfterItemAddedCallback.onAfterItemAdded(aItem, result);
                if ( aRebuild )
                    aAdaptee.rebuild();
                return result;
            }

            @Override
            public void removeAll() {
                aAdaptee.removeAll();
            }

            @Override
            public int getItemCount() {
                return aAdaptee.getItemCount();
            }

            @Override
            public void updateHiddenChecks() {
                aAdaptee.updateHiddenChecks();
            }

            @Override
            public VectorNS<ISubMenuItem> getItems() {
                return aAdaptee.getItems();
            }

            @Override
            public void rebuild() {
                aAdaptee.rebuild();
            }
        };
    }
}
