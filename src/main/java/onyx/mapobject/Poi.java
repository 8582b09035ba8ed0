/*
 * Models a point on the map with a position, a read-only flag, an optional document URL and a
 * lazily built navigation command, on top of the generic MapObject. Setting a position recomputes
 * the cluster index for every cluster level and marks the position dirty. That flag feeds isDirty
 * until setIsDirty(false) clears it. Details such as URL, phone, image path and address parts are
 * read from and written to the properties JSON object. For general nav points, name and icon fall
 * back to the navigation command type, and isSimilarTo compares two POIs by ground distance and
 * name similarity against tiered thresholds.
 */
package onyx.mapobject;

import java.util.HashSet;
import java.util.UUID;

import onyx.location.BoundingBox;
import onyx.location.ClusterAddressCalculator;
import onyx.mapobject.importer.OsmCategories;
import onyx.mapobject.nav.INavCommand;
import onyx.mapobject.nav.NavCommandType;
import onyx.mapobject.nav.impl.NavCommand;
import onyx.util.Phonemes;

import fendelor.location.Coordinate;

public class Poi extends MapObject
{	
	static int duplicateCount = 0;

	/**
	 * Only the type is set; the position stays null, so no cluster indices are computed until
	 * setPosition is called.
	 */
	public Poi() {
		setType(MetaType.POI);
	}

	/**
	 * Takes the position as given, without recomputing cluster indices, which come from
	 * clusterIndices, and leaves the position-dirty flag false.
	 */
	public Poi(UUID uuid, UUID parentId, long[] clusterIndices, MetaType type, int category, 
			String name, String propertiesAsJsonString, int overallChildCount,  
			HashSet<UUID> childIds, GeoPoint position, DataSource dataSource, String dataSourceId) { 
		super(uuid, parentId, clusterIndices, type, category, name, 
				propertiesAsJsonString, overallChildCount, childIds, dataSource, dataSourceId);
		mPosition = position;
	}

	/**
	 * Single POI shortcut: overall child count 1 and no child ids.
	 */
	public Poi(UUID uuid, UUID parentId, long[] clusterIndices, MetaType type, int category, 
			String name, String propertiesAsJsonString, 
			GeoPoint position, DataSource dataSource, String dataSourceId) { 
		this(uuid, parentId, clusterIndices, type, category, name,
				propertiesAsJsonString, 1, null, position, dataSource, dataSourceId);
	}

	/**
	 * Goes through setPosition, so every cluster index is computed from the position and the
	 * object starts position-dirty.
	 */
	public Poi(String id, int category, GeoPoint position) {
		this();
		setPosition(position);
		setName(id);
		setCategory(category);
	}

	public Poi(String name, int category, Coordinate position) {
		this(name, category, new GeoPoint(position));
	}
	
