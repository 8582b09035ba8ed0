/*
 * Builds one shared registry of map object categories. Each category has a numeric database code,
 * a display name, an icon and clustering settings. Every category is appended to allCategories,
 * and all but one are also appended to either poiCategories or tourCategories; these list
 * positions become each category's index and detailIndex. Lookup by numeric code goes through a
 * lazily built map. The same map also lets placeholders like {o3} be turned into category names,
 * and a cached array collects the codes of categories excluded from dynamic clustering.
 */
package shared.onyx.mapobject.importer;

import java.util.HashMap;

import fendelor.lang.StringTable;
import shared.onyx.util.INamed;
import shared.onyx.util.IVectorNsRead;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

public class OsmCategories
{
	/**
	 * A single category. Instances are created only inside this file, and creation also registers
	 * the category in the lists it is given.
	 */
	public static class OsmCategory implements INamed
	{
		private int numericRepresentation;
		
		private String name;
		
		private String iconName;

		private boolean dontClusterDynamically;
		
		private int index = -1, detailIndex = -1;
		
		private int mMinClusterLevel; 
		
		private boolean mImportWithoutName;
		
		private int keepHighPriorityPoisUnclusteredThresholdFactor;
		
		/**
		 * The shorter constructors each fill in one default and delegate to the next. Unspecified
		 * values end up as a null icon, dontClusterDynamically false, minClusterLevel 1,
		 * importWithoutName true and a threshold factor of 0.
		 */
		private OsmCategory(VectorNS<OsmCategory> categories, VectorNS<OsmCategory> detailedCategories, 
				int numericRepresentation, String name, String imageName)
		{	
			this(categories, detailedCategories, numericRepresentation, name, imageName, false );
		}

		private OsmCategory(VectorNS<OsmCategory> categories, VectorNS<OsmCategory> detailedCategories, 
				int numericRepresentation, String name)
		{	
			this( categories, detailedCategories, numericRepresentation, name, null );
		}


		private OsmCategory(
				VectorNS<OsmCategory> categories, VectorNS<OsmCategory> detailedCategories,
				int numericRepresentation, String name, String imageName,
				boolean dontClusterDynamically)
		{
			this(categories, detailedCategories, 
					numericRepresentation, name,
					imageName, dontClusterDynamically, 
					1 );
		}

		private OsmCategory(
				VectorNS<OsmCategory> categories, VectorNS<OsmCategory> detailedCategories,
				int numericRepresentation, String name, String imageName,
				boolean dontClusterDynamically, int minClusterLevel)
		{
			this(categories, detailedCategories,
					numericRepresentation, name, imageName,
					dontClusterDynamically, minClusterLevel, true);
		}

		private OsmCategory(
				VectorNS<OsmCategory> categories, VectorNS<OsmCategory> detailedCategories,
				int numericRepresentation, String name, String imageName, 
				boolean dontClusterDynamically, int minClusterLevel, boolean importWithoutName )
		{
			this(categories, detailedCategories, 
					numericRepresentation, name, imageName, 
					dontClusterDynamically, minClusterLevel, importWithoutName,
					0);
		}

		/**
		 * Does all field assignment and list registration. For example, NATURAL_PEAK is created
		 * with clustering blocked, minClusterLevel 1, importWithoutName false and factor 2.
		 */
		private OsmCategory(
				VectorNS<OsmCategory> categories, VectorNS<OsmCategory> detailedCategories,
				int numericRepresentation, String name, String imageName, 
				boolean dontClusterDynamically, int minClusterLevel, boolean importWithoutName,
				int keepHighPriorityPoisUnclusteredThresholdFactor)
		{
			this.numericRepresentation = numericRepresentation;
			this.name = name;
			this.iconName = imageName;
			this.dontClusterDynamically = dontClusterDynamically;
			this.mMinClusterLevel = minClusterLevel;
			this.mImportWithoutName = importWithoutName;
			this.keepHighPriorityPoisUnclusteredThresholdFactor = 
					keepHighPriorityPoisUnclusteredThresholdFactor;
			
			// The index is taken right after the append, so it is this category's position in the
			// list. With the order in initCategories, GENERAL_WAYPOINT gets index 0 and
			// NATURAL_PEAK gets index 4. A null list leaves the matching index at -1, as
			// GENERAL_DESTPOINT's detailIndex does.
			if(categories != null)
			{
				categories.addElement(this);
				index = categories.size() - 1;
			}
			// For POI categories the detailIndex counts within poiCategories: NATURAL_PEAK is
			// fourth there, so it gets 3. Tour categories count within tourCategories, where
			// TOUR_HIKING gets 0.
			if(detailedCategories != null)
			{
				detailedCategories.addElement(this);
				detailIndex = detailedCategories.size() - 1;
			}
		}
		
