/*
 * Header metadata filled by read(InputStream) and then queried: size, block count, info text, info
 * URL, icon bytes and properties.
 */
package shared.onyx.io;

import java.io.InputStream;

import fendelor.util.MyHashtable;

public interface IHeaderMetaInfo {

	public boolean read(InputStream is) throws Exception;

	public long getSize();

	public long getBlockCount();

	public String getInfo();

	public String getInfoUrl();
	
	public byte[] getIconData();
	
	public MyHashtable getInfoProperties();

}
