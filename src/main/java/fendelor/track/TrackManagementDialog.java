/*
 * Abstract base for the track menu, which turns a selected menu index into track actions. Each
 * simulate method sets a one-shot override index and calls commandAction with the select command,
 * so it takes the same path as a user selection. commandAction first lets the MenuItems handle the
 * index and otherwise runs its own handling: it creates, opens, appends, closes or edits a track,
 * adds a point or shows the track properties. File loading and export run as Executor UITasks,
 * with the work in init and the display update in show. Subclasses supply the track and map
 * operations through the abstract methods, and static helpers handle waypoint entry and the
 * one-time registration of the track settings.
 */
package fendelor.track;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import onyx.mapobject.GeoPoint;
import onyx.mapobject.Poi;

import fendelor.apps.common.Application;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.IMap;
import fendelor.apps.common.MenuItems;
import fendelor.apps.common.SetLocationReason;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.gui.MyGetValueDialog;
import fendelor.gui.PropertyViewerMe;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.map.MapAtlas;
import fendelor.map.MapDescriptorBase;
import fendelor.map.MapList;
import fendelor.track.importexport.TrackExporterGpx;
import fendelor.util.DirectoryManager;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.PropertyValidatorChoice;
import fendelor.util.PropertyValidatorInteger;
import fendelor.util.UITask;

/**
 * This Dialog handles all track specific GUI Manipulations
 * and handling the possibility to record tracks
 */
public abstract class TrackManagementDialog 
{
	public ITrackDrawingSettingsHost mTrackDrawingSettingsHost;
	/**
	 * Gets the first chance at every selected index in commandAction; when it is null, no index
	 * counts as processed and the built-in handling runs.
	 */
	private MenuItems mMenuItems;
	private boolean mHideToplevel;
	/**
	 * Guards the fillItems call at the start of each simulate method.
	 */
	private boolean mItemsFilled;

	private static final Command mBackCommand = GuiMaster.BACK_CMD;
	/**
	 * The command that triggers index dispatch in commandAction; the simulate methods pass this
	 * exact instance, and it is matched by reference.
	 */
	private static final Command mSelCommand = new Command(StringTable.mSelect,	
			Command.OK,2);
	/**
	 * The four item commands below are added as extra file actions in the track selection dialog
	 * and handled in its onCommandAction; priorities 10 to 13 keep them in this order.
	 */
	private static final Command CMD_ADJUST_ALT = 
		new Command(StringTable.mTrackDlg_SRTMAdjust, Command.ITEM, 10);
	private static final Command CMD_SAVE_GPX = 
		new Command(StringTable.mTrackDlg_StoreAsGPX, Command.ITEM, 11);
	private static final Command CMD_MIRROR_TRACK = 
		new Command(StringTable.mTrackDlg_MirrorTrack, Command.ITEM, 12);
	private static final Command CMD_APPEND_TRACK = 
		new Command(StringTable.mTrackDlg_AppendTrack, Command.ITEM, 13);

	/**
	 * Fixed menu indices 1 to 9, compared against the value from getSelectedIndex after MenuItems
	 * has declined it.
	 */
	private int mStartTrackIdx = 1;
	private int mStopTrackIdx = 2;
	private int mOpenTrackIdx = 3;
	private int mCloseTrackIdx = 4;
	private int mAppendTrackIdx = 5;
	private int mAddPointIdx = 6;
	private int mPropertiesIdx = 7;
	private int mNewTrackIdx = 8;
	private int mEditTrackIdx = 9;
	/**
	 * While true, the select command is ignored completely; each simulate method clears it before
	 * dispatching.
	 */
	private boolean mLockUI = false;
	/**
	 * One-shot index; -1 means no override is set.
	 */
	private int mManualOverrideIndex = -1;
	/**
	 * Alias of this, so the anonymous classes below can reach the outer dialog where a plain this
	 * would refer to the inner object.
	 */
	private final TrackManagementDialog This;
	private IApplication mApp;

	/**
	 * Constructor
	 */
	public TrackManagementDialog(MenuItems menu_items, IApplication app)
	{
		mMenuItems = menu_items;
		This = this;
		mApp = app;
	}

