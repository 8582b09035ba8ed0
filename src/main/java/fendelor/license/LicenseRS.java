/*
 * Holds one license record and converts it to and from a byte form. One constructor copies fields
 * from a License, getBytes serializes them and passes the bytes through License.encrypt with the
 * device id, and the byte[] constructor reverses this by decrypting and reading the same field
 * order. The version field decides whether a license id is present and how the bounding box is
 * parsed, so the writer and the reader must agree on it. Getters expose the fields through
 * ILicense.
 */
package fendelor.license;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import onyx.location.BoundingBox;

import fendelor.apps.common.ApplicationKeyEx;
import fendelor.util.StringHelper;

class LicenseRS implements ILicense
{
  public static final int MinLicenseDataLengthForVersion = 62;
  public short mVersion = 4;
  public byte mContentId[];
  public byte mContentAndRemoteKey[];
  public int mRemoteKeyNr;
  public byte mLicenseId[];
  public long mStartTime;
  public long mEndTime;
  public BoundingBox mBoundingBox;
  
  public int mRecordId;
  
  public boolean isCommercial()
  {
    // A null content id gives false; otherwise the record is commercial when the low bit of the
    // last content id byte is 0.
    return mContentId != null && (mContentId[mContentId.length - 1] & 0x01) == 0;
  }

  @Override
  public String toString()
  {
    String box = "";
    try 
    { 
      // A failure from getBoundingBox is shown as its text, so toString still returns a string.
      BoundingBox bb = getBoundingBox();
      if (bb != null)
        box = "box: " + bb;
    } catch (Exception ex) { box = ex.toString(); }
    
    return "LicRS contentId: \"" + StringHelper.bytes2hex(getContentId()) + "\" " + box;
  }
  
  public byte[] getBytes() throws Exception
  {
    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    DataOutputStream dos = License.convert2dataoutputstream(bs);

    dos.writeShort(mVersion);
    dos.write(mContentId);  
    dos.write(mContentAndRemoteKey); 
    dos.writeInt(mRemoteKeyNr);
    // The license id is written only for versions above 2, which matches the check in the reader.
    if (mVersion > 2)
      dos.write(mLicenseId);
    dos.writeLong(mStartTime);
    dos.writeLong(mEndTime);
    // The flag byte, 1 or 0, tells the reader whether box data follows.
    dos.writeByte(mBoundingBox != null ? 1 : 0);
    if (mBoundingBox != null)
      mBoundingBox.toStream(dos);
    byte ret[] = bs.toByteArray();
    // encrypt receives offset KEY_LEN and length data.length - KEY_LEN, and the byte[] constructor
    // uses the same offset and length to decrypt.
    return License.encrypt(true, ret, LicenseRequest.KEY_LEN, ret.length - LicenseRequest.KEY_LEN, ApplicationKeyEx.getDeviceId());
  }
  
  public LicenseRS(License lic) throws Exception
  {
    // mContentId and mLicenseId end up holding the same arrays as lic's fields.
    mContentId = lic.mContentId;
    mContentAndRemoteKey = lic.getContentIdAndRemoteKey();
    mRemoteKeyNr = lic.mRemoteKeyNr;
    mLicenseId = lic.mLicenseId;
    mStartTime = lic.getStartTime();
    mEndTime = lic.getEndTime();
    mBoundingBox = lic.getBoundingBox();
  }

  public LicenseRS(byte data[]) throws Exception
  {
    data = License.encrypt(false, data, LicenseRequest.KEY_LEN, data.length - LicenseRequest.KEY_LEN, ApplicationKeyEx.getDeviceId());
    // A version 4 record with 20-byte ids and no box serializes to 2+20+20+4+20+8+8+1 = 83 bytes
    // before encryption, above this threshold; shorter data skips the version read and keeps
    // mVersion's initial value.
    boolean mLicenseWithVersion = data.length >= MinLicenseDataLengthForVersion;
    DataInputStream dis = License.convert2datainputstream(new ByteArrayInputStream(data));
    mContentId = new byte[LicenseRequest.KEY_LEN];
    mContentAndRemoteKey = new byte[LicenseRequest.KEY_LEN];
    if (mLicenseWithVersion)
      mVersion = dis.readShort();
    dis.read(mContentId);
    dis.read(mContentAndRemoteKey);
    mRemoteKeyNr = dis.readInt();
    if (mVersion > 2)
    {
      mLicenseId = new byte[LicenseRequest.KEY_LEN];
      dis.read(mLicenseId);
    }
    // Any read failure from here on is swallowed, which leaves the times at 0 and the box null.
    try
    {
      mStartTime = dis.readLong();
      mEndTime = dis.readLong();
      byte flag = dis.readByte();
      // Records of version 3 or lower pass true to the BoundingBox constructor.
      boolean allowNoCompression = mVersion <= 3;
      if (flag == 1)
        mBoundingBox = new BoundingBox(dis, allowNoCompression);
    }
    catch (Exception ex)
    {
      // ignore
    }
  }
    
  
  
  public byte[] getContentId()
  {
    return mContentId;
  }
  
  public BoundingBox getBoundingBox() throws Exception
  {
    return mBoundingBox;
  }
  
  public long getStartTime()
  {
    return mStartTime;
  }

  public long getEndTime()
  {
    return mEndTime;
  }
  
  public byte[] getContentIdAndRemoteKey() throws Exception
  {
    return mContentAndRemoteKey; 
  }

  @Override
  public int getGroupIdShort()
  {
    // Records without a license id report group 0.
    return mLicenseId != null ? LicenseRequest.getGroupIdShortFromLicenseId(mLicenseId) : 0;
  }

}
