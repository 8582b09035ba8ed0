/*
 * Each get method is paired with a has method that tells whether a record lies in that direction.
 */
package fendelor.db;

/**
 * A cursor over FileRecords that can move both ways.
 */
public interface FileRecordEnumeration {
	boolean hasNextElement();

	FileRecord getNextRecord();

	boolean hasPreviousElement();

	FileRecord getPreviousRecord();
}
