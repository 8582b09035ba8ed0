/*
 * Single callback that consumes an InputStream and may throw.
 */
package shared.onyx.io;

import java.io.InputStream;

public interface IInputStreamProcessor {
	public void process(InputStream in) throws Exception;
}
