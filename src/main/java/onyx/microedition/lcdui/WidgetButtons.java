/*
 * Places two stacked buttons at the right edge that step a visibility level between 0 and 2 and
 * report it to onVisible, which subclasses override. The level is static, so all instances share
 * it. initButton maps a level to the visibility of each button, and onSizeChanged repositions both
 * buttons in a posted runnable.
 */
package onyx.microedition.lcdui;

import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import javax.microedition.lcdui.Button;
import javax.microedition.midlet.MIDlet;

import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;

public class WidgetButtons extends RelativeLayout{
	private static final IconStyle   style = Icons.mIconStyleSet.MenuBarStyle;
	private static final IconState   state = IconState.Active;
	private static final int   buttonWidth = style.mImageWidth;

	
    private static int mVisibleMode = 0;
	
	private Button button_show;
	private Button button_hide;
	
	private int i_size_w, i_size_h;
	public boolean m3Modus = false;
	
	public WidgetButtons() {
		super(MIDlet.getContext());
		
		Display d = javax.microedition.lcdui.Display.getDisplay((MIDlet)MIDlet.getContext()).mDisplay; 
		int h = d.getHeight() - MIDlet.mHeadHeigth;
		int w = d.getWidth();

		button_hide = new Button("splitvert_up.svg", "splitvert_up.svg", style, state) {
			@Override
			public void onClick() {
                MIDlet.click();
                // Decrementing stops at 0, and show stops at 2, so the level stays within 0 to 2.
                if (mVisibleMode > 0) mVisibleMode--;
                WidgetButtons.this.onVisible(mVisibleMode);
			}
		};

		button_show = new Button("splitvert_down.svg", "splitvert_down.svg", style, state) {
			@Override
			public void onClick() {
                MIDlet.click();
            	if (mVisibleMode < 2) mVisibleMode++;
                WidgetButtons.this.onVisible(mVisibleMode);
			}
		};
		
		// Buttons are square, sized by the menu bar style's image width.
		i_size_w = buttonWidth;
		i_size_h = i_size_w;
		
		// Old and new sizes are equal here, so the posted check skips the layout; the buttons are
		// placed on a later size change.
		onSizeChanged(w, h, w, h);
	}
	
	public void onVisible(int visibleMode) {
	}

	public void initButton() {
		initButton(mVisibleMode);
	}
	
	public static int getVisibleMode() {
		return mVisibleMode;
	}
	

	public void initButton(int visibleMode) {
		// In three-mode operation, levels 1 and 2 are both stored as 1 and displayed with only the
		// hide button visible.
		if (m3Modus && (visibleMode == 2 || visibleMode == 1)) {
			button_hide.getView().setVisibility(View.VISIBLE);
			button_show.getView().setVisibility(View.INVISIBLE);

			mVisibleMode = 1;
		} else {
			mVisibleMode = visibleMode;

			// A level outside 0 to 2 is stored but leaves both buttons' visibility unchanged.
			switch (mVisibleMode) {
			case 0:
				button_hide.getView().setVisibility(View.INVISIBLE);
				button_show.getView().setVisibility(View.VISIBLE);
				break;

			case 1:
				button_hide.getView().setVisibility(View.VISIBLE);
				button_show.getView().setVisibility(View.VISIBLE);
				break;

			case 2:
				button_hide.getView().setVisibility(View.VISIBLE);
				button_show.getView().setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
	
	@Override
	public void onSizeChanged (final int w, final int h, final int oldw, final int oldh) {
		post(new Runnable() {
			@Override
			public void run() {
				// Runs when either dimension changes.
				if (h != oldh || w != oldw) {
					// Removing first lets the views be re-added, because adding a view that still
					// has a parent fails.
					removeView(button_hide.getView());
					removeView(button_show.getView());

					// With a button size of 60 and a height of 800, the constant is 18. The hide
					// button's top is 698 and the show button's top is 755, and a bottom margin of
					// -23 lets the show button overhang the bottom edge.
					int heightConstant = i_size_h * 3 / 10;
					
					RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(i_size_w, i_size_h);
					parameters.leftMargin = w - i_size_w - 6;
					parameters.topMargin = h - i_size_h * 2 + heightConstant;
					addView(button_hide.getView(), parameters);
					
					parameters = new RelativeLayout.LayoutParams(i_size_w, i_size_h);
					parameters.leftMargin = w - i_size_w - 6;
					parameters.topMargin = h - i_size_h + heightConstant - 3;
					parameters.bottomMargin = -(i_size_h / 3) - 3;
					addView(button_show.getView(), parameters);
					
					// A real resize of both sides (a rotation), not the first sizing from zero, resets
					// to mode 0; a change of one side (e.g. the keyboard) keeps the mode.
					if (oldh != 0 &&  oldw != 0 && h != oldh && w != oldw)
						initButton(0);
				}
			}
		});
	}
}
