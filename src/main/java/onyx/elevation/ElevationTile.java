/*
 * Holds one elevation tile's grid position, path and loaded bytes; equality and hash use only the
 * path, so queue lookups match by path.
 */
package onyx.elevation;

public class ElevationTile {
	public byte[] mElevationData;
	public String mPath;
	public int mCol;
	public int mRow;
	public int mLevel;
	
	public ElevationTile(int col, int row, String path) {
		mCol = col;
		mRow = row;
		mPath = path;
	}
	
	public int hashCode() {
		return mPath.hashCode();
	}
	
	public boolean equals(Object o) {
		if (o instanceof ElevationTile)
			return mPath.equals(((ElevationTile)o).mPath); 
		return false;
	}

	public String toString() {
		return "#ElevationTile "+mPath+ " " + mElevationData;
	}


}
