/*
 * Contract for one sentence type: a name to match it by, numbered field setters and a new flag.
 */
package fendelor.protocol.nmea0183;

/**
 * One NMEA 0183 sentence type: its fields are set by number, field 1 being the first after the type.
 */
public interface ISentence {
	String getTypeName();

	boolean setValue(int nr, String value);

	void setNew(boolean n);
}
