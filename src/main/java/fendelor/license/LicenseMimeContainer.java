/*
 * Packs binary license data into the text "t=<type>;m=<Base64>;" for sending as a message, tests a
 * message type for the license bit, and turns the Base64 part back into bytes.
 */
package fendelor.license;

import android.util.Base64;

/**
 * Packs license data (a license request, a license) into the text of an NMS so that it can go
 * by SMS: the type (e.g. LicenseRequest.TYPE_LICENSE) is the NMS type, the data is the Base64
 * message: "t=512;m=<base64>;".
 */
public class LicenseMimeContainer {

  public static String packageData(short type, byte[] data) {
    return "t=" + type + ";m=" + Base64.encodeToString(data, Base64.NO_WRAP) + ";";
  }

  /**
   * True for an NMS type that marks a license container rather than a message.
   */
  public static boolean isContainer(int nmsType) {
    // Any type with the TYPE_LICENSE bit set counts, whatever other bits it also carries.
    return (nmsType & LicenseRequest.TYPE_LICENSE) != 0;
  }

  /**
   * Takes only the Base64 text of the m field: the "t=" and ";" parts are not stripped here.
   */
  public static byte[] unpackData(String message) {
    return Base64.decode(message, Base64.NO_WRAP);
  }
}
