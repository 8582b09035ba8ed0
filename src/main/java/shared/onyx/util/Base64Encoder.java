/*
 * Static front for a pluggable Base64 codec; setup must be called before either conversion,
 * because both conversions delegate to the stored encoder.
 */
package shared.onyx.util;

public final class Base64Encoder {
  private static IBase64Encoder base64Encoder;

  public static void setup(IBase64Encoder base64Encoder) {
    Base64Encoder.base64Encoder = base64Encoder;
  }

  public static String convertToBase64String(byte[] bytes) {
    return base64Encoder.convertToBase64String(bytes);
  }

  public static byte[] convertFromBase64String(String data) {
    return base64Encoder.convertFromBase64String(data);
  }
}
