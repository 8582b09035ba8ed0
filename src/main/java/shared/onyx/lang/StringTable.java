/*
 * Holds the app's user-interface texts as public static fields of one class: German labels, hints,
 * help texts, ordered choice lists and numbered error messages, grouped loosely by feature under
 * section comments. Every field is public, static and not final, so any code can read it and can
 * also reassign it at runtime. Many texts carry @ where a runtime value goes, and some end
 * mid-phrase or with a line break so more text can be joined on. The single method returns a fixed
 * literal and reads none of the fields.
 */
package shared.onyx.lang;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance adds
 * nothing because every member is static. The fields get their values in textual order the first
 * time the class is initialised. Because none of them is final, javac does not inline their values
 * into other classes as it does for static final String constants. A reader therefore fetches the
 * current value on each access, and a reassignment made at runtime is seen by every later read.
 */
public class StringTable {
	
	/**
	 * Returns the literal "English" on every call. It does not look at mLanguage or mLanguageName,
	 * so reassigning those fields leaves this result as it is, and changing this method leaves
	 * those fields as they are.
	 */
	public static String getLanguage() {
		return "English";
	}
	
	/**
	 * The short code and the display name of the language are kept in two separate fields.
	 * Changing one does not touch the other, so code that swaps in a different set of texts must
	 * assign both.
	 */
	public static String mLanguage = "DE";
	public static String mLanguageName = "Deutsch";
	
	public static String mApeMapInfos = "ape@map Infos";
	
	/**
	 * Short button and dialog captions used across many screens. Since these are plain non-final
	 * statics, assigning a new value here or at runtime changes the caption at every place that
	 * reads the field afterwards. It does not change text that was already copied into a component
	 * before the assignment.
	 */
	public static String mOk = "Ok";
	public static String mLater = "Später";
	public static String mYes = "Ja";
	public static String mNo = "Nein";
	public static String mCancel = "Abbrechen";
	public static String mRepeat = "Wiederholen";
	/**
	 * The three dots are part of the caption and belong to this entry, not to any code that
	 * appends them.
	 */
	public static String mLoading = "Lade...";
	public static String mNotShow = "Nicht mehr Zeigen";
	public static String mError = "Fehler";
	public static String mInformation = "Information";
	public static String mSelect = "Auswahl";
	
	/**
	 * The two GPS-reader messages differ only in their last word. They are separate fields, so
	 * editing one leaves the other unchanged.
	 */
	public static String mNoGpsFound = "Kein GpsReader gefunden!";
	public static String mNoGpsSelected = "Kein GpsReader gewählt!";
	/**
	 * Ends with a newline followed by "error: " and a trailing space, so text appended to it lands
	 * on a second line after the label. For example, appending "timeout" gives the two lines
	 * "Suche nach GPS Geräten fehlgeschlagen!" and "error: timeout".
	 */
	public static String mGpsSearchFailed = "Suche nach GPS Geräten fehlgeschlagen!\nerror: ";
	/**
	 * The embedded \n splits the message into two display lines. The duration hint on the second
	 * line is fixed text and is not computed anywhere in this class.
	 */
	public static String mSearchGps = "Suche nach GPS Geräten\n(approx. 30 seconds)";
	
	/**
	 * Three labels for storage locations, each in its own field, so nothing here ties them to a
	 * list position.
	 */
	public static String mStorageNameAppInternal = "Interner App Speicher";
	public static String mStorageNameInternal = "Interner Speicher";
	public static String mStorageNameSdCard = "SD Karte";
	
	/**
	 * Position matters in this choice list. Index 0 is "Ein" (on) and index 1 is "Aus" (off).
	 * mMapCanvas_MapRotationValues holds the same two words in the opposite order, so index 0
	 * means off there. An index taken from one list does not carry the same meaning in the other.
	 */
	public static String[] mBooleanChoices = {"Ein","Aus"};
	
	/**
	 * The \" escapes put literal double quotes into the text around the quoted name. Removing the
	 * backslash would end the string literal early and stop the file from compiling.
	 */
	public static String m3D_ApemapProRequired = "Für die 3D Ansicht ist \"ape@map Pro\" erforderlich.";
	public static String m3D_MapLicenseRequired = "Für die Aktuelle Karte ist eine Lizenz erforderlich.";
	
	public static String mConfirm = "Bestätige";
	public static String mPropertyReset = "Willst du diese Eigenschaft wirklich zurücksetzen?";

	/**
	 * These restart notices differ in what they promise. One says the app will quit by itself, one
	 * only says a restart is needed, and one asks the user to restart. Each is its own field, so
	 * they can be edited separately.
	 */
	public static String mPropertyResetExitInfo = "Diese Änderung erfordert einen Neustart, ape@map wird danach automatisch beendet.";
	public static String mPropertyExit = "Diese Änderung erfordert einen Neustart.";
	public static String mPropertyRequiresRestart = "Diese Änderung wird erst wirksam, wenn ape@map neu gestartet wird. \nBitte starten Sie ape@map neu.";
	/**
	 * Three sentences separated by \n and ending in a question. The text is written so that a
	 * yes/no answer makes sense after it.
	 */
	public static String mPropertyBluetoothGps = "Die verwendung der Bluetooth-GPS Funktion wird in ape@map nicht mehr unterstützt. \nBitte verwenden sie eine GPS-Provider App aus dem Playstore. \nWollen sie unsere Empfehlung (\"Bluetooth GPS Provider\") herunterladen?";

	public static String mEdit = "Edit";
	public static String mReset = "Reset";
	
	public static String mExit = "Exit";
	public static String mExitDetail = "Beenden von ape@map";
	public static String mBack = "Zurück";
	
	/**
	 * Holds a single symbol rather than a word, so it reads the same whatever language the other
	 * fields are in.
	 */
	public static String mUndo = "<";
	
	public static String mDefault = "Standard";
	
	public static String mGeoUrlNotSupported = "Diese URL enthält keine Koordinaten und wird nicht unterstützt!";
	public static String mUrlNotSupported = "Dieses Dateiformat wird nicht unterstützt!";	
	
	/**
	 * The demo texts are split over three fields (info, remaining-duration label and unlock
	 * question). Each is complete on its own, and none has an @ slot.
	 */
	public static String mDemoInfo = "Apemap befindet sich zur Zeit im Demo Modus, daher wird die aktuelle Karte angezeigt.";
	public static String mDemoRemainingDuration = "Demo-Restdauer";
	
	public static String mDemoUnlock = "Jetzt freischalten?";
	
	/**
	 * The \n\n pairs leave an empty line between the explanation and the closing question
	 * "Trotzdem beenden?".
	 */
	public static String mExitDuringTrackRecording = "Es wird gerade ein Track aufgezeichnet.\nWenn du ape@map beendest wird die Trackaufzeichnung unterbrochen und erst wieder fortgesetzt, wenn du ape@map wieder startest.\n\nTrotzdem beenden?";

	public static String mSaveEmptyTrack = "Track ist leer";

	public static String mClose = "Schließen";
	public static String mProperties = "Einstellungen";
	public static String mPropertiesDetail = "Einstellungen, eingeben von Lizenz-Nummern";

	/**
	 * The trailing tab after the semicolon on this and the next line sits outside the literal, so
	 * the stored values carry no extra whitespace.
	 */
	public static String mOpen = "Öffnen";	
	public static String mSave = "Speichern";	
	public static String mDelete = "Löschen";
	
	public static String mWaiting = "Warten...";
	
	public static String mImportant = "Wichtig";
	
	/**
	 * File-browser captions. Only mDirectoryCreationTitel and the other dialog fields further down
	 * carry titles; these are plain item labels.
	 */
	public static String mCreateDirectory = "Neuer Ordner";
	public static String mExistingDirectory = "Bestehender Ordner";
	public static String mEntries = "Einträge";
	public static String mEntry = "Eintrag";
	public static String mDirectory = "Ordner";
	public static String mCurrentDirectory = "Aktueller Ordner";
	public static String mRename = "Umbenennen";
	public static String mCopy = "Kopieren";
	public static String mCut = "Ausschneiden";
	public static String mPaste = "Einfügen";
	
	public static String mSendFile = "Versenden";
	public static String mSendTo = "Senden an...";
	public static String mSendToDetail = "Verschicken mit Email und anderen APPs";	
	public static String mSend = "Senden";

	/**
	 * The two license-level names are separate strings, and this class gives neither any ordering
	 * or rank.
	 */
	public static String mLicenseS = "Standard Version";
	public static String mLicenseV = "Voll Version";

	public static String mApemapDir = "Karten Verzeichnis wählen";
	
	public static String mSearchResult = "Suchergebnis";
	public static String mSearchResultDetail = "Das letzte Suchergebnis wird angezeigt, Ortssuche oder Tourensuche";
	
	public static String mSearchTerm = "Suchbegriff";
	
	/**
	 * mPCHelp and mHelp hold the same word but are distinct fields. Changing one leaves the other
	 * showing "Hilfe".
	 */
	public static String mPCHelp = "Hilfe";		
	public static String mPCHelpDetail = "Hilfe, Verbinden mit dem PC";	

	public static String mHelp = "Hilfe";		
	public static String mAttention = "Achtung";
	public static String mIgnore = "Ignorieren";

	/**
	 * Ends with a colon and no trailing space, so any text joined directly after it follows
	 * without a gap unless the joining code adds one.
	 */
	public static String mHint = "Hinweis:";
	
	public static String mMemoryCard = "Speicherkarte";
	
	public static String mDestinationPoint = "Zielpunkt";
	/**
	 * Like mHint, ends with a colon and no space. The distance itself is not part of the stored
	 * text.
	 */
	public static String mDestinationPointIn = "Distanz:";
	
	public static String mZoom = "Zoom";
	
	public static String mGpsConnection = "Gps-Verbindung";
	
	public static String mDifficulty = "Schwierigkeit";
	
	public static String mAroundCircle = "Umkreis";
	public static String mNoAroundCircle = "Kein Suchumkreis";
	public static String mAroundPoint = "Kartenpunkt für Umkreissuche";

	public static String mSortAbout = "Sortieren nach";
	
	public static String mOffline = "Offline";
	
	public static String mSportsType = "Sportarten";
	public static String mSportsTypeMore = "Mehr Sportarten";

	/**
	 * Holds the same text as mInfoNoSat further down. The two fields are independent, so keeping
	 * them identical requires editing both.
	 */
	public static String mSearchForSatellits = "Suche Satelliten...";
	
	/**
	 * The pair reads as two states of one setting (with and without network). Nothing here links
	 * them beyond their names.
	 */
	public static String mWithNetwork = "mit Netz";
	public static String mWithoutNetwork = "ohne Netz";
	
	public static String mDistance = "Entfernung";
		
	public static String mSearchHasStarted = "Suche gestartet...";
	
	public static String mLoadTour = "Lade Tour...";
	public static String mLoadTrack = "Lade Track...";
	public static String mGoto = "Gehe zu";
	
	/**
	 * The unit abbreviation is kept as its own field, so it can be joined after a number without
	 * being repeated in every message.
	 */
	public static String mKilometerShort = "km";

	/**
	 * The literal ends with a trailing space inside the quotes. Text appended directly to it is
	 * therefore separated by one space.
	 */
	public static String mPreloadHint = "Um Karten zu speichern, bitte auf den Pfeil rechts neben der gewünschten Karte klicken und dann \"Karte vorladen\" auswählen ";
	
	public static String mOnlineHelp = "Online Hilfe";

	/**
	 * The three texts after this one each state that one kind of map can't be stored offline. They
	 * are separate fields and do not share a common prefix string.
	 */
	public static String mClearNotUsedMaps = "Nicht verwendete online Karten jetzt löschen, (Hinweis: das kann etwas dauern)?";
	public static String mTop50MapsNoPreload = "Top50 Karten unterstützen das offline speichern nicht.";
	public static String mGoogleMapsNoPreload = "Google Karten unterstützen das offline speichern nicht.";
	public static String m3DMapsNoPreload = "3D Karten unterstützen offline speichern nicht.";
	
	public static String mMapNotOpened = "Karte konnte nicht geöffnet werden";
	
	/**
	 * Four map-type labels. The 3D online type has its own label rather than being built from
	 * mTypeMapOnline plus a suffix.
	 */
	public static String mTypeMapLicense = "Lizenz Karte";
	public static String mTypeMapOnline = "Online Karte";
	public static String mTypeMapOffline = "Offline Karte";
	public static String mTypeMapOnline3D = "Online 3D Karte";
	
	public static String mMapSize = "Größe";	
	public static String mMapSizeWorldwide = "Größe weltweit";
	public static String mMapGroup = "Karten Gruppe";
	public static String mHeightData = "Höhendaten";
	
	public static String mMore = "Mehr...";
	public static String mShow = "Anzeigen";
	public static String mAsTarget = "Als Zielpunkt";
	public static String mNavigateTo = "Navigiere zu";
	public static String mLoadMapPart = "Lade Karten";
	public static String mPeakfinder = "3D Gipfelsucher";
	/**
	 * Follows the peak-finder title with a calibration instruction. The two are separate fields,
	 * so the instruction is not part of the title text.
	 */
	public static String mPeakfinderDetail = "Bitte kalibrieren Sie den Kompass mit einigen 8er-Bewegungen und halten dann das Handy senkrecht!";

	public static String mActivate = "Freischalten";
	public static String mCustomersBought = "Kunden kauften auch:";

	public static String mProducts = "Produkte";
	public static String mLoadProductInfo = "Lade Produkt-Info...";
	public static String mReactivateProduct = "Wiederherstellen";
	public static String mActivateProduct = "Aktivieren";
	
	/**
	 * Uses single quotes around the menu path, so no escaping is needed inside this double-quoted
	 * literal.
	 */
	public static String mNewMap = "Neuere Kartenversion unter 'Karte speichern: Web'";
	
	public static String mStartSetup = "Starteinstellungen";
	/**
	 * mStartInfo2 begins with exactly this text and then adds a second paragraph after \n\n.
	 * Changing the first sentence here does not change it there, so both need the same edit to
	 * stay in step.
	 */
	public static String mStartInfo = "ape@map benötigt für das Speichern von Wanderkarten und Navigieren die Freigabe von Zugangsrechten.";
	public static String mStartInfo2 = "ape@map benötigt für das Speichern von Wanderkarten und Navigieren die Freigabe von Zugangsrechten.\n\nFür die Aufzeichnung von Touren/Tracks ist 'Immer Zulassen' nötig, da anderenfalls die Aufzeichnung im Hintergrund vorzeitig beendet werden kann.";
	
	/**
	 * Holds one @ slot before "mal", where a count goes at runtime. For example, a count of 3 in
	 * that slot would read "bereits 3 mal aktiviert".
	 */
	public static String mLicenseInvalidMaxBind = "Aktivieren nicht mehr möglich bereits @ mal aktiviert.";
	public static String mLicenseInvalidMaxDuration = "Aktivieren nicht mehr möglich Zeit abgelaufen.";
			
	/**
	 * The filter label and the combined filter/sort label share the word "Filter" but are separate
	 * fields.
	 */
	public static String mToursearch_Filter = "Filter";
	public static String mToursearch_FilterSort = "Filter/Sortierung";	
	
	public static String mLicenseInfo = "Lizenz Information";
	public static String mProductInfo = "Produkt Information";	
	public static String mProductDetails = "Details";
	public static String mLicenseValidUntil = "Lizenz gültig bis:";
	
	/**
	 * Each feature label in this part of the table has a matching Details/Detail field with a
	 * longer description. The pair is linked only by naming.
	 */
	public static String mLocationData = "Ortsdaten";
	public static String mLocationDataDetails = "Datenbasis/Zugang für Ortsdaten";
	
	/**
	 * Five map category names, each in its own field. No list here fixes an order between them.
	 */
	public static String mFreeMaps = "Freie Karten";
	public static String mLicMaps = "Lizenz Karten";
	public static String mVtMaps = "Vektor Karten";
	public static String mPxMaps = "Pixel Karten";
	public static String mOnlineMaps = "Online Karten";
	
	public static String mLoadOnlineMaps = "Lade Online-Karten";

	/**
	 * Three separate reasons a map can't be opened. They are kept apart so each can be shown on
	 * its own.
	 */
	public static String mNoLicenseForMap = "Keine Lizenz für diese Karte.";
	public static String mNoApemapProForMap = "Keine Lizenz für ape@map Pro.";
	public static String mLowMemForMap = "Zu wenig Speicher für diese Karte!";

	public static String mIsNoCompleted = "Die Karte ist unvollständig!";
	public static String mContainedOfflineMaps = "enthaltene offline Karten:";
	public static String mFileName = "Dateiname";

	public static String mContinue = "Weiter";
	/**
	 * The two promotion texts share the same second line with one @ slot after "bis zum"; only
	 * their first lines differ. An edit to the shared line has to be made in both.
	 */
	public static String mMapStartupInfoTMobile = "T-Mobile AustrianMap Aktion\nDiese Karte können Sie bis zum @ frei nutzen.";
	public static String mMapStartupInfoTelering = "Telering AustrianMap Aktion\nDiese Karte können Sie bis zum @ frei nutzen.";
	
	/**
	 * A title/Details pair for entering coordinates by hand. The Details field is the longer
	 * explanation.
	 */
	public static String mSearchCoordinates = "Kartenposition mit Koordinaten";
	public static String mSearchCoordinatesDetails = "Manuelle Eingabe von Welt-Koordinaten";
	
	public static String mProductTransaction = "Transaktion";
	public static String mProductTransactions = "Transaktionen";
	/**
	 * Success and failure phrases for a restored transaction. Both start in lower case, which
	 * suggests they follow other text, for example a transaction label, when shown.
	 */
	public static String mProductTransSuccess = "erfolgreich wieder hergestellt";
	public static String mProductTransNoSuccess = "nicht wieder hergestellt";

	/**
	 * Ends with a colon and no trailing space, so the license code is not part of this text and
	 * has to be placed after it.
	 */
	public static String mProdcutYouHaveALicense = "Du hast eine Lizenz, dein Code:";
	public static String mProdcutPrice = "Preis";
	public static String mProdcutButtonBuy = "Kaufen";
	public static String mProdcutButtonMoreInfo = "Mehr Info";
	public static String mProdcutPriceNotAvailable = "Nicht verfügbar";
	public static String mProductPaymentInProgress = "Ein Kauf ist gerade in Arbeit, bitte schließen den Kauf vorher ab!";

