/*
 * A dialog action that looks up an item of the owning dialog by its id and writes a
 * variable-substituted text into it when that item is a TextField.
 */
package fendelor.license.payment;

import javax.microedition.lcdui.TextField;

/**
 * Sets the text of the dialog's input field with the id target to value, with its variables
 * replaced.
 */
class DlgActionSetText extends DlgActionBase {
	private String mTarget;
	private String mValue;

	public DlgActionSetText(String title, String target, String value) {
		mTitle = title;
		mTarget = target;
		mValue = value;
	}

	public void runThrow() throws Exception {
		DlgForm.IDlgItem item = mDlg.findDlgItem(mTarget);
		if (!(item instanceof TextField)) {
			// An unknown id or an item that is not a text field fails the action, with the quoted
			// id as the message.
			throw new Exception("\"" + mTarget + "\"");
		}
		((TextField) item).setString(replaceVariables(mValue));
	}
}
