/*
 * Holds the program's user-facing texts as public static fields: mostly German String values, plus
 * String arrays of ordered choice labels. Other code reads these fields by name. Because none of
 * the fields is final, any code can assign a new text at runtime, and readers then see the latest
 * assignment. Many texts carry '@' markers, escaped quotes or embedded line breaks, so code that
 * fills or joins them depends on the count and position of those marks. Code that indexes the
 * arrays depends on their element order and length. The only method, getLanguage, returns a fixed
 * literal and reads none of the fields.
 */
package fendelor.lang;

/**
 * No constructor and no instance field is declared. Every member is therefore used through the
 * class name. The implicit public constructor can still create instances, but an instance carries
 * no state of its own.
 */
public class StringTable {
	/**
	 * The backslash-escaped quotes put literal double quotes around the product name inside the
	 * message. Removing a backslash would end the literal early and stop the class from compiling.
	 */
	public static String m3D_ApemapProRequired = "Für die 3D Ansicht ist \"ape@map Pro\" erforderlich.";
	public static String m3D_MapLicenseRequired = "Für die Aktuelle Karte ist eine Lizenz erforderlich.";
    /**
     * Two-letter language code. getLanguage does not read this field, so assigning a new code here
     * leaves getLanguage's result unchanged.
     */
    public static String mLanguage = "DE";
	/**
	 * Language name written in that language. Like every field here it is public and non-final, so
	 * a later assignment replaces this default for all readers.
	 */
	public static String mLanguageName = "Deutsch";

