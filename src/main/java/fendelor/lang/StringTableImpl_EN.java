/*
 * Fills StringTable's static fields with English text. Building a StringTableImpl_EN writes each
 * message, label, help text and option list once, in source order, so the instance itself holds
 * nothing and callers read the texts back from StringTable after construction. Until the
 * constructor runs, those fields hold whatever an earlier writer left in them. Each option list is
 * a new String array whose index order decides which label goes with which setting value. Many
 * texts carry '@' marks where a value belongs, and several quote other labels by their visible
 * wording, so those pairs have to be edited together.
 */
package fendelor.lang;

/**
 * This silences every compiler warning for the whole class, not just the ones this long list of
 * assignments would raise.
 */
@SuppressWarnings("all")
public class StringTableImpl_EN {
	/**
	 * The instance itself holds no state, and its only effect is these static writes. Running it
	 * again rewrites the same values. Because the writes are plain assignments, a reader active
	 * during construction can see some fields in English and the rest still in the earlier
	 * language.
	 */
	public StringTableImpl_EN() {
	    // The value begins with a space, which is kept as part of the string.
	    StringTable.m3D_ApemapProRequired = " 'ape@map Pro' is required for 3D view";
	    
	    // This message and the one above give two separate reasons why 3D view is refused: the
	    // add-on edition is missing, or the open map has no license. Unlike its neighbour, this
	    // value has no leading space, so if it is ever joined after other text, the separating
	    // space has to come from the text in front of it.
	    StringTable.m3D_MapLicenseRequired = "A license is required for the current map";

		// The language code stored for this table. The class name also ends in the same "EN".
		StringTable.mLanguage = "EN";
		// mLanguageName holds the readable name that goes with the code in mLanguage. Both are
		// written here, one right after the other, so once the constructor has finished they name
		// the same language. Another language table that writes both fields afterwards replaces
		// the pair as a whole.
		StringTable.mLanguageName = "English";
		// The same visible text as mMapCanvas_Loading further down. Because they are separate
		// fields, editing one leaves the other unchanged, and the two loading labels would then
		// differ.
		StringTable.mLoading = "Loading ...";
		StringTable.mRepeat = "Repeat";

		// The three storage names label places where data can be kept. They are bare nouns with no
		// punctuation, so they can stand alone in a list or follow another phrase. mMemoryCard,
		// set further down, is a different field with its own wording and is not tied to
		// mStorageNameSdCard.
		StringTable.mStorageNameInternal = "Internal memory";
		StringTable.mStorageNameAppInternal = "Internal app storage";
		StringTable.mStorageNameSdCard = "SD card";

		StringTable.mApeMapInfos = "ape@map information";
		// mCancel, mOk, mYes and mNo are the short answer words. Several questions in this table
		// end in a question that fits these answers, such as mPropertyReset, mDeleteFileQuestion
		// and mPreloaderCanceled. mPreloaderCanceled also spells out what a 'no' answer means in
		// its dialog.
		StringTable.mCancel = "Cancel";
		StringTable.mOk = "Ok";
		StringTable.mYes = "Yes";
		StringTable.mNo = "No";
		// mLater and mNotShow give two more ways to answer a notice besides yes and no: postponing
		// it, or no longer showing it. Like the other short button words around them, they carry
		// no closing punctuation.
		StringTable.mLater = "Later";
		StringTable.mNotShow = "No more showing";
		StringTable.mInformation = "Information";
		StringTable.mError = "Error";
		// mSelect reads 'Selection', a title-style noun rather than a verb like the button words
		// above it. mSoundsViewSelect, further down, holds the verb 'Select' in a separate field.
		StringTable.mSelect = "Selection";

		// The "30 seconds" is fixed text. It does not follow any change to the real search
		// duration.
		StringTable.mSearchGps = "Searching for GPS devices\n(Approx. 30 seconds)";
		StringTable.mNoGpsFound = "No GpsReader found!";
		StringTable.mNoGpsSelected = "No GpsReader chosen!";
		// The value ends in 'error:' with nothing after the colon. Plain string concatenation adds
		// no space, so appending 'timeout' gives 'error:timeout', and any separator has to be part
		// of the appended text. The \n before it splits the message into a headline and the error
		// line.
		StringTable.mGpsSearchFailed = "Search for GPS devices failed!\nerror:";
		
		// Index 0 is "On" and index 1 is "Off". Swapping them swaps the meaning of each position.
		StringTable.mBooleanChoices = new String[] { "On", "Off" };
		
		StringTable.mConfirm = "Confirm";
		StringTable.mPropertyReset = "Are you sure you want to reset this property?";
		// mPropertyResetExitInfo and mPropertyExit both announce that a reboot is needed. The
		// longer one also says the app will close on its own, and the shorter one only states the
		// need. They are distinct fields, so which one appears is decided wherever they are read.
		StringTable.mPropertyResetExitInfo = "This change requires a reboot, ape @ map will be automatically terminated.";
		StringTable.mPropertyExit = "This change requires a reboot!";
		// The \n\n pair leaves one empty line between the statement and the closing question, and
		// the two spaces before it stay in the text as written. The question is phrased for a
		// yes/no answer with the words in mYes and mNo.
		StringTable.mPropertyRequiresRestart = "The changes you made will become effective once ape@map is rebooted.  \n\n Close ape@map now?";
		// Three sentences separated by \n, so the message shows on three lines. The quoted name in
		// brackets is plain text inside this value and does not refer to any field of this table.
		StringTable.mPropertyBluetoothGps = "The use of Bluetooth GPS function is no longer supported in ape @ map.\nPlease use a GPS provider app from the Play Goals.\nDo they want to download our recommendation ( 'Bluetooth GPS Provider')?";
		
		StringTable.mEdit = "Edit";
		StringTable.mReset = "Reset";
		StringTable.mExit = "Exit";
		StringTable.mExitDetail = "Close ape@map";
		StringTable.mBack = "Back";
		// mUndo is the single character '<', a symbol label rather than a word, so it reads the
		// same in any language. mError_0174 holds the separate message for the case where no undo
		// step is left.
		StringTable.mUndo = "<";
		// mDefault is lowercase, unlike most labels here. It suits a word placed inside or after
		// other text, for example in brackets after a setting value.
		StringTable.mDefault = "default";
		StringTable.mGeoUrlNotSupported = "This URL contains no coordinates and is not supported!";
		StringTable.mUrlNotSupported = "This file format is not supported!";
		// The three demo texts form a sequence: a statement, then the lowercase label 'remaining
		// demo duration' that a value can follow, then a yes/no question ending in '?'.
		StringTable.mDemoInfo = "Apemap is currently in demo mode, therefore, the current map is displayed.";
		StringTable.mDemoRemainingDuration = "remaining demo duration";
		StringTable.mDemoUnlock = "Unlock Now?";
		
	    // The \n splits the message into two lines, and the spaces around it stay as a trailing
	    // and a leading space on those lines. The closing 'Exit anyway?' asks for a yes/no answer,
	    // and the body says that recording resumes after a restart.
	    StringTable.mExitDuringTrackRecording = "A track is currently being recorded. \n If you close Ape@Map tracking will be interrupted and will resume once you restart ape@map. Exit anyway?"; 
	    // mSaveEmptyTrack is the short, unnumbered form. mError_0095 holds a numbered 'track is
	    // empty!' message in a separate field, so the two can be worded independently.
	    StringTable.mSaveEmptyTrack = "Track is empty";
		
		StringTable.mClose = "Close";
		StringTable.mProperties = "Settings";
		// mPropertiesDetail is the second line for the mProperties entry. The same pairing of a
		// short label with a longer *Detail text recurs for many entries below, such as mSendTo
		// with mSendToDetail and mPCHelp with mPCHelpDetail.
		StringTable.mPropertiesDetail = "Change settings, enter licensing numbers";
		StringTable.mOpen = "Open";
		StringTable.mSave = "Save";
		StringTable.mDelete = "Delete";
		// The ellipsis here is one non-ASCII character written straight into the source, not three
		// dots. Java reads that character according to the encoding the compiler applies to the
		// source file, so the file has to be compiled with the encoding it was saved in.
		// mHelpOfflineMapsDetail uses Unicode escape sequences instead, which do not depend on
		// that setting.
		StringTable.mWaiting = "Please wait…";
		StringTable.mImportant = "Important";

		StringTable.mCreateDirectory = "New Folder";
		StringTable.mExistingDirectory  = "Existing folder";
		// mEntries is capitalised like a heading. mEntry and mDirectory are lowercase nouns, so
		// they can sit inside a sentence or after a count, as in a line showing a number followed
		// by the word.
		StringTable.mEntries = "Posts";
		StringTable.mEntry = "entry";
		StringTable.mDirectory = "folder";
		StringTable.mCurrentDirectory = "Current folder";
		// mRename through mPaste name the file dialog's actions. mError_0036, mError_0038 and
		// mError_0039 below report failures of the same actions, and mFileDialog_SrcEqDst covers
		// pasting onto the source itself.
		StringTable.mRename = "Rename";
		StringTable.mCopy = "Copy";
		StringTable.mCut = "Cut";
		StringTable.mPaste = "Paste";

		// mSendFile, mSend and mFileSync_SendFile all hold 'Send' in separate fields. mSendTo adds
		// a trailing '...' to show that a choice of target comes next.
		StringTable.mSendFile ="Send";
		StringTable.mSendTo = "Send to...";
		StringTable.mSendToDetail = "Send with email and other APPs";
		StringTable.mSend = "Send";

		// The two edition names use different capitalisation ('Standard version', 'Full Version').
		// They are separate fields, so text that lists them side by side shows them exactly as
		// written here.
		StringTable.mLicenseS = "Standard version";
		StringTable.mLicenseV = "Full Version";

		StringTable.mApemapDir  = "Select Map Directory";

		StringTable.mSearchResult ="Search Results";
		StringTable.mSearchResultDetail = "Displays the last search result location search or tour search";
		
		StringTable.mSearchTerm = "Keyword";

		StringTable.mPCHelp = "PC / Help";
		StringTable.mPCHelpDetail = "Help, connecting to the PC";
		StringTable.mHelp ="Help";
		StringTable.mAttention = "Attention";
		StringTable.mIgnore = "Ignore";
		// mHint ends in a colon, so the note text is meant to follow it on the same line.
		// mGpsNotPossibleTitle holds 'Note' without a colon, for use as a title on its own.
		StringTable.mHint =  "Note:";
		StringTable.mMemoryCard = "Memory card";

		StringTable.mDestinationPoint = "Destination";
		// mDestinationPointIn is 'Distance:' with a colon, a prefix for a number. mDistance, at
		// the end of this group, is the bare word for headings and sort choices, and mSortDistance
		// near the end of the file is a lowercase variant.
		StringTable.mDestinationPointIn = "Distance:";
		StringTable.mZoom = "Zoom";
		StringTable.mGpsConnection = "GPS connection";
		StringTable.mDifficulty = "Difficulty";
		StringTable.mAroundCircle = "Area";
		// mNoAroundCircle labels the state where no radius is set. mAroundCircle and mAroundPoint
		// name the search area and the map point at its centre.
		StringTable.mNoAroundCircle="No search radius";
		StringTable.mAroundPoint = "Map point for radius search";
		StringTable.mSortAbout = "Sort by";
		StringTable.mOffline = "Offline";
		StringTable.mSportsType = "Activities";
		StringTable.mSportsTypeMore = "More sports";
		// The same words as mInfoNoSat, but with a space before the dots. They are separate
		// fields, so the two can be shown with this small difference.
		StringTable.mSearchForSatellits = "Searching for Satellites ...";
		// mWithNetwork and mWithoutNetwork start in lowercase, so they can be appended after
		// another phrase, such as the satellite search text just above, without a capital letter
		// in mid-sentence.
		StringTable.mWithNetwork = "with Network";
		StringTable.mWithoutNetwork = "without Network";
		StringTable.mDistance = "Distance";
		StringTable.mSearchHasStarted =  "Now searching…";
		
		StringTable.mLoadTour = "Loading tour ...";
		StringTable.mLoadTrack = "Loading track ...";

		StringTable.mGoto = "Go to";
		// A unit abbreviation meant to follow a number. It has no leading space, so a gap between
		// the number and 'km' has to come from the text placed in front of it.
		StringTable.mKilometerShort = "km";
		
    	StringTable.mPreloadHint = "To save maps, please click on the arrow next to the desired map and select 'preload map'.";
    	
    	StringTable.mOnlineHelp = "Online Help";
    	
    	// The bracketed warning comes before the question mark, so the whole value is one yes/no
    	// question that the words in mYes and mNo answer.
    	StringTable.mClearNotUsedMaps = "Delete unused online maps now (NOTE: This may take some time)?";

    	// Three parallel sentences that differ only in the kind of map they name. Keeping the
    	// wording identical apart from that name keeps the refusals uniform when any one of them
    	// is edited.
    	StringTable.mTop50MapsNoPreload = "Offline storage is not supported for Top50 maps";
    	StringTable.mGoogleMapsNoPreload = "Offline storage is not supported for Google Maps";
    	StringTable.m3DMapsNoPreload = "Offline storage is not supported for 3D maps";
    	
    	StringTable.mMapNotOpened = "Map could not be opened";
    	
    	// The four type labels share the pattern 'kind plus map', with mTypeMapOnline3D adding the
    	// 3D kind. Short labels like these can be shown next to a map name in a list.
    	StringTable.mTypeMapLicense = "License map";
    	StringTable.mTypeMapOnline = "Online map";
    	StringTable.mTypeMapOffline = "Offline map";
    	StringTable.mTypeMapOnline3D = "Online 3D map";
    	
    	StringTable.mMapSize = "Size";
    	StringTable.mMapSizeWorldwide = "Size worldwide";
    	StringTable.mMapGroup = "Map group";
    	StringTable.mHeightData = "Elevation data";

    	StringTable.mMore = "More ...";
    	
    	StringTable.mShow = "Show";
    	StringTable.mAsTarget = "As destination";
    	StringTable.mNavigateTo = "Navigate to";
    	StringTable.mLoadMapPart = "Loading Maps";
    	
    	StringTable.mPeakfinder = "3D Peakfinder";
    	// This calibration instruction goes with the mPeakfinder title just above.
    	// mCmd3DOpsGipfel, further down, holds the shorter label 'Peakfinder' in a separate field.
    	StringTable.mPeakfinderDetail = "Please calibrate the compass with a few 8-shaped movements and then hold the phone vertically!";
    	
    	// mActivate reads 'Unlock' while mActivateProduct reads 'Activate'. The field names are
    	// close but the texts differ, so choosing a field by its name alone shows a different word
    	// from the one expected.
    	StringTable.mActivate = "Unlock";
		StringTable.mCustomersBought = "Customers also bought:";
		StringTable.mProducts = "Products";
		StringTable.mLoadProductInfo = "Loading product information ...";
		StringTable.mReactivateProduct = "Restore";
		StringTable.mActivateProduct = "Activate";
		// 'Save map: Web' is the text of mCmdKarteSpeichernWeb, so the user can find that menu
		// entry. Keep both identical.
		StringTable.mNewMap = "Newer version of the map under 'Save map: Web'";
		
		StringTable.mStartSetup = "startup settings";
	    // mStartInfo2 repeats the opening of mStartInfo and adds <br><br> markup and the quoted
	    // option 'Always allow'. The tags are stored as literal characters and become line breaks
	    // only where a markup reader displays the text. mLocPermissionInfo and
	    // mWarnAllProgrammRights quote the same option wording.
	    StringTable.mStartInfo = "ape @ map now requires the sharing of access rights for the storage of hiking maps and navigation.";
	    StringTable.mStartInfo2 = "ape @ map requires the release of access rights for the storage of hiking maps and navigation.<br><br> 'Always allow' is necessary for recording tours / tracks, otherwise the recording in the background can be ended prematurely.";

	    // The single '@' sits in the middle of 'already activated @ times', so the value placed
	    // there is a count, as in 'activated 3 times'. Removing it leaves the sentence without its
	    // number.
	    StringTable.mLicenseInvalidMaxBind = "Activate not possible already activated @ times.";
	    StringTable.mLicenseInvalidMaxDuration = "Enable no longer possible time expired.";

	    StringTable.mToursearch_Filter = "filter";
	    StringTable.mToursearch_FilterSort = "Filter / Sort";
	    
		StringTable.mLicenseInfo = "License information";
		StringTable.mProductInfo = "Product information";
		StringTable.mProductDetails = "Details";
		
		// Ends in a colon with no space, so a date or other value joined after it follows the
		// colon directly.
		StringTable.mLicenseValidUntil = "License valid until:";		

		StringTable.mLocationData = "Places";
		StringTable.mLocationDataDetails = "Database / access location data";
		
    	// Menu-Items
    	StringTable.mFreeMaps = "Free Maps";
    	// Menu category labels for kinds of map. mLoadOnlineMaps is an action, while the other
    	// four are category names.
    	StringTable.mLicMaps = "License Maps";
    	StringTable.mVtMaps = "Vector Maps";
    	StringTable.mPxMaps = "Pixel maps";
    	StringTable.mOnlineMaps = "Online Maps";
    	StringTable.mLoadOnlineMaps = "Load online maps";
    	
    	StringTable.mNoLicenseForMap = "No license for this map.";
    	StringTable.mNoApemapProForMap = "No license for ape@map Pro.";
    	StringTable.mLowMemForMap = "Insufficient memory for this map.";
    	StringTable.mIsNoCompleted  = "The map is incomplete.";
    	// Begins with \n and a space, so when it is appended after another message the list starts
    	// on a new line, indented by one space. The colon at the end leads into the map names that
    	// follow.
    	StringTable.mContainedOfflineMaps = "\n contained offline maps:";
    	StringTable.mFileName = "File Name";
    	StringTable.mContinue = "Continue";
    	
    	// Each promotion text has a title line, a \n, and then a sentence whose one '@' marks when
    	// free use ends. In this value the '@' is the last character, while in the next one a full
    	// stop follows it.
    	StringTable.mMapStartupInfoTMobile = "T-Mobile AustrianMap promotion\nThis map can be used freely until @";
    	
    	StringTable.mMapStartupInfoTelering = "Telering AustrianMap promotion\nThis map can be used freely until @.";
    	
    	StringTable.mSearchCoordinates = "Search coordinates";
    	StringTable.mSearchCoordinatesDetails = "Manual entry of world coordinates";
    	
    	StringTable.mProductTransaction = "Transaction";
    	StringTable.mProductTransactions = "Transactions";
    	// 'successfully restored' and 'not restored' are lowercase with no ending punctuation.
    	// They read as the end of a sentence that starts with a transaction or product name.
    	StringTable.mProductTransSuccess = "successfully restored";
    	StringTable.mProductTransNoSuccess = "not restored";
    	
    	// Ends in 'your code:' with no trailing space, so the license code placed after it follows
    	// the colon directly.
    	StringTable.mProdcutYouHaveALicense = "You have a license, your code:";
    	StringTable.mProdcutPrice = "Price";
    	StringTable.mProdcutButtonBuy = "Purchase";
    	StringTable.mProdcutButtonMoreInfo = "More information";
    	StringTable.mProdcutPriceNotAvailable = "Not available";

    	// mProductPaymentInProgress and mPayErrorKaufInArbeit carry nearly the same message in two
    	// fields. Changing one leaves the other as it is.
    	StringTable.mProductPaymentInProgress = "A purchase is currently in progress, please complete the purchase!";
    	
    	// Product names
    	StringTable.mProduct_SwissMap_NW = "Swissmap North-West";
    	// Each product name has an _Info partner that adds the map type and scale. The scales use
    	// '.' as the thousands separator, so 1:25.000 means one to twenty-five thousand, and the
    	// 1:50.000 further down means one to fifty thousand.
    	StringTable.mProduct_SwissMap_NW_Info = "Hiking map of Switzerland 1:25.000 (North West)";
    	StringTable.mProduct_SwissMap_NE = "Swissmap North-East";
    	StringTable.mProduct_SwissMap_NE_Info = "Hiking map of Switzerland 1:25.000 (North-East)";
    	StringTable.mProduct_SwissMap_SE = "Swissmap South-East";
    	StringTable.mProduct_SwissMap_SE_Info = "Hiking Map Switzerland 1:25.000 (South-East)";
    	StringTable.mProduct_SwissMap_SW = "Swissmap South-West";
    	StringTable.mProduct_SwissMap_SW_Info = "Hiking Map Switzerland 1:25.000 (South-West)";
    	
    	// The base product and its promotion variant are two name fields.
    	// mProduct_AustrianMap_Info, set after them, is the only info text in this group.
    	StringTable.mProduct_AustrianMap = "AustrianMap";
    	StringTable.mProduct_AustrianMap_TMobile = "AustrianMap T-Mobile";
    	StringTable.mProduct_AustrianMap_Info = "Hiking map Austria 1:50.000";

    	StringTable.mProduct_KompassKorsika = "Corsica";
    	StringTable.mProduct_KompassKorsika_Info = "Hiking Map Corsica 1:50.000";

    	StringTable.mProduct_KompassToscana = "Tuscany";
    	StringTable.mProduct_KompassToscana_Info = "Hiking map Tuscany 1:50.000";

    	StringTable.mProduct_KompassMadeira = "Madeira";
    	StringTable.mProduct_KompassMadeira_Info = "Hiking Map Madeira 1:50.000";
    	
    	StringTable.mDay = "Day";
    	StringTable.mMonth = "Month";

    	StringTable.mShadowtime = "Shade time";
    	StringTable.mShadowCalc = "Shade calculation";
    	
    	// The two sync texts are the same apart from the name of the phone's own network sharing,
    	// one per phone platform, and their second sentences follow a \n.
    	StringTable.mFileSyncInfo_iPhone = "Please start the ape@map desktop application on your PC.\nThe data synchronization only works if your PC and your phone are connected via  WiFi or a 'Personal Hotspot'.";
    	StringTable.mFileSyncInfo_Android = "Please start the ape@map desktop application on your PC.\nThe data synchronization only works if your PC and your phone are connected via WiFi or 'tethering'.";
    	
    	StringTable.mFileDialog_SrcEqDst = "Source and destination files are identical, insertion is not possible.";
    	
    	// mPreloaderNoAvailableMem is a complete sentence. mPreloaderAvailableMem ends in a colon,
    	// so an amount of memory follows it.
    	StringTable.mPreloaderNoAvailableMem = "Insufficient memory available!";
    	StringTable.mPreloaderAvailableMem = "Memory available:";
    	
    	StringTable.mPreloaderSelectedMapsAvailable = "Selected maps already exist";
    	StringTable.mPreloaderSelectedMapsLoaded = "Selected maps successfully loaded";
    	StringTable.mPreloaderSelectedMapsDeleted = "Deleted map";
    	// The \n\n pair and the bracketed note explain what a 'no' answer does: the partial data
    	// stays and the download can resume later. So in this dialog a 'no' keeps the data and a
    	// 'yes' deletes it.
    	StringTable.mPreloaderCanceled = "The map download was interrrupted, should the incomplete data be deleted now? \n\n (If NO the download can be continued later)";
    	
    	// mGpsNotPossibleTitle is the heading for the four GPS problem texts that follow. Each
    	// covers one cause: the system switch is off, the app lacks permission, the location could
    	// not be found, or background refresh is off.
    	StringTable.mGpsNotPossibleTitle = "Note";
    	StringTable.mGpsNotPossibleSystem = "Please activate the GPS \n in the system settings!";
    	StringTable.mGpsNotPossibleForApp = "Please allow ape@map to access the GPS in system settings.";
    	StringTable.mGpsNotPossibleError = "Your location could not be determined.\nOn iPhone / iPad a network connection is necessary when enabling GPS. The airplane mode must not be active.";
    	StringTable.mGpsNotPossibleBackground = "The 'background refresh' is disabled, track recording is interrupted when ape@map is in the background or the automatic lock locks your phone. (See Settings => General =>background refresh)";
    	
    	StringTable.mGpsPowerSaveModeEnabled = "The power saving mode is on mobile active, in this mode, the GPS may have deviations.";

    	StringTable.mFileDlgTitel = "Explorer";
    	StringTable.mQuestion = "Question";
    	// The '@' sits inside single quotes, so the inserted name appears quoted. For example,
    	// inserting track1.gpx gives: Are you sure you want to delete 'track1.gpx'?
    	StringTable.mDeleteFileQuestion = "Are you sure you want to delete '@'?";
    	
    	StringTable.mDirectoryCreationTitel = "Create Directory";
    	StringTable.mDirectoryCreationName = "Name";
    	// The same quoted-'@' pattern as mDeleteFileQuestion, with \n\n putting an empty line
    	// before 'Overwrite it?'. mTrackDlg_Overwrite uses the same structure for tracks.
    	StringTable.mOverwriteFileQuestion = "File '@' already exists! \n\nOverwrite it?";
    	
    	StringTable.mRenameTitle = "Rename";
    	StringTable.mRenameName = "New Name";
    	
    	// One '@' after the colon, so the list of products comes at the end of the sentence.
    	StringTable.mWebLicenseInfo_ActivateProducts = "Activate the following products: @";
    	StringTable.mWebLicenseInfo_ActivateSuccess = "Successfully imported:";
    	StringTable.mWebLicenseInfo_NoProducts = "No products selected!";
    	// Two '@' marks, read as "Number of activated devices: 2 of 5" once both are filled.
    	StringTable.mWebLicenseInfo_ActivationCount = "Number of activated devices: @ of @";
    	StringTable.mWebLicenseInfo_ActivationEndDate = "Can be activated on a new device until: @";
    	StringTable.mWebLicenseInfo_YourCode = "License code: @";
    	StringTable.mWebLicenseInfo_GetLicenses = "Get licenses ...";
    	
    	StringTable.mPropertiesGen = "General";
    	StringTable.mPropertiesMap = "Maps";
    	StringTable.mPropertiesTrack = "Track";
    	StringTable.mPropertiesGPS = "GPS";
    	StringTable.mPropertiesCom = "Communication";
    	StringTable.mPropertiesAll = "All settings";
    	StringTable.mPropertiesPlugins = "Plugins";
    	StringTable.mPropertiesGui = "Display";
    	StringTable.mPropertiesProfilSave = "Save Profile";
    	StringTable.mPropertiesProfilLoad = "Load Profile";
    	StringTable.mPropertiesWholeDisplay = "Full Screen";
    	StringTable.mPropertiesMaxZoom = "Maximum zoom level";
    	// Two lines separated by \n, with the second asking for a restart. It makes the same
    	// request as mPropertyRequiresRestart, but as a statement rather than a question.
    	StringTable.mPropertiesProfilLoadInfo = "Profile successfully loaded!\nPlease restart ape@map for the new changes to take effect!";
    	// Ends in a colon, so the path where the profile was saved follows it.
    	StringTable.mPropertiesProfilSaveInfo = "Profile successfully saved at:";
    	
    	StringTable.mPermissionsInfo = "This function requires 'ape@map Pro'. \n\n Unlock now?";
    	// Three lines separated by \n, with the quoted edition name on a line of its own. The
    	// bracketed reference at the end is plain text inside the value.
    	StringTable.mVollversionInfoZoom = "To view this zoom level you need\n'ape@map Pro'\n(More info at www.mapapp.example).";
    	StringTable.mMissingMapLicense = "You require a license for this map.";

    	StringTable.mVersionInfo = "Version Information";
    	StringTable.mCurVersion = "Used version";
    	StringTable.mCmdMapKey = "map key";
    	StringTable.mVersionen = "versions";
    	StringTable.mVersion = "version";
    	
    	StringTable.mGpsReaderInfo = "Saves the last successfully used GPS device!\nIf you reset this property, a search for new GPS devices has to be started when connecting the next time.";
    	StringTable.mGpsSearchInfo = "Searching for GPS devices...";
    	StringTable.mGpsConnectFailed = "Connecting to GPS failed";
    	StringTable.mMapInvalidDescriptors = "Faulty map descriptor(s) found!";
    	StringTable.mMapGpsPosOutOfMap = "GPS position outside the map!";
    	StringTable.mPropGpsSource = "GPS Source";
    	StringTable.mPropGpsSourceInfo = "Indicates which GPS connection should be used.";
    	// mPropGpsSourceValues2 repeats these two entries and appends a third. Keeping the shared
    	// prefix identical keeps indexes 0 and 1 equal in both arrays.
    	StringTable.mPropGpsSourceValues = new String[] { "GPS", "Bluetooth_GPS" };
    	// This array is mPropGpsSourceValues with one more entry at index 2. The first two entries
    	// must stay in the same order as that array.
    	StringTable.mPropGpsSourceValues2 = new String[] { "GPS", "Bluetooth_GPS", "HGE-100" };
    	StringTable.mPropDisplayOrientation = "Screen orientation";
    	StringTable.mPropDisplayOrientationInfo = "Specifies whether the display is used vertically or horizontally. With 'sensor' the screen orientation is automatically adjusted depending on the mobile phone's orientation.";
    	// Three entries with "Sensor" last. mPropDisplayOrientationInfo refers to 'sensor' by
    	// name.
    	StringTable.mPropDisplayOrientationValues = new String[] { "Vertically", "Horizontally", "Sensor" };
    	StringTable.mPropAGpsAllowed = "A-GPS support";
    	StringTable.mPropAGpsAllowedInfo = "With A-GPS support a connection to the internet (if available) is used to accelerate the search of your current position. This can lead to expenses depending on your mobile network operator.";
    	StringTable.mPropLocalDist = "Local distance calculation";
    	StringTable.mPropLocalDistInfo = "Workaround for incorrect calculations of distance in the mobile phone OS / or Firemaware";
    	StringTable.mPropTrackPrePath = "track toe";
    	StringTable.mPropTrackPrePathInfo = "Turn on / off Trackvorspur";
    	// The order of entries fixes the index of each label: 0 "On", 1 "On (with crosshairs)", 2
    	// "Off". Reordering changes which label sits at which index.
    	StringTable.mPropTrackNavigation = new String[] { "On", "On (with crosshairs)", "Off" };
    	StringTable.mPropTrackNavigationArrow = "Track navigation arrow";
    	// The quoted options 'On' and 'On (with crosshairs)' are entries of mPropTrackNavigation.
    	// If those entries are renamed, this explanation must change with them.
    	StringTable.mPropTrackNavigationArrowInfo = "When 'On' is selected, if you open a track and your current position is near the tracks, instead of the crosshairs the 'track navigation arrow' appears. When 'On (with crosshairs)' is selected the 'track navigation arrow' is also displayed.";
    	// The text says the compass arrow blinks green when the magnetic compass is in use and
    	// blue otherwise. Those colours are part of the wording only, so changing the drawing
    	// colours would also mean changing this sentence.
    	StringTable.mPropUseCompass = "Use compass";
    	StringTable.mPropUseCompassInfo = "If activated, the magnetic compass of your phone is used if you are not moving. You can see that the magnetic compass is used if the compass direction arrow blinks green instead of blue.";
    	StringTable.mPropPerspective = "Perspective view";
    	// Two entries: index 0 is '3D' and index 1 is '2.5D'. Their order decides which index
    	// selects which view.
    	StringTable.mPropPerspectiveValues = new String[] { "3D", "2.5D" };
    	StringTable.mPropCache = "3D map cache";
    	StringTable.mPropCacheDetail = "Switching to 3D maps is accelerated using caching";
    	// The range 50-200 is written into the label itself. This text is the only place shown
    	// that states the bounds.
    	StringTable.mPropHeightFactor = "Height factor in % (50-200)";
    	StringTable.mPropHeightFactorDetails = "Can be used to manually adjust the mountain height";
    	StringTable.mProp3DBeta = "3D beta";
    	StringTable.mProp3DBetaDetails = "Unlock 3D for (weaker) mobile phones. Function is NOT guaranteed, can cause a crash of the app.";
    	StringTable.mPropShadowDist = "Shade distance reduced";
    	StringTable.mPropShadowDistDetails = "Shade distance reduced for higher rendering performance";
    	// The two frame-rate labels, one for overview and one for navigation, share the single
    	// description in mPropFPS3dDetails.
    	StringTable.mPropFPS3dNormal = "Frames / second (Overview)";
    	StringTable.mPropFPS3dDetails = "The number of frames / sec can be reduced for a better battery performance";
    	StringTable.mPropFPS3dNavigation = "Frames / second (navigation)";

    	// mPropClearLicenses, mCmdClearLicenses and mLicenceMgr_ClearInfo all deal with deleting
    	// licenses from the phone, and the last one explains what the 'On' setting does.
    	StringTable.mPropClearLicenses = "Delete licenses from phone";
    	
    	StringTable.mInfoLicenses = "Without activating, the map for the tour will only be preloaded. You can activate the map later without downloading it again. A detailed view of the map is only possible after activation.";

    	StringTable.mPropDisplayLight = "Continuous illumination";
    	StringTable.mPropDisplayLightInfo = "When the backlight is 'on' the sceen remains illuminated as long as ape@map is in the fore. However, this reduces battery life significantly. ";
    	// Three entries: index 0 'Off', index 1 '50%' and index 2 '100%'. The percentages are
    	// label text only.
    	StringTable.mPropDisplayLightLevels = new String[] { "Off", "50%", "100%" };
    	StringTable.mPropWidgetHeight = "Function bar height";
    	StringTable.mPropWidgetHeightInfo = "Specifies the height of the display in relation to the height (1/4 or 1/3) of the function bars.";
    	// The entries run 1/3 first, then 1/4, which is the reverse of the order in the info text
    	// above. The array order is what fixes the index.
    	StringTable.mPropWidgetHeightLevels = new String[] { "1/3 of the display", "1/4 of display" };
    	StringTable.mPropCoordinateFormat = "Coordinate format";
    	StringTable.mPropCoordinateFormatInfo = "Sets the standard GPS coordinate format for the display of coordinates.";
    	// According to mPropAltAdjustmentInfo, the correction is added to the GPS altitude. With
    	// +15 set, a GPS value of 1200 m becomes 1215 m, and with -15 set it becomes 1185 m.
    	StringTable.mPropAltAdjustment = "Height correction";
    	StringTable.mPropAltAdjustmentInfo = "This value is added to the value supplied by the GPS altitude. This allows you to correct a permanent deviation of the height value of your GPS.";
    	StringTable.mPropAltitudeSource = "Determine height values";
    	// The quoted words 'GPS', 'elevation model' and 'Pressure' name the three altitude
    	// sources. They are plain text inside the sentence, so renaming a source elsewhere does
    	// not update them.
    	StringTable.mPropAltitudeSourceInfo = "Determines how the height values are determined. When 'GPS' is selected,  the height value from the GPS is used. When 'elevation model' is selected,  the value from the elevation model is used. When 'Pressure' is selected,  the height is determined by the barometric altimeter.";
    	StringTable.mPropAltitudeFilter = "Height filter";
    	StringTable.mPropAltitudeFilterInfo = "Determines how the height values are filtered. If strong filters are used outliers are better suppressed, however small variations of the height will no longer be recorded.";
    	// The four filter names are separate fields rather than one array, listed here from no
    	// filter to very strong. Per mPropAltitudeFilterInfo, stronger filters suppress more
    	// outliers but drop small height changes.
    	StringTable.mPropAltFilterNo = "No Filter";
    	StringTable.mPropAltFilterEasy = "Light Filter";
    	StringTable.mPropAltFilterStrong = "Strong Filter";
    	StringTable.mPropAltFilterVeryStrong = "Very Strong Filter";
    	
    	StringTable.mPropTrackRecordIntervallSeconds = "Track point every XX seconds";
    	// According to these two texts, the seconds and meters settings run together, and
    	// whichever limit is reached first logs the next point. With 10 seconds and 20 meters set,
    	// walking at 1 m/s logs a point every 10 s (about 10 m), while cycling at 5 m/s logs one
    	// every 4 s (20 m).
    	StringTable.mPropTrackRecordIntervallSecondsInfo = "The next track point is logged in this timeframe, if the 'track point every XX meters' distance set value has not been exceeded before.";
    	StringTable.mPropTrackRecordIntervallMeters = "Track point every XX meters";
    	StringTable.mPropTrackRecordIntervallMetersInfo = "The next track point is automatically recorded at the latest, when the difference in distance is reached.";
    	StringTable.mPropTrackAutosavePoints = "Auto save interval";
    	// Per this text, an interval of 50 saves the track after each 50 new points, at 50, 100,
    	// 150 and so on.
    	StringTable.mPropTrackAutosavePointsInfo = "The track is automatically saved once the pre-set number of new track points has been reached.";
    	StringTable.mPropAutoTrackLength = "Track length in points";
    	// Describes the trace as the last part of the movement kept on the map even without
    	// recording, capped at this number of points and recorded by the same criteria as a track.
    	StringTable.mPropAutoTrackLengthInfo = "For better orientation, even if you are not recording a track, the last part of your movement is shown on the map. On  ape@map this is referred to as trace. The trace contains a maximum number of recorded points. The recording of the trace points follows the same criteria / parameters as the track recording.";
    	StringTable.mPropAutoTrackMode = "Show trace";
    	StringTable.mPropAutoTrackModeInfo = "Determines the conditions under which the 'trace' is displayed (For an explanation of the term 'trace', check out the help of the property 'trace length in points'.)";
    	// Three modes by index: 0 never, 1 only without a track, 2 always.
    	StringTable.mPropAutoTrackMode_Modes = new String[] { "Never", "If no track", "Always" };
    	
    	StringTable.mPropLargeFont="Large font";
    	StringTable.mPropLargeFontInfo = "If active, larger fonts are used";
    	
    	StringTable.mPropGpsAutoPosition = "Auto Position";
    	// The 16 seconds is part of the sentence only. A different real timeout would not update
    	// it.
    	StringTable.mPropGpsAutoPositionInfo = "When active, after 16 seconds without user interaction, the crosshairs will be activated and the position on the map will update automatically.";
    	
    	StringTable.mPropSpecialAltFilter = "Android Treadmill";
    	StringTable.mPropSpecialAltFilterInfo = "On some Android phones there is an error with the altitude values, this filter tries to correct the";
    	
    	StringTable.mPropInfoPaneShowPosition = "Position information in header";
    	StringTable.mPropInfoPaneShowPositionInfo = "This means that you can see your current position in the header.";
    	
    	// The label and info text name the two choices, and mPropTrackDirMode holds them as index
    	// 0 'app' and index 1 'apemap'. That is the reverse of the order in which the info text
    	// mentions them, and the array order is what fixes the index.
    	StringTable.mPropTrackDir = "Trackverzeichenis App / apemap";
    	StringTable.mPropTrackDirInfo = "In apemap we use the directory 'apemap / tracks', which is also preserved during an uninstall. For app we use the application directory.";
    	StringTable.mPropTrackDirMode = new String[] {"app", "apemap" };
    	StringTable.mPropNewTrackDir = "New track sign";
    	
    	StringTable.mPropTrackFilter = "Filter track";
    	StringTable.mPropTrackFilterInfo = "The filter discards faulty points when recording tracks. When using devices with bad GPS, this filter might discard too many points. If this is the case, disable this option.";
    	StringTable.mPropTrackStart = "Create new track after restart";
    	StringTable.mPropTrackStartInfo = "A new track is created after restart, when track recording was active on app close";
    	
    	// Three settings with the same 'sets the mode' wording: the centre point, the direction
    	// indicator and the compass indicator. Each is told apart by the colour and shape it
    	// describes. Option lists with matching names are set further down.
    	StringTable.mPropCentralPoint = "Center";
    	StringTable.mPropCentralPointInfo = "Sets the mode for the point on the current position.";
    	
    	StringTable.mPropDirectionPointer = "Direction indicator";
    	StringTable.mPropDirectionPointerInfo = "Sets the mode for the direction indicator (Orange arrow in the middle).";

    	StringTable.mPropCompass = "Direction indicator (compass)";
    	StringTable.mPropCompassInfo = "Sets the mode for the compass-direction indicator (Orange triangular arrow on the compass circle).";
    	
    	// The same text as mPropAltAdjustment above. The field names differ by one letter and are
    	// separate fields, so keeping one wording means editing both.
    	StringTable.mPropAltAdjusment = "Height correction";

    	StringTable.mPropUseNMS = "Use NMS";
    	StringTable.mPropUseNMSInfo = "NMS is the abbreviation for (N) avigation (M) essage (S) ystem. It is a SMS message containing location coordinates. Messages with your location data can be sent and received e.g. to inform someone of your current position.";

    	StringTable.mPropUsePIM = "Use my contacts";
    	StringTable.mPropUsePIMInfo = "Offers you the option of choosing a recipient for a NMS from your contact list.";
    	StringTable.mPropSyncPIM = "Synchronize my contacts";
    	StringTable.mPropSyncPIMInfo = "With some phones, the access to the contacts is very slow. In this case, it is recommended to let ape@map read your contacts and save them for a faster access. This process takes place exclusively on your phone and they are saved in encrypted form. ";

    	StringTable.mPropMinItemHeight = "Menu item minimum height";
    	StringTable.mPropMinItemHeightInfo = "Determines the minimal height of the individual menu items. Menu items are at least as large as the text contained. To make selecting the items easier, adjusting their size can be beneficial.";
    	
    	// Separate fields for each orientation, using 'Portrait' and 'Landscape' where
    	// mPropDisplayOrientationValues uses 'Vertically' and 'Horizontally'. Only 'Sensor' is the
    	// same in both.
    	StringTable.mPropDisplayOrient = "Screen orientation";
    	StringTable.mPropDisplayOrient_Portait = "Portrait";
    	StringTable.mPropDisplayOrient_Land = "Landscape";
    	StringTable.mPropDisplayOrient_Sensor = "Sensor";
    	
    	StringTable.mPropCurItemBold = "Current menu element bold";
    	StringTable.mPropCurItemBoldInfo = "When 'on' the text of the current menu element is displayed in bold";
    	
    	StringTable.mPropTrackPenSize = "Track line width";
    	StringTable.mPropTrackPenSizeInfo = "Line width for displaying the track and trace.";

    	StringTable.mPropNavigationPointerSize = "Navigation pointer size";
    	StringTable.mPropNavigationPointerSizeInfo = "Size of the navigation arrows";

    	StringTable.mPropNavigationPointSize = "Center piece size";
    	StringTable.mPropNavigationPointSizeInfo = "Size of the center piece";

    	StringTable.mPropNavigationPoiSize = "POI size";
    	StringTable.mPropNavigationPoiSizeInfo = "Size of the POIs.";

    	// One-line summaries of the settings groups. Each ends in ', ...' where the group holds
    	// more settings than the line lists.
    	StringTable.mPropInfoMap = "Display, direction indicator, changing of maps, ...";
    	StringTable.mPropInfoTrack = "Display, distance, trace, storage, navigation pointers, signaling, ...";
    	StringTable.mPropInfoWayPoints = "Search radius, waypoint distance";
    	StringTable.mPropInfoGPS = "GPS Source (Internal, Bluetooth), altitude correction, A-GPS, ...";
    	StringTable.mPropInfo3D = "3D map, display, cache";
    	StringTable.mPropInfoPath = "Working directory path";
    	StringTable.mPropInfoNavMsg =  "Navigation messages, ...";
    	StringTable.mPropInfoSounds =  "Define sounds";
    	StringTable.mPropInfoDisplay =  "Screen orientation, lighting, color, ...";
    	StringTable.mPropInfoStatistic = "Size, gender, age, weight, ...";

    	StringTable.mPropStatisticCaloriesTitle = "Personal Data";
    	
    	// The three size lists differ in length and in where they start. The pen list runs Small,
    	// Normal, Large, Very large (indexes 0 to 3), the point list runs Normal, Large, XLarge (0
    	// to 2), and the POI list runs Small, Normal, Big (0 to 2). So index 1 means Normal for
    	// the pen and POI lists but Large for the point list.
    	StringTable.mPropTrackPenSizeOptions = new String[] { "Small", "Normal", "Large", "Very large" };
    	StringTable.mPropTrackPointSizeOptions = new String[] { "Normal", "Large", "XLarge" };
    	StringTable.mPropPoiSizeOptions = new String[] { "Small", "Normal", "Big" };
    	
		StringTable.mPropTrackColor = "Track Color";
		StringTable.mPropTrackColorInfo = "Color with which the currently open track is diplayed on the map. ";
    	StringTable.mPropCourseColor = "Course Color";
    	StringTable.mPropCourseColorInfo = "Color in which the course will be shown using an arrow";
    	StringTable.mPropSpurColor = "Trace color";
    	StringTable.mPropSpurColorInfo = "Color in which the recorded track or trace is shown on the map.";
    	StringTable.mPropPointColor = "Position point color";
    	StringTable.mPropPointColorInfo = "Color in which the center point is drawn on the map";
    	StringTable.mPropNavigationPointerColor = "Pointer color";
    	StringTable.mPropNavigationPointerColorInfo = "Color of the navigation arrow";
    	
    	StringTable.mPropWhistle = "Whistle to active display";
    	StringTable.mPropWhistleInfo = "When 'on' the display is activated by a whistle";
    	
    	StringTable.mWhistleDetectionOn = "Whistle detection activated";
    	
    	StringTable.mPropMapNext = "Automatic map switching";
    	StringTable.mPropMapNextInfo = "Will automatically switch to a new map when the boundary of the current map is reached and a further map is available.";
    	
    	StringTable.mPropGpsDeactBack = "Deactivate GPS in the background";
    	StringTable.mPropGpsDeactBackInfo = "If 'on', the GPS is turned off when you put ape@map into the background, as long as no track is being recorded and no track containing navigation instructions is currently open. As a result, the power consumption is reduced, however it will take a few seconds until the current position is available after you put ape@map to the foreground again.";
    	
    	StringTable.mPropNmeaLog = "GPS logging";
    	// The file name 'nmea.log' appears in quotes inside the text. It is only what the user
    	// reads, and is not tied to any file path.
    	StringTable.mPropNmeaLogInfo = "Used for error analysis of GPS errors. All data that the GPS device provides is written into the file 'nmea.log'.";

    	StringTable.mPropHW = "Apemap storage and hardware";
    	StringTable.mPropUseHW = "Use hardware";
    	StringTable.mPropUseHWInfo = "The hardware detection is necessary for older licenses or cards in some cases and queries the IMEI";
    	
    	// Each sound has a Name and a Description field with matching prefixes. SoundRecordStart
    	// and SoundRecordStop are short button words, with the same text as mStart and mStop.
    	StringTable.SoundViewTitle = "Sounds";
    	StringTable.SoundGpsSignalAvailableName = "GPS signal available";
    	StringTable.SoundGpsSignalAvailableDescription = "Will be played when a GPS signal is available (even after temporary interruptions)";
    	StringTable.SoundGpsSignalLostName = "GPS signal lost";
    	StringTable.SoundGpsSignalLostDescription = "Will be played when the GPS signal is no longer available.";
    	StringTable.SoundTrackLostName = "Lost track";
    	// The quoted setting name must match the label in mTrackPropMaxErrorDistance exactly,
    	// including '(0-50m = off)', so the user can find it under Tracks.
    	StringTable.SoundTrackLostDescription = "Will be played  when you've moved too far away from the track. (See Setting 'max. Error Distance in meters (0-50m = off)', under Tracks)";
    	StringTable.SoundNmsReceivedName = "Received NMS";
    	StringTable.SoundNmsReceivedDescription = "Will be played when you receive a new NMS.";
    	StringTable.SoundRecordStart = "Start";
    	StringTable.SoundRecordStop = "Stop";
    	
    	StringTable.mCoordinateItemTitel = "Coordinates";
    	
        // Each colour name is its own field rather than an array entry, so the order of these
        // lines sets no index and they can be rearranged without changing any meaning.
        StringTable.mColorMagenta = "Magenta";
        StringTable.mColorRed = "Red";
        StringTable.mColorBlue = "Blue";
        StringTable.mColorGreen = "Green";
        StringTable.mColorYellow = "Yellow";
        StringTable.mColorOrange = "Orange";
        StringTable.mColorBlack = "Black";
        StringTable.mColorWhite = "White";
                
        StringTable.mColorTuerkis  = "Turquoise";
        StringTable.mColorTuerkisLight = "Bright Turquoise";
        StringTable.mColorYellowGreen  = "Lime-green";
        StringTable.mColorLila  = "Purple";
        StringTable.mColorDarkBlue  = "Dark Blue";        
        StringTable.mColorMenu = "Menu";
        
        StringTable.mColorSelectionTitle = "Choose color";
        StringTable.mColorComposeTitle = "Define color";

    	StringTable.mColorCurrent = "Current color";
    	StringTable.mColorName = "Color name";
    	StringTable.mColorNewName = "New color";

    	StringTable.mInfoPaneLine1 = "Info line 1";
    	StringTable.mInfoPaneLine2 = "Info line 2";
    	StringTable.mInfoNoSat = "Searching for Satellites...";
    	StringTable.mInfoNoSatPermanent = "GPS is disabled on this phone.";
    	
    	// Ends in 'Track saved as' with no trailing space. The \n puts that phrase on a second
    	// line, which leads into the track name.
    	StringTable.mTrackSavedInfo = "Track recording finished.\nTrack saved as";
    	// mTrackNameAutoTitle heads three naming choices: date only, the address of the map
    	// position, or both. The two address choices depend on the lookups described in
    	// mError_0171 and mError_0172.
    	StringTable.mTrackNameAutoTitle = "Select track name";
    	StringTable.mTrackNameInfoDefault = "Date only"; 
    	StringTable.mTrackNameInfoAddress = "Address of current map position";
    	StringTable.mTrackNameInfoAddressWithDate = "Date + current address";

    	// Command labels, most with a *Detail partner that gives a second, longer line. mCmdTracks
    	// and mCmdSearchOptions have no partner in this group.
    	StringTable.mCmdMaps = "Maps";
    	StringTable.mCmdGps = "Gps";
    	StringTable.mCmdGpsDetail = "GPS on / off, advanced GPS status information";
    	StringTable.mCmdTracks = "Track management";
    	StringTable.mCmdDest = "Set target point";
    	StringTable.mCmdDestDetail = "Sets the current position on the map as target point";
    	StringTable.mCmdClearDest = "Delete target point";
    	StringTable.mCmdClearDestDetail = "Removes the set destination point";
    	StringTable.mCmdSearch = "Place Search";
    	StringTable.mCmdSearchDetail = "Find a place by its name. This can either be done online (net) as well as offline, when local place databases have been downloaded.";
    	StringTable.mCmdSearchOptions = "search options";
    	StringTable.mCmdNavMsgs = "NMS management";
    	StringTable.mCmdNavMsgsDetail = "NMS and managing templates";
    	StringTable.mCmdOpenTrack = "Open Track";
    	StringTable.mCmdOpenTrackDetail = "Open existing track.";
    	StringTable.mCmdTrackDiary = "Training diary";
    	StringTable.mCmdTrackDiaryDetail = "Statistics on all tracks";
    	
    	StringTable.mCmdTrackOperations = "Track operations";
    	StringTable.mCmdTrackOperationsDetail = "With open track.";
    	
    	StringTable.mCmdCloseTrack = "Close track";
    	StringTable.mCmdCloseTrackDetail = "Closes the currently open track.";
    	
    	StringTable.mCmdNavToCoord = "Navigation to coordinate";
    	StringTable.mCmdNavToCoordDetail = "A coordinate can be entered and set as the target point.";
    	
    	StringTable.mCmdSearchTour = "Search Route";
    	StringTable.mCmdCloseMap = "Close map";
    	StringTable.mCmdAbout = "About ape@map";

    	StringTable.mCmdEditTrack = "Edit Track";
    	StringTable.mCmdEditTrackDetail = "Starts the drawing/editing mode for an existing track.";
    	
    	StringTable.mCmdClearLicenses = "Delete Licenses";
    	StringTable.mCmdSpurReset = "Reset trace";

    	StringTable.mCmdRecordTrack = "Record track";
    	StringTable.mCmdRecordTrackDetail = "Immediately switches to the screen on which the track is being recorded (upper half of the screen)";
    	StringTable.mCmdContinueTrack = "Or continue existing track";
    	StringTable.mCmdStepTrack = "Selection on / off";
    	StringTable.mCmdAddPoint = "Add Waypoint";
    	StringTable.mCmdAddPointInfo = "Add a new waypoint";

    	StringTable.mCmdSendLog = "Send error file";

        StringTable.mCmdLoadMaps="Load maps";
		StringTable.mCmdHistory = "History";
		StringTable.mCmdHistoryNoEntries = "The history is empty.";
		StringTable.mCmdHistoryDetail = "Recently searched locations, tours, positions";
		StringTable.mCmdHistoryDelete = "Delete history";
		
		StringTable.mCmdSucheErweitert = "Advanced Search";
		StringTable.mCmdSucheLokal = "Local search (offline)";
		StringTable.mCmdSucheOnline = "Search online (with power)";
		StringTable.mCmdSuchePk2 = "In map package";
		StringTable.mCmdNavigateToStart = "Navigate to the starting point";
		StringTable.mCmdNavigateToStartDetail = "Starts a navigation app with the starting point of the open track";
		// mCmdPreload reads 'Save', the same word as mSave, while the surrounding download
		// commands speak of downloading. The label shown for this command is this word.
		StringTable.mCmdPreload = "Save";
		
		StringTable.mCmdBookmark = "Favourites";
		StringTable.mCmdBookmarkDetail = "your favorites";
		StringTable.mAddBookmark= "Add to favorites";
		StringTable.mAddBookmarkDetak = "Adds the entry to your Favorites";
		// mBookMarkRootFolder labels the top level that holds favourites outside any folder.
		// mError_0184 is the message for when no folder has been chosen.
		StringTable.mBookMarkRootFolder = "No folder (Top)";
		
		StringTable.mCmdOpenMapShortcut = "Map Quick Command";
		StringTable.mCmdAsOpenMapShortcut = "as rapid command";
		StringTable.mMyWaypoints = "My Waypoints";

		StringTable.mCmdMapScale	= "Map prescaling";

		StringTable.mCmdKarteSpeichernTitle = "Download Maps / location data";
		StringTable.mCmdAktualisieren ="Update";
		StringTable.mCmdKarteSpeichernWeb = "Save map: Web";
		StringTable.mCmdKarteSpeichernWebDetail = "Download maps via web pages of entire maps or links for web maps (OSM, Open Topo Map, ...)";
		
		StringTable.mCmdKarteSpeichernGesamt = "Download map: total";
		StringTable.mCmdKarteSpeichernGesamtDetail = "Downloading predefined large map areas (Austria, Germany 1/4)";
		
		StringTable.mCmdKarteSpeichern = "Download map: area";
		// The superscript two is a non-ASCII character in the source, like the ellipsis in
		// mWaiting, so the same compiler encoding rule applies to this line.
		StringTable.mCmdKarteSpeichernDetail = "Download a user-defined area of the current map, max. 10,000m²";

		StringTable.mCmdKarteLoeschenArea ="Delete map: area";
		StringTable.mCmdKarteLoeschenAreaDetail = "Deleting a user-defined area of the current map";

		StringTable.mCmdKarteLoeschen = "Delete map";
		StringTable.mCmdCacheLoeschen = "Clear cache";
		StringTable.mCmdAddToGroup = "Add to Group";
		StringTable.mCmdRemoveFromGroup = "Remove from group"; 
		StringTable.mCmdRemoveGroup = "Remove Group"; 
		StringTable.mCmdRemoveAllGroups = "Remove all groups";
		
		StringTable.mCmdKarteTrackSpeichern = "Download Map: track";
		StringTable.mCmdKarteTrackSpeichernDetail = "Download the map around the track currently opened.";

		StringTable.mCmdOrtsdatenSpeichern = "Download places";
		StringTable.mCmdOrtsdatenSpeichernDetail = "Downloading location data for offline local search.";

		StringTable.mMapAdd = "Add";
		StringTable.mMapAddDescription = "Add more maps";
		StringTable.mMapAddOnlineMap = "Add external map";
		StringTable.mMapAddOnlineMapDescription = "Additional external maps";
		StringTable.mMapAddOfflineMap = "Add map package";
		StringTable.mMapAddOfflineMapDescription = "Download map packages";
		StringTable.mMapAddVectorMap = "Add vector map";
		StringTable.mMapAddVectorMapDescription = "Download vector map";
		StringTable.mMapUpdate = "Map is being updated ...";
		StringTable.mExternalLicenceImported = "The external license has been imported.";

		StringTable.mCmdGrpSonstige = "Other commands";
		StringTable.mCmdGrpWegpunkt = "Waypoint Commands";
		StringTable.mCmdGrpWegpunktDetail = "Waypoint operations";
		
		// mCmdGrpTrack and mCmdGrpTrackOps both read 'Track commands', but their Detail texts
		// differ ('Track operations' and 'Various track commands').
		StringTable.mCmdGrpTrack = "Track commands";
		StringTable.mCmdGrpTrackDetail = "Track operations";
		
		StringTable.mCmdGrpSearch = "Search commands";
		StringTable.mCmdGrp3D = "3D commands";
		StringTable.mCmdGrpVTM = "Vector commands";
		StringTable.mCmdGrpTrackOps = "Track commands";
		StringTable.mCmdGrpTrackOpsDetail = "Various track commands";
		
		// The 3D style commands come in pairs of a short label and a Detail line. The vector style
		// group below follows the same pairing, and both groups have an entry named 'Normal'.
		StringTable.mCmd3DOpsNormal = "Normal";
		StringTable.mCmd3DOpsNormalDetail = "Default 3D map style";
		StringTable.mCmd3DOpsSteigung = "Gradients";
		StringTable.mCmd3DOpsSteigungDetail = "Gradients in colors";
		StringTable.mCmd3DOpsSchatten = "Shade";
		StringTable.mCmd3DOpsSchattenDetail = "Real-time shade";
		StringTable.mCmd3DOpsGipfel = "Peakfinder";
		StringTable.mCmd3DOpsGipfelDetail = "View to find peaks";
		
		StringTable.mCmdVTMOpsNormal = "Normal";
		StringTable.mCmdVTMOpsNormalDetail = "Default map style";
		StringTable.mCmdVTMOpsHiking = "Hiking trails";
		StringTable.mCmdVTMOpsHikingDetail = "Hiking trails in colors";
		StringTable.mCmdVTMOpsStreet = "Hiking and Bike trails";
		StringTable.mCmdVTMOpsStreetDetail = "Hiking and Bike Trails in colors";
		StringTable.mCmdVTMOpsOSMA = "OSMA";
		StringTable.mCmdVTMOpsOSMADetail = "OSMA style";
		
		StringTable.mCmdMapOps2d = "2D view";
		StringTable.mCmdMapOps3d = "3D view";
		StringTable.mCmdMapOpsVtm = "Street view";	
		
		// The three quick-open labels differ in word order: the first reads 'Open map quickly',
		// the others 'Map quickly open'. Each is its own field, so they are shown exactly as
		// written.
		StringTable.mCmdMapOpsMap1 = "Open map quickly 1";
		StringTable.mCmdMapOpsMap2 = "Map quickly open 2";
		StringTable.mCmdMapOpsMap3 = "Map quickly open 3";

		//NMS
		StringTable.mNmsReceived = "Received NMS";
		StringTable.mNmsNotAvailable = "Connection is not available!";

		// GPS Management
		StringTable.mGpsManagementTitle = "GPS management";
		StringTable.mGpsConnect = "Connect";
		StringTable.mGpsConnectEmu = "Connect (Emu)";
		StringTable.mGpsDisconnect = "Disconnect";
		StringTable.mGpsWatch = "Show GPS Data";
		StringTable.mGpsSearch = "Search Devices";
		StringTable.mGpsCmdOnOff = "GPS on / off";
		StringTable.mGpsCmdOnOff_Info = "Disconnects the GPS when connected and vice versa";
		
		StringTable.mOpenLastMap = "Open last map";
		StringTable.mNoMapFound = "No matching map found";
		StringTable.mFileDoesNotExist = "File does not exist";
		StringTable.mGpsDeviceSelect = "Please choose a GPS device";
		// The compass letters in brackets, N for latitude and E for longitude, are fixed text and
		// do not change with the sign of the value shown.
		StringTable.mGpsWatchLat = "Latitude (N)";
		StringTable.mGpsWatchLon = "Longitude (E)";
		StringTable.mGpsWatchAlt = "Height";
		
		StringTable.mPropNewValueTitel = "New value";
		StringTable.mPropApplicationDir = "Application directory";
		// mPropApplicationDirInfo holds the same text as mPropApplicationDir, so the help line for
		// this setting repeats its label.
		StringTable.mPropApplicationDirInfo = "Application directory";
		
		StringTable.mStart = "Start";
		StringTable.mStop = "Stop";
	
		// Ends in a colon, so the names of the activated plugins follow it.
		StringTable.mPluginsDynamicallyActivated = "Activated the following plugin(s):";
		
		StringTable.mHeartRateDependencyNotInstalled = "Missing dependency";
		StringTable.mHeartRateUnrecognized = "Incorrect version, maybe an update be necessary?";
		StringTable.mHeartRateUnkownError = "Unknown error";
		StringTable.mHeartRateOtherError = "Request Access failed. Check logcat for details.";
		StringTable.mHeartRateChannelNotAvailable = "Channel not available.";
		// The three Info texts are three sentences in order: what is missing, what to install, and
		// then a yes/no question about opening the store.
		StringTable.mHeartRateDependencyNotInstalledInfo1 = "A necessary service for ANT+ is missing.";
		StringTable.mHeartRateDependencyNotInstalledInfo2 = "Please install the ANT+ plugins service or update it.";
		StringTable.mHeartRateDependencyNotInstalledInfo3 = "Would you like to visit 'Google Play Store' to install it now?";
		
		StringTable.mHeartRateDevices = "HR devices";
		
		StringTable.mHeartRateBtLe_SearchForDevices = "Searching for devices ...";
		// This error text names a platform call, connectGatt, directly, so it reads as a technical
		// message rather than user guidance.
		StringTable.mHeartRateBtLe_ErrorConnectGatt = "connectGatt returned no result";
		StringTable.mHeartRateBtLe_Disconnected = "Disconnected.";
		StringTable.mHeartRateBtLe_NoHeartrateServiceFound = "No heart-rate service found on the device.";
		StringTable.mHeartRateBtLe_ErrorDiscoverServices = "Services could not be accessed.";
		

		StringTable.mHeartRatePlugin_Title = "Heart Rate";
		StringTable.mHeartRatePlugin_Type = "Type";
		StringTable.mHeartRatePlugin_CurrentValue = "Current Value";
		
		StringTable.mOverlayPlugin_Title = "Overlays";
		StringTable.mOverlayPlugin_TitleDetail = "Manage, update the obstacle overlays";
		StringTable.mOverlayPlugin_UpdateOverlays = "Update overlays ...";

		// Map Canvas
		StringTable.mMapCanvas_NetPos = "Position with network";
		StringTable.mMapCanvas_Loading = "Loading ...";
		StringTable.mMapCanvas_Connected = "GPS connected";
		StringTable.mMapCanvas_Disconnected = "GPS disconected";
		StringTable.mMapCanvas_MapReticle = "Position";
		StringTable.mMapCanvas_SendCurLoc = "Send position";
		StringTable.mMapCanvas_SendCurLocDetail = "Send the current position by SMS";
		StringTable.mMapCanvas_MapTrack = "Map <-> Track";
		StringTable.mMapCanvas_Sat = "Sat.";
		StringTable.mMapCanvas_hideMenu = "Close menu";
		StringTable.mMapCanvas_selectMap = "Zoom";
		StringTable.mMapCanvas_DirectionPointer = "Pointer in the current direction of motion";
		StringTable.mMapCanvas_NoValidPosition = "No valid position to send is available!";
		StringTable.mMapCanvas_NoDefHelpCall = "Create an emergency call";
		StringTable.mMapCanvas_NoDefHelpCallDetail = "Creating a template text, Tel.Nr for a call for help via SMS.";

		StringTable.mMapCanvas_Display = "Display";
		StringTable.mMapCanvas_DisplayChangeSize = "The screen dimensions have been changed, please restart ape@map!";
		// Five entries with "Compass" at index 4. The three sensitivity levels sit between "Off"
		// and "Compass".
		StringTable.mMapCanvas_DirectionPointerValues = new String[] { "Off", "Sensitive", "Insensitive", "Very insensitive", "Compass" };
		// mMapCanvas_CompassPointerValues and mMapCanvas_CentralPointValues hold the same three
		// words in separate arrays. Each is a new array object, so editing an entry in one leaves
		// the other unchanged.
		StringTable.mMapCanvas_CompassPointerValues = new String[] { "Off", "On", "Flashing" };

		StringTable.mPropMapCanvasMapRotation = "Map rotation";
		StringTable.mPropMapCanvasMapRotationInfo = "Determines whether and in which angles the map is rotated.";
		// Two entries: index 0 'Off' and index 1 'On'. mPropMapCanvasMapRotationInfo speaks of
		// angles, but this list offers only the two states.
		StringTable.mMapCanvas_MapRotationValues = new String[] { "Off", "On"};

		StringTable.mMapCanvas_CmdZoomInInfo = "Zoom direction details";
		StringTable.mMapCanvas_CmdZoomOutInfo = "Zoom direction overview";
		StringTable.mMapCanvas_CentralPointValues = new String[] { "Off", "On", "Flashing" };
		StringTable.mMapCanvas_CmdMapOnfOff = "Map on / off";
		StringTable.mMapCanvas_CmdMapOnfOffInfo = "Closes the map when opened and vice versa"; 
		StringTable.mMapCanvas_CmdSpurOnOff = "Trace on / off";
		StringTable.mMapCanvas_CmdSpurOnOffInfo = "Hides or shows the trace, respectively."; 
		StringTable.mMapCanvas_CmdToggleReticle = "Crosshair on / off";
		StringTable.mMapCanvas_CmdToggleReticleInfo = "Hides or shows the crosshair.";
		StringTable.mMapCanvas_CmdMapRotation = "Rotate map";
		// The command text names rotation by 90 or 270 degrees, which is a quarter turn one way or
		// the other.
		StringTable.mMapCanvas_CmdRotationInfo = "Rotate the map by 90 or 270 degrees.";
		
		
		StringTable.mMapCanvas_CmdShowGpsInfo = "Show GPS info";
		
		// MapList
		StringTable.mMapList_NoAvailableDB = "No place data available!";			
		StringTable.mMapList_Title = "Select a map";
		StringTable.mMapList_MapNoAvailable = "No maps available";

		// MapDlg
		StringTable.mMapDlg_Title = "Maps";
		StringTable.mMapDlg_ShowAtlas = "Enter";
		StringTable.mMapDlg_Reload = "Reload";
		StringTable.mMapDlg_Up = "Up";

		StringTable.mMapDownl = "Download";
		// mMapDownlFirst and mMapDownlSecond prompt for the two corner points of the download
		// area, one after the other. mMapDownlChange covers adjusting those points afterwards.
		StringTable.mMapDownlFirst = "Select the first point of the  area.";
		StringTable.mMapDownlSecond = "Select the second point of the area.";
		// The limit in this message is plain text. A changed limit would not update it, and
		// mCmdKarteSpeichernDetail states its own figure separately.
		StringTable.mMapDownlTooLarge = "Download area is too large (max 10,000 km²)!";
		StringTable.mMapDownlChange = "Change Points for the download area and save.";
		StringTable.mMapDownlFinished = "Download successful:";
		StringTable.mMapDownlFinishedError = "Download summary:";
		StringTable.mMapDownlErrNoNetwork  ="No network connection available";
		StringTable.mMapDownlErrNoNetworkMap = "Offline storage is only possible with network maps";
		StringTable.mMapDownlNoTrack = "No track opened!";		
		// The '@' sits inside quotes within brackets, so the chosen map's name appears quoted in
		// the sentence.
		StringTable.mMapDownlFirstSelectedVtMap = "A vector map ('@') has already been selected in the free ape@map version (all country maps are available in the Pro version)";
		StringTable.mMapDownlFirstVtMap = "The first country selected as a vector map is free in the ape@map standard version (all country maps are available in the Pro version)";		
		// mMapDownlMapsOk and mMapDownlMapsExisted end in a space and \n, so text joined after
		// either one starts on a new line. mMapDownlMapsErr has no line break at the end.
		StringTable.mMapDownlMapsOk = "Tiles were loaded successfully. \n";
		StringTable.mMapDownlMapsExisted = "Tiles have already been saved. \n";
		StringTable.mMapDownlMapsErr = "Tiles could not be loaded!";
		StringTable.mMapDeleteMapsErr = "Tiles in the area have been deleted!";
		StringTable.mMapLoadRuntimeErr = "Wrong map. Please update the maps in the options menu!";

		// NMS, NMS Search, Options
		StringTable.mNmsDlg_Title ="NMS";
		StringTable.mNmsDlg_ShowMap ="Show map";
		StringTable.mNmsDlg_New ="New template";
		StringTable.mNmsDlg_DeleteAll = "Delete all";
		StringTable.mNmsDlg_Responsable = "Request NMS";
		StringTable.mNmsDlg_SearchAddress = "Search for Address";
		StringTable.mNmsDlg_LoadContact = "Load contacts";
		StringTable.mNmsDlg_Addresses ="Addresses";
		StringTable.mNmsDlg_Install = "NMS installation";
		StringTable.mNmsDlg_InstallDetail = "Installation required for NMS use";

		// NmsSendDialog
		StringTable.mNmsSendDlg_Title = "Nav. message";
		// The NMS dialog field labels end in colons, so each can sit directly in front of its
		// input or value.
		StringTable.mNmsSendDlg_Coord = "Coordinates:";
		StringTable.mNmsSendDlg_Address = "Address:";
		StringTable.mNmsSendDlg_No = "Number:";
		StringTable.mNmsSendDlg_Subject = "Subject:";
		StringTable.mNmsSendDlg_Message = "Message:";
		StringTable.mNmsSendDlg_Template = "Use template";
		StringTable.mNmsSendDlg_Invalid = "Please delete invalid NMS";
	    StringTable.mNmsSendDlg_TxtTemplate = "Text template:";
	    StringTable.mNmsSendDlg_HelpCall = "Emergency call";
	    StringTable.mNmsSendDlg_MsgToBig = "Message too long!";
	    StringTable.mNmsSendDlg_HelpCallCheck =  "As an emergency call";
	    StringTable.mNmsSendDlg_Vorlage =  "NMS template";

		// NmsAdressSearchDialog
		StringTable.mNmsAdrSearchDlg_Address = "Address search:";
		StringTable.mNmsAdrSearchDlg_List =  "Addresses:";			

		// FileSync
		StringTable.mFileSync_Title = "Synchronize";
		StringTable.mFileSync_QuickCheck = "Quick check";
		StringTable.mFileSync_FinishedSuccess = "Successfully completed";
		StringTable.mFileSync_EverythingOk = "Everything up to date";
		StringTable.mFileSync_DeleteRemote = "Delete remotely";
		StringTable.mFileSync_GetFile = "Get";
		StringTable.mFileSync_SendFile = "Send";
		StringTable.mFileSync_DeleteLocal = "Delete";
		StringTable.mFileSync_CmdSynchronize = "Sync now";

		// NmsAdressDialog
		StringTable.mNmsAdrDlg_Address = "Address:";
		StringTable.mNmsAdrDlg_Name = "Name:";
		StringTable.mNmsAdrDlg_Type = "Type:";

		// LocationSearchDialog
		StringTable.mLocSearchDlg_Search = "Search";
		StringTable.mLocSearchDlg_SearchNew = "New Search";
		StringTable.mLocSearchDlg_Reset = "Delete input";
		StringTable.mLocSearchDlg_Next = "Next";
		StringTable.mLocSearchDlg_Prev = "Previous";
		StringTable.mLocSearchDlg_Location = "Place name";
		StringTable.mLocSearchDlg_Dir = "Place Database";
		StringTable.mLocSearchDlg_List = "Place List";
		StringTable.mLocSearchDlg_NoResults = "No results";

		// TrackDialog
		StringTable.mTrackDlg_Title =  "Track management";
		StringTable.mTrackDlg_OverwriteTitle = "Question";
		// The same quoted-'@' and \n\n pattern as mOverwriteFileQuestion, applied to a track name.
		StringTable.mTrackDlg_Overwrite = "Track '@' already exists! \n\n Overwrite it?";
		StringTable.mTrackDlg_StartTrack = "Start track";
		StringTable.mTrackDlg_StartTrackName = "Name";
		StringTable.mTrackDlg_RecordTrackName = "Track name";
		StringTable.mTrackDlg_NewTrack = "New track";
		StringTable.mTrackDlg_DrawTrack = "Create/edit track";
	    StringTable.mTrackDlg_DrawTrackDetail = "Starts track editing mode.";
		// The bracketed note says that leaving the name empty means the point is not saved. So an
		// empty name is a meaningful input for this dialog.
		StringTable.mTrackDlg_NewTrackName = "Name (If left blank, the point is not saved)";
		StringTable.mTrackDlg_AddPoint = "Add Point";
		StringTable.mTrackDlg_EditPoint = "Edit point";
		StringTable.mTrackDlg_ShowPoint = "Show point";
		StringTable.mTrackDlg_AppendTrack = "Continue track";
		StringTable.mTrackDlg_AddPointDesc = "Description";
		StringTable.mTrackDlg_BackupWarning = "Warning, this operation could reload, save or delete your NMS database!";
		StringTable.mTrackDlg_StopTrack = "Stop track";
		StringTable.mTrackDlg_OpenTrack = "Open track";
		StringTable.mTrackDlg_CloseTrack = "Close track";
		StringTable.mTrackDlg_AppendSpur = "Do you want to add the current trace data to the track?";
		// The '@' is inside quotes and followed by '?', so the last track's name appears quoted in
		// a yes/no question.
		StringTable.mTrackDlg_LastTrack= "Continue last track '@'?";
		StringTable.mTrackDlg_AlreadyLoaded = "The tour maps have already been loaded!";
		StringTable.mTrackDlg_SRTMAdjust = "Adjust with SRTM heights";
		StringTable.mTrackDlg_StoreAsGPX = "Save as GPX file";
		StringTable.mTrackDlg_StoreAsGPXProg = "Save track as GPX";
		StringTable.mTrackDlg_ProcessProg =  "Edit track...";
		StringTable.mTrackDlg_MirrorTrack = "Reverse track-direction";
		StringTable.mTrackDlg_AddTrack = "Add track to active track";
		StringTable.mTrackDlg_StartEndTime = "Start and end times";
		StringTable.mTrackDlg_MirrorTrackInfo = "Mirror current track.";
		StringTable.mTrackDlg_SendTrackInfo = "Send current track.";
		StringTable.mTrackDlg_NavigateToStartInfo =  "Starts an external street navigation system to navigate to the start of the Track";
		StringTable.mTrackDlg_StartTime = "Start Time";
		StringTable.mTrackDlg_EndTime = "End Time";
		StringTable.mTrackDlg_Activity = "Change activity";
		StringTable.mTrackDlg_ActivityInfo = "Change the sport of this track";
		// mTrackRecordStart and mTrackRecordStop hold the same text as mStart, mStop,
		// SoundRecordStart and SoundRecordStop, each in its own field.
		StringTable.mTrackRecordStart = "Start";
		StringTable.mTrackRecordStop = "Stop";
		StringTable.mTrackRecordAddSpurData = "Add trace to track";
		// The three routing mode names are separate fields. 'Hiking' is the word shown for the
		// foot mode.
		StringTable.mRoutingModeName_Car = "Car";
		StringTable.mRoutingModeName_Bike =  "Bike";
		StringTable.mRoutingModeName_Foot = "Hiking";
		StringTable.mTrackDrawingSettings_UseRouting = "Use routing";
		StringTable.mTrackDrawingSettings_TrackAppendMode = "Add points at the end only";
		StringTable.mTrackDrawingSettings_AddNavPois = "Insert turn instructions when routing";
		// The lowercase 'auto' is short enough to sit inside a text field as a placeholder for an
		// automatic name.
		StringTable.mTrackNameTextField_Automatic = "auto";
		// 'Use Routing' refers to the label mTrackDrawingSettings_UseRouting ("Use routing").
		// Renaming that option means updating this warning.
		StringTable.mTrackRoutingWarningMessage = "Warning, the option 'Use Routing' works best using the maps 'Open Street Map' or 'Open Cycle Map'. In conjunction with other maps, the routing is not always exact."; 
		
		StringTable.mTrackPane_GetRoute = "Get directions ..."; 
		
		// Graph
		StringTable.mGraphOptionAlt = "Altitude chart";
		// The three graph labels are chart titles. The three Info texts after them all end in
		// '(current of total)', a reading given as a current value out of a total.
		StringTable.mGraphOptionSpeed = "Velocity chart";
		StringTable.mGraphOptionHeartRate = "Heart Chart";
		StringTable.mGraphOptionAltInfo = "Height (current of total)";
		StringTable.mGraphOptionTimeInfo = "Time (current of total)";
		StringTable.mGraphOptionDistInfo = "Distance (current of total)";

		// PropertiesDialog - TrackProperties
		StringTable.mTrackPropMaxErrorDistance = "max. Error Distance in meters (0-50m = off)";
		// Per this text, a setting of 30 turns the alarm off because it is below 50. A setting of
		// 80 plays the alarm once the distance from the track exceeds 80 meters. The label in
		// mTrackPropMaxErrorDistance states the same 0-50m cut-off.
		StringTable.mTrackPropMaxErrorDistanceInfo =  "When your distance from the current track exceeds this distance (in meters), an alarm signal will be played. Values under 50m are not taken into account and turn off the alarm completely. Explanation: Values which are too small would lead to frequent triggering of the alarm signal caused by the inaccuracy of the GPS.";
		// The limit is in meters per second. For example, 5 m/s equals 18 km/h, because 5 × 3600 /
		// 1000 = 18, while the statistic labels further down use km/h.
		StringTable.mTrackPropMaxSpeed = "max. Speed (m / s) for track recording";
		StringTable.mTrackPropMaxSpeedInfo = "Track points with higher speed than specified are not taken into account in the recording.";

		StringTable.mTrackProp_WaypointDistance = "Waypoint marking distance (meters)";
		StringTable.mTrackProp_WaypointDistance_Desc = "The next waypoint closer than this distance is highlighted and its name displayed in the info line";
		StringTable.mTrackProp_NavPointDistanceM = "Navigation point display distance (meters)";
		StringTable.mTrackProp_NavPointDistanceM_Desc = "At this distance the navigation point appears at the latest.";
		StringTable.mTrackProp_NavPointDistanceS = "Navigation point display distance (seconds)";
		// According to this text, the point appears when it would be reached within the set time
		// at the current speed. At 2 m/s with 30 seconds set, that happens 60 m before the point,
		// while the meter setting above sets the latest distance at which it appears.
		StringTable.mTrackProp_NavPointDistanceS_Desc = "Taking into account the current speed the navigation point appears when you will reach it within this period.";
		
		// TrackSelectDialog
		StringTable.mTrackSelectDlg_Title = "Select a track";

		// MapProperties
		StringTable.mMapProp_HardwareRendering = "hardware acceleration"; 
		// A label and its description for the hardware rendering option. The label is in
		// lowercase, unlike most setting names here.
		StringTable.mMapProp_HardwareRendering_Desc = "Rendering the map uses hardware acceleration, resulting in smoother map rendering. Unfortunately, this is still implemented incorrectly on some devices and leads to crashes.";

		// The value mixes <br> markup with a \n escape, and both are stored as they stand. Editing
		// one kind of line break does not convert the other.
		StringTable.mStorageGoneMessage = "Your previous working directory is no longer available. <br><br> Your SD card may not be active. <br><br> Check if your SD card is properly connected and maybe restart your phone.\nOr choose a new working directory.";
		// Uses <br> markup only, with no \n. Like mStorageGoneMessage, the tags are literal
		// characters in the stored text.
		StringTable.mStorageLegacyMessage = "Google has standardized the storage management. Your previous working directory is no longer available from Android version 12 onwards.<br><br> Therefore a migration of your ape @ map data (maps, tracks) is necessary.<br><br> If your phone doesn't get an update to Android 12, you don't need to migrate your data.<br> Or choose a new working directory."; 		
		StringTable.mStorageChooseNew = "New directory";
		
		// Ends with a <br> tag after the last sentence, so where markup is read the message closes
		// with a line break. The quoted 'Location' and 'Always allow' are plain text.
		StringTable.mLocPermissionInfo = "It is currently not possible to record when the app is in the background (this is not active use according to Google).<br> Therefore, please change the necessary authorization 'Location' in the app settings to 'Always allow'.<br>";
		StringTable.mLocPermissionButton = "Change authorization now";
				
	    // License Manager
	    StringTable.mLicenceMgr_Title  = "License";
	    StringTable.mLicenceMgr_Sent = "License was requested.";
	    StringTable.mLicenceMgr_Clear = "Licenses have been deleted.";
	    StringTable.mLicenceMgr_ClearInfo = "If this property is 'On', all maps licenses will be deleted and you can re-request them from another phone.";
		StringTable.mLicences = "Licenses";
		StringTable.mLicencesWhichActive = "Information as to which lisences are active, and entering licenses";
		StringTable.mLicenceActivate = "Enter License";
		StringTable.mLicencesNoLicenseFound = "No licenses found.";		

        // PropertyChecks
		StringTable.mPropVal_Integer_TooSmall = "Invalid value '@'! must be greater than or equal to '@'.";
		// Unlike the lower-bound message, this wording gives an exclusive upper bound. With a
		// bound of 200, the text reads "must be less than '200'", so 200 itself falls outside.
		StringTable.mPropVal_Integer_TooBig = "Invalid value '@'! must be less than '@'.";
		// mPropVal_Integer_Unkown has two '@' marks: the rejected value in quotes, then a reason
		// after it. mPropVal_Choice_Error has only the value slot.
		StringTable.mPropVal_Integer_Unkown ="Invalid value '@'! @";
		StringTable.mPropVal_Choice_Error = "Invalid value '@'!";

		// KeyAssign
		StringTable.mKeyAssign_KeyAssign = "Commands / buttons";
		StringTable.mKeyAssign_Execute = "Run command";
		StringTable.mKeyAssign_AssignKey = "Assign button";
		StringTable.mKeyAssign_RemoveKey = "Remove button";
		StringTable.mKeyAssign_Info = "Information";
		StringTable.mKeyAssign_PressKey = "Please press button";
		StringTable.mKeyAssign_Key = "Button";
		// The five buttons named in capitals correspond to mKeyAssign_Up through mKeyAssign_Fire,
		// whose texts read Up, Down, Left, Right and Select. The \n puts the request to choose
		// another key on its own line.
		StringTable.mKeyAssign_ForbiddenKey = "The UP, DOWN, LEFT, RIGHT and SELECT buttons can not be assigned to other functions.\nPlease select another key.";
		StringTable.mKeyAssign_Up = "Up";
		StringTable.mKeyAssign_Down = "Down";
		StringTable.mKeyAssign_Left = "Left";
		StringTable.mKeyAssign_Right = "Right";
		StringTable.mKeyAssign_Fire = "Select";
		StringTable.mKeyAssign_Menue1 = "Menu1";
		StringTable.mKeyAssign_Menue2 = "Menu2";
		StringTable.mKeyAssign_KeyNo = "No button";

		// TrackStatisticView
		StringTable.mTrackStatistic_TrackStatistic = "Track statistics";
		StringTable.mRecordingStatistic_RecordingStatistic = "Recording statistics";
		StringTable.mTrackStatistic_Settings = "Settings";
		StringTable.mTrackStatistic_TrackInfo = "Track information";
		StringTable.mTrackStatistic_TrackDistance = "Track distance";
		StringTable.mTrackStatistic_Height = "Height";
		StringTable.mTrackStatistic_HeightM = "Height (m):";
		StringTable.mTrackStatistic_Duration = "Duration";
		StringTable.mTrackStatistic_DurationHours = "Duration (h):";
		// mTrackStatistic_Length holds 'Longitude' and mTrackStatistic_Width holds 'Latitude'.
		// Choose by the text, since the field names suggest other words.
		StringTable.mTrackStatistic_Length = "Longitude";
		StringTable.mTrackStatistic_Width = "Latitude";
		StringTable.mTrackStatistic_Heightmeters = "Altimeter.";
		StringTable.mTrackStatistic_Speed = "Speed";
		StringTable.mTrackStatistic_Time = "Time";
		StringTable.mTrackStatistic_RecordingTrackLengthAlt = "Altim.";
		StringTable.mTrackStatistic_AltName = "Height prof.";
		StringTable.mTrackStatistic_AltModel = "Height profile";
		StringTable.mTrackStatistic_Diagramm = "diagram";		
		
		// Views
		StringTable.mTrackRecording_RecordStart = "Start";
		StringTable.mTrackRecording_RecordPause = "Pause";
		StringTable.mTrackRecording_RecordResume = "Continue";
		StringTable.mTrackRecording_RecordStop = "Stop";
		StringTable.mTrackRecording_AddWaypoint = "WP+";
		StringTable.mTrackRecording_AddTrackNameHint = "Enter track name";
		StringTable.mTrackRecording_WithFilter = "track smoothing";
		
		// Navigation
		StringTable.mNavPoi_GroupTitle =  "Navigation info";
		StringTable.mNavTitle = "Navigation Type";
		StringTable.mNavNo = "No";
		StringTable.mNavNo_Desc = "No";
		// Each turn instruction has a short name and a _Desc partner. The left and right variants
		// are set in matching order, plain, first, second, slight and sharp, so a change to one
		// side is easy to mirror on the other.
		StringTable.mNavTurnLeft = "Turn left";
		StringTable.mNavTurnLeft_Desc = "Instruction to Turn left";
		StringTable.mNavTurnRight = "Turn right";
		StringTable.mNavTurnRight_Desc = "Instruction to Turn right";
		StringTable.mNavTurnLeft1 = "Turn left (first)";
		StringTable.mNavTurnLeft1_Desc = "Turn left onto the first of 2 ways.";
		StringTable.mNavTurnLeft2 = "Turn left (second)";
		StringTable.mNavTurnLeft2_Desc = "Turn left onto the second of 2 ways.";
		StringTable.mNavTurnRight1 = "Turn right (first)";
		StringTable.mNavTurnRight1_Desc = "Turn right onto the first 2 ways.";
		StringTable.mNavTurnRight2 = "Turn right (second)";
		StringTable.mNavTurnRight2_Desc = "Turn right onto the second of 2 ways.";
		StringTable.mNavTurnSlightLeft = "easily keep left";
		StringTable.mNavTurnSlightLeft_Desc = "easily hold Note left";
		StringTable.mNavTurnSlightRight = "easily keep right";
		StringTable.mNavTurnSlightRight_Desc = "Note easily keep right";
		StringTable.mNavTurnSharpLeft = "sharp left turn";
		StringTable.mNavTurnSharpLeft_Desc = "sharp left turn Note";
		StringTable.mNavTurnSharpRight = "Turn sharp right";
		StringTable.mNavTurnSharpRight_Desc = "sharp right turn Note";

		StringTable.mNavQuickInsertList_Title = "Insert NavPoi";
		
		StringTable.mTrackStatistic_Prop_ShowTrackLength = "Track length";
		StringTable.mTrackStatistic_Prop_ShowTrackHeight = "Track altitude";
		StringTable.mTrackStatistic_Prop_ShowWeg = "Distance/Altitude";
		StringTable.mTrackStatistic_Prop_ShowSpeed = "Speed";
		StringTable.mTrackStatistic_Prop_ShowTime = "Time";
		
		//Track Drawing
		StringTable.mTrackDraw_StartPoint =  "Draw first point";
		StringTable.mTrackDraw_NextPoint = "Draw/delete the next point";
		StringTable.mTrackDraw_ClearPoint =  "Delete Point";
		StringTable.mTrackDraw_EditPoint =  "Edit/delete Point";

		// Fitness
		StringTable.mFitnessSehrSportlich = "very athletic";
		// The three fitness levels are separate fields in lowercase, set from most to least
		// athletic.
		StringTable.mFitnessSportlich = "athletic";
		StringTable.mFitnessUnsportlich = "unathletic";
		
		//Misc
		StringTable.mSearchLastGPSPosition = "Last position (GPS)";
		StringTable.mSearchLastScrollPosition = "Last position (before GPS)";
		StringTable.mTourenServiceActivateHint = "You have loaded a grayed-out tour, without activation of the tour service the track will not be shown on the map.";
		StringTable.mTourenServiceActivate = "Tour service activation";
		StringTable.mTourenServiceWOActivation = "without activation (without track)";
		
		StringTable.mTourenServiceActivation = "Tours activation of track view";
		StringTable.mTourenServiceWActivation = "with activation";
		
		StringTable.mPositionShort = "Position";
		StringTable.mPositionInfos = "Position details:";
		StringTable.mFlag = "Flag";
		StringTable.mSatellites = "Satellites";
		StringTable.mPraezision = "Precision";
		
		StringTable.mHelpSendVoting = "Write Review";
		StringTable.mHelpSendVotingDetail = "Do you like ape@map? We are looking forward to your review.";
		StringTable.mHelpDoku = "Documentation & features";
		StringTable.mHelpDokuDetail = "The documentation is available online";
		StringTable.mHelpSendError = "Send error log file";
		StringTable.mHelpSendErrorDetail = "If problems arise, please send us this information with a brief description";
		StringTable.mHelpUSBConnect = "PC connection via USB";
		StringTable.mHelpUSBConnectDetail = "Connect your mobile to the PC via USB cable. If necessary, switch to FTP connection. For more information, see documentation & features.";
		StringTable.mHelpOfflineMaps = "Download offline maps and vector maps";
		// The two Unicode escape sequences are turned into a low opening and a high closing single
		// quotation mark when the source is compiled, so this value does not depend on the file's
		// encoding. The quoted menu name between them is plain text.
		StringTable.mHelpOfflineMapsDetail = "Offline maps and vector maps are available for download under \u201asave maps: all\u2018. Downloading large maps (over 1GB) can take several hours, interrupted downloads can be resumed later.";
		StringTable.mHelpAbout = "About ape@map";
		
		StringTable.mHelpVersionInfo = "Version Information";
		StringTable.mHelpFTPConnect = "PC connection via FTP";
		StringTable.mHelpFTPConnectDetailAndroid = "For transmitting data via network (WiFi, tethering).";
		StringTable.mHelpFTPConnectDetailApple = "For transmitting data via network (WiFi, personal hotspot).";
		StringTable.mHelpFTPConnectDetail = "The data synchronization will only work if your PC and your phone are connected via WiFi.\nYou can now access to your mobile phone via FTP at the following address";
		// Begins with \n and a space, so when it is appended after mHelpFTPConnectDetail the note
		// starts on its own line.
		StringTable.mHelpFTPConnectHint = "\n Note: The application must be in the foreground, otherwise the phone disconnects. (Automatic screen locking is therefore disabled)";
		StringTable.mHelpFTPStartServer = "Starting server...";
		StringTable.mHelpFTPNoNetwork = "No valid network";
		StringTable.mHelpFTPNoNetworkDetail = "No valid network was found, your phone might not be connected to WiFi.";
		StringTable.mMapKey = "Input for online key";
		StringTable.mMapKeyDetail = "Some online maps require a proper map key for the correct representation which can be obtained by means of user registration with the respective map provider.";
		
		StringTable.mIncompleteDownloadsTitle = "Incomplete downloads";
		StringTable.mIncompleteDownloadsDetail = "Searches for incomplete downloads";
		StringTable.mIncompleteDownloadsNoFound = "No incomplete downloads found";
		
		// Waypoints
		StringTable.mWaypoints = "Waypoints";
		StringTable.mWaypointsNone = "No waypoints";
		StringTable.mWaypointsInfo = "Display the waypoint list";
		StringTable.mWaypoints_SearchMode =  "Search radius";
		// 'only from track' names entry 1 of mWaypoints_SearchMode_Values. Keep the wording of the
		// two in step.
		StringTable.mWaypoints_SearchMode_Description =  "Search radius for waypoints (from the global waypoint storage). With 'only from track' no points from global waypoint storage will be queried. With large areas this value can affect the performance negatively.";
		// Index order is Off, track-only, then radii growing from 10km through 20km to 50km. The
		// last three are plain text, so changing a radius here changes only the label.
		StringTable.mWaypoints_SearchMode_Values = new String[] { "Off", "Only from track", "10km", "20km", "50km" };
		StringTable.mWaypoints_AutoPopupMode = "Open automatically";
		StringTable.mWaypoints_AutoPopupMode_Description = "Determines whether waypoints should be opened automatically (see 'Automatically open distance')";
		// Three entries: index 0 'Off', index 1 'Navigation points' and index 2 'Always'. The
		// distance used for opening comes from the separate mWaypoints_AutoPopupDistanz setting.
		StringTable.mWaypoints_AutoPopupMode_Values = new String[] { "Off", "Navigation points", "Always" };
		StringTable.mWaypoints_AutoPopupDistanz = "Open automatically: Distance";
		StringTable.mWaypoints_AutoPopupDistanz_Description =   "Determines the distance when waypoints are opened automatically.";
	    // The distances ascend from 10m through 50m, 100m and 500m to 1km. The labels are text
	    // only, so changing one here leaves any distance computed elsewhere unchanged.
	    StringTable.mWaypoints_AutoPopupDistanz_Values =   new String[] { "10m", "50m", "100m", "500m", "1km" };
		StringTable.mWaypoints_AutoCloseMode =   "Close automatically";
		// 'open automatically' quotes the label mWaypoints_AutoPopupMode ("Open automatically").
		StringTable.mWaypoints_AutoCloseMode_Description =   "Determines when waypoints opened by 'open automatically', are closed again.";
		// "Off" comes first, then ascending delays from 5s to 60s.
		StringTable.mWaypoints_AutoCloseMode_Values =   new String[] { "Off", "5s", "10s", "30s", "60s" };

		StringTable.mWmList_Options = "Options";

		StringTable.mZoomLoad_InfoText = "Save all zoom levels for offline storage of the currently open tour?";
		StringTable.mLoadNetMap = "The network maps required for the tour service are not yet on the. Choose 'ok' to load these ONLINE now.";
		StringTable.mOlineOfflineMap = "Note: with the option 'No network' only tours which have been preloaded for offline use can be opened.";
		StringTable.mMultiPOIs = "Several locations found, please select one";
		StringTable.mDelMap = "The currently used map can not be deleted!";
		StringTable.mMapBadDisplaySize = "The current map does not support the display dimensions!";
		StringTable.mSecLicActivation = "A secure and encrypted connection is established for the license activation.";
		StringTable.mLicenseProvider_Canceled = "Canceled!";

		StringTable.mAutoTrackName = "Auto Track Name ...";
		
		// Errors
		StringTable.mError_0001 =  "0001 register component ('@') failed, Already registered!";
		// Most error texts start with the four-digit number of their field, so a reported message
		// shows which field produced it. Where two fields share the same wording, as mError_0031
		// and mError_0052 do, only that number tells them apart.
		StringTable.mError_0002 =  "0002 Opening of map '@' failed!";
		StringTable.mError_0003 =  "0003 ape@map NavBrowser could not be created!";
		StringTable.mError_0004 =  "0004 ape@map start failed!";
		StringTable.mError_0005 =  "0005 Save NMS failed!";
		StringTable.mError_0006 =  "0006 Open MapManagementDialog failed!";
		StringTable.mError_0007 =  "0007 Open GpsManagementDialog failed!";
		StringTable.mError_0008 =  "0008 Open Track Management dialog failed!";
		StringTable.mError_0009 =  "0009 Open NmsManagementDialog failed!";
		StringTable.mError_0010 =  "0010 Open PropertiesDialog failed!";
		StringTable.mError_0011 = "0011 Open About dialog failed!";
		StringTable.mError_0012 = "0012 NavBrowserApplication.getDirectory ('@') Unkown directory!";
		StringTable.mError_0013 = "0013 Device search timeout, timeout value: @";
		StringTable.mError_0014 = "0014 Failed to get FriendlyName";
		StringTable.mError_0015 = "0015 Readers create () - no service found!";
		StringTable.mError_0016 = "0016 search service timeout, timeout value: @";
		StringTable.mError_0017 = "0017 Connect failed with GPS!"; 
		StringTable.mError_0018 = "0018 Connect to GPS emulator failed!";
		StringTable.mError_0019 = "0019 Disconnect from the GPS device failed!"; 
		StringTable.mError_0020 = "0020 search failed to GPS devices!";
		StringTable.mError_0022 = "0022 Property '@' Expects a string as argument!"; 
		StringTable.mError_0023 = "0023 Property '@' not found!";
		StringTable.mError_0024 = "0024 create reader - No reader found."; 
		StringTable.mError_0025 = "0025 GpsReceiver creation propertie (s) failed! @";
		StringTable.mError_0026 = "0026 already connected!"; 
		StringTable.mError_0027 = "0027 protocol handler create () - not implemented"; 
		StringTable.mError_0028 = "0028 Thread was already started!";
		StringTable.mError_0029 = "0029 Failed to connect to the GPS! Try: @ \n\n Please turn your mobile phone off and on again and then restart ape@map.";
		// Two '@' marks: the rejected index first, then the maximum after 'Max:'. The sentence
		// reads correctly only with both filled in that order.
		StringTable.mError_0030 = "0030 CoordinateDialog :: addEntry () index out of bounds! @ Max: @";
		StringTable.mError_0031 = "0031 Invalid latitude: @";
		StringTable.mError_0032 = "0032 Invalid longitude: @";
		
		StringTable.mError_0033 = "0033 Add point failed!";
		StringTable.mError_0034 = "0034 Delete file failed!";
		StringTable.mError_0035 = "0035 Creating directory failed!";
		StringTable.mError_0036 = "0036 Copy / Cut failed!";		
		StringTable.mError_0037 = "0037 This operation is currently not supported for directories!";
		StringTable.mError_0038 = "0038 Paste failed!";
		StringTable.mError_0039 = "0039 Rename failed!";
		StringTable.mError_0040 =  "0040 '@' is not a directory!";
		StringTable.mError_0041 =  "0041 '@' does not exist!";
		StringTable.mError_0042 =  "0042 Opening directory '@' failed!";

		// mError_0043 and mError_0044 differ only in the leading show or hide. Both quote the same
		// call name, which is plain text.
		StringTable.mError_0043 =  "0043 show - display == null, did you forget to call 'GuiMaster.setDisplay (...)'?";
		StringTable.mError_0044 =  "0044 hide - display == null, did you forget to call 'GuiMaster.setDisplay (...)'?";
		StringTable.mError_0045 =  "0045 Failed to create PropertyViewerMe!";
		StringTable.mError_0046 =  "0046 Removing @ property failed!";
		StringTable.mError_0047 =  "0047 Edit Property '@' failed!";
		// Three '@' marks, in the order property name, rejected value, error text, as the sentence
		// reads.
		StringTable.mError_0048 =  "0048 Setting property '@' to value '@' failed!\nError: @";

		StringTable.mError_0050 =  "0050 Directory already exists: '@'";
		StringTable.mError_0052 =  "0052 Invalid latitude: @";
		StringTable.mError_0053 =  "0053 Invalid longitude: @";
		
		StringTable.mError_0054 =  "0054 Calibration failed (RS WriteError)";
		
		// mError_0055, mError_0057 and mError_0072 all read 'map set anchor failed!'. Only the
		// numbers tell the three apart, so keeping the numbers distinct matters more than the
		// wording.
		StringTable.mError_0055 =  "0055 map set anchor failed!";

		StringTable.mError_0056 =  "0056 InfoPane - Creating properties failed!";

		StringTable.mError_0057 =  "0057 map set anchor failed!";

		StringTable.mError_0058 =  "0058 MapAtlas.reload () - must be a root diretory!";

		StringTable.mError_0059 =  "0059 setAnchor failed!";
		StringTable.mError_0060 =  "0060 Set Location Falied";
		StringTable.mError_0061 =  "0061 Map paint failed!";
		StringTable.mError_0062 =  "0062 reload () - requires a valid mMapPath!";
		StringTable.mError_0063 =  "0063 Write MapDescriptor failed to RS";
		StringTable.mError_0064 =  "0064 No valid id MapDescriptor";
		StringTable.mError_0065 =  "0065 Load MapDescriptor from RS failed";
		StringTable.mError_0066 =  "0066 Reload failed!";
		StringTable.mError_0067 =  "0067 File Name '@' Is not parseable for tiled image -";
		StringTable.mError_0068 =  "0068 No tiled images found";
		StringTable.mError_0069 =  "0069 Path does not exist";
		StringTable.mError_0070 =  "0070 Tiledimage '@' dosen't exist.";
		StringTable.mError_0071 =  "0071 load image failed!";
		StringTable.mError_0072 =  "0072 map set anchor failed!";
		StringTable.mError_0073 =  "0073 NMS Unknown Mime Type: '@'";
		StringTable.mError_0074 =  "0074 NMS Sender is not initialized";
		StringTable.mError_0075 =  "0075 charging NMS store @";
		StringTable.mError_0076 =  "Memory @ 0076 NMS";
		StringTable.mError_0077 =  "0077 Could not open NMS store";
		StringTable.mError_0078 =  "0078 Position failed!";
		StringTable.mError_0079 =  "0079 NMS Send Error";
		StringTable.mError_0080 =  "0080 NMS Save Error";
		StringTable.mError_0081 =  "0081 readGpsInformation () - MReader == null";
		StringTable.mError_0082 =  "0082 readGpsInformation - too many invalid sentences! @";
		// The quoted '@' holds the time text that could not be read. The hhmmss pattern names two
		// digits each for hours, minutes and seconds, as in 142530 for 14:25:30.
		StringTable.mError_0083 =  "0083 Invalid hhmmss string: '@'";
		StringTable.mError_0084 =  "0084 Invalid character direction: '@'";

		StringTable.mError_0087 =  "0087 Track.save () - track name == null!";
		
		StringTable.mError_0092 =  "0092 track start failed!";
		StringTable.mError_0093 =  "0093 Stop track failed!";
		// mError_0094 and mError_0096 share the text 'open track failed!', and only their numbers
		// separate them.
		StringTable.mError_0094 =  "0094 open track failed!";
		StringTable.mError_0095 =  "0095 track is empty!";
		StringTable.mError_0096 =  "0096 open track failed!";
		StringTable.mError_0097 =  "0097 Creating track select dialog failed!";
		StringTable.mError_0098 =  "0098 Add point failed!";
		StringTable.mError_0099 =  "0099 Open PropertiesDialog failed!";
		StringTable.mError_0100 =  "0100 Track - Creating properties failed!";
		
		StringTable.mError_0104 =  "0104 Could not create application directory!";
		StringTable.mError_0105 =  "0105 Could not open file system root @";
		StringTable.mError_0106 =  "0106 is not a root directory? @";
		StringTable.mError_0107 =  "0107 (2) Could not open file system root @";
		StringTable.mError_0108 =  "0108 create directory (@) a file with the same name already exists!";
		StringTable.mError_0109 =  "0109 image can not be loaded (not enough memory)";
		StringTable.mError_0110 =  "0110 Image dosen't exist.";
		StringTable.mError_0111 =  "0111 InputStream must not be null!";
		StringTable.mError_0112 =  "0112 load (File Connection) - fc == null";
		StringTable.mError_0113 =  "0113 Mapdescriptor ('@') does not exist anymore, Please reload.";
		StringTable.mError_0114 =  "0114 Mapdescriptor ('@') Could not open input stream!";
		StringTable.mError_0115 =  "0115 Mapdescriptor ('@')"; 
		StringTable.mError_0116 =  "0116 load (file_name) - file_name == null!";
		StringTable.mError_0117 =  "0117 map was generated for a different phone!";
		StringTable.mError_0118 =  "0118 contentkey could not be created!";
		StringTable.mError_0119 =  "0119 ape@map requires Bluetooth during initial start. Please enable Bluetooth and restart ape@map.";
		StringTable.mError_0120 =  "0120?";
		StringTable.mError_0121 =  "0121 This operation is not possible on the existing track!";
		StringTable.mError_0122 =  "0122 Your phone does not support all Java APIs erofderlichen!\nJSR75, JSR82, JSR120 (205) Sorry.";
		StringTable.mError_0123 =  "0123 Please set application permissions before the start!\nFor further information, please see www.mapapp.example/rights.shtml \n\n Exit program?";
		// Two '@' marks in a size written as "@ x @". Both must stay for the sentence to read as a
		// size.
		StringTable.mError_0124 =  "0124 map too big!\nNon-commercial version is limited to the map size of @ x @.";
		StringTable.mError_0125 =  "0125 your ape@map license has expired, please renew your subscription at www.mapapp.example!";
		StringTable.mError_0128 =  "0128 Open the map '@' from Atlas failed!";
		// In markup form, &gt; is the HTML entity for '>'. The stored value contains the entity
		// text itself, not the character.
		StringTable.mError_0129 =  "0129 No available NMS server!\nPlease 'Settings' =&gt; 'Communications' = 'use NMS'&gt; to 'a' put!";
		StringTable.mError_0130 =  "0130 creating the License Manager failed!";
		StringTable.mError_0131 =  "131";
		// Two '@' marks: the map name in quotes, then a number in brackets after 'No.'. A \n\n
		// pair separates the statement from the request, which ends in a yes/no question.
		StringTable.mError_0132 =  "0132 You do not have any license for '@' (No. @)! \n\n To obtain a license you must request a license (via SMS).\nRequest license now?";
		StringTable.mError_0133 =  "0133 You do not have any license for '@'! \n\n This (free) ape@map version does not support licenses. Please check out www.mapapp.example and learn more.";
		StringTable.mError_0134 =  "0134 You do not yet have a license. Please first open the corresponding map to apply for a license.";
		StringTable.mError_0135 =  "0135 sending the license request failed!";
		StringTable.mError_0136 =  "0136 No license found!";
		// mError_0137 and mError_0138 start with the same failure line. The second adds a \n line
		// saying the maximum has been reached, so it is the more specific of the two.
		StringTable.mError_0137 =  "0137 Failed to release license.\nPlease contact the support@mapapp.example";
		StringTable.mError_0138 =  "0138 Failed to release license.\nReached max number.\nPlease contact the support@mapapp.example";
		StringTable.mError_0139 =  "0139 License successfully released.\nYou can now request a license from another phone!";
		StringTable.mError_0140 =  "0140 launch control groups failed!";
		StringTable.mError_0141 =  "0141 You are starting ape@map for the first time. In the following you will be asked whether you want to allow different requests from your phone.\nPlease answer 'Yes' or 'Yes, always'.";
		StringTable.mError_0142 =  "0142 Failed to load profile!";
		StringTable.mError_0143 =  "0143 Failed to save profile!";
		StringTable.mError_0144 =  "Send to 0144 Heli failed!";
		StringTable.mError_0145 =  "0145 Only the position of incoming messages can be sent to the heli!";
		StringTable.mError_0146 =  "0146 No Heli telephone number available to send to!";
		StringTable.mError_0147 =  "0147 Failed to release license!";
		StringTable.mError_0148 =  "0148 No licenses available!";
		StringTable.mError_0149 =  "0149 opening track document failed";
		StringTable.mError_0150 =  "0150 opening the waypoint document failed!";
		StringTable.mError_0151 =  "0151 Invalid UTM Coordinate!";
		StringTable.mError_0152 =  "0152 No value entered!";
		// The coordinate messages from 0153 onward each name a format in quotes, such as DD:MM:SS,
		// and state a rule for it. The examples after 'eg:' are plain text.
		StringTable.mError_0153 =  "0153 Decimal separators cannot be used in the coordinate format 'DD:MM:SS'.";
		StringTable.mError_0154 =  "0154 'In the coordinate format' DD: MM: SS.SSS 'Please enter a decimal point for seconds.";
		// The example 471214 has 6 characters, which meets the stated minimum of 5.
		StringTable.mError_0155 =  "0155 'A coordinate in the coordinate format' DD: MM: SS 'must be at least 5 characters. eg: 471214";
		// The example 4712.14 contains the required decimal point and has 7 characters, above the
		// minimum of 5 in the following message.
		StringTable.mError_0156 =  "0156 'In the coordinate format' DD: MM.MMMMM 'Please enter a decimal point for seconds. eg: 4712.14";
		// The same example 4712.14 as mError_0156. At 7 characters it meets the minimum of 5
		// stated here.
		StringTable.mError_0157 =  "0157 'A coordinate in the coordinate format' DD: MM.MMMMM 'must be at least 5 characters. eg: 4712.14";
		// The example 471214.0 has 8 characters, which meets the stated minimum of 7 for the
		// format with decimal seconds.
		StringTable.mError_0158 =  "0158 'A coordinate in the coordinate format' DD: MM: SS.SSSS 'must be at least 7 characters long. eg: 471214.0";
		StringTable.mError_0159 =  "0159 Online search for routes failed. Please check your network connection (no APN active?).";
		StringTable.mError_0160 =  "0160 Local search for tours failed. Your memory card might not be available. (Phone must not be connected to a PC)";
		StringTable.mError_0161 =  "Download canceled.";
		StringTable.mError_0162 =  "0162 Either an error with your network connection, or not enough space on the memory card available.";
		StringTable.mError_0163 =  "0163 No Matching map found. You're working with a pre-release version of the tour services in which only maps of Austria and the Lake Constance region are integrated.\nFrom 09/2010";
		StringTable.mError_0164 =  "0164 Failed to obtain license!";
		// Ends in an opening single quote with nothing after it, so text appended directly ends up
		// inside that quote.
		StringTable.mError_0165 =  "0165 When running '";

		// The path 'Settings => Communication => use NMS' is built from mProperties,
		// mPropertiesCom and mPropUseNMS. Renaming any of those labels makes this path point
		// nowhere.
		StringTable.mError_0166 =  "0166 Please make sure that 'Settings => Communication => use NMS' is set to 'on', and that the application permissions are set correctly.";
		StringTable.mError_0167 =  "0167 Input error!";
		StringTable.mError_0168 =  "0168 Please choose a value for '@'!";
		StringTable.mError_0169 =  "0169 There is no network connection available. The routing requires an Internet connection!";
		StringTable.mError_0170 =  "0170 Failed to change the track name!";
		// mError_0171 and mError_0172 share the same opening sentence. They differ only in the
		// reason that follows: no internet connection, or no position.
		StringTable.mError_0171 =  "0171 for the automatic determination of the track name, an address is determined from your current location on the map. An online service is used, so this function is available only when an Internet connection is available. \n\n You currently have no Internet connection.";
		StringTable.mError_0172 =  "0172 for the automatic determination of the track name, an address is determined from your current location on the map. No position could be determined, have you openend a map?";
		// 'add points at the end only' quotes mTrackDrawingSettings_TrackAppendMode. The two
		// strings must stay in step.
		StringTable.mError_0173 =  "0173 routing is only possible with 'add points at the end only'. routing has been disabled.";
		StringTable.mError_0174 =  "0174 No undo steps available.";
		StringTable.mError_0175 =  "0175 Error using the automatically generated track name.";
		StringTable.mError_0176 =  "0176 Search Error (place data can not be read)";
		StringTable.mError_0177 =  "0177 Operation failed!";
		StringTable.mError_0178 =  "0178 Too many users are currently trying to download map data. Please try again later.";
		StringTable.mError_0179 =  "0179 An error has occurred during download. Please try again, if the error persists, please get in touch support@mapapp.example. Error:";
		StringTable.mError_0180 =  "0180 Invalid coordinate!";
		StringTable.mError_0181 =  "0181 Please exit track edit mode before opening a track.";
		StringTable.mError_0182 =  "0182 waypoint cannot be deleted because it comes from a predefined source (online or preloaded waypoints)";
		StringTable.mError_0183 =  "0183 waypoint cannot be deleted because it is part of a track, please edit the track and then delete the waypoint.";
		StringTable.mError_0184 =  "0184 No favorites folder selected.";
		StringTable.mError_0185 =  "0185 executing the '@' instruction failed.";
		// Uses \n to put each step on its own line. The quoted 'as a quick command' is plain text.
		StringTable.mError_0186 =  "The map Quick command is not yet assigned a map.\nTo assign a map to a Quick Open command:\nOpen map list -\n- For the desired map open options (to the right of the map)\n- Choose 'as a quick command'.";
		// Statistics
		StringTable.mID =  "3,34E+39";
		StringTable.mOverlayHeader = "Statistics";
		StringTable.mPropertyHeader = "Statistical values";
		StringTable.mValueHeader = "Statistic values";
		StringTable.mSettingHeader = "Statistics setting";

		StringTable.mStatisticManagement = "Statistics Administration";
		
		StringTable.mPropertyPageSliding = "Page change rate (s)";
		StringTable.mPropertyPageSlidingInfo = "This value determines the speed of page changes for the statistical values in the cockpit view.";
		
		StringTable.mPropertyWeight = "Body weight (kg)";
		StringTable.mPropertyWeightInfo =	"This value specifies the user's body weight. It is required for the calculation of the calories consumed.";
		StringTable.mPropertySize = "Height (cm)";
		StringTable.mPropertySizeInfo =	"This value specifies the user's height. It is required for the calculation of the calories consumed.";
		StringTable.mPropertyAge = "Age (years)";
		StringTable.mPropertyAgeInfo =	"This value specifies the user's age. It is required for the calculation of the calories consumed.";
		StringTable.mPropertyActivateSwap =	"Activation of automatic page change";
		StringTable.mPropertyActivateSwapInfo =	"Use this option to activate/deactivate the automatic toggle between statistical values.";
		// mPropertySex and mPropertyGender both read 'Gender' with slightly different info texts.
		// Likewise mPropertyMovement and mPropertySportType both read 'Activity' with the same
		// info text.
		StringTable.mPropertySex =	"Gender";
		StringTable.mPropertySexInfo =	"This value specifies the user's gender.";
		StringTable.mPropertyGender = "Gender";
		StringTable.mPropertyGenderInfo =	"This specifies the gender of a person.";
		StringTable.mPropertySex_Man = "Man";
		StringTable.mPropertySex_Woman = "Woman";
		StringTable.mPropertyMovement =	"Activity";
		StringTable.mPropertyMovementInfo =	"This value specifies the potential sports";
		StringTable.mPropertySportType =  "Activity";
		StringTable.mPropertySportTypeInfo = "This value specifies the potential sports";
		StringTable.mPropertyFitness = "Fitness";
		StringTable.mPropertyFitnessInfo =	"This value specifies your level of fitness";
		
		StringTable.mCalorieEinheit = "Unit";
		StringTable.mCalorieEinheitInfo = "Specifies which unit should be used for calculations";
		// The calorie unit labels are plain text, and the amounts in them, such as 0,5 l and 150g,
		// use a comma as the decimal mark.
		StringTable.mCalorieEinheitKCAL = "KCal";
		StringTable.mCalorieEinheitBier = "Beer 0,5 l";
		StringTable.mCalorieEinheitApfelsaft =  "Apple juice 0,5 l";
		StringTable.mCalorieEinheitSchnitzel =  "Wiener Schnitzel 150g";
		StringTable.mCalorieEinheitFrankfurter =  "Frankfurters (pair)";

		StringTable.mAlertBoxReset = "Reset statistic values";
		StringTable.mAlertBoxResetSu = "Do you really want to reset the current statistic values?";
		
		// Each value equals its field name without the leading 'm' ('IconProperty' for
		// mIconProperty and so on). These are identifiers rather than sentences, so they need no
		// translation.
		StringTable.mIconProperty = "IconProperty";
		StringTable.mIconReset = "IconReset";		
		StringTable.mIconSetting = "IconSetting";
		StringTable.mIconValues = "IconValues";	
		
		StringTable.mUserAccount = "My account";
		StringTable.mUserAccountDetails = "Registration and data synchronization";
		StringTable.mUserEmail = "E-mail";
		StringTable.mUserPassword = "Password";
		StringTable.mUserNext = "Continue";
		StringTable.mUserSignIn = "Log In";
		StringTable.mUserNewPassword = "New Password";
		StringTable.mUserTakeEmail = "Take the email from your phone";
	    StringTable.mUserCreateAccount = "Create account";
	    // The '@' is inside quotes at the end of the sentence, so the email address appears
	    // quoted. mUserForgotPasswordFeedback uses the same pattern.
	    StringTable.mUserCreateAccountFeedback = "Your account has been created and your password was sent to your email '@'."; 
	    StringTable.mUserChangePassword = "Change Password";
	    StringTable.mUserChangePasswordFeedback = "Password changed.";
	    StringTable.mUserForgotPassword = "Forgot Password?";
	    StringTable.mUserShowPassword = "Show password";
	    StringTable.mUserForgotPasswordFeedback = "A new password has been sent to your email '@'.";
	    StringTable.mUserSignOff = "Sign out";
	    StringTable.mUserEmailMissing = "Please enter an Email!";
	    StringTable.mUserPasswordMissing = "Please enter password!";

	    StringTable.mUserSyncTracks = "Synchronize tracks";
	    StringTable.mUserSyncExtended = "Extended";
	    StringTable.mUserSyncProtocol = "Detailed logging";
		
	    // The speed statistics pair a _Name label, with its unit in brackets, and a _Desc
	    // sentence. The unit in the name is text only and does not convert any value.
	    StringTable.mValueCurSpeed_Name = "Speed (km/h)";
		StringTable.mValueCurSpeed_Desc = "This value indicates the current speed of the user.";
		StringTable.mValueMaxSpeed_Name = "Max.Speed(km/h)";
		StringTable.mValueMaxSpeed_Desc = "This value shows the maximum speed of the user.";
		StringTable.mValueMinSpeed_Name = "Min.Geschw. (km/h)";
		StringTable.mValueMinSpeed_Desc =	"This value indicates the minimum speed of the user.";
		StringTable.mValueAvgSpeed_Name = "Average speed (km/h)";
		StringTable.mValueAvgSpeed_Desc = "This value indicates the average speed of the user.";

	    StringTable.mValueCurHeartRate_Name = "Heartrate (bpm)";
		StringTable.mValueCurHeartRate_Desc = "This value indicates the current heartrate of a user.";
	    StringTable.mValueMaxHeartRate_Name = "Max. heartrate (bpm)";
		StringTable.mValueMaxHeartRate_Desc = "This value indicates the max. heart rate of a user.";
	    StringTable.mValueAvgHeartRate_Name = "Avg. heartrate (bpm)";
		StringTable.mValueAvgHeartRate_Desc = "This value indicates the average heart rate of a user.";
		
		StringTable.mValueDistance_Name = "Distance (km)";
		StringTable.mValueDistance_Desc = "This value indicates the distance traveled by the user.";
		StringTable.mValueTarget_Name = "Target distance (km)";
		StringTable.mValueTarget_Desc = "This value indicates the distance in meters from the current location to the tour destination.";
		StringTable.mValueTargetTotal_Name = "Tour length (km)";
		StringTable.mValueTargetTotal_Desc = "This value indicates the length of the current tour.";
		
		StringTable.mValueCurAltitude_Name = "Height (m)";
		StringTable.mValueCurAltitude_Desc = "This value indicates the current altitude of the user.";
		StringTable.mValueMaxAltitude_Name = "Max.height (m)";
		StringTable.mValueMaxAltitude_Desc = "This value displays the highest reached altitude of a user!";
		StringTable.mValueMinAltitude_Name = "Min.height (m)";
		StringTable.mValueMinAltitude_Desc = "This value displays the lowest reached altitude of a user!";
		StringTable.mValueGaiAltitude_Name = "Gain in altitude (m)";
		StringTable.mValueGaiAltitude_Desc = "This value indicates the total altitude gain of a user.";
		StringTable.mValueLosAltitude_Name = "Loss of altitude (m)";
		StringTable.mValueLosAltitude_Desc = "This value indicates the total loss of altitude of a user.";
		StringTable.mValueHighPerTimeGain_Name = "Altitude gain per hour (m/h)";
		StringTable.mValueHighPerTimeGain_Desc = "This value shows the gain in altitude per hour";
		StringTable.mValueHighPerTimeLoss_Name = "Altitude loss / hour (m/h)";
		StringTable.mValueHighPerTimeLoss_Desc = "This value shows the loss of altitude per hour";
		
		// The bracketed 'h: m: s' shows the time layout as hours, minutes and seconds, with spaces
		// after the colons as written.
		StringTable.mValueTime_Name = "Time (h: m: s)";
		StringTable.mValueTime_Desc = "This value indicates the time elapsed since the start of the statistic recordings.";
		
		// Pace is given in minutes per kilometre, the reverse of km/h. For example, 12 km/h equals
		// 5 min/km, because 60 / 12 = 5.
		StringTable.mValueCurPace_Name = "Pace (min / km)";
		StringTable.mValueCurPace_Desc = "This value indicates the current speed of the user.";
		StringTable.mValueAvgPace_Name = "Average pace (min / km)";
		StringTable.mValueAvgPace_Desc = "This value indicates the average speed of the user.";
		StringTable.mValueMaxPace_Name = "Max.Pace (min / km)";
		StringTable.mValueMaxPace_Desc = "This value indicates the maximum speed of the user.";
		
		StringTable.mValueCompAngle_Name = "Compass Angle (Deg)";
		StringTable.mValueCompAngle_Desc = "This value displays the current course angle.";
 	
		StringTable.mVotingMessage = "You like ape@map? We would appreciate your review!";
		StringTable.mVoteNow = "Rate now";
    	
    	StringTable.mPrioStatItemInfo = "Display priority (order)";
    	StringTable.mPrioValueStatItemInfo = "Priority value";
    	StringTable.mSizeStatItemInfo = "Display Size";
    	StringTable.mBigSizeStatItemInfo = "Large view";
    	// The four priority bands are ten values wide and contiguous: 30-39, 20-29, 10-19 and 0-9.
    	// A priority of 25 falls in "High". Changing one bound here means adjusting the
    	// neighbouring band so no gap or overlap appears.
    	StringTable.mPrioRange1StatItemInfo = "Very high (30-39)";
    	StringTable.mPrioRange2StatItemInfo = "High (20-29)";
    	StringTable.mPrioRange3StatItemInfo =  "Medium (10-19)";
    	StringTable.mPrioRange4StatItemInfo =  "Does not matter (0-9)";
    	
		StringTable.mWarn3DNotOpenDirect = "3D maps cannot be opened directly.";
		StringTable.mWarn3DNoDataAvailable = "No 3D data for this area yet!";
		// The list of 3D maps is written into the text line by line with \n and leading dashes.
		// Adding a map to 3D support does not change this list.
		StringTable.mWarn3DMapNotAvailable =  "Current map is not available in 3D mode.\nCurrent 3D maps:\n- Compass hiking map,\n- Austria / Tyrol,\n- Germany,\n- OpenStreetMap\n- OpenCycleMap,\n- SwissMap";
		StringTable.mWarn3DMapNotInOS =  "3D map is not available on this OS.";
		StringTable.mWarnNewContentServer = "Contents have been updated on the server and can not be used without a local update.\nUpdate Now?";
		StringTable.mWarnAllProgrammRights = "Please click 'Always allow' on all applicatoin permissions! If this is not possible, the rights must be set before starting the program (you can find this information under www.mapapp.example / rights.shtml).";
		StringTable.mWarnCopyWillLastLong = "Copying and deleting maps can take a long time, please make sure that the battery is charged!";
		StringTable.mWarnLowMemory = "Very little memory space available on the memory card!";
		StringTable.mWarnMaybeDeleteStuff = "Perhaps delete a net. Map or unnecessary data.";
		StringTable.mWarnFreeForOneYear = "This ape@map version has been unlocked for a year!";
		StringTable.mWarnNoExtMemoryCard = "No external memory card found. Choose 'OK' to write this data onto the internal memory!";
		StringTable.mWarnGmailReopenTrack="Due to a gmail restriction, you need to exit ape@map and open the attachment again!";
		
		StringTable.mChoiceCopyOptions = "Copy Options";
		// Two entries: index 0 'Maps are copied' and index 1 'The old directory is deleted'. The
		// array order decides which index selects which copy option.
		StringTable.mChoiceCopyOptionsValues= new String[] {"Maps are copied", "The old directory is deleted" };
		StringTable.mChoiceCopyOldDirUsed = "The old directory is maintained! \n";
		// Three pieces: 'Change Apemap directory', 'to' and '. modify'. The third begins with a
		// full stop, so joining them in order with values between puts that stop directly after
		// the value before it.
		StringTable.mChoiceApemapDir =  new String[] {"Change Apemap directory", "to", ". modify" };
		// The order is title, decline label, accept label.
		StringTable.mChoiceTermsOfUse = new String[] {"Terms of Use","Decline","Accept" };
		StringTable.mChoiceMapOpen = "Open Maps";
		StringTable.mChoiceMapOpenDetails = "Please choose a map from the map menu!";
		StringTable.mChoiceTourSearch = "Tour Search";
		StringTable.mChoiceTourSearchDetails = "Search for Tours";
		
		StringTable.mChoiceTourInfo = "Tour information";
		StringTable.mChoiceConnectErr = "Connection Error"; 
		StringTable.mChoiceConnectErrDetails = "Try again?";
		StringTable.mDoYouWantToCancel = "Do you really want to cancel?";
		
		StringTable.mAppCommandExecutionListTitle = "Operations";
		StringTable.mLizenzeingabe =  "License input";
		StringTable.mBlockingRead = "Blocking read";
		StringTable.mDatenAbgleichAbbruch = "Synchronization in progress, do you really want to abort?";
		StringTable.mClientServiceQuestion ="This feature requires the ApemapService, install now via Google Play? (If so, ape@map must be restarted)"; 

		// The visibility choices are separate fields: not visible, left or right. mAppCmdsTitle
		// and mAppCmdsDetail head the quick command feature.
		StringTable.mAppCmdsTitle = "Quick Commands";
		StringTable.mAppCmdsDetail = "Show commands for faster access directly on the map";
		StringTable.mAppCmdsVisNo = "Not visible";
		StringTable.mAppCmdsVisLeft = "Left";
		StringTable.mAppCmdsVisRight = "Right";
		
		// The '->' is two plain ASCII characters forming an arrow between the section and the view
		// name, so it needs no encoding care.
		StringTable.mAnsichtDialog = "Display -> Dialog";
		StringTable.mAnsichtFunktionszeile = "Display -> Functional line";		

        StringTable.mUnknownProduct = "No product found for '@'";
        
    	StringTable.mPayErrorKaufInArbeit = "A purchase is already in progress, please complete it first.";
    	StringTable.mPayLicenseAlreadyActive = "An active license for this product is already on your phone, a purchase is not necessary. (Code:";
    	StringTable.mPayNoPriceDownload = "The price of this product could not be downloaded, are you connected to the internet?";
    	StringTable.mPayWaitForPayment = "Waiting for payment ...";
    	// This question has no trailing question mark. mPayProductQuestionBuy holds only that "?".
    	StringTable.mPayProductQuestion = "Do you want to buy this product";
    	StringTable.mPayProductQuestionBuy = "?";    	
    	// mPayPrice ends in a colon, so the price follows. mProdcutPrice, set earlier, holds
    	// 'Price' without a colon.
    	StringTable.mPayPrice = "Price:";
		StringTable.mPayErrorPayment = "Payment failed!";
		
		StringTable.mSoundsRecord = "Record";
		StringTable.mSoundsSource = "Source";
		// The 30-second limit appears only as text here.
		StringTable.mSoundsRecordingTimeMax = "Max. Recording time is 30 seconds";
		StringTable.mSoundsNoRecordingSupp =  "Recording audio is not supported!";
		StringTable.mSoundsRecordUntilNow = "so far:"; 
		StringTable.mSoundsViewSelect = "Select";
		StringTable.mSoundsViewRecord = "Record";
		StringTable.mSoundsViewPlay = "Play";
		StringTable.mSoundsViewVibrate = "Vibrate";
		StringTable.mSoundsViewReset = "Reset";
		StringTable.mSoundsViewSelectAudio = "Select audio file";
		
		// A complete message for a download that needs a restart, kept separate from
		// mMapDownlFinished, which ends in a colon and leads into a list.
		StringTable.mMapDownlFinishedRestart = "Download successful, please restart ApeMap now!";
		
		StringTable.mDeletePoi = "Delete POI";
		StringTable.mPoiDetails = "Details";
		StringTable.mPoiNavTo = "Navigate to point";
		
		StringTable.mImage = "Image";
		StringTable.mCamera = "Camera";
		StringTable.mGallery = "Gallery";
		StringTable.mCategory = "Category";
		// The '@' is inside quotes at the end. The question covers the point and everything under
		// it.
		StringTable.mDeletePoiAndChildren = "Do you really want to delete this poi and all children of '@'?";
		StringTable.mCanNotDeletePoiFromTour = "POI cannot be deleted because it is part of a tour";
		StringTable.mLoadingThumbnail = "Loading picture..."; 
		StringTable.mFunctionNotAvailableForMap = "This function is only available in 2D mode.";
		StringTable.mShowPois = "Show POIs";
		StringTable.mPoiCategories = "POI Categories";
		StringTable.mShowTourPois = "Show tours";		
		
		StringTable.mNewHeightDataAvailable = "New 3D elevation data available - please download online!";
		
		StringTable.mCmdWhistleDetection = "Whistle detection";
		StringTable.mCmdWhistleDetectionDetail = "The screen of the device is automatically turned on through whistle detection";
		StringTable.mCmdLayerSwitch = "Maps and more";
		StringTable.mCmdLayerSwitchDetail = "Enables you to switch maps and overlays quickly and clearly";
		StringTable.mCmdToggleRasterLayer = "Grid overlay on / off";
		StringTable.mCmdToggleRasterLayerDetail = "Allows you to turn screen overlays on and off quickly and easily";
		StringTable.mLayerTabMaps = "Maps";
		StringTable.mLayerTabOverlays = "layer";
		StringTable.mDownloadLayer = "Download layer";
		
		StringTable.mLayerTabPois = "POIs";
		StringTable.mLayerTabView = "Display";
		StringTable.mLayerTabTours = "Tours";
		
		StringTable.mBuildInfoTitle = "(C) Sample Software Ltd., all rights reserved";
		StringTable.mBuildInfo =  "This software contains the OpenScienceMap library and map data of OpenStreetMap.";		
		
		// mOf holds the word 'from' under a shorter field name. mOutOfValidArea and
		// mOutOfValidAreaPl are singular and plural versions of one message, each ending in a
		// colon before the map names.
		StringTable.mOf = "from";
		StringTable.mOutOfValidArea = "You have a license for the following compass map, but are located outside the supported area:";
		StringTable.mOutOfValidAreaPl = "You have a license for the following maps, but are located outside the supported area:";

		// Uses both <br><br> and \n in one value, and each kind of break stays as written. The
		// single '@' after the colon is where the downloaded offline maps are listed.
		StringTable.mOfflineNeededForRelatedMaps = "You have downloaded the following offline maps: @ <br><br> for this offline use you need ape @ map Pro.\n(more at www.mapapp.example)";
		
		StringTable.mLoading3DData = "Loading 3D data ...";
		
		StringTable.mConnectHeartRateDevice = "connect";
		StringTable.mDisconnectHeartRateDevice = "disconnect";
		// The angle brackets are part of the visible text. Where a markup reader shows this value,
		// they could be read as a tag, unlike in the plain texts around it.
		StringTable.mNoHeartRateDeviceConnected = "<no heart rate device selected>";
		// The '@' comes first and the status follows in brackets. The same pattern applies in the
		// two messages below.
		StringTable.mHeartRateDeviceConnecting = "@ (connecting...)";
		StringTable.mHeartRateDeviceConnected = "@ (connected)";
		StringTable.mHeartRateDeviceDisconnected = "@ (not connected)";
		
		StringTable.mBluetoothNotEnabledMessage = "Bluetooth is turned off. Please activate it in Settings / Connections / Bluetooth.";
		StringTable.mApplicationDirNotFound = "Unable to locate application directory.";
		StringTable.mToastBackButtonClose = "When press again, closes apemap!"; 
		// Two '@' marks, one for the available space and one for the required space, in that order
		// in the sentence.
		StringTable.mDiskSpaceTooLow = "Disk space too low.\nAvailable: @, required: @";
		// mHandleUrlFailed is a general failure message, while mGeoUrlNotSupported and
		// mUrlNotSupported near the top cover two specific unsupported cases.
		StringTable.mHandleUrlFailed = "URL processing failed!";
		// mByYear, mByMonth and mByWeek are period choices. mYear and mWeek are lowercase unit
		// words, while mMonth and mDay, set earlier, are capitalised.
		StringTable.mByYear = "Yearly";
		StringTable.mByMonth = "Per month";
		StringTable.mByWeek = "Weekly";
		StringTable.mYear = "year";
		StringTable.mWeek = "week";
		StringTable.mSortDistance = "distance";
		StringTable.mSportsAll = "All activities";
	}
}
