/*
 * Drives a Robolectric phone for end-to-end tests of NavBrowser. phone() prepares the device: a
 * storage card, telephony, no network, an unbindable companion service and known sound lengths.
 * start() launches the activity, and run() advances the main looper while background threads get
 * real time and the screen is composed. The user helpers find views, lists and forms through
 * WindowManagerGlobal's window list, where later windows are on top. A test calls phone() first,
 * then optionally companion() or serverDir(), then start(), and ends with stop().
 */
package fendelor.apps.navBrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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
import javax.microedition.location.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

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

		// Failures are expected here, since port 1 is closed, so nothing is done with them.
		public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
		}
	};

	/**
	 * The phone: the storage card, telephony with an IMEI, no network, and no companion services
	 * app (onyx.services).
	 */
	public File phone() throws Exception {
		// Drops the settings left by an earlier test before anything else reads them.
		newInstall();
		String dir = System.getProperty("navbr.storage");
		// The navbr.storage system property lets a run keep the card in a known folder; without it
		// every call gets a fresh temporary folder.
		File storage = dir != null ? new File(dir).getAbsoluteFile() : Files.createTempDirectory("navbr-storage").toFile();
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		Application a = RuntimeEnvironment.getApplication();
		// the app's own folder on the card (Android/data/<package>/files) is on the same volume
		for (File volume : new File[] { storage, a.getExternalFilesDir(null) })
			ShadowStatFs.registerStats(volume, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (storage.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		// The telephony feature and a fixed device id, so code that reads the IMEI gets a value.
		shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		shadowOf(a.getSystemService(TelephonyManager.class)).setDeviceId("490154203237518");
		// No networks and no active network: the app sees itself offline until wifi() is called.
		shadowOf(a.getSystemService(ConnectivityManager.class)).clearAllNetworks();
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Binding to onyx.services.ServerService fails as if the app were not installed;
		// companion() takes this back.
		shadowOf(a).declareComponentUnbindable(new ComponentName("onyx.services", "onyx.services.ServerService"));
		// the media player, Robolectric's, decodes nothing: it knows the sounds of the app's package
		// (told apart by their place in it) as media of 0.3 s
		DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
		for (String sound : a.getAssets().list("sounds"))
			try (AssetFileDescriptor d = a.getAssets().openFd("sounds/" + sound)) {
				// Registers every file under assets/sounds as media 300 ms long with no
				// preparation delay, so playback ends and completion listeners fire.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(d.getFileDescriptor(), d.getStartOffset(), d.getLength()),
						new ShadowMediaPlayer.MediaInfo(300, 0));
			}
		return storage;
	}

	/** Launches the manifest's launcher activity: created, started and resumed. */
	public static ActivityController<NavBrowser> start() {
		Application a = RuntimeEnvironment.getApplication();
		Intent launch = a.getPackageManager().getLaunchIntentForPackage(a.getPackageName());
		// setup() runs create, start, postCreate, resume and visible, so the returned controller
		// holds an activity with a laid-out window.
		return Robolectric.buildActivity(NavBrowser.class, launch).setup();
	}

	/** Closes the app as Android does when it ends the activity, with the windows it left open. */
	public static void stop(ActivityController<NavBrowser> app) throws Exception {
		app.pause().stop().destroy();
		// Removes the windows still registered for the activity, such as open dialogs, so that
		// screen() and the window searches of the next test do not see them.
		WindowManagerGlobal.getInstance().closeAll(null, "NavBrowser", "Activity");
		// Gives background threads and posted messages half a second to finish after the activity
		// ends.
		run(500);
	}

	/**
	 * Keeps the main looper and the background threads running; the screen is drawn as frames. The
	 * looper gets at least millis / 2 on a busy machine too, as it does on an idle one.
	 */
	public static void run(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// The loop runs at least millis / 100 times and also until the wall clock passes the end.
		// Each pass advances the looper by 50 ms and sleeps 50 ms. For run(500) that is at least 5
		// passes, or 250 ms of looper time on a slow machine, and about 10 passes, or 500 ms, on
		// an idle one.
		for (int i = 0; i < millis / 100 || System.currentTimeMillis() < end; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Composing the screen each pass also runs the Paintable drawing code as a real frame
			// would.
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
			// Windows that are hidden or not laid out yet are skipped, because a size of 0 cannot
			// be placed with Gravity.
			if (w.getVisibility() != View.VISIBLE || w.getWidth() == 0 || w.getHeight() == 0)
				continue;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
			// A dimming window darkens everything drawn before it; for example, a dimAmount of 0.6
			// gives black at alpha 153.
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
			Rect at = new Rect();
			// A gravity of 0 counts as top left. Gravity.apply places the window's size inside the
			// screen, offset by lp.x and lp.y, and writes the result into at.
			Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, w.getWidth(), w.getHeight(),
					new Rect(0, 0, screen.getWidth(), screen.getHeight()), lp.x, lp.y, at);
			c.save();
			c.translate(at.left, at.top);
			w.draw(c);
			// Runs after w.draw because a SurfaceView's content is not part of View.draw;
			// drawSurfaces paints it and then redraws the views that belong above it.
			drawSurfaces(w, c);
			c.restore();
		}
		return screen;
	}

	/**
	 * Walks the window's view tree depth first and stops at a Paintable SurfaceView; the canvas is
	 * already translated to the window's origin.
	 */
	private static void drawSurfaces(View v, Canvas c) {
		if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0)
			return;
		if (v instanceof SurfaceView && v instanceof Paintable) {
			int[] xy = new int[2];
			v.getLocationInWindow(xy);
			c.save();
			// Window coordinates from getLocationInWindow confine the painting to the surface's
			// own rectangle.
			c.clipRect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
			c.save();
			c.translate(xy[0], xy[1]);
			((Paintable) v).onPaint(new Graphics(c, v.getWidth(), v.getHeight()));
			c.restore();
			// For each ancestor, the siblings after the current child were drawn later, so they
			// are drawn again over the freshly painted surface; this keeps buttons over the map
			// visible.
			for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
				ViewGroup parent = (ViewGroup) child.getParent();
				for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
					View above = parent.getChildAt(i);
					if (above.getVisibility() != View.VISIBLE)
						continue;
					// xy is reused for each view above, which is safe because the surface's own
					// position is no longer needed after the clip and the paint.
					above.getLocationInWindow(xy);
					c.save();
					c.translate(xy[0], xy[1]);
					above.draw(c);
					c.restore();
				}
			}
			// Removes the clip set for the surface, so the next surface in the window starts from
			// the window's full canvas.
			c.restore();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				drawSurfaces(((ViewGroup) v).getChildAt(i), c);
		}
	}

	public static void saveScreen(File png) throws Exception {
		// Creates missing parent folders first; getAbsoluteFile makes a bare file name work too,
		// since its parent is then the working directory.
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the result.
			screen().compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** A connected Wi-Fi network: the program may go online (see navbr.server for where it gets). */
	public static void wifi() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A connected Wi-Fi network that is both available and the active network, so connectivity
		// checks in the app report it as online.
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/**
	 * The start option navbr.serverdir=DIR: stubs/servers/LocalServer serves the files of DIR as
	 * the program's servers, navbr.server points the program there, and the phone gets a Wi-Fi
	 * network. Without the option, null.
	 */
	public static servers.LocalServer serverDir() throws IOException {
		String dir = System.getProperty("navbr.serverdir");
		if (dir == null)
			return null;
		servers.LocalServer server = new servers.LocalServer(new File(dir).getAbsoluteFile());
		// Tells the program to use the local server's address for its server requests; the
		// property must be set before the code that reads navbr.server runs.
		System.setProperty("navbr.server", server.getAddress());
		wifi();
		return server;
	}

	/**
	 * A finger on the screen of the activity's window at x, y (pixels): MotionEvent.ACTION_DOWN,
	 * ACTION_MOVE or ACTION_UP, as the touch screen reports it.
	 */
	public static void touch(android.app.Activity a, int action, int x, int y) {
		long now = android.os.SystemClock.uptimeMillis();
		// Uses the same down and event time with meta state 0. The event goes to the decor view,
		// which routes it as the window would, and is recycled afterwards.
		android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
		a.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * The user taps the row with this text in a list (a dialog, a menu tab, a widget): the list's
	 * select command goes to its listener, as a tap on the row does.
	 */
	public static void pick(javax.microedition.lcdui.ListLegacy list, String row) {
		android.widget.ListView lv = (android.widget.ListView) list.getContentView();
		int i = rowOf(list, row);
		// A throwaway View stands in for the row's view; the listener gets the position and the
		// adapter's id.
		lv.performItemClick(new View(lv.getContext()), i, lv.getItemIdAtPosition(i));
	}

	/** The user holds the row with this text and picks the command in the row's menu. */
	public static void pick(javax.microedition.lcdui.ListLegacy list, String row, javax.microedition.lcdui.Command command) {
		android.widget.ListView lv = (android.widget.ListView) list.getContentView();
		int i = rowOf(list, row);
		// The long click makes the list open the row's menu; the menu item, titled with the
		// command, then runs the command for that row.
		lv.getOnItemLongClickListener().onItemLongClick(lv, new View(lv.getContext()), i, lv.getItemIdAtPosition(i));
		list.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem().setTitle(command));
	}

	private static int rowOf(javax.microedition.lcdui.ListLegacy list, String row) {
		// The first row with exactly this text wins, so among duplicate texts the upper row is
		// picked.
		for (int i = 0; i < list.size(); i++)
			if (row.equals(list.getString(i)))
				return i;
		throw new AssertionError("no row \"" + row + "\" in " + list.getTitle());
	}

	/** The list that the screen shows on top (a dialog or an overlay over the map), or null. */
	public static javax.microedition.lcdui.ListLegacy shownList() throws Exception {
		javax.microedition.lcdui.ListLegacy[] shown = new javax.microedition.lcdui.ListLegacy[1];
		// Every visible window is searched and a later find overwrites an earlier one, so the
		// topmost window's list is returned; if no list is shown, the result is null.
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			if (w.getVisibility() == View.VISIBLE)
				findList(w, shown);
		return shown[0];
	}

	private static void findList(View v, javax.microedition.lcdui.ListLegacy[] shown) throws Exception {
		if (v.getVisibility() != View.VISIBLE)
			return;
		// ListLegacy's list view is a non-static inner class. Its this$0 field holds the enclosing
		// ListLegacy, which is read by reflection because the view has no public way back to it.
		if (v instanceof android.widget.ListView && v.getClass().getEnclosingClass() == javax.microedition.lcdui.ListLegacy.class) {
			java.lang.reflect.Field outer = v.getClass().getDeclaredField("this$0");
			outer.setAccessible(true);
			shown[0] = (javax.microedition.lcdui.ListLegacy) outer.get(v);
		} else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				findList(((ViewGroup) v).getChildAt(i), shown);
	}

	/**
	 * The user taps the menu button at the bottom left of the map screen and then the menu's tab
	 * of this number (0 MENU, 1 SUCHE, 2 SPEICHERN, 3 TRACK, 4 WP, 5 NMS); the tab's list.
	 */
	public static javax.microedition.lcdui.ListLegacy menu(android.app.Activity a, int tab) throws Exception {
		DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// At xhdpi on a 640 dp high screen (1280 px) this is a tap at 60, 1260, where the menu
		// button sits at the bottom left.
		touch(a, android.view.MotionEvent.ACTION_DOWN, 60, m.heightPixels - 20);
		touch(a, android.view.MotionEvent.ACTION_UP, 60, m.heightPixels - 20);
		run(300);
		javax.microedition.lcdui.ListLegacy[] list = new javax.microedition.lcdui.ListLegacy[1];
		// If the tab's page holds no list, null is returned.
		findList(tab(tab), list);
		return list[0];
	}

	/** The user taps the tab of this number on the tabs shown on top (a menu); its page. */
	public static View tab(int tab) throws Exception {
		View tabs = null;
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			// The last shown tab host in window order wins, so the topmost menu is used.
			View t = w.findViewById(R.id.tabcontroller_tabhost);
			if (t != null && t.isShown())
				tabs = t;
		}
		// Robolectric's TabHost keeps the tabs without drawing their buttons: the tab is picked as
		// a tap on its button picks it
		((android.widget.TabHost) tabs).setCurrentTab(tab);
		// The tab change posts work to the looper; the page is read only after it has run.
		run(200);
		return ((android.widget.TabHost) tabs).getCurrentView();
	}

	/**
	 * A first start shows the map list over the map: the user closes it with Back, and the app is
	 * ready (the menu entries are registered as app commands).
	 */
	public static void closeMapList() throws Exception {
		fendelor.map.MapManagementDialog list = current(fendelor.map.MapManagementDialog.class);
		// Sends Back to the dialog's own command handler as the key would; current() first waits
		// up to 10 s for the dialog to appear.
		list.commandAction(fendelor.gui.GuiMaster.BACK_CMD, list);
		run(300);
	}

	/** Keeps the phone running until the screen shows a displayable of this type (at most 10 s): that one. */
	public static <T> T current(Class<T> type) throws Exception {
		// Checks up to 100 times with run(100) in between, which takes at least 10 s of wall time
		// in all; the display may still be null early in the start.
		for (int i = 0; i < 100; i++) {
			fendelor.gui.DisplayWrapper display = fendelor.gui.GuiMaster.getDefaultDisplay();
			if (display != null && type.isInstance(display.getCurrent()))
				return type.cast(display.getCurrent());
			run(100);
		}
		throw new AssertionError("the screen shows no " + type.getSimpleName());
	}

	/** The user runs the command of this help entry, as its menu entry or hot button does. */
	public static void command(fendelor.apps.common.HelpInfo entry) throws Exception {
		// Commands are matched by help id, not by name or position; the first match runs, with
		// itself as the argument.
		for (fendelor.apps.common.IAppCommand c : fendelor.apps.common.Application.getInstance().getAppCommandManager().getAllAppCommands())
			if (c.getHelpInfo().getId() == entry.getId()) {
				c.execute(c);
				return;
			}
		throw new AssertionError("no command " + entry.getName());
	}

	/** The user opens the options of the list and picks the command with this label. */
	public static void option(javax.microedition.lcdui.ListLegacy list, String label) {
		// Only commands of type SCREEN are searched, the ones that appear in the options menu.
		for (javax.microedition.lcdui.Command c : list.getCommandsOfType(javax.microedition.lcdui.Command.SCREEN))
			if (label.equals(c.getLabel())) {
				list.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem().setTitle(c));
				return;
			}
		throw new AssertionError("no option \"" + label + "\" in " + list.getTitle());
	}

	/** The user taps the view (a button, a check box) that shows this text, in the topmost window that has one. */
	public static void tap(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// Searches from the last window to the first, so the topmost window that has this text
		// gets the click.
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = withText(windows.get(i), text);
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("nothing shows \"" + text + "\"");
	}

	/** True if a window shows a view with this text. */
	public static boolean shows(String text) {
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			if (withText(w, text) != null)
				return true;
		return false;
	}

	/** Keeps the phone running until a window shows a view with this text (at most 10 s). */
	public static void await(String text) throws Exception {
		// Polls up to 100 times, then checks once more, so text that appears during the last run
		// still passes.
		for (int i = 0; i < 100 && !shows(text); i++)
			run(100);
		if (!shows(text))
			throw new AssertionError("nothing shows \"" + text + "\"");
	}

	/** The user types text into the text field of the topmost window that shows one. */
	public static void type(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			// Takes the first shown EditText in the topmost window that has one; setText replaces
			// any earlier text and does not simulate key events.
			android.widget.EditText field = textField(windows.get(i));
			if (field != null) {
				field.setText(text);
				return;
			}
		}
		throw new AssertionError("no text field");
	}

	private static android.widget.EditText textField(View v) {
		// isShown requires the view and all its ancestors to be visible and attached, so fields in
		// hidden pages are skipped.
		if (v instanceof android.widget.EditText && v.isShown())
			return (android.widget.EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			android.widget.EditText found = textField(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** The shown view with this text under v, or null. */
	public static View withText(View v, String text) {
		// The match is on the exact full text, case included, and the view must be shown.
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isShown())
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * The user picks the command with this label on a form (its button or its options menu): the
	 * command goes to the form's listener.
	 */
	public static void press(javax.microedition.lcdui.FormLegacy form, String label) throws Exception {
		// The form's commands and listener are private fields, read by reflection. The command
		// then goes directly to the listener with the form as the displayable, as a button or menu
		// item would send it.
		java.lang.reflect.Field commands = javax.microedition.lcdui.FormLegacy.class.getDeclaredField("mCommands");
		java.lang.reflect.Field listener = javax.microedition.lcdui.FormLegacy.class.getDeclaredField("mCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		for (javax.microedition.lcdui.Command c : (List<javax.microedition.lcdui.Command>) commands.get(form))
			if (label.equals(c.getLabel())) {
				((javax.microedition.lcdui.CommandListener) listener.get(form)).commandAction(c, form);
				return;
			}
		throw new AssertionError("no command \"" + label + "\" on " + form.getTitle());
	}

	/**
	 * The companion services app (package onyx.services, built from onyx.services.ServerService and
	 * SMSReceiver) installed on the phone: the app's ClientService binds its ServerService. Before
	 * start().
	 */
	public static onyx.services.ServerService companion() throws Exception {
		ComponentName name = new ComponentName("onyx.services", "onyx.services.ServerService");
		Object instrumentation = org.robolectric.shadow.api.Shadow.extract(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
		// phone() put ServerService in Robolectric's list of components that cannot be bound.
		// Removing it from that list lets ClientService's bindService succeed.
		java.lang.reflect.Field unbindable = instrumentation.getClass().getDeclaredField("unbindableComponents");
		unbindable.setAccessible(true);
		((List<?>) unbindable.get(instrumentation)).remove(name);
		// The service is created but never started; its binder from onBind is what the app's bind
		// call receives.
		onyx.services.ServerService service = Robolectric.buildService(onyx.services.ServerService.class).create().get();
		// Must run before start(), so that ClientService's bind during the activity's start
		// already finds this binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
		return service;
	}

	/**
	 * A newly installed app in a test method after others: the settings that the process keeps
	 * (PropertyManagerMe, with the storage root and maps_hash of the tests before) are dropped,
	 * as a new process has none. Before start().
	 */
	public static void newInstall() throws Exception {
		java.lang.reflect.Field settings = fendelor.util.PropertyManagerMe.class.getDeclaredField("mInstance");
		settings.setAccessible(true);
		// Clears PropertyManagerMe's static mInstance, so the next access no longer finds the
		// settings object of an earlier test.
		settings.set(null, null);
	}

	/** The user taps the button with this text on the screen (a form's button item, a dialog's button). */
	public static void tapButton(String text) throws Exception {
		android.widget.Button[] found = new android.widget.Button[1];
		// Only windows that are visible are searched, and the last matching Button in window and
		// tree order wins.
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			if (w.getVisibility() == View.VISIBLE)
				findButton(w, text, found);
		if (found[0] == null)
			throw new AssertionError("no button \"" + text + "\"");
		found[0].performClick();
		// Gives the click's effects, such as a dialog closing, 300 ms to take place.
		run(300);
	}

	private static void findButton(View v, String text, android.widget.Button[] found) {
		if (v instanceof android.widget.Button && text.equals(((android.widget.Button) v).getText().toString()))
			found[0] = (android.widget.Button) v;
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				findButton(((ViewGroup) v).getChildAt(i), text, found);
	}

	/** The texts the screen shows (of all text views), each followed by '|'. */
	public static String shownText() {
		StringBuilder b = new StringBuilder();
		for (View w : WindowManagerGlobal.getInstance().getWindowViews())
			shownText(w, b);
		return b.toString();
	}

	private static void shownText(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Text views are collected in tree order; a screen with two buttons might give
		// "OK|Cancel|". Views inside a hidden parent are left out.
		if (v instanceof android.widget.TextView)
			b.append(((android.widget.TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				shownText(((ViewGroup) v).getChildAt(i), b);
	}

	/**
	 * A small UTM map on the storage card, navbr/maps/Test: 512 x 512 pixels of 2 m around the CN
	 * Tower, Toronto (43.6426, -79.3871), without tiles. The first start lists it as "Test".
	 */
	public static void testMap(File storage) throws IOException {
		// The map's folder name Test is also its name, which the map list shows on the first
		// start.
		cnTowerMap(new File(storage, "navbr/maps/Test"), "Test");
	}

	/**
	 * The atlas "Toronto" in dir (on the card navbr/maps/toronto) of one map, toronto_0, the map of
	 * testMap; the folder of that map is returned, for its tiles.
	 */
	public static File torontoAtlas(File dir) throws IOException {
		// The atlas lists one map, toronto_0, of type 1:1, and gives it the nickname Toronto,
		// which the map list shows.
		File map = new File(dir, "toronto_0");
		cnTowerMap(map, "toronto_0");
		// The atlas file and the map files are written in ISO-8859-1, with one key=value pair per
		// line.
		Files.write(new File(dir, "atlas.mf").toPath(), "Version=8\nMapNickName=Toronto\nmapName0=toronto_0\nmapType0=1:1\n".getBytes("ISO-8859-1"));
		return map;
	}

	/** The map.mf of a map of 512 x 512 pixels of 2 m around the CN Tower, in the folder map. */
	private static void cnTowerMap(File map, String name) throws IOException {
		map.mkdirs();
		// the pixels 0,0 512,0 512,512 at the UTM points 629500/4834000, 630524/4834000 and
		// 630524/4832976 (zone 17), written out: a fendelor.location.Coordinate made before the app
		// starts (TransversalMercatorProjection.utm2ll makes one) fixes Coordinate.useLocApi for
		// the whole test JVM before the app chose its GPS, and every later GPS fix reads 0,0
		Files.write(new File(map, "map.mf").toPath(), ("Version=8\nMapName=" + name + "\nMapNickName=" + name + "\nProjection=UTM\nMapWidth=512\n"
				+ "MapHeight=512\nTiledWidth=256\nTiledHeight=256\nTiledColumns=2\nTiledRows=2\nTiledDelimiter=0\n"
				+ "RefSection0=0,0,43.64772199332626,-79.39424606723325,512,0,43.64754295770603,-79.38155380397193,"
				+ "512,512,43.63832646973983,-79.3818012688278\n").getBytes("ISO-8859-1"));
	}

	/**
	 * Android runs the location service that the app started; the test ends it through the
	 * controller.
	 */
	public static ServiceController<LocationService> runLocationService() throws Exception {
		Application a = RuntimeEnvironment.getApplication();
		// Takes started-service intents in order until one for LocationService is found; the
		// intents before it are used up and lost to later calls.
		for (Intent i; (i = shadowOf(a).getNextStartedService()) != null;)
			if (i.getComponent() != null && LocationService.class.getName().equals(i.getComponent().getClassName())) {
				// Robolectric records started services but does not run them, so the test creates
				// the service itself and delivers the app's intent with start id 1.
				ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, i).create().startCommand(0, 1);
				run(300);
				return service;
			}
		throw new AssertionError("the location service was not started");
	}

	/**
	 * A second later the phone's GPS has a fix at lat, lon, alt, 5 m accurate, from satellites
	 * (below 0: without a satellite count).
	 */
	public static void gpsFix(double lat, double lon, double alt, int satellites) {
		// Advances the main looper by one second of its clock before the fix, so that the fix
		// arrives a second after the previous events.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setAltitude(alt);
		fix.setAccuracy(5);
		// The fix time comes from the wall clock and the elapsed time from Robolectric's
		// SystemClock, so age checks in the app see a fresh fix.
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		android.os.Bundle extras = new android.os.Bundle();
		// The satellite count is put into the extras under "satellites" only when it is 0 or more;
		// a negative count leaves the key out.
		if (satellites >= 0)
			extras.putInt("satellites", satellites);
		fix.setExtras(extras);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class)).simulateLocation(fix);
	}
}
