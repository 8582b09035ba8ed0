/*
 * Caches one Font per face, style and size combination, each a ready anti-aliased Paint, so text
 * drawing and measuring use the same object. getFont builds the typeface and the pixel size the
 * first time a combination is asked for. The measuring methods round widths up to whole pixels.
 */
package javax.microedition.lcdui;

import java.util.Hashtable;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * MIDP Font as the Paint that draws its text. getFont maps face and style to a Typeface and the
 * size to Android's small, medium and large text sizes (14, 18, 22 sp) in pixels of this display.
 */
public class Font extends Paint {
	public static final int FACE_SYSTEM = 0;
	public static final int FACE_MONOSPACE = 32;
	public static final int FACE_PROPORTIONAL = 64;

	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;
	public static final int STYLE_UNDERLINED = 4;

	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	/**
	 * Shared by all callers, so every getFont with the same arguments returns the same object.
	 */
	private static final Hashtable<Integer, Font> mFonts = new Hashtable<Integer, Font>();

	/**
	 * @param size text size in pixels
	 */
	public Font(Typeface typeface, int size, boolean underlined) {
		super(ANTI_ALIAS_FLAG);
		setTypeface(typeface);
		setTextSize(size);
		setUnderlineText(underlined);
	}

	public static Font getFont(int face, int style, int size) {
		// The face, style and size bits do not overlap, so each combination gets its own key:
		// monospace bold large is 32 | 1 | 16 = 49.
		Integer key = Integer.valueOf(face | style | size);
		Font f = mFonts.get(key);
		if (f == null) {
			Typeface family = face == FACE_MONOSPACE ? Typeface.MONOSPACE
					: face == FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT;
			// Any size other than small or large counts as medium.
			int sp = size == SIZE_SMALL ? 14 : size == SIZE_LARGE ? 22 : 18;
			// Uses the system display metrics: at a density of 2 with a font scale of 1, 18 sp
			// becomes 36 px.
			int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
					Resources.getSystem().getDisplayMetrics()));
			// Bold and italic are the Typeface style bits, while underline is a Paint setting and
			// so is passed on its own.
			f = new Font(Typeface.create(family, style & (STYLE_BOLD | STYLE_ITALIC)), px,
					(style & STYLE_UNDERLINED) != 0);
			mFonts.put(key, f);
		}
		return f;
	}

	public static Font getDefaultFont() {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	/**
	 * Line height: from the top of the highest glyph to the bottom of the lowest.
	 */
	public int getHeight() {
		FontMetricsInt fm = getFontMetricsInt();
		// ascent is negative, so an ascent of -17 and a descent of 5 give 22.
		return fm.descent - fm.ascent;
	}

	public int stringWidth(String str) {
		// Rounded up, so a measured 40.3 px counts as 41 and the text fits in the width returned.
		return (int) Math.ceil(measureText(str));
	}

	public int charWidth(char ch) {
		return (int) Math.ceil(measureText(String.valueOf(ch)));
	}
}
