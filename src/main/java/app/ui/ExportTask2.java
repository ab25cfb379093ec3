/*
 * Runs one export pass over every graphic in an overlay, as a no-argument Kotlin function whose
 * invoke returns Unit. Modes 0 and 1 write one shapefile per graphic through
 * KmzExporter2.writeShpFromGraphic, and mode 2 writes one DXF per graphic through
 * writeDxfFromGraphic. For each graphic it picks a base name, appends counter's value when a file
 * of that name already exists in outputDir, removes dots, writes, and then increments counter. At
 * the end it posts two status runnables to the UI thread two seconds apart, sleeping in between,
 * so calling invoke on the UI thread would block it.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import app.gis.ui.KmzExporter2;
import app.util.AttributeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/** @noinspection ALL */
public final class ExportTask2 extends Lambda implements Function0 {
    public final int mode; // selects which export variant runs
    public final GraphicsOverlay overlay;
    public final MainActivity activity;
    /**
     * In modes 0 and 1 its element must be a non-null OverlayLayerConfig for the shapefile writer;
     * in mode 2 it receives each graphic's output name. Both constructors fill it from their
     * parameter named fileName.
     */
    public final Ref.ObjectRef nameHolder;
    /**
     * In modes 0 and 1 it is overwritten with each graphic's output name; in mode 2 a non-empty
     * value is used as a key into the graphic's fieldToJson attribute. Both constructors fill it
     * from their parameter named nameHolder.
     */
    public final Ref.ObjectRef fileName;
    public final File outputDir;
    /**
     * Shared with the caller and incremented once per exported graphic, so the suffix it supplies
     * keeps growing across passes that share it.
     */
    public final Ref.IntRef counter;
    public final Map overlayMap;
    /**
     * In modes 0 and 1 this is a Ref.ObjectRef whose value is the export directory string. In mode 2
     * it is an Ref.IntRef whose value is passed to the DXF writer.
     */
    public final Serializable state;

    // Constructor for modes 0 and 1 (shapefile export)
    public ExportTask2(GraphicsOverlay overlay, MainActivity activity, Ref.ObjectRef nameHolder, File outputDir, Ref.IntRef counter, Map overlayMap, Ref.ObjectRef fileName, Ref.ObjectRef layerRef, int mode) {
        // Lambda(0) records an arity of zero, matching Function0.
        super(0);
        this.mode = mode;
        this.overlay = overlay;
        this.activity = activity;
        this.fileName = nameHolder;
        this.outputDir = outputDir;
        this.counter = counter;
        this.overlayMap = overlayMap;
        this.nameHolder = fileName;
        // In modes 0 and 1 exportGraphics casts layerRef to Ref.ObjectRef without a check and
        // reads its element as the export directory String.
        this.state = layerRef;
    }

    // Constructor for mode 2 (DXF export)
    public ExportTask2(GraphicsOverlay overlay, MainActivity activity, Ref.ObjectRef nameHolder, Ref.ObjectRef fileName, File outputDir, Ref.IntRef counter, Map overlayMap, Ref.IntRef zoomLevel) {
        super(0);
        // Fixing the mode at 2 sends exportGraphics into its default branch, which casts state to
        // Ref.IntRef.
        this.mode = 2;
        this.overlay = overlay;
        this.activity = activity;
        this.fileName = nameHolder;
        this.nameHolder = fileName;
        this.outputDir = outputDir;
        this.counter = counter;
        this.overlayMap = overlayMap;
        this.state = zoomLevel;
    }

    @Override
    public Object invoke() {
        Unit unit2 = Unit.INSTANCE;
        // Every mode runs exportGraphics and returns the Unit singleton.
        switch (mode) {
            case 0:
                exportGraphics();
                return unit2;
            case 1:
                exportGraphics();
                return unit2;
            default:
                exportGraphics();
                return unit2;
        }
    }

