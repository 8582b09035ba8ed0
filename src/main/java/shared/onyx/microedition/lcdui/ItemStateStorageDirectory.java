/*
 * Keeps each key's state as a UTF-8 text file in one folder, so key filter maps to
 * filter.state.txt in that folder.
 */
package shared.onyx.microedition.lcdui;

import fendelor.io.FileIo;
import shared.onyx.log.OnyxLogger;
import onyx.microedition.lcdui.ItemStateStorage;

public class ItemStateStorageDirectory implements ItemStateStorage {

	private static final String encoding = "UTF8";
	
	private String folderUrl;
		
	public ItemStateStorageDirectory(String folderUrl) {
		this.folderUrl = folderUrl;		
	}

	public String getItemState(String primKeyStr) {
		try{
			String fileUrl = getFullFileUrl(primKeyStr);
			// A key that was never saved yields null rather than an error.
			if (!FileIo.existsDirect(fileUrl))
				return null;			
			byte[] data = FileIo.getFileData(fileUrl);
			if (data == null)
				return null;
			
			return new String(data, encoding);
		}
		catch (Exception ex) {
			OnyxLogger.error("Getting state failed! " + primKeyStr);
			// Any read failure is logged with the key and then rethrown as an unchecked exception.
			throw new RuntimeException(ex);
		}
	}

	public void setItemState(String primKeyStr, String value) {
		try{
			// The folder is created before every write, so saving into a new folder needs no
			// separate setup.
			FileIo.createDirectoryRecursive(folderUrl);
			String fileUrl = getFullFileUrl(primKeyStr);
			// A null value fails here and surfaces as a RuntimeException.
			byte[] data = value.getBytes(encoding);
			FileIo.setFileData(fileUrl, data);
		}
		catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private String getFullFileUrl(String primKeyStr) {
		return FileIo.combinePath(folderUrl, primKeyStr + ".state.txt");
	}
}
