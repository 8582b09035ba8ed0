/*
 * Three record store modes declared as plain constants; no behaviour is attached here.
 */
package shared.onyx.microedition.lcdui.rms;

public enum RecordStoreMode {
	DEFAULT,
	KEEP_DURING_UNINTSTALL_ENCRYPTED,
	KEEP_DURING_UNINTSTALL,
}
