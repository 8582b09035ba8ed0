/*
 * Sets how a child-view search matches classes: subclasses allowed, exact only, or exact first.
 */
package onyx.microedition.lcdui;

public enum ChildViewSearchMode
{
	NOT_EXACT,
	EXACT,
	PREFER_EXACT
}
