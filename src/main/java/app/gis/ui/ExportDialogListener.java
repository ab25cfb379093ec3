/*
 * Handles the confirm click of an export dialog. It reads the file name from the edit field,
 * dismisses the bottom sheet, and picks an export path from the ordinal of fileType: 1 runs a
 * LayerExportTask, 2 and 3 write DXF, 4 writes an OGR shapefile, and 6 runs a KmlExportTask. Each
 * path first returns if the owner's saveThread is still alive. It then totals the graphics in
 * visible overlays for progress reporting, turns the whole overlay map into a list and runs the
 * task's invoke on a new thread. That thread is stored in saveThread, so the next click sees it.
 */
package app.gis.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.gdal.gdal.gdalJNI;
import org.gdal.ogr.DataSource;
import org.gdal.ogr.Driver;
import org.gdal.ogr.Layer;
import org.gdal.ogr.ogrJNI;
import org.gdal.osr.SpatialReference;

import dxfwriter.DxfBuilder;
import app.geo.GisUtils;
import app.geo.MapConfig;
import app.support.AppHelper;
import app.ui.FileType;
import app.ui.LayerExportTask;
import app.ui.OverlayLayerConfig;
import app.util.CommonUtils;
import dxf.DxfCanvas;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ExportDialogListener implements DialogInterface.OnClickListener {
    public final TextView promptView;
    public final BottomSheetDialog bottomDialog;
    public final FileType fileType;
    /**
     * The owner supplies context, overlayMap, scaleFactor and saveThread, and every task is given
     * this object so it can report back.
     */
    public final KmzExporter2 exporter;
    public final ProgressBar progressBar;
    public final File dir;
    public final EditText fileNameEdit;
    /**
     * A non-empty key must name an entry of overlayMap; the shapefile path reads that entry's
     * index as the WKID and, for layerType 100, its fields and geometry type.
     */
    public final String overlayKey;
    /**
     * Used only by the shapefile path; 0 to 3 and 100 choose how the layer is created.
     */
    public final int layerType;

    public ExportDialogListener(TextView textView, BottomSheetDialog bottomSheetDialog, FileType fileType, KmzExporter2 graphicExporter, ProgressBar progressBar, File file, EditText editText, String str, int layerType) {
        this.promptView = textView;
        this.bottomDialog = bottomSheetDialog;
        this.fileType = fileType;
        this.exporter = graphicExporter;
        this.progressBar = progressBar;
        this.dir = file;
        this.fileNameEdit = editText;
        this.overlayKey = str;
        this.layerType = layerType;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int layerType = this.layerType;
        TextView mstatePromptInfo = this.promptView;
        Intrinsics.checkNotNullParameter(mstatePromptInfo, "$mstatePromptInfo");
        BottomSheetDialog bottondialog = this.bottomDialog;
        Intrinsics.checkNotNullParameter(bottondialog, "$bottondialog");
        FileType fileType = this.fileType;
        Intrinsics.checkNotNullParameter(fileType, "$fileType");
        KmzExporter2 this$0 = this.exporter;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ProgressBar progressBar = this.progressBar;
        Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
        File dir = this.dir;
        Intrinsics.checkNotNullParameter(dir, "$dir");
        EditText mfileName = this.fileNameEdit;
        Intrinsics.checkNotNullParameter(mfileName, "$mfileName");
        String overlayKey = this.overlayKey;
        Intrinsics.checkNotNullParameter(overlayKey, "$overlayKey");
        // The prompt text changes and the sheet is dismissed before any check, so an ordinal with
        // no case, or a busy refusal, still leaves the prompt changed and the sheet closed.
        mstatePromptInfo.setText("  正在保存图层中图形.......  ");
        bottondialog.dismiss();
        switch (fileType.ordinal()) {
            case 1: {
                String fileName = mfileName.getText().toString();
                progressBar.setVisibility(0);
                Ref.ObjectRef graphALLList = new Ref.ObjectRef();
                Ref.IntRef graphAllCount = new Ref.IntRef();
                // saveThread is cast and queried with no null check, so it must already hold a
                // Thread object, even a finished one, before the first click.
                if (((Thread) this$0.saveThread).isAlive()) {
                    Toast.makeText((Context) this$0.context, "图形正在保存中，不能完成你的操作！", 0).show();
                    return;
                }
                Map allRenderer = (Map) this$0.overlayMap;
                // Count the graphics of all visible overlays
                for (Map.Entry entry : (Set<Map.Entry>) allRenderer.entrySet()) {
                    if (((OverlayLayerConfig) entry.getValue()).overlay.isVisible()) {
                        int count = graphAllCount.element;
                        graphAllCount.element = ((OverlayLayerConfig) entry.getValue()).overlay.getGraphics().size() + count;
                    }
                }
                Ref.IntRef graphCount = new Ref.IntRef();
                // The list is built from every overlay entry, hidden ones included, so the task
                // may go through more graphics than the visible total counted above.
                graphALLList.element = MapsKt.toList(allRenderer);
                // An empty overlay map starts no thread and hides the progress bar again.
                if (!((List) graphALLList.element).isEmpty()) {
                    LayerExportTask task = new LayerExportTask(graphALLList, graphCount, dir, fileName, mstatePromptInfo, graphAllCount, this$0, progressBar);
                    Thread thread = new Thread(task::invoke);
                    thread.start();
                    // The thread is stored only after it has started, so the busy check on later
                    // clicks sees it as alive while it runs.
                    this$0.saveThread = thread;
                } else {
                    progressBar.setVisibility(8);
                }
                return;
            }
            case 2:
            case 3: {
                String fileName = mfileName.getText().toString();
                mstatePromptInfo.setText("  正在导出dxf文档...");
                progressBar.setVisibility(0);
                Ref.IntRef graphAllCount = new Ref.IntRef();
                if (((Thread) this$0.saveThread).isAlive()) {
                    Toast.makeText((Context) this$0.context, "图形正在保存中，不能完成你的操作！", 0).show();
                    return;
                }
                Map allRenderer = (Map) this$0.overlayMap;
                for (Map.Entry entry : (Set<Map.Entry>) allRenderer.entrySet()) {
                    if (((OverlayLayerConfig) entry.getValue()).overlay.isVisible()) {
                        int count = graphAllCount.element;
                        graphAllCount.element = ((OverlayLayerConfig) entry.getValue()).overlay.getGraphics().size() + count;
                    }
                }
                DxfBuilder builder = new DxfBuilder();
                DxfCanvas canvas = (DxfCanvas) builder.canvas;
                float scale = this$0.scaleFactor;
                // The uniform scale is applied to the canvas before any task draws, so every DXF
                // coordinate written later is multiplied by scaleFactor.
                canvas.scale(scale, scale);
                // Example: file name "roads" gives the path dir/roads.dxf, and an existing file of
                // that name is the task's concern.
                String str = dir.getAbsolutePath() + "/" + fileName + ".dxf";
                Ref.ObjectRef valueHolder = new Ref.ObjectRef();
                Ref.IntRef allGraphicCount = new Ref.IntRef();
                // The new MapConfig is not kept; the task receives only the static pcsWkidId that
                // is read right after it is built.
                new MapConfig((Context) this$0.context, 12);
                Ref.IntRef spatialId = new Ref.IntRef();
                spatialId.element = MapConfig.pcsWkidId;
                List graphicList = MapsKt.toList(allRenderer);
                if (!graphicList.isEmpty()) {
                    DxfExportTask task = new DxfExportTask(graphicList, this$0, spatialId, allGraphicCount, canvas, valueHolder, builder, str, mstatePromptInfo, graphAllCount, progressBar);
                    Thread thread = new Thread(task::invoke);
                    thread.start();
                    this$0.saveThread = thread;
                }
                return;
            }
            case 4: {
                String fileName = mfileName.getText().toString();
                // Unlike the other paths, this one shows the progress bar only once the data
                // source and layer exist and there is data to write.
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                Ref.IntRef graphAllCount = new Ref.IntRef();
                if (((Thread) this$0.saveThread).isAlive()) {
                    Toast.makeText((Context) this$0.context, "图形正在保存中，不能完成你的操作！", 0).show();
                    return;
                }
                Map allRenderer2 = (Map) this$0.overlayMap;
                for (Map.Entry entry : (Set<Map.Entry>) allRenderer2.entrySet()) {
                    if (((OverlayLayerConfig) entry.getValue()).overlay.isVisible()) {
                        int count = graphAllCount.element;
                        graphAllCount.element = ((OverlayLayerConfig) entry.getValue()).overlay.getGraphics().size() + count;
                    }
                }
                // Each shapefile export gets its own folder, for example dir/parcels/parcels.shp,
                // because a shapefile is a set of sibling files.
                String str2 = dir.getAbsolutePath() + "/" + fileName + "/";
                // A failed folder creation returns before any GDAL work, with only a console
                // message.
                if (!AppHelper.createDirectory(str2)) {
                    System.out.println((Object) "创建文件夹失败！");
                    return;
                }
                String str3 = str2 + fileName + ".shp";
                // The drivers are registered before the shapefile driver is looked up by name,
                // which is what lets that lookup find it.
                ogrJNI.RegisterAll();
                // Setting GDAL_FILENAME_IS_UTF8 to NO makes GDAL treat file names as being in the
                // local encoding rather than UTF-8.
                gdalJNI.SetConfigOption("GDAL_FILENAME_IS_UTF8", "NO");
                gdalJNI.SetConfigOption("SHAPE_ENCODING", "");
                Driver shpDrv = CommonUtils.getDriverByName("ESRI Shapefile");
                if (shpDrv == null) {
                    System.out.println((Object) " 驱动不可用！\n");
                    return;
                }
                DataSource shpDS = shpDrv.CreateDataSource(str3);
                // A failed create returns quietly; nothing has been made visible yet, so the UI is
                // left as it was apart from the prompt text.
                if (shpDS == null) {
                    return;
                }
                SpatialReference shpRef = new SpatialReference();
                shpRef.SetWellKnownGeogCS("WGS84");
                List graphicList2 = MapsKt.toList(allRenderer2);
                Ref.ObjectRef shpLayer = new Ref.ObjectRef();
                Ref.ObjectRef defn = new Ref.ObjectRef();
                Ref.IntRef wkid = new Ref.IntRef();
                // 4326 is the WKID for WGS84 and is the default when no overlay key is given.
                wkid.element = 4326;
                // A selected overlay supplies its own spatial reference
                if (overlayKey.length() > 0) {
                    Object obj4 = allRenderer2.get(overlayKey);
                    Intrinsics.checkNotNull(obj4);
                    wkid.element = ((OverlayLayerConfig) obj4).index;
                }
                // The ArcGIS SpatialReference turns the WKID into WKT, which the GDAL
                // SpatialReference constructor then parses for each created layer.
                String wkt = com.esri.arcgisruntime.geometry.SpatialReference.create(wkid.element).getWKText();
                Intrinsics.checkNotNullExpressionValue(wkt, "getWKText(...)");
                // Values 0 to 3 pick point, multipoint, polyline and polygon layers. Value 100
                // builds the layer from the overlay's fields (category) and geometry type (symbolStyle).
                // Any other value, or 100 with null fields, leaves shpLayer.element null.
                switch (layerType) {
                    case 0:
                        shpLayer.element = GisUtils.createPointLayer(shpDS, new SpatialReference(wkt), fileName);
                        Layer layer = (Layer) shpLayer.element;
                        // defn.element stays null when layer creation returned null.
                        defn.element = layer == null ? null : layer.GetLayerDefn();
                        break;
                    case 1:
                        shpLayer.element = GisUtils.createMultipointLayer(shpDS, new SpatialReference(wkt), fileName);
                        Layer layer2 = (Layer) shpLayer.element;
                        defn.element = layer2 == null ? null : layer2.GetLayerDefn();
                        break;
                    case 2:
                        shpLayer.element = GisUtils.createPolylineLayer(shpDS, new SpatialReference(wkt), fileName);
                        Layer layer3 = (Layer) shpLayer.element;
                        defn.element = layer3 == null ? null : layer3.GetLayerDefn();
                        break;
                    case 3:
                        shpLayer.element = GisUtils.createPolygonLayer(shpDS, new SpatialReference(wkt), fileName);
                        Layer layer4 = (Layer) shpLayer.element;
                        defn.element = layer4 == null ? null : layer4.GetLayerDefn();
                        break;
                    case 100:
                        // Case 100 needs overlayKey to name an entry of overlayMap; with an empty
                        // or unknown key, checkNotNull throws here.
                        Object obj5 = allRenderer2.get(overlayKey);
                        Intrinsics.checkNotNull(obj5);
                        if (((OverlayLayerConfig) obj5).category != null) {
                            SpatialReference spReference = new SpatialReference(wkt);
                            Object obj7 = allRenderer2.get(overlayKey);
                            Intrinsics.checkNotNull(obj7);
                            shpLayer.element = GisUtils.createFieldLayer(shpDS, spReference, fileName, ((OverlayLayerConfig) obj7).category, ((OverlayLayerConfig) obj7).symbolStyle);
                            Layer layer5 = (Layer) shpLayer.element;
                            defn.element = layer5 == null ? null : layer5.GetLayerDefn();
                        }
                        break;
                }
                Ref.IntRef fieldCount = new Ref.IntRef();
                // With no overlays, the data source is released before the driver deletes its
                // files, so no empty shapefile stays on disk.
                if (graphicList2.isEmpty()) {
                    shpDS.delete();
                    shpDrv.DeleteDataSource(str3);
                    return;
                }
                progressBar.setVisibility(0);
                // Ownership of the layer, definition and data source passes to the task, which
                // runs on the new thread; this method does not touch them afterwards.
                if (shpLayer.element != null) {
                    OgrExportTask task = new OgrExportTask(graphicList2, fieldCount, this$0, wkid, layerType, shpLayer, defn, shpDS, str2, mstatePromptInfo, graphAllCount, progressBar);
                    Thread thread = new Thread(task::invoke);
                    thread.start();
                    this$0.saveThread = thread;
                    return;
                }
                // With no layer, from an unmatched layerType or a null from layer creation, the
                // data source is cleaned up as in the empty case, and a toast explains the return.
                shpDS.delete();
                shpDrv.DeleteDataSource(str3);
                Toast.makeText((Context) this$0.context, "shpLayer为空，已返回！", 0).show();
                return;
            }
            case 6: {
                String fileName = mfileName.getText().toString();
                progressBar.setVisibility(0);
                Ref.IntRef graphAllCount = new Ref.IntRef();
                if (((Thread) this$0.saveThread).isAlive()) {
                    Toast.makeText((Context) this$0.context, "图形正在保存中，不能完成你的操作！", 0).show();
                    return;
                }
                Map allRenderer4 = (Map) this$0.overlayMap;
                for (Map.Entry entry : (Set<Map.Entry>) allRenderer4.entrySet()) {
                    if (((OverlayLayerConfig) entry.getValue()).overlay.isVisible()) {
                        int count = graphAllCount.element;
                        graphAllCount.element = ((OverlayLayerConfig) entry.getValue()).overlay.getGraphics().size() + count;
                    }
                }
                // The task gets an empty list, which it fills itself; nothing here reads it
                // afterwards.
                ArrayList angleArrayList = new ArrayList<>();
                Ref.IntRef graphcount = new Ref.IntRef();
                List allGraphicList = MapsKt.toList(allRenderer4);
                if (!allGraphicList.isEmpty()) {
                    KmlExportTask task = new KmlExportTask(fileName, allGraphicList, graphcount, this$0, angleArrayList, dir, mstatePromptInfo, graphAllCount, progressBar);
                    Thread thread = new Thread(task::invoke);
                    thread.start();
                    this$0.saveThread = thread;
                }
                return;
            }
            // Ordinals 0, 5 and any not listed start no export; only the prompt change and the
            // dismissal above take effect.
            default:
                return;
        }
    }
}
