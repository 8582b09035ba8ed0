/*
 * Callbacks for one import run: beginImport, then importPoi for each point, then endImport.
 */
package shared.onyx.mapobject.importer;

import onyx.mapobject.Poi;

public interface IImportHandler
{
	public void beginImport() ;

	public void importPoi(Poi poi);

	public void endImport() ;
}
