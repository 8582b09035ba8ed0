package onyx.microedition.io;

/**
 * File connection members beyond the J2ME FileConnection.
 */
public interface IFileConnectionEx {
	/**
	 * Sets the modification time of the file, in milliseconds since the epoch.
	 */
	public void setLastModified(long timeStamp);
}
