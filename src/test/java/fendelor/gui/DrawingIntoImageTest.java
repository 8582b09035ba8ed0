/*
 * Paints with the program's drawing helpers into lcdui Images or an Android Bitmap and checks
 * single pixels of the result. The lcdui tests read pixels through px and ink on images whose
 * untouched ground is opaque white. The logo test needs a running Host MIDlet so that a Display
 * exists before LogoCanvas is built.
 */
package fendelor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import fendelor.map.MapSymbols;

/**
 * The program's own painting code drawing through lcdui Graphics into an Image.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingIntoImageTest {

	/**
	 * Reads one ARGB pixel by asking getRGB for a 1×1 area at (x, y).
	 */
	private static int px(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	private static boolean ink(Image img, int x, int y) {
		// A pixel counts as ink when its blue byte is below 0x80, so dark text passes and the
		// white ground does not.
		return (px(img, x, y) & 0xFF) < 0x80;
	}

	@Test
	public void multilineStringDrawerWrapsAndDrawsLineBelowLine() {
		Font font = Font.getFont(0, 0, Font.SIZE_MEDIUM);
		// The width fits "aaa bbb" with one pixel to spare, so the drawer must move "ccc" to a
		// second line.
		int width = font.stringWidth("aaa bbb") + 1;
		Image img = Image.createImage(2 * width, 4 * font.getHeight(), false);
		new MultilineStringDrawer(font, "aaa bbb ccc", width).draw(img.getGraphics(), 0, 0,
				Graphics.TOP | Graphics.LEFT);

		// The second line's band must start between lineDistance and lineDistance plus the font
		// height, which means line starts are the font height plus 3 apart.
		int lineDistance = font.getHeight() + 3;
		boolean[] rows = new boolean[img.getHeight()];
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (ink(img, x, y)) {
					rows[y] = true;
					// "ccc" went to the next line, so nothing is drawn past the width
					assertTrue(x < width);
				}
		// A band starts at an inked row whose row above is blank; exactly two bands, one per line,
		// must appear.
		int bands = 0;
		for (int y = 0; y < rows.length; y++)
			if (rows[y] && (y == 0 || !rows[y - 1])) {
				assertTrue(y < font.getHeight() || (y >= lineDistance && y < lineDistance + font.getHeight()));
				bands++;
			}
		assertEquals(2, bands);
	}

	@Test
	public void graphicsImageDrawsTranslucentPointOnTransparentGround() {
		// as MapSymbols.createPoint builds its position dots
		GraphicsImage gi = new GraphicsImage(9, 9);
		gi.initAlpha();
		gi.setAlphaColor(0x80FF0000);
		gi.fillArc(0, 0, 8, 8, 0, 360);
		Image point = gi.createImage();

		// The corner outside the circle stays transparent; an alpha of at most 1 allows for
		// rounding.
		assertTrue((px(point, 0, 0) >>> 24) <= 1);
		// Only alpha and red are compared, so the centre must keep alpha 0x80 and red 0xFF. The
		// delta of 0x02000000 allows an alpha drift of 2.
		assertEquals(0x80FF0000, px(point, 4, 4) & 0xFFFF0000, 0x02000000);
	}

	@Test
	public void drawImageGrayDrawsGrayCopy() {
		Image red = Image.createRGBImage(new int[] { 0xFFFF0000 }, 1, 1, true);
		Image img = Image.createImage(2, 2, false);
		// BOTTOM|RIGHT anchors the image's bottom-right corner at (1,1), so the 1×1 image lands on
		// pixel (0,0) and pixel (1,1) stays white.
		GraphicsImage.drawImageGray(img.getGraphics(), red, 1, 1, Graphics.BOTTOM | Graphics.RIGHT);
		int c = px(img, 0, 0);
		// Equal red and blue bytes mean grey, and a value below 0xF0 shows that the red pixel did
		// not turn white.
		assertEquals((c >> 16) & 0xFF, c & 0xFF);
		assertTrue((c & 0xFF) < 0xF0);
		assertEquals(0xFFFFFFFF, px(img, 1, 1));
	}

	/** The smallest MIDlet that gives the splash screen its Display. */
	public static class Host extends MIDlet {
		protected void createApp() {
			Display.getDisplay(this);
		}

		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}

	@Test
	public void logoCanvasShowsLogoAndTextOnWhite() {
		// setup runs create, start and resume, so Host's createApp has made the Display before the
		// canvas is built.
		ActivityController<Host> host = Robolectric.buildActivity(Host.class).setup();
		try {
			LogoCanvas logo = new LogoCanvas("Start", "l_logo.png");
			logo.layout(0, 0, 300, 400);
			Bitmap screen = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
			logo.draw(new android.graphics.Canvas(screen));

			// the blue placeholder logo in the middle, white around it, the text below the logo
			int middle = screen.getPixel(150, 200);
			// The centre counts as blue when its blue byte exceeds red by more than 0x40.
			assertTrue((middle & 0xFF) > ((middle >> 16) & 0xFF) + 0x40);
			assertEquals(0xFFFFFFFF, screen.getPixel(5, 5));
			boolean text = false;
			for (int y = 250; y < 400; y++)
				for (int x = 0; x < 300; x++)
					text |= (screen.getPixel(x, y) | 0xFF3F3F3F) == 0xFF3F3F3F;
			assertTrue(text);
		} finally {
			host.pause().stop().destroy();
		}
	}

	@Test
	public void mapSymbolsDrawCrossAndClosedPath() {
		Image img = Image.createImage(40, 40, false);
		Graphics g = img.getGraphics();
		MapSymbols.drawCross(g, 20, 20, Canvas.UP, 1);
		// the UP arm in arrow orange over the translucent blue cross
		assertEquals(MapSymbols.COLOR_ARROW, px(img, 20, 12));
		// (20,26) lies on the lower arm, which must be bluish and not white.
		int arm = px(img, 20, 26);
		assertTrue((arm & 0xFF) > ((arm >> 16) & 0xFF) && arm != 0xFFFFFFFF);
		assertEquals(0xFFFFFFFF, px(img, 5, 5));

		// The array holds four x,y points, which form a rectangle from (2,30) to (37,37), drawn in
		// red with width 3. The top edge at y 30 turns red while (20,34) inside stays white, so
		// the path is stroked and not filled.
		MapSymbols.drawPath(g, new int[] { 2, 30, 37, 30, 37, 37, 2, 37 }, 4, 0xFF0000, 3);
		assertEquals(0xFFFF0000, px(img, 20, 30));
		assertEquals(0xFFFFFFFF, px(img, 20, 34));
	}
}
