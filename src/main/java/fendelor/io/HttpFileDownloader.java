/*
 * Downloads one URL to a local file through the platform HttpConnection, optionally resuming a
 * partial file and optionally writing to the name plus ".temp", then renaming. process drives the
 * attempts: a failed resume falls back to one full download, a cancel propagates, and other errors
 * retry until the counter passes 2. To resume, the last 16384 bytes of the existing file are read,
 * a Range starting at their offset is requested, and the first bytes received must match them
 * before the rest is appended. Subclasses may override onProgress and onVerifyResponseCodeThrow.
 */
package fendelor.io;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import fendelor.util.Log;
import fendelor.util.StringHelper;

public class HttpFileDownloader
{

	/**
	 * Speed is recomputed at most once per 2000 ms.
	 */
	private static final long RecalculatedSpeedIntervalMs = 2000;
	public static final String TEMP_EXT = ".temp";
	private static final int HTTP_RequestedRangeNotSatisfiable = 416;
	private long mLastSpeedCalculatedTimeStamp;
	private long mLastSpeedCalculatedBytesProcessed;
	private long mSpeedBytesPerSecond;
	private int mResumeOffset;
	/**
	 * Number of trailing file bytes compared with the server's data when resuming.
	 */
	private int SyncBufferSize = 16384;
	private String mUrl;
	private String mFileCur;
	private boolean mWriteToTempAndRenameWhenFinished;
	/**
	 * Reset to 0 in the data callback, so only attempts that fail without receiving data count
	 * toward the limit.
	 */
	private int mReTryCounter;
	private boolean mAllowResumeDownload;
	/**
	 * Set by stopDownload; checked by the data callback and by readBlockFromStream.
	 */
	private boolean mBreak;

	public HttpFileDownloader(String fileUrl, String localFile, boolean allowResumeDownload)
	{
		mUrl = fileUrl;
		mFileCur = localFile;
		mAllowResumeDownload = allowResumeDownload;
		mBreak = false;

	}

	public HttpFileDownloader enableWriteToTempFileAndRenameWhenFinished()
	{
		mWriteToTempAndRenameWhenFinished = true;
		return this;
	}

	private String getFileUrl()
	{
		return (mWriteToTempAndRenameWhenFinished) ? mFileCur + TEMP_EXT : mFileCur;
	}

	/**
	 * Up to three attempts are made: the counter reaches 1 and 2 with a retry each time, and 3
	 * rethrows. A failure in the full-download fallback after a failed resume is not retried.
	 */
	public void process() throws Exception
	{
		try
		{
			processInternal(mAllowResumeDownload);
		}
		catch (ResumeNotPossibleException ex)
		{
			Log.logErrorNoUi("#Resume Failed.", ex);
			processInternal(false);
		}
		catch (FileIo.InterruptedByProgressHandlerException | InterruptedException ex)
		{
			Log.logErrorNoUi("#Interrupted", ex);
			throw ex;
		}
		catch (Exception ex)
		{
			mReTryCounter++;
			if (mReTryCounter > 2)
			{
				throw ex;
			}
			// Retries with the original resume setting, so a later attempt can continue from the
			// bytes already written.
			process();
		}

	}

	/**
	 * Default does nothing and returns false; its result is handed back to
	 * FileIo.copyStreamContent.
	 */
	protected boolean onProgress(long bytesProcessed, long totalBytesProcessed)
	{
		return false;
	}

	/**
	 * The first call only records a baseline. For example, 50000 bytes at 10000 ms and 300000
	 * bytes at 12500 ms give 1000 * 250000 / 2500 = 100000 bytes per second.
	 */
	private void onProgressInternal(long bytesProcessed, long totalBytesProcessed)
	{
		long currentTime = System.currentTimeMillis();
		long timeSinceLastCalculation = currentTime - mLastSpeedCalculatedTimeStamp;
		if (timeSinceLastCalculation > RecalculatedSpeedIntervalMs)
		{
			try
			{
				if (mLastSpeedCalculatedTimeStamp != 0)
				{
					long deltatData = totalBytesProcessed - mLastSpeedCalculatedBytesProcessed;
					mSpeedBytesPerSecond = 1000 * deltatData / timeSinceLastCalculation;
				}
				mLastSpeedCalculatedTimeStamp = currentTime;
				mLastSpeedCalculatedBytesProcessed = totalBytesProcessed;
			}
			catch (Exception ex)
			{
				Log.logErrorNoUi("onProgressInternal ", ex);
			}
		}
	}

