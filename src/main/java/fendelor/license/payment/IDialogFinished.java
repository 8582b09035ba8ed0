/*
 * The callback through which a dialog step hands back its end state and result values.
 */
package fendelor.license.payment;

import fendelor.util.MyHashtable;

public interface IDialogFinished {
	public void onDialogFinished(int finished_state, MyHashtable result);
}
