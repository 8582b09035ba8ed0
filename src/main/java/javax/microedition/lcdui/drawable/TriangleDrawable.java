/*
 * Draws a filled, downward-pointing triangle in a fixed colour near the right edge of the canvas
 * clip area, sized from the clip height, using the MIDP-style Graphics wrapper over the Android
 * Canvas.
 */
package javax.microedition.lcdui.drawable;

import android.graphics.Canvas;
import android.graphics.Rect;

import javax.microedition.lcdui.ADrawableWithoutConstantState;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class TriangleDrawable extends ADrawableWithoutConstantState
{
    private int color;

    public TriangleDrawable(int color)
    {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas)
    {
        Graphics graphics = new Graphics(canvas, canvas.getWidth(), canvas.getHeight());
        Rect rect = canvas.getClipBounds();

        // Example: a clip height of 40 gives w = 10 and h = 10. The triangle is 20 pixels wide,
        // ending 10 pixels left of the right edge. Its flat top sits at top + 10 + 3dp, and its
        // tip is 10 pixels lower.
        int w = rect.height() / 4;
        int h = (rect.height() - w * 2) / 2;
        int y = rect.top + w + MIDlet.dpToPx(3);
        int x = rect.right - w; 

        graphics.setColor(color);
        graphics.fillTriangle(x, y,
                x - h, y + h,
                x - h * 2, y);
    }
}
