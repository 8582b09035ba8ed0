/*
 * Three public fields, set together by the full constructor or left null by the empty one. Only
 * licenseInfo has a getter; the others are read directly.
 */
package onyx.web.dto;

/**
 * A license as returned by the license REST service: the license as hex string, the info of its
 * group and an error text, which is set when the license could not be created.
 */
public class LicenseDto {
    public String license;
    public WebLicenseInfoDto licenseInfo;
    public String errorInfo;

    public LicenseDto() {
    }

    public LicenseDto(String license, WebLicenseInfoDto licenseInfo, String errorInfo) {
	this.license = license;
	this.licenseInfo = licenseInfo;
	this.errorInfo = errorInfo;
    }

    public WebLicenseInfoDto getLicenseInfo() {
	return licenseInfo;
    }
}
