/*
 * Test on a record's bytes; returning false leaves that record out of an enumeration.
 */
package javax.microedition.rms;

/**
 * Picks the records that an enumeration returns.
 */
public interface RecordFilter {
	public boolean matches(byte[] candidate);
}
