package onyx.web.rest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import onyx.json.JSONArray;
import onyx.json.JSONObject;
import onyx.json.JsonSerializer;

import fendelor.io.FileIo;
import shared.onyx.util.VectorNS;

/**
 * Use a simple post method to connect to an endpoint.
 * 
 */
public class RestEndPoint<DtoType> {

	 private JsonSerializer mSerializer=new JsonSerializer();
	 /**
	  * Total number of attempts, not extra retries: 2 means one first try and one retry.
	  */
	 private int mRetry=2; 
	 /**
	  * Retries stop once this much time has passed since the first attempt; 0 or less removes the
	  * limit.
	  */
	 private int mMaxDurationMs=5000;
	 private String mMethod="POST";
	 private String mEndPointUrl;
	 private Class mDtoClass;
	 
	 
	 /**
	  * Create a new end point for querying.
	  * @param endpointUrl The URL to open.
	  * @param dtoClass The DTO class for each returned data item.
	  * @param post True to use POST, false to use GET.
	  */
	 public RestEndPoint (String endpointUrl, Class dtoClass, boolean post) {
		 this.mEndPointUrl=endpointUrl;
		 this.mDtoClass=dtoClass;
		 this.mMethod=post?"POST":"GET";
		 
	 }

	 /**
	  * Create a new end point for posting.
	  * @param endpointUrl The URL to open.
	  * @param dtoClass The DTO class for each returned data item.
	  */
	 public RestEndPoint (String endpointUrl, Class dtoClass) {
		 this(endpointUrl, dtoClass, true);
		 
	 }

	 /**
	  * Query the endpoint for a collection of DTO objects.
	  * @param queryDto Some arbitrary DTO to query with.
	  * @return The collection of DTO objects, returned by the query service.
	  * @throws Exception
	  */
	public <TQuery> VectorNS<DtoType> getCollection(TQuery queryDto) throws Exception {

		// queryDto must not be null, because its class picks the serializer mapping.
		String queryData = mSerializer.toJson(queryDto, queryDto.getClass()).toString();
		long start = System.currentTimeMillis();
		VectorNS<DtoType> result = new VectorNS<DtoType>();
		String resultsJson = queryJsonDataWithRetry(queryData, mMethod, mRetry, mMaxDurationMs);
		long end = System.currentTimeMillis();
		// The response must be a JSON array; each element is turned into an instance of mDtoClass.
		JSONArray jArr = new JSONArray(resultsJson);
		
		int limit = jArr.length();
		for (int i=0; i < limit; i++) {
			JSONObject cur = jArr.getJSONObject(i);
			DtoType dto = (DtoType)mSerializer.toObject(cur, mDtoClass);
			result.addElement(dto);
		}

		return result;
	}

	
	/**
	 * Query the endpoint for a single DTO object.
	 * @param queryDto Some arbitrary DTO to query with.
	 * @return A single DTO object as a query result.
	 * @throws Exception
	 */
	public <TQuery> DtoType getSingle(TQuery queryDto) throws Exception {
		return (DtoType)mSerializer.toObject(this.getSingleJson(queryDto), mDtoClass);
	}

	/**
	 * Query the endpoint for a single JSON object.
	 * @param queryDto Some arbitrary DTO to query with, may be null.
	 * @return A JSON object as a query result.
	 * @throws Exception
	 */
	public <TQuery> JSONObject getSingleJson(TQuery queryDto) throws Exception {

		// A null query becomes an empty string, which makes queryJsonData send no body at all.
		String queryData = queryDto!=null?mSerializer.toJson(queryDto, queryDto.getClass()).toString():"";
		String resultsJson = queryJsonDataWithRetry(queryData, mMethod, mRetry, mMaxDurationMs);
		return new JSONObject(resultsJson);
	}


	/**
	  * Get a single numeric result query..
	  * @param queryDto Some arbitrary DTO to query with.
	  * @return A numeric result.
	  * @throws Exception
	  */
	public <TQuery> long getNumeric(TQuery queryDto) throws Exception {

		String queryData = mSerializer.toJson(queryDto, queryDto.getClass()).toString();
		String resultsJson = queryJsonDataWithRetry(queryData, mMethod, mRetry, mMaxDurationMs);
		// The body must be a bare number; any other text makes Long.valueOf throw.
		return Long.valueOf(resultsJson).longValue();

	}



	private String queryJsonDataWithRetry(String postData, String method, int retryCount, int maxDurationMs) throws Exception {
		Exception lastException = null;
		long start = System.currentTimeMillis();
		for (int i = 0; i < retryCount; i++) {
			try {
				return queryJsonData(postData, method);
			} catch (Exception ex) {
				lastException = ex;
				if (i >= retryCount) {
					throw ex;
				} else {
					long duration = System.currentTimeMillis() - start;
					// Elapsed time is checked only after an attempt fails, so one slow attempt
					// runs to its end.
					if (maxDurationMs > 0 && duration > maxDurationMs) {
						throw ex;
					}
				}
			}
		}

		// All retries failed, throw an exception:
		throw new Exception("Post failed! " + lastException);
	}

	
	private String queryJsonData(String postData, String method ) throws Exception {

		HttpConnection c = null;
		OutputStream os = null;
		DataInputStream is = null;
		
		String mEndPointUrl = this.mEndPointUrl;

		try {
			// The third argument asks the connection to raise timeout exceptions.
			c = (HttpConnection) Connector.open(mEndPointUrl, Connector.READ_WRITE, true);
			// Set the request method
			c.setRequestMethod(method);
			c.setRequestProperty("Content-Type", "application/json");

			// send the parameters
			if (postData!=null && postData.length()>0) {
				// A body is written only when there is data, so an empty query sends headers only.
				os = c.openOutputStream();
				os.write(postData.getBytes("UTF-8"));
			}

			// Reading the response code sends the request and waits for the reply.
			int rc = c.getResponseCode();
			if (rc == HttpConnection.HTTP_OK) {
				is = c.openDataInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				FileIo.copyStreamContent(is, bos);
				return new String(bos.toByteArray(), "UTF-8");
			} else {
				// Any status other than 200, including other 2xx codes, counts as a failure and
				// can be retried.
				throw new IOException("HTTP response code: " + rc);
			}
			
		}
		finally
		{
			// Errors on close are ignored so they do not replace the result or the first
			// exception.
			if (os!=null) try {os.close();} catch(Exception ex) {}
			if (is!=null) try {is.close();} catch(Exception ex) {}
			if (c!=null) try {c.close();} catch(Exception ex) {}

		}
			
	}

}
