/*
 * Holds license state for one group id: maximum and current bind counts, maximum bind duration,
 * first and last bind timestamps, the content id and the bound user tokens. Public fields with
 * matching getters and setters, all numbers kept as long.
 */
package onyx.web.dto;

public class WebLicenseInfoDto {

    public long groupIdShort;
    public long maxBindCount;
    public long curBindCount;
    public long maxBindDuration;
    public long firstBindTimeStamp;
    public long lastBindTimeStamp;
    public String contentId;
    public String[] userTokens;

    /**
     * The two bind counts arrive as int and widen to long, so this constructor cannot set counts
     * above Integer.MAX_VALUE, while the setters take the full long range.
     */
    public WebLicenseInfoDto (long groupIdShort, int maxBindCount, int curBindCount,  long maxBindDuration, long firstBindTimeStamp, long lastBindTimeStamp, String contentId, String[] userTokens)  {
	this.groupIdShort = groupIdShort;
	this.maxBindCount = maxBindCount;
	this.curBindCount = curBindCount;
	this.maxBindDuration = maxBindDuration;
	this.firstBindTimeStamp = firstBindTimeStamp;
	this.lastBindTimeStamp = lastBindTimeStamp;
	this.contentId = contentId;
	this.userTokens = userTokens;
    }

    /**
     * Leaves numbers at 0 and contentId and userTokens null, to be filled through the setters.
     */
    public WebLicenseInfoDto ()  {
    }

	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	public long getGroupIdShort() {
		return groupIdShort;
	}
	public void setGroupIdShort(long groupIdShort) {
		this.groupIdShort = groupIdShort;
	}
	public long getMaxBindCount() {
		return maxBindCount;
	}
	public void setMaxBindCount(long maxBindCount) {
		this.maxBindCount = maxBindCount;
	}
	public long getCurBindCount() {
		return curBindCount;
	}
	public void setCurBindCount(long curBindCount) {
		this.curBindCount = curBindCount;
	}
	public long getMaxBindDuration() {
		return maxBindDuration;
	}
	public void setMaxBindDuration(long maxBindDuration) {
		this.maxBindDuration = maxBindDuration;
	}
	public long getFirstBindTimeStamp() {
		return firstBindTimeStamp;
	}
	public void setFirstBindTimeStamp(long firstBindTimeStamp) {
		this.firstBindTimeStamp = firstBindTimeStamp;
	}
	public long getLastBindTimeStamp() {
		return lastBindTimeStamp;
	}
	public void setLastBindTimeStamp(long lastBindTimeStamp) {
		this.lastBindTimeStamp = lastBindTimeStamp;
	}

	/**
	 * Returns the stored array itself, so changes made to it show in this object.
	 */
	public String[] getUserTokens() {
		return userTokens;
	}

	public void setUserTokens(String[] userTokens) {
		this.userTokens = userTokens;
	}
	

}