		@Override 
		public String getName()
		{
			return name;
		}

		public int getKeepHighPriorityPoisUnclusteredThresholdFactor()
		{
			return keepHighPriorityPoisUnclusteredThresholdFactor;
		}
		
		public int getCategory()
		{
			return numericRepresentation;
		}
		
		public String getIconName() 
		{
			return iconName;
		}
		
		public int getIndex()
		{
			return index;
		}

		public int getDetailIndex() 
		{
			return detailIndex;
		}

		public int getMinClusterLevel() {
			return mMinClusterLevel;
		}

		public boolean getImportWithoutName() {
			return mImportWithoutName;
		}
		
		public String toString()
		{
			return name + "(" + numericRepresentation + ")";
		}
	}

	private OsmCategories()
	{
		// Categories are built first, then the placeholder replacer. The replacer's lookups read
		// allCategories, which initCategories fills.
		initCategories();
		
		placeHolderReplacer = 
			new StringHelper()
		{
			public String getVariable(String variable)
			{
				// Only variables starting with "o" are resolved. The digits after it are taken as
				// a numeric code: "o3" becomes 3, which finds GENERAL_CAMERA and returns its name.
				if(variable.startsWith("o"))
				{
					// A variable such as "ox", whose rest is not an integer, makes Integer.valueOf
					// throw NumberFormatException.
					int nVal = Integer.valueOf(variable.substring(1));
					
					OsmCategory osmCat = getCategoryByNumeric(nVal);
					
					if(osmCat != null)
					{
						return osmCat.getName();
					}
				}

				// Unresolved variables come back wrapped in question marks. For example, "o99" has
				// no category and yields "?o99?".
				return "?" + variable + "?";
			}
		};
	}

	/**
	 * Returns 3, which is the smallest numeric code among all the categories defined below.
	 */
	public int getMinimalPoiCategory()
	{
		return GENERAL_CAMERA.getCategory();
	}
	
