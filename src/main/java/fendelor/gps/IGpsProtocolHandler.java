/*
 * setReader attaches a data source, and readGpsInformation then decodes GPS information from it.
 */
package fendelor.gps;

/**
 * Turns the data of a reader into GPS information.
 */
public interface IGpsProtocolHandler {
	public void setReader(IGpsReader reader) throws Exception;

	public IGpsInformation readGpsInformation() throws Exception;
}
