/*
 * Pairs a local file path with a remote location and two flags set through chainable setters that
 * return this object: force download, off by default, and try patch image, on by default.
 */
package shared.onyx.io;

public class DualUrl {
    private String mLocalPath;
    private String mRemotePath;
    private boolean forceDownload;

    /**
     * Starts true, unlike forceDownload, which starts false.
     */
    private boolean tryPatchImage = true;

    public DualUrl(String localPath, String remotePath) {
        mLocalPath = localPath;
        mRemotePath = remotePath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getRemotePath() {
        return mRemotePath;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public DualUrl setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }

    public boolean isTryPatchImage() {
        return tryPatchImage;
    }

    public DualUrl setTryPatchImage(boolean tryPatchImage) {
        this.tryPatchImage = tryPatchImage;
        return this;
    }
}
