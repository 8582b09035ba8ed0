/*
 * convertCommand2Id maps the screen's commands to the ids that showModal returns; showDisplayable
 * and hide show and remove the screen directly.
 */
package fendelor.gui;

import javax.microedition.lcdui.Command;

/**
 * A screen that can be shown modally; showModal returns the id of the command that closed it.
 */
public interface IModalDisplayable
{
	public int convertCommand2Id(Command cmd);

	public void showDisplayable();

	public void hide();

	public int showModal();
}
