package fendelor.db;

/**
 * Subclasses supply the record enumeration for a search key; the name is set once at construction.
 */
public abstract class FileRecordEnumerationFactory {
	private String name;
	
	protected FileRecordEnumerationFactory(String name){
		this.name = name;
	}
	
	/**
	 * gets the record enumeration that starts
	 * with the search key 
	 * @param searchKey
	 * @return record enumeration
	 */
	public abstract FileRecordEnumeration getRecords(String searchKey) throws Exception;

	/**
	 * returns the name of this FileRecordEnumerationFactory
	 * @return name
	 */
	public  String getName(){
		return name;
	}
}