	/**
	 * The creation order here fixes every index and detailIndex. Inserting, removing or reordering
	 * a line shifts the indices of all categories after it in the same lists.
	 */
	private void initCategories()
	{
		allCategories = new VectorNS<OsmCategory>();
		poiCategories = new VectorNS<OsmCategory>();
		tourCategories = new VectorNS<OsmCategory>();
		
		GENERAL_WAYPOINT = new OsmCategory( allCategories, poiCategories, 4, StringTable.mPoiCategory_Waypoint,"poi_wp.svg" );
		GENERAL_NAVPOINT = new OsmCategory( allCategories, poiCategories, 5, StringTable.mPoiCategory_Navpoint, "poi_wp.svg");
		GENERAL_CAMERA   = new OsmCategory( allCategories, poiCategories, 3, StringTable.mPoiCategory_Camera, "poi_cam.svg" );
		// Registered only in allCategories, so it is not among the POI categories and has no
		// detailIndex.
		GENERAL_DESTPOINT= new OsmCategory( allCategories, null, 		6, StringTable.mPoiCategory_DestinationPt, "poi_wp.svg" );
		
		NATURAL_PEAK = new OsmCategory(allCategories, poiCategories, 10001, StringTable.mPoiCategory_Peak, "poi_peak.svg", true, 1, false, 2);
		
		TOURISM_ALPINE_HUT = new OsmCategory(allCategories, poiCategories, 10002, StringTable.mPoiCategory_AlpineHut, "poi_hut.svg", true);

		// PLACES
		PLACE_CAPITAL = new OsmCategory(allCategories, poiCategories, 10100, StringTable.mPoiCategory_Capital, "poi_city.svg", true, Integer.MAX_VALUE);
		PLACE_CITY = new OsmCategory(allCategories, poiCategories, 10101, StringTable.mPoiCategory_City, "poi_city.svg", true, 5);
		PLACE_TOWN = new OsmCategory(allCategories, poiCategories, 10102, StringTable.mPoiCategory_Town, "poi_village.svg", true);
		PLACE_VILLAGE = new OsmCategory(allCategories, poiCategories, 10103, StringTable.mPoiCategory_Village, "poi_village.svg", true);

		// AMENITY
		AMENITY_RESTAURANT = new OsmCategory(allCategories, poiCategories, 10202, StringTable.mPoiCategory_Restaurant, "poi_restaurant.svg");
		AMENITY_FUEL = new OsmCategory(allCategories, poiCategories, 10203, StringTable.mPoiCategory_Fuel, "poi_fuel.svg");
		AMENITY_FAST_FOOD = new OsmCategory(allCategories, poiCategories, 10204, StringTable.mPoiCategory_Fastfood, "poi_fastfood.svg");
		AMENITY_CAFE = new OsmCategory(allCategories, poiCategories, 10205, StringTable.mPoiCategory_Cafe, "poi_cafe.svg");
		AMENITY_HOSPITAL = new OsmCategory(allCategories, poiCategories, 10206, StringTable.mPoiCategory_Hospital, "poi_hospital.svg", true);
		AMENITY_PUB_BAR = new OsmCategory(allCategories, poiCategories, 10207, StringTable.mPoiCategory_Pub, "poi_pub.svg");
		AMENITY_TOILETS = new OsmCategory(allCategories, poiCategories, 10208, StringTable.mPoiCategory_Toilets, "poi_toilet.svg");
		AMENITY_ATM = new OsmCategory(allCategories, poiCategories, 10209, StringTable.mPoiCategory_Atm, "poi_atm.svg");
		AMENITY_BAR = new OsmCategory(allCategories, poiCategories, 10210, StringTable.mPoiCategory_Bar, "poi_pub.svg");
		AMENITY_BUS_STATION = new OsmCategory(allCategories, poiCategories, 10211, StringTable.mPoiCategory_BusStation, "poi_bus.svg");
		AMENITY_THEATER = new OsmCategory(allCategories, poiCategories, 10212, StringTable.mPoiCategory_Theater, "poi_theater.svg");
		AMENITY_CINEMA = new OsmCategory(allCategories, poiCategories, 10213, StringTable.mPoiCategory_Cinema, "poi_cinema.svg");
		AMENITY_NIGHTCLUB = new OsmCategory(allCategories, poiCategories, 10214, StringTable.mPoiCategory_Nightclub, "poi_nightclub.svg");
		AMENITY_BIERGARTEN = new OsmCategory(allCategories, poiCategories, 10215, StringTable.mPoiCategory_Biergarten, "poi_beergarden.svg");
		AMENITY_ICE_CREAM = new OsmCategory(allCategories, poiCategories, 10216, StringTable.mPoiCategory_IceCream, "poi_icecream.svg");
		AMENITY_TAXI = new OsmCategory(allCategories, poiCategories, 10217, StringTable.mPoiCategory_Taxi, "poi_taxi.svg");
		
		// The tour categories fill tourCategories in this order. getCategoryForTrackTypeIndex
		// relies on that order: track type 0 is hiking and type 10 is via ferrata.
		TOUR_HIKING = new OsmCategory(allCategories, tourCategories, 1301, StringTable.mSportsWandern, "wandern.svg" );
		TOUR_MOUNTAINBIKING = new OsmCategory(allCategories, tourCategories, 1302, StringTable.mSportsMountainbiken, "mtb.svg" );
		TOUR_CYCLING = new OsmCategory(allCategories, tourCategories, 1303, StringTable.mSportsRadfahren, "rad.svg" );
		TOUR_SKITOURING = new OsmCategory(allCategories, tourCategories, 1304, StringTable.mSportsSkitouren, "ski.svg" );
		TOUR_NORDICWALKING = new OsmCategory(allCategories, tourCategories, 1305, StringTable.mSportsNordicWalking, "walking.svg" );
		TOUR_HORSERIDING = new OsmCategory(allCategories, tourCategories, 1306, StringTable.mSportsReiten, "reiten.svg" );
		TOUR_SLEDGING = new OsmCategory(allCategories, tourCategories, 1307, StringTable.mSportsRodeln, "rodeln.svg" );
		TOUR_SNOWSHOE = new OsmCategory(allCategories, tourCategories, 1308, StringTable.mSportsSchneeschuh, "sschuh.svg" );
		TOUR_SNOWBOARD = new OsmCategory(allCategories, tourCategories, 1309, StringTable.mSportsSnowboard, "board.svg" );
		TOUR_CLIMBING = new OsmCategory(allCategories, tourCategories, 1310, StringTable.mSportsKlettern, "klettern.svg" );
		TOUR_VIAFERRATA = new OsmCategory(allCategories, tourCategories, 1311, StringTable.mSportsKlettersteig, "klettersteig.svg" );

	}

