/*
 * Wraps an Android bar as a MIDP gauge: a SeekBar when interactive, a horizontal ProgressBar
 * otherwise. Value and maximum are kept in the bar itself, so the getters read from it.
 */
package javax.microedition.lcdui;

import android.widget.ProgressBar;
import android.widget.SeekBar;

import javax.microedition.midlet.MIDlet;

/**
 * A bar showing a value from 0 to its maximum. An interactive gauge is a slider the user moves;
 * each move is reported to the ItemStateListener.
 */
public class Gauge extends ItemWithLabelBase<ProgressBar> {

	public static final int CONTINUOUS_IDLE = 0;

	private boolean mInteractive;

	public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
		super(label);
		mInteractive = interactive;
		ProgressBar bar;
		if (interactive) {
			SeekBar seek = new SeekBar(MIDlet.getContext());
			seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only moves made by the user notify the listener, so setValue never calls
					// back.
					if (fromUser) {
						notifyStateChanged();
					}
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			bar = seek;
		} else {
			bar = new ProgressBar(MIDlet.getContext(), null, android.R.attr.progressBarStyleHorizontal);
		}
		// Fills the width of its row.
		bar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		setContentView(bar);
		// The maximum is set first because setValue clamps against it. Otherwise an initial value
		// of 150 for a maximum of 200 would be clamped to the bar's earlier maximum.
		setMaxValue(maxValue);
		setValue(initialValue);
	}

	public boolean isInteractive() {
		return mInteractive;
	}

	/**
	 * The value is kept within 0 and the maximum.
	 */
	public void setValue(int value) {
		// With a maximum of 10, a value of 15 becomes 10 and -3 becomes 0.
		getContentView().setProgress(Math.max(0, Math.min(value, getMaxValue())));
	}

	public int getValue() {
		return getContentView().getProgress();
	}

	public void setMaxValue(int maxValue) {
		getContentView().setMax(maxValue);
	}

	public int getMaxValue() {
		return getContentView().getMax();
	}
}
