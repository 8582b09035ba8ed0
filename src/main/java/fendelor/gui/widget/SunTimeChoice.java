/*
 * Lets the user pick a day, a month and a time of day between 06:00 and 18:00 in half-hour steps,
 * and reports each choice as a UTC date and hour through processDateTimeEvent, which subclasses
 * override. The two pickers and the seek bar all lead into processProgress, which shows the local
 * time and converts it. The year is the current one, read from mRightNow, set when the widget is
 * built.
 */
package fendelor.gui.widget;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.WidgetFrame;
import onyx.microedition.lcdui.WidgetStatus;

import fendelor.lang.StringTable;

public class SunTimeChoice extends WidgetFrame
		implements SeekBar.OnSeekBarChangeListener {
	private static final String[] MONTHS = new String[] {"Jan","Feb","Mär","Apr","Mai","Jun","Jul","Aug","Sep","Okt","Nov","Dez"};
	Calendar mRightNow;
	SeekBar mSeekBar;
	TextView mTextView;
	MyNumberPicker mDay;
	MyNumberPicker mMonth;

	public SunTimeChoice() {
		super(StringTable.mShadowtime,true,false);
		mRightNow = Calendar.getInstance();
		ScrollView scrollView=new ScrollView(MIDlet.getContext());
		LinearLayout mainView=new LinearLayout(getContext());
		mainView.setOrientation(LinearLayout.VERTICAL);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		TableRow rowDate=new TableRow(MIDlet.getContext());
		TableRow rowName=new TableRow(MIDlet.getContext());
		mSeekBar = new SeekBar(MIDlet.getContext());
		// Max 24 gives 25 positions: 0 is 06:00, each step adds 30 minutes, 24 is 18:00.
		mSeekBar.setMax(24);
		mDay=new MyNumberPicker(1,31) {
			public void onValueChange(int value) {
				processProgress(mSeekBar.getProgress());
			}
		};
		// setValue does not call onValueChange, so setting the day before mMonth exists cannot
		// reach processProgress.
		mDay.setValue(mRightNow.get(Calendar.DAY_OF_MONTH));
    mMonth=new MyNumberPicker(MONTHS){
	    public void onValueChange(int value) {
	    	processProgress(mSeekBar.getProgress());
	    }};
    // Calendar.MONTH is 0-based, matching the index into MONTHS; getMonth and the event add 1.
    mMonth.setValue(mRightNow.get(Calendar.MONTH));
    TextView mTextDay=new TextView(MIDlet.getContext());
    mTextDay.setGravity(Gravity.CENTER);
    TextView mTextMonth=new TextView(MIDlet.getContext());
    mTextMonth.setGravity(Gravity.CENTER);
    mTextDay.setText(StringTable.mDay);
    mTextMonth.setText(StringTable.mMonth);
    rowName.addView(mTextDay);
    rowName.addView(mTextMonth);
    rowName.setGravity(Gravity.CENTER);
    rowDate.addView(mDay);
    rowDate.addView(mMonth);
		rowDate.setGravity(Gravity.CENTER);
		TableLayout tableDate=new TableLayout(MIDlet.getContext());
		tableDate.addView(rowName);
		tableDate.addView(rowDate);
		mainView.addView(tableDate);
		mTextView=new TextView(MIDlet.getContext());
		mTextView.setGravity(Gravity.CENTER);
    mTextView.setPadding(0,16,0,0);
		mainView.addView(mTextView);
		// Current time in hours, clamped to the bar's range and turned into half-hour steps: 14:45
		// gives 14.75, then (14.75−6)×2 = 17.5, truncated to 17, which shows 14:30. The secondary
		// progress keeps that start marked.
		float time_minutes=((float)(mRightNow.get(Calendar.HOUR_OF_DAY) * 60 +mRightNow.get(Calendar.MINUTE))) / 60;
		if(time_minutes<6) {
			time_minutes=6;
		} else if(time_minutes>18) {
			time_minutes=18;
		}
		int time_val=(int)((time_minutes-6)*2);
		mSeekBar.setProgress(time_val);
		mSeekBar.setSecondaryProgress(time_val);
		mSeekBar.setOnSeekBarChangeListener(this);
    mSeekBar.setPadding(4,0,4,0);
		mainView.addView(mSeekBar);
		onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);
		setBackgroundColor(0xFF000000);
		mainView.setGravity(Gravity.CENTER);
		processProgress(mSeekBar.getProgress());
		scrollView.addView(mainView);
	  setContentView(scrollView);
	}
	
	public int getYear() {
		return mRightNow.get(Calendar.YEAR);
	}
	
	public int getMonth() {
		return mMonth.getValue()+1;
	}
	
	public int getDay() {
		return mDay.getValue();
	}
	
	public int getHour() {
		return -1;
	}
	
	public int getMinute() {
		return -1;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Reads the bar itself rather than the progress argument.
		processProgress(mSeekBar.getProgress());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

  // each seek bar step is half an hour, starting at 06:00 local time
  private void processProgress(int progress) {	
		TimeZone tz=TimeZone.getDefault();
		// Built in the default time zone so the offset is the one for the chosen date, including
		// daylight saving.
		Calendar chosen=Calendar.getInstance(tz);
		chosen.clear();
		chosen.set(mRightNow.get(Calendar.YEAR), mMonth.getValue(), mDay.getValue(), (progress+12)/2, ((progress+12)%2)*30);
		Date jetzt=chosen.getTime();
		// Offset in whole hours, by integer division of milliseconds.
		int offsetHourFromUtc=tz.getOffset(jetzt.getTime())/3600000;
		progress=progress+12;
		int hour = progress/2;
		int minute = (progress % 2) * 30;
		int year=mRightNow.get(Calendar.YEAR);
		mTextView.setText(String.format(StringTable.mShadowtime+": %02d:%02d", hour, minute));
		// Local to UTC by subtracting the offset and wrapping into 0–23 without changing the date:
		// progress 17 is 14:30 local, and at UTC+2 the event gets hour 12, minute 30.
		hour=hour-offsetHourFromUtc;
		if(hour<0) {
			hour+=24;
		} else if(hour>=24) {
			hour-=24;
		}
		processDateTimeEvent(year, mMonth.getValue()+1, mDay.getValue(), hour, minute);
	}

	public void processDateTimeEvent(int year, int month, int day, int hour, int minute) {
	}
	
	@Override
	public String getWidgetId() {
		return getClass().getName();
	}

	public void onWidgetStatusChanged(WidgetStatus newStatus) {
	}
}
