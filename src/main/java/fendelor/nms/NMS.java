/*
 * Models one position message and converts it to and from an escaped key=value text: split and the
 * text constructor parse it, while append and toString build it, so the two sides must agree on
 * keys and escaping. The type is a bit set of the TYPE_ flags, and send uses those bits to choose
 * between HTTP POST and SMS through the NmsManager instance. Each stored message keeps its file
 * name, so setViewed and save rewrite the same file, while load reads the whole directory and
 * filters by type. A static contact cache lets messages without a name take a contact's name;
 * until loadPIMAdrList fills that cache, resolveName only raises mNewPimNms.
 */
package fendelor.nms;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;

import onyx.services.INmsService;
import onyx.services.ServiceManager;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

/**
 * A navigation message (NMS): a text with a position, sent by SMS or HTTP. On the wire and in its
 * file it is a list of "key=value;" fields that starts with the type ("t=1;p=47.1,11.3;m=Hi;");
 * '\' and ';' in values are escaped with '\'. Received messages get "adr=sender;" appended (see
 * onyx.services.SMSReceiver). Messages and templates are stored as one file each in the "nms"
 * directory; the file name is the date ("day_month_year_hour_minute.txt").
 */
public class NMS implements Cloneable
{
	/** sent as NMS by SMS (to the NMS port) */
	public static final int TYPE_TXT = 0x001;
	/** sent by HTTP to an URL */
	public static final int TYPE_HTTP = 0x002;
	/** sent as plain text SMS */
	public static final int TYPE_SMS = 0x004;
	/** asks the receiver to answer with its position */
	public static final int TYPE_RESPONSEABLE = 0x008;
	/**
	 * The flags share one int and combine: the SMS choice TXT|SMS is 0x005, and because isSMS sees
	 * the 0x004 bit, send uses no port.
	 */
	public static final int TYPE_EMERGENCY = 0x010;
	/** a stored template, never sent as such */
	public static final int TYPE_TEMPLATE = 0x100;

	/** Longest text that fits into one SMS. */
	public static final int MAX_LENGTH = 160;

	/** Choices of NmsSendDialog: NMS (TXT), HTTP, SMS (TXT|SMS). */
	public static final String[] NMS_TYPES = new String[] {"NMS", "HTTP", "SMS"};

	/**
	 * Keys are matched exactly when parsing; a field whose key matches none of these is skipped.
	 */
	private static final String KEY_TYPE = "t";
	private static final String KEY_POSITION = "p";
	private static final String KEY_MESSAGE = "m";
	private static final String KEY_NAME = "n";
	private static final String KEY_CHOICE = "c";
	private static final String KEY_VIEWED = "v";
	private static final String KEY_ADDRESS = "adr";

	/** There are received messages whose sender may be found in the PIM list. */
	public static boolean mNewPimNms;
	/**
	 * While false, resolveName never looks up names.
	 */
	private static boolean mUsePIM;
	/**
	 * A Vector of Adr that stays null until loadPIMAdrList succeeds; it is shared by all messages.
	 */
	private static Vector mPIMList;
	/**
	 * loadPIMAdrList checks this on every contact; once it is set, the half-read list is dropped.
	 */
	private static boolean mStopPIMLoading;

	/**
	 * A bit set of the TYPE_ flags, read with Integer.parseInt, so a value that is not a number
	 * makes the text constructor throw.
	 */
	private int mType;
	public String mName;
	public String mAddress;
	private String mMessage;
	private Coordinate mLocation;
	/**
	 * Written joined by '|' with no escaping of '|', so a choice that contains '|' comes back as
	 * two choices.
	 */
	public String[] mChoice;
	/**
	 * Messages built in code count as viewed; only the text constructor starts from false.
	 */
	private boolean mViewed = true;
	/** The text carried the viewed flag, i.e. it was stored by this program. */
	boolean mStored;
	/**
	 * Null until save or loadFile sets it; while it is null, setViewed changes only memory and
	 * delete does nothing.
	 */
	private String mFileName;

	public NMS(int type, String name, String address, String message, Coordinate location)
	{
		mType = type;
		mName = name;
		mAddress = address;
		mMessage = message;
		mLocation = location;
	}

