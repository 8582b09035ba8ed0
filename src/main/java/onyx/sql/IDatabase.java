package onyx.sql;

import onyx.util.ICloseable;

public interface IDatabase extends ICloseable {
    /**
     * Insert new row and return id
     * 
     * @param table
     *            the table name
     * @param values
     *            the key/value pairs
     * @throws Exception
     */
    public int insert(String table, onyx.sql.IContentValues values) throws Exception;

    /**
     * Update row
     * 
     * @param table
     *            the table name
     * @param values
     *            the key/value pairs
     * @param whereClause
     *            the where clause
     * @param whereArgs
     *            the arguments to bind to the where clause
     * @throws Exception
     */
    public int update(String table, onyx.sql.IContentValues values, String whereClause, String[] whereArgs)
            throws Exception;

    /**
     * Update row
     * 
     * @param table
     *            the table name
     * @param values
     *            the key/value pairs
     * @param uuid
     *            the row to update
     * @throws Exception
     */
    public int updateWithId(String table, onyx.sql.IContentValues values, String uuid) throws Exception;

    /**
     * Delete row(s)
     * 
     * @param table
     *            the table name
     * @param whereClause
     *            the where clause
     * @param whereArgs
     *            the arguments to bind to the where clause
     * @throws Exception
     */
    public void delete(String table, String whereClause, String[] whereArgs) throws Exception;

    /**
     * 
     * @param sqlStatement
     *            specifies the sql query to perform
     * @return IResultSet
     * @throws Exception
     */
    public IResultSet executeQuery(String sqlStatement) throws Exception;

    /**
     * Runs a statement that returns no rows; use executeQuery for results.
     */
    public void executeSql(String sqlStatement) throws Exception;

    /**
     * Calls nest and must be paired with endTransaction; in Database only the outermost pair
     * reaches SQLite, and its commit flag alone decides the outcome.
     */
    public void beginTransaction() throws Exception;

    public void endTransaction(boolean commit) throws Exception;

    boolean isOpen() throws Exception;

    /**
     * The file name passed when the database was opened.
     */
    String getDbFilename();

    /**
     * Added to 1-based column numbers to get the result set's index.
     */
    int getTableIndexOffset();
}
