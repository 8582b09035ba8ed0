/*
 * A closeable map object store that hands out its writer and reader and reports its integrity and
 * whether its schema needs updating.
 */
package shared.onyx.mapobject.store;

import onyx.util.ICloseable;
import onyx.mapobject.store.IMapObjectReader;
import onyx.mapobject.store.IMapObjectWriter;

public interface IMapObjectStore extends ICloseable
{

    IMapObjectWriter getMapObjectWriter();

    IMapObjectReader getMapObjectReader();

    boolean validateObjectStoreIntegrity() throws Exception;

    boolean updateSchemeRequired();

}
