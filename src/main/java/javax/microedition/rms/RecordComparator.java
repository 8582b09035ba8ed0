/*
 * Compares two record payloads; RecordStoreImpl sorts enumeration ids with it.
 */
package javax.microedition.rms;

/**
 * Orders the records of an enumeration: negative, 0 or positive as rec1 comes before, with or
 * after rec2.
 */
public interface RecordComparator {
	public int compare(byte[] rec1, byte[] rec2);
}
