/*
 * Holds a fixed catalog of purchasable map and service products and answers lookups on it by
 * in-app product id, content id (raw bytes or hex) or license. updateLicenseInfoInProducts writes
 * the licenses found by an ILicenseManager into the shared Product objects, and
 * sortAndFilterProducts later reads that state to build a purchase list of unlicensed products.
 * The list is grouped under separator entries by content id and current location. One instance is
 * shared through me(), and initStatic drops it so the next me() builds a fresh catalog with no
 * license state.
 */
package fendelor.license.product;

import java.util.Hashtable;

import onyx.collection.IEntryFilter;
import onyx.location.BoundingBox;
import onyx.platform.Platform;

import fendelor.lang.StringTable;
import fendelor.license.ContentId;
import fendelor.license.ContentIdAndStatus;
import fendelor.license.ILicense;
import fendelor.license.ILicenseManager;
import fendelor.location.Coordinate;
import fendelor.util.CollectionHelper;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

public class ProductManager {

  /**
   * Created lazily by me() and cleared by initStatic(); every lookup works on this one instance's
   * mProducts.
   */
  private static ProductManager Instance;
  public static final boolean VisibleOnly = true;

  /**
   * Replaced by a new ProductList on each showProductList call.
   */
  private ProductList mProductList;

  /**
   * Every lookup below scans this array in order, so position decides which entry wins when
   * several share an id. For example, "P15" appears three times. getProductById skips entries
   * whose isOnlyVisibleIfLicense() is true.
   */
  private Product[] mProducts = new Product[]{
      new Product(ILicenseManager.AustrianMapTmobile, "P15", "AustrianMap T-Mobile",
      StringTable.mProduct_AustrianMap_Info,
      "http://vendor.example/wiki/index.php/Produkt_AustrianMap_T-Mobile", BoundingBox.NoBoundingBox,
      ILicenseManager.AustrianMapTmobile).enableNoPayment().enableOnlyVisibleIfLicense(),
      new Product(ILicenseManager.AustrianMapTelering, "P15", "AustrianMap Telering",
      StringTable.mProduct_AustrianMap_Info,
      "http://vendor.example/wiki/index.php/Produkt_AustrianMap_Telering",
      BoundingBox.NoBoundingBox, ILicenseManager.AustrianMapTelering).enableNoPayment().
      enableOnlyVisibleIfLicense(),

      new Product(ILicenseManager.ContentIdApemap,
      "P01",
      "Mapper Pro",
      "Offline Karten mit Vorladen, alle Zoomstufen, 3D",
      "http://vendor.example/wiki/index.php/Produkt_Mapper_Vollversion",
      BoundingBox.NoBoundingBox, null),
      new Product(ILicenseManager.ContentIdTourenService,
      "P05",
      "Mapper Tourenservice",
      "mehr als 70.000 Touren ",
      "http://vendor.example/wiki/index.php/Produkt_Mapper_Tourenservice",
      BoundingBox.NoBoundingBox, null),
      new Product(ILicenseManager.KompassOnlineMapAll, "P07",
      "Kompass Komplett",
      "Kompass Wanderkarte von Deutschland, Österreich, Nord-Italien",
      "http://vendor.example/wiki/index.php/Produkt_Kompass_Karte_Komplett", BoundingBox.NoBoundingBox,
      ILicenseManager.KompassOnlineMapInternal),
      new Product(ILicenseManager.KompassOnlineMapDE, "P08",
      "Kompass Deutschland",
      "Kompass Wanderkarte von Deutschland",
      "http://vendor.example/wiki/index.php/Produkt_Kompass_Karte_Deutschland",
      new BoundingBox(5.239999771118164, 47.099998474121094, 18.0, 55.0),
      ILicenseManager.KompassOnlineMapInternal),
      new Product(ILicenseManager.KompassOnlineMapAT, "P09",
      "Kompass Österreich",
      "Kompass Wanderkarte von Österreich",
      "http://vendor.example/wiki/index.php/Produkt_Kompass_Karte_Österreich",
      new BoundingBox(9.24899959564209, 46.327999114990234, 18.0, 48.983001708984375),
      ILicenseManager.KompassOnlineMapInternal),
      new Product(ILicenseManager.KompassOnlineMapIT, "P10",
      "Kompass Nord-Italien",
      "Kompass Wanderkarte von Nord-Italien",
      "http://vendor.example/wiki/index.php/Produkt_Kompass_Karte_Italien",
      new BoundingBox(6.7179999351501465, 43.37300109863281, 18.0, 47.042999267578125),
      ILicenseManager.KompassOnlineMapInternal),
      new Product(ILicenseManager.SwissMapNw, "P11",
      StringTable.mProduct_SwissMap_NW,
      StringTable.mProduct_SwissMap_NW_Info,
      "http://vendor.example/wiki/index.php/Produkt_SwissMap_NW",
      new BoundingBox(5.0, 46.779998779296875, 8.319999694824219, 48.0),
      ILicenseManager.SwissMapInternal),
      new Product(ILicenseManager.SwissMapNe, "P12",
      StringTable.mProduct_SwissMap_NE,
      StringTable.mProduct_SwissMap_NE_Info,
      "http://vendor.example/wiki/index.php/Produkt_SwissMap_NE",
      new BoundingBox(8.180000305175781, 46.779998779296875, 11.0, 48.0),
      ILicenseManager.SwissMapInternal),
      new Product(ILicenseManager.SwissMapSe, "P13",
      StringTable.mProduct_SwissMap_SE,
      StringTable.mProduct_SwissMap_SE_Info,
      "http://vendor.example/wiki/index.php/Produkt_SwissMap_SE",
      new BoundingBox(8.180000305175781, 45.0, 11.0, 46.91999816894531),
      ILicenseManager.SwissMapInternal),
      new Product(ILicenseManager.SwissMapSw, "P14",
      StringTable.mProduct_SwissMap_SW,
      StringTable.mProduct_SwissMap_SW_Info,
      "http://vendor.example/wiki/index.php/Produkt_SwissMap_SW",
      new BoundingBox(5.0, 45.0, 8.319999694824219, 46.91999816894531),
      ILicenseManager.SwissMapInternal),
      new Product(ILicenseManager.AustrianMap, "P15", StringTable.mProduct_AustrianMap,
      StringTable.mProduct_AustrianMap_Info,
      "http://vendor.example/wiki/index.php/Produkt_AustrianMap", BoundingBox.NoBoundingBox,
      ILicenseManager.AustrianMap),
      new Product(ILicenseManager.KompassKorsika, "P16", StringTable.mProduct_KompassKorsika,
      StringTable.mProduct_KompassKorsika_Info,
      "http://vendor.example/wiki/index.php/Produkt_Korsika", BoundingBox.NoBoundingBox,
      ILicenseManager.KompassKorsika),
      new Product(ILicenseManager.KompassToscana, "P17", StringTable.mProduct_KompassToscana,
      StringTable.mProduct_KompassToscana_Info,
      "http://vendor.example/wiki/index.php/Produkt_Toscana", BoundingBox.NoBoundingBox,
      ILicenseManager.KompassToscana),
      new Product(ILicenseManager.KompassMadeira, "P18", StringTable.mProduct_KompassMadeira,
      StringTable.mProduct_KompassMadeira_Info,
      "http://vendor.example/wiki/index.php/Produkt_Madeira", BoundingBox.NoBoundingBox,
      ILicenseManager.KompassMadeira),};

