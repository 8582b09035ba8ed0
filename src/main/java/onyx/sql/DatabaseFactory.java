/*
 * Singleton factory that passes the database name and auto-create flag unchanged to
 * Database.openOrCreate and returns what it opens.
 */
package onyx.sql;

import onyx.sql.IDatabase;
import shared.onyx.sql.IDatabaseFactory;

public final class DatabaseFactory implements IDatabaseFactory
{
	public static IDatabaseFactory Instance = new DatabaseFactory();

	private DatabaseFactory()
	{

	}

	@Override
	public IDatabase openDatabase(String databaseName, boolean autoCreate) throws Exception
	{
		return Database.openOrCreate(databaseName, autoCreate);
	}
}
