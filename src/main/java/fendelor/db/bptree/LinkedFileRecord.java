/*
 * Record with forward and backward links that FileRecordStore sets while loading a leaf.
 */
package fendelor.db.bptree;

import fendelor.db.FileRecordImpl;

public class LinkedFileRecord extends FileRecordImpl{

	LinkedFileRecord nextRecord;
	LinkedFileRecord previousRecord;
	
	public LinkedFileRecord(String key, byte[] value) {
		super(key, value);
	}

}
