package javax.microedition.rms;

/** A RecordStoreManager can create and manage RecordStores.
 */
public interface RecordStoreManager {

  /** Get the name of this RecordStoreManager
   * @return name of this RecordStoreManager
   */
  public String getName();

  /**
   * Get available size
   * @return size in bytes
   */
  public int getSizeAvailable(RecordStoreImpl recordStore);

  /**
   * Deletes a RecordStore.
   * @param recordStoreName name
   * @throws RecordStoreNotFoundException 
   * @throws RecordStoreException
   */
  public void deleteRecordStore(final String recordStoreName) throws javax.microedition.rms.RecordStoreNotFoundException, javax.microedition.rms.RecordStoreException;

  /**
   * Opens a RecordStore, creating it if it does not yet exist and createIfNecessary is set.
   * @param recordStoreName name of RecordStore to open
   * @param createIfNecessary should we create it if necessary?
   * @param persistent whether the store is also kept in external storage
   * @return handle as a dummy RecordStore instance
   * @throws RecordStoreException
   */
  public RecordStore openRecordStore(final String recordStoreName, boolean createIfNecessary, boolean persistent) throws RecordStoreException;

  /**
   * Lists all record stores an array of strings with the names.
   * @return array with RecordStore names, null if there are no RecordStores
   */
  public String[] listRecordStores();

  /**
   * Saves all changes of a recordstore.
   * @param recordStoreImpl the recordstore to save
   * @throws RecordStoreNotOpenException
   * @throws RecordStoreException
   */
  public void saveChanges(final RecordStoreImpl recordStoreImpl) throws RecordStoreNotOpenException, RecordStoreException;

  /**
   * Sets the RecordListener for all RecordStores
   * @param recordListener the listener
   */
  public void setRecordListener(ExtendedRecordListener recordListener);

  /**
   * Fire to all Listeners the corresponding event.
   * @param type
   * @param recordStoreName
   */
  public void fireRecordStoreListener(final int type, final String recordStoreName);

  /**
   * Deletes all record stores
   * [this method is not part of the MIDP RecordStoreManager specification]
   */
  public void deleteStores();

}
