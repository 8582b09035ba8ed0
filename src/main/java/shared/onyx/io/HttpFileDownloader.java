/*
 * Downloads a URL through HttpConnection into a local file, optionally resuming a partial file and
 * optionally writing under a temp name that is renamed on success. Each processInternal() attempt
 * reads the local tail, requests the rest with a Range header, checks the repeated overlap against
 * that tail, then streams the remainder through FileIo while feeding overridable progress hooks.
 * process() restarts failed resumes from zero and retries other failures, and stopDownload() sets
 * a flag that both the overlap read and the copy callback poll.
 */
package shared.onyx.io;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import fendelor.util.Log;
import fendelor.util.StringHelper;

/**
 * Downloads a file from the Net, un-synchronized
 *
 * Example:
 *
 * String url = "http://download.thinkbroadband.com/50MB.zip";
 * String pathOnSdCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DownloadTest.zip";
 *
 * new HttpFileDownloader(url, pathOnSdCard, true) {
 *      protected boolean onProgress(long counter, long max) {
 *          mProgressListener.updateProgress((int)counter);
 *          ....
 *          return true;  // -> cancel
 *      protected void onFinished() {
 *          ......
 *      }
 * } .process();
 *
 *
 */
public class HttpFileDownloader {
	/**
	 * HTTP response code indicating requested resume not possible
	 */
	private static final int HTTP_RequestedRangeNotSatisfiable = 416;

	/**
	 * Local file tail and its start offset; left at null and 0 when there is nothing to resume,
	 * which means a full download.
	 */
	static class BufferAndOffset {
		public byte[] mData;
		public long mOffset;
	}

	/**
	 * process() catches this and runs one more attempt from offset 0.
	 */
	static class ResumeNotPossibleException extends Exception {
		public ResumeNotPossibleException(String paramString) {
			super(paramString);
		}
	}

	private static final long RecalculatedSpeedIntervalMs = 2000;
	public static final String TEMP_EXT = ".temp";

	/**
	 * Number of trailing local bytes that a resumed download fetches again to compare with the
	 * server data.
	 */
	private int SyncBufferSize = 16384; // resume-overlap
	private String mUrl;
	private String mFileCur;
	private boolean mAllowResumeDownload;
	/**
	 * Set by stopDownload(); polled by readBlockFromStream, which clears it before throwing, and
	 * by the copy callback.
	 */
	private boolean mBreak;
	private long mLastSpeedCalculatedTimeStamp;
	private long mLastSpeedCalculatedBytesProcessed;
	private long mSpeedBytesPerSecond;
	private boolean mWriteToTempAndRenameWhenFinished;
	private boolean finished;
	private long mContentLength;
	/**
	 * Counts failed attempts for process(); the copy callback resets it to 0 whenever data
	 * arrives.
	 */
	private int mReTryCounter;
	
	public HttpFileDownloader(String urlPath, String pathOnSdCard,
			boolean allowResume) {
		mUrl = urlPath;
		mFileCur = pathOnSdCard;
		mAllowResumeDownload = allowResume;
		mBreak = false;
	}
	
	/**
	 * Enables <code>writeToTempFileAndRenameWhenFinished</code>.
	 * @return this instance, for method chain
	 */
	public HttpFileDownloader enableWriteToTempFileAndRenameWhenFinished() {
		mWriteToTempAndRenameWhenFinished = true;
		return this;
	}

	/**
	 * Method <code>getContentLength</code> un synch! result
	 * 
	 * @return a <code>long</code> value
	 */
	public long getContentLength() {
		return mContentLength;
	}
	
	/**
	 * Path written during a download: the target, or the target plus TEMP_EXT in temp-file mode.
	 */
	private String getFileUrl() {
		if (mWriteToTempAndRenameWhenFinished) {
			return mFileCur + TEMP_EXT;
		}
		return mFileCur;
	}

	public void process() throws Exception {
		// Resume failures get one further attempt without resume, made outside this try, so its
		// failure propagates. Other errors recurse into process() unless temp-file mode rethrows
		// them at once; three attempts in a row without data raise the counter to 1, 2, 3 and the
		// third throws.
		try {
			processInternal(mAllowResumeDownload);
		} catch (ResumeNotPossibleException err) {
			Log.logErrorNoUi("#Resume Failed.", err);
			processInternal(false);

		} catch (FileIo.InterruptedByProgressHandlerException | InterruptedException err) {
			Log.logErrorNoUi("#Interrupted", err);
			throw err;
			
		} catch (Exception err) {
			
			if (mWriteToTempAndRenameWhenFinished == true) {
				throw err;
			}
			
			if (++mReTryCounter > 2) {
				throw err;
			}
			
			process();
		}
	}

