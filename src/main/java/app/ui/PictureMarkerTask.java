/*
 * Completes a picture marker once its symbol future resolves: it sizes the symbol and pairs it
 * with the point in a Graphic. The graphic goes into the overlay of the application's selected
 * layer, or into a newly created overlay when no registered layer is selected. Each graphic gets a
 * fixed set of attributes and an id of "DD_I_" plus a generated id plus the activity's incremented
 * mark counter. The graphic is also stored in the activity's marker map under that same id. Any
 * failure is logged and shown as a long toast instead of propagating.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.geo.MapConfig;

public final class PictureMarkerTask implements Runnable {
    /**
     * Resolves to the PictureMarkerSymbol; get in run blocks until it completes.
     */
    public final ListenableFuture symbolFuture;
    public final float markSize;
    public final Point location;
    public final MainActivity activity;
    public final String markUrl;

    public PictureMarkerTask(ListenableFuture symbolFuture, float markSize, Point location, MainActivity activity, String markUrl) {
        this.symbolFuture = symbolFuture;
        this.markSize = markSize;
        this.location = location;
        this.activity = activity;
        this.markUrl = markUrl;
    }

    public void run() {
        ListenableFuture<PictureMarkerSymbol> pmsFuture = this.symbolFuture;
        final float markSize = this.markSize;
        final int requestCode = MainActivity.requestCode;
        final Point point = location;
        Intrinsics.checkNotNullParameter(point, "$point");
        final MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        final String markUrl = this.markUrl;
        Intrinsics.checkNotNullParameter(markUrl, "$markUrl");
        String msg;
        try {
            // Blocks the calling thread; an ExecutionException or InterruptedException from get is
            // caught by the handler below.
            PictureMarkerSymbol pms = (PictureMarkerSymbol) pmsFuture.get();
            pms.setHeight(markSize);
            // Width and height are both markSize, so the marker is square; offset and angle are
            // reset to zero.
            pms.setWidth(markSize);
            pms.setOffsetY(0.0F);
            pms.setAngle(0.0F);

            Graphic pointGraphic =  new Graphic(this.location, pms);

            LinkedHashMap overlayMap = activity.overlayMap;
            boolean flag = false;

            DidianMainApplication.config.getClass();

            // flag is true only when the overlay map holds the selected id as a key.
            if (overlayMap.containsKey(AppInstanceProvider.getApplication().selectedId)) {
                flag = true;
            }

            Map poiMap = activity.markerMap;
            StringBuilder append;
            if (flag) {
                OverlayLayerConfig overlayLayerConfig = (OverlayLayerConfig) overlayMap.get(AppInstanceProvider.getApplication().selectedId);
                Intrinsics.checkNotNull(overlayLayerConfig);
                overlayLayerConfig.overlay.getGraphics().add(pointGraphic);
                // A fresh id is generated for the graphic here, too; the overlay's own key is not
                // used. For example, with id "abc" and the counter at 4, the increment makes it 5
                // and the id becomes "DD_I_abc5".
                String layerId = activity.generateId();
                ++activity.markCounter;
                pointGraphic.getAttributes().put("id", "DD_I_" + layerId + activity.markCounter);
                pointGraphic.getAttributes().put("name", "");
                pointGraphic.getAttributes().put("text", "地标");
                pointGraphic.getAttributes().put("markScale", (float) 1);
                pointGraphic.getAttributes().put("type", "ICON");
                pointGraphic.getAttributes().put("markUrl", markUrl);
                pointGraphic.getAttributes().put("angle", (float) 0.0);
                pointGraphic.getAttributes().put("iconColor", "FFFFFFFF");
                pointGraphic.getAttributes().put("markSize", markSize);
                pointGraphic.getAttributes().put("fieldToJson", "null");
                pointGraphic.getAttributes().put("markStyle", "DEFAULT");
                pointGraphic.getAttributes().put("geometryType", "POINT");
                String layerName = overlayLayerConfig.name;
                Intrinsics.checkNotNullExpressionValue(layerName, "getName(...)");
                // Spaces are stripped from the overlay's name, so "My Layer" is stored as
                // "MyLayer".
                String str = StringsKt.replace(layerName, " ", "", false);
                pointGraphic.getAttributes().put("layerName", str);
                append = new StringBuilder("DD_I_");
                append = append.append(layerId);
            } else {
                // The new overlay becomes activity.newOverlay, is registered under a fresh id, is
                // made the selection and is added to the map view, so later marks join it.
                activity.newOverlay = new GraphicsOverlay();
                // The null check guards the add when the overlay returns no list.
                List graphics = activity.newOverlay.getGraphics();
                if (graphics != null) {
                    graphics.add(pointGraphic);
                }
                activity.newOverlay.getRenderer();
                int graphicType = MainActivity.getGraphicType(pointGraphic);
                Object gcsDescription = MapConfig.getGcsDescription(activity, graphicType);
                // The geometry type of the point graphic picks the GCS description; the new config
                // uses FileType.NONE and UTF-8 and wraps activity.newOverlay.
                final OverlayLayerConfig overlayInfo = new OverlayLayerConfig("null", "mark图层", (int) 0, graphicType, FileType.NONE, (int) 0, (String) gcsDescription, (String) null, "UTF-8", activity.newOverlay);
                String layerId = activity.generateId();
                // Making the new id the selection means flag is true for the next marker, as long
                // as the overlay map still holds this id.
                AppInstanceProvider.getApplication().setSelectedId(layerId);
                overlayMap.put(layerId, overlayInfo);
                activity.getMapView().getGraphicsOverlays().add(activity.newOverlay);
                ++activity.markCounter;
                pointGraphic.getAttributes().put("id", "DD_I_" + layerId + activity.markCounter);
                pointGraphic.getAttributes().put("name", "");
                pointGraphic.getAttributes().put("text", "地标");
                pointGraphic.getAttributes().put("markScale", (float) 1);
                pointGraphic.getAttributes().put("markUrl", markUrl);
                // In this branch layerName is a fixed literal with its spaces stripped, not the
                // overlay config's name.
                pointGraphic.getAttributes().put("layerName", StringsKt.replace("图形层", " ", "", false));
                pointGraphic.getAttributes().put("iconColor", "FFFFFFFF");
                pointGraphic.getAttributes().put("type", "ICON");
                pointGraphic.getAttributes().put("angle", (float) 0.0);
                pointGraphic.getAttributes().put("markSize", markSize);
                pointGraphic.getAttributes().put("fieldToJson", "null");
                pointGraphic.getAttributes().put("markStyle", "DEFAULT");
                pointGraphic.getAttributes().put("geometryType", "POINT");
                append = new StringBuilder("DD_I_");
                append = append.append(layerId);
            }

            // The counter was already incremented above, so this key equals the graphic's id
            // attribute.
            poiMap.put(append.append(activity.markCounter).toString(), pointGraphic);
            activity.getLayerButton().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            msg = "Error loading picture marker symbol: " + e.getMessage();
            Log.e("MainActivity", msg);
            // A duration of 1 is Toast.LENGTH_LONG; the message carries the exception's own
            // message.
            Toast.makeText(activity, msg, 1).show();
        }
    }
}
