package fendelor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import java.io.File;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.ListLegacy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.GuiMaster;

/**
 * The symbols of the map screen as the phone shows them: the info pane with the logo, the
 * reticle, the scale, compass, lock and menu buttons.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class ScreenSymbolsTest {

	@Test
	public void theMapScreenShowsItsSymbolsAndNoMissingIcon() throws Exception {
		File storage = new Phone().phone();
		Phone.testMap(storage);
		Phone.newInstall();
		ActivityController<NavBrowser> app = Phone.start();
		try {
			Phone.run(1500);
			Phone.pick((ListLegacy) GuiMaster.getDefaultDisplay().getCurrent(), "Test");
			Phone.run(800);
			Bitmap screen = Phone.screen();
			// an icon that is not found is drawn as the magenta placeholder (dummy.svg)
			int missing = 0;
			for (int y = 0; y < screen.getHeight(); y += 2)
				for (int x = 0; x < screen.getWidth(); x += 2)
					if (screen.getPixel(x, y) == 0xFFFF00FF)
						missing++;
			assertEquals(0, missing);
			// the logo in the info pane over the map, the reticle at the map's centre
			int[] logo = new int[2];
			for (int x = 0; x < screen.getWidth(); x++)
				if (screen.getPixel(x, 58) == 0xFF1E5A96)
					logo[logo[0] == 0 ? 0 : 1] = x;
			assertEquals(screen.getWidth() / 2, (logo[0] + logo[1]) / 2, 4);
			assertNotEquals(screen.getPixel(300, 560), screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
			// the click area around a point is that of the symbol size, also after the size changes
			MapSymbols.init(1);
			MapSymbols.init(0);
			assertEquals(30 * 30, MapSymbols.POINT_CLICK_AREA_SQUARE);
		} finally {
			Phone.stop(app);
		}
	}
}
