/*
 * Keeps a newest-first list of at most 30 history entries (tours, tracks, named locations and the
 * last location) and mirrors it in a text file in the application's "app" directory, one
 * serialized entry per line. The shared mInstance loads the file when it is built. add moves an
 * entry to the front, dropping any equal entry first and trimming the oldest past the cap. Every
 * change rewrites the whole file, lines are turned back into entries by their leading token, and
 * all list access is serialized on mLock.
 */
package fendelor.history;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.io.Connector;

import fendelor.apps.common.Application;
import fendelor.io.FileIo;
import fendelor.location.Coordinate;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

public class HistoryManager
{
	/**
	 * Built during class initialization, so the history file is read the first time the class is
	 * used.
	 */
	public static HistoryManager						mInstance			= new HistoryManager();
	private static final int							MAX_HISTORY_LENGTH	= 30;
	private VectorNS<IHistoryEntry>	mHistoryData		= new VectorNS<IHistoryEntry>();
	private static final String							FILENAME_SEARCH_HISTORY	= "searchhistory.txt";
	public static final String							TOKEN_TOUR			= "TourEntry";
	public static final String							TOKEN_TRACK			= "TrackEntry";
	public static final String							TOKEN_LOCATION		= "LocationEntry";
	public static final String							TOKEN_LASTLOCATION		= "LastLocationEntry";
	private Object										mLock				= new Object();

	public HistoryManager()
	{
		load();
	}
	
	public void add(IHistoryEntry entry)
	{
		add(entry, true);
	}
	
	public void add(IHistoryEntry entry, boolean saveToFile)
	{
		synchronized (mLock)
		{
			// add to front
			mHistoryData.removeElement(entry);
			// removeElement matches by equals, so re-adding an entry already at position 5 moves
			// it to position 0 without growing the list.
			mHistoryData.insertElementAt(entry, 0);
			// remove last element if needed
			if (mHistoryData.size() > MAX_HISTORY_LENGTH)
				mHistoryData.removeElementAt(mHistoryData.size() - 1);
			// store into file
			if(saveToFile)
				save();
		}
	}
	
	public void remove(IHistoryEntry entry)
	{
		synchronized (mLock)
		{
			mHistoryData.removeElement(entry);
			save();
		}
	}
	
	public void remove(int idx)
	{
		synchronized (mLock)
		{
			// remove
			mHistoryData.removeElementRangeAt(idx, 1);
			// store into file
			save();
		}
	}
	
	public void removeAll()
	{
		synchronized (mLock)
		{
			mHistoryData.removeAllElements();
			// store into file
			save();
		}
	}
	
	/**
	 * Sized and filled under the lock, in newest-first order.
	 */
	public IHistoryEntry[] getEntries()
	{
		synchronized (mLock)
		{
			IHistoryEntry[] data = new IHistoryEntry[mHistoryData.size()];
			return mHistoryData.toArray(data);
		}
	}
	
	
	/**
	 * Field 1 is the file name for tour and track lines and the coordinate for location lines,
	 * with the name in field 2, matching each class's serializeToString; an unknown token yields
	 * null.
	 */
	private IHistoryEntry deserializeFromString(String value) throws Exception
	{
		String[] elements = StringHelper.split(value, ';', 3);
		String token = elements[0];
		if (token.equals(TOKEN_TOUR))
			return new TourEntry(elements[1]);
		else if (token.equals(TOKEN_TRACK))
			return new TrackEntry(elements[1]);
		else if (token.equals(TOKEN_LOCATION))
			return new LocationEntry(elements[2], new Coordinate(elements[1]));
		else if (token.equals(TOKEN_LASTLOCATION))
			return new LastLocationEntry(elements[2], new Coordinate(elements[1]));
		else
			return null;
	}
		
	/**
	 * Write failures are only logged, so the in-memory list keeps the change even when the file
	 * does not.
	 */
	private void save()
	{
		try
		{
			String filename = getHistoryFile();
			new FileIo(filename, Connector.READ_WRITE)
			{
				protected void process(InputStream istream, OutputStream os, Object userData) throws Exception
				{
					PrintStream ps = new PrintStream(os);
					for (IHistoryEntry entry: mHistoryData)
						ps.println(entry.serializeToString());
					ps.flush();
				}
			}.process();
		}
		catch (Exception ex)
		{
			Log.logErrorNoUi("save History failed!", ex);
		}
	}

	private void load()
	{
		try
		{
			String filename = getHistoryFile();
			if (FileIo.exists(filename))
			{
				long len = FileIo.getFileSize(filename);
				// Files over 1,048,576 bytes are deleted unread and the history starts empty.
				if (len > 1024 * 1024)
				{
					Log.logErrorNoUi("HistoryFile oversize: " + len + "file: " + filename);
					FileIo.deleteNoError(filename);
					return;
				}
				
				Vector<String> lines = FileIo.file2LinesFromEnd(filename, -1);
				int count = lines.size();
				
				StringBuffer text = new StringBuffer();
				StringBuffer empty = new StringBuffer();
				// The file holds the newest entry first and each entry is inserted at the front, so
				// the lines are read from the last. An exception stops the loop but keeps the
				// entries read so far.
				for (int i=count - 1; i >= 0; i--)
				{
					String line = lines.elementAt(i);
					IHistoryEntry entry = deserializeFromString(line);
					// Unknown tokens are skipped, and saveToFile is false so loading does not
					// rewrite the file for each line; a file with more than 30 lines leaves only
					// the newest 30 in the list.
					if(entry!=null)
						add(entry, false);
				}
			}
		}
		catch (Exception ex)
		{
			Log.logErrorNoUi("load History failed!", ex);
		}
	}

	private static String getHistoryFile() throws Exception
	{
		String dir_app = Application.getInstance().getDirectory("app");
		return FileIo.combinePath(dir_app, FILENAME_SEARCH_HISTORY);
	}
}
