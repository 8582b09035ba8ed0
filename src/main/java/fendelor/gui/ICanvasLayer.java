/*
 * Contract for one layer of the layered canvas, which GuiMaster reaches through getTopLayer. It
 * covers painting, key and pointer input, repaint requests, size and offset, animation control,
 * and showing or hiding its displayable. Input methods return a boolean to the caller.
 */
package fendelor.gui;

import javax.microedition.lcdui.Graphics;

import onyx.microedition.lcdui.ILayerPos;

public interface ICanvasLayer extends ILayerPos {

    /**
     * Key code constants, negative like other device-specific codes.
     */
    public static final int SOFT1 = -6;
    public static final int SOFT2 = -7;

    public void paint(Graphics g);

    public boolean keyPressed(int key_code);

    public boolean keyReleased(int key_code);

    public boolean keyRepeated(int key_code);

    public int getKeyCode(int game_action);

    public int getGameAction(int key_code);

    public String getKeyName(int key_code);

    /**
     * These forms carry an index and a count besides the coordinates; the two-argument forms
     * further down take only x and y.
     */
    public boolean pointerPressed(int x, int y, int index, int count);

    public boolean pointerReleased(int x, int y, int index, int count);

    public boolean pointerDragged(int x, int y, int index, int count);

    public boolean pointerGesture(int gesture);

    public boolean hasRepeatEvents();

    public boolean hasPointerEvents();

    public boolean hasPointerMotionEvents();

    public void repaint();

    /**
     * A separate entry point next to repaint for serial repainting.
     */
    public void repaintSerially();

    public void repaint(int x, int y, int width, int height);

    public void serviceRepaints();

    // layering properties

    public Object getNativeLayer();

    public boolean contains(int x, int y);

    public boolean isTop();

    public void initSize();

    public int getOffset();

    public void setOffset(int value);

    public boolean pointerPressed(int x, int y);

    public boolean pointerReleased(int x, int y);

    public boolean pointerDragged(int x, int y);

    public boolean pointerClicked(int x, int y);

    public int getWidth();

    public int getHeight();

    public void setFullScreenMode(boolean mode);

    public void setAnimation(Object animation);

    public Object getAnimation();

    public boolean isAnimationRunning();

    public void startAnimation();

    public void stopAnimation();

    public void showDisplayable();

    public void hideDisplayable();

    public boolean isNewScreenSize();

    /**
     * Pointer speed along each axis, returned as a float.
     */
    public float pointerXSpeed();

    public float pointerYSpeed();

}
