/*
 * Builds a PIM contact list either from a Bundle of alternating name and number strings or by
 * querying the Android contacts provider through the MIDlet's activity. The no-argument
 * constructor first tries the ContactsContract data table through the nested Query class and, if
 * that throws, reads the older Contacts.Phones table instead. Either way it adds one Contact per
 * phone row, and isSupportedField accepts three field codes.
 */
package javax.microedition.pim;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;

import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

public class ContactList extends PIMList {
	public ContactList(final Bundle b) {
		final ArrayList<CharSequence> l = b.getCharSequenceArrayList("contacts");
		// Entries come in pairs, name at i and number at i+1, so ["Ann","123","Bob","456"] yields
		// two contacts; an odd-length list makes get(i+1) throw IndexOutOfBoundsException.
		for (int i=0; i< l.size(); i+=2) {
			add(new Contact((String) l.get(i), (String) l.get(i+1)));
		}
	}
	
	public ContactList() {
		// Without a context the list stays empty.
		if (MIDlet.mContext != null) {
			final Activity myActivity = (Activity)MIDlet.mContext;
			final ContentResolver contentResolver = myActivity.getContentResolver();
			Cursor cursor;
			int nameColIndex; int phoneColIndex;
			try {
				Class.forName("android.provider.ContactsContract"); // falls back to the old Contacts API when missing
				Query query = new Query();
				cursor = query.getCursor(contentResolver);
				nameColIndex = query.mNameColIndex;
				phoneColIndex = query.mPhoneColIndex;
			} catch (final Exception e) {
			 // Reached when the class lookup or the newer query throws; rows are again sorted by
			 // name.
			 cursor = contentResolver.query(Contacts.Phones.CONTENT_URI,
				    new String[] {Contacts.Phones.NAME, Contacts.Phones.NUMBER},
				    null, null, Contacts.Phones.NAME);
				phoneColIndex = cursor.getColumnIndex(Contacts.Phones.NUMBER);
				nameColIndex = cursor.getColumnIndex(Contacts.Phones.NAME);
			}
			// The activity owns the cursor's lifecycle, so it is not closed here.
			myActivity.startManagingCursor(cursor);
			final int iScount = cursor.getCount();
			String cursorName, cursorPhone;
			for (int i = 0; i < iScount; i++) {
				cursor.moveToPosition(i);
				cursorName = cursor.getString(nameColIndex);
				cursorPhone = cursor.getString(phoneColIndex);
				this.add(new Contact(cursorName, cursorPhone));
			}
		}
	}
	
	
	static class Query {
		int mPhoneColIndex, mNameColIndex;
		/**
		 * The selection keeps only phone-type rows, so DATA1 holds the number; the column indices
		 * are stored on the instance and are valid only after this call.
		 */
		public Cursor getCursor(final ContentResolver cr) {
			final Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI,
					new String[] {ContactsContract.Data.DATA1, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE},
					"Data.MIMETYPE=?",
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE },
					ContactsContract.Data.DISPLAY_NAME);
			mPhoneColIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
			mNameColIndex = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
			return cursor;
		}
	}
	
	@Override
	public boolean isSupportedField(final int field) {
		// Only these three field codes report true.
		switch (field) {
		case 106:
			return true;
		case 105:
			return true;
		case 115:
			return true;
		default:
			return false;
		}
	}

	
	
	public Contact createContact() {
		return null;
	}

	
	public Contact importContact(final Contact contact) {
		return null;
	}

	public void removeContact(final Contact contact) throws Exception {
		
	}
	
}
