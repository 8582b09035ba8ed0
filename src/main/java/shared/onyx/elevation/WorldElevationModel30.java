/*
 * Reads elevations from a global grid of gzip-compressed tiles, each 500 by 500 arcseconds, and
 * interpolates heights for single points and for paths. A coordinate is shifted so that longitude
 * runs 0 to 360 and latitude runs 0 at the north pole to 180 at the south pole, then divided into
 * a tile column and row plus an arcsecond offset. Tile paths are built from those numbers, routed
 * into a matching .pk pack when one covers the tile, and read through FileDB in net, file or
 * package mode. The last tile read is cached in mData and keyed by mCur_c and mCur_r, so
 * getElevation and getElevationAndHeightDiff share it. Tile requests go through the inherited
 * network queue, and finished tiles are passed on to the registered listeners.
 */
package shared.onyx.elevation;

import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import fendelor.io.FileDB;
import fendelor.io.FileInputStream;
import fendelor.io.FileIo;
import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;
import onyx.elevation.ElevationNetQueue;
import onyx.elevation.IElevationModel;
import onyx.elevation.IElevationTileListener;

public class WorldElevationModel30 extends ElevationNetQueue implements IElevationModel{
	
	private String mElevationRootPath;
	private String mElevationPath;
	public static final String PATH_EXT = "WorldElevationModel30";
	public static final  int RASTER_SIZE = 500;
	/**
	 * Tile side in degrees: 500/3600, about 0.1389.
	 */
	public static final  double RASTER = RASTER_SIZE/3600.0D;
	public static final double RESOLUTION = 1.0D/3600.0D;
	/**
	 * Covers 500 by 500 samples of two bytes each; the buffers add 2002 bytes, so 502002 holds the
	 * 501 by 501 samples that getValue indexes with its stride of 501.
	 */
	public static final  int DATA_LEN = RASTER_SIZE*RASTER_SIZE*2;
	
	public static final  int DELIMITER_1 = 100;
	public static final  int DELIMITER_2 = 20;
	
	private boolean mNetworkRetrievalEnabled = true;
	
	private int mFileDBMode = FileDB.NET_MODE;
	
	private VectorNS<String> mPkFiles = new VectorNS<String>();
	private String mPkFileName;
	
	private VectorNS<IElevationTileListener> mListeners;
	
	/**
	 * Cached samples of the tile at mCur_c, mCur_r; null until a read succeeds or after a tile
	 * could not be opened.
	 */
	private byte[] mData;
	
	private int mCur_c;
	private int mCur_r;
	
	public WorldElevationModel30(){}
	
	public int getElevation(Coordinate coord) throws Exception {
		return getElevation(coord, isNetworkRetrievalEnabled());
	}
	
	/**
	 * The network setting is switched only for this lookup and restored afterwards; -1 means no
	 * tile data could be read.
	 */
	public int getElevation(Coordinate coord, boolean enableNetwork) throws Exception{
		double x = normalizeLon(coord.getLongitude());
		double y = normalizeLat(coord.getLatitude());

		int c = (int)(x/RASTER);
		int r = (int)(y/RASTER);
		
		double dx = x/(RESOLUTION);
		double dy = y/(RESOLUTION);
		
		boolean enabledNetwork = isNetworkRetrievalEnabled();
		if(enabledNetwork != enableNetwork){
			setNetworkRetrievalEnabled(enableNetwork);
		}
		
		if(mData==null || mCur_c!=c || mCur_r!=r ){
			String filePath = getFilePathName(mElevationPath, c, r, true,true);
			mData = getData(filePath,new byte[DATA_LEN+2002]); //repetition
			mCur_c = c;
			mCur_r = r;
		}
		
		
		if(enabledNetwork != enableNetwork){
			setNetworkRetrievalEnabled(enabledNetwork);
		}
		
		if(mData!=null){
			return getValue(mData, dx, dy, 501);
		}
		else{
			return -1;
		}

	}

	public int[] getTileNumber(Coordinate coord){
		double x = normalizeLon(coord.getLongitude());
		double y = normalizeLat(coord.getLatitude());

		int c = (int)(x/RASTER);
		int r = (int)(y/RASTER);
		
		return new int[]{c,r};
	}
	public int[] getColRow(Coordinate coord) {
		double x = normalizeLon(coord.getLongitude());
		double y = normalizeLat(coord.getLatitude());

		int c = (int)(x/RASTER);
		int r = (int)(y/RASTER);
		
		return new int[]{c,r};
	}

