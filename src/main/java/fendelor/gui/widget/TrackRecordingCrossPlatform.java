/*
 * Drives track recording from a form shown as a widget, with start/pause, stop and waypoint
 * buttons, a track name field, option checkboxes and, when any heart-rate service exists, a
 * heart-rate device row. Button handlers call startRecording, pauseRecording and stopRecording,
 * which forward to the application's track object and to StatisticProvider. The form learns about
 * the resulting changes through application events and statistic callbacks, and redraws through
 * updateItemStates, which queues the work on the GUI thread via GuiMaster.callSerially. Record
 * state is read as an integer: 1 not recording, 2 paused, 3 running. A selected heart-rate device
 * is persisted through ServiceManager and connected only while the state is not 1; its receiver
 * feeds samples to the recording track and connection changes to the row. mIsProgrammaticUiUpdate
 * keeps itemStateChanged from treating the form's own checkbox updates as user input.
 */
package fendelor.gui.widget;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;

import onyx.microedition.lcdui.ButtonItem;
import onyx.microedition.lcdui.CheckBoxItem;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import onyx.microedition.lcdui.RichForm;
import onyx.microedition.lcdui.VisualisationMode;
import onyx.services.HeartRateDeviceChooser;
import onyx.services.IHeartRateChoice;
import onyx.services.IHeartRateDeviceChooserListener;
import onyx.services.IHeartRateReceiver;
import onyx.services.IHeartRateService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationEvent;
import fendelor.apps.common.IApplicationCallback;
import fendelor.apps.common.ITrack;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.statistic.IStatisticListener;
import fendelor.statistic.StatisticProvider;
import fendelor.statistic.values.StatisticValueTime;
import fendelor.track.Track;
import fendelor.track.TrackManagementDialog;
import fendelor.track.TrackNameTextField;
import fendelor.track.TrackUtil;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.StringHelper;

public class TrackRecordingCrossPlatform extends RichForm implements IStatisticListener, IApplicationCallback, ItemStateListener, IHeartRateDeviceChooserListener {

    /**
     * Combined at construction with the presence of at least one heart-rate service; the
     * heart-rate items are created only when both hold, so those fields stay null otherwise.
     */
    private static final boolean HEARTRATE_DEVICE_ENABLED = true;
    private static final int ColorAppleOrange = 0xffffcc00;
    private static final int ColorAppleRed = 0xffff0800;
    private static final int ColorAppleGreen = 0xff5bc236;

    /**
     * Shown in the duration label whenever StatisticProvider reports that it is not started.
     */
    private static final String mEmptyDuration = "00:00:00";
    /**
     * Wall-clock millis of the last pause or start; startRecording compares it with the current
     * time to decide whether a resume opens a new segment.
     */
    private long mPauseTime;

    private StringItem mCurrentTrackDuration;
    private ButtonItem mStartButton;
    private ButtonItem mStopButton;
    private ButtonItem mPoiButton;
    private TrackNameTextField mNameEdit;
    private CheckBoxItem mSpurCheckBox;
    private StringItem mSpurCheckBoxLabel;
    private CheckBoxItem mFilterCheckBox;

    /**
     * 600 * 1000 ms, i.e. ten minutes, passed to startReceive as the connection timeout.
     */
    private static final int HEARTRATE_DEVICE_CONNECTION_TIMEOUT = 600 * 1000;

    private HeartRateDeviceChooser mHeartRateDeviceChooser;
    private IHeartRateService mSelectedHeartRateService;
    private IHeartRateChoice mSelectedHeartRateDevice;
    /**
     * Last connection state applied; the code treats 3 as connected and 2 as connecting, and sets
     * 1 on every device change. It is 0 until the first change.
     */
    private int mHeartRateDeviceConnectionState;
    /**
     * True only while this class sets checkbox states itself, so itemStateChanged can tell those
     * changes apart from user taps.
     */
    private boolean mIsProgrammaticUiUpdate;

