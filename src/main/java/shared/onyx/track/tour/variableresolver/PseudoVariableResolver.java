/*
 * Wraps a target resolver and adds computed keys on top of its values. The computed keys are "!"
 * negation, the current image URL, detail image links, rating star states and inline conditions.
 * Lookups that need "id" or the API base URL call back into this same getVariable, so those keys
 * also pass through the whole chain before reaching the target. The network flag and current image
 * number are mutable, so one instance can follow the viewer as the displayed image changes.
 */
package shared.onyx.track.tour.variableresolver;

import fendelor.util.StringHelper;

public class PseudoVariableResolver implements ITourVariableResolver {

	private ITourVariableResolver traget;
	private boolean hasNet;
	private int currentImageNr;

	public PseudoVariableResolver(ITourVariableResolver traget, boolean hasNet, int currentImageNr) {
		this.traget = traget;
		this.hasNet = hasNet;
		this.currentImageNr = currentImageNr;
	}

	public void setHasNet(boolean hasNet) {
		this.hasNet = hasNet;
	}

	public void setCurrentImageNr(int currentImageNr) {
		this.currentImageNr = currentImageNr;
	}

	@Override
	public String getVariable(String key) {
		if (key.startsWith("!")) {
			// Negation: for example "!title" yields "true" only when "title" resolves to null, and
			// yields null otherwise.
			return this.getVariable(key.substring(1)) != null ? null : "true";
		}
		
		String result = getCurrentImageDetailUrl(key);
		if (result != null)
			return result;

		result = getDetailImageLink(key);
		if (result != null)
			return result;

		result = getRatingOnOff(key);
		if (result != null)
			return result;

		result = getInlineCondition(key);
		if (result != null)
			return result;

		result = this.traget.getVariable(key);
		// Only title and description from the target are escaped; computed values and other target
		// keys are returned unchanged.
		if (result != null && ("description".equals(key) || "title".equals(key))) {
			result = escapeHTML(result);
		}
		return result;
	}

	private String getDetailImageLink(String key) {
		String number = StringHelper.between(key, "detailimage", ".png");
		if (number != null) {
			String trackItemId = this.getVariable("id");
			return this.getVariable(TourVariableResolverConstants.TOUR_API_URL) + trackItemId + "/image/" + number;
		}
		return null;
	}

	private String getCurrentImageDetailUrl(String key) {
		if (key.startsWith("currentdetailimage.png")) {
			String id = this.getVariable("id");
				// Without network or without an id, the image is looked up as a local key such as
				// "img/pk/docs/main/image2.jpg". ResourceImageProvider handles keys with the
				// "img/" prefix, so if it sits behind the target this becomes a data URI.
				if (this.hasNet && id != null)
					return this.getVariable(TourVariableResolverConstants.TOUR_API_URL) + id + "/image/" + this.currentImageNr;
				else {
					String result = "img/pk/docs/main/image" + this.currentImageNr + ".jpg";
					return this.getVariable(result);
				}
		}
		return null;
	}

	/*
	 * Liefert fuer "rating-<n>" den Wert "on" oder "off", abhaengig von der
	 * Bewertung der Tour.
	 */
	private String getRatingOnOff(String key) {
		if (key.startsWith("rating-")) {
			String starsText = this.traget.getVariable("rating");
			if (starsText != null) {

				// A non-numeric rating or key suffix throws NumberFormatException. For example,
				// rating "2" turns "rating-0" through "rating-2" on and "rating-3" off; a rating
				// of 3 or more turns every index on.
				int stars = Integer.valueOf(starsText);
				int i = Integer.valueOf(key.substring(7));
				if (stars <= 1)
					return i == 0 ? "on" : "off";
				if (stars == 2)
					return i <= 2 ? "on" : "off";
				if (stars >= 3)
					return "on";
			}
		}
		return null;
	}

	private String getInlineCondition(String key) {
		if (key.startsWith("if-")) {
			String[] parts = StringHelper.split(key, '-', 4);
			String condition = parts[1];
			String trueValue = parts[2];
			// For example "if-title-yes-no" gives "yes" when "title" resolves and "no" otherwise;
			// when there is no fourth part, the else value is the empty string.
			String elseValue = parts.length > 3 ? parts[3] : "";
			boolean isTrue = getVariable(condition) != null;
			return isTrue ? trueValue : elseValue;
		}
		return null;
	}

	private static String escapeHTML(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Characters above 127 become decimal entities, e.g. "ü" (252) gives "&#252;". ASCII,
			// including < and &, is left unchanged.
			if (c > 127) {
				out.append("&#");
				out.append((int) c);
				out.append(';');
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
