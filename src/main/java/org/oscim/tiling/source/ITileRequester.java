/*
 * Declares one callback that receives a tile's x, y and zoom level to invalidate.
 */
package org.oscim.tiling.source;

public interface ITileRequester {
    
    public void invalidateTile(int aX, int aY, int aZ);
    
}
