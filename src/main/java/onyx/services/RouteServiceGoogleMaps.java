/*
 * Builds a maps URL from an optional start point and a required destination, then hands it to the
 * MIDlet's geo platform request, which opens navigation.
 */
package onyx.services;

import fendelor.location.Coordinate;

/**
 * This class provides the navigation means for android using google maps.
 * 
 */

public class RouteServiceGoogleMaps implements INaviService {

	public String getServiceName() {
	        return "Google Maps Navigation";
	}
	/*
	 * @see onyx.services.INaviService#startNavigation(fendelor.location.Coordinate, fendelor.location.Coordinate)
	 */
	@Override
	public void startNavigation(Coordinate coord_start, Coordinate coord_end) {

    			String str_requ = "http://maps.google.com/maps?";
    			String startAddr = "";
    			if(coord_start != null){
    				// Multiplying by 10000, casting to int and dividing cuts the value to four
    				// decimals, truncating toward zero: 48.2081743 becomes 482081 and then
    				// 48.2081.
    				float start_lat = (int) (coord_start.getLatitude() * 10000) / 10000.f; 
					float start_lon = (int) (coord_start.getLongitude() * 10000) / 10000.f; 
					startAddr =  "saddr=" + start_lat +"," +start_lon + "&"; 			 			
    			}
    			// The destination is required and is read without a null check. Without a start
    			// point the URL carries only daddr.
    			float end_lat = (int) (coord_end.getLatitude() * 10000) / 10000.f; 
				float end_lon = (int) (coord_end.getLongitude() * 10000) / 10000.f; 
    			str_requ +=  startAddr +"daddr="+end_lat+ "," + end_lon;

    			//EXAMPLE : http://maps.google.com/maps?saddr=32.06,34.77&daddr=31.78,35.22 
    			
				fendelor.apps.common.Application.getInstance().getMidlet().platformRequestGeo(str_requ);


	}
	

}
