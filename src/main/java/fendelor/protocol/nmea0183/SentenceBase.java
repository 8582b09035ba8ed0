/*
 * Common state and decoding helpers for NMEA sentences, exposed through IGpsInformation. Numeric
 * fields use -1 for unknown, and the location starts at 0,0 with altitude -1. transferValues
 * merges only known values from another sentence, which is how ProtocolHandler carries data
 * between GGA and RMC. Subclasses fill fields through setValue using the static decoders here.
 */
package fendelor.protocol.nmea0183;

import fendelor.gps.IGpsInformation;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import fendelor.util.StringHelper;

public abstract class SentenceBase implements ISentence, IGpsInformation {
  /**
   * Altitude -1 marks it unknown; transferValues and isComplete test for that exact value.
   */
  protected Coordinate mLocation = new Coordinate(0d, 0d, -1);
  protected int mQuality = -1;
  protected int mSatelliteCount = -1;
  /**
   * Raw dilution of precision as parsed; getPrecision and setPrecision scale it by 100.
   */
  protected float mHorizontalDilutionOfPrecisiion = -1;
  protected float mVelocity = -1;
  protected float mWahrerKurs = -1;
  protected boolean mNewGpRmc = false;
  protected boolean mNewGpGpa = false;


  /**
   * Copies a value only when the other sentence knows it, so a value held here is kept when the
   * other has -1; the new flags are not copied.
   */
  public void transferValues(SentenceBase other) {
    if (other.mLocation.isValid()) {
      mLocation.setLatitude(other.mLocation.getLatitude());
      mLocation.setLongitude(other.mLocation.getLongitude());
    }
    if (other.mLocation.getAltitude() != -1) {
      mLocation.setAltitude(other.getLocation().getAltitude());
    }
    mQuality = other.mQuality > -1 ? other.mQuality : mQuality;
    mSatelliteCount = other.mSatelliteCount > -1 ? other.mSatelliteCount : mSatelliteCount;
    mHorizontalDilutionOfPrecisiion = other.mHorizontalDilutionOfPrecisiion > -1 ? other.mHorizontalDilutionOfPrecisiion : mHorizontalDilutionOfPrecisiion;
    mVelocity = other.mVelocity > -1 ? other.mVelocity : mVelocity;
    mWahrerKurs = other.mWahrerKurs > -1 ? other.mWahrerKurs : mWahrerKurs;
  }


  /**
   * Resets only the new flags; all position data stays.
   */
  public void init() {
    mNewGpRmc=false;
    mNewGpGpa=false;
  }

  
  public String getTypeName() {
    return "NOT";
  }


  public boolean isNewGpRmc() {
    return mNewGpRmc;
  }


  public boolean isNewGpGga() {
    return mNewGpGpa;
  }


  public String toString() {
    return getTypeName() + " loc(" + getLocation() + ") Qy(" + getQuality() + ") Pr(" + getPrecision() + ") Sat(" + getSatelliteCount() + ")";

  }


  public final Coordinate getLocation() {
    return mLocation;
  }


  public final void setLocation(Coordinate loc) {
    mLocation = loc;
  }


  /**
   * Altitude, course and speed must differ from -1, quality must be known and latitude and
   * longitude non-zero; satellite count and dilution are only compared with zero.
   */
  public boolean isComplete() {
    return mLocation.getAltitude() != -1 && mLocation.getLatitude() != 0 && mLocation.getLongitude() != 0 && mQuality != -1 && mSatelliteCount != 0 && mHorizontalDilutionOfPrecisiion != 0
            && mWahrerKurs != -1 && mVelocity != -1;
  }


  /**
   * True when either coordinate lies more than 0.1 from zero.
   */
  public boolean hasLocation() {
    double lat = mLocation.getLatitude();
    double lon = mLocation.getLongitude();
    return lat > 0.1 || lon > .1 || lat < -0.1 || lon < -0.1;
  }


