/*
 * Parses an OpenAir airspace text file into flight zone overlays during construction, then hands
 * them out one at a time. The constructor streams the file into loadFromStream. That method calls
 * readNextPolygon repeatedly, and each call consumes lines up to the end of one record and builds
 * one FlightZoneOverlay from its attribute lines and DP point lines. toCoordinate and getDegrees
 * turn the fixed-column point text into decimal degrees. readNext then walks the filled Overlays
 * list through one enumeration that all its calls share.
 */
package shared.onyx.map.overlay.importexport;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import onyx.clustering.Point2d;
import shared.onyx.geometry.Polygon2d;
import shared.onyx.io.BufferedReader2;
import fendelor.io.FileIo;
import shared.onyx.log.OnyxLogger;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.importexport.AOverlayReader;
import fendelor.map.overlay.importexport.IOverlayReader;
import shared.onyx.map.overlay.FlightZoneOverlay;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import shared.onyx.util.VectorNS;

public class OpenAirLoader  extends AOverlayReader implements IOverlayReader
{
	public Hashtable Errors = new Hashtable();
	
	public VectorNS<AOverlay> Overlays = new VectorNS<AOverlay>();
	
	private Enumeration<AOverlay> mCurrentEnumeration;
	
	public OpenAirLoader(IDrawingStyleDefinitions styleDefinitions, final String pathName) throws Exception
	{
		long time0 = System.currentTimeMillis();
		
		new FileIo(pathName)
		{
			@Override
			protected void process(InputStream in, OutputStream out, Object extra)
					throws Exception
			{
				// Parsing happens in this hook: the stream it receives is read to its end, and
				// each record it yields is added to Overlays.
				loadFromStream(in);
			}
		}.process();
		
		OnyxLogger.info("Loading '" + pathName + "' duration: " + (System.currentTimeMillis() - time0) + "ms");
		
	}
	
	private void loadFromStream(InputStream in) throws IOException
	{
		BufferedReader2 lines = new BufferedReader2(new InputStreamReader(in, "UTF-8"));
		while (true)
		{
			AOverlay overlay = readNextPolygon(lines);
			if (overlay != null)
			{
				Overlays.add(overlay);
			}
			else
			{
				break;
			}
		}		
	}
	
	private AOverlay readNextPolygon(BufferedReader2 lines) throws IOException
	{
		// One-element out-parameter: getDegrees reports whether the latitude's degree field had
		// one digit, so toCoordinate can shift the longitude column.
		boolean[] dms = new boolean[1];
		VectorNS<Point2d> points = new VectorNS<Point2d>();
		FlightZoneOverlay feature = new FlightZoneOverlay();
		
		String line = null;
		while ((line = lines.readLine()) != null)
		{
			// A blank line ends a record only after at least one DP point; blank lines before any
			// point are skipped.
			if (line.length() == 0 && points.size() > 0)
			{
				break;
			}
			
			if (line.startsWith("DP"))
			{
				points.add(toCoordinate(line, dms));
			}
			else if (line.startsWith("AH"))
			{
				// The value starts one character past the two-letter key, skipping its separator;
				// AL and AN work the same way, while AC requires the space.
				String str = line.substring("AH".length() + 1);
				feature.setHigh(str);
			}
			else if (line.startsWith("AL"))
			{
				String str = line.substring("AL".length() + 1);
				feature.setLow(str);
			}
			else if (line.startsWith("AC "))
			{
				String str = line.substring("AC".length() + 1);
				feature.setAc(str);
			}
			else if (line.startsWith("AN"))
			{
				String str = line.substring("AN".length() + 1);
				feature.setDescription(str);
			}
			else if (line.startsWith("*"))
			{
				// comments
			}
		}
		
		// At end of input a record without points is dropped, while one with points is returned
		// even without a closing blank line.
		if (line == null && points.size() == 0)
		{
			return null;
		}
		
		feature.setPolygon(new Polygon2d(points));
		
		return feature;
	
	}
	
	// 54:41:31 N 10:04:59 E
	// 47:04:00 N 15:41:00 E	
	static Point2d toCoordinate(String text, boolean[] dms)
	{
		// Example: "DP 54:41:31 N 10:04:59 E" gives lat 54 + 41/60 + 31/3600 ≈ 54.6919 from column
		// 3, and lng 10 + 4/60 + 59/3600 ≈ 10.0831 from column 14.
		double lat = getDegrees(text, 3, dms);
		int offset = 0;
		if (dms[0])
		{
			offset--;
		}
		offset += 14;
		double lng = getDegrees(text, offset, dms);
		return new Point2d(lng, lat);
	}

	// 54:41:31 N
	// 54 41 31 N
	static double getDegrees(String text, int offset, boolean[] dms)
	{
		// A colon as the second character means a one-digit degree field, and every later field
		// then sits one column earlier.
		boolean dmsx = text.charAt(offset + 1) == ':';
		
		int degs = getInt(text, offset + 0, dmsx);
		int mins = getInt(text, offset + 3 + (dmsx ? -1 : 0), false);
		int secs = getInt(text, offset + 6 + (dmsx ? -1 : 0), false);
		char dir = text.charAt(offset + 9 + (dmsx ? -1 : 0));
		double factor = 1.0;
		if (dir == 'S' || dir == 'W')
		{
			factor = -1.0;
		}
		if (dms != null)
		{
			dms[0] = dmsx;
		}
		return factor * (degs + mins / 60.0 + secs / 3600.0);
	}
	
	private static int getInt(String text, int offset, boolean dms)
	{
		int tens = 0;
		int units = 0;
		if (dms)
		{
			units = text.charAt(offset + 0);
		}
		else
		{
			tens = (text.charAt(offset + 0) - '0');
			units = text.charAt(offset + 1);
		}
		units -= '0';
		
		return tens * 10 + units;
	}

	public AOverlay readNext() throws Exception
	{
		if (mCurrentEnumeration == null)
		{
			mCurrentEnumeration = Overlays.elements();
		}
		if (mCurrentEnumeration.hasMoreElements())
		{
			return mCurrentEnumeration.nextElement();
		}
		
		return null;
	}

	public void close() throws Exception
	{
	}
}
