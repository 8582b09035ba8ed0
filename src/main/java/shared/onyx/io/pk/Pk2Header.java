/*
 * Holds a PK2 package header and converts it to and from its binary layout: a 64-byte magic, a
 * 16-byte version, block size, block count and total size as longs, then three length-prefixed
 * byte fields for info text, URL and icon. Pk2FileRead reads it from the first block and uses
 * getDataLength to learn how many bytes come before the folder table. The info text may carry a
 * property section between "@{" and "}", which getInfo strips and getInfoProperties parses.
 */
package shared.onyx.io.pk;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import shared.onyx.io.IHeaderMetaInfo;
import fendelor.map.MapUtil;
import fendelor.util.MyHashtable;

public class Pk2Header implements IHeaderMetaInfo {
	public static final int META_MAGIC_LEN = 64;
	public static final int META_VERSION_LEN = 16;
	public static final String MAGIC = "ape@map";

	public byte[] mMagic;
	public byte[] mVersion;
	public long mBlockSize;
	public long mBlockCount;
	public int mInfoTxtSize;
	public int mInfoUrlSize;
	public int mInfoIconSize;
	public long mSize;
	public byte[] mInfoTxt;
	public byte[] mInfoIcon;
	public byte[] mInfoUrl;

	public Pk2Header() {
		this(MAGIC);
	}
	/**
	 * Leaves mVersion null, which makes read compare the incoming magic against this one.
	 */
	public Pk2Header(String magic) {
		byte[] tmp = magic.getBytes();
		mMagic = new byte[META_MAGIC_LEN];
		int len = tmp.length <= META_MAGIC_LEN ? tmp.length : META_MAGIC_LEN;
		System.arraycopy(tmp, 0, mMagic, 0, len);
	}
	public Pk2Header(String version, String magic, String info, String uri, byte[] icon) throws Exception {
		this(version, magic, 0L, info, uri, icon);
	}

	/**
	 * Version and magic are truncated or zero-padded to their fixed lengths. The info text is
	 * encoded as UTF-8 and the URL with the platform default charset. A null or empty info, URL or
	 * icon keeps its size at 0, so nothing is written for it.
	 */
	public Pk2Header(String version, String magic, long BlockSize, String info, String uri, byte[] icon) throws Exception {
		byte[] tmp = version.getBytes();
		int len = tmp.length > META_VERSION_LEN ? META_VERSION_LEN : tmp.length;
		mVersion = new byte[META_VERSION_LEN];
		System.arraycopy(tmp, 0, mVersion, 0, len);

		tmp = magic.getBytes();
		len = tmp.length > META_MAGIC_LEN ? META_MAGIC_LEN : tmp.length;
		mMagic = new byte[META_MAGIC_LEN];
		System.arraycopy(tmp, 0, mMagic, 0, len);

		mBlockSize = BlockSize;

		if (info != null && !info.isEmpty()) {
			mInfoTxt = info.getBytes(StandardCharsets.UTF_8);
			mInfoTxtSize = mInfoTxt.length;
		}


		if (uri != null && !uri.isEmpty()) {
			mInfoUrl = uri.getBytes();
			mInfoUrlSize = mInfoUrl.length;
		}

		if (icon != null && icon.length > 0) {
			mInfoIcon = icon;
			mInfoIconSize = icon.length;
		}
	}

