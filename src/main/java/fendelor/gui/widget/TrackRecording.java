/*
 * Exposes TrackRecordingCrossPlatform unchanged under the TrackRecording name in this package.
 */
package fendelor.gui.widget;

public class TrackRecording extends TrackRecordingCrossPlatform {

}
