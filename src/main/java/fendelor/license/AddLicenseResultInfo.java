/*
 * Plain result holder with one public string field and no behaviour.
 */
package fendelor.license;

public class AddLicenseResultInfo {
    public String mPluginsActivatedInfo;
}
