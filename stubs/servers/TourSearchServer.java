/*
 * Stand-in for the tour search service (http://search.example/tours/DemoTrackSearch.jsp) that
 * fendelor.track.tour.TrackSearchRequest asks with a POST of <search .../>. It searches the tour
 * packages (.pk) of a folder it is given, whose file names carry each tour's data
 * (name_type_difficulty_experience_alt_length_duration_location_flags, location as ddmmss of
 * latitude and longitude), by the fields of the request: the name, or the area (km) around the
 * location; the type bits; experience (the highest difficulty); duration (the longest, hours);
 * sort (1 name, 2 difficulty, 3 height, 4 experience). It answers the track list: each tour's
 * file name, and the address (urlBase + file name) where the package is fetched.
 */
package servers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class TourSearchServer implements HttpHandler {
	private final File mTours;
	private final String mUrlBase;

	public TourSearchServer(File tours, String urlBase) {
		mTours = tours;
		mUrlBase = urlBase;
	}

	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> search = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)='([^']*)'").matcher(new String(readAll(ex.getRequestBody()), "UTF-8"));
		while (m.find())
			search.put(m.group(1), m.group(2));
		List<String[]> found = new ArrayList<String[]>();
		String[] files = mTours.list();
		Arrays.sort(files);
		for (String file : files) {
			String[] f = file.endsWith(".pk") ? file.substring(0, file.length() - 3).split("_") : new String[0];
			if (f.length == 9 && matches(search, f))
				found.add(new String[] { file, f[0], f[2], f[4], f[3] });
		}
		final int sort = number(search, "sort");
		if (sort > 0)
			found.sort(new Comparator<String[]>() {
				public int compare(String[] a, String[] b) {
					return sort == 1 ? a[1].compareTo(b[1]) : Integer.parseInt(b[sort]) - Integer.parseInt(a[sort]);
				}
			});
		StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<track_list properties_mf_version=\"0\">\n");
		for (String[] tour : found)
			reply.append("<track_item name=\"").append(tour[0]).append("\" url=\"").append(mUrlBase).append(tour[0]).append("\"/>\n");
		LocalServer.reply(ex, 200, reply.append("</track_list>\n").toString().getBytes("UTF-8"));
	}

	private static boolean matches(Map<String, String> search, String[] f) {
		int type = number(search, "type"), experience = number(search, "experience"), duration = number(search, "duration");
		if (type != 0 && (type & (1 << (Integer.parseInt(f[1]) - 1))) == 0)
			return false;
		if (experience != 0 && Integer.parseInt(f[2]) > experience || duration != 0 && Integer.parseInt(f[6]) > duration)
			return false;
		if (search.containsKey("name"))
			return f[0].toLowerCase().contains(search.get("name").toLowerCase());
		int area = number(search, "area");
		if (area == 0 || !search.containsKey("location"))
			return true;
		String[] at = search.get("location").split(",");
		Matcher ll = Pattern.compile("(-?\\d{2})(\\d{2})(\\d{2})(-?\\d{2,3})(\\d{2})(\\d{2})").matcher(f[7]);
		if (!ll.matches())
			return false;
		double lat = degrees(ll.group(1), ll.group(2), ll.group(3)), lon = degrees(ll.group(4), ll.group(5), ll.group(6));
		return km(Double.parseDouble(at[0]), Double.parseDouble(at[1]), lat, lon) < area;
	}

	private static double degrees(String d, String m, String s) {
		double v = Math.abs(Integer.parseInt(d)) + Integer.parseInt(m) / 60.0 + Integer.parseInt(s) / 3600.0;
		return d.startsWith("-") ? -v : v;
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static int number(Map<String, String> search, String field) {
		String v = search.get(field);
		return v == null || v.length() == 0 ? 0 : Integer.parseInt(v);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}
}
