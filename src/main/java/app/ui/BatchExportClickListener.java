/*
 * Confirms a batch export dialog: it reads the text field, shows the activity's progress view with
 * a fixed message, and runs the export on a new thread. Non-empty text selects LayerExportTask,
 * which receives the field key; empty text selects ExportTask2. Both tasks get the overlay, the
 * file name and directory, the key, the temp map, the overlay manager and the layer name. The
 * started thread is stored on the activity as exportThread.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * OK handler for the batch export dialog. The holders are shared with the code that built the
 * dialog, so the write to fieldKeyHolder.element is visible there.
 */
public final class BatchExportClickListener implements DialogInterface.OnClickListener {
    /**
     * The text field whose content becomes the field key; it is read once, when the button is
     * pressed.
     */
    public final TextView inputView;
    public final Ref.ObjectRef fieldKeyHolder;
    public final com.raldetro.app.MainActivity activity;
    public final GraphicsOverlay overlay;
    public final Ref.ObjectRef fileNameHolder;
    public final File fileDir;
    public final Ref.IntRef keyHolder;
    public final Map tempMap;
    public final Ref.ObjectRef overlayManagerHolder;
    public final Ref.ObjectRef layerNameHolder;

    public BatchExportClickListener(TextView inputView, Ref.ObjectRef fieldKeyHolder, com.raldetro.app.MainActivity activity, GraphicsOverlay overlay, Ref.ObjectRef fileNameHolder, File fileDir, Ref.IntRef keyHolder, LinkedHashMap tempMap, Ref.ObjectRef overlayManagerHolder, Ref.ObjectRef layerNameHolder) {
        this.inputView = inputView;
        this.fieldKeyHolder = fieldKeyHolder;
        this.activity = activity;
        this.overlay = overlay;
        this.fileNameHolder = fileNameHolder;
        this.fileDir = fileDir;
        this.keyHolder = keyHolder;
        this.tempMap = tempMap;
        this.overlayManagerHolder = overlayManagerHolder;
        this.layerNameHolder = layerNameHolder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        Thread exportThread;
        GraphicsOverlay layer2 = this.overlay;
        Ref.ObjectRef overlayManage = this.fieldKeyHolder;
        // These checks throw before any progress is shown if a captured value is null.
        Intrinsics.checkNotNullParameter(overlayManage, "$fieldKey");
        com.raldetro.app.MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Ref.ObjectRef fileName = this.fileNameHolder;
        Intrinsics.checkNotNullParameter(fileName, "$fileName");
        File fileDir = this.fileDir;
        Intrinsics.checkNotNullParameter(fileDir, "$fileDir");
        Ref.IntRef key = this.keyHolder;
        Intrinsics.checkNotNullParameter(key, "$key");
        Map tempMap = this.tempMap;
        Intrinsics.checkNotNullParameter(tempMap, "$tempMap");
        Ref.ObjectRef overlayManage2 = this.overlayManagerHolder;
        Intrinsics.checkNotNullParameter(overlayManage2, "$overlayManage");
        Ref.ObjectRef layerName = this.layerNameHolder;
        Intrinsics.checkNotNullParameter(layerName, "$layerName");
        TextView inputView = this.inputView;
        CharSequence charSequence = inputView.getText();
        Intrinsics.checkNotNullExpressionValue(charSequence, "getText(...)");
        CharSequence inputText = charSequence;
        // Non-empty input is stored in fieldKeyHolder.element and LayerExportTask runs with it. Empty
        // input runs ExportTask2 instead, which is not given fieldKeyHolder and leaves it
        // untouched.
        if (inputText.length() > 0) {
            overlayManage.element = inputView.getText().toString();
            // Progress is shown on the dialog's thread before the worker starts, so it is visible
            // while the export runs.
            mainActivity.showProgress(0, 0, true);
            View view = mainActivity.getProgressTextView();
            ((TextView) view).setText("    正在批量导出shp文件，请稍候.....   ");
            // The task shares the fieldKeyHolder written just above, so it sees the entered text.
            exportThread = new Thread(new LayerExportTask(layer2, mainActivity, overlayManage, fileName, fileDir, key, tempMap, overlayManage2, layerName)::invoke);
        } else {
            mainActivity.showProgress(0, 0, true);
            View view = mainActivity.getProgressTextView();
            ((TextView) view).setText("    正在批量导出shp文件，请稍候.....   ");
            exportThread = new Thread(new ExportTask2(layer2, mainActivity, fileName, fileDir, key, tempMap, overlayManage2, layerName, 0)::invoke);
        }
        Thread thread = exportThread;
        // start runs before the reference is stored. Any earlier value of exportThread is replaced
        // without being stopped or joined.
        thread.start();
        mainActivity.exportThread = thread;
    }
}
