package fendelor.io;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.RandomAccessInputStream;

import onyx.resource.ResourceHelper;

/**
 * This class implements a Reader for files stored inside
 * .pk and .pk2 packages
 */
public final class Pk2FileRead implements FileInputStream.Sem
{	
	/**
	 * The ".pk" and ".pk2" suffixes double as the path marker that splits a package path from the
	 * entry name inside it.
	 */
	public static final String PACKAGE_STR_V1 = ".pk";
	public static final String PACKAGE_STR_V2 = ".pk2";
	
	private final static long INT_TO_LONG_MASK = 0xffffffffL;
	private final static long PK_BLOCK_SIZE = 4000000000L;

	private static Hashtable<String, Pk2FileRead> mReaderCache = new Hashtable<String, Pk2FileRead>();
	

	/**
	 * This method creates a computed FileInputStream or adjusts a previous one with the address and length
	 * of the data within the package.
	 * 
	 * Example:
	 * e.g. filename "file:/example.pk/file.txt" 
	 * would return the stream of file "file.txt" inside package "example.pk" located in 
	 * the file system. 
	 * Another example of a valid filename would be "res:/example.pk/dir/file.txt"
	 * where the package is located in the resources and the file in the directory dir inside it.
	 * 
	 * The stream can then be used to read the data in the package.
	 */
	public static FileInputStream getFile(String fileName, boolean keepOpen, FileInputStream dst) throws Exception
	{
		String pck = null;
		String fn = null;
		// ".pk" is a prefix of ".pk2", so the longer extension is tested first; any path
		// containing ".pk2" is treated as a multi-block package.
		boolean multiPack = fileName.contains(PACKAGE_STR_V2);
		String ext = multiPack ? PACKAGE_STR_V2 : PACKAGE_STR_V1;
		{
			int li=fileName.lastIndexOf('/');
			if(li!=-1)
			{
				// For "file:/example.pk/dir/file.txt": fn = "file.txt", pck = "file:/example.pk",
				// and fileName becomes ".pk/dir", which is the directory key hashed in getFile.
				fn=fileName.substring(li+1);
				fileName=fileName.substring(0,li);
				
				li=fileName.indexOf(ext);
				if(li==-1)
					li=fileName.indexOf(ext);
				
				if(li!=-1)
				{
					pck = fileName.substring(0,li + ext.length());
					fileName = fileName.substring(li,fileName.length());
				}				
			}
		}
		
		if(dst==null)
			dst=new FileInputStream();
		
		if(pck != null)
		{
			Pk2FileRead r;
			synchronized(mReaderCache)
			{
				r = mReaderCache.get(pck);
				if(r == null)
				{
					r = new Pk2FileRead(multiPack, ext);
					mReaderCache.put(pck, r);
				}
			}
			
			// The reader is installed as the stream's semaphore before open(keepOpen), so the
			// stream coordinates through this cached reader.
			dst.mSem = r;			
			dst.open(keepOpen);
			int size = r.getFile(pck, fileName, fn);
			dst.mLimit = size;
			// getFile has already seeked, so the stream starts at the entry's data in the block
			// holding mCurAdr. A missing entry (-1) gives an empty stream.
			dst.init(size < 0 ? null : (InputStream) r.din[r.getCurrentBlock(r.mCurAdr)], size);
		}
		
		return dst;
	}

	public static void closeAll()
	{
		synchronized(mReaderCache)
		{
			// close() removes the reader from mReaderCache, so iterate over a copy rather than the
			// live values.
			ArrayList<Pk2FileRead> list = new ArrayList<Pk2FileRead>();
			list.addAll(mReaderCache.values());
			
			for(Pk2FileRead f : list)
			{
				f.close();
			}
		}	
	}

	private boolean Open;
	public String mName;
	public String mLock;

	private int cInHash;
	private DataInput[] din;

	private int[][] table = new int[16][1];
	private int counter;
	private byte[] skipBuf;
	private long mCurAdr;
	private long offset;
	
	private boolean initSkip;
	private int initSkipCounter;
	
	private long mMarkPos;
	private boolean mIsMarkSupported;
	private boolean mSemOpen;

	private long[] d_table = null;
	private String mPck;
	
	private boolean nativeSkipMode = true;
	
	private boolean mMultiPack = false;
	
	public String mPACKAGE_STR;

	protected Pk2FileRead(boolean multiPack, String pACKAGEStr)
	{
		mMultiPack = multiPack;
		mPACKAGE_STR = pACKAGEStr;
	}

