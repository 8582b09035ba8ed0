/*
 * Holds a fixed, two-level catalogue of help entries. Static group entries have a null parent, and
 * child entries point to one of those groups. Each entry carries a display name, an icon file
 * name, detail text, an optional help-page URL and a flag that says whether it stands for an app
 * command. Static fields are initialized in textual order, so each group is declared above the
 * children that pass it as parent. The only state that changes after construction is the info URL,
 * the selected icon and the clone counter, and every user of these shared static instances sees
 * those changes.
 */
package fendelor.apps.common;

import fendelor.lang.StringTable;

public class HelpInfo 
{
	/**
	 * Named values for the constructor's asAppCommand argument, so each entry below shows whether
	 * it is a command or only a grouping or list entry.
	 */
	private static final boolean NoAppCommand = false;
	private static final boolean AsAppCommand = true;

	/**
	 * Catch-all group with id 100 and no icon or detail text. getParent also falls back to it for
	 * any entry with a null parent, including the other top-level groups.
	 */
	public static HelpInfo HelpDefaultGroup = new HelpInfo(null, 100, StringTable.mCmdGrpSonstige, "", "", null, NoAppCommand);


	/**
	 * Ids inside a group step by 100 from the group's id (group 100 gives 200 to 900, group 1000
	 * gives 1100 to 1400). Because clone adds a small count to an entry's id, up to 99 clones of
	 * 200 stay below 300.
	 */
	public static HelpInfo HelpDefault_Whistle = new HelpInfo(HelpInfo.HelpDefaultGroup,200,StringTable.mCmdWhistleDetection, "whistle.svg", StringTable.mCmdWhistleDetectionDetail,null, AsAppCommand);
	/**
	 * defaultWikiUrl is chained onto construction, so the URL is set before the instance is stored
	 * in the field. Entries built without it keep the null info URL passed in.
	 */
	public static HelpInfo HelpDefault_LayerSwitch = new HelpInfo(HelpInfo.HelpDefaultGroup,300,StringTable.mCmdLayerSwitch, "map.svg", StringTable.mCmdLayerSwitchDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpDefault_ToggleRasterOverlays = new HelpInfo(HelpInfo.HelpDefaultGroup,400,StringTable.mCmdToggleRasterLayer, "close_map.svg", StringTable.mCmdToggleRasterLayerDetail,null, AsAppCommand);
	public static HelpInfo HelpDefault_Gps = new HelpInfo(HelpInfo.HelpDefaultGroup,600,StringTable.mCmdGps, "gps.svg", StringTable.mCmdGpsDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpDefault_Help = new HelpInfo(HelpInfo.HelpDefaultGroup,700,StringTable.mPCHelp, "help.svg", StringTable.mPCHelpDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpDefault_Properties = new HelpInfo(HelpInfo.HelpDefaultGroup,800,StringTable.mProperties, "prop.svg", StringTable.mPropertiesDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpDefault_Exit = new HelpInfo(HelpInfo.HelpDefaultGroup,900,StringTable.mExit, "exit.svg", StringTable.mExitDetail,null, AsAppCommand).defaultWikiUrl();


	/**
	 * Top-level group: the null parent marks it as a group, and its id 1000 opens the 1xxx range
	 * its children use.
	 */
	public static HelpInfo HelpPois = new HelpInfo(null, 1000, StringTable.mCmdGrpWegpunkt, "wp.svg", StringTable.mCmdGrpWegpunktDetail, null, NoAppCommand);
	public static HelpInfo HelpPois_Add = new HelpInfo(HelpInfo.HelpPois,1100,StringTable.mCmdAddPoint, "add_wp.svg", StringTable.mCmdAddPointInfo,null, AsAppCommand);
	/**
	 * Sits in the waypoint group but is flagged NoAppCommand, unlike its siblings.
	 */
	public static HelpInfo HelpPois_ShowList = new HelpInfo(HelpInfo.HelpPois,1200,StringTable.mWaypoints, "wp_list.svg", StringTable.mWaypointsInfo,null, NoAppCommand);
	public static HelpInfo HelpPois_SetDestPt = new HelpInfo(HelpInfo.HelpPois,1300,StringTable.mCmdDest, "zielpunkt_set.svg", StringTable.mCmdDestDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpPois_ClearDestPt = new HelpInfo(HelpInfo.HelpPois,1400,StringTable.mCmdClearDest, "zielpunkt_remove.svg", StringTable.mCmdClearDestDetail,null, AsAppCommand).defaultWikiUrl();

	
	public static HelpInfo HelpTrack = new HelpInfo(null, 2000, StringTable.mCmdGrpTrack, "track.svg", StringTable.mCmdGrpTrackDetail,null, NoAppCommand);
	public static HelpInfo HelpTrack_StartRecord = new HelpInfo(HelpInfo.HelpTrack,2100,StringTable.mCmdRecordTrack, "record_track.svg", StringTable.mCmdRecordTrackDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpTrack_DrawTrack = new HelpInfo(HelpInfo.HelpTrack,2200,StringTable.mTrackDlg_DrawTrack, "edit_track.svg", StringTable.mTrackDlg_DrawTrackDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpTrack_EditTrack = new HelpInfo(HelpInfo.HelpTrack,2300,StringTable.mCmdEditTrack, "edit_track.svg", StringTable.mCmdEditTrackDetail,null, AsAppCommand);
	public static HelpInfo HelpTrack_OpenTrack = new HelpInfo(HelpInfo.HelpTrack,2400,StringTable.mCmdOpenTrack, "track.svg", StringTable.mCmdOpenTrackDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpTrack_CloseTrack = new HelpInfo(HelpInfo.HelpTrack,2500,StringTable.mTrackDlg_CloseTrack, "close_track.svg", StringTable.mCmdCloseTrackDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpTrack_Overlays = new HelpInfo(HelpInfo.HelpTrack,2600,StringTable.mOverlayPlugin_Title, "info_track.svg", StringTable.mOverlayPlugin_TitleDetail,null, AsAppCommand);

	/**
	 * Stand-alone entry: it has a null parent like a group but is flagged as an app command, and
	 * no entry here names it as parent.
	 */
	public static HelpInfo HelpStartNavigation = new HelpInfo(null, 3000, StringTable.mCmdNavToCoord, "zielpunkt_set.svg", StringTable.mCmdNavToCoordDetail, null,AsAppCommand);

	/**
	 * Empty detail text for the group; only its children carry descriptions.
	 */
	public static HelpInfo HelpSearch = new HelpInfo(null, 4000, StringTable.mCmdGrpSearch, "lsearch.svg", "", null, NoAppCommand);
	public static HelpInfo HelpSearch_Location = new HelpInfo(HelpInfo.HelpSearch,4100,StringTable.mCmdSearch, "lsearch.svg", StringTable.mCmdSearchDetail, null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpSearch_Touren = new HelpInfo(HelpInfo.HelpSearch,4200,StringTable.mChoiceTourSearch, "tsearch.svg", StringTable.mChoiceTourSearchDetails, null, AsAppCommand);
	public static HelpInfo HelpSearch_LastSearch = new HelpInfo(HelpInfo.HelpSearch,4300,StringTable.mSearchResult, "search_res.svg", StringTable.mSearchResultDetail, null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpSearch_History = new HelpInfo(HelpInfo.HelpSearch,4400,StringTable.mCmdHistory, "history.svg", StringTable.mCmdHistoryDetail, null, AsAppCommand);

	public static HelpInfo Help3dOperations = new HelpInfo(null, 5000, StringTable.mCmdGrp3D, "d_3d.svg", "", null, NoAppCommand);
	public static HelpInfo Help3dOperations_SwitchToNormal = new HelpInfo(HelpInfo.Help3dOperations,5100,StringTable.mCmd3DOpsNormal, "berg_3d.svg", StringTable.mCmd3DOpsNormalDetail,null, AsAppCommand);
	public static HelpInfo Help3dOperations_SwitchToSlope = new HelpInfo(HelpInfo.Help3dOperations,5200,StringTable.mCmd3DOpsSteigung, "angle.svg", StringTable.mCmd3DOpsSteigungDetail,null, AsAppCommand);
	public static HelpInfo Help3dOperations_SwitchToShadow = new HelpInfo(HelpInfo.Help3dOperations,5300,StringTable.mCmd3DOpsSchatten, "sun.svg", StringTable.mCmd3DOpsSchattenDetail,null, AsAppCommand);
	public static HelpInfo Help3dOperations_SwitchToPeakFinder = new HelpInfo(HelpInfo.Help3dOperations,5400,StringTable.mCmd3DOpsGipfel, "binoculars.svg", StringTable.mCmd3DOpsGipfelDetail,null, AsAppCommand);
	public static HelpInfo Help3dOperations_SwitchZoom1x = new HelpInfo(HelpInfo.Help3dOperations,5500,StringTable.mZoom + " 1x", "zoom.svg", StringTable.mZoom,null, AsAppCommand);
	public static HelpInfo Help3dOperations_SwitchZoom2x = new HelpInfo(HelpInfo.Help3dOperations,5600,StringTable.mZoom + " 3x", "zoom.svg", StringTable.mZoom,null, AsAppCommand);

	public static HelpInfo HelpVTMOperations = new HelpInfo(null, 6000, StringTable.mCmdGrpVTM, "d_3d.svg", "", null, NoAppCommand);
	public static HelpInfo HelpVTMOperations_SwitchToNormal = new HelpInfo(HelpInfo.HelpVTMOperations,6100,StringTable.mCmdVTMOpsNormal, "vec.svg", StringTable.mCmdVTMOpsNormalDetail,null, AsAppCommand);
	public static HelpInfo HelpVTMOperations_SwitchToHiking = new HelpInfo(HelpInfo.HelpVTMOperations,6200,StringTable.mCmdVTMOpsHiking, "vec.svg", StringTable.mCmdVTMOpsHikingDetail,null, AsAppCommand);
	public static HelpInfo HelpVTMOperations_SwitchToStreet = new HelpInfo(HelpInfo.HelpVTMOperations,6300,StringTable.mCmdVTMOpsStreet, "vec.svg", StringTable.mCmdVTMOpsStreetDetail,null, AsAppCommand);
	public static HelpInfo HelpVTMOperations_SwitchToOSMA = new HelpInfo(HelpInfo.HelpVTMOperations,6400,StringTable.mCmdVTMOpsOSMA, "vec.svg", StringTable.mCmdVTMOpsOSMADetail,null, AsAppCommand);

	public static HelpInfo HelpMapOperations = new HelpInfo(null, 7000, StringTable.mMapDlg_Title, "map.svg", "", null, NoAppCommand);
	public static HelpInfo HelpMapOperations_SwitchTo2d = new HelpInfo(HelpInfo.HelpMapOperations,7100,StringTable.mCmdMapOps2d, "d_2d.svg", StringTable.mCmdVTMOpsNormalDetail,null, AsAppCommand);
	public static HelpInfo HelpMapOperations_SwitchTo3d = new HelpInfo(HelpInfo.HelpMapOperations,7200,StringTable.mCmdMapOps3d, "d_3d.svg", StringTable.mCmdVTMOpsHikingDetail,null, AsAppCommand);
	public static HelpInfo HelpMapOperations_SwitchToVtm = new HelpInfo(HelpInfo.HelpMapOperations,7300,StringTable.mCmdMapOpsVtm, "vec.svg", StringTable.mCmdVTMOpsStreetDetail,null, AsAppCommand);

	public static HelpInfo HelpStoreOperations = new HelpInfo(null, 8000, StringTable.mCmdKarteSpeichernTitle, "download.svg", "", null, NoAppCommand);
	public static HelpInfo HelpStoreOperations_StoreMapFull = new HelpInfo(HelpInfo.HelpStoreOperations,8100,StringTable.mCmdKarteSpeichernGesamt, "map.svg", StringTable.mCmdKarteSpeichernGesamtDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpStoreOperations_StoreMapArea = new HelpInfo(HelpInfo.HelpStoreOperations,8200,StringTable.mCmdKarteSpeichern, "map.svg", StringTable.mCmdKarteSpeichernDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpStoreOperations_DeleteMapArea = new HelpInfo(HelpInfo.HelpStoreOperations,8300,StringTable.mCmdKarteLoeschenArea, "close_map.svg", StringTable.mCmdKarteLoeschenAreaDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpStoreOperations_StoreMapTrack = new HelpInfo(HelpInfo.HelpStoreOperations,8400,StringTable.mCmdKarteTrackSpeichern, "map.svg", StringTable.mCmdKarteTrackSpeichernDetail,null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpStoreOperations_StoreLocations = new HelpInfo(HelpInfo.HelpStoreOperations,8500,StringTable.mCmdOrtsdatenSpeichern, "wp.svg", StringTable.mCmdOrtsdatenSpeichernDetail,null, AsAppCommand).defaultWikiUrl();

	/**
	 * The group name is a literal, not a StringTable entry.
	 */
	public static HelpInfo HelpNmsOperations = new HelpInfo (null, 9000, "NMS", "nms_send.svg", "", null, NoAppCommand);
	public static HelpInfo HelpNmsOperations_Send = new HelpInfo(HelpInfo.HelpNmsOperations,9100,StringTable.mMapCanvas_SendCurLoc, "nms_send.svg", StringTable.mMapCanvas_SendCurLocDetail, null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpNmsOperations_Manage = new HelpInfo(HelpInfo.HelpNmsOperations,9200,StringTable.mCmdNavMsgs, "file.svg", StringTable.mCmdNavMsgsDetail, null, AsAppCommand).defaultWikiUrl();
	public static HelpInfo HelpNmsOperations_CreateSos = new HelpInfo(HelpInfo.HelpNmsOperations,9300,StringTable.mMapCanvas_NoDefHelpCall, "nms_sos.svg", StringTable.mMapCanvas_NoDefHelpCallDetail, null, AsAppCommand).defaultWikiUrl();

	/**
	 * Six group entries in display order; Help3dOperations, HelpVTMOperations, HelpMapOperations
	 * and HelpStartNavigation are not among them. It is declared after all the groups, so it sees
	 * them initialized; declared above them it would hold nulls.
	 */
	public static HelpInfo[] GroupOrder = new HelpInfo[]{HelpInfo.HelpSearch, HelpInfo.HelpTrack, HelpInfo.HelpPois, HelpInfo.HelpStoreOperations, HelpInfo.HelpNmsOperations, HelpInfo.HelpDefaultGroup};

	/**
	 * Set once in the constructor; mInfoUrl may later be replaced by defaultWikiUrl.
	 */
	private String mName, mIconName, mInfo, mInfoUrl;
	/**
	 * Alternate icon, null until setIconNameSelected is called; clone does not copy it.
	 */
	private String mIconNameSelected;
	private int mId;
	/**
	 * Number of clones made from this entry since creation or the last cloneReset; clone adds it
	 * to mId to form each new id.
	 */
	private int mCloneCount;
	private boolean mAsAppCommand;
	/**
	 * Null for top-level entries; read through getParent, which substitutes HelpDefaultGroup.
	 */
	private HelpInfo mParent;

	/**
	 * Private, so entries come only from the static fields above and from clone.
	 */
	private HelpInfo(HelpInfo parent, int id, String shortName, String iconName, String info, String infoUrl, boolean asAppCommand) 
	{
		mParent = parent;
		mId = id;
		mName = shortName;
		mIconName = iconName;
		mInfo = info;
		mInfoUrl = infoUrl;
		mAsAppCommand = asAppCommand; 
	}

	public HelpInfo getParent()
	{
		// A null parent falls back to the default group, so callers never get null. For
		// HelpDefaultGroup itself this returns the same instance, so a walk up the parents must
		// stop when the result equals the current entry.
		return mParent != null ? mParent : HelpInfo.HelpDefaultGroup;
	}

	private static String toWiki(String topic)
	{
		// Appends the topic to a fixed wiki page base.
		return "http://help.example/wiki/index.php/" + topic; 
	}

	public HelpInfo defaultWikiUrl()
	{
		// The topic is "Menu_" plus this entry's name, so a name X gives page Menu_X. It
		// overwrites any URL given to the constructor and returns this, so it can be chained in
		// field initializers.
		mInfoUrl = HelpInfo.toWiki("Menu_" + mName);
		return this;
	}

	public int getId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

	public String getIconName()
	{
		return mIconName;
	}

	public String getInfo() 
	{
		return mInfo;
	}

	public String getInfoUrl() 
	{
		return mInfoUrl;
	}

	public boolean asAppCommand()
	{
		return mAsAppCommand;
	}

	/**
	 * Returns this so it can be chained like defaultWikiUrl.
	 */
	public HelpInfo setIconNameSelected(String str)
	{
		mIconNameSelected = str;
		return this;
	}

	public String getIconNameSelected()
	{
		return mIconNameSelected;
	}

	public HelpInfo clone(String name, String info)
	{
		// The counter is bumped before use, so clones of entry 1100 get ids 1101, 1102 and so on.
		// A copy keeps the parent, icon and info URL, takes the new name and text, and is flagged
		// as an app command whatever this entry's flag is.
		mCloneCount++;
		return new HelpInfo(mParent, mId + mCloneCount, name, mIconName, info, mInfoUrl, true);
	}

	public void cloneReset()
	{
		// After a reset, the next clone gets mId + 1 again, so ids handed out before the reset can
		// repeat.
		mCloneCount = 0;
	}
}
