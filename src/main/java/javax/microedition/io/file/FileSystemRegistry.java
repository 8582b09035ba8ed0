/*
 * Builds the list of directory URLs a program can use as writable file roots. listRoots gathers
 * candidates in a fixed order: the external storage directory, its children, the children of /mnt,
 * vfat mount points read from /proc/mounts, and, on API 19 and above, the app's external files
 * directories. Each path goes through checkWriteablePath before a RootCandidate is built from it.
 * Candidates go into one Hashtable keyed by their ID, so the first candidate stored for an ID
 * wins. A StringBuilder of debug lines is threaded through every step and logged once at the end.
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
import java.util.Iterator;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import fendelor.io.MemoryStatus;
import fendelor.util.Log;

/**
 * Collects the writable file system roots (external storage, mounts and
 * external app directories) of the device.
 */
public class FileSystemRegistry {
    /**
     * Name fragments matched case-insensitively against directory names. Only children of a
     * scanned directory are filtered by these; mount points and app directories are not.
     */
    private static String[] KownSdCardMounds = {"sdcard",
            "_sd", "sd_",
            "emmc", "external", "ext_card",
            "extsdcard", "Removable"
    };

    private static boolean isKnownSdCardMount(String s) {
        boolean ret = false;
        if (s != null) {
            for (int i = 0; i < KownSdCardMounds.length; i++) {
                // Substring match after lowercasing both sides, so "extSdCard" matches through
                // "sdcard", and "Removable" matches "removable".
                if (s.toLowerCase().indexOf(KownSdCardMounds[i].toLowerCase()) >= 0) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    private static void dbgInfoAddLine(StringBuilder sb, String line) {
        if (sb != null) {
            sb.append(line).append("\n");
        }
    }

    /**
     * One usable root. Two candidates whose IDs are equal count as the same storage, even when
     * their paths differ.
     */
    static class RootCandidate {
        private File file;

        private String rootId;

        /**
         * Any exception from the size query propagates, so the caller stores no candidate for that
         * path.
         */
        public RootCandidate(File iFile, StringBuilder dbgInfo)
                throws Exception {
            file = iFile;
            // Roots are identified by their total size to detect duplicates
            rootId = "ID" + MemoryStatus.getTotalMemorySize(file.getPath());
            dbgInfoAddLine(dbgInfo, "     ID: " + rootId);
        }

        public String getId() {
            return rootId;
        }

        public String getUrl() {
            return file.getAbsolutePath() + "/";
        }
    }

    private static RootCandidate requestGetRootCandidate(String iUrl,
            StringBuilder dbgInfo) {
        return requestGetRootCandidate(new File(iUrl), dbgInfo);
    }

    /**
     * Hidden directories are rejected. Any failure in the probe is logged and gives false rather
     * than throwing.
     */
    public static boolean checkWriteablePath(File iFile) {
        if (iFile.exists() && iFile.isDirectory() && iFile.canWrite()
                && !iFile.isHidden()) {
            try {
                if (Build.VERSION.SDK_INT >= 19) {
                    // KItKat
                    // Use a test file for realy check it
                    File t = new File(iFile, "test.dat");
                    // A test.dat that already exists is not created again, but it is still deleted
                    // on the next line.
                    if (!t.exists()) {
                        t.createNewFile();
                    }
                    t.delete();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.println("Verify write access: " + iFile + " " + e);
            }
        }
        return false;
    }

    /**
     * Returns null when the path is not writable or building the candidate fails. Each caller must
     * check for null before storing.
     */
    private static RootCandidate requestGetRootCandidate(File iFile,
            StringBuilder dbgInfo) {
        try {
            dbgInfoAddLine(dbgInfo,
                    " url: " + iFile + " exists: " + iFile.exists()
                            + " isDirectory: " + iFile.isDirectory()
                            + " canWrite: " + iFile.canWrite());
            if (checkWriteablePath(iFile)) {
                return new RootCandidate(iFile, dbgInfo);
            }
        } catch (Exception e) {
            dbgInfoAddLine(dbgInfo, "     ERR0: " + e.getMessage() + " " + e);
            e.printStackTrace(Log.mLogStream);
        }
        return null;
    }

    /**
     * Visits only the direct children of dir; it does not recurse into them. Errors end the scan
     * and are logged, not thrown.
     */
    private static void loadRootCandidates(File dir,
            Hashtable<String, RootCandidate> rootCandidates,
            StringBuilder dbgInfo) {
        try {
            dbgInfoAddLine(dbgInfo, "[" + dir.getName() + "]");
            File[] filesAndFolders = dir.listFiles();
            // listFiles gives null when dir is missing, is not a directory or cannot be read.
            if (filesAndFolders == null) {
                return;
            }
            for (int i = 0; i < filesAndFolders.length; i++) {
                File file = filesAndFolders[i];
                if (file == null) {
                    continue;
                }
                final String name = file.getName();
                boolean isknown = isKnownSdCardMount(name);
                dbgInfoAddLine(dbgInfo, "  name: " + name + " Known: "
                        + isknown);
                // Writability is probed for every child, even one whose name matches no known
                // fragment, so the probe file may be created in any writable child.
                RootCandidate rootCand = requestGetRootCandidate(
                        dir.getAbsolutePath() + "/" + name, dbgInfo);
                // A child is kept only when it is both writable and named like a known mount.
                if (rootCand != null && isknown) {
                    requestStoreRootCandidate(rootCand, rootCandidates, dbgInfo);
                }
            }
        } catch (Exception e) {
            dbgInfoAddLine(dbgInfo, "ERR1: " + e.getMessage() + " " + e);
        }
    }

    private static void requestStoreRootCandidate(RootCandidate rootCand,
            Hashtable<String, RootCandidate> rootCandidates, StringBuilder dbgInfo) {
        // First stored wins. For example, if a child of external storage yields the same ID as the
        // external storage directory itself, the child is only logged as ERR2.
        if (rootCandidates.get(rootCand.getId()) != null) {
            dbgInfoAddLine(dbgInfo, "   ERR2: Already existing, Root ID: "
                    + rootCand.getId());
        } else {
            rootCandidates.put(rootCand.getId(), rootCand);
        }
    }

    /**
     * Returns an Enumeration of the URLs of all found writable roots.
     */
    public static Enumeration listRoots() {
        StringBuilder dbgInfo = new StringBuilder();
        Hashtable<String, RootCandidate> rootCandidates = new Hashtable<String, RootCandidate>();

        final File externalStorageDir = Environment
                .getExternalStorageDirectory();
        final String r = externalStorageDir.getAbsolutePath() + "/";
        dbgInfoAddLine(dbgInfo, "Root: " + r);

        // A missing external storage directory skips both the default root and its child scan, but
        // the other sources below are still tried.
        if (externalStorageDir.exists()) {
            // The default root is added without checkWriteablePath. It only needs to be listable.
            if (externalStorageDir.listFiles() != null) {
                try {
                    /* Add default root */
                    final RootCandidate rootCand = new RootCandidate(
                            externalStorageDir, dbgInfo);
                    requestStoreRootCandidate(rootCand, rootCandidates, dbgInfo);
                } catch (Exception e) {
                    dbgInfoAddLine(dbgInfo, "ERR4: " + e);
                }
            }
            loadRootCandidates(externalStorageDir, rootCandidates, dbgInfo);
        }
        try {
            // Scan /mnt/ for further mounts
            loadRootCandidates(new File("/mnt/"), rootCandidates, dbgInfo);
        } catch (Exception e) {
            dbgInfoAddLine(dbgInfo, "ERR3: " + e.getMessage() + " " + e);
        }
        // These mount points are not filtered by name, only by writability and duplicate ID.
        ArrayList<String> mounds = getExtSDMount();
        for (String mp : mounds) {
            RootCandidate rootCand = requestGetRootCandidate(mp, dbgInfo);
            if (rootCand != null) {
                requestStoreRootCandidate(rootCand, rootCandidates, dbgInfo);
            }
        }
        if (Build.VERSION.SDK_INT >= 19) {
            File[] fl = MIDlet.mContext.getExternalFilesDirs(null);
            if (fl != null) {
                for (File f : fl) {
                    // Entries for storage that is not currently available can be null.
                    if (f == null) {
                        continue;
                    }
                    RootCandidate rootCand = requestGetRootCandidate(f, dbgInfo);
                    if (rootCand != null) {
                        requestStoreRootCandidate(rootCand, rootCandidates,
                                dbgInfo);
                    }
                }
            }
        }
        // Hashtable iteration order is unspecified, so the URLs do not come out in the order they
        // were found.
        Vector<String> sl = new Vector<String>();
        Iterator<?> it = rootCandidates.values().iterator();
        while (it.hasNext()) {
            RootCandidate entry = (RootCandidate) it.next();
            String s = entry.getUrl();
            sl.addElement(s);
        }
        // The debug text is logged before the fallback, so it never records the fallback root.
        Log.printlnCached(dbgInfo.toString());
        // The fallback applies only when no root was found and the "Model" app property contains
        // "5690". The app's private files directory is then returned without the write probe.
        if (sl.size() == 0) {
            MIDlet m = (MIDlet) MIDlet.getContext();
            if (m != null) {
                String model = m.getAppProperty("Model");
                if (model != null && model.indexOf("5690") != -1) {
                    // Fall back to the app's private files directory
                    final File root = MIDlet.getContext().getFilesDir();
                    if (root.exists() && root.list() != null) {
                        sl.add(root.getAbsolutePath() + "/");
                    }
                }
            }
        }
        return sl.elements();
    }

    /**
     * Lines of /proc/mounts have the form "device mountpoint fstype options ...". For example,
     * "dev /mnt/ext vfat rw 0 0" yields "/mnt/ext".
     */
    private static ArrayList<String> getExtSDMount() {
        ArrayList<String> mount_paths = new ArrayList<String>();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/mounts")));
            for (;;) {
                String line = rd.readLine();
                if (line == null) {
                    break;
                }

                // This cheap substring test skips splitting lines that cannot be vfat. The exact
                // field comparison below then rejects lines where "vfat" appears only in another
                // field.
                if (-1 != line.indexOf("vfat")) {
                    String[] blocks = line.split("\\s");
                    if (blocks[2].equals("vfat")) {
                        mount_paths.add(blocks[1]); // Adding Mount path to
                        // list.
                    }
                }
            }
        } catch (Exception e) {
            // A read failure returns whatever paths were collected before it.
            e.printStackTrace();
        }
        return mount_paths;
    }
}
