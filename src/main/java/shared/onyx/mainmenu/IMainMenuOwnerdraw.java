/*
 * Hooks through which a host passes drawing, sizing, key and pointer events to a menu, plus a hit
 * test for screen points.
 */
package shared.onyx.mainmenu;

import javax.microedition.lcdui.Graphics;

public interface IMainMenuOwnerdraw
{
	boolean contains(int x, int y);

    boolean draw(Graphics aGraphics) throws Exception;
    int keyAction(int aKeyCode, int aAction);
    void initSize(int aWidth, int aHeight);

    boolean pointerPressed(int aX, int aY);
    boolean pointerDragged(int aX, int aY);
    /**
     * Release gets both the point where the pointer was released and the point where it was first
     * pressed.
     */
    boolean pointerReleasedChecked(int aX, int aY, int aDownX, int aDownY);

}
