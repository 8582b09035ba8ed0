/*
 * Presents the installed and cached maps as a grouped, selectable list and lets the user open,
 * delete, rescale and regroup them. Maps come from MapAtlas scans, either synchronously in
 * initMaps or on a worker in realoadAsync, and are kept in mGpsMaps. fill rebuilds the list from
 * them through a sorted group tree and records that array in mFilledGpsMaps, which command
 * handling indexes by the selected position. A map-to-group table lives in mMapGroups and is
 * written back to a persistent property after each change. Long work runs in UITask objects: init
 * runs off the UI thread and show then updates the display.
 */
package fendelor.map;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.CommandDeleteItem;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.platform.Platform;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationKeyBase;
import fendelor.apps.common.IApplication;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.io.FileDB;
import fendelor.io.FileIo;
import fendelor.io.NetContentLoader;
import fendelor.lang.StringTable;
import fendelor.license.LicenseMimeContainer;
import fendelor.license.LicenseRequest;
import fendelor.location.Coordinate;
import fendelor.nms.NmsManager;
import fendelor.util.CollectionHelper;
import fendelor.util.Executor;
import fendelor.util.IAction1;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringHelper;
import fendelor.util.StringTokenizer;
import fendelor.util.ThreadLight;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

public abstract class MapManagementDialog extends RichList implements CommandListener
{
	/**
	 * Persistent property holding the group layout, in the format written by getMapGroupsStr and
	 * read by fillMap2GroupHash.
	 */
	public static final String PROPERTY_MAPS_GROUP = "maps_group";

	/**
	 * Persistent property holding the last stored MapAtlas.getMapsHash value; initMaps reloads
	 * when the current hash differs from it.
	 */
	public static final String PROPERTY_MAPS_HASH = "maps_hash";
	/**
	 * Map name that fillMap2GroupHash puts into a group of the same name whenever no group is
	 * stored for it.
	 */
	public final static String VT_MAPS = "Vektor";

	/**
	 * Modes for initMaps: only RELOAD_MAPS_LOCAL forces a reload, while any other value reloads
	 * only when the maps hash has changed.
	 */
	public final static int RELOAD_NOTHING = 0;
	public final static int RELOAD_MAPS_LOCAL = 2;

	/**
	 * Group names whose entries realoadAsync drops from mMapGroups before merging freshly loaded
	 * group definitions.
	 */
	private static String[] OldDefaultGroups = new String[]
	{ "Open Maps", "Inseln Balearen", "Inseln Kanaren" };

	/**
	 * mGpsMaps holds the latest scan; mFilledGpsMaps is the array the list was last built from, so
	 * selection indices stay tied to the shown list while a new scan replaces mGpsMaps.
	 */
	private MapDescriptorBase[] mFilledGpsMaps, mGpsMaps;

	/**
	 * Static command fields are set when the class loads, before any instance initializer runs, so
	 * these arrays hold the commands even though those fields are declared further down.
	 */
	private Command[] ItemCommandsForMapGroups = { mDelGroupCommand };

	/**
	 * The map-scale command is appended only on Android, by composeCommands.
	 */
	private Command[] ItemCommandsForMaps = composeCommands(new Command[] { mDelCommand, mAddMapToGroupCommand, mRemoveMapFromGroupCommand, }, new Command[] {

	mCmdMapScale, });

	/**
	 * Used for maps whose type has bit 4 set; it offers the cache-deleting command in place of the
	 * map-deleting one.
	 */
	private Command[] ItemCommandsForMapsNet = composeCommands(new Command[] { mDelCommandCache, mAddMapToGroupCommand, mRemoveMapFromGroupCommand }, new Command[] {

	mCmdMapScale, });

	private MapGroupDialog mMapGroupDialog;
	/**
	 * Set by showProgress and cleared by fill; while it is true, commandAction ignores every
	 * command.
	 */
	private boolean mLockUI;
	/**
	 * Map name to group name; a map has at most one group.
	 */
	private Hashtable<String, String> mMapGroups;
	/**
	 * Receives the chosen map after each open attempt, whatever its outcome.
	 */
	private IAction1<MapDescriptorBase> mPostMapOpenHandler;

