package shared.onyx.microedition.lcdui;

import javax.microedition.lcdui.Image;

/**
 * Standard MicroEdition 1.1 lack some features of modern smartphones so we added them here.
 */
public interface ICommandEx {
    /**
     * ItemButtonCommand detects these optional command features with an instanceof check.
     */
    public void setButtonDisabled(boolean isDisabled);

    public void setDisplayAsButton(boolean isIconAsButton);

    public void setImage(Image img);
}
