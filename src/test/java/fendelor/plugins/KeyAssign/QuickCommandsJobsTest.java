/*
 * Opens the quick-command settings from the properties viewer on a fresh install. It then moves
 * the history command's hot button from Hidden to the first choice in its combo box. The choice
 * must take effect at once, be written to "prop.hotbuttonstate" as "id=index", and be restored on
 * the next start. visibility finds the combo box that belongs to a command's name, and history
 * finds the command by its help id.
 */
package fendelor.plugins.KeyAssign;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Spinner;

import java.net.ProxySelector;
import java.util.List;

import javax.microedition.io.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fendelor.apps.common.AppCommandView;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.apps.navBrowser.NavBrowser;
import fendelor.apps.navBrowser.Phone;
import fendelor.gui.LayerCanvas;
import fendelor.gui.PropertyViewerMe;
import fendelor.lang.StringTable;
import fendelor.util.PropertyManagerMe;

/**
 * Quick commands: Einstellungen, option "Schnell-Befehle" lists the app commands by
 * group, each with where its hot button shows; a change is kept and shown on the map screen.
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = { "fendelor.map.MapLayerVTM" })
public class QuickCommandsJobsTest {
	private final Phone mPhone = new Phone();

	/** The combo box of the command with this name, in the topmost window. */
	private static Spinner visibility(String command) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View v = Phone.withText(windows.get(windows.size() - 1), command);
		for (; v != null; v = (View) v.getParent()) {
			Spinner s = spinner(v);
			if (s != null)
				return s;
		}
		throw new AssertionError("no combo box for " + command);
	}

	// A depth-first search that returns the first Spinner found, or null when the subtree has
	// none.
	private static Spinner spinner(View v) {
		if (v instanceof Spinner)
			return (Spinner) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Spinner s = spinner(((ViewGroup) v).getChildAt(i));
			if (s != null)
				return s;
		}
		return null;
	}

	// The command is matched by help id rather than by name.
	private static IAppCommand history() {
		for (IAppCommand c : Application.getInstance().getAppCommandManager().getAllAppCommands())
			if (c.getHelpInfo().getId() == HelpInfo.HelpSearch_History.getId())
				return c;
		throw new AssertionError("no history command");
	}

	@Test
	public void aHotButtonIsPlacedAndKept() throws Exception {
		Phone.newInstall();
		mPhone.phone();
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(mPhone.mNoOtherHost);
		try {
			ActivityController<NavBrowser> app = Phone.start();
			Phone.closeMapList();
			// On a fresh install the history command has no hot button.
			assertSame(AppCommandVisibility.Hidden, history().getVisibility());
			Phone.command(HelpInfo.HelpDefault_Properties);
			Phone.option(Phone.current(PropertyViewerMe.class), StringTable.mAppCmdsTitle);
			Phone.current(AppCommandView.class);
			assertTrue(Phone.shows(HelpInfo.HelpSearch.getName()));

			// Choice 1 is expected to mean BottomLeft and to be stored as "<id>=1".
			visibility(HelpInfo.HelpSearch_History.getName()).setSelection(1);
			Phone.run(300);
			assertSame(AppCommandVisibility.BottomLeft, history().getVisibility());
			assertTrue(PropertyManagerMe.getInstance().getProperty("prop.hotbuttonstate").contains(HelpInfo.HelpSearch_History.getId() + "=1"));

			Phone.tap(StringTable.mBack);
			Phone.current(LayerCanvas.class);
			// Stopping the app and starting it again makes the next start read the stored
			// property.
			Phone.stop(app);

			// the next start puts the hot button where it was
			app = Phone.start();
			Phone.current(LayerCanvas.class);
			Phone.run(500);
			assertSame(AppCommandVisibility.BottomLeft, history().getVisibility());
			Phone.stop(app);
		} finally {
			// The old selector is restored even when an assertion fails.
			ProxySelector.setDefault(proxies);
		}
	}
}
