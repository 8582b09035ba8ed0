/*
 * Builds, serializes and checks a license record that extends LicenseRequest with a short info
 * string and a 20-byte signature. The info string carries either a validity window or a bounding
 * box, told apart by a four-character prefix. Reading runs the inherited encrypt with false, then
 * an RSA public-key step on the first 128 bytes, then fromStream. Writing pads to 128 bytes,
 * optionally runs encryptRSA, then runs the inherited encrypt with true. Key material is combined
 * by XOR of 20-byte blocks.
 */
package fendelor.license;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import onyx.location.BoundingBox;

import fendelor.apps.common.ApplicationKeyEx;
import fendelor.apps.navBrowser.NavBrowserInfoPublisher;
import fendelor.crypto.AsymmetricBlockCipher;
import fendelor.crypto.BigInteger;
import fendelor.crypto.RSAEngine;
import fendelor.crypto.params.RSAKeyParameters;

public class License extends LicenseRequest implements ILicense {
    private static final String StartEndTimeMagic = "#00#";
    private static final String BoundingBoxMagic = "#01#";
    /**
     * toStream cuts mInfo to this many chars: a time window (4 + 8 chars) always fits, while a
     * bounding-box string longer than 22 chars after its prefix is truncated.
     */
    public static final int MAX_INFO_STR_LEN = 26;
    public static final int LIC_MOD_DEFAULT = 0;
    /**
     * Bit in the getBytes mode that skips the RSA step.
     */
    public static final int LIC_MOD_NO_RSA = 1;
    public static final int AUTO_CONST_9 = -474475045;
    private Object mObject;
    public byte[] mSignature;
    public String mInfo;

    /**
     * XORs the first 20 bytes of a and b; both must hold at least 20 bytes, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] combineKeys(byte[] a, byte[] b) {
        byte[] ret = new byte[20];
        for (int i = 0; i < 20; i++) {
            ret[i] = (byte) (a[i] ^ b[i]);
        }
        return ret;
    }

    public void setStartEndTimeStamp(long startTime, long endTime) {
        StringBuffer buf = new StringBuffer();
        buf.append("#00#");
        // Times are cut to whole seconds as int, so values beyond the int range wrap. The window
        // is also widened by one second on each side: a start of 10500 ms is stored as 9 s and
        // read back as 9000 ms.
        appendInt(buf, ((int) (startTime / 1000)) - 1);
        appendInt(buf, ((int) (endTime / 1000)) + 1);
        this.mInfo = buf.toString();
    }

    public void setBoundingBox(BoundingBox box) {
        this.mInfo = "#01#" + box.serializeToString();
    }

    @Override
    public BoundingBox getBoundingBox() throws Exception {
        BoundingBox ret;
        // The parsed box is cached in mObject; a null result is not cached, so an info string
        // without the box prefix is checked again on every call.
        if (this.mObject == null || !(this.mObject instanceof BoundingBox)) {
            ret = getBoundingBoxStatic(this.mInfo);
            if (ret != null) {
                this.mObject = ret;
            }
        } else {
            ret = (BoundingBox) this.mObject;
        }
        return ret;
    }

    /**
     * Returns null unless info starts with the box prefix; info must not be null.
     */
    public static BoundingBox getBoundingBoxStatic(String info) throws Exception {
        if (info.startsWith("#01#")) {
            return new BoundingBox(info.substring("#01#".length()));
        }
        return null;
    }

    @Override
    public long getStartTime() {
        return getStartTimeStatic(this.mInfo);
    }

    public static long getStartTimeStatic(String info) {
        if (info.startsWith("#00#")) {
            // The start seconds are the 4 chars right after the prefix, and the end seconds follow
            // at offset 4.
            return ((long) extractInt(info, "#00#".length() + 0)) * 1000;
        }
        return 0;
    }

    @Override
    public long getEndTime() {
        return getEndTimeStatic(this.mInfo);
    }

