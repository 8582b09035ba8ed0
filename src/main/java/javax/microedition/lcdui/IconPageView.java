/*
 * A horizontal strip of page-indicator icons built from a flipper layout.
 * updateIconsFromFlippLayout clears the strip and adds one ImageView per WidgetFrame child, in
 * child order. It gives the frame whose widget id matches the given id the active icon state and
 * every other frame the inactive one. Icon size and padding are read at each rebuild, so their
 * setters only take effect on the next update.
 */
package javax.microedition.lcdui;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.WidgetFrame;
import onyx.util.LibMain;

import fendelor.util.IconState;
import fendelor.util.IconStyle;

/**
 * Class to show small icon-buttons used as indicators for current widget position in PageFlipperView/Flipper
 */
public class IconPageView extends LinearLayout {

    // Instance variables:
    private LinearLayout mLayout;
    /**
     * The defaults are converted from dp, so these fields and their setters hold pixels.
     */
    private int mIconSize = MIDlet.dpToPx(12);
    private int mIconPadding = MIDlet.dpToPx(9);
	private IconState mActiveState = IconState.IconPageActive;
	private IconState mInActiveState = IconState.IconPageInActive;

	/**
	 * Set the attributes of the LinearLayout for an IconPageView
	 */
	public IconPageView() {
		super(MIDlet.getContext());

		setOrientation(HORIZONTAL);
		setBackgroundColor(0xfff3f3f3);
		setGravity(Gravity.CENTER);
	}


    // API:
    public int getIconSize() {
        return mIconSize;
    }
    public void setIconSize(int iconSize) {
        this.mIconSize = iconSize;
    }
    
    public int getIconPadding() {
        return mIconPadding;
    }
    public void setIconPadding(int iconPadding) {
        this.mIconPadding = iconPadding;
    }
    
    public void updateIconsFromFlippLayout(LinearLayout flipperLayout, String curWidgetId) {
        // A null layout leaves the strip empty.
        removeAllViews();

        if (flipperLayout != null) {
            final IconStyle iconStyle = new IconStyle(mIconSize, mIconSize, IconStyle.BackgroundStyle.NoBox);
	        int loopCounter = flipperLayout.getChildCount();
	        for (int i = 0; i < loopCounter; i++) {
	            View actWidget = flipperLayout.getChildAt(i);
	            if (actWidget instanceof WidgetFrame) {
	                WidgetFrame actWidgetFrame = (WidgetFrame) actWidget;
	    
	                ImageView iv = new ImageView(MIDlet.getContext());
	                iv.setPadding(mIconPadding, 0, mIconPadding, 0);
	                
	                // Fall back to the default pager icon
	                String pagerIconName = actWidgetFrame.getIconName();
	                if (pagerIconName == null) pagerIconName = "pager_record.svg";
	    
	                // loopCounter counts every child, not only WidgetFrames, and a single child is
	                // always active. Otherwise ids are compared with equals, and a null
	                // curWidgetId matches frames whose id is also null.
	                IconState curIconState = (loopCounter == 1 || (curWidgetId == null
	                        ? actWidgetFrame.getWidgetId() == null
	                        : curWidgetId.equals(actWidgetFrame.getWidgetId())))
	                        ? mActiveState
	                        : mInActiveState;
	                
	                Image icon = LibMain.getContext().getIcon(iconStyle, curIconState, pagerIconName);
	                // The ImageView is added even without an icon, so positions stay aligned with
	                // the frames.
	                if (icon != null) iv.setImageBitmap(icon.mBitmap);
	                addView(iv);
	            }
	        }
        }
    }

}
