/*
 * Translates in both directions between Poi objects and the PoiDto transfer form, carrying id,
 * name, category, latitude and longitude, the cluster flag and child count, and the properties as
 * name/value pairs.
 */
package onyx.mapobject;

import java.util.UUID;

import onyx.json.JSONObject;
import onyx.web.dto.PoiDto;
import onyx.web.dto.PoiDto.PropertyEntry;

import fendelor.location.Coordinate;

public class Poi2PoiDtoConverter {
	
	public static PoiDto convert(Poi cur) {
		PoiDto dto = new PoiDto(cur.getUuid().toString(), cur.getName(), 
				 cur.getCategory(), cur.getPosition().getCoordinate().getLatitude(), 
				 cur.getPosition().getCoordinate().getLongitude());
		// Child count is the number of loaded direct children, not the overall descendant count.
		if(cur instanceof PoiCluster) {
			dto.setCluster(true);
			dto.setChildCount(((PoiCluster)cur).getChildCount());
		}

		JSONObject jsonProperties=cur.getProperties();
		String[] propertyNames=JSONObject.getNames(jsonProperties);
		if(propertyNames!=null) {
			PropertyEntry[] properties=new PropertyEntry[propertyNames.length];
			for(int i=0;i<propertyNames.length;i++) {
				// Every property value is read as a string.
				properties[i]=new PropertyEntry(propertyNames[i],jsonProperties.getString(propertyNames[i]));
			}
			dto.setProperties(properties);
		}else {
			dto.setProperties(new PropertyEntry[0]);
		}
		return dto;
	}
	
	public static Poi convert(PoiDto dto) {
		Poi ret;
		if(dto.isCluster()) {
			ret=new PoiCluster();
			int cnt=dto.getChildCount();
			// A cluster gets an overall child count of at least 2, so a DTO count of 0 becomes 2.
			if(cnt<2)
				cnt=2;
			ret.setOverallChildCount(cnt);
		}else {
			ret=new Poi(dto.getName(),dto.getCategory(),new GeoPoint(new Coordinate(dto.getLatitude(),dto.getLongitue(),0.0f)));
		}
		if(dto.getId()!=null && dto.getId().length()>0)
			ret.setUuid(UUID.fromString(dto.getId()));
		ret.setName(dto.getName());
		ret.setCategory(dto.getCategory());
		// The DTO carries no altitude, so it is set to 0; setPosition also recomputes the cluster
		// indices.
		ret.setPosition(new GeoPoint(new Coordinate(dto.getLatitude(),dto.getLongitue(),0.0f)));
		if(dto.getProperties()!=null) {
			JSONObject destProps=ret.getProperties();
			for(PropertyEntry prop : dto.getProperties()) {
				destProps.put(prop.getName(), prop.getValue());
			}
		}
		// Every POI built from a DTO is read-only and so is not a user POI.
		ret.setReadOnly(true);
		return ret;
	}

}
