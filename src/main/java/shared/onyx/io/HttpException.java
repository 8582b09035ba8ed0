/*
 * IOException that carries the HTTP status code of a failed request in mErrorCode.
 */
package shared.onyx.io;

import java.io.IOException;

@SuppressWarnings("serial")
public class HttpException extends IOException {
	
	public int mErrorCode;

	public HttpException(int errorCode, String message) {
		super(message);
		mErrorCode = errorCode;
	}
}
