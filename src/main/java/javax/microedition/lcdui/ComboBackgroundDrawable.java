/*
 * Stacks a triangle over the combo box image, both picked by the enabled flag. LayerDrawable draws
 * in array order, so the arrow lies on top of the box.
 */
package javax.microedition.lcdui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import javax.microedition.lcdui.drawable.TriangleDrawable;
import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

/**
 * Background of a popup ChoiceGroup: the combo box with a down arrow at its right end, grey while
 * disabled.
 */
public class ComboBackgroundDrawable {

	@SuppressWarnings("deprecation")
	public static Drawable getBackgroundDrawable(boolean enabled) {
		Drawable box = MIDlet.getContext().getResources().getDrawable(enabled ? R.drawable.combobg : R.drawable.combobg_inactive);
		return new LayerDrawable(new Drawable[] { box, new TriangleDrawable(enabled ? 0xFF053868 : 0xFFAAAAAA) });
	}
}
