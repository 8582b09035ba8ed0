/*
 * Holds a table of named drawing styles, each a pair of optional line and fill styles, plus
 * overrides for line alpha, fill alpha and line width. The file constructors load a properties
 * file, optionally register a fallback "default" style, then read numbered style entries and the
 * override settings. Lookups go through getStyleByName, and the static getLineStyleThrow and
 * getFillStyleThrow helpers fall back to the "default" entry when a style or its part is missing.
 * The modify methods apply the overrides in place to styles handed in by callers.
 */
package shared.onyx.map.overlay.style;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import fendelor.color.ColorEntry;
import fendelor.io.FileIo;
import fendelor.util.MyHashtable;
import fendelor.util.ParameterHash;
import fendelor.map.overlay.style.FillStyle;
import fendelor.map.overlay.style.IDrawingStyle;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import fendelor.map.overlay.style.LineStyle;

public class DrawingStyleDefinitions implements IDrawingStyleDefinitions
{
	private static final String PropName_LineWidth = "linewidth";
	private static final String PropName_Color = "color";
	private static final String DefaultStyleName = "default";

	/**
	 * Without a file no overrides are set, so both modify methods return false for every style.
	 */
	public DrawingStyleDefinitions() throws Exception
	{
		mStylesByType = new Hashtable<String, IDrawingStyle>();
		addStyle(DefaultStyleName, getDefaultLineStyle(), getDefaultFillStyle());
	}

	public DrawingStyleDefinitions(String propfile, boolean noModifier) throws Exception
	{
		this(propfile, noModifier, getDefaultLineStyle(), getDefaultFillStyle());
	}

	public DrawingStyleDefinitions(String propfile, boolean noModifier, LineStyle defaultLine, FillStyle defaultFill) throws Exception
	{
		mNoModifier = noModifier;
		// props is final so the anonymous FileIo below can load into it; fio.process() must run
		// before fillFromProperties reads it.
		final MyHashtable props = new MyHashtable();
		FileIo fio = new FileIo(propfile)
		{
			protected void process(InputStream is, OutputStream os, Object rp) throws Exception
			{
				props.load(is);
			}
		};
		fio.process();
		mStylesByType = new Hashtable<String, IDrawingStyle>();
		// The default entry goes in before the properties, so a properties entry named "default"
		// replaces it; with both defaults null no default entry is added.
		if ((defaultLine != null) || (defaultFill != null))
		{
			addStyle(DefaultStyleName, defaultLine, defaultFill);
		}
		fillFromProperties(props);
	}

	public IDrawingStyle getStyleByName(String type)
	{
		return mStylesByType.get(type);
	}

	public boolean modifyLineStyle(LineStyle io_style)
	{
		if (mNoModifier)
		{
			return false;
		}
		// The alpha and width overrides apply independently; the result is true if either one
		// changed the style.
		boolean modified = false;
		if (mAlphaLineColor != AlphaNotSet)
		{
			// 24 = bit offset of the alpha channel
			io_style.mLineColor = ColorEntry.setColorChannel(io_style.mLineColor, 24, mAlphaLineColor);
			modified = true;
		}
		if (mLineWithMultiplier != 1.0)
		{
			// Rounds to nearest: width 3 with multiplier 1.5 gives 4.5 + 0.5 = 5.0, which the cast
			// turns into 5.
			io_style.mLineWidth = (int) ((double) io_style.mLineWidth * mLineWithMultiplier + 0.5);
			modified = true;
		}
		return modified;
	}

	public boolean modifyFillStyle(FillStyle io_style)
	{
		if (mNoModifier)
		{
			return false;
		}
		boolean modified = false;
		if (mAlphaFillColor != AlphaNotSet)
		{
			// 24 = bit offset of the alpha channel
			io_style.mFillColor = ColorEntry.setColorChannel(io_style.mFillColor, 24, mAlphaFillColor);
			modified = true;
		}
		return modified;
	}

	/**
	 * Returns the named style's line, or the "default" style's line when the name is unknown or
	 * has no line part; it throws when neither is available.
	 */
	public static LineStyle getLineStyleThrow(IDrawingStyleDefinitions styles, String style) throws Exception
	{
		if (styles == null)
		{
			throw new Exception("getLineStyleThrow: styles==null!");
		}
		IDrawingStyle s = styles.getStyleByName(style);
		LineStyle line = null;
		if (s != null)
		{
			line = s.getLineStyle();
		}
		if (line == null)
		{
			s = styles.getStyleByName(DefaultStyleName);
			if (s == null)
			{
				throw new Exception("#No line style defintion for \"" + style + "\" and no \"default\" style definition either.");
			}
			line = s.getLineStyle();
			if (line == null)
			{
				throw new Exception("#No drawing style defintion for \"" + style + "\" and no \"default\" style does not contain a line style either.");
			}
		}
		return line;
	}

