/*
 * Single query that a menu item definition consults to decide whether its entry should be hidden.
 */
package shared.onyx.mainmenu;

public interface IHiddenChecker
{
	boolean isHidden();
}
