package shared.onyx.io;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import shared.onyx.io.mbtiles.MbtilesRead;
import fendelor.io.Pk2FileRead;
import shared.onyx.io.pk.PkFileUrl;
import shared.onyx.sql.IDatabaseFactory;
import fendelor.io.IoErrorInfo;
import fendelor.io.FileInputStream;

/** Gemeinsamer Dateizugriff fuer Library und Anwendung.
 */
public final class FileDB {

	/** Block-mode flag */
	public static final int BLOCK_MODE=1;
	/** Direct file access via FileConnection */
	public static final int FILE_MODE=0;
	/** PK2-mode */
	public static final int PACKAGE_MODE=2;
	/** PK2-mode, the package stream is opened as closeable */
	public static final int PACKAGE_CLOSEABLE_MODE=4;
	/** single pk2-mode */
	public static final int PACKAGE_SINGLE_MODE=8;
	/** NET-mode - zum nachladen aus dem Web, wenn die Datei lokal fehlt. */
	public static final int NET_MODE=0x10;

	private static Hashtable mDBs = new Hashtable();

	/**
	 * Resets the registry and drops the net content provider. The database factory and DB_SINGLE
	 * are kept.
	 */
	public static void initStatic() {
		mDBs.clear();
		fileDbNetContentProvider = null;
	}

	/**
	 * Closes the shared file-mode instance and every open package reader. The next FILE_MODE
	 * request creates a fresh DB_SINGLE.
	 */
	public static void clear(){
		if(DB_SINGLE!=null){
			DB_SINGLE.close();
			DB_SINGLE=null;
		}
		Pk2FileRead.closeAll();
		MbtilesRead.closeAll();
	}

	/** closeable file connection */
	private FileConnection fc;
	/** closeable file stream */
	private InputStream fin;

	private static IFileDbNetContentProvider fileDbNetContentProvider;
	/** Wird fuer den SQLite-Datenbankzugriff (mbtiles) benutzt */
	private static IDatabaseFactory databaseFactory;

	public static FileDB DB_SINGLE;

	/**
	 * Static setup that applies to all later requests. With a null provider, file mode never
	 * downloads and never reports 404.
	 */
	public static void setup(IFileDbNetContentProvider fileDbNetContentProvider, IDatabaseFactory databaseFactory){
		FileDB.fileDbNetContentProvider = fileDbNetContentProvider;
		FileDB.databaseFactory = databaseFactory;
	}

