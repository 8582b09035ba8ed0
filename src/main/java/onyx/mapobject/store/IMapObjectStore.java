/*
 * Closeable store that hands out a reader and a writer and reports whether a scheme update is
 * needed and whether the data is intact.
 */
package onyx.mapobject.store;

import onyx.util.ICloseable;

public interface IMapObjectStore extends ICloseable
{
  
  public IMapObjectReader getMapObjectReader();
  public IMapObjectWriter getMapObjectWriter();
  
  
  public boolean updateSchemeRequired();
  public boolean validateObjectStoreIntegrity() throws Exception;
  
}
