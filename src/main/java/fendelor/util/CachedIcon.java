/*
 * Mutable holder for one image, package-visible and null until set.
 */
package fendelor.util;

import javax.microedition.lcdui.Image;

public class CachedIcon {
	Image mIcon;
}
