/*
 * Holds a column name and resolves its result-set index once, caching it for later reads. Call
 * resolveIndex before getIndex; until then getIndex returns -1.
 */
package shared.onyx.sql;
import onyx.sql.IDatabase;
import onyx.sql.IResultSet;

public final class SqlColumn {
    private int index = -1;
    private String name;
    
    public SqlColumn(String name) {
        this.name = name;
    }
    
    /**
     * Looks up only while the index is negative, so later calls with another result set keep the
     * first index; a failed lookup throws and leaves the index negative, so a later call tries
     * again.
     */
    public void resolveIndex(IDatabase database, IResultSet result) throws Exception {
        if (index < 0) {
            index = SqlHelper.getFieldIndex(database, result, name);
            if (index < 0) {
            	throw new Exception("Column not found '" + name + "'!");
            }
        }
    }
    
    public String getName() {
        return name;
    }
    
    public int getIndex() {
        return index;
    }
}
