package onyx.web.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ResourceUrlConnection extends URLConnection
{
  public ResourceUrlConnection(URL url)
  {
    super(url);
  }
  
  @Override
  public InputStream getInputStream() throws IOException
  {
    String resourcePath = getURL().getHost()+getURL().getFile();
    InputStream resourceIS = getClass().getClassLoader().getResourceAsStream(resourcePath);
    // The class loader returns null when nothing is found.
    if (resourceIS == null)
    {
      throw new IOException("Could not find resource '"+resourcePath+"'!");
    }
    return resourceIS;
  }

  @Override
  public void connect() throws IOException
  {
  }
  
}
