/*
 * Queries the Google geocoding XML service by place name or by coordinate and turns each result
 * element into a NamedLocation. Both searches build a request URL and let an anonymous FileIo
 * subclass hand the response stream to parseGoogleResult. Accepted results are collected in a
 * NamedLocationVector, which is then copied to an array. The SAX handler keeps its progress in
 * instance fields, so parse state on one instance carries over between elements, results and
 * calls. Name searches can also be filtered by the country codes read from each result's address
 * components.
 */
package fendelor.location;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.io.FileIo;
import fendelor.util.StringHelper;

public class GoogleGeocoding implements IGeocodingService
{
	private static final String GOOGLE_URL = "http://maps.googleapis.com/maps/api/geocode/xml?sensor=false&address=";
	private static final String GOOGLE_URL_INVERSE_1 = "http://maps.googleapis.com/maps/api/geocode/xml?latlng=";
	private static final String GOOGLE_URL_INVERSE_2 = "&sensor=false";

	/**
	 * Text of the element currently open. It is reset at every opening tag, so at a closing tag it
	 * holds only that leaf element's text.
	 */
	private StringBuffer curChars;
	private AddressComponent mAddressComponent;
	private NamedLocation mCurrentLocation;
	/**
	 * True between location tags, so only lat and lng inside a location element set mLatitude and
	 * mLongitude.
	 */
	private boolean mInLocation;
	private double mLatitude;
	private double mLongitude;

	public INamedLocation[] searchByName(String name) throws Exception
	{
		NamedLocationVector ret = new NamedLocationVector();
		search(name, ret);
		return ret.toNamedLocationArray();
	}

	public INamedLocation[] searchByLocation(Coordinate location) throws Exception
	{
		NamedLocationVector ret = new NamedLocationVector();
		reverseSearch(location, ret);
		return ret.toNamedLocationArray();
	}

	public static class NamedLocationVector extends Vector<INamedLocation>
	{
		/**
		 * Copies the elements in index order into a new array of the same size; an empty vector
		 * yields a zero-length array.
		 */
		public INamedLocation[] toNamedLocationArray()
		{
			INamedLocation[] ret = new INamedLocation[size()];
			for (int i = 0; i < ret.length; i++)
				ret[i] = elementAt(i);
			return ret;
		}
	}

	public static class NamedLocation implements INamedLocation
	{
		public Coordinate mLocation;
		public String mAddress;
		public String mCountry;
		public String mCity;

		public NamedLocation()
		{
		}

		@Override
		public String getName()
		{
			// Joins address and city with one space. The space is skipped when the address is
			// empty, and an empty or null city adds nothing.
			StringBuffer sb = new StringBuffer();
			sb.append(mAddress);
			if (mCity != null && mCity.length() > 0)
			{
				if (sb.length() > 0)
					sb.append(" ");
				sb.append(mCity);
			}
			return sb.toString();
		}

		@Override
		public Coordinate getLocation()
		{
			return mLocation;
		}

		@Override
		public String getCategory()
		{
			return null;
		}

		@Override
		public String getInfoUrl()
		{
			return null;
		}

		@Override
		public String getDescription()
		{
			return null;
		}

		public String toString()
		{
			return getName() + " " + mLocation.toString();
		}
	}

	public void reverseSearch(Coordinate location, final NamedLocationVector ret_namedLocations) throws Exception
	{
		// Builds the latlng query from the coordinate's latitude and longitude, e.g. 47.5 and 8.7
		// give latlng=47.5,8.7. The country filter is null, so every complete result is kept.
		String url = GOOGLE_URL_INVERSE_1 + location.getLatitude() + "," + location.getLongitude() + GOOGLE_URL_INVERSE_2;
		FileIo fetcher = new FileIo(url)
		{
			protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception
			{
				parseGoogleResult(istream, null, ret_namedLocations);
			}
		};
		fetcher.process();
	}

	public void search(String name_to_search, final NamedLocationVector ret_namedLocations) throws Exception
	{
		search(name_to_search, null, ret_namedLocations);
	}

	public void search(String name_to_search, final String[] country_codes, final NamedLocationVector ret_namedLocations) throws Exception
	{
		// An asterisk is appended before encoding, so Bern is sent as Bern*. Results are kept only
		// if their country matches one of country_codes, or if no list or no country is given.
		String url = GOOGLE_URL + encodeString(name_to_search + "*");
		FileIo fetcher = new FileIo(url)
		{
			protected void process(InputStream istream, OutputStream ostream, Object context) throws Exception
			{
				parseGoogleResult(istream, country_codes, ret_namedLocations);
			}
		};
		fetcher.process();
	}

