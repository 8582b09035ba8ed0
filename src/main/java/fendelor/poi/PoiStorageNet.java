/*
 * Serves points of interest from a REST endpoint and keeps the most recent area query in memory,
 * so that nearby repeat requests skip the network. getPois and willRequireNetAccess both ask
 * getLastResult for a cached answer. getLastResult reuses the cached list when the new bounding
 * box is within 20% of the cached one on both axes, the cluster level is equal and the categories
 * pass a subset check. A cache miss in getPois fetches the collection and replaces the cached
 * search and result together. getRecords does a separate text search whose results are never
 * cached.
 */
package fendelor.poi;

import onyx.location.BoundingBox;
import onyx.mapobject.MapObject;
import onyx.mapobject.Poi2PoiDtoConverter;
import onyx.mapobject.PoiCollection;
import onyx.web.dto.PoiDto;
import onyx.web.dto.PoiSearchDto;
import onyx.web.rest.RestEndPoint;

import fendelor.db.FileRecordEnumeration;
import fendelor.location.Coordinate;
import fendelor.util.CollectionHelper;
import shared.onyx.util.VectorNS;

public class PoiStorageNet extends PoiStorageBase {
  /**
   * Shared by the area search and the text search; both pass a PoiSearchDto to getCollection.
   */
  private RestEndPoint<PoiDto> mPoisRestEndPoint;
  /**
   * Result of the last fetched area search, paired with mLastPoiSearchDto; getPois writes both
   * together, and both are null until the first fetch.
   */
  private VectorNS<PoiDto> mLastPois;
  private PoiSearchDto mLastPoiSearchDto;

  public PoiStorageNet() {
    super("Online");
    mPoisRestEndPoint = new RestEndPoint<PoiDto>("http://poiserver.example/v2/pois", PoiDto.class);
  }

  /**
   * Checks whether two ranges are similar: both edges may differ by less than
   * maxAllowedRelativeDiff relative to the smaller of the two ranges.
   * 
   * @param maxAllowedRelativeDiff the maximum relative change. E.g. 0.5 for 50%
   */
  private boolean isRangeSimilar(double lon1, double lon2, double newLon1, double newLon2, double maxAllowedRelativeDiff) {
    // try to find the relative change, which is easiest done by using the smallest diff
    double diffLon1 = Math.abs(lon2 - lon1);
    double diffLon2 = Math.abs(newLon2 - newLon1);
    // Dividing by the narrower range makes the test strict: a shift that is small for the wide
    // range can still be large for the narrow one.
    double diffLon = Math.min(diffLon1, diffLon2);

    // now calculate the real difference between the edges and relaitvalize this to the smallest of the
    // two based BB ranges.
    double newDiffLon = Math.abs(lon1 - newLon1) / diffLon;
    double newDiffLon2 = Math.abs(lon2 - newLon2) / diffLon;
    // Example: 10..20 against 11..21 gives 1/10 = 0.1 on each edge, similar at a limit of 0.2;
    // 10..20 against 10..30 gives 10/10 = 1.0 on the upper edge, not similar.
    return newDiffLon < maxAllowedRelativeDiff && newDiffLon2 < maxAllowedRelativeDiff;
  }

  /**
   * Both the latitude and the longitude ranges must pass isRangeSimilar with the same limit.
   */
  private boolean isBoundingBoxSimilar(BoundingBox b1, BoundingBox b2, double maxAllowedRelativeDiff) {
    boolean latDiff = isRangeSimilar(b1.getLatStart(), b1.getLatEnd(), b2.getLatStart(), b2.getLatEnd(), maxAllowedRelativeDiff);
    boolean lonDiff = isRangeSimilar(b1.getLonStart(), b1.getLonEnd(), b2.getLonStart(), b2.getLonEnd(), maxAllowedRelativeDiff);
    return latDiff && lonDiff;
  }

  /**
   * Replays the cached result filtered by category only, with no bounding box check and no network
   * access; adds nothing when no fetch has happened yet.
   */
  public void getLastPois(PoiCollection retWayPoints, VectorNS<Integer> categories) throws Exception {
    int[] categoriesArray = CollectionHelper.toIntArray(categories);
    VectorNS<PoiDto> pois = mLastPois;
    if (pois != null) {
      for (PoiDto cur : pois) {
        if (CollectionHelper.isInArray(categoriesArray, cur.getCategory())) {
          retWayPoints.addPoi(Poi2PoiDtoConverter.convert(cur));
        }
      }
    }
  }

