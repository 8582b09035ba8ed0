/*
 * Stand-in for the licence REST service https://licenses.example/mapapp/api/license/{info,
 * connect2user,getlicense} that fendelor.license.WebLicenseInfoManager asks ("Wiederherstellen",
 * the licence import after an update). It answers from the licence groups in the folder it is
 * given, one file <groupIdShort>.json each: the fields of onyx.web.dto.WebLicenseInfoDto. info
 * lists the groups of the asked user tokens or group ids; connect2user adds user tokens to the
 * asked groups and answers how many it connected. It is a licence server, which is not rebuilt:
 * getlicense always refuses, and it hands out no licence.
 */
package servers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class LicenseRestServer implements HttpHandler {
	private final File mDir;

	public LicenseRestServer(File dir) {
		mDir = dir;
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			JSONObject query = new JSONObject(new String(LicenseServer.readAll(ex.getRequestBody()), "UTF-8"));
			String answer;
			if (path.endsWith("/info"))
				answer = info(query).toString();
			else if (path.endsWith("/connect2user"))
				answer = String.valueOf(connect(query));
			else if (path.endsWith("/getlicense"))
				answer = getLicense(query).toString();
			else {
				LocalServer.reply(ex, 404, new byte[0]);
				return;
			}
			LocalServer.reply(ex, 200, answer.getBytes("UTF-8"));
		} catch (JSONException e) {
			LocalServer.reply(ex, 400, new byte[0]);
		}
	}

	private JSONArray info(JSONObject query) throws IOException, JSONException {
		JSONArray ret = new JSONArray();
		File[] files = mDir.listFiles();
		Arrays.sort(files);
		for (File f : files) {
			JSONObject group = read(f);
			if (contains(query.optJSONArray("groupIdsShort"), group.get("groupIdShort"))
					|| shares(query.optJSONArray("userTokens"), group.optJSONArray("userTokens"))) {
				group.remove("license");
				ret.put(group);
			}
		}
		return ret;
	}

	private int connect(JSONObject query) throws IOException, JSONException {
		JSONArray ids = query.optJSONArray("groupIdsShort"), tokens = query.optJSONArray("userTokens");
		int connected = 0;
		for (int i = 0; ids != null && tokens != null && i < ids.length(); i++) {
			File f = new File(mDir, ids.getLong(i) + ".json");
			if (f.isFile()) {
				JSONObject group = read(f);
				JSONArray users = group.optJSONArray("userTokens");
				if (users == null)
					group.put("userTokens", users = new JSONArray());
				for (int t = 0; t < tokens.length(); t++)
					if (!contains(users, tokens.get(t)))
						users.put(tokens.get(t));
				write(f, group);
				connected++;
			}
		}
		return connected;
	}

	/** A licence server is not rebuilt: each asked group is refused, and no bind is counted. */
	private JSONArray getLicense(JSONObject query) throws IOException, JSONException {
		JSONArray ids = query.getJSONArray("groupIdsShort");
		JSONArray ret = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			File f = new File(mDir, ids.getLong(i) + ".json");
			JSONObject group = f.isFile() ? read(f) : new JSONObject().put("groupIdShort", ids.getLong(i));
			group.remove("license");
			ret.put(new JSONObject().put("licenseInfo", group).put("errorInfo", "No licence is given here for license code " + ids.getLong(i)));
		}
		return ret;
	}

	private static boolean contains(JSONArray values, Object value) throws JSONException {
		for (int i = 0; values != null && i < values.length(); i++)
			if (values.get(i).toString().equals(value.toString()))
				return true;
		return false;
	}

	private static boolean shares(JSONArray a, JSONArray b) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++)
			if (contains(b, a.get(i)))
				return true;
		return false;
	}

	private static JSONObject read(File f) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	private static void write(File f, JSONObject group) throws IOException {
		Files.write(f.toPath(), group.toString().getBytes("UTF-8"));
	}
}
