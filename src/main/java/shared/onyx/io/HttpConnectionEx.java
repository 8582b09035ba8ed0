/*
 * Sends HTTP GET and POST requests and returns the response body as bytes. It uses either the
 * platform HttpConnection or a hand-driven keep-alive socket that writes the request text and
 * parses the status line, headers and plain or chunked bodies itself. For the socket path,
 * getOrPost calls getOrPostInternal, which runs getOrPostStreamInternal to send and read headers,
 * then readResponseData to read the body through readBlockFromStream. The socket and its two
 * streams are cached in fields and reused until reset or a change of host or port drops them. The
 * static mBreak flag, polled by the read loops, lets another thread abort a transfer with an
 * InterruptedException.
 */
package shared.onyx.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

import shared.onyx.crypt.SealLight;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;

public class HttpConnectionEx {
	private String mServer;

	/**
	 * Port for the cached socket; setServer overwrites it with the URL's port, or 80, whenever a
	 * full http URL is passed.
	 */
	private int mPort = 8080;
	/**
	 * Abort flag shared by all instances; each request clears it at start, and the read loops
	 * clear it again and throw InterruptedException when they find it set.
	 */
	public static boolean mBreak = false;
	/**
	 * Kept open between requests for keep-alive; null means getSocket opens a new one on next use.
	 */
	private SocketConnection mSocket;
	private OutputStream mOutputStream;
	private DataInputStream mDataInputStream;

	private String last_break;
	private int pre_counter;
	private int post_counter;
	private String[] pre_uris = new String[4];
	private String[] post_uris = new String[4];

    /**
     * Result of one request in getOrPostMulti; mUri holds the path after the host was split off.
     */
    public static class Response {
        public String mUri;
        public MyHashtable mResponseProperties;
        public byte[] mResponseData;
    }
    
    public static class ResponseInfo {
    	public MyHashtable mHeaderProperties;

		/**
		 * False when no headers were read or the status line was HTTP/1.0, which
		 * readResponseHeader records as httpversion 10 (HTTP/1.1 is recorded as 11).
		 */
		public boolean canKeepConnection() {
			if (mHeaderProperties == null) {
				return false;
			}
			// can only keep connections with HTTP 1.1 or higher.
			return mHeaderProperties.getInt("httpversion") != 10;
		}
    }

    //
    // Main class Starts here.
    //

    //
    // http interface methods
    //
    
    /**
     * @param body if set this will be the actual post data. 
     */
    public byte[] getOrPost(String url, byte[] body, Map<String, String> req_header, ResponseInfo ret_responseInfo)
    throws Exception {
    	return getOrPost(url, body, req_header, ret_responseInfo, false);
    }

    /**
     * @param body if set this will be the actual post data. 
     */
    public synchronized byte[] getOrPost(String url, byte[] body,
    		Map<String, String> req_header, ResponseInfo ret_responseInfo,
    		boolean ignore_proccess_errors)
    throws Exception {

		boolean secure = false;
    	if (url.startsWith("https://")) {
			secure = true;
		}
    	
    	//
    	// http or httpx
    	//
    	boolean nativehttp = false;
    	// The httpx scheme only forces the platform connection; it is rewritten to plain http
    	// before opening.
    	if (url.startsWith("httpx://")) {
			url = url.replace("httpx://", "http://");
			nativehttp = true;
		}

		// URLs containing this host string also go through the platform connection.
		if (url.contains("openslope")) {
    		nativehttp = true;
    	}


    	// With retry_times 1 the loop runs at most twice: a general failure resets the socket and
    	// tries once more.
    	int retry_times = 1;

    	for (int i = 0; i <= retry_times; i++) {
			// HttpException is an IOException, so it must be caught before the general Exception
			// clause to escape without a retry.
			try {

				// HTTPS and forced URLs use the platform HttpConnection; everything else goes over
				// the cached raw socket.
				if (secure || nativehttp) {
					return getOrPostNative(url, body, req_header, ret_responseInfo, ignore_proccess_errors);
				} else {
					return getOrPostInternal(url, body, req_header, ret_responseInfo, ignore_proccess_errors);
				}
			} catch (InterruptedException e) {
				// this is when user break the process.
				reset();
				// The socket is dropped first because an aborted read leaves unread body bytes on
				// it that the next response parse would pick up.
				throw e;
			} catch (HttpException ex) {
				// rethrow htttp exception.
				throw ex;
			} catch (Exception e) {
				// reset the connection and retry.
				reset();
			}
		}
    	// Reached only after both attempts failed with non-HTTP errors.
    	return null;
    }

