/*
 * Checks lcdui items and canvases inside a running host activity: choice groups, text fields,
 * canvas keys, canvas commands and pointer events. Item listeners append to mChanged, so a test
 * can read who reported and how often. RecordingCanvas writes each key, pointer and size callback
 * into its events list as a string. The Display comes from ScreensTest's HostMidlet, built fresh
 * before each test.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;

import javax.microedition.io.J2meTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.android.internal.view.menu.ContextMenuBuilder;

/**
 * The rules the screens rest on: choice selection, text constraints, canvas keys, commands and
 * pointer events.
 */
@RunWith(J2meTestRunner.class)
public class ItemRulesTest {

	private Display mDisplay;
	/**
	 * Filled by mStateListener in call order; tests clear it before the step whose report they
	 * check.
	 */
	private final ArrayList<Item> mChanged = new ArrayList<Item>();
	private final ItemStateListener mStateListener = new ItemStateListener() {
		public void itemStateChanged(Item item) {
			mChanged.add(item);
		}
	};

	/** A canvas that records what reaches it. */
	static class RecordingCanvas extends Canvas {
		final ArrayList<String> events = new ArrayList<String>();

		protected void paint(Graphics g) {
		}

		protected void keyPressed(int keyCode) {
			// Records the MIDP key code together with the game action the canvas maps it to, so
			// one string checks both mappings.
			events.add("key " + keyCode + " action " + getGameAction(keyCode));
		}

		protected void pointerPressed(int x, int y) {
			events.add("pressed " + x + "," + y);
		}

		protected void pointerReleased(int x, int y) {
			events.add("released " + x + "," + y);
		}

		public void sizeChanged(int w, int h) {
			events.add("size");
		}
	}

	@Before
	public void startMidlet() {
		// Cleared first, as in ScreensTest, so the new host is not taken for a second running
		// MIDlet.
		javax.microedition.midlet.MIDlet.mContext = null;
		mDisplay = Display.getDisplay(Robolectric.buildActivity(ScreensTest.HostMidlet.class).setup().get());
	}

	@Test
	public void exclusiveChoiceKeepsOneSelectionAndReportsTheGroup() {
		ChoiceGroup scale = new ChoiceGroup("Maßstab", Choice.EXCLUSIVE, new String[] { "1:25000", "1:50000" }, null);
		scale.setItemStateListener(mStateListener);
		scale.setSelectedIndex(0, true);
		// Drops whatever the programmatic selection reported, so only the click below is counted.
		mChanged.clear();

		// Clicking the second radio button must move the single selection and report the group
		// itself, not the button.
		ScreensTest.find(scale.getView(), RadioButton.class, "1:50000").performClick();

		assertEquals(1, scale.getSelectedIndex());
		assertFalse(scale.isSelected(0));
		assertSame(scale, mChanged.get(0));
	}

	@Test
	public void multipleChoiceKeepsFlagsAndPopupShowsTheSelection() {
		ChoiceGroup options = new ChoiceGroup("", Choice.MULTIPLE, new String[] { "a", "b", "c" }, null);
		options.setSelectedFlags(new boolean[] { true, false, true });
		boolean[] flags = new boolean[3];
		assertEquals(3, options.getSelectedFlags(flags));
		assertArrayEquals(new boolean[] { true, false, true }, flags);

		ChoiceGroup popup = new ChoiceGroup("Farbe", Choice.POPUP, new String[] { "rot", "grün" }, null);
		popup.setSelectedIndex(1, true);
		assertEquals(1, popup.getSelectedIndex());
		assertEquals("grün", popup.getString(1));
	}

	@Test
	public void choiceItemsWithInfoTextKeepTheirIndexes() {
		ChoiceGroup zoom = new ChoiceGroup("", Choice.MULTIPLE);
		assertEquals(0, zoom.append("Stufe 1", "12 MB", null));
		assertEquals(1, zoom.append("Stufe 2", "40 MB", null));
		zoom.setSelectedIndex(1, true);
		assertEquals(2, zoom.size());
		assertEquals(1, zoom.getSelectedIndex());
		// Deleting entry 0 shifts the rest down: the former index 1 keeps its text and its
		// selection at index 0.
		zoom.delete(0);
		assertEquals("Stufe 2", zoom.getString(0));
		assertTrue(zoom.isSelected(0));
	}

	@Test
	public void textFieldTakesItsConstraintsCutsToMaxSizeAndReportsOnlyUserEdits() {
		TextField number = new TextField("Nr.", "", 5, TextField.PHONENUMBER);
		number.setItemStateListener(mStateListener);
		EditText edit = number.getContentView();
		assertEquals(InputType.TYPE_CLASS_PHONE, edit.getInputType());

		number.setString("0123456789");
		// setString cuts the text to the maximum size of 5 and does not call the listener.
		assertEquals("01234", number.getString());
		assertTrue(mChanged.isEmpty());

		// Only an edit in the EditText counts as a user change and reaches the listener.
		edit.getText().delete(4, 5);
		assertSame(number, mChanged.get(0));

		TextField any = new TextField("Name", "x", 10, TextField.ANY);
		// ANY gives a multi-line text input.
		assertTrue((any.getContentView().getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
	}

	@Test
	public void canvasGetsKeysAsMidpCodesAndTheMenuKeyOpensItsCommands() {
		RecordingCanvas canvas = new RecordingCanvas();
		canvas.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		canvas.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
		canvas.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The centre key becomes code -5 with game action 8 (FIRE), key 2 becomes 50 ('2') with
		// action 1 (UP), and the menu key becomes -6 with no action.
		assertEquals("key -5 action 8", canvas.events.get(0));
		assertEquals("key 50 action 1", canvas.events.get(1));
		assertEquals("key -6 action 0", canvas.events.get(2));

		final Command[] picked = new Command[1];
		Command ok = new Command("OK", Command.OK, 2);
		Command back = new Command("Zurück", Command.BACK, 1);
		canvas.addCommand(ok);
		canvas.addCommand(back);
		canvas.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				picked[0] = c;
			}
		});
		ContextMenuBuilder menu = new ContextMenuBuilder(canvas.getContext());
		// The context menu lists the canvas's commands; each item's title is the Command object
		// itself, with back first.
		canvas.onCreateContextMenu(menu, canvas, null);
		assertEquals(2, menu.size());
		assertSame(back, menu.getItem(0).getTitle());
		menu.performItemAction(menu.getItem(1), 0);
		assertSame(ok, picked[0]);
		// Picking a menu item goes only to the command listener; no key event is added.
		assertEquals(3, canvas.events.size());
	}

	@Test
	public void framedCanvasGetsItsSizeAndPointerEventsThroughTheDisplay() {
		RecordingCanvas canvas = new RecordingCanvas();
		mDisplay.setCurrent(canvas);
		// Runs the posted work so the canvas sits in the display's layout before it is measured.
		shadowOf(Looper.getMainLooper()).idle();
		DisplayLayout layout = (DisplayLayout) mDisplay.mCV;
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
		// Laying out at 480 x 800 must call sizeChanged.
		assertTrue(canvas.events.contains("size"));
		canvas.events.clear();

		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, 300, 0));

		// The touch coordinates reach the canvas unchanged.
		assertEquals("pressed 200,300", canvas.events.get(0));
		assertEquals("released 200,300", canvas.events.get(1));
	}
}
