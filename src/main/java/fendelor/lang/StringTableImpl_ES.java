/*
 * Switches the shared text table to Spanish. The single constructor copies fixed string literals
 * and small string arrays into static fields of StringTable, which other code then reads as
 * labels, dialog texts, settings help, choice lists and numbered error messages. Control runs
 * straight through with no branches, loops or arguments, so its only effect is those writes. Plain
 * fields hold one message each. In the array fields the position of each label carries its
 * meaning, so their order matters more than their wording. Many texts contain '@' characters where
 * the wording shows a value goes, and literal \n, <br> or &quot; sequences that take effect only
 * where the text is shown.
 */
package fendelor.lang;

/** Spanisch-Texte */
public class StringTableImpl_ES
    {

    /**
     * Every statement writes a static field of StringTable, so building one instance switches the
     * shared table to Spanish for any reader that looks a field up afterwards. The instance itself
     * keeps no state. A field this constructor never assigns keeps the text an earlier table left
     * in it, so a key left out here shows in the previous language. Each field is assigned once
     * below, so the order of the lines has no effect. A second assignment to the same field would
     * quietly replace the first.
     */
    public StringTableImpl_ES( ) {

        // Clientlizenzstring für den 3D/2.5D Modus
        StringTable.m3D_ApemapProRequired       = "Para la vista en 3D se requiere 'ape@map Pro'.";
        // Pairs with the field set just before it. That one says the 3D view needs a particular
        // edition, while this one says the current map needs its own license. Both are complete
        // sentences that end in a full stop, so either can be shown alone with nothing appended.
        StringTable.m3D_MapLicenseRequired      = "Para el mapa actual se requiere una licencia.";
        // A two-letter code in capitals, the same letters as the class name's suffix. A comparison
        // with a stored language choice works on the exact string, so a lower-case 'es' would not
        // equal it.
        StringTable.mLanguage       = "ES";
        StringTable.mLanguageName   = "Español";
        // Same characters as mMapCanvas_Loading further down, including the space before the three
        // dots. The two fields are separate literals, so rewording one leaves the other unchanged.
        StringTable.mLoading        = "Cargando ...";

        // A bare noun with no punctuation or surrounding spaces, usable as a button or list label
        // without trimming.
        StringTable.mRepeat             = "Repetición";
        // Three storage location names follow in a row: device memory, the app's own internal
        // storage and the SD card. None ends in a colon, so each fits a list entry on its own.
        StringTable.mStorageNameInternal    = "Memoria interna";
        StringTable.mStorageNameAppInternal = "Almacenamiento interno de aplicaciones";
        StringTable.mStorageNameSdCard      = "Tarjeta SD";

        // Grundtexte
        StringTable.mApeMapInfos    = "Información ape@map";
        // Opens the run of one-word answer labels: Cancelar, Ok, Sí, No and Más tarde. None has
        // punctuation or padding spaces, so a button built from one shows exactly the word.
        StringTable.mCancel     = "Cancelar";
        StringTable.mOk         = "Ok";
        // The accent on 'Sí' is part of the literal. It tells the word apart from the conditional
        // 'si', so it must survive any re-encoding of the file.
        StringTable.mYes        = "Sí";
        StringTable.mNo         = "No";
        StringTable.mLater      = "Más tarde";
        StringTable.mNotShow        = "No más de mostrar";
        // mInformation and mError are one-word headings. Neither ends in a colon, so body text
        // goes beneath them rather than after them on the same line.
        StringTable.mInformation    = "Información";
        StringTable.mError      = "Error";

        // mSoundsViewSelect further down holds the same word. The fields share no storage, so each
        // has to be reworded separately.
        StringTable.mSelect = "Seleccionar";

        // GpsManagementDialog
        StringTable.mSearchGps          = "Búsqueda de dispositivos GPS\n(Aprox. 30 segundos)";
        // Reports a search that ended with no device found. The next field reports a different
        // state, where devices were offered but none was chosen. Keep the two meanings apart when
        // rewording.
        StringTable.mNoGpsFound         = "No se ha encontrado ningún lector de GPS";
        StringTable.mNoGpsSelected      = "No se ha seleccionado ningún lector de GPS";
        // The trailing space after 'error:' keeps any detail appended to this text from running
        // straight into the colon.
        StringTable.mGpsSearchFailed    = "La búsqueda de dispositivos GPS ha fallado.\nerror: ";

        // Index 0 is the "on" label and index 1 the "off" label, and mMapCanvas_MapRotationValues
        // repeats that order. A new array is built on every construction, so a caller holding a
        // reference from before a language switch still sees the old labels.
        StringTable.mBooleanChoices =
                new String[]{ "Activado", "Desactivado" };

        // PropertiesDialog
        StringTable.mConfirm                = "Confirme";
        // A yes/no question that ends in '?'. The two fields after it are plain statements that a
        // restart follows, so only this one expects an answer.
        StringTable.mPropertyReset          = "¿Seguro que quiere restablecer esta propiedad?";
        // Says the change needs a restart and that the app will close by itself.
        // mPropertyRequiresRestart below asks the user instead, so these two texts fit different
        // flows.
        StringTable.mPropertyResetExitInfo  = "Este cambio requiere un reinicio, ape @ map se terminará automáticamente.";
        StringTable.mPropertyExit           = "Este cambio requiere reiniciar el dispositivo.";
        // The two \n characters leave a blank line between the statement and the closing question,
        // the same layout the overwrite questions use.
        StringTable.mPropertyRequiresRestart = "Los cambios hechos en la configuración sólo tendrán efecto cuando se reinicie ape@map.\n\n¿Desea cerrar ape@map ahora?";
        // Java does not decode HTML entities, so &quot; stays in this string as six literal
        // characters next to the plain apostrophe that closes the quoted name.
        StringTable.mPropertyBluetoothGps   = "El uso de la función GPS Bluetooth ya no se admite en mono @ mapa.\nPor favor, utilice una aplicación de proveedor de GPS de los Objetivos de jugar.\nEs lo que quieren descargar nuestro ( &quot;Proveedor de Bluetooth GPS ') recomendación?";
        // mEdit and mReset are the two short actions on a settings entry. mPropertyReset above is
        // the confirmation question that goes with the reset.
        StringTable.mEdit           = "Editar";
        StringTable.mReset          = "Restablecer";

        // Gemeinsam
        StringTable.mExit           = "Salir";
        StringTable.mExitDetail     = "Al salir de mono @ mapa";
        StringTable.mBack           = "Volver";
        // A single '<' instead of a word. Its width on a button stays the same whatever the
        // language.
        StringTable.mUndo           = "<";
        // Starts in lower case, unlike most labels here, so it reads naturally when placed after
        // another word or inside parentheses.
        StringTable.mDefault        = "estándar";
        // Both messages open with '¡' and close with '!', the paired Spanish exclamation marks.
        // Dropping the opening mark while keeping the closing one would leave the sentence
        // unbalanced.
        StringTable.mGeoUrlNotSupported = "¡Esta URL no contiene coordenadas y no es compatible!";
        StringTable.mUrlNotSupported    = "¡Este formato de archivo no es compatible!";

        // mDemoInfo is a full sentence. mDemoRemainingDuration is a bare label with no value, so
        // the remaining time has to be shown next to it.
        StringTable.mDemoInfo               = "Está actualmente en modo de demostración, por lo tanto, se muestra el mapa actual Apemap.";
        StringTable.mDemoRemainingDuration  = "Demo-duración";
        StringTable.mDemoUnlock             = "Desbloquear Ahora?";

        // — App
        StringTable.mExitDuringTrackRecording   =
                "Se está trazando una pista.\n" +
                "Si cierra ape@map, el trazado se interrumpirá y sólo se reanudará cuando inicie ape@maps de nuevo. \n\n"
                + "¿Desea salir de todos modos?";
        // States that the track is empty and asks nothing, so it reads as information rather than
        // a prompt.
        StringTable.mSaveEmptyTrack = "La pista está vacía";

        // — Mapdlg
        StringTable.mClose          = "Cerrar";
        // mProperties is the short label and mPropertiesDetail its description line, following the
        // Name plus Detail pattern.
        StringTable.mProperties     = "Ajustes";
        StringTable.mPropertiesDetail   = "Introducir los ajustes, de los números de sistema de licencias";
        StringTable.mOpen           = "Abrir";
        StringTable.mSave           = "Guardar";
        StringTable.mDelete         = "Borrar";
        // Ends in three dots with no space before them, unlike mLoading, which puts a space before
        // the dots.
        StringTable.mWaiting        = "Espere...";
        StringTable.mImportant      = "Importante";
        // mCreateDirectory starts with a capital and mExistingDirectory with lower case. Only the
        // first reads as a standalone title.
        StringTable.mCreateDirectory    = "Nueva carpeta";
        StringTable.mExistingDirectory  = "carpeta existente";
        // mEntries, mEntry and mDirectory all start in lower case, which suits text placed after a
        // number or another word rather than at the start of a line.
        StringTable.mEntries        = "Mensajes";
        StringTable.mEntry          = "entrada";
        StringTable.mDirectory      = "expediente";

        // — Funktionszeile
        StringTable.mCurrentDirectory   = "Carpeta actual";
        // The clipboard actions follow in a row: rename, copy, cut, paste and send. Each is a
        // single verb or verb phrase with no punctuation.
        StringTable.mRename     = "Cambiar nombre";
        StringTable.mCopy       = "Copiar";
        StringTable.mCut        = "Cortar";
        StringTable.mPaste      = "Pegar";
        // mSendFile here and mSend below hold the same word 'Enviar'. Each is its own literal, so
        // they stay the same only if both are changed together.
        StringTable.mSendFile   = "Enviar";

        // — Allgemein
        StringTable.mSendTo     = "Enviar a ...";
        // Description line for mSendTo. The label itself ends with ' ...', which marks that a
        // choice of target follows.
        StringTable.mSendToDetail   = "Enviar con el correo electrónico y otras aplicaciones";
        StringTable.mSend       = "Enviar";
        // mLicenseS and mLicenseV are the two edition names, standard and full. Both are complete
        // labels with a capital first letter.
        StringTable.mLicenseS   = "Versión estándar";
        StringTable.mLicenseV   = "Versión completa";
        StringTable.mApemapDir  = "Seleccionar directorio de mapas";

        // — Suche
        StringTable.mSearchResult       = "Resultado de la búsqueda";
        // Description for mSearchResult. It names three sources of a result: the last search, a
        // local search and the tour search.
        StringTable.mSearchResultDetail = "Se muestra el resultado de la búsqueda letze, búsqueda local o el Tour Buscar";
        // Label for the search input with no colon. mNmsAdrSearchDlg_Address further down does end
        // in a colon, so a layout that puts an input beside this one has to add its own separator.
        StringTable.mSearchTerm         = "Término de búsqueda";

        // — Hilfe- Comandos
        StringTable.mPCHelp         = "PC / Ayuda";
        // mPCHelpDetail describes mPCHelp, while mHelp is the plain one-word help label.
        StringTable.mPCHelpDetail   = "Ayuda, que conecta a la PC";
        StringTable.mHelp           = "Ayuda";

        // — Sonstiges
        StringTable.mAttention          = "Atención";
        StringTable.mIgnore             = "Omitir";
        // mHint ends in a colon and mAttention and mIgnore do not. Only mHint expects more text on
        // the same line.
        StringTable.mHint               = "Nota:";
        StringTable.mMemoryCard         = "Tarjeta de memoria";
        StringTable.mDestinationPoint   = "Punto de destino";
        // The text is 'Distancia:' ending in a colon with no space. A distance value appended
        // after it needs its own leading space to stay clear of the colon.
        StringTable.mDestinationPointIn =  "Distancia:";
        StringTable.mZoom               = "Ampliar";
        StringTable.mGpsConnection      = "Conexión GPS";
        StringTable.mDifficulty         = "Dificultad";
        // Three search-radius labels follow: the circumference, no search radius, and a radius
        // around a map point. mNoAroundCircle is the off state among them.
        StringTable.mAroundCircle       = "Perímetro";
        StringTable.mNoAroundCircle     = "Sin radio de búsqueda";
        StringTable.mAroundPoint        = "Punto del mapa de radio de búsqueda";
        StringTable.mSortAbout          = "Ordenar por";
        StringTable.mOffline            = "Sin conexión";
        StringTable.mSportsType         = "Tipo de deporte";
        StringTable.mSportsTypeMore     = "más deportes";
        // Near-copy of mInfoNoSat further down, which puts a space before the dots. Each is a
        // separate literal, so rewording one leaves the other as it is.
        StringTable.mSearchForSatellits = "Buscando satélite...";
        StringTable.mWithNetwork        = "en la red";
        StringTable.mWithoutNetwork     = "fuera de la red";
        StringTable.mDistance           = "Distancia";
        StringTable.mSearchHasStarted   = "Búsqueda iniciada...";
        // Ends in the single ellipsis character '…', while mLoadTrack on the next line ends in
        // three separate dots. They look alike on screen but are different characters, so a text
        // search for '...' finds only the second.
        StringTable.mLoadTour = "Cargando recorrido…";
        StringTable.mLoadTrack          = "Cargando pista...";
        StringTable.mGoto               = "Ir a";
        // Unit abbreviation only, with no number and no spaces. Joining it straight to a value
        // such as 12.5 gives '12.5km' unless a space is added between them.
        StringTable.mKilometerShort = "km";
        // Tells the user where the preload command lives: the arrow to the right of a map, then
        // the quoted entry. The quoted wording has to match that menu entry for the hint to lead
        // anywhere.
        StringTable.mPreloadHint        = "Para guardar los mapas, haga clic en la flecha situada a la derecha del mapa deseado y seleccione 'Precargar mapa'.";
        StringTable.mOnlineHelp         = "Ayuda en línea";
        // A yes/no question in '¿...?' with a parenthesised warning that the run may take some
        // time.
        StringTable.mClearNotUsedMaps   = "¿Borrar ahora los mapas en línea no utilizados? (NOTA: este proceso puede tardar algún tiempo)";
        // The three texts in this row each say offline saving is not possible for one map kind.
        // They hold no '@', so the map kind is fixed in each sentence rather than put in.
        StringTable.mTop50MapsNoPreload     = "Los mapas Top50 no pueden guardarse sin conexión.";
        StringTable.mGoogleMapsNoPreload    = "Google Maps apoyan la línea no salva.";
        StringTable.m3DMapsNoPreload        = "Los mapas en 3D no pueden guardarse sin conexión.";
        StringTable.mMapNotOpened   = "El mapa no se ha podido abrir.";
        // Four map-type labels follow: licensed, online, offline and online 3D. Each is a
        // standalone noun phrase that can label a list entry.
        StringTable.mTypeMapLicense = "Mapa con licencia";
        StringTable.mTypeMapOnline  = "Mapa en línea";
        StringTable.mTypeMapOffline = "mapa offline";
        StringTable.mTypeMapOnline3D= "Mapa en 3D en línea";

        // mMapSize and mMapSizeWorldwide carry no unit. Any number shown beside them has to bring
        // its own unit.
        StringTable.mMapSize        = "Tamaño";
        StringTable.mMapSizeWorldwide = "Tamaño en todo el mundo";
        StringTable.mMapGroup       = "Grupo de mapas";
        StringTable.mHeightData     = "Datos de elevación";
        // 'Más ...' keeps a space before the dots, the same spacing as mLoading.
        StringTable.mMore           = "Más ...";

        StringTable.mShow   = "Mostrar";
        // mAsTarget and mNavigateTo are two actions on a chosen place: set it as destination, or
        // navigate to it.
        StringTable.mAsTarget   = "Como punto de destino";
        StringTable.mNavigateTo = "Navegue a";
        StringTable.mLoadMapPart = "Cargando los mapas";
        // mPeakfinder is the short title. mPeakfinderDetail on the next line is the instruction to
        // calibrate with figure-eight movements and then hold the phone upright.
        StringTable.mPeakfinder = "Localizador 3D de cumbres";
        StringTable.mPeakfinderDetail = "Por favor, calibre la brújula haciendo varios movimientos en forma de ocho y luego sostenga el teléfono en posición vertical.";

        // mActivateProduct later in this group holds the same word 'Activar'. The two fields are
        // set separately.
        StringTable.mActivate       = "Activar";
        StringTable.mCustomersBought    = "Otros clientes compraron también:";
        StringTable.mProducts       = "Productos";
        // Ends in three dots, marking an operation still running, like the other loading texts.
        StringTable.mLoadProductInfo    = "Cargando información del producto...";
        // mReactivateProduct and mActivateProduct are the two product actions: restore an earlier
        // purchase, or activate a new one.
        StringTable.mReactivateProduct  = "Restaurar";
        StringTable.mActivateProduct    = "Activar";

        StringTable.mNewMap         = "'Guardar tarjeta: Web' versión más reciente mapa bajo";
        // Starts in lower case, so it reads as a button or as a phrase inside another sentence
        // rather than as a heading.
        StringTable.mStartSetup     = "la configuración de inicio";
        // Pairs with mStartInfo2 below. This one is plain text, while the other adds <br> breaks
        // and a second sentence about allowing access always.
        StringTable.mStartInfo      = "ape @ map ahora requiere compartir los derechos de acceso para el almacenamiento de mapas de senderismo y navegación.";
        // Line breaks here are written as <br> and quotes as &quot;. Both are literal characters
        // in a Java string and only become a break or a quote where the text is rendered as
        // markup.
        StringTable.mStartInfo2     = "ape @ map requiere la liberación de derechos de acceso para el almacenamiento de mapas de senderismo y navegación.<br><br>"
                + " &quot;Permitir siempre&quot; es necesario para grabar recorridos / pistas; de lo contrario, la grabación en segundo plano puede finalizar de forma prematura.";

        // The single '@' stands before 'veces', so whatever takes its place is read as a number of
        // activations.
        StringTable.mLicenseInvalidMaxBind      = "Activar no es posible ya activado @ veces.";
        // A plain sentence with no '@', unlike mLicenseInvalidMaxBind before it, so no value is
        // put into it.
        StringTable.mLicenseInvalidMaxDuration  = "Habilitar ya no es posible el tiempo vencido.";
        // 'filtros' is lower case, while mToursearch_FilterSort is capitalised and joins filtering
        // and sorting with a slash that has spaces on both sides.
        StringTable.mToursearch_Filter          = "filtros";
        StringTable.mToursearch_FilterSort      = "Filtros / Clasificación";
        StringTable.mLicenseInfo                = "Información de licencia";
        StringTable.mProductInfo                = "Información del producto";
        StringTable.mProductDetails             = "Detalles";
        // Ends in a colon with no space, leaving the date to be written after it with its own
        // separator.
        StringTable.mLicenseValidUntil          = "Licencia válida hasta:";
        StringTable.mLocationData               = "Datos de ubicación";
        StringTable.mLocationDataDetails        = "Base de datos / acceso a los datos de ubicación";
        // Five map-category labels follow: free, licensed, vector, pixel and online. Each is a
        // plural noun phrase suited to a section heading.
        StringTable.mFreeMaps                   = "Mapas gratuitos";
        StringTable.mLicMaps                    = "Mapas con licencia";
        StringTable.mVtMaps                     = "Mapas vectoriales";
        StringTable.mPxMaps                     = "Mapas de píxel";
        StringTable.mOnlineMaps                 = "Mapas en línea";
        StringTable.mLoadOnlineMaps                 = "Cargando mapas en línea";
        // Four reasons a map cannot be used follow: no license for the map, no license for the
        // edition, not enough memory, or an incomplete map. Each is a full sentence that ends in a
        // full stop.
        StringTable.mNoLicenseForMap            = "No tiene licencia para este mapa.";
        StringTable.mNoApemapProForMap          = "No tiene licencia para ape@map Pro.";
        StringTable.mLowMemForMap               = "Memoria insuficiente para este mapa.";
        StringTable.mIsNoCompleted              = "El mapa no está completo.";
        // Starts with a newline and a space, so when this heading is appended to another message
        // it begins on its own line.
        StringTable.mContainedOfflineMaps       = "\n mapas sin conexión incluidos:";
        StringTable.mFileName                   = "Nombre del archivo";
        StringTable.mContinue                   = "Continuar";
        // Each of these two texts holds one '@'. In the first it is quoted, and in the second it
        // is bare and followed by a full stop. The first also contains a \n, so it spans two
        // lines.
        StringTable.mMapStartupInfoTMobile      = "T-Mobile AustrianMap Acción\nEsta tarjeta se puede a la '@' Uso gratuito";
        StringTable.mMapStartupInfoTelering     = "TeleRing AustrianMap Acción\nEsta tarjeta se puede utilizar libremente @.";
        // mSearchCoordinates is the command label and mSearchCoordinatesDetails its description of
        // entering world coordinates by hand.
        StringTable.mSearchCoordinates          = "las coordenadas de búsqueda";
        StringTable.mSearchCoordinatesDetails   = "La entrada manual de coordenadas mundo";

        StringTable.mProductTransaction         = "Transacción";
        StringTable.mProductTransactions        = "Transacciones";
        // mProductTransSuccess and mProductTransNoSuccess start in lower case, which fits text
        // that follows a product or transaction name.
        StringTable.mProductTransSuccess        = "restaurado con éxito";
        StringTable.mProductTransNoSuccess      = "no ha sido restaurado";
        // Ends with 'Su código:' and no space, so a code appended to it needs its own separator.
        StringTable.mProdcutYouHaveALicense     = "¿Tiene una licencia? Su código:";
        StringTable.mProdcutPrice               = "Precio";
        // mProdcutButtonBuy and mProdcutButtonMoreInfo are button labels.
        // mProdcutPriceNotAvailable stands where a price would otherwise appear.
        StringTable.mProdcutButtonBuy           = "Comprar";
        StringTable.mProdcutButtonMoreInfo      = "Más información";
        StringTable.mProdcutPriceNotAvailable = "No está disponible";
        // Says a purchase is already under way and must finish first. mPayErrorKaufInArbeit
        // further down says the same in slightly different words, and each field keeps its own
        // sentence.
        StringTable.mProductPaymentInProgress   = "Actualmente se está realizando una compra. Por favor, finalice la compra antes de continuar.";
        StringTable.mProduct_SwissMap_NW        = "SwissMap Noroeste";
        // Scales use Spanish digit grouping, so '25.000' is twenty-five thousand. At 1: 25.000 one
        // map centimetre covers 25,000 cm, which is 250 m.
        StringTable.mProduct_SwissMap_NW_Info   = "Mapa de senderismo Suiza 1: 25.000 (Noroeste)";
        // Each regional sheet has a short name field followed by an _Info field that gives the
        // region and the scale. All four _Info texts in this run state 1: 25.000.
        StringTable.mProduct_SwissMap_NE        = "SwissMap Noreste";
        StringTable.mProduct_SwissMap_NE_Info   = "Mapa de senderismo Suiza 1: 25.000 (Noreste)";
        StringTable.mProduct_SwissMap_SE        = "SwissMap Sureste";
        StringTable.mProduct_SwissMap_SE_Info   = "Mapa de senderismo Suiza 1: 25.000 (Sureste)";
        StringTable.mProduct_SwissMap_SW        = "SwissMap Suroeste";
        StringTable.mProduct_SwissMap_SW_Info   = "Mapa de senderismo Suiza 1: 25.000 (Suroeste)";
        StringTable.mProduct_AustrianMap        = "AustrianMap";
        StringTable.mProduct_AustrianMap_TMobile = "AustrianMap T-Mobile";
        // At 1: 50.000 one map centimetre covers 500 m, twice the ground of the 1: 25.000 sheets
        // above.
        StringTable.mProduct_AustrianMap_Info   = "Mapa de senderismo Austria 1: 50.000";
        StringTable.mProduct_KompassKorsika     = "Córcega";
        StringTable.mProduct_KompassKorsika_Info    = "Senderismo Mapa de Córcega 1: 50.000";
        StringTable.mProduct_KompassToscana         = "Toscana";
        StringTable.mProduct_KompassToscana_Info    = "Senderismo Mapa de Toscana 1: 50.000";
        StringTable.mProduct_KompassMadeira         = "Madeira";
        StringTable.mProduct_KompassMadeira_Info    = "Senderismo Mapa de Madeira 1: 50.000";

        // mDay and mMonth are bare unit labels. mShadowtime and mShadowCalc title the shadow time
        // and the shadow calculation.
        StringTable.mDay                = "Día";
        StringTable.mMonth              = "Mes";
        StringTable.mShadowtime         = "Tiempo de sombra";
        StringTable.mShadowCalc         = "Cálculo de sombras";
        // Two platform variants of the same sync hint, each with a \n after its first sentence.
        // They differ in the network wording, and the first ends with a trailing space that the
        // second lacks.
        StringTable.mFileSyncInfo_iPhone = "Por favor, inicie ape@map en su PC.\nLa sincronización de datos sólo funciona si su PC y su teléfono móvil están conectados entre sí a través de una conexión WiFi o de un punto de acceso personal. ";
        StringTable.mFileSyncInfo_Android = "Por favor, inicie ape@map en su PC.\nLa sincronización de datos sólo funciona si su PC y su teléfono móvil están conectados entre sí a través de una conexión WiFi o de anclaje a red.";
        // Says source and target files are identical, so inserting is not possible. It is a
        // statement with no question and no '@'.
        StringTable.mFileDialog_SrcEqDst     = "Los archivos de origen y de destino son idénticos; no es posible insertar.";

        // mPreloaderNoAvailableMem is a complete sentence. mPreloaderAvailableMem on the next line
        // ends in a colon, so an amount has to follow it.
        StringTable.mPreloaderNoAvailableMem = "Hay muy poca memoria disponible.";
        StringTable.mPreloaderAvailableMem   = "Memoria disponible:";
        StringTable.mPreloaderSelectedMapsAvailable = "Los mapas seleccionados ya están disponibles";
        StringTable.mPreloaderSelectedMapsLoaded    = "Los mapas seleccionados se han cargado con éxito";
        // A short two-word confirmation, unlike the full sentences for loaded or already present
        // maps above it.
        StringTable.mPreloaderSelectedMapsDeleted   = "Mapa borrado";
        // A yes/no question, then a blank line from \n\n, then a note in parentheses about
        // resuming later. A space stands before the first \n and another after the second, so the
        // note starts with a space on its line.
        StringTable.mPreloaderCanceled   = "La descarga de mapas se ha interrumpido. ¿Deben eliminarse ahora los datos incompletos? \n\n (En caso negativo, la descarga puede continuarse más tarde)";

        // mGpsNotPossibleTitle is the heading. The next two texts give two causes: GPS switched
        // off in the system, or the app not allowed to use it. The first of them has a \n followed
        // by a space.
        StringTable.mGpsNotPossibleTitle    = "Nota";
        StringTable.mGpsNotPossibleSystem   = "En los ajustes del sistema \n active el GPS.";
        StringTable.mGpsNotPossibleForApp   = "En los ajustes del sistema permita que ape@map utilice el GPS.";
        StringTable.mGpsNotPossibleError    = "No se pudo determinar su ubicación.\n" +
                "En iPhone o iPad es necesario que al encender el GPS haya una conexión de red disponible. El modo avión no puede estar activado.";
        // Quotes a settings path in parentheses, with semicolons between the steps, so the user
        // can follow it menu by menu.
        StringTable.mGpsNotPossibleBackground = "La 'actualización en segundo plano' está desactivada, el trazado de la pista será interrumpido si ape@map está en segundo plano o el bloqueo automático bloquea el teléfono. (Consulte Ajustes; General; Actualización en segundo plano)";
        // Warns that power saving on the phone can make GPS positions drift. It is a statement,
        // not a question.
        StringTable.mGpsPowerSaveModeEnabled = "El modo de ahorro de energía se activa en el móvil, en este modo, el GPS puede tener desviaciones.";

        // FileDlg
        StringTable.mFileDlgTitel           = "Explorador";
        // Same text as mTrackDlg_OverwriteTitle further down, 'Pregunta'. The two are separate
        // literals.
        StringTable.mQuestion               = "Pregunta";
        // The quoted '@' is the only one in this text. Keep the quotes around it when rewording so
        // the inserted name stays set apart.
        StringTable.mDeleteFileQuestion     = "¿Seguro que quiere eliminar '@'?";
        // mDirectoryCreationTitel heads the dialog, and mDirectoryCreationName labels its one
        // input.
        StringTable.mDirectoryCreationTitel =  "Generar directorio";
        StringTable.mDirectoryCreationName  = "Nombre";
        // One quoted '@', then a blank line made by \n\n before the question, the same layout
        // mTrackDlg_Overwrite uses.
        StringTable.mOverwriteFileQuestion  = "El archivo '@' ya existe.\n\n¿Desea reemplazarlo?";
        // mRenameTitle holds the same text as mRename earlier. mRenameName labels the input for
        // the new name.
        StringTable.mRenameTitle            = "Cambiar nombre";
        StringTable.mRenameName             = "Nuevo nombre";

        // One bare '@' after ': ', so the product list takes the end of the sentence.
        StringTable.mWebLicenseInfo_ActivateProducts = "Habilitar los siguientes productos: @";
        // Ends in a colon with nothing after it, so the imported items have to follow.
        StringTable.mWebLicenseInfo_ActivateSuccess = "Con éxito importados:";
        StringTable.mWebLicenseInfo_NoProducts      = "No hay productos seleccionados!";
        // Two '@' in the order written: activated devices first, then the maximum. "3 de 5" reads
        // as three of five used, so swapping them in the wording would swap their meaning.
        StringTable.mWebLicenseInfo_ActivationCount = "Número de dispositivos activados: @ de @";
        // One '@' at the very end, after ': '. Nothing follows it, so it can hold a value of any
        // length.
        StringTable.mWebLicenseInfo_ActivationEndDate = "Activado en un nuevo dispositivo a: @";
        // One '@' after the colon and a space, the same layout as the activation texts above.
        StringTable.mWebLicenseInfo_YourCode                = "Lizencode: @";
        // Ends in ' ...' with a space before the dots, marking that more follows when it is
        // chosen.
        StringTable.mWebLicenseInfo_GetLicenses     = "Obtenga licencias ...";

        // Category titles for the settings screen follow: general, maps, track, GPS,
        // communication, all settings, plugins and display. Each is one or two words with no
        // punctuation.
        StringTable.mPropertiesGen                  = "General";
        StringTable.mPropertiesMap                  = "Mapas";
        StringTable.mPropertiesTrack                = "Pista";
        StringTable.mPropertiesGPS                  = "GPS";
        StringTable.mPropertiesCom                  = "Comunicación";
        StringTable.mPropertiesAll                  = "Todos los ajustes";
        StringTable.mPropertiesPlugins              = "Plugins";
        StringTable.mPropertiesGui                  = "Visualización";
        // mPropertiesProfilSave and mPropertiesProfilLoad are the two profile actions. Their
        // result messages are mPropertiesProfilLoadInfo and mPropertiesProfilSaveInfo a few fields
        // below.
        StringTable.mPropertiesProfilSave           = "Guardar perfil";
        StringTable.mPropertiesProfilLoad           = "Cargar perfil";
        StringTable.mPropertiesWholeDisplay         = "Pantalla completa";
        StringTable.mPropertiesMaxZoom              = "Nivel máximo de zoom";
        // A \n separates the success statement from the restart request, so the two show on
        // separate lines.
        StringTable.mPropertiesProfilLoadInfo       = "El perfil se ha cargado correctamente.\nReinicie ahora ape@map para que se apliquen los nuevos cambios.";
        // Ends with 'en:' and no space, ready for a file location to follow.
        StringTable.mPropertiesProfilSaveInfo       = "El perfil ha sido guardado con éxito en:";

        // Vollversion
        StringTable.mPermissionsInfo                = "Esta función requiere 'ape@map Pro'.\n\n¿Desea activarlo ahora?";
        // Two \n breaks put the quoted edition name on a line of its own between the sentence
        // parts.
        StringTable.mVollversionInfoZoom            = "Para poder mostrar este nivel de zoom se necesita \n'ape@map Pro'\n(más información en www.trailapp.example).";
        StringTable.mMissingMapLicense              = "Para este mapa necesita una licencia.";
        // mVersionen and mVersion, set just below, are the plural and singular forms, both in
        // lower case.
        StringTable.mVersionInfo                    = "Datos de la versión";
        StringTable.mCurVersion                     = "versión utilizada";
        StringTable.mCmdMapKey                      = "llave de tarjeta";
        StringTable.mVersionen                      = "versiones";
        StringTable.mVersion                        = "versión";

        // GPS-Verwaltung
        StringTable.mGpsReaderInfo      = "Guarda el último dispositivo GPS utilizado con éxito.\nSi restablece esta propiedad, tendrán que buscarse nuevos dispositivos GPS durante la próxima conexión.";
        StringTable.mGpsSearchInfo      = "Buscando dispositivos GPS...";
        // mGpsConnectFailed is a short statement. mMapInvalidDescriptors ends with a space after
        // its full stop, so further text appended to it stays apart.
        StringTable.mGpsConnectFailed   = "La conexión con el GPS ha fallado";
        StringTable.mMapInvalidDescriptors  = "Se han encontrado uno o varios Mapdescriptor(s) erróneos. ";
        StringTable.mMapGpsPosOutOfMap      = "Posición GPS fuera del mapa.";
        // mPropGpsSource is the setting title and mPropGpsSourceInfo its help. The choices are the
        // two source arrays that follow.
        StringTable.mPropGpsSource                  = "Fuente GPS";
        StringTable.mPropGpsSourceInfo              = "Especifica qué conexión de GPS se debe utilizar.";
        // Two sources, index 0 the built-in GPS and index 1 the Bluetooth one. The labels 'GPS'
        // and 'Bluetooth_GPS' are kept unchanged from the other language tables' form here.
        StringTable.mPropGpsSourceValues            = new String[]{ "GPS", "Bluetooth_GPS" };
        // Repeats both entries of mPropGpsSourceValues at indices 0 and 1 and adds a third at
        // index 2. An index picked from the shorter list therefore means the same in this one. The
        // shared entries must stay identical and in the same place.
        StringTable.mPropGpsSourceValues2            = new String[]{ "GPS", "Bluetooth_GPS", "HGE-100" };
        StringTable.mPropDisplayOrientation         = "Orientación de la pantalla";
        // Quotes 'sensor' in lower case, while index 2 of mPropDisplayOrientationValues is
        // 'Sensor' with a capital. The quote refers to that choice, so renaming the choice means
        // rewording this help as well.
        StringTable.mPropDisplayOrientationInfo     = "Especifica si se utiliza la pantalla en formato vertical u horizontal. Seleccionando 'sensor', la orientación se ajusta automáticamente a la posición del teléfono móvil.";
        // Same three labels in the same order as mPropDisplayOrient_Portait, _Land and _Sensor
        // further down. Change them together so the list and the single fields agree.
        StringTable.mPropDisplayOrientationValues   = new String[]{ "Vertical", "Horizontal", "Sensor" };
        StringTable.mPropAGpsAllowed                = "GPS asistido";
        // Warns that assisted GPS may open an internet connection and cause costs. The text ends
        // with two spaces after its last full stop.
        StringTable.mPropAGpsAllowedInfo            = "Con el GPS asistido se establecerá una conexión a Internet (siempre que esté disponible) para acelerar la búsqueda de la ubicación actual. Esto puede generar costes en función de su contrato de teléfono móvil.  ";
        StringTable.mPropLocalDist                  = "Cálculo de la distancia local";
        // Help for mPropLocalDist. It presents the local distance calculation as a way around
        // wrong distances reported by the operating system or firmware.
        StringTable.mPropLocalDistInfo              = "Solución para el cálculo incorrecto de la distancia en el sistema operativo móvil o en el firmware";
        StringTable.mPropTrackPrePath               = "dedo del pie de pista";
        StringTable.mPropTrackPrePathInfo           = "Activar / desactivar Trackvorspur";
        // Index 0 is on, 1 is on with reticle, 2 is off. mPropTrackNavigationArrowInfo quotes the
        // first two labels word for word, so renaming an entry means editing that help text too.
        StringTable.mPropTrackNavigation            = new String[]{ "Activado", "Activado (con retícula)", "Desactivado" };
        StringTable.mPropTrackNavigationArrow       = "Flecha de navegación de la pista";
        // Help for the navigation arrow. It quotes two labels from mPropTrackNavigation and mixes
        // typographic and straight quote marks around the second term.
        StringTable.mPropTrackNavigationArrowInfo   = "Con 'Activado', si ha abierto una pista y su posición actual se encuentra cerca de la pista, se mostrará en " +
                "lugar de la retícula la “flecha de navegación de la pista”. Con 'Activado (con retícula)' aparecerá además la 'flecha de navegación de la pista'";
        StringTable.mPropUseCompass                 = "Usar la brújula";
        // Describes the magnetic compass being used only while standing still, and the arrow
        // blinking light green instead of blue when it is. Two trailing spaces sit inside the
        // text.
        StringTable.mPropUseCompassInfo             = "Si está activada, la brújula magnética de su teléfono se utilizará siempre que usted no esté en movimiento.  Reconocerá que la brújula magnética se está usando cuando la flecha de dirección de la brújula parpadee en verde claro en vez de en azul. ";
        StringTable.mPropPerspective                = "Vista en perspectiva";
        // Index 0 is full 3D and index 1 the 2.5D view. Renaming either leaves the index meaning
        // unchanged.
        StringTable.mPropPerspectiveValues          = new String[]{ "3D", "2.5D" };
        StringTable.mPropCache                      = "Caché de los mapa en 3D";
        // Help for the 3D cache. It states the benefit, fast switching to 3D maps, rather than a
        // size or a limit.
        StringTable.mPropCacheDetail                = "El cambio a mapas en 3D es muy rápido";
        // The range 50-200 lives only in this label. Nothing here enforces it, so if the accepted
        // range changes this text has to change with it.
        StringTable.mPropHeightFactor               = "Factor altitud en % (50-200)";
        // By the help, the percentage scales mountain heights. Read with the 50-200 range in the
        // title, 200 would show a 1000 m rise as 2000 m and 50 as 500 m.
        StringTable.mPropHeightFactorDetails        = "Con esto se puede cambiar la altura de la montaña artificialmente";
        StringTable.mProp3DBeta                     = "Beta 3D";
        // Warns that this 3D mode for weaker phones is not guaranteed and may crash the whole app.
        StringTable.mProp3DBetaDetails              = "Activar el 3D para móviles (poco potentes). La función no está garantizada, puede provocar un fallo general en la aplicación.";
        StringTable.mPropShadowDist                 = "Distancia de la sombra reducida";
        // The help repeats the title and adds the reason for the reduced shadow distance, higher
        // rendering performance.
        StringTable.mPropShadowDistDetails          = "Distancia de la sombra reducida para un rendimiento de representación más alto";
        // mPropFPS3dNormal and mPropFPS3dNavigation are two frame-rate settings, one for the
        // overview and one for navigation, and both draw on the help text mPropFPS3dDetails.
        StringTable.mPropFPS3dNormal                = "Fotogramas/segundo (visión general)";
        StringTable.mPropFPS3dDetails               = "El número de fotogramas/segundo puede reducirse para un mejor rendimiento de la batería";
        StringTable.mPropFPS3dNavigation            = "Fotogramas/segundo (navegación)";
        StringTable.mPropClearLicenses              = "Eliminar de licencias del teléfono";
        // Says a map that is not activated is only preloaded and can be activated later without a
        // new download.
        StringTable.mInfoLicenses                   = "Si no se activa, el mapa del recorrido sólo se precargará. Puede activarlo más tarde sin necesidad de volver a descargarlo. Una vista detallada del mapa sólo es posible después de haberlo activado. ";
        StringTable.mPropDisplayLight               = "Iluminación constante";
        // Warns that constant screen lighting while the app is in front raises battery use
        // considerably. The choices are mPropDisplayLightLevels.
        StringTable.mPropDisplayLightInfo           = "Si se activa, la iluminación de la pantalla se mantiene siempre que ape@map esté en primer plano. Esto aumenta, sin embargo, el consumo de batería considerablemente.";
        // Index 0 turns constant lighting off. Indices 1 and 2 keep it at 50% and 100%.
        StringTable.mPropDisplayLightLevels         = new String[]{ "Desactivado", "50%", "100%" };
        StringTable.mPropWidgetHeight               = "Barra de herramientas Altura";
        // Names the two toolbar heights, 1/4 and 1/3 of the screen height, in the reverse of the
        // array order.
        StringTable.mPropWidgetHeightInfo           = "Indica la altura relativa a la altura de la pantalla (1/4 o 1/3) de la barra de herramientas.";
        // Index 0 is one third and index 1 one quarter of the screen, the reverse of the order in
        // which mPropWidgetHeightInfo names them. Reordering the array to match the help text
        // would swap what each index selects.
        StringTable.mPropWidgetHeightLevels         = new String[]{ "1/3 de la pantalla", "1/4 de la pantalla" };
        StringTable.mPropCoordinateFormat           = "Formato de coordenadas";
        // Help for the default coordinate format. The formats it refers to are the ones the
        // coordinate errors further down name, such as DD: MM: SS.
        StringTable.mPropCoordinateFormatInfo       = "Establece el formato de coordenadas GPS por defecto para la visualización de coordenadas.";
        StringTable.mPropAltAdjustment              = "Corrección de la altura";
        // By the help, the entered value is added to the GPS altitude. A GPS reading of 1200 m
        // with a correction of -30 would therefore show 1170 m.
        StringTable.mPropAltAdjustmentInfo          = "Este valor se añadirá al valor de altitud suministrado por el GPS. Esto le permite corregir una desviación permanente del valor de la altura de su GPS.";
        StringTable.mPropAltitudeSource             = "Determinar los valores de altura";
        // Names three sources in quotes: 'GPS', 'Modelo de altura' and 'Presión de aire'. Those
        // names must match the labels the setting offers, so all of them change together.
        StringTable.mPropAltitudeSourceInfo         = "Establece cómo se determinan los valores de altura. Con la opción 'GPS' se utiliza el valor de altura del GPS. " +
                "Activando 'Modelo de altura' se utilizará el valor del modelo de altura. Activando 'Presión de aire' la altura estará determinada por el altímetro barométrico.";
        StringTable.mPropAltitudeFilter             = "Filtro de altura";
        // Explains the trade-off: a strong filter hides erratic values better but also loses small
        // real changes of level.
        StringTable.mPropAltitudeFilterInfo         = "Determina cómo se filtran los valores de altura. Con un filtro fuerte se suprimirán por un lado mejor los valores erráticos, " +
                "mientras que por otro no se registrarán las pequeñas variaciones de nivel.";
        // Four filter strengths follow in rising order from none to very strong, matching the
        // trade-off described in mPropAltitudeFilterInfo.
        StringTable.mPropAltFilterNo                = "Sin filtros";
        StringTable.mPropAltFilterEasy              = "Filtro leve";
        StringTable.mPropAltFilterStrong            = "Filtro fuerte";
        StringTable.mPropAltFilterVeryStrong        = "Filtro muy fuerte";
        // The title writes 'XX' as letters, not '@', so nothing is put in its place.
        // mPropTrackRecordIntervallMeters below has the same form.
        StringTable.mPropTrackRecordIntervallSeconds        = "Punto de seguimiento de la pista cada XX segundos";
        // Names mPropTrackRecordIntervallMeters by its label, so the quoted wording and that label
        // must be edited together.
        StringTable.mPropTrackRecordIntervallSecondsInfo    = "El siguiente punto de la pista se registrará por lo menos en este intervalo de tiempo, siempre que el valor de la distancia establecido previamente en “Punto de " +
                "seguimiento de la pista cada XX metros' no haya sido sobrepasado. ";
        StringTable.mPropTrackRecordIntervallMeters         = "Punto de seguimiento de la pista cada XX metros";
        // Read with the seconds help above, a point is written when the distance is reached or the
        // time runs out. With 50 m and 30 s, a walker who covers 30 m in 30 s gets a point on the
        // time rule, while a cyclist who covers 50 m in 10 s gets one on the distance rule.
        StringTable.mPropTrackRecordIntervallMetersInfo     = "El siguiente punto de la pista se registrará como más tarde, cuando se alcance esta distancia";
        StringTable.mPropTrackAutosavePoints                = "Intervalo de autoguardado";
        // Autosave counts points. By the help, a setting of 100 saves the track after each 100 new
        // points.
        StringTable.mPropTrackAutosavePointsInfo            = "La pista se guardará automáticamente cada vez que se alcance el número de nuevos puntos de la pista establecidos. ";
        StringTable.mPropAutoTrackLength                    = "Longitud del trazado en puntos";
        // Three literals joined at compile time, each ending in a space except the last. By the
        // help, the trail holds at most the set number of points, so with 500 no more than 500
        // points make it up.
        StringTable.mPropAutoTrackLengthInfo                = "Para una mejor orientación, se mostrará también la última parte de su movimiento en el mapa aunque no esté trazando ninguna pista. " +
                "Esto se llama en ape@map recorrido. El trazado contiene como máximo este número de puntos registrados. Durante el registro de los puntos del trazado se aplican los mismos criterios y " +
                "parámetros que para el registro de la pista.";
        StringTable.mPropAutoTrackMode                      = "Mostrar el trazado";
        // Sends the reader to the property labelled 'Longitud del trazado en puntos', which is
        // mPropAutoTrackLength. Rename both together.
        StringTable.mPropAutoTrackModeInfo                  = "Establece las condiciones en las que debe mostrarse el 'trazado'. (Puede encontrar una " +
                "definición del término 'trazado' en la ayuda de la propiedad 'Longitud del trazado en puntos'.";
        // Index 0 never shows the trail, index 1 shows it only while no track is open, index 2
        // always shows it.
        StringTable.mPropAutoTrackMode_Modes                = new String[]{ "Nunca", "Si no hay ninguna pista", "Siempre" };
        StringTable.mPropLargeFont                          = "Fuente grande";
        // Help for mPropLargeFont. It is a single sentence with no value to put in.
        StringTable.mPropLargeFontInfo                      = "Si está activo, se utilizan fuentes más grandes";
        // mPropGpsAutoPosition is the title. Its help with the idle time follows on the next
        // assignment.
        StringTable.mPropGpsAutoPosition                    = "Posición automática";
        // The 16 seconds are stated in text only. If the idle delay changes, this number has to be
        // edited by hand.
        StringTable.mPropGpsAutoPositionInfo                = "Si está activada, la retícula se activará después de 16 segundos sin interacción del usuario y el mapa se ajustará a la posición actual. ";
        StringTable.mPropSpecialAltFilter                   = "filtro de altitud Android";
        // Help for the altitude filter on some phones. It has no full stop at its end.
        StringTable.mPropSpecialAltFilterInfo               = "En algunos teléfonos Android, hay un error en los valores de altura, este filtro intenta corregir la";
        // The title ends with a trailing space after 'información'.
        StringTable.mPropInfoPaneShowPosition               = "Información de la posición en el panel de información ";
        StringTable.mPropInfoPaneShowPositionInfo           = "Con esto puede visualizar fácilmente la posición actual en el panel de información.";
        StringTable.mPropTrackDir                           = "Trackverzeichenis App / apemap";
        StringTable.mPropTrackDirInfo                       = "En apemap usamos el directorio 'apemap / tracks', que también se conserva durante la desinstalación. Para la aplicación utilizamos el directorio de la aplicación.";
        // Index 0 is the app directory and index 1 the apemap directory, the same order as "App /
        // apemap" in mPropTrackDir.
        StringTable.mPropTrackDirMode                       = new String[]{"aplicación", "apemap" };
        StringTable.mPropNewTrackDir                        = "Nueva señal de pista";
        // mPropTrackFilter is the title and mPropTrackFilterInfo advises turning the filter off on
        // devices with weak GPS, where too many points would be dropped.
        StringTable.mPropTrackFilter                        = "Filtrar pista";
        StringTable.mPropTrackFilterInfo                    = "El filtro elimina los puntos erróneos al trazar una pista. En los dispositivos con GPS de baja calidad puede que se descarten demasiados puntos, de modo que puede ser útil desactivar el filtro.";
        // mPropTrackStart and its help describe starting a new track at launch when the app was
        // closed during recording.
        StringTable.mPropTrackStart                         = "Utilice una nueva pista en el reinicio";
        StringTable.mPropTrackStartInfo                     = "Se crea una nueva pista en el arranque cuando cierre fue una pista en Aufzeichnug";
        // Three pointer settings follow, each with a help text: the central point, the orange
        // direction arrow in the middle, and the orange triangular compass arrow on the compass
        // ring.
        StringTable.mPropCentralPoint                       = "Punto central";
        StringTable.mPropCentralPointInfo                   = "Establece el modo para el punto en la posición actual.";
        StringTable.mPropDirectionPointer                   = "Puntero de dirección";
        StringTable.mPropDirectionPointerInfo               = "Establece el modo para el puntero de dirección (flecha naranja en el centro).";
        StringTable.mPropCompass                            = "Puntero de dirección (brújula)";
        StringTable.mPropCompassInfo                        = "Establece el modo para el puntero de dirección de la brújula (flecha triangular naranja en el limbo de la brújula).";
        // 'Ajuste de la altura' is close to mPropAltAdjustment's 'Corrección de la altura'. The
        // two are separate fields with separate texts.
        StringTable.mPropAltAdjusment                       = "Ajuste de la altura";
        StringTable.mPropUseNMS                             = "Usar NMS";
        // The help spells the three initials out with each one in parentheses, and ends with a
        // trailing space.
        StringTable.mPropUseNMSInfo                         = "NMS significa (N)avigation (M)essage (S)ystem por sus siglas en inglés y se trata de mensajes SMS que contienen coordenadas espaciales. Así se pueden enviar fácilmente mensajes con la posición para, por ejemplo, comunicar su posición a alguien. ";
        StringTable.mPropUsePIM                             = "Utilizar los contactos propios";
        // Help for mPropUsePIM. It says a contact from the user's list can be picked as the
        // message recipient.
        StringTable.mPropUsePIMInfo                         = "Con ello tiene la posibilidad de elegir como destinatario de su NMS a un contacto de su lista. ";
        StringTable.mPropSyncPIM                            = "Sincronizar Mis contactos";
        // Help for contact syncing. It says contacts are kept only on the phone and in encrypted
        // form.
        StringTable.mPropSyncPIMInfo                        = "En algunos teléfonos el acceso a los contactos es muy lento. En este caso, es útil que ape@map seleccione sus contactos y los guarde en la memoria intermedia para facilitar un acceso más rápido. Los datos sólo se almacenan en el teléfono y de forma cifrada.";
        StringTable.mPropMinItemHeight                      = "Altura mínima de los elementos del menú";
        // Help for the minimum menu item height. It says every item is at least the height set
        // here.
        StringTable.mPropMinItemHeightInfo                  = "Determina la altura mínima de los puntos del menú. Los elementos son siempre al menos tan grandes como se indica aquí; para presionar levemente el elemento puede ser útil aumentar la altura de los elementos.";
        // Same text as mPropDisplayOrientation earlier. Both hold 'Orientación de la pantalla'.
        StringTable.mPropDisplayOrient                      = "Orientación de la pantalla";
        StringTable.mPropDisplayOrient_Portait              = "Vertical";
        StringTable.mPropDisplayOrient_Land                 = "Horizontal";
        StringTable.mPropDisplayOrient_Sensor               = "Sensor";
        // mPropCurItemBold is the title and mPropCurItemBoldInfo says the current menu entry is
        // drawn in bold.
        StringTable.mPropCurItemBold                        = "Elementos actuales del menú en negrita";
        StringTable.mPropCurItemBoldInfo                    = "Si está activado, el texto del elemento actual del menú se mostrará en negrita.";
        // Pairs of a setting title and its help follow: track line width, pointer size, centre
        // point size and POI size.
        StringTable.mPropTrackPenSize                       = "Grosor de la línea de la pista";
        StringTable.mPropTrackPenSizeInfo                   = "Grosor de línea para la representación de pista (y del trazado).";
        StringTable.mPropNavigationPointerSize              = "Tamaño del puntero";
        StringTable.mPropNavigationPointerSizeInfo          = "Tamaño de las flechas de navegación.";
        StringTable.mPropNavigationPointSize                = "Tamaño del punto central";
        StringTable.mPropNavigationPointSizeInfo            = "Tamaño del punto central.";
        StringTable.mPropNavigationPoiSize                  = "Poigrösse";
        StringTable.mPropNavigationPoiSizeInfo              = "Tamaño de la PDI.";

        // Property-Kategorien
        StringTable.mPropInfoMap                    = "Representación, puntero de dirección, cambio de mapas, ...";
        // Six of the ten category summaries in this run end in ', ...' to show the list goes on.
        // The other four end without it.
        StringTable.mPropInfoTrack                  = "Representación, distancia, trazado, almacenamiento, puntero de navegación, señalización, ...";
        StringTable.mPropInfoWayPoints              = "Radio de búsqueda, distancia de balizas";
        // Names the two GPS sources in parentheses, internal and Bluetooth, which match the two
        // entries of mPropGpsSourceValues.
        StringTable.mPropInfoGPS                    = "Fuente GPS (interna, Bluetooth), corrección de la altitud, A-GPS, ...";
        StringTable.mPropInfo3D                     = "Mapa en 3D, representación, caché ";
        StringTable.mPropInfoPath                   = "Ruta del directorio de trabajo";
        StringTable.mPropInfoNavMsg                 = "Mensajes de navegación, ...";
        StringTable.mPropInfoSounds                 = "Establecimiento de los sonidos utilizados";
        StringTable.mPropInfoDisplay                = "Orientación de la pantalla, iluminación, color, ...";
        // Lists the personal inputs for statistics: size, sex, age and weight. The matching
        // settings come later as mPropertySize, mPropertySex, mPropertyAge and mPropertyWeight.
        StringTable.mPropInfoStatistic              = "Tamaño, sexo, edad, peso, ...";

        // Heading for the personal data group whose inputs mPropInfoStatistic lists.
        StringTable.mPropStatisticCaloriesTitle     = "Datos personales";

        // Verschiedene Options-Felder:
        StringTable.mPropTrackPenSizeOptions        = new String[]{ "Estrecho", "Normal", "Grueso", "Muy grueso" };
        // Three point sizes from normal upward, while the pen sizes above have four entries
        // starting one step lower at 'Estrecho'. Because the lengths differ, index 3 exists only
        // in the pen list, so an index taken from one list is not always valid in the other.
        StringTable.mPropTrackPointSizeOptions      = new String[]{ "Normal", "Grande", "Muy grande" };
        // Also three sizes, with index 1 as the middle value, as in mPropTrackPointSizeOptions.
        StringTable.mPropPoiSizeOptions             = new String[]{ "Mezquino", "Normalidad", "Gran" };

        // ColorSelection
        StringTable.mPropTrackColor         = "Color de la pista";
        // Each colour setting has a title and a help text naming what is drawn in that colour: the
        // open track, the course arrow, the Spur, the position point and the navigation pointer.
        StringTable.mPropTrackColorInfo     = "Color con el que se marca la pista actualmente abierta en el mapa.";
        StringTable.mPropCourseColor        = "Color de golf";
        StringTable.mPropCourseColorInfo    = "Color con el curso se ilustrará mediante una flecha.";
        StringTable.mPropSpurColor          = "Color del trazado";
        StringTable.mPropSpurColorInfo      = "Color con el que se marca el trazado o la pista actualmente trazada en el mapa.";
        StringTable.mPropPointColor         = "Color del punto de posición";
        StringTable.mPropPointColorInfo     = "Color con el que se marca el punto central en el mapa.";
        StringTable.mPropNavigationPointerColor     = "Color del puntero";
        StringTable.mPropNavigationPointerColorInfo = "Color del puntero de navegación.";

        // Trigger-Pfeife
        StringTable.mPropWhistle        = "Tuberías pantalla de activación";
        // Help for mPropWhistle. mWhistleDetectionOn is the short notice that this detection is
        // on.
        StringTable.mPropWhistleInfo    = "Cuando la pantalla por orden Pfeif se volvió eingesaltet.";
        StringTable.mWhistleDetectionOn = "Detección Pfeif encendido.";
        StringTable.mPropMapNext        = "Cambio de mapa automático";
        // Help for automatic map change. It says the map switches when the current one reaches its
        // edge and another covers the region.
        StringTable.mPropMapNextInfo    = "Cambia automáticamente el mapa si el actual llega a su límite y hay otro disponible que cubra la región. ";
        // The help spans two joined literals. The first ends with a space after its full stop, so
        // the second sentence does not run into it.
        StringTable.mPropGpsDeactBack   = "Desactivar el GPS en segundo plano";
        StringTable.mPropGpsDeactBackInfo   = "Si se activa, el GPS se apagará cuando inicie ape@map en segundo plano, siempre que no se esté trazando ninguna pista y no haya estadísticas en funcionamiento. " +
                "Con ello se reduce el consumo de energía, pero puede causar que tarde unos segundos en encontrar la posición actual cuando traiga ape@map de nuevo al primer plano.";
        StringTable.mPropNmeaLog        = "Registro del GPS";
        // Names the log file 'nmea.log' in quotes. The name lives only in this text and has to
        // match the file actually written for the hint to be right.
        StringTable.mPropNmeaLogInfo    = "Se utiliza para analizar los errores del GPS. Todos los datos que envía el GPS se registran en el archivo 'nmea.log'.";

        // Hardware
        StringTable.mPropHW             = "Apemap almacenamiento y hardware";
        StringTable.mPropUseHW          = "Usar hardware";
        // Help for mPropUseHW. It says hardware detection is needed for older licenses or maps in
        // some cases.
        StringTable.mPropUseHWInfo      = "La detección de hardware es necesaria para licencias o tarjetas antiguas en algunos casos y consulta el IMEI";

        // View Sounds
        StringTable.SoundViewTitle                  = "Sonidos";
        // Each sound has a Name and a Description field. All four descriptions start with 'Sonará
        // cuando', so they read as one set.
        StringTable.SoundGpsSignalAvailableName     = "Señal GPS disponible";
        StringTable.SoundGpsSignalAvailableDescription	= "Sonará cuando la señal GPS esté disponible (también después de interrupciones temporales)";
        StringTable.SoundGpsSignalLostName          = "Señal GPS perdida";
        StringTable.SoundGpsSignalLostDescription	= "Sonará cuando la señal GPS ya no esté disponible.";
        StringTable.SoundTrackLostName              = "Pista perdida";
        StringTable.SoundTrackLostDescription       = "Sonará cuando se aleje demasiado de la pista. (Consulte la configuración 'cero' en Pistas)";
        StringTable.SoundNmsReceivedName            = "NMS recibido";
        StringTable.SoundNmsReceivedDescription     = "Sonará cuando reciba un nuevo NMS.";
        // mSoundRecordStart and mSoundRecordStop are bare verbs for starting and stopping a
        // recording.
        StringTable.SoundRecordStart                = "Comenzar";
        StringTable.SoundRecordStop                 = "Detener";

        // CoordinateItem
        StringTable.mCoordinateItemTitel    = "Introducir coordenadas";

        // Farben
        StringTable.mColorMagenta           = "Magenta";
        // Colour names used as choices. Each is a word or two with a capital first letter and no
        // punctuation.
        StringTable.mColorRed               = "Rojo";
        StringTable.mColorBlue              = "Azul";
        StringTable.mColorGreen             = "Verde";
        StringTable.mColorYellow            = "Amarillo";
        StringTable.mColorOrange            = "Naranja";
        StringTable.mColorBlack             = "Negro";
        StringTable.mColorWhite             = "Blanco";
        StringTable.mColorTuerkis           = "Turquesa";
        StringTable.mColorTuerkisLight      = "Celeste claro";
        StringTable.mColorYellowGreen       = "Amarillo limón";
        StringTable.mColorLila              = "Púrpura";
        StringTable.mColorDarkBlue          = "Dark Blue";

        // Labels for the colour picker: menu, selection and compose titles, the current colour,
        // and the name input with its default text for a new colour.
        StringTable.mColorMenu              = "Menú";
        StringTable.mColorSelectionTitle    = "Elegir color";
        StringTable.mColorComposeTitle      = "Definir color";
        StringTable.mColorCurrent           = "Color actual";
        StringTable.mColorName              = "Nombre del color";
        StringTable.mColorNewName           = "Nuevo color";

        // infopane
        StringTable.mInfoPaneLine1      = "Barra de información 1";
        // mInfoPaneLine1 and mInfoPaneLine2 name the two info lines. mInfoNoSat covers a search
        // still running, while mInfoNoSatPermanent covers GPS switched off on the phone.
        StringTable.mInfoPaneLine2      = "Barra de información 2";
        StringTable.mInfoNoSat          = "Buscando satélite ...";
        StringTable.mInfoNoSatPermanent = "El GPS está desactivado en el teléfono móvil.";

        // TrackSavedInfo
        StringTable.mTrackSavedInfo     =
                "El trazado de la pista ha terminado.\n" +
                        "Pista guardada como";

        // Automatische Trackbenennung
        StringTable.mTrackNameAutoTitle     = "Elegir nombre para la pista";
        // Three naming modes for new tracks: date only, the address at the map position, or date
        // plus address. The third combines the first two.
        StringTable.mTrackNameInfoDefault   = "Sólo fecha";
        StringTable.mTrackNameInfoAddress   = "Dirección actual de la posición del mapa en el momento";
        StringTable.mTrackNameInfoAddressWithDate   = "Fecha + dirección actual";

        // Kommandos
        StringTable.mCmdMaps                = "Mapas";
        StringTable.mCmdGps                 = "GPS";
        // Detail for mCmdGps. It packs status, on/off and advanced GPS information into one line.
        StringTable.mCmdGpsDetail           = "GPS, la información de estado activado / desactivado avanzado GPS";
        StringTable.mCmdTracks              = "Gestión de pistas";
        StringTable.mCmdDest                = "Establecer el punto de destino";
        // The detail says the current map position becomes the destination. mCmdClearDest below
        // removes it again.
        StringTable.mCmdDestDetail          = "Establece la posición actual en el mapa como punto de destino";
        StringTable.mCmdClearDest           = "Eliminar punto de destino";
        StringTable.mCmdClearDestDetail     = "Elimina las últimas leyes de punto final";
        StringTable.mCmdSearch              = "Buscar";
        // Mentions online and offline search. The offline search needs local location databases to
        // be downloaded first.
        StringTable.mCmdSearchDetail        = "Buscar un lugar por su nombre. Esto puede hacerse tanto en línea (red) como sin conexión si se han descargado bases de datos de localización locales.";
        StringTable.mCmdSearchOptions       = "opciones de búsqueda";
        StringTable.mCmdNavMsgs             = "Gestión de NMS";
        StringTable.mCmdNavMsgsDetail       = "NMS y la gestión de las plantillas";
        StringTable.mCmdOpenTrack           = "Abrir pista";
        StringTable.mCmdOpenTrackDetail     = "Abre una pista existente.";
        StringTable.mCmdTrackDiary          = "Diario de entrenamiento";
        StringTable.mCmdTrackDiaryDetail    = "Estadísticas en todas las pistas";
        StringTable.mCmdTrackOperations     = "operaciones de pista";
        // Short detail for the track-operations group, saying the commands apply to the open
        // track.
        StringTable.mCmdTrackOperationsDetail   = "Con la pista abierta.";
        StringTable.mCmdCloseTrack          = "Cerrar pista";
        StringTable.mCmdCloseTrackDetail    = "Cierra la pista actualmente abierta.";
        StringTable.mCmdNavToCoord          = "Navegar hacia coordenada";
        StringTable.mCmdNavToCoordDetail    = "Se puede insertar una coordenada que se establecerá como punto de destino.";
        StringTable.mCmdSearchTour          = "Buscar ruta";
        StringTable.mCmdCloseMap            = "Cerrar mapa";
        StringTable.mCmdAbout               = "Acerca de ape@map";
        StringTable.mCmdEditTrack           = "Editar pista";
        // Detail for mCmdEditTrack, describing the editing mode for an existing track.
        StringTable.mCmdEditTrackDetail     = "Inicia la modalidad de caracteres para una pista existente.";
        StringTable.mCmdClearLicenses       = "Eliminar licencias";
        StringTable.mCmdSpurReset           = "Restablecer trazado";
        StringTable.mCmdRecordTrack         = "Trazar una pista";
        // The detail says the recording window appears in the upper half of the screen.
        StringTable.mCmdRecordTrackDetail   = "Salta inmediatamente a la ventana trazar una pista (mitad superior de la pantalla)";
        // Starts with 'O', so it reads as the alternative to mCmdRecordTrack above it.
        StringTable.mCmdContinueTrack       = "O continuar con la antigua pista";
        StringTable.mCmdStepTrack           = "Selección activada/desactivada";
        StringTable.mCmdAddPoint            = "Añadir baliza";
        StringTable.mCmdAddPointInfo        = "Añadir un nuevo punto de referencia";
        StringTable.mCmdSendLog             = "Enviar archivo de error";
        StringTable.mCmdLoadMaps            = "Cargar mapas";

        StringTable.mCmdHistory         = "Historial";
        // Message for an empty history. mCmdHistoryDelete below clears every entry, by its
        // wording.
        StringTable.mCmdHistoryNoEntries    = "La historia está vacía.";
        StringTable.mCmdHistoryDetail   = "Recientemente buscado ubicaciones, rutas, posiciones";
        StringTable.mCmdHistoryDelete   = "Eliminar todo el historial";

        StringTable.mCmdSucheErweitert      = "Búsqueda avanzada";
        // mCmdSucheLokal and mCmdSucheOnline name the two search modes, without network and with
        // it, each stated in parentheses.
        StringTable.mCmdSucheLokal          = "Buscar de forma local (sin red)";
        StringTable.mCmdSucheOnline         = "Búsqueda en línea (con alimentación)";
        StringTable.mCmdSuchePk2            = "En paquete de la tarjeta";
        StringTable.mCmdNavigateToStart     = "Navegar hasta el punto de partida";
        // Detail for navigating to the start point of the open track in a separate navigation app.
        StringTable.mCmdNavigateToStartDetail   = "Iniciado una aplicación de navegación con el punto de inicio de las pistas abiertas";

        // Same word as mSave, 'Guardar'.
        StringTable.mCmdPreload         = "Guardar";

        // mCmdBookmark and its detail are lower case. mBookMarkRootFolder labels the top level,
        // which reads as no folder.
        StringTable.mCmdBookmark        = "favoritos";
        StringTable.mCmdBookmarkDetail  = "sus favoritos";
        StringTable.mAddBookmark        = "Añadir a favoritos";
        StringTable.mAddBookmarkDetak   = "Añade la entrada a sus Favoritos";
        StringTable.mBookMarkRootFolder = "No hay ninguna carpeta (Arriba)";

        StringTable.mCmdOpenMapShortcut     = "Tarjeta de comando rápido";
        // Lower-case 'como comando rápido' reads as the tail of a menu entry. mError_0186 near the
        // end quotes a similar phrase in its steps.
        StringTable.mCmdAsOpenMapShortcut   = "como comando rápido";

        StringTable.mMyWaypoints            = "Mis waypoints";

        StringTable.mCmdMapScale            = "Escala de los mapas";

        // Kartenspeicherung
        StringTable.mCmdKarteSpeichernTitle     = "Descarga Mapas / Lugares de Datos";
        // Ends with a trailing space after 'Actualizar', so text appended to it stays one word
        // apart.
        StringTable.mCmdAktualisieren           = "Actualizar ";
        // The three save modes Web, total and area each have a detail. Their labels share the
        // 'Guardar mapa:' prefix, so they sort together in a list.
        StringTable.mCmdKarteSpeichernWeb       = "Guardar mapa: Web";
        StringTable.mCmdKarteSpeichernWebDetail = "Descargar mapas a través de sitios web de total de la tarjeta o enlaces a mapas web (OSM, Open Topo, ...)";
        StringTable.mCmdKarteSpeichernGesamt    = "Guardar mapa: total";
        StringTable.mCmdKarteSpeichernGesamtDetail  = "La descarga de grandes áreas predefinidas mapa (Austria, Alemania 1/4)";
        StringTable.mCmdKarteSpeichern          = "Guardar mapa: área";
        StringTable.mCmdKarteSpeichernDetail    = "Descarga un área definida por el usuario de la tarjeta actual, máx. 10.000 m²";
        // Map-Lösch-Befehle
        StringTable.mCmdKarteLoeschenArea           = "Borrar mapa: área";
        // Detail for deleting a user-chosen area of the current map. mCmdKarteLoeschen and
        // mCmdCacheLoeschen delete a map and the cache.
        StringTable.mCmdKarteLoeschenAreaDetail     = "La eliminación de un área definida por el usuario del mapa actual";
        StringTable.mCmdKarteLoeschen               = "Borrar mapa";
        StringTable.mCmdCacheLoeschen               = "Borrar caché";
        // Map-Gruppen-Befehle
        StringTable.mCmdAddToGroup                  = "Añadir al grupo";
        // Group commands follow: add to a group, remove from a group, remove a group, and remove
        // all groups.
        StringTable.mCmdRemoveFromGroup             = "Eliminar del grupo";
        StringTable.mCmdRemoveGroup                 = "Eliminar grupo";
        StringTable.mCmdRemoveAllGroups             = "Eliminar todos los grupos";

        StringTable.mCmdKarteTrackSpeichern         = "Guardar mapa: pista";
        // mCmdKarteTrackSpeichern saves the map around the open track. mCmdOrtsdatenSpeichern
        // saves location data for local search.
        StringTable.mCmdKarteTrackSpeichernDetail   = "Descargar el mapa alrededor de la pista actualmente abierto.";
        StringTable.mCmdOrtsdatenSpeichern          = "Guardar los datos de ubicación";
        StringTable.mCmdOrtsdatenSpeichernDetail    = "La descarga de datos espaciales para la línea de búsqueda local.";


        StringTable.mMapAdd     = "añadir";
        // Three ways to add maps follow, each as a title plus description: external online map,
        // map package and vector map. mMapAdd and its description are the parent entry.
        StringTable.mMapAddDescription      = "Agrega más cartas";
        StringTable.mMapAddOnlineMap        = "Agregar mapa externo";
        StringTable.mMapAddOnlineMapDescription     = "Tarjetas externas adicionales";
        StringTable.mMapAddOfflineMap       = "Agregar paquete de tarjeta";
        StringTable.mMapAddOfflineMapDescription    = "Descargar paquetes de mapas";
        StringTable.mMapAddVectorMap        = "Agregar mapa vectorial";
        StringTable.mMapAddVectorMapDescription     = "Descargar mapa vectorial";
        StringTable.mMapUpdate          = "El mapa se está actualizando ...";
        // A one-sentence confirmation that an external license was imported.
        StringTable.mExternalLicenceImported    = "La licencia externa ha sido importada.";
        // Group titles for the command menus follow: other, waypoint, track, search, 3D, vector
        // and track operations. The waypoint, track and track-operations groups each have a
        // _Detail.
        StringTable.mCmdGrpSonstige             = "Otros comandos";
        StringTable.mCmdGrpWegpunkt             = "Instrucciones de balizas";
        StringTable.mCmdGrpWegpunktDetail       = "Detalles de balizas";
        StringTable.mCmdGrpTrack                = "Instrucciones de pista";
        StringTable.mCmdGrpTrackDetail          = "Detalles de pista";
        StringTable.mCmdGrpSearch               = "Instrucciones de búsqueda";
        StringTable.mCmdGrp3D = "Instrucciones 3D";
        StringTable.mCmdGrpVTM = "Instrucciones vectoriales";
        StringTable.mCmdGrpTrackOps = "seguimiento de pedidos";
        StringTable.mCmdGrpTrackOpsDetail = "Varios comandos de pista";
        // Four 3D map styles in the order normal, slopes, shadow and summit finder, each with a
        // one-line detail.
        StringTable.mCmd3DOpsNormal = "Normal";
        StringTable.mCmd3DOpsNormalDetail = "Estilo de mapa 3D estándar";
        StringTable.mCmd3DOpsSteigung = "Pendientes";
        StringTable.mCmd3DOpsSteigungDetail = "Pendiente en colores";
        StringTable.mCmd3DOpsSchatten = "Sombra";
        StringTable.mCmd3DOpsSchattenDetail = "Sombra en tiempo real";
        StringTable.mCmd3DOpsGipfel = "Buscador de cumbre";
        StringTable.mCmd3DOpsGipfelDetail = "Vista para la búsqueda de cumbres";
        // VTM-Menü
        StringTable.mCmdVTMOpsNormal = "Normal";
        // The vector styles follow the same title plus detail form: normal, hiking routes,
        // footpaths and bike lanes, then OSMA.
        StringTable.mCmdVTMOpsNormalDetail = "Estilo de mapa estándar";
        StringTable.mCmdVTMOpsHiking = "Rutas de senderismo";
        StringTable.mCmdVTMOpsHikingDetail = "Rutas de senderismo en colores";
        StringTable.mCmdVTMOpsStreet        = "Caminos peatonales y carriles bici";
        StringTable.mCmdVTMOpsStreetDetail  = "Caminos peatonales y carriles bici en colores";

        StringTable.mCmdVTMOpsOSMA          = "OSMA";
        StringTable.mCmdVTMOpsOSMADetail = "Estilo OSMA";
        //Kommandos um auf einzelne Ansichten zu switchen
        StringTable.mCmdMapOps2d    = "vista 2D";
        // mCmdMapOpsMap1 to 3 are three quick-open slots, and the number is written into each
        // literal rather than put in.
        StringTable.mCmdMapOps3d    = "vista 3D";
        StringTable.mCmdMapOpsVtm   = "ver calles";
        StringTable.mCmdMapOpsMap1  = "mapa abierto de forma rápida 1";
        StringTable.mCmdMapOpsMap2  = "Mapa abrir rápidamente 2";
        StringTable.mCmdMapOpsMap3  = "Mapa abrir rápidamente 3";
        StringTable.mNmsReceived    = "NMS recibido";
        // A statement that the connection is not available, with no value inside.
        StringTable.mNmsNotAvailable        = "La conexión no está disponible.";

        // View   GpsManagementPlugin
        StringTable.mGpsManagementTitle     = "Gestión Gps";
        StringTable.mGpsConnect             = "Conectar";
        // Adds '(UEM)' in parentheses to the connect label. mGpsCmdOnOff_Info below describes the
        // on/off toggle.
        StringTable.mGpsConnectEmu          = "Conectar (UEM)";
        StringTable.mGpsDisconnect          = "Desconectar";
        StringTable.mGpsWatch               = "Mostrar datos GPS";
        StringTable.mGpsSearch              = "Buscar dispositivos";
        StringTable.mGpsCmdOnOff            = "GPS encendido / apagado";
        StringTable.mGpsCmdOnOff_Info       = "Desconecta el GPS cuando esté conectado y viceversa";

        // auto open last map
        StringTable.mOpenLastMap            = "Abrir el último mapa";
        // mNoMapFound and mFileDoesNotExist are plain statements. mGpsDeviceSelect asks the user
        // to choose a device.
        StringTable.mNoMapFound             = "No se ha encontrado ningún mapa adecuado";
        StringTable.mFileDoesNotExist       = "El archivo no se encuentra disponible";
        StringTable.mGpsDeviceSelect        = "Por favor, elija un dispositivo GPS";

        // GPS-Watch
        StringTable.mGpsWatchLat            = "Ancho (N)";
        // Latitude and longitude labels, with the letters (N) and (E) in parentheses.
        StringTable.mGpsWatchLon            = "Largo (E)";
        StringTable.mGpsWatchAlt            = "Altura";

        // PropertyViewerItem
        StringTable.mPropNewValueTitel    = "Valor nuevo";

        // Title and help carry the same text, 'Directorio de aplicaciones'.
        StringTable.mPropApplicationDir     = "Directorio de aplicaciones";
        StringTable.mPropApplicationDirInfo = "Directorio de aplicaciones";

        // mStart and mStop are generic start and stop labels. The recording controls further down
        // hold their own copies of the same words.
        StringTable.mStart                  = "Iniciar";
        StringTable.mStop                   = "Detener";

        // Zubehör-Plugins
        StringTable.mPluginsDynamicallyActivated = "Plug-in(s) siguiente(s) activado(s):";

        // Herzfrequenz
        StringTable.mHeartRateDependencyNotInstalled        = "Dependencia no instalada";
        StringTable.mHeartRateUnrecognized          = "Versión incorrecta. ¿Necesita quizás una actualización?";
        StringTable.mHeartRateUnkownError           = "Error desconocido";
        // Refers to logcat, the platform log, for details. It is a full sentence with no value
        // inside.
        StringTable.mHeartRateOtherError            = "La petición de acceso ha fallado. Compruebe el logcat para más detalles.";
        StringTable.mHeartRateChannelNotAvailable   = "El canal no está disponible.";
        // Three parts of one message about a missing dependency: what is missing, what to install,
        // and a yes/no question about opening the store to install it.
        StringTable.mHeartRateDependencyNotInstalledInfo1   = "Falta un dependencia para ANT +.";
        StringTable.mHeartRateDependencyNotInstalledInfo2   = "Por favor, instale el servicio ANT + plugins o actualícelo.";
        StringTable.mHeartRateDependencyNotInstalledInfo3   = "¿Desea abrir 'Google Play Store' e instalarlo ahora?";
        StringTable.mHeartRateDevices       = "Dispositivos de frecuencia cardiaca";
        StringTable.mHeartRateBtLe_SearchForDevices         = "Buscando dispositivos ...";
        // Keeps the call name connectGatt as it is inside the Spanish sentence.
        StringTable.mHeartRateBtLe_ErrorConnectGatt         = "connectGatt no proporcionó ningún resultado";
        StringTable.mHeartRateBtLe_Disconnected             = "Desconectado.";
        StringTable.mHeartRateBtLe_NoHeartrateServiceFound  = "No se encontró ningún servicio de frecuencia cardíaca en el dispositivo.";
        StringTable.mHeartRateBtLe_ErrorDiscoverServices    = "No se ha podido acceder a los servicios.";

        // The heart-rate plugin's title, type label and current value label.
        StringTable.mHeartRatePlugin_Title                  = "Frecuencia cardíaca";
        StringTable.mHeartRatePlugin_Type                   = "Tipo";
        StringTable.mHeartRatePlugin_CurrentValue           = "Valor actual";

        // Overlays
        StringTable.mOverlayPlugin_Title                    = "Superposiciones";
        // Detail for mOverlayPlugin_Title. mOverlayPlugin_UpdateOverlays ends in ' ...' as a
        // running action.
        StringTable.mOverlayPlugin_TitleDetail              = "Gestionar, actualizar las superposiciones de obstáculos";
        StringTable.mOverlayPlugin_UpdateOverlays           = "Actualizar superposiciones ...";

        // MapCanvas
        StringTable.mMapCanvas_NetPos           = "Posición con red";
        // Same text as mLoading, 'Cargando ...'.
        StringTable.mMapCanvas_Loading          = "Cargando ...";
        // mMapCanvas_Connected and mMapCanvas_Disconnected are the two GPS state messages.
        StringTable.mMapCanvas_Connected        = "GPS conectado";
        StringTable.mMapCanvas_Disconnected     = "GPS desconectado";
        StringTable.mMapCanvas_MapReticle       = "Posición";
        StringTable.mMapCanvas_SendCurLoc       = "Enviar esta posición";
        StringTable.mMapCanvas_SendCurLocDetail = "Enviar la posición actual por SMS";
        // '<->' is three literal characters showing a switch between map and track.
        StringTable.mMapCanvas_MapTrack         = "Mapa <-> Pista";
        StringTable.mMapCanvas_Sat              = "Satélite";
        StringTable.mMapCanvas_hideMenu         = "Salir del menú";
        StringTable.mMapCanvas_selectMap        = "Ampliar";
        StringTable.mMapCanvas_DirectionPointer = "Puntero de la dirección de movimiento actual";
        StringTable.mMapCanvas_NoValidPosition  = "No hay ninguna dirección válida para enviar.";
        StringTable.mMapCanvas_NoDefHelpCall    = "Crear una llamada de ayuda";
        StringTable.mMapCanvas_NoDefHelpCallDetail = "La creación de un texto de la plantilla, Tel.Nr para una llamada de auxilio a través de SMS.";
        StringTable.mMapCanvas_Display          = "Visualización";
        // Asks for a restart after the screen size changed. It holds no '@' and no question mark.
        StringTable.mMapCanvas_DisplayChangeSize= "Se han cambiado las dimensiones de la pantalla. Por favor, reinicie ape@map.";

        // Five entries. Index 0 turns the pointer off, index 4 uses the compass, and indices 1 to
        // 3 are three speed settings from sensitive to very slow.
        StringTable.mMapCanvas_DirectionPointerValues         = new String[] { "Desactivado", "Sensible", "Lento", "Muy lento", "Brújula" };
        // Here index 0 is off and index 1 on, while mMapCanvas_CentralPointValues lists on before
        // off. An index copied from one of these lists to the other flips its meaning.
        StringTable.mMapCanvas_CompassPointerValues           = new String[] { "Apagado", "Encendido", "Intermitente" };

        StringTable.mPropMapCanvasMapRotation       = "Rotación del mapa";
        // Help for map rotation. The choices are mMapCanvas_MapRotationValues.
        StringTable.mPropMapCanvasMapRotationInfo   = "Especifica si el mapa se gira y en qué ángulos.";
        // Same order as mBooleanChoices: index 0 on, index 1 off.
        StringTable.mMapCanvas_MapRotationValues = new String[] { "Activado", "Desactivado" };

        StringTable.mMapCanvas_CmdZoomInInfo                 = "Detalles de dirección del zoom";
        // Ends with a trailing space after 'zoom'.
        StringTable.mMapCanvas_CmdZoomOutInfo                = "Visión general de la dirección del zoom ";
        // On comes first here, the reverse of mMapCanvas_CompassPointerValues. Index 2 is the
        // blinking mode in both.
        StringTable.mMapCanvas_CentralPointValues            = new String[] { "Encendido", "Apagado", "Intermitente" };
        // Three toggle commands follow, each with a title ending in 'activado/desactivado' and an
        // _Info line: map, Spur and reticle.
        StringTable.mMapCanvas_CmdMapOnfOff                  = "Mapa activado/desactivado";
        StringTable.mMapCanvas_CmdMapOnfOffInfo              = "Cierra el mapa cuando esté abierto y viceversa";
        StringTable.mMapCanvas_CmdSpurOnOff                  = "Trazado activado/desactivado";
        StringTable.mMapCanvas_CmdSpurOnOffInfo              = "Muestra u oculta el trazado.";
        StringTable.mMapCanvas_CmdToggleReticle          = "Retícula activada/desactivada";
        StringTable.mMapCanvas_CmdToggleReticleInfo      = "Muestra u oculta la retícula.";

        StringTable.mMapCanvas_CmdMapRotation         = "Girar el mapa";
        // The help limits rotation to 90 or 270 degrees, a quarter turn either way.
        StringTable.mMapCanvas_CmdRotationInfo        = "Girar el mapa 90 o 270 grados.";
        StringTable.mMapCanvas_CmdShowGpsInfo         = "Mostrar datos del GPS";

        // MapList
        StringTable.mMapList_NoAvailableDB      = "No hay datos de ubicación disponibles.";
        StringTable.mMapList_Title              = "Elegir mapa";
        // mMapList_Title heads the map list, and mMapList_MapNoAvailable is the text for an empty
        // one.
        StringTable.mMapList_MapNoAvailable     = "No hay mapas disponibles";

        // MapTableView
        StringTable.mMapDlg_Title               = "Mapas";
        StringTable.mMapDlg_ShowAtlas           = "Acceder";
        StringTable.mMapDlg_Reload              = "Cargar de nuevo";
        StringTable.mMapDlg_Up                  = "Arriba";

        // The download area is set by two points. mMapDownlFirst asks for the first and
        // mMapDownlSecond for the second.
        StringTable.mMapDownl                   = "Descargar";
        StringTable.mMapDownlFirst              = "Seleccionar el primer punto del área.";
        StringTable.mMapDownlSecond             = "Seleccionar el segundo punto del área.";
        // '10.000' uses a dot for thousands, so the limit reads as ten thousand square kilometres,
        // for example an area of 100 km by 100 km.
        StringTable.mMapDownlTooLarge           = "El área para descargar es demasiado grande (máximo 10.000 km²).";
        // Tells the user to change the area points or save from the menu.
        StringTable.mMapDownlChange             = "Cambiar los puntos del área o guardar a través del menú.";
        // mMapDownlFinished and mMapDownlFinishedError end in a colon, so a summary follows each.
        StringTable.mMapDownlFinished           = "Descarga realizada con éxito:";
        StringTable.mMapDownlFinishedError      = "Resumen de la descarga:";
        // mMapDownlErrNoNetwork and mMapDownlErrNoNetworkMap are the network failure messages.
        // mMapDownlNoTrack covers the case where no track is open.
        StringTable.mMapDownlErrNoNetwork       = "No hay conexión de red disponible";
        StringTable.mMapDownlErrNoNetworkMap    = "Guardar sin conexión sólo es posible con mapas en red";
        StringTable.mMapDownlNoTrack            = "No se abrió ninguna pista";

        // Holds two '@' characters: the quoted one first, the one inside ape@map second. Anything
        // that fills '@' in order reaches the quoted one first, so moving the name ahead of the
        // quotes would change which one is filled.
        StringTable.mMapDownlFirstSelectedVtMap = "Ya se ha seleccionado un mapa vectorial ( '@' ) en la versión libre de ape@map (en la versión Pro, están todos los países disponibles)";
        StringTable.mMapDownlFirstVtMap         = "El primer país elegido como mapa vectorial es gratuito en la versión de ape@map estándar (en la versión Pro, todos los países están disponibles)";

        // mMapDownlMapsOk and mMapDownlMapsExisted end with a space and \n, so a following message
        // starts on a new line. mMapDownlMapsErr ends with a full stop only.
        StringTable.mMapDownlMapsOk         = "Los iconos se cargaron con éxito. \n";
        StringTable.mMapDownlMapsExisted    = "Los iconos ya estaban guardados. \n";
        StringTable.mMapDownlMapsErr        = "Los iconos no han podido cargarse.";

        StringTable.mMapDeleteMapsErr   = "Los iconos del área han sido borrados.";

        // Tells the user to update maps through the map options menu after a map failed to load.
        StringTable.mMapLoadRuntimeErr  =   "Mapa incorrecto. Por favor, actualice los mapas en el menú de opciones de mapas.";



        // NMS-Dialog
        StringTable.mNmsDlg_Title           = "NMS";
        // The message dialog's actions follow: show map, new template, delete all, request,
        // address search, loading contacts, addresses, and install with its detail.
        StringTable.mNmsDlg_ShowMap         = "Mostrar mapa";
        StringTable.mNmsDlg_New             = "Nueva plantilla";
        StringTable.mNmsDlg_DeleteAll       = "Borrar todos";
        StringTable.mNmsDlg_Responsable     = "Solicitud NMS";
        StringTable.mNmsDlg_SearchAddress   = "Buscando dirección";
        StringTable.mNmsDlg_LoadContact     = "Cargando contactos";
        StringTable.mNmsDlg_Addresses       = "Direcciones";
        StringTable.mNmsDlg_Install         = "instalación NMS";
        StringTable.mNmsDlg_InstallDetail   = "Instalación requerida para uso NMS";

        // NmsSendItem
        StringTable.mNmsSendDlg_Title               = "Mensaje de navegación";
        // Ends with ': ' including a space, while the Address, No, Subject and Message labels end
        // in a bare colon.
        StringTable.mNmsSendDlg_Coord               = "Coordenadas: ";
        StringTable.mNmsSendDlg_Address             = "Dirección:";
        StringTable.mNmsSendDlg_No                  = "Número:";
        StringTable.mNmsSendDlg_Subject             = "Asunto:";
        StringTable.mNmsSendDlg_Message             = "Mensaje:";
        StringTable.mNmsSendDlg_Template            = "Usar plantilla";
        StringTable.mNmsSendDlg_Invalid             = "Por favor, elimine los NMS no válidos";
        // Also ends with a trailing space after its colon.
        StringTable.mNmsSendDlg_TxtTemplate         = "Plantilla de texto: ";
        StringTable.mNmsSendDlg_HelpCall            = "Llamada de auxilio";
        // mNmsSendDlg_MsgToBig is the length warning. mNmsSendDlg_HelpCallCheck marks a message as
        // a help call.
        StringTable.mNmsSendDlg_MsgToBig            = "El mensaje es demasiado largo";
        StringTable.mNmsSendDlg_HelpCallCheck       = "Como llamada de auxilio";
        StringTable.mNmsSendDlg_Vorlage             = "Plantilla NMS";

        // Useradresse
        // NmsUserAddressSearchDlg
        StringTable.mNmsAdrSearchDlg_Address        = "Búsqueda de direcciones:";
        // mNmsAdrSearchDlg_Address and mNmsAdrSearchDlg_List both end in a colon.
        StringTable.mNmsAdrSearchDlg_List           = "Direcciones:";

        // FileSyncDlg
        StringTable.mFileSync_Title                 = "Sincronizar";
        // Sync labels follow. mFileSync_GetFile, SendFile and DeleteLocal are lower-case action
        // words, while mFileSync_DeleteRemote is capitalised.
        StringTable.mFileSync_QuickCheck            = "Comprobación rápida";
        StringTable.mFileSync_FinishedSuccess       = "Completado con éxito";
        StringTable.mFileSync_EverythingOk          = "Todo actualizado";
        StringTable.mFileSync_DeleteRemote          = "Eliminar de forma remota";
        StringTable.mFileSync_GetFile               = "agujero";
        StringTable.mFileSync_SendFile              = "transmisión";
        StringTable.mFileSync_DeleteLocal           = "borrar";
        StringTable.mFileSync_CmdSynchronize        = "Sincronizar ahora";

        // useradresse
        StringTable.mNmsAdrDlg_Address              = "Dirección:";
        // mNmsAdrDlg_Name and mNmsAdrDlg_Type end in a colon, like mNmsAdrDlg_Address.
        StringTable.mNmsAdrDlg_Name = "Nombre:";
        StringTable.mNmsAdrDlg_Type = "Tipo:";

        // LocationSearch
        StringTable.mLocSearchDlg_Search         = "Búsqueda";
        // The search dialog's controls follow: search, new search, reset, next and previous, then
        // the location name, directory and list labels.
        StringTable.mLocSearchDlg_SearchNew         = "Nueva búsqueda";
        StringTable.mLocSearchDlg_Reset         = "Eliminar entrada";
        StringTable.mLocSearchDlg_Next         = "Siguiente";
        StringTable.mLocSearchDlg_Prev         = "Anterior";
        StringTable.mLocSearchDlg_Location = "Nombre de la localidad";
        StringTable.mLocSearchDlg_Dir = "Directorio local";
        StringTable.mLocSearchDlg_List = "Lista de ubicaciones";
        // Text for a search that returned nothing.
        StringTable.mLocSearchDlg_NoResults  = "No se han encontrado resultados";

        // Track-Manager
        StringTable.mTrackDlg_Title         = "Gestión de pistas";
        // Same text as mQuestion, 'Pregunta'.
        StringTable.mTrackDlg_OverwriteTitle= "Pregunta";
        // The quoted '@' carries the track name. The \n\n leaves a blank line before the question.
        StringTable.mTrackDlg_Overwrite     = "La pista '@' ya existe. \n\n ¿Desea reemplazarla?";
        StringTable.mTrackDlg_StartTrack    = "Iniciar una pista";
        StringTable.mTrackDlg_StartTrackName    = "Nombre";
        StringTable.mTrackDlg_RecordTrackName   = "Nombre de la pista";
        StringTable.mTrackDlg_NewTrack          = "Nueva pista";
        StringTable.mTrackDlg_DrawTrack         = "Trazar/editar una pista";
        StringTable.mTrackDlg_DrawTrackDetail   = "Inicia el modo de trazado para una nueva pista.";
        // The label states the rule itself: if the name is left empty, the point is not saved.
        StringTable.mTrackDlg_NewTrackName      = "Nombre (si está vacío, el punto no se guardará)";
        StringTable.mTrackDlg_AddPoint          = "Añadir punto";
        StringTable.mTrackDlg_EditPoint         = "Editar punto";
        StringTable.mTrackDlg_ShowPoint         = "Punto de vista";
        // mTrackDlg_AppendTrack resumes a track. mTrackDlg_AddPointDesc labels a point's
        // description.
        StringTable.mTrackDlg_AppendTrack       = "Reanudar la pista";
        StringTable.mTrackDlg_AddPointDesc      = "Descripción";
        // The '+' pieces are joined at compile time into one constant. Every piece but the last
        // ends with a space, and dropping one would glue two words together.
        StringTable.mTrackDlg_BackupWarning     =
                "Aviso: esta operación puede hacer que su base de datos "+
                        "NMS se recargue, se borre o que se haga una copia de seguridad "+
                        "de los mismos";
        StringTable.mTrackDlg_StopTrack     = "Parar pista";
        StringTable.mTrackDlg_OpenTrack     = "Abrir pista";
        StringTable.mTrackDlg_CloseTrack    = "Cerrar pista";
        // A yes/no question about copying trail data into the track, opened with '¿'.
        StringTable.mTrackDlg_AppendSpur    = "¿Desea transferir los datos del trazado a la pista?";
        // One quoted '@' inside a yes/no question opened with '¿'.
        StringTable.mTrackDlg_LastTrack     = "¿Continuar con la última pista '@'?";
        // Says the maps for the tour are already fully loaded, so nothing more is fetched.
        StringTable.mTrackDlg_AlreadyLoaded = "Los mapas de los recorridos se han cargado ya completamente.";

        StringTable.mTrackDlg_SRTMAdjust    = "Ajustar a las alturas SRTM";

        // mTrackDlg_StoreAsGPX is the command and mTrackDlg_StoreAsGPXProg the progress text.
        // mTrackDlg_ProcessProg ends in ' ...' as a running step.
        StringTable.mTrackDlg_StoreAsGPX    = "Guardar como archivo GPX";
        StringTable.mTrackDlg_StoreAsGPXProg= "Guardar pista como GPX";
        StringTable.mTrackDlg_ProcessProg   = "Editando pista ...";
        StringTable.mTrackDlg_MirrorTrack   = "Invertir la dirección de la pista";
        StringTable.mTrackDlg_AddTrack      = "Agregar pista a la pista activa";

        // A single label covering start and end together. The separate times follow as
        // mTrackDlg_StartTime and mTrackDlg_EndTime.
        StringTable.mTrackDlg_StartEndTime      = "De inicio y fin";

        StringTable.mTrackDlg_MirrorTrackInfo       = "Reflexionar pista actual.";
        StringTable.mTrackDlg_SendTrackInfo         = "Enviar pista actual.";
        StringTable.mTrackDlg_NavigateToStartInfo   = "Comenzó una extenes Strassennavi con punto de destino en la pista";

        StringTable.mTrackDlg_StartTime         = "Hora de inicio";
        StringTable.mTrackDlg_EndTime           = "Hora de finalización";

        // mTrackDlg_Activity is the command and mTrackDlg_ActivityInfo says it changes the sport
        // of this track.
        StringTable.mTrackDlg_Activity          = "Cambiar actividad";
        StringTable.mTrackDlg_ActivityInfo      = "Cambia el deporte de esta pista";

        // mTrackRecordStart and mTrackRecordStop are the recording buttons.
        // mTrackRecordAddSpurData takes over the Spur data.
        StringTable.mTrackRecordStart               = "Iniciar";
        StringTable.mTrackRecordStop                = "Finalizar";
        StringTable.mTrackRecordAddSpurData         = "Adoptar trazado";

        // Routing-Auswahl
        StringTable.mRoutingModeName_Car            = "Coche";
        // Three routing modes follow: car, bicycle and hiking.
        StringTable.mRoutingModeName_Bike           = "Bicicleta";
        StringTable.mRoutingModeName_Foot           = "Senderismo";

        // Zeichnenproperties
        StringTable.mTrackDrawingSettings_UseRouting        = "Con enrutamiento";
        // mTrackDrawingSettings_TrackAppendMode limits drawing to adding points at the end.
        StringTable.mTrackDrawingSettings_TrackAppendMode   = "Sólo conectar los puntos al final";
        StringTable.mTrackDrawingSettings_AddNavPois        = "Envíe sus Abbiegeinfos enrutamiento";
        StringTable.mTrackNameTextField_Automatic           = "Automático";
        // Quotes 'Con enrutamiento', the label set in mTrackDrawingSettings_UseRouting, so both
        // need the same wording. The &quot; pairs stay literal in the Java string.
        StringTable.mTrackRoutingWarningMessage             = "Precaución, la opción 'Con enrutamiento' funciona mejor uso de las tarjetas de tipo Open " +
                "Street Map &quot;o&quot; Abrir Ciclo Mapa '. En conjunto con otras cartas, el enrutamiento no siempre es exacta.";

        // CalculateRouteOp
        StringTable.mTrackPane_GetRoute     = "Calcular ruta ...";

        StringTable.mGraphOptionAlt         = "Höhendiagram";
        StringTable.mGraphOptionSpeed       = "Geschwindikeitsdiagram";
        StringTable.mGraphOptionHeartRate   = "Gráfico del corazón";
        // The three axis texts share the ending '(corriente del total)'.
        StringTable.mGraphOptionAltInfo     = "Altura (corriente del total)";
        StringTable.mGraphOptionTimeInfo    = "Tiempo (corriente del total)";
        StringTable.mGraphOptionDistInfo    = "Distancia (corriente del total)";

        // The label and mTrackPropMaxErrorDistanceInfo both state the 50 m cutoff. By that text, a
        // value of 30 leaves the alarm off, while 80 raises it once the distance from the open
        // track exceeds 80 m. If the cutoff moves, change both texts.
        StringTable.mTrackPropMaxErrorDistance = "Distancia máxima de error en metros, 0-50m = desactivado";
        StringTable.mTrackPropMaxErrorDistanceInfo = "Si se aleja más de esta distancia (en metros) de la pista abierta actualmente, " +
                "saltará una alarma. Los valores por debajo de 50m no se tendrán en cuenta y desactivarán la alarma por completo. " +
                "Aclaración: los valores demasiado pequeños llevarían a una activación muy frecuente de la alarma debido a la inexactitud del GPS.";

        // The unit is metres per second, unlike the km/h statistics labels. 10 m/s equals 36 km/h,
        // so a limit meant as 36 km/h is entered as 10.
        StringTable.mTrackPropMaxSpeed = "Velocidad máxima (m/s) para la captura de la pista";
        // Second half of the maximum-speed help: points recorded faster than the limit are
        // ignored. With a limit of 10 m/s, a point logged at 12 m/s is dropped and one at 9 m/s is
        // kept.
        StringTable.mTrackPropMaxSpeedInfo = "Los puntos de la pista que se registren con una velocidad " +
                "superior a la especificada no se tendrán en cuenta en el trazado.";

        StringTable.mTrackProp_WaypointDistance 		= "Distancia marcado de balizas (metros)";
        // By the help, the nearest waypoint within this distance is marked and named in the info
        // line. With 50, a waypoint 40 m away is marked and one 60 m away is not.
        StringTable.mTrackProp_WaypointDistance_Desc 	= "El próximo punto de referencia que esté a una distancia menor que la establecida, "
                + "se marcará y se mostrará su nombre en la línea de información";

        // Distance-based trigger for showing the navigation point. The time-based field comes
        // next.
        StringTable.mTrackProp_NavPointDistanceM        = "Distancia de visualización Nav.Punkt (metros)";
        StringTable.mTrackProp_NavPointDistanceM_Desc   = "A esta distancia el punto de navegación aparece en la última.";
        // Pairs with the metre-based setting above by time instead of distance. By the help text,
        // at 5 m/s a 20-second setting brings the point up about 100 m ahead.
        StringTable.mTrackProp_NavPointDistanceS        = "Distancia de visualización Nav.Punkt (segundos)";
        StringTable.mTrackProp_NavPointDistanceS_Desc   = "Teniendo en cuenta la velocidad del módem del punto de navegación " +
                "aparece cuando nos llegará dentro de este período.";

        // TrackSelectDialog
        StringTable.mTrackSelectDlg_Title	= "Seleccionar pista";

        // Map-HardwareRendering
        StringTable.mMapProp_HardwareRendering = "aceleración de hardware";
        // The help spans three joined literals, each ending in a space except the last.
        StringTable.mMapProp_HardwareRendering_Desc = "La representación del mapa utiliza la aceleración de hardware, " +
                "lo que da como resultado una representación del mapa más fluida. Desafortunadamente, esto todavía se implementa " +
                "incorrectamente en algunos dispositivos y conduce a bloqueos.";

        // Breaks here come both as <br> and as \n. Java keeps each as literal characters, and only
        // the display decides how each is shown.
        StringTable.mStorageGoneMessage = "Su directorio de trabajo anterior ya no está disponible. <br><br>" +
                " Su tarjeta SD puede no estar activa. <br><br> Compruebe si su tarjeta SD está conectada correctamente y quizás reinicie su teléfono.\n" +
                "O elige un nuevo directorio de trabajo.";

        // Four joined literals with <br> breaks between the sentences. A space or <br> ends each
        // piece except the last, so no two words run together.
        StringTable.mStorageLegacyMessage       = "Google ha estandarizado la gestión del almacenamiento. Tu directorio de trabajo anterior " +
                "ya no está disponible a partir de la versión 12 de Android.<br><br> Por lo tanto, es necesaria una migración de los datos de " +
                "su mapa ape @ (mapas, pistas).<br><br> Si su teléfono no recibe una actualización a Android 12, no es necesario que migre sus datos.<br>" +
                " O elija un nuevo directorio de trabajo.";
        // Button label for choosing a new working directory, the way out offered by the two
        // storage messages above.
        StringTable.mStorageChooseNew   = "Nuevo directorio";

        // Ends with a trailing <br>. The quoted 'Ubicación' and 'Permitir siempre' name the
        // permission and the setting the user is told to choose.
        StringTable.mLocPermissionInfo      = "Actualmente no es posible grabar cuando la aplicación está en segundo plano (esto no es un uso activo según Google).<br> Por lo tanto, cambie la autorización necesaria 'Ubicación' en la configuración de la aplicación a 'Permitir siempre'.<br>";
        // Button that goes with mLocPermissionInfo.
        StringTable.mLocPermissionButton    = "Cambiar la autorización ahora";

        // Lizenzverwaltung
        StringTable.mLicenceMgr_Title           = "Licencia";
        // mLicenceMgr_Sent and mLicenceMgr_Clear are short confirmations.
        StringTable.mLicenceMgr_Sent            = "Se ha solicitado una licencia.";
        StringTable.mLicenceMgr_Clear           = "Se han eliminado las licencias.";
        // Two joined literals. The first ends with 'y ' including the space before the second
        // part.
        StringTable.mLicenceMgr_ClearInfo       = "Si activa esta propiedad se eliminarán todas las licencias de mapas y " +
                "podrá volver a solicitarlas desde otro teléfono móvil.";

        StringTable.mLicences                   = "Licencias";
        // Detail for mLicences. mLicenceActivate enters a license and mLicencesNoLicenseFound
        // covers an empty result.
        StringTable.mLicencesWhichActive        = "Información sobre qué licencias están activas e introducción de licencias";
        StringTable.mLicenceActivate            = "Introducir licencia";
        StringTable.mLicencesNoLicenseFound     = "No hay licencias encontrados.";

        // The first '@' is the rejected input and the second the limit. 'superior o igual' makes
        // this lower limit inclusive, while mPropVal_Integer_TooBig says 'inferior a', an
        // exclusive upper limit. With a minimum of 10, the value 10 fits this wording; with a
        // maximum of 10, only 9 and below fit the other.
        StringTable.mPropVal_Integer_TooSmall  = "Valor no válido '@'. Debe ser superior o igual que '@'.";
        StringTable.mPropVal_Integer_TooBig    = "Valor no válido '@'. Debe ser inferior a '@'.";
        // Two '@': the first quoted as the rejected value, the second bare after the full stop.
        StringTable.mPropVal_Integer_Unkown    = "Valor no válido '@'. @";
        // One quoted '@' and nothing after the full stop.
        StringTable.mPropVal_Choice_Error      = "Valor no válido '@'.";

        // Key-assignment labels follow: commands, execute, assign, remove, info, the press-a-key
        // prompt and the key label.
        StringTable.mKeyAssign_KeyAssign   = "Comandos/botones";
        StringTable.mKeyAssign_Execute     = "Ejecutar comando";
        StringTable.mKeyAssign_AssignKey   = "Configurar botón";
        StringTable.mKeyAssign_RemoveKey   = "Eliminar botón";
        StringTable.mKeyAssign_Info        = "Información";
        StringTable.mKeyAssign_PressKey    = "Por favor, pulse el botón";
        StringTable.mKeyAssign_Key         = "Botón";
        // Names the same five keys whose labels follow as mKeyAssign_Up, _Down, _Left, _Right and
        // _Fire. 'SELECCIONAR' matches mKeyAssign_Fire, so renaming any of those labels means
        // editing this text too.
        StringTable.mKeyAssign_ForbiddenKey =
                "A los botones ARRIBA, ABAJO, IZQUIERDA, DERECHA y SELECCIONAR no se les puede asignar a otras funciones.\n" +
                        "Por favor, elija un botón diferente.";
        StringTable.mKeyAssign_Up          = "Arriba";
        StringTable.mKeyAssign_Down        = "Abajo";
        StringTable.mKeyAssign_Left        = "Izquierda";
        StringTable.mKeyAssign_Right       = "Derecha";
        StringTable.mKeyAssign_Fire        = "Seleccionar";
        // mKeyAssign_Menue1 and mKeyAssign_Menue2 have the number written into the text.
        // mKeyAssign_KeyNo is the label for no key.
        StringTable.mKeyAssign_Menue1      = "Menú1";
        StringTable.mKeyAssign_Menue2      = "Menú2";
        StringTable.mKeyAssign_KeyNo       = "Sin botón";

        // Headings for the two track statistics: the open track and the one being recorded.
        StringTable.mTrackStatistic_TrackStatistic      = "Pista (abierta)";
        StringTable.mRecordingStatistic_RecordingStatistic  = "Pista (en trazado)";
        StringTable.mTrackStatistic_Settings            = "Ajustes";
        StringTable.mTrackStatistic_TrackInfo           = "Información de la pista";
        StringTable.mTrackStatistic_TrackDistance       = "Distancia de la pista";
        StringTable.mTrackStatistic_Height              = "Altura";
        // mTrackStatistic_HeightM and mTrackStatistic_DurationHours end in a colon and give their
        // units, metres and hours, in parentheses.
        StringTable.mTrackStatistic_HeightM             = "Altura (m):";
        StringTable.mTrackStatistic_Duration            = "Duración";
        StringTable.mTrackStatistic_DurationHours       = "Duración (h):";
        StringTable.mTrackStatistic_Length              = "Longitud";
        StringTable.mTrackStatistic_Width               = "Ancho";
        StringTable.mTrackStatistic_Heightmeters        = "Metros de altura";
        StringTable.mTrackStatistic_Speed               = "Velocidad";
        StringTable.mTrackStatistic_Time                = "Tiempo";

        // mTrackStatistic_AltName and mTrackStatistic_AltModel both hold 'Altitud'.
        StringTable.mTrackStatistic_RecordingTrackLengthAlt     = "Metros de altura";
        StringTable.mTrackStatistic_AltName                     = "Altitud";
        StringTable.mTrackStatistic_AltModel                    = "Altitud";
        StringTable.mTrackStatistic_Diagramm                    = "Gráfico";

        // Four recording controls in the order start, pause, resume and stop.
        StringTable.mTrackRecording_RecordStart = "Iniciar";
        StringTable.mTrackRecording_RecordPause = "Pausar";
        StringTable.mTrackRecording_RecordResume= "Reanudar";
        StringTable.mTrackRecording_RecordStop  = "Detener";

        StringTable.mTrackRecording_AddWaypoint   = "Añadir baliza";
        // A hint for the name input. mTrackRecording_WithFilter is a lower-case phrase that reads
        // after another word.
        StringTable.mTrackRecording_AddTrackNameHint = "Introducir nombre de la pista";
        StringTable.mTrackRecording_WithFilter = "con filtro";

        // Each turn instruction has a short title and a _Desc, and the first pairs repeat the same
        // words in both.
        StringTable.mNavPoi_GroupTitle      = "Navegación";
        StringTable.mNavTitle               = "Tipo de navegación";
        StringTable.mNavNo                  = "No";
        StringTable.mNavNo_Desc             = "No";
        StringTable.mNavTurnLeft            = "Gire a la izquierda";
        StringTable.mNavTurnLeft_Desc       = "Gire a la izquierda";
        StringTable.mNavTurnRight           = "Gire a la derecha";
        StringTable.mNavTurnRight_Desc      = "Gire a la derecha";
        StringTable.mNavTurnLeft1           = "Gire a la izquierda (el primero)";
        StringTable.mNavTurnLeft1_Desc      = "Gire a la izquierda en la primera de las 2 maneras.";
        StringTable.mNavTurnLeft2           = "Gire a la izquierda (el primero)";
        StringTable.mNavTurnLeft2_Desc      = "Gire a la izquierda en el segundo de 2 maneras.";
        StringTable.mNavTurnRight1          = "Gire a la derecha (primera)";
        StringTable.mNavTurnRight1_Desc     = "Gire a la derecha de las 2 primeras opciones.";
        StringTable.mNavTurnRight2          = "Gire a la derecha (segunda)";
        StringTable.mNavTurnRight2_Desc     = "Gire a la derecha en el segundo de 2 maneras.";
        StringTable.mNavTurnSlightLeft      = "mantener fácilmente izquierda";
        StringTable.mNavTurnSlightLeft_Desc = "facilidad de nota del asimiento izquierda";
        StringTable.mNavTurnSlightRight     = "fácil mantenerse a la derecha";
        StringTable.mNavTurnSlightRight_Desc= "Nota fácilmente mantenerse a la derecha";
        StringTable.mNavTurnSharpLeft       = "giro a la izquierda";
        StringTable.mNavTurnSharpLeft_Desc  = "Nota agudo giro a la izquierda";
        StringTable.mNavTurnSharpRight      = "Gire a la derecha";
        StringTable.mNavTurnSharpRight_Desc = "Nota agudo giro a la derecha";

        // Title of the quick list for sending a navigation point.
        StringTable.mNavQuickInsertList_Title   = "Enviar NavPoi";

        // Toggles for which statistics show: length, height metres, trail and altitude, speed and
        // time.
        StringTable.mTrackStatistic_Prop_ShowTrackLength    = "Longitud de la pista";
        StringTable.mTrackStatistic_Prop_ShowTrackHeight    = "Metros de altura de la pista";
        StringTable.mTrackStatistic_Prop_ShowWeg            = "Sendero/altitud";
        StringTable.mTrackStatistic_Prop_ShowSpeed          = "Velocidad";
        StringTable.mTrackStatistic_Prop_ShowTime           = "Tiempo";

        // Prompts for drawing a track step by step: the first point, then the next point or erase,
        // clear, and edit.
        StringTable.mTrackDraw_StartPoint	= "Dibujar el primer punto";
        StringTable.mTrackDraw_NextPoint	= "Dibujar/borrar el siguiente punto";
        StringTable.mTrackDraw_ClearPoint	= "Borrar punto";
        StringTable.mTrackDraw_EditPoint	= "Editar/eliminar punto";

        // Three fitness levels from very athletic to not athletic, the choices for
        // mPropertyFitness.
        StringTable.mFitnessSehrSportlich = "Muy atlético";
        StringTable.mFitnessSportlich = "Atlético";
        StringTable.mFitnessUnsportlich = "Poco atlético";

        // Two start points for a search: the last GPS position, or the last position before GPS.
        StringTable.mSearchLastGPSPosition = "Última ubicación (GPS)";
        StringTable.mSearchLastScrollPosition = "Última ubicación (antes de GPS)";

        // Two joined literals. The first ends with a space before 'la pista'.
        StringTable.mTourenServiceActivateHint = "Ha cargado un tour que aparece en gris y para el cual no se podrá mostrar " +
                "la pista en el mapa sin activación del servicio tour.";
        StringTable.mTourenServiceActivate = "Activación del servicio tour";

        // The two answers to the tour activation prompt, without and with activation. The first is
        // lower case, like the second.
        StringTable.mTourenServiceWOActivation = "sin activación (y sin pista)";
        StringTable.mTourenServiceActivation = "Tours activación de vista de pista";
        StringTable.mTourenServiceWActivation = "con activación";

        // Short labels for the position info view: position, info heading with a colon, flag,
        // satellites and precision.
        StringTable.mPositionShort = "Ubicación";
        StringTable.mPositionInfos = "Información de la ubicación:";
        StringTable.mFlag = "Bandera";
        StringTable.mSatellites = "Satélite";
        StringTable.mPraezision = "Precisión";

        // Help menu entries follow, each a title with a _Detail line.
        StringTable.mHelpSendVoting         = "Evaluación";
        StringTable.mHelpSendVotingDetail   = "¿Le gusta ape@map? Esperamos su opinión.";
        StringTable.mHelpDoku = "Documentación y funciones";
        StringTable.mHelpDokuDetail = "La documentación está disponible en línea";
        StringTable.mHelpSendError          = "Enviar archivo de error";
        StringTable.mHelpSendErrorDetail    = "Si se produce algún problema, envíenos esa información con una breve descripción";
        StringTable.mHelpUSBConnect         = "Conexión a PC a través de USB";
        // Points to 'Documentación y funciones', the label set in mHelpDoku, so both need the same
        // wording.
        StringTable.mHelpUSBConnectDetail = "Conecte su móvil al PC a través del cable USB. Si es necesario, " +
                "cambie a conexión MTP. Encontrará más información en Documentación y funciones.";
        StringTable.mHelpOfflineMaps = "Descargar mapas fuera de línea y mapas vectoriales";
        // The detail gives a rough size: downloads over 1 GB may take several hours. A \n
        // separates the location hint from that warning.
        StringTable.mHelpOfflineMapsDetail = "Las descargas de mapas fuera de línea y de mapas vectoriales se encuentran en el icono del disco duro en 'Guardar mapas:total'.\n" +
                "La descarga de mapas grandes (de más de 1 GB) puede tardar varias horas; las descargas interrumpidas se pueden reanudar más tarde.";
        StringTable.mHelpAbout = "Acerca de ape@map";
        StringTable.mHelpVersionInfo = "Información de la versión";

        StringTable.mHelpFTPConnect         = "Conexión al PC a través de FTP";
        // The two platform variants differ only in the network wording inside the parentheses.
        StringTable.mHelpFTPConnectDetailAndroid    = "Para transferir datos a través de la red (WiFi, tethering).";
        StringTable.mHelpFTPConnectDetailApple      = "Para transferir datos a través de la red (Wi-Fi, punto de acceso personal).";
        // Three joined literals. A \n ends the second, and the text closes with a colon so the
        // address can follow.
        StringTable.mHelpFTPConnectDetail   =
                "La sincronización de datos sólo funciona cuando su PC y su teléfono móvil están conectados " +
                        "entre sí a través de WLAN.\n"+
                        "Ahora puede acceder a su teléfono móvil a través de FTP en la siguiente dirección:";
        // mHelpFTPConnectDetail ends with a colon followed by an address. This hint begins with
        // \n, so if it is appended there it cannot run onto the address line.
        StringTable.mHelpFTPConnectHint     = "\nNota: La aplicación debe estar en primer plano, de lo contrario el teléfono interrumpe la conexión. (El apagado automático de la pantalla está por tanto desactivado)";
        StringTable.mHelpFTPStartServer     = "Iniciando servidor ...";
        // mHelpFTPNoNetwork is the title and mHelpFTPNoNetworkDetail the explanation that no WiFi
        // was found.
        StringTable.mHelpFTPNoNetwork       = "No hay red válida";
        StringTable.mHelpFTPNoNetworkDetail = "No se ha encontrado ninguna red válida. Probablemente su teléfono no está conectado a una conexión WiFi.";

        StringTable.mMapKey             = "Entrada para clave en línea";
        // Detail for the map key entry. It says some online maps need a key obtained by
        // registering with the map provider.
        StringTable.mMapKeyDetail       = "Algunos mapas en línea requieren una clave de mapa adecuada para la representación correcta que se puede obtener mediante el registro del usuario con el proveedor del mapa respectivo.";

        // Title, detail and empty-result message for the search for incomplete downloads.
        StringTable.mIncompleteDownloadsTitle   = "descargas incompletas";
        StringTable.mIncompleteDownloadsDetail  = "Las búsquedas de descargas incompletas";
        StringTable.mIncompleteDownloadsNoFound = "No se encontraron descargas incompletas";

        // mWaypoints is the title, mWaypointsNone the empty case and mWaypointsInfo the detail.
        StringTable.mWaypoints                  = "Balizas";
        StringTable.mWaypointsNone              = "No hay balizas";
        StringTable.mWaypointsInfo              = "Ver la lista de balizas";

        StringTable.mWaypoints_SearchMode               = "Radio de búsqueda";
        StringTable.mWaypoints_SearchMode_Description   = "Radio de búsqueda de balizas (en la memoria global de balizas). Con 'sólo de la pista' no se consultarán balizas de la memoria global. En radios grandes, este valor puede influir en el rendimiento de forma negativa. ";
        // Index 0 switches the search off and index 1 limits it to the open track. Indices 2 to 4
        // are radii of 10, 20 and 50 km. The help text above quotes index 1 as 'sólo de la pista'.
        StringTable.mWaypoints_SearchMode_Values        = new String[] { "Desactivado", "Sólo de la pista", "10km", "20km", "50km"  };

        StringTable.mWaypoints_AutoPopupMode            = "abrir automáticamente";
        // The help sends the reader to the distance setting that follows.
        StringTable.mWaypoints_AutoPopupMode_Description = "Determina si las balizas deben abrirse automáticamente (ver 'distancia apertura automática')";
        // Three modes: index 0 off, index 1 navigation points only, index 2 every waypoint.
        StringTable.mWaypoints_AutoPopupMode_Values     = new String[] { "Desactivado", "Puntos del navegador", "Siempre" };

        StringTable.mWaypoints_AutoPopupDistanz            = "abrir automáticamente: distancia";
        // Help for the automatic opening distance. The choices are
        // mWaypoints_AutoPopupDistanz_Values.
        StringTable.mWaypoints_AutoPopupDistanz_Description = "Determina la distancia, dentro de la cual las balizas se abren automáticamente.";
        // Five distances rising from 10 m at index 0 to 1 km at index 4. Index 2 is 100 m.
        StringTable.mWaypoints_AutoPopupDistanz_Values     = new String[] { "10m", "50m", "100m", "500m", "1km" };

        StringTable.mWaypoints_AutoCloseMode            = "cerrar automáticamente";
        // Help for when automatically opened waypoints close again. The choices are
        // mWaypoints_AutoCloseMode_Values.
        StringTable.mWaypoints_AutoCloseMode_Description = "Determina cuándo se cierran de nuevo las balizas que se han abierto automáticamente";
        // Index 0 disables automatic closing. Indices 1 to 4 close after 5, 10, 30 and 60 seconds,
        // so index 3 means 30 s.
        StringTable.mWaypoints_AutoCloseMode_Values     = new String[] { "Desactivado", "5s", "10s", "30s", "60s" };

        StringTable.mWmList_Options                    = "Opciones";

        // A yes/no question about saving all zoom levels for the open tour offline.
        StringTable.mZoomLoad_InfoText      = "¿Guardar fuera de línea todos los niveles de zoom para el recorrido abierto?";

        // Mentions the 'Ok' button by its quoted word, which should stay the same as mOk.
        StringTable.mLoadNetMap             = "Aun no hay tarjetas de red en el teléfono de las que se necesitan para el servicio tour. Haciendo clic en 'Ok', estas se cargarán ahora en línea.";
        StringTable.mOlineOfflineMap        = "Nota: en la opción 'Sin red' sólo podrán usarse sin conexión recorridos previamente cargados.";
        // Asks the user to pick one of several places a search returned.
        StringTable.mMultiPOIs              = "La búsqueda ha dado como resultado varios lugares. Por favor, seleccione uno.";
        StringTable.mDelMap                 = "El mapa que se está usando actualmente no se puede eliminar.";

        StringTable.mMapBadDisplaySize      = "El mapa actual no admite las dimensiones de la pantalla.";

        // States that license activation uses a secure encrypted connection.
        StringTable.mSecLicActivation       = "Para activar la licencia se establecerá una conexión segura y cifrada.";
        StringTable.mLicenseProvider_Canceled   = "Cancelado";

        // Ends in three dots with no space before them, unlike 'Cargando ...'.
        StringTable.mAutoTrackName          = "Nombre de pista automático...";

        // Error String
        // Allgemein:
        StringTable.mError_0001 = "0001 componente de registro (&quot;@&quot;) falló, ya registrado!";
        // Error texts carry their number in the words. mError_0002 starts with '0002', matching
        // its field name. Some texts put a word before the number, as mError_0042 does, so the
        // code is not always the first characters.
        StringTable.mError_0002 = "0002 Abrir el mapa '@' no!";
        StringTable.mError_0003 = "0003 mono @ mapa NavBrowser no se pudo crear!";
        StringTable.mError_0004 = "0004 mono @ mapa start no!";
        StringTable.mError_0005 = "0005 Guardar NMS no!";
        StringTable.mError_0006 = "0006 Abierto MapManagementDialog falló!";
        StringTable.mError_0007 = "0007 Abierto GpsManagementDialog falló!";
        StringTable.mError_0008 = "0008 Gestión de diálogo Abrir pista no!";
        StringTable.mError_0009 = "0009 Abierto NmsManagementDialog falló!";
        StringTable.mError_0010 = "0010 Abierto PropertiesDialog falló!";
        StringTable.mError_0011 = "0011 Abierto Acerca de diálogo fracasó!";
        StringTable.mError_0012 = "0012 NavBrowserApplication.getDirectory ('@') guía Unkown!";

        // GPS:
        /** Auftreten beim Suchen, wenn ein Gerät nicht antwortet */
        StringTable.mError_0013 = "0013 Dispositivo de búsqueda de tiempo de espera, tiempo de espera: @";
        /** Geräte-Namen konnte nicht erfragt werden */
        StringTable.mError_0014 = "0014 No se ha podido obtener FriendlyName";
        // mError_0015 and mError_0016 cover service lookup. The second holds one '@' after the
        // timeout words.
        StringTable.mError_0015 = "0015 Los lectores crean () - no hay servicio encontrado!";
        StringTable.mError_0016 = "0016 Búsqueda de tiempo de espera del servicio, el valor de tiempo de espera: @";
        StringTable.mError_0017 = "0017 Conecte falló con GPS!";
        StringTable.mError_0018 = "0018 Conectarse a GPS emulador no!";
        StringTable.mError_0019 = "0019 Desconectar en el dispositivo GPS no!";
        // mError_0017 to mError_0020 report connect, emulator, disconnect and search failures
        // without any value inside.
        StringTable.mError_0020 = "0020 búsqueda no dispositivos GPS!";
        // No text is assigned to 0021. That field, like the other skipped numbers below, keeps
        // what an earlier table set.
        StringTable.mError_0022 = "0022 Propiedad '@' Espera que una cadena como argumento!";
        // mError_0022 and mError_0023 each hold one quoted '@'.
        StringTable.mError_0023 = "0023 Propiedad '@' no encontrado!";
        StringTable.mError_0024 = "0024 crear lector - No se han encontrado lector.";
        // Ends with '! @', so whatever goes in the '@' follows the exclamation mark.
        StringTable.mError_0025 = "0025 GpsReceiver propertie (s) creación fracasó! @";
        StringTable.mError_0026 = "0026 Ya está conectado!";
        StringTable.mError_0027 = "0027 protocolhandler crear () - no implementado";
        StringTable.mError_0028 = "0028 hilo que ya comenzó!";
        // Contains a \n\n that splits the failure from the advice. The first '@' comes right after
        // 'Experimentos:'.
        StringTable.mError_0029 = "0029 Conecte falló con el GPS! Experimentos: @ \n\n Por favor, apague el teléfono móvil y vuelva a encenderla y luego empezar mono @ mapa de nuevo.";

        // GUI - Widgets etc.:
        StringTable.mError_0030 = "0030 CoordinateDialog :: addEntry () Índice fuera de los límites! Max @: @";
        // Two one-'@' texts for an invalid width and length, each with the value after ': '.
        StringTable.mError_0031 = "0031 anchura no válido: @";
        StringTable.mError_0032 = "0032 longitud no válida: @";

        // Navigatorklasse
        StringTable.mError_0033 = "0033 Agregar punto fracasó!";

        // Dateimanager
        StringTable.mError_0034 = "0034 Borrar archivo no!";
        // mError_0035 to mError_0039 report file-operation failures with no value inside.
        StringTable.mError_0035 = "0035 Creación del directorio falló!";
        StringTable.mError_0036 = "0036 Copia / Corte falló!";
        StringTable.mError_0037 = "0037 Esta cirugía no está actualmente soportado por los directorios!";
        StringTable.mError_0038 = "0038 Pega falló!";
        StringTable.mError_0039 = "0039 Cambiar nombre no!";
        // mError_0040 and mError_0041 each hold one quoted '@'. mError_0042 puts a word before its
        // number.
        StringTable.mError_0040 = "0040 '@' no es un directorio!";
        StringTable.mError_0041 = "0041 '@' no existe!";
        StringTable.mError_0042 = "Directorio 0042 Apertura '@' no!";

        // Doppelte Widgets!
        StringTable.mError_0043 = "0043 Show - idioma == null, ¿has olvidado que llamar 'GuiMaster.setDisplay (...)'?";
        // Starts with 'Ocultar' before the number, while mError_0043 starts with its number.
        StringTable.mError_0044 = "Ocultar 0044 - idioma == null, ¿has olvidado que llamar 'GuiMaster.setDisplay (...)'?";

        // PropertiesGroup
        StringTable.mError_0045 = "0045 Error al crear PropertyViewerMe!";
        StringTable.mError_0046 = "0046 Extracción de propiedad @ fallaron!";
        StringTable.mError_0047 = "0047 Editar Propiedad '@' no!";
        // Three '@': two quoted, and a third after '\nError: ' on a new line.
        StringTable.mError_0048 = "0048 Modificada Marco '@' al valor '@' no!\nError: @";

        // Number 0049 is skipped before this entry and 0051 after it.
        StringTable.mError_0050 = "0050 Directorio ya existe: '@'";

        // GlobalPointDialog - Befehle:
        StringTable.mError_0052 = "0052 latitud no válido: @";
        // Same form as mError_0032, one '@' after ': '.
        StringTable.mError_0053 = "0053 longitud no válida: @";

        // TrackPlayer
        StringTable.mError_0054 = "0054 La calibración falló (RS WriteError)";

        // RuntimeMapFactory
        StringTable.mError_0055 = "0055 conjunto de mapas de anclaje no!";
        // Mentions the info pane and the creation of its properties, with no value inside.
        StringTable.mError_0056 = "0056 Infopane - Creación de propiedades fallaron!";
        // Same wording as mError_0055 and mError_0072, so only the code number tells the three
        // apart in a report.
        StringTable.mError_0057 = "0057 conjunto de mapas de anclaje no!";
        StringTable.mError_0058 = "0058 MapAtlas.reload () - Raíz debe ser un diretory!";

        // Map-Klassen:
        StringTable.mError_0059 = "0059 setAnchor falló!";
        // Map errors follow. mError_0067 and mError_0070 each hold one quoted '@'.
        StringTable.mError_0060 = "0060 Set Ubicación falied";
        StringTable.mError_0061 = "Pintura 0061 Mapa falló!";
        StringTable.mError_0062 = "0062 reload () - requiere un mMapPath válido!";
        StringTable.mError_0063 = "0063 Escribir MapDescriptor a RS fracasó";
        StringTable.mError_0064 = "0064 Identificación del MapDescriptor No válido";
        StringTable.mError_0065 = "0065 Carga MapDescriptor RS fracasó";
        StringTable.mError_0066 = "0066 Reload failed!";
        StringTable.mError_0067 = "0067 Nombre de archivo '@' no es analizable para una imagen de mosaico -";
        StringTable.mError_0068 = "0068 imágenes No baldosa encontrado";
        StringTable.mError_0069 = "0069 Ruta de acceso no existe";
        StringTable.mError_0070 = "0070 Tiledimage '@' dosen't existe.";

        // mError_0071 puts 'Imagen' before the number.
        StringTable.mError_0071 = "Imagen 0071 de carga no!";
        StringTable.mError_0072 = "0072 conjunto de mapas de anclaje no!";

        // Mailbox
        StringTable.mError_0073 = "0073 Tipo NMS Desconocido Mime: '@'";
        // mError_0074 puts its number in the middle. mError_0075 and mError_0076 end with ' @', so
        // a detail follows their words.
        StringTable.mError_0074 = "No se ha inicializado 0074 estación NMS";
        StringTable.mError_0075 = "0075 carga tienda NMS @";
        StringTable.mError_0076 = "0076 NMS de memoria @";
        StringTable.mError_0077 = "0077 No se pudo abrir tienda NMS";

        // mError_0078 to mError_0080 are short failure notes with no '@'.
        StringTable.mError_0078 = "0078 Posición falló!";
        StringTable.mError_0079 = "0079 NMS Enviar Error";
        StringTable.mError_0080 = "0080 NMS SaveError";

        // NEMA-Reader
        StringTable.mError_0081 = "0081 readGpsInformation () - MReader == null";
        // mError_0082 ends with '! @'. mError_0083 and mError_0084 each hold one quoted '@'.
        StringTable.mError_0082 = "0082 readGpsInformation - demasiadas sentencias no válidas! @";
        StringTable.mError_0083 = "0083 no válida hhmmss cadena: '@'";
        StringTable.mError_0084 = "0084 no válido carácter dirección '@'";

        // Tracks
        StringTable.mError_0087 = "0087 Track.save () - nombre de la pista == null!";
        // Numbers 0085, 0086 and 0088 to 0091 get no text in this constructor.
        StringTable.mError_0092 = "0092 pista de inicio no!";
        // mError_0092 to mError_0095 cover track start, stop, open and empty with no value inside.
        StringTable.mError_0093 = "0093 Detener pista no!";
        StringTable.mError_0094 = "0094 pista abierta no!";
        StringTable.mError_0095 = "0095 Track está vacía!";
        // Same wording as mError_0094. The code alone distinguishes them.
        StringTable.mError_0096 = "0096 pista abierta no!";
        StringTable.mError_0097 = "0097 Creación de diálogo de selección de pista no!";
        StringTable.mError_0098 = "0098 Agregar punto fracasó!";
        // Same wording as mError_0010 apart from the code.
        StringTable.mError_0099 = "0099 Abierto PropertiesDialog falló!";
        // Names track property creation, with no '@'.
        StringTable.mError_0100 = "0100 Track - Creación de propiedades fallaron!";

        // Numbers 0101 to 0103 get no text in this constructor.
        StringTable.mError_0104 = "0104 No se pudo crear el directorio de la aplicación!";
        // mError_0105 to mError_0107 each end with '@' after the text, and mError_0108 has its '@'
        // in parentheses.
        StringTable.mError_0105 = "0105 No se pudo abrir la raíz del sistema de archivos @";
        StringTable.mError_0106 = "0106 Root no es un directorio? @";
        StringTable.mError_0107 = "0107 (2) No se pudo abrir el archivo raíz del sistema @";
        StringTable.mError_0108 = "0108 crear el directorio (@) un archivo con el mismo nombre ya existe!";
        StringTable.mError_0109 = "Imagen 0109 no se puede cargar (poca memoria)";
        StringTable.mError_0110 = "Dosis no existe 0110 Imagen.";

        // RuntimeFileClass
        StringTable.mError_0111 = "0111 InputStream no debe ser nulo!";
        // The '&quot;' around the '@' of mError_0113 stays literal. mError_0114 and mError_0115
        // hold one quoted '@' each.
        StringTable.mError_0112 = "0112 carga (conexión de archivos) - fc == null";
        StringTable.mError_0113 = "0113 Mapdescriptor (&quot;@&quot;) ya no existe, por favor vuelva a cargar.";
        StringTable.mError_0114 = "0114 Mapdescriptor ('@') No se pudo flujo de entrada abierta!";
        StringTable.mError_0115 = "0115 Mapdescriptor ('@')";

        // UserPurchase
        StringTable.mError_0116 = "0116 carga (nombre_archivo) - nombre_archivo == null!";
        // mError_0117 and mError_0118 are plain statements.
        StringTable.mError_0117 = "0117 mapa fue producido por otro teléfono!";
        StringTable.mError_0118 = "0118 contentKey no se pudo crear!";
        StringTable.mError_0119 =
                "0119 mono @ mapa necesaria cuando se empieza Girado Bluetooth.\n"
                        + "Por favor, active Bluetooth y luego comenzar de nuevo.";
        StringTable.mError_0120 = "0120 ??";
        // A plain statement that the operation is not possible on an existing track.
        StringTable.mError_0121 = "0121 Esta cirugía está en una pista existente no es posible!";
        StringTable.mError_0122 =
                "0122 El teléfono no admite todos erofderlichen API de Java!\n"+
                        "JSR75, JSR82, JSR120 (205) Lo siento.";
        StringTable.mError_0123 =
                "0123 Por favor, póngase en contacto con los derechos del programa antes del comienzo!\n"+
                        "Para obtener más información, usted puede encontrar más adelante www.trailapp.example/rights.shtml \n\n "+
                        "Salir del programa?";
        // Two '@' joined by ' x ' for the size limit. With 600 and 400 the end would read '600 x
        // 400'.
        StringTable.mError_0124 =
                "0124 mapa demasiado grande!\n"+
                        "Versión no comercial se limita a los mapas de tamaño @ x @.";
        StringTable.mError_0125 = "0125 Su licencia para mono @ mapa ha caducado, please'll obtener una nueva versión de www.trailapp.example!";
        // Numbers 0126 and 0127 get no text in this constructor.
        StringTable.mError_0128 = "0128 Abrir el mapa '@' de Atlas no pudo!";
        // Contains '=&gt;', which stays as five literal characters in the Java string.
        StringTable.mError_0129 =
                "0129 No disponible servidor NMS!\n"+
                        "Por favor, la sección 'Configuración' =&gt; 'Comunicación' = ''&gt; NMS utilizar a 'a' poner!";
        StringTable.mError_0130 = "0130 Generación de la Administrador de licencias fallaron!";
        StringTable.mError_0131 =
                "131";
        // Two '@': a quoted one first, then one in parentheses after 'n.'. A \n\n and a later \n
        // split it into three blocks.
        StringTable.mError_0132 =
                "0132 No tiene licencia para '@' (n. @)! \n\n "+
                        "Para obtener una licencia, debe solicitar una licencia (por SMS).\n"+
                        "Solicitar licencia ahora?";
        StringTable.mError_0133 =
                "0133 No tiene licencia para &quot;@&quot;! \n\n "+
                        "Este (gratis) mono @ mapa versión no admite licencias. Por favor revise www.trailapp.example y aprender más.";
        // One sentence with no value inside, joined from a single literal.
        StringTable.mError_0134 =
                "0134 Usted no tiene licencia. Por favor, abra primero en aplicar la tarjeta correspondiente a una licencia!";
        // mError_0135 and mError_0136 report a failed request and no license found.
        StringTable.mError_0135 = "0135 Enviar la solicitud de licencia fallaron!";
        StringTable.mError_0136 = "0136 Ninguna licencia encontrado!";
        StringTable.mError_0137 =
                "Error 0137 liberación licencias.\n"+
                        "Por favor, póngase en help@trailapp.example";
        StringTable.mError_0138 =
                "Error 0138 liberación licencias.\n"+
                        "Alcanzado número max.\n"+
                        "Por favor, póngase en help@trailapp.example";
        StringTable.mError_0139 =
                "0139 libre lanzado con éxito.\n"+
                        "Ahora puede solicitar otra licencia de teléfono!";
        // A short failure note with no '@'.
        StringTable.mError_0140 = "0140 grupos de control de inicio fallaron!";
        StringTable.mError_0141 =
                "0141 Se empieza mono @ mapa por primera vez.\n"+
                        "A continuación se le pedirá si desea permitir el acceso diferente desde su teléfono.\n"+
                        "Por favor, responda 'Sí' o 'Sí, siempre &quot;.";

        // JVM:
        StringTable.mError_0142 = "0142 Perfil de carga no!";
        // mError_0143 to mError_0148 are single-line statements with no '@'.
        StringTable.mError_0143 = "0143 perfil de la tienda no!";
        StringTable.mError_0144 = "0144 Enviar a Heli falló!";
        StringTable.mError_0145 = "0145 Sólo la posición de los mensajes entrantes se puede enviar a la Heli!";
        StringTable.mError_0146 = "0146 No Heli TelefonNr para envío disponible!";
        StringTable.mError_0147 = "Suelte licencia 0147 fracasó!";
        StringTable.mError_0148 = "0148 No hay licencias disponibles!";
        StringTable.mError_0149 = "0149 Abrir documento Track falló!";
        StringTable.mError_0150 = "Abra el documento Waypoint 0150 fallado!";

        // Coordinate Dialog Errors:
        StringTable.mError_0151 = "0151 UTM Coordenadas no válido!";
        // Coordinate input errors follow. mError_0153 and mError_0154 quote a format in the text.
        StringTable.mError_0152 = "0152 Se desconoce el valor entrado!";
        StringTable.mError_0153 =
                "0153 'En el formato de coordenadas' DD: MM: SS "+
                        "'no se puede utilizar un decimal, por favor, utilice el formato &quot;DD: MM: SS.sss'";
        StringTable.mError_0154 =
                "0154 'En el formato de coordenadas' DD: MM: SS.sss "+
                        "'por favor, introduzca un punto decimal para segundos.";
        // Minimum length is five characters. The example 471214 reads as 47 degrees, 12 minutes,
        // 14 seconds.
        StringTable.mError_0155 =
                "0155 'Una coordenada en el formato de coordenadas' DD: MM: SS "+
                        "'debe ser de al menos 5 caracteres. "+
                        "por ejemplo: 471214";
        // In the example 4712.14 the first two digits are degrees and the rest decimal minutes: 47
        // degrees, 12.14 minutes.
        StringTable.mError_0156 =
                "0156 'En el formato de coordenadas' DD: MM.MMMMM "+
                        "'por favor, introduzca un punto decimal para segundos. "+
                        "por ejemplo: 4712.14";
        // Five characters minimum. The example 4712.14 reads as 47 degrees and 12.14 minutes.
        StringTable.mError_0157 =
                "0157 'Un coordenadas en el formato de coordenadas' DD: MM.MMMMM "+
                        "'debe ser de al menos 5 caracteres. por ejemplo: 4712.14";
        // Seven characters minimum. The example 471214.0 has eight and reads as 47 degrees, 12
        // minutes, 14.0 seconds.
        StringTable.mError_0158 =
                "0158 'Una coordenada en el formato de coordenadas' DD: MM: SS.SSSS "+
                        "'debe ser de al menos 7 caracteres. por ejemplo: 471214.0";

        // Touren:
        StringTable.mError_0159 = "0159 En línea Buscar Tours fracasaron. Por favor, (sin APN por ejemplo, activa?) Verifique su Netzverwbindung.";
        StringTable.mError_0160 = "0.160 locales giras búsqueda fracasaron. Usted puede ser la tarjeta de memoria no está disponible. (El teléfono no debe estar conectada con el PC)";
        StringTable.mError_0161 = "Descargue los datos cancelados.";
        StringTable.mError_0162 = "0162 Ya sea un error en la conexión de red, o no hay suficiente espacio en la tarjeta de memoria disponible.";
        StringTable.mError_0163 = "0163 encontró ninguna tarjeta a juego. Estás trabajando con una versión pre-lanzamiento del servicio turístico. En esto sólo mapas de Austria y la región del lago de Constanza se integran.\n"+
                "A partir de 09/2010, la versión final estará disponible.";

        // A short statement that no license could be obtained.
        StringTable.mError_0164 = "0164 No se ha podido obtener una licencia!";
        // Ends right after an opening quote mark, so the command name and the closing quote must
        // come from what is appended.
        StringTable.mError_0165 = "0165 Cuando se ejecuta '";
        StringTable.mError_0166 = "0166 Por favor, asegúrese ajustes uso &quot;=&gt; Comunicación =&gt; NMS 'que a' a 'se establecen, y que los derechos de programas se han establecido correctamente.";
        StringTable.mError_0167 = "0167 entrada incorrecta!";
        // The number sits after 'elija' rather than at the start. One quoted '@' follows.
        StringTable.mError_0168 = "Por favor, elija 0168 por '@' Valor!";
        StringTable.mError_0169 = "0169 No hay ninguna conexión de red disponible. El enrutamiento requiere una conexión a Internet!";
        StringTable.mError_0170 = "0170 Error al cambiar el nombre de la pista!";
        // mError_0171 and mError_0172 share their first sentence about finding the track name from
        // an address.
        StringTable.mError_0171 = "0171 para la determinación automática del nombre de la pista, una dirección se determina a partir de su ubicación actual en el mapa. Para se utiliza este servicio en línea, por lo que esta función sólo está disponible cuando una conexión a Internet está disponible. \n\n Usted no tiene ninguna conexión a Internet.";
        StringTable.mError_0172 = "0172 para la determinación automática del nombre de la pista, una dirección se determina a partir de su ubicación actual en el mapa. No se pudo determinar la posición actual, ¿ha abierto un billete?";
        StringTable.mError_0173 = "0173 enrutamiento sólo es posible con 'únicos puntos en el inserto final' de enrutamiento se ha desactivado.";
        // Quotes 'Undo' as the step name inside the Spanish text.
        StringTable.mError_0174 = "0174 No hay más pasos 'Undo' disponibles.";
        StringTable.mError_0175 = "0175 de anomalías utilizando el nombre de la pista generada automáticamente.";
        StringTable.mError_0176 = "0176 Búsqueda de error (datos de localización no se pueden leer)";
        StringTable.mError_0177 = "0177 Error en la operación!";

        // mError_0178 asks to retry later. mError_0179 ends with 'Error:' so a detail follows.
        StringTable.mError_0178 = "0178 Hay demasiados usuarios intentan descargar archivos de mapa, por favor intente de nuevo más tarde.";
        StringTable.mError_0179 = "0179 Al descargar un error ha ocurrido. Por favor, inténtalo de nuevo, si el error persiste, póngase en help@trailapp.example. Error:";
        StringTable.mError_0180 = "0180 no válido de coordenadas!";
        StringTable.mError_0181 = "0181 Por favor, antes de abrir una vía para salir del modo de edición.";
        StringTable.mError_0182 = "0182 waypoint no se puede eliminar porque se trata de una fuente predefinida (waypoints en línea o precargados)";
        StringTable.mError_0183 =
                "0183 waypoint no se puede eliminar porque es parte de una pista, por favor editar la pista y luego eliminar el elemento.";
        // A short statement that no favourites folder is selected.
        StringTable.mError_0184 = "0184 No hay favoritos carpeta seleccionada.";
        // One quoted '@'.
        StringTable.mError_0185 = "0185 ejecutar la instrucción '@' fallidos.";
        // The '+' pieces form one constant. Each piece but the last ends with \n, so every step
        // starts on its own line.
        StringTable.mError_0186 = "El comando Quick tarjeta aún no se ha asignado una tarjeta.\n"
                + "Para asignar una tarjeta a un comando Abrir rápida:\n"
                + "lista de la tarjeta abierta -\n"
                + "- Para el mapa deseado opciones abiertas (a la derecha del mapa)\n"
                + "- Elija 'como un comando rápido'.";

        // String für Programmerkennung
        StringTable.mID = "3335333136343030000000000000000000000000";

        // mPropertyHeader and mValueHeader both hold 'Valores estadísticos'.
        StringTable.mOverlayHeader          = "Estadística";
        StringTable.mPropertyHeader         = "Valores estadísticos";
        StringTable.mValueHeader            = "Valores estadísticos";
        StringTable.mSettingHeader          = "Ajuste de estadísticas";
        StringTable.mStatisticManagement    = "Gestión de estadística";

        StringTable.mPropertyPageSliding        = "Velocidad (s) de salto de página";
        // Help for the page-switch speed of the statistics values on the dashboard.
        StringTable.mPropertyPageSlidingInfo    = "Este valor determina la velocidad de salto de página para los valores estadísticos en el cuadro de mandos.";
        // Weight in kilograms, height in centimetres and age in years are the three inputs the
        // help texts name for the calorie figure. The units in the labels are the only place they
        // are stated.
        StringTable.mPropertyWeight             = "Peso corporal (kg)";
        StringTable.mPropertyWeightInfo         = "Este valor contiene el peso corporal del usuario. Se requiere para el cálculo de las calorías consumidas.";
        StringTable.mPropertySize               = "Altura (cm)";
        StringTable.mPropertySizeInfo           = "Este valor contiene la altura del usuario. Se requiere para el cálculo de las calorías consumidas.";
        StringTable.mPropertyAge                = "Edad (años)";
        StringTable.mPropertyAgeInfo            = "Este valor contiene la edad del usuario. Se requiere para el cálculo de las calorías consumidas.";
        StringTable.mPropertyActivateSwap       = "Activación de salto de página automático";
        // Help for turning the automatic switching of statistic pages on or off.
        StringTable.mPropertyActivateSwapInfo   = "Con esta opción puede activar o desactivar el cambio automático de los valores estadísticos.";

        // mPropertySex and mPropertyGender carry identical title and help texts. The answers
        // follow as mPropertySex_Man and mPropertySex_Woman.
        StringTable.mPropertySex            = "Sexo";
        StringTable.mPropertySexInfo        = "Este valor contiene el sexo del usuario.";

        StringTable.mPropertyGender         = "Sexo";
        StringTable.mPropertyGenderInfo     = "Este valor contiene el sexo del usuario.";

        StringTable.mPropertySex_Man        = "Hombre";
        StringTable.mPropertySex_Woman      = "Mujer";
        // mPropertyMovement and mPropertySportType are also identical pairs.
        StringTable.mPropertyMovement       = "Actividad";
        StringTable.mPropertyMovementInfo   = "Este valor contiene los posibles tipos de deportes";

        StringTable.mPropertySportType      = "Actividad";
        StringTable.mPropertySportTypeInfo  = "Este valor contiene los posibles tipos de deportes";

        StringTable.mPropertyFitness        = "Condición física";
        // Help for mPropertyFitness. The levels are the three mFitness texts.
        StringTable.mPropertyFitnessInfo    = "Este valor contiene su nivel de condición física";

        // Calorie units: kilocalories, or food and drink equivalents with the portion size in each
        // label, such as half a litre of beer. In a unit worth 215 kcal, 430 kcal would read as
        // two portions. The conversion values themselves are not part of these texts.
        StringTable.mCalorieEinheit             = "Unidad";
        StringTable.mCalorieEinheitInfo         = "Indicar la unidad en la que se debe calcular";
        StringTable.mCalorieEinheitKCAL         = "KCal";
        StringTable.mCalorieEinheitBier         = "Cerveza 0.5l";
        StringTable.mCalorieEinheitApfelsaft     = "Zumo de manzana 0,5l";
        StringTable.mCalorieEinheitSchnitzel     = "Escalope vienés 150g";
        StringTable.mCalorieEinheitFrankfurter  = "Salchichas (par)";

        StringTable.mAlertBoxReset      = "Restablecer los valores estadísticos";
        // The confirmation question for mAlertBoxReset, opened with '¿'.
        StringTable.mAlertBoxResetSu    = "¿Realmente desea restablecer los valores estadísticos actuales?";
        // The four Icon fields hold the same names as their field suffixes, in English.
        StringTable.mIconProperty       = "IconProperty";
        StringTable.mIconReset          = "IconReset";
        StringTable.mIconSetting        = "IconSetting";
        StringTable.mIconValues         = "IconValues";

        // Account labels follow. Several are lower-case single words, suited to buttons.
        StringTable.mUserAccount        = "Mi cuenta";
        StringTable.mUserAccountDetails = "Registro y sincronización de datos.";
        StringTable.mUserEmail          = "esmalte";
        StringTable.mUserPassword       = "contraseña";
        StringTable.mUserNext           = "más";
        StringTable.mUserSignIn         = "registro";
        StringTable.mUserNewPassword    = "Nueva contraseña";
        StringTable.mUserTakeEmail      = "Ingrese el correo electrónico de su teléfono";
        StringTable.mUserCreateAccount  = "Crear cuenta";
        // One quoted '@' right after 'correo electrónico'.
        StringTable.mUserCreateAccountFeedback  = "Su cuenta ha sido creada y su contraseña enviada a su correo electrónico '@'.";
        StringTable.mUserChangePassword         = "Cambiar contraseña";
        StringTable.mUserChangePasswordFeedback = "Contraseña cambiada.";
        StringTable.mUserForgotPassword         = "¿Olvidaste tu contraseña?";
        StringTable.mUserShowPassword         = "Mostrar contraseña";
        // One quoted '@' right after 'correo electrónico', as in mUserCreateAccountFeedback.
        StringTable.mUserForgotPasswordFeedback = "Se ha enviado una nueva contraseña a su correo electrónico '@'.";
        StringTable.mUserSignOff        = "finalizar la sesión";
        // mUserEmailMissing and mUserPasswordMissing end with '!' and have no opening '¡'.
        StringTable.mUserEmailMissing   = "Por favor, introduzca el correo electrónico!";
        StringTable.mUserPasswordMissing    = "Por favor ingrese la contraseña!";
        StringTable.mUserSyncTracks         = "Sincronizar pistas";
        StringTable.mUserSyncExtended       = "extendida";
        StringTable.mUserSyncProtocol       = "Registro detallado";

        // Statistic values come as a _Name with the unit in parentheses and a _Desc. Speeds are in
        // km/h, distances in km, heights in m and heart rate in 'lpm'.
        StringTable.mValueCurSpeed_Name     = "Velocidad (km/h)";
        StringTable.mValueCurSpeed_Desc     = "Este valor muestra la velocidad actual del usuario.";
        StringTable.mValueMaxSpeed_Name     = "Velocidad máxima (km/h)";
        StringTable.mValueMaxSpeed_Desc     = "Este valor muestra la velocidad máxima del usuario.";
        StringTable.mValueMinSpeed_Name     = "Velocidad mínima (km/h)";
        StringTable.mValueMinSpeed_Desc     = "Este valor muestra la velocidad mínima del usuario.";
        StringTable.mValueAvgSpeed_Name     = "Velocidad media (Km/h)";
        StringTable.mValueAvgSpeed_Desc     = "Este valor muestra la velocidad media del usuario.";
        StringTable.mValueCurHeartRate_Name = "Pulso (lpm)";
        StringTable.mValueCurHeartRate_Desc = "Este valor indica el impulso de corriente de un usuario.";
        StringTable.mValueMaxHeartRate_Name = "Máx. Del pulso (lpm)";
        StringTable.mValueMaxHeartRate_Desc = "Este valor indica el máximo. Pulso de un usuario.";
        StringTable.mValueAvgHeartRate_Name = "Por. Pulso (lpm)";
        StringTable.mValueAvgHeartRate_Desc = "Este valor indica el ritmo cardíaco promedio de un usuario.";
        // mValueDistance is the distance travelled, mValueTarget the distance left to the tour
        // target, and mValueTargetTotal the whole tour length.
        StringTable.mValueDistance_Name     = "Distancia (km)";
        StringTable.mValueDistance_Desc     = "Este valor muestra la distancia recorrida por el usuario.";
        StringTable.mValueTarget_Name       = "Distancia del objetivo (km)";
        StringTable.mValueTarget_Desc       = "Este valor muestra la distancia desde la posición actual hasta el objetivo del recorrido.";
        StringTable.mValueTargetTotal_Name  = "Longitud del recorrido (km)";
        StringTable.mValueTargetTotal_Desc  = "Este valor muestra la longitud del recorrido actual.";
        StringTable.mValueCurAltitude_Name  = "Altura (m)";
        StringTable.mValueCurAltitude_Desc  = "Este valor indica la altura actual del usuario.";
        StringTable.mValueMaxAltitude_Name  = "Altura máxima (m)";
        StringTable.mValueMaxAltitude_Desc  = "Este valor indica el nivel más alto que el usuario ha logrado hasta ahora.";
        StringTable.mValueMinAltitude_Name  = "Altura mínima (m)";
        StringTable.mValueMinAltitude_Desc  = "Este valor indica el nivel más bajo que el usuario ha logrado hasta ahora.";
        StringTable.mValueGaiAltitude_Name  = "Ganancia de altura (m)";
        StringTable.mValueGaiAltitude_Desc  = "Este valor indica la cantidad total de ganancia de altura del usuario.";
        StringTable.mValueLosAltitude_Name  = "Pérdida de altura (m)";
        StringTable.mValueLosAltitude_Desc  = "Este valor indica la cantidad total pérdida de altura de un usuario.";
        StringTable.mValueHighPerTimeGain_Name  = "Ganancia de altura/hora (km/h)";
        StringTable.mValueHighPerTimeGain_Desc  = "Este valor indica la ganancia de altura por hora";
        StringTable.mValueHighPerTimeLoss_Name  = "Pérdida de altura/hora (km/h)";
        StringTable.mValueHighPerTimeLoss_Desc  = "Este valor indica la pérdida de altura por hora";
        // The h:m:s layout means 5400 seconds reads as 1:30:00.
        StringTable.mValueTime_Name         = "Tiempo (h:m:s)";
        StringTable.mValueTime_Desc         = "Este valor indica el tiempo transcurrido desde el inicio del registro de estadísticas.";
        // Pace is the inverse of the km/h speed labels above. 12 km/h corresponds to 60 / 12 = 5
        // min/km.
        StringTable.mValueCurPace_Name      = "Ritmo (min/km)";
        StringTable.mValueCurPace_Desc      = "Este valor muestra el ritmo actual del usuario.";
        StringTable.mValueAvgPace_Name      = "Ritmo medio (min/km)";
        StringTable.mValueAvgPace_Desc      = "Este valor muestra el ritmo medio del usuario.";
        StringTable.mValueMaxPace_Name      = "Ritmo máximo (min/km)";
        StringTable.mValueMaxPace_Desc      = "Este valor muestra el ritmo máximo del usuario.";
        // The heading angle is in degrees, so a full turn spans 0 to 360.
        StringTable.mValueCompAngle_Name    = "Ángulo de rumbo (grados)";
        StringTable.mValueCompAngle_Desc    = "Este valor indica el ángulo de rumbo actual.";

        // A \n separates the question from the request for feedback. mVoteNow is the matching
        // button.
        StringTable.mVotingMessage          = "¿Le gusta ape@map?\n¡Le agradeceríamos mucho su opinión!";
        StringTable.mVoteNow                = "Califica ahora";

        // Labels for the display priority and size of a statistics item. The priority bands
        // follow.
        StringTable.mPrioStatItemInfo       = "Prioridad de visualización (orden)";
        StringTable.mPrioValueStatItemInfo  = "Valor de prioridad";
        StringTable.mSizeStatItemInfo       = "Tamaño de la visualización";
        StringTable.mBigSizeStatItemInfo    = "Representación grande";

        // The four bands cover 0 to 39 in steps of ten, with no gap or overlap, so a priority of
        // 25 falls in 'Alta'. Changing one band's bounds means adjusting its neighbours so all
        // four stay contiguous.
        StringTable.mPrioRange1StatItemInfo = "Muy alta (30-39)";
        StringTable.mPrioRange2StatItemInfo = "Alta (20-29)";
        StringTable.mPrioRange3StatItemInfo = "Media (10-19)";
        StringTable.mPrioRange4StatItemInfo = "Baja (0-9)";

        // 3D warnings follow. mWarn3DMapNotAvailable lists the available maps after \n breaks,
        // each line starting with '- '.
        StringTable.mWarn3DNotOpenDirect            = "Los mapas en 3D no pueden abrirse directamente.";
        StringTable.mWarn3DNoDataAvailable          = "No hay mapas disponibles en 3D de este área.";
        StringTable.mWarn3DMapNotAvailable          = "El mapa actual no está disponible en modo 3D.\nMapas actuales en 3D:\n- Mapa de senderismo brújula,\n- Austria/Tirol del Sur,\n- Alemania,\n- OpenStreetMap\n- OpenCycleMap,\n- SwissMap.";
        StringTable.mWarn3DMapNotInOS               = "Mapa en 3D no disponible para este sistema operativo.";

        // A \n separates the statement from the yes/no question.
        StringTable.mWarnNewContentServer           = "Los contenidos se han actualizado en el servidor y no se pueden utilizar sin actualización local.\n¿Actualizar ahora?";

        StringTable.mWarnAllProgrammRights          =
                "Por favor, establezca 'permitir siempre' en todos los derechos del programa. Si esto no es posible, los derechos deben " +
                        "establecerse antes de iniciar el programa. (Puede encontrar más información sobre esto en de www.trailapp.example/rights.shtml).";
        // A warning about long copy and delete runs that advises charging the battery.
        StringTable.mWarnCopyWillLastLong           = "Copiar y eliminar mapas puede llevar mucho tiempo. Asegúrese de que la batería está cargada.";

        // mWarnLowMemory states the problem and mWarnMaybeDeleteStuff suggests deleting maps or
        // data.
        StringTable.mWarnLowMemory                  = "Hay muy poca memoria libre en la tarjeta de memoria.";
        StringTable.mWarnMaybeDeleteStuff           = "En caso necesario borrar un mapa o los datos que no sean precisos.";

        StringTable.mWarnFreeForOneYear             = "Esta versión de ape@map se ha activado para un año.";
        // Says the data will go to the internal memory if the user accepts.
        StringTable.mWarnNoExtMemoryCard            = "No se ha encontrado ninguna tarjeta de memoria externa. Si se acepta, los datos se guardarán en la (pequeña) memoria interna.";
        StringTable.mWarnGmailReopenTrack =
                "Debido a una restricción de gmail, debe cerrar ape@map con el botón Exit y luego abrir el archivo adjunto de nuevo.";

        StringTable.mChoiceCopyOptions              = "Opciones de copia";
        // Index 0 copies the maps and index 1 deletes the old directory.
        StringTable.mChoiceCopyOptionsValues        = new String[]{ "Se copian los mapas", "Se borra el directorio antiguo"};
        // Ends with ' \n', so a message appended after it starts on a new line.
        StringTable.mChoiceCopyOldDirUsed           = "Se mantiene el directorio antiguo. \n";
        // Same three-part shape as mChoiceTermsOfUse: index 0 names the subject, and indices 1 and
        // 2 are the two answers.
        StringTable.mChoiceApemapDir                = new String[]{ "Directorio Apemap", "sobre", "cambiar" };

        // Index 1 declines and index 2 accepts. Swapping them would swap the answers.
        StringTable.mChoiceTermsOfUse   = new String[]{ "Condiciones de uso", "rechazar", "aceptar" };

        // Short titles and details for opening maps, tour search and tour info, then the
        // connection error with its retry question.
        StringTable.mChoiceMapOpen          = "Abrir mapas";
        StringTable.mChoiceMapOpenDetails   = "Por favor, seleccione un mapa en el menú de mapas.";
        StringTable.mChoiceTourSearch       = "Búsqueda de tours";
        StringTable.mChoiceTourSearchDetails    = "Buscando tours";
        StringTable.mChoiceTourInfo         = "Información de tours";
        StringTable.mChoiceConnectErr       = "Error de conexión";
        StringTable.mChoiceConnectErrDetails= "¿Intentarlo de nuevo?";

        // A yes/no question opened with '¿'.
        StringTable.mDoYouWantToCancel                  = "¿Realmente desea cancelar?";
        StringTable.mAppCommandExecutionListTitle       = "Operaciones";

        // Lizenzverwaltung
        StringTable.mLizenzeingabe      = "Insertar licencia";
        // mBlockingRead is a label. mDatenAbgleichAbbruch asks whether to cancel a sync in
        // progress.
        StringTable.mBlockingRead       = "Lectura bloqueada";
        StringTable.mDatenAbgleichAbbruch   = "Sincronización de datos en curso. ¿Realmente desea cancelarla?";

        // Clientservice
        StringTable.mClientServiceQuestion = "Esta función requiere el ApemapService. ¿Quiere instalarlo ahora a través de Google Play? (En caso afirmativo, ape@map deberá reiniciarse)";

        // Visibility choices for quick commands: not visible, left or right.
        StringTable.mAppCmdsTitle       = "Comandos rápidos";
        StringTable.mAppCmdsDetail      = "Mostrar comandos para un acceso más rápido directamente en el mapa";
        StringTable.mAppCmdsVisNo       = "No visible";
        StringTable.mAppCmdsVisLeft     = "A la izquierda";
        StringTable.mAppCmdsVisRight    = "A la derecha";

        // '->' is two literal characters between 'Vista' and the target.
        StringTable.mAnsichtDialog              = "Vista -> Diálogo";
        StringTable.mAnsichtFunktionszeile      = "Vista -> Línea de funciones";

        // Payment
        StringTable.mUnknownProduct             = "No se necesita producto para '@'";
        // One quoted '@'.
        StringTable.mPayErrorKaufInArbeit       = "Una compra ya está en progreso. Por favor, finalícela antes de continuar.";
        // Ends inside an open parenthesis after 'Código:', so the code and the closing parenthesis
        // have to come from whatever is appended.
        StringTable.mPayLicenseAlreadyActive    = "Ya hay una licencia activa para este producto en su teléfono; no es necesario comprarla. (Código:";
        // mPayNoPriceDownload ends with a question about the internet connection.
        // mPayWaitForPayment ends in three dots.
        StringTable.mPayNoPriceDownload         = "No se ha podido descargar el precio para este producto. ¿Tiene conexión a Internet?";
        StringTable.mPayWaitForPayment          = "A la espera del pago...";
        // The question is split in two. This half ends with 'comprar' and mPayProductQuestionBuy
        // begins with 'el producto?'. Neither edge carries a space, so text placed between them
        // must supply its own spacing.
        StringTable.mPayProductQuestion         = "¿Quieres comprar";
        StringTable.mPayProductQuestionBuy      = "el producto?";
        // Ends in a colon, so the price follows.
        StringTable.mPayPrice                   = "Precio:";
        StringTable.mPayErrorPayment            = "Error en el pago.";

        // mSoundsRecord and mSoundsSource are labels for the recording screen.
        StringTable.mSoundsRecord       = "Grabar";
        StringTable.mSoundsSource       = "Fuente";
        // The 30-second limit is stated here in text only and has to match the actual recording
        // limit by hand.
        StringTable.mSoundsRecordingTimeMax      = "Tiempo máximo de grabación: 30 segundos";
        // Ends with a trailing space after its full stop. mSoundsRecordUntilNow ends in a colon.
        StringTable.mSoundsNoRecordingSupp      = "No se pueden grabar archivos de audio. ";
        StringTable.mSoundsRecordUntilNow       = "Hasta aquí:";
        // Sound view actions: select, record, play, vibrate and reset.
        StringTable.mSoundsViewSelect   = "Seleccionar";
        StringTable.mSoundsViewRecord   = "Grabar";
        StringTable.mSoundsViewPlay     = "Reproducir";
        StringTable.mSoundsViewVibrate  = "Vibrar";
        StringTable.mSoundsViewReset    = "Restablecer";
        StringTable.mSoundsViewSelectAudio      = "Seleccionar archivo de audio";

        // Asks for a restart after a successful download.
        StringTable.mMapDownlFinishedRestart        = "Descarga con éxito. Por favor, reinicie ahora ApeMap.";

        // Actions on a point: delete, details and navigate to it.
        StringTable.mDeletePoi          = "Borrar";
        StringTable.mPoiDetails         = "Detalles";
        StringTable.mPoiNavTo           = "Navegar al punto";

        StringTable.mImage              = "Imagen";
        StringTable.mCamera             = "Cámara";
        StringTable.mGallery            = "Galería";
        StringTable.mCategory           = "Categoría";
        // One quoted '@' inside a yes/no question opened with '¿'.
        StringTable.mDeletePoiAndChildren = "¿Está seguro que desea borrar este POI y todos demás puntos '@' subordinados?";
        StringTable.mCanNotDeletePoiFromTour = "El POI no se puede eliminar porque es parte de un recorrido.";
        // Ends in three dots as a loading text.
        StringTable.mLoadingThumbnail       = "La imagen se está cargando...";

        // Says the function is available only in 2D mode.
        StringTable.mFunctionNotAvailableForMap = "Esta función sólo está disponible en el modo 2D.";
        StringTable.mShowPois               = "Mostrar Pois";
        StringTable.mPoiCategories          = "Poi Categorías";
        StringTable.mShowTourPois           = "Mostrar visitas";
        // Ends with '!' and no opening '¡'.
        StringTable.mNewHeightDataAvailable = "Nuevos datos de elevación 3D disponibles - por favor descarga en línea!";

        // mCmdWhistleDetection is the command and mCmdWhistleDetectionDetail its description.
        StringTable.mCmdWhistleDetection        = "Reconocimiento Pfeif";
        StringTable.mCmdWhistleDetectionDetail  = "Por detección Pfeif de la pantalla del dispositivo se enciende automáticamente cuando se detecta un silbido";

        // mCmdLayerSwitch and mCmdToggleRasterLayer each have a _Detail line.
        StringTable.mCmdLayerSwitch             = "Tarjetas y más";
        StringTable.mCmdLayerSwitchDetail       = "Lo que puede cambiar de forma rápida y mapas y superposiciones con claridad";
        StringTable.mCmdToggleRasterLayer              = "Cuadrícula de superposición de encendido / apagado";
        StringTable.mCmdToggleRasterLayerDetail        = "Así que usted puede rápida y fácilmente detectar superposiciones de apagado y encendido.";

        // Tab titles for the layer view: maps, overlays, POIs, view and tours. Four of the five
        // start in lower case.
        StringTable.mLayerTabMaps		        = "tarjetas";
        StringTable.mLayerTabOverlays	        = "capa";
        StringTable.mDownloadLayer	        	= "Descargar la capa";

        StringTable.mLayerTabPois		        = "Pois";
        StringTable.mLayerTabView		        = "visualización";
        StringTable.mLayerTabTours		        = "gira";

        StringTable.mBuildInfoTitle     = "(C) Northwind Labs, todos los derechos reservados";
        // Ends with a trailing <br>.
        StringTable.mBuildInfo          = "Este software contiene la biblioteca y mapa de datos OpenScienceMap de OpenStreetMap. <br>";

        // mOf is one lower-case word. The next two texts are singular and plural forms of one
        // message, each ending in a colon.
        StringTable.mOf                 = "desde";
        StringTable.mOutOfValidArea     = "Usted tiene una licencia para seguir rosa de los vientos, pero se encuentra fuera de rango:";
        StringTable.mOutOfValidAreaPl   = "Usted tiene licencias para seguir rosa de los vientos, pero se encuentra fuera de rango:";
        // Holds two '@' characters: the first before the <br> breaks, another inside 'ape @ map'.
        // Anything that fills '@' in order reaches the first one before the name.
        StringTable.mOfflineNeededForRelatedMaps    = "Ha descargado los siguientes mapas sin conexión: @ <br><br>" +
                " para este uso sin conexión necesita ape @ map Pro.\n" +
                "(más en www.trailapp.example)";

        // Ends in ' ...' as a loading text.
        StringTable.mLoading3DData = "Cargando datos en 3D ...";

        // mConnectHeartRateDevice and mDisconnectHeartRateDevice are lower-case labels for pairing
        // and unpairing.
        StringTable.mConnectHeartRateDevice 		= "pareja";
        StringTable.mDisconnectHeartRateDevice 		= "desacoplar";
        StringTable.mNoHeartRateDeviceConnected = "<Pulsgurt nicht gekoppelt>";
        // The '@' comes first and the state follows in parentheses. The next two lines keep the
        // same layout, so the device name sits in the same place for every state.
        StringTable.mHeartRateDeviceConnecting = "@ (Conectar ...)";
        // One '@' at the start, then the state in parentheses.
        StringTable.mHeartRateDeviceConnected = "@ (Conectado)";
        StringTable.mHeartRateDeviceDisconnected = "@ (No conectado)";

        // Names a settings path with slashes between the steps.
        StringTable.mBluetoothNotEnabledMessage = "Bluetooth está desactivado. Por favor, active en Configuración / Conexiones / Bluetooth.";

        // A plain statement that the application directory was not found.
        StringTable.mApplicationDirNotFound = "No se ha encontrado directorio de la aplicación.";

        // Ends with '!' and no opening '¡'.
        StringTable.mToastBackButtonClose = "Cuando se pulsa de nuevo, se cierra apemap!";

        // Two '@' in the order 'Disponible' then 'requiere': the available space first, the
        // required space second.
        StringTable.mDiskSpaceTooLow = "Disponible muy poco espacio.\nDisponible: @ requiere: @";

        // Opened with '¡'.
        StringTable.mHandleUrlFailed  = "¡Error en el procesamiento de URL!";
        // Three period choices: yearly, monthly and weekly.
        StringTable.mByYear = "Anual";
        StringTable.mByMonth = "Por mes";
        StringTable.mByWeek = "Semanal";
        StringTable.mYear = "a\u00f1o";
        // A lower-case unit word, like mYear.
        StringTable.mWeek = "semana";
        StringTable.mSortDistance = "eliminación";
        // Label for all activities together, shown in the same place as the individual sport
        // types.
        StringTable.mSportsAll = "Todas las actividades";
    }


}
