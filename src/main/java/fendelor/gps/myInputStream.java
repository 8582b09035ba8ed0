/*
 * Reads a file opened through the FileConnection API and passes its bytes on as a forwarding input
 * stream. Unless the file name ends in "trk", reaching end of file reopens the same file and reads
 * again, so the data replays endlessly. The three-argument read also caps each call at 160 bytes
 * and pauses 300 ms, which slows delivery.
 */
package fendelor.gps;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import fendelor.io.InputStreamForwarder;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.StringHelper;

class myInputStream extends InputStreamForwarder {
    String mFilename;
    FileConnection mFc = null;    //used to open and read files
    InputStream mIs = null;
    boolean mLoop = true;

    // Public functions--------------------------------------------------------
    myInputStream(final String file_name) throws IOException {
        super();
        // Names ending in "trk" turn looping off, so those streams report end of file normally.
        mLoop = !file_name.endsWith("trk");
        setForwardTo(openFile(file_name));
    }

    // ------------------------------------------------------------------------

    private InputStream openFile(String file_name) throws IOException {
        // The previous stream and connection are closed before reopening, so each replay does not
        // leave the old ones open.
        if (mIs != null) {
            mIs.close();
        }
        if (mFc != null) {
            mFc.close();
        }
        mFc = (FileConnection) Connector.open(file_name, Connector.READ);
        // A missing file raises an IOException whose message has the file name filled in.
        if (!mFc.exists()) {
            throw new IOException(StringHelper.replaceVariables(StringTable.mError_0021, new String[]{file_name}));
        }
        mIs = mFc.openInputStream();
        mFilename = file_name;
        return mIs;
    }

    @Override
    public int read() throws IOException {
        int ret = super.read();
        // A negative result means end of stream, so the file is reopened and read once from its
        // start; an empty file still yields -1.
        if (ret < 0 && mLoop) {
            setForwardTo(openFile(mFilename));
            ret = super.read();
        }
        return ret;
    }

    @Override
    public int read(final byte b[]) throws IOException {
        int ret = super.read(b);
        if (ret < 0 && mLoop) {
            setForwardTo(openFile(mFilename));
            ret = super.read(b);
        }
        return ret;
    }

    // ------------------------------------------------------------------------
    @Override
    public int read(final byte b[], final int off, final int len) throws IOException {
        // Test: do not return more then 160 bytes!
        final byte[] tmpBuf = new byte[160];
        // For example, len 500 reads at most 160 bytes into tmpBuf, and only the ret bytes
        // actually read are copied to b at off.
        final int len2 = len > 160 ? 160 : len;
        int ret = super.read(tmpBuf, 0, len2);
        if (ret > 0) {
            System.arraycopy(tmpBuf, 0, b, off, ret);
        }
        try {
            // The pause runs on every call, even one that hit end of file.
            Thread.sleep(300);
        } catch (Exception e) {
        }
        if (ret < 0 && mLoop) {
            setForwardTo(openFile(mFilename));
            ret = super.read(tmpBuf, 0, len2);
            if (ret > 0) {
                System.arraycopy(tmpBuf, 0, b, off, ret);
            }
        }
        return ret;
    }

    @Override
    public void close() {
        // Errors while closing are logged instead of thrown.
        try {
            mInputStream.close();
            mFc.close();
        } catch (Exception e) {
            Log.logErrorNoUi("close failed!\nError: " + e);
        }
    }
}
