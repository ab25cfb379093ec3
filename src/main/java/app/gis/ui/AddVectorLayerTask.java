/*
 * Finishes loading one vector file onto the map after its graphics and labels have been put into
 * two overlays. run() first checks the vector overlay. If it has graphics, the overlay is shown
 * and registered in the owner's overlay map with an OverlayLayerConfig, and the view zooms to its
 * extent. Its graphics and file path are then merged into the owner's shared collections. If the
 * overlay is empty, it is removed and the status text asks for the correct coordinate system. The
 * label overlay then goes through the same check but is added hidden. A caught exception only
 * changes the status text, and the owner's progress bar is hidden at the end.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.gdal.ogr.Layer;

import kotlin.jvm.internal.Intrinsics;
import app.ui.FileType;
import app.ui.OverlayLayerConfig;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Holds everything run() needs, all passed to the constructor. The owner's views and collections
 * are reached through owner. layerHolder.element must be a GDAL Layer whenever the vector overlay
 * has graphics.
 */
public final class AddVectorLayerTask implements Runnable {
    public final GraphicsOverlay vectorOverlay;
    public final ShapefileLoader owner;
    public final String filePath;
    public final String layerName;
    public final int mode;
    public final Ref.ObjectRef layerHolder;
    public final String epsgName;
    public final StringBuilder fieldAttributes;
    /**
     * Entries of graphicMap are merged into owner.graphics when the layer loads. The map is only
     * read here and never cleared.
     */
    public final Map graphicMap;
    public final GraphicsOverlay labelOverlay;

