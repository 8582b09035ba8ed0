/*
 * Read-only view of a license: its validity window, area, short group number and content id.
 */
package shared.onyx.license;

import onyx.location.BoundingBox;

public interface ILicense {

    long getStartTime();

    long getEndTime();

    BoundingBox getBoundingBox() throws Exception;

    int getGroupIdShort();

    byte[] getContentId();
}
