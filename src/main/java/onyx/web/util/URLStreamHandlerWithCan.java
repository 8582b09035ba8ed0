/*
 * Stream handler that can report whether it serves a given protocol name.
 */
package onyx.web.util;

import java.net.URLStreamHandler;

public abstract class URLStreamHandlerWithCan extends URLStreamHandler
{
  public abstract boolean canHandle(String urlProtocol);
}
