/*
 * Builds the settings form shown while a track is drawn and forwards each user choice to an
 * ITrackDrawingSettingsHost. The constructor lays out Undo, Save and Cancel buttons, a track name
 * field, a routing checkbox with a routing mode popup, and an append-only checkbox.
 * itemStateChanged reacts to each item: name edits become a full .trk path, and routing changes
 * are checked against network access and append-only mode before the host receives a mode or null.
 * Save, Cancel and any form command end editing through the host.
 */
package fendelor.track;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.CheckBoxItem;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import onyx.microedition.lcdui.RichForm;
import onyx.microedition.lcdui.SimpleButton;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.apps.common.Application;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;

public class TrackDrawingSettings extends RichForm implements ItemStateListener, CommandListener {

	private ITrackDrawingSettingsHost mTrackDrawingSettingsHost;

	private TextField mTrackName;
	private ChoiceGroup mRoutingMode;
	private CheckBoxItem mUseRouting;
	private CheckBoxItem mAppendOnly;

	/**
	 * Popup indices map directly into this array, so the popup order follows
	 * RoutingMode.AllRoutingModes.
	 */
	private RoutingMode[] mAvailableRoutingModes = RoutingMode.AllRoutingModes;

	public TrackDrawingSettings(String trackNameNoPath, ITrackDrawingSettingsHost drawingHost) {
		super(StringTable.mTrackDlg_DrawTrack, VisualisationMode.DisplayAsWidget);

		this.setItemStateListener(this);
		this.setCommandListener(this);

		mTrackDrawingSettingsHost = drawingHost;

		try{
			// Seeds the one-time routing warning flag to true when the property is missing; a
			// property error is only printed.
			String routingWarning = PropertyManagerMe.getInstance().getProperty("showRoutingWarning");
			if(routingWarning == null) {
				PropertyManagerMe.getInstance().setProperty("showRoutingWarning", String.valueOf(true));
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		{
			HorizontalGrouper buttonRow = new HorizontalGrouper(
					new GrouperItem[] {
							new GrouperItem(new SimpleButton(StringTable.mUndo) {
								@Override
								protected void onClick() {
									// A failed undo only logs an error, and the form stays open.
									boolean undoOk = mTrackDrawingSettingsHost.undoOneDrawingStep();
									if (!undoOk) {
										Log.logError(StringTable.mError_0174);
										return;
									}
								}
							}, 1),
							new GrouperItem(new SimpleButton(StringTable.mSave) {
								@Override
								protected void onClick() {
									mTrackDrawingSettingsHost.finishTrackEditing(true);
								}
							}, 8),
							new GrouperItem(new SimpleButton(StringTable.mCancel) {
								@Override
								protected void onClick() {
									mTrackDrawingSettingsHost.finishTrackEditing(false);
								}
							}, 8)
					}
			);

			buttonRow.appendToForm(this);
		}

		mTrackName = new TrackNameTextField(StringTable.mTrackDlg_RecordTrackName, trackNameNoPath);
		append(mTrackName);

		mRoutingMode = new ChoiceGroup("", Choice.POPUP);
		for (int i = 0; i < mAvailableRoutingModes.length; i++){
			mRoutingMode.append(mAvailableRoutingModes[i].getName(), null);
		}

		mUseRouting = new CheckBoxItem(StringTable.mTrackDrawingSettings_UseRouting);
		// The checkbox starts ticked when the host already has a routing mode; the popup selection
		// is not set from it.
		mUseRouting.setSelectedIndex(drawingHost.getUsedRoutingMode() != null);
		{
			HorizontalGrouper useRoutingRow = new HorizontalGrouper(
					new GrouperItem[] {
							new GrouperItem(mUseRouting, 1),
							new GrouperItem(mRoutingMode, 1)
					}
			);

			useRoutingRow.appendToForm(this);
		}

		mAppendOnly = new CheckBoxItem(StringTable.mTrackDrawingSettings_TrackAppendMode);
		mAppendOnly.setSelectedIndex(this.mTrackDrawingSettingsHost.getTrackAppendOnly());
		append(mAppendOnly);
	}

	/**
	 * Reuses the form for another host and name; checkbox states are left as they are.
	 */
	public void init(String trackNameNoPath, ITrackDrawingSettingsHost drawingHost){
		mTrackDrawingSettingsHost = drawingHost;

		mTrackName.setString(trackNameNoPath);
	}

	/**
	 * Any command on the form cancels editing without saving.
	 */
	@Override
	public void commandAction(Command c, Displayable d) {
		mTrackDrawingSettingsHost.finishTrackEditing(false);
	}

	/**
	 * Falls back to the first mode when nothing is selected (index -1) or the index is out of
	 * range.
	 */
	private RoutingMode getSelectedRoutingMode(){
		int selectedRoutingModeIdx = mRoutingMode.getSelectedIndex();

		RoutingMode currentRoutingMode = mAvailableRoutingModes[0];
		if(selectedRoutingModeIdx >= 0 && selectedRoutingModeIdx < mAvailableRoutingModes.length){
			currentRoutingMode = mAvailableRoutingModes[selectedRoutingModeIdx];
		}

		return currentRoutingMode;
	}

	@Override
	public void itemStateChanged(Item item) {
		String s;
		boolean show;
		RoutingMode mode = null;
		// Both checkbox states are read first, so a change of routing mode honours the current
		// checkbox.
		boolean appendOnly = mAppendOnly.isSelected();
		boolean useRouting = mUseRouting.isSelected();

		// mode stays null, so the host gets null whenever routing is off.
		if (item == mRoutingMode) {
			mTrackDrawingSettingsHost.setUsedRoutingMode(useRouting ? getSelectedRoutingMode() : mode);
		}else if(item == mUseRouting || item == mAppendOnly){
			mTrackDrawingSettingsHost.setTrackAppendOnly(appendOnly);
			// Routing needs network access and append-only mode; failing either check logs an
			// error and unticks the checkbox before the host is told.
			if(useRouting && !Application.hasNet()){
				Log.logError(StringTable.mError_0169);
				mUseRouting.setSelectedIndex(false);
				useRouting = false;
			}

			if(useRouting && !appendOnly){
				Log.logError(StringTable.mError_0173);
				mUseRouting.setSelectedIndex(false);
				useRouting = false;
			}

			s = "";
			try{
				s = PropertyManagerMe.getInstance().getProperty("showRoutingWarning");
			}catch(Exception e){
				e.printStackTrace();
			}

			// Boolean.valueOf yields true only for the text true, ignoring case, so a missing or
			// unreadable property suppresses the warning.
			show = Boolean.valueOf(s).booleanValue();

		    // The warning is shown once, on maps other than the two named ones, and then the flag
		    // is stored as false.
		    if (useRouting && show
					&& !Application.getInstance().getMap().getOpenedMap().getMapName().equals("OpenStreetMap")
					&& !Application.getInstance().getMap().getOpenedMap().getMapName().equals("OpenCycleMap")) {
		    	AlertBox.showInfo(StringTable.mInformation, StringTable.mTrackRoutingWarningMessage);
				try{
					PropertyManagerMe.getInstance().setProperty("showRoutingWarning", String.valueOf(false),
							true);

				}catch (Exception e){
					e.printStackTrace();
				}
			}

			mTrackDrawingSettingsHost.setUsedRoutingMode(useRouting ? getSelectedRoutingMode() : mode);
		} else if (item == mTrackName) {
			try {
				// The name field becomes a full path made of the tracks directory, the typed name
				// and .trk; a failure is logged.
				mTrackDrawingSettingsHost.setTrackNameFullPath(FileIo.combinePath(TrackManagementDialog.getTracksDir(), mTrackName.getString() + ".trk"));
			}catch (Exception e1) {
				Log.logError(StringTable.mError_0170, e1);
			}
		}
	}

	public void showDisplayable() {
		GuiMaster.getDefaultDisplay().setCurrent(this);
	}
}
