/*
 * Finds, stores and creates the application's data directory on a JSR-75 file system, and offers
 * small existence checks on file URLs. The constructor registers the newest instance in the static
 * mThis, and the static root accessors go through it, so an instance must exist before
 * getFileSystemRoots or setFileSystemRoots is called; initStatic clears it again. initRoots ranks
 * storage roots by total size, prefers a large one, and records the chosen path in the "app"
 * property. getAppDirectory reads that property back when the platform reports no directory of its
 * own. Failures come back as return values, with the reason kept in mLastError.
 */
package fendelor.util;

import shared.onyx.util.WmException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import onyx.platform.Platform;

import fendelor.lang.StringTable;

public class DirectoryManager {

    /**
     * Property key under which the application directory is stored; getDirectory also accepts it
     * as a name.
     */
    public static final String DIR_APP = "app";
    public static final String DIR_ROOT = "root";

    protected static DirectoryManager mThis;
    protected String mLastError;
    /**
     * Cached root list, largest total size first; filled lazily by getFileSystemRoots and
     * replaceable through setFileSystemRoots.
     */
    protected DirectoryItem[] mRoots;
    protected PropertyManagerMe mProperties;
    /**
     * Folder name searched for or created on each root; when scanning, it is compared against
     * lower-cased entry names.
     */
    protected String mAppDir;

    static String log;
    /**
     * Threshold in bytes on a file system's totalSize(); a root at or below it counts as too small
     * for the data directory unless nothing else qualifies.
     */
    public static final long MIN_SD_SIZE = 512000000;

    public DirectoryManager(String app_dir, PropertyManagerMe property_manager) {
        mProperties = property_manager;
        mAppDir = app_dir;
        mThis = this;
    }

    /**
     * Returns the most recently constructed instance, or null before construction or after
     * initStatic.
     */
    public static DirectoryManager getInstance() {
        return mThis;
    }

    public static void initStatic() {
        mThis = null;
    }

    public String getDirectory(String directory_name) throws Exception {
        // Only null or "app" resolve to a path; every other name yields null.
        return (directory_name == null || directory_name.equals(DIR_APP)) ? getAppDirectory() : null;
    }

    public static DirectoryItem[] getFileSystemRoots() throws Exception {
        // Caches the list on first success, including an empty list. A failed scan leaves the
        // cache null and turns the recorded error into an exception, so the next call scans again.
        if (mThis.mRoots == null) mThis.mRoots = mThis.getFileSystemRootsItems();
        if (mThis.mRoots == null) throw new Exception(mThis.getLastError());
        return mThis.mRoots;
    }
    
    public static void setFileSystemRoots(DirectoryItem[] roots) {
    	mThis.mRoots = roots;
    }
    
    protected String getXxxDirectory(String prop_name, String base_dir, String name, boolean store) throws Exception {
    	return getXxxDirectory(prop_name, base_dir, name, store, false);
    }

    protected String getXxxDirectory(String prop_name, String base_dir, String name, boolean store, boolean hidden) throws Exception {
        // the stored property is never used; store is ignored
        boolean useStore = false;
        String ret;
        if (useStore) {
        	ret = mProperties.getProperty(prop_name);
			if ((ret != null) && (ret.length() > 0)) return ret;
        }
        ret = base_dir + name + "/";
        if (useStore) mProperties.setProperty(prop_name, ret);
        doesDirectoryExist(ret, true, hidden);
        return ret;
    }

    private String searchDirectoryWithWriteAccess(String base_dir, int recursion_level) {
        try {
            String ret = null;
            // Lists base_dir including hidden entries and, for each entry, tries to create
            // base_dir + entry + mAppDir; the first directory that exists or can be made wins.
            // When that fails and recursion_level is above zero, the same search runs one level
            // deeper inside that entry. Any error opening or listing base_dir returns null.
            FileConnection fc = (FileConnection)Connector.open(base_dir, Connector.READ);
            Enumeration files = fc.list("*", true);
            while (files.hasMoreElements()) {
                String file_name = StringHelper.ensureSlashAtTheEnd(files.nextElement().toString().trim());
                String new_app_dir = base_dir + file_name + mAppDir + "/";
                try  {
                    doesDirectoryExist(new_app_dir, true);
                    ret = new_app_dir;
                    break;
                }
                catch (Exception e) {
                    if (recursion_level <= 0) continue;
                    String tmp_dir = searchDirectoryWithWriteAccess(base_dir + file_name, recursion_level - 1);
                    if (tmp_dir == null) continue;
                    ret = tmp_dir;
                    break;
                }
            }
            fc.close();
            return ret;
        }
        catch (Exception e) {
            return null;
        }
    }

    public String getAppDirectory() throws Exception {
        // The platform's directory overrides the stored "app" property; the property is only a
        // fallback and may be null if initRoots never stored one.
        String dir = Platform.Instance.getAppDirectory();
        if (dir == null) {
            dir = mProperties.getProperty(DIR_APP);
        }
        return dir;
    }

