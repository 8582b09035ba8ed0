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

	private static int px(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	private static Image icon(String name, int search, int replace, SVGParser.SvgImageMode mode) {
		return SVGParser.getSVGFromInputStream(ResourceHelper.getSizedResourceAsStream(name, true), 48, 48, search, replace,
				mode, 4, name).getImage();
	}

	@Test
	public void iconsAreDrawnRecolouredInsideTheBorder() {
		// home.svg: a white square from 8 to 40 of 48
		Image home = icon("home.svg", 0xFFFFFF, 0x053868, SVGParser.SvgImageMode.Center);
		assertEquals(48, home.getWidth());
		assertEquals(0xFF053868, px(home, 24, 24));
		assertEquals(0xFF053868, px(home, 12, 36));
		assertEquals(0, px(home, 9, 9) >>> 24);
		assertEquals(0, px(home, 1, 24) >>> 24);

		// ape.svg: an orange circle of radius 17 around the centre; other colours stay
		Image ape = icon("ape.svg", 0xFFFFFF, 0x053868, SVGParser.SvgImageMode.Default);
		assertEquals(0xFFFF8000, px(ape, 24, 24));
		assertEquals(0, px(ape, 8, 8) >>> 24);

		// gps.svg: a path triangle with its tip at the top
		Image gps = icon("gps.svg", 0, 0, SVGParser.SvgImageMode.ScaleFill);
		assertEquals(0xFFFFFFFF, px(gps, 24, 30));
		assertEquals(0, px(gps, 10, 12) >>> 24);
	}

	@Test
	public void brokenFilesAreReportedByName() {
		try {
			SVGParser.getSVGFromInputStream(new ByteArrayInputStream("<svg><path d=\"M 1 1 X 2\"/></svg>".getBytes()), 16, 16, 0,
					"bad.svg");
			fail();
		} catch (SVGParseException e) {
			assertEquals(true, e.getMessage().startsWith("bad.svg"));
		}
	}
}
