/*
 * Stores one object as JSON in the file named by mFile. A JsonSerializer converts between objects
 * and JSONObject, and anonymous FileIo subclasses do the reading and writing. Load and the direct
 * save path synchronize on this instance, so reads and writes through one persistor don't overlap.
 * The three-argument Save can instead hand the write to Executor.
 */
package shared.onyx.util;

import java.io.InputStream;
import java.io.OutputStream;

import fendelor.io.FileIo;
import shared.onyx.json.JSONObject;
import shared.onyx.json.JSONTokener;
import onyx.json.JsonSerializer;

public class ObjectPersistorFile
{	
	// -----------------------------------------------------------------------
    //  CONSTRUCTION / DESTRUCTION
	// -----------------------------------------------------------------------
    
    public ObjectPersistorFile(String file) {
    	mFile = file;
    }
    
	// -----------------------------------------------------------------------
    //  PUBLIC PART
	// -----------------------------------------------------------------------    

    /**
     * @return null if nothing was read from the file.
     */
    public Object Load(final Class autoPrivateMemberClass) throws Exception  {
    	
    	synchronized (this) {
	    	// A one-element array lets the anonymous FileIo subclass hand the parsed object back.
	    	// It stays null if the callback never runs, which produces the null return.
	    	final JSONObject[] jso = new JSONObject[1];
	    	
	    	
	    	new FileIo(mFile) {
	    		protected void process(InputStream in, OutputStream out, Object arg) throws Exception {
	    			jso[0] = new JSONObject(new JSONTokener(in));
	    		}
	    	}.process();	    
	    	
	    	if (jso[0] != null)
	    		return mSerializer.toObject(jso[0], autoPrivateMemberClass);
	    	else
	    		return null;
    	}
    }
    
    void Save(Object obj, Class autoPrivateMemberClass) throws Exception {
    	synchronized (this) {
	    	// Serialized with an indent factor of 3 before the file is opened; getBytes uses the
	    	// platform default charset.
	    	final String s = mSerializer.toJson(obj, autoPrivateMemberClass).toString(3);
	    	
	    	new FileIo(mFile, FileIo.MODE_WRITE)
	    	{
	    		protected void process(InputStream in, OutputStream out, Object arg) throws Exception {
	    			out.write(s.getBytes());
	    		}
	    	}.process();	    	
    	}
    }
    
    /**
     * Saves directly, or through the executor with the given id.
     */
    public void Save(final Object obj, final Class autoPrivateMemberClass, ExecutorId serviceId) throws Exception {
    	// DIRECT writes on the calling thread and propagates exceptions. Any other id queues the
    	// write and returns at once, and a failure is only logged. A queued write serializes obj
    	// when the task runs, so changes made in the meantime are included.
    	if (serviceId == ExecutorId.DIRECT) {
    		Save(obj, autoPrivateMemberClass);
    	}
    	else {
    		Executor.exec(new Runnable() {
    			public void run() {
    				try {
						Save(obj, autoPrivateMemberClass);
					} 
    				catch (Exception ex) {
						Log.logErrorNoUi("Save failed! " + obj + " / " + ex);						
					}
    			}
    		}, serviceId);
    	}
    }  

	// -----------------------------------------------------------------------
    //  PRIVATE PART
	// -----------------------------------------------------------------------	
	
    // --- private members ---
	
    private JsonSerializer mSerializer = new JsonSerializer();
    
    private String mFile;
}