    public void exportGraphics() {
        try {
            switch (mode) {
                case 0:
                    Iterable<Graphic> graphicsB = overlay.getGraphics();
                    Intrinsics.checkNotNullExpressionValue(graphicsB, "getGraphics(...)");
                    Ref.ObjectRef exportDirHolder2 = (Ref.ObjectRef) state;
                    for (Graphic graphic : graphicsB) {
                        String attrName = "name";
                        System.out.println("--------name11111-----:" + graphic.getAttributes().get(attrName));

                        // String.valueOf turns a missing attribute into "null", which has length
                        // 4, so the "shp_" fallback is used only when the attribute is an empty
                        // string.
                        if (String.valueOf(graphic.getAttributes().get(attrName)).length() > 0) {
                            fileName.element = AttributeUtils.getAttributeString(graphic, attrName);
                        } else {
                            fileName.element = "shp_";
                        }

                        // The clash check looks for a file with exactly this name, with no
                        // extension, in outputDir; on a clash counter's value is appended, e.g.
                        // "road" with counter 3 becomes "road3".
                        File shpFile = new File(outputDir, (String) fileName.element);
                        System.out.println("--------111111-----:" + ((String) fileName.element));
                        if (shpFile.exists()) {
                            fileName.element = ((String) fileName.element) + counter.element;
                        }

                        // A new exporter is built for every graphic, each given the activity's
                        // export thread.
                        KmzExporter2 exporter2 = new KmzExporter2(activity, activity.getMapView(), overlayMap, activity.exportThread);
                        Object obj2 = nameHolder.element;
                        Intrinsics.checkNotNull(obj2);
                        OverlayLayerConfig layerInfo2 = (OverlayLayerConfig) obj2;
                        ProgressBar progressBar2 = activity.progressBar;
                        Intrinsics.checkNotNull(progressBar2);
                        TextView statusText2 = activity.getInfoTextView();
                        String exportDir2 = (String) exportDirHolder2.element;
                        // Dots are removed literally, e.g. "a.b" becomes "ab".
                        String sanitizedName2 = StringsKt.replace((String) fileName.element, ".", "", false);
                        exporter2.writeShpFromGraphic(layerInfo2, graphic, progressBar2, statusText2, outputDir, exportDir2, sanitizedName2, 100, true);
                        // Incremented after every graphic, clash or not, so the next clash suffix
                        // is the starting value plus the number of graphics handled so far.
                        counter.element++;
                    }
                    // Status runnable kinds 16 and then 17, with the two-second sleep on the
                    // calling thread between them.
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 16));
                    Thread.sleep(2000L);
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 17));
                    break;
                case 1:
                    // Same steps as mode 0; only the debug output and the status runnable kinds
                    // (18 and 19) differ.
                    Iterable<Graphic> graphicsA = overlay.getGraphics();
                    Intrinsics.checkNotNullExpressionValue(graphicsA, "getGraphics(...)");
                    Ref.ObjectRef exportDirHolder = (Ref.ObjectRef) state;
                    for (Graphic graphic : graphicsA) {
                        String attrName = "name";
                        System.out.println("--------name444-----:" + graphic.getAttributes().get(attrName));

                        if (String.valueOf(graphic.getAttributes().get(attrName)).length() > 0) {
                            fileName.element = AttributeUtils.getAttributeString(graphic, attrName);
                        } else {
                            fileName.element = "shp_";
                        }

                        File shpFile = new File(outputDir, (String) fileName.element);
                        System.out.println("--------44444-----:" + ((String) fileName.element));
                        if (shpFile.exists()) {
                            fileName.element = ((String) fileName.element) + counter.element;
                        }

                        KmzExporter2 exporter = new KmzExporter2(activity, activity.getMapView(), overlayMap, activity.exportThread);
                        Object obj = nameHolder.element;
                        Intrinsics.checkNotNull(obj);
                        OverlayLayerConfig layerInfo = (OverlayLayerConfig) obj;
                        ProgressBar progressBar = activity.progressBar;
                        Intrinsics.checkNotNull(progressBar);
                        TextView statusText = activity.getInfoTextView();
                        String exportDir = (String) exportDirHolder.element;
                        String sanitizedName = StringsKt.replace((String) fileName.element, ".", "", false);
                        exporter.writeShpFromGraphic(layerInfo, graphic, progressBar, statusText, outputDir, exportDir, sanitizedName, 100, true);
                        counter.element++;
                    }
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 18));
                    Thread.sleep(2000L);
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 19));
                    break;
                default:
                    Iterable<Graphic> graphics = overlay.getGraphics();
                    Intrinsics.checkNotNullExpressionValue(graphics, "getGraphics(...)");
                    Ref.IntRef zoomLevel = (Ref.IntRef) state;

                    for (Graphic graphic : graphics) {
                        String attrName = "name";
                        String fileNameStr;

                        // A non-empty fileName element is used as a key into the JSON held in the
                        // graphic's fieldToJson attribute, e.g. key "code" with {"code":"A1"}
                        // gives "A1".
                        if (((CharSequence) fileName.element).length() > 0) {
                            JSONObject fieldToJson = new JSONObject();
                            Gson mapper = new Gson();
                            try {
                                // The Gson result is discarded, so the call only checks that the
                                // text parses. On any parse failure the error is printed and
                                // fieldToJson stays empty, so getString then throws a
                                // JSONException, which the outer catch rethrows and which ends the
                                // pass.
                                mapper.fromJson(String.valueOf(graphic.getAttributes().get("fieldToJson")), Object.class);
                                fieldToJson = new JSONObject(String.valueOf(graphic.getAttributes().get("fieldToJson")));
                            } catch (Exception e) {
                                String errorMsg = AttributeUtils.join("-----123----",  e);
                                System.out.println(errorMsg);
                            }
                            fileNameStr = fieldToJson.getString((String) fileName.element);
                            Intrinsics.checkNotNullExpressionValue(fileNameStr, "getString(...)");
                        } else if (String.valueOf(graphic.getAttributes().get(attrName)).length() > 0) {
                            fileNameStr = AttributeUtils.getAttributeString(graphic, attrName);
                        } else {
                            fileNameStr = "dxf_";
                        }

                        nameHolder.element = fileNameStr;
                        // Unlike modes 0 and 1, the clash check adds ".dxf", e.g. "A1" clashes
                        // when "A1.dxf" exists and then becomes "A1" followed by counter's value.
                        File dxfFile = new File(outputDir, (String) nameHolder.element + ".dxf");
                        if (dxfFile.exists()) {
                            nameHolder.element = ((String) nameHolder.element) + counter.element;
                        }

                        KmzExporter2 exporter = new KmzExporter2(activity, activity.getMapView(), overlayMap, activity.exportThread);
                        String baseName = (String) nameHolder.element;
                        Intrinsics.checkNotNull(graphic);
                        String sanitizedName = StringsKt.replace(baseName, ".", "", false);
                        TextView statusText = activity.getInfoTextView();
                        ProgressBar progressBar = activity.progressBar;
                        Intrinsics.checkNotNull(progressBar);
                        // zoomLevel.element comes from the Ref.IntRef passed to the mode 2
                        // constructor.
                        exporter.writeDxfFromGraphic(graphic, outputDir, sanitizedName, statusText, progressBar, zoomLevel.element, true);
                        counter.element++;
                    }

                    // MainActivityRunnable kinds 28 and then 29, two seconds apart.
                    activity.runOnUiThread(new MainActivityRunnable(activity, 28));
                    Thread.sleep(2000L);
                    activity.runOnUiThread(new MainActivityRunnable(activity, 29));
                    break;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as InterruptedException from the sleep, propagate unwrapped
            // even though invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged; the RuntimeException
        // return type is never produced and only lets callers write throw.
        throw (T) thrown;
    }
}
