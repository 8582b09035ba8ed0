/*
 * Splits a path into the package file, the folder inside it and the entry name, and takes the
 * package kind from the extension. The folder keeps the extension as its prefix and is the string
 * Pk2FileRead hashes to find the folder. getAllBlockFiles lists the package file together with the
 * numbered sibling files that make up a multi-block package.
 */
package shared.onyx.io.pk;

import fendelor.io.FileIo;
import shared.onyx.util.IVectorNsRead;
import shared.onyx.util.VectorNS;

public class PkFileUrl {
	private static final String PACKAGE_STR_V1 = ".pk" ;
	private static final String PACKAGE_STR_V2 = ".pk2";
	private static final String PACKAGE_MBTILES = ".mbtiles";

	public enum PkMode {
		PK1,
		PK2,
		MBTILES
	}
	private String pkfile;
	private String folder;
	private String file;
	private PkMode pk2;
	/**
	 * PK2 is tested before MBTILES, and anything else counts as PK1.
	 */
	private static PkMode toMode(String mFile) {
		if (mFile.contains(PACKAGE_STR_V2 + "/") || mFile.endsWith(PACKAGE_STR_V2)) return PkMode.PK2;
		if (mFile.contains(PACKAGE_MBTILES + "/") || mFile.endsWith(PACKAGE_MBTILES)) return PkMode.MBTILES;
		return PkMode.PK1;
	}
	public PkFileUrl(String mFile) {
		pk2 = toMode(mFile);


		// Without "<ext>/" in it, the path names the package itself: folder becomes the bare
		// extension and file stays null.
		String packageStr = getPackageExtension();
		if (!mFile.contains(packageStr + "/")) {
			pkfile = mFile;
			folder = packageStr;
			file = null;
			return;
		}

		// For example, "/sd/m.pk2/tiles/12/a.png" gives file "a.png", pkfile "/sd/m.pk2" and
		// folder ".pk2/tiles/12".
		int folderInd = mFile.lastIndexOf('/');
		if (folderInd != -1) {
			folderInd++;
			file = mFile.substring(folderInd);
			String folder = mFile.substring(0, folderInd);
			int pkInd = folder.indexOf(packageStr + "/");
			if (pkInd != -1) {
				pkfile = folder.substring(0, pkInd + packageStr.length());
				this.folder = folder.substring(pkInd, folder.length() - 1);
			}
		}
	}

	public String getPkfile() {
		return pkfile;
	}

	public String getFolder() {
		return folder;
	}

	public String getFile() {
		return file;
	}


	public PkMode isPk2() {
		return pk2;
	}

	public String toString() {
		return getPkfile() + " folder:" + getFolder() + " file:" + getFile();
	}

	/**
	 * Compares package paths only: two null paths count as equal, and a null argument counts as
	 * different.
	 */
	public boolean isPkFileEqual(PkFileUrl otherFile) {
		if (otherFile == null)
			return false;

		if (otherFile.getPkfile() != null) {
			return otherFile.getPkfile().equals(getPkfile());
		}
		return otherFile.getPkfile() == getPkfile();
	}
	public String getPackageExtension() {
		return (pk2 == PkFileUrl.PkMode.PK2 ? PACKAGE_STR_V2 : (pk2 == PkFileUrl.PkMode.MBTILES ? PACKAGE_MBTILES : PACKAGE_STR_V1));
	}

	public IVectorNsRead<String> getAllBlockFiles() {
		VectorNS<String> ret = new VectorNS<>();
		ret.add(pkfile);

		String pkDir = FileIo.getDirectoryFromPath(pkfile);

		String baseName = FileIo.getFileFromPathNoExt(pkfile);
		// Block files carry a suffix from _2 up to _16 next to the first file. The search stops at
		// the first missing one, so there are at most 16 streams.
		for (int index = 1, max = 16; index < max; index++) {
			String file = FileIo.combinePath(pkDir, baseName + "_" + (index + 1) + getPackageExtension());
			if (!FileIo.existsDirect(file)) break;
			ret.add(file);
		}
		return ret;
	}

	private Object tag;

	public Object getTag() {
		return tag;
	}

	public PkFileUrl setTag(Object tag) {
		this.tag = tag;
		return this;
	}
}
