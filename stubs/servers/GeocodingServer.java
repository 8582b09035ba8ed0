/*
 * Stand-in for the Google geocoding service (maps/api/geocode/xml) that
 * fendelor.location.GoogleGeocoding asks for the places near a position (latlng=lat,lon), to name
 * a track, or for the places of a name (address=name*). It answers from a file of places, one a
 * line: latitude, longitude, address and country code, separated by tabs. A position gets the
 * places within 5 km, nearest first; a name the places whose address starts with it. The answer
 * is the service's XML: a result per place with formatted_address, the country as an
 * address_component and geometry/location.
 */
package servers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class GeocodingServer implements HttpHandler {
	private final File mPlaces;

	public GeocodingServer(File places) {
		mPlaces = places;
	}

	/** Answers the geocoding requests that come to server. */
	public void register(LocalServer server) {
		server.handle("/maps/api/geocode/xml", this);
	}

	public void handle(HttpExchange ex) throws IOException {
		// Only latlng and address are read here; other parameters such as key or language are
		// ignored, while the Google service answers REQUEST_DENIED to a request without a valid
		// key.
		String latlng = LocalServer.parameter(ex, "latlng"), address = LocalServer.parameter(ex, "address");
		final double[] at = new double[2];
		if (latlng != null) {
			at[0] = Double.parseDouble(latlng.split(",")[0]);
			at[1] = Double.parseDouble(latlng.split(",")[1]);
		}
		List<String[]> found = new ArrayList<String[]>();
		for (String line : Files.readAllLines(mPlaces.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
			String[] p = line.split("\t");
			if (p.length < 4)
				continue;
			boolean near = latlng != null && distance(at, p) < 5000;
			boolean named = address != null && p[2].toLowerCase().startsWith(address.replace("*", "").trim().toLowerCase());
			if (near || named)
				found.add(p);
		}
		if (latlng != null)
			found.sort((a, b) -> Double.compare(distance(at, a), distance(at, b)));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<GeocodeResponse>\n <status>")
				.append(found.isEmpty() ? "ZERO_RESULTS" : "OK").append("</status>\n");
		// Each result here has the country as its only address component and no types or place_id,
		// which Google geocoding results always carry.
		for (String[] p : found)
			xml.append(" <result>\n  <formatted_address>").append(escape(p[2])).append("</formatted_address>\n")
					.append("  <address_component>\n   <long_name>").append(escape(p[3])).append("</long_name>\n   <short_name>")
					.append(escape(p[3])).append("</short_name>\n   <type>country</type>\n  </address_component>\n")
					.append("  <geometry>\n   <location>\n    <lat>").append(p[0]).append("</lat>\n    <lng>").append(p[1])
					.append("</lng>\n   </location>\n  </geometry>\n </result>\n");
		LocalServer.reply(ex, 200, xml.append("</GeocodeResponse>\n").toString().getBytes("UTF-8"));
	}

	/** Metres between a position and a place (equirectangular, enough for a few kilometres). */
	private static double distance(double[] at, String[] place) {
		double lat = Double.parseDouble(place[0]), lon = Double.parseDouble(place[1]);
		double x = Math.toRadians(lon - at[1]) * Math.cos(Math.toRadians((lat + at[0]) / 2));
		return Math.hypot(x, Math.toRadians(lat - at[0])) * 6371000;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
