/*
 * Lets the user build a color from four popups for red, green, blue and alpha, each offering 0 to
 * 100 in steps of 10, plus a name, and passes the result to a subclass through onColorComposed on
 * save. Changing a popup or the name rebuilds the ColorItem preview. Changing the preview, for
 * example by picking a color through its own selection popup, moves the popups to match. Both
 * directions run through itemStateChanged, and showDisplayable must come before hide, which
 * returns to the screen remembered there.
 */
package fendelor.color;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.HorizontalGrouper;

import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;

public abstract class ColorComposeView extends FormLegacy implements
        CommandListener, ItemStateListener {

    private static final Command CmdSave = new Command(StringTable.mSave,
            Command.OK, 1);

    /**
     * Set while itemStateChanged runs, so a state change reported during that time, such as the
     * one ColorItem.setColor raises, is ignored instead of recursing.
     */
    private boolean mInStateChanged;
    private Displayable mPreviousDisplayable;
    private ChoiceGroup mRed;
    private ChoiceGroup mGreen;
    private ChoiceGroup mBlue;
    private ChoiceGroup mAlpha;
    private ColorItem mCurrentColor;
    private TextField mColorName;

    public ColorComposeView() {
        super(StringTable.mColorComposeTitle);
        addCommand(GuiMaster.BACK_CMD);
        addCommand(CmdSave);
        setCommandListener(this);
        setItemStateListener(this);

        // Eleven labels "0" to "100" in steps of 10; itemStateChanged and setColor parse these
        // labels back to ints, so they must stay plain decimal numbers.
        String[] colorChannelValues = new String[11];
        for (int i = 0; i < colorChannelValues.length; i++) {
            colorChannelValues[i] = "" + i * 10;
        }

        mRed = new ChoiceGroup(StringTable.mColorRed, ChoiceGroup.POPUP,
                colorChannelValues, null);
        mGreen = new ChoiceGroup(StringTable.mColorGreen,
                ChoiceGroup.POPUP, colorChannelValues, null);
        mBlue = new ChoiceGroup(StringTable.mColorBlue, ChoiceGroup.POPUP,
                colorChannelValues, null);
        mAlpha = new ChoiceGroup("%", ChoiceGroup.POPUP, colorChannelValues,
                null);

        HorizontalGrouper rgbRow = HorizontalGrouper.create(mRed, mGreen, mBlue, mAlpha);
        rgbRow.appendToForm(this);

        mCurrentColor = new ColorItem(StringTable.mColorCurrent, null);
        append(mCurrentColor);
        mColorName = new TextField(StringTable.mColorName, "", 50,
                1);
        append(mColorName);

        // Copies the preview's starting color into the four popups, e.g. a red channel of 240
        // gives 240 * 100 / 255 = 94 and selects "90".
        itemStateChanged(mCurrentColor);
    }

    public abstract void onColorComposed(ColorEntry color);

    public void showDisplayable() {
        mPreviousDisplayable = GuiMaster.getDefaultDisplay().getCurrent();
        GuiMaster.getDefaultDisplay().setCurrent(this);
    }

    public void hide() {
        GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == GuiMaster.BACK_CMD) {
            hide();
        } else if (command == CmdSave) {
            // Hides before the callback so the previous screen is current again when the callback
            // runs.
            hide();
            onColorComposed(mCurrentColor.getColor());
        }
    }

    public void itemStateChanged(Item item) {
        if (!mInStateChanged) {
            try {
                mInStateChanged = true;
                // The preview changed: it is replaced by a copy made with the two-argument
                // constructor, which marks it user defined, and each popup moves to the nearest
                // step.
                if (item == mCurrentColor) {
                    ColorEntry color = mCurrentColor.getColor();
                    mCurrentColor.setColor(new ColorEntry(color.mColorValue,
                            color.mColorName));
                    setColor(mRed, color.getRed());
                    setColor(mGreen, color.getGreen());
                    setColor(mBlue, color.getBlue());
                    setColor(mAlpha, color.getAlpha());
                } else {
                    // Any other item changed: the color is rebuilt from the popups, and an empty
                    // name falls back to the default new-color name.
                    String colorName = mColorName.getString();
                    if (colorName == null || colorName.length() == 0) {
                        colorName = StringTable.mColorNewName;
                    }
                    // Percent to 8-bit channel with integer division: "50" gives 50 * 255 / 100 =
                    // 127 and "100" gives 255.
                    int red = Integer
                            .parseInt(mRed.getString(mRed.getSelectedIndex())) * 255 / 100;
                    int green = Integer
                            .parseInt(mGreen.getString(mGreen.getSelectedIndex())) * 255 / 100;
                    int blue = Integer
                            .parseInt(mBlue.getString(mBlue.getSelectedIndex())) * 255 / 100;
                    int alpha = Integer
                            .parseInt(mBlue.getString(mAlpha.getSelectedIndex())) * 255 / 100;
                    int color = ColorEntry.composeColor(red, green, blue, alpha);
                    mCurrentColor.setColor(new ColorEntry(color, colorName));
                }
            } catch (Exception e) {
                // Failures such as a non-numeric label are only logged; the flag is still cleared
                // in finally so later changes are handled.
                Log.logError("#ColorChanged", e);
            } finally {
                mInStateChanged = false;
            }
        }
    }

    private static void setColor(ChoiceGroup item, int channelValue) {
        // channel values are from 0 to 255
        // ui values are from 0 to 100
        int color = channelValue * 100 / 255;
        int limit = item.size();
        // Starts above any reachable distance; the strict comparison keeps the lower index on a
        // tie, so 45 selects "40", not "50".
        int minDist = 9999; // min distance
        int colorIdx = -1; // min index (min distance)
        for (int i = 0; i < limit; i++) {
            int value = Integer.parseInt(item.getString(i));
            int dist = color - value;
            if (dist < 0) {
                dist *= -1;
            }
            if (dist < minDist) {
                colorIdx = i;
                minDist = dist;
            }
        }
        // Stays -1 only for an empty choice group, in which case the selection is left alone.
        if (colorIdx >= 0) {
            item.setSelectedIndex(colorIdx, true);
        }
    }
}
