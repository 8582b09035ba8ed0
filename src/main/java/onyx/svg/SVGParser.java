/*
 * Feeds each start tag from an XML pull parser to a Renderer. At the svg element the Renderer
 * creates the bitmap and maps user space onto it, then turns each supported shape into an android
 * Path drawn with fill and stroke paints. Any failure, whether in the XML, a number or a colour,
 * surfaces as an SVGParseException carrying the given name.
 */
package onyx.svg;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.xmlpull.v1.XmlPullParser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Xml;

import shared.onyx.svg.SVGParseException;

/**
 * Draws SVG icons into images through android.graphics. It reads the svg element (width, height,
 * viewBox), the shapes rect, circle, ellipse and path (M, L, H, V, C, Q, Z, also relative) and text
 * (x, y, font-size, font-weight bold, text-anchor middle), each with fill, stroke and stroke-width.
 * Groups are passed through.
 */
public class SVGParser {

	/**
	 * Default fits the drawing into the size and crops the image to it; Center keeps the full size
	 * and centres the drawing; ScaleFill stretches the drawing over the full size.
	 */
	public enum SvgImageMode {
		Default, Center, ScaleFill
	}

	public static SVG getSVGFromInputStream(InputStream in, int width, int height, int border, String name) {
		// Search and replace colours are both 0, so black maps to black and every colour is drawn
		// as written.
		return getSVGFromInputStream(in, width, height, 0, 0, SvgImageMode.Default, border, name);
	}

