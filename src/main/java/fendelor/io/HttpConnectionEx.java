/*
 * Sends HTTP/1.1 GET and POST requests over one raw socket that stays open between calls, usually
 * through the shared instance. getOrPost retries once after a failure. getOrPostStreamInternal
 * writes the request, parses the status line and headers, and checks them, and readResponseData
 * then reads the body by Content-Length or by chunked encoding. getOrPostMulti writes all its
 * requests before reading any response, then reads the responses in the same order. The socket and
 * its two streams are opened lazily and dropped together by reset, which setServer also calls
 * whenever the host or port changes. The static mBreak flag cancels a body read in progress, which
 * then surfaces as InterruptedException.
 */
package fendelor.io;

import shared.onyx.io.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

import fendelor.util.Log;
import fendelor.util.MyHashtable;
import shared.onyx.crypt.SealLight;
import fendelor.util.StringHelper;

public class HttpConnectionEx
{
	/**
	 * Created by getInstance and cleared by initStatic after its socket is closed.
	 */
	public static HttpConnectionEx mInstance;

	/**
	 * Overwritten by setServer, which uses 80 when the host part carries no port.
	 */
	private int mPort = 8080;
	private String mServer;
	/**
	 * The socket and both streams are opened on demand and are closed and nulled together by
	 * reset.
	 */
	private SocketConnection mSocket;
	private OutputStream mOutputStream;
	private DataInputStream mDataInputStream;
	private SealLight mSeal;
	private ProgressListener mProgressListener;
	/**
	 * Static cancel flag polled by the read loops; cleared at the start of each getOrPostInternal
	 * and when a read loop turns it into InterruptedException.
	 */
	public static boolean mBreak;
	private Random mRandom;
	static StringBuffer Buffer = new StringBuffer();
	private static String mConnectionSuffix;
	/**
	 * Caps both the initial capacity of the body buffer and the size of a single read.
	 */
	private static final int READ_BUFFER_SIZE = 16384;
	private int pre_counter, post_counter;
	private String[] pre_uris = new String[4];
	private String[] post_uris = new String[4];
	private String last_break;

	
	public static class ResponseInfo
	{
		/**
		 * Parsed response headers, plus the keys responsecode, responseinfo and httpversion added
		 * by readResponseHeader.
		 */
		public MyHashtable mHeaderProperties;

		public boolean canKeepConnection()
		{
			// True for HTTP/1.1 answers (httpversion 11); false without headers or for HTTP/1.0.
			return mHeaderProperties != null && mHeaderProperties.getInt("httpversion") != 10;
		}

	}

	public static class Response
	{
		public MyHashtable mResponseProperties;

		public byte[] mResponseData;

		/**
		 * Holds only the path once a full URL is split, because the FeedbackUrl check compares it
		 * with the echoed path.
		 */
		public String mUri;

	}

	/**
	 * Makes at most two attempts and returns null if both fail with ordinary exceptions; a cancel
	 * or a non-200 status is thrown at once.
	 */
	public synchronized byte[] getOrPost(String uri, byte[] data_to_post, String[] additionalHeaderLines, ResponseInfo ret_responseinfo) throws Exception
	{
		byte[] b = null;
		for (int i = 0; i < 2; i++)
		// only one retry during this call
		{
			try
			{
				b = getOrPostInternal(uri, data_to_post, additionalHeaderLines, ret_responseinfo);
				break;
			}
			catch (InterruptedException ex)
			{
				// only a cancel triggers this Exception, no retry will happen.
				this.reset();
				// Dropping the socket discards the half-read response, so the next request does
				// not read its leftover bytes.
				throw ex;
			}
			catch (HttpException ex)
			{
				// protocol ex, just throw, no reset.
				throw ex;
			}
			catch (Exception ex)
			{
				// A failed attempt leaves the stream at an unknown position, so the retry opens a
				// new socket.
				this.reset();
				continue;
			}

		}
		return b;
	}

	public void setProgressListener(ProgressListener prog)
	{
		mProgressListener = prog;
	}

