/*
 * An AlertDialog that also acts as a Displayable. The constructor builds an image and text in a
 * vertical layout under a multi-line custom title. show turns the stored commands into dialog
 * buttons just before displaying. A main-looper Handler ends the alert on timeout by dismissing
 * it, and the dismiss listener cancels any pending timeout and hands the display on to mNext. Most
 * other Displayable methods forward to the dialog's own show and dismiss.
 */
package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.IWidget;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.lang.StringTable;
import shared.onyx.util.VectorNS;

/**
 * A message with title, text, image and type, shown as a dialog. Its commands are its buttons
 * (ordered by priority: a back, cancel or exit command on the negative button, the others on the
 * positive and neutral ones); without commands it has an OK button. It ends when a button is
 * pressed, when it is cancelled or when its timeout runs out; if it is then still the display's
 * current screen, the screen it was shown before (Display#setCurrent(Alert, Displayable)) becomes
 * current.
 */
public class Alert extends AlertDialog implements Displayable {

	/**
	 * The only value of zero or below that setTimeout accepts; it means no timeout is scheduled.
	 */
	public static final int FOREVER = -2;

	/**
	 * Kept apart from the title view so getTitle returns the string exactly as it was set.
	 */
	private String mTitleTxt;
	/** The title, in as many lines as it needs (Android's own title stops after two). */
	private FormLegacy.Title mTitle;
	private Image mImage;
	private AlertType mType;
	/**
	 * An alert without setTimeout stays until a button is pressed or it is cancelled.
	 */
	private int mTimeout = FOREVER;
	/**
	 * In the order added, without duplicates; show reads it each time it runs.
	 */
	private Vector<Command> mCommands = new Vector<Command>();
	private CommandListener mCommandListener;
	private Ticker mTicker;
	private VisualisationMode mVisualisationMode;
	private LinearLayout mContent;
	private ImageView mImageView;
	private TextView mTextView;
	/**
	 * Bound to the main looper, so the timeout's dismiss always runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The screen that follows the alert.
	 */
	Displayable mNext;

	/**
	 * Dismissing here goes through the dismiss listener, so a timeout also moves the display on to
	 * mNext.
	 */
	private Runnable mTimeoutRunnable = new Runnable() {
		public void run() {
			dismiss();
		}
	};

	public Alert(String title) {
		this(title, null, null, null);
	}