	public void ensureDataExists(int col, int row) throws Exception {
		getData(getFilePathName(mElevationPath, col, row, true, true), null);
	}

	public Coordinate getCoord(int colNum, int rowNum){
		double lat = rowNum*RASTER;
		double lon = colNum*RASTER;
		lat = deNormalizeLat(lat);
		lon = deNormalizeLon(lon);

		return new Coordinate(lat,lon,0F);
	}
	
	public double[] getLatLonFromColRow(int colNum, int rowNum){
		double lat = rowNum*RASTER;
		double lon = colNum*RASTER;
		lat = deNormalizeLat(lat);
		lon = deNormalizeLon(lon);

		return new double[]{lat,lon};
	}
	
	/**
	 * 360*3600/500 gives 2592 tile columns.
	 */
	public int getColSize(){
		return (360*3600/RASTER_SIZE);
	}
	
	/**
	 * 180*3600/500 gives 1296 tile rows.
	 */
	public int getRowSize(){
		return (180*3600/RASTER_SIZE);
	}

	public int getTileSize(){
		return RASTER_SIZE;
	}

	/**
	 * Returns null when the tile cannot be read, otherwise the interpolated height and the spread
	 * between the highest and lowest of the four samples used.
	 */
	public int[] getElevationAndHeightDiff(Coordinate coord)throws Exception {
		double x = normalizeLon(coord.getLongitude());
		double y = normalizeLat(coord.getLatitude());

		int c = (int)(x/RASTER);
		int r = (int)(y/RASTER);
		
		double dx = x/(RESOLUTION);
		double dy = y/(RESOLUTION);
		
		String elevationRootPath = mElevationRootPath + PATH_EXT;

		
		if(mData==null || mCur_c!=c || mCur_r!=r ){
			String filePath = getFilePathName(mElevationPath, c, r, true,true);
			mData = getData(filePath,new byte[DATA_LEN+2002]); //repetition
			mCur_c = c;
			mCur_r = r;
		}
		
		
		if(mData!=null){
			int x2 = (int)dx;
			int y2 = (int)dy;

			double lx = dx-x2;
			double rx = 1-lx;
			double ly = dy-y2;
			double dy2 = 1-ly;

			//check if out of bounds
			int elev1 = getValue(mData, x2, y2, 501);
			int elev2 = elev1;
			int elev4 = elev2;
			int elev5 = elev2;

			// True when the next sample column still gives the same tile column; for example,
			// x2=1000 and c=2 give (1001)/500=2.
			boolean inbX = (c==(x2+1)/500);
			boolean inbY = (r==(y2+1)/500);
			
			boolean xNot500Multiple = (((x2+1)%500)!= 0);
			boolean yNot500Multiple = (((y2+1)%500)!= 0);
			// When the next sample falls on a tile edge, all four values stay equal to elev1, so
			// the result is elev1 and the spread is 0.
			if (xNot500Multiple && yNot500Multiple) {

				if(inbX || inbY){					
					elev2 = getValue(mData, x2+1, y2, 501);
					elev4 = getValue(mData, x2, y2+1, 501);
					elev5 = getValue(mData, x2+1, y2+1, 501);
				}
			}

			// bilinear interpolation between the four neighbouring samples
			double uY1 = rx*elev1 + lx*elev2;
			// Worked example: samples 100, 110, 120, 130 with lx=ly=0.5 give uY1=105, uY2=125 and
			// uX=115, with a spread of 30.
			double uY2 = rx*elev4 + lx*elev5;

			double uX = (uY1 * dy2) + (uY2 * ly);

			int []m = getMinMaxHeight(new int[]{elev1, elev2, elev4, elev5});
			int diff = m[1]- m[0];

			return new int[]{(int)uX,diff};
		}
		else{
			return null;
		}
	}

