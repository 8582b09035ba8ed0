package shared.onyx.track.tour.variableresolver;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileDB;
import fendelor.io.FileIo;
import shared.onyx.io.pk.PkFileUrl;
import shared.onyx.track.tour.ATourInfoParser;
import fendelor.track.tour.TrackItem;
import shared.onyx.track.tour.searchtypes.TourType;
import fendelor.util.StringHelper;

public class TourInfoParserLegacy extends ATourInfoParser {
	private HashMap<String, String> values = new HashMap<String, String>();
	private int imageCount;

	public TourInfoParserLegacy(String tourFileUrl, boolean allowCaching) throws Exception {

		PkFileUrl fu = new PkFileUrl(tourFileUrl);
		TrackItem ti = new TrackItem(fu.getPkfile());
		
		this.values.put("id", ti.mId);

		TourType tt = TourType.fromIndex(ti.mTypeIdx);
		// When the type index has no TourType, the icon falls back to "wandern.svg".
		this.values.put("tourtype", tt != null ? tt.getIcon() : "wandern.svg");
		
		// The URL may name the tour directory or the file itself; "tour.txt" is appended only when
		// it is missing.
		InputStream in = FileDB.getFile(tourFileUrl.endsWith("tour.txt") ? tourFileUrl : FileIo.combinePath(tourFileUrl, "tour.txt"), null, allowCaching ? 10 : 0);
		StringBuffer documentHtmlcontent = new StringBuffer();
		try {
			BufferedReader2 reader = new BufferedReader2(in);
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				if (!line.startsWith("/*")) {
					// Lines are joined without newlines, so markers split across lines in the
					// source still match in the joined text.
					documentHtmlcontent.append(line);
				}
			}
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (Exception e) {
				}
		}
		String html = documentHtmlcontent.toString();

