/*
 * Runs a KMZ export as a no-argument callable. invoke delegates to saveFile, which first cleans
 * the name typed into nameInput. It then builds a KmzExporter2 from the host's context, map view
 * and thread, and writes items to file while progress shows in progressBar and statusView. The
 * string the exporter returns is posted to the UI thread inside a FileSendTask bound to the same
 * host. mode only decides whether that FileSendTask gets code 0 or 1.
 */
package app.gis.ui;

import android.content.Context;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExportFileTask extends Lambda implements Function0 {
        public final int mode;
        public final EditText nameInput;
        public final EventSyncTask host;
        public final Map options;
        public final List items;
        public final ProgressBar progressBar;
        public final TextView statusView;
        public final File file;

        public ExportFileTask(EditText editText, EventSyncTask eventSyncTask, Map map, List list, ProgressBar progressBar, TextView textView, File file, int mode) {
            super(0);
            this.mode = mode;
            this.nameInput = editText;
            this.host = eventSyncTask;
            this.options = map;
            this.items = list;
            this.progressBar = progressBar;
            this.statusView = textView;
            this.file = file;
        }

        @Override
        public final Object invoke() {
            // Both branches call saveFile and return Unit, so mode has no effect here; saveFile
            // does the branching.
            Unit unit = Unit.INSTANCE;
            switch (this.mode) {
                case 0: {
                    this.saveFile();
                    return unit;
                }
            }
            this.saveFile();
            return unit;
        }

        public final void saveFile() {
            switch (this.mode) {
                default: {
                    // Nine characters are removed case-sensitively from the typed name: . / < > ?
                    // * : " and \. For example "site.A/1" becomes "siteA1", and a typed "map.kmz"
                    // collapses to "mapkmz".
                    String input = this.nameInput.getText().toString();
                    // strip characters that are not allowed in file names
                    String fileName = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(input, ".", "", false), "/", "", false), "<", "", false), ">", "", false), "?", "", false), "*", "", false), ":", "", false), "\"", "", false), "\\", "", false);
                    // writeKmzFromGraphics is called directly, so saveFile only goes on once it
                    // has returned, and its result string is what FileSendTask is given.
                    String result = new KmzExporter2((Context) this.host.context, (MapView) this.host.mapView, this.options, (Thread) this.host.thread).writeKmzFromGraphics(this.items, this.progressBar, this.statusView, this.file, fileName);
                    // Every mode other than 0 ends here and hands FileSendTask the code 1.
                    PictureThreadUtils.runOnUiThread(new FileSendTask(result, this.host, 1));
                    return;
                }
                case 0: {
                    String input = this.nameInput.getText().toString();
                    // strip characters that are not allowed in file names
                    String fileName = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(input, ".", "", false), "/", "", false), "<", "", false), ">", "", false), "?", "", false), "*", "", false), ":", "", false), "\"", "", false), "\\", "", false);
                    String result = new KmzExporter2((Context) this.host.context, (MapView) this.host.mapView, this.options, (Thread) this.host.thread).writeKmzFromGraphics(this.items, this.progressBar, this.statusView, this.file, fileName);
                    PictureThreadUtils.runOnUiThread(new FileSendTask(result, this.host, 0));
                    return;
                }
            }
        }
}
