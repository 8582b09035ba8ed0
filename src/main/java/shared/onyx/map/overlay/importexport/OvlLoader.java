/*
 * Reads an OVL overlay file, which is INI-style, entirely in the constructor, then hands out the
 * built overlays through readNext. The Overlay section gives the symbol count. createFromSection
 * turns each Symbol N section into a text, line, polygon, rectangle or ellipse overlay according
 * to its Typ value. Coordinates pass through the optional converter, and colors, line widths and
 * fills are resolved against the caller's style definitions combined with a built-in nine-color
 * palette. Non-fatal oddities are tallied in Errors, while missing sections or palette styles
 * throw.
 */
package shared.onyx.map.overlay.importexport;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

import fendelor.location.Coordinate;
import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.OverlayCoordinate;
import shared.onyx.log.OnyxLogger;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.PolygonOverlay;
import fendelor.map.overlay.RectangleOverlay;
import fendelor.map.overlay.TextOverlay;
import fendelor.map.overlay.style.DrawingStyleDefinitions;
import fendelor.map.overlay.style.FillStyle;
import fendelor.map.overlay.style.IDrawingStyle;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import fendelor.map.overlay.style.LineStyle;
import fendelor.map.overlay.style.MultiDrawingStyleDefinitions;
import fendelor.util.InifileParser;
import fendelor.util.InifileParser.IniSection;
import shared.onyx.util.VectorNS;

public class OvlLoader extends AOverlayReader implements IOverlayReader
{
	static int count = 0;
	
	public VectorNS<AOverlay> Overlays;
	
	/**
	 * Maps each message from doError to the number of times it occurred.
	 */
	public Hashtable Errors = new Hashtable();
	
	private static final int OvlType_Unknown = 0;
	private static final int OvlType_Text = 2;					//	Text-Symbol
	private static final int OvlType_Line = 3;					//	Strich-Symbol
	private static final int OvlType_Polygon = 4;				//	Kachel-Symbol
	private static final int OvlType_Rectangle = 5;				//	Rechteck(Polygon)
	private static final int OvlType_Circle = 6;				//	Kreis
	private static final int OvlType_Ellipse = 7;				//	Ellipse
	
	private static LineStyle color2LineStyle(int color)
	{
		LineStyle lineStyle = new LineStyle();
		lineStyle.mLineColor = color;
		lineStyle.mLineWidth = 1;
		return lineStyle;
	}
	
	/**
	 * Passed as the useFillStyle argument of convertOvlColorIdToColor: true prefers a palette
	 * style's fill color, and false prefers its line color.
	 */
	private static boolean UseFillStyle = true;
	private static boolean UseLineStyle = false;

	private IDrawingStyleDefinitions mStyleDefintions;
	private Enumeration<AOverlay> mCurrentEnumeration;
	
	private ICoordinateConverter mCoordinateConverter;
	
	public OvlLoader(IDrawingStyleDefinitions styleDefinitions, String fileName, ICoordinateConverter coordinateConverter) throws Exception
	{
		mCoordinateConverter = coordinateConverter;
		// Combines the caller's definitions, first, with the built-in Color1 to Color9 palette
		// that convertOvlColorIdToColor looks up by name.
		mStyleDefintions = new MultiDrawingStyleDefinitions(new IDrawingStyleDefinitions[] { styleDefinitions, getDefaultStyles() });
		
		Overlays = new VectorNS<AOverlay>();
	
		long time01 = System.currentTimeMillis();
		
		InifileParser inifile = new InifileParser(fileName);

		long time1 = System.currentTimeMillis();
		
		long time2 = System.currentTimeMillis();
		
		IniSection ovlSection = inifile.getSection("Overlay");
		if (ovlSection == null)
		{
			throw new Exception("Section \"Overlay\" not found!");
		}
		// Symbol sections are numbered from 1. A missing Symbols key gives zero overlays, and a
		// gap in the numbering aborts the whole load with an exception.
		int symbols = ovlSection.getValueInt("Symbols", 0);
		for (int i = 0; i < symbols; i++)
		{
			String sectionName = "Symbol " + (i + 1);
			IniSection symSection = inifile.getSection(sectionName);
			if (symSection == null)
			{
				throw new Exception("Symbol section not found \"" + sectionName + "\"!");
			}
			AOverlay dx = createFromSection(symSection);
			// Unsupported types yield null and are skipped, so Overlays can hold fewer entries
			// than Symbols. The section name serves as both name and info, and an absent or empty
			// id leaves mId untouched.
			if (dx != null)
			{
				dx.mName = sectionName;
				String id = symSection.getValue("id", null);
				if (id != null && id.length() > 0)
				{
					dx.mId = id;
				}
				dx.mInfo = sectionName;
				Overlays.addElement(dx);
			}
		}
		
		long time3 = System.currentTimeMillis();
	}
	
