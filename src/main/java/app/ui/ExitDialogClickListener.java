/*
 * Handles a click on an exit-related dialog button in one of two ways, chosen by which constructor
 * built the listener. Action 0 closes the dialog and finishes the activity. Any other action
 * closes only the dialog, and asks first when the activity still holds a download task.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.raldetro.app.MainActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;
    public final MainActivity activity;

    /**
     * Argument order decides the action: passing the dialog first gives action 0.
     */
    public ExitDialogClickListener(AlertDialog dialog, MainActivity activity) {
        this.action = 0;
        this.dialog = dialog;
        this.activity = activity;
    }

    /**
     * Passing the activity first gives action 1.
     */
    public ExitDialogClickListener(MainActivity activity, AlertDialog dialog) {
        this.action = 1;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        MainActivity activity = this.activity;
        switch (this.action) {
            case 0:
                dialog.dismiss();
                activity.finish();
                return;
            default:
                // ask for confirmation while a download is still running
                if (activity.downloadTask != null) {
                    (new AlertDialog.Builder(activity)).setMessage("资源下载中，要关闭吗？").setPositiveButton("确定", new com.esri.arcgisruntime.internal.security.v_2(6, activity, dialog)).setNeutralButton("取消", null).create().show();
                } else {
                    dialog.dismiss();
                }
                return;
        }
    }
}
