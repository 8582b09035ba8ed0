/*
 * Talks to the license web service through three REST endpoints: one fetches license info for user
 * tokens, one binds local licenses to user tokens, and one fetches licenses. Each blocking call
 * has an async twin that wraps it in a UITask run by Executor under ExecutorId.LICENSE_INFO. In
 * each task, init makes the call and stores the result in a one-element holder, and show reads it
 * and reports either the result or mErr to an optional callback. getLicenseInfoForUserIfNotPresent
 * combines the local license manager, the product catalog and the service to decide whether the
 * server lists licenses the device lacks. A shared static Instance is provided.
 */
package fendelor.license;

import java.util.Collection;

import onyx.services.IUserInfoService;
import onyx.services.UserInfoServiceHelper;
import onyx.web.api.ILicenseInfo;
import onyx.web.dto.ConnectToUsertokenDto;
import onyx.web.dto.GetLicenseDto;
import onyx.web.dto.LicenseDto;
import onyx.web.dto.WebLicenseInfoDto;
import onyx.web.dto.WebLicenseInfoSearchDto;
import onyx.web.rest.RestEndPoint;

import fendelor.license.product.Product;
import fendelor.license.product.ProductManager;
import fendelor.util.Executor;
import fendelor.util.ExecutorId;
import fendelor.util.Log;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

public class WebLicenseInfoManager implements ILicenseInfo
{
private static final String BaseUrl = "https://licenses.example/mapapp/api/license";
public static WebLicenseInfoManager Instance = new WebLicenseInfoManager();

/**
 * Each endpoint appends its own path to BaseUrl and names the type the response is decoded into.
 */
private RestEndPoint<WebLicenseInfoDto> mInfoEndPoint = new RestEndPoint<WebLicenseInfoDto>(BaseUrl + "/info", WebLicenseInfoDto.class);
private RestEndPoint<Integer> mConnectUserTokenEndPoint = new RestEndPoint<Integer>(BaseUrl + "/connect2user", Integer.class);
private RestEndPoint<LicenseDto> mGetLicenseEndPoint = new RestEndPoint<LicenseDto>(BaseUrl + "/getlicense", LicenseDto.class);

  
  @Override
  public Collection<WebLicenseInfoDto> getLicenseInfo(final WebLicenseInfoSearchDto searchDto) throws Exception
  {
    return mInfoEndPoint.getCollection(searchDto);
  }

  
  public interface ILicenseInfoResultReceived
  {
    public void onLicenseInfoReceived(Collection<WebLicenseInfoDto> licenseInfos, Exception err);
  }
  
  public void getLicenseInfoAsync(final WebLicenseInfoSearchDto searchDto, final ILicenseInfoResultReceived resultReceived)
  {
    // A final one-element array lets the anonymous task pass its result from init to show; show
    // relies on Executor running init first.
    final Object[] result = new Object[1];
    Executor.exec(new UITask()
    {
      
      @Override
      public void show()
      {
        if (resultReceived != null)
        {
          if (mErr == null)
            resultReceived.onLicenseInfoReceived((Collection<WebLicenseInfoDto>)result[0], null);
          else
            resultReceived.onLicenseInfoReceived(null, (Exception)mErr);
        }
        
      }
      
      @Override
      public void init() throws Exception
      {
        result[0] = getLicenseInfo(searchDto);
      }
    }, ExecutorId.LICENSE_INFO);
      
  }

  @Override
  public int connectLicensesToUserTokens(ConnectToUsertokenDto licensesAndUserTokens) throws Exception
  {
    // The numeric result is unboxed to long and narrowed to int, so values outside the int range
    // wrap and a null result would throw.
    return (int)(long)mConnectUserTokenEndPoint.getNumeric(licensesAndUserTokens);
  }

  public interface IConnectResultReceived
  {
    public void onConnectLicenseFinished(int result, Exception err);
  }
  
  public void connectLicensesToUserTokensAsync(final ConnectToUsertokenDto licensesAndUserTokens, final IConnectResultReceived resultReceived)
  {
    final int[] result = new int[1];
    Executor.exec(new UITask()
    {
      
      @Override
      public void show()
      {
        if (resultReceived != null)
        {
          if (mErr == null)
            resultReceived.onConnectLicenseFinished(result[0], null);
          else
            resultReceived.onConnectLicenseFinished(0, (Exception)mErr);
        }
        
      }
      
      @Override
      public void init() throws Exception
      {
        result[0] = connectLicensesToUserTokens(licensesAndUserTokens);
      }
    }, ExecutorId.LICENSE_INFO);
  }


  @Override
  public Collection<LicenseDto> getLicense(GetLicenseDto dto) throws Exception
  {
    return mGetLicenseEndPoint.getCollection(dto);
  }
  
