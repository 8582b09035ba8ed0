/*
 * Builds, serializes and encrypts a license request that identifies the content, license, device,
 * user and installation. A request is created from arguments, with the three-argument form filling
 * user, device and installation from the running app, or it is decoded from bytes. toStream and
 * fromStream share one fixed field order, and getBytes encrypts the output of getBytesInt with the
 * static encrypt, which the byte[] constructor applies in reverse before parsing. LicenseRS also
 * uses the static group id helper.
 */
package fendelor.license;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import fendelor.apps.common.ApplicationKeyBase;
import fendelor.apps.common.ApplicationKeyEx;
import fendelor.apps.navBrowser.NavBrowserInfoPublisher;
import shared.onyx.crypt.Seal;

public class LicenseRequest extends ApplicationKeyBase
{
  public static final int KEY_LEN = 20;
  public static final int VERSION_REQUEST_START = 30000;
  public static final short TYPE_LICENSE = 0x0200;
  public static final byte OPERATION_NO = 0;
  public static final byte OPERATION_CLEAR_LICENSES = 1;
  public final static byte LANGUAGE_ID_ENGLISH = 0;
  public final static byte LANGUAGE_ID_GERMAN = 1;
  public final static byte LANGUAGE_ID_LAST = 2;

  /**
   * The version is written with writeShort, so it must stay within 32767; 30001 round-trips, while
   * larger values would read back negative.
   */
  public int mVersion = VERSION_REQUEST_START + 1;
  public int mCreationTimeStamp = 0;
  public byte mSpecialOperation = OPERATION_NO;
  public byte mLanguageId = LANGUAGE_ID_ENGLISH;
  public int mInstallationId = 0;
  public String mUserId = "";
  public byte mDeviceId[] = null;
  public byte mContentId[] = null;
  public byte mLicenseId[] = null;
  public int mRemoteKeyNr = 0;

  public static final int AUTO_CONST_11 = 623405077;

  protected LicenseRequest() throws Exception
  {
  }

  /**
   * Copies field values only; the byte arrays are shared with lr.
   */
  public LicenseRequest(LicenseRequest lr)
  {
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
  
  public LicenseRequest(byte data[]) throws Exception
  {
    fromStream(new ByteArrayInputStream(encrypt(false, data, 0, data.length, null)));
  }

  public LicenseRequest(byte _contentId[], byte _licenseId[], int _remoteKeyNr, String _userId, byte _deviceId[], int installationId) throws Exception
  {
    Date d = new Date();
    // Seconds since the epoch, truncated to int.
    mCreationTimeStamp = (int) (d.getTime() / 1000);
    mInstallationId = installationId;
    if ("German".toLowerCase().equals("german"))
      mLanguageId = LANGUAGE_ID_GERMAN;
    mContentId = _contentId;
    mLicenseId = _licenseId;
    mRemoteKeyNr = _remoteKeyNr;
    mUserId = _userId;
    mDeviceId = _deviceId;
  }
  
  public boolean isValidContentId()
  {
    // True only for a non-null id with at least one nonzero byte; an empty array counts as
    // invalid.
    boolean valid = false;
    if (mContentId != null)
    {
      for (int ii = 0; ii < mContentId.length; ii++)
        if (mContentId[ii] != 0)
        {
          valid = true;
          break;
        }
    }
    return valid;
  }
  
  public int getGroupIdShort()
  {
    return LicenseRequest.getGroupIdShortFromLicenseId(mLicenseId);
  }
  
  public static int getGroupIdShortFromLicenseId(byte licenseId[])
  {
    // license number from the first bytes, shifted by one byte, plus the last byte unsigned
    int licNumber = ApplicationKeyBase.byte2int(licenseId, 0);
    // Example: licNumber 5 with a last byte of 0xFF gives 5*256+255 = 1535. The int arithmetic
    // wraps once licNumber exceeds 8388607, and a null licenseId is not checked here.
    int groupIdShort = licNumber * 256 + (licenseId[licenseId.length-1] & 255);
    return groupIdShort;
  }

  
  public LicenseRequest(byte _contentId[], byte _licenseId[], int _remoteKeyNr) throws Exception
  {
    this(_contentId, _licenseId, _remoteKeyNr, NavBrowserInfoPublisher.getApplicationId(), ApplicationKeyEx.getDeviceId(), NavBrowserInfoPublisher.getInstallationId());
  }

  protected void fromStream(InputStream stream) throws Exception
  {
    try
    {
      DataInputStream dis = convert2datainputstream(stream);
      mVersion = dis.readShort();
      mCreationTimeStamp = dis.readInt();
      mSpecialOperation = dis.readByte();
      mLanguageId = dis.readByte();
      mInstallationId = dis.readInt();
      // Each fixed array is KEY_LEN bytes, so the stream must carry exactly 20 bytes per id for
      // the following fields to line up.
      mDeviceId = new byte[KEY_LEN];
      mContentId = new byte[KEY_LEN];
      mLicenseId = new byte[KEY_LEN];
      mUserId = dis.readUTF();
      dis.read(mDeviceId);
      dis.read(mContentId);
      dis.read(mLicenseId);
      mRemoteKeyNr = dis.readInt();
    }
    catch (Exception ex)
    {
      // The original exception type is lost; only its text survives in the message.
      throw new Exception("LicenseRequest.fromStream " + ex);
    }
  }

  public void toStream(OutputStream stream) throws Exception
  {
    DataOutputStream dos = convert2dataoutputstream(stream);
    dos.writeShort(mVersion);
    dos.writeInt(mCreationTimeStamp);
    dos.writeByte(mSpecialOperation);
    dos.writeByte(mLanguageId);
    dos.writeInt(mInstallationId);
    // The field order and widths must match fromStream exactly.
    dos.writeUTF(mUserId);
    dos.write(mDeviceId);
    dos.write(mContentId);
    dos.write(mLicenseId);
    dos.writeInt(mRemoteKeyNr);
  }


  public byte[] getBytes() throws Exception
  {
    byte[] data = getBytesInt();
    return encrypt(true, data, 0, data.length, null);
  }
  
  
  public byte[] getBytesInt() throws Exception
    {
      ByteArrayOutputStream bs = new ByteArrayOutputStream();
      toStream(bs);
      return bs.toByteArray();
    }
  
  public static byte[] encrypt(boolean encrypting, byte[] data, int offset, int len, byte[] preKey) throws Exception
  {
    // ApplicationKeyEx.generate produces a fresh key on every call and it is loaded into a new
    // Seal, so no cipher state carries over between calls.
    byte[] key = new byte[LicenseRequest.KEY_LEN];
    key = ApplicationKeyEx.generate(key);
    Seal seal = new Seal();
    seal.seal_key(key, 0);
    if (encrypting)
      seal.seal_encrypt(data, offset, len);
    else
      seal.seal_decrypt(data, offset, len);
   
    // Returns the same array it received, not a copy.
    return data;
  }

}