	public  OsmCategory GENERAL_WAYPOINT;
	public  OsmCategory GENERAL_NAVPOINT;
	public  OsmCategory GENERAL_CAMERA;
	public  OsmCategory GENERAL_DESTPOINT;

	public OsmCategory TOUR_HIKING;
	public OsmCategory TOUR_MOUNTAINBIKING;
	public OsmCategory TOUR_CYCLING;
	public OsmCategory TOUR_SKITOURING;
	public OsmCategory TOUR_NORDICWALKING;
	public OsmCategory TOUR_HORSERIDING;
	public OsmCategory TOUR_SLEDGING;
	public OsmCategory TOUR_SNOWSHOE;
	public OsmCategory TOUR_SNOWBOARD;
	public OsmCategory TOUR_CLIMBING;
	public OsmCategory TOUR_VIAFERRATA;

	/**
	 * Maps a track type to the tour category at that position in tourCategories. There are 11 tour
	 * categories, so for example 3 gives TOUR_SKITOURING, while -1 or 11 fall back to
	 * GENERAL_WAYPOINT.
	 */
	public OsmCategory getCategoryForTrackTypeIndex(int trackType)
	{
		OsmCategory osmCat = GENERAL_WAYPOINT;
		
		if( trackType >= 0 && trackType < tourCategories.size())
		{
			osmCat = tourCategories.elementAt(trackType);
		}

		return osmCat;
	}
	
	
	/**
	 * Replaces placeholders like "{o3}" with the name of the category
	 * with that numeric representation.
	 */
	public String resolvePlaceHolders(String label)
	{
		return placeHolderReplacer.replaceVariables(label);
	}
	
	public IVectorNsRead<OsmCategory> getPoiCategories()
	{
		return poiCategories;
	}
	
	/**
	 * Names come out in poiCategories order, so entry i belongs to the POI category whose
	 * detailIndex is i. The first three are the waypoint, navpoint and camera names.
	 */
	public String[] getPoiCategoryNames()
	{
		IVectorNsRead<OsmCategory> poiCats = getPoiCategories();
		int count = poiCats.size();
		String[] poiCatNames = new String[count];
		for(int i = 0; i < count; i++)
		{
			poiCatNames[i] = poiCats.elementAt(i).getName();
		}
		
		return poiCatNames;
	}

	/**
	 * Produces the form the replacer resolves: 10001 gives "{o10001}", which resolvePlaceHolders
	 * turns into the peak category's name.
	 */
	public String placeHolderForCategory(int numericCategory)
	{
		return "{o" + numericCategory + "}";
	}

	/**
	 * The map is built on the first lookup from allCategories and reused afterwards. A code with
	 * no category returns null.
	 */
	public OsmCategory getCategoryByNumeric(int numericRepresentationInDatabase )
	{
		if(allCategoriesByNumeric == null)
		{
			HashMap<Integer, OsmCategory> map = new HashMap<Integer, OsmCategory>();
			for (OsmCategory osmCat : allCategories)
			{
				map.put(osmCat.numericRepresentation, osmCat);
			}
			allCategoriesByNumeric  =map;
		}

		return allCategoriesByNumeric.get(numericRepresentationInDatabase);
	}

