package shared.onyx.util;

/**
 * An axis-parallel rectangle: top-left corner and size.
 */
public class Box2d
{
    private final float x, y, width, height;

    public Box2d(float x_, float y_, float width_, float height_)
    {
        x = x_;
        y = y_;
        width = width_;
        height = height_;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
