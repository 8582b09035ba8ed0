package fendelor.gui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import fendelor.util.StringTokenizer;
import shared.onyx.util.VectorNS;

/**
 * Wraps the text once per setString. draw reuses the split lines.
 */
public class MultilineStringDrawer
{

	private String mString;
	private String[] mLines;
	private int mWidth;
	private Font mFont;


	public MultilineStringDrawer( Font font, String str, int width )
	{
		mWidth = width;
		mFont = font;
		setString( str );
	}


	public void draw( Graphics g, int x, int y, int anchor )
	{
		drawTextMultiLine( g, mFont, mLines, x, y, anchor );
	} // end of draw


	/**
	 * Sets a string for this drawer.
	 */
	public void setString( String str )
	{
		mString = str;
		mLines = splitTextMultiLine( mFont, mWidth, mString );
	}


	/**
	 * Draws the given lines one below the other.
	 */
	private static void drawTextMultiLine( Graphics g, Font font,
	        String[] lines, int x, int y, int anchor )
	{
		// 3 px gap between lines. For example, font height 16 puts lines at y, y+19 and y+38.
		int lineDistance = font.getHeight() + 3;
		g.setFont( font );

		for( int i = 0; i < lines.length; i++ )
		{
			g.drawString( lines[i], x, y, anchor );
			y += lineDistance;
		}

	} // end of drawTextMultiLine


	/**
	 * The width is handled as guideline. If text is wider than width then
	 * the line is split between words.
	 */
	private static String[] splitTextMultiLine( Font font, int width,
	        String txt )
	{
		VectorNS lines = new VectorNS();
		// Delimiters come back as tokens, so spaces, hyphens and commas are kept. A wrapped line
		// may start with a space.
		StringTokenizer st = new StringTokenizer( txt.trim(), " -,\n", true );
		StringBuffer line = new StringBuffer();
		int totalLen = 0;
		while( st.hasMoreTokens() )
		{
			String token = st.nextToken();
			int tokenWidth = font.stringWidth( token );
			// Breaks before a token that would overflow. totalLen > 0 lets a single over-wide
			// token sit alone on its line.
			if( (totalLen + tokenWidth > width) && (totalLen > 0)
			        || token.equals( "\n" ) )
			{
				lines.addElement( line.toString() );
				line = new StringBuffer();
				totalLen = 0;
				// The newline token itself is dropped. Consecutive newlines give empty lines.
				if( token.equals( "\n" ) )
					continue;
			}
			totalLen += tokenWidth;
			line.append( token );
		}
		// No trailing empty line is added, so an empty or blank text gives zero lines.
		if( line.length() > 0 )
			lines.addElement( line.toString() );

		String[] ret = new String[lines.size()];
		for( int i = 0; i < ret.length; i++ )
		{
			ret[i] = (String)lines.elementAt( i );
		}

		return ret;

	} // end of splitTextMultiLine

}