  public interface ILicenseResultReceived
  {
    public void onLicenseInfoReceived(Collection<LicenseDto> licenseInfos, Exception err);
  }

  
  public void getLicenseAsync(final GetLicenseDto dto, final ILicenseResultReceived resultReceived)
  {
    final Object[] result = new Object[1];
    Executor.exec(new UITask()
    {
      
      @Override
      public void show()
      {
        if (resultReceived != null)
        {
          if (mErr == null)
            resultReceived.onLicenseInfoReceived((Collection<LicenseDto>)result[0], null);
          else
            resultReceived.onLicenseInfoReceived(null, (Exception)mErr);
        }
        
      }
      
      @Override
      public void init() throws Exception
      {
        result[0] = getLicense(dto);
      }
    }, ExecutorId.LICENSE_INFO);
      
  }

  
  private Collection<WebLicenseInfoDto> getLicenseInfoForUserIfNotPresent(IUserInfoService userInfoService, ILicenseManager licMgr, boolean connectLocalLicenses) throws Exception
  {
    if (userInfoService == null)
      return null;
    int notAvailableValidLicenses = 0;
    
    Collection<WebLicenseInfoDto> licenseInfo = null;
    // Products are refreshed from licMgr first, so product.getLicense reflects the licenses
    // present locally.
    ProductManager.me().updateLicenseInfoInProducts(licMgr);
    WebLicenseInfoSearchDto searchDto = new WebLicenseInfoSearchDto(UserInfoServiceHelper.getUserTokens(userInfoService));
    // Without user tokens nothing is sent and null is returned.
    if (searchDto.getUserTokens().length > 0)
    {
      // The connect request runs before the info query, so any binding it makes has already been
      // sent when the query goes out.
      if (connectLocalLicenses)
        requestConnectLocalLicenesesToUserTokens(userInfoService, licMgr);
      licenseInfo = getLicenseInfo(searchDto);
      // An entry counts as missing when its product has no local license or when no product
      // matches its content id. Example: three entries, two licensed locally and one with an
      // unknown product, give a count of 1, and the full list of three is returned.
      for (WebLicenseInfoDto cur : licenseInfo)
      {
        Product product = ProductManager.me().getProductFromContentId(cur.getContentId());
        if (product != null)
        {
          if (product.getLicense() == null)
          {
            notAvailableValidLicenses++;
            Log.println("notAvailableValidLicenses: " + notAvailableValidLicenses);
          }
        }
        else
        {
          Log.logErrorNoUi("No Product found for contentId: \"" + cur.getContentId() + "\"!");
          notAvailableValidLicenses++;
        }
      }
      if (notAvailableValidLicenses > 0)
        return licenseInfo;
    }
    return null;
  }
  
  
  public void getLicenseInfoForUserIfNotPresentAsync(final IUserInfoService userInfoService, final ILicenseManager licMgr, final boolean connectLocalLicenses, final ILicenseInfoResultReceived resultReceived)
  {
    final Object[] result = new Object[1];
    Executor.exec(new UITask()
    {
      
      @Override
      public void show()
      {
        // Only a successful, non-null result reaches the callback; an error or the case where
        // nothing is missing produces no callback.
        if (resultReceived != null && mErr == null && result[0] != null)
          resultReceived.onLicenseInfoReceived((Collection<WebLicenseInfoDto>)result[0], null);
        
      }
      
      @Override
      public void init() throws Exception
      {
        result[0] = getLicenseInfoForUserIfNotPresent(userInfoService, licMgr, connectLocalLicenses);
      }
    }, ExecutorId.LICENSE_INFO);
  }
  
  public boolean isLicenseStillValid(WebLicenseInfoDto licenseInfo, StringBuffer retErrorInfo)
  {
    boolean valid = false;
    // A current bind count equal to the maximum still passes; only a count above it fails.
    if (licenseInfo.getCurBindCount() > licenseInfo.getMaxBindCount())
    {
      if (retErrorInfo != null)
        retErrorInfo.append("Aktivieren nicht mehr möglich bereits " + licenseInfo.getCurBindCount() + " mal aktiviert.");
    }
    else
    {
      // Both times become whole days since the epoch; the first bind timestamp is treated as
      // milliseconds.
      int curTimeStampDays = (int)(System.currentTimeMillis() / 1000 / 3600 / 24);
      int firstBindTimeStampDays = (int)(licenseInfo.getFirstBindTimeStamp() / 1000 / 3600 / 24);
      
      // Example: a first bind on day 19000 with a maximum duration of 30 stays valid through day
      // 19030 and fails from day 19031.
      if (curTimeStampDays > firstBindTimeStampDays + licenseInfo.getMaxBindDuration())
      {
        if (retErrorInfo != null)
          retErrorInfo.append("Aktivieren nicht mehr möglich Zeit abgelaufen.");
      }
      else
        valid = true;
    }
        
    return valid;
  }

  
  private long[] getGroupIdsShort(ILicenseManager licMgr) throws Exception
  {
    long[] groupIdsResult;
    // findLicenseMulti(null) supplies the licenses that are scanned; a null result yields an empty
    // array.
    ILicense[] licenses = licMgr.findLicenseMulti(null);
    if (licenses != null)
    {
      VectorNS<Long> groupIdsShort = new VectorNS<Long>();
      for (ILicense lic : licenses)
      {
        long groupIdShort = lic.getGroupIdShort();
        // Group ids of 0, which LicenseRS reports when it has no license id, are left out, and so
        // are negative values.
        if (groupIdShort > 0)
          groupIdsShort.add(groupIdShort);
      }
      groupIdsResult = new long[groupIdsShort.size()];
      for (int ii = 0; ii < groupIdsResult.length; ii++)
        groupIdsResult[ii] = groupIdsShort.elementAt(ii);
    }
    else
      groupIdsResult = new long[0];
    return groupIdsResult;
  }
  
  
  private void requestConnectLocalLicenesesToUserTokens(IUserInfoService userInfoService, ILicenseManager licMgr) throws Exception
  {
      ConnectToUsertokenDto connectDto = new ConnectToUsertokenDto(UserInfoServiceHelper.getUserTokens(userInfoService), getGroupIdsShort(licMgr));
      // The server is called only when there are both user tokens and group ids; the count it
      // returns is not used.
      if (connectDto.getGroupIdsShort().length > 0 && connectDto.getUserTokens().length > 0)
      {
        connectLicensesToUserTokens(connectDto);
      }      
  }

}
