/*
 * Parses a SAX XML stream and turns each "cam" element into a CamPoi, which it hands to the
 * abstract onPoiFound as soon as that element closes. The start of a cam builds a CamEntry from
 * its panid, l, x, y and optional h attributes. Nested durl elements then fill in the thumbnail or
 * video URL, chosen by their t attribute. The static loadPois methods subclass the loader
 * anonymously to collect every POI into a VectorNS, in document order. curCam is shared by
 * startElement and endElement, so one loader instance must not parse two streams at once.
 */
package shared.onyx.mapobject.importer.feratel;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.location.Coordinate;
import shared.onyx.util.VectorNS;

public abstract class FeratelXmlLoader
{
	private StringBuffer curChars;
	/**
	 * Entry being built for the open cam element; null outside one, so durl elements found outside
	 * a cam are ignored.
	 */
	private CamEntry curCam;

	public void load(InputStream aInStream) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// do not resolve external entities; parsers without these features keep their defaults
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
		}
		SAXParser saxParser = factory.newSAXParser();
		DefaultHandler handler = new DefaultHandler()
		{

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
			{
				if (qName.equals("cam"))
				{
					curCam = new CamEntry();

					curCam.mId = attributes.getValue("panid");

					curCam.mName = attributes.getValue("l");

					// A missing or non-numeric x or y makes valueOf throw, which aborts the whole
					// parse rather than skipping this cam.
					Double lLon = Double.valueOf(attributes.getValue("x"));
					Double lLat = Double.valueOf(attributes.getValue("y"));
					Double lAlt = 0.;

					String altStr = attributes.getValue("h");
					if (altStr != null)
					{
						lAlt = Double.valueOf(altStr);
						if (lAlt == null)
						{
							lAlt = 0.;
						}
					}

					// x goes in as the first coordinate argument and y as the second; altitude is
					// narrowed to float and is 0 when h is absent.
					curCam.mLocation = new Coordinate(lLon, lLat, lAlt.floatValue());

				}

				else if (curCam != null)
				{
					if (qName.equals("durl"))
					{
						String lType = attributes.getValue("t");
						String lUrl = attributes.getValue("v");

						// Type matching ignores case, and any other t value is ignored; a later
						// durl of the same type overwrites an earlier URL.
						if (lType.equalsIgnoreCase("MediaPlayer Thumbnails"))
						{
							curCam.mThumbnailUrl = lUrl;
						}
						else if (lType.equalsIgnoreCase("MediaPlayer v3"))
						{
							curCam.mVideoUrl = lUrl;
						}
					}
				}

			}

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException
			{
				if (qName.equals("cam"))
				{
					if (curCam != null)
					{
						// Emitting on close rather than on open lets the durl children read in
						// between fill in both URLs first.
						onPoiFound(createPoi(curCam));
					}
					curCam = null;
				}

			}

			@Override
			public void characters(char[] ch, int start, int length) throws SAXException
			{
				if (curChars == null)
				{
					curChars = new StringBuffer();
				}
				curChars.append(new String(ch, start, length));
			}

		};
		saxParser.parse(aInStream, handler);
	}

	private static CamPoi createPoi(CamEntry c)
	{
		// Only name, location and the two URLs carry over; the panid read into mId is not passed
		// to the POI.
		CamPoi lPoi = new CamPoi(c.getName(), c.getLocation());
		lPoi.setUrl(c.getVideoUrl());
		lPoi.setThumbNailUrl(c.getThumbnailUrl());

		return lPoi;

	}

	protected abstract void onPoiFound(CamPoi aPoi);

	/**
	 * The stream is closed in finally, so it is released even when parsing throws.
	 */
	public static VectorNS<CamPoi> loadPois(URL aUrl) throws Exception
	{
		InputStream stream = null;
		try
		{		
			stream = aUrl.openStream();
			return loadPois(stream);
		}
		finally
		{
			if (stream != null)
			{
				stream .close();
			}
		}
	}
	
	public static VectorNS<CamPoi> loadPois(InputStream aInputStream) throws Exception
	{
		final VectorNS<CamPoi> ret = new VectorNS<CamPoi>();
		FeratelXmlLoader loader = new FeratelXmlLoader()
		{

			@Override
			protected void onPoiFound(CamPoi aPoi)
			{
				ret.addElement(aPoi);

			}
		};

		loader.load(aInputStream);
		return ret;
	}

	/**
	 * Mutable holder filled field by field while one cam element is open.
	 */
	private static class CamEntry
	{

		String mId;
		Coordinate mLocation;
		String mThumbnailUrl;
		String mVideoUrl;
		String mName;

		public String toString()
		{
			return "cam(" + mName + ") loc:" + mLocation + " thumbnail: " + mThumbnailUrl + " video: " + mVideoUrl;
		}

		public String getId()
		{
			return mId;
		}

		public String getName()
		{
			return mName;
		}

		public Coordinate getLocation()
		{
			return mLocation;
		}

		public String getVideoUrl()
		{
			return mVideoUrl;
		}

		public String getThumbnailUrl()
		{
			return mThumbnailUrl;
		}

	}

}
