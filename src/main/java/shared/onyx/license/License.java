/*
 * Extends a license request with an info string and a signature byte array. The signing
 * constructor builds the signature by XOR-folding the request's timestamp, user id, device id and
 * content id with a secret key. The info string holds either a start/end time window or a bounding
 * box, each marked by a four-character prefix. The ILicense getters decode mInfo on every call,
 * except the bounding box, which is cached after its first parse. fromStream and toStream extend
 * the request's layout with the info string and then the signature, so the two must stay in step.
 */
package shared.onyx.license;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import onyx.location.BoundingBox;
import fendelor.license.ILicense;
import fendelor.license.LicenseRequest;

public class License extends LicenseRequest implements ILicense {

    static int RsaKeyLen = 128;
    public final static int LIC_MOD_DEFAULT = 0;
    public final static int LIC_MOD_NO_RSA = 1;
    /**
     * fromStream reads into this array, so its length sets how many signature bytes are taken from
     * the stream.
     */
    public byte[] mSignature = new byte[KEY_LEN];
    /**
     * Holds a magic prefix plus its payload. A time window takes 12 characters: four for the
     * prefix and four for each int.
     */
    public String mInfo = "";
    public static final int MAX_INFO_STR_LEN = 26;

    /**
     * Cache for the parsed bounding box; only getBoundingBox writes it.
     */
    private Object mObject;

    public License() throws Exception {
    }

    /**
     * Copies the request, then XORs five keys into the freshly allocated signature. Because XOR
     * does not depend on order, the result is the XOR of all five. Each array must be at least
     * KEY_LEN long, or combineKeys fails with an index error.
     */
    public License(LicenseRequest lr, byte[] secretkey, String info) throws Exception {
        super(lr);

        mSignature = combineKeys(mSignature, int2key(mCreationTimeStamp));
        mSignature = combineKeys(mSignature, userid2key(mUserId));
        mSignature = combineKeys(mSignature, mDeviceId);
        mSignature = combineKeys(mSignature, mContentId);
        mSignature = combineKeys(mSignature, secretkey);
        mInfo = info;
    }

    /**
     * Works byte by byte over the first KEY_LEN positions. Extra bytes in either input are
     * ignored, and a shorter input throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] combineKeys(byte[] key1, byte[] key2) {
        byte bs[] = new byte[KEY_LEN];
        for (int i = 0; i < KEY_LEN; i++) {
            bs[i] = (byte) (key1[i] ^ key2[i]);
        }
        return bs;
    }

    public void setStartEndTimeStamp(long start, long end) {
        StringBuffer sb = new StringBuffer();
        sb.append(StartEndTimeMagic);
        // Stores seconds and widens the window by one second on each side. For example, start 5000
        // ms and end 9000 ms are stored as 4 and 10, which getStartTime and getEndTime return as
        // 4000 and 10000.
        appendInt(sb, (int) (start / 1000l) - 1);
        appendInt(sb, (int) (end / 1000l) + 1);
        mInfo = sb.toString();
    }

    public void setBoundingBox(BoundingBox bb) {
        StringBuffer sb = new StringBuffer();
        sb.append(BoundingBoxMagic);
        sb.append(bb.serializeToString());
        mInfo = sb.toString();
    }

    @Override
    public BoundingBox getBoundingBox() throws Exception {
        // Returns the cached box when there is one. A null parse result is not cached, so a
        // non-box mInfo is checked again on every call.
        if (mObject != null) {
            if (mObject instanceof BoundingBox) {
                return (BoundingBox) mObject;
            }
        }
        BoundingBox boundingBox = getBoundingBoxStatic(mInfo);
        if (boundingBox != null) {
            mObject = boundingBox;
        }
        return boundingBox;
    }

    private static final String BoundingBoxMagic = "#01#";

    public static BoundingBox getBoundingBoxStatic(String str) throws Exception {
        if (str.startsWith(BoundingBoxMagic)) {
            return new BoundingBox(str.substring(BoundingBoxMagic.length()));
        }
        return null;
    }

    @Override
    public long getStartTime() {
        return getStartTimeStatic(mInfo);
    }

    public static long getStartTimeStatic(String str) {
        if (str.startsWith(StartEndTimeMagic)) {
            // Offset 4 skips the prefix; the end time follows at offset 8.
            return (long) extractInt(str, 4) * 1000l;
        }
        return 0l;
    }

    @Override
    public long getEndTime() {
        return getEndTimeStatic(mInfo);
    }

    public static long getEndTimeStatic(String str) {
        if (str.startsWith(StartEndTimeMagic)) {
            return (long) extractInt(str, 8) * 1000l;
        }
        return 0l;
    }

    private static final String StartEndTimeMagic = "#00#";

    @Override
    public void fromStream(InputStream in) throws Exception {
        super.fromStream(in);
        DataInputStream di = convert2datainputstream(in);
        mInfo = di.readUTF();
        // The order must mirror toStream: base fields, then the UTF info string, then the
        // signature bytes.
        di.read(mSignature);
    }

    @Override
    public void toStream(OutputStream out) throws Exception {
        super.toStream(out);
        String iCapped = mInfo;
        // Only the first MAX_INFO_STR_LEN characters are written; a 12-character time window
        // always fits.
        if (iCapped.length() > MAX_INFO_STR_LEN) {
            iCapped = iCapped.substring(0, MAX_INFO_STR_LEN);
        }
        DataOutputStream dos = convert2dataoutputstream(out);
        dos.writeUTF(iCapped);
        dos.write(mSignature);
    }

    /**
     * Repeats key cyclically up to KEY_LEN bytes, so a 3-byte key k0 k1 k2 becomes k0 k1 k2 k0 k1
     * and so on. An empty key makes i % 0 throw ArithmeticException.
     */
    public static byte[] padKey(byte[] key) {
        byte[] bb = new byte[KEY_LEN];
        for (int i = 0; i < bb.length; i++) {
            bb[i] = key[i % key.length];
        }
        return bb;
    }

