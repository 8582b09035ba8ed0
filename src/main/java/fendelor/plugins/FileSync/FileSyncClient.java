package fendelor.plugins.FileSync;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import fendelor.io.FileIo;
import fendelor.io.FileList;
import shared.onyx.io.TarStreamParser;
import fendelor.util.StringHelper;

/** Klasse zum Kommunizieren mit dem Datenserver.
 * Die Hauptfunktion ist start, um die
 * Tracks und Overlays abzugleichen.
 * Die einzelnen Operationen koennen auch direkt aufgerufen werden;
 * der Fortschritt wird ueber progressCurrentItem gemeldet. */
public class FileSyncClient implements Runnable
{
	/** Maximale Anzahl von Leveln.*/
	public static final int LEVEL_MAX = 4;

	/** Level 0: Text zum aktuellen Element. */
	public static final int LEVEL_TEXT = 0;

	/** Level 1: Prozent der geladenen Daten. */
	public static final int LEVEL_PERCENT = 1;

	/** Level 2: aktuelles Element beendet. */
	public static final int LEVEL_ITEM_FINISHED = 2;

	/** Level 3: Vorgang beendet (erfolgreich oder mit Fehler). */
	public static final int LEVEL_FINISHED = 3;

	/**
	 * Bit flags for start(). Any combination can be ORed together.
	 */
	public static final int SYNC_TRACKS_TOSRV  = (1<<0);
	public static final int SYNC_TRACKS_TOCLT  = (1<<1);
	public static final int SYNC_OVERLAYS_TOSRV= (1<<2);
	public static final int SYNC_OVERLAYS_TOCLT= (1<<3);
	/**
	 * This is 1|2|8 = 11: tracks go both ways, and overlays go only from server to client.
	 */
	public static final int SYNC_DEFAULT       = (SYNC_TRACKS_TOCLT | SYNC_TRACKS_TOSRV | SYNC_OVERLAYS_TOCLT);
	
	/** Counter zum anzeigen wie viele Dateien lokal geändert wurden,
	 * also Änderungen aufgetreten sind. */
	private int mLocalModifiedFileCount;
	
	/** Fehler des letzten asynchronen Laufs, null bei Erfolg. */
	public Exception mLastAsyncResult;
	
	/** Zusätzliche Parameter für die Verbindung zum Server.
	 * z.B. user, password usw.
	 * @see HttpConnectionHelper
	 */
	private java.util.Hashtable mProperties = new Hashtable();
	
	private String mServerUrl;
	private String mBasePath;
	
	// set by cancel() to abort the running sync.
	private boolean mCancel = false;

	/** Führt einen filesync aus. */
	public FileSyncClient(String serverUrl,String localBasePath, String user, final String password,
			int syncFlags) throws Exception
  {
  	super();
  	mServerUrl = serverUrl;
  	mBasePath = localBasePath;
  	mProperties.put("user", user);
  	mProperties.put("password", password);
  	mSyncFlags = syncFlags;
  }
	
	public int getLocalModifiedFileCount()
	{
		return mLocalModifiedFileCount;
	}
	
	public void cancel()
	{
		mCancel = true;
	}
	
	/**
	 * Runs start() on a worker thread with the flags from the constructor. On failure the
	 * exception is kept in mLastAsyncResult and LEVEL_FINISHED is still reported, so the listener
	 * learns the run has ended. Errors from that final report are ignored.
	 */
	public void run()
	{
		try
		{
			start(mSyncFlags);
		}
		catch(Exception e)
		{
			// our start call fails
			// try to terminate callback anyway...
			System.out.println("ERROR: "+e);
			mLastAsyncResult = e;
			try{
			progressCurrentItemInternal(LEVEL_FINISHED, "");
			} catch( Exception e1 ) {}
		}
	}

