/*
 * Parses the XML file once at construction with SAX and turns every element that carries both
 * coordinates into a 20-by-20 ellipse marker. The coordinates go through the coordinate converter
 * first when one is given. The markers are kept in Overlays in document order, and readNext
 * returns them one per call, then null.
 */
package shared.onyx.map.overlay.importexport;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.io.FileIo;
import fendelor.location.ICoordinateConverter;
import fendelor.map.overlay.AOverlay;
import fendelor.map.overlay.EllipseOverlay;
import fendelor.map.overlay.OverlayCoordinate;
import fendelor.map.overlay.importexport.AOverlayReader;
import fendelor.map.overlay.importexport.IOverlayReader;
import fendelor.map.overlay.style.IDrawingStyleDefinitions;
import shared.onyx.util.VectorNS;

/**
 * Reads the places of an automobile club XML file (*.oeamtc.xml): every element with lat and lon
 * (or latitude and longitude) attributes becomes a point marker named by its name or title
 * attribute, else by its tag. The coordinates pass the given converter.
 */
public class OeamtcLoader extends AOverlayReader implements IOverlayReader {
	public VectorNS<AOverlay> Overlays = new VectorNS<AOverlay>();
	private Enumeration<AOverlay> mCurrentEnumeration;
	private final ICoordinateConverter mCoordinateConverter;

	public OeamtcLoader(IDrawingStyleDefinitions styleDefinitions, String pathName, ICoordinateConverter coordinateConverter) throws Exception {
		mCoordinateConverter = coordinateConverter;
		new FileIo(pathName) {
			protected void process(InputStream in, OutputStream out, Object extra) throws Exception {
				SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
					// Called for every element at any depth; an element without both coordinates
					// is skipped, but its children are still visited.
					public void startElement(String uri, String localName, String qName, Attributes a) {
						String lat = value(a, "lat", "latitude");
						String lon = value(a, "lon", "longitude");
						if (lat != null && lon != null) {
							String name = value(a, "name", "title");
							// A coordinate that is not a number makes parseDouble throw out of the
							// parse, so the constructor fails.
							addPoint(Double.parseDouble(lat), Double.parseDouble(lon), name != null ? name : qName);
						}
					}
				});
			}
		}.process();
	}

	private static String value(Attributes a, String name, String alternative) {
		String v = a.getValue(name);
		// The first attribute name wins: when lat and latitude are both present, lat is used.
		return v != null ? v : a.getValue(alternative);
	}

	private void addPoint(double lat, double lon, String name) {
		if (mCoordinateConverter != null) {
			// The converter takes longitude first, and its result is read with longitude at index
			// 0 and latitude at 1. With no converter the values stay as parsed.
			double[] c = mCoordinateConverter.convertCoordinate(lon, lat);
			lon = c[0];
			lat = c[1];
		}
		EllipseOverlay ovl = new EllipseOverlay();
		ovl.mPoints = new OverlayCoordinate[] { createOverlayCoordinate(ovl, 0, true, lat, lon, 0) };
		ovl.mWidth = 20;
		ovl.mHeight = 20;
		ovl.mName = name;
		// Name and info both get the name attribute, or the tag when the element has no name.
		ovl.mInfo = name;
		Overlays.addElement(ovl);
	}

	public AOverlay readNext() throws Exception {
		if (mCurrentEnumeration == null)
			mCurrentEnumeration = Overlays.elements();
		return mCurrentEnumeration.hasMoreElements() ? mCurrentEnumeration.nextElement() : null;
	}

	public void close() throws Exception {
	}
}
