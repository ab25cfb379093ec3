/*
 * Starts a background export when the confirm button of an export dialog is clicked, and shows
 * progress while it runs. One listener class serves two dialogs: type 0 starts a batch DXF export
 * of a graphics overlay, and type 1 exports a single graphic through LayerExportTask. Each
 * constructor stores its arguments in shared untyped slots. onClick casts each slot back according
 * to type, so what a slot holds depends on which constructor built the object. The started thread
 * is stored on the activity or on the exporter, so its owner keeps a handle to the running export.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import app.gis.ui.KmzExporter2;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ExportDialogListener implements DialogInterface.OnClickListener {
    // 0: batch DXF export of an overlay, 1: export of a single graphic
    public final int type;
    public final TextView textView;
    /**
     * Holds the Ref.ObjectRef field key for type 0 and the ProgressBar for type 1. The other
     * Object and Serializable slots below are shared the same way, and onClick casts each one back
     * by type.
     */
    public final Object fieldKeyOrProgressBar;
    public final Object fileNameOrExporter;
    public final Object activityOrOverlayConfig;
    public final Object overlayOrGraphic;
    public final File directory;
    public final Serializable epsgOrOverlayKey;
    public final Object tempMapOrFileNameInput;
    /**
     * Holds the key for type 0 and the geometry type for type 1. The started task receives this
     * same holder object, not a copy of its value.
     */
    public final Ref.IntRef keyOrGeoType;

    /**
     * Builds a type 1 listener. Its parameter order matches the LayerExportTask constructor called
     * in onClick, and each value is passed on unchanged.
     */
    public ExportDialogListener(EditText fileNameInput, ProgressBar progressBar, TextView textView, Graphic graphic, OverlayLayerConfig overlayManage, KmzExporter2 exporter, File directory, String overlayKey, Ref.IntRef geoType) {
        this.type = 1;
        this.textView = textView;
        this.fieldKeyOrProgressBar = progressBar;
        this.fileNameOrExporter = exporter;
        this.activityOrOverlayConfig = overlayManage;
        this.overlayOrGraphic = graphic;
        this.directory = directory;
        this.epsgOrOverlayKey = overlayKey;
        this.tempMapOrFileNameInput = fileNameInput;
        this.keyOrGeoType = geoType;
    }

    /**
     * Builds a type 0 listener. Its Ref holders are shared with the code that created them, so
     * writes made through them, such as the field key set in onClick, reach that code as well.
     */
    public ExportDialogListener(TextView textView, Ref.ObjectRef fieldKey, MainActivity mainActivity, GraphicsOverlay graphicsOverlay, Ref.ObjectRef fileName, File file, Ref.IntRef key, LinkedHashMap linkedHashMap, Ref.IntRef dxfEpsg) {
        this.type = 0;
        this.textView = textView;
        this.fieldKeyOrProgressBar = fieldKey;
        this.activityOrOverlayConfig = mainActivity;
        this.overlayOrGraphic = graphicsOverlay;
        this.fileNameOrExporter = fileName;
        this.directory = file;
        this.keyOrGeoType = key;
        this.tempMapOrFileNameInput = linkedHashMap;
        this.epsgOrOverlayKey = dxfEpsg;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TextView textView = this.textView;
        Ref.IntRef intRef = this.keyOrGeoType;
        File file = this.directory;
        // Only the two constructors set type, to 0 or 1. Any value other than 0 takes the default
        // branch and is treated as a single-graphic export.
        switch (this.type) {
            case 0: {
                Ref.ObjectRef fieldKey = (Ref.ObjectRef) this.fieldKeyOrProgressBar;
                MainActivity mainActivity = (MainActivity) this.activityOrOverlayConfig;
                GraphicsOverlay overlay = (GraphicsOverlay) this.overlayOrGraphic;
                Ref.ObjectRef fileName = (Ref.ObjectRef) this.fileNameOrExporter;
                Map tempMap = (Map) this.tempMapOrFileNameInput;
                Ref.IntRef dxfEpsg = (Ref.IntRef) this.epsgOrOverlayKey;
                // Each cast slot is null-checked. A null throws here, before any progress UI is
                // shown or any thread is started.
                Intrinsics.checkNotNullParameter(fieldKey, "$fieldKey");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(overlay, "$overlay");
                Intrinsics.checkNotNullParameter(fileName, "$fileName");
                Intrinsics.checkNotNullParameter(file, "$fileDir");
                Intrinsics.checkNotNullParameter(intRef, "$key");
                Intrinsics.checkNotNullParameter(tempMap, "$tempMap");
                Intrinsics.checkNotNullParameter(dxfEpsg, "$dxfEpsg");
                CharSequence text = textView.getText();
                Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                Function0 dxfExportTask;
                // Non-empty text selects per-field export, and the text goes into fieldKey.element
                // before the task is built so the task sees it. Empty text uses DxfExportTask
                // instead and leaves fieldKey untouched.
                if (text.length() > 0) {
                    fieldKey.element = textView.getText().toString();
                    // Both branches show the same progress message before the task is built. Only
                    // the task class and whether fieldKey is passed differ between them.
                    mainActivity.showProgress(0, 0, true);
                    mainActivity.getProgressText().setText("    正在批量导出dxf文件，请稍候.....   ");
                    dxfExportTask = new ExportTask2(overlay, mainActivity, fieldKey, fileName, file, intRef, tempMap, dxfEpsg);
                } else {
                    mainActivity.showProgress(0, 0, true);
                    mainActivity.getProgressText().setText("    正在批量导出dxf文件，请稍候.....   ");
                    dxfExportTask = new DxfExportTask(overlay, mainActivity, fileName, file, intRef, tempMap, dxfEpsg, 0);
                }
                // The export runs on a new thread, so the click handler returns at once.
                Thread workerThread = new Thread(dxfExportTask::invoke);
                workerThread.start();
                // Assigning the handle replaces any thread stored by an earlier click; that
                // earlier thread is not stopped here.
                mainActivity.exportThread = workerThread;
                return;
            }
            default: {
                ProgressBar progressBar = (ProgressBar) this.fieldKeyOrProgressBar;
                KmzExporter2 exporter = (KmzExporter2) this.fileNameOrExporter;
                OverlayLayerConfig overlayManage = (OverlayLayerConfig) this.activityOrOverlayConfig;
                Graphic graphic = (Graphic) this.overlayOrGraphic;
                String overlayKey = (String) this.epsgOrOverlayKey;
                EditText fileNameInput = (EditText) this.tempMapOrFileNameInput;
                Intrinsics.checkNotNullParameter(textView, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Intrinsics.checkNotNullParameter(exporter, "this$0");
                Intrinsics.checkNotNullParameter(overlayManage, "$overlayManage");
                Intrinsics.checkNotNullParameter(graphic, "$graphic");
                Intrinsics.checkNotNullParameter(file, "$dir");
                Intrinsics.checkNotNullParameter(overlayKey, "$overlayKey");
                Intrinsics.checkNotNullParameter(fileNameInput, "$mfileName");
                Intrinsics.checkNotNullParameter(intRef, "$geoType");

                // The prompt text and the progress bar are updated on the calling thread before
                // the worker starts, so they are already visible while it runs.
                textView.setText("  正在导出图形.......  ");
                progressBar.setVisibility(View.VISIBLE);
                LayerExportTask exportTask = new LayerExportTask(fileNameInput, progressBar, textView, graphic, overlayManage, exporter, file, overlayKey, intRef);
                Thread workerThread2 = new Thread(exportTask::invoke);
                workerThread2.start();
                // Kept on the exporter as its saveThread. A second click replaces the stored
                // handle with the new thread.
                exporter.saveThread = workerThread2;
                return;
            }
        }
    }
}
