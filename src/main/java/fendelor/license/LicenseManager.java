/*
 * Keeps the licenses in one static list, loaded lazily from the record store, and answers every
 * license question by scanning that list again, so an expired license stops counting without any
 * refresh. Scans iterate under the LicenseManager class monitor, which is also held by the static
 * synchronized loader and by addLicense, so a scan never sees a half-done replacement. addLicense
 * updates the record store and the list together, then refreshes the content's LicenseStatus,
 * starts bound plugins and rebuilds permissions. Background work (file import, restored purchases)
 * runs as UITasks whose init does the work and whose show reports it.
 */
package fendelor.license;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import onyx.services.ServiceManager;
import onyx.services.UserInfoServiceHelper;

import fendelor.apps.common.Application;
import fendelor.apps.common.ApplicationKey;
import fendelor.apps.common.Permissions;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.AlertBox;
import fendelor.gui.MyGetValueDialog;
import fendelor.io.FileIo;
import fendelor.lang.StringTable;
import fendelor.license.payment.ApemapLicenseProvider;
import fendelor.license.payment.ApemapLicenseRequest;
import fendelor.license.payment.ApemapLicenseResponse;
import fendelor.license.payment.TransportLayer;
import fendelor.license.paymentapp.AppPaymentResult;
import fendelor.license.product.Product;
import fendelor.license.product.ProductManager;
import fendelor.plugins.IPluginInitializer;
import fendelor.util.Executor;
import fendelor.util.Log;
import fendelor.util.PropertyManagerMe;
import fendelor.util.PropertyTypeInfo;
import fendelor.util.StringHelper;
import fendelor.util.UITask;
import shared.onyx.crypt.Seal;
import shared.onyx.crypt.SealLight;
import shared.onyx.util.VectorNS;

/**
 * Holds the licenses of this device and answers the program's license questions from them.
 * A license comes as the data of a License (from the license server, an SMS, the license REST
 * service or a ".lic" file in the application directory); it is added only if License accepts it
 * for this device, installation and user and its time has not run out. Added licenses are kept as
 * LicenseRS records in the record store "licenses". A license counts only between its start and
 * end time (0 = unlimited); a license for an alias (e.g. AustrianMapTmobile) counts for the
 * aliased content too.
 */
public class LicenseManager implements ILicenseManager {
  /**
   * Every stored license is one record of this store; its record id is kept in LicenseRS.mRecordId
   * so a replaced license can be deleted.
   */
  private static final String RECORD_STORE = "licenses";
  /**
   * A multi-valued property listing the free map names; initProperties registers it with no group.
   */
  private static final String PROPERTY_FREE_MAPS = "free maps";
  private static final String LICENSE_FILE_EXT = ".lic";

  /**
   * Every content the program knows, in the order findContentIdAndStatusByContentId looks.
   */
  public static final ContentIdAndStatus[] ContentIds = new ContentIdAndStatus[] {
      ContentIdApemap, ContentIdTourenService, ContentIdMap3D, ContentIdFreeOnlineMaps,
      KompassOnlineMapInternal, KompassOnlineMapDE, KompassOnlineMapAT, KompassOnlineMapIT, KompassOnlineMapAll,
      SwissMapInternal, SwissMapNw, SwissMapNe, SwissMapSe, SwissMapSw, PluginOverlay,
      AustrianMap, AustrianMapTmobile, AustrianMapTelering, KompassKorsika, KompassToscana, KompassMadeira,
      ContentIdTestInAppPay};

  /**
   * The singleton, created by me() on first use and dropped by initStatic.
   */
  private static LicenseManager Instance;
  /** The stored licenses; shared by all instances, loaded on first use. */
  private static Vector<LicenseRS> mLicenses;

  public static LicenseManager me() {
    if (Instance == null) {
      Instance = new LicenseManager();
    }
    return Instance;
  }

  /**
   * Clears the singleton, the loaded licenses and every content's state, so the next lookup reads
   * the record store again.
   */
  public static void initStatic() {
    Instance = null;
    mLicenses = null;
    for (int i = 0; i < ContentIds.length; i++) {
      ContentIds[i].reset();
      ContentIds[i].initStatic();
    }
  }

  /**
   * A failure here is logged through Log.logError, which involves the UI, unlike the logErrorNoUi
   * calls used elsewhere in this class.
   */
  public static void initProperties() {
    try {
      PropertyManagerMe.getInstance().setPropertyTypeInfo(PROPERTY_FREE_MAPS, null, PropertyTypeInfo.NoGrp);
    } catch (Exception e) {
      Log.logError(StringTable.mError_0130, e);
    }
  }

