/*
 * Chooses an overlay reader from a file name's suffix and gives it drawing styles found next to
 * the file. createOverlayReader first searches for a style definition file, falling back to an
 * empty DrawingStyleDefinitions. It then asks findFactory for the first entry in the factories
 * table whose suffix ends the lowercased name, and lets that entry build its reader.
 * isKnownOverlayFile answers the same question without building anything, and it also accepts the
 * tile formats listed in TileOverlayExtensions.
 */
package shared.onyx.map.overlay.importexport;

import fendelor.map.overlay.importexport.IOverlayReader;
import fendelor.io.FileIo;
import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.style.DrawingStyleDefinitions;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import fendelor.map.overlay.importexport.OvlLoader;
import fendelor.map.overlay.importexport.ShpLoader;

public class OverlayReaderFactory
{
	/**
	 * Tile container suffixes: isKnownOverlayFile accepts them, but no entry in factories matches
	 * them, so createOverlayReader returns null for such a file.
	 */
	public static final String[] TileOverlayExtensions = new String[]
	{
			".pk",
			".pk2",
			".mbtiles",
			".apemap",
	};

	/**
	 * One table entry: a suffix plus a subclass that constructs the matching reader. doesMatch is
	 * a plain suffix test, so the suffix must be lowercase to match the lowercased names that
	 * findFactory passes in.
	 */
	abstract static class SingleOverlayReaderFactory
	{
		private String ext;
		private Class cls;

		public SingleOverlayReaderFactory(String ext)
		{
			this.ext = ext;
		}

		public abstract IOverlayReader createReader(IDrawingStyleDefinitions styleDefinitions, String fileName, ICoordinateConverter coordinateConverter) throws Exception;
		
		public boolean doesMatch(String fileName)
		{
			return fileName.endsWith(ext);
		}
	}
	
	/**
	 * Entries are searched in array order and the first match wins, so a longer suffix that ends
	 * with a shorter one must come before it.
	 */
	private static SingleOverlayReaderFactory[] factories = new SingleOverlayReaderFactory[] {
			new SingleOverlayReaderFactory(".ovl")
			{
				public IOverlayReader createReader(IDrawingStyleDefinitions styleDefinitions, String fileName, ICoordinateConverter coordinateConverter) throws Exception
				{
					return new OvlLoader(styleDefinitions, fileName, coordinateConverter);
				}
			},
			new SingleOverlayReaderFactory(".oeamtc.xml")
			{
				public IOverlayReader createReader(IDrawingStyleDefinitions styleDefinitions, String fileName, ICoordinateConverter coordinateConverter) throws Exception
				{
					return new OeamtcLoader(styleDefinitions, fileName, coordinateConverter);
				}
			},
			new SingleOverlayReaderFactory(".shp")
			{
				public IOverlayReader createReader(IDrawingStyleDefinitions styleDefinitions, String fileName, ICoordinateConverter coordinateConverter) throws Exception
				{
					return new ShpLoader(styleDefinitions, fileName, coordinateConverter);
				}
			},
			new SingleOverlayReaderFactory(".openair")
			{
				public IOverlayReader createReader(IDrawingStyleDefinitions styleDefinitions, String fileName, ICoordinateConverter coordinateConverter) throws Exception
				{
					return new OpenAirLoader(styleDefinitions, fileName);
				}
			},
			new SingleOverlayReaderFactory(".arinc")
			{
				public IOverlayReader createReader(IDrawingStyleDefinitions styleDefinitions, String fileName, ICoordinateConverter coordinateConverter) throws Exception
				{
					return new ArincLoader(styleDefinitions, fileName);
				}
			},
	};
	
	/**
	 * Returns null when no suffix matches; verbose is only passed through to style loading.
	 */
	public static IOverlayReader createOverlayReader(String fileName, ICoordinateConverter converter, boolean verbose) throws Exception
	{
		IDrawingStyleDefinitions drawingStyleDefinitions = tryCreateStyleDefintionsForFile(fileName, verbose);
		if (drawingStyleDefinitions == null)
		{
			drawingStyleDefinitions = new DrawingStyleDefinitions();
		}
		
		SingleOverlayReaderFactory rd = findFactory(fileName);
		if (rd != null)
		{
			return rd.createReader(drawingStyleDefinitions, fileName, converter);
		}
		return null;
	}

	public static boolean isKnownOverlayFile(String fileName)
	{
		fileName = fileName.toLowerCase();
		for (String ext : TileOverlayExtensions)
		{
			if (fileName.endsWith(ext))
			{
				return true;
			}
		}
		SingleOverlayReaderFactory factory = findFactory(fileName);
		return factory != null;
	}

	/**
	 * Candidates, in order: FileIo.removeExt of the name plus .style.mf, then plus .style.kml,
	 * then default.style.mf and default.style.kml in the file's directory. The first that yields
	 * definitions wins; otherwise null is returned.
	 */
	private static IDrawingStyleDefinitions tryCreateStyleDefintionsForFile(String fileName, boolean verbose) throws Exception
	{
		IDrawingStyleDefinitions drawingStyleDefinitions = tryCreateStyleDefintionsInternal(
				FileIo.removeExt(fileName) + ".style.mf", verbose);
		if (drawingStyleDefinitions == null)
		{
			drawingStyleDefinitions = tryCreateStyleDefintionsInternal(
					FileIo.removeExt(fileName) + ".style.kml", verbose);
		}
		
		if (drawingStyleDefinitions == null)
		{
			String path = FileIo.getDirectoryFromPath(fileName);
			drawingStyleDefinitions = tryCreateStyleDefintionsInternal(
					FileIo.combinePath(path, "default.style.mf"), verbose);
			if (drawingStyleDefinitions == null)
			{
				drawingStyleDefinitions = tryCreateStyleDefintionsInternal(
						FileIo.combinePath(path, "default.style.kml"), verbose);
			}
		}
		
		return drawingStyleDefinitions;
	}

	/**
	 * Loads only a path that exists and ends in .mf, in any case; any other candidate gives null,
	 * as does a missing file.
	 */
	private static IDrawingStyleDefinitions tryCreateStyleDefintionsInternal(String fileName, boolean verbose) throws Exception
	{
		if (FileIo.existsDirect(fileName) &&  fileName.toLowerCase().endsWith(".mf"))
		{
			return new DrawingStyleDefinitions(fileName, verbose);
		}
		
		return null;
	}
	
	private static SingleOverlayReaderFactory findFactory(String fileName)
	{
		// Lowercasing makes the match case-insensitive, so "Zones.OPENAIR" selects the
		// OpenAirLoader entry.
		fileName = fileName.toLowerCase();
		for (SingleOverlayReaderFactory rd : factories)
		{
			if (rd.doesMatch(fileName))
			{
				return rd;
			}
		}
		
		return null;
	}
}
