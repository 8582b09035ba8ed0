/*
 * Binds one protocol name to a URLConnection subclass and opens each connection by calling that
 * subclass's public constructor that takes a URL.
 */
package onyx.web.util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;

public class SpecialUrlHandler<T extends URLConnection> extends URLStreamHandlerWithCan
{
  private final String protocol;
  private final Class<T> urlConnectionType;
  private final Constructor<T> urlConnectionConstructor;
  
  public SpecialUrlHandler(String protocol,Class<T> urlConnectionType) throws NoSuchMethodException
  {
    this.protocol = protocol;
    this.urlConnectionType = urlConnectionType;
    // Looking up the constructor here makes a type without a public URL constructor fail at
    // registration with NoSuchMethodException, not on first use.
    this.urlConnectionConstructor = urlConnectionType.getConstructor(URL.class);
  }
  
  @Override
  protected URLConnection openConnection(URL url) throws IOException
  {
    try
    {
      return urlConnectionConstructor.newInstance(url);
    }
    catch(Exception e)
    {
      throw new IOException(e);
    }
  }

  @Override
  public boolean canHandle(String urlProtocol)
  {
    // Matching ignores case, so RES and res pick the same handler.
    return urlProtocol.equalsIgnoreCase(protocol);
  }
  
}
