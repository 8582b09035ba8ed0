/*
 * Static name comparisons for single POIs and for POI collections; the private constructor
 * prevents instances.
 */
package shared.onyx.mapobject;
import onyx.mapobject.Poi;
import onyx.mapobject.MapObject;
import onyx.mapobject.PoiCollection;

public final class PoiUtil extends MapObject
{
    private PoiUtil()
    {
    }

    public static boolean arePoisEqualByName(final Poi poi1, final Poi poi2)
    {
        // A null POI or a null name gives false, so two unnamed POIs never compare equal.
        if (poi1 == null || poi2 == null || poi1.getName() == null || poi2.getName() == null)
            return false;

        return poi1.getName().equals(poi2.getName());
    }

    public static boolean arePoisEqualByName(final PoiCollection poiCollection1, final PoiCollection poiCollection2)
    {
        if (poiCollection1 == null || poiCollection2 == null)
            return false;

        // Collections match only with equal size and equal names in the same order: names A, B
        // against B, A give false.
        if (poiCollection1.getPois().size() != poiCollection2.getPois().size())
        {
            return false;
        }
        else
        {
            for (int i = 0; i < poiCollection1.getPois().size(); i++)
            {
                if (!arePoisEqualByName(poiCollection1.getPois().get(i), poiCollection2.getPois().get(i)))
                    return false;
            }

            return true;
        }
    }
}
