/*
 * Lets a stream move to an absolute position with a single call, which may fail with an
 * IOException.
 */
package shared.onyx.io;

import java.io.IOException;

/**
 * A stream that can jump to an absolute position.
 */
public interface ISeekable
{
    void seek(long position) throws IOException;
}
