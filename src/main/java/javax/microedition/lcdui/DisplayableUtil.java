/*
 * Maps lcdui commands onto an AlertDialog's two buttons. getSortedCommands filters commands by
 * type and orders them by descending priority. initOptionButton uses it to pick the type-1
 * commands and shows up to two of them directly on the positive and negative buttons. When there
 * are more, it shows the first on a button and returns the rest for a popup opened by an options
 * button.
 */
package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Vector;

import fendelor.lang.StringTable;
import shared.onyx.util.IComparator;
import shared.onyx.util.VectorNS;

public final class DisplayableUtil {

    private DisplayableUtil() {
    }

    /**
     * A command is kept when its type is not excluded and, if inlcudedTypes is non-null, is listed
     * there; a null excludedTypes excludes nothing.
     */
    public static VectorNS<Command> getSortedCommands(Vector<Command> commands, int[] excludedTypes, int[] inlcudedTypes) {
        final VectorNS<Command> result = new VectorNS<Command>();
        for (Command cmd : commands) {
            if (!isInList(excludedTypes, cmd.getCommandType())) {
                if (inlcudedTypes == null || isInList(inlcudedTypes, cmd.getCommandType())) {
                    result.add(cmd);
                }
            }
        }

        // Highest priority first
        result.sort(new IComparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                Command cmd1 = (Command) obj1;
                Command cmd2 = (Command) obj2;
                // Subtracting the first priority from the second gives descending order, so
                // priorities 1 and 5 sort as 5, 1.
                return cmd2.getPriority() - cmd1.getPriority();
            }
        });
        return result;
    }

    public static Vector<Command> initOptionButton(AlertDialog dialog, Vector<Command> addedCommands,
            Command itemLevelCommand, final CommandListener action) {

        // Only commands of type 1 go to the options-button
        final VectorNS<Command> allOptionCommands =
                getSortedCommands(addedCommands, null, new int[] {1});
        
        // Use the item-level command, if there is no other command
        if (allOptionCommands.size() == 0 && itemLevelCommand != null) {
            // The item-level command joins only when no type-1 command exists.
            allOptionCommands.add(itemLevelCommand);
        }

        // Make sure the buttons exist, so they can be fetched below
        if (allOptionCommands.size() > 0) {
            // useButton replaces the placeholder labels on each button that gets shown.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "NotUsed", (DialogInterface.OnClickListener)null);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NotUsed", (DialogInterface.OnClickListener)null);
        }
        // Entries may be null; the hiding loop and useButton both skip null buttons.
        final android.widget.Button[] buttons = new android.widget.Button[] {
        		dialog.getButton(DialogInterface.BUTTON_POSITIVE),
        		dialog.getButton(DialogInterface.BUTTON_NEGATIVE),
        };
        
        // hide both buttons
        for (android.widget.Button button : buttons) {
        	if (button != null) {
        		button.setVisibility(View.INVISIBLE);
        	}
        }
		// Set directly a Button, if 2 or less Commands
        int itemsButtonNum = 1;
        // With 2 commands both buttons are direct, and with 0 none are. With 3, the
        // highest-priority command goes on the positive button and the options button at index 1
        // covers the other two.
        final int directButtonsNum = allOptionCommands.size() <= 2 ? allOptionCommands.size() : itemsButtonNum;  
        for (int i=0; i < directButtonsNum; i++) {
        	final Command cmd = allOptionCommands.elementAt(i);
        	useButton(buttons[i], cmd.getLabel(), new View.OnClickListener() {
    			@Override public void onClick(View view) {
    				// The displayable argument is always passed as null.
    				action.commandAction(cmd, null);
    			}
    		});
		}

        // Display ItemsButton and fill itemsPopupCommands, if needed
        final Vector<Command> itemsPopupCommands = new Vector<Command>();
        if (directButtonsNum < allOptionCommands.size()) {
        	for (int i=directButtonsNum; i < allOptionCommands.size(); i++) {
                itemsPopupCommands.add(allOptionCommands.get(i));
            }
        	useButton(buttons[itemsButtonNum], StringTable.mWmList_Options, new View.OnClickListener() {
    			@Override public void onClick(View view) {
    				// The options button reports a null command; the commands for the popup exist
    				// only in the returned vector.
    				action.commandAction(null, null);
    			}
        	});
        }
        // Empty unless the options button was set up.
        return itemsPopupCommands;
    }    

    private static void useButton(android.widget.Button button, String text, View.OnClickListener clickListener) {
    	if (button != null) {
    		// make button visible
    		button.setVisibility(View.VISIBLE);
    		button.setText(text);
    		button.setOnClickListener(clickListener);
    	}

	}

	private static boolean isInList(int[] types, int testType) {
        // A null list matches no type.
        if (types == null) return false;
        for (int type : types) {
            if (type == testType) return true;
        }
        return false;
    }

}