	/**
	 * The position object is shared with the source, not copied. A present navigation command is
	 * rebuilt from its type, so the new command refers to this copy rather than to the source POI.
	 */
	public Poi(Poi poi) {
		super( poi);
		mPosition = poi.mPosition;
		mIsPositionDirty = poi.mIsPositionDirty; 
		readOnly = poi.readOnly;
		mDocumentUrl = poi.mDocumentUrl;
		if (poi.mCachedNavCommand != null) {
			setNavCommandType(poi.mCachedNavCommand.getNavCommandType());
		}
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	/**
	 * A POI counts as user-created exactly when it is not read-only; POIs built from a PoiDto are
	 * read-only.
	 */
	public boolean isUserPoi() {
		return !getReadOnly();
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Does nothing while the POI has no position.
	 */
	public void updateClusterIndexForLevelWithPosition(int clusterLevel) {
		if (getPosition() != null) {
			updateClusterIndexForLevelWithPosition(clusterLevel, getPosition().getCoordinate());
		}
	}

	public GeoPoint getPosition() {
		return mPosition;
	}

	/**
	 * Refreshes levels 0 through getMaxClusterLevel() inclusive. The dirty flag is set even when
	 * the position is null, and in that case the existing cluster indices are left unchanged.
	 */
	public void setPosition(GeoPoint position) {
		mPosition = position;
		if (mPosition != null) {
			for(int clusterLevel = 0 ; clusterLevel <= ClusterAddressCalculator.getMaxClusterLevel(); clusterLevel++) {
				updateClusterIndexForLevelWithPosition(clusterLevel, mPosition.getCoordinate());
			}
		}
		mIsPositionDirty = true;
	}
	
	public boolean isPositionDirty() {
		return mIsPositionDirty;
	}

	@Override
	public boolean isDirty() {
		// A position change alone makes the object dirty, even when the base object state is
		// clean.
		return mIsPositionDirty || super.isDirty();
	}

	@Override
	public void setIsDirty(boolean isDirty) {
		super.setIsDirty(isDirty);
		// Clearing resets the position flag too, but passing true leaves it as it was, so only
		// setPosition turns it on.
		if(!isDirty) mIsPositionDirty = isDirty;
	}
	
	@Override
	public String getResolvedName() {
		// When the base name is null or empty, the nav command type's name is used; for general
		// nav points getNavCommand may create the command here as a side effect.
		String name = super.getResolvedName();
		if (name == null || name.length() == 0) {
			INavCommand navCommand = getNavCommand();
			if (navCommand != null) {
				name = navCommand.getNavCommandType().getName();
			}
		}
		return name;
	}

	@Override
	public String getIconName() {
		// Only general nav points with a known command type get the command-specific image; every
		// other case uses the base icon.
		if (getCategory() == OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory()) {
			INavCommand navCommand = getNavCommand();
			if (navCommand != null && navCommand.getNavCommandType() != null) {
				return navCommand.getNavCommandType().getNavImageName();
			}
		}
		return super.getIconName();
	}
	
	@Override
	public String toString() {
        // A level is listed as visible when its cluster index is not negative, and only levels 0
        // to 8 are shown. Needs a non-null position.
        return	"POI [" +
                "name:" + getName() + ", " +
                "position:" + 
                mPosition.getCoordinate().getLatitude() + ", " +
                mPosition.getCoordinate().getLongitude() + ", " +
                mPosition.getCoordinate().getAltitude() + "m" + ", " +
                "cluster level visibility: " +
                (getClusterIndexForLevel(0) >= 0 ? "0 " : "") +
                (getClusterIndexForLevel(1) >= 0 ? "1 " : "") +
                (getClusterIndexForLevel(2) >= 0 ? "2 " : "") +
                (getClusterIndexForLevel(3) >= 0 ? "3 " : "") +
                (getClusterIndexForLevel(4) >= 0 ? "4 " : "") +
                (getClusterIndexForLevel(5) >= 0 ? "5 " : "") + 
                (getClusterIndexForLevel(6) >= 0 ? "6 " : "") +
                (getClusterIndexForLevel(7) >= 0 ? "7 " : "") +
                (getClusterIndexForLevel(8) >= 0 ? "8 " : "") + 
                ", UUID: " + getUuid() +
                ", parentId: " + getParentId() + 
                "]";
	}

	/**
	 * Prefixes text with indentationLevel spaces; zero or a negative level returns the text
	 * unchanged.
	 */
	public static String indentedString(String text, int indentationLevel) {
		StringBuilder indentation = new StringBuilder();
		for (int i = 0; i < indentationLevel; i++) {
			indentation.append(' ');
		}
		indentation.append(text);
		return indentation.toString();
	}

	protected void printTree(int level) {
		// Three spaces of indentation per tree level.
		System.out.println(indentedString(this.toString(), level * 3));	
	}

	public void printTree() {
		printTree(0);
	}

	/**
	 * Every POI must have a position. A null iterable yields a zero-sized box at 0,0, while an
	 * empty one leaves the bounds at plus and minus Double.MAX_VALUE, with each minimum above its
	 * maximum.
	 */
	public static BoundingBox boundingBoxFromPois(Iterable<Poi> pois) {
		double latMin = Double.MAX_VALUE;
		double latMax = -Double.MAX_VALUE;
		double lonMin = Double.MAX_VALUE;
		double lonMax = -Double.MAX_VALUE;
		if (pois != null) {
			for (Poi poi : pois) {
				double lat = poi.getPosition().getCoordinate().getLatitude();
				double lon = poi.getPosition().getCoordinate().getLongitude();
				if (latMin > lat) latMin = lat;
				if (latMax < lat) latMax = lat;
				if (lonMin > lon) lonMin = lon;
				if (lonMax < lon) lonMax = lon;
			}			
		} else {
			latMax = latMin = lonMax = lonMin = 0.0;
		}
		return BoundingBox.withLatStartEndLonStartEnd(latMin, latMax, lonMin, lonMax);
	}
	
	public void setImagePath(String imagePath) {
		getProperties().put("imagepath", imagePath);
	}

	public String getImagePath() {
		return getProperties().optString("imagepath");
	}

	public String getUrl() {
		// Falls back to the website property when url is null or empty.
		String ret=getProperties().optString("url");
		if(ret==null || ret.length()==0)
			ret=getProperties().optString("website");
		return ret;
	}

	public String getPhone() {
		return getProperties().optString("phone");
	}
	
	/**
	 * The separator goes only between texts, never before the first one, and blank or
	 * whitespace-only texts are skipped entirely.
	 */
	private static void appendIfNotEmpty(StringBuilder sb,String sep,String text) {
		if(text!=null && text.trim().length()>0) {
			if(sb.length()>0) sb.append(sep);
			sb.append(text);
		}
	}
	
	/**
	 * Country, postcode and city form the first line, street and house number the second. Example:
	 * country A, postcode 1234, city Town, street Main St, number 5 gives A-1234 Town, a newline,
	 * then Main St 5; with no country the result starts at 1234.
	 */
	public String getAddress() {
		StringBuilder addr=new StringBuilder();
		appendIfNotEmpty(addr," ",getProperties().optString("addr:country"));
		appendIfNotEmpty(addr,"-",getProperties().optString("addr:postcode"));
		appendIfNotEmpty(addr," ",getProperties().optString("addr:city"));
		appendIfNotEmpty(addr,"\n",getProperties().optString("addr:street"));
		appendIfNotEmpty(addr," ",getProperties().optString("addr:housenumber"));
		
		return addr.toString();
	}

	public void setUrl(String url) {
		getProperties().put("url",url);
	}

	public String getThumbNailUrl() {
		return getProperties().optString("thumburl");
	}

	public void setThumbNailUrl(String url) {
		getProperties().put("thumburl",url);
	}

	public void setDocumentUrl(String docUrl) {
		mDocumentUrl = docUrl;
	}

	public String getDocumentUrl() {
		return mDocumentUrl;
	}


	public void setNavCommandType(NavCommandType navCommandType) {
		// The command is bound to this POI and replaces any cached one, whatever the category.
		mCachedNavCommand = new NavCommand(navCommandType, this);
	}


	public INavCommand getNavCommand() {
		// Only general nav points build a command on demand. For other categories the result is
		// whatever setNavCommandType last stored, possibly null.
		if (getCategory() == OsmCategories.getInstance().GENERAL_NAVPOINT.getCategory()) {
			if (mCachedNavCommand == null) {
				mCachedNavCommand = NavCommand.createFromPoi(this);
			}
		}
		return mCachedNavCommand;
	}

	@Override
	public int getPriority() {
		int prio;
		// Peaks and alpine huts rank by altitude truncated to an int, so an altitude of 2962.7
		// gives priority 2962; both need a position.
		if (getCategory() == OsmCategories.getInstance().NATURAL_PEAK.getCategory() ||
			getCategory() == OsmCategories.getInstance().TOURISM_ALPINE_HUT.getCategory()) {
			
			prio = (int)getPosition().getCoordinate().getAltitude();
		} else {
			prio = super.getPriority();
		}
		return prio;
	}
	
	/**
	 * False by default, so a new POI counts as a user POI.
	 */
	private boolean readOnly;
	protected GeoPoint mPosition;
	private String mDocumentUrl;

	/**
	 * Set by setPosition and cleared only through setIsDirty(false).
	 */
	protected boolean mIsPositionDirty;
	private INavCommand mCachedNavCommand;
	
	
////////////////////////////////////////
// Similarity detection
//

	public static class SimilarityParams {
		/**
		 * Exclusive bound, in the units of Coordinate.distanceWithoutAltitude.
		 */
		public double maxDistance;
		/**
		 * Inclusive minimum; an exact name match scores 1.
		 */
		public double minSimilarity;

		public SimilarityParams(double maxDistance, double minSimilarity) {
			this.maxDistance = maxDistance;
			this.minSimilarity = minSimilarity;
		}
	}
	
	/**
	 * Under 10 apart a similarity of 0.4 is enough, under 20 it takes 0.6, and under 50 only a
	 * full score of 1.0 counts; at 50 or more two POIs are never similar.
	 */
	static SimilarityParams[] defaultParams = new SimilarityParams[] {
		new SimilarityParams(10, 0.4),
		new SimilarityParams(20, 0.6),
		new SimilarityParams(50, 1.0)
	};

	public boolean isSimilarTo(Poi poi) {
		return isSimilarTo(poi, defaultParams);
	}
	
	public boolean isSimilarTo(Poi poi, SimilarityParams[] params) {
		boolean similar = false;
		double distance = getPosition().getCoordinate()
				.distanceWithoutAltitude(poi.getPosition().getCoordinate());
		double similarity;
		// Equal names count as fully similar without phoneme comparison, except when this POI's
		// name starts with {o, which is always scored by Phonemes.similarity.
		if (getName() != null && poi.getName() != null 
			&& !getName().startsWith("{o")
			&& getName().length() == poi.getName().length()
			&& getName().equals(poi.getName()))
		{
			similarity = 1;
		} else {
			similarity = Phonemes.similarity(getName(), poi.getName());
		}
		
		// One passing tier is enough. Example: distance 15 and similarity 0.7 fail the first tier
		// on distance but pass the second, since 15 < 20 and 0.7 >= 0.6.
		for (SimilarityParams param : params) {
			if (distance < param.maxDistance && similarity >= param.minSimilarity) {
				similar = true;
				break;
			}
		}
		
		return similar;
	}
}
