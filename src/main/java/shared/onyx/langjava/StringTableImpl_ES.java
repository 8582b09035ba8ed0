/*
 * Fills the static text fields of StringTable with Spanish wording. The constructor is the only
 * code, and the instance itself holds nothing. Because every target is static, building this
 * object overwrites whatever text another table stored there, so the table constructed last
 * decides the language wherever StringTable is read. Each field assigned here is also assigned by
 * the Italian table, so switching between the two replaces every one of these values. All values
 * are plain literals; nothing is computed, looked up or checked.
 */
package shared.onyx.langjava;
import fendelor.lang.StringTable;

public class StringTableImpl_ES
{
	public StringTableImpl_ES()
	{
		// No assignment reads another field, so entries can be reordered, and new ones added,
		// without changing any other result.
		StringTable.mMichiTest = "Super Duper!";
		StringTable.mMichiTest2 = "Super Duper! 1";
		
		// miscellaneous
		StringTable.mProperty = "Propiedad";
		StringTable.mNotFound = "No se ha encontrado";
		StringTable.mNotAWholeNumber = "no es un número entero";
		StringTable.mNotANumber = "no es un número. (¿Separador decimal incorrecto?)";
		// The square brackets belong to the stored text, so they appear wherever this string is
		// shown unchanged.
		StringTable.mTrack_InfoText = "[Pulse] para más detalles";
		StringTable.mNavStart = "Inicio";
		StringTable.mNavEnd = "Final";
		StringTable.mNavStartTour = "Inicio, Información del recorrido";
		StringTable.mCanceledByUser = "Cancelado por el usuario";
		
		StringTable.mSortAscending = "Ascendente";
		StringTable.mSortDescending = "Descendente";
		StringTable.mSortByName = "Por nombre";
		StringTable.mSortByDate = "Por fecha";
		
		StringTable.mByYear = "Anual";
		StringTable.mByMonth ="Por mes"; 
		StringTable.mByWeek = "Semanal";
		
		StringTable.mYear = "a\u00f1o";
		// Case is stored as written: the singular starts lowercase and the plural uppercase, and
		// callers get exactly that.
		StringTable.mYears = "A\u00f1os";
		StringTable.mMonth = "Mes";
		StringTable.mWeek = "semana";

		// tour detail selection
		// difficulty list
		StringTable.mDifficultyEgal = "igual";
		StringTable.mDifficultyLeicht = "fácil";
		StringTable.mDifficultyMittel = "medio"; 
		StringTable.mDifficultySchwer = "difícil"; 

		// distance and duration list
		StringTable.mDifficulty5km = "5 km";
		StringTable.mDifficulty20km = "20 km";
		StringTable.mDifficulty50km = "50 km";
		StringTable.mDifficulty100km = "100 km";
		StringTable.mDifficulty1h = "hasta 1h";
		StringTable.mDifficulty2h = "hasta 2h";
		StringTable.mDifficulty4h = "hasta 4h";
		StringTable.mDifficulty4hmore = "más de 4h";

		// search mode list
		StringTable.mSearchModeAktuelleKartenPos = "Ubicación actual en el mapa";
		StringTable.mSearchModeAktuelleGpsPos = "Ubicación actual GPS";
		StringTable.mSearchModeTourenName = "Nombre del tour";
		StringTable.mSearchModeOrtsName = "Nombre de la localidad";

		// sort list
		StringTable.mSortName = "Nombre";
		StringTable.mSortDistance = "eliminación";
		StringTable.mSortDifficulty = "Dificultad";
		StringTable.mSortHohe = "Metros de altura";
		StringTable.mSortErlebnis = "Experiencia";


		// error messages
		StringTable.mError_0021 = "0021 No se pudo abrir el archivo! '@'";
		StringTable.mError_0049 = "0049 Archivo no encontrado: '@'!";
		// The \n escape splits the message into two lines wherever it is printed as is.
		StringTable.mError_0051 = "Directorio 0051 Cambiar nombre '@' no!\nDirectorio no encontrado!";
		StringTable.mError_0085 = "0085 Track :: tipo de verificación (@) Tipo no válido!";
		// This text has two '@' marks, one after "nr =" and one after "máx:", where the other
		// messages have at most one.
		StringTable.mError_0086 = "0086 getTrackPoint (nr = @) argumento fuera de rango, máx: @";
		StringTable.mError_0088 = "0088 Almacenamiento de una pista, lo cual descargó con vista previa no está permitido!";
		StringTable.mError_0089 = "0089 ficha ilegal en la sección de inicio '@'";
		StringTable.mError_0090 = "0090 Track.sectiontype2str (@)";
		StringTable.mError_0091 = "0091 autoguardado fallado!";
		StringTable.mError_0101 = "0101 TrackPoint - str == null";
		// Java keeps &quot; as six plain characters and does not turn them into a quote mark.
		StringTable.mError_0102 = "0102 TrackPoint (&quot;@&quot;) ninguna parte encontrado!";
		StringTable.mError_0103 = "0103 TrackPoint - '@' no es un vector con dimensiones de 2-4!";
		StringTable.mError_0126 = "0126 no es válido punto de track! (Binario)";
		StringTable.mError_0127 = "0127 no es válido punto de track! (String)";

		// POI categories
		StringTable.mPoiCategory_Waypoint = "Waypoint";
		StringTable.mPoiCategory_DestinationPt = "punto final";
		StringTable.mPoiCategory_Navpoint = "Punto de navegación";
		StringTable.mPoiCategory_Camera = "Cámara";
		StringTable.mPoiCategory_Peak = "Superior";
		StringTable.mPoiCategory_AlpineHut = "Choza";
		StringTable.mPoiCategory_Capital = "Capital";
		// City and Town get the identical label "Ciudad", so the displayed text alone cannot tell
		// the two categories apart.
		StringTable.mPoiCategory_City = "Ciudad";
		StringTable.mPoiCategory_Town = "Ciudad";
		StringTable.mPoiCategory_Village = "Pueblo";
		StringTable.mPoiCategory_Parking = "Estacionamiento";
		StringTable.mPoiCategory_Restaurant = "Restaurante";
		StringTable.mPoiCategory_Fuel = "Gasolinera";
		StringTable.mPoiCategory_Fastfood = "Comida Rápida";
		StringTable.mPoiCategory_Cafe = "Cafetería";
		StringTable.mPoiCategory_Hospital = "Hospital";
		StringTable.mPoiCategory_Pub = "Pub";
		StringTable.mPoiCategory_BusStation = "Estación De Autobuses";
		StringTable.mPoiCategory_Toilets = "WC";
		StringTable.mPoiCategory_Atm = "Cajero automático";
		StringTable.mPoiCategory_Bar = "Bar";
		StringTable.mPoiCategory_Theater = "Teatro";
		StringTable.mPoiCategory_Cinema = "Cine";
		StringTable.mPoiCategory_Nightclub = "Club nocturno";
		// These two labels are stored in English, with the same text the Italian table assigns.
		StringTable.mPoiCategory_Biergarten = "Beer Garden";
		StringTable.mPoiCategory_IceCream = "Ice Cream Parlour";
		StringTable.mPoiCategory_Taxi = "Taxi";


		// sport categories
		StringTable.mSportsAll = "Todas las actividades";
		StringTable.mSportsWandern = "Senderismo";
		StringTable.mSportsMountainbiken = "Ciclismo de montaña"; 
		StringTable.mSportsRadfahren = "Ciclismo"; 
		StringTable.mSportsSkitouren = "Esquí de fondo";
		StringTable.mSportsNordicWalking = "Nordic walking";
		StringTable.mSportsReiten = "Equitación"; 
		StringTable.mSportsRodeln = "Trineo";
		StringTable.mSportsSchneeschuh = "Raquetas de nieve";
		StringTable.mSportsSnowboard = "Snowboard";
		StringTable.mSportsKlettern = "Escalada";
		StringTable.mSportsKlettersteig = "Montañismo";
		StringTable.mSportsRunning = "Correr";

		// fitness categories
		StringTable.mFitnessSehrSportlich = "Muy atlético";
		StringTable.mFitnessSportlich = "Atlético";
		StringTable.mFitnessUnsportlich = "Poco atlético";

		// value categories
		StringTable.mValueCalo_Name = "Calorías (kcal)"; 
		StringTable.mValueCalo_Desc = "Este valor indica las calorías quemadas (estimadas).";
		StringTable.mValueBier_Name = "Cerveza (0,5 l)"; 
		StringTable.mValueBier_Desc  = "Este valor muestra las cervezas 'consumidas'.";
		StringTable.mValueApfelsaft_Name = "Zumo de manzana (0,5 l)"; 
		StringTable.mValueApfelsaft_Desc = "Este valor indica los zumos de manzana 'consumidos'.";
		StringTable.mValueSchnitzel_Name = "Escalope vienés (150g)"; 
		StringTable.mValueSchnitzel_Desc = "Este valor indica los escalopes vieneses 'consumidos'.";
		StringTable.mValueFrankfurter_Name = "Salchichas (par)"; 
		// The field name begins with "mvalue" rather than "mValue", unlike its _Name partner, and
		// must be written exactly that way to compile.
		StringTable.mvalueFrankfurter_Desc = "Este valor indica las salchichas 'consumidas'"; 
	}
}
