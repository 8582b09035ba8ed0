/*
 * Parses text such as "53.01N 8.26E" or "8:15:30 53" into a Coordinate with altitude 0. It returns
 * null when fewer than two non-empty parts are found or when parsing throws. Each part goes
 * through ParsedCoordinateValue, which reads degree:minute:second numbers and an optional trailing
 * hemisphere letter.
 */
package shared.onyx.location;

import shared.onyx.log.OnyxLogger;
import fendelor.util.StringHelper;
import shared.onyx.util.StringPair;
import fendelor.location.Coordinate;

public class CoordinateParser {

  public static Coordinate parse(String stringValue) {
    Coordinate coord = null;

    try {
      // Space is tried first; only when it yields fewer than two parts is the text split on
      // commas.
      String[] parts = StringHelper.split(stringValue, ' ', 4);
      if (parts.length < 2) {
        parts = StringHelper.split(stringValue, ',', 4);
        if (parts.length < 2) {
          return null;
        }
      }

      String part1 = parts[0].trim();
      String part2 = parts[1].trim();

      if ((part1.length() == 0) || (part2.length() == 0)) {
        return null;
      }

      ParsedCoordinateValue pLat = new ParsedCoordinateValue(part1);
      ParsedCoordinateValue pLon = new ParsedCoordinateValue(part2);

      // Hemisphere letters decide the order: in "8.5E 53N" the first part is marked longitude, so
      // the values are passed as (53, 8.5).
      if (pLat.isLongitude() || pLon.isLatitude()) {
        coord = new Coordinate(pLon.value, pLat.value, 0);
      } else {
        coord = new Coordinate(pLat.value, pLon.value, 0);
      }
    } catch (Exception e) {
      OnyxLogger.error("Parsing value '" + stringValue + "' failed: " + e.getMessage(), e);
    }
    return coord;
  }

  static class ParsedCoordinateValue {
    private double value;

    private boolean latitude;

    private boolean longitude;

    ParsedCoordinateValue(String str) {
      StringPair pair = StringHelper.removeLastIfAny(str, "NnSsEeOoWw");
      value = toDouble(pair.getFirst());
      String s = pair.getSecond().toUpperCase();
      if (s.length() > 0) {
        latitude = "SN".contains(s);
        longitude = !latitude;
        // S and W make the value negative, so "8.5W" gives -8.5; N and S mark latitude, and any
        // other stripped letter marks longitude.
        if ("SW".contains(s)) {
          value *= -1;
        }
      }
    }

    /**
     * Sums the colon-separated parts with weights 1, 1/60 and 1/3600, so "8:30" gives 8.5; commas
     * count as decimal points.
     */
    private double toDouble(String str) {
      String[] parts = StringHelper.split(str, ':', 3);
      double divisor = 1;
      double result = 0.0;
      for (String part : parts) {
        result += Double.valueOf(StringHelper.removeLastIf(part.replace(',', '.'), '.')) * divisor;
        divisor /= 60;
      }
      return result;
    }

    boolean isLongitude() {
      return longitude;
    }

    boolean isLatitude() {
      return latitude;
    }
  }
}