	/**
	 * Each product has a short name field followed by an _Info field with the map description. The
	 * scale is written with a German thousands dot, so "1:25.000" reads as one to twenty-five
	 * thousand.
	 */
	public static String mProduct_SwissMap_NW = "SwissMap Nord-West";
	public static String mProduct_SwissMap_NW_Info = "Wanderkarte Schweiz 1:25.000 (Nord-West)";
	public static String mProduct_SwissMap_NE = "SwissMap Nord-Ost";
	public static String mProduct_SwissMap_NE_Info = "Wanderkarte Schweiz 1:25.000 (Nord-Ost)";
	public static String mProduct_SwissMap_SE = "SwissMap Süd-Ost";
	public static String mProduct_SwissMap_SE_Info = "Wanderkarte Schweiz 1:25.000 (Süd-Ost)";
	public static String mProduct_SwissMap_SW = "SwissMap Süd-West";
	public static String mProduct_SwissMap_SW_Info = "Wanderkarte Schweiz 1:25.000 (Süd-West)";
	/**
	 * Two name fields share the same _Info text further down, which describes only the base
	 * product.
	 */
	public static String mProduct_AustrianMap = "AustrianMap";
	public static String mProduct_AustrianMap_TMobile = "AustrianMap T-Mobile";
	public static String mProduct_AustrianMap_Info = "Wanderkarte Österreich 1:50.000";
	public static String mProduct_KompassKorsika = "Korsika";
	public static String mProduct_KompassKorsika_Info = "Wanderkarte Korsika 1:50.000";
	public static String mProduct_KompassToscana = "Toskana";
	public static String mProduct_KompassToscana_Info = "Wanderkarte Toskana 1:50.000";
	public static String mProduct_KompassMadeira = "Madeira";
	public static String mProduct_KompassMadeira_Info = "Wanderkarte Madeira 1:50.000";
	
	/**
	 * Day and month labels as separate words; neither carries a placeholder.
	 */
	public static String mDay = "Tag";
	public static String mMonth = "Monat";
	
	public static String mShadowtime = "Schattenzeit";
	public static String mShadowCalc = "Schattenberechnung";
	
	/**
	 * Both sync help texts start with the same first line ending in \r\n (carriage return plus
	 * line feed). Their second lines differ only in the name of the connection method, so a change
	 * to the shared first line must be made in both.
	 */
	public static String mFileSyncInfo_iPhone =
		"Bitte starte den ape@map Desktop auf deinem PC.\r\n"+
		"Der Datenabgleich funktioniert nur, wenn dein PC und dein Handy über ein WLan oder \"Persönlicher Hotspot\" miteinander verbunden sind.";

	public static String mFileSyncInfo_Android =
		"Bitte starte den ape@map Desktop auf deinem PC.\r\n"+
		"Der Datenabgleich funktioniert nur, wenn dein PC und dein Handy über ein WLan oder \"Tethering\" miteinander verbunden sind.";
	
	/**
	 * Shown when source and target of a paste are the same. The text itself gives the outcome
	 * ("einfügen nicht möglich").
	 */
	public static String mFileDialog_SrcEqDst = "Quell- und Zieldatei sind identisch, einfügen nicht möglich!";
	
	public static String mPreloaderNoAvailableMem = "Zu wenig verfügbarer Speicher!";
	/**
	 * Ends with ": " including a trailing space, so a memory figure appended directly follows
	 * after one space.
	 */
	public static String mPreloaderAvailableMem = "Verfügbarer Speicher: ";
	public static String mPreloaderSelectedMapsAvailable = "Gewählte Karten bereits vorhanden";
	public static String mPreloaderSelectedMapsLoaded = "Gewählte Karten erfolreich geladen";
	public static String mPreloaderSelectedMapsDeleted = "Karte gelöscht";
	/**
	 * The \n\n leaves an empty line before the parenthetical, which explains what the "no" answer
	 * means for a later resume.
	 */
	public static String mPreloaderCanceled = "Der Karten-Download wurde abgebrochen, sollen die unvollständigen Daten jetzt gelöscht werden?\n\n(Bei NEIN kann später der Download fortzgesetzt werden)";
	
	public static String mGpsNotPossibleTitle = "Hinweis";
	public static String mGpsNotPossibleSystem = "Bitte in den Systemeinstellungen \n das GPS aktivieren!";	
	public static String mGpsNotPossibleForApp = "Bitte in den Systemeinstellungen für ape@map die Verwendung des GPS erlauben!";	
	/**
	 * The three literals are joined with + at compile time into one string, since all parts are
	 * constants. The first part ends with \n and the second with a space, so the sentences don't
	 * run into each other.
	 */
	public static String mGpsNotPossibleError = "Dein Standort konnte nicht ermittelt werden.\n"
			+"Am iPhone/iPad ist es notwendig, dass beim Einschalten des GPS eine Netzverbindung vorhanden ist. "
			+"Der Flugzeugmodus darf nicht aktiv sein.";
	/**
	 * A single long literal. The menu path inside the parentheses uses "=>" as separator, matching
	 * mError_0129 and mError_0166.
	 */
	public static String mGpsNotPossibleBackground = "Die 'Hintergrundaktualisierung' is deaktiviert, Trackaufzeichnung wird unterbrochen, wenn ape@map im Hintergrund ist oder die automatische Sperre dein Telefon sperrt. (siehe Einstellungen => Allgemein => Hintergrundaktualisierung)";
	
	public static String mGpsPowerSaveModeEnabled = "Der Energiesparmodus ist am Handy aktiv, in diesen Modus kann das GPS Abweichungen haben.";
	
	public static String mFileDlgTitel = "Explorer";
	public static String mQuestion = "Frage";
	/**
	 * The @ sits inside escaped quotes, so the inserted value appears quoted. For example, filling
	 * it with track.gpx would read: Willst du "track.gpx" wirklich löschen?
	 */
	public static String mDeleteFileQuestion = "Willst du \"@\" wirklich löschen?";

	public static String mDirectoryCreationTitel = "Erzeuge Directory";
	public static String mDirectoryCreationName = "Name";
	
	/**
	 * One @ slot in quotes followed by \n\n and the question. For example, a value of a.txt gives
	 * a first line of Datei "a.txt" existiert bereits! and, after an empty line, "Überschreiben?".
	 */
	public static String mOverwriteFileQuestion = "Datei \"@\" existiert bereits!\n\nÜberschreiben?";
	
	public static String mRenameTitle = "Umbenennen";
	public static String mRenameName = "Neuer Name";
	
	/**
	 * The web-license texts use @ slots: one here, two in mWebLicenseInfo_ActivationCount, and one
	 * each in ActivationEndDate and YourCode. Code that fills them must supply that many values.
	 */
	public static String mWebLicenseInfo_ActivateProducts = "Die folgenden Produkte aktivieren: @";
	public static String mWebLicenseInfo_ActivateSuccess = "Erfolgreich eingespielt:";
	public static String mWebLicenseInfo_NoProducts = "Keine Produkte ausgewählt!";
	/**
	 * Two @ slots on the second line. If they are filled left to right with 2 and 5, the result
	 * reads "Anzahl der aktivierten Geräte:" and then "2 von 5" on the next line.
	 */
	public static String mWebLicenseInfo_ActivationCount = "Anzahl der aktivierten Geräte:\n@ von @";
	/**
	 * The newline is followed by a space before the @ slot, so the inserted value starts one space
	 * in on its own line.
	 */
	public static String mWebLicenseInfo_ActivationEndDate = "Auf neuem Gerät aktivierbar bis:\n @";
	public static String mWebLicenseInfo_YourCode = "Lizencode: @";
	public static String mWebLicenseInfo_GetLicenses =	"Hole Lizenzen...";

	/**
	 * Names of the property sections. The matching one-line summaries are the mPropInfo... fields
	 * further down, linked only by meaning, not by code.
	 */
	public static String mPropertiesGen = "Allgemein";
	public static String mPropertiesMap = "Karten";
	public static String mPropertiesTrack = "Track";
	public static String mPropertiesGPS = "GPS";
	public static String mPropertiesCom = "Kommunikation";
	public static String mPropertiesAll = "Alle Einstellungen";
	public static String mPropertiesPlugins = "Plugins";
	public static String mPropertiesGui = "Anzeige";
	public static String mPropertiesProfilSave = "Profil speichern";
	public static String mPropertiesProfilLoad = "Profil laden";
	public static String mPropertiesWholeDisplay = "Ganzer Display";
	public static String mPropertiesMaxZoom = "Maximale Zoomstufe";
	/**
	 * Two lines separated by \n. The restart request is part of the text, not something this class
	 * triggers.
	 */
	public static String mPropertiesProfilLoadInfo = "Profil erfolgreich geladen!\nBitte starte ape@map neu damit die geänderten Einstellungen wirksam werden!";
	public static String mPropertiesProfilSaveInfo = "Profil erfolgreich gespeichert unter:";

	public static String mPermissionsInfo = "Diese Funktion benötigt die \"ape@map Pro\".\n\nJetzt freischalten?";
	/**
	 * The \n breaks and escaped quotes put the quoted product name on its own line between the two
	 * sentence parts.
	 */
	public static String mVollversionInfoZoom = "Zum Anzeigen dieser Zoomstufe benötigst du \n\"ape@map Pro\"\n(mehr dazu unter www.company.example).";
	public static String mMissingMapLicense = "Für diese Karte benötigst du eine Lizenz.";
	
	public static String mVersionInfo = "Version Info";
	public static String mCurVersion = "Verwendete Version";
	public static String mCmdMapKey = "Kartenschlüssel";
	
	public static String mVersionen = "Versionen";
	public static String mVersion = "Version";
	
	public static String mGpsReaderInfo = "Speichert das letzte erfolgreich verwendete GPS Gerät!\nWenn du diese property zurücksetzt muss beim nächsten Verbinden nach neuen GPS Geräten gesucht werden.";
	public static String mGpsSearchInfo = "Suche GPS Geräte...";
		
	public static String mGpsConnectFailed = "GPS Verbinden fehlgeschlagen";
	public static String mMapInvalidDescriptors = "Fehlerhafte(r) Mapdescriptor(en) gefunden!";
	public static String mMapGpsPosOutOfMap = "GPS Position außerhalb der Karte!";

	/**
	 * Property texts come in pairs, a short label and an ...Info field with the help text. Choice
	 * properties add a String[] with the selectable values.
	 */
	public static String mPropGpsSource = "GPS Quelle";
	public static String mPropGpsSourceInfo = "Gibt an, welche GPS Anbindung verwendet werden soll.";
	/**
	 * mPropGpsSourceValues2 repeats these two entries in the same order and adds a third. Indices
	 * 0 and 1 therefore mean the same in both arrays, while index 2 exists only in the longer one.
	 */
	public static String[] mPropGpsSourceValues = {"GPS","Bluetooth_GPS"};
	public static String[] mPropGpsSourceValues2 = {"GPS","Bluetooth_GPS","HGE-100"};

	public static String mPropDisplayOrientation = "Displayausrichtung";
	/**
	 * The help text names the same three words that mPropDisplayOrientationValues holds and that
	 * mPropDisplayOrient_Portait, _Land and _Sensor hold as separate fields. A change to one
	 * spelling needs the same change in all three places to stay consistent.
	 */
	public static String mPropDisplayOrientationInfo = "Legt fest ob der Display im \"Hoch\" bzw. \"Quer\"-Format verwendet wird. Bei \"Sensor\" wird die Ausrichtung automatisch der Lage des Handys angepasst.";
	/**
	 * Index 0 is portrait ("Hoch"), 1 landscape ("Quer") and 2 sensor-driven, the same order the
	 * help text above uses.
	 */
	public static String[] mPropDisplayOrientationValues = {"Hoch","Quer","Sensor"};

	public static String mPropAGpsAllowed = "A-GPS Unterstützung";
	/**
	 * A long help text stating that A-GPS may open an internet connection. The text describes
	 * behaviour but does not switch anything.
	 */
	public static String mPropAGpsAllowedInfo = "Durch A-GPS Unterstüczung wird um die Suche der aktuellen Position zu beschleunigen eine Verbindung ins Internet aufgebaut, sofern verfügbar. Das kann unter Umständen in Abhängigkeit von Ihrem Mobilfunkvertrag Kosten verursachen.";
	
	public static String mPropLocalDist = "Lokale Distanzberechung";
	public static String mPropLocalDistInfo = "Workaround für fehlerhafte Berechnung der Distanz im Handy OS oder der Firmware";
	
	public static String mPropTrackPrePath = "Track Vorspur";
	public static String mPropTrackPrePathInfo = "De-/Aktiviert die Trackvorspur";
	
	/**
	 * Three entries: index 0 on, index 1 on together with the crosshair, index 2 off. The help
	 * text below describes the first two choices by their displayed wording.
	 */
	public static String[] mPropTrackNavigation = {"Ein","Ein(mit Fadenkreuz)","Aus"};
	public static String mPropTrackNavigationArrow = "Track Navigationspfeil";
	public static String mPropTrackNavigationArrowInfo = "Bei \"Ein\" wird, wenn du einen Track geöffnet hast und deine aktuelle Position sich in der Nähe des Tracks befindet, statt dem Fadenkreuz der \"Track Navigationspfeil\" eingeblendet. Bei \"Ein (mit Fadenkreuz)\" wird der \"Track-Navigationspfeil\" zusätzlich eingeblendet.";
	
	public static String mPropUseCompass = "Kompass verwenden";
	/**
	 * The help text describes the compass colour cue (blinking light green instead of blue). That
	 * colour is not defined in this class.
	 */
	public static String mPropUseCompassInfo = "Wenn aktiv wird der magnetische Kompass deines Telefons verwendet, wenn du dich gerade nicht bewegst. Du erkennst, dass der magnetische Kompass verwendet wird, wenn der Kompass-Richtungspfeil statt blau hellgrün blinkt.";

	public static String mPropPerspective = "Perspektivische Darstellung";
	/**
	 * Two perspective choices, "3D" at index 0 and "2.5D" at index 1.
	 */
	public static String[] mPropPerspectiveValues = {"3D","2.5D"};

	public static String mPropCache = "3D Karten Cache";
	public static String mPropCacheDetail = "Umschalten auf 3D Karten erfolgt sehr schnell";

	/**
	 * The range 50-200 exists only as part of the label text. Nothing in this class checks a
	 * height factor against it, so the label and whatever check applies elsewhere have to be kept
	 * in agreement by hand.
	 */
	public static String mPropHeightFactor = "Höhen-Faktor in % (50-200)"; //Höhendaten-Verstärkungsfaktor
	public static String mPropHeightFactorDetails = "Damit kann die Berghöhe künstlich geändert werden";

	public static String mProp3DBeta = "3D beta";
	/**
	 * Warns in capitals that the feature is NOT guaranteed. The warning is display text only.
	 */
	public static String mProp3DBetaDetails = "3D für (schwächere) Handys freischalten. Funktion ist NICHT garantiert, kann einen Absturz der App verursachen.";

	public static String mPropShadowDist = "Schattendistanz reduziert";
	public static String mPropShadowDistDetails = "Reduzierte Schattendistanz für höhere Render-Performance";

	/**
	 * The two frame-rate labels share the detail text in mPropFPS3dDetails; there is no separate
	 * detail field for the navigation variant.
	 */
	public static String mPropFPS3dNormal = "Frames/Sekunde (Übersicht)";
	public static String mPropFPS3dDetails = "Die Anzahl der Frames/sec kann für bessere Akkuleistung reduziert werden";

	public static String mPropFPS3dNavigation = "Frames/Sekunde (Navigation)";

	public static String mPropClearLicenses = "Lizenzen vom Handy löschen";
	/**
	 * Three literals joined at compile time. Each part but the last ends with a space, so the
	 * sentences join with single spaces.
	 */
	public static String mInfoLicenses = "Ohne Aktivierung wird die Karte für die Tour nur vorgeladen. "+
											"Du kannst Sie dann später Aktivieren, ohne Sie erneut herunterladen zu müssen. "+
											"Eine detaillierte Kartenansicht ist erst nach der Aktivierung möglich.";
	public static String mPropDisplayLight = "Dauer-Beleuchtung";
	public static String mPropDisplayLightInfo = "Wenn \"Ein\" bleibt die Bildschirmbeleuchtung aktiv so lange ape@map im Vordergrund ist. Das erhöht jedoch den Akku-Verbrauch erheblich.";
	/**
	 * Three levels in rising order, "Aus" (off) at index 0, "50%" at index 1 and "100%" at index
	 * 2.
	 */
	public static String[] mPropDisplayLightLevels = {"Aus","50%","100%"};

	public static String mPropWidgetHeight = "Funktions-Bar Höhe";
	public static String mPropWidgetHeightInfo = "Gibt die Höhe relativ von der Displayhöhe (1/4 oder 1/3) des Funktionsbars an.";
	/**
	 * Index 0 is "1/3 von Display" and index 1 is "1/4 von Display". The help text above names the
	 * fractions in the opposite order, but the array order, not the help text, decides which index
	 * means which fraction.
	 */
	public static String[] mPropWidgetHeightLevels = {"1/3 von Display","1/4 von Display"};
	
	public static String mPropCoordinateFormat = "Koordinaten Format";
	public static String mPropCoordinateFormatInfo = "Legt das Standard GPS Koordinatenformat für die Anzeige von Koordinaten fest.";
	public static String mPropAltAdjustment = "Höhenkorrektur";
	/**
	 * Describes an additive correction to the GPS altitude. For example, an offset of -20 applied
	 * to a reading of 1520 would give 1500, but the arithmetic itself is not in this class.
	 */
	public static String mPropAltAdjustmentInfo = "Dieser Wert wird zum vom GPS gelieferten Höhenwert addiert. Dadurch kannst du eine permanente Abweichung des Höhenwertes deines GPS korrigieren.";
	public static String mPropAltitudeSource = "Höhenwerte ermitteln";
	/**
	 * Names three altitude sources in quotes. The values shown to the user come from elsewhere;
	 * this is only the explanation.
	 */
	public static String mPropAltitudeSourceInfo = "Legt fest, wie die Höhenwerte ermittelt werden. Bei \"GPS\" wird der Höhenwert aus dem GPS verwendet. Bei \"Höhenmodell\" wird der Wert aus dem Höhenmodell verwendet. Bei \"Luftdruck\" wird die Höhe über den barometrischen Höhenmesser ermittelt.";
	public static String mPropAltitudeFilter = "Höhenfilter";
	public static String mPropAltitudeFilterInfo = "Legt fest, wie die Höhenwerte gefiltert werden. Bei Starken Filter werden zwar Ausreißer besser unterdrückt, dafür werden geringe Schwankungen der Höhe nicht mehr aufgezeichnet.";
	/**
	 * Four filter levels as separate fields, ordered here from none to very strong. Nothing in
	 * this class puts them in an array, so their order in a list is set wherever they are
	 * collected.
	 */
	public static String mPropAltFilterNo = "Kein Filter";
	public static String mPropAltFilterEasy = "Leichter Filter";
	public static String mPropAltFilterStrong = "Starker Filter";
	public static String mPropAltFilterVeryStrong = "Sehr Starker Filter";
	
	/**
	 * "XX" is literal text in the label, not an @ slot, so nothing is substituted there.
	 */
	public static String mPropTrackRecordIntervallSeconds = "Punkt alle XX Sekunden";
	/**
	 * Explains how the seconds and metres settings interact: the time interval sets the spacing
	 * unless the distance threshold is passed first.
	 */
	public static String mPropTrackRecordIntervallSecondsInfo = "Der nächste Track-Punkt wird mindestens in diesem Zeitintervall aufgezeichnet, wenn nicht bereits vorher der bei \"Trackpunkt alle XX Meter\" eingestellte Distanzwert überschritten wurde.";
	public static String mPropTrackRecordIntervallMeters = "Punkt alle XX Meter";
	public static String mPropTrackRecordIntervallMetersInfo = "Der nächste Track-Punkt wird spätestens aufgezeichnet, wenn dieser Distanzunterschied erreicht wird";
	
