package onyx.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.ContextMenuListener;
import javax.microedition.lcdui.DisplayLayout;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Icons;

/**
 * This is the basic class for the GUI content of a widget. Additionally to a content
 * view this widget has a head line including title/search field and arrows. A separator 
 * on the bottom completes the look & feel.
 */
public abstract class WidgetFrame extends LinearLayout implements IWidget, ContextMenuListener, 
MenuItem.OnMenuItemClickListener 
{       
    /**
     * Background of the frame and its head line.
     */
    private final int       BG_COLOR = 0xFFAFAFAF;
    
    private Displayable mDisplayable;
    private CommandListener mCommandListener;
    private boolean         mHideable;
    private boolean         mWithMenu;
    
    private Vector<Command>  mCommands = new Vector<Command>();
    private TextView        mTitleView = null;
    private LinearLayout    mTitleContainer = null;
    private ProgressBar     mProgress = null;
    
    private RelativeLayout  mHead;
    private int             mIconHeight;
    private Pointer         mRightPointer;
    private Pointer         mLeftPointer;
    private boolean         mContextMenu;
    private int             mContentHeight;
    private View            mSeparatorBotton;
    private View            mContentView;
    private String          mWidgetId;
    
    /**
     * Constuctor of WidgetFrame, intended for usage within a widget.
     * 
     * @param title             Text in the middle of the top line of the widget.
     * @param hideable          If true the left pointer hides the widget on click.
     * @param withMenu          If true RightPointer shows a menu with default command back. 
     * @param widgetId          Associated Displayable or other object identifying the widget.
     */
    public WidgetFrame(String title, boolean hideable, boolean withMenu, Object widgetId) 
    {
        this(title, hideable, false, withMenu, widgetId);
    }
    
    /**
     * Constuctor of WidgetFrame, intended for usage within a widget.
     * 
     * @param title             Text in the middle of the top line of the widget.
     * @param hideable          If true the left pointer hides the widget on click.
     * @param searchable        If true the title is replaced by a search edit field.
     * @param withMenu          If true RightPointer shows a menu with default command back. 
     * @param widgetId          Associated Displayable or other object identifying the widget.
     */
       public WidgetFrame(String title, boolean hideable, boolean searchable, boolean withMenu, Object widgetId) 
    {
        super(MIDlet.getContext());
        // Both sizes scale with screen density; at a density of 1.0 the head is 36 px high and the
        // pointers are offset by 3 px.
        final int poinerSize = MIDlet.dpToPx(36);
        final int offset = MIDlet.dpToPx(3);

        // -1 is MATCH_PARENT, so the frame fills its parent in both directions.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(BG_COLOR);
        
        // A null id leaves mWidgetId and mDisplayable null, and getWidgetId then falls back to the
        // class name.
        if(widgetId != null)
        {
            if (widgetId instanceof Displayable)
            {
                mDisplayable = (Displayable)widgetId;
                mWidgetId = mDisplayable.getWidgetId();
            }
            else
            {
                mWidgetId = widgetId.toString();
            }
        }
        
        mHead = new RelativeLayout(MIDlet.getContext());
        mHead.setLayoutParams(new RelativeLayout.LayoutParams(-1, poinerSize));
        mHead.setBackgroundColor(BG_COLOR);
        
        mHideable = hideable;
        mWithMenu = withMenu;
        // -2 is WRAP_CONTENT; the title container is centred in the head both ways.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);        
        mIconHeight = Icons.mIconStyleSet.HotIconSmallStyle.mImageHeight;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title may use three quarters of the best image width, divided first: 481 gives 120 *
        // 3 = 360.
        int maxWidth = (GuiMaster.getDefaultDisplay().getDisplay().getBestImageWidth(0) / 4) * 3;
        
        mProgress = new ProgressBar(MIDlet.getContext());
        mProgress.setVisibility(View.INVISIBLE);   
        if(searchable == true)
        {
            if(Integer.parseInt(Build.VERSION.SDK) < 16)
            {
                // EditText fallback below API 16
                mTitleContainer = new LinearLayout(MIDlet.getContext());
                mTitleContainer.setLayoutParams(layoutParams);
                
                mTitleView = new EditText(MIDlet.getContext());
                mTitleView.setInputType(4081);
                mTitleView.setHint(title);
                mTitleView.setMaxWidth(maxWidth);
                mTitleView.setPadding(0, 10, 0, 0);
                mTitleView.addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only texts longer than 3 characters are reported, so shortening the text
                        // to 3 or fewer characters sends nothing.
                        if(s != null && s.length() > 3)
                        {
                            onSearchTxt(s.toString());
                        }
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                            int after) {

                    }
                    
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                
                mTitleContainer.addView(mTitleView);
            }
            else
            {
                // SearchView is a LinearLayout subclass, which lets it serve directly as
                // mTitleContainer.
                SearchView searchView = new SearchView(MIDlet.getContext());
                searchView.setInputType(4081);
                // Keeps the query field expanded instead of collapsing it to an icon.
                searchView.setIconifiedByDefault(false);
                searchView.setIconified(true);
                searchView.setQueryHint(title);
                searchView.setMaxWidth(maxWidth);
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting reports any non-empty query, including ones too short to be
                        // reported while typing.
                        if(query != null && query.length() > 0)
                        {
                            onSearchTxt(query);
                        }
                        // Returning true marks the submit as handled, so the SearchView runs no
                        // default action of its own.
                        return true;
                    }
                    
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if(newText != null && newText.length() > 3)
                        {
                            onSearchTxt(newText);    
                        }
                        return true;
                    }
                });
                mTitleContainer = searchView;
            }
            
            // This must run before the progress bar is added below, because it clears the
            // background of every descendant present at the time.
            requestChangeBackgroundColorOfSearchView();
            // The alpha byte is zero, so the container is fully transparent and the head colour
            // shows through.
            mTitleContainer.setBackgroundColor(0x00FF0000);
            mTitleContainer.setLayoutParams(layoutParams);
            // Index 0 places the progress indicator before the search field.
            mTitleContainer.addView(mProgress, 0);
        }
        else
        {
            mTitleContainer = new LinearLayout(MIDlet.getContext());
            mTitleContainer.setLayoutParams(layoutParams);
            
            mTitleView = new TextView(MIDlet.getContext());
            mTitleView.setText(title);
            mTitleView.setTextColor(0xF0053868);
            // The text size is in pixels, two thirds of the icon height, truncated: 48 gives 32.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(mIconHeight/1.5f));
            mTitleView.setPadding(mIconHeight, 10, 0, 0);
            mTitleView.setMaxWidth(maxWidth);
            mTitleContainer.addView(mTitleView);
            mTitleContainer.addView(mProgress);
        }
        
        mRightPointer = new Pointer(1, poinerSize, offset, false, withMenu)
        {
            @Override
            public void onClick(View v) 
            {
                // Without a menu the right pointer ignores clicks.
                if(mWithMenu == true)
                    onMenu();
            }
        };
        mLeftPointer = new Pointer(0, poinerSize, offset, hideable, false)
        {
            @Override
            public void onClick(View v) 
            {
                if(mHideable == true)
                {
                    // The listener gets BACK_CMD before the widget is removed from the display.
                    if(mCommandListener != null)
                        mCommandListener.commandAction(Displayable.BACK_CMD, null);
                    hideWidget();
                }
            }
        };
        
        // The left pointer gets one extra offset of width: at density 1.0 the right is 42 px wide
        // and the left 45 px.
        layoutParams = new RelativeLayout.LayoutParams(2* offset + poinerSize, poinerSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRightPointer.setLayoutParams(layoutParams);
        
        layoutParams = new RelativeLayout.LayoutParams(3* offset + poinerSize, poinerSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLeftPointer.setLayoutParams(layoutParams);

        mHead.addView(mLeftPointer);
        if(mTitleContainer != null)
            mHead.addView(mTitleContainer);
        else if(mTitleView != null)
            mHead.addView(mTitleView);
        mHead.addView(mRightPointer);
        addView(mHead);
        
        addView(getSeparator());

        // Content height is the widgets height minus 14 minus the icon height: 400 with 48 px
        // icons gives 338.
        mContentHeight = DisplayLayout.getWidgetsHeight() - 14 - mIconHeight;
        // Kept aside so setContentView can always re-add it below the content.
        mSeparatorBotton = getSeparator();
    }
    
    public WidgetFrame(String title, Object widgetId) 
    {
        this(title, true, false, false, widgetId);
    }
    
    public WidgetFrame(String title, boolean hideable, boolean withMenu) 
    {
        this(title, hideable, false, withMenu, null);
    }
    
    private void requestChangeBackgroundColorOfSearchView() 
    {
        // Any exception here is swallowed, leaving the default look.
        if (Build.VERSION.SDK_INT <= 19) 
        {
            try 
            {
                for (View searchViewContainer : WidgetFrame.findChildrenByClass(mTitleContainer, View.class)) 
                {
                    searchViewContainer.setBackgroundColor(0x00000000);
                }
            } 
            catch (Exception e) 
            {
                // background change is optional
            }
        }
    }

    /**
     * Shows or hides the progress indicator.
     * 
     * @param show              true to show the progress indicator, false to hide it
     */
    public void setTicker(boolean show) 
    {
        if(mProgress != null)
        {
            if(show == true)
            {
                mProgress.setVisibility(View.VISIBLE);  
            }
            else
            {
                mProgress.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private CharSequence getEditTxt() 
    {       
        // Without a SearchView the text lives in mTitleView; otherwise mTitleContainer is the
        // SearchView.
        if(!(mTitleContainer instanceof SearchView))
            return mTitleView.getText();
        else
            return ((SearchView)mTitleContainer).getQuery();
    }

    /**
     * Activates/deactivates keyboard.
     * 
     * @param show              Shows the keyboard for an empty search field on true, 
     *                          hides it otherwise.
     */
    @Override
    public void showKeyboard(boolean show)
    {
        final InputMethodManager imm = (InputMethodManager) MIDlet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown only for an empty search field; in every other case it is hidden.
        if(show == true && mTitleContainer != null && getEditTxt().length() == 0)
        {
            // Only the first EditText in depth-first order is used. Focus is cleared now and
            // requested again, with the keyboard, 100 ms later on the UI thread.
            for(final EditText editText : WidgetFrame.findChildrenByClass(mTitleContainer, EditText.class)) 
            {
                editText.clearFocus();
                editText.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        editText.requestFocus();
                        imm.showSoftInput(editText, 0);
                        
                    }
                }, 100);
                break;
            }
        }
        else
        {
            // A frame without a search field contains no EditText, so this loop does nothing.
            for(final EditText editText : WidgetFrame.findChildrenByClass(mTitleContainer, EditText.class)) 
            {
                editText.postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        editText.requestFocus();                        
                        MIDlet.hideKeyboard(editText);
                        editText.clearFocus();
                    }
                }, 100);
                break;
            }
        }
    }
    
    /**
     * Intended to force order of widget buttons.
     * 
     * @return                  ordinal for WidgetButton.
     */
    public int getPreferredPosition() 
    {
        // Subclasses override this to return an ordinal; the base returns -1.
        return -1;
    }
    
    /**
     * Name of the icon that stands for this widget in a page indicator; null for the default one.
     */
    public String getIconName() 
    {
        return null;
    }
    
    public int getContentHeight() 
    {
        return mContentHeight;
    }

    /**
     * Get orientation mode this widget should be shown.
     * 
     * @return                  orientation mode according to WidgetButtons
     * @see WidgetButtons
     */
    @Override
    public int getVisibleMode()
    {
        return WidgetButtons.getVisibleMode();
    }
    
    /**
     * Get identification for this widget.
     * 
     * @return                  1. the one given at constructor or taken from the associated Displayable,
     *                          2. otherwise the class name.
     */
    @Override
    public String getWidgetId() 
    {
        return mWidgetId != null ? mWidgetId : this.getClass().getName();
    }
    
    /**
     * Sets content area of widget.
     * 
     * @param view              View as content of widget.
     */
    synchronized public void  setContentView(View view)
    {
        // A null view is ignored, which also covers initSize running before any content is set.
        if(view != null)
        {
            removeView(mContentView);
            // Both are removed and re-added so the bottom separator always stays last and the
            // content picks up the current mContentHeight.
            removeView(mSeparatorBotton);
            
            this.mContentView = view;
            
            addView(mContentView, new LinearLayout.LayoutParams(-1, mContentHeight));
            addView(mSeparatorBotton);
        }
    }
    
    public boolean onMenu()
    {
        // The frame is registered for the context menu only once, on the first call.
        if(mContextMenu == false)
        {
            ((Activity)MIDlet.getContext()).registerForContextMenu(this);
            mContextMenu = true;
        }
        ((Activity)MIDlet.getContext()).openContextMenu(this);
        return true;
    }
    
    /**
     * Called if changed edit text field of search field.
     * 
     * @param s                 New text of edit text field.
     */
    @Override
    public void onSearchTxt(String s) 
    {
        
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) 
    {
        return true;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {
        menu.setHeaderTitle(StringTable.mWmList_Options);

        // Each item gets its command index as id and the Command itself as title, and the menu
        // keeps the order of addCommand.
        for (int i = 0; i < mCommands.size(); ++i) 
        {
            Command cmd = mCommands.elementAt(i);
            MenuItem mi = menu.add(0, i, 0, cmd);
            mi.setOnMenuItemClickListener(this);
        }
        
        // Back is always appended as the last item.
        MenuItem mi = menu.add(0, 0, 0, Displayable.BACK_CMD);
        mi.setOnMenuItemClickListener(this);
    }
    
    @Override
    public boolean onMenuItemClick(MenuItem item) 
    {
        if(item != null)
        {
            CharSequence t = item.getTitle();
            // Items are dispatched by their title. BACK_CMD is matched by reference and never
            // forwarded, so it only closes the menu.
            if(t instanceof Command)
            {
                if(Displayable.BACK_CMD != t && mCommandListener != null)
                {
                    Command c = (Command)t;            
                    mCommandListener.commandAction(c, null);
                }
            }
        }
        
        return true;
    }

    /**
     * To implement commands for the widget for usage of a context menu. 
     * 
     * @param cmd               Command obj.
     */
    public void addCommand(Command cmd) 
    {
        // A command already contained, by equals, is not added again.
        if ( !mCommands.contains(cmd) ) 
        {
            mCommands.addElement(cmd);
        }
    }

    /**
     * To implement commands for the widget for usage of a context menu. 
     * 
     * @param l                 CommandListener obj.
     */
    public void setCommandListener(CommandListener l) 
    {
        this.mCommandListener = l;
    }    
    
    /**
     * Adds it to the display without making it current.
     */
    @Override
    public void addWidget()
    {
        GuiMaster.getDefaultDisplay().getDisplay().addWidget(this, false);
    }

    /**
     * Add widget; it becomes current only while the current widget mode is 0.
     */
    @Override
    public void addAsCurrentWidget()
    {
        // In every mode other than 0 the widget is added without becoming current.
        if(GuiMaster.getDefaultDisplay().getDisplay().getCurrentWidgetMode() == 0)
            GuiMaster.getDefaultDisplay().getDisplay().addWidget(this, true);
        else
            GuiMaster.getDefaultDisplay().getDisplay().addWidget(this, false);
            
    }
    
    /**
     * Show widget in current widget orientation.
     */
    @Override
    public void showWidget()
    {
        GuiMaster.getDefaultDisplay().getDisplay().addWidget(this, true);
        GuiMaster.getDefaultDisplay().getDisplay().showWidgets(1);
    }
    
    public boolean isCurrentWidget()
    {
        return GuiMaster.getDefaultDisplay().getDisplay().isCurrentWidget(this);
    }

    /**
     * Removes the widget from the display.
     */
    @Override
    public void hideWidget()
    {
        GuiMaster.getDefaultDisplay().getDisplay().removeWidget(this);
    }

    public boolean isDisplayable() 
    {
        return true;
    }

    @Override
    public Displayable getDisplayable() 
    {
        return mDisplayable;
    }    

    @Override
    public void initSize(int width, int height) 
    {
        // This uses the same formula as the constructor with the new height; width is ignored.
        // Posting runs the relayout on the UI thread after this call returns.
        mContentHeight = height - 14 - mIconHeight;
        post(new Runnable() 
        {
            @Override
            public void run() 
            {
                setContentView(mContentView);
            }
        });
    }
    
    /**
     * The separator is a view within a linear layout. This view draws a horizontal line.
     * 
     * @return                  Linear layout with line.
     */
    public View getSeparator()
    {
        // The separator height is in pixels and is not scaled by density.
        final int SEPARATOR_HEIGHT = 4;
        LinearLayout sp = new LinearLayout(MIDlet.getContext());
        sp.setLayoutParams(new LinearLayout.LayoutParams(-1, SEPARATOR_HEIGHT));
        
        View v = new View(MIDlet.getContext());
        v.setBackgroundColor(0xFFB0B0B0);
        sp.addView(v);
        return sp;
    }

    /**
     * When NavArrows are visible the widget has to set the arrow/s on:<br><br>
     * 
     * 1. setNavArrowOff: No navigation with arrows.<br>
     * 2. setLeftNavArrow/setRightNavArrow: 
     *    Navigation possible in 2 screens (current widget is in first screen).<br>
     * 3. setMiddleNavArrow:
     *    Navigation possible in 3 screens (current widget is in middle screen).
     */
    public void setNavArrowOff()
    {
        mRightPointer.showPointer(false);
        mLeftPointer.showPointer(false);
    }
    
    public void setLeftNavArrow()
    {
        mRightPointer.showPointer(false);
        mLeftPointer.showPointer(true);
    }
    
    public void setRightNavArrow()
    {
        mRightPointer.showPointer(true);
        mLeftPointer.showPointer(false);
    }
    
    public void setMiddleNavArrow()
    {
        mRightPointer.showPointer(true);
        mLeftPointer.showPointer(true);
        
    }
    
    /**
     * Collects all descendants of the view group that are instances of the given class.
     * 
     * @param viewGroup         LinearLayout of TextField or SearchView
     * @param clazz             class of the views to find
     * @return                  found views
     */
    public static <V extends View> Collection<V> findChildrenByClass( ViewGroup viewGroup, Class<V> clazz ) 
    {
        return gatherChildrenByClass(viewGroup, clazz, new ArrayList<V>());
    }

    private static <V extends View> Collection<V> gatherChildrenByClass( ViewGroup viewGroup, Class<V> clazz, Collection<V> childrenFound ) 
    {
        // Each child is collected before its own descendants, so results come in depth-first
        // pre-order.
        for (int i = 0; i < viewGroup.getChildCount(); i++) 
        {
            final View child = viewGroup.getChildAt(i);
            // isAssignableFrom also matches subclasses of clazz, and matching groups are still
            // searched further.
            if (clazz.isAssignableFrom(child.getClass())) 
            {
                // The unchecked cast is backed by the isAssignableFrom check above.
                childrenFound.add((V) child);
            }
            if (child instanceof ViewGroup) 
            {
                gatherChildrenByClass((ViewGroup) child, clazz, childrenFound);
            }
        }
        return childrenFound;
    }
}
