/*
 * Parses the source file's stream with an XML loader whose onPoiFound callback passes each CamPoi
 * found straight to the import handler. Any exception thrown while loading is printed and
 * swallowed, so control returns to Importer normally and the handler's endImport still runs
 * afterwards.
 */
package shared.onyx.mapobject.importer;

import java.io.File;
import java.io.InputStream;

import shared.onyx.mapobject.importer.feratel.CamPoi;
import shared.onyx.mapobject.importer.feratel.FeratelXmlLoader;

public class FeratelImporter extends Importer
{
	public FeratelImporter(File srcFile)
	{
		super(srcFile);
	}

	protected void processStream(InputStream is, final IImportHandler importHandler)
	{
		final FeratelXmlLoader loader = 
			new FeratelXmlLoader()
			{
				protected void onPoiFound(CamPoi poi)
				{
					importHandler.importPoi(poi);
				}
			};
			
		try
		{
			loader.load( is );
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
				
	}
}
