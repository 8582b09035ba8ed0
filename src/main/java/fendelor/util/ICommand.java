/*
 * Parameterless action run through execute, with no input or result.
 */
package fendelor.util;

public interface ICommand {
	void execute();
}
