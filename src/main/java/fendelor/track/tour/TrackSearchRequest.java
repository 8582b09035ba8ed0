/*
 * Runs a tour search, configured through the public mSearch* fields and mHasLicense, either
 * against a server or over local files, and exposes the hits through size, getItem and isEmpty.
 * searchOnline posts the XML query built by getXmlRequest and parses the reply with this object as
 * SAX handler, so that startElement collects TrackItems and the server's properties version; the
 * method then checks that version against the locally loaded one. searchOffline decodes the name
 * of each *.pk file in the "touren" directory into a TrackItem, filters it locally and can order
 * the hits with mergeSort. Both gather hits in mResultTempList, copy them into mResultList and
 * clear the temporary list, so each search replaces the previous results.
 */
package fendelor.track.tour;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import fendelor.apps.common.Application;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.GuiMaster;
import fendelor.io.InvalidFileVersionException;
import fendelor.io.NetContentLoader;
import fendelor.location.Coordinate;
import fendelor.util.Log;
import fendelor.util.MyHashtable;
import fendelor.util.StringHelper;
import fendelor.xml.XmlSax;

public class TrackSearchRequest extends DefaultHandler
{
	public int mSearchType;
	public String mSearchLocation;
	public int mSearchDistance;
	public int mSearchMode;
	public int mSearchDuration;
	public int mSearchDifficulty;
	public int mSearchExperience;
	public int mSearchSort;
	
	/**
	 * Sent inverted, as the hasnolicense attribute of the online query.
	 */
	public boolean mHasLicense;
	
	public int mStartIdx;
	public int mEndIdx;
	
	public static TrackSearchRequest mLastSearch;
	
	/**
	 * Holds hits while a search runs and is emptied once they are copied into mResultList.
	 */
	private Vector mResultTempList = new Vector();
	
	/**
	 * Starts empty, so size and getItem work before any search.
	 */
	private TrackItem[] mResultList = new TrackItem[0];
	
	public boolean wasLastSearchOnline() { return mLastSearchWasOnline; }
	private boolean mLastSearchWasOnline;
	
	public TrackSearchRequest()
	{		
		
	}
	
	public boolean isEmpty()
	{
		return (mResultList == null) || (size() == 0);
	}
	
	/**
	 * The result list is stored before the version check, so an InvalidFileVersionException still
	 * leaves the new hits in place. Any other failure is logged and rethrown, and a non-HTTP URL
	 * surfaces as IllegalArgumentException.
	 */
	public void searchOnline() throws Exception
	{
		Application.getInstance().getPois().enforceReloadPois();
		
		HttpConnection c = null;
	    InputStream is = null;
	    OutputStream os = null;
		try
		{
		    c = (HttpConnection)Connector.open(TrackDB.ServerSearchUrl, Connector.READ_WRITE, true);
		    
		    c.setRequestMethod(HttpConnection.POST);
		    c.setRequestProperty("TRACKS", "search");
	
	        os = c.openOutputStream();
	        os.write(getXmlRequest().getBytes("UTF-8"));
	        // The body is written and flushed before getResponseCode, which moves the connection
	        // into the connected state.
	        os.flush();
	  	    
		    int rc = c.getResponseCode();  
	        if (rc != HttpConnection.HTTP_OK) 
	        {
	            throw new IOException("HTTP response code: " + rc);
	        }
	
	        is = c.openInputStream();  
	        // Parsing calls startElement for each element, which fills mResultTempList and
	        // mResultListPropertiesMfVersion.
	        load(is);
			mResultList = new TrackItem[mResultTempList.size()];
			mResultTempList.copyInto(mResultList);
	        mResultTempList.removeAllElements();
	        
	        mLastSearchWasOnline = true;
		    
	        MyHashtable props = NetContentLoader.getInstance().getProperties(false);
	        if (props == null)
	            throw new Exception("Einstellungen konnten nicht geladen werden (TrackSearch)!");
	        
	        int local_version = props.getInt("version");
	        
	        // A reply made for a newer properties version than the local one is rejected; a
	        // missing or unreadable version stays 0 and passes for any local version of 0 or more.
	        if (mResultListPropertiesMfVersion > local_version)
	            throw new InvalidFileVersionException("properties9.mf", mResultListPropertiesMfVersion, local_version);
		}
		catch(ClassCastException cc)
		{
			throw new IllegalArgumentException("Not an HTTP URL");        				            			        			
		}
        catch(Exception ex)
        {
        	Log.logErrorNoUi("ER  URL: " + TrackDB.ServerSearchUrl, ex);
        	throw ex;
		} 
		finally 
		{
            // Streams are closed before the connection, and a failing close propagates out of this
            // method.
            if(is != null) { is.close(); }
            if(os != null) {os.close(); }
            if(c != null) { c.close(); }
        }
	}
	
