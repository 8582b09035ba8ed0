/*
 * File-backed IByteBuffer that reads sequentially from a FileConnection stream and counts bytes
 * itself, so getPosition and isEndOfBuffer need no seeking.
 */
package fendelor.io;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import fendelor.util.Log;

public class ByteBufferFromFile implements IByteBuffer
{
	private InputStream	mIstr;
	private FileConnection	mFc;
	private long		mPosition;

	public ByteBufferFromFile(String fileName) throws Exception
	{
		mFc = (FileConnection) Connector.open(fileName);
		mIstr = mFc.openInputStream();
	}

	public long getLength()
	{
		return mFc.fileSize();
	}

	public int readBytes(byte[] dst, int offset, int len) throws Exception
	{
		int ret = mIstr.read(dst, offset, len);
		// Only positive counts are added, so a -1 end-of-stream result leaves the position
		// unchanged.
		if (ret > 0)
			mPosition += ret;
		return ret;
	}

	public void skip(long count) throws Exception
	{
		// The position advances by the requested count, not by what InputStream.skip reports.
		mIstr.skip(count);
		mPosition += count;
	}

	public long getPosition()
	{
		return mPosition;
	}

	public boolean isEndOfBuffer()
	{
		return (mPosition >= getLength());
	}

	public void close()
	{
		try
		{
			mIstr.close();
			mFc.close();
		}
		catch (Exception e)
		{
			Log.logErrorNoUi("Close failed!");
		}
	}
}
