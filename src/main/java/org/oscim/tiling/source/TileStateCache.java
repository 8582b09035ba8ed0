/*
 * Keeps a map from tile coordinates to per-tile state, creating the state on its first lookup.
 * Marking a tile empty turns its four diagonal neighbours partial. Neighbours that were still
 * unknown but had been requested are returned so the caller can request them again. Every public
 * access locks on the hash map.
 */
package org.oscim.tiling.source;

import java.util.ArrayList;
import java.util.HashMap;

class TileStateCache {
    /**
     * Keys take the form x_y_z, the same text TileState.toString produces.
     */
    private HashMap<String, TileState> mStatesHash;
    /**
     * Counts lookups so every hundredth one triggers cleanUpOldEntries.
     */
    private int mGetCount;

    public enum ETileInfo {
        Unknown,
        Partial,
        Empty
    }

    public static class TileState {
        boolean mTileWasRequested;

        public int mX;
        public int mY;
        public int mZ;
        long mLastUsedTimeStamp;

        ETileInfo mTileInfo;

        public TileState(int x, int y, int z) {
            mX = x;
            mY = y;
            mZ = z;
            mTileInfo = ETileInfo.Unknown;
            mLastUsedTimeStamp = System.currentTimeMillis();
        }

        public boolean isEmpty() {
            return mTileInfo == ETileInfo.Empty;
        }

        public boolean isPartialOrEmpty() {
            return (mTileInfo == ETileInfo.Partial) || (mTileInfo == ETileInfo.Empty);
        }

        public String toString() {
            return "" + mX + "_" + mY + "_" + mZ;
        }
    }

    public TileStateCache() {
        mStatesHash = new HashMap<String, TileState>();
    }

    public TileState getState(int x, int y, int z) {
        synchronized (mStatesHash) {
            return getStateInternal(x, y, z);
        }
    }

    /**
     * Callers must already hold the lock on mStatesHash. getState(3, 5, 10) uses the key 3_5_10,
     * and repeated calls return the same object.
     */
    private TileState getStateInternal(int x, int y, int z) {
        mGetCount++;
        if ((mGetCount % 100) == 0) {
            cleanUpOldEntries();
        }

        String key = x + "_" + y + "_" + z;
        TileState state = mStatesHash.get(key);
        if (state == null) {
            state = new TileState(x, y, z);
            mStatesHash.put(key, state);
        }
        return state;
    }

    public void changeStateToEmpty(int xEmptyTile, int yEmptyTile, int zEmptyTile,
                                   ArrayList<TileState> tilesToReRequest) {
        // The caller's list is cleared even when the tile turns out to be empty already.
        tilesToReRequest.clear();

        synchronized (mStatesHash) {
            TileState stateObject = getStateInternal(xEmptyTile, yEmptyTile, zEmptyTile);
            // A tile already marked empty is left alone, so nothing is returned for re-request.
            if (stateObject.mTileInfo != ETileInfo.Empty) {
                stateObject.mTileInfo = ETileInfo.Empty;
                // Now loop over the four diagonal neighbour tiles
                for (int y = -1; y < 2; y += 2) {
                    for (int x = -1; x < 2; x += 2) {
                        TileState state = getStateInternal(xEmptyTile + x, yEmptyTile + y, zEmptyTile);
                        if (state.mTileInfo != ETileInfo.Empty) {
                            // Only unknown tiles that were already requested need requesting
                            // again, and they are added before becoming Partial.
                            if ((state.mTileInfo == ETileInfo.Unknown)
                                    && (state.mTileWasRequested)) {
                                tilesToReRequest.add(state);
                            }
                            state.mTileInfo = ETileInfo.Partial;
                        }
                    }
                }
            }
        }
    }

    private void cleanUpOldEntries() {
        // TODO: Implement me!
    }

    public void clear() {
        synchronized (mStatesHash) {
            mStatesHash.clear();
        }
    }
}
