/*
 * Adapts an Android SQLiteDatabase to IDatabase. Queries return a ResultSet wrapping the native
 * Cursor. Inserts and updates build parametrized SQL through SqlHelper, compile each distinct SQL
 * text once into a cache, then bind the values and any where arguments by position. Transactions
 * nest through a counter, so only the outermost begin and end reach the native database. Deletes
 * and executeSql run plain SQL text.
 */
package onyx.sql;

import shared.onyx.sql.SqlHelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

public class Database implements IDatabase {

    private SQLiteDatabase mNativeDb;
    /**
     * Static and non-final: assigning it changes the offset every Database instance reports.
     */
    public static int TABLE_INDEX_OFFSET = -1;

    /**
     * Pass-through over a Cursor, which starts before the first row, so moveNext must be called
     * before any column is read; whoever obtains one owns it and must close it.
     */
    public static class ResultSet implements IResultSet {

        private Cursor mNativeCursor;

        ResultSet(Cursor cursor) {
            mNativeCursor = cursor;
        }

        @Override
        public String getString(int colIdx) {
            return mNativeCursor.getString(colIdx);
        }

        @Override
        public int getInt(int colIdx) {
            return mNativeCursor.getInt(colIdx);
        }

        @Override
        public long getLong(int colIdx) {
            return mNativeCursor.getLong(colIdx);
        }

        @Override
        public double getDouble(int colIdx) {
            return mNativeCursor.getDouble(colIdx);
        }

        @Override
        public boolean moveNext() {
            return mNativeCursor.moveToNext();
        }

        @Override
        public boolean moveToPrevious() {
            return mNativeCursor.moveToPrevious();
        }

        @Override
        public String[] getColumnNames() {
            return mNativeCursor.getColumnNames();
        }

        @Override
        public int getColumnCount() {
            return mNativeCursor.getColumnNames().length;
        }

        @Override
        public void close() {
            mNativeCursor.close();
        }

        @Override
        public byte[] getBytes(int colIdx) throws Exception {
            return mNativeCursor.getBlob(colIdx);
        }
    }

    /**
     * Only gates the println in executeSql.
     */
    boolean log = false;

    private Database(SQLiteDatabase db) {
        mNativeDb = db;
        preparedStatements = new HashMap<String, SQLiteStatement>();
    }

    String mSourceFilename;

    /**
     * Create and/or open a database file.
     * 
     * @param dbFileName
     *            The fully qualified filename of the database
     * @return The opened IDatabase.
     */
    public static IDatabase openOrCreate(String dbFileName) {
        return openOrCreate(dbFileName, true);
    }

    /**
     * Without autoCreate a missing file fails to open.
     */
    public static IDatabase openOrCreate(String dbFileName, boolean autoCreate) {
        // Without autoCreate the file is opened read-write only; either way NO_LOCALIZED_COLLATORS
        // is OR-ed in so no localized collator is set up.
        Database db = new Database(SQLiteDatabase.openDatabase(dbFileName, null, (autoCreate ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE)
                | SQLiteDatabase.NO_LOCALIZED_COLLATORS));
        db.mSourceFilename = dbFileName;
        return db;
    }

