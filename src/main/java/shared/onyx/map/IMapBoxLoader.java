/*
 * Returns a tile image for tile x, y and zoom z under a given loader configuration.
 */
package shared.onyx.map;

import javax.microedition.lcdui.Image;

public interface IMapBoxLoader {
    Image getTile(MapBoxLoaderConfig mapBoxLoaderConfig, int x, int y, int z) throws Exception;
    void init();
    void reset();
    void cancel();
}
