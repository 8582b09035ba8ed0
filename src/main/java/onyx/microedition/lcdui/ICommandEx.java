/*
 * Extra command options: an image, button display and a disabled state.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Image;

public interface ICommandEx
{
    void setImage(Image image);
    
    void setDisplayAsButton(boolean b);
    
    void setButtonDisabled(boolean b);
}