    /** Added to the 1-based column numbers of SQL, since cursor columns count from 0. */
    @Override
    public int getTableIndexOffset() {
        return TABLE_INDEX_OFFSET;
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Same as executeQuery; the empty argument array means the statement may contain no ?
     * placeholders.
     */
    public IResultSet sqlQuery(String sqlStatement) {
        return new ResultSet(mNativeDb.rawQuery(sqlStatement, new String[0]));
    }

    @Override
    public void executeSql(String sqlStatement) {
        if (log)
            System.out.println("executeSql(): " + sqlStatement);
        mNativeDb.execSQL(sqlStatement);
    }

    int mTransactionCount;

    /** @see IDatabase#beginTransaction */
    @Override
    public void beginTransaction() {
        // Nesting example: begin, begin, end(true), end(false) moves the count 1, 2, 1, 0; only
        // the last end acts, and since it passes false the transaction is not marked successful
        // and rolls back.
        mTransactionCount++;

        // The counter still changes when the native database is null, keeping begin and end calls
        // balanced.
        if (mNativeDb != null && mTransactionCount == 1) {
            mNativeDb.beginTransaction();
        }
    }

    /** @see IDatabase#endTransaction */
    @Override
    public void endTransaction(boolean success) {
        mTransactionCount--;

        if (mNativeDb != null && mTransactionCount == 0) {
            if (success) {
                mNativeDb.setTransactionSuccessful();
            }
            mNativeDb.endTransaction();
        }
    }

    @Override
    public void close() throws Exception {
        mNativeDb.close();

    }

    @Override
    public boolean isOpen() throws Exception {
        return mNativeDb.isOpen();
    }

    @Override
    public IResultSet executeQuery(String sqlStatement) throws Exception {
        return new ResultSet(mNativeDb.rawQuery(sqlStatement, new String[0]));
    }

    public int executeUpdate(String sqlStatement) throws Exception {
        mNativeDb.execSQL(sqlStatement);
        // The affected row count is not reported; callers always get -1.
        return -1;
    }

    /** SQL prepared statement support */
    HashMap<String, SQLiteStatement> preparedStatements;

    /**
     * Keyed by exact SQL text, so two inserts into the same table with the same keys in the same
     * order reuse one compiled statement.
     */
    private SQLiteStatement getPreparedStatement(String sql) throws SQLException {
        SQLiteStatement pstmt = preparedStatements.get(sql);
        if (pstmt == null) {
            pstmt = mNativeDb.compileStatement(sql);
            preparedStatements.put(sql, pstmt);
        }
        return pstmt;
    }

    private void bindValuesToPreparedStatement(IContentValues values, SQLiteStatement pstmt) throws Exception {
        bindValuesToPreparedStatement(values, pstmt, null);
    }

    private void bindValuesToPreparedStatement(IContentValues values, SQLiteStatement pstmt, String[] whereArgs)
            throws Exception {
        // With no values nothing is bound, and the where arguments are skipped too.
        if (pstmt == null || values == null)
            return;

        // SQLite parameters count from 1. Values are bound in keySet order, then where arguments;
        // for keys NAME, AGE and one where argument the indices are 1, 2, 3, which must match the
        // placeholder order in the SQL built from the same values.
        int index = 1;
        for (Iterator it = values.keySet().iterator(); it.hasNext();) {
            Object value = values.get((String) it.next());
            bindValueToPreparedStatement(value, pstmt, index);
            index++;
        }
        if (whereArgs != null) {
            for (int i = 0; i < whereArgs.length; i++) {
                bindValueToPreparedStatement(whereArgs[i], pstmt, index);
                index++;
            }
        }
    }

    /**
     * Float is widened to double; Integer, Short and Byte are widened to long; Boolean is stored
     * as 1 or 0.
     */
    private void bindValueToPreparedStatement(Object value, SQLiteStatement pstmt, int index) throws SQLException {
        if (value == null) {
            pstmt.bindNull(index);
        }
        else if (value instanceof String) {
            pstmt.bindString(index, (String) value);
        }
        else if (value instanceof Double) {
            pstmt.bindDouble(index, (Double) value);
        }
        else if (value instanceof Float) {
            pstmt.bindDouble(index, (Float)value);
        }        
        else if (value instanceof Long) {
            pstmt.bindLong(index, ((Long) value).longValue());
        }
        else if (value instanceof Integer) {
            pstmt.bindLong(index, ((Integer) value).intValue());
        }
        else if (value instanceof Short || value instanceof Byte) {
            pstmt.bindLong(index, ((Number) value).longValue());
        }
        else if (value instanceof Boolean) {
            pstmt.bindLong(index, ((Boolean) value).booleanValue() ? 1 : 0);
        }
        else if (value instanceof byte[]) {
            pstmt.bindBlob(index, (byte[]) value);
        }
        else {
            // Any other type ends here and fails the insert or update.
            throw new SQLException("Unable to bind supplied object to prepared statement: " + value);
        }
    }

    @Override
    public int insert(String table, IContentValues values) throws Exception {
        SQLiteStatement pstmt = getPreparedStatement(SqlHelper.parametrizedInsertStatement(table, values));

        bindValuesToPreparedStatement(values, pstmt);

        // executeInsert gives the new row's id, or -1 on failure, narrowed here to int, so ids
        // beyond the int range wrap.
        return (int) pstmt.executeInsert();
    }

    @Override
    public int update(String table, IContentValues values, String whereClause, String[] whereArgs) throws Exception {
        SQLiteStatement pstmt = getPreparedStatement(SqlHelper.parametrizedUpdateStatement(table, values, whereClause));

        bindValuesToPreparedStatement(values, pstmt, whereArgs);

        pstmt.execute();
        // Reports 1 whether the where clause matched no rows, one, or many.
        return 1;
    }

    @Override
    public int updateWithId(String table, IContentValues values, String uuid) throws Exception {
        // Updates the rows whose ID column equals the given uuid, bound as the last parameter.
        return update(table, values , "ID=?", new String[] {uuid});
    }

    @Override
    public void delete(String table, String whereClause, String[] whereArgs) throws Exception {
        // Unlike insert and update, the where arguments go into SqlHelper's text fragment rather
        // than being bound to a compiled statement.
        executeSql(SqlHelper.deleteStatement(table, SqlHelper.whereFragment(whereClause, whereArgs)));
    }

    
    @Override
    public String getDbFilename() {
        return mSourceFilename;
    }

}
