package com.esri.arcgisruntime.mapping.floor;

import com.esri.arcgisruntime.data.a;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.concurrent.j_2;
import com.esri.arcgisruntime.internal.jni.CoreFloorLevel;

/**
 * A FloorLevel belongs to a facility.
 */
public final class FloorLevel {

  private static final j_2.a<CoreFloorLevel, FloorLevel> WRAPPER_CALLBACK = new a(15);
  private static final j_2<CoreFloorLevel, FloorLevel> WRAPPER_CACHE = new j_2<>(WRAPPER_CALLBACK);

  private final CoreFloorLevel mCoreFloorLevel;

  private Geometry mGeometry;
  private FloorFacility mFacility;

  /**
   * Keeps the core object and registers this instance with WRAPPER_CACHE only when addToCache is
   * true. Registration comes after the field is set, so a shared instance already holds its core
   * object.
   */
  private FloorLevel(CoreFloorLevel coreFloorLevel, boolean addToCache) {

    mCoreFloorLevel = coreFloorLevel;

    // add the new instance to the cache
    if (addToCache) {
      WRAPPER_CACHE.a(this, coreFloorLevel);
    }
  }

  /**
   * Always passes false, so wrappers made here are never registered with the cache.
   */
  private static FloorLevel createUncached(CoreFloorLevel coreFloorLevel) {
    return new FloorLevel(coreFloorLevel, false);
  }

  /**
   * Returns a new instance of the wrapper object sharing the same internal object with the reference passed in to
   * this method. This will always return you a new instance and will never get it from a cache.
   *
   * This method should be used by advanced users only.
   *
   * @param coreFloorLevel the internal object
   * @return an instance of the wrapper object
   */
  public static FloorLevel createWrapper(CoreFloorLevel coreFloorLevel) {
    return createUncached(coreFloorLevel);
  }

  /**
   * Returns a shared instance of the wrapper object wrapping the reference passed in to this method. The wrapper is
   * obtained through an internal cache.
   *
   * This method should be used by advanced users only.
   *
   * @param coreFloorLevel the internal object
   * @return an instance of the wrapper object, or {@code null} if {@code coreFloorLevel} is {@code null}
   */
  public static FloorLevel createFromInternal(CoreFloorLevel coreFloorLevel) {
    // A null core object gives null, not a wrapper.
    if (coreFloorLevel == null) {
      return null;
    }
    return WRAPPER_CACHE.a(coreFloorLevel);
  }

  /**
   * Gets the facility associated with the level.
   *
   * @return the facility associated with the level
   */
  public FloorFacility getFacility() {
    // Kept after the first non-null lookup. A null facility is looked up again on the next call.
    if (mFacility == null) {
      mFacility = FloorFacility.createFromInternal(mCoreFloorLevel.b());
    }
    return mFacility;
  }

  /**
   * Gets the level footprint.
   * 
   * @return the level footprint
   */
  public Geometry getGeometry() {
    // Converted once and then kept. A null result is retried on the next call, and later changes
    // to the core geometry are not seen.
    if (mGeometry == null) {
      mGeometry = com.esri.arcgisruntime.internal.util.j_2.a(mCoreFloorLevel.c());
    }
    return mGeometry;
  }

  public CoreFloorLevel getInternal() {
    return mCoreFloorLevel;
  }

  /**
   * Gets the level ID.
   * 
   * @return the level ID
   */
  public String getLevelId() {
    return mCoreFloorLevel.g();
  }

  /**
   * Gets the level number.
   *
   * @return the level number
   */
  public int getLevelNumber() {
    return mCoreFloorLevel.h();
  }

  /**
   * Gets the level name.
   *
   * @return the level name
   */
  public String getLongName() {
    return mCoreFloorLevel.i();
  }

  /**
   * Gets the short name of the level.
   * 
   * @return the short name
   */
  public String getShortName() {
    return mCoreFloorLevel.j();
  }

  /**
   * Gets the level position.
   * 
   * @return the vertical order
   */
  public int getVerticalOrder() {
    return mCoreFloorLevel.k();
  }

  /**
   * Gets the level visibility state.
   *
   * @return {@code true} if the level is visible; {@code false} otherwise
   */
  public boolean isVisible() {
    // Read from the core object on every call. This wrapper holds no visibility state, so any
    // value set on the core object shows up here.
    return mCoreFloorLevel.f();
  }

  /**
   * Sets the visibility state of the level.
   *
   * @param visibleState {@code true} to show the level; {@code false} to hide the level
   */
  public void setVisible(boolean visibleState) {
    // Writes straight through to the core object; nothing is stored on this side.
    mCoreFloorLevel.a(visibleState);
  }
}
