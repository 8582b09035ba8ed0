/*
 * Empty abstract base that ShowAsOverlayTopParameter extends, so callers can pass any kind of show
 * parameter.
 */
package onyx.microedition.lcdui.showparams;

public abstract class ShowDisplayableParameter 
{

}
