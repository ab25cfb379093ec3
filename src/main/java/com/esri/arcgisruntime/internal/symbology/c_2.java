/*
 * Wraps a native picture fill symbol and makes it loadable and a remote resource. Every load call
 * and listener call is forwarded to one loadable helper built over the same native handle. Size,
 * angle, opacity and scale getters and setters pass straight to the native symbol, and the setters
 * check their arguments first. Credential and request configuration are only stored in fields.
 * Native requests reach b through the static c, which routes each one by the request's q() value
 * to the request handler or to an e_2 job.
 */
package com.esri.arcgisruntime.internal.symbology;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbol;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.f0_2;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.MultilayerPolygonSymbol;

public final class c_2 extends FillSymbol implements Loadable, RemoteResource {
    private Credential mCredential;
    /**
     * Receives every Loadable call below and is built in the constructor with this symbol and the
     * native handle.
     */
    private final com.esri.arcgisruntime.internal.loadable.c_2 mLoadableInner;
    private final CorePictureFillSymbol mCorePictureFillSymbol;
    private b_2 mImageToRawByteConverter;
    /**
     * Handles the requests whose q() value passes the f0_2.c test in b.
     */
    private final com.esri.arcgisruntime.internal.requestable.a mRequestHandler;
    private RequestConfiguration mRequestConfiguration;

    public c_2(CorePictureFillSymbol corePictureFillSymbol) {
        super(corePictureFillSymbol);
        this.mRequestHandler = new com.esri.arcgisruntime.internal.requestable.a();
        this.mLoadableInner = new com.esri.arcgisruntime.internal.loadable.c_2(this, corePictureFillSymbol,
                new com.esri.arcgisruntime.arcade.a(this, 7));
        this.mCorePictureFillSymbol = corePictureFillSymbol;
    }

    public c_2(String str) {
        // The url goes through the static a, so it is checked before the native symbol is made.
        this(a(str));
    }

    @Override
    public final void addDoneLoadingListener(Runnable runnable) {
        this.mLoadableInner.addDoneLoadingListener(runnable);
    }

    @Override
    public final void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        this.mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public final void cancelLoad() {
        this.mLoadableInner.cancelLoad();
    }

    public final double getAngle() {
        return this.mCorePictureFillSymbol.q();
    }

    @Override
    public final Credential getCredential() {
        return this.mCredential;
    }

    public final float getHeight() {
        return this.mCorePictureFillSymbol.r();
    }

    public final CoreImage a() {
        return this.mCorePictureFillSymbol.s();
    }

    @Override
    public final ArcGISRuntimeException getLoadError() {
        return this.mLoadableInner.getLoadError();
    }

    @Override
    public final LoadStatus getLoadStatus() {
        return this.mLoadableInner.getLoadStatus();
    }

    public final float getOpacity() {
        return this.mCorePictureFillSymbol.t();
    }

    @Override
    public final RequestConfiguration getRequestConfiguration() {
        return this.mRequestConfiguration;
    }

    public final double getScaleX() {
        return this.mCorePictureFillSymbol.u();
    }

    public final double getScaleY() {
        return this.mCorePictureFillSymbol.v();
    }

    @Override
    public final String getUri() {
        return this.mCorePictureFillSymbol.w();
    }

    public final float getWidth() {
        return this.mCorePictureFillSymbol.x();
    }

    @Override
    public final void loadAsync() {
        this.mLoadableInner.loadAsync();
    }

    @Override
    public final boolean removeDoneLoadingListener(Runnable runnable) {
        return this.mLoadableInner.removeDoneLoadingListener(runnable);
    }

    @Override
    public final boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return this.mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public final void retryLoadAsync() {
        this.mLoadableInner.retryLoadAsync();
    }

    public final void setAngle(double d) {
        this.mCorePictureFillSymbol.a(d);
    }

    @Override
    public final void setCredential(Credential credential) {
        // Stored only; the native symbol is not updated.
        this.mCredential = credential;
    }

    public final void setHeight(float f) {
        // Width, height and the scales are each checked under their own property name before the
        // native write.
        com.esri.arcgisruntime.internal.util.f_2.a(f, "height");
        this.mCorePictureFillSymbol.a(f);
    }

    public final void setOpacity(float f) {
        // Opacity is checked against 0.0 to 1.0 before the native value changes.
        com.esri.arcgisruntime.internal.util.f_2.a(f, "opacity", 0.0d, 1.0d);
        this.mCorePictureFillSymbol.b(f);
    }

    @Override
    public final void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        // Stored only, like the credential.
        this.mRequestConfiguration = requestConfiguration;
    }

    public final void setScaleX(double d) {
        com.esri.arcgisruntime.internal.util.f_2.b(d, "scaleX");
        this.mCorePictureFillSymbol.b(d);
    }

    public final void setScaleY(double d) {
        com.esri.arcgisruntime.internal.util.f_2.b(d, "scaleY");
        this.mCorePictureFillSymbol.c(d);
    }

    public final void setWidth(float f) {
        com.esri.arcgisruntime.internal.util.f_2.a(f, "width");
        this.mCorePictureFillSymbol.c(f);
    }

    private static CorePictureFillSymbol a(String str) {
        com.esri.arcgisruntime.internal.util.f_2.a(str, "url");
        return new CorePictureFillSymbol(str);
    }

    public static c_2 a(CorePictureFillSymbol corePictureFillSymbol) {
        // Null gives null rather than a wrapper.
        return corePictureFillSymbol != null ? new c_2(corePictureFillSymbol) : null;
    }

    private void a(CoreRequest coreRequest) {
        // A private entry that forwards to b; code outside reaches it only through the static c.
        b(coreRequest);
    }

    // Hands the request to the request handler or loads it through the image converter
    private void b(CoreRequest coreRequest) {
        // Requests whose q() passes f0_2.c go to mRequestHandler along with this symbol; all
        // others start an e_2 job that is given the image converter field.
        if (f0_2.c(coreRequest.q())) {
            this.mRequestHandler.a(coreRequest, this);
        } else {
            new e_2(coreRequest, this.mImageToRawByteConverter).b();
        }
    }

    public static void c(c_2 symbol, CoreRequest coreRequest) {
        symbol.a(coreRequest);
    }

    public final MultilayerPolygonSymbol toMultilayerSymbol() {
        // Built from the native conversion on each call; nothing is cached.
        return MultilayerPolygonSymbol.createFromInternal(this.mCorePictureFillSymbol.y());
    }
}