	public long getDownloadSpeed()
	{
		return mSpeedBytesPerSecond;
	}

	/**
	 * 416 means the resume offset lies past the end of the remote file, so this throws
	 * ResumeNotPossibleException and process restarts the download from zero.
	 */
	private void onVerifyResponseCodeThrowInternal(int responseCode, long offset) throws Exception
	{
		if (responseCode == HTTP_RequestedRangeNotSatisfiable)
		{
			Log.logErrorNoUi("Resume not possible, HTTP-Response: " + responseCode + " Offset: " + offset);
			throw new ResumeNotPossibleException("Offset out of range, offset: " + offset);
		}
		else
		{
			onVerifyResponseCodeThrow(responseCode);
		}
	}

	/**
	 * Accepts only 2xx codes by default, which includes 206 for a range request.
	 */
	protected void onVerifyResponseCodeThrow(int responseCode) throws Exception
	{
		if (responseCode < 200 || responseCode > 299)
		{
			throw new Exception("Downloading file \"" + mUrl + "\" failed, ResponseCode: " + responseCode);
		}
	}

	private void processInternal(boolean tryResume) throws Exception
	{
		BufferAndOffset resumBufferAndOffset = null;
		if (tryResume)
		{
			// Comes back without data and with offset 0 when the file is missing or not longer
			// than 16384 bytes, and a full download follows.
			resumBufferAndOffset = readLastNBytesOfFile(this.getFileUrl(), SyncBufferSize);
		}
		HttpConnection con = null;
		InputStream istream = null;

		long offset = (resumBufferAndOffset != null) ? resumBufferAndOffset.mOffset : 0;

		try
		{

			con = (HttpConnection) Connector.open(mUrl);
			con.setRequestMethod(HttpConnection.GET);

			if (offset > 0)
			{
				// resume from the end of the existing file
				con.setRequestProperty("Range", "Bytes=" + offset + "-");
			}

			int responseCode = con.getResponseCode();

			onVerifyResponseCodeThrowInternal(responseCode, offset);

			// For a range request the length counts only bytes from offset on, which is why the
			// size check adds offset; -1 (unknown) skips that check.
			long contentLength = con.getLength();
			istream = con.openInputStream();

			if (offset > 0)
			{
				try
				{
					// The server resends the tail it already has. With a 50000-byte file, the
					// range starts at 33616, the first 16384 bytes are compared, and the rest is
					// appended, ending at offset + contentLength.
					byte[] overlapBuffer = this.readBlockFromStream(istream, resumBufferAndOffset.mData.length);
					if (!StringHelper.equals(resumBufferAndOffset.mData, overlapBuffer, overlapBuffer.length))
					{
						throw new Exception("#Data at the end of the existing file does not match downloaded data.");
					}
				}
				catch (Exception ex)
				{
					// A cancel is rethrown unchanged, so it does not trigger a restart from zero.
					if (ex instanceof InterruptedException)
					{
						throw ex;
					}
					throw new ResumeNotPossibleException(ex.toString());
				}
			}
			final InputStream istreamFinal = istream;
			final long l = offset;
			FileIo fileWriter = new FileIo(this.getFileUrl(), ((offset > 0) ? 515 : 3))
			{
				protected void process(InputStream fistream, OutputStream fostream, Object context) throws Exception
				{
					FileIo.copyStreamContent(istreamFinal, fostream, new IDataProcessedCb()
					{
						public boolean onDataProcessed(long bytesProcessed, long totaldataRead)
						{
							if (mBreak)
							{
								return true;
							}
							mReTryCounter = 0;
							// Adding offset makes the progress and speed totals count the whole
							// file, not just this response.
							onProgressInternal(bytesProcessed, totaldataRead + l);
							return onProgress(bytesProcessed, totaldataRead + l);
						}
					});
				}
			};

			fileWriter.mPkReadAllowed = false;
			fileWriter.process();

			if (contentLength > 0)
			{
				long fileSize = FileIo.getFileSize(this.getFileUrl());
				if (fileSize != (contentLength + offset))
				{
					throw new Exception("Download size mismatch content: \"" + contentLength + "\" offset: \"" + offset + "\" file: \"" + fileSize + "\"!");
				}
			}

			// Renaming only after the size check leaves an incomplete temp file in place for a
			// later resume.
			if (mWriteToTempAndRenameWhenFinished)
			{
				FileIo.rename(this.getFileUrl(), mFileCur);
			}
		}
		finally
		{
			if (istream != null)
			{
				try
				{
					istream.close();
				}
				catch (Exception ex)
				{
				}
			}
			if (con != null)
			{
				try
				{
					con.close();
				}
				catch (Exception ex)
				{
				}
			}
		}
	}

