package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OK handler for the batch export dialog. The holders are shared with the code that built the
 * dialog, so the write to fieldKeyHolder.b is visible there.
 */
public final class BatchExportClickListener implements DialogInterface.OnClickListener {
    public final TextView inputView;
    public final s8.m_2 fieldKeyHolder;
    public final com.raldetro.app.MainActivity activity;
    public final GraphicsOverlay overlay;
    public final s8.m_2 fileNameHolder;
    public final File fileDir;
    public final s8.l_2 keyHolder;
    public final Map tempMap;
    public final s8.m_2 overlayManagerHolder;
    public final s8.m_2 layerNameHolder;

    public BatchExportClickListener(TextView inputView, s8.m_2 fieldKeyHolder, com.raldetro.app.MainActivity activity, GraphicsOverlay overlay, s8.m_2 fileNameHolder, File fileDir, s8.l_2 keyHolder, LinkedHashMap tempMap, s8.m_2 overlayManagerHolder, s8.m_2 layerNameHolder) {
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
        h3.g_2 exportThread;
        GraphicsOverlay layer2 = this.overlay;
        s8.m_2 overlayManage = this.fieldKeyHolder;
        a2.g_2.D(overlayManage, "$fieldKey");
        com.raldetro.app.MainActivity mainActivity = this.activity;
        a2.g_2.D(mainActivity, "this$0");
        s8.m_2 fileName = this.fileNameHolder;
        a2.g_2.D(fileName, "$fileName");
        File fileDir = this.fileDir;
        a2.g_2.D(fileDir, "$fileDir");
        s8.l_2 key = this.keyHolder;
        a2.g_2.D(key, "$key");
        Map tempMap = this.tempMap;
        a2.g_2.D(tempMap, "$tempMap");
        s8.m_2 overlayManage2 = this.overlayManagerHolder;
        a2.g_2.D(overlayManage2, "$overlayManage");
        s8.m_2 layerName = this.layerNameHolder;
        a2.g_2.D(layerName, "$layerName");
        TextView inputView = this.inputView;
        CharSequence charSequence = inputView.getText();
        a2.g_2.C(charSequence, "getText(...)");
        CharSequence inputText = charSequence;
        // Non-empty input is stored in fieldKeyHolder.b and LayerExportTask runs with it. Empty
        // input runs OverlayExportTask instead, which is not given fieldKeyHolder and leaves it
        // untouched.
        if (inputText.length() > 0) {
            overlayManage.b = inputView.getText().toString();
            // The progress layout is shown before the thread starts, so it covers the whole
            // export.
            com.raldetro.app.MainActivity.showProgressLayout(mainActivity, 0, 0, true, 3);
            View view = mainActivity.getProgressTextView();
            ((TextView) view).setText("    正在批量导出shp文件，请稍候.....   ");
            exportThread = new h3.g_2(new LayerExportTask(layer2, mainActivity, overlayManage, fileName, fileDir, key, tempMap, overlayManage2, layerName));
        } else {
            com.raldetro.app.MainActivity.showProgressLayout(mainActivity, 0, 0, true, 3);
            View view = mainActivity.getProgressTextView();
            ((TextView) view).setText("    正在批量导出shp文件，请稍候.....   ");
            exportThread = new h3.g_2(new OverlayExportTask(layer2, mainActivity, fileName, fileDir, key, tempMap, overlayManage2, layerName, 0));
        }
        h3.g_2 thread = exportThread;
        thread.start();
        // The field is set only after start(), so the thread may already be running or finished
        // when it is stored.
        mainActivity.exportThread = thread;
    }
}