	/**
	 * The autosave interval counts new track points, not time, according to this help text.
	 */
	public static String mPropTrackAutosavePoints = "Auto Speicher Intervall";
	public static String mPropTrackAutosavePointsInfo = "Der Track wird automatisch gespeichert sobald wieder die hier eingestellte Zahl von neuen Trackpunkten erreicht wurde.";

	public static String mPropAutoTrackLength = "Spurlänge in Punkten";
	/**
	 * Defines the term "Spur" used by several other help texts, including mPropAutoTrackModeInfo,
	 * which points the user back here by this property's label.
	 */
	public static String mPropAutoTrackLengthInfo = "Zur besseren Orientierung wird auch, wenn du gerade keinen Track aufzeichnest, das letzte Stück deiner Bewegung auf der Karte angezeigt. In ape@map wird das als Spur bezeichnet. Die Spur enthält maximal diese Anzahl von aufgezeichneten Punkten. Bei der Aufzeichnung der Punkte für die Spur gelten die selben Kriterien/Parameter, wie bei der Trackaufzeichnung.";
	public static String mPropAutoTrackMode = "Spur anzeigen";
	public static String mPropAutoTrackModeInfo = "Legt fest, unter welchen Bedingungen die \"Spur\" angezeigt werden soll (Eine Erklärung für den Begriff \"Spur\" findest du in der Hilfe der Eigenschaft \"Spurlänge in Punkten\".";
	/**
	 * Three display modes: index 0 never, index 1 only when no track is open, index 2 always.
	 */
	public static String[] mPropAutoTrackMode_Modes = {"Nie","Wenn kein Track","Immer"};
	public static String mPropLargeFont = "Große Schrift";
	public static String mPropLargeFontInfo = "Wenn aktiv, werden größere Schriften verwendet";
	
	public static String mPropGpsAutoPosition = "Auto-Position";
	/**
	 * The 16-second delay is stated only in the text. Changing the real delay elsewhere would need
	 * this text changed as well to stay accurate.
	 */
	public static String mPropGpsAutoPositionInfo = "Wenn aktiv, wird nach 16 Sekunden ohne Benutzer-Interaktion das Fadenkreuz aktiviert und die Karte mit der aktuellen Position mitgeführt.";
	
	public static String mPropSpecialAltFilter = "Android Höhenfilter";
	public static String mPropSpecialAltFilterInfo = "Auf manchen Android Telefonen gibt es einen Fehler bei den Höhenwerten, dieser Filter versucht das zu korrigieren";

	public static String mPropInfoPaneShowPosition = "Positionsinfo in Kopfzeile";
	public static String mPropInfoPaneShowPositionInfo = "Dadurch kannst du die aktuelle Position in der Informations-Zeile anzeigen lassen.";

	public static String mPropTrackDir = "Trackverzeichenis App / apemap";
	/**
	 * Explains the two choices in mPropTrackDirMode: the shared tracks folder, which survives
	 * uninstalling, and the app's own directory.
	 */
	public static String mPropTrackDirInfo = "Bei apemap wir das Verzeichnis 'apemap/tracks' verwendet, welches auch bei einer Deinstallation erhalten bleibt. Bei App wir das Anwedungsverzeichnis verwendet.";
	/**
	 * Index 0 selects the app directory and index 1 the shared folder, matching the order in which
	 * the help text above explains them.
	 */
	public static String[] mPropTrackDirMode = {"App", "apemap"};
	public static String mPropNewTrackDir = "Neues Trackverzeichenis";
	
	public static String mPropTrackFilter = "Track filtern";
	/**
	 * Explains that the filter can drop too many points on devices with a poor GPS signal, which
	 * is why it can be switched off.
	 */
	public static String mPropTrackFilterInfo = "Der Filter eliminiert fehlerhafte Punkte beim Aufzeichnen eines Tracks. Bei Geräten mit schlechtem GPS kann das auch dazu führen, dass zu viele Punkt verworfen werden, so dass es sinnvoll sein kann den Filter zu deaktivieren.";
	public static String mPropTrackStart = "Neuen Track bei Neustart verwenden";
	public static String mPropTrackStartInfo = "Es wird ein neuer Track beim Start angelegt, wenn beim Beenden ein Track in Aufzeichnug war";
	
	public static String mPropCentralPoint = "Mittelpunkt";
	public static String mPropCentralPointInfo = "Legt den Modus für den Punkt auf der aktuellen Position fest.";
	
	public static String mPropDirectionPointer = "Richtungszeiger";
	public static String mPropDirectionPointerInfo = "Legt den Modus für den Richtungszeiger (Oranger Pfeil in der Mitte) fest.";
	
	public static String mPropCompass = "Richtungszeiger(Kompass)";
	public static String mPropCompassInfo = "Legt den Modus für den Kompass-Richtungszeiger (Oranger dreieckiger Pfeil am Kompasskreis) fest.";
	
	/**
	 * Holds the same text as mPropAltAdjustment. The two field names differ by one letter, so an
	 * edit must go to whichever field is actually read.
	 */
	public static String mPropAltAdjusment = "Höhenkorrektur";
	
	public static String mPropUseNMS = "NMS verwenden";
	/**
	 * The help text itself spells out the abbreviation used in the property label.
	 */
	public static String mPropUseNMSInfo = "NMS ist die Kurzbezeichnung für (N)avigation (M)essage (S)ystem. Dabei handelt es sich um SMS Nachrichten die Ortskoordinaten enthalten. So können einfach Nachrichten mit Position verschickt und empfangen werden um z.B jemandem deine Position zu übermitteln.";

	public static String mPropUsePIM = "Eigene Kontakte verwenden";
	public static String mPropUsePIMInfo = "Dadurch hast du die Möglichkeit bei der Auswahl der Empfänger für eine NMS aus deiner Kontaktliste zu wählen.";

	public static String mPropSyncPIM = "Eigene Kontakte synchronisieren";
	/**
	 * States that contacts are cached only on the phone and stored encrypted. This class only
	 * holds the text and does not perform that storage.
	 */
	public static String mPropSyncPIMInfo = "Bei manchen Telefonen ist der Zugriff auf die Kontakte sehr langsam. In diesem Fall ist es sinnvoll, dass ape@map deine Kontakte ausliest und für den schnelleren Zugriff zwischenspeichert. Die Speicherung erfolgt ausschließlich auf deinem Telefon und in verschlüsselter Form.";
	
	public static String mPropMinItemHeight = "Menu-Element Mindesthöhe";
	/**
	 * Explains that items are at least as tall as their text, so this setting can only raise the
	 * height, not lower it below the text.
	 */
	public static String mPropMinItemHeightInfo = "Bestimmt die Mindeshöhe der einzelnen Menüelemente. Die Elemente sind immer mindestens so groß, wie der enthaltene Text, zum leichteren Drücken der Element kann es sinnvoll sein die Höhe der Elemente zu erhöhen.";

	/**
	 * Same text as mPropDisplayOrientation. The three fields after it repeat the entries of
	 * mPropDisplayOrientationValues as single strings.
	 */
	public static String mPropDisplayOrient = "Displayausrichtung";
	public static String mPropDisplayOrient_Portait = "Hoch";
	public static String mPropDisplayOrient_Land = "Quer";
	public static String mPropDisplayOrient_Sensor = "Sensor";

	public static String mPropCurItemBold = "Akt.Menu-Element Fett";
	/**
	 * The escaped quotes mark "Ein" as the name of a choice value, matching index 0 of
	 * mBooleanChoices.
	 */
	public static String mPropCurItemBoldInfo = "Wenn \"Ein\" wird der Text des aktuellen Menü-Elements mit Fetter Schrift dargestellt.";

	public static String mPropTrackPenSize = "Track-Liniendicke";
	public static String mPropTrackPenSizeInfo = "Liniendicke für die Track (und Spur) Darstellung.";
	
	public static String mPropNavigationPointerSize = "Zeigergrösse";
	public static String mPropNavigationPointerSizeInfo = "Größe der Navigationspfeile.";

	public static String mPropNavigationPointSize = "Mittelpunktgrösse";
	public static String mPropNavigationPointSizeInfo = "Größe des Mittelpunkts.";

	public static String mPropNavigationPoiSize = "Poigröße";
	public static String mPropNavigationPoiSizeInfo = "Größe der POIs.";

	/**
	 * One-line summaries of what each property section covers. They are separate from the section
	 * names in mPropertiesGen and the following fields.
	 */
	public static String mPropInfoMap = "Darstellung, Richtungszeiger, Kartenwechsel, ...";
	public static String mPropInfoTrack = "Darstellung, Abstand, Spur, Speicherung, Navigationszeiger, Signalisierung, ...";
	public static String mPropInfoWayPoints = "Suchumkreis, Wegpunktdistanz";
	public static String mPropInfoGPS = "GPS Quelle(Intern, Bluetooth), Höhenkorrektur, A-GPS, ...";
	public static String mPropInfo3D = "3D Karte, Darstellung, Cache";
	public static String mPropInfoPath = "Pfad des Arbeitsverzeichnisses";
	public static String mPropInfoNavMsg = "Navigationsnachrichten, ...";
	public static String mPropInfoSounds = "Festlegen der verwendeten Sounds";
	public static String mPropInfoDisplay = "Displayausrichtung, Beleuchtung, Farbe, ...";
	public static String mPropInfoStatistic = "Größe, Geschlecht, Alter, Gewicht, ...";
	public static String mPropStatisticCaloriesTitle = "Persönliche Daten";

	/**
	 * Pen sizes and point sizes have four steps each, from smallest to largest, while POI sizes
	 * have only three. An index of 3 is valid only for the first two arrays.
	 */
	public static String[] mPropTrackPenSizeOptions = {"Schmal","Normal","Dick","Sehr dick"};
	public static String[] mPropTrackPointSizeOptions = {"Klein","Normal","Groß","Sehr Groß"};
	public static String[] mPropPoiSizeOptions = {"Klein","Normal","Groß"};

	/**
	 * Each colour property pairs a label with an ...Info text. The colour value itself is not
	 * stored in this class.
	 */
	public static String mPropTrackColor = "Trackfarbe";
	public static String mPropTrackColorInfo = "Farbe mit der der gerade geöffnete Track auf der Karte eingezeichnet wird.";
	public static String mPropCourseColor = "Kursfarbe";
	public static String mPropCourseColorInfo = "Farbe mit der der Kurs mithilfe eines Pfeiles dargestellt wird.";
	public static String mPropSpurColor = "Spurfarbe";
	public static String mPropSpurColorInfo = "Farbe mit der die Spur bzw. der gerade aufgezeichnete Track auf der Karte eingezeichnet wird.";
	public static String mPropPointColor = "Positionspunktfarbe";
	public static String mPropPointColorInfo = "Farbe mit der der Mittelpunk auf der Karte eingezeichnet wird.";
	public static String mPropNavigationPointerColor = "Zeigerfarbe";
	public static String mPropNavigationPointerColorInfo = "Farbe der Navigatonszeiger.";

	public static String mPropWhistle = "Displayaktivierung Pfeifen";
	/**
	 * Help text for the whistle unlock; mWhistleDetectionOn below is the short confirmation once
	 * it is active.
	 */
	public static String mPropWhistleInfo = "Wenn eingeschaltet wird der Display durch Pfeifen entsperrt.";

	public static String mWhistleDetectionOn = "Pfeif-Erkennung eingeschaltet.";
		
	public static String mPropMapNext = "Autom. Kartenwechsel";
	public static String mPropMapNextInfo = "Führt zum automatischen Wechsel der Karte wenn bei der aktuellen Karte der Rand erreicht wird und eine andere Karte vorhanden ist, die den Bereich abdeckt.";
	
	public static String mPropGpsDeactBack = "Im Hintergrund GPS Deaktivieren";
	/**
	 * A long help text describing the trade-off: less power use against a few seconds' delay
	 * before a position is available again.
	 */
	public static String mPropGpsDeactBackInfo = "Wenn \"Ein\", wird das GPS ausgeschaltet, wenn du ape@map in den Hintegrund schaltest, sofern gerade kein Track aufgezeichnet wird oder keine Statistik läuft. Dadurch wird der Stromverbrauch reduziert, jedoch kann es dazu führen, dass es ein paar Sekunden dauert, bis die aktuelle Position wieder verfügbar ist, wenn du ape@map in den Vordergrund bringst.";
	
	public static String mPropNmeaLog = "Gps Protokollierung";
	/**
	 * Names the log file "nmea.log" in escaped quotes. The file name here is display text only.
	 */
	public static String mPropNmeaLogInfo = "Dient der Fehleranalyse bei GPS Fehlern. Es werden alle Daten, die das GPS liefert, in die Datei \"nmea.log\" geschrieben.";

	public static String mPropHW = "Apemap Speicher und Hardware";
	
	public static String mPropUseHW = "Hardware ID verwenden";
	/**
	 * The help text says the hardware ID reads the IMEI. The query itself is not in this class.
	 */
	public static String mPropUseHWInfo = "Die Hardware ID ist zur Erkennung von Lizenzen oder Karten in manchen Fallen nötig und fragt die IMEI ab";

	/**
	 * These sound fields break the "m" prefix pattern used by the rest of the table, but they are
	 * read the same way, as public static fields.
	 */
	public static String SoundViewTitle = "Töne";
	public static String SoundGpsSignalAvailableName = "GPS Signal verfügbar";
	public static String SoundGpsSignalAvailableDescription = "Wird abgespielt, wenn das GPS-Signal verfügbar ist (auch nach temporären Unterbrechungen)";
	public static String SoundGpsSignalLostName = "GPS Signal verloren";
	public static String SoundGpsSignalLostDescription = "Wird abgespielt, wenn das GPS-Signal nicht mehr verfügbar ist.";
	public static String SoundTrackLostName = "Track verloren";
	/**
	 * Refers the user to the track setting by its label text. If mTrackPropMaxErrorDistance is
	 * reworded, this quotation no longer matches unless it is edited too.
	 */
	public static String SoundTrackLostDescription = "Wird abgespielt, wenn du dich zu weit vor Track entfernt hast. (siehe Einstellung \"max. Fehlerdistanz in Meter 0-50m = Aus\", unter Tracks)";
	public static String SoundNmsReceivedName = "NMS empfangen";
	public static String SoundNmsReceivedDescription = "Wird abgespielt, wenn du eine neue NMS empfangen hast.";
	/**
	 * Short Start and Stop labels for sound recording, separate from mStart and mStop further down
	 * even though the texts are the same.
	 */
	public static String SoundRecordStart = "Start";
	public static String SoundRecordStop = "Stop";

	public static String mCoordinateItemTitel = "Koordinaten";

	/**
	 * Names of the selectable colours, each in its own field. The colour values these names stand
	 * for are not in this class.
	 */
	public static String mColorMagenta = "Magenta";
	public static String mColorRed = "Rot";
	public static String mColorBlue = "Blau";
	public static String mColorGreen = "Grün";
	public static String mColorYellow = "Gelb";
	public static String mColorOrange = "Orange";
	public static String mColorBlack = "Schwarz";
	public static String mColorWhite = "Weiß";
	public static String mColorTuerkis = "Türkis";
	public static String mColorTuerkisLight = "Helltürkis";
	public static String mColorYellowGreen = "Gelbgrün";
	public static String mColorLila = "Lila";
	public static String mColorDarkBlue = "Dunkelblau";
	public static String mColorMenu = "Menu";

	/**
	 * Labels for the colour dialog: selecting an existing colour, defining a new one, and naming
	 * it.
	 */
	public static String mColorSelectionTitle = "Farbe auswählen";
	public static String mColorComposeTitle = "Farbe definieren";
	public static String mColorCurrent = "Aktuelle Farbe";
	public static String mColorName = "Farbname";
	public static String mColorNewName = "Neue Farbe";

	public static String mInfoPaneLine1 = "Infozeile 1";
	public static String mInfoPaneLine2 = "Infozeile 2";
	/**
	 * The same text as mSearchForSatellits, kept in a separate field for the info pane.
	 */
	public static String mInfoNoSat = "Suche Satelliten...";
	public static String mInfoNoSatPermanent = "GPS ist deaktiviert.";

	/**
	 * Ends with "gespeichert als" and no trailing space, so any track name appended needs a
	 * separator added by the caller to read correctly.
	 */
	public static String mTrackSavedInfo = "Track-Aufzeichnung beendet.\nTrack gespeichert als";
	public static String mTrackNameAutoTitle = "Tracknamen wählen";
	public static String mTrackNameInfoDefault = "Nur Datum";
	/**
	 * Three naming choices for a new track: date only, address only, or date plus address.
	 */
	public static String mTrackNameInfoAddress = "Aktuelle Adresse der momentanten Kartenposition";
	public static String mTrackNameInfoAddressWithDate = "Datum + aktuelle Adresse";

	/**
	 * Commands in this group mostly come as a short label plus a ...Detail field with the
	 * description; a few, such as mCmdMaps and mCmdTracks, have no detail text.
	 */
	public static String mCmdMaps = "Karten";
	public static String mCmdGps = "Gps";
	public static String mCmdGpsDetail = "GPS ein/ausschalten, erweiterte Gps status informationen";
	public static String mCmdTracks = "Track Verwaltung";
	public static String mCmdDest = "Zielpunkt setzen";
	public static String mCmdDestDetail = "Setzt die aktuelle Position auf der Karte als Zielpunkt";
	public static String mCmdClearDest = "Zielpunkt löschen";
	public static String mCmdClearDestDetail = "Entfernt den zuletzt gesetzten Zielpunkt";
	public static String mCmdSearch = "Ortssuche";
	/**
	 * Explains that place search works online or offline once local place databases are loaded.
	 */
	public static String mCmdSearchDetail = "Suchen eines Ortes nach dessen Namen. Das kann sowohl online erfolgen (net) als auch offline, wenn lokale Ortsdatenbanken heruntergeladen worden sind.";
	public static String mCmdSearchOptions = "Suchoptionen";

	public static String mCmdNavMsgs = "NMS Verwaltung";
	public static String mCmdNavMsgsDetail = "NMS und Vorlagen verwalten";
	public static String mCmdOpenTrack = "Track öffnen";
	public static String mCmdOpenTrackDetail = "Öffnen eines bestehenden Tracks.";
	public static String mCmdTrackDiary = "Trainingstagebuch";
	public static String mCmdTrackDiaryDetail = "Statistic über alle Tracks";
	public static String mCmdTrackOperations = "Track Operationen";
	public static String mCmdTrackOperationsDetail = "Mit geöffneten Track.";
	public static String mCmdCloseTrack = "Schließe Track";
	public static String mCmdCloseTrackDetail = "Schließt den aktuell geöffneten Track.";
	public static String mCmdNavToCoord = "Navigation zu Koordinate";
	public static String mCmdNavToCoordDetail = "Es kann eine Koordinate eingegeben werden und diese wird dann als Zielpunkt gesetzt.";
	public static String mCmdSearchTour = "Route suchen";

