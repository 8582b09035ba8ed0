/*
 * A plain mutable holder with public fields and no behaviour; whoever places or loads a tile
 * writes the fields directly.
 */
package fendelor.map;

import javax.microedition.lcdui.Image;

/**
 * One visible tile of a TiledMap: its column and row (1-based), its screen position and size, and
 * its image once loaded (null while loading).
 */
public class TiledView {
	public int mCol;
	public int mRow;
	public int mXPosition;
	public int mYPosition;
	public int mWidth;
	public int mHeight;
	public Image mImage;
}
