// Stand-in for com.esri.arcgisruntime.symbology.PictureMarkerSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import org.json.JSONException;
import org.json.JSONObject;

/** A point drawn as a picture, scaled to width x height (dp). */
public class PictureMarkerSymbol extends MarkerSymbol {
    private final BitmapDrawable image;
    private float width;
    private float height;
    private float opacity = 1f;

    public PictureMarkerSymbol(BitmapDrawable image) {
        this.image = image;
        float density = image.getBitmap() == null ? 0 : image.getBitmap().getDensity();
        float scale = density > 0 ? 160f / density : 1f;
        this.width = image.getIntrinsicWidth() * scale;
        this.height = image.getIntrinsicHeight() * scale;
    }

    /** Builds the symbol; the future is complete when returned. */
    public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable image) {
        try {
            return ListenableFuture.completed(new PictureMarkerSymbol(image), null);
        } catch (RuntimeException e) {
            return ListenableFuture.completed(null, e);
        }
    }

    public BitmapDrawable getImage() {
        return image;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Writes neither the picture nor the opacity, so this stub's JSON carries no image, unlike the
     * Esri picture marker JSON, which holds the image as imageData or url.
     */
    @Override
    JSONObject toJsonObject() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("type", "esriPMS");
        o.put("width", width);
        o.put("height", height);
        putMarker(o);
        return o;
    }
}
