/*
 * Draws a check mark as a stroked path, and layers it over checkbox images to build a checkbox
 * background driven by view state. The constructor computes a three-point path in pixels from dp
 * sizes and draw strokes it. applyCheckedMark stacks the mark over another drawable.
 * createCustomCheckBoxStateDrawables combines those layers with the plain unchecked images, chosen
 * by state.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import javax.microedition.midlet.MIDlet;

import fendelor.apps.navBrowser.R;

public class CheckboxCheckedMarkDrawable extends ADrawableWithoutConstantState {

	private Path mPath;
	private Paint mPaint;

	public CheckboxCheckedMarkDrawable(boolean gray) {
		// Path points sit in a 30 dp box shifted down by 3 dp. With a 7 dp border, the stroke runs
		// from (23, 10) to (15, 26) to (7, 18) in dp.
		int yoffset = MIDlet.dpToPx(3);
		int x0 = 0;
		int x1 = MIDlet.dpToPx(30);
		int y1 = yoffset;
		int x2 = MIDlet.dpToPx(30);
		int y2 = yoffset + MIDlet.dpToPx(30);
		int y3 = yoffset + MIDlet.dpToPx(30);
		
		int border = MIDlet.dpToPx(7);
		int penSize = MIDlet.dpToPx(5);

		Paint paint = new Paint();

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(penSize);
		paint.setAntiAlias(true);
		// Gray for the disabled look, green otherwise.
		paint.setColor((gray)?0xFFAAAAAA:0xFF05D205);

		Path p = new Path(); 
		p.moveTo(x1 - border, y1 + border);
		p.lineTo(x2 - MIDlet.dpToPx(15), y2 - border);
		p.lineTo(x0 + border, y2 - MIDlet.dpToPx(15));

		mPath = p;
		mPaint = paint;
	}

	@Override
	public void draw(android.graphics.Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}
	
	public static Drawable applyCheckedMark(Drawable other, boolean grayed) {
		Drawable markDrawable = new CheckboxCheckedMarkDrawable(grayed);
		// The mark is the top layer, so it is drawn over the other drawable.
		return new LayerDrawable(new Drawable[] { other, markDrawable });
	}

	public static StateListDrawable createCustomCheckBoxStateDrawables() {
		Context ctx = MIDlet.getContext();

		StateListDrawable ret = new StateListDrawable();
		
		Drawable checkedInactive = applyCheckedMark(ctx.getResources().getDrawable(R.drawable.checkbox_unchecked_inactive), true);
		Drawable checkedActive = applyCheckedMark(ctx.getResources().getDrawable(R.drawable.checkbox_unchecked), false);
		
		// Disabled rows come first, so a disabled box that is checked or pressed shows the gray
		// mark. A pressed box also gets the mark, so it appears while the box is touched.
		ret.addState(new int[] {  android.R.attr.state_checked, -android.R.attr.state_enabled }, checkedInactive);
		ret.addState(new int[] {  android.R.attr.state_pressed, -android.R.attr.state_enabled }, checkedInactive);

		ret.addState(new int[] {  android.R.attr.state_checked}, checkedActive);
		ret.addState(new int[] {  android.R.attr.state_pressed}, checkedActive);

		// Unchecked images without the mark; the final empty row catches every state not matched
		// above.
		ret.addState(new int[] { -android.R.attr.state_enabled } , ctx.getResources().getDrawable(R.drawable.checkbox_unchecked_inactive));
		ret.addState(new int[] { }, ctx.getResources().getDrawable(R.drawable.checkbox_unchecked));

		return ret;
	}
}
