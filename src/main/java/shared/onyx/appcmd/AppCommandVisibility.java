/*
 * Fixed set of three command placements, each with a numeric id and a display name read from
 * StringTable when the class loads. The constructor is private, so only Hidden, BottomLeft and
 * BottomRight exist, and equality and hashing use the id alone.
 */
package shared.onyx.appcmd;

import fendelor.lang.StringTable;

public class AppCommandVisibility 
{
  public static final AppCommandVisibility Hidden = new AppCommandVisibility(0, StringTable.mAppCmdsVisNo);
  public static final AppCommandVisibility BottomLeft = new AppCommandVisibility(1, StringTable.mAppCmdsVisLeft);
  public static final AppCommandVisibility BottomRight = new AppCommandVisibility(2, StringTable.mAppCmdsVisRight);
  
  public static final AppCommandVisibility[] AllVisibilities = {Hidden,BottomLeft,BottomRight};

  /**
   * Maps a stored id back to its constant, so 2 gives BottomRight; unknown ids give null, which
   * callers must handle.
   */
  public static AppCommandVisibility fromId(int id) 
  {
    for(AppCommandVisibility vis : AllVisibilities) {
      if (vis.getId() == id) {
        return vis;
      }
    }
    
    return null;
  }
  
  private int mId;
  private String mName;

  private AppCommandVisibility(int id,String name) {
    mId = id;
    mName = name;
  }
  
  public int getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }
  
  @Override
  public String toString() {
    return getName();
  }
  
  @Override
  public int hashCode() {
    return getId();
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof AppCommandVisibility) {
      return (getId() == ((AppCommandVisibility)obj).getId());
    }
    return false;
  }
}