	/**
	 * Ends with three plain ASCII dots rather than a single ellipsis character. Any code that
	 * compares or trims this text sees three separate '.' characters.
	 */
	public static String mLoading = "Lade...";
	public static String mRepeat = "Wiederholen";
	public static String mApeMapInfos = "ape@map Infos";
	public static String mCancel = "Abbrechen";
	public static String mOk = "Ok";
	public static String mYes = "Ja";
	public static String mNo = "Nein";
	public static String mLater = "Später";
	public static String mInformation = "Information";
	public static String mError = "Fehler";
	public static String mSelect = "Auswahl";
	/**
	 * The '\n' splits the text into two displayed lines. The second line, in parentheses, is
	 * English while the first is German.
	 */
	public static String mSearchGps = "Suche nach GPS Geräten\n(approx. 30 seconds)";
	public static String mNoGpsFound = "Kein GpsReader gefunden!";
	public static String mNoGpsSelected = "Kein GpsReader gewählt!";
	/**
	 * Ends with a colon and a space. Any text concatenated after it therefore starts one space
	 * after "error:".
	 */
	public static String mGpsSearchFailed = "Suche nach GPS Geräten fehlgeschlagen!\nerror: ";
	/**
	 * Index 0 is the "on" label and index 1 the "off" label. Code that maps a choice to an index
	 * depends on this order. An index of 2 or more throws ArrayIndexOutOfBoundsException because
	 * the array has two elements.
	 */
	public static String[] mBooleanChoices = {"Ein","Aus"};
	public static String mConfirm = "Bestätige";
	public static String mPropertyReset = "Willst du diese Eigenschaft wirklich zurücksetzen?";
	public static String mPropertyExit = "Diese Änderung erfordert einen Neustart!";
	/**
	 * The "\n\n" leaves a blank line between the statement about the restart and the closing
	 * yes/no question.
	 */
	public static String mPropertyRequiresRestart = "Die von dir geänderten Einstellungen werden erst wirksam, wenn ape@map neu gestartet wird.\n\nape@map jetzt beenden?";
	public static String mEdit = "Edit";
	public static String mReset = "Reset";
	public static String mExit = "Exit";
	public static String mExitDetail = "Beenden von ape@map";
	public static String mBack = "Zurück";
	/**
	 * A single '<' character used as a compact label. Its length is 1, so it fits where a full
	 * word would not.
	 */
	public static String mUndo = "<";
	public static String mDemoInfo = "Apemap befindet sich zur Zeit im Demo Modus, daher wird die aktuelle Karte angezeigt.";
	public static String mDemoRemainingDuration = "Demo-Restdauer";
	public static String mDemoUnlock = "Jetzt freischalten?";
	/**
	 * The three '+' pieces are all literals, so the whole expression is a compile-time constant
	 * that Java joins once. The first piece ends with "fortgesetzt," and the next begins with a
	 * space, so the joined text reads "fortgesetzt, wenn". "\n\n" sets the final question apart.
	 */
	public static String mExitDuringTrackRecording = "Es wird gerade ein Track aufgezeichnet.\n"
		+ "Wenn du ape@map beendest wird die Trackaufzeichnung unterbrochen und erst wieder fortgesetzt,"
		+ " wenn du ape@map wieder startest.\n\n" 
		+ "Trotzdem beenden?";
	public static String mSaveEmptyTrack = "Track ist leer";
	public static String mClose = "Schließen";
	public static String mProperties = "Einstellungen"; 
	/**
	 * The label and its detail text are separate fields. Changing the short label in mProperties
	 * does not update this longer description.
	 */
	public static String mPropertiesDetail = "Einstellungen, eingeben von Linzenz-Nummern"; 
	public static String mProperty = "Eigenschaft"; 
	public static String mOpen = "Öffnen";
	public static String mSave = "Speichern";
	public static String mDelete = "Löschen";
	public static String mWaiting = "Warten...";
	public static String mImportant = "Wichtig";
	public static String mCreateDirectory = "Neuer Ordner";
	public static String mRename = "Umbenennen";
	public static String mCopy = "Kopieren";
	public static String mCut = "Ausschneiden";
	public static String mPaste = "Einfügen";
	public static String mSendFile = "Versenden";
	public static String mSend = "Senden";
	/**
	 * The standard-version label. mLicenseV holds the full-version label, and the two are separate
	 * fields that can be reassigned independently.
	 */
	public static String mLicenseS = "Standard Version";
	public static String mLicenseV = "Voll Version";
	/**
	 * Label for choosing the map directory. The related choice texts are in the mChoiceApemapDir
	 * array further down.
	 */
	public static String mApemapDir = "Karten Verzeichnis wählen"; 
	public static String mSearchResult = "Suchergebnis";
	public static String mSearchResultDetail = "Das letzte Suchergebnis wird angezeigt, Ortssuche oder Tourensuche";
	public static String mSearchTerm = "Suchbegriff";
	public static String mPCHelp = "PC / Hilfe";
	public static String mPCHelpDetail = "Hilfe, Verbinden mit dem PC";
	public static String mHelp = "Hilfe";
	public static String mAttention = "Achtung";
	public static String mIgnore = "Ignorieren";
	public static String mHint = "Hinweis:";
	public static String mMemoryCard = "Speicherkarte"; 
	public static String mDestinationPoint = "Zielpunkt";
	/**
	 * Ends with a colon, so the distance value that a screen shows is expected to follow it
	 * directly.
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
	public static String mSportsType = "Sportart"; 
	public static String mSearchForSatellits = "Suche Satelliten...";
	public static String mWithNetwork = "mit Netz"; 
	public static String mWithoutNetwork = "ohne Netz"; 
	public static String mDistance = "Entfernung"; 
	public static String mSearchHasStarted = "Suche gestartet..."; 
	public static String mLoadTour = "Lade Tour..."; 
	public static String mLoadTrack = "Lade Track..."; 
	public static String mGoto = "Gehe zu"; 
	/**
	 * Unit abbreviation only, with no leading space. Code that appends it to a number must add any
	 * space itself: 12.5 joined directly gives "12.5km".
	 */
	public static String mKilometerShort = "km";
	/**
	 * Contains escaped quotes around the menu entry name. It ends with a trailing space after
	 * "auswählen", which stays part of the value.
	 */
	public static String mPreloadHint = "Um Karten zu speichern, bitte auf den Pfeil rechts neben der gewünschten Karte klicken und dann \"Karte vorladen\" auswählen ";
	public static String mOnlineHelp = "Online Hilfe";
	/**
	 * A question that carries its own hint in parentheses. The comma before the parenthesis and
	 * the question mark after it are both part of the stored text.
	 */
	public static String mClearNotUsedMaps = "Nicht verwendete online Karten jetzt löschen, (Hinweis: das kann etwas dauern)?";
	public static String mTop50MapsNoPreload = "Top50 Karten unterstützen das offline speichern nicht.";
	public static String mGoogleMapsNoPreload = "Google Karten unterstützen das offline speichern nicht.";
	/**
	 * Separate from the Top50 and Google texts above. Each map kind has its own field, so changing
	 * one message leaves the others unchanged.
	 */
	public static String m3DMapsNoPreload = "3D Karten unterstützen offline speichern nicht.";
	public static String mMapNotOpened = "Karte konnte nicht geöffnet werden";
	public static String mTypeMapLicense = "Lizenz Karte";
	public static String mTypeMapOnline = "Online Karte";
	public static String mTypeMapOnline3D = "Online 3D Karte";
	public static String mMapSize = "Größe";
	/**
	 * Companion to mMapSize. The word "weltweit" (worldwide) marks the worldwide size as opposed
	 * to the plain size label.
	 */
	public static String mMapSizeWorldwide = "Größe weltweit";
	public static String mMapGroup = "Karten Gruppe"; 
	public static String mHeightData = "Höhendaten"; 
	public static String mMore = "Mehr..."; 
	public static String mShow = "Anzeigen"; 
	public static String mAsTarget = "Als Zielpunkt"; 
	public static String mNavigateTo = "Navigiere zu"; 
	public static String mNavStart = "Start";
	public static String mNavStartTour = "Start, TourInfo";
	public static String mNavEnd = "Ende";
	public static String mLoadMapPart = "Lade Karten"; 
	public static String mPeakfinder = "3D Gipfelsucher"; 
	/**
	 * A calibration instruction. The tabs after the semicolon are outside the literal and are not
	 * part of the value.
	 */
	public static String mPeakfinderDetail = "Bitte kalibrieren Sie den Kompass mit einigen 8er-Bewegungen und halten dann das Handy senkrecht!";			
	public static String mActivate = "Freischalten"; 
	public static String mCustomersBought = "Kunden kauften auch:"; 
	public static String mProducts = "Produkte"; 
	public static String mLoadProductInfo = "Lade Produkt-Info..."; 
	public static String mReactivateProduct = "Wiederherstellen"; 
	public static String mActivateProduct = "Aktivieren"; 
	public static String mProductDetails = "Details"; 
	public static String mLicenseValidUntil = "Lizenz gültig bis:"; 
	public static String mLocationData = "Ortsdaten"; 
	public static String mLocationDataDetails = "Datenbasis/Zugang für Ortsdaten"; 
	public static String mFreeMaps = "Freie Karten";
	public static String mLicMaps = "Lizenz Karten"; 
	public static String mVtMaps = "Vektor Karten"; 
	public static String mPxMaps = "Pixel Karten"; 
	public static String mOnlineMaps = "Online Karten"; 
	/**
	 * Loading text for online maps. It has no trailing dots, unlike mLoading and mLoadTour, so it
	 * does not match them if compared.
	 */
	public static String mLoadOnlineMaps = "Lade Online-Karten"; 
	public static String mNoLicenseForMap = "Keine Lizenz für diese Karte."; 
	public static String mNoApemapProForMap = "Keine Lizenz für ape@map Pro."; 
	public static String mLowMemForMap = "Zu wenig Speicher für diese Karte!"; 
	public static String mIsNoCompleted = "Die Karte ist unvollständig!"; 
	/**
	 * Starts with "\n " (a line break then a space). Appended to another text, the list heading
	 * therefore begins on a new line indented by one space.
	 */
	public static String mContainedOfflineMaps = "\n enthaltene offline Karten:"; 
	public static String mFileName = "Dateiname"; 
	public static String mContinue = "Weiter"; 
	/**
	 * Two literals joined with '+'. The first ends with '\n', so the promotion title stays on its
	 * own line. The second holds one '@' right after "bis zum" (until the), where a value is meant
	 * to be inserted.
	 */
	public static String mMapStartupInfoTMobile = "T-Mobile AustrianMap Aktion\n"
        + "Diese Karte können Sie bis zum @ frei nutzen.";
	/**
	 * Same layout as mMapStartupInfoTMobile: a title line ended by '\n', then one '@' marker after
	 * "bis zum". Any filler written for one text works for the other.
	 */
	public static String mMapStartupInfoTelering = "Telering AustrianMap Aktion\n"
        + "Diese Karte können Sie bis zum @ frei nutzen.";
	public static String mSearchCoordinates = "Kartenposition mit Koordinaten";
	public static String mSearchCoordinatesDetails = "Manuelle Eingabe von Welt-Koordinaten";
	public static String mSortAscending = "Aufsteigend"; 
	public static String mSortDescending = "Absteigend"; 
	public static String mSortByName = "Nach Namen"; 
	public static String mSortByDate = "Nach Datum"; 
	public static String mProductTransaction = "Transaktion";
	public static String mProductTransactions = "Transaktionen";
	/**
	 * Word fragment without a subject or capital letter. It reads as a complete sentence only
	 * after a leading item such as a transaction count.
	 */
	public static String mProductTransSuccess = "erfolgreich wieder hergestellt";
	public static String mProductTransNoSuccess = "nicht wieder hergestellt";
	/**
	 * Ends with a colon and no trailing space. Code that appends the license code right after it
	 * gets "Code:ABC" unless it adds a space.
	 */
	public static String mProdcutYouHaveALicense = "Du hast eine Lizenz, dein Code:";
	public static String mProdcutPrice = "Preis";
	public static String mProdcutButtonBuy = "Kaufen";
	public static String mProdcutButtonMoreInfo = "Mehr Info";
	/**
	 * Shown in place of a price. It is a separate field from mProdcutPrice, so the label and the
	 * fallback text can differ.
	 */
	public static String mProdcutPriceNotAvailable = "Nicht verfügbar";
	public static String mProductPaymentInProgress = "Ein Kauf ist gerade in Arbeit, bitte schließen den Kauf vorher ab!";
	public static String mProduct_SwissMap_NW = "SwissMap Nord-West";
	/**
	 * The scale uses a dot as thousands separator. "1:25.000" means one to twenty-five thousand,
	 * not one to twenty-five.
	 */
	public static String mProduct_SwissMap_NW_Info = "Wanderkarte Schweiz 1:25.000 (Nord-West)";
	public static String mProduct_SwissMap_NE = "SwissMap Nord-Ost";
	public static String mProduct_SwissMap_NE_Info = "Wanderkarte Schweiz 1:25.000 (Nord-Ost)";
	public static String mProduct_SwissMap_SE = "SwissMap Süd-Ost";
	public static String mProduct_SwissMap_SE_Info = "Wanderkarte Schweiz 1:25.000 (Süd-Ost)";
	public static String mProduct_SwissMap_SW = "SwissMap Süd-West";
	public static String mProduct_SwissMap_SW_Info = "Wanderkarte Schweiz 1:25.000 (Süd-West)";
	public static String mProduct_AustrianMap = "AustrianMap";
	public static String mProduct_AustrianMap_TMobile = "AustrianMap T-Mobile";
	/**
	 * Written like the other product info texts. "1:50.000" means one to fifty thousand, with the
	 * dot as thousands separator.
	 */
	public static String mProduct_AustrianMap_Info = "Wanderkarte Österreich 1:50.000";
	public static String mProduct_KompassKorsika = "Korsika";
	public static String mProduct_KompassKorsika_Info = "Wanderkarte Korsika 1:50.000";
	public static String mProduct_KompassToscana = "Toskana";
	public static String mProduct_KompassToscana_Info = "Wanderkarte Toskana 1:50.000";
	public static String mProduct_KompassMadeira = "Madeira";
	public static String mProduct_KompassMadeira_Info = "Wanderkarte Madeira 1:50.000";
	public static String mDay = "Tag";
	public static String mMonth = "Monat";
	public static String mShadowtime = "Schattenzeit";
	public static String mShadowCalc = "Schattenberechnung";
	/**
	 * Uses "\r\n" (carriage return plus line feed) for its break, where most other texts use a
	 * bare "\n". The first piece ends with "nur, " so the joined text reads "nur, wenn".
	 */
	public static String mFileSyncInfo_iPhone = "Bitte starte den ape@map Desktop auf deinem PC.\r\nDer Datenabgleich funktioniert nur, " +
			"wenn dein PC und dein Handy über ein WLan oder \"Persönlicher Hotspot\" miteinander verbunden sind.";
	/**
	 * Identical to mFileSyncInfo_iPhone except for the name of the tethering feature in escaped
	 * quotes. A change to the shared wording must be made in both fields.
	 */
	public static String mFileSyncInfo_Android = "Bitte starte den ape@map Desktop auf deinem PC.\r\nDer Datenabgleich funktioniert nur, " +
			"wenn dein PC und dein Handy über ein WLan oder \"Tethering\" miteinander verbunden sind.";
	public static String mFileDialog_SrcEqDst = "Quell- und Zieldatei sind identisch, einfügen nicht möglich!";
	public static String mPreloaderNoAvailableMem = "Zu wenig verfügbarer Speicher!"; 
	public static String mPreloaderAvailableMem = "Verfügbarer Speicher: ";
	public static String mPreloaderSelectedMapsAvailable = "Gewählte Karten bereits vorhanden"; 
	/**
	 * Confirmation after a successful preload. The failure and cancel cases use
	 * mPreloaderNoAvailableMem and mPreloaderCanceled instead.
	 */
	public static String mPreloaderSelectedMapsLoaded = "Gewählte Karten erfolreich geladen";
	public static String mPreloaderSelectedMapsDeleted = "Karte gelöscht";
	/**
	 * Two paragraphs split by "\n\n". The parenthesised second paragraph explains what answering
	 * no keeps possible.
	 */
	public static String mPreloaderCanceled = "Der Karten-Download wurde abgebrochen, sollen die unvollständigen Daten jetzt gelöscht werden?\n\n(Bei NEIN kann später der Download fortzgesetzt werden)";
	public static String mGpsNotPossibleTitle = "Hinweis";
	/**
	 * The '\n' sits after "Systemeinstellungen" with a space before it. The displayed first line
	 * therefore ends in a space.
	 */
	public static String mGpsNotPossibleSystem = "Bitte in den Systemeinstellungen \n das GPS aktivieren!";
	public static String mGpsNotPossibleForApp = "Bitte in den Systemeinstellungen für ape@map die Verwendung des GPS erlauben!";
	public static String mGpsNotPossibleError = "Dein Standort konnte nicht ermittelt werden.\nAm iPhone/iPad ist es notwendig, dass beim Einschalten des GPS eine Netzverbindung vorhanden ist. Der Flugzeugmodus darf nicht aktiv sein.";
	/**
	 * Names a settings path with "=>" between the levels. The quoted setting name uses single
	 * quotes, which need no escaping inside a Java string literal.
	 */
	public static String mGpsNotPossibleBackground = "Die 'Hintergrundaktualisierung' is deaktiviert, Trackaufzeichnung wird unterbrochen, wenn ape@map im Hintergrund ist oder die automatische Sperre dein Telefon sperrt. (siehe Einstellungen => Allgemein => Hintergrundaktualisierung)";
	public static String mFileDlgTitel = "Explorer";
	public static String mQuestion = "Frage";
	/**
	 * The one '@' sits inside escaped double quotes. Whatever replaces it appears quoted in the
	 * question: a file "a.gpx" gives 'Willst du "a.gpx" wirklich löschen?'.
	 */
	public static String mDeleteFileQuestion = "Willst du \"@\" wirklich löschen?";
	public static String mDirectoryCreationTitel = "Erzeuge Directory";
	public static String mDirectoryCreationName = "Name";
	/**
	 * One '@' in escaped quotes, then "\n\n" before the question. A filled file name stays on the
	 * first line and the question stands apart.
	 */
	public static String mOverwriteFileQuestion = "Datei \"@\" existiert bereits!\n\nÜberschreiben?";
	public static String mRenameTitle = "Umbenennen";
	public static String mRenameName = "Neuer Name";
	/**
	 * One '@' at the very end, after a colon and a space. A product list put there follows the
	 * space directly.
	 */
	public static String mWebLicenseInfo_ActivateProducts = "Die folgenden Produkte aktivieren: @";
	public static String mWebLicenseInfo_ActivateSuccess = "Erfolgreich eingespielt:";
	public static String mWebLicenseInfo_NoProducts = "Keine Produkte ausgewählt!";
	/**
	 * Two '@' markers on the second line. Filled left to right with 2 and 3, it reads "Anzahl der
	 * aktivierten Geräte:" then "2 von 3".
	 */
	public static String mWebLicenseInfo_ActivationCount = "Anzahl der aktivierten Geräte:\n@ von @";
	/**
	 * The '\n' puts the date or value on its own line. The space after the break keeps one leading
	 * space before the inserted text.
	 */
	public static String mWebLicenseInfo_ActivationEndDate = "Auf neuem Gerät aktivierbar bis:\n @";
	/**
	 * A single '@' after "Lizencode: ", so the code follows one space after the colon.
	 */
	public static String mWebLicenseInfo_YourCode = "Lizencode: @";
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
	/**
	 * Label for using the whole display. It is a separate field from mPropertiesGui, which names
	 * the display settings group.
	 */
	public static String mPropertiesWholeDisplay = "Ganzer Display";
	/**
	 * Two sentences split by '\n'. The restart request appears on its own line below the success
	 * message.
	 */
	public static String mPropertiesProfilLoadInfo = "Profil erfolgreich geladen!\nBitte starte ape@map neu damit die geänderten Einstellungen wirksam werden!";
	public static String mPropertiesProfilSaveInfo = "Profil erfolgreich gespeichert unter:";
	public static String mPermissionsInfo = "Diese Funktion benötigt die \"ape@map Pro\".\n\nJetzt freischalten?";
	/**
	 * Two '\n' breaks put the product name, in escaped quotes, on a line of its own. The
	 * parenthesised note follows on a third line.
	 */
	public static String mVollversionInfoZoom = "Zum Anzeigen dieser Zoomstufe benötigst du \n\"ape@map Pro\"\n(mehr dazu unter www.mapapp.example).";
	public static String mMissingMapLicense = "Für diese Karte benötigst du eine Lizenz.";
	public static String mVersionInfo = "Version Info";
	/**
	 * The '\n' separates what the setting stores from the consequence of resetting it.
	 */
	public static String mGpsReaderInfo = "Speichert das letzte erfolgreich verwendete GPS Gerät!\nWenn du diese property zurücksetzt muss beim nächsten Verbinden nach neuen GPS Geräten gesucht werden.";
	public static String mGpsSearchInfo = "Suche GPS Geräte..."; 
	public static String mGpsConnectFailed = "GPS Verbinden fehlgeschlagen";
	public static String mMapInvalidDescriptors = "Fehlerhafte(r) Mapdescriptor(en) gefunden!";
	public static String mNotFound = "Nicht gefunden";
	/**
	 * Begins in lowercase with the verb "ist". On its own it is a sentence fragment and reads
	 * correctly only after a leading value, such as "abc ist keine ganze Zahl".
	 */
	public static String mNotAWholeNumber = "ist keine ganze Zahl";
	/**
	 * Like mNotAWholeNumber it starts with "ist" and needs a leading value. The parenthesis hints
	 * at a wrong decimal separator as the cause.
	 */
	public static String mNotANumber = "ist keine Zahl! (Falsches Dezimal Trennzeichen?)";
	public static String mMapGpsPosOutOfMap = "GPS Position außerhalb der Karte!";
	public static String mPropGpsSource = "GPS Quelle";
	public static String mPropGpsSourceInfo = "Gibt an, welche GPS Anbindung verwendet werden soll.";
	/**
	 * Two source labels, index 0 for the built-in receiver and index 1 for the Bluetooth one. Code
	 * indexing this array must stay below length 2.
	 */
	public static String[] mPropGpsSourceValues = {"GPS","Bluetooth_GPS"};
	/**
	 * Repeats both entries of mPropGpsSourceValues in the same order and adds a third. Indices 0
	 * and 1 therefore mean the same in both arrays, and index 2 exists only here.
	 */
	public static String[] mPropGpsSourceValues2 = {"GPS","Bluetooth_GPS","HGE-100"};
	public static String mPropDisplayOrientation = "Displayausrichtung";
	/**
	 * The escaped quotes name the three choices as they appear in mPropDisplayOrientationValues.
	 * Renaming an array entry means editing this text by hand.
	 */
	public static String mPropDisplayOrientationInfo = "Legt fest ob der Display im \"Hoch\" bzw. \"Quer\"-Format verwendet wird. Bei \"Sensor\" wird die Ausrichtung automatisch der Lage des Handys angepasst.";
	/**
	 * Three entries: portrait, landscape, sensor, in that order. mPropDisplayOrient_Portait, _Land
	 * and _Sensor hold the same words in separate fields. Reassigning an array element does not
	 * change those fields, nor the reverse.
	 */
	public static String[] mPropDisplayOrientationValues = {"Hoch","Quer","Sensor"};
	public static String mPropAGpsAllowed = "A-GPS Unterstützung";
	/**
	 * Explains that assisted positioning may open an internet connection and cost money. The text
	 * is display-only; nothing in this class switches the feature.
	 */
	public static String mPropAGpsAllowedInfo = "Durch A-GPS Unterstüzung wird um die Suche der aktuellen Position zu beschleunigen eine Verbindung ins Internet aufgebaut, sofern verfügbar. Das kann unter Umständen in Abhängigkeit von Ihrem Mobilfunkvertrag Kosten verursachen.";
	public static String mPropLocalDist = "Lokale Distanzberechung";
	public static String mPropLocalDistInfo = "Workaround für fehlerhafte Berechnung der Distanz im Handy OS oder der Firmware";
	public static String mPropTrackPrePath = "Track Vorspur";
	public static String mPropTrackPrePathInfo = "De-/Aktiviert die Trackvorspur";
	/**
	 * Three entries in order: on, on with crosshair, off. Index 2 is the off choice, so an off
	 * check by index must use 2, not 0 or 1.
	 */
	public static String[] mPropTrackNavigation = {"Ein","Ein(mit Fadenkreuz)","Aus"};
	public static String mPropTrackNavigationArrow = "Track Navigationspfeil";
	/**
	 * Quotes two choice names in escaped double quotes. Its wording must be kept in line with
	 * mPropTrackNavigation by hand.
	 */
	public static String mPropTrackNavigationArrowInfo = "Bei \"Ein\" wird, wenn du einen Track geöffnet hast und deine aktuelle Position sich in der Nähe des Tracks befindet, statt dem Fadenkreuz der \"Track Navigationspfeil\" eingeblendet. Bei \"Ein (mit Fadenkreuz)\" wird der \"Track-Navigationspfeil\" zusätzlich eingeblendet.";
	public static String mPropUseCompass = "Kompass verwenden"; 
	public static String mPropUseCompassInfo = "Wenn aktiv wird der magnetische Kompass deines Telefons verwendet, wenn du dich gerade nicht bewegst. Du erkennst, dass der magnetische Kompass verwendet wird, wenn der Kompass-Richtungspfeil statt blau hellgrün blinkt.";
	public static String mPropPerspective = "Perspektivische Darstellung"; 
	/**
	 * Index 0 is "3D" and index 1 "2.5D". The second label contains a dot, which code splitting on
	 * dots would treat as a separator.
	 */
	public static String[] mPropPerspectiveValues = {"3D","2.5D"};
	public static String mPropCache = "3D Karten Cache";
	public static String mPropCacheDetail = "Umschalten auf 3D Karten erfolgt sehr schnell"; 
	/**
	 * The 50 to 200 percent range appears only in this label's text. Nothing in this class checks
	 * a value against it.
	 */
	public static String mPropHeightFactor = "Höhen-Faktor in % (50-200)";
	public static String mPropHeightFactorDetails = "Damit kann die Berghöhe künstlich geändert werden"; 
	public static String mProp3DBeta = "3D beta";
	/**
	 * Warns that the option may crash the app. The word "NICHT" is written in capitals inside the
	 * string for emphasis.
	 */
	public static String mProp3DBetaDetails = "3D für (schwächere) Handys freischalten. Funktion ist NICHT garantiert, kann einen Absturz der App verursachen."; 
	public static String mPropShadowDist = "Schattendistanz reduziert";
	public static String mPropShadowDistDetails = "Reduzierte Schattendistanz für höhere Render-Performance"; 
	public static String mPropFPS3dNormal = "Frames/Sekunde (Übersicht)";
	/**
	 * Shared description for both frame-rate labels above and below. There is no separate detail
	 * text for mPropFPS3dNavigation.
	 */
	public static String mPropFPS3dDetails = "Die Anzahl der Frames/sec kann für bessere Akkuleistung reduziert werden"; 
	public static String mPropFPS3dNavigation = "Frames/Sekunde (Navigation)";
	public static String mPropClearLicenses = "Lizenzen vom Handy löschen";
	public static String mInfoLicenses = "Ohne Aktivierung wird die Karte für die Tour nur vorgeladen. Du kannst Sie dann später Aktivieren, ohne Sie erneut herunterladen zu müssen. Eine detaillierte Kartenansicht ist erst nach der Aktivierung möglich.";
	public static String mPropDisplayLight = "Dauer-Beleuchtung";
	public static String mPropDisplayLightInfo = "Wenn \"Ein\" bleibt die Bildschirmbeleuchtung aktiv so lange ape@map im Vordergrund ist. Das erhöht jedoch den Akku-Verbrauch erheblich.";
	/**
	 * Three levels: off, 50%, 100%. The percent signs are literal characters, so code parsing a
	 * number from an entry must strip them.
	 */
	public static String[] mPropDisplayLightLevels = {"Aus","50%","100%"};
	public static String mPropWidgetHeight = "Funktions-Bar Höhe";
	public static String mPropWidgetHeightInfo = "Gibt die Höhe relativ von der Displayhöhe (1/4 oder 1/3) des Funktionsbars an.";
	/**
	 * Index 0 is the one-third label and index 1 the one-quarter label. The info text above names
	 * them in the opposite order, so its wording does not show the index order.
	 */
	public static String[] mPropWidgetHeightLevels = {"1/3 von Display","1/4 von Display"};
	public static String mPropCoordinateFormat = "Koordinaten Format";
	public static String mPropCoordinateFormatInfo = "Legt das Standard GPS Koordinatenformat für die Anzeige von Koordinaten fest.";	
	public static String mPropAltAdjustment = "Höhenkorrektur";
	/**
	 * Describes an additive correction: a GPS height of 500 m with a correction of -20 gives 480 m
	 * under the rule this text states.
	 */
	public static String mPropAltAdjustmentInfo = "Dieser Wert wird zum vom GPS gelieferten Höhenwert addiert. Dadurch kannst du eine permanente Abweichung des Höhenwertes deines GPS korrigieren.";
	public static String mPropAltitudeSource = "Höhenwerte ermitteln";
	/**
	 * Names three sources in escaped quotes: GPS, height model, air pressure. These words must
	 * match the choice labels a settings screen shows for this property.
	 */
	public static String mPropAltitudeSourceInfo = "Legt fest, wie die Höhenwerte ermittelt werden. Bei \"GPS\" wird der Höhenwert aus dem GPS verwendet. Bei \"Höhenmodell\" wird der Wert aus dem Höhenmodell verwendet. Bei \"Luftdruck\" wird die Höhe über den barometrischen Höhenmesser ermittelt.";
	public static String mPropAltitudeFilter = "Höhenfilter";
	public static String mPropAltitudeFilterInfo = "Legt fest, wie die Höhenwerte gefiltert werden. Bei Starken Filter werden zwar Ausreißer besser unterdrückt, dafür werden geringe Schwankungen der Höhe nicht mehr aufgezeichnet.";
	public static String mPropAltFilterNo = "Kein Filter"; 
	public static String mPropAltFilterEasy = "Leichter Filter"; 
	public static String mPropAltFilterStrong = "Starker Filter"; 
	/**
	 * Four filter strengths are spread over mPropAltFilterNo, Easy, Strong and VeryStrong as
	 * single fields rather than one array. Any choice list must gather them in order itself.
	 */
	public static String mPropAltFilterVeryStrong = "Sehr Starker Filter";
    /**
     * "XX" is literal text inside the label, not an '@' marker. It stays as written wherever the
     * label is shown.
     */
    public static String mPropTrackRecordIntervallSeconds = "Trackpunkt alle XX Sekunden";
    /**
     * Quotes the meters label "Trackpunkt alle XX Meter" exactly as
     * mPropTrackRecordIntervallMeters holds it. Changing that label means editing this text too.
     */
    public static String mPropTrackRecordIntervallSecondsInfo = "Der nächste Track-Punkt wird mindestens in diesem Zeitintervall aufgezeichnet, wenn nicht bereits vorher der bei \"Trackpunkt alle XX Meter\" eingestellte Distanzwert überschritten wurde.";
    public static String mPropTrackRecordIntervallMeters = "Trackpunkt alle XX Meter";
    public static String mPropTrackRecordIntervallMetersInfo = "Der nächste Track-Punkt wird spätestens aufgezeichnet, wenn dieser Distanzunterschied erreicht wird";
    public static String mPropTrackAutosavePoints = "Auto Speicher Intervall";
    /**
     * States the autosave rule in terms of new track points. With a setting of 50, the text says
     * the track is saved again after each further 50 points.
     */
    public static String mPropTrackAutosavePointsInfo = "Der Track wird automatisch gespeichert sobald wieder die hier eingestellte Zahl von neuen Trackpunkten erreicht wurde.";
    public static String mPropAutoTrackLength = "Spurlänge in Punkten";
    /**
     * Defines the word "Spur" (trail) that later texts refer to in escaped quotes. Renaming the
     * term here means editing mPropAutoTrackModeInfo as well.
     */
    public static String mPropAutoTrackLengthInfo = "Zur besseren Orientierung wird auch, wenn du gerade keinen Track aufzeichnest, das letzte Stück deiner Bewegung auf der Karte angezeigt. In ape@map wird das als Spur bezeichnet. Die Spur enthält maximal diese Anzahl von aufgezeichneten Punkten. Bei der Aufzeichnung der Punkte für die Spur gelten die selben Kriterien/Parameter, wie bei der Trackaufzeichnung.";
    public static String mPropAutoTrackMode = "Spur anzeigen";
    /**
     * Quotes the label "Spurlänge in Punkten" from mPropAutoTrackLength. The opening parenthesis
     * before "Eine" is never closed in the stored text.
     */
    public static String mPropAutoTrackModeInfo = "Legt fest, unter welchen Bedingungen die \"Spur\" angezeigt werden soll (Eine Erklärung für den Begriff \"Spur\" findest du in der Hilfe der Eigenschaft \"Spurlänge in Punkten\".";
    /**
     * Three modes: never, only when no track, always. Index 0 is "Nie", so a default of 0 shows
     * the trail never.
     */
    public static String []mPropAutoTrackMode_Modes = {"Nie","Wenn kein Track","Immer"};
    public static String mPropGpsAutoPosition = "Auto-Position";
    /**
     * The 16-second figure is part of the text only. Changing the delay elsewhere leaves this
     * description unchanged until it is edited.
     */
    public static String mPropGpsAutoPositionInfo = "Wenn aktiv, wird nach 16 Sekunden ohne Benutzer-Interaktion das Fadenkreuz aktiviert und die Karte mit der aktuellen Position mitgeführt.";
    public static String mPropInfoPaneShowPosition = "Positionsinfo in Kopfzeile";
    public static String mPropInfoPaneShowPositionInfo = "Dadurch kannst du die aktuelle Position in der Informations-Zeile anzeigen lassen.";
    public static String mPropTrackFilter = "Track filtern";
    public static String mPropTrackFilterInfo = "Der Filter eliminiert fehlerhafte Punkte beim Aufzeichnen eines Tracks. Bei Geräten mit schlechtem GPS kann das auch dazu führen, dass zu viele Punkt verworfen werden, so dass es sinnvoll sein kann den Filter zu deaktivieren.";
    public static String mPropTrackStart = "Neuen Track bei Neustart verwenden";
    /**
     * A single sentence. Its label, mPropTrackStart, is a question-like phrase kept in a separate
     * field.
     */
    public static String mPropTrackStartInfo = "Es wird ein neuer Track beim Start angelegt, wenn beim Beenden ein Track in Aufzeichnug war"; 
	public static String mPropCentralPoint = "Mittelpunkt";
	public static String mPropCentralPointInfo = "Legt den Modus für den Punkt auf der aktuellen Position fest.";
    public static String mPropDirectionPointer = "Richtungszeiger";
    /**
     * Refers to the orange arrow in the centre. mPropCompassInfo refers to the triangular arrow on
     * the compass ring, so the two texts distinguish the two pointers by shape.
     */
    public static String mPropDirectionPointerInfo = "Legt den Modus für den Richtungszeiger (Oranger Pfeil in der Mitte) fest.";
    public static String mPropCompass = "Richtungszeiger(Kompass)";
	public static String mPropCompassInfo = "Legt den Modus für den Kompass-Richtungszeiger (Oranger dreieckiger Pfeil am Kompasskreis) fest.";
	/**
	 * Same text as mPropAltAdjustment but a separate field. Assigning one leaves the other's value
	 * unchanged.
	 */
	public static String mPropAltAdjusment = "Höhenkorrektur";
	public static String mPropUseNMS = "NMS verwenden";
	/**
	 * Three literals joined at compile time. Each earlier piece ends with a space, so the
	 * sentences stay separated. The capital letters in parentheses spell out the three-letter name
	 * within the text itself.
	 */
	public static String mPropUseNMSInfo = "NMS ist die Kurzbezeichnung für (N)avigation (M)essage (S)ystem. " +
			"Dabei handelt es sich um SMS Nachrichten die Ortskoordinaten enthalten. So können einfach " +
			"Nachrichten mit Position verschickt und empfangen werden um z.B jemandem deine Position zu übermitteln."; 
	public static String mPropUsePIM = "Eigene Kontakte verwenden";
	public static String mPropUsePIMInfo = "Dadurch hast du die Möglichkeit bei der Auswahl der Empfänger für eine NMS aus deiner Kontaktliste zu wählen."; 				
	public static String mPropSyncPIM = "Eigene Kontakte synchronisieren";
	/**
	 * Three pieces, each ending with a space except the last. The joined paragraph reads as
	 * continuous prose.
	 */
	public static String mPropSyncPIMInfo = "Bei manchen Telefonen ist der Zugriff auf die Kontakte sehr langsam. " +
			"In diesem Fall ist es sinnvoll, dass ape@map deine Kontakte ausliest und für den schnelleren " +
			"Zugriff zwischenspeichert. Die Speicherung erfolgt ausschließlich auf deinem Telefon und in verschlüsselter Form.";
	public static String mPropMinItemHeight = "Menu-Element Mindesthöhe";
	/**
	 * States that items are never smaller than their text. A minimum height only raises an item,
	 * it never shrinks it below the text.
	 */
	public static String mPropMinItemHeightInfo = "Bestimmt die Mindeshöhe der einzelnen Menüelemente. Die Elemente sind immer mindestens so groß, wie der enthaltene Text, zum leichteren Drücken der Element kann es sinnvoll sein die Höhe der Elemente zu erhöhen."; 				
	public static String mPropDisplayOrient = "Displayausrichtung";
	public static String mPropDisplayOrient_Portait = "Hoch";
	public static String mPropDisplayOrient_Land = "Quer";
	/**
	 * Third of the three single-field orientation labels. Together with _Portait and _Land it
	 * matches the order of mPropDisplayOrientationValues.
	 */
	public static String mPropDisplayOrient_Sensor = "Sensor";
	public static String mPropCurItemBold = "Akt.Menu-Element Fett";
	/**
	 * The escaped quotes put "Ein" in double quotes. That word matches index 0 of mBooleanChoices.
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
	 * Four widths from narrow to very thick, so index 0 is the thinnest line. Code mapping indices
	 * to pixel widths relies on this ascending order.
	 */
	public static String[]mPropTrackPenSizeOptions = {"Schmal","Normal","Dick","Sehr dick"};
	/**
	 * Three sizes in ascending order, starting at "Normal". Unlike mPropPoiSizeOptions there is no
	 * small entry.
	 */
	public static String[]mPropTrackPointSizeOptions = {"Normal","Groß","Sehr Groß"};
	/**
	 * Three sizes in ascending order starting at "Klein". Index 1 is "Normal" here but index 0 in
	 * mPropTrackPointSizeOptions.
	 */
	public static String[]mPropPoiSizeOptions = {"Klein","Normal","Groß"};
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
	public static String mPropWhistleInfo = "Wenn eingeschaltet wird der Display durch Pfeifen entsperrt.";
	public static String mWhistleDetectionOn = "Pfeif-Erkennung eingeschaltet.";
	public static String mPropMapNext = "Autom. Kartenwechsel"; 
	/**
	 * Describes the switch as happening only when another map covers the area. The condition lies
	 * in the text alone; this class holds no map data.
	 */
	public static String mPropMapNextInfo = "Führt zum automatischen Wechsel der Karte wenn bei der aktuellen Karte der Rand erreicht wird und eine andere Karte vorhanden ist, die den Bereich abdeckt.";			
	public static String mPropGpsDeactBack = "Im Hintergrund GPS Deaktivieren"; 
	/**
	 * One long sentence that names two exceptions, track recording and a running statistic, under
	 * which GPS stays on in the background.
	 */
	public static String mPropGpsDeactBackInfo = "Wenn \"Ein\", wird das GPS ausgeschaltet, wenn du ape@map in den Hintegrund schaltest, sofern gerade kein Track aufgezeichnet wird oder keine Statistik läuft. Dadurch wird der Stromverbrauch reduziert, jedoch kann es dazu führen, dass es ein paar Sekunden dauert, bis die aktuelle Position wieder verfügbar ist, wenn du ape@map in den Vordergrund bringst."; 
	public static String mPropNmeaLog = "Gps Protokollierung"; 
	/**
	 * Names the log file "nmea.log" in escaped quotes. Changing the real file name elsewhere would
	 * leave this text pointing at the old name.
	 */
	public static String mPropNmeaLogInfo = "Dient der Fehleranalyse bei GPS Fehlern. Es werden alle Daten, die das GPS liefert, in die Datei \"nmea.log\" geschrieben.";
	public static String SoundViewTitle = "Töne";
	public static String SoundGpsSignalAvailableName = "GPS Signal verfügbar";
	public static String SoundGpsSignalAvailableDescription = "Wird abgespielt, wenn das GPS-Signal verfügbar ist (auch nach temporären Unterbrechungen)";
	public static String SoundGpsSignalLostName = "GPS Signal verloren";
	public static String SoundGpsSignalLostDescription = "Wird abgespielt, wenn das GPS-Signal nicht mehr verfügbar ist.";
	public static String SoundTrackLostName = "Track verloren";
	/**
	 * Quotes the setting label "max. Fehlerdistanz in Meter 0-50m = Aus" exactly as
	 * mTrackPropMaxErrorDistance holds it. Both must change together.
	 */
	public static String SoundTrackLostDescription = "Wird abgespielt, wenn du dich zu weit vor Track entfernt hast. (siehe Einstellung \"max. Fehlerdistanz in Meter 0-50m = Aus\", unter Tracks)";
	public static String SoundNmsReceivedName = "NMS empfangen";
	public static String SoundNmsReceivedDescription = "Wird abgespielt, wenn du eine neue NMS empfangen hast.";
	public static String SoundRecordStart = "Start";
	/**
	 * "Start" and "Stop" here are separate fields from mStart and mStop. They hold the same words
	 * but are not linked.
	 */
	public static String SoundRecordStop = "Stop";
	public static String mCoordinateItemTitel = "Koordinaten";
	public static String mColorMagenta = "Magenta";
	public static String mColorRed = "Rot";
	public static String mColorBlue = "Blau";
	public static String mColorGreen = "Grün";
	public static String mColorYellow = "Gelb";
	public static String mColorOrange = "Orange";
	public static String mColorBlack = "Schwarz";
	public static String mColorWhite = "Weiß";
	/**
	 * Two separate turquoise shades are offered. mColorTuerkisLight is the lighter one.
	 */
	public static String mColorTuerkis = "Türkis";
	public static String mColorTuerkisLight = "Helltürkis";
	public static String mColorYellowGreen = "Gelbgrün";
	public static String mColorLila = "Lila"; 
	public static String mColorDarkBlue = "Dunkelblau"; 
	/**
	 * Names a color entry after the menu rather than a hue. It is spelled without an umlaut,
	 * unlike the "Menü" used in mKeyAssign_Menue1.
	 */
	public static String mColorMenu = "Menu";
	public static String mColorSelectionTitle = "Farbe auswählen";
	/**
	 * Title for defining a color. mColorSelectionTitle is the title for choosing from existing
	 * colors.
	 */
	public static String mColorComposeTitle = "Farbe definieren";
	public static String mColorCurrent = "Aktuelle Farbe";
	public static String mColorName = "Farbname";
	public static String mColorNewName = "Neue Farbe";
	public static String mInfoPaneLine1 = "Infozeile 1";
	public static String mInfoPaneLine2 = "Infozeile 2";
	/**
	 * Same text as mSearchForSatellits but a separate field. Each can be reassigned without
	 * affecting the other.
	 */
	public static String mInfoNoSat = "Suche Satelliten...";
	public static String mInfoNoSatPermanent = "GPS ist deaktiviert.";
	/**
	 * The '\n' ends the first sentence. The second line stops at "als" with no trailing space, so
	 * a track name appended directly follows without a gap.
	 */
	public static String mTrackSavedInfo = "Track-Aufzeichnung beendet.\nTrack gespeichert als";
	public static String mTrackNameAutoTitle = "Tracknamen wählen"; 
	public static String mTrackNameInfoDefault = "Nur Datum";
	public static String mTrackNameInfoAddress = "Aktuelle Adresse der momentanten Kartenposition";
	/**
	 * Third naming option, combining the two before it. Together with mTrackNameInfoDefault and
	 * mTrackNameInfoAddress it forms the three naming choices.
	 */
	public static String mTrackNameInfoAddressWithDate = "Datum + aktuelle Adresse";

