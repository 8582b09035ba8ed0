/*
 * Lazily lists the map and atlas descriptors found in a package file through a single shared
 * instance. The first call to either getter loads both arrays. initStatic drops the instance, so
 * the next getInstance starts empty and loads again.
 */
package fendelor.map;

import java.util.Vector;

import fendelor.io.FileIo;
import fendelor.io.NetContentLoader;
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class NetMapDescriptors {
    
	private MapDescriptorBase mMapDescriptors[];
	private MapDescriptorBase mMapAtlasDescriptors[];

	public MapDescriptorBase[] getMapDescriptors() throws Exception {
		if (mMapDescriptors == null) {
			createAndLoad();
		}
		return mMapDescriptors;
	}

	public MapDescriptorBase[] getMapAtlas() throws Exception {
		if (mMapAtlasDescriptors == null) {
			createAndLoad();
		}
		return mMapAtlasDescriptors;
	}

	private static NetMapDescriptors mInstance;

	public static NetMapDescriptors getInstance() {
		if (mInstance == null) {
			try {
				mInstance = new NetMapDescriptors();
			} catch (Exception e) {
				Log.logErrorNoUi("Creating NetMapDescriptors()", e);
				// A failing constructor is logged and rethrown unchecked, so callers need no
				// throws clause.
				throw new RuntimeException("NetMapDescriptors: " + e.getMessage());
			}

		}
		return mInstance;
	}

	public static void initStatic() {
		mInstance = null;
	}

	private void createAndLoad() throws Exception {
		String fullPkFile = NetContentLoader.getInstance().getPropertiesPkFileFullPath(true);
		load(fullPkFile);
	}

	private void load(String pkfile) throws Exception {
		Vector<String> lines = FileIo.file2LinesFromEnd(pkfile + "/@files", -1);
		int limit = lines.size();
		VectorNS atlasdescriptors = new VectorNS();
		VectorNS mapdescriptors = new VectorNS();
		// Index 0 of the list is skipped. Each other entry is appended directly to the package
		// path: names ending in map.mf become map descriptors, names ending in atlas.mf become
		// atlases, and the rest are ignored.
		for (int i = 1; i < limit; i++) {
			// add next map descriptor
			String file = lines.elementAt(i);
			String fullPath = pkfile + file;
			if (file.endsWith("map.mf")) {
				mapdescriptors.addElement(new MapDescriptor(fullPath, false));
			} else if (file.endsWith("atlas.mf")) {
				atlasdescriptors.addElement((new MapAtlas(fullPath)));
			}
		}
		// If loading throws before these assignments, both arrays stay null and the next getter
		// call tries again.
		mMapAtlasDescriptors = MapDescriptorBase.convert(atlasdescriptors);
		mMapDescriptors = MapDescriptorBase.convert(mapdescriptors);
	}
}
