package com.esri.arcgisruntime.mapping.view;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.concurrent.i_2;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreImageFrame;
import com.esri.arcgisruntime.internal.mapping.view.h_2;
import com.esri.arcgisruntime.internal.util.f_2;
import com.esri.arcgisruntime.internal.util.q_2;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

/**
 * Represents an image frame which can be used to place a raster image into a Map or Scene using an extent or
 * quadrilateral.
 */
public final class ImageFrame implements Loadable, RemoteResource {

  /**
   * Set only by getImage. The factories never store the drawable they are given, so getImage
   * returns a drawable built from the core image, not the caller's original object.
   */
  private BitmapDrawable mBitmapDrawable;
  private final h_2 mImageFrameImpl;

  /**
   * Used by the bitmap factories, which build the h_2 themselves before calling this.
   */
  private ImageFrame(h_2 imageFrameImpl) {
    mImageFrameImpl = imageFrameImpl;
  }

  /**
   * Used by createFromInternal; wraps an existing core frame without passing it through f_2.
   */
  private ImageFrame(CoreImageFrame internal) {
    mImageFrameImpl = new h_2(internal);
  }

  /**
   * Creates an image frame from a URI. Use an absolute file path or URL for the image's location.
   *
   * @param uri Absolute file path(s) or URL for the image's location
   */
  public ImageFrame(String uri) {
    // uri goes through f_2.a before the core frame is built, so the native constructor only
    // receives a value that got past that call.
    f_2.a(uri, "uri");
    CoreImageFrame coreImg = new CoreImageFrame(uri);
    mImageFrameImpl = new h_2(coreImg);
  }

  /**
   * Creates an image frame from a URI and an extent. Use an absolute file path or URL for the image's location.
   *
   * @param uri Absolute file path(s) or URL for the image's location
   * @param extent Extent of the image
   */
  public ImageFrame(String uri, Envelope extent) {
    f_2.a(uri, "uri");
    // extent goes through f_2.b before getInternal() is called on it.
    f_2.b(extent, "extent");
    CoreImageFrame coreImg = new CoreImageFrame(uri, extent.getInternal());
    mImageFrameImpl = new h_2(coreImg);
  }

  /**
   * Creates an image frame from a URI and a quadrilateral.
   * Use an absolute file path or URL for the image's location.
   *
   * @param uri Absolute file path(s) or URL for the image's location
   * @param quadrilateral The Quadrilateral defines the 4 corners of the image coordinate system
   */
  public ImageFrame(String uri, Polygon quadrilateral) {
    // uri and quadrilateral go through f_2 before the core frame is built.
    f_2.a(uri, "uri");
    f_2.b(quadrilateral, "quadrilateral");
    CoreImageFrame coreImg = new CoreImageFrame(uri, quadrilateral.getInternal());
    mImageFrameImpl = new h_2(coreImg);
  }

  /**
   * Creates a new instance of the ImageFrame class from an image and a quadrilateral.
   *
   * @param image The image used when the image frame is placed in Scene
   * @param quadrilateral The Quadrilateral defines the 4 corners of the image coordinate system
   */
  public static ImageFrame createFromQuadrilateral(BitmapDrawable image, Polygon quadrilateral) {
    return buildFromQuadrilateral(image, quadrilateral);
  }

  /**
   * Creates an image frame from an image and a quadrilateral.
   *
   * @param image The image used when the image frame is placed in Scene
   * @param quadrilateral The Quadrilateral defines the 4 corners of the image coordinate system
   */
  private static ImageFrame buildFromQuadrilateral(BitmapDrawable image, Polygon quadrilateral) {
    h_2 imageFrameImpl;
    // coreImage is needed only to build coreImg. The finally calls coreImage.a() whether or not
    // wrapping in h_2 succeeds, and always before the ImageFrame is returned.
    CoreImage coreImage = new CoreImage(q_2.a(image));
    // A null quadrilateral throws NullPointerException here, because this path does not pass its
    // arguments through f_2.
    CoreImageFrame coreImg = new CoreImageFrame(coreImage, quadrilateral.getInternal());
    try {
      imageFrameImpl = new h_2(coreImg);
    } finally {
      coreImage.a();
    }
    return new ImageFrame(imageFrameImpl);
  }

  /**
   * Asynchronously creates an image frame from an image and a quadrilateral.
   *
   * @param image         The image used when the image frame is placed in Scene
   * @param quadrilateral The Quadrilateral defines the 4 corners of the image coordinate system
   * @return A ListenableFuture which you can either cancel, chain a callback on or block on to get the image frame.
   */
  public static ListenableFuture<ImageFrame> createAsync(BitmapDrawable image, Polygon quadrilateral) {
    // Both arguments go through f_2.b on the calling thread before anything is submitted; only the
    // building itself runs through the future.
    f_2.b(image, "image");
    f_2.b(quadrilateral, "quadrilateral");
    com.esri.arcgisruntime.internal.concurrent.c_2<ImageFrame> future = new com.esri.arcgisruntime.internal.concurrent
        .c_2<>(new com.esri.arcgisruntime.layers.b_2(2, image, quadrilateral));
    // Submitted before the future is returned, so the caller may receive a future that has already
    // completed.
    i_2.a().submit(future);
    return future;
  }

  /**
   * Asynchronously creates an image frame from an image and an extent.
   *
   * @param image  The image used when the image frame is placed in Scene
   * @param extent The extent of the image frame.
   * @return A ListenableFuture which you can either cancel, chain a callback on or block on to get the image frame.
   */
  public static ListenableFuture<ImageFrame> createAsync(BitmapDrawable image, Envelope extent) {
    // Both arguments go through f_2.b on the calling thread before anything is submitted.
    f_2.b(image, "image");
    f_2.b(extent, "extent");
    com.esri.arcgisruntime.internal.concurrent.c_2<ImageFrame> future = new com.esri.arcgisruntime.internal.concurrent
        .c_2<>(new com.esri.arcgisruntime.layers.b_2(1, image, extent));
    i_2.a().submit(future);
    return future;
  }

