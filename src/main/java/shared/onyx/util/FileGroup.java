package shared.onyx.util;

// *****************************************************************************
/**
 * Allows to group files by extension.
 */
public class FileGroup
{
  /**
   * Null or empty means the group accepts every file.
   */
  private String[] extensions;
  private VectorNS<String> files = new VectorNS<String>();
  
  // -------------------------------------------------------------------------
  /**
   * Construct. If extensions contains at least one entry only files 
   * ending with one of the string in extensions are added.
   * Otherwise, all files are added.
   * 
   * @param extensions defines which files are in this group.
   */
  public FileGroup(String[] extensions)
  {
    this.extensions = extensions;
  }
  
  // -------------------------------------------------------------------------
  public VectorNS<String> getFiles()
  {
    // Returns the live list, not a copy.
    return files;
  }
  
  // -------------------------------------------------------------------------
  public String[] getFilesArray()
  {
    return files.toArray(new String[files.size()]);
  }
  
  // ================< static >================================================
  
  // -------------------------------------------------------------------------
  /**
   * Adds the files to the given file groups according to its extension.
   * <br/>
   * This method clears the fileGroups first. Each file is added to the first matching group.<br/>
   * Example:
   * <pre>
   *   FileGroup[] fileGroups = new FileGroup[] {new FileGroup(new String[]{".obj"}),
   *                                             new FileGroup(new String[]{".mbx"}),
   *                                             new FileGroup(null)}; // <- this group contains all files that does not match in the groups before.
   *                                             
   *   FileGroup.fillGroups(files, fileGroups);
   * </pre>
   * 
   * @param files
   * @param fileGroups
   */
  public static void fillGroups(String[] files, FileGroup[] fileGroups)
  {
    // Clear before!
    for (FileGroup g : fileGroups)
    {
      // Earlier contents of every group are discarded.
      g.files.clear();
    }
    
    for (String f : files)
    {
      boolean fits = false;
      
      // Group order matters. A file goes only to the first matching group, so a catch-all group
      // must come last or the groups after it stay empty.
      for (FileGroup g : fileGroups)
      {
        if (g.doesMatch(f))
        {
          fits = true;
          g.files.add(f);
          break;
        }
      }
      
      if (!fits)
      {
        // Groups keep the files added before the unmatched one.
        throw new RuntimeException("File did not match in any group '"+f+"'.");
      }
    }
  }
  
  // -------------------------------------------------------------------------
  private boolean doesMatch(String fileName)
  {
    if (this.extensions == null || this.extensions.length == 0)
    {
      return true; // all files match
    }
    
    for(String e : this.extensions)
    {
      // Case-sensitive suffix test.
      if(fileName.endsWith(e))
      {
        return true;
      }
    }
    
    return false;
  }
}