	public static String mCmdCloseMap = "Schließe Karte";
	public static String mCmdAbout = "Über ape@map";
	public static String mCmdEditTrack = "Edit Track";
	public static String mCmdEditTrackDetail = "Startet den Zeichenmodus für einen bestehenden Track.";

	public static String mCmdClearLicenses = "Lösche Lizenzen";

	public static String mCmdSpurReset = "Spur zurücksetzen";
	
	public static String mCmdRecordTrack = "Track aufzeichnen";
	public static String mCmdRecordTrackDetail = "Springt sofort zum Track aufzeichnen Fenster (obere Screenhälfte)";
	/**
	 * Starts with "Oder", so it reads as the alternative to the track-recording command shown
	 * alongside it.
	 */
	public static String mCmdContinueTrack = "Oder alten Track fortsetzen";
	public static String mCmdStepTrack = "Auswahl ein/aus";

	public static String mCmdAddPoint = "Wegpunkt hinzufügen";
	public static String mCmdAddPointInfo = "Einen neuen Wegpunkt hinzufügen";

	public static String mCmdSendLog = "Fehlerdatei senden";
	
	/**
	 * Labels for the history list, including the empty case (mCmdHistoryNoEntries) and the
	 * clear-all action.
	 */
	public static String mCmdLoadMaps = "Karten laden";
	public static String mCmdHistory = "Verlauf";
	public static String mCmdHistoryNoEntries = "Der Verlauf ist leer.";
	public static String mCmdHistoryDetail = "Zuletzt gesuchte Orte, Touren, Positionen";
	public static String mCmdHistoryDelete = "Alle löschen";
	
	/**
	 * The three search variants are named by where they search: locally, online, or inside a map
	 * package.
	 */
	public static String mCmdSucheErweitert = "Erweiterte Suche";
	public static String mCmdSucheLokal = "Lokal suchen (ohne Netz)";
	public static String mCmdSucheOnline = "Online suchen (mit Netz)";
	public static String mCmdSuchePk2 = "Im Kartenpaket";

	public static String mCmdNavigateToStart = "Zum Startpunkt navigieren";
	public static String mCmdNavigateToStartDetail = "Started eine Navigations App mit dem Startpunkt des geöffneten Tracks";
	public static String mCmdPreload = "Speichern";

	public static String mCmdBookmark = "Favoriten";
	public static String mCmdBookmarkDetail = "Deine Favoriten";
	public static String mAddBookmark = "Zu Favoriten hinzufügen";
	/**
	 * Field name kept exactly as declared; renaming it would break every reader of it.
	 */
	public static String mAddBookmarkDetak = "Fügt den Eintrag zu deinen Favoriten hinzu";
	public static String mBookMarkRootFolder = "Kein Ordner (Top)";

	/**
	 * The "Schnell-Befehl" wording here is also used in the long explanation in mError_0186, which
	 * tells the user how to assign a map to such a command.
	 */
	public static String mCmdOpenMapShortcut = "Karten Schnell-Befehl";
	public static String mCmdAsOpenMapShortcut = "als Schnell-Befehl";
	public static String mMyWaypoints = "Meine Wegpunkte";
	public static String mCmdMapScale = "Kartenvorskalierung";

	public static String mCmdKarteSpeichernTitle = "Karten/Ortsdaten herunterladen";
	public static String mCmdAktualisieren = "Karten aktualisieren";
	public static String mCmdKarteSpeichernWeb = "Karte speichern:Web";
	/**
	 * The detail text points to a menu path using ">>" as separator.
	 */
	public static String mCmdKarteSpeichernWebDetail = "Der Punkt ist neu und unter Karten und mehr>>Hinzufügen zu finden";

	public static String mCmdKarteSpeichernGesamt = "Karte speichern:Gesamt";
	/**
	 * Refers to 'Karten speichern: Web' by name, a wording close to, but not the same as, the
	 * mCmdKarteSpeichernWeb label above.
	 */
	public static String mCmdKarteSpeichernGesamtDetail = "Herunterladen von vordefinierten großen Kartenbereichen (wird später durch 'Karten speichern: Web' ersetzt)";
	public static String mCmdKarteSpeichern = "Karte speichern:Bereich";
	/**
	 * "10.000km²" uses a German thousands dot, so the stated limit is ten thousand square
	 * kilometres. The limit is only text here; the size check that produces mMapDownlTooLarge is
	 * not in this class.
	 */
	public static String mCmdKarteSpeichernDetail = "Herunterladen eines frei definierten Bereichs der aktuellen Karte, max. 10.000km²";

	public static String mCmdKarteLoeschenArea = "Karte löschen:Bereich";
	public static String mCmdKarteLoeschenAreaDetail = "Löschen eines frei definierten Bereichs der aktuellen Karte";
	public static String mCmdKarteLoeschen = "Karte löschen";
	public static String mCmdCacheLoeschen = "Cache löschen";
	
	/**
	 * Four group commands, from adding one entry to removing every group.
	 */
	public static String mCmdAddToGroup = "Zu Gruppe hinzufügen";
	public static String mCmdRemoveFromGroup = "Von Gruppe entfernen";
	public static String mCmdRemoveGroup = "Gruppe entfernen";
	public static String mCmdRemoveAllGroups = "Alle Gruppen entfernen";

	public static String mCmdKarteTrackSpeichern = "Karte speichern:Track";
	public static String mCmdKarteTrackSpeichernDetail = "Herunterladen der Karte rund um den gerade geöffneten Track.";

	public static String mCmdOrtsdatenSpeichern = "Ortsdaten speichern";
	public static String mCmdOrtsdatenSpeichernDetail = "Herunterladen von Ortsdaten für offline Ortssuche.";

	/**
	 * Each add option pairs a short label with a ...Description text.
	 */
	public static String mMapAdd = "Hinzufügen";
	public static String mMapAddDescription = "Weitere Karten hinzufügen";
	public static String mMapAddOnlineMap = "Externe Karte hinzufügen";
	public static String mMapAddOnlineMapDescription = "Zusätzliche externe Karten";
	public static String mMapAddOfflineMap = "Kartenpaket hinzufügen";
	public static String mMapAddOfflineMapDescription = "Kartenpakete herunterladen";
	public static String mMapAddVectorMap = "Vektorkarte hinzufügen";
	public static String mMapAddVectorMapDescription = "Vektorkarte herunterladen";

	public static String mMapUpdate = "Karte wird aktualisiert...";

	public static String mExternalLicenceImported = "Die externe Lizenz wurde importiert.";

	/**
	 * Names of the command groups. mCmdGrpTrack and mCmdGrpTrackOps below differ only by a hyphen,
	 * and each has its own detail text.
	 */
	public static String mCmdGrpSonstige = "Sonstige-Befehle";
	public static String mCmdGrpWegpunkt = "Wegpunkt-Befehle";
	public static String mCmdGrpWegpunktDetail = "Wegpunkt Operationen";
	public static String mCmdGrpTrack = "Track-Befehle";
	public static String mCmdGrpTrackDetail = "Track Operationen";
	public static String mCmdGrpSearch = "Such-Befehle";
	public static String mCmdGrp3D = "3D-Befehle";
	public static String mCmdGrpVTM = "Vektor-Befehle";
	
	public static String mCmdGrpTrackOps = "Track Befehle";
	public static String mCmdGrpTrackOpsDetail = "Verschiedene Track Befehle";

	/**
	 * Each 3D map style has a name and a _Detail description. The Normal entries of the 3D and
	 * vector groups share the name "Normal" but have different detail texts.
	 */
	public static String mCmd3DOpsNormal = "Normal";
	public static String mCmd3DOpsNormalDetail = "Standard 3D-Kartenstil";
	public static String mCmd3DOpsSteigung = "Steigungen";
	public static String mCmd3DOpsSteigungDetail = "Steigung in Farben";
	public static String mCmd3DOpsSchatten = "Schatten";
	public static String mCmd3DOpsSchattenDetail = "Echtzeit-Schatten";
	public static String mCmd3DOpsGipfel = "Gipfelsucher";
	public static String mCmd3DOpsGipfelDetail = "Ansicht zum Finden von Berggipfeln";

	/**
	 * Vector map styles as name/_Detail pairs, parallel in layout to the 3D styles above.
	 */
	public static String mCmdVTMOpsNormal = "Normal";
	public static String mCmdVTMOpsNormalDetail = "Standard Kartenstil";
	public static String mCmdVTMOpsHiking = "Wanderwege";
	public static String mCmdVTMOpsHikingDetail = "Wanderwege in Farben";
	public static String mCmdVTMOpsStreet = "Fuß und Radwege";
	public static String mCmdVTMOpsStreetDetail = "Fuß und Radwege in Farben";
	public static String mCmdVTMOpsOSMA = "OSMA";
	public static String mCmdVTMOpsOSMADetail = "OSMA Stil";
	
	public static String mCmdMapOps2d = "2D Ansicht";
	public static String mCmdMapOps3d = "3D Ansicht";
	public static String mCmdMapOpsVtm = "Straßen Ansicht";
	/**
	 * Three numbered quick-open entries. The number is part of each text, so adding a fourth needs
	 * a new field.
	 */
	public static String mCmdMapOpsMap1 = "Karte schnell öffnen 1";
	public static String mCmdMapOpsMap2 = "Karte schnell öffnen 2";
	public static String mCmdMapOpsMap3 = "Karte schnell öffnen 3";

	public static String mNmsReceived = "NMS empfangen";

	public static String mNmsNotAvailable = "Verbindung nicht verfügbar!";

	public static String mGpsManagementTitle = "Gps Management";
	public static String mGpsConnect = "Verbinden";
	/**
	 * "(Emu)" marks the emulator variant of connect as a separate label from mGpsConnect.
	 */
	public static String mGpsConnectEmu = "Verbinden (Emu)";
	public static String mGpsDisconnect = "Trennen";
	public static String mGpsWatch = "Zeige GPS Daten";
	public static String mGpsSearch = "Suche Geräte";
	
	public static String mGpsCmdOnOff = "GPS ein/aus";
	public static String mGpsCmdOnOff_Info = "Trennt die GPS Verbindung wenn verbunden und umgekehrt";

	public static String mOpenLastMap = "Letzte Karte öffnen";	
	public static String mNoMapFound = "Keine passende Karte gefunden";
	public static String mFileDoesNotExist = "Datei nicht vorhanden";
	public static String mGpsDeviceSelect = "Bitte wähle ein GPS Gerät";
	/**
	 * The axis letters "(N)" and "(E)" are part of the labels, so the labels assume north and east
	 * as positive directions.
	 */
	public static String mGpsWatchLat = "Breite (N)";
	public static String mGpsWatchLon = "Länge (E)";
	public static String mGpsWatchAlt = "Höhe";
	
	public static String mPropNewValueTitel = "Neuer Wert";
	/**
	 * Label and info text are identical here, so the help text adds nothing beyond the label.
	 */
	public static String mPropApplicationDir = "Anwendungs Verzeichnis";
	public static String mPropApplicationDirInfo = "Anwendungs Verzeichnis";

	public static String mStart = "Start";
	public static String mStop = "Stop";

	// Plugins
	public static String mPluginsDynamicallyActivated = "Folgende Plugin(s) aktiviert:";
	// HeartRate-Plugin
	public static String mHeartRateDependencyNotInstalled = "Fehlende Abhängigkeit";
	/**
	 * Error texts for the heart-rate plugin, each standing alone without @ slots.
	 */
	public static String mHeartRateUnrecognized = "Falsche Version, eventuell ist ein Update notwendg?";
	public static String mHeartRateUnkownError = "Unbekannter Fehler";
	public static String mHeartRateOtherError = "RequestAccess fehlgeschlagen. Prüfe logcat für Details.";
	public static String mHeartRateChannelNotAvailable = "Kanal nicht verfügbar.";
	/**
	 * The three DependencyNotInstalledInfo texts form one message in order: what is missing, what
	 * to install, then a yes/no question.
	 */
	public static String mHeartRateDependencyNotInstalledInfo1 = "Eine für ANT+ notwendiges Service fehlt.";
	public static String mHeartRateDependencyNotInstalledInfo2 = "Bitte installiere das ANT+ Plugins Service oder aktualisiere es.";
	public static String mHeartRateDependencyNotInstalledInfo3 = "Möchtest du jetzt den \"Google Play Store\" öffnen um es zu installieren?";
	// HeartRate-Devices GUI
	public static String mHeartRateDevices = "HR Geräte";
	public static String mHeartRateBtLe_SearchForDevices = "Suche nach Geräten...";
	/**
	 * Contains a platform method name as plain text, so it is shown as written and not translated.
	 */
	public static String mHeartRateBtLe_ErrorConnectGatt = "connectGatt lieferte kein Ergebnis";
	public static String mHeartRateBtLe_Disconnected = "Verbindung getrennt.";
	public static String mHeartRateBtLe_NoHeartrateServiceFound = "Kein Heart-Rate Service auf Gerät gefunden.";
	public static String mHeartRateBtLe_ErrorDiscoverServices = "Services konnten nicht abgerufen werden.";
	// HeartRate Dialog
	public static String mHeartRatePlugin_Title = "HeartRate";
	public static String mHeartRatePlugin_Type = "Typ";
	public static String mHeartRatePlugin_CurrentValue = "Aktueller Wert";

	// OverlayPlugin
	public static String mOverlayPlugin_Title = "Overlays";
	/**
	 * Title/TitleDetail pair for the overlay plugin; the update text starts in lower case and ends
	 * with dots as a progress message.
	 */
	public static String mOverlayPlugin_TitleDetail = "Verwalten, aktualisieren der Hindernis Overlays";
	public static String mOverlayPlugin_UpdateOverlays = "aktualisiere Overlays...";
	

	// MapCanvas <apemapBase>
	public static String mMapCanvas_NetPos = "Position mit Netzwerk";
	public static String mMapCanvas_Loading = "Laden...";
	public static String mMapCanvas_Connected = "GPS verbunden";
	public static String mMapCanvas_Disconnected = "GPS getrennt";
	public static String mMapCanvas_MapReticle = "Position"; 
	public static String mMapCanvas_SendCurLoc = "Position versenden";
	public static String mMapCanvas_SendCurLocDetail = "Verschicken der aktuellen Position per SMS";
	/**
	 * Uses "<->" as a two-way arrow in the label.
	 */
	public static String mMapCanvas_MapTrack = "Karte<->Track";
	public static String mMapCanvas_Sat = "Sat.";
	public static String mMapCanvas_hideMenu = "Menu verlassen";
	/**
	 * The "selectMap" entry holds the word "Zoom", the same text as mZoom, in its own field.
	 */
	public static String mMapCanvas_selectMap = "Zoom";
	public static String mMapCanvas_DirectionPointer = "Zeiger der aktuellen Bewegungsrichtung";
	public static String mMapCanvas_NoValidPosition = "Keine gültige Position zum Versenden vorhanden!";
	public static String mMapCanvas_NoDefHelpCall = "Hilferuf erstellen";
	public static String mMapCanvas_NoDefHelpCallDetail = "Erstellen einer Vorlage Text,Tel.Nr für einen Hilferuf per SMS.";
	public static String mMapCanvas_Display = "Display";
	public static String mMapCanvas_DisplayChangeSize = "Die Displayabmessungen wurden verändert, bitte ape@map neu starten!";
	/**
	 * Five pointer modes: index 0 off, 1 to 3 increasing damping, index 4 compass. Adding a mode
	 * in the middle would shift the meaning of every later index.
	 */
	public static String[] mMapCanvas_DirectionPointerValues = { "Aus", "Sensibel", "Träge", "Sehr träge", "Kompass"};
	/**
	 * This array and mMapCanvas_CentralPointValues hold the same three entries in the same order,
	 * but they are separate arrays, so changing one leaves the other as it is.
	 */
	public static String[] mMapCanvas_CompassPointerValues = { "Aus", "Ein", "Blinkend"};
	public static String mPropMapCanvasMapRotation = "Drehen der Karte";
	public static String mPropMapCanvasMapRotationInfo = "Legt fest, ob und in welchen Winkeln die Karte gedreht wird.";
	/**
	 * Index 0 is "Aus" (off) and index 1 "Ein" (on), the opposite order to mBooleanChoices.
	 */
	public static String[] mMapCanvas_MapRotationValues = {"Aus","Ein"};
	public static String mMapCanvas_CmdZoomInInfo = "Zoom Richtung Details";
	public static String mMapCanvas_CmdZoomOutInfo = "Zoom Richtung Übersicht";
	public static String[] mMapCanvas_CentralPointValues = { "Aus", "Ein", "Blinkend"};

	public static String mMapCanvas_CmdMapOnfOff = "Karte ein/aus";
	public static String mMapCanvas_CmdMapOnfOffInfo = "Schließt die Karte wenn geöffnet und umgekehrt";
	public static String mMapCanvas_CmdSpurOnOff = "Spur ein/aus";
	public static String mMapCanvas_CmdSpurOnOffInfo = "Blendet die Spur ein bzw. wieder aus.";
	public static String mMapCanvas_CmdToggleReticle = "Fadenkreuz ein/aus";
	public static String mMapCanvas_CmdToggleReticleInfo = "Blendet das Fadenkreuz ein bzw. wieder aus.";
	public static String mMapCanvas_CmdMapRotation = "Karte drehen";
	/**
	 * The rotation angles are stated only in the text.
	 */
	public static String mMapCanvas_CmdRotationInfo = "Karte um 90 oder 270 Grad drehen.";
	public static String mMapCanvas_CmdShowGpsInfo = "GPS-Info anzeigen";

	// MapList
	public static String mMapList_NoAvailableDB = "Keine Ortsdaten vorhanden!";
	public static String mMapList_Title = "Karte auswählen";
	public static String mMapList_MapNoAvailable = "Keine Karten vorhanden";
	
	// MapDlg
	public static String mMapDlg_Title = "Karten";
	/**
	 * Holds the English key name "Enter" as the atlas caption, unlike the German captions around
	 * it.
	 */
	public static String mMapDlg_ShowAtlas = "Enter";
	public static String mMapDlg_Reload = "Neu Laden";
	public static String mMapDlg_Up = "Rauf";