  /**
   * Creates an image frame from an image and an extent.
   *
   * @param image The image used when the image frame is placed in Scene
   * @param extent The extent of the image frame.
   */
  public static ImageFrame createFromExtent(BitmapDrawable image, Envelope extent) {
    return buildFromExtent(image, extent);
  }

  /**
   * Creates an image frame from an image and an extent.
   *
   * @param image The image used when the image frame is placed in Scene
   * @param extent The extent of the image frame.
   */
  private static ImageFrame buildFromExtent(BitmapDrawable image, Envelope extent) {
    h_2 imageFrameImpl;
    // coreImage is needed only to build coreImg. The finally calls coreImage.a() whether or not
    // wrapping in h_2 succeeds. A null extent throws NullPointerException at getInternal().
    CoreImage coreImage = new CoreImage(q_2.a(image));
    CoreImageFrame coreImg = new CoreImageFrame(coreImage, extent.getInternal());
    try {
      imageFrameImpl = new h_2(coreImg);
    } finally {
      coreImage.a();
    }
    return new ImageFrame(imageFrameImpl);
  }

  /**
   * Creates an image frame from an internal core image frame.
   *
   * This method should be used by advanced users only.
   *
   * @param internal The internal CoreImageFrame
   * @return the image frame, or {@code null} if {@code internal} is {@code null}
   */
  public static ImageFrame createFromInternal(CoreImageFrame internal) {
    // Not cached. Each call, even with the same core frame, gives a new ImageFrame with its own
    // mBitmapDrawable.
    return internal == null ? null : new ImageFrame(internal);
  }

  /**
   * Adds a listener that will execute when this ImageFrame is done loading.
   *
   * @param listener The listener
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mImageFrameImpl.addDoneLoadingListener(listener);
  }

  /**
   * Adds a listener that will execute when the {@code loadStatus} of this ImageFrame changes.
   *
   * @param listener The listener
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mImageFrameImpl.addLoadStatusChangedListener(listener);
  }

  /**
   * Cancels the current loading operation.
   */
  @Override
  public void cancelLoad() {
      mImageFrameImpl.cancelLoad();
  }

  @Override
  public Credential getCredential() {
    return mImageFrameImpl.getCredential();
  }

  /**
   * Gets the extent of the image.
   *
   * @return The extent of the image
   */
  public Envelope getExtent() {
    return mImageFrameImpl.b();
  }

  /**
   * Gets the image shown in the Scene. The image is created once and then reused.
   *
   * @param resources the resources used to create the drawable
   * @return The image shown in the Scene
   */
  public BitmapDrawable getImage(Resources resources) {
    // Built once. resources is used only on the first call that reaches here; later calls return
    // the same drawable, whatever resources they pass. A null conversion is retried on the next
    // call.
    if(mBitmapDrawable == null) {
      mBitmapDrawable = q_2.a(mImageFrameImpl.a(), resources);
    }
    return mBitmapDrawable;
  }

  /**
   * Returns the encapsulated internal CoreImageFrame.
   *
   * @return The internal CoreImageFrame
   */
  public CoreImageFrame getInternal() {
    return mImageFrameImpl.c();
  }

  /**
   * Gets the error that occurred while loading this ImageFrame.
   *
   * @return The error that occurred while loading this object
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mImageFrameImpl.getLoadError();
  }

  /**
   * Gets the {@code loadStatus} of this ImageFrame.
   *
   * @return The {@code loadStatus} of this ImageFrame
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mImageFrameImpl.getLoadStatus();
  }

  /**
   * Gets the quadrilateral of the image.
   *
   * @return The quadrilateral of the image
   */
  public Polygon getQuadrilateral() {
    return mImageFrameImpl.d();
  }

  /**
   * Returns the RequestConfiguration used to configure HTTP requests.
   *
   * @return The RequestConfiguration used to configure HTTP requests
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mImageFrameImpl.getRequestConfiguration();
  }

  /**
   * Gets the URI that was used to initialize the ImageFrame.
   *
   * @return The URI that was used to initialize the ImageFrame
   */
  @Override
  public String getUri() {
    return mImageFrameImpl.getUri();
  }

  /**
   * Loads the ImageFrame.
   */
  @Override
  public void loadAsync(){
    mImageFrameImpl.loadAsync();
  }

  /**
   * Removes a listener that was added to execute when this ImageFrame is done loading.
   *
   * @param listener The listener
   *
   * @return boolean Whether the listener was removed
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mImageFrameImpl.removeDoneLoadingListener(listener);
  }

  /**
   * Removes a listener that will be fired whenever the {@code loadStatus} of this ImageFrame changes.
   *
   * @param listener The listener
   *
   * @return boolean Whether the listener was removed
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mImageFrameImpl.removeLoadStatusChangedListener(listener);
  }

  /**
   * Retries the loading of this object.
   */
  @Override
  public void retryLoadAsync() {
    mImageFrameImpl.retryLoadAsync();
  }

  /**
   * Sets the credential used to access the image.
   *
   * @param credential The credential object containing the user's credential details.
   */
  @Override
  public void setCredential(Credential credential) {
    mImageFrameImpl.setCredential(credential);
  }

  /**
   * Sets the RequestConfiguration used to configure HTTP requests.
   *
   * @param requestConfiguration the request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mImageFrameImpl.setRequestConfiguration(requestConfiguration);
  }
}
