/*
 * Shows every registered color as a colored button in a popup form and reports the one pressed
 * through onColorSelected. User-defined colors carry an extra item command that removes them from
 * ColorManager. The form's new-color command opens a ColorComposeView whose saved result is
 * registered. Both paths rebuild the list through fill.
 */
package fendelor.color;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

import onyx.microedition.lcdui.ButtonItem;
import onyx.microedition.lcdui.ItemButtonCommand;
import onyx.microedition.lcdui.VisualisationMode;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

public abstract class ColorSelectionView extends Form implements
        CommandListener {

    private static final Command CmdNewColor = new Command(StringTable.mColorNewName, Command.OK, 1);
    private static final ItemButtonCommand CmdDeleteColor = new ItemButtonCommand("x", Command.ITEM, 99);

    public abstract void onColorSelected(ColorEntry color);

    public ColorSelectionView() {
        super(StringTable.mColorSelectionTitle, VisualisationMode.DisplayAsPopup);
        addCommand(GuiMaster.BACK_CMD);
        addCommand(CmdNewColor);
        setCommandListener(this);

        fill();
    }

    public void showDisplayable() {
        showDisplayable(null);
    }

    public void hide() {
        hideDisplayable();
    }

    /**
     * Rebuilds all items from the current ColorManager list, last registered first, so user colors
     * appear above the built-ins.
     */
    private void fill() {
        deleteAll();

        ColorEntry[] colors = ColorManager.getInstance().getColors();
        for (int i = colors.length - 1; i >= 0; i--) {
            append(createColorItem(colors[i]));
        }
    }

    private ButtonItem createColorItem(final ColorEntry colorEntry) {
        ButtonItem colorItem = new ButtonItem(colorEntry.mColorName) {
            public void commandAction(Command command, Item item) {
                if (command == CmdDeleteColor) {
                    ColorManager.getInstance().unregisterColor(colorEntry);
                    ColorSelectionView.this.fill();
                } else {
                    // Any other item command selects the color; hiding first restores the caller's
                    // screen before the callback runs.
                    ColorSelectionView.this.hide();
                    ColorSelectionView.this.onColorSelected(colorEntry);
                }
            }
        };
        ColorItem.applyColor(colorItem, colorEntry.mColorValue);
        // Only user-defined entries get the delete command, so the built-ins cannot be removed
        // from this view.
        if (colorEntry.mUserDefined) {
            colorItem.addCommand(CmdDeleteColor);
        }
        return colorItem;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == GuiMaster.BACK_CMD) {
            hide();
        } else if (command == CmdNewColor) {
            // On save, the composed color is registered and persisted, then the list is refilled
            // so the new color appears at the top.
            ColorComposeView colorComposer = new ColorComposeView() {
                public void onColorComposed(ColorEntry color) {
                    ColorManager.getInstance().registerColor(color);
                    ColorSelectionView.this.fill();
                }
            };
            colorComposer.showDisplayable();
        }
    }
}
