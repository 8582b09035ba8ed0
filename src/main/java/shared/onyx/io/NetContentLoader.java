/*
 * Downloads content files from the net-content server into a local directory and manages a
 * versioned properties package that describes the map data. Every download overload ends in the
 * six-argument downloadFile, which maps the local path to a server path, fetches it through
 * HttpConnectionEx, optionally XOR-patches an image header, checks the server's file version and a
 * minimum size, and then writes the bytes locally. The properties package name is built from
 * PropertiesMf and the map resolution, and getProperties caches its parsed manifest in
 * mProperties. The offline update compares the local copy with the one bundled in resources, and
 * the online update downloads it again, restoring a backup if that fails. Marker files ending in
 * ".txt" record 404 responses so that downloadFileMarker does not ask the server again, except on
 * PC.
 */
package shared.onyx.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.midlet.MIDlet;

import onyx.platform.Platform;
import onyx.util.LibMain;

import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;
import fendelor.io.FileIo;

public class NetContentLoader implements IFileDbNetContentProvider
{
	public static final int FILE_VERSION_NOT_SET = -1;
	/**
	 * Created lazily by getInstance; initStatic sets it back to null so the next call builds a
	 * fresh loader.
	 */
	private static NetContentLoader mInstance;
	/**
	 * Null means the manifest has not been loaded yet or the last load failed, and either way the
	 * next getProperties call tries again.
	 */
	private MyHashtable mProperties;
	private String mPropertiesPkFile;
	/**
	 * Holds -1 until the bundled version has been read; only non-negative results are cached, so a
	 * failed read is retried.
	 */
	private int mPropertiesVersionInResource = -1;
	private static final String PROP_CURRENT_SCREEN_RESOLUTION = "PROP_SCREEN_RES";
	private static final String PropertiesMfStartToken="properties";
	public static final String PropertiesMf = PropertiesMfStartToken+"15.mf";
	/**
	 * Cached by getPropertiesPkFileNoPath on first use.
	 */
	private static String DescriptorPkFileNameWithResolutionNoPath;
	public static final boolean ExtractFromResource = true;
	public static final boolean DoNotExtractFromResource = false;
	public static final boolean DownloadIfNotExists = true;
	public static final boolean DontDownloadIfNotExists = false;
	
	
	public static NetContentLoader getInstance()
	{
		if ( mInstance == null  )
			mInstance = new NetContentLoader();
		return mInstance;
	}
	
	public static void initStatic()
	{
		mInstance = null;
		FileIo.deleteCache();
	}

	public byte[] downloadFile(String pLocalFileName) throws Exception 
	{
		return downloadFile(pLocalFileName, 0, -1 );
	}
	public byte[] downloadFileForceDownload(String pLocalFileName) throws Exception 
	{
		// Force mode skips the early return for a file that already exists, so the local copy is
		// downloaded again and overwritten.
		return downloadFile(false, pLocalFileName, null, 0, -1, true);
	}

	
	/**
	 * @param pLocalFileName
	 * @param pExpectedMinFileSize if actual file size is smaller than this, null is returned. 0=disable this check
	 * @param pFileVersionNumber expected file version, FILE_VERSION_NOT_SET to disable the version check
	 */
	public byte[] downloadFile(String pLocalFileName, int pExpectedMinFileSize, int pFileVersionNumber) throws Exception 
	{
		return downloadFile(false, pLocalFileName, null, pExpectedMinFileSize, pFileVersionNumber);
	}
		
  public byte[] downloadFile(final DualUrl pUrl) throws Exception
  {
    // The version argument here is 0 rather than FILE_VERSION_NOT_SET.
    return downloadFile(pUrl.isTryPatchImage(), pUrl.getLocalPath(), pUrl.getRemotePath(), 0, 0, pUrl.isForceDownload());
  }

