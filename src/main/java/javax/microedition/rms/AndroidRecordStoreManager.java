package javax.microedition.rms;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class AndroidRecordStoreManager implements RecordStoreManager {
  private static final String RECORD_STORE_SUFFIX = ".rs";
  private static final String APEMAP_STORE_DIR = "apemap/";
  
  private Activity activity;
  private boolean mPersistentIfNecessary;
  private Hashtable<String, Boolean> persistentStores = new Hashtable<String, Boolean>();

  /** Record stores opened so far, keyed by file name.
   * 
   * Used by deleteRecordStore to throw a RecordStoreException when the store to be
   * deleted is still open.
   */
  private Hashtable<String, RecordStoreImpl> testOpenRecordStores = new Hashtable<String, RecordStoreImpl>();
  
  private ExtendedRecordListener recordListener = null; // null means not set

  /** Construct an AndroidRecordStoreManager bound to the given activity.
   */
  public AndroidRecordStoreManager(final Activity context) {
    this.activity = context;
  }

  public String getName() {
    return "Android record store";
  }

  /** Get the name of the application (suite) to store the RecordStore under, as the prefix of
   * the corresponding record store files.
   * @return the package name of the activity
   */
  private String getSuiteName() {
    return this.activity.getComponentName().getPackageName();
  }

  /**
   * Delete the RecordStore and fire the
   * corresponding listener.
   * @see RecordStoreManager#deleteRecordStore(String)
   */
  public void deleteRecordStore(final String recordStoreName)
      throws RecordStoreNotFoundException, RecordStoreException {
    // The file is named "<package>.<store>.rs", e.g. package "app" and store "maps" give
    // "app.maps.rs".
    String file = getSuiteName() + "." + recordStoreName + RECORD_STORE_SUFFIX;
    
    RecordStoreImpl recordStore = testOpenRecordStores.get(file);
    // Deletion is refused only while the tracked instance is open. A store never opened through
    // this manager is deleted directly.
    if (recordStore != null && recordStore.isOpen()) {
      throw new RecordStoreException();
    }
    
    // Errors from both deletions are ignored, so a missing file still ends in the deleted event.
    try { activity.deleteFile(file); } catch (final Throwable t) {}
    try {
    		final File sdcard = Environment.getExternalStorageDirectory();
    		final File f = new File(sdcard, APEMAP_STORE_DIR + file);
    		if (f.exists()) f.delete();
    	}  catch (final Throwable t) {}
    this.fireRecordStoreListener(ExtendedRecordListener.RECORDSTORE_DELETE, recordStoreName);
    // do not need to fire records deleted listeners, since the store was closed ;-) 
  }

  /** Open the RecordStore and fire the
   * corresponding listener.
   * @see RecordStoreManager#openRecordStore(String, boolean, boolean)
   */
  @SuppressWarnings("resource")
public RecordStore openRecordStore(final String recordStoreName, final boolean createIfNecessary, final boolean persistentIfNecessary) throws RecordStoreException {
     // saveChanges uses the flag recorded for each store, falling back to this most recent one.
     mPersistentIfNecessary = persistentIfNecessary;
    String recordStoreFileName = getSuiteName() + "." + recordStoreName + RECORD_STORE_SUFFIX;
    RecordStoreImpl result;
    try {
      // Any read failure, not only a missing file, comes back as IOException and leads to creation
      // or not-found.
      result = this.loadFromDisk(recordStoreFileName, persistentIfNecessary);
    } catch (IOException ioe) {
      if (createIfNecessary) {
        // The new store is written at once so that a later open finds it on disk.
        result = new RecordStoreImpl(this, recordStoreName);
        // immediately save the recordstore
        this.saveToDisk(getSuiteName() + "." + recordStoreName + RECORD_STORE_SUFFIX, result, persistentIfNecessary);
      } else {
        throw new RecordStoreNotFoundException(recordStoreName);
      }
    }
    // Marked open before it is tracked, so deleteRecordStore refuses it until it is closed.
    result.setOpen(true);
    if (this.recordListener != null) {
      result.addRecordListener(recordListener);
    }
    
    // Replaces any earlier instance for the same file.
    testOpenRecordStores.put(recordStoreFileName, result);
    persistentStores.put(recordStoreFileName, Boolean.valueOf(persistentIfNecessary));
    
    this.fireRecordStoreListener(ExtendedRecordListener.RECORDSTORE_OPEN, recordStoreName);
    return result;
  }

  /** List all RecordStore names for the specific suite
   * @see RecordStoreManager#listRecordStores()
   */
  public String[] listRecordStores() {
    String[] filenamesJava2Me = this.activity.fileList();
    if (filenamesJava2Me != null) {
      
      // An empty list is reported as null, as listRecordStores promises.
      if (filenamesJava2Me.length == 0) {
        filenamesJava2Me = null;
      } else {
        final String prefix = getSuiteName() + ".";
        final ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < filenamesJava2Me.length; i++) {
          // Keeps only this suite's store files and drops the prefix and the ".rs" suffix,
          // e.g. "app.maps.rs" becomes "maps".
          if (filenamesJava2Me[i].startsWith(prefix) && filenamesJava2Me[i].endsWith(RECORD_STORE_SUFFIX)
              && filenamesJava2Me[i].length() >= prefix.length() + RECORD_STORE_SUFFIX.length()) {
            names.add(filenamesJava2Me[i].substring(prefix.length(), filenamesJava2Me[i].length()- RECORD_STORE_SUFFIX.length()));
          }
        }
        filenamesJava2Me = names.isEmpty() ? null : names.toArray(new String[names.size()]);
      }
    }
    return filenamesJava2Me;
  }

  /**
   * @see RecordStoreManager#saveChanges(RecordStoreImpl)
   */
  public void saveChanges(final RecordStoreImpl recordStore) throws RecordStoreNotOpenException, RecordStoreException {
    final String file = getSuiteName() + "." + recordStore.getName() + RECORD_STORE_SUFFIX;
    final Boolean persistent = persistentStores.get(file);
    saveToDisk(file, recordStore, persistent != null ? persistent.booleanValue() : mPersistentIfNecessary);
  }

  public void init() {}
  
  /**
   * Deletes all record stores
   * [this method is not part of the MIDP RecordStoreManager specification]
   */
  public void deleteStores() {
    String[] recordStores = this.listRecordStores();
    if (recordStores == null) {
      return;
    }
    for (int i=0; i<recordStores.length; i++) {
      String storeName = recordStores[i];
      deleteRecordStore(storeName);
    }
  }

  /**
   * Handles the Android details of reading a record store from disk.
   * When fast is set, the copy in external storage is read first and mirrored to
   * private storage; otherwise, or if there is no such copy, private storage is read.
   * 
   */
  @SuppressWarnings("resource")
