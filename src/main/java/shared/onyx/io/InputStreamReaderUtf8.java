/*
 * Decodes a small UTF-8 subset by hand: the byte after lead byte 0xC3 maps through a fixed table
 * of characters, with any other second byte giving a space. read() and read(char[], int, int)
 * decode from the wrapped stream one character at a time and pass other single bytes through
 * unchanged, while the static getStringUtf8 and getBytesUtf8 convert whole arrays and strings and
 * turn unmapped non-ASCII values into spaces.
 */
package shared.onyx.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reader that decodes ASCII and the German umlauts from UTF-8.
 */
public class InputStreamReaderUtf8 extends InputStreamReader {

	private InputStream mIstr;

	public InputStreamReaderUtf8(InputStream istr) {
		super(istr);

		mIstr = istr;
	}

    public int read() throws IOException
    {
    	// Read 8 bits
    	int b = mIstr.read();

    	// EOF?
    	if (b < 0)
    	{
    		return -1;
    	}

    	// UTF-8 lead byte 0xC3?
    	if ((byte) b == -61)
    	{
    		// A lead byte directly before end of stream yields -1, so the lead byte is dropped.
    		int b2 = mIstr.read();
			
    		if (b2 < 0)
        	{
        		return -1;
        	}

    		switch ((byte) b2)
    		{
    		case -124:
    			return 'Ä';
    		case -92:
    			return 'ä';
    		case -106:
    			return 'Ö';
    		case -74:
    			return 246;
    		case -100:
    			return 220;
    		case -68:
    			return 252;
    		case -97:
    			return 223;
    		default:
    			return ' ';
    		}
    	}
    	else
    	{
    		return b;
    	}
    }

    /**
     * Stops at len characters or at the first read() result of zero or less; e.g. a stream holding
     * two letters gives 2 for len 5, then -1 on the next call.
     */
    public int read(char[] c, int off, int len) throws IOException
    {
    	int count = 0;
    	
    	for (int a = 0; a < len; a++)
    	{
    		int b = read();
    		
    		if (b > 0)
    		{
    			c[off + a] = (char) b;
    			count++;
    		}
    		else
    		{
    			break;
    		}
    	}
    	
    	if (count <= 0)
    	{
    		count = -1;
    	}
    	
    	return count;
    }

    public static String getStringUtf8(byte[] b)
    {
    	StringBuffer s = new StringBuffer();

    	// Bytes 1 to 127 are copied as characters; zero and any negative byte other than the lead
    	// byte become a space.
    	for (int a = 0; a < b.length; a++)
    	{
    		// ASCII
    		if ((b[a] > 0) && (b[a] <= 127))
    		{
    			s.append((char) b[a]);
    		}
    		else
    		{
    			if (b[a] == -61)
    			{
    				// A lead byte at the very end of the array ends the loop without output.
    				a++;
    				
    				if (a < b.length)
    				{
    		    		switch (b[a])
    		    		{
    		    		case -124:
    		    			s.append('Ä');
    		    			break;
    		    		case -92:
    		    			s.append('ä');
    		    			break;
    		    		case -106:
    		    			s.append('Ö');
    		    			break;
    		    		case -74:
    		    			s.append('ö');
    		    			break;
    		    		case -100:
    		    			s.append('Ü');
    		    			break;
    		    		case -68:
    		    			s.append('ü');
    		    			break;
    		    		case -97:
    		    			s.append('ß');
    		    			break;
    		    		default:
    		    			s.append(' ');
    		    			break;
    		    		}
    				}
    				else
    				{
    					break;
    				}
        		}
    			else
    			{
					s.append(' ');
    			}
    		}
    	}

    	return s.toString();
    }

    public static byte[] getBytesUtf8(String s)
    {
    	// Two bytes per character is the most any character needs here, since only mapped
    	// characters take a pair.
    	byte[] b = new byte[s.length()*2];

    	int j = 0;
    	
    	for (int a = 0, l = s.length(); a < l; a++)
    	{
    		char c = s.charAt(a);

    		// ASCII
    		if ((c > 0) && (c <= 127))
    		{
    			b[j] = (byte) c;
    		}
    		else
    		{
    			if (s.charAt(a) == 'Ä')
    			{
    				b[j+0] = -61;
    				b[j+1] = -124;
    				j++;
    			}
				else if (s.charAt(a) == 'ä')
    			{
    				b[j+0] = -61;
    				b[j+1] = -92;
    				j++;
    			} 
    			else if (s.charAt(a) == 'Ö')
    			{
    				b[j+0] = -61;
    				b[j+1] = -106;
    				j++;
    			} 
    			else if (s.charAt(a) == 'ö')
    			{
    				b[j+0] = -61;
    				b[j+1] = -74;
    				j++;
    			} 
    			else if (s.charAt(a) == 'Ü')
    			{
    				b[j+0] = -61;
    				b[j+1] = -100;
    				j++;
    			} 
    			else if (s.charAt(a) == 'ü')
    			{
    				b[j+0] = -61;
    				b[j+1] = -68;
    				j++;
    			} 
    			else if (s.charAt(a) == 'ß')
    			{
    				b[j+0] = -61;
    				b[j+1] = -97;
    				j++;
        		}
    			else
    			{
					b[j] = ' ';
    			}
    		}
    		
    		// Pair branches already stepped j once, so each pair advances it by two.
    		j++;
    	}
    	
    	// Copies only the j bytes used; e.g. one mapped character plus one ASCII letter fills 3 of
    	// 4 bytes.
    	byte[] bTmp = new byte[j];
    	
    	for (int a = 0; a < j; a++)
    	{
    		bTmp[a] = b[a];
    	}
    	
        return bTmp;
    }

}