	public Alert(String title, String alertText, Image alertImage, AlertType alertType) {
		super(MIDlet.getContext());
		mTitleTxt = title;
		mType = alertType;
		// Must be built before the next line, because this class's setTitle(String) writes into
		// mTitle.
		mTitle = new FormLegacy.Title(title);
		setTitle(title);
		setCancelable(true);

		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		// 10 dp converted to pixels; the title is padded only at the sides, the content all round.
		int p = MIDlet.dpToPx(10);
		mTitle.setPadding(p, 0, p, 0);
		mContent.setPadding(p, p, p, p);
		mImageView = new ImageView(getContext());
		mTextView = new TextView(getContext());
		mContent.addView(mImageView);
		mContent.addView(mTextView);
		// The content is set before the dialog is first shown.
		setView(mContent);
		// Both setters write into the views made above, so they must come after them.
		setImage(alertImage);
		setString(alertText);

		setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Stops a timeout from this showing from dismissing a later showing.
				mHandler.removeCallbacks(mTimeoutRunnable);
				Display d = Display.This;
				// The display moves on only while this alert is still current; a screen set
				// meanwhile stays.
				if (d != null && d.getCurrent() == Alert.this && mNext != null) {
					d.setCurrent(mNext);
				}
			}
		});
	}

	public void setString(String str) {
		mTextView.setText(str);
	}

	public String getString() {
		CharSequence t = mTextView.getText();
		return t != null ? t.toString() : null;
	}

	public void setImage(Image img) {
		mImage = img;
		// null clears the picture; otherwise the Image's mBitmap is shown as it is.
		mImageView.setImageBitmap(img != null ? img.mBitmap : null);
	}

	public Image getImage() {
		return mImage;
	}

	public void setType(AlertType type) {
		// The type is used only in show, to pick the sound.
		mType = type;
	}

	public AlertType getType() {
		return mType;
	}

	/**
	 * The time in ms the alert stays, or FOREVER.
	 */
	public void setTimeout(int time) {
		// 0 and -1 throw; 3000 keeps the alert up for 3 s.
		if (time <= 0 && time != FOREVER) {
			throw new IllegalArgumentException();
		}
		mTimeout = time;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public void addCommand(Command cmd) {
		if (cmd == null) {
			throw new NullPointerException();
		}
		// Duplicates are found with equals and ignored.
		if (!mCommands.contains(cmd)) {
			mCommands.addElement(cmd);
		}
	}

	public void removeCommand(Command cmd) {
		mCommands.removeElement(cmd);
	}

	public void setCommandListener(CommandListener l) {
		mCommandListener = l;
	}

	/**
	 * Shows the alert with its buttons, plays the sound of its type and starts the timeout.
	 */
	public void showAlert() {
		show();
	}

	@Override
	public void show() {
		VectorNS<Command> sorted = DisplayableUtil.getSortedCommands(mCommands, null, null);
		// Two slots for commands that are not back, cancel or exit: positive first, then neutral.
		int[] free = { BUTTON_POSITIVE, BUTTON_NEUTRAL };
		int nextFree = 0;
		boolean hasNegative = false;
		// getSortedCommands gives the highest priority value first; buttons go to the lowest first.
		for (int i = sorted.size() - 1; i >= 0; i--) {
			// The walk starts at the lowest priority value.
			final Command cmd = sorted.elementAt(i);
			int type = cmd.getCommandType();
			int which;
			// Only the first back, cancel or exit command gets the negative button; later ones
			// compete for the free slots like any other command.
			if (!hasNegative && (type == Command.BACK || type == Command.CANCEL || type == Command.EXIT)) {
				which = BUTTON_NEGATIVE;
				hasNegative = true;
			} else if (nextFree < free.length) {
				which = free[nextFree++];
			} else {
				// Once all three buttons are used, the remaining commands get no button. With four
				// non-back commands, the two with the lowest priority values become positive and
				// neutral, and the rest are not shown.
				continue;
			}
			// The listener captures cmd, so a click reports the command of that button.
			// AlertDialog dismisses itself after a button click, which runs the dismiss listener.
			setButton(which, cmd, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The listener is read at click time, so one set after show still gets the
					// click.
					if (mCommandListener != null) {
						mCommandListener.commandAction(cmd, Alert.this);
					}
				}
			});
		}
		if (mCommands.isEmpty()) {
			// A null listener means the OK button only dismisses the alert.
			setButton(BUTTON_POSITIVE, StringTable.mOk, (DialogInterface.OnClickListener) null);
		}
		// The buttons are set before the dialog is shown, so they are part of it when it appears.
		super.show();
		if (mType != null && Display.This != null) {
			// The sound plays only once the dialog is up.
			mType.playSound(Display.This);
		}
		// Showing again restarts the timeout instead of leaving an earlier one pending.
		mHandler.removeCallbacks(mTimeoutRunnable);
		if (mTimeout != FOREVER) {
			// With a timeout of 3000 the alert is dismissed 3 s after this line.
			mHandler.postDelayed(mTimeoutRunnable, mTimeout);
		}
	}

	public void setTitle(String title) {
		mTitleTxt = title;
		mTitle.setText(title);
		// A null title removes the custom title view.
		setCustomTitle(title != null ? mTitle : null);
	}

	public String getTitle() {
		return mTitleTxt;
	}

	public Ticker getTicker() {
		return mTicker;
	}

	/**
	 * An alert shows no ticker; it is only kept.
	 */
	public void setTicker(Ticker ticker) {
		mTicker = ticker;
	}

	public boolean isShown() {
		return isShowing();
	}

	public int getWidth() {
		// 0 until the dialog has been laid out.
		return mContent.getWidth();
	}

	public int getHeight() {
		return mContent.getHeight();
	}

	/**
	 * The dialog lays itself out, so there is nothing to adjust here.
	 */
	public void sizeChanged(int w, int h) {
	}

	public Object getView() {
		// The dialog itself is the view, while getContentView gives the inner layout.
		return this;
	}

	public Object getContentView() {
		return mContent;
	}

	public IWidget getWidget() {
		return null;
	}

	public String getWidgetId() {
		// The class name, so every Alert shares one id.
		return getClass().getName();
	}

	public void setVisualisationMode(VisualisationMode mode) {
		mVisualisationMode = mode;
	}

	public VisualisationMode getVisualisationMode() {
		return mVisualisationMode;
	}

	public void showDialog() {
		showAlert();
	}

	public void hideDialog() {
		dismiss();
	}

	public void close() {
		dismiss();
	}

	public void showTopAnimated(Displayable disp, int topOffset, AnimationParameters parameters) {
		// disp, topOffset and parameters play no part; the alert is shown as a plain dialog.
		showAlert();
	}

	public void hideAnimated() {
		// Dismissed without any animation, so the dismiss listener runs as usual.
		dismiss();
	}
}