	public static String mMapDownl = "Download";
	public static String mMapDownlFirst = "Ersten Punkt des Bereichs wählen.";
	public static String mMapDownlSecond = "Zweiten Punkt des Bereichs wählen.";
	/**
	 * One @ slot for the maximum area. For example, filling it with 10000 would read "Bereich zu
	 * groß (max 10000 km²)!".
	 */
	public static String mMapDownlTooLarge = "Bereich zu groß (max @ km²)!";
	public static String mMapDownlChange = "Punkte für den Bereich ändern und speichern.";
	public static String mMapDownlFinished = "Download erfolgreich:";
	public static String mMapDownlFinishedError = "Download Zusammenfassung:";
	public static String mMapDownlErrNoNetwork = "Keine Netzwerkverbindung vorhanden"; 
	public static String mMapDownlErrNoNetworkMap = "Das offline Speichern ist nur bei Netzkarten möglich"; 
	public static String mMapDownlNoTrack = "Kein Track geöffnet!";
	/**
	 * The @ slot sits inside escaped quotes within parentheses, so the inserted map name appears
	 * quoted.
	 */
	public static String mMapDownlFirstSelectedVtMap = "Es wurde bereits eine Vektorkarte ( \"@\" ) in der freien ape@map Version ausgewählt (mit der Pro-Version sind alle Länder verfügbar)";
	public static String mMapDownlFirstVtMap = "Das erste gewählte Land als Vektorkarte ist in der ape@map Standard-Version frei (mit der Pro-Version sind alle Länder verfügbar)";	
	/**
	 * The two tile-count texts end with \n, so the next summary line starts on a new line when
	 * they are joined. The error text below has no trailing newline.
	 */
	public static String mMapDownlMapsOk = "Kacheln wurden erfolgreich geladen.\n";
	public static String mMapDownlMapsExisted = "Kacheln waren bereits gespeichert.\n";
	public static String mMapDownlMapsErr = "Kacheln konnten nicht geladen werden!";
	public static String mMapDeleteMapsErr = "Kacheln im Bereich wurden gelöscht!";
	public static String mMapLoadRuntimeErr = "Falsche Karte. Bitte aktualisieren sie die Karten im Karten-Optionsmenü!";
	
	// NMSDlg
	public static String mNmsDlg_Title = "NMS";
	public static String mNmsDlg_ShowMap = "Karte zeigen";
	public static String mNmsDlg_New = "Neue Vorlage";
	public static String mNmsDlg_DeleteAll = "Alle löschen";
	public static String mNmsDlg_Responsable = "Anfrage NMS";
	public static String mNmsDlg_SearchAddress = "Suche Adresse";
	public static String mNmsDlg_LoadContact = "Lade Kontakte";
	public static String mNmsDlg_Addresses = "Adressen";
	public static String mNmsDlg_Install = "NMS-Installation";
	public static String mNmsDlg_InstallDetail = "Nötige Installation für die NMS Verwendung";
	
	// NMSSend
	public static String mNmsSendDlg_Title = "Nav. Message";
	public static String mNmsSendDlg_Coord = "Koordinaten:";
	public static String mNmsSendDlg_Address = "Adresse:";
	public static String mNmsSendDlg_No = "Nummer:";
	public static String mNmsSendDlg_Subject = "Subject:";
	public static String mNmsSendDlg_Message = "Nachricht:";
	public static String mNmsSendDlg_Template = "Vorlage verwenden";
	public static String mNmsSendDlg_Invalid = "Nicht gültige NMS bitte löschen";
	public static String mNmsSendDlg_TxtTemplate = "Textvorlage:";
	public static String mNmsSendDlg_HelpCall = "Hilferuf";
	/**
	 * Ends with "! " including a trailing space, so text joined after it starts after one space.
	 */
	public static String mNmsSendDlg_MsgToBig = "Nachricht zu lange! ";
	public static String mNmsSendDlg_HelpCallCheck = "Als Hilferuf";
	public static String mNmsSendDlg_Vorlage = "NMS-Vorlage";
	
	// AdressSearchDlg
	public static String mNmsAdrSearchDlg_Address = "Adressensuche:";
	public static String mNmsAdrSearchDlg_List = "Adressen:";
	
	// FileSync
	public static String mFileSync_Title = "Synchronisieren";
	public static String mFileSync_QuickCheck = "Schnell prüfung";
	public static String mFileSync_FinishedSuccess = "Erfolgreich abgeschlossen";
	public static String mFileSync_EverythingOk = "Alles aktuell";
	public static String mFileSync_DeleteRemote = "Lösche remote";
	public static String mFileSync_GetFile = "Hole";
	public static String mFileSync_SendFile = "Sende";
	public static String mFileSync_DeleteLocal = "Lösche";
	public static String mFileSync_CmdSynchronize = "Jetzt synchronisieren";

	// NMSAdrDlg
	public static String mNmsAdrDlg_Address = "Adresse:";
	public static String mNmsAdrDlg_Name = "Name:";
	public static String mNmsAdrDlg_Type = "Typ:";

	// Dialog Locations
	public static String mLocSearchDlg_Search = "Suche";
	public static String mLocSearchDlg_SearchNew = "Neue Suche";
	public static String mLocSearchDlg_Reset = "Eingabe Löschen";
	public static String mLocSearchDlg_Next = "Vorblättern";
	public static String mLocSearchDlg_Prev = "Zurückblättern";
	public static String mLocSearchDlg_Location = "Ortsname";
	public static String mLocSearchDlg_Dir = "Ortsverzeichnis";
	public static String mLocSearchDlg_List = "Ortsliste";
	
	public static String mLocSearchDlg_NoResults = "Keine Treffer";
	
	// Dialog Track
	public static String mTrackDlg_Title = "Track Verwaltung";
	public static String mTrackDlg_OverwriteTitle = "Frage";
	/**
	 * One @ slot in quotes, followed by \n\n and the question. For example, a track named Tour1
	 * gives a first line of Track "Tour1" bereits vorhanden!.
	 */
	public static String mTrackDlg_Overwrite = "Track \"@\" bereits vorhanden!\n\nÜberschreiben?";
	public static String mTrackDlg_StartTrack = "Start Track";
	public static String mTrackDlg_StartTrackName = "Name";
	public static String mTrackDlg_RecordTrackName = "Trackname";
	public static String mTrackDlg_NewTrack = "Neuer Track";
	public static String mTrackDlg_DrawTrack = "Track zeichnen/editieren";
	public static String mTrackDlg_DrawTrackDetail = "Startet den Zeichenmodus für einen neuen Track.";
	/**
	 * The text states that an empty name means the point is not saved. That rule is display text;
	 * this class does not enforce it.
	 */
	public static String mTrackDlg_NewTrackName = "Name (Wenn leer, wird der Punkt nicht gespeichert)";
	public static String mTrackDlg_AddPoint = "Punkt hinzufügen";
	public static String mTrackDlg_EditPoint = "Punkt bearbeiten";
	public static String mTrackDlg_ShowPoint = "Punkt anzeigen";
	public static String mTrackDlg_AppendTrack = "Track fortsetzen";
	public static String mTrackDlg_AddPointDesc = "Beschreibung";
	public static String mTrackDlg_BackupWarning = "Warnung diese Operation kann Deine NMS Datenbank neu Laden bzw. Sichern oder löschen";
	public static String mTrackDlg_StopTrack = "Stop Track";
	public static String mTrackDlg_OpenTrack = "Track öffnen";
	public static String mTrackDlg_CloseTrack = "Track schließen";
	public static String mTrackDlg_AppendSpur = "Willst du die Daten aus der Spur in den Track übernehmen?";
	/**
	 * One @ slot in escaped quotes inside a question.
	 */
	public static String mTrackDlg_LastTrack = "Letzen Track \"@\" fortsetzen?";
	public static String mTrackDlg_AlreadyLoaded = "Die Touren-Karten wurden bereits vollständig geladen!";	
	public static String mTrackDlg_SRTMAdjust = "Mit SRTM-Höhen adjustieren";
	public static String mTrackDlg_StoreAsGPX = "Als GPX Datei speichern";
	public static String mTrackDlg_StoreAsGPXProg = "Speichere Track als GPX";
	public static String mTrackDlg_ProcessProg = "Bearbeite Track...";
	public static String mTrackDlg_MirrorTrack = "Track-Richtung umkehren";
	public static String mTrackDlg_AddTrack = "Track zu akiven Track hinzufügen";
	public static String mTrackDlg_StartEndTime = "Start- und Endzeit";
	public static String mTrackDlg_MirrorTrackInfo = "Aktuellen Track spiegeln.";
	public static String mTrackDlg_SendTrackInfo = "Aktuellen Track versenden.";
	public static String mTrackDlg_NavigateToStartInfo = "Started ein extenes Strassennavi mit Zielpunkt zum Track";
	public static String mTrackDlg_StartTime = "Startzeit";
	public static String mTrackDlg_EndTime = "Endzeit";
	public static String mTrackDlg_Activity = "Aktivität ändern";
	public static String mTrackDlg_ActivityInfo = "Ändern der Sportart dieses Tracks";

	//OSMA -Routing
	public static String mTrackRecordStart = "Ein";
	public static String mTrackRecordStop  = "Beenden";
	public static String mTrackRecordAddSpurData = "Spur übernehmen";
	public static String mRoutingModeName_Car = "Auto";
	public static String mRoutingModeName_Bike = "Rad";
	public static String mRoutingModeName_Foot = "Wandern";	
	public static String mTrackDrawingSettings_UseRouting = "Mit Routing";
	
	public static String mTrackDrawingSettings_TrackAppendMode = "Nur Punkte am Ende anfügen";
	public static String mTrackDrawingSettings_AddNavPois = "Beim Routing Abbiegeinfos einfügen";

	public static String mTrackNameTextField_Automatic = "autom.";
	
	/**
	 * Three literals joined at compile time. Each part but the last ends with a space, so the
	 * words join into one sentence.
	 */
	public static String mTrackRoutingWarningMessage = "Achtung, die Option 'Mit Routing' funktioniert am besten unter Verwendung "
			+"der Karten 'Open Street Map' oder 'Open Cycle Map'. In Verbindung mit anderen Karten stimmt das Routing nicht immer "
			+"exakt.";

	public static String mTrackPane_GetRoute = "Route berechnen...";

	//Track Graph Diagramm
	public static String mGraphOptionAlt = "Höhendiagramm"; 
	public static String mGraphOptionSpeed = "Geschwindikeitsdiagramm"; 
	public static String mGraphOptionHeartRate = "Herzdiagramm"; 
	public static String mGraphOptionAltInfo = "Höhe (aktuelle von gesamt)";
	public static String mGraphOptionTimeInfo = "Zeit (aktuelle von gesamt)";
	public static String mGraphOptionDistInfo = "Distanz (aktuelle von gesamt)";

	// TrackServie TrackMonitor Adjust
	public static String mTrackPropMaxErrorDistance = "Max. Fehlerdistanz in Meter 0-50m = Aus";
	/**
	 * The help text explains why values below 50 metres turn the alarm off: small values would
	 * trigger too often because of GPS inaccuracy. The rule itself is applied outside this class.
	 */
	public static String mTrackPropMaxErrorDistanceInfo = "Wenn du dich weiter als diese Distanz (in Meter) vom aktuell geöffneten Track entfernst, ertönt ein Alarmsignal. Werte unter 50m werden nicht berücksichtig und schalten den Alarm ganz aus. Zur Erkärung: Zu kleine Werte würden durch die Ungenauigkeit des GPS zu sehr häufigem Auslösen des Alarms führen.";
	public static String mTrackPropMaxSpeed = "Max. Speed (m/s) für Trackaufzeichnung";
	/**
	 * Describes dropping points that exceed the set speed. The unit is metres per second, as
	 * stated in the label.
	 */
	public static String mTrackPropMaxSpeedInfo = "Trackpunkte die eine höhere Geschwindigkeit als angegeben werden bei der Aufzeichnung nicht berücksichtigt.";
	public static String mTrackProp_WaypointDistance = "Wegpunkt Markier-Distanz (Meter)";
	/**
	 * Each property has a label and a _Desc field. The two navigation-point distances cover the
	 * same decision in metres and in seconds.
	 */
	public static String mTrackProp_WaypointDistance_Desc = "Der nächste Wegpunkt der näher als diese eingestellte Entfernung ist, wird markiert und seine Bezeichnung in der Info-Zeile angezeigt";
	public static String mTrackProp_NavPointDistanceM = "Nav.Punkt Anzeige Distanz (Meter)";
	public static String mTrackProp_NavPointDistanceM_Desc = "Ab dieser Entfernung wird der Navigations-Punkt spätestens eingeblendet.";
	public static String mTrackProp_NavPointDistanceS = "Nav.Punkt Anzeige Distanz (Sekunden)";
	public static String mTrackProp_NavPointDistanceS_Desc = "Unter berücksichtigung der Geschwindikeit wird der Navigations-Punkt eingeblendet wenn du diesen in ca. dieser Zeit erreichen wirst.";

	// mTrackSelect Dialog
	public static String mTrackSelectDlg_Title = "Track auswählen";
	
	// apemapBase
	public static String mMapProp_HardwareRendering = "Hardwarebeschleunigung";
	/**
	 * A long help text describing hardware acceleration and its risk on some devices.
	 */
	public static String mMapProp_HardwareRendering_Desc = "Beim Rendern der Karte wird Hardwarebeschleunigung verwendet, das führt zu einer flüssigeren Kartendarstellung. Leider ist das auf einigen Geräten noch fehlerhaft implementiert und führt zu Abstürzen.";

	/**
	 * Four literals joined at compile time. Each later part starts with \n or \n\n, so the message
	 * shows as separate paragraphs.
	 */
	public static String mStorageGoneMessage = "Dein bisheriges Arbeitsverzeichnis ist nicht mehr verfügbar."
			+"\n\nMöglicherweise ist deine SD-Karte nicht aktiv."
			+"\n\nPüfe, ob deine SD-Karte korrekt eingebunden ist und starte evtl. dein Telefon neu."
			+"\nOder wähle ein neues Arbeitsverzeichnis.";

	public static String mStorageLegacyMessage = "Google hat die Speicherverwaltung standardisiert "
			+"Dein bisheriges Arbeitsverzeichnis ist ab der Android Version 12 nicht mehr verfügbar."
			+"\n\nDaher ist einen Migration Deiner ape@map Daten(Karten,Tracks) nötig."
			+"\n\nWenn dein Handy kein Update auf Android 12 erhält, ist Migration Deiner Daten nich nötig."
			+"\nOder wähle ein neues Arbeitsverzeichnis.";

	public static String mStorageChooseNew = "Neues Verzeichnis";

	/**
	 * The two parts are joined at compile time, and the text ends with \n, so anything appended
	 * starts on a new line.
	 */
	public static String mLocPermissionInfo = "Es ist zur Zeit keine Aufzeichnung möglich, wenn sich die App im Hintergrund befindet (das ist keine aktive Verwendung laut Google). "
												+"\nBitte daher die nötige Berechtigung 'Standort' in den App-Einstellungen auf 'Immer zulassen' ändern.\n";
	public static String mLocPermissionButton = "Jetzt Berechtigung ändern";
	
	// LicenceManager
	public static String mLicenceMgr_Title = "Lizenz";
	/**
	 * License manager messages. mLicenceMgr_ClearInfo quotes "ein" as the value that triggers
	 * deletion of all map licenses.
	 */
	public static String mLicenceMgr_Sent = "Lizenz wurde angefordert.";	
	public static String mLicenceMgr_Clear = "Lizenzen wurden gelöscht.";
	public static String mLicenceMgr_ClearInfo = "Wenn du diese Eigenschaft auf \"ein\" setzt werden alle Karten Lizenzen gelöscht und du kannst Sie von einem anderen Handy neu anfordern.";
	public static String mLicences = "Lizenzen";
	public static String mLicencesWhichActive = "Informationen welche Lizenzen aktiv sind und Eingabe von Lizenzen";
	public static String mLicenceActivate = "Lizenz eingeben";
	public static String mLicencesNoLicenseFound = "Keine Lizenzen gefunden.";
	
	// prop value errors
	public static String mPropVal_Integer_TooSmall = "Ungültiger Wert \"@\"! muss größer gleich \"@\" sein.";
	public static String mPropVal_Integer_TooBig = "Ungültiger Wert \"@\"! muss kleiner als \"@\" sein.";
	public static String mPropVal_Integer_Unkown = "Ungültiger Wert \"@\"! @";
	public static String mPropVal_Choice_Error = "Ungültiger Wert \"@\"!";

	// <OnyxBase>
	// KeyAssign Dialog
	public static String mKeyAssign_KeyAssign = "Befehle/Tasten";
	public static String mKeyAssign_Execute = "Befehl ausführen";
	public static String mKeyAssign_AssignKey = "Taste zuweisen";
	public static String mKeyAssign_RemoveKey = "Taste entfernen";
	public static String mKeyAssign_Info = "Information";
	public static String mKeyAssign_PressKey = "Bitte Taste Drücken";
	public static String mKeyAssign_Key = "Taste";
	/**
	 * The key names in capitals match the texts of mKeyAssign_Up to mKeyAssign_Fire below.
	 * Renaming one of those labels would leave this message naming the old word.
	 */
	public static String mKeyAssign_ForbiddenKey = "Die Tasten RAUF,RUNTER,LINKS,RECHTS und AUSWAHL können nicht mit anderen Funktionen belegt werden.\nBitte eine andere Taste wählen.";
	public static String mKeyAssign_Up = "Rauf";
	public static String mKeyAssign_Down = "Runter";
	public static String mKeyAssign_Left = "Links";
	public static String mKeyAssign_Right = "Rechts";
	public static String mKeyAssign_Fire = "Auswahl";
	/**
	 * The menu key labels carry their number in the text, like the quick-open commands.
	 */
	public static String mKeyAssign_Menue1 = "Menü1";
	public static String mKeyAssign_Menue2 = "Menü2";
	public static String mKeyAssign_KeyNo = "Keine Taste";
	
	// TrackStatistic
	public static String mTrackStatistic_TrackStatistic = "Track (aktuell geöffnet)";
	public static String mRecordingStatistic_RecordingStatistic = "Track (in Aufzeichnung)";
	public static String mTrackStatistic_Settings = "Einst.";
	public static String mTrackStatistic_TrackInfo = "Track Info";
	public static String mTrackStatistic_TrackDistance = "Track Distanz";
	public static String mTrackStatistic_Height = "Höhe";
	/**
	 * The unit is part of the label, so changing the unit of the shown value needs this text
	 * changed as well.
	 */
	public static String mTrackStatistic_HeightM = "Höhe(m):";
	public static String mTrackStatistic_Duration = "Dauer";
	public static String mTrackStatistic_DurationHours = "Dauer(h):";
	public static String mTrackStatistic_Length = "Länge:";
	public static String mTrackStatistic_Width = "Breite";
	public static String mTrackStatistic_Heightmeters = "Höhenm.";
	public static String mTrackStatistic_Speed = "Geschw.";
	public static String mTrackStatistic_Time = "Zeit";
	public static String mTrackStatistic_RecordingTrackLengthAlt = "Höhenm.";

	public static String mTrackStatistic_AltName = "Höhenver.";
	public static String mTrackStatistic_AltModel = "Höhenverlauf";
	public static String mTrackStatistic_Diagramm = "Diagramm";
	public static String mTrackRecording_RecordStart = "Start";
	public static String mTrackRecording_RecordPause = "Pause";
	public static String mTrackRecording_RecordResume = "Fortsetzen";
	public static String mTrackRecording_RecordStop = "Stop";
	/**
	 * A short form used on a compact button; the longer wording is mCmdAddPoint.
	 */
	public static String mTrackRecording_AddWaypoint  = "WP+";
	public static String mTrackRecording_AddTrackNameHint = "Track-Name eingeben";
	public static String mTrackRecording_WithFilter = "mit Filter";