	private ProgressListenerCaller progressListenerCaller = new ProgressListenerCaller();

	/**
	 * Opens a fresh platform connection per call, sends headers and optional body, and reads the
	 * whole body of a 200 response until end of stream, so no socket state is shared with the raw
	 * path.
	 */
	private byte[] getOrPostNative(String url, byte[] body,
			Map<String, String> req_header, ResponseInfo ret_responseInfo,
			boolean ignore_process_errors) throws Exception {
		mBreak = false;
		HttpConnection hc = null;
		InputStream is = null;
		hc = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
		try {

		if (body != null) {
			hc.setRequestMethod("POST");
		}

		hc.setRequestProperty("User-Agent", "ape");

		if (req_header != null) {
			for (String key : req_header.keySet()) {
				hc.setRequestProperty(key, req_header.get(key));
			}
		}

		if (body != null) {
			OutputStream os = hc.openOutputStream();
			os.write(body);
			os.close();
		}

		// The fallback of 1 keeps the progress total non-zero when no Content-Length is sent; the
		// value only feeds progress reporting, since the loop below reads until end of stream.
		int contentLength = 1;
		try {
			String cl = hc.getHeaderField("Content-Length");
			if (cl != null && cl.length() > 0) {
				contentLength = Integer.valueOf(cl);
			}
		} catch (Exception e) {
			Log.logErrorNoUi("Content-Length failed! '" + url + "'! "
					+ e.getMessage(), e);
		}

		is = hc.openDataInputStream();

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		int c;

		int responseCode = hc.getResponseCode();
		if (responseCode == HttpConnection.HTTP_OK) {
			byte[] tmpArray = new byte[2048];

			progressListenerCaller.begin();
			int _count = 0;
			// Reads in 2048-byte pieces, checking mBreak after each one so an abort takes effect
			// within one piece.
			while ((c = is.read(tmpArray, 0, tmpArray.length)) >= 0) {
				_count += c;
				if (mBreak) {
					mBreak = false;
					throw new InterruptedException();
				}
				progressListenerCaller.callProgress(_count, contentLength, null);
				output.write(tmpArray, 0, c);
			}
			progressListenerCaller.finished();

		} else {
			// For codes 301 to 309 with a Location header, the same body and headers are sent to
			// that URL recursively; the finally block still closes this connection.
			if (responseCode > 300 && responseCode < 310) {
				String loc = hc.getHeaderField("Location");
				if (loc != null && loc.length() > 0) {
					return getOrPostNative(loc, body, req_header, ret_responseInfo,
							ignore_process_errors);
				}
			}
			throw new HttpException(responseCode, "Failed: " + responseCode
					+ " \"" + mServer + url + "\"");
		}

		return output.toByteArray();
		} finally {
			// Close errors are swallowed so they cannot replace the result or the exception
			// already in flight.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				// ignore
			}
			try {
				hc.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	public void setProgressListener(ProgressListener pl) {
		progressListenerCaller.setProgressListener(pl);
	}

    /**
     * Static buffer whose content is only appended to the bad-status-line error message.
     */
    static StringBuffer Buffer = new StringBuffer();
    
	private SealLight mSeal;
	private Random mRandom;
	
	
	public static HttpConnectionEx mInstance;
	private static String mConnectionSuffix;

	/**
	 * Lazily created shared instance.
	 */
	public static HttpConnectionEx getInstance() {
		if (mInstance == null) {
			mInstance = new HttpConnectionEx();
		}
		return mInstance;
	}
	
	/**
	 * Closes the shared instance's socket without taking its lock, forgets it so the next
	 * getInstance builds a fresh one, and clears mConnectionSuffix.
	 */
	public static void initStatic() {
		if (mInstance != null) {
			mInstance.resetInt();
			mInstance = null;
		}
		mConnectionSuffix = null;
	}
	
	private byte[] createRandomPad(int i) {
		if (mRandom == null) {
			mRandom = new Random();
		}
		byte[] r = new byte[20];
		for (int j = 0; j < 20; j++) {
			r[j] = (byte) mRandom.nextInt();
		}
		return r;
	}
	
	private SealLight getSeal(byte[] key) {
		if (mSeal == null) {
			mSeal = new SealLight();
		}
		mSeal.seal_key(key, 0);
		mSeal.seal_reset();
		return mSeal;
	}

	/**
	 * Reads exactly byteCount bytes, reporting progress after each read, unless mBreak stops it. A
	 * negative count, or end of stream before the count is reached, throws EOFException; a count
	 * of zero returns an empty array without reading.
	 */
	private byte[] readBlockFromStream(InputStream is, int byteCount) throws Exception {
		byte[] ret = null;

		if (is != null) {
			if (byteCount < 0) {
				throw new EOFException("count err");
			}
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int read_count = 0;

			// For example, byteCount 5000 gives 500-byte reads and about ten progress steps;
			// 100000 would give 10000, but the buffer is capped at 2048.
			int blocksize = Math.max(byteCount / 10, 1); // we need 10 blocks at least for the progressbar.
			byte[] buffer = new byte[Math.min(blocksize, 2048)];
			progressListenerCaller.begin();
			int stuckCount = 0;
			while (!mBreak && read_count < byteCount) {
				// Never asks for more than what remains, so bytes of the next chunk or the next
				// pipelined response stay on the socket.
				int mCount = is.read(buffer, 0, Math.min(buffer.length, byteCount - read_count));
				if (mCount < 0) {
					throw new EOFException("count err");
				} else {
					output.write(buffer, 0, mCount);
					read_count += mCount;
					progressListenerCaller.callProgress(read_count, byteCount, null);

					
					
					// Zero-byte reads are counted over the whole call, and after 1001 of them it
					// gives up instead of spinning.
					if(mCount == 0) {
						stuckCount++;
					}
					
					if(stuckCount > 1000) {
						progressListenerCaller.begin();
						throw new Exception("readBlockFromStream - Ermergeny exit, read 0 bytes to often!");
					}
				}

			}
			progressListenerCaller.finished();
			ret = output.toByteArray();

			
			
			// Checked after the loop so an aborted, partial block is never returned as complete;
			// the flag is cleared so the next request starts clean.
			if (mBreak) {
				mBreak = false;
				throw new InterruptedException();
			}
		}
		return ret;
	}

	private synchronized byte[] getOrPostInternal(final String url, byte[] body, Map<String, String> req_header,
			ResponseInfo ret_responseInfo, boolean ignore_process_errors) throws Exception
	{
		mBreak = false;
		byte[] ret = null;

		// One-element out parameter through which getOrPostStreamInternal hands back the
		// Content-Length.
		int[] ret_contentLength = new int[1];
		// A throwaway ResponseInfo is still needed, because readResponseData takes
		// Transfer-Encoding from its header properties.
		if (ret_responseInfo == null) {
			ret_responseInfo = new ResponseInfo();
		}

		InputStream is = getOrPostStreamInternal(url, body, req_header, ret_contentLength, ret_responseInfo);

		ret = readResponseData(is, ret_contentLength[0], ret_responseInfo.mHeaderProperties);

		return ret;
	}

	/**
	 * Returns the body bytes for headers already read from is: it de-chunks for chunked transfer
	 * encoding and otherwise reads exactly contentLength bytes; a null stream yields null.
	 */
	private byte[] readResponseData(InputStream is, int contentLength, MyHashtable header_properties)
			throws Exception {
		byte[] ret = null;

		if (is != null) {

			String transferEncoding = header_properties.getString("Transfer-Encoding");

			boolean chunkedTransferEncoding = transferEncoding.toLowerCase().equals("chunked");

			if (chunkedTransferEncoding) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();

				while (!mBreak) {
					String chunkSizeHex = readLineHeader(is);
					// Each chunk starts with its size in hex on its own line; for example, "1a"
					// means 26 data bytes follow.
					int chunkLength = StringHelper.hex2int(chunkSizeHex);
					if (chunkLength == 0) {
						// last chunk size was received, premature break here.
						while (readLineHeader(is).length() > 0) {
							// skip trailer lines up to the terminating empty line.
						}
						break;
					}

					byte[] chunkData = readBlockFromStream(is, chunkLength);

					output.write(chunkData, 0, chunkData.length);
					// Each chunk's data ends with a CRLF, consumed here as an empty line so the
					// next read sees the next size line.
					if (!mBreak) {
						String tmp = readLineHeader(is);
						// ignore empty line after reading a chunk.
					}
				}
				ret = output.toByteArray();
			} else {
				// Read normal stream.
				ret = readBlockFromStream(is, contentLength);
			}
		}

		return ret;
	}

	/**
	 * Sends one request on the cached socket and reads its header, returning the stream positioned
	 * at the first body byte with the length in ret_contentLength[0]. The caller must read the
	 * whole body before the next request on this connection.
	 */
	private synchronized DataInputStream getOrPostStreamInternal(String url, byte[] body, Map<String, String> req_header,
			int[] ret_contentLength, ResponseInfo ret_responseInfo) throws Exception {
		DataInputStream is = null;

		 
		// For a full URL the host part may switch the connection through setServer, and only the
		// path goes into the request line.
		if (url.startsWith("http://")) {
			String[] urlwithserver = splitUrl(url);
			setServer(urlwithserver[0]);
			url = urlwithserver[1];
		}

		if (mServer == null) {
			throw new Exception(
					"No Host specified, either pass a fully http url, or specify a server during construction!");
		}

		// open stream, write header, read response.
		OutputStream os = null;

		// Null streams mean getSocket could not open the socket; null is then returned and
		// readResponseData returns null too.
		os = getOutputStream();
		is = getInputStream();
		if (os == null || is == null) {
			return null;
		}

		writeRequest(os, mServer, url, req_header, body);
		MyHashtable response_properties = readResponseHeader(is);

		if(ret_responseInfo != null) {
			ret_responseInfo.mHeaderProperties = response_properties;
		}
		
		int contentLength = response_properties.getInt("Content-Length");
		String feedbackUrl = (String) response_properties.get("FeedbackUrl");
		// writeRequest sends the path as a FeedbackUrl header; an echo naming another path means
		// this response belongs to a different request on the reused connection.
		if (feedbackUrl != null && feedbackUrl.length() > 0 && !url.equals(feedbackUrl)) {
			throw new Exception("FeedbackUrl check failed: requested URL: \"" + url
					+ "\" got-feedback: \"" + feedbackUrl + "\"!");
		}
		// Compared as a string because readResponseHeader stores the code through String.valueOf.
		if (response_properties.get("responsecode").equals("200")) {

			if (ret_contentLength != null && ret_contentLength.length == 1) {
				ret_contentLength[0] = contentLength;
			} else {
				throw new Exception("ret_contentLength must not be null and size must be 1!");
			}
		} else {
			// error here must skip stream!
			is.skip(is.available()); // skip stream to clear it!
			reset(); // the rest of the body may still be in transit, drop the connection.
			throw new HttpException(response_properties.getInt("responsecode"), //
					"Failed: "
							+ ((String) response_properties.get("responsecode"))
							+ " "
							+ ((String) response_properties
									.get("responseinfo")) + " \""
							+ mServer + url + "\"");
		}
		return is;
	}

	/**
	 * Pipelines GET requests by writing every request before reading any response, then reads the
	 * responses in the same order; this relies on the server answering in request order, and the
	 * FeedbackUrl echo checks that pairing. A non-200 response resets the connection and throws,
	 * which drops any responses not yet read.
	 */
	public synchronized Response[] getOrPostMulti(String[] requests) throws Exception {
        Response[] responses = new Response[requests.length];

        //
        // 1. write request lines.
        //
        for(int i=0;i<requests.length;i++){
            String uri = requests[i];
            responses[i] = new Response();
            responses[i].mUri = uri;

    		// Each full URL may change host or port, in which case setServer resets the socket
    		// before this request is written.
    		if (uri.startsWith("http://")) {
    			String[] urlwithserver = splitUrl(uri);
    			setServer(urlwithserver[0]);
    			uri = urlwithserver[1];
    			responses[i].mUri = uri;
    		}

    		if (mServer == null) {
    			throw new Exception(
    					"No Host specified, either pass a fully http url, or specify a server during construction!");
    		}
    		
            String escapedUrl = uri;
            // open the socket if necessary and write the request.
            OutputStream os = null;
            os = getOutputStream();
            if(os == null) {
                return null;
            }
            // No headers and no body, so every pipelined request is a GET.
            writeRequest(os, mServer, escapedUrl, null, null);
        }

        //
        // 2. read response header and data.
        //
        for(int i=0;i<requests.length;i++){
            DataInputStream is = null;
            is = getInputStream();
            if(is == null) {
                return null;
            }

            Response resp = responses[i];
            resp.mResponseProperties = readResponseHeader(is);
            int contentLength = resp.mResponseProperties.getInt("Content-Length");

            // check if we are receiving the right data!
            String feedbackUrl = (String) resp.mResponseProperties.get("FeedbackUrl");
            if (feedbackUrl != null && feedbackUrl.length() > 0 && !resp.mUri.equals(feedbackUrl)) {
                throw new Exception("Multi - FeedbackUrl check failed: requested URL: \"" + resp.mUri
                        + "\" got-feedback: \"" + feedbackUrl + "\"!");
            }
            
            // The body is read before the next header, keeping the stream aligned on the next
            // response.
            if (resp.mResponseProperties.get("responsecode").equals("200")) {
                
                // now read data depending on transferencoding. 
                resp.mResponseData = readResponseData(is, contentLength, resp.mResponseProperties);
                
            } else {
            	reset();
                throw new HttpException(resp.mResponseProperties.getInt("responsecode"), //
                        "Failed: "
                                + ((String) resp.mResponseProperties.get("responsecode"))
                                + " "
                                + ((String) resp.mResponseProperties
                                        .get("responseinfo")) + " \""
                                + mServer + resp.mUri + "\"");
            }
        }

        //
        // 3. return responses.
        //
		return responses;
	}

	public synchronized void reset() {
		resetInt();
	}
	
	/**
	 * Closes input, output and then the socket, ignoring every error, and nulls all three so
	 * getInputStream and getOutputStream reopen on next use; unlike reset it takes no lock.
	 */
	public void resetInt() {
		if (mDataInputStream != null) {
			try {
				mDataInputStream.close();
			} catch (Throwable e) {
			}
		}
		if (mOutputStream != null) {
			try {
				mOutputStream.close();
			} catch (Throwable e) {
			}
		}
		if (mSocket != null) {
			try {
				mSocket.close();
			} catch (Throwable e) {
			}
		}
		mDataInputStream = null;
		mOutputStream = null;
		mSocket = null;
	}
	
	/**
	 * Both stream getters open the socket and stream lazily and return null if the socket could
	 * not be opened.
	 */
	private DataInputStream getInputStream() throws Exception {
        if (mDataInputStream == null) {
            getSocket();
            if(mSocket != null) {
            	mDataInputStream = mSocket.openDataInputStream();
            }
        }
        return mDataInputStream;
    }

    private OutputStream getOutputStream() throws Exception {
        if (mOutputStream == null) {
            getSocket();
            if(mSocket != null) {
            	mOutputStream = mSocket.openOutputStream();
            }
        }
        return mOutputStream;
    }

	/**
	 * Opening errors are logged rather than thrown, leaving mSocket null for the callers to
	 * detect.
	 */
	private synchronized SocketConnection getSocket() {
		if (mSocket == null) {
			try {
				String url = "socket://" + mServer + ":" + mPort;

				mSocket = (SocketConnection) Connector.open(url, Connector.READ_WRITE, true);
				if (mSocket != null) {
					mSocket.setSocketOption((byte) 100, 3000);
				}
			} catch (Exception e) {
				Log.logErrorNoUi("Socket Err", e);
			}
		}
		return mSocket;
	}

    //
    // connection management
    //
    //

    /**
     * This set the server name to use, if url does not have http prefix.
     * @param server
     * @return true if connection parameter where changed, false otherwize
     */
	private boolean setServer(String server) {

		
		// For example, "host:8081" gives port 8081 and host "host", while "host" alone gives port
		// 80; a non-numeric port makes Integer.valueOf throw.
		boolean changed = false;

		int port = 80;
		int portIdx = server.indexOf(":");
		if (portIdx >= 0) {
			String portStr = server.substring(portIdx + 1);
			port = Integer.valueOf(portStr);
			server = server.substring(0, portIdx);
		}

		if (mPort != port) {
			mPort = port;
			changed = true;
		}

		if (mServer == null || !mServer.equals(server)) {
			mServer = server;
			changed = true;
		}

		// The cached socket still points at the old host or port, so it is closed.
		if (changed) {
			reset();
		}

		return changed;
    }

    //
    // int methods
    //
    //

    private static String[] splitUrl(String fullUrl) throws Exception {
        String protPrefix = "http://";
        int prefixlen = protPrefix.length();
        
        String[] ret = new String[2];

        if (fullUrl.startsWith(protPrefix)) {
            int separatorIdx = fullUrl.indexOf("/", prefixlen);
            if (separatorIdx > 0) {
                ret[0] = fullUrl.substring(prefixlen, separatorIdx)
                        .toLowerCase();
                ret[1] = fullUrl.substring(separatorIdx);
            } else {
                throw new Exception("Could not extract host from url \""
                        + fullUrl + "\"");
            }
        } else {
            throw new Exception("Unkown protcol, must start with "
                    + protPrefix + "!");
        }
        return ret;
    }


    /**
     * Writes the request line and headers as one byte block, then any body, and flushes. The
     * request is POST when a body is given and GET otherwise, and the Connection header always
     * asks for keep-alive.
     */
    private static void writeRequest(OutputStream os, String mServer, String left, Map<String, String> req_header,
    		byte[] body)
            throws Exception {
        StringBuffer str = new StringBuffer();
        
        if (body == null) {
        	str.append("GET ");
        } else {
        	str.append("POST ");
        }
        str.append(left);
        str.append(" HTTP/1.1\r\n");
        
        
        // Host is added only when the caller did not supply one, which avoids a duplicate header.
        if (req_header == null || !req_header.containsKey("Host")) {
        	str.append("Host: ");
            str.append(mServer);
            str.append("\r\n");
        }

        if (body != null) {
        	str.append("Content-Length: ");
        	str.append(body.length);
        	str.append("\r\n");
        }

        // custom headers.
        
        if (req_header != null) {
        	Set<String> keyset = req_header.keySet();
        	for (String key : keyset) {
        		str.append(key + ": " + req_header.get(key));
        		str.append("\r\n");
        	}
        }

        str.append("User-Agent: ape\r\n");
        str.append("Accept: text/html, image/png, image/jpeg, image/gif, */*;q=0.1");
        str.append("\r\n");
        str.append("Connection: keep-alive\r\n");
        // The path is echoed back by the server, and readers compare it against the requested
        // path.
        str.append("FeedbackUrl: ");
        str.append(left);
        str.append("\r\n");
        // The blank line ends the header, and the raw body that follows matches the Content-Length
        // written above.
        str.append("\r\n");

        // getBytes uses the platform default charset.
        os.write(str.toString().getBytes());
        
        if (body != null) {
        	os.write(body);
        }
        
        os.flush();
    }

    /**
     * Reads one line byte by byte up to CRLF and drops every CR and LF, so the text has no line
     * ends, and a lone LF does not end the line. End of stream returns what was read so far, and a
     * line longer than about 1000 bytes throws.
     */
    private String readLineHeader(InputStream is) throws Exception {
    	StringBuffer ret = new StringBuffer();
    	int readCount = 1000;
    	char charBefore = ' ';
        while (true) {
        	int read = is.read();
        	if (read < 0) {
        		break;
        	}
        	char c = (char) read;
        	if (c == '\n') {
        		if (charBefore == '\r') {
        			break;
        		}
        	} else if (c != '\r') {
        		ret.append(c);
        	}
        	if ((readCount--) < 0) {
        		throw new Exception("No valid header line found within 1000 bytes.");
        	}
	        charBefore = c;			
		}
        return ret.toString();
    }
    
    /**
     * Parses the status line into responsecode, responseinfo and httpversion, then stores each
     * header line under its name until the empty line that ends the header.
     */
    private MyHashtable readResponseHeader(InputStream dataInputStream) throws Exception
    {
    	MyHashtable Response_Properties = new MyHashtable();

    	String responseLine = ""; // first line with "HTTP/1.1 code message"

    	responseLine = readLineHeader(dataInputStream);

    	int HTTP_version = 0;
    	int HTTP_code = 0;
    	String HTTP_message = "";

    	if (responseLine.startsWith("HTTP/1.1")) {
    		HTTP_version = 11;
    	} else if (responseLine.startsWith("HTTP/1.0")) {
    		HTTP_version = 10;
    	}
    	if (HTTP_version == 0) {
    		throw new Exception("Response does not start with HTTP/1.X: \""
    		
    				+ responseLine + "\" EE:"
    				+ Buffer);
    	}

    	// For example, "HTTP/1.1 404 Not Found" gives "404" from characters 9 to 11 and "Not
    	// Found" from 13 on, which assumes one space and a three-digit code.
    	String HTTP_code_str = responseLine.substring(9, 12);

    	HTTP_code = Integer.valueOf(HTTP_code_str);
    	HTTP_message = responseLine.substring(13);

    	Response_Properties.put("responsecode", String.valueOf(HTTP_code));
    	Response_Properties.put("responseinfo", HTTP_message);
    	Response_Properties.put("httpversion", String.valueOf(HTTP_version));

    	// read additional header field lines.
    	while (true) {
    		String line = readLineHeader(dataInputStream);

    		// readLineHeader never returns null, so only the empty line, or end of stream, ends
    		// the loop.
    		if (line == null || line.length() == 0) {
    			break;
    		} else {
    			// Splitting at the first colon keeps values that contain colons, such as
    			// host:port, whole; the value is trimmed of the space after the colon.
    			int indexOfSeparator = line.indexOf(":");

    			String propName = line.substring(0, indexOfSeparator);
    			String propValue = line.substring(indexOfSeparator + 1);

    			Response_Properties.put(propName, propValue.trim());
    		}
    	}

    	return Response_Properties;
    }
    
    
    /**
     * Returns true when the URL answers with any status, errors included; only an exception while
     * opening or exchanging yields false, and the stream and connection are always closed.
     */
    public static boolean ping(String url) {
		HttpConnection mConn = null;
		InputStream is = null;
		try {
			mConn = (HttpConnection) Connector.open(url);
			mConn.setRequestMethod("GET");
			is = mConn.openInputStream();
			
			int responseCode = mConn.getResponseCode();
			
			return true;
		} catch (Exception e) {
			Log.println("E: " + e + " url = " + url);
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				// ignore
			}
			
			try {
				if (mConn != null) {
					mConn.close();
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}

}
