/*
 * Pairs a normal and a selected icon holder for one symbol name. Both holders are created eagerly,
 * so getCachedPoiIcon never returns null, though the image inside may still be unset.
 */
package fendelor.util;

public class CachedPoiIcon {

	public CachedIcon mIcon = new CachedIcon();
	public CachedIcon mIconSelected = new CachedIcon();
	public String mIconName;

	public CachedPoiIcon(String symbol) {
		mIconName = symbol;
	}
	
	public CachedIcon getCachedPoiIcon(boolean selected) {
		return selected ? mIconSelected : mIcon;
	}
	

}
