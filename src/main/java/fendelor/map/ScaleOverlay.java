/*
 * Draws a map scale bar as a translucent strip centred near the bottom of the parent layer, with
 * two zoom icons at its ends on touch devices, a four-segment bar and a metre or kilometre label.
 * initSize fixes the box size, font and horizontal position, then recomputes the bar.
 * requestUpdateScaleOverlay measures the ground distance across the box width through the
 * projection, rounds it down to a leading digit times a power of ten, and stores the bar width and
 * text. draw passes the box to a BufferedDrawer whose callback drawInternal paints from those
 * stored values.
 */
package fendelor.map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import fendelor.gui.BufferedDrawer;
import fendelor.gui.Component;
import fendelor.gui.GraphicsEx;
import fendelor.gui.GraphicsImage;
import fendelor.gui.GuiMaster;
import fendelor.gui.ICanvasLayer;
import fendelor.location.Coordinate;
import fendelor.location.IMinimalMapProjection;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class ScaleOverlay implements Component {

	private int mHeight;
	private int mWidth;
	private boolean mEnabled;
	private int mMaxWidth;
	protected int mX;
	protected int mY;
	protected int mXOff;
	protected int mYOff;
	private String mText;
	private int mWidthReal;
	private int mWidthPixel;
	private String mEinheit;
	/**
	 * Last scaleOrig accepted, compared on later calls to skip recomputation.
	 */
	private float mScale = 1.0f;
	/**
	 * Projection state seen at the last recompute, compared by identity.
	 */
	private Object mProjState;
	private Coordinate mRefCoordinate;
	private IMinimalMapProjection mProj;
	/**
	 * Set by initSize so the next update is not skipped and the background image is rebuilt;
	 * drawInternal clears it when it rebuilds that image.
	 */
	private boolean mChangeSize = true;
	private Font mFont = GuiMaster.FONT_SMALL_BOLD;
	private Image mBgDrawer;
	private boolean mIs3D;

	/**
	 * Drawing goes through this drawer, which calls back into drawInternal;
	 * requestUpdateScaleOverlay resets it on every call so the next draw repaints.
	 */
	BufferedDrawer bufferedDrawer = new BufferedDrawer(false) {
		@Override
		protected void draw(int x, int y, boolean selected, Graphics graphics) throws Exception {
			drawInternal(x, y, graphics);
		}
	};

	private Image img1;
	private Image img2;

	public ScaleOverlay(ICanvasLayer parent) {

		if (GuiMaster.TOUCH_SUPPORT) {

			// Icons load only with touch support; otherwise img1 stays null, which selects the
			// medium font in initSize.
			img1 = Icons.getIcon(Icons.mIconStyleSet.ScaleOverlayStyle, IconState.Default, "lupe1.svg");
			img2 = Icons.getIcon(Icons.mIconStyleSet.ScaleOverlayStyle, IconState.Default, "lupe2.svg");
		}

		initSize(parent.getWidth(), parent.getHeight());
	}

	@Override
	public void setEnabled(boolean en) {

		mEnabled = en;
	}

	@Override
	public boolean isEnabled() {

		return mEnabled;
	}

	@Override
	public void update() {

	}

    @Override
	public void initSize(int width, int height) {

		mHeight = height;
		mWidth = width;
		// Shorter screen side, e.g. 480 for a 480x800 layer.
		mMaxWidth = (mWidth > mHeight) ? mHeight : mWidth;
		mX = GuiMaster.TOUCH_SUPPORT ? (mMaxWidth / 4) - (mMaxWidth / 5) : (mMaxWidth / 4) - (mMaxWidth / 6);
		mY = 0;
		// Box width: with touch, 480/5*2 = 192; without touch, 480/6*2 = 160.
		mXOff = GuiMaster.TOUCH_SUPPORT ? (mMaxWidth / 5) * 2 : (mMaxWidth / 6) * 2;
		mYOff = 0;
		mChangeSize = true;
		int h = 0;
		// Picks the largest bold font shorter than the icon; the large font also needs four of its
		// line heights to fit within the box width.
		if (img1 != null) {
			h = img1.getHeight();
			if (GuiMaster.FONT_LARGE_BOLD.getHeight() < h) {
				if (GuiMaster.FONT_LARGE_BOLD.getHeight() * 4 < mXOff) {
					mFont = GuiMaster.FONT_LARGE_BOLD;
				} else if (GuiMaster.FONT_MEDIUM_BOLD.getHeight() < h) {
					mFont = GuiMaster.FONT_MEDIUM_BOLD;
				} else {
					mFont = GuiMaster.FONT_SMALL_BOLD;
				}
			}
			else if (GuiMaster.FONT_MEDIUM_BOLD.getHeight() < h)
				mFont = GuiMaster.FONT_MEDIUM_BOLD;
			else
				mFont = GuiMaster.FONT_SMALL_BOLD;
			mYOff = img1.getHeight() > mFont.getHeight() ? img1.getHeight() : mFont.getHeight();
		} else {
			mFont = GuiMaster.FONT_MEDIUM_BOLD;
			mYOff = mFont.getHeight();
		}
		// On touch devices the box must fit a five-character sample plus twice the icon height.
		int sw = mFont.stringWidth("OOOOo") + h*2;
		if (GuiMaster.TOUCH_SUPPORT && mXOff < sw) {
			mXOff = sw;
		}
		// Centres the box, e.g. width 480 and mXOff 192 give mX 144; this replaces the value set
		// above.
		mX = mWidth/2 - mXOff/2;
		try {
			// Reuses the stored projection; before any projection is set this does nothing.
			requestUpdateScaleOverlay(mProj, mScale, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Largest power of ten not above the integer part: 3470 gives 1000, 10 gives 10, and anything
	 * below 10 (zero, negatives) gives 1.
	 */
	private int cardinalLog(double valE) {

		int val = (int) valE;
		int ret = 1;
		while (true) {
			val = val / 10;
			if (val >= 1) {
				ret = ret * 10;
			} else
				break;
		}
		return ret;
	}

	public void requestUpdateScaleOverlay(IMinimalMapProjection proj, float scaleOrig, Coordinate ref) throws Exception {

		bufferedDrawer.reset();
		if (ref != null) {
			mRefCoordinate = ref;
		}

		// A null projection or reference keeps the one from the previous call.
		if (proj == null) {
			proj = mProj;
		}
		if (proj != null) {

			// A pre-scale of one or more is doubled, otherwise 1 is used; pre-scale 2 and
			// scaleOrig 1.5 give 6.
			int s = proj.getPreScale();
			if (s >= 1) {
				s *= 2;
			} else {
				s = 1;
			}
			float scale = s * scaleOrig;

			if (mProj != null && mProjState != null && mProjState == proj.getProjectionState() && scale == mScale && !mChangeSize) {
				return;
			}
			// Without projection state only the integer scale is shown, and a zero bar width
			// leaves the segments unfilled.
			if (proj.getProjectionState() == null) {
				int scaleInt = (int) scale;
				mText = scaleInt == 0 ? "" : scaleInt + "";
				mBgDrawer = null;
				mWidthPixel = 0;
				return;
			}

			int max_width = mXOff;

			mEinheit = "m";
			Coordinate p1 = null;
			Coordinate p2 = null;

			// The second point lies max_width pixels to the left of the reference if there is
			// room, else above it, else to its right.
			if (mRefCoordinate != null) {
				p1 = mRefCoordinate;
				int[] xy = proj.toXyPoint(mRefCoordinate);
				if (xy != null) {
					if (xy[0] > max_width) {
						int x = xy[0] - max_width;
						p2 = proj.toCoordinate(x, xy[1]);

					} else if (xy[1] > max_width) {
						int y = xy[1] - max_width;
						p2 = proj.toCoordinate(xy[0], y);
					} else {
						int x = xy[0] + max_width;
						p2 = proj.toCoordinate(x, xy[1]);
					}
				}
			}
			// Fallback: measure along the projection's top edge.
			if (p1 == null || p2 == null) {
				p1 = proj.toCoordinate(0, 0);
				p2 = proj.toCoordinate(max_width, 0);
			}

			double dist = p1.distance(p2);

			MapComponentAdapter.mDistProPx = (float) dist / max_width;

			int power = cardinalLog(dist);

			// Example: 3470 over 192 px gives 18.07 per pixel and power 1000, so 3000 and 166 px;
			// scale 2 then gives 1500.
			mWidthReal = (int) (dist / power) * power;
			mWidthPixel = (int) (mWidthReal / MapComponentAdapter.mDistProPx);
			mWidthReal /= scale;

			// At 1000 or more the value is truncated to whole km and the pixel width is
			// recomputed, e.g. 1500 becomes 1km at (1000/18.07)*2 = 110 px.
			if (mWidthReal < 1000) {
			} else {
				mWidthReal /= 1000;
				mWidthPixel = (int) (((mWidthReal * 1000) / MapComponentAdapter.mDistProPx) * scale);
				mEinheit = "km";
			}

			mText = mWidthReal + mEinheit;
			mBgDrawer = null;

			// Bars narrower than 10 px fall back to a quarter of the shorter side.
			if (mWidthPixel < 10) {
				mWidthPixel = mMaxWidth / 4;
			}

			// Stored for the skip check on the next call.
			mProj = proj;
			mScale = scaleOrig;
			mProjState = proj.getProjectionState();
		}
	}

	/**
	 * Returns 1 for the left and -1 for the right half of the central half of the width, from mY
	 * down, else 0; width 480 covers x 120 to 360.
	 */
	public int contains(final int x, final int y) {

		int p = mWidth/4;
		 if(p <= x && x <=  (mWidth -p)) {
			 if(mY <= y && y <= mHeight) {
				return x > mWidth/2 ? -1 : 1;
			 }
		 }
		return 0;
	}


	public boolean useMapAnchor() {

		return false;
	}

	/**
	 * Wird aufgerufen, wenn auf die Komponente geklickt wird.
	 * 
	 * @param x1
	 *            x
	 * @param y1
	 *            y
	 */
    @Override
	public void pointerPressed(int x1, int y1, int x2, int y2) {

	}

	/**
	 * @see fendelor.gui.Component#pointerReleased
	 */
    @Override
	public void pointerReleased(int x1, int y1, int x2, int y2) {

	}

	/**
	 * @see fendelor.gui.Component#pointerDragged
	 */
    @Override
	public void pointerDragged(int x1, int y1, int x2, int y2) {

	}

	/**
	 * @see fendelor.gui.Component#pointerPressed
	 */
    @Override
	public boolean pointerPressed(final int x, final int y) {

		return false;
	}

	/**
	 * @see fendelor.gui.Component#pointerReleased
	 */
    @Override
	public boolean pointerReleased(final int x, final int y) {

		return false;
	}

	/**
	 * @see fendelor.gui.Component#pointerDragged
	 */
    @Override
	public boolean pointerDragged(final int x, final int y) {

		// Claims drags within the left half of the shorter side, from mY down.
		return x >= 0 && x <= mMaxWidth / 2 && mY <= y && y <= mHeight;
	}

	/**
	 * Zeichnet die Komponente in das Image.
	 * 
	 * @param g
	 *            Zielgrafikkontext
	 * @exception Exception
	 *                Bei Zeichenfehlern
	 */
    @Override
	public boolean draw(final Graphics g) throws Exception {

		// mY stays 0 until the first draw, including after initSize, and is then set above the
		// bottom edge, e.g. 800 - 48 - 11 = 741.
		if (mY == 0) {
			mY = mHeight - mYOff - 11;
		}


		int w = mXOff;
		// Rounds the icon row height up to odd, or adds 6 if odd, plus 10 for the 6-px bar, e.g.
		// 48 gives 59.
		int h = mYOff%2 == 0 ? mYOff+1 : mYOff + 6;

		h += 10;
		bufferedDrawer.draw(false, g, mX, mY, w, h);
		return true;
	}



	private boolean drawInternal(int x, int y, Graphics g) throws Exception {

		if (mProj != null) {

			g.setColor(GuiMaster.MENU_COLOR);
			g.setFont(mFont);

			// An odd height makes d exactly half a row, so the strip starts half a row in and is
			// w-h wide, ending under the icons.
			int h = (mYOff%2 == 0 ? mYOff+1 : mYOff);
			int w = mXOff;
			int d = h/2;

			if (GuiMaster.ALPHA_SUPPORT) {
				// Alphahintergrund
				GraphicsEx.setAlphaColor(g, 0xC0E0E0E0);
				g.fillRect(x + d, y + 1, w - h, h - 3);
			} else if (mBgDrawer == null || mChangeSize) {
				mChangeSize = false;
				GraphicsImage gi = new GraphicsImage(w, h);
				gi.initAlpha();
				gi.setAlphaColor(0xC0E0E0E0);
				gi.fillRect(0, 0, w - h, h);
				mBgDrawer = gi.createImage();
			}

			if (mBgDrawer != null) {
				g.drawImage(mBgDrawer, x + d, y, Graphics.LEFT | Graphics.TOP);
			}

			if (GuiMaster.TOUCH_SUPPORT) {
				GraphicsEx.setAlphaColor(g, 0);
				g.drawImage(img1, x + 0, y, Graphics.LEFT | Graphics.TOP);
				g.drawImage(img2, x + w - h, y, Graphics.LEFT | Graphics.TOP);
			}

			// Bar sits under the icon row, centred in the box, as four alternating quarters;
			// truncation can shorten it, e.g. 110 px gives 27-px parts and a 108-px outline.
			int width = mWidthPixel;
			int py = y+h;
			int px = x + (w - width) / 2;
			w = width / 4;
			if(w >0) {
				g.setColor(GuiMaster.MENU_COLOR);
				g.fillRect(px, py, w, 6.0F);
				g.setColor(0xFFFFFF);
				g.fillRect(px + w, py, w, 6.0F);
				g.setColor(GuiMaster.MENU_COLOR);
				g.fillRect(w *2+px, py, w, 6.0F);
				g.setColor(0xFFFFFF);
				g.fillRect(w *3+px, py, w, 6.0F);
			}
			g.setColor(GuiMaster.MENU_COLOR);
			g.drawRect(px, py, w *4, 6.0F);
			// Bottom-anchored at the bar's top so the label sits just above it, centred on the
			// bar.
			g.drawString(mText, width / 2 + px, py, Graphics.BOTTOM | Graphics.HCENTER);
		}
		return true;
	}

	@Override
	public String getTxt() {
		return null;
	}

    @Override
	public int keyAction(final int key, final int key_code) {

		return -1;
	}

}
