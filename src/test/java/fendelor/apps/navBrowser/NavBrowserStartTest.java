package fendelor.apps.navBrowser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.microedition.io.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.gui.GuiMaster;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class NavBrowserStartTest {

	@Test
	public void startReachesTheMapScreen() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Files.createTempDirectory("navbr"));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("490154203237518");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<NavBrowser> c = Robolectric.buildActivity(NavBrowser.class, launch).setup();
		long end = System.currentTimeMillis() + Long.getLong("navbr.seconds", 5) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			for (View d : WindowManagerGlobal.getInstance().getWindowViews())
				if (d.getWidth() > 0) d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
			Thread.sleep(100);
		}
		System.out.println("APPDIR: " + fendelor.apps.common.Application.getInstance().getDirectory("app"));
		System.out.println("CURRENT: " + GuiMaster.getDefaultDisplay().getCurrent());
		int i = 0;
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(b));
			File png = new File("/tmp/start_w" + (i++) + ".png");
			try (FileOutputStream o = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
			System.out.println("PNG: " + png.getAbsolutePath() + " " + v + " " + v.getLayoutParams());
		}
	}
}
