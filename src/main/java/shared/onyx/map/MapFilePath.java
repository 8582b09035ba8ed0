package shared.onyx.map;

import fendelor.io.FileIo;
import shared.onyx.log.OnyxLogger;

public class MapFilePath {
	private String parentFolder;
	private String ext;
	private boolean valid;
	private int zoom;
	private int x;
	private int y;

	/**
	 * x, y and z coordinates will be deduced from the path,
	 * the dir structure is assumed to be ..../z/x/y.ext
	 */
	public MapFilePath (String filePath) {
		String path = filePath.replace('\\', '/');
		// a[0] is the file name, a[1] the x folder, a[2] the zoom folder and a[3] the remaining
		// parent path.
		String[] a = getFilePartsFromRight(path, 3);
		String fileName = a[0];
		ext = FileIo.getExt(fileName);
		parentFolder = a[3];
		// Other extensions, or non-numeric parts, leave valid false and x, y, zoom at 0.
		if (".png".equalsIgnoreCase(ext) || ".jpg".equalsIgnoreCase(ext) || ".npg".equalsIgnoreCase(ext)) {
			try {
				y = Integer.parseInt(FileIo.removeExt(fileName));
				x = Integer.parseInt(a[1]);
				zoom = Integer.parseInt(a[2]);
				valid = true;
			}
			catch (Exception e) {
				OnyxLogger.error ("Path " + filePath + " / " + e.getMessage());
			}
		}
	}

	private MapFilePath() {};

	/**
	 * Same MapFilePath but switched y index according to TMS coordinate schema values (instead of the OSM schema)
	 */
	public MapFilePath toTms () {
		MapFilePath tms = new MapFilePath();
		tms.zoom = zoom;
		tms.x = x;
		// TMS counts y from the bottom: y' = 2^zoom - y - 1. For example, zoom 3 with y 2 gives 5.
		tms.y = ((int) Math.pow(2, zoom)) - y - 1;
		tms.valid = valid;
		tms.ext = ext;
		tms.parentFolder = parentFolder;
		return tms;
	}

	public String getFullPath () {
		return FileIo.combinePath(parentFolder, "/" + zoom + "/" + x + "/" + y + ext);
	}

	private String[] getFilePartsFromRight (String path, int num) {
		String[] a = new String[num + 1];
		for (int i = 0; i < num; ++i) {
			a[i] = FileIo.getFileFromPath(path);
			path = FileIo.getDirectoryFromPath(path);
		}
		a[num] = path;
		return a;
	}

	public int getZoom() {
		return zoom;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isValid() {
		return valid;
	}
}
