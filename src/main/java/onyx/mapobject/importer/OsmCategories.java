/*
 * Builds one registry of map point categories, each pairing a numeric code with a localized name,
 * an icon file and clustering settings. The private constructor fills an ordered list once, so
 * each category's index is its insertion position in initCategories. Lookups by numeric code go
 * through a map built from that list on first use. getVariable in a placeholder resolver maps
 * variable names of the form "o" plus a code to category names. The codes blocked from dynamic
 * clustering are collected once and cached, and the single instance is reached through
 * getInstance.
 */
package onyx.mapobject.importer;

import java.util.HashMap;

import fendelor.lang.StringTable;
import shared.onyx.util.IVectorNsRead;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

public class OsmCategories
{	
	/**
	 * One category record; every field is set in the constructor and is only read afterwards, and
	 * index is fixed when the category joins the list.
	 */
	public static class OsmCategory
	{
		private String name;
		private int numericRepresentation;
		private String iconName;
		/**
		 * Stays -1 when the category is built with a null collection.
		 */
		private int index = -1;        //the position in the global category list
		private boolean dontClusterDynamically;
		private int mMinClusterLevel;
		private boolean mImportWithoutName;
		private int keepHighPriorityPoisUnclusteredThresholdFactor;

		/**
		 * Appending and then taking size() - 1 gives the new element's position, so the third
		 * category added gets index 2.
		 */
		private OsmCategory(VectorNS<OsmCategory> collection, int numericRepresentation, String name, String iconName, boolean dontClusterDynamically, int minClusterLevel, boolean importWithoutName, int keepHighPriorityPoisUnclusteredThresholdFactor)
		{
			this.numericRepresentation = numericRepresentation;
			this.name = name;
			this.iconName = iconName;
			this.dontClusterDynamically = dontClusterDynamically;
			mMinClusterLevel = minClusterLevel;
			this.mImportWithoutName = importWithoutName;
			this.keepHighPriorityPoisUnclusteredThresholdFactor = keepHighPriorityPoisUnclusteredThresholdFactor;

			if (collection != null)
			{
				collection.addElement(this);
				index = collection.size() - 1;
			}
		}

		/**
		 * The shorter constructors chain down to the full one, filling defaults in order: no icon,
		 * dynamic clustering allowed, minimum cluster level 1, import without name true, threshold
		 * factor 0.
		 */
		private OsmCategory(VectorNS<OsmCategory> collection, int numericRepresentation, String name)
		{
			this(collection, numericRepresentation, name, null);
		}

		private OsmCategory(VectorNS<OsmCategory> collection, int numericRepresentation, String name, String iconName) {
			this(collection, numericRepresentation, name, iconName, false);
		}

		private OsmCategory(VectorNS<OsmCategory> collection, int numericRepresentation, String name, String iconName, boolean dontClusterDynamically) {
			this(collection, numericRepresentation, name, iconName, dontClusterDynamically, 1);
		}

		private OsmCategory(VectorNS<OsmCategory> collection, int numericRepresentation, String name, String iconName, boolean dontClusterDynamically, int minClusterLevel) {
			this(collection, numericRepresentation, name, iconName, dontClusterDynamically, minClusterLevel, true);
		}

		private OsmCategory(VectorNS<OsmCategory> collection, int numericRepresentation, String name, String iconName, boolean dontClusterDynamically, int minClusterLevel, boolean importWithoutName) {
			this(collection, numericRepresentation, name, iconName, dontClusterDynamically, minClusterLevel, importWithoutName,0);
		}

		public String getName()
		{
			return name;
		}

		public int getKeepHighPriorityPoisUnclusteredThresholdFactor() { return keepHighPriorityPoisUnclusteredThresholdFactor; }

		public int getCategory()
		{
			return this.numericRepresentation;
		}

		public String getIconName()
		{
			return this.iconName;
		}

		public int getIndex()
		{
			return this.index;
		}

		public int getMinClusterLevel()
		{
			return mMinClusterLevel;
		}

		public boolean getImportWithoutName()
		{
			return mImportWithoutName;
		}
	};
	
	public OsmCategory GENERAL_WAYPOINT;
	public OsmCategory GENERAL_NAVPOINT;
	public OsmCategory GENERAL_CAMERA;
	
	public OsmCategory NATURAL_PEAK;
	public OsmCategory TOURISM_ALPINE_HUT;

	public OsmCategory PLACE_CAPITAL;
	public OsmCategory PLACE_CITY;
	public OsmCategory PLACE_TOWN;
	public OsmCategory PLACE_VILLAGE;

