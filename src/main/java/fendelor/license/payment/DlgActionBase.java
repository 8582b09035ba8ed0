/*
 * Base for actions a dialog runs. run calls runThrow and turns any exception into a
 * RuntimeException whose message joins a fixed error text, the action title, the per-action help
 * text and the cause's message. mHash supplies the variables read through getVariable.
 */
package fendelor.license.payment;

import fendelor.lang.StringTable;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;

abstract class DlgActionBase extends StringHelper implements Runnable{
	public DlgForm mDlg;
	public MyHashtable mHash;
	protected String mTitle;
	protected String mErrorHelpString = "";
	
	public String getVariable(String name) {
		return mHash.getString(name);
	}
	
	public void run() {
		try {
			runThrow();
		} catch (Exception e) {
			String msg = StringTable.mError_0165 + mTitle + "\"\n" + mErrorHelpString;
			if (e.getMessage() != null) {
				msg += e.getMessage();
			}
			throw new RuntimeException(msg);
		}
	}
	abstract public void runThrow() throws Exception;
}
