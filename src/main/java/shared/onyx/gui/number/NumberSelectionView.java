/*
 * Popup form for picking an integer. On Android below 5 it shows a text field, and elsewhere a
 * NumberPickerItem bound to the range definition. OK reports the entered value through
 * onValueSelected, which callers override, and any command then hides the form.
 */
package shared.onyx.gui.number;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.NumberPickerItem;
import javax.microedition.lcdui.TextField;

import onyx.platform.Platform;

import fendelor.lang.StringTable;
import onyx.microedition.lcdui.VisualisationMode;

class NumberSelectionView extends Form implements CommandListener {

    private NumberPickerItem numberPickerItem;
    private Command OK_CMD = new Command(StringTable.mOk, Command.OK, 1);
    private Command BACK_CMD = new Command(StringTable.mBack, Command.BACK, 2);
    private TextField numberItem;

    public NumberSelectionView(String title, NumberRangeDefinition definition, int value) {
        super(title, VisualisationMode.DisplayAsPopup);
        addCommand(BACK_CMD);
        addCommand(OK_CMD);
        setCommandListener(this);
        if(Platform.Instance.isAndroidBelow5()){
            // The text field starts with the current value as text. This branch does not receive
            // the range definition; only the picker branch uses it.
            numberItem = new TextField(null, value + "", 99, 4098);
            append(numberItem);
        }else {
            numberPickerItem = new NumberPickerItem(null, definition);
            numberPickerItem.setValue(value);
            append(numberPickerItem);
        }
    }

    public void commandAction(Command cmd, Displayable d) {
        // Only OK delivers a value; BACK just closes the popup.
        if(cmd == OK_CMD){
            onValueSelected(getValue());
        }
        hideDisplayable();
    }

    private int getValue(){
        if(null != numberPickerItem) {
            return numberPickerItem.getValue();
        }
        else {
            // Empty or non-numeric text throws NumberFormatException out of commandAction before
            // hideDisplayable runs.
            return Integer.valueOf(numberItem.getString());
        }
    }

    /**
     * Empty hook that callers override to receive the chosen value.
     */
    public void onValueSelected(int value){
    }
}
