/*
 * Serves relfile URLs by treating host plus path as a file name relative to the working directory,
 * then to the directory holding this class's code, and streaming the first file that exists.
 * connect does nothing, so the lookup happens only when getInputStream is called.
 */
package onyx.web.protocol;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.CodeSource;
import java.util.Arrays;
import java.util.stream.Collectors;

public class RelativeFileUrlConnection extends URLConnection
{
  public RelativeFileUrlConnection(URL url)
  {
    super(url);
  }
  
  @Override
  public InputStream getInputStream() throws IOException
  {
    String relativePath = getURL().getHost()+getURL().getFile();
    File resFile = findFileInFolders(getSearchfolders(),relativePath);
    return resFile.toURI().toURL().openStream();
  }
  
  private File findFileInFolders(String[] folders,String filename)
  {
    for (String folder : folders)
    {
      File f = new File(folder,filename);
      if (f.exists())
      {
        return f;
      }
    }
    
    String foldersAsString = Arrays.stream(folders).collect(Collectors.joining(", "));
    // A file missing from every folder raises an unchecked exception here rather than an
    // IOException.
    throw new RuntimeException("Could not find file '"+filename+"' in any of the folders '"+foldersAsString+"'");
  }
  
  private String[] getSearchfolders()
  {
    String currentDir = getCurrentDirectory();
    String sourceDir = getCurrentSourceFile();
    return new String[]{currentDir,sourceDir};
  }

  private String getCurrentDirectory()
  {
    try
    {
      return new File(".").getCanonicalPath();
    }
    catch (IOException e)
    {
      // A placeholder string is returned instead, so the search still runs and the error message
      // shows what went wrong.
      return "CURRENT-DIR-NOT-FOUND("+e.getMessage()+")";
    }
  }

  private String getCurrentSourceFile()
  {
    try
    {
      CodeSource codeSource = getClass().getProtectionDomain().getCodeSource();
      File jarFile = new File(codeSource.getLocation().toURI());
      // When the code runs from a jar, the location is the jar file, so its parent folder is used;
      // a classes directory is used as it is.
      return jarFile.isFile() ? jarFile.getParent() : jarFile.getPath();
    }
    catch (URISyntaxException e)
    {
      return "JAR-DIR-NOT-FOUND("+e.getMessage()+")";
    }
  }

  @Override
  public void connect() throws IOException
  {
  }
  
}
