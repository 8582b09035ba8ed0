/*
 * Rewrites tile request paths into the folder layout used inside the .pk2 archives. Each
 * MappedPath pairs a URL fragment and an extension with an archive folder. The first entry whose
 * fragment and extension both appear wins; non-tile or unmatched paths pass through unchanged.
 */
package shared.onyx.net;

public class Pk2MapDataResourcePathConverter
{
	public static Pk2MapDataResourcePathConverter INSTANCE = new Pk2MapDataResourcePathConverter();

	private MappedPath[] mappedPaths;

	public Pk2MapDataResourcePathConverter()
	{
		this.mappedPaths = new MappedPath[]
				{
				new MappedPath(".pbf", "/map/eu/", "/data/v3"),
				new MappedPath(".pbf", "/contours/", "/data/contours"),
				new MappedPath(".png", "/dem/tiles/all/", "/data/relief"),
				new MappedPath(".jpg", "/data/tiles/", "/data/tiles")
				};
	}
	
	public String convertResourcePath(String resourcePath)
	{
		MapTileCoordinate coord = MapTileCoordinate.fromUrl(resourcePath);
		if (coord==null)
			return resourcePath;
		for (MappedPath current : this.mappedPaths)
		{
			String decoded = current.decode(resourcePath, coord);
			if (decoded!=null)
				return decoded;
		}
		return resourcePath;
	}
	
	static class MappedPath
	{
		private String extension;
		private String pk2Folder;
		private String matchingPattern;

		public MappedPath(String extension, String matchingPattern, String pk2Folder)
		{
			this.extension = extension;
			this.matchingPattern = matchingPattern;
			this.pk2Folder = pk2Folder;
		}
		
		public String decode(String resourcePath, MapTileCoordinate coord)
		{
			if (resourcePath==null)
				return null;
			if (resourcePath.contains(this.matchingPattern))
			{
				// Uses contains, not endsWith, so '.pbf?raw=true' still matches. A wrong extension
				// returns null so later entries are tried.
				if (!resourcePath.contains(this.extension))
					return null;
				// A '/map/eu/' path with z 14, x 8800 and y 5700 becomes
				// '/data/v3/14/8800/5700.pbf'.
				return this.pk2Folder + "/" + coord.getZ() +"/"+ coord.getX() + "/" + coord.getY() + this.extension;
			}
			return null;
		}
		
	}
	
}
