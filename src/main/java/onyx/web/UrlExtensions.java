/*
 * Installs a JVM-wide URL stream handler factory so that URLs with the res and relfile protocols
 * open through their own URLConnection subclasses. init creates the singleton, which registers the
 * factory with URL, and then adds one SpecialUrlHandler per protocol. The factory answers each
 * protocol lookup by checking that list in order.
 */
package onyx.web;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.List;

import onyx.web.protocol.RelativeFileUrlConnection;
import onyx.web.protocol.ResourceUrlConnection;
import onyx.web.util.SpecialUrlHandler;
import onyx.web.util.URLStreamHandlerWithCan;

public final class UrlExtensions
{
  private static UrlExtensions instance;
  
  private List<URLStreamHandlerWithCan> handlers = new ArrayList<URLStreamHandlerWithCan>();

  public static void init()
  {
    // Each call adds the handlers again, but lookups stop at the first match, so duplicates do not
    // change which handler is used.
    getInstance().registerAllHandlers();
  }
  
  private void registerAllHandlers()
  {
    registerUrlConnectionForProtocol("res", ResourceUrlConnection.class);
    registerUrlConnectionForProtocol("relfile", RelativeFileUrlConnection.class);
  }

  private <T extends URLConnection> void registerUrlConnectionForProtocol(String p,Class<T> urlConnectionType)
  {
    try
    {
      this.handlers.add(new SpecialUrlHandler<T>(p,urlConnectionType));
    }
    catch (NoSuchMethodException e)
    {
      throw new RuntimeException(e);
    }
  }
  
  private URLStreamHandler getHandler(String protocol)
  {
    for (URLStreamHandlerWithCan h : handlers)
    {
      if (h.canHandle(protocol))
      {
        return h;
      }
    }
    
    // Returning null lets URL fall back to its built-in handlers for protocols such as http and
    // file.
    return null;
  }
  
  private static UrlExtensions getInstance()
  {
    if (instance == null)
    {
      instance = new UrlExtensions();
      // URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
      // second call, so it is done only when the singleton is first created.
      URL.setURLStreamHandlerFactory(new CustomURLStreamHandlerFactory(instance));
    }
    
    return instance;
  }
  
  private static class CustomURLStreamHandlerFactory implements URLStreamHandlerFactory
  {
    private UrlExtensions urlExtensions;

    public CustomURLStreamHandlerFactory(UrlExtensions urlExtensions)
    {
      this.urlExtensions = urlExtensions;
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol)
    {
      return urlExtensions.getHandler(protocol);
    }
    
  }
  
}
