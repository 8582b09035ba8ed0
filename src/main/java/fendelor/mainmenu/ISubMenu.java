package fendelor.mainmenu;

/**
 * The basic interface for a (sub-)menu.
 *
 */
public interface ISubMenu {

   /**
    * Adds a command to the menu.
    * @param command 
    */
   ISubMenuItem addItem(MenuItemDef command);
   
   void updateHiddenChecks();
   
   void removeAll();

   /**
    * After a rebuild, the count decides whether the generic SOS item is added.
    */
   int getItemCount();
}