	/**
	 * Parses the response with SAX, driving the shared fields. A result element starts a new
	 * NamedLocation, and its closing tag adds it to ret_namedLocations once it has a coordinate, a
	 * non-empty address and a matching country.
	 */
	private void parseGoogleResult(InputStream istr, final String[] country_codes, final NamedLocationVector ret_namedLocations) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			// External general and parameter entities are switched off where the factory supports
			// it. A factory that rejects either feature is left as it is, and parsing goes on.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// parser does not support these features
		}
		SAXParser saxParser = factory.newSAXParser();

		DefaultHandler handler = new DefaultHandler()
		{
			public void startElement(String uri, String localName, String qName, Attributes attributes)
			{
				curChars = new StringBuffer();

				if (qName.equals("result"))
				{
					mCurrentLocation = new NamedLocation();
				}
				else if (qName.equals("location"))
				{
					mInLocation = true;
				}
				else if (qName.equals("address_component"))
				{
					mAddressComponent = new AddressComponent();
				}
			}

			public void endElement(String uri, String localName, String qName)
			{
				if (qName.equals("formatted_address"))
				{
					if (mCurrentLocation != null)
						mCurrentLocation.mAddress = curChars.toString();
				}
				else if (qName.equals("location"))
				{
					mInLocation = false;
					// The coordinate is built from the last lat and lng read inside this location
					// element, with 0 as the third argument.
					if (mCurrentLocation != null)
						mCurrentLocation.mLocation = new Coordinate(mLatitude, mLongitude, 0);
				}
				else if (qName.equals("lat"))
				{
					if (mInLocation)
						mLatitude = Double.valueOf(curChars.toString());
				}
				else if (qName.equals("lng"))
				{
					if (mInLocation)
						mLongitude = Double.valueOf(curChars.toString());
				}
				else if (qName.equals("result"))
				{
					if (mCurrentLocation != null && mCurrentLocation.mLocation != null && mCurrentLocation.mAddress != null && mCurrentLocation.mAddress.length() > 0
							&& testCountryCode(country_codes, mCurrentLocation.mCountry))
						ret_namedLocations.addElement(mCurrentLocation);
				}

				// Address components are tracked apart from the result chain. A type element
				// reading country sets mIsCity, and at the component's closing tag its short name
				// becomes the result's country, which testCountryCode later checks.
				if (mAddressComponent != null)
				{
					if (qName.equals("long_name"))
						mAddressComponent.mLongName = curChars.toString();
					else if (qName.equals("short_name"))
						mAddressComponent.mShortName = curChars.toString();
					else if (qName.equals("type"))
					{
						if (curChars.toString().equals("country"))
							mAddressComponent.mIsCity = true;
					}
					else if (qName.equals("address_component"))
					{
						if (mCurrentLocation != null)
						{
							if (mAddressComponent.mIsCity)
								mCurrentLocation.mCountry = mAddressComponent.mShortName;
						}
					}
				}

			}

			// SAX may deliver one element's text in several chunks, so chunks are appended rather
			// than assigned.
			public void characters(char[] ch, int start, int length)
			{
				if (curChars == null)
					curChars = new StringBuffer();
				curChars.append(new String(ch, start, length));
			}
		};

		saxParser.parse(istr, handler);
	}

	/**
	 * A null code list or a result without a country passes; otherwise the match ignores case,
	 * e.g. the list {de, at} accepts DE and rejects CH.
	 */
	private boolean testCountryCode(String[] country_codes, String country_code)
	{
		if (country_codes != null && country_code != null)
		{
			for (int i = 0, limit = country_codes.length; i < limit; i++)
			{
				if (country_codes[i].equalsIgnoreCase(country_code))
					return true;
			}
			return false;
		}
		return true;
	}

	private static String encodeString(String str)
	{
		// Spaces and reserved query characters are percent-encoded; the listed umlauts become bare
		// letters and sharp s becomes "ss".
		str = StringHelper.replaceCharWithString(str, '%', "%25");
		// Percent is escaped first; escaping it later would turn the %20 of a space into %2520.
		str = StringHelper.replaceCharWithString(str, '&', "%26");
		str = StringHelper.replaceCharWithString(str, '#', "%23");
		str = StringHelper.replaceCharWithString(str, '+', "%2B");
		str = StringHelper.replaceCharWithString(str, '=', "%3D");
		str = StringHelper.replaceCharWithString(str, '?', "%3F");
		str = StringHelper.replaceCharWithString(str, ' ', "%20");

		str = StringHelper.replaceCharWithString(str, '\u00dc', "U");
		str = StringHelper.replaceCharWithString(str, '\u00fc', "u");
		str = StringHelper.replaceCharWithString(str, '\u00c4', "A");
		str = StringHelper.replaceCharWithString(str, '\u00e4', "a");
		str = StringHelper.replaceCharWithString(str, '\u00d6', "O");
		str = StringHelper.replaceCharWithString(str, '\u00f6', "o");
		str = StringHelper.replaceCharWithString(str, '\u00df', "ss");
		return str;
	}

	static class AddressComponent
	{
		public String mLongName;
		public String mShortName;
		public boolean mIsCity;
	}
}
