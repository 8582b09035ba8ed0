/*
 * Carries one POI or cluster as public fields. The five-argument constructor sets id, name,
 * category and position, while cluster, childCount and properties stay false, 0 and null until
 * their setters are called.
 */
package onyx.web.dto;

/**
 * A POI or a cluster of POIs as exchanged with the POI server.
 */
public class PoiDto {

    /**
     * One named property of a POI.
     */
    public static class PropertyEntry {
	public String name;
	public String value;

	/**
	 * Both fields stay null here until they are assigned directly.
	 */
	public PropertyEntry() {
	}

	public PropertyEntry(String name, String value) {
	    this.name = name;
	    this.value = value;
	}

	public String getName() {
	    return name;
	}

	public String getValue() {
	    return value;
	}
    }

    public String id;
    public String name;
    public int category;
    public double latitude;
    public double longitude;
    /**
     * Nothing ties childCount to cluster; each is set on its own.
     */
    public boolean cluster;
    public int childCount;
    /**
     * The caller's array is kept, not copied, and getProperties returns that same array.
     */
    public PropertyEntry[] properties;

    public PoiDto() {
    }

    public PoiDto(String id, String name, int category, double latitude, double longitude) {
	this.id = id;
	this.name = name;
	this.category = category;
	this.latitude = latitude;
	this.longitude = longitude;
    }

    public String getId() {
	return id;
    }

    public String getName() {
	return name;
    }

    public int getCategory() {
	return category;
    }

    public double getLatitude() {
	return latitude;
    }

    /**
     * getLongitue is the getter for longitude.
     */
    public double getLongitue() {
	return longitude;
    }

    public boolean isCluster() {
	return cluster;
    }

    public void setCluster(boolean cluster) {
	this.cluster = cluster;
    }

    public int getChildCount() {
	return childCount;
    }

    public void setChildCount(int childCount) {
	this.childCount = childCount;
    }

    public PropertyEntry[] getProperties() {
	return properties;
    }

    public void setProperties(PropertyEntry[] properties) {
	this.properties = properties;
    }
}
