package shared.onyx.util;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.ItemStateStorage;
import onyx.services.IMailService;
import onyx.services.INmsService;
import onyx.services.ISoundService;
import fendelor.util.IconState;
import fendelor.util.IconStyle;
import fendelor.util.IconStyleSet;

/**
 * Supplies the shared library with platform services, directories, icons and settings. The
 * directory getters, storage, properties and device id may throw, so callers handle exceptions
 * there.
 */
public interface ILibInitContext {

  String getVendorString();

  /**
   * Default mail service
   */
  IMailService getMailService() ;

  /**
   * Directory for applications
   */
  String getApplicationDir() throws Exception;

  /**
   * Directory for network data
   */
  String getNetDir() throws Exception;

  /**
   * Directory for apemaps
   */
  String getApemapDir() throws Exception;

  /**
   * Standard directory for elevations
   */
  String getElevationsDir() throws Exception;

  /**
   * Standard directory for Elevations pk_mvoice
   */
  String getElevationsDirPk() throws Exception;

  ItemStateStorage getItemStateStorage() throws Exception;

  IPropertyManager getPropertyManager() throws Exception;

  /**
   * Holt das aktuell eingestellte standardmässige IconStyleSet
   */
  IconStyleSet getIconStyleSet();

  /**
   * Bei Pro und Aventura ausmachen damit sichtbares Menü gezeichnet wird
   */
  boolean disableMenu();

  /**
   * Liest die DeviceId über die Java-Implementation
   */
  byte[] getDeviceId() throws Exception;

  /**
   * Builds an icon from a size style, a color state and an icon name.
   */
  Image getIcon(IconStyle style, IconState iconState, String iconName);

  /**
   * Aktuelle MidLet-Applikation
   */
  MIDlet getMidlet();

  /**
   * Aktuelle Build-Version
   */
  String getBuildVersion();

  void onAccelerometerSensorChanged();

  /**
   * Erhalte den Zoom in Pixel in den die Route angewählt werden kann.
   */
  int getTrackPenSize();

  INmsService getNmsService();

  ISoundService getSoundService();

  /**
   * Receives an incoming SMS; the meaning of the returned boolean is up to the implementation.
   */
  boolean onSmsReceived(String originatingAddress, String text) throws Exception;
}