  // ---------------------------------------------------------------- stored licenses

  private static synchronized Vector<LicenseRS> getLicenses() {
    // Loaded once; later calls return the same Vector, which addLicense edits in place.
    if (mLicenses == null) {
      Vector<LicenseRS> licenses = new Vector<LicenseRS>();
      try {
        // Opened with create set to true, so a first run gets an empty store instead of an
        // exception.
        RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
        try {
          // No filter and no comparator, so records come in no defined order, and that order
          // decides which license findLicense returns first.
          RecordEnumeration en = rs.enumerateRecords(null, null, false);
          while (en.hasNextElement()) {
            int id = en.nextRecordId();
            try {
              // An unreadable record is logged and skipped so the other licenses still load; the
              // record itself stays in the store.
              LicenseRS lic = new LicenseRS(rs.getRecord(id));
              lic.mRecordId = id;
              licenses.addElement(lic);
            } catch (Exception e) {
              Log.logErrorNoUi("#LicenseManager: record " + id + " unreadable", e);
            }
          }
        } finally {
          rs.closeRecordStore();
        }
      } catch (Exception e) {
        // If the store cannot be read, the empty list is still kept, so the store is not tried
        // again until initStatic.
        Log.logErrorNoUi("#LicenseManager: licenses not loaded", e);
      }
      mLicenses = licenses;
    }
    return mLicenses;
  }

  /**
   * Within its time: started and not ended (an end time of 0 never ends).
   */
  static boolean isInTime(ILicense lic, long now) {
    // For example, with start 100 and end 0 the result is false at now 50 and true at 200; with
    // end 150 it is false at 200. The end time itself still counts.
    return lic.getStartTime() <= now && (lic.getEndTime() <= 0 || now <= lic.getEndTime());
  }

  /**
   * Equality of same-length byte arrays; a null on either side never matches.
   */
  private static boolean sameContent(byte[] a, byte[] b) {
    return a != null && b != null && a.length == b.length && StringHelper.equals(a, b, a.length);
  }

  /**
   * True if lic is for contentId itself or for an alias of it.
   */
  private boolean isForContent(ILicense lic, byte[] contentId) {
    if (sameContent(lic.getContentId(), contentId)) {
      return true;
    }
    // The license's own content is looked up in ContentIds to follow its alias; a license for an
    // unknown content id has no alias.
    ContentIdAndStatus c = findContentIdAndStatusByContentId(lic.getContentId());
    // A license for a content whose aliased content is X also answers a question about X. The
    // alias is followed one step only, from the license's content.
    return c != null && c.getAliasedContentId() != null && sameContent(c.getAliasedContentId().mContentId, contentId);
  }

  /**
   * The licenses in time for the content (with its aliases); all licenses in time for null. An
   * empty array when there are none.
   */
  public ILicense[] findLicenseMulti(byte[] contentId) throws Exception {
    // getLicenses holds the same class monitor while loading; the scan below takes it again so it
    // never overlaps addLicense editing the Vector.
    Vector<LicenseRS> licenses = getLicenses();
    VectorNS<ILicense> ret = new VectorNS<ILicense>();
    // One timestamp for the whole scan, so every license is judged at the same moment.
    long now = System.currentTimeMillis();
    synchronized (LicenseManager.class) {
      for (int i = 0; i < licenses.size(); i++) {
        LicenseRS lic = licenses.elementAt(i);
        if (isInTime(lic, now) && (contentId == null || isForContent(lic, contentId))) {
          ret.addElement(lic);
        }
      }
    }
    return ret.toArray(new ILicense[ret.size()]);
  }

  /**
   * The first match in list order; addLicense appends, so newer licenses come after older ones.
   */
  public ILicense findLicense(byte[] contentId) throws Exception {
    ILicense[] lics = findLicenseMulti(contentId);
    return lics.length > 0 ? lics[0] : null;
  }

  /**
   * Only the exact content id matches here, without aliases; a null or unknown id gives null.
   */
  public ContentIdAndStatus findContentIdAndStatusByContentId(byte[] contentId) {
    for (int i = 0; i < ContentIds.length; i++) {
      if (sameContent(ContentIds[i].mContentId, contentId)) {
        return ContentIds[i];
      }
    }
    return null;
  }

