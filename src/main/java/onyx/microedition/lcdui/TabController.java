/*
 * Builds a tab panel from registered TabPage objects and slides it in from the bottom through a
 * DisplayableHelper. addTab only records a page and marks the set dirty. updateTabHost inflates
 * the layout once, rebuilds every tab spec while the set is dirty, and resizes the view on every
 * call. Each tab's tag is its index in mTabPages, which createTabContent parses back to find the
 * page whose content view it returns. show runs updateTabHost before the helper is first
 * requested, because the helper wraps mTabRootView, which exists only after inflation.
 */
package onyx.microedition.lcdui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import javax.microedition.lcdui.AnimationParameters;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.DisplayableHelper;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.services.R;

import fendelor.apps.common.Application;
import shared.onyx.util.VectorNS;

/**
 * Controller for the visualization of a tab panel. 
 */
public class TabController implements TabHost.TabContentFactory,  IOverlayDisplayable {
	
    public TabController()
    {
	    mInflater = LayoutInflater.from(MIDlet.getContext());
    }
    
    /**
     * Gets the height required for init.
     * 
     * @return Returns the height.
     */
    private int getHeight()
    {
    	int height = MIDlet.getScreenHeightRotationAware();
    	int width = MIDlet.getScreenWidthRotationAware();
    	
    	int init = getInitViewSize();
    	// In portrait the height is 70% of the screen, capped by the estimated list size: height
    	// 1000 and init 800 give 700, while init 500 stays 500. A zero estimate also takes the 70%
    	// value. In landscape the full height is used.
    	if (height > width)
    	{
    		int h = (int)(height * 0.7);
    		if (init == 0 || init > h)
    			init = h;
    	}
    	else
    	{
    		init = height;
    	}
    	
        return init;
    }
    
    /**
     * Gets the width required for init. 
     * 
     * @return Returns the width.
     */
    private int getWidth()
    {
    	int height = MIDlet.getScreenHeightRotationAware();
    	int width = MIDlet.getScreenWidthRotationAware();
    	
    	// Portrait uses the full width and landscape uses half of it, so a width of 1200 gives
    	// 600; both then subtract the side offsets.
    	if (height > width)
    	{
    		return width - mOffsetLeft - mOffsetRight;
    	}
    	else
    	{
        	return (int)(width * 0.5) - mOffsetLeft  - mOffsetRight;
    	}
    }
    
    private int mInitSize = 0;
    /**
     * Cached in mInitSize, where 0 means not yet computed. The estimate comes from the text sizes
     * of an inflated list item.
     */
    private int getInitViewSize()
    {
    	if (mInitSize == 0)
    	{
    		LayoutInflater inflater = LayoutInflater.from(MIDlet.getContext());
            View view = inflater.inflate(R.layout.list_item_icon_text_text, null);
            ImageView  imageViewIcon = (ImageView)view.findViewById(fendelor.apps.navBrowser.R.id.icon);
            TextView   textTitle = (TextView)view.findViewById(fendelor.apps.navBrowser.R.id.text);
            TextView textAdditional = (TextView)view.findViewById(fendelor.apps.navBrowser.R.id.text2);

            // Estimates one item's height as the title size plus three times the secondary size,
            // so sizes 20 and 15 give 65.
            int size = (int)(textTitle.getTextSize() + textAdditional.getTextSize() * 3);

            try
            {
            	String minItemHeight = Application.getInstance().getMidletProperty("MinItemHeight");
            	int size_img = Integer.valueOf(minItemHeight);
            	// A MinItemHeight property larger than the estimate gives six items of that
            	// height, so 80 gives 480. Otherwise the result is seven text-based items, so 65
            	// gives 455.
            	if (size_img > size) size = size_img * 6;
            	else size = size * 7;
            }
            catch (Exception ex)
            {
            	// Any failure to read or parse the property, such as a missing or non-numeric
            	// value, falls back to seven text-based items.
            	size = size * 7;
            }
            
            mInitSize = size;
    	}
    	
    	return mInitSize;
    }

    /**
     * Sets the optional bottom offset.
     * 
     * @param bottomOffset
     *            Identifies the bottom offset.
     * @return Returns the updated instance.
     */
    public TabController setBottomOffset(int bottomOffset) {
        // Returns this so calls can be chained. The offset takes effect on the next show, which
        // builds fresh animation parameters.
        mBottomOffset = bottomOffset;
        return this;
    }

    private int mBottomOffset = 0;
    private int mOffsetRight = MIDlet.dpToPx(0);
    private int mOffsetLeft = MIDlet.dpToPx(0);

