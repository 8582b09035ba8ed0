/*
 * Holds a tile's x, y and zoom, and parses them from the last three path segments of a URL or file
 * path.
 */
package shared.onyx.net;

/**
 * The zoom, x and y of a map tile, as tile URLs name them: ".../{z}/{x}/{y}.ext".
 */
public class MapTileCoordinate
{
    private final int x, y, z;

    public MapTileCoordinate(int x_, int y_, int z_)
    {
        x = x_;
        y = y_;
        z = z_;
    }

    /** The coordinate of a tile URL or path, or null when it does not end in z/x/y.ext. */
    public static MapTileCoordinate fromUrl(String url)
    {
        if (url == null)
            return null;
        int q = url.indexOf('?');
        if (q >= 0)
            url = url.substring(0, q);
        String[] parts = url.split("/");
        if (parts.length < 3)
            return null;
        String last = parts[parts.length - 1];
        int dot = last.indexOf('.');
        if (dot >= 0)
            last = last.substring(0, dot);
        try
        {
            return new MapTileCoordinate(Integer.parseInt(parts[parts.length - 2]), Integer.parseInt(last),
                    Integer.parseInt(parts[parts.length - 3]));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
