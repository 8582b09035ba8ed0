/*
 * Callers check supportLines to choose between readLine and getInputStream; close ends the source.
 */
package fendelor.gps;

import java.io.InputStream;

/**
 * A source of NMEA data: either it hands out whole lines (supportLines) or a raw input stream.
 * Readers are stored as "class:toString()" and reopened through fromString.
 */
public interface IGpsReader {
	public String readLine() throws Exception;

	public boolean supportLines();

	public InputStream getInputStream();

	public void close() throws Exception;
}