  // ---------------------------------------------------------------- the program's questions

  /**
   * Looks the license up each time, so that a license that ran out no longer counts; the result
   * is kept in the content's LicenseStatus.
   */
  public boolean hasLicenseForContent(ContentIdAndStatus content) {
    boolean has;
    try {
      // An exception during the lookup counts as no license.
      has = findLicense(content.mContentId) != null;
    } catch (Exception e) {
      Log.logErrorNoUi("#hasLicenseForContent", e);
      has = false;
    }
    // The status is written on every call, so it reflects the latest check, including a license
    // that has just run out.
    content.LicenseStatus = has ? LICENSE_STATUS_AVAILABLE : LICENSE_STATUS_NOT_AVAILABLE;
    return has;
  }

  /**
   * The Pro version: its own license or a license of a content with Pro-like features.
   */
  public boolean isApemapLicense() {
    if (hasLicenseForContent(ContentIdApemap)) {
      return true;
    }
    try {
      // All licenses in time, each mapped to its known content; licenses of unknown contents are
      // ignored.
      ILicense[] all = findLicenseMulti(null);
      for (int i = 0; i < all.length; i++) {
        ContentIdAndStatus c = findContentIdAndStatusByContentId(all[i].getContentId());
        if (c != null && c.hasApemapProLikeFeatures()) {
          return true;
        }
      }
    } catch (Exception e) {
      Log.logErrorNoUi("#isApemapLicense", e);
    }
    return false;
  }

  /**
   * Pro features on a map of the given content: with Pro, or with a license for a content that
   * brings them itself.
   */
  public boolean hasApemapProInContext(ContentIdAndStatus mapContentId) {
    // Short-circuits: with Pro, no map check is made. Otherwise the map's content must both bring
    // Pro-like features and be licensed itself or through an alias.
    return isApemapLicense() || (mapContentId != null && mapContentId.hasApemapProLikeFeatures() && hasLicenseForContent(mapContentId));
  }

  public boolean isMap3DLicense() {
    return hasLicenseForContent(ContentIdMap3D);
  }

  public boolean isTourenserviceLicense() {
    return hasLicenseForContent(ContentIdTourenService);
  }

  // ---------------------------------------------------------------- adding licenses

  /**
   * Adds the license in data if License accepts it for this device and it is in time. A stored
   * license for the same content and area is replaced. The plugins bound to the content are
   * started (their names go to info), the permissions are granted anew.
   *
   * @return the name of the licensed product, or null when the license is not valid here
   */
  public String addLicense(byte[] data, AddLicenseResultInfo info) throws Exception {
    // Parsing, the device check and the signature check belong to License; this method only
    // decides on their answers.
    License lic = new License(data);
    // Any one of an unknown content id, a failed verification, or a time window not yet started or
    // already ended refuses the license, and nothing is stored.
    if (!lic.isValidContentId() || !lic.verifyLicense() || !isInTime(lic, System.currentTimeMillis())) {
      LicenseMessages.storeMessage("License refused: " + StringHelper.bytes2hex(lic.getContentId()));
      return null;
    }
    // Wrapped as LicenseRS, the stored form, before it is compared with the existing records.
    LicenseRS stored = new LicenseRS(lic);
    Vector<LicenseRS> licenses = getLicenses();
    synchronized (LicenseManager.class) {
      RecordStore rs = RecordStore.openRecordStore(RECORD_STORE, true);
      try {
        // Runs backwards so that removing element i does not shift elements not yet checked.
        for (int i = licenses.size() - 1; i >= 0; i--) {
          LicenseRS old = licenses.elementAt(i);
          // LicenseComparePolicy decides which licenses are equal. Every stored match is removed
          // from both the record store and the list, so the new license replaces them instead of
          // being added beside them.
          if (LicenseComparePolicy.areLicensesEqual(old, stored)) {
            rs.deleteRecord(old.mRecordId);
            licenses.removeElementAt(i);
          }
        }
        byte[] bytes = stored.getBytes();
        // The new record id is kept so a later replacement can delete this record.
        stored.mRecordId = rs.addRecord(bytes, 0, bytes.length);
        licenses.addElement(stored);
      } finally {
        rs.closeRecordStore();
      }
    }

    // The message names the product when ProductManager knows one, otherwise the content id in
    // hex; the same text is the return value.
    Product product = ProductManager.me().getProductForLicense(stored);
    String name = product != null ? product.mName : StringHelper.bytes2hex(stored.getContentId());
    LicenseMessages.storeMessage("License added: " + name);

    ContentIdAndStatus content = findContentIdAndStatusByContentId(stored.getContentId());
    if (content != null) {
      // Refreshes the content's LicenseStatus now that the license is stored.
      hasLicenseForContent(content);
      StringBuffer plugins = new StringBuffer();
      startPlugins(content, plugins);
      // The aliased content's plugins are started too, and their names join the same list.
      if (content.getAliasedContentId() != null) {
        startPlugins(content.getAliasedContentId(), plugins);
      }
      if (info != null) {
        info.mPluginsActivatedInfo = plugins.toString();
      }
    }
    // Permissions are rebuilt from the new set of licenses; without a running Application only the
    // reset happens.
    Permissions.reset();
    if (Application.getInstance() != null) {
      Application.initPermissions(false);
      // A content that asks for it has its map opened right after licensing, which also needs a
      // running Application.
      if (content != null && content.getOpenMapOnLicenseAdd()) {
        Application.getInstance().openMapByContentId(content.mContentId);
      }
    }
    // A non-null result means the license was stored; callers test it against null.
    return name;
  }