  /**
   * Runs the same cache lookup as getPois without fetching, so it answers true exactly when
   * getPois with these arguments would call the endpoint.
   */
  public boolean willRequireNetAccess(BoundingBox boundingBox, VectorNS<Integer> categories, int clusterLevel) {
    PoiSearchDto poiSearchDto = new PoiSearchDto(clusterLevel, boundingBox, categories);
    VectorNS<PoiDto> lastResult = getLastResult(poiSearchDto);
    return lastResult == null;
  }

  private VectorNS<PoiDto> getLastResult(PoiSearchDto searchDto) {
    VectorNS<PoiDto> ret = null;
    if (mLastPoiSearchDto != null && mLastPois != null) {
      if (isBoundingBoxSimilar(searchDto.getBoundingBox(), mLastPoiSearchDto.getBoundingBox(), 0.2) && searchDto.getClusterlevel() == mLastPoiSearchDto.getClusterlevel()) {
        // When the categories fail the subset check, ret stays null and the caller treats this as
        // a miss.
        boolean isSubSet = CollectionHelper.isSubSetOf(mLastPoiSearchDto.getCategories(), searchDto.getCategories());
        if (isSubSet) {
          // Equal category counts reuse the cached list itself; otherwise a new filtered list is
          // built on each call and the cache is left unchanged.
          if (searchDto.getCategories().length == mLastPoiSearchDto.getCategories().length) {
            ret = mLastPois;
          } else {
            ret = filterPois(mLastPois, searchDto.getCategories());
          }
        }
      }
    }
    return ret;
  }

  private VectorNS<PoiDto> filterPois(VectorNS<PoiDto> pois, int[] categories) {
    VectorNS<PoiDto> filteredPois = new VectorNS<PoiDto>();
    if (pois != null) {
      for (PoiDto cur : pois) {
        if (CollectionHelper.isInArray(categories, cur.getCategory())) {
          filteredPois.addElement(cur);
        }
      }
    }
    return filteredPois;
  }

  @Override
  public void getPois(BoundingBox boundingBox, VectorNS<Integer> categories, int clusterLevel, PoiCollection wayPoints) throws Exception {
    PoiSearchDto poiSearchDto = new PoiSearchDto(clusterLevel, boundingBox, categories);
    VectorNS<PoiDto> pois = getLastResult(poiSearchDto);
    if (pois == null) {
      // Only a miss replaces the cache, so a hit never moves the cached box; later requests keep
      // being compared with the box that was actually fetched.
      pois = mPoisRestEndPoint.getCollection(poiSearchDto);
      mLastPoiSearchDto = poiSearchDto;
      mLastPois = pois;
    }
    if (wayPoints != null) {
      for (PoiDto cur : pois) {
        // A cached result may cover a box up to 20% off the requested one, so each point is
        // checked against the requested box before it is added.
        if (boundingBox.containsLocation(new Coordinate(cur.getLatitude(), cur.getLongitue(), 0))) {
          wayPoints.addPoi(Poi2PoiDtoConverter.convert(cur));
        }
      }
    }
  }

  private VectorNS<MapObject> convert(VectorNS<PoiDto> poiDtos) {
    VectorNS<MapObject> ret = new VectorNS<MapObject>();
    for (PoiDto cur : poiDtos) {
      ret.addElement(Poi2PoiDtoConverter.convert(cur));
    }
    return ret;
  }

  @Override
  public FileRecordEnumeration getRecords(String key) throws Exception {
    // The key is lowercased before the request; the results are converted to map objects and not
    // stored in the cache.
    PoiSearchDto searchDto = new PoiSearchDto(key.toLowerCase());
    VectorNS<PoiDto> pois = mPoisRestEndPoint.getCollection(searchDto);
    VectorNS<MapObject> mapObjects = convert(pois);
    return new PoiStorage.MapObjectEnumeration(mapObjects);
  }

}
