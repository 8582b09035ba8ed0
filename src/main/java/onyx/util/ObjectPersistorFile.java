/*
 * Keeps one object as JSON in a single file. JsonSerializer converts between objects and
 * JSONObject, and FileIo subclasses supply the stream to read from or write to. Load and Save lock
 * on the instance, so calls through one persistor don't overlap.
 */
package onyx.util;

import java.io.InputStream;
import java.io.OutputStream;

import onyx.json.JSONObject;
import onyx.json.JSONTokener;
import onyx.json.JsonSerializer;

import fendelor.io.FileIo;

/**
 * Dient zum persitieren von POJOs in einer Datei (als JSON)
 *
 */
public class ObjectPersistorFile {
	private JsonSerializer mSerializer = new JsonSerializer();
	private String mFile;
	
	public ObjectPersistorFile(String file) {
		mFile = file;
		
	}
	/**
	 * Returns null when no JSON object was read; otherwise it builds an instance of t from the
	 * parsed object. The one-slot array carries the result out of the anonymous callback, because
	 * a captured local must be final.
	 */
	public Object Load(final Class t) throws Exception {
		synchronized (this) {
			final JSONObject[] o1 = new JSONObject[1];
			
			new FileIo(mFile) {
				@Override
				protected void process(InputStream istream, OutputStream os,
						Object context) throws Exception {
					o1[0] = new JSONObject(new JSONTokener(istream));
				}
			}.process();
			
			Object o = null;
			if (o1[0] != null) {
				o = mSerializer.toObject(o1[0], t);
			}
			return o;				
		}
	}
	public void Save(Object o) throws Exception {
		Save(o, null);
	}
	public void Save(Object o, Class t) throws Exception {
		synchronized (this) {
			// Serialized with an indent of 3 before the FileIo is created, so a conversion error
			// is thrown before the write callback runs. getBytes() uses the platform default
			// charset.
			final String s = (mSerializer.toJson(o, t).toString(3));
			new FileIo(mFile, FileIo.MODE_WRITE) {
				@Override
				protected void process(InputStream istream, OutputStream os,
						Object context) throws Exception {
					os.write(s.getBytes());
				}
			}.process();	
		}
	}
}