    public AddVectorLayerTask(GraphicsOverlay vectorOverlay, ShapefileLoader owner, String filePath, String layerName, int mode, Ref.ObjectRef layerHolder, String epsgName, StringBuilder fieldAttributes, Map graphicMap, GraphicsOverlay labelOverlay) {
        this.vectorOverlay = vectorOverlay;
        this.owner = owner;
        this.filePath = filePath;
        this.layerName = layerName;
        this.mode = mode;
        this.layerHolder = layerHolder;
        this.epsgName = epsgName;
        this.fieldAttributes = fieldAttributes;
        this.graphicMap = graphicMap;
        this.labelOverlay = labelOverlay;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        GraphicsOverlay vectorOverlay = this.vectorOverlay;
        // These null checks sit outside the try block. A null field therefore throws out of run(),
        // and the progress bar is left as it was.
        Intrinsics.checkNotNullParameter(vectorOverlay, "$graphicsOverlay");
        ShapefileLoader owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // currentProgress is the owner's status line, and every outcome below writes one message
        // to it.
        TextView currentProgress = owner.statePrompt;
        String strVectorFile = this.filePath;
        Intrinsics.checkNotNullParameter(strVectorFile, "$strVectorFile");
        Ref.ObjectRef oLayer = this.layerHolder;
        Intrinsics.checkNotNullParameter(oLayer, "$oLayer");
        String epsgName = this.epsgName;
        Intrinsics.checkNotNullParameter(epsgName, "$epsgName");
        StringBuilder fieldAttribute = this.fieldAttributes;
        Intrinsics.checkNotNullParameter(fieldAttribute, "$fieldAttribute");
        Map shpgraphicMap = this.graphicMap;
        Intrinsics.checkNotNullParameter(shpgraphicMap, "$shpgraphicMap");
        GraphicsOverlay labelOverlay = this.labelOverlay;
        Intrinsics.checkNotNullParameter(labelOverlay, "$labelOverlay");

        try {
            int size = vectorOverlay.getGraphics().size();
            // The vector config and the label config are both recorded with this GEOJSON type,
            // whatever the file actually is.
            FileType layerType = FileType.GEOJSON;
            String layerName = this.layerName;
            Map overlayMap = owner.overlays;
            GeoView mapView = owner.mapView;

            String fileName;
            // An empty overlay takes the else branch, which removes the overlay instead of
            // registering it.
            if (size > 0) {
                vectorOverlay.setLabelsEnabled(true);
                mapView.getGraphicsOverlays().add(vectorOverlay);
                // A null layerName throws here, and the catch below turns that into the
                // interruption message.
                Intrinsics.checkNotNull(layerName);
                // Keeps the text before the first dot; the second split finds no dot left. With
                // layerName "My Roads:1.v2.shp", baseName is "My Roads:1", and after the next line
                // typeName is "MyRoads1".
                String baseName = (String) StringsKt.split((CharSequence) StringsKt.split(layerName, new String[]{"."}, false, 0).get(0), new String[]{"."}, false, 0).get(0);
                String typeName = StringsKt.replace(StringsKt.replace(baseName, " ", "", false), ":", "", false);
                // This cast fails unless layerHolder holds a GDAL Layer. The layer's geometry type
                // code is stored in the config unchanged.
                int geoType = ((Layer) oLayer.element).GetGeomType();
                fileName = strVectorFile;
                OverlayLayerConfig layerConfig = new OverlayLayerConfig(strVectorFile, typeName, 0, mode, layerType, geoType, epsgName, fieldAttribute.toString(), "UTF-8", vectorOverlay);
                // The vector layer gets the map screen's layer key, so two files loaded in the same
                // second are two layers. The label layer below appends the pending counter.
                overlayMap.put(((com.raldetro.app.MainActivity) owner.context).generateId(), layerConfig);
                // The extent covers the graphics counted above, so the view moves to the loaded
                // data.
                Envelope extent = vectorOverlay.getExtent();
                mapView.setViewpointAsync(new Viewpoint(extent));
                // Graphics become reachable through owner.graphics only on a successful load.
                // Entries whose keys already exist overwrite the earlier values.
                owner.graphics.putAll(shpgraphicMap);
                // 0 is View.VISIBLE, so the layer button appears once a layer is registered.
                owner.layerButton.setVisibility(0);
                currentProgress.setText("  加载完成：" + layerName + "  ");
                List openFiles = owner.openFiles;
                String absolutePath = new File(fileName).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                // The path is stored in absolute form, so a relative "data/a.shp" and its full
                // path are recorded as the same string.
                openFiles.add(absolutePath);
            } else {
                fileName = strVectorFile;
                // If the overlay is not in the map's list, the removal leaves the map unchanged.
                mapView.getGraphicsOverlays().remove(vectorOverlay);
                currentProgress.setText("  目标图层为空,请正确设置坐标系！  ");
            }

            // The label overlay is checked on its own, so labels are registered even when the
            // vector overlay was empty. An exception in the block above skips this block.
            if (labelOverlay.getGraphics().size() > 0) {
                // The label overlay is added hidden, so it is listed but not drawn.
                labelOverlay.setVisible(false);
                mapView.getGraphicsOverlays().add(labelOverlay);
                Intrinsics.checkNotNull(layerName);
                String labelBaseName = (String) StringsKt.split((CharSequence) StringsKt.split(layerName, new String[]{"."}, false, 0).get(0), new String[]{"."}, false, 0).get(0);
                // With layerName "My Roads:1.shp", labelName becomes "标注层(MyRoads1)".
                String labelName = "标注层("
                        + StringsKt.replace(StringsKt.replace(labelBaseName, " ", "", false), ":", "", false)
                        + ")";
                // Uses the same file, mode, EPSG name and field list as the vector config, but its
                // own overlay and a fixed geometry code of 5.
                OverlayLayerConfig labelLayerConfig = new OverlayLayerConfig(fileName, labelName, 0, mode, layerType, 5, epsgName, fieldAttribute.toString(), "UTF-8", labelOverlay);
                String timestamp = ShapefileLoader.timestamp(owner);
                // The counter is incremented before use. If timestamp returns T and idCounter was
                // 4, the key is "T5". This keeps two label layers registered under the same
                // timestamp apart.
                owner.idCounter++;
                overlayMap.put(timestamp + owner.idCounter, labelLayerConfig);
            } else {
                mapView.getGraphicsOverlays().remove(labelOverlay);
            }
        } catch (Exception err) {
            // Catches failures from either block, such as a wrong Layer cast or a null name. The
            // message asks the user to check the coordinate system, and overlays already added
            // stay on the map.
            currentProgress.setText("  意外中断！（检查坐标系是否选择正确）  ");
        }

        // Runs after both success and a caught failure, so the progress bar is hidden unless one
        // of the earlier null checks threw.
        View progressView = owner.progressBar;
        progressView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }
}