	/**
	 * Parses the text of a message or of its file. A text without "v=" was just received and is
	 * not viewed yet.
	 */
	public NMS(String text)
	{
		// Cleared first so that only a v=1 field can mark the message viewed.
		mViewed = false;
		Vector fields = split(text);
		// split always yields key and value in pairs; for a duplicate key the later value wins,
		// and fields left out keep their defaults (null, or 0 for the type).
		for (int i = 0; i + 1 < fields.size(); i += 2)
		{
			String key = (String) fields.elementAt(i);
			String value = (String) fields.elementAt(i + 1);
			if (key.equals(KEY_TYPE))
				mType = Integer.parseInt(value);
			else if (key.equals(KEY_POSITION))
			{
				// 47.1,11.3 gives latitude 47.1 and longitude 11.3 with altitude -1; a value
				// without a comma makes substring throw, so the whole parse fails.
				int comma = value.indexOf(',');
				mLocation = new Coordinate(Double.parseDouble(value.substring(0, comma)), Double.parseDouble(value.substring(comma + 1)), -1);
			}
			else if (key.equals(KEY_MESSAGE))
				mMessage = value;
			else if (key.equals(KEY_NAME))
				mName = value;
			else if (key.equals(KEY_ADDRESS))
				mAddress = value;
			else if (key.equals(KEY_VIEWED))
			{
				// Any value but "1" counts as not viewed; the mere presence of the field sets
				// mStored, which NmsManager.processReceived uses to skip files that were already
				// stored.
				mViewed = value.equals("1");
				mStored = true;
			}
			else if (key.equals(KEY_CHOICE))
			{
				Vector choices = new Vector();
				int start = 0;
				// a|b|c gives {a, b, c}, a| gives {a, ""}, and a value without '|' gives a single
				// choice.
				for (int p = value.indexOf('|'); p != -1; p = value.indexOf('|', start))
				{
					choices.addElement(value.substring(start, p));
					start = p + 1;
				}
				choices.addElement(value.substring(start));
				mChoice = new String[choices.size()];
				choices.copyInto(mChoice);
			}
		}
	}

