/*
 * Holds the title, optional image and content Displayable of one tab. TabController uses the title
 * and image for the indicator and the content for the tab body.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class TabPage {
    public TabPage(String title, Image image, Displayable contentView)
    {
        mTitle = title;
        mImage = image;
        cmCntentView = contentView;
    }
    public String getTitle()
    {
        return mTitle;
    }
    public Image getImage()
    {
        return mImage;
    }
    public Displayable getContentView()
    {
        return cmCntentView;
    }

    private String mTitle;
    private Image mImage;
    private Displayable cmCntentView;

}
