/*
 * Sends POST requests to one fixed server URL over a MIDP HttpConnection and returns the reply in
 * several forms: as a String, copied into a caller's stream, passed to a processor callback, or
 * wrapped in a container that is still open. Every public method goes through createConnection,
 * which applies the shared extra headers and an optional Content-Length. Each method then writes
 * the body, requires HTTP 200 and reads the reply. All but the container variant close their
 * streams and connection in finally and ignore close errors, so the first exception is the one
 * that reaches the caller.
 */
package fendelor.plugins.FileSync;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import fendelor.io.FileIo;
import shared.onyx.io.IInputStreamProcessor;
import shared.onyx.io.InputStreamContainer;
import shared.onyx.io.InputStreamContainerImpl;

public class HttpConnectionHelper {
	
	private String mServerUrl;
	/**
	 * Extra headers added to every request; the constructor replaces this table, and a null table
	 * means no extra headers are sent.
	 */
	private Hashtable mAdditionalRequestProperties= new Hashtable();

	public HttpConnectionHelper(String serverUrl, Hashtable additionalRequestProperties) {
		mServerUrl = serverUrl;
		mAdditionalRequestProperties = additionalRequestProperties;
	}
	
	/**
	 * Opens a POST connection and copies every entry of the header table onto it; keys and values
	 * must be Strings, or the casts throw ClassCastException. Content-Length is set only for a
	 * positive length, so callers that pass 0 send no explicit length header.
	 */
	private HttpConnection createConnection(
			int length) throws Exception {
		// read/write mode, with timeouts
		HttpConnection c = (HttpConnection) Connector.open(mServerUrl, 3, true);
		c.setRequestMethod(HttpConnection.POST);
		if (mAdditionalRequestProperties != null) {
			Enumeration en = mAdditionalRequestProperties.keys();
			while(en.hasMoreElements()) {
				String key = (String)en.nextElement();
				String val = (String) mAdditionalRequestProperties.get(key);
				c.setRequestProperty(key,val);
			}
		}
		if (length > 0) {
			c.setRequestProperty("Content-Length", ""+length);
		}
		return c;
	}
	
	/**
	 * Holds the connection of the postData call in progress and is null otherwise.
	 */
	HttpConnection mCurrentConnection;
	/**
	 * Hands the open response stream to responseDataHandler, which must finish reading inside
	 * process, because finally closes the connection right after it returns. A null istr sends no
	 * body, and a non-200 code throws IOException before the handler runs.
	 */
	public void postData(
			InputStream istr, int length,
			IInputStreamProcessor responseDataHandler) throws Exception {
    	HttpConnection c = null;
    	OutputStream os = null;
		DataInputStream is = null;
      try {
    	 c  = createConnection(length);
    	 mCurrentConnection	= c;
    	 if (istr != null) {
    		 os = c.openOutputStream();
        	 FileIo.copyStreamContent(istr,os);
    	 }
  		int rc = c.getResponseCode();
  		if (rc != HttpConnection.HTTP_OK){
            throw new IOException("HTTP response code: " + rc);
          }
  		
  		int len  = (int)c.getLength();
  		InputStream istr3= c.openDataInputStream();
        responseDataHandler.process(istr3);
      } finally {
        if (os != null)
          try {os.close();} catch (Exception e) {}
        if (is != null)
          try {is.close();} catch (Exception e) {}
        if (c != null)
          try {c.close();} catch (Exception e) {}
        mCurrentConnection = null;
      }
	}
	
	/**
	 * Leaves the connection and streams open and stores them in the returned container so the
	 * caller can read the response later; the caller owns the container and must close it. On any
	 * failure the partly filled container is closed and the exception is rethrown.
	 */
	public InputStreamContainer sendDataAndGetInputStreamContainer(String data) throws Exception {
		InputStreamContainerImpl ret = new InputStreamContainerImpl();
	    try {
	      HttpConnection httpConnection = createConnection(0);
	      ret.mConnection = httpConnection;
	      ret.mOutputStream = httpConnection.openOutputStream();
	      ret.mOutputStream.write(data.getBytes());

	      
	      int rc =httpConnection.getResponseCode();
	      if (rc != HttpConnection.HTTP_OK){
	        throw new IOException("HTTP response code: " + rc + " Url: " + mServerUrl);
	      }
	      ret.mInputStream = httpConnection.openDataInputStream();

	      return ret;
	    } catch (Exception ex) {
	    	ret.close();
	    	throw ex;
	    }
	}
	