	/** Arbeitet die tracks und overlays ab. */
	public void start(int syncFlags) throws Exception
	{
		// Cleared first so that an error from an earlier run is not shown as the result of this
		// one.
		mLastAsyncResult = null;
		
		// reset current cancel flag.
		mCancel = false;
		lastProgressItem = new String[LEVEL_MAX];
		
		boolean tracks_toSrv = false;
		boolean tracks_toClt = false;
		
		boolean overlays_toSrv = false;
		boolean overlays_toClt = false;
		
		if( (syncFlags & SYNC_TRACKS_TOSRV)!=0 ) { tracks_toSrv=true; }
		if( (syncFlags & SYNC_TRACKS_TOCLT)!=0 ) { tracks_toClt=true; }
		// Tracks run before overlays. An exception in tracks skips overlays and the final
		// LEVEL_FINISHED below.
		if( tracks_toSrv || tracks_toClt )
		{
			syncTracks(tracks_toSrv,tracks_toClt);
		}

		if( (syncFlags & SYNC_OVERLAYS_TOSRV)!=0 ) { overlays_toSrv=true; }
		if( (syncFlags & SYNC_OVERLAYS_TOCLT)!=0 ) { overlays_toClt=true; }
		if( overlays_toSrv || overlays_toClt )
		{
			syncOverlays(overlays_toSrv,overlays_toClt);
		}

		// Only reached when every step succeeded. After an exception, run() sends LEVEL_FINISHED
		// instead.
		progressCurrentItemInternal(LEVEL_FINISHED, "");
  }
	
	protected String getBasePath()
	{
		return mBasePath;
	}
	
	/** Weiterreichen wegen advanced dlg. */
	protected String CreateFullPath(String folderOrFile) throws Exception
  {
		// For example, base "/app" and "tracks/a.gpx" give "/app/tracks/a.gpx". The relative part
		// is not checked here.
		String app_folder = StringHelper.ensureSlashAtTheEnd(getBasePath());
		return app_folder+folderOrFile;
  }
	
	private void syncMaps() throws Exception
	{
		FileList mapsRemote = getFileListRemote("maps",1);
		FileList mapsLocal = getFileListLocal("maps",1);
		
		FileList mapsToDownload;
		mapsToDownload = FileList.changedFiles(false, false, 
				mapsRemote, mapsLocal);

		int limit = mapsToDownload.getFileCount();
		for(int i = 0; i < limit; i++)
		{
			FileList.FileListEntry entry = mapsToDownload.getFile(i);
			String mapName = FileIo.getDirectoryFromPath(entry.mRealtivFullFileName);
			String mapFolderName = "maps/"+mapName;
			
			// Hole die letzte Datei von einer Map.
			// im maps folder.
			String progressString = "Hole Karte: "+mapName;
  		progressCurrentItemInternal(LEVEL_TEXT, progressString);
  		String lastFile = getFolder(mapFolderName);
  		if(lastFile.indexOf("atlas.mf")<0)
  		{
  			throw new Exception("Karte konnte nicht vollständig "+
  					"geladen werden \""+mapFolderName+"\"!");
  		}
  		progressCurrentItemFinished();
		}
		if( limit==0 )
		{
  		progressCurrentItemInternal(LEVEL_TEXT, "Karten: alles aktuell.");
  		progressCurrentItemFinished();
		}
	}
	
	/** Prueft, ob der Datenserver erreichbar ist. */
	public void isAlive() throws Exception
  {
		getVersion();	
  }
	
	private void syncTracks(boolean toserver,boolean toclient) throws Exception
	{
		// Tracks never delete local-only files. Those are uploaded when toserver is set.
		syncXxx("tracks",toserver,toclient,false/*no local only files*/);
	}
	
	private void syncOverlays(boolean toserver,boolean toclient) throws Exception
	{
		// change overlays is problamatic, this can only be done 
		// on the server. If we modify an overlay here, our diff algo
		// will give us the opportunity to *delete* that files on the client,
		// which is bad.
		// that is why we set removedLocalOnlyFiles to false, if toServer
		// is set, and only if toClient is only set we consider local only-files
		// to be deleted (locally).
		boolean removedLocalOnlyFiles = toclient & !toserver;
		syncXxx("overlays",toserver,toclient,removedLocalOnlyFiles);
	}
		