	public static String mNavPoi_GroupTitle = "Navigation Info";
	public static String mNavTitle = "Navigationstyp";
	/**
	 * Each navigation type has a name and a _Desc. Both "Keine" fields hold the same word.
	 */
	public static String mNavNo = "Keine";
	public static String mNavNo_Desc = "Keine";
	public static String mNavTurnLeft = "Links abbiegen";
	public static String mNavTurnLeft_Desc = "Hinweis links abzubiegen";
	public static String mNavTurnRight = "Rechts abbiegen";
	public static String mNavTurnRight_Desc = "Hinweis rechts abzubiegen";
	/**
	 * The numbered turn types describe the first or second of two possible turns. The number is
	 * text only.
	 */
	public static String mNavTurnLeft1 = "1. Links abbiegen";
	public static String mNavTurnLeft1_Desc = "Links abbiegen die Erste von 2 Möglichkeiten.";
	public static String mNavTurnLeft2 = "2. Links abbiegen";
	public static String mNavTurnLeft2_Desc = "Links abbiegen die Zweite von 2 Möglichkeiten.";
	public static String mNavTurnRight1 = "1. Rechts abbiegen";
	public static String mNavTurnRight1_Desc = "Rechts abbiegen die Erste von 2 Möglichkeiten.";
	public static String mNavTurnRight2 = "2. Rechts abbiegen";
	public static String mNavTurnRight2_Desc = "Rechts abbiegen die Zweite von 2 Möglichkeiten.";
	public static String mNavTurnSlightLeft = "leicht links halten";
	public static String mNavTurnSlightLeft_Desc = "Hinweis leicht links zuhalten";
	public static String mNavTurnSlightRight = "leicht rechts halten";
	public static String mNavTurnSlightRight_Desc = "Hinweis leicht rechts zuhalten";
	public static String mNavTurnSharpLeft = "scharf links abbiegen";
	public static String mNavTurnSharpLeft_Desc = "Hinweis scharf links abzubiegen";
	public static String mNavTurnSharpRight = "scharf rechts abbiegen";
	public static String mNavTurnSharpRight_Desc = "Hinweis scharf rechts abzubiegen";
	public static String mNavQuickInsertList_Title = "Nav.Punkt einfügen";
	public static String mTrackStatistic_Prop_ShowTrackLength = "Track-Länge";
	public static String mTrackStatistic_Prop_ShowTrackHeight = "Track-Höhenmeter";
	public static String mTrackStatistic_Prop_ShowWeg = "Weg/Höhenmeter";
	public static String mTrackStatistic_Prop_ShowSpeed = "Geschwindigkeit";
	public static String mTrackStatistic_Prop_ShowTime = "Zeit";		
	/**
	 * Labels for track drawing, from placing the first point to editing or deleting one.
	 */
	public static String mTrackDraw_StartPoint = "Ersten Punkt zeichnen";
	public static String mTrackDraw_NextPoint = "Nächsten Punkt zeichnen/löschen";
	public static String mTrackDraw_ClearPoint = "Punkt löschen";
	public static String mTrackDraw_EditPoint = "Punkt editieren/löschen";
	/**
	 * Three fitness levels from most to least sporty. They are separate fields, so any list order
	 * is set where they are gathered.
	 */
	public static String mFitnessSehrSportlich = "Sehr Sportlich";
	public static String mFitnessSportlich = "Sportlich";
	public static String mFitnessUnsportlich = "Unsportlich";
	
	// Tour Service
	public static String mSearchLastGPSPosition = "Letzte Position (GPS)";
	public static String mSearchLastScrollPosition = "Letzte Position (vor GPS)";
	public static String mTourenServiceActivate = "Tourenservice-Aktivierung";
	/**
	 * Explains that a greyed-out tour shows no track without activation. The two choices follow as
	 * separate fields.
	 */
	public static String mTourenServiceActivateHint = "Sie haben eine ausgegraute Tour geladen, für diese wird ohne Aktivierung des Tourenservice der Track auf der Karte nicht angezeigt.";
	public static String mTourenServiceWOActivation = "ohne Aktivierung(und ohne Track)";
	public static String mTourenServiceWActivation = "mit Aktivierung";
	public static String mTourenServiceActivation = "Touren-Aktivierung für Trackansicht";
	//Tourendaten
	public static String mPositionShort = "Pos.";
	public static String mPositionInfos = "Positionsinfos:";
	public static String mFlag = "Flag";
	public static String mSatellites = "Satelliten";
	public static String mPraezision = "Präzision";
	
	// HelpDialog
	public static String mHelpSendVoting = "Bewertung";
	public static String mHelpSendVotingDetail = "Gefällt Dir ape@map, wir freuen uns über Deine Bewertung";
	public static String mHelpDoku = "Dokumentation & Funktionen";
	public static String mHelpDokuDetail = "Die Dokumentation steht online zu Verfügung";
	public static String mHelpSendError = "Fehlerdatei senden";
	public static String mHelpSendErrorDetail = "Wenn's Probleme gibt, dann sende uns diese Info mit einer kurzen Beschreibung";
	public static String mHelpUSBConnect = "PC Verbindung über USB";
	public static String mHelpUSBConnectDetail = "Verbinden Sie ihr Mobile via USB Kabel mit dem PC. Stellen Sie gegebenenfalls auf MTP Verbindung um. Mehr Infos finden unter Dokumentation & Funktionen.";	
	public static String mHelpOfflineMaps = "Download von offline Karten und Vektorkarten";
	/**
	 * Two literals joined at compile time. The first ends with \n, so the download note appears on
	 * its own line.
	 */
	public static String mHelpOfflineMapsDetail = 
			"Offline Karten und Vektorkarten Downloads finden Sie im Festplattensymbol unter 'Karten speichern:Gesamt'.\n"
					+"Der Download großer Karten (über 1GB) kann über mehrere Stunden dauern, abgebrochene Downloads können später fortgesetzt werden.";	
	public static String mHelpAbout = "Über ape@map";
	public static String mHelpVersionInfo = "Versionsinfos";
	public static String mHelpFTPConnect = "PC Verbindung über FTP";

	public static String mHelpFTPConnectDetailAndroid = "Zum Übertragen von Daten über das Netzwerk (WLAN, Tethering).";
	public static String mHelpFTPConnectDetailApple = "Zum Übertragen von Daten über das Netzwerk (WLAN, Persönlicher Hotspot).";

	/**
	 * Ends with a colon, so the connection details are shown after it. mHelpFTPConnectHint starts
	 * with \n, so when it is appended it begins on a new line.
	 */
	public static String mHelpFTPConnectDetail = "Der Datenabgleich funktioniert nur, wenn dein PC und dein Handy über ein Wlan miteinander verbunden sind.\nDu kannst nun auf dein Handy über FTP unter folgender Adresse zugreifen:";
	public static String mHelpFTPConnectHint = "\nHinweis: Die Applikation muss im Vordergrund bleiben, sonst trennt das Telefon die Verbindung. (Automat. Bildschirm Abschalten ist daher deaktiviert)";
	public static String mHelpFTPStartServer = "Starte Server...";
	public static String mHelpFTPNoNetwork = "Kein gültiges Netzwerk";
	public static String mHelpFTPNoNetworkDetail = "Es wurde kein gültiges Netzwerk gefunden, wahrscheinlich ist dein Telefon nicht mit einem WLan verbunden.";
	
	// Einstellungen
	public static String mMapKey = "Eingabe für Onlineschlüssel";
	/**
	 * A long help text for the map key property.
	 */
	public static String mMapKeyDetail = "Manche Online Karten benötigen zur richigen Darstellung einen eigen Kartenschlüssel den man mittels Benutzer Registrierung bei den jeweiligen Kartenanbieter bekommen kann.";	
	
	public static String mIncompleteDownloadsTitle = "Unvollständige Downloads";
	public static String mIncompleteDownloadsDetail = "Sucht nach unvollständigen Downloads";
	public static String mIncompleteDownloadsNoFound = "Keine unvollständigen Downloads gefunden";

	public static String mWaypoints = "Wegpunkte";
	public static String mWaypointsNone = "Keine Wegpunkte";
	public static String mWaypointsInfo = "Anzeigen der Wegpunktliste";
	
	public static String mWaypoints_SearchMode = "Suchumkreis";
	public static String mWaypoints_SearchMode_Description = "Suchumkreis für Wegpunkte (aus dem globalen Wegpunkt Speicher). Bei \"nur vom Track\" werden keine Punkte des globalen Wegpunktspeichers abgefragt. Bei großen Umkreisen kann dieser Wert die Performance negativ beeinflussen.";
	/**
	 * Five search radii: index 0 off, index 1 only points from the track, and indices 2 to 4 are
	 * 10, 20 and 50 km.
	 */
	public static String[] mWaypoints_SearchMode_Values = {"Aus","Nur vom Track","10km","20km","50km"};

	public static String mWaypoints_AutoPopupMode = "automatisch  öffnen";
	public static String mWaypoints_AutoPopupMode_Description = "Legt fest, ob Wegpunkte automatisch geöffnet werden sollen (siehe \"automatisch öffnen Distanz\")";
	/**
	 * Three modes: off, navigation points only, always.
	 */
	public static String[] mWaypoints_AutoPopupMode_Values = {"Aus","Navi-Punkte","Immer"};

	public static String mWaypoints_AutoPopupDistanz = "automatisch  öffnen: Distanz";
	public static String mWaypoints_AutoPopupDistanz_Description = "Legt die Distanz fest, innerhalb der Wegpunkte automatisch geöffnet werden.";
	/**
	 * Five distances in rising order. The unit changes from m to km at the last entry, so the
	 * strings can't be compared as plain numbers.
	 */
	public static String[] mWaypoints_AutoPopupDistanz_Values = {"10m","50m","100m","500m","1km"};

	public static String mWaypoints_AutoCloseMode = "automatisch  schließen";
	public static String mWaypoints_AutoCloseMode_Description = "Legt fest wann Wegpunkte, die durch \"automatisch öffnen\" geöffnet wurden, wieder geschlossen werden";
	/**
	 * Five close delays: index 0 off, then 5, 10, 30 and 60 seconds in rising order.
	 */
	public static String[] mWaypoints_AutoCloseMode_Values = {"Aus","5s","10s","30s","60s"};

	public static String mWmList_Options = "Optionen";	
	public static String mZoomLoad_InfoText = "Alle Zoomstufen für die geöffnente Tour offline speichern?";
	/**
	 * The text names the 'Ok' button by its caption, which matches mOk.
	 */
	public static String mLoadNetMap = "Es liegen noch keine Netzkarten am Handy vor welche für den Tourenservice notwendig sind. Mit der Option 'Ok' werden diese jetzt ONLINE geladen.";
	public static String mOlineOfflineMap = "Hinweis: bei der Option 'Ohne Netz' können nur bereits vorgeladene Touren offline verwendet werden.";
	public static String mMultiPOIs = "Mehrere Orte gefunden, bitte einen auswählen";
	public static String mDelMap = "Die aktuell verwendete Karte kann nicht gelöscht werden!";
	public static String mMapBadDisplaySize = "Die aktuelle Karte unterstützt nicht die Displayabmessungen!";
	
	public static String mSecLicActivation = "Für die Lizenz-Aktivierung wird eine sichere und verschlüsselte Verbindung aufgebaut.";
	public static String mLicenseProvider_Canceled = "Abgebrochen!";

	public static String mAutoTrackName = "Auto Trackname...";
	/**
	 * Where a message starts with a four-digit number, that number equals the suffix of its field
	 * name, so a message seen on screen can be traced back to the field. The numbers are not
	 * contiguous: for example there is no mError_0021. The texts are a mix of German and English,
	 * and several carry @ slots.
	 */
	public static String mError_0001 = "0001 registerComponent(\"@\") failed, already registered!";
	public static String mError_0002 = "0002 Öffnen der Karte \"@\" fehlgeschlagen!";
	public static String mError_0003 = "0003 ape@map NavBrowser konnte nicht erzeugt werden!";
	public static String mError_0004 ="0004 ape@map Start fehlgeschlagen!";
	public static String mError_0005 ="0005 Save NMS failed!";
	public static String mError_0006 = "0006 Open MapManagementDialog failed!";
	public static String mError_0007 = "0007 Open GpsManagementDialog failed!";
	public static String mError_0008 = "0008 Open TrackManagementDialog failed!";
	public static String mError_0009 = "0009 Open NmsManagementDialog failed!";
	public static String mError_0010 = "0010 Open PropertiesDialog failed!";
	public static String mError_0011 = "0011 Open AboutDialog failed!";
	public static String mError_0012 = "0012 NavBrowserApplication.getDirectory(\"@\") Unkown directory!";
	/**
	 * One @ slot at the end for the timeout value. For example, 30000 would read "0013 Device
	 * search timeout, timeoutvalue: 30000".
	 */
	public static String mError_0013 = "0013 Device search timeout, timeoutvalue: @";
	public static String mError_0014 = "0014 Failed to get FriendlyName";
	public static String mError_0015 = "0015 createReader() - no service found!";
	public static String mError_0016 = "0016 Service search timeout, timeoutvalue: @";
	public static String mError_0017 = "0017 Verbinden mit GPS fehlgeschlagen!";
	public static String mError_0018 = "0018 Connect to GPS emulator failed!";
	public static String mError_0019 = "0019 Trennen vom GPS Gerät fehlgeschlagen!";
	public static String mError_0020 = "0020 Suche nach GPS Geräten fehlgeschlagen!";
	public static String mError_0022 = "0022 Property \"@\" expects a String as argument!";
	public static String mError_0023 = "0023 Property \"@\" not found!";
	public static String mError_0024 = "0024 createReader - No reader found.";
	/**
	 * The @ slot follows "failed!" and a space, so any added detail comes after the sentence.
	 */
	public static String mError_0025 = "0025 GpsReceiver creation propertie(s) failed! @";
	public static String mError_0026 = "0026 Schon verbunden!";
	public static String mError_0027 = "0027 createProtocolHandler() - not implemented";
	public static String mError_0028 = "0028 Thread was already started!";
	
	/**
	 * Two literals joined at compile time. The @ slot for the number of attempts ends the first
	 * line, and \n\n separates it from the advice.
	 */
	public static String mError_0029 = "0029 Verbinden mit dem GPS fehlgeschlagen! Versuche: @\n\n"
										+ "Bitte schalten Sie ihr Mobiltelefon aus und wieder ein und starten dann ape@map erneut.";
	
