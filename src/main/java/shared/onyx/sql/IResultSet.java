/*
 * A closeable cursor over query rows that moves forward or back one row at a time and reads typed
 * column values by index, with the column count and names available for the whole result.
 */
package shared.onyx.sql;

import onyx.util.ICloseable;

public interface IResultSet extends ICloseable {
	public int getColumnCount() throws Exception;
	public String[] getColumnNames() throws Exception;
	public int getInt(int index) throws Exception;
	public String getString(int index) throws Exception;
	public long getLong(int index) throws Exception;
	public double getDouble(int index) throws Exception;
	public boolean moveNext() throws Exception;
	public boolean moveToPrevious() throws Exception;
	
	/**
	 * Blob (oder andere)
	 */
	public byte[] getBytes(int index) throws Exception;
}
