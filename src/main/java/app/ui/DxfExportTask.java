/*
 * Exports every graphic in a GraphicsOverlay to its own DXF file in checkDir, packaged as a Kotlin
 * no-argument function. invoke() calls export(), which walks the overlay's graphics in order,
 * derives a file name from each graphic's "name" attribute, and writes the file through a fresh
 * KmzExporter2. After the loop it posts two ExportStatusRunnable ids to the UI thread, two seconds
 * apart. mode decides only which pair of ids is posted: 0 and 1, 2 and 3, or 4 and 5. nameHolder,
 * counter and totalCount are Ref boxes shared with the caller, so changes made here stay visible
 * to it after the run.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import java.io.File;
import java.util.Map;

import app.gis.ui.KmzExporter2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class DxfExportTask extends Lambda implements Function0 {
    /**
     * Selects the status ids posted after the loop. Any value other than 0 or 1 takes the default
     * branch, which posts ids 4 and 5.
     */
    public final int mode;
    public final GraphicsOverlay graphicsOverlay;
    public final MainActivity activity;
    /**
     * Shared box whose element is overwritten for each graphic, so after export() it holds the
     * name used for the last graphic.
     */
    public final Ref.ObjectRef nameHolder;
    public final File checkDir;
    /**
     * Shared box that is incremented once per written graphic and appended to a name on a clash.
     * It is not reset here, so its starting value comes from the caller.
     */
    public final Ref.IntRef counter;
    /**
     * Passed as is to every KmzExporter2 built in the loop.
     */
    public final Map canvas;
    /**
     * Read on each iteration and never changed here.
     */
    public final Ref.IntRef totalCount;

    public DxfExportTask(GraphicsOverlay graphicsOverlay, MainActivity activity, Ref.ObjectRef nameHolder, File checkDir,
            Ref.IntRef counter, Map canvas, Ref.IntRef totalCount, int mode) {
        // Arity 0 matches the Function0 interface this class implements.
        super(0);
        this.mode = mode;
        this.graphicsOverlay = graphicsOverlay;
        this.activity = activity;
        this.nameHolder = nameHolder;
        this.checkDir = checkDir;
        this.counter = counter;
        this.canvas = canvas;
        this.totalCount = totalCount;
    }

    @Override
    public final Object invoke() {
        // Every mode runs export() and returns this same Unit.INSTANCE value.
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                export();
                return unit;
            case 1:
                export();
                return unit;
            default:
                export();
                return unit;
        }
    }

    /**
     * Runs the writes and the two-second sleep on the calling thread, which stays blocked until
     * every graphic is written. Any Throwable, including one thrown by writeDxfFromGraphic, ends
     * the loop early and leaves counter at the number of graphics already written.
     */
    public final void export() {
        try {
            int mode = this.mode;
            Ref.IntRef totalCount = this.totalCount;
            Map canvas = this.canvas;
            Ref.IntRef counter = this.counter;
            Ref.ObjectRef nameHolder = this.nameHolder;
            MainActivity activity = this.activity;
            GraphicsOverlay graphicsOverlay = this.graphicsOverlay;
            switch (mode) {
                case 0:
                    {
                        // Graphics are fetched once per call and written in iteration order, so
                        // the counter suffixes follow that order.
                        Iterable graphics = graphicsOverlay.getGraphics();
                        File checkDir = this.checkDir;
                        for (Graphic graphic : (Iterable<Graphic>) graphics) {
                            // String.valueOf turns a missing attribute into the text "null", so
                            // such a graphic is written as null.dxf. Only an empty-string name
                            // falls back to "dxf_".
                            nameHolder.element = String.valueOf(graphic.getAttributes().get("name")).length() > 0
                                    ? String.valueOf(graphic.getAttributes().get("name")) : "dxf_";
                            // Appends the counter when a file with this name already exists
                            if (new File(checkDir, (String) nameHolder.element + ".dxf").exists()) {
                                // Only one clash check is made, so name plus counter is not
                                // rechecked. counter counts exported graphics, not clashes. With
                                // counter.element at 2, a clash on roads.dxf gives roads2.
                                nameHolder.element = (String) nameHolder.element + counter.element;
                            }
                            // A new exporter is built per graphic, but all of them share the
                            // activity's map view, the canvas map and exportThread.
                            KmzExporter2 exporter = new KmzExporter2(activity, activity.getMapView(), canvas,
                                    activity.exportThread);
                            // Every dot is stripped before writing, so "zone.a" becomes "zonea".
                            // The clash check above tested the name while it still had its dots.
                            String fileName = StringsKt.replace((String) nameHolder.element, ".", "", false);
                            TextView statusText = activity.getStatusText();
                            ProgressBar progressBar = activity.progressBar;
                            // totalCount.element is passed unchanged on every iteration. counter.element is
                            // the value that advances.
                            exporter.writeDxfFromGraphic(graphic, checkDir, fileName, statusText, progressBar, totalCount.element, true);
                            // Advances after each successful write. Starting at 1 with three
                            // graphics, counter ends at 4.
                            counter.element++;
                        }
                        // The UI work is posted rather than done here, because this method runs on
                        // the calling thread.
                        activity.runOnUiThread(new ExportStatusRunnable(activity, 0));
                        // The completion text posted just above stays visible for two seconds
                        // before the next runnable clears it.
                        Thread.sleep(2000L);
                        activity.runOnUiThread(new ExportStatusRunnable(activity, 1));
                        return;
                    }
                // Same steps as mode 0; only the posted status ids differ (2 and 3).
                case 1:
                    {
                        Iterable graphics = graphicsOverlay.getGraphics();
                        File checkDir = this.checkDir;
                        for (Graphic graphic : (Iterable<Graphic>) graphics) {
                            nameHolder.element = String.valueOf(graphic.getAttributes().get("name")).length() > 0
                                    ? String.valueOf(graphic.getAttributes().get("name")) : "dxf_";
                            if (new File(checkDir, (String) nameHolder.element + ".dxf").exists()) {
                                nameHolder.element = (String) nameHolder.element + counter.element;
                            }
                            KmzExporter2 exporter = new KmzExporter2(activity, activity.getMapView(), canvas,
                                    activity.exportThread);
                            String fileName = StringsKt.replace((String) nameHolder.element, ".", "", false);
                            TextView statusText = activity.getStatusText();
                            ProgressBar progressBar = activity.progressBar;
                            exporter.writeDxfFromGraphic(graphic, checkDir, fileName, statusText, progressBar, totalCount.element, true);
                            counter.element++;
                        }
                        activity.runOnUiThread(new ExportStatusRunnable(activity, 2));
                        Thread.sleep(2000L);
                        activity.runOnUiThread(new ExportStatusRunnable(activity, 3));
                        return;
                    }
                // Same steps again, posting status ids 4 and 5.
                default:
                    {
                        Iterable graphics = graphicsOverlay.getGraphics();
                        File checkDir = this.checkDir;
                        for (Graphic graphic : (Iterable<Graphic>) graphics) {
                            nameHolder.element = String.valueOf(graphic.getAttributes().get("name")).length() > 0
                                    ? String.valueOf(graphic.getAttributes().get("name")) : "dxf_";
                            if (new File(checkDir, (String) nameHolder.element + ".dxf").exists()) {
                                nameHolder.element = (String) nameHolder.element + counter.element;
                            }
                            KmzExporter2 exporter = new KmzExporter2(activity, activity.getMapView(), canvas,
                                    activity.exportThread);
                            String fileName = StringsKt.replace((String) nameHolder.element, ".", "", false);
                            TextView statusText = activity.getStatusText();
                            ProgressBar progressBar = activity.progressBar;
                            exporter.writeDxfFromGraphic(graphic, checkDir, fileName, statusText, progressBar, totalCount.element, true);
                            counter.element++;
                        }
                        activity.runOnUiThread(new ExportStatusRunnable(activity, 4));
                        Thread.sleep(2000L);
                        activity.runOnUiThread(new ExportStatusRunnable(activity, 5));
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // rethrow never returns. The outer throw only gives the compiler an end to this path,
            // so the original Throwable reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, and erasure turns this cast into a
        // no-op at run time. The original object, with its stack trace, is thrown as is.
        throw (T) thrown;
    }
}
