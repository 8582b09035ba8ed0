package shared.onyx.util;

// *****************************************************************************
/**
 * Allows to group files by their extension using pairs.
 * You get a pair of groups (f1, f2) and all files ending with f2 are items into f2 group.
 * All other files are members of f1 group.
 */
public class FileGroupPair
{
  private String[] filesGroup1;
  private String[] filesGroup2;
  
  // -------------------------------------------------------------------------
  private FileGroupPair(String[] filesGroup1, String[] filesGroup2)
  {
    this.filesGroup1 = filesGroup1;
    this.filesGroup2 = filesGroup2;
  }
  
  // -------------------------------------------------------------------------
  public String[] getFilesGroup1()
  {
    return this.filesGroup1;
  }
  
  // -------------------------------------------------------------------------
  public String[] getFilesGroup2()
  {
    return this.filesGroup2;
  }
    
  // -------------------------------------------------------------------------
  public static FileGroupPair splitFiles(String[] files, String[] specialExtensions)
  {
    VectorNS<String> matches = new VectorNS<String>();  // Matches correspond to fileGroup2
    VectorNS<String> noMatches = new VectorNS<String>();  // All other matches correspond to fileGroup1

    for (String f : files)
    {
      // Matching ignores case on both sides, but the result keeps the original spelling in input
      // order.
      String lower = f.toLowerCase();
      
      boolean matches_ = false;
      // With no extensions every file lands in group 1, and an empty extension matches every file.
      for(String e : specialExtensions)
      {
        e = e.toLowerCase();

        if(lower.endsWith(e))
        {
            matches_ = true;
            break;
        }
      }
      
      if (matches_)
      {
        matches.add(f);
      }
      else
      {
        noMatches.add(f);
      }
    }
    
    // Non-matches become group 1 and matches become group 2.
    return new FileGroupPair(noMatches.toArray(new String[noMatches.size()]), matches.toArray(new String[matches.size()]));
  }

}