    public void setAppDirectory(String dir) throws Exception {
        // Only records the value; the directory itself is neither checked nor created here.
        mProperties.setProperty(DIR_APP, dir);
    }

    public boolean initRoots(boolean usePhoneMem) {
        try {
            mLastError = null;
            boolean hasDir = false;
            // First choice: keep the stored directory when it exists as a directory on a file
            // system larger than MIN_SD_SIZE. item is read only when hasDir is true, and hasDir
            // stays true only if totalSize succeeded, so item is non-null there.
            String ret = mProperties.getProperty(DIR_APP);
            DirectoryItem item = null;
        	if (ret != null && ret.length() > 1) {
                try {
                    FileConnection fc = (FileConnection)Connector.open(ret);

                    if (!fc.exists() || !fc.isDirectory()) {
                        hasDir = false;
                    } else {
                        hasDir = true;
                    }
                    item = new DirectoryItem(ret, fc.totalSize());
                    fc.close();
                }
                catch (Exception e) {
                    hasDir = false;
                }
        		if (hasDir && item.mSize > MIN_SD_SIZE) return true;
        	}
            // Any exception from the root scan lands in the outer catch, which returns false and
            // stores mError_0104 with the message in mLastError.
            mRoots = getFileSystemRoots();
            // A single small root is acceptable only when phone memory is allowed; otherwise the
            // result depends only on whether the stored directory exists.
            if (mRoots == null || (mRoots.length == 1 && (mRoots[0].mSize < MIN_SD_SIZE && !usePhoneMem))) {
            	return hasDir;
            }
            // Because roots are sorted by size, this picks the largest root that already holds the
            // app folder and is above the threshold, or the only root whatever its size.
            for (int i = 0; i < mRoots.length; i++) {
                if (mRoots[i].mAppPath != null && (mRoots.length == 1 || mRoots[i].mSize > MIN_SD_SIZE)) {
                    mProperties.setProperty(DIR_APP, mRoots[i].mAppPath);
                    return true;
                }
            }
            
            // fall back to the stored directory
            if (hasDir) return true;
            String new_app_dir = null;
            for (int i = 0; i < mRoots.length; i++) {
                try {
                	// skip this root, if more than 1 and internal
                	if ((mRoots.length > 1) && (i == 0) && mRoots[i].mInternal) continue;
                    new_app_dir = StringHelper.ensureSlashAtTheEnd(mRoots[i].mPath) + mAppDir + "/";
                    try  {
                        doesDirectoryExist(new_app_dir, true);
                        break;
                    }
                    catch (Exception e) {
                        new_app_dir = searchDirectoryWithWriteAccess(mRoots[i].mPath, 0);
                        if (new_app_dir == null) new_app_dir = searchDirectoryWithWriteAccess(mRoots[i].mPath, 1);
                        break;
                    }
                }
                catch (Exception e) {
                    new_app_dir = null;
                }
            }
            // When no usable directory was found, the stored property is left as it was.
            if (new_app_dir == null) return false;
            mProperties.setProperty(DIR_APP, new_app_dir);
            return true;
        }
        catch (Exception e) {
            mLastError = StringTable.mError_0104 + " (" + e.getMessage() + ")";
            return false;
        }
    }

    // Returns a list of all available file system roots, largest first.
    private DirectoryItem[] getFileSystemRootsItems() {
        Enumeration en = FileSystemRegistry.listRoots();
        DirectoryItem ret[] = null;
        Vector vec = new Vector();
        while (en.hasMoreElements()) {
            String root = (String)en.nextElement();
            FileConnection fc = null;
            try {
                if( root.startsWith("/"))root = "file://" + root;
                else root = "file:///" + root;
                
                fc = (FileConnection)Connector.open(root, Connector.READ);

                // Roots that are missing or are not directories are left out of the list.
                if (!fc.exists() || !fc.isDirectory()) continue;
                DirectoryItem di = new DirectoryItem(fc.getURL(), fc.totalSize());
                // indexOf uses DirectoryItem.equals, so two roots match only when their paths and
                // a positive size agree; a matching real-path item replaces the earlier entry and
                // moves to the end of the list.
                int i = vec.indexOf(di);
                if (i == -1) {
                		vec.addElement(di);
                } else {
	                	// prefer real path
                		if (di.mReal) {
                			vec.removeElementAt(i);
                			vec.addElement(di);
                		}
                }
                Enumeration en2 = fc.list("*", true);
                while (en2.hasMoreElements()) {
                    // Only the entry name is lower-cased, so mAppDir must be lower case to match;
                    // the first matching entry sets mAppPath on this root.
                    String fn = en2.nextElement().toString().toLowerCase();
                    if (fn.endsWith(mAppDir) || fn.endsWith(mAppDir + "/")) {
                        di.mAppPath = StringHelper.ensureSlashAtTheEnd(StringHelper.ensureSlashAtTheEnd(fc.getURL()) + fn);
                        break;
                    }
                }
                fc.close();
            }
            catch( Exception e ) {
                e.printStackTrace();
            	if (fc != null) {
                    try { fc.close(); }
                    catch (Exception _e) { }
                }
                mLastError = StringTable.mError_0107 + " (" + e.getMessage() + ")";
                // One failing root aborts the whole scan: null is returned and the error message
                // is kept for getFileSystemRoots.
                return null;
            }
        }
        int size = vec.size();
        if (size > 0) {
            ret = new DirectoryItem[size];
            for (int i = 0; i < size; i++) {
                ret[i] = (DirectoryItem)vec.elementAt(i);
            }
            // Bubble sort on mSize, descending; length-1 passes are enough to place every item, so
            // index 0 holds the largest root.
            for (int i = 1; i < ret.length; i++) {
                for (int j = 0; j < ret.length - 1; j++) {
                    if (ret[j].mSize < ret[j + 1].mSize) {
                        DirectoryItem temp = ret[j];
                        ret[j] = ret[j + 1];
                        ret[j + 1] = temp;
                    }
                }
            }
        } else {
            // No roots gives an empty array rather than null, so callers see "no roots" instead of
            // an error.
            ret = new DirectoryItem[0];
        }
        return ret;
    }

