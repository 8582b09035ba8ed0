/*
 * Supplies English texts for StringTable. All of its assignments sit in an instance initializer,
 * so creating an instance overwrites StringTable's static fields.
 * StringTableManager.switchLanguage reaches it by building StringTable's full name + "Impl_EN" and
 * calling newInstance, after first writing the German values back. EN is also the fallback
 * whenever the class for a requested language can't be loaded.
 */
package shared.onyx.langjava;

/**
 * Name and package must stay exactly as they are for the name lookup to find this class, and
 * newInstance needs the public no-argument constructor that the implicit default one provides.
 */
public class StringTableImpl_EN
{
  {
	// Each construction repeats every assignment, so a second instance writes the same values
	// again and switching to EN twice gives the same result.
	StringTable.mMichiTest = "Super duper!";
	StringTable.mMichiTest2 = "Super duper! 1";
	StringTable.mProperty = "Property";
	StringTable.mNotFound = "Not found";
	StringTable.mNotAWholeNumber = "is not an integer";
	StringTable.mNotANumber = "is not a number! (Wrong decimal separator?)";
	// The assignment order doesn't follow StringTable's declaration order, and it need not,
	// because each line writes one field on its own.
	StringTable.mTrack_InfoText = "[Press key] for details";
	StringTable.mNavStart = "Start";
	StringTable.mNavEnd = "End";
	StringTable.mNavStartTour = "Start, Tour Info";
	StringTable.mCanceledByUser = "Canceled by the user";
	StringTable.mSortAscending = "Ascending";
	StringTable.mSortDescending = "Descending";
	StringTable.mSortByName = "By name";
	StringTable.mSortByDate = "By Date";
	StringTable.mByYear = "Yearly";
	StringTable.mByMonth = "Per month";
	StringTable.mByWeek = "Weekly";
	StringTable.mYear = "year";
	StringTable.mYears = "Years";
	StringTable.mMonth = "Month";
	StringTable.mWeek = "week";
	StringTable.mDifficultyEgal = "whatever";
	StringTable.mDifficultyLeicht = "easy";
	StringTable.mDifficultyMittel = "medium";
	StringTable.mDifficultySchwer = "hard";
	// The km texts equal the German ones but are still assigned, so every field of StringTable has
	// a line here.
	StringTable.mDifficulty5km = "5 km";
	StringTable.mDifficulty20km = "20 km";
	StringTable.mDifficulty50km = "50 km";
	StringTable.mDifficulty100km = "100 km";
	StringTable.mDifficulty1h = "up to 1h";
	StringTable.mDifficulty2h = "up to 2h";
	StringTable.mDifficulty4h = "up to 4h";
	// mDifficulty4hmore spells out hours, unlike the h suffix used by the three lines above it.
	StringTable.mDifficulty4hmore = "more than 4 hours";
	StringTable.mSearchModeAktuelleKartenPos = "Current map position";
	StringTable.mSearchModeAktuelleGpsPos = "Current GPS position";
	StringTable.mSearchModeTourenName = "Tour Name";
	StringTable.mSearchModeOrtsName = "Place name";
	StringTable.mSortName = "Name";
	StringTable.mSortDistance = "distance";
	StringTable.mSortDifficulty = "Difficulty";
	StringTable.mSortHohe = "Altitude";
	StringTable.mSortErlebnis = "Recreational value";
	// Error texts swap the German double quotes around @ for single quotes and keep the leading
	// code and the count of @ markers; 0086 still has two.
	StringTable.mError_0021 = "0021 Could not open file! '@'";
	StringTable.mError_0049 = "0049 File Not found: '@'!";
	StringTable.mError_0051 = "0051 Rename directory '@' failed!\nDirectory not found!";
	StringTable.mError_0085 = "0085 Track :: checktype (@) Invalid type!";
	StringTable.mError_0086 = "0086 getTrackPoint (nr = @) argument out of range, max: @";
	StringTable.mError_0088 = "0088 Saving a track, Which was downloaded with preview is not allowed!";
	StringTable.mError_0089 = "0089 Illegal token in startsection '@'";
	StringTable.mError_0090 = "0090 Track.sectiontype2str (@)";
	StringTable.mError_0091 = "0091 Autosave failed!";
	StringTable.mError_0101 = "0101 TrackPoint - str == null";
	StringTable.mError_0102 = "0102 TrackPoint ('@') no part found!";
	StringTable.mError_0103 = "0103 TrackPoint - '@' not a vector with dimensions 2-4!";
	StringTable.mError_0126 = "0126 Invalid track point! (Binary)";
	StringTable.mError_0127 = "0127 Invalid track point! (String)";
	// Every mPoiCategory_ field declared in StringTable is assigned from here on, 27 in all,
	// ending with mPoiCategory_Taxi.
	StringTable.mPoiCategory_Waypoint = "Waypoint";
	StringTable.mPoiCategory_DestinationPt = "Endpoint";
	StringTable.mPoiCategory_Navpoint = "Navigation point";
	StringTable.mPoiCategory_Camera = "Webcam";
	StringTable.mPoiCategory_Peak = "Peak";
	StringTable.mPoiCategory_AlpineHut = "Hut";
	StringTable.mPoiCategory_Capital = "Capital";
	StringTable.mPoiCategory_City = "City";
	StringTable.mPoiCategory_Town = "Town";
	StringTable.mPoiCategory_Village = "Village";
	StringTable.mPoiCategory_Parking = "Parking lot";
	StringTable.mPoiCategory_Restaurant = "Restaurant";
	StringTable.mPoiCategory_Fuel = "Gas station";
	StringTable.mPoiCategory_Fastfood = "Fast Food";
	StringTable.mPoiCategory_Cafe = "Coffee Shop";
	StringTable.mPoiCategory_Hospital = "Hospital";
	StringTable.mPoiCategory_Pub = "Pub";
	StringTable.mPoiCategory_BusStation = "Bus Station";
	StringTable.mPoiCategory_Toilets = "WC";
	StringTable.mPoiCategory_Atm = "ATM";
	StringTable.mPoiCategory_Bar = "Bar";
	StringTable.mPoiCategory_Theater = "Theater";
	StringTable.mPoiCategory_Cinema = "Cinema";
	StringTable.mPoiCategory_Nightclub = "Nightclub";
	StringTable.mPoiCategory_Biergarten = "Beer Garden";
	StringTable.mPoiCategory_IceCream = "Ice Cream Parlour";
	StringTable.mPoiCategory_Taxi = "Cab";
	// Sports labels are written under their German field names, which must match StringTable's
	// exactly or the build fails.
	StringTable.mSportsAll = "All activities";
	StringTable.mSportsWandern = "Hiking";
	StringTable.mSportsMountainbiken = "Mountain Biking";
	StringTable.mSportsRadfahren = "Cycling";
	StringTable.mSportsSkitouren = "Ski touring";
	StringTable.mSportsNordicWalking = "Nordic Walking";
	StringTable.mSportsReiten = "Horse riding";
	StringTable.mSportsRodeln = "Sledging";
	StringTable.mSportsSchneeschuh = "Snowshoe";
	StringTable.mSportsSnowboard = "Snowboard";
	StringTable.mSportsKlettern = "Climbing";
	StringTable.mSportsKlettersteig = "Via ferrata";
	StringTable.mSportsRunning = "Running";
	// The fitness levels are lower-case here, while StringTable capitalizes them.
	StringTable.mFitnessSehrSportlich = "very athletic";
	StringTable.mFitnessSportlich = "athletic";
	StringTable.mFitnessUnsportlich = "unathletic";
	// Each _Name text keeps the unit in brackets from the German label, with the decimal comma of
	// 0,5l turned into a point.
	StringTable.mValueCalo_Name = "Calories (kcal)";
	StringTable.mValueCalo_Desc = "This value indicates the (estimated) calories burned.";
	StringTable.mValueBier_Name = "Beer (0.5 l)";
	StringTable.mValueBier_Desc = "This value indicates the 'consumed' beers.";
	StringTable.mValueApfelsaft_Name = "Apple juice (0.5 l)";
	StringTable.mValueApfelsaft_Desc = "This value indicates the 'consumed' apple juice.";
	StringTable.mValueSchnitzel_Name = "Wiener Schnitzel (150g)";
	StringTable.mValueSchnitzel_Desc = "This value indicates the 'consumed' Wiener Schnitzel.";
	StringTable.mValueFrankfurter_Name = "Frankfurters (pair)";
	// The field name keeps its lowercase v to match StringTable; like the German text, this one
	// ends without a full stop, unlike the other _Desc texts.
	StringTable.mvalueFrankfurter_Desc = "This value indicates the 'consumed' frankfurters";
  }
}