	/**
	 * When set, the next showDisplayable clears it and runs a local reload instead of a plain
	 * refill.
	 */
	public static boolean ForceReload = false;

	public Coordinate mCoor;

	public void setLocation(Coordinate coor)
	{
		mCoor = coor;
	}

	public MapManagementDialog setPostMapOpenHandler(IAction1<MapDescriptorBase> handler)
	{
		mPostMapOpenHandler = handler;
		return this;
	}

	/**
	 * Runs initMaps on the executor; finished is handed through and runs once the maps are ready.
	 */
	public void initMapsAsync(final int mode, final Runnable finished)
	{
		Executor.exec(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					initMaps(mode, finished);
				}
				catch (Exception e)
				{
				}
			}
		});
	}

	/**
	 * Registers the property defaults, loads the stored groups and compares the stored and current
	 * map hashes. A changed hash or RELOAD_MAPS_LOCAL hands off to realoadAsync, which returns
	 * before loading ends; finished then runs from its UI step. Otherwise the maps are fetched
	 * here and finished runs before this method returns.
	 */
	public void initMaps(int mode, Runnable finished) throws Exception
	{
		boolean reload_maps_local = (mode == RELOAD_MAPS_LOCAL);

		PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_MAPS_GROUP, "", PropertyTypeInfo.NoGrp);
		String mapgroups = PropertyManagerMe.getInstance().getProperty(PROPERTY_MAPS_GROUP);
		getMapGroups(mapgroups);

		PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_MAPS_HASH, "0", PropertyTypeInfo.NoGrp);
		int h1 = PropertyManagerMe.getInstance().getPropertyInt(PROPERTY_MAPS_HASH);
		int h2 = MapAtlas.getMapsHash();

		if (reload_maps_local || h1 != h2)
		{
			// Storing the new hash means the next call with unchanged maps takes the fast path.
			if (h1 != h2)
				PropertyManagerMe.getInstance().setProperty(PROPERTY_MAPS_HASH, h2 + "");
			realoadAsync(false, finished);
		}
		else
		{
			mGpsMaps = MapAtlas.getMaps(3);
			enforeDescriptionOfAtlasLoaded(mGpsMaps);
			initRelatedMaps(mGpsMaps);
			if (finished != null)
				finished.run();
		}
	}

	/**
	 * Forces the description of every MapAtlas entry to load; the first exception is logged and
	 * ends the loop, so later atlases are left unloaded.
	 */
	private void enforeDescriptionOfAtlasLoaded(MapDescriptorBase[] atlases)
	{
		// The whole step is skipped while the mGpsMaps field is null, whatever atlases holds.
		if (mGpsMaps != null)
		{
			try
			{
				for (MapDescriptorBase cur : atlases)
				{
					if (cur instanceof MapAtlas)
						((MapAtlas) cur).getMapDescription(true);
				}
			}
			catch (Exception e)
			{
				Log.logErrorNoUi("enforeDescriptionOfAtlasLoaded", e);
			}
		}
	}

	/**
	 * Lets each MapAtlas without related names link itself to others in the same array; maps that
	 * already have related names are left unchanged.
	 */
	private void initRelatedMaps(MapDescriptorBase[] maps) throws Exception
	{
		for (MapDescriptorBase map : maps)
		{
			if (map.mRelatedMapNames == null)
			{
				if (map instanceof MapAtlas)
				{
					((MapAtlas) map).initRelatedMaps(maps);
				}
			}
		}
	}

	/**
	 * Writes mMapGroups to PROPERTY_MAPS_GROUP; a failure is ignored and leaves the old stored
	 * value in place.
	 */
	private void setMapGroupsStr()
	{
		try
		{
			String groupsStr = getMapGroupsStr();
			PropertyManagerMe.getInstance().setProperty(MapManagementDialog.PROPERTY_MAPS_GROUP, groupsStr);
		}
		catch (Exception e)
		{

		}
	}

	private String getMapGroupsStr(String map)
	{
		return mMapGroups.get(map);
	}

	/**
	 * Inverts mMapGroups into one buffer of "map," entries per group, then writes each group as
	 * "group,maps" with the trailing comma replaced by ';'. Example: {A→G1, B→G1, C→G2} gives
	 * "G1,A,B;G2,C;". Groups and maps follow Hashtable enumeration order, so their order can vary.
	 * An empty table gives "".
	 */
	private String getMapGroupsStr()
	{
		Enumeration<String> en;
		String k, g;
		Object v, k1;

		// build reverse groups list
		Hashtable groups = new Hashtable();
		en = mMapGroups.keys();
		while (en.hasMoreElements())
		{
			k = en.nextElement();
			g = mMapGroups.get(k);

			StringBuffer b;
			v = groups.get(g);
			if (v == null)
			{
				b = new StringBuffer(k.toString());
				b.append(',');
				groups.put(g, b);
			}
			else
			{
				b = (StringBuffer) v;
				b.append(k.toString());
				b.append(',');
			}
		}

		// create string for persistence
		StringBuffer val = new StringBuffer();
		en = groups.keys();
		while (en.hasMoreElements())
		{
			k1 = en.nextElement();
			v = groups.get(k1);
			val.append(k1.toString());
			val.append(',');
			val.append(v.toString());
			// The record ends with the comma after its last map, so overwriting that comma closes
			// the record with ';'.
			val.setCharAt(val.length() - 1, ';');
		}

		return val.toString();
	}

	/**
	 * Parses "group,map,map;..." records into map→group entries and creates the table when
	 * targetHash is null. Existing keys are never overwritten, so assignments already present win,
	 * and a map listed twice keeps its first group. Example: "G1,A,B;G2,A" on an empty table gives
	 * A→G1 and B→G1. A record holding only a group name adds nothing.
	 */
	public static Hashtable<String, String> fillMap2GroupHash(String groupsStr, Hashtable<String, String> targetHash)
	{
		if (targetHash == null)
			targetHash = new Hashtable<String, String>();

		StringTokenizer tg = new StringTokenizer(groupsStr, ";");
		while (tg.hasMoreTokens())
		{
			String maps = tg.nextToken();
			StringTokenizer tm = new StringTokenizer(maps, ",");

			String g = null;
			while (tm.hasMoreTokens())
			{
				String k = tm.nextToken();

				if (g == null)
					g = k;
				else
				{
					if (!targetHash.containsKey(k))
						targetHash.put(k, g);
				}
			}
		}

		// vector maps get a default group if none is set
		if (!targetHash.containsKey(VT_MAPS))
		{
			targetHash.put(VT_MAPS, VT_MAPS);
		}

		return targetHash;
	}

	/**
	 * Merges groupsStr into mMapGroups and writes the merged table straight back to the property,
	 * so the default vector group is stored too.
	 */
	private Hashtable<String, String> getMapGroups(String groupsStr)
	{
		mMapGroups = fillMap2GroupHash(groupsStr, mMapGroups);
		setMapGroupsStr();
		return mMapGroups;
	}

	/**
	 * Distinct group names in enumeration order; they are offered as choices in the group dialog.
	 */
	private VectorNS getMapGroups()
	{
		VectorNS groups = new VectorNS();
		Enumeration<String> en = mMapGroups.elements();
		while (en.hasMoreElements())
		{
			Object obj = en.nextElement();
			if (groups.contains(obj) == false)
				groups.addElement(obj);
		}
		return groups;

	}

	/**
	 * Removes every map assigned to name. After each removal the key enumeration starts again from
	 * the beginning, so the scan always runs over the changed table.
	 */
	private void delGroup(String name)
	{
		Enumeration<String> en = mMapGroups.keys();
		String k, n;
		while (en.hasMoreElements())
		{
			k = en.nextElement();
			n = mMapGroups.get(k);
			if (n.equals(name))
			{
				mMapGroups.remove(k);
				en = mMapGroups.keys();
			}
		}

		setMapGroupsStr();
	}

	/**
	 * Assigns map to group, replacing any earlier group, and stores the result.
	 */
	private void addGroup(String group, String map)
	{
		mMapGroups.put(map, group);
		setMapGroupsStr();
	}

	private void removeGroup(String map)
	{
		mMapGroups.remove(map);
		setMapGroupsStr();
	}

	private void removeAllGroups()
	{
		mMapGroups.clear();
		setMapGroupsStr();
	}

	/**
	 * idx is read once and captured, because the group dialog and the confirmation boxes use it
	 * later. Map commands apply only when idx is within mFilledGpsMaps and above mReloadIdx; the
	 * selected list position is used directly as the array index.
	 */
	@Override
	public void commandAction(Command c, Displayable d)
	{

		final int idx = getSelectedIndex();

		if (mLockUI == false)
		{
			if (c == mDelGroupCommand)
			{
				delGroup(getString(idx));
				fill(true, false);
			}
			else if (c == mAddMapToGroupCommand)
			{
				// The dialog lists the current distinct groups; choosing one assigns the map at
				// the captured idx and refills the list.
				mMapGroupDialog = new MapGroupDialog(getMapGroups())
				{
					@Override
					public void hide()
					{
						// Hiding the dialog returns to the layer canvas rather than to this list.
						GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);

					}

					@Override
					public void setGroup(String group)
					{
						addGroup(group, MapManagementDialog.this.getString(idx));
						mThis.fill(true, false);
					}
				};

				GuiMaster.getDefaultDisplay().setCurrent(mMapGroupDialog);
			}
			else if (c == mRemoveMapFromGroupCommand)
			{
				removeGroup(getString(idx));
				fill(true, false);
			}
			else if (c == mBackCommand)
			{
				hide();
			}
			else if (c == mReloadCommand)
			{
				realoadAsync(Application.hasNet(), null);
			}
			else if (c == mCloseCommand)
			{
				// Locks the list behind a waiting item; closeMap's UI step then hides the dialog.
				showProgress();
				closeMap(true);

			}

			/* commands for selected maps */
			else if (mFilledGpsMaps.length > idx)
			{
				if (idx > mReloadIdx)
				{
					final MapDescriptorBase map = mFilledGpsMaps[idx];

					if (c == mDelCommand || c == mDelCommandCache)
					{
						// Both delete commands remove the map's folder, but only the map-deleting
						// one rescans, updates the hash and refills the list afterwards.
						final boolean isDeleteMap = c == mDelCommand;
						AlertBox.showYesNo(StringTable.mQuestion, StringHelper.replaceVariables(StringTable.mDeleteFileQuestion, new String[] { map.mMapNickName }), new CommandListener()
						{
							@Override
							public void commandAction(Command c1, Displayable d1)
							{
								if (c1 == AlertBox.YES)
								{
									GuiMaster.startProgressAnimationTicker(true, StringTable.mCmdLoadMaps);
									MapManagementDialog.this.hide();

									Executor.exec(new UITask()
									{
										@Override
										public void init() throws Exception
										{
											MapManagementDialog.this.prepareDeleteMap(map);

											// The folder is the path up to and including the last
											// '/'; for example "maps/a/map.xml" gives "maps/a/".
											// When there is no '/', nothing is deleted but
											// afterDeleteMap still runs.
											String mapPath = map.getMapPath(false);
											int i = mapPath.lastIndexOf('/');
											if (i != -1)
											{
												// delete the whole folder containing the map
												StringBuffer error_string = new StringBuffer();
												// The deletion and rescan hold the dialog's own
												// monitor, the same one the synchronized fill takes.
												synchronized (MapManagementDialog.this.mThis)
												{
													String f = mapPath.substring(0, i + 1);
													if (FileIo.existsDirect(f))
													{
														FileIo.delete(f, AlertBox.createProgressListener());
														if (isDeleteMap)
														{
															// After the rescan, the stored hash is refreshed so
															// that initMaps does not treat the deletion as a
															// change needing another reload.
															MapManagementDialog.this.mGpsMaps = MapAtlas.getMaps(7, error_string);

															// reload maps hash
															PropertyManagerMe.getInstance().setProperty(PROPERTY_MAPS_HASH, MapAtlas.getMapsHash() + "");

															initRelatedMaps(MapManagementDialog.this.mGpsMaps);
														}
													}
												}

												// Descriptors the rescan could not read become one
												// error, which show logs instead of refilling the
												// list.
												if (error_string.length() > 0)
												{
													mErr = new Exception(StringTable.mMapInvalidDescriptors + " " + error_string.toString());
												}
											}
											MapManagementDialog.this.afterDeleteMap(map);
										}

										@Override
										public void show()
										{
											if (mErr != null)
											{
												Log.logError(StringTable.mError_0034, mErr);
											}
											else if (isDeleteMap)
											{
												MapManagementDialog.this.fill(true, false);
												MapManagementDialog.this.checkValidItems();
											}
											GuiMaster.startProgressAnimationTicker(false, StringTable.mCmdLoadMaps);
										}
									});
								}
							}
						});
					}
					else if (c == mCmdMapScale)
					{

						// Entries 0, 1 and 2 are the values passed to setPreScale, and the map's
						// current pre-scale selects the starting entry.
						ChoiceGroup scale = new ChoiceGroup(StringTable.mCmdMapScale, Choice.EXCLUSIVE);
						scale.append(StringTable.mCmdMapScale + " x1", null);
						scale.append(StringTable.mCmdMapScale + " x2", null);
						scale.append(StringTable.mCmdMapScale + " x4", null);

						scale.setSelectedIndex(map.getPreScale(), true);

						CommandListener cl = new CommandListener()
						{
							Displayable prev;
							{
								prev = GuiMaster.getDefaultDisplay().getCurrent();
							}

							@Override
							public void commandAction(Command arg0, Displayable arg1)
							{
								// Only the confirming command applies the choice: it closes the
								// open map without hiding this dialog, then sets the new
								// pre-scale. Any other command just returns to the layer canvas.
								if (arg0 == AlertBox.CONTINUING)
								{
									MapManagementDialog.this.closeMap(false);
									map.setPreScale(scale.getSelectedIndex());
								}

								GuiMaster.getDefaultDisplay().setCurrent(GuiMaster.getInstance().mLayerCanvas);
							}
						};

						Item[] items = new Item[] { scale };

						AlertBox.showChoice(StringTable.mCmdMapScale, items, null, cl, null, new Command[]

						{ GuiMaster.BACK_CMD, AlertBox.CONTINUING });
					}
					else
					{
						if (map instanceof MapAtlas)
						{
							MapAtlas atlas = (MapAtlas) map;
						}

						// canOpen runs off the UI thread and chooses one of three outcomes: open
						// the map, offer a license request, or report an error. show then presents
						// the result.
						Executor.exec(new UITask()
						{
							CommandListener mCl;
							Throwable mErr = null;
							int licence_number = -1;

							@Override
							public void init() throws Exception
							{
								StringBuffer info = new StringBuffer();
								int open_ret = map.canOpen(info);
								mCl = null;
								// This outcome needs a license id. The first int that byte2int
								// derives from it is the number shown in the prompt, and YES sends
								// a license request message from a separate thread.
								if (open_ret == 2)
								{
									final MapDescriptor m = map.getMapDescriptor();
									if (m.getDetail().mLicenseId == null)
									{
										mErr = new Exception("Empty licenseid is not allowed here!");
									}
									else
									{
										licence_number = ApplicationKeyBase.byte2int(m.getDetail().mLicenseId)[0];
										mCl = new CommandListener()
										{
											@Override
											public void commandAction(Command arg0, Displayable arg1)
											{
												if (arg0 == AlertBox.YES)
												{
													AlertBox.showInfo(StringTable.mLicenceMgr_Title, StringTable.mLicenceMgr_Sent);
													new ThreadLight(StringTable.mError_0135)
													{
														@Override
														public void runProtected() throws Exception
														{
															LicenseRequest lic_request = new LicenseRequest(m.getContentId().mContentId, m.getDetail().mLicenseId,
																	m.getDetail().mRemotekeynr);
															byte[] data = lic_request.getBytes();
															NmsManager.getInstance().sendMessage(LicenseMimeContainer.packageData((short) 512, data), "+15550100000");
															MapManagementDialog.this.hide();
														}
													}.start();
												}
												else
													MapManagementDialog.this.hide();
											}
										};
									}
								}
								else if (open_ret == 3)
									mErr = new Exception(StringTable.mError_0125);
								else if (open_ret != 0)
									mErr = new Exception(StringTable.mError_0002 + "\n" + info.toString() + "," + map.mMapNickName);
								else
								{
									// Before opening, an atlas selects its map index from the
									// current location mCoor.
									if (map instanceof MapAtlas)
									{
										MapAtlas atlas = (MapAtlas) map;
										atlas.setMapIndex(mCoor);
									}

									MapManagementDialog.this.openMap(map);
								}
							}

							@Override
							public void show()
							{
								if (mErr == null)
								{
									if (mCl != null)
									{
										AlertBox.showYesNo(StringTable.mInformation, StringHelper.replaceVariables(StringTable.mError_0132, new String[] { map.mMapNickName,
												licence_number + "" }), mCl);
									}
									else
									{
										MapManagementDialog.this.checkValidItems();
										MapManagementDialog.this.hide();
									}
								}
								else
								{
									MapManagementDialog.this.hide();
									Log.logError(StringTable.mMapNotOpened, mErr);
								}

								// The handler runs on the executor after every outcome, including
								// errors and license prompts.
								if (mPostMapOpenHandler != null)
								{
									Executor.exec(new Runnable()
									{
										@Override
										public void run()
										{
											mPostMapOpenHandler.apply(map);
										}
									});
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * lastMap runs off the UI thread; the dialog is hidden in the UI step only when hide is true.
	 */
	public void closeMap(final boolean hide)
	{
		Executor.exec(new UITask()
		{
			@Override
			public void init() throws Exception
			{
				MapManagementDialog.this.lastMap();
			}

			@Override
			public void show()
			{
				if (hide)
					MapManagementDialog.this.hide();
			}
		});
	}

	public void showProgress()
	{
		deleteAll();
		append(StringTable.mWaiting, Icons.getDialogIcon("hourglass.svg"));
		fill(false, false);
		// Set after fill, because fill clears the lock.
		mLockUI = true;
	}

	public abstract void hide();

	public abstract void download();

	public abstract void lastMap();

	public abstract MapDescriptorBase getOpenedMap();

	public abstract void prepareDeleteMap(MapDescriptorBase map);

	public abstract void afterDeleteMap(MapDescriptorBase map);

	public abstract boolean isClosed();

	public abstract void openMap(MapDescriptorBase map) throws Exception;

	private static final Command mBackCommand = GuiMaster.BACK_CMD;
	private static final Command mSelCommand = new Command(StringTable.mSelect, Command.OK, 2);

	private static final Command mReloadCommand = new Command(StringTable.mCmdAktualisieren, Command.ITEM, 3);
	private static final Command mDelCommand = new CommandDeleteItem(StringTable.mCmdKarteLoeschen);
	private static final Command mDelCommandCache = new CommandDeleteItem(StringTable.mCmdCacheLoeschen);

	private static final Command mAddMapToGroupCommand = new Command(StringTable.mCmdAddToGroup, Command.ITEM, 9);
	private static final Command mRemoveMapFromGroupCommand = new Command(StringTable.mCmdRemoveFromGroup, Command.ITEM, 10);
	private static final Command mDelGroupCommand = new CommandDeleteItem(StringTable.mCmdRemoveGroup);

	private static final Command mCmdMapScale = new Command(StringTable.mCmdMapScale, Command.ITEM, 11);

	private static final Command mCloseCommand = new Command(StringTable.mCmdCloseMap, Command.SCREEN, 7);

	private int mReloadIdx = -1;
	private boolean mJumpToLastOpenedMap = true;
	private MapManagementDialog mThis = this;

	/**
	 * Android gets both arrays and other platforms get only cmdForAll; a null array is skipped.
	 */
	private static Command[] composeCommands(Command[] cmdForAll, Command[] cmdAndroidOnly)
	{
		VectorNS<Command> allCommands = new VectorNS<Command>();

		if (cmdForAll != null)
			allCommands.addArray(cmdForAll);

		if (Platform.Instance.isAndroid())
		{
			if (cmdAndroidOnly != null)
				allCommands.addArray(cmdAndroidOnly);
		}

		return allCommands.toArray(new Command[allCommands.size()]);
	}

	/**
	 * allowChangeView adds the 128 bit to the RichList options. mSelCommand is the select command,
	 * so picking an item reaches commandAction's open branch.
	 */
	public MapManagementDialog(IApplication app, Coordinate coor, boolean allowChangeView)
	{
		super(StringTable.mMapDlg_Title, (allowChangeView ? 128 : 0) | 0x65);
		mApp = app;
		mCoor = coor;

		addCommand(mBackCommand);
		addCommand(mSelCommand);
		addCommand(mCloseCommand);
		addCommand(mReloadCommand);
		setSelectCommand(mSelCommand);
		setCommandListener(this);
	}

	/**
	 * Appends each non-empty group of the sorted tree, followed by its maps, and sets each map
	 * item's parent to its group item.
	 */
	private void addMaps(MapDescriptorBase[] maps)
	{
		// add the maps
		if (maps != null)
		{
			ListItem listItem;
			VectorNS<MapTreeNode> groupedMaps = MapTreeNode.createSortedTree(mMapGroups, maps);
			for (MapTreeNode group : groupedMaps)
			{
				listItem = createListItem(group);
				if (listItem != null)
				{
					appendEx(listItem);
					for (MapTreeNode node : group.mChilds)
					{
						ListItem mapItem = createListItem(node);
						mapItem.mParent = listItem;
						appendEx(mapItem);
					}
				}
			}
		}
	}

	/**
	 * Returns null for a group without children, and addMaps then skips it.
	 */
	private ListItem createListItem(MapTreeNode treenode)
	{
		ListItem item;
		if (treenode.mMap == null)
		{
			if (treenode.mChilds.size() > 0)
			{
				item = new ListItem(treenode.mName, Icons.getMapDialogIcon(true, false, false));
				item.mDescriptionText = StringTable.mMapGroup;
				item.mId = treenode.mId;
				item.mOptions = true;
				item.mCommands = ItemCommandsForMapGroups;
			}
			else
				item = null;
		}
		else
		{
			MapDescriptorBase map = treenode.mMap;
			item = new ListItem(map.getMapName(), Icons.getMapDialogIcon(false, false, false), map.getMapDescription(true));

			item.mId = treenode.mId;

			boolean isNetMap = (map.mType & 4) != 0;
			item.mCommands = isNetMap ? ItemCommandsForMapsNet : ItemCommandsForMaps;
		}
		return item;
	}

	/**
	 * Clears the UI lock on every call, but rebuilds only when update is true. It selects index 0
	 * when the list has more than two items and records the source array so command indices match
	 * the list.
	 */
	private synchronized void fill(boolean update, boolean show)
	{
		// update maps in list
		mLockUI = false;
		if (update)
		{
			deleteAll();
			addMaps(mGpsMaps);
			if (size() > 2)
			{
				setSelectedIndex(0, false);
			}
			mFilledGpsMaps = mGpsMaps;
		}

		if (show)
		{
			GuiMaster.getDefaultDisplay().setCurrent(this);
		}
	}

	/**
	 * Builds a new table without the entries whose group is in groupsToRemove; the input table is
	 * not changed.
	 */
	private static Hashtable<String, String> removeOldFixGroupsFromHash(Hashtable<String, String> groupsHash, String[] groupsToRemove)
	{
		Hashtable<String, String> ret = new Hashtable<String, String>();

		Enumeration<String> en = groupsHash.keys();
		while (en.hasMoreElements())
		{
			String k = en.nextElement();
			String g = groupsHash.get(k);

			if (!CollectionHelper.isInArray(groupsToRemove, g))
			{
				ret.put(k, g);
			}
		}

		return ret;
	}

	private IApplication mApp;
	public boolean mCanceled = false;

	private Ticker LoadMapsTicker = new Ticker(StringTable.mCmdKarteSpeichern);

	/**
	 * Shows the progress ticker and scans off the UI thread. When online is true and
	 * PhoneInfo.isVendor(1) is false, FileDB is cleared and the wider scan runs; otherwise only
	 * local maps are scanned.
	 */
	public void realoadAsync(final boolean online, final Runnable finished)
	{
		GuiMaster.startProgressAnimationTicker(true, StringTable.mCmdLoadMaps);
		Executor.exec(new UITask()
		{
			@Override
			public void init() throws Exception
			{
				StringBuffer error_string = new StringBuffer();
				if (online && !PhoneInfo.isVendor(1))
				{
					FileDB.clear();

					// reload all maps
					mGpsMaps = MapAtlas.getMaps(39, error_string);
				}
				else
				{
					// reload local
					mGpsMaps = MapAtlas.getMaps(7, error_string);
				}

				String mapGroupsStr = NetContentLoader.getInstance().getMapGroups(online);
				// Entries in the old default groups are dropped first so that the loaded
				// definitions can assign those maps again, while other existing assignments still
				// take precedence in fillMap2GroupHash.
				mMapGroups = removeOldFixGroupsFromHash(mMapGroups, OldDefaultGroups);
				getMapGroups(mapGroupsStr);

				enforeDescriptionOfAtlasLoaded(mGpsMaps);
				initRelatedMaps(mGpsMaps);

				if (error_string.length() > 0)
				{
					mErr = new Exception(StringTable.mMapInvalidDescriptors + " " + error_string.toString());
				}
			}

			@Override
			public void show()
			{
				// On error the dialog is hidden instead of refilled; finished runs after either
				// outcome, including a canceled load.
				mCanceled = GuiMaster.isProgressAnimationCanceled();
				GuiMaster.startProgressAnimationTicker(false, null);
				if (mErr == null)
				{
					// show result
					mThis.fill(true, false);
				}
				else
				{
					MapManagementDialog.this.hide();
					Log.logError(mErr.toString());
				}
				if (mCanceled)
				{
					Log.logError("Karten konnte nicht geladen werden, abgebrochen!", mErr);
				}
				if (finished != null)
					finished.run();
			}
		});

	}

	/**
	 * Runs a reload once when ForceReload is set; otherwise it refills from mGpsMaps and shows the
	 * list if requested.
	 */
	public void showDisplayable(boolean show)
	{
		if (ForceReload == true)
		{
			ForceReload = false;
			realoadAsync(false, null);
		}
		else
		{
			fill(true, show);
		}
	}

	/**
	 * Off the UI thread, sets each item's icon from two checks: whether its map contains mCoor and
	 * whether it is the opened map. Group items are then updated by name. List item i is matched
	 * to array entry i of mFilledGpsMaps. When mCoor is null, every map is marked as not
	 * containing it.
	 */
	public void checkValidItems()
	{
		MapDescriptorBase[] maps = mFilledGpsMaps;

		Executor.exec(new UITask()
		{
			Hashtable groups = null;
			int s = -1;

			@Override
			public void init() throws Exception
			{
				if (maps != null)
				{
					String name;
					int i;

					MapDescriptorBase map;
					boolean is_valid, is_opened;
					groups = new Hashtable();

					for (i = 0; i < maps.length; i++)
					{
						map = maps[i];

						is_valid = false;
						is_opened = map.equals(MapManagementDialog.this.getOpenedMap());
						if (mCoor != null)
							is_valid = map.containsLocation(mCoor);
						name = map.getMapName();
						MapManagementDialog.this.set(i, name, Icons.getMapDialogIcon(false, is_valid, is_opened));
						if (is_opened)
						{
							if (s == -1)
							{
								// get first pos where opened map was found
								s = i;
							}
						}

						// update group states
						if (groups != null)
						{
							String gr = getMapGroupsStr(name);
							if (gr != null)
							{
								// A later map overwrites the group's state, so the group shows the
								// validity of its last map: for maps A (valid) then B (invalid) in
								// group G, G is shown as invalid.
								groups.put(gr, new Boolean(is_valid));
							}
						}
					}

					Enumeration<Object> e = groups.keys();
					while (e.hasMoreElements())
					{
						String name1 = (String) e.nextElement();
						Boolean valid = (Boolean) groups.get(name1);

						// Group items are found by their displayed name; a group with no matching
						// item is skipped.
						i = MapManagementDialog.this.mThis.getItemIdByItemNameExt(name1);
						if (i >= 0)
							MapManagementDialog.this.set(i, name1, Icons.getMapDialogIcon(true, valid.booleanValue(), false));
					}
				}
			}

			@Override
			public void show()
			{
				if (mErr == null)
				{
					// Focus jumps to the first opened map only once in this dialog's life, because
					// the flag is cleared after the first jump.
					if (mJumpToLastOpenedMap)
					{
						if (s != -1)
						{
							// jump to previously opened map
							mJumpToLastOpenedMap = false;
							MapManagementDialog.this.setFocus(s, true);
						}
					}
				}
			}
		});
	}
}
