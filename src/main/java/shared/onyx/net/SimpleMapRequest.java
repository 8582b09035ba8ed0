/*
 * Handles one connection of the local map server on its own thread: reads the request line,
 * resolves the resource, post-processes it and writes an HTTP/1.0 response, then closes the
 * streams and socket. Data comes first from the .pk2 archives, then from the local file cache.
 * When online, it is downloaded from the real server if the cached copy is missing or stale. JSON
 * has its server URLs rewritten to the local server and .pbf is gunzipped. DataInfo records which
 * source answered, for the log line.
 */
package shared.onyx.net;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.io.StreamConnection;
import javax.microedition.midlet.MIDlet;

import shared.onyx.io.BufferedReader2;
import shared.onyx.io.DualUrl;
import fendelor.io.FileIo;
import shared.onyx.io.GzipUtil;
import shared.onyx.io.HttpException;
import fendelor.io.NetContentLoader;
import fendelor.util.Log;

public class SimpleMapRequest extends Thread
{

	enum DataSourceType
	{
		NET, FILE, PK
	}

	static class DataInfo
	{
		private DataSourceType dataSource;

		public DataSourceType getDataSource()
		{
			return dataSource;
		}

		public void setDataSource(DataSourceType dataSource)
		{
			this.dataSource = dataSource;
		}

		@Override
		public String toString()
		{
			return dataSourceTypeToString(this.dataSource);
		}
	}

	private static final String OKAY = "200";
	private static final String FILE_NOT_FOUND = "404";

	private StreamConnection socket;
	private SimpleMapWebServer server;

	public SimpleMapRequest(SimpleMapWebServer server, StreamConnection socket)
	{
		this.server = server;
		this.socket = socket;
	}

	@Override
	public void run()
	{
		DataInfo dataInfo;
		OutputStream os = null;
		BufferedReader2 in = null;
		final long startTime = System.currentTimeMillis();
		String nameRequest = null;

		try
		{
			in = new BufferedReader2(this.socket.openInputStream());
			os = this.socket.openOutputStream();
			String sRequest = in.readLine();

			if (sRequest == null || !sRequest.startsWith("GET ")
					|| !(sRequest.endsWith(" HTTP/1.0") || sRequest.endsWith("HTTP/1.1")))
			{
				Log.logErrorNoUi("Invalid Request: " + sRequest);
				sendError(os, 500, "Invalid Method.");
				return;
			}
			// Cuts 'GET ' and the 9-character ' HTTP/1.x' suffix, so 'GET /a.json HTTP/1.1' gives
			// '/a.json'.
			nameRequest = sRequest.substring(4, sRequest.length() - 9);
			String contentType = this.server.mapWebDirs.getContentType(nameRequest);
			
			dataInfo = new DataInfo();
			// Every lookup failure arrives here as null and becomes a 404; only faults outside it,
			// such as stream writes, reach the 500 log.
			byte[] postProcessedData = getResourceDataPostProcessed(nameRequest, dataInfo);
			if (contentType == null)
			{
				contentType = "application/octet-stream";
			}
			if (postProcessedData != null)
			{
				logRequest(200, dataInfo, nameRequest, startTime, postProcessedData.length, null);
				sendHeader(os, 200, contentType, postProcessedData.length, System.currentTimeMillis());
				os.write(postProcessedData);
				os.flush();
			} else
			{
				logRequest(404, dataInfo, nameRequest, startTime, -1, null);
				sendError(os, 404, "File Not Found.");
			}
		} catch (Exception e)
		{
			// No response is written on an exception; the client only sees the connection close.
			logRequest(500, null, nameRequest, startTime, -1, e);
		} finally
		{
			// Each close is guarded on its own so that one failure does not skip the rest.
			try
			{
				if (os != null)
					os.close();
			} catch (Exception e)
			{
			}
			try
			{
				if (in != null)
					in.close();
			} catch (Exception e)
			{
			}
			try
			{
				this.socket.close();
			} catch (Exception e)
			{
			}
		}
	}

	private void logRequest(int statusCode, DataInfo dataInfo, String sFile, final long startTime, long contentLength, Exception exception)
	{
		long duration = System.currentTimeMillis() - startTime;
		String dataInfoS = (dataInfo!=null?dataInfo.toString():"");
		// Size is logged in whole kilobytes, so 1500 bytes shows as '1kb'; -1 leaves the size out.
		String contentLengthS = (contentLength >= 0 ? " " + (contentLength / 1024) + "kb" : "");
		String msg = Thread.currentThread().getName() + " " + dataInfoS + " REQ[" + statusCode + "] " + sFile + " "
				+ duration + "ms" + contentLengthS;
		if (exception != null)
			Log.logErrorNoUi(msg, exception);
		else
			Log.println(msg);
	}