	public static String mCmdMaps = "Karten";
	public static String mCmdGps = "Gps";
	/**
	 * Detail text for the short label in mCmdGps. Its wording mixes capitalisation of "Gps" and
	 * "GPS".
	 */
	public static String mCmdGpsDetail = "GPS ein/ausschalten, erweiterte Gps status informationen";
	public static String mCmdTracks = "Track Verwaltung";
	public static String mCmdDest = "Zielpunkt setzen";
	public static String mCmdDestDetail = "Setzt die aktuelle Position auf der Karte als Zielpunkt";
	public static String mCmdClearDest = "Zielpunkt löschen";
	public static String mCmdClearDestDetail = "Entfernt den zuletzt gesetzten Zielpunkt";
	public static String mCmdSearch = "Ortssuche";
	/**
	 * The word "net" in parentheses is a short form inside the text. The sentence names both
	 * online and offline search.
	 */
	public static String mCmdSearchDetail = "Suchen eines Ortes nach dessen Namen. Das kann sowohl online erfolgen (net) als auch offline, wenn lokale Ortsdatenbanken heruntergeladen worden sind.";
	public static String mCmdSearchOptions = "Suchoptionen";
	public static String mCmdNavMsgs = "NMS Verwaltung";
	public static String mCmdNavMsgsDetail = "NMS und Vorlagen verwalten";
	public static String mCmdOpenTrack = "Track öffnen";
	public static String mCmdOpenTrackDetail = "Öffnen eines bestehenden Tracks.";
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
	/**
	 * Refers to the upper half of the screen as the recording window's place. The text describes
	 * layout only.
	 */
	public static String mCmdRecordTrackDetail = "Springt sofort zum Track aufzeichnen Fenster (obere Screenhälfte)";
	/**
	 * Starts with "Oder" (or). It reads as the second of two options and depends on a preceding
	 * choice such as mCmdRecordTrack.
	 */
	public static String mCmdContinueTrack = "Oder alten Track fortsetzen";
	public static String mCmdStepTrack = "Auswahl ein/aus";
	public static String mCmdAddPoint = "Wegpunkt hinzufügen";
	public static String mCmdAddPointInfo = "Einen neuen Wegpunkt hinzufügen";
	public static String mCmdSendLog = "Fehlerdatei senden";
	public static String mCmdLoadMaps = "Karten laden";
	public static String mCmdHistory = "Verlauf";
	public static String mCmdHistoryDetail = "Zuletzt gesuchte Orte, Touren, Positionen";
	public static String mCmdHistoryDelete = "Verlauf löschen";
	public static String mCmdSucheErweitert = "Erweiterte Suche";
	public static String mCmdSucheLokal = "Lokal suchen (ohne Netz)";
	public static String mCmdNavigateToStart = "Zum Startpunkt navigieren";
	/**
	 * Command label "Speichern" matches mSave's text. The two fields are separate and can diverge.
	 */
	public static String mCmdPreload = "Speichern";
	public static String mMyWaypoints = "Meine Wegpunkte";
	public static String mPoiCategory_Waypoint = "Wegpunkt";
	public static String mPoiCategory_Navpoint = "Navigationspunkt";
	public static String mPoiCategory_Camera = "Webcam";
	public static String mPoiCategory_Peak = "Gipfel";
	public static String mPoiCategory_AlpineHut = "Hütte";
	public static String mPoiCategory_Capital = "Hauptstadt";
	public static String mPoiCategory_City = "Stadt";
	public static String mPoiCategory_Town = "Kleinstadt";
	public static String mPoiCategory_Village = "Dorf";
	public static String mPoiCategory_Parking = "Parkplatz";
	public static String mPoiCategory_Restaurant = "Restaurant";
	public static String mPoiCategory_Fuel = "Tankstelle";
	public static String mPoiCategory_Fastfood = "Fastfood";
	public static String mPoiCategory_Cafe = "Cafe";
	public static String mPoiCategory_Hospital = "Krankenhaus";
	public static String mPoiCategory_Pub = "Pub";
	public static String mPoiCategory_BusStation = "Bus-Haltestelle"; 
	public static String mPoiCategory_Toilets = "WC";
	public static String mPoiCategory_Atm = "Bankomat";
	public static String mPoiCategory_Bar = "Bar";
	public static String mPoiCategory_Theater = "Theater"; 
	public static String mPoiCategory_Cinema = "Kino"; 
	public static String mPoiCategory_Nightclub = "Nachtclub"; 
	public static String mPoiCategory_Biergarten = "Biergarten"; 
	public static String mPoiCategory_IceCream = "Eisdiele"; 
	public static String mPoiCategory_Taxi = "Taxi"; 
	public static String mCmdMapScale = "Kartenvorskalierung";
	public static String mCmdKarteSpeichernTitle = "Karten/Ortsdaten herunterladen";
	public static String mCmdAktualisieren = "Karten aktualisieren";
	public static String mCmdKarteSpeichernGesamt = "Karte speichern:Gesamt";
	/**
	 * Names examples of predefined areas in parentheses. "1/4" is a literal fraction in the text.
	 */
	public static String mCmdKarteSpeichernGesamtDetail = "Herunterladen von vordefinierten großen Kartenbereichen (Österreich, 1/4 Deutschland)";
	public static String mCmdKarteSpeichern = "Karte speichern:Bereich";
	/**
	 * The area limit here is fixed text ("max. 10.000m²", ten thousand square metres with a dot as
	 * thousands separator). mMapDownlTooLarge instead leaves its limit to an '@' marker.
	 */
	public static String mCmdKarteSpeichernDetail = "Herunterladen eines frei definierten Bereichs der aktuellen Karte, max. 10.000m²";
	public static String mCmdKarteLoeschenArea = "Karte löschen:Bereich";
	public static String mCmdKarteLoeschenAreaDetail = "Löschen eines frei definierten Bereichs der aktuellen Karte";
	public static String mCmdKarteLoeschen = "Karte löschen";
	/**
	 * Deletes cached data as opposed to a defined map area. The tabs after the semicolon are
	 * outside the literal.
	 */
	public static String mCmdCacheLoeschen = "Cache löschen";	
	public static String mCmdAddToGroup = "Zu Gruppe hinzufügen";	
	public static String mCmdRemoveFromGroup = "Von Gruppe entfernen";	
	public static String mCmdRemoveGroup = "Gruppe entfernen";	
	public static String mCmdRemoveAllGroups = "Alle Gruppen entfernen";	
	public static String mCmdKarteTrackSpeichern = "Karte speichern:Track";	
	public static String mCmdKarteTrackSpeichernDetail = "Herunterladen der Karte rund um den gerade geöffneten Track.";
	public static String mCmdOrtsdatenSpeichern = "Ortsdaten speichern";	
	public static String mCmdOrtsdatenSpeichernDetail = "Herunterladen von Ortsdaten für offline Ortssuche.";
	public static String mCmdGrpSonstige = "Sonstige-Befehle";	
	public static String mCmdGrpWegpunkt = "Wegpunkt-Befehle";	
	public static String mCmdGrpWegpunktDetail = "Wegpunkt Operationen";	
	public static String mCmdGrpTrack = "Track-Befehle";	
	public static String mCmdGrpTrackDetail = "Track Operationen";	
	public static String mCmdGrpSearch = "Such-Befehle";	
	public static String mCmdGrp3D = "3D-Befehle";	
	public static String mCmdGrpVTM = "Vektor-Befehle";	
	/**
	 * "Normal" is stored again in mCmdVTMOpsNormal. The 3D and vector style lists keep their own
	 * copies.
	 */
	public static String mCmd3DOpsNormal = "Normal";	
	public static String mCmd3DOpsNormalDetail = "Standard 3D-Kartenstil";	
	public static String mCmd3DOpsSteigung = "Steigungen";	
	public static String mCmd3DOpsSteigungDetail = "Steigung in Farben";	
	public static String mCmd3DOpsSchatten = "Schatten";	
	public static String mCmd3DOpsSchattenDetail = "Echtzeit-Schatten";	
	public static String mCmd3DOpsGipfel = "Gipfelsucher";	
	public static String mCmd3DOpsGipfelDetail = "Ansicht zum Finden von Berggipfeln";	
	public static String mCmdVTMOpsNormal = "Normal";	
	public static String mCmdVTMOpsNormalDetail = "Standard Kartenstil";	
	public static String mCmdVTMOpsHiking = "Wanderwege";	
	public static String mCmdVTMOpsHikingDetail = "Wanderwege in Farben";	
	public static String mCmdVTMOpsStreet = "Fuß und Radwege";	
	public static String mCmdVTMOpsStreetDetail = "Fuß und Radwege in Farben";	
	public static String mCmdVTMOpsOSMA = "OSMA";	
	public static String mCmdVTMOpsOSMADetail = "OSMA Stil";	
	/**
	 * The three view labels here (2D, 3D, street) are separate fields. A view picker must list
	 * them itself in the order it needs.
	 */
	public static String mCmdMapOps2d = "2D Ansicht";	
	public static String mCmdMapOps3d = "3D Ansicht";	
	public static String mCmdMapOpsVtm = "Straßen Ansicht";	
	public static String mNmsReceived = "NMS empfangen";
	public static String mNmsNotAvailable = "Verbindung nicht verfügbar!";
	public static String mGpsManagementTitle = "Gps Management";
	public static String mGpsConnect = "Verbinden";
	public static String mGpsConnectEmu = "Verbinden (Emu)";
	public static String mGpsDisconnect = "Trennen";
	public static String mGpsWatch = "Zeige GPS Daten";
	public static String mGpsSearch = "Suche Geräte";
	
	public static String mGpsCmdOnOff = "GPS ein/aus";
	/**
	 * Describes a toggle: connected becomes disconnected and the reverse.
	 */
	public static String mGpsCmdOnOff_Info = "Trennt die GPS Verbindung wenn verbunden und umgekehrt";
	
	public static String mOpenLastMap = "Letzte Karte öffnen";
	public static String mNoMapFound = "Keine passende Karte gefunden";
	public static String mFileDoesNotExist = "Datei nicht vorhanden";

	public static String mGpsDeviceSelect = "Bitte wähle ein GPS Gerät";

	/**
	 * The letter in parentheses gives the positive direction. North latitude and, below, east
	 * longitude are shown as positive.
	 */
	public static String mGpsWatchLat = "Breite (N)";
	public static String mGpsWatchLon = "Länge (E)";
	/**
	 * Plain label without a unit. The unit has to come from the value's own formatting.
	 */
	public static String mGpsWatchAlt = "Höhe";
	public static String mPropNewValueTitel = "Neuer Wert";
	public static String mPropApplicationDir = "Anwendungs Verzeichnis";
	public static String mPropApplicationDirInfo = "Anwendungs Verzeichnis";
	public static String mStart = "Start";
	public static String mStop = "Stop";
	public static String mPluginsDynamicallyActivated = "Folgende Plugin(s) aktiviert:";

	public static String mCanceledByUser = "Abgebrochen durch Benutzer";
	public static String mHeartRateDependencyNotInstalled = "Fehlende Abhängigkeit";
	/**
	 * Suggests an update may be needed. The word "notwendg" is stored exactly as written here.
	 */
	public static String mHeartRateUnrecognized = "Falsche Version, eventuell ist ein Update notwendg?";
	public static String mHeartRateUnkownError = "Unbekannter Fehler";
	public static String mHeartRateOtherError = "RequestAccess fehlgeschlagen. Prüfe logcat für Details.";
	public static String mHeartRateChannelNotAvailable = "Kanal nicht verfügbar.";
	/**
	 * First of three info lines. mHeartRateDependencyNotInstalledInfo2 and Info3 continue the
	 * message, so showing them in order 1, 2, 3 gives the full explanation.
	 */
	public static String mHeartRateDependencyNotInstalledInfo1 = "Eine für ANT+ notwendiges Service fehlt.";
	public static String mHeartRateDependencyNotInstalledInfo2 = "Bitte installiere das ANT+ Plugins Service oder aktualisiere es.";
	/**
	 * Closing question of the three-part message. The store name sits in escaped quotes.
	 */
	public static String mHeartRateDependencyNotInstalledInfo3 = "Möchtest du jetzt den \"Google Play Store\" öffnen um es zu installieren?";
	public static String mHeartRateDevices = "HR Geräte";
	public static String mHeartRateBtLe_SearchForDevices = "Suche nach Geräten...";
	/**
	 * Names the Bluetooth call connectGatt inside a German sentence. The method name is literal
	 * text, not a link to the call.
	 */
	public static String mHeartRateBtLe_ErrorConnectGatt = "connectGatt lieferte kein Ergebnis";
	public static String mHeartRateBtLe_Disconnected = "Verbindung getrennt.";
	public static String mHeartRateBtLe_NoHeartrateServiceFound = "Kein Heart-Rate Service auf Gerät gefunden.";
	public static String mHeartRateBtLe_ErrorDiscoverServices = "Services konnten nicht abgerufen werden.";

	public static String mHeartRatePlugin_Title = "HeartRate";
	public static String mHeartRatePlugin_Type = "Typ";
	/**
	 * Label for the current reading of the heart rate plugin, next to mHeartRatePlugin_Type.
	 */
	public static String mHeartRatePlugin_CurrentValue = "Aktueller Wert";

