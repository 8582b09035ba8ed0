/*
 * Drains overlay readers into one list by calling readNext until it returns null. The array form
 * feeds every reader, in order, into the same result and creates that result when null is passed;
 * readers are not closed here.
 */
package shared.onyx.map.overlay.importexport;

import fendelor.map.overlay.importexport.IOverlayReader;
import fendelor.map.overlay.AOverlay;
import shared.onyx.util.VectorNS;

public class OverlayReaderUtil
{
	public static VectorNS<AOverlay> getAllOverlaysFromReader(IOverlayReader[] readers, VectorNS<AOverlay> result) throws Exception
	{
		if (result == null)
		{
			result = new VectorNS<AOverlay>();
		}
		for (IOverlayReader reader : readers)
		{
			getAllOverlaysFromReader(reader, result);
		}
		
		return result;
	}

	public static VectorNS<AOverlay> getAllOverlaysFromReader(IOverlayReader reader, VectorNS<AOverlay> result) throws Exception
	{
		if (result == null)
		{
			result = new VectorNS<AOverlay>();
		}
		while (true)
		{
			AOverlay overlay = reader.readNext();
			if (overlay == null)
			{
				break;
			}
			result.addElement(overlay);
		}
		
		return result;
	}


}
