/*
 * Contract every history item meets: a display name, a replay action and a one-line saved form.
 */
package fendelor.history;

public interface IHistoryEntry
{
	public String	getName();
	
	public void		replay() throws Exception;

	public String	serializeToString();
}