	/**
	 * Recomputes the speed at most once per interval; e.g. 500000 new bytes over 2500 ms give
	 * 500000 * 1000 / 2500 = 200000 bytes per second. The first call only stores a baseline.
	 */
	private void onProgressInternal(long counter, long totalDownloaded) {
		long timeStamp = System.currentTimeMillis();
		long timeSpan = (timeStamp - mLastSpeedCalculatedTimeStamp);
		if (timeSpan > RecalculatedSpeedIntervalMs) {
			try {
				//initialize speed-calculations on 1st calculation run
				if (mLastSpeedCalculatedTimeStamp != 0) {
					
					long deltaCounterSpan = totalDownloaded - mLastSpeedCalculatedBytesProcessed;

					mSpeedBytesPerSecond = deltaCounterSpan * 1000  / timeSpan;
				}
	
				mLastSpeedCalculatedTimeStamp = timeStamp;
				mLastSpeedCalculatedBytesProcessed = totalDownloaded;
			} catch (Exception err) {
				Log.logErrorNoUi("onProgressInternal ", err);
			}
		}

	}

	public long getDownloadSpeed() {
		return mSpeedBytesPerSecond;
	}

	/**
	 * HTTP 416 becomes ResumeNotPossibleException so process() retries without a Range header;
	 * other codes get the plain 2xx check.
	 */
	private static void onVerifyResponseCodeThrowInternal(int code, long offset, String url)
			throws Exception {
        if (code == HTTP_RequestedRangeNotSatisfiable) {
        	Log.logErrorNoUi("Resume not possible, HTTP-Response: "+code+" Offset: "+offset);
            throw new ResumeNotPossibleException("Offset out of range, offset: " + offset);
        } else {
        	onVerifyResponseCodeThrow(code, url);
        }
	}

	/**
	 * Accepts 200 to 299, so a 206 range reply passes; anything else throws with the URL and code.
	 */
	private static void onVerifyResponseCodeThrow(int code, String url) throws Exception {
		if (code >= 200 && code <= 299) {
			return;
		}
		
		throw new Exception("Downloading file \"" + url + "\" failed, ResponseCode: " + code);
	}

	public boolean isFinished() {
		return finished;
	}

	protected void onFinished() {
	}

	/**
	 * Returning false ends the attempt before data is read, without setting finished or calling
	 * onFinished.
	 */
	protected boolean onVerifyContentLength(long offset, long contentLength) {
		// overwritten by client
		return true;
	}

	protected boolean onProgress(long counter, long max) {
		// overwritten by client
		return false;
	}

	private void processInternal(boolean allowResumeDownload) throws Exception {
		finished = false;
		
		// handle, local file exists;
		
		if (FileIo.exists(mFileCur)) {
			if (mWriteToTempAndRenameWhenFinished) {
				FileIo.rename(mFileCur, getFileUrl());
			}
		}

        BufferAndOffset bufferAndOffset = null;

        // if we should resume the download, store the last synch-buffer to compare it after connected to server
        if (allowResumeDownload == true) {
        	// Empty result when the file is missing or not larger than SyncBufferSize; e.g. a
        	// 100000-byte file gives offset 100000 - 16384 = 83616 and its last 16384 bytes.
        	bufferAndOffset = readLastNBytesOfFile(getFileUrl(), SyncBufferSize);
        } 

        // at which offset should we start download
        final long offset = (bufferAndOffset != null) ? bufferAndOffset.mOffset : 0;

		HttpConnection conn = null;
		InputStream in = null;

		try {
			conn = (HttpConnection) Connector.open(mUrl);
			conn.setRequestMethod("GET");
			
			// only add a Range Request if Offset > 0
			if (offset > 0) {
				// The reply starts at offset, so it repeats the SyncBufferSize bytes already held
				// locally.
				conn.setRequestProperty("Range", "Bytes=" + offset + "-");
			}
            
			onVerifyResponseCodeThrowInternal(conn.getResponseCode(), offset, mUrl);
			long contentLength = conn.getLength();
			
			mContentLength = contentLength;

			if (!onVerifyContentLength(offset, contentLength)) {
				return;
			}
			
			in = conn.openInputStream();

			// mData is set here, since only a full tail read yields a positive offset. Mismatches
			// and read errors become ResumeNotPossibleException; interruptions pass through.
			if (offset > 0) {
		        try {
		    		byte[] compare = null;
		        	// skip predecessor milieu == last existing bytes
		    		//read & compare
		    		compare = readBlockFromStream(in, bufferAndOffset.mData.length);
		    		
		        	if (!StringHelper.equals(bufferAndOffset.mData, compare, compare.length)) {
		        		throw new Exception("#Data at the end of the existing file does not match downloaded data.");
		        	}
		        	
		        } catch (InterruptedException err) {
		        	throw err;
		        } catch (Exception err) {
		        	// convert
		        	throw new ResumeNotPossibleException(err.toString());
		        }
			}
			
			//read 2 write -> blocked-callback!
			final InputStream finalInputStream = in;

			final long[] totalDownloaded = new long[1];
			FileIo fio = new FileIo(getFileUrl(), (offset > 0 ? 515 : 3)) {
				protected void process(InputStream in, OutputStream out,
						Object param) throws Exception {
					
					totalDownloaded[0] = FileIo.copyStreamContent(finalInputStream, out, new IDataProcessedCb() {
						public boolean onDataProcessed(long counter, long totalRead) {
							if (HttpFileDownloader.this.mBreak) {
								return true;
							}
							// Data arrived, so the retry count in process() starts over.
							HttpFileDownloader.this.mReTryCounter = 0; //read sth
							HttpFileDownloader.this.onProgressInternal(counter, offset + totalRead);
							return HttpFileDownloader.this.onProgress(counter, offset+totalRead);
						}
					});
				}
			};
			
			// we have the correct stream
			fio.mPkReadAllowed = false;
			
			fio.process(); //writing interuptable

			// Skipped when the length is unknown; e.g. offset 83616 with contentLength 50000
			// requires a 133616-byte file.
			if (contentLength > 0) {
				long fileSize = FileIo.getFileSize(getFileUrl());
				if (fileSize != contentLength + offset) {
					throw new Exception("Download size mismatch content: \""+contentLength+"\" offset: \""+offset+"\" file: \""+fileSize+"\"!");
				}
			}
			
			if (mWriteToTempAndRenameWhenFinished) {
				FileIo.rename(getFileUrl(), mFileCur);
			}
			
			// virtually force update with successfulldone
			onProgress(totalDownloaded[0]+ offset+SyncBufferSize, totalDownloaded[0] + offset+SyncBufferSize);

		} finally {
			
			if (in != null) {
				try {
					in.close();
				} catch (Exception err) {
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception err) {
				}
			}
			
		}

		// Only reached on success; an early return after onVerifyContentLength or any exception
		// skips it.
		finished = true;
		onFinished();
	}
	