	/**
	 * Returns the screen to the layer canvas; called after most actions so that the map is shown
	 * again.
	 */
	public void hideInternal() {
		GuiMaster.setLayerCanvasDisplay();
	}

	/**
	 * Exceptions from the directory lookup reach the caller, and commandAction catches them in
	 * each of its callers.
	 */
	public static String getTracksDir() throws Exception {
		return Application.getInstance().getDirectory("tracks");
	}

	/**
	 * Clears the flag so that the next initProperties call registers the settings again.
	 */
	public static void initStatic() {
		mPropertiesInitialized = false;
	}

	/**
	 * Empty hook that runs just before a track is loaded onto a chosen map.
	 */
	public void showProgress() {
	}

	/**
	 * Opening the selected track
	 */
	public void simulateOpenTrack()
	{
		// Opens a track as if the user had picked the open entry; the index is consumed by the
		// getSelectedIndex call inside commandAction.
		mHideToplevel = true;
		mLockUI = false;
		if (!mItemsFilled)
			fillItems();

		mManualOverrideIndex = mOpenTrackIdx;
		commandAction(mSelCommand, This);
	}
	/**
	 * Re-Opening the selected track
	 */
	public void simulateReOpenTrack()
	{
		mHideToplevel = true;
		mLockUI = false;
		if (!mItemsFilled)
			fillItems();

		// Re-opening goes through the append index, which loads the chosen file as a dynamic
		// track.
		mManualOverrideIndex = mAppendTrackIdx;
		commandAction(mSelCommand, This);
	}

	/**
	 * Creating a new Track, filling the menu if necessary
	 */
	public void simulateDrawTrack()
	{
		mLockUI = false;
		if (!mItemsFilled)
			fillItems();

		// Goes down the new-track branch, which builds a default file name and passes it to
		// editTrack.
		mManualOverrideIndex = mNewTrackIdx;
		commandAction(mSelCommand, This);
	}

	/**
	 * Starting the current Track, filling the menu if necessary
	 */
	public void simulateStartTrack()
	{
		mLockUI = false;
		if (!mItemsFilled)
			fillItems();

		// The built-in handling does nothing for this index, so any effect depends on the
		// MenuItems accepting it.
		mManualOverrideIndex = mStartTrackIdx;
		commandAction(mSelCommand, This);
	}

	public int getSelectedIndex()
	{
		int ret = -1;
		// Reading the override also resets it, so a later select without a simulate call gives -1,
		// which matches no branch.
		if (mManualOverrideIndex >= 0) {
			ret = mManualOverrideIndex;
			mManualOverrideIndex = -1;
		} 
		return ret;
	}