    /**
     * Rebuilt on every show so that the current offsets and the rotation-dependent height are
     * used.
     */
    private AnimationParameters createAnimationParameters() {
        return new AnimationParameters(AnimationParameters.AnimationType.ShiftFromBottom)
                .setOffsetLeft(mOffsetLeft)
                .setOffsetRight(mOffsetRight)
                .setOffsetBottom(mBottomOffset)
                .setContentHeight(getHeight()).setOffsetTop(0);
    }

    public void show() {
        show(createAnimationParameters());
    }

    private void show(AnimationParameters animationParams) {

        // Inflates the view and brings the tabs up to date before anything is animated.
        updateTabHost();
        isShown = true;
        getDisplayableHelper().showAnimated(animationParams);
    }

    public void hide(boolean animationEnabled) {
        isShown = false;
        getDisplayableHelper().hideAnimated();
    }
    
    public boolean isShown() {
        return isShown;
    }

    public void addTab(TabPage tabView) {
        mTabPages.add(tabView);
        mIsTabPagesDirty = true;
    }

    private VectorNS<TabPage> mTabPages = new VectorNS<TabPage>();
    private LinearLayout mTabRootView;
    /**
     * Starts true so the first updateTabHost inflates the view even when no tabs have been added.
     */
    private boolean mIsTabPagesDirty = true;
    private DisplayableHelper mDisplayableHelper;
    private TextView mTextViewHeaderText;
    private LayoutInflater mInflater;
    private boolean isShown;

    private DisplayableHelper getDisplayableHelper() {
        if (mDisplayableHelper == null)
            mDisplayableHelper = new DisplayableHelper(mTabRootView);
        return mDisplayableHelper;
    }

    public void setHeaderText(String text) {
        // Ensures the header view has been inflated before its text is set.
        updateTabHost();
        mTextViewHeaderText.setText(text);
    }
    
    private void updateTabHost() {
        if (mIsTabPagesDirty) {

            if (mView == null) {
            	mView = mInflater.inflate(fendelor.apps.navBrowser.R.layout.tabcontroller, null);
                mTabHost = (TabHost) mView
                        .findViewById(fendelor.apps.navBrowser.R.id.tabcontroller_tabhost);
                mTabRootView = (LinearLayout) mView
                        .findViewById(fendelor.apps.navBrowser.R.id.linearlayout_root);
                mTextViewHeaderText = (TextView) mView
                        .findViewById(fendelor.apps.navBrowser.R.id.textview_header);
                
                mView.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), getHeight() - MIDlet.mHeadHeigth));
            }

            // TabHost.setup must run before tabs are added to a TabHost found with findViewById.
            mTabHost.setup();
            // Clearing first keeps a rebuild from appending duplicates of the existing tabs.
            mTabHost.clearAllTabs();

            int index = 0;
            for (TabPage tabPage : mTabPages) {
                // The tag is the page's index, e.g. "2", which createTabContent turns back into a
                // position in mTabPages.
                TabHost.TabSpec tabSpec = mTabHost
                        .newTabSpec(Integer.toString(index));
                
                Image img = tabPage.getImage();
                if (img != null)
                	tabSpec.setIndicator(tabPage.getTitle(),
                              new BitmapDrawable(
                            		  MIDlet.mContext.getResources(), 
                                      img.mBitmap));
                else
                	tabSpec.setIndicator(tabPage.getTitle());
                	
                // This controller acts as the content factory for every tab.
                tabSpec.setContent(this);
                mTabHost.addTab(tabSpec);
                index++;
            }

            mIsTabPagesDirty = false;
        }
        
        // Applied even when the tabs are not rebuilt, so a rotation since the last call is
        // reflected in the width and height.
        mView.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), getHeight() - MIDlet.mHeadHeigth));
    }

    TabHost mTabHost;
    View  mView;
    
    public int getPreferredTabImageWidth()
    {
    	return MIDlet.dpToPx(64);
    }
    public int getPreferredTabImageHeight()
    {
    	return MIDlet.dpToPx(64);
    }
    
    @Override
    public View createTabContent(String tag) {
        TabPage tabPage = mTabPages.elementAt(Integer.parseInt(tag));
        // The page's Displayable supplies an object that is cast to an Android View for the tab
        // body.
        return (View)tabPage.getContentView().getContentView();
    }

    @Override
    public void showTopAnimated(Displayable cmd, int posX,
    		AnimationParameters animationsParameter) {
    	// Ignores the given position and parameters and uses this controller's own bottom-slide
    	// parameters.
    	show();
    }

    @Override
    public void hideAnimated() {
    	hide(true);
    }
}