	/**
	 * Copies the whole response into ostr, which stays open for the caller. A response without a
	 * positive Content-Length is rejected before reading: getLength gives -1 when the header is
	 * missing, and 0 fails as well.
	 */
	public void storeData(String data,
		OutputStream ostr) throws Exception {
	    HttpConnection c = null;
	    OutputStream os = null;
		DataInputStream is = null;
	    try {
	      c = createConnection(0);
	      os = c.openOutputStream();
	      os.write(data.getBytes());
	      
	      int rc =c.getResponseCode();
	      if (rc != HttpConnection.HTTP_OK){
	        throw new IOException("HTTP response code: " + rc + " Url: " + mServerUrl);
	      }
	      
	      int len = (int)c.getLength();
	      if (len <= 0) {
	          throw new IOException("Length not specified! " + len + " Url: " + mServerUrl);
	      }
	      is = c.openDataInputStream();
	      FileIo.copyStreamContent(is,ostr);

	    } finally {
	      if (os != null)
	        try {os.close();} catch (Exception e) {}
	      if (is != null)
	        try {is.close();} catch (Exception e) {}
	      if (c != null)
	        try {c.close();} catch (Exception e) {}
	    }

	}

	/**
	 * Sizes the buffer from Content-Length and fills it with readFully. For example, a length of
	 * 12 allocates 12 bytes and throws EOFException if the stream ends sooner. The bytes are
	 * decoded with the platform default encoding, the same one getBytes used to encode the
	 * request.
	 */
	public String sendData(String data) throws Exception {
	    HttpConnection c = null;
	    OutputStream os = null;
		DataInputStream is = null;
	    try {
	      c = createConnection(0);
	      os = c.openOutputStream();
	      os.write(data.getBytes());
	      os.flush();
	      
	      int rc =c.getResponseCode();
	      if (rc != HttpConnection.HTTP_OK){
	        throw new IOException("HTTP response code: " + rc);
	      }
	      
	      int len = (int)c.getLength();
	      if (len <= 0) {
	          throw new IOException("Length not specified! " + len);
	      }
	      is = c.openDataInputStream();
	      
    	  byte [] data_bytes = new byte[len];
	    	    	  
	      is.readFully(data_bytes);

	      return new String(data_bytes);
	    } finally {
	      if (os != null)
	        try {os.close();} catch (Exception e) {}
	      if (is != null)
	        try {is.close();} catch (Exception e) {}
	      if (c != null)
	        try {c.close();} catch (Exception e) {}
	    }

	  }
	
	/**
	 * Works like the String overload but streams the body from istr with length as Content-Length;
	 * istr must not be null, because it is copied without a check.
	 */
	public String sendData(InputStream istr, int length) throws Exception {
    	HttpConnection c = null;
		OutputStream os = null;
		DataInputStream is = null;
      try {
		 c  = createConnection(length);
		 os = c.openOutputStream();
    	 FileIo.copyStreamContent(istr,os);
		int rc = c.getResponseCode();
		if (rc != HttpConnection.HTTP_OK){
          throw new IOException("HTTP response code: " + rc);
        }
		
		int len  = (int)c.getLength();
		if (len <= 0) {
          throw new IOException("Length not specified! " + len);
		}
		is = c.openDataInputStream();
		byte [] data  = new byte[len];
        is.readFully(data);
        return new String(data);
      } finally {
        if (os != null)
          try {os.close();} catch (Exception e) {}
        if (is != null)
          try {is.close();} catch (Exception e) {}
        if (c != null)
          try {c.close();} catch (Exception e) {}
      }
	}

}