    private StringItem mConnectedHeartRateDeviceItem;
    private ButtonItem mConnectHeartRateDeviceButton;
    private ButtonItem mHeartRateDeviceHelpButton;
    private CheckBoxItem mHeartRateDevicPairedCheckBox;
    private StringItem mHeartRateItem;

    public TrackRecordingCrossPlatform() {
        super(StringTable.mCmdRecordTrack, VisualisationMode.DisplayAsWidget);

        setHideableAsWidget(false);
        setItemStateListener(this);

        mCurrentTrackDuration = new StringItem("", "");
        append(mCurrentTrackDuration);

        // Acts as a toggle: in any state other than running (3) it starts or resumes, while
        // running it pauses. updateItemStatesSync switches its label and colour to match.
        mStartButton = new ButtonItem(null, StringTable.mTrackRecording_RecordStart) {
            public void commandAction(Command c, Item item) {
                // record state 3: recording is running
                if (Application.getInstance().getTrack().getRecordTrackStateApp() != 3) {
                    startRecording();
                } else {
                    pauseRecording();
                }
            }
        };

        mStopButton = new ButtonItem(null, StringTable.mTrackRecording_RecordStop) {
            public void commandAction(Command c, Item item) {
                stopRecording();
            }
        };

        mPoiButton = new ButtonItem(null, StringTable.mTrackRecording_AddWaypoint) {
            public void commandAction(Command c, Item item) {
                addPoiToRecording();
            }
        };

        mStopButton.setItemBackgroundColor(ColorAppleRed);
        // The three buttons share one row with equal weights of 1.
        new HorizontalGrouper(new GrouperItem[]{
                    new GrouperItem(mStartButton, 1),
                    new GrouperItem(mStopButton, 1),
                    new GrouperItem(mPoiButton, 1),
                }).appendToForm(this);


        mNameEdit = new TrackNameTextField("", "");
        mNameEdit.setHint(StringTable.mTrackRecording_AddTrackNameHint);
        append(mNameEdit);

        mSpurCheckBox = new CheckBoxItem(null);
        mSpurCheckBoxLabel = new StringItem(null, StringTable.mTrackRecordAddSpurData);

        mFilterCheckBox = new CheckBoxItem(null);
        // The weights give the spur label almost all of the row (999) and the filter label 30,
        // while each checkbox gets 1.
        new HorizontalGrouper(new GrouperItem[]{
                    new GrouperItem(mSpurCheckBox, 1),
                    new GrouperItem(mSpurCheckBoxLabel, 999),
                    new GrouperItem(mFilterCheckBox, 1),
                    new GrouperItem(new StringItem(null, StringTable.mTrackRecording_WithFilter), 30),
                }).appendToForm(this);

        boolean showHeartRateControls = HEARTRATE_DEVICE_ENABLED && ServiceManager.me().getHeartRateServices().length > 0;
        if (showHeartRateControls) {
            mConnectedHeartRateDeviceItem = new StringItem(null, StringTable.mNoHeartRateDeviceConnected);

            mConnectHeartRateDeviceButton = new ButtonItem(StringTable.mConnectHeartRateDevice) {
                public void commandAction(Command c, Item item) {
                    selectHeartRateDevice();
                }
            };

            mHeartRateDeviceHelpButton = new ButtonItem("?") {
                public void commandAction(Command c, Item item) {
                    AlertBox.showIntent("http://wiki.example/index.php/Pulsgurte_verwenden");
                }
            };

            mHeartRateDevicPairedCheckBox = new CheckBoxItem(null);

            mHeartRateItem = new StringItem(null, "-");

            // Only the paired checkbox, the device label and the help button are placed in the
            // row. The user connects or disconnects by toggling the paired checkbox, which
            // itemStateChanged handles.
            new HorizontalGrouper(new GrouperItem[]{
                        new GrouperItem(mHeartRateDevicPairedCheckBox),
                        new GrouperItem(mConnectedHeartRateDeviceItem, 30),
                        new GrouperItem(mHeartRateDeviceHelpButton, 1),
                    }).appendToForm(this);
        }

        // Registers for statistic changes and for application track events. If registering the
        // application listener throws, the error is logged and construction continues, but the
        // form then gets no event-driven refreshes.
        StatisticProvider.getInstance().addListener(this);
        try {
            Application.addApplicationListener(this);
        } catch (Exception e) {
            Log.logError("#Application.addApplicationListener", e);
        }

        // First paint of the duration label and of the item states; both are only queued on the
        // GUI thread here.
        notifyStatisticValueChange(0);
        updateItemStates();

        // Restoring runs last, once the heart-rate items exist.
        if (showHeartRateControls) {
            restoreHeartRateDevice();
        }
    }