	/**
	 * Splits "k=v;k=v;" into key, value, key, value ..., undoing the escapes.
	 */
	private static Vector split(String text)
	{
		Vector ret = new Vector();
		StringBuffer cur = new StringBuffer();
		String key = null;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			// A backslash takes the next character literally, so m=a\;b; yields the message a;b; a
			// backslash as the last character is kept as it is.
			if (c == '\\' && i + 1 < text.length())
				cur.append(text.charAt(++i));
			else if (c == '=' && key == null)
			{
				// Blanks around the key are trimmed, while blanks in the value are kept.
				key = cur.toString().trim();
				cur.setLength(0);
			}
			else if (c == ';')
			{
				// A field without '=' is dropped; the key is reset in either case for the next
				// field.
				if (key != null)
				{
					ret.addElement(key);
					ret.addElement(cur.toString());
				}
				key = null;
				cur.setLength(0);
			}
			else
				cur.append(c);
		}
		// The last field counts even without a closing ';'.
		if (key != null)
		{
			ret.addElement(key);
			ret.addElement(cur.toString());
		}
		return ret;
	}

	private static void append(StringBuffer sb, String key, String value)
	{
		// A null value writes no field at all, so after parsing the member stays at its default.
		if (value == null)
			return;
		sb.append(key).append('=');
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// Only the characters that split treats specially inside a value are escaped: Hi;x
			// becomes Hi\;x.
			if (c == '\\' || c == ';')
				sb.append('\\');
			sb.append(c);
		}
		sb.append(';');
	}

	public String toString()
	{
		return toString(false, false);
	}

	/**
	 * @param local with the local fields: name, address and template choices
	 * @param viewed with the viewed flag, as stored in the message's file
	 */
	public String toString(boolean local, boolean viewed)
	{
		StringBuffer sb = new StringBuffer();
		append(sb, KEY_TYPE, String.valueOf(mType));
		// Only latitude and longitude are written, so the altitude is lost; a missing or invalid
		// location leaves the field out.
		if (mLocation != null && mLocation.isValid())
			append(sb, KEY_POSITION, mLocation.getLatitude() + "," + mLocation.getLongitude());
		append(sb, KEY_MESSAGE, mMessage);
		if (local)
		{
			append(sb, KEY_NAME, mName);
			if (mChoice != null)
			{
				// Choices are joined with '|' and null entries are written as empty, so {a, null}
				// becomes a|.
				StringBuffer c = new StringBuffer();
				for (int i = 0; i < mChoice.length; i++)
				{
					if (i > 0)
						c.append('|');
					if (mChoice[i] != null)
						c.append(mChoice[i]);
				}
				append(sb, KEY_CHOICE, c.toString());
			}
		}
		if (viewed)
			append(sb, KEY_VIEWED, mViewed ? "1" : "0");
		if (local)
			append(sb, KEY_ADDRESS, mAddress);
		return sb.toString();
	}

	public Object clone()
	{
		try
		{
			// Object.clone copies fields only: the copy shares mLocation and the mChoice array
			// with the original.
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	// ---------- type ----------

	public int getType() { return mType; }
	public void setType(short type) { mType = type; }

	private boolean is(int flag) { return (mType & flag) != 0; }

	private void set(int flag, boolean on)
	{
		if (on)
			mType |= flag;
		else
			mType &= ~flag;
	}

	public boolean isTXT() { return is(TYPE_TXT); }
	public void setTXT(boolean on) { set(TYPE_TXT, on); }
	public boolean isHTTP() { return is(TYPE_HTTP); }
	public void setHTTP(boolean on) { set(TYPE_HTTP, on); }
	public boolean isSMS() { return is(TYPE_SMS); }
	public boolean isResponseable() { return is(TYPE_RESPONSEABLE); }
	public void setResponseable(boolean on) { set(TYPE_RESPONSEABLE, on); }
	public boolean isEmergency() { return is(TYPE_EMERGENCY); }
	public void setEmergency(boolean on) { set(TYPE_EMERGENCY, on); }
	public boolean isTemplate() { return is(TYPE_TEMPLATE); }

	// ---------- fields ----------

	public String getName() { return mName; }
	/**
	 * Never null, so send can trim it without a check.
	 */
	public String getAddress() { return mAddress != null ? mAddress : ""; }
	public void setAddress(String address) { mAddress = address; }
	public String getMessage() { return mMessage; }
	public void setMessage(String message) { mMessage = message; }
	public Coordinate getLocation() { return mLocation; }
	public void setLocation(Coordinate location) { mLocation = location; }
	public boolean isViewed() { return mViewed; }

	/**
	 * A message read before gets marked in its file.
	 */
	public void setViewed(boolean viewed)
	{
		// An unchanged flag causes no file write.
		if (mViewed == viewed)
			return;
		mViewed = viewed;
		// Only a message that already has a file is rewritten, because save would otherwise create
		// a new one; a failed write is logged and the new flag stays in memory.
		if (mFileName != null)
		{
			try
			{
				save();
			}
			catch (Exception e)
			{
				fendelor.util.Log.logErrorNoUi("NMS.setViewed", e);
			}
		}
	}

	/**
	 * The date the message was stored, as given by its file name ("" before it is stored).
	 */
	public String getDate()
	{
		if (mFileName == null)
			return "";
		// The name without directory and extension, including any (n) suffix added by newFileName.
		return FileIo.getFileFromPathNoExt(mFileName);
	}

	// ---------- sending ----------

	/**
	 * Sends the message to its address: by HTTP POST to an URL, else by SMS, as NMS to the NMS
	 * port or as plain SMS. A phone number "0049..." is sent as "+49...".
	 *
	 * @return the length of the text sent, or the (negative) number of characters that do not
	 *         fit into one SMS; nothing is sent then.
	 */
	public int send() throws Exception
	{
		// Built without local fields, so the name, template choices, viewed flag and address are
		// never sent.
		String text = toString(false, false);
		// A 175-character text returns 160 - 175 = -15 before any address check or connection; the
		// check counts characters, not the UTF-8 bytes written for HTTP.
		if (text.length() > MAX_LENGTH)
			return MAX_LENGTH - text.length();
		String adr = getAddress().trim();
		if (adr.length() == 0)
			throw new Exception(StringTable.mNmsSendDlg_No);
		if (isHTTP())
		{
			// The trimmed address itself is the URL, opened read-write with timeouts requested.
			HttpConnection c = (HttpConnection) Connector.open(adr, Connector.READ_WRITE, true);
			OutputStream os = null;
			try
			{
				c.setRequestMethod(HttpConnection.POST);
				os = c.openOutputStream();
				os.write(text.getBytes("UTF-8"));
				os.flush();
				// A reply other than 200 throws only after the finally block has closed the stream
				// and the connection.
				if (c.getResponseCode() != HttpConnection.HTTP_OK)
					throw new Exception("HTTP response code: " + c.getResponseCode());
			}
			finally
			{
				if (os != null)
					os.close();
				c.close();
			}
		}
		else
		{
			// Null when no NmsManager was constructed, or after NmsManager.initStatic.
			NmsManager manager = NmsManager.getInstance();
			if (manager == null)
				throw new Exception(StringTable.mNmsNotAvailable);
			// usePort is false only for plain SMS, so TXT messages go to the NMS port.
			manager.sendMessage(text, toInternationalNumber(adr), !isSMS());
		}
		return text.length();
	}

	/**
	 * "0049 170-123" becomes "+49170123"; other numbers lose their blanks and dashes.
	 */
	public static String toInternationalNumber(String number)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < number.length(); i++)
		{
			char c = number.charAt(i);
			// Slashes are dropped too.
			if (c != ' ' && c != '-' && c != '/')
				sb.append(c);
		}
		String ret = sb.toString();
		// Only a leading 00 becomes '+'; a national number such as 0170 stays as it is.
		if (ret.startsWith("00"))
			ret = "+" + ret.substring(2);
		return ret;
	}

	// ---------- storage ----------

	private static String getNmsDir() throws Exception
	{
		return Application.getInstance().getDirectory(Application.DIR_NMS);
	}

	/**
	 * Writes the message into its file; a new message gets a file named by the current date.
	 */
	public void save() throws Exception
	{
		// The file name is chosen once, and later saves overwrite the same file.
		if (mFileName == null)
			mFileName = newFileName(getNmsDir());
		// Runs before the write, so a name found in the contact cache is stored in the file.
		resolveName();
		// The full form with local fields and the viewed flag, which the text constructor reads
		// back, setting mStored.
		final byte[] data = toString(true, true).getBytes("UTF-8");
		FileIo.data2File(data, mFileName);
	}

	void setFileName(String fileName)
	{
		mFileName = fileName;
	}

	/**
	 * "day_month_year_hour_minute.txt", with "(1)" … "(99)" added when the name is taken.
	 */
	static String newFileName(String dir) throws Exception
	{
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Calendar months start at 0, hence the +1; numbers are not zero-padded, and the minute is
		// the finest unit, so two saves in one minute share a base name.
		String name = c.get(Calendar.DAY_OF_MONTH) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.YEAR) + "_"
				+ c.get(Calendar.HOUR_OF_DAY) + "_" + c.get(Calendar.MINUTE);
		String fn = FileIo.combinePath(dir, name + ".txt");
		// Tries (1) to (99) in turn; if all of them are taken, the (99) name is returned even
		// though it exists.
		for (int i = 1; i < 100 && FileIo.exists(fn); i++)
			fn = FileIo.combinePath(dir, name + "(" + i + ").txt");
		return fn;
	}

	public void delete()
	{
		// Afterwards mFileName is null, so a later save writes a new file.
		if (mFileName != null)
		{
			FileIo.deleteNoError(mFileName);
			mFileName = null;
		}
	}

	static NMS loadFile(String fileName) throws Exception
	{
		// trim drops surrounding whitespace, such as a final line break, before parsing.
		NMS nms = new NMS(new String(FileIo.file2Data(fileName), "UTF-8").trim());
		// Set after parsing so that setViewed and save write back to this file.
		nms.mFileName = fileName;
		return nms;
	}

	/**
	 * All stored messages and templates.
	 */
	public static NMS[] load() throws Exception
	{
		// -1 has every bit set, including TYPE_TEMPLATE, so every message with a non-zero type
		// passes.
		return load(-1);
	}

	/**
	 * The stored messages whose type has one of the bits of mask; 256 gives the templates.
	 */
	public static NMS[] load(int mask) throws Exception
	{
		VectorNS<String> files = new VectorNS<String>();
		FileIo.dir2Vector(getNmsDir(), files, ".txt");
		Vector ret = new Vector();
		for (int i = 0; i < files.size(); i++)
		{
			try
			{
				NMS nms = loadFile(files.elementAt(i));
				// The type must share a bit with mask, and templates pass only when mask has
				// TYPE_TEMPLATE: mask 0x001 gives TXT messages that are not templates, 0x100 gives
				// only templates, and a type of 0 never passes.
				if ((nms.mType & mask) != 0 && ((mask & TYPE_TEMPLATE) != 0 || !nms.isTemplate()))
				{
					// Names are resolved only for the messages returned.
					nms.resolveName();
					ret.addElement(nms);
				}
			}
			catch (Exception e)
			{
				// A file that can't be read or parsed is logged and skipped; the other files still
				// load.
				fendelor.util.Log.logErrorNoUi("NMS.load " + files.elementAt(i), e);
			}
		}
		NMS[] arr = new NMS[ret.size()];
		ret.copyInto(arr);
		return arr;
	}

	public static void deleteAll(int mask) throws Exception
	{
		// Uses load's filter, so templates survive unless mask has TYPE_TEMPLATE.
		NMS[] all = load(mask);
		for (int i = 0; i < all.length; i++)
			all[i].delete();
	}

	// ---------- PIM ----------

	/**
	 * One address of the contact list; an address with "://" is an URL.
	 */
	public static class Adr
	{
		public String mName;
		public String mAdr;

		public Adr(String name, String adr)
		{
			mName = name;
			mAdr = adr;
		}

		public boolean isUrl()
		{
			return mAdr != null && mAdr.indexOf("://") != -1;
		}
	}

	public static void initStatic()
	{
		// Resets all static PIM state, after which the contact cache must be loaded again.
		mNewPimNms = false;
		mUsePIM = false;
		mPIMList = null;
		mStopPIMLoading = false;
	}

	public static void setUsePIM(boolean use) { mUsePIM = use; }
	public static boolean isUsedPIM() { return mUsePIM; }
	public static boolean hasPIMList() { return mPIMList != null; }
	/**
	 * Only sets the flag; the loop in loadPIMAdrList checks it on each contact.
	 */
	public static void stopPIMLoading() { mStopPIMLoading = true; }

	/**
	 * Names a message without name by the contact with its sender's number.
	 */
	private void resolveName()
	{
		// An existing name is kept, and nothing is looked up when there is no address or PIM is
		// off.
		if (mName != null || mAddress == null || mAddress.length() == 0 || !mUsePIM)
			return;
		if (mPIMList == null)
		{
			// The cache is not loaded yet, so the message stays unnamed and the flag records that
			// a lookup is pending.
			mNewPimNms = true;
			return;
		}
		// Both sides are normalised, so 0049 170-123 matches a contact stored as +49170123; the
		// first match wins.
		String number = toInternationalNumber(mAddress);
		for (int i = 0; i < mPIMList.size(); i++)
		{
			Adr adr = (Adr) mPIMList.elementAt(i);
			if (adr.mAdr != null && toInternationalNumber(adr.mAdr).equals(number))
			{
				mName = adr.mName;
				return;
			}
		}
	}

	public static Vector loadPIMAdrList() throws Exception
	{
		return loadPIMAdrList(false);
	}

	/**
	 * The contacts (name, number) of the phone, through the companion app when it is bound, else
	 * read here; loaded once unless reload is set. Null when the contacts can't be read.
	 */
	public static synchronized Vector loadPIMAdrList(boolean reload) throws Exception
	{
		// Returns the cached list as it is; reload forces a fresh read.
		if (mPIMList != null && !reload)
			return mPIMList;
		// Cleared here so that a stop request from an earlier load does not end this one.
		mStopPIMLoading = false;
		INmsService service = ServiceManager.me().getNmsService();
		ContactList contacts = service != null && service.isActive() ? service.loadContactList() : new ContactList();
		// A null list ends the load with null and leaves any cached list in place.
		if (contacts == null)
			return null;
		Vector list = new Vector();
		for (Enumeration en = contacts.elements(); en.hasMoreElements() && !mStopPIMLoading;)
		{
			Contact contact = (Contact) en.nextElement();
			// Only the first name and the first number of each contact are taken; a contact whose
			// number is null is skipped by resolveName.
			list.addElement(new Adr(contact.getString(Contact.FORMATTED_NAME, 0), contact.getString(Contact.TEL, 0)));
		}
		// A stopped load keeps the earlier list, possibly null, and drops the partial one.
		if (mStopPIMLoading)
			return mPIMList;
		mPIMList = list;
		return mPIMList;
	}
}
