/*
 * Returns an OvlWriter for paths ending in .ovl, in any case, and null for all others.
 */
package shared.onyx.map.overlay.importexport;

public class OverlayWriterFactory
{
	public static IOverlayWriter createOverlayWriter(String fileNamePath) throws Exception
	{
		String fileNamePath2 = fileNamePath.toLowerCase();
		if (fileNamePath2.endsWith(".ovl"))
		{
			return new OvlWriter(fileNamePath);
		}
		
		return null;
	}
}
