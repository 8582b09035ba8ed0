/*
 * Lets the user pick a map group, either by typing a new name or by choosing one of the given
 * existing groups, and passes the chosen name on. Subclasses supply setGroup, which receives the
 * name, and hide, which dismisses the form. OK calls them in that order, while Back only calls
 * hide.
 */
package fendelor.map;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.TextField;

import fendelor.gui.GuiMaster;
import fendelor.util.Icons;
import shared.onyx.util.VectorNS;

public abstract class MapGroupDialog extends FormLegacy implements CommandListener {
    private static final Command CMD_BACK = GuiMaster.BACK_CMD;
    private static final Command CMD_OK = new Command("Hinzufügen", Command.OK, 1);
    
    private ChoiceGroup mGroups = null;
    private TextField mNewGroupField = new TextField("Neue Gruppe", "", 32, TextField.EMAILADDR);

    /**
     * Each element of gr becomes one popup entry with the same icon, so gr must hold only Strings
     * or the cast fails.
     */
    public MapGroupDialog(VectorNS gr) { 
        super("Kartengruppen");
        append(mNewGroupField);
        append(new Spacer(5, 5));
        
        mGroups = new ChoiceGroup("oder bestehende Kartengruppe wählen", Choice.POPUP);
        int size = gr.size();
        for (int i = 0; i < size; i++) {
            mGroups.append((String) gr.elementAt(i), Icons.getMapDialogIcon(true, true, false));
        }            
        append(mGroups);
        
        addCommand(CMD_OK);
        addCommand(CMD_BACK);
        setCommandListener(this);        
    }

    public void commandAction(Command c, Displayable d) {
        if (c == CMD_BACK) {
            hide();
        } else if (c == CMD_OK) {
            String group = mNewGroupField.getString();
            // A typed name wins over the popup selection. With an empty field and no valid
            // selection, OK does nothing and the form stays open.
            if (group == null || group.length() <= 0) {
                int sel = mGroups.getSelectedIndex();
                if (sel < 0 || sel >= mGroups.size()) {
                    return;
                }
                group = mGroups.getString(sel);
            }
            setGroup(group);
            hide();
        }
    }

    public abstract void setGroup(String gr); 
    
    public abstract void hide();
    
}
