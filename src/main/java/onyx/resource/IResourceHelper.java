/*
 * Contract for platform-specific resource lookup: opening resources by path with or without
 * density variants, giving an icon size, and reading product files as bytes.
 */
package onyx.resource;

import java.io.InputStream;

public interface IResourceHelper {
	public abstract InputStream getResourceAsStream(String path);
	public abstract InputStream getSizedResourceAsStream(String path, boolean forceDefault);
	public abstract InputStream getNoneSizedResourceAsStream(String path);
	public abstract int getIconSize();
	public abstract byte[] getProductResource(String fqProductName, String fileName) throws Exception;
}
