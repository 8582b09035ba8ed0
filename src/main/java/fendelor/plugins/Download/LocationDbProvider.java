/*
 * Builds the list of location database downloads from an index file fetched from the content
 * server. The index is loaded into a MyHashtable in which keys item0.name, item0.desc, item0.url,
 * item0.path and item0.length, then item1 and so on, describe each file. URLs are joined to the
 * server base and paths to the application directory.
 */
package fendelor.plugins.Download;

import java.io.ByteArrayInputStream;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.io.NetContentLoader;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;

public class LocationDbProvider implements IDownloadableItemProvider
{
	private String mName;
	
	public LocationDbProvider(String name)
	{
		mName = name;
	}
	
	
	public String getName()
	{
		return mName;
	}
	
	
	public IDownloadableItem[] getDownloadableItems() throws Exception
	{
		IDownloadableItem[] items;
		
		String applicationPath = null;
		String urlServerLocationDB = "http://content.example/net/locationdb";
		MyHashtable item_table = null;
		
		try
		{
			applicationPath = Application.getInstance().getDirectory("app");
			
			String locationdbPath = FileIo.combinePath(NetContentLoader.getInstance().getLocalBasePath(), "locationdb");
			String locationdbIndexMfPath = FileIo.combinePath(locationdbPath, "index2.mf");
			byte[] data = NetContentLoader.getInstance().downloadFileForceDownload(locationdbIndexMfPath);
			item_table = new MyHashtable();
			item_table.load(new ByteArrayInputStream(data));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		if (item_table != null && item_table.size() > 0)
		{
			VectorNS list = new VectorNS();
			int idx = 0;
			boolean ok = true;
			// Einträge item0, item1, ... bis zum ersten ohne Namen einlesen
			do
			{
				String key = "item" + idx;
				String name = item_table.getString(key + ".name");

				String desc = item_table.getString(key + ".desc");
				String relative_url = item_table.getString(key + ".url");
				String relative_path = item_table.getString(key + ".path");
				long file_size = item_table.getLong(key + ".length");
				String local_absolute_url = FileIo.combinePath(urlServerLocationDB, relative_url);
				String local_absolute_path = FileIo.combinePath(applicationPath, relative_path);
				// The first index with an empty name ends the loop. Entries whose path would leave
				// the application directory are dropped without ending it.
				if (name.length() > 0)
				{
					if (isRelativePathInsideBase(relative_path))
					{
						LocationDBItem item = new LocationDBItem(name, desc, local_absolute_url, local_absolute_path, file_size);
						list.addElement(item);
					}
				}
				else
					ok = false;
				idx++;
			} while(ok);
			items = new IDownloadableItem[list.size()];
			list.copyInto(items);			
		}	
		else
			items = null;
		return items;
	}
	
	
	/**
	 * Accepts a relative path with no leading slash or backslash, no colon and no ".." segment,
	 * after turning backslashes into slashes. For example, "maps/a.db" passes, "maps\..\x" fails
	 * on its middle segment, and an empty path passes.
	 */
	private static boolean isRelativePathInsideBase(String path)
	{
		if (path == null)
			return false;
		if (path.length() == 0)
			return true;
		char first = path.charAt(0);
		if (first == '/' || first == '\\' || path.indexOf(':') >= 0)
			return false;
		String p = path.replace('\\', '/');
		int start = 0;
		while (true)
		{
			int end = p.indexOf('/', start);
			String segment = end < 0 ? p.substring(start) : p.substring(start, end);
			if (segment.equals(".."))
				return false;
			if (end < 0)
				break;
			start = end + 1;
		}
		return true;
	}
}
