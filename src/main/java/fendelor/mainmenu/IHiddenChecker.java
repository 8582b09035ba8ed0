/*
 * Decides, on each query, whether a menu item should currently be hidden.
 */
package fendelor.mainmenu;

public interface IHiddenChecker {
	boolean isHidden();
}
