/*
 * getName and getDetail split one detailed file name into its two display parts; getDetailTail
 * carries those details over to a renamed file.
 */
package fendelor.gui;

/**
 * Turns file names that carry details (e.g. "name#length#height#duration.trk") into a display
 * name and a detail line.
 */
public interface FileDetailView
{
	public String getName(String src);

	public String getDetail(String src);

	/**
	 * Appends the detail part of src to the new name tar, keeping tar's extension.
	 */
	public String getDetailTail(String tar, String src);
}
