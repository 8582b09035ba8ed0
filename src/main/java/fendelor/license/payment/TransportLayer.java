/*
 * Sends a string as the body of an HTTP POST to a server URL shared by all instances, and returns
 * the response body as a string.
 */
package fendelor.license.payment;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import fendelor.io.FileIo;
import fendelor.util.Log;

public class TransportLayer
{
	/**
	 * The request is encoded as UTF-8, and the response is decoded with the platform default
	 * charset. A status other than 200 throws IOException, and the data sent is logged first.
	 */
	public String sendData(String data) throws Exception
	{
		HttpConnection con = null;
		OutputStream out = null;
		boolean inOpened = false;
		DataInputStream inStr = null;
		
		String url = mServerUrl; 
		
		try
		{
			Log.logErrorNoUi("Data To Send: " + data);
			
			con = (HttpConnection)Connector.open(url, Connector.READ_WRITE, true);
			con.setRequestMethod(HttpConnection.POST);
			
			out = con.openOutputStream();
			
			out.write(data.getBytes("UTF-8"));
			
			// Asking for the response code sends the request, so the body must be written before
			// this call.
			int responseCode = con.getResponseCode();
			if( responseCode != HttpConnection.HTTP_OK )
 			{
				throw new IOException("HTTP response code: " + responseCode );
 			}
			
			ByteArrayOutputStream bytestr = new ByteArrayOutputStream();
			FileIo.copyStreamContent(con.openDataInputStream(), bytestr);
			
			byte bytes[] = bytestr.toByteArray();
			
			Log.logInfo("ReceiveBytes-Count: " + bytes.length, 0 );
			return new String(bytes);
		}
		finally 
		{
			// Each resource is closed on its own and close errors are ignored, so an exception
			// from the try block still propagates.
			if (out != null)
			{
				try { out.close(); } catch (Exception ex) {}
			}
			if (inOpened)
			{
				try { inStr.close(); } catch (Exception ex) {}
			}
			if (con != null) 
			{
				try {con.close(); } catch (Exception ex) {} 
			}
		}
	}
	
	/**
	 * The URL is static, so the change affects later sendData calls on every instance.
	 */
	public static void setServerUrl(String url)
	{
		mServerUrl = url;
	}
	
	private static String mServerUrl = "https://license-server.example/service/GetLicense";
}
