/*
 * Maps coordinates to elevation samples held in gzip-compressed tiles of 500 by 500 one-arc-second
 * cells, each read as a 501 by 501 grid of 16-bit values. Latitude is counted down from the north
 * pole and longitude runs from 0 to 360, then both are split into a tile column/row and a sample
 * x/y. The last tile read is cached in mData and keyed by mCur_c/mCur_r, so repeated lookups
 * inside one tile read the file once. Paths come from getFilePathName, which prefers a package
 * file listed in mPkFiles. Background loads go through the inherited queue, which calls
 * getTileData and onNotifyTile.
 */
package onyx.elevation;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import fendelor.io.FileDB;
import fendelor.io.FileInputStream;
import fendelor.io.FileIo;
import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public class WorldElevationModel30 extends ElevationNetQueue implements IElevationModel {
	
	/**
	 * Tile edge in degrees: RASTER_SIZE samples times RESOLUTION, which is 500/3600 = 5/36.
	 */
	public static final double RASTER = 5.0/36.0; 
	public static final double RESOLUTION = 1/3600.0;
	/**
	 * values per row and column
	 */
	public static final int RASTER_SIZE = 500;
	/**
	 * bytes per tile
	 */	
	public static final int DATA_LEN = RASTER_SIZE * RASTER_SIZE * 2;
	public static final String PATH_EXT = "WorldElevationModel30";
	/**
	 * getFilePathName nests tiles in directories keyed by column and row divided by 100, then by
	 * 20.
	 */
	public static final int DELIMITER_1 = 100;
    public static final int DELIMITER_2 = 20;
	
	
    private VectorNS<IElevationTileListener> mListeners;

	/**
	 * Column and row of the tile in mData, meaningful only while mData is non-null.
	 */
	private int mCur_c;
	private int mCur_r;
	private byte[] mData;
	private String mElevationRootPath;
	private String mElevationPath;
	/**
	 * Set as a side effect of each getFilePathName call; null when no package file covers the
	 * tile.
	 */
	private String mPkFileName;
	
	private boolean mNetworkRetrievalEnabled=true;
	private VectorNS<String> mPkFiles = new VectorNS<String>();
	/**
	 * NET_MODE enables network retrieval. PACKAGE_MODE is never changed by setNetworkRetrievalEnabled.
	 */
	private int mFileDBMode = FileDB.NET_MODE;
	
	public int getElevation(Coordinate coord) throws Exception {
		return getElevation(coord, isNetworkRetrievalEnabled());
	}

	/**
	 * Example: longitude 10 and latitude 47.3 normalize to 10 and about 42.7. That gives tile
	 * column 72, row 307, and sample x 36000, y about 153720.
	 */
	public int getElevation(Coordinate coord, boolean useNetIO) throws Exception {
		double nLon = normalizeLon(coord.getLongitude());
		double nLat = normalizeLat(coord.getLatitude());

		int c = (int) (nLon / RASTER);
		int r = (int) (nLat / RASTER);

		double x = nLon / RESOLUTION;
		double y = nLat / RESOLUTION;
		
		// The mode is switched only for the load below and is restored in finally, even if the
		// load throws.
		boolean net=isNetworkRetrievalEnabled();
		if (net!=useNetIO)
			setNetworkRetrievalEnabled(useNetIO);
		try {
		// The file is read again only when the tile changes or the last load found nothing; a
		// failed load leaves mData null, so the next call retries.
		if (mData == null || mCur_c != c || mCur_r != r) {

			String fn = getFilePathName(mElevationPath, c, r, true,true);
			mData = getData(fn, new byte[(RASTER_SIZE + 1) * (RASTER_SIZE + 1) * 2]);
			mCur_c = c;
			mCur_r = r;
		}
		
		} finally {
		if (net!=useNetIO)
			setNetworkRetrievalEnabled(net);
		}
		
		// -1 means no tile data; getValue picks the sample nearest to x, y within the tile.
		return mData != null ? getValue(mData, x, y, RASTER_SIZE + 1) : -1;
	}

	
	public int[] getColRow(Coordinate coord) {
		double nLon = normalizeLon(coord.getLongitude());
		double nLat = normalizeLat(coord.getLatitude());

		int c = (int) (nLon / RASTER);
		int r = (int) (nLat / RASTER);
		return new int[] {c,r};
	}
	

	
	public Coordinate getCoord(int col, int row) {
		double n = row * RASTER;
		double e = col * RASTER;
		n = deNormalizeLat(n);
		e = deNormalizeLon(e);
		return new Coordinate(n,e,0);
	}

	
	public double[] getLatLonFromColRow(int c, int r) {
		double n = r * RASTER;
		double e = c * RASTER;
		n = deNormalizeLat(n);
		e = deNormalizeLon(e);
		return new double[] {n,e};
	}
	
	/**
	 * Unlike getElevation, this always uses the current network mode, and it shares the same tile
	 * cache.
	 */
	public int[] getElevationAndHeightDiff(Coordinate coord)
			throws Exception {
		double nLon = normalizeLon(coord.getLongitude());
		double nLat = normalizeLat(coord.getLatitude());
		
		int c = (int) (nLon / RASTER);
		int r = (int) (nLat / RASTER);
		
		double x = nLon / RESOLUTION;
		double y = nLat / RESOLUTION;

		if (mData == null || mCur_c != c || mCur_r != r) {
	
			String fn = getFilePathName(mElevationPath, c, r, true,true);
			mData = getData(fn, new byte[(RASTER_SIZE + 1) * (RASTER_SIZE + 1) * 2]);
			mCur_c = c;
			mCur_r = r;
		}
		int[] data;
		if (mData != null) {
			int xi = (int) x;
			int yi = (int) y;
			double dx = x - xi;
			double idx = 1 - dx;
			double dy = y - yi;
			double idy = 1 - dy;
			
			int v00 = getValue(mData, xi, yi, RASTER_SIZE + 1);
			int v10 = v00, v01 = v00, v11 = v00;
			
			// Neighbours are read only when xi+1 and yi+1 stay off a tile edge and this condition
			// holds. Otherwise all four corners equal v00, giving that value and a height
			// difference of 0.
			boolean valid_c_r = ((r == (yi + 1) / 500) || (c == (xi + 1) / 500));
			if ((((xi + 1) % 500 != 0) && (yi + 1) % 500 != 0) && valid_c_r) { 
				// inner tile values
				
				v10 = getValue(mData, xi + 1, yi, RASTER_SIZE + 1);
				v01 = getValue(mData, xi, yi + 1, RASTER_SIZE + 1);
				v11 = getValue(mData, xi + 1, yi + 1, RASTER_SIZE + 1);
			} 

			// Bilinear blend. Example: v00 100, v10 110, v01 120, v11 130 with dx and dy 0.5 give
			// va 105, vb 125, val 115 and a difference of 30.
			double va = v00 * idx + v10 * dx;
			double vb = v01 * idx + v11 * dx;
			double val = va * idy + vb * dy;
			
			int[] hmm = getMinMaxHeight(new int[] { v00, v10, v01, v11 });
			data = new int[] {(int) val, hmm[1] - hmm[0]};
		} else {
			data = null;
		}
		return data;
	}
	


	/**
	 * Paths with fewer than two coordinates are left unchanged.
	 */
	public void composePathElevations(VectorNS<Coordinate> path) {
		if (path != null)
			try {
				int size = path.size();
				if (size > 1) {
	
					for (Coordinate c : path) {
	
						float calt = c.getAltitude();
						int[] alt_and_diff = getElevationAndHeightDiff(c);
	
						int alt = alt_and_diff[0];
						int diff = alt_and_diff[1];
	
						// The model altitude replaces a zero or negative altitude, or any altitude
						// where the relief across the four samples is under 40. An exception ends
						// the loop and keeps the updates already made.
						if (calt <= 0.0f || diff < 40) {
							// change alt
							c.setAltitude(alt);
						}
					}
				}
	
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}	
	
	public String toString() {
		return this.getClass().getName();
	}	
	
	
	/**
	 * PATH_EXT is appended directly, so any separator has to come from rootPath.
	 */
	public void setRootPath(String rootPath, String rootPathPk) {
		mElevationRootPath = rootPath;
		mElevationPath=mElevationRootPath + PATH_EXT;
		if (rootPathPk != null)
			try {
				FileIo.dir2Vector(rootPathPk, mPkFiles, ".pk", ".tmp");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	}
	
	public String getTilePath(int c, int r) {
		return getFilePathName(mElevationPath, c, r, true, true);
	}
	
	/**
	 * Converts a global sample index to a tile index, e.g. x 36000 gives column 72.
	 */
	public int toCol(int x0) {
		return x0 / RASTER_SIZE;
	}
	
	public int toRow(int y0) {
		return y0 / RASTER_SIZE;
	}


	public void setNetworkRetrievalEnabled(boolean enabled) {
		// PACKAGE_MODE is kept whatever is passed, so retrieval stays off.
		if (FileDB.PACKAGE_MODE == mFileDBMode) 
			mFileDBMode=FileDB.PACKAGE_MODE;
		else
			if (enabled)
				mFileDBMode=FileDB.NET_MODE;
			else
				mFileDBMode=FileDB.FILE_MODE;
	}
	
	public boolean isNetworkRetrievalEnabled() {
		// Tests the NET_MODE bit of the current mode.
		return (mFileDBMode&FileDB.NET_MODE)!=0;
	}
	
	public int getColSize(){
		// 2592 columns by 1296 rows of 500 one-arc-second samples cover 360 by 180 degrees.
		return 360*3600/500;
	}
	
	public int getRowSize(){
		return 180*3600/500;
	}
	
	public int getTileSize(){
		return RASTER_SIZE;
	}

	public void addElevationTileListener(IElevationTileListener listener) {
		if (mListeners==null)
			mListeners = new VectorNS<IElevationTileListener>();
    	if (!mListeners.contains(listener))
    		mListeners.addElement(listener);

	}
	
	public void removeElevationTileListener(IElevationTileListener listener) {
		if (mListeners!=null)
			mListeners.removeElement(listener);
	}

	/**
	 * The returned path serves as the tile id, since breakRequestedElevationTile matches queued
	 * tiles by path.
	 */
	public String requestElevationTile(int col, int row) {
		String path=getFilePathName(mElevationPath,col,row,true,true);
		addTileInQueue(new ElevationTile(col,row,path));
		return path;
	}
	
	public byte[] getTileData(int col, int row) throws Exception {
		String tileId=getFilePathName(mElevationPath,col,row,true,true);
		return getData(tileId, null);
	}

	public byte[] getTileData(String path) throws Exception {
		return getData(path, null);
	}

	// ===========================================================
	// private
	// ===========================================================

	private int getValue(byte[] data, double x, double y, int w) {
		// Adding 0.5 before truncating rounds the in-tile offset to the nearest sample; each row
		// is w samples wide.
		int xi = (int) (0.5 + x % RASTER_SIZE);
		int yi = (int) (0.5 + y % RASTER_SIZE);
	
		int pos = (yi * w + xi) * 2;
		int v = -1;
		// skip invalid values by trying the following ones
		for (int c = 0; (v < 0 || v > 10000) && c <= 3; c++) {
			// Each sample is two bytes, low byte first, and the high byte carries the sign. Up to
			// four successive samples along the row are tried, and the last one read is returned
			// even if it is still outside 0..10000.
			v = (data[pos+1] << 8) | (data[pos ] &0xFF);
			pos += 2;
		}
		return v;
	}

	/**
	 * A package file name matches when splitting it at '_' and '.' yields at least four integer
	 * tokens. The first four are read as minimum column, minimum row, maximum column and maximum
	 * row, with inclusive bounds. Example: tokens 10, 20, 30 and 40 cover column 15, row 25.
	 */
	private String lookupPkName(String path, int c, int r) {
		StringTokenizer ts;
		String t;
		int[] bbox = new int[4];

		for (String name : mPkFiles) {
			ts = new StringTokenizer(name, "_.");
			int i = 0;
			while (ts.hasMoreTokens()) {
				t = ts.nextToken();
				try {
					bbox[i] = Integer.parseInt(t.trim());
					i++;
				} catch (Exception ex) {

				}
			}
			if (i == 4) {
				if (c >= bbox[0] && c <= bbox[2] && r >= bbox[1]
						&& r <= bbox[3])
					return name;
			}
		}
		return null;
	}

	/**
	 * Example: without a package, column 1234 and row 567 give
	 * path/12_5/61_28/elevation_1234_567.npg; when a package covers the tile, its name replaces
	 * path.
	 */
	private String getFilePathName(String path, int c, int r,
			boolean addExt, boolean lookupPk) {
		StringBuffer b = new StringBuffer();
		if (lookupPk) {
			mPkFileName = lookupPkName(path, c, r);
			if (mPkFileName != null) {
				b.append(mPkFileName);
				b.append("/");
			}
		}

		if (mPkFileName == null) {
			b.append(path);
			if (!path.endsWith("/"))
				b.append("/");
		}

		b.append((c / DELIMITER_1) + "_" + (r / DELIMITER_1) + "/");
		b.append((c / DELIMITER_2) + "_" + (r / DELIMITER_2) + "/");
		b.append(getFileName(c, r, addExt));
		return b.toString();
	}
	
	private String getFileName(int c, int r, boolean addExt) {
		StringBuffer b = new StringBuffer();
		b.append("elevation_");
		b.append(c);
		b.append("_");
		b.append(r);
		if (addExt) 
			b.append(".npg");

		return b.toString();
	}

	/**
	 * Latitude 90 maps to 0 and -90 to 180; the mapping is its own inverse, which deNormalizeLat
	 * relies on.
	 */
	private double normalizeLat(double lat) {
		return 90 - lat;
	}

	/**
	 * Western longitudes shift into the upper half, e.g. -10 becomes 350.
	 */
	private double normalizeLon(double lon) {
		if (lon >= 0.0)
			return lon;
		else
			return 360 + lon;
	}

	private double deNormalizeLat(double lat) {
		return normalizeLat(lat);
	}

	/**
	 * Inverse of normalizeLon: 350 returns to -10, and values below 180 pass through.
	 */
	private double deNormalizeLon(double lon) {
		if (lon < 180.0)
			return lon;
		else
			return -(360.0 - lon);
	}

	/**
	 * Fills data, or a new 501 by 501 by 2 buffer, until it is full or the gzip stream ends.
	 * Returns null when FileDB yields no stream, and closes the stream in every case.
	 */
	private byte[] getData(String fn, byte[] data) throws Exception {
		FileInputStream is = null;
		try {

			if (data == null)
				data = new byte[(RASTER_SIZE + 1) * (RASTER_SIZE + 1) *2];

			// .pk paths always use FileDB.PACKAGE_MODE, whatever the network setting.
			if (fn.indexOf(".pk") != -1) {
				is = FileDB.getFile(fn, null, FileDB.PACKAGE_MODE);
			} else
				is = FileDB.getFile(fn, null, mFileDBMode);

			if (is != null) {
				final GZIPInputStream in = new GZIPInputStream(is);
				int n = 0;
				int len = data.length;
				while (n < len) {
					int count = in.read(data, n, len - n);
					if (count < 0)
						break;
					n += count;
				}
			} else
				return null;
		} catch (Exception ex) {
			throw (ex);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
				}
		}
	
		return data;
	}
	

	private int[] getMinMaxHeight(int[] values) {
		// The seeds lie beyond any 16-bit sample, so the first value sets both bounds.
		int hmin = 1000000;// min max depth
		int hmax = -1000000;
		for (int i = 0; i < values.length; i++) {
			if (values[i] < hmin)
				hmin = values[i];
			if (values[i] > hmax)
				hmax = values[i];
		}
		return new int[] { hmin, hmax };
	}

	/**
	 * Called by the queue after each processed tile, failed tiles included.
	 */
	public void onNotifyTile(ElevationTile tile){
		if (mListeners == null)
			return;
		for(IElevationTileListener l:mListeners){
			l.notifyTile(tile);
		}
	}

	public void breakAllRequestedElevationTiles(boolean hardbreak) {
		breakAll( hardbreak);
	}

	public boolean hasRequestedElevationTile() {
		return hasToLoad();
	}

	public boolean breakRequestedElevationTile(String tileId) {
		return breakTile(tileId);
	}
}