	/**
	 * Gives every overlay without an id one built from its list index and a random UUID, and
	 * returns how many ids were assigned. Example: of three overlays, if only the second lacks an
	 * id, it gets "1_" plus a UUID and 1 is returned.
	 */
	public static int requestAddIds(VectorNS<AOverlay> overlays)
	{
		int count = 0;
		for (int i = 0; i < overlays.size(); i++)
		{
			AOverlay overlay = overlays.elementAt(i);
			if (overlay.mId == null || overlay.mId.length() == 0)
			{
				overlay.mId = createId(i);
				count++;
			}
		}
		
		return count;
	}
	
	public static String createId(int unique)
	{
		String id = unique + "_" + UUID.randomUUID().toString();
		return id;
	}

	/**
	 * The enumeration is created on the first call and shared by later calls, so each overlay is
	 * handed out once; after the last one, every call returns null.
	 */
	public AOverlay readNext() throws Exception
	{
		if (mCurrentEnumeration == null)
		{
			mCurrentEnumeration = Overlays.elements();
		}
		if (mCurrentEnumeration.hasMoreElements())
		{
			return mCurrentEnumeration.nextElement();
		}
		
		return null;
	}

	public void close() throws Exception
	{
	}
	
	private OverlayCoordinate[] getCoordinates(IniSection symSection)
	{
		VectorNS rtx = new VectorNS();
		
		// Point keys are numbered from 0, from XKoord0/YKoord0 up to one below Punkte. Missing
		// keys read as 0, and a Punkte of 0 gives an empty array.
		int lpoints = symSection.getValueInt("Punkte", 0);
		
		OverlayCoordinate[] points = new OverlayCoordinate[lpoints];
		for (int i = 0; i < lpoints; i++)
		{
			double x = symSection.getValueDouble("XKoord" + i, 0);
			double y = symSection.getValueDouble("YKoord" + i, 0);
			
			// Without a converter the raw file values are used; with one, the returned pair
			// replaces x and y.
			if (mCoordinateConverter != null)
			{
				double[] dx = mCoordinateConverter.convertCoordinate(x, y);
				x = dx[0];
				y = dx[1];
			}
			
			// y is passed as the first Coordinate argument and x as the second, with 0 as the
			// third.
			Coordinate ce = new Coordinate(y, x, 0);
			points[i] = new OverlayCoordinate(ce);
		}
		
		return points;
	}
	
	/**
	 * A single anchor point read from the unnumbered XKoord and YKoord keys, converted like the
	 * points of getCoordinates.
	 */
	OverlayCoordinate[] getCoordinate(IniSection symSection)
	{
		double x = symSection.getValueDouble("XKoord", 0);
		double y = symSection.getValueDouble("YKoord", 0);
		if (mCoordinateConverter != null)
		{
			double[] dx = mCoordinateConverter.convertCoordinate(x, y);
			x = dx[0];
			y = dx[1];
		}
		return new OverlayCoordinate[] { new OverlayCoordinate(new Coordinate(y, x, 0)) };
	}
	