	/**
	 * Two @ slots, the index and then the maximum. For example, 7 and 5 filled left to right read
	 * "… index out of bounds! 7 max: 5".
	 */
	public static String mError_0030 = "0030 CoordinateDialog::addEntry() index out of bounds! @ max: @";
	public static String mError_0031 = "0031 Ungültige Breite: @";
	public static String mError_0032 = "0032 Ungültige Länge: @";
	public static String mError_0033 = "0033 Add point failed!";
	public static String mError_0034 = "0034 Delete file failed!";
	public static String mError_0035 = "0035 Creating directory failed!";
	public static String mError_0036 = "0036 Copy/Cut failed!";
	public static String mError_0037 = "0037 This operation is currently not supported for directories!";
	public static String mError_0038 = "0038 Paste failed!";
	public static String mError_0039 = "0039 Rename failed!";
	public static String mError_0040 = "0040 \"@\" is not a directory!";
	public static String mError_0041 = "0041 \"@\" does not exist!";
	public static String mError_0042 = "0042 Opening directory \"@\" failed!";
	/**
	 * The method name is quoted with escaped quotes. The show and hide variants differ only in
	 * their first word and code.
	 */
	public static String mError_0043 = "0043 show - display == null, did you forget to call \"GuiMaster.setDisplay(...)\"?";
	public static String mError_0044 = "0044 hide - display == null, did you forget to call \"GuiMaster.setDisplay(...)\"?";
	public static String mError_0045 = "0045 Failed to create PropertyViewerMe!";
	public static String mError_0046 = "0046 Removing property @ failed!";
	public static String mError_0047 = "0047 Edit Property \"@\" failed!";
	/**
	 * Three @ slots: property name, value, then error after \n. For example, "zoom", "99" and "too
	 * big" give two lines ending in failed! and "Error: too big".
	 */
	public static String mError_0048 = "0048 Setting property \"@\" to value \"@\" failed!\nError: @";
	public static String mError_0050 = "0050 Directory already exists: \"@\"";
	public static String mError_0052 = "0052 Invalid latitude: @";
	public static String mError_0053 = "0053 Invalid longitude: @";
	public static String mError_0054 = "0054 Calibration failed (RS Write Error)";
	public static String mError_0055 = "0055 set map Anchor failed!";
	public static String mError_0056 = "0056 InfoPane - Creating properties failed!";
	/**
	 * Holds the same text as mError_0055 and mError_0072. Only the leading code tells the three
	 * apart on screen.
	 */
	public static String mError_0057 = "0057 set map Anchor failed!";
	public static String mError_0058 = "0058 MapAtlas.reload() - Root must be a diretory!";
	public static String mError_0059 = "0059 setAnchor failed!";
	public static String mError_0060	="0060 Set Location falied";
	public static String mError_0061 = "0061 Map paint failed!";
	public static String mError_0062 = "0062 reload() - requires a valid mMapPath!";
	public static String mError_0063 = "0063 Write MapDescriptor to RS failed";
	public static String mError_0064 = "0064 No valid MapDescriptor id";
	public static String mError_0065 = "0065 Load MapDescriptor from RS failed";
	public static String mError_0066 = "0066 Reload failed!";
	public static String mError_0067 = "0067 Filename \"@\" isn't parseable for tiled image - ";
	public static String mError_0068 = "0068 No tiled images found";
	public static String mError_0069 = "0069 Path doesn't exist";
	public static String mError_0070 = "0070 Tiledimage \"@\" dosen't exist.";
	public static String mError_0071 = "0071 loadImage failed!";
	public static String mError_0072	="0072 set map Anchor failed!";
	public static String mError_0073 = "0073 NMS Unbekannter MimeType: \"@\"";
	public static String mError_0074 = "0074 NMS Sender isn't initialized";
	public static String mError_0075	="0075 Lade NMS store @";
	public static String mError_0076	="0076 Speicher NMS @";
	public static String mError_0077 = "0077 Konnte NMS store nicht öffnen";
	public static String mError_0078 = "0078 Positionieren fehlgeschlagen!";
	public static String mError_0079 = "0079 NMS Send Error";
	public static String mError_0080 = "0080 NMS Save Error";
	public static String mError_0081 = "0081 readGpsInformation() - mReader==null";
	public static String mError_0082 = "0082 readGpsInformation - too many invalid sentences! @";
	public static String mError_0083 = "0083 Invalid hhmmss string: \"@\"";
	public static String mError_0084 = "0084 Invalid direction character: '@'";
	public static String mError_0087 = "0087 Track.save() - track name == null!";
	public static String mError_0092 = "0092 Start track failed!";
	public static String mError_0093 = "0093 Stop track failed!";
	public static String mError_0094 = "0094 Open track failed!";
	public static String mError_0095 = "0095 Track is empty!";
	/**
	 * Same text as mError_0094 apart from the code, so the code is the only way to tell which one
	 * was shown.
	 */
	public static String mError_0096 = "0096 Open track failed!";
	public static String mError_0097 = "0097 Creating track select dialog failed!";
	public static String mError_0098 = "0098 Add point failed!";
	public static String mError_0099 = "0099 Open PropertiesDialog failed!";
	public static String mError_0100 = "0100 Track - Creating properties failed! ";
	public static String mError_0104 = "0104 Could not create application directory!";
	public static String mError_0105 = "0105 Could not open filesystem root @";
	public static String mError_0106 = "0106 Root is not a directory? @";
	public static String mError_0107 = "0107 (2)Could not open filesystem root @";
	public static String mError_0108 = "0108 createDirectory(@) a file with the same name already exists!";
	public static String mError_0109 = "0109 Bild kann nicht geladen werden (zu wenig Arbeitsspeicher)";
	public static String mError_0110 = "0110 Image dosen't exist.";
	public static String mError_0111 = "0111 Inputstream must not be null!";
	public static String mError_0112 = "0112 load(FileConnection) - fc==null";
	public static String mError_0113 = "0113 Mapdescriptor(\"@\") does not exist anymore, Please reload.";
	public static String mError_0114 = "0114 Mapdescriptor(\"@\") Could not open InputStream!";
	/**
	 * Ends with a space after the quoted map name, so further detail joined after it is separated
	 * by one space.
	 */
	public static String mError_0115 = "0115 Mapdescriptor(\"@\") ";
	public static String mError_0116 = "0116 load(file_name) - file_name==null!";
	public static String mError_0117 = "0117 Karte wurde für ein anderes Telefon erzeugt!";
	public static String mError_0118 = "0118 ContentKey konnte nicht erzeugt werden!";
	/**
	 * The \n puts the instruction to turn on Bluetooth and restart on its own line.
	 */
	public static String mError_0119 = "0119 ape@map benötigt beim ersten Start eingeschaltenes Bluetooth.\nBitte schalte Bluetooth ein und starte dann erneut.";
	public static String mError_0120 = "0120 ??";
	public static String mError_0121 = "0121 This operation is on an existing Track not possible!";
	public static String mError_0122 = "0122 Dein Telefon unterstützt nicht alle erofderlichen Java APIs!\nJSR75,JSR82,JSR120(205), tut uns leid.";
	public static String mError_0123 = "0123 Bitte Programmrechte vor dem Start setzen!\n Hinweise dazu findest Du unter www.company.example/rights.shtml \n\nProgramm beenden?";
	public static String mError_0124 = "0124 Karte zu groß!\nNicht kommerzielle Version ist beschränkt auf Karten der Größe @x@.";
	public static String mError_0125 = "0125 Deine Lizenz für ape@map ist abgelaufen, bitte hole dir eine neue version von www.company.example!";
	public static String mError_0128 = "0128 Öffnen der Karte \"@\" aus Atlas fehlgeschlagen!";
	public static String mError_0129 = "0129 Kein verfügbarer NMS Server!\nBitte unter \"Einstellungen\" => \"Kommunikation\" => \"NMS verwenden\" auf \"ein\" setzen!";
	public static String mError_0130 = "0130 Erzeugen des LicenseManager fehlgeschlagen!";
	public static String mError_0131 = "0131";
	/**
	 * Three literals joined at compile time with two @ slots, the name in quotes and a number
	 * after "Nr.". For example, "Karte A" and 12 read: Du hast noch keine Lizenz für "Karte A"
	 * (Nr.12)!.
	 */
	public static String mError_0132 = "0132 Du hast noch keine Lizenz für \"@\" (Nr.@)!\n\n"+
										"Um eine Lizenz zu erhalten musst du eine Lizenz anfordern (via SMS).\n"+
										"Lizenz jetzt anfordern?";
	public static String mError_0133 = "0133 Du hast noch keine Lizenz für \"@\"!\n\n"+
										"Diese (freie) ape@map Version unterstützt keine  Lizenzen. Bitte besuche doch www.company.example und erfahre mehr.";
	public static String mError_0134 = "0134 Du hast noch keine Lizenz. Bitte öffne zuerst die dazugehörige Karte um eine Lizenz zu beantragen!";
	public static String mError_0135 = "0135 Senden der Lizenz Anforderung fehlgeschlagen!";
	public static String mError_0136 = "0136 Keine Lizenz gefunden!";
	public static String mError_0137 = "0137 Lizenzen Freigabe fehlgeschlagen.\nBitte wende dich an support@company.example";
	public static String mError_0138 = "0138 Lizenzen Freigabe fehlgeschlagen.\nMax Anzahl erreicht.\nBitte wende dich an support@company.example";
	public static String mError_0139 = "0139 Lizenz erfolgreich freigegeben.\nSie können die Lizenz nun von einem anderen Telefon anfordern!";
	public static String mError_0140 = "0140 Start Gruppen Kontrolle fehlgeschlagen!";
	/**
	 * Three lines joined with \n. The last line quotes the answers the user should give.
	 */
	public static String mError_0141 = "0141 Du startest ape@map nun zum ersten Mal.\n"+
										"Im Folgenden wirst du von deinem Telefon gefragt, ob du verschieden Zugriffe erlauben willst.\n"+
										"Bitte immer mit \"Ja\" bzw. \"Ja immer\" antworten.";

	public static String mError_0142 = "0142 Profil laden fehlgeschlagen!";
	public static String mError_0143 = "0143 Profil speichern fehlgeschlagen!";
	public static String mError_0144 = "0144 Senden an Heli fehlgeschlagen!";
	public static String mError_0145 = "0145 Nur die Position von eingegangenen Nachrichten kann an den Heli gesandt werden!";
	public static String mError_0146 = "0146 Keine Heli TelefonNr zum Versenden vorhanden!";
	public static String mError_0147 = "0147 Lizenz freigeben fehlgeschlagen!";
	public static String mError_0148 = "0148 Keine Lizenzen vorhanden!";
	public static String mError_0149 = "0149 Track Dokument öffnen fehlgeschlagen!";
	public static String mError_0150 = "0150 Öffnen des Waypoint Dokuments fehlgeschlagen!";
	public static String mError_0151 = "0151 Ungültige UTM Coordinate!";
	public static String mError_0152 = "0152 Kein Wert eingegeben!";
	/**
	 * The coordinate-format messages state formats and minimum lengths, for example at least 5
	 * characters for "DD:MM:SS" with 471214 as sample input. These numbers are text only; the
	 * checks that report them are not in this class.
	 */
	public static String mError_0153 = "0153 \"Im Koordinaten-Format \"DD:MM:SS\" kannst du kein Dezimaltrennzeichen verwenden, bitte verwende das Format \"DD:MM:SS.SSS\"";
	public static String mError_0154 = "0154 \"Im Koordinaten-Format \"DD:MM:SS.SSS\" bitte für die Sekunden ein Dezimaltrennzeichen eingegeben.";
	public static String mError_0155 = "0155 \"Eine Koordinate im Koordinaten-Format \"DD:MM:SS\" muss mindestens 5 Zeichen lang sein. z.B.: 471214";
	public static String mError_0156 = "0156 \"Im Koordinaten-Format \"DD:MM.MMMMM\" bitte für die Sekunden ein Dezimaltrennzeichen eingegeben. z.B.: 4712.14";
	public static String mError_0157 = "0157 \"Eine Koordinate im Koordinaten-Format \"DD:MM.MMMMM\" muss mindestens 5 Zeichen lang sein. z.B.: 4712.14";
	public static String mError_0158 = "0158 \"Eine Koordinate im Koordinaten-Format \"DD:MM:SS.SSSS\" muss mindestens 7 Zeichen lang sein. z.B.: 471214.0";
	public static String mError_0159 = "0159 Online Suche nach Touren fehlgeschlagen. Bitte prüfe deine Netzverwbindung(z.B. kein APN aktiv?).";
	public static String mError_0160 = "0160 Lokale Suche nach Touren fehlgeschlagen. Eventuell ist deine Speicherkarte nicht verfügbar. (Handy darf nicht mit PC verbunden sein)";
	public static String mError_0161 = 			"Herunterladen der Daten abgebrochen.";	
	public static String mError_0162 = "0162 Entweder ein Fehler mit deiner Netzwerkverbindung, oder nicht genügend Speicherplatz auf der Speicherkarte verfügbar.";
	/**
	 * Two literals joined at compile time, with \n between the explanation and the availability
	 * note.
	 */
	public static String mError_0163 = "0163 Keine Passende Karte gefunden. Du arbeitest mit einer Vorabversion des Tourenservice. In dieser sind nur Karten von Österreich und der Bodenseeregion integriert.\n" +
										"Ab 09/2010 wird die finale Version verfügbar sein.";
	public static String mError_0164 = "0164 Fehler beim Lizenz beziehen!";
	/**
	 * Ends with an opening escaped quote, so it reads as complete only once a name and the closing
	 * quote are appended after it.
	 */
	public static String mError_0165 = "0165 Beim Ausführen von  \"";
	public static String mError_0166 	="0166 Bitte stelle sicher, dass \"Einstellungen=>Kommunikation=>NMS verwenden\" auf  \"ein\" gesetzt ist, und dass die Programmrechte korrekt gesetzt sind.";
	public static String mError_0167 = "0167 Fehlerhafte Eingabe!";
	/**
	 * One @ slot in escaped quotes for the name of the field that needs a value.
	 */
	public static String mError_0168 = "0168 Bitte wähle für \"@\" einen Wert aus!";
	public static String mError_0169 = "0169 Es ist keine Netzwerkverbindung vorhanden. Das Routing benötigt eine Internetverbindung!";
	public static String mError_0170 = "0170 Fehler beim Ändern des Tracknamens!";	
	/**
	 * Three parts joined at compile time. The first two end with a space and \n\n respectively, so
	 * the last sentence stands as its own paragraph.
	 */
	public static String mError_0171 = "0171 Für das automatische Bestimmen des Tracknamens wird aus deiner aktuellen Position auf der Karte eine Adresse ermittelt. "+
									   "Dazu wird ein Online-Service genutzt, daher ist diese Funktion nur verfügbar, wenn eine Internetverbindung vorhanden ist.\n\n"+
									   "Du hast zur Zeit keine Internetverbindung.";	
	public static String mError_0172 = "0172 Für das automatische Bestimmen des Tracknamens wird aus deiner aktuellen Position auf der Karte eine Adresse ermittelt. "+
									   "Es konnte keine aktuelle Position ermittelt werden, hast du eine Karte geöffnet?";	
	/**
	 * Quotes the routing option by a wording close to the mTrackDrawingSettings_TrackAppendMode
	 * label.
	 */
	public static String mError_0173 = "0173 Routing ist nur möglich mit \"Nur Punkte am Ende einfügen\" Routing wurde deaktiviert.";
	public static String mError_0174 = "0174 Keine weiteren \"Rückgängig\" Schritte verfügbar.";
	public static String mError_0175 = "0175 Fehler beim Verwenden des automatisch generierten Tracknamens.";
	public static String mError_0176 = "0176 Suchefehler (Ortsdaten können nicht gelesen werden)";
	public static String mError_0177 = "0177 Operation fehlgeschlagen!";
	public static String mError_0178 = "0178 Es versuchen gerade zu viele Benutzer Karten-Dateien herunterzuladen, bitte probiere es etwas später noch einmal.";
	public static String mError_0179 = "0179 Beim Download ist ein Fehler aufgetreten. Bitte probiere es noch einmal, wenn der Fehler bestehen bleibt, wende dich bitte an support@company.example. Fehler: ";
	public static String mError_0180 = "0180 Ungültige Koordinate!";
	public static String mError_0181 = "0181 Bitte vor dem Öffnen eines Tracks den Edit Modus beenden.";
	public static String mError_0182 = "0182 Wegpunkt kann nicht gelöscht werden, da er von einer vordefinierten Quelle stammt (online oder vorgeladene Wegpunktdatei)";
	public static String mError_0183 = "0183 Wegpunkt kann nicht gelöscht werden, da er Teil eines Tracks ist, bitte editiere den Track und lösche den Punkt dann.";
	public static String mError_0184 = "0184 Kein Favoriten Ordner ausgewählt.";

	/**
	 * One @ slot in escaped quotes for the command name.
	 */
	public static String mError_0185 = "0185 Ausführen des Befehls \"@\" fehlgeschlagen.";
	
	/**
	 * Five lines joined with \n: an explanation, an intro line and three steps that start with "-
	 * ". It quotes 'als Schnell-Befehl', the text of mCmdAsOpenMapShortcut, so renaming that label
	 * would leave the instructions out of step.
	 */
	public static String mError_0186 = "Dem Karten Schnell-Befehl ist noch keine Karte zugeordnet.\n"+
									"Um eine Karte einem Schnell öffnen Befehl zu zuordnen:\n"+
									"- Karten liste öffnen\n"+
									"- Für die gewünschte Karte die Optionen öffnen (rechts neben der Karte)\n"+
									"- 'als Schnell-Befehl' wählen.";

	//Statistik
	public static String mID ="3335333136343035333432333831373335333136";
	public static String mOverlayHeader = "Statistik";
	public static String mPropertyHeader = "Statistik-Werte";
	public static String mValueHeader = "Statistik Werte";
	public static String mSettingHeader = "Statistik Einstellung";
	public static String mStatisticManagement = "Statistik Verwaltung";
	/**
	 * The unit "( s )" is part of the label. The help text below describes what the value
	 * controls.
	 */
	public static String mPropertyPageSliding = "Seitenwechselgeschwindigkeit ( s )";
	public static String mPropertyPageSlidingInfo = "Dieser Wert lägt die Schnelligkeit der Seitenwechsel für die Statistikwerte in der Cockpitansicht fest.";
	
	/**
	 * The weight, height and age help texts say each value is needed for the calorie calculation.
	 * That calculation is not in this class.
	 */
	public static String mPropertyWeight = "Körpergewicht ( kg )";
	public static String mPropertyWeightInfo = "Dieser Wert beinhaltet das Körpergewicht des Benutzers. Er wird für die Berechnung für die verbrauchten Kalorien benötigt.";
	
	public static String mPropertySize = "Körpergröße ( cm )";
	public static String mPropertySizeInfo = "Dieser Wert beinhaltet die Körpergröße des Benutzers. Sie wird für die Berechnung für die verbrauchten Kalorien benötigt.";
	
	public static String mPropertyAge = "Alter ( J )";
	public static String mPropertyAgeInfo = "Dieser Wert beinhaltet das Alter des Benutzers. Er wird für die Berechnung für die verbrauchten Kalorien benötigt.";
	
	public static String mPropertyActivateSwap = "Aktivierung von auto. Seitenwechsel";
	public static String mPropertyActivateSwapInfo = "Mit dieser Option kannst du den automatischen Wechsel der Statistikwerte aktvieren bzw. deaktivieren.";
	
	public static String mPropertySex = "Geschlecht";
	public static String mPropertySexInfo = "Dieser Wert beinhaltet das Geschlecht eines Benutzers.";
	
	/**
	 * mPropertyGender and mPropertySex hold the same label text; their help texts differ by one
	 * letter. The two answer choices follow as separate fields.
	 */
	public static String mPropertyGender = "Geschlecht";
	public static String mPropertyGenderInfo = "Dieser Wer beinhaltet das Geschlecht eines Benutzers.";
	public static String mPropertySex_Man = "Mann";
	public static String mPropertySex_Woman = "Frau";
	
	public static String mPropertyMovement = "Aktivität";
	public static String mPropertyMovementInfo = "Dieser Wert beinhaltet die möglichen Sportarten";
	
	/**
	 * Same texts as mPropertyMovement and its info, kept in separate fields.
	 */
	public static String mPropertySportType = "Aktivität";
	public static String mPropertySportTypeInfo = "Dieser Wert beinhaltet die möglichen Sportarten";
	
	public static String mPropertyFitness = "Fitness";
	public static String mPropertyFitnessInfo = "Dieser Wert beinhaltet dein Fitness Level";
	
	/**
	 * Calorie units: the label and help, then the options, each in its own field. Every option
	 * other than the first names a food or drink with its portion size in the text.
	 */
	public static String mCalorieEinheit = "Einheit";
	public static String mCalorieEinheitInfo = "Gibt an in Welcher Einheit gerechnet werden soll";
	public static String mCalorieEinheitKCAL = "KCal";
	public static String mCalorieEinheitBier = "Bier 0,5l";
	public static String mCalorieEinheitApfelsaft = "Apfelsaft 0,5l";
	public static String mCalorieEinheitSchnitzel = "Wiener Schnitzel 150g";
	public static String mCalorieEinheitFrankfurter = "Frankfurter Würstchen (Paar)";
	
	public static String mAlertBoxReset ="Statistikwerte zurücksetzen";
	public static String mAlertBoxResetSu ="Wollen sie wirklich die aktuellen Statistikwerte zurücksetzen?";
	
	/**
	 * These four hold identifier-like values equal to their field names without the leading "m",
	 * not German text. Keep them unchanged when translating the table.
	 */
	public static String mIconProperty ="IconProperty";
	public static String mIconReset ="IconReset";
	public static String mIconSetting ="IconSetting";
	public static String mIconValues ="IconValues";
	
	// Cockpit
	public static String mUserAccount = "Mein Konto";
	/**
	 * Account labels. The two feedback texts each have one @ slot in single quotes for the e-mail
	 * address.
	 */
	public static String mUserAccountDetails = "Anmeldung und Datensychronisation";
	public static String mUserEmail = "Email";
	public static String mUserPassword = "Passwort";
	public static String mUserNext = "Weiter";
	public static String mUserSignIn = "Anmelden";
	public static String mUserNewPassword = "Neues Passwort";
	public static String mUserTakeEmail = "Email deines Telefons eintragen";
	public static String mUserCreateAccount = "Konto erstellen";
	public static String mUserCreateAccountFeedback = "Dein Konto wurde angelegt und dein Passwort an deine Email '@' geschickt.";
	public static String mUserChangePassword = "Passwort ändern";
	public static String mUserChangePasswordFeedback = "Passwort geändert.";
	public static String mUserForgotPassword = "Passwort vergessen?";
	public static String mUserShowPassword = "Passwort anzeigen";
	public static String mUserForgotPasswordFeedback = "Ein neues passwort wurde an deine Email '@' geschickt.";
	public static String mUserSignOff = "Abmelden";
	
	/**
	 * The two missing-input messages match the email and password labels above.
	 */
	public static String mUserEmailMissing = "Bitte Email eintragen!";
	public static String mUserPasswordMissing = "Bitte Passwort eintragen!";
	
