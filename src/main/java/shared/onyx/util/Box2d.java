/*
 * Immutable integer rectangle; the constructor stores the corner and size exactly as passed, and
 * the getters return them.
 */
package shared.onyx.util;

/**
 * An axis-parallel rectangle: top-left corner and size.
 */
public class Box2d
{
    private final int x, y, width, height;

    public Box2d(int x_, int y_, int width_, int height_)
    {
        x = x_;
        y = y_;
        width = width_;
        height = height_;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
