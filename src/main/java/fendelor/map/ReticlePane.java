/*
 * Draws the map's centre reticle: crosshair lines, an optional centre dot, a direction pointer and
 * a compass rose whose arrow turns to a heading. The constructor registers three choice properties
 * with the property manager. propertyChanged copies their integer values into fields that draw
 * reads to pick the pointer course source, the rose's heading source and whether the dot appears.
 * The rose outline is built once as a Path and cached, together with the arrow shape, until the
 * centre moves. Touch and key input only toggle a map-move flag, and a short tap is replayed as a
 * FIRE key.
 */
package fendelor.map;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.platform.Platform;

import fendelor.gui.GraphicsEx;
import fendelor.gui.GuiMaster;
import fendelor.gui.Path;
import fendelor.lang.StringTable;
import fendelor.location.Compass;
import shared.onyx.util.IPropertyListener;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;

public class ReticlePane extends MapComponentAdapter implements IPropertyListener {

    /**
     * Cached rose outline; mCompassRosePathX/Y record the centre it was built for, and it is
     * rebuilt when the centre differs.
     */
    private Path mCompassRosePath;
    private int mCompassRosePathX;
    private int mCompassRosePathY;

    /**
     * Position of the last press, compared in pointerReleased with the release position to detect
     * a tap.
     */
    private int mPointerX, mPointerY;
    /**
     * Flipped by each arrow key in keyAction and cleared by initAnchor.
     */
    private boolean mMapMove;

    private int mOrientation;
    /**
     * After the constructor, mH holds half the medium bold font height and mW the width of a 'W'
     * in that font.
     */
    private int mH,mW;
    /** vertical centering */
    private int mTxtH;
    /**
     * While null, the old rose draws filled circles and draw fills an arc for the centre dot
     * instead of calling drawBlueDot.
     */
    private Image mBg;
    private boolean mUserEnabled;
    /**
     * Static because the static getPointerCourse reads it, so one value is shared by all
     * instances; 1 to 4 pick a course source, and anything else means no pointer.
     */
    private static int mLocPointer = 0;
    /**
     * 1 to 4 select the heading shown by the rose; 0 draws full-screen crosshair lines instead,
     * and values of 2 or more enable the colour switch of the arrow.
     */
    private int mCompass;
    /**
     * Positive enables the centre dot at fine scales; with value 1 it shows even when mColorSwitch
     * is false.
     */
    private int mCentralPoint;
    /**
     * The pointer and rose are drawn only while this is true and a compass exists.
     */
    private boolean mNavStyle;
    Image io = null;

    /**
     * Arrow shape whose size depends on mTxtH and rin; it is cleared and rebuilt together with the
     * rose path.
     */
    MapSymbols.TriangleWithBorder mCompassArrow;

    private static final String PROPERTY_DIRECTION_POINTER = "direction pointer";
    private static final String PROPERTY_COMPASS = "compass";
    private static final String PROPERTY_CENTRAL_POINT_SWITCH = "central point";

    public ReticlePane(IMapComponentHost mapComponentHost) {
        super(mapComponentHost);
        mOrientation = 0;
        mUserEnabled = true;
        mNavStyle = true;
        try {
            // Each property is registered with its default as a string and then read back at once
            // through propertyChanged, so the fields hold stored values before the first draw.
            Integer DirectionPointerDefault = 1;

            PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_DIRECTION_POINTER, DirectionPointerDefault.toString(), new PropertyTypeInfo(
                    16,
                    3, 2,
                    StringTable.mPropDirectionPointer, StringTable.mPropDirectionPointerInfo,
                    new PropertyValidatorChoice(StringTable.mMapCanvas_DirectionPointerValues),this));
            propertyChanged(PROPERTY_DIRECTION_POINTER);

            Integer CompassDefault = 2;
            PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_COMPASS, CompassDefault.toString(), new PropertyTypeInfo(
                    16,
                    3, 2,
                    StringTable.mPropCompass, StringTable.mPropCompassInfo,
                    new PropertyValidatorChoice(StringTable.mMapCanvas_CompassPointerValues),this));
            propertyChanged(PROPERTY_COMPASS);

