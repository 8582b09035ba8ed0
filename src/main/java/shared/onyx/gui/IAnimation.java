/*
 * Contract for a Runnable animation bound to a Paintable canvas, which receives Graphics through
 * render and release and has alive and rendering flags and a duration mode.
 */
package shared.onyx.gui;

import javax.microedition.lcdui.Graphics;
import fendelor.gui.Paintable;

public interface IAnimation extends Runnable
{
    /**
     * Interface fields are implicitly public, static and final.
     */
    static int MODE_DURATION_FRAMES = 1;
    static int MODE_DURATION_MILLISECONDS = 2;
    static int MODE_DIRECT = 3;

    boolean isAlive();

    void setAlive(boolean alive_);

    boolean hasFrame();

    void setCanvas(Paintable canvas_);

    boolean isStopRendering();

    Runnable render(Graphics g_);

    Runnable release(Graphics g_);

    void stopRendering();

    void resetRepaintCounter();

    int getDurationMode();
}
