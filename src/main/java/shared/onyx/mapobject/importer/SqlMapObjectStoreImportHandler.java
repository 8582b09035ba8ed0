/*
 * Saves each imported POI to a SQL map object store inside one transaction, opened by beginImport
 * and ended by endImport. It prints progress every 100,000 saved points and the total at the end.
 * A null store turns every callback into a no-op.
 */
package shared.onyx.mapobject.importer;

import onyx.mapobject.Poi;
import shared.onyx.mapobject.store.SqlMapObjectStore;

public class SqlMapObjectStoreImportHandler implements IImportHandler
{
	SqlMapObjectStore mSqlMapObjectStore; 

	/**
	 * Not reset between imports, so reusing the handler makes progress and totals accumulate
	 * across runs.
	 */
	int count;
	
	public SqlMapObjectStoreImportHandler(SqlMapObjectStore mapObjectStore)
	{
		this.mSqlMapObjectStore = mapObjectStore;
	}
	
	protected SqlMapObjectStore getMapObjectStore() 
	{
		return mSqlMapObjectStore;
	}

	@Override
	public  void beginImport()
	{
		if(mSqlMapObjectStore != null)
			mSqlMapObjectStore.beginTransaction();
	}

	@Override
	public  void importPoi(Poi poi) 
	{
		if(mSqlMapObjectStore != null)
		{
			try 
			{
				mSqlMapObjectStore.saveOrUpdateMapObject(poi, false);
				// The count rises only after a save that did not throw, so failed points are not
				// counted. Progress is shown in thousands: at 200000 it prints " 200k".
				if(++count % 100000 == 0)
				{
					System.out.print(" " + count/1000 + "k");
				}
			} 
			catch (Exception e) 
			{
				// A failed save is printed and skipped; the import continues with the next point.
				e.printStackTrace();
			}	
		}
	}

	@Override
	public  void endImport() 
	{
		if(mSqlMapObjectStore != null)
		{
			mSqlMapObjectStore.endTransaction();
			System.out.println("imported pois: "+count);
		}
	}
}
