/*
 * Lets the user name a file and record sound into it, with a start/stop button, a progress gauge
 * and a 30 second limit. mRecordStartTime holds the shared state: zero means idle, otherwise it is
 * the time recording started. Starting creates a recorder for a path in the application's sounds
 * directory and schedules a 100 ms task that updates the gauge and stops at the limit. Stopping,
 * by button, Back or timeout, disposes the recorder, hands the path to onFileRecorded and cancels
 * the task.
 */
package fendelor.sound;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.SimpleButton;
import onyx.services.ISoundPlayer;
import onyx.services.ISoundService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.StringHelper;

/**
 * Recording sound with Timout and progressbar
 */
public abstract class SoundRecordView extends FormLegacy implements CommandListener {
	
	private static final int MaxRecordDuration = 30000;	// record max. 30s
	private static final Command CmdSelect = new Command(StringTable.mSelect, Command.HELP, 1);
	
	public SoundRecordView(Displayable previousDisplayable, String defaultFileName) {
		super(StringTable.mSoundsRecord);
		mPreviousDisplayable = previousDisplayable;
		
		addCommand(GuiMaster.BACK_CMD);
		setCommandListener(this);
		
		mSoundFile = new TextField(StringTable.mFileName, defaultFileName, 100, TextField.EMAILADDR);
		append(mSoundFile);
		
		mDurationInfo = new StringItem(null, StringTable.mSoundsRecordingTimeMax);
		append(mDurationInfo);

		mDurationProgress = new Gauge(null, false, 100, Gauge.CONTINUOUS_IDLE);
		append(mDurationProgress);
		
		mButtonStartStop = new SimpleButton(StringTable.SoundRecordStart) {
			protected void onClick() {
				startStopButtonPressed();
			}
		};
		append(mButtonStartStop);
	}
	
	private void startStopButtonPressed() {
		try {
			if (mRecordStartTime == 0) {
				startRecord();
			}
			else {
				stopRecord();
			}
		}
		catch (Exception ex) {
			Log.logError(StringTable.mSoundsRecord, ex);
		}
	}

	private void startRecord() throws Exception {
		ISoundService soundService = ServiceManager.me().getSoundService();
		if (soundService != null) {				
			String dir = Application.getInstance().getDirectory("sounds");
			
			// The path joins the directory with the typed name and the service's extension, so a
			// name clip becomes clip, a dot and that extension.
			mRecorderFile = StringHelper.combinePath(dir, mSoundFile.getString() + "." + soundService.getDefaultRecordingFileExtension());
			mRecorder = soundService.createRecorderForFile(mRecorderFile);
			// A null recorder means the device cannot record here; only an info box is shown and
			// the state stays idle.
			if (mRecorder == null) {
				AlertBox.showInfo2(StringTable.mInformation, StringTable.mSoundsNoRecordingSupp);
			}
			else {				
				mRecorder.play();		// start record (play)
				mRecordStartTime = System.currentTimeMillis();

				// update progress every 100ms, stop at the maximum duration
				mTimer.schedule(mTimerTask = new TimerTask() {
					public void run() {
						GuiMaster.callSerially(new Runnable() {
							public void run() {
								// The task may still fire after stopRecord has run; a zero start
								// time makes it do nothing.
								if (mRecordStartTime > 0) {
									long duration = System.currentTimeMillis() - mRecordStartTime;
									// Percent of the 30 s limit: after 15000 ms, 100 * 15000 /
									// 30000 gives 50.
									int progress = (int)(100L * duration / MaxRecordDuration);
									mDurationProgress.setValue(progress);
									mDurationInfo.setText(StringTable.mSoundsRecordingTimeMax + ", " + StringTable.mSoundsRecordUntilNow + " " + (duration / 1000) + "s");

									// Reaching the limit stops the recording just as the button
									// would.
									if (duration >= MaxRecordDuration) {
										try {
											stopRecord();
										} catch (Exception ex) {
											Log.logErrorNoUi("SoundRecordView - Stop max.Time " + ex);
										}
									}
								}
							}
						});
					}
				}, 100, 100);
				
				mButtonStartStop.setButtonText(StringTable.SoundRecordStop);
			}
		}
		
	}
		
	private void stopRecord() throws Exception {
		if (mRecorder != null) {	
			mRecorder.stop();
			mRecorder.dispose();
			mRecorder = null;
			// Called only when a recorder existed, so stopping while idle reports no file.
			onFileRecorded(mRecorderFile);
		}
		if (mTimerTask != null) {	
			mTimerTask.cancel();
		}
		mTimerTask = null;
		mButtonStartStop.setButtonText(StringTable.SoundRecordStart);

		// Reset last, so the next button press starts a new recording.
		mRecordStartTime = 0;
	}

	
	public void commandAction(Command c, Displayable disp) {
		if (c == GuiMaster.BACK_CMD) {
			try {
				// Ends any running recording before leaving; when idle it only resets the button
				// text.
				stopRecord();
				GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
			}
			catch (Exception ex) {
				Log.logErrorNoUi("SoundRecordView - Back " + ex);
			}
		}
	}
	
	/**
	 * Receives the full path of the finished file after each recording that had a recorder.
	 */
	protected abstract void onFileRecorded(String filename);
	
	private Displayable mPreviousDisplayable;
	
	private TextField mSoundFile;
	private StringItem mDurationInfo;
	private Gauge mDurationProgress;
	private SimpleButton mButtonStartStop;
	
	// --------------------- Recording function -----------------------------
	private String mRecorderFile;		
	private ISoundPlayer mRecorder;
	/**
	 * One timer per view; stopping cancels only the task, so later recordings reuse this timer.
	 */
	private Timer mTimer = new Timer();
	private TimerTask mTimerTask;
	private long mRecordStartTime;
	

	
}