	/**
	 * Renders the SVG into an image of about width x height, with border pixels left free on each
	 * side. Fill and stroke colours equal to searchColor (RGB) are drawn in replaceColor.
	 */
	public static SVG getSVGFromInputStream(InputStream in, int width, int height, int searchColor, int replaceColor,
			SvgImageMode mode, int border, String name) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			// Both colours are cut to RGB because paint compares only the RGB part of a shape's
			// colour; alpha bits passed in would prevent every match.
			Renderer r = new Renderer(width, height, searchColor & 0xFFFFFF, replaceColor & 0xFFFFFF, mode, border);
			// Only start tags matter. End tags are ignored, and g falls through element unhandled,
			// so a group's attributes never reach its children.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					r.element(parser);
				}
			}
			if (r.mBitmap == null) {
				throw new SVGParseException("no svg element");
			}
			return new SVG(new Image(r.mBitmap));
		} catch (Exception e) {
			// Every exception is rewrapped with the name, including the one thrown just above, so
			// a file without svg reports "name: no svg element".
			throw new SVGParseException(name + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Holds the drawing state for one parse. mBitmap and mCanvas stay null until begin sees the
	 * svg element, and shapes that come before it are dropped.
	 */
	private static class Renderer {
		final int mWidth, mHeight, mSearch, mReplace, mBorder;
		final SvgImageMode mMode;
		Bitmap mBitmap;
		Canvas mCanvas;

		Renderer(int width, int height, int search, int replace, SvgImageMode mode, int border) {
			mWidth = width;
			mHeight = height;
			mSearch = search;
			mReplace = replace;
			mMode = mode;
			mBorder = border;
		}

		void element(XmlPullParser p) throws Exception {
			String tag = p.getName();
			if (tag.equals("svg")) {
				begin(p);
				return;
			}
			if (mCanvas == null) {
				return;
			}
			String fill = p.getAttributeValue(null, "fill"), stroke = p.getAttributeValue(null, "stroke");
			// The stroke width is in user units, because the canvas is already scaled; it defaults
			// to 1.
			float strokeWidth = num(p, "stroke-width", 1);
			Path path = new Path();
			if (tag.equals("rect")) {
				// x and y are read twice, once as the left or top edge and once to add the size:
				// x=2 and width=10 give left 2 and right 12.
				path.addRect(num(p, "x", 0), num(p, "y", 0), num(p, "x", 0) + num(p, "width", 0),
						num(p, "y", 0) + num(p, "height", 0), Path.Direction.CW);
			} else if (tag.equals("circle")) {
				path.addCircle(num(p, "cx", 0), num(p, "cy", 0), num(p, "r", 0), Path.Direction.CW);
			} else if (tag.equals("ellipse")) {
				float cx = num(p, "cx", 0), cy = num(p, "cy", 0), rx = num(p, "rx", 0), ry = num(p, "ry", 0);
				path.addOval(new android.graphics.RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
			} else if (tag.equals("path")) {
				parsePath(p.getAttributeValue(null, "d"), path);
			} else if (tag.equals("text")) {
				Paint font = new Paint(Paint.ANTI_ALIAS_FLAG);
				font.setTextSize(num(p, "font-size", 16));
				font.setTypeface("bold".equals(p.getAttributeValue(null, "font-weight")) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				font.setTextAlign("middle".equals(p.getAttributeValue(null, "text-anchor")) ? Paint.Align.CENTER : Paint.Align.LEFT);
				float x = num(p, "x", 0), y = num(p, "y", 0);
				// nextText consumes the text and leaves the parser on the closing tag, so the main
				// loop resumes after it; a child element such as tspan makes it throw.
				String text = p.nextText();
				font.getTextPath(text, 0, text.length(), x, y, path);
			} else {
				return;
			}
			// A missing fill draws black and "none" draws nothing; a stroke is drawn only when one
			// is named and it is not "none".
			if (!"none".equals(fill)) {
				mCanvas.drawPath(path, paint(fill == null ? Color.BLACK : color(fill), Paint.Style.FILL, 0));
			}
			if (stroke != null && !"none".equals(stroke)) {
				mCanvas.drawPath(path, paint(color(stroke), Paint.Style.STROKE, strokeWidth));
			}
		}

		/** Sets up the image and maps the viewBox onto it as the mode says. */
		void begin(XmlPullParser p) {
			// Without a viewBox, user space is given by the width and height attributes, or by the
			// requested size when those are absent.
			float vx = 0, vy = 0, vw = num(p, "width", mWidth), vh = num(p, "height", mHeight);
			String viewBox = p.getAttributeValue(null, "viewBox");
			if (viewBox != null) {
				String[] v = viewBox.trim().split("[\\s,]+");
				vx = Float.parseFloat(v[0]);
				vy = Float.parseFloat(v[1]);
				vw = Float.parseFloat(v[2]);
				vh = Float.parseFloat(v[3]);
			}
			float areaW = Math.max(mWidth - 2 * mBorder, 1), areaH = Math.max(mHeight - 2 * mBorder, 1);
			float sx = areaW / vw, sy = areaH / vh;
			int imgW = mWidth, imgH = mHeight;
			if (mMode != SvgImageMode.ScaleFill) {
				// Except in ScaleFill, the smaller factor is used on both axes, so the aspect
				// ratio is kept.
				sx = sy = Math.min(sx, sy);
			}
			float offX = mBorder, offY = mBorder;
			if (mMode == SvgImageMode.Default) {
				// Example: size 100x100, border 2 and viewBox 0 0 48 24 give an area of 96, scales
				// 2 and 4, so 2 is used; the image becomes 100 wide and round(48)+4=52 high.
				imgW = Math.max(Math.round(vw * sx) + 2 * mBorder, 1);
				imgH = Math.max(Math.round(vh * sy) + 2 * mBorder, 1);
			} else if (mMode == SvgImageMode.Center) {
				// With the same numbers, Center keeps the image at 100x100 and shifts the drawing
				// down by 2+(96-48)/2=26.
				offX += (areaW - vw * sx) / 2;
				offY += (areaH - vh * sy) / 2;
			}
			mBitmap = Bitmap.createBitmap(imgW, imgH, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			// The three steps combine so that a user point p lands at offset + scale*(p - viewBox
			// origin).
			mCanvas.translate(offX, offY);
			mCanvas.scale(sx, sy);
			mCanvas.translate(-vx, -vy);
		}

		Paint paint(int rgb, Paint.Style style, float strokeWidth) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Colours are made opaque. When the RGB part equals the search colour the replacement
			// is used, so search 0x000000 with replace 0xFF0000 turns a black fill red.
			paint.setColor(0xFF000000 | ((rgb & 0xFFFFFF) == mSearch ? mReplace : rgb));
			paint.setStyle(style);
			paint.setStrokeWidth(strokeWidth);
			return paint;
		}

		/** "#RGB", "#RRGGBB" or a colour name. */
		static int color(String value) {
			value = value.trim();
			if (value.length() == 4 && value.charAt(0) == '#') {
				// The short form is doubled digit by digit, "#1a3" becoming "#11aa33", because
				// parseColor does not accept it.
				value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
			}
			return Color.parseColor(value);
		}

		static float num(XmlPullParser p, String attr, float def) {
			String v = p.getAttributeValue(null, attr);
			if (v == null) {
				return def;
			}
			v = v.trim();
			// A "px" suffix is dropped, so "24px" reads as 24; any other unit makes parseFloat
			// throw.
			if (v.endsWith("px")) {
				v = v.substring(0, v.length() - 2);
			}
			return Float.parseFloat(v);
		}
	}

	/** Path data: commands M L H V C Q Z, upper case absolute, lower case relative. */
	static void parsePath(String d, Path path) {
		// Spaces go around every command letter except e and E, which stay inside numbers such as
		// 1e-3. A minus after a digit starts a new number, so "M10-5l3,4z" becomes M 10 -5 l 3 4
		// z.
		String[] tokens = d.replaceAll("([A-DF-Za-df-z])", " $1 ").replaceAll("(\\d)-", "$1 -").trim().split("[\\s,]+");
		float x = 0, y = 0, startX = 0, startY = 0;
		char cmd = 'M';
		int i = 0;
		while (i < tokens.length) {
			if (Character.isLetter(tokens[i].charAt(0))) {
				cmd = tokens[i++].charAt(0);
				// After z the current point returns to the subpath start, so a following relative
				// command starts from there.
				if (cmd == 'Z' || cmd == 'z') {
					path.close();
					x = startX;
					y = startY;
					continue;
				}
			}
			boolean rel = Character.isLowerCase(cmd);
			// Relative commands offset every coordinate, control points included, from the point
			// where the command began.
			float ox = rel ? x : 0, oy = rel ? y : 0;
			switch (Character.toUpperCase(cmd)) {
			case 'M':
				x = ox + Float.parseFloat(tokens[i++]);
				y = oy + Float.parseFloat(tokens[i++]);
				path.moveTo(x, y);
				startX = x;
				startY = y;
				// A number where a command letter could stand repeats the last command; after a
				// moveto, further pairs become lines, relative if the moveto was.
				cmd = rel ? 'l' : 'L';
				break;
			case 'L':
				x = ox + Float.parseFloat(tokens[i++]);
				y = oy + Float.parseFloat(tokens[i++]);
				path.lineTo(x, y);
				break;
			case 'H':
				x = ox + Float.parseFloat(tokens[i++]);
				path.lineTo(x, y);
				break;
			case 'V':
				y = oy + Float.parseFloat(tokens[i++]);
				path.lineTo(x, y);
				break;
			case 'C': {
				float x1 = ox + Float.parseFloat(tokens[i++]), y1 = oy + Float.parseFloat(tokens[i++]);
				float x2 = ox + Float.parseFloat(tokens[i++]), y2 = oy + Float.parseFloat(tokens[i++]);
				x = ox + Float.parseFloat(tokens[i++]);
				y = oy + Float.parseFloat(tokens[i++]);
				path.cubicTo(x1, y1, x2, y2, x, y);
				break;
			}
			case 'Q': {
				float x1 = ox + Float.parseFloat(tokens[i++]), y1 = oy + Float.parseFloat(tokens[i++]);
				x = ox + Float.parseFloat(tokens[i++]);
				y = oy + Float.parseFloat(tokens[i++]);
				path.quadTo(x1, y1, x, y);
				break;
			}
			default:
				// Other letters, such as A, S or T, end the parse with an exception.
				throw new SVGParseException("unsupported path command " + cmd);
			}
		}
	}
}