	/**
	 * Dispatches the select command by index and hides the dialog on back; any other command is
	 * ignored.
	 */
	public void commandAction(Command c, Object d) 
	{
		if (c == mSelCommand)
		{
			if (!mLockUI) {
				// handle user input
				int idx = getSelectedIndex();
				// A true result from MenuItems means the item was handled there, and all branches
				// below are skipped.
				boolean processed = (mMenuItems != null)?mMenuItems.processItem(idx):false;
				if (!processed)
				{
					if (idx == mNewTrackIdx) 
					{
						try
						{
							// Builds the new file path from the tracks directory and the default
							// track name plus the .trk extension; a failure is logged and no
							// editor is opened.
							String trackFileName = FileIo.combinePath(TrackManagementDialog.getTracksDir(), 
									TrackUtil.getDefaultTrackName() + ".trk");
							this.This.editTrack(trackFileName);
						} 
						catch (Exception e) 
						{
							Log.logError(StringTable.mError_0094, e);
						}
					}
					else if ((idx == mStartTrackIdx) || (idx == mStopTrackIdx)) 
					{
						// nothing to do here
					} 
					else if ((idx == mOpenTrackIdx) || (idx == mAppendTrackIdx)) 
					{
						String trackDir;
						try {
						  trackDir = getTracksDir();
						}
						catch (Exception ex)
						{
							// Without a tracks directory no selection dialog is shown.
							Log.logError("#getTracksDir failed! " + ex);
						  return;
						}
						
						TrackSelectDialog dlg = new TrackSelectDialog(trackDir,
						new Command[] { 
								TrackManagementDialog.CMD_ADJUST_ALT, 
								TrackManagementDialog.CMD_SAVE_GPX,
								TrackManagementDialog.CMD_MIRROR_TRACK,
								TrackManagementDialog.CMD_APPEND_TRACK 
						}) 
						{
							@Override
							public void onFileSelected(String file_name){
								// A plain selection opens the track without mirroring.
								onFileSelected(file_name, false);
							}

							@Override
							public void onFileSelected(final String file_name, final boolean mirror) 
							{
								// The captured idx decides the mode: the append index loads the
								// file as a dynamic track, and the open index loads it as a static
								// one.
								final boolean dynamic = (idx == TrackManagementDialog.this.mAppendTrackIdx);
								Executor.exec(new UITask() {
									Track track;
									@Override
									public void init() throws Exception {
										boolean pk = false;
										String fn = file_name;
										// A .pk selection is read from the tour.trk inside it and
										// marks the track as needing a licence; for example, a.pk
										// becomes a.pk/tour.trk.
										if (fn.endsWith(".pk")) {
											fn += "/tour.trk";
											pk = true;
										}

										// The two modes also differ in the other constructor
										// flags: false/true for a static load and true/false for a
										// dynamic one.
										if (!dynamic) {
											track = new Track(false, fn, true);
										} else {
											track = new Track(dynamic, fn, false);
										}
										track.mNeedLic = pk;
										// Mirroring is applied to the loaded track after it is
										// built.
										track.forceMirrorRead(mirror);
									}
									@Override
									public void show() {
										if (mErr == null) {
											// A map list is built only for the open index; it lets
											// the user choose the map on which the track is shown.
											if (idx == TrackManagementDialog.this.mOpenTrackIdx) {
												This.hideInternal();

												final MapList list = new MapList() {
													public void selected(int idx, MapDescriptorBase map) 
													{
														try {
															if (map != null) 
															{
																TrackManagementDialog.this.This.showProgress();

																Executor.exec(new UITask() {
																	public void init() throws Exception {
																		
																		GuiMaster.startProgressAnimationTicker(true, StringTable.mLoadTrack);

																		Coordinate c;
																		// The view is centred on the map's matched position
																		// if there is one, and otherwise on the first track
																		// point.
																		if (map.mMatchedPosition == null)
																			c = track.getTrackPoint(0);
																		else
																			c = map.mMatchedPosition;
																		// When that position is a real track point, it
																		// becomes the track's current view point.
																		if (c instanceof TrackPoint)
																			track.mCurrentViewTrackPoint = (TrackPoint)c;
																		
																		// An atlas first selects the sub-map that covers the
																		// position.
																		if (map instanceof MapAtlas)
																			((MapAtlas) map).setMapIndex(c);

																		MapDescriptorBase currentMap = TrackManagementDialog.this.getOpenedMap();
																		// Compares by reference, so the map is reopened only
																		// when a different descriptor was chosen.
																		if (currentMap != map)
																			This.openMap(map, c);
																		
																		// The track is opened after the map, and then
																		// renamed with detail.
																		This.openTrack(track);
																		TrackUtil.renameTrackWithDetail(track, false);
																	}
																	public void show() {
																		// The ticker started in init is stopped here whether
																		// or not loading failed.
																		GuiMaster.startProgressAnimationTicker(false, StringTable.mLoadTrack);
																		if (mErr != null) {
																			mErr.printStackTrace();
																			Log.logError(StringTable.mError_0096, mErr);
																		}
																	}
																});
															} 
															else 
															{
																// A null map means the list was left without a
																// choice, so it just returns to the map canvas.
																hide();
															}
														} 
														catch (Exception e) 
														{
															Log.logError(
																	StringTable.mError_0096, e);
														}
													}
													public void hide() 
													{
														GuiMaster.setLayerCanvasDisplay();
													}
												};
												
												Executor.exec(new UITask() {
													public void init() throws Exception {
														// Matching the maps against all track points runs in
														// the background; the list is displayed only after
														// that succeeds.
														list.initMaps(track.getTrackPoints().toType(), getOpenedMap());
													}
													public void show() {
														if (mErr == null) {
															list.showDisplayable();
														} else {
															mErr.printStackTrace();
															Log.logError(StringTable.mError_0096, mErr);
														}
													}
												});
											}
										} else {
											Log.logError(StringTable.mError_0094, mErr);
										}
									}

								});
							}
							
							@Override
							public void onCommandAction(final Command c, String file_name) {
								// Exports only .trk files; any other selection is ignored without
								// a message.
								if (c == CMD_SAVE_GPX) 
								{
									String fn = file_name;
									if (fn.endsWith(".trk")) 
									{
										showProgress(StringTable.mTrackDlg_StoreAsGPXProg);
										// Keeps the selection dialog, because inside the UITask
										// this refers to the task; show brings the dialog back
										// after the export without checking mErr.
										final TrackSelectDialog o = this;
										Executor.exec(new UITask() {
											public void init() throws Exception {
												Track track = new Track(fn, true);
												TrackExporterGpx export_gpx = new TrackExporterGpx();
												export_gpx.saveGPX(track);
											}

											@Override
											public void show() {
												o.showDisplayable();
											}
										});
									}
								}
								else if (c == CMD_ADJUST_ALT) 
								{
									String fn = file_name;
									if (fn.endsWith(".trk")) {
										showProgress(StringTable.mTrackDlg_ProcessProg);
										final TrackSelectDialog o = this;
										Executor.exec(new UITask() {
											public void init() throws Exception {
												Track t = new Track(fn, true);
												// Altitudes are set from the map data by the
												// subclass, and the track is then saved back to its
												// file.
												TrackManagementDialog.this.setMapAltitude(t);
												t.save(4);
											}
												@Override
											public void show() {
												o.showDisplayable();
											}
										});
									}
								}
								else if (c == CMD_APPEND_TRACK) 
								{
									String fn = file_name;
									if (fn.endsWith(".trk")) {
										showProgress(StringTable.mTrackDlg_ProcessProg);
										Executor.exec(new UITask() {
											private Track track = null; 
											
											public void init() throws Exception {
											    // The file is loaded as a dynamic track and a new
											    // segment is started, so that recording continues in
											    // a separate segment.
											    track = new Track(true, fn, false);
											    track.startSegment(false);
											}
												@Override
											public void show() {
												if (mErr == null)
												{
													// Recording continues with the loaded track, and the
													// null path makes startTrack use that track; the
													// dialog is hidden whether or not loading failed.
													startTrack(null, track);
												}
												else
													Log.logError(StringTable.mError_0096, mErr);
												This.hideInternal();
											}
										});
									}
								}
								else if (c == CMD_MIRROR_TRACK) 
								{
									String fn = file_name;
									// Mirroring reuses the selection path with mirror set, so it
									// opens or appends according to the captured idx.
									onFileSelected(fn, true);
								}

							}
							public void hide() {
								GuiMaster.setLayerCanvasDisplay();
							}
						};
						dlg.showDisplayable();
					}
					else if (idx == mCloseTrackIdx) 
					{
						closeTrack();
						This.hideInternal();
					} 
					else if (idx == mAddPointIdx) 
					{
						// The waypoint view returns through this dialog's hideInternal, and no
						// callback runs after storing.
						addTrackPoint(This, null);
					}
					else if (idx == mPropertiesIdx) 
					{
						// The property manager is prepared in the background, and the viewer opens
						// for the track settings once that succeeds.
						Executor.exec(new UITask() {
							PropertyViewerMe dlg = new PropertyViewerMe();

							@Override
							public void init() throws Exception {
								dlg.initPropertyManager();
							}

							@Override
							public void show() {
								if (mErr == null) {
									dlg.show(2, false, StringTable.mPropertiesTrack);
								} else {
									Log.logError(StringTable.mError_0099, mErr);
								}
							}
						});
					} 
					else if (idx == mEditTrackIdx)
					{
						// A null path asks the subclass to edit without a given file.
						editTrack(null);
						This.hideInternal();
					}
				}
			}
		} 
		else if(c == mBackCommand) 
		{
			hideInternal();
		}
	}

