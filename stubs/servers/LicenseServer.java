/*
 * Stand-in for the licence server (https://license-server.example/service/GetLicense) that
 * fendelor.license.payment.TransportLayer asks for the licence of a purchase, of a licence code
 * ("Lizenz eingeben"), of a restored purchase or of a phone's preinstalled licences. A licence
 * server is not rebuilt: this one always refuses. It reads the ApemapLicenseRequest (XML) and
 * answers an ApemapLicenseResponse whose one dialog says that no licence is given for the content
 * or code asked, as the last step of the transaction.
 */
package servers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class LicenseServer implements HttpHandler {

	public void handle(HttpExchange ex) throws IOException {
		String request = new String(readAll(ex.getRequestBody()), "UTF-8");
		String asked = property(request, "contentid");
		if (asked == null)
			asked = "code " + property(request, "groupidshort");
		String transaction = property(request, "transactionid");
		String answer = "<ApemapLicenseResponse>\n"
				+ "  <dialog id=\"refused\" title=\"License\">\n"
				+ "    <text text=\"Exception: No license is given for " + asked + ".\"/>\n"
				+ "  </dialog>\n"
				+ "  <properties>\n"
				+ "    <property name=\"transactionid\" value=\"" + (transaction != null ? transaction : Long.toString(System.currentTimeMillis())) + "\"/>\n"
				+ "    <property name=\"last\" value=\"true\"/>\n"
				+ "  </properties>\n"
				+ "</ApemapLicenseResponse>\n";
		LocalServer.reply(ex, 200, answer.getBytes("UTF-8"));
	}

	/** The value of a property of the request; the program writes values without quotes. */
	private static String property(String request, String name) {
		Matcher m = Pattern.compile("<property name=\"" + name + "\" value=\"([^\"]*)\"").matcher(request);
		return m.find() ? m.group(1) : null;
	}

	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;)
			os.write(buf, 0, n);
		return os.toByteArray();
	}
}
