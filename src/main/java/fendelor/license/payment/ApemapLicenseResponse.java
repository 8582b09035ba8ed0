/*
 * Parses a license server reply with SAX into an ordered list of dialogs and a flat property
 * table, then shows those dialogs one after another. While parsing, curDialog, curChoice and
 * curActions act as builders: start tags create them and end tags attach them to their parent.
 * After parsing, curDialog is reused to point at the dialog on screen, which cancel and onMoreData
 * act on.
 */
package fendelor.license.payment;

import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.util.MyHashtable;

public class ApemapLicenseResponse extends DefaultHandler implements IDialog {
	private Vector mDialogs = new Vector();
	/**
	 * Advances only when a dialog finishes with state 0.
	 */
	private int mCurDialogIdx = 0;
	public MyHashtable mProperties;
	
	public ApemapLicenseResponse(InputStream istr) throws Exception {
		mProperties = new MyHashtable();
		fill(istr);
	}

	public MyHashtable getProperties() {
		return mProperties;
	}
	
	public int getDialogCount() {
		return mDialogs.size();
	}
	public DlgForm getDialog(int idx) {
		return (DlgForm)mDialogs.elementAt(idx); 
	}

	// If there was an error info return it.	 
	public String getErrorInfo() {
		return (getDialogCount() > 0) ? getDialog(0).getErrorInfo() : null; 
	}

	/**
	 * Returns true only when the current index is at or past the final dialog and the "last"
	 * property equals "true". With no dialogs, size minus one is -1, so index 0 already qualifies.
	 */
	public boolean isLast() {
		if (mCurDialogIdx >= mDialogs.size() - 1) {
			return mProperties.getString("last").equals("true");
		} else {
			return false;
		}
	}
	
	private DlgForm curDialog = null;
	private DlgForm.DlgChoice curChoice = null;
	private Vector curActions = null;
	
	public void cancel() {
		if (curDialog != null) {
			curDialog.hide();
		}
	}

	public void onMoreData(MyHashtable props) {
		if (curDialog != null) {
			curDialog.onMoreData(props);
		}
	}
	
	/**
	 * With no dialogs, state 0 is reported at once. Each shown dialog is linked to its
	 * predecessor. State 0 advances and shows the next dialog, or reports 0 after the last one.
	 * States 1 and 2 are passed up with the dialog's result and leave the index unchanged; other
	 * states are ignored.
	 */
	public void show(final IDialogFinished finishedCallback, final MyHashtable hash) {
		if (mDialogs.size() == 0) {
			finishedCallback.onDialogFinished(0, hash);
			return;
		}
		DlgForm prevDialog = mCurDialogIdx > 0 ? (DlgForm)mDialogs.elementAt(mCurDialogIdx - 1) : null;
		DlgForm dialog = (DlgForm)mDialogs.elementAt(mCurDialogIdx);
		dialog.mPreviousDlg = prevDialog;
		curDialog = dialog;
		dialog.show(new IDialogFinished() {
			public void onDialogFinished(int _finished_state, MyHashtable result) {
				switch (_finished_state) {
				case 0: {
					mCurDialogIdx++;
					if (mCurDialogIdx < mDialogs.size()) { 
						show(finishedCallback, hash);
					} else {
						finishedCallback.onDialogFinished(0, hash); 
					}
					} break;
				case 1: {
					finishedCallback.onDialogFinished(1, result); 
					} break;
				case 2: {
					finishedCallback.onDialogFinished(2, result);
					} break;
				}
			}
		}, hash);
	}

	public String getTransactionId() {
		return (String)mProperties.get("transactionid");
	}
	
	/**
	 * External entities are turned off where the parser supports it; if the features are not
	 * supported, parsing still goes ahead.
	 */
	private void fill(InputStream istr) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser does not support these features
		}
		SAXParser saxParser = factory.newSAXParser();
		saxParser.parse(istr, this);
	}
	public void startElement(String uri, String localName, String qNameE, Attributes attributes) {
		// Falls back to localName when the parser reports no qualified name.
		String qName = qNameE == null || qNameE.length() == 0 ? localName : qNameE;
		if (qName.equals("dialog")) {
			String type = attributes.getValue("type");
			if (type != null && type.equals("WaitForLicense")) {
				curDialog = new DlgFormWaitForLicense(
						attributes.getValue("id"), 
						attributes.getValue("title"),
						attributes.getValue("timeout"));
			} else {
				curDialog = new DlgForm(
						attributes.getValue("id"), 
						attributes.getValue("title"));
			}
		} else if (qName.equals("select")) {
			String type_string = attributes.getValue("type");
			// The select type defaults to 1; "popup" maps to 4 and "multiple" maps to 2.
			int type = 1;
			if (type_string != null) {
				if (type_string.equals("popup")) {
					type = 4;
				}
				if (type_string.equals("multiple")) {
					type = 2;
				}
			}
			curChoice = new DlgForm.DlgChoice(
					attributes.getValue("id"), 
					attributes.getValue("title"),
					type,
					attributes.getValue("shorttitle"));
		} else if (qName.equals("option")) {
			String not_allowed_text = attributes.getValue("notallowed");
			curChoice.append(new DlgForm.DlgChoiceOption(
					attributes.getValue("id"), 
					attributes.getValue("text"),
					not_allowed_text != null && not_allowed_text.equals("true")));
		} else if (qName.equals("input")) {
			curDialog.append(new DlgForm.DlgTextField(
					attributes.getValue("id"), 
					attributes.getValue("title"),
					attributes.getValue("text"),
					attributes.getValue("expectedvalue"),
					attributes.getValue("shorttitle")));
		} else if (qName.equals("text")) {
			curDialog.appendText(attributes.getValue("text"));
		} else if (qName.equals("preactions")) {
			// Pre- and post-action blocks each start a fresh list. Action tags outside such a
			// block are skipped because curActions is null, and unknown action types are dropped.
			curActions = new Vector();
		} else if (qName.equals("postactions")) {
			curActions = new Vector();
		} else if (qName.equals("action")) {
			if (curActions != null) {
				String type = attributes.getValue("type");
				DlgActionBase action = null;
				if (type.equals("settext")) {
					action = new DlgActionSetText(
							attributes.getValue("title"), 
							attributes.getValue("target"),
							attributes.getValue("value"));
				} else if (type.equals("sendsms")) {
					action = new DlgActionSendSms(
							attributes.getValue("title"), 
							attributes.getValue("message"),
							attributes.getValue("phonenr"));
				}
				if (action != null) {
					curActions.addElement(action);
				}
			}
		} else if (qName.equals("property")) {
			// Property elements at any depth go into the same table that the provider reads.
			mProperties.put(attributes.getValue("name"), attributes.getValue("value"));
		}
	}
	public void endElement(final String uri, final String localName, String qNameE) {
		String qName = qNameE == null || qNameE.length() == 0 ? localName : qNameE;
		// Dialogs are added when they close, so their order follows the document. Choices are
		// attached to the enclosing dialog, and action lists become its pre- or post-actions.
		if (qName.equals("dialog")) {
			mDialogs.addElement(curDialog);
			curDialog = null;
		} else if (qName.equals("select")) {
			curDialog.append(curChoice);
			curChoice = null;
		} else if (qName.equals("preactions")) {
			curDialog.mPreActions = curActions;
			curActions = null;
		} else if (qName.equals("postactions")) {
			curDialog.mPostActions = curActions;
			curActions = null;
		}
	}
	/**
	 * Character data is ignored; all content arrives through attributes.
	 */
	public void characters(char buf [], int offset, int len) {
	}
}
