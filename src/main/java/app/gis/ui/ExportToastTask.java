/*
 * Sets an export-status message on a TextView and shows a short toast saying where the file was
 * saved, with the wording chosen by kind. Because it sets view text, it must run on the UI thread.
 */
package app.gis.ui;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Runnable that updates the export-status text and shows a saved-file toast.
 */
public final class ExportToastTask implements Runnable {

    /**
     * Kinds 0 and 2 report a shapefile and kind 1 a dxf under a fixed folder. Any other value
     * reports a dxf whose full path is fileName.
     */
    public final int kind;
    public final TextView mstatePromptInfo;
    public final KmzExporter2 host;
    /**
     * Kinds 0 to 2 expect a bare name without extension, so roads becomes DiDianFile/dxf/roads.dxf
     * for kind 1. Other kinds show this text as given.
     */
    public final String fileName;

    public ExportToastTask(TextView mstatePromptInfo, KmzExporter2 host, String fileName, int kind) {
        this.kind = kind;
        this.mstatePromptInfo = mstatePromptInfo;
        this.host = host;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: { // 保存完成 + shapefile path
                mstatePromptInfo.setText("  保存完成！  ");
                // host.context must be a Context, or this cast throws ClassCastException.
                Toast.makeText((Context) host.context, "保存到：DiDianFile/shp/" + fileName + ".shp", Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: { // 导出dxf文件完成 + dxf path
                mstatePromptInfo.setText("  导出dxf文件完成  ");
                Toast.makeText((Context) host.context, "保存到：DiDianFile/dxf/" + fileName + ".dxf", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: { // 保存完成 + shapefile path
                mstatePromptInfo.setText("  保存完成！  ");
                Toast.makeText((Context) host.context, "保存到：DiDianFile/shp/" + fileName + ".shp", Toast.LENGTH_SHORT).show();
                break;
            }
            default: { // 3: 导出dxf文件完成 + full dxf file path
                mstatePromptInfo.setText("  导出dxf文件完成  ");
                Toast.makeText((Context) host.context, "保存到：\n ".concat(fileName), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
