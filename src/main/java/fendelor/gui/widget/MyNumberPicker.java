/*
 * A vertical up button, value text and down button that step an index through a list of labels (0
 * to length−1) or an integer range min to max, wrapping at both ends. Each click updates the text
 * and then calls onValueChange, which subclasses override; setValue updates silently.
 */
package fendelor.gui.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

 class MyNumberPicker extends LinearLayout implements View.OnClickListener {
	
	private ImageButton mUp;
	private ImageButton mDown;
	private TextView mText;
	private int mMin;
	private int mMax;
	private int mPos;
	private String[] mShowValues;

	public MyNumberPicker(String[] val) {
		super(MIDlet.getContext());
		setOrientation(VERTICAL);
		mUp=new ImageButton(MIDlet.getContext());
		mUp.setImageResource(android.R.drawable.arrow_up_float);
		mUp.setOnClickListener(this);
		mDown=new ImageButton(MIDlet.getContext());
		mDown.setImageResource(android.R.drawable.arrow_down_float);
		mDown.setOnClickListener(this);
		mText=new TextView(MIDlet.getContext());
		mShowValues=val;
		mPos=mMin;
		mText.setTextSize(Font.SIZE_SMALL);
		mText.setGravity(Gravity.CENTER);
		addView(mUp);
		addView(mText);
		addView(mDown);
		initText();
		setMinimumWidth(Font.SIZE_SMALL*4);
	}
	
	public MyNumberPicker(int min,int max) {
		// this(null) runs first, so the text is drawn while min, max and the value are all 0; the
		// value stays 0 until setValue.
		this(null);
		mMin=min;
		mMax=max;
	}
	
	private void initText() {
		if(mShowValues==null) {
			mText.setText(""+mPos);
		} else {
			mText.setText(""+mShowValues[mPos]);
		}
	}

	public int getValue() {
		return mPos;
	}

	/**
	 * No bounds check: in label mode an index outside the array throws in initText.
	 */
	public void setValue(int pos) {
		mPos=pos;
		initText();
	}

	public void onClick(View v) {
		if(v==mUp) {
			if(mShowValues==null) {
				// Range 1 to 31: up from 31 goes to 1, and down from 1 goes to 31.
				if(mPos<mMax) {
					mPos++;
				} else {
					mPos=mMin;
				}
			} else {
				if(mPos<mShowValues.length-1) {
					mPos++;
				} else {
					mPos=0;
				}
			}
		} else if(v==mDown) {
			if(mShowValues==null) {
				if(mPos>mMin) {
					mPos--;
				} else {
					mPos=mMax;
				}
			} else {
				if(mPos>0) {
					mPos--;
				} else {
					mPos=mShowValues.length-1;
				}
			}
		}
		initText();
		onValueChange(mPos);
	}
	public void onValueChange(int value) {
		
	}
}
