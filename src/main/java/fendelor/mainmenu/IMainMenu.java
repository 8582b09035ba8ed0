package fendelor.mainmenu;

/**
 * The basic interface for the pulldown-menu.
 *
 */
public interface IMainMenu extends IMainMenuOwnerdraw {

   /**
    * Adds a top level item with the text and the command.
    * @param item 
    */
   ISubMenu addItem(MenuItemDef item);
   
   boolean isEnabled();
   void setEnabled(boolean enabled);

   /**
    * Lets return true in case that all navigational menu items should be hidden, like:
    * - routing stuff
    * - Edit Tracks menu
    * - other stuff regarding navigational states
    */
   boolean shouldHideNavItems();

   void setBorderText(String text);
   
   /**
    * Returns the sub menu created when this def was added as a top level item.
    */
   ISubMenu getItem(MenuItemDef item);
}