  /**
   * Private so that instances come only from me().
   */
  private ProductManager() {
  }

  /**
   * @param visibleOnly only returns Products which are meant to be visible to all users
   */
  public Product[] getProducts(boolean visibleOnly) {
    Product[] products;
    // With filtering, a new array of the entries whose isVisible() is true is built. Without it,
    // the backing array itself is returned, so the Product objects are the same ones
    // updateLicenseInfoInProducts writes to.
    if (visibleOnly) {
      VectorNS<Product> pr = CollectionHelper.filter(CollectionHelper.toVectorArray(mProducts),
          new IEntryFilter<Product>() {
        @Override
        public boolean shouldTakeEntry(Product entry) {
          return entry.isVisible();
        }
      });
      products = pr.toArray(new Product[pr.size()]);
    } else {
      products = mProducts;
    }
    return products;
  }

  /**
   * Returns the first entry whose in-app id equals productId, passing over license-only entries
   * and entries with no in-app id; null when nothing matches.
   */
  public Product getProductById(String productId) {
    Product[] products = getProducts(false);
    for (Product product : products) {
      if (!product.isOnlyVisibleIfLicense() && product.mInAppPaymentProductId != null
          && product.mInAppPaymentProductId.equals(productId)) {
        return product;
      }
    }
    return null;
  }

