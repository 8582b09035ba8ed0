package fendelor.map.overlay;

/**
 * Area overlay whose extent is held as an integer width and height.
 */
public class EllipseOverlay extends AArea {
	/************************************************/
	/**
	 * Area width
	 */
	public int mWidth;

	/**
	 * Area height
	 */
	public int mHeight;
}
