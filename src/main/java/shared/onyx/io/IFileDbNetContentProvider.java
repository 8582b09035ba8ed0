/*
 * Network checks for a remote root through a marker file: whether it exists, downloading it with
 * retries and error info, and whether a network is available.
 */
package shared.onyx.io;
import fendelor.io.IoErrorInfo;

public interface IFileDbNetContentProvider {

	public boolean doesMarkerFileExist(String rootUrlRemoteToVerifyAccess);

	public byte[] downloadFileMarker(String rootUrlRemoteToVerifyAccess,
			String subPathOfRemoteMarkerFile, int retryCount,
			IoErrorInfo errorInfo) throws Exception;

	public boolean isNetDownloadPossible(String rootUrlRemoteToVerifyAccess,
			String subPathOfRemoteMarkerFile);

	public boolean hasNet();
	
}
