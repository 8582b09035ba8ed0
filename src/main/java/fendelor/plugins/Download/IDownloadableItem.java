package fendelor.plugins.Download;

import fendelor.io.ProgressListener;

/**
 * An entry that DownloadDialog can list, download with progress, stop, and delete locally.
 */
public interface IDownloadableItem 
{
	public String getUrl();
	public String getName();
	public String getDescription();
	public long getFileSize();
	
	public void download(ProgressListener progress) throws Exception;
	public void stopDownload();
	public boolean isAlreadyDownloaded();
	//Methode um local url auslesen zu können für deletePoiFile
	public String getLocalUrl();
}
