/*
 * Callback that decides, per file or directory entry, whether it is deleted.
 */
package shared.onyx.io;

public interface IDeleteCondition {
	
	public boolean shouldDelete(boolean isDirectory, String fileName, String fullPath);
	
}
