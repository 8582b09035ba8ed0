/*
 * Stand-in for the routing service (http://lic.routing.example/route) that
 * fendelor.track.RoutingMapQuest asks for a route when a track is drawn with routing (Foot, Bike,
 * Car). A routing service (road data and a router) can't be had here: this one answers the
 * straight line between the points "from" and "to" of the request, cut into ten steps, as the
 * compressed shape (5 digits) of a route in the service's JSON form, with one leg whose one
 * maneuver (turn type 0, straight on) starts at "from".
 */
package servers;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class RoutingServer implements HttpHandler {
	private static final int STEPS = 10;

	public void handle(HttpExchange ex) throws IOException {
		double[] from = point(LocalServer.parameter(ex, "from")), to = point(LocalServer.parameter(ex, "to"));
		if (from == null || to == null) {
			LocalServer.reply(ex, 400, "{\"info\":{\"statuscode\":400,\"messages\":[\"from and to are needed\"]}}".getBytes("UTF-8"));
			return;
		}
		StringBuilder shape = new StringBuilder();
		long lat = 0, lon = 0;
		for (int i = 0; i <= STEPS; i++) {
			long la = Math.round((from[0] + (to[0] - from[0]) * i / STEPS) * 1e5);
			long lo = Math.round((from[1] + (to[1] - from[1]) * i / STEPS) * 1e5);
			encode(la - lat, shape);
			encode(lo - lon, shape);
			lat = la;
			lon = lo;
		}
		String json = "{\"route\":{\"shape\":{\"shapePoints\":\"" + shape.toString().replace("\\", "\\\\") + "\"},"
				+ "\"legs\":[{\"maneuvers\":[{\"turnType\":0,\"startPoint\":{\"lat\":" + from[0] + ",\"lng\":" + from[1] + "}}]}]},"
				+ "\"info\":{\"statuscode\":0}}";
		LocalServer.reply(ex, 200, json.getBytes("UTF-8"));
	}

	private static double[] point(String latLon) {
		if (latLon == null)
			return null;
		String[] p = latLon.split(",");
		return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]) };
	}

	/** One signed value of the compressed shape: 5-bit chunks, lowest first, plus 63. */
	private static void encode(long value, StringBuilder out) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}
}
