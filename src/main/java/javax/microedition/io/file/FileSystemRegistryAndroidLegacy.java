/*
 * Older Android storage discovery that gathers root candidates from several places. These are the
 * primary external storage directory, its first-level children and those of /mnt whose names match
 * known SD card patterns, vfat mount points from /proc/mounts, and, from KitKat on, the
 * app-specific external files directories. Candidates are deduplicated by id, then copied into the
 * cached Vector, each one preceded by a read-only root for the part of its path before "Android".
 * A trace of every probe is logged once per scan. The scan repeats on each call until it yields at
 * least one root.
 */
package javax.microedition.io.file;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import shared.onyx.io.IRootCandidate;
import shared.onyx.io.RootCandidateType;
import fendelor.util.Log;

public class FileSystemRegistryAndroidLegacy implements IFileSystemRegistry {

	public FileSystemRegistryAndroidLegacy() {
	}

	@Override
	public boolean checkWriteablePath(File file) {

		if (file.exists()
				&& file.isDirectory()
				&& file.canWrite()
				&& !file.isHidden()) {

			//test write access
			if (android.os.Build.VERSION.SDK_INT >= 19){
				try {
					File tmpF = File.createTempFile("tmp", ".txt", file);
					if (tmpF.exists()) {
						tmpF.delete();
					}
					
				}
				catch (Exception e) {
					e.printStackTrace();
					Log.println("Verify write access: " + file + " " + e);
					return false;
				}
			}

			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilt on every listRoots call while null or empty, and kept once it holds at least one
	 * root.
	 */
	Vector<IRootCandidate> mRootCandidates;
	
	@Override
	public Enumeration<IRootCandidate> listRoots() {
		
		//only iterate dirs while no root has been found
		if (mRootCandidates == null || mRootCandidates.isEmpty()) {
			StringBuilder dbgInfo = new StringBuilder();
			// Keyed by root id: the first candidate stored for an id wins. Probing order is
			// storage root, its children, /mnt children, vfat mounts, then app directories.
			Hashtable<String, RootCandidate> result = new Hashtable<String, RootCandidate>();
			File fRoot = Environment.getExternalStorageDirectory();
			String rootStr = fRoot.getAbsolutePath() + "/";
			dbgInfoAddLine(dbgInfo, "Root: " + rootStr);
			
			if (fRoot.exists()) {
				
				//ROOT, only if it can be listed
				if (fRoot.listFiles() != null) {
					try {
						requestStoreRootCandidate(new RootCandidate(fRoot, RootCandidateType.TYPE_INTERN), result, dbgInfo);
					}
					catch (Exception e) {	
						dbgInfoAddLine(dbgInfo, "ERR4: " + e);
					}
				}
				
				//1st level
				loadRootCandidates(fRoot, result, dbgInfo);
			}
			
			//mount points below /mnt/
            try {
                loadRootCandidates(new File("/mnt/"), result, dbgInfo);
            } catch (Exception e) {
				dbgInfoAddLine(dbgInfo, "ERR3: " + e.getMessage() + " " + e);
			}
			
			//vfat mounts from /proc/mounts
			ArrayList<String> extMounts = getExtSDMount();
			for (String mountPath : extMounts) {
				RootCandidate rootCandidate = requestGetRootCandidate(mountPath, dbgInfo);
				if (rootCandidate != null) {
					requestStoreRootCandidate(rootCandidate, result, dbgInfo);
				}
			}
			
			//app specific external dirs
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				File[] paths;
				paths = MIDlet.mContext.getExternalFilesDirs(null);
				if (paths != null) {
					for (File f : paths) {
						if (f != null) {
							RootCandidate rootCandidate = requestGetRootCandidate(f, dbgInfo);
							if (rootCandidate != null) {
								requestStoreRootCandidate(rootCandidate, result, dbgInfo);
							}
						}
					}		
				}
			}
			
			// Filled in Hashtable iteration order, not in the order the candidates were found.
			mRootCandidates = new Vector<IRootCandidate>();
			//read only roots are added before their candidate
			for (RootCandidate rc : result.values()) {
				//get possible read only RootCandidate
				String path = rc.getUrl();
				int index = path.indexOf("Android");
				
				//the part before "Android" becomes a read-only root
				if (index != -1) {
					// For "/storage/ABCD-1234/Android/data/pkg/files" the read-only root becomes
					// "/storage/ABCD-1234/".
					final String readOnlyRootStr = path.substring(0, index);
					File readOnlyRoot = new File(readOnlyRootStr);
					if (readOnlyRoot.exists()) {
						try {
							mRootCandidates.add(new RootCandidate(readOnlyRoot, RootCandidateType.TYPE_EXTERN_READONLY));
						} catch (Exception e) {
							//ignore
						}
					}
				}
				mRootCandidates.add(rc);
			}
			
			Log.printlnCached(dbgInfo.toString());
		}		
		
		return mRootCandidates.elements();
	}


	private static final String[] KownSdCardMounds = new String[] {
		"sdcard",				//standard sub directory for storage
        "_sd",
        "sd_",
		"emmc",
		"external",		
        "ext_card",
		 "extsdcard",
        "Removable"
	};
	/**
	 * Substring match ignoring case: "extSdCard" matches "extsdcard", while "usbdisk" matches no
	 * pattern. A null name never matches.
	 */
	private static boolean isKnownSdCardMount(String mount) {
		if (mount == null) {
			return false;
		}
		for (int i = 0; i < KownSdCardMounds.length; i++) {
			if (mount.toLowerCase().indexOf(KownSdCardMounds[i].toLowerCase()) >= 0) {
				return true;
			}
		}
		return false;
	}
	
	private static void dbgInfoAddLine(StringBuilder dbgInfo, String line) {
		// A null builder turns tracing off.
		if (dbgInfo != null) {
			dbgInfo.append(line).append("\n");
		}
	}
	private  RootCandidate requestGetRootCandidate(String str, StringBuilder dbgInfo) {
		return requestGetRootCandidate(new File(str), dbgInfo);
	}
	
	private  RootCandidate requestGetRootCandidate(File f, StringBuilder dbgInfo) {
		try {
			dbgInfoAddLine(dbgInfo, " url: " + f + " exists: " + f.exists() + " isDirectory: " + f.isDirectory() 
			  + " canWrite: " + f.canWrite());

			// A writable directory gets the default RootCandidate constructor. Otherwise, only a
			// path whose canonical form contains "Android" becomes a read-only root, and anything
			// else returns null.
			if (checkWriteablePath(f)) {
				return new RootCandidate(f);
			}

			//read-only app directory below "Android"
			if (f.getCanonicalPath().contains("Android")) {
				return new RootCandidate(f, RootCandidateType.TYPE_EXTERN_READONLY);		
			}
		}
		catch (Exception e) {
			// Exceptions are traced and printed to the log stream, then null is returned.
			dbgInfoAddLine(dbgInfo, "     ERR0: " + e.getMessage() + " " + e);
			e.printStackTrace(Log.mLogStream);
		}
		return null;
	}
	
	/**
	 * Stores the entries of the given directory that look like known SD card mounts.
	 */
	private void loadRootCandidates(File f, Hashtable<String, RootCandidate> result, StringBuilder dbgInfo) {

		// Each entry is probed and traced, but only names that match a known mount pattern are
		// stored. A null listing, for a non-directory or unreadable directory, returns quietly.
		try {
			dbgInfoAddLine(dbgInfo, "[" + f.getName() + "]");
			File[] list = f.listFiles();
			if (list == null) {
				return;
			}
			for (int i = 0; i < list.length; i++) {
				final File curF = list[i];
				if (curF == null) {
					//List can contain null-elements
					continue;
				}
				
				String name = curF.getName();
				boolean known = isKnownSdCardMount(name);
				dbgInfoAddLine(dbgInfo, "  name: " + name + " Known: " + known);
				RootCandidate rc = requestGetRootCandidate(f.getAbsolutePath() + "/" + name, dbgInfo);
				if (rc != null) {
					if (known) {
						requestStoreRootCandidate(rc, result, dbgInfo);
					}
				}
			}
			
		}
		catch (Exception e) {
			dbgInfoAddLine(dbgInfo, "ERR1: " + e.getMessage() + " " + e);
		}
	}

	private static void requestStoreRootCandidate(RootCandidate rc, Hashtable<String, RootCandidate> result, StringBuilder dbgInfo) {

		// A repeated id is traced and rejected, keeping the earlier candidate.
		if (result.get(rc.getId()) != null) {
			dbgInfoAddLine(dbgInfo, "   ERR2: Already existing, Root ID: " + rc.getId());
			return;
		}
		
		result.put(rc.getId(), rc);
	
	}
	
	/**
	 * Reads /proc/mounts and splits each line on whitespace, with field 1 the mount point and
	 * field 2 the filesystem type. For "/dev/block/vold/179:1 /mnt/extsd vfat rw 0 0" it collects
	 * "/mnt/extsd". On an error the stack trace is printed and the paths gathered so far are
	 * returned.
	 */
	private static ArrayList<String> getExtSDMount() {
		ArrayList<String> mMounts = new ArrayList<String>();

		try {
			BufferedReader reader = null;
			String sdcard_path = "";
	
			reader = new BufferedReader(new InputStreamReader(
			      (new FileInputStream("/proc/mounts"))));
	
			String line;
			while ((line = reader.readLine()) != null) {
				// A cheap substring check first, so only lines that mention vfat are split.
				if (line.indexOf("vfat") != -1) {
					String[] data = line.split("\\s");
					if (data[2].equals("vfat")) {
						sdcard_path = data[1];
						mMounts.add(sdcard_path);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return mMounts;
	}
}
