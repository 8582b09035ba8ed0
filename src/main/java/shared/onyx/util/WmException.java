/*
 * Checked exception whose message is given directly or built by StringHelper.replaceVariables from
 * a template and parameter values.
 */
package shared.onyx.util;
import fendelor.util.StringHelper;

/**
 * Exception whose message is built from a template with variables
 */
@SuppressWarnings("serial")
public class WmException extends Exception
{
	public WmException(String messageTemplate, String[] parts)
	{
		super(StringHelper.replaceVariables(messageTemplate, parts));
	}
	
	public WmException(String messageTemplate, String parameter)
	{
		// Wraps the single parameter in a one-element array so it takes the same path as the array
		// constructor.
		super(StringHelper.replaceVariables(messageTemplate, new String[] {parameter}));
	}

	public WmException(String message)
	{
		super(message);
	}
}
