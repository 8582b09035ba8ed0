/*
 * Builds and draws the map overlay symbols: position dots, heading pointers, a navigation pointer,
 * an upward chevron image, an orientation cross with its rotation animation, and helpers for
 * lines, paths and crosses. init(mode) registers the user properties, creates the shared
 * AffineTransform and then builds the images and pointers for one of three size modes into public
 * static fields, which the draw methods and other classes read. The single listener instance
 * reacts to property changes by updating colors and sizes and, for pointer size and point color,
 * rebuilding the symbols. Every rotating draw uses the static transform, so init(mode) must run
 * before drawing, and initStatic() recycles the images and clears that state for a fresh start.
 */
package fendelor.map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.platform.Platform;
import onyx.util.MathUtil;

import fendelor.apps.common.PhoneInfo;
import fendelor.gui.Animation;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GraphicsImage;
import fendelor.gui.GuiMaster;
import fendelor.gui.Path;
import fendelor.lang.StringTable;
import fendelor.location.Compass;
import fendelor.util.AffineTransform;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;

/**
 * One instance exists, created lazily by getInstance, and it is the listener passed for all eight
 * map properties; everything else here is static.
 */
public class MapSymbols implements IPropertyListener{

    /**
     * Built by the mode methods and cleared by initStatic; they stay null until init(mode) has
     * run.
     */
    public static Image POINT_BLUE, POINT_RED, UP_ARROW, DIRECTION_VIEW;
    public static DirectionPointer POINTER;
    public static NavigationPointer POINTER_NAV;
    public static RotAnimation ROT_CROSS;
    public static OrientationCross CROSS;
    /**
     * Each color sits in a one-element array that propertyChanged overwrites in place, so code
     * holding the array reference sees the new color without re-reading the field.
     */
    public static int[] TRACK_COLOR_REFERENCE = {0xA0F020F0};
    public static int[] TRACE_COLOR_REFERENCE = {0xA0F020F0};
    public static int[] COURSE_COLOR_REFERENCE = {0xA0F020F0};
    public static final int COLOR_RED = 0x70F020F0;
    public static final int COLOR_ARROW = 0xFFFD7B1C;
    /**
     * POINTER_COLOR holds RGB only, because propertyChanged masks off the top byte;
     * POINTER_COLOR_ALPHA is used for the translucent fill and wide outline of DirectionPointer.
     */
    public static int POINTER_COLOR = 0xFFA040;
    public static int POINTER_COLOR_ALPHA = 0xC8FFA040;
    /**
     * Scale factor applied to every pointer vertex and to the pointer pen; propertyChanged
     * replaces it with 0.5, 0.7 or 1.5 dp converted to pixels.
     */
    public static float POINTER_SIZE = MIDlet.dpToPx(1);
    public static int TRACK_PEN_SIZE = 3;
    public static int COLOR_BLUE= GuiMaster.MENU_COLOR | 0xA0000000;
    public static int COLOR_CENTER_POINT = GuiMaster.MENU_COLOR | 0xA0000000;
    public static int POINT_WIDTH = 0;
    /**
     * Set per mode: 30 for mode 0, 46 for modes 1 and 2; init(mode) stores its square next to it.
     */
    public static int POINT_CLICK_AREA = 0;
    public static int POINT_CLICK_AREA_SQUARE = 0;    //Workaround für die schnellere Auswahlberechnung
    /**
     * Track pen widths for the four pen-size choices; large and verylarge overwrite them, middle
     * leaves them as they are, and propertyChanged copies one into TRACK_PEN_SIZE.
     */
    public static int TRACK_PEN_SIZE_SCHMAL = 3;
    public static int TRACK_PEN_SIZE_NORMAL = 5;
    public static int TRACK_PEN_SIZE_DICK = 7;
    public static int TRACK_PEN_SIZE_SEHR_DICK = 10;
    /**
     * The mode copies one of the three following values into CIRCLE_SIZE.
     */
    public static int CIRCLE_SIZE = 1;
    public static int CIRCLE_SIZE_MIDDLE = 1;
    public static int CIRCLE_SIZE_LARGE = 2;
    public static int CIRCLE_SIZE_VERYLARGE = 3;
    private static final int UP_ARROW_WIDTH_MIDDLE = 11;
    private static final int UP_ARROW_HEIGHT_MIDDLE = 6;
    private static final int UP_ARROW_WIDTH_LARGE = 13;
    private static final int UP_ARROW_HEIGHT_LARGE = 7;
    public static final int POINT_SIZE_MIDDLE = 15;
    private static int BLUE_CROSS_SIZE = 11;
    /**
     * Radii of the two rings drawn by drawKringel, set per mode to 10/12, 14/16 or 18/21.
     */
    private static int KringelDiameter1 = 10;
    private static int KringelDiameter2 = 12;
    /**
     * PointSize is the base dot diameter chosen by the mode (16, 24 or 32); PointSizeMul comes
     * from the point size property as index plus one and stays 0 until that property is read.
     */
    private static int PointSize;
	private static int PointSizeMul = 0;
    /**
     * Shared by every rotating draw; it is created in init(mode), and its null check also gates
     * init(), so no symbol is built before init(mode) has created it.
     */
    private static AffineTransform trans = null;
	public static final int POINT_SIZE_LARGE = 23;

    /**
     * Multiplies the base diameter by the property factor, e.g. mode 1 (24) with property index 1
     * (factor 2) gives 48; a factor of 0, before the property is read, falls back to the base
     * size.
     */
    public static int getPointSize() {
    	if (PointSizeMul > 0)
    		return PointSize * PointSizeMul;
    	else
    		return PointSize;
	}

	/**
	 * PEN is the line width per mode (3, 5 or 7), RP is half the width of POINT_BLUE and centers
	 * dot images on a point, MODE is the size mode 0, 1 or 2 passed to init(mode).
	 */
	public static int PEN = 3, RP = 1, MODE = 0;
    private static final int PEN_LARGE = 5, PEN_MIDDLE = 3;


