/*
 * Treats two licenses as equal when their content id bytes match and either both have no bounding
 * box or their boxes are equal within a 1e-5 tolerance.
 */
package fendelor.license;

import fendelor.util.StringHelper;

public class LicenseComparePolicy {
    public static boolean areLicensesEqual(ILicense lic1, ILicense lic2) throws Exception {
        // Compares as many bytes as lic1's id holds.
        if (!StringHelper.equals(lic1.getContentId(), lic2.getContentId(), lic1.getContentId().length)) {
            return false;
        }
        // If one box is null and the other is not, the licenses are unequal; if both are null,
        // they are equal.
        if (lic1.getBoundingBox() == null || lic2.getBoundingBox() == null) {
            return lic1.getBoundingBox() == null && lic2.getBoundingBox() == null;
        } else {
            if (lic1.getBoundingBox().equalsBox(lic2.getBoundingBox(), 1.0E-5f)) {
                return true;
            }
            return false;
        }
    }
}