		this.parseValues(html);
		this.parseDoc(html);
		this.parseImages(html);
	}

	private void parseDoc(String html) {
		final String tag = "BESCHREIBUNG";
		int pos = html.indexOf(tag);
		int end = html.indexOf("</b>", pos);
		// The title runs from one character past "BESCHREIBUNG" up to the next "</b>", with tags
		// collapsed to spaces. If the tag is absent, indexOf gives -1, and substring fails on that
		// offset.
		String title = cleanUpHtml(html.substring(pos + tag.length() + 1, end));

		this.values.put("title", title.trim());

		final String verlaufTag = "verlauf:";
		int descBegin = html.indexOf(verlaufTag);
		end = html.indexOf("<a href=http://www.gps-tour.info", descBegin);
		// The description ends at the website link when one is present, and the URL before ">Mehr
		// Info im WWW" is kept as "wwwinfourl". Otherwise it ends at the height-profile image.
		if (end > 0) {
			String url = StringHelper.between(html.substring(end), "<a href=", ">Mehr Info im WWW");
			if (!StringHelper.isNullOrEmpty(url))
				this.values.put("wwwinfourl", url);
		} else {
			end = html.indexOf("<img src=#profil align=center>", descBegin);
		}
		// The description keeps its HTML, starting eleven characters past the end of "verlauf:".
		String d = html.substring(descBegin + verlaufTag.length() + 11, end);

		this.values.put("description", d);

		// The search starts after the description; 17 is the length of "de/touren/detail.", so the
		// number between it and ".html" is padded and prefixed with "GT".
		pos = html.indexOf("de/touren/detail.", end);
		int end2 = pos >= 0 ? html.indexOf(".html", pos) : -1;
		if (pos >= 0 && end2 > pos) {
			String websiteTourNr = html.substring(pos + 17, end2);
			this.values.put("id", "GT" + StringHelper.padTourId(websiteTourNr));
		}
	}

	private static String cleanUpHtml(String html) {

		// Any run of tags, including whitespace between tags, becomes one space; repeated spaces
		// are then collapsed.
		String newdesc = html.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ");
		newdesc = newdesc.replaceAll("  +", " ");
		newdesc = newdesc.trim();
		return newdesc;
	}

	private void parseValues(String html) {

		int pos = 0;
		int end = 0;

		final String key0 = "H\u00f6hen|meter:";
		int pos0 = html.indexOf(key0);
		if (pos0 != -1) {
			pos = pos0;
			end = html.indexOf("HM", pos);
			pos += key0.length();
			// The cut ends two characters past "HM" so the unit stays in the value.
			String hmeter = cleanUpHtml(html.substring(pos, end + 2)).replaceAll(key0, "");
			this.putKeys(key0, "heightmeters", hmeter);
		}

		final String key1 = "L\u00e4nge:";
		int pos1 = html.indexOf(key1);
		if (pos1 != -1) {
			pos = pos1;
			end = html.indexOf("km", pos);
			String len = cleanUpHtml(html.substring(pos, end + 2)).replaceAll(key1, "").trim();

			this.putKeys(key1, "length", len);
		}

		final String key2 = "Gehzeit:";
		int pos2 = html.indexOf(key2);
		if (pos2 != -1) {
			pos = pos2;
			end = html.indexOf("Min", pos);
			String duration = cleanUpHtml(html.substring(pos, end + 3)).replaceAll(key2, "").trim();

			this.putKeys(key2, "duration", duration);
		}

		final String key3 = "Schwierigkeit";
		int pos3 = html.indexOf(key3);
		// Hardness is the number of "on.png" icons before "Schwierigkeit". Rating counts only the
		// icons between that label and "Erlebnis", and it is parsed only when hardness was found.
		int hardness = pos3 != -1 ? decodeOnOff(html.substring(0, pos3)) : -1;
		if (hardness != -1) {
			this.putKeys(key3, "hardness", ATourInfoParser.hardnessToString(hardness));

			final String key4 = "Erlebnis";
			int pos4 = html.indexOf(key4);
			// If "Erlebnis" is missing, or appears before "Schwierigkeit", stars is -1 and no
			// rating is stored.
			int stars = pos4 >= pos3 ? decodeOnOff(html.substring(pos3, pos4)) : -1;
			if (stars != -1) {
				String rating = String.valueOf(stars);
				this.putKeys(key4, "rating", rating);
			}
		}

	}

	private void parseImages(String html) {
		Scanner scanner = new Scanner(html);
		// Tokens are split on whitespace or on the literal "'img src='"; only tokens ending in jpg
		// or png and containing '=' are examined.
		scanner.useDelimiter("\\s+|'img src='");
		HashMap<String, String> models = new HashMap<String, String>();
		int i = 0;
		while (scanner.hasNext()) {
			String next = scanner.next();
			if (next.endsWith("jpg") || next.endsWith("png")) {
				int eq = next.indexOf('=');
				if (eq != -1) {
					String name = next.substring(eq + 1);
					// Images are counted only in sequence. For example "src=image0.jpg" then
					// "src=image1.jpg" gives 2, while a lone "src=image1.jpg" gives 0.
					if (name.startsWith("image" + i)) {
						i++;
					}
				}
			}
		}
		this.values.put("imagecount", String.valueOf(i));
		imageCount = i;
	}

	private static int decodeOnOff(String expr) {
		Scanner sc = new Scanner(expr);
		sc.useDelimiter("on.png");
		// Starting at -1 makes the result the number of delimiters between tokens. For example "x
		// on.png y on.png z" yields tokens x, y and z, so 2. Empty input yields -1, which callers
		// treat as not found.
		int factor = -1;
		while (sc.hasNext()) {
			String check = sc.next();
			if (check != null) {
				factor += 1;
			}
		}
		return factor;
	}

	@Override
	public String getVariable(String key) {

		if (key.startsWith("hasimage")) {
			// "hasimage3" is "true" when at least four images were counted, and null otherwise. A
			// non-numeric suffix throws NumberFormatException.
			int number = Integer.valueOf(key.substring(8));
			return number < imageCount ? "true" : null;
		} else {
			return this.values.get(key);
		}
	}

	/**
	 * Speichert den Wert unter dem Schluessel und zusaetzlich unter dem Alias.
	 */
	private void putKeys(String key, String alais, String value) {
		this.values.put(key, value);
		this.values.put(alais, value);
	}
}