	/** @param filePathRelOrAbs Datei-Pfad, Standard Dateipfad oder ein package-abhaengiger Dateipfad, z.B.: "xy.pk2".<br>
	 *  @param inputStreamReuseHandle (optional) Inputstream, der (danach) wiederverwendet werden kann (->close).<br>
	 * @return closeable file stream */
	public static FileInputStream getFile(String filePathRelOrAbs, FileInputStream inputStreamReuseHandle, int typ) throws Exception {
		return getFile(filePathRelOrAbs, inputStreamReuseHandle, typ, (IoErrorInfo)null);
	}
	/** @param filePathRelOrAbs Datei-Pfad, Standard Dateipfad oder ein package-abhaengiger Dateipfad, z.B.: "xy.pk2".
	 * @param inputStreamReuseHandle (optional) Inputstream, der (danach) wiederverwendet werden kann (->close).
	 * @param info kann null sein
	 * @return closeable file stream */
	public static FileInputStream getFile(String filePathRelOrAbs, FileInputStream inputStreamReuseHandle, int typ, IoErrorInfo info) throws Exception {
		return getFile(filePathRelOrAbs, inputStreamReuseHandle, typ, 0, info);
	}
	/** @param filePathRelOrAbs Datei-Pfad, Standard Dateipfad oder ein package-abhaengiger Dateipfad, z.B.: "xy.pk2".
	 * @param inputStreamReuseHandle (optional) Inputstream, der (danach) wiederverwendet werden kann (->close).
	 * @param info kann null sein
	 * @return closeable file stream */
	public static FileInputStream getFile(String filePathRelOrAbs, FileInputStream inputStreamReuseHandle, int typ, int flags, IoErrorInfo info) throws Exception {
		return getFile(filePathRelOrAbs, null, inputStreamReuseHandle, typ, flags, info);
	}
	/** @param filePathRelOrAbs Datei-Pfad, Standard Dateipfad oder ein package-abhaengiger Dateipfad, z.B.: "xy.pk2".
	 * @param inputStreamReuseHandle (optional) Inputstream, der (danach) wiederverwendet werden kann (->close).
	 * @param info kann null sein
	 * @return closeable file stream, null if not available or empty */
	public static FileInputStream getFile(String filePathRelOrAbs, String altFilePathRelOrAbs, FileInputStream inputStreamReuseHandle, int typ, int flags, IoErrorInfo info) throws Exception {
		FileInputStream inputStream=null;
		String filePathRelOrAbs2;
		if(filePathRelOrAbs!=null){
			// Only the low two bits select the mode; the higher bits are flags. Example:
			// PACKAGE_MODE|PACKAGE_CLOSEABLE_MODE is 6, and 6&3 is 2. BLOCK_MODE (1) and 3 match
			// no case and give null.
			switch(typ&3){
			case FILE_MODE:
				filePathRelOrAbs2=filePathRelOrAbs;
				if(DB_SINGLE==null)
					DB_SINGLE=new FileDB();
				// download allowed only with NET_MODE and a usable net connection
				boolean useNet = (fileDbNetContentProvider==null || fileDbNetContentProvider.hasNet()) && (typ&NET_MODE)!=0;
				// The flag is true when NET_MODE is set and either the provider has a net or no
				// provider is set. Without a provider no download is tried anyway.
				inputStream=DB_SINGLE.getFile_FileMode(filePathRelOrAbs2, altFilePathRelOrAbs, inputStreamReuseHandle, flags, useNet, info);
				break;
			case PACKAGE_MODE:
				PkFileUrl url = new PkFileUrl(filePathRelOrAbs);
				// Pk2 is tried before mbtiles. Any other package URL throws instead of returning
				// null.
				if(Pk2FileRead.canHandle(url)){
					inputStream = Pk2FileRead.getFile(url, (typ& PACKAGE_CLOSEABLE_MODE)!=0, inputStreamReuseHandle);
				}else if(MbtilesRead.canHandle(url)){
					inputStream = MbtilesRead.getFile(databaseFactory, url, (typ& PACKAGE_CLOSEABLE_MODE)!=0, inputStreamReuseHandle);
				}else{
					throw new RuntimeException("Unsupported PK file type '"+filePathRelOrAbs+"'!");
				}
				break;
			}
		}
		// check file size
		if(inputStream!=null && inputStream.isEmpty()){
			// A stream without data (no stream or limit -1) is closed and null is returned, so a
			// missing file and an empty one look the same to callers.
			if(inputStream!=null)
				inputStream.close();
			inputStream=null;
		}
		return inputStream;
	}

	/** @return (null if not exists) */
	public static IHeaderMetaInfo getPk2Header(String filePathRelOrAbs) throws Exception {
		FileInputStream is = null;
		// Only paths containing ".pk2" are opened; any other path returns null.
		if(filePathRelOrAbs.indexOf(".pk2")!=-1)
			is = getFile(filePathRelOrAbs, null, FileDB.PACKAGE_MODE|FileDB.PACKAGE_SINGLE_MODE);
		if(is!=null){
			// Reads the whole entry before closing. The header stays readable on the closed
			// stream, since close leaves mHeader untouched.
			is.readFully();
			is.close();
			return is.mHeader;
		}
		return null;
	}

