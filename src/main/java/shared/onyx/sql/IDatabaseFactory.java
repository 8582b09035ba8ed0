package shared.onyx.sql;
import onyx.sql.IDatabase;

/**
 * Source of IDatabase instances, each of which is ICloseable.
 */
public interface IDatabaseFactory {
	/**
	 * Öffnet die Datenbank unter dbPath.
	 */
	public IDatabase openDatabase(String dbPath, boolean createFile) throws Exception;

}
