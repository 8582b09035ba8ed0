/*
 * Holds a license request as a command string plus a table of string properties, filled either by
 * parsing an XML stream or directly from a caller's table. The class is its own SAX handler: the
 * stream constructor parses immediately, and startElement fills the command and properties before
 * the constructor returns. Typed getters and setters read and write fixed keys in the shared
 * property table, and an in-app purchase result is flattened into that same table and rebuilt from
 * it. toXml writes the command and properties back in the element layout that startElement reads.
 */
package shared.onyx.license.payment;

import java.io.InputStream;
import java.util.Enumeration;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.license.paymentapp.AppPaymentResult;
import onyx.services.IUserInfoService;
import fendelor.util.CollectionHelper;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;

public class ApemapLicenseRequest extends DefaultHandler
	{
	/**
	 * Property key whose value holds all user tokens joined by ';'.
	 */
	private static final String PropUserTokens = "usertokens";
	
	private String mCommand = null;
	/**
	 * Backing store for every property; when the second constructor gets a non-null table it
	 * replaces this one, so later setters write into the caller's table object.
	 */
	private MyHashtable mProperties = new MyHashtable();

	public ApemapLicenseRequest(InputStream file) throws Exception
		{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities; ignored where the parser does not support these features
		try
			{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
		catch (Exception ignored)
			{
			}
		SAXParser parser = factory.newSAXParser();
		// Parser errors and stream read errors propagate out of the constructor, so no half-built
		// request is returned.
		parser.parse(file, this);
		}

	public ApemapLicenseRequest(String command, MyHashtable props)
		{
		mCommand = command;
		// With a null table the empty default stays, so getters return null or an empty result
		// instead of failing.
		if (props != null) mProperties = props;
		}	
	
	/**
	 * Set and get the user tokens, stored as a ';'-separated list
	 */
	public void setUserTokens(String[] tokens)
		{
		mProperties.put(PropUserTokens, CollectionHelper.concatValues(tokens, ";"));
		}

	public String[] getUserTokens()
		{
		String tokens = (String)mProperties.get(PropUserTokens);
		// A missing or empty value yields an empty array rather than one empty token.
		if (tokens == null || tokens.length() == 0) return new String[0];
		return StringHelper.split(tokens, ';', 10);
		}
	
	/**
	 * SAX
	 * 
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String name, String qName, Attributes atts)
		{
		// The root element sets the command and each property element adds its name and value;
		// other elements, such as the properties wrapper, are ignored, and a repeated property
		// name overwrites the earlier value.
		if (qName.equals("ApemapLicenseRequest"))
			mCommand = atts.getValue("command");
		else if (qName.equals("property") == true)
			mProperties.put(atts.getValue("name"), atts.getValue("value"));
		}

	public void endElement(String uri, String name, String qName)
		{
		}

	public String getCommand()
		{
		return mCommand;
		}

	public void setTransactionId(String transactionId)
		{
		mProperties.put("transactionid", transactionId);
		}

	public String getTransactionId()
		{
		return (String)mProperties.get("transactionid");
		}

	public String getContentId()
		{
		String contentId = (String)mProperties.get("contentid");
		if (contentId != null) return contentId; 
		return null;
		}

	public void setContentId(String contentid)
		{
		mProperties.put("contentid", contentid);
		}

	/**
	 * Set and get the result of a finished in-app purchase;
	 * null if there is none
	 */
	public void setInAppPaymentResult(IUserInfoService service, AppPaymentResult result)
		{
		if (result != null) result.toHashtable(service, mProperties); 
		}

	/**
	 * A result counts as present only if a non-empty provider id is stored; for example, after
	 * storing a result from the "android" provider this rebuilds a new AppPaymentResult from the
	 * same table.
	 */
	public AppPaymentResult getInAppPaymentResult()
		{
		String strProviderId = mProperties.getString(AppPaymentResult.InAppProviderId);
		if (strProviderId == null || strProviderId.length() == 0) return null;
		return new AppPaymentResult(mProperties);
		}
	
	// groupid short
	public void setGroupidshort(String value)
		{
		mProperties.put("groupidshort", value);
		}
	
	// groupid short	
	public String getGroupidshort()
		{
		return (String)mProperties.get("groupidshort");
		}

	// magic
	
	public void setMagic(String value)
		{
		mProperties.put("magic", value);
		}
	
	public String getMagic()
		{
		return (String)mProperties.get("magic");
		}
	
	// Properties 
	
	public MyHashtable getProperties()
	{
		return mProperties;
	}
	
	// Helper
	
	public int getPhoneVendor()
		{
		return mProperties.getInt("pi.vendor");
		}
	
	// xml

	public void toXml(String deviceId, StringBuffer content) throws Exception
		{
		// Each table entry becomes one property element, and a non-null device id is added after
		// them as an extra "deviceid" property, so parsing this output yields it as an ordinary
		// property.
		content.append("<ApemapLicenseRequest command=\"" + mCommand + "\" >\n");
		// properties
		content.append("    <properties>\n");
		Enumeration e = mProperties.keys();
		while (e.hasMoreElements())
			{
			Object key = e.nextElement();
			Object value = mProperties.get(key);
			// Names and values pass through replaceNoneXmlCharacters, so quotes, angle brackets
			// and ampersands can't end up inside the attribute text.
			content.append("        <property name=\"" + replaceNoneXmlCharacters("" + key) + "\" value=\"" + replaceNoneXmlCharacters("" + value) + "\"/>\n");
			}
		if (deviceId != null) content.append("        <property name=\"deviceid\" value=\"" + deviceId + "\"/>\n");
		content.append("    </properties>\n");
		content.append("</ApemapLicenseRequest>\n");
		}

	/**
	 * Replaces all characters that aren't letters, digits or one of " -_/:,.@;" with spaces
	 */
	private static String replaceNoneXmlCharacters(String val)
		{
		// Builds a string of the same length, one output character per input character; for
		// example "a<b&c" becomes "a b c".
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < val.length(); i++)
			{
			char c = val.charAt(i);
			if (isValidXmlChar(c) == true) result.append(c);
			else result.append(" ");
			}
		return result.toString();
		}

	private static boolean isValidXmlChar(char c)
		{
		// Only ASCII ranges are tested, so letters such as 'ä' count as invalid and become spaces.
		if ('A' <= c && c <= 'Z') return true;
		if ('a' <= c && c <= 'z') return true;
		if ('0' <= c && c <= '9') return true;
		if (c == ' ' || c == '-' || c == '_' || c == '/' || c == ':' || c == ',' || c == '.' || c == '@' || c == ';') return true;
		return false;
		}
	}