	public byte[] downloadFile(final String pLocalPath, final String pRemotePath, final int pExpectedMinFileSize
	    , final int pFileVersionNumber) throws Exception
	{
	  // Image patching is tried only when an explicit remote path is given.
	  return downloadFile(pRemotePath!=null, pLocalPath, pRemotePath, pExpectedMinFileSize, pFileVersionNumber);
	}
	
	
	/**
	 * @param pTryPatchImage
	 * @param pLocalFileName
	 * @param pExpectedMinFileSize if actual file size is smaller than this, null is returned. 0=disable this check
	 * @param pFileVersionNumber expected file version, FILE_VERSION_NOT_SET to disable the version check
	 */
	public byte[] downloadFile(final boolean pTryPatchImage, final String pLocalFileName, final String pRemoteFileName, final int pExpectedMinFileSize
	    , final int pFileVersionNumber) throws Exception
	{
	  return downloadFile(pTryPatchImage, pLocalFileName, pRemoteFileName, pExpectedMinFileSize, pFileVersionNumber, false);
	}
	public byte[] downloadFile(final boolean pTryPatchImage, final String pLocalFileName, final String pRemoteFileName, final int pExpectedMinFileSize
	    , final int pFileVersionNumber, boolean pForceDownload) throws Exception
	{
		// If the directory is missing it is created and the download goes ahead; if it exists and
		// already holds the file, null is returned without contacting the server unless
		// pForceDownload is set, so null means either "already present" or "failed".
		final String directory = FileIo.getDirectoryFromPath( pLocalFileName );
		if ( !FileIo.exists(directory) ) 
			FileIo.createDirectoryRecursive(directory);
		else if ( FileIo.exists(pLocalFileName) && !pForceDownload )
			return null;	
		if ( !hasNet() )
			return null;

		// A null remote name, or one containing "default", falls back to a server path derived
		// from the local path by toRemotePath.
		final String nameAtServer = ( pRemoteFileName == null  || pRemoteFileName.contains("default")  ) ? toRemotePath( pLocalFileName ) : pRemoteFileName;
		
		HttpConnectionEx.ResponseInfo ri = new HttpConnectionEx.ResponseInfo();
		final byte[] file_data = HttpConnectionEx.getInstance().getOrPost(nameAtServer, null, null, ri);
		if ( pTryPatchImage )
		{
			// Patches only data longer than 4 bytes that either has "PNG" in bytes 1 to 3 or
			// starts with the same four bytes as PatchInputStream's direct patch; patchXor then
			// changes those first four bytes in place before anything is written.
			if ( file_data != null && file_data.length > 4 && ((file_data[1] == 'P' && file_data[2] == 'N' && file_data[3] == 'G')
					|| ( file_data[0] == (byte)0xff&& file_data[1] == (byte)0xd8&& file_data[2] == (byte)0xff&& file_data[3] == (byte)0xe0)) )
				PatchInputStream.patchXor(file_data);
		}
		
		if ( ri.mHeaderProperties != null )
		{
			final int fileversion = ri.mHeaderProperties.getInt("fileversion");
			// The version check runs before the size check and before any write, so a rejected
			// file is never stored. For example, with pFileVersionNumber 3 and a header
			// fileversion of 4 this throws; with a header of 0 or an expected value of
			// FILE_VERSION_NOT_SET it is skipped.
			if ( fileversion != 0 && pFileVersionNumber != FILE_VERSION_NOT_SET && fileversion > pFileVersionNumber )
				throw new InvalidFileVersionException(pLocalFileName, pFileVersionNumber, fileversion);
		}
		// Too-short or empty data returns null and writes nothing; for example,
		// pExpectedMinFileSize 100 with 80 received bytes gives null.
		if ( file_data == null || pExpectedMinFileSize > file_data.length || file_data.length == 0 )
		{
			return null;
		}
		if ( file_data != null )
		{
		  final FileIo fio = new FileIo(pLocalFileName, FileIo.MODE_WRITE, null) {

				@Override
				protected void process(InputStream is, OutputStream os,
						Object dummy) throws Exception 
				{
					os.write(file_data);
				}
			};
			// The anonymous FileIo only writes the downloaded bytes to the output stream it is
			// handed.
			fio.enableWriteToTempFileAndRenameWhenFinished().process();
		}
		return file_data;
	}

  
  /**
   * Read from pLocalFileName. If it does not exist, it is downloaded.
   * @param pLocalFileName absolute path or 'res://'
   * @return Either the file content or null if the file could not be downloaded.
   */
  public byte[] getFile(final String pLocalFileName) throws Exception
  {
    return getFileInternal(pLocalFileName, DownloadIfNotExists);
  }

  private byte[] getFileInternal(final String pLocalFileName, final boolean pDownloadFileIfItDoesNotExists) throws Exception
  {
	  // A missing file is downloaded, so the result is the fresh data or null on failure; an
	  // existing file is read from disk without any version check.
	  if ( !FileIo.exists(pLocalFileName) )
	  {
	  	if ( pDownloadFileIfItDoesNotExists == false )
	  	  return null;
			return downloadFile(pLocalFileName);
		}
		return FileIo.file2buffer( pLocalFileName );
  }
	
