/*
 * Contract for converting byte arrays to Base64 text and back.
 */
package onyx.util;

public interface IBase64Encoder {
	byte[] convertFromBase64String(String st);
	String convertToBase64String(byte[] data);
}
