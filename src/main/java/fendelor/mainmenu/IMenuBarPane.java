package fendelor.mainmenu;

/**
 * The menu bar that a drawn sub menu list belongs to.
 */
interface IMenuBarPane {
}
