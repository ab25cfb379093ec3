package com.esri.arcgisruntime.mapping.floor;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.a;
import com.esri.arcgisruntime.internal.concurrent.j_2;
import com.esri.arcgisruntime.internal.jni.CoreFloorManager;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.loadable.c_2;
import com.esri.arcgisruntime.internal.requestable.b_2;
import com.esri.arcgisruntime.internal.util.i0_2;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.List;

/**
 * A FloorManager manages the metadata about levels, facilities, and sites.
 */
public final class FloorManager implements Loadable {

  private static final j_2.a<CoreFloorManager, FloorManager> WRAPPER_CALLBACK = new a(16);
  private static final j_2<CoreFloorManager, FloorManager> WRAPPER_CACHE = new j_2<>(WRAPPER_CALLBACK);

  private final CoreFloorManager mCoreFloorManager;

  private final c_2 mLoadableInner;
  private final com.esri.arcgisruntime.internal.requestable.a mRequestHandler = new com.esri.arcgisruntime.internal
    .requestable.a();

  private Layer mFacilityLayer;
  private Layer mLevelLayer;
  private Layer mSiteLayer;

  /**
   * Null in, null out. Otherwise the wrapper comes from WRAPPER_CACHE, unlike createWrapper, which
   * always builds a new instance.
   */
  public static FloorManager createFromInternal(CoreFloorManager coreFloorManager) {
    if (coreFloorManager == null) {
      return null;
    }
    return WRAPPER_CACHE.a(coreFloorManager);
  }

  /**
   * The loadable helper is built before cache registration, so an instance handed out by the cache
   * already has it. All Loadable methods below delegate to it.
   */
  private FloorManager(CoreFloorManager coreFloorManager, boolean addToCache) {

    mCoreFloorManager = coreFloorManager;
    // common loadable functionality
    mLoadableInner = new c_2(this, coreFloorManager, new com.esri.arcgisruntime.arcade.a(
      this, 20));

    // add the new instance to the cache
    if (addToCache) {
      WRAPPER_CACHE.a(this, coreFloorManager);
    }
  }

  /**
   * Always passes false, so wrappers made here are never registered with the cache.
   */
  private static FloorManager createUncached(CoreFloorManager mCoreFloorManager) {
    return new FloorManager(mCoreFloorManager, false);
  }

  /**
   * Returns a new instance of the wrapper object sharing the same internal object with the reference passed in to
   * this method. This will always return you a new instance and will never get it from a cache.
   *
   * This method should be used by advanced users only.
   *
   * @param coreFloorManager the internal object
   * @return an instance of the wrapper object
   */
  public static FloorManager createWrapper(CoreFloorManager coreFloorManager) {
    return createUncached(coreFloorManager);
  }

  /**
   * Only forwards to dispatchRequest; this is the entry point reached through forwardRequest.
   */
  private void handleRequest(CoreRequest request) {
    dispatchRequest(request);
  }

  private void dispatchRequest(final CoreRequest nativeRequest) {
    
    // The callback is built for this one native request. It is then handed with the request to
    // this manager's own mRequestHandler, so each manager instance routes its requests through its
    // own handler.
    com.esri.arcgisruntime.internal.io.c_2 callback = b_2.a(nativeRequest, null);
    mRequestHandler.a(nativeRequest, callback);
  }
  
  /**
   * Forward a request to the floor manager
   * 
   * @param fm the floor manager
   * @param request the request from the floor manager
   */
  public static void forwardRequest(FloorManager fm, CoreRequest request) {
    // fm must not be null; a null manager throws NullPointerException here.
    fm.handleRequest(request);
  }

  @Override
  public void addDoneLoadingListener(Runnable doneLoadingRunnable) {
    mLoadableInner.addDoneLoadingListener(doneLoadingRunnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Gets the collection of facilities managed by this instance.
   * 
   * @return the collection of facilities managed by this instance
   */
  public List<FloorFacility> getFacilities() {
    // Read from the core object on every call, as are getLevels and getSites, so these lists are
    // never held by this wrapper.
    return i0_2.a(mCoreFloorManager.i());
  }

  /**
   * Gets the layer used to draw facilities.
   * 
   * @return the layer used to represent facilities
   */
  public Layer getFacilityLayer() {
    // Converted once and then kept; a null result is retried on the next call. The level and site
    // layers follow the same rule.
    if (mFacilityLayer == null) {
      mFacilityLayer = com.esri.arcgisruntime.internal.util.j_2.a(mCoreFloorManager.j());
    }
    return mFacilityLayer;
  }

  public CoreFloorManager getInternal() {
    return mCoreFloorManager;
  }

  /**
   * Gets the layer used to draw levels.
   * 
   * @return the layer used to represent levels
   */
  public Layer getLevelLayer() {
    if (mLevelLayer == null) {
      mLevelLayer = com.esri.arcgisruntime.internal.util.j_2.a(mCoreFloorManager.l());
    }
    return mLevelLayer;
  }

  /**
   * Gets the collection of levels managed by this instance.
   *
   * @return the collection of levels managed by this instance
   */
  public List<FloorLevel> getLevels() {
    return i0_2.a(mCoreFloorManager.m());
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Gets the layer used to draw sites.
   *
   * @return the layer used to represent sites
   */
  public Layer getSiteLayer() {
    if (mSiteLayer == null) {
      mSiteLayer = com.esri.arcgisruntime.internal.util.j_2.a(mCoreFloorManager.n());
    }
    return mSiteLayer;
  }

  /**
   * Gets the collection of sites managed by this instance.
   * 
   * @return the collection of sites managed by this instance
   */
  public List<FloorSite> getSites() {
    return i0_2.a(mCoreFloorManager.o());
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable r) {
    return mLoadableInner.removeDoneLoadingListener(r);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }
}
