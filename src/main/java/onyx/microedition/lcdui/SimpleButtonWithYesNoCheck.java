/*
 * A button that asks a yes/no question before acting. A click shows the question, runs
 * onClickAfterConfirmed only on yes, then goes back to the screen that was current before the
 * prompt.
 */
package onyx.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;

public abstract class SimpleButtonWithYesNoCheck extends SimpleButton {
    private String mYesNoQuestion;

    public SimpleButtonWithYesNoCheck(String buttonText, String yesNoQuestionText) {
        super(buttonText);
        mYesNoQuestion = yesNoQuestionText;
    }

    @Override
    protected void onClick() {
        // Captured before the alert replaces the current screen, so that screen can be restored
        // afterwards.
        final Displayable disp = GuiMaster.getDefaultDisplay().getCurrent();
        AlertBox.showYesNo(StringTable.mQuestion, mYesNoQuestion, new CommandListener() {
            @Override
            public void commandAction(Command c, Displayable d) {
                if (c == AlertBox.YES) {
                    onClickAfterConfirmed();
                }
                
                // Runs for every answer, so a "no" also goes back to the original screen.
                GuiMaster.getDefaultDisplay().setCurrent(disp);
            }
        });
    }

    protected abstract void onClickAfterConfirmed();
}