	public static HttpConnectionEx getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new HttpConnectionEx();
		}
		return mInstance;
	}

	public static void initStatic()
	{
		if (mInstance != null)
		{
			mInstance.reset();
			mInstance = null;
		}
		mConnectionSuffix = null;
	}

	/**
	 * Each of the 20 bytes is the low byte of one nextInt from a Random created on first use.
	 */
	private byte[] createRandomPad(int len)
	{
		if (mRandom == null)
		{
			mRandom = new Random();
		}
		byte randomData[] = new byte[20];
		for (int i = 0; i < randomData.length; i++)
		{
			randomData[i] = (byte) mRandom.nextInt();
		}
		return randomData;
	}

	/**
	 * Reuses one SealLight and calls seal_key with offset 0 and then seal_reset on every call.
	 */
	private SealLight getSeal(byte[] key)
	{
		if (mSeal == null)
		{
			mSeal = new SealLight();
		}
		mSeal.seal_key(key, 0);
		mSeal.seal_reset();
		return mSeal;
	}

	/**
	 * Returns null when istr is null and an empty array when len is 0. Otherwise it loops until
	 * exactly len bytes have arrived, throws EOFException if the stream ends first, and reports
	 * progress and a final 100 to the listener.
	 */
	private byte[] readBlockFromStream(InputStream istr, int len) throws Exception
	{
		byte[] data = null;
		if (istr != null)
		{
			if (len < 0)
			{
				throw new Exception("readBlockFromStream - invalid block length: " + len);
			}
			int n = 0, count;
			// d is one percent of len, so c below is the percent done; for len 2000, d is 20 and
			// 600 bytes give c = 30.
			int d = len / 100;
			if (d < 1)
			{
				d = 1;
			}
			int p = 0, c;
			// Reads go in pieces of a tenth of len, at most 16384 bytes: 200 bytes for len 2000.
			int dlen = len / 10;
			if (dlen < 1)
			{
				dlen = 1;
			}
			int cc = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(len, READ_BUFFER_SIZE));
			byte[] buf = new byte[Math.min(dlen, READ_BUFFER_SIZE)];
			while (!mBreak && n < len)
			{
				// Never asks for more than the bytes left, because what follows on the socket
				// belongs to the next chunk or the next pipelined response.
				count = istr.read(buf, 0, Math.min(len - n, buf.length));
				if (count < 0)
				{
					throw new EOFException("count err");
				}
				bos.write(buf, 0, count);
				n += count;
				c = n / d;
				// Reports only once the percentage has risen by at least 5 since the last report.
				if (c >= p + 5)
				{
					if (mProgressListener != null)
					{
						mProgressListener.onStatusChanged(c, null);
					}
					p = c;
				}
				// Zero-byte reads are counted over the whole call and never reset, so 1001 of them
				// abort the read.
				if (count == 0)
				{
					cc++;
				}
				if (cc > 1000)
				{
					if (mProgressListener != null)
					{
						mProgressListener.onStatusChanged(0, null);
					}
					throw new Exception("readBlockFromStream - Ermergeny exit, read 0 bytes to often!");
				}
			}
			if (mProgressListener != null)
			{
				mProgressListener.onStatusChanged(100, null);
			}
			if (mBreak)
			{
				// Cleared first so that the next request does not start out cancelled.
				mBreak = false;
				throw new InterruptedException();
			}
			data = bos.toByteArray();
		}
		return data;
	}

	/**
	 * A ResponseInfo is created when the caller passes none, because readResponseData needs the
	 * parsed headers; the content length comes back through the one-element array.
	 */
	private synchronized byte[] getOrPostInternal(String uri, byte[] data_to_post, String[] additionalHeaderLines, ResponseInfo ret_responseinfo) throws Exception
	{
		mBreak = false;
		int[] ret_contentLength = new int[1];

		if (ret_responseinfo == null)
		{
			ret_responseinfo = new ResponseInfo();
		}

		DataInputStream istr = getOrPostStreamInternal(uri, data_to_post, additionalHeaderLines, ret_contentLength, ret_responseinfo);

		// istr is null when no socket could be opened, and readResponseData then returns null.
		return readResponseData(istr, ret_contentLength[0], ret_responseinfo.mHeaderProperties);
	}

	private byte[] readResponseData(InputStream istr, int contentLen, MyHashtable headerProperties) throws Exception
	{
		byte[] data = null;

		if (istr == null)
		{
			data = null;
		}
		else
		{

			// With chunked transfer encoding the Content-Length is ignored and the body is
			// assembled chunk by chunk.
			boolean chunkedTransferEncoding = headerProperties.getString("Transfer-Encoding").toLowerCase().equals("chunked");
			if (chunkedTransferEncoding)
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while (!mBreak)
				{
					String chunkSizeStr = readLineHeader(istr);
					// Each size line is hexadecimal, so "1A" gives a 26-byte chunk.
					int chunkSize = StringHelper.hex2int(chunkSizeStr);
					if (chunkSize == 0)
					{
						// no more data, ignore potential trailing HTTP headers
						// as they can be readLine-ed.
						while (readLineHeader(istr).length() > 0)
						{
						}
						break;
					}
					byte[] chunkData = readBlockFromStream(istr, chunkSize);

					bos.write(chunkData, 0, chunkData.length);

					// read also ending 0D 0A, we ignore them.
					if (!mBreak)
					{
						// Consumes the CRLF that ends each chunk's data so the next read starts on
						// a size line.
						readLineHeader(istr);
					}
				}
				return bos.toByteArray();
			}
			else
			{
				return readBlockFromStream(istr, contentLen);
			}
		}
		return data;
	}

	/**
	 * Returns the input stream positioned at the start of the body, or null when the socket could
	 * not be opened. A full URL first goes through setServer, which drops the kept-alive socket if
	 * the host or port differs from the previous request.
	 */
	private synchronized DataInputStream getOrPostStreamInternal(String uri, byte[] data_to_post, String[] additionalHeaderLines, int[] ret_contentLength, ResponseInfo ret_responseinfo) throws Exception
	{

		if (uri.startsWith("http://"))
		{
			String[] host_uri = splitUrl(uri);
			setServer(host_uri[0]);
			uri = host_uri[1];
		}
		if (mServer == null)
		{
			throw new Exception("No Host specified, either pass a fully http url, or specify a server during construction!");
		}

		DataInputStream in = null;
		OutputStream out = this.getOutputStream();
		in = this.getInputStream();
		if (out != null && in != null)
		{
			writeRequest(out, mServer, uri, additionalHeaderLines, data_to_post);

			MyHashtable responseHeader = readResponseHeader(in);
			if (ret_responseinfo != null)
			{
				ret_responseinfo.mHeaderProperties = responseHeader;
			}
			int contentLength = responseHeader.getInt("Content-Length");
			String feedbackUrl = (String) responseHeader.get("FeedbackUrl");
			// The server echoes the requested path in FeedbackUrl; a different value shows the
			// response does not answer this request, and the plain Exception makes getOrPost reset
			// and retry.
			if (feedbackUrl != null && feedbackUrl.length() > 0 && !uri.equals(feedbackUrl))
			{
				throw new Exception("FeedbackUrl check failed: requested URL: \"" + uri + "\" got-feedback: \"" + feedbackUrl + "\"!");
			}
			if (!responseHeader.get("responsecode").equals("200"))
			{
				// Drops body bytes already received; the rest may still be in transit, so the
				// socket is dropped too.
				in.skip(in.available());
				this.reset();
				throw new HttpException(responseHeader.getInt("responsecode"), "Failed: " + responseHeader.get("responsecode") + " " + responseHeader.get("responseinfo") + " \"" + mServer + uri
						+ "\"");
			}
			if (ret_contentLength == null || ret_contentLength.length != 1)
			{
				throw new Exception("ret_contentLength must not be null and size must be 1!");
			}
			ret_contentLength[0] = contentLength;
		}
		else
		{
			in = null;
		}

		return in;
	}

	/**
	 * Pipelines GET requests by writing all of them before reading, then reading responses in
	 * request order on one socket. Returns null when either stream cannot be opened.
	 */
	public synchronized Response[] getOrPostMulti(String[] uris) throws Exception
	{
		Response[] responses = new Response[uris.length];
		for (int i = 0; i < uris.length; i++)
		{
			String uri = uris[i];
			Response curResponse = responses[i] = new Response();
			curResponse.mUri = uri;

			if (uri.startsWith("http://"))
			{
				String[] host_uri = splitUrl(uri);
				setServer(host_uri[0]);
				uri = host_uri[1];
				curResponse.mUri = uri;
			}
			if (mServer == null)
			{
				throw new Exception("No Host specified, either pass a fully http url, or specify a server during construction!");
			}

			OutputStream out = this.getOutputStream();
			if (out == null)
			{
				return null;
			}

			writeRequest(out, mServer, uri, null, null);

		}

		for (int i = 0; i < uris.length; i++)
		{
			DataInputStream in = null;
			in = this.getInputStream();
			if (in == null)
			{
				return null;
			}

			Response curResponse = responses[i];
			curResponse.mResponseProperties = readResponseHeader(in);
			int contentLength = curResponse.mResponseProperties.getInt("Content-Length");
			String feedbackUrl = (String) curResponse.mResponseProperties.get("FeedbackUrl");
			if (feedbackUrl != null && feedbackUrl.length() > 0 && !curResponse.mUri.equals(feedbackUrl))
			{
				throw new Exception("Multi - FeedbackUrl check failed: requested URL: \"" + curResponse.mUri + "\" got-feedback: \"" + feedbackUrl + "\"!");
			}
			if (!curResponse.mResponseProperties.get("responsecode").equals("200"))
			{
				// The unread body and any later pipelined responses would otherwise stay on the
				// socket.
				this.reset();
				throw new HttpException(curResponse.mResponseProperties.getInt("responsecode"), "Failed: " + curResponse.mResponseProperties.get("responsecode") + " " + curResponse.mResponseProperties.get("responseinfo") + " \"" + mServer + curResponse.mUri + "\"");
			}

			curResponse.mResponseData = readResponseData(in, contentLength, curResponse.mResponseProperties);
		}

		return responses;
	}

	/**
	 * Closes the input stream, the output stream and the socket in turn, ignoring close errors,
	 * then nulls all three so the next access reconnects.
	 */
	public synchronized void reset()
	{
		if (mDataInputStream != null)
		{
			try
			{
				mDataInputStream.close();
			}
			catch (Exception ex)
			{
			}
		}
		if (mOutputStream != null)
		{
			try
			{
				mOutputStream.close();
			}
			catch (Exception ex)
			{
			}
		}
		if (mSocket != null)
		{
			try
			{
				mSocket.close();
			}
			catch (Exception ex)
			{
			}
		}
		mDataInputStream = null;
		mOutputStream = null;
		mSocket = null;

	}

	/**
	 * Like getOutputStream, shares the socket opened by getSocket and returns null when no
	 * connection could be made.
	 */
	private DataInputStream getInputStream() throws Exception
	{
		if (mDataInputStream == null)
		{
			getSocket();
			if (mSocket != null)
			{
				mDataInputStream = mSocket.openDataInputStream();
			}
		}
		return mDataInputStream;
	}

	private OutputStream getOutputStream() throws Exception
	{
		if (mOutputStream == null)
		{
			getSocket();
			if (mSocket != null)
			{
				mOutputStream = mSocket.openOutputStream();
			}
		}
		return mOutputStream;
	}

	/**
	 * A connection failure is logged and swallowed, leaving mSocket null for the callers to
	 * detect.
	 */
	private synchronized SocketConnection getSocket()
	{
		if (mSocket == null)
		{
			try
			{
				mSocket = (SocketConnection) Connector.open("socket://" + mServer + ":" + mPort, Connector.READ_WRITE, true);
				if (mSocket != null)
				{
					mSocket.setSocketOption((byte) 100, 3000);
				}
			}
			catch (Exception ex)
			{
				Log.logErrorNoUi("Socket Err", ex);
			}
		}
		return mSocket;
	}

	/**
	 * Splits "host:8081" into mServer "host" and mPort 8081; without a colon the port is 80.
	 * Returns true and resets the connection when either value changed.
	 */
	private boolean setServer(String srv)
	{
		boolean ret = false;
		int port = 80;
		int idx = srv.indexOf(":");
		if (idx >= 0)
		{
			port = Integer.valueOf(srv.substring(idx + 1));
			srv = srv.substring(0, idx);
		}
		if (mPort != port)
		{
			mPort = port;
			ret = true;
		}
		if (mServer == null || !mServer.equals(srv))
		{
			mServer = srv;
			ret = true;
		}
		if (ret)
		{
			this.reset();
		}
		return ret;
	}

	private static String[] splitUrl(String url) throws Exception
	{
		if (url.startsWith("http://") == false)
		{
			throw new Exception("Unkown protcol, must start with http://!");
		}
		int pos = url.indexOf("/", 7); /* non-ssl */
		if (pos > 0)
		{
			return new String[] { url.substring(7, pos).toLowerCase(), url.substring(pos) };
		}
		else
		{
			throw new Exception("Could not extract host from url \"" + url + "\"");
		}
	}

	/**
	 * Sends GET when data is null and POST with a Content-Length otherwise. Extra header lines are
	 * passed without line endings. The FeedbackUrl header carries the same path as the request
	 * line, and the whole request goes out with one flush.
	 */
	private static void writeRequest(OutputStream ostr, String host, String url, String[] additionalHeaderLines, byte[] data) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		if (data == null)
		{
			sb.append("GET ");
		}
		else
		{
			sb.append("POST ");
		}
		sb.append(url);
		sb.append(" HTTP/1.1\r\n");
		sb.append("Host: ");
		sb.append(host);
		sb.append("\r\n");
		if (data != null)
		{
			sb.append("Content-Length: ");
			sb.append(String.valueOf(data.length));
			sb.append("\r\n");
		}
		if (additionalHeaderLines != null)
		{
			for (int i = 0; i < additionalHeaderLines.length; i++)
			{
				sb.append(additionalHeaderLines[i]);
				sb.append("\r\n");
			}
		}
		sb.append("User-agent: ape\r\n");
		sb.append("Accept: text/html, image/png, image/jpeg, image/gif, */*;q=0.1\r\n");
		sb.append("Connection: keep-alive\r\n");
		sb.append("FeedbackUrl: ");
		sb.append(url);
		sb.append("\r\n");
		sb.append("\r\n");
		ostr.write(sb.toString().getBytes());
		if (data != null)
		{
			ostr.write(data);
		}
		ostr.flush();
	}

	/**
	 * Reads single bytes until a CR LF pair and returns the text without them; a lone CR or LF is
	 * dropped without ending the line. End of stream returns what was read so far, possibly "".
	 * The method throws once 1002 bytes pass without a line end.
	 */
	private String readLineHeader(InputStream istr) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		char prev_char = ' ';
		int count = 1000;
		while (true)
		{
			int ret = istr.read();
			if (ret < 0)
			{
				break;
			}
			char ch = (char) ret;
			if (ch == '\n')
			{
				if (prev_char == '\r')
				{
					break;
				}
			}
			else if (ch != '\r')
			{
				sb.append(ch);
			}
			prev_char = ch;
			if (count-- < 0)
			{

				throw new Exception("No valid header line found within 1000 bytes.");
			}
		}
		return sb.toString();
	}

	/**
	 * Collects header lines until an empty line and splits each at its first colon, trimming the
	 * value.
	 */
	private MyHashtable readResponseHeader(InputStream istr) throws Exception
	{
		MyHashtable hash = new MyHashtable();

		String line = readLineHeader(istr);
		int httpVersion = 0;
		if (line.startsWith("HTTP/1.1"))
		{
			httpVersion = 11;
		}
		else if (line.startsWith("HTTP/1.0"))
		{
			httpVersion = 10;
		}

		if (httpVersion == 0)
		{
			throw new Exception("Response does not start with HTTP/1.X: \"" + line + "\" EE:" + Buffer);
		}
		// For "HTTP/1.1 404 Not Found", characters 9 to 11 give 404 and the text from index 13
		// gives "Not Found".
		int response_code = Integer.valueOf(line.substring(9, 12));
		String response_info = line.substring(13);
		hash.put("responsecode", String.valueOf(response_code));
		hash.put("responseinfo", response_info);
		hash.put("httpversion", String.valueOf(httpVersion));
		while (true)
		{
			line = readLineHeader(istr);
			if (line == null || line.length() == 0)
			{
				break;
			}
			int pos = line.indexOf(":");
			hash.put(line.substring(0, pos), line.substring(pos + 1).trim());
		}
		return hash;

	}

	/**
	 * Any HTTP answer counts as reachable, since the response code is fetched but not checked;
	 * only an exception gives false.
	 */
	private static boolean ping(String url)
	{
		HttpConnection con = null;
		InputStream is = null;
		try
		{
			con = (HttpConnection) Connector.open(url);
			con.setRequestMethod(HttpConnection.GET);
			is = con.openInputStream();

			con.getResponseCode();
		} catch (Exception e)
		{
			Log.println("E: " + e + " url = " + url);
			return false;
		} finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				} catch (Exception ex2)
				{

				}
			}
			if (con != null)
			{
				try
				{
					con.close();
				} catch (Exception ex2)
				{

				}
			}
		}
		return true;
	}

}