	private static void sendHeader(OutputStream pout, int code, String contentType, long contentLength,
			final long contentCreateTime) throws IOException
	{
		// The header block ends with an empty CRLF line; Content-Length is omitted when the length
		// is -1.
		pout.write(("HTTP/1.0 " + code + " OK\r\n" +
				"Date: " + new Date() + "\r\n" +
				"Server: ApeWebServer 1.0\r\n" +
				"Content-Type: " + contentType + "\r\n" +
				"Expires: Thu, 01 Dec 2025 16:00:00 GMT\r\n" +
				(contentLength != -1 ? "Content-Length: " + contentLength + "\r\n" : "")
				+ "Last-modified: " + new Date(contentCreateTime) + "\r\n"
				+ "\r\n").getBytes());
	}

	private static void sendError(OutputStream pout, int errnum, String msg) throws IOException
	{
		msg += "<hr>ApeWebServer 1.0";
		sendHeader(pout, errnum, "text/html", msg.length(), System.currentTimeMillis());
		pout.write(msg.getBytes());
		pout.flush();
	}

	static String dataSourceTypeToString(DataSourceType dataSourceType)
	{
		if (dataSourceType == null)
			return "    ";
		else
			return (dataSourceType.toString()+"   ").substring(0, 4);
	}

	private byte[] postProcessData(String resourcePath, byte[] resourceData)
	{
		if (resourceData == null)
			return null;
		ContentInfo contentInfo = ContentInfo.guessContentInfo(resourcePath);
		// Rewriting and gunzip never both apply: JSON is rewritten, PBF unzipped, and anything
		// else returned as is.
		if (contentInfo.isReplaceServerUrls())
			return this.server.mapWebDirs.replaceUrls(new String(resourceData), true).getBytes();
		if (contentInfo.isPossiblyGzipCompressed())
			return GzipUtil.requestGUnzip(resourceData);
		return resourceData;
	}

	private byte[] getResourceDataPostProcessed(String resourcePath, DataInfo dataInfo)
	{
		try
		{
			return postProcessData(resourcePath, getResourceDataInternal(resourcePath, dataInfo));
		} catch (Exception ex)
		{
			return null;
		}

	}

	private boolean isDownloadNeeded(String filePath, ContentInfo contentInfo)
	{
		if (contentInfo == null)
			return false;
		long lastModified = FileIo.lastModified(filePath);
		// A lastModified of 0 is taken as no usable file and forces a download.
		if (lastModified == 0)
			return true;
		if (contentInfo.getCacheDurationDays() == ContentInfo.CACHE_FOREVER)
			return false;
		// Age is counted in truncated whole days. With the 5-day JSON setting, a copy 5.9 days old
		// counts as 5 and is still served; at 6 days it is fetched again.
		return ((System.currentTimeMillis() - lastModified) / 1000 / 24 / 3600) > contentInfo.getCacheDurationDays();
	}

	private byte[] getResourceDataInternal(String resourcePath, DataInfo dataInfo) throws Exception
	{
		// Runs before the archive lookup, so any exception it raises turns the request into a 404
		// even when the data is archived.
		String sUrl = EncodedRequestUrl.toRealServerUrl(resourcePath);
		String filePath = this.server.mapWebDirs.getFilePath(resourcePath);
		boolean fileExists = FileIo.exists(filePath);
		ContentInfo contentInfo = ContentInfo.guessContentInfo(resourcePath);
		// if contained in the local Pk2 file:
		byte[] xFileAnswer = this.server.mapDataItems.getFile(resourcePath);
		if (xFileAnswer != null)
		{

			setDataSource(dataInfo, DataSourceType.PK);
			return xFileAnswer;
		}
		// When offline, the cached file is served whatever its age.
		if (!MIDlet.hasNet())
		{
			if (fileExists)
			{
				setDataSource(dataInfo, DataSourceType.FILE);
				return FileIo.getFileData(filePath);
			} else
			{
				return null;
			}
		} else if (!fileExists || isDownloadNeeded(filePath, contentInfo))
		{
			try
			{
				setDataSource(dataInfo, DataSourceType.NET);
				// setForceDownload(true) makes the loader fetch from sUrl even when a copy exists
				// at filePath.
				return NetContentLoader.getInstance()
						.downloadFile(
								new DualUrl(filePath, sUrl).setTryPatchImage(false).setForceDownload(true));
			} catch (HttpException ex)
			{
			} catch (Exception ex)
			{
				// Other failures fall back to the stale cached copy when one exists.
				if (fileExists)
				{
					Log.logErrorNoUi("Query resource '" + resourcePath + "' failed use local content", ex);
					return FileIo.getFileData(filePath);
				} else
					Log.logErrorNoUi("Query resource '" + resourcePath + "' failed!", ex);
			}
		} else
		{
			setDataSource(dataInfo, DataSourceType.FILE);
			return FileIo.getFileData(filePath);
		}
		return null;
	}

	private static void setDataSource(DataInfo dataInfo, DataSourceType dataSource)
	{
		if (dataInfo == null)
			return;
		dataInfo.setDataSource(dataSource);
	}

}
