/*
 * Callback interface that receives a stage number and extra data on each status change.
 */
package fendelor.io;

public interface ProgressListener {
	public void onStatusChanged(int stage, AdditionalProgressData data);
}
