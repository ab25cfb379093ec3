// Stand-in for com.esri.arcgisruntime.mapping.view.GeoView (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListenableList;
import java.util.List;

/**
 * Base of MapView: a plain view group that holds the graphics overlays and shows the callout
 * as a child view.
 */
public abstract class GeoView extends FrameLayout {
    private final ListenableList<GraphicsOverlay> graphicsOverlays = new ListenableList<>();

    GeoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        graphicsOverlays.addListChangedListener(event -> {
            for (GraphicsOverlay overlay : event.getItems()) {
                overlay.setGeoView(event.getAction() == ListChangedEvent.Action.ADDED ? this : null);
            }
            postInvalidate();
        });
    }

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    /** The view as it is drawn now, in a bitmap of its size (at least 1 x 1 pixel). */
    public ListenableFuture<android.graphics.Bitmap> exportImageAsync() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(bitmap));
        return ListenableFuture.completed(bitmap, null);
    }

    public abstract void setViewpoint(Viewpoint viewpoint);

    public abstract ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint);

    public abstract ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds);

    public abstract Viewpoint getCurrentViewpoint(Viewpoint.Type type);

    /**
     * The visible graphics of the overlay drawn within tolerance (dp) of the screen point,
     * topmost first; maximumResults below 1 means no limit.
     */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
            GraphicsOverlay graphicsOverlay, android.graphics.Point screenPoint, double tolerance,
            boolean returnPopupsOnly, int maximumResults) {
        List<Graphic> hits = hitTest(graphicsOverlay, screenPoint, tolerance,
                maximumResults < 1 ? Integer.MAX_VALUE : maximumResults);
        return ListenableFuture.completed(new IdentifyGraphicsOverlayResult(graphicsOverlay, hits), null);
    }

    abstract List<Graphic> hitTest(GraphicsOverlay overlay, android.graphics.Point screenPoint, double tolerance, int max);
}
