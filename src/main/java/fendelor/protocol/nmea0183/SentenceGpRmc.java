/*
 * Decodes GPRMC fields into position, speed, course and a fix mode mapped onto the same quality
 * scale as GPGGA.
 */
package fendelor.protocol.nmea0183;

import fendelor.gps.IGpsInformation;

public class SentenceGpRmc extends SentenceBase {
  public static final String TYPE = "GPRMC";


  public SentenceGpRmc() {
  }


  /**
   * UTC time as hours, minutes and seconds from field 1; like mReceivedWarning, it is not copied
   * by cloneGpsInformation.
   */
  int[] mhhmmss = null;
  boolean mReceivedWarning = false;
  char mModus = ' ';


  @Override
  public String getTypeName() {
    return TYPE;
  }


  @Override
  public void setNew(boolean n) {
    mNewGpRmc = n;
  }


  @Override
  public float getPrecisionVertical() {
    return 0;
  }


  @Override
  public boolean setValue(int nr, String value) {
    boolean ret = false;
    if (value == null || value.length() == 0) {
      // ignore
    } else {
      ret = true;
      switch (nr) {
        case (0):
          if (value.equals(TYPE)) {
          } else {
            throw new RuntimeException("Invalid value 0 (typename): " + value);
          }
          break;
        case (1):
          mhhmmss = string2HoursMinutesSeconds(value);
          break;
        case (2):
          // 'V' marks a receiver warning; this field does not change mQuality.
          mReceivedWarning = value.charAt(0)=='V';
          break;
        case (3):
          super.mLocation.setLatitude(decodeDegreesMinutesString(value, 2));
          break;
        case (4):
          super.mLocation.setLatitude(decodeDirectionCharacter((float) super.mLocation.getLatitude(), value.charAt(0)));
          break;
        case (5):
          super.mLocation.setLongitude(decodeDegreesMinutesString(value, 3));
          break;
        case (6):
          super.mLocation.setLongitude(decodeDirectionCharacter((float) super.mLocation.getLongitude(), value.charAt(0)));
          break;
        case (7):
          // Converts knots to metres per second, e.g. 10 knots gives 5.144.
          super.mVelocity = Float.parseFloat(value) * 0.5144f;
          break;
        case (8):
          super.mWahrerKurs = Float.parseFloat(value);
          break;
        case (9):
          // The date field is not decoded.
          ret = false;
          break;
        case (10):
          // magnetic variation
          ret = false;
          break;
        case (11):
          // magnetic variation fixed node
          ret = false;
          break;
        // Mode letter: A and D give 2, E gives 1, N gives 0, and any other letter gives -1.
        case (12):
          char nme_modus = value.charAt(0);
          if ((nme_modus == 'A') || (nme_modus == 'D')) {
            super.mQuality = 2;
          } else if (nme_modus == 'N') {
            super.mQuality = 0;
          } else if (nme_modus == 'E') {
            super.mQuality = 1;
          } else {
            super.mQuality = -1;
          }
          break;
        default:
          break;
      }
    }
    return ret;
  }


  /**
   * Carries only the base values and the new flags; the time and warning fields stay behind.
   */
  @Override
  public IGpsInformation cloneGpsInformation() {
    SentenceGpRmc ret = new SentenceGpRmc();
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
