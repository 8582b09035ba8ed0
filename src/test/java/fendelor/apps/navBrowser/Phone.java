package fendelor.apps.navBrowser;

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

import javax.microedition.lcdui.Graphics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import fendelor.gui.Paintable;

/**
 * The phone that Robolectric plays for the program, and the user's hands on it: the storage card,
 * telephony, no network, no companion services app; starting and closing the launcher activity,
 * running the main looper with the background threads, and the screen as the compositor shows it.
 * Tests that run a job from the start use it beside NavBrowserStartTest.
 */
public class Phone {

	/** The hosts other than this one that the program tried to reach. */
	public final List<URI> mHostsAsked = new Vector<URI>();

	/** A connection to another host than this one is noted and sent to a closed local port. */
	public final ProxySelector mNoOtherHost = new ProxySelector() {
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
	public File phone() throws Exception {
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
	public static ActivityController<NavBrowser> start() {
		Application a = RuntimeEnvironment.getApplication();
		Intent launch = a.getPackageManager().getLaunchIntentForPackage(a.getPackageName());
		return Robolectric.buildActivity(NavBrowser.class, launch).setup();
	}

	/** Closes the app as Android does when it ends the activity, with the windows it left open. */
	public static void stop(ActivityController<NavBrowser> app) throws Exception {
		app.pause().stop().destroy();
		WindowManagerGlobal.getInstance().closeAll(null, "NavBrowser", "Activity");
		run(500);
	}

	/** Keeps the main looper and the background threads running; the screen is drawn as frames. */
	public static void run(long millis) throws Exception {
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
	public static Bitmap screen() {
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

	public static void saveScreen(File png) throws Exception {
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(png)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
