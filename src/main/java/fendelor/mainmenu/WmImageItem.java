/*
 * Renders one menu-list row as an image followed by a text label. initSize computes the row's
 * height, width, text truncation and vertical offsets, and draw hands the painting to a
 * BufferedDrawer that calls back into drawInternal. The minimum row height comes from the
 * MinItemHeight midlet property, read once into a static cache that initStatic resets, and one
 * static background rectangle serves all inactive rows. An item built from a HelpInfo also
 * registers a hidden app command that selects it in its parent WmMenuList.
 */
package fendelor.mainmenu;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.platform.Platform;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.Application;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.gui.BufferedDrawer;
import fendelor.gui.GuiMaster;
import fendelor.gui.TransparentRectangle;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;

public class WmImageItem extends WmRenderObject implements ISubMenuItem {
    BufferedDrawer bufferedDrawer = new BufferedDrawer(true) {
        protected void draw(int dx, int dy, boolean active, Graphics g) throws Exception {
            drawInternal(active, dx, dy, g);
        }
    };
    int mTextInitWidth = -1;
    public Image mImage;
    public String mText;
    public String mInitText;
    public String mTextToDraw;
    public Object mContext;
    public String mInfo;
    private int mTextWidth;
    /**
     * Stays -1 until initSize derives the text's vertical offset.
     */
    private int mTxtOffsetY = -1;
    private int mImgOffsetY = 0;

    private static int TEXT_COLOR = GuiMaster.MENU_COLOR;

    /**
     * Shared by all items; the first initSize creates it with that item's size, and it is then
     * drawn at each item's own size.
     */
    private static TransparentRectangle mBackground;

    private static final int IMAGE_TEXT_DISTANCE = 2;

    /**
     * -100 marks the property as not yet read.
     */
    private static int mMinItemHeight = -100;
    public static final String PROPERTY_MIN_ITEM_HEIGHT = "min item height";

    private HelpInfo mHelpInfo;
    private IAppCommand mAppCommand;



    public WmImageItem(Image img, String txt, Object ctx) {
        mContext = ctx;
        mImage = img;
        mText = txt;
        mFont = GuiMaster.FONT_LARGE;
        // A null image is replaced by the dot icon, so initSize and drawInternal can read its
        // size.
        if (mImage == null) mImage = Icons.getIcon("dot.png");
    }

    /**
     * Lets the next getMinItemHeight read the property again.
     */
    public static void initStatic() {
        mMinItemHeight = -100;
    }

    private void assignHelpInfoAndRegisterAppCommand(HelpInfo helpInfo) throws Exception {
        // mHelpInfo must be set first because getAppCommand builds the command only when it is
        // non-null.
        mHelpInfo = helpInfo;
        IAppCommand cmd = getAppCommand();
        if (cmd != null) {
            Application.getInstance().getAppCommandManager().registerAppCommand(cmd);
        }
    }

    /**
     * Built once and cached; running it selects this item in its parent only when the parent is a
     * WmMenuList, and otherwise does nothing.
     */
    private IAppCommand getAppCommand() throws Exception {
        if (mAppCommand == null && mHelpInfo != null) {
            final WmImageItem item = this;
            mAppCommand = new AppCommand(mHelpInfo,AppCommandVisibility.Hidden) {
                public Object execute(IAppCommand cmd) throws Exception {
                    if (item.mParent instanceof WmMenuList) {
                        WmMenuList parentMenuList = (WmMenuList)item.mParent;
                        parentMenuList.onItemSelected(true,item,0);
                    }
                    return null;
                }
            };
        }
        return mAppCommand;
    }

    public static int getMinItemHeight() {
        // A property value such as "24" is cached as 24; a missing or non-numeric value, or any
        // other failure, caches 0.
        if (mMinItemHeight == -100) {

            try {
                String minItemHeight = Application.getInstance().getMidletProperty("MinItemHeight");
                mMinItemHeight = Integer.valueOf(minItemHeight);
            } catch (Exception e) {
                mMinItemHeight = 0;
            }

        }
        return mMinItemHeight;
    }

