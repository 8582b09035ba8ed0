/*
 * Reads raw bytes and fixed-width integers and doubles from an IByteBuffer in big- or
 * little-endian order. Every numeric read goes through readNumeric, which uses one static 8-byte
 * scratch array shared by all instances.
 */
package fendelor.io;

public class ByteBufferReader
{
	private IByteBuffer	mByteBuffer;
	public static final boolean BigEndian = true; 
	public static final boolean LittleEndian = false;
	private static byte[] bytes8 = new byte[8];
	

	public ByteBufferReader(IByteBuffer byteBuffer)
	{
		mByteBuffer = byteBuffer;
	}

	public byte[] readBytes(int count) throws Exception
	{
		byte[] data = new byte[count];
		// A short read throws, unlike the three-argument readBytes, which returns whatever count
		// the buffer gives.
		int read = mByteBuffer.readBytes(data, 0, count);
		if (read != count)
			throw new RuntimeException("readBytes not enough bytes read, read:" +read + " expected: " + count);
		return data;
	}

	public int readBytes(byte[] data, int offset, int count) throws Exception
	{
		return mByteBuffer.readBytes(data, offset, count);
	}

	public long getPosition()
	{
		return mByteBuffer.getPosition();
	}

	public boolean isEndOfBuffer()
	{
		return mByteBuffer.isEndOfBuffer();
	}

	public int readInt(boolean bigEndian) throws Exception
	{
		return (int) readNumeric(4, bigEndian);
	}

	public byte readByte() throws Exception
	{
		return (byte) readNumeric(1, false); // for byte big/little endian not relevant 
	}

	public int readUnsignedByte() throws Exception
	{
		return (int) readNumeric(1, false);  // for byte big/little endian not relevant
	}

	public short readShort(boolean bigEndian) throws Exception
	{
		// The cast keeps the low 16 bits, so bytes FF FF give -1.
		return (short) readNumeric(2, bigEndian);
	}
	
	public long readLong(boolean bigEndian) throws Exception
	{
		return readNumeric(8, bigEndian);
	}

	public double readDouble(boolean bigEndian) throws Exception
	{
		return Double.longBitsToDouble(readLong(bigEndian));
	}

	public void skip(long len) throws Exception
	{
		mByteBuffer.skip(len);
	}

	// reads len bytes and assembles them into an unsigned value in the given byte order
	public long readNumeric(int len, boolean bigEndian) throws Exception
	{
		long ret = 0L;
		int read = mByteBuffer.readBytes(bytes8, 0, len);
		if (read != len)
			throw new RuntimeException("readintNumeric(" + len + ") failed, only \"" + read + "\" bytes read!");
		for (int z = 0; z < len; z++)
		{
			// Big-endian takes bytes from the end of the array first: for 12 34, big-endian gives
			// 0x1234 and little-endian 0x3412. The XOR acts as OR because each byte lands in its
			// own 8 bits.
			final int i = bigEndian ? len - 1 - z : z;
			long tmp = 0L ^ (bytes8[i] & 0xFF);
			ret ^= tmp << (z * 8);
		}
		return ret;
	}
}