	public static String mOverlayPlugin_Title = "Overlays";
	public static String mOverlayPlugin_TitleDetail = "Verwalten, aktualisieren der Hindernis Overlays";
	/**
	 * Lowercase start and trailing dots. It reads as an ongoing status line.
	 */
	public static String mOverlayPlugin_UpdateOverlays = "aktualisiere Overlays...";

	public static String mMapCanvas_NetPos = "Position mit Netzwerk";
	public static String mMapCanvas_Loading = "Laden...";
	public static String mMapCanvas_Connected = "GPS verbunden";
	public static String mMapCanvas_Disconnected = "GPS getrennt";
	public static String mMapCanvas_MapReticle = "Position";
	/**
	 * Label for sending the position. Its detail text follows under a separate field.
	 */
	public static String mMapCanvas_SendCurLoc = "Position versenden";
	// detail description
	public static String mMapCanvas_SendCurLocDetail = "Verschicken der aktuellen Position per SMS";
	public static String mMapCanvas_MapTrack = "Karte<->Track";
	public static String mMapCanvas_Sat = "Sat.";
	public static String mMapCanvas_hideMenu = "Menu verlassen";
	public static String mMapCanvas_selectMap = "Zoom";
	public static String mMapCanvas_DirectionPointer = "Zeiger der aktuellen Bewegungsrichtung";
	/**
	 * Shown when no valid position exists to send. It complements mMapCanvas_SendCurLoc.
	 */
	public static String mMapCanvas_NoValidPosition = "Keine gültige Position zum Versenden vorhanden!";
	public static String mMapCanvas_NoDefHelpCall = "Hilferuf erstellen";
	public static String mMapCanvas_NoDefHelpCallDetail = "Erstellen einer Vorlage Text,Tel.Nr für einen Hilferuf per SMS.";
	public static String mMapCanvas_Display = "Display";
	public static String mMapCanvas_DisplayChangeSize = "Die Displayabmessungen wurden verändert, bitte ape@map neu starten!";
	/**
	 * Five entries in order: off, sensitive, slow, very slow, compass. Index 4 selects the compass
	 * mode, so the array length is 5 and valid indices are 0 to 4.
	 */
	public static String[] mMapCanvas_DirectionPointerValues = {"Aus","Sensibel","Träge","Sehr träge","Kompass"};
	/**
	 * Three entries: off, on, blinking. mMapCanvas_CentralPointValues holds the same three words
	 * in a separate array.
	 */
	public static String[] mMapCanvas_CompassPointerValues = {"Aus","Ein","Blinkend"};
	public static String mPropMapCanvasMapRotation = "Drehen der Karte";
	public static String mPropMapCanvasMapRotationInfo = "Legt fest, ob und in welchen Winkeln die Karte gedreht wird.";	
	/**
	 * Only two entries, off and on. The info text above mentions angles, but this array offers no
	 * angle choices.
	 */
	public static String[] mMapCanvas_MapRotationValues = {"Aus","Ein"};
	public static String mMapCanvas_CmdZoomInInfo = "Zoom Richtung Details";
	public static String mMapCanvas_CmdZoomOutInfo = "Zoom Richtung Übersicht";
	/**
	 * Same words as mMapCanvas_CompassPointerValues but a separate array object. Changing an
	 * element in one leaves the other as is.
	 */
	public static String[] mMapCanvas_CentralPointValues = {"Aus","Ein","Blinkend"};
	public static String mMapCanvas_CmdMapOnfOff = "Karte ein/aus";
	/**
	 * Describes a toggle: an open map closes and a closed one opens.
	 */
	public static String mMapCanvas_CmdMapOnfOffInfo = "Schließt die Karte wenn geöffnet und umgekehrt";
	public static String mMapCanvas_CmdSpurOnOff = "Spur ein/aus";
	public static String mMapCanvas_CmdSpurOnOffInfo = "Blendet die Spur ein bzw. wieder aus.";
	public static String mMapCanvas_CmdToggleReticle = "Fadenkreuz ein/aus";
	public static String mMapCanvas_CmdToggleReticleInfo = "Blendet das Fadenkreuz ein bzw. wieder aus.";
	public static String mMapCanvas_CmdMapRotation = "Karte drehen";
	/**
	 * Names 90 and 270 degrees, a quarter turn each way.
	 */
	public static String mMapCanvas_CmdRotationInfo = "Karte um 90 oder 270 Grad drehen.";
	public static String mMapCanvas_CmdShowGpsInfo = "GPS-Info anzeigen";

	public static String mMapList_NoAvailableDB = "Keine Ortsdaten vorhanden!";
	public static String mMapList_Title = "Karte auswählen";
	/**
	 * Shown when the list holds no maps. mMapList_NoAvailableDB covers missing place data instead.
	 */
	public static String mMapList_MapNoAvailable = "Keine Karten vorhanden";

	public static String mMapDlg_Title = "Karten";
	/**
	 * The English word "Enter" serves as the label for showing the atlas. It is not translated
	 * like its neighbours.
	 */
	public static String mMapDlg_ShowAtlas = "Enter";
	public static String mMapDlg_Reload = "Neu Laden";
	public static String mMapDlg_Up = "Rauf";
	public static String mMapDownl = "Download";

	public static String mMapDownlFirst = "Ersten Punkt des Bereichs wählen.";
	public static String mMapDownlSecond = "Zweiten Punkt des Bereichs wählen.";
	/**
	 * One '@' before "km²". Filled with 100 it reads "Bereich zu groß (max 100 km²)!".
	 */
	public static String mMapDownlTooLarge = "Bereich zu groß (max @ km²)!";
	public static String mMapDownlChange = "Punkte für den Bereich ändern und speichern.";
	/**
	 * Ends with a colon, so a summary of loaded items is meant to follow.
	 */
	public static String mMapDownlFinished = "Download erfolgreich:";
	public static String mMapDownlFinishedError = "Download Zusammenfassung:";
	public static String mMapDownlErrNoNetwork = "Keine Netzwerkverbindung vorhanden";
	public static String mMapDownlErrNoNetworkMap = "Das offline Speichern ist nur bei Netzkarten möglich";
	public static String mMapDownlNoTrack = "Kein Track geöffnet!";
	/**
	 * One '@' inside escaped quotes, with spaces inside the parentheses. A map name "X" appears as
	 * ( "X" ).
	 */
	public static String mMapDownlFirstSelectedVtMap = "Es wurde bereits eine Vektorkarte ( \"@\" ) in der freien ape@map Version ausgewählt (mit der Pro-Version sind alle Länder verfügbar)";
	public static String mMapDownlFirstVtMap = "Das erste gewählte Land als Vektorkarte ist in der ape@map Standard-Version frei (mit der Pro-Version sind alle Länder verfügbar)";
	/**
	 * Ends with "\n". When this text is joined with mMapDownlMapsExisted or others, the next part
	 * starts on its own line.
	 */
	public static String mMapDownlMapsOk = "Kacheln wurden erfolgreich geladen.\n";
	/**
	 * Ends with "\n" like mMapDownlMapsOk, so the two counts in a download summary stay on
	 * separate lines.
	 */
	public static String mMapDownlMapsExisted = "Kacheln waren bereits gespeichert.\n";
	public static String mMapDownlMapsErr = "Kacheln konnten nicht geladen werden!";
	/**
	 * Reports deleted tiles in a field named with "Err". Going by its text, it is a completion
	 * message, not an error.
	 */
	public static String mMapDeleteMapsErr = "Kacheln im Bereich wurden gelöscht!";
	/**
	 * Tells the user to update maps from the map options menu. The text gives the remedy inline.
	 */
	public static String mMapLoadRuntimeErr = "Falsche Karte. Bitte aktualisieren sie die Karten im Karten-Optionsmenü!";

	public static String mNmsDlg_Title = "NMS";
	public static String mNmsDlg_ShowMap = "Karte zeigen";
	public static String mNmsDlg_New = "Neue Vorlage";
	public static String mNmsDlg_DeleteAll = "Alle löschen";
	public static String mNmsDlg_Responsable = "Anfrage NMS";
	public static String mNmsDlg_SearchAddress = "Suche Adresse";
	public static String mNmsDlg_LoadContact = "Lade Kontakte";
	public static String mNmsDlg_Addresses = "Adressen";

	public static String mNmsSendDlg_Title = "Nav. Message";
	public static String mNmsSendDlg_Coord = "Koordinaten:";
	public static String mNmsSendDlg_Address = "Adresse:";
	public static String mNmsSendDlg_No = "Nummer:";
	/**
	 * "Subject:" is English among German labels. It is displayed exactly as stored.
	 */
	public static String mNmsSendDlg_Subject = "Subject:";
	public static String mNmsSendDlg_Message = "Nachricht:";
	public static String mNmsSendDlg_Template = "Vorlage verwenden";
	/**
	 * States that an invalid NMS should be deleted. The label is advice rather than a command
	 * name.
	 */
	public static String mNmsSendDlg_Invalid = "Nicht gültige NMS bitte löschen";
	public static String mNmsSendDlg_TxtTemplate = "Textvorlage:";
	public static String mNmsSendDlg_HelpCall = "Hilferuf";
	/**
	 * Ends with "! " (exclamation mark and space). A length figure or reason appended directly
	 * follows after one space.
	 */
	public static String mNmsSendDlg_MsgToBig = "Nachricht zu lange! ";
	public static String mNmsSendDlg_HelpCallCheck = "Als Hilferuf";
	/**
	 * Label for the NMS template, separate from mNmsSendDlg_Template which offers to use one.
	 */
	public static String mNmsSendDlg_Vorlage = "NMS-Vorlage";

	public static String mNmsAdrSearchDlg_Address = "Adressensuche:";
	public static String mNmsAdrSearchDlg_List = "Adressen:";

	public static String mNmsAdrDlg_Address = "Adresse:";
	public static String mNmsAdrDlg_Name = "Name:";
	public static String mNmsAdrDlg_Type = "Typ:";

	public static String mLocSearchDlg_Search = "Suche";
	public static String mLocSearchDlg_SearchNew = "Neue Suche";
	public static String mLocSearchDlg_Reset = "Eingabe Löschen";
	public static String mLocSearchDlg_Next = "Vorblättern";
	/**
	 * Paired with mLocSearchDlg_Next for paging back and forth through results.
	 */
	public static String mLocSearchDlg_Prev = "Zurückblättern";
	public static String mLocSearchDlg_Location = "Ortsname";
	public static String mLocSearchDlg_Dir = "Ortsverzeichnis";
	public static String mLocSearchDlg_List = "Ortsliste";
	/**
	 * Shown when a place search returns nothing.
	 */
	public static String mLocSearchDlg_NoResults = "Keine Treffer";

	public static String mTrackDlg_Title = "Track Verwaltung";
	public static String mTrackDlg_OverwriteTitle = "Frage";
	/**
	 * One '@' inside escaped quotes, then "\n\n" before the overwrite question. A name "Tour1"
	 * reads 'Track "Tour1" bereits vorhanden!'.
	 */
	public static String mTrackDlg_Overwrite = "Track \"@\" bereits vorhanden!\n\nÜberschreiben?";
	public static String mTrackDlg_StartTrack = "Start Track";
	public static String mTrackDlg_StartTrackName = "Name";
	public static String mTrackDlg_RecordTrackName = "Trackname";
	public static String mTrackDlg_NewTrack = "Neuer Track";
	/**
	 * The slash in "zeichnen/editieren" offers both drawing and editing under one label.
	 */
	public static String mTrackDlg_DrawTrack = "Track zeichnen/editieren"; 
	// detail description
	public static String mTrackDlg_DrawTrackDetail = "Startet den Zeichenmodus für einen neuen Track.";
	/**
	 * The parenthesis states the rule that an empty name means the point is not saved.
	 */
	public static String mTrackDlg_NewTrackName = "Name (Wenn leer, wird der Punkt nicht gespeichert)";
	public static String mTrackDlg_AddPoint = "Punkt hinzufügen";
	public static String mTrackDlg_EditPoint = "Punkt bearbeiten";
	public static String mTrackDlg_ShowPoint = "Punkt anzeigen";	
	public static String mTrackDlg_AppendTrack = "Track fortsetzen";	
	public static String mTrackDlg_AddPointDesc = "Beschreibung";
	/**
	 * Warns that the operation may reload, back up or delete the NMS data.
	 */
	public static String mTrackDlg_BackupWarning = "Warnung diese Operation kann Deine NMS Datenbank neu Laden bzw. Sichern oder löschen";
	public static String mTrackDlg_StopTrack = "Stop Track";
	public static String mTrackDlg_OpenTrack = "Track öffnen";
	public static String mTrackDlg_CloseTrack = "Track schließen";
	public static String mTrackDlg_AppendSpur = "Willst du die Daten aus der Spur in den Track übernehmen?";
	/**
	 * One '@' in escaped quotes, ending in a question, so a filled track name is quoted in the
	 * prompt.
	 */
	public static String mTrackDlg_LastTrack = "Letzen Track \"@\" fortsetzen?";
	public static String mTrackDlg_AlreadyLoaded = "Die Touren-Karten wurden bereits vollständig geladen!";
	/**
	 * Offers to adjust track heights with SRTM elevation data, a public dataset named in the
	 * label.
	 */
	public static String mTrackDlg_SRTMAdjust = "Mit SRTM-Höhen adjustieren";
	public static String mTrackDlg_StoreAsGPX = "Als GPX Datei speichern";
	public static String mTrackDlg_StoreAsGPXProg = "Speichere Track als GPX";
	public static String mTrackDlg_ProcessProg = "Bearbeite Track...";
	public static String mTrackDlg_MirrorTrack = "Track-Richtung umkehren";
	/**
	 * Label for both times together. The single times use mTrackDlg_StartTime and
	 * mTrackDlg_EndTime.
	 */
	public static String mTrackDlg_StartEndTime = "Start- und Endzeit";
	public static String mTrackDlg_MirrorTrackInfo = "Aktuellen Track spiegeln.";
	public static String mTrackDlg_SendTrackInfo = "Aktuellen Track versenden.";
	/**
	 * The word "Strassennavi" names an external road navigation app as the target of the action.
	 */
	public static String mTrackDlg_NavigateToStartInfo = "Started ein extenes Strassennavi mit Zielpunkt zum Track";
	public static String mTrackDlg_StartTime = "Startzeit";
	public static String mTrackDlg_EndTime = "Endzeit";
	
	/**
	 * Record-start label "Ein" (on). It matches index 0 of mBooleanChoices in text but is a
	 * separate field.
	 */
	public static String mTrackRecordStart = "Ein";
	public static String mTrackRecordStop = "Beenden";
	public static String mTrackRecordAddSpurData = "Spur übernehmen";
	public static String mRoutingModeName_Car = "Auto";
	public static String mRoutingModeName_Bike = "Rad";
	/**
	 * "Wandern" here labels a routing mode. mSportsWandern holds the same word as a sport type, in
	 * a separate field.
	 */
	public static String mRoutingModeName_Foot = "Wandern";
	public static String mTrackDrawingSettings_UseRouting = "Mit Routing";
	public static String mTrackDrawingSettings_TrackAppendMode = "Nur Punkte am Ende anfügen";
	public static String mTrackDrawingSettings_AddNavPois = "Beim Routing Abbiegeinfos einfügen";
	public static String mTrackNameTextField_Automatic = "autom.";
	
	/**
	 * Single sentence pair that quotes the routing option's label in single quotes. No escaping is
	 * needed for single quotes in a Java string.
	 */
	public static String mTrackRoutingWarningMessage = "Achtung, die Option 'Mit Routing' funktioniert am besten unter Verwendung der Karten 'Open Street Map' oder 'Open Cycle Map'. In Verbindung mit anderen Karten stimmt das Routing nicht immer exakt.";
	public static String mTrackPane_GetRoute = "Route berechnen...";

	public static String mGraphOptionAlt = "Höhendiagram";
	public static String mGraphOptionSpeed = "Geschwindikeitsdiagram";
	public static String mGraphOptionHeartRate = "Herzdiagramm";
	public static String mGraphOptionAltInfo = "Höhe (aktuelle von gesamt)";
	/**
	 * Reads "time (current of total)". mGraphOptionAltInfo and mGraphOptionDistInfo use the same
	 * pattern for height and distance.
	 */
	public static String mGraphOptionTimeInfo = "Zeit (aktuelle von gesamt)";
	public static String mGraphOptionDistInfo = "Distanz (aktuelle von gesamt)";
	/**
	 * The label itself carries the rule "0-50m = Aus". mTrackPropMaxErrorDistanceInfo explains it,
	 * and SoundTrackLostDescription quotes this label.
	 */
	public static String mTrackPropMaxErrorDistance = "max. Fehlerdistanz in Meter 0-50m = Aus";
	// detail description
    public static String mTrackPropMaxErrorDistanceInfo = "Wenn du dich weiter als diese Distanz (in Meter) vom aktuell geöffneten Track entfernst, ertönt ein Alarmsignal. " +
		"Werte unter 50m werden nicht berücksichtig und schalten den Alarm ganz aus. "+
		"Zur Erkärung: Zu kleine Werte würden durch die Ungenauigkeit des GPS zu sehr häufigem Auslösen des Alarms führen.";
    /**
     * Unit m/s is stated in the label. 5 m/s equals 18 km/h (5 × 3.6).
     */
    public static String mTrackPropMaxSpeed = "max. Speed (m/s) für Trackaufzeichnung";
    // detail description
    public static String mTrackPropMaxSpeedInfo = "Trackpunkte die eine höhere Geschwindigkeit als angegeben werden bei der Aufzeichnung nicht berücksichtigt.";
 
    /**
     * Unit metres stated in the label. The description under _Desc states the marking rule.
     */
    public static String mTrackProp_WaypointDistance = "Wegpunkt Markier-Distanz (Meter)";
    public static String mTrackProp_WaypointDistance_Desc = "Der nächste Wegpunkt der näher als diese eingestellte Entfernung ist, wird markiert und seine Bezeichnung in der Info-Zeile angezeigt";
    public static String mTrackProp_NavPointDistanceM = "Nav.Punkt Anzeige Distanz (Meter)";
    /**
     * "spätestens" (at the latest) marks this distance as the outer limit.
     * mTrackProp_NavPointDistanceS adds a time-based threshold.
     */
    public static String mTrackProp_NavPointDistanceM_Desc = "Ab dieser Entfernung wird der Navigations-Punkt spätestens eingeblendet.";
    public static String mTrackProp_NavPointDistanceS = "Nav.Punkt Anzeige Distanz (Sekunden)";
    /**
     * Time-based threshold that depends on speed. At 2 m/s and a setting of 60 seconds, the text
     * describes showing the point about 120 m ahead.
     */
    public static String mTrackProp_NavPointDistanceS_Desc = "Unter berücksichtigung der Geschwindikeit wird der Navigations-Punkt eingeblendet wenn du diesen in ca. dieser Zeit erreichen wirst.";

	public static String mTrackSelectDlg_Title = "Track auswählen";
	
	public static String mLicenceMgr_Title = "Lizenz";
	/**
	 * Confirmation after a license request is sent. It is separate from the clear message in
	 * mLicenceMgr_Clear.
	 */
	public static String mLicenceMgr_Sent = "Lizenz wurde angefordert.";
	public static String mLicenceMgr_Clear = "Lizenzen wurden gelöscht.";
	public static String mLicenceMgr_ClearInfo = "Wenn du diese Eigenschaft auf \"ein\" setzt werden alle Karten Lizenzen gelöscht und du kannst Sie von einem anderen Handy neu anfordern."; // detail description
	public static String mLicences = "Lizenzen";
	public static String mLicencesWhichActive = "Informationen welche Lizenzen aktiv sind und Eingabe von Lizenzen"; // detail description	
	public static String mLicenceActivate = "Lizenz eingeben";
	/**
	 * Shown when no license is found. Its text differs from mError_0136 and carries no error
	 * number.
	 */
	public static String mLicencesNoLicenseFound = "Keine Lizenzen gefunden.";
	
