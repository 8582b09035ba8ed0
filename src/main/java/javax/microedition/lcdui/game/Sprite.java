/*
 * Holds only the eight transform codes as int constants; Image.transformMatrix turns each into a
 * rotation, a mirror or both, and rejects any other value.
 */
package javax.microedition.lcdui.game;

/**
 * The MIDP transform codes, which Image.createImage and Graphics.drawRegion take. The program
 * uses no sprite layers, only these constants.
 */
public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT90 = 7;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;
}