  public String getInfoStringFromContentId(String contentId) {
    if (contentId != null) {
      Product[] products = getProducts(false);
      for (int i = 0; i < products.length; i++) {
        Product p = products[i];
        // Matches the given string against the hex text produced by bytes2hex, so it must use the
        // same letter case and length as that encoding.
        if (StringHelper.bytes2hex(p.mContentId).equals(contentId)) {
          return p.mName;
        }
      }
      // Both a null argument and an unknown id give "", not null.
      return "";
    } else {
      return "";
    }
  }

  /**
   * Returns the hex form of the first matching entry's content id, or "" when no entry carries
   * productId.
   */
  public String getContentIdForProductId(String productId) {
    Product[] products = getProducts(false);
    for (int i = 0; i < products.length; i++) {
      Product p = products[i];
      if (p.mInAppPaymentProductId.equals(productId)) {
        return StringHelper.bytes2hex(p.mContentId);
      }
    }
    return "";
  }

  public void showProductList(ILicenseManager licMgr, ContentId[] contentIds) {
    // A fresh list is built on each call, so no state from an earlier display carries over.
    mProductList = new ProductList();
    mProductList.show(licMgr, contentIds);
  }

  /**
   * Compares only the first contentId.length bytes of each entry's id. An entry without a
   * constraining bounding box is returned at once. A matching entry with a box only becomes the
   * candidate, and a later match replaces it. Example: if entries A (with box) and B (without)
   * both match, B is returned; if only boxed entries match, the last one is returned.
   */
  public Product getProductFromContentId(byte[] contentId) {
    Product[] products = getProducts(false);
    Product ret = null;
    for (int i = 0; i < products.length; i++) {
      Product cur = products[i];
      if (StringHelper.equals(contentId, cur.mContentId, contentId.length)) {
        ret = cur;
        if (ret.mConstrainBoundingBox == null) {
          return ret;
        }
      }
    }
    return ret;
  }

  /**
   * Decodes the hex text to bytes and delegates to the byte-array overload.
   */
  public Product getProductFromContentId(String contentId) {
    return getProductFromContentId(StringHelper.hex2bytes(contentId));
  }

  public void updateProductList() {
  }

  /**
   * Returns the first catalog entry whose doesLicenseFit accepts the license, or null when none
   * does.
   */
  public Product getProductForLicense(ILicense license) throws Exception {
    Product[] products = getProducts(false);
    if (products != null) {
      for (int i = 0; i < products.length; i++) {
        Product product = products[i];
        if (product.doesLicenseFit(license)) {
          return product;
        }
      }
    }
    return null;
  }

  /**
   * Builds two tables keyed by natural id: one from each license's own content id, and one from
   * the aliased content id of that license's status. Every product is then re-linked to these
   * tables. If a later license has the same natural id as an earlier one, Hashtable.put keeps the
   * later license. When findLicenseMulti returns null, the products keep whatever license state
   * they had.
   */
  public void updateLicenseInfoInProducts(ILicenseManager licMgr) throws Exception {
    ILicense[] licenses = licMgr.findLicenseMulti(null);
    if (licenses != null) {
      Hashtable<String, ILicense> naturalIdLicenseHash =
          new Hashtable<String, ILicense>();
      Hashtable<String, ILicense> naturalIdLicenseHashAliased =
          new Hashtable<String, ILicense>();
      for (int i = 0; i < licenses.length; i++) {
        naturalIdLicenseHash.put(Product.getUniqueNaturalIdForLicense(licenses[i]), licenses[i]);
        ContentIdAndStatus contentId =
            licMgr.findContentIdAndStatusByContentId(licenses[i].getContentId());
        // Only licenses whose content id has a known status with an alias feed the aliased table.
        if (contentId != null && contentId.getAliasedContentId() != null) {
          naturalIdLicenseHashAliased.put(Product.getUniqueNaturalIdForLicense(contentId.
              getAliasedContentId().mContentId), licenses[i]);
        }
      }
      Product[] products = getProducts(false);
      for (int i = 0; i < products.length; i++) {
        Product cur = products[i];
        // The natural id built with true is tried first, and the one built with false is the
        // fallback. A product with no match in either gets null, which clears any license linked
        // by an earlier call.
        cur.mLicense = naturalIdLicenseHash.get(cur.getUniqueNaturalId(true));
        if (cur.mLicense == null) {
          cur.mLicense = naturalIdLicenseHash.get(cur.getUniqueNaturalId(false));
        }
        // Looked up with the false form only, and overwritten on each call like mLicense.
        cur.mLicenseViaAlias =
            naturalIdLicenseHashAliased.get(cur.getUniqueNaturalId(false));
      }
    }
  }

