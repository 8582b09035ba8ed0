/*
 * Walks a tar stream header by header and passes each entry's data to the subclass through
 * processOneFile. Each 512-byte header is read into a reused buffer and its name and octal size
 * are extracted. The stream is then handed over for that many bytes, and the padding up to the
 * next 512-byte boundary is skipped. An all-zero header, whose name is empty, ends the walk
 * normally.
 */
package shared.onyx.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class TarStreamParser implements IInputStreamProcessor {

    /**
     * Thrown when the stream runs out while a header is being read after at least one entry has
     * been handled; mLastReadFile names that entry.
     */
    public static class TarEofReachedException extends Exception {

        public String mLastReadFile = null;

        public TarEofReachedException(String lastReadFile) {
            super("Reading Tar finished \"" + lastReadFile + "\"!");
            mLastReadFile = lastReadFile;
        }
    }

    private DataInputStream mSourceStream = null;
    private String mCurrentFileName = null;
    private long mCurrentFileSize = 0;
    private byte[] temp = new byte[512];

    public void process(InputStream rawStream) throws Exception {
        if (rawStream instanceof DataInputStream) {
            mSourceStream = (DataInputStream) rawStream;
        } else {
            mSourceStream = new DataInputStream(rawStream);
        }
        String lastReadFile = null;

        while (true) {
            try {
                readNextFileHeader();
            } catch (IOException e) {
                if (lastReadFile != null) {
                    throw new TarEofReachedException(lastReadFile);
                }
                throw e;
            }

            // empty name (zero block) == end reached
            if (mCurrentFileName.length() == 0) {
                break;
            }
            readFileData();

            lastReadFile = mCurrentFileName;
        }
    }

    private void readFileData() throws Exception {
        // The subclass must consume exactly dataSize bytes, since only the padding is skipped
        // afterwards.
        processOneFile(mSourceStream, mCurrentFileName, mCurrentFileSize);

        // skip the remaining bytes of the file, tar is always a multiple of 512
        int bytesToSkip = 512 - (int) (mCurrentFileSize % 512l);
        if (bytesToSkip < 512) {
            int remaining = bytesToSkip;
            while (remaining > 0) {
                long skipped = mSourceStream.skip(remaining);
                // skip may return 0 before the end of the stream, so a single-byte read both moves
                // forward and detects the end.
                if (skipped <= 0) {
                    if (mSourceStream.read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                remaining -= (int) skipped;
            }
        }
    }

    protected abstract void processOneFile(DataInputStream in, String fileName, long dataSize) throws Exception;

    private void readNextFileHeader() throws Exception {
        mSourceStream.readFully(temp, 0, temp.length);
        mCurrentFileName = tarHeaderExtractFilename(temp);
        mCurrentFileSize = tarHeaderExtractFileSize(temp);
    }

    private static String tarHeaderExtractFilename(byte[] data) throws Exception {
        // The name field is the header's first 100 bytes and must contain a zero byte. Otherwise
        // the header is printed to standard output and parsing fails.
        int idx = findByte(data, 0, 100, 0);
        if (idx < 0) {
            // 0x0 termination byte not found!
            for (int i = 0; i < data.length; ++i) {
                System.out.print(" " + (char) data[i]);
                if (i % 30 == 0) {
                    System.out.println("");
                }
            }
            throw new Exception("tarHeaderExtractFilename failed! 0x0 termination byte not found!");
        }
        return new String(data, 0, idx);
    }

    private static long tarHeaderExtractFileSize(byte[] data) throws Exception {
        // The size field starts at offset 124 and spans 12 bytes, and its digits run up to the
        // first zero byte.
        int idx = findByte(data, 124, 12, 0);
        if (idx < 0) {
            // 0x0 termination byte not found!
            throw new Exception("tarHeaderExtractFileSize failed! 0x0 termination byte not found!");
        }
        int len = idx - 124;
        String lenStr = new String(data, 124, len);
        // size field is an octal number
        long factor = 1;
        long result = 0;
        int last = lenStr.length();
        // Digits are summed from the last one with rising powers of 8, so '1750' gives 0 + 5*8 +
        // 7*64 + 1*512 = 1000.
        for (int i = last - 1; i >= 0; --i) {
            char c = lenStr.charAt(i);
            result += (c - '0') * factor;
            factor *= 8;
        }
        return result;
    }

    private static int findByte(byte[] data, int startIdx, int length, int searchByte) {
        for (int i = startIdx; i < startIdx + length; ++i) {
            if (data[i] == searchByte)
                return i;
        }
        return -1;
    }
}
