/*
 * Buffers the whole source in memory as a DataInputStream over a byte array, so that seek can jump
 * to an absolute position.
 */
package shared.onyx.io;

import fendelor.io.FileIo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RandomAccessByteArrayInputStream extends DataInputStream implements ISeekable
{
  public RandomAccessByteArrayInputStream(final byte[] pData)
  {
    super(new ByteArrayInputStream(pData));
  }
  public RandomAccessByteArrayInputStream(final InputStream pIs) throws Exception
  {
    super(toByteArrayInputStream(pIs));
  }


  /**
   * Read and return complete stream content.
   * @param pIs
   */
  private static ByteArrayInputStream toByteArrayInputStream(final InputStream pIs) throws Exception
  {
    // available() only sets the initial buffer size; the full stream is copied whatever it
    // reports.
    final ByteArrayOutputStream baos = new ByteArrayOutputStream(pIs.available());
    FileIo.copyStreamContent(pIs, baos);
    return new ByteArrayInputStream(baos.toByteArray());
  }
  
  @Override
  public void seek(long pPosition) throws IOException
  {
    ((ByteArrayInputStream)this.in).reset();
    // reset returns the array stream to its mark, which is position 0 unless mark was called, so
    // skipping from there reaches the absolute position; a position beyond the end stops at the
    // end.
    this.skip(pPosition);
  }

}