	public String getInfo() {
		if (mInfoTxt == null) return "";

		String rc = null;
		try {
			rc = new String(mInfoTxt, StandardCharsets.UTF_8);
			// Only the text before "@{" is returned; the property section is left to
			// getInfoProperties.
			int idx = rc.indexOf("@{");
			if (idx != -1) rc = rc.substring(0, idx);

			rc = MapUtil.praeprocessDescription(rc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}

	public MyHashtable getInfoProperties() {
		if (mInfoTxt == null) return null;

		MyHashtable rc = null;
		try {
			String info = new String(mInfoTxt, StandardCharsets.UTF_8);
			int idx = info.indexOf("@{");
			if (idx != -1) {
				// The first "}" anywhere in the text must come after "@{", otherwise null is
				// returned.
				int idx2 = info.indexOf("}");
				if (idx2 > idx) {
					info = info.substring(idx + 2, idx2);
					rc = new MyHashtable(info);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}
	@Override
	public byte[] getIconData() {
		return mInfoIcon;
	}
	@Override
	public long getSize() {
		return mSize;
	}

	@Override
	public long getBlockCount() {
		return mBlockCount;
	}

	@Override
	public String getInfoUrl() {
		if (mInfoUrl == null) return "";
		String rc = null;
		try {
			rc = new String(mInfoUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}
	@Override
	public boolean read(InputStream is) throws Exception {
		return read((DataInput) new DataInputStream(is));
	}

	public boolean read(DataInput din) throws Exception {
		// A header built from a magic string alone checks the first 7 bytes, the length of MAGIC.
		// On a mismatch it returns false after the 64 magic bytes have already been consumed.
		if (mMagic != null && mVersion == null) {

			byte[] oldMagic = new byte[META_MAGIC_LEN];
			mVersion = new byte[META_VERSION_LEN];

			// oldMagic
			din.readFully(oldMagic);
			//not a APE@MAP
			for (int i = 0; i < 7; i++) {
				if (oldMagic[i] != mMagic[i]) {
					return false;
				}
			}
			mMagic = oldMagic;
		} else {
			// Any other header accepts whatever magic it reads.
			mMagic = new byte[META_MAGIC_LEN];
			din.readFully(mMagic);
		}

		din.readFully(mVersion);

		mBlockSize = din.readLong();

		mBlockCount = din.readLong();
		mSize = din.readLong();

		// reject implausible header values
		if (mBlockCount > 16
				|| mBlockCount < 0
				|| mSize > 100000000000L) {
			return false;
		}


		// The three sized fields are read only after the values above pass, so a rejected header
		// stops right after the size field.
		mInfoTxtSize = din.readInt();
		if (mInfoTxtSize > 0) {
			mInfoTxt = readBytes(din, mInfoTxtSize);
		}

		mInfoUrlSize = din.readInt();
		if (mInfoUrlSize > 0) {
			mInfoUrl = readBytes(din, mInfoUrlSize);
		}

		mInfoIconSize = din.readInt();
		if (mInfoIconSize > 0) {
			mInfoIcon = readBytes(din, mInfoIconSize);
		}
		return true;
	}

	private static byte[] readBytes(DataInput din, int size) throws IOException {
		// Reading in chunks of at most 8192 bytes means a corrupted size fails with EOFException
		// once the data runs out, rather than allocating the whole claimed size up front.
		byte[] buf = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
		int remaining = size;
		while (remaining > 0) {
			int n = Math.min(remaining, buf.length);
			din.readFully(buf, 0, n);
			out.write(buf, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Field order must match read exactly, because getDataLength relies on it to size the header
	 * on disk.
	 */
	public void write(DataOutput dout) throws Exception {
		dout.write(mMagic);
		dout.write(mVersion);

		dout.writeLong(mBlockSize);
		dout.writeLong(mBlockCount);
		dout.writeLong(mSize);

		dout.writeInt(mInfoTxtSize);
		if (mInfoTxtSize > 0) {
			dout.write(mInfoTxt);
		}

		dout.writeInt(mInfoUrlSize);
		if (mInfoUrlSize > 0) {
			dout.write(mInfoUrl);
		}

		dout.writeInt(mInfoIconSize);
		if (mInfoIconSize > 0) {
			dout.write(mInfoIcon);
		}
	}

	/**
	 * Serializes into memory to measure the header: 64+16+24 bytes, three 4-byte counts and the
	 * payloads. A header with 10 info bytes and nothing else measures 126.
	 */
	public int getDataLength() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(baos);
		write(dout);
		return baos.size();
	}

	public String getVersion() {
		if (mVersion == null) return "";
		return new String(mVersion);
	}

	public String toString() {
		return new String(mVersion) + ","
				+ new String(mMagic) + ","
				+ mBlockSize + "," + mBlockCount + "," + mSize;
	}
}
