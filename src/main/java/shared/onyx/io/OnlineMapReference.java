/*
 * Wraps one numbered "onlinemap" entry of the properties manifest and exposes its "url" and
 * "updateonly" parameters; getAll collects the entries from index 0 upward.
 */
package shared.onyx.io;

import fendelor.util.MyHashtable;
import fendelor.util.ParameterHash;
import shared.onyx.util.VectorNS;

public class OnlineMapReference
{
  private static final String propertyName = "onlinemap";

  private ParameterHash parameterHash;

  public OnlineMapReference(ParameterHash parameterHash)
  {
    this.parameterHash = parameterHash;
  }

  public String getUrl()
  {
    return parameterHash.getString("url");
  }

  public boolean isUpdateOnly()
  {
    return parameterHash.getBool("updateonly");
  }

  public static VectorNS<OnlineMapReference> getAll(MyHashtable propertiesMf)
  {
    VectorNS<OnlineMapReference> res = new VectorNS<OnlineMapReference>();

    // Collection stops at the first missing index, so a gap ends the list; at most 999 entries (0
    // to 998) are read.
    for (int i = 0; i < 999; i++)
    {
      ParameterHash parameterHash = propertiesMf.getParameterHash(propertyName + i);
      if (parameterHash != null)
        res.add(new OnlineMapReference(parameterHash));
      else
        break;
    }
    return res;
  }

  @Override
  public String toString()
  {
    // Produces text such as "<url>@true".
    return getUrl() + '@' + isUpdateOnly();
  }
}
