package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import fendelor.gui.CanvasLayer;
import fendelor.gui.GuiMaster;
import fendelor.gui.Paintable;
import fendelor.map.MapLayer2D;
import fendelor.map.MapManagementDialog;

/**
 * The program's start as a user starts it, on a phone that Robolectric plays; also the README's
 * start command:
 *   mvn -B test -Dtest=NavBrowserStartTest -Dnavbr.seconds=20 -Dnavbr.storage=DIR -Dnavbr.png=FILE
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

	private final List<URI> mHostsAsked = new Vector<URI>();

	@Test
	public void startReachesTheMapScreenAndTheNextStartGoesStraightThere() throws Exception {
		File storage = phone();
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mNoOtherHost);
		long millis = Long.getLong("navbr.seconds", 5) * 1000;
		File png = new File(System.getProperty("navbr.png", "target/navbr-start.png")).getAbsoluteFile();
		File log = new File(storage, "navbr/navlog.txt");
		try {
			ActivityController<NavBrowser> first = start();
			run(millis);
			saveScreen(new File(png.getParentFile(), png.getName().replaceFirst("(\\.png)?$", "-first.png")));
			// past the splash to the map screen, and over it the map list that a first start shows
			assertTrue(first.get().getMap() instanceof MapLayer2D);
			assertTrue(GuiMaster.getDefaultDisplay().getCurrent() instanceof MapManagementDialog);
			assertEquals(2, WindowManagerGlobal.getInstance().getWindowViews().size());
			long logged = log.length();
			stop(first);

			ActivityController<NavBrowser> next = start();
			run(millis);
			saveScreen(png);
			System.out.println("NavBrowser ran on the storage " + storage + "; its screen is saved as " + png);
			boolean mapScreen = next.get().getMap() instanceof MapLayer2D
					&& ((CanvasLayer) next.get().getGui()).getDisplayable() == GuiMaster.getDefaultDisplay().getCurrent();
			int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
			stop(next);
			assertTrue(mapScreen);
			assertEquals(1, windows);
			String nextLog = new String(Files.readAllBytes(log.toPath()), "UTF-8").substring((int) logged);
			assertFalse(nextLog, nextLog.contains("ERROR("));
			assertEquals(Collections.emptyList(), mHostsAsked);
		} finally {
			ProxySelector.setDefault(proxies);
		}
	}

	/** A connection to another host than this one is noted and sent to a closed local port. */
	private final ProxySelector mNoOtherHost = new ProxySelector() {
		public List<Proxy> select(URI uri) {
			if ("localhost".equals(uri.getHost()) || "127.0.0.1".equals(uri.getHost()))
				return Collections.singletonList(Proxy.NO_PROXY);
			mHostsAsked.add(uri);
			return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
		}

		public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		}
	};

	/**
	 * The phone: the storage card, telephony with an IMEI, no network, and no companion services
	 * app (onyx.services).
	 */
	private File phone() throws Exception {
		String dir = System.getProperty("navbr.storage");
		File storage = dir != null ? new File(dir).getAbsoluteFile() : Files.createTempDirectory("navbr-storage").toFile();
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		Application a = RuntimeEnvironment.getApplication();
		// the app's own folder on the card (Android/data/<package>/files) is on the same volume
		for (File volume : new File[] { storage, a.getExternalFilesDir(null) })
			ShadowStatFs.registerStats(volume, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (storage.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId("490154203237518");
		shadowOf(a.getSystemService(ConnectivityManager.class)).clearAllNetworks();
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf(a).declareComponentUnbindable(new ComponentName("onyx.services", "onyx.services.ServerService"));
		return storage;
	}

	/** Launches the manifest's launcher activity: created, started and resumed. */
	private static ActivityController<NavBrowser> start() {
		Application a = RuntimeEnvironment.getApplication();
		Intent launch = a.getPackageManager().getLaunchIntentForPackage(a.getPackageName());
		return Robolectric.buildActivity(NavBrowser.class, launch).setup();
	}

	/** Closes the app as Android does when it ends the activity, with the windows it left open. */
	private static void stop(ActivityController<NavBrowser> app) throws Exception {
		app.pause().stop().destroy();
		WindowManagerGlobal.getInstance().closeAll(null, "NavBrowser", "Activity");
		run(500);
	}

	/** Keeps the main looper and the background threads running; the screen is drawn as frames. */
	private static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			screen();
			Thread.sleep(50);
		}
	}

	/**
	 * The screen as the window manager and the compositor put it together: each window at its
	 * place, a dialog centred over the dimmed screen, and in a window the surface of a
	 * SurfaceView (the 2D map's Painter, drawn by the program through Paintable.onPaint) under
	 * the views that are drawn after it.
	 */
	private static Bitmap screen() {
		DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		Bitmap screen = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (w.getVisibility() != View.VISIBLE || w.getWidth() == 0 || w.getHeight() == 0)
				continue;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			Rect at = new Rect();
			Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, w.getWidth(), w.getHeight(),
					new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, at);
			c.save();
			c.translate(at.left, at.top);
			w.draw(c);
			drawSurfaces(w, c);
			c.restore();
		}
		return screen;
	}

	private static void drawSurfaces(View v, Canvas c) {
		if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0)
			return;
		if (v instanceof SurfaceView && v instanceof Paintable) {
			int[] xy = new int[2];
			v.getLocationInWindow(xy);
			c.save();
			c.clipRect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
			c.save();
			c.translate(xy[0], xy[1]);
			((Paintable) v).onPaint(new Graphics(c, v.getWidth(), v.getHeight()));
			c.restore();
			for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
				ViewGroup parent = (ViewGroup) child.getParent();
				for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
					View above = parent.getChildAt(i);
					if (above.getVisibility() != View.VISIBLE)
						continue;
					above.getLocationInWindow(xy);
					c.save();
					c.translate(xy[0], xy[1]);
					above.draw(c);
					c.restore();
				}
			}
			c.restore();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				drawSurfaces(((ViewGroup) v).getChildAt(i), c);
		}
	}

	private static void saveScreen(File png) throws Exception {
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(png)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