    /**
     * Stops a running download
     */
    public void stopDownload() {
        mBreak = true;
    }
	
	/**
	 * Reads exactly count bytes in pieces of at most count/10, e.g. 16384 as ten pieces of 1638
	 * and one of 4 when reads return full pieces. End of stream or over 1000 empty reads throw; a
	 * stop request clears mBreak and throws InterruptedException.
	 */
	private byte[] readBlockFromStream(InputStream in, int count) throws Exception {
		if (in != null) {
			byte[] buffer = new byte[count];
			int bytesRead = 0;
			int failCount = 0;
			int bytesMaxInLoop = count/10;
			
			while(!mBreak && bytesRead < count) {
				
				int len;
				
				int remaining = count - bytesRead;

				if (remaining > bytesMaxInLoop) {
					len = in.read(buffer, bytesRead, bytesMaxInLoop);
				} else {
					len = in.read(buffer, bytesRead, remaining);
				}
				
				if (len < 0) {
					throw new EOFException("count err");
				}
				bytesRead += len;
				
				if (len == 0) {
					failCount++;
				}
				
				if (failCount > 1000) {
					throw new Exception("readBlockFromStream - Ermergeny exit, read 0 bytes to often!");
				}

			}
			
			if (mBreak) {
				mBreak = false;
				throw new InterruptedException();
			}
			
			return buffer;
		}
		return null;
	}

	/**
	 * Any failure here becomes ResumeNotPossibleException. A missing file, one not larger than
	 * byteCount, or a short single read leaves mOffset 0 and mData null.
	 */
	private static BufferAndOffset readLastNBytesOfFile(String filename,
			final int byteCount) throws Exception {
		try {
			final BufferAndOffset ret = new BufferAndOffset();
	
	        if (!FileIo.existsDirect(filename)) {
	        	//for the first run, the file to compare does not exist
	        	return ret;
	        }
	
	        // the target offset is: filesize - SyncBufferSize
	        FileIo fio = new FileIo(filename, FileIo.MODE_READ) {
	            protected void process(InputStream in, OutputStream out, Object param) throws Exception {
	                long fileSize = getFileSize();
	               
	                if (fileSize > byteCount) {
	                	ret.mOffset = fileSize - byteCount;
		                in.skip(ret.mOffset);
	
		                ret.mData = new byte[byteCount];
		                int bytesRead = in.read(ret.mData);
		                if (bytesRead != ret.mData.length) {
		                	ret.mData = null;
		                	ret.mOffset = 0;
		                }
	                }
	            }
	        };
	        
	        // we have the correct stream
	        fio.mPkReadAllowed = false;
	
	
			fio.process(); //read only
			
			return ret;
		} catch (Exception err) {
			String msg = err.toString();
			throw new ResumeNotPossibleException(msg);
		}
	}
}
