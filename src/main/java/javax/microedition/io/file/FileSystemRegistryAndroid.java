/*
 * Android storage registry that offers each app-specific external files directory as a root when a
 * temp file can be created in it. Removable storage is tagged external and all other storage
 * internal. listRoots builds the list on the first call and returns the cached Vector afterward.
 */
package javax.microedition.io.file;

import android.os.Environment;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import shared.onyx.io.IRootCandidate;
import shared.onyx.io.RootCandidateType;
import fendelor.util.Log;

public class FileSystemRegistryAndroid implements IFileSystemRegistry {

	public FileSystemRegistryAndroid() {
	}

	@Override
	public boolean checkWriteablePath(File file) {

		if (file.exists() && file.isDirectory() && file.canWrite() && !file.isHidden()) {

			//test write access
			try {
				// Creating a real file tests write access beyond canWrite; any exception counts as
				// not writable and is logged.
				File tmpF = File.createTempFile("tmp", ".txt", file);
				if (tmpF.exists()) {
					tmpF.delete();
				}						
				
				return true;
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.println("Verify write access: " + file + " " + e);
				return false;
			}
		}
		return false;
	}

	/**
	 * Null until the first listRoots call, then reused as it is, even if it ended up empty.
	 */
	Vector<IRootCandidate> rootCandidates;
	
	@Override
	public Enumeration<IRootCandidate> listRoots() {
		
		//only iterate dirs the first time
		if (rootCandidates == null) {
			rootCandidates = new Vector<IRootCandidate>();
			File[] paths = MIDlet.mContext.getExternalFilesDirs(null);
			if (paths != null) {
				for (File f : paths) {
					if (f != null) {
						RootCandidate rootCandidate = requestGetRootCandidate(f);
						if (rootCandidate != null) {
							rootCandidates.add(rootCandidate);
						}
					}
				}		
			}
		}		
		return rootCandidates.elements();
	}

	private RootCandidate requestGetRootCandidate(File file) {
		try {
			if (checkWriteablePath(file) == false) {
				return null;
			}
			if (Environment.isExternalStorageRemovable(file)) {
				return new RootCandidate(file, RootCandidateType.TYPE_EXTERN);
			}
			return new RootCandidate(file, RootCandidateType.TYPE_INTERN);
		}
		catch (Exception e) {
			// Exceptions, including from isExternalStorageRemovable, are logged without UI and the
			// directory is skipped.
			Log.logErrorNoUi("Root ("+file+")", e);
		}
		return null;
	}
}
