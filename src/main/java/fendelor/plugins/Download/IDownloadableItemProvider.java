/*
 * Source of a titled list of downloadable items, as read by DownloadDialog.
 */
package fendelor.plugins.Download;

public interface IDownloadableItemProvider 
{
	public String getName();
	
	public IDownloadableItem[] getDownloadableItems() throws Exception;
}
