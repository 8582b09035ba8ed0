/*
 * Builds an Android image button, optionally with a caption under it, whose face switches between
 * a normal and a pressed icon according to view state. The constructor loads both icons through
 * Icons, fills a StateListDrawable with state rows, sets it as the background of a ToggleButton
 * and sends clicks to the overridable onClick methods. When caption text is given, the button and
 * a TextView are stacked in a framed vertical layout and getView returns that frame; otherwise it
 * returns the bare button. As the toggle is checked and unchecked, the caption switches between
 * two texts and colors.
 */
package javax.microedition.lcdui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.Icons;

public class Button {

    /**
     * Caption for the unchecked state. Null means no caption frame is built.
     */
    private String mTxt;
    /**
     * Caption shown while checked. Clicks report the checked state only if both captions are
     * non-null.
     */
    private String mTxtPressed;

    private android.widget.Button mButton;
    private StateListDrawable mState;

    private LinearLayout mFrame;
    private TextView mText;

    /**
     * Mirrors the flag passed to setEnabled; the state drawable's useAlpha check reads it.
     */
    private boolean mEnabled = true;

    public void setSound(boolean sound) {
        mButton.setSoundEffectsEnabled(sound);
    }

    @SuppressLint("NewApi")
    public Button(final String icon, final String iconPressed, String txt, String txtPressed, final boolean useAlpha, boolean toggle, IconStyle style, IconState state) {

        final Image iconImage 		= Icons.getIcon(style, state, icon);
        // Padding is a third of the icon height: a 15 px icon gives 5 px. An icon under 3 px tall
        // gives 0, which falls back to 5.
        int padding = iconImage.getHeight() / 3;
        if (padding == 0) padding = 5;

        final Drawable normal = new BitmapDrawable(MIDlet.getContext().getResources(),iconImage.mBitmap);
        final Drawable pressed = new BitmapDrawable(MIDlet.getContext().getResources(),Icons.getIcon(style, state, iconPressed).mBitmap);

        mTxt = txt;
        mTxtPressed = txtPressed;

        mState = new StateListDrawable() {
            @Override
            protected boolean onStateChange(int[] state) {
                boolean ret = super.onStateChange(state);

                if(useAlpha && mEnabled) {
                    if(normal != getCurrent()) {
                    } else {
                    }
                }

                return ret;
            }
        };

        // A ToggleButton is used even for plain buttons. Its on, off and current texts are emptied
        // so that only the background icon shows.
        ToggleButton bt = new ToggleButton(MIDlet.getContext());
        bt.setTextOff("");
        bt.setTextOn("");
        bt.setText("");
        mButton = bt;

        // In toggle mode a checked button always shows the pressed icon. An unchecked one shows
        // the normal icon, except while it is pressed.
        if(toggle)  {
            final Drawable toggleOnNormal = pressed;
            final Drawable toggleOnDisabled = pressed;
            final Drawable toggleOnPressed = pressed;
            final Drawable toggleOnSelected = pressed;
            final Drawable toggleOnDisabledFocus = pressed;
            final Drawable toggleOffNormal = normal;
            final Drawable toggleOffDisabled = normal;
            final Drawable toggleOffPressed = pressed;
            final Drawable toggleOffSelected = normal;
            final Drawable toggleOffDisabledFocus = normal;

            // StateListDrawable picks the first row whose states all match, so the more specific
            // rows must stay ahead of the catch-all rows for checked and unchecked.
            mState.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled, android.R.attr.state_checked} , toggleOnDisabled);
            mState.addState(new int[] {  android.R.attr.state_pressed, android.R.attr.state_checked}, toggleOnPressed);
            mState.addState(new int[] {  android.R.attr.state_focused, android.R.attr.state_enabled, android.R.attr.state_checked}, toggleOnSelected);
            mState.addState(new int[] {  android.R.attr.state_enabled, android.R.attr.state_checked}, toggleOnNormal);
            mState.addState(new int[] {  android.R.attr.state_focused,  android.R.attr.state_checked}, toggleOnDisabledFocus);
            // Catches any checked state the rows above did not match.
            mState.addState(new int[] {  android.R.attr.state_checked}, toggleOnDisabled);
            mState.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled, -android.R.attr.state_checked}, toggleOffDisabled);
            mState.addState(new int[] {  android.R.attr.state_pressed, -android.R.attr.state_checked}, toggleOffPressed);
            mState.addState(new int[] {  android.R.attr.state_focused, android.R.attr.state_enabled, -android.R.attr.state_checked}, toggleOffSelected);
            mState.addState(new int[] {  android.R.attr.state_enabled, -android.R.attr.state_checked}, toggleOffNormal);
            mState.addState(new int[] {  android.R.attr.state_focused,  -android.R.attr.state_checked}, toggleOffDisabledFocus);
            mState.addState(new int[] {  -android.R.attr.state_checked}, toggleOffDisabled);
        } else {
            final Drawable btNormal = normal;
            final Drawable btDisabled = normal;
            final Drawable btPressed = pressed;
            final Drawable btSelected = pressed;
            final Drawable btDisabledFocus = normal;

            // Plain buttons use the same first-match order: pressed, or focused and enabled, shows
            // the pressed icon, and the final empty row catches every other state.
            mState.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled} , btDisabled);
            mState.addState(new int[] {  android.R.attr.state_pressed},      btPressed);
            mState.addState(new int[] {  android.R.attr.state_focused, android.R.attr.state_enabled}, btSelected);
            mState.addState(new int[] {  android.R.attr.state_enabled}, btNormal);
            mState.addState(new int[] {  android.R.attr.state_focused}, btDisabledFocus);
            mState.addState(new int[] { }, btDisabled);
        }

        // setBackground exists only from API level 16, so older versions use
        // setBackgroundDrawable.
        if (Integer.parseInt(Build.VERSION.SDK) < 16)
            mButton.setBackgroundDrawable(mState);
        else
            mButton.setBackground(mState);

        mButton.setSoundEffectsEnabled(false);

        final Button button = this;
        // Because mButton is always a ToggleButton, whether a click carries the checked state
        // depends only on both captions being set; a button without a caption always calls
        // onClick().
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((v instanceof ToggleButton) && (mTxt != null) && (mTxtPressed != null)) {
                    ToggleButton tb = (ToggleButton)v;
                    boolean isChecked = tb.isChecked();

                    button.setText(isChecked);
                    button.onClick(isChecked);
                } else {
                    button.onClick();
                }
            }
        });

        // A caption turns the result into a frame holding the button above the text, with 6 px
        // right and top margins, 5 px padding and a drawable resource as background. Without a
        // caption, the icon padding goes on the button itself.
        if (mTxt != null) {
            mButton.setGravity(Gravity.CENTER);

            mFrame = new LinearLayout(MIDlet.getContext());

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.rightMargin = 6;
            param.topMargin = 6;
            param.gravity = Gravity.CENTER;

            mFrame.setLayoutParams(param);
            mFrame.setGravity(Gravity.CENTER);
            mFrame.setOrientation(LinearLayout.VERTICAL);
            mFrame.addView(mButton);

            mText = new TextView(MIDlet.getContext());
            mText.setText(txt);
            mText.setGravity(Gravity.CENTER);
            // ARGB color with alpha 0xF0; setText restores the same value on uncheck.
            mText.setTextColor(0xF0053868);

            mFrame.addView(mText);

            mFrame.setPadding(5,5,5,5);
            mFrame.setBackgroundResource(R.drawable.white_box);
        } else {
            mButton.setPadding(padding, padding, padding, padding );
        }
    }

    public Button(final String icon, final String iconPressed, IconStyle style, IconState state) {
        // An icon-only, non-toggle button with useAlpha on and no caption.
        this(icon, iconPressed, null, null, true, false, style, state);
    }

    /**
     * Writes to mText, so it is only called when a caption frame exists.
     */
    private void setText(boolean isChecked) {
        if (isChecked) {
            mText.setText(mTxtPressed);
            mText.setTextColor(Color.GREEN);
        } else {
            mText.setText(mTxt);
            mText.setTextColor(0xF0053868);
        }
    }

    /**
     * When disabled, the background falls through to the rows that do not require the enabled
     * state.
     */
    public void setEnabled(boolean en) {
        mButton.setEnabled(en);
        mEnabled = en;
    }

    public void onClick(boolean isChecked) { }

    public void onClick() { }

    /**
     * Sets the checked state from code. The caption is refreshed here as well, because setChecked
     * does not run the click listener.
     */
    public void setChecked(boolean isChecked) {
        if (mButton instanceof ToggleButton) {
            ToggleButton b = (ToggleButton)mButton;
            b.setChecked(isChecked);
            if (mText != null) setText(isChecked);
        }
    }

    /**
     * Width and height apply to the inner button, not to the caption frame.
     */
    public void setWidth(int w) {
        mButton.setWidth(w);
    }

    public void setHeight(int h) {
        mButton.setHeight(h);
    }

    /**
     * Callers must add this view, not the inner button, to a layout so that the caption is shown.
     */
    public android.view.View getView() {
        return (mFrame != null) ? mFrame : mButton;
    }

}
