/*
 * Holds one icon entry of a menu bar: its id, text, icons for several states, a bit set of state
 * flags, its position and size, a click region and an attached sub-menu object. The constructor
 * loads the icons once from the menu-bar icon style, and each draw picks one of them through
 * getIcon(boolean) from the alive bits in mFlags. When managed flags are allowed, pointer presses
 * toggle the alive bit and releases outside the click region clear it.
 */
package fendelor.mainmenu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import onyx.microedition.lcdui.IGraphicsEx;

import fendelor.gui.IMenuBarItem;
import fendelor.gui.Style;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;
import fendelor.util.Region;

public class MenuBarItem implements IMenuBarItem {
    /**
     * Bits in mFlags: 1 active, 2 alive, 4 active sub-menu, 8 auto sub-menu invoke, 16 alive item,
     * 32 anchor right, 64 second alive state; each is a distinct power of two, so they combine
     * with bitwise or.
     */
    public static final int MENU_STATE_ACTIVE_ALIVE_2 = 1 << 6; // second type of Alive state
    public static final int MENU_STATE_AUTO_SUPMENU_INVOKE = 1 << 3;
    public Image mIconDisabled;
    public Image mIconActiveDisabled;
    public Image mIconActiveEnabled;
    /**
     * When false, pointer events leave the alive bit alone and only explicit setFlag or clearFlag
     * calls change it.
     */
    public boolean mManagedFlags;

    public static final int MENU_STATE_ACTIVE = 1;
    public static final int MENU_STATE_ACTIVE_ALIVE = 1 << 1;
    public static final int MENU_STATE_ACTIVE_SUPMENU = 1 << 2;
    public static final int MENU_STATE_ALIVE_ITEM = 1 << 4;
    public static final int MENU_STATE_ANCHOR_RIGHT_ITEM = 1 << 5;

    /**
     * mAnchor holds one of these two values; true, the default of the shorter constructors, means
     * right or bottom.
     */
    public static final boolean ANCHOR_LEFT_OR_TOP = false;
    public static final boolean ANCHOR_RIGHT_OR_BUTTON = !ANCHOR_LEFT_OR_TOP;

    public String mTxt;
    public boolean mEnabled;

    public int mPosX;
    public int mPosY;
    public int mWidth;
    public int mHeight;
    public int mId;

    public Image mIcon;
    Object mSubMenu;
    Object mSubMenuAnimator;
    public Style mStyle;
    public int mFlags;
    public boolean mAnchor;

    public Region mClickRegion = null;


    public MenuBarItem(int id, String icon_name, String txt, int flags, boolean allow_managed_flags, boolean anchor_right) {
        mId = id;
        mTxt = txt;
        mFlags = flags;
        mManagedFlags = allow_managed_flags;
        mAnchor = anchor_right;
        // For the position icon, matched by reference against the "pos.svg" literal, the disabled
        // and normal icons are both the Active-state image; other names get separate Disabled and
        // Default images.
        IconStyle style = Icons.mIconStyleSet.MenuBarStyle;
        if (icon_name != null) {
            if (icon_name == "pos.svg") {
                mIconDisabled = Icons.getIcon(style, IconState.Active, icon_name);
                mIcon = mIconDisabled;
            } else {
                mIconDisabled = Icons.getIcon(style, IconState.Disabled, icon_name);
                mIcon = Icons.getIcon(style, IconState.Default, icon_name);
            }
            // Active icons are loaded only when the flags carry MENU_STATE_ALIVE_ITEM; otherwise
            // both stay null, so with an alive bit set getAliveIcon yields null and getIcon(false)
            // falls back to mIcon.
            if (isAliveItem()) {
                if (icon_name == "pos.svg") {
                    mIconActiveEnabled = Icons.getIcon(style, IconState.Active, "pos_dir_active.svg");
                    mIconActiveDisabled = Icons.getIcon(style, IconState.Active, "pos_active.svg");
                } else {
                    mIconActiveEnabled = Icons.getIcon(style, IconState.Active, icon_name);
                    mIconActiveDisabled = Icons.getIcon(style, IconState.DisabledActive, icon_name);
                }
            }
        }
    }

    public MenuBarItem(int id, String icon_name, String txt, int flags, boolean allow_managed_flags) {
        this(id, icon_name, txt, flags, allow_managed_flags, ANCHOR_RIGHT_OR_BUTTON);
    }

    public MenuBarItem(int id, String icon_name, String txt, int flags) {
        // Defaults to managed flags, so pointer events toggle the alive bit.
        this(id, icon_name, txt, flags, true);
    }

    public void setItemPos(int x, int y) {
        mPosX = x;
        mPosY = y;
    }

