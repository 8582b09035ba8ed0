/*
 * Sequential byte source of known length with position tracking, skipping and closing.
 */
package fendelor.io;

public interface IByteBuffer
{
	public int readBytes(byte[] buffer, int offset, int length) throws Exception;

	public long getLength();

	public boolean isEndOfBuffer();

	public long getPosition();

	public void skip(long n) throws Exception;

	public void close();
}