	/**
	 * Without an owner dialog, the waypoint view returns to whatever screen was current before it.
	 */
	public static void addTrackPoint() { addTrackPoint(null, null); }
	/**
	 * Dialog zur Eingabe eines Wegpunktes 
	 */
	public static void addTrackPoint(final TrackManagementDialog my_this, final Runnable afterFinished)
	{
		// The new point starts with an empty name at the map's current location.
		Coordinate pos = Application.getInstance().getMap().getLocation();
		final Displayable curDisp =GuiMaster.getDefaultDisplay().getCurrent();
		createWaypointView(StringTable.mTrackDlg_AddPoint, new Poi("", 0, new GeoPoint(pos)), my_this, afterFinished, curDisp);
	}
	
	public static void editTrackPoint(final TrackManagementDialog my_this, final Runnable afterFinished, Poi existingPoi)
	{
		final Displayable curDisp = GuiMaster.getDefaultDisplay().getCurrent();
		// A read-only point gets the show title and any other point the edit title.
		createWaypointView(!existingPoi.getReadOnly()?StringTable.mTrackDlg_EditPoint:StringTable.mTrackDlg_ShowPoint, existingPoi, my_this, afterFinished, curDisp);
	}

	/**
	 * Back and OK both restore the screen, through the owner's hideInternal or by reinstating the
	 * captured displayable; OK with an invalid point logs an error and keeps the form open.
	 */
	private static void createWaypointView(String formTitle, Poi poi, final TrackManagementDialog my_this, final Runnable afterFinished, final Displayable curDisp) 
	{
		WaypointView view = new WaypointView(formTitle, poi)
		{
			@Override
			public void commandAction(Command c, Displayable d) 
			{
				if (c == CMD_BACK) {
					if( my_this != null){
						my_this.hideInternal();
					}else{
						GuiMaster.getDefaultDisplay().setCurrent(curDisp);
					}
				} else if (c == CMD_OK) {
					Poi poi = getPoi();
					if (poi == null) {
						Log.logError(StringTable.mError_0180);
					} else {
						if( my_this != null){
							my_this.hideInternal();
						}else{
							GuiMaster.getDefaultDisplay().setCurrent(curDisp);
						}
						// The point is stored with the caller's callback, and the map jumps to it
						// unless the reticle is enabled.
						Application.getInstance().getPois().storePoi(poi, afterFinished);
						
						IMap map = Application.getInstance().getMap();
						if (map != null && !map.isReticleEnabled())
							map.setLocationWithReason(SetLocationReason.GotoWaypoint, poi.getPosition().getCoordinate());
					}
				}
			}
		};
		view.showDisplayable();
	}

