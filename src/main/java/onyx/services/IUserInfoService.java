/*
 * Supplies a list of UserInfo records.
 */
package onyx.services;

import shared.onyx.util.VectorNS;

public interface IUserInfoService {
  
  public VectorNS<UserInfo> getUserInfos();
  
}
