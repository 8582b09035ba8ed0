/*
 * Parses an INI-style overlay file completely in the constructor, builds every symbol into an
 * overlay and stores the results in Overlays; readNext then hands them out one by one. The Symbols
 * count in the "Overlay" section drives a loop over the sections "Symbol 1" to "Symbol n". Each
 * section is dispatched on its Typ value to a builder for text, line, polygon, rectangle or
 * circle/ellipse. The builders share coordinate helpers, which pass raw X/Y values through the
 * optional converter. They also share style helpers, which map colour ids 1..9 to named styles
 * from the caller's definitions combined with built-in defaults. Unusual line or area kinds are
 * only tallied in Errors and do not stop the load.
 */
package fendelor.map.overlay.importexport;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

import fendelor.location.Coordinate;
import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.LineOverlay;
import fendelor.map.overlay.OverlayCoordinate;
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
import fendelor.util.Log;
import shared.onyx.util.VectorNS;

public class OvlLoader extends AOverlayReader
	implements IOverlayReader
{
	static int count = 0;
	/**
	 * Values of a symbol section's Typ key; a missing key reads as 0, and 0, 1 and every other
	 * unlisted value fall to the unsupported branch of createFromSection.
	 */
	private static final int OvlType_Unknown = 0; //undef  
	private static final int OvlType_Text    = 2; //Text   
	private static final int OvlType_Line    = 3; //Linien 
	private static final int OvlType_Polygon = 4;
	private static final int OvlType_Rectangle = 5;
	private static final int OvlType_Circle = 6; //Circle  
	private static final int OvlType_Ellipse = 7; //Ellipse 
	/**
	 * Passed as the useFillStyle flag of convertOvlColorIdToColor: fill colours prefer a style's
	 * fill colour, while line and text colours prefer its line colour.
	 */
	private static boolean UseFillStyle = true;
	private static boolean UseLineStyle = false;
	/**
	 * Filled completely by the constructor before any readNext call.
	 */
	public  VectorNS<AOverlay> Overlays; 
	/**
	 * Created on the first readNext and then kept, so once it is exhausted readNext keeps
	 * returning null.
	 */
	private Enumeration<AOverlay> mCurrentEnumeration;
	/**
	 * Maps an error message string to an Integer count of how often doError saw it.
	 */
	public Hashtable Errors = new Hashtable();
	private ICoordinateConverter mCoordinateConverter;
	private IDrawingStyleDefinitions mStyleDefintions;
	
	
	
	/**
	 * Builds the one-pixel-wide line styles used by getDefaultStyles.
	 */
	static private LineStyle color2LineStyle(int color)
		{
		LineStyle ret = new LineStyle();
		ret.mLineColor = color;
		ret.mLineWidth = 1;
		return ret;
		}
	
	/**
	 * Throws if the "Overlay" section or any announced symbol section is missing. A symbol of
	 * unsupported type yields null and is skipped, so Overlays can hold fewer entries than Symbols
	 * says.
	 */
	public OvlLoader(IDrawingStyleDefinitions styles,
					 String ovlFile, 
		 			 ICoordinateConverter coordinateConverter
					) throws Exception
		{
		mCoordinateConverter = coordinateConverter;
		// Must be set before the loop, because every builder resolves colours through
		// mStyleDefintions.
		mStyleDefintions = new MultiDrawingStyleDefinitions(new IDrawingStyleDefinitions[]{styles, getDefaultStyles()});
		
		this.Overlays = new VectorNS<AOverlay>();
		long start = System.currentTimeMillis();
		final InifileParser ini = new InifileParser(ovlFile);
		long parseTime = System.currentTimeMillis() - start;
		
		start = System.currentTimeMillis();
		InifileParser.IniSection section = ini.getSection("Overlay");
		
		if (section == null)
		   	{
			throw new Exception("Section \"Overlay\" not found!");
			}
		
		// A missing Symbols key gives 0, so the file loads with an empty list.
		int symbolCount = section.getValueInt("Symbols",0);
		for (int i = 0; i < symbolCount; i++)
			{
			
			// Section names are 1-based: Symbols=3 reads "Symbol 1", "Symbol 2" and "Symbol 3".
			String symbolSectionName = "Symbol " + (i + 1);
			final InifileParser.IniSection symbolSection = ini.getSection(symbolSectionName);
			
			if (symbolSection == null)
			   	{
				throw new Exception("Symbol section not found \"" + symbolSectionName + "\"!");
				}
			
			AOverlay overlay = createFromSection(symbolSection);
			if (overlay != null)
				{
				overlay.mName = symbolSectionName;
				
				// The section name is always used as name and info; an id from the file replaces
				// the overlay's id only when it is non-empty.
				String id = symbolSection.getValue("id", null);
				if (id != null && id.length() > 0)
					{
					overlay.mId = id;
					}
				
				overlay.mInfo = symbolSectionName;
				Overlays.addElement(overlay);
				}
			}
		
		long sectionTime = System.currentTimeMillis() - start;
		}


	/**
	 * Gives an id only to overlays whose id is null or empty and returns how many were assigned.
	 * For example, with three overlays where only the second lacks an id, it sets "1_" plus a UUID
	 * and returns 1.
	 */
	public static int requestAddIds(VectorNS<AOverlay> overlays)
		{
		int cnt = 0;
		
		for (int i = 0; i < overlays.size(); i++)
			{
			AOverlay ovl = overlays.elementAt(i);
			if (ovl.mId == null || ovl.mId.length() == 0)
				{
				ovl.mId = createId(i);
				cnt++;
				}
			}

		return cnt;
		}

	/**
	 * The list position is prepended to a random UUID string.
	 */
	public static String createId(int idx)
		{
		return idx + "_" + UUID.randomUUID().toString();
		}
	
	public AOverlay readNext() throws Exception
		{
		if (mCurrentEnumeration == null)
			{
			mCurrentEnumeration = Overlays.elements();
			}
		
		return mCurrentEnumeration.hasMoreElements() ? mCurrentEnumeration.nextElement() : null;
		}
	
	public void close() throws Exception
		{
		}
		
	
 
		
	/**
	 * Reads Punkte points from the keys XKoord0/YKoord0 up to XKoord{n-1}/YKoord{n-1}, and a
	 * missing key gives 0. Punkte=0 yields an empty array, while a negative count makes the array
	 * allocation throw NegativeArraySizeException.
	 */
	private OverlayCoordinate[] getCoordinates(InifileParser.IniSection section)
		{
		VectorNS<OverlayCoordinate> lpoints = new VectorNS<OverlayCoordinate>();
		
		int points = section.getValueInt("Punkte", 0); 
		
		OverlayCoordinate[] retArray = new OverlayCoordinate[points];
		
		for (int i = 0; i < points; i++) 
			{
			double lon = section.getValueDouble("XKoord" + i, 0);
			double lat = section.getValueDouble("YKoord" + i, 0);
			
			if (mCoordinateConverter != null)
				{
				// The converter result is read as longitude at index 0 and latitude at index 1,
				// matching the argument order.
				double[] convertedCoordinates = mCoordinateConverter.convertCoordinate(lon, lat);
				lon = convertedCoordinates[0];
				lat = convertedCoordinates[1];
				}
			
			// Coordinate takes latitude first, so the X/Y order from the file is swapped here.
			retArray[i] = new OverlayCoordinate(new Coordinate(lat, lon, 0));
			}

		return retArray;
		}

	/**
	 * Symbols with a single anchor use the unsuffixed XKoord/YKoord keys, wrapped in a one-element
	 * array so all overlays share the same point-array shape.
	 */
	private OverlayCoordinate[] getCoordinate(InifileParser.IniSection section)
		{
		double lon = section.getValueDouble("XKoord", 0);
		double lat = section.getValueDouble("YKoord", 0);
		if (mCoordinateConverter != null)
			{
			double[] convertedCoordinates = mCoordinateConverter.convertCoordinate(lon, lat);
			lon = convertedCoordinates[0];
			lat = convertedCoordinates[1];
			}
		return new OverlayCoordinate[]{new OverlayCoordinate(new Coordinate(lat, lon, 0))}; 
		}

	/**
	 * The first call for a message stores 1, and each later call with the same message adds one.
	 */
	private void doError(String info)
		{
		Integer count = (Integer) this.Errors.get(info);
		
		int iCount;
		if (count != null) 
			{
			iCount = count.intValue();
			}
		else
			{
			iCount = 0;
			}
		
		iCount++;
		this.Errors.put(info, new Integer(iCount));
		}

	private LineStyle getLineStyle(InifileParser.IniSection section) throws Exception
		{
		LineStyle ret;
		
		ret = new LineStyle();
		ret.mLineColor = convertOvlColorIdToColor(section.getValueInt("Col", 1), OvlLoader.UseLineStyle);
		
		// Size is stored offset by 100: the default 103 gives width 3, and Size=105 gives 5. The
		// style definitions may still change the width afterwards.
		ret.mLineWidth = section.getValueInt("Size", 100 + 3) - 100;
			
		mStyleDefintions.modifyLineStyle(ret);
		
		int art = section.getValueInt("Art", 1);
		// Only Art 1 is supported; any other value is counted in Errors and the style is still
		// returned.
		if (art != 1)
			{
			doError("StrichArt: " + art);
			}
		
		return ret;
		}

	private FillStyle getFillStyle(InifileParser.IniSection section) throws Exception
		{
		FillStyle ret;
		
		
		ret = new FillStyle();
		int fillStyleColor = convertOvlColorIdToColor(section.getValueInt("Col", 1), OvlLoader.UseFillStyle);
		ret.mFillColor = fillStyleColor;
		mStyleDefintions.modifyFillStyle(ret);
		
		// Area 1, which is also the default, means no fill, so null is returned even though a
		// style was built. Area 2 keeps the fill, and any other value keeps it too but is counted
		// in Errors.
		int art = section.getValueInt("Area", 1);
		
		if (art == 1)
			{
			ret = null;
			}
		else
			{
			if (art !=  2)
				{
				doError("Art: " + art);
				}
			}
		
		return ret;
		}

	private TextOverlay createFromSectionText(InifileParser.IniSection section) throws Exception
		{
		TextOverlay ret = new TextOverlay();
		
		ret.mPoints = getCoordinate(section);
		ret.mColor = convertOvlColorIdToColor(section.getValueInt("Col", 1), OvlLoader.UseLineStyle); 
		ret.mText = section.getValue("Text", "");

		// Size is offset by 100 here as well: the default 140 gives 40. A Size below 100 goes
		// negative and is replaced by 100 / 2.5 = 40.0.
		ret.mTextSize = section.getValueInt("Size", 100 + 40) - 100;
		
		if (ret.mTextSize < 0)
			{
			ret.mTextSize = 100 / 2.5;
			}
		
		// Dir is offset by 100, so Dir=190 gives an angle of 90.
		ret.mAngle = section.getValueInt("Dir", 100) - 100;
		return ret;
		}

	private LineOverlay createFromSectionLine(InifileParser.IniSection section) throws Exception
		{
		LineOverlay ret = new LineOverlay();		
		
		ret.mPoints = getCoordinates(section);
		ret.mLineStyle = getLineStyle(section);
		
		return ret;   
		}

	

	private PolygonOverlay createFromSectionPolygon(InifileParser.IniSection section) throws Exception
		{
		PolygonOverlay ret = new PolygonOverlay();		
		ret.mPoints = getCoordinates(section);
		ret.mLineStyle = getLineStyle(section);
		// May be null when the section's Area is 1.
		ret.mFillStyle = getFillStyle(section);
		return ret;
		}

	
	private RectangleOverlay createFromSectionRectangle(InifileParser.IniSection section) throws Exception
		{
		RectangleOverlay ret = new RectangleOverlay();
		ret.mPoints = getCoordinate(section);
		ret.mLineStyle = getLineStyle(section);
		ret.mFillStyle = getFillStyle(section);
		// The anchor point is paired with Width/Height, which default to 20 when absent.
		ret.mWidth = section.getValueInt("Width", 20);
		ret.mHeight = section.getValueInt("Height", 20);
		
		return ret; 
		}

	
	/**
	 * Serves both the Circle and Ellipse type codes; a circle gets no equal width and height
	 * unless the file supplies them.
	 */
	private EllipseOverlay createFromSectionCircle(InifileParser.IniSection section) throws Exception
		{
		EllipseOverlay ret = new EllipseOverlay();
		ret.mPoints = getCoordinate(section);
		ret.mLineStyle = getLineStyle(section);
		ret.mFillStyle = getFillStyle(section);
		ret.mWidth = section.getValueInt("Width", 20);
		ret.mHeight = section.getValueInt("Height", 20);
		
		return ret; 
		}


	/**
	 * An unsupported or missing Typ is logged and returns null, which the constructor skips
	 * instead of failing.
	 */
	AOverlay createFromSection(InifileParser.IniSection section) throws Exception
		{
		AOverlay ret;
		
		int type = section.getValueInt("Typ", 0);
		switch (type) 
			{
			case OvlType_Ellipse:
				ret = this.createFromSectionCircle(section);
				break;
			case OvlType_Circle:
				ret = this.createFromSectionCircle(section);
				break; 
			case OvlType_Rectangle:
				ret = this.createFromSectionRectangle(section);
				break;
				
			case OvlType_Polygon:
				ret = this.createFromSectionPolygon(section);
				break;
				
			case OvlType_Line:
				ret = this.createFromSectionLine(section);
				break;
				
			case OvlType_Text:
				ret = this.createFromSectionText(section);
				break;
				
			default:
				Log.logErrorNoUi("OvlLoader: Unsupported type \"" + type + "\"!");
				ret = null;
			}
		
		return ret;
		}

	
	/**
	 * convert the id (1-9) used by ovl file to one of the predefined colors (color1-color9)
	 */
	private int convertOvlColorIdToColor(int ovlColorId, boolean useFillStyle) throws Exception
		{
		// Ids 1..9 resolve through the style "ColorN", and a missing style throws. With the
		// defaults, id 1 in fill mode finds no fill style and falls back to the line colour
		// 0xff0000. Ids outside 1..9 are returned unchanged, so a raw colour value in the file
		// passes straight through.
		int ret;
		
		if (ovlColorId >= 1
			&& 
			ovlColorId <= 9
		   )
			
			{
			String styleName = "Color" + ovlColorId;
			IDrawingStyle style = this.mStyleDefintions.getStyleByName(styleName);
			
			if (style == null)
				{
				throw new Exception("No drawing style found \"" + styleName + "\"!");
				}
			
			LineStyle lineStyle = style.getLineStyle(); 
			// Line mode takes the line colour when present. Otherwise it tries the fill colour
			// only in fill mode, then the line colour, then 0.
			if (!useFillStyle && lineStyle != null)
				{
				ret = lineStyle.mLineColor;
				}
			else
				{
				FillStyle fillStyle = style.getFillStyle();
				
				if (useFillStyle && fillStyle != null)
					{
					ret = fillStyle.mFillColor;	
					}
				else if (lineStyle != null)
					{
					ret = lineStyle.mLineColor;	
					}
				else
					{
					ret = 0;
					}
				}
			}
		else
			{
			ret = ovlColorId;
			}
		
		return ret;
		}

	/**
	 * All nine default styles carry only a line style and a null fill, so fill lookups that reach
	 * them fall back to line colours.
	 */
	static private DrawingStyleDefinitions getDefaultStyles() throws Exception
		{
		DrawingStyleDefinitions ret = new DrawingStyleDefinitions();
		ret.addStyle("Color1", color2LineStyle(0xff0000), null);
		ret.addStyle("Color2", color2LineStyle(0x00ff00), null);
		ret.addStyle("Color3", color2LineStyle(0x0000ff), null);
		ret.addStyle("Color4", color2LineStyle(0xffff00), null);
		ret.addStyle("Color5", color2LineStyle(0x000000), null);
		ret.addStyle("Color6", color2LineStyle(0xffffff), null);
		ret.addStyle("Color7", color2LineStyle(0x000000), null);
		ret.addStyle("Color8", color2LineStyle(0xFF00FF), null);
		ret.addStyle("Color9", color2LineStyle(0x00FFFF), null);

		return ret;
		}

	}
