/*
 * Writes every graphic of one overlay to its own .kmz file in a directory, then posts a pair of
 * status messages to the UI thread two seconds apart. It first finds the file type by searching
 * the activity's overlay map for the entry that holds this overlay. It then derives a file name
 * for each graphic, builds an exporter and writes the file. The name holder and counter are shared
 * references, so the last name and the advanced counter stay visible to whoever passed them in.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.gis.ui.KmzExporter2;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Map;

public final class ExportTask extends Lambda implements Function0 {
    public final File directory;
    public final Map overlayMap;
    public final MainActivity activity;
    public final GraphicsOverlay overlay;
    public final Ref.ObjectRef nameRef;
    public final Ref.IntRef counter;
    public final int mode;

        public ExportTask(MainActivity activity, GraphicsOverlay overlay, Ref.ObjectRef nameRef, File directory, Ref.IntRef counter, Map overlayMap, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.overlay = overlay;
        this.nameRef = nameRef;
        this.directory = directory;
        this.counter = counter;
        this.overlayMap = overlayMap;
    }

    @Override
    public final Object invoke() {
        export();
        return Unit.INSTANCE;
    }

    public final void export() {
        try {
            // Stays NONE when no entry holds this overlay; the first matching entry wins.
            FileType fileType = FileType.NONE;
            // The search reads the activity's own map, not the overlayMap field, which only goes
            // to the exporter.
            for (Map.Entry<String, OverlayLayerConfig> entry : activity.overlayMap.entrySet()) {
                if (Intrinsics.areEqual(entry.getValue().overlay, overlay)) {
                    fileType = entry.getValue().fileType;
                    break;
                }
            }
            Iterable<Graphic> graphics = overlay.getGraphics();
            Intrinsics.checkNotNullExpressionValue(graphics, "getGraphics(...)");

            for (Graphic graphic : graphics) {
                // A missing name attribute becomes the text "null", which is non-empty and so is
                // used as the name; only an empty name falls back to "kml_".
                String nameAttr = String.valueOf(graphic.getAttributes().get("name"));
                nameRef.element = nameAttr.length() > 0 ? String.valueOf(graphic.getAttributes().get("name")) : "kml_";
                // On a clash the counter is appended once, with no second check, e.g. "site" with
                // counter 3 becomes "site3".
                if (new File(directory, StringsKt.replace((String) nameRef.element, ".", "", false) + ".kmz").exists()) {
                    nameRef.element = (String) nameRef.element + counter.element;
                }

                // A fresh exporter is built for each graphic.
                KmzExporter2 exporter = new KmzExporter2(
                        activity,
                        activity.getMapView(),
                        overlayMap,
                        activity.exportThread
                );
                ProgressBar pb = activity.progressBar;
                Intrinsics.checkNotNull(pb);
                TextView statusText = activity.getStatusText();
                // Dots are dropped here, so "a.b" is written as "ab", the same name the existence
                // check above looked for ("ab.kmz").
                String cleanName = StringsKt.replace((String) nameRef.element, ".", "", false);
                exporter.writeKmzFromGraphic(
                        graphic, pb, statusText, directory, cleanName, fileType, true
                );
                // Advances for every graphic, clash or not, so a suffix reflects the starting
                // value plus the graphics already written.
                counter.element++;
            }

            // the mode picks which pair of status messages is posted around the pause
            switch (mode) {
                case 0:
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 8));
                    // Blocks the current thread for two seconds, so running this on the UI thread
                    // would freeze it.
                    Thread.sleep(2000L);
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 9));
                    break;
                case 1:
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 10));
                    Thread.sleep(2000L);
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 11));
                    break;
                default:
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 12));
                    Thread.sleep(2000L);
                    activity.runOnUiThread(new ExportStatusRunnable(activity, 13));
                    break;
            }
        } catch (Throwable t) {
            // An interrupt during the pause or any exporter failure propagates as thrown, without
            // wrapping.
            throw rethrow(t);
        }
    }

    // rethrows checked exceptions such as InterruptedException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