	/**
	 * Works on full-depth lists. filesToUpload holds local entries that differ from the remote
	 * ones, and filesToDownload the reverse. Order: remote renames, local renames, uploads, local
	 * deletions, downloads. The renames come first so that the upload and download loops can skip
	 * entries marked as deleted.
	 */
	private void syncXxx(String folderName,boolean toserver,boolean toclient,
			boolean removedLocalOnlyFiles) throws Exception
	{
  	FileList filesRemote = getFileListRemote(folderName,-1);
  	FileList filesLocal = getFileListLocal(folderName,-1);

		// by default assume nothing to do.
		boolean nothingToDo = true; 
		FileList filesToUpload,filesToDownload;
		filesToUpload = FileList.changedFiles(false, false, 
				filesLocal, filesRemote);

		filesToDownload = FileList.changedFiles(false, false, 
				filesRemote, filesLocal);

		
		if(removedLocalOnlyFiles)
		{
			// syncOverlays never passes both flags, and syncTracks always passes false.
			if(toserver)
				throw new Exception("Local only files must not be used with toServer!");
		}
		if(toserver)
		{
			/** Remote rename rückgängig. */
			int limit = filesToUpload.getFileCount();
			for(int i = 0; i < limit; i++)
			{
				FileList.FileListEntry entry = filesToUpload.getFile(i);
				// Only entries marked as deleted are handled here. Ordinary changes are uploaded
				// later.
				if(! entry.isDeletedFile() ) continue;
				
				String origFileName = 
					entry.getUndeletedFileName();
				FileList.FileListEntry remoteEntry = 
					filesRemote.getFile(origFileName);
				// remote hat ein file mit dem alten Namen
				// diese Datei wurde nicht geändert.
				if(remoteEntry!=null && 
					remoteEntry.hasChanged(entry, false)==0)
				{
					// The rename happens only while the remote file under the original name is
					// unchanged relative to this entry. That way a file edited on the server is
					// not renamed away.
					origFileName = FileIo.combinePath(
							folderName,origFileName);
					System.out.println("remote-rename-from: "+origFileName);
					System.out.println("remote-rename-to  : "+
							entry.getDeletedFileName(false));
					// nun rename this file and flag it in the
					// original filelist as deleted.
					renameFile(origFileName, entry.getDeletedFileName(false));
					remoteEntry.markAsDeleted();
				}
			}
			
		}
		
		if(toclient)
		{
			/** Local rename rueckgaengig machen. */
			int limit = filesToDownload.getFileCount();
			for(int i = 0; i < limit; i++)
			{
				FileList.FileListEntry entry = filesToDownload.getFile(i);
				if(! entry.isDeletedFile() ) continue;
				
				String origFileName = 
					entry.getUndeletedFileName();
				FileList.FileListEntry localEntry = 
					filesLocal.getFile(origFileName);
				// lokal gibt es ein file mit dem alten Namen
				// diese Datei wurde nicht geändert.
				if(localEntry!=null && 
					localEntry.hasChanged(entry, false)==0)
				{
					String newFilename = localEntry.
						getDeletedFileName(false);
					System.out.println("localRename-from: "+localEntry.mFullFileName);
					System.out.println("localRename-to  : "+newFilename);
					// Counted so that the dialog can report that local files changed.
					mLocalModifiedFileCount++;
					// Backslashes become slashes before the path is handed to FileIo.
					FileIo.rename(
							localEntry.mFullFileName.replace('\\', '/'),
							newFilename);
					// flag it in the original filelist as deleted.
					localEntry.markAsDeleted();
				}
			} // for each file to download
		} // toclient
		
		if(toserver)
		{
  		int limit = filesToUpload.getFileCount();
			// Cleared as soon as the list is non-empty, even if every entry turns out to be a
			// deleted entry that gets skipped.
			if(limit > 0) nothingToDo = false;
  		for(int i = 0; i < limit; i++)
  		{
  			FileList.FileListEntry entry = filesToUpload.getFile(i);
  			if( entry.isDeletedFile() ) continue;
  			String progressString = "Schicke Datei: "+entry.mRealtivFullFileName;
    		progressCurrentItemInternal(LEVEL_TEXT, progressString);
    		putFile(FileIo.combinePath(folderName,entry.mRealtivFullFileName));
    		progressCurrentItemFinished();
  		}
		}
		
		// Here filesToUpload means local files that differ from or are missing on the server.
		// Entries marked as deleted are removed too, and files that no longer exist are skipped.
		if( removedLocalOnlyFiles )
		{
			int limit = filesToUpload.getFileCount();
			if(limit > 0) nothingToDo = false;
			for(int i = 0; i < limit; i++)
			{
				FileList.FileListEntry entry = filesToUpload.getFile(i);
				String progressString = "Lösche Datei: "+entry.mRealtivFullFileName;
				progressCurrentItemInternal(LEVEL_TEXT, progressString);
				mLocalModifiedFileCount++;
				String tmpFile = entry.mFullFileName.replace('\\', '/');
				if( FileIo.existsDirect(tmpFile ) )
					FileIo.delete(tmpFile);
	  		progressCurrentItemFinished();
			} // for each file
		} // remove local only files
	
		if(toclient)
		{
			int limit = filesToDownload.getFileCount();
			if(limit > 0) nothingToDo = false;
    	for(int i = 0; i < limit; i++)
    	{
    		FileList.FileListEntry entry = filesToDownload.getFile(i);
    		// Deleted entries were handled by the local rename step above.
    		if( entry.isDeletedFile() ) continue;
	  		String progressString = "Hole Datei: "+entry.mRealtivFullFileName;
	  		progressCurrentItemInternal(LEVEL_TEXT, progressString);
	  		mLocalModifiedFileCount++;
	  		getFile(FileIo.combinePath(
	  				folderName+"/",entry.mRealtivFullFileName));
	  		progressCurrentItemFinished();
    	}
		}			
		// Only when the upload and download lists were both empty.
		if(nothingToDo)
		{
  		progressCurrentItemInternal(LEVEL_TEXT, folderName+": alles aktuell.");
  		progressCurrentItemFinished();
		}
	}
	
