/*
 * Source of licensed content strings, which LicensedContentProviderHolder hands to DTOs.
 */
package shared.onyx.license;

public interface ILicensedContentProvider {

    String[] getLicensedContents();
}
