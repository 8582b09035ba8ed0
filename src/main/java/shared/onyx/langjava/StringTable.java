/*
 * Holds the German default for each user-visible text as a public static, non-final String, which
 * other code reads directly. StringTableManager.switchLanguage with this class as owner copies
 * these fields by reflection, writes them back before each switch and lets StringTableImpl_EN
 * overwrite them. Keeping every field public, static and non-final is what lets this work: a final
 * field can't be set by reflection, so the switch would throw, log the error and return false.
 */
package shared.onyx.langjava;

/**
 * Any public field added here is picked up by the reflective copy automatically; if no language
 * class assigns it, it shows the German text in every language.
 */
public class StringTable
{
  /**
   * The EN class assigns every field declared here, so after a switch to EN no German text
   * remains, and after a switch back to DE all of them are German again.
   */
  public static String mCanceledByUser = "Abgebrochen durch Benutzer";
  public static String mTrack_InfoText = "Für Details [Taste drücken]";
  /**
   * The mPoiCategory_ texts are category labels, 27 in all, and each has a matching assignment in
   * the EN class.
   */
  public static String mPoiCategory_Waypoint = "Wegpunkt";
  public static String mPoiCategory_DestinationPt = "Zielpunkt";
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
  /**
   * German words in field names such as Wandern or Reiten stay as they are; the EN class assigns
   * fields by these same names, so renaming one here means renaming it there too, or the build
   * fails.
   */
  public static String mSportsAll = "Alle Aktivitäten";
  public static String mSportsWandern = "Wandern";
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
  public static String mSportsRunning = "Laufen";
  /**
   * mFitnessUnsportlich holds Gemütlich here but unathletic in EN, so the two languages word this
   * level differently.
   */
  public static String mFitnessSehrSportlich = "Sehr Sportlich";
  public static String mFitnessSportlich = "Sportlich";
  public static String mFitnessUnsportlich = "Gemütlich";
  public static String mMichiTest = "Super duper!";
  public static String mMichiTest2 = "Super duper!1";
  public static String mProperty = "Eigenschaft";
  public static String mNotFound = "Nicht gefunden";
  public static String mNotAWholeNumber = "ist keine ganze Zahl";
  public static String mNotANumber = "ist keine Zahl! (Falsches Dezimal Trennzeichen?)";
  public static String mNavStart = "Start";
  public static String mNavEnd = "Ende";
  public static String mNavStartTour = "Start, TourInfo";
  /**
   * Sort, period and unit labels follow; mYear and mYears are separate fields, so singular and
   * plural are chosen by the caller, not built from one text.
   */
  public static String mSortAscending = "Aufsteigend";
  public static String mSortDescending = "Absteigend";
  public static String mSortByName = "Nach Namen";
  public static String mSortByDate = "Nach Datum";
  public static String mByYear = "Jährlich";
  public static String mByMonth = "Monatlich";
  public static String mByWeek = "Wöchentlich";
  public static String mYear = "Jahr";
  public static String mYears = "Jahre";
  public static String mMonth = "Monat";
  public static String mWeek = "Woche";
  /**
   * The mDifficulty texts mix levels, distances and durations; the km texts are the same in both
   * languages, so only the level and hour texts change on a switch.
   */
  public static String mDifficultyEgal = "egal";
  public static String mDifficultyLeicht = "leicht";
  public static String mDifficultyMittel = "mittel";
  public static String mDifficultySchwer = "schwer";
  public static String mDifficulty5km = "5 km";
  public static String mDifficulty20km = "20 km";
  public static String mDifficulty50km = "50 km";
  public static String mDifficulty100km = "100 km";
  public static String mDifficulty1h = "bis 1h";
  public static String mDifficulty2h = "bis 2h";
  public static String mDifficulty4h = "bis 4h";
  public static String mDifficulty4hmore = "mehr als 4h";
  /**
   * The four mSearchMode texts and the five mSort texts after them are labels only; their values
   * carry no position or sort rule.
   */
  public static String mSearchModeAktuelleKartenPos = "Aktuelle Karten-Position";
  public static String mSearchModeAktuelleGpsPos = "Aktuelle GPS-Position";
  public static String mSearchModeTourenName = "Tourenname";
  public static String mSearchModeOrtsName = "Ortsname";
  public static String mSortName = "Name";
  public static String mSortDistance = "Entfernung";
  public static String mSortDifficulty = "Schwierigkeit";
  public static String mSortHohe = "Höhenmeter";
  public static String mSortErlebnis = "Erlebniswert";
  /**
   * Each error text starts with the four-digit code from its field name and holds @ markers; the
   * EN texts keep the same code and the same number of markers.
   */
  public static String mError_0021 = "0021 Konnte Datei nicht öffnen! \"@\"";
  /**
   * The escaped double quotes around @ are kept in the German text, while the EN versions use
   * single quotes instead.
   */
  public static String mError_0049 = "0049 File Not found: \"@\"!";
  /**
   * The \n splits this message over two lines, and the EN text keeps that break in the same place.
   */
  public static String mError_0051 = "0051 Rename directory \"@\" failed!\nDirectory not found!";
  public static String mError_0085 = "0085 Track::checkType(@) Invalid Type!";
  /**
   * Two @ markers here, the first after nr= and the second after max:, and the EN text keeps both
   * in that order.
   */
  public static String mError_0086 = "0086 getTrackPoint(nr=@) argument out of range, max:  @";
  public static String mError_0088 = "0088 Saving a track, which was loaded with preview is not allowed!";
  public static String mError_0089 = "0089 Illegal token in start section \"@\"";
  public static String mError_0090 = "0090 Track.sectiontype2str(@)";
  public static String mError_0091 = "0091 Autosave failed!";
  public static String mError_0101 = "0101 TrackPoint - str==null";
  public static String mError_0102 = "0102 TrackPoint(\"@\") no part found!";
  public static String mError_0103 = "0103 Trackpoint - \"@\" not a vector with 2-4 dimensions!";
  /**
   * 0021, 0126 and 0127 are worded in German, while the other error texts are already English in
   * this table, yet EN still reassigns every one of them.
   */
  public static String mError_0126 = "0126 Ungültiger TrackPunkt! (binary)";
  public static String mError_0127 = "0127 Ungültiger TrackPunkt! (string)";
  /**
   * The mValue texts come in pairs: a _Name label with its unit in brackets and a _Desc sentence
   * for the same value.
   */
  public static String mValueCalo_Name = "Kalorien (kcal)";
  public static String mValueCalo_Desc = "Dieser Wert zeigt die (geschätzten) verbrannten Kalorien an.";
  public static String mValueBier_Name = "Bier (0,5l)";
  public static String mValueBier_Desc = "Dieser Wert zeigt die \"verbrauchten\" Biere an.";
  public static String mValueApfelsaft_Name = "Apfelsaft (0,5l)";
  public static String mValueApfelsaft_Desc = "Dieser Wert zeigt die \"verbrauchten\" Apfelsäfte an.";
  public static String mValueSchnitzel_Name = "Wiener Schnitzel (150g)";
  public static String mValueSchnitzel_Desc = "Dieser Wert zeigt die \"verbrauchten\" Wiener Schnitzel an.";
  public static String mValueFrankfurter_Name = "Frankfurter Würstchen (Paar)";
  /**
   * The lowercase v in mvalueFrankfurter_Desc is part of the name, and the EN class assigns it the
   * same way, so it must stay as written for both to compile.
   */
  public static String mvalueFrankfurter_Desc = "Dieser Wert zeigt die \"verbrauchten\" Frankfurter Würstchen";
}