    public int getWidth() {
        // Size is read lazily from the icon on the first request and cached; an item without an
        // icon reports 0, and a non-zero size set beforehand is kept.
        if (mWidth == 0 && mIcon != null && mIcon != null) {
            mWidth = mIcon.getWidth();
        }
        return mWidth;
    }

    public int getHeight() {
        if (mHeight == 0 && mIcon != null && mIcon != null) {
            mHeight = mIcon.getHeight();
        }
        return mHeight;
    }

    public int getOffset() {
        return 0;
    }

    /**
     * x and y are the bar's origin and are added to the item's own position; a null icon draws
     * nothing.
     */
    public void draw(boolean isActive, Graphics g, IGraphicsEx graphicsEx, int x, int y) {
        Image img = getIcon(isActive);
        if (img != null)
            g.drawImage(img, mPosX + x, mPosY + y, Graphics.LEFT | Graphics.TOP);
    }

    public void onPointerPressed(int x, int y) {

        // Each press flips the alive bit, off to on or on to off.
        if (mManagedFlags) {
            if (isAlive())
                clearFlag(MENU_STATE_ACTIVE_ALIVE);
            else
                setFlag(MENU_STATE_ACTIVE_ALIVE);
        }

    }

    public boolean onPointerReleased(int x, int y) {
        // A release outside the click region, or before initClickRegion has run, clears the alive
        // bit; the release is never reported as consumed.
        if (!contains(x, y) && mManagedFlags) clearFlag(MENU_STATE_ACTIVE_ALIVE);
        return false;
    }

    public boolean isSeparator() {
        return mIcon == null;
    }

    public String getTxt() {
        return mTxt;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public int getId() {
        return mId;
    }

    public Object getTag() {
        return null;
    }

    /**
     * A WmMenuList sub-menu takes this item's style and resizes its items when attached; other
     * objects are stored unchanged.
     */
    public void setMenu(Object sub_menu) {
        mSubMenu = sub_menu;
        if (mSubMenu instanceof WmMenuList) {
            ((WmMenuList) sub_menu).setStyle(mStyle);
            ((WmMenuList) sub_menu).doItemAutoSize();
        }
    }

    public Object getMenu() {
        return mSubMenu;
    }

    public void setEnabled(boolean en) {
        mEnabled = en;
    }

    /**
     * These three lock on the item, so read-modify-write updates of mFlags made through them don't
     * interleave; the isAlive-style accessors read the field without locking.
     */
    public synchronized boolean getFlag(int flag) {
        return (mFlags & flag) != 0;
    }

    public synchronized void setFlag(int flag) {
        mFlags |= flag;
    }

    public synchronized void clearFlag(int flag) {
        mFlags &= (~flag);
    }

    public Image getIconDisabled() {
        return mIconDisabled;
    }

    public Image getIcon() {
        return mIcon;
    }

    /**
     * Inactive drawing prefers getAliveIcon; active drawing, or a null result there, uses mIcon.
     * Example: with the alive bit set and alive icons loaded, an inactive item shows
     * mIconActiveDisabled.
     */
    public Image getIcon(boolean isActive) {
        if (!isActive) {
            Image img = getAliveIcon();
            if (img != null) return img;
        }
        return getIcon();
    }

    /**
     * The first alive bit takes precedence over the second; with neither set, the disabled icon is
     * returned.
     */
    public Image getAliveIcon() {
        if (isAlive())
            return mIconActiveDisabled;
        if (isAlive2())
            return mIconActiveEnabled;
        return mIconDisabled;
    }

    public boolean isAlive() {
        return (mFlags & MENU_STATE_ACTIVE_ALIVE) != 0;
    }

    public boolean isAlive2() {
        return (mFlags & MENU_STATE_ACTIVE_ALIVE_2) != 0;
    }

    public boolean isAliveItem() {
        return (mFlags & MENU_STATE_ALIVE_ITEM) != 0;
    }

    public boolean isAnchorRightItem() {
        return (mFlags & MENU_STATE_ANCHOR_RIGHT_ITEM) != 0;
    }

    public boolean contains(int x, int y) {
        return mClickRegion != null && mClickRegion.contains(x, y);
    }

    public boolean isRightAligned() {
        return mAnchor;
    }

    /**
     * Compares the arguments with the region's stored fields and builds a new Region only when one
     * differs, so repeated layout with unchanged values keeps the same object.
     */
    public void initClickRegion(int x, int y, int w, int h) {
        if (mClickRegion == null || mClickRegion.mTopLeftX != x || mClickRegion.mTopLeftY != y || mClickRegion.mBottomRightX != w || mClickRegion.mBottomRightY != h) {
            mClickRegion = new Region(x, y, w, h);
        }
    }


    public String toString() {
        return mTxt;
    }

}