	public static String getPropertiesPkFileNoPath()
	{
		if ( DescriptorPkFileNameWithResolutionNoPath == null )
		{
			// "properties15.mf" becomes "properties15_512x512.pk"
			DescriptorPkFileNameWithResolutionNoPath = FileIo.getFileFromPathNoExt(PropertiesMf)+"_"+getMapResolution()+".pk";
		}
		return DescriptorPkFileNameWithResolutionNoPath;
	}

	private static String getPropertiesMfEndToken()
	{
		return "_"+getMapResolution()+".pk";
	}
	
	/**
	 * Used by FileDb to remove the pk file from e.g. "/net/properties15_512x512.pk/map7b.png" -> "/net/map7b.png"
	 * @param pNameOfFileToCheck
	 * @return replaced file name or null if nothing has changed 
	 */
	public static String requestRemovePropertiesPkFileFromPath(final String pNameOfFileToCheck) 
	{
		// Trace for "/net/properties15_512x512.pk/map7b.png": descIndex is 5, the end token
		// "_512x512.pk" starts at 17, and res = 17 - 5 - 10 = 2, which is allowed. The result
		// joins "/net/" with the text from index 17 + 11 + 1 = 29, where the extra 1 drops the '/'
		// after the package name, giving "map7b.png".
		final int descIndex = pNameOfFileToCheck.indexOf(PropertiesMfStartToken);
		if (descIndex >= 0)
		{
			final String endToken = getPropertiesMfEndToken();
			int fileIndexEnd = pNameOfFileToCheck.indexOf(endToken, descIndex); 
			if (fileIndexEnd >= 0)
			{
				// only remove the file name if the part between start and end token has 1 to 3 characters
				int res = fileIndexEnd-descIndex -PropertiesMfStartToken.length();
				if (res >= 1 && res <= 3)
				{
					return pNameOfFileToCheck.substring(0, descIndex) + pNameOfFileToCheck.substring(fileIndexEnd+endToken.length()+1);
				}
			}
		}
		return null;
	}


	private int getPropertiesVersionInResource()
	{
		if  ( mPropertiesVersionInResource >= 0 )
			return mPropertiesVersionInResource;
		FileInputStream fis = null;
		try {
			String resFile = "res://"+getPropertiesPkFileNoPath();
			fis=FileDB.getFile( resFile+"/"+PropertiesMf, null, 14 );
			final MyHashtable tmp = new MyHashtable();
			tmp.load( fis );
			return mPropertiesVersionInResource = tmp.getInt("version"); 
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return -1;
		}
		finally
		{
			if ( fis != null )
				 try { fis.close();} catch( Exception e ) {}
		} 
	}
	
	public String getPropertiesPkFileFullPath( boolean pCopyIfItDoesntExistAndAvailableFromRes ) throws Exception
	{
		final String bc =  getPropertiesPkFileNoPath() ;
		// The package lives directly under the local net directory. When copying is requested and
		// no local copy exists, the bundled one is copied there first.
		final String res = StringHelper.combinePath(  getLocalBasePath(), bc );
		if ( pCopyIfItDoesntExistAndAvailableFromRes == true && !FileIo.exists( res ) )
			FileIo.copyFile( "res://"+bc, res  );
		mPropertiesPkFile = res;
		return res;
	}
	
	public String getPropertiesPkMfFile( boolean pCopyIfItDoesntExistAndAvailableFromRes ) throws Exception
	{
		// The package path is treated as a directory, so the manifest is addressed as
		// "<package>/properties15.mf".
		return getPropertiesPkFileFullPath( pCopyIfItDoesntExistAndAvailableFromRes ) + "/"+PropertiesMf;
	}