  public float getSpeed() {
    return mVelocity;
  }


  public void setSpeed(float s) {
    mVelocity = s;
  }


  public int getSatelliteCount() {
    return mSatelliteCount;
  }


  public int getLocationMethod() {
    return 0;
  }


  public abstract long getTimeStamp();


  /**
   * Example: a dilution of 1.5 reads as 150.
   */
  public float getPrecision() {
    return mHorizontalDilutionOfPrecisiion * 100;
  }


  public abstract float getPrecisionVertical();


  public void setPrecision(float p) {
    mHorizontalDilutionOfPrecisiion = p / 100;
  }


  public float getCourse() {
    return mWahrerKurs;
  }


  public void setCourse(float c) {
    mWahrerKurs = c;
  }


  public int getQuality() {
    return mQuality;
  }


  /**
   * Returns 0 to 4; each tier passes on either a known dilution under its limit or enough
   * satellites. Example: dilution 2.5 with 4 satellites fails the first tier (2.5 is not under 2,
   * 4 is not over 5) and passes the second, giving 3.
   */
  public int getQualityLevel() {
    int ret = 0;
    boolean hasDilution = mHorizontalDilutionOfPrecisiion > 0;
    if ((hasDilution && mHorizontalDilutionOfPrecisiion < 2) || mSatelliteCount > 5) {
      ret = 4;
    } else if ((hasDilution && mHorizontalDilutionOfPrecisiion < 3) || mSatelliteCount > 4) {
      ret = 3;
    } else if ((hasDilution && mHorizontalDilutionOfPrecisiion < 6) || mSatelliteCount > 3) {
      ret = 2;
    } else if ((hasDilution && mHorizontalDilutionOfPrecisiion < 20) || mSatelliteCount > 2) {
      ret = 1;
    }
    return ret;
  }


  /**
   * Digit value of an ASCII digit; other characters are not rejected.
   */
  public static final int char2int(char ch) {
    return (int) ch - 48;
  }


  /**
   * Splits the first six characters into three two-digit numbers, e.g. "123519.00" gives 12, 35,
   * 19; shorter text throws IllegalArgumentException.
   */
  public static final int[] string2HoursMinutesSeconds(String text) {
    int[] ret = new int[3];
    if (text.length() < 6) {
      throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0083, new String[] { text}));
    } else {
      ret[0] = (char2int(text.charAt(0)) * 10 + char2int(text.charAt(1)));
      ret[1] = (char2int(text.charAt(2)) * 10 + char2int(text.charAt(3)));
      ret[2] = (char2int(text.charAt(4)) * 10 + char2int(text.charAt(5)));
    }
    return ret;
  }


  public static final int[] string2DdMmYy(String text) {
    return string2HoursMinutesSeconds(text);
  }


  /**
   * integer_len is the number of whole-degree digits and the rest is minutes. Example: "4807.038"
   * with 2 gives 48 + 7.038/60, about 48.1173.
   */
  public static final float decodeDegreesMinutesString(String value, int integer_len) {
    String str_int_part = value.substring(0, integer_len);
    String str_float_part = value.substring(integer_len);
    return (Integer.parseInt(str_int_part) + (Float.parseFloat(str_float_part) / 60f));
  }


  /**
   * N and E keep the sign, S and W negate it, so this must run after the value field has been set.
   */
  public static final float decodeDirectionCharacter(float value, char c) {
    float abs_value = value;
    if (c == 'N' || c == 'E') {
    } else if (c == 'S' || c == 'W') {
      abs_value = abs_value * -1f;
    } else {
      throw new IllegalArgumentException(StringHelper.replaceVariables(StringTable.mError_0084, new String[] { c + ""}));
    }
    return abs_value;
  }

  public abstract IGpsInformation cloneGpsInformation();

  public abstract boolean setValue(int nr, String value);

  public abstract void setNew(boolean n);
}
