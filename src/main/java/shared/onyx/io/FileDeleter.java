/*
 * Deletes a file or directory tree through FileConnection, recursing depth-first into directory
 * listings and asking an optional condition about each entry. Entries the condition rejects are
 * kept, and a directory still holding a kept entry is not deleted. An optional progress listener
 * is opened and closed around the run, gets a count every ten processed entries and can stop
 * deletions by reporting cancel.
 */
package shared.onyx.io;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import fendelor.lang.StringTable;
import shared.onyx.util.WmException;

public class FileDeleter {
	private int count;
	private final String fileOrFolder;
	private IProgressListener progressListener;
	private IDeleteCondition deleteCondition;
	private boolean enableExistsCheck;

	public FileDeleter(String fileOrFolder) {
		this.fileOrFolder = fileOrFolder;
	}
	
	public void start() throws Exception {
		try{
			if(progressListener!=null){
				progressListener.beginProgress("Dateien", "Dateien löschen");
				Thread.sleep(500);
			}
			// Only this top-level path gets the exists check; recursive calls pass false.
			delete(fileOrFolder, enableExistsCheck);
		}finally{
			if(progressListener!=null)
				progressListener.endProgress();
		}
	}
	
	public FileDeleter setDeleteCondition(IDeleteCondition deleteCondition) {
		this.deleteCondition = deleteCondition;
		return this;
	}
	
	public FileDeleter setProgressListener(IProgressListener progressListener) {
		this.progressListener = progressListener;
		return this;
	}
	
	public void setEnableExistsCheck(boolean enableExistsCheck) {
		this.enableExistsCheck = enableExistsCheck;
	}

	/** @return number of entries that were kept */
	private int delete(String fileUrl, boolean isExistsCheckEnabled) throws Exception {
		FileConnection c=(FileConnection) Connector.open(fileUrl, Connector.READ_WRITE);
		int invisibleCount = 0;
		try{
			if(isExistsCheckEnabled && !c.exists()){
				throw new WmException(StringTable.mError_0049, fileUrl);
			}
			// A rejected entry counts as one kept entry, which stops its parent directories from
			// being deleted.
			if(!shouldDelete(c.isDirectory(), c.getName(), c.getAbsolutePath())){
				invisibleCount++;
				return invisibleCount;
			}
			if(c.isDirectory()){
				Enumeration<String> e=c.list("*", true);
				while(e.hasMoreElements()){
					String url=e.nextElement();
					invisibleCount += delete(c.getURL()+url, false);
				}
			}
			// On cancel this entry survives, though children handled above are already gone.
			if(progressListener!=null && progressListener.isCanceled())
				return invisibleCount;
			if(!c.isDirectory() || invisibleCount==0)
				c.delete();
			// The count also rises for a kept directory, since it is not tied to the delete call.
			if((++this.count)%10==0){
				if(progressListener!=null){
					progressListener.updateProgress(" gelöscht:" + this.count);
				}
			}
		}catch(Exception e){
			throw e;
		}finally{
			if(c!=null)
				c.close();
		}
		return invisibleCount;
	}

	private boolean shouldDelete(boolean isDirectory, String fileName, String absolutePath) {
		return this.deleteCondition==null || this.deleteCondition.shouldDelete(isDirectory, fileName, absolutePath);
	}

}
