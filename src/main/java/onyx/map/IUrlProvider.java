/*
 * Supplies the URL that a download reads from.
 */
package onyx.map;

import java.net.URL;

public interface IUrlProvider
{
	URL getUrl();
}
