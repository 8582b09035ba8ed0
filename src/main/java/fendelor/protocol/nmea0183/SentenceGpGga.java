/*
 * Decodes GPGGA fields into position, altitude, fix quality, satellite count and dilution of
 * precision, on top of values carried over from the previous sentence.
 */
package fendelor.protocol.nmea0183;

import fendelor.gps.IGpsInformation;

public class SentenceGpGga extends SentenceBase {
  public static final String TYPE = "GPGGA";


  public SentenceGpGga() {
  }

  @Override
  public String getTypeName() {
    return TYPE;
  }


  @Override
  public float getPrecisionVertical() {
    return 0;
  }


  @Override
  public void setNew(boolean n) {
    mNewGpGpa = n;
  }


  /**
   * Returns false for empty values and for the ignored indexes 1, 11 and 12; an empty value leaves
   * the carried-over value unchanged. Latitude and longitude are decoded before their direction
   * letters because ProtocolHandler calls setValue in index order.
   */
  @Override
  public boolean setValue(int nr, String value) {
    boolean ret = false;
    if (value == null || value.length() == 0) {
      // ignore
    } else {
      ret = true;
      switch (nr) {
        case (0):
          if(value.equals(TYPE)) {
            
          } else {
            throw new IllegalArgumentException("Invalid value 0 (typename): " + value);
          }
          break;
        case (1):
          ret = false;
          break;
        case (2):
          super.mLocation.setLatitude(decodeDegreesMinutesString(value, 2));
          break;
        case (3):
          super.mLocation.setLatitude(decodeDirectionCharacter((float) super.mLocation.getLatitude(), value.charAt(0)));
          break;
        case (4):
          super.mLocation.setLongitude(decodeDegreesMinutesString(value, 3));
          break;
        case (5):
          super.mLocation.setLongitude(decodeDirectionCharacter((float) super.mLocation.getLongitude(), value.charAt(0)));
          break;
        case (6):
          int nmea_quality = Integer.parseInt(value);
          // Maps the NMEA fix quality onto the scale returned by getQuality: 0 stays 0, 1 becomes
          // 2, 2 becomes 3, 6 becomes 1, and anything else is unknown.
          switch (nmea_quality) {
            case (0):
              super.mQuality = 0;
              break;
            case (1):
              super.mQuality = 2;
              break;
            case (2):
              super.mQuality = 3;
              break;
            case (6):
              super.mQuality = 1;
              break;
            default:
              super.mQuality = -1;
              break;
          }
          break;
        case (7):
          super.mSatelliteCount = Integer.parseInt(value);
          break;
        case (8):
          super.mHorizontalDilutionOfPrecisiion = Float.parseFloat(value);
          break;
        case (9):
          super.mLocation.setAltitude(Float.parseFloat(value));
          break;
        case (10):
          // Only a unit starting with 'M' is accepted; anything else throws, and parseSentence
          // drops the sentence.
          if (value.charAt(0) == 'M') {
          } else {
            throw new IllegalArgumentException("Unexpected value: " + value);
          }
          break;
        case (11):
          ret = false;
          break;
        case (12):
          ret = false;
          break;
        default:
          break;
      }
    }
    return ret;
  }


  /**
   * Copies only the known base values into a fresh object, then both new flags.
   */
  @Override
  public IGpsInformation cloneGpsInformation() {
    SentenceGpGga ret = new SentenceGpGga();
    ret.transferValues(this);
    ret.mNewGpGpa = mNewGpGpa;
    ret.mNewGpRmc = mNewGpRmc;
    return ret;
  }


  @Override
  public long getTimeStamp() {
    return -1;
  }


}
