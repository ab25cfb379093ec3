/*
 * Finishes loading a vector file whose features are in graphicsOverlay, then updates the loader's
 * map and views. If the overlay has graphics, it is registered in overlayMap as a shapefile layer,
 * the map zooms to its extent, a success prompt appears and the file path is recorded. An empty
 * overlay is taken off the map and a coordinate system hint is shown. Any exception shows an error
 * prompt instead, and the loading views are reset in every case.
 */
package app.gis.ui;

import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import app.ui.FileType;
import app.ui.OverlayLayerConfig;

import java.io.File;
import java.util.List;

import org.gdal.ogr.Layer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.luck.picture.lib.thread.PictureThreadUtils;

public final class VectorLayerLoader implements Runnable {
    public final GraphicsOverlay graphicsOverlay;
    public final String strVectorFile;
    public final String filename;
    public final int coordinateSystem;
    public final Layer oLayer;
    public final String epsgName;
    public final StringBuilder fieldAttribute;
    public final ShapefileLoader2 loader;

    public VectorLayerLoader(GraphicsOverlay graphicsOverlay, String str, String str2, int i, Layer layer, String str3, StringBuilder sb, ShapefileLoader2 shapefileLoader) {
        this.graphicsOverlay = graphicsOverlay;
        this.strVectorFile = str;
        this.filename = str2;
        this.coordinateSystem = i;
        this.oLayer = layer;
        this.epsgName = str3;
        this.fieldAttribute = sb;
        this.loader = shapefileLoader;
    }

    @Override
    public final void run() {
        int i = this.coordinateSystem;
        GraphicsOverlay graphicsOverlay = this.graphicsOverlay;
        Intrinsics.checkNotNullParameter(graphicsOverlay, "$graphicsOverlay");
        String str = this.strVectorFile;
        Intrinsics.checkNotNullParameter(str, "$strVectorFile");
        String str2 = this.filename;
        Intrinsics.checkNotNullParameter(str2, "$filename");
        Layer layer = this.oLayer;
        Intrinsics.checkNotNullParameter(layer, "$oLayer");
        String str3 = this.epsgName;
        Intrinsics.checkNotNullParameter(str3, "$epsgName");
        StringBuilder sb = this.fieldAttribute;
        Intrinsics.checkNotNullParameter(sb, "$fieldAttribute");
        ShapefileLoader2 shapefileLoader2 = this.loader;
        Intrinsics.checkNotNullParameter(shapefileLoader2, "this$0");
        // run changes views directly, so it must execute on the main thread, because Android only
        // allows view changes there.
        try {
            // An empty overlay means that no feature was drawn, and the prompt asks for a correct
            // coordinate system.
            if (graphicsOverlay.getGraphics().size() > 0) {
                graphicsOverlay.setLabelsEnabled(true);
                // The layer name is filename up to its first dot, with spaces and colons removed:
                // "my roads:v2.shp" becomes "myroadsv2". The second split on "." changes nothing,
                // because the first part holds no dot.
                OverlayLayerConfig overlayLayerConfig = new OverlayLayerConfig(str, StringsKt.replace(StringsKt.replace((String) StringsKt.split((CharSequence) StringsKt.split(str2, new String[]{"."}, false, 0).get(0), new String[]{"."}, false, 0).get(0), " ", "", false), ":", "", false), 0, i, FileType.SHP, layer.GetGeomType(), str3, sb.toString(), "UTF-8", graphicsOverlay);
                // The id comes from MainActivity.generateId(); if context is not a MainActivity,
                // the cast throws and the catch below shows the error prompt.
                shapefileLoader2.overlayMap.put(((com.raldetro.app.MainActivity) shapefileLoader2.context).generateId(), overlayLayerConfig);
                shapefileLoader2.mapView.setViewpointAsync(new Viewpoint(graphicsOverlay.getExtent()));
                // 0 is View.VISIBLE, so the geometry button appears only after a successful load.
                shapefileLoader2.geometryButton.setVisibility(0);
                shapefileLoader2.promptInfo.setText("  加载完成：" + str2 + "  ");
                List loadedFiles = shapefileLoader2.openFiles;
                String absolutePath = new File(str).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                // The path is added without a duplicate check, so loading the same file twice
                // lists it twice.
                loadedFiles.add(absolutePath);
            } else {
                shapefileLoader2.mapView.getGraphicsOverlays().remove(graphicsOverlay);
                shapefileLoader2.promptInfo.setText("  目标图层为空,请正确设置坐标系！  ");
            }
        } catch (Exception e2) {
            System.out.println("----意外中断------" + e2);
            // Any exception, including one from the cast or from generateId, is printed, and a
            // prompt suggesting a wrong coordinate system is posted.
            PictureThreadUtils.runOnUiThread(new PromptRunnable(shapefileLoader2, "  意外中断！（检查坐标系是否选择正确）  ", 1));
        }
        // This is posted whether or not the load succeeded; ViewResetTask with id 1 hides the
        // loading views and turns tips back on.
        PictureThreadUtils.runOnUiThread(new ViewResetTask(shapefileLoader2, 1));
    }
}