	public void stopDownload()
	{
		mBreak = true;
	}

	/**
	 * Fills an array of exactly len bytes in pieces of len / 10, which is 1638 bytes for the
	 * 16384-byte overlap. An early end of stream throws EOFException, and a cancel clears the flag
	 * and throws InterruptedException.
	 */
	private byte[] readBlockFromStream(InputStream istr, int len) throws Exception
	{
		byte[] data = null;
		if (istr != null)
		{
			data = new byte[len];
			int n = 0, count;
			int dlen = len / 10;
			int cc = 0;
			while (!mBreak && n < len)
			{
				if ((len - n) > dlen)
				{
					count = istr.read(data, n, dlen);
				}
				else
				{
					count = istr.read(data, n, len - n);
				}
				if (count < 0)
				{
					throw new EOFException("count err");
				}
				n += count;
				if (count == 0)
				{
					cc++;
				}
				if (cc > 1000)
				{
					throw new Exception("readBlockFromStream - Ermergeny exit, read 0 bytes to often!");
				}
			}

			if (mBreak)
			{
				mBreak = false;
				throw new InterruptedException();
			}
		}
		return data;
	}

	/**
	 * Returns offset 0 and no data when the file is missing, not longer than byteCount, or short
	 * on one read. Any exception becomes ResumeNotPossibleException, so process falls back to a
	 * full download.
	 */
	private static BufferAndOffset readLastNBytesOfFile(String file, final int byteCount) throws Exception
	{
		try
		{
			final BufferAndOffset ret = new BufferAndOffset();
			if (FileIo.existsDirect(file))
			{
				final FileIo fileReader = new FileIo(file, FileIo.MODE_READ)
				{
					protected void process(InputStream istream, OutputStream os, Object context) throws Exception
					{
						long fileSize = this.getFileSize();
						if (fileSize > byteCount)
						{
							ret.mOffset = fileSize - byteCount;
							istream.skip(ret.mOffset);
							ret.mData = new byte[byteCount];
							int read = istream.read(ret.mData);
							if (read != ret.mData.length)
							{
								ret.mData = null;
								ret.mOffset = 0;
							}
						}
					}
				};
				fileReader.mPkReadAllowed = false;
				fileReader.process();

			}
			return ret;
		}
		catch (Exception ex)
		{
			throw new ResumeNotPossibleException(ex.toString());
		}

	}

	static class BufferAndOffset
	{
		public byte[] mData;
		public long mOffset;
	}

	/**
	 * Tells process to drop the resume attempt and download from zero.
	 */
	static class ResumeNotPossibleException extends Exception
	{
		public ResumeNotPossibleException(String info)
		{
			super(info);
		}
	}

}
