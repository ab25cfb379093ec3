package com.esri.arcgisruntime.mapping.floor;

import com.esri.arcgisruntime.data.a;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.concurrent.j_2;
import com.esri.arcgisruntime.internal.jni.CoreFloorFacility;
import com.esri.arcgisruntime.internal.util.i0_2;

import java.util.List;

/**
 * A FloorFacility consists of floor levels and is associated with a floor site.
 */
public final class FloorFacility {

  private static final j_2.a<CoreFloorFacility, FloorFacility> WRAPPER_CALLBACK = new a(14);
  private static final j_2<CoreFloorFacility, FloorFacility> WRAPPER_CACHE = new j_2<>(WRAPPER_CALLBACK);

  private final CoreFloorFacility mCoreFloorFacility;

  private Geometry mGeometry;
  private FloorSite mSite;

  /**
   * Keeps the core object and registers this instance with WRAPPER_CACHE only when addToCache is
   * true. Registration comes after the field is set, so a shared instance already holds its core
   * object.
   */
  private FloorFacility(CoreFloorFacility coreFloorFacility, boolean addToCache) {

    mCoreFloorFacility = coreFloorFacility;

    // add the new instance to the cache
    if (addToCache) {
      WRAPPER_CACHE.a(this, coreFloorFacility);
    }
  }

  /**
   * Always passes false, so wrappers made here are never registered with the cache.
   */
  private static FloorFacility createUncached(CoreFloorFacility coreFloorFacility) {
    return new FloorFacility(coreFloorFacility, false);
  }

  /**
   * Returns a new instance of the wrapper object sharing the same internal object with the reference passed in to
   * this method. This will always return you a new instance and will never get it from a cache.
   *
   * This method should be used by advanced users only.
   * 
   * @param coreFloorFacility the internal object
   * @return an instance of the wrapper object
   */
  public static FloorFacility createWrapper(CoreFloorFacility coreFloorFacility) {
    return createUncached(coreFloorFacility);
  }

  /**
   * Returns a shared instance of the wrapper object wrapping the reference passed in to this method. The wrapper is
   * obtained through an internal cache.
   *
   * This method should be used by advanced users only.
   * 
   * @param coreFloorFacility the internal object
   * @return an instance of the wrapper object, or {@code null} if {@code coreFloorFacility} is {@code null}
   */
  public static FloorFacility createFromInternal(CoreFloorFacility coreFloorFacility) {
    // A null core object gives null, not a wrapper.
    if (coreFloorFacility == null) {
      return null;
    }
    return WRAPPER_CACHE.a(coreFloorFacility);
  }

  /**
   * Gets the facility ID.
   * 
   * @return the facility ID
   */
  public String getFacilityId() {
    return mCoreFloorFacility.b();
  }

  /**
   * Gets the facility footprint.
   * 
   * @return the facility footprint.
   */
  public Geometry getGeometry() {
    // Converted once and then kept. A null result is retried on the next call. Once a value is
    // held, later changes to the core geometry are not seen.
    if (mGeometry == null) {
      mGeometry = com.esri.arcgisruntime.internal.util.j_2.a(mCoreFloorFacility.c());
    }
    return mGeometry;
  }

  public CoreFloorFacility getInternal() {
    return mCoreFloorFacility;
  }

  /**
   * Gets the collection of levels in this facility.
   * 
   * @return the collection of levels in this facility
   */
  public List<FloorLevel> getLevels() {
    // Not cached; each call reads the levels from the core object again.
    return i0_2.a(mCoreFloorFacility.f());
  }

  /**
   * Gets the facility name.
   *
   * @return the facility name
   */
  public String getName() {
    return mCoreFloorFacility.g();
  }

  /**
   * Gets a floor site with which this floor facility is associated.
   *
   * @return the floor facility's site
   */
  public FloorSite getSite() {
    // Kept after the first non-null lookup. If the core object has no site, null is returned and
    // the lookup is repeated on the next call.
    if (mSite == null) {
      mSite = FloorSite.createFromInternal(mCoreFloorFacility.h());
    }
    return mSite;
  }
}