    public String getLastError() {
        return mLastError;
    }

    /**
     * A root or directory with its total size, the app folder found on it, and two flags derived
     * from its path.
     */
    public static class DirectoryItem {
        public String mPath;
        public long mSize;
        public String mAppPath;
        public boolean mReal;
        public boolean mInternal;

        public DirectoryItem(String path, long size) {
            mPath = !path.startsWith("file") ? "file:///" + path : path;
            mSize = size;
            mReal = mPath.indexOf(':') != mPath.lastIndexOf(':');
            // Any "C:" or "c:" anywhere in the URL marks the item as internal memory.
            mInternal = mPath.indexOf("C:") != -1 || mPath.indexOf("c:") != -1;
        }

        public boolean equals(Object obj) {
        	if (obj instanceof DirectoryItem) {
        		DirectoryItem i = (DirectoryItem) obj;
            	// Items with a size of 0 or less never compare equal, not even to themselves.
            	if (i.mSize > 0 && i.mSize == mSize && mPath.equals(i.mPath)) return true;
        	}
       		return false;
        }
        
        public int hashCode() {
        	// A constant hash stays consistent with equals, since equal items must share a hash;
        	// hashed collections then put every item in one bucket.
        	return 1;
        }
        
        @Override
        public String toString() {
        	return ""+mPath+" size:"+mSize+" realPath:"+mReal+" internal:"+mInternal+" appPath:"+mAppPath;
        }        
    }

    public static boolean doesWriteableDirExist(String file) {
        // Returns false for null or one-character names, a missing path or any error; otherwise it
        // returns the connection's checkWriteablePath result.
        boolean ret = false;
        if (file != null && file.length() > 1) {
            try {
                FileConnection fc = (FileConnection)Connector.open(file, Connector.READ);
                if (fc.exists()) ret = fc.checkWriteablePath();
                fc.close();
            }
            catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }

    public static boolean doesFileExist(String file) {
        boolean ret = false;
        if (file != null && file.length() > 1) {
            try {
                FileConnection fc = (FileConnection)Connector.open(file, Connector.READ);
                // Any existing entry counts, whether file or directory.
                if (fc.exists()) {
                    ret = true;
                }
                fc.close();
            }
            catch (Exception e) {
                ret = false;
            }
        }
        return ret;
    }
    
    public static boolean doesDirectoryExist(String dir, boolean create) throws Exception {
    	return doesDirectoryExist(dir, create, false);
    }
    
    /**
     * Returns true when dir exists as a directory or was just created, and false when it is
     * missing and create is false. hidden is applied after the existence step, to an existing or
     * newly made directory.
     */
    public static boolean doesDirectoryExist(String dir, boolean create, boolean hidden) throws Exception {
        try {
            boolean ret = false;
            FileConnection fc = (FileConnection)Connector.open(dir);
            if (fc.exists()) {
                if (!fc.isDirectory()) {
                    throw new WmException(StringTable.mError_0108, dir);
                } else {
                    ret = true;
				}
            } else {
	            if (create) {
	                fc.mkdir();
	                ret = true;
                }
            }
            if (hidden) {
            	fc.setHidden(true);
            }
            fc.close();
            return ret;
        }
        catch (Exception e) {
            // The non-directory WmException is caught here like every other error: with create
            // false it becomes false, and with create true it becomes an IOException carrying the
            // message and dir.
            if (!create) return false;
            throw new IOException(e.getMessage() + " " + dir);
        }
    }

}
