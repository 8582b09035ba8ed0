/*
 * Holds the shared lookup tables for tour search: bit-flag sport types, search modes, and filter
 * and sort choices kept as pairs of index-aligned arrays, one of labels and one of values, where
 * index 0 is the "no filter" choice. A label and a value at the same index belong together, and
 * TrackSearchRequest compares its mSearch* fields against these values. The two static helpers map
 * a type bit position, as TrackItem stores it in mTypeIdx, to that type's label or icon.
 */
package fendelor.track.tour;

import javax.microedition.lcdui.Image;

import fendelor.lang.StringTable;
import fendelor.util.IconState;
import fendelor.util.Icons;

public class TrackDB
{

	/**
	 * Each type is a distinct single bit, value 1 << n, so several can be ORed into a search mask
	 * and tested with &; TrackItem encodes a type by its bit position n plus one.
	 */
	public static final int TYPE_NO 					= 0;
	public static final int TYPE_WANDERN  				= 1;
	public static final int TYPE_BIKEN  				= 2;
	public static final int TYPE_RADFAHREN  			= 4;
	public static final int TYPE_SKITOUREN  			= 8;
	public static final int TYPE_NORDIC_WALKING  		= 16;
	public static final int TYPE_REITEN  				= 32;
	public static final int TYPE_RODELN  				= 64;
	public static final int TYPE_SCHNEEESCHUH  			= 128;
	public static final int TYPE_SNOWBOARD  			= 256;
	public static final int TYPE_KLETTERN		  		= 512;
	public static final int TYPE_KLETTERSTEIG  			= 1024;
	public static final int TYPE_BARRIEREFREI  			= 2048;		

	/**
	 * Index into SEARCH_MODE_STRINGS and the value held in TrackSearchRequest.mSearchMode:
	 * position mode filters by distance from a coordinate, name mode by a substring of the tour
	 * name.
	 */
	public static final int SEARCH_MODE_POS 			= 0;
	public static final int SEARCH_MODE_TOUR_NAME 		= 1;

	public static final String[] SEARCH_MODE_STRINGS = new String[] {StringTable.mSearchModeAktuelleKartenPos, StringTable.mSearchModeTourenName};
	/**
	 * A separate array holding the same two labels in the same order.
	 */
	public static final String[] SEARCH_MODE_STRINGS_OFFLINE = new String[] {SEARCH_MODE_STRINGS[SEARCH_MODE_POS], SEARCH_MODE_STRINGS[SEARCH_MODE_TOUR_NAME]};
	
	/**
	 * Not final, so it can be reassigned at runtime; TrackSearchRequest.searchOnline opens it as
	 * an HTTP connection and reports IllegalArgumentException if it is not one.
	 */
	public static String ServerSearchUrl = "http://search.example/tours/DemoTrackSearch.jsp";

	public static final int DIFFICULTY_NO 				= 0;
	public static final int DIFFICULTY_EASY 			= 1;
	public static final int DIFFICULTY_MEDIUM 			= 2;
	public static final int DIFFICULTY_HARD 			= 3;
	
	public static final int DISTANCE_NO 				= 0;
	
	public static final int DURATION_NO 				= 0;
	
	public static final int SORT_NO  					= 0;
	public static final int SORT_BY_NAME  				= 1;
	public static final int SORT_BY_SCHWIERIGKEIT  		= 2;
	public static final int SORT_BY_HOEHENMETER  		= 3;
	public static final int SORT_BY_ERLEBNIS  			= 4;
	
