/*
 * Declares a license-service contract for linking licenses to user tokens, searching web license
 * info and fetching licenses; every operation may throw any exception.
 */
package shared.onyx.web.api;

import java.util.Collection;

import shared.onyx.web.dto.ConnectToUsertokenDto;
import onyx.web.dto.GetLicenseDto;
import shared.onyx.web.dto.LicenseDto;
import onyx.web.dto.WebLicenseInfoDto;
import shared.onyx.web.dto.WebLicenseInfoSearchDto;

public interface ILicenseInfo {

	int connectLicensesToUserTokens(ConnectToUsertokenDto connectToUsertokenDto) throws Exception;
	Collection<WebLicenseInfoDto> getLicenseInfo(WebLicenseInfoSearchDto webLicenseInfoSearchDto) throws Exception;

	/**
	 * Its input type comes from onyx.web.dto, not the shared package.
	 */
	Collection<LicenseDto> getLicense(GetLicenseDto input) throws Exception;
	
}
