package shared.onyx.util;
import fendelor.util.StringHelper;

/**
 * Creates relative paths to a given directoy. 
 */
public class RelativPathCreator
{
  private String mRootPath;
  private int mRootPathLength;

  public RelativPathCreator(final String rootPath)
  {
    mRootPath = StringHelper.ensureSlashAtTheEnd(rootPath);
    mRootPathLength = removeFileUrlPraefix(mRootPath).length();
  }

  public String getRootPath() { return mRootPath; }

  public String getRelativePath(final String filename)
  {
    final String path = removeFileUrlPraefix(filename);

    return path.substring(mRootPathLength);
  }

  /**
   * Remove the "file:" praefix together with all slashes following it,
   * e.g. file:///home/user becomes home/user.
   * @return the path without the praefix
   */
  public static String removeFileUrlPraefix(final String absoluteFileName)
  {
    if (absoluteFileName.startsWith("file:"))
    {
      final int length = absoluteFileName.length();
      int index = 4;

      for(int i = 5; i < length; ++i)
      {
        if(absoluteFileName.charAt(i) == '/') { index = i; } else { break; }
      }

      if(index > 0)
      {
          ++index;
          return index < length ? absoluteFileName.substring(index) : "";
      }
    }
    return absoluteFileName;
  }
}
