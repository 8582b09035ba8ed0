/*
 * Builds a modal message form that shows a text and a command set chosen by box type. Showing,
 * hiding and blocking are delegated to a ModalDisplayableHelperMe, which also installs the command
 * listener. The static helpers create a box and block in showModal until a command is chosen,
 * returning its id; showErrorBoxDb instead only displays the box and returns 0.
 */
package fendelor.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.FormLegacy;

import fendelor.lang.StringTable;

public class MessageBoxMe extends FormLegacy implements IModalDisplayable
{

	public static final int MB_OK = 0;
	public static final int MB_OKCANCEL = 1;
	public static final int MB_YESNO = 2;
	public static final int MB_EMPTY = 99;


	public MessageBoxMe( String com, String title, int type )
	{
		super( title );

		append( com );

		// Any type other than the four constants throws before the helper is created; MB_EMPTY
		// adds no commands, so such a box is closed only through hide.
		switch( type )
		{
		case MB_YESNO:
			addCommand( CMD_YES );
			addCommand( CMD_NO );
			break;

		case MB_OK:
			addCommand( CMD_OK );
			break;

		case MB_OKCANCEL:
			addCommand( CMD_CANCEL );
			addCommand( CMD_OK );
			break;

		case MB_EMPTY:
			// nothing
			break;

		default:
			throw new RuntimeException( "Unkown type " + type );
		}

		mModalHelper = new ModalDisplayableHelperMe( this, true );
	}


	/**
	 * The commands are static, so every box shares the same instances.
	 */
	private static final myCommandMe CMD_CANCEL = new myCommandMe( StringTable.mCancel, Command.CANCEL, 1, -1 );

	private static final myCommandMe CMD_OK = new myCommandMe( StringTable.mOk, Command.OK, 1,
	        1 );

	private static final myCommandMe CMD_YES = new myCommandMe( StringTable.mYes, Command.SCREEN, 1,
	        2 );

	private static final myCommandMe CMD_NO = new myCommandMe( StringTable.mNo, Command.SCREEN, 1,
	        3 );


	public int convertCommand2Id( Command cmd )
	{
		// The negative value makes ModalDisplayableHelperMe fall back to
		// myCommandMe.convertCommand2Id for the command id.
		return -98;
	}

	private ModalDisplayableHelperMe mModalHelper = null;


	public void showDisplayable()
	{
		mModalHelper.showDisplayable();
	}


	public void hide()
	{
		mModalHelper.hide();
	}


	public int showModal()
	{
		return mModalHelper.showModal();
	}


	public static int showInfoBox( String s )
	{
		MessageBoxMe box = new MessageBoxMe( s, StringTable.mInformation, MessageBoxMe.MB_OK );
		return box.showModal();
	}


	public static int showErrorBox( String s )
	{
		MessageBoxMe box = new MessageBoxMe( s, StringTable.mError, MessageBoxMe.MB_OK );
		return box.showModal();
	}


	public static int showErrorBoxDb( String s )
	{
		MessageBoxMe box = new MessageBoxMe( s, StringTable.mError, MessageBoxMe.MB_OK );
		box.showDisplayable();
		return 0;
	}


	public static int showYesNoBox( String s, String title )
	{
		MessageBoxMe box = new MessageBoxMe( s, title, MessageBoxMe.MB_YESNO );
		return box.showModal();
	}


	public static int showOkCancelBox( String s, String title )
	{
		MessageBoxMe box = new MessageBoxMe( s, title, MessageBoxMe.MB_OKCANCEL );
		return box.showModal();
	}

}