	public static final String[] DIFFICULTY 			= new String[] {StringTable.mDifficultyEgal,StringTable.mDifficultyLeicht,StringTable.mDifficultyMittel,StringTable.mDifficultySchwer};
	public static final int[] DIFFICULTY_VAL 			= new int[] {DIFFICULTY_NO, DIFFICULTY_EASY, DIFFICULTY_MEDIUM, DIFFICULTY_HARD};
	public static final String[] DISTANCE 				= new String[] {StringTable.mDifficultyEgal,StringTable.mDifficulty5km,StringTable.mDifficulty20km,StringTable.mDifficulty50km,StringTable.mDifficulty100km};
	/**
	 * Limits compared in searchOffline against the coordinate distance divided by 1000 and
	 * truncated; a track passes only when strictly below the limit.
	 */
	public static final int[] DISTANCE_VAL 				= new int[] {DISTANCE_NO, 5, 20, 50, 100};
	public static final String[] DURATION 				= new String[] {StringTable.mDifficultyEgal,StringTable.mDifficulty1h,StringTable.mDifficulty2h,StringTable.mDifficulty4h,StringTable.mDifficulty4hmore};
	/**
	 * searchOffline keeps tracks whose mDuration is at most the chosen value, so the last entry
	 * admits any duration up to 1000.
	 */
	public static final int[] DURATION_VAL 				= new int[] {DURATION_NO, 1, 2, 4, 1000};
	public static final String[] SORT 					= new String[] {StringTable.mDifficultyEgal,StringTable.mSortName,StringTable.mSortDifficulty,StringTable.mSortHohe,StringTable.mSortErlebnis};
	public static final int[] SORT_VAL 					= new int[] {SORT_NO, SORT_BY_NAME, SORT_BY_SCHWIERIGKEIT, SORT_BY_HOEHENMETER, SORT_BY_ERLEBNIS};
		
	/**
	 * Row 0 holds labels and row 1 icon file names, and the column index equals the type bit
	 * position; TYPE covers the first four types, TYPE_EX eleven, and TYPE_VAL adds
	 * TYPE_BARRIEREFREI as a twelfth value with no label or icon.
	 */
	public static final String[][] TYPE 				= new String[][]{{StringTable.mSportsWandern,StringTable.mSportsMountainbiken,StringTable.mSportsRadfahren,StringTable.mSportsSkitouren},{"wandern.svg","mtb.svg","rad.svg","ski.svg"}};
	public static final String[][] TYPE_EX 				= new String[][]{{StringTable.mSportsWandern,StringTable.mSportsMountainbiken,StringTable.mSportsRadfahren,StringTable.mSportsSkitouren,StringTable.mSportsNordicWalking,StringTable.mSportsReiten,StringTable.mSportsRodeln,StringTable.mSportsSchneeschuh,StringTable.mSportsSnowboard,StringTable.mSportsKlettern,StringTable.mSportsKlettersteig},{"wandern.svg","mtb.svg","rad.svg","ski.svg","walking.svg","reiten.svg","rodeln.svg","sschuh.svg","board.svg","klettern.svg","klettersteig.svg"}};
	public static final int[] TYPE_VAL 					= new int[] {TYPE_WANDERN,TYPE_BIKEN,TYPE_RADFAHREN,TYPE_SKITOUREN,TYPE_NORDIC_WALKING,TYPE_REITEN,TYPE_RODELN,TYPE_SCHNEEESCHUH, TYPE_SNOWBOARD,TYPE_KLETTERN,TYPE_KLETTERSTEIG, TYPE_BARRIEREFREI};

	/**
	 * idx is a type bit position such as TrackItem.mTypeIdx; a negative index yields null, while
	 * an index of 11 or more lies outside TYPE_EX and throws ArrayIndexOutOfBoundsException.
	 */
	public static Image getTypeIcon(int idx)
	{
		return (idx >= 0)
		?Icons.getIcon(Icons.mIconStyleSet.ListsStyle,IconState.Default,TYPE_EX[1][idx]):null;
	}

	/**
	 * Same indexing as getTypeIcon, but returns an empty string instead of null for a negative
	 * index.
	 */
	public static String getTypeString(int idx)
	{
		return (idx >= 0)
		?TYPE_EX[0][idx]:"";
	}
}
