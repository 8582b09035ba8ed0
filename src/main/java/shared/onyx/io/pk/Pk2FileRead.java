/*
 * Reads single entries out of PK package files, keeping one reader per package in a shared cache.
 * The static getFile asks a reader to resolve the entry, then hands the entry's length and the
 * stream already positioned at it to a FileInputStream. Resolution walks a two-level index: a
 * sorted folder table, read once per open package, then per-folder file listings kept in a small
 * round-robin cache. Multi-block packages spread their data over several files of equal block
 * size, so an absolute address is split into a file index and an in-file position.
 */
package shared.onyx.io.pk;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import onyx.resource.ResourceHelper;

import fendelor.io.FileInputStream;
import shared.onyx.io.ISeekable;
import shared.onyx.io.RandomAccessByteArrayInputStream;
import shared.onyx.io.ReaderCache;
import shared.onyx.log.OnyxLogger;
import onyx.util.ICloseable;
import shared.onyx.util.IFunction1;
import shared.onyx.util.IVectorNsRead;

public final class Pk2FileRead implements FileInputStream.Sem, ICloseable {
    /**
     * The factory builds a multi-block reader only for PK2 URLs; PK1 packages are read as one
     * stream with int-sized index entries.
     */
    private static final ReaderCache<Pk2FileRead> mReaderCache = new ReaderCache<>(new IFunction1<PkFileUrl, Pk2FileRead>() {
        @Override
        public Pk2FileRead getValue(PkFileUrl url) {
            return new Pk2FileRead(url.isPk2() == PkFileUrl.PkMode.PK2);
        }
    });

	public String mLock;
	private PkFileUrl mPck;


	public static boolean canHandle(PkFileUrl pckFile) {
		if (pckFile.isPk2() == PkFileUrl.PkMode.PK2) return true;
		if (pckFile.isPk2() == PkFileUrl.PkMode.PK1) return true;
		return false;
	}
	public static FileInputStream getFile(String file, boolean browse, FileInputStream rc) throws Exception {
		return getFile(new PkFileUrl(file), browse, rc);
	}

	/**
	 * Between getFile and init the code relies on the reader's shared state (header, current
	 * address, streams), so the stream handed to rc starts at the entry just found. Failures are
	 * logged and rethrown, and the finally block closes rc whenever rc.isEmpty() reports true,
	 * also on that path.
	 */
	public static FileInputStream getFile(PkFileUrl file, boolean browse, FileInputStream rc) throws Exception {
		try {
			if (rc == null) {
				rc = new FileInputStream();
			}
			if (file.getPkfile() != null) {
				Pk2FileRead reader = mReaderCache.getReader(file);
				rc.mSem = reader;
				rc.open(browse);
				int len = reader.getFile(file);

				rc.mHeader = reader.mHeader;
                rc.mLimit = len;
                // The stream chosen is the block that holds the entry's first byte.
                rc.init((InputStream) reader.din[reader.getCurrentBlock(reader.mCurAdr)], len);
            }
		} catch (Exception ex) {
			OnyxLogger.error("getFile '" + file + "' failed '" + ex.getMessage() + "'", ex);
			throw ex;
		} finally {
			if (rc != null && rc.isEmpty()) {
				rc.close();
			}
		}
		return rc;
	}

	public static void closeAll() {
		mReaderCache.closeAll();
	}

