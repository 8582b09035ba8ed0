/*
 * Draws bundled SVG icons at 48×48 with a colour swap and checks single pixels for colour and
 * transparency. It also checks that a malformed path fails with an SVGParseException whose message
 * starts with the file name.
 */
package onyx.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import onyx.resource.ResourceHelper;
import shared.onyx.svg.SVGParseException;

/** Icons drawn from their res files by name, as Icons does for its symbols. */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SVGParserTest {

	/**
	 * Reads one ARGB pixel. Callers take >>> 24 to get its alpha, where 0 means fully transparent.
	 */
	private static int px(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	/**
	 * The white square of lic.svg comes out as 0x053868, so search is the colour that is drawn as
	 * replace.
	 */
	private static Image icon(String name, int search, int replace, SVGParser.SvgImageMode mode) {
		return SVGParser.getSVGFromInputStream(ResourceHelper.getSizedResourceAsStream(name, true), 48, 48, search, replace,
				mode, 4, name).getImage();
	}

	@Test
	public void iconsAreDrawnRecolouredInsideTheBorder() {
		// lic.svg: the white word "Lic" over a white square from 14 to 34 (x) and 24 to 44 (y) of 48
		Image lic = icon("lic.svg", 0xFFFFFF, 0x053868, SVGParser.SvgImageMode.Center);
		assertEquals(48, lic.getWidth());
		assertEquals(0xFF053868, px(lic, 24, 32));
		assertEquals(0, px(lic, 24, 20) >>> 24);
		assertEquals(0, px(lic, 1, 24) >>> 24);
		// the word's letters, between the top border and the square
		int letters = 0;
		for (int y = 4; y < 18; y++)
			for (int x = 4; x < 44; x++)
				letters += px(lic, x, y) >>> 24 == 0xFF ? 1 : 0;
		assertEquals(true, letters > 20);

		// ape.svg: an orange circle of radius 11.5 around 24, 34; other colours stay
		Image ape = icon("ape.svg", 0xFFFFFF, 0x053868, SVGParser.SvgImageMode.Default);
		// The search colour is white, so the orange circle keeps its own colour.
		assertEquals(0xFFFF8000, px(ape, 24, 32));
		assertEquals(0, px(ape, 8, 40) >>> 24);

		// pos.svg: a path triangle with its tip at the top, at 24, 22.5
		Image pos = icon("pos.svg", 0, 0, SVGParser.SvgImageMode.ScaleFill);
		assertEquals(0xFFFFFFFF, px(pos, 24, 36));
		assertEquals(0, px(pos, 16, 25) >>> 24);
	}

	@Test
	public void brokenFilesAreReportedByName() {
		try {
			// "X" is not an SVG path command, so parsing must fail.
			SVGParser.getSVGFromInputStream(new ByteArrayInputStream("<svg><path d=\"M 1 1 X 2\"/></svg>".getBytes()), 16, 16, 0,
					"bad.svg");
			fail();
		} catch (SVGParseException e) {
			assertEquals(true, e.getMessage().startsWith("bad.svg"));
		}
	}
}
