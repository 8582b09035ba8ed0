/*
 * Turns a list of overlay file paths into exactly one overlay source.
 */
package fendelor.map.overlay;

import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.importexport.IOverlayReader;
import shared.onyx.map.overlay.importexport.OverlayReaderFactory;
import shared.onyx.util.VectorNS;

public class OverlaySourceFactory
{
	/*************************************************/
	/**
	 * @param paths
	 */
	public static IOverlaySource createOverlaySource (String[] paths) throws Exception
	{
	      VectorNS<IOverlaySource> overlaySources = new VectorNS<IOverlaySource>();
	      VectorNS<IOverlayReader> overlayReaders = new VectorNS<IOverlayReader>();

	      for (String file:paths)
	        {
	          IOverlayReader reader = OverlayReaderFactory.createOverlayReader (file, ICoordinateConverter.NoCoordinateConversion, false);
	          if (reader == null)
	            throw new Exception ("Creating overlay reader for file \""+file+"\" failed!");
	          // Readers that are already overlay sources are used as they are; all others are
	          // merged into one InMemoryOverlaySource.
	          if (reader instanceof IOverlaySource)
	            overlaySources.addElement ((IOverlaySource)reader);
	          else
	        	  overlayReaders.addElement (reader);
	        }

	       if (overlayReaders.size() > 0)
	         overlaySources.addElement (new InMemoryOverlaySource (overlayReaders.toArray (new IOverlayReader[overlayReaders.size()])));

	       // Any other count fails. Example: two plain readers give one in-memory source and
	       // succeed; one source-reader plus one plain reader give two and throw, as does an empty
	       // path list.
	       if (overlaySources.size() == 1)
	    	   return overlaySources.elementAt(0);
	       throw new Exception ("Multi overlay sources need to be implemented!");
	}

}
