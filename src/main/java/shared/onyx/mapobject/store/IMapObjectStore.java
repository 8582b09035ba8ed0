package shared.onyx.mapobject.store;

import shared.onyx.util.ICloseable;

/**
 * Hands out a reader and a writer over one store; close it through ICloseable.
 */
public interface IMapObjectStore extends ICloseable
{

    IMapObjectWriter getMapObjectWriter();

    IMapObjectReader getMapObjectReader();

    boolean validateObjectStoreIntegrity() throws Exception;

    boolean updateSchemeRequired();

}