    /**
     * Recycles the images and clears every symbol, the transform and the listener instance; the
     * next init(mode) then creates a new transform and registers a fresh listener. POINTER_NAV is
     * handled through its mPoint image, since the pointer object itself is not an image.
     */
    public static void initStatic() {
        trans = null;
        if (POINT_BLUE != null) {POINT_BLUE.recycle(); }
        if (POINT_RED != null) {POINT_RED.recycle(); }
        if (UP_ARROW != null) {UP_ARROW.recycle(); }
        if (POINTER_NAV != null) {POINTER_NAV.mPoint.recycle(); }
        if (DIRECTION_VIEW != null) {DIRECTION_VIEW.recycle(); }
        POINT_BLUE = null;
        POINT_RED = null;
        UP_ARROW = null;
        POINTER = null;
        POINTER_NAV = null;
        DIRECTION_VIEW = null;
        CROSS = null;
        ROT_CROSS = null;
        mInstance = null;
    }

    private static MapSymbols mInstance = null;
    /**
     * Lazily creates the one listener instance; it is created anew after initStatic clears it.
     */
    private static MapSymbols getInstance() { if (mInstance == null) {mInstance = new MapSymbols();} return mInstance; }
    private static final String PROPERTY_TRACK_COLOR = "trk.color";
    private static final String PROPERTY_POINTER_COLOR = "pointer.color";
    private static final String PROPERTY_TRACK_PEN_SIZE = "trk.pen.size";
    private static final String PROPERTY_COURSE_COLOR = "course.color";
    private static final String PROPERTY_SPUR_COLOR = "spur.color";
    private static final String PROPERTY_POINTER_SIZE = "pointer.size";
    private static final String PROPERTY_POINT_COLOR = "point.color";
    private static final String PROPERTY_POINT_SIZE = "point.size";


    /**
     * Pixel mask for the mode 0 arrow, read row by row as UP_ARROW_WIDTH_MIDDLE by
     * UP_ARROW_HEIGHT_MIDDLE (11 x 6 = 66 entries); value 1 and 2 pick the first and second color
     * given to createImageFromMaskEx and 0 stays transparent.
     */
    public static final byte up_arrow_middle[] = {
        0, 0, 0, 0, 2, 2, 2, 0, 0, 0, 0,
        0, 0, 0, 2, 2, 1, 2, 2, 0, 0, 0,
        0, 0, 2, 2, 1, 1, 1, 2, 2, 0, 0,
        0, 2, 2, 1, 1, 1, 1, 1, 2, 2, 0,
        2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2,
        2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2
    };
    /**
     * Mask for modes 1 and 2, read as 13 x 7 = 91 entries.
     */
    public static final byte up_arrow_large[] = {
        0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0,
        0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0,
        0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0,
        0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };

    /**
     * Mask values: KIND_NONE stays transparent, KIND_X is the value colored by
     * createImageFromMask.
     */
    private static final byte KIND_NONE = 0;
    private static final byte KIND_X = 1;
    private static final byte KIND_Y = 2;

    /**
     * Colors only the KIND_X entries; other entries stay 0, which createRGBImage with alpha
     * processing turns into fully transparent pixels. The mask must hold at least width*height
     * entries.
     */
    private static Image createImageFromMask(byte[] mask, int color, int width, int height) {
        final int[] values = new int[mask.length];
        for(int i = 0; i < values.length; i++)
        	if (mask[i] == KIND_X)
            	values[i] = color;
        return Image.createRGBImage(values, width, height, true);
    }

    /**
     * Any non-zero mask value n takes colors[n-1], so a value larger than colors.length throws
     * ArrayIndexOutOfBoundsException; with {COLOR_ARROW, white}, value 1 gives the arrow color and
     * 2 gives white.
     */
    private static Image createImageFromMaskEx(byte[] mask, int[] colors, int width, int height) {
        final int[] values = new int[mask.length];
        for(int i = 0; i < values.length; i++)
        	if (mask[i] != KIND_NONE)
            	values[i] = colors[mask[i]-1];
        return Image.createRGBImage(values, width, height, true);
    }



    /**
     * Draws two lines meeting at the top center, in the track color from GuiMaster rather than
     * this class's TRACK_COLOR_REFERENCE. Border and pen scale with sz by integer division: for
     * 32, BD is 4 and PS is 1, so the lines run from (4,28) to (16,4) to (28,28); for 64 the pen
     * is 2, and sizes below 32 give pen 0.
     */
    private static Image createDirectionView(int sz) {
	   	int col = GuiMaster.TRACK_COLOR_REFERENCE[0];
        final int SZ = sz;
        final int BD = SZ / 8;
        final int PS = SZ / 32;
        GraphicsImage gi = new GraphicsImage(SZ, SZ);
        Graphics g = gi.getGraphics();
        GraphicsEx.setAntiAlias(g, true);
        gi.initAlpha();
        gi.setAlphaColor(col);
        drawLine(g, BD, SZ-BD,      SZ/2, BD, PS);
        drawLine(g, SZ/2, BD,       SZ-BD, SZ-BD, PS);
        GraphicsEx.setAntiAlias(g, true);
        return gi.createImage();
    }



    /**
     * Fills a disk of diameter d with argbColor and adds two one-pixel rings, the second inset by
     * one pixel. When both colors match, both rings get only the RGB bits of borderColor through
     * setColor; otherwise the inner ring gets the full value through setAlphaColor.
     */
    private static Image createPoint(int d, int argbColor, int borderColor) {
        GraphicsImage gi = new GraphicsImage(d, d);
		GraphicsEx.setAntiAlias(gi.getGraphics(), true);
        gi.initAlpha();
        gi.setAlphaColor(argbColor);
        gi.fillArc(0, 0, d-1, d-1, 0, 360);
        if (argbColor == borderColor){
	        gi.setColor(borderColor & 0x00FFFFFF);
            gi.drawArc(0, 0, d-1, d-1, 0, 360);
            gi.drawArc(1, 1, d-3, d-3, 0, 360);
   		}else {
	        gi.setColor(borderColor & 0x00FFFFFF);
            gi.drawArc(0, 0, d-1, d-1, 0, 360);
	        gi.setAlphaColor(borderColor);
            gi.drawArc(1, 1, d-3, d-3, 0, 360);
        }
        GraphicsEx.setAntiAlias(gi.getGraphics(), false);
        return gi.createImage();
    }
    
