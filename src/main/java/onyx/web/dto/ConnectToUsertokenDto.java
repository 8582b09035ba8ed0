/*
 * Public fields with an empty and a filling constructor. Both arrays are kept as given, not
 * copied, and the getters return them directly.
 */
package onyx.web.dto;

/**
 * Connects the licenses of the given groups to the given user tokens.
 */
public class ConnectToUsertokenDto {
    public String[] userTokens;
    public long[] groupIdsShort;

    public ConnectToUsertokenDto() {
    }

    public ConnectToUsertokenDto(String[] userTokens, long[] groupIdsShort) {
	this.userTokens = userTokens;
	this.groupIdsShort = groupIdsShort;
    }

    public String[] getUserTokens() {
	return userTokens;
    }

    public long[] getGroupIdsShort() {
	return groupIdsShort;
    }
}
