/*
 * Shows a text message as a toast with a spinning progress indicator before it, kept on screen for
 * a set number of seconds. The constructor builds the toast once; show and cancel pass through to
 * it, and setString changes the shown text in place through the kept TextView. CustomToast
 * stretches the display time by showing itself again every second until its countdown ends, then
 * cancels itself.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class Ticker {

	int textPos = 0;

	int resetTextPosTo = -1;

	String text;

	private static class CustomToast extends Toast {
		boolean mShowing = false;

		int mDuration = 2;

		CountDownTimer timer;

		public CustomToast(Context context) {
			super(context);
		}

		@Override
		public void setDuration(int duration) {
			// The platform length is always the long one; the requested value is kept in seconds
			// for the countdown, raised to at least 2.
			super.setDuration(Toast.LENGTH_LONG);
			mDuration = duration < 2 ? 2 : duration;
		}

		@Override
		public void cancel() {
			if (timer != null) {
				timer.cancel();
			}
			super.cancel();
			mShowing = false;
		}

		@Override
		public void show() {
			super.show();
			// mShowing stops repeated show calls, including the timer's own ticks, from starting
			// another countdown until cancel clears it.
			if (!mShowing) {
				mShowing = true;
				final CustomToast toast = this;
				// re-show the toast every second to keep it visible
				timer = new CountDownTimer((mDuration - 2) * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						toast.show();
					}

					@Override
					public void onFinish() {
						toast.cancel();
					}
				}.start();
			}
		}
	}

	Toast toast = null;

	private TextView textView = null;

	public Ticker(String text) {
		if (text == null)
			throw new NullPointerException();
		this.text = text;

		toast = makeToast(this.text);
	}

	public void show() {
		if (toast != null)
			toast.show();

	}

	public void cancel() {
		if (toast != null)
			toast.cancel();
		// With the toast dropped, later show calls on this Ticker do nothing.
		toast = null;
	}

	public String getString() {
		return this.text;
	}

	public String toString() {
		return this.text;
	}

	public void setString(String text) {
		if (text == null)
			throw new NullPointerException();
		this.text = text;
		if (textView != null)
			textView.setText(text);
	}

	@SuppressWarnings("deprecation")
	private Toast makeToast(String text) {
		// Sets the toast field as well as returning it, and keeps the TextView in textView for
		// setString.
		toast = new CustomToast(MIDlet.getContext());

		ProgressBar progBar = new ProgressBar(MIDlet.getContext());
		progBar.setIndeterminate(true);

		progBar.setPadding(0, 0, 4, 0);

		RelativeLayout relLayout = new RelativeLayout(MIDlet.getContext());
		LinearLayout linearLayout = new LinearLayout(MIDlet.getContext());

		relLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundResource(R.drawable.info_box);

		// Added first, so the spinner sits before the text in the horizontal LinearLayout.
		linearLayout.addView(progBar);

		linearLayout.setPadding(10, 4, 20, 4);

		TextView tv = new TextView(MIDlet.getContext());

		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		textView = tv;

		RelativeLayout.LayoutParams relParm = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		relParm.addRule(RelativeLayout.CENTER_VERTICAL);

		tv.setLayoutParams(relParm);
		relLayout.addView(tv);

		linearLayout.addView(relLayout);

		toast.setView(linearLayout);
		toast.setDuration(30);
		return toast;
	}

	public void setCenterMode(boolean centerMode) {
		// Passing false leaves the gravity as it was.
		if (centerMode) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
	}

}