	public void fillItems() 
	{
	}

	private void show(boolean update) 
	{
	}

	public void showDisplayable() 
	{
		show(true);
	}

	/**
	 * Static, so the settings are registered once for all instances until initStatic resets the
	 * flag.
	 */
	private static boolean mPropertiesInitialized = false;

	/**
	 * Registriert die Track-Einstellungen einmalig
	 */
	public static void initProperties() 
	{
		// If any registration throws, the flag stays false and the next call tries all of them
		// again.
		if (!mPropertiesInitialized) 
		{
			try 
			{
				// This single validator instance is shared by the two numeric settings below.
				PropertyValidatorInteger validator = new PropertyValidatorInteger(10, 100000, false);
				// Defaults are passed as strings, such as false, 20, 50 and 1, next to each key.
				PropertyManagerMe.getInstance().setPropertyTypeInfo("use filter", "false",
						new PropertyTypeInfo(2,
								2,10,
								StringTable.mPropTrackFilter, StringTable.mPropTrackFilterInfo));

				PropertyManagerMe.getInstance().setPropertyTypeInfo("new track at start", "false",
						new PropertyTypeInfo(2,
								2,
								2, StringTable.mPropTrackStart,StringTable.mPropTrackStartInfo));

				PropertyManagerMe.getInstance().setPropertyTypeInfo("record intervall meters",
						"20", new PropertyTypeInfo(2,3,
								2, StringTable.mPropTrackRecordIntervallMeters,StringTable.mPropTrackRecordIntervallMetersInfo,
								validator));

				PropertyManagerMe.getInstance().setPropertyTypeInfo("auto track length",
						"50", new PropertyTypeInfo(2,3,
								10, StringTable.mPropAutoTrackLength, StringTable.mPropAutoTrackLengthInfo, validator));

				PropertyManagerMe.getInstance().setPropertyTypeInfo("auto track mode",
						"1", new PropertyTypeInfo(2,3,
								10, StringTable.mPropAutoTrackMode, StringTable.mPropAutoTrackModeInfo, 
								new PropertyValidatorChoice(StringTable.mPropAutoTrackMode_Modes)));

				mPropertiesInitialized = true;
				
			} catch (Exception e) {
				Log.logError(StringTable.mError_0100 + e);
			}
		}
	}
	