	/** @param filePathRelOrAbs file-name or full-path.
	 * @param inputStreamReuseHandle (optional) Inputstream, der (danach) wiederverwendet werden kann (->close).
	 * @param flags passed on to the net download */
	private FileInputStream getFile_FileMode(String filePathRelOrAbs, String altFilePathRelOrAbs, FileInputStream inputStreamReuseHandle, int flags, boolean useNet, IoErrorInfo info) throws Exception {
		String resPath=filePathRelOrAbs;
		if(inputStreamReuseHandle==null)
			inputStreamReuseHandle=new FileInputStream();
		inputStreamReuseHandle.mFc=this.fc;
		FileInputStream is=null;
		FileConnection fc=null;
		try{
			is=inputStreamReuseHandle;
			// Open the file
			fc=(FileConnection) Connector.open(resPath, Connector.READ);
			if(FileIo.existsDirect(resPath, fc)){
				is.open(fc);
				is.mNet=false;
				return is;
			} else {
				try{ fc.close(); }catch(Exception e2){}
				fc=null;
				// try download
				if(useNet){
					// A download needs both the flag and the provider's consent. The bytes are
					// served from memory, and mNet marks the stream as net-loaded.
					if(fileDbNetContentProvider!=null && fileDbNetContentProvider.isNetDownloadPossible(resPath, altFilePathRelOrAbs)){
						byte[] data = fileDbNetContentProvider.downloadFileMarker(resPath, altFilePathRelOrAbs, flags, info);
						if(data!=null){
							is.open(data);
							is.mNet=true;
							return is;
						}
					}
				}else{
					// Without a download, an existing marker file is reported as HTTP 404 through
					// info.
					if(info!=null && fileDbNetContentProvider!=null && fileDbNetContentProvider.doesMarkerFileExist(resPath))
						info.mHttpErrorCode = 404;
				}
				return null;
			}
		}catch(Exception e){
			// On any failure the handle and the connection are closed before rethrowing, so the
			// caller never gets a half-opened stream.
			try{ if(is!=null) is.close(); }catch(Exception e2){}
			try{ if(fc!=null) fc.close(); }catch(Exception e2){}
			throw e; // re throw
		}
	}

	/** close file streams (finally) */
	public void close(){
		// Closes nothing unless fin is set; fc is released together with fin.
		if(fin!=null){
			try{ fin.close(); }catch(Exception e){}
			try{ if(fc!=null) fc.close(); }catch(Exception e){}
			fin=null;
			fc=null;
		}
	}

	/** close file streams */
	public void finalize(){
		close();
	}

	/** @param path relative path or full-path or filename
	 * @return navigated path */
	public static String navPath(String refpath, String path) {
		// count the .. steps
		int i=path.indexOf("..");
		int istart=i;
		int c=0;
		while(i!=-1){
			c++;
			i=path.indexOf("..",i+2);
			if(i>0)
				istart=i;
		}
		if(istart!=-1)
			path=path.substring(istart+3);
		// normal navigation
		if(path.startsWith("/")){
			path=path.substring(1);
		}else if(path.startsWith("./")){
			path=path.substring(2);
		}
		// relative -> full-path link
		if(!refpath.endsWith("/")) {
			// cut after last /
			int i2=refpath.lastIndexOf('/');
			int ii=refpath.lastIndexOf('.');
			if(i2!=-1 && ii!=-1 && i2<ii)
				refpath=refpath.substring(0, i2);
			refpath+="/";
		}
		int startLastPathSep=refpath.lastIndexOf('/');
		int lastPathSep=startLastPathSep;
		int count_lastPathSep=0;
		// Counts the separators above the last one. The one at index 0 is not counted, so the root
		// cannot be reached. In the example, "/a/b/c/" counts the separators at 4 and 2, and one
		// step up moves the cut to index 4.
		do{
			lastPathSep=refpath.lastIndexOf('/', lastPathSep-1);
			if(lastPathSep>0 && lastPathSep<startLastPathSep) {
				count_lastPathSep++;
				if(c==count_lastPathSep) // start position reached (for new directory -> positon startLastPathSep)
					startLastPathSep=lastPathSep;
			}
		}while(lastPathSep!=-1);
		// check navigation steps
		if(c>count_lastPathSep) {
			// More ".." steps than directory levels, e.g. "../../../x" against "/a/b/c/", end
			// here.
			throw new IllegalStateException("can't navigate into the target path: "+refpath+" >> "+path);
		}
		refpath=refpath.substring(0, startLastPathSep+1);
		path=refpath+path;
		return path;
	}
}