	public OsmCategory AMENITY_RESTAURANT;
	public OsmCategory AMENITY_FUEL;
	public OsmCategory AMENITY_CAFE;
	public OsmCategory AMENITY_FAST_FOOD;
	public OsmCategory AMENITY_HOSPITAL;
	public OsmCategory AMENITY_PUB_BAR;
	public OsmCategory AMENITY_TOILETS;
	public OsmCategory AMENITY_ATM;
	public OsmCategory AMENITY_BAR;
	public OsmCategory AMENITY_BUS_STATION;
	public OsmCategory AMENITY_CINEMA;
	public OsmCategory AMENITY_THEATER;
	public OsmCategory AMENITY_NIGHTCLUB;
	public OsmCategory AMENITY_BIERGARTEN;
	public OsmCategory AMENITY_ICE_CREAM;
	public OsmCategory AMENITY_TAXI;
	
	public static OsmCategories mInstance = null;
	
	public static OsmCategories getInstance()
	{
		if (mInstance == null)
			mInstance = new OsmCategories();
		return mInstance;
	}

	/**
	 * A named true value, so constructor calls read as a flag rather than a bare boolean.
	 */
	private static final boolean DontClusterDynamically = true;
	
	
	/**
	 * Order follows the construction order in initCategories; getIndex, getByIndex and
	 * getCategoryNames all rely on it.
	 */
	private VectorNS<OsmCategory> allCategories;
	
	private StringHelper placeHolderReplacer;
	/**
	 * Null until the first getCategoryByNumeric call builds it.
	 */
	private HashMap<Integer, OsmCategory> allCategoriesByNumeric; 

	/**
	 * initCategories runs first so every category field is set before the resolver, which reads
	 * them through getCategoryByNumeric, is created.
	 */
	private OsmCategories()
	{
		initCategories();
		
		placeHolderReplacer = new StringHelper()
		{
			@Override
			public String getVariable(String varName)
			{
				//check for 'o'bject category
				if (varName.startsWith("o"))
				{
					String remainingValue = varName.substring(1);
					// A name whose rest is not an integer, such as a bare "o", makes
					// Integer.valueOf throw NumberFormatException instead of reaching the fallback
					// below.
					int osmNumericCategory = Integer.valueOf(remainingValue);
					OsmCategory category = getCategoryByNumeric(osmNumericCategory);
					if (category != null)
						return category.getName();
				}
				
				// Names without the "o" prefix, and codes with no category, come back wrapped in
				// question marks, so "o999" yields "?o999?".
				return "?" + varName + "?";
			}
		};
	}

	/**
	 * Returns 3, the camera's code, which is the smallest code registered (3, 4, 5, then 10001 and
	 * up).
	 */
	public int getMinimalPoiCategory()
	{
		return GENERAL_CAMERA.getCategory();
	}
	
	/**
	 * Codes 3 to 5 are general points, 10001 and 10002 terrain, 101xx places and 102xx amenities.
	 * Since indexes follow this order, inserting a line shifts the index of every later category.
	 */
	private void initCategories()
	{
		allCategories = new VectorNS<OsmCategory>();

		GENERAL_WAYPOINT = new OsmCategory(allCategories, 4, StringTable.mPoiCategory_Waypoint, "poi_wp.svg");
		GENERAL_NAVPOINT = new OsmCategory(allCategories, 5, StringTable.mPoiCategory_Navpoint, "poi_wp.svg");
		GENERAL_CAMERA = new OsmCategory(allCategories, 3, StringTable.mPoiCategory_Camera, "poi_cam.svg");

		// Peak is the only category that passes importWithoutName false and a nonzero threshold
		// factor (2).
		NATURAL_PEAK = new OsmCategory(allCategories, 10001, StringTable.mPoiCategory_Peak, "poi_peak.svg", DontClusterDynamically, 1, false, 2);
		TOURISM_ALPINE_HUT = new OsmCategory(allCategories, 10002, StringTable.mPoiCategory_AlpineHut, "poi_hut.svg", DontClusterDynamically);

		// A minimum cluster level of Integer.MAX_VALUE, against 5 for cities and the default of 1
		// elsewhere.
		PLACE_CAPITAL = new OsmCategory(allCategories, 10100, StringTable.mPoiCategory_Capital, "poi_city.svg", DontClusterDynamically, Integer.MAX_VALUE);
		PLACE_CITY    = new OsmCategory(allCategories, 10101, StringTable.mPoiCategory_City   , "poi_city.svg", DontClusterDynamically, 5);
		PLACE_TOWN    = new OsmCategory(allCategories, 10102, StringTable.mPoiCategory_Town   , "poi_village.svg", DontClusterDynamically);
		PLACE_VILLAGE = new OsmCategory(allCategories, 10103, StringTable.mPoiCategory_Village, "poi_village.svg", DontClusterDynamically);

		AMENITY_RESTAURANT	= new OsmCategory(allCategories, 10202, StringTable.mPoiCategory_Restaurant	, "poi_restaurant.svg"	);
		AMENITY_FUEL			= new OsmCategory(allCategories, 10203, StringTable.mPoiCategory_Fuel				, "poi_fuel.svg"	);
		AMENITY_FAST_FOOD			= new OsmCategory(allCategories, 10204, StringTable.mPoiCategory_Fastfood			, "poi_fastfood.svg"	);
		AMENITY_CAFE			= new OsmCategory(allCategories, 10205, StringTable.mPoiCategory_Cafe				, "poi_cafe.svg"	);
		AMENITY_HOSPITAL			= new OsmCategory(allCategories, 10206, StringTable.mPoiCategory_Hospital			, "poi_hospital.svg", DontClusterDynamically	);
		AMENITY_PUB_BAR = new OsmCategory(allCategories, 10207, StringTable.mPoiCategory_Pub, "poi_pub.svg");
		AMENITY_TOILETS = new OsmCategory(allCategories, 10208, StringTable.mPoiCategory_Toilets, "poi_toilet.svg");
		AMENITY_ATM = new OsmCategory(allCategories, 10209, StringTable.mPoiCategory_Atm, "poi_atm.svg");
		AMENITY_BAR = new OsmCategory(allCategories, 10210, StringTable.mPoiCategory_Bar, "poi_pub.svg");
		AMENITY_BUS_STATION = new OsmCategory(allCategories, 10211, StringTable.mPoiCategory_BusStation, "poi_bus.svg");
		AMENITY_THEATER = new OsmCategory(allCategories, 10212, StringTable.mPoiCategory_Theater, "poi_theater.svg");
		AMENITY_CINEMA = new OsmCategory(allCategories, 10213, StringTable.mPoiCategory_Cinema, "poi_cinema.svg");
		AMENITY_NIGHTCLUB = new OsmCategory(allCategories, 10214, StringTable.mPoiCategory_Nightclub, "poi_nightclub.svg");
		AMENITY_BIERGARTEN = new OsmCategory(allCategories, 10215, StringTable.mPoiCategory_Biergarten, "poi_beergarden.svg");
		AMENITY_ICE_CREAM = new OsmCategory(allCategories, 10216, StringTable.mPoiCategory_IceCream, "poi_icecream.svg");
		AMENITY_TAXI = new OsmCategory(allCategories, 10217, StringTable.mPoiCategory_Taxi, "poi_taxi.svg");

	}
	
