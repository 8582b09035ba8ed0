/*
 * Sequential byte source with a read position, total length, skipping, block reads and closing.
 */
package shared.onyx.io;

public interface IByteBuffer {
	
	public long getPosition();

	public long getLength();

	public boolean isEndOfBuffer();

	public void skip(long skipPos) throws Exception;

	public int readBytes(byte[] buffer, int offset, int count) throws Exception;

	public void close();
}
