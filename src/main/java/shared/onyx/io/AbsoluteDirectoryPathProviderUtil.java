/*
 * Resolves a path whose first segment names a directory known to a provider into an absolute path,
 * returning null for a null provider.
 */
package shared.onyx.io;

import fendelor.util.StringHelper;
import fendelor.io.FileIo;

public final class AbsoluteDirectoryPathProviderUtil {
	
	public static String getAbsolutePath(IAbsoluteDirectoryPathProvider provider, String path) throws Exception {
		
		if (provider == null) {
			return null;
		}
		
		// When the split yields one part, the whole path is looked up as a directory name.
		// Otherwise the first part is resolved and the rest is combined onto it, and an unresolved
		// base gives null.
		String[] pathNames = StringHelper.split(path, '/', 2);
		
		if (pathNames.length == 1) {
			return provider.getDirectory(pathNames[0]);
		} else {
			String basePath = provider.getDirectory(pathNames[0]);
			
			if (basePath == null) {
				return null;
			}
			
			return FileIo.combinePath(basePath, pathNames[1]);
		}
	}

}