	/**
	 * Delegates to StringHelper.replaceVariables, which calls the getVariable override set up in
	 * the constructor.
	 */
	public String resolvePlaceHolders(String str)
	{
		return placeHolderReplacer.replaceVariables(str);
	}

	/**
	 * Returns the live list behind a read-only interface, not a copy.
	 */
	public IVectorNsRead<OsmCategory> getAll()
	{
		return allCategories;
	}

	/**
	 * Names come out in index order, so names[i] belongs to getByIndex(i).
	 */
	public String[] getCategoryNames()
	{
		IVectorNsRead<OsmCategory> poiCategories = getAll();
		String[] categoryNames = new String[poiCategories.size()];
		for (int i = 0; i < categoryNames.length; i++)
			categoryNames[i] = poiCategories.elementAt(i).getName();
		return categoryNames;
	}
	
	/**
	 * For 10202 this gives "{o10202}"; the "o" prefix is what getVariable checks for.
	 */
	public String placeHolderForCategory(int category)
	{
		return "{o" + category + "}";
	}

	/**
	 * If two categories shared a code, the later one in the list would win in the map; a code with
	 * no category returns null.
	 */
	public OsmCategory getCategoryByNumeric(int numericRepresentation)
	{
		if (allCategoriesByNumeric == null)
		{
			HashMap<Integer, OsmCategory> hash = new HashMap<Integer, OsmCategories.OsmCategory>();
			for (OsmCategory cur : allCategories)
				hash.put(cur.numericRepresentation, cur);
			allCategoriesByNumeric = hash;
		}
		
		return allCategoriesByNumeric.get(numericRepresentation);
	}
	
	/**
	 * Finds the category by code, then its list position; for example, 10202 (restaurant) gives 9,
	 * after the three general, two terrain and four place categories.
	 */
	public int getIndexByCategory(int zoomLevelCategory)
	{
		OsmCategory cat = getCategoryByNumeric(zoomLevelCategory);
		return allCategories.indexOf(cat);
	}

	/**
	 * Negative or too-large indexes return null rather than throwing.
	 */
	public OsmCategory getByIndex(int index)
	{
		if (index >= 0 && index < allCategories.size())
			return allCategories.elementAt(index);
		return null;
	}

	private int[] NotClusteredCategories = null;

	/**
	 * Built on the first call and cached, so every caller gets the same array. With the current
	 * list it holds the seven codes 10001, 10002, 10100, 10101, 10102, 10103 and 10206, in list
	 * order.
	 */
	public int[] getCategoriesBlockedForDynamicClustering()
	{
		if (NotClusteredCategories == null)
		{
			VectorNS<Integer> categories = new VectorNS<Integer>();
			for (OsmCategory cur : allCategories)
			{
				if (cur.dontClusterDynamically)
					categories.add(cur.getCategory());
			}

			int[] ret = new int[categories.size()];
			for (int i=0; i<ret.length; i++)
				ret[i] = categories.elementAt(i);
		
			NotClusteredCategories = ret;
		}
		
		return NotClusteredCategories;
	}
	
}
