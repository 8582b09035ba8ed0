/*
 * Defines a fixed catalog of menu and help entries as static HelpInfo instances. Each entry has a
 * parent group, a numeric id, a display name, an SVG icon name, a detail text, an optional wiki
 * URL and a flag marking it as an app command. Top-level entries have a null parent, and their
 * children point at them; ids are spaced by thousands per group and by tens or hundreds within a
 * group. defaultWikiUrl derives a wiki address from the entry's name and returns the same
 * instance, so it can be chained onto construction. clone produces numbered variants of an entry,
 * toCommand wraps an entry as an LCDUI Command, and getParent resolves the group an entry belongs
 * to.
 */
package shared.onyx.util;

import javax.microedition.lcdui.Command;

import shared.onyx.io.ServerUrlManager;
import fendelor.lang.StringTable;

/**
 * Describes a menu entry for the help system: name, icon, help text and wiki link,
 * grouped by a parent entry.
 */
public class HelpInfo implements INamed {

  /**
   * Named booleans passed as the last constructor argument, so each entry's app-command flag reads
   * clearly at the call site.
   */
  private static final boolean AsAppCommand = true;
  private static final boolean NoAppCommand = false;

  /**
   * Declared first because static fields initialize in textual order; every later child that names
   * HelpDefaultGroup as parent would otherwise capture null. getParent also falls back to this
   * entry, and it has empty icon and info and no wiki URL.
   */
  public static HelpInfo HelpDefaultGroup = new HelpInfo(null, 100, StringTable.mCmdGrpSonstige
      , ""
      , ""
      , null
      , NoAppCommand
  );
  /**
   * No defaultWikiUrl call here, so getInfoUrl returns null for this entry, unlike its siblings.
   */
  public static HelpInfo HelpDefault_Whistle = new HelpInfo(HelpDefaultGroup, 200, StringTable.mCmdWhistleDetection
      , "whistle.svg"
      , StringTable.mCmdWhistleDetectionDetail
      , null
      , AsAppCommand
  );
  /**
   * The chained defaultWikiUrl runs during class initialization and stores "Menu_" plus the
   * normalized name as this entry's URL; the same instance is what gets assigned to the field.
   */
  public static HelpInfo HelpDefault_LayerSwitch = new HelpInfo(HelpDefaultGroup, 300, StringTable.mCmdLayerSwitch
      , "map.svg"
      , StringTable.mCmdLayerSwitchDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpDefault_ToggleRasterOverlays = new HelpInfo(HelpDefaultGroup, 400, StringTable.mCmdToggleRasterLayer
      , "close_map.svg"
      , StringTable.mCmdToggleRasterLayerDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpDefault_Gps = new HelpInfo(HelpDefaultGroup, 600, StringTable.mCmdGps
      , "gps.svg"
      , StringTable.mCmdGpsDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpDefault_Help = new HelpInfo(HelpDefaultGroup, 700, StringTable.mPCHelp
      , "help.svg"
      , StringTable.mPCHelpDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpDefault_Properties = new HelpInfo(HelpDefaultGroup, 800, StringTable.mProperties
      , "prop.svg"
      , StringTable.mPropertiesDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpDefault_Exit = new HelpInfo(HelpDefaultGroup, 900, StringTable.mExit
      , "exit.svg"
      , StringTable.mExitDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  /**
   * Uses the same string for both name and detail text.
   */
  public static HelpInfo HelpResetMapBox = new HelpInfo(HelpDefaultGroup, 950, StringTable.mReset
      , "download.svg"
      , StringTable.mReset
      , null
      , AsAppCommand
  ).defaultWikiUrl();

  /**
   * Group entry with id 1000; its children use 1100 to 1400, so each sits inside the group's
   * thousand range.
   */
  public static HelpInfo HelpPois = new HelpInfo(null, 1000, StringTable.mCmdGrpWegpunkt
      , "wp.svg"
      , StringTable.mCmdGrpWegpunktDetail
      , null
      , NoAppCommand);
  public static HelpInfo HelpPois_Add = new HelpInfo(HelpPois, 1100, StringTable.mCmdAddPoint
      , "add_wp.svg"
      , StringTable.mCmdAddPointInfo
      , null
      , AsAppCommand
  );
  /**
   * A child entry that is still flagged NoAppCommand, unlike the other children of this group.
   */
  public static HelpInfo HelpPois_ShowList = new HelpInfo(HelpPois, 1200, StringTable.mWaypoints
      , "wp_list.svg"
      , StringTable.mWaypointsInfo
      , null
      , NoAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPois_SetDestPt = new HelpInfo(HelpPois, 1300, StringTable.mCmdDest
      , "zielpunkt_set.svg"
      , StringTable.mCmdDestDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPois_ClearDestPt = new HelpInfo(HelpPois, 1400, StringTable.mCmdClearDest
      , "zielpunkt_remove.svg"
      , StringTable.mCmdClearDestDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();


  /**
   * Track group with id 2000; its own entries and the track operations below stay below 3000.
   */
  public static HelpInfo HelpTrack = new HelpInfo(null, 2000, StringTable.mCmdGrpTrack
      , "track.svg"
      , StringTable.mCmdGrpTrackDetail
      , null
      , NoAppCommand);
  public static HelpInfo HelpTrack_StartRecord = new HelpInfo(HelpTrack, 2100, StringTable.mCmdRecordTrack
      , "record_track.svg"
      , StringTable.mCmdRecordTrackDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpTrack_DrawTrack = new HelpInfo(HelpTrack, 2200, StringTable.mTrackDlg_DrawTrack
      , "edit_track.svg"
      , StringTable.mTrackDlg_DrawTrackDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpTrack_EditTrack = new HelpInfo(HelpTrack, 2300, StringTable.mCmdEditTrack
      , "edit_track.svg"
      , StringTable.mCmdEditTrackDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();

  public static HelpInfo HelpTrack_OpenTrack = new HelpInfo(HelpTrack, 2400, StringTable.mCmdOpenTrack
      , "track.svg"
      , StringTable.mCmdOpenTrackDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpTrack_Diary = new HelpInfo(HelpTrack, 2450, StringTable.mCmdTrackDiary
      , "file.svg"
      , StringTable.mCmdTrackDiaryDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpTrack_CloseTrack = new HelpInfo(HelpTrack, 2500, StringTable.mTrackDlg_CloseTrack
      , "close_track.svg"
      , StringTable.mCmdCloseTrackDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  /**
   * No wiki URL is set for this and the following track entries until HelpStartNavigation.
   */
  public static HelpInfo HelpTrack_Overlays = new HelpInfo(HelpTrack, 2600, StringTable.mOverlayPlugin_Title
      , "info_track.svg"
      , StringTable.mOverlayPlugin_TitleDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrack_Operations = new HelpInfo(HelpTrack, 2700, StringTable.mCmdTrackOperations
      , "info_track.svg"
      , StringTable.mCmdTrackOperationsDetail
      , null
      , AsAppCommand
  );
  /**
   * Parented to HelpTrack rather than to HelpTrack_Operations. Ids step by 10 or 5 here; clone
   * adds its counter to the id, so the gap to the next entry's id limits how many clones keep a
   * distinct id (for 2850, five clones reach 2855).
   */
  public static HelpInfo HelpTrackOperations_NavigateToStartPoint = new HelpInfo(HelpTrack, 2810, StringTable.mCmdNavigateToStart
      , "statistic_distance_start.svg"
      , StringTable.mCmdNavigateToStartDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_SendViaEmail = new HelpInfo(HelpTrack, 2820, StringTable.mSendFile
      , "nms_send.svg"
      , StringTable.mSendFile
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_SendTo = new HelpInfo(HelpTrack, 2830, StringTable.mSendTo
      , "nms_send.svg"
      , StringTable.mSendToDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_Bookmark = new HelpInfo(HelpTrack, 2840, StringTable.mAddBookmark
      , "add_wp.svg"
      , StringTable.mAddBookmark
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_Mirror = new HelpInfo(HelpTrack, 2850, StringTable.mTrackDlg_MirrorTrack
      , "open_track.svg"
      , StringTable.mTrackDlg_MirrorTrack
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_Add = new HelpInfo(HelpTrack, 2855, StringTable.mTrackDlg_AddTrack
      , "open_track.svg"
      , StringTable.mTrackDlg_AddTrack
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_StoreAsGpx = new HelpInfo(HelpTrack, 2860, StringTable.mTrackDlg_StoreAsGPX
      , "open_track.svg"
      , StringTable.mTrackDlg_StoreAsGPX
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_AppendTrack = new HelpInfo(HelpTrack, 2870, StringTable.mTrackDlg_AppendTrack
      , "open_track.svg"
      , StringTable.mTrackDlg_AppendTrack
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_AdjustAltitude = new HelpInfo(HelpTrack, 2890, StringTable.mTrackDlg_SRTMAdjust
      , "open_track.svg"
      , StringTable.mTrackDlg_SRTMAdjust
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_ShowTrackInfo = new HelpInfo(HelpTrack, 2900, StringTable.mTrackDlg_RecordTrackName
      , "track.svg"
      , StringTable.mTrackDlg_RecordTrackName
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpTrackOperations_ChangeActivity = new HelpInfo(HelpTrack, 2910, StringTable.mTrackDlg_Activity
      , "open_track.svg"
      , StringTable.mTrackDlg_ActivityInfo
      , null
      , AsAppCommand
  );

  /**
   * A top-level entry (null parent) that is itself an app command with a wiki URL; getParent still
   * reports HelpDefaultGroup for it.
   */
  public static HelpInfo HelpStartNavigation = new HelpInfo(null, 3000, StringTable.mCmdNavToCoord
      , "zielpunkt_set.svg"
      , StringTable.mCmdNavToCoordDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();

  /**
   * Group entry with an empty detail text and no wiki URL.
   */
  public static HelpInfo HelpSearch = new HelpInfo(null, 4000, StringTable.mCmdGrpSearch
      , "lsearch.svg"
      , ""
      , null
      , NoAppCommand);
  public static HelpInfo HelpSearch_Location = new HelpInfo(HelpSearch, 4100, StringTable.mCmdSearch
      , "lsearch.svg"
      , StringTable.mCmdSearchDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpSearch_Touren = new HelpInfo(HelpSearch, 4200, StringTable.mChoiceTourSearch
      , "tsearch.svg"
      , StringTable.mChoiceTourSearchDetails
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpSearch_LastSearch = new HelpInfo(HelpSearch, 4300, StringTable.mSearchResult
      , "search_res.svg"
      , StringTable.mSearchResultDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpSearch_History = new HelpInfo(HelpSearch, 4400, StringTable.mCmdHistory
      , "history.svg"
      , StringTable.mCmdHistoryDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpSearch_Bookmarks = new HelpInfo(HelpSearch, 4500, StringTable.mCmdBookmark
      , "directory.svg"
      , StringTable.mCmdBookmarkDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();

  public static HelpInfo Help3dOperations = new HelpInfo(null, 5000, StringTable.mCmdGrp3D
      , "d_3d.svg"
      , ""
      , null
      , NoAppCommand);
  public static HelpInfo Help3dOperations_SwitchToNormal = new HelpInfo(Help3dOperations, 5100, StringTable.mCmd3DOpsNormal
      , "berg_3d.svg"
      , StringTable.mCmd3DOpsNormalDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo Help3dOperations_SwitchToSlope = new HelpInfo(Help3dOperations, 5200, StringTable.mCmd3DOpsSteigung
      , "angle.svg"
      , StringTable.mCmd3DOpsSteigungDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo Help3dOperations_SwitchToShadow = new HelpInfo(Help3dOperations, 5300, StringTable.mCmd3DOpsSchatten
      , "sun.svg"
      , StringTable.mCmd3DOpsSchattenDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo Help3dOperations_SwitchToPeakFinder = new HelpInfo(Help3dOperations, 5400, StringTable.mCmd3DOpsGipfel
      , "binoculars.svg"
      , StringTable.mCmd3DOpsGipfelDetail
      , null
      , AsAppCommand
  );
  /**
   * The display name is built by concatenation during class initialization, so it is not a single
   * table string.
   */
  public static HelpInfo Help3dOperations_SwitchZoom1x = new HelpInfo(Help3dOperations, 5500, StringTable.mZoom + " Normal"
      , "zoom.svg"
      , StringTable.mZoom
      , null
      , AsAppCommand
  );
  public static HelpInfo Help3dOperations_SwitchZoom2x = new HelpInfo(Help3dOperations, 5600, StringTable.mZoom + " Detail"
      , "zoom.svg"
      , StringTable.mZoom
      , null
      , AsAppCommand
  );

  public static HelpInfo HelpVTMOperations = new HelpInfo(null, 6000, StringTable.mCmdGrpVTM
      , "d_3d.svg"
      , ""
      , null
      , NoAppCommand);
  public static HelpInfo HelpVTMOperations_SwitchToNormal = new HelpInfo(HelpVTMOperations, 6100, StringTable.mCmdVTMOpsNormal
      , "vec.svg"
      , StringTable.mCmdVTMOpsNormalDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpVTMOperations_SwitchToHiking = new HelpInfo(HelpVTMOperations, 6200, StringTable.mCmdVTMOpsHiking
      , "vec.svg"
      , StringTable.mCmdVTMOpsHikingDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpVTMOperations_SwitchToStreet = new HelpInfo(HelpVTMOperations, 6300, StringTable.mCmdVTMOpsStreet
      , "vec.svg"
      , StringTable.mCmdVTMOpsStreetDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpVTMOperations_SwitchToOSMA = new HelpInfo(HelpVTMOperations, 6400, StringTable.mCmdVTMOpsOSMA
      , "vec.svg"
      , StringTable.mCmdVTMOpsOSMADetail
      , null
      , AsAppCommand
  );

  public static HelpInfo HelpMapOperations = new HelpInfo(null, 7000, StringTable.mMapDlg_Title
      , "map.svg"
      , ""
      , null
      , NoAppCommand);
  /**
   * These map entries reuse the VTM detail strings as their info text.
   */
  public static HelpInfo HelpMapOperations_SwitchTo2d = new HelpInfo(HelpMapOperations, 7100, StringTable.mCmdMapOps2d
      , "d_2d.svg"
      , StringTable.mCmdVTMOpsNormalDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpMapOperations_SwitchTo3d = new HelpInfo(HelpMapOperations, 7200, StringTable.mCmdMapOps3d
      , "d_3d.svg"
      , StringTable.mCmdVTMOpsHikingDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpMapOperations_SwitchToVtm = new HelpInfo(HelpMapOperations, 7300, StringTable.mCmdMapOpsVtm
      , "vec.svg"
      , StringTable.mCmdVTMOpsStreetDetail
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpMapOperations_OpenMap1 = new HelpInfo(HelpMapOperations, 7400, StringTable.mCmdMapOpsMap1
      , "open_map1.svg"
      , StringTable.mCmdMapOpsMap1
      , null
      , AsAppCommand
  );
  /**
   * Shares the first map's detail string as its info text.
   */
  public static HelpInfo HelpMapOperations_OpenMap2 = new HelpInfo(HelpMapOperations, 7500, StringTable.mCmdMapOpsMap2
      , "open_map2.svg"
      , StringTable.mCmdMapOpsMap1
      , null
      , AsAppCommand
  );
  public static HelpInfo HelpMapOperations_OpenMap3 = new HelpInfo(HelpMapOperations, 7600, StringTable.mCmdMapOpsMap3
      , "open_map3.svg"
      , StringTable.mCmdMapOpsMap1
      , null
      , AsAppCommand
  );

  public static HelpInfo HelpStoreOperations = new HelpInfo(null, 8000, StringTable.mCmdKarteSpeichernTitle
      , "download.svg"
      , ""
      , null
      , NoAppCommand);
  public static HelpInfo HelpStoreOperations_StoreMapWeb = new HelpInfo(HelpStoreOperations, 8050, StringTable.mCmdKarteSpeichernGesamt
      , "map.svg"
      , StringTable.mCmdKarteSpeichernWebDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpStoreOperations_StoreMapArea = new HelpInfo(HelpStoreOperations, 8200, StringTable.mCmdKarteSpeichern
      , "map.svg"
      , StringTable.mCmdKarteSpeichernDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpStoreOperations_DeleteMapArea = new HelpInfo(HelpStoreOperations, 8300, StringTable.mCmdKarteLoeschenArea
      , "close_map.svg"
      , StringTable.mCmdKarteLoeschenAreaDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpStoreOperations_StoreMapTrack = new HelpInfo(HelpStoreOperations, 8400, StringTable.mCmdKarteTrackSpeichern
      , "map.svg"
      , StringTable.mCmdKarteTrackSpeichernDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpStoreOperations_StoreLocations = new HelpInfo(HelpStoreOperations, 8500, StringTable.mCmdOrtsdatenSpeichern
      , "wp.svg"
      , StringTable.mCmdOrtsdatenSpeichernDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpStoreOperations_StoreIncompleteDownloads = new HelpInfo(HelpStoreOperations, 8600, StringTable.mIncompleteDownloadsTitle
      , "download.svg"
      , StringTable.mIncompleteDownloadsDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();

  /**
   * The name is the literal "NMS" rather than a table string, so its wiki page name is fixed as
   * well.
   */
  public static HelpInfo HelpNmsOperations = new HelpInfo(null, 9000, "NMS"
      , "nms_send.svg"
      , ""
      , null
      , NoAppCommand);
  public static HelpInfo HelpNmsOperations_Send = new HelpInfo(HelpNmsOperations, 9100, StringTable.mMapCanvas_SendCurLoc
      , "nms_send.svg"
      , StringTable.mMapCanvas_SendCurLocDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpNmsOperations_Manage = new HelpInfo(HelpNmsOperations, 9200, StringTable.mCmdNavMsgs
      , "file.svg"
      , StringTable.mCmdNavMsgsDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpNmsOperations_CreateSos = new HelpInfo(HelpNmsOperations, 9300, StringTable.mMapCanvas_NoDefHelpCall
      , "nms_sos.svg"
      , StringTable.mMapCanvas_NoDefHelpCallDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpNmsOperations_Install = new HelpInfo(HelpNmsOperations, 9400, StringTable.mNmsDlg_Install
      , "download.svg"
      , StringTable.mNmsDlg_InstallDetail
      , null
      , AsAppCommand
  ).defaultWikiUrl();

  /**
   * Group with the literal name "Properties"; its children carry wiki URLs derived from their own
   * names.
   */
  public static HelpInfo HelpPropertyOperations = new HelpInfo(null, 10000, "Properties"
      , "nms_send.svg"
      , ""
      , null
      , NoAppCommand);
  public static HelpInfo HelpPropertyOperations_Licenses = new HelpInfo(HelpPropertyOperations, 10100, StringTable.mLicences
      , "lic.svg"
      , StringTable.mLicencesWhichActive
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Account = new HelpInfo(HelpPropertyOperations, 10200, StringTable.mUserAccount
      , "user.svg"
      , StringTable.mUserAccountDetails
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Map = new HelpInfo(HelpPropertyOperations, 10300, StringTable.mPropertiesMap
      , "map.svg"
      , StringTable.mPropInfoMap
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Track = new HelpInfo(HelpPropertyOperations, 10400, StringTable.mPropertiesTrack
      , "track.svg"
      , StringTable.mPropInfoTrack
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Waypoint = new HelpInfo(HelpPropertyOperations, 10500, StringTable.mWaypoints
      , "wp.svg"
      , StringTable.mPropInfoWayPoints
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Gps = new HelpInfo(HelpPropertyOperations, 10600, StringTable.mPropertiesGPS
      , "gps.svg"
      , StringTable.mPropInfoGPS
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  /**
   * Literal name "3D"; normalizeStringWiki keeps it unchanged, giving the page "Menu_3D".
   */
  public static HelpInfo HelpPropertyOperations_3d = new HelpInfo(HelpPropertyOperations, 10700, "3D"
      , "d_3dsettings.svg"
      , StringTable.mPropInfo3D
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Disk = new HelpInfo(HelpPropertyOperations, 10800, StringTable.mPropHW
      , "directory.svg"
      , StringTable.mPropInfoPath
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Nms = new HelpInfo(HelpPropertyOperations, 10900, StringTable.mPropertiesCom
      , "nms.svg"
      , StringTable.mPropInfoNavMsg
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Sounds = new HelpInfo(HelpPropertyOperations, 11000, StringTable.SoundViewTitle
      , "sound.svg"
      , StringTable.mPropInfoSounds
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Gui = new HelpInfo(HelpPropertyOperations, 11100, StringTable.mPropertiesGui
      , "display.svg"
      , StringTable.mPropInfoDisplay
      , null
      , AsAppCommand
  ).defaultWikiUrl();
  public static HelpInfo HelpPropertyOperations_Statistic = new HelpInfo(HelpPropertyOperations, 11200, StringTable.mOverlayHeader
      , "statsettings.svg"
      , StringTable.mPropInfoStatistic
      , null
      , AsAppCommand
  ).defaultWikiUrl();

  /**
   * Lists six groups in display order. It must stay below all the entries it names; placed
   * earlier, the static initializer would fill it with nulls. Groups not listed here, such as the
   * 3D, VTM, map and property groups, are absent from this order.
   */
  public static HelpInfo[] GroupOrder = new HelpInfo[]{
          HelpSearch, HelpTrack, HelpPois, HelpStoreOperations, HelpNmsOperations, HelpDefaultGroup};

  // ---------------------------------------------------------------------------------

  private final String mName;
  /**
   * SVG file name; empty for HelpDefaultGroup.
   */
  private final String mIconName;

  private final String mInfo;
  /**
   * Not final because defaultWikiUrl assigns it after construction; it stays null for entries that
   * never call defaultWikiUrl.
   */
  private String mInfoUrl; // the url to the wiki
  /**
   * Per-instance counter used only by clone and reset by cloneReset; it is shared by every caller
   * that clones the same static entry.
   */
  private int mCloneCount;
  private final boolean mAsAppCommand;
  /**
   * Only set through setIconNameSelected; otherwise null, and clone does not copy it.
   */
  private String mIconNameSelected;
  private final int mId;

  /**
   * Null for top-level entries; getParent substitutes HelpDefaultGroup for these.
   */
  private final HelpInfo mParent;

  /**
   * Private, so instances come only from the static catalog above or from clone.
   */
  private HelpInfo(HelpInfo parent
                   , int id, String name, String svgIconName, String info, String infoUrl, boolean asAppCommand) {
    mParent = parent;
    mId = id;
    mAsAppCommand = asAppCommand;
    mName = name;
    mIconName = svgIconName;
    mInfo = info;
    mInfoUrl = infoUrl;
  }

  /**
   * Never returns null. For HelpDefaultGroup itself it returns HelpDefaultGroup, so code that
   * walks up the parents must stop when the parent equals the current entry or it will loop
   * forever.
   */
  public HelpInfo getParent() {
    if (mParent != null) return mParent;
    return HelpDefaultGroup;
  }

  /**
   * Appends the page name to ServerUrlManager.WikiBase and resolves it through the manager's
   * getUrl. This runs during class initialization for every chained defaultWikiUrl, so a failure
   * here makes loading HelpInfo fail.
   */
  private static String toWiki(String page) {
    return ServerUrlManager.getInstance().getUrl(ServerUrlManager.WikiBase.append(page));
  }

  /**
   * Builds a wiki page name by keeping ASCII letters and digits and turning each run of any other
   * characters into one underscore. For example, "Track öffnen" becomes "Track_ffnen", because the
   * space and the umlaut form a single run. Leading or trailing symbols leave a leading or
   * trailing underscore, an empty name gives an empty string, and a null name throws at length().
   */
  private static String normalizeStringWiki(String name) {
    StringBuilder sb = new StringBuilder();
    int max = name.length();

    // True right after an underscore is written, so further non-alphanumeric characters in the
    // same run are dropped; any letter or digit clears it.
    boolean space = false;
    for (int i = 0; i < max; i++) {
      char ch = name.charAt(i);
      if (('A' <= ch && ch <= 'Z')
              || ('a' <= ch && ch <= 'z')
              || ('0' <= ch && ch <= '9')
              ) {
        sb.append(ch);
        space = false;
      } else {
        if (!space) {
          // only once
          sb.append("_");
          space = true;
        }
      }
    }

    return sb.toString();
  }

  /**
   * Overwrites any URL given to the constructor with the wiki page "Menu_<normalized name>". For
   * example, a name "Layer switch" yields the page "Menu_Layer_switch". It returns this so it can
   * be chained in the static field initializers.
   */
  public HelpInfo defaultWikiUrl() {
    // the page convention on the url
    mInfoUrl = toWiki("Menu_" + normalizeStringWiki(mName));
    return this;
  }

  /**
   * Unique for catalog entries, but clones derive theirs as this id plus the clone counter.
   */
  public int getId() {
    return mId;
  }

  @Override
  public String getName() {
    return mName;
  }

  public String getIconName() {
    return mIconName;
  }

  public String getInfo() {
    return mInfo;
  }

  /**
   * Null unless defaultWikiUrl ran on this entry, or the entry was cloned from one that had a URL.
   */
  public String getInfoUrl() {
    return mInfoUrl;
  }

  /**
   * True for entries built with AsAppCommand and for every clone, whatever the source entry's
   * flag.
   */
  public boolean asAppCommand() {
    return mAsAppCommand;
  }

  /**
   * Mutates the entry in place and returns it for chaining; on a static catalog entry, the change
   * is seen by every user of that entry.
   */
  public HelpInfo setIconNameSelected(String iconName) {
    mIconNameSelected = iconName;
    return this;
  }

  public String getIconNameSelected() {
    return mIconNameSelected;
  }

  /**
   * Increments the counter before using it, so the first clone of HelpPois_Add (id 1100) gets 1101
   * and the second gets 1102. The clone copies the raw parent (possibly null), the icon and the
   * current URL, takes the given name and info, and is always an app command.
   */
  public HelpInfo clone(String name, String info) {
    mCloneCount++;
    return new HelpInfo(mParent, mId + mCloneCount, name, mIconName, info, mInfoUrl, true);
  }

  /**
   * Restarts numbering, so the next clone of 1100 gets 1101 again. That id duplicates any earlier
   * clone still in use.
   */
  public void cloneReset() {
    mCloneCount = 0;
  }

  /**
   * Creates a new ITEM-type Command labeled with the entry's name on each call; the priority
   * passes through unchanged, and under MIDP a lower value means higher importance.
   */
  public Command toCommand(int priority) {
    return new Command(getName(), Command.ITEM, priority);
  }

}
