/*
 * Declares access to the app's track, property, waypoint, start, search and home submenus.
 */
package fendelor.apps.common;

import fendelor.mainmenu.ISubMenu;

public interface IMenuManager 
{
    public ISubMenu getTrackMenu();
    public ISubMenu getPropertyMenu();
    public ISubMenu getWpMenu();
    public ISubMenu getStartMenu();
    public ISubMenu getSearchMenu();
    public ISubMenu getHomeMenu();
}
