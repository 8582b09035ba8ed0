/*
 * Draws a full-screen logo: a centered image, with optional text and a license line below it on a
 * filled background. While an animation is active and map info is off, drawing is handed to the
 * nested ScaleAnimation. ScaleAnimation paints a grid and scales a map image around the center.
 * Two-finger gestures drive it, and on release it snaps to the nearest entry of a scale table. The
 * animation reads Logo's size, mPreScale, mMapIdx, mMapScale and mCallBack directly. Its release
 * clears Logo's enabled flag and returns the stored callback. The animation object exists only if
 * initSize ran on a phone reporting flag 128; otherwise every setAnimation and pointer-forwarding
 * call does nothing.
 */
package fendelor.map;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.IGraphicsEx;
import onyx.util.MathUtil;

import fendelor.apps.common.Application;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.Animation;
import fendelor.gui.Component;
import fendelor.gui.GraphicsImage;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Icons;

public class Logo implements Component {
	private String mImageDefaultName;
	private String mImageName;

	/**
	 * Index into the animation's scale table; pointerReleased overwrites it, using -2 or -4 when
	 * it snaps to twice or four times the first entry.
	 */
	public int mMapIdx;

	private Image mImage;

	private String mTxt;

	private boolean mLargeFont = true;

	private boolean mUseMapInfo;

	/**
	 * Base scale multiplied into every gesture scale and used as the start scale when the scale
	 * table is installed.
	 */
	public float mPreScale = 1f;

	private int mBgColor = 0xffffff;

	private int mWidth;

	private int mHeight;

	private boolean mEnabled;
	private int mMapScale = 1;
	public boolean mHasAnimation;

	/**
	 * Squared finger distance recorded at the last forwarded drag, compared by hasPointerDiv.
	 */
	private int mDiv;
	public ScaleAnimation mAnimation;
	private Runnable mCallBack;

	public Logo(final String logo, final String txt, final int w, final int h) {
		// Falls back to "map.svg" when no logo name is given; setLogo and setEnabled load this
		// default whenever no named logo is set.
		mImageDefaultName = logo != null ? logo : "map.svg";
		setLogo(null, txt, mBgColor);
		initSize(w, h);
	}

	public boolean hasScaleAnimation() {
		return !(mAnimation == null);
	}

	public boolean useMapAnchor() {
		return false;
	}

	public void initAnimation() {
		if (mAnimation != null && mAnimation.mImg == null)
			mAnimation.mImg = GraphicsImage.createImage(mWidth, mHeight, false);
	}

	public void setLogo(final String logo, final String txt) {
		setLogo(logo, txt, 0x00ffffff);
	}

	public synchronized void setLogo(final String logo, final String txt,
			final int bgColor) {
		// invalidate on logo change
		if (logo == null || !logo.equals(mImageName)) {
			mImage = null;
		}
		// The default icon is loaded only when there is no image, no new logo name and no text
		// from the previous call, since mTxt is only reassigned below.
		if (!(mImage != null || logo != null || mTxt != null)) {
			mImage = Icons.getIcon(mImageDefaultName, true);
		}
		mBgColor = bgColor;
		mImageName = logo;
		mTxt = txt;
		if (mTxt != null) {
			// The large font is used only if the text fits within max(MapComponentAdapter.mHeight,
			// 200); for example, with height 150 and text 240 px wide in the large font, the small
			// font is chosen.
			final int w = MapComponentAdapter.mHeight > 200 ? MapComponentAdapter.mHeight
					: 200;
			mLargeFont = w > GuiMaster.FONT_LARGE.stringWidth(mTxt);
		}
	}

	public void setCallback(final Runnable c) {
		// With an animation, the callback is kept for ScaleAnimation.release to return; otherwise
		// it is scheduled on the default executor after 700 ms.
		if (mHasAnimation) {
			mCallBack = c;
		} else {
			Executor.exec(c, ExecutorId.Default, 700);
		}
	}

