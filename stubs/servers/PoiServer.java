/*
 * Stand-in for the online POI service http://poiserver.example/v2/pois that
 * fendelor.poi.PoiStorageNet asks (POIs around the map when the phone is online, the POI part of
 * the location search). The request is a POST of onyx.web.dto.PoiSearchDto as JSON; the answer is
 * a JSON array of onyx.web.dto.PoiDto. It answers from the POI file it is given, a JSON array of
 * PoiDto: a search by name gives the POIs whose name contains it, any other request the POIs inside
 * the asked box (latStart..latEnd, lonStart..lonEnd) whose category is one of the asked ones.
 */
package servers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class PoiServer implements HttpHandler {
	private final File mPois;

	public PoiServer(File pois) {
		mPois = pois;
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			JSONObject search = new JSONObject(new String(LicenseServer.readAll(ex.getRequestBody()), "UTF-8"));
			JSONArray pois = new JSONArray(new String(Files.readAllBytes(mPois.toPath()), "UTF-8"));
			JSONArray found = new JSONArray();
			for (int i = 0; i < pois.length(); i++)
				if (matches(search, pois.getJSONObject(i)))
					found.put(pois.getJSONObject(i));
			LocalServer.reply(ex, 200, found.toString().getBytes("UTF-8"));
		} catch (JSONException e) {
			LocalServer.reply(ex, 400, e.getMessage().getBytes("UTF-8"));
		}
	}

	private static boolean matches(JSONObject search, JSONObject poi) throws JSONException {
		String name = search.optString("searchName", "");
		if (name.length() > 0)
			return poi.optString("name").toLowerCase().contains(name.toLowerCase());
		double lat = poi.getDouble("latitude"), lon = poi.getDouble("longitude");
		if (lat < search.getDouble("latStart") || lat > search.getDouble("latEnd") || lon < search.getDouble("lonStart")
				|| lon > search.getDouble("lonEnd"))
			return false;
		JSONArray categories = search.optJSONArray("categories");
		for (int i = 0; categories != null && i < categories.length(); i++)
			if (categories.getInt(i) == poi.getInt("category"))
				return true;
		return false;
	}
}
