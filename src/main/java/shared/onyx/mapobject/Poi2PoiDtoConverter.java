package shared.onyx.mapobject;

import java.util.UUID;

import shared.onyx.json.JSONObject;
import fendelor.location.Coordinate;
import shared.onyx.web.dto.PoiDto;
import onyx.mapobject.Poi;

/**
 * Utility for to convert Poi types between Poi and PoiDto.
 */
public class Poi2PoiDtoConverter {

    /**
     * Convert a POI to a PoiDto.
     *
     * Clusters are converted to PoIs by their position,
     * ignoring the children and setting the children count
     * information to the DTO.
     *
     * @param poi POI to convert.
     * @return converted PoiDto.
     */
    public static PoiDto convert(Poi poi) {
        // Reads the position's coordinate directly, so a Poi without one throws
        // NullPointerException.
        PoiDto dto = new PoiDto(poi.getUuid().toString(), poi.getName(), poi.getCategory(), poi.getPosition()
                .getCoordinate().getLatitude(), poi.getPosition().getCoordinate().getLongitude());
        if (poi instanceof PoiCluster) {
            // we have a cluster.
            dto.setCluster(true);
            // Only clusters set the cluster flag and child count; for plain POIs both are left
            // unset.
            dto.setChildCount(((PoiCluster) poi).getChildCount());
        }
        JSONObject jsonObject = poi.getProperties();
        // Null means no property names. The DTO then gets an empty array rather than null.
        String[] propNameList = JSONObject.getNames(jsonObject);
        if (null != propNameList) {
            PoiDto.PropertyEntry[] propertyEntryList = new PoiDto.PropertyEntry[propNameList.length];
            for (int i=0; i < propNameList.length; i++) {
                propertyEntryList[i] = new PoiDto.PropertyEntry(propNameList[i], jsonObject.getString(propNameList[i]));
            }
            dto.setProperties(propertyEntryList);
        } else {
            dto.setProperties(new PoiDto.PropertyEntry[0]);
        }
        return dto;
    }

    /**
     * Convert a PoiDto to a POI or a cluster.
     *
     * @param poiDto PoiDto to convert.
     * @return converted POI.
     */
    public static Poi convert(PoiDto poiDto) {
        Poi poi;
        if (poiDto.isCluster()) {
            // we have to create a cluster
            poi = new PoiCluster();
            int overallChildCount = poiDto.getChildCount();
            // Clamped to at least 2. For example, 0 or 1 becomes 2, and 5 stays 5.
            overallChildCount = (overallChildCount < 2) ? 2 : overallChildCount;
            poi.setOverallChildCount(overallChildCount); // use at least 2 as child count
        } else {
            // POI
            poi = new Poi(poiDto.getName(), poiDto.getCategory(), new GeoPoint(new Coordinate(poiDto.getLatitude(), poiDto.getLongitue(), 0.0F)));
        }
        if ((poiDto.getId() != null) && (poiDto.getId().length() > 0)) {
            // if id is valid universally unique identifier - set accordingly
            UUID uuid = UUID.fromString(poiDto.getId());
            poi.setUuid(uuid);
        }
        // Name, category and position are set here for both branches, since the cluster branch
        // gets them nowhere else.
        poi.setName(poiDto.getName());
        poi.setCategory(poiDto.getCategory());
        poi.setPosition(new GeoPoint(new Coordinate(poiDto.getLatitude(), poiDto.getLongitue(), 0.0F)));
        if (poiDto.getProperties() != null) {
            JSONObject target = poi.getProperties();
            for (PoiDto.PropertyEntry elem : poiDto.getProperties()) {
                // Merged into the existing properties. Where names repeat, the later entry wins.
                target.put(elem.getName(), elem.getValue());
            }
        }

        // Set last, after every field above has been filled in.
        poi.setReadOnly(true);
        return poi;
    }
}
