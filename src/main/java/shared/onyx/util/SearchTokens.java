/*
 * Extends a search string with each pair of adjacent space-separated words joined together, so
 * "new york city" becomes "new york city newyork yorkcity". A single word is returned unchanged.
 */
package shared.onyx.util;

public class SearchTokens
{
	private String searchString;
	private String[] tokens;
	
	public SearchTokens(String searchString)
	{
		this.searchString = searchString;
		this.tokens = searchString.split(" ");
	}

	public String getSearchWithTokenCombinations()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(searchString);
		for (int i = 0; i < tokens.length - 1; i += 1)
		{
			sb.append(" ");
			sb.append(tokens[i]);
			sb.append(tokens[i+1]);
		}
		return sb.toString();
	}
	
}
