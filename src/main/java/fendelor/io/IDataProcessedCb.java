/*
 * Progress callback; HttpFileDownloader returns true from it after stopDownload.
 */
package fendelor.io;

public interface IDataProcessedCb
{
	public boolean onDataProcessed(long dataInBuffer, long totalProcessed);
}
