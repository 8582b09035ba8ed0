/*
 * Empty abstract base that concrete show parameters such as ShowAsOverlayTopParameter extend.
 */
package shared.onyx.microedition.lcdui.showparams;

public abstract class ShowDisplayableParameter {
}