    /**
     * Reloads the persisted service, then the device choice stored for that service, and refreshes
     * the row. If either call throws, the refresh is skipped and the row keeps its current text.
     */
    private void restoreHeartRateDevice() {
        try {
            mSelectedHeartRateService = ServiceManager.me().restoreSelectedHeartRateService();
            mSelectedHeartRateDevice = ServiceManager.me().restoreHeartRateServiceChoice(mSelectedHeartRateService);
            updateHeartRateDeviceText();
        } catch (Exception e) {
        }
    }

    /**
     * The chooser is created on first use and reused afterwards; it reports back through
     * onHeartRateDeviceSelected.
     */
    private void selectHeartRateDevice() {
        if (mHeartRateDeviceChooser == null) {
            mHeartRateDeviceChooser = new HeartRateDeviceChooser();
        }

        mHeartRateDeviceChooser.chooseHeartRateDevice(this);
    }

    /**
     * Callback from the chooser. A null choice still goes through setSelectedHeartRateDevice,
     * which then stops the previous device and shows the "no device" text.
     */
    public void onHeartRateDeviceSelected(IHeartRateService service, IHeartRateChoice choice) {
        try {
            setSelectedHeartRateDevice(service, choice);
            if (choice != null) {
                // store selected device
                ServiceManager.me().storeHeartRateServiceChoice(service, choice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When not recording (state 1) only the device name is shown; otherwise a connected,
     * connecting or disconnected template is filled with the name. For example, state 3 with
     * connection state 2 gives the connecting text. The flag is raised for the whole update so
     * that setting the paired checkbox is not taken as a user action.
     */
    private void updateHeartRateDeviceText() {
        mIsProgrammaticUiUpdate = true;

        if (mSelectedHeartRateDevice != null) {
            int recordTrackState = Application.getInstance().getTrack().getRecordTrackStateApp();
            String text;
            // record state 1: not recording
            if (recordTrackState == 1) {
                text = mSelectedHeartRateDevice.getName();
            } else {
                // connection state 3: connected, 2: connecting
                if (mHeartRateDeviceConnectionState == 3) {
                    text = StringHelper.replaceVariable(StringTable.mHeartRateDeviceConnected, mSelectedHeartRateDevice.getName());
                } else if (mHeartRateDeviceConnectionState == 2) {
                    text = StringHelper.replaceVariable(StringTable.mHeartRateDeviceConnecting, mSelectedHeartRateDevice.getName());
                } else {
                    text = StringHelper.replaceVariable(StringTable.mHeartRateDeviceDisconnected, mSelectedHeartRateDevice.getName());
                }   
            }  
            mConnectedHeartRateDeviceItem.setText(text);
            mConnectHeartRateDeviceButton.setText(StringTable.mDisconnectHeartRateDevice);
            mHeartRateDevicPairedCheckBox.setSelectedIndex(true);
        } else {
            mConnectedHeartRateDeviceItem.setText(StringTable.mNoHeartRateDeviceConnected);
            mConnectHeartRateDeviceButton.setText(StringTable.mConnectHeartRateDevice);
            mHeartRateDevicPairedCheckBox.setSelectedIndex(false);
        }

        mIsProgrammaticUiUpdate = false;
    }

    /**
     * Redraws only when the value really changes, so repeated identical reports from the receiver
     * cause no UI work.
     */
    private void setHeartRateDeviceConnectionState(int heartRateDeviceConnectionState) {
        if (mHeartRateDeviceConnectionState != heartRateDeviceConnectionState) {
            mHeartRateDeviceConnectionState = heartRateDeviceConnectionState;

            updateHeartRateDeviceText();
        }
    }

    /**
     * The old service is stopped before the fields are replaced, because afterwards no reference
     * to it is kept. The rate display and the connection state are reset so no values from the old
     * device remain. The new pair is persisted even when null, and a connection is opened only
     * while recording is paused or running.
     */
    private void setSelectedHeartRateDevice(IHeartRateService service, IHeartRateChoice choice) {
        try {
            // disconnect old device
            if (mSelectedHeartRateService != null) {
                mSelectedHeartRateService.stopReceive();
            }
            mHeartRateItem.setText("-");
            setHeartRateDeviceConnectionState(1);

            // set and connect new device or just disconnect old device
            mSelectedHeartRateService = service;
            mSelectedHeartRateDevice = choice;
            updateHeartRateDeviceText();

            ServiceManager.me().storeSelectedHeartRateService(service);
            ServiceManager.me().storeHeartRateServiceChoice(service, choice);
            int recordTrackState = Application.getInstance().getTrack().getRecordTrackStateApp();
            if (recordTrackState != 1) {
                connectToHeartRateDevice(mSelectedHeartRateService, mSelectedHeartRateDevice);
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null service. Receiver callbacks may arrive on another thread, so UI
     * changes go through GuiMaster.callSerially. The row text is refreshed right after
     * startReceive, before any state report arrives.
     */
    private void connectToHeartRateDevice(final IHeartRateService service, final IHeartRateChoice choice) throws Exception {

        if (service != null) {
            IHeartRateReceiver receiver = new IHeartRateReceiver() {

                public void onHeartRateStateChanged(final int state, String errorInfo) {
                    GuiMaster.callSerially(new Runnable() {

                        public void run() {
                            setHeartRateDeviceConnectionState(state);
                        }
                    });
                }

                public void onHeartRateSampleReceived(final long estTimestamp, final int heartRate) {
                    GuiMaster.callSerially(new Runnable() {

                        public void run() {
                            mHeartRateItem.setText(Integer.toString(heartRate));
                        }
                    });

                    // The sample is handed to the track on the callback's own thread, not the GUI
                    // thread. With no track object or no recording track the sample is only
                    // displayed.
                    ITrack t = Application.getInstance().getTrack();
                    if (t != null) {
                        Track track = t.getRecordingTrackApp();
                        if (track != null) {
                            track.onHeartRateSampleReceived(estTimestamp, heartRate);
                        }
                    }
                }

                public void onHeartRateAddingChoice(IHeartRateChoice choice, boolean isLast) {
                    // Ignore
                }
            };

            service.startReceive(receiver, choice, HEARTRATE_DEVICE_CONNECTION_TIMEOUT);
            updateHeartRateDeviceText();
        }
    }

    private void disconnectHeartRateDevice(IHeartRateService service) {
        if (service != null) {
            try {
                service.stopReceive();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyCurrentRecordingTrackChangedExternally(Track track) {
        updateItemStates();
    }

    /**
     * A filter checkbox change is stored under "use filter" and applied at once to the recording
     * track, if there is one. updateItemStatesSync reads the same property back on every refresh.
     */
    public void itemStateChanged(Item item) {
        if (item == mFilterCheckBox) {
            boolean isChecked;
            try {
                isChecked = mFilterCheckBox.isSelected();
                ITrack t = Application.getInstance().getTrack();
                PropertyManagerMe.getInstance().setProperty("use filter", isChecked ? "true" : "false");
                if (t != null) {
                    Track track = t.getRecordingTrackApp();
                    if (track != null) {
                        track.setFilter(isChecked);
                    }
                }
            } catch (Exception ex) {
                Log.logErrorNoUi("#mFilterCheckBox.onCheckedChanged", ex);
            }
        }

        // Reacts to user changes only. Checking opens the chooser, while unchecking drops the
        // device via setSelectedHeartRateDevice(null, null), which also persists the empty choice.
        if (item == mHeartRateDevicPairedCheckBox
                && !mIsProgrammaticUiUpdate) {
            if (mHeartRateDevicPairedCheckBox.isSelected()) {
                selectHeartRateDevice();

                // immediately uncheck, as this is set as soon as device is actually paired
                mIsProgrammaticUiUpdate = true;
                mHeartRateDevicPairedCheckBox.setSelectedIndex(false);
                mIsProgrammaticUiUpdate = false;
            } else {
                setSelectedHeartRateDevice(null, null);
            }
        }
    }

    /**
     * State-driven UI work is queued on the GUI thread, so this can be called from event and
     * statistic callbacks on any thread.
     */
    private void updateItemStates() {
        GuiMaster.callSerially(new Runnable() {

            public void run() {
                updateItemStatesSync();
            }
        });
    }

    /**
     * Maps the record state to item states. Not recording (1): name editable and cleared, spur
     * option enabled, stop and waypoint disabled. Paused (2) and running (3): name and spur
     * locked, stop enabled. Only running enables waypoints and turns start into the orange pause
     * button. For any other value only the filter checkbox is updated.
     */
    private void updateItemStatesSync() {
        try {
            int recordTrackState = Application.getInstance().getTrack().getRecordTrackStateApp();

            switch (recordTrackState) {
                // not recording
                case 1:
                    mNameEdit.setEnabled(true);
                    mNameEdit.setString("");
                    mSpurCheckBox.setEnabled(true);
                    mSpurCheckBoxLabel.setEnabled(true);
                    mStartButton.setItemBackgroundColor(ColorAppleGreen);
                    mStartButton.setText(StringTable.mTrackRecording_RecordStart);
                    mStopButton.setEnabled(false);
                    mPoiButton.setEnabled(false);
                    break;

                // paused
                case 2:
                    mNameEdit.setEnabled(false);
                    updateNameEditTrackName();
                    mSpurCheckBox.setEnabled(false);
                    mSpurCheckBoxLabel.setEnabled(false);
                    mStartButton.setItemBackgroundColor(ColorAppleGreen);
                    mStartButton.setText(StringTable.mTrackRecording_RecordResume);
                    mStopButton.setEnabled(true);
                    mPoiButton.setEnabled(false);
                    break;

                // running
                case 3:
                    mNameEdit.setEnabled(false);
                    updateNameEditTrackName();
                    mSpurCheckBox.setEnabled(false);
                    mSpurCheckBoxLabel.setEnabled(false);
                    mStartButton.setItemBackgroundColor(ColorAppleOrange);
                    mStartButton.setText(StringTable.mTrackRecording_RecordPause);
                    mStopButton.setEnabled(true);
                    mPoiButton.setEnabled(true);
                    break;
            }

            // Whatever the record state, the filter checkbox is re-read from the stored property.
            mFilterCheckBox.setSelectedIndex(PropertyManagerMe.getInstance().getPropertyBool("use filter"));
        } catch (Exception e) {
            Log.logErrorNoUi("#updateItemStates", e);
        }
    }

    /**
     * Fills the name field from the recording track's name only when the field is empty, so a name
     * the user typed is kept.
     */
    private void updateNameEditTrackName() {
        String trackName = mNameEdit.getString();
        if (StringHelper.isNullOrEmpty(trackName)) {
            Track track = Application.getInstance().getTrack().getRecordingTrackApp();
            if (track != null) {
                trackName = FileIo.getFileFromPath(track.getName());
                mNameEdit.setString(trackName);
            }
        }
    }

    /**
     * All three track events lead to the same full refresh; other events are ignored.
     */
    public void onApplicationEvent(ApplicationEvent reason, Object context) {
        if (reason == EVENT_TRACK_START) {
            updateItemStates();
        } else if (reason == EVENT_TRACK_PAUSE) {
            updateItemStates();
        } else if (reason == EVENT_TRACK_STOP) {
            updateItemStates();
        }
    }

    /**
     * The flag value is not inspected. The label is rebuilt on the GUI thread from the formatted
     * time statistic while statistics are started, or from the zero duration otherwise.
     */
    public void notifyStatisticValueChange(int flag) {
        GuiMaster.callSerially(new Runnable() {

            public void run() {
                if (StatisticProvider.getInstance().isStarted()) {
                    mCurrentTrackDuration.setText(StringTable.mTrackStatistic_Duration + " " + StatisticProvider.getInstance().getStatistcValue(StatisticValueTime.KEY).getFromatedValue());
                } else {
                    mCurrentTrackDuration.setText(StringTable.mTrackStatistic_Duration + " " + mEmptyDuration);
                }
            }
        });
    }

    /**
     * Heart-rate reception is stopped first, then statistics are stopped with the recording track,
     * and only then does the application stop recording. Start, pause and stop are synchronized on
     * this form, so they never run at the same time. Errors are only logged.
     */
    public synchronized void stopRecording() {
        try {
            disconnectHeartRateDevice(mSelectedHeartRateService);
            StatisticProvider.getInstance().stop(Application.getInstance().getTrack().getRecordingTrackApp());
            Application.getInstance().getTrack().stopRecordTrackApp(true);
        } catch (Exception ex) {
            Log.logErrorNoUi(ex.toString());
        }
    }

    /**
     * Decides between a fresh start and a resume based on whether a recording track already
     * exists, then hands the track to the application and to StatisticProvider.
     */
    public synchronized void startRecording() {
        try {
            ITrack t = Application.getInstance().getTrack();
            Track track = t.getRecordingTrackApp();
            int recordTrackState = t.getRecordTrackStateApp();
            
            // Heart-rate reception is started only on a fresh start from state 1, not when
            // resuming a pause.
            if (recordTrackState == 1) {
                connectToHeartRateDevice(mSelectedHeartRateService, mSelectedHeartRateDevice);
            }
            
            boolean spur = false;
            long time = System.currentTimeMillis();

            // With no recording track a new one is created in the tracks directory, named after
            // the field or a default name written back into the field. For example, the name
            // "Morning" gives the tracks directory followed by "Morning.trk". The spur option is
            // read only in this case.
            if (track == null) {
                String name = mNameEdit.getString();
                if (name.trim().length() == 0) {
                    name = TrackUtil.getDefaultTrackName();
                    mNameEdit.setString(name);
                }
                String path = Application.getInstance().getDirectory("tracks") + name + ".trk";
                track = new Track(true, path);
                spur = mSpurCheckBox.isSelected();
            } else if (time - mPauseTime > 3000) {
                track.startSegment(true);
            }

            // The filter is taken from the checkbox at every start or resume, not only when the
            // track is created.
            track.setFilter(mFilterCheckBox.isSelected());

            t.startRecordTrackApp(track, spur);
            StatisticProvider.getInstance().start(track);

            // Stored after use, so the next comparison measures from this start.
            mPauseTime = time;
            updateItemStates();

            // When the platform reports power-save mode, an info alert warns that GPS may be less
            // accurate.
            if (Application.mHasPowerSaveMode) {
                AlertBox.showInfo2(null, "Der Energiesparmodus ist am Handy aktiv, in diesen Modus kann das GPS Abweichungen haben.", true);
            }

            // The row is refreshed after the state change so it shows connection status instead of
            // the bare device name.
            updateHeartRateDeviceText();
        } catch (Exception ex) {
            Log.logErrorNoUi(ex.toString());
        }
    }

    /**
     * Delegates entirely to the track dialog; the button is enabled only while recording is
     * running.
     */
    public void addPoiToRecording() {
        TrackManagementDialog.addTrackPoint();
    }

    /**
     * The pause time is recorded before pausing, so a later start can measure the length of the
     * pause against it.
     */
    public synchronized void pauseRecording() {
        try {
            mPauseTime = System.currentTimeMillis();
            Application.getInstance().getTrack().pauseRecordTrackApp();
            StatisticProvider.getInstance().pause();
        } catch (Exception ex) {
            Log.logErrorNoUi(ex.toString());
        }
    }
}
