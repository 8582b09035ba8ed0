/*
 * Contract for a paintable canvas: screen size, painting and repaint requests, and starting,
 * querying and stopping an animation.
 */
package shared.onyx.gui;

import javax.microedition.lcdui.Graphics;
import fendelor.gui.ICanvasLayer;

public interface Paintable
{
    Object getCurrentAnimation();

    int getScreenHeight();

    int getScreenWidth();

    boolean hasBg();

    boolean isAnimationRunning();

    boolean isShown();

    boolean isView();

    void onPaint(Graphics g_);

    void repaint();

    void repaint(int x, int y, int width, int height);

    void repaintAnim();

    void repaintSerially();

    void serviceRepaints();

    void setAnimation(Object animation_);

    /**
     * The layer type here is fendelor.gui.ICanvasLayer, as imported, not this package's interface.
     */
    void setAnimation(Object animation_, ICanvasLayer canvasLayer_);

    void stopAnimation();
}
