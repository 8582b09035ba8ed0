/*
 * Shows a number as a combo-style button. A click opens a NumberSelectionView over the same range,
 * and the value picked there is written back through setValue, which updates the text and notifies
 * state listeners.
 */
package shared.onyx.gui.number;

import javax.microedition.lcdui.ItemCommandListener;

import onyx.microedition.lcdui.SimpleButton;
import fendelor.util.Log;

public class NumberSelectItem extends SimpleButton implements ItemCommandListener {
    private NumberRangeDefinition rangeDefinition;
    private int selectedValue;

    public NumberSelectItem(String label, NumberRangeDefinition rangeDefinition, int value){
        super(label, "");
        this.rangeDefinition = rangeDefinition;
        // The value is set before the combo style is enabled, so notifyStateChanged already fires
        // during construction.
        setValue(value);
        enableComboButtonStyle();
    }

    public void setValue(int value){
        selectedValue = value;
        setText(rangeDefinition.getFormattedValue(value));
        notifyStateChanged();
    }

    public void setValue(String value){

        try {
            // Non-numeric text such as "abc" is logged and leaves the value and the text
            // unchanged.
            setValue(Integer.valueOf(value).intValue());
        } catch (Exception e) {
            Log.logErrorNoUi("Set value failed '" + value + "' " + e.getMessage(), e);
        }
    }

    public int getValue(){
        return selectedValue;
    }

    @Override
    protected void onClick() {
        // The anonymous subclass overrides the empty onValueSelected hook so the selection flows
        // back into this item.
        NumberSelectionView view = new NumberSelectionView(getLabel(), rangeDefinition, getValue()) {

            @Override
            public void onValueSelected(int value) {
                NumberSelectItem.this.setValue(value);
            }
        };
        view.showDisplayable(null);
    }

}