	/**
	 * Drops the reader from the shared cache and closes every block stream, but keeps the folder
	 * listings in table, which only resetTable clears. notify wakes one thread waiting on this
	 * reader's monitor after it is marked not open.
	 */
	public void close() {
        mCurAdr = 0;
        if (din != null) {
			try {
				mReaderCache.remove(mPck.getPkfile());

				d_table = null;
				synchronized (this) {
					for (DataInput din1 : din) {
						if (din1 != null) ((InputStream)din1).close();
					}
					setOpen(false);
					notify();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			din = null;
		}
	}

    @Override
    public boolean isOpen() {
        return mSemOpen;
    }

    @Override
    public void setOpen(boolean open) {
        mSemOpen = open;
    }

    public void finalize() {
		close();
	}
	/**
	 * Returns the entry's length in bytes, or -1 when the package can't be opened or the folder or
	 * file hash is absent. On success mCurAdr and the block stream are left at the entry's first
	 * byte.
	 */
	private int getFile(PkFileUrl file) throws Exception {
		if (!file.isPkFileEqual(mPck)) {
			// resetTable must run before close, because it only clears the listings while d_table
			// is still non-null, and close sets d_table to null.
			resetTable();
            close();
		}

		mPck = file;
		try {
			long data_len = 0;
			// Lookups use the String hash of the lower-cased name, so matching ignores case.
			int key1 = mPck.getFolder().toLowerCase().hashCode();
			int key2 = mPck.getFile().toLowerCase().hashCode();

			// The folder table is read once after each open, and later calls on the same package
			// reuse it.
			if (d_table == null) {
				if (!open()) return -1;

				if (mMultiPack) {
					if (mHeader == null) {
						mHeader = new Pk2Header();
						if (!mHeader.read(din[0])) return -1;
						data_len = mHeader.getDataLength();
						mPK_BLOCK_SIZE = mHeader.mBlockSize;
					} else {
						data_len = mHeader.getDataLength();
						if (din[0].skipBytes((int) data_len) <= 1) return -1;
					}
				}

				int dir = din[0].readInt();
				if (dir > 10000 || dir < 0) return -1;
				// Entries are pairs of folder hash and listing address, so dir folders need dir*2
				// slots.
				d_table = new long[dir * 2];

				for (int i = 0; i < d_table.length; i++) {
					d_table[i] = mMultiPack ? din[0].readLong() : din[0].readInt();
				}


				// offset is the first byte after the folder table: for a PK2 with a 200-byte
				// header and 3 folders it is 200+4+48=252, and for a PK1 with 3 folders it is
				// 4+24=28.
				mCurAdr = offset = mMultiPack ? data_len + 4 + d_table.length * 8 : 4 + d_table.length * 4;
			}

			int block = -1;
			for (int i = 0; i < table.length; i++) {
				if (table[i][0] == key1) {
					block = i;
					break;
				}
			}

			int dir2 = binarySearch(d_table, key1, 2, 0);
			if (dir2 < 0) return -1;

			// PK1 addresses are stored as ints and masked, so values above 2^31 stay positive.
			mCurAdr = mMultiPack ? d_table[dir2 + 1] : d_table[dir2 + 1] & INT_TO_LONG_MASK;
			if (block == -1) {
				if (mCurAdr <= 0)  return -1;

				try {
					seek(mCurAdr);
					int len = din[getCurrentBlock(mCurAdr)].readInt();
					if (len > 10000 || len < 0) return -1;
					// A new listing takes the next slot in round-robin order and replaces the
					// slot's old listing once all 16 are in use. It is stored as the folder hash
					// followed by len triples of file hash, relative address and length.
					block = counter;
					counter = (counter + 1) % TABLE_LEN;
					table[block] = new int[len * 3 + 1];
					table[block][0] = key1;
					for (int i = 1; i < table[block].length; i++) {
						table[block][i] = din[getCurrentBlock(mCurAdr)].readInt();
					}
				} catch (EOFException ex) {
					OnyxLogger.error("Possible invalid PK format! " + mPck);
					return -1;
				}
			}

			// table[block].length*4 equals the listing's size on disk: the count int plus 12 bytes
			// per file, with the hash taking the count's place. This moves mCurAdr just past the
			// listing, e.g. from 1000 to 1028 for 2 files.
			mCurAdr = mCurAdr + table[block].length * 4;
			int dir3 = binarySearch(table[block], key2, 3, 1);

			if (dir3 < 0) return -1;

			// PK2 file addresses are relative to the end of their folder listing, and PK1
			// addresses to offset, so a relative 50 in the listing above gives 1078 for PK2.
			long adr = mMultiPack
					? (table[block][dir3 + 1] & INT_TO_LONG_MASK) + mCurAdr
					: (table[block][dir3 + 1] & INT_TO_LONG_MASK) + offset;


			long len = table[block][dir3 + 2];

			mCurAdr = adr;
			seek(adr);

			return (int) len;
		} catch (Exception ex) {

			throw ex;
		}
	}

	private void resetTable() {
		if (d_table != null) {
			d_table = null;
			table = new int[TABLE_LEN][1];
		}
	}


	/**
	 * With a block size of 1000, position 2500 is in block 2 at in-block position 500;
	 * single-stream packages always use block 0.
	 */
	private int getCurrentBlock(long position) {
		return (int) (mMultiPack ? position / mPK_BLOCK_SIZE : 0);
	}

	private void seek(long position) throws IOException	{
		int blockIndex = (int) (mMultiPack ? position / mPK_BLOCK_SIZE : 0);
		long blockPos = mMultiPack ? position % mPK_BLOCK_SIZE : position;

        seekWithBlock(blockPos, blockIndex);
	}
	private void seekWithBlock(long blockPos, int pkBlockIndex) throws IOException {
		((ISeekable)din[pkBlockIndex]).seek(blockPos);
	}

	/**
	 * For res:/ resources, the data is read fully into memory only when available() reports
	 * between 1 and 999,999 bytes; otherwise din[0] stays null. File packages open one stream per
	 * file in getAllBlockFiles order, so a din index equals a block index. Any exception yields
	 * false.
	 */
	private boolean open() {
        close();

		try	{
			if (mPck.getPkfile().startsWith("res:/")) {
				InputStream stream = ResourceHelper.getResourceAsStream(mPck.getPkfile());

				din = new DataInput[1];
				if (stream != null) {
					int size = stream.available();
					if (size > 0 && size < (1000 * 1000)) {
						byte[] data = new byte[size];
						int off = 0;
						while (off < size) {
							int read = stream.read(data, off, size - off);
							if (read < 0) break;
							off += read;
						}

						din[0] = new RandomAccessByteArrayInputStream(data);
					}
				}
				return true;
			} else {
				IVectorNsRead<String> blocks = mPck.getAllBlockFiles();
                din = new DataInput[blocks.size()];
                for (int i = 0; i < blocks.size(); i++) {
                    FileConnection fc = (FileConnection) Connector.open(blocks.elementAt(i), 4);
                    din[i] = fc.openDataInputStream();
                }
                return true;
            }
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Searches a sorted int[] or long[] made of records skip elements long, with each record's key
	 * at offset. It returns the array index of the matching key field, or -(insertion point+1)
	 * when the key is absent, so callers only test for a negative value.
	 */
	private static int binarySearch(Object a, int key, int skip, int offset) {
		int low = 0;
		int high = a instanceof int[] ? ((int[])a).length / skip - 1 : ((long[])a).length / skip - 1;

		while (low <= high) {
			int mid = (low + high) >>> 1;
			int arrPos = mid * skip + offset;
			long midVal = a instanceof int[] ? ((int[])a)[arrPos] : ((long[])a)[arrPos];

			if (midVal < key)
				low = mid + 1;
			else if (midVal > key)
				high = mid - 1;
			else
				return mid * skip + offset;
		}
		return -(low + 1);
	}

	/**
	 * Sixteen cached folder listings; a slot not yet filled is int[1], holding only a zero key.
	 */
	private int[][] table = new int[TABLE_LEN][1];
	/**
	 * Folder table from the package: alternating folder hash and listing address, sorted by hash
	 * for binarySearch.
	 */
	private long[] d_table = null;

	private static final long INT_TO_LONG_MASK = 0xffffffffL;
	private  static final int TABLE_LEN = 16;
	private int counter;

	private boolean mSemOpen;
    private long mPK_BLOCK_SIZE;
    private Pk2Header mHeader;
    /**
     * Byte position right after the folder table, used as the base for PK1 file addresses.
     */
    private long offset;
	/**
	 * Absolute address, across all blocks, that the last lookup reached.
	 */
	private long mCurAdr = 0;

	private DataInput[] din;
	private boolean mMultiPack;

	protected Pk2FileRead(boolean multiPack) {
		mMultiPack = multiPack;
	}
}