	/** Läd ein Folder über tar.*/
	private String getFolder(final String relativFoldername) throws Exception
  {
		String url = getDestinationServerUrl()+"/synchronize?op=getfolder&folder="+encodeUrl(relativFoldername);
		final HttpConnectionHelper connection = new HttpConnectionHelper(url,mProperties);
		final long[] bytesRead = new long[1];
		final long[] bytesTotal = new long[1];
		final String[] lastSucessFullyReadFile = new String[1];
		try
		{
			connection.postData(null,0,new TarStreamParser()
			{
				protected void processOneFile(DataInputStream is, String fileName, final long fileSize) throws Exception
				{
					// get ContentLength.
					if(bytesTotal[0] ==0) 
						bytesTotal[0] = connection.mCurrentConnection.getLength();
					String relativeFileName = StringHelper.ensureSlashAtTheEnd(relativFoldername)+fileName;
					relativeFileName = relativeFileName.replace('\\', '/');
					// Rejects names with a ".." segment before any directory is created or
					// written.
					checkRelativePath(relativeFileName);
					String fullFileName = CreateFullPath(relativeFileName);
					String fullDir = FileIo.getDirectoryFromPath(fullFileName);
					FileIo.createDirectoryRecursive(fullDir);
					bytesRead[0] += 512;
					new FileIo(fullFileName,FileIo.MODE_WRITE)
					{
						protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception 
						{
							int cnt = 0;
							try
							{
								byte[] buffer = new byte[4096];
								long dataRead = 0;
								while( true )
								{
									// aim: only read the current amount of data 
									// (that is to read until we at full filled the last 512 block.
									int dataToRead = (int)(fileSize-dataRead);
									if( dataToRead > buffer.length )
										dataToRead = buffer.length;
	
									// The normal exit, once fileSize bytes have been copied. The
									// loop only breaks on a premature end of stream.
									if(dataToRead<=0) return;
									int read = is.read(buffer,0,dataToRead);
									if( read <= 0 ) break;
									bytesRead[0] += read;
									
									ostream.write(buffer,0,read);
									dataRead += read;
									cnt++;
									// Reports every 10 chunks, about 40 KB, to limit progress
									// calls.
									if( cnt % 10 == 0 )
										progressReadData(bytesRead[0],bytesTotal[0]);
								}
								System.out.println("WARNING: We should not reach that point i guess.");
							}
							catch(Exception e)
							{
								e.printStackTrace(); 
								throw e;
							}
						}
					}.process();
					
	      	// mark the last file as successfully read.
	      	lastSucessFullyReadFile[0] = fileName;

	      	// goto next block.
	      	int remainder = (int)fileSize % 512;
	      	if( remainder != 0 )
	      	{
	      		bytesRead[0] += 512-remainder;
	      	}
	      	progressReadData(bytesRead[0],bytesTotal[0]);
				}
			});
		}
		catch(TarStreamParser.TarEofReachedException e)
		{
			// just exit here.
			// connection will be closed by our caller
			System.out.println("e: "+e);
		}
    
		// Null if the stream held no file.
		return lastSucessFullyReadFile[0];
  }
	
