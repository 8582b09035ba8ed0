/*
 * Abstract form that asks for one text value, with a text field, Back and OK commands and an
 * optional button, and with the form itself as command listener. Subclasses implement
 * commandAction(Command, Displayable) to act on the commands, read the entry through getResult,
 * and may override onButton. showDisplayable remembers the current screen, and hideDisplayable
 * returns to it.
 */
package fendelor.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.ButtonItem;

import fendelor.lang.StringTable;

public abstract class MyGetValueDialog extends FormLegacy implements CommandListener, ItemCommandListener
{
   public static final Command CMD_BACK= GuiMaster.BACK_CMD;
   public static final Command CMD_OK= new Command (StringTable.mOk, Command.OK, 0);

   /**
    * 
    * @param button_txt If not null then a button with this text is displayed
    */
   public MyGetValueDialog (String titel, String label, String preset_txt, String button_txt, int max_len, int constraints)
   {
      super (titel);
      addCommand (CMD_BACK);
      addCommand (CMD_OK);
      mTextField = new TextField (label, preset_txt, max_len, constraints);
      append (mTextField);
      if (button_txt != null)
      {
		// The button's own commandAction forwards to onButton, as does this class's item listener
		// method.
		ButtonItem button= new ButtonItem (button_txt) {
			public void commandAction(Command c, Item item) {
			   MyGetValueDialog.this.onButton();
			}
		};
		append (button);
      }
      this.setCommandListener (this);
   }


   public MyGetValueDialog (String titel, String label, String preset_txt, int max_len, int constraints)
   {
	   this (titel, label, preset_txt, null, max_len, constraints);
   }
   
   
   public MyGetValueDialog (String titel, String label, String preset_txt)
   {
	   // Defaults to at most 128 characters with the EMAILADDR input constraint; the two-argument
	   // form also starts with an empty text.
	   this (titel, label, preset_txt, null, 128, TextField.EMAILADDR);
   }
   
   public MyGetValueDialog (String titel, String label)
   {
	   this (titel, label, "");
   }
   
   private Displayable previous;

   public void showDisplayable()
   {
      previous= GuiMaster.getDefaultDisplay().getCurrent();
      GuiMaster.getDefaultDisplay().setCurrent (this);
   }

   public void hideDisplayable()
   {
      // Restores only once; a second call, or one without a prior showDisplayable, does nothing.
      if (previous != null)
      {
	 GuiMaster.getDefaultDisplay().setCurrent (previous);
	 previous= null;
      }
   }


   private TextField mTextField= null;

   public String getResult()
   {
      return mTextField.getString();
   }

   public void fetchResult() {};

   public void commandAction(Command c, Item item)
   {
		onButton();
   }

	public void onButton()
	{
		// Override this
	}
   
   public abstract void commandAction (Command c, Displayable d);
   
}
