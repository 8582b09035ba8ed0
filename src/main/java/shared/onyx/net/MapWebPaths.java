/*
 * Maps request paths of the local map server to files under the application's maps directory for
 * one named map, and lists that map's .pk2 archives. The constructor makes sure the maps and
 * net/maps folders for the map exist before any lookup. getFilePath strips the query, keeps the
 * part after 'maps' or prefixes the map name, rejects '..' segments and redirects font files into
 * weight subfolders. replaceUrls rewrites data-source URLs inside content so they point at the
 * local server.
 */
package shared.onyx.net;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import onyx.util.LibMain;

import fendelor.io.FileIo;
import fendelor.util.StringHelper;
import onyx.microedition.lcdui.ValueExtractor;
import shared.onyx.util.VectorNS;

public class MapWebPaths
{
	private String mapDir;
	private String mapNetDir;
	private String mapName;
	private static final String PBF_MAP_PATTERN = "{z}/{x}/{y}.pbf"; 
	public MapWebPaths(String mapName) throws Exception
	{
		this.mapName = mapName;
		String dataPath = LibMain.getContext().getApplicationDir();
		String sMapDir = dataPath + "maps";
		String sMapNetDir = dataPath+"net/maps";
		String sMapDirMN = sMapDir + "/" + mapName + "/";
		if (!FileIo.exists(sMapDirMN))
		{
			FileIo.createDirectoryRecursive(sMapDirMN);
			if (!FileIo.exists(sMapDirMN))
				throw new Exception("no map Dir");
		}
		String sMapNetDirMN = sMapNetDir + "/" + mapName + "/";
		if (!FileIo.exists(sMapNetDirMN))
		{
			FileIo.createDirectoryRecursive(sMapNetDirMN);
			if (!FileIo.exists(sMapNetDirMN))
				throw new Exception("no netmap Dir");
		}
		// mapDir holds the parent maps folder, not the per-map one; each getter appends the map
		// name itself.
		this.mapDir = sMapDir;
		this.mapNetDir = sMapNetDir;
	}
	
	public String getPkPath()
	{
		return this.mapDir + "/" + this.mapName + "/" + this.mapName + ".pk2";
	}
	
	public String getMapName()
	{
		return this.mapName;
	}
	
	public String[] getPkFiles() throws Exception
	{
		String sDir = this.mapDir + "/" + this.mapName + "/";
		FileConnection fc = (FileConnection) Connector.open(sDir, Connector.READ);
		VectorNS<String> xAnswer = new VectorNS<String>();
		if (fc!=null && fc.isDirectory())
		{
			for(Enumeration fe = fc.list(); fe.hasMoreElements();)
			{
				String sFilename = (String) fe.nextElement();
				// Leaves out archives with '_' plus one character before '.pk2', e.g.
				// 'alps_2.pk2', and keeps 'alps.pk2'.
				if (sFilename.endsWith(".pk2") && sFilename.charAt(sFilename.length()-6)!='_')
					xAnswer.add(sDir + sFilename);
			}
		}
		return xAnswer.toArray(new String[xAnswer.size()]);
	}
	public String getFilePath(String sPath)
	{
		sPath = StringHelper.removeGetParam(sPath);
		int pos = sPath.indexOf("maps/");
		String sLocalPath;
		if (pos!=-1)
			sLocalPath = sPath.substring(pos+4);
		else
			sLocalPath = "/" + this.mapName + sPath;  
		// Checked after either prefix is chosen, so both branches are covered. Only a segment that
		// is exactly '..' is refused; names like '..a' pass.
		if (containsParentSegment(sLocalPath))
			throw new IllegalArgumentException("Invalid path '" + sPath + "'");
		
		return getFontFile(this.mapDir + sLocalPath);
	}

	private static boolean containsParentSegment(String path)
	{
		int start = 0;
		int len = path.length();
		// Runs one step past the end so the last segment is checked too; start marks each
		// segment's first character.
		for (int i = 0; i <= len; i++)
		{
			if (i == len || path.charAt(i) == '/' || path.charAt(i) == '\\')
			{
				if (i - start == 2 && path.startsWith("..", start))
					return true;
				start = i + 1;
			}
		}
		return false;
	}
	
	public String getFontFile(String original)
	{
		if (original.contains("fonts"))
		{
			// Goes two levels up from the file, then into the weight folder named in the path:
			// '.../fonts/Open Sans Bold/0-255.pbf' becomes '.../fonts/Bold/0-255.pbf'. Bold is
			// tested first, so 'Bold Italic' lands in Bold.
			String subd =FileIo.getParentDirectory(FileIo.getParentDirectory(original)); 
			final String filename = FileIo.getFileFromPath(original);
			if (original.contains("Bold"))
				return subd +"/Bold/"+filename;
			if (original.contains("Italic"))
				return subd +"/Italic/"+filename;
			if (original.contains("Semibold"))
				return subd +"/Semibold/"+filename;
			if (original.contains("Regular"))
				return subd +"/Regular/"+filename;
				
		}
		return original;
	}
	
	public String getMapAndDecodedUrl(String resourcePath)
	{
		// The path is appended with no separator, so it must start with '/'.
		return "http://203.0.113.10" + resourcePath;
	}
	public String getContentType(String sPath)
	{
		sPath = StringHelper.removeGetParam(sPath);
		int pos = sPath.lastIndexOf(".");
		if (pos!=-1)
		{
			String sExt = sPath.substring(pos);
			sExt = StringHelper.removeGetParam(sExt);
			// The lookup key includes the leading dot, such as '.json'.
			return SimpleMapWebServer.MIME_TYPES.get(sExt);
		}
		return null;
	}
	
	
	public String replaceUrls(String sSourceContent, final boolean setRaw)
	{
		return StringHelper.replaceUrls(sSourceContent, new ValueExtractor<String,String>()
				{
					@Override
					public String extractValue(String source)
					{
						return convertUrl(source, setRaw);
					}
				});
	}

	/**
	 * Only URLs that look like style data, glyphs, sprites or tile templates are rerouted; any
	 * other URL is returned unchanged. With setRaw, raw=true is added to the local URL.
	 */
	private static String convertUrl(String source, boolean setRaw)
	{
		if (!isPossibleDataSourceUrl(source))
			return source;
		
		EncodedRequestUrl xConvertedUrl = EncodedRequestUrl.toLocalServerUrlTyped(source);
		if (setRaw)
		{
			xConvertedUrl.getParameters().putTyped("raw", "true");
		}
		return xConvertedUrl.toUrl();
	}

	private static boolean isPossibleDataSourceUrl(String source)
	{
		if (source.endsWith(".json"))
			return true;
		if (source.contains("{fontstack}"))
			return true;
		if (source.endsWith("sprite"))
			return true;
		// Template placeholders such as '{z}' stay in the rewritten URL, because only the host,
		// protocol and parameters change.
		if (source.contains("{z}"))
			return true;
		
		return false;
	}
}
