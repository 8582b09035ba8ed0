/*
 * Delegates every InputStream operation unchanged to a target stream, which is set through the
 * constructor or setForwardTo and can be swapped while callers keep one stream object. The
 * no-argument constructor leaves the target null, so setForwardTo must be called before any read,
 * close, mark or skip; otherwise those calls throw a NullPointerException.
 */
package fendelor.io;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamForwarder extends InputStream {

    protected InputStream mInputStream = null;

    public InputStreamForwarder() {
    }

    public InputStreamForwarder(InputStream is) {
        setForwardTo(is);
    }

    /**
     * Rejects null with an unchecked exception. A later call replaces the target without closing
     * the previous stream.
     */
    public void setForwardTo(InputStream is) {
        if (is == null) {
            throw new RuntimeException ("#Inputstream must not be null!");
        }

        mInputStream = is;
    }

    @Override
    public int read() throws IOException {
        return mInputStream.read();
    }

    @Override
    public void close() throws IOException {
        mInputStream.close();
    }

    @Override
    public synchronized void reset() throws IOException {
        mInputStream.reset();
    }

    @Override
    public int available() throws IOException {
        return mInputStream.available();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return mInputStream.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return mInputStream.read(buffer, offset, length);
    }

    @Override
    public synchronized void mark(int readLimit) {
        mInputStream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return mInputStream.markSupported();
    }

    @Override
    public long skip(long count) throws IOException {
        return mInputStream.skip(count);
    }
}