    public static boolean equalBytes(byte[] bs1, byte[] bs2) {
        if (bs1.length != bs2.length) {
            return false;
        }
        for (int i = 0; i < bs1.length; i++) {
            if (bs1[i] != bs2[i]) {
                return false;
            }
        }
        return true;

    }

    /**
     * Keeps the low 8 bits of each char, so "ab" gives 0x61 0x62, and characters above 0xFF lose
     * their high byte.
     */
    public static byte[] userid2bytes(String userid) {
        byte[] bs2 = new byte[userid.length()];
        for (int j = 0; j < bs2.length; j++) {
            bs2[j] = (byte) userid.charAt(j);
        }
        return bs2;
    }

    /**
     * Five copies of the int's four little-endian bytes make a 20-byte key.
     */
    public static byte[] int2key(int i) {
        return int2byte(new int[]{i, i, i, i, i});
    }

    private static int byte2intSingle(byte[] bs) {
        int c = 0;
        for (int i = 0; i < 4; i++) {
            // Little-endian: byte i fills bits 8i to 8i+7. The ranges never overlap, so XOR acts
            // like OR. Masking with 0xff stops negative bytes from sign-extending.
            c ^= (bs[i] & 0xff) << i * Byte.SIZE;
        }
        return c;
    }

    public static byte[] int2byte(int[] ii) {
        int i;
        byte bs2[] = new byte[ii.length * 4];
        for (i = 0; i < bs2.length; i++) {
            bs2[i] = ((byte) (0x0));
        }
        for (i = 0; i < ii.length; i++) {
            // Writes each int little-endian, so 0x01020304 becomes 04 03 02 01. The array starts
            // zeroed, so each XOR simply stores the byte.
            bs2[i * 4 + 0] ^= ((byte) (ii[i] >>> 0));
            bs2[i * 4 + 1] ^= ((byte) (ii[i] >>> Byte.SIZE));
            bs2[i * 4 + 2] ^= ((byte) (ii[i] >>> 2 * Byte.SIZE));
            bs2[i * 4 + 3] ^= ((byte) (ii[i] >>> 3 * Byte.SIZE));
        }
        return bs2;
    }

    private static void appendInt(StringBuffer sb, int i) {
        byte[] bs = int2byte(new int[]{i});
        for (int j = 0; j < bs.length; j++) {
            // A negative byte sign-extends to a char of 0xFF80 or above. extractInt casts it back
            // to byte, which restores the same low 8 bits, so the round trip is exact.
            sb.append((char) bs[j]);
        }
    }

    private static int extractInt(String str, int offset) {
        byte[] bs = new byte[4];
        for (int i = 0; i < bs.length; i++) {
            bs[i] = (byte) str.charAt(offset + i);
        }
        return byte2intSingle(bs);
    }

    @Override
    public byte[] getContentId() {
        return mContentId;
    }

}
