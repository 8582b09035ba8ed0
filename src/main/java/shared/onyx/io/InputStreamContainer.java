package shared.onyx.io;

import java.io.InputStream;

/**
 * Container which returns InputStream.
 * Some implementations may return a local file, other may return net-content.
 */
public interface InputStreamContainer
{
	InputStream getInputStream() throws Exception;

	/**
	 * Closing can release more than the stream; InputStreamContainerImpl also closes its output
	 * stream and connection.
	 */
	void close() throws Exception;

}
