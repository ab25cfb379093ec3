package com.esri.arcgisruntime.mapping.floor;

import com.esri.arcgisruntime.data.a;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.concurrent.j_2;
import com.esri.arcgisruntime.internal.jni.CoreFloorSite;
import com.esri.arcgisruntime.internal.util.i0_2;

import java.util.List;

/**
 * A FloorSite groups floor facilities.
 */
public class FloorSite {

  private static final j_2.a<CoreFloorSite, FloorSite> WRAPPER_CALLBACK = new a(17);
  private static final j_2<CoreFloorSite, FloorSite> WRAPPER_CACHE = new j_2<>(WRAPPER_CALLBACK);

  private final CoreFloorSite mCoreFloorSite;

  private Geometry mGeometry;

  /**
   * Keeps the core object and registers this instance with WRAPPER_CACHE only when addToCache is
   * true. Registration comes after the field is set, so a shared instance already holds its core
   * object.
   */
  private FloorSite(CoreFloorSite coreFloorSite, boolean addToCache) {

    mCoreFloorSite = coreFloorSite;

    // add the new instance to the cache
    if (addToCache) {
      WRAPPER_CACHE.a(this, coreFloorSite);
    }
  }

  /**
   * Always passes false, so wrappers made here are never registered with the cache.
   */
  private static FloorSite createUncached(CoreFloorSite coreFloorSite) {
    return new FloorSite(coreFloorSite, false);
  }

  /**
   * Returns a new instance of the wrapper object sharing the same internal object with the reference passed in to
   * this method. This will always return you a new instance and will never get it from a cache.
   *
   * This method should be used by advanced users only.
   *
   * @param coreFloorSite the internal object
   * @return an instance of the wrapper object
   */
  public static FloorSite createWrapper(CoreFloorSite coreFloorSite) {
    return createUncached(coreFloorSite);
  }

  /**
   * Returns a shared instance of the wrapper object wrapping the reference passed in to this method. The wrapper is
   * obtained through an internal cache.
   *
   * This method should be used by advanced users only.
   *
   * @param coreFloorSite the internal object
   * @return an instance of the wrapper object, or {@code null} if {@code coreFloorSite} is {@code null}
   */
  public static FloorSite createFromInternal(CoreFloorSite coreFloorSite) {
    // A null core object gives null, not a wrapper.
    if (coreFloorSite == null) {
      return null;
    }
    return WRAPPER_CACHE.a(coreFloorSite);
  }

  /**
   * Gets the collection of facilities in this site.
   *
   * @return the collection of facilities in this site
   */
  public List<FloorFacility> getFacilities() {
    // Not cached; each call reads the facilities from the core object again.
    return i0_2.a(mCoreFloorSite.b());
  }

  /**
   * Gets the site footprint.
   * 
   * @return the site footprint
   */
  public Geometry getGeometry() {
    // Converted once and then kept. A null result is retried on the next call, and later changes
    // to the core geometry are not seen.
    if (mGeometry == null) {
      mGeometry = com.esri.arcgisruntime.internal.util.j_2.a(mCoreFloorSite.c());
    }
    return mGeometry;
  }

  public CoreFloorSite getInternal() {
    return mCoreFloorSite;
  }

  /**
   * Gets the site name.
   *
   * @return the site name.
   */
  public String getName() {
    return mCoreFloorSite.f();
  }

  /**
   * Gets the site ID.
   * 
   * @return the site ID
   */
  public String getSiteId() {
    return mCoreFloorSite.g();
  }
}