	/**
	 * Same fallback as getLineStyleThrow, applied to the fill part.
	 */
	public static FillStyle getFillStyleThrow(IDrawingStyleDefinitions styles, String style) throws Exception
	{
		IDrawingStyle s = styles.getStyleByName(style);
		FillStyle fill = null;
		if (s != null)
		{
			fill = s.getFillStyle();
		}
		if (fill == null)
		{
			s = styles.getStyleByName(DefaultStyleName);
			if (s == null)
			{
				throw new Exception("#No fill style defintion for \"" + style + "\" and no \"default\" style definition either.");
			}
			fill = s.getFillStyle();
			if (fill == null)
			{
				throw new Exception("#No drawing style defintion for \"" + style + "\" and no \"default\" style does not contain a line style either.");
			}
		}
		return fill;
	}

	private void fillFromProperties(MyHashtable ht) throws Exception
	{
		int index = 0;
		String name;
		// Scans style0, style1 and so on, stopping at the first missing or blank name, so a gap in
		// the numbering hides all later entries; a repeated name replaces the earlier style.
		while ((name = ht.getString("style" + index + ".name")) != null && name.trim().length() > 0)
		{
			// An empty or absent line or fill value leaves that part of the style null.
			addStyle(name, getLineStylefromString(ht.getString("style" + index + ".line")), getFillStylefromString(ht.getString("style" + index + ".fill")));
			index++;
		}
		// Absent keys leave the multiplier at 1.0 and both alphas at AlphaNotSet, which the modify
		// methods treat as no override.
		mLineWithMultiplier = ht.getDouble("LineWidthMultiplier", 1.0);
		mAlphaLineColor = ht.getInt("AlphaLineColor", AlphaNotSet);
		mAlphaFillColor = ht.getInt("AlphaFillColor", AlphaNotSet);
	}

	public void addStyle(String name, final LineStyle lineStyle, final FillStyle fillStyle)
	{
		// Each entry is an anonymous holder of the two given parts, either of which may be null.
		mStylesByType.put(name, new IDrawingStyle()
		{
			public FillStyle getFillStyle()
			{
				return fillStyle;
			}

			public LineStyle getLineStyle()
			{
				return lineStyle;
			}
		});
	}

	private static FillStyle getDefaultFillStyle()
	{
		FillStyle fillStyle = new FillStyle();
		// ARGB
		fillStyle.mFillColor = 0xAA505080;
		return fillStyle;
	}

	private static LineStyle getDefaultLineStyle()
	{
		LineStyle lineStyle = new LineStyle();
		// ARGB
		lineStyle.mLineColor = 0xDDFF0000;
		lineStyle.mLineWidth = 3;
		return lineStyle;
	}

	/**
	 * The definition is parsed by ParameterHash and read through its linewidth and color keys;
	 * null or empty input means no line part.
	 */
	private static LineStyle getLineStylefromString(String def) throws Exception
	{
		if ((def == null) || (def.length() == 0))
		{
			return null;
		}
		ParameterHash ph = new ParameterHash(def);
		LineStyle lineStyle = new LineStyle();
		lineStyle.mLineWidth = ph.getIntThrow(PropName_LineWidth);
		lineStyle.mLineColor = ph.getColorValueThrow(PropName_Color);
		return lineStyle;
	}

	private static FillStyle getFillStylefromString(String def) throws Exception
	{
		if ((def == null) || (def.length() == 0))
		{
			return null;
		}
		ParameterHash ph = new ParameterHash(def);
		FillStyle fillStyle = new FillStyle();
		fillStyle.mFillColor = ph.getColorValueThrow(PropName_Color);
		return fillStyle;
	}

	private Hashtable<String, IDrawingStyle> mStylesByType;

	private boolean mNoModifier;
	private double mLineWithMultiplier = 1.0;
	private int mAlphaLineColor = AlphaNotSet;
	private int mAlphaFillColor = AlphaNotSet;
}
