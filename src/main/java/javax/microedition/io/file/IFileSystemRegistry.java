/*
 * Contract for listing storage roots and checking whether a directory is writable.
 */
package javax.microedition.io.file;

import java.io.File;
import java.util.Enumeration;

import shared.onyx.io.IRootCandidate;

public interface IFileSystemRegistry {
	boolean checkWriteablePath(File f);

	Enumeration<IRootCandidate> listRoots();
}