  /**
   * Creates the shared instance on first use; later calls return the same object until initStatic
   * runs.
   */
  public static ProductManager me() {
    if (Instance == null) {
      Instance = new ProductManager();
    }
    return Instance;
  }

  public static void initStatic() {
    Instance = null;
  }

  /**
   * Keeps the input order and skips null products and products without an in-app id. Duplicates
   * stay, so two "P15" entries give "P15" twice.
   */
  public static String[] toProductIdsArray(Product[] products) {
    VectorNS<Product> vec = new VectorNS<Product>();
    for (int i = 0; i < products.length; i++) {
      Product pr = products[i];
      if (pr != null && pr.mInAppPaymentProductId != null) {
        vec.addElement(pr);
      }
    }
    String[] ret = new String[vec.size()];
    for (int i = 0; i < ret.length; i++) {
      ret[i] = vec.elementAt(i).mInAppPaymentProductId;
    }
    return ret;
  }

  /**
   * Only products with no linked license are placed. A product that matches contentIds and is not
   * ruled out by location goes under the "activate" separator. A matching product outside its
   * bounding box goes under the "customers bought" separator, which on non-iPhone platforms is
   * preceded by a blank separator. Non-matching products follow with no header. The result
   * therefore starts with at least the separators (two on iPhone, three otherwise), even when no
   * product qualifies.
   */
  public static Product[] sortAndFilterProducts(Product[] products, ContentId[] contentIds,
      Coordinate currentLocation,
      boolean onlyIncludeIncludeMapsToBuiy) {
    VectorNS<Product> products2Buy = new VectorNS<Product>();
    VectorNS<Product> productsSameContentId = new VectorNS<Product>();
    VectorNS<Product> otherProducts = new VectorNS<Product>();

    ProductSeparator separator = new ProductSeparator(StringTable.mActivate, "");
    products2Buy.addElement(separator);
    if (!Platform.Instance.isIphone()) {
      productsSameContentId.addElement(new ProductSeparator("", ""));
    }
    productsSameContentId.addElement(new ProductSeparator(StringTable.mCustomersBought, ""));

    for (int i = 0; i < products.length; i++) {
      Product curProduct = products[i];
      boolean doesContentIdMatch = doesMatchAny(curProduct.mReferencedContentId, contentIds);
      // Set only when a location is known, the product has a box and the box does not contain the
      // location; an unknown location or missing box never excludes a product from the first
      // group.
      boolean boundingBoxDoesNotMatch = false;
      if (curProduct.mLicense == null) {
        if (currentLocation != null && curProduct.mConstrainBoundingBox != null && !curProduct.
            mConstrainBoundingBox.containsLocation(currentLocation)) {
          boundingBoxDoesNotMatch = true;
        }
        if (doesContentIdMatch) {
          if (!boundingBoxDoesNotMatch) {
            products2Buy.addElement(curProduct);
          } else {
            productsSameContentId.addElement(curProduct);
          }
        } else {
          otherProducts.addElement(curProduct);
        }
      }
    }

    // Concatenation fixes the final order: first group, then the same-content-id group, then the
    // rest, each keeping catalog order.
    for (int i = 0; i < productsSameContentId.size(); i++) {
      products2Buy.addElement(productsSameContentId.elementAt(i));
    }
    for (int i = 0; i < otherProducts.size(); i++) {
      products2Buy.addElement(otherProducts.elementAt(i));
    }
    Product[] result = new Product[products2Buy.size()];
    for (int i = 0; i < products2Buy.size(); i++) {
      result[i] = products2Buy.elementAt(i);
    }
    return result;
  }

  /**
   * True when any non-null entry's id starts with all bytes of contentId (compared over
   * contentId.length bytes); false for a null array or no match.
   */
  private static boolean doesMatchAny(byte[] contentId, ContentId[] validcontentIds) {
    if (validcontentIds != null) {
      for (int i = 0; i < validcontentIds.length; i++) {
        if (validcontentIds[i] != null
            && StringHelper.equals(contentId, 0, validcontentIds[i].mContentId, 0,
            contentId.length)) {
          return true;
        }
      }
      return false;
    } else {
      return false;
    }
  }
}
