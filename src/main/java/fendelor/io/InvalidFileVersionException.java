/*
 * Signals a mismatch between a required and an actual file version, and keeps both numbers in
 * public fields for callers.
 */
package fendelor.io;

public class InvalidFileVersionException extends Exception {
    public int mEnforcedVersion,mActualVersion;
    public InvalidFileVersionException(String file, int enforced_version, int actual_file_version) {
        super("InvalidVersion: " +enforced_version +"!=" +actual_file_version+" file: "+file);
        mEnforcedVersion=enforced_version;
        mActualVersion=actual_file_version;
    }
}
