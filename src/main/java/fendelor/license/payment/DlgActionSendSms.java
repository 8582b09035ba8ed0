/*
 * Sends a message through NmsManager after applying the inherited replaceVariables to both the
 * text and the phone number; on failure, the base class adds this action's help text to the error.
 */
package fendelor.license.payment;

import fendelor.lang.StringTable;
import fendelor.nms.NmsManager;

class DlgActionSendSms extends DlgActionBase {
	private String mMessage;
	private String mPhoneNr;
	public DlgActionSendSms(String title, String msg, String phonenr) {
		mTitle = title;
		mMessage = msg;
		mPhoneNr = phonenr;
		mErrorHelpString = StringTable.mError_0166;
	}
	public void runThrow() throws Exception {
		NmsManager.getInstance().sendMessage(replaceVariables(mMessage), replaceVariables(mPhoneNr), false);
	}
}
