/*
 * Drawing operations beyond the base graphics calls: rotation and scaling about a centre, alpha,
 * rotated or scaled images, pen size and RGBA colour, path drawing with an optional offset, and
 * strings with an anchor, a style and an optional maximum width. A current transformation matrix
 * can be set or read, and state can be saved and restored.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Image;

import fendelor.gui.Matrix;
import fendelor.gui.Path;

public interface IGraphicsEx
{
	
	public void setRotationCentered(float angle);
	
	public void setScaleCentered(float v);
	
	public void setScaleNormal(float scaleX, float scaleY);
	
    public boolean hasAlphaSupport();

    public void setAlpha(int value);
    
    public void drawImageRotated(Image img, int x, int y, int degrees);
    
    public void drawImageScaled(Image img, int x, int y, int w, int h, boolean filter);
	
    public void setScalingCenter(int cx, int cy);

    public void clearScalingCenter();
    
    public void setFilterBitmap(boolean b);
    
    public float setPenSize(float s);
    
    public float getPenSize();
    
    public void setColor(int r, int g, int b, int a);
    
    public void drawPath(Path path);
    
    public void drawPath(Path path, int x, int y);
    
    public void drawString(String text, int x, int y, int anchor, int style);
    
    public void drawString(String text, int x, int y, int anchor, int style, int max_width);
    
    public void setCurrentTransformation(Matrix m);
    
    public Matrix getCurrentTransformation();

    public void saveState();

    public void restoreState();
}
