/*
 * Tests that screens shown through Display in a running, otherwise empty MIDlet behave as the
 * program expects. Forms keep their choices, lists and alerts hand the picked command to a shared
 * listener, an alert with a timeout gives way to the next screen, a failed refresh clears its
 * ticker, and the splash canvas posts its start after it is first drawn. Before each test,
 * startMidlet builds a fresh host activity and makes its Display the GuiMaster default. Tests call
 * idle() after each action so that work posted to the main looper has run before they assert.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.io.J2meTestRunner;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.LogoCanvas;
import fendelor.track.graph.GraphOptions;
import fendelor.util.ExecutorId;
import onyx.microedition.lcdui.ItemPersistor;
import shared.onyx.uidatasource.IFillable;
import shared.onyx.uidatasource.UiDataSource;
import shared.onyx.util.VectorNS;

/**
 * Screens the program builds, shown through Display in a running MIDlet: they show their items
 * and hand the command the user picks to their listener.
 */
@RunWith(J2meTestRunner.class)
public class ScreensTest {

	/** The activity hosting the screens; the program's own start is not part of these tests. */
	public static class HostMidlet extends MIDlet {
		protected void createApp() {
		}

		protected void startApp() {
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean state) {
		}
	}

	private Display mDisplay;
	/**
	 * Last command handed to mListener, with mPickedOn holding the screen it came from; it stays
	 * null until a screen calls the listener, and each later command overwrites it, so tests check
	 * it right after the action they mean.
	 */
	private Command mPicked;
	private Displayable mPickedOn;

	private final CommandListener mListener = new CommandListener() {
		public void commandAction(Command c, Displayable d) {
			mPicked = c;
			mPickedOn = d;
		}
	};

	@Before
	public void startMidlet() {
		// a MIDlet that finds another one running ends both
		MIDlet.mContext = null;
		// setup() takes the activity through create, start and resume, so the MIDlet is running
		// before Display.getDisplay asks for it.
		MIDlet midlet = Robolectric.buildActivity(HostMidlet.class).setup().get();
		mDisplay = Display.getDisplay(midlet);
		// The AlertBox calls below are given no display, yet the tests read their screens back
		// from mDisplay through this default.
		GuiMaster.setDefaultDisplay(mDisplay);
	}

	/**
	 * Runs every task already due on the main looper without moving its clock; delayed work such
	 * as an alert timeout needs idleFor instead.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search, a parent before its children, returning the first view of the type; a
	 * null text matches any view, while a given text casts the match to TextView, so a text may
	 * only be passed with TextView types.
	 */
	static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void settingsFormShowsItsCheckBoxesAndBackStoresTheChoice() {
		GraphOptions options = new GraphOptions();
		mDisplay.setCurrent(options);
		idle();
		assertTrue(options.isShown());
		assertEquals(8, options.size());
		CheckBox speed = find(options.mGraphOptionSpeed.getView(), CheckBox.class, null);
		assertTrue(speed.isChecked());

		// Unchecking speed and then pressing the negative button must store the choice: a new
		// GraphOptions reads speed off and altitude still on.
		speed.performClick();
		options.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		assertFalse(options.isShown());
		GraphOptions again = new GraphOptions();
		assertFalse(again.mGraphOptionSpeed.isSelected());
		assertTrue(again.mGraphOptionAlt.isSelected());
	}

	@Test
	public void savedFormStateKeepsAnAtSignInAText() {
		TextField mail = new TextField("Mail", "me@example.org", 40, TextField.ANY);
		ChoiceGroup kind = new ChoiceGroup("Art", Choice.EXCLUSIVE, new String[] { "Bus", "Bahn" }, null);
		kind.setSelectedIndex(1, true);
		ItemPersistor.storeStateInProperty("mailForm", new Object[] { mail, kind });
		mail.setString("");
		kind.setSelectedIndex(0, true);

		assertTrue(ItemPersistor.loadStateFromProperty("mailForm", new Object[] { mail, kind }));

		assertEquals("me@example.org", mail.getString());
		assertEquals(1, kind.getSelectedIndex());
	}

