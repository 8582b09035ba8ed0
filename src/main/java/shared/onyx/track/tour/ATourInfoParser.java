/*
 * Defines the key names a tour's variables are looked up by and leaves the lookup itself,
 * getVariable, to subclasses. hardnessToString turns a numeric hardness into a word.
 */
package shared.onyx.track.tour;

import shared.onyx.track.tour.variableresolver.ITourVariableResolver;

public abstract class ATourInfoParser
   implements ITourVariableResolver
{
  public static final String ID       = "id";
  public static final String TITLE    = "title";
  public static final String TOURTYPE = "tourtype";
  public static final String HARDNESS = "hardness";
  public static final String RATING   = "rating";
  public static final String IMAGECOUNT = "imagecount";
   public static final String LENGTH   = "length";
  public static final String HEIGHTMETERS = "heightmeters";
  public static final String DURATION     = "duration";
  public static final String WWW_INFO_URL = "wwwinfourl";
  public static final String DESCRIPTION = "description";
  public abstract String getVariable(String aKey);
  
  static public String hardnessToString(int aHardness)
  {
    // Only 2 and 3 get their own word. The value 1, zero, negatives and any other number fall
    // through to "easy", so 5 also gives "easy".
    switch(aHardness)
    {
    case 2:return "middle";
    case 3:return "hard";
    case 1:
    default:
    }
    return "easy";
  }
  
}