	public static String mUserSyncTracks = "Tracks synchronisieren";
	public static String mUserSyncExtended = "Erweitert";
	public static String mUserSyncProtocol = "Detaillierte Protokollierung";
	
	/**
	 * Each statistic value has a _Name with its unit in parentheses and a _Desc. The unit in the
	 * name is only text, so changing the unit of the shown number needs this label changed as
	 * well.
	 */
	public static String mValueCurSpeed_Name = "Geschw. (km/h)";
	public static String mValueCurSpeed_Desc = "Dieser Wert zeigt die aktuelle Geschwindigkeit eines Benutzers an.";
	
	public static String mValueMaxSpeed_Name = "Max.Geschw. (km/h)";
	public static String mValueMaxSpeed_Desc = "Dieser Wert zeigt die max. Geschwindigkeit eines Benutzers an.";

	public static String mValueMinSpeed_Name = "Min.Geschw. (km/h)";
	public static String mValueMinSpeed_Desc = "Dieser Wert zeigt die min. Geschwindigkeit eines Benutzers an.";
	
	public static String mValueAvgSpeed_Name = "Durch. Geschw. (km/h)";
	public static String mValueAvgSpeed_Desc = "Dieser Wert zeigt die Durchschnittsgeschwindigkeit eines Benutzers an.";
	
	public static String mValueCurHeartRate_Name = "Puls (bpm)";
	public static String mValueCurHeartRate_Desc = "Dieser Wert zeigt den aktuellen Puls eines Benutzers an.";
	
	public static String mValueMaxHeartRate_Name = "Max. Puls (bpm)";
	public static String mValueMaxHeartRate_Desc = "Dieser Wert zeigt den max. Puls eines Benutzers an.";

	public static String mValueAvgHeartRate_Name = "Durch. Puls (bpm)";
	public static String mValueAvgHeartRate_Desc = "Dieser Wert zeigt den durchschnittlichen Puls eines Benutzers an.";
	
	/**
	 * Distance to target and total tour length are separate values, each with its own name and
	 * description.
	 */
	public static String mValueDistance_Name = "Entfernung (km)";
	public static String mValueDistance_Desc = "Dieser Wert zeigt die zurückgelegte Entfernung eines Benutzers an.";
	
	public static String mValueTarget_Name = "Zieldistanz (km)";
	public static String mValueTarget_Desc = "Dieser Wert zeigt die Entfernung von der aktuellen Position bis zum Touren-Ziel.";
	
	public static String mValueTargetTotal_Name = "Tourlänge (km)";
	public static String mValueTargetTotal_Desc = "Dieser Wert zeigt die Länge der aktuellen Tour an.";
	
	public static String mValueCurAltitude_Name = "Höhe (m)";
	public static String mValueCurAltitude_Desc = "Dieser Wert zeigt die aktuelle Höhe eines Benutzers an.";
	
	public static String mValueMaxAltitude_Name = "Max.Höhe (m)";
	public static String mValueMaxAltitude_Desc = "Dieser Wert zeigt die höchste Höhe, die ein Benutzer bis jetzt erreicht hat.";
	
	public static String mValueMinAltitude_Name = "Min.Höhe (m)";
	public static String mValueMinAltitude_Desc = "Dieser Wert zeigt die niedrigste Höhe, die ein Benutzer bis jetzt erreicht hat.";
	
	/**
	 * Gain and loss are described as sums of all gains or losses, not as a net change.
	 */
	public static String mValueGaiAltitude_Name = "Höhengewinn (m)";
	public static String mValueGaiAltitude_Desc = "Dieser Wert zeigt die Summe aller Höhengewinne eines Benutzers an.";
	
	public static String mValueLosAltitude_Name = "Höhenverlust (m)";
	public static String mValueLosAltitude_Desc = "Dieser Wert zeigt die Summe aller Höhenverluste eines Benutzers an.";
	
	public static String mValueHighPerTimeGain_Name = "Höhengewinn / Stunde (m/h)";
	public static String mValueHighPerTimeGain_Desc = "Dieser Wert zeigt den Höhengewinn pro Stunde";
	
	public static String mValueHighPerTimeLoss_Name = "Höhenverlust / Stunde (m/h)";
	public static String mValueHighPerTimeLoss_Desc = "Dieser Wert zeigt den Höhenverlust pro Stunde";
	
	/**
	 * The name states the display format h:m:s. The formatting itself is not in this class.
	 */
	public static String mValueTime_Name = "Zeit (h:m:s)";
	public static String mValueTime_Desc = "Dieser Wert zeigt die verstrichene Zeit seit dem Start der Statistikaufzeichnung.";
			
	/**
	 * The three pace values use min/km, which is the inverse of the speed values above in km/h.
	 */
	public static String mValueCurPace_Name = "Tempo (min/km)";
	public static String mValueCurPace_Desc = "Dieser Wert zeigt das aktuelle Tempo eines Benutzers an.";
	
	public static String mValueAvgPace_Name = "Durch.Tempo (min/km)";
	public static String mValueAvgPace_Desc = "Dieser Wert zeigt das Durchschnittstempo eines Benutzers an.";
	
	public static String mValueMaxPace_Name = "Max.Tempo (min/km)";
	public static String mValueMaxPace_Desc = "Dieser Wert zeigt das maximale Tempo eines Benutzers an.";
	
	/**
	 * The unit "Deg" is written in English inside the otherwise German label.
	 */
	public static String mValueCompAngle_Name = "Kurs-Winkel (Deg)";
	public static String mValueCompAngle_Desc = "Dieser Wert zeigt den aktuellen Kurs-Winkel an.";
	
	public static String mVotingMessage = "ape@map gefällt Dir?\nWir würden uns über Deine Bewertung sehr freuen!";
	public static String mVoteNow = "Jetzt bewerten";
	
	public static String mPrioStatItemInfo = "Anzeige-Priorität (Reihenfolge)";
	public static String mPrioValueStatItemInfo = "Prioritätswert";
	
	public static String mSizeStatItemInfo = "Anzeigegrösse";
	public static String mBigSizeStatItemInfo = "Große Darstellung";
	
	/**
	 * The four priority ranges run 30-39, 20-29, 10-19 and 1-9. Together they cover 1 to 39
	 * without overlap. The bounds exist only in these texts.
	 */
	public static String mPrioRange1StatItemInfo = 	"Sehr hoch (30-39)";
	public static String mPrioRange2StatItemInfo = 	"Hoch (20-29)";
	public static String mPrioRange3StatItemInfo = 	"Mittel (10-19)";
	public static String mPrioRange4StatItemInfo = 	"Unwichtig (1-9)";
	
	public static String mWarn3DNotOpenDirect = "3D Karten können nicht direkt geöffnet werden.";
	public static String mWarn3DNoDataAvailable = "Keine 3D Daten für diesen Bereich vorhanden!";
	/**
	 * Seven literals joined with \n into a heading line, an intro line and a list of "- " entries,
	 * one per map family.
	 */
	public static String mWarn3DMapNotAvailable	= "Aktuelle Karte im 3D Modus nicht möglich.\n"+
						"Aktuelle 3D-Karten:\n"+
						"- Kompass Wanderkarte,\n"+
						"- Österreich/Südtirol,\n"+
						"- Deutschland,\n"+
						"- OpenStreetMap,\n"+
						"- OpenCycleMap,\n"+
						"- SwissMap.";
						
	public static String mWarn3DMapNotInOS	= "3D Karte auf diesem OS nicht verfügbar.";
	/**
	 * Two lines joined with \n, ending in a yes/no question.
	 */
	public static String mWarnNewContentServer = "Inhalte wurden am Server aktualisiert und können ohne lokale Aktualisierung nicht mehr verwendet werden.\n"+
											"Jetzt aktualisieren?";
	public static String mWarnAllProgrammRights = "Bitte alle Programm-Rechte auf 'erlauben' setzen! Falls dies nicht möglich ist, müssen die Rechte vor dem Programm-Start gesetzt werden (Hinweise dazu findest Du unter www.company.example/rights.shtml).";
	public static String mWarnCopyWillLastLong = "Das Kopieren und Löschen von Karten kann sehr lange dauern, bitte stellen Sie sicher, daß der Akku geladen ist!";
	public static String mWarnLowMemory = "Sehr wenig Speicher auf Speicherkarte frei!";
	public static String mWarnMaybeDeleteStuff = "Eventuell eine net. Karte oder nicht benötigte Daten löschen.";
	public static String mWarnFreeForOneYear = "Diese ape@map-Version wurde dir für ein Jahr freigeschaltet!";
	/**
	 * Quotes the 'OK' answer, which matches the mOk caption apart from letter case.
	 */
	public static String mWarnNoExtMemoryCard = "Es wurde keine externe Speicherkarte gefunden. Bei 'OK' werden die Daten auf den internen(kleinen) Speicher geschrieben.";
	public static String mWarnGmailReopenTrack	="Wegen einer url Einschränkung müssen Sie ape@map mit Exit beenden und danach das Attachment erneut öffnen!";
	
	public static String mChoiceCopyOptions ="Kopieroptionen";
	/**
	 * Two copy options as an ordered pair. The old-directory notice below ends with \n so more
	 * text can follow on a new line.
	 */
	public static String[] mChoiceCopyOptionsValues = {"Karten werden kopiert", "Das alte Verzeichnis wird gelöscht"};
	public static String mChoiceCopyOldDirUsed = "Das alte Verzeichnis wird beibehalten!\n";
	
	/**
	 * Three fragments, not a choice list: they read as a sentence when a directory is placed
	 * between the second and third entry.
	 */
	public static String[] mChoiceApemapDir = {"Apemap Verzeichnis","auf","ändern."};
	/**
	 * Title at index 0, decline at index 1, accept at index 2. Code that reads the answer by index
	 * depends on this order.
	 */
	public static String[] mChoiceTermsOfUse = {"Nutzungsbedingungen", "Ablehnen", "Zustimmen"};

	public static String mChoiceMapOpen = "Karten öffnen";
	public static String mChoiceMapOpenDetails ="Bitte wähle im Kartenmenü eine Karte aus!";	
	public static String mChoiceTourSearch = "Tourensuche";
	public static String mChoiceTourSearchDetails =	"Suche nach Touren an der aktuellen Kartenposition";
	public static String mChoiceTourInfo = "Toureninfo";	
	public static String mChoiceConnectErr = "Verbindungsfehler";
	public static String mChoiceConnectErrDetails = "Neuen Versuch starten?";
	
	public static String mDoYouWantToCancel = "Willst du wirklich abbrechen?";
	public static String mAppCommandExecutionListTitle = "Operationen";
	
	public static String mLizenzeingabe =	"Lizenzeingabe";
	public static String mBlockingRead = "Blockierendes Lesen";
	public static String mDatenAbgleichAbbruch = "Daten Abgleich läuft, willst du wirklich abbrechen?";
	
	public static String mClientServiceQuestion = "Diese Funktion benötigt das ApemapService mit SMS-Rechten um deine Nachrichten zu versenden zu können, installieren? (wenn ja, muss ape@map anschließend neu gestartet werden)";
		
	public static String mAppCmdsTitle = "Schnell-Befehle";
	public static String mAppCmdsDetail = "Befehle für schnelleren Zugang direkt auf der Karte einblenden";
	/**
	 * Three visibility options: hidden, left, right.
	 */
	public static String mAppCmdsVisNo = "Nicht sichtbar";
	public static String mAppCmdsVisLeft = "Links";
	public static String mAppCmdsVisRight = "Rechts";
	
	public static String mAnsichtDialog = "Ansicht -> Dialog";
	public static String mAnsichtFunktionszeile = "Ansicht -> Funkionszeile";
	
	
	// Bezahlung
	public static String mUnknownProduct = "Kein Produkt gefuden für '@'";
	public static String mPayErrorKaufInArbeit = "Ein Kauf ist bereits in Arbeit, bitte schließe diesen vorher ab.";
	/**
	 * Ends mid-phrase with "(Code: ", so it only reads as complete once the code and a closing
	 * bracket are appended.
	 */
	public static String mPayLicenseAlreadyActive = "Für dieses Produkt ist auf deinem Telefon bereits eine Lizenz aktiv, ein Kauf ist nicht nötig. (Code: ";
	public static String mPayNoPriceDownload = "Für dieses Produkt konnte der Preis nicht heruntergeladen werden, hast du eine Internetverbindung?";
	public static String mPayWaitForPayment = "Warte auf Bezahlung...";
	/**
	 * This and mPayProductQuestionBuy form one question split around the product name, which has
	 * to go between them.
	 */
	public static String mPayProductQuestion = "Wollen Sie das Produkt";
	public static String mPayProductQuestionBuy = "kaufen?";
	public static String mPayPrice = "Preis:";
	public static String mPayErrorPayment = "Bezahlung fehlgeschlagen!";
	
	// Sounds
	public static String mSoundsRecord = "Aufnehmen";
	public static String mSoundsSource = "Quelle";
	/**
	 * The 30-second limit is stated only in the text.
	 */
	public static String mSoundsRecordingTimeMax = "Max. Aufnahmezeit 30 Sekunden";
	public static String mSoundsNoRecordingSupp = "Aufzeichnen von Audiodateien wird nicht unterstützt!";
	public static String mSoundsRecordUntilNow = "bisher:";
	public static String mSoundsViewSelect = "Auswählen";
	public static String mSoundsViewRecord = "Aufnehmen";
	public static String mSoundsViewPlay = "Abspielen";
	public static String mSoundsViewVibrate = "Vibrieren";
	public static String mSoundsViewReset = "Zurücksetzen";
	public static String mSoundsViewSelectAudio = "Audio Datei wählen";
	
	public static String mMapDownlFinishedRestart = "Download erfolgreich, bitte ApeMap jetzt erneut starten!";
	
	// Poi
	public static String mDeletePoi = "Löschen";
	public static String mPoiDetails = "Details";
	public static String mPoiNavTo = "Zu Punkt navigieren";
	public static String mImage = "Bild";
	public static String mCamera = "Kamera";
	public static String mGallery = "Galerie";
	public static String mCategory = "Kategorie";
	/**
	 * One @ slot in escaped quotes for the number of children.
	 */
	public static String mDeletePoiAndChildren = "Willst du diesen Poi und alle \"@\" Kinder wirklich löschen?";
	public static String mCanNotDeletePoiFromTour = "Poi kann nicht gelöscht werden, weil er zu einer Tour gehört";
	
	// Anzeige
	public static String mLoadingThumbnail = "Bild wird geladen...";
	/**
	 * States that the function is available only in 2D mode. That restriction is enforced
	 * elsewhere, not here.
	 */
	public static String mFunctionNotAvailableForMap = "Diese Funktion ist nur im 2D-Modus verfügbar.";
	public static String mShowPois = "Pois anzeigen";
	public static String mPoiCategories = "Poi Kategorien";
	public static String mShowTourPois = "Touren anzeigen";
	public static String mNewHeightDataAvailable = "Neue 3D-Höhendaten verfügbar - bitte online laden!";


	// Bedienung
	public static String mCmdWhistleDetection = "Pfeif-Erkennung";
	/**
	 * Help text for the whistle detection command, separate from mPropWhistleInfo for the property
	 * of the same feature.
	 */
	public static String mCmdWhistleDetectionDetail = "Durch die Pfeif-Erkennung wird der Bildschirm des Devices automatisch eingeschalten, sobald ein Pfeif-Ton erkannt wird";

	public static String mCmdLayerSwitch = "Karten und mehr";
	public static String mCmdLayerSwitchDetail = "So kannst du schnell und übersichtlich Karten und Overlays wechseln";
	
	public static String mCmdToggleRasterLayer = "Raster Overlay Ein/Aus";
	public static String mCmdToggleRasterLayerDetail = "So kannst du schnell und einfach Raster Overlays aus- und einschalten.";

	/**
	 * Tab labels for the layer view. The tab label "3D" is mLayerTabView, not a 3D command.
	 */
	public static String mLayerTabMaps = "Karten";
	public static String mLayerTabOverlays = "Layer";
	public static String mDownloadLayer = "Layer herunterladen";
	
	public static String mLayerTabPois = "Pois";
	
	public static String mLayerTabView = "3D";
	
	public static String mLayerTabTours = "Touren";
	
	// Info zur Buildnumber
	public static String mBuildInfoTitle = "(c) Example Software, all rights reserved";
	/**
	 * Ends with \n, so text appended after it starts on a new line.
	 */
	public static String mBuildInfo ="This software contains the OpenScienceMap library and map data of OpenStreetMap.\n";
	
	// Flurnamen Karte
	public static String mOf = "von";
	
	// Kombination Vektor-Kompass-Karte
	public static String mOutOfValidArea = "Du hast eine Lizenz für die folgende Kompass Karte, befindest dich aber außerhalb des gültigen Bereiches: ";
	/**
	 * Singular and plural versions of the out-of-area notice. Both end with ": " and a space, so
	 * the map names can be appended directly.
	 */
	public static String mOutOfValidAreaPl = "Du hast Lizenzen für die folgenden Karten, befindest dich aber außerhalb des gültigen Bereiches: ";
	/**
	 * One @ slot directly after the colon and before \n\n, so the inserted list of maps ends the
	 * first paragraph.
	 */
	public static String mOfflineNeededForRelatedMaps = "Du hast die folgenden Offline-Karten heruntergeladen:@\n\nfür diese Offline-Nutzung benötigst du ape@map Pro.\n(mehr dazu unter www.company.example)";
	
	public static String mLoading3DData = "Lade 3D Daten..."; 
		
	// Heart Rate
	public static String mConnectHeartRateDevice = "koppeln";
	public static String mDisconnectHeartRateDevice = "entkoppeln";
	public static String mNoHeartRateDeviceConnected = "<Pulsgurt nicht gekoppelt>";
	/**
	 * The three device-state texts put the @ slot first, so the device name leads and the state
	 * follows in parentheses. For example, "HRM" in the connecting text reads "HRM (verbinde...)".
	 */
	public static String mHeartRateDeviceConnecting = "@ (verbinde...)";
	public static String mHeartRateDeviceConnected = "@ (verbunden)";
	public static String mHeartRateDeviceDisconnected = "@ (nicht verbunden)";
	/**
	 * The settings path is written with " / " separators inside the text.
	 */
	public static String mBluetoothNotEnabledMessage = "Bluetooth ist deaktiviert. Bitte aktiviere es unter Einstellungen / Verbindungen / Bluetooth.";
	
	// andere
	public static String mApplicationDirNotFound = "Anwendungsverzeichnis wurde nicht gefunden.";
	public static String mToastBackButtonClose = "Bei nochmaligem drücken schließt sich apemap!";

	/**
	 * Two @ slots on the second line, available space first and required space second. For
	 * example, 200 MB and 1 GB filled in that order read "Verfügbar: 200 MB, benötigt: 1 GB".
	 */
	public static String mDiskSpaceTooLow = "Zu wenig Speicherplatz verfügbar.\nVerfügbar: @, benötigt: @";
	
	// Share Intent
	public static String mHandleUrlFailed = "URL Verarbeitung fehlgeschlagen!";
}
