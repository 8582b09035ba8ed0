/*
 * File item built from a source and a target file whose processing step only calls the inherited
 * requestCopy().
 */
package onyx.file;

import java.io.File;

public class CopyFileItem extends FileProcessorItem {

  public CopyFileItem(File fileSrc, File fileTarget) {
    super(fileSrc,fileTarget);
  }

  @Override
  protected void process() throws Exception {
    requestCopy();
  }
}
