package fendelor.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.io.J2meTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's own painting code drawing through lcdui Graphics into an Image.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingIntoImageTest {

	private static int px(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	private static boolean ink(Image img, int x, int y) {
		return (px(img, x, y) & 0xFF) < 0x80;
	}

	@Test
	public void multilineStringDrawerWrapsAndDrawsLineBelowLine() {
		Font font = Font.getFont(0, 0, Font.SIZE_MEDIUM);
		int width = font.stringWidth("aaa bbb") + 1;
		Image img = Image.createImage(2 * width, 4 * font.getHeight(), false);
		new MultilineStringDrawer(font, "aaa bbb ccc", width).draw(img.getGraphics(), 0, 0,
				Graphics.TOP | Graphics.LEFT);

		int lineDistance = font.getHeight() + 3;
		boolean[] rows = new boolean[img.getHeight()];
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				if (ink(img, x, y)) {
					rows[y] = true;
					// "ccc" went to the next line, so nothing is drawn past the width
					assertTrue(x < width);
				}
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

		assertTrue((px(point, 0, 0) >>> 24) <= 1);
		assertEquals(0x80FF0000, px(point, 4, 4) & 0xFFFF0000, 0x02000000);
	}

	@Test
	public void drawImageGrayDrawsGrayCopy() {
		Image red = Image.createRGBImage(new int[] { 0xFFFF0000 }, 1, 1, true);
		Image img = Image.createImage(2, 2, false);
		GraphicsImage.drawImageGray(img.getGraphics(), red, 1, 1, Graphics.BOTTOM | Graphics.RIGHT);
		int c = px(img, 0, 0);
		assertEquals((c >> 16) & 0xFF, c & 0xFF);
		assertTrue((c & 0xFF) < 0xF0);
		assertEquals(0xFFFFFFFF, px(img, 1, 1));
	}
}
