/*
 * Scans a directory for .map files, opens each as a MapFileTileSource, and keeps them keyed by
 * lowercased file name together with their bounding boxes. Subfolders are admitted by a name rule,
 * and an optional filter narrows the scan to one file name. The least recently modified file is
 * marked as the oldest. getMapSources then returns the sources whose box meets a tile's box and
 * that pass the overridable isMapsFileAllowed hook, which also learns whether a file is the
 * oldest.
 */
package org.oscim.tiling.source;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.file.PathHelper;

import org.oscim.core.BoundingBox;
import org.oscim.tiling.TileSource;
import org.oscim.tiling.source.mapfile.MapFileTileSource;

import fendelor.io.FileIo;
import fendelor.io.FileList;
import fendelor.util.Log;

public class MultiTileFileManager {

    /**
     * One opened map file: its lowercased name, its bounding box, its open source and whether the
     * last scan marked it oldest.
     */
    public class MapsfileStruct {
        public String mFileName;
        public BoundingBox mBBox;
        public boolean mIsOldestFile;
        public MapFileTileSource mTileSource;
        
        public MapsfileStruct(String aFileName, BoundingBox aBBox, MapFileTileSource aTileSource) {
            mFileName = aFileName;
            mBBox = aBBox;
            mTileSource = aTileSource;
        }
        
        /**
         * A file without a bounding box never overlaps anything.
         */
        public boolean overlaps(BoundingBox aBbox) {
            if (null != mBBox) {
                return mBBox.intersects(aBbox);
            }
            return false;
        }
    }
    
    /**
     * Replaced as a whole by each successful scan, never edited in place.
     */
    private Hashtable<String, MapsfileStruct>mFileMap = new Hashtable<String, MapsfileStruct>();  // mapsfile name
    private MapsfileStruct mOldestMapFile;
    private String mPath;
    private String mFilter;
    
    private RandomAccessFile mIndexFile;
    
    /**
     * Only stores the settings; no file is touched until openDirectory. mFilter must not be null,
     * since openDirectory calls length on it.
     */
    public MultiTileFileManager(String aPathName, String aFilter) throws IOException {
        mPath = aPathName;
        mFilter = aFilter;
    }

    public void openDirectory(String aPathName) {
    	long time_start = System.nanoTime();
        FileList dir = null;
        try {
        	dir = new FileList(2, new String[] {aPathName}, 1) {
                protected boolean isFolderAllowed(String folderName, int max_recursion_level) {
                	boolean accept = false;
                	// With a positive max_recursion_level, only folders whose last path part
                	// starts with "vt" in any case are accepted, e.g. "VT_maps" passes and "maps"
                	// does not; otherwise every folder is accepted.
                	if (max_recursion_level > 0) {
                		String partname = FileIo.getFileFromPath(folderName);
                		accept = partname.toLowerCase().startsWith("vt");
                	}
                	else 
                		accept = true;
                	return accept;
                }        		
        	};
        }
        catch (Exception ioe) {
            // Ignore
        }
        // If listing failed, dir stays null and mFileMap keeps its previous value, which is empty
        // on the first call.
        Hashtable<String, MapsfileStruct> file_map = new Hashtable<String, MapsfileStruct>();     

        if (null != dir) {
            String filtername = null;
            // An empty filter admits every .map file; a filter such as "Berlin" admits only a file
            // named "berlin.map", compared ignoring case.
            if (mFilter.length() > 0)
                filtername = mFilter.toLowerCase() + ".map";
            
            long oldestDate = Long.MAX_VALUE;
            MapsfileStruct oldestEntry = null;
            for (int i = 0; i < dir.getFileCount(); i++) {
                FileList.FileListEntry entry = dir.getFile(i);
                String filename = entry.getFileName().toLowerCase();
                if (filename.endsWith(".map")) {
                	if (!(filtername == null || filtername != null && filtername.equalsIgnoreCase(filename)))
                		continue;
                	String mapfile = PathHelper.toLocalPath(entry.mFullFileName);
                    MapFileTileSource tilesource;
	                tilesource = new MapFileTileSource();
	                tilesource.setMapFile(mapfile);
	                TileSource.OpenResult openResult = tilesource.open();
	                if (TileSource.OpenResult.SUCCESS == openResult) {
	                    BoundingBox bbox = tilesource.getMapInfo().boundingBox;
	                    // Names are lowercased before this check, so if two folders hold a file
	                    // with the same name, only the first one found is kept.
	                    if (!file_map.containsKey(filename)) { 
	                        MapsfileStruct newEntry = new MapsfileStruct(filename, bbox, tilesource);
	                        // The strict comparison keeps the earlier file when two files have the
	                        // same modification time.
	                        if (entry.mLastModified < oldestDate) {
	                            oldestDate = entry.mLastModified;
	                            oldestEntry = newEntry;
	                        }
	                        file_map.put(filename, newEntry);
	                    }
	                }
	            }                
            }                
            if (null != oldestEntry) {
                oldestEntry.mIsOldestFile = true;    
                mOldestMapFile = oldestEntry;
            }
            // Built in a separate table and swapped in at the end, so getMapSources sees either
            // the old set or the new one.
            mFileMap = file_map;
        }
    	long time_end = System.nanoTime();
    	long time_diff = time_end - time_start;
    	// Elapsed scan time in seconds.
    	double diff = ((double)(time_diff)) / 1E9d;
    }

    
    private int getKey(int aLat, int aLon) {
        // Packs a pair into one int, e.g. getKey(52, 13) = 5200013; a latitude above 21474
        // overflows int.
        return 100000 * aLat + aLon;
    }
        
    /**
     * Finds nothing before a successful openDirectory, since mFileMap is empty before. Hashtable order is
     * unspecified, so the order of the returned sources is not defined.
     */
    public ArrayList<MapFileTileSource> getMapSources(double minLatTile, double maxLonTile, double maxLatTile, double minLonTile) {
        ArrayList<MapFileTileSource> aTS = new ArrayList<MapFileTileSource>();
        Enumeration<MapsfileStruct> elements = mFileMap.elements();
        while (elements.hasMoreElements()) {
            MapsfileStruct mf = elements.nextElement();
            // mf is compared with mOldestMapFile by identity, and the tile box is built from the
            // four values in the order the arguments were given.
            if (isMapsFileAllowed(mf.mFileName, mf == mOldestMapFile))
            	if (mf.overlaps(new BoundingBox(minLatTile, maxLonTile, maxLatTile, minLonTile))) {
            		aTS.add(mf.mTileSource);
            	}
        }
        return aTS;
    }

    
    protected boolean isMapsFileAllowed(String aFilename, boolean aIsOldest) {
        return true;
    }
        
    /**
     * Closes and logs every source; the entries stay in mFileMap, so getMapSources can still
     * return them.
     */
    public void closeTileSources() {
        Enumeration<MapsfileStruct> elements = mFileMap.elements();
        while (elements.hasMoreElements()) {
            MapsfileStruct mf = elements.nextElement();
            mf.mTileSource.close();
            Log.println("---> closed TS: " + mf.mFileName);
        }
    }


    
}
