/*
 * Reads an input stream one byte at a time until a stop character or a byte pattern appears,
 * within a read limit.
 */
package shared.onyx.io;

import java.io.InputStream;

import shared.onyx.util.StringAndIndex;

public class StreamHelper {

    public static int findCharacterInList(char testChar, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            if (testChar == chars[i])
                return i;
        }
        return -1;
    }

    /**
     * Returns the text read before the first byte found in chars, paired with that byte's position
     * in chars. The stop byte is consumed but not kept, and each byte becomes one char without
     * charset decoding. The index is -1 when the stream ends or maxRead bytes pass first.
     */
    public static StringAndIndex readUntilCharacterFound(InputStream in, char[] chars, int maxRead) throws Exception {
        StringBuffer ret = new StringBuffer();
        int idx = -1;
        for (int i = 0; i < maxRead; i++) {
            int cnum = in.read();
            if (cnum < 0)
                break;
            char c = (char) cnum;
            idx = findCharacterInList(c, chars);
            if (idx >= 0)
                break;
            ret.append(c);
        }
        return new StringAndIndex(ret.toString(), idx);
    }

    /**
     * Returns the number of bytes read up to the end of the pattern, or -1 on end of stream or
     * after maxRead bytes; pattern {1,2} in stream 5,1,2 returns 3. Bytes are copied into store
     * when it is given, and maxRead is capped at its length.
     */
    public static int readUntilBytesFound(InputStream in, byte[] bytesToFind, int maxRead, byte[] store) throws Exception {
        if (store != null && store.length < maxRead)
            maxRead = store.length;
        int idx = 0;
        for (int i = 0; i < maxRead; i++) {
            int cnum = in.read();
            if (cnum < 0)
                return -1;
            byte bt = (byte) cnum;
            if (store != null)
                store[i] = bt;
            if (bt == bytesToFind[idx]) {
                idx++;
                if (idx >= bytesToFind.length) {
                    return i + 1;
                }
            } else {
                // the mismatching byte may itself start a new match
                idx = bt == bytesToFind[0] ? 1 : 0;
            }
        }
        return -1;
    }
}
