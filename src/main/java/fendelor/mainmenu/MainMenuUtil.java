/*
 * Wraps an ISubMenu so each added item is first created by the wrapped menu and then, when a
 * post-processor is given, reported to it with its definition; removing, counting and hidden-state
 * updates pass straight through.
 */
package fendelor.mainmenu;

public class MainMenuUtil {
    public static ISubMenu createSubMenuAdapter(final ISubMenu subMenu, final ISubMenuItemPostProcessor itemPostAddProcessor) {
        ISubMenu ret = new ISubMenu() {
            public ISubMenuItem addItem(MenuItemDef item) {
                ISubMenuItem subMenuItem = subMenu.addItem(item);
                // A null processor makes the adapter a plain pass-through.
                if (itemPostAddProcessor != null) {
                    itemPostAddProcessor.onAfterItemAdded(item, subMenuItem);
                }
                return subMenuItem;
            }

            public void removeAll() {
                subMenu.removeAll();
            }

            public int getItemCount() {
                return subMenu.getItemCount();
            }

            public void updateHiddenChecks() {
                subMenu.updateHiddenChecks();
            }
        };
        return ret;
    }
}