	/**
	 * Lists of fewer than two points are left as they are; an exception at any point is printed
	 * and leaves the remaining points unchanged.
	 */
	public void composePathElevations(VectorNS<Coordinate> points){
		try {
			if(points!=null && points.size()>1){
				for(Coordinate xyc:points){
					float z = xyc.getAltitude();
					int[] zAndDiff = getElevationAndHeightDiff(xyc);
					int elev = zAndDiff[0];
					int heightDiff = zAndDiff[1];
					// A point keeps its own altitude only when that altitude is positive and the
					// local spread is at least 40.
					if(z <= 0 || heightDiff < 40){
						xyc.setAltitude(elev);						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public String toString(){
		return this.getClass().getName();
	}
	
	/**
	 * Resets the pack list source; the names of .pk files under pkDir are added to mPkFiles for
	 * lookupPkName.
	 */
	public void setRootPath(String rootPath, String pkDir){
		mElevationRootPath = rootPath ;
		mElevationPath = FileIo.combinePath(rootPath,PATH_EXT);
		
		try {
			if(pkDir!=null){
				FileIo.dir2Vector(pkDir, mPkFiles, ".pk", ".tmp");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTilePath(int col, int row) {
		return getFilePathName(mElevationPath, col, row, true, true);
	}

	/**
	 * Turns an arcsecond offset into a tile index, for example 1234 becomes 2.
	 */
	public int toCol(int aValue){
		return aValue/RASTER_SIZE;
	}

	public int toRow(int aValue){
		return aValue/RASTER_SIZE;
	}
	
	
	public void setNetworkRetrievalEnabled(boolean state){
		// PACKAGE_MODE is sticky: once set, this method never changes it.
		if(FileDB.PACKAGE_MODE == mFileDBMode){
			mFileDBMode = FileDB.PACKAGE_MODE;
		}
		else if(state){
			mFileDBMode = FileDB.NET_MODE;
		}
		else{
			mFileDBMode = FileDB.FILE_MODE;
		}
	}
	
	
	public boolean isNetworkRetrievalEnabled() {
		// Tests the NET_MODE bit, so FILE_MODE reports false and PACKAGE_MODE reports whatever
		// bits it shares with NET_MODE.
		return (mFileDBMode & FileDB.NET_MODE) != 0;
	}

	public void addElevationTileListener(IElevationTileListener listener) {
		if(mListeners==null){
			mListeners = new VectorNS<IElevationTileListener>();
		}
		if(!mListeners.contains(listener)){
			mListeners.addElement(listener);
		}
	}
	

	public void removeElevationTileListener(IElevationTileListener listener) {
		if(mListeners!=null){
			mListeners.removeElement(listener);
		}
	}
	
	
	/**
	 * The returned path is the key that breakRequestedElevationTile expects.
	 */
	public String requestElevationTile(int col, int row){
		String absFilePath = getFilePathName(mElevationPath, col, row, true,true);
		ElevationTile et = new ElevationTile(col, row, absFilePath);
		addTileInQueue(et);
		return absFilePath;
	}
	
	public void breakAllRequestedElevationTiles(boolean forceBreak) {
		super.breakAll(forceBreak);
	}

	public boolean hasRequestedElevationTile() {
		return super.hasToLoad();
	}

	public boolean breakRequestedElevationTile(String absolutFileName) {
		return super.breakTile(absolutFileName);
	}

	/**
	 * Forwards the tile to each registered listener in the order they were added.
	 */
	public void onNotifyTile(ElevationTile et) {
		if(mListeners!=null){
			for(IElevationTileListener etl : mListeners){
				etl.notifyTile(et);
			}
		}
	}

	public byte[] getTileData(int col, int row) throws Exception {
		String absFilePath = getFilePathName(mElevationPath, col, row, true,true);
		return getData(absFilePath,null);
	}

	public byte[] getTileData(String absFilePath) throws Exception {
		return getData(absFilePath,null);
	}
	
	/**
	 * Rounds the offset to the nearest sample inside the tile and reads a little-endian signed
	 * 16-bit value; a value below 0 or above 10000 makes it step to the next sample, up to four
	 * reads, and the last value read is returned.
	 */
	private int getValue(byte[] data, double localx, double localy,int r) {
		
		int x = (int)((localx%500)+0.5);
		int y = (int)((localy%500)+0.5);
				
		int p = 2*(y*r+x);
		int shorti = -1;
		int cnt = 0;
		while((shorti < 0 || shorti > 10000 ) && cnt <=3){
			shorti = (data[p+1]<<8)|(data[p]&0x00FF);
			p+=2;
			cnt++;
		}
		return shorti;
	}
	
	/**
	 * Pack names are split on underscores and dots, and non-numeric tokens are skipped; a name
	 * with four numbers, such as x_0_0_99_99.pk, covers columns 0 to 99 and rows 0 to 99
	 * inclusive. The first match wins.
	 */
	private String lookupPkName(String pathname, int c, int r){
		int []s = new int[4];
		String pkName = null;
		int cnt;
		for(String pk:mPkFiles){
			StringTokenizer st = new StringTokenizer(pk,"_.");
			cnt =0;
			while(st.hasMoreTokens()){
				String next = st.nextToken();
				try {
					s[cnt] = Integer.parseInt(next.trim());
					cnt++;
				} catch (Exception e) {
				}
			}
			if( cnt==4 && c>=(s[0]) && c<=(s[2]) && r>=(s[1]) && r<=(s[3]) ){
				pkName = pk;
				break;
			}
		}
		
		return pkName;
	}
	
	private String getFilePathName(String pathName,int c,int r,boolean hasSuffix, boolean hasSubdir){
		StringBuffer buf = new StringBuffer();
		if(hasSubdir){
			String pk = lookupPkName(pathName, c, r);
			// mPkFileName is shared state and decides below whether the root path prefix is
			// written.
			mPkFileName = pk;
			if(pk!=null){
				buf.append(pk);
				buf.append("/");
			}
		}
		
		if(mPkFileName==null){
			buf.append(pathName);
			if(!pathName.endsWith("/")){
				buf.append("/");				
			}
		}
		
		// Two directory levels group tiles by 100 and by 20; for example, c=1234 and r=567 give
		// 12_5/61_28/elevation_1234_567.npg.
		buf.append(c/DELIMITER_1);
		buf.append("_");
		buf.append(r/DELIMITER_1);
		buf.append("/");
		buf.append(c/DELIMITER_2);
		buf.append("_");
		buf.append(r/DELIMITER_2);
		buf.append("/");			
		buf.append(getFileName(c, r, hasSuffix));
		
		return buf.toString();
	}
	
	private String getFileName(int c, int r, boolean hasSuffix){
		StringBuffer buf = new StringBuffer();
		buf.append("elevation_");
		buf.append(c);
		buf.append("_");
		buf.append(r);
		if(hasSuffix){
			buf.append(".npg");
		}
		return buf.toString();
	}
	
	/**
	 * 90 minus the value is its own inverse, so the same formula maps back.
	 */
	private double deNormalizeLat(double lat){
		return normalizeLat(lat);
	}
	
	private double normalizeLon(double lon) {
		return lon >= 0D ? lon : lon + 360D;
	}

	private double normalizeLat(double lat) {
		return 90D - lat;
	}
	
	private double deNormalizeLon(double lon){
		// Values from 180 up map to negative longitudes, for example 270 becomes -90.
		return lon<180D?lon:-(360D-lon);
	}
	
	/**
	 * Decompresses until the buffer is full or the stream ends; a shorter stream leaves the rest
	 * of the buffer as it was. A null return means FileDB returned no stream, and any read error
	 * is rethrown after the stream is closed.
	 */
	private byte[] getData(String aFilePath,byte[] buf) throws Exception {
		FileInputStream in = null;
		if (buf==null) buf = new byte[DATA_LEN+2002]; //repetition

		try {
			
			// Pack paths are always opened with PACKAGE_MODE, whatever the network setting.
			if(aFilePath.indexOf(".pk")!=-1){
				in = FileDB.getFile(aFilePath, null, FileDB.PACKAGE_MODE);
			}else{
				in = FileDB.getFile(aFilePath, null, mFileDBMode);
			}
			
			if (in == null) {
				return null;
			}
			if(buf==null){
				in.close();
				return null;
			}
			
			GZIPInputStream gz = new GZIPInputStream(in);
			int len = -1;
			int pos = 0;
			while (pos < buf.length && (len = gz.read(buf, pos, buf.length - pos)) >= 0) {
				pos += len;
			}

		} catch (Exception e) {
			throw e;
		} finally { 
			try{
				if(in!=null) in.close(); 
			}catch(Exception i){};
		}
		return buf;

	}

	private int[] getMinMaxHeight(int[] hs) {
		// The starting bounds of plus and minus one million are replaced by the first element, so
		// the method returns the minimum and then the maximum.
		int t1 = 1000000, t2 = -1000000;
		for (int i = 0; i < hs.length; i++) {
			if (hs[i] < t1) t1 = hs[i];
			if (hs[i] > t2) t2 = hs[i];
		}
		return new int[] { t1, t2 };
	}
	
}
