/*
 * Reads the property block of a track file header from a peeked 256-byte prefix. The first line
 * must parse as section type 2, the next two lines are skipped, and each following line containing
 * "=" is stored as a property until a line without it or the end. isUtf8 then checks the encoding
 * property.
 */
package shared.onyx.track;

import java.io.InputStream;

import shared.onyx.io.BufferedReader2;
import shared.onyx.io.PeekingInputStreamAdapter;
import fendelor.util.MyHashtable;

public class TrackInfo
{
	private final static String 					ENCODING = "encoding";
	
	private MyHashtable								properties;

	private TrackInfo(InputStream pIs) throws Exception
	{
		BufferedReader2 bufferedReader = new BufferedReader2(pIs);
		readAndVerifyHeaderLine(bufferedReader);

		bufferedReader.readLine();
		bufferedReader.readLine();

		properties = new MyHashtable();

		String line = "";
		while ((line = bufferedReader.readLine()) != null && line.contains("="))
		{
			properties.setValueString(line);
		}
	}

	public boolean isUtf8()
	{
		// Matches the value utf8 in any letter case; a missing property gives false.
		return "utf8".equalsIgnoreCase(properties.getString(ENCODING));
	}
	
	public static TrackInfo peekTrackInfo(PeekingInputStreamAdapter pPeekingInputStream) throws Exception
	{
		InputStream is = pPeekingInputStream.peekDataAsStream(256);
		return new TrackInfo(is);
	}

	private void readAndVerifyHeaderLine(BufferedReader2 pBr) throws Exception
	{
		String line = pBr.readLine();
		int sectionType = TrackUtil.str2sectiontype(line);

		if (sectionType != 2)
		{
			throw new RuntimeException("Not a Track header '" + line + "'!");
		}
	}
}

// EOF