	public final void close()
	{
		mCurAdr = 0;
		if(din!=null)
		{
			try
			{
				// A closed reader is dropped from the cache; the next getFile for this package
				// creates a new one.
				mReaderCache.remove(mPck);
				synchronized(this)
				{
					for(DataInput r : din)
					{
						if(r != null)
							((InputStream)r).close();
					}
					setOpen(false);
					// Wakes one thread waiting on this reader's monitor once its streams are
					// closed.
					notify();
				}							
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			din = null;
		}
	}

	@Override
	public final boolean isOpen()
	{
		return mSemOpen;
	}

	@Override
	public final void setOpen(boolean open)
	{
		mSemOpen = open;
	}	

	public final void finalize()
	{
		close();
	}

	/**
	 * Two-level lookup: the header maps directory hashes to directory tables, and each directory
	 * table maps name hashes to an address and a size. Returns the entry size, or -1 if not found
	 * or a count is out of range.
	 */
	private int getFile(String pck, String fn, String name) throws Exception
	{
		int i, dh, nh, ih;

		fn = fn.toLowerCase();
		
		int p = -1, len;
		// Switching to another package closes its streams and drops both cached tables.
		if(pck != null && !pck.equalsIgnoreCase(mPck))
		{
			close();
			resetTable();
		}
		mPck = pck;

		try
		{
			dh = fn.toLowerCase().hashCode();
			nh = name.toLowerCase().hashCode();
			ih = pck.toLowerCase().hashCode();
			if((d_table == null)|| (ih != cInHash) )
			{
				cInHash = ih;
				if(open() == false)
					return -1;

				// create hashtable
				len = din[0].readInt();
				// More than 10000 header entries is taken as an unreadable header.
				if(len > 10000)
					return -1;
				d_table = new long[len*2];// hash + address
				for(i=0; i<d_table.length; i++)
				{
					d_table[i] = mMultiPack ? din[0].readLong() : (long) din[0].readInt();					
				}
				// Data starts after the 4-byte count and the hash/address pairs. For example, 3
				// pairs in a multi-block package take 6 * 8 + 4 = 52 bytes.
				mCurAdr = mMultiPack ? (d_table.length * Long.SIZE / 8 + 4) : (d_table.length * Integer.SIZE / 8 + 4);
				this.offset = mCurAdr;
			}

			for(i=0; i<table.length; i++)
			{
				if(table[i][0] == dh)
				{
					p = i;
					break;
				}
			}
			
			// Pairs are sorted by hash; the returned index is the hash slot, and the address
			// follows it at i+1.
			i = binarySearch(d_table, dh, 2, 0);
			if(i >= 0)
			{
				// Single-block addresses are stored as ints, so they are masked to an unsigned
				// 32-bit value.
				mCurAdr = mMultiPack ? d_table[i+1] : (d_table[i+1] & INT_TO_LONG_MASK);
				if(p == -1)
				{
					seek(mCurAdr);
					len = din[getCurrentBlock(mCurAdr)].readInt();
					if(len > 10000 || len < 0)
						return -1;
					// The 16 cached directory tables are reused round-robin, so the oldest slot is
					// overwritten.
					p = counter;
					counter++;
					counter %= 16;
					table[p] = new int[(len*3)+1];// hash + address + size					
					table[p][0] = dh;
					for(i=1; i<table[p].length; i++)
						table[p][i] = din[getCurrentBlock(mCurAdr)].readInt();
				}
				// Skips the count int plus the len*3 entry ints. For example, len = 2 gives 7 * 4
				// = 28 bytes.
				mCurAdr += table[p].length*4;
				i = binarySearch(table[p], nh, 3, 1);
				if(i >= 0)
				{
					// Multi-block entry addresses are relative to the end of their directory
					// table; single-block ones are relative to the end of the header.
					long adr = mMultiPack ? ((table[p][i+1] & INT_TO_LONG_MASK) + mCurAdr) : ((table[p][i+1] & INT_TO_LONG_MASK) + offset);	
					long len1 = (table[p][i+2]);					
					seek(adr);
					mCurAdr = adr;
					
					return (int) len1;
				}
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return -1;
	}

	private void resetTable()
	{
		if ( d_table != null )
		{
			d_table = null;
			table = new int[16][1];
		}
	}

	private final int getCurrentBlock(long adr) {
		// Each block covers 4,000,000,000 bytes. Address 9,000,000,000 is block 2 at position
		// 1,000,000,000.
		return (int) (mMultiPack ? (adr / (PK_BLOCK_SIZE)) : 0);
	}
	
	private final void seek(long newAdr) throws java.io.IOException
	{
		int n_block = (int) (mMultiPack ? (newAdr / (PK_BLOCK_SIZE)) : 0);
		long l = mMultiPack ? (newAdr % PK_BLOCK_SIZE) : newAdr;
		seekWithBlock(l, n_block);
	}
	
	private final void seekWithBlock(long l, int block) throws IOException 
	{
		((RandomAccessInputStream)din[block]).seek(l);
	}
	
	private String[] listBlockNames(String pck)
	{
		String[] result = null;
		FileConnection fc = null;
		try {
			if ((fc = (FileConnection) Connector.open(pck)) != null) 
			{
				if (fc.exists()) 
				{
					String name;
					int li = pck.lastIndexOf('/');
					if (li != -1) {
						// Drops the 4-character ".pk2" to get the base name.
						name = pck.substring(li + 1, pck.length() - 4);
					} else {
						name = pck.substring(0, pck.length() - 4);
					}
					String dir = pck.substring(0, li);

					fc = (FileConnection) Connector.open(dir);
					if (fc.exists() && fc.isDirectory()) 
					{
						int counter = 0;
						String[] buffer = new String[16];
						Enumeration<String> filenames = fc.list(null, true);
						while(filenames.hasMoreElements()) {
							String filename = filenames.nextElement();
							// The base file fills slot 0, and "name_i" files fill slot i. Only the
							// first counter slots are copied, so block numbers are expected to be
							// contiguous.
							if(filename.endsWith(name + mPACKAGE_STR)) {
								// base pack
								buffer[0] = dir + "/" + filename;
								counter ++;
								continue;
							} else if(filename.endsWith(mPACKAGE_STR)) {
								for(int i=0; i < buffer.length; i++) {
									if(filename.endsWith(name + "_" + i + mPACKAGE_STR)) {
										buffer[i] = dir + "/" + filename;
										counter ++;
									}
								}
							}							
						}
						// copy the found blocks, ordered by block number
						result = new String[counter];
						System.arraycopy(buffer, 0, result, 0, counter);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fc != null)
					fc.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	private boolean open()
	{
		close();		

		try
		{
			// Resources are loaded fully into memory, and only when available() reports between 1
			// and 999,999 bytes; otherwise din[0] stays null.
			if(mPck.startsWith("res:/"))
			{
				InputStream is = ResourceHelper.getResourceAsStream(mPck);
				this.din = new DataInput[1];
				if(is != null)
				{
					final int MAX_SIZE = 1000000;
					int len = is.available();
					if(len > 0 && len < MAX_SIZE)
					{
						byte[] data = new byte[len];
						
						// read() may return fewer bytes than requested, so it loops until len
						// bytes are read or the stream ends.
						for(int n = 0; n < len;)
						{
							int count = is.read(data, n, len-n);
							if(count < 0)
								break;
								
							n+=count;
						}					
							
						din[0] = new RandomAccessInputStream(data);
					}					
				}
			} 
			else 
			{
				String[] pcks;
				if(mMultiPack)
					pcks = listBlockNames(mPck);
				else
					pcks = new String[]{mPck};					
				
				this.din = new DataInput[pcks.length];
				for(int i = 0; i < pcks.length; i++)
				{
					FileConnection fc = (FileConnection) Connector.open(pcks[i], 4);
					DataInput din = (DataInput) fc.openDataInputStream();
					this.din[i] = din;					
				}
			}			

			if(din[0] == null)
				return false;
			cInHash = mPck.toLowerCase().hashCode();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Searches the specified int[] or long[] array for the specified key using the binary 
	 * search algorithm. The searched entries must be sorted into ascending order
	 * prior to making this call. 
	 * If they are not sorted, the results are undefined. If the array contains 
	 * multiple entries with the specified value, there is no guarantee which 
	 * one will be found.
	 *
	 * @param a the array to be searched
	 * @param key the value to be searched for
	 * @param interval the interval between each step in the array
	 * @param offset the offset of the compared value within each step
	 * @return index of the search key, if it is contained in the array; otherwise, 
	 * (-(insertion point) - 1), the insertion point counted in steps.
	 */
	private static int binarySearch(Object a, int key, int interval, int offset)
	{
		int low = 0;
		int[] a_int = null;
		long[] a_long = null;
		int high;
		if(a instanceof int[])
		{
			a_int = (int[]) a;
			high = a_int.length / interval - 1;
		}
		else
		{
			a_long = (long[]) a;
			high = a_long.length / interval - 1;
		}
		
		while (low <= high)
		{
			// The unsigned shift keeps the midpoint correct even if low + high overflows.
			int mid = (low + high) >>> 1;
			long midVal = a_int != null ? a_int[mid*interval+offset] : a_long[mid*interval+offset];
			
			if (midVal < key)
				low = mid + 1;
			else if (midVal > key)
				high = mid - 1;
			else
				return mid*interval+offset; // key found
		}
		return -(low + 1);  // key not found.
	}
}