    public static int getMinItemDistanceY() {
        // With a minimum row height of 10 or more, rows get 1 pixel of spacing; otherwise they get
        // none.
        return getMinItemHeight() >= 10 ? 1 : 0;
    }

    /**
     * Below a 10-pixel minimum row height no list image is loaded, and null is returned.
     */
    public static Image imageOnlyIfLargeIcons(String name) {
        if (getMinItemHeight() < 10) {
            return null;
        }
        return Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, name);
    }

    WmImageItem(HelpInfo helpInfo) {
        this(Icons.getIcon(Icons.mIconStyleSet.ListsStyle, IconState.Default, helpInfo.getIconName()),helpInfo.getName(),null);
        // A registration failure is logged and swallowed, leaving a usable item without a
        // registered command.
        try {
            assignHelpInfoAndRegisterAppCommand(helpInfo);
        } catch (Exception e) {
            Log.logErrorNoUi("#assignHelpInfoAndRegisterAppCommand", e);
        }
    }
    

    public void initSize(int text_width, int font_height, int img_width, int img_height, boolean set_text) {
        // Height is the largest of the image height, the minimum row height and, when there is
        // text, the font height; width is the image width plus the 2-pixel gap, plus text_width
        // when there is text. Example: image 16, minimum 24 and font 20 give height 24 and a text
        // offset of (24-20)/2 = 2.
        int min_height = getMinItemHeight();

        mHeight = img_height;
        mWidth = img_width + IMAGE_TEXT_DISTANCE;

        if (mHeight < min_height)
            mHeight = min_height;

        if (mText != null) {
            if (font_height > mHeight) {
                mTxtOffsetY = 0;
                mHeight = font_height;
            } else {
                mTxtOffsetY = (mHeight - font_height) / 2;
            }

            // Truncation measures with the bold font used for the active row, trying prefixes from
            // length minus 3 down to 1 and keeping the longest one that fits with "..." appended.
            // Example: an 8-character label tries prefixes of 5, 4, 3 characters and so on. If no
            // prefix fits, or the text has at most three characters, an empty string is drawn.
            if (set_text) {
                int font_txt_width = getFont(true).stringWidth(mText);
                if (text_width < font_txt_width) {
                    String new_txt = "";
                    int pts_width = getFont(true).stringWidth("...");
                    int len = mText.length();
                    for (int i = len - 3; i > 0; i--) {
                        String cur_str = mText.substring(0, i);
                        int cur_width = getFont(true).stringWidth(cur_str);
                        if ((cur_width + pts_width) <= text_width) {
                            new_txt = cur_str + "...";
                            break;
                        }
                    }
                    mTextToDraw = new_txt;
                }
            }

            // The width reserves the given text_width, not the measured width of the label.
            mTextWidth = text_width;

            mWidth += mTextWidth;
        }

        // Centres the actual image by its own height, which can differ from img_height.
        mImgOffsetY = (mHeight - mImage.getHeight())/2;

        if (mBackground == null) {
            mBackground = new TransparentRectangle(0, 0, mWidth, mHeight, true);
        }
    }

    private void setContext(Object ctx) {
        if (mContext != null && mContext instanceof Object[]) {
            ((Object[]) mContext)[1] = ctx;
        }
    }

    public String getText() {
        return mText;
    }

    public void setText(String txt) {
        // A new label widens the row, re-measured in bold with a 5-pixel margin, only when no
        // initial text is set or the new text is longer than that initial text; otherwise the old
        // width is kept. Truncation is cleared in every case, including a null argument.
        if (txt != null) {
            mText = txt;
            if (mInitText == null || mInitText.length() < txt.length()) {
                mWidth -= mTextWidth;
                //don't clip
                mTextWidth = getFont(true).stringWidth(mText) + 5;
                mWidth += mTextWidth;
                mTextInitWidth = -1;
            }
        }
        mTextToDraw = null;
    }

    public void setImage(Image img) {
        mImage = img;
        if (mImage == null) mImage = Icons.getIcon("dot.png");
    }

    protected void drawBg(boolean active, int x, int y, Graphics g) {
        // Active rows get a solid fill one pixel short of the item's size; inactive rows draw the
        // shared background stretched to this item.
        if (active) {
            int alpha = mHeight / 10;
            g.setColor(0xe0bfd8fa);
            g.fillRect(x, y, mWidth - 1, mHeight - 1);
        }else{
            mBackground.draw(g,x,y,mWidth,mHeight);
        }
    }

    private Font getFont(boolean active) {
        // Active rows switch the three standard fonts to their bold item variants; any other font
        // is used as is.
        if (active) {
            if (mFont == GuiMaster.FONT_SMALL)
                return GuiMaster.FONT_ITEM_SMALL_BOLD;
            if (mFont == GuiMaster.FONT_MEDIUM)
                return GuiMaster.FONT_ITEM_MEDIUM_BOLD;
            if (mFont == GuiMaster.FONT_LARGE)
                return GuiMaster.FONT_ITEM_LARGE_BOLD;
        }
        return mFont;
    }

    public void draw(int xShift, int yShift, Graphics g) throws Exception {
        mLastDrawX = xShift;
        mLastDrawY = yShift;

        // A parent list flagged mNoSelectedItem forces inactive drawing even for the focused row.
        boolean active = isActionComponent();
        if (mParent instanceof WmMenuList) {
            WmMenuList parentMenuList = (WmMenuList)mParent;
            if (parentMenuList.mNoSelectedItem) {
                active = false;
            }
        }
        bufferedDrawer.drawChecked(mText, active, g, mX + xShift, mY + yShift, mWidth, mHeight);
    }

    private void drawInternal(boolean active, int x, int y, Graphics g) throws Exception {
        try {
            g.setFont(getFont(active));
            drawBg(active, x, y, g);

            g.setColor(TEXT_COLOR);

            int off = 4;
            x += off;

            Image img = mImage;
            // center the image within the widest image of the parent list
            int max_image_width = 0;
            if (mParent instanceof WmMenuList) {
                max_image_width = ((WmMenuList) mParent).mMaxImageSizeX;
            }
            if (img != null) {
                int dx = 0;
                if (max_image_width == 0) {
                    max_image_width = img.getWidth();
                } else {
                    dx += (max_image_width - img.getWidth()) / 2;
                }
                g.drawImage(img, x + dx, y + mImgOffsetY, Graphics.LEFT | Graphics.TOP);
            }

            String txt =  (mTextToDraw != null) ? mTextToDraw : mText;
            // On iPhone the text is centred on the row's middle; elsewhere it starts at the offset
            // that initSize computed.
            if (Platform.Instance.isIphone()) {
                g.drawString(txt, x + max_image_width + IMAGE_TEXT_DISTANCE, y + mHeight / 2, Graphics.VCENTER | Graphics.LEFT);
            } else {
                g.drawString(txt,
                        x + max_image_width + IMAGE_TEXT_DISTANCE,
                        y + mTxtOffsetY,
                        Graphics.TOP | Graphics.LEFT
                );
            }

        } catch (Exception e) {
            // Drawing errors are printed and not passed on to the drawer.
            e.printStackTrace();
        }
    }

    public int keyAction(int key) {
        return 0;
    }

    public String toString() {
        return mText;
    }

    /**
     * Equality and the hash use only the label text, so two items with equal text, or both with
     * null text, are equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof WmImageItem)) {
            return false;
        }
        WmImageItem e = (WmImageItem)o;
        return mText != null ? mText.equals(e.mText) : e.mText == null;
    }

    public int hashCode() {
        return mText != null ? mText.hashCode() : 0;
    }

    public void addCommand(MenuItemDef command) {
        // commands are ignored for this item
    }
}
