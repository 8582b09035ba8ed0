/*
 * Chains several style definitions in array order, skipping a null array or null entries. The
 * first entry that knows a name supplies its style. The modify methods stop at the first entry
 * that reports a change, so the modifiers of later entries are not applied to that style. With no
 * entry to answer, lookups return null and the modify methods return false.
 */
package fendelor.map.overlay.style;

public class MultiDrawingStyleDefinitions
  implements IDrawingStyleDefinitions
{
  private IDrawingStyleDefinitions[] mStyleDefinitions;



  public MultiDrawingStyleDefinitions(IDrawingStyleDefinitions[] styledefinitions)
    throws Exception
  {
    // Keeps the caller's array itself, so later changes to its elements affect lookups and
    // modifications.
    mStyleDefinitions = styledefinitions;
  }



  @Override
  public IDrawingStyle getStyleByName(String styleName)
  {
    if (mStyleDefinitions == null)
    {
      return null;
    }
    for (int i = 0; i < mStyleDefinitions.length; i++)
    {
      IDrawingStyleDefinitions cur = mStyleDefinitions[i];

      if (cur != null)
      {
        IDrawingStyle style = cur.getStyleByName(styleName);

        if (style != null)
        {
          return style;
        }
      }
    }
    return null;
  }



  @Override
  public boolean modifyLineStyle(LineStyle lineStyle)
  {
    if (mStyleDefinitions == null)
    {
      return false;
    }
    for (int i = 0; i < mStyleDefinitions.length; i++)
    {
      IDrawingStyleDefinitions cur = mStyleDefinitions[i];

      if (cur != null)
      {
        if (cur.modifyLineStyle(lineStyle))
        {
          return true;
        }
      }
    }
    return false;
  }



  @Override
  public boolean modifyFillStyle(FillStyle fillStyle)
  {
    if (mStyleDefinitions == null)
    {
      return false;
    }
    for (int i = 0; i < mStyleDefinitions.length; i++)
    {
      IDrawingStyleDefinitions cur = mStyleDefinitions[i];

      if (cur != null)
      {
        if (cur.modifyFillStyle(fillStyle))
        {
          return true;
        }
      }
    }
    return false;
  }
}
