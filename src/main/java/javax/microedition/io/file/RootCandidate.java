/*
 * Wraps a storage directory as an IRootCandidate. Its id is built from the total memory size that
 * MemoryStatus reports for the path, and its URL is the absolute path with a trailing slash. The
 * type defaults to unknown when none is given.
 */
package javax.microedition.io.file;

import java.io.File;

import fendelor.io.MemoryStatus;

import shared.onyx.io.IRootCandidate;
import shared.onyx.io.RootCandidateType;

class RootCandidate implements IRootCandidate {
    private final File file;
    private final RootCandidateType type;
    private final String rootId;
    
    public RootCandidate(File file) throws Exception {
        this(file, RootCandidateType.TYPE_UNKNOWN);
    }
    public RootCandidate(File file, RootCandidateType type) throws Exception {
        this.file = file;
        this.type = type;
        // Two roots that report the same total size get the same id.
        this.rootId = "ID" + MemoryStatus.getTotalMemorySize(file.getPath());
    }

    // Interface: IRootCandidate
    @Override
    public String getId() {
        return rootId;
    }
    @Override
    public String getUrl() {
        return file.getAbsolutePath() + "/";
    }

    // Own Members
    public File getFile() {
        return file;
    }
    @Override
    public RootCandidateType getType() {
        return type;
    }
    
    @Override
    public String toString() {
        return getUrl();
    }

}