    /**
     * Rebuilds both dots at the given diameter and refreshes RP so drawing offsets follow the new
     * size; a size of 0 or less leaves the existing images untouched, as happens while PointSize
     * is still 0 before any mode has run.
     */
    private static void createPoints (int size) {
    	if (size > 0) {
    	    POINT_RED = createPoint(size, GuiMaster.TRACK_COLOR_REFERENCE[0], COLOR_BLUE);
	        POINT_BLUE = createPoint(size, COLOR_CENTER_POINT, COLOR_CENTER_POINT);
	        RP = POINT_BLUE.getWidth() / 2;
    	}
    }

    /**
     * On a first call, or after initStatic, trans is still null while the properties are
     * registered and applied, so the handlers that call init() build nothing yet; then the
     * transform is created, the mode stored and the symbols built once.
     */
    public static void init (int mode) throws Exception {
        MapSymbols.getInstance().initProperties();
        if (MapSymbols.trans == null)
        	MapSymbols.trans = new AffineTransform();

        MapSymbols.MODE = mode;
        init();
    	// Holds the square of the POINT_CLICK_AREA that init() has just set for the mode.
    	MapSymbols.POINT_CLICK_AREA_SQUARE = MapSymbols.POINT_CLICK_AREA * MapSymbols.POINT_CLICK_AREA;
        // Reads POINT_BLUE directly, so it needs the mode method to have created the dots; a MODE
        // outside 0..2 creates none, and after initStatic this line then throws
        // NullPointerException.
        RP = POINT_BLUE.getWidth() / 2;
    }

    /**
     * Does nothing until trans exists, and builds nothing for a MODE other than 0, 1 or 2;
     * propertyChanged calls it to rebuild the symbols for the current mode.
     */
    private static void init() throws Exception {
        if (trans != null) {
	        switch(MapSymbols.MODE) {
	            case 0:
	            	middle();
	                break;
	            case 1:
	                large();
	                break;
	            case 2:
	                verylarge();
	                break;
	        }
        }
    }

    /**
     * Mode 0 setup: 16-pixel base dot, 11 x 6 arrow, pointer tip at 30 units, 32-pixel chevron,
     * pen 3, cross size 7 and click area 30.
     */
    private static void middle () {
        PointSize = 16;

        createPoints(getPointSize());

        UP_ARROW = createImageFromMaskEx(up_arrow_middle, new int[]{COLOR_ARROW,0xFFFFFFFF}, UP_ARROW_WIDTH_MIDDLE, UP_ARROW_HEIGHT_MIDDLE);

        // Vertices are the tip and then the two rear corners, each multiplied by POINTER_SIZE and
        // truncated to int; DirectionPointer shifts them forward by the tip x.
        POINTER = new DirectionPointer(new int[]{
        		(int) (POINTER_SIZE * 30), (int) (POINTER_SIZE * 0),
                (int) (POINTER_SIZE * -12), (int) (POINTER_SIZE * 26),
                (int) (POINTER_SIZE * -12), (int) (POINTER_SIZE * -26)
        });

        DIRECTION_VIEW = createDirectionView(32);

        // The navigation pointer exists only when trk.navigation is 0 or 1 and is cleared
        // otherwise; if reading the property throws, the previous POINTER_NAV is kept.
        try {
            int nav = PropertyManagerMe.getInstance().getPropertyInt("trk.navigation");
            if (nav == 0 || nav == 1) {
                // Five points: tip, inner notch, the two wing corners and the center at 0,0; the
                // last argument is the radius of the backing disk.
                POINTER_NAV = new NavigationPointer(new int[] {
                		(int) (POINTER_SIZE * 12), (int) (POINTER_SIZE * 0),
                		(int) (POINTER_SIZE * -3), 0,
                		(int) (POINTER_SIZE * -7), (int) (POINTER_SIZE * 10),
                		(int) (POINTER_SIZE * -7), (int) (POINTER_SIZE * -10),
                		0, 0
                }, (int) (POINTER_SIZE * 15));
            }
            else {
                POINTER_NAV = null;
            }
        }
        catch (Exception e) {

        }
        MapSymbols.PEN = PEN_MIDDLE;

        MapSymbols.BLUE_CROSS_SIZE = 7;
        MapSymbols.CROSS = new OrientationCross();
        // A 144-pixel box and a delay of 25, the same in every mode.
        MapSymbols.ROT_CROSS = new RotAnimation(144, 25);

        KringelDiameter1 = 10;
        KringelDiameter2 = 12;
		MapSymbols.POINT_CLICK_AREA = 30;
		MapSymbols.CIRCLE_SIZE = MapSymbols.CIRCLE_SIZE_MIDDLE;
    }

    /**
     * Mode 1 setup: 24-pixel base dot, 13 x 7 arrow, 64-pixel chevron, pen 5, cross size 11, click
     * area 46 and a wider track pen table.
     */
    private static void large () {
        PointSize = 24;

        createPoints(getPointSize());

		UP_ARROW = createImageFromMaskEx(up_arrow_large, new int[]{COLOR_ARROW,0xFFFFFFFF}, UP_ARROW_WIDTH_LARGE, UP_ARROW_HEIGHT_LARGE);

        POINTER = new DirectionPointer(new int[]{
        		(int) (POINTER_SIZE * 36), 0,
                (int) (POINTER_SIZE * -12), (int) (POINTER_SIZE * 33),
                (int) (POINTER_SIZE * -12), (int) (POINTER_SIZE * -33)
        });


        DIRECTION_VIEW = createDirectionView(64);

        try {
            int nav = PropertyManagerMe.getInstance().getPropertyInt("trk.navigation");
            if (nav == 0 || nav == 1) {
                POINTER_NAV = new NavigationPointer(new int[] {
                		(int) (POINTER_SIZE * 16), 0,
                		(int) (POINTER_SIZE * -5), 0,
                		(int) (POINTER_SIZE * -10), (int) (POINTER_SIZE * 15),
                		(int) (POINTER_SIZE * -10), (int) (POINTER_SIZE * -15),
                		0, 0
                }, (int) (POINTER_SIZE * 22));
            }
            else {
                POINTER_NAV = null;
            }
        }
        catch (Exception e) {

        }
        MapSymbols.PEN = PEN_LARGE;

        MapSymbols.BLUE_CROSS_SIZE = 11;
        MapSymbols.CROSS = new OrientationCross();
        MapSymbols.ROT_CROSS = new RotAnimation(144, 25);

        KringelDiameter1 = 14;
        KringelDiameter2 = 16;
		MapSymbols.TRACK_PEN_SIZE_SCHMAL = 5; 
		MapSymbols.TRACK_PEN_SIZE_NORMAL = 7; 
		MapSymbols.TRACK_PEN_SIZE_DICK = 13; 
		MapSymbols.TRACK_PEN_SIZE_SEHR_DICK = 20; 
		// Re-applies the stored pen-size index against the table just set; without it
		// TRACK_PEN_SIZE would keep the width taken from the previous table.
		getInstance().propertyChanged(PROPERTY_TRACK_PEN_SIZE);
		MapSymbols.POINT_CLICK_AREA = 46;
		MapSymbols.CIRCLE_SIZE = MapSymbols.CIRCLE_SIZE_LARGE;
    }