	public String getVersion() throws Exception
  {
		String url = getDestinationServerUrl()+"/synchronize?op=getversion";
		HttpConnectionHelper connection = new HttpConnectionHelper(url,mProperties);
		return connection.sendData("");
  }
	
  public void getFile(String relativFilename) throws Exception
  {
		// The path is checked before the request, and the response body is streamed into the local
		// file.
		checkRelativePath(relativFilename);
		String url = getDestinationServerUrl()+"/synchronize?op=getfile&file="+encodeUrl(relativFilename);
		final HttpConnectionHelper connection = new HttpConnectionHelper(url,mProperties);
		new FileIo(CreateFullPath(relativFilename),3)
		{
			protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception 
			{
				connection.storeData("",ostream);
			}
		}.process();
  }
  
  public void putFile(String relativFilename) throws Exception
  {
		String url = getDestinationServerUrl()+"/synchronize?op=putfile&file="+encodeUrl(relativFilename);
		final HttpConnectionHelper connection = new HttpConnectionHelper(url,mProperties);
		final String[] result = new String[1];
		new FileIo(CreateFullPath(relativFilename))
		{
			protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception 
			{
				result[0] = connection.sendData(istream, (int)getFileSize());
			}
		}.process();
		// Parsed after the local file is closed. Any reply other than "OK;" throws.
		parseResult(result[0]);
  }

  public void renameFile(String relativFilename,String newName) throws Exception
  {
		String url = getDestinationServerUrl()+"/synchronize?op=renamefile&file="+
			encodeUrl(relativFilename)+"&newfilename="+encodeUrl(newName);
		HttpConnectionHelper connection = new HttpConnectionHelper(url,mProperties);
		String result = connection.sendData("");
		parseResult(result);
  }
      
  public FileList getFileListLocal(String folder,int maxDepth) throws Exception
	{
		String localFolder = FileIo.combinePath(
				getBasePath(),folder);
		FileIo.createDirectoryRecursive(localFolder);
		return new FileList(maxDepth,new String[]{localFolder});
	}
      
  /** holt sich eine filelist vom Server
   * @param folder
   * @param maxDepth
   * @return
   * @throws Exception
   */
  public FileList getFileListRemote(String folder,int maxDepth) throws Exception
  {
		String url = getDestinationServerUrl()+"/synchronize?op=getfilelist&folder="+folder+"&maxdepth="+maxDepth;
		HttpConnectionHelper connection = new HttpConnectionHelper(url,mProperties);
		String data = connection.sendData("");
		// Error replies look like "ERROR;message;...". substring(6) drops the "ERROR;" prefix, and
		// the message is the first field.
		if( data.startsWith("ERROR;") )
		{
  		String[] vals = StringHelper.split2(data.substring(6),';');
  		throw new Exception("Fehler von Remote: \""+vals[0]+"\"");
		}
		return FileList.fromString(data);
  }

  /** Parsen vom Resultat wenn nur (ok, error)da ist. */
  private void parseResult(String result) throws Exception
  {
		// Success needs the "OK;" prefix. Otherwise the reply must split into three fields
		// starting with "ERROR". For example, "ERROR;404;missing" throws "404,missing", and
		// anything else throws Unexpected Response.
		if( result.startsWith("OK;") ) {}
		else
		{
			String[] vals = StringHelper.split(result,';',3);
			if( vals.length!=3 || ! vals[0].equals("ERROR") )
			{
				throw new Exception("Unexpected Response: \""+result+"\"!");
			}
			throw new Exception(vals[1]+","+vals[2]);
		}
  }
  
