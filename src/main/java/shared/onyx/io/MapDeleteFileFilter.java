/*
 * Delete condition that keeps files ending in .apemap, .pk2, .pk, .json or sprite.png and a
 * directory named fonts, and marks everything else for deletion.
 */
package shared.onyx.io;

public class MapDeleteFileFilter implements IDeleteCondition {
	
	public boolean shouldDelete(boolean isDirectory, String name, String fullPath) {
		if (name.endsWith(".apemap")) {
			return false;
		}

		if (name.endsWith(".pk2")) {
			return false;
		}

		if (name.endsWith(".pk")) {
			return false;
		}

		if (name.endsWith(".json")) {
			return false;
		}

		if (name.endsWith("sprite.png")) {
			return false;
		}

		if (isDirectory) {
			if (name.equals("fonts")) {
				return false;
			}
		}

		return true;
	}
}
