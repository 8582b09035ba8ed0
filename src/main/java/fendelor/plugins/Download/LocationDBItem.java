/*
 * Describes one location database file on a server and its local target path. It fetches the file
 * with HttpFileDownloader and passes progress on to a listener.
 */
package fendelor.plugins.Download;

import fendelor.io.AdditionalProgressData;
import fendelor.io.FileIo;
import fendelor.io.HttpFileDownloader;
import fendelor.io.ProgressListener;

class LocationDBItem implements IDownloadableItem
{
	private String mName, mDesc, mUrl, mLocalPath;
	private long mFileSize;
	private boolean mExists;
	private HttpFileDownloader mHttpDownloader = null;
	
	public LocationDBItem(String name, String desc, String url, String localPath, long fileSize) 
	{
		mName = name;
		mDesc = desc;
		mUrl = url;
		mLocalPath = localPath;
		mFileSize = fileSize;
		// Checked once, here. A later deletion or download is seen only by items built in a later
		// load.
		mExists = FileIo.existsDirect(localPath);
	}
	
	
	public String getUrl()
	{
		return mUrl;
	}
	

	public String getName() 
	{
		return mName;
	}
	
	
	public String getDescription() 
	{
		return mDesc;
	}
		
	
	public long getFileSize()
	{
		return mFileSize;
	}
	
	/**
	 * Counts progress in tenths of a percent using long arithmetic; for example, 1,234,567 of
	 * 2,000,000 bytes gives 617, reported as 61 percent. Callbacks that repeat the last value are
	 * dropped, and nothing is reported when the file size is zero or negative.
	 */
	public void download(final ProgressListener progress) throws Exception
	{
		final int[] lastProgressValue = new int[] {0};
		final AdditionalProgressData progressData = new AdditionalProgressData();
		mHttpDownloader = new HttpFileDownloader(mUrl, mLocalPath, true)
		{
			@Override
			protected boolean onProgress(long bytesProcessed, long totalBytesProcessed) 
			{
				if (progress != null && mFileSize > 0)
				{
					final int progressPromill = (int)(1000L * totalBytesProcessed / mFileSize); 
					if (lastProgressValue[0] != progressPromill)
					{
						progressData.mTenthPercent = progressPromill; 
						progressData.mDownloadSpeed = (int)getDownloadSpeed() / 1024;
						progress.onStatusChanged(progressPromill / 10, progressData);
						lastProgressValue[0] = progressPromill;
					}
				}
				return false;
			}
		}.enableWriteToTempFileAndRenameWhenFinished();
		mHttpDownloader.process();			
	}
	
	
	/**
	 * Does nothing until download has created the downloader.
	 */
	public void stopDownload()
	{
		if (mHttpDownloader != null)
			mHttpDownloader.stopDownload();
	}
	
	
	
	
	public boolean isAlreadyDownloaded() 
	{
		return mExists;
	}

	
	public String getLocalUrl() 
	{
		return mLocalPath;
	}	
}