  /** Prueft, dass ein relativer Pfad nicht ueber ".." aus dem Basisordner fuehrt. */
  private static void checkRelativePath(String path) throws Exception
  {
  	// Splits on '/' and rejects only segments that are exactly "..". "maps/../x" fails, while
  	// "a..b" passes. An empty path passes. The <= condition also checks the last segment.
  	String p = path.replace('\\', '/');
  	int start = 0;
  	while( start <= p.length() )
  	{
  		int end = p.indexOf('/', start);
  		if( end < 0 ) end = p.length();
  		if( p.substring(start, end).equals("..") )
  		{
  			throw new Exception("Ungueltiger Dateiname: \""+path+"\"!");
  		}
  		start = end+1;
  	}
  }
  
  private static String encodeUrl(String value) throws Exception
  {
  	StringBuffer ret = new StringBuffer();
  	// Non-Latin-1 characters become '?' here. Bytes of 0x80 and above are negative as byte, so
  	// they fail every range test below and get percent-encoded.
  	byte[] data = value.getBytes("ISO-8859-1");
  	int len = data.length;
  	for(int i = 0; i < len; i++)
  	{
  		byte ch = data[i];
  		if(('0' <= ch) && (ch <= '9') ) // Unreserved
  		{
  			ret.append((char)ch);
  		}
  		else if( ('A'<=ch) && (ch<='Z') ) // Upper Chars Unreserved
    	{
  			ret.append((char)ch);
    	}
  		else if( ('a'<=ch) && (ch<='z') ) // Unreserved
    	{
  			ret.append((char)ch);
    	}
  		else if( (ch=='_') || (ch=='-') ||
  				(ch=='/') /*path separator*/||
  				(ch=='.') /*dot unreserved*/ ) // Unreserved
  		{
  			ret.append((char)ch);
  		}
  		else
  		{
  			// Everything except 0-9, A-Z, a-z, '_', '-', '/' and '.' is encoded, including space
  			// and '~'.
  			ret.append("%"+StringHelper.byte2hex(ch));
  		}
  	}
  	return ret.toString();
  }
  
  private String getDestinationServerUrl()
  {
  	return mServerUrl;
  }
  
  private int mSyncFlags;
  /**
   * Indexed by level, so level must be 0 to LEVEL_MAX-1.
   */
  private String[] lastProgressItem = new String[LEVEL_MAX];
  
	/** Aktuellen Fortschritt bekannt geben. */
	private void progressCurrentItemInternal(int level,String item) throws Exception
  {
		// after a cancel only the finished level is still reported,
		// so the caller learns that the sync has ended.
		if(level!=LEVEL_FINISHED && mCancel)
		{
			throw new Exception("Abgebrochen!");
		}
		String last = lastProgressItem[level];
		// Identical text on the same level is reported once. The reference test is a shortcut, and
		// equals covers equal strings that are distinct objects.
		if( last != item )
		{
			if( last==null ||
				!last.equals(item)
					)
			{
				progressCurrentItem(level,item);
				lastProgressItem[level] = item;
			}
		}
  }
	/**
	 * Hook called on the worker thread. Subclasses must hand UI work to the UI thread.
	 */
	protected void progressCurrentItem(int level,String item)
	{
		System.out.println(level+": "+item);
	}
	/**
	 * Called after each item. It bypasses the cancel check and the duplicate filter.
	 */
	protected void progressCurrentItemFinished()
	{
		System.out.println(" OK");
	}
	protected void progressReadData(long bytesRead,long bytesTotal) 
		throws Exception
  {
  	// more precision:
  	// yes, i admit this design looks fishy,
  	// but we have the problem of (x*100) / cointinualbyupdated-divisor
  	// increasing, and this may overrun int, on smaller devices
  	long percent_l = (bytesRead * 10000) /  bytesTotal;
  	double percent_d = percent_l / 100.0;
  	progressCurrentItemInternal(LEVEL_PERCENT,percent_d+"%");
  	
  }
  
  
}
