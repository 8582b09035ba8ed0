/*
 * Holds the fields of a license request and converts them to and from a fixed binary layout using
 * DataOutputStream and DataInputStream. getBytes serializes with toStream and then scrambles the
 * buffer with a Seal cipher. The byte-array constructor reverses both steps, decrypting in place
 * before fromStream parses the result. Subclasses append their own fields by overriding fromStream
 * and toStream and calling these first.
 */
package shared.onyx.license;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import shared.onyx.crypt.KeyCreator;
import shared.onyx.crypt.Seal;

public class LicenseRequest extends KeyCreator {


    public static final int KEY_LEN = 20;
    public static final byte LANGUAGE_ID_ENGLISH = 0;
    public static final byte LANGUAGE_ID_GERMAN = 1;
    public static final byte LANGUAGE_ID_LAST = 2;

    public final static byte OPERATION_NO = 0;
    public final static byte OPERATION_CLEAR_LICENSES = 1;
    public static final int VERSION_REQUEST_START = 30000;
    public static final short TYPE_LICENSE = 512;
    /**
     * Written as a short, so values above 32767 read back negative after readShort; the default of
     * 30001 fits.
     */
    public int mVersion = VERSION_REQUEST_START + 1;
    /**
     * Seconds since the epoch, set from the current time by the full constructor.
     */
    public int mCreationTimeStamp = 0;
    public byte mSpecialOperation = 0;
    public byte mLanguageId = 0;
    public int mInstallationId = 0;
    public String mUserId = "";
    public byte[] mDeviceId = null;
    public byte[] mContentId = null;
    public byte[] mLicenseId = null;
    public int mRemoteKeyNr = 0;

    protected LicenseRequest() throws Exception {
    }

    /**
     * Copies field by field. The byte arrays are shared with lr rather than cloned, so a change to
     * one request's arrays shows in the other.
     */
    public LicenseRequest(LicenseRequest lr) {
        mVersion = lr.mVersion;
        mCreationTimeStamp = lr.mCreationTimeStamp;
        mSpecialOperation = lr.mSpecialOperation;
        mLanguageId = lr.mLanguageId;
        mInstallationId = lr.mInstallationId;
        mUserId = lr.mUserId;
        mDeviceId = lr.mDeviceId;
        mContentId = lr.mContentId;
        mLicenseId = lr.mLicenseId;
        mRemoteKeyNr = lr.mRemoteKeyNr;
    }

    public LicenseRequest(byte[] bs) throws Exception {
        // Decrypts bs in place, so the caller's array holds plaintext afterwards.
        fromStream(new ByteArrayInputStream(encrypt(false, bs, 0, bs.length, null)));
    }

    public LicenseRequest(byte[] contentId, byte[]
            licenseId,
                          int keyId, String userId, byte[] deviceid, int uniqueInstallationId)
            throws Exception {
        mCreationTimeStamp = (int) (new Date().getTime() / 1000l);
        mInstallationId = uniqueInstallationId;
        // This constructor always sets the language to German; the others leave the default or
        // copy it.
        mLanguageId = LANGUAGE_ID_GERMAN;
        mContentId = contentId;
        mLicenseId = licenseId;
        mRemoteKeyNr = keyId;
        mUserId = userId;
        mDeviceId = deviceid;
    }

    /**
     * returns true, if the content id is set to anything valid, which also includes version, i.e. if all
     * bytes should be zero then it's not a valid content id
     *
     * @return true, if the content id is set to anything valid, which also includes version, i.e. if all bytes should be zero then it's not a valid content id
     */
    public boolean isValidContentId() {
        if (mContentId == null) {
            return false;
        }
        for (int i = 0; i < mContentId.length; i++) {
            if (mContentId[i] != 0) {
                return true;
            }
        }
        return false;
    }

    public int getGroupIdShort() {
        return getGroupIdShortFromLicenseId(mLicenseId);
    }

    public static int getGroupIdShortFromLicenseId(byte[] lid) {
        // Shifts the value KeyCreator.byte2int reads at offset 0 left by 8 bits and adds the last
        // byte as unsigned. For example, if byte2int gives 3 and the last byte is 0xFF, the result
        // is 3 * 256 + 255 = 1023.
        return KeyCreator.byte2int(lid, 0) * (1 << Byte.SIZE) + (((int) lid[lid.length - 1]) & 0xff);
    }

    protected void fromStream(InputStream in) throws Exception {
        try {
            DataInputStream dis = convert2datainputstream(in);
            mVersion = dis.readShort();
            mCreationTimeStamp = dis.readInt();
            mSpecialOperation = dis.readByte();
            mLanguageId = dis.readByte();
            mInstallationId = dis.readInt();
            // Allocating these at KEY_LEN before reading gives each id a fixed KEY_LEN-byte slot
            // in the layout.
            mDeviceId = new byte[KEY_LEN];
            mContentId = new byte[KEY_LEN];
            mLicenseId = new byte[KEY_LEN];
            mUserId = dis.readUTF();
            dis.read(mDeviceId);
            dis.read(mContentId);
            dis.read(mLicenseId);
            mRemoteKeyNr = dis.readInt();
        } catch (Exception e) {
            // Any read failure is rethrown as a plain Exception that carries the original's text,
            // not the original as its cause.
            throw new Exception("LicenseRequest.fromStream " + e);
        }
    }

    public void toStream(OutputStream out) throws Exception {
        DataOutputStream dos = convert2dataoutputstream(out);
        dos.writeShort(mVersion);
        dos.writeInt(mCreationTimeStamp);
        dos.writeByte(mSpecialOperation);
        dos.writeByte(mLanguageId);
        dos.writeInt(mInstallationId);
        dos.writeUTF(mUserId);
        // Arrays are written at their actual length with no length prefix, so they must be
        // non-null and KEY_LEN long for fromStream to read the layout back.
        dos.write(mDeviceId);
        dos.write(mContentId);
        dos.write(mLicenseId);
        dos.writeInt(mRemoteKeyNr);
    }

    public byte[] getBytes() throws Exception {
        // toStream writes into a fresh buffer, so encrypting it in place changes no field.
        byte[] bb = getBytesInt();
        return encrypt(true, bb, 0, bb.length, null);
    }

    public byte[] getBytesInt() throws Exception {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        toStream(bs);

        byte[] bb = bs.toByteArray();
        return bb;
    }

    /**
     * Encrypts or decrypts the given range in place.
     *
     * @param toEncrypt
     * @param bs
     * @param i
     * @param len
     * @param key       not used, a key generated from a zero seed is always applied
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(boolean toEncrypt, byte[] bs, int i, int len, byte[] key) throws Exception {
        // The key is rebuilt the same way on every call, so a call with false reverses a call with
        // true on the same bytes.
        key = KeyCreator.generate(new byte[KEY_LEN]);
        Seal sl = new Seal();
        sl.seal_key(key, 0);
        if (toEncrypt) {
            sl.seal_encrypt(bs, i, len);
        } else {
            sl.seal_decrypt(bs, i, len);
        }
        return bs;
    }

}