	private void doError(String msg)
	{
		// Counts repeats per message, so a second "StrichArt: 2" raises that message's count from
		// 1 to 2.
		int anz = 0;
		Integer iAnz = (Integer)Errors.get(msg);
		if (iAnz != null)
		{
			anz = iAnz.intValue();
		}
		anz++;
		Errors.put(msg, new Integer(anz));
	}
	
	private LineStyle getLineStyle(IniSection ovlSection) throws Exception
	{
		LineStyle lineStyle = new LineStyle();
		
		// Col is a palette id from 1 to 9 or a literal color; UseLineStyle makes palette ids
		// prefer the line color.
		int col = ovlSection.getValueInt("Col", 1);
		lineStyle.mLineColor = convertOvlColorIdToColor(col, UseLineStyle);
		
		// Size is stored with an offset of 100, so the default 103 gives width 3 and 101 gives 1.
		int size = ovlSection.getValueInt("Size", 103) - 100;
		lineStyle.mLineWidth = size;
		
		mStyleDefintions.modifyLineStyle(lineStyle);
		
		int num = ovlSection.getValueInt("Art", 1);
		
		// Line kinds other than 1 are tallied in Errors but still drawn with this style.
		if (num != 1)
		{
			doError("StrichArt: " + num);
		}
		
		return lineStyle;
	}
	
	private FillStyle getFillStyle(IniSection ovlSection) throws Exception
	{
		FillStyle fillStyle = new FillStyle();
		
		int col = ovlSection.getValueInt("Col", 1);
		fillStyle.mFillColor = convertOvlColorIdToColor(col, UseFillStyle);

		mStyleDefintions.modifyFillStyle(fillStyle);
		
		// Area 1, the default, means no fill, so null is returned even though the color was
		// resolved. Area 2 is a fill, and any other value is tallied in Errors but still filled.
		int num = ovlSection.getValueInt("Area", 1);
		if (num == 1)
		{
			return null;
		}
		if (num !=  2)
		{
			doError("Art: " + num);
		}
		
		return fillStyle;
	}
	
	private TextOverlay createFromSectionText(IniSection symSection) throws Exception
	{
		TextOverlay ovl = new TextOverlay();
		{
			ovl.mPoints = getCoordinate(symSection);
			
			int col = symSection.getValueInt("Col", 1);
			ovl.mColor = convertOvlColorIdToColor(col, UseLineStyle);

			ovl.mText = symSection.getValue("Text", "");
			// Size carries an offset of 100: the default 140 gives 40, and any Size below 100 also
			// falls back to 40.
			ovl.mTextSize = (symSection.getValueInt("Size", 140) - 100);
			if (ovl.mTextSize < 0)
			{
				ovl.mTextSize = 40;
			}
			// Dir also carries an offset of 100, so the default gives angle 0 and 190 gives 90.
			int dir = symSection.getValueInt("Dir", 100) - 100;
			ovl.mAngle = dir;
		}
		return ovl;
	}

	private LineOverlay createFromSectionLine(IniSection symSection) throws Exception
	{
		LineOverlay ovl = new LineOverlay();
		{
			ovl.mPoints = getCoordinates(symSection);
			
			ovl.mLineStyle = getLineStyle(symSection);
		}
		return ovl;
	}

	private PolygonOverlay createFromSectionPolygon(IniSection symSection) throws Exception
	{
		PolygonOverlay ovl = new PolygonOverlay();
		{
			ovl.mPoints = getCoordinates(symSection);

			ovl.mLineStyle = getLineStyle(symSection);
			
			ovl.mFillStyle = getFillStyle(symSection);
		}
		return ovl;
	}

	private RectangleOverlay createFromSectionRectangle(IniSection symSection) throws Exception
	{
		RectangleOverlay ovl = new RectangleOverlay();
		{
			// Rectangles, circles and ellipses use one anchor point plus Width and Height, each 20
			// when absent.
			ovl.mPoints = getCoordinate(symSection);
			
			ovl.mLineStyle = getLineStyle(symSection);
			
			ovl.mFillStyle = getFillStyle(symSection);
			
			ovl.mWidth = symSection.getValueInt("Width", 20);
			ovl.mHeight = symSection.getValueInt("Height", 20);
		}
		return ovl;
	}