  /**
   * Requests each plugin's start and appends its name with ", " between names. For example, "A"
   * then "B" give "A, B", including across a content and its alias.
   */
  private static void startPlugins(ContentIdAndStatus content, StringBuffer names) {
    IPluginInitializer[] plugins = content.getPluginInitilizer();
    if (plugins != null) {
      for (int i = 0; i < plugins.length; i++) {
        plugins[i].requestInitPlugin();
        if (names.length() > 0) {
          names.append(", ");
        }
        names.append(plugins[i].getName());
      }
    }
  }

  /**
   * Imports the licenses of the ".lic" files (one license as hex per line) in the application
   * directory, in the background. A file is removed once a license of it was added.
   */
  public void requestImportApemapLicense() {
    Executor.exec(new UITask() {
      // Counts the added licenses over all files; show reads it after init has run.
      int mImported;

      public void init() throws Exception {
        VectorNS<String> files = new VectorNS<String>();
        // Lists the application directory, filtered by the license extension.
        FileIo.dir2Vector(Application.getInstance().getDirectory(Application.DIR_APP), files, LICENSE_FILE_EXT);
        for (int i = 0; i < files.size(); i++) {
          String fn = files.elementAt(i);
          // Checked again so that only names really ending in ".lic" are read.
          if (!fn.endsWith(LICENSE_FILE_EXT)) {
            continue;
          }
          int added = 0;
          // Each non-blank line is one license in hex.
          Vector<String> lines = FileIo.file2LinesFromEnd(fn, -1);
          for (int l = 0; l < lines.size(); l++) {
            String line = lines.elementAt(l).trim();
            if (line.length() == 0) {
              continue;
            }
            try {
              // A refused license gives null and is not counted. An exception is stored as a
              // message, and the next line is still tried.
              if (addLicense(StringHelper.hex2bytes(line), null) != null) {
                added++;
              }
            } catch (Exception e) {
              LicenseMessages.storeMessage("License import failed (" + fn + "): " + e);
            }
          }
          // The file is deleted only if at least one of its licenses was added, so a file of
          // refused licenses stays for a later attempt.
          if (added > 0) {
            FileIo.delete(fn);
            mImported += added;
          }
        }
      }

      // An error from init is only logged, and the info box appears only when something was
      // imported, so an empty directory stays silent.
      public void show() {
        if (mErr != null) {
          Log.logErrorNoUi("#requestImportApemapLicense", mErr);
        } else if (mImported > 0) {
          AlertBox.showInfo(StringTable.mLicenceMgr_Title, StringTable.mExternalLicenceImported);
        }
      }
    });
  }

  /**
   * Asks the license server for the licenses that come with this phone model (Pro, and with
   * FLAG_LICENSE_INCLUDE_KOMPASS_MAP the Kompass map), for those not present yet.
   */
  public void requestLicenseForAllContentPreinstalled(String phoneName, int phoneFlags) {
    // Pro is always requested; the Kompass map only when the phone's flags contain
    // FLAG_LICENSE_INCLUDE_KOMPASS_MAP.
    requestPreinstalled(phoneName, ContentIdApemap);
    if ((phoneFlags & PhoneInfo.FLAG_LICENSE_INCLUDE_KOMPASS_MAP) != 0) {
      requestPreinstalled(phoneName, KompassOnlineMapAll);
    }
  }

