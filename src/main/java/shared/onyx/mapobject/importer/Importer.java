/*
 * Base for importers that read points of interest from a file that must already exist. importPois
 * opens the file and then calls the handler's beginImport, the subclass's processStream and
 * endImport in that order.
 */
package shared.onyx.mapobject.importer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public abstract class Importer 
{
	protected File srcFile;
	
	protected Importer(File srcFile)
	{
		// Checked once at construction, so a missing path fails with a RuntimeException before any
		// import is attempted.
		if(!srcFile.exists())
		{
			throw new RuntimeException("Source file does not exist '"+srcFile+"'!");
		}
		
		this.srcFile = srcFile;
	}
	
	public File getSrcFile()
	{
		return srcFile;
	}

	public void importPois(IImportHandler importHandler) 
	{
		try 
		{
			importPois(new FileInputStream(srcFile), importHandler);
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}		
	}
	
	private void importPois(InputStream is, IImportHandler importHandler)
	{	
		// A null handler or stream skips the whole run, including beginImport and endImport.
		if(importHandler == null) return;
		if(is == null) return;
		
		importHandler.beginImport();
		
		processStream(is, importHandler);
		
		importHandler.endImport();
	}
	
	
	protected abstract void processStream(InputStream stream, IImportHandler importHandler);

}
