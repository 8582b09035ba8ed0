/*
 * Service contract for sending a text message, loading a contact list and setting a root path,
 * with int constants named after these operations.
 */
package onyx.services;

import javax.microedition.pim.ContactList;
import javax.wireless.messaging.TextMessage;

public interface INmsService extends IService {

  public final static int MSG_SEND_NMS = 1;
  public final static int LOAD_CONTACTS = 2;
  public final static int NMS_ROOT = 3;

  public void send(TextMessage textMessage);
  
  public ContactList loadContactList();
  
  public void setNmsRoot(String nmsRoot);
  
  void tryToInstall();


}