	/**
	 * Two '@' markers in escaped quotes: the rejected value, then the bound. "größer gleich" (at
	 * least) means the bound itself is allowed, so with bound 50 the value 50 passes by this
	 * wording.
	 */
	public static String mPropVal_Integer_TooSmall = "Ungültiger Wert \"@\"! muss größer gleich \"@\" sein.";
	/**
	 * "kleiner als" (less than) excludes the bound. Together with mPropVal_Integer_TooSmall the
	 * texts describe a half-open range: bounds 50 and 200 allow 50 to 199.
	 */
	public static String mPropVal_Integer_TooBig = "Ungültiger Wert \"@\"! muss kleiner als \"@\" sein.";
	/**
	 * The first '@' is the quoted value. The second follows after "! " without quotes, so it reads
	 * as a reason appended to the message.
	 */
	public static String mPropVal_Integer_Unkown = "Ungültiger Wert \"@\"! @";
	/**
	 * One quoted '@'. It reports a rejected choice value without listing the allowed ones.
	 */
	public static String mPropVal_Choice_Error = "Ungültiger Wert \"@\"!";
	
	public static String mKeyAssign_KeyAssign = "Befehle/Tasten";
	public static String mKeyAssign_Execute = "Befehl ausführen";
	public static String mKeyAssign_AssignKey = "Taste zuweisen";
	public static String mKeyAssign_RemoveKey = "Taste entfernen";
	public static String mKeyAssign_Info = "Information";
	public static String mKeyAssign_PressKey = "Bitte Taste Drücken";
	public static String mKeyAssign_Key = "Taste";
	/**
	 * Lists the five fixed keys in capitals, then "\nBitte eine andere Taste wählen." on a new
	 * line.
	 */
	public static String mKeyAssign_ForbiddenKey = "Die Tasten RAUF,RUNTER,LINKS,RECHTS und AUSWAHL können nicht mit anderen Funktionen belegt werden.\nBitte eine andere Taste wählen.";
	public static String mKeyAssign_Up = "Rauf";
	public static String mKeyAssign_Down = "Runter";
	public static String mKeyAssign_Left = "Links";
	public static String mKeyAssign_Right = "Rechts";
	/**
	 * "Auswahl" labels the select key. The same word in mSelect is a separate field.
	 */
	public static String mKeyAssign_Fire = "Auswahl";
	public static String mKeyAssign_Menue1 = "Menü1";
	public static String mKeyAssign_Menue2 = "Menü2";
	/**
	 * Label shown when no key is assigned to a command.
	 */
	public static String mKeyAssign_KeyNo = "Keine Taste";
	
	public static String mTrackStatistic_TrackStatistic = "Track (aktuell geöffnet)";
	/**
	 * Label for the track being recorded, beside mTrackStatistic_TrackStatistic for the opened
	 * one.
	 */
	public static String mRecordingStatistic_RecordingStatistic = "Track (in Aufzeichnung)";
	public static String mTrackStatistic_Settings = "Einst.";	
	public static String mTrackStatistic_TrackInfo = "Track Info";	
	public static String mTrackStatistic_TrackDistance = "Track Distanz";	
	public static String mTrackStatistic_Height = "Höhe";	
	/**
	 * Label with unit "(m)" and a trailing colon, so a number follows directly.
	 */
	public static String mTrackStatistic_HeightM = "Höhe(m):";	
	public static String mTrackStatistic_Duration = "Dauer";	
	/**
	 * Unit "(h)" in the label. A duration of 90 minutes would be 1.5 under this unit.
	 */
	public static String mTrackStatistic_DurationHours = "Dauer(h):";	
	public static String mTrackStatistic_Length = "Länge";	
	public static String mTrackStatistic_Width = "Breite";	
	/**
	 * Abbreviated "Höhenmeter" (elevation metres). mTrackStatistic_RecordingTrackLengthAlt holds
	 * the same text separately.
	 */
	public static String mTrackStatistic_Heightmeters = "Höhenm.";
	public static String mTrackStatistic_Speed = "Geschw.";
	public static String mTrackStatistic_Time = "Zeit";	
	public static String mTrackStatistic_RecordingTrackLengthAlt = "Höhenm.";
	public static String mTrackStatistic_AltName = "Höhenver.";
	public static String mTrackStatistic_AltModel = "Höhenverlauf";
	/**
	 * Label for the diagram view among the statistic labels.
	 */
	public static String mTrackStatistic_Diagramm = "Diagramm";
				
	public static String mTrackRecording_RecordStart = "Start";
	public static String mTrackRecording_RecordPause = "Pause";
	public static String mTrackRecording_RecordResume = "Fortsetzen";
	public static String mTrackRecording_RecordStop = "Stop";
	public static String mTrackRecording_AddWaypoint = "WP+";
	public static String mTrackRecording_AddTrackNameHint = "Track-Name eingeben";
	public static String mTrackRecording_WithFilter = "mit Filter";
	
	// Nav
	public static String mNavPoi_GroupTitle = "Navigation Info";
	/**
	 * Title for choosing a navigation type. The name/_Desc pairs below give each type's label and
	 * its description.
	 */
	public static String mNavTitle = "Navigationstyp";
	public static String mNavNo = "Keine";
	/**
	 * Same word as mNavNo. The "no navigation" type has no longer description.
	 */
	public static String mNavNo_Desc = "Keine";
	public static String mNavTurnLeft = "Links abbiegen";
	public static String mNavTurnLeft_Desc = "Hinweis links abzubiegen";
	public static String mNavTurnRight = "Rechts abbiegen";
	public static String mNavTurnRight_Desc = "Hinweis rechts abzubiegen";
	public static String mNavTurnLeft1 = "1. Links abbiegen";
	/**
	 * Describes the first of two left turns. mNavTurnLeft2_Desc covers the second, so the pair
	 * splits one junction into two choices.
	 */
	public static String mNavTurnLeft1_Desc = "Links abbiegen die Erste von 2 Möglichkeiten.";
	public static String mNavTurnLeft2 = "2. Links abbiegen";
	public static String mNavTurnLeft2_Desc = "Links abbiegen die Zweite von 2 Möglichkeiten.";
	public static String mNavTurnRight1 = "1. Rechts abbiegen";
	public static String mNavTurnRight1_Desc = "Rechts abbiegen die Erste von 2 Möglichkeiten.";
	public static String mNavTurnRight2 = "2. Rechts abbiegen";
	/**
	 * Second of two right turns. It mirrors mNavTurnLeft2_Desc with the direction changed.
	 */
	public static String mNavTurnRight2_Desc = "Rechts abbiegen die Zweite von 2 Möglichkeiten.";

	// List
	public static String mNavQuickInsertList_Title = "Nav.Punkt einfügen";
	
	// Einstellungen
	public static String mTrackStatistic_Prop_ShowTrackLength = "Track-Länge";
	/**
	 * Statistic display option for track elevation, alongside length, distance/elevation, speed
	 * and time.
	 */
	public static String mTrackStatistic_Prop_ShowTrackHeight = "Track-Höhenmeter";
	public static String mTrackStatistic_Prop_ShowWeg = "Weg/Höhenmeter";
	public static String mTrackStatistic_Prop_ShowSpeed = "Geschwindigkeit";
	/**
	 * Same word as mTrackStatistic_Time. The two fields are separate.
	 */
	public static String mTrackStatistic_Prop_ShowTime = "Zeit";
	
	// teach-in		
	public static String mTrackDraw_StartPoint = "Ersten Punkt zeichnen";
	/**
	 * The slash offers drawing or deleting the next point under one label.
	 */
	public static String mTrackDraw_NextPoint = "Nächsten Punkt zeichnen/löschen";	
	public static String mTrackDraw_ClearPoint = "Punkt löschen";	
	/**
	 * Edit-or-delete label for an existing point while drawing.
	 */
	public static String mTrackDraw_EditPoint = "Punkt editieren/löschen";	
	
	// Sport types
	public static String mSportsWandern = "Wandern";
	/**
	 * Sport-type labels are single fields rather than one array. A sport picker must collect them
	 * itself.
	 */
	public static String mSportsMountainbiken = "Mountainbiken";
	public static String mSportsRadfahren = "Radfahren"; 
	public static String mSportsSkitouren = "Skitouren";
	public static String mSportsNordicWalking = "Nordic Walking";
	public static String mSportsReiten = "Reiten"; 
	public static String mSportsRodeln = "Rodeln"; 
	public static String mSportsSchneeschuh = "Schneeschuh"; 
	public static String mSportsSnowboard = "Snowboard"; 
	public static String mSportsKlettern = "Klettern"; 
	public static String mSportsKlettersteig = "Klettersteig"; 
	/**
	 * Running label. mSportsAll and mSportsTypeMore at the end of the table add group labels.
	 */
	public static String mSportsRunning = "Laufen";

	// Fitness
	public static String mFitnessSehrSportlich = "Sehr Sportlich";
	public static String mFitnessSportlich = "Sportlich";
	/**
	 * Third of three fitness levels, from very sporty down to unsporty.
	 */
	public static String mFitnessUnsportlich = "Unsportlich";
	
	// Suche Koordinate
	public static String mSearchModeAktuelleKartenPos = "Aktuelle Karten-Position";	
	/**
	 * Current GPS position as search origin. mSearchModeAktuelleKartenPos uses the map position
	 * instead.
	 */
	public static String mSearchModeAktuelleGpsPos = "Aktuelle GPS-Position";	
	public static String mSearchLastGPSPosition = "Letzte Position (GPS)";
	/**
	 * Labels the last position from before GPS, the counterpart of mSearchLastGPSPosition.
	 */
	public static String mSearchLastScrollPosition = "Letzte Position (vor GPS)";
	public static String mSearchModeTourenName = "Tourenname";
	public static String mSearchModeOrtsName = "Ortsname";
	
	// Touren
	public static String mTourenServiceActivateHint = "Sie haben eine ausgegraute Tour geladen, für diese wird ohne Aktivierung des Tourenservice der Track auf der Karte nicht angezeigt.";
	/**
	 * Activation label. mTourenServiceWOActivation and mTourenServiceWActivation are the two
	 * answers offered.
	 */
	public static String mTourenServiceActivate = "Tourenservice-Aktivierung";
	/**
	 * Says that without activation the track is not shown. The parentheses carry that condition.
	 */
	public static String mTourenServiceWOActivation = "ohne Aktivierung(und ohne Track)";
	public static String mTourenServiceWActivation = "mit Aktivierung";
	
	// Search Filter
	public static String mDifficultyEgal = "egal"; 
	/**
	 * Difficulty levels easy, medium, hard follow "egal" (any) at mDifficultyEgal.
	 */
	public static String mDifficultyLeicht = "leicht";
	public static String mDifficultyMittel = "mittel";
	public static String mDifficultySchwer = "schwer";
	/**
	 * The km values 5, 20, 50 and 100 are text only and are not parsed here.
	 */
	public static String mDifficulty5km = "5 km";
	public static String mDifficulty20km = "20 km";
	public static String mDifficulty50km = "50 km";
	public static String mDifficulty100km = "100 km";
	/**
	 * Time buckets read "up to 1h", "up to 2h", "up to 4h", "more than 4h". By this wording
	 * exactly 4 hours falls under "bis 4h".
	 */
	public static String mDifficulty1h = "bis 1h";
	public static String mDifficulty2h = "bis 2h";
	public static String mDifficulty4h = "bis 4h";
	/**
	 * Open-ended bucket for anything over 4 hours. It is the only duration label without "bis".
	 */
	public static String mDifficulty4hmore = "mehr als 4h";
	public static String mSortName = "Name";
	public static String mSortDifficulty = "Schwierigkeit";
	public static String mSortHohe = "Höhenmeter";
	/**
	 * Sort by experience value, fourth of the sort labels after name, difficulty and elevation.
	 */
	public static String mSortErlebnis = "Erlebniswert";

	public static String mPositionShort = "Pos.";
	public static String mPositionInfos = "Positionsinfos:";
	public static String mFlag = "Flag";
	public static String mSatellites = "Satelliten";
	/**
	 * Label for the position precision among mPositionInfos, mFlag and mSatellites.
	 */
	public static String mPraezision = "Präzision";
	
	// für das Hilfemenü
	public static String mHelpSendVoting = "Bewertung"; 
	/**
	 * Voting prompt detail. mVotingMessage and mVoteNow carry related texts.
	 */
	public static String mHelpSendVotingDetail = "Gefällt Dir ape@map, wir freuen uns über Deine Bewertung";
	public static String mHelpDoku = "Dokumentation & Funktionen"; 
	// detail description
	public static String mHelpDokuDetail = "Die Dokumentation steht online zu Verfügung";
	public static String mHelpSendError = "Fehlerdatei senden";
	// detail description
	public static String mHelpSendErrorDetail = "Wenn's Probleme gibt, dann sende uns diese Info mit einer kurzen Beschreibung";
	public static String mHelpUSBConnect = "PC Verbindung über USB"; 
	/**
	 * Addresses the user formally ("Sie"), while many texts use "du".
	 */
	public static String mHelpUSBConnectDetail = "Verbinden Sie ihr Mobile via USB Kabel mit dem PC. Stellen Sie gegebenenfalls auf MTP Verbindung um. Mehr Infos finden unter Dokumentation & Funktionen.";
	public static String mHelpOfflineMaps = "Download von offline Karten und Vektorkarten"; 
	// detail description
	public static String mHelpOfflineMapsDetail = "Offline Karten und Vektorkarten Downloads finden Sie im Festplattensymbol unter 'Karten speichern:Gesamt'.\n" +
			"Der Download großer Karten (über 1GB) kann über mehrere Stunden dauern, abgebrochene Downloads können später fortgesetzt werden.";
	/**
	 * Same text as mCmdAbout, stored separately for the help menu.
	 */
	public static String mHelpAbout = "Über ape@map";
	public static String mHelpVersionInfo = "Versionsinfos";
	
	public static String mHelpFTPConnect = "PC Verbindung über FTP"; 
	/**
	 * Network transfer detail. mHelpFTPConnectDetailApple differs only in the name of the hotspot
	 * feature.
	 */
	public static String mHelpFTPConnectDetailAndroid = "Zum Übertragen von Daten über das Netzwerk (WLAN, Tethering).";
	public static String mHelpFTPConnectDetailApple = "Zum Übertragen von Daten über das Netzwerk (WLAN, Persönlicher Hotspot).";
	/**
	 * Ends with "Adresse zugreifen:" and a colon. The address is meant to follow, and the '\n'
	 * puts the second sentence on a new line.
	 */
	public static String mHelpFTPConnectDetail = "Der Datenabgleich funktioniert nur, wenn dein PC und dein Handy über ein Wlan miteinander verbunden sind.\nDu kannst nun auf dein Handy über FTP unter folgender Adresse zugreifen:";
	/**
	 * Starts with "\n", so appended after mHelpFTPConnectDetail and the address it begins on a new
	 * line.
	 */
	public static String mHelpFTPConnectHint = "\nHinweis: Die Applikation muss im Vordergrund bleiben, sonst trennt das Telefon die Verbindung. (Automat. Bildschirm Abschalten ist daher deaktiviert)";
	public static String mHelpFTPStartServer = "Starte Server...";
	public static String mHelpFTPNoNetwork = "Kein gültiges Netzwerk";
	/**
	 * Explains mHelpFTPNoNetwork by suggesting a missing wireless connection.
	 */
	public static String mHelpFTPNoNetworkDetail = "Es wurde kein gültiges Netzwerk gefunden, wahrscheinlich ist dein Telefon nicht mit einem WLan verbunden.";
	public static String mWaypoints = "Wegpunkte";
	/**
	 * Shown when the waypoint list is empty.
	 */
	public static String mWaypointsNone = "Keine Wegpunkte";
	// detail description
	public static String mWaypointsInfo = "Anzeigen der Wegpunktliste";
	/**
	 * Same word "Suchumkreis" as mAroundCircle's related texts. The description below explains the
	 * radius choices.
	 */
	public static String mWaypoints_SearchMode = "Suchumkreis";
	public static String mWaypoints_SearchMode_Description = "Suchumkreis für Wegpunkte (aus dem globalen Wegpunkt Speicher). " +
		"Bei \"nur vom Track\" werden keine Punkte des globalen Wegpunktspeichers abgefragt. " +
		"Bei großen Umkreisen kann dieser Wert die Performance negativ beeinflussen.";
	/**
	 * Five entries: off, track only, then radii of 10, 20 and 50 km at indices 2 to 4. The km
	 * values are text, so code needs its own numbers for them.
	 */
	public static String []mWaypoints_SearchMode_Values = {"Aus","Nur vom Track","10km","20km","50km"};
	public static String mWaypoints_AutoPopupMode ="automatisch  öffnen";
	public static String mWaypoints_AutoPopupMode_Description ="Legt fest, ob Wegpunkte automatisch geöffnet werden sollen (siehe \"automatisch öffnen Distanz\")";
	/**
	 * Three entries: off, navigation points only, always. Index 0 disables automatic opening.
	 */
	public static String []mWaypoints_AutoPopupMode_Values = {"Aus","Navi-Punkte","Immer"};
	public static String mWaypoints_AutoPopupDistanz ="automatisch  öffnen: Distanz";
	public static String mWaypoints_AutoPopupDistanz_Description ="Legt die Distanz fest, innerhalb der Wegpunkte automatisch geöffnet werden.";
	/**
	 * Five distances in ascending order: 10, 50, 100, 500 metres and "1km" (1000 m). The last uses
	 * a different unit from the others.
	 */
	public static String []mWaypoints_AutoPopupDistanz_Values = {"10m","50m","100m","500m","1km"};
	public static String mWaypoints_AutoCloseMode ="automatisch  schließen";
	public static String mWaypoints_AutoCloseMode_Description ="Legt fest wann Wegpunkte, die durch \"automatisch öffnen\" geöffnet wurden, wieder geschlossen werden";
	/**
	 * Index 0 is off, then 5, 10, 30 and 60 seconds. The values are strings with an "s" suffix.
	 */
	public static String []mWaypoints_AutoCloseMode_Values = {"Aus","5s","10s","30s","60s"};
	public static String mWmList_Options = "Optionen";
	public static String mTrack_InfoText = "Für Details [Taste drücken]";
	/**
	 * Offers to store all zoom levels of the opened tour offline.
	 */
	public static String mZoomLoad_InfoText = "Alle Zoomstufen für die geöffnente Tour offline speichern?";
	public static String mLoadNetMap = "Es liegen noch keine Netzkarten am Handy vor welche für den Tourenservice notwendig sind. Mit der Option 'Ok' werden diese jetzt ONLINE geladen."; 
	/**
	 * Notes that the offline option only works with preloaded tours. The option name is in single
	 * quotes.
	 */
	public static String mOlineOfflineMap = "Hinweis: bei der Option 'Ohne Netz' können nur bereits vorgeladene Touren offline verwendet werden.";
	/**
	 * Shown when several places match and one must be picked.
	 */
	public static String mMultiPOIs = "Mehrere Orte gefunden, bitte einen auswählen";
	public static String mDelMap = "Die aktuell verwendete Karte kann nicht gelöscht werden!";
	/**
	 * Reports that the current map does not support the display size.
	 */
	public static String mMapBadDisplaySize = "Die aktuelle Karte unterstützt nicht die Displayabmessungen!";
	/**
	 * Two pieces; the first ends with a space, so the joined text reads "eine sichere und
	 * verschlüsselte".
	 */
	public static String mSecLicActivation = "Für die Lizenz-Aktivierung wird eine sichere " +
			"und verschlüsselte Verbindung aufgebaut.";
	public static String mLicenseProvider_Canceled = "Abgebrochen!";
	/**
	 * Trailing dots mark it as an action in progress, like mLoading.
	 */
	public static String mAutoTrackName = "Auto Trackname...";
	
