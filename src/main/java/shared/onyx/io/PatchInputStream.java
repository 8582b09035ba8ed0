/*
 * Rewrites the first four bytes of file data, either on byte arrays in place through the static
 * helpers or on the fly while reading, using the mIs, mByteCount and mLimit fields inherited from
 * FileInputStream. MODE_XOR XORs those bytes with JPG_PATCH_XOR, which undoes itself when applied
 * twice. MODE_PATCH overwrites them with JPG_PATCH. The field pos counts header bytes already
 * handled, so the rewrite is spread correctly over several read calls.
 */
package shared.onyx.io;

import java.io.IOException;
import fendelor.io.FileInputStream;

public class PatchInputStream extends FileInputStream
{
	public static final int MODE_PATCH=0;
	public static final int MODE_XOR=1;
	private static final int JPG_PATCH []= {0xff,0xd8,0xff,0xe0};
	private static final int JPG_PATCH_XOR []= {0xaa,0xea,0x10,0x15};
	private int mMode;
	private int pos=0;
	public PatchInputStream(int pMode)
	{
		mMode=pMode;
	}

	public static void patchXor( byte[] pData)
	{
		// Arrays shorter than four bytes are left untouched.
		if (pData.length>= JPG_PATCH_XOR.length)
		{
			pData[0]=(byte)(pData[0]^(byte)JPG_PATCH_XOR[0]);
			pData[1]=(byte)(pData[1]^(byte)JPG_PATCH_XOR[1]);
			pData[2]=(byte)(pData[2]^(byte)JPG_PATCH_XOR[2]);
			pData[3]=(byte)(pData[3]^(byte)JPG_PATCH_XOR[3]);
		}
	}

	public static void patchDirect( byte[] pData)
	{
		if (pData.length>= JPG_PATCH_XOR.length)
		{
			pData[0]=(byte)(JPG_PATCH[0]);
			pData[1]=(byte)(JPG_PATCH[1]);
			pData[2]=(byte)(JPG_PATCH[2]);
			pData[3]=(byte)(JPG_PATCH[3]);
		}
	}
	@Override
	public int read() throws IOException 
	{
		// Once mLimit bytes have been returned the stream reports end of data.
		if (this.mByteCount<mLimit)
		{
			int data=mIs.read( );
			if (data==-1)
				return data;
			if (mMode==MODE_XOR)
			{
				if (pos<JPG_PATCH_XOR.length)
					data^=JPG_PATCH_XOR[pos++];
			}
			else
			{
				if (pos<JPG_PATCH.length)
					data=JPG_PATCH[pos++];
			}
			mByteCount++;
			return data;
		}
		else 
			return -1;
	}

	@Override
	public int read(byte[] b, int pOff, int pLen) throws IOException 
	{
		if (this.mByteCount<mLimit)
		{
			// Clamps the request so the total never goes past mLimit; for example, with mLimit 10
			// and mByteCount 8, a request for 5 reads at most 2.
			pLen=Math.min(pLen, mLimit-this.mByteCount);
			int data=mIs.read( b, pOff, pLen);
			if (data<=0)
				return data;
			mByteCount+=data;
			if (mMode==MODE_XOR)
			{
				int todo=0;
				// Patches from the start of this chunk; with 2-byte reads the first call handles
				// header bytes 0 and 1 and the next handles 2 and 3.
				while(pos<JPG_PATCH_XOR.length &&todo<pLen )
				{
					b[pOff]=(byte)(b[pOff]^(byte)JPG_PATCH_XOR[pos++]);
					pOff++;
					todo++;
				}
			}
			else
			{
				int todo=0;
				while(pos<JPG_PATCH.length &&todo<pLen )
				{
					b[pOff]=(byte)(JPG_PATCH[pos++]);
					pOff++;
					todo++;
				}
			}
			return data;
		}
		else return -1;

	}

}
