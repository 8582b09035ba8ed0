/*
 * Turns a file name into an open FileInputStream according to a mode word: its low two bits pick
 * file, block or package mode, and higher bits allow closeable package access or network loading.
 * File mode goes through one lazily created shared FileDB, which opens the local file or, when it
 * is missing and the network is allowed, downloads it through NetContentLoader. Package mode is
 * handed to Pk2FileRead. clear closes the shared instance and all package readers, and navPath
 * resolves relative paths.
 */
package fendelor.io;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import fendelor.apps.common.Application;
import fendelor.util.ApemapAnalytics;

public final class FileDB
{
	private FileConnection	fc;
	private InputStream fin;
	public static FileDB DB_SINGLE = null;
	private static Hashtable mDBs = new Hashtable();

	// reading modes
	public static final int FILE_MODE = 0;
	public static final int BLOCK_MODE = 1;
	public static final int PACKAGE_MODE = 2;
	public static final int PACKAGE_CLOSEABLE_MODE = 4;
	public static final int PACKAGE_SINGLE_MODE = 8;
	public static final int NET_MODE = 0x10; // allow loading the file online when a network is available

	public static void initStatic()
	{
		mDBs.clear();
	}

	
	public static FileInputStream getFile(String fn, FileInputStream in, int mode) throws Exception
	{
		return getFile(fn, in, mode, null);
	}

	public static FileInputStream getFile(String fn, FileInputStream in, int mode, IoErrorInfo retErrorInfo) throws Exception
	{
		return getFile(fn, in, mode, 0, retErrorInfo);
	}

	
	public static FileInputStream getFile(String fn, FileInputStream in, int mode, int file_version, IoErrorInfo retErrorInfo) throws Exception
	{
		return getFile(fn, null, in, mode, file_version, retErrorInfo);
	}

	public static FileInputStream getFile(String fn, String remoteUrl, FileInputStream in, int mode, int file_version, IoErrorInfo retErrorInfo) throws Exception
	{
		FileInputStream result = null;
		if (fn != null)
		{
			// Only the low two bits pick the case, so 0x12 is package mode with the network bit
			// ignored, and a value of 3 matches no case and yields null.
			switch (mode & 0x03)
			{
				case BLOCK_MODE:
					break;
				case FILE_MODE:
					{
						if (DB_SINGLE == null)
							DB_SINGLE = new FileDB();
						boolean useNet = Application.hasNet() && (mode & NET_MODE) != 0;
						result = DB_SINGLE.getFile_FileMode(fn, remoteUrl, in, file_version, useNet, retErrorInfo);
					}
					break;
				case PACKAGE_MODE:
					boolean mustOpenAlways = (mode & PACKAGE_CLOSEABLE_MODE) != 0;
					result = Pk2FileRead.getFile(fn, mustOpenAlways, in);
					break;
			}
		}
		// An empty stream is closed and reported as null, like a missing file.
		if (result != null && result.isEmpty())
		{
			if (result != null)
				result.close();
			result = null;
		}
		return result;
	}

	public static void clear()
	{
		if (DB_SINGLE != null)
		{
			DB_SINGLE.close();
			DB_SINGLE = null;
		}
		Pk2FileRead.closeAll();
	}

	
	private FileInputStream getFile_FileMode(String fn, String remoteUrl, FileInputStream in, int file_version, boolean net, IoErrorInfo retErrorInfo) throws Exception
	{
		FileConnection ffc = null;
		if (in == null)
			in = new FileInputStream();
		in.mFc = fc;
		try
		{
			// Opened read-only to test existence; if the file exists this connection becomes the
			// stream's source, otherwise it is closed before any network attempt.
			ffc = (FileConnection) Connector.open(fn, Connector.READ);
			if (FileIo.existsDirect(fn, ffc))
			{
				in.open(ffc);
				in.mNet = false;
			}
			else
			{
				try
				{
					ffc.close();
				}
				catch (Exception e)
				{
				}
				ffc = null;
				boolean tryOnline = true;
				if (tryOnline && net)
				{
					if(isNetLoadPossible(fn, remoteUrl))
					{
						byte[] data = NetContentLoader.getInstance().downloadFileMarker(fn, remoteUrl, file_version, retErrorInfo);
						if (data != null)
						{
							// A successful download marks analytics data as sendable and serves
							// the bytes from memory with mNet set.
							ApemapAnalytics.values().setSendPossible(true);
							in.open(data);
							in.mNet = true;
							return in;
						}
					}

				}
				else if (retErrorInfo != null && NetContentLoader.doesMarkerFileExist(fn))
				{
					// Without network permission, an existing marker file for the name is reported
					// as HTTP 404; the stream is then discarded and null returned.
					retErrorInfo.mHttpErrorCode = 404;
				}
				in = null;
			}
		}
		catch (Exception ex)
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
				}
			}
			if (ffc != null)
			{
				try
				{
					ffc.close();
				}
				catch (Exception e)
				{
				}
			}
			throw ex;
		}
		return in;
	}
	
	public static boolean isNetLoadPossible(String fn, String remoteUrl)
	{
		// A download is attempted only with an explicit remote URL or a path containing
		// "/navbr/net/" after its first character.
		return remoteUrl != null || fn.indexOf("/navbr/net/") > 0;
	}

	public void close()
	{
		if (fin != null)
		{
			try
			{
				fin.close();
			}
			catch (Exception ex)
			{
			}
			try
			{
				if (fc != null)
					fc.close();
			}
			catch (Exception ex)
			{
			}
			fin = null;
			fc = null;
		}
	}

	public void finalize()
	{
		close();

	}

	// resolves the leading "../" steps of branch against the directory of target
	public static String navPath(String target, String branch)
	{
		// Example: target "/a/b/c/file.map" and branch "../../x/y.png" give c1 = 2, the branch
		// "x/y.png" and the directory "/a/b/c/". Walking back over its slashes stops at index 2
		// when c2 reaches 2, returning "/a/x/y.png".
		int c1 = 0, c2 = 0;
		int i = branch.indexOf("..");
		int p = i;
		while (i != -1)
		{
			i = branch.indexOf("..", i + 2);
			c1++;
			if (i > 0)
				p = i;
		}
		if (p != -1)
		{
			branch = branch.substring(p + 3);
		}
		if (branch.startsWith("/"))
		{
			branch = branch.substring(1);
		}
		else if (branch.startsWith("./"))
		{
			branch = branch.substring(2);
		}
		int j;
		if (! target.endsWith("/"))
		{
			i = target.lastIndexOf('/');
			j = target.lastIndexOf('.');
			if (i != -1 && j != -1 && i < j)
			{
				target = target.substring(0, i);
			}
			target += "/";
		}
		i = target.lastIndexOf('/');
		p = i;
		while (i != -1)
		{
			j = target.lastIndexOf('/', i - 1);
			if (j > 0)
			{
				if (j < i)
				{
					c2++;
					if (c1 == c2)
					{
						p = j;
					}
				}
			}
			i = j;
		}
		// A slash at index 0 is never counted, so climbing above the first directory, as with
		// "/a/" and "../x", throws.
		if (c1 > c2)
		{
			throw new IllegalStateException("can't navigate into the target path: " + target + " >> " + branch);
		}
		return target.substring(0, p + 1) + branch;
	}

}
