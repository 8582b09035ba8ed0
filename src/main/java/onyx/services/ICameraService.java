/*
 * Contract for getting a picture from the camera or the gallery into a named file, reported
 * through ICameraResult, and for building thumbnails.
 */
package onyx.services;

import javax.microedition.lcdui.Image;

public interface ICameraService {
  
  public void getPictureFromCamera(ICameraResult cameraResult, String fileName) throws Exception;
  public void getPictureFromGallery(ICameraResult cameraResult, String fileName) throws Exception;
  
  public Image getThumbnail(String picFilename, int maxSize);
  
}
