/*
 * A form item showing an Android NumberPicker whose positions are steps of a
 * NumberRangeDefinition. The picker runs from step 0, its default minimum, to getSteps, and shows
 * each step through formatStep. getValue and setValue convert between steps and values, and picker
 * changes reach the form through onValueChanged. Construction also recolors the picker text
 * through reflection on older Android versions and strips the input filters from its text field.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.AndroidViewUtil;

import shared.onyx.gui.number.NumberRangeDefinition;
import fendelor.util.Log;

public class NumberPickerItem extends ItemWithLabelBase<NumberPicker> {

    private NumberRangeDefinition rangeDefinition;

    public NumberPickerItem(String itemTitle, NumberRangeDefinition rangeDefinition) {
        super(itemTitle);

        this.rangeDefinition = rangeDefinition;

        getCommandButtonsLayout().addView(AndroidViewUtil.createPaddingView());

        NumberPicker numberPicker = setContentView(new NumberPicker(MIDlet.getContext()));

        getCommandButtonsLayout().addView(AndroidViewUtil.createPaddingView());

        // Only the maximum is set, so the steps run from 0 to getSteps inclusive; getSteps 10
        // gives 11 positions.
        numberPicker.setMaxValue(rangeDefinition.getSteps());
        numberPicker.setFormatter(new OffsetSuffixNumberFormatter(rangeDefinition));

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override public void onValueChange(NumberPicker picker, int oldStep, int newStep) {
                // The listener receives steps, and both are turned into values before the
                // callback.
                onValueChanged(rangeDefinition.stepToValue(oldStep), rangeDefinition.stepToValue(newStep));
            }
        });

        // Set text color via reflection, only on Android versions below SDK 26
        if (Build.VERSION.SDK_INT < 26) {
	        // 0xFF000000 is opaque black in ARGB.
	        setNumberPickerTextColor(numberPicker, 0xFF000000);
        }

        // Workaround: Ensures, current step is visible, even if not touched
        fixCurrentElementNotDisplayedUntilTouched(numberPicker);
    }
    
    // Sets the text color through the private field 'mSelectorWheelPaint' and the EditText children
    private static void setNumberPickerTextColor(NumberPicker picker, int color) {
        try{
            // getDeclaredField looks only at the runtime class itself. Any failure is logged and
            // stops the remaining steps, so the EditText children may keep their old color.
            Field selectorWheelPaintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint)selectorWheelPaintField.get(picker)).setColor(color);

            int nChildren = picker.getChildCount();
            for(int i = 0; i < nChildren; i++) {
                View child = picker.getChildAt(i);
                if(child instanceof EditText){
                    ((EditText)child).setTextColor(color);
                }
            }
            // Redraws the wheel so the new paint color shows.
            picker.invalidate();
        }catch(Exception e){
            Log.logError("setNumberPickerTextColor", e);
        }
     }

    // Getter and Setter
    public int getValue() {
        // Converts the picker's current step back into a value.
        return rangeDefinition.stepToValue(getContentView().getValue());
    }
    public void setValue(int value) {
        // The picker stores the step, not the value itself.
        getContentView().setValue(rangeDefinition.valueToStep(value));
    }

    public void setValue(String value) {
        try {
            // Text that is not an integer, such as "abc" or null, is only logged and leaves the
            // current step as it is.
            setValue(Integer.valueOf(value).intValue());
        } catch (Exception e) {
            Log.logErrorNoUi("Set value failed '" + value + "' " + e.getMessage(), e);
        }
    }

    /** callback used by 'this' method without further relevance */
    public void onValueChanged(int oldValue, int newValue) {
        // Only notifies the form; the old and new values are not used here.
        notifyStateChanged();
    }

    private static class OffsetSuffixNumberFormatter implements NumberPicker.Formatter {
        private NumberRangeDefinition rangeDefinition;

        public OffsetSuffixNumberFormatter(NumberRangeDefinition rangeDefinition) {
            this.rangeDefinition = rangeDefinition;
        }

        @Override
        public String format(int value) {
            // Receives a step, so the shown text comes from formatStep rather than from the plain
            // number.
            return rangeDefinition.formatStep(value);
        }

    }

    /**
     * Fixes an issue where we are not able to see which is the current step, if not touched:
     * removes the input filters of the first child, if it is an EditText
     * @param numberPicker
     */
    private static void fixCurrentElementNotDisplayedUntilTouched(NumberPicker numberPicker) {
        try {
            // Only the first child is checked; when it is not an EditText nothing changes.
            View firstChild = numberPicker.getChildAt(0);

            if (firstChild instanceof EditText) {
                EditText wheelInput = (EditText) firstChild;
                wheelInput.setFilters(new InputFilter[] {});
            }
        } catch (Exception e) {
            Log.logErrorNoUi("NumberPicker hack failed! " + e.getMessage(), e);
        }
    }

}
