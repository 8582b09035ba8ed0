/*
 * Reports a layer's Z position and whether it is closed or visible.
 */
package onyx.microedition.lcdui;

public interface ILayerPos
{
	int 	getLayerZPosition();
	
	boolean isClosed();
	
	boolean isVisible();
}