	public synchronized boolean draw(final Graphics g) throws Exception {
		boolean r = true;
		// Returns false when the animation drew the frame and true when the static logo was drawn.
		if (mHasAnimation && !mUseMapInfo && mAnimation != null) {
			mAnimation.draw(g);
			r = false;
		} else {
			final int centerX = mWidth / 2;
			final int centerY = mHeight / 2;
			// Text starts 16 px below the center, or 16 px below the image; for example, height
			// 320 and image height 100 give 160 + 50 + 16 = 226.
			int y = centerY + 16;
			Font font = g.getFont();
			g.setColor(mBgColor);
			g.fillRect(0f, 0f, mWidth, mHeight);

			if (mImage != null) {
				g.drawImage(mImage, centerX, centerY,
						Graphics.HCENTER | Graphics.VCENTER);
				y = centerY + mImage.getHeight() / 2 + 16;
			}
			if (mTxt != null) {
				if (mLargeFont)
					g.setFont(GuiMaster.FONT_LARGE);
				else
					g.setFont(GuiMaster.FONT_SMALL);
				g.setColor(25802);
				g.drawString(mTxt, centerX, y, Graphics.TOP
						| Graphics.HCENTER);
			}
			// The license line is drawn only on a non-zero background. It sits one bold-font
			// height plus 4 px below the text start.
			if (mBgColor != 0) {
				if (mLargeFont) {
					g.setFont(GuiMaster.FONT_LARGE_BOLD);
					y += GuiMaster.FONT_LARGE_BOLD.getHeight() + 4;
				} else {
					g.setFont(GuiMaster.FONT_SMALL_BOLD);
					y += GuiMaster.FONT_SMALL_BOLD.getHeight() + 4;
				}
				if (Application.mHasCommercialLicenses) {
					g.drawString(StringTable.mLicenseV, centerX, y,
							Graphics.TOP | Graphics.HCENTER);
				} else {
					g.drawString(StringTable.mLicenseS, centerX, y,
							Graphics.TOP | Graphics.HCENTER);
				}
			}
			// Restores the caller's font so later components are unaffected.
			g.setFont(font);
		}

		return r;
	}

	public int keyAction(final int key, final int key_code) {
		// Returns 0 when key is 8 or key_code is -6 or -7, and -1 for any other key.
		if (key != 8 && key_code != -6
				&& key_code != -7) {
			return -1;
		}
		return 0;
	}

	public String getTxt() {
		return "Logo";
	}

