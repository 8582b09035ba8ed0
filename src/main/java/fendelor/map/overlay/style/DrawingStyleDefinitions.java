/*
 * Holds named drawing styles, each pairing an optional line style with an optional fill style,
 * plus global modifiers that callers apply to styles afterwards. The file constructor reads a
 * properties file through FileIo and may register a "default" style first. It then adds the
 * numbered styles and reads the width multiplier and alpha overrides, so a file entry named
 * "default" replaces the one passed in. Lookups go through getStyleByName. The static
 * getLineStyleThrow and getFillStyleThrow fall back to the "default" entry when a name or its part
 * is missing. The modify methods change the given style object in place.
 */
package fendelor.map.overlay.style;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import fendelor.color.ColorEntry;
import fendelor.io.FileIo;
import fendelor.util.MyHashtable;
import fendelor.util.ParameterHash;

public class DrawingStyleDefinitions
  implements IDrawingStyleDefinitions
{
  private static final String DefaultStyleName = "default";
  private static final String PropName_Color = "color";
  private static final String PropName_LineWidth = "linewidth";

  /**
   * Scales line widths in modifyLineStyle; 1.0 means no scaling and is the value kept when the
   * file has no LineWidthMultiplier key.
   */
  private double mLineWithMultiplier = 1.0;
  /**
   * Alpha overrides for line and fill colours; -1 equals AlphaNotSet, so without a file setting
   * alpha is never changed.
   */
  private int mAlphaLineColor = -1;
  private int mAlphaFillColor = -1;

  private Hashtable<String, IDrawingStyle> mStylesByType;

  /**
   * When true, both modify methods return false and leave the style untouched; the no-argument
   * constructor leaves it false.
   */
  private boolean mNoModifier;



  public DrawingStyleDefinitions()
    throws Exception
  {
    mStylesByType = new Hashtable<String, IDrawingStyle>();
    // No file is read here, so the multiplier stays 1.0, alpha stays unset and the modify methods
    // change nothing.
    addStyle(DefaultStyleName, getDefaultLineStyle(), getDefaultFillStyle());
  }



  public DrawingStyleDefinitions(String file, boolean noModifiers,
    LineStyle defaultLineStyle, FillStyle defaultFillStyle)
    throws Exception
  {
    mNoModifier = noModifiers;

    // Filled by the FileIo callback before parsing; final so the anonymous subclass can capture
    // it.
    final MyHashtable props = new MyHashtable();

    new FileIo(file)
    {
      @Override
      protected void process(InputStream istream, OutputStream os, Object context)
        throws Exception
      {
        props.load(istream);
      }
    }.process();

    mStylesByType = new Hashtable<String, IDrawingStyle>();

    // With both defaults null there is no "default" entry unless the file defines one, and the
    // Throw lookups then fail for unknown names.
    if (defaultLineStyle != null || defaultFillStyle != null)
    {
      addStyle(DefaultStyleName, defaultLineStyle, defaultFillStyle);
    }

    fillFromProperties(props);
  }



  public DrawingStyleDefinitions(String file, boolean noModifiers)
    throws Exception
  {
    this(file, noModifiers, getDefaultLineStyle(), getDefaultFillStyle());
  }



  @Override
  public IDrawingStyle getStyleByName(String styleName)
  {
    return mStylesByType.get(styleName);
  }



  @Override
  public boolean modifyLineStyle(LineStyle lineStyle)
  {
    boolean modified = false;

    if (mNoModifier)
    {
    }
    else
    {
      if (mAlphaLineColor != IDrawingStyleDefinitions.AlphaNotSet)
      {
        // 24: bit offset of the alpha channel
        lineStyle.mLineColor = ColorEntry.setColorChannel(lineStyle.mLineColor,
            24, mAlphaLineColor);

        modified = true;
      }

      if (mLineWithMultiplier != 1.0)
      {
        // Rounds half up for non-negative widths: 3 × 1.5 = 4.5, plus 0.5 gives 5.0, cast to 5;
        // calling this twice on the same object scales twice.
        lineStyle.mLineWidth = (int)(lineStyle.mLineWidth * mLineWithMultiplier + 0.5);
        modified = true;
      }
    }
    return modified;
  }



  @Override
  public boolean modifyFillStyle(FillStyle fillStyle)
  {
    boolean modified = false;

    if (mNoModifier)
    {
    }
    else
    {
      if (mAlphaFillColor != IDrawingStyleDefinitions.AlphaNotSet)
      {
        // 24: bit offset of the alpha channel
        fillStyle.mFillColor = ColorEntry.setColorChannel(fillStyle.mFillColor,
            24, mAlphaFillColor);

        modified = true;
      }
    }
    return modified;
  }



  public static LineStyle getLineStyleThrow(IDrawingStyleDefinitions styles, String type)
    throws Exception
  {
    if (styles == null)
    {
      throw new Exception("getLineStyleThrow: styles==null!");
    }

    LineStyle lineStyle = null;
    // With a DrawingStyleDefinitions behind it, a null type makes Hashtable.get throw
    // NullPointerException.
    IDrawingStyle drawingStyle = styles.getStyleByName(type);

    if (drawingStyle != null)
    {
      lineStyle = drawingStyle.getLineStyle();
    }

    // Reached both when the name is unknown and when its style has only a fill; either way the
    // "default" line style is used.
    if (lineStyle == null)
    {
      drawingStyle = styles.getStyleByName(DefaultStyleName);

      if (drawingStyle == null)
      {
        throw new Exception("#No line style defintion for \"" + type
          + "\" and no \"" + DefaultStyleName + "\" style definition either.");
      }

      lineStyle = drawingStyle.getLineStyle();

      if (lineStyle == null)
      {
        throw new Exception("#No drawing style defintion for \"" + type
          + "\" and no \"" + DefaultStyleName + "\" style does not contain a line style either.");
      }
    }

    return lineStyle;
  }



  public static FillStyle getFillStyleThrow(IDrawingStyleDefinitions styles, String type)
    throws Exception
  {
    FillStyle fillStyle = null;

    // Same fallback as the line lookup: an unknown name or a style without a fill falls back to
    // the "default" fill.
    IDrawingStyle drawingStyle = styles.getStyleByName(type);

    if (drawingStyle != null)
    {
      fillStyle = drawingStyle.getFillStyle();
    }

    if (fillStyle == null)
    {
      drawingStyle = styles.getStyleByName(DefaultStyleName);

      if (drawingStyle == null)
      {
        throw new Exception("#No fill style defintion for \"" + type
          + "\" and no \"" + DefaultStyleName + "\" style definition either.");
      }

      fillStyle = drawingStyle.getFillStyle();

      if (fillStyle == null)
      {
        throw new Exception("#No drawing style defintion for \"" + type
          + "\" and no \"" + DefaultStyleName + "\" style does not contain a line style either.");
      }
    }

    return fillStyle;
  }



  private void fillFromProperties(MyHashtable props)
    throws Exception
  {
    {
      // Reads style0, style1, … in order and stops at the first missing or blank name, so a gap in
      // the numbering ends the list; a repeated name replaces the earlier entry.
      for (int index = 0;; index++)
      {
        String styleName = props.getString("style" + index + ".name");

        if (styleName != null && styleName.trim().length() != 0)
        {
          // Missing or empty line or fill values give null, which addStyle stores as is.
          LineStyle lineStyle = getLineStylefromString(props.getString("style" + index + ".line"));
          FillStyle fillStyle = getFillStylefromString(props.getString("style" + index + ".fill"));

          addStyle(styleName, lineStyle, fillStyle);
        }
        else
        {
          break;
        }
      }
    }

    // Read after the styles; missing keys keep 1.0 and AlphaNotSet.
    mLineWithMultiplier = props.getDouble("LineWidthMultiplier", 1.0);
    mAlphaLineColor = props.getInt("AlphaLineColor", IDrawingStyleDefinitions.AlphaNotSet);
    mAlphaFillColor = props.getInt("AlphaFillColor", IDrawingStyleDefinitions.AlphaNotSet);
  }



  /**
   * Captures the two references without copying, so later changes to those objects, for example by
   * the modify methods, show up in lookups; a name already present is replaced.
   */
  public void addStyle(final String styleName, final LineStyle lineStyle, final FillStyle fillStyle)
  {
    mStylesByType.put(styleName, new IDrawingStyle()
    {
      @Override
      public FillStyle getFillStyle()
      {
        return fillStyle;
      }



      @Override
      public LineStyle getLineStyle()
      {
        return lineStyle;
      }
    });
  }



  private static LineStyle getLineStylefromString(String str)
    throws Exception
  {
    LineStyle lineStyle = null;

    if (str != null && str.length() != 0)
    {
      // The value must supply the linewidth and color keys, which are read through ParameterHash's
      // Throw getters.
      ParameterHash params = new ParameterHash(str);
      lineStyle = new LineStyle();
      lineStyle.mLineWidth = params.getIntThrow(PropName_LineWidth);
      lineStyle.mLineColor = params.getColorValueThrow(PropName_Color);
    }

    return lineStyle;
  }



  private static FillStyle getFillStylefromString(String str)
    throws Exception
  {
    FillStyle fillStyle = null;

    if (str != null && str.length() != 0)
    {
      ParameterHash params = new ParameterHash(str);
      fillStyle = new FillStyle();
      fillStyle.mFillColor = params.getColorValueThrow(PropName_Color);
    }

    return fillStyle;
  }



  /**
   * Builds a new object on each call, so modifying one returned default does not affect later
   * ones.
   */
  private static FillStyle getDefaultFillStyle()
  {
    FillStyle ret = new FillStyle();
    ret.mFillColor = 0xAA505080;
    return ret;
  }



  private static LineStyle getDefaultLineStyle()
  {
    LineStyle ret = new LineStyle();
    ret.mLineColor = 0xDDFF0000;
    ret.mLineWidth = 3;
    return ret;
  }
}
