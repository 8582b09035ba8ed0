/*
 * Looks resources up through the class loader with no density variants. Sized and unsized requests
 * use the path as given. Icons are 32 pixels, and product resources are empty.
 */
package onyx.resource;

import java.io.InputStream;

public class ResourceHelperDefault implements IResourceHelper {

	@Override
	public InputStream getResourceAsStream(String path) {
		return this.getClass().getClassLoader().getResourceAsStream(path.substring(6)) ;
	}

	@Override
	public InputStream getSizedResourceAsStream(String path, boolean forceDefault) {
		return this.getClass().getClassLoader().getResourceAsStream(path) ;
	}

	@Override
	public InputStream getNoneSizedResourceAsStream(String path) {
		return this.getClass().getClassLoader().getResourceAsStream(path) ;
	}

	@Override
	public int getIconSize() {
		return 32;
	}

	@Override
	public byte[] getProductResource(String fqProductName, String fileName) throws Exception {
		return new byte[0];
	}
}