	/**
	 * Load the simple configuration file properties.mf
	 * @return the loaded properties or null if loading failed
	 */
	public MyHashtable getProperties(boolean pOnetimeDownloadFromNetIfNeeded) 
	{
		if( mProperties == null )
		{
			// When downloading is not allowed, a missing package is copied from resources; when it
			// is allowed, a missing package is downloaded instead, and then the manifest inside it
			// is parsed into the new table.
			mProperties = new MyHashtable();
			String pk = null;
			try 
			{
				pk = getPropertiesPkFileFullPath(  pOnetimeDownloadFromNetIfNeeded==false );
				if( pOnetimeDownloadFromNetIfNeeded == true && !FileIo.exists( pk) )
					downloadFile(pk);
				final FileIo pkStream = new FileIo(getPropertiesPkMfFile(DoNotExtractFromResource)) {
					@Override
					protected void process(InputStream is, OutputStream os,
							Object dummy) throws Exception 
					{
						mProperties.load(is);
					};

				};
				pkStream.process();
			} 
			catch (Exception e) {
				// Any failure discards the partly filled table, so callers get null and a later
				// call retries.
				Log.logErrorNoUi( "Loading \""+pk+"\" failed!", e);
				mProperties = null;
			}
		}
		return mProperties;
	}
	
	public MyHashtable getPropertiesDirect() throws Exception  {
		
		// Fetches the manifest straight from the server, bypassing the local package and the
		// mProperties cache, and stores nothing.
		MyHashtable prop = new MyHashtable();
		
		String url = FileIo.combinePath( ServerUrlManager.getInstance().getUrl( ServerUrlManager.NetContent) , PropertiesMf);
		
		byte property_bytes[] = HttpConnectionEx.getInstance().getOrPost(url, (String) null, null, (HttpConnectionEx.ResponseInfo) null);

		InputStream is= new ByteArrayInputStream(property_bytes);
		prop.load(is);
	
		return prop;
	}
	
	public String getMapGroups( boolean pOnetimeDownloadFromNetIfNeeded ) throws Exception 
	{
		final MyHashtable props = getProperties(pOnetimeDownloadFromNetIfNeeded); 
		if ( props != null )
			return props.getString("map_groups");
		// Gives an empty string, not null, when the properties cannot be loaded.
		return "";
	}

	public boolean hasLocalProperties() 
	{
		boolean has = false;
		try {
			// Any exception, including one from resolving the base directory, counts as "no local
			// properties".
			getLocalBasePath();
			has = FileIo.exists( getPropertiesPkFileFullPath( false ) );
		} catch (Exception e) { }
		return has; 
	}

	public void requestUpdatePropertiesOffline() throws Exception 
	{
		// Does nothing when no local package exists or its manifest cannot be loaded.
		String pk = getPropertiesPkFileFullPath(  false );
		if( FileIo.exists( pk ) )
		{
			final MyHashtable ht = getProperties(false); 
			if ( ht == null )
				return;
			final int localVersion = ht.getInt("version");
			// A failed read of the bundled version gives -1, which never exceeds a non-negative
			// local version, so the local copy stays.
			final int bcVersion = getPropertiesVersionInResource();

			
			// For example, local version 14 and bundled version 15: the local package is deleted
			// and getProperties(false) copies the bundled one and reloads it.
			if ( bcVersion > localVersion )
			{
				FileIo.delete( pk  );
				mProperties = null;
				getProperties(false);
			}
		}
		
	}	

	  /**
   * Download new map data descriptions
   * @throws Exception 
   */
  public void updatePropertiesOnline() throws Exception
	  {
	  MyHashtable prop = null;
	  // Clearing the cache makes the getProperties call below read the package again instead of
	  // returning the old table.
	  mProperties=null;//force reload
	  boolean hadBackup = false;
	  String pk = null;
	  String pkBackup = null;
	  Exception ex=null;
	  pk = getPropertiesPkFileFullPath(  false );
	  pkBackup = pk+".bak";
		// The current package is renamed with a ".bak" suffix so that getProperties(true) sees no
		// package and downloads a new one.
		FileIo.deleteNoError( pkBackup );// remove old backup
	  if (FileIo.exists(pk))
	  {
	    FileIo.rename(pk, getPropertiesPkFileNoPath()+".bak");
	    hadBackup = true;
	  }
	  //If the download fails .. no change in app
	  try 
	  { 
		  prop = getProperties(true); 
	  } 
	  catch(Exception e)
	  {
		  ex=e;
	  }
	  // getProperties catches its own errors and returns null, so a failed download is detected
	  // here; the backup is renamed back before the exception is thrown.
	  if(prop==null)
		{
			//Download failed, restore backup
			if(hadBackup)
			{
			  FileIo.rename(pkBackup, getPropertiesPkFileNoPath());
			}
			throw new Exception("Laden fehlgeschlagen, bitte prüfe Deine Internetverbindung! ("+ex+")" );
		}
		// Reached only after a successful load; a failure to delete the backup is ignored.
		if(pkBackup != null)
		{
			try {  FileIo.delete( pkBackup  );	} catch( Exception e) {}
		}
	}

