/*
 * Row cursor over a query result with typed column getters; in Database's implementation indexes
 * are 0-based, so 1-based SQL column numbers need the table index offset.
 */
package onyx.sql;

import onyx.util.ICloseable;

public interface IResultSet extends ICloseable {

    String getString(int colIdx) throws Exception;

    int getInt(int i) throws Exception;

    long getLong(int i) throws Exception;

    byte[] getBytes(int i) throws Exception;

    double getDouble(int i) throws Exception;

    boolean moveNext() throws Exception;

    boolean moveToPrevious() throws Exception;

    String[] getColumnNames() throws Exception;

    int getColumnCount() throws Exception;

}
