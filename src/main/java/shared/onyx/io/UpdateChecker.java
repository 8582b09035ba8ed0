/*
 * Reports true once the byte count has grown by at least the threshold since the last true result;
 * with threshold 100, a count of 50 gives false and 120 gives true.
 */
package shared.onyx.io;

public class UpdateChecker {
    private long lastBytesProcessed;
    private long thresholdBytes;

    public UpdateChecker(long threshold) {
        this.thresholdBytes = threshold;
    }

    public boolean shouldUpdate(long bytesProcessed) {
        if (bytesProcessed - lastBytesProcessed < thresholdBytes)
            return false;
        lastBytesProcessed = bytesProcessed;
        return true;
    }
}
