/*
 * Builds a horizontal LinearLayout row that fills the parent's width; each view is added with a
 * weight and a 2 dp left gap, except the first view.
 */
package onyx.microedition.lcdui;

import android.view.View;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class LinearLayoutBuilder
{
	private LinearLayout linearLayout;
	private boolean is1st = true;

	public LinearLayoutBuilder()
	{
		linearLayout = new LinearLayout(MIDlet.getContext());
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public LinearLayoutBuilder addView(View view, int weight)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		// is1st turns false only after the first view, so the gaps fall between views and not at
		// the start of the row.
		layoutParams.leftMargin = MIDlet.dpToPx(is1st ? 0 : 2);
		view.setLayoutParams(layoutParams);
		linearLayout.addView(view);
		is1st = false;
		return this;
	}

	public LinearLayout getLinearLayout()
	{
		return linearLayout;
	}
}
