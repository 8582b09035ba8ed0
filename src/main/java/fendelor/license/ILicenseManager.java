/*
 * Declares the license status codes, a table of known content ids held as shared
 * ContentIdAndStatus instances, and the lookups that a license manager must provide. Because the
 * constants are static, their LicenseStatus and plugin initializers are shared by every caller in
 * the process.
 */
package fendelor.license;

import fendelor.lang.StringTable;

public interface ILicenseManager {
    /**
     * Status codes stored in ContentIdAndStatus.LicenseStatus; a fresh or reset id holds
     * LICENSE_STATUS_UNKNOWN.
     */
    public static final int LICENSE_STATUS_AVAILABLE = 2;
    public static final int LICENSE_STATUS_NOT_AVAILABLE = 1;
    public static final int LICENSE_STATUS_UNKNOWN = 0;
    public static final ContentIdAndStatus ContentIdTestInAppPay = new ContentIdAndStatus("0000000000000000000000000000000000000000");
    public static final ContentIdAndStatus ContentIdApemap = new ContentIdAndStatus("030000002CA04B70EA670FCE95E9339A0AA47416");
    public static final ContentIdAndStatus ContentIdTourenService = new ContentIdAndStatus("030000002CA04B70EA670FCE95E9339A0AA47408");
    public static final ContentIdAndStatus ContentIdMap3D = new ContentIdAndStatus("030000002CA04B70EA670FCE95E9339A0AA47432");
    public static final ContentIdAndStatus ContentIdFreeOnlineMaps = new ContentIdAndStatus("030000002CA04B70EA670FCE95E9339A0AA47408");
    public static final ContentIdAndStatus KompassOnlineMapInternal = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F31000000");
    public static final ContentIdAndStatus KompassOnlineMapDE = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F31000001");
    public static final ContentIdAndStatus KompassOnlineMapAT = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F31000002");
    public static final ContentIdAndStatus KompassOnlineMapIT = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F31000003");
    public static final ContentIdAndStatus KompassOnlineMapAll = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F31000004");
    public static final ContentIdAndStatus SwissMapInternal = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F32000000");
    public static final ContentIdAndStatus SwissMapNw = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F32000001");
    public static final ContentIdAndStatus SwissMapNe = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F32000002");
    public static final ContentIdAndStatus SwissMapSe = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F32000003");
    public static final ContentIdAndStatus SwissMapSw = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F32000004");
    public static final ContentIdAndStatus PluginOverlay = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F33000001");
    public static final ContentIdAndStatus AustrianMap = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F34000000");
    /**
     * Passing AustrianMap registers this id in AustrianMap's alias list. Interface fields
     * initialize in textual order, so AustrianMap must stay declared above; if it were not yet set
     * here, the constructor would treat the null as "no alias" and silently skip the link. The
     * startup message is read from StringTable once, when these constants are initialized.
     */
    public static final ContentIdAndStatus AustrianMapTmobile = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F34000001", AustrianMap).enableApemapProLikeFeatures().setMapStartupInfoMessage(StringTable.mMapStartupInfoTMobile).enableOpenMapOnLicenseAdd();
    /**
     * Same chain as the line above: a second alias of AustrianMap with its own startup message.
     */
    public static final ContentIdAndStatus AustrianMapTelering = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F34000002", AustrianMap).enableApemapProLikeFeatures().setMapStartupInfoMessage(StringTable.mMapStartupInfoTelering).enableOpenMapOnLicenseAdd();
    public static final ContentIdAndStatus KompassKorsika = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F35000000");
    public static final ContentIdAndStatus KompassToscana = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F36000000");
    public static final ContentIdAndStatus KompassMadeira = new ContentIdAndStatus("707C3DFEDB51775ED07A2DEE50A6DE7F37000000");

    ContentIdAndStatus findContentIdAndStatusByContentId(byte[] bArr);

    ILicense[] findLicenseMulti(byte[] bArr) throws Exception;

    boolean isApemapLicense();

    void showLicDialog();
}
