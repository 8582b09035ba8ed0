/*
 * Fills the shared string table with Italian user texts. The public constructor writes one literal
 * into each of a long run of static fields on StringTable, and the instance keeps nothing of its
 * own. Most fields are plain strings, but several are String arrays whose entry order carries the
 * meaning of each choice. Many texts carry '@' markers, \n or <br> breaks, trailing colons or
 * leading newlines that shape how they join with other text. Several fields hold the same wording
 * as others without sharing storage, so related texts must be kept in step by hand.
 */
package fendelor.lang;

// Italian texts for the shared string table.
public class StringTableImpl_IT
{
   /**
    * Creating this object fills the static fields of StringTable with Italian texts. The instance
    * keeps no state of its own, so these assignments are its only effect. Every value is a
    * literal, so the order of the lines does not matter and running the constructor twice leaves
    * the same result. A field not assigned here keeps whatever value it held before. A later
    * assignment to the same field from elsewhere replaces the Italian text.
    */
   public StringTableImpl_IT()
   {
      // The edition name is wrapped in single quotes inside the literal, so the quotes appear on
      // screen as part of the message. This is a plain sentence with no '@' marker, so nothing is
      // inserted into it.
      StringTable.m3D_ApemapProRequired = "Per la vista 3D è richiesta la versione di 'ape@map Pro'.";
      // Short licence notice for the current map. The same idea is worded again in
      // mMissingMapLicense and mNoLicenseForMap further down. Each is its own field, so rewording
      // one leaves the others unchanged.
      StringTable.m3D_MapLicenseRequired = "Per la mappa attuale è necessaria una licenza.";
      // The short code and the display name are separate fields. The name is given in Italian
      // itself, "Italiano", rather than in whatever language is current.
      StringTable.mLanguage = "IT";
      StringTable.mLanguageName = "Italiano";
      // The space before the three dots is part of the text. Other progress texts in this table
      // mix both forms: some end in " ..." with a space and some in "..." without one, as in
      // "Attendi..." a few lines below. Keep each text's own form when editing.
      StringTable.mLoading = "Caricamento in corso ...";
      StringTable.mRepeat = "Ripetizione";
      // Three storage location names: internal memory, app-internal memory and SD card. The
      // app-internal name is the internal one plus a qualifier, so the two stay distinct if they
      // are listed side by side.
      StringTable.mStorageNameInternal = "Memoria interna";
      StringTable.mStorageNameAppInternal = "Memoria interna dell'app";
      StringTable.mStorageNameSdCard = "Scheda SD";
      StringTable.mApeMapInfos = "Informazioni su ape@map";
      // The cancel label is a verb in the infinitive, like the close, open and save labels below.
      // Most button labels in this table take that form, so a new button label fits in best
      // written the same way.
      StringTable.mCancel = "Interrompere";
      StringTable.mOk = "Ok";
      // Yes and no are separate single-word fields. They are independent of the two-entry on/off
      // array further down, which uses other words. Changing one set does not affect the other.
      StringTable.mYes = "Si";
      StringTable.mNo = "No";
      StringTable.mLater = "Più tardi";
      // Standalone label for a "do not show again" choice. It carries no marker and no
      // punctuation, so it can sit on its own beside a checkbox or button.
      StringTable.mNotShow = "Non più mostrando";
      StringTable.mInformation = "Informazioni";
      StringTable.mError = "Errore";
      StringTable.mSelect = "Selezione";
      // The thirty seconds in the parentheses is fixed text, on its own line after the \n.
      StringTable.mSearchGps = "Ricerca di dispositivi GPS\n(Circa 30 secondi)";
      // Both GPS reader texts keep the identifier GpsReader as written and end with '!'. Only the
      // found and selected states differ between them.
      StringTable.mNoGpsFound = "GpsReader non trovato!";
      StringTable.mNoGpsSelected = "Nessun GpsReader selezionato!";
      // The text ends on the colon after "errore", as a lead-in to an error detail that is not
      // part of this string.
      StringTable.mGpsSearchFailed = "Ricerca di dispositivi GPS fallito!\nerrore:";
      // Two labels: on at index 0, off at index 1. The choice is taken by position, so swapping
      // the entries would label the on state as off even though each word is still correct.
      StringTable.mBooleanChoices = new String[]{"Acceso", "Spento"};
      StringTable.mConfirm = "Conferma";
      // The reset confirmation is a question ending in '?', so it reads as something answered with
      // the yes and no labels above, going by its wording.
      StringTable.mPropertyReset = "Vuoi davvero ripristinare questa proprietà?";
      // Of the three restart texts, this one says the app will close by itself. mPropertyExit only
      // states that a restart is needed, and mPropertyRequiresRestart asks whether to quit now.
      StringTable.mPropertyResetExitInfo = "Questa modifica richiede un riavvio, ape @ map verrà automaticamente chiusa.";
      StringTable.mPropertyExit = "Questa modifica richiede un riavvio!";
      StringTable.mPropertyRequiresRestart = "La modifica apportata avrà validità\u00a0dopo il riavvio di ape@map.\n\nTerminare ape@map adesso?";
      // Three sentences on separate lines, split by the two \n breaks. The first states that a
      // feature is no longer supported, the second suggests an alternative, and the third is a
      // question.
      StringTable.mPropertyBluetoothGps = "L'utilizzo della funzione GPS Bluetooth non è più supportata in scimmia @ mappa.\nSi prega di utilizzare una applicazione fornitore di GPS dal gioco Obiettivi.\nVogliono scaricare il nostro ( 'Provider GPS Bluetooth') raccomandazione?";
      StringTable.mEdit = "Modifica";
      StringTable.mReset = "Reset";
      // Exit label and, on the next line after the back label, its longer detail text. Both are
      // plain text with no markers.
      StringTable.mExit = "Uscire";
      StringTable.mExitDetail = "Uscendo ape @ mappa";
      StringTable.mBack = "Indietro";
      // The undo label is a single "<" sign rather than a word, so it reads the same in any
      // language.
      StringTable.mUndo = "<";
      // The default value is written in lower case. The standard licence label further down is a
      // separate field with other wording, so changing this word does not change that label.
      StringTable.mDefault = "standard";
      // Two rejection texts for incoming links or files: the first for a URL without coordinates,
      // the second for an unsupported file format. Both end with '!' and carry no marker.
      StringTable.mGeoUrlNotSupported = "Questo URL non contiene coordinate e non è supportato!";
      StringTable.mUrlNotSupported = "Questo formato di file non è supportato!";
      // The demo notice is a full sentence. The two texts after it are a short label for the
      // remaining demo time and a standalone unlock question.
      StringTable.mDemoInfo = "È attualmente in modalità demo, di conseguenza, viene visualizzata la mappa corrente Apemap.";
      StringTable.mDemoRemainingDuration = "Demo-durata";
      // The unlock question "Sbloccare ora?" appears again word for word at the end of
      // mPermissionsInfo further down. The two are separate literals.
      StringTable.mDemoUnlock = "Sbloccare ora?";
      // Two \n breaks and one \n\n split this into the statement, its consequence and, after a
      // blank line, the closing question. The blank line keeps the question apart from the
      // explanation above it.
      StringTable.mExitDuringTrackRecording = "Registrazione di un tracciato attualmente in corso.\nSe si chiude il programma la registrazione verrà interrotta e ripresa solamente dopo l'avvio di ape@map.\n\nUscire comunque?";
      // Short message for the case of an empty track, with no punctuation at the end.
      StringTable.mSaveEmptyTrack = "Traccia è vuota";
      StringTable.mClose = "Chiudere";
      StringTable.mProperties = "Impostazioni";
      // Longer description paired with the settings label on the line before. It lists what is set
      // there, going by its wording.
      StringTable.mPropertiesDetail = "Immettere le impostazioni, dai numeri sistema di licenze";
      StringTable.mOpen = "Aprire";
      StringTable.mSave = "Salvare";
      // Delete label. The file dialog question and the POI deletion text further down are separate
      // fields and do not reuse this word.
      StringTable.mDelete = "Cancella";
      // "Attendi..." has no space before the three dots, unlike the loading texts that put a space
      // there.
      StringTable.mWaiting = "Attendi...";
      StringTable.mImportant = "Importante";
      // Two folder labels: one to create a new folder and one for an existing folder. The second
      // starts with a lower-case letter.
      StringTable.mCreateDirectory = "Nuova cartella";
      StringTable.mExistingDirectory = "cartella esistente";
      StringTable.mEntries = "Messaggi";
      StringTable.mEntry = "ingresso";
      StringTable.mDirectory = "file";
      StringTable.mCurrentDirectory = "Cartella corrente";
      StringTable.mRename = "Rinomina";
      // Copy, cut and paste labels follow each other. Error text 0036 further down names copy and
      // cut together with a slash.
      StringTable.mCopy = "Copia";
      StringTable.mCut = "Ritagliare";
      StringTable.mPaste = "Inserire";
      StringTable.mSendFile = "Inviare";
      // The space and three dots mark that choosing this entry leads to a further choice of
      // target. Going by their wording, the plain text on this line is a label and mSendToDetail
      // on the next line explains it.
      StringTable.mSendTo = "Invia ad ...";
      StringTable.mSendToDetail = "Invia con e-mail e altre applicazioni";
      StringTable.mSend = "Invia";
      // Two edition labels. The field names differ only in their last letter, so the Italian
      // wording is the only place where the two editions are told apart in readable form.
      StringTable.mLicenseS = "Versione Standard";
      StringTable.mLicenseV = "Versione Completa";
      // A prompt to choose the folder for the maps. The three-entry folder choice array near the
      // end uses the same subject.
      StringTable.mApemapDir = "Selezionare cartella per le mappe";
      StringTable.mSearchResult = "Risultati della ricerca";
      StringTable.mSearchResultDetail = "Viene visualizzato il risultato della ricerca letze, ricerca locale o Tour Ricerca";
      StringTable.mSearchTerm = "Parola chiave";
      // The slash in "PC / Aiuto" joins two topics in one entry. The detail line names them in
      // reverse order: help first, then the PC connection.
      StringTable.mPCHelp = "PC / Aiuto";
      StringTable.mPCHelpDetail = "Aiuto, la connessione al PC";
      StringTable.mHelp = "Aiuto";
      StringTable.mAttention = "Attenzione";
      StringTable.mIgnore = "Ignorare";
      StringTable.mHint = "Nota:";
      StringTable.mMemoryCard = "Scheda di memoria";
      // Short destination label. The next field is a distance label ending in a colon, so a value
      // can follow it.
      StringTable.mDestinationPoint = "Destinazione";
      // Ends with a colon, as a label followed by a value. "Nota:" and the other texts ending in a
      // colon work the same way.
      StringTable.mDestinationPointIn = "Distanza:";
      StringTable.mZoom = "Zoom";
      StringTable.mGpsConnection = "Connessione GPS";
      StringTable.mDifficulty = "Difficoltà";
      // Three search radius texts: the label, the text for when no radius is set, and the prompt
      // to pick a map point for the radius.
      StringTable.mAroundCircle = "Perimetro";
      StringTable.mNoAroundCircle = "Nessun raggio di ricerca";
      StringTable.mAroundPoint = "Punto mappa per raggio di ricerca";
      // Heading for a sort choice. The distance sort label near the end of the table is a separate
      // field.
      StringTable.mSortAbout = "Ordina per";
      StringTable.mOffline = "Offline";
      // The sports type label and the entry for further sports are separate fields. The all-sports
      // choice near the end of the table makes a third.
      StringTable.mSportsType = "Tipo attività";
      StringTable.mSportsTypeMore = "Altri sport";
      StringTable.mSearchForSatellits = "Ricerca satellite...";
      // An opposite pair. The negative form is the positive one with "Non" in front, so any
      // rewording should keep that symmetry.
      StringTable.mWithNetwork = "Connesso alla rete";
      StringTable.mWithoutNetwork = "Non connesso alla rete";
      StringTable.mDistance = "Distanza";
      StringTable.mSearchHasStarted = "Ricerca avviata...";
      // Progress texts for loading a tour and a track, each ending in three dots with no space.
      // The tour uses "itinerario" and the track "tracciato", the two nouns used across the table
      // for those two kinds of route.
      StringTable.mLoadTour = "Carico itinerario...";
      StringTable.mLoadTrack = "Carico tracciato...";
      StringTable.mGoto = "Vai a";
      // Lower-case unit with no leading space. The search radius array writes the same unit
      // straight after its numbers, as in "10km".
      StringTable.mKilometerShort = "km";
      // The quoted 'Caricare mappa' is the name of an entry the user is told to pick. It is
      // wrapped in single quotes so it stands apart from the instruction around it.
      StringTable.mPreloadHint = "Per memorizzare la mappa, cliccare sulla freccia accanto alla scheda desiderata e poi selezionare 'Caricare mappa'";
      StringTable.mOnlineHelp = "Guida in linea";
      // A yes/no question. The note in parentheses warns that the task may take a long time, and
      // the question mark after the closing parenthesis ends the whole sentence.
      StringTable.mClearNotUsedMaps = "Eliminare adesso le mappe online non utilizzate (Nota: Potrebbe richiedere molto tempo)?";
      // Three messages that a map type cannot be stored offline. The first and third share one
      // sentence form and differ only in the map type named.
      StringTable.mTop50MapsNoPreload = "Le mappe Top50 non supportano il salvataggio offline.";
      StringTable.mGoogleMapsNoPreload = "Google Maps supporta la linea non salva.";
      StringTable.m3DMapsNoPreload = "Le mappe 3D non supportano il salvataggio offline.";
      StringTable.mMapNotOpened = "La mappa non può essere caricata";
      // Map type suffixes. The licence, online and online 3D types begin with "/ ", so they read
      // as an addition after a map name. The offline type on this group's third line is written
      // without it.
      StringTable.mTypeMapLicense = "/ Licenza mappa";
      StringTable.mTypeMapOnline = "/ Mappa online";
      StringTable.mTypeMapOffline = "mappa offline";
      StringTable.mTypeMapOnline3D = "/ Mappa 3D online";
      // Two map size labels: one plain and one for the worldwide figure.
      StringTable.mMapSize = "Dimensione mappa";
      StringTable.mMapSizeWorldwide = "Dimensione mappa in tutto il mondo";
      StringTable.mMapGroup = "Gruppo mappe";
      StringTable.mHeightData = "Dati altitudine";
      // "Di più..." ends in three dots, marking an entry that leads to more choices.
      StringTable.mMore = "Di più...";
      StringTable.mShow = "Mostrare";
      // Two ways to use a point: as a destination, or to navigate to it. The first is a short
      // phrase, the second a verb phrase.
      StringTable.mAsTarget = "Come destinazione";
      StringTable.mNavigateTo = "Naviga verso";
      StringTable.mLoadMapPart = "Carica mappe";
      StringTable.mPeakfinder = "Ricerca vette 3D";
      // Instructions shown with the peak finder. The '8' describes the shape of the calibration
      // movement, not a count.
      StringTable.mPeakfinderDetail = "Si prega di calibrare la bussola con alcuni movimenti a forma di 8 e tenere il telefono in verticale!";
      StringTable.mActivate = "Sbloccare";
      // Ends with a colon, so a list of products follows it.
      StringTable.mCustomersBought = "I clienti hanno acquistato anche:";
      StringTable.mProducts = "Prodotti";
      StringTable.mLoadProductInfo = "Carico informazioni del prodotto...";
      // Two activation labels, restore and activate. The unlock label mActivate above is a third,
      // separate wording.
      StringTable.mReactivateProduct = "Ripristinare";
      StringTable.mActivateProduct = "Attivare";
      StringTable.mNewMap = "'Salva Carta: Web' versione più recente mappa sotto";
      StringTable.mStartSetup = "impostazioni di avvio";
      // Plain-text counterpart of mStartInfo2 below. It has no markup and is a single sentence,
      // without the always-allow sentence that the second text adds.
      StringTable.mStartInfo = "ape @ map richiede ora la condivisione dei diritti di accesso per la memorizzazione delle mappe escursionistiche e della navigazione.";
      // Line breaks here are <br> tags and quotes are &quot; entities, not the \n and plain quotes
      // used in most texts. Keep that markup form when editing so the wording shows the same way
      // as before.
      StringTable.mStartInfo2 = "ape @ map richiede il rilascio dei diritti di accesso per l'archiviazione di mappe escursionistiche e di navigazione.<br><br> &quot;Consenti sempre&quot; è necessario per la registrazione di tour / tracce, altrimenti la registrazione in background può essere interrotta prematuramente.";
      // One '@' marker, standing for the count of times a licence was already activated.
      StringTable.mLicenseInvalidMaxBind = "Attiva non possibile già attivato @ volte.";
      // Counterpart to the activation count message above, for when the activation period has run
      // out. It has no '@' marker, so nothing is inserted.
      StringTable.mLicenseInvalidMaxDuration = "Attiva non è più possibile il tempo scaduto.";
      // Two filter labels. The second joins filtering and sorting into one label, with a slash
      // between them.
      StringTable.mToursearch_Filter = "filtri";
      StringTable.mToursearch_FilterSort = "Filter / Sort";
      StringTable.mLicenseInfo = "Informazioni sulla licenza";
      StringTable.mProductInfo = "Informazioni sul prodotto";
      StringTable.mProductDetails = "Dettagli";
      // Ends with a colon, as a label placed before the end date of a licence.
      StringTable.mLicenseValidUntil = "Licenza valida fino al:";
      StringTable.mLocationData = "Dati relativi all'ubicazione";
      StringTable.mLocationDataDetails = "Database / accesso dati di posizione";
      // Map category headings: free, licensed, vector, pixel and online maps. They are separate
      // fields, so the order in which they appear on screen does not follow from the order of
      // these lines.
      StringTable.mFreeMaps = "Mappe gratuite";
      StringTable.mLicMaps = "Mappe con Licenza";
      StringTable.mVtMaps = "Mappe vettoriali";
      StringTable.mPxMaps = "Mappe Pixel";
      StringTable.mOnlineMaps = "Mappe online";
      StringTable.mLoadOnlineMaps = "Carico mappe online";
      // Two no-licence messages, one for the current map and one for the required edition. Both
      // end with a full stop and carry no marker.
      StringTable.mNoLicenseForMap = "Nessuna licenza per questa mappa.";
      StringTable.mNoApemapProForMap = "Nessuna licenza per ape@map Pro.";
      // Starts with a newline and a space, so it reads as an extra line under a message shown
      // above it. The two texts that follow use the same leading "\n " and should keep it.
      StringTable.mLowMemForMap = "\n Memoria insufficiente per questa mappa!";
      StringTable.mIsNoCompleted = "\n La mappa non è completa!";
      // Besides the leading break shared with the two lines above, this text ends with a colon, so
      // the list of offline maps comes straight after it.
      StringTable.mContainedOfflineMaps = "\n mappe offline presenti:";
      StringTable.mFileName = "Nome file";
      StringTable.mContinue = "Avanti";
      // Two notices with one '@' marker each. In the first the marker is inside single quotes, in
      // the second it stands bare before the full stop. In both, \n splits the heading line from
      // the sentence.
      StringTable.mMapStartupInfoTMobile = "T-Mobile AustrianMap azione\nQuesta carta è possibile per la '@' uso gratuito";
      StringTable.mMapStartupInfoTelering = "Telering AustrianMap Azione\nQuesta carta può essere utilizzata liberamente @.";
      StringTable.mSearchCoordinates = "coordinate di ricerca";
      StringTable.mSearchCoordinatesDetails = "Inserimento manuale delle coordinate mondo";
      // Singular and plural labels for transactions, followed by two short lower-case result
      // phrases for success and failure.
      StringTable.mProductTransaction = "Transazione";
      StringTable.mProductTransactions = "Transazioni";
      StringTable.mProductTransSuccess = "ripristinato con successo";
      StringTable.mProductTransNoSuccess = "Non ripristinato";
      // Ends with a colon, so the licence code can be placed after it.
      StringTable.mProdcutYouHaveALicense = "Si dispone di una licenza, il tuo codice:";
      StringTable.mProdcutPrice = "Prezzo";
      // Buy and more-information buttons, then the text for when no price can be shown.
      StringTable.mProdcutButtonBuy = "Acquistare";
      StringTable.mProdcutButtonMoreInfo = "Maggiori informazioni";
      StringTable.mProdcutPriceNotAvailable = "Non disponibile";
      StringTable.mProductPaymentInProgress = "Un acquisto è attualmente in corso, si prega di prima di completarlo!";
      // Four regional products, each given as a name plus an _Info description. The descriptions
      // share the scale 1:25.000, written with a dot as the thousands separator, meaning one to
      // twenty-five thousand. Only the compass direction in parentheses changes from one to the
      // next.
      StringTable.mProduct_SwissMap_NW = "Swissmap Nord-Ovest";
      StringTable.mProduct_SwissMap_NW_Info = "Mappa escursioni della Svizzera 1:25.000 (Nord-Ovest)";
      StringTable.mProduct_SwissMap_NE = "Swissmap Nord-Est";
      StringTable.mProduct_SwissMap_NE_Info = "Mappa escursioni della Svizzera 1:25.000 (Nord-Est)";
      StringTable.mProduct_SwissMap_SE = "Swissmap Sud-Est";
      StringTable.mProduct_SwissMap_SE_Info = "Mappa escursioni della Svizzera 1:25.000 (Sud-Est)";
      StringTable.mProduct_SwissMap_SW = "Swissmap Sud-Ovest";
      StringTable.mProduct_SwissMap_SW_Info = "Mappa escursioni della Svizzera 1:25.000 (Sud-Ovest)";
      StringTable.mProduct_AustrianMap = "AustrianMap";
      StringTable.mProduct_AustrianMap_TMobile = "AustrianMap T-Mobile";
      // The scale 1:50.000 uses the same dot separator and means one to fifty thousand.
      StringTable.mProduct_AustrianMap_Info = "Mappa escursionistica dell'Austria 1:50.000";
      // Three regional products, each a short name followed by an _Info line that names the region
      // and the map scale.
      StringTable.mProduct_KompassKorsika = "Corsica";
      StringTable.mProduct_KompassKorsika_Info = "Carta escursionistica Corsica 1: 50.000";
      StringTable.mProduct_KompassToscana = "Toscana";
      StringTable.mProduct_KompassToscana_Info = "Carta escursionistica Toscana 1: 50.000";
      StringTable.mProduct_KompassMadeira = "Madera";
      StringTable.mProduct_KompassMadeira_Info = "Carta escursionistica Madeira 1: 50.000";
      // Day and month labels, capitalised. The week and year labels near the end of the table are
      // lower case and in separate fields.
      StringTable.mDay = "Giorno";
      StringTable.mMonth = "Mese";
      // Two shadow labels: the time spent in shade, and the computing of the shaded zone.
      StringTable.mShadowtime = "Tempo in ombra";
      StringTable.mShadowCalc = "Elaborazione zona ombra";
      // This text and the next give the same advice for two platforms: one names a personal
      // hotspot, the other tethering. A change to the shared sentence usually needs the matching
      // change in the other.
      StringTable.mFileSyncInfo_iPhone = "Si prega di avviare il programma 'ape@map Desktop' sul PC.\nLa sincronizzazione dei dati funziona solo se il vostro PC ed il telefono sono collegati tramite WiFi o tramite un 'Personal Hotspot'.";
      StringTable.mFileSyncInfo_Android = "Si prega di avviare il programma ape@map Desktop sul PC.\nLa sincronizzazione dei dati funziona solo se il vostro PC ed il telefono sono collegati tramite una connessione WiFi o tramite 'tethering'.";
      // States that source and target are the same file, so pasting is refused. It ends with '!'.
      StringTable.mFileDialog_SrcEqDst = "File di origine e di destinazione sono uguali, non è possibile inserire!";
      StringTable.mPreloaderNoAvailableMem = "Memoria disponibile insufficiente!";
      // Ends with a colon for the free space figure. The line before is the full sentence for when
      // there is not enough space.
      StringTable.mPreloaderAvailableMem = "Memoria disponibile:";
      StringTable.mPreloaderSelectedMapsAvailable = "Mappe selezionate già presenti";
      StringTable.mPreloaderSelectedMapsLoaded = "Mappe selezionate caricate con successo";
      StringTable.mPreloaderSelectedMapsDeleted = "Mappa cancellata";
      // The \n\n leaves a blank line before the note in parentheses. The note explains that
      // answering no keeps the partial data, so the download can be resumed.
      StringTable.mPreloaderCanceled = "Il download delle mappe si è interrotto, vuoi cancellare i dati scaricati incompleti adesso?\n\n(Se si seleziona NO il download può essere ripreso in un secondo momento)";
      StringTable.mGpsNotPossibleTitle = "Riferimento";
      // Two GPS-off messages: one for the device-wide setting and one for this app's permission.
      // Both send the user to the settings menu named in quotes.
      StringTable.mGpsNotPossibleSystem = "Si prega di attivare il GPS nel menu 'Impostazioni'!";
      StringTable.mGpsNotPossibleForApp = "Si prega di attivare nel menu 'Impostazioni' l'utilizzo del GPS al programma ape@map!";
      StringTable.mGpsNotPossibleError = "La posizione non può essere determinata.\nSu iPhone/iPad, è necessaria una connessione di rete quando viene attivato il GPS. La modalità\u00a0'Uso in aereo' non deve essere attiva.";
      // The menu path in parentheses uses "=>" between steps, the same separator as the settings
      // path in error text 0129.
      StringTable.mGpsNotPossibleBackground = "L'opzione 'Aggiornamento in background' è disattivata, la registrazione del tracciato viene interrotta quando ape@map è in background o quando il blocco automatico del telefono è attivo. (Vedi Impostazioni => Generale => Aggiornamento in background)";
      StringTable.mGpsPowerSaveModeEnabled = "La modalità di risparmio energetico è il cellulare attivo, in questa modalità, il GPS può avere deviazioni.";
      // Title of the file browser dialog. The Question title on the next line is reused in wording
      // by the track overwrite title further down.
      StringTable.mFileDlgTitel = "Esplora";
      StringTable.mQuestion = "Domanda";
      // The quotes around the '@' are part of the text, so the name is shown quoted.
      StringTable.mDeleteFileQuestion = "Vuoi realmente cancellare '@'?";
      StringTable.mDirectoryCreationTitel = "Crea cartella";
      StringTable.mDirectoryCreationName = "Nome";
      // The quoted '@' is the file name. The \n\n puts the overwrite question in a paragraph of
      // its own.
      StringTable.mOverwriteFileQuestion = "File '@' già esistente!\n\nSovrascrivere?";
      StringTable.mRenameTitle = "Rinominare";
      StringTable.mRenameName = "Nuovo nome";
      // One '@' marker at the end, after the colon, where the product list goes.
      StringTable.mWebLicenseInfo_ActivateProducts = "Attivare i seguenti prodotti: @";
      // Ends with a colon for the list of imported items. The activate text above has its '@'
      // marker built in instead.
      StringTable.mWebLicenseInfo_ActivateSuccess = "Importato con successo:";
      StringTable.mWebLicenseInfo_NoProducts = "Nessun prodotto selezionato!";
      // Two '@' markers. Going by the wording, the first stands for the number of activated
      // devices and the second for the maximum ("@ di @"). Keep the first-count, then-maximum
      // order.
      StringTable.mWebLicenseInfo_ActivationCount = "Numero di dispositivi attivati: @ di @";
      // One '@' marker after "a:" for the time value of the activation on a new device, going by
      // the wording.
      StringTable.mWebLicenseInfo_ActivationEndDate = "Attivato su un nuovo dispositivo a: @";
      // A single '@' marker after the colon for the licence code.
      StringTable.mWebLicenseInfo_YourCode = "Lizencode: @";
      StringTable.mWebLicenseInfo_GetLicenses = "Ottieni licenze ...";
      // Settings category headings. Going by their wording, each matches one of the mPropInfo
      // summary lines further down; the GPS heading, for example, matches the summary listing GPS
      // source, altitude correction and A-GPS.
      StringTable.mPropertiesGen = "Generico";
      StringTable.mPropertiesMap = "Mappe";
      StringTable.mPropertiesTrack = "Tracciato";
      StringTable.mPropertiesGPS = "GPS";
      StringTable.mPropertiesCom = "Comunicazione";
      StringTable.mPropertiesAll = "Tutte le impostazioni";
      StringTable.mPropertiesPlugins = "Plugin";
      StringTable.mPropertiesGui = "Mostra";
      // Save and load profile labels. Their result texts are the two mPropertiesProfil...Info
      // fields a few lines below.
      StringTable.mPropertiesProfilSave = "Salva profilo";
      StringTable.mPropertiesProfilLoad = "Carica profilo";
      StringTable.mPropertiesWholeDisplay = "Schermo intero";
      StringTable.mPropertiesMaxZoom = "Livello massimo di zoom";
      // Two sentences split by \n: the success note, then the request to restart so the loaded
      // profile takes effect.
      StringTable.mPropertiesProfilLoadInfo = "Profilo caricato con successo!\nRiavviare ape@map in modo che le nuove modifiche abbiano effetto!";
      // Ends with a colon, so the path where the profile was saved follows it.
      StringTable.mPropertiesProfilSaveInfo = "Profilo salvato con successo in:";
      // The \n\n leaves a blank line before the unlock question, which has the same wording as
      // mDemoUnlock.
      StringTable.mPermissionsInfo = "Questa funzione richiede la versione 'ape@map Pro con 3D'.\n\nSbloccare ora?";
      // Three lines split by \n: the requirement, the quoted edition name on a line of its own,
      // and a pointer in parentheses to more information.
      StringTable.mVollversionInfoZoom = "Per visualizzare questo livello di zoom è necessario\n'ape@map Pro con 3D'\n(Maggiori informazioni su www.trailmaps.example).";
      StringTable.mMissingMapLicense = "Per questa mappa hai bisogno di una licenza.";
      StringTable.mVersionInfo = "Informazione sulla versione";
      StringTable.mCurVersion = "versione utilizzata";
      // Version labels: plural "versioni" and singular "versione", both lower case, next to the
      // key card label.
      StringTable.mCmdMapKey = "Key Card";
      StringTable.mVersionen = "versioni";
      StringTable.mVersion = "versione";
      // Two sentences split by \n. The second explains that resetting this option means a fresh
      // device search at the next connection.
      StringTable.mGpsReaderInfo = "Salva l'ultimo dispositivo GPS utilizzato con successo!\nSe venisse ripristinata questa opzione alla prossima connessione bisogna cercare di nuovo un dispositivo GPS.";
      StringTable.mGpsSearchInfo = "Ricerca dispositivi GPS...";
      StringTable.mGpsConnectFailed = "Connessione GPS fallita";
      // The slashes in "Trovata/e descrizione/i mappa/e" cover singular and plural in one text, so
      // the message works for one faulty description or several.
      StringTable.mMapInvalidDescriptors = "Trovata/e descrizione/i mappa/e errate!";
      StringTable.mMapGpsPosOutOfMap = "Posizione GPS al di fuori della mappa!";
      // Label and info text for the GPS source setting. The possible values are the two arrays
      // that follow.
      StringTable.mPropGpsSource = "Fonte GPS";
      StringTable.mPropGpsSourceInfo = "Specifica quale connessione GPS deve essere utilizzata.";
      // This array and the next one share their first two entries in the same order. The second
      // array adds a third entry at the end. Position 0 and position 1 must mean the same source
      // in both, so edit the shared entries together.
      StringTable.mPropGpsSourceValues = new String[]{"GPS", "Bluetooth_GPS"};
      // The third entry exists only in this array. Index 2 is valid here but out of range for the
      // two-entry array on the line above.
      StringTable.mPropGpsSourceValues2 = new String[]{"GPS", "Bluetooth_GPS", "HGE-100"};
      StringTable.mPropDisplayOrientation = "Orientamento dello schermo";
      // The help text names the values 'Verticale', 'Orrizzontale' and 'Sensore' in the exact
      // wording of the array below, so renaming one means editing both.
      StringTable.mPropDisplayOrientationInfo = "Specifica l'orientamento dello schermo su 'Verticale' o 'Orrizzontale'. Se impostato su 'Sensore' l'orientamento si regola automaticamente.";
      // The same three orientation labels also exist as single fields further down (portrait,
      // landscape, sensor). The two sets are independent copies, so changing one does not change
      // the other.
      StringTable.mPropDisplayOrientationValues = new String[]{"Verticale", "Orrizzontale", "Sensore"};
      // A-GPS label. The info text below notes possible extra costs, because A-GPS uses an
      // Internet connection to get a position faster.
      StringTable.mPropAGpsAllowed = "Supporto A-GPS";
      StringTable.mPropAGpsAllowedInfo = "Con modalità A-GPS attiva la ricerca della posizione corrente avviene più rapidamente se disponibile una connessione ad Internet. Potrebbe causare costi aggiuntivi, dipende dal tipo di contratto dati stipulato con il vostro gestore telefonico.";
      StringTable.mPropLocalDist = "Calcolo distanza";
      StringTable.mPropLocalDistInfo = "Soluzione per il calcolo non corretto della distanza effettuata dal Software del telefono cellulare o dal Firmware";
      StringTable.mPropTrackPrePath = "pista punta";
      StringTable.mPropTrackPrePathInfo = "Accendere / spegnere Trackvorspur";
      // Three states in a fixed order: active, active with reticle, inactive. The explanation text
      // a few lines below names the first two by these exact words, so a rename here needs the
      // same rename there.
      StringTable.mPropTrackNavigation = new String[]{"Attivo", "Attivo(con mirino)", "Disattivo"};
      StringTable.mPropTrackNavigationArrow = "Indicatore di posizione su tracciato";
      StringTable.mPropTrackNavigationArrowInfo = "Quando 'Attivo', se un un percorso è caricato e la posizione attuale è nelle vicinanze di questi, invece del mirino viene visualizzato l'indicatore di posizione. Con 'Attivo(con mirino)' oltre al mirino viene anche visualizzato l'indicatore di posizione.";
      StringTable.mPropUseCompass = "Utilizzare la bussola";
      // The info explains when the compass is used, while standing still, and how the user can
      // tell: the indicator flashes light green instead of blue.
      StringTable.mPropUseCompassInfo = "Se attivo viene utilizzata la bussola magnetica del telefono nei momenti in cui rimarrai fermo. Noterai che questa viene utilizzata quando l'indicatore di direzione della bussola lampeggia in verde chiaro anziché in blu.";
      StringTable.mPropPerspective = "Vista prospettica";
      // Two perspective values, "3D" first and "2.5D" second. The dot in "2.5D" is part of the
      // name as written.
      StringTable.mPropPerspectiveValues = new String[]{"3D", "2.5D"};
      StringTable.mPropCache = "Cache della mappa 3D";
      StringTable.mPropCacheDetail = "Il passaggio alle mappe 3D è molto rapido";
      // The 50–200 range is written into the label. If the accepted range changes, this text must
      // be changed by hand.
      StringTable.mPropHeightFactor = "Fattore di altezza in % (50-200)";
      StringTable.mPropHeightFactorDetails = "Così può essere modificata artificialmente l'altezza della montagna ";
      StringTable.mProp3DBeta = "3D beta";
      // The capitals in "NON" make the lack of a guarantee stand out, and the second sentence
      // names the possible crash.
      StringTable.mProp3DBetaDetails = "Sbloccare 3D per i telefoni cellulari meno performanti. Funzione NON garantita, potrebbe causare il crash dell'applicazione.";
      StringTable.mPropShadowDist = "Riduce la distanza delle ombre";
      StringTable.mPropShadowDistDetails = "Ridotta distanza delle ombre per garantire migliori prestazioni di rendering";
      // Two frame rate labels, for overview and for navigation. A single detail text between them
      // covers both.
      StringTable.mPropFPS3dNormal = "Fotogrammi/secondo (Panoramica)";
      StringTable.mPropFPS3dDetails = "Il numero di fotogrammi/sec può essere ridotto per migliorare la durata della batteria";
      StringTable.mPropFPS3dNavigation = "Fotogrammi/secondo (navigazione)";
      StringTable.mPropClearLicenses = "Cancellare licenze dal telefono";
      // Explains that without activation the map is only preloaded, and can be activated later
      // without downloading it again.
      StringTable.mInfoLicenses = "Senza attivazione la mappa come itinerario viene solo precaricata. E' possibile attivarla successivamente senza doverla riscaricare nuovamente. Una visualizzazione dettagliata della mappa è possibile solo dopo averla attivata.";
      StringTable.mPropDisplayLight = "Retroilluminazione sempre attiva";
      // The info refers to the value 'Attivo', which is the same word as the first entry of the
      // track navigation array above.
      StringTable.mPropDisplayLightInfo = "Se 'Attivo' la retroilluminazione rimane accesa fino a quando ape@map è in primo piano. Tuttavia questo aumenta notevolmente il consumo della batteria.";
      // Three backlight levels in rising order: off, 50%, 100%. The order is positional, as in the
      // other option arrays.
      StringTable.mPropDisplayLightLevels = new String[]{"Spento", "50%", "100%"};
      StringTable.mPropWidgetHeight = "Altezza della barra di funzione";
      StringTable.mPropWidgetHeightInfo = "Specifica l'altezza della barra funzione rispetto all'altezza dello schermo (1/4 o 1/3).";
      // Two entries: a third of the screen first, then a quarter. The positions carry the meaning,
      // so keep this order even though the help text above names the fractions the other way
      // round.
      StringTable.mPropWidgetHeightLevels = new String[]{"1/3 dello schermo", "1/4 dello schermo"};
      StringTable.mPropCoordinateFormat = "Tipo di coordinate";
      StringTable.mPropCoordinateFormatInfo = "Imposta il tipo di coordinate GPS visualizzate di default.";
      // This field and mPropAltAdjusment further down hold the same text. They are separate
      // fields, so a wording change has to be made in both.
      StringTable.mPropAltAdjustment = "Correzione Altitudine";
      // Says the value is added to the altitude from the GPS. Going by that wording, a correction
      // of 20 on a reading of 500 gives 520.
      StringTable.mPropAltAdjustmentInfo = "Questo valore viene sommato al valore fornito dal GPS. Ciò permette di correggere in maniera permanente il valore dell'altitudine indicata.";
      StringTable.mPropAltitudeSource = "Determinare i valori di altitudine";
      // Names three altitude sources in quotes: GPS, elevation model and air pressure. Any label
      // shown for these choices has to use the same words for this help text to stay accurate.
      StringTable.mPropAltitudeSourceInfo = "Imposta come vengono determinati i valori di altitudine. Con 'GPS' viene usato il valore fornito dal GPS. Con 'Modello di elevazione' il valore proviene dal modello di elevazione. Con 'Pressione atmosferica' il valore viene fornito dallo strumento barometrico.";
      StringTable.mPropAltitudeFilter = "Filtro altitudine";
      StringTable.mPropAltitudeFilterInfo = "Determina come vengono filtrati i valori dell'altitudine. Con un filtro molto forte i valori anomali vengono meglio riconosciuti ed eliminati, in compenso per piccole variazioni queste non verranno più registrate.";
      // Four filter strengths in rising order: none, light, strong, very strong. The info above
      // explains the trade-off: stronger filtering removes more outliers but also drops small real
      // changes.
      StringTable.mPropAltFilterNo = "Nessun filtro";
      StringTable.mPropAltFilterEasy = "Filtro leggero";
      StringTable.mPropAltFilterStrong = "Filtro forte";
      StringTable.mPropAltFilterVeryStrong = "Filtro molto forte";
      // The "XX" is written into the label as plain text. It has no marker role, unlike '@'.
      StringTable.mPropTrackRecordIntervallSeconds = "Punto tracciato ogni XX secondi";
      // Quotes the metres label two lines below word for word, including its literal "XX".
      // Renaming that label means editing this text as well.
      StringTable.mPropTrackRecordIntervallSecondsInfo = "Il punto successivo del tracciato viene registrato almeno in questo intervallo di tempo, sempre che non si sia superata la distanza precedentemente definita alla voce 'Punto tracciato ogni XX metri'.";
      StringTable.mPropTrackRecordIntervallMeters = "Punto tracciato ogni XX metri";
      StringTable.mPropTrackRecordIntervallMetersInfo = "Il punto tracciato successivo viene al più tardi registrato quando viene raggiunta la distanza impostata.";
      StringTable.mPropTrackAutosavePoints = "Intervallo di salvataggio automatico";
      // Says the track is saved each time the chosen number of new points is reached. With a
      // setting of 50, going by this wording, saves would happen after points 50, 100, 150 and so
      // on.
      StringTable.mPropTrackAutosavePointsInfo = "Il tracciato viene salvato automaticamente ogni volta che viene raggiunto il numero prestabilito di punti nuovi.";
      StringTable.mPropAutoTrackLength = "Lunghezza tracciato in punti";
      // Explains the term used for the recent trail and says it holds at most this many points.
      // The display mode help below refers back to this setting by its label.
      StringTable.mPropAutoTrackLengthInfo = "Per un migliore orientamento, quando non viene registrato alcun percorso, viene visualizzata l'ultima parte del vostro spostamento sulla mappa. In ape@map viene indicato come tracciato. Il tracciato contiene al massimo questo numero di punti registrati. Durante la registrazione dei punti del tracciato valgono i medesimi criteri/parametri come durante la registrazione di un percorso. ";
      StringTable.mPropAutoTrackMode = "Mostrare tracciato";
      StringTable.mPropAutoTrackModeInfo = "Specifica le condizioni in cui il ' tracciato' deve essere visualizzato (per una spiegazione del termine ' tracciato' vedere in aiuto della proprietà 'Lunghezza tracciato in punti'.";
      // Three modes in a fixed order: never, only when no track is open, always. The help text in
      // the line above points back to the track-length setting for the meaning of "tracciato".
      StringTable.mPropAutoTrackMode_Modes = new String[]{"Mai", "Quando nessun tracciato", "Sempre"};
      StringTable.mPropLargeFont = "Carattere grande";
      StringTable.mPropLargeFontInfo = "Se attivo, vengono utilizzati caratteri più grandi";
      StringTable.mPropGpsAutoPosition = "Posizione automatica";
      // The 16 seconds is written into the text as a fixed number.
      StringTable.mPropGpsAutoPositionInfo = "Quando attivo, dopo 16 secondi senza l'interazione dell'utente si attiva il mirino e visualizzata la mappa con la posizione corrente.";
      StringTable.mPropSpecialAltFilter = "Filtro altitudine Android";
      StringTable.mPropSpecialAltFilterInfo = "Su alcuni telefoni Android, v'è un errore nei valori di altezza, questo filtro tenta di correggere il";
      StringTable.mPropInfoPaneShowPosition = "Informazioni su posizione nell'intestazione";
      StringTable.mPropInfoPaneShowPositionInfo = "In questo modo è possibile visualizzare la posizione corrente nella riga delle informazioni.";
      StringTable.mPropTrackDir = "Trackverzeichenis App / apemap";
      // The quoted directory 'apemap / tracks' has spaces around the slash as written. The info
      // contrasts that directory, which is kept on uninstall, with the app's own directory.
      StringTable.mPropTrackDirInfo = "In apemap usiamo la directory 'apemap / tracks', che è anche preservata durante una disinstallazione. Per l'app usiamo la directory dell'applicazione.";
      // Two values, "App" first and "apemap" second, matching the "App / apemap" order in the
      // label above. Both are left as names, not translated.
      StringTable.mPropTrackDirMode = new String[]{"App", "apemap"};
      StringTable.mPropNewTrackDir = "Nuovo segno di traccia";
      StringTable.mPropTrackFilter = "Filtrare tracciato";
      // Explains the trade-off of the track filter: faulty points are removed, but with a poor GPS
      // module too many may be dropped, so turning the filter off can help.
      StringTable.mPropTrackFilterInfo = "Il filtro elimina i punti errati durante la registrazione di una tracciato. Per i dispositivi con modulo GPS scadente può comportare che vengano scartati troppi punti e potrebbe essere utile disabilitare il filtro.";
      StringTable.mPropTrackStart = "Utilizzare nuovo InizioTraccia";
      StringTable.mPropTrackStartInfo = "Una nuova traccia creata all'inizio, quando si chiude era una pista in Aufzeichnug";
      StringTable.mPropCentralPoint = "Punto centrale";
      StringTable.mPropCentralPointInfo = "Imposta la modalità\u00a0per il punto nella posizione corrente.";
      StringTable.mPropDirectionPointer = "Indicatore di direzione";
      // Both pointer texts tell their pointer apart by colour and shape in parentheses: an orange
      // arrow in the centre, and an orange triangular arrow on the compass ring.
      StringTable.mPropDirectionPointerInfo = "Imposta la modalità per l'indicatore di direzione (freccia arancione in centro).";
      StringTable.mPropCompass = "Indicatore di direzione (bussola)";
      StringTable.mPropCompassInfo = "Imposta la modalità per l'indicatore della direzione-bussola (freccia arancione triangolare sul cerchio della bussola).";
      StringTable.mPropAltAdjusment = "Correzione Altitudine";
      StringTable.mPropUseNMS = "Utilizzare NMS";
      // Spells out the abbreviation by marking the first letter of each word in parentheses, and
      // describes these messages as SMS that carry coordinates.
      StringTable.mPropUseNMSInfo = "NMS è l'abbreviazione di (N)avigation (M)essage (S)ystem. Si tratta di messaggi SMS contenenti coordinate geografiche. Con questo modo si possono semplicemente inviare e ricevere messaggi completi di coordinate, per esempio se voleste inviare la vostra posizione a qualcuno.";
      StringTable.mPropUsePIM = "Utilizzare i miei contatti";
      StringTable.mPropUsePIMInfo = "Tramite questa opzione si ha la possibilità\u00a0 di selezionare il destinatario di un NMS da i miei contatti.";
      StringTable.mPropSyncPIM = "Sincronizzare i miei contatti";
      // Explains why contacts are copied into the program: access on some phones is slow. It
      // states that the copy stays on the phone and is encrypted.
      StringTable.mPropSyncPIMInfo = "Su alcuni telefoni l'accesso ai contatti è molto lento. In questo caso, ha senso che ape@map possa accedere ai tuoi contatti e memorizzarli all'interno del proprio programma, in modo da ottenere un accesso molto più rapido. I dati vengono salvati esclusivamente sul telefono e in forma crittografata. ";
      StringTable.mPropMinItemHeight = "Altezza minima voce";
      // Says every menu entry is at least as tall as the value set, so raising it makes entries
      // taller.
      StringTable.mPropMinItemHeightInfo = "Determina l'altezza minima per le singole voci del menu. Gli elementi sono sempre alti almeno come il valore impostato, per la facilitare la stampa dell'elemento può essere utile aumentare l'altezza degli elementi.";
      StringTable.mPropDisplayOrient = "Orientamento dello schermo";
      StringTable.mPropDisplayOrient_Portait = "Verticale";
      StringTable.mPropDisplayOrient_Land = "Orrizzontale";
      StringTable.mPropDisplayOrient_Sensor = "Sensore";
      // Bold current-item setting. Its info again names the value 'Attivo' in quotes.
      StringTable.mPropCurItemBold = "Elemento menu selezionato grassetto";
      StringTable.mPropCurItemBoldInfo = "Se 'Attivo' il testo della voce del menu corrente viene mostrato con caratteri in grassetto.";
      StringTable.mPropTrackPenSize = "Spessore della linea del tracciato";
      StringTable.mPropTrackPenSizeInfo = "Rappresentazione dello spessore della linea per il percorso (e tracciato).";
      StringTable.mPropNavigationPointerSize = "Dimensione del puntatore";
      StringTable.mPropNavigationPointerSizeInfo = "Dimensione delle frecce di navigazione.";
      StringTable.mPropNavigationPointSize = "Dimensione del punto centrale";
      StringTable.mPropNavigationPointSizeInfo = "Dimensioni delle informazioni sul punto centrale.";
      StringTable.mPropNavigationPoiSize = "Poigrösse";
      StringTable.mPropNavigationPoiSizeInfo = "Dimensioni del POI.";
      // Summary lines for the settings pages, each listing the page's topics separated by commas.
      StringTable.mPropInfoMap = "Rappresentazione, indicatore di direzione, cambio mappa, ?";
      StringTable.mPropInfoTrack = "Rappresentazione, distanza, tracciato, memorizzazione, indicatori di navigazione, segnalazione, ?";
      StringTable.mPropInfoWayPoints = "Raggio di ricerca, distanza waypoint";
      // The GPS summary names two kinds of source in parentheses, internal and Bluetooth, in the
      // same order as the two-entry source array above.
      StringTable.mPropInfoGPS = "Fonte segnale GPS (interno, Bluetooth), correzione altitudine, A-GPS, ...";
      StringTable.mPropInfo3D = "Mappa 3D, visualizzazione, Cache";
      StringTable.mPropInfoPath = "Percorso cartella di lavoro";
      StringTable.mPropInfoNavMsg = "Messaggi di navigazione, ...";
      StringTable.mPropInfoSounds = "Impostazione suoni da utilizzare";
      StringTable.mPropInfoDisplay = "Orientamento dello schermo, illuminazione, colore, ...";
      // The statistics summary lists height, sex, age and weight. These personal values have their
      // own settings near the calorie texts further down.
      StringTable.mPropInfoStatistic = "Altezza, sesso, età, peso, ...";
      StringTable.mPropStatisticCaloriesTitle = "Dati Personali";
      // The three size arrays do not have the same length. Pen sizes have four entries (thin to
      // very thick), while point sizes and POI sizes have three each. Each array must keep its own
      // count.
      StringTable.mPropTrackPenSizeOptions = new String[]{"Sottile", "Normale", "Spesso", "Molto spesso"};
      StringTable.mPropTrackPointSizeOptions = new String[]{"Normale", "Grande", "Molto grande"};
      StringTable.mPropPoiSizeOptions = new String[]{"Meschino", "Normale", "Grande"};
      // Each colour setting comes as a label and an info text. The colour names to choose from are
      // the separate mColor fields further down, not an array.
      StringTable.mPropTrackColor = "Colore tracciato";
      StringTable.mPropTrackColorInfo = "Colore del tracciato attualmente aperto sulla mappa.";
      StringTable.mPropCourseColor = "Corso di colore";
      StringTable.mPropCourseColorInfo = "Colore con il corso verrà illustrato con una freccia.";
      StringTable.mPropSpurColor = "Colore percorso";
      StringTable.mPropSpurColorInfo = "Colore del percorso o del tracciato attualmente in fase di registrazione sulla mappa.";
      StringTable.mPropPointColor = "Colore del punto di posizione corrente";
      StringTable.mPropPointColorInfo = "Colore del punto centrale sulla mappa.";
      StringTable.mPropNavigationPointerColor = "Colore puntatore";
      StringTable.mPropNavigationPointerColorInfo = "Colore degli indicatori di navigazione";
      StringTable.mPropWhistle = "Tubi di attivazione di visualizzazione";
      StringTable.mPropWhistleInfo = "Quando il display di comando di pfeif è attivata eingesaltet.";
      StringTable.mWhistleDetectionOn = "Rilevamento pfeif acceso.";
      StringTable.mPropMapNext = "Cambio automatico delle mappe";
      // Says the map changes by itself only when its edge is reached and another map covering the
      // missing region is available.
      StringTable.mPropMapNextInfo = "Porta ad un cambiamento automatico della mappa quando vengono raggiunti gli estremi di questa ed un'altra mappa che copra la regione mancante è disponibile.";
      StringTable.mPropGpsDeactBack = "Disattivazione GPS in background";
      // Lists when GPS stays on in the background, while a track is recorded or a statistic runs,
      // and the cost of switching it off: a delay of some seconds on returning to the foreground.
      StringTable.mPropGpsDeactBackInfo = "Se 'ATTIVO', il GPS è spento quando ape@map si trova in background, tranne nei casi in cui un tracciato venga registrato oppure sia in esecuzione una statistica. Di conseguenza, il consumo della batteria è notevolmente ridotto, ma potrebbero volerci alcuni secondi finché la posizione corrente sarà nuovamente disponibile quando ape@map viene riportato in primo piano.";
      StringTable.mPropNmeaLog = "Logging GPS";
      // Names the log file in quotes, 'nmea.log'. The file name lives only in this text.
      StringTable.mPropNmeaLogInfo = "Utilizzato per l'analisi degli errori del GPS. Tutti i dati forniti dal GPS verranno scritti nel file 'nmea.log'.";
      StringTable.mPropHW = "Storage e hardware Apemap";
      StringTable.mPropUseHW = "Usa l'hardware";
      // States that hardware detection needs the IMEI and is required in some cases for older
      // licences.
      StringTable.mPropUseHWInfo = "Il rilevamento dell'hardware è necessario per le vecchie licenze o schede in alcuni casi e richiede l'IMEI";
      StringTable.SoundViewTitle = "Suoni";
      // Sound texts come in Name and Description pairs, one pair per event: signal available,
      // signal lost, track lost and message received.
      StringTable.SoundGpsSignalAvailableName = "Segnale GPS disponibile";
      StringTable.SoundGpsSignalAvailableDescription = "Viene riprodotto quando il segnale GPS è disponibile (anche dopo interruzioni temporanee)";
      StringTable.SoundGpsSignalLostName = "Segnale GPS perso";
      StringTable.SoundGpsSignalLostDescription = "Viene riprodotto quando il segnale GPS non è più disponibile.";
      StringTable.SoundTrackLostName = "Tracciato perso";
      StringTable.SoundTrackLostDescription = "Viene riprodotto quando ti trovi troppo distante dal tracciato. (Vedere Impostazione '0', sotto Tracciati)";
      StringTable.SoundNmsReceivedName = "Ricevuto NMS";
      StringTable.SoundNmsReceivedDescription = "Viene riprodotto quando si riceve un nuovo NMS.";
      // Start and end labels for sound recording. mStart and mStop further down hold the same two
      // words as separate fields.
      StringTable.SoundRecordStart = "Avvio";
      StringTable.SoundRecordStop = "Fine";
      StringTable.mCoordinateItemTitel = "Coordinate di input";
      // Colour names follow, one field each, thirteen in all from magenta to dark blue, then a
      // Menu entry.
      StringTable.mColorMagenta = "Magenta";
      StringTable.mColorRed = "Rosso";
      StringTable.mColorBlue = "Blu";
      StringTable.mColorGreen = "Verde";
      StringTable.mColorYellow = "Giallo";
      StringTable.mColorOrange = "Arancione";
      StringTable.mColorBlack = "Nero";
      StringTable.mColorWhite = "Bianco";
      StringTable.mColorTuerkis = "Turchese";
      StringTable.mColorTuerkisLight = "Turchese chiaro";
      StringTable.mColorYellowGreen = "Verde chiaro";
      StringTable.mColorLila = "Viola";
      StringTable.mColorDarkBlue = "Dark Blue";
      StringTable.mColorMenu = "Menu";
      // Texts for the colour dialogs: choosing a colour, defining one, the current colour, its
      // name and the default name of a new colour.
      StringTable.mColorSelectionTitle = "Scegli un colore";
      StringTable.mColorComposeTitle = "Definire il colore";
      StringTable.mColorCurrent = "Colore corrente";
      StringTable.mColorName = "Nome colore";
      StringTable.mColorNewName = "Nuovo colore";
      // Labels for the two info lines, numbered 1 and 2.
      StringTable.mInfoPaneLine1 = "Info linea 1";
      StringTable.mInfoPaneLine2 = "Info linea 2";
      // Same text as mSearchForSatellits near the top. The two fields do not share storage, so
      // they can drift apart if only one is edited.
      StringTable.mInfoNoSat = "Ricerca satellite...";
      // Counterpart to the satellite search text on the line above. This one says GPS is switched
      // off on the phone, so it calls for a settings change rather than waiting.
      StringTable.mInfoNoSatPermanent = "GPS è disabilitato sul telefono.";
      // The \n puts "Salva tracciato come" on its own line, as the prompt before the name.
      StringTable.mTrackSavedInfo = "Registrazione del tracciato conclusa.\nSalva tracciato come";
      // Three naming options for an automatic track name: date only, the address of the map
      // position, or both. Error texts 0171 and 0172 below explain that the address form needs an
      // online lookup and a current position.
      StringTable.mTrackNameAutoTitle = "Selezionare nome del tracciato";
      StringTable.mTrackNameInfoDefault = "Solo data";
      StringTable.mTrackNameInfoAddress = "Indirizzo attuale della posizione corrente sulla mappa";
      StringTable.mTrackNameInfoAddressWithDate = "Data + indirizzo attuale";
      StringTable.mCmdMaps = "Mappe";
      StringTable.mCmdGps = "Gps";
      StringTable.mCmdGpsDetail = "GPS on / off, le informazioni sullo stato GPS avanzate";
      StringTable.mCmdTracks = "Gestione tracciati";
      // Command to set the current map position as the destination, with its detail. The
      // clear-destination pair follows it.
      StringTable.mCmdDest = "Definire punto di destinazione";
      StringTable.mCmdDestDetail = "Imposta la posizione corrente sulla mappa come un punto di destinazione";
      StringTable.mCmdClearDest = "Elimina destinazione";
      StringTable.mCmdClearDestDetail = "Rimuove le ultime leggi Endpoint";
      StringTable.mCmdSearch = "Ricerca località";
      // Describes search by place name, online or offline. Offline needs the place database
      // downloaded first, going by the wording.
      StringTable.mCmdSearchDetail = "Ricerca di una località tramite il nome. Questa può essere eseguita online (in rete), oppure offline se il database delle località è stato precedentemente scaricato.";
      StringTable.mCmdSearchOptions = "opzioni di ricerca";
      StringTable.mCmdNavMsgs = "Gestione NMS";
      StringTable.mCmdNavMsgsDetail = "modelli di NMS e gestione";
      StringTable.mCmdOpenTrack = "Apri tracciato";
      StringTable.mCmdOpenTrackDetail = "Aprire un tracciato esistenti.";
      StringTable.mCmdTrackDiary = "Diario di allenamento";
      StringTable.mCmdTrackDiaryDetail = "Statistiche su tutte le tracce";
      StringTable.mCmdTrackOperations = "operazioni di pista";
      StringTable.mCmdTrackOperationsDetail = "Con open track.";
      StringTable.mCmdCloseTrack = "Chiudi tracciato";
      StringTable.mCmdCloseTrackDetail = "Chiude il tracciato attualmente aperto.";
      StringTable.mCmdNavToCoord = "Naviga verso coordinate";
      StringTable.mCmdNavToCoordDetail = "Si possono imettere delle coordinate ed impostarle come punto di destinazione.";
      StringTable.mCmdSearchTour = "Ricerca itinerario";
      StringTable.mCmdCloseMap = "Chiudi la mappa";
      StringTable.mCmdAbout = "Info su ape@map";
      StringTable.mCmdEditTrack = "Modifica tracciato";
      StringTable.mCmdEditTrackDetail = "Avvia la modalità\u00a0di disegno per un tracciato esistente.";
      StringTable.mCmdClearLicenses = "Elimina Licenze";
      StringTable.mCmdSpurReset = "Ripristina tracciato";
      StringTable.mCmdRecordTrack = "Registra tracciato";
      StringTable.mCmdRecordTrackDetail = "Passa subito alla finestra 'Registra tracciato' (metà\u00a0superiore dello schermo)";
      // Starts with "Oppure", so it reads as the alternative to starting a fresh recording.
      StringTable.mCmdContinueTrack = "Oppure continua con tracciato precedente";
      StringTable.mCmdStepTrack = "Selezione ON/OFF";
      StringTable.mCmdAddPoint = "Aggiungi waypoint";
      StringTable.mCmdAddPointInfo = "Aggiungere un nuovo waypoint";
      StringTable.mCmdSendLog = "Invia file di errore";
      StringTable.mCmdLoadMaps = "Caricare le mappe";
      StringTable.mCmdHistory = "Percorso";
      // Text for an empty history list.
      StringTable.mCmdHistoryNoEntries = "La storia è vuota";
      StringTable.mCmdHistoryDetail = "Recentemente cercato luoghi, rotte, le posizioni";
      StringTable.mCmdHistoryDelete = "Cancellare l'intero percorso";
      StringTable.mCmdSucheErweitert = "Ricerca Avanzata";
      StringTable.mCmdSucheLokal = "Ricerca locale (senza rete)";
      StringTable.mCmdSucheOnline = "Ricerca on-line (con il potere)";
      StringTable.mCmdSuchePk2 = "Nel pacchetto di carta";
      StringTable.mCmdNavigateToStart = "Navigare al punto di partenza";
      StringTable.mCmdNavigateToStartDetail = "Ha iniziato un'applicazione di navigazione con il punto di partenza delle piste aperte";
      // The preload command uses the same verb as mSave, "Salvare". The two fields are assigned
      // separately.
      StringTable.mCmdPreload = "Salvare";
      StringTable.mCmdBookmark = "favoriti";
      StringTable.mCmdBookmarkDetail = "tuoi preferiti";
      StringTable.mAddBookmark = "Aggiungi ai preferiti";
      StringTable.mAddBookmarkDetak = "Aggiunge la voce ai tuoi preferiti";
      // Root entry for bookmarks. "(Top)" marks the top level, where no folder is set.
      StringTable.mBookMarkRootFolder = "Nessuna cartella (Top)";
      StringTable.mCmdOpenMapShortcut = "Scheda di comando rapido";
      StringTable.mCmdAsOpenMapShortcut = "come comando rapido";
      StringTable.mMyWaypoints = "I miei Waypoint";
      StringTable.mCmdMapScale = "Scala Mappa";
      // Map download commands in label and Detail pairs. Each label names its scope after a colon:
      // web, total, area or track.
      StringTable.mCmdKarteSpeichernTitle = "Scaricare le mappe / dati dei luoghi";
      StringTable.mCmdAktualisieren = "Aggiornare";
      StringTable.mCmdKarteSpeichernWeb = "Salva mappa: Web";
      StringTable.mCmdKarteSpeichernWebDetail = "Scarica le mappe attraverso i siti web di carta totale o link a mappe Web (OSM, Open Topo Map, ...)";
      StringTable.mCmdKarteSpeichernGesamt = "Salva mappa:Totale";
      // Gives examples of predefined large areas, including a quarter of a country written as
      // "1/4".
      StringTable.mCmdKarteSpeichernGesamtDetail = "Download di grandi aree della mappa predefiniti (Austria, Germania 1/4)";
      StringTable.mCmdKarteSpeichern = "Salva Mappa:Area";
      // "10.000" uses the Italian thousands separator, so it reads as ten thousand. The
      // too-large-area message further down states the same limit in km², and the two texts need
      // to agree.
      StringTable.mCmdKarteSpeichernDetail = "Scarica una zona definita dall'utente della scheda corrente, max. 10.000";
      StringTable.mCmdKarteLoeschenArea = "Cancella mappa:Area";
      StringTable.mCmdKarteLoeschenAreaDetail = "L'eliminazione di una zona definita dall'utente della mappa corrente";
      StringTable.mCmdKarteLoeschen = "Cancella mappa";
      StringTable.mCmdCacheLoeschen = "Cancella cache";
      // Group commands ordered by how much they remove: add to a group, remove a map from its
      // group, remove one group, remove all groups.
      StringTable.mCmdAddToGroup = "Aggiungi al gruppo";
      StringTable.mCmdRemoveFromGroup = "Rimuovi dal gruppo";
      StringTable.mCmdRemoveGroup = "Rimuovi gruppo";
      StringTable.mCmdRemoveAllGroups = "Rimuovere tutti i gruppi";
      StringTable.mCmdKarteTrackSpeichern = "Salva Mappa: Tracciato";
      StringTable.mCmdKarteTrackSpeichernDetail = "Scarica la mappa intorno alla pista attualmente aperto.";
      StringTable.mCmdOrtsdatenSpeichern = "Memorizzare dati locale";
      StringTable.mCmdOrtsdatenSpeichernDetail = "Download dei dati spaziali per linea di ricerca locale.";
      StringTable.mMapAdd = "aggiungere";
      // Add-map entries in label and Description pairs, for external, offline-package and vector
      // maps.
      StringTable.mMapAddDescription = "Aggiungi più carte";
      StringTable.mMapAddOnlineMap = "Aggiungi mappa esterna";
      StringTable.mMapAddOnlineMapDescription = "Schede esterne aggiuntive";
      StringTable.mMapAddOfflineMap = "Aggiungi pacchetto di carte";
      StringTable.mMapAddOfflineMapDescription = "Scarica i pacchetti di mappe";
      StringTable.mMapAddVectorMap = "Aggiungi mappa vettoriale";
      StringTable.mMapAddVectorMapDescription = "Scarica la mappa vettoriale";
      StringTable.mMapUpdate = "La mappa è in fase di aggiornamento ...";
      StringTable.mExternalLicenceImported = "La licenza esterna è stata importata.";
      // Command group headings. The waypoint and track groups come with Detail texts that repeat
      // the label with "Operazioni" in place of "Comandi".
      StringTable.mCmdGrpSonstige = "Altri comandi";
      StringTable.mCmdGrpWegpunkt = "Waypoint:Comandi";
      StringTable.mCmdGrpWegpunktDetail = "Waypoint:Operazioni";
      StringTable.mCmdGrpTrack = "Tracciato: Comandi";
      StringTable.mCmdGrpTrackDetail = "Tracciato: Operazioni";
      StringTable.mCmdGrpSearch = "Comandi di ricerca";
      StringTable.mCmdGrp3D = "Comandi 3D";
      StringTable.mCmdGrpVTM = "Comandi di vettore";
      StringTable.mCmdGrpTrackOps = "Tenere traccia degli ordini";
      StringTable.mCmdGrpTrackOpsDetail = "Vari comandi pista";
      // 3D style commands as label and Detail pairs: normal, slope in colours, real-time shadow
      // and peak search.
      StringTable.mCmd3DOpsNormal = "Normale";
      StringTable.mCmd3DOpsNormalDetail = "Stile mappa in 3D";
      StringTable.mCmd3DOpsSteigung = "Pendenza";
      StringTable.mCmd3DOpsSteigungDetail = "Pendenza a colori";
      StringTable.mCmd3DOpsSchatten = "Ombra";
      StringTable.mCmd3DOpsSchattenDetail = "Ombre in tempo reale";
      StringTable.mCmd3DOpsGipfel = "Ricerca vette";
      StringTable.mCmd3DOpsGipfelDetail = "Visuale per la ricerche delle vette";
      // Vector map styles in the same label and Detail form. mCmd3DOpsNormal above and
      // mCmdVTMOpsNormal both hold "Normale" but are separate fields.
      StringTable.mCmdVTMOpsNormal = "Normale";
      StringTable.mCmdVTMOpsNormalDetail = "Stile mappa normale";
      StringTable.mCmdVTMOpsHiking = "Sentieri";
      StringTable.mCmdVTMOpsHikingDetail = "Sentieri in colori";
      StringTable.mCmdVTMOpsStreet = "Strada per ciclisti";
      StringTable.mCmdVTMOpsStreetDetail = "Strada per ciclisti in colori";
      StringTable.mCmdVTMOpsOSMA = "OSMA";
      StringTable.mCmdVTMOpsOSMADetail = "Stile OSMA";
      // Three lower-case view switches: 2D, 3D and streets.
      StringTable.mCmdMapOps2d = "vista 2D";
      StringTable.mCmdMapOps3d = "vista 3D";
      StringTable.mCmdMapOpsVtm = "vista strade";
      // Quick-open commands numbered 1 to 3, with the number as the last word of each label. Error
      // text 0186 further down explains how a map is assigned to such a command.
      StringTable.mCmdMapOpsMap1 = "Aprire la mappa rapidamente 1";
      StringTable.mCmdMapOpsMap2 = "Mappa aprire rapidamente 2";
      StringTable.mCmdMapOpsMap3 = "Mappa aprire rapidamente 3";
      StringTable.mNmsReceived = "Ricevuto NMS";
      StringTable.mNmsNotAvailable = "Connessione non disponibile!";
      StringTable.mGpsManagementTitle = "Gestione Gps";
      // Connect, connect in emulator mode marked "(Emu)", and disconnect.
      StringTable.mGpsConnect = "Connettere";
      StringTable.mGpsConnectEmu = "Connettere (Emu)";
      StringTable.mGpsDisconnect = "Disconnettere";
      StringTable.mGpsWatch = "Mostra dati GPS";
      StringTable.mGpsSearch = "Cerca periferiche";
      StringTable.mGpsCmdOnOff = "GPS ON/OFF";
      StringTable.mGpsCmdOnOff_Info = "Interrompe la connessione GPS quando collegato o viceversa";
      StringTable.mOpenLastMap = "Aprire ultima mappa";
      StringTable.mNoMapFound = "Nessuna mappa corrispondente trovata";
      StringTable.mFileDoesNotExist = "File non trovato";
      StringTable.mGpsDeviceSelect = "Scegliere un dispositivo GPS";
      // Headings for raw GPS values. Latitude carries "(N)" for north and longitude "(E)" for
      // east.
      StringTable.mGpsWatchLat = "Latitudine (N)";
      StringTable.mGpsWatchLon = "Lunghezza (E)";
      StringTable.mGpsWatchAlt = "Altitudine";
      StringTable.mPropNewValueTitel = "Nuovo valore";
      StringTable.mPropApplicationDir = "Cartella applicazione";
      StringTable.mPropApplicationDirInfo = "Informazioni cartella applicazione";
      StringTable.mStart = "Avvio";
      StringTable.mStop = "Fine";
      // Ends with a colon, and the "/i" forms cover one plugin or several, so the list after it
      // can have any length.
      StringTable.mPluginsDynamicallyActivated = "Seguente/i Plugin abilitato/i:";
      StringTable.mHeartRateDependencyNotInstalled = "Dipendenza mancante";
      StringTable.mHeartRateUnrecognized = "Versione sbagliata, forse è necessario un aggiornamento?";
      StringTable.mHeartRateUnkownError = "Errore sconosciuto";
      StringTable.mHeartRateOtherError = "Richiesta di accesso non riuscito. Controllare logcat per dettagli.";
      StringTable.mHeartRateChannelNotAvailable = "Canale non disponibile.";
      // Three lines of one explanation, numbered Info1 to Info3: what is missing, what to install
      // or update, and whether to open the store now.
      StringTable.mHeartRateDependencyNotInstalledInfo1 = "Un servizio necessario per ANT+ mancante.";
      StringTable.mHeartRateDependencyNotInstalledInfo2 = "Si prega di installare il plugin per ANT+ o di aggiornarlo.";
      StringTable.mHeartRateDependencyNotInstalledInfo3 = "Vorresti accedere a 'Google Play Store' per installarlo ora?";
      StringTable.mHeartRateDevices = "Dispositivi HR";
      StringTable.mHeartRateBtLe_SearchForDevices = "Ricerca dispositivi...";
      // Keeps the identifier connectGatt, the name of the platform's Bluetooth LE connect call,
      // untranslated in the text.
      StringTable.mHeartRateBtLe_ErrorConnectGatt = "connectGatt non ha restituito alcun risultato";
      StringTable.mHeartRateBtLe_Disconnected = "Scollegato.";
      StringTable.mHeartRateBtLe_NoHeartrateServiceFound = "Nessun servizio Heart-Rate trovato sul dispositivo.";
      StringTable.mHeartRateBtLe_ErrorDiscoverServices = "I servizi non possono essere accessibili.";
      StringTable.mHeartRatePlugin_Title = "Frequenza cardiaca";
      StringTable.mHeartRatePlugin_Type = "Tipo";
      StringTable.mHeartRatePlugin_CurrentValue = "Valore corrente";
      StringTable.mOverlayPlugin_Title = "Sovrapposizioni";
      StringTable.mOverlayPlugin_TitleDetail = "Gestire, aggiornare le sovrapposizioni ostacolo";
      StringTable.mOverlayPlugin_UpdateOverlays = "Aggiornare le sovrapposizioni...";
      StringTable.mMapCanvas_NetPos = "Posizione nella rete";
      // Same text as mLoading at the top, kept as a separate field.
      StringTable.mMapCanvas_Loading = "Caricamento in corso ...";
      // GPS connected and disconnected, an opposite pair for the map view.
      StringTable.mMapCanvas_Connected = "GPS connesso";
      StringTable.mMapCanvas_Disconnected = "GPS disconnesso";
      StringTable.mMapCanvas_MapReticle = "Posizione";
      StringTable.mMapCanvas_SendCurLoc = "Inviare posizione";
      StringTable.mMapCanvas_SendCurLocDetail = "Inviare la posizione corrente SMS";
      // "<->" between map and track reads as a switch between the two.
      StringTable.mMapCanvas_MapTrack = "Mappa<->Tracciato";
      StringTable.mMapCanvas_Sat = "Satellite";
      StringTable.mMapCanvas_hideMenu = "Chiudere menu";
      StringTable.mMapCanvas_selectMap = "Zoom";
      StringTable.mMapCanvas_DirectionPointer = "Puntatore dell'attuale direzione";
      StringTable.mMapCanvas_NoValidPosition = "Nessuna posizione valida trovata da inviare!";
      StringTable.mMapCanvas_NoDefHelpCall = "Crea un messaggio d'aiuto";
      StringTable.mMapCanvas_NoDefHelpCallDetail = "Creazione di un testo modello, Tel.Nr per una richiesta di aiuto via SMS.";
      StringTable.mMapCanvas_Display = "Schermo";
      StringTable.mMapCanvas_DisplayChangeSize = "Le dimensioni dello schermo sono state modificate, riavviare ape@map!";
      // Five entries for the direction pointer: off, three speeds from sensitive to very slow, and
      // compass last. Because the entries are positional, a new option can only go at the end
      // without shifting the others.
      StringTable.mMapCanvas_DirectionPointerValues = new String[]{"Spento", "Sensibile", "Lento", "Molto lento", "Compasso"};
      // This array and the central-point array further down have the same three labels (off, on,
      // blinking), but they are separate arrays. An edit to one does not carry over to the other.
      StringTable.mMapCanvas_CompassPointerValues = new String[]{"Spento", "Acceso", "Lampeggiante"};
      StringTable.mPropMapCanvasMapRotation = "Ruotare la mappa";
      StringTable.mPropMapCanvasMapRotationInfo = "Determina se e con quale angolazione la mappa viene ruotata.";
      // Only two entries, off and on, although the help text above speaks of "with which angle".
      // The array length decides how many choices there are.
      StringTable.mMapCanvas_MapRotationValues = new String[]{"Spento", "Acceso"};
      StringTable.mMapCanvas_CmdZoomInInfo = "Zoom direzione dettaglio";
      StringTable.mMapCanvas_CmdZoomOutInfo = "Zoom direzione panoramica";
      StringTable.mMapCanvas_CentralPointValues = new String[]{"Spento", "Acceso", "Lampeggiante"};
      // Toggle commands in label and Info pairs. Each label ends with "ON/OFF" in capitals, like
      // the GPS toggle above.
      StringTable.mMapCanvas_CmdMapOnfOff = "Mappa ON/OFF";
      StringTable.mMapCanvas_CmdMapOnfOffInfo = "Chiude la mappa quando aperta e viceversa";
      StringTable.mMapCanvas_CmdSpurOnOff = "Traccia ON/OFF";
      StringTable.mMapCanvas_CmdSpurOnOffInfo = "Mostra o nasconde il tracciato.";
      StringTable.mMapCanvas_CmdToggleReticle = "Reticolo ON/OFF";
      StringTable.mMapCanvas_CmdToggleReticleInfo = "Mostra o nasconde il mirino.";
      StringTable.mMapCanvas_CmdMapRotation = "Ruotare la mappa";
      // The angles 90 and 270 degrees are fixed in the text.
      StringTable.mMapCanvas_CmdRotationInfo = "Ruotare la mappa di 90 o 270 gradi.";
      StringTable.mMapCanvas_CmdShowGpsInfo = "Mostra info GPS";
      StringTable.mMapList_NoAvailableDB = "Non ci sono dati di localizzazione disponibili!";
      StringTable.mMapList_Title = "Selezionare una mappa";
      StringTable.mMapList_MapNoAvailable = "Non ci sono mappe disponibili";
      StringTable.mMapDlg_Title = "Mappe";
      StringTable.mMapDlg_ShowAtlas = "Invio";
      StringTable.mMapDlg_Reload = "Ricaricare";
      StringTable.mMapDlg_Up = "in alto";
      StringTable.mMapDownl = "Download";
      // Prompts for the first and then the second point of the download area. The two points span
      // the area whose size the message after them limits.
      StringTable.mMapDownlFirst = "Selezionare il primo punto per l'area da scaricare.";
      StringTable.mMapDownlSecond = "Selezionare il secondo punto per l'area da scaricare.";
      // The limit here, 10.000 km², repeats the figure in the "Salva Mappa:Area" detail text. A
      // change to one should be copied to the other.
      StringTable.mMapDownlTooLarge = "L'area da scaricare è troppo grande (max 10.000 km²)!";
      StringTable.mMapDownlChange = "Cambiare Punti per l'area da scaricare o salvare tramite menu.";
      // Both end with a colon, so a detail such as a name or an error can follow.
      StringTable.mMapDownlFinished = "Download eseguito:";
      StringTable.mMapDownlFinishedError = "Download errato:";
      StringTable.mMapDownlErrNoNetwork = "Nessuna connessione di rete disponibile";
      StringTable.mMapDownlErrNoNetworkMap = "Il download offline è possibile solo per le mappe online";
      StringTable.mMapDownlNoTrack = "Nessun tracciato caricato";
      // This text holds two '@' characters that look alike but play different roles. The quoted
      // one marks where the name of the vector map goes. The other is part of the product name
      // "ape@map". Keep that distinction when rewording, and do not add another '@' before the
      // quoted one.
      StringTable.mMapDownlFirstSelectedVtMap = "E' stata selezionata una mappa vettoriale ( '@' ) con la versione Free di ape@map (con la versione Pro, sono disponibili tutti i paesi)";
      StringTable.mMapDownlFirstVtMap = "Il primo paese selezionato come mappa vettoriale nella versione standard di ape@map è gratuita (con la versione Pro, sono disponibili tutti i paesi).";
      // Ends with \n, so text that follows starts on a new line. The next line has the same
      // trailing break.
      StringTable.mMapDownlMapsOk = "Tile caricati con successo.\n";
      // The no-break space after "già" keeps it on the same line as "archiviati".
      StringTable.mMapDownlMapsExisted = "Tile risultano già\u00a0archiviati.\n";
      StringTable.mMapDownlMapsErr = "Impossibile caricare le Tile!";
      StringTable.mMapDeleteMapsErr = "Tile nella zona sono stati cancellati!";
      StringTable.mMapLoadRuntimeErr = "Mappa errata. Si prega di aggiornare le mappe nel menu opzioni!";
      StringTable.mNmsDlg_Title = "NMS";
      StringTable.mNmsDlg_ShowMap = "Mostra mappa";
      StringTable.mNmsDlg_New = "Nuovo modello";
      StringTable.mNmsDlg_DeleteAll = "Rimuovere tutti";
      StringTable.mNmsDlg_Responsable = "Richiedi NMS";
      StringTable.mNmsDlg_SearchAddress = "Cerca Indirizzo";
      StringTable.mNmsDlg_LoadContact = "Carica contatti";
      StringTable.mNmsDlg_Addresses = "Indirizzi";
      StringTable.mNmsDlg_Install = "installazione NMS";
      StringTable.mNmsDlg_InstallDetail = "Installazione richiesta per l'uso NMS";
      StringTable.mNmsSendDlg_Title = "Messaggio Nav.";
      // Field labels for the send dialog, each ending in a colon so its value sits after it:
      // coordinates, address, number, subject and message.
      StringTable.mNmsSendDlg_Coord = "Coordinate:";
      StringTable.mNmsSendDlg_Address = "Indirizzo:";
      StringTable.mNmsSendDlg_No = "Numero:";
      StringTable.mNmsSendDlg_Subject = "Oggetto:";
      StringTable.mNmsSendDlg_Message = "Messaggio:";
      StringTable.mNmsSendDlg_Template = "Usa modello";
      StringTable.mNmsSendDlg_Invalid = "Cancella NMS non validi";
      StringTable.mNmsSendDlg_TxtTemplate = "Testo originale:";
      StringTable.mNmsSendDlg_HelpCall = "Messaggio di aiuto";
      StringTable.mNmsSendDlg_MsgToBig = "Messaggio troppo lungo!";
      StringTable.mNmsSendDlg_HelpCallCheck = "Come messaggio di aiuto";
      StringTable.mNmsSendDlg_Vorlage = "Modello NMS";
      StringTable.mNmsAdrSearchDlg_Address = "Ricerca indirizzo:";
      StringTable.mNmsAdrSearchDlg_List = "Indirizzi:";
      StringTable.mFileSync_Title = "sincronizzare";
      StringTable.mFileSync_QuickCheck = "Controllo rapido";
      StringTable.mFileSync_FinishedSuccess = "Completato con successo";
      StringTable.mFileSync_EverythingOk = "Tutto aggiornato";
      StringTable.mFileSync_DeleteRemote = "Elimina da remoto";
      StringTable.mFileSync_GetFile = "buco";
      StringTable.mFileSync_SendFile = "trasmissione";
      StringTable.mFileSync_DeleteLocal = "cancellare";
      StringTable.mFileSync_CmdSynchronize = "Sincronizza ora";
      StringTable.mNmsAdrDlg_Address = "Indirizzo:";
      StringTable.mNmsAdrDlg_Name = "Nome:";
      StringTable.mNmsAdrDlg_Type = "Tipo:";
      // Location search dialog: search, new search, clear input, and paging forward and back
      // through results.
      StringTable.mLocSearchDlg_Search = "Cerca";
      StringTable.mLocSearchDlg_SearchNew = "Nuova ricerca";
      StringTable.mLocSearchDlg_Reset = "Cancella dati inseriti";
      StringTable.mLocSearchDlg_Next = "Pagina successiva";
      StringTable.mLocSearchDlg_Prev = "Pagina precedente";
      StringTable.mLocSearchDlg_Location = "Nome località";
      StringTable.mLocSearchDlg_Dir = "Cartella località";
      StringTable.mLocSearchDlg_List = "Lista località";
      StringTable.mLocSearchDlg_NoResults = "Nessuna corrispondenza";
      StringTable.mTrackDlg_Title = "Gestione tracciato";
      // The overwrite dialog title has the same wording as mQuestion, "Domanda", in a field of its
      // own.
      StringTable.mTrackDlg_OverwriteTitle = "Domanda";
      // Same form as the file overwrite question: quoted '@' for the track name, then a blank
      // line, then the question.
      StringTable.mTrackDlg_Overwrite = "Track '@' già presente!\n\nSovrascrivere?";
      StringTable.mTrackDlg_StartTrack = "Avvio tracciato";
      StringTable.mTrackDlg_StartTrackName = "Nome";
      StringTable.mTrackDlg_RecordTrackName = "Nome tracciato";
      StringTable.mTrackDlg_NewTrack = "Nuovo tracciato";
      StringTable.mTrackDlg_DrawTrack = "Disegna/modifica tracciato";
      StringTable.mTrackDlg_DrawTrackDetail = "Avvia la modalità\u00a0disegno per un nuovo tracciato.";
      // The text in parentheses tells the user that leaving the name empty means the point is not
      // saved.
      StringTable.mTrackDlg_NewTrackName = "Nome (Se lasciato vuoto, il punto non viene salvato)";
      StringTable.mTrackDlg_AddPoint = "Aggiungi punto";
      StringTable.mTrackDlg_EditPoint = "Modifica punto";
      StringTable.mTrackDlg_ShowPoint = "Punto di vista";
      StringTable.mTrackDlg_AppendTrack = "Continua con il tracciato";
      StringTable.mTrackDlg_AddPointDesc = "Descrizione";
      StringTable.mTrackDlg_BackupWarning = "Attenzione, questa operazione può ricaricare, salvare o eliminare il database dei NMS";
      StringTable.mTrackDlg_StopTrack = "Termina tracciato";
      StringTable.mTrackDlg_OpenTrack = "Apri tracciato";
      StringTable.mTrackDlg_CloseTrack = "Chiudi tracciato";
      StringTable.mTrackDlg_AppendSpur = "Vuoi comprendere i dati del tracciaro nel percorso?";
      // One quoted '@' marker for the name of the last track, in a question about continuing it.
      StringTable.mTrackDlg_LastTrack = "Proseguire con l'ultimo tracciato '@'?";
      StringTable.mTrackDlg_AlreadyLoaded = "Le carte escursioni erano già\u00a0completamente caricate!";
      // SRTM is a public elevation data set. The command adjusts track altitudes to it, going by
      // the wording.
      StringTable.mTrackDlg_SRTMAdjust = "Regolare con altezze SRTM";
      // GPX is the common exchange format for GPS data. The first text is the command and the
      // second the matching description.
      StringTable.mTrackDlg_StoreAsGPX = "Salva come file GPX";
      StringTable.mTrackDlg_StoreAsGPXProg = "Salva tracciato come GPX";
      StringTable.mTrackDlg_ProcessProg = "Modifica tracciato...";
      StringTable.mTrackDlg_MirrorTrack = "Inverti direzione tracciato";
      StringTable.mTrackDlg_AddTrack = "Aggiungi traccia a traccia attiva";
      StringTable.mTrackDlg_StartEndTime = "Inizio e di fine";
      StringTable.mTrackDlg_MirrorTrackInfo = "Riflettere traccia corrente.";
      StringTable.mTrackDlg_SendTrackInfo = "Invia traccia corrente.";
      StringTable.mTrackDlg_NavigateToStartInfo = "Iniziato un extenes Strassennavi con punto di destinazione per tenere traccia";
      StringTable.mTrackDlg_StartTime = "Ora di inizio";
      StringTable.mTrackDlg_EndTime = "Ora fine";
      StringTable.mTrackDlg_Activity = "Cambia attività";
      StringTable.mTrackDlg_ActivityInfo = "Cambia lo sport di questa pista";
      // Recording start and stop. The start label has the same word as the first entry of the
      // on/off array, "Acceso".
      StringTable.mTrackRecordStart = "Acceso";
      StringTable.mTrackRecordStop = "Terminare";
      StringTable.mTrackRecordAddSpurData = "Acquisizione tracciato";
      // Routing modes for car, bike and foot. The foot mode is worded as hiking.
      StringTable.mRoutingModeName_Car = "Macchina";
      StringTable.mRoutingModeName_Bike = "Bici";
      StringTable.mRoutingModeName_Foot = "Escursioni";
      StringTable.mTrackDrawingSettings_UseRouting = "Utilizzare il routing";
      StringTable.mTrackDrawingSettings_TrackAppendMode = "Aggiungere punti solo alla fine";
      StringTable.mTrackDrawingSettings_AddNavPois = "Invia il tuo Abbiegeinfos di routing";
      StringTable.mTrackNameTextField_Automatic = "automatico";
      // Contains an &quot; entity, so this text is markup, like the other HTML-style texts.
      StringTable.mTrackRoutingWarningMessage = "Attenzione, l'opzione 'Con Routing' funziona meglio utilizzando le carte &quot;Open Street Map 'o' Apri Cycle Map '. In collaborazione con altre carte, il percorso non è sempre esatto.";
      StringTable.mTrackPane_GetRoute = "Calcolo percorso...";
      StringTable.mGraphOptionAlt = "Höhendiagram";
      StringTable.mGraphOptionSpeed = "Geschwindikeitsdiagram";
      StringTable.mGraphOptionHeartRate = "Grafico cuore";
      // Graph info labels in the form "X (corrente del totale)", the current value against the
      // total, for altitude, time and distance.
      StringTable.mGraphOptionAltInfo = "Altezza (corrente del totale)";
      StringTable.mGraphOptionTimeInfo = "Tempo (corrente del totale)";
      StringTable.mGraphOptionDistInfo = "Distanza (corrente del totale)";
      // The label and the info text below both state the 50 m threshold below which the alarm is
      // off. The figure is written into the text in both places.
      StringTable.mTrackPropMaxErrorDistance = "max. errore distanza in metri 0-50m = Spento";
      StringTable.mTrackPropMaxErrorDistanceInfo = "Se ci si allontana oltre questa distanza (in metri) dal tracciato attualmente caricato, suona un allarme. Valori inferiori a 50m non vengono presi in considerazione e l'allarme risulta sempre disattivato. Per chiarimento: Valori molto piccoli porterebbero all'attivazione continua dell'allarme a causa dell'imprecisione del GPS.";
      // The label gives the unit as metres per second. Going by the info, a setting of 10 leaves
      // out points recorded faster than 10 m/s, which is 36 km/h.
      StringTable.mTrackPropMaxSpeed = "Velocità max. (m/s) per la registrazione del tracciato";
      StringTable.mTrackPropMaxSpeedInfo = "Punti del tracciato ad una velocità superiore rispetto a quanto indicato non sono inclusi nella registrazione.";
      // Waypoint distance in metres. The nearest next waypoint within it is highlighted and its
      // name shown in the info line.
      StringTable.mTrackProp_WaypointDistance = "Distanza waypoint (metri)";
      StringTable.mTrackProp_WaypointDistance_Desc = "Il waypoint successivo più vicino di questa distanza viene evidenziato e il nome visualizzato nella riga di informazioni";
      // Two display distances for navigation points, one in metres and one in seconds. The seconds
      // form takes speed into account: at 5 m/s a setting of 20 seconds comes to 100 metres.
      StringTable.mTrackProp_NavPointDistanceM = "Nav.Punkt distanza display (metri)";
      StringTable.mTrackProp_NavPointDistanceM_Desc = "A questa distanza il punto di navigazione appare al più tardi.";
      StringTable.mTrackProp_NavPointDistanceS = "Nav.Punkt distanza display (secondi)";
      StringTable.mTrackProp_NavPointDistanceS_Desc = "Tenendo conto della velocità del modem del punto di navigazione viene visualizzata quando ci si arriva entro questo periodo.";
      StringTable.mTrackSelectDlg_Title = "Selezionare tracciato";
      StringTable.mMapProp_HardwareRendering = "accelerazione hardware";
      StringTable.mMapProp_HardwareRendering_Desc = "Il rendering della mappa utilizza l'accelerazione hardware, con conseguente rendering della mappa più fluido. Sfortunatamente, questo è ancora implementato in modo errato su alcuni dispositivi e porta a crash.";
      // This text mixes <br> tags with one \n before the last sentence. Any reflow should keep
      // both kinds of break, because each one places a break at a different point.
      StringTable.mStorageGoneMessage = "La tua precedente directory di lavoro non è più disponibile. <br><br> La tua scheda SD potrebbe non essere attiva. <br><br> Controlla se la tua scheda SD è correttamente collegata e magari riavviare il telefono.\nOppure scegli una nuova directory di lavoro.";
      // Uses <br> tags for its breaks and has no \n, the same form as mStartInfo2.
      StringTable.mStorageLegacyMessage = "Google ha standardizzato la gestione dello spazio di archiviazione. La tua directory di lavoro precedente non è più disponibile dalla versione 12 di Android in poi.<br><br> Pertanto è necessaria una migrazione dei dati della tua ape @ map (mappe, tracce).<br><br> Se il tuo telefono non riceve un aggiornamento ad Android 12, non è necessario eseguire la migrazione dei dati.<br> Oppure scegli una nuova directory di lavoro.";
      StringTable.mStorageChooseNew = "Nuova directory";
      // Quotes here are written as &quot; entities around the permission names, and breaks as
      // <br>, in line with the other HTML-formatted texts near it.
      StringTable.mLocPermissionInfo = "Al momento non è possibile registrare quando l'app è in background (questo non è un utilizzo attivo secondo Google).<br> Pertanto, modifica la &quot;Posizione&quot; dell'autorizzazione necessaria nelle impostazioni dell'app in &quot;Consenti sempre&quot;.<br>";
      StringTable.mLocPermissionButton = "Cambia autorizzazione adesso";
      StringTable.mLicenceMgr_Title = "Licenza";
      // Licence manager texts: the title, request sent, licences cleared, and the info that
      // switching the option on frees licensed maps for another phone.
      StringTable.mLicenceMgr_Sent = "La licenza è stata richiesta.";
      StringTable.mLicenceMgr_Clear = "Le licenze sono state cancellate.";
      StringTable.mLicenceMgr_ClearInfo = "Se si imposta questa voce su 'ON' tutte le mappe con licenza verranno rimosse e si potranno riattivare su di un altro telefono.";
      StringTable.mLicences = "Licenze";
      StringTable.mLicencesWhichActive = "Informazioni su quali licenze sono attive ed inserimenti di licenze";
      StringTable.mLicenceActivate = "Inserire licenza";
      StringTable.mLicencesNoLicenseFound = "Nessuna licenza trovato.";
      // Two '@' markers: the rejected value first, then the lower bound it had to reach. The
      // wording "maggiore o uguale" means the bound itself is accepted.
      StringTable.mPropVal_Integer_TooSmall = "Valore non valido '@'! deve essere maggiore o uguale di '@'.";
      // Same two markers as the line above: value first, then the bound. The wording "inferiore a"
      // means the bound itself is rejected.
      StringTable.mPropVal_Integer_TooBig = "Valore non valido '@'! deve essere inferiore a '@'.";
      // Two '@' markers: the quoted rejected value, then a free detail text after the exclamation
      // mark.
      StringTable.mPropVal_Integer_Unkown = "Valore non valido '@'! @";
      // One quoted '@' marker for the rejected choice, without the detail part the integer texts
      // above carry.
      StringTable.mPropVal_Choice_Error = "Valore non valido '@'!";
      // Key assignment texts: run a command, assign or remove a key, then the prompt asking for a
      // key press.
      StringTable.mKeyAssign_KeyAssign = "Comandi / Tasti";
      StringTable.mKeyAssign_Execute = "Esegui comando";
      StringTable.mKeyAssign_AssignKey = "Assegna Tasto";
      StringTable.mKeyAssign_RemoveKey = "Rimuovi Tasto";
      StringTable.mKeyAssign_Info = "Informazioni";
      StringTable.mKeyAssign_PressKey = "Si prega di premere il tasto";
      StringTable.mKeyAssign_Key = "Tasto";
      // Lists the five reserved keys by name. The names match the labels on the next lines (Su,
      // Giù, Sinistra, Destra, Selezione), so a rename there should be echoed here.
      StringTable.mKeyAssign_ForbiddenKey = "i tasti SU, GIÙ, SINISTRA, DESTRA ed SELEZIONE non possono essere assegnati ad altre funzioni.\nSi prega di selezionare un altro tasto.";
      StringTable.mKeyAssign_Up = "Su";
      StringTable.mKeyAssign_Down = "Giù";
      StringTable.mKeyAssign_Left = "Sinistra";
      StringTable.mKeyAssign_Right = "Destra";
      StringTable.mKeyAssign_Fire = "Selezione";
      // Two menu key names numbered 1 and 2, then the text for when no key is assigned.
      StringTable.mKeyAssign_Menue1 = "Menu1";
      StringTable.mKeyAssign_Menue2 = "Menu2";
      StringTable.mKeyAssign_KeyNo = "Nessun tasto";
      StringTable.mTrackStatistic_TrackStatistic = "Statistica tracciato";
      StringTable.mRecordingStatistic_RecordingStatistic = "Statistiche di registrazione";
      StringTable.mTrackStatistic_Settings = "Impostare";
      StringTable.mTrackStatistic_TrackInfo = "Info tracciato";
      StringTable.mTrackStatistic_TrackDistance = "Distanza tracciato";
      StringTable.mTrackStatistic_Height = "Altitudine";
      // Unit in parentheses and a trailing colon: metres for altitude here, hours for duration two
      // lines below.
      StringTable.mTrackStatistic_HeightM = "Altitudine (m):";
      StringTable.mTrackStatistic_Duration = "Durata";
      StringTable.mTrackStatistic_DurationHours = "Durata (h):";
      StringTable.mTrackStatistic_Length = "Lunghezza";
      StringTable.mTrackStatistic_Width = "Larghezza";
      StringTable.mTrackStatistic_Heightmeters = "Metri";
      StringTable.mTrackStatistic_Speed = "Velocità";
      StringTable.mTrackStatistic_Time = "Tempo";
      StringTable.mTrackStatistic_RecordingTrackLengthAlt = "Altitudine";
      StringTable.mTrackStatistic_AltName = "Profilo altim.";
      StringTable.mTrackStatistic_AltModel = "Profilo altimetrico";
      StringTable.mTrackStatistic_Diagramm = "Grafico";
      // Recording controls in the order start, pause, resume and stop. "WP+" is a compact label
      // for adding a waypoint.
      StringTable.mTrackRecording_RecordStart = "Inizio";
      StringTable.mTrackRecording_RecordPause = "Pausa";
      StringTable.mTrackRecording_RecordResume = "Continuare";
      StringTable.mTrackRecording_RecordStop = "Fine";
      StringTable.mTrackRecording_AddWaypoint = "WP+";
      StringTable.mTrackRecording_AddTrackNameHint = "Inserire il nome del tracciato";
      StringTable.mTrackRecording_WithFilter = "con filtro";
      StringTable.mNavPoi_GroupTitle = "Navigazione";
      StringTable.mNavTitle = "Tipo di navigazione";
      StringTable.mNavNo = "No";
      StringTable.mNavNo_Desc = "No";
      // Each turn instruction has a label and a _Desc text. For plain left and right turns the two
      // are identical.
      StringTable.mNavTurnLeft = "Girare a sinistra";
      StringTable.mNavTurnLeft_Desc = "Girare a sinistra";
      StringTable.mNavTurnRight = "Girare a destra";
      StringTable.mNavTurnRight_Desc = "Girare a destra";
      StringTable.mNavTurnLeft1 = "Girare a sinistra (prima)";
      StringTable.mNavTurnLeft1_Desc = "Svoltare a sinistra il primo di 2 modi.";
      StringTable.mNavTurnLeft2 = "Girare a sinistra (prima)";
      StringTable.mNavTurnLeft2_Desc = "Svoltare a sinistra il secondo di 2 modi.";
      StringTable.mNavTurnRight1 = "Girare a destra (prima)";
      StringTable.mNavTurnRight1_Desc = "Girare a destra dalle prime 2 opzioni.";
      StringTable.mNavTurnRight2 = "Girare a destra (secondo)";
      StringTable.mNavTurnRight2_Desc = "Girare a destra sul secondo dei 2 modi.";
      StringTable.mNavTurnSlightLeft = "facilmente tenere la sinistra";
      StringTable.mNavTurnSlightLeft_Desc = "tenere facilmente Nota sinistra";
      StringTable.mNavTurnSlightRight = "facilmente tenere la destra";
      StringTable.mNavTurnSlightRight_Desc = "Nota facilmente tenere la destra";
      StringTable.mNavTurnSharpLeft = "brusca virata a sinistra";
      StringTable.mNavTurnSharpLeft_Desc = "brusca svolta a sinistra Nota";
      StringTable.mNavTurnSharpRight = "Svoltare bruscamente a destra";
      StringTable.mNavTurnSharpRight_Desc = "brusca svolta a destra Nota";
      StringTable.mNavQuickInsertList_Title = "Invia NavPoi";
      // Display toggles for track statistics: length, height difference, distance and altitude,
      // speed and time.
      StringTable.mTrackStatistic_Prop_ShowTrackLength = "Lunghezza tracciato";
      StringTable.mTrackStatistic_Prop_ShowTrackHeight = "Dislivello tracciato";
      StringTable.mTrackStatistic_Prop_ShowWeg = "Distanza/Altitudine";
      StringTable.mTrackStatistic_Prop_ShowSpeed = "Velocità";
      StringTable.mTrackStatistic_Prop_ShowTime = "Tempo";
      // Prompts for drawing mode in order of use: first point, next point, deleting a point,
      // editing a point.
      StringTable.mTrackDraw_StartPoint = "Disegnare primo punto";
      StringTable.mTrackDraw_NextPoint = "Disegnare/Cancellare il punto successivo";
      StringTable.mTrackDraw_ClearPoint = "Elimina punto";
      StringTable.mTrackDraw_EditPoint = "Modifica/Cancella il punto";
      // Three fitness levels, from very sporty to not sporty.
      StringTable.mFitnessSehrSportlich = "Molto sportivo";
      StringTable.mFitnessSportlich = "Sportivo";
      StringTable.mFitnessUnsportlich = "Poco sportivo";
      // Two starting positions for a search: the last GPS position, and the last position from
      // before GPS.
      StringTable.mSearchLastGPSPosition = "Ultima posizione (GPS)";
      StringTable.mSearchLastScrollPosition = "Ultima posizione (prima di GPS)";
      StringTable.mTourenServiceActivateHint = "E' stato caricata un'escursione non disponibile, senza l'attivazione del 'Servizio escursioni' sulla mappa il traccuato non apparirà.";
      StringTable.mTourenServiceActivate = "Attivazione del 'Servizio escursioni'";
      StringTable.mTourenServiceWOActivation = "senza attivazione (e senza traccia)";
      StringTable.mTourenServiceActivation = "Tours all'attivazione di vista pista";
      StringTable.mTourenServiceWActivation = "con l'attivazione";
      StringTable.mPositionShort = "Pos.";
      StringTable.mPositionInfos = "Info posizione:";
      StringTable.mFlag = "Bandiera";
      StringTable.mSatellites = "Satellite";
      StringTable.mPraezision = "Precisione";
      StringTable.mHelpSendVoting = "Recensione";
      StringTable.mHelpSendVotingDetail = "Ti piace ape@map? Saremmo lieti di avere una tua recensione";
      StringTable.mHelpDoku = "Documentazione e funzioni";
      StringTable.mHelpDokuDetail = "La documentazione è disponibile online";
      StringTable.mHelpSendError = "Invia file di errore";
      StringTable.mHelpSendErrorDetail = "Se ci sono problemi, allora inviaci queste informazioni con una breve descrizione";
      StringTable.mHelpUSBConnect = "Connessione al PC via USB";
      StringTable.mHelpUSBConnectDetail = "Si prega di collegare il telefono al PC tramite cavo USB. Se necessario, impostare su connessione MTP. Ulteriori informazioni, vedi Documentazione e funzioni.";
      StringTable.mHelpOfflineMaps = "Download di mappe offline e mappe vettoriali";
      // The \n and a space start the second sentence on a new line. It names 1 GB as the size
      // above which a download may take hours.
      StringTable.mHelpOfflineMapsDetail = "Le mappe offline e le mappe vettoriali scaricate si possono vedere cliccando sull'icona con il simbolo di un disco fisso e poi alla voce 'Salva mappa:Totale'\n Per mappe di grandi dimensioni (oltre 1 GB) il download  potrebbe durare alcune ore, download interrotti possono essere ripresi in un secondo momento.";
      StringTable.mHelpAbout = "Info su ape@map";
      StringTable.mHelpVersionInfo = "Info sulla versione";
      StringTable.mHelpFTPConnect = "Connessione al PC tramite FTP";
      // Two variants of one detail line, naming tethering for one platform and a personal hotspot
      // for the other, as in the sync texts above.
      StringTable.mHelpFTPConnectDetailAndroid = "Per la trasmissione dei dati sulla rete (WiFi, tethering).";
      StringTable.mHelpFTPConnectDetailApple = "Per la trasmissione dei dati sulla rete (Wi-Fi, Hotspot personale).";
      // Ends with a space and a colon after "indirizzo", so the FTP address goes straight after
      // it. The \n separates the network requirement from the access line.
      StringTable.mHelpFTPConnectDetail = "La sincronizzazione dei dati funziona solo se il vostro PC ed il telefono sono collegati tramite una rete WLAN.\nÈ ora possibile accedere al telefono tramite FTP al seguente indirizzo :";
      // Starts with \n and a space, so it is added as a new line beneath the address text above.
      StringTable.mHelpFTPConnectHint = "\n Nota: L'applicazione deve essere in primo piano, altrimenti il telefono si disconnette. (Schermata di spegnimento automatico \u00c3\u00a8 quindi disabilitato)";
      StringTable.mHelpFTPStartServer = "Avvio del Server...";
      StringTable.mHelpFTPNoNetwork = "Nessuna rete valida";
      StringTable.mHelpFTPNoNetworkDetail = "Non è stata trovata una rete valida, probabilmente il telefono non è connesso ad una rete WLAN.";
      StringTable.mMapKey = "Ingresso per chiave online";
      StringTable.mMapKeyDetail = "Alcune mappe online richiedono una corretta chiave di mappa per la rappresentazione corretta che può essere ottenuta mediante la registrazione dell'utente con il rispettivo fornitore di mappe.";
      StringTable.mIncompleteDownloadsTitle = "download incompleti";
      StringTable.mIncompleteDownloadsDetail = "Ricerche per i download incompleti";
      StringTable.mIncompleteDownloadsNoFound = "Nessun download incompleti trovato";
      StringTable.mWaypoints = "Waypoint";
      StringTable.mWaypointsNone = "Nessun waypoint";
      StringTable.mWaypointsInfo = "Visualizzare l'elenco waypoint";
      StringTable.mWaypoints_SearchMode = "Raggio di ricerca";
      StringTable.mWaypoints_SearchMode_Description = "Raggio di ricerca per i waypoint (nell'elenco dei waypoint globali salvati in memoria). Con 'Solo da traccia' nessun waypoint globale salvato in memoria viene analizzato. Per raggi di ricerca immessi molto grandi questo può influire negativamente sulle prestazioni.";
      // Five entries. The first two are modes (off, and track waypoints only). The last three are
      // radii in kilometres in rising order. The help text above names the "Solo da traccia" entry
      // by its exact wording.
      StringTable.mWaypoints_SearchMode_Values = new String[]{"Spento", "Solo da traccia", "10km", "20km", "50km"};
      StringTable.mWaypoints_AutoPopupMode = "Aprire automaticamente";
      // Refers to the distance setting by its quoted label, written lower case as that label is
      // two fields below.
      StringTable.mWaypoints_AutoPopupMode_Description = "Determina se i waypoint vengono aperti automaticamente (vedere 'aprire automaticamente: Distanza')";
      // Three entries: off, navigation points only, always. The distance used by the last two is
      // chosen separately in the next array.
      StringTable.mWaypoints_AutoPopupMode_Values = new String[]{"Spento", "Punti Navi", "Sempre"};
      StringTable.mWaypoints_AutoPopupDistanz = "apri automaticamente: Distanza";
      StringTable.mWaypoints_AutoPopupDistanz_Description = "Specifica la distanza, entro la quale si aprono automaticamente i waypoint.";
      // Five distances in rising order from 10 m to 1 km. The units are part of each label, so
      // every entry carries its own "m" or "km".
      StringTable.mWaypoints_AutoPopupDistanz_Values = new String[]{"10m", "50m", "100m", "500m", "1km"};
      StringTable.mWaypoints_AutoCloseMode = "chiudi automaticamente";
      // The quoted 'apri automaticamente' refers to the auto-open setting. Going by the wording,
      // only waypoints opened that way are closed again by this rule.
      StringTable.mWaypoints_AutoCloseMode_Description = "Determina quando i waypoint, che sono stati aperti da 'apri automaticamente', verranno chiusi di nuovo";
      // Five entries: off first, then close delays in rising order from 5 to 60 seconds.
      StringTable.mWaypoints_AutoCloseMode_Values = new String[]{"Spento", "5s", "10s", "30s", "60s"};
      StringTable.mWmList_Options = "Opzioni";
      StringTable.mZoomLoad_InfoText = "Salvare tutti i livelli di zoom offline per il Tour caricato?";
      StringTable.mLoadNetMap = "Non sono presenti Mappe di rete per il programma 'Tourenservice'. Con l'opzione 'OK' queste potranno essere caricate dalla rete (ONLINE)";
      StringTable.mOlineOfflineMap = "Nota: con l'opzione 'Non in rete' potranno essere utillizzati solo tour in modalità offline precedentemente scaricati.";
      StringTable.mMultiPOIs = "Trovate più località, si prega di selezionarne una";
      StringTable.mDelMap = "La carta attualmente in uso non può essere cancellata!";
      StringTable.mMapBadDisplaySize = "La mappa corrente non supporta le dimensioni del display!";
      StringTable.mSecLicActivation = "Per l'attivazione della licenza viene stabilita una connessione sicura e criptata.";
      StringTable.mLicenseProvider_Canceled = "Interrotto!";
      StringTable.mAutoTrackName = "Nome Tracciato automatico...";
      // Every error text starts with its four-digit code, so the code shows up whatever the
      // wording. Keep the prefix when rewording so a reported message can still be matched to its
      // code.
      StringTable.mError_0001 = "0001 registerComponent('@') failed, already registered!";
      // One quoted '@' marker for the name of the map that could not be opened.
      StringTable.mError_0002 = "0002 Öffnen der Karte '@' fehlgeschlagen!";
      StringTable.mError_0003 = "0003 ape@map NavBrowser konnte nicht erzeugt werden!";
      StringTable.mError_0004 = "0004 ape@map Start fehlgeschlagen!";
      StringTable.mError_0005 = "0005 Save NMS failed!";
      StringTable.mError_0006 = "0006 Open MapManagementDialog failed!";
      StringTable.mError_0007 = "0007 Open GpsManagementDialog failed!";
      StringTable.mError_0008 = "0008 Open TrackManagementDialog failed!";
      StringTable.mError_0009 = "0009 Open NmsManagementDialog failed!";
      StringTable.mError_0010 = "0010 Open PropertiesDialog failed!";
      StringTable.mError_0011 = "0011 Open AboutDialog failed!";
      StringTable.mError_0012 = "0012 NavBrowserApplication.getDirectory('@') Unkown directory!";
      // The '@' after "timeoutvalue:" is the timeout that was reached. Error 0016 below has the
      // same form for the service search.
      StringTable.mError_0013 = "0013 Device search timeout, timeoutvalue: @";
      StringTable.mError_0014 = "0014 Failed to get FriendlyName";
      StringTable.mError_0015 = "0015 createReader() - no service found!";
      StringTable.mError_0016 = "0016 Service search timeout, timeoutvalue: @";
      StringTable.mError_0017 = "0017 Verbinden mit GPS fehlgeschlagen!";
      StringTable.mError_0018 = "0018 Connect to GPS emulator failed!";
      StringTable.mError_0019 = "0019 Trennen vom GPS Gerät fehlgeschlagen!";
      StringTable.mError_0020 = "0020 Suche nach GPS Geräten fehlgeschlagen!";
      // The property name goes in a quoted '@'. The next error uses the same form for a missing
      // property.
      StringTable.mError_0022 = "0022 Property '@' expects a String as argument!";
      StringTable.mError_0023 = "0023 Property '@' not found!";
      StringTable.mError_0024 = "0024 createReader - No reader found.";
      // The '@' at the end adds further detail after the fixed sentence.
      StringTable.mError_0025 = "0025 GpsReceiver creation propertie(s) failed! @";
      StringTable.mError_0026 = "0026 Schon verbunden!";
      StringTable.mError_0027 = "0027 createProtocolHandler() - not implemented";
      StringTable.mError_0028 = "0028 Thread was already started!";
      // The '@' after "Versuche:" is the number of attempts. The \n\n leaves a blank line before
      // the advice to restart.
      StringTable.mError_0029 = "0029 Verbinden mit dem GPS fehlgeschlagen! Versuche: @\n\nBitte schalten Sie ihr Mobiltelefon aus und wieder ein und starten dann ape@map erneut.";
      // Two '@' markers: the index that was out of range, then the maximum after "max:".
      StringTable.mError_0030 = "0030 CoordinateDialog::addEntry() index out of bounds! @ max: @";
      // Invalid latitude and longitude, with the rejected value as '@'. Errors 0052 and 0053 below
      // carry the same two meanings.
      StringTable.mError_0031 = "0031 Ungültige Breite: @";
      StringTable.mError_0032 = "0032 Ungültige Länge: @";
      StringTable.mError_0033 = "0033 Add point failed!";
      StringTable.mError_0034 = "0034 Delete file failed!";
      StringTable.mError_0035 = "0035 Creating directory failed!";
      StringTable.mError_0036 = "0036 Copy/Cut failed!";
      StringTable.mError_0037 = "0037 This operation is currently not supported for directories!";
      StringTable.mError_0038 = "0038 Paste failed!";
      StringTable.mError_0039 = "0039 Rename failed!";
      // Errors 0040 to 0042 each put the path in a quoted '@' and differ only in what went wrong.
      StringTable.mError_0040 = "0040 '@' is not a directory!";
      StringTable.mError_0041 = "0041 '@' does not exist!";
      StringTable.mError_0042 = "0042 Opening directory '@' failed!";
      // Both texts name in quotes the setter call that was missed, and differ only in the first
      // word, show or hide.
      StringTable.mError_0043 = "0043 show - display == null, did you forget to call 'GuiMaster.setDisplay(...)'?";
      StringTable.mError_0044 = "0044 hide - display == null, did you forget to call 'GuiMaster.setDisplay(...)'?";
      StringTable.mError_0045 = "0045 Failed to create PropertyViewerMe!";
      StringTable.mError_0046 = "0046 Removing property @ failed!";
      StringTable.mError_0047 = "0047 Edit Property '@' failed!";
      // Three '@' markers: the property name, the value that was tried, then the error detail
      // after the \n.
      StringTable.mError_0048 = "0048 Setting property '@' to value '@' failed!\nError: @";
      StringTable.mError_0050 = "0050 Directory already exists: '@'";
      StringTable.mError_0052 = "0052 Invalid latitude: @";
      StringTable.mError_0053 = "0053 Invalid longitude: @";
      StringTable.mError_0054 = "0054 Calibration failed (RS Write Error)";
      StringTable.mError_0055 = "0055 set map Anchor failed!";
      StringTable.mError_0056 = "0056 InfoPane - Creating properties failed!";
      StringTable.mError_0057 = "0057 set map Anchor failed!";
      StringTable.mError_0058 = "0058 MapAtlas.reload() - Root must be a diretory!";
      StringTable.mError_0059 = "0059 setAnchor failed!";
      StringTable.mError_0060 = "0060 Set Location falied";
      StringTable.mError_0061 = "0061 Map paint failed!";
      StringTable.mError_0062 = "0062 reload() - requires a valid mMapPath!";
      StringTable.mError_0063 = "0063 Write MapDescriptor to RS failed";
      StringTable.mError_0064 = "0064 No valid MapDescriptor id";
      StringTable.mError_0065 = "0065 Load MapDescriptor from RS failed";
      StringTable.mError_0066 = "0066 Reload failed!";
      StringTable.mError_0067 = "0067 Filename '@' isn't parseable for tiled image - ";
      StringTable.mError_0068 = "0068 No tiled images found";
      StringTable.mError_0069 = "0069 Path doesn't exist";
      StringTable.mError_0070 = "0070 Tiledimage '@' dosen't exist.";
      StringTable.mError_0071 = "0071 loadImage failed!";
      StringTable.mError_0072 = "0072 set map Anchor failed!";
      StringTable.mError_0073 = "0073 NMS Unbekannter MimeType: '@'";
      StringTable.mError_0074 = "0074 NMS Sender isn't initialized";
      StringTable.mError_0075 = "0075 Lade NMS store @";
      StringTable.mError_0076 = "0076 Speicher NMS @";
      StringTable.mError_0077 = "0077 Konnte NMS store nicht öffnen";
      StringTable.mError_0078 = "0078 Positionieren fehlgeschlagen!";
      StringTable.mError_0079 = "0079 NMS Send Error";
      StringTable.mError_0080 = "0080 NMS Save Error";
      StringTable.mError_0081 = "0081 readGpsInformation() - mReader==null";
      StringTable.mError_0082 = "0082 readGpsInformation - too many invalid sentences! @";
      // "hhmmss" names the expected time layout, two digits each for hours, minutes and seconds;
      // the quoted '@' is the rejected string.
      StringTable.mError_0083 = "0083 Invalid hhmmss string: '@'";
      StringTable.mError_0084 = "0084 Invalid direction character: '@'";
      StringTable.mError_0087 = "0087 Track.save() - track name == null!";
      StringTable.mError_0092 = "0092 Start track failed!";
      StringTable.mError_0093 = "0093 Stop track failed!";
      StringTable.mError_0094 = "0094 Open track failed!";
      StringTable.mError_0095 = "0095 Track is empty!";
      StringTable.mError_0096 = "0096 Open track failed!";
      StringTable.mError_0097 = "0097 Creating track select dialog failed!";
      StringTable.mError_0098 = "0098 Add point failed!";
      StringTable.mError_0099 = "0099 Open PropertiesDialog failed!";
      StringTable.mError_0100 = "0100 Track - Creating properties failed! ";
      StringTable.mError_0104 = "0104 Could not create application directory!";
      StringTable.mError_0105 = "0105 Could not open filesystem root @";
      StringTable.mError_0106 = "0106 Root is not a directory? @";
      StringTable.mError_0107 = "0107 (2)Could not open filesystem root @";
      StringTable.mError_0108 = "0108 createDirectory(@) a file with the same name already exists!";
      StringTable.mError_0109 = "0109 Bild kann nicht geladen werden (zu wenig Arbeitsspeicher)";
      StringTable.mError_0110 = "0110 Image dosen't exist.";
      StringTable.mError_0111 = "0111 Inputstream must not be null!";
      StringTable.mError_0112 = "0112 load(FileConnection) - fc==null";
      // The map descriptor errors put the name in a quoted '@' and add the reason after it.
      StringTable.mError_0113 = "0113 Mapdescriptor('@') does not exist anymore, Please reload.";
      StringTable.mError_0114 = "0114 Mapdescriptor('@') Could not open InputStream!";
      StringTable.mError_0115 = "0115 Mapdescriptor('@') ";
      StringTable.mError_0116 = "0116 load(file_name) - file_name==null!";
      StringTable.mError_0117 = "0117 Karte wurde für ein anderes Telefon erzeugt!";
      StringTable.mError_0118 = "0118 ContentKey konnte nicht erzeugt werden!";
      StringTable.mError_0119 = "0119 ape@map benötigt beim ersten Start eingeschaltenes Bluetooth.\nBitte schalte Bluetooth ein und starte dann erneut.";
      StringTable.mError_0120 = "0120 ??";
      StringTable.mError_0121 = "0121 This operation is on an existing Track not possible!";
      StringTable.mError_0122 = "0122 Dein Telefon unterstützt nicht alle erofderlichen Java APIs!\nJSR75,JSR82,JSR120(205), tut uns leid.";
      StringTable.mError_0123 = "0123 Bitte Programmrechte vor dem Start setzen!\n Hinweise dazu findest Du unter www.trailmaps.example/rights.shtml \n\nProgramm beenden?";
      // Two '@' markers joined by "x", giving a size as two numbers in one place.
      StringTable.mError_0124 = "0124 Karte zu groß!\nNicht kommerzielle Version ist beschränkt auf Karten der Größe @x@.";
      StringTable.mError_0125 = "0125 Deine Lizenz für ape@map ist abgelaufen, bitte hole dir eine neue version von www.trailmaps.example!";
      StringTable.mError_0128 = "0128 Öffnen der Karte '@' aus Atlas fehlgeschlagen!";
      StringTable.mError_0129 = "0129 Kein verfügbarer NMS Server!\nBitte unter 'Einstellungen' => 'Kommunikation' => 'NMS verwenden' auf 'ein' setzen!";
      StringTable.mError_0130 = "0130 Erzeugen des LicenseManager fehlgeschlagen!";
      StringTable.mError_0131 = "131";
      // Two '@' markers: the quoted name first, then a number in parentheses after "Nr.".
      StringTable.mError_0132 = "0132 Du hast noch keine Lizenz für '@' (Nr.@)!\n\nUm eine Lizenz zu erhalten musst du eine Lizenz anfordern (via SMS).\nLizenz jetzt anfordern?";
      // One quoted '@' for the map name. Unlike 0132, no number is inserted.
      StringTable.mError_0133 = "0133 Du hast noch keine Lizenz für '@'!\n\nDiese (freie) ape@map Version unterstützt keine  Lizenzen. Bitte besuche doch www.trailmaps.example und erfahre mehr.";
      StringTable.mError_0134 = "0134 Du hast noch keine Lizenz. Bitte öffne zuerst die dazugehörige Karte um eine Lizenz zu beantragen!";
      StringTable.mError_0135 = "0135 Senden der Lizenz Anforderung fehlgeschlagen!";
      StringTable.mError_0136 = "0136 Keine Lizenz gefunden!";
      StringTable.mError_0137 = "0137 Lizenzen Freigabe fehlgeschlagen.\nBitte wende dich an support@trailmaps.example";
      StringTable.mError_0138 = "0138 Lizenzen Freigabe fehlgeschlagen.\nMax Anzahl erreicht.\nBitte wende dich an support@trailmaps.example";
      StringTable.mError_0139 = "0139 Lizenz erfolgreich freigegeben.\nSie können die Lizenz nun von einem anderen Telefon anfordern!";
      StringTable.mError_0140 = "0140 Start Gruppen Kontrolle fehlgeschlagen!";
      StringTable.mError_0141 = "0141 Du startest ape@map nun zum ersten Mal.\nIm Folgenden wirst du von deinem Telefon gefragt, ob du verschieden Zugriffe erlauben willst.\nBitte immer mit 'Ja' bzw. 'Ja immer' antworten.";
      StringTable.mError_0142 = "0142 Profil laden fehlgeschlagen!";
      StringTable.mError_0143 = "0143 Profil speichern fehlgeschlagen!";
      StringTable.mError_0144 = "0144 Senden an Heli fehlgeschlagen!";
      StringTable.mError_0145 = "0145 Nur die Position von eingegangenen Nachrichten kann an den Heli gesandt werden!";
      StringTable.mError_0146 = "0146 Keine Heli TelefonNr zum Versenden vorhanden!";
      StringTable.mError_0147 = "0147 Lizenz freigeben fehlgeschlagen!";
      StringTable.mError_0148 = "0148 Keine Lizenzen vorhanden!";
      StringTable.mError_0149 = "0149 Track Dokument öffnen fehlgeschlagen!";
      StringTable.mError_0150 = "0150 Öffnen des Waypoint Dokuments fehlgeschlagen!";
      StringTable.mError_0151 = "0151 Ungültige UTM Coordinate!";
      StringTable.mError_0152 = "0152 Kein Wert eingegeben!";
      // The coordinate formats write digit slots as letters: DD degrees, MM minutes, SS seconds,
      // with further S or M after the dot for decimals.
      StringTable.mError_0153 = "0153 'Im Koordinaten-Format 'DD:MM:SS' kannst du kein Dezimaltrennzeichen verwenden, bitte verwende das Format 'DD:MM:SS.SSS'";
      StringTable.mError_0154 = "0154 'Im Koordinaten-Format 'DD:MM:SS.SSS' bitte für die Sekunden ein Dezimaltrennzeichen eingegeben.";
      // Requires at least 5 characters. The example '471214' has 6 and reads as 47 degrees, 12
      // minutes and 14 seconds in this format.
      StringTable.mError_0155 = "0155 'Eine Koordinate im Koordinaten-Format 'DD:MM:SS' muss mindestens 5 Zeichen lang sein. z.B.: 471214";
      StringTable.mError_0156 = "0156 'Im Koordinaten-Format 'DD:MM.MMMMM' bitte für die Sekunden ein Dezimaltrennzeichen eingegeben. z.B.: 4712.14";
      // The example '4712.14' reads as 47 degrees and 12.14 minutes in the DD:MM.MMMMM format.
      StringTable.mError_0157 = "0157 'Eine Koordinate im Koordinaten-Format 'DD:MM.MMMMM' muss mindestens 5 Zeichen lang sein. z.B.: 4712.14";
      // Requires at least 7 characters. The example '471214.0' has 8, counting the decimal point.
      StringTable.mError_0158 = "0158 'Eine Koordinate im Koordinaten-Format 'DD:MM:SS.SSSS' muss mindestens 7 Zeichen lang sein. z.B.: 471214.0";
      StringTable.mError_0159 = "0159 Online Suche nach Touren fehlgeschlagen. Bitte prüfe deine Netzverwbindung(z.B. kein APN aktiv?).";
      StringTable.mError_0160 = "0160 Lokale Suche nach Touren fehlgeschlagen. Eventuell ist deine Speicherkarte nicht verfügbar. (Handy darf nicht mit PC verbunden sein)";
      StringTable.mError_0161 = "Herunterladen der Daten abgebrochen.";
      StringTable.mError_0162 = "0162 Entweder ein Fehler mit deiner Netzwerkverbindung, oder nicht genügend Speicherplatz auf der Speicherkarte verfügbar.";
      StringTable.mError_0163 = "0163 Keine Passende Karte gefunden. Du arbeitest mit einer Vorabversion des Tourenservice. In dieser sind nur Karten von Österreich und der Bodenseeregion integriert.\nAb 09/2010 wird die finale Version verfügbar sein.";
      StringTable.mError_0164 = "0164 Fehler beim Lizenz beziehen!";
      // Ends with an open quote, so the name of the command and the rest of the message follow it.
      StringTable.mError_0165 = "0165 Beim Ausführen von  '";
      StringTable.mError_0166 = "0166 Bitte stelle sicher, dass 'Einstellungen=>Kommunikation=>NMS verwenden' auf  'ein' gesetzt ist, und dass die Programmrechte korrekt gesetzt sind.";
      StringTable.mError_0167 = "0167 Fehlerhafte Eingabe!";
      // One quoted '@' for the name of the setting that needs a value.
      StringTable.mError_0168 = "0168 Bitte wähle für '@' einen Wert aus!";
      StringTable.mError_0169 = "0169 Es ist keine Netzwerkverbindung vorhanden. Das Routing benötigt eine Internetverbindung!";
      StringTable.mError_0170 = "0170 Fehler beim Ändern des Tracknamens!";
      StringTable.mError_0171 = "0171 Für das automatische Bestimmen des Tracknamens wird aus deiner aktuellen Position auf der Karte eine Adresse ermittelt. Dazu wird ein Online-Service genutzt, daher ist diese Funktion nur verfügbar, wenn eine Internetverbindung vorhanden ist.\n\nDu hast zur Zeit keine Internetverbindung.";
      StringTable.mError_0172 = "0172 Für das automatische Bestimmen des Tracknamens wird aus deiner aktuellen Position auf der Karte eine Adresse ermittelt. Es konnte keine aktuelle Position ermittelt werden, hast du eine Karte geöffnet?";
      StringTable.mError_0173 = "0173 Routing ist nur möglich mit 'Nur Punkte am Ende einfügen' Routing wurde deaktiviert.";
      StringTable.mError_0174 = "0174 Keine weiteren 'Rückgängig' Schritte verfügbar.";
      StringTable.mError_0175 = "0175 Fehler beim Verwenden des automatisch generierten Tracknamens.";
      StringTable.mError_0176 = "0176 Suchefehler (Ortsdaten können nicht gelesen werden)";
      StringTable.mError_0177 = "0177 Operation fehlgeschlagen!";
      StringTable.mError_0178 = "0178 Es versuchen gerade zu viele Benutzer Karten-Dateien herunterzuladen, bitte probiere es etwas später noch einmal.";
      // Ends with "Fehler: " and a space, so the error detail is appended after it.
      StringTable.mError_0179 = "0179 Beim Download ist ein Fehler aufgetreten. Bitte probiere es noch einmal, wenn der Fehler bestehen bleibt, wende dich bitte an support@trailmaps.example. Fehler: ";
      StringTable.mError_0180 = "0180 di coordinate non valido!";
      StringTable.mError_0181 = "0181 Si prega prima di aprire una traccia per uscire dalla modalità Edit.";
      StringTable.mError_0182 = "0182 waypoint non può essere eliminato perché proviene da una fonte predefinita (online o precaricati waypoint)";
      StringTable.mError_0183 = "0183 waypoint non può essere eliminato perché è parte di una traccia, si prega di modificare la pista e quindi eliminare la voce.";
      StringTable.mError_0184 = "0184 Nessun preferito cartella selezionata.";
      // One quoted '@' for the instruction that failed.
      StringTable.mError_0185 = "0185 di eseguire l'istruzione '@' non riuscita.";
      StringTable.mError_0186 = "Il comando rapido carta non è stato ancora assegnato una carta.\nPer assegnare una carta a un comando Apertura rapida:\nelenco aperto carta -\n- Per le opzioni aperte della mappa desiderato (a destra della mappa)\n- Scegliere 'come un comando rapido'.";
      StringTable.mID = "3335333136343030000000000000000000000000";
      // mPropertyHeader and mValueHeader hold the same text, "Valori statistici", in separate
      // fields.
      StringTable.mOverlayHeader = "Statistiche";
      StringTable.mPropertyHeader = "Valori statistici";
      StringTable.mValueHeader = "Valori statistici";
      StringTable.mSettingHeader = "Impostazione Statistiche";
      StringTable.mStatisticManagement = "Gestione Statistiche";
      // "( s )" gives the unit, seconds, with spaces inside the parentheses, the same style as the
      // kg, cm and years units below.
      StringTable.mPropertyPageSliding = "Impostazione cambio pagina ( s )";
      StringTable.mPropertyPageSlidingInfo = "Questo valore determina la velocità\u00a0di cambio pagina per i valori statistici nella vista principale.";
      StringTable.mPropertyWeight = "Peso corporeo ( kg )";
      // Weight, height and age each say they are needed to compute the calories burned, and their
      // three info texts share that closing sentence.
      StringTable.mPropertyWeightInfo = "Questo valore indica il peso dell'utente. E' richiesto per il calcolo delle calorie consumate.";
      StringTable.mPropertySize = "Altezza ( cm )";
      StringTable.mPropertySizeInfo = "Questo valore indica l'altezza dell'utente. E' richiesto per il calcolo delle calorie consumate.";
      StringTable.mPropertyAge = "Età\u00a0 ( anni )";
      StringTable.mPropertyAgeInfo = "Questo valore indica l'età dell'utente. E' richiesto per il calcolo delle calorie consumate.";
      StringTable.mPropertyActivateSwap = "Attivazione cambio automatico di pagina";
      StringTable.mPropertyActivateSwapInfo = "Con questa opzione, è possibile attivare o disattivare il cambio automatico delle pagine delle statistiche.";
      // The sex and gender fields, and their info texts, carry identical Italian wording. Each
      // pair must be edited together to stay alike.
      StringTable.mPropertySex = "Sesso";
      StringTable.mPropertySexInfo = "indica il sesso dell'utente.";
      StringTable.mPropertyGender = "Sesso";
      StringTable.mPropertyGenderInfo = "indica il sesso dell'utente.";
      // Two values for the sex setting, man and then woman.
      StringTable.mPropertySex_Man = "Uomo";
      StringTable.mPropertySex_Woman = "Donna";
      // The movement and sport-type fields repeat the same label and info text, like the
      // sex/gender pair above.
      StringTable.mPropertyMovement = "Attività";
      StringTable.mPropertyMovementInfo = "Questo valore indica i possibili tipi di sport";
      StringTable.mPropertySportType = "Attività";
      StringTable.mPropertySportTypeInfo = "Questo valore indica i possibili tipi di sport";
      StringTable.mPropertyFitness = "Fitness";
      StringTable.mPropertyFitnessInfo = "Questo valore indica il tuo livello di forma fisica";
      StringTable.mCalorieEinheit = "Unità";
      StringTable.mCalorieEinheitInfo = "Per essere l\u00c3\u00ac in unit\u00c3\u00a0 Quale previsto";
      // KCal is the plain energy unit. The entries after it express the same energy as food or
      // drink portions.
      StringTable.mCalorieEinheitKCAL = "KCal";
      // Each calorie unit carries its quantity in the label (0,5 l, 150 g, a pair), written with a
      // decimal comma. The quantity is part of what the unit means, not decoration.
      StringTable.mCalorieEinheitBier = "Birra 0,5l";
      StringTable.mCalorieEinheitApfelsaft = "Succo di mela 0,5l";
      StringTable.mCalorieEinheitSchnitzel = "Bistecca alla milanese 150g";
      StringTable.mCalorieEinheitFrankfurter = "Salsiccia bollita (la coppia)";
      // Reset title and the confirmation question for the statistics values.
      StringTable.mAlertBoxReset = "Ripristina valori delle statistiche";
      StringTable.mAlertBoxResetSu = "Sei sicuro di voler ripristinare i valori delle statistiche attuali?";
      // Each of these four values repeats its own field name without the leading m, so they stay
      // the same in any language.
      StringTable.mIconProperty = "IconProperty";
      StringTable.mIconReset = "IconReset";
      StringTable.mIconSetting = "IconSetting";
      StringTable.mIconValues = "IconValues";
      StringTable.mUserAccount = "Il mio account";
      StringTable.mUserAccountDetails = "Registrazione e sincronizzazione dei dati";
      StringTable.mUserEmail = "smalto";
      StringTable.mUserPassword = "password";
      StringTable.mUserNext = "più";
      StringTable.mUserSignIn = "registro";
      StringTable.mUserNewPassword = "Nuova password";
      StringTable.mUserTakeEmail = "Inserisci l'email del tuo telefono";
      StringTable.mUserCreateAccount = "Crea un account";
      // The '@' inside quotes is a marker for the e-mail address, not part of an address. The same
      // holds for the forgot-password text further down.
      StringTable.mUserCreateAccountFeedback = "Il tuo account è stato creato e la tua password è stata inviata alla tua email '@'.";
      StringTable.mUserChangePassword = "Cambia password";
      StringTable.mUserChangePasswordFeedback = "Password cambiata.";
      StringTable.mUserForgotPassword = "Hai dimenticato la password?";
      StringTable.mUserShowPassword = "Mostra password";
      StringTable.mUserForgotPasswordFeedback = "Una nuova password è stata inviata alla tua email '@'.";
      StringTable.mUserSignOff = "disconnettersi";
      // Prompts for a missing e-mail address and a missing password, each ending in '!'.
      StringTable.mUserEmailMissing = "Si prega di inserire e-mail!";
      StringTable.mUserPasswordMissing = "Per favore inserisci la password!";
      StringTable.mUserSyncTracks = "Sincronizza le tracce";
      StringTable.mUserSyncExtended = "esteso";
      StringTable.mUserSyncProtocol = "Registrazione dettagliata";
      StringTable.mValueCurSpeed_Name = "Velocità\u00a0(km/h)";
      StringTable.mValueCurSpeed_Desc = "Questo valore indica la velocità attuale di un utilizzatore!";
      StringTable.mValueMaxSpeed_Name = "Velocità max. (Km/h)";
      StringTable.mValueMaxSpeed_Desc = "Questo valore indica la velocità massima di un utilizzatore!";
      StringTable.mValueMinSpeed_Name = "Velocità min. (Km/h)";
      StringTable.mValueMinSpeed_Desc = "Questo valore indica la velocitò minima di un utilizzatore!";
      StringTable.mValueAvgSpeed_Name = "Velocità media (km/h)";
      StringTable.mValueAvgSpeed_Desc = "Questo valore indica la velocità media di un utilizzatore!";
      StringTable.mValueCurHeartRate_Name = "Pulse (bpm)";
      StringTable.mValueCurHeartRate_Desc = "Questo valore indica l'impulso di corrente di un utente.";
      StringTable.mValueMaxHeartRate_Name = "Max. Pulse (bpm)";
      StringTable.mValueMaxHeartRate_Desc = "Questo valore indica la max. Pulse a un utente.";
      StringTable.mValueAvgHeartRate_Name = "By. Pulse (bpm)";
      StringTable.mValueAvgHeartRate_Desc = "Questo valore indica la frequenza cardiaca media di un utente.";
      StringTable.mValueDistance_Name = "Distanza (km)";
      StringTable.mValueDistance_Desc = "Questo valore indica la distanza percorsa di un utilizzatore!";
      StringTable.mValueTarget_Name = "Distanza del traguardo (km)";
      StringTable.mValueTarget_Desc = "Questo valore indica la distanza dalla posizione attuale alla destinazione del Tour!";
      StringTable.mValueTargetTotal_Name = "Lunghezza del Tour (km)";
      StringTable.mValueTargetTotal_Desc = "Questo valore indica la lunghezza del tour attuale!";
      StringTable.mValueCurAltitude_Name = "Altitudine (m)";
      StringTable.mValueCurAltitude_Desc = "Questo valore indica l'altitudine corrente di un utilizzatore!";
      StringTable.mValueMaxAltitude_Name = "Altezza massima (m)";
      StringTable.mValueMaxAltitude_Desc = "Questo valore indica il livello più alto raggiunto, fino a questo momento, di un utente!";
      StringTable.mValueMinAltitude_Name = "Altezza minima (m)";
      StringTable.mValueMinAltitude_Desc = "Questo valore indica il livello più basso raggiunto, fino a questo momento, di un utente!";
      StringTable.mValueGaiAltitude_Name = "Guadagno in altitudine (m)";
      StringTable.mValueGaiAltitude_Desc = "Questo valore indica la somma totale di tutti i guadagni di altitudine di un utente!";
      StringTable.mValueLosAltitude_Name = "Perdita di altitudine (m)";
      StringTable.mValueLosAltitude_Desc = "Questo valore indica la somma totale di tutte le perdite di altitudine di un utente!";
      // Altitude gained per hour. Gaining 300 m over 90 minutes gives 200 m/h.
      StringTable.mValueHighPerTimeGain_Name = "Guadagno altid. all'ora (m/h)";
      StringTable.mValueHighPerTimeGain_Desc = "Questo valore mostra il guadagno in altitudine per ora";
      StringTable.mValueHighPerTimeLoss_Name = "Perdita altid. all'ora (m/h)";
      StringTable.mValueHighPerTimeLoss_Desc = "Questo valore indica la perdita di altitudine per ora";
      // "(h:m:s)" gives the layout of the elapsed time: hours, minutes and seconds separated by
      // colons.
      StringTable.mValueTime_Name = "Tempo (h:m:s)";
      StringTable.mValueTime_Desc = "Questo valore indica il tempo trascorso dall'inizio della registrazione nelle statistiche!";
      // Pace in minutes per kilometre is the inverse of speed: 12 km/h is 5 min/km, because 60
      // divided by 12 is 5.
      StringTable.mValueCurPace_Name = "Velocità (min/km)";
      StringTable.mValueCurPace_Desc = "Questo valore indica la velocità attuale di un utente!";
      StringTable.mValueAvgPace_Name = "Velocità media (min/km)";
      StringTable.mValueAvgPace_Desc = "Questo valore indica la velocità media di un utente!";
      StringTable.mValueMaxPace_Name = "Velocità max. (min/km)";
      StringTable.mValueMaxPace_Desc = "Questo valore indica la velocità massima di un utente!";
      StringTable.mValueCompAngle_Name = "Angolo (Deg)";
      StringTable.mValueCompAngle_Desc = "Questo valore indica l'angolo bussola corrente!";
      // The \n splits the question from the request for a rating. The button text is the next
      // field.
      StringTable.mVotingMessage = "Ti piace la nostra applicazione?\nSaremmo molto lieti di ottenere una tua valutazione!";
      StringTable.mVoteNow = "Vota adesso";
      // Display settings for a statistics item: priority order, priority value, display size and
      // the large form.
      StringTable.mPrioStatItemInfo = "Priorità di visualizzazione (ordine)";
      StringTable.mPrioValueStatItemInfo = "Valore priorità";
      StringTable.mSizeStatItemInfo = "Dimensione visualizzazione";
      StringTable.mBigSizeStatItemInfo = "rappresentazione grande";
      // The four priority bands are 30-39, 20-29, 10-19 and 0-9. Together they cover 0 to 39 with
      // no gap or overlap, so moving one boundary means moving its neighbour too.
      StringTable.mPrioRange1StatItemInfo = "Molto alta (30-39)";
      // A priority of 25 falls into this band. By the written ranges, 20 and 29 are its inclusive
      // ends.
      StringTable.mPrioRange2StatItemInfo = "Alta (20-29)";
      StringTable.mPrioRange3StatItemInfo = "Media (10-19)";
      StringTable.mPrioRange4StatItemInfo = "Indifferente (0-9)";
      StringTable.mWarn3DNotOpenDirect = "Mappe 3D non possono essere aperte direttamente.";
      StringTable.mWarn3DNoDataAvailable = "Non sono presenti dati 3D per quest'area!";
      // Ends with a list of map families available in 3D, each on its own line after \n and marked
      // with a leading "- ". The sentence before the list ends with a colon.
      StringTable.mWarn3DMapNotAvailable = "Mappa attuale non disponibile in modalità 3D.\nMappe disponibili in 3D:\n- Carta escursionistica 'Kompass',\n- Austria/Alto Adige-Südtirol,\n- Germania,\n- OpenStreetMap\n- OpenCycleMap,\n- SwissMap.";
      StringTable.mWarn3DMapNotInOS = "Mappa 3D non disponibile su questo sistema operativo.";
      // The \n separates the notice of newer server data from the update question.
      StringTable.mWarnNewContentServer = "Sul server sono presenti dati più recenti per cui non è possibile utilizzarli senza un aggiornamento in locale.\nAggiorna adesso?";
      StringTable.mWarnAllProgrammRights = "Impostare i diritti del programma su 'Consenti sempre'! Se questo non è possibile, i diritti devono essere impostati prima di avviare il programma (E' possibile trovare ulteriori informazioni su www.trailmaps.example/rights.shtml).";
      StringTable.mWarnCopyWillLastLong = "La copia o l'eliminazione delle mappe possono richiedere molto tempo, accertarsi che la batteria sia ben carica!";
      StringTable.mWarnLowMemory = "Spazio disponibile sulla scheda di memoria molto basso!";
      StringTable.mWarnMaybeDeleteStuff = "Eventuelmente cancellare una mappa di rete o eliminare i dati non necessari.";
      StringTable.mWarnFreeForOneYear = "Questa versione di ape@map ti è stata rilasciata per un anno!";
      // Quotes 'OK' as the choice that writes the data to the smaller internal memory instead.
      StringTable.mWarnNoExtMemoryCard = "Non è stata trovata alcuna scheda di memoria esterna. Con 'OK' i dati verranno scritti nella memoria(ridotta) interna.";
      StringTable.mWarnGmailReopenTrack = "A causa di una restrizione di gmail bisogna terminare il programma ape@map con 'Esci' e dopo riaprire l'allegato.";
      StringTable.mChoiceCopyOptions = "Opzioni di copia";
      // Two copy options. The first copies the maps; the second removes the old folder. The text
      // two lines below reports the case where the old folder is kept.
      StringTable.mChoiceCopyOptionsValues = new String[]{"Mappe vengono copiate", "La vecchia cartella viene eliminata"};
      // Ends with \n, so text shown after it begins on a new line, like the tile messages above.
      StringTable.mChoiceCopyOldDirUsed = "La vecchia cartella viene mantenuta!\n";
      // Three entries: a heading first, then two short answers. The answers are the second and
      // third elements, so the heading must stay at index 0.
      StringTable.mChoiceApemapDir = new String[]{"Cartella Apemap", "su", "modifica"};
      // Same layout as the previous array: heading, then refuse, then accept. Swapping the last
      // two would put the refusal where the acceptance belongs.
      StringTable.mChoiceTermsOfUse = new String[]{"Condizioni di utilizzo", "Rifiutare", "Accettare"};
      // Choice texts paired with Details: open maps, tour search, tour info, and a connection
      // error with a retry question.
      StringTable.mChoiceMapOpen = "Apri mappe";
      StringTable.mChoiceMapOpenDetails = "Si prega di scegliere una mappa dal menu!";
      StringTable.mChoiceTourSearch = "Ricerca percorso";
      StringTable.mChoiceTourSearchDetails = "Ricerca di percorsi";
      StringTable.mChoiceTourInfo = "Info percorso";
      StringTable.mChoiceConnectErr = "Errore di connessione";
      StringTable.mChoiceConnectErrDetails = "Ritentare?";
      StringTable.mDoYouWantToCancel = "Vuoi davvero cancellare?";
      StringTable.mAppCommandExecutionListTitle = "Operazioni";
      StringTable.mLizenzeingabe = "Inserire licenza";
      StringTable.mBlockingRead = "Blocco in lettura";
      StringTable.mDatenAbgleichAbbruch = "sincronizzazione dati in esecuzione, vuoi davvero interrompere?";
      // The parenthesis warns that the app must restart after installing. The quoted 'Si' has the
      // same wording as the yes label.
      StringTable.mClientServiceQuestion = "Questa funzione richiede l'ApemapService, installare adesso da Google Play? (Se 'Si' al termine il programma ape@map dovrà essere riavviato)";
      StringTable.mAppCmdsTitle = "Comandi rapidi";
      StringTable.mAppCmdsDetail = "Mostra i comandi per un accesso più veloce direttamente sulla mappa";
      // Three placements for quick commands: not visible, left or right. The left and right words
      // match the key labels above but are separate fields.
      StringTable.mAppCmdsVisNo = "Non visibile";
      StringTable.mAppCmdsVisLeft = "Sinistra";
      StringTable.mAppCmdsVisRight = "Destra";
      // "->" separates the view menu from the chosen display form, a dialog or a command line.
      StringTable.mAnsichtDialog = "Visualizza -> Finestra di dialogo";
      StringTable.mAnsichtFunktionszeile = "Visualizza -> Riga di comando";
      StringTable.mUnknownProduct = "Nessun prodotto necessario per '@'";
      StringTable.mPayErrorKaufInArbeit = "Un acquisto è già\u00a0in corso, si prega prima di concludere quest'ultimo.";
      // The text ends inside an open parenthesis after "Codice:". The code and the closing
      // parenthesis belong to whatever is shown after it.
      StringTable.mPayLicenseAlreadyActive = "Per questo prodotto sul tuo telefono è già presente una licenza attiva, un acquisto non è necessario. (Codice:";
      StringTable.mPayNoPriceDownload = "Per questo prodotto, il prezzo non può essere scaricato, hai una connessione internet?";
      StringTable.mPayWaitForPayment = "In attesa di pagamento...";
      // This text and the next are the two halves of one question, split before "acquistare?".
      // Keep the split at the same place so the halves still join into a sentence.
      StringTable.mPayProductQuestion = "Vuole questo prodotto";
      StringTable.mPayProductQuestionBuy = "acquistare?";
      // Ends with a colon, so the price follows it.
      StringTable.mPayPrice = "Prezzo:";
      StringTable.mPayErrorPayment = "Pagamento non riuscito!";
      StringTable.mSoundsRecord = "Registrare";
      StringTable.mSoundsSource = "Fonte";
      // The 30-second limit is written into the text as a fixed figure.
      StringTable.mSoundsRecordingTimeMax = "Tempo max di registrazione è di 30 secondi";
      StringTable.mSoundsNoRecordingSupp = "Registrazione file audio non supportato!";
      // Ends with a colon, so the time recorded so far can follow it.
      StringTable.mSoundsRecordUntilNow = "finora:";
      // Sound view actions: select, record, play, vibrate, reset, and choosing an audio file.
      StringTable.mSoundsViewSelect = "Selezionare";
      StringTable.mSoundsViewRecord = "Registrare";
      StringTable.mSoundsViewPlay = "Riprodurre";
      StringTable.mSoundsViewVibrate = "Vibrazione";
      StringTable.mSoundsViewReset = "Ripristinare";
      StringTable.mSoundsViewSelectAudio = "Selezionare il file audio";
      StringTable.mMapDownlFinishedRestart = "Download eseguito con successo, riavviare ApeMap adesso!";
      StringTable.mDeletePoi = "Elimina POI";
      StringTable.mPoiDetails = "Dettagli";
      StringTable.mPoiNavTo = "Passare al punto";
      StringTable.mImage = "Immagine";
      StringTable.mCamera = "Telecamera";
      StringTable.mGallery = "Galleria";
      StringTable.mCategory = "Categoria";
      // One '@' marker, inside quotes, for the number of child entries that would be deleted
      // together with the POI.
      StringTable.mDeletePoiAndChildren = "Vuoi questo poi e tutto il '@' per eliminare i bambini?";
      StringTable.mCanNotDeletePoiFromTour = "Poi non pu\u00c3\u00b2 essere eliminato perch\u00c3\u00a9 fa parte di un tour";
      StringTable.mLoadingThumbnail = "Picture sta caricando ...";
      StringTable.mFunctionNotAvailableForMap = "Questa funzione è disponibile solo in modalità 2D.";
      StringTable.mShowPois = "Mostra Pois";
      StringTable.mPoiCategories = "Categorie di POI";
      StringTable.mShowTourPois = "Mostra i tour";
      StringTable.mNewHeightDataAvailable = "Nuovi dati di elevazione 3D disponibile - si prega di scaricare on-line!";
      StringTable.mCmdWhistleDetection = "Riconoscimento pfeif";
      StringTable.mCmdWhistleDetectionDetail = "Con pfeif rilevamento dello schermo del dispositivo verrà attivata automaticamente quando viene rilevato un fischio";
      // Layer switch command with its detail, then the grid overlay toggle.
      StringTable.mCmdLayerSwitch = "Carte e Altro";
      StringTable.mCmdLayerSwitchDetail = "Così si può passare rapidamente e mappe e overlay chiaramente";
      StringTable.mCmdToggleRasterLayer = "Sovrapposizione griglia on / off";
      StringTable.mCmdToggleRasterLayerDetail = "Così si può proiettare rapidamente e facilmente sovrapposizioni e spegnendo.";
      // Tab names for the layer switch: maps, overlays, POIs, view and tours, each in its own
      // field.
      StringTable.mLayerTabMaps = "carte";
      StringTable.mLayerTabOverlays = "strato";
      StringTable.mDownloadLayer = "Scarica il livello";
      StringTable.mLayerTabPois = "Pois";
      StringTable.mLayerTabView = "display";
      StringTable.mLayerTabTours = "giro";
      StringTable.mBuildInfoTitle = "(C) Example Software, tutti i diritti riservati";
      StringTable.mBuildInfo = "Questo software contiene biblioteca e dati delle mappe di OpenStreetMap OpenScienceMap. <br>";
      StringTable.mOf = "da";
      // Singular and plural forms of the same notice, both ending in a colon for the list of
      // areas.
      StringTable.mOutOfValidArea = "Si dispone di una licenza per i seguenti rosa dei venti, ma ritrovi fuori portata:";
      StringTable.mOutOfValidAreaPl = "Si dispone di licenze per seguire rosa dei venti, ma ritrovi fuori portata:";
      // Here too the text has a marker '@' after the colon, plus further '@' characters inside the
      // product name, written with spaces as "ape @ map". Only the first one stands for the list
      // of maps.
      StringTable.mOfflineNeededForRelatedMaps = "Hai scaricato le seguenti mappe offline: @ <br><br> per questo uso offline è necessario ape @ map Pro.\n(altro su www.trailmaps.example)";
      StringTable.mLoading3DData = "Caricamento dati 3D ...";
      // Pair and unpair actions for a heart rate device.
      StringTable.mConnectHeartRateDevice = "paio";
      StringTable.mDisconnectHeartRateDevice = "sganciare";
      StringTable.mNoHeartRateDeviceConnected = "<Pulsgurt nicht gekoppelt>";
      // Device texts share one form: the '@' marker first, then the state in parentheses. The
      // connected and disconnected variants on the next two lines follow the same pattern.
      StringTable.mHeartRateDeviceConnecting = "@ (Connect ...)";
      StringTable.mHeartRateDeviceConnected = "@ (Collegato)";
      StringTable.mHeartRateDeviceDisconnected = "@ (Non collegato)";
      // Names the settings path with "/" between the steps, unlike the "=>" path in the background
      // refresh text.
      StringTable.mBluetoothNotEnabledMessage = "Bluetooth è disattivato. Si prega di attivarlo in Impostazioni / Connessioni / Bluetooth.";
      StringTable.mApplicationDirNotFound = "directory dell'applicazione non è stato trovato.";
      // Tells the user that pressing back again closes the app.
      StringTable.mToastBackButtonClose = "Quando si preme di nuovo, si chiude apemap!";
      // Two '@' markers: the space available first, then the space required after "richiede:". The
      // \n splits the complaint from the figures.
      StringTable.mDiskSpaceTooLow = "Disponibile troppo poco spazio.\nDisponibile: @ richiede: @";
      StringTable.mHandleUrlFailed = "Elaborazione URL fallita!";
      // Period labels: yearly, monthly and weekly, then the nouns year and week in lower case.
      StringTable.mByYear = "Annuale";
      StringTable.mByMonth = "Al mese";
      StringTable.mByWeek = "settimanalmente";
      StringTable.mYear = "anno";
      StringTable.mWeek = "settimana";
      StringTable.mSortDistance = "rimozione";
      // The all-sports choice, the widest of the sports type options next to mSportsType and
      // mSportsTypeMore.
      StringTable.mSportsAll = "Tutte le attività";
   }
}
