package fendelor.mainmenu;

import fendelor.apps.common.AppCommand;
import fendelor.apps.common.AppCommandVisibility;
import fendelor.apps.common.HelpInfo;
import fendelor.apps.common.IAppCommand;
import fendelor.util.Log;

/**
 * Helper class for dynamically creating new menu items per definition.
 *
 * The optional menuCallback (see constructor) is invoked when the user clicks on the item.
 */
public class MenuItemDef {

    private String text;
    private String icon;
    private String description;
    private IMenuCallback callback;
    private HelpInfo mHelpInfo;
    private IAppCommand mAppCommand;
    private Object mTag;
    private IHiddenChecker mHiddenCheck;


    public MenuItemDef(String text, String icon, IMenuCallback callback) {
        this.text = text;
        this.icon = icon;
        this.callback = callback;
    }

    public MenuItemDef(String text, String icon) {
        this(text,icon,null);
    }
    
    /**
     * help must be non-null. Its name, icon name and info become text, icon and description.
     */
    public MenuItemDef(HelpInfo help,IMenuCallback cb) {
        this(help.getName(),help.getIconName(),cb);
        setDescription(help.getInfo());
        mHelpInfo = help;
    }

    /**
     * Optional overridable hidden checker.
     * If you need it, chain-call with the object creation:
     *     MenuDef item = new MenuItemDef(..).setHiddenCheck(x);
     */
    public MenuItemDef setHiddenCheck(IHiddenChecker check) {
        mHiddenCheck = check;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public IMenuCallback getCallback() {
        return callback;
    }

    public MenuItemDef setCallback(IMenuCallback cb) {
        this.callback = cb;
        return this;
    }

    /**
     * The command is created once, on the first call with a non-null helpinfo. Later calls return
     * that command whatever is passed, and a null helpinfo before creation returns null.
     */
    public IAppCommand getAppCommand(HelpInfo helpinfo) throws Exception {
        if (mAppCommand == null && helpinfo != null) {
            final MenuItemDef def = this;
            mAppCommand = new AppCommand(helpinfo, AppCommandVisibility.Hidden) {
                public Object execute(IAppCommand cmd) throws Exception {
                    // The callback is read at execution time, so a later setCallback still takes
                    // effect.
                    if (def.getCallback() != null) {
                        def.getCallback().onMenuItemSelected(def);
                    }
                    return null;
                }
            };
        }
        return mAppCommand;
    }

    /**
     * Returns the optional hidden checker of this item.
     */
    public IHiddenChecker getHiddenCheck() {
        return mHiddenCheck;
    }

    public String getDescription() {
        return description;
    }

    public MenuItemDef setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * This method should perform the hidden check on THIS item
     * and store its result into the given sub menu item.
     * Returns true if the hidden state changed.
     */
    public boolean requestUpdateHiddenState(ISubMenuItem subMenuItem) {
        // Without a checker, subMenuItem is untouched and false is returned. If the checker
        // throws, the error is logged, the hidden state is kept, and false is returned.
        if (getHiddenCheck() != null) {
            try {
                boolean shouldBeHidden = getHiddenCheck().isHidden();
                // Computed before setHidden so the comparison sees the previous state.
                boolean result = shouldBeHidden != subMenuItem.isHidden();
                subMenuItem.setHidden(shouldBeHidden);
                return result;
            } catch (Exception e) {
                Log.logErrorNoUi("Hidden check for item \"" + MenuItemDef.this + "\" failed!",e);
            }
        }
        return false;
    }

    public String toString() {
        return "MenuItemDef(" + getText() + ")";
    }

    public MenuItemDef setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public HelpInfo getHelpInfo() {
        return mHelpInfo;
    }
}