    public static long getEndTimeStatic(String info) {
        if (info.startsWith("#00#")) {
            return ((long) extractInt(info, "#00#".length() + 4)) * 1000;
        }
        return 0;
    }

    private License() throws Exception {
        this.mSignature = new byte[20];
        this.mInfo = "";
    }

    public License(byte[] data) throws Exception {
        int len = 128;
        this.mSignature = new byte[20];
        this.mInfo = "";
        byte[] bs = encrypt(false, data, 0, data.length, null);
        // Only the first min(length, 128) bytes go through RSA and are copied back over the start
        // of bs; later bytes stay as the first step left them.
        if (bs.length <= 128) {
            len = bs.length;
        }
        byte[] decRsa = decryptRSA(bs, 0, len);
        for (int k = 0; k < len; k++) {
            bs[k] = decRsa[k];
        }
        fromStream(new ByteArrayInputStream(bs));
    }

    @Override
    protected void fromStream(InputStream is) throws Exception {
        super.fromStream(is);
        // The order must mirror toStream: the inherited fields, then the UTF info string, then the
        // 20 signature bytes.
        DataInputStream dis = convert2datainputstream(is);
        this.mInfo = dis.readUTF();
        dis.read(this.mSignature);
    }

    @Override
    public void toStream(OutputStream os) throws Exception {
        super.toStream(os);
        DataOutputStream dos = convert2dataoutputstream(os);
        String info_limited = this.mInfo;
        if (info_limited.length() > 26) {
            info_limited = info_limited.substring(0, 26);
        }
        dos.writeUTF(info_limited);
        dos.write(this.mSignature);
    }

    @Override
    public byte[] getContentIdAndRemoteKey() throws Exception {
        // XORs the signature with the creation time repeated five times, the user-id key and the
        // device id; every part must be at least 20 bytes long.
        return combineKeys(combineKeys(combineKeys(this.mSignature, int2key(this.mCreationTimeStamp)), userid2key(NavBrowserInfoPublisher.getApplicationId())), ApplicationKeyEx.getDeviceId());
    }

    /**
     * All three conditions must hold: the installation id is 0 or equals the running
     * installation's id, the device id bytes are identical, and the user id is either the literal
     * "xxxxx" or equal to the application id.
     */
    public boolean verifyLicense() throws Exception {
        return (this.mInstallationId == 0 || this.mInstallationId == NavBrowserInfoPublisher.getInstallationId()) && equalBytes(ApplicationKeyEx.getDeviceId(), this.mDeviceId) && (this.mUserId.equals("xxxxx") || NavBrowserInfoPublisher.getApplicationId().equals(this.mUserId));
    }

