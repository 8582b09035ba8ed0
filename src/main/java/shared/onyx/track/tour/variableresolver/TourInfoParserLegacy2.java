/*
 * Reads an older tour HTML file line by line and keeps typed fields that getVariable maps to fixed
 * keys. The read loop is a sequential state machine. Each field is searched for only after every
 * field before it has been found: title, height, length, duration, hardness, rating, description,
 * then image links. Every following line is tested only against the first still-missing field, so
 * the source must list them in this order.
 */
package shared.onyx.track.tour.variableresolver;

import java.io.InputStream;

import shared.onyx.io.BufferedReader2;
import fendelor.io.FileDB;
import shared.onyx.track.tour.ATourInfoParser;

public class TourInfoParserLegacy2 extends ATourInfoParser {
	private String title;

	private String heightMeters;
	private String lengthKm;
	private String duration;
	private String description;
	private int imageCount;

	private int hardNess = -1;
	private int rating = -1;

	public TourInfoParserLegacy2(String fileUrl, boolean allowCaching) throws Exception {

		InputStream s = FileDB.getFile(fileUrl, null, allowCaching ? 10 : 0);

		String lastLine = null;
		try {
			BufferedReader2 reader = new BufferedReader2(s);
			StringBuilder descBuffer = new StringBuilder();
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;

				// The title comes from the first line starting with "<b>"; lastLine is set by the
				// time later branches read it.
				if (title == null) {
					if (line.startsWith("<b>")) {
						title = removeHtml(line);
					}
				} else if (heightMeters == null) {
					// Height, length and duration are each the whole line that follows a line
					// starting with "<font".
					if (lastLine.startsWith("<font")) {
						heightMeters = line;
					}
				} else if (lengthKm == null) {
					if (lastLine.startsWith("<font")) {
						lengthKm = line;
					}
				} else if (duration == null) {
					if (lastLine.startsWith("<font")) {
						duration = line;
					}
				} else if (hardNess < 0) {
					if (line.contains("Schwierigkeit")) {
						// Hardness and rating count "on.png" icons on the first line containing
						// their German label.
						hardNess = deodeOnOff(line);
					}
				} else if (rating < 0) {
					if (line.contains("Erlebnis")) {
						rating = deodeOnOff(line);
					}
				} else if (description == null) {
					// Lines are buffered with "\n" until the height-profile image line, which ends
					// the description.
					if (line.contains("<img src=#profil align=center>")) {
						description = normalizeDescription(descBuffer.toString());
					} else {
						descBuffer.append(line).append("\n");
					}
				} else {
					// Image links must be numbered consecutively from /image0; each match moves
					// the expected number forward by one.
					String imageElement = "<a href=" + "/image" + imageCount;
					if (line.startsWith(imageElement)) {
						imageCount++;
					}
				}
				lastLine = line;
			}
		} finally {
			s.close();
		}
	}

	@Override
	public String getVariable(String key) {

		if ("duration".equals(key)) {
			return duration;
		} else if ("length".equals(key)) {
			return lengthKm;
		} else if ("heightmeters".equals(key)) {
			return heightMeters;
		} else if ("title".equals(key)) {
			return title;
		} else if ("rating".equals(key)) {
			// When rating or hardness was never found, the value stays -1: rating is then returned
			// as "-1", and -1 is passed to hardnessToString.
			return String.valueOf(rating);
		} else if ("hardness".equals(key)) {
			return ATourInfoParser.hardnessToString(hardNess);
		} else if ("description".equals(key)) {
			return description;
		} else if ("imagecount".equals(key)) {
			return String.valueOf(imageCount);
		}
		return null;
	}

	private static int deodeOnOff(String expr) {
		String s = "on.png";

		int factor = 0;
		int p = -1;
		while (true) {
			// The search restarts one character past each match, so "on.png on.png off.png" counts
			// 2.
			p++;
			p = expr.indexOf(s, p);
			if (p < 0)
				break;
			else {
				factor++;
			}
		}
		return factor;
	}

	private static String removeHtml(String html) {
		String newdesc = html.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ");
		newdesc = newdesc.trim();
		return newdesc;
	}

	private static String normalizeDescription(String description) {

		final String remove = "Routen|verlauf:</font><br>";
		int i = description.indexOf(remove);
		// Text up to and including the "Routen|verlauf:" header is dropped only when the header
		// appears after index 0.
		if (i > 0) {
			description = description.substring(i + remove.length());
		}
		return description;

	}

}
