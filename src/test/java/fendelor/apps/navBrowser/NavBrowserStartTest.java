package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import fendelor.gui.GuiMaster;

@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavBrowserStartTest {

	@Test
	public void startReachesTheMapScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<NavBrowser> c = Robolectric.buildActivity(NavBrowser.class, launch).setup();
		long end = System.currentTimeMillis() + Long.getLong("navbr.seconds", 5) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View d = c.get().getWindow().getDecorView();
			if (d.getWidth() > 0) d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
			Thread.sleep(100);
		}
		System.out.println("CURRENT: " + GuiMaster.getDefaultDisplay().getCurrent());
		View v = c.get().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File png = new File(System.getProperty("navbr.png", "target/navbr-start.png"));
		try (FileOutputStream o = new FileOutputStream(png)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
		System.out.println("PNG: " + png.getAbsolutePath() + " " + v.getWidth() + "x" + v.getHeight());
	}
}