	@Test
	public void listOfChoicesHandsThePickedRowToItsListener() {
		AlertBox.showList("Karten", new String[] { "Topo", "Luftbild" }, mListener, null);
		idle();
		ListLegacy list = (ListLegacy) mDisplay.getCurrent();
		assertTrue(list.isShown());
		ListView rows = (ListView) list.getContentView();
		assertEquals(2, rows.getCount());
		// The row is built straight from the adapter, so its text is checked without a measure or
		// layout pass.
		View row = rows.getAdapter().getView(1, null, rows);
		assertNotNull(find(row, TextView.class, "Luftbild"));

		// Position 1 goes through the list's item click handling, which hands SELECT_COMMAND with
		// the list and sets its selected index to 1.
		rows.performItemClick(row, 1, 1);

		assertSame(ListLegacy.SELECT_COMMAND, mPicked);
		assertSame(list, mPickedOn);
		assertEquals(1, list.getSelectedIndex());

		// the back button hands the list's own back command
		((AlertDialog) list.getView()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertSame(GuiMaster.BACK_CMD, mPicked);
	}

	@Test
	public void listShowsTheTitleSetAfterItIsBuilt() {
		AlertBox.showList("Karten", new String[] { "Topo", "Luftbild" }, mListener, null);
		idle();
		ListLegacy list = (ListLegacy) mDisplay.getCurrent();

		list.setTitle("Karten (2)");
		idle();

		assertEquals("Karten (2)", list.getTitle());
		assertNotNull(find(((AlertDialog) list.getView()).getWindow().getDecorView(), TextView.class, "Karten (2)"));
	}

	@Test
	public void rowAppendedOnAnotherThreadReachesTheListViewWithItsNotification() throws Exception {
		AlertBox.showList("Karten", new String[] { "Topo", "Luftbild" }, mListener, null);
		idle();
		final ListLegacy list = (ListLegacy) mDisplay.getCurrent();
		ListView rows = (ListView) list.getContentView();
		// The list gets a real size and layout first, so its row count of 2 is fixed before the
		// append.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 800);
		// A one-element array lets the Runnable hand back the index, and join() makes its write
		// visible to this thread.
		final int[] index = { -1 };
		Thread loader = new Thread(new Runnable() {
			public void run() {
				index[0] = list.append("Relief", null);
			}
		});
		loader.start();
		loader.join();

		// the caller has its row at once, the view keeps its rows until it is told
		assertEquals(2, index[0]);
		assertEquals("Relief", list.getString(index[0]));
		// A new height forces a fresh layout; with idle() that lets the list take the change the
		// append announced, after which it counts 3 rows.
		rows.layout(0, 0, 480, 801);
		idle();
		assertEquals(3, rows.getCount());
	}

	@Test
	public void alertShowsItsTextHandsTheCommandAndReturnsToThePreviousScreen() {
		Form previous = new Form("Karte");
		// Showing previous first gives the alert a screen to return to once a command is picked.
		mDisplay.setCurrent(previous);
		AlertBox.showWithCommands("Track", "Track speichern?", new Command[] { AlertBox.YES, AlertBox.NO }, mListener);
		idle();
		Alert alert = (Alert) mDisplay.getCurrent();
		assertTrue(alert.isShowing());
		assertFalse(previous.isShown());
		assertNotNull(find(alert.getWindow().getDecorView(), TextView.class, "Track speichern?"));

		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		assertSame(AlertBox.NO, mPicked);
		assertFalse(alert.isShowing());
		assertSame(previous, mDisplay.getCurrent());
		assertTrue(previous.isShown());
	}

	@Test
	public void alertEndsAfterItsTimeoutAndTheNextScreenFollows() {
		Form next = new Form("Karte");
		Alert alert = new Alert("ape@map", "Version 1.4.0", null, AlertType.CONFIRMATION);
		alert.setTimeout(1500);
		mDisplay.setCurrent(alert, next);
		idle();
		// 1400 ms is short of the 1500 ms timeout, so the alert stays; the next 200 ms reaches
		// 1600 ms, past it, and the alert yields to next as given in setCurrent(alert, next).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertTrue(alert.isShowing());
		assertSame(alert, mDisplay.getCurrent());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		assertFalse(alert.isShowing());
		assertSame(next, mDisplay.getCurrent());
		assertTrue(next.isShown());
	}

	@Test
	public void failedRefreshTakesTheLoadingTickerAway() {
		final List<Ticker> tickers = new ArrayList<Ticker>();
		new UiDataSource<String>() {
			public VectorNS<String> getData() throws Exception {
				throw new java.io.IOException("offline");
			}
		}.setExecutorId(ExecutorId.UI).refresh(new IFillable<String>() {
			public void fill(VectorNS<String> data) {
			}

			public void setTicker(Ticker ticker) {
				tickers.add(ticker);
			}
		});
		idle();

		// The refresh reports its loading ticker first, then null when getData throws, hence two
		// entries with the second null.
		assertEquals(2, tickers.size());
		assertNull(tickers.get(1));
	}

	@Test
	public void splashCanvasIsTheWholeScreenAndItsFirstPaintPostsTheStart() {
		final boolean[] invoked = { false };
		LogoCanvas logo = new LogoCanvas(null, "l_logo.png") {
			@Override
			public void postInvoke() {
				invoked[0] = true;
			}
		};
		mDisplay.setCurrent(logo);
		ViewGroup content = (ViewGroup) ((MIDlet) MIDlet.getContext()).findViewById(android.R.id.content);
		assertSame(logo, content.getChildAt(0));

		// Laying out at 480x800 and drawing into a bitmap of that size is the first paint; it must
		// only post the start, which runs after idle().
		logo.layout(0, 0, 480, 800);
		logo.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800,
				android.graphics.Bitmap.Config.ARGB_8888)));
		assertFalse(invoked[0]);
		idle();

		assertTrue(invoked[0]);
	}
}
