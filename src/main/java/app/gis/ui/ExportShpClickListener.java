/*
 * Handles a dialog button press by starting a shapefile export on a new background thread. onClick
 * shows the export prompt text and the progress bar, builds a GeometryInfoTask from the stored
 * fields, runs its invoke on a fresh Thread and stores that thread in owner.thread. The two
 * branches differ only in the second GeometryInfoTask argument, which is 0 when kind is 0 and 1
 * otherwise. The index of the pressed button is ignored.
 */
package app.gis.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.geo.MapConfig;
import kotlin.jvm.internal.Ref;

public final class ExportShpClickListener implements DialogInterface.OnClickListener {
    public final int exportMode;
    public final TextView promptView;

    public final int kind;
    public final EditText fileNameInput;
    public final Map tempMap;
    public final List graphicList;
    /**
     * The Ref holders are passed on as the same objects, so the export task sees whatever the
     * caller stores in them, including changes made after the click.
     */
    public final Ref.ObjectRef overlayManager;
    public final Ref.ObjectRef layerName;
    public final ProgressBar progressBar;
    public final MapConfig appSetupInfo;
    public final EventSyncTask owner;

    public ExportShpClickListener(int exportMode, int kind, EditText fileNameInput, ProgressBar progressBar, TextView promptView, MapConfig appSetupInfo, EventSyncTask owner, List graphicList, LinkedHashMap tempMap, Ref.ObjectRef overlayManager, Ref.ObjectRef layerName) {
        this.exportMode = exportMode;
        this.kind = kind;
        this.fileNameInput = fileNameInput;
        this.progressBar = progressBar;
        this.promptView = promptView;
        this.appSetupInfo = appSetupInfo;
        this.owner = owner;
        this.graphicList = graphicList;
        this.tempMap = tempMap;
        this.overlayManager = overlayManager;
        this.layerName = layerName;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int k = kind;
        switch (k) {
            case 0:
                int j = exportMode;
                EventSyncTask eventSyncTask = owner;
                TextView textView = promptView;
                ProgressBar progressBar = this.progressBar;
                MapConfig appSetupInfo = this.appSetupInfo;
                List graphicList = this.graphicList;
                EditText fileNameInput = this.fileNameInput;
                Map tempMap = this.tempMap;
                Ref.ObjectRef overlayManager = this.overlayManager;
                Ref.ObjectRef layerName = this.layerName;

                textView.setText("  正在导出shp文件.......  ");
                // The prompt and progress bar are set on the dialog's calling thread before the
                // worker starts, so both are already showing when the export begins.
                progressBar.setVisibility(View.VISIBLE);
                GeometryInfoTask mExportShp = new GeometryInfoTask(j, 0, fileNameInput, progressBar, textView, appSetupInfo, eventSyncTask, graphicList, tempMap, overlayManager, layerName);

                // The method reference is a Runnable that calls invoke and discards its return
                // value, so the whole export runs off the calling thread.
                Thread thread = new Thread(mExportShp::invoke);
                thread.start();
                // Assigned after start, so the new thread may already be running before
                // owner.thread refers to it.
                eventSyncTask.thread = thread;
                break;
            default:
                j = exportMode;
                eventSyncTask = owner;
                textView = promptView;
                progressBar = this.progressBar;
                appSetupInfo = this.appSetupInfo;
                graphicList = this.graphicList;
                fileNameInput = this.fileNameInput;
                tempMap = this.tempMap;
                overlayManager = this.overlayManager;
                layerName = this.layerName;

                textView.setText("  正在导出shp文件.......  ");
                progressBar.setVisibility(View.VISIBLE);
                mExportShp = new GeometryInfoTask(j, 1, fileNameInput, progressBar, textView, appSetupInfo, eventSyncTask, graphicList, tempMap, overlayManager, layerName);

                thread = new Thread(mExportShp::invoke);
                thread.start();
                eventSyncTask.thread = thread;
                break;
        }
    }
}