	// Error Messages
	public static String mError_0001 = "0001 registerComponent(\"@\") failed, already registered!";
	/**
	 * Most mError_ texts begin with the four digits of their field's suffix and a space. The
	 * number shown to the user points back to the field.
	 */
	public static String mError_0002 = "0002 Öffnen der Karte \"@\" fehlgeschlagen!";
	public static String mError_0003 = "0003 ape@map NavBrowser konnte nicht erzeugt werden!"; 
	public static String mError_0004 = "0004 ape@map Start fehlgeschlagen!";
	public static String mError_0005 = "0005 Save NMS failed!";
	public static String mError_0006 = "0006 Open MapManagementDialog failed!";
	public static String mError_0007 = "0007 Open GpsManagementDialog failed!";
	public static String mError_0008 = "0008 Open TrackManagementDialog failed!";
	public static String mError_0009 = "0009 Open NmsManagementDialog failed!";
	public static String mError_0010 = "0010 Open PropertiesDialog failed!";
	public static String mError_0011 = "0011 Open AboutDialog failed!";
	/**
	 * One '@' in escaped quotes inside a method-like name. The filled directory key appears in
	 * quotes.
	 */
	public static String mError_0012 = "0012 NavBrowserApplication.getDirectory(\"@\") Unkown directory!";
	/**
	 * One '@' after "timeoutvalue: ". It is English text, unlike the neighbouring German errors.
	 */
	public static String mError_0013 = "0013 Device search timeout, timeoutvalue: @";
	public static String mError_0014 = "0014 Failed to get FriendlyName";		
	public static String mError_0015 = "0015 createReader() - no service found!";
	public static String mError_0016 = "0016 Service search timeout, timeoutvalue: @";
	public static String mError_0017 = "0017 Verbinden mit GPS fehlgeschlagen!";
	public static String mError_0018 = "0018 Connect to GPS emulator failed!";
	public static String mError_0019 = "0019 Trennen vom GPS Gerät fehlgeschlagen!";
	public static String mError_0020 = "0020 Suche nach GPS Geräten fehlgeschlagen!";
	public static String mError_0021 = "0021 Konnte Datei nicht öffnen! \"@\"";
	public static String mError_0022 = "0022 Property \"@\" expects a String as argument!";
	public static String mError_0023 = "0023 Property \"@\" not found!";
	public static String mError_0024 = "0024 createReader - No reader found.";
	/**
	 * The '@' sits at the end after "failed! ", so the filled detail follows one space after the
	 * exclamation mark.
	 */
	public static String mError_0025 = "0025 GpsReceiver creation propertie(s) failed! @";
	public static String mError_0026 = "0026 Schon verbunden!";
	public static String mError_0027 = "0027 createProtocolHandler() - not implemented";
	public static String mError_0028 = "0028 Thread was already started!";
	/**
	 * Two pieces joined at compile time. The '@' follows "Versuche: " (attempts), and "\n\n" sets
	 * the advice apart.
	 */
	public static String mError_0029 = "0029 Verbinden mit dem GPS fehlgeschlagen! "
			+ "Versuche: @\n\nBitte schalten Sie ihr Mobiltelefon aus und wieder ein und starten dann ape@map erneut.";
	/**
	 * Two '@' markers: the index, then the maximum after "max: ". Filled with 7 and 5 it reads
	 * "... out of bounds! 7 max: 5".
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
	public static String mError_0043 = "0043 show - display == null, did you forget to call \"GuiMaster.setDisplay(...)\"?";
	public static String mError_0044 = "0044 hide - display == null, did you forget to call \"GuiMaster.setDisplay(...)\"?";
	public static String mError_0045 = "0045 Failed to create PropertyViewerMe!";
	public static String mError_0046 = "0046 Removing property @ failed!";
	public static String mError_0047 = "0047 Edit Property \"@\" failed!";
	/**
	 * Three '@' markers: property name, value, then the error after "\nError: " on its own line.
	 */
	public static String mError_0048 = "0048 Setting property \"@\" to value \"@\" failed!\nError: @";
	public static String mError_0049 = "0049 File Not found: \"@\"!";
	public static String mError_0050 = "0050 Directory already exists: \"@\"";
	public static String mError_0051 = "0051 Rename directory \"@\" failed!\nDirectory not found!";
	public static String mError_0052 = "0052 Invalid latitude: @";
	public static String mError_0053 = "0053 Invalid longitude: @";
	public static String mError_0054 = "0054 Calibration failed (RS Write Error)";
	public static String mError_0055 = "0055 set map Anchor failed!";
	public static String mError_0056 = "0056 InfoPane - Creating properties failed!";	
	/**
	 * Same text as mError_0055 and mError_0072. Only the four-digit prefix tells the three apart.
	 */
	public static String mError_0057 = "0057 set map Anchor failed!";
	public static String mError_0058 = "0058 MapAtlas.reload() - Root must be a diretory!";
	public static String mError_0059 = "0059 setAnchor failed!";
	public static String mError_0060 = "0060 Set Location falied";
	public static String mError_0061 = "0061 Map paint failed!";
	public static String mError_0062 = "0062 reload() - requires a valid mMapPath!";
	public static String mError_0063 = "0063 Write MapDescriptor to RS failed";
	public static String mError_0064 = "0064 No valid MapDescriptor id";
	public static String mError_0065 = "0065 Load MapDescriptor from RS failed";
	public static String mError_0066 = "0066 Reload failed!";
	/**
	 * Ends with " - " (space, dash, space), so a detail appended after it follows the dash.
	 */
	public static String mError_0067 = "0067 Filename \"@\" isn't parseable for tiled image - ";
	public static String mError_0068 = "0068 No tiled images found";
	public static String mError_0069 = "0069 Path doesn't exist";
	public static String mError_0070 = "0070 Tiledimage \"@\" dosen't exist.";
	public static String mError_0071 = "0071 loadImage failed!";
	public static String mError_0072 = "0072 set map Anchor failed!";
	public static String mError_0073 = "0073 NMS Unbekannter MimeType: \"@\"";
	public static String mError_0074 = "0074 NMS Sender isn't initialized";
	public static String mError_0075 = "0075 Lade NMS store @";
	public static String mError_0076 = "0076 Speicher NMS @";
	public static String mError_0077 = "0077 Konnte NMS store nicht öffnen";
	public static String mError_0078 = "0078 Positionieren fehlgeschlagen!";
	public static String mError_0079 = "0079 NMS Send Error";
	public static String mError_0080 = "0080 NMS Save Error";
	public static String mError_0081 = "0081 readGpsInformation() - mReader==null";
	public static String mError_0082 = "0082 readGpsInformation - too many invalid sentences! @";
	public static String mError_0083 = "0083 Invalid hhmmss string: \"@\"";
	public static String mError_0084 = "0084 Invalid direction character: '@'";
	public static String mError_0085 = "0085 Track::checkType(@) Invalid Type!";
	/**
	 * Two '@' markers: the requested number, then the maximum after two spaces. Filled with 12 and
	 * 10 it reads "nr=12 ... max:  10".
	 */
	public static String mError_0086 = "0086 getTrackPoint(nr=@) argument out of range, max:  @";
	public static String mError_0087 = "0087 Track.save() - track name == null!";
	public static String mError_0088 = "0088 Saving a track, which was loaded with preview is not allowed!";
	public static String mError_0089 = "0089 Illegal token in start section \"@\"";
	public static String mError_0090 = "0090 Track.sectiontype2str(@)";
	public static String mError_0091 = "0091 Autosave failed!";
	public static String mError_0092 = "0092 Start track failed!";
	public static String mError_0093 = "0093 Stop track failed!";
	public static String mError_0094 = "0094 Open track failed!";
	public static String mError_0095 = "0095 Track is empty!";
	/**
	 * Same text as mError_0094. Only the prefix tells them apart.
	 */
	public static String mError_0096 = "0096 Open track failed!";
	public static String mError_0097 = "0097 Creating track select dialog failed!";
	public static String mError_0098 = "0098 Add point failed!";
	public static String mError_0099 = "0099 Open PropertiesDialog failed!";
	public static String mError_0100 = "0100 Track - Creating properties failed! ";
	public static String mError_0101 = "0101 TrackPoint - str==null";
	public static String mError_0102 = "0102 TrackPoint(\"@\") no part found!";
	/**
	 * The text states that a point must be a vector of two to four dimensions. A three-part point
	 * fits that wording, a one-part point does not.
	 */
	public static String mError_0103 = "0103 Trackpoint - \"@\" not a vector with 2-4 dimensions!";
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
	public static String mError_0115 = "0115 Mapdescriptor(\"@\") ";
	public static String mError_0116 = "0116 load(file_name) - file_name==null!";
	public static String mError_0117 = "0117 Karte wurde für ein anderes Telefon erzeugt!";
	public static String mError_0118 = "0118 ContentKey konnte nicht erzeugt werden!";
	/**
	 * Two sentences split by '\n'. The second asks to turn on Bluetooth and restart.
	 */
	public static String mError_0119 = "0119 ape@map benötigt beim ersten Start eingeschaltenes Bluetooth.\nBitte schalte Bluetooth ein und starte dann erneut.";
	public static String mError_0120 = "0120 ??";
	public static String mError_0121 = "0121 This operation is on an existing Track not possible!";
	public static String mError_0122 = "0122 Dein Telefon unterstützt nicht alle erofderlichen Java APIs!\nJSR75,JSR82,JSR120(205), tut uns leid.";
	public static String mError_0123 = "0123 Bitte Programmrechte vor dem Start setzen!\n Hinweise dazu findest Du unter www.mapapp.example/rights.shtml \n\nProgramm beenden?";
	/**
	 * Two '@' markers joined by 'x'. Filled with 1000 and 800 it reads "Karten der Größe
	 * 1000x800.".
	 */
	public static String mError_0124 = "0124 Karte zu groß!\nNicht kommerzielle Version ist beschränkt auf Karten der Größe @x@.";
	public static String mError_0125 = "0125 Deine Lizenz für ape@map ist abgelaufen, bitte hole dir eine neue version von www.mapapp.example!";
	public static String mError_0126 = "0126 Ungültiger TrackPunkt! (binary)";
	public static String mError_0127 = "0127 Ungültiger TrackPunkt! (string)";
	public static String mError_0128 = "0128 Öffnen der Karte \"@\" aus Atlas fehlgeschlagen!";
	/**
	 * Two pieces; the first ends with '\n', so the settings path in escaped quotes stands on its
	 * own line.
	 */
	public static String mError_0129 = "0129 Kein verfügbarer NMS Server!\n" +
						"Bitte unter \"Einstellungen\" => \"Kommunikation\" => \"NMS verwenden\" auf \"ein\" setzen!";
	public static String mError_0130 = "0130 Erzeugen des LicenseManager fehlgeschlagen!";
	public static String mError_0131 = "0131"; //no message
	/**
	 * Three pieces with two '@' markers: a quoted name, then a number after "Nr.". "\n\n" comes
	 * before the explanation. The first piece ends with "Um eine " so the join reads "Um eine
	 * Lizenz".
	 */
	public static String mError_0132 = "0132 Du hast noch keine Lizenz für \"@\" (Nr.@)!\n\nUm eine "+
									"Lizenz zu erhalten musst du eine Lizenz anfordern (via SMS).\n"+
									"Lizenz jetzt anfordern?";
	/**
	 * Three pieces. "!\n" plus "\nDiese" gives a blank line after the first sentence, and the
	 * quoted '@' names the item lacking a license.
	 */
	public static String mError_0133 = "0133 Du hast noch keine Lizenz für \"@\"!\n" +
			"\nDiese (freie) ape@map Version unterstützt keine  Lizenzen." +
		" Bitte besuche doch www.mapapp.example und erfahre mehr.";
	public static String mError_0134 = "0134 Du hast noch keine Lizenz. Bitte öffne zuerst die dazugehörige Karte um eine Lizenz zu beantragen!";
	public static String mError_0135 = "0135 Senden der Lizenz Anforderung fehlgeschlagen!";
	public static String mError_0136 = "0136 Keine Lizenz gefunden!";
	public static String mError_0137 = "0137 Lizenzen Freigabe fehlgeschlagen.\n" +
					"Bitte wende dich an support@mapapp.example";
	public static String mError_0138 = "0138 Lizenzen Freigabe fehlgeschlagen.\n" +
					"Max Anzahl erreicht.\n" +
					"Bitte wende dich an support@mapapp.example";
	public static String mError_0139 = "0139 Lizenz erfolgreich freigegeben.\nSie können die Lizenz nun von einem anderen Telefon anfordern!";
	public static String mError_0140 = "0140 Start Gruppen Kontrolle fehlgeschlagen!";
	/**
	 * Three sentences, each ended by '\n' except the last, so each shows on its own line.
	 */
	public static String mError_0141 = "0141 Du startest ape@map nun zum ersten Mal.\n" +
							"Im Folgenden wirst du von deinem Telefon gefragt, ob du verschieden Zugriffe erlauben willst.\n" +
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
	 * The opening "\"" after the number puts a double quote at the start of the message. Inner
	 * escaped quotes name the format "DD:MM:SS".
	 */
	public static String mError_0153 = "0153 \"Im Koordinaten-Format \"DD:MM:SS\" kannst du kein Dezimaltrennzeichen verwenden, " +
			"bitte verwende das Format \"DD:MM:SS.SSS\"";
	public static String mError_0154 = "0154 \"Im Koordinaten-Format \"DD:MM:SS.SSS\" bitte für die Sekunden ein Dezimaltrennzeichen eingegeben.";
	/**
	 * The example 471214 has six characters, which meets the minimum of five stated here.
	 */
	public static String mError_0155 = "0155 \"Eine Koordinate im Koordinaten-Format \"DD:MM:SS\" muss mindestens 5 Zeichen lang " +
			"sein. z.B.: 471214";
	public static String mError_0156 = "0156 \"Im Koordinaten-Format \"DD:MM.MMMMM\" bitte für die Sekunden ein Dezimaltrennzeichen " +
			"eingegeben. z.B.: 4712.14";
	/**
	 * The example 4712.14 has seven characters including the dot, which meets the stated minimum
	 * of five.
	 */
	public static String mError_0157 = "0157 \"Eine Koordinate im Koordinaten-Format \"DD:MM.MMMMM\" muss mindestens 5 Zeichen lang "+
			"sein. z.B.: 4712.14";
	/**
	 * The example 471214.0 has eight characters, which meets the stated minimum of seven.
	 */
	public static String mError_0158 = "0158 \"Eine Koordinate im Koordinaten-Format \"DD:MM:SS.SSSS\" muss mindestens 7 Zeichen lang "+
			"sein. z.B.: 471214.0";
	public static String mError_0159 = "0159 Online Suche nach Touren fehlgeschlagen. Bitte prüfe deine Netzverwbindung(z.B. kein APN aktiv?).";
	public static String mError_0160 = "0160 Lokale Suche nach Touren fehlgeschlagen. Eventuell ist deine Speicherkarte nicht verfügbar. (Handy darf nicht mit PC verbunden sein)";
	public static String mError_0161 = "Herunterladen der Daten abgebrochen.";
	public static String mError_0162 = "0162 Entweder ein Fehler mit deiner Netzwerkverbindung, oder nicht genügend Speicherplatz "+
			"auf der Speicherkarte verfügbar.";
	public static String mError_0163 = "0163 Keine Passende Karte gefunden. Du arbeitest mit einer Vorabversion des Tourenservice. In dieser " +
			"sind nur Karten von Österreich und der Bodenseeregion integriert.\nAb 09/2010 wird die finale Version verfügbar sein.";
	public static String mError_0164 = "0164 Fehler beim Lizenz beziehen!";
	/**
	 * Ends with two spaces and an opening escaped quote and has no closing one. Text appended
	 * after it starts inside quotes.
	 */
	public static String mError_0165 = "0165 Beim Ausführen von  \"";
	public static String mError_0166 = "0166 Bitte stelle sicher, dass \"Einstellungen=>Kommunikation=>NMS verwenden\" auf "
			+" \"ein\" gesetzt ist, und dass die Programmrechte korrekt gesetzt sind.";
	public static String mError_0167 = "0167 Fehlerhafte Eingabe!";
	public static String mError_0168 = "0168 Bitte wähle für \"@\" einen Wert aus!";
	/**
	 * States that routing needs an internet connection. Compare mError_0171, which says the same
	 * for automatic track names.
	 */
	public static String mError_0169 = "0169 Es ist keine Netzwerkverbindung vorhanden. Das Routing benötigt eine Internetverbindung!";
	public static String mError_0170 = "0170 Fehler beim Ändern des Tracknamens!";
	/**
	 * Three pieces joined at compile time; each ends with a space before the next. "\n\n"
	 * separates the explanation from the closing statement.
	 */
	public static String mError_0171 = "0171 Für das automatische Bestimmen des Tracknamens wird aus deiner aktuellen Position " +
			"auf der Karte eine Adresse ermittelt. Dazu wird ein Online-Service genutzt, daher ist diese Funktion nur verfügbar, wenn " +
			"eine Internetverbindung vorhanden ist.\n\nDu hast zur Zeit keine Internetverbindung.";
	/**
	 * Two pieces; the first ends with "Karte " so the join reads "Karte eine Adresse".
	 */
	public static String mError_0172 = "0172 Für das automatische Bestimmen des Tracknamens wird aus deiner aktuellen Position auf der Karte " +
			"eine Adresse ermittelt. Es konnte keine aktuelle Position ermittelt werden, hast du eine Karte geöffnet?";		
	public static String mError_0173 = "0173 Routing ist nur möglich mit \"Nur Punkte am Ende einfügen\" Routing wurde deaktiviert.";	
	public static String mError_0174 = "0174 Keine weiteren \"Rückgängig\" Schritte verfügbar."; 
	public static String mError_0175 = "0175 Fehler beim Verwenden des automatisch generierten Tracknamens."; 
	public static String mError_0176 = "0176 Suchefehler (Ortsdaten können nicht gelesen werden)"; 
	public static String mError_0177 = "0177 Operation fehlgeschlagen!"; 
	public static String mError_0178 = "0178 Es versuchen gerade zu viele Benutzer Karten-Dateien herunterzuladen, bitte probiere es etwas später noch einmal."; 
	/**
	 * Ends with "Fehler: " and a trailing space. An error detail appended after it follows one
	 * space after the colon.
	 */
	public static String mError_0179 = "0179 Beim Download ist ein Fehler aufgetreten. Bitte probiere es noch einmal, wenn der Fehler bestehen bleibt, wende dich bitte an support@mapapp.example. Fehler: "; 
	public static String mError_0180 = "0180 Ungültige Koordinate!"; 
	public static String mError_0181 = "0181 Bitte vor dem Öffnen eines Tracks den Edit Modus beenden."; 
	/**
	 * Two pieces; the first ends with a space before the parenthesised list of predefined sources.
	 */
	public static String mError_0182 = "0182 Wegpunkt kann nicht gelöscht werden, da er von einer vordefinierten Quelle stammt "
			+ "(online oder vorgeladene Wegpunktdatei)"; 
	/**
	 * Two pieces; the first ends with "editiere " so the join reads "editiere den Track".
	 */
	public static String mError_0183 = "0183 Wegpunkt kann nicht gelöscht werden, da er Teil eines Tracks ist, bitte editiere "
			+ "den Track und lösche den Punkt dann."; 
	
	public static String mID = "3335333136343035333432333831373335333136";
	
