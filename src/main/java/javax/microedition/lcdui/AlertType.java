/*
 * Defines the four standard alert kinds as fixed instances, each pairing an Android ToneGenerator
 * tone with a play length in milliseconds. playSound hands that pair to the tone generator the
 * MIDlet holds.
 */
package javax.microedition.lcdui;

import android.media.ToneGenerator;

import javax.microedition.midlet.MIDlet;

/**
 * The kind of an Alert, each with its own tone.
 */
public class AlertType {

	public static final AlertType INFO = new AlertType(ToneGenerator.TONE_PROP_BEEP, 150);
	public static final AlertType CONFIRMATION = new AlertType(ToneGenerator.TONE_PROP_ACK, 200);
	public static final AlertType ERROR = new AlertType(ToneGenerator.TONE_PROP_NACK, 300);
	public static final AlertType ALARM = new AlertType(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 600);

	private final int mTone;
	private final int mDurationMs;

	protected AlertType(int tone, int durationMs) {
		mTone = tone;
		mDurationMs = durationMs;
	}

	/**
	 * Plays the tone on the MIDlet's tone generator; false when there is none to play it.
	 */
	public boolean playSound(Display display) {
		if (display == null) {
			throw new NullPointerException();
		}
		// The display argument is only checked for null. The generator comes from the MIDlet, so a
		// missing generator and a tone that fails to start both give false.
		ToneGenerator tone = MIDlet.mTone;
		return tone != null && tone.startTone(mTone, mDurationMs);
	}
}