	private EllipseOverlay createFromSectionCircle(IniSection symSection) throws Exception
	{
		EllipseOverlay ovl = new EllipseOverlay();
		{
			ovl.mPoints = getCoordinate(symSection);
			
			ovl.mLineStyle = getLineStyle(symSection);
			
			ovl.mFillStyle = getFillStyle(symSection);
			
			ovl.mWidth = symSection.getValueInt("Width", 20);
			ovl.mHeight = symSection.getValueInt("Height", 20);
		}
		return ovl;
	}
	
	AOverlay createFromSection(IniSection symSection) throws Exception
	{
		int typ = symSection.getValueInt("Typ", 0);
		switch (typ)
		{
		case OvlType_Text:
			return createFromSectionText(symSection);
		case OvlType_Line:
			return createFromSectionLine(symSection);
		case OvlType_Polygon:
			return createFromSectionPolygon(symSection);
		case OvlType_Rectangle:
			return createFromSectionRectangle(symSection);
		case OvlType_Circle:
			return createFromSectionCircle(symSection);
		case OvlType_Ellipse:
			return createFromSectionCircle(symSection);
		// Unknown or missing Typ values are logged and produce null, which the constructor skips.
		default:
			OnyxLogger.error("OvlLoader: Unsupported type \"" + typ + "\"!");
		}
		return null;
	}

	/**
	 * Ids 1 to 9 name palette styles Color1 to Color9, which must exist or an exception is thrown;
	 * any other value is returned as the color itself. For a palette id, the preferred color is
	 * taken first, then the line color, then 0. Example: with the built-in palette, Col 3 asked
	 * for a line color returns 0x0000ff from Color3's line style.
	 */
	private int convertOvlColorIdToColor(int ovlColorId, boolean useFillStyle) throws Exception
	{
		if (ovlColorId >= 1 && ovlColorId <= 9)
		{
			String id = "Color" + ovlColorId;
			IDrawingStyle style = mStyleDefintions.getStyleByName(id);
			if (style == null)
			{
				throw new Exception("No drawing style found \"" + id + "\"!");
			}
			
			LineStyle lineStyle = style.getLineStyle();
			if (!useFillStyle && lineStyle != null)
			{
				return lineStyle.mLineColor;
			}
			
			FillStyle fillStyle = style.getFillStyle();
			if (useFillStyle && fillStyle != null)
			{
				return fillStyle.mFillColor;
			}
			
			if (lineStyle != null)
			{
				return lineStyle.mLineColor;
			}
			
			return 0;
		}
		
		return ovlColorId;
	}

	/**
	 * Each palette entry is built from a width-1 line style with the given RGB color, and null is
	 * passed as the third addStyle argument.
	 */
	private static DrawingStyleDefinitions getDefaultStyles() throws Exception
	{
		DrawingStyleDefinitions styleDefintions = new DrawingStyleDefinitions();
		styleDefintions.addStyle("Color1", color2LineStyle(0xff0000), null);
		styleDefintions.addStyle("Color2", color2LineStyle(0x00ff00), null);
		styleDefintions.addStyle("Color3", color2LineStyle(0x0000ff), null);
		styleDefintions.addStyle("Color4", color2LineStyle(0xffff00), null);
		styleDefintions.addStyle("Color5", color2LineStyle(0x000000), null);
		styleDefintions.addStyle("Color6", color2LineStyle(0xffffff), null);
		styleDefintions.addStyle("Color7", color2LineStyle(0x000000), null);
		styleDefintions.addStyle("Color8", color2LineStyle(0xff00ff), null);
		styleDefintions.addStyle("Color9", color2LineStyle(0x00ffff), null);
		return styleDefintions;
	}
}
