/*
 * Exposes a directory of map files as one TileSource. The "path" and "filter" options configure a
 * MultiTileDatabase that is created on first use and rescanned on each refreshMaps. setMapFile
 * stores both options and triggers a scan; until then getDataSource returns null. The
 * isMapsFileAllowed hook here is the one the database and file manager finally consult for each
 * file.
 */
package org.oscim.tiling.source;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.oscim.tiling.ITileDataSource;
import org.oscim.tiling.TileSource;
import org.oscim.tiling.source.mapfile.MapInfo;
import org.oscim.tiling.source.mapfile.header.MapFileHeader;
import org.oscim.tiling.source.mapfile.header.MapFileInfo;

public class MultiTileSource extends TileSource {
	private final static int INDEX_CACHE_SIZE = 64;
	private final static String READ_ONLY_MODE = "r";

	boolean experimental;

	MapFileHeader fileHeader;
	MapFileInfo fileInfo;
	File mapFile;
	RandomAccessFile mInputFile;
	
	MultiTileDatabase mDB;

    
	public void setTileRequester(ITileRequester aTileRequester) {
		if (mDB != null)
			mDB.setTileRequester(aTileRequester);
	}
	
	public boolean setMapFile(String aMapfile, String aFilter) {
        setOption("path",   aMapfile);
        // A null filter is stored as empty, which the file manager reads as accepting every .map
        // file.
        setOption("filter", aFilter == null ? "" : aFilter);
        refreshMaps();
        return true;
	}
	
    public void refreshMaps() {
        // The database is created once and reused; a failure such as a missing "path" option
        // leaves mDB null and skips the scan.
        if (mDB == null) {
            try {
                // Captured because `this` inside the anonymous subclass is the database.
                MultiTileSource source = this;
                mDB = new MultiTileDatabase(this) {
                    @Override
                    protected boolean isMapsFileAllowed(String aFilename, boolean aIsOldest) {
                        return source.isMapsFileAllowed(aFilename, aIsOldest);
                    }
                };
            } catch (IOException e1) {
                e1.printStackTrace();
                return;
            }
        }
        mDB.refreshMaps();
    }
    
    
    protected boolean isMapsFileAllowed(String aFilename, boolean aIsOldest) {
        return true;
    }

	public void closeDB() {
        if (mDB != null) {
            mDB.close();
        }
	}

	
	@Override
	public OpenResult open() {
		OpenResult result;
		if (options.containsKey("path")) {
			File file = new File(options.get("path"));
			mapFile = file;
			fileHeader = new MapFileHeader();
			result = OpenResult.SUCCESS;
		} else
			result = new OpenResult("no multi source directory set");
		return result;
	}

	@Override
	public ITileDataSource getDataSource() {
		return mDB;
	}

	@Override
	public void close() {
		fileHeader = null;
		fileInfo = null;
		mapFile = null;
		mDB.close();
		mDB = null;
	}


	public MapInfo getMapInfo() {
		return fileInfo;
	}
}