  private void requestPreinstalled(String phoneName, ContentIdAndStatus content) {
    // Only a content without a license in time triggers a request. The phone name goes to the
    // provider as mMagic, and the content is named by its string form.
    if (!hasLicenseForContent(content)) {
      ApemapLicenseProvider provider = new ApemapLicenseProvider();
      provider.mMagic = phoneName;
      provider.startGetLicense(content.toString());
    }
  }

  /**
   * Asks the license server for the license of a restored store purchase and adds it. The
   * callback gets the content id, the license's group id (code) and null, or an error text.
   */
  public void requestLicenseForRestoredPaymentTransaction(final AppPaymentResult transaction, final ILicenseForRestoredPaymentTransactionReceived received) {
    // init runs the network exchange and show delivers the outcome; show always calls the
    // callback, on success and on failure.
    Executor.exec(new UITask() {
      String mContentId;
      String mGroupIdShort;
      String mErrorInfo;

      public void init() throws Exception {
        // The store's product id is mapped to a content id in hex, which is used again below to
        // find the new license.
        mContentId = ProductManager.me().getContentIdForProductId(transaction.mProductId);
        // A "lic.create.step" request carrying the content id, the purchase result and the user's
        // tokens, sent as XML.
        ApemapLicenseRequest request = new ApemapLicenseRequest("lic.create.step");
        request.setContentId(mContentId);
        request.setInAppPaymentResult(transaction);
        request.setUserTokens(UserInfoServiceHelper.getUserTokens(ServiceManager.me().getUserInfoService()));
        StringBuffer sb = new StringBuffer();
        request.toXml(sb);
        String answer = new TransportLayer().sendData(sb.toString());
        // The answer text is parsed from its UTF-8 bytes into properties.
        ApemapLicenseResponse response = new ApemapLicenseResponse(new ByteArrayInputStream(answer.getBytes("UTF-8")));
        String license = (String) response.getProperties().get("license");
        // Without a "license" property, the error text is the response's "error" property, else
        // its error info, else mError_0136.
        if (license == null) {
          String error = (String) response.getProperties().get("error");
          mErrorInfo = error != null ? error : response.getErrorInfo() != null ? response.getErrorInfo() : StringTable.mError_0136;
        } else if (addLicense(StringHelper.hex2bytes(license), null) == null) {
          mErrorInfo = StringTable.mError_0136;
        } else {
          // The license is looked up again after storing to report its group id; if none is found
          // the code is empty.
          ILicense lic = findLicense(StringHelper.hex2bytes(mContentId));
          mGroupIdShort = lic != null ? String.valueOf(lic.getGroupIdShort()) : "";
        }
      }

      public void show() {
        if (mErr != null) {
          // An exception from init replaces any error text with its message, or with its toString
          // when the message is null.
          mErrorInfo = mErr.getMessage() != null ? mErr.getMessage() : mErr.toString();
        }
        received.OnLicenseForRestoredPaymentTransactionReceived(mContentId, mGroupIdShort, mErrorInfo);
      }
    });
  }

  // ---------------------------------------------------------------- free maps

  /**
   * Remembers maps that may be used without license (the first vector map of the standard
   * version).
   */
  public void addFreeMaps(String mapName, String[] furtherMapNames) {
    try {
      VectorNS<String> names = new VectorNS<String>();
      // Old names come first and keep their order; empty and repeated old names are dropped.
      String[] old = PropertyManagerMe.getInstance().getPropertyMulti(PROPERTY_FREE_MAPS);
      if (old != null) {
        for (int i = 0; i < old.length; i++) {
          if (old[i].length() > 0 && !names.contains(old[i])) {
            names.addElement(old[i]);
          }
        }
      }
      // For example, stored {"A",""} with mapName "B" and further {"A","C"} gives {"A","B","C"}.
      if (mapName != null && !names.contains(mapName)) {
        names.addElement(mapName);
      }
      if (furtherMapNames != null) {
        for (int i = 0; i < furtherMapNames.length; i++) {
          if (!names.contains(furtherMapNames[i])) {
            names.addElement(furtherMapNames[i]);
          }
        }
      }
      // The whole merged list is written back as one property; any failure is only logged.
      PropertyManagerMe.getInstance().setPropertyMulti(PROPERTY_FREE_MAPS, names.toArray(new String[names.size()]));
    } catch (Exception e) {
      Log.logErrorNoUi("#addFreeMaps", e);
    }
  }

