/*
 * Draws on small mutable images and reads single pixels back with getRGB to check the MIDP rules:
 * anchors, clipping under translation, saved state, transforms, colour with alpha, drawRGB and
 * image loading. Images made with createImage(w, h, false) start white, so an untouched pixel
 * reads WHITE. The native graphics mode renders real pixels.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The MIDP rules of Graphics and Image, checked on real pixels.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

	private static int px(Image img, int x, int y) {
		int[] p = new int[1];
		// Offset 0 and scan length 1 copy the single pixel at x, y into p[0] as ARGB.
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	/** A 2 x 1 image: red, green. */
	private static Image redGreen() {
		return Image.createRGBImage(new int[] { RED, GREEN }, 2, 1, true);
	}

	@Test
	public void imageAnchorsPlaceTheImageAroundThePoint() {
		Image dot = Image.createRGBImage(new int[] { BLUE, BLUE, BLUE, BLUE }, 2, 2, true);
		Image img = Image.createImage(10, 10, false);
		Graphics g = img.getGraphics();
		// The 2 x 2 dot centred on 5, 5 covers 4..5, and anchored bottom right at 10, 10 it covers
		// 8..9. Anchor 0 acts as top left and covers 0..1, so 2, 6 and 7 stay white.
		g.drawImage(dot, 5, 5, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(dot, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawImage(dot, 0, 0, 0);

		assertEquals(BLUE, px(img, 4, 4));
		assertEquals(BLUE, px(img, 5, 5));
		assertEquals(WHITE, px(img, 6, 6));
		assertEquals(BLUE, px(img, 8, 8));
		assertEquals(BLUE, px(img, 9, 9));
		assertEquals(WHITE, px(img, 7, 7));
		assertEquals(BLUE, px(img, 1, 1));
		assertEquals(WHITE, px(img, 2, 2));
	}

	@Test
	public void textAnchorsTopBaselineAndRight() {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		int w = 200, h = 3 * f.getHeight();
		Image img = Image.createImage(w, h, false);
		Graphics g = img.getGraphics();
		g.setFont(f);
		int y = f.getHeight();
		// Both strings use row y: the left one is anchored at its top, the right one at its
		// baseline, and the right one ends at x = w.
		g.drawString("HH", 0, y, Graphics.TOP | Graphics.LEFT);
		g.drawString("HH", w, y, Graphics.BASELINE | Graphics.RIGHT);

		int[] left = inkRows(img, 0, w / 2), right = inkRows(img, w / 2, w);
		// TOP: the glyphs hang below y; BASELINE: they stand on y
		assertTrue(left[0] >= y && left[1] > y);
		assertTrue(right[0] < y && right[1] <= y);
		// RIGHT: the text ends at the right edge
		assertTrue(inkColumns(img, w / 2, w)[1] >= w - 1 - f.charWidth('H') / 2);
	}

	/** First and last row with a dark pixel in columns x0..x1. */
	private static int[] inkRows(Image img, int x0, int x1) {
		int first = -1, last = -1;
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = x0; x < x1; x++)
				if ((px(img, x, y) & 0xFF) < 0x80) {
					if (first < 0) first = y;
					last = y;
				}
		return new int[] { first, last };
	}

	private static int[] inkColumns(Image img, int x0, int x1) {
		int first = -1, last = -1;
		for (int x = x0; x < x1; x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((px(img, x, y) & 0xFF) < 0x80) {
					if (first < 0) first = x;
					last = x;
				}
		return new int[] { first, last };
	}

	@Test
	public void setClipReplacesTheClipInTranslatedCoordinates() {
		Image img = Image.createImage(10, 10, false);
		Graphics g = img.getGraphics();
		g.translate(2, 2);
		g.setClip(0, 0, 3, 3);
		assertEquals(0, g.getClipX());
		assertEquals(3, g.getClipWidth());
		g.setColor(0xFF0000);
		// The rectangle covers the whole image, but only the clip, device pixels 2..4, is filled.
		g.fillRect(-2, -2, 10, 10);
		assertEquals(RED, px(img, 2, 2));
		assertEquals(RED, px(img, 4, 4));
		assertEquals(WHITE, px(img, 5, 5));
		assertEquals(WHITE, px(img, 1, 1));

		// a wider clip set later is not limited by the first one
		g.setClip(0, 0, 6, 6);
		g.setColor(0x0000FF);
		// Clip 0..5 translated by 2 is device 2..7; the rectangle starting at 3 begins at device
		// 5, so 5..7 turn blue and 8 stays white.
		g.fillRect(3, 3, 10, 10);
		assertEquals(BLUE, px(img, 7, 7));
		assertEquals(WHITE, px(img, 8, 8));
		g.translate(-2, -2);
		assertEquals(2, g.getClipX());
	}

	@Test
	public void saveStateRestoresTranslationAndClip() {
		Image img = Image.createImage(10, 10, false);
		Graphics g = img.getGraphics();
		g.saveState();
		g.translate(5, 0);
		g.setClip(0, 0, 1, 1);
		// Restoring drops both the translation and the 1 x 1 clip, so the fill reaches the far
		// corner.
		g.restoreState();
		assertEquals(0, g.getTranslateX());
		assertEquals(10, g.getClipWidth());
		g.setColor(0x00FF00);
		g.fillRect(0, 0, 10, 10);
		assertEquals(GREEN, px(img, 9, 9));
	}

	@Test
	public void transformsTurnRegionsAsMidpDefines() {
		// red, green turned clockwise: red on top of green
		Image rot90 = Image.createImage(redGreen(), 0, 0, 2, 1, Sprite.TRANS_ROT90);
		assertEquals(1, rot90.getWidth());
		assertEquals(2, rot90.getHeight());
		assertEquals(RED, px(rot90, 0, 0));
		assertEquals(GREEN, px(rot90, 0, 1));
		Image rot270 = Image.createImage(redGreen(), 0, 0, 2, 1, Sprite.TRANS_ROT270);
		assertEquals(GREEN, px(rot270, 0, 0));
		Image mirror = Image.createImage(redGreen(), 0, 0, 2, 1, Sprite.TRANS_MIRROR);
		assertEquals(GREEN, px(mirror, 0, 0));
		assertFalse(mirror.isMutable());

		// drawRegion: red, green turned counter-clockwise, anchored at its bottom right
		Image img = Image.createImage(4, 4, false);
		// Turned, the region is 1 x 2 with green above red; its bottom right at 4, 4 puts it in
		// column 3, rows 2..3.
		img.getGraphics().drawRegion(redGreen(), 0, 0, 2, 1, Sprite.TRANS_ROT270, 4, 4,
				Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(GREEN, px(img, 3, 2));
		assertEquals(RED, px(img, 3, 3));
		assertEquals(WHITE, px(img, 2, 3));
	}

	@Test
	public void colourAlphaAndRgbData() {
		Image img = Image.createImage(4, 1, false);
		Graphics g = img.getGraphics();
		// a top byte of 0 is an opaque MIDP colour, another top byte is alpha
		g.setColor(0x00FF0000);
		g.fillRect(0, 0, 1, 1);
		g.setColor(0x80FF0000);
		g.fillRect(1, 0, 1, 1);
		assertEquals(RED, px(img, 0, 0));
		assertEquals(0xFF, (px(img, 1, 0) >> 16) & 0xFF);
		// Half-alpha red over white leaves red at 0xFF and green near 0xFF - 0x80; rounding may
		// differ by up to 2.
		assertEquals(0x7F, (px(img, 1, 0) >> 8) & 0xFF, 2);
		assertEquals(0x80FF0000, g.getColor());

		// processAlpha false draws the transparent pixel opaque
		g.setColor(0xFFFFFF);
		// Both pixels are blue with alpha 0. With processAlpha true they leave the white beneath;
		// with false the second call paints 2..3 opaque blue.
		g.drawRGB(new int[] { 0x000000FF, 0x000000FF }, 0, 2, 2, 0, 2, 1, true);
		assertEquals(WHITE, px(img, 2, 0));
		g.drawRGB(new int[] { 0x000000FF, 0x000000FF }, 0, 2, 2, 0, 2, 1, false);
		assertEquals(BLUE, px(img, 3, 0));
	}

	@Test
	public void imagesLoadFromResourceNameOrFile() throws Exception {
		Image logo = Image.createImage("/l_logo.png");
		int blue = px(logo, logo.getWidth() / 2, logo.getHeight() / 2);
		assertTrue((blue & 0xFF) > ((blue >> 16) & 0xFF) + 0x40);

		File jpg = File.createTempFile("photo", ".jpg");
		try {
			OutputStream out = new FileOutputStream(jpg);
			logo.saveJpg(out);
			out.close();
			Image photo = Image.createImage(jpg.getPath());
			assertEquals(logo.getWidth(), photo.getWidth());
			// JPEG is lossy, so the blue channel of the reloaded centre may differ by up to 8.
			assertEquals(blue & 0xFF, px(photo, logo.getWidth() / 2, logo.getHeight() / 2) & 0xFF, 8);
		} finally {
			jpg.delete();
		}
	}

	@Test(expected = IllegalStateException.class)
	public void onlyMutableImagesGiveGraphics() {
		// createRGBImage returns an immutable image, and MIDP lets only mutable images give a
		// Graphics.
		redGreen().getGraphics();
	}
}