    /**
     * Mode 2 setup: 32-pixel base dot, the same arrow as mode 1, 128-pixel chevron, pen 7, cross
     * size 15, click area 46 and the widest track pen table.
     */
    private static void verylarge () {
        PointSize = 32;

        createPoints(getPointSize());

		UP_ARROW = createImageFromMaskEx(up_arrow_large, new int[]{COLOR_ARROW,0xFFFFFFFF}, UP_ARROW_WIDTH_LARGE, UP_ARROW_HEIGHT_LARGE);

        POINTER = new DirectionPointer(new int[]{
          		(int) (POINTER_SIZE * 54), 0,
                (int) (POINTER_SIZE * -18), (int) (POINTER_SIZE * 50),
                (int) (POINTER_SIZE * -18), (int) (POINTER_SIZE * -50)
        });

        DIRECTION_VIEW = createDirectionView(128);

        try {
            int nav = PropertyManagerMe.getInstance().getPropertyInt("trk.navigation");
            if (nav == 0 || nav == 1) {
                POINTER_NAV = new NavigationPointer(new int[] {
                		(int) (POINTER_SIZE * 24), 0,
                		(int) (POINTER_SIZE * -8), 0,
                		(int) (POINTER_SIZE * -15), (int) (POINTER_SIZE * 22),
                		(int) (POINTER_SIZE * -15), (int) (POINTER_SIZE * -22),
                		0, 0
                }, (int) (POINTER_SIZE * 33));
            }
            else {
                POINTER_NAV = null;
            }
        }
        catch (Exception e) {

        }
        MapSymbols.PEN = 7;

        MapSymbols.BLUE_CROSS_SIZE = 15;
        MapSymbols.CROSS = new OrientationCross();
        MapSymbols.ROT_CROSS = new RotAnimation(144, 25);
		MapSymbols.TRACK_PEN_SIZE_SCHMAL = 5; 
		MapSymbols.TRACK_PEN_SIZE_NORMAL = 9; 
		MapSymbols.TRACK_PEN_SIZE_DICK = 14; 
		MapSymbols.TRACK_PEN_SIZE_SEHR_DICK = 22; 
		// Same re-application as in large, here against widths 5, 9, 14 and 22.
		getInstance().propertyChanged(PROPERTY_TRACK_PEN_SIZE);

        KringelDiameter1 = 18;
        KringelDiameter2 = 21;
		MapSymbols.POINT_CLICK_AREA = 46;
		MapSymbols.CIRCLE_SIZE = MapSymbols.CIRCLE_SIZE_VERYLARGE;
    }