            Integer CentralPointDefault = 2;
            PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_CENTRAL_POINT_SWITCH, CentralPointDefault.toString(), new PropertyTypeInfo(
                    272,
                    3, 2,
                    StringTable.mPropCentralPoint, StringTable.mPropCentralPointInfo,
                    new PropertyValidatorChoice(StringTable.mMapCanvas_CentralPointValues),this));
            propertyChanged(PROPERTY_CENTRAL_POINT_SWITCH);

            // mTxtH ends up as the full font height and mH as half of it, the circle radius used
            // by the old rose.
            mH = GuiMaster.FONT_MEDIUM_BOLD.getHeight();
            mW = GuiMaster.FONT_MEDIUM_BOLD.charWidth('W');
            if (mTxtH % 2 == 0) {
                mTxtH /= 2;
            } else {
                mTxtH = (mTxtH / 2) + 1;
            }
            mTxtH=mH;
            mH /= 2; // circle radius
        } catch (Exception e) {
            Log.logErrorNoUi("Can't init Reticle properties", e);
        }
    }

    /**
     * Any name other than the first two re-reads the central point property, so an unrelated name
     * still refreshes mCentralPoint.
     */
    public synchronized void propertyChanged(String name) throws Exception {
        if (name.equals(PROPERTY_DIRECTION_POINTER))
            mLocPointer = PropertyManagerMe.getInstance().getPropertyInt(name);
        else if (name.equals(PROPERTY_COMPASS))
            mCompass = PropertyManagerMe.getInstance().getPropertyInt(name);
        else //TODO: audit this if this has to be layer specific.
            mCentralPoint = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_CENTRAL_POINT_SWITCH);
    }

    public boolean setDrawingScale(float kmPx) {
        return false;
    }

    public void initAnchor() {
        mMapMove = false;

    }

    /**
     * Bounds are strict: with anchor x 10 and width 100, x 10 and x 110 are outside and 11 to 109
     * inside.
     */
    private boolean contains(int x, int y) {
        int ax = getXAnchor();
        int ay = getYAnchor();
        return x > ax && x < mWidth + ax && y > ay
                && y < (mHeight + ay);
    }

    /**
     * Returns -1 for 0 or any value outside 1 to 4, and draw then skips the pointer.
     */
    public static int getPointerCourse() {
        int course = -1;
        switch (mLocPointer) {
            case 1:
                course = Compass.getDirectCourse();
                break;
            case 2:
                course = Compass.getCourse();
                break;
            case 3:
                course = Compass.getCompass();
                break;
            case 4:
                course = Compass.getGeomagnetic();
                break;
            default:
        }
        return course;
    }

    /**
     * Angle a is in degrees clockwise from up; a = 90 and len = 10 give sin 1, so x is the centre
     * plus 10.
     */
    private static int getHandX(double a, double len) {
        double aRad = Math.toRadians(a);
        return mXCenter + (int) (Math.sin(aRad) * len);
    }

    /**
     * Screen y grows downward, so the cosine is subtracted: a = 0 and len = 10 give a point 10
     * pixels above the centre.
     */
    private static int getHandY(double a, double len) {
        double aRad = Math.toRadians(a);
        return mYCenter - (int) (Math.cos(aRad) * len);
    }

    /** Width of compass's range markings */
    private static final float MRK_ANGLE = 10;

    /** Space between compass's range markings */
    private static final float MRK_GAB = 3;

    /**
     * Rose of radius r around mXCenter and mYCenter: a ring between rin and rout, with notches
     * reaching in to rmin at the four cardinal points.
     */
    private void drawCompassNew(Graphics g, int r, double markAngle) {
        int x = mXCenter;
        int y = mYCenter;

        // Calc sizes
        int rout = r; // center to outer border
        int rin = rout - MapSymbols.CIRCLE_SIZE; // center to inner circle border
        int rmin = rin - mTxtH; // center to inner border of range marking

        // The loop uses each addArc result as the next start angle; if addArc returns its end
        // angle, the marks span -5 to 5, 85 to 95 and so on, each followed by a 3 degree gap, a 74
        // degree arc on rin and another 3 degree gap.
        final float markAngleHalf = MRK_ANGLE/2;
        final float spaceangle = 90 - MRK_ANGLE;

        // The path holds absolute coordinates, so any move of the centre forces a rebuild.
        if (mCompassRosePathX != x || mCompassRosePathY != y) {
            // Position changed
            mCompassRosePath = null;
        }

        if (mCompassRosePath == null) {
            // mCompassArrow need new calculation
            mCompassArrow = null;

            mCompassRosePath = new Path();
            mCompassRosePathX = x;
            mCompassRosePathY = y;
            float curAngle = - markAngleHalf;
            for (int i=0; i<4; i++) {
                curAngle = mCompassRosePath.addArc(x, y, rmin, curAngle, curAngle+MRK_ANGLE);
                curAngle = mCompassRosePath.addArc(x, y, rin, curAngle+MRK_GAB, curAngle+spaceangle-MRK_GAB);
                curAngle+=MRK_GAB;
            }
            // The outer circle is added as a separate subpath after the notched outline is closed,
            // drawn as two half arcs.
            mCompassRosePath.closePath();
            mCompassRosePath.moveTo(x+rout, y);
            mCompassRosePath.addArc(x, y, rout, 0f, 180f);
            mCompassRosePath.addArc(x, y, rout, 180f, 360f);
        }

        g.setColor(MapSymbols.COLOR_BLUE);
        mCompassRosePath.draw(g);
        mCompassRosePath.fill(g);

        g.setColor(0xFFFFFF);
        g.setFont(GuiMaster.FONT_MEDIUM_BOLD);

        // A 3 dp margin keeps the side letters inside the ring, and the right letter is moved a
        // further mW left so its whole width fits.
        int pxMargin = MIDlet.dpToPx(3);
        int off=0;
        // On iPhone all four letters drop by half the text height.
        if(Platform.Instance.isIphone()) {
            off = mTxtH /2;
        }
        // Orientation points 0 and 2 go at top and bottom, 3 and 1 at left and right.
        g.drawString(Compass.getOrientationPoint(0), x, y - r + mTxtH / 2 + off, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(Compass.getOrientationPoint(2), x, y + r - mTxtH / 2 + off, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(Compass.getOrientationPoint(3), x - r + pxMargin, y + off, Graphics.BASELINE);
        g.drawString(Compass.getOrientationPoint(1), x + r - pxMargin-mW, y + off, Graphics.BASELINE);

	    g.setColor(MapSymbols.COLOR_BLUE);
        final int gap = MapSymbols.POINTER.getXOffset();
        final int l = gap * 2;
        // Each arm is drawn only when its centre line is on screen; it runs from rmin to gap
        // pixels from the centre, leaving room for the pointer symbol.
        if (x >= 0 && x <= mWidth) {
            g.drawLine(x, y - rmin, x, y - gap);
            g.drawLine(x, y + gap, x, y + rmin);
        }
        if (y >= 0 && y <= mHeight) {
            g.drawLine(x - rmin, y, x - gap, y);
            g.drawLine(x + gap, y, x + rmin, y);
        }

        // Triangle width is 0.7 of the text height and its height width × 1.41; mTxtH 20 gives
        // width 14 and height 19.
        if (mCompassArrow == null) {
            //FIXME sizes
            int triangleWidth = (int) (mTxtH*.7f);
            int trangleHeight = (int) (triangleWidth*1.41);
            mCompassArrow  = new MapSymbols.TriangleWithBorder(rin-trangleHeight-MapSymbols.PEN/2, 0, -triangleWidth, 0, triangleWidth, trangleHeight, 0);
        }

        // The colour changes only when mCompass is 2 or more and mColorSwitch is set; otherwise
        // the arrow stays blue.
        int color = MapSymbols.COLOR_BLUE;
        if (mCompass >= 2 && mColorSwitch) {
            if (Compass.mGeomagnetic && Compass.mHasSpeed == 0) {
                color = 0xA0A0FF40;
            } else {
                color = 0xA0000000 | MapSymbols.POINTER_COLOR;
            }
        }
        mCompassArrow.draw(g,mXCenter,mYCenter, markAngle,color,MapSymbols.POINTER_COLOR);
        GraphicsEx.setPenSize(g, 1);
    }

    public void drawCompass(Graphics g, double angle) {
        // The radius comes from the shorter side's centre minus 7; width 320, height 480 and
        // mXCenter 160 give 153.
        drawCompassNew(g, mWidth < mHeight ? mXCenter - 7 : mYCenter - 7, angle);
    }

    private void drawCompassOld(Graphics g, int d, double angle) {
        // Letter badges sit at three quarters of d minus 10; d 100 gives 100/4 = 25, × 3 = 75,
        // minus 10 = 65.
        int d3 = d / 4 * 3 - 10;
        int y = mYCenter + mNavYOffset;
        g.setFont(GuiMaster.FONT_MEDIUM_BOLD);
        GraphicsEx.setPenSize(g, 1);
        final int x = mXCenter;
        final int gap = MapSymbols.POINTER.getXOffset();
        final int l = gap * 2;
        g.setColor(MapSymbols.COLOR_BLUE);
        if (x >= 0 && x <= mWidth) {
            g.drawLine(x, y - d, x, y - gap);
            g.drawLine(x, y + gap, x, y + d);
        }
        if (y >= 0 && y <= mHeight) {
            g.drawLine(x - d, y, x - gap, y);
            g.drawLine(x + gap, y, x + d, y);
        }
        final int d32 = 2 * mH;
        if (mBg == null) {
            g.setColor(0xA0FFFFFF);
            g.fillArc(mXCenter - mH, y - d3 - mH, d32, d32, 0, 360);
            g.fillArc(mXCenter - mH, y + d3 - mH, d32, d32, 0, 360);
            g.fillArc(mXCenter - d3 - mH, y - mH, d32, d32, 0, 360);
            g.fillArc(mXCenter + d3 - mH, y - mH, d32, d32, 0, 360);
        } else {
            g.drawImage(mBg, mXCenter, y - d3, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(mBg, mXCenter, y + d3, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(mBg, mXCenter - d3, y, Graphics.HCENTER | Graphics.VCENTER);
            g.drawImage(mBg, mXCenter + d3, y, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(GuiMaster.MENU_COLOR);
        g.drawString(Compass.getOrientationPoint(0), mXCenter + 1, y - d3 + mTxtH,
                Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(Compass.getOrientationPoint(2), mXCenter + 1, y + d3 + mTxtH,
                Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(Compass.getOrientationPoint(3), mXCenter - d3 + 1, mTxtH + y,
                Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(Compass.getOrientationPoint(1), mXCenter + d3 + 1, mTxtH + y,
                Graphics.BASELINE | Graphics.HCENTER);
        g.drawArc(mXCenter - d, y - d, 2 * d, 2 * d, 0, 360);
        // The hand's base points lie at d - 25 and 7 degrees to each side; its tip is at d. For
        // angle 3, (3 - 7) % 360 is -4 in Java, which sin and cos still handle.
        int ht1 = d - 25;
        int ht2 = d;
        int i = d - 50;
        int x1 = getHandX((angle - 7) % 360, ht1);
        int y1 = getHandY((angle - 7) % 360, ht1) + mNavYOffset;
        int x2 = getHandX((7 + angle) % 360, ht1);
        int y2 = getHandY((7 + angle) % 360, ht1) + mNavYOffset;
        int x3 = getHandX(angle, ht2);
        int y3 = getHandY(angle, ht2) + mNavYOffset;
        if (mCompass >= 2 && mColorSwitch) {
            if (Compass.mGeomagnetic && Compass.mHasSpeed == 0) {
                g.setColor(0xA0A0FF40);
            } else {
                g.setColor(0xA0000000 | MapSymbols.POINTER_COLOR);
            }
        } else {
            g.setColor(MapSymbols.COLOR_BLUE);
        }
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
        g.setColor(MapSymbols.POINTER_COLOR);
        GraphicsEx.setPenSize(g, MapSymbols.PEN);
        g.drawLine(x3, y3, x2, y2);
        g.drawLine(x1, y1, x3, y3);
    }

    /**
     * Zeroing mCentralPoint suppresses the centre dot for this one draw; the saved value is put
     * back afterwards.
     */
    public boolean drawTrackView(Graphics g) {
        int savedCentralPoint = mCentralPoint;
        mCentralPoint = 0;
        draw(g);
        mCentralPoint = savedCentralPoint;
        return true;
    }

	public boolean draw(Graphics g) {
		final int x = mXCenter;

        // The reticle centre includes the vertical navigation offset.
        final int y = mYCenter + mNavYOffset;
        Compass.getOrientation();

        int w = mWidth;
        int h = mHeight;

        GraphicsEx.setAntiAlias(g, true);
        g.setColor(GuiMaster.MENU_COLOR);
        final int gap = MapSymbols.POINTER.getXOffset();
        final int l = gap * 2;
		// Full-length crosshair lines appear only when no rose is chosen.
		if (mCompass == 0) {
			if (x >= 0 && x <= w) {
				g.drawLine(x, 0, x, y - gap);
				g.drawLine(x, y + gap, x, h);
			}
			if (y >= 0 && y <= h) {
				g.drawLine(0, y, x - gap, y);
				g.drawLine(x + gap, y, w, y);
			}
		}
		// Symbols are drawn only when the centre lies more than 7 px inside every edge.
		if (x > 7 && x < (mWidth - 7) && y > 7
				&& y < (mHeight - 7)) {
            // The dot also needs mDistProPx below 16.
            if (mCentralPoint > 0 && mDistProPx < 16 && (mColorSwitch || mCentralPoint == 1)) {
                int d2 = MapSymbols.RP;
                g.setColor(MapSymbols.COLOR_CENTER_POINT);
                if (mBg == null) {
                    g.fillArc(x - d2, y - d2, 2 * d2, 2 * d2, 0, 360);
                } else {
                    MapSymbols.drawBlueDot(g, x, y);
                }
            }
            g.setColor(GuiMaster.MENU_COLOR);
			if (mNavStyle && Compass.hasCompass()) {
				int c = getPointerCourse();
				if (c != -1) {
					MapSymbols.POINTER.draw(g, x, y, c);
				}
				// Cases 1 and 3 both show the compass and 2 and 4 the geomagnetic heading; they
				// differ only in the colour rule applied for 2 and above.
				switch (mCompass) {
					case 1:
						drawCompass(g, Compass.getCompass());
						break;
					case 2:
						drawCompass(g, Compass.getGeomagnetic());
						break;
					case 3:
						drawCompass(g, Compass.getCompass());
						break;
					case 4:
						drawCompass(g, Compass.getGeomagnetic());
						break;
					default:
				}
			}
		}
        GraphicsEx.setAntiAlias(g, false);
        mIsShown = true;
		return true;
	}

	public boolean pointerPressed(int x, int y) {
		mPointerX = x;
		mPointerY = y;
		return false;
	}

    public boolean pointerReleased(int x, int y) {
        // Squared offsets must each be under 26, so each axis may move at most 5 px (25 passes, 36
        // fails); press (100,100) and release (105,96) give 25 and 16, a tap.
        int dx = mPointerX - x;
        int dy = mPointerY - y;
        dx *= dx;
        dy *= dy;
        if (dx < 26 && dy < 26) {
	        keyAction(Canvas.FIRE, 0);
        }
        return false;
    }

	/**
	 * Arrow keys alternate: the first sets mMapMove and returns -1, the next clears it and returns
	 * 3; all other keys return 0.
	 */
	public int keyAction(int key, int repeatCount) {
		int r = 0;
		switch (key) {
		case Canvas.LEFT:
		case Canvas.RIGHT:
		case Canvas.UP:
		case Canvas.DOWN:
			if (mMapMove) {
				mMapMove = false;
				r = 3;
			} else {
				mMapMove = true;
				r = -1;
			}
			break;
		}
		return r;
	}

    public void setUserEnabled(boolean b) {
        mUserEnabled = b;
    }

    /**
     * Enabling or disabling also switches the compass; a nonzero nav offset resets all three
     * offsets to zero.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Compass.enableCompass(enabled);
        if (mNavYOffset != 0) {
            mXOffset = 0;
            mYOffset = 0;
            mNavYOffset = 0;
        }
    }

    public boolean isEnabled() {
        return super.isEnabled();
    }

    public void setNavStyle(boolean b) {
        mNavStyle = b;
    }

	public boolean useMapAnchor() {
		return true;
	}

	public String getTxt() {
		return null;
	}

    public String toString() {
        return "ReticlePane";
    }

}