	/**
	 * Gives the category's position in allCategories. For a known code this matches its
	 * getIndex(): 10001 gives 4.
	 */
	public int getIndexByCategory(int numericRepresentationInDatabase)
	{
		OsmCategory osmCat = getCategoryByNumeric(numericRepresentationInDatabase);
		
		return allCategories.indexOf(osmCat);
	}

	/**
	 * Out-of-range positions, including negative ones, return null instead of throwing.
	 */
	public OsmCategory getByIndex(int categotyIndex)
	{
		if(categotyIndex  >= 0 && categotyIndex < allCategories.size())
		{
			return allCategories.elementAt(categotyIndex);
		}
		
		return null;
	}
	
	private VectorNS<OsmCategory> poiCategories;
	private VectorNS<OsmCategory> tourCategories;
	
	public OsmCategory NATURAL_PEAK;
	public OsmCategory TOURISM_ALPINE_HUT;
	
	public OsmCategory PLACE_CAPITAL;
	public OsmCategory PLACE_CITY;
	public OsmCategory PLACE_VILLAGE;
	public OsmCategory PLACE_TOWN;
	
	public OsmCategory AMENITY_RESTAURANT;
	public OsmCategory AMENITY_FUEL;
	public OsmCategory AMENITY_FAST_FOOD;
	public OsmCategory AMENITY_CAFE;
	public OsmCategory AMENITY_ICE_CREAM;
	public OsmCategory AMENITY_HOSPITAL;
	public OsmCategory AMENITY_PUB_BAR;
	public OsmCategory AMENITY_TOILETS;
	public OsmCategory AMENITY_ATM;
	public OsmCategory AMENITY_BAR;
	public OsmCategory AMENITY_BUS_STATION;
	public OsmCategory AMENITY_THEATER;
	public OsmCategory AMENITY_CINEMA;
	public OsmCategory AMENITY_NIGHTCLUB;
	public OsmCategory AMENITY_BIERGARTEN;
	public OsmCategory AMENITY_TAXI;
	
	/**
	 * Holds every category in creation order; it is the source for getIndex, getByIndex and both
	 * lazy caches.
	 */
	private VectorNS<OsmCategory> allCategories;
	private HashMap<Integer, OsmCategory> allCategoriesByNumeric;
	private StringHelper placeHolderReplacer;

	/**
	 * Cache for getCategoriesBlockedForDynamicClustering; null until its first call.
	 */
	private int[] NotClusteredCategories;
	/**
	 * The flag value a category must carry for its code to be collected as blocked from dynamic
	 * clustering.
	 */
	private static final boolean DontClusterDynamically = true;

	/**
	 * Gets all categories marked with dontClusterDynamically==true as array of integers.
	 * This is buffered
	 * 
	 * @return the not clustered categories
	 */
	public int[] getCategoriesBlockedForDynamicClustering()
	{
		// Built once from allCategories in creation order. With the current definitions it holds
		// 10001, 10002, 10100, 10101, 10102, 10103 and 10206. Callers receive the cached array
		// itself, so writing into it changes what later calls return.
		if(NotClusteredCategories == null)
		{
			VectorNS<Integer> vld = new VectorNS<Integer>();
			
			for (OsmCategory osmCat :allCategories)
			{
				if(osmCat.dontClusterDynamically == DontClusterDynamically)
				{
					vld.add(osmCat.getCategory());
				}
			}
			
			int[] result = new int[vld.size()];
			for(int i  = 0; i < result.length; i++)
			{
				result[i] = vld.elementAt(i);
			}
			
			NotClusteredCategories = result;
		}
		
		return NotClusteredCategories;
	}
	
	
	
	/**
	 * Set on the first getInstance call; code that reads this field directly before then sees
	 * null.
	 */
	public static OsmCategories mInstance;
	
	public static OsmCategories getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new OsmCategories();
		}
		
		return mInstance;
	}

}