	// Statistik
	public static String mOverlayHeader = "Statistik"; 
	/**
	 * "Statistik-Werte" with a hyphen. mValueHeader holds nearly the same words without it in a
	 * separate field.
	 */
	public static String mPropertyHeader = "Statistik-Werte"; 
	public static String mValueHeader = "Statistik Werte";
	public static String mSettingHeader = "Statistik Einstellung";	
	public static String mStatisticManagement = "Statistik Verwaltung";
	/**
	 * The unit "( s )" in the label means seconds, with spaces inside the parentheses.
	 */
	public static String mPropertyPageSliding = "Seitenwechselgeschwindigkeit ( s )"; 
	public static String mPropertyPageSlidingInfo = "Dieser Wert lägt die Schnelligkeit der Seitenwechsel für die Statistikwerte in der Cockpitansicht fest."; 
	/**
	 * Unit kilograms in the label. The info text says the value feeds the calorie estimate.
	 */
	public static String mPropertyWeight = "Körpergewicht ( kg )";
	public static String mPropertyWeightInfo = "Dieser Wert beinhaltet das Körpergewicht des Benutzers. Er wird für die Berechnung für die verbrauchten Kalorien benötigt.";
	public static String mPropertySize = "Körpergröße ( cm )";
	public static String mPropertySizeInfo = "Dieser Wert beinhaltet die Körpergröße des Benutzers. Sie wird für die Berechnung für die verbrauchten Kalorien benötigt.";
	/**
	 * "J" in parentheses is the unit for the age, in years.
	 */
	public static String mPropertyAge = "Alter ( J )";
	public static String mPropertyAgeInfo = "Dieser Wert beinhaltet das Alter des Benutzers. Er wird für die Berechnung für die verbrauchten Kalorien benötigt.";
	public static String mPropertyActivateSwap = "Aktivierung von auto. Seitenwechsel";
	public static String mPropertyActivateSwapInfo = "Mit dieser Option kannst du den automatischen Wechsel der Statistikwerte aktvieren bzw. deaktivieren.";
	public static String mPropertySex = "Geschlecht";
	public static String mPropertySexInfo = "Dieser Wert beinhaltet das Geschlecht eines Benutzers.";
	/**
	 * Same label as mPropertySex but a separate field. Its info text mirrors mPropertySexInfo.
	 */
	public static String mPropertyGender = "Geschlecht";
	public static String mPropertyGenderInfo = "Dieser Wer beinhaltet das Geschlecht eines Benutzers.";
	public static String mPropertySex_Man = "Mann";
	/**
	 * Second of the two gender values. mPropertySex_Man is the first.
	 */
	public static String mPropertySex_Woman = "Frau";
	public static String mPropertyMovement = "Aktivität";
	public static String mPropertyMovementInfo = "Dieser Wert beinhaltet die möglichen Sportarten";
	/**
	 * Same text as mPropertyMovement and a copy of its info text.
	 */
	public static String mPropertySportType = "Aktivität";
	public static String mPropertySportTypeInfo = "Dieser Wert beinhaltet die möglichen Sportarten";
	public static String mPropertyFitness = "Fitness";
	public static String mPropertyFitnessInfo = "Dieser Wert beinhaltet dein Fitness Level";
	public static String mCalorieEinheit = "Einheit";
	public static String mCalorieEinheitInfo = "Gibt an in Welcher Einheit gerechnet werden soll";
	public static String mCalorieEinheitKCAL = "KCal";
	/**
	 * The quantity uses a comma as decimal separator: "0,5l" is half a litre.
	 */
	public static String mCalorieEinheitBier = "Bier 0,5l";
	public static String mCalorieEinheitApfelsaft = "Apfelsaft 0,5l";
	public static String mCalorieEinheitSchnitzel = "Wiener Schnitzel 150g";
	/**
	 * "Paar" (pair) is the unit, so one unit means two sausages.
	 */
	public static String mCalorieEinheitFrankfurter = "Frankfurter Würstchen (Paar)";
	public static String mAlertBoxReset = "Statistikwerte zurücksetzen";
	public static String mAlertBoxResetSu = "Wollen sie wirklich die aktuellen Statistikwerte zurücksetzen?";
	/**
	 * English identifier-like text stored with the translatable strings. It is kept as a plain
	 * value like the others.
	 */
	public static String mIconProperty = "IconProperty";
	public static String mIconReset = "IconReset";
	public static String mIconSetting = "IconSetting";
	public static String mIconValues = "IconValues";
	/**
	 * Unit km/h in the label. The pace fields below use min/km, the inverse form.
	 */
	public static String mValueCurSpeed_Name = "Geschw. (km/h)";
	public static String mValueCurSpeed_Desc = "Dieser Wert zeigt die aktuelle Geschwindigkeit eines Benutzers an.";
	public static String mValueMaxSpeed_Name = "Max.Geschw. (km/h)";
	public static String mValueMaxSpeed_Desc = "Dieser Wert zeigt die max. Geschwindigkeit eines Benutzers an.";
	public static String mValueMinSpeed_Name = "Min.Geschw. (km/h)";
	public static String mValueMinSpeed_Desc = "Dieser Wert zeigt die min. Geschwindigkeit eines Benutzers an.";
	public static String mValueAvgSpeed_Name = "Durch. Geschw. (km/h)";
	public static String mValueAvgSpeed_Desc = "Dieser Wert zeigt die Durchschnittsgeschwindigkeit eines Benutzers an.";
	/**
	 * Unit "bpm", beats per minute.
	 */
	public static String mValueCurHeartRate_Name = "Puls (bpm)";
	public static String mValueCurHeartRate_Desc = "Dieser Wert zeigt den aktuellen Puls eines Benutzers an.";
	public static String mValueMaxHeartRate_Name = "Max. Puls (bpm)";
	public static String mValueMaxHeartRate_Desc = "Dieser Wert zeigt den max. Puls eines Benutzers an.";
	public static String mValueAvgHeartRate_Name = "Durch. Puls (bpm)";
	public static String mValueAvgHeartRate_Desc = "Dieser Wert zeigt den durchschnittlichen Puls eines Benutzers an.";	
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
	public static String mValueGaiAltitude_Name = "Höhengewinn (m)";
	public static String mValueGaiAltitude_Desc = "Dieser Wert zeigt die Summe aller Höhengewinne eines Benutzers an.";
	public static String mValueLosAltitude_Name = "Höhenverlust (m)";
	public static String mValueLosAltitude_Desc = "Dieser Wert zeigt die Summe aller Höhenverluste eines Benutzers an.";	
	/**
	 * Unit metres per hour. A gain of 300 m in 30 minutes corresponds to 600 m/h.
	 */
	public static String mValueHighPerTimeGain_Name = "Höhengewinn / Stunde (m/h)";
	public static String mValueHighPerTimeGain_Desc = "Dieser Wert zeigt den Höhengewinn pro Stunde";	
	public static String mValueHighPerTimeLoss_Name = "Höhenverlust / Stunde (m/h)";
	public static String mValueHighPerTimeLoss_Desc = "Dieser Wert zeigt den Höhenverlust pro Stunde";	
	/**
	 * Time shown as h:m:s. For example, 1:05:30 is 65.5 minutes.
	 */
	public static String mValueTime_Name = "Zeit (h:m:s)";
	public static String mValueTime_Desc = "Dieser Wert zeigt die verstrichene Zeit seit dem Start der Statistikaufzeichnung.";	
	/**
	 * Unit min/km. At 12 km/h the pace is 5 min/km (60 / 12).
	 */
	public static String mValueCurPace_Name = "Tempo (min/km)";
	public static String mValueCurPace_Desc = "Dieser Wert zeigt das aktuelle Tempo eines Benutzers an.";
	public static String mValueAvgPace_Name = "Durch.Tempo (min/km)";
	public static String mValueAvgPace_Desc = "Dieser Wert zeigt das Durchschnittstempo eines Benutzers an.";
	public static String mValueMaxPace_Name = "Max.Tempo (min/km)";
	public static String mValueMaxPace_Desc = "Dieser Wert zeigt das maximale Tempo eines Benutzers an.";
	public static String mValueCalo_Name = "Kalorien (kcal)";
	public static String mValueCalo_Desc = "Dieser Wert zeigt die (geschätzten) verbrannten Kalorien an.";
	/**
	 * Same quantity "0,5l" as mCalorieEinheitBier, so the unit label and the value label agree.
	 */
	public static String mValueBier_Name = "Bier (0,5l)";
	public static String mValueBier_Desc = "Dieser Wert zeigt die \"verbrauchten\" Biere an.";
	public static String mValueApfelsaft_Name  = "Apfelsaft (0,5l)";
	public static String mValueApfelsaft_Desc = "Dieser Wert zeigt die \"verbrauchten\" Apfelsäfte an.";
	public static String mValueSchnitzel_Name = "Wiener Schnitzel (150g)";
	public static String mValueSchnitzel_Desc = "Dieser Wert zeigt die \"verbrauchten\" Wiener Schnitzel an.";
	public static String mValueFrankfurter_Name = "Frankfurter Würstchen (Paar)";
	/**
	 * The description ends without "an", unlike its sibling _Desc texts. It is stored exactly as
	 * written.
	 */
	public static String mvalueFrankfurter_Desc = "Dieser Wert zeigt die \"verbrauchten\" Frankfurter Würstchen";
	/**
	 * Unit "Deg" is degrees for the course angle.
	 */
	public static String mValueCompAngle_Name = "Kurs-Winkel (Deg)";
	public static String mValueCompAngle_Desc = "Dieser Wert zeigt den aktuellen Kurs-Winkel an.";
	/**
	 * Two lines split by '\n'. The question comes first, then the request.
	 */
	public static String mVotingMessage = "ape@map gefällt Dir?\nWir würden uns über Deine Bewertung sehr freuen!";
	public static String mPrioStatItemInfo = "Anzeige-Priorität (Reihenfolge)";
	public static String mPrioValueStatItemInfo = "Prioritätswert";
	public static String mSizeStatItemInfo = "Anzeigegrösse";
	public static String mBigSizeStatItemInfo = "Große Darstellung";
	/**
	 * Range 30 to 39. The four ranges together cover 0 to 39 in blocks of ten, highest first.
	 */
	public static String mPrioRange1StatItemInfo = "Sehr hoch (30-39)";
	public static String mPrioRange2StatItemInfo = "Hoch (20-29)";
	public static String mPrioRange3StatItemInfo = "Mittel (10-19)";
	/**
	 * Lowest range, 0 to 9, labelled unimportant.
	 */
	public static String mPrioRange4StatItemInfo = "Unwichtig (0-9)";
	
	public static String mWarn3DNotOpenDirect = "3D Karten können nicht direkt geöffnet werden.";
	public static String mWarn3DNoDataAvailable = "Keine 3D Daten für diesen Bereich vorhanden!";
	/**
	 * Two pieces form a list. Each item starts with "\n- " so every map name shows on its own
	 * dashed line.
	 */
	public static String mWarn3DMapNotAvailable = "Aktuelle Karte im 3D Modus nicht möglich.\nAktuelle 3D-Karten:\n" +
			"- Kompass Wanderkarte,\n- Österreich/Südtirol,\n- Deutschland,\n- OpenStreetMap,\n- OpenCycleMap,\n- SwissMap.";
	public static String mWarn3DMapNotInOS = "3D Karte auf diesem OS nicht verfügbar.";
	public static String mWarnNewContentServer = "Inhalte wurden am Server aktualisiert und können ohne lokale Aktualisierung nicht mehr verwendet werden.\nJetzt aktualisieren?";
	/**
	 * Three pieces joined at compile time. Each earlier piece ends with a space or begins with
	 * one, so the sentences stay separated.
	 */
	public static String mWarnAllProgrammRights = "Bitte alle Programm-Rechte auf 'Immer erlauben' setzen! " +
			"Falls dies nicht möglich ist, müssen die Rechte vor dem Programm-Start gesetzt werden (Hinweise dazu findest Du" +
			" unter www.mapapp.example/rights.shtml).";
	/**
	 * Warns about long copy and delete times and asks for a charged battery.
	 */
	public static String mWarnCopyWillLastLong = "Das Kopieren und Löschen von Karten kann sehr lange dauern, bitte stellen Sie sicher, daß der Akku geladen ist!";
	public static String mWarnLowMemory = "Sehr wenig Speicher auf Speicherkarte frei!";
	public static String mWarnMaybeDeleteStuff = "Eventuell eine net. Karte oder nicht benötigte Daten löschen.";
	public static String mWarnFreeForOneYear = "Diese ape@map-Version wurde dir für ein Jahr freigeschaltet!";
	/**
	 * The single quotes around 'OK' need no escaping in a Java string literal.
	 */
	public static String mWarnNoExtMemoryCard = "Es wurde keine externe Speicherkarte gefunden. Bei 'OK' werden die Daten auf den internen(kleinen) Speicher geschrieben.";
	public static String mWarnGmailReopenTrack = "Wegen einer gmail Einschränkung müssen Sie ape@map mit Exit beenden und danach das Attachment erneut öffnen!";	
	
	public static String mChoiceCopyOptions = "Kopieroptionen"; 
    /**
     * Declared with brackets after the name, which Java accepts as equivalent to String[]. Index 0
     * copies the maps and index 1 deletes the old directory.
     */
    public static String mChoiceCopyOptionsValues[] = {
    		"Karten werden kopiert",
    		"Das alte Verzeichnis wird gelöscht"
    };
    /**
     * Ends with '\n', so text appended after it starts on a new line.
     */
    public static String mChoiceCopyOldDirUsed = "Das alte Verzeichnis wird beibehalten!\n";
    /**
     * Three sentence fragments in reading order. Any text built from them depends on this order
     * and on adding spacing between elements.
     */
    public static String mChoiceApemapDir[] = {"Apemap Verzeichnis","auf","ändern."};
    /**
     * Index 0 is the title, index 1 the reject label and index 2 the accept label.
     */
    public static String mChoiceTermsOfUse[] = {"Nutzungsbedingungen","Ablehnen","Zustimmen"};
    public static String mChoiceMapOpen = "Karten öffnen";
    public static String mChoiceMapOpenDetails = "Bitte wähle im Kartenmenü eine Karte aus!";
    public static String mChoiceTourSearch = "Tourensuche";
    public static String mChoiceTourSearchDetails = "Suche nach Touren an der aktuellen Kartenposition";
    public static String mChoiceTourInfo = "Toureninfo";
    
    public static String mChoiceConnectErr = "Verbindungsfehler";
    /**
     * Follows mChoiceConnectErr as the question offering a new attempt.
     */
    public static String mChoiceConnectErrDetails = "Neuen Versuch starten?";
    public static String mDoYouWantToCancel = "Willst du wirklich abbrechen?";
    public static String mAppCommandExecutionListTitle = "Operationen";
    public static String mLizenzeingabe = "Lizenzeingabe";
    public static String mBlockingRead = "Blockierendes Lesen";
    /**
     * Asks for confirmation before cancelling a running data sync.
     */
    public static String mDatenAbgleichAbbruch = "Daten Abgleich läuft, willst du wirklich abbrechen?";
    public static String mClientServiceQuestion = "Diese Funktion benötigt das ApemapService, jetzt über den Google Play installieren? (wenn ja, muss ape@map anschließend neu gestartet werden)";
    public static String mAppCmdsTitle = "Schnell-Befehle";
    public static String mAppCmdsVisNo = "Nicht sichtbar";
    public static String mAppCmdsVisLeft = "Links";
    /**
     * Three visibility choices: not visible, left, right.
     */
    public static String mAppCmdsVisRight = "Rechts";
    
    public static String mAnsichtDialog = "Ansicht -> Dialog"; 
    public static String mAnsichtFunktionszeile = "Ansicht -> Funkionszeile"; 
    
    public static String mPayErrorKaufInArbeit = "Ein Kauf ist bereits in Arbeit, bitte schließe diesen vorher ab."; 
    /**
     * Ends with "(Code: " and a trailing space. Text appended after it falls inside the open
     * parenthesis.
     */
    public static String mPayLicenseAlreadyActive = "Für dieses Produkt ist auf deinem Telefon bereits eine Lizenz aktiv, ein Kauf ist nicht nötig. (Code: "; 
    public static String mPayNoPriceDownload = "Für dieses Produkt konnte der Preis nicht heruntergeladen werden, hast du eine Internetverbindung?";	
    public static String mPayWaitForPayment = "Warte auf Bezahlung..."; 
    /**
     * First half of a question whose second half is mPayProductQuestionBuy. Neither ends nor
     * begins with a space, so code joining them around a product name must add the spacing.
     */
    public static String mPayProductQuestion= "Wollen Sie das Produkt";
    public static String mPayProductQuestionBuy = "kaufen?";
    public static String mPayPrice = "Preis:"; 
    public static String mPayErrorPayment = "Bezahlung fehlgeschlagen!";
    
    public static String mSoundsRecord = "Aufnehmen"; 
    public static String mSoundsSource = "Quelle"; 
    /**
     * The 30-second limit is stated in the text only. Nothing in this class enforces it.
     */
    public static String mSoundsRecordingTimeMax = "Max. Aufnahmezeit 30 Sekunden"; 
    public static String mSoundsNoRecordingSupp = "Aufzeichnen von Audiodateien wird nicht unterstützt!"; 
    /**
     * Lowercase label ending with a colon. The elapsed recording time is meant to follow it.
     */
    public static String mSoundsRecordUntilNow = "bisher:"; 
    public static String mSoundsViewSelect = "Auswählen";
	public static String mSoundsViewRecord = "Aufnehmen";
	public static String mSoundsViewPlay = "Abspielen";
	public static String mSoundsViewVibrate = "Vibrieren";
	public static String mSoundsViewReset = "Zurücksetzen";
	public static String mSoundsViewSelectAudio = "Audio Datei wählen";
	/**
	 * Combines success with a restart request in one sentence.
	 */
	public static String mMapDownlFinishedRestart = "Download erfolgreich, bitte ApeMap jetzt erneut starten!";
	public static String mDeletePoi = "Löschen";	
	public static String mPoiDetails = "Details";	
	public static String mPoiNavTo = "Zu Punkt navigieren";	
	public static String mImage = "Bild";
	public static String mCamera = "Kamera";
	public static String mGallery = "Galerie";
	public static String mCategory = "Kategorie";
	/**
	 * One '@' in escaped quotes before "Kinder". A count of 3 reads 'alle "3" Kinder'.
	 */
	public static String mDeletePoiAndChildren = "Willst du diesen Poi und alle \"@\" Kinder wirklich löschen?";
	public static String mCanNotDeletePoiFromTour = "Poi kann nicht gelöscht werden, weil er zu einer Tour gehört";
	public static String mLoadingThumbnail = "Bild wird geladen...";
	/**
	 * Restricts the function to 2D mode. mFunctionNotAvailableForMap is the only field holding
	 * this text.
	 */
	public static String mFunctionNotAvailableForMap = "Diese Funktion ist nur im 2D-Modus verfügbar.";
	public static String mShowPois = "Pois anzeigen";
	public static String mPoiCategories = "Poi Kategorien";
	/**
	 * Asks to load new 3D height data online.
	 */
	public static String mNewHeightDataAvailable = "Neue 3D-Höhendaten verfügbar - bitte online laden!";
	public static String mCmdWhistleDetection = "Pfeif-Erkennung";
	/**
	 * Describes automatic screen wake on a detected whistle. mPropWhistle and mWhistleDetectionOn
	 * carry related texts.
	 */
	public static String mCmdWhistleDetectionDetail = "Durch die Pfeif-Erkennung wird der Bildschirm des Devices automatisch eingeschalten, sobald ein Pfeif-Ton erkannt wird";
	public static String mCmdLayerSwitch = "Karten und mehr";
	public static String mCmdLayerSwitchDetail = "So kannst du schnell und übersichtlich Karten und Overlays wechseln";
	public static String mCmdToggleRasterLayer = "Raster Overlay Ein/Aus";
	public static String mCmdToggleRasterLayerDetail = "So kannst du schnell und einfach Raster Overlays aus- und einschalten.";
	