    private static boolean equalBytes(byte[] a, byte[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] userid2bytes(String user_id_str) {
        // Each char keeps only its low 8 bits, so chars above 255 collide with lower ones.
        byte[] user_id = new byte[user_id_str.length()];
        for (int i = 0; i < user_id.length; i++) {
            user_id[i] = (byte) user_id_str.charAt(i);
        }
        return user_id;
    }

    public byte[] getBytes(int mode) throws Exception {
        int len = 128;
        byte[] data = getBytesInt();
        byte[] ret = data;
        // Data shorter than RsaKeyLen is copied into a zero-padded array of that size; longer data
        // is used as it is, so the steps below then work on the caller's own array.
        if (data.length < RsaKeyLen) {
            ret = new byte[RsaKeyLen];
            for (int k = 0; k < data.length; k++) {
                ret[k] = data[k];
            }
        }
        // Runs the RSA step unless the LIC_MOD_NO_RSA bit is set in mode.
        if ((mode & 1) == 0) {
            if (ret.length <= 128) {
                len = ret.length;
            }
            byte[] encRsa = encryptRSA(ret, 0, len);
            for (int k2 = 0; k2 < len; k2++) {
                ret[k2] = encRsa[k2];
            }
        }
        return encrypt(true, ret, 0, ret.length, null);
    }

    @Override
    public byte[] getBytes() throws Exception {
        return getBytes(0);
    }

    // no RSA step on this side: the data is returned unchanged
    public static byte[] encryptRSA(byte[] data, int offs, int len) {
        return data;
    }

    static int RsaKeyLen = 128;
    /**
     * Modulus and public exponent of the RSA key used by decryptRSA.
     */
    static BigInteger mod = new BigInteger("00AA4A87C01AD0D378DDBA2797E2B8816ABCDB5AB1D94EBACC90EB90DA4C0343495294CB80C86620CC44E25A3DF37D78A4F1914C2E6345E4EE2590DD3DD77873CF61D56C75E8053F061833D939587B7E2258E2BD170E6284D4CFFE0A893940BECE6AF1CA84CCF806D263658F8A38FF9797C4C1FDA5216F33D4158B28B6FCA6140B", 16);
    static BigInteger pubExp = new BigInteger("71AEFF11", 16);

    // applies the public key to the block; a block that cannot be processed is rejected
    private byte[] decryptRSA(byte[] data, int offs, int len) {
        try {
            AsymmetricBlockCipher eng = new RSAEngine();
            // An RSAEngine initialized for encryption with a public-key parameter raises the block
            // to pubExp modulo mod.
            eng.init(true, new RSAKeyParameters(false, mod, pubExp));
            data = eng.processBlock(data, offs, len);
        } catch (Exception e) {
            throw new IllegalArgumentException("license block could not be processed", e);
        }
        return data;
    }

    /**
     * Repeats inp cyclically to fill 20 bytes: 8 input bytes give bytes 0-7, 0-7, 0-3. An empty
     * input throws ArithmeticException from the modulo.
     */
    public static byte[] padKey(byte[] inp) {
        byte[] ret = new byte[20];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = inp[i % inp.length];
        }
        return ret;
    }

    /**
     * Five copies of the same int give the 20-byte block that combineKeys expects.
     */
    public static byte[] int2key(int val) {
        return int2byte(new int[]{val, val, val, val, val});
    }

    private static int byte2intSingle(byte[] input) {
        int ret = 0;
        for (int i = 0; i < 4; i++) {
            // Little-endian: byte i fills bits 8i to 8i+7, and because the shifted bytes don't
            // overlap, XOR acts as OR.
            ret ^= (input[i] & 255) << (i * 8);
        }
        return ret;
    }

    /**
     * Writes each int low byte first, so 0x01020304 becomes 04 03 02 01.
     */
    public static byte[] int2byte(int[] input) {
        byte[] ret = new byte[(input.length * 4)];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = 0;
        }
        for (int i2 = 0; i2 < input.length; i2++) {
            ret[(i2 * 4) + 0] = (byte) (ret[(i2 * 4) + 0] ^ (input[i2] >>> 0));
            ret[(i2 * 4) + 1] = (byte) (ret[(i2 * 4) + 1] ^ (input[i2] >>> 8));
            ret[(i2 * 4) + 2] = (byte) (ret[(i2 * 4) + 2] ^ (input[i2] >>> 16));
            ret[(i2 * 4) + 3] = (byte) (ret[(i2 * 4) + 3] ^ (input[i2] >>> 24));
        }
        return ret;
    }

    private static void appendInt(StringBuffer sb, int value) {
        byte[] bytes = int2byte(new int[]{value});
        for (int i = 0; i < bytes.length; i++) {
            // A negative byte becomes a char between 0xFF80 and 0xFFFF; the byte cast in
            // extractInt drops the high bits again, so the round trip restores the value.
            sb.append((char) bytes[i]);
        }
    }

    private static int extractInt(String str, int off) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) str.charAt(off + i);
        }
        return byte2intSingle(bytes);
    }

    @Override
    public byte[] getContentId() {
        // Returns the field itself, so changes made by the caller affect this license.
        return this.mContentId;
    }
}
