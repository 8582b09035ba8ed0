/*
 * Carries a license request with a device id, group ids, an iPhone flag and free info text, plus
 * accessors and a readable summary.
 */
package onyx.web.dto;

/**
 * Get the licenses for the requestor.
 *
 */
public class GetLicenseDto {
    public String deviceId;
    public long[] groupIdsShort;
    public boolean isIphone;
    public String info;

    public GetLicenseDto (String deviceId, long[] groupIdsShort, boolean isIphone, String info)  {
	this.deviceId = deviceId;
	this.groupIdsShort = groupIdsShort;
	this.isIphone = isIphone;
	this.info = info;
    }

    /**
     * Leaves every field at its default, so groupIdsShort stays null until it is set.
     */
    public GetLicenseDto ()  {
    }

    public long[] getGroupIdsShort() {
	return groupIdsShort;
    }

    public void setGroupIdShort(long[] groupIdsShort) {
	    this.groupIdsShort = groupIdsShort;
    }

    public String getDeviceId() {
	return this.deviceId;
    }
	public void setDeviceId(String deviceId) {
	    this.deviceId = deviceId;
    }

    public String getInfo() {
	return this.info;
    }
	public void setInfo(String info) {
	    this.info = info;
    }


    public boolean getIphone() {
	return this.isIphone;
    }
	public void setIphone(boolean iphone)  {
	    this.isIphone = iphone;
    }

    /**
     * Lists deviceId, the iPhone flag and each group id followed by a space, leaving out info;
     * groupIdsShort must be non-null. Example: "a", false, {3, 7} gives "DeviceId: a IsIphone:
     * false Ids: 3 7 ".
     */
    public String toString()  {
	StringBuilder sb = new StringBuilder();
	sb.append("DeviceId: ").append(this.getDeviceId()).append(" ");
	sb.append("IsIphone: ").append(this.getIphone()).append(" ");
	sb.append("Ids: ");
	for (long l : this.getGroupIdsShort()) {
	    sb.append(String.valueOf(l)).append(" ");
	}
	return sb.toString();
    }

}