    /**
     * Uses the mode's pen width PEN.
     */
    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
		drawLine(g, x1, y1, x2, y2, PEN);
    }


    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int penSize) {
		GraphicsEx.drawLine(g, x1, y1,  x2, y2, penSize);
    }



    /**
     * Draws two concentric circles centered on x,y; each Kringel value acts as a radius, since the
     * bounding box starts that far left and up and is twice that wide.
     */
    public static void drawKringel(Graphics g, int x, int y) {
        g.drawArc(x - KringelDiameter1, y - KringelDiameter1, KringelDiameter1*2, KringelDiameter1*2, 0, 360);
        g.drawArc(x - KringelDiameter2, y - KringelDiameter2, KringelDiameter2*2, KringelDiameter2*2, 0, 360);
    }

    /**
     * Draws a plus with arms cross_size long and thickness wide in COLOR_BLUE, then repaints the
     * arm matching a Canvas direction key in COLOR_ARROW; other keys leave the plus plain. With
     * cross_size 7 and thickness 3 (half 1), each bar spans 15 pixels and the UP highlight covers
     * y-7 to y-2, stopping just above the horizontal bar.
     */
    private static void drawCrossInternal(Graphics g, int x, int y, int cross_size, int thickness, int key) {
        g.setColor(COLOR_BLUE);
        int thickness_half = thickness / 2;
        g.fillRect(x - cross_size, y - thickness_half, cross_size * 2 + 1, thickness);
        g.fillRect(x - thickness_half, y - cross_size, thickness, cross_size * 2 + 1);

        g.setColor(COLOR_ARROW);
        switch (key) {
            case Canvas.UP:
            	g.fillRect(x-thickness_half, y-cross_size, thickness, cross_size-thickness_half);
                break;
            case Canvas.LEFT:
            	g.fillRect(x-cross_size, y-thickness_half, cross_size-thickness_half, thickness);
                break;
            case Canvas.RIGHT:
            	g.fillRect(x+thickness_half+1, y-thickness_half, cross_size-thickness_half+1, thickness);
                break;
            case Canvas.DOWN:
            	g.fillRect(x-thickness_half, y+thickness_half+1, thickness, cross_size-thickness_half+1);
                break;
        }
    }

    /**
     * Shrinks both cross and pen by integer division by s, which must not be 0; in mode 0 with s 2
     * the cross is 3 and the pen 1.
     */
    public static void drawCross(Graphics g, int x, int y, int key, int s) {
    	drawCrossInternal(g, x, y, BLUE_CROSS_SIZE / s, PEN / s, key);
    }

    // pts holds x/y pairs, num_points pairs are used
    public static void drawPath(Graphics g, int[] pts, int num_points, int fillcolor, int pen_size) {
        // Builds a closed polygon from the first num_points pairs, so num_points must be at least
        // 1; afterwards the effect and pen size are reset to 0 and 1 so later drawing on g is
        // unaffected.
        Path p = new Path();
        p.moveTo(pts[0], pts[1]);
        for (int i = 1; i < num_points; i++) {
            p.lineTo(pts[i * 2], pts[i * 2 + 1]);
        }
        p.closePath();
        p.setEffect(1, g);
        g.setColor(fillcolor);
        GraphicsEx.setPenSize(g, pen_size);
        p.draw(g);
        p.setEffect(0, g);
        GraphicsEx.setPenSize(g, 1);
    }

    /**
     * Animates the orientation cross when the map orientation switches: it grows, turns in
     * 10-degree steps toward the target and shrinks, and on release sets the new orientation.
     */
    public static class RotAnimation extends Animation {
        int size = 0;
        int angle = 0;
        int angleStep = 0;
        int sizeStep = 0;
        boolean smallAngle;
        int targetOrientation;
        MapComponentAdapter comp;

        public RotAnimation(int size, int delay) {
            super(0, 0, size, size, delay);
            mHasFg = false;
        }

        /**
         * Centers the box on the map center and derives the steps: sizeStep is width/46, 3 for the
         * 144 box; the sign of the shortest turn from source to target picks +10 or -10 degrees;
         * turns under 180 degrees get duration 23, others 32. It must run before the animation,
         * since draw and release use comp and these steps.
         */
        public void init(int source, int target, MapComponentAdapter comp) {
            this.comp = comp;
            this.mX = MapComponentAdapter.mXCenter - this.mWidth / 2;
            this.mY = MapComponentAdapter.mYCenter - this.mHeight / 2;
            this.sizeStep = mWidth / 46;
            targetOrientation = target;
            this.angle = Compass.getOrientationOffset(source);
            int a = Compass.minRotAngle(angle, Compass.getOrientationOffset(target));
            smallAngle = a < 180 && a > -180;
            if (a < 0) {
                this.angleStep = -10;
            } else {
                this.angleStep = 10;
            }
            if (smallAngle) {
                this.setDuration(23, 1);
            } else {
                this.setDuration(32, 1);
            }
            this.size = 1;
        }

        @Override
        public void draw(Graphics g) throws Exception {
            super.draw(g);

            // angle can go negative with negative steps and % keeps the sign; OrientationCross
            // adds 270 before its own % 360.
            MapSymbols.CROSS.draw(g, MapComponentAdapter.mXCenter, MapComponentAdapter.mYCenter, size, angle % 360);
            
            int remaining_frames = getRemainingDuration();
            // Remaining counts above 16 (small turn) or 25 (large turn) grow the cross, counts
            // from there down to 8 rotate it, and 7 or fewer shrink it; if each count is drawn
            // once, the 9 rotation frames give 90 degrees and the 18 frames of a large turn give
            // 180.
            if (remaining_frames > 7 && (remaining_frames <= 16 || (remaining_frames <= 25 && !smallAngle))) {
                angle += angleStep;
            } else if (remaining_frames > 7) {
                size += sizeStep;
            } else {
                size -= sizeStep;
            }
            
        }

        @Override
        public Runnable release() {
            // The target orientation is applied only at release, then the map is re-anchored; an
            // anchor failure is logged so the release Runnable is still returned.
            Runnable r = super.release();
            Compass.setOrientation(targetOrientation);
            try {
                comp.initAnchor();
            } catch (Exception e) {
                Log.logError("Set MapAnchor Error", e);
            }
            return r;
        }
    }



    /**
     * Draws a cross of two 60-unit bars scaled by size/10, rotated by theta plus 270 degrees and
     * placed on the anchor, with POINT_RED on the first endpoint and POINT_BLUE on the other
     * three; with size 22 the scale is 2.2, so each bar spans 132 pixels.
     */
    public static class OrientationCross {                                                                        
        private int[] mVertex = {30, 0, -30, 0, 0, 30, 0, -30};                                                                    

        public void draw(Graphics g, int xAnchor, int yAnchor, int size, int theta) {
            int i = (theta + 270) % 360;
            float[] s = new float[mVertex.length];
            float[] t = new float[mVertex.length];
            float scale = size *  0.1f;

            for (int k = 0; k < mVertex.length; k += 2) {
                    s[k] = mVertex[k];
                    s[k + 1] = mVertex[k + 1];
            }

            int c = g.getColor();                                                                       
            // The shared transform is reused three times, for scale, rotation and translation,
            // with the points alternating between s and t so the final positions end up in t.
            trans.setToScale(scale, scale);                                                                                  
            trans.transform(s, 0, t, 0, mVertex.length / 2);                                                      
            trans.setToRotation((float) Math.toRadians(i), 0, 0);                                                            
            trans.transform(t, 0, s, 0, mVertex.length / 2);                                                      
            trans.setToTranslation(xAnchor, yAnchor);
            trans.transform(s, 0, t, 0, mVertex.length / 2);
            g.setColor(COLOR_BLUE);                                                          
            int l0 = MathUtil.toInt(t[0]);                                                                    
            int l1 = MathUtil.toInt(t[1]);                                                                    
            int l2 = MathUtil.toInt(t[2]);                                                                    
            int l3 = MathUtil.toInt(t[3]);
            int l4 = MathUtil.toInt(t[4]);
            int l5 = MathUtil.toInt(t[5]);
            int l6 = MathUtil.toInt(t[6]);
            int l7 = MathUtil.toInt(t[7]);
            drawLine(g, l0, l1, l2, l3, PEN);
            drawLine(g, l4, l5, l6, l7, PEN);
            
            // Offsetting by RP centers each dot image on its endpoint.
            g.drawImage(POINT_RED, l0-RP, l1-RP, Graphics.LEFT | Graphics.TOP);
            g.drawImage(POINT_BLUE, l2-RP, l3-RP, Graphics.LEFT | Graphics.TOP);
            g.drawImage(POINT_BLUE, l4-RP, l5-RP, Graphics.LEFT | Graphics.TOP);
            g.drawImage(POINT_BLUE, l6-RP, l7-RP, Graphics.LEFT | Graphics.TOP);
            
            g.setColor(c);
        }
    }


    /**
     * Draws the position dot centered on x,y with radius RP: on iPhone it fills a circle in
     * COLOR_CENTER_POINT under a scaling center, elsewhere it draws the prebuilt POINT_BLUE image,
     * which must exist there.
     */
    public static void drawBlueDot(Graphics gr, int x, int y) {
		gr.setColor(COLOR_CENTER_POINT);
		int d = RP;
		if(Platform.Instance.isIphone()) {
			GraphicsEx.setScalingCenter(gr, x, y);
			gr.fillArc(x - d, y - d, d * 2, d * 2, 0, 360);
			GraphicsEx.clearScalingCenter(gr);
		} else {
			GraphicsEx.setAntiAlias(gr, true);
			gr.drawImage(POINT_BLUE, x - d, y - d, Graphics.TOP | Graphics.LEFT);
			GraphicsEx.setAntiAlias(gr, false);
		}

	}

	/**
	 * Vertices are shifted forward by the first x so the shape sits ahead of the anchor, e.g.
	 * {30,0,-12,26,-12,-26} becomes {60,0,18,26,18,-26}. Each group of six values is one triangle,
	 * drawn as two lines from its rear corners to its tip.
	 */
	public static class DirectionPointerLegacy {
        private float[] mVertex;
        private float[] mVertexRotated;
        DirectionPointerLegacy(int[] vertex) {
            int r = vertex[0];
            mVertex = new float[vertex.length];
            for(int i = 0; i < vertex.length; i += 2) {
                mVertex[i + 0] = vertex[i + 0] + r;
                mVertex[i + 1] = vertex[i + 1];
            }
            mVertexRotated  = new float[vertex.length];
        }
        public int getXOffset() { return (int) mVertex[0]; }
        /**
         * Rotates about the origin by theta plus 270 degrees, then adds the anchor; the pen is PEN
         * times POINTER_SIZE.
         */
        public void draw(Graphics g, int xAnchor, int yAnchor, double theta) {
            int c = g.getColor();
            trans.setToRotation((float) Math.toRadians((270d + theta) % 360d), 0, 0);
            trans.transform(mVertex, 0, mVertexRotated, 0, mVertexRotated.length / 2);
            g.setColor(MapSymbols.POINTER_COLOR);            
            float[] t = mVertexRotated;           
            for (int i = 0; i < t.length; i +=  6) {
                int l0 = MathUtil.toInt(t[i]);
                int l1 = MathUtil.toInt(t[i + 1]);
                int l2 = MathUtil.toInt(t[i + 2]);
                int l3 = MathUtil.toInt(t[i + 3]);
                int l4 = MathUtil.toInt(t[i + 4]);
                int l5 = MathUtil.toInt(t[i + 5]);
                int p = (int) (PEN * POINTER_SIZE); 
                drawLine(g, xAnchor + l2, yAnchor + l3, xAnchor + l0, yAnchor + l1, p);
                drawLine(g, xAnchor + l4, yAnchor + l5, xAnchor + l0, yAnchor + l1, p);
            }
            g.setColor(c);
        }
	}

	/**
	 * Draws a filled arrow from five points rotated by theta about the anchor, with no 270-degree
	 * offset unlike the other pointers; the optional backing disk of diameter 2r is centered on
	 * the fifth point.
	 */
	public static class NavigationPointer {
        private int[] mVertex;
        public Image mPoint;
        private int mR;
        NavigationPointer(int[] vertex, int r) {
            mVertex = vertex;
            // The two colors differ, so createPoint draws the inner ring through setAlphaColor.
            mPoint = createPoint(r * 2, 0xA0FFFFFF, 0xDDDDDD);
            mR = r;
        }
        public void draw(Graphics g, int xAnchor, int yAnchor, double theta, boolean border, int color) {
            GraphicsEx.setScalingCenter(g, xAnchor, yAnchor);
            GraphicsEx.setAntiAlias(g, true);
            float[] s = new float[mVertex.length];
            float[] t = new float[mVertex.length];
            int c = g.getColor();
            for(int i = 0; i < mVertex.length; i += 2) {
                s[i + 0] = mVertex[i + 0] + xAnchor;
                s[i + 1] = mVertex[i + 1] + yAnchor;
            }
            trans.setToRotation((float) Math.toRadians(theta), xAnchor, yAnchor);
            trans.transform(s, 0, t, 0, mVertex.length / 2);
            // Only a ten-value vertex array is drawn; any other length just restores the color and
            // graphics state.
            if (mVertex.length == 10) { 
              int l0 = MathUtil.toInt(t[0]);
              int l1 = MathUtil.toInt(t[1]);
              int l2 = MathUtil.toInt(t[2]);
              int l3 = MathUtil.toInt(t[3]);
              int l4 = MathUtil.toInt(t[4]);
              int l5 = MathUtil.toInt(t[5]);
              int l6 = MathUtil.toInt(t[6]);
              int l7 = MathUtil.toInt(t[7]);
              int l8 = MathUtil.toInt(t[8]);
              int l9 = MathUtil.toInt(t[9]);
              if (border) {
              	g.drawImage(mPoint, l8 - mR, l9 - mR, Graphics.LEFT | Graphics.TOP);
              }
              // Grey lines from the tip to both wings, then the two tip-notch-wing triangles in
              // the given color, then the center-notch-wing triangles in grey over them.
              g.setColor(0xA0A0A0);
              g.drawLine(l0, l1, l4, l5);
              g.drawLine(l0, l1, l6, l7);
              g.setColor(color);
              g.fillTriangle(l0, l1, l2, l3, l4, l5);
              g.fillTriangle(l0, l1, l2, l3, l6, l7);
              g.setColor(0xA0A0A0);
              g.fillTriangle(l8, l9, l2, l3, l4, l5);
              g.fillTriangle(l8, l9, l2, l3, l6, l7);
            }
            g.setColor(c);
            GraphicsEx.clearScalingCenter(g);
            GraphicsEx.setAntiAlias(g, false);
        }
	}


	/**
	 * Adds a fifth point to the shifted triangle and draws the four as a dart. The sums cover the
	 * three given points and are divided by mVertex.length/2, which is four: for
	 * {30,0,-12,26,-12,-26} the shifted points are (60,0), (18,26), (18,-26), centerx is 96*2/8 =
	 * 24, and the extra point is ((60+24)/2, 0) = (42,0), ahead of the rear corners.
	 */
	public static class DirectionPointer {
		private float[] mVertex;
		private float[] mVertexRotated;
		DirectionPointer(int[] vertex) {
			int r = vertex[0];
			mVertex = new float[vertex.length + 2];
			float sumx = 0;
			float sumy = 0;
			for(int i = 0; i < vertex.length; i += 2) {
				mVertex[i + 0] = vertex[i + 0] + r;
				mVertex[i + 1] = vertex[i + 1];
				sumx += mVertex[i + 0];
				sumy += mVertex[i + 1];
			}
			float centerx = sumx * 2 / mVertex.length;
			float centery = sumy * 2 / mVertex.length;
			mVertex[mVertex.length - 2] = (mVertex[0] + centerx) / 2.0f;
			mVertex[mVertex.length - 1] = (mVertex[1] + centery) / 2.0f;
			mVertexRotated  = new float[mVertex.length];
		}

		public int getXOffset() { return (int) mVertex[0]; }

		/**
		 * Path order tip, rear corner, extra point, other rear corner makes a notched outline; it
		 * is filled and stroked in the translucent color at pen PEN*POINTER_SIZE, then stroked 2
		 * pixels wide in POINTER_COLOR, and the pen size is left at 2.
		 */
		private static void drawPath(Graphics g, int xAnchor, int yAnchor, float[] t) {
			Path p = new Path();         
			p.moveTo((int) t[0] + xAnchor, (int) t[1] + yAnchor);                //Initialisieren der Pfadposition
			p.lineTo((int) t[2] + xAnchor, (int) t[3] + yAnchor);
			p.lineTo((int) t[6] + xAnchor, (int) t[7] + yAnchor);
			p.lineTo((int) t[4] + xAnchor, (int) t[5] + yAnchor);
			p.closePath();

			g.setColor(POINTER_COLOR_ALPHA);                
			int pensize = (int) (PEN * POINTER_SIZE);
			p.fill(g);
			GraphicsEx.setPenSize(g, pensize);
			p.draw(g);
					
			g.setColor(POINTER_COLOR);                
			GraphicsEx.setPenSize(g, 2);
			p.draw(g);
			
		}


		/**
		 * Fills the same dart as two triangles sharing the tip and the extra point, with no
		 * outline.
		 */
		private static void drawJ2me(Graphics g, int xAnchor, int yAnchor, float[] t) {
			g.setColor(POINTER_COLOR);
			g.fillTriangle(xAnchor + (int) t[0], yAnchor + (int) t[1], xAnchor + (int) t[2], yAnchor + (int) t[3], xAnchor + (int) t[6], yAnchor + (int) t[7]);
			g.fillTriangle(xAnchor + (int) t[0], yAnchor + (int) t[1], xAnchor + (int) t[4], yAnchor + (int) t[5], xAnchor + (int) t[6], yAnchor + (int) t[7]);
		}
	
		/**
		 * Rotation by theta+270 about the origin happens before drawPath adds the anchor; the
		 * result goes into mVertexRotated, which each call overwrites.
		 */
		public void draw(Graphics g, int xAnchor, int yAnchor, double theta) {
			int c = g.getColor();
			trans.setToRotation((float) Math.toRadians((270d + theta) % 360d), 0, 0);
			trans.transform(mVertex, 0, mVertexRotated, 0, mVertexRotated.length / 2);

			drawPath(g, xAnchor, yAnchor, mVertexRotated);
			
			g.setColor(c);
		}
	}


	/**
	 * A triangle shifted forward by r on x, drawn rotated by theta plus 270 degrees with a fill
	 * and a border of pen PEN.
	 */
	public static class TriangleWithBorder {
		private float[] mVertex;
		private float[] mVertexRotated;
		TriangleWithBorder(int r, int x0, int y0, int x1, int y1, int x2, int y2) {
			mVertex = new float[]{x0 + r, y0, x1 + r, y1, x2 + r, y2}; 
			mVertexRotated  = new float[mVertex.length];
		}

		
		private static void drawPath(Graphics g, int xAnchor, int yAnchor, float[] t, int fillcolor, int bordercolor) {
			Path p = new Path();         
			p.moveTo((int) t[0] + xAnchor, (int) t[1] + yAnchor);                //Initialisieren der Pfadposition
			p.lineTo((int) t[2] + xAnchor, (int) t[3] + yAnchor);
			p.lineTo((int) t[4] + xAnchor, (int) t[5] + yAnchor);
			p.closePath();

			g.setColor(fillcolor);
			p.fill(g);
			g.setColor(bordercolor);
			GraphicsEx.setPenSize(g, PEN);
			p.draw(g);
		}


		/**
		 * Same triangle via fillTriangle, with three 2-pixel border lines.
		 */
		private static void drawJ2me(Graphics g, int xAnchor, int yAnchor, float[] t, int fillcolor, int bordercolor) {
			g.setColor(fillcolor);
			g.fillTriangle(xAnchor + (int) t[0], yAnchor + (int) t[1], xAnchor + (int) t[2], yAnchor + (int) t[3], xAnchor + (int) t[4], yAnchor + (int) t[5]);
			g.setColor(bordercolor);
			GraphicsEx.drawLine(g, xAnchor + (int) t[0], yAnchor + (int) t[1], xAnchor + (int) t[2], yAnchor + (int) t[3], 2);
			GraphicsEx.drawLine(g, xAnchor + (int) t[2], yAnchor + (int) t[3], xAnchor + (int) t[4], yAnchor + (int) t[5], 2);
			GraphicsEx.drawLine(g, xAnchor + (int) t[4], yAnchor + (int) t[5], xAnchor + (int) t[0], yAnchor + (int) t[1], 2);
		}

		public void draw(Graphics g, int xAnchor, int yAnchor, double theta, int fillcolor, int bordercolor) {
			int c = g.getColor();
			trans.setToRotation((float) Math.toRadians((270d + theta) % 360d), 0, 0);
			trans.transform(mVertex, 0, mVertexRotated, 0, mVertexRotated.length / 2);
			drawPath(g, xAnchor, yAnchor, mVertexRotated, fillcolor, bordercolor);
			g.setColor(c);
		}
	}

    /**
     * Reads the named property and updates the matching static value; unknown names and
     * out-of-range indexes change nothing, and any exception is logged without UI so the listener
     * does not throw.
     */
    @Override
    public void propertyChanged (String name) {
    	try {
            if (name.equals(PROPERTY_TRACK_PEN_SIZE)) {
                int track_pen_idx = PropertyManagerMe.getInstance().getPropertyInt(name);
				// Index 0..3 selects a width from the mode's table; e.g. index 2 in mode 1 gives
				// 13.
				switch (track_pen_idx) {
					case 0: MapSymbols.TRACK_PEN_SIZE = MapSymbols.TRACK_PEN_SIZE_SCHMAL; break;
					case 1: MapSymbols.TRACK_PEN_SIZE = MapSymbols.TRACK_PEN_SIZE_NORMAL; break;
					case 2: MapSymbols.TRACK_PEN_SIZE = MapSymbols.TRACK_PEN_SIZE_DICK; break;
					case 3: MapSymbols.TRACK_PEN_SIZE = MapSymbols.TRACK_PEN_SIZE_SEHR_DICK; break;
				}
            } else if (name.equals(PROPERTY_TRACK_COLOR)) {
                MapSymbols.TRACK_COLOR_REFERENCE[0] = PropertyManagerMe.getInstance().getPropertyColor(name);
            } else if (name.equals(PROPERTY_SPUR_COLOR)) {
                MapSymbols.TRACE_COLOR_REFERENCE[0] = PropertyManagerMe.getInstance().getPropertyColor(name);
            } else if (name.equals(PROPERTY_COURSE_COLOR)) {
                MapSymbols.COURSE_COLOR_REFERENCE[0] = PropertyManagerMe.getInstance().getPropertyColor(name);
            } else if (name.equals(PROPERTY_POINTER_COLOR)) {
                // Masking keeps only the RGB bits and drops alpha.
                MapSymbols.POINTER_COLOR = 0xFFFFFF & PropertyManagerMe.getInstance().getPropertyColor(name);
            } else if (name.equals(PROPERTY_POINTER_SIZE)) {
                int idx = PropertyManagerMe.getInstance().getPropertyInt(name);
				// Indexes 0, 1 and 2 map to 0.5, 0.7 and 1.5 dp; init() then rebuilds the pointers
				// with the new scale, but only once trans exists.
				switch (idx) {
					case 0: POINTER_SIZE = MIDlet.dpToPx(0.5f); break;
					case 1: POINTER_SIZE = MIDlet.dpToPx(0.7f); break;
					case 2: POINTER_SIZE = MIDlet.dpToPx(1.5f); break;
				}
                init();
            } else if (name.equals(PROPERTY_POINT_COLOR)) {
                // The AND keeps the RGB bits and only those alpha bits set in 0xA0, so the dot
                // stays translucent; init() then rebuilds the dots and the other symbols for the
                // current mode.
                MapSymbols.COLOR_CENTER_POINT = 0xA0FFFFFF & PropertyManagerMe.getInstance().getPropertyColor(name);
                init();
            } else if (name.equals(PROPERTY_POINT_SIZE)) {
                // Index plus one becomes the dot factor, so index 0 keeps the base size and index
                // 2 triples it; only the two dots and RP are rebuilt.
                PointSizeMul = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_POINT_SIZE) + 1;
    			createPoints (getPointSize());
            }
        } catch (Exception ex) {
            Log.logErrorNoUi("MapSymbols.propertyChanged", ex);
        }

    }


    /**
     * Registers each property with its default and this listener, then calls propertyChanged so
     * the stored value takes effect at once. Pointer size defaults to index 2 (1.5 dp), point size
     * to index 0 (factor 1), and the track pen default comes from PhoneInfo.
     */
    private void initProperties() throws Exception {
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_TRACK_PEN_SIZE, PhoneInfo.getPhone().mDefaultTrackPenSize, new PropertyTypeInfo(256, 3, 2, StringTable.mPropTrackPenSize, StringTable.mPropTrackPenSizeInfo, new PropertyValidatorChoice(StringTable.mPropTrackPenSizeOptions), this));
        this.propertyChanged(PROPERTY_TRACK_PEN_SIZE);
        final String PROPERTY_POINTER_SIZE_DEFAULT = "2";
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_POINTER_SIZE, PROPERTY_POINTER_SIZE_DEFAULT, new PropertyTypeInfo(258, 3, 2, StringTable.mPropNavigationPointerSize, StringTable.mPropNavigationPointerSizeInfo, new PropertyValidatorChoice(StringTable.mPropTrackPointSizeOptions), this));
        this.propertyChanged(PROPERTY_POINTER_SIZE);
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_POINT_SIZE, "0", new PropertyTypeInfo(258, 3, 2, StringTable.mPropNavigationPointSize, StringTable.mPropNavigationPointSizeInfo, new PropertyValidatorChoice(StringTable.mPropTrackPointSizeOptions), this));
        this.propertyChanged(PROPERTY_POINT_SIZE);
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_TRACK_COLOR, "0", new PropertyTypeInfo(258, 5, 2, StringTable.mPropTrackColor, StringTable.mPropTrackColorInfo, PropertyTypeInfo.NoValidator, this));
        this.propertyChanged(PROPERTY_TRACK_COLOR);
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_SPUR_COLOR, "3", new PropertyTypeInfo(258, 5, 2, StringTable.mPropSpurColor, StringTable.mPropSpurColorInfo, PropertyTypeInfo.NoValidator, this));
        this.propertyChanged(PROPERTY_SPUR_COLOR);
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_COURSE_COLOR, "13", new PropertyTypeInfo(258, 5, 2, StringTable.mPropCourseColor, StringTable.mPropCourseColorInfo, PropertyTypeInfo.NoValidator, this));
        this.propertyChanged(PROPERTY_COURSE_COLOR);
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_POINTER_COLOR, "5", new PropertyTypeInfo(256, 5, 2, StringTable.mPropNavigationPointerColor, StringTable.mPropNavigationPointerColorInfo, PropertyTypeInfo.NoValidator, this));
        this.propertyChanged(PROPERTY_POINTER_COLOR);
        PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_POINT_COLOR, "12", new PropertyTypeInfo(256, 5, 2, StringTable.mPropPointColor, StringTable.mPropPointColorInfo, PropertyTypeInfo.NoValidator, this));
        this.propertyChanged(PROPERTY_POINT_COLOR);
    }

}
