/*
 * Keeps one process-wide ILicensedContentProvider in a static field and uses it to fill DTOs with
 * licensed contents on request. setLicensedContentProvider must run before
 * requestApplyLicensedContents has any effect.
 */
package shared.onyx.license;

import shared.onyx.log.OnyxLogger;

public class LicensedContentProviderHolder {

    /**
     * Each set call replaces this value; setting it to null turns off filling.
     */
    private static ILicensedContentProvider licensedContentProvider;

    public static void setLicensedContentProvider(
            ILicensedContentProvider licensedContentProvider)
    {
        LicensedContentProviderHolder.licensedContentProvider = licensedContentProvider;
    }


    private static ILicensedContentProvider getLicensedContentProvider()
    {
        return licensedContentProvider;
    }

    /**
     * Does nothing for objects that don't implement IDtoWithLicensedContents, or when no provider
     * is set; a null dto fails the instanceof test and is ignored. Exceptions from the provider or
     * the DTO are logged and not rethrown.
     */
    public static void requestApplyLicensedContents(Object dto){
        try {
            if (dto instanceof IDtoWithLicensedContents) {
                ILicensedContentProvider licensedContentProvider = getLicensedContentProvider();
                if (licensedContentProvider!=null){
                    ((IDtoWithLicensedContents)dto).setLicensedContents(licensedContentProvider.getLicensedContents());
                }
            }
        }catch(Exception e){
            OnyxLogger.error("requestApplyLicensedContents", e);
        }
    }

}
