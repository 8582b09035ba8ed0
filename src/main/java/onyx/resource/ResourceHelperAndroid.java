package onyx.resource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;

import fendelor.io.FileIo;

public class ResourceHelperAndroid implements IResourceHelper {
	public InputStream getResourceAsStream(String path) {
		// The six-character prefix is matched ignoring case; the file-system fallback below still
		// uses the original path, prefix included.
		String cleanPath = path;
		if (cleanPath.toLowerCase().startsWith("res://"))
			cleanPath = cleanPath.substring(6);
		InputStream is = ResourceHelperAndroid.class.getResourceAsStream("/res/raw/" + cleanPath);
		if (is == null)
			is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable/" + cleanPath);
		if (is == null) {
			try {
				is = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				// A missing file is only printed, and null is returned.
				e.printStackTrace();
			}
		}
		return is;
	}
	
	public InputStream getSizedResourceAsStream(String path, boolean forceDefault) {
		InputStream is = null;
		// display size class: 1 = ldpi, 2 = default, 3 = mdpi, 4 = hdpi, 5 and 6 = xhdpi
		switch (forceDefault ? 2 : Display.This.mDisplaySize) {
		case 1:
			// Paths are lowercased before lookup, e.g. class 4 and Icon.PNG opens
			// /res/drawable-hdpi-v4/icon.png.
			path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable-ldpi-v4/" + path);
		break; case 3:
			path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable-mdpi-v4/" + path);
		break; case 4:
			path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable-hdpi-v4/" + path);
		break; case 5:
			path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable-xhdpi-v4/" + path);
		break; case 6:
			path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable-xhdpi-v4/" + path);
		break; case 2:
			path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable/" + path);
		break; default:
			is = null;
		break; }
		if (is == null) {
			path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/drawable/" + path);
			if(is == null) {
				path = path.toLowerCase(); is = ResourceHelperAndroid.class.getResourceAsStream("/res/raw/" + path);
			}
		}
		return is;
	}
	public int getIconSize() {
		// Pixel sizes by size class; class 2 and unknown classes fall to the default of 34.
		int iconSize = 34;
		switch (Display.This.mDisplaySize) {
		case 1:   iconSize = 34; break; 
		case 3:   iconSize = 52; break; 
		case 4:   iconSize = 76; break; 
		case 5:   iconSize = 110; break;
		case 6:   iconSize = 130; break;
		default:  iconSize = 34; break;
		}
		return iconSize;
	}
	public InputStream getNoneSizedResourceAsStream(String path) {
		// Unlike the sized lookup, the path is not lowercased and only raw is searched.
		return ResourceHelperAndroid.class.getResourceAsStream("/res/raw/" + path);
	}

	public byte[] getProductResource(String fqProductName, String fileName) throws Exception {
		return FileIo.getFileData("res://" + fqProductName + "_" + fileName);
	}
}
