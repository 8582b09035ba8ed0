/*
 * Builds a button background that follows the enabled and pressed states, tinting the normal and
 * pressed shapes with a caller's color. Each call loads the three drawable resources anew and
 * mutates the gradient ones before recoloring, so the tints stay within the returned drawable.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class ButtonBackgroundDrawable {

	public static StateListDrawable createButtonBackground(int color) {

		Context ctx = MIDlet.getContext();
		
		Drawable buttonNormal = ctx.getResources().getDrawable(R.drawable.button_normal);
		Drawable buttonPressed = ctx.getResources().getDrawable(R.drawable.button_pressed);
		Drawable buttonDisabled = ctx.getResources().getDrawable(R.drawable.button_disabled);
		
		// A resource that is not a GradientDrawable is used as loaded, without a tint.
		if(buttonNormal instanceof GradientDrawable) {
			// mutate before changing filling to not affect other instances
			GradientDrawable buttonNormalTyped = (GradientDrawable)buttonNormal.mutate();
			buttonNormalTyped.setColor(color);
			buttonNormal = buttonNormalTyped;
		}

		if(buttonPressed instanceof GradientDrawable) {
			// mutate before changing filling to not affect other instances
			GradientDrawable buttonPressedTyped = (GradientDrawable)buttonPressed.mutate();
			
			// Keeps the RGB part and sets alpha to 0x60, so 0xFF3366CC becomes 0x603366CC, a
			// translucent version of the same color.
			int pressedColor = (color & 0x00FFFFFF) | 0x60000000; // set alpha channel to 0x60
			buttonPressedTyped.setColor(pressedColor);
			buttonPressed = buttonPressedTyped;
		}
		
		StateListDrawable ret = new StateListDrawable();
		// Disabled is tested first, so a disabled button never shows as pressed; the final empty
		// row catches every other state.
		ret.addState(new int[] { -android.R.attr.state_enabled } , buttonDisabled);
		ret.addState(new int[] {  android.R.attr.state_pressed}, buttonPressed);
		ret.addState(new int[] { }, buttonNormal);

		return ret;
	}
}