  /**
   * The free maps, or null when there are none.
   */
  public Enumeration getFreeMapNames() {
    try {
      // A missing property gives null; a property whose entries are all empty gives an empty
      // enumeration, not null.
      String[] names = PropertyManagerMe.getInstance().getPropertyMulti(PROPERTY_FREE_MAPS);
      if (names != null) {
        Vector<String> ret = new Vector<String>();
        for (int i = 0; i < names.length; i++) {
          if (names[i].length() > 0) {
            ret.addElement(names[i]);
          }
        }
        return ret.elements();
      }
    } catch (Exception e) {
      Log.logErrorNoUi("#getFreeMapNames", e);
    }
    // Also the result after any error, which is only logged.
    return null;
  }

  // ---------------------------------------------------------------- encrypted content

  /**
   * A seal keyed for content encrypted for this device (contentId null) or for the license of
   * contentId; null when there is no such license.
   */
  public SealLight getSealLight(byte[] contentId) {
    try {
      byte[] key;
      // A null content id means content encrypted for this device, so the key comes from the
      // device's content key, not from a license.
      if (contentId == null) {
        key = ApplicationKey.createContentKey(null, 0).Key;
      } else {
        ILicense lic = findLicense(contentId);
        if (lic == null) {
          return null;
        }
        // Keyed with the license's combined content id and remote key.
        key = lic.getContentIdAndRemoteKey();
      }
      SealLight seal = new SealLight();
      seal.seal_key(key, 0);
      return seal;
    } catch (Exception e) {
      // Errors also give null, so null means either no license or a failure.
      Log.logErrorNoUi("#getSealLight", e);
      return null;
    }
  }

  /**
   * Keys seal for content encrypted for the license of contentId; null when there is none.
   */
  public Seal setupSeal(Seal seal, byte[] contentId) throws Exception {
    // Unlike getSealLight, errors propagate here, and the given seal is keyed in place and
    // returned.
    ILicense lic = findLicense(contentId);
    if (lic == null) {
      return null;
    }
    seal.seal_key(lic.getContentIdAndRemoteKey(), 0);
    return seal;
  }

  // ---------------------------------------------------------------- dialogs

  /**
   * Shows the products that license the content.
   */
  public void requestLicenseForContentUi(ContentIdAndStatus content) {
    // The content is the only id offered, so the list holds only products for it.
    ProductManager.me().showProductList(this, new ContentId[] {content});
  }

  /**
   * Asks the question first; "Yes" shows the products that license the content.
   */
  public void requestLicenseForContentUiYesNo(String question, final ContentIdAndStatus content) {
    AlertBox.showYesNo(StringTable.mQuestion, question, new CommandListener() {
      public void commandAction(Command c, Displayable d) {
        // Any other command closes the question without effect.
        if (c == AlertBox.YES) {
          requestLicenseForContentUi(content);
        }
      }
    });
  }

  /**
   * "Lizenz eingeben": a license code (the number shown with each license) is fetched from the
   * license server, a whole license (hex) is added at once.
   */
  public void showLicDialog() {
    MyGetValueDialog dlg = new MyGetValueDialog(StringTable.mLizenzeingabe, StringTable.mLicenceActivate, "", 512, TextField.ANY) {
      public void commandAction(Command c, Displayable d) {
        // The dialog is hidden first, whatever command closed it.
        hideDisplayable();
        String code = getResult().trim();
        // Cancel or an empty entry does nothing more.
        if (c != CMD_OK || code.length() == 0) {
          return;
        }
        // Hex takes two characters per byte, so input longer than 2 * KEY_LEN characters is
        // treated as a whole license; shorter input is passed on as a group id code.
        if (code.length() > 2 * LicenseRequest.KEY_LEN) {
          try {
            // A refusal is turned into an exception so that one catch logs both kinds of failure.
            String name = addLicense(StringHelper.hex2bytes(code), null);
            if (name == null) {
              throw new Exception(StringTable.mError_0136);
            }
            AlertBox.showInfo(StringTable.mLicenceMgr_Title, name);
          } catch (Exception e) {
            Log.logError(StringTable.mError_0136, e);
          }
        } else {
          new ApemapLicenseProvider().startGetLicenseForGroupidshort(code);
        }
      }
    };
    dlg.showDisplayable();
  }
}
