/*
 * Holds all fields of a license request as string entries in one property table, seeded with phone
 * info at construction. Setters and getters read and write that same table, and toXml serializes
 * it together with the command. Values are filtered to a small character set so they cannot break
 * the XML attributes.
 */
package fendelor.license.payment;

import java.util.Enumeration;

import org.xml.sax.helpers.DefaultHandler;

import fendelor.apps.common.ApplicationKey;
import fendelor.apps.common.PhoneInfo;
import fendelor.license.paymentapp.AppPaymentResult;
import fendelor.util.CollectionHelper;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;

public class ApemapLicenseRequest extends DefaultHandler {
	private static final String PropUserTokens = "usertokens";
	private String mCommand = null;
	private MyHashtable mProperties = new MyHashtable();
	
	public ApemapLicenseRequest(String command) {
		mCommand = command;
		PhoneInfo.getPhone().appendProperties(mProperties);
	}

	public void setUserTokens(String[] userTokens) {
		// Tokens are joined with ';'; getUserTokens splits them back on ';' and returns an empty
		// array when the value is absent or empty.
		mProperties.put(PropUserTokens, CollectionHelper.concatValues(userTokens, ";"));
	}
	
	public String[] getUserTokens() {
		String val = (String)mProperties.get(PropUserTokens);
		if (val == null || val.length() == 0) {
			return new String[0];
		}
		String[] tokens = StringHelper.split(val, ';', 10);
		return tokens;
	}

	public String getCommand() {
		return mCommand;
	}

	public void setTransactionId(String id) {
		mProperties.put("transactionid", id);
	}
	public String getTransactionId() {
		return (String)mProperties.get("transactionid");
	}
	public String getContentId() {
		String id = (String)mProperties.get("contentid");
		if (id == null) {
			id = null;
		}
		return id;
	}
	public void setContentId(String contentId) {
		mProperties.put("contentid", contentId);
	}
	/**
	 * The payment result writes its own entries into the table. getInAppPaymentResult treats a
	 * missing or empty "inapp.providerid" as no result.
	 */
	public void setInAppPaymentResult(AppPaymentResult result) {
		if (result != null) {
			result.toHashtable(mProperties);
		}
	}
	public AppPaymentResult getInAppPaymentResult() {
		String id = mProperties.getString("inapp.providerid");
		if (id == null || id.length() == 0) {
			return null;
		}
		return new AppPaymentResult(mProperties);
	}
	public void setGroupidshort(String groupIdShort) {
		mProperties.put("groupidshort", groupIdShort);
	}
	public String getGroupidshort() {
		return (String)mProperties.get("groupidshort");
	}
	public void setMagic(String magic) {
		mProperties.put("magic", magic);
	}
	public String getMagic() {
		return (String)mProperties.get("magic");
	}
	public MyHashtable getProperties() {
		return mProperties;
	}
	public int getPhoneVendor() {
		return mProperties.getInt("pi.vendor");
	}
	
	/**
	 * Writes one property element per table entry, in the table's enumeration order, and always
	 * appends the hex device id last. The command attribute is not passed through the character
	 * filter.
	 */
	public void toXml(StringBuffer sb) throws Exception {
		sb.append("<ApemapLicenseRequest command=\"" + mCommand + "\" >\n");
		sb.append("    <properties>\n");
		Enumeration keys_emum = mProperties.keys();
		while (keys_emum.hasMoreElements()) {
			Object key = keys_emum.nextElement();
			Object value = mProperties.get(key);
			sb.append("        <property name=\"" + replaceNoneXmlCharacters(""+key) + "\" value=\"" + replaceNoneXmlCharacters(""+value) + "\"/>\n");
		}

		sb.append("        <property name=\"deviceid\" value=\"" + StringHelper.bytes2hex(ApplicationKey.getDeviceId()) + "\"/>\n");
		
		sb.append("    </properties>\n");
		sb.append("</ApemapLicenseRequest>\n");
	}

	/**
	 * Replaces every character outside the allowed set with a space, so the length is kept; for
	 * example "a&b" becomes "a b".
	 */
	private static String replaceNoneXmlCharacters(String inp) {
		StringBuilder sb = new StringBuilder(); 
		for (int i = 0; i < inp.length(); i++) {
			char ch = inp.charAt(i);
			if (isValidXmlChar(ch)) {
				sb.append(ch);
			} else {
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	/**
	 * Allows only ASCII letters, digits, space and the characters - _ / : , . @ ;
	 */
	private static boolean isValidXmlChar(char ch) {
		return ('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z') || ('0' <= ch && ch <= '9') || ch == ' '
				|| ch == '-' || ch == '_' || ch == '/' || ch == ':' || ch == ',' || ch == '.' || ch == '@'
				|| ch == ';';
	}
}
