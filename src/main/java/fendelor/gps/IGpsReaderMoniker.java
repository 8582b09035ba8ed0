/*
 * Pairs a display name for selection lists with a factory that opens the device.
 */
package fendelor.gps;

/**
 * A found GPS device that can be offered by name and opened as a reader.
 */
public interface IGpsReaderMoniker {
	public String getDisplayName();

	public IGpsReader createReader() throws Exception;
}
