/*
 * Callback that receives the file name of a picture.
 */
package onyx.services;

public interface ICameraResult {

  public void onPictureReceived(String filenameOfPicture);
  
}