private RecordStoreImpl loadFromDisk(final String recordStoreFileName, final boolean fast) throws IOException {
    DataInputStream dis = null;
    RecordStoreImpl recordStore = null;
    boolean loadedFast = false;
    // The external copy wins when present and is mirrored into private storage after reading.
    if (fast) {
      try {
        final File sdcard = Environment.getExternalStorageDirectory();
 	    	final File f = new File(sdcard, APEMAP_STORE_DIR + recordStoreFileName);
 	    	if (f.exists()) {
 	    	  dis = new DataInputStream(new FileInputStream(f));
 	    	  recordStore = new RecordStoreImpl(this);
 	      // The true flag matches write(dos, true) used for the external copy.
 	      recordStore.read(dis, true);
 	      loadedFast = true;
 		      saveToDisk(recordStoreFileName, recordStore, false);
 	    	}
 	    } catch (final Throwable t) {
 	    	// Includes a failed mirror write, so openRecordStore treats it like a missing store.
 	    	throw new IOException(t.toString());
 	    }	finally {
 	    	if (dis != null) dis.close();
 	    }
    }
    // Private storage is read when fast is off or no external copy exists.
    if (!fast || !loadedFast) {
    try {
      dis = new DataInputStream(activity.openFileInput(recordStoreFileName));
      recordStore = new RecordStoreImpl(this);
      recordStore.read(dis);
      // Copies a store found only in private storage out to external storage, so the next load
      // takes the fast path.
      if (fast) {
  	    	saveToDisk(recordStoreFileName, recordStore, true);
  	    }
    } catch (Throwable t) {
      throw new IOException(t.toString());
    } finally {
      if (dis != null) {
        dis.close();
      }
    }
    }
    return recordStore;
  }

  /**
   * Save a record store to private storage, and also to external storage when fast is set
   * <br> see RecordStoreImpl.write(DataOutputStream)
   *
   * @param recordStoreFileName name of the recordstore file
   * @param recordStore the record store to write to disk
   * @param fast whether to also write the copy in external storage
   */
  private void saveToDisk(String recordStoreFileName, RecordStoreImpl recordStore, boolean fast)
      throws RecordStoreException {
    // External write failures are only printed. The private write below always runs, and only its
    // failure raises RecordStoreException.
    if (fast) {
		    try {
		    	final File sdcard = Environment.getExternalStorageDirectory();
		    	final File dstDir = new File(sdcard, APEMAP_STORE_DIR);
		    	// The result is ignored. If the directory cannot be made, opening the stream fails
		    	// and is caught.
		    	dstDir.mkdir();
		    	final File f = new File(dstDir, recordStoreFileName);
		    	if (!f.exists()) f.createNewFile();
		      DataOutputStream dos = new DataOutputStream(new FileOutputStream(f));
		      recordStore.write(dos, true);
		      dos.close();
		    } catch (final Exception e) {
	    		e.printStackTrace();
	    		new File(Environment.getExternalStorageDirectory(), APEMAP_STORE_DIR + recordStoreFileName).delete();
		    }
    }
    try {
    	DataOutputStream dos = new DataOutputStream(activity.openFileOutput(recordStoreFileName, Context.MODE_PRIVATE));
	    recordStore.write(dos);
	    dos.close();
    } catch (Exception e) {
	    throw new RecordStoreException(e.getMessage());
	  }
    
  }

  /**
   * @see RecordStoreManager#getSizeAvailable(RecordStoreImpl)
   */
  public int getSizeAvailable(RecordStoreImpl recordStore) {
    // Fixed at 1048576 bytes for every store.
    return 1024*1024; // just 1 MB
  }

  /**
   * @see RecordStoreManager#setRecordListener(ExtendedRecordListener)
   */
  public void setRecordListener(final ExtendedRecordListener recordListener) {
    this.recordListener = recordListener;
  }

  /**
   * @see RecordStoreManager#fireRecordStoreListener(int, String)
   */
  public void fireRecordStoreListener(final int type, final String recordStoreName) {
    if (this.recordListener != null) {
      // The event time is the moment of firing.
      this.recordListener.recordStoreEvent(type, System.currentTimeMillis(), recordStoreName);
    }
  }
}
