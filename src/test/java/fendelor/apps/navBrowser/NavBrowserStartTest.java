/*
 * Starts the app twice after a fresh install within a single test. The first start must reach the
 * map with the map list dialog over it, and the title band must be dark. The next start must show
 * the map screen alone. The default proxy is swapped for the phone's, and the log is cut at its
 * length after the first start, so only the next start's errors count.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.net.ProxySelector;
import java.nio.file.Files;
import java.util.Collections;

import javax.microedition.io.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.gui.CanvasLayer;
import fendelor.gui.GuiMaster;
import fendelor.map.MapLayer2D;
import fendelor.map.MapManagementDialog;

/**
 * The program's start as a user starts it, on a phone that Robolectric plays; also the README's
 * start command:
 *   mvn -B test -Dtest=NavBrowserStartTest -Dnavbr.seconds=20 -Dnavbr.storage=DIR -Dnavbr.png=FILE
 * (with -Dnavbr.serverdir=DIR2 the files of DIR2 are the program's servers, see Phone.serverDir)
 * The phone's storage card is navbr.storage (default: a new empty folder); the app makes navbr/
 * there. The app is installed afresh, started (its first start), closed and started again (the
 * next start); each start runs navbr.seconds. The screen of the next start is saved as
 * navbr.png, that of the first start beside it as *-first.png.
 * MapLayerVTM is instrumented so that its System.loadLibrary("utils3d") and its native calls do
 * nothing, as Robolectric does for Android's own native code: no OpenGL runs here.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class NavBrowserStartTest {

	private final Phone mPhone = new Phone();

	@Test
	public void startReachesTheMapScreenAndTheNextStartGoesStraightThere() throws Exception {
		Phone.newInstall();
		File storage = mPhone.phone();
		servers.LocalServer server = Phone.serverDir();
		ProxySelector proxies = ProxySelector.getDefault();
		// The previous default proxy is saved first and restored in finally, so later code gets it
		// back even when an assertion fails.
		ProxySelector.setDefault(mPhone.mNoOtherHost);
		// navbr.seconds defaults to 5, so each start runs for 5000 ms.
		long millis = Long.getLong("navbr.seconds", 5) * 1000;
		File png = new File(System.getProperty("navbr.png", "target/navbr-start.png")).getAbsoluteFile();
		File log = new File(storage, "navbr/navlog.txt");
		try {
			ActivityController<NavBrowser> first = Phone.start();
			Phone.run(millis);
			// The pattern replaces a trailing .png, or matches the empty end: "navbr-start.png"
			// becomes "navbr-start-first.png" and "shot" becomes "shot-first.png".
			Phone.saveScreen(new File(png.getParentFile(), png.getName().replaceFirst("(\\.png)?$", "-first.png")));
			// past the splash to the map screen, and over it the map list that a first start shows
			assertTrue(first.get().getMap() instanceof MapLayer2D);
			assertTrue(GuiMaster.getDefaultDisplay().getCurrent() instanceof MapManagementDialog);
			// Two windows means the activity's window plus the dialog's.
			assertEquals(2, WindowManagerGlobal.getInstance().getWindowViews().size());
			// the map list's title, drawn white, stands on the dialog's dark title band
			View dialog = WindowManagerGlobal.getInstance().getWindowViews().get(1);
			View title = (View) Phone.withText(dialog, ((MapManagementDialog) GuiMaster.getDefaultDisplay().getCurrent()).getTitle()).getParent();
			Bitmap drawn = Bitmap.createBitmap(dialog.getWidth(), dialog.getHeight(), Bitmap.Config.ARGB_8888);
			dialog.draw(new Canvas(drawn));
			int[] at = new int[2];
			title.getLocationInWindow(at);
			// The pixel lies an eighth across and halfway down the title's parent, in window
			// coordinates that match the bitmap of the dialog's window; a luminance below 0.2
			// counts as dark.
			assertTrue(Color.luminance(drawn.getPixel(at[0] + title.getWidth() / 8, at[1] + title.getHeight() / 2)) < 0.2f);
			// The log length at this point marks where the next start's entries begin.
			long logged = log.length();
			Phone.stop(first);

			ActivityController<NavBrowser> next = Phone.start();
			Phone.run(millis);
			Phone.saveScreen(png);
			System.out.println("NavBrowser ran on the storage " + storage + "; its screen is saved as " + png);
			boolean mapScreen = next.get().getMap() instanceof MapLayer2D
					&& ((CanvasLayer) next.get().getGui()).getDisplayable() == GuiMaster.getDefaultDisplay().getCurrent();
			int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
			Phone.stop(next);
			// The results are read before stop and asserted after it, so the app is stopped even
			// when these assertions fail.
			assertTrue(mapScreen);
			assertEquals(1, windows);
			// Cutting at the earlier length expects the log to have only grown since the first
			// start.
			String nextLog = new String(Files.readAllBytes(log.toPath()), "UTF-8").substring((int) logged);
			assertFalse(nextLog, nextLog.contains("ERROR("));
			// mHostsAsked must still be empty after both starts.
			assertEquals(Collections.emptyList(), mPhone.mHostsAsked);
		} finally {
			ProxySelector.setDefault(proxies);
			if (server != null)
				server.stop();
		}
	}
}
