/*
 * Every drawing call passes through begin and end. begin sets fill or stroke on the one shared
 * Paint, saves the canvas and applies the setClip clip. end restores, so a clip, rotation or
 * region clip made for one call is gone before the next. The translation is kept both in the
 * canvas matrix and in mTransX and mTransY, so clip values can be converted between the two
 * systems. saveState and restoreState add a linked stack of the fields, paired with canvas save
 * and restore. Text is placed by font metrics in drawText, and images by anchorX and anchorY.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import javax.microedition.lcdui.game.Sprite;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.gui.Matrix;
import fendelor.gui.Path;

/**
 * MIDP Graphics drawn onto an Android Canvas, with the extras of IGraphicsEx.
 * <p>
 * Colours: a colour whose top byte is 0 is opaque (plain MIDP 0xRRGGBB), any other top byte is
 * its alpha. Images and RGB data are drawn with the same Paint, so its alpha applies to them too.
 * translate() moves the canvas. The clip is kept in untranslated coordinates in mClip; a clip set
 * by setClip is applied to each drawing call, so a later setClip can widen it again.
 */
public class Graphics implements IGraphicsEx {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public static final int TRANS_NONE = Sprite.TRANS_NONE;
	public static final int TRANS_ROT90 = Sprite.TRANS_ROT90;
	public static final int TRANS_ROT180 = Sprite.TRANS_ROT180;
	public static final int TRANS_ROT270 = Sprite.TRANS_ROT270;

	public Canvas mCanvas;
	/**
	 * Carries the colour, alpha, stroke and filter for shapes, images and text alike.
	 */
	public Paint mPaint = new Paint();
	/** Clip in untranslated coordinates. Painter and ViewMe set it to the canvas' own clip. */
	public Rect mClip;
	public int mWidth, mHeight;
	public Font mFont = Font.getDefaultFont();

	/**
	 * True only after setClip. Until then drawing is limited by the canvas' own clip alone.
	 */
	private boolean mClipSet;
	private int mTransX, mTransY;
	private float mPenSize = 1;
	private boolean mShadow;
	private boolean mScalingCenterSet;
	private int mScalingCenterX, mScalingCenterY;
	private final RectF mRectF = new RectF();
	/**
	 * Scratch paint for styled text, so a style given to drawString never changes mFont.
	 */
	private final Paint mTextPaint = new Paint();
	/**
	 * Top of the saveState stack, null when it is empty.
	 */
	private State mState;

	/** What saveState keeps beside the canvas' own matrix and clip. */
	private static final class State {
		State mPrev;
		int mTransX, mTransY, mColor;
		Rect mClip;
		boolean mClipSet;
		float mPenSize;
		Font mFont;
	}

