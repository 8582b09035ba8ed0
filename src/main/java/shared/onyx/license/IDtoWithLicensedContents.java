/*
 * Contract for data objects that accept a list of licensed content strings.
 */
package shared.onyx.license;

public interface IDtoWithLicensedContents {

    void setLicensedContents(String[] licensedContents);
}
