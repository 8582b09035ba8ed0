/*
 * Each constructor fills one array and leaves the other null, so a search built that way carries
 * either tokens or group ids.
 */
package onyx.web.dto;

/**
 * Searches license infos either by user tokens or by group ids.
 */
public class WebLicenseInfoSearchDto {
    public String[] userTokens;
    public long[] groupIdsShort;

    public WebLicenseInfoSearchDto() {
    }

    public WebLicenseInfoSearchDto(String[] userTokens) {
	this.userTokens = userTokens;
    }

    public WebLicenseInfoSearchDto(long[] groupIdsShort) {
	this.groupIdsShort = groupIdsShort;
    }

    public String[] getUserTokens() {
	return userTokens;
    }
}
