/*
 * Handles a dialog button press by starting a new background thread that runs an ExportFileTask
 * built from the widgets, collections, context object and directory stored at construction. The
 * variant field only picks the last argument handed to the task: 0 when variant is 0, and 1 for
 * any other value. The handler returns at once without waiting for the task, and it does not read
 * the button index it receives.
 */
package app.gis.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;


public final class ExportClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final EditText input;
    public final EventSyncTask owner;
    public final Map overlays;
    public final List graphics;
    public final ProgressBar progressBar;
    public final TextView promptView;
    public final File fileDir;

    public ExportClickListener(EditText editText, EventSyncTask mapContext, Map map, List list, ProgressBar progressBar, TextView textView, File file, int variant) {
        this.variant = variant;
        this.input = editText;
        this.owner = mapContext;
        this.overlays = map;
        this.graphics = list;
        this.progressBar = progressBar;
        this.promptView = textView;
        this.fileDir = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText editText;
        EventSyncTask mapContext;
        Map map;
        List list;
        ProgressBar progressBar;
        TextView textView;
        File file;
        // Both branches copy the same fields into locals and differ only in the final constructor
        // argument, so a variant of 7 behaves like 1.
        switch (variant) {
            case 0:
                editText = this.input;
                mapContext = this.owner;
                map = this.overlays;
                list = this.graphics;
                progressBar = this.progressBar;
                textView = this.promptView;
                file = this.fileDir;
                // The task runs on its own thread, so the thread that delivered the click is not
                // held while the task works.
                new Thread(new ExportFileTask(editText, mapContext, map, list, progressBar, textView, file, 0)::invoke).start();
                return;
            default:
                editText = this.input;
                mapContext = this.owner;
                map = this.overlays;
                list = this.graphics;
                progressBar = this.progressBar;
                textView = this.promptView;
                file = this.fileDir;
                new Thread(new ExportFileTask(editText, mapContext, map, list, progressBar, textView, file, 1)::invoke).start();
                return;
        }
    }
}