	public static String mLayerTabMaps = "Karten";
	public static String mLayerTabPois = "Pois";
	/**
	 * The label holds "2D 3D ." with spaces, as stored.
	 */
	public static String mLayerTabView = "2D 3D .";
	public static String mBuildInfoTitle = "(c) Example Software, all rights reserved";
	public static String mBuildInfo = "This software contains the OpenScienceMap library and map data of OpenStreetMap.\n";
	public static String mOf = "von";
	public static String mOutOfValidArea = "Du hast eine Lizenz für die folgende Kompass Karte, befindest dich aber außerhalb des gültigen Bereiches: ";
	/**
	 * Plural form of mOutOfValidArea. Both end with ": " so a list of map names follows one space
	 * after the colon.
	 */
	public static String mOutOfValidAreaPl = "Du hast Lizenzen für die folgenden Kompass Karten, befindest dich aber außerhalb des gültigen Bereiches: ";
	public static String mLoading3DData = "Lade 3D Daten...";

	/**
	 * Lowercase verbs "koppeln" (pair) and "entkoppeln" (unpair). They label the two actions for a
	 * heart rate device.
	 */
	public static String mConnectHeartRateDevice = "koppeln";
	public static String mDisconnectHeartRateDevice = "entkoppeln";
	/**
	 * Angle brackets mark the text as a state rather than a device name.
	 */
	public static String mNoHeartRateDeviceConnected = "<Pulsgurt nicht gekoppelt>";
	/**
	 * The '@' comes first, then the status in parentheses. A device "Belt" reads "Belt
	 * (verbinde...)". mHeartRateDeviceConnected and mHeartRateDeviceDisconnected follow the same
	 * pattern.
	 */
	public static String mHeartRateDeviceConnecting = "@ (verbinde...)";
	public static String mHeartRateDeviceConnected = "@ (verbunden)";
	public static String mHeartRateDeviceDisconnected = "@ (nicht verbunden)";

	/**
	 * Gives the settings path with slashes between levels.
	 */
	public static String mBluetoothNotEnabledMessage = "Bluetooth ist deaktiviert. Bitte aktiviere es unter Einstellungen / Verbindungen / Bluetooth.";

    /**
     * Returns the same fixed literal on every call. It reads neither mLanguage nor mLanguageName,
     * so reassigning those fields never changes its result.
     */
    public static String getLanguage() {
    	return "English";
    };

	// texts that the language tables (StringTableImpl_*) fill, with the defaults of the shared table
	public static String mAddBookmark = "Zu Favoriten hinzufügen";
	/**
	 * Detail text for mAddBookmark. The odd field name is used as is by any code reading it.
	 */
	public static String mAddBookmarkDetak = "Fügt den Eintrag zu deinen Favoriten hinzu";
	public static String mAppCmdsDetail = "Befehle für schnelleren Zugang direkt auf der Karte einblenden";
	public static String mApplicationDirNotFound = "Anwendungsverzeichnis wurde nicht gefunden.";
	public static String mBookMarkRootFolder = "Kein Ordner (Top)";
	public static String mCmdAsOpenMapShortcut = "als Schnell-Befehl";
	public static String mCmdBookmark = "Favoriten";
	public static String mCmdBookmarkDetail = "Deine Favoriten";
	public static String mCmdGrpTrackOps = "Track Befehle";
	public static String mCmdGrpTrackOpsDetail = "Verschiedene Track Befehle";
	public static String mCmdHistoryNoEntries = "Der Verlauf ist leer.";
	public static String mCmdKarteSpeichernWeb = "Karte speichern:Web";
	/**
	 * Detail text that points to where the new entry is found. ">>" in the path is literal text.
	 */
	public static String mCmdKarteSpeichernWebDetail = "Der Punkt ist neu und unter Karten und mehr>>Hinzufügen zu finden";
	public static String mCmdMapKey = "Kartenschlüssel";
	/**
	 * First of three quick-open map commands. The number suffix 1 to 3 is part of both the field
	 * name and the text.
	 */
	public static String mCmdMapOpsMap1 = "Karte schnell öffnen 1";
	public static String mCmdMapOpsMap2 = "Karte schnell öffnen 2";
	public static String mCmdMapOpsMap3 = "Karte schnell öffnen 3";
	public static String mCmdNavigateToStartDetail = "Started eine Navigations App mit dem Startpunkt des geöffneten Tracks";
	public static String mCmdOpenMapShortcut = "Karten Schnell-Befehl";
	public static String mCmdSucheOnline = "Online suchen (mit Netz)";
	public static String mCmdSuchePk2 = "Im Kartenpaket";
	public static String mCmdTrackDiary = "Trainingstagebuch";
	public static String mCmdTrackDiaryDetail = "Statistic über alle Tracks";
	public static String mCmdTrackOperations = "Track Operationen";
	public static String mCmdTrackOperationsDetail = "Mit geöffneten Track.";
	public static String mCurVersion = "Verwendete Version";
	public static String mCurrentDirectory = "Aktueller Ordner";
	public static String mDefault = "Standard";
	public static String mDirectory = "Ordner";
	/**
	 * Two '@' markers: available space, then needed space after "\n". Filled with "100 MB" and
	 * "250 MB" it reads "Verfügbar: 100 MB, benötigt: 250 MB" on the second line.
	 */
	public static String mDiskSpaceTooLow = "Zu wenig Speicherplatz verfügbar.\nVerfügbar: @, benötigt: @";
	public static String mDownloadLayer = "Layer herunterladen";
	public static String mEntries = "Einträge";
	public static String mEntry = "Eintrag";
	/**
	 * Continues the numbered errors with prefix "0184 ". mError_0185 has one quoted '@' for a
	 * command name.
	 */
	public static String mError_0184 = "0184 Kein Favoriten Ordner ausgewählt.";
	public static String mError_0185 = "0185 Ausführen des Befehls \"@\" fehlgeschlagen.";
	/**
	 * Five pieces, each ending with '\n' except the last. The steps render as a dashed list. Its
	 * text starts directly with the sentence rather than a four-digit prefix.
	 */
	public static String mError_0186 = "Dem Karten Schnell-Befehl ist noch keine Karte zugeordnet.\n"+
									"Um eine Karte einem Schnell öffnen Befehl zu zuordnen:\n"+
									"- Karten liste öffnen\n"+
									"- Für die gewünschte Karte die Optionen öffnen (rechts neben der Karte)\n"+
									"- 'als Schnell-Befehl' wählen.";
	public static String mExistingDirectory = "Bestehender Ordner";
	public static String mExternalLicenceImported = "Die externe Lizenz wurde importiert.";
	/**
	 * First of the file-sync labels. The _GetFile, _SendFile and _Delete entries name the per-file
	 * actions.
	 */
	public static String mFileSync_CmdSynchronize = "Jetzt synchronisieren";
	public static String mFileSync_DeleteLocal = "Lösche";
	public static String mFileSync_DeleteRemote = "Lösche remote";
	public static String mFileSync_EverythingOk = "Alles aktuell";
	public static String mFileSync_FinishedSuccess = "Erfolgreich abgeschlossen";
	public static String mFileSync_GetFile = "Hole";
	public static String mFileSync_QuickCheck = "Schnell prüfung";
	public static String mFileSync_SendFile = "Sende";
	public static String mFileSync_Title = "Synchronisieren";
	public static String mGeoUrlNotSupported = "Diese URL enthält keine Koordinaten und wird nicht unterstützt!";
	/**
	 * Warns that power saving may make GPS readings deviate.
	 */
	public static String mGpsPowerSaveModeEnabled = "Der Energiesparmodus ist am Handy aktiv, in diesen Modus kann das GPS Abweichungen haben.";
	public static String mHandleUrlFailed = "URL Verarbeitung fehlgeschlagen!";
	public static String mIncompleteDownloadsDetail = "Sucht nach unvollständigen Downloads";
	public static String mIncompleteDownloadsNoFound = "Keine unvollständigen Downloads gefunden";
	public static String mIncompleteDownloadsTitle = "Unvollständige Downloads";
	public static String mLayerTabOverlays = "Layer";
	public static String mLayerTabTours = "Touren";
	public static String mLicenseInfo = "Lizenz Information";
	/**
	 * One '@' for a count. Filled with 3 it reads "bereits 3 mal aktiviert".
	 */
	public static String mLicenseInvalidMaxBind = "Aktivieren nicht mehr möglich bereits @ mal aktiviert.";
	public static String mLicenseInvalidMaxDuration = "Aktivieren nicht mehr möglich Zeit abgelaufen.";
	public static String mLocPermissionButton = "Jetzt Berechtigung ändern";
	/**
	 * Two pieces. The second starts with "\n" and ends with "\n", so the request stands on its own
	 * line with a trailing break.
	 */
	public static String mLocPermissionInfo = "Es ist zur Zeit keine Aufzeichnung möglich, wenn sich die App im Hintergrund befindet (das ist keine aktive Verwendung laut Google). "
												+"\nBitte daher die nötige Berechtigung 'Standort' in den App-Einstellungen auf 'Immer zulassen' ändern.\n";
	public static String mMapAdd = "Hinzufügen";
	public static String mMapAddDescription = "Weitere Karten hinzufügen";
	public static String mMapAddOfflineMap = "Kartenpaket hinzufügen";
	public static String mMapAddOfflineMapDescription = "Kartenpakete herunterladen";
	public static String mMapAddOnlineMap = "Externe Karte hinzufügen";
	public static String mMapAddOnlineMapDescription = "Zusätzliche externe Karten";
	public static String mMapAddVectorMap = "Vektorkarte hinzufügen";
	public static String mMapAddVectorMapDescription = "Vektorkarte herunterladen";
	/**
	 * Label for entering an online map key. mMapKeyDetail explains why some maps need one.
	 */
	public static String mMapKey = "Eingabe für Onlineschlüssel";
	public static String mMapKeyDetail = "Manche Online Karten benötigen zur richigen Darstellung einen eigen Kartenschlüssel den man mittels Benutzer Registrierung bei den jeweiligen Kartenanbieter bekommen kann.";
	public static String mMapProp_HardwareRendering = "Hardwarebeschleunigung";
	/**
	 * Describes hardware acceleration as smoother but crash-prone on some devices.
	 */
	public static String mMapProp_HardwareRendering_Desc = "Beim Rendern der Karte wird Hardwarebeschleunigung verwendet, das führt zu einer flüssigeren Kartendarstellung. Leider ist das auf einigen Geräten noch fehlerhaft implementiert und führt zu Abstürzen.";
	public static String mMapUpdate = "Karte wird aktualisiert...";
	/**
	 * Sharp and slight turn labels extend the nav types above. Each comes as a name/_Desc pair
	 * like mNavTurnLeft.
	 */
	public static String mNavTurnSharpLeft = "scharf links abbiegen";
	public static String mNavTurnSharpLeft_Desc = "Hinweis scharf links abzubiegen";
	public static String mNavTurnSharpRight = "scharf rechts abbiegen";
	public static String mNavTurnSharpRight_Desc = "Hinweis scharf rechts abzubiegen";
	public static String mNavTurnSlightLeft = "leicht links halten";
	public static String mNavTurnSlightLeft_Desc = "Hinweis leicht links zuhalten";
	public static String mNavTurnSlightRight = "leicht rechts halten";
	public static String mNavTurnSlightRight_Desc = "Hinweis leicht rechts zuhalten";
	public static String mNewMap = "Neuere Kartenversion unter 'Karte speichern: Web'";
	public static String mNmsDlg_Install = "NMS-Installation";
	public static String mNmsDlg_InstallDetail = "Nötige Installation für die NMS Verwendung";
	public static String mNotShow = "Nicht mehr Zeigen";
	/**
	 * One '@' right after "heruntergeladen:", then "\n\n" before the requirement. A filled map
	 * list stays on the first line.
	 */
	public static String mOfflineNeededForRelatedMaps = "Du hast die folgenden Offline-Karten heruntergeladen:@\n\nfür diese Offline-Nutzung benötigst du ape@map Pro.\n(mehr dazu unter www.company.example)";
	public static String mProductInfo = "Produkt Information";
	public static String mPropHW = "Apemap Speicher und Hardware";
	public static String mPropLargeFont = "Große Schrift";
	public static String mPropLargeFontInfo = "Wenn aktiv, werden größere Schriften verwendet";
	public static String mPropNewTrackDir = "Neues Trackverzeichenis";
	/**
	 * Label for a height filter aimed at one platform. mPropSpecialAltFilterInfo states its
	 * purpose.
	 */
	public static String mPropSpecialAltFilter = "Android Höhenfilter";
	public static String mPropSpecialAltFilterInfo = "Auf manchen Android Telefonen gibt es einen Fehler bei den Höhenwerten, dieser Filter versucht das zu korrigieren";
	public static String mPropTrackDir = "Trackverzeichenis App / apemap";
	public static String mPropTrackDirInfo = "Bei apemap wir das Verzeichnis 'apemap/tracks' verwendet, welches auch bei einer Deinstallation erhalten bleibt. Bei App wir das Anwedungsverzeichnis verwendet.";
	/**
	 * Two entries, "App" then "apemap". mPropTrackDirInfo explains both directory choices, so its
	 * wording must be kept in line with this order.
	 */
	public static String[] mPropTrackDirMode = {"App", "apemap"};
	public static String mPropUseHW = "Hardware ID verwenden";
	/**
	 * States that the hardware ID queries the IMEI. The setting label itself is mPropUseHW.
	 */
	public static String mPropUseHWInfo = "Die Hardware ID ist zur Erkennung von Lizenzen oder Karten in manchen Fallen nötig und fragt die IMEI ab";
	public static String mPropertiesMaxZoom = "Maximale Zoomstufe";
	/**
	 * Three sentences, each ended by '\n' except the last. The recommended app name sits in
	 * escaped quotes.
	 */
	public static String mPropertyBluetoothGps = "Die verwendung der Bluetooth-GPS Funktion wird in ape@map nicht mehr unterstützt. \nBitte verwenden sie eine GPS-Provider App aus dem Playstore. \nWollen sie unsere Empfehlung (\"Bluetooth GPS Provider\") herunterladen?";
	/**
	 * Extends mPropertyExit's restart note by saying the program closes by itself afterwards.
	 */
	public static String mPropertyResetExitInfo = "Diese Änderung erfordert einen Neustart, ape@map wird danach automatisch beendet.";
	public static String mSendTo = "Senden an...";
	public static String mSendToDetail = "Verschicken mit Email und anderen APPs";
	public static String mShowTourPois = "Touren anzeigen";
	public static String mSportsTypeMore = "Mehr Sportarten";
	public static String mStartInfo = "ape@map benötigt für das Speichern von Wanderkarten und Navigieren die Freigabe von Zugangsrechten.";
	/**
	 * Starts with the same sentence as mStartInfo, then adds a paragraph after "\n\n". The two
	 * fields are separate, so the shared sentence must be edited in both.
	 */
	public static String mStartInfo2 = "ape@map benötigt für das Speichern von Wanderkarten und Navigieren die Freigabe von Zugangsrechten.\n\nFür die Aufzeichnung von Touren/Tracks ist 'Immer Zulassen' nötig, da anderenfalls die Aufzeichnung im Hintergrund vorzeitig beendet werden kann.";
	public static String mStartSetup = "Starteinstellungen";
	public static String mStorageChooseNew = "Neues Verzeichnis";
	/**
	 * Four pieces. Each later piece starts with "\n", so the paragraphs stack on separate lines.
	 */
	public static String mStorageGoneMessage = "Dein bisheriges Arbeitsverzeichnis ist nicht mehr verfügbar."
			+"\n\nMöglicherweise ist deine SD-Karte nicht aktiv."
			+"\n\nPüfe, ob deine SD-Karte korrekt eingebunden ist und starte evtl. dein Telefon neu."
			+"\nOder wähle ein neues Arbeitsverzeichnis.";
	/**
	 * Five pieces. "\n\n" and "\n" split the explanation from the migration advice and the final
	 * alternative.
	 */
	public static String mStorageLegacyMessage = "Google hat die Speicherverwaltung standardisiert "
			+"Dein bisheriges Arbeitsverzeichnis ist ab der Android Version 12 nicht mehr verfügbar."
			+"\n\nDaher ist einen Migration Deiner ape@map Daten(Karten,Tracks) nötig."
			+"\n\nWenn dein Handy kein Update auf Android 12 erhält, ist Migration Deiner Daten nich nötig."
			+"\nOder wähle ein neues Arbeitsverzeichnis.";
	public static String mStorageNameAppInternal = "Interner App Speicher";
	public static String mStorageNameInternal = "Interner Speicher";
	/**
	 * Third of three storage names after app-internal and internal storage.
	 */
	public static String mStorageNameSdCard = "SD Karte";
	public static String mToastBackButtonClose = "Bei nochmaligem drücken schließt sich apemap!";
	public static String mTourenServiceActivation = "Touren-Aktivierung für Trackansicht";
	public static String mToursearch_Filter = "Filter";
	public static String mToursearch_FilterSort = "Filter/Sortierung";
	public static String mTrackDlg_Activity = "Aktivität ändern";
	public static String mTrackDlg_ActivityInfo = "Ändern der Sportart dieses Tracks";
	public static String mTrackDlg_AddTrack = "Track zu akiven Track hinzufügen";
	public static String mTypeMapOffline = "Offline Karte";
	/**
	 * One '@' in single quotes. An unknown product "X" reads "Kein Produkt gefuden für 'X'".
	 */
	public static String mUnknownProduct = "Kein Produkt gefuden für '@'";
	public static String mUrlNotSupported = "Dieses Dateiformat wird nicht unterstützt!";
	public static String mUserAccount = "Mein Konto";
	public static String mUserAccountDetails = "Anmeldung und Datensychronisation";
	public static String mUserChangePassword = "Passwort ändern";
	public static String mUserChangePasswordFeedback = "Passwort geändert.";
	public static String mUserCreateAccount = "Konto erstellen";
	/**
	 * One '@' in single quotes for the e-mail address. mUserForgotPasswordFeedback uses the same
	 * form.
	 */
	public static String mUserCreateAccountFeedback = "Dein Konto wurde angelegt und dein Passwort an deine Email '@' geschickt.";
	public static String mUserEmail = "Email";
	public static String mUserEmailMissing = "Bitte Email eintragen!";
	public static String mUserForgotPassword = "Passwort vergessen?";
	/**
	 * One '@' in single quotes, placed where the address is reported after sending a new password.
	 */
	public static String mUserForgotPasswordFeedback = "Ein neues passwort wurde an deine Email '@' geschickt.";
	public static String mUserNewPassword = "Neues Passwort";
	public static String mUserNext = "Weiter";
	public static String mUserPassword = "Passwort";
	public static String mUserPasswordMissing = "Bitte Passwort eintragen!";
	public static String mUserShowPassword = "Passwort anzeigen";
	public static String mUserSignIn = "Anmelden";
	public static String mUserSignOff = "Abmelden";
	public static String mUserSyncExtended = "Erweitert";
	public static String mUserSyncProtocol = "Detaillierte Protokollierung";
	public static String mUserSyncTracks = "Tracks synchronisieren";
	public static String mUserTakeEmail = "Email deines Telefons eintragen";
	public static String mVersion = "Version";
	public static String mVersionen = "Versionen";
	public static String mVoteNow = "Jetzt bewerten";
	/**
	 * The tab between '=' and the literal is outside the string and not part of the value.
	 */
	public static String mWebLicenseInfo_GetLicenses =	"Hole Lizenzen...";
	public static String mByYear = "Jährlich";
	public static String mByMonth = "Monatlich";
	/**
	 * Three period labels (yearly, monthly, weekly). mYear, mMonth and mWeek hold the matching
	 * nouns.
	 */
	public static String mByWeek = "Wöchentlich";
	public static String mYear = "Jahr";
	public static String mWeek = "Woche";
	public static String mSortDistance = "Entfernung";
	/**
	 * Label for all activities, next to mSportsTypeMore for further sport types.
	 */
	public static String mSportsAll = "Alle Aktivitäten";
}
