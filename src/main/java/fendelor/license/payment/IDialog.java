/*
 * The contract between license dialog steps and their caller: show starts a step, and onMoreData
 * feeds it later server answers while it reports waiting.
 */
package fendelor.license.payment;

import fendelor.util.MyHashtable;

/**
 * A step of the server-driven license dialog. show reports its end to the callback with state 0
 * (done), 1 (canceled or failed) or 2 (waiting for more data).
 */
public interface IDialog {
	public void show(IDialogFinished finishedCallback, MyHashtable hash);

	/**
	 * Gets the properties of a later server answer while the dialog waits.
	 */
	public void onMoreData(MyHashtable props);
}