	public String getLocalBasePath() throws Exception
	{
		return LibMain.getContext().getNetDir();
	}
	
	private String getRemoteBasePath()
	{
		return ServerUrlManager.getUrlNetContent();
	}

	private static String createMarkerFileName( final String pLocalFileName )
	{
		// A marker is the local file name with ".txt" appended; it is written after a 404 so the
		// file is not requested again.
		return pLocalFileName + ".txt";
	}
	@Override
	public boolean doesMarkerFileExist( final String pLocalFileName )
	{
		return FileIo.exists( createMarkerFileName(pLocalFileName) );
	}
	@Override
	public boolean hasNet()
	{
	  return MIDlet.hasNet();
	}
	
	private static void createDummyMarkerFile( final String pLocalFileName, final String pInfo )
	{
		final String markerFileName = createMarkerFileName(pLocalFileName);
		try 
		{
			FileIo fio = new FileIo(markerFileName, FileIo.MODE_WRITE) {
				@Override
				protected void process(InputStream is, OutputStream os,
						Object dummy) throws Exception 
				{
					os.write( (pInfo+"\n").getBytes() );
				};
			};
			fio.process();
		}
		catch(Exception e1) 
		{
			// Failures are only logged, so a missing marker just means the next call will try the
			// server again.
			Log.logErrorNoUi("createDummyMarkerFile: "+markerFileName+e1+"#Info: " + pInfo);
			e1.printStackTrace();
		}

	}	

  @Override
  public boolean isNetDownloadPossible(String pLocalFileName, String pRemoteFileName)
  {
    // Also true when the local path contains "/navbr/net/" at any index after 0; a match at index
    // 0 does not count.
    return pRemoteFileName!=null || pLocalFileName.indexOf("/navbr/net/")>0;
  }
  @Override
  public byte[] downloadFileMarker(final String pLocalFileName, final String pRemoteFileName, int pExpectedFileVersion, IoErrorInfo pIoErrorInfo) throws Exception
  {
    try 
    {
      final byte[] data;
      // On PC the server is always asked; elsewhere an existing marker makes this return null and
      // report 404 without a request.
      if(Platform.Instance.isPc() || !doesMarkerFileExist(pLocalFileName))
      {
        // A non-empty remote name downloads with image patching; otherwise the server path comes
        // from the local path and patching is off.
        if ( pRemoteFileName != null && pRemoteFileName.length() > 0 )
          data = downloadFile(true, pLocalFileName, pRemoteFileName, 0, pExpectedFileVersion);
        else
          data = downloadFile(pLocalFileName, 0, pExpectedFileVersion);
      }
      else
      {
        if ( pIoErrorInfo != null )
          pIoErrorInfo.mHttpErrorCode = 404;
        data = null;
      }
      
      return data;
    }
    catch(InterruptedException pEx)
    {
      // Interruption and version errors reach the caller; every other failure is logged, or turned
      // into a marker for 404, and ends in a null result.
      throw pEx;  
    }
    catch(InvalidFileVersionException pEx)
    {
      throw pEx;  
    }
    catch(HttpException pEx)
    {
      if ( pEx.mErrorCode == 404 ) 
        createDummyMarkerFile( pLocalFileName, "httprepsonse=" + pEx.mErrorCode );
      else
        Log.logErrorNoUi("(1)Laden fehlgeschlagen!", pEx);
      if ( pIoErrorInfo != null )
        pIoErrorInfo.mHttpErrorCode = pEx.mErrorCode;
    }
    catch (Exception pE) 
    { 
      Log.logErrorNoUi("(2)Laden fehlgeschlagen!", pE);
    }
    return null;
  }
	
	public String toRemotePath(String pLocalPath)
	{
		// The server path is the remote base plus whatever follows the first "/net". For
		// "/sd/navbr/net/maps/a.png", "/net" is at 9, so index becomes 13 and "/maps/a.png" is
		// appended. If "/net" is absent or at index 0, the whole local path is appended.
		int index = pLocalPath.indexOf("/net");
		if ( index > 0 )
			index+=4;
		else
			index=0;
		String remote = getRemoteBasePath() + pLocalPath.substring(index);
		return remote;
	}

	public static String getMapResolution()
	{
	  // Fixed value used in the package name and in the end token that
	  // requestRemovePropertiesPkFileFromPath looks for.
	  return "512x512";
	}
}