	public Graphics(Canvas canvas, int width, int height) {
		mCanvas = canvas;
		mWidth = width;
		mHeight = height;
		mClip = new Rect(0, 0, width, height);
		// 0 becomes opaque black.
		setColor(0);
		setPenSize(1);
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	// === colour, font, pen ===

	public void setColor(int argb) {
		// 0x00RRGGBB is a plain MIDP colour and drawn opaque
		mPaint.setColor((argb & 0xFF000000) == 0 ? argb | 0xFF000000 : argb);
	}

	public void setColor(int r, int g, int b) {
		setColor(((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
	}

	public void setColor(int r, int g, int b, int a) {
		mPaint.setColor(((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF));
	}

	/**
	 * 0xRRGGBB for an opaque colour, else 0xAARRGGBB, so that setColor(getColor()) restores it.
	 */
	public int getColor() {
		int c = mPaint.getColor();
		// 0xFFFF0000 comes back as 0x00FF0000, while a half-transparent 0x80FF0000 comes back
		// unchanged.
		return (c >>> 24) == 0xFF ? c & 0x00FFFFFF : c;
	}

	public void setAlpha(int value) {
		mPaint.setAlpha(value);
	}

	public boolean hasAlphaSupport() {
		return true;
	}

	public void setFont(Font font) {
		mFont = (font == null) ? Font.getDefaultFont() : font;
	}

	public Font getFont() {
		return mFont;
	}

	/**
	 * @return the pen size before this call
	 */
	public float setPenSize(float s) {
		float old = mPenSize;
		mPenSize = s;
		// width 0 is Android's one-pixel hairline
		mPaint.setStrokeWidth(s <= 1 ? 0 : s);
		// drawLine with a size uses this return value to put the pen back.
		return old;
	}

	public float getPenSize() {
		return mPenSize;
	}

	public void setFilterBitmap(boolean b) {
		mPaint.setFilterBitmap(b);
	}

	/**
	 * Text is drawn with a soft dark shadow while set.
	 */
	public void setShadowLayer(boolean yes) {
		mShadow = yes;
	}

	// === translation and clip ===

	public void translate(int x, int y) {
		mTransX += x;
		mTransY += y;
		// The canvas moves too, so drawing calls need no offset. Only the clip, which is stored
		// untranslated, uses these sums.
		mCanvas.translate(x, y);
	}

	public int getTranslateX() {
		return mTransX;
	}

	public int getTranslateY() {
		return mTransY;
	}

	public void setClip(int x, int y, int width, int height) {
		// After translate(10, 20), setClip(0, 0, 50, 50) stores 10, 20, 60, 70.
		mClip = new Rect(x + mTransX, y + mTransY, x + mTransX + width, y + mTransY + height);
		mClipSet = true;
	}

	public int getClipX() {
		// Gives the clip back in the current translated coordinates.
		return mClip.left - mTransX;
	}

	public int getClipY() {
		return mClip.top - mTransY;
	}

	public int getClipWidth() {
		return mClip.width();
	}

	public int getClipHeight() {
		return mClip.height();
	}

	/** Starts a drawing call: applies a clip set by setClip. Pairs with end(). */
	private int begin(Paint.Style style) {
		mPaint.setStyle(style);
		int count = mCanvas.save();
		if (mClipSet) {
			// mClip is untranslated while the canvas is already translated, so the translation is
			// subtracted: the stored 10, 20, 60, 70 clips 0, 0, 50, 50 in drawing coordinates.
			mCanvas.clipRect(mClip.left - mTransX, mClip.top - mTransY, mClip.right - mTransX, mClip.bottom - mTransY);
		}
		return count;
	}

	private void end(int count) {
		mCanvas.restoreToCount(count);
	}

	// === state and transformation (IGraphicsEx) ===

	public void saveState() {
		State s = new State();
		s.mTransX = mTransX;
		s.mTransY = mTransY;
		s.mClip = new Rect(mClip);
		s.mClipSet = mClipSet;
		// The raw ARGB colour is kept and set back directly, which bypasses setColor's opaque
		// rule.
		s.mColor = mPaint.getColor();
		s.mPenSize = mPenSize;
		s.mFont = mFont;
		s.mPrev = mState;
		mState = s;
		// Pairs with the restore in restoreState, so rotations, scales and translations made
		// between the two are undone.
		mCanvas.save();
	}

	public void restoreState() {
		State s = mState;
		// Does nothing when nothing was saved.
		if (s != null) {
			mState = s.mPrev;
			mCanvas.restore();
			mTransX = s.mTransX;
			mTransY = s.mTransY;
			mClip = s.mClip;
			mClipSet = s.mClipSet;
			mPaint.setColor(s.mColor);
			setPenSize(s.mPenSize);
			mFont = s.mFont;
		}
	}

	public void setScalingCenter(int cx, int cy) {
		mScalingCenterX = cx;
		mScalingCenterY = cy;
		mScalingCenterSet = true;
	}

	public void clearScalingCenter() {
		mScalingCenterSet = false;
	}

	private float centerX() {
		// Without a scaling center the middle of the area is used: 240 by 320 gives 120, 160.
		return mScalingCenterSet ? mScalingCenterX : mWidth / 2f;
	}

	private float centerY() {
		return mScalingCenterSet ? mScalingCenterY : mHeight / 2f;
	}

	/**
	 * Rotates all later drawing by angle degrees (clockwise) about the scaling center, or the
	 * middle of the area when none is set.
	 */
	public void setRotationCentered(float angle) {
		mCanvas.rotate(angle, centerX(), centerY());
	}

	/**
	 * Scales all later drawing by v about the scaling center, or the middle of the area.
	 * setScaleCentered(1 / v) undoes it.
	 */
	public void setScaleCentered(float v) {
		mCanvas.scale(v, v, centerX(), centerY());
	}

	public void setScaleNormal(float scaleX, float scaleY) {
		mCanvas.scale(scaleX, scaleY);
	}

	public void setCurrentTransformation(Matrix m) {
		mCanvas.setMatrix(m.getMatrix());
	}

	public Matrix getCurrentTransformation() {
		return new Matrix(mCanvas.getMatrix());
	}

	// === shapes ===

	public void drawLine(int x1, int y1, int x2, int y2) {
		int c = begin(Paint.Style.STROKE);
		// The half-pixel shift puts a one-pixel line on pixel centres rather than between pixels.
		mCanvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, mPaint);
		end(c);
	}

	/**
	 * Draws one line with the given pen size; the pen size stays as it was.
	 */
	public void drawLine(int x1, int y1, int x2, int y2, int size) {
		float old = setPenSize(size);
		drawLine(x1, y1, x2, y2);
		setPenSize(old);
	}

	/** MIDP outline: covers width + 1 by height + 1 pixels. */
	public void drawRect(int x, int y, int width, int height) {
		drawRect((float) x, (float) y, (float) width, (float) height);
	}

	public void drawRect(float x, float y, float width, float height) {
		int c = begin(Paint.Style.STROKE);
		mCanvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, mPaint);
		end(c);
	}

	public void fillRect(int x, int y, int width, int height) {
		fillRect((float) x, (float) y, (float) width, (float) height);
	}

	public void fillRect(float x, float y, float width, float height) {
		int c = begin(Paint.Style.FILL);
		mCanvas.drawRect(x, y, x + width, y + height, mPaint);
		end(c);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		int c = begin(Paint.Style.STROKE);
		mRectF.set(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
		// MIDP gives arc diameters, while Android takes radii, hence the halving.
		mCanvas.drawRoundRect(mRectF, arcWidth / 2f, arcHeight / 2f, mPaint);
		end(c);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		int c = begin(Paint.Style.FILL);
		mRectF.set(x, y, x + width, y + height);
		mCanvas.drawRoundRect(mRectF, arcWidth / 2f, arcHeight / 2f, mPaint);
		end(c);
	}

	/**
	 * MIDP angles: 0 is three o'clock and positive angles turn counter-clockwise.
	 */
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		int c = begin(Paint.Style.STROKE);
		mRectF.set(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f);
		// Android angles turn clockwise from three o'clock, so both angles are negated. MIDP 90
		// and 90, from twelve to nine o'clock, become -90 and -90.
		mCanvas.drawArc(mRectF, -startAngle, -arcAngle, false, mPaint);
		end(c);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		int c = begin(Paint.Style.FILL);
		mRectF.set(x, y, x + width, y + height);
		// useCenter true fills a pie slice from the centre.
		mCanvas.drawArc(mRectF, -startAngle, -arcAngle, true, mPaint);
		end(c);
	}

	public void drawCircle(int x, int y, int r) {
		int c = begin(Paint.Style.STROKE);
		mCanvas.drawCircle(x, y, r, mPaint);
		end(c);
	}

	public void fillCircle(int x, int y, int r) {
		int c = begin(Paint.Style.FILL);
		mCanvas.drawCircle(x, y, r, mPaint);
		end(c);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		android.graphics.Path p = new android.graphics.Path();
		p.moveTo(x1, y1);
		p.lineTo(x2, y2);
		p.lineTo(x3, y3);
		p.close();
		int c = begin(Paint.Style.FILL);
		mCanvas.drawPath(p, mPaint);
		end(c);
	}

	public void drawPath(Path path) {
		int c = begin(Paint.Style.STROKE);
		mCanvas.drawPath(path.mPath, mPaint);
		end(c);
	}

	/**
	 * Draws the path with its start point moved to x, y (see Path.draw).
	 */
	public void drawPath(Path path, int x, int y) {
		// Hands drawing to the path, which calls back into this Graphics.
		path.draw(this, x, y);
	}

	public void fillPath(Path path) {
		int c = begin(Paint.Style.FILL);
		mCanvas.drawPath(path.mPath, mPaint);
		end(c);
	}

	// === text ===

	public void drawString(String str, int x, int y, int anchor) {
		drawText(str, x, y, anchor, mFont, -1);
	}

	/**
	 * Draws with the current font in another style (Font.STYLE_* bits).
	 */
	public void drawString(String text, int x, int y, int anchor, int style) {
		drawString(text, x, y, anchor, style, -1);
	}

	/**
	 * As drawString with a style; text wider than max_width is cut to fit (max_width < 0: no
	 * limit).
	 */
	public void drawString(String text, int x, int y, int anchor, int style, int max_width) {
		mTextPaint.set(mFont);
		mTextPaint.setTypeface(Typeface.create(mFont.getTypeface(), style & (Font.STYLE_BOLD | Font.STYLE_ITALIC)));
		mTextPaint.setUnderlineText((style & Font.STYLE_UNDERLINED) != 0);
		drawText(text, x, y, anchor, mTextPaint, max_width);
	}

	/**
	 * Places the text by the given bounds (as Paint.getTextBounds gives them for a text of the
	 * same shape) instead of measuring it, so that a changing text does not move. dx, dy move the
	 * result; a lastPosition array, when given, gets the left and baseline used.
	 */
	public void drawStringStateful(String str, int x, int y, int anchor, int[] lastPosition, int dx, int dy, Rect bounds) {
		if ((anchor & HCENTER) != 0) {
			// Bounds are relative to the baseline origin. With left 1 and right 41, HCENTER moves
			// x back by 21.
			x -= (bounds.left + bounds.right) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= bounds.right;
		} else {
			x -= bounds.left;
		}
		if ((anchor & VCENTER) != 0) {
			y -= (bounds.top + bounds.bottom) / 2;
		} else if ((anchor & TOP) != 0) {
			y -= bounds.top;
		} else if ((anchor & BOTTOM) != 0) {
			y -= bounds.bottom;
		}
		x += dx;
		y += dy;
		if (lastPosition != null) {
			lastPosition[0] = x;
			lastPosition[1] = y;
		}
		// With no vertical anchor bit the given y already is the baseline.
		drawText(str, x, y, BASELINE | LEFT, mFont, -1);
	}

	private void drawText(String str, int x, int y, int anchor, Paint font, int maxWidth) {
		if (str == null) {
			// Null text throws before anything is measured.
			throw new NullPointerException();
		}
		if (maxWidth >= 0 && font.measureText(str) > maxWidth) {
			// breakText counts how many characters from the start fit in maxWidth, so the end of
			// the text is cut.
			str = str.substring(0, font.breakText(str, true, maxWidth, null));
		}
		Paint.FontMetricsInt fm = font.getFontMetricsInt();
		if ((anchor & HCENTER) != 0) {
			// With HCENTER the text's midpoint lands on x. RIGHT rounds the width up so the text
			// ends at or before x.
			x -= (int) (font.measureText(str) / 2);
		} else if ((anchor & RIGHT) != 0) {
			x -= (int) Math.ceil(font.measureText(str));
		}
		if ((anchor & BOTTOM) != 0) {
			// The y values move the baseline. With an ascent of -16 and a descent of 4, TOP at y =
			// 10 draws on baseline 26, VCENTER moves it down by 6, and BOTTOM moves it up by 4.
			y -= fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			y -= (fm.ascent + fm.descent) / 2;
		} else if ((anchor & BASELINE) == 0) {
			// TOP, also for an anchor of 0
			y -= fm.ascent;
		}
		// Colour and shadow are set on the given paint at every call, so it follows the current
		// colour and shadow setting whatever an earlier call left on it.
		font.setColor(mPaint.getColor());
		if (mShadow) {
			font.setShadowLayer(2, 1, 1, 0xA0000000);
		} else {
			font.clearShadowLayer();
		}
		int c = begin(Paint.Style.FILL);
		mCanvas.drawText(str, x, y, font);
		end(c);
	}

	// === images ===

	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & HCENTER) != 0) {
			// A width of 20 centred at x = 50 starts at 40. With neither bit set, x is the left
			// edge.
			return x - width / 2;
		}
		return (anchor & RIGHT) != 0 ? x - width : x;
	}

	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & VCENTER) != 0) {
			return y - height / 2;
		}
		return (anchor & BOTTOM) != 0 ? y - height : y;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		int c = begin(Paint.Style.FILL);
		mCanvas.drawBitmap(img.mBitmap, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), mPaint);
		end(c);
	}

	/**
	 * Copies the region of src at x_src, y_src, turned by a Sprite transform, so that its
	 * transformed bounds sit at x_dest, y_dest by anchor.
	 */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		android.graphics.Matrix m = Image.transformMatrix(transform, width, height);
		// When the transform swaps axes, the destination box is height by width: a 30 by 10 region
		// becomes 10 by 30.
		boolean swap = Image.swapsAxes(transform);
		int w = swap ? height : width;
		int h = swap ? width : height;
		int x = anchorX(x_dest, w, anchor);
		int y = anchorY(y_dest, h, anchor);
		// preTranslate moves the region's corner to the origin before the transform, and
		// postTranslate moves the result onto the anchored box.
		m.preTranslate(-x_src, -y_src);
		m.postTranslate(x, y);
		int c = begin(Paint.Style.FILL);
		// Set inside begin, so end removes it. It keeps the rest of src from showing around the
		// region.
		mCanvas.clipRect(x, y, x + w, y + h);
		mCanvas.drawBitmap(src.mBitmap, m, mPaint);
		end(c);
	}

	/**
	 * Draws the image into the rectangle from x, y to the far corner w, h, as Logo passes it.
	 */
	public void drawImageScaled(Image img, int x, int y, int w, int h, boolean filter) {
		boolean old = mPaint.isFilterBitmap();
		// Filtering stays on if it was already on, and the old setting is put back after the draw.
		mPaint.setFilterBitmap(filter || old);
		int c = begin(Paint.Style.FILL);
		mCanvas.drawBitmap(img.mBitmap, null, new Rect(x, y, w, h), mPaint);
		end(c);
		mPaint.setFilterBitmap(old);
	}

	/**
	 * Draws the image with its top left at x, y, turned by degrees (clockwise) about its middle.
	 */
	public void drawImageRotated(Image img, int x, int y, int degrees) {
		drawImageRotated(img, x, y, x + img.getWidth() / 2, y + img.getHeight() / 2, degrees);
	}

	/**
	 * Draws the image with its top left at x, y, turned by degrees (clockwise) about cx, cy.
	 */
	public void drawImageRotated(Image img, int x, int y, int cx, int cy, int degrees) {
		int c = begin(Paint.Style.FILL);
		// Inside the save made by begin, so the rotation applies to this image only.
		mCanvas.rotate(degrees, cx, cy);
		mCanvas.drawBitmap(img.mBitmap, x, y, mPaint);
		end(c);
	}

	/**
	 * Draws ARGB data; without processAlpha every pixel is drawn opaque.
	 */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		// Empty areas draw nothing and no image is made.
		if (width <= 0 || height <= 0) {
			return;
		}
		Image img = Image.createRGBImage(rgbData, offset, scanlength, width, height, processAlpha);
		int c = begin(Paint.Style.FILL);
		mCanvas.drawBitmap(img.mBitmap, x, y, mPaint);
		end(c);
		// The temporary bitmap is used only for this draw, so its memory is freed at once.
		img.mBitmap.recycle();
	}
}
