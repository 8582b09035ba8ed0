/*
 * Replaces the static text fields of StringTable with Italian wording each time an instance is
 * constructed. The object keeps no state of its own, so its only effect is the overwrite.
 * Whichever language table was constructed most recently supplies the text that all readers of
 * StringTable see. It assigns the same set of fields as the Spanish table, so constructing either
 * one fully replaces the other's text. Every value is a fixed literal, with no formatting or
 * checks.
 */
package shared.onyx.langjava;
import fendelor.lang.StringTable;

public class StringTableImpl_IT
{
	public StringTableImpl_IT()
	{
		// Each line is an independent assignment to a static field, so order among them has no
		// effect on the result.
		StringTable.mMichiTest = "Super duper!"; 
		StringTable.mMichiTest2 = "Super duper! 1"; 

		// miscellaneous
		StringTable.mProperty = "Proprietà"; 
		StringTable.mNotFound = "Non trovato";
		StringTable.mNotAWholeNumber = "non è un numero intero"; 
		StringTable.mNotANumber = "non è un numero! (Separatore decimale sbagliato?)";
		// Here the bracketed word comes last, while the Spanish text puts it first; each string is
		// shown exactly as stored.
		StringTable.mTrack_InfoText = "Per i dettagli [Premi]";
		StringTable.mNavStart = "Inizio";
		StringTable.mNavEnd = "Fine";
		StringTable.mNavStartTour = "Inizia, Tour Info";
		StringTable.mCanceledByUser = "Annullato dall'utente";

		StringTable.mSortAscending = "Ascendente";
		StringTable.mSortDescending = "Discendente"; 
		StringTable.mSortByName = "Per nome"; 
		StringTable.mSortByDate = "Per Data"; 

		StringTable.mByYear = "Annuale";
		StringTable.mByMonth = "Al mese";
		StringTable.mByWeek = "settimanalmente"; 

		StringTable.mYear = "anno"; 
		StringTable.mYears = "Anni";
		StringTable.mMonth = "Mese"; 
		StringTable.mWeek = "settimana"; 

		// tour detail selection
		// difficulty list
		StringTable.mDifficultyEgal = "non importa";
		StringTable.mDifficultyLeicht = "facile";
		StringTable.mDifficultyMittel = "medio"; 
		StringTable.mDifficultySchwer = "difficile"; 

		// distance and duration list
		StringTable.mDifficulty5km = "5 km";
		StringTable.mDifficulty20km = "20 km";
		StringTable.mDifficulty50km = "50 km";
		StringTable.mDifficulty100km = "100 km";
		StringTable.mDifficulty1h = "fino ad 1h"; 
		StringTable.mDifficulty2h = "fino a 2h";
		StringTable.mDifficulty4h = "fino a 4h";
		// This entry spells out "ore", while the three entries above use "h"; labels are shown as
		// written.
		StringTable.mDifficulty4hmore = "più di 4 ore";

		// search mode list
		StringTable.mSearchModeAktuelleKartenPos = "Posizione attuale mappa"; 
		StringTable.mSearchModeAktuelleGpsPos = "Posizione attuale GPS"; 
		StringTable.mSearchModeTourenName = "Nome escursione"; 
		StringTable.mSearchModeOrtsName = "Nome del luogo";

		// sort list
		StringTable.mSortName = "Nome";
		StringTable.mSortDistance = "rimozione";
		StringTable.mSortDifficulty = "Difficoltà"; 
		StringTable.mSortHohe = "Altitudine"; 
		StringTable.mSortErlebnis = "Valore dell'esperienza"; 


		// error messages
		StringTable.mError_0021 = "0021 Konnte Datei nicht öffnen! '@'";
		StringTable.mError_0049 = "0049 File Not found: '@'!";
		// The \n escape breaks the message into two lines when printed.
		StringTable.mError_0051 = "0051 Rename directory '@' failed!\nDirectory not found!";
		StringTable.mError_0085 = "0085 Track::checkType(@) Invalid Type!";
		// This message holds two '@' marks. The two spaces before the second one are kept, because
		// the string is stored as typed.
		StringTable.mError_0086 = "0086 getTrackPoint(nr=@) argument out of range, max:  @";
		StringTable.mError_0088 = "0088 Saving a track, which was loaded with preview is not allowed!";
		StringTable.mError_0089 = "0089 Illegal token in start section '@'";
		StringTable.mError_0090 = "0090 Track.sectiontype2str(@)";
		StringTable.mError_0091 = "0091 Autosave failed!";
		StringTable.mError_0101 = "0101 TrackPoint - str==null";
		// Here the '@' is wrapped in plain single quotes, where the Spanish text uses &quot;. Java
		// prints each form exactly as typed.
		StringTable.mError_0102 = "0102 TrackPoint('@') no part found!";
		StringTable.mError_0103 = "0103 Trackpoint - '@' not a vector with 2-4 dimensions!";
		StringTable.mError_0126 = "0126 Ungültiger TrackPunkt! (binary)";
		StringTable.mError_0127 = "0127 Ungültiger TrackPunkt! (string)";

		// POI categories
		StringTable.mPoiCategory_Waypoint = "Waypoint";
		StringTable.mPoiCategory_DestinationPt = "endpoint";
		StringTable.mPoiCategory_Navpoint = "Punto Navigation";
		StringTable.mPoiCategory_Camera = "Macchina fotografica";
		StringTable.mPoiCategory_Peak = "Top";
		StringTable.mPoiCategory_AlpineHut = "Capanna";
		StringTable.mPoiCategory_Capital = "Capitale";
		// City and Town both read "Città", so the two categories cannot be told apart by their
		// label.
		StringTable.mPoiCategory_City = "Città";
		StringTable.mPoiCategory_Town = "Città";
		StringTable.mPoiCategory_Village = "Villaggio";
		StringTable.mPoiCategory_Parking = "Posteggio";
		StringTable.mPoiCategory_Restaurant = "Ristorante";
		StringTable.mPoiCategory_Fuel = "Distributore di benzina";
		StringTable.mPoiCategory_Fastfood = "Fast Food";
		StringTable.mPoiCategory_Cafe = "Caffetteria";
		StringTable.mPoiCategory_Hospital = "Ospedale";
		StringTable.mPoiCategory_Pub = "Pub";
		StringTable.mPoiCategory_BusStation = "Stazione Degli Autobus";
		StringTable.mPoiCategory_Toilets = "WC";
		StringTable.mPoiCategory_Atm = "ATM";
		StringTable.mPoiCategory_Bar = "Bar";
		StringTable.mPoiCategory_Theater = "Teatro";
		StringTable.mPoiCategory_Cinema = "Cinema";
		StringTable.mPoiCategory_Nightclub = "Locale notturno";
		// These stay in English, matching the text the Spanish table stores for the same fields.
		StringTable.mPoiCategory_Biergarten = "Beer Garden";
		StringTable.mPoiCategory_IceCream = "Ice Cream Parlour";
		StringTable.mPoiCategory_Taxi = "Taxi";


		// sport categories
		StringTable.mSportsAll = "Tutte le attività"; 
		StringTable.mSportsWandern = "Escursioni";
		StringTable.mSportsMountainbiken = "Mountain bike"; 
		StringTable.mSportsRadfahren = "Ciclismo";
		StringTable.mSportsSkitouren = "Sci alpinismo";
		StringTable.mSportsNordicWalking = "Nordic Walking";
		StringTable.mSportsReiten = "Equitazione"; 
		StringTable.mSportsRodeln = "Slittino";
		StringTable.mSportsSchneeschuh = "Racchette da neve";
		StringTable.mSportsSnowboard = "Snowboard";
		StringTable.mSportsKlettern = "Arrampicata";
		StringTable.mSportsKlettersteig = "Alpinismo";
		StringTable.mSportsRunning = "Corsa";


		// fitness categories
		StringTable.mFitnessSehrSportlich = "Molto sportivo"; 
		StringTable.mFitnessSportlich = "Sportivo";
		StringTable.mFitnessUnsportlich = "Poco sportivo"; 


		// value categories
		StringTable.mValueCalo_Name = "Calorie (kcal)"; 
		StringTable.mValueCalo_Desc = "Questo valore indica le calorie bruciate!";
		// Quantities such as 0,5l and 150g are only part of the label text, with a decimal comma
		// as written.
		StringTable.mValueBier_Name = "Birra (0,5l)";
		StringTable.mValueBier_Desc  = "Questo valore indica quante birre sono state consumate!";
		StringTable.mValueApfelsaft_Name = "Succo di mela (0,5l)"; 
		StringTable.mValueApfelsaft_Desc = "Questo valore indica quanti succhi di mela sono stati consumati!";
		StringTable.mValueSchnitzel_Name = "Bistecca alla milanese (150g)"; 
		StringTable.mValueSchnitzel_Desc = "Questo valore indica quante bistecche alla milanese sono state consumate!";
		StringTable.mValueFrankfurter_Name = "Salsicce (la coppia)"; 
		// The field name starts with "mvalue", not "mValue", and has to be spelled that way here.
		StringTable.mvalueFrankfurter_Desc = "Questo valore indica quante salsicce sono state consumate";
	}
}
