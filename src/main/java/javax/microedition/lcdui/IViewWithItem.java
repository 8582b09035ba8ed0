package javax.microedition.lcdui;

/**
 * Implemented by item views so that a focused view can be mapped back to its Item.
 */
public interface IViewWithItem
{
	// Returns the Item this view belongs to
	Item getItem();
}
