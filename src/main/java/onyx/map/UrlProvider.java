/*
 * An IUrlProvider that returns the URL given at construction.
 */
package onyx.map;

import java.net.URL;

public class UrlProvider implements IUrlProvider
{
	private URL url;

	public UrlProvider(URL url)
	{
		this.url = url;
	}

	@Override
	public URL getUrl()
	{
		return url;
	}
}
