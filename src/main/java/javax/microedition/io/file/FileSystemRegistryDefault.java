/*
 * Fallback registry for plain Java file systems. It lists each File.listRoots entry as a root of
 * unknown type, with a '/' appended to its URL, and treats a file as writable whenever canWrite
 * reports so.
 */
package javax.microedition.io.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import shared.onyx.io.IRootCandidate;
import shared.onyx.io.RootCandidateType;
import shared.onyx.log.OnyxLogger;

public class FileSystemRegistryDefault implements IFileSystemRegistry {

	@Override
	public Enumeration<IRootCandidate> listRoots() {
		// A new list is built on every call; nothing is cached.
		final java.util.ArrayList<IRootCandidate> roots = new ArrayList<IRootCandidate>();
		File[] rootFiles = File.listRoots();
		if (rootFiles != null) {
			for (final File cur : rootFiles) {
				try {
					roots.add(new IRootCandidate() {
						@Override
						public String getUrl() {
							// On Unix the root "/" becomes "//".
							return cur.getAbsolutePath() + "/";
						}
						
						@Override
						public RootCandidateType getType() {
							return RootCandidateType.TYPE_UNKNOWN;
						}
						
						@Override
						public String toString() {
							return getUrl();
						}
						
						@Override
						public String getId() {
							return "";
						}
					});

				}
				catch (Exception e) {
					// A failure for one root is logged and only that root is skipped.
					OnyxLogger.error("Processing root '" + cur + "' failed!", e);
				}
			}
		}
		
		return Collections.enumeration(roots);
	}


	@Override
	public boolean checkWriteablePath(File f) {
		return f.canWrite(); 	
	}

}
