/*
 * Contract for a closeable database connection offering raw SQL execution, insert, update and
 * delete on named tables with optional where arguments, and queries that return a result set. Work
 * can be grouped between beginTransaction and endTransaction, whose flag tells whether the work in
 * between succeeded.
 */
package shared.onyx.sql;

import onyx.util.ICloseable;
import onyx.sql.IContentValues;
import onyx.sql.IResultSet;

public interface IDatabase extends ICloseable {
	public boolean isOpen() throws Exception;
	public int getTableIndexOffset();
	public String getDbFilename();
	
	public void executeSql(String sql) throws Exception;
	
	public int insert(String table, IContentValues values) throws Exception;
	public int updateWithId(String table, IContentValues values, String whereClause) throws Exception;
	public int update(String tableName, IContentValues values1, String whereClause, String[] whereArgs) throws Exception;
	
	public void delete(String table, String whereClause, String[] whereArgs) throws Exception;
	public IResultSet executeQuery(String sql) throws Exception;
	
	public void beginTransaction() throws Exception;
	public void endTransaction(boolean successful) throws Exception;
}
