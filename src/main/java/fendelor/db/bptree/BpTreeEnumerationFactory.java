/*
 * Names itself after the file part of the path and opens the FileRecordStore on the first search
 * only. Later searches reuse that store.
 */
package fendelor.db.bptree;

import fendelor.db.FileRecordEnumeration;
import fendelor.db.FileRecordEnumerationFactory;
import fendelor.io.FileIo;

public class BpTreeEnumerationFactory extends FileRecordEnumerationFactory{
	private FileRecordStore bptree;
	private String filePath;
	
	public BpTreeEnumerationFactory(String file_path) {
		super(FileIo.getFileFromPath(file_path));
		this.filePath=file_path;
	}

	@Override
	public FileRecordEnumeration getRecords(String searchKey) throws Exception {
		// FileRecordStore.open also caches per path, so this field only saves the lookup.
		if(bptree==null){
			bptree=FileRecordStore.open(filePath);
		}
		return bptree.getRecords(searchKey);
	}

}
