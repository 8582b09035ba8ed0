/*
 * Read side of a license: its content id, optional bounding box, validity window, a short group id
 * and a combined key. License implements it, and LicenseComparePolicy compares two instances
 * through it.
 */
package fendelor.license;

import onyx.location.BoundingBox;

public interface ILicense {
    BoundingBox getBoundingBox() throws Exception;

    byte[] getContentId();

    byte[] getContentIdAndRemoteKey() throws Exception;

    long getEndTime();

    int getGroupIdShort();

    long getStartTime();
}