	public String toString() {
		return "TrackManagementDialog("+super.toString()+")";
	}

	/**
	 * Counter shared by all instances; the first call returns 1, the second 2, and so on.
	 */
	private static int mPointCount = 0;
	private static int getNextWaypointNr() 
	{
		mPointCount++;
		return mPointCount;
	}

	/**
	 * Dialog zur Eingabe des Tracknamens und Starten der Aufzeichnung
	 * eines Tracks.
	 */
	public void startRecordTrack()
	{
		// Captured so the name dialog and the overwrite prompt can return to the screen that
		// opened them.
		final Displayable prevDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
		MyGetValueDialog dlg = new MyGetValueDialog(
				StringTable.mTrackDlg_StartTrack,
				StringTable.mTrackDlg_StartTrackName,
				TrackUtil.getDefaultTrackName(),
				StringTable.mCmdContinueTrack,
				128, 
				1) {

			String track_path;

			public void commandAction(Command c, Displayable d) {
				// The previous screen is restored before either command is handled.
				GuiMaster.getDefaultDisplay().setCurrent(prevDisplayable);
				if (c != GuiMaster.BACK_CMD) {
					// continue
					try {
						String track_name = ((MyGetValueDialog) d).getResult();
						// A null or empty name does nothing; otherwise the path is the tracks
						// directory followed by name.trk, for example walk gives the directory
						// plus walk.trk, with no separator added here.
						if ((track_name != null) && (track_name.length() > 0)) 
						{
							track_path = Application.getInstance().
							  getDirectory("tracks") + track_name + ".trk";

							// An existing file needs a yes answer before recording starts; any
							// other answer returns to the previous screen.
							if (DirectoryManager.doesFileExist(track_path)) {
								AlertBox.showYesNo( StringTable.mTrackDlg_Overwrite,
							                      track_name, new CommandListener(){
										public void commandAction(final Command c, Displayable d) {
											if(c != AlertBox.YES)
												GuiMaster.getDefaultDisplay().setCurrent(prevDisplayable);
											else 
												fetchResult();
										}
								});
							} 
							else 
							{
								fetchResult();
							}
						}
					} 
					catch (Exception e) 
					{
						Log.logError(StringTable.mError_0092, e);
					}
				}
			}
			public void fetchResult()
			{
				// track_path is set only after a valid name, so this guards against starting
				// without a path.
				if(track_path != null)
					startTrack(track_path, null);
			}

			// The continue button hides this dialog and reopens the track GUI instead of starting
			// a new file.
			public void onButton() 
			{
				This.hideInternal();
				Application.getInstance().getTrack().reopenTrackGuiApp();
			}

		};
		dlg.showDisplayable();
	}

	/**
	 * The operations below are supplied by the subclass and are called from the dispatch and
	 * dialog code above.
	 */
	public abstract void editTrack(String trackPath);
	public abstract void startTrack(String trackPath, Track track);
	public abstract void startTrack(String trackPath, Track track, boolean showForm);
	public abstract void stopTrack();
	public abstract void hide();
	public abstract void closeTrack();
	public abstract void openTrack(Track track) throws Exception;
	public abstract void setMapAltitude(Track track);
	public abstract MapDescriptorBase getOpenedMap();
	public abstract Coordinate getLocation();
	public abstract Track getRecordingTrack();
	public abstract boolean openMap(MapDescriptorBase map, Coordinate cood);
	public abstract boolean isTrackOpened();


}
