/*
 * Declares the license calls: fetch licenses for a requester, search license info, and connect
 * licenses to user tokens, each allowed to throw any exception.
 */
package onyx.web.api;

import java.util.Collection;

import onyx.web.dto.ConnectToUsertokenDto;
import onyx.web.dto.GetLicenseDto;
import onyx.web.dto.LicenseDto;
import onyx.web.dto.WebLicenseInfoDto;
import onyx.web.dto.WebLicenseInfoSearchDto;

public interface ILicenseInfo {

    Collection<LicenseDto> getLicense(GetLicenseDto licenseQuery) throws Exception;

    Collection<WebLicenseInfoDto> getLicenseInfo(WebLicenseInfoSearchDto query) throws Exception;

    int connectLicensesToUserTokens(ConnectToUsertokenDto dto) throws Exception;
}