	public void searchOffline() throws Exception
	{
		Application.getInstance().getPois().enforceReloadPois();
		
		FileConnection fc = null;
		try
		{
			// Each flag is either recomputed for every file or stays true while its criterion is
			// off, since the criteria do not change during the loop.
			boolean nameMatched = true;			
			boolean distanceMatched = true;			
			boolean typeMatched = true;			
			boolean difficultyMatched = true;			
			boolean durationMatched = true;			
			
			mLastSearchWasOnline = false;
			
			String trackDir = Application.getInstance().getDirectory("touren"); 
			
	  		trackDir = StringHelper.ensureSlashAtTheEnd(trackDir);

	  		fc = (FileConnection)Connector.open(trackDir, Connector.READ);
	  		
	  		if(fc.exists() && fc.isDirectory())
	  		{
	  			Enumeration files = fc.list("*.pk", true);
	  			
	  			String locLc = mSearchLocation.toLowerCase();
	  			
	  			while(files.hasMoreElements())
	  			{
	  				TrackItem i = new TrackItem(files.nextElement().toString());
	  				// Reset for each file because the distance test below is skipped for tracks
	  				// without a location, which must not inherit the previous file's result.
	  				distanceMatched = true;

	  				if(mSearchMode == TrackDB.SEARCH_MODE_TOUR_NAME)
	  				{
	  					// Case-insensitive substring match of the search text against the decoded
	  					// tour name.
	  					if(i.mName.toLowerCase().indexOf(locLc) != -1)
	  					{
	  						nameMatched = true;
	  					}
	  					else
	  					{
	  						nameMatched = false;
	  					}
	  				}
	  				else
	  				{
	  					if((mSearchDistance != TrackDB.DISTANCE_NO) && (i.mLocation != null))
		  				{
		  					Coordinate c = new Coordinate(mSearchLocation);
		  					// The distance is divided by 1000 and truncated: a distance() of 19999
		  					// gives 19 and passes a limit of 20, while 20000 gives 20 and fails.
		  					int d = (int)(c.distance(i.mLocation) / 1000.0);
		  					
		  					if(d < mSearchDistance)
		  					{
		  						distanceMatched = true;
		  					}
		  					else
		  					{
		  						distanceMatched = false;
		  					}
		  				}
	  				}
	  			
	  				if(mSearchType != TrackDB.TYPE_NO)
	  				{
	  					// mSearchType may combine several TYPE_* bits, and sharing any one of them
	  					// is a match.
	  					if((mSearchType & i.mType) != 0)
	  					{
	  						typeMatched = true;
	  					}
	  					else
	  					{
	  						typeMatched = false;
	  					}
	  				}
	  				
	  				if(mSearchDifficulty != TrackDB.DIFFICULTY_NO)
	  				{
	  					// Keeps tracks at or below the chosen difficulty.
	  					if(mSearchDifficulty >= i.mDifficulty)
	  					{
	  						difficultyMatched = true;	
	  					}
	  					else
	  					{
	  						difficultyMatched = false;
	  					}
	  				}
	  				
	  				if(mSearchDuration != TrackDB.DURATION_NO)
	  				{
	  					if(mSearchDuration >= i.mDuration)
	  					{
	  						durationMatched = true;	
	  					}
	  					else
	  					{
	  						durationMatched = false;
	  					}
	  				}
	  				
	  				if(nameMatched && distanceMatched && typeMatched && difficultyMatched && durationMatched)
	  				{
	  					mResultTempList.addElement(i);
	  					// Gives compareTo the chosen ordering for the sort below.
	  					i.mSort = mSearchSort;
	  				}
	  			}
	  			
	  			if(mSearchSort != TrackDB.SORT_NO)
	  			{
	  				// mergeSort needs source and destination to start with identical contents and
	  				// leaves the sorted result in the destination, which here is mResultList.
	  				TrackItem[] scr = new TrackItem[mResultTempList.size()];
	  				mResultList = new TrackItem[mResultTempList.size()];
	  				mResultTempList.copyInto(scr);
	  				System.arraycopy(scr, 0, mResultList, 0, scr.length);
	  				mergeSort(scr, mResultList, 0, scr.length, 0);
	  			}
	  			else
	  			{
					mResultList = new TrackItem[mResultTempList.size()];
		  			mResultTempList.copyInto(mResultList);
	  			}
	  			
	  			mResultTempList.removeAllElements();	  	
	  		}
		} 
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			if(fc != null)
			{
				try
				{
					fc.close();
				}
				catch(Exception ex) { }
			}
		}
	}
	
	/**
	 * An index past the end returns null, while a negative index throws.
	 */
	public TrackItem getItem(int idx)
	{
		return mResultList.length > idx ? mResultList[idx] : null;
	}
	
	public int size()
	{
		return mResultList.length;
	}
	
	private int mResultListPropertiesMfVersion;
	
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{		
		if(localName.equals(LIST))
		{
			// A missing or non-numeric attribute is logged and leaves the version at 0.
			String properties_mf_version_str = attributes.getValue(PROPERTIES_MF_VERSION);
			mResultListPropertiesMfVersion = 0;
	    	try
	        {
	        	mResultListPropertiesMfVersion = Integer.parseInt(properties_mf_version_str);
	        }
	        catch(Exception ex)
	        {
	        	Log.logErrorNoUi("TrackSrarchRequest.startElement() " + ex);
	        }
		}
		else if(localName.equals(TRACK_ITEM) && attributes != null)
		{
			// Elements without a url attribute are skipped. The name attribute goes to the
			// constructor's first parameter, which fromUrl decodes and stores in mUrl, while the
			// url attribute becomes mFromUrl.
			String url = attributes.getValue(URL);
			String name = attributes.getValue(NAME);
			if(url != null)
			{
				mResultTempList.addElement(new TrackItem(name, url));
			}
		}
	}
	
	public static final String LIST = "track_list";
	public static final String PROPERTIES_MF_VERSION = "properties_mf_version";
	public static final String TRACK_ITEM = "track_item";
	public static final String NAME = "name";
	public static final String URL = "url";
	
	private void load(InputStream is) throws Exception
	{
		XmlSax.parse(is, this);
	}
	
	private String getXmlRequest()
	{
		StringBuffer x = new StringBuffer();
		x.append("<?xml version='1.0' encoding='utf-8' ?>");
		x.append("<search ");
		
		// Name mode sends the search text as name after replaceSpecialCharacters; position mode
		// sends the distance limit and the location string unchanged.
		if(mSearchMode == TrackDB.SEARCH_MODE_TOUR_NAME)
		{
			x.append("name='" + StringHelper.replaceSpecialCharacters(mSearchLocation) + "' "); 
		}
		else
		{
			x.append("area='" + mSearchDistance + "' ");
			x.append("location='" + mSearchLocation + "' ");
		}
		
		x.append("duration='" + mSearchDuration + "' ");
		x.append("type='" + mSearchType + "' ");
		// The experience attribute carries the mSearchDifficulty value.
		x.append("experience='" + mSearchDifficulty + "' ");
		x.append("sort='" + mSearchSort + "' ");
		
		if(GuiMaster.This.mLayerCanvas != null)
		{
			x.append("screenwidth='" + GuiMaster.This.mLayerCanvas.getWidth() + "' ");		
			x.append("screenheight='" + GuiMaster.This.mLayerCanvas.getHeight() + "' ");
		}
		// mHasLicense true gives hasnolicense='false', and false gives 'true'.
		String boolValue = mHasLicense ? "false" : "true";
		x.append("hasnolicense='" + boolValue.toLowerCase() + "' ");
		// Further device attributes are appended before the element is closed.
		PhoneInfo.getPhone().appendProperties(x);
		x.append("/>");
		return x.toString();
	}

	private static final int INSERTIONSORT_THRESHOLD = 7;
	
	/**
	 * Stably sorts dest[low, high), using src as scratch that must hold the same elements. off
	 * shifts the src range relative to the dest range and is 0 when called from searchOffline, and
	 * each recursion swaps the roles of the two arrays.
	 */
	private static void mergeSort(TrackItem[] src, TrackItem[] dest, int low, int high, int off)
	{
		int length = high - low;

        // Insertion sort on smallest arrays
        if (length < INSERTIONSORT_THRESHOLD) 
        {
            for (int i=low; i<high; i++)
            {
                for (int j=i; j>low && dest[j-1].compareTo(dest[j])>0; j--)
                {
                    swap(dest, j, j-1);
                }
            }
            return;
        }

        // Recursively sort halves of dest into src
        int destLow  = low;
        int destHigh = high;
        low  += off;
        high += off;
        int mid = (low + high) >>> 1;
        mergeSort(dest, src, low, mid, -off);
        mergeSort(dest, src, mid, high, -off);

        // If list is already sorted, just copy from src to dest.  This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (src[mid-1].compareTo(src[mid]) <= 0) 
        {
           System.arraycopy(src, low, dest, destLow, length);
           return;
        }

        // Merge sorted halves (now in src) into dest
        for (int i = destLow, p = low, q = mid; i < destHigh; i++)
        {
            // On ties the left element wins, which keeps equal items in their original order.
            if (q >= high || p < mid && src[p].compareTo(src[q])<=0)
            {
                dest[i] = src[p++];
            }
            else
            {
                dest[i] = src[q++];
            }
        }
    }

    private static void swap(TrackItem[] x, int a, int b)
	{
        TrackItem t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
}