	public void update() {
		// logo can be replaced in private member - mImage
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public synchronized void setEnabled(final boolean en) {
		mEnabled = en;
		// Without touch support, the image is loaded on enable and released on disable. With
		// touch, it is loaded only if none is cached and is kept when disabled.
		if (!GuiMaster.TOUCH_SUPPORT) {
			if (en) {
				if (mImageName == null) {
					mImage = Icons.getIcon(mImageDefaultName, false);
				} else {
					// load on-fly
					mImage = Icons.getIcon(mImageName, false);
				}
			} else {
				mImage = null;
			}
		} else if (GuiMaster.TOUCH_SUPPORT && mImage == null) {
			if (mImageName == null) {
				mImage = Icons.getIcon(mImageDefaultName, true);
			} else {
				mImage = Icons.getIcon(mImageName, true);
			}
		}
	}

	@Override
	public String toString() {
		return "Logo";
	}

	public void setMapInfo(final boolean info) {
		mUseMapInfo = info;
	}

	public void setEnabledAnimation(final boolean en) {
		if (mAnimation != null) {
			// Drops the animation's background image before switching, so it is not reused across
			// enable cycles.
			mAnimation.mBgImage = null;
		}
		mHasAnimation = en;
		setEnabled(en);
	}

	public void setAnimation(final Animation animation) {
	}

	public void setMapScale(final int mapScale) {
		mMapScale = mapScale;
	}

	/**
	 * Sets up a five-step scale from one value to another; ignored when no animation object
	 * exists.
	 */
	public synchronized void setAnimation(final Image img, final float from,
			final float to) {
		if (mAnimation != null) {
			mHasAnimation = true;
			mUseMapInfo = false;
			mAnimation.init(img, from, to);
			setAnimation(mAnimation);
		}
	}

	/**
	 * Installs a scale table for gesture-driven scaling; ignored when no animation object exists.
	 */
	public synchronized void setAnimation(final Image img, final float[] sc) {
		if (mAnimation != null) {
			mHasAnimation = true;
			mUseMapInfo = false;
			mAnimation.init(img, sc);
			setAnimation(mAnimation);
		}
	}

	public void initSize(final int width, final int height) {
		mHeight = height;
		mWidth = width;
		// The sizes are assigned first because ScaleAnimation's constructor reads mWidth and
		// mHeight. Each call with the flag set replaces the animation and its image.
		if (PhoneInfo.getPhone().IsFlagSet(128))
			mAnimation = new ScaleAnimation(this, null);
	}

	public boolean pointerPressed(final int x, final int y) {
		return false;
	}

	public boolean pointerReleased(final int x, final int y) {
		return false;
	}

	public boolean pointerDragged(final int x, final int y) {
		return false;
	}

	/**
	 * True when the finger distance has changed by more than 100 since the last forwarded drag;
	 * for example, mDiv 200 and now 350 gives 150, so the drag is forwarded.
	 */
	public boolean hasPointerDiv(final int x1, final int y1, final int x2,
			final int y2) {
		final int d = MathUtil.calcDis(x1, y1, x2, y2);
		final int div = d - mDiv;
		if (div > 100 || div < -100) {
			return true;
		} else {
			return false;
		}
	}

	public final void pointerPressed(final int x1, final int y1, final int x2,
			final int y2) {
		if (mAnimation != null) {
			mAnimation.pointerPressed(x1, y1, x2, y2);
		}
	}

	public final void pointerReleased(final int x1, final int y1, final int x2,
			final int y2) {
		if (mAnimation != null) {
			mAnimation.pointerReleased(x1, y1, x2, y2);
		}
	}

	public final void pointerDragged(final int x1, final int y1, final int x2,
			final int y2) {
		// mDiv is updated only when a drag is forwarded, so small movements add up until they
		// cross the threshold.
		if (mAnimation != null && hasPointerDiv(x1, y1, x2, y2)) {
			mAnimation.pointerDragged(x1, y1, x2, y2);
			mDiv = MathUtil.calcDis(x1, y1, x2, y2);
		}
	}

	// scales the map image over a grid background, driven by two-finger gestures
	public static class ScaleAnimation extends Animation {

		private static final int STEPS = 5;
		private float mScale;
		private float mStep;
		public Image mImg;
		private Image mImgBg;
		private int mCount;
		private boolean mUp;
		private float mScaleTo;
		private boolean mPointerPressed;
		private Logo mC;
		private float[] mScales;

		public ScaleAnimation(final Logo c, final Image bg) {
			super(0, 0, c.mWidth, c.mHeight, 70, STEPS, 1, true);
			mHasFg = false;
			mImgBg = bg;
			mC = c;
			mForceFullRepaint = true;
		}

		/**
		 * Duration mode 3 stops draw from stepping the scale, so scaling comes only from gestures.
		 * Both the current and target scale start at mPreScale.
		 */
		public void init(final Image image, final float[] scales) {
			setDuration(10000, 3);
			mImg = image;
			mCount = 0;
			mScale = mC.mPreScale;
			mScaleTo = mC.mPreScale;
			mScales = scales;
		}

		/**
		 * A null image keeps the current one, as pointerReleased relies on. The step is |to -
		 * from| / 5; for example, 1 to 2 gives 0.2 per frame, reaching 2 after five draws.
		 */
		public void init(final Image image, final float from, final float to) {
			setDuration(STEPS, 1);
			if (image != null) {
				mImg = image;
			}
			mScale = from;
			mScaleTo = to;
			mUp = to > from ? true : false;
			mStep = mUp ? (to - from) / STEPS : (from - to) / STEPS;
			mCount = 0;
		}

		public Graphics initBgImage() {
			return null;
		}

		public Graphics initBgImage(final int width, final int height) {
			return null;
		}

		@Override
		public Image getBgImage() {
			return mImg;
		}

		public void draw(final Graphics g) throws Exception {
			if (mImgBg == null) {
				g.setColor(0xffdddddd);
				g.fillRect(0f, 0f, mC.mWidth, mC.mHeight);
				// grid background
				g.setColor(0xffb0b0b0);
				int d;
				// Grid spacing is the larger dimension / 25; for example, 480x800 gives lines
				// every 32 px. Lines within half a cell of the far edge are skipped.
				if (mC.mHeight > mC.mWidth) {
					d = mC.mHeight / 25;
				} else {
					d = mC.mWidth / 25;
				}
				int cy = mC.mHeight - d / 2;
				for (int y = 0; y < cy; y = y + d) {
					g.drawLine(0, y, mC.mWidth, y);
				}
				cy = mC.mWidth - d / 2;
				for (int x = 0; x < cy; x = x + d) {
					g.drawLine(x, 0, x, mC.mHeight);
				}
			} else {
				// draw real image
				g.drawImage(mImgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
			// Outside mode 3, only the first five draws move the scale by one step each.
			if (3 != mDurationMode && mCount++ < STEPS) {
				mScale = mUp ? mScale + mStep : mScale - mStep;
			}
			if (mImg != null && mScale != 0) {
				// Scales around the center; for example, width 480 at scale 0.5 gives w 240 and x
				// 120. drawBitmap receives the right and bottom edges, not the sizes.
				final int w = (int) (mC.mWidth * mScale);
				final int h = (int) (mC.mHeight * mScale);
				final int x = (mC.mWidth - w) / 2;
				final int y = (mC.mHeight - h) / 2;
				drawBitmap(g, mImg, x, y, w + x, h + y, mC.mMapScale);
			}

		}

		public void drawBitmap(final Graphics g, final Image image,
				final int x, final int y, final int w, final int h,
				final int scale) {
			Graphics graphics = g;
			// Draws only on IGraphicsEx; a plain Graphics gets no image. A map scale above 1 is
			// applied as a centered scale first.
			if (graphics instanceof IGraphicsEx) {
				final IGraphicsEx gex = (IGraphicsEx) graphics;
				if (scale > 1) {
					gex.setScaleCentered(scale);
				}
				gex.drawImageScaled(image, x, y, w, h, false);
			}
		}

		@Override
		public Runnable release() {
			mRepaintCounter = 0;
			mAlive = false;
			mC.mEnabled = false;
			return mC.mCallBack;
		}

		@Override
		public final void pointerPressed(final int x1, final int y1,
				final int x2, final int y2) {
			mPointerPressed = true;
			final int dx = x1 - x2;
			final int dy = y1 - y2;
			// mScaleTo temporarily holds the squared start distance between the fingers, which
			// pointerDragged divides by.
			mScaleTo = dx * dx + dy * dy;
			mScale = mC.mPreScale;
			mUp = false;// always false
		}

		@Override
		public final void pointerDragged(final int x1, final int y1,
				final int x2, final int y2) {
			final int dx = x1 - x2;
			final int dy = y1 - y2;
			final int dist = dx * dx + dy * dy;
			// Scale follows the ratio of squared distances, compressed toward 0.3; for example,
			// fingers going from 100 to 200 px apart give 4 * 0.7 + 0.3 = 3.1, times mPreScale.
			mScale = dist / mScaleTo * 0.7f + 0.3f;
			mScale = mScale * mC.mPreScale;
			run();
		}

		@Override
		public final void pointerReleased(final int x1, final int y1,
				final int x2, final int y2) {
			// Without a canvas, a preceding press, a scale table or a valid map index, the gesture
			// is dropped. A negative index left by an earlier -2 or -4 snap fails this test.
			if (mCanvas == null || !mPointerPressed || mScales == null
					|| mC.mMapIdx >= mScales.length || mC.mMapIdx < 0) {
				mPointerPressed = false;
				return;
			}

			// First pass picks the table entry nearest the gesture scale as the target; for
			// example, table {1, 2, 4} and scale 3.5 give 4.
			float min = 1000f;
			final float scaled = mScale * mScales[mC.mMapIdx];
			int idx = 0;
			for (int i = 0; i < mScales.length; i++) {
				final float div = Math.abs(mScales[i] - mScale);
				if (div < min) {
					idx = i;
					min = div;
				}
			}
			mScaleTo = mScales[idx];
			// If the last entry wins by more than 1, the previous entry is taken instead.
			if (idx == mScales.length - 1 && min > 1 && idx > 0) {
				mScaleTo = mScales[--idx];
			}
			// When the first entry wins, twice and four times that entry are also tried.
			if (idx == 0) {
				float div = Math.abs(mScales[0] * 2 - mScale);
				if (div < min) {
					min = div;
					mScaleTo = mScales[0] * 2;
				}
				div = Math.abs(mScales[0] * 4 - mScale);
				if (div < min) {
					mScaleTo = mScales[0] * 4;
				}
			}

			// Second pass repeats the search on the gesture scale times the current map's entry,
			// to choose the new map index.
			min = 1000f;
			for (int i = 0; i < mScales.length; i++) {
				final float div = Math.abs(mScales[i] - scaled);
				if (div < min) {
					idx = i;
					min = div;
				}
			}
			if (idx == mScales.length - 1 && min > 1) {
				idx--;
			}
			if (idx == 0) {
				float div = Math.abs(mScales[0] * 2 - scaled);
				if (div < min) {
					idx = -2;
					min = div;
				}
				div = Math.abs(mScales[0] * 4 - scaled);
				if (div < min) {
					idx = -4;
				}
			}

			mC.mMapIdx = idx;
			// Animates from the released scale to the target in five steps and registers with the
			// canvas to run it.
			init(null, mScale, mScaleTo);
			mCanvas.setAnimation(this);
			run();
			mPointerPressed = false;
		}
	}

}
